/*
 * Applies one capture setting (exposure compensation, f-number, ISO, shutter speed, white balance
 * or zoom) to a connected camera as a background task. The caller builds the task with a camera, a
 * list of string labels, a completion callback and an integer that picks the setting kind, then
 * runs it with an Integer index into the label list. doInBackground first checks, over a BLE link
 * on some models, whether the camera is able to take changes. It then maps the chosen label to an
 * SDK constant and sends it, and returns true only on an OK response. onPostExecute runs the
 * completion callback only when that result is true.
 */
package app.tasks;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.Capture;
import com.velralio.camera.sdk.wireless.api.CaptureState;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureCompensation;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.FNumber;
import com.velralio.camera.sdk.wireless.api.setting.capture.ISO;
import com.velralio.camera.sdk.wireless.api.setting.capture.ShutterSpeed;
import com.velralio.camera.sdk.wireless.api.setting.capture.WhiteBalance;
import com.velralio.camera.sdk.wireless.api.setting.capture.ZoomLevel;

import app.util.BackgroundTask;
import app.util.PermissionUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A one-shot task whose state is set once in the constructor and only read afterwards, so one
 * instance carries exactly one setting kind, one camera and one label list.
 */
public final class SettingApplyTask extends BackgroundTask {
    /**
     * Picks the lookup table in doInBackground: 0 exposure compensation, 1 f-number, 2 ISO, 3
     * shutter speed, 4 white balance, and any other value, negative ones included, falls to the
     * zoom table.
     */
    public final int settingType;
    /**
     * Target device; it is queried for status and settings on BLE and is always the one that
     * receives the new setting.
     */
    public final CameraDevice camera;
    /**
     * Raw list whose entries are cast to String when read, so a non-String entry throws
     * ClassCastException; a null entry is allowed and selects the kind's fallback constant.
     */
    public final List values;
    /**
     * Invoked from onPostExecute only after the camera accepted the setting; it is never run on
     * refusal or failure.
     */
    public final Runnable completion;

    /**
     * The argument order differs from the field order: the setting kind comes last, after the
     * completion callback.
     */
    public SettingApplyTask(CameraDevice camera, List values, Runnable completion,
            int settingType) {
        this.settingType = settingType;
        this.camera = camera;
        this.values = values;
        this.completion = completion;
    }

