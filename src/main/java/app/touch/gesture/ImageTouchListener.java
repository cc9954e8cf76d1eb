/*
 * Pans the image of an ImageView with one finger and scales it about the midpoint of two, building
 * matrix and setting it on the view after every event. Each phase start saves the current matrix
 * in savedMatrix along with its anchor: the down point, or the two fingers' distance and midpoint.
 * Each move rebuilds matrix from savedMatrix plus the whole offset or ratio since that start, so
 * steps don't compound. All gesture state lives in the listener instance.
 */
package app.touch.gesture;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drags the image of an ImageView with one finger and zooms it with two. The first touch switches
 * the view to ScaleType.MATRIX, starting from the matrix it was drawn with.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float startDistance;
    private boolean dragging, zooming;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Copies the matrix the old scale type drew with, once, so switching to MATRIX
                // leaves the image where it was.
                if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(imageView.getImageMatrix());
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                }
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                savedMatrix.set(matrix);
                mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                // A zero distance would divide by zero in the move branch, so zooming stays off
                // then; dragging is cleared either way.
                zooming = startDistance > 0;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming) {
                    // E.g. fingers 100 px apart at the start and 150 now give 1.5, applied about
                    // the saved midpoint.
                    float scale = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) / startDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                } else if (dragging) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends both modes; the finger still down moves nothing until a new
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                dragging = zooming = false;
                break;
        }
        imageView.setImageMatrix(matrix);
        return true;
    }
}
