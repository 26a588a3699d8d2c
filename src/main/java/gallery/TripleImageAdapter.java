/*
 * Fills a list of options, each row showing three images and a radio button. Inflated rows are
 * reused by keeping a TripleImageViewHolder in the row's tag. Items come from the public options
 * field rather than the list given to the ArrayAdapter constructor. options, inflater and
 * layoutResId must be assigned before the first getView. Each radio button gets a new
 * ClickListener with this adapter, the position, the item and kind 2, which tells it apart from
 * the focus option list's kind 1.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import java.util.ArrayList;
import java.util.List;

import ui.listeners.ClickListener;

public final class TripleImageAdapter
  extends ArrayAdapter
{
  public ArrayList options;
  public LayoutInflater inflater;
  public CameraDevice device;
  public List values;
  public SettingRow settingRow;
  public int layoutResId;
  
  public TripleImageAdapter(Context paramContext, int paramInt, List paramList)
  {
    super(paramContext, paramInt, paramList);
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    TripleImageViewHolder localTripleImageViewHolder;
    if (paramView == null)
    {
      // Views are looked up only when a row is first inflated, then read back from the tag on
      // reuse.
      paramView = inflater.inflate(layoutResId, null);
      localTripleImageViewHolder = new TripleImageViewHolder();
      localTripleImageViewHolder.leftImage = (ImageView)paramView.findViewById(R.id.imageview_wgm2_left);
      localTripleImageViewHolder.centerImage = (ImageView)paramView.findViewById(R.id.imageview_wgm2_center);
      localTripleImageViewHolder.rightImage = (ImageView)paramView.findViewById(R.id.imageview_wgm2_right);
      localTripleImageViewHolder.radioButton = (RadioButton)paramView.findViewById(R.id.radiobutton);
      paramView.setTag(localTripleImageViewHolder);
    }
    else
    {
      localTripleImageViewHolder = (TripleImageViewHolder)paramView.getTag();
    }
    TripleImageItem localItem = (TripleImageItem)options.get(paramInt);
    // All three images are set on every call, so a reused row never keeps drawables from its
    // previous item.
    localTripleImageViewHolder.leftImage.setImageResource(localItem.leftRes);
    localTripleImageViewHolder.centerImage.setImageResource(localItem.centerRes);
    localTripleImageViewHolder.rightImage.setImageResource(localItem.rightRes);
    localTripleImageViewHolder.radioButton.setChecked(localItem.checked);
    // The listener is replaced on every call, so a reused row reports its current position and
    // item.
    localTripleImageViewHolder.radioButton.setOnClickListener(new ClickListener(this, paramInt, localItem, 2));
    return paramView;
  }
}