    /**
     * Returns Boolean.FALSE when the BLE pre-check refuses, otherwise whether setCaptureSettings
     * answered OK. args must be an Integer[] whose first element indexes values: another array
     * type fails the cast, an empty array throws ArrayIndexOutOfBoundsException, and an index
     * outside the list makes List.get throw.
     */
    @Override
    public final Object doInBackground(Object[] args) {
        // Local copy of the field, used for every camera call below.
        CameraDevice camera = this.camera;
        // Over BLE, refuse changes while a time or bulb-timer exposure is running
        if (PermissionUtil.needsCaptureCheck(camera.getModel()) && camera.isConnected(DeviceInterface.BLE)) {
            // The current capture is read before the settings query, so the executing test below
            // uses the status as it was at this moment; a null capture means nothing is running
            // and skips the executing test.
            Capture capture = camera.getStatus().getCurrentCapture();
            // A fresh ExposureProgram instance is handed to getCaptureSettings as the one setting
            // to query, and that same object is then compared against TIME and BULB_TIMER.
            ExposureProgram setting = new ExposureProgram();
            // Queries a single setting, wrapped in a one-element list built from an array.
            Response response$ = camera.getCaptureSettings(Arrays.asList(new CaptureSetting[]{setting}));
            // Short-circuit order matters: the null test on the response comes before getResult,
            // and the null test on capture comes before getState, so neither call can see a null.
            // A null response or an ERROR result refuses as well, not only a running time or
            // bulb-timer exposure.
            if (response$ == null || response$.getResult() == Result.ERROR || (capture != null && capture.getState().equals(CaptureState.EXECUTING) && (setting.equals(ExposureProgram.TIME) || setting.equals(ExposureProgram.BULB_TIMER)))) {
                // Returns before the label is read, so a refused run never touches values or args.
                return Boolean.FALSE;
            }
        }
        // Example: values ["1/250", "1/500"] with args [1] gives key "1/500", which the
        // shutter-speed table turns into ShutterSpeed.SS1_500.
        String key = (String)this.values.get(((Integer[])args)[0].intValue());
        // Starts null; every path through the switch below assigns one of the table constants,
        // including the fallbacks for null and unmatched keys.
        CaptureSetting setting$ = null;
        // Each table uses a String switch, which matches by equals: the match is exact and
        // case-sensitive, so "auto" or " 1/500" with a space do not hit "Auto" or "1/500" and end
        // in the fallback.
        switch (settingType) {
            // Exposure compensation covers twenty positive steps from 0.3 to 5.0 and twenty
            // negative steps from -0.3 to -5.0; there is no key for zero.
            case 0: {
                // A null key cannot go into a String switch without a NullPointerException, so
                // each table tests for null first and takes the fallback directly.
                if (key != null) {
                    switch (key) {
                        // Positive keys carry no plus sign, so "+0.3" does not match here and ends
                        // as EC0_0.
                        case "0.3": setting$ = ExposureCompensation.EC0_3; break;
                        case "0.5": setting$ = ExposureCompensation.EC0_5; break;
                        case "0.7": setting$ = ExposureCompensation.EC0_7; break;
                        case "1.0": setting$ = ExposureCompensation.EC1_0; break;
                        case "1.3": setting$ = ExposureCompensation.EC1_3; break;
                        case "1.5": setting$ = ExposureCompensation.EC1_5; break;
                        case "1.7": setting$ = ExposureCompensation.EC1_7; break;
                        case "2.0": setting$ = ExposureCompensation.EC2_0; break;
                        case "2.3": setting$ = ExposureCompensation.EC2_3; break;
                        case "2.5": setting$ = ExposureCompensation.EC2_5; break;
                        case "2.7": setting$ = ExposureCompensation.EC2_7; break;
                        case "3.0": setting$ = ExposureCompensation.EC3_0; break;
                        case "3.3": setting$ = ExposureCompensation.EC3_3; break;
                        case "3.5": setting$ = ExposureCompensation.EC3_5; break;
                        case "3.7": setting$ = ExposureCompensation.EC3_7; break;
                        case "4.0": setting$ = ExposureCompensation.EC4_0; break;
                        case "4.3": setting$ = ExposureCompensation.EC4_3; break;
                        case "4.5": setting$ = ExposureCompensation.EC4_5; break;
                        case "4.7": setting$ = ExposureCompensation.EC4_7; break;
                        case "5.0": setting$ = ExposureCompensation.EC5_0; break;
                        // Negative keys keep their minus sign; "-0.3" maps to EC_NEGATIVE0_3.
                        case "-0.3": setting$ = ExposureCompensation.EC_NEGATIVE0_3; break;
                        case "-0.5": setting$ = ExposureCompensation.EC_NEGATIVE0_5; break;
                        case "-0.7": setting$ = ExposureCompensation.EC_NEGATIVE0_7; break;
                        case "-1.0": setting$ = ExposureCompensation.EC_NEGATIVE1_0; break;
                        case "-1.3": setting$ = ExposureCompensation.EC_NEGATIVE1_3; break;
                        case "-1.5": setting$ = ExposureCompensation.EC_NEGATIVE1_5; break;
                        case "-1.7": setting$ = ExposureCompensation.EC_NEGATIVE1_7; break;
                        case "-2.0": setting$ = ExposureCompensation.EC_NEGATIVE2_0; break;
                        case "-2.3": setting$ = ExposureCompensation.EC_NEGATIVE2_3; break;
                        case "-2.5": setting$ = ExposureCompensation.EC_NEGATIVE2_5; break;
                        case "-2.7": setting$ = ExposureCompensation.EC_NEGATIVE2_7; break;
                        case "-3.0": setting$ = ExposureCompensation.EC_NEGATIVE3_0; break;
                        case "-3.3": setting$ = ExposureCompensation.EC_NEGATIVE3_3; break;
                        case "-3.5": setting$ = ExposureCompensation.EC_NEGATIVE3_5; break;
                        case "-3.7": setting$ = ExposureCompensation.EC_NEGATIVE3_7; break;
                        case "-4.0": setting$ = ExposureCompensation.EC_NEGATIVE4_0; break;
                        case "-4.3": setting$ = ExposureCompensation.EC_NEGATIVE4_3; break;
                        case "-4.5": setting$ = ExposureCompensation.EC_NEGATIVE4_5; break;
                        case "-4.7": setting$ = ExposureCompensation.EC_NEGATIVE4_7; break;
                        case "-5.0": setting$ = ExposureCompensation.EC_NEGATIVE5_0; break;
                    }
                    // Any key with no case, "0.0" among them, lands here, so zero compensation is
                    // reached only through this fallback.
                    if (setting$ == null) {
                        setting$ = ExposureCompensation.EC0_0;
                    }
                }
                else {
                    // A null label also means zero compensation, not an error.
                    setting$ = ExposureCompensation.EC0_0;
                }
                break;
            }

            // F-number keys mix whole numbers and decimals, and they are distinct strings: "10"
            // gives F10 while "1.0" gives F1_0.
            case 1: {
                if (key != null) {
                    switch (key) {
                        // The cases are not in numeric order; order has no effect, since each key
                        // matches one case at most.
                        case "10": setting$ = FNumber.F10; break;
                        case "11": setting$ = FNumber.F11; break;
                        case "13": setting$ = FNumber.F13; break;
                        case "14": setting$ = FNumber.F14; break;
                        case "16": setting$ = FNumber.F16; break;
                        case "18": setting$ = FNumber.F18; break;
                        case "19": setting$ = FNumber.F19; break;
                        case "20": setting$ = FNumber.F20; break;
                        case "22": setting$ = FNumber.F22; break;
                        case "25": setting$ = FNumber.F25; break;
                        case "27": setting$ = FNumber.F27; break;
                        case "29": setting$ = FNumber.F29; break;
                        case "32": setting$ = FNumber.F32; break;
                        case "36": setting$ = FNumber.F36; break;
                        case "38": setting$ = FNumber.F38; break;
                        case "40": setting$ = FNumber.F40; break;
                        case "45": setting$ = FNumber.F45; break;
                        case "51": setting$ = FNumber.F51; break;
                        case "54": setting$ = FNumber.F54; break;
                        case "57": setting$ = FNumber.F57; break;
                        case "64": setting$ = FNumber.F64; break;
                        case "72": setting$ = FNumber.F72; break;
                        case "76": setting$ = FNumber.F76; break;
                        case "80": setting$ = FNumber.F80; break;
                        case "81": setting$ = FNumber.F81; break;
                        case "90": setting$ = FNumber.F90; break;
                        // Keys below 1 start with "0.", so ".5" without the leading zero falls
                        // back to FNumber.NULL.
                        case "0.5": setting$ = FNumber.F0_5; break;
                        case "0.7": setting$ = FNumber.F0_7; break;
                        case "0.8": setting$ = FNumber.F0_8; break;
                        case "0.9": setting$ = FNumber.F0_9; break;
                        case "1.0": setting$ = FNumber.F1_0; break;
                        case "1.1": setting$ = FNumber.F1_1; break;
                        case "1.2": setting$ = FNumber.F1_2; break;
                        case "1.3": setting$ = FNumber.F1_3; break;
                        case "1.4": setting$ = FNumber.F1_4; break;
                        case "1.6": setting$ = FNumber.F1_6; break;
                        case "1.7": setting$ = FNumber.F1_7; break;
                        case "1.8": setting$ = FNumber.F1_8; break;
                        case "1.9": setting$ = FNumber.F1_9; break;
                        // Large whole-number keys such as "107", "128", "180" and "256" sit among
                        // the decimals but match only their exact strings.
                        case "107": setting$ = FNumber.F107; break;
                        case "128": setting$ = FNumber.F128; break;
                        case "180": setting$ = FNumber.F180; break;
                        case "2.0": setting$ = FNumber.F2_0; break;
                        case "2.2": setting$ = FNumber.F2_2; break;
                        case "2.4": setting$ = FNumber.F2_4; break;
                        case "2.5": setting$ = FNumber.F2_5; break;
                        case "2.8": setting$ = FNumber.F2_8; break;
                        case "256": setting$ = FNumber.F256; break;
                        case "3.2": setting$ = FNumber.F3_2; break;
                        case "3.3": setting$ = FNumber.F3_3; break;
                        case "3.5": setting$ = FNumber.F3_5; break;
                        case "3.8": setting$ = FNumber.F3_8; break;
                        case "4.0": setting$ = FNumber.F4_0; break;
                        case "4.5": setting$ = FNumber.F4_5; break;
                        case "4.7": setting$ = FNumber.F4_7; break;
                        case "4.8": setting$ = FNumber.F4_8; break;
                        case "5.0": setting$ = FNumber.F5_0; break;
                        case "5.6": setting$ = FNumber.F5_6; break;
                        case "5.8": setting$ = FNumber.F5_8; break;
                        case "6.3": setting$ = FNumber.F6_3; break;
                        case "6.7": setting$ = FNumber.F6_7; break;
                        case "7.1": setting$ = FNumber.F7_1; break;
                        case "8.0": setting$ = FNumber.F8_0; break;
                        case "9.0": setting$ = FNumber.F9_0; break;
                        case "9.5": setting$ = FNumber.F9_5; break;
                    }
                    // An unmatched key, for example "1", which has no case of its own, sends
                    // FNumber.NULL rather than failing the task before the camera call.
                    if (setting$ == null) {
                        setting$ = FNumber.NULL;
                    }
                }
                else {
                    setting$ = FNumber.NULL;
                }
                break;
            }

            // ISO keys are plain digits with no separators, so "1,600" or "ISO 1600" fall back,
            // while "1600" gives ISO1600.
            case 2: {
                if (key != null) {
                    switch (key) {
                        // Sensitivity steps run from "100" up to "1600000" in this table.
                        case "100": setting$ = ISO.ISO100; break;
                        case "125": setting$ = ISO.ISO125; break;
                        case "140": setting$ = ISO.ISO140; break;
                        case "160": setting$ = ISO.ISO160; break;
                        case "200": setting$ = ISO.ISO200; break;
                        case "250": setting$ = ISO.ISO250; break;
                        case "280": setting$ = ISO.ISO280; break;
                        case "320": setting$ = ISO.ISO320; break;
                        case "400": setting$ = ISO.ISO400; break;
                        case "500": setting$ = ISO.ISO500; break;
                        case "560": setting$ = ISO.ISO560; break;
                        case "640": setting$ = ISO.ISO640; break;
                        case "800": setting$ = ISO.ISO800; break;
                        case "1000": setting$ = ISO.ISO1000; break;
                        case "1100": setting$ = ISO.ISO1100; break;
                        case "1250": setting$ = ISO.ISO1250; break;
                        case "1600": setting$ = ISO.ISO1600; break;
                        case "2000": setting$ = ISO.ISO2000; break;
                        case "2200": setting$ = ISO.ISO2200; break;
                        case "2500": setting$ = ISO.ISO2500; break;
                        case "3200": setting$ = ISO.ISO3200; break;
                        case "4000": setting$ = ISO.ISO4000; break;
                        case "4500": setting$ = ISO.ISO4500; break;
                        case "5000": setting$ = ISO.ISO5000; break;
                        case "6400": setting$ = ISO.ISO6400; break;
                        case "8000": setting$ = ISO.ISO8000; break;
                        case "9000": setting$ = ISO.ISO9000; break;
                        // Two text keys sit among the numbers: "Auto" here and "Auto-Hi" below;
                        // each maps only on the exact spelling.
                        case "Auto": setting$ = ISO.AUTO; break;
                        case "10000": setting$ = ISO.ISO10000; break;
                        case "12800": setting$ = ISO.ISO12800; break;
                        case "16000": setting$ = ISO.ISO16000; break;
                        case "18000": setting$ = ISO.ISO18000; break;
                        case "20000": setting$ = ISO.ISO20000; break;
                        case "25600": setting$ = ISO.ISO25600; break;
                        case "32000": setting$ = ISO.ISO32000; break;
                        case "36000": setting$ = ISO.ISO36000; break;
                        case "40000": setting$ = ISO.ISO40000; break;
                        case "51200": setting$ = ISO.ISO51200; break;
                        case "64000": setting$ = ISO.ISO64000; break;
                        case "72000": setting$ = ISO.ISO72000; break;
                        case "80000": setting$ = ISO.ISO80000; break;
                        // "Auto-Hi" needs the hyphen and that case; "Auto Hi" ends as ISO.NULL.
                        case "Auto-Hi": setting$ = ISO.AUTO_HI; break;
                        case "102400": setting$ = ISO.ISO102400; break;
                        case "128000": setting$ = ISO.ISO128000; break;
                        case "144000": setting$ = ISO.ISO144000; break;
                        case "160000": setting$ = ISO.ISO160000; break;
                        case "204800": setting$ = ISO.ISO204800; break;
                        case "256000": setting$ = ISO.ISO256000; break;
                        case "288000": setting$ = ISO.ISO288000; break;
                        case "320000": setting$ = ISO.ISO320000; break;
                        case "409600": setting$ = ISO.ISO409600; break;
                        case "512000": setting$ = ISO.ISO512000; break;
                        case "576000": setting$ = ISO.ISO576000; break;
                        case "640000": setting$ = ISO.ISO640000; break;
                        case "819200": setting$ = ISO.ISO819200; break;
                        case "1024000": setting$ = ISO.ISO1024000; break;
                        case "1158000": setting$ = ISO.ISO1158000; break;
                        case "1280000": setting$ = ISO.ISO1280000; break;
                        case "1600000": setting$ = ISO.ISO1600000; break;
                    }
                    // Unmatched ISO labels send ISO.NULL to the camera rather than stopping the
                    // task.
                    if (setting$ == null) {
                        setting$ = ISO.NULL;
                    }
                }
                else {
                    setting$ = ISO.NULL;
                }
                break;
            }

            // Shutter keys come in three forms: whole seconds such as "30", decimal seconds such
            // as "0.3", and fractions such as "1/500"; "2" and "1/2" are different keys giving SS2
            // and SS1_2.
            case 3: {
                if (key != null) {
                    switch (key) {
                        // The key "0" maps to SS0_1, as written here; it does not follow the
                        // digit-to-name pattern of the keys after it.
                        case "0": setting$ = ShutterSpeed.SS0_1; break;
                        case "1": setting$ = ShutterSpeed.SS1; break;
                        case "2": setting$ = ShutterSpeed.SS2; break;
                        case "3": setting$ = ShutterSpeed.SS3; break;
                        case "4": setting$ = ShutterSpeed.SS4; break;
                        case "5": setting$ = ShutterSpeed.SS5; break;
                        case "6": setting$ = ShutterSpeed.SS6; break;
                        case "7": setting$ = ShutterSpeed.SS7; break;
                        case "8": setting$ = ShutterSpeed.SS8; break;
                        case "9": setting$ = ShutterSpeed.SS9; break;
                        case "10": setting$ = ShutterSpeed.SS10; break;
                        case "13": setting$ = ShutterSpeed.SS13; break;
                        case "15": setting$ = ShutterSpeed.SS15; break;
                        case "20": setting$ = ShutterSpeed.SS20; break;
                        case "25": setting$ = ShutterSpeed.SS25; break;
                        case "30": setting$ = ShutterSpeed.SS30; break;
                        case "40": setting$ = ShutterSpeed.SS40; break;
                        case "50": setting$ = ShutterSpeed.SS50; break;
                        case "60": setting$ = ShutterSpeed.SS60; break;
                        case "70": setting$ = ShutterSpeed.SS70; break;
                        case "80": setting$ = ShutterSpeed.SS80; break;
                        case "90": setting$ = ShutterSpeed.SS90; break;
                        // Decimal keys map to tenths-named constants: "0.3" gives SS3_10 and "1.6"
                        // gives SS16_10.
                        case "0.3": setting$ = ShutterSpeed.SS3_10; break;
                        case "0.4": setting$ = ShutterSpeed.SS4_10; break;
                        case "0.5": setting$ = ShutterSpeed.SS5_10; break;
                        case "0.6": setting$ = ShutterSpeed.SS6_10; break;
                        case "0.7": setting$ = ShutterSpeed.SS7_10; break;
                        case "0.8": setting$ = ShutterSpeed.SS8_10; break;
                        case "1.3": setting$ = ShutterSpeed.SS13_10; break;
                        case "1.5": setting$ = ShutterSpeed.SS15_10; break;
                        case "1.6": setting$ = ShutterSpeed.SS16_10; break;
                        // Fraction keys keep the slash; "1/2" gives SS1_2, while "0.5" is a
                        // separate key giving SS5_10.
                        case "1/2": setting$ = ShutterSpeed.SS1_2; break;
                        case "1/3": setting$ = ShutterSpeed.SS1_3; break;
                        case "1/4": setting$ = ShutterSpeed.SS1_4; break;
                        case "1/5": setting$ = ShutterSpeed.SS1_5; break;
                        case "1/6": setting$ = ShutterSpeed.SS1_6; break;
                        case "1/8": setting$ = ShutterSpeed.SS1_8; break;
                        case "100": setting$ = ShutterSpeed.SS100; break;
                        case "110": setting$ = ShutterSpeed.SS110; break;
                        case "120": setting$ = ShutterSpeed.SS120; break;
                        case "130": setting$ = ShutterSpeed.SS130; break;
                        case "140": setting$ = ShutterSpeed.SS140; break;
                        case "150": setting$ = ShutterSpeed.SS150; break;
                        case "160": setting$ = ShutterSpeed.SS160; break;
                        case "170": setting$ = ShutterSpeed.SS170; break;
                        case "180": setting$ = ShutterSpeed.SS180; break;
                        case "190": setting$ = ShutterSpeed.SS190; break;
                        case "2.5": setting$ = ShutterSpeed.SS25_10; break;
                        case "200": setting$ = ShutterSpeed.SS200; break;
                        case "210": setting$ = ShutterSpeed.SS210; break;
                        case "220": setting$ = ShutterSpeed.SS220; break;
                        case "230": setting$ = ShutterSpeed.SS230; break;
                        case "240": setting$ = ShutterSpeed.SS240; break;
                        case "250": setting$ = ShutterSpeed.SS250; break;
                        case "260": setting$ = ShutterSpeed.SS260; break;
                        case "270": setting$ = ShutterSpeed.SS270; break;
                        case "280": setting$ = ShutterSpeed.SS280; break;
                        case "290": setting$ = ShutterSpeed.SS290; break;
                        case "3.2": setting$ = ShutterSpeed.SS32_10; break;
                        case "300": setting$ = ShutterSpeed.SS300; break;
                        case "360": setting$ = ShutterSpeed.SS360; break;
                        case "420": setting$ = ShutterSpeed.SS420; break;
                        case "480": setting$ = ShutterSpeed.SS480; break;
                        case "540": setting$ = ShutterSpeed.SS540; break;
                        case "600": setting$ = ShutterSpeed.SS600; break;
                        case "660": setting$ = ShutterSpeed.SS660; break;
                        case "720": setting$ = ShutterSpeed.SS720; break;
                        case "780": setting$ = ShutterSpeed.SS780; break;
                        case "840": setting$ = ShutterSpeed.SS840; break;
                        case "900": setting$ = ShutterSpeed.SS900; break;
                        case "960": setting$ = ShutterSpeed.SS960; break;
                        case "1/10": setting$ = ShutterSpeed.SS1_10; break;
                        case "1/13": setting$ = ShutterSpeed.SS1_13; break;
                        case "1/15": setting$ = ShutterSpeed.SS1_15; break;
                        case "1/20": setting$ = ShutterSpeed.SS1_20; break;
                        case "1/25": setting$ = ShutterSpeed.SS1_25; break;
                        case "1/30": setting$ = ShutterSpeed.SS1_30; break;
                        case "1/40": setting$ = ShutterSpeed.SS1_40; break;
                        case "1/45": setting$ = ShutterSpeed.SS1_45; break;
                        case "1/50": setting$ = ShutterSpeed.SS1_50; break;
                        case "1/60": setting$ = ShutterSpeed.SS1_60; break;
                        case "1/80": setting$ = ShutterSpeed.SS1_80; break;
                        case "1/90": setting$ = ShutterSpeed.SS1_90; break;
                        case "1020": setting$ = ShutterSpeed.SS1020; break;
                        case "1080": setting$ = ShutterSpeed.SS1080; break;
                        case "1140": setting$ = ShutterSpeed.SS1140; break;
                        case "1200": setting$ = ShutterSpeed.SS1200; break;
                        // "Auto", "Bulb" and "Time" are the only non-numeric shutter keys, and
                        // each needs its capital first letter.
                        case "Auto": setting$ = ShutterSpeed.AUTO; break;
                        case "Bulb": setting$ = ShutterSpeed.BULB; break;
                        case "Time": setting$ = ShutterSpeed.TIME; break;
                        // Fractions with a decimal denominator map to ten-based names: "1/1.3"
                        // gives SS10_13 and "1/2.5" gives SS10_25.
                        case "1/1.3": setting$ = ShutterSpeed.SS10_13; break;
                        case "1/1.6": setting$ = ShutterSpeed.SS10_16; break;
                        case "1/100": setting$ = ShutterSpeed.SS1_100; break;
                        case "1/125": setting$ = ShutterSpeed.SS1_125; break;
                        case "1/160": setting$ = ShutterSpeed.SS1_160; break;
                        case "1/180": setting$ = ShutterSpeed.SS1_180; break;
                        case "1/2.5": setting$ = ShutterSpeed.SS10_25; break;
                        case "1/200": setting$ = ShutterSpeed.SS1_200; break;
                        case "1/250": setting$ = ShutterSpeed.SS1_250; break;
                        case "1/320": setting$ = ShutterSpeed.SS1_320; break;
                        case "1/350": setting$ = ShutterSpeed.SS1_350; break;
                        case "1/400": setting$ = ShutterSpeed.SS1_400; break;
                        case "1/500": setting$ = ShutterSpeed.SS1_500; break;
                        case "1/640": setting$ = ShutterSpeed.SS1_640; break;
                        case "1/750": setting$ = ShutterSpeed.SS1_750; break;
                        case "1/800": setting$ = ShutterSpeed.SS1_800; break;
                        case "1/1000": setting$ = ShutterSpeed.SS1_1000; break;
                        case "1/1250": setting$ = ShutterSpeed.SS1_1250; break;
                        case "1/1500": setting$ = ShutterSpeed.SS1_1500; break;
                        case "1/1600": setting$ = ShutterSpeed.SS1_1600; break;
                        case "1/2000": setting$ = ShutterSpeed.SS1_2000; break;
                        case "1/2500": setting$ = ShutterSpeed.SS1_2500; break;
                        case "1/3000": setting$ = ShutterSpeed.SS1_3000; break;
                        case "1/3200": setting$ = ShutterSpeed.SS1_3200; break;
                        case "1/4000": setting$ = ShutterSpeed.SS1_4000; break;
                        case "1/5000": setting$ = ShutterSpeed.SS1_5000; break;
                        case "1/6000": setting$ = ShutterSpeed.SS1_6000; break;
                        case "1/6400": setting$ = ShutterSpeed.SS1_6400; break;
                        case "1/8000": setting$ = ShutterSpeed.SS1_8000; break;
                        case "1/10000": setting$ = ShutterSpeed.SS1_10000; break;
                        case "1/12000": setting$ = ShutterSpeed.SS1_12000; break;
                        case "1/12500": setting$ = ShutterSpeed.SS1_12500; break;
                        case "1/12800": setting$ = ShutterSpeed.SS1_12800; break;
                        case "1/16000": setting$ = ShutterSpeed.SS1_16000; break;
                        case "1/20000": setting$ = ShutterSpeed.SS1_20000; break;
                        case "1/24000": setting$ = ShutterSpeed.SS1_24000; break;
                        case "1/25000": setting$ = ShutterSpeed.SS1_25000; break;
                    }
                    // Unmatched shutter labels send ShutterSpeed.NULL rather than failing the
                    // task.
                    if (setting$ == null) {
                        setting$ = ShutterSpeed.NULL;
                    }
                }
                else {
                    setting$ = ShutterSpeed.NULL;
                }
                break;
            }

            // White balance keys are full display phrases and must match word for word, including
            // spaces and case.
            case 4: {
                if (key != null) {
                    switch (key) {
                        // "Manual", "Manual 2" and "Manual 3" are separate keys with a space
                        // before the digit, while "Custom1" to "Custom3" have none.
                        case "Manual": setting$ = WhiteBalance.MANUAL; break;
                        case "Custom1": setting$ = WhiteBalance.CUSTOM1; break;
                        case "Custom2": setting$ = WhiteBalance.CUSTOM2; break;
                        case "Custom3": setting$ = WhiteBalance.CUSTOM3; break;
                        case "Auto outdoor": setting$ = WhiteBalance.OUTDOOR; break;
                        case "Multi Auto": setting$ = WhiteBalance.MULTI_AUTO; break;
                        // The label "Details" maps to WhiteBalance.CUSTOM, while "Custom1" to
                        // "Custom3" map to the numbered constants.
                        case "Details": setting$ = WhiteBalance.CUSTOM; break;
                        case "Fluorescent Light Warm White": setting$ = WhiteBalance.FLUORESCENT_WARM_WHITE; break;
                        case "Incandescent Light": setting$ = WhiteBalance.INCANDESCENT; break;
                        case "CTE": setting$ = WhiteBalance.CTE; break;
                        case "Auto": setting$ = WhiteBalance.AUTO; break;
                        case "Flash": setting$ = WhiteBalance.FLASH; break;
                        case "Shade": setting$ = WhiteBalance.SHADE; break;
                        case "Manual 2": setting$ = WhiteBalance.MANUAL2; break;
                        case "Manual 3": setting$ = WhiteBalance.MANUAL3; break;
                        case "Tungsten Light": setting$ = WhiteBalance.TUNGSTEN; break;
                        case "Ring Light": setting$ = WhiteBalance.RING_LIGHT; break;
                        // "Color Temperature Configuration" and its "2" and "3" forms are separate
                        // keys, and a prefix does not match a longer one.
                        case "Color Temperature Configuration 2": setting$ = WhiteBalance.COLOR_TEMPERATURE2; break;
                        case "Color Temperature Configuration 3": setting$ = WhiteBalance.COLOR_TEMPERATURE3; break;
                        case "Color Temperature Configuration": setting$ = WhiteBalance.COLOR_TEMPERATURE; break;
                        case "Fluorescent Light Cool White": setting$ = WhiteBalance.FLUORESCENT_COOL_WHITE; break;
                        case "Fluorescent Light Daylight Color": setting$ = WhiteBalance.FLUORESCENT_DAYLIGHT; break;
                        case "Fluorescent Light Daylight White": setting$ = WhiteBalance.FLUORESCENT_DAYLIGHT_WHITE; break;
                        case "Daylight": setting$ = WhiteBalance.DAYLIGHT; break;
                        case "Cloudy": setting$ = WhiteBalance.CLOUDY; break;
                    }
                    // Unmatched white balance labels send WhiteBalance.UNDEFINED.
                    if (setting$ == null) {
                        setting$ = WhiteBalance.UNDEFINED;
                    }
                }
                else {
                    setting$ = WhiteBalance.UNDEFINED;
                }
                break;
            }
            // Reached for every settingType outside 0 to 4, so a wrong kind value silently sends a
            // zoom level.
            default: {
                if (key != null) {
                    switch (key) {
                        // Zoom keys end in a lowercase "x" and have one decimal place, so "1x" or
                        // "2.2X" do not match.
                        case "1.0x": setting$ = ZoomLevel.M1_0; break;
                        case "1.2x": setting$ = ZoomLevel.M1_2; break;
                        case "1.5x": setting$ = ZoomLevel.M1_5; break;
                        case "1.8x": setting$ = ZoomLevel.M1_8; break;
                        case "2.2x": setting$ = ZoomLevel.M2_2; break;
                        case "2.7x": setting$ = ZoomLevel.M2_7; break;
                        case "3.3x": setting$ = ZoomLevel.M3_3; break;
                        case "4.1x": setting$ = ZoomLevel.M4_1; break;
                        case "5.0x": setting$ = ZoomLevel.M5_0; break;
                    }
                    // Here the fallback is a real level, M1_0, the same constant "1.0x" gives, so
                    // an unknown or null label cannot be told apart from an explicit 1.0x request.
                    if (setting$ == null) {
                        setting$ = ZoomLevel.M1_0;
                    }
                }
                else {
                    setting$ = ZoomLevel.M1_0;
                }
                break;
            }
        }
        // Sends only the one resolved setting, as a single-element list.
        Response response$ = camera.setCaptureSettings(Collections.singletonList(setting$));
        // Autoboxes to a Boolean: true only for a non-null response whose result is OK; a null
        // response or any other result gives false.
        return response$ != null && response$.getResult() == Result.OK;
    }

    /**
     * Casts the result to Boolean; doInBackground returns only Boolean values, and any other type
     * would fail the cast.
     */
    @Override
    public final void onPostExecute(Object result) {
        // A false result, from the BLE refusal or a non-OK response, skips the callback with no
        // other signal to the caller.
        if (((Boolean)result).booleanValue()) {
            // Called at most once per run, and only after the camera reported OK.
            completion.run();
        }
    }
}
