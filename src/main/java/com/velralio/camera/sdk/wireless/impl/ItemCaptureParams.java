/*
 * Keeps capture settings in step with the camera over HTTP, translating between the device's
 * single exposure mode and the separate settings offered to callers. pull converts fetched props,
 * splits the exposure mode into capture method, exposure program, user program and hyper flag,
 * aligns capture method for some models, adds a computed still format, then swaps in the list.
 * push folds those back on the caller's list, sends still format, composition, focus and zoom
 * settings to their own endpoints, PUTs the rest to the camera endpoint and reloads the stored
 * list from the reply.
 */
package com.velralio.camera.sdk.wireless.impl;

import java.io.IOException;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustment;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustmentEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.HyperExposureProgramEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.UserExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.ZoomLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ItemCaptureParams {

    private final static Logger LOG = LoggerFactory.getLogger(ItemCaptureParams.class);

    final static String GET_PROPS_API_URL = "/v1/props";
    final static String SET_CAMERA_API_URL = "/v1/params/camera";
    final static String SET_LENS_API_URL = "/v1/params/lens";
    final static String SET_ZOOM_LEVEL_API_URL = "/v1/lens/zoom";
    final static String SET_COMP_ADJ_API_URL = "/v1/params/camera/compAdjust";

    private final RestCaptureSettingConverter converter;
    /**
     * Capability flags fixed at construction. canChangeMovie offers still and movie capture
     * methods and lets push turn a capture method back into an exposure mode. canChangeShootMode
     * keeps the device's offered capture methods. canChangeExposureProgram offers mapped exposure
     * programs and lets push restore an exposure mode from the program.
     */
    private final boolean canChangeMovie;
    private final boolean canChangeShootMode;
    private final boolean canChangeExposureProgram;
    private final boolean useCache;
    private final String baseURL;
    /**
     * Used to pick the host and to select the GR III capture-mode rule; the still-format rule
     * reads the model from props instead.
     */
    private final String model;

    /**
     * Swapped whole by pull and by a push that sends a camera body; volatile so getSettings sees
     * the latest reference.
     */
    private volatile List<CaptureSetting> settings;

    public ItemCaptureParams(RestCaptureSettingConverter converter
            , boolean canChangeMovie
            , boolean canChangeShootMode
            , boolean canChangeExposureProgram
            , boolean useCache
            , String model) {
        settings = new ArrayList<>();
        this.converter = converter;
        this.canChangeMovie = canChangeMovie;
        this.canChangeShootMode = canChangeShootMode;
        this.canChangeExposureProgram = canChangeExposureProgram;
        this.useCache = useCache;
        this.model = model;
        if(!"G900 SE".equals(model)) {
            baseURL = CameraHost.url("http://192.168.0.1");
        } else {
            baseURL = CameraHost.url("http://192.168.1.1");
        }
    }

    /**
     * Appends at most one StillImageCaptureFormat built from props. Its current value comes from
     * the first storage's format or from a fixed stillFormatList slot, and its offered values come
     * from stillFormatList by index. Models not listed add nothing. Each listed model reads fixed
     * indices, e.g. up to index 4 for the K-3 Mark III family.
     */
    private void calcStillImageFormat(List<CaptureSetting> settings, BeanProps props) {
        CaptureSetting captureSetting;
        CaptureSettingAccessor accessor = CaptureSettingAccessor.getDefault();
        String format;
        String mode;
        String rawFormat;
        mode = props.slotMode;
        format = props.storages.get(0).format;
        // Keyed on the model reported in props, not the constructor's model string.
        switch (props.model) {
            case "PENTAX KF":
            case "PENTAX K-70":
                captureSetting = new StillImageCaptureFormat();
                accessor.setValue(captureSetting, toStillImageCaptureFormat(format).getValue());
                captureSetting.getAvailableSettings().add(toStillImageCaptureFormat(props.stillFormatList.get(0)));
                captureSetting.getAvailableSettings().add(toStillImageCaptureFormat(props.stillFormatList.get(1)));
                captureSetting.getAvailableSettings().add(toStillImageCaptureFormat(props.stillFormatList.get(2)));
                settings.add(captureSetting);
                break;
            case "PENTAX K-S2":
                captureSetting = new StillImageCaptureFormat();
                accessor.setValue(captureSetting, toStillImageCaptureFormat(format).getValue());
                settings.add(captureSetting);
                break;
            case "PENTAX K-1 Mark II":
            case "PENTAX K-1":
                captureSetting = new StillImageCaptureFormat();
                // In copy or reserve slot mode the current format follows the first storage, and
                // entries 0 and 1 are offered. In separate mode the current value is entry 2.
                // Entry 2 is offered in every case. Any other slot mode leaves the value unset but
                // still adds the setting.
                switch (mode) {
                    case "copy":
                    case "reserve":
                        accessor.setValue(captureSetting, toStillImageCaptureFormat(format).getValue());
                        captureSetting.getAvailableSettings().add(toStillImageCaptureFormat(props.stillFormatList.get(0)));
                        captureSetting.getAvailableSettings().add(toStillImageCaptureFormat(props.stillFormatList.get(1)));
                        break;
                    case "separate":
                        accessor.setValue(captureSetting, toStillImageCaptureFormat(props.stillFormatList.get(2)).getValue());
                        break;
                }
                captureSetting.getAvailableSettings().add(toStillImageCaptureFormat(props.stillFormatList.get(2)));
                settings.add(captureSetting);
                break;
            case "PENTAX K-3 Mark III":
            case "PENTAX K-3 Mark III Monochrome":
                captureSetting = new StillImageCaptureFormat();
                StillImageCaptureFormat jpeg = toStillImageCaptureFormat(props.stillFormatList.get(0));
                rawFormat = props.rawFormat;
                StillImageCaptureFormat raw;
                CaptureSetting singleRawOnlyFormat;
                // The raw container picks the slots: pef uses entries 1 and 3, dng entries 2 and
                // 4, e.g. rawFormat "dng" in separate mode gives a current value of entry 4. Any
                // other rawFormat returns before anything is added.
                switch (rawFormat) {
                    case "pef":
                        raw = toStillImageCaptureFormat(props.stillFormatList.get(1));
                        singleRawOnlyFormat = toStillImageCaptureFormat(props.stillFormatList.get(3));
                        break;
                    case "dng":
                        raw = toStillImageCaptureFormat(props.stillFormatList.get(2));
                        singleRawOnlyFormat = toStillImageCaptureFormat(props.stillFormatList.get(4));
                        break;
                    default:
                        {
                            return;
                        }
                }
                // Same slot-mode rule as the K-1 branch: copy/reserve offers jpeg and the chosen
                // raw entry, and the raw-only entry is always offered.
                switch (mode) {
                    case "copy":
                    case "reserve":
                        accessor.setValue(captureSetting, toStillImageCaptureFormat(format).getValue());
                        captureSetting.getAvailableSettings().add(jpeg);
                        captureSetting.getAvailableSettings().add(raw);
                        break;
                    case "separate":
                        accessor.setValue(captureSetting, singleRawOnlyFormat.getValue());
                        break;
                }
                captureSetting.getAvailableSettings().add(singleRawOnlyFormat);
                settings.add(captureSetting);
                break;
        }
    }

    /**
     * For the four GR III variants only: when the capture mode is MOVIE and the capture method is
     * not, the method is set to MOVIE so the two agree. Other models are left unchanged.
     */
    private void changeCaptureModeToRelatedSettings(List<CaptureSetting> settings) {
        switch (model) {
            case "RICOH GR III":
            case "RICOH GR III HDF":
            case "RICOH GR IIIx":
            case "RICOH GR IIIx HDF":
                CaptureMode captureMode = null;
                CaptureMethod captureMethod = null;
                for (CaptureSetting setting : settings) {
                    if (setting instanceof CaptureMode) {
                        captureMode = (CaptureMode) setting;
                    } else if (setting instanceof CaptureMethod) {
                        captureMethod = (CaptureMethod) setting;
                    }
                    // Stops at the first mode and first method found; later duplicates are
                    // ignored.
                    if (captureMode != null && captureMethod != null) {
                        break;
                    }
                }

                // If either setting is missing, nothing changes.
                if (captureMode != null && captureMethod != null) {
                    if (captureMode.equals(CaptureMode.MOVIE) && !captureMethod.equals(CaptureMethod.MOVIE)) {
                        CaptureSettingAccessor.getDefault().setValue(captureMethod, CaptureMethod.MOVIE.getValue());
                    }
                }
                break;
        }
    }

    /**
     * Replaces the device's ExposureMode with a CaptureMethod (reused or created), an
     * ExposureProgram, a UserExposureProgram and a HyperExposureProgramEnable flag. pull and push
     * call it on a freshly converted list before storing it. changeRelatedSettingsToExposureMode
     * does the inverse.
     */
    private void changeExposureModeToRelatedSettings(List<CaptureSetting> settings
            , BeanProps props) {

        // Remove the exposure mode tentatively
        Iterator<CaptureSetting> itr = settings.iterator();
        CaptureSetting exposureMode = null;
        // Every ExposureMode entry is removed; if there are several, the last one found drives the
        // mapping.
        while (itr.hasNext()) {
            CaptureSetting captureSetting = itr.next();
            if (captureSetting instanceof ExposureMode) {
                exposureMode = (ExposureMode) captureSetting;
                itr.remove();
            }
        }

        // Without an exposure mode the list stays as converted, and no program, user program or
        // hyper flag is added.
        if (exposureMode == null) return;

        // Find the capture method, or create one from the exposure mode
        CaptureMethod captureMethod = null;
        // The last CaptureMethod wins. If none exists, one is created from the exposure mode's
        // mapped method and appended.
        for (CaptureSetting setting : settings) {
            if (setting instanceof CaptureMethod) {
                captureMethod = (CaptureMethod) setting;
            }
        }
        if (captureMethod == null) {
            captureMethod = new CaptureMethod();
            CaptureSettingAccessor.getDefault().setValue(captureMethod, ExposureMode.CAPTURE_METHOD_MAP.get(exposureMode).getValue());
            settings.add(captureMethod);
        }
        // A mode that maps to MOVIE forces the method to MOVIE even when the converter supplied
        // another value.
        if(ExposureMode.CAPTURE_METHOD_MAP.get(exposureMode).equals(CaptureMethod.MOVIE)) {
            CaptureSettingAccessor.getDefault().setValue(captureMethod, CaptureMethod.MOVIE.getValue());
        }

        // Adjust the available capture methods
        if (!canChangeShootMode) {
            // Without shoot-mode changes the device's offered methods are dropped, so if
            // canChangeMovie is also false nothing is offered. With canChangeMovie set,
            // STILL_IMAGE and MOVIE are each added once if absent.
            captureMethod.getAvailableSettings().clear();
        }
        if(canChangeMovie) {
            if (!captureMethod.getAvailableSettings().contains(CaptureMethod.STILL_IMAGE)) {
                captureMethod.getAvailableSettings().add(CaptureMethod.STILL_IMAGE);
            }
            if (!captureMethod.getAvailableSettings().contains(CaptureMethod.MOVIE)) {
                captureMethod.getAvailableSettings().add(CaptureMethod.MOVIE);
            }
        }

        // Add the exposure program
        CaptureSetting tempExposureProgram = new ExposureProgram();
        // With the "shift" option the program is ISO_PRIORITY_SHIFT when the mode's value equals
        // SV's, otherwise PROGRAM_SHIFT, and no alternatives are offered. Otherwise it comes from
        // EXPOSURE_PROGRAM_MAP, with alternatives mapped from the mode's own offered modes only
        // when canChangeExposureProgram is set.
        if ("shift".equals(props.exposureModeOption)) {
            final CaptureSetting.Value sv = exposureMode.getValue();
            if (sv != null && sv.equals(ExposureMode.SV.getValue())) {
                CaptureSettingAccessor.getDefault().setValue(tempExposureProgram, ExposureProgram.ISO_PRIORITY_SHIFT.getValue());
            } else
                CaptureSettingAccessor.getDefault().setValue(tempExposureProgram, ExposureProgram.PROGRAM_SHIFT.getValue());

        } else {
            CaptureSettingAccessor.getDefault().setValue(tempExposureProgram, ExposureMode.EXPOSURE_PROGRAM_MAP.get(exposureMode).getValue());
            if(canChangeExposureProgram) {
                for (CaptureSetting exposureModeAvailableSetting : exposureMode.getAvailableSettings()) {
                    tempExposureProgram.getAvailableSettings().add(ExposureMode.EXPOSURE_PROGRAM_MAP.get(exposureModeAvailableSetting));
                }
            }
        }
        settings.add(tempExposureProgram);

        // Add the user exposure program
        CaptureSetting userExposureProgram = new UserExposureProgram();
        // The user program is derived from the same exposure mode through its own map.
        CaptureSettingAccessor.getDefault().setValue(userExposureProgram, ExposureMode.USER_EXPOSURE_PROGRAM_MAP.get(exposureMode).getValue());
        settings.add(userExposureProgram);

        // Add the hyper exposure program
        if ("hyper".equals(props.exposureModeOption)) {
            // Only the exact option "hyper" yields TRUE; any other option, null included, yields
            // FALSE.
            settings.add(HyperExposureProgramEnable.TRUE);
        } else {
            settings.add(HyperExposureProgramEnable.FALSE);
        }
    }

    /**
     * Folds split settings back before a push, editing the list in place. Every ExposureProgram,
     * UserExposureProgram and HyperExposureProgramEnable entry is removed, so the user program and
     * hyper flag are not sent. The last ExposureProgram and last CaptureMethod are remembered for
     * the rules below.
     */
    private void changeRelatedSettingsToExposureMode(List<CaptureSetting> settings) {

        // Remove the exposure program
        Iterator<CaptureSetting> itr = settings.iterator();

        ExposureProgram exposureProgram = null;
        CaptureMethod captureMethod = null;
        while (itr.hasNext()) {
            CaptureSetting captureSetting = itr.next();
            if (captureSetting instanceof ExposureProgram) {
                exposureProgram = (ExposureProgram) captureSetting;
                itr.remove();

            } else if (captureSetting instanceof UserExposureProgram) {
                itr.remove();

            } else if (captureSetting instanceof HyperExposureProgramEnable) {
                itr.remove();
                
            } else if (captureSetting instanceof CaptureMethod) {
                captureMethod = (CaptureMethod) captureSetting;
            }
        }
        
        // With movie switching but no program switching, a STILL_IMAGE or MOVIE capture method is
        // swapped for ExposureMode.STILL or ExposureMode.MOVIE; any other method stays.
        if(canChangeMovie && !canChangeExposureProgram) {
            if(CaptureMethod.STILL_IMAGE.equals(captureMethod)) {
                settings.remove(captureMethod);
                settings.add(ExposureMode.STILL);
            }
            else if(CaptureMethod.MOVIE.equals(captureMethod)) {
                settings.remove(captureMethod);
                settings.add(ExposureMode.MOVIE);
            }
        }

        // Restore exposure mode if necessary
        if(canChangeExposureProgram) {
            // Adds every ExposureMode whose mapped program equals the removed one, so a program
            // shared by several modes adds several. With no ExposureProgram in the list nothing is
            // added. When both flags are set, the capture method is also kept.
            for (Map.Entry<?, ?> entry : ExposureMode.EXPOSURE_PROGRAM_MAP.entrySet()) {
                if (entry.getValue().equals(exposureProgram)) {
                    settings.add((ExposureMode) entry.getKey());
                }
            }
        }
    }

    /**
     * Form encoding as for device settings: key=value pairs joined by '&', unkeyed settings
     * skipped, empty input giving an empty string.
     */
    private String createBody(List<CaptureSetting> settings) {
        StringBuilder builder = new StringBuilder();
        for (CaptureSetting setting : settings) {
            String param = converter.toKey(setting.getClass());
            if (param != null) {
                String value = converter.toValue(setting);
                builder.append(param).append("=").append(value).append("&");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Encodes composition settings for their own endpoint. The adjustment's value is read as a
     * list whose first three elements become x, y and r. The enable flag becomes setting=true only
     * for ON. For example, [10, -5, 2] followed by ON gives "x=10&y=-5&r=2&setting=true"; order
     * follows the input list.
     */
    private String createBodyForCompositionAdjustment(List<CaptureSetting> settings) {
        StringBuilder builder = new StringBuilder();
        for (CaptureSetting setting : settings) {
            // Exact class comparison, so subclasses are not matched.
            if(CompositionAdjustment.class.equals(setting.getClass())) {
                builder.append("x=")
                        .append(((List<?>) setting.getValue().get()).get(0))
                        .append("&y=")
                        .append(((List<?>) setting.getValue().get()).get(1))
                        .append("&r=")
                        .append(((List<?>) setting.getValue().get()).get(2))
                        .append("&");
            } else if (CompositionAdjustmentEnable.class.equals(setting.getClass())) {
                if (CompositionAdjustmentEnable.ON.equals(setting))
                    builder.append("setting=true&");
                else
                    builder.append("setting=false&");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Moves every StillImageCaptureFormat out of the caller's list and PUTs it to the device path,
     * so the camera body sent later no longer holds it. No request is made when none is present or
     * none has a converter key.
     */
    private void pushForCameraDeviceSetting(List<CaptureSetting> settings) throws RestCameraException, IOException {
        List<CaptureSetting> deviceSettings = new ArrayList<>();
        Iterator<CaptureSetting> iterator = settings.iterator();
        while (iterator.hasNext()) {
            CaptureSetting captureSetting = iterator.next();
            if (captureSetting instanceof StillImageCaptureFormat) {
                deviceSettings.add(captureSetting);
                iterator.remove();
            }
        }

        final String url = baseURL + "/v1/params/device";
        String body = createBody(deviceSettings);
        if (!body.isEmpty()) {
            final BeanProps props;
            try {
                props = RestCameraClient.getInstance().doPut(url, body, BeanProps.class);
            } catch (JSONException e) {
                throw new RestCameraException(url, -1);
            }
            if (props.errCode != 200) {
                throw new RestCameraException(url, body, props.errCode);
            }
        }
    }

    /**
     * Moves the composition adjustment and its enable flag out of the list and PUTs them with the
     * x/y/r/setting encoding. Matching is by exact class, unlike the instanceof checks in the
     * other splitters.
     */
    private void pushForCompositionAdjustment(List<CaptureSetting> settings) throws RestCameraException, IOException {
        List<CaptureSetting> compAdjSettings = new ArrayList<>();
        Iterator<CaptureSetting> iterator = settings.iterator();
        while (iterator.hasNext()) {
            CaptureSetting captureSetting = iterator.next();
            if (CompositionAdjustment.class.equals(captureSetting.getClass()) 
                    || CompositionAdjustmentEnable.class.equals(captureSetting.getClass())) {
                compAdjSettings.add(captureSetting);
                iterator.remove();
            }
        }

        final String url = baseURL + SET_COMP_ADJ_API_URL;
        String body = createBodyForCompositionAdjustment(compAdjSettings);
        if (!body.isEmpty()) {
            final BeanProps props;
            try {
                props = RestCameraClient.getInstance().doPut(url, body, BeanProps.class);
            } catch (JSONException e) {
                throw new RestCameraException(url, -1);
            }
            if (props.errCode != 200) {
                throw new RestCameraException(url, body, props.errCode);
            }
        }
    }
    
    /**
     * Moves every FocusSetting into a lens-only PUT, sent only when at least one yields a keyed
     * pair.
     */
    private void pushForLens(List<CaptureSetting> settings) throws RestCameraException, IOException {
        List<CaptureSetting> lensSettings = new ArrayList<>();
        Iterator<CaptureSetting> iterator = settings.iterator();
        while (iterator.hasNext()) {
            CaptureSetting captureSetting = iterator.next();
            if (captureSetting instanceof FocusSetting) {
                lensSettings.add(captureSetting);
                iterator.remove();
            }
        }
        final String url = baseURL + SET_LENS_API_URL;
        String body = createBody(lensSettings);
        if (!body.isEmpty()) {
            final BeanProps props;
            try {
                props = RestCameraClient.getInstance().doPut(url, body, BeanProps.class);
            } catch (JSONException e) {
                throw new RestCameraException(url, -1);
            }
            if (props.errCode != 200) {
                throw new RestCameraException(url, body, props.errCode);
            }
        }
    }

    /**
     * Removes every ZoomLevel but sends only the last one, as level=<value> with POST rather than
     * PUT. The body always starts with "level=", so the emptiness check never skips the request
     * once a zoom setting exists.
     */
    private void pushForZoomLevel(List<CaptureSetting> settings) throws RestCameraException, IOException {
        CaptureSetting zoom = null;
        Iterator<CaptureSetting> itr = settings.iterator();
        while (itr.hasNext()) {
            CaptureSetting captureSetting = itr.next();
            if (captureSetting instanceof ZoomLevel){
                itr.remove();
                zoom = captureSetting;
            }
        }

        if (zoom != null) {
            final String url = baseURL + SET_ZOOM_LEVEL_API_URL;
            final String body = "level=" + converter.toValue(zoom);
            if (!body.isEmpty()) {
                final BeanProps props;
                try {
                    props = RestCameraClient.getInstance().doPost(url, body, BeanProps.class);
                } catch (JSONException e) {
                    throw new RestCameraException(url, -1);
                }
                if (props.errCode != 200) {
                    throw new RestCameraException(url, body, props.errCode);
                }
            }
        }
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<CaptureSetting> getSettings() {
        return settings;
    }

    /**
     * A JSON failure maps to -1 and a props code other than 200 to that code. The adjustments run
     * on a local list assigned last, so a failure midway keeps the previous settings.
     */
    public void pull() throws RestCameraException, IOException {
        LOG.debug("pull (useCache=" + useCache + ")");
        final String url = baseURL + GET_PROPS_API_URL;
        final BeanProps props;
        try {
            props = RestCameraClient.getInstance().doGet(url, BeanProps.class, useCache, 7, 10);
        } catch (JSONException e) {
            throw new RestCameraException(url, -1);
        }
        if (props.errCode != 200) {
            throw new RestCameraException(url, props.errCode);
        }
        List<CaptureSetting> pulled = converter.toCaptureSettingList(props);
        // Runs before the capture-mode rule so that a CaptureMethod created from the exposure mode
        // can still be forced to MOVIE for GR III models.
        changeExposureModeToRelatedSettings(pulled, props);
        changeCaptureModeToRelatedSettings(pulled);
        calcStillImageFormat(pulled, props);
        settings = pulled;
    }

    /**
     * The caller's list is edited in place: exposure settings are folded back, then each special
     * group is removed and sent separately before the remainder goes to the camera endpoint. Each
     * splitter removes what it sends, keeping it out of the final body. A failed special request
     * throws before the camera body is sent.
     */
    public void push(List<CaptureSetting> settings) throws RestCameraException, IOException {
        LOG.debug("push");

        final String url = baseURL + SET_CAMERA_API_URL;
        String body;

        // Runs first so the rebuilt ExposureMode is in the camera body and the split-out settings
        // are gone.
        changeRelatedSettingsToExposureMode(settings);
        pushForCameraDeviceSetting(settings);
        pushForCompositionAdjustment(settings);
        pushForLens(settings);
        pushForZoomLevel(settings);

        // Only settings no splitter claimed remain here.
        body = createBody(settings);
        if (!body.isEmpty()) {
            final BeanProps props;
            try {
                props = RestCameraClient.getInstance().doPut(url, body, BeanProps.class);
            } catch (JSONException e) {
                throw new RestCameraException(url, -1);
            }
            if (props.errCode != 200) {
                throw new RestCameraException(url, body, props.errCode);
            }
            // The stored list is rebuilt from the camera's reply with the same exposure and
            // capture-mode adjustments as pull, without the still-format step. When nothing
            // remains for the camera body, the stored list is not refreshed.
            this.settings = converter.toCaptureSettingList(props);
            changeExposureModeToRelatedSettings(this.settings, props);
            changeCaptureModeToRelatedSettings(this.settings);
        }
    }

    /**
     * Maps device format strings to constants: jpeg, pef and dng to single formats, rawpef and
     * rawdng to the raw-plus-JPEG pairs. Any other string, or null, gives null.
     */
    public StillImageCaptureFormat toStillImageCaptureFormat(String format) {
        if ("jpeg".equals(format)) {
            return StillImageCaptureFormat.JPEG;
        } else if ("pef".equals(format)) {
            return StillImageCaptureFormat.PEF;
        } else if ("dng".equals(format)) {
            return StillImageCaptureFormat.DNG;
        } else if ("rawpef".equals(format)) {
            return StillImageCaptureFormat.PEF_AND_JPEG;
        } else if ("rawdng".equals(format)) {
            return StillImageCaptureFormat.DNG_AND_JPEG;
        } else {
            return null;
        }
    }
}
