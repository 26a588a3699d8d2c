/*
 * Turns text labels for six camera capture settings (exposure compensation, f-number, ISO, shutter
 * speed, white balance and zoom level) into the matching constants of the camera SDK, each
 * returned under the common CaptureSetting type. Every method stands alone: it first handles null,
 * then matches the whole string against a fixed table with a String switch, and returns that
 * method's own fallback constant when nothing matches. The class keeps no state, so the methods
 * can be called in any order, with no setup between calls.
 */
package com.weldevex.imagesync.view.shooting;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureCompensation;
import com.velralio.camera.sdk.wireless.api.setting.capture.FNumber;
import com.velralio.camera.sdk.wireless.api.setting.capture.ISO;
import com.velralio.camera.sdk.wireless.api.setting.capture.ShutterSpeed;
import com.velralio.camera.sdk.wireless.api.setting.capture.WhiteBalance;
import com.velralio.camera.sdk.wireless.api.setting.capture.ZoomLevel;

/**
 * Holds no fields and needs no constructor arguments, so one instance can serve every conversion,
 * and each method reads only its argument. Matching is exact and case-sensitive, with no trimming
 * or number parsing, so callers must pass labels spelled exactly as the case strings below, for
 * example "-1.0" rather than "-1" or " -1.0".
 */
public class CaptureSettingConverter {

    /**
     * @param value a string representation of the exposure compensation setting value
     * @return the ExposureCompensation object which corresponds to value
     */
    public CaptureSetting convertExposureCompensationToCaptureSetting(String value) {
        // Java throws a NullPointerException when a switch is given a null String, so this guard
        // must stay ahead of the switch. It returns the same constant as the default branch, so a
        // missing value looks the same as a zero offset.
        if (value == null) return ExposureCompensation.EC0_0; // default
        // Labels carry a sign only when negative and always have exactly one decimal place, ending
        // in .0, .3, .5 or .7, as in "-0.3", "0.5" and "4.7". A value such as "+0.3", "0.30" or
        // "-.3" matches no case and falls to the default.
        switch (value) {
            // The table runs symmetrically from "-5.0" to "5.0". The order of the cases has no
            // effect on the result, because a String switch picks the case whose label equals the
            // input. Java rejects duplicate labels at compile time, so each label maps to one
            // constant.
            case "-5.0":
                return ExposureCompensation.EC_NEGATIVE5_0;
            case "-4.7":
                return ExposureCompensation.EC_NEGATIVE4_7;
            case "-4.5":
                return ExposureCompensation.EC_NEGATIVE4_5;
            case "-4.3":
                return ExposureCompensation.EC_NEGATIVE4_3;
            case "-4.0":
                return ExposureCompensation.EC_NEGATIVE4_0;
            case "-3.7":
                return ExposureCompensation.EC_NEGATIVE3_7;
            case "-3.5":
                return ExposureCompensation.EC_NEGATIVE3_5;
            case "-3.3":
                return ExposureCompensation.EC_NEGATIVE3_3;
            case "-3.0":
                return ExposureCompensation.EC_NEGATIVE3_0;
            case "-2.7":
                return ExposureCompensation.EC_NEGATIVE2_7;
            case "-2.5":
                return ExposureCompensation.EC_NEGATIVE2_5;
            case "-2.3":
                return ExposureCompensation.EC_NEGATIVE2_3;
            case "-2.0":
                return ExposureCompensation.EC_NEGATIVE2_0;
            case "-1.7":
                return ExposureCompensation.EC_NEGATIVE1_7;
            case "-1.5":
                return ExposureCompensation.EC_NEGATIVE1_5;
            case "-1.3":
                return ExposureCompensation.EC_NEGATIVE1_3;
            case "-1.0":
                return ExposureCompensation.EC_NEGATIVE1_0;
            case "-0.7":
                return ExposureCompensation.EC_NEGATIVE0_7;
            case "-0.5":
                return ExposureCompensation.EC_NEGATIVE0_5;
            case "-0.3":
                return ExposureCompensation.EC_NEGATIVE0_3;
            // There is no "0.0" or "0" case. Either string reaches the default below and yields
            // EC0_0, the same result as null or unrecognised input, so zero needs no entry of its
            // own.
            case "0.3":
                return ExposureCompensation.EC0_3;
            case "0.5":
                return ExposureCompensation.EC0_5;
            case "0.7":
                return ExposureCompensation.EC0_7;
            case "1.0":
                return ExposureCompensation.EC1_0;
            case "1.3":
                return ExposureCompensation.EC1_3;
            case "1.5":
                return ExposureCompensation.EC1_5;
            case "1.7":
                return ExposureCompensation.EC1_7;
            case "2.0":
                return ExposureCompensation.EC2_0;
            case "2.3":
                return ExposureCompensation.EC2_3;
            case "2.5":
                return ExposureCompensation.EC2_5;
            case "2.7":
                return ExposureCompensation.EC2_7;
            case "3.0":
                return ExposureCompensation.EC3_0;
            case "3.3":
                return ExposureCompensation.EC3_3;
            case "3.5":
                return ExposureCompensation.EC3_5;
            case "3.7":
                return ExposureCompensation.EC3_7;
            case "4.0":
                return ExposureCompensation.EC4_0;
            case "4.3":
                return ExposureCompensation.EC4_3;
            case "4.5":
                return ExposureCompensation.EC4_5;
            case "4.7":
                return ExposureCompensation.EC4_7;
            case "5.0":
                return ExposureCompensation.EC5_0;
            default:
                // Unknown text becomes EC0_0 rather than an error, so from the result alone a
                // caller cannot tell a typo such as "1,0" from a real zero setting.
                return ExposureCompensation.EC0_0; // default
        }
    }

