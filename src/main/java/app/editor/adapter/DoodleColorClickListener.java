/*
 * Handles a tap on one palette row by handing that row's position, not its drawable id, to the
 * hosting drawing screen.
 */
package app.editor.adapter;

import android.view.View;

import com.brarelio.noCrop.activity.DoodleActivity;

class DoodleColorClickListener
  implements View.OnClickListener
{
  final PaletteAdapter adapter;
  final int position;
  
  DoodleColorClickListener(PaletteAdapter paramPaletteAdapter, int paramInt)
  {
    this.adapter = paramPaletteAdapter;
    this.position = paramInt;
  }
  
  /**
   * The cast fails unless the adapter was built with a DoodleActivity.
   */
  @Override
  public void onClick(View paramView)
  {
    ((DoodleActivity)this.adapter.activity).setSelectedPosition(this.position);
  }
}
