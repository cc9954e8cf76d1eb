/*
 * Settings screen with six text rows, each opening something different. Close finishes the screen.
 * Updates and rate-us open this app's Play Store page, found by package name. Feedback opens an
 * email chooser, follow opens the developer's store page, and about-us starts AboutusActivity.
 * initViews must run after setContentView, because it looks each row up by id and attaches one
 * listener class per row.
 */
package com.brarelio.noCrop.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarelio.boysphotoeditor.R;

public class SettingActivity extends AppCompatActivity {
    TextView aboutUsText;
    TextView closeText;
    TextView feedbackText;
    TextView followText;
    TextView rateUsText;
    TextView updatesText;

    /**
     * Each findViewById returns null if the layout lacks that id, and the setOnClickListener call
     * that follows would then throw a NullPointerException.
     */
    public void initViews() {
        this.closeText = (TextView) findViewById(R.id.tvClose);
        this.updatesText = (TextView) findViewById(R.id.tvUpdates);
        this.feedbackText = (TextView) findViewById(R.id.tvFeedback);
        this.followText = (TextView) findViewById(R.id.tvFollow);
        this.rateUsText = (TextView) findViewById(R.id.tvRateus);
        this.aboutUsText = (TextView) findViewById(R.id.tvAboutus);
        this.closeText.setOnClickListener(new CloseClickListener());
        this.updatesText.setOnClickListener(new UpdatesClickListener());
        this.feedbackText.setOnClickListener(new FeedbackClickListener());
        this.followText.setOnClickListener(new DeveloperClickListener());
        this.rateUsText.setOnClickListener(new ShareAppClickListener());
        this.aboutUsText.setOnClickListener(new AboutUsClickListener());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        public void onClick(View view) {
            SettingActivity.this.finish();
        }
    }

    class UpdatesClickListener implements View.OnClickListener {
        UpdatesClickListener() {
        }

        public void onClick(View view) {
            // The store address is built by appending getPackageName(), so it always follows the
            // package that is actually installed.
            SettingActivity.this.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + SettingActivity.this.getPackageName())));
        }
    }

    class FeedbackClickListener implements View.OnClickListener {
        FeedbackClickListener() {
        }

        public void onClick(View view) {
            // Uri.encode escapes the address from the email string resource, so characters such as
            // "+" or spaces survive inside the mailto URI. ACTION_SENDTO with a mailto scheme
            // narrows the chooser to apps that handle email.
            String mailto = "mailto:" + Uri.encode(SettingActivity.this.getResources().getString(R.string.email));
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailto));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            intent.putExtra(Intent.EXTRA_TEXT, SettingActivity.this.getResources().getString(R.string.app_name));
            try {
                // If no app can take the intent, the resulting ActivityNotFoundException becomes a
                // short toast instead of a crash.
                SettingActivity.this.startActivity(Intent.createChooser(intent, "Send email via..."));
            } catch (ActivityNotFoundException unused) {
                Toast.makeText(SettingActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class DeveloperClickListener implements View.OnClickListener {
        DeveloperClickListener() {
        }

        public void onClick(View view) {
            try {
                // The catch path starts the same developer-page intent a second time.
                SettingActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
            } catch (ActivityNotFoundException unused) {
                SettingActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
            }
        }
    }

    class ShareAppClickListener implements View.OnClickListener {
        ShareAppClickListener() {
        }

        public void onClick(View view) {
            // Writes the package name to standard output, which Android sends to logcat.
            System.out.println("====Packagename==>" + SettingActivity.this.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This opens the same store details page as the updates row.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + SettingActivity.this.getPackageName()));
            SettingActivity.this.startActivity(intent);
        }
    }

    class AboutUsClickListener implements View.OnClickListener {
        AboutUsClickListener() {
        }

        public void onClick(View view) {
            SettingActivity.this.startActivity(new Intent(SettingActivity.this, AboutusActivity.class));
        }
    }
}
