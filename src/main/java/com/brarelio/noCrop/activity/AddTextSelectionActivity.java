/*
 * Edits one piece of text and returns its styling to the caller. initViews loads the rainbow color
 * array and the font file names in the textfonts assets folder, starting from the first entry of
 * each. The font and color buttons set editMode and fill the one shared grid, and
 * ItemSelectListener uses editMode to read a tapped position from fontNames or colors. The
 * alignment button cycles center, left and right. Apply returns text, color, font and alignment as
 * extras with RESULT_OK, which AddTextActivity reads for request 25.
 */
package com.brarelio.noCrop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarelio.boysphotoeditor.R;

import app.editor.adapter.FontAdapter;
import app.editor.adapter.TextColorAdapter;

import java.io.IOException;

public class AddTextSelectionActivity extends Activity
{
	LinearLayout keyboardButton,textStyleButton,colorButton,alignmentButton,applyButton;
	LinearLayout rootLayout;
	ImageView alignmentIcon;
	GridView optionGrid;
	EditText textInput;
	
	String selectedFont;
	int textColor;
	
	String[] fontNames;
	int[] colors;
	FontAdapter fontAdapter;
	TextColorAdapter colorAdapter;
	
	/**
	 * 0 is center, 1 is left and 2 is right, as updateAlignmentIcon maps it.
	 */
	int alignment = 0;
	int editMode = 0;		// editMode 0:keyboard, 1:text style, 2:text color
	
	/**
	 * Lists the file names in the given asset folder and logs each one; if listing throws,
	 * fontNames stays an empty array.
	 */
	private void loadFontNames(String path)
	{
		AssetManager assetManager = getResources().getAssets();
		fontNames = new String[0];
		try
		{
			fontNames = assetManager.list(path);
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		
		if (fontNames != null)
		{
			for (String file : fontNames)
			{
				Log.e("file", file);
			}
		}
	}

	public void setClickListeners()
	{
		keyboardButton.setOnClickListener(new KeyboardClickListener());
		textStyleButton.setOnClickListener(new FontClickListener());
		colorButton.setOnClickListener(new ColorClickListener());
		alignmentButton.setOnClickListener(new AlignmentClickListener());
		applyButton.setOnClickListener(new ApplyClickListener());
	}

	public void initViews()
	{
		keyboardButton = (LinearLayout) findViewById(R.id.lout_keyboard);
		textStyleButton = (LinearLayout) findViewById(R.id.lout_textstyle);
		colorButton = (LinearLayout) findViewById(R.id.lout_color);
		alignmentButton = (LinearLayout) findViewById(R.id.lout_alignment);
		applyButton = (LinearLayout) findViewById(R.id.lout_apply);
		rootLayout = (LinearLayout) findViewById(R.id.loutRoot);
		
		alignmentIcon = (ImageView) findViewById(R.id.ivAlignment);
		textInput = (EditText) findViewById(R.id.etEdittext);
		optionGrid = (GridView) findViewById(R.id.grid);
		
		// Copies each entry of the rainbow array, using 0 for an entry that is not a color; the
		// TypedArray is recycled once copied.
		TypedArray ta = getResources().obtainTypedArray(R.array.rainbow);
		colors = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++)
		{
			colors[i] = ta.getColor(i, 0);
		}
		ta.recycle();
		
		loadFontNames("textfonts");
		// Requires at least one font file and one color, since the defaults come from index 0.
		selectedFont = fontNames[0];
		textColor = colors[0];
		textInput.setGravity(Gravity.CENTER_HORIZONTAL);
		setClickListeners();
		textInput.addTextChangedListener(new TextChangeWatcher());
		optionGrid.setOnItemClickListener(new ItemSelectListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtextselection);
		initViews();
	}
	
	class KeyboardClickListener implements View.OnClickListener	//KEYBOARD
	{
		@Override
		public void onClick(View view)
		{
			optionGrid.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles the keyboard rather than only showing it, and leaves editMode unchanged; the
			// grid is hidden, so no taps reach it.
			imm.toggleSoftInputFromWindow(textInput.getApplicationWindowToken(),InputMethodManager.SHOW_FORCED, 0);
			textInput.requestFocus();
		}
	}
	
