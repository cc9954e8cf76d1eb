package app.editor.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Target for row 0 of EffectAdapter. It shows the loaded bitmap with the pass-through filter, so a
 * recycled view does not keep the filter of the row it showed before.
 */
class FilterImageTarget
  extends SimpleTarget<Bitmap>
{
  final EffectAdapter outer;
  final EffectAdapter.EffectViewHolder holder;
  
  FilterImageTarget(EffectAdapter paramEffectAdapter, EffectAdapter.EffectViewHolder paramEffectViewHolder)
  {
    this.outer = paramEffectAdapter;
    this.holder = paramEffectViewHolder;
  }
  
  @Override
  public void onResourceReady(Bitmap paramBitmap, GlideAnimation<? super Bitmap> paramAnimation)
  {
    this.holder.imageView.setImage(paramBitmap);
    this.holder.imageView.setFilter(new GPUImageFilter());
  }
}
