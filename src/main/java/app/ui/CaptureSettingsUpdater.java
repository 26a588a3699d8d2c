/*
 * Pushes one snapshot of capture settings (zoom, shutter speed, aperture, exposure program, ISO,
 * exposure compensation, white balance) into the shooting screen's parameter bar and selectors,
 * and records it on the activity as the new current state. For each setting, run compares the new
 * object with the one held on the activity. Only when the value or its list of available settings
 * differs does it rewrite label text, colors and the selected selector position, then store the
 * new object back on the activity. One model label takes a zoom path and every other model takes
 * the shutter and aperture path, while ISO, exposure compensation and white balance are handled
 * for all models. If any available-settings list changed, setupCaptureParameters runs once at the
 * end, and because run touches Android views it must execute on the thread that owns them.
 */
package app.ui;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureCompensation;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.FNumber;
import com.velralio.camera.sdk.wireless.api.setting.capture.ISO;
import com.velralio.camera.sdk.wireless.api.setting.capture.ShutterSpeed;
import com.velralio.camera.sdk.wireless.api.setting.capture.WhiteBalance;
import com.velralio.camera.sdk.wireless.api.setting.capture.ZoomLevel;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;
import com.weldevex.imagesync.view.shooting.parts.SettingValueSelectorView;

import app.shooting.SettingValueMapper;
import ui.listeners.ParameterValueHolder;
import ui.listeners.SettingSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 缩放、快门速度、光圈、曝光程序、ISO、曝光补偿、白平衡变化时更新界面布局
 */
public final class CaptureSettingsUpdater implements Runnable {
    /**
     * Supplies the activity whose views and stored settings run reads and overwrites.
     */
    public final CameraStatusPoller shootingHost;
    /**
     * Read only on the zoom path, when the activity's model label matches the single label checked
     * in run.
     */
    public final ZoomLevel zoomLevel;
    /**
     * Shutter speed and aperture are read only on the non-zoom path.
     */
    public final ShutterSpeed shutterSpeed;
    public final FNumber fNumber;
    /**
     * Never shown itself; it only decides which label table formats the shutter value, because the
     * two bulb programs use the bulb-timer strings.
     */
    public final ExposureProgram exposureProgram;
    /**
     * ISO, exposure compensation and white balance are processed for every model, so these three
     * fields and the host are always dereferenced by run.
     */
    public final ISO iso;
    public final ExposureCompensation exposureCompensation;
    public final WhiteBalance whiteBalance;

    /**
     * Holds the new settings without checking them, so each object run dereferences on the path it
     * takes must be non-null.
     */
    public CaptureSettingsUpdater(CameraStatusPoller host,
                                  ZoomLevel zoom, ShutterSpeed shutter, FNumber f,
                                  ExposureProgram program, ISO iso,
                                  ExposureCompensation ev, WhiteBalance wb) {
        this.shootingHost = host;
        this.zoomLevel = zoom;
        this.shutterSpeed = shutter;
        this.fNumber = f;
        this.exposureProgram = program;
        this.iso = iso;
        this.exposureCompensation = ev;
        this.whiteBalance = wb;
    }

