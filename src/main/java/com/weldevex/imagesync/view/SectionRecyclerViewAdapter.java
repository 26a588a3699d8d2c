package com.weldevex.imagesync.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppSharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter to display a section based on a specific date in RecyclerView.
 */
public class SectionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String DATE_FORMAT_ENGLISH = "MM/dd/yyyy";
    private static final String DATE_FORMAT_JAPANESE = "yyyy年MM月dd日";

    private final Context mContext;
    private Date mCaptureDate;
    private int mSectionResourceId;
    private int mTextResourceId;

    /**
     * Construct class.
     *
     * @param context           Context.
     * @param sectionResourceId The resource ID of the row to be displayed as a section.
     * @param textResourceId    The resource ID of the text field to display in the section.
     * @param captureDate       Display date. If it is null, display "Date of Capture".
     */
    public SectionRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId, Date captureDate) {
        super();
        mContext = context;
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mCaptureDate = captureDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(mSectionResourceId, parent, false);
        SectionViewHolder sectionViewHolder = new SectionViewHolder(view, mTextResourceId);

        return sectionViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String categoryName = getLocarizedCaptureDate(mCaptureDate);
        SectionViewHolder sectionHolder = (SectionViewHolder) holder;
        sectionHolder.title.setText(categoryName);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Obtain the locarized capture date.
     *
     * @param captureDate The capture date.
     * @return Locarized date to display. If the capture date is null, return "Date of Capture".
     */
    public String getLocarizedCaptureDate(Date captureDate) {
        // リストビューの日付ヘッダーの時間を00:00:00:00に置き換えてから、日付ヘッダーをロケールに準じてフォーマットする。
        SvAppSharedPreferences preferences = new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, mContext);
        String pattern = mContext.getString(R.string.locarized_date_pattern);
        SimpleDateFormat formatLocalized = new SimpleDateFormat(pattern, Locale.getDefault());
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = null;
        if (captureDate != null) {
            try {
                date = format.parse(formatLocalized.format(captureDate));
                try {
                    if (date.compareTo(format.parse(formatLocalized.format(new Date(1, 1, 1, 1, 1)))) == 0) {
                        return mContext.getString(R.string.text_section_capturedate);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (date == null) {
            return mContext.getString(R.string.text_section_capturedate);
        }
        return formatLocalized.format(date);
    }

    /**
     * A class that holds the view of the the section in RecyclerView.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = (TextView) view.findViewById(textResourceId);
        }
    }
}
