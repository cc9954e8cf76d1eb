/*
 * Receives the tapped row view and its adapter position.
 */
package app.editor.adapter;

import android.view.View;

public interface OnItemClickListener
{
  void onItemClick(View view, int position);
}
