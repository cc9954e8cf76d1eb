package com.brarelio.noCrop.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brarelio.boysphotoeditor.utils.Global;

/**
 * Asks for a store rating. Rating stores 1 through Global.saveRate, the value after which
 * ShareImg_Activity stops showing this dialog, and opens the app's store page; later only closes.
 */
class RateHelper {

    static void showRateDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("Do you like this app? Please rate it on the store.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Global.saveRate(1);
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
