/*
 * Handles callbacks from one TextStickerView in AddTextActivity and keeps the activity's textViews
 * list matching the layout. Delete removes the sticker from both the list and contentRoot, and top
 * moves the selected sticker to the end of the list. Edit and click events are ignored.
 */
package com.brarelio.noCrop.activity;

import app.editor.sticker.TextStickerView;

class StickerListener implements TextStickerView.OperationListener {
    final AddTextActivity activity;
    final TextStickerView sticker;

    StickerListener(AddTextActivity activity, TextStickerView sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }

    @Override
    public void onDeleteClick() {
        // Removes the sticker given to the constructor, not a view passed in, so each sticker
        // needs its own listener.
        activity.textViews.remove(sticker);
        activity.contentRoot.removeView(sticker);
    }

    // moves the touched view to the end of the list
    @Override
    public void onTop(TextStickerView selected) {
        // With the list [a, b, c], selecting a gives index 0, and a is moved to the end, giving
        // [b, c, a]. Selecting c, already last, changes nothing.
        int index = activity.textViews.indexOf(selected);
        if (index != activity.textViews.size() - 1) {
            activity.textViews.add(activity.textViews.remove(index));
        }
    }

    @Override
    public void onEdit(TextStickerView selected) {

    }

    @Override
    public void onClick(TextStickerView selected) {

    }
}
