/*
 * Shows frame thumbnails in a RecyclerView, loading each drawable resource id with Glide and
 * marking the row at selectedPosition. Taps go to FrameClickListener. It updates the static
 * selection, tells FrameActivity to show or clear the frame, and steps the static click counter.
 */
package app.editor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.brarelio.boysphotoeditor.R;

public class FrameAdapter
  extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder>
{
  /**
   * Static click counter shared with FrameClickListener. It starts at 0, and after the first click
   * it stays between 1 and 4.
   */
  public static int adsCount;
  Activity activity;
  Integer[] frames;
  /**
   * Static, so the selection outlives this adapter and is shared by all instances; row 0 stands
   * for no frame.
   */
  public static int selectedPosition = 0;
  
  public FrameAdapter(Activity paramActivity, Integer[] paramArrayOfInteger)
  {
    this.activity = paramActivity;
    this.frames = paramArrayOfInteger;
  }
  
  @Override
  public int getItemCount()
  {
    return this.frames.length;
  }
  
  @Override
  public void onBindViewHolder(FrameViewHolder paramFrameViewHolder, int paramInt)
  {
    // Both branches set visibility, so a recycled holder drops a stale mark.
    if (selectedPosition == paramInt) {
      paramFrameViewHolder.selectedMark.setVisibility(View.VISIBLE);
    } else {
      paramFrameViewHolder.selectedMark.setVisibility(View.GONE);
    }
    DrawableTypeRequest<Integer> localRequest = Glide.with(this.activity).load(this.frames[paramInt]);
    localRequest.centerCrop();
    localRequest.fitCenter();
    localRequest.into(paramFrameViewHolder.image);
    // The listener captures the position at bind time.
    paramFrameViewHolder.container.setOnClickListener(new FrameClickListener(this, paramInt));
  }
  
  @Override
  public FrameViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return new FrameViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.list_item_twoway, paramViewGroup, false));
  }
  
  public static class FrameViewHolder
    extends RecyclerView.ViewHolder
  {
    ImageView image;
    RelativeLayout container;
    ImageView selectedMark;
    
    public FrameViewHolder(View paramView)
    {
      super(paramView);
      this.image = ((ImageView)paramView.findViewById(R.id.ivimg));
      this.selectedMark = ((ImageView)paramView.findViewById(R.id.ivSelected));
      this.container = ((RelativeLayout)paramView.findViewById(R.id.lout_main));
    }
  }
}
