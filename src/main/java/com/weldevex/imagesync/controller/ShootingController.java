/*
 * Builds the shooting screen's setting controls for white balance, aperture, shutter speed,
 * exposure compensation, ISO and zoom, and sends the user's choices back to the camera. Each make
 * method queries one setting (shutter speed also reads the exposure program) and returns null if
 * the query is not OK. Otherwise it turns the available values into display captions, a matching
 * list of value strings and the current position, then wraps them in a view container with a
 * callback. When the view reports a chosen position, the callback starts a send task for that
 * index. The task checks whether sending is allowed, converts the string to a setting, sets it,
 * and runs the view's post-process only on success.
 */
package com.weldevex.imagesync.controller;

import android.app.Activity;
import android.os.AsyncTask;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.Capture;
import com.velralio.camera.sdk.wireless.api.CaptureState;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CardSlot;
import com.velralio.camera.sdk.wireless.api.setting.camera.DualCardSlotsMode;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustment;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustmentEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureCompensation;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.FNumber;
import com.velralio.camera.sdk.wireless.api.setting.capture.FlashMode;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.HyperExposureProgramEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.ISO;
import com.velralio.camera.sdk.wireless.api.setting.capture.MovieCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.NumTotalShots;
import com.velralio.camera.sdk.wireless.api.setting.capture.OnePushBracketEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.RemoconEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.ShutterSpeed;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.UserExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.WhiteBalance;
import com.velralio.camera.sdk.wireless.api.setting.capture.ZoomLevel;
import com.weldevex.imagesync.CameraModel;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SvApplication;
import com.weldevex.imagesync.util.CameraModelUtil;
import com.weldevex.imagesync.view.converters.ExposureCompensationConverter;
import com.weldevex.imagesync.view.converters.FNumberConverter;
import com.weldevex.imagesync.view.converters.IsoConverter;
import com.weldevex.imagesync.view.converters.ShutterSpeedConverter;
import com.weldevex.imagesync.view.converters.WhiteBalanceConverter;
import com.weldevex.imagesync.view.converters.ZoomLevelConverter;
import com.weldevex.imagesync.view.shooting.CaptureSettingConverter;
import com.weldevex.imagesync.view.shooting.parts.CaptureSettingViewContainer;
import com.weldevex.imagesync.view.shooting.parts.ScrollImageView;
import com.weldevex.imagesync.view.shooting.parts.ScrollTextView;
import com.weldevex.imagesync.view.shooting.parts.SeekBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShootingController {
    /**
     * Set only by the one-argument constructor; the make methods need it, and the device
     * reference, to be non-null.
     */
    private Activity mActivity;
    private SvApplication mSvApplication;
    private CameraDevice mCameraDevice;
    public ShootingController(Activity activity) {
        mActivity = activity;
        mSvApplication = (SvApplication) mActivity.getApplication();
        // The device is read once here, so a later change to the application's cameraDevice is not
        // seen by this controller.
        mCameraDevice = mSvApplication.cameraDevice;
    }

    /**
     * Leaves every field null, so only turnOffMacroMode and createCache, which take the device as
     * a parameter, can be used on an instance built this way.
     */
    public ShootingController() {
    }


    public CaptureSettingViewContainer makeWhiteBalanceSettingContainer() {
        WhiteBalance setting = new WhiteBalance();
        // The value and the available list are read afterwards from the same setting object passed
        // to the query.
        Response response = mCameraDevice.getCaptureSettings(Collections.singletonList(setting));
        if (response.getResult() != Result.OK) {
            return null;
        }
        List<CaptureSetting> availableSettings = setting.getAvailableSettings();
        // make information about white balance button
        String value = setting.getValue() != null ? setting.getValue().toString() : "";
        WhiteBalanceConverter.getFromValue(value);
        // The value list and the image list are built from the same available list, so a position
        // chosen in the view indexes both.
        List<String> valueList = WhiteBalanceConverter.getValueList(availableSettings);
        List<Integer> imageList = WhiteBalanceConverter.getIconSelectorResourceIdList(availableSettings);

        // For these models, the two numbered icon variants are swapped in place for their base
        // selectors; every other entry is left as it is.
        if (mCameraDevice.getModel().equals(CameraModel.K_S2.getLabel()) ||
                mCameraDevice.getModel().equals(CameraModel.WG_M2.getLabel()) ||
                mCameraDevice.getModel().equals(CameraModel.GR3.getLabel()) ||
                mCameraDevice.getModel().equals(CameraModel.GR3X.getLabel()) ||
                mCameraDevice.getModel().equals(CameraModel.G900_SE.getLabel())) {
            int i = 0;
            // Calling set during the for-each loop replaces elements without changing the list's
            // size, so it does not break the iteration; i tracks the current index.
            for (Integer id : imageList) {
                if (id == R.drawable.selector_white_balance_icon_manual1) {
                    imageList.set(i, R.drawable.selector_white_balance_icon_manual);
                } else if (id == R.drawable.selector_white_balance_icon_color_temperature1) {
                    imageList.set(i, R.drawable.selector_white_balance_icon_color_temperature);
                }
                ++i;
            }
        }

        // make information about setting view
        int titleId = R.string.capture_white_balance_title;
        // Position is found by equality between the queried setting and the available entries, and
        // is -1 when none matches.
        int listPosition = availableSettings.indexOf(setting);
        // The callback captures valueList, so the position the view reports is turned back into
        // the camera value string by index.
        return new ScrollImageView(titleId, imageList, listPosition, (position, postProcess)
                -> new WhiteBalanceSendTask(mCameraDevice, valueList, postProcess).execute(position));
    }

    public CaptureSettingViewContainer makeFNumberSettingContainer() {
        FNumber setting = new FNumber();
        Response response = mCameraDevice.getCaptureSettings(Collections.singletonList(setting));
        if (response.getResult() != Result.OK) {
            return null;
        }
        List<CaptureSetting> availableSettings = setting.getAvailableSettings();
        List<String> captionList = new ArrayList<String>();
        if (mCameraDevice.getModel().equals(CameraModel.K_3_MARK3.getLabel()) ||
                mCameraDevice.getModel().equals(CameraModel.K_3_MARK3_Monochrome.getLabel())) {
            // The reverse happens before the caption, value and position lists are built, so all
            // three follow the reversed order; for example, with [2.8, 4, 5.6] a current 2.8 ends
            // up at position 2 instead of 0.
            Collections.reverse(availableSettings);
        }

        // The caption has an "F" prefix, so a value of 5.6 shows as "F5.6"; a missing value gives
        // an empty string.
        String currentValue = setting.getValue() != null ? "F"+setting.getValue().toString() : "";

        for(CaptureSetting fnumber : availableSettings) {
            captionList.add("F"+fnumber.getValue().toString());
        }

        List<String> valueList = FNumberConverter.getValueList(availableSettings);

        int titleId = R.string.capture_f_number_title;
        int listPosition = availableSettings.indexOf(setting);
        String leftValue = currentValue;
        return new ScrollTextView(titleId, leftValue, captionList, listPosition,
                (position, postProcess) -> new FNumberSendTask(mCameraDevice, valueList, postProcess).execute(position));
    }

    public CaptureSettingViewContainer makeShutterSpeedSettingContainer() {
        ShutterSpeed shutterSetting = new ShutterSpeed();
        ExposureProgram exposureSetting = new ExposureProgram();
        // Both settings are fetched in one call because the exposure program decides how shutter
        // values are shown.
        Response response = mCameraDevice.getCaptureSettings(Arrays.asList(shutterSetting, exposureSetting));
        if (response.getResult() != Result.OK) {
            return null;
        }
        List<CaptureSetting> availableSettings = shutterSetting.getAvailableSettings();
        String leftValue;
        if (shutterSetting.getValue() != null) {
            String selectedShutterSpeed = shutterSetting.getValue().toString();
            // In BULB or BULB_TIMER mode the value is shown as an exposure time; in any other mode
            // its name string resource is used.
            int speedId = exposureSetting.equals(ExposureProgram.BULB) || exposureSetting.equals(ExposureProgram.BULB_TIMER) ?
                    ShutterSpeedConverter.getExpTimeStringResourceId(selectedShutterSpeed) :
                    ShutterSpeedConverter.getNameStringResourceId(selectedShutterSpeed);
            leftValue = mActivity.getString(speedId);
        }
        else {
            leftValue = "";
        }

        List<String> captionList = convertShutterSpeedValue(exposureSetting, availableSettings);
        List<String> valueList = ShutterSpeedConverter.getValueList(availableSettings);

        int titleId = R.string.capture_shutter_speed_title;
        // The position is found by matching the displayed text against the captions, and is -1
        // when no caption equals it, for example when there is no current value and leftValue is
        // empty.
        int listPosition = captionList.indexOf(leftValue);
        return new ScrollTextView(titleId, leftValue, captionList, listPosition,
                (position, Postprocess)-> new ShutterSpeedSendTask(mCameraDevice, valueList, Postprocess).execute(position));
    }

    /**
     * Returns captions in the same order as the available settings, so an index into the captions
     * also indexes the value list. In BULB or BULB_TIMER mode each value becomes a localized
     * exposure-time string; in any other mode the raw value strings are returned.
     */
    private List<String> convertShutterSpeedValue(ExposureProgram exposureSetting, List<CaptureSetting> availableSettings) {
        List<String> captionList = ShutterSpeedConverter.getValueList(availableSettings);

        if (!(exposureSetting.equals(ExposureProgram.BULB) || exposureSetting.equals(ExposureProgram.BULB_TIMER))) {
            return captionList;
        }

        List<String> timeList = new ArrayList<String>();
        for(String value : captionList) {
            int resourceId = ShutterSpeedConverter.getExpTimeStringResourceId(value);
            timeList.add(mActivity.getString(resourceId));
        }
        return timeList;
    }


    public CaptureSettingViewContainer makeEvSettingContainer() {

        ExposureCompensation setting = new ExposureCompensation();
        Response response = mCameraDevice.getCaptureSettings(Collections.singletonList(setting));
        if (response.getResult() != Result.OK) {
            return null;
        }
        List<String> valueList = ExposureCompensationConverter.getValueList(setting.getAvailableSettings());
        CaptureSetting.Value sv = setting.getValue();
        String currentValue = sv != null ? sv.toString() : "";
        int titleId = R.string.capture_exposure_compensation_title;
        // Position is matched on the raw value string; an empty current value gives -1 unless the
        // list holds an empty entry.
        int listPosition = valueList.indexOf(currentValue);
        return new SeekBarView(titleId, valueList, listPosition,
                (position, postProcess) -> new ExposureCompensationSendTask(mCameraDevice, valueList, postProcess).execute(position));
    }

    public CaptureSettingViewContainer makeIsoSettingContainer() {

        ISO setting = new ISO();
        Response response = mCameraDevice.getCaptureSettings(Collections.singletonList(setting));
        if (response.getResult() != Result.OK) {
            return null;
        }
        List<CaptureSetting> settingList = setting.getAvailableSettings();
        List<String> captionList = new ArrayList<String>();
        // A missing ISO value becomes an empty string, which matches no entry in the value list.
        String currentValue = setting.getValue() != null ? setting.getValue().toString() : "";

        for(CaptureSetting isoValue : settingList) {
            captionList.add(isoValue.getValue().toString());
        }

        List<String> valueList = IsoConverter.getValueList(settingList);

        int titleId = R.string.capture_iso_title;
        int listPosition = valueList.indexOf(currentValue);
        String leftValue = currentValue;
        // Clamping turns -1 into 0, so when the current ISO is missing or not listed, the first
        // entry is selected; for example, "" gives -1, which becomes 0.
        return new ScrollTextView(titleId, leftValue, captionList, Math.max(listPosition, 0),
                (position, postProcess) -> new ISOSendTask(mCameraDevice, valueList, postProcess).execute(position));
    }

    public CaptureSettingViewContainer makeZoomLevelSettingContainer() {
        ZoomLevel setting = new ZoomLevel();
        Response response = mCameraDevice.getCaptureSettings(Collections.singletonList(setting));
        if (response.getResult() != Result.OK) {
            return null;
        }
        List<CaptureSetting> availableSettings = setting.getAvailableSettings();
        List<String> valueList = ZoomLevelConverter.getValueList(availableSettings);
        CaptureSetting.Value sv = setting.getValue();
        String currentValue = sv != null ? sv.toString() : "";

        int titleId = R.string.capture_zoom_level_title;
        // Position is -1 when the current zoom string is not in the converted list.
        int listPosition = valueList.indexOf(currentValue);
        return new SeekBarView(titleId, valueList, listPosition,
                (position, postProcess) -> new ZoomLevelSendTask(mCameraDevice, valueList, postProcess).execute(position));
    }

    /**
     * The parameter shadows the field, so this works on the device passed in. It returns without
     * changes when macro mode is unsupported, when the query is not OK, or when focus is already
     * STANDARD. Otherwise it sets STANDARD and ignores the response.
     */
    public void turnOffMacroMode(CameraDevice mCameraDevice) {
        if (!CameraModelUtil.isSupportedMacroMode(mCameraDevice)) {
            return;
        }

        FocusSetting ls = new FocusSetting();
        Response ret = mCameraDevice.getCaptureSettings(Collections.singletonList(ls));
        if (ret.getResult() != Result.OK) {
            return;
        }

        if (ls.equals(FocusSetting.STANDARD)) {
            return;
        }

        mCameraDevice.setCaptureSettings(Collections.singletonList(FocusSetting.STANDARD));
    }

    /**
     * Runs two batched queries, one for the two card-slot device settings and one for twenty
     * capture settings. Neither response is checked, and the setting objects stay local, so
     * nothing is passed back to the caller.
     */
    public void createCache(CameraDevice mCameraDevice) {
        ExposureProgram es = new ExposureProgram();
        UserExposureProgram ue = new UserExposureProgram();
        HyperExposureProgramEnable he = new HyperExposureProgramEnable();
        NumTotalShots ms = new NumTotalShots();
        StillImageCaptureFormat sf = new StillImageCaptureFormat();
        MovieCaptureFormat mf = new MovieCaptureFormat();
        CaptureMethod cm = new CaptureMethod();
        RemoconEnable re = new RemoconEnable();
        CompositionAdjustment ca = new CompositionAdjustment();
        CompositionAdjustmentEnable ce = new CompositionAdjustmentEnable();
        ShutterSpeed ss = new ShutterSpeed();
        FNumber fs = new FNumber();
        ZoomLevel zs = new ZoomLevel();
        ISO is = new ISO();
        ExposureCompensation ec = new ExposureCompensation();
        WhiteBalance ws = new WhiteBalance();
        OnePushBracketEnable op = new OnePushBracketEnable();
        DualCardSlotsMode dm = new DualCardSlotsMode();
        CardSlot cs = new CardSlot();
        FocusMethod fm = new FocusMethod();
        FocusSetting ls = new FocusSetting();
        FlashMode fl = new FlashMode();

        mCameraDevice.getCameraDeviceSettings(Arrays.asList(dm, cs));
        mCameraDevice.getCaptureSettings(Arrays.asList(fm, es, ue, ms, sf, mf, cm, re, ca, ce, ss, fs, zs, is, ec, ws, op, he, ls, fl));
    }

    /**
     * Each send task differs only in which converter method turns the chosen value string into a
     * capture setting; sending, gating and post-processing come from AbstractSendTask.
     */
    private static final class ZoomLevelSendTask extends AbstractSendTask {

        public ZoomLevelSendTask(CameraDevice camera, List<String> valueList, Runnable afterSendPostProcess) {
            super(camera, valueList, afterSendPostProcess);
        }

        @Override
        protected CaptureSetting convertToCaptureSetting(String value) {
            // A new converter is created on each conversion, which runs inside doInBackground on
            // the worker thread.
            CaptureSettingConverter converter = new CaptureSettingConverter();
            return converter.convertZoomLevelToCaptureSetting(value);
        }
    }

    /**
     * Converts the chosen ISO string, taken from the value list at the selected index.
     */
    private static final class ISOSendTask extends AbstractSendTask {

        public ISOSendTask(CameraDevice camera, List<String> valueList, Runnable afterSendPostProcess) {
            super(camera, valueList, afterSendPostProcess);
        }

        @Override
        protected CaptureSetting convertToCaptureSetting(String value) {
            CaptureSettingConverter converter = new CaptureSettingConverter();
            return converter.convertISOToCaptureSetting(value);
        }
    }

    /**
     * Converts the chosen exposure-compensation string before it is sent.
     */
    private static final class ExposureCompensationSendTask extends AbstractSendTask {

        public ExposureCompensationSendTask(CameraDevice camera, List<String> valueList, Runnable afterSendPostProcess) {
            super(camera, valueList, afterSendPostProcess);
        }

        @Override
        protected CaptureSetting convertToCaptureSetting(String value) {
            CaptureSettingConverter converter = new CaptureSettingConverter();
            return converter.convertExposureCompensationToCaptureSetting(value);
        }
    }

    /**
     * Receives the raw shutter value strings, not the captions, which may be localized time
     * strings in bulb modes.
     */
    private static final class ShutterSpeedSendTask extends AbstractSendTask {

        public ShutterSpeedSendTask(CameraDevice camera, List<String> valueList, Runnable afterSendPostProcess) {
            super(camera, valueList, afterSendPostProcess);
        }

        @Override
        protected CaptureSetting convertToCaptureSetting(String value) {
            CaptureSettingConverter converter = new CaptureSettingConverter();
            return converter.convertShutterSpeedToCaptureSetting(value);
        }
    }

    /**
     * Converts the unprefixed aperture value string; the "F" prefix exists only in the captions.
     */
    private static final class FNumberSendTask extends AbstractSendTask {

        public FNumberSendTask(CameraDevice camera, List<String> valueList, Runnable afterSendPostProcess) {
            super(camera, valueList, afterSendPostProcess);
        }

        @Override
        protected CaptureSetting convertToCaptureSetting(String value) {
            CaptureSettingConverter converter = new CaptureSettingConverter();
            return converter.convertFNumberToCaptureSetting(value);
        }
    }

    /**
     * Converts the white-balance value string chosen from the scroll-image view.
     */
    private static final class WhiteBalanceSendTask extends AbstractSendTask {

        public WhiteBalanceSendTask(CameraDevice camera, List<String> valueList, Runnable afterSendPostProcess) {
            super(camera, valueList, afterSendPostProcess);
        }

        @Override
        protected CaptureSetting convertToCaptureSetting(String value) {
            CaptureSettingConverter converter = new CaptureSettingConverter();
            return converter.convertWhiteBalanceToCaptureSetting(value);
        }
    }

    /**
     * The Integer parameter is an index into _values. The task's methods are final except the
     * gating check and the conversion, so subclasses cannot change the order of check, convert,
     * send and post-process.
     */
    protected static abstract class AbstractSendTask extends AsyncTask<Integer, Void, Boolean> {
        protected final CameraDevice _camera;
        protected final List<String> _values;
        protected final Runnable _postProcess;

        public AbstractSendTask(CameraDevice camera, List<String> valueList, Runnable afterSendPostProcess) {
            _camera = camera;
            _values = valueList;
            _postProcess = afterSendPostProcess;
        }

        @Override
        protected final Boolean doInBackground(Integer... params) {
            // The gate is checked before conversion, so a blocked send neither converts nor
            // contacts the camera and reports false.
            if (!isEnabledSetCaptureSetting()) {
                return false;
            }

            // Only the first parameter is used; an index outside _values throws from get.
            int index = params[0];
            CaptureSetting setting = convertToCaptureSetting(_values.get(index));
            return sendToCamera(setting);
        }

        @Override
        protected final void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            // The post-process runs on the UI thread and only after a confirmed OK; a false result
            // from the gate, a null response or a non-OK result skips it.
            if (result == true) {
                _postProcess.run();
            }
        }

        protected final boolean sendToCamera(CaptureSetting setting) {
            Response ret = _camera.setCaptureSettings(Collections.singletonList(setting));
            // A null response counts as failure, as does any result other than OK.
            if (ret == null)  {
                return false;
            }
            return ret.getResult() == Result.OK;
        }

        /**
         * Enable setting capture setting.
         * <p>
         * Sending a capture setting while a time or bulb-timer exposure is being captured over Bluetooth
         * is not allowed.
         *
         * @return true: enabled, false: disabled
         */
        protected boolean isEnabledSetCaptureSetting() {
            String deviceModel = _camera.getModel();
            // Sending is always allowed when the model lacks Bluetooth remote shooting support or
            // BLE is not connected; only then are the capture status and exposure program checked.
            if (!CameraModelUtil.isSupportedRemoteShootingWithBluetooth(deviceModel) || !_camera.isConnected(DeviceInterface.BLE)) {
                return true;
            }

            // The capture status is read before the exposure program query, so both describe
            // roughly the same moment.
            Capture currentCapture = _camera.getStatus().getCurrentCapture();

            ExposureProgram setting = new ExposureProgram();
            Response ret = _camera.getCaptureSettings(Arrays.asList(setting));
            // Only a null response or an ERROR result blocks here; other non-OK results fall
            // through to the state check.
            if (ret == null || ret.getResult() == Result.ERROR) {
                return false;
            }

            // Enabled if not in progress "Capture execution acceptance" or "Capture".
            return currentCapture == null || !currentCapture.getState().equals(CaptureState.EXECUTING)
                    || (!setting.equals(ExposureProgram.TIME) && !setting.equals(ExposureProgram.BULB_TIMER));
        }

        /**
         * Conversion from camera model value expression to value defined by CaptureSetting class.
         *
         * @param value value of camera model expression
         * @return values defined by CaptureSetting class
         */
        protected abstract CaptureSetting convertToCaptureSetting(String value);
    }
}
