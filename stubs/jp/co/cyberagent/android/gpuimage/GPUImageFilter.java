// Stand-in for GPUImage's filter type: holds its vertex and fragment shaders (none: pass-through);
// nothing here runs them.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    private String vertexShader;
    private String fragmentShader;

    public GPUImageFilter() {
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }
}
