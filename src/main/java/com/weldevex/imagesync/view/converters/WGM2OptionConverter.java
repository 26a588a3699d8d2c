/*
 * Maps the string of an option setting to three drawable ids shown side by side. The left one
 * picks wide or narrow angle, the centre one SR on or off, and the right one the orientation of 0,
 * 90, 180 or 270. The string must equal a constant's value exactly; otherwise single lookups
 * return null and list lookups skip the setting. The three list methods test the same strings, so
 * on the same input they return lists of equal length whose positions correspond.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

/**
 * WGM2のオプション enum
 */
public enum WGM2OptionConverter {
    WIDE_ANGLE_ORIENTATION_0("WideAngle Orientation0", R.drawable.angle_wide, R.drawable.sr_off, R.drawable.angre_0),
    WIDE_ANGLE_ORIENTATION_90("WideAngle Orientation90", R.drawable.angle_wide, R.drawable.sr_off, R.drawable.angre_90),
    WIDE_ANGLE_ORIENTATION_180("WideAngle Orientation180", R.drawable.angle_wide, R.drawable.sr_off, R.drawable.angre_180),
    WIDE_ANGLE_ORIENTATION_270("WideAngle Orientation270", R.drawable.angle_wide, R.drawable.sr_off, R.drawable.angre_270),
    /**
     * Only narrow angle at orientation 0 and 180 has an SR variant. "NarrowAngle Orientation180
     * SR" gives angle_narrow, sr_on and angre_180, while the same string without SR gives sr_off
     * in the centre.
     */
    NARROW_ANGLE_ORIENTATION_0_SR("NarrowAngle Orientation0 SR", R.drawable.angle_narrow, R.drawable.sr_on, R.drawable.angre_0),
    NARROW_ANGLE_ORIENTATION_180_SR("NarrowAngle Orientation180 SR", R.drawable.angle_narrow, R.drawable.sr_on, R.drawable.angre_180),
    NARROW_ANGLE_ORIENTATION_0("NarrowAngle Orientation0", R.drawable.angle_narrow, R.drawable.sr_off, R.drawable.angre_0),
    NARROW_ANGLE_ORIENTATION_90("NarrowAngle Orientation90", R.drawable.angle_narrow, R.drawable.sr_off, R.drawable.angre_90),
    NARROW_ANGLE_ORIENTATION_180("NarrowAngle Orientation180", R.drawable.angle_narrow, R.drawable.sr_off, R.drawable.angre_180),
    NARROW_ANGLE_ORIENTATION_270("NarrowAngle Orientation270", R.drawable.angle_narrow, R.drawable.sr_off, R.drawable.angre_270);

    /**
     * The lookup key. All ten values are distinct, so each input matches at most one constant.
     */
    private String mValue;
    private int mLeftIconResourceId;
    private int mCenterIconResourceId;
    private int mRightIconResourceId;

    /**
     * コンストラクタ
     *
     * @param value
     * @param leftIconResourceId
     * @param centerIconResourceId
     * @param rightIconResourceId
     */
    WGM2OptionConverter(String value, int leftIconResourceId, int centerIconResourceId, int rightIconResourceId) {
        this.mValue = value;
        this.mLeftIconResourceId = leftIconResourceId;
        this.mCenterIconResourceId = centerIconResourceId;
        this.mRightIconResourceId = rightIconResourceId;
    }

    public static Integer getLeftIconResourceId(String value) {
        // Returns null for an unknown string. A null value throws NullPointerException at
        // value.equals.
        Integer leftIconResourceId = null;
        for (WGM2OptionConverter wgm2OptionConverter : WGM2OptionConverter.values()) {
            if (value.equals(wgm2OptionConverter.mValue)) {
                leftIconResourceId = wgm2OptionConverter.mLeftIconResourceId;
            }
        }
        return leftIconResourceId;
    }

    public static Integer getCenterIconResourceId(String value) {
        // Runs the same scan as getLeftIconResourceId but returns the SR drawable, which is sr_on
        // only for the two SR constants.
        Integer centerIconResourceId = null;
        for (WGM2OptionConverter wgm2OptionConverter : WGM2OptionConverter.values()) {
            if (value.equals(wgm2OptionConverter.mValue)) {
                centerIconResourceId = wgm2OptionConverter.mCenterIconResourceId;
            }
        }
        return centerIconResourceId;
    }

    public static Integer getRightIconResourceId(String value) {
        // Returns the orientation drawable. Wide and narrow constants at the same orientation
        // share it, so both Orientation90 strings give angre_90.
        Integer rightIconResourceId = null;
        for (WGM2OptionConverter wgm2OptionConverter : WGM2OptionConverter.values()) {
            if (value.equals(wgm2OptionConverter.mValue)) {
                rightIconResourceId = wgm2OptionConverter.mRightIconResourceId;
            }
        }
        return rightIconResourceId;
    }

    /**
     * WGM2設定値のIconResourceId一覧を取得する
     *
     * @param values
     * @return
     */
    public static List<Integer> getLeftIconResourceIdList(List<CaptureSetting> values) {
        List<Integer> result = new ArrayList();
        // Unmatched settings add nothing, so settings ["WideAngle Orientation90", "Unknown"] yield
        // a one-item list holding angle_wide.
        for (CaptureSetting value : values) {
            for (WGM2OptionConverter wgm2OptionConverter : WGM2OptionConverter.values()) {
                if (value.getValue().toString().equals(wgm2OptionConverter.mValue)) {
                    result.add(wgm2OptionConverter.mLeftIconResourceId);
                }
            }
        }
        return result;
    }

    public static List<Integer> getCenterIconResourceIdList(List<CaptureSetting> values) {
        List<Integer> result = new ArrayList();
        // Uses the same matching as the left list, so entry i here belongs to the same setting as
        // entry i there.
        for (CaptureSetting value : values) {
            for (WGM2OptionConverter wgm2OptionConverter : WGM2OptionConverter.values()) {
                if (value.getValue().toString().equals(wgm2OptionConverter.mValue)) {
                    result.add(wgm2OptionConverter.mCenterIconResourceId);
                }
            }
        }
        return result;
    }

    public static List<Integer> getRightIconResourceIdList(List<CaptureSetting> values) {
        List<Integer> result = new ArrayList();
        // An empty settings list gives an empty result, and each call builds a new list.
        for (CaptureSetting value : values) {
            for (WGM2OptionConverter wgm2OptionConverter : WGM2OptionConverter.values()) {
                if (value.getValue().toString().equals(wgm2OptionConverter.mValue)) {
                    result.add(wgm2OptionConverter.mRightIconResourceId);
                }
            }
        }
        return result;
    }
}