    @Override
    public final void run() {
        // The activity fields read here are the previous state, and each branch below compares
        // against them before overwriting them.
        ShootingActivity activity = this.shootingHost.activity;
        CameraModel model = CameraModel.fromLabel(activity.cameraModel);
        // An unknown label gives -1, which matches no case label in the model switches below, so
        // it always takes their default branch (reversed ordering, no icon swap).
        int modelOrdinal = model == null ? -1 : model.ordinal();
        // One selector container serves all sections, and each section moves its own slot (left,
        // center-left, center, center-right, right).
        SettingValueSelectorView selectorView = activity.captureParameterView.getSelectorContainer();
        // Set when any available-settings list differs from the stored one, meaning the selector
        // contents must be rebuilt rather than just repositioned; the decision is deferred to the
        // end so the rebuild happens at most once per run.
        boolean selectorUpdated = false;

        // ===== 缩放/快门/光圈 =====
        if (activity.cameraModel.equals("G900 SE")) {
            ZoomLevel newLevel = this.zoomLevel;
            List<CaptureSetting> availableZoom = newLevel.getAvailableSettings();
            // Lists are compared with List.equals here, so the same settings in a different order
            // count as a change.
            if (!newLevel.equals(activity.zoomLevel) ||
                    !availableZoom.equals(activity.zoomLevel.getAvailableSettings())) {

                // Plain assignment is enough because this is the first writer of the flag in run.
                selectorUpdated = !availableZoom.equals(activity.zoomLevel.getAvailableSettings());
                // Stored before the views are updated, so the next run compares against this
                // object even if a later step throws.
                activity.zoomLevel = newLevel;

                String currentZoomStr = newLevel.getValue().toString();
                Integer valueResId = null;
                // Scans every candidate and keeps the last one whose label equals the current
                // value string, since there is no break; with no match the resource id stays null.
                for (int zoomValue : CameraSettingAccess.valuesUpTo(9)) {
                    if (currentZoomStr.equals(SettingValueMapper.zoomLabel(zoomValue))) {
                        switch (zoomValue) {
                            case 1: valueResId = R.string.zoommagnification_1_0x; break;
                            case 2: valueResId = R.string.zoommagnification_1_2x; break;
                            case 3: valueResId = R.string.zoommagnification_1_5x; break;
                            case 4: valueResId = R.string.zoommagnification_1_8x; break;
                            case 5: valueResId = R.string.zoommagnification_2_2x; break;
                            case 6: valueResId = R.string.zoommagnification_2_7x; break;
                            case 7: valueResId = R.string.zoommagnification_3_3x; break;
                            case 8: valueResId = R.string.zoommagnification_4_1x; break;
                            case 9: valueResId = R.string.zoommagnification_5_0x; break;
                            // A matching candidate outside 1..9 ends in a NullPointerException
                            // from throw null.
                            default: throw null;
                        }
                    }
                }

                // An unmatched zoom value shows an empty label instead of failing.
                String zoomText = valueResId == null ? "" : activity.getString(valueResId);
                activity.captureParameterView.getCenterLeftItemAccessor().updateText(zoomText);

                // An empty zoom list means the control is unavailable: both texts take the fixed
                // non-white color and the value text loses its click listener.
                if (availableZoom.isEmpty()) {
                    activity.captureParameterView.getCenterLeftItemAccessor().titleView.setTextColor(Color.parseColor("#565656"));
                    activity.captureParameterView.getCenterLeftItemAccessor().textValue.setTextColor(Color.parseColor("#565656"));
                    activity.captureParameterView.getCenterLeftItemAccessor().textValue.setOnClickListener(null);
                } else {
                    // The seek position is the index of the current level in the available list,
                    // -1 if absent; the list is not reversed on this path.
                    int zoomIdx = availableZoom.indexOf(newLevel);
                    activity.captureParameterView.getCenterLeftItemAccessor().titleView.setTextColor(Color.WHITE);
                    activity.captureParameterView.getCenterLeftItemAccessor().textValue.setTextColor(Color.WHITE);
                    selectorView.setCenterLeftSeekPosition(zoomIdx);
                }
            }
        } else {
            ShutterSpeed newShutter = this.shutterSpeed;
            // Colors are refreshed on every run, even when the value has not changed, because the
            // enabled look depends only on whether the list is empty.
            if (newShutter.getAvailableSettings().isEmpty()) {
                activity.captureParameterView.getLeftItemAccessor().titleView.setTextColor(Color.parseColor("#565656"));
                activity.captureParameterView.getLeftItemAccessor().textValue.setTextColor(Color.parseColor("#565656"));
            } else {
                activity.captureParameterView.getLeftItemAccessor().titleView.setTextColor(Color.WHITE);
                activity.captureParameterView.getLeftItemAccessor().textValue.setTextColor(Color.WHITE);
            }

            FNumber newF = this.fNumber;
            if (newF.getAvailableSettings().isEmpty()) {
                activity.captureParameterView.getCenterLeftItemAccessor().titleView.setTextColor(Color.parseColor("#565656"));
                activity.captureParameterView.getCenterLeftItemAccessor().textValue.setTextColor(Color.parseColor("#565656"));
            } else {
                activity.captureParameterView.getCenterLeftItemAccessor().titleView.setTextColor(Color.WHITE);
                activity.captureParameterView.getCenterLeftItemAccessor().textValue.setTextColor(Color.WHITE);
            }

            // Shutter, aperture and exposure-compensation lists are compared as sets, so
            // reordering alone does not count as a change, unlike zoom, ISO and white balance.
            Set<CaptureSetting> newShutterSet = new HashSet<>(newShutter.getAvailableSettings());
            Set<CaptureSetting> oldShutterSet = new HashSet<>(activity.shutterSpeed.getAvailableSettings());

            if (!newShutter.equals(activity.shutterSpeed) || !newShutterSet.equals(oldShutterSet)) {
                // First writer of the flag on this path; the later sections only ever set it to
                // true.
                selectorUpdated = !newShutterSet.equals(oldShutterSet);
                activity.shutterSpeed = newShutter;

                String shutterText = "";
                // A null value leaves the shutter label empty.
                if (newShutter.getValue() != null) {
                    ExposureProgram currentProgram = this.exposureProgram;
                    // Both bulb programs format the value with the bulb-timer table; every other
                    // program uses the shutter-speed table.
                    if (currentProgram.equals(ExposureProgram.BULB) ||
                            currentProgram.equals(ExposureProgram.BULB_TIMER)) {
                        shutterText = activity.getString(SettingValueMapper.bulbTimerStringId(newShutter.getValue().toString()).intValue());
                    } else {
                        shutterText = activity.getString(SettingValueMapper.shutterSpeedStringId(newShutter.getValue().toString()).intValue());
                    }
                }
                activity.captureParameterView.getLeftItemAccessor().updateText(shutterText);

                // The element container is passed along so the selector can position itself inside
                // its own layout.
                LinearLayout shutterContainer = ((SettingSelector) selectorView.getLeftSelector()).getElementContainerLayout();
                List<CaptureSetting> shutterList = newShutter.getAvailableSettings();
                ArrayList<CaptureSetting> reversed = new ArrayList<>();
                if (!shutterList.isEmpty()) {
                    int idx;
                    // 这些机型的选择器顺序与列表相同，其余机型为倒序
                    switch (modelOrdinal) {
                        case 3:
                        case 4:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            // These models keep the list order, so the selector position is the
                            // plain list index.
                            idx = shutterList.indexOf(newShutter);
                            break;
                        default:
                            for (int i = shutterList.size() - 1; i >= 0; i--) {
                                reversed.add(shutterList.get(i));
                            }
                            // If the current setting is not in the list, indexOf returns -1 and
                            // that value is passed on as is.
                            idx = reversed.indexOf(newShutter);
                            break;
                    }
                    ((SettingSelector) selectorView.getLeftSelector()).setSelectedPosition(idx, shutterContainer);
                }
            }

            Set<CaptureSetting> newFSet = new HashSet<>(newF.getAvailableSettings());
            Set<CaptureSetting> oldFSet = new HashSet<>(activity.fNumber.getAvailableSettings());

            if (!newF.equals(activity.fNumber) || !newFSet.equals(oldFSet)) {
                // Only sets the flag and never clears it, so an earlier shutter-list change is
                // kept.
                if (!newFSet.equals(oldFSet)) {
                    selectorUpdated = true;
                }
                activity.fNumber = newF;

                String fText = "";
                if (newF.getValue() != null) {
                    String fStr = newF.getValue().toString();
                    Integer fNumberResId = null;
                    // Same last-match scan as zoom, over candidates up to 66, and fNumberStringId
                    // turns the matched candidate into a string resource.
                    for (int fVal : CameraSettingAccess.valuesUpTo(66)) {
                        if (fStr.equals(androidx.fragment.app.e.p(fVal))) {
                            fNumberResId = fNumberStringId(fVal);
                        }
                    }
                    fText = activity.getString(fNumberResId.intValue());
                }

                // The prefix is added only to a non-empty label, so a null aperture value shows an
                // empty text rather than a bare "F".
                activity.captureParameterView.getCenterLeftItemAccessor().updateText(fText.equals("") ? "" : "F" + fText);

                LinearLayout fContainer = ((SettingSelector) selectorView.getCenterLeftSelector()).getElementContainerLayout();
                List<CaptureSetting> fList = newF.getAvailableSettings();
                if (!fList.isEmpty()) {
                    int fIdx;
                    // Only this label reverses the aperture order; Collections.reverse works in
                    // place on the list returned by getAvailableSettings before the index is
                    // taken.
                    if (activity.cameraModel.equals("PENTAX K-3 Mark III") &&
                            !activity.cameraModel.equals("PENTAX K-3 Mark III Monochrome")) {
                        Collections.reverse(fList);
                        fIdx = fList.indexOf(newF);
                    } else {
                        fIdx = fList.indexOf(newF);
                    }
                    ((SettingSelector) selectorView.getCenterLeftSelector()).setSelectedPosition(fIdx, fContainer);
                }
            }
        }

        // ===== ISO =====
        ISO newIso = this.iso;
        // As with shutter and aperture, the enabled colors are refreshed on every run from the
        // emptiness of the list.
        if (newIso.getAvailableSettings().isEmpty()) {
            activity.captureParameterView.getCenterItemAccessor().titleView.setTextColor(Color.parseColor("#565656"));
            activity.captureParameterView.getCenterItemAccessor().textValue.setTextColor(Color.parseColor("#565656"));
        } else {
            activity.captureParameterView.getCenterItemAccessor().titleView.setTextColor(Color.WHITE);
            activity.captureParameterView.getCenterItemAccessor().textValue.setTextColor(Color.WHITE);
        }

        // The pending flag on the activity forces a refresh even when value and list are
        // unchanged, and it is cleared just below, so one forced refresh is consumed per request.
        if (!newIso.equals(activity.iso) || activity.isoRefreshPending ||
                !newIso.getAvailableSettings().equals(activity.iso.getAvailableSettings())) {

            if (!newIso.getAvailableSettings().equals(activity.iso.getAvailableSettings())) {
                selectorUpdated = true;
            }
            activity.isoRefreshPending = false;
            activity.iso = newIso;

            String isoText = "";
            if (newIso.getValue() != null) {
                String isoStr = newIso.getValue().toString();
                Integer isoResId = null;
                // Last-match scan over candidates up to 60, with isoStringId giving the resource
                // for the matched candidate.
                for (int isoVal : CameraSettingAccess.valuesUpTo(60)) {
                    if (isoStr.equals(SettingValueMapper.isoLabel(isoVal))) {
                        isoResId = isoStringId(isoVal);
                    }
                }
                isoText = activity.getString(isoResId.intValue());
            }
            activity.captureParameterView.getCenterItemAccessor().updateText(isoText);

            LinearLayout isoContainer = ((SettingSelector) selectorView.getCenterSelector()).getElementContainerLayout();
            List<CaptureSetting> isoList = newIso.getAvailableSettings();
            if (!isoList.isEmpty()) {
                // ISO uses the list order for every model, with no reversal.
                int isoIdx = isoList.indexOf(newIso);
                ((SettingSelector) selectorView.getCenterSelector()).setSelectedPosition(isoIdx, isoContainer);
            }
        }

        // ===== 曝光补偿 =====
        ExposureCompensation newEv = this.exposureCompensation;
        Set<CaptureSetting> newEvSet = new HashSet<>(newEv.getAvailableSettings());
        Set<CaptureSetting> oldEvSet = new HashSet<>(activity.exposureCompensation.getAvailableSettings());

        // Exposure compensation updates only on a change of value or of the set of available
        // values.
        if (!newEv.equals(activity.exposureCompensation) || !newEvSet.equals(oldEvSet)) {
            List<CaptureSetting> evList = newEv.getAvailableSettings();
            if (!newEvSet.equals(oldEvSet)) {
                selectorUpdated = true;
            }
            activity.exposureCompensation = newEv;

            String evText = "";
            if (newEv.getValue() != null) {
                String evStr = newEv.getValue().toString();
                // Zero means no candidate matched, and in that case the label stays empty instead
                // of calling getString.
                int evResId = 0;
                // Last-match scan over candidates up to 42, resolved through exposureStringId.
                for (int evVal : CameraSettingAccess.valuesUpTo(42)) {
                    if (evStr.equals(androidx.fragment.app.e.o(evVal))) {
                        evResId = exposureStringId(evVal);
                    }
                }
                if (evResId != 0) {
                    evText = activity.getString(evResId);
                }
            }

            activity.captureParameterView.getCenterRightItemAccessor().updateText(evText);

            // An empty list swaps to the grey icon, applies the fixed non-white text color and
            // removes the click listener; the other branch resets the icon and color but does not
            // set a listener.
            if (evList.isEmpty()) {
                activity.captureParameterView.getCenterRightItemAccessor().iconView.setImageResource(R.drawable.ev_icon_gray);
                activity.captureParameterView.getCenterRightItemAccessor().textValue.setTextColor(Color.parseColor("#565656"));
                activity.captureParameterView.getCenterRightItemAccessor().textValue.setOnClickListener(null);
            } else {
                int evIdx;
                // 这些机型的选择器顺序与列表相同，其余机型为倒序
                switch (modelOrdinal) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        evIdx = evList.indexOf(newEv);
                        break;
                    default:
                        ArrayList<CaptureSetting> rev = new ArrayList<>();
                        for (int i = evList.size() - 1; i >= 0; i--) {
                            rev.add(evList.get(i));
                        }
                        evIdx = rev.indexOf(newEv);
                        break;
                }
                activity.captureParameterView.getCenterRightItemAccessor().iconView.setImageResource(R.drawable.ev_icon);
                activity.captureParameterView.getCenterRightItemAccessor().textValue.setTextColor(Color.WHITE);
                // With 9 values and the current one at list index 2, the default branch yields
                // position 6.
                selectorView.setCenterRightSeekPosition(evIdx);
            }
        }

