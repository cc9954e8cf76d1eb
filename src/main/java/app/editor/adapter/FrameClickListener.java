/*
 * Handles a tap on a frame row. It records the row as selected, clears the frame for row 0 or
 * shows the tapped one, rebinds the list and steps the shared counter.
 */
package app.editor.adapter;

import android.view.View;

import com.brarelio.noCrop.activity.FrameActivity;

class FrameClickListener
  implements View.OnClickListener
{
  final FrameAdapter outer;
  final int position;
  
  FrameClickListener(FrameAdapter paramFrameAdapter, int paramInt)
  {
    this.outer = paramFrameAdapter;
    this.position = paramInt;
  }
  
  @Override
  public void onClick(View paramView)
  {
    FrameAdapter.selectedPosition = this.position;
    if (this.position == 0) {
      ((FrameActivity)this.outer.activity).clearFrame();
    } else {
      ((FrameActivity)this.outer.activity).showFrame(this.position);
    }
    this.outer.notifyDataSetChanged();
    System.out.println("=====>ADSCOUNT===>===>>>>" + FrameAdapter.adsCount);
    // Counts clicks and wraps back to 1 once the limit is reached
    if (FrameAdapter.adsCount <= 5) {
      FrameAdapter.adsCount += 1;
    }
    // Starting from 0, the value runs 1, 2, 3, 4. The fifth click reaches 5 and resets it to 1,
    // and so does every fourth click after that.
    if (FrameAdapter.adsCount >= 5)
    {
      System.out.println("======>ADcounter===>====>>LoadAds");
      FrameAdapter.adsCount = 1;
    }
  }
}
