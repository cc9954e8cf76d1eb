/*
 * Lists text colours for an AdapterView, and each row fills a small image with one colour int.
 * Views are recycled through a holder stored in the tag. Clicks are not handled here, so selection
 * is left to the code that hosts the view.
 */
package app.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarelio.boysphotoeditor.R;

public class TextColorAdapter
  extends BaseAdapter
{
  Activity activity;
  /**
   * Packed ARGB ints, passed as they are to setBackgroundColor.
   */
  int[] colors;
  LayoutInflater inflater;
  
  public TextColorAdapter(Activity paramActivity, int[] paramArrayOfInt)
  {
    this.inflater = (LayoutInflater) paramActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.activity = paramActivity;
    this.colors = paramArrayOfInt;
  }
  
  @Override
  public int getCount()
  {
    return this.colors.length;
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    // Returns the colour boxed as an Integer.
    return this.colors[paramInt];
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    TextColorViewHolder localTextColorViewHolder;
    if (paramView == null)
    {
      localTextColorViewHolder = new TextColorViewHolder();
      // Inflated without a parent, so the layout_* attributes on the row's root are dropped.
      paramView = this.inflater.inflate(R.layout.grid_item_textcolor, null);
      localTextColorViewHolder.preview = ((ImageView)paramView.findViewById(R.id.ivColor));
      paramView.setTag(localTextColorViewHolder);
    }
    else
    {
      localTextColorViewHolder = (TextColorViewHolder)paramView.getTag();
    }
    try
    {
      localTextColorViewHolder.preview.setBackgroundColor(this.colors[paramInt]);
    }
    catch (Exception localException) {}
    return paramView;
  }
  
  class TextColorViewHolder
  {
    ImageView preview;
    
    TextColorViewHolder() {}
  }
}