    /**
     * @param value a string representation of the FNumber setting value
     * @return the FNumber object which corresponds to value
     */
    public CaptureSetting convertFNumberToCaptureSetting(String value) {
        // A null label becomes FNumber.NULL, the same constant the default branch returns. Callers
        // can compare the result with FNumber.NULL to detect that no aperture was recognised.
        if (value == null) return FNumber.NULL; // default
        // Below 10 the labels keep one decimal place ("2.8", "8.0"), while from 10 upward they are
        // plain integers ("11", "22"). So "8" and "10.0" both miss every case and give
        // FNumber.NULL.
        switch (value) {
            // The table starts at "0.5", and the leading zero is required: ".5" misses every case
            // and reaches the default.
            case "0.5":
                return FNumber.F0_5;
            case "0.7":
                return FNumber.F0_7;
            case "0.8":
                return FNumber.F0_8;
            case "0.9":
                return FNumber.F0_9;
            case "1.0":
                return FNumber.F1_0;
            case "1.1":
                return FNumber.F1_1;
            case "1.2":
                return FNumber.F1_2;
            case "1.3":
                return FNumber.F1_3;
            case "1.4":
                return FNumber.F1_4;
            case "1.6":
                return FNumber.F1_6;
            case "1.7":
                return FNumber.F1_7;
            case "1.8":
                return FNumber.F1_8;
            case "1.9":
                return FNumber.F1_9;
            case "2.0":
                return FNumber.F2_0;
            case "2.2":
                return FNumber.F2_2;
            case "2.4":
                return FNumber.F2_4;
            case "2.5":
                return FNumber.F2_5;
            case "2.8":
                return FNumber.F2_8;
            case "3.2":
                return FNumber.F3_2;
            case "3.3":
                return FNumber.F3_3;
            case "3.5":
                return FNumber.F3_5;
            case "3.8":
                return FNumber.F3_8;
            case "4.0":
                return FNumber.F4_0;
            case "4.5":
                return FNumber.F4_5;
            case "4.7":
                return FNumber.F4_7;
            case "4.8":
                return FNumber.F4_8;
            case "5.0":
                return FNumber.F5_0;
            case "5.6":
                return FNumber.F5_6;
            case "5.8":
                return FNumber.F5_8;
            case "6.3":
                return FNumber.F6_3;
            case "6.7":
                return FNumber.F6_7;
            case "7.1":
                return FNumber.F7_1;
            case "8.0":
                return FNumber.F8_0;
            case "9.0":
                return FNumber.F9_0;
            case "9.5":
                return FNumber.F9_5;
            // The format changes here: "10" matches, but "10.0" does not. A caller that formats
            // numbers with a fixed decimal place must drop it for values of ten and above.
            case "10":
                return FNumber.F10;
            case "11":
                return FNumber.F11;
            case "13":
                return FNumber.F13;
            case "14":
                return FNumber.F14;
            case "16":
                return FNumber.F16;
            case "18":
                return FNumber.F18;
            case "19":
                return FNumber.F19;
            case "20":
                return FNumber.F20;
            case "22":
                return FNumber.F22;
            case "25":
                return FNumber.F25;
            case "27":
                return FNumber.F27;
            case "29":
                return FNumber.F29;
            case "32":
                return FNumber.F32;
            case "36":
                return FNumber.F36;
            case "38":
                return FNumber.F38;
            case "40":
                return FNumber.F40;
            case "45":
                return FNumber.F45;
            case "51":
                return FNumber.F51;
            case "54":
                return FNumber.F54;
            case "57":
                return FNumber.F57;
            case "64":
                return FNumber.F64;
            case "72":
                return FNumber.F72;
            case "76":
                return FNumber.F76;
            case "80":
                return FNumber.F80;
            case "81":
                return FNumber.F81;
            case "90":
                return FNumber.F90;
            case "107":
                return FNumber.F107;
            case "128":
                return FNumber.F128;
            case "180":
                return FNumber.F180;
            case "256":
                return FNumber.F256;
            default:
                // In the exposure and zoom converters the fallback is also returned by a listed
                // label. Here no case returns FNumber.NULL, so the fallback differs from every
                // matched result.
                return FNumber.NULL; // default
        }
    }

