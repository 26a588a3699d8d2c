/*
 * Supplies a single header row for a date section. The row is labelled with the date, formatted by
 * a localized pattern string, or with a capture-date label when there is no usable date. The
 * layout is inflated from the given resource, and its text view is found by R.id.section_text.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldevex.imagesync.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * セクションヘッダー用のアダプター
 */
public final class SectionHeaderAdapter extends RecyclerView.Adapter {
    // コンテキスト
    public final Context context;
    // レイアウトのリソースIdとテキストのビューId
    public final int layoutRes;
    public final int textId;

    public final Date date;

    /**
     * コンストラクタ
     *
     * @param activity アクティビティ
     * @param headerTextResourceId ヘッダーのレイアウトリソースId
     * @param date 日付
     */
    public SectionHeaderAdapter(FragmentActivity activity, int headerTextResourceId, Date date) {
        this.context = activity;
        this.layoutRes = headerTextResourceId;
        this.textId = R.id.section_text;
        this.date = date;
    }

    @Override
    public int getItemCount() {
        // Always one row, so the header occupies exactly one position.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Context context = this.context;
        // ローカライズされた日付形式を取得する
        PreferenceManager.getDefaultSharedPreferences(context);
        final String localizedDatePattern = context.getString(R.string.locarized_date_pattern);

        // 日付フォーマッタを作成する
        final DateFormat formatter = new SimpleDateFormat(localizedDatePattern, Locale.getDefault());
        // This formatter parses with the default format locale. Formatting and then parsing drops
        // every field the pattern does not print, so the dates compared below count as equal when
        // they match in the printed fields.
        final DateFormat defaultFormatter = new SimpleDateFormat(localizedDatePattern);

        String text = null;
        Date date = null;
        if (this.date != null) {
            try {
                // 日付文字列から日付を取得する
                date = defaultFormatter.parse(formatter.format(this.date));

                // 比較に使用する基準日を設定
                Calendar calendar1 = Calendar.getInstance();
                // Calendar months are zero-based, so month 1 is February. A date equal to this
                // sentinel gets the capture-date label instead of a formatted date.
                calendar1.set(1901, 1, 1, 1, 1, 0);
                Date baseDate = defaultFormatter.parse(formatter.format(calendar1.getTime()));
                if (date.compareTo(baseDate) == 0) {
                    // 基準日付(1901年2月1日)の場合
                    text = context.getString(R.string.text_section_capturedate);
                }
            } catch (ParseException e) {
                // A failure in the first parse leaves date null. A failure in the sentinel parse
                // keeps the parsed date, which is then formatted below.
                e.printStackTrace();
            }
        }
        if (text == null) {
            // An undated section (null date, or parsing failed) gets the capture-date label.
            text = date == null ? context.getString(R.string.text_section_capturedate) : formatter.format(date);
        }
        ((SectionViewHolder)holder).label.setText(text);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int data) {
        View view = LayoutInflater.from(this.context).inflate(this.layoutRes, group, false);
        SectionViewHolder holder = new SectionViewHolder(view);
        // The label is looked up once here, so bind only has to set its text.
        holder.label = view.findViewById(this.textId);
        return holder;
    }
}
