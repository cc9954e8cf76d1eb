// Stand-in for the AVLoadingIndicatorView library: a spinning progress indicator that a() hides
// and b() shows.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
        setVisibility(GONE);
    }

    public void b() {
        setVisibility(VISIBLE);
    }
}
