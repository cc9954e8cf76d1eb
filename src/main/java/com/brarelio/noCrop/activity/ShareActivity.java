/*
 * Last screen of the share flow for an edited image. The image path comes from the "img" extra,
 * and ShareAdapter shows share targets in a horizontal row, built from
 * EditorResources.shareIconDrawables and the grid1 string array. The home button finishes with
 * RESULT_OK and the back button with the default result. The system back key also starts
 * StartActivity.
 */
package com.brarelio.noCrop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor.adapter.ShareAdapter;
import com.brarelio.boysphotoeditor.R;
import com.brarelio.boysphotoeditor.activity.StartActivity;
import com.brarelio.boysphotoeditor.utils.EditorResources;

public class ShareActivity extends AppCompatActivity {
    public FrameLayout nativeContainer;
    RecyclerView recyclerView;
    String imagePath;
    ImageView backButton;
    ImageView homeButton;
    LinearLayoutManager layoutManager;
    TextView shareText;

    public void initViews() {
        // This is null if the caller sent no "img" extra; the value is passed to the adapter
        // unchanged.
        this.imagePath = getIntent().getStringExtra("img");
        this.nativeContainer = (FrameLayout) findViewById(R.id.nativeframe);
        this.shareText = (TextView) findViewById(R.id.tvShareText);
        this.backButton = (ImageView) findViewById(R.id.ivBack);
        this.homeButton = (ImageView) findViewById(R.id.ivHome);
        this.shareText.setText("Share from " + getResources().getString(R.string.app_name) + " to enjoy higher quality images.");
        this.recyclerView = (RecyclerView) findViewById(R.id.grid1);
        // The titles are handed to the adapter together with the shared icon array.
        String[] shareTitles = getResources().getStringArray(R.array.grid1);
        // HORIZONTAL with reverseLayout false lays the share targets out left to right in one row.
        this.layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(new ShareAdapter(this, EditorResources.shareIconDrawables, shareTitles, this.imagePath));
        this.backButton.setOnClickListener(new BackClickListener());
        this.homeButton.setOnClickListener(new ConfirmClickListener());
    }

    /**
     * After the default back handling, this starts the home screen, StartActivity.
     */
    public void onBackPressed() {
        // super.onBackPressed already finishes this screen, so StartActivity is launched from an
        // activity that is finishing.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), StartActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share1);
        // initViews looks views up by id, so it has to run after this layout is set.
        initViews();
    }

    class ConfirmClickListener implements View.OnClickListener {
        ConfirmClickListener() {
        }

        public void onClick(View view) {
            // The home button reports OK to the caller, while the back button finishes with the
            // default RESULT_CANCELED.
            ShareActivity.this.setResult(RESULT_OK);
            ShareActivity.this.finish();
        }
    }

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        public void onClick(View view) {
            ShareActivity.this.finish();
        }
    }
}
