/*
 * Shows mirror modes in a RecyclerView. Each row takes its icon and label from the shared
 * EditorResources tables at the row's position, and the row at selectedPosition is marked. Taps go
 * to MirrorClickListener, which stores the choice, tells MirrorActivity to apply it, rebinds the
 * list and steps the shared counter.
 */
package app.editor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarelio.boysphotoeditor.R;
import com.brarelio.boysphotoeditor.utils.EditorResources;

import java.util.ArrayList;

public class MirrorAdapter
  extends RecyclerView.Adapter<MirrorAdapter.MirrorViewHolder>
{
  Activity activity;
  /**
   * Static counter shared with MirrorClickListener. From 0, clicks take it to 1, 2, 3, and the
   * fourth click reaches 4 and resets it to 1, as does every third click after that.
   */
  public static int adsCount;
  /**
   * Only its size is read, as the row count. It must not exceed the EditorResources tables, which
   * are indexed by position.
   */
  ArrayList<Boolean> items;
  String name;
  /**
   * Static, so all instances share one selection, which starts at row 0.
   */
  public static int selectedPosition = 0;
  
  public MirrorAdapter(Activity paramActivity, ArrayList<Boolean> paramArrayList, String paramString)
  {
    this.activity = paramActivity;
    this.items = paramArrayList;
    this.name = paramString;
  }
  
  @Override
  public int getItemCount()
  {
    return this.items.size();
  }
  
  @Override
  public void onBindViewHolder(MirrorViewHolder paramMirrorViewHolder, int paramInt)
  {
    if (paramInt == selectedPosition) {
      paramMirrorViewHolder.selectedMark.setVisibility(View.VISIBLE);
    } else {
      paramMirrorViewHolder.selectedMark.setVisibility(View.GONE);
    }
    paramMirrorViewHolder.image.setBackgroundResource(EditorResources.mirrorDrawables[paramInt]);
    paramMirrorViewHolder.nameLabel.setText(EditorResources.mirrorEffectNames[paramInt]);
    paramMirrorViewHolder.container.setOnClickListener(new MirrorClickListener(this, paramInt));
  }
  
  @Override
  public MirrorViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return new MirrorViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.list_item_mirror, paramViewGroup, false));
  }
  
  public static class MirrorViewHolder
    extends RecyclerView.ViewHolder
  {
    ImageView image;
    LinearLayout container;
    TextView nameLabel;
    ImageView selectedMark;
    
    public MirrorViewHolder(View paramView)
    {
      super(paramView);
      this.image = ((ImageView)paramView.findViewById(R.id.iv));
      this.selectedMark = ((ImageView)paramView.findViewById(R.id.ivSelected));
      this.container = ((LinearLayout)paramView.findViewById(R.id.lout_main));
      this.nameLabel = ((TextView)paramView.findViewById(R.id.tvName));
    }
  }
}
