/*
 * Holds one section header row; FolderHeaderAdapter fills in titleView after construction.
 */
package gallery;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class FolderHeaderViewHolder extends RecyclerView.ViewHolder {
	public TextView titleView;

	public FolderHeaderViewHolder(View v) {
		super(v);
	}
}