    /**
     * @param value a string representation of the ISO setting value
     * @return the ISO object which corresponds to value
     */
    public CaptureSetting convertISOToCaptureSetting(String value) {
        // Null is mapped to ISO.NULL ahead of the switch, the same constant the default branch
        // returns, so the switch never sees a null reference.
        if (value == null) return ISO.NULL; // default
        switch (value) {
            // The two automatic modes are matched as words and are case-sensitive. "Auto" and
            // "Auto-Hi" match, while "auto" or "Auto Hi" fall through to ISO.NULL.
            case "Auto":
                return ISO.AUTO;
            case "Auto-Hi":
                return ISO.AUTO_HI;
            // Numeric sensitivities are whole numbers written without separators or prefixes.
            // "6400" maps to ISO6400, whereas "6,400" or "ISO 6400" reach the default.
            case "100":
                return ISO.ISO100;
            case "125":
                return ISO.ISO125;
            case "140":
                return ISO.ISO140;
            case "160":
                return ISO.ISO160;
            case "200":
                return ISO.ISO200;
            case "250":
                return ISO.ISO250;
            case "280":
                return ISO.ISO280;
            case "320":
                return ISO.ISO320;
            case "400":
                return ISO.ISO400;
            case "500":
                return ISO.ISO500;
            case "560":
                return ISO.ISO560;
            case "640":
                return ISO.ISO640;
            case "800":
                return ISO.ISO800;
            case "1000":
                return ISO.ISO1000;
            case "1100":
                return ISO.ISO1100;
            case "1250":
                return ISO.ISO1250;
            case "1600":
                return ISO.ISO1600;
            case "2000":
                return ISO.ISO2000;
            case "2200":
                return ISO.ISO2200;
            case "2500":
                return ISO.ISO2500;
            case "3200":
                return ISO.ISO3200;
            case "4000":
                return ISO.ISO4000;
            case "4500":
                return ISO.ISO4500;
            case "5000":
                return ISO.ISO5000;
            case "6400":
                return ISO.ISO6400;
            case "8000":
                return ISO.ISO8000;
            case "9000":
                return ISO.ISO9000;
            case "10000":
                return ISO.ISO10000;
            case "12800":
                return ISO.ISO12800;
            case "16000":
                return ISO.ISO16000;
            case "18000":
                return ISO.ISO18000;
            case "20000":
                return ISO.ISO20000;
            case "25600":
                return ISO.ISO25600;
            case "32000":
                return ISO.ISO32000;
            case "36000":
                return ISO.ISO36000;
            case "40000":
                return ISO.ISO40000;
            case "51200":
                return ISO.ISO51200;
            case "64000":
                return ISO.ISO64000;
            case "72000":
                return ISO.ISO72000;
            case "80000":
                return ISO.ISO80000;
            case "102400":
                return ISO.ISO102400;
            case "128000":
                return ISO.ISO128000;
            case "144000":
                return ISO.ISO144000;
            case "160000":
                return ISO.ISO160000;
            case "204800":
                return ISO.ISO204800;
            case "256000":
                return ISO.ISO256000;
            case "288000":
                return ISO.ISO288000;
            case "320000":
                return ISO.ISO320000;
            case "409600":
                return ISO.ISO409600;
            case "512000":
                return ISO.ISO512000;
            case "576000":
                return ISO.ISO576000;
            case "640000":
                return ISO.ISO640000;
            case "819200":
                return ISO.ISO819200;
            case "1024000":
                return ISO.ISO1024000;
            case "1158000":
                return ISO.ISO1158000;
            case "1280000":
                return ISO.ISO1280000;
            case "1600000":
                return ISO.ISO1600000;
            default:
                // Any sensitivity not listed, including a number between listed steps such as
                // "300", returns ISO.NULL; there is no rounding to the nearest listed value. No
                // case returns ISO.NULL, so the fallback differs from every matched result.
                return ISO.NULL; // default
        }
    }

