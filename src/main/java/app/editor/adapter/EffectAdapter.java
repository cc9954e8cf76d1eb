/*
 * Feeds a list of named image effects to an AdapterView, and each row shows the same image loaded
 * by Glide and drawn through a GPU filter. Rows are recycled through a holder kept in the view's
 * tag. Row 0 gets a target that shows the image unfiltered, and every other row gets a target that
 * applies the filter type at that position. The chosen row is kept in the static selectedIndex,
 * which EffectClickListener writes before rebinding the list, so all instances share one
 * selection.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarelio.boysphotoeditor.R;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brarelio.noCrop.utils.FilterTools;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class EffectAdapter
  extends BaseAdapter
{
  /**
   * Static and shared by every instance; it starts at 0, the unfiltered row.
   */
  public static int selectedIndex = 0;
  FilterTools.OnFilterChosenListener callback;
  Context context;
  /**
   * FilterPreviewTarget reads this when deciding whether to set a row's filter.
   */
  GPUImageFilter filter;
  /**
   * Indexed by the same position as names, so it must hold at least as many entries.
   */
  List<FilterTools.FilterType> filters;
  String imageUrl;
  LayoutInflater inflater;
  List<String> names;
  
  public EffectAdapter(Context paramContext, List<String> paramList, List<FilterTools.FilterType> paramList1, String paramString, FilterTools.OnFilterChosenListener paramListener)
  {
    this.inflater = (LayoutInflater) paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.context = paramContext;
    this.names = paramList;
    this.imageUrl = paramString;
    this.filters = paramList1;
    this.callback = paramListener;
  }
  
  @Override
  public int getCount()
  {
    // The row count comes from names alone.
    return this.names.size();
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return this.names.get(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    // Every row reports id 0.
    return 0L;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    EffectViewHolder localEffectViewHolder;
    if (paramView == null)
    {
      localEffectViewHolder = new EffectViewHolder();
      // Inflated without a parent, so the layout_* attributes on the row's root are dropped.
      paramView = this.inflater.inflate(R.layout.list_item_effect, null);
      localEffectViewHolder.imageView = ((GPUImageView)paramView.findViewById(R.id.ivimg));
      localEffectViewHolder.selectedMark = ((ImageView)paramView.findViewById(R.id.ivSelected));
      localEffectViewHolder.nameLabel = ((TextView)paramView.findViewById(R.id.tvName));
      localEffectViewHolder.container = ((LinearLayout)paramView.findViewById(R.id.lout_main));
      paramView.setTag(localEffectViewHolder);
    }
    else
    {
      localEffectViewHolder = (EffectViewHolder)paramView.getTag();
    }
    try
    {
      // Both branches set visibility, so a recycled view drops a mark left from the row it showed
      // before.
      if (paramInt == selectedIndex) {
        localEffectViewHolder.selectedMark.setVisibility(View.VISIBLE);
      } else {
        localEffectViewHolder.selectedMark.setVisibility(View.GONE);
      }
      localEffectViewHolder.nameLabel.setText(this.names.get(paramInt));
      BitmapTypeRequest<String> localRequest;
      SimpleTarget localTarget;
      if (paramInt == 0)
      {
        // Both branches skip the disk and memory caches, so each bind loads the image from
        // imageUrl again.
        localRequest = Glide.with(this.context).load(this.imageUrl).asBitmap();
        localRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        localRequest.skipMemoryCache(true);
        localTarget = new FilterImageTarget(this, localEffectViewHolder);
      }
      else
      {
        localRequest = Glide.with(this.context).load(this.imageUrl).asBitmap();
        localRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        localRequest.skipMemoryCache(true);
        localTarget = new FilterPreviewTarget(this, localEffectViewHolder, paramInt);
      }
      // A load still running for the row this view showed before is cleared, so it cannot land here.
      if (localEffectViewHolder.target != null) {
        Glide.clear(localEffectViewHolder.target);
      }
      localEffectViewHolder.target = localTarget;
      localRequest.into(localTarget);
      localEffectViewHolder.container.setOnClickListener(new EffectClickListener(this, paramInt));
    }
    catch (Exception localException) {}
    return paramView;
  }
  
  class EffectViewHolder
  {
    LinearLayout container;
    GPUImageView imageView;
    TextView nameLabel;
    ImageView selectedMark;
    /**
     * The target last started for this view, replaced on each bind.
     */
    SimpleTarget target;
    
    EffectViewHolder() {}
  }
}
