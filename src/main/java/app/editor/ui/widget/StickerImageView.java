package app.editor.ui.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows a sticker image at its own size at most, centred in the space it is given.
 */
public class StickerImageView extends ImageView {

    public StickerImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_INSIDE);
    }
}