    /**
     * @param value a string representation of the ShutterSpeed setting value
     * @return the ShutterSpeed object which corresponds to value
     */
    public CaptureSetting convertShutterSpeedToCaptureSetting(String value) {
        // The null guard keeps the switch from throwing and gives the same ShutterSpeed.NULL that
        // unmatched text produces.
        if (value == null) return ShutterSpeed.NULL; // default
        switch (value) {
            // These three word labels must be capitalised exactly as written; "auto" or "BULB"
            // reach the default.
            case "Auto":
                return ShutterSpeed.AUTO;
            case "Bulb":
                return ShutterSpeed.BULB;
            case "Time":
                return ShutterSpeed.TIME;
            case "0":
                return ShutterSpeed.SS0_1;
            case "1":
                return ShutterSpeed.SS1;
            // Decimal and fraction labels are distinct strings. "1.3" maps to SS13_10 here, while
            // "1/1.3" further down maps to SS10_13, so a caller must keep the slash to get the
            // fraction's constant.
            case "1.3":
                return ShutterSpeed.SS13_10;
            case "1.5":
                return ShutterSpeed.SS15_10;
            case "1.6":
                return ShutterSpeed.SS16_10;
            // Whole-number labels have no unit or decimal point: "2" matches, while "2.0" or "2s"
            // reaches the default.
            case "2":
                return ShutterSpeed.SS2;
            case "2.5":
                return ShutterSpeed.SS25_10;
            case "3":
                return ShutterSpeed.SS3;
            case "3.2":
                return ShutterSpeed.SS32_10;
            case "4":
                return ShutterSpeed.SS4;
            case "5":
                return ShutterSpeed.SS5;
            case "6":
                return ShutterSpeed.SS6;
            case "7":
                return ShutterSpeed.SS7;
            case "8":
                return ShutterSpeed.SS8;
            case "9":
                return ShutterSpeed.SS9;
            case "10":
                return ShutterSpeed.SS10;
            case "13":
                return ShutterSpeed.SS13;
            case "15":
                return ShutterSpeed.SS15;
            case "20":
                return ShutterSpeed.SS20;
            case "25":
                return ShutterSpeed.SS25;
            case "30":
                return ShutterSpeed.SS30;
            case "40":
                return ShutterSpeed.SS40;
            case "50":
                return ShutterSpeed.SS50;
            case "60":
                return ShutterSpeed.SS60;
            case "70":
                return ShutterSpeed.SS70;
            case "80":
                return ShutterSpeed.SS80;
            case "90":
                return ShutterSpeed.SS90;
            case "100":
                return ShutterSpeed.SS100;
            case "110":
                return ShutterSpeed.SS110;
            case "120":
                return ShutterSpeed.SS120;
            case "130":
                return ShutterSpeed.SS130;
            case "140":
                return ShutterSpeed.SS140;
            case "150":
                return ShutterSpeed.SS150;
            case "160":
                return ShutterSpeed.SS160;
            case "170":
                return ShutterSpeed.SS170;
            case "180":
                return ShutterSpeed.SS180;
            case "190":
                return ShutterSpeed.SS190;
            case "200":
                return ShutterSpeed.SS200;
            case "210":
                return ShutterSpeed.SS210;
            case "220":
                return ShutterSpeed.SS220;
            case "230":
                return ShutterSpeed.SS230;
            case "240":
                return ShutterSpeed.SS240;
            case "250":
                return ShutterSpeed.SS250;
            case "260":
                return ShutterSpeed.SS260;
            case "270":
                return ShutterSpeed.SS270;
            case "280":
                return ShutterSpeed.SS280;
            case "290":
                return ShutterSpeed.SS290;
            case "300":
                return ShutterSpeed.SS300;
            // Above "300" the labels step by sixty up to "1200". An in-between value such as "330"
            // is not listed and returns ShutterSpeed.NULL.
            case "360":
                return ShutterSpeed.SS360;
            case "420":
                return ShutterSpeed.SS420;
            case "480":
                return ShutterSpeed.SS480;
            case "540":
                return ShutterSpeed.SS540;
            case "600":
                return ShutterSpeed.SS600;
            case "660":
                return ShutterSpeed.SS660;
            case "720":
                return ShutterSpeed.SS720;
            case "780":
                return ShutterSpeed.SS780;
            case "840":
                return ShutterSpeed.SS840;
            case "900":
                return ShutterSpeed.SS900;
            case "960":
                return ShutterSpeed.SS960;
            case "1020":
                return ShutterSpeed.SS1020;
            case "1080":
                return ShutterSpeed.SS1080;
            case "1140":
                return ShutterSpeed.SS1140;
            case "1200":
                return ShutterSpeed.SS1200;
            // These three labels put a decimal in the denominator. Each is matched as the whole
            // string, slash included, so "1/1.6" and "1.6" select different constants.
            case "1/1.3":
                return ShutterSpeed.SS10_13;
            case "1/1.6":
                return ShutterSpeed.SS10_16;
            case "1/2.5":
                return ShutterSpeed.SS10_25;
            // Decimal labels such as "0.5" map to SS5_10, while the fraction "1/2" later maps to
            // SS1_2. Both spellings are accepted and return different constants.
            case "0.3":
                return ShutterSpeed.SS3_10;
            case "0.4":
                return ShutterSpeed.SS4_10;
            case "0.5":
                return ShutterSpeed.SS5_10;
            case "0.6":
                return ShutterSpeed.SS6_10;
            case "0.7":
                return ShutterSpeed.SS7_10;
            case "0.8":
                return ShutterSpeed.SS8_10;
            // The fractions below are not in numeric order. The case order does not affect
            // lookups, so a new fraction can be added anywhere, as long as its label is not
            // already present.
            case "1/10":
                return ShutterSpeed.SS1_10;
            case "1/1000":
                return ShutterSpeed.SS1_1000;
            case "1/100":
                return ShutterSpeed.SS1_100;
            case "1/10000":
                return ShutterSpeed.SS1_10000;
            case "1/125":
                return ShutterSpeed.SS1_125;
            case "1/1250":
                return ShutterSpeed.SS1_1250;
            case "1/12000":
                return ShutterSpeed.SS1_12000;
            case "1/12500":
                return ShutterSpeed.SS1_12500;
            case "1/12800":
                return ShutterSpeed.SS1_12800;
            case "1/1500":
                return ShutterSpeed.SS1_1500;
            case "1/160":
                return ShutterSpeed.SS1_160;
            case "1/1600":
                return ShutterSpeed.SS1_1600;
            case "1/16000":
                return ShutterSpeed.SS1_16000;
            case "1/180":
                return ShutterSpeed.SS1_180;
            case "1/2":
                return ShutterSpeed.SS1_2;
            case "1/2000":
                return ShutterSpeed.SS1_2000;
            case "1/20000":
                return ShutterSpeed.SS1_20000;
            case "1/200":
                return ShutterSpeed.SS1_200;
            case "1/24000":
                return ShutterSpeed.SS1_24000;
            case "1/25":
                return ShutterSpeed.SS1_25;
            case "1/2500":
                return ShutterSpeed.SS1_2500;
            case "1/25000":
                return ShutterSpeed.SS1_25000;
            case "1/250":
                return ShutterSpeed.SS1_250;
            case "1/3":
                return ShutterSpeed.SS1_3;
            case "1/30":
                return ShutterSpeed.SS1_30;
            case "1/3000":
                return ShutterSpeed.SS1_3000;
            case "1/320":
                return ShutterSpeed.SS1_320;
            case "1/3200":
                return ShutterSpeed.SS1_3200;
            case "1/350":
                return ShutterSpeed.SS1_350;
            case "1/4":
                return ShutterSpeed.SS1_4;
            case "1/40":
                return ShutterSpeed.SS1_40;
            case "1/4000":
                return ShutterSpeed.SS1_4000;
            case "1/400":
                return ShutterSpeed.SS1_400;
            case "1/45":
                return ShutterSpeed.SS1_45;
            case "1/5":
                return ShutterSpeed.SS1_5;
            case "1/50":
                return ShutterSpeed.SS1_50;
            case "1/5000":
                return ShutterSpeed.SS1_5000;
            case "1/500":
                return ShutterSpeed.SS1_500;
            case "1/6":
                return ShutterSpeed.SS1_6;
            case "1/60":
                return ShutterSpeed.SS1_60;
            case "1/6000":
                return ShutterSpeed.SS1_6000;
            case "1/6400":
                return ShutterSpeed.SS1_6400;
            case "1/640":
                return ShutterSpeed.SS1_640;
            case "1/750":
                return ShutterSpeed.SS1_750;
            case "1/8":
                return ShutterSpeed.SS1_8;
            case "1/80":
                return ShutterSpeed.SS1_80;
            case "1/8000":
                return ShutterSpeed.SS1_8000;
            case "1/800":
                return ShutterSpeed.SS1_800;
            case "1/90":
                return ShutterSpeed.SS1_90;
            case "1/13":
                return ShutterSpeed.SS1_13;
            case "1/15":
                return ShutterSpeed.SS1_15;
            case "1/20":
                return ShutterSpeed.SS1_20;
            default:
                // Unrecognised or reformatted times such as "1/250s" or "1 / 250" fall through to
                // this constant instead of raising an error.
                return ShutterSpeed.NULL; // default
        }
    }

