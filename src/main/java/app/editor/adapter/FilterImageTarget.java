package app.editor.adapter;

import android.graphics.Bitmap;

/**
 * Target for row 0 of EffectAdapter. It shows the loaded bitmap without setting any filter.
 */
class FilterImageTarget
  extends b.a.a.h.b.g<Bitmap>
{
  final EffectAdapter outer;
  final EffectAdapter.EffectViewHolder holder;
  
  FilterImageTarget(EffectAdapter paramEffectAdapter, EffectAdapter.EffectViewHolder paramEffectViewHolder)
  {
    this.outer = paramEffectAdapter;
    this.holder = paramEffectViewHolder;
  }
  
  @Override
  public void a(Bitmap paramBitmap, b.a.a.h.a.d_2 paramAnimation)
  {
    this.holder.imageView.setImage(paramBitmap);
  }
}
