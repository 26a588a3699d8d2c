/*
 * Builds a camera-settings strip with five slots, left, center-left, center, center-right and
 * right, plus a shared value picker (selectorContainer) that is shown or hidden below them. Each
 * bind method looks up the slot's views in the inflated layout and wraps them in a new
 * ParameterValueHolder. It then shows the item's current value, or a greyed fallback, and hands a
 * text, icon or seek-bar selector for that slot to selectorContainer. setEnabled forwards to
 * whichever holders exist, so a slot that has not been bound is skipped. applyLayoutMode and
 * resetSelector switch the picker between shown and hidden and keep layoutMode in step with that.
 */
package com.weldevex.imagesync.view.shooting;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import progress.ProgressCallback;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.shooting.parts.SettingValueSelectorView;

import ui.listeners.ActionClickListener;
import ui.listeners.ClickListener;
import ui.listeners.ParameterOptionClickListener;
import ui.listeners.ParameterValueHolder;
import ui.listeners.SeekBarStopListener;
import ui.listeners.SelectorTouchListener;
import ui.listeners.SettingSelector;

import setting.IconSettingItem;
import setting.SeekSettingItem;
import setting.SettingItem;
import setting.TextSettingItem;

import app.ui.CameraSettingAccess;

import java.util.ArrayList;
import java.util.List;

public class CaptureParameterView extends RelativeLayout {
    public static final int DEFAULT_VALUE = 0;

    public final Context context;
    /**
     * Mirrors the last value passed to setEnabled; it starts as true in the constructor.
     */
    public boolean enabled;

    /**
     * Since inflate is given this as root and attaches to it, the returned view is this object
     * itself, which is why the cast to RelativeLayout succeeds.
     */
    public final RelativeLayout rootView;
    public final View itemsLayout;

    public final SettingValueSelectorView selectorContainer;

    /**
     * One holder per slot, each created only by the matching bind method; it stays null until
     * then, which is why setEnabled checks each one.
     */
    public ParameterValueHolder leftItemAccessor;
    public ParameterValueHolder centerLeftItemAccessor;
    public ParameterValueHolder centerItemAccessor;
    public ParameterValueHolder centerRightItemAccessor;
    public ParameterValueHolder rightItemAccessor;

    /**
     * Starts at 6, is set to the caller's mode by applyLayoutMode and goes back to 6 in
     * resetSelector, so 6 goes with the hidden picker.
     */
    public int layoutMode = 6;

    public  CaptureParameterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.enabled = true;
        this.context = context;
        // Both findViewById lookups below depend on this inflation having already added the
        // layout's children.
        this.rootView =  (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.capture_parameter_view, this);

