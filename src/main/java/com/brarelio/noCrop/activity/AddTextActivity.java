/*
 * Places movable text stickers over a picture and saves the result. initViews reads the picture
 * path from the "img" extra, loads it with Glide as the background of the content layout and
 * records its size. The add button opens AddTextSelectionActivity for request 25, and each result
 * becomes a new TextStickerView tracked in textViews. The done menu item takes stickers out of
 * edit mode and runs SaveImageTask, which draws the layout into a PNG over the same path and hands
 * that path to MirrorActivity for request 2; an OK result from there finishes this screen.
 */
package com.brarelio.noCrop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.brarelio.boysphotoeditor.R;
import com.brarelio.boysphotoeditor.utils.EditorResources;
import com.brarelio.boysphotoeditor.activity.DividerItemDecoration;
import com.wang.avi.AVLoadingIndicatorView;

import app.editor.adapter.FontSizeAdapter;
import app.editor.sticker.StickerView;
import app.editor.sticker.TextStickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class AddTextActivity extends AppCompatActivity
{
	private final String logTag = "InterstitialAdActivity";
	InterstitialAd interstitialAd;
	
	ImageView addTextButton, textSizeButton;
	Toolbar toolbar;
	RecyclerView fontList;
	LinearLayoutManager layoutManager;
	String imagePath;
	AVLoadingIndicatorView saveLoader;

	/**
	 * Filled by BackgroundTarget when the picture arrives and 0 until then; addTextView gives
	 * every new sticker a layout of exactly this size.
	 */
	int imageWidth = 0, imageHeight = 0;
	RelativeLayout contentRoot;
	/**
	 * Every sticker added so far; SaveImageTask renders the layout and rewrites the file only when
	 * this list is non-empty.
	 */
	ArrayList<View> textViews;
	/**
	 * The sticker that setTextSize resizes and that setActiveText or clearEditState take out of
	 * edit mode.
	 */
	private TextStickerView activeText;
	StickerView activeSticker;

	/**
	 * Takes the current text and sticker out of edit mode before marking newText as in edit;
	 * newText must not be null.
	 */
	private void setActiveText(TextStickerView newText)
	{
		if (activeSticker != null) activeSticker.setInEdit(false);
		if (activeText != null) activeText.setInEdit(false);
		activeText = newText;
		activeText.setInEdit(true);
	}

	/**
	 * Works like setActiveText without choosing a new sticker: no sticker is left in edit mode,
	 * while activeText still points at the last one, so setTextSize keeps acting on it.
	 */
	private void clearEditState(TextStickerView newText)
	{
		if (activeSticker != null) activeSticker.setInEdit(false);
		if (activeText != null) activeText.setInEdit(false);
	}

	class OpenTextEditorClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			// Hides the size list and ends editing before handing over; the chosen text comes back
			// in onActivityResult under request 25.
			fontList.setVisibility(View.GONE);
			clearEditState(activeText);
			Intent openTextEditor = new Intent(AddTextActivity.this,AddTextSelectionActivity.class);
			startActivityForResult(openTextEditor, 25);
		}
	}
	
	//SHOW STYLES
	class ShowStylesClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			// Each tap shows the list and gives it a new FontSizeAdapter over
			// EditorResources.textSizes.
			fontList.setVisibility(View.VISIBLE);
			fontList.setAdapter(new FontSizeAdapter(AddTextActivity.this,EditorResources.textSizes));
		}
	}
	
	/**
	 * Saves on a background thread: onPreExecute renders the layout into picture on the main
	 * thread, doInBackground writes it and chooses the next step, and onPostExecute or onCancelled
	 * hides the loader. doInBackground returns null on every path, so the Bitmap result is never
	 * used.
	 */
	public class SaveImageTask extends AsyncTask<String, Integer, Bitmap>
	{
		Bitmap picture;

		@Override
		protected Bitmap doInBackground(String... arg0)
		{
			// When picture is null because no stickers were added, the file is left untouched and
			// MirrorActivity gets the original path.
			Intent intent;
			if (picture != null)
			{
				// The rendered PNG replaces the file at imagePath once it is written in full, so the
				// next screen receives the same path with new content.
				File file = new File(imagePath);
				File written = new File(imagePath + ".tmp");
				try (FileOutputStream out = new FileOutputStream(written))
				{
					// PNG is lossless and ignores the quality argument, so the written file keeps
					// the ARGB_8888 pixels drawn in onPreExecute.
					picture.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
				}
				catch (Exception e)
				{
					// A failed write leaves the file as it was. The task is cancelled, so
					// MirrorActivity does not open and onCancelled tells the user.
					e.printStackTrace();
					written.delete();
					cancel(false);
					return null;
				}
				if(file.exists())
					file.delete();
				written.renameTo(file);

				// Asks the media scanner to index the rewritten file. The completion callback is
				// empty, so nothing waits on the scan.
				MediaScannerConnection.scanFile(AddTextActivity.this,new String[]
						{ file.getPath() }, null,new MediaScannerConnection.OnScanCompletedListener()
				{
					public void onScanCompleted(String path, Uri uri)
					{
					}
				});
				
				// Both branches broadcast for the whole external storage root: the scan action
				// from API 19 up, and the mounted action below that.
				if (Build.VERSION.SDK_INT >= 19)
				{
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.parse("file://"+ Environment.getExternalStorageDirectory());
					mediaScanIntent.setData(contentUri);
					sendBroadcast(mediaScanIntent);
				}
				else
				{
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://" +Environment.getExternalStorageDirectory())));
				}
				
				// Offline, the ad step is skipped and MirrorActivity opens at once. Online with a
				// loaded ad, the same scan broadcast and MirrorActivity intent are used.
				if(isNetworkConnected())
				{
					// When online but no ad is loaded, a load is started and the task returns;
					// AddTextAdListener opens MirrorActivity once the ad fails or is dismissed.
					if(interstitialAd == null || !interstitialAd.isAdLoaded())
					{
						loadInterstitialAd();
						return null;
					}
					else
					{
						sendBroadcast(new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file .getAbsolutePath()))));
						intent = new Intent(AddTextActivity.this,MirrorActivity.class);
					}
				}
				else
				{
					sendBroadcast(new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file .getAbsolutePath()))));
					intent = new Intent(AddTextActivity.this,MirrorActivity.class);
				}
			}
			else
			{
				intent = new Intent(AddTextActivity.this,MirrorActivity.class);
			}
			
			// Every path that reaches here passes the same imagePath, rewritten or not; request 2
			// is handled in onActivityResult.
			intent.putExtra("img", imagePath);
			startActivityForResult(intent, 2);
			
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			saveLoader.hide();
		}

		@Override
		protected void onCancelled(Bitmap result)
		{
			saveLoader.hide();
			Toast.makeText(AddTextActivity.this, R.string.toast_save_failed, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onPreExecute()
		{
			saveLoader.show();
			// The views are drawn here, on the main thread, as they stand when the save starts.
			if (textViews.size() > 0)
			{
				RelativeLayout content = (RelativeLayout) findViewById(R.id.rl_content_root);
				picture = Bitmap.createBitmap(content.getWidth(),content.getHeight(), Bitmap.Config.ARGB_8888);
				content.draw(new Canvas(picture));
			}
		}
	}

	/**
	 * Glide callback for the background load; it stores the decoded picture's pixel size before
	 * setting it as the layout background.
	 */
	class BackgroundTarget extends SimpleTarget<Bitmap>
	{
		@SuppressWarnings("deprecation")
		@Override
		public void onResourceReady(Bitmap bitmap,GlideAnimation<? super Bitmap> glideAnimation)
		{
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			contentRoot.setBackground(new BitmapDrawable(getResources(), bitmap));
		}
	}

	/**
	 * Applies a size only to the active sticker; before any text is added the call does nothing.
	 */
	public void setTextSize(int size)
	{
		if (activeText != null)
		{
			activeText.setFontSize(size);
		}
	}

	public void loadInterstitialAd()
	{
		// A tap while the last ad is still loading replaces it, so that one is released first.
		if (interstitialAd != null)
		{
			interstitialAd.destroy();
		}
		interstitialAd = new InterstitialAd(AddTextActivity.this, getResources().getString(R.string.interstial2));
		interstitialAd.setAdListener(new AddTextAdListener(AddTextActivity.this));
		interstitialAd.loadAd();
	}

	/*--------------------------- Add Text Dialog --------------------------------*/
	private void addTextView(String text, int color, String fontName,int alignment)
	{
		// New stickers start white with the fixed text background drawable; the requested color,
		// font and alignment are applied right after.
		final TextStickerView textSticker = new TextStickerView(AddTextActivity.this, Color.WHITE, 0L);
		textSticker.setImageResource(R.drawable.iv_text_background);
		activeText = textSticker;
		activeText.setText(text);
		activeText.setFontColor(color);
		activeText.setFont(getApplicationContext(), fontName);
		activeText.setalignment(alignment);
		activeText.setInEdit(true);
		textSticker
				.setOperationListener(new StickerListener(AddTextActivity.this, textSticker));

		// Sized to imageWidth by imageHeight, the picture's pixel size from BackgroundTarget, both
		// of which are 0 before it loads.
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
		contentRoot.addView(textSticker, layoutParams);
		textViews.add(textSticker);
		setActiveText(textSticker);
	}

	public void addText(String text, int color, String fontName,int alignment)
	{
		addTextView(text, color, fontName, alignment);
	}

	public void setClickListeners()
	{
		addTextButton.setOnClickListener(new OpenTextEditorClickListener());
		textSizeButton.setOnClickListener(new ShowStylesClickListener());
	}

	public void initViews()
	{
		// The "img" extra is the file path that is loaded here and later overwritten by
		// SaveImageTask.
		imagePath = getIntent().getStringExtra("img");
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("Text");
		toolbar.setNavigationOnClickListener(new BackClickListener());

		contentRoot = (RelativeLayout) findViewById(R.id.rl_content_root);
		addTextButton = (ImageView) findViewById(R.id.ivAddText);
		textSizeButton = (ImageView) findViewById(R.id.ivTextSize);
		saveLoader = (AVLoadingIndicatorView) findViewById(R.id.img_save_loader);
		fontList = (RecyclerView) findViewById(R.id.grid);
		layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
		fontList.setLayoutManager(layoutManager);
		fontList.addItemDecoration(new DividerItemDecoration(AddTextActivity.this, 0));

		// Disk and memory caching are turned off, so each load reads the file as it currently is
		// on disk.
		BitmapTypeRequest<String> backgroundRequest = Glide.with(this).load(imagePath).asBitmap();
		backgroundRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
		backgroundRequest.skipMemoryCache(true);
		backgroundRequest.into(new BackgroundTarget());

		textViews = new ArrayList<View>();
		setClickListeners();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtext);
		AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
		initViews();
	}

	@Override
	protected void onDestroy() 
	{
		// Releases the interstitial, if one was created, before the activity goes away.
		if (interstitialAd != null)
		{
			interstitialAd.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_done, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// Ends editing before the task renders the layout. This case falls into default, so every
		// item, including this one, returns true.
		case R.id.iv_apply:
		{
			clearEditState(activeText);
			new SaveImageTask().execute();
		}
		default:
			return true;
		}
	}

	class BackClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			finish();
		}
	}

	public boolean isNetworkConnected()
	{
		// getActiveNetworkInfo returns null when there is no active network, which yields false; a
		// network that is still connecting counts as connected.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result from either child screen is ignored.
		if(resultCode != RESULT_OK)
			return;
		
		// MirrorActivity finished with OK, so this screen closes too, adding iseffect=true when it
		// returned data.
		if(requestCode == 2)
		{
			if(data != null)
			{
				Intent returnIntent = new Intent();
				returnIntent.putExtra("iseffect", true);
				setResult(RESULT_OK,returnIntent);
				finish();
			}
			else
			{
				setResult(RESULT_OK);
				finish();
			}
		}
		
		// A missing color or alignment defaults to 0; the alignment value is
		// AddTextSelectionActivity's alignment field.
		if(requestCode == 25)
		{
			if(data != null)
				addText(data.getStringExtra("text"), data.getIntExtra("color", 0), data.getStringExtra("font"), data.getIntExtra("alignment", 0));
		}
	}

}