    /**
     * @param value a string representation of the WhiteBalance setting value
     * @return the WhiteBalance object which corresponds to value
     */
    public CaptureSetting convertWhiteBalanceToCaptureSetting(String value) {
        // Null yields WhiteBalance.UNDEFINED, the same constant as the default branch, before the
        // switch can throw on it.
        if (value == null) return WhiteBalance.UNDEFINED; // default
        switch (value) {
            // Labels are full English phrases compared exactly, spaces and capitals included:
            // "Multi Auto" matches, while "Multi auto" or "MultiAuto" give WhiteBalance.UNDEFINED.
            case "Auto":
                return WhiteBalance.AUTO;
            case "Multi Auto":
                return WhiteBalance.MULTI_AUTO;
            case "Daylight":
                return WhiteBalance.DAYLIGHT;
            case "Tungsten Light":
                return WhiteBalance.TUNGSTEN;
            case "Shade":
                return WhiteBalance.SHADE;
            case "Cloudy":
                return WhiteBalance.CLOUDY;
            // The four fluorescent labels share a prefix and differ only in their last words, so
            // the complete phrase must be passed; "Fluorescent Light" alone matches no case.
            case "Fluorescent Light Daylight Color":
                return WhiteBalance.FLUORESCENT_DAYLIGHT;
            case "Fluorescent Light Daylight White":
                return WhiteBalance.FLUORESCENT_DAYLIGHT_WHITE;
            case "Fluorescent Light Cool White":
                return WhiteBalance.FLUORESCENT_COOL_WHITE;
            case "Fluorescent Light Warm White":
                return WhiteBalance.FLUORESCENT_WARM_WHITE;
            // Numbered variants are separate labels with a space before the digit, so "Manual 2"
            // matches while "Manual2" falls to the default.
            case "Manual":
                return WhiteBalance.MANUAL;
            case "Manual 2":
                return WhiteBalance.MANUAL2;
            case "Manual 3":
                return WhiteBalance.MANUAL3;
            // The colour temperature labels follow the same numbering scheme as the manual ones,
            // and the unnumbered label selects the first constant.
            case "Color Temperature Configuration":
                return WhiteBalance.COLOR_TEMPERATURE;
            case "Color Temperature Configuration 2":
                return WhiteBalance.COLOR_TEMPERATURE2;
            case "Color Temperature Configuration 3":
                return WhiteBalance.COLOR_TEMPERATURE3;
            case "CTE":
                return WhiteBalance.CTE;
            case "Incandescent Light":
                return WhiteBalance.INCANDESCENT;
            case "Details":
                return WhiteBalance.CUSTOM;
            // Only the first word is capitalised in this label, unlike "Multi Auto", so "Auto
            // Outdoor" reaches the default.
            case "Auto outdoor":
                return WhiteBalance.OUTDOOR;
            case "Flash":
                return WhiteBalance.FLASH;
            case "Ring Light":
                return WhiteBalance.RING_LIGHT;
            default:
                // An unknown label becomes UNDEFINED rather than an exception, so callers that
                // must reject bad input have to check for this constant.
                return WhiteBalance.UNDEFINED; // default
        }
    }