        selectorContainer = rootView.findViewById(R.id.setting_selector_container);
        itemsLayout = rootView.findViewById(R.id.setting_items_layout);
        selectorContainer.setOnTouchListener(new SelectorTouchListener());
    }

    /**
     * Does not call View.setEnabled; it only records the flag and passes it to each bound slot
     * holder.
     */
    @Override
    public void setEnabled(boolean enabled){
        this.enabled = enabled;
        if (this.leftItemAccessor != null){
            this.leftItemAccessor.setEnabledState(enabled);
        }
        if(this.centerLeftItemAccessor != null){
            this.centerLeftItemAccessor.setEnabledState(enabled);
        }

        if(this.centerItemAccessor != null){
            this.centerItemAccessor.setEnabledState(enabled);
        }

        if(this.centerRightItemAccessor != null){
            this.centerRightItemAccessor.setEnabledState(enabled);
        }

        if(this.rightItemAccessor != null){
            this.rightItemAccessor.setEnabledState(enabled);
        }


    }

    // CaptureParameter View の設定値選択画面の表示方法を変更します。
    public static void applyLayoutMode(CaptureParameterView view, int mode, int resId){
        // Static, so the caller passes the target view; the background, the mode and the picker's
        // visibility are changed together so they stay in agreement.
        view.itemsLayout.setBackgroundResource(resId);
        view.layoutMode = mode;
        view.selectorContainer.setVisibility(VISIBLE);
    }

    // CaptureParameter View の設定値選択画面を非表示にします。
    public final void resetSelector() {
        // Undoes applyLayoutMode in full: the default strip background, mode 6 and a hidden picker
        // (GONE, so it also stops taking layout space).
        itemsLayout.setBackgroundResource(R.drawable.bg_camera_setting_line_small);
        layoutMode = 6;
        selectorContainer.setVisibility(View.GONE);
    }

    // 有効/無効を設定します。
    public static void setChildrenEnabled(ViewGroup view, boolean enabled) {
        int size = view.getChildCount();

        for (int i = 0; i < size; i++) {
            View child = view.getChildAt(i);

            child.setEnabled(enabled);

            if (child instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) child, enabled);
            }
        }
    }

    /**
     * Always treats the item as a TextSettingItem; an item of another subclass fails the cast
     * below with ClassCastException.
     */
    public final void bindLeftItem(SettingItem item) {
        TextView title = rootView.findViewById(R.id.text_left_title);
        FrameLayout container = rootView.findViewById(R.id.left_setting_item_container);
        LinearLayout parameterTag = rootView.findViewById(R.id.parameter_shutterspeed);

        this.leftItemAccessor = new ParameterValueHolder(this, context, title, container, parameterTag);
        // The number passed here (0 for left up to 4 for right) tells the click listener which
        // slot was tapped.
        parameterTag.setOnClickListener(new ParameterOptionClickListener(this, 0));
        title.setText(item.title);

        // The shutter speed is always chosen from a text list.
        ArrayList<String> textValues = ((TextSettingItem) item).values;
        String leftValue;
        // Example: values ["1/60","1/125"] with index 1 shows "1/125"; with index 2 the stored
        // valueText is shown instead and the title turns grey.
        if (!textValues.isEmpty() && item.index < textValues.size()) {
            leftValue = textValues.get(item.index);
        } else {
            leftValue = item.valueText;
            title.setTextColor(Color.parseColor("#565656"));
            // The literal "Null" in valueText is shown as an empty string.
            if (leftValue.equals("Null")) leftValue = "";
        }
        this.leftItemAccessor.setTextValue(leftValue);
        // The value text is greyed only when the list is empty, not when the index was merely out
        // of range.
        if (textValues.isEmpty()) {
            this.leftItemAccessor.textValue.setTextColor(Color.parseColor("#565656"));
        }
        // The selector is built even from an empty list, so the picker's left position is always
        // replaced.
        selectorContainer.setLeftSelector(createTextSelector(leftItemAccessor, textValues, item.index, item.listener));
    }

    public final void bindCenterLeftItem(SettingItem item) {
        TextView title = rootView.findViewById(R.id.text_center_left_title);
        FrameLayout container = rootView.findViewById(R.id.center_left_setting_item_container);
        LinearLayout parameterTag = rootView.findViewById(R.id.parameter_fnumber);

        this.centerLeftItemAccessor = new ParameterValueHolder(this, context, title, container, parameterTag);
        parameterTag.setOnClickListener(new ParameterOptionClickListener(this, 1));
        title.setText(item.title);

        SettingSelector selector;
        // 0: text values, 1: icon values, 2: seek bar values
        switch (CameraSettingAccess.ordinal(item.type)) {
            case 0: {
                ArrayList<String> textValues = ((TextSettingItem) item).values;
                int index = item.index;

                String centerLeftItemValue;
                // An out-of-range index shows item.valueText instead, and the title is greyed.
                if (index < 0 || index >= textValues.size()) {
                    // 設定リストの要素数と表示している値のインデックスから値の取得に失敗した場合、Ｄ値を表示する
                    centerLeftItemValue = item.valueText;
                    title.setTextColor(Color.parseColor("#565656"));
                    // As in the left slot, a placeholder valueText ("Fnull" here) is blanked
                    // rather than shown.
                    if (centerLeftItemValue.equals("Fnull")) {
                        centerLeftItemValue = "";
                    }

                }else{
                    // 設定リストから値を取得できた場合
                    centerLeftItemValue = textValues.get(index);

                }

                this.centerLeftItemAccessor.setTextValue(centerLeftItemValue);

                List<String> listElem = ((TextSettingItem) item).values;
                // Same list as textValues; the value text is greyed only when the list is empty.
                if (listElem.isEmpty()) {
                   this.centerLeftItemAccessor.textValue.setTextColor(Color.parseColor("#565656"));
                }

                selector = createTextSelector(centerLeftItemAccessor, textValues, item.index, item.listener);
                selectorContainer.setCenterLeftSelector(selector);
                break;
            }
            case 1: {
                List<Integer> iconValues = ((IconSettingItem) item).values;

                // Unlike the text case, the index is not range checked, so it must be valid for
                // the icon list.
                int iconValue = iconValues.get(item.index);
                this.centerLeftItemAccessor.setImageValue(iconValue);
                selector = createIconSelector(centerLeftItemAccessor, iconValues, item.index, item.listener);
                selectorContainer.setCenterLeftSelector(selector);

                break;
            }
            case 2: {
                ArrayList<String> seekValues = ((SeekSettingItem) item).values;
                // With no seek values the slot shows an empty grey value and returns before any
                // selector is built, so the picker's center-left position keeps whatever it held
                // before.
                if (seekValues.isEmpty()) {
                    title.setTextColor(Color.parseColor("#565656"));

                    this.centerLeftItemAccessor.setTextValue("");
                    this.centerLeftItemAccessor.textValue.setTextColor(Color.parseColor("#565656"));
                    return;
                }
                String seekValue = seekValues.get(item.index);

                this.centerLeftItemAccessor.setTextValue(seekValue);

                // The first argument identifies which seek bar is built (2 here, 3 for center, 4
                // for center-right, 5 for right); createSeekBarSelector uses it to pick the
                // layout.
                SettingValueSeekBar choiceSelector = createSeekBarSelector(2, this.centerLeftItemAccessor, seekValues, item.index, item.listener);
                selectorContainer.setCenterLeftSelector(choiceSelector);
            }
            break;
        }
    }

    public final void bindCenterItem(SettingItem item){
        TextView title = rootView.findViewById(R.id.text_center_title);
        FrameLayout parameterContainer = rootView.findViewById(R.id.center_setting_item_container);
        LinearLayout parameterIsoTag = rootView.findViewById(R.id.parameter_iso);

        this.centerItemAccessor = new ParameterValueHolder(this, context, title, parameterContainer, parameterIsoTag);
        parameterIsoTag.setOnClickListener(new ParameterOptionClickListener(this, 2));
        title.setText(item.title);

        final SettingSelector selector;
        // 0: text values, 1: icon values, 2: seek bar values
        switch (CameraSettingAccess.ordinal(item.type)) {
            case 0:
                ArrayList<String> textValues = ((TextSettingItem) item).values;
                String centerValue;
                // Unlike the left slot, only emptiness is checked, so a non-empty list needs an
                // index inside its bounds.
                if (!textValues.isEmpty()) {
                    centerValue = textValues.get(item.index);
                } else {
                    centerValue = item.valueText;
                    title.setTextColor(Color.parseColor("#565656"));
                    // A valueText of "Null" is shown as an empty string.
                    if(centerValue.equals("Null")) centerValue = "";
                }
                this.centerItemAccessor.setTextValue(centerValue);
                List<String> listElem = ((TextSettingItem) item).values;
                if (listElem.isEmpty()) {
                   this.centerItemAccessor.textValue.setTextColor(Color.parseColor("#565656"));
                }
                selector = createTextSelector(centerItemAccessor, textValues, item.index, item.listener);
                selectorContainer.setCenterSelector(selector);
                break;
            case 1:
                List<Integer> iconValues = ((IconSettingItem) item).values;
                int value = iconValues.get(item.index);
                this.centerItemAccessor.setImageValue(value);
                selector = createIconSelector(centerItemAccessor, iconValues, item.index, item.listener);
                selectorContainer.setCenterSelector(selector);
                break;
            case 2:
                ArrayList<String> seekValues = ((SeekSettingItem) item).values;
                String centerItemValue = seekValues.get(item.index);
                this.centerItemAccessor.setTextValue(centerItemValue);
                SettingValueSeekBar choiceSelector = createSeekBarSelector(3, this.centerItemAccessor, seekValues, item.index, item.listener);
                selectorContainer.setCenterSelector(choiceSelector);
                break;
        }
    }

    public final void bindCenterRightItem(SettingItem item) {
        ImageView title = rootView.findViewById(R.id.image_center_right_title);
        FrameLayout container = rootView.findViewById(R.id.center_right_setting_item_container);
        LinearLayout parameterTag = rootView.findViewById(R.id.parameter_exposurecompensation);

        this.centerRightItemAccessor = new ParameterValueHolder(this, context, title, container, parameterTag);
        parameterTag.setOnClickListener(new ParameterOptionClickListener(this, 3));

        // This slot's title is an icon rather than text, so item.title is not used; the grey
        // variant replaces it in the empty seek case.
        title.setImageResource(R.drawable.ev_icon);

        final SettingSelector selector;
        // 0: text values, 1: icon values, 2: seek bar values
        switch (CameraSettingAccess.ordinal(item.type)) {
            case 0: {
                ArrayList<String> textValues = ((TextSettingItem) item).values;
                // No emptiness or range check in this case; the index must be valid.
                String item_text = textValues.get(item.index);
                this.centerRightItemAccessor.setTextValue(item_text);
                selector = createTextSelector(centerRightItemAccessor, textValues, item.index, item.listener);
                selectorContainer.setCenterRightSelector(selector);
                break;
            }
            case 1: {
                List<Integer> iconValues = ((IconSettingItem) item).values;
                int iconValue = iconValues.get(item.index);
                this.centerRightItemAccessor.setImageValue(iconValue);
                selector = createIconSelector(centerRightItemAccessor, iconValues, item.index, item.listener);
                selectorContainer.setCenterRightSelector(selector);
                break;
            }
            case 2:{
                ArrayList<String> seekValues = ((SeekSettingItem) item).values;
                // An empty seek list greys the icon and returns without setting a selector. The
                // "0.0" text is written only for a negative index; otherwise the value text is
                // left as it was.
                if (seekValues.isEmpty()) {
                    title.setImageResource(R.drawable.ev_icon_gray);

                    int value = item.index;
                    if (value < 0) {
                        this.centerRightItemAccessor.setTextValue("0.0");
                        this.centerRightItemAccessor.textValue.setTextColor(Color.parseColor("#565656"));
                    }
                    return;
                }

                String seekValue = seekValues.get(item.index);
                this.centerRightItemAccessor.setTextValue(seekValue);

                SettingValueSeekBar choiceSelector = createSeekBarSelector(4, this.centerRightItemAccessor, seekValues, item.index, item.listener);
                selectorContainer.setCenterRightSelector(choiceSelector);
                break;
            }
        }
    }


    /**
     * titleString is read only in the empty icon-list case; the other cases depend on item alone.
     */
    public final void bindRightItem(String titleString, SettingItem item){
        TextView title = rootView.findViewById(R.id.text_right_title);
        FrameLayout container = rootView.findViewById(R.id.right_setting_item_container);
        LinearLayout parameterTag = rootView.findViewById(R.id.parameter_whitebalance);


        this.rightItemAccessor = new ParameterValueHolder(this, context, title, container, parameterTag);
        parameterTag.setOnClickListener(new ParameterOptionClickListener(this, 4));
        title.setText(item.title);

        final SettingSelector selector;
        // 0: text values, 1: icon values, 2: seek bar values
        switch (CameraSettingAccess.ordinal(item.type)) {
            case 0: {
                ArrayList<String> textValues = ((TextSettingItem) item).values;

                String rightValue;

                if (!textValues.isEmpty()) {
                    // An empty text list shows a blank value but still builds an empty selector
                    // below.
                    rightValue = textValues.get(item.index);
                }else{
                    rightValue = "";
                }
                this.rightItemAccessor.setTextValue(rightValue);
                selector = createTextSelector(rightItemAccessor, textValues, item.index, item.listener);
                selectorContainer.setRightSelector(selector);

                break;
            }
            case 1: {
                List<Integer> iconValues = ((IconSettingItem) item).values;
                if (!iconValues.isEmpty()) {
                    int rightValue = iconValues.get(item.index);
                    this.rightItemAccessor.setImageValue(rightValue);
                    selector = createIconSelector(rightItemAccessor, iconValues, item.index, item.listener);
                    selectorContainer.setRightSelector(selector);
                } else {
                    // With no icons, a null title or one exact hard-coded title gets resource id
                    // 0; any other title gets the disabled auto icon. No selector is set in this
                    // branch.
                    int resourceId = titleString != null && !titleString.equals("PENTAX K-3 Mark III Monochrome") ? R.drawable.iconwb_auto_disable : 0;
                    this.rightItemAccessor.setImageValue(resourceId);
                }

                break;
            }
            case 2: {
                ArrayList<String> seekValues = ((SeekSettingItem) item).values;
                // No emptiness check here, so the index must be valid for the seek list.
                String rightValue = seekValues.get(item.index);

                this.rightItemAccessor.setTextValue(rightValue);
                SettingValueSeekBar choiceSelector = createSeekBarSelector(5, this.rightItemAccessor, seekValues, item.index, item.listener);
                selectorContainer.setRightSelector(choiceSelector);
            }
            break;
        }

    }
    /**
     * Adds one TextView per value in list order, so a child's position in itemContainer equals its
     * index in viewList, which setup and the stop listener depend on.
     */
    public final SettingSelector createTextSelector(ParameterValueHolder cameraObj, ArrayList<String> viewList, int currentValue, final ProgressCallback eventListener) {

        SettingSelector selectorFrame = new SettingSelector(context);

        for (final String str : viewList) {
            // Inflated with attachToRoot false so the layout params come from itemContainer
            // without attaching; the explicit addView then fixes the order.
            TextView textView = (TextView) LayoutInflater.from(selectorFrame.context).inflate(R.layout.setting_value_text_view, selectorFrame.itemContainer, false);
            textView.setText(str);
            textView.setTextColor(ContextCompat.getColorStateList(selectorFrame.context, R.color.selector_capture_parameter_text_color));

            selectorFrame.itemContainer.addView(textView);

        }
        // Passes the item count and the starting index so the frame can show the current value
        // when it opens.
        selectorFrame.setup(viewList.size(), currentValue);
        // The listener receives the callback, the number 3 for text selectors (the icon selector
        // passes 4), the slot's holder and the same list, so a stopped position can be mapped back
        // to a value.
        selectorFrame.setOnStoppedListPositionListener(new androidx.transition.a_2(eventListener, 3, cameraObj, viewList));

        return selectorFrame;
    }

    public final SettingSelector createIconSelector(ParameterValueHolder cameraObj, List<Integer> viewList, int currentValue, final ProgressCallback eventListener) {
        new ArrayList<>();

        SettingSelector selectorFrame = new SettingSelector(context);

        // Each entry is used directly as a drawable resource id; as with text, child order equals
        // list index.
        for (final int i : viewList) {
            ImageView imageView = (ImageView) LayoutInflater.from(selectorFrame.context).inflate(R.layout.setting_value_icon_view, selectorFrame.itemContainer, false);
            imageView.setImageResource(i);
            selectorFrame.itemContainer.addView(imageView);
        }


        selectorFrame.setup(viewList.size(), currentValue);
        selectorFrame.setOnStoppedListPositionListener(new androidx.transition.a_2(eventListener, 4, cameraObj, viewList));

        return selectorFrame;
    }

    /**
     * Returns a SettingValueSeekBar whose bar steps line up with list indices: progress 0 is
     * viewList.get(0) and maxProgress is the last index.
     */
    public final SettingValueSeekBar createSeekBarSelector(int type, ParameterValueHolder cameraObj, ArrayList<String> viewList, int currentValue, final ProgressCallback eventListener) {

        int viewId;
        // When CameraSettingAccess.ordinal maps the type to 1 the zoom layout is used; any other
        // result uses the exposure layout, and every later lookup branches on that choice.
        if(CameraSettingAccess.ordinal(type) != 1){
            viewId = R.layout.setting_value_seek_bar;
        }else{
            viewId = R.layout.setting_value_zoom_level_seek_bar;
        }


        // Example: 13 values give maxProgress 12, so the bar runs from 0 to 12, one step per
        // value.
        final int maxProgress = viewList.size() -1;
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarStopListener(eventListener, cameraObj, viewList);

        SettingValueSeekBar dialog = new SettingValueSeekBar(context);
        // With a non-null root and no attach flag, inflate attaches and returns the root, so test
        // is the same object as dialog.
        SettingValueSeekBar test = (SettingValueSeekBar) LayoutInflater.from(context).inflate(viewId, dialog);

        SeekBar sb;
        if (viewId == R.layout.setting_value_seek_bar) {
            sb = test.findViewById(R.id.exposure_seekbar);
        }else{
            sb = test.findViewById(R.id.zoom_seekbar);
        }


        sb.setMax(maxProgress);
        // currentValue is taken as a list index; the bar's range runs from 0 to maxProgress.
        sb.setProgress(currentValue);
        sb.setOnSeekBarChangeListener(seekBarListener);
        // Stored before getSeekBar is read further down.
        dialog.seekBar = sb;

        ImageView scaleImg;
        if (viewId == R.layout.setting_value_seek_bar) {
            scaleImg = test.findViewById(R.id.exposure_scale);
        }else{
            scaleImg = test.findViewById(R.id.zoom_scale);
        }


        if (viewId == R.layout.setting_value_seek_bar) {
            // The scale image is chosen by the last index: 8 (9 values), 12 (13 values), 20 (21
            // values) and 30 (31 values) each have their own background; any other count falls
            // back to the 8-step one.
            switch (maxProgress) {
                case 8:
                    scaleImg.setBackgroundResource(R.drawable.exposure_bg2_2);
                    break;
                case 12:
                    scaleImg.setBackgroundResource(R.drawable.exposure_bg2_3);
                    break;
                case 20:
                    scaleImg.setBackgroundResource(R.drawable.exposure_bg5_2);
                    break;
                case 30:
                    scaleImg.setBackgroundResource(R.drawable.exposure_bg5_3);
                    break;
                default:
                    scaleImg.setBackgroundResource(R.drawable.exposure_bg2_2);
            }
        }else{
            // The zoom layout always uses the same scale image, whatever the number of values.
            scaleImg.setBackgroundResource(R.drawable.zoombar);
        }


        SeekBar target = dialog.getSeekBar();
        // The plus listener receives maxProgress as the upper bound; the minus listener gets no
        // bound argument.
        ClickListener addListener = new ClickListener(eventListener, target, maxProgress);
        ActionClickListener subListener = new ActionClickListener(eventListener, target);

        // The plus and minus buttons found here are those of the same copy that holds the seek
        // bar and scale image set up above.

        if(viewId == R.layout.setting_value_seek_bar){
            test.findViewById(R.id.exposure_scale_bright).setOnClickListener(addListener);
            test.findViewById(R.id.exposure_scale_dark).setOnClickListener(subListener);
        }else{
            test.findViewById(R.id.zoom_scale_tele).setOnClickListener(addListener);
            test.findViewById(R.id.zoom_scale_wide).setOnClickListener(subListener);
        }

        return dialog;
    }




    /**
     * Each getter returns null until the matching bind method has run.
     */
    public ParameterValueHolder getLeftItemAccessor() {
        return leftItemAccessor;
    }
    public ParameterValueHolder getCenterLeftItemAccessor() {
        return centerLeftItemAccessor;
    }
    public ParameterValueHolder getCenterItemAccessor(){
        return centerItemAccessor;
    }
    public ParameterValueHolder getCenterRightItemAccessor(){ return centerRightItemAccessor; }
    public ParameterValueHolder getRightItemAccessor() {
        return rightItemAccessor;
    }
    /**
     * Returns the shared picker that holds the selectors set by the bind methods.
     */
    public SettingValueSelectorView getSelectorContainer(){return selectorContainer;}
}
