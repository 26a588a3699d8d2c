/*
 * Views of one three-image row, stored in the row's tag by TripleImageAdapter.
 */
package gallery;

import android.widget.ImageView;
import android.widget.RadioButton;

public final class TripleImageViewHolder
{
  public ImageView leftImage;
  public ImageView centerImage;
  public ImageView rightImage;
  public RadioButton radioButton;
}
