/*
 * Shares a recommendation when the share button is clicked. It builds an ACTION_SEND plain-text
 * intent with a subject and a message holding the app's store address, then shows a chooser titled
 * "choose one".
 */
package com.brarelio.boysphotoeditor.activity;

import android.content.Intent;
import android.view.View;

class ShareAppClickListener implements View.OnClickListener {
    final StartActivity activity;

    ShareAppClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any exception thrown while building or starting the intent is caught and ignored, so the
        // click then does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Boys Photo Editor");
            String shareMessage = "\nLet me recommend you this application\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.example.boysphotoeditor \n\n";
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            activity.startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception e) {
        }
    }

}
