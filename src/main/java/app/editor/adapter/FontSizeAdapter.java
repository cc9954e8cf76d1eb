/*
 * Shows a RecyclerView of text size samples, all in one fixed font from the textfonts assets, each
 * at the size from the sizes array. Tapping a row passes that size to AddTextActivity through
 * FontSizeClickListener.
 */
package app.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarelio.boysphotoeditor.R;

public class FontSizeAdapter
  extends RecyclerView.Adapter<FontSizeAdapter.FontSizeViewHolder>
{
  Activity activity;
  LayoutInflater inflater;
  /**
   * Values go to TextView.setTextSize, which reads them as scaled pixels; their count sets the row
   * count.
   */
  int[] sizes;
  
  public FontSizeAdapter(Activity paramActivity, int[] paramArrayOfInt)
  {
    this.inflater = (LayoutInflater) paramActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.activity = paramActivity;
    this.sizes = paramArrayOfInt;
  }
  
  @Override
  public int getItemCount()
  {
    return this.sizes.length;
  }
  
  @Override
  public void onBindViewHolder(FontSizeViewHolder paramFontSizeViewHolder, int paramInt)
  {
    try
    {
      // The same typeface is loaded from assets again on every bind.
      paramFontSizeViewHolder.label.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "textfonts/FFF_Tusj.ttf"));
      paramFontSizeViewHolder.label.setTextSize(this.sizes[paramInt]);
      // A new listener is made on each bind so it carries the current position.
      paramFontSizeViewHolder.container.setOnClickListener(new FontSizeClickListener(this, paramInt));
    }
    catch (Exception localException)
    {
      // Failures are only printed, and the row stays as it was last bound.
      localException.printStackTrace();
    }
  }
  
  @Override
  public FontSizeViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return new FontSizeViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.grid_item_fontsize, paramViewGroup, false));
  }
  
  public static class FontSizeViewHolder
    extends RecyclerView.ViewHolder
  {
    LinearLayout container;
    TextView label;
    
    public FontSizeViewHolder(View paramView)
    {
      super(paramView);
      this.label = ((TextView)paramView.findViewById(R.id.tvFont));
      this.container = ((LinearLayout)paramView.findViewById(R.id.lout_main));
    }
  }
}
