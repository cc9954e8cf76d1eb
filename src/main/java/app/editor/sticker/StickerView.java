/*
 * Draws an image inside the rectangle box and lets one finger drag it. box takes the first image's
 * intrinsic size and is recentred whenever the view's size changes. onDraw paints the image into
 * box and, in edit mode, a frame and a circled cross on its top-right corner. A gesture is claimed
 * only when its first touch hits that corner, which calls delete, or box, which calls the touched
 * hook that subclasses override. Each later move shifts box by the finger's offset from the
 * previous event, kept in lastX and lastY.
 */
package app.editor.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * An image sticker drawn in box (at first the image's own size, centred), which a finger drags
 * over the view. In edit mode it shows a frame and a delete corner at its top right; tapping that
 * corner removes it. Touches outside box pass on to the views below.
 */
public class StickerView extends View {
    /**
     * Half the side of the square hit area around the top-right corner; the drawn circle has
     * radius 18 and the cross arms reach 12 each way.
     */
    static final float CORNER = 36f;
    final RectF box = new RectF();
    final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Drawable image;
    boolean inEdit;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
    }

    public void setImageResource(int resId) {
        image = getResources().getDrawable(resId);
        // Only an empty box takes the image's size, so a later image keeps the current box size
        // and position.
        if (box.isEmpty()) {
            box.set(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    void delete() {
        ((ViewGroup) getParent()).removeView(this);
    }

    void touched() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps the size and centres it, e.g. w 1080 and a box 200 wide give left 440; any earlier
        // drag offset is lost.
        box.offsetTo((w - box.width()) / 2, (h - box.height()) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null) {
            image.setBounds(Math.round(box.left), Math.round(box.top), Math.round(box.right), Math.round(box.bottom));
            image.draw(canvas);
        }
        if (inEdit) {
            float d = CORNER / 3;
            canvas.drawRect(box, framePaint);
            canvas.drawCircle(box.right, box.top, CORNER / 2, framePaint);
            canvas.drawLine(box.right - d, box.top - d, box.right + d, box.top + d, framePaint);
            canvas.drawLine(box.right - d, box.top + d, box.right + d, box.top - d, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Tested before contains because three quarters of the corner square lie outside box;
            // with edit mode off the corner is ignored.
            if (inEdit && Math.abs(x - box.right) < CORNER && Math.abs(y - box.top) < CORNER) {
                delete();
                return true;
            }
            if (!box.contains(x, y)) {
                // Declining the down event means this view gets no more events of the gesture, so
                // they reach the views below.
                return false;
            }
            touched();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Offset from the previous event, not from the down point, so each move adds only the
            // step since the last one.
            box.offset(x - lastX, y - lastY);
            invalidate();
        }
        // Stored after down too, so the first move measures from the touch point.
        lastX = x;
        lastY = y;
        return true;
    }
}
