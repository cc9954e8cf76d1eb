/*
 * Handles a tap on a size row by sending the size value at that position, not the position itself,
 * to the text screen.
 */
package app.editor.adapter;

import android.view.View;

import com.brarelio.noCrop.activity.AddTextActivity;

class FontSizeClickListener
  implements View.OnClickListener
{
  final FontSizeAdapter outer;
  final int position;
  
  FontSizeClickListener(FontSizeAdapter paramFontSizeAdapter, int paramInt)
  {
    this.outer = paramFontSizeAdapter;
    this.position = paramInt;
  }
  
  @Override
  public void onClick(View paramView)
  {
    ((AddTextActivity)this.outer.activity).setTextSize(this.outer.sizes[this.position]);
  }
}