        // ===== 白平衡 =====
        WhiteBalance currentWb = activity.whiteBalance;
        WhiteBalance newWb = this.whiteBalance;
        // Compared as ordered lists, like zoom and ISO.
        if (!newWb.equals(currentWb) || !newWb.getAvailableSettings().equals(activity.whiteBalance.getAvailableSettings())) {
            if (!newWb.getAvailableSettings().equals(activity.whiteBalance.getAvailableSettings())) {
                selectorUpdated = true;
            }
            activity.whiteBalance = newWb;

            // Unlike the other sections, the enabled look here is updated only when value or list
            // changed, and the image is disabled instead of recolored.
            if (newWb.getAvailableSettings().isEmpty()) {
                activity.captureParameterView.getRightItemAccessor().titleView.setTextColor(Color.parseColor("#565656"));
                activity.captureParameterView.getRightItemAccessor().imageValue.setEnabled(false);
            } else {
                activity.captureParameterView.getRightItemAccessor().titleView.setTextColor(Color.WHITE);
                activity.captureParameterView.getRightItemAccessor().imageValue.setEnabled(true);
            }

            int wbIconResId = 0;
            if (newWb.getValue() != null) {
                String wbStr = newWb.getValue().toString();
                Integer matchedIcon = null;
                // Last-match scan over candidates up to 26, mapping the matched candidate to an
                // icon through the shared mapper.
                for (int wbVal : CameraSettingAccess.valuesUpTo(26)) {
                    if (wbStr.equals(SettingValueMapper.whiteBalanceLabel(wbVal))) {
                        matchedIcon = SettingValueMapper.whiteBalanceIconId(wbVal);
                    }
                }
                // Unboxed into the int icon id; the icon swap below compares against it.
                wbIconResId = matchedIcon;

                // 特定相机的 M1 / Color1 图标替换
                switch (modelOrdinal) {
                    case 0:
                    case 6:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        if (wbIconResId == R.drawable.selector_white_balance_icon_manual1) {
                            wbIconResId = R.drawable.selector_white_balance_icon_manual;
                        } else if (wbIconResId == R.drawable.selector_white_balance_icon_color_temperature1) {
                            wbIconResId = R.drawable.selector_white_balance_icon_color_temperature;
                        }
                        break;
                    default:
                        break;
                }
            }

            ParameterValueHolder wbAccessor = activity.captureParameterView.getRightItemAccessor();
            // Zero here means the value was null, so the auto white-balance icon is shown as the
            // fallback.
            if (wbIconResId == 0) wbIconResId = R.drawable.iconwb_auto_white;
            wbAccessor.imageValue.setImageResource(wbIconResId);

            // The right selector may be absent, so its position is set only when it exists, while
            // the icon above is always updated.
            if (selectorView.getRightSelector() != null) {
                LinearLayout wbContainer = ((SettingSelector) selectorView.getRightSelector()).getElementContainerLayout();
                List<CaptureSetting> wbList = newWb.getAvailableSettings();
                if (!wbList.isEmpty()) {
                    int wbIdx = wbList.indexOf(newWb);
                    ((SettingSelector) selectorView.getRightSelector()).setSelectedPosition(wbIdx, wbContainer);
                }
            }
        }

