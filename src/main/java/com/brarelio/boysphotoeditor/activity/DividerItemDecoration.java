/*
 * Gives every RecyclerView item spacing on each side. The theme's listDivider drawable is read in
 * the constructor, but onDrawOver is empty, so only the offsets affect layout.
 */
package com.brarelio.boysphotoeditor.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[] {
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int dividerSize;

    public DividerItemDecoration(Context context, int dividerSize) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();

        this.dividerSize = dividerSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left, right and bottom get dividerSize. The top gets half of it when positive, using
        // integer division, so 5 gives 2. Otherwise the top is dividerSize minus 3, so 0 gives a
        // top offset of -3.
        outRect.set(dividerSize, (dividerSize > 0 ? dividerSize/2 : dividerSize-3),
                dividerSize, dividerSize);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {  }
}
