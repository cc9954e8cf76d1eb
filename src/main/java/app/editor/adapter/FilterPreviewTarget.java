/*
 * Glide target for effect rows other than 0. It puts the loaded bitmap into the row's GPU view
 * and, when the check below passes, sets that row's filter.
 */
package app.editor.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brarelio.noCrop.utils.FilterTools;

class FilterPreviewTarget
  extends SimpleTarget<Bitmap>
{
  final EffectAdapter outer;
  final EffectAdapter.EffectViewHolder holder;
  /**
   * Position in the adapter's filters list whose type this row previews.
   */
  final int index;
  
  FilterPreviewTarget(EffectAdapter paramEffectAdapter, EffectAdapter.EffectViewHolder paramEffectViewHolder, int paramInt)
  {
    this.outer = paramEffectAdapter;
    this.holder = paramEffectViewHolder;
    this.index = paramInt;
  }
  
  @Override
  public void onResourceReady(Bitmap paramBitmap, GlideAnimation<? super Bitmap> paramAnimation)
  {
    this.holder.imageView.setImage(paramBitmap);
    // Apply the item's filter unless a filter of the same class is already set
    if ((this.outer.filter == null) || ((this.outer.filters.get(this.index) != null) && (!this.outer.filter.getClass().equals(this.outer.filters.get(this.index).getClass()))))
    {
      this.holder.imageView.setFilter(FilterTools.createFilterForType(this.outer.context, this.outer.filters.get(this.index)));
      // requestRender makes the view redraw with the new filter at once.
      this.holder.imageView.requestRender();
    }
  }
}
