/*
 * Fills a list of focus options, each row showing a text label, an optional icon and a radio
 * button. Inflated rows are reused by keeping an OptionViewHolder in the row's tag. getView reads
 * its items from the public options field, not from the list given to the ArrayAdapter
 * constructor. options, inflater and layoutResId must all be assigned before the first row is
 * requested. Each radio button gets a ClickListener carrying this adapter, the row position, the
 * item and the kind 1.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import java.util.ArrayList;
import java.util.List;

import prefs.PreferenceStore;
import ui.listeners.ClickListener;

public final class FocusOptionAdapter
  extends ArrayAdapter
{
  public ArrayList options;
  public LayoutInflater inflater;
  public CameraDevice device;
  public List values;
  public PreferenceStore status;
  public SettingRow settingRow;
  public int layoutResId;
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    OptionViewHolder localViewHolder;
    if (paramView == null)
    {
      // The row is inflated with no parent, so its views are looked up once here and cached in the
      // holder.
      paramView = inflater.inflate(layoutResId, null);
      localViewHolder = new OptionViewHolder();
      localViewHolder.textView = (TextView)paramView.findViewById(R.id.textview_focus);
      localViewHolder.imageView = (ImageView)paramView.findViewById(R.id.imageview_focus);
      localViewHolder.radioButton = (RadioButton)paramView.findViewById(R.id.radiobutton);
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (OptionViewHolder)paramView.getTag();
    }
    OptionItem localItem = (OptionItem)options.get(paramInt);
    localViewHolder.textView.setText(localItem.textRes);
    // An icon resource of 0 means no icon. The ImageView is then made INVISIBLE (4), which keeps
    // its layout space, and its drawable is cleared so a reused row does not show the previous
    // icon.
    if (localItem.iconRes != 0)
    {
      localViewHolder.imageView.setVisibility(0);
      localViewHolder.imageView.setImageResource(localItem.iconRes);
    }
    else
    {
      localViewHolder.imageView.setVisibility(4);
      localViewHolder.imageView.setImageDrawable(null);
    }
    localViewHolder.radioButton.setChecked(localItem.checked);
    // A new listener is set on every call, so a reused row's radio button reports its current
    // position and item, not those of the row it showed before.
    localViewHolder.radioButton.setOnClickListener(new ClickListener(this, paramInt, localItem, 1));
    return paramView;
  }
  
  public FocusOptionAdapter(Context paramContext, int paramInt, List paramList)
  {
    super(paramContext, paramInt, paramList);
  }
}
