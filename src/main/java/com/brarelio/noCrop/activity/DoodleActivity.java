/*
 * Lets the user stamp eraser circles onto an image by dragging over a layout whose background is
 * that image, then saves the drawn layout over the source file. initViews loads the "img" path
 * through Glide into BackgroundTarget, which sizes the layout to the bitmap and sets it as the
 * background. On each drag, EraserTouchListener adds a circle ImageView to that layout, sized by
 * eraserSize and spaced by gap. These two shared fields are changed by the size slider and the
 * plus and minus buttons, and read on each move. The apply item runs SaveDoodleTask, which
 * captures the layout, writes it as PNG in place, triggers media scanning and opens EffectActivity
 * with request code 2; an OK result from there closes this screen.
 */
package com.brarelio.noCrop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import app.editor.adapter.PaletteAdapter;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brarelio.boysphotoeditor.R;
import com.brarelio.boysphotoeditor.utils.EditorResources;
import com.brarelio.boysphotoeditor.activity.DividerItemDecoration;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class DoodleActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    Toolbar toolbar;

    LinearLayoutManager layoutManager;

    RecyclerView colorList;

    DiscreteSeekBar sizeBar;

    String imagePath;

    ImageView resetButton, plusButton, minusButton;

    RelativeLayout contentLayout;

    AVLoadingIndicatorView loader;

    /**
     * Distance in pixels that the finger must move past the last stamp on one axis before another
     * circle is added. Movement must exceed it strictly, so with 0 any change in position stamps.
     */
    int gap = 0;

    /**
     * Set when Glide delivers the image. The save draws the layout's background rather than
     * reading this field.
     */
    Bitmap background;

    /**
     * Side in pixels of each stamped circle's square view; it stays 10 until a slider changes it.
     */
    int eraserSize = 10;

    View.OnTouchListener touchListener = new EraserTouchListener();

    /**
     * Top-left coordinates of each stamp, appended in pairs. The lastX and lastY reset in the
     * touch listener adds to one list at a time, so the two lists can differ in length.
     */
    ArrayList<Float> xPoints = new ArrayList<>();
    ArrayList<Float> yPoints = new ArrayList<>();

    /**
     * Stays -1 until setSelectedPosition is called.
     */
    int selectedPosition = -1;

    public void setSelectedPosition(int position){

        selectedPosition = position;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Toast.makeText(getApplicationContext(), "seekbar progress: " + progress, Toast.LENGTH_SHORT).show();
        eraserSize = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Toast.makeText(getApplicationContext(), "seekbar touch started!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Toast.makeText(getApplicationContext(), "seekbar touch stopped!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies sizeBar's value straight into eraserSize. Only circles stamped afterwards use the new
     * size; views already added keep theirs.
     */
    class SizeChangeListener implements DiscreteSeekBar.OnProgressChangeListener{

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

            eraserSize = value;
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

        }
    }

    /**
     * Needs the three button fields found first, which is why initViews calls it after the
     * findViewById lookups.
     */
    public void bindButtons(){

        plusButton.setOnClickListener(new GapIncreaseClickListener());

        minusButton.setOnClickListener(new GapDecreaseClickListener());

        resetButton.setOnClickListener(new ClearClickListener());
    }

    public void initViews(){

        imagePath = getIntent().getStringExtra("img");

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Eraser");
        toolbar.setNavigationOnClickListener(new FinishClickListener());

        loader = (AVLoadingIndicatorView)findViewById(R.id.img_save_loader);

        colorList = (RecyclerView)findViewById(R.id.gridColorFrame);

        contentLayout = (RelativeLayout)findViewById(R.id.rl_content_root);

        resetButton = (ImageView)findViewById(R.id.ivReset);

        plusButton = (ImageView)findViewById(R.id.ivGapPlus);

        minusButton = (ImageView)findViewById(R.id.ivGapMinus);

        // Load the image as a bitmap without disk or memory caching
        BitmapTypeRequest<String> imageRequest = Glide.with(this).load(imagePath).asBitmap();
        imageRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        imageRequest.skipMemoryCache(true);

        imageRequest.into(new BackgroundTarget());

        bindButtons();

        colorList.setVisibility(View.VISIBLE);

        // A horizontal, non-reversed strip of palette items with dividers between them.
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        colorList.setLayoutManager(layoutManager);
        colorList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
        colorList.setAdapter(new PaletteAdapter(this, EditorResources.eraserDrawables));

        // Touches are taken on the content layout itself, so event coordinates are in that
        // layout's space and each added view lands under the finger.
        contentLayout.setOnTouchListener(touchListener);

    }

    /**
     * Closes this screen only when EffectActivity, started with code 2 by SaveDoodleTask, returns
     * OK. With data it returns an intent whose "iseffect" is true; without data, a plain OK. Any
     * other result leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK && requestCode == 2){

            if(data != null){

                Intent oData = new Intent();
                oData.putExtra("iseffect", true);
                setResult(RESULT_OK, oData);

            }else {

                setResult(RESULT_OK);

            }

            finish();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doodle2);

        sizeBar = (DiscreteSeekBar)findViewById(R.id.seekBar1);
        sizeBar.setOnProgressChangeListener(new SizeChangeListener());

        initViews();

    }

    public  boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    /**
     * Apply starts the save at once, and every item is reported as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        if(id == R.id.iv_apply){

            new SaveDoodleTask().execute();

        }

        return true;
    }

    class BackgroundTarget extends SimpleTarget<Bitmap>{

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

            background = resource;
            // The layout takes the bitmap's pixel size, so when laid out at that size, touch
            // coordinates inside it correspond to image pixels.
            contentLayout.getLayoutParams().height = resource.getHeight();
            contentLayout.getLayoutParams().width = resource.getWidth();

            contentLayout.setBackground(new BitmapDrawable(getResources(), resource));

        }
    }

    /**
     * Only ACTION_MOVE adds anything. Returning true for every action, including the initial down,
     * keeps the rest of the gesture's events arriving here.
     */
    class EraserTouchListener implements View.OnTouchListener{

        ImageView eraserView;

        float touchX, touchY;
        float lastX = 0;
        float lastY = 0;

        public boolean onTouch(View v, MotionEvent event) {

            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {

                // Centers the circle under the finger. eraserSize/2 is integer division, so size
                // 11 gives an offset of 5, and a touch at (100, 200) with size 10 places the view
                // at (95, 195).
                touchX = event.getX() - eraserSize/2;
                touchY = event.getY() - eraserSize/2;

                // Stamp an eraser circle once the finger has moved further than the gap in any direction
                if(lastX > touchX){

                    if(lastX - gap > touchX){

                        eraserView = new ImageView(getApplicationContext());
                        eraserView.setLayoutParams(new RelativeLayout.LayoutParams(eraserSize,eraserSize));
                        eraserView.setImageResource(R.drawable.circle_eraser);
                        eraserView.setX(touchX);
                        eraserView.setY(touchY);
                        contentLayout.addView(eraserView);


                        // After a stamp, lastX and lastY equal the touch point, so every later
                        // strict comparison in this event fails and at most one circle is added
                        // per move.
                        lastX = touchX;
                        lastY = touchY;

                        xPoints.add(touchX);
                        yPoints.add(touchY);

                    }

                }

                if(touchX > lastX){

                    // Example with gap 20 and the last stamp at x 95: x 110 adds nothing, and x
                    // 116 adds a circle because 116 > 115.
                    if(touchX > lastX + gap){

                        eraserView = new ImageView(getApplicationContext());
                        eraserView.setLayoutParams(new RelativeLayout.LayoutParams(eraserSize,eraserSize));
                        eraserView.setImageResource(R.drawable.circle_eraser);
                        eraserView.setImageResource(R.drawable.circle_eraser);
                        eraserView.setX(touchX);
                        eraserView.setY(touchY);
                        contentLayout.addView(eraserView);


                        lastX = touchX;
                        lastY = touchY;

                        xPoints.add(touchX);
                        yPoints.add(touchY);

                    }

                }

                if(touchY > lastY){

                    if(touchY > lastY + gap){

                        eraserView = new ImageView(getApplicationContext());
                        eraserView.setLayoutParams(new RelativeLayout.LayoutParams(eraserSize,eraserSize));
                        eraserView.setImageResource(R.drawable.circle_eraser);
                        eraserView.setImageResource(R.drawable.circle_eraser);
                        eraserView.setX(touchX);
                        eraserView.setY(touchY);
                        contentLayout.addView(eraserView);


                        lastX = touchX;
                        lastY = touchY;

                        xPoints.add(touchX);
                        yPoints.add(touchY);

                    }

                }

                if(lastY > touchY){

                    if(lastY - gap > touchY){

                        eraserView = new ImageView(getApplicationContext());
                        eraserView.setLayoutParams(new RelativeLayout.LayoutParams(eraserSize,eraserSize));
                        eraserView.setImageResource(R.drawable.circle_eraser);
                        eraserView.setImageResource(R.drawable.circle_eraser);
                        eraserView.setX(touchX);
                        eraserView.setY(touchY);
                        contentLayout.addView(eraserView);


                        lastX = touchX;
                        lastY = touchY;

                        xPoints.add(touchX);
                        yPoints.add(touchY);

                    }

                }

                // 0 acts as "no reference yet". Example with gap 100: a first move at (50, 60)
                // passes no check above, so no circle is drawn, and 50 and 60 become the reference
                // point and are recorded in the lists.
                if(lastX == 0){

                    lastX = touchX;
                    xPoints.add(touchX);

                }
                if(lastY == 0){

                    lastY = touchY;
                    yPoints.add(touchY);
                }

            }

            return true;
        }
    }

    class FinishClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            DoodleActivity.this.finish();

        }
    }

    /**
     * onPreExecute captures the layout on the main thread and doInBackground writes it. Both paths
     * of doInBackground return null, which onPostExecute and onCancelled ignore.
     */
    public class SaveDoodleTask extends AsyncTask<String,Integer,Bitmap> {

        Bitmap bitmap;

        protected void onPreExecute() {

            loader.show();

            // The views are drawn here, on the main thread, as they stand when the save starts;
            // touch moves that add views later are not in the saved picture.
            RelativeLayout contentRoot = (RelativeLayout)findViewById(R.id.rl_content_root);

            // A width or height of 0, as before the layout is measured, makes createBitmap throw.
            // At 4 bytes per pixel, a 1000 by 1500 layout needs about 6 MB.
            bitmap = Bitmap.createBitmap(contentRoot.getWidth(), contentRoot.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Paints the layout's background image and every stamped circle view, with no fill
            // beforehand, so areas drawn by neither stay transparent in the PNG.
            contentRoot.draw(canvas);

        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            File imagefile = new File(imagePath);
            // Example: photo.jpg is first written to photo.jpg.tmp, and its content is PNG
            // whatever the extension.
            File written = new File(imagePath + ".tmp");

            try (FileOutputStream fos = new FileOutputStream(written)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (Exception ex) {
                // A failed write leaves the source file as it was. The task is cancelled, so
                // EffectActivity does not open and onCancelled tells the user.
                ex.printStackTrace();
                written.delete();
                cancel(false);
                return null;
            }

            // Once the new picture is written in full, the source file is deleted and the new one
            // takes its path.
            if(imagefile.exists()) {
                imagefile.delete();
            }
            written.renameTo(imagefile);


            // On KitKat and later, a scan broadcast is sent for the external storage root; earlier
            // versions get ACTION_MEDIA_MOUNTED for that root, and both are followed by a scan of
            // the saved file itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);

            } else {

                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));

            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagefile.getAbsolutePath()))));

            // EffectActivity gets the same path, which now holds the erased picture. Request code
            // 2 is what onActivityResult matches.
            Intent intent = new Intent(DoodleActivity.this, EffectActivity.class);
            intent.putExtra("img", imagePath);
            startActivityForResult(intent, 2);

            return null;

        }

        /**
         * Called only when the task was not cancelled, so a successful save hides the loader here.
         */
        protected void onPostExecute(Bitmap result) {

            loader.hide();
        }

        @Override
        protected void onCancelled(Bitmap result) {

            loader.hide();
            Toast.makeText(DoodleActivity.this, R.string.toast_save_failed, Toast.LENGTH_SHORT).show();
        }

    }

    class GapDecreaseClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // Shrinks only while gap is above 60. Example: from 70, one tap gives 60, and further
            // taps leave it at 60; any value of 60 or less is not changed here.
            if(gap > 60)
            gap = gap-10;

        }
    }

    class GapIncreaseClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // No upper bound: each tap adds 10, so 0 becomes 10, then 20.
            gap = gap+10;

        }
    }

    class ClearClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // Removes every child view of the content layout, including all stamped circles. The
            // image stays, since it is the layout's background rather than a child.
            contentLayout.removeAllViews();

        }
    }


}
