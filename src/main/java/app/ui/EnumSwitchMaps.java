/*
 * Builds five int tables, each sized to one enum's constant count, that map a constant's ordinal
 * to a small case number starting at 1. A switch reads table[constant.ordinal()] and branches on
 * that number. Any slot left unwritten stays 0, which matches no listed case and falls to the
 * default branch. All tables are filled once, when the class is initialized, and afterwards are
 * shared as public arrays. The SelfTimer.State table is allocated in its field initializer, which
 * runs before the static block because static initializers run in textual order.
 */
package app.ui;

import app.capture.CaptureMode;
import app.capture.CaptureOption;

import com.velralio.camera.sdk.wireless.api.SelfTimer;
import com.velralio.camera.sdk.wireless.api.response.Result;

// Ordinal lookup tables used by switch statements over enums.
public abstract class EnumSwitchMaps {
    /**
     * Only BUSY2S, BUSY10S and BUSY12S get case numbers, 1 to 3. Every other state reads 0.
     */
    public static final int[] $SwitchMap$com$ricoh$camera$sdk$wireless$api$SelfTimer$State = new int[SelfTimer.State.values().length];
    /**
     * The four tables below are declared without initializers and are each allocated inside the
     * static block just before they are filled.
     */
    public static final int[] $SwitchMap$app$capture$CaptureOption;
    public static final int[] $SwitchMap$app$capture$CaptureMode;
    public static final int[] $SwitchMap$app$ui$SettingItem;
    public static final int[] $SwitchMap$com$ricoh$camera$sdk$wireless$api$response$Result;

    static {
        try {
            // Each store sits in its own try/catch for NoSuchFieldError. If a constant is missing
            // from the enum at run time, only that slot stays 0, class initialization does not
            // fail, and the stores after it still run.
            $SwitchMap$com$ricoh$camera$sdk$wireless$api$SelfTimer$State[SelfTimer.State.BUSY2S.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$ricoh$camera$sdk$wireless$api$SelfTimer$State[SelfTimer.State.BUSY10S.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$ricoh$camera$sdk$wireless$api$SelfTimer$State[SelfTimer.State.BUSY12S.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // The CaptureOption table is allocated here, so it exists before the literal-index stores
        // below.
        $SwitchMap$app$capture$CaptureOption = new int[CaptureOption.values().length];
        try {
            // These entries write literal indices 10, 11, 12, 17, 15 and 16 instead of calling
            // ordinal(), so the labels follow CaptureOption's declaration order. Reordering its
            // constants silently moves the labels. CaptureOption needs at least 18 constants,
            // because an index past the end throws ArrayIndexOutOfBoundsException, which the
            // NoSuchFieldError catch does not handle.
            $SwitchMap$app$capture$CaptureOption[10] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureOption[11] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureOption[12] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Case numbers follow the order of the writes, not the order of the indices. Example:
            // ordinal 17 reads 4, while ordinals 15 and 16 read 5 and 6.
            $SwitchMap$app$capture$CaptureOption[17] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureOption[15] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureOption[16] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        // CaptureMode stores go through ordinal(), so reordering the enum keeps each named
        // constant on its own label. The 32 listed constants get 1 to 32 in the order written, and
        // any constant not listed reads 0.
        $SwitchMap$app$capture$CaptureMode = new int[CaptureMode.values().length];
        try {
            // Example: a switch on BRACKET reads 1 here and takes its first case.
            $SwitchMap$app$capture$CaptureMode[CaptureMode.BRACKET.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.BRACKET_SELFTIMER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.BRACKET_SELFTIMER_2s.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.BRACKET_SELFTIMER_10s.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.MOTION_BRACKET.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.MOTION_BRACKET_SELFTIMER.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.DOF_BRACKET.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.DOF_BRACKET_SELFTIMER.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.MULTI_EXPOSURE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.MULTI_EXPOSURE_SELFTIMER.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.MULTI_EXPOSURE_SELFTIMER_2S.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.MULTI_EXPOSURE_SELFTIMER_10S.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.MIRROR_UP_SELFTIMER_12S.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.MULTI_EXPOSURE_CONTINUOUS.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.MULTI_EXPOSURE_CONTINUOUS_H.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.MULTI_EXPOSURE_CONTINUOUS_L.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.CONTINUOUS.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.CONTINUOUS_M.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.CONTINUOUS_L.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.MIRROR_UP.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.MOVIE.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.STILL_IMAGE.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.SELFTIMER_12S.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.SELFTIMER_2S.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.REMOTECONTROL.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.REMOTECONTROL_3S.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.SELFTIMER_10S.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.SELFTIMER_CONTINUOUS.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.SELFTIMER_CONTINUOUS_H.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.SELFTIMER_CONTINUOUS_L.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.MULTI_EXPOSURE_SELFTIMER_12S.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$capture$CaptureMode[CaptureMode.CONTINUOUS_H.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {
        }
        // SettingItem also uses literal indices, so its labels depend on the enum's declaration
        // order. It needs at least 15 constants, because index 14 is written.
        $SwitchMap$app$ui$SettingItem = new int[SettingItem.values().length];
        try {
            // The writes cover indices 0 to 14 except 5, giving labels 1 to 14 in write order.
            // Ordinal 5 and any ordinal above 14 read 0.
            $SwitchMap$app$ui$SettingItem[6] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$ui$SettingItem[14] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$ui$SettingItem[10] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$ui$SettingItem[11] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$ui$SettingItem[12] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$ui$SettingItem[13] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$ui$SettingItem[7] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$ui$SettingItem[3] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$ui$SettingItem[4] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$ui$SettingItem[1] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$ui$SettingItem[2] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Example: the constant at ordinal 0 reads 12, because it is the twelfth write.
            $SwitchMap$app$ui$SettingItem[0] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$ui$SettingItem[8] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$ui$SettingItem[9] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        // The Result table marks only OK.
        $SwitchMap$com$ricoh$camera$sdk$wireless$api$response$Result = new int[Result.values().length];
        try {
            // OK reads 1. ERROR and every other Result constant read 0, so they go to the default
            // branch.
            $SwitchMap$com$ricoh$camera$sdk$wireless$api$response$Result[Result.OK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
