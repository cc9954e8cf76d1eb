/*
 * Handles a tap on a share row by logging, then calling shareToApps with that row's name and the
 * shared image path.
 */
package app.editor.adapter;

import android.view.View;

class ShareClickListener
  implements View.OnClickListener
{
  final ShareAdapter outer;
  final int position;
  
  ShareClickListener(ShareAdapter paramShareAdapter, int paramInt)
  {
    this.outer = paramShareAdapter;
    this.position = paramInt;
  }
  
  @Override
  public void onClick(View paramView)
  {
    System.out.println("======>>>CallShareButton===>");
    System.out.println("====>====>>--->>" + this.outer.paths[this.position] + " path :- " + this.outer.path);
    try
    {
      // Any exception thrown while sharing is dropped, so a failed tap does nothing visible.
      this.outer.shareToApps(this.outer.paths[this.position], this.outer.path);
    }
    catch (Exception localException) {}
  }
}
