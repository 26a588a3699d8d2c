/*
 * Shows one labelled value as a vertical column, with a title on top and either an image or a line
 * of text below it. The setParameter overloads build both views and fill them in one call.
 * setImageView and setTextView build and append the views and keep the new value view in a field,
 * so setImageValue or setTextValue can change the value later. Each constructor ends in initView,
 * which makes the column vertical with zero width and weight 1, so sibling containers in a
 * horizontal LinearLayout parent share the width equally.
 */
package com.weldevex.imagesync.view.shooting.container;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldevex.imagesync.R;

/**
 * <pre>
 * 露出条を表示するコンテナ
 * </pre>
 */
public class ParameterContainer extends LinearLayout {

    /**
     * Title and value get equal weight, so any height left in the column after their own sizes is
     * split half and half; for example, 40 px left over gives each view 20 px more.
     */
    private static final int TITLE_WEIGHT = 1;      // タイトルのウェイト
    private static final int VALUE_WEIGHT = 1;      // 値のウェイト

    private ImageView imageView;                    // イメージビュー
    private TextView textView;                      // テキストビュー
    private TextView titleView;                     // タイトルビュー

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public ParameterContainer(Context context) {
        super(context);

        initView();
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param attrs   アトリビュートセット
     */
    public ParameterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * コンストラクタ
     *
     * @param context  コンテキスト
     * @param attrs    アトリビュートセット
     * @param defStyle デフォルトスタイル
     */
    public ParameterContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    /**
     * ビューの初期化
     */
    private void initView() {

        // 縦方向
        setOrientation(VERTICAL);

        // レイアウト
        setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

    }

    /**
     * パラメータのタイトルを設定する
     *
     * @param context コンテキスト
     */
    private TextView getParameterTitle(Context context, int stringId) {

        TextView titleView = new TextView(context);

        // The title text is a string resource ID. Its size is given in pixels from a dimension
        // resource, so it is not scaled again, and font padding is dropped so the title sits close
        // to the value.
        titleView.setText(stringId);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.capture_parameter_title_text_size));
        titleView.setGravity(Gravity.CENTER);
        titleView.setIncludeFontPadding(false);

        return titleView;
    }

    /**
     * イメージ画像を設定する
     */
    public void setParameter(Context context, int stringId, int resourceId) {

        ImageView imageView = setImageView(context, stringId);

        imageView.setImageResource(resourceId);

    }

    /**
     * テキスト値を設定する
     */
    public void setParameter(Context context, int stringId, String text) {

        TextView textView = setTextView(context, stringId);

        textView.setText(text);

    }

    /**
     * 画像ビューを設定する
     */
    public ImageView setImageView(Context context, int stringId) {

        // タイトルを設定する
        titleView = getParameterTitle(context, stringId);

        // 画像ビューを設定する
        imageView = new ImageView(context);
        // Padding is applied to the bottom only, leaving a gap under the image; FIT_CENTER then
        // scales the image to fit the padded area and keeps its aspect ratio.
        int padding = getResources().getDimensionPixelSize(R.dimen.thumb_check_margin_left);
        imageView.setPadding(0, 0, 0, padding);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setCropToPadding(false);

        // 追加する
        addView(titleView);
        // Views must be added before their layout params are read, because addView gives a view
        // without params default LinearLayout params, which makes the casts below valid. Each call
        // appends another title and value pair.
        addView(imageView);

        // レイアウトのパラメータを設定する
        LayoutParams titleLayoutParams = (LayoutParams) titleView.getLayoutParams();
        titleLayoutParams.weight = TITLE_WEIGHT;
        titleView.setLayoutParams(titleLayoutParams);

        // レイアウトのパラメータを設定する
        LayoutParams imageLayoutParams = (LayoutParams) imageView.getLayoutParams();
        // The image gets a fixed height and width from dimension resources and is centred
        // horizontally in the column.
        imageLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.capture_date_padding_horizontal);
        imageLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.recording_timer_text_size);
        imageLayoutParams.weight = VALUE_WEIGHT;
        imageLayoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageLayoutParams);

        return imageView;
    }

    /**
     * テキストビューを設定する
     */
    public TextView setTextView(Context context, int stringId) {

        // タイトルを設定する
        titleView = getParameterTitle(context, stringId);

        // テキストビューを設定する
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.capture_parameter_value_text_size));
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        // The text sits at the top of its area, so any extra height from the weight falls below
        // it, just under the title.
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        textView.setIncludeFontPadding(false);

        // 追加する
        addView(titleView);
        addView(textView);

        // レイアウトのパラメータを設定する
        LayoutParams titleLayoutParams = (LayoutParams) titleView.getLayoutParams();
        titleLayoutParams.weight = TITLE_WEIGHT;
        titleView.setLayoutParams(titleLayoutParams);

        // レイアウトのパラメータを設定する
        LayoutParams textLayoutParams = (LayoutParams) textView.getLayoutParams();
        textLayoutParams.weight = VALUE_WEIGHT;
        textLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.capture_date_padding_horizontal);
        textView.setLayoutParams(textLayoutParams);

        return textView;
    }

    /**
     * テキスト値の設定
     */
    public void setTextValue(String value) {
        // setTextView must have run first; this updates only the most recently built text view.
        textView.setText(value);
    }

    /**
     * 画像値を設定する
     */
    public void setImageValue(int resourceId) {
        // setImageView must have run first; this updates only the most recently built image view.
        imageView.setImageResource(resourceId);
    }

}