	class FontClickListener implements View.OnClickListener	//GET FONT
	{
		@Override
		public void onClick(View view)
		{
			editMode = 1;
			InputMethodManager imm = (InputMethodManager) textInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
			
			optionGrid.setVisibility(View.VISIBLE);
			// Two columns of font samples; with editMode at 1, ItemSelectListener reads tapped
			// positions from fontNames.
			optionGrid.setNumColumns(2);
			
			fontAdapter= new FontAdapter(AddTextSelectionActivity.this,fontNames);
			optionGrid.setAdapter(fontAdapter);
		}
	}
	
	class ColorClickListener implements View.OnClickListener	//GET COLOR
	{
		@Override
		public void onClick(View view)
		{
			editMode = 2;
			InputMethodManager imm = (InputMethodManager) textInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
			
			optionGrid.setVisibility(View.VISIBLE);
			// Eight columns, so for example 16 colors show as two rows; tapped positions index
			// into colors.
			optionGrid.setNumColumns(8);
			
			colorAdapter= new TextColorAdapter(AddTextSelectionActivity.this,colors);
			optionGrid.setAdapter(colorAdapter);
		}
	}
	
	class AlignmentClickListener implements View.OnClickListener	//TEXT ALIGNMENT
	{
		@Override
		public void onClick(View view)
		{
			// Cycles 0, 1, 2 and back to 0; e.g. a tap while at 2 gives 0, which is center.
			alignment = alignment == 2 ? 0 : alignment + 1;
			updateAlignmentIcon();
		}
	}
	
	public void updateAlignmentIcon()
	{
		if(alignment == 0)
		{
			textInput.setGravity(Gravity.CENTER_HORIZONTAL);
			alignmentIcon.setBackgroundResource(R.drawable.iv_center_alignment);
		}
		else if(alignment == 1) 
		{
			textInput.setGravity(Gravity.LEFT);
			alignmentIcon.setBackgroundResource(R.drawable.iv_left_alignment);
		}
		else if(alignment == 2)
		{
			textInput.setGravity(Gravity.RIGHT);
			alignmentIcon.setBackgroundResource(R.drawable.iv_right_alignment);
		}
	}
	
	class ApplyClickListener implements View.OnClickListener	//DONE
	{
		@Override
		public void onClick(View view)
		{
			Intent returnIntent = null;
			// Empty text is returned as well, together with the chosen color, font and alignment.
			if(textInput.getText().length() > 0)
				returnIntent = new Intent();
			else
				returnIntent = new Intent();
			
			returnIntent.putExtra("text", textInput.getText().toString());
			returnIntent.putExtra("color", textColor);
			returnIntent.putExtra("font", selectedFont);
			returnIntent.putExtra("alignment", alignment);
			
			setResult(RESULT_OK,returnIntent);
			finish();
		}
	}
	
	class TextChangeWatcher implements TextWatcher	//TEXT CHANGE
	{
		@Override
		public void afterTextChanged(Editable s){}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after){}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count)
		{
			// Re-creates the typeface from the asset on every edit, using the same textfonts
			// folder the names were listed from, so typed text keeps the chosen font and color.
			textInput.setTypeface(Typeface.createFromAsset(getAssets(),"textfonts/" + selectedFont));
			textInput.setTextColor(textColor);
		}
	}
	
	class ItemSelectListener implements AdapterView.OnItemClickListener	//ITEM SELECTION
	{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View v, int position, long id)
		{
			// Positions map straight onto the arrays the adapters were built from; with editMode
			// 0, a tap changes nothing.
			if(editMode == 1)
			{
				selectedFont = fontNames[position];
				textInput.setTypeface(Typeface.createFromAsset(getAssets(),"textfonts/" + fontNames[position]));
			}
			else if(editMode == 2)
			{
				textColor = colors[position];
				textInput.setTextColor(colors[position]);
			}
		}
	} 
}
