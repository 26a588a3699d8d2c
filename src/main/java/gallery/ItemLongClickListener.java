/*
 * Handles long clicks for two kinds of adapter, chosen by kind. Kind 0 casts the adapter to
 * ThumbnailAdapter and calls its onLongPress. Any other kind treats the adapter as a
 * TransferTabSection and switches its parent to mode 2, unless DeviceImagesFragment is already in
 * timeline or selection mode. Both cases return false, so the long click is never reported as
 * consumed.
 */
package gallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.DeviceImagesFragment;
import app.ui.TransferTabSection;

public final class ItemLongClickListener
  implements View.OnLongClickListener
{
  public final int kind;
  public final RecyclerView.Adapter adapter;
  
  public ItemLongClickListener(int paramInt, RecyclerView.Adapter paramAdapter)
  {
    kind = paramInt;
    adapter = paramAdapter;
  }
  
  @Override
  public final boolean onLongClick(View paramView)
  {
    switch (kind)
    {
    case 0: 
      ((ThumbnailAdapter)adapter).onLongPress();
      return false;
    default: 
      TransferTabSection localSection = (TransferTabSection)adapter;
      if ((!DeviceImagesFragment.timelineMode) && (!DeviceImagesFragment.selectionMode)) {
        localSection.parent.setMode(2);
      }
      return false;
    }
  }
}
