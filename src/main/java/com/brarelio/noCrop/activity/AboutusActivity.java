/*
 * Shows the about screen: onCreate inflates the layout and then runs initViews, which sets up a
 * toolbar whose navigation tap finishes with RESULT_OK. It also fills a text view with the app
 * name followed by " (V ", the installed version name and ")".
 */
package com.brarelio.noCrop.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brarelio.boysphotoeditor.R;

public class AboutusActivity extends AppCompatActivity
{
	TextView appNameView;
    Toolbar toolbar;

    public void initViews()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Aboutus");
        toolbar.setNavigationOnClickListener(new FinishClickListener());

        appNameView = (TextView) findViewById(R.id.tvappname);
        try
        {
            // Looking up this app's own package normally succeeds. If it throws, the catch only
            // logs the error and the view keeps its layout text.
            appNameView.setText(getResources().getString(R.string.app_name)+" (V "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName +")");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        initViews();
    }

    /**
     * Handles the navigation tap; the RESULT_OK it sets carries no data.
     */
    class FinishClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

}