        // Rebuilds the selectors only once, after every section has stored its new settings on the
        // activity, so the rebuild reads the complete new state.
        if (selectorUpdated) {
            activity.setupCaptureParameters();
        }
    }

    /**
     * Maps a candidate index 1..66 found by the aperture scan to its string resource, following
     * the order of the candidates; any other index throws NullPointerException via throw null.
     */
    public static int fNumberStringId(int fVal) {
        switch (fVal) {
            case 1: return R.string.fnumber_null;
            case 2: return R.string.fnumber_1_2;
            case 3: return R.string.fnumber_7_10;
            case 4: return R.string.fnumber_4_5;
            case 5: return R.string.fnumber_9_10;
            case 6: return R.string.fnumber_1;
            case 7: return R.string.fnumber_11_10;
            case 8: return R.string.fnumber_6_5;
            case 9: return R.string.fnumber_13_10;
            case 10: return R.string.fnumber_7_5;
            case 11: return R.string.fnumber_8_5;
            case 12: return R.string.fnumber_17_10;
            case 13: return R.string.fnumber_9_5;
            case 14: return R.string.fnumber_19_10;
            case 15: return R.string.fnumber_2;
            case 16: return R.string.fnumber_11_5;
            case 17: return R.string.fnumber_12_5;
            case 18: return R.string.fnumber_5_2;
            case 19: return R.string.fnumber_14_5;
            case 20: return R.string.fnumber_16_5;
            case 21: return R.string.fnumber_33_10;
            case 22: return R.string.fnumber_7_2;
            case 23: return R.string.fnumber_38_10;
            case 24: return R.string.fnumber_4;
            case 25: return R.string.fnumber_9_2;
            case 26: return R.string.fnumber_47_10;
            case 27: return R.string.fnumber_24_5;
            case 28: return R.string.fnumber_5;
            case 29: return R.string.fnumber_28_5;
            case 30: return R.string.fnumber_58_10;
            case 31: return R.string.fnumber_63_10;
            case 32: return R.string.fnumber_67_10;
            case 33: return R.string.fnumber_71_10;
            case 34: return R.string.fnumber_8;
            case 35: return R.string.fnumber_9;
            case 36: return R.string.fnumber_19_2;
            case 37: return R.string.fnumber_10;
            case 38: return R.string.fnumber_11;
            case 39: return R.string.fnumber_13;
            case 40: return R.string.fnumber_14;
            case 41: return R.string.fnumber_16;
            case 42: return R.string.fnumber_18;
            case 43: return R.string.fnumber_19;
            case 44: return R.string.fnumber_20;
            case 45: return R.string.fnumber_22;
            case 46: return R.string.fnumber_25;
            case 47: return R.string.fnumber_27;
            case 48: return R.string.fnumber_29;
            case 49: return R.string.fnumber_32;
            case 50: return R.string.fnumber_36;
            case 51: return R.string.fnumber_38;
            case 52: return R.string.fnumber_40;
            case 53: return R.string.fnumber_45;
            case 54: return R.string.fnumber_51;
            case 55: return R.string.fnumber_54;
            case 56: return R.string.fnumber_57;
            case 57: return R.string.fnumber_64;
            case 58: return R.string.fnumber_72;
            case 59: return R.string.fnumber_76;
            case 60: return R.string.fnumber_80;
            case 61: return R.string.fnumber_81;
            case 62: return R.string.fnumber_90;
            case 63: return R.string.fnumber_107;
            case 64: return R.string.fnumber_128;
            case 65: return R.string.fnumber_180;
            case 66: return R.string.fnumber_256;
            default: throw null;
        }
    }

    /**
     * Maps an ISO candidate index 1..60 to its string resource, with the auto entries at 1 and 2
     * and the null entry last at 60; other indexes throw NullPointerException.
     */
    public static int isoStringId(int isoVal) {
        switch (isoVal) {
            case 1: return R.string.isospeed_auto;
            case 2: return R.string.isospeed_auto_hi;
            case 3: return R.string.isospeed_100;
            case 4: return R.string.isospeed_125;
            case 5: return R.string.isospeed_140;
            case 6: return R.string.isospeed_160;
            case 7: return R.string.isospeed_200;
            case 8: return R.string.isospeed_250;
            case 9: return R.string.isospeed_280;
            case 10: return R.string.isospeed_320;
            case 11: return R.string.isospeed_400;
            case 12: return R.string.isospeed_500;
            case 13: return R.string.isospeed_560;
            case 14: return R.string.isospeed_640;
            case 15: return R.string.isospeed_800;
            case 16: return R.string.isospeed_1000;
            case 17: return R.string.isospeed_1100;
            case 18: return R.string.isospeed_1250;
            case 19: return R.string.isospeed_1600;
            case 20: return R.string.isospeed_2000;
            case 21: return R.string.isospeed_2200;
            case 22: return R.string.isospeed_2500;
            case 23: return R.string.isospeed_3200;
            case 24: return R.string.isospeed_4000;
            case 25: return R.string.isospeed_4500;
            case 26: return R.string.isospeed_5000;
            case 27: return R.string.isospeed_6400;
            case 28: return R.string.isospeed_8000;
            case 29: return R.string.isospeed_9000;
            case 30: return R.string.isospeed_10000;
            case 31: return R.string.isospeed_12800;
            case 32: return R.string.isospeed_16000;
            case 33: return R.string.isospeed_18000;
            case 34: return R.string.isospeed_20000;
            case 35: return R.string.isospeed_25600;
            case 36: return R.string.isospeed_32000;
            case 37: return R.string.isospeed_36000;
            case 38: return R.string.isospeed_40000;
            case 39: return R.string.isospeed_51200;
            case 40: return R.string.isospeed_64000;
            case 41: return R.string.isospeed_72000;
            case 42: return R.string.isospeed_80000;
            case 43: return R.string.isospeed_102400;
            case 44: return R.string.isospeed_128000;
            case 45: return R.string.isospeed_144000;
            case 46: return R.string.isospeed_160000;
            case 47: return R.string.isospeed_204800;
            case 48: return R.string.isospeed_256000;
            case 49: return R.string.isospeed_288000;
            case 50: return R.string.isospeed_320000;
            case 51: return R.string.isospeed_409600;
            case 52: return R.string.isospeed_512000;
            case 53: return R.string.isospeed_576000;
            case 54: return R.string.isospeed_640000;
            case 55: return R.string.isospeed_819200;
            case 56: return R.string.isospeed_1024000;
            case 57: return R.string.isospeed_1158000;
            case 58: return R.string.isospeed_1280000;
            case 59: return R.string.isospeed_1600000;
            case 60: return R.string.isospeed_null;
            default: throw null;
        }
    }

    /**
     * Maps an exposure-compensation candidate index 1..42 to its string resource; indexes 1 and 22
     * both give the zero entry, 2..21 the negative steps from largest down, and 23..42 the
     * positive steps upward.
     */
    public static int exposureStringId(int evVal) {
        switch (evVal) {
            case 1:
            case 22: return R.string.exposure0;
            case 2: return R.string.exposure_5000;
            case 3: return R.string.exposure_4700;
            case 4: return R.string.exposure_4500;
            case 5: return R.string.exposure_4300;
            case 6: return R.string.exposure_4000;
            case 7: return R.string.exposure_3700;
            case 8: return R.string.exposure_3500;
            case 9: return R.string.exposure_3300;
            case 10: return R.string.exposure_3000;
            case 11: return R.string.exposure_2700;
            case 12: return R.string.exposure_2500;
            case 13: return R.string.exposure_2300;
            case 14: return R.string.exposure_2000;
            case 15: return R.string.exposure_1700;
            case 16: return R.string.exposure_1500;
            case 17: return R.string.exposure_1300;
            case 18: return R.string.exposure_1000;
            case 19: return R.string.exposure_700;
            case 20: return R.string.exposure_500;
            case 21: return R.string.exposure_300;
            case 23: return R.string.exposure300;
            case 24: return R.string.exposure500;
            case 25: return R.string.exposure700;
            case 26: return R.string.exposure1000;
            case 27: return R.string.exposure1300;
            case 28: return R.string.exposure1500;
            case 29: return R.string.exposure1700;
            case 30: return R.string.exposure2000;
            case 31: return R.string.exposure2300;
            case 32: return R.string.exposure2500;
            case 33: return R.string.exposure2700;
            case 34: return R.string.exposure3000;
            case 35: return R.string.exposure3300;
            case 36: return R.string.exposure3500;
            case 37: return R.string.exposure3700;
            case 38: return R.string.exposure4000;
            case 39: return R.string.exposure4300;
            case 40: return R.string.exposure4500;
            case 41: return R.string.exposure4700;
            case 42: return R.string.exposure5000;
            // Any index outside 1..42 throws NullPointerException.
            default: throw null;
        }
    }
}
