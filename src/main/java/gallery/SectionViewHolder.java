/*
 * Holder for a section header row; SectionHeaderAdapter assigns its label after construction.
 */
package gallery;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public TextView label;
    public SectionViewHolder(View view) {
        super(view);
    }
}
