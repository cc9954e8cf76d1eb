// Stand-in for the sticker library's view: a FrameLayout that draws the stickers over its
// children; showBorder shows the current sticker's border, movable lets stickers be dragged.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    /**
     * Static in this stub, so these flags and the sticker list are shared by every StickerView and
     * outlive each view and test, while the library keeps its stickers and settings for each view.
     */
    public static boolean showBorder;
    public static boolean movable;
    public static List<DrawableSticker> stickers = new ArrayList<>();

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawableSticker current;
    private float lastX, lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void addSticker(DrawableSticker sticker) {
        float w = sticker.drawable.getBounds().width();
        float h = sticker.drawable.getBounds().height();
        float scale = 1f;
        if (getWidth() > 0 && getHeight() > 0) {
            scale = Math.min(1f, Math.min(getWidth() / 2f / w, getHeight() / 2f / h));
        }
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate(Math.max(0f, (getWidth() - w * scale) / 2), Math.max(0f, (getHeight() - h * scale) / 2));
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    public DrawableSticker getCurrentSticker() {
        return current;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (DrawableSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (showBorder && current != null && stickers.contains(current)) {
            RectF border = new RectF(current.drawable.getBounds());
            current.matrix.mapRect(border);
            canvas.drawRect(border, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!movable) {
            return super.onTouchEvent(event);
        }
        // Only a one-finger drag of the touched sticker is handled here; the library also zooms
        // and rotates stickers and handles its corner icons.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                DrawableSticker touched = null;
                Matrix inverse = new Matrix();
                for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                    float[] point = {event.getX(), event.getY()};
                    stickers.get(i).matrix.invert(inverse);
                    inverse.mapPoints(point);
                    if (stickers.get(i).drawable.getBounds().contains((int) point[0], (int) point[1])) {
                        touched = stickers.get(i);
                    }
                }
                if (touched == null) {
                    return super.onTouchEvent(event);
                }
                current = touched;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                current.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
