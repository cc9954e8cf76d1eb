package app.editor.adapter;

import android.view.View;

/**
 * Receives the clicked item view and an int supplied by HairstyleViewHolder.
 */
public abstract interface OnItemClickListener
{
  public abstract void onItemClick(View paramView, int paramInt);
}
