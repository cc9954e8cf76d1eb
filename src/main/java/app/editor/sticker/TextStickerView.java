package app.editor.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A sticker of text: its background image is stretched behind the text, which is drawn with the
 * chosen font (a file under assets textfonts/), colour, size in sp and alignment (0 centre, 1 left,
 * 2 right). It reports its deletion and touches to its OperationListener.
 */
public class TextStickerView extends StickerView {
    static final float PADDING = 24f;
    final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    String text = "";
    Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    StaticLayout layout;
    OperationListener listener;

    public interface OperationListener {
        void onDeleteClick();

        void onTop(TextStickerView selected);

        void onEdit(TextStickerView selected);

        void onClick(TextStickerView selected);
    }

    /**
     * color is the starting text colour; id is not used.
     */
    public TextStickerView(Context context, int color, long id) {
        super(context);
        textPaint.setColor(color);
        setFontSize(24);
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text;
        layoutText();
    }

    public void setFontColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setFont(Context context, String fontName) {
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "textfonts/" + fontName));
        layoutText();
    }

    public void setalignment(int alignment) {
        this.alignment = alignment == 1 ? Layout.Alignment.ALIGN_NORMAL
                : alignment == 2 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER;
        layoutText();
    }

    public void setFontSize(int size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        layoutText();
    }

    /**
     * Lays the text out at the width of its longest line and fits box around it, keeping the box
     * centre.
     */
    void layoutText() {
        int width = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)));
        layout = new StaticLayout(text, textPaint, width, alignment, 1f, 0f, false);
        float halfWidth = width / 2f + PADDING, halfHeight = layout.getHeight() / 2f + PADDING;
        float cx = box.centerX(), cy = box.centerY();
        box.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
        invalidate();
    }

    @Override
    void delete() {
        listener.onDeleteClick();
    }

    @Override
    void touched() {
        listener.onTop(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(box.left + PADDING, box.top + PADDING);
        layout.draw(canvas);
        canvas.restore();
    }
}