    /**
     * @param value a string representation of the ZoomLevel setting value
     * @return the ZoomLevel object which corresponds to value
     */
    public CaptureSetting convertZoomLevelToCaptureSetting(String value) {
        // Null becomes ZoomLevel.M1_0, which is also the constant for "1.0x" and for the default
        // branch. A missing value, a malformed one and a real 1.0x value therefore give the same
        // result.
        if (value == null) return ZoomLevel.M1_0; // default
        switch (value) {
            // Each label needs one decimal place and a trailing lowercase "x": "2.2x" maps to
            // M2_2, while "2.2", "2.2X" or "2x" fall through to M1_0.
            case "1.0x":
                return ZoomLevel.M1_0;
            case "1.2x":
                return ZoomLevel.M1_2;
            case "1.5x":
                return ZoomLevel.M1_5;
            case "1.8x":
                return ZoomLevel.M1_8;
            case "2.2x":
                return ZoomLevel.M2_2;
            case "2.7x":
                return ZoomLevel.M2_7;
            case "3.3x":
                return ZoomLevel.M3_3;
            case "4.1x":
                return ZoomLevel.M4_1;
            case "5.0x":
                return ZoomLevel.M5_0;
            default:
                // Values beyond the listed steps, such as "6.0x", are not clamped to the nearest
                // level; they collapse to the 1.0x constant, the same as any unrecognised text.
                return ZoomLevel.M1_0; // default
        }
    }
}
