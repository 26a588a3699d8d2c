/*
 * Supplies exactly one row, a section header showing a fixed text, to be combined with other
 * adapters in a grid. GridSpanSizeLookup recognises this class and widens its span.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weldevex.imagesync.R;

public final class FolderHeaderAdapter extends RecyclerView.Adapter {
	public final String text;
	public final Context activity;
	public final int layoutRes;
	public final int textId;
	
	public FolderHeaderAdapter(FragmentActivity fragmentActivity, String text) {
		this.activity = fragmentActivity;
		this.layoutRes = R.layout.thumbnail_section;
		this.textId = R.id.section_text;
		this.text = text;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent for its layout params but not attached, because RecyclerView
		// attaches the view itself.
		View v = LayoutInflater.from(activity).inflate(layoutRes, parent, false);
		FolderHeaderViewHolder h = new FolderHeaderViewHolder(v);
		// Looked up once here, so binding only sets the text.
		h.titleView = (TextView) v.findViewById(textId);
		return h;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { 
		((FolderHeaderViewHolder) holder).titleView.setText(text);
	}

	/**
	 * There is always one item, so onBindViewHolder always receives position 0.
	 */
	@Override
	public int getItemCount() { return 1; }
}
