/*
 * Views of one option row, cached in the row's tag to avoid repeated lookups.
 */
package gallery;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class OptionViewHolder
{
  public TextView textView;
  public ImageView imageView;
  public RadioButton radioButton;
}
