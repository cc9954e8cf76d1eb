// Stand-in for GPUImage's filter type: holds its vertex and fragment shaders (none: pass-through);
// nothing here runs them.
package jp.co.cyberagent.android.gpuimage;

public class e {

    private String vertexShader;
    private String fragmentShader;

    public e() {
    }

    public e(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }
}
