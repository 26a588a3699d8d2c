/*
 * Shows a single header row holding a folder name, with both the row layout and the text view
 * inside it supplied as resource ids by the caller.
 */
package com.weldevex.imagesync.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class DcimSectionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private int mSectionResourceId;
    private int mTextResourceId;
    private String mFolderName;

    public DcimSectionRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId, String folderName) {
        mContext = context;
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mFolderName = folderName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so RecyclerView adds the row itself while
        // the parent's layout params still apply.
        View view = LayoutInflater.from(mContext).inflate(mSectionResourceId, parent, false);
        return new SectionViewHolder(view, mTextResourceId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder sectionHolder = ((SectionViewHolder) holder);
        sectionHolder.title.setText(mFolderName);
    }

    @Override
    public int getItemCount() {
        // Always one row, so the position passed to onBindViewHolder is ignored and every bind
        // writes the same folder name.
        return 1;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public SectionViewHolder(View itemView, int textResourceId) {
            super(itemView);
            // The text view is found by the caller's id; if the inflated layout lacks that id,
            // title is null.
            title = itemView.findViewById(textResourceId);
        }
    }
}
