// Stand-in for the sticker library's drawable sticker: an image placed by a matrix; while tinted is set,
// a new sticker is tinted with the colour string tintColor.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class DrawableSticker {

    public static String tintColor;
    public static boolean tinted;

    final Drawable drawable;
    final Matrix matrix = new Matrix();

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable.mutate();
        this.drawable.setBounds(0, 0, Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()));
        if (tinted && tintColor != null) {
            this.drawable.setColorFilter(Color.parseColor(tintColor), PorterDuff.Mode.SRC_ATOP);
        }
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }
}
