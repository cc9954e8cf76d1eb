/*
 * Shows a row of share-target icons, and tapping one sends the saved image to the matching
 * installed app. Each position pairs an icon with a name in paths, which ShareClickListener hands
 * to shareToApps along with the single image path. shareToApps lists the apps that accept an image
 * send and targets one whose package or activity name contains that name. If none matches, it
 * opens a store page.
 */
package app.editor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarelio.boysphotoeditor.R;

import java.io.File;
import java.util.List;

public class ShareAdapter
  extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder>
{
  Activity activity;
  Integer[] icons;
  /**
   * Indexed like icons, so it needs at least as many entries.
   */
  String[] paths;
  /**
   * Path of the image file that every row shares.
   */
  String path;
  
  public ShareAdapter(Activity paramActivity, Integer[] paramArrayOfInteger, String[] paramArrayOfString, String paramString)
  {
    this.activity = paramActivity;
    this.icons = paramArrayOfInteger;
    this.paths = paramArrayOfString;
    this.path = paramString;
  }
  
  // Shares the image with an app matching the given name, or opens its store page if none is installed
  void shareToApps(String appName, String imagePath)
  {
    Intent localIntent = new Intent(Intent.ACTION_SEND);
    localIntent.setType("image/*");
    PackageManager localPackageManager = this.activity.getPackageManager();
    // Set when any resolved activity matches; it decides between sending and opening the store
    // page.
    boolean matched = false;
    List<ResolveInfo> localList = localPackageManager.queryIntentActivities(localIntent, 0);
    // When no app can take an image send, nothing happens at all.
    if (localList.isEmpty()) {
      return;
    }
    for (ResolveInfo localResolveInfo : localList)
    {
      // Matching is a substring test on the lowercased package or activity name. appName must
      // therefore be lowercase to match.
      if ((localResolveInfo.activityInfo.packageName.toLowerCase().contains(appName)) || (localResolveInfo.activityInfo.name.toLowerCase().contains(appName)))
      {
        matched = true;
        localIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        localIntent.putExtra(Intent.EXTRA_TEXT, "your text");
        localIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        // The loop does not stop at the first hit, so with several matches the package of the last
        // one is kept; the extras are put again with the same values.
        localIntent.setPackage(localResolveInfo.activityInfo.packageName);
      }
    }
    if (matched)
    {
      // Because the intent is bound to one package, the chooser lists only that app's activities.
      this.activity.startActivity(Intent.createChooser(localIntent, "Select"));
      return;
    }
    Intent localViewIntent = new Intent(Intent.ACTION_VIEW);
    // With no match, appName is used as the package id in a market: URI. If nothing handles
    // that URI, startActivity throws ActivityNotFoundException, which ShareClickListener swallows.
    localViewIntent.setData(Uri.parse("market://details?id=" + appName));
    this.activity.startActivity(localViewIntent);
  }
  
  @Override
  public int getItemCount()
  {
    // The row count follows icons.
    return this.icons.length;
  }
  
  @Override
  public void onBindViewHolder(ShareViewHolder paramShareViewHolder, int paramInt)
  {
    paramShareViewHolder.image.setBackgroundResource(this.icons[paramInt]);
    paramShareViewHolder.container.setOnClickListener(new ShareClickListener(this, paramInt));
  }
  
  @Override
  public ShareViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return new ShareViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.list_item_share, paramViewGroup, false));
  }
  
  public static class ShareViewHolder
    extends RecyclerView.ViewHolder
  {
    ImageView image;
    RelativeLayout container;
    
    public ShareViewHolder(View paramView)
    {
      super(paramView);
      this.image = ((ImageView)paramView.findViewById(R.id.ivimg));
      this.container = ((RelativeLayout)paramView.findViewById(R.id.lout_main));
    }
  }
}
