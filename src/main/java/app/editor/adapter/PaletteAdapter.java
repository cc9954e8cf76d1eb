/*
 * Shows a grid of colour swatches for the drawing screen, each row's background set from a
 * drawable resource id. Taps go through DoodleColorClickListener, which reports the row position
 * to the activity, so the activity must be a DoodleActivity. No selection mark is kept here.
 */
package app.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarelio.boysphotoeditor.R;

public class PaletteAdapter
  extends RecyclerView.Adapter<PaletteAdapter.PaletteViewHolder>
{
  Activity activity;
  Integer[] backgrounds;
  LayoutInflater inflater;
  
  public PaletteAdapter(Activity paramActivity, Integer[] paramArrayOfInteger)
  {
    this.inflater = (LayoutInflater) paramActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.activity = paramActivity;
    this.backgrounds = paramArrayOfInteger;
  }
  
  @Override
  public int getItemCount()
  {
    return this.backgrounds.length;
  }
  
  @Override
  public void onBindViewHolder(PaletteViewHolder paramPaletteViewHolder, int paramInt)
  {
    try
    {
      // The background resource draws the swatch; the ImageView's own image is left untouched.
      paramPaletteViewHolder.colorView.setBackgroundResource(this.backgrounds[paramInt]);
      // A new listener on each bind carries the current position.
      paramPaletteViewHolder.container.setOnClickListener(new DoodleColorClickListener(this, paramInt));
    }
    catch (Exception localException)
    {
      // Failures are only printed, leaving the row as it was last bound.
      localException.printStackTrace();
    }
  }
  
  @Override
  public PaletteViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // Inflated against the parent without attaching, as RecyclerView requires.
    return new PaletteViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.grid_item_pallate, paramViewGroup, false));
  }
  
  public static class PaletteViewHolder
    extends RecyclerView.ViewHolder
  {
    ImageView colorView;
    RelativeLayout container;
    
    public PaletteViewHolder(View paramView)
    {
      super(paramView);
      this.colorView = ((ImageView)paramView.findViewById(R.id.ivCircle));
      this.container = ((RelativeLayout)paramView.findViewById(R.id.lout_main));
    }
  }
}
