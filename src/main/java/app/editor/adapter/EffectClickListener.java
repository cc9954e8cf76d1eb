/*
 * Records the tapped effect row as the shared selection, applies its effect, and rebinds the list
 * so the mark moves.
 */
package app.editor.adapter;

import android.view.View;

import com.brarelio.noCrop.activity.EffectActivity;
import com.brarelio.noCrop.utils.FilterTools;

class EffectClickListener
  implements View.OnClickListener
{
  final EffectAdapter outer;
  final int position;
  
  EffectClickListener(EffectAdapter paramEffectAdapter, int paramInt)
  {
    this.outer = paramEffectAdapter;
    this.position = paramInt;
  }
  
  @Override
  public void onClick(View paramView)
  {
    EffectAdapter.selectedIndex = this.position;
    // Row 0 goes straight to the EffectActivity. Other rows build a filter for the type at that
    // position and pass it to the callback.
    if (this.position == 0) {
      ((EffectActivity)this.outer.context).applyPassthroughFilter();
    } else {
      this.outer.callback.onFilterChosen(FilterTools.createFilterForType(this.outer.context, this.outer.filters.get(this.position)));
    }
    this.outer.notifyDataSetChanged();
  }
}
