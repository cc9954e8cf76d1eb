package app.editor.adapter;

import android.view.View;

import com.brarelio.noCrop.activity.MirrorActivity;

class MirrorClickListener
  implements View.OnClickListener
{
  final MirrorAdapter outer;
  final int position;
  
  MirrorClickListener(MirrorAdapter paramMirrorAdapter, int paramInt)
  {
    this.outer = paramMirrorAdapter;
    this.position = paramInt;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The choice is stored in the static selectedPosition, and the list is rebound so its mark
    // moves. The activity must be a MirrorActivity.
    MirrorAdapter.selectedPosition = this.position;
    ((MirrorActivity) this.outer.activity).applyMode(this.position);
    this.outer.notifyDataSetChanged();
    System.out.println("=====>ADSCOUNT===>===>>>>" + MirrorAdapter.adsCount);
    // Counts clicks and wraps back to 1 once the limit is reached
    if (MirrorAdapter.adsCount <= 4) {
      MirrorAdapter.adsCount += 1;
    }
    // Starting from 0, the first three clicks give 1, 2 and 3. The fourth reaches 4 and resets to
    // 1.
    if (MirrorAdapter.adsCount >= 4)
    {
      System.out.println("======>ADcounter===>====>>LoadAds");
      MirrorAdapter.adsCount = 1;
    }
  }
}
