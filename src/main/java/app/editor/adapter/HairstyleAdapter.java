/*
 * Shows hairstyle thumbnails in a RecyclerView, loading each drawable resource id with Glide, and
 * tracks the chosen row in the static selectedPosition. Each holder handles its own taps. It moves
 * the selection, asks the adapter to rebind the old and new rows, and then reports the tap to an
 * optional OnItemClickListener.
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

public class HairstyleAdapter
  extends RecyclerView.Adapter<HairstyleAdapter.HairstyleViewHolder>
{
  Activity activity;
  Integer[] images;
  /**
   * Optional; taps still move the selection while this is null.
   */
  private OnItemClickListener itemClickListener;
  /**
   * Static with Java's default of 0, so the first row is marked before any tap, and all instances
   * share it.
   */
  public static int selectedPosition;
  
  public HairstyleAdapter(Activity paramActivity, Integer[] paramArrayOfInteger)
  {
    this.activity = paramActivity;
    this.images = paramArrayOfInteger;
  }
  
  @Override
  public int getItemCount()
  {
    return this.images.length;
  }
  
  @Override
  public void onBindViewHolder(HairstyleViewHolder paramHairstyleViewHolder, int paramInt)
  {
    // Only the row at selectedPosition shows the selected mark.
    if (paramInt == selectedPosition) {
      paramHairstyleViewHolder.selectedMark.setVisibility(View.VISIBLE);
    } else {
      paramHairstyleViewHolder.selectedMark.setVisibility(View.GONE);
    }
    DrawableTypeRequest<Integer> localRequest = Glide.with(this.activity).load(this.images[paramInt]);
    localRequest.centerCrop();
    localRequest.fitCenter();
    localRequest.into(paramHairstyleViewHolder.image);
  }
  
  public void setOnItemClickListener(OnItemClickListener paramOnItemClickListener)
  {
    // A later call replaces the earlier listener, and passing null stops taps from being reported.
    this.itemClickListener = paramOnItemClickListener;
  }
  
  @Override
  public HairstyleViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return new HairstyleViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.adeptor_hairstyle, paramViewGroup, false));
  }
  
  /**
   * An inner class, so its click handler can call the adapter's notifyItemChanged and reach its
   * listener.
   */
  public class HairstyleViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener
  {
    ImageView image;
    ImageView selectedMark;
    RelativeLayout container;
    
    public HairstyleViewHolder(View paramView)
    {
      super(paramView);
      this.image = ((ImageView)paramView.findViewById(R.id.ivimg));
      this.selectedMark = ((ImageView)paramView.findViewById(R.id.ivSelected));
      this.container = ((RelativeLayout)paramView.findViewById(R.id.lout_main));
      // The whole row takes the click, not just the container.
      this.itemView.setTag(this.itemView);
      this.itemView.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View paramView)
    {
      // The tapped row becomes the selected one, and it and the one before are rebound so the
      // mark moves.
      int previous = selectedPosition;
      selectedPosition = getAdapterPosition();
      notifyItemChanged(previous);
      notifyItemChanged(selectedPosition);
      if (HairstyleAdapter.this.itemClickListener != null) {
        // getAdapterPosition is read again here, after the notify calls, and passed to the
        // listener.
        HairstyleAdapter.this.itemClickListener.onItemClick(paramView, getAdapterPosition());
      }
    }
  }
}
