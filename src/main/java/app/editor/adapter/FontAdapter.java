/*
 * Lists font file names for an AdapterView and shows each row's label in its own font, read from
 * the app's textfonts asset folder. Views are recycled through a holder stored in the tag, and the
 * typeface is built anew from assets on each bind.
 */
package app.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarelio.boysphotoeditor.R;

public class FontAdapter
  extends BaseAdapter
{
  Activity activity;
  /**
   * Bare file names; the "textfonts/" prefix is added when loading.
   */
  String[] fonts;
  LayoutInflater inflater;
  
  public FontAdapter(Activity paramActivity, String[] paramArrayOfString)
  {
    this.inflater = (LayoutInflater) paramActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.activity = paramActivity;
    this.fonts = paramArrayOfString;
  }
  
  @Override
  public int getCount()
  {
    return this.fonts.length;
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return this.fonts[paramInt];
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    // The position doubles as the id.
    return paramInt;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    FontViewHolder localFontViewHolder;
    if (paramView == null)
    {
      localFontViewHolder = new FontViewHolder();
      paramView = this.inflater.inflate(R.layout.grid_item_font, null);
      localFontViewHolder.label = ((TextView)paramView.findViewById(R.id.tvFont));
      paramView.setTag(localFontViewHolder);
    }
    else
    {
      localFontViewHolder = (FontViewHolder)paramView.getTag();
    }
    try
    {
      localFontViewHolder.label.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "textfonts/" + this.fonts[paramInt]));
    }
    catch (Exception localException) {}
    return paramView;
  }
  
  class FontViewHolder
  {
    TextView label;
    
    FontViewHolder() {}
  }
}
