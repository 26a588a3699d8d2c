/*
 * Maps camera capture-mode labels, as they arrive in capture settings, to Android string and
 * drawable resources and to a list of model names that may offer each mode. Each constant bundles
 * a wire label, a label string resource, a drive icon, an optional second icon, an optional model
 * list and a single-shot flag. The static helpers all scan values() linearly and compare labels
 * with case-sensitive equals. A caller passes a list of CaptureSetting objects plus a model name
 * to valuesForModel or getSettingValues to get string resource ids for a picker. It can also look
 * up one label with fromLabel, labelResOf, getSettingValue or isSingleShotMode.
 */
package app.shooting;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Declaration order matters, because values() returns constants in this order and every helper
 * scans in that order. Result lists are therefore grouped per setting and, within one setting,
 * follow this order. A second icon of 0 means the entry carries no second icon. A null model list
 * means no model is matched, so the entry never appears in the per-model lists.
 */
public enum CaptureMethod2 {
    /**
     * As a worked example, a setting whose value prints as "StillImage", paired with any name in
     * this list, makes valuesForModel add capturemethod_stillimage. Because singleShot is true,
     * getSettingValues adds it as well.
     */
    STILL_IMAGE("StillImage", R.string.capturemethod_stillimage, R.drawable.drive_single, 0, Arrays.asList("PENTAX KP",  "RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF", "PENTAX K-3 Mark III", "PENTAX K-3 Mark III Monochrome"), true),
    /**
     * The drive icon is 0 here as well as the second icon. Any code that loads iconRes must treat
     * 0 as no image for this entry.
     */
    MOVIE("Movie", R.string.capturemethod_movie, 0, 0, Arrays.asList("PENTAX KP", "RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), false),
    CONTINUOUS("Continuous", R.string.capturemethod_continuous, R.drawable.drive_continuous, 0, Arrays.asList("PENTAX KP", "RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), false),
    CONTINUOUS_H("ContinuousH", R.string.capturemethod_continuous_h, R.drawable.drive_continuous_h, 0, Arrays.asList("PENTAX KP"), false),
    /**
     * With a null model list this entry is skipped by valuesForModel and getSettingValues for
     * every model name. It can still be found by fromLabel, labelResOf and getSettingValue.
     */
    CONTINUOUS_H_SELFTIMER_12S("ContinuousHSelfTimer12S", R.string.capturemethod_continuous_h_selftimer_12s, R.drawable.drive_continuous_h, R.drawable.selftimer, null, false),
    CONTINUOUS_H_SELFTIMER_2S("ContinuousHSelfTimer2S", R.string.capturemethod_continuous_h_selftimer_2s, R.drawable.drive_continuous_h, R.drawable.selftimer_2s, null, false),
    CONTINUOUS_H_REMOTECONTROL("ContinuousHRemoteControl", R.string.capturemethod_continuous_h_remotecontrol, R.drawable.drive_continuous_h, R.drawable.remocon, null, false),
    CONTINUOUS_H_REMOTECONTROL_3S("ContinuousHRemoteControl3S", R.string.capturemethod_continuous_h_remotecontrol_3s, R.drawable.drive_continuous_h, R.drawable.remocon3s, null, false),
    CONTINUOUS_M("ContinuousM", R.string.capturemethod_continuous_m, R.drawable.drive_continuous_m, 0, Arrays.asList("PENTAX KP"), false),
    CONTINUOUS_M_SELFTIMER_12S("ContinuousMSelfTimer12S", R.string.capturemethod_continuous_m_selftimer_12s, R.drawable.drive_continuous_m, R.drawable.selftimer, null, false),
    CONTINUOUS_M_SELFTIMER_2S("ContinuousMSelfTimer2S", R.string.capturemethod_continuous_m_selftimer_2s, R.drawable.drive_continuous_m, R.drawable.selftimer_2s, null, false),
    CONTINUOUS_M_REMOTECONTROL("ContinuousMRemoteControl", R.string.capturemethod_continuous_m_remotecontrol, R.drawable.drive_continuous_m, R.drawable.remocon, null, false),
    CONTINUOUS_M_REMOTECONTROL_3S("ContinuousMRemoteControl3S", R.string.capturemethod_continuous_m_remotecontrol_3s, R.drawable.drive_continuous_m, R.drawable.remocon3s, null, false),
    CONTINUOUS_L("ContinuousL", R.string.capturemethod_continuous_l, R.drawable.drive_continuous_l, 0, Arrays.asList("PENTAX KP"), false),
    CONTINUOUS_L_SELFTIMER_12S("ContinuousLSelfTimer12S", R.string.capturemethod_continuous_l_selftimer_12s, R.drawable.drive_continuous_l, R.drawable.selftimer, null, false),
    CONTINUOUS_L_SELFTIMER_2S("ContinuousLSelfTimer2S", R.string.capturemethod_continuous_l_selftimer_2s, R.drawable.drive_continuous_l, R.drawable.selftimer_2s, null, false),
    CONTINUOUS_L_REMOTECONTROL("ContinuousLRemoteControl", R.string.capturemethod_continuous_l_remotecontrol, R.drawable.drive_continuous_l, R.drawable.remocon, null, false),
    CONTINUOUS_L_REMOTECONTROL_3S("ContinuousLRemoteControl3S", R.string.capturemethod_continuous_l_remotecontrol_3s, R.drawable.drive_continuous_l, R.drawable.remocon3s, null, false),
    /**
     * The 12-second and 10-second self-timer entries list disjoint model names. A given model can
     * therefore be offered at most one of the two, even if its settings report both labels.
     */
    SELFTIMER_12S("SelfTimer12s", R.string.capturemethod_selftimer_12s, R.drawable.drive_single, R.drawable.selftimer, Arrays.asList("PENTAX KP", "PENTAX K-3 Mark III", "PENTAX K-3 Mark III Monochrome"), true),
    /**
     * Its label differs from SELFTIMER_12S only in the digits. A setting must match the exact
     * string, including the lower-case "s" suffix.
     */
    SELFTIMER_10S("SelfTimer10s", R.string.capturemethod_selftimer_10s, R.drawable.drive_single, R.drawable.selftimer, Arrays.asList("RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), true),
    SELFTIMER_2S("SelfTimer2s", R.string.capturemethod_selftimer_2s, R.drawable.drive_single, R.drawable.selftimer_2s, Arrays.asList("PENTAX KP", "RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF", "PENTAX K-3 Mark III", "PENTAX K-3 Mark III Monochrome"), true),
    SELFTIMER_CONTINUOUS("SelfTimerContinuous", R.string.capturemethod_selftimer_continuous, R.drawable.drive_continuous, R.drawable.selftimer, Arrays.asList("PENTAX KP"), false),
    SELFTIMER_CONTINUOUS_H("SelfTimerContinuousH", R.string.capturemethod_selftimer_continuous_h, R.drawable.drive_continuous_h, R.drawable.selftimer, Arrays.asList("PENTAX KP"), false),
    SELFTIMER_CONTINUOUS_L("SelfTimerContinuousL", R.string.capturemethod_selftimer_continuous_l, R.drawable.drive_continuous_l, R.drawable.selftimer, Arrays.asList("PENTAX KP"), false),
    REMOTECONTROL("RemoteControl", R.string.capturemethod_remotecontrol, R.drawable.drive_single, R.drawable.remocon, Arrays.asList("PENTAX KP", "PENTAX K-3 Mark III", "PENTAX K-3 Mark III Monochrome"), true),
    REMOTECONTROL_3S("RemoteControl3s", R.string.capturemethod_remotecontrol_3s, R.drawable.drive_single, R.drawable.remocon3s, Arrays.asList("PENTAX KP", "PENTAX K-3 Mark III", "PENTAX K-3 Mark III Monochrome"), true),
    /**
     * For the three remote-control continuous entries, the remote icon sits in iconRes and the
     * continuous-drive icon in the second slot. Code that draws both slots shows them in that
     * order.
     */
    REMOTECONTROL_CONTINUOUS("RemoteControlContinuous", R.string.capturemethod_remotecontrol_continuous, R.drawable.remocon, R.drawable.drive_continuous, Arrays.asList("PENTAX KP"), false),
    REMOTECONTROL_CONTINUOUS_H("RemoteControlContinuousH", R.string.capturemethod_remotecontrol_continuous_h, R.drawable.remocon, R.drawable.drive_continuous_h, Arrays.asList("PENTAX KP"), false),
    REMOTECONTROL_CONTINUOUS_L("RemoteControlContinuousL", R.string.capturemethod_remotecontrol_continuous_l, R.drawable.remocon, R.drawable.drive_continuous_l, Arrays.asList("PENTAX KP"), false),
    BRACKET("Bracket", R.string.capturemethod_bracket, R.drawable.drive_bracket, 0, Arrays.asList("PENTAX KP", "RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), true),
    BRACKET_SELFTIMER("BracketSelfTimer", R.string.capturemethod_bracket_selftimer, R.drawable.drive_bracket, R.drawable.selftimer, Arrays.asList("PENTAX KP"), true),
    BRACKET_SELFTIMER_12S("BracketSelfTimer12S", R.string.capturemethod_bracket_selftimer_12s, R.drawable.drive_bracket, R.drawable.selftimer, null, false),
    BRACKET_SELFTIMER_10s("BracketSelfTimer10S", R.string.capturemethod_bracket_selftimer_10s, R.drawable.drive_bracket, R.drawable.selftimer, Arrays.asList("PENTAX KP", "RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), true),
    BRACKET_SELFTIMER_2s("BracketSelfTimer2S", R.string.capturemethod_bracket_selftimer_2s, R.drawable.drive_bracket, R.drawable.selftimer_2s, Arrays.asList("PENTAX KP", "RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), true),
    BRACKET_REMOTECONTROL("BracketRemoteControl", R.string.capturemethod_bracket_remotecontrol, R.drawable.drive_bracket, R.drawable.remocon, Arrays.asList("PENTAX KP"), false),
    BRACKET_REMOTECONTROL_3S("BracketRemoteControl3S", R.string.capturemethod_bracket_remotecontrol_3s, R.drawable.drive_bracket, R.drawable.remocon3s, null, false),
    MIRROR_UP("MirrorUp", R.string.capturemethod_mirrorup, R.drawable.drive_m_up, 0, Arrays.asList("PENTAX KP"), false),
    MIRROR_UP_SELFTIMER_12S("MirrorUpSelfTimer12S", R.string.capturemethod_mirrorup_selftimer_12s, R.drawable.drive_m_up, R.drawable.selftimer, null, false),
    MIRROR_UP_SELFTIMER_2S("MirrorUpSelfTimer2S", R.string.capturemethod_mirrorup_selftimer_2s, R.drawable.drive_m_up, R.drawable.selftimer_2s, null, false),
    MIRROR_UP_REMOTECONTROL("MirrorUpRemoteControl", R.string.capturemethod_mirrorup_remotecontrol, R.drawable.drive_m_up, R.drawable.remocon, Arrays.asList("PENTAX KP"), false),
    MIRROR_UP_REMOTECONTROL_3S("MirrorUpRemoteControl3S", R.string.capturemethod_mirrorup_remotecontrol_3s, R.drawable.drive_m_up, R.drawable.remocon3s, null, false),
    MULTI_EXPOSURE("MultiExposure", R.string.capturemethod_multiexposure, R.drawable.drive_multi, 0, Arrays.asList("PENTAX KP", "RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), true),
    MULTI_EXPOSURE_CONTINUOUS("MultiExposureContinuous", R.string.capturemethod_multiexposure_continuous, R.drawable.drive_multi_continuous, 0, Arrays.asList("PENTAX KP"), false),
    MULTI_EXPOSURE_CONTINUOUS_H("MultiExposureContinuousH", R.string.capturemethod_multiexposure_continuous_h, R.drawable.drive_multi, R.drawable.drive_continuous_h, Arrays.asList("PENTAX KP"), false),
    MULTI_EXPOSURE_CONTINUOUS_L("MultiExposureContinuousL", R.string.capturemethod_multiexposure_continuous_l, R.drawable.drive_multi, R.drawable.drive_continuous_l, Arrays.asList("PENTAX KP"), false),
    MULTI_EXPOSURE_SELFTIMER("MultiExposureSelfTimer", R.string.capturemethod_multiexposure_selftimer, R.drawable.drive_multi, R.drawable.selftimer, Arrays.asList("PENTAX KP"), true),
    MULTI_EXPOSURE_SELFTIMER_12S("MultiExposureSelfTimer12s", R.string.capturemethod_multiexposure_selftimer_12s, R.drawable.drive_multi, R.drawable.selftimer, Arrays.asList("PENTAX KP"), true),
    MULTI_EXPOSURE_SELFTIMER_10S("MultiExposureSelfTimer10S", R.string.capturemethod_multiexposure_selftimer_10s, R.drawable.drive_multi, R.drawable.selftimer, Arrays.asList("PENTAX KP", "RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), true),
    MULTI_EXPOSURE_SELFTIMER_2S("MultiExposureSelfTimer2S", R.string.capturemethod_multiexposure_selftimer_2s, R.drawable.drive_multi, R.drawable.selftimer_2s, Arrays.asList("PENTAX KP", "RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), true),
    MULTI_EXPOSURE_REMOTECONTROL("MultiExposureRemoteControl", R.string.capturemethod_multiexposure_remotecontrol, R.drawable.drive_multi, R.drawable.remocon, Arrays.asList("PENTAX KP"), false),
    MULTI_EXPOSURE_REMOTECONTROL_3S("MultiExposureRemoteControl3s", R.string.capturemethod_multiexposure_remotecontrol_3s, R.drawable.drive_multi, R.drawable.remocon3s, Arrays.asList("PENTAX KP"), false),
    /**
     * These four labels start with a lower-case letter and use shortened words. Since every lookup
     * uses case-sensitive equals, a setting value must match this spelling exactly.
     */
    MULTI_EXP_CONTINUOUS_SELFTIMER_12S("multiExpContinuousSelf12s", R.string.capturemethod_multiexp_continuous_selftimer_12s, R.drawable.drive_multi_continuous, R.drawable.selftimer, null, false),
    MULTI_EXP_CONTINUOUS_SELFTIMER_2S("multiExpContinuousSelf2s", R.string.capturemethod_multiexp_continuous_selftimer_2s, R.drawable.drive_multi_continuous, R.drawable.selftimer_2s, null, false),
    MULTI_EXP_CONTINUOUS_REMOTECONTROL("multiExpContinuousRemocon", R.string.capturemethod_multiexp_continuous_remotecontrol, R.drawable.drive_multi_continuous, R.drawable.remocon, null, false),
    MULTI_EXP_CONTINUOUS_REMOTECONTROL_3S("multiExpContinuousRemocon3s", R.string.capturemethod_multiexp_continuous_remotecontrol, R.drawable.drive_multi_continuous, R.drawable.remocon3s, null, false),
    INTERVAL("Interval", R.string.capturemethod_interval, R.drawable.drive_int, 0, Arrays.asList("RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), true),
    /**
     * The model list is null but singleShot is true. getSettingValue still returns this entry's
     * label resource, while valuesForModel and getSettingValues never include it.
     */
    INTERVAL_SELFTIMER("IntervalSelfTimer", R.string.capturemethod_interval_selftimer, R.drawable.drive_int, R.drawable.selftimer, null, true),
    INTERVAL_SELFTIMER_12S("IntervalSelfTimer12s", R.string.capturemethod_interval_selftimer_12s, R.drawable.drive_int, R.drawable.selftimer, null, true),
    INTERVAL_SELFTIMER_10S("IntervalSelfTimer10s", R.string.capturemethod_interval_selftimer_10s, R.drawable.drive_int, R.drawable.selftimer, Arrays.asList("RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), true),
    INTERVAL_SELFTIMER_2S("IntervalSelfTimer2s", R.string.capturemethod_interval_selftimer_2s, R.drawable.drive_int, R.drawable.selftimer_2s, Arrays.asList("RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), true),
    INTERVAL_REMOTECONTROL("IntervalRemoteControl", R.string.capturemethod_interval_remotecontrol, R.drawable.drive_int, R.drawable.remocon, null, false),
    INTERVAL_REMOTECONTROL_3S("IntervalRemoteControl3s", R.string.capturemethod_interval_remotecontrol_3s, R.drawable.drive_int, R.drawable.remocon3s, null, false),
    /**
     * Start-time entries use their own drive icon and carry no second icon and no model list, so
     * they only surface through the single-label lookups.
     */
    INTERVAL_STARTTIME("IntervalStartTime", R.string.capturemethod_interval_startTime, R.drawable.drive_int_ts, 0, null, false),
    INTERVAL_COMP("IntervalComp", R.string.capturemethod_intervalcomp, R.drawable.drive_int_mult, 0, Arrays.asList("RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), true),
    INTERVAL_COMP_SELFTIMER("IntervalCompSelfTimer", R.string.capturemethod_intervalcomp_selftimer, R.drawable.drive_int_mult, R.drawable.selftimer, null, true),
    INTERVAL_COMP_SELFTIMER_12S("IntervalCompSelfTimer12s", R.string.capturemethod_intervalcomp_selftimer_12s, R.drawable.drive_int_mult, R.drawable.selftimer, null, true),
    INTERVAL_COMP_SELFTIMER_10S("IntervalCompSelfTimer10s", R.string.capturemethod_intervalcomp_selftimer_10s, R.drawable.drive_int_mult, R.drawable.selftimer, Arrays.asList("RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), true),
    INTERVAL_COMP_SELFTIMER_2S("IntervalCompSelfTimer2s", R.string.capturemethod_intervalcomp_selftimer_2s, R.drawable.drive_int_mult, R.drawable.selftimer_2s, Arrays.asList("RICOH GR III", "RICOH GR III HDF", "RICOH GR IIIx", "RICOH GR IIIx HDF"), true),
    INTERVAL_COMP_REMOTECONTROL("IntervalCompRemoteControl", R.string.capturemethod_intervalcomp_remotecontrol, R.drawable.drive_int_mult, R.drawable.remocon, null, false),
    INTERVAL_COMP_REMOTECONTROL_3S("IntervalCompRemoteControl3s", R.string.capturemethod_intervalcomp_remotecontrol_3s, R.drawable.drive_int_mult, R.drawable.remocon3s, null, false),
    INTERVAL_COMP_STARTTIME("IntervalCompStartTime", R.string.capturemethod_intervalcomp_startTime, R.drawable.drive_int_mult_ts, 0, null, false),
    INTERVAL_MOVIE("IntervalMovie", R.string.capturemethod_intervalmovie, R.drawable.drive_int_movie, 0, null, true),
    INTERVAL_MOVIE_SELFTIMER_10S("IntervalMovieSelfTimer10S", R.string.capturemethod_intervalmovie_selftimer_10s, R.drawable.drive_int_movie, R.drawable.selftimer, null, true),
    INTERVAL_MOVIE_SELFTIMER_2S("IntervalMovieSelfTimer2S", R.string.capturemethod_intervalmovie_selftimer_2s, R.drawable.drive_int_movie, R.drawable.selftimer_2s, null, true),
    INTERVAL_MOVIE_SELFTIMER("IntervalMovieSelfTimer", R.string.capturemethod_intervalmovie_selftimer, R.drawable.drive_int_movie, R.drawable.selftimer, null, true),
    INTERVAL_MOVIE_REMOTECONTROL("IntervalMovieRemoteControl", R.string.capturemethod_intervalmovie_remotecontrol, R.drawable.drive_int_movie, R.drawable.remocon, null, false),
    INTERVAL_MOVIE_REMOTECONTROL_3S("IntervalMovieRemoteControl3S", R.string.capturemethod_intervalmovie_remotecontrol_3s, R.drawable.drive_int_movie, R.drawable.remocon3s, null, false),
    INTERVAL_MOVIE_STARTTIME("IntervalMovieStartTime", R.string.capturemethod_intervalmovie_startTime, R.drawable.drive_int_movie_ts, 0, null, false),
    STARSTREAM("StarStream", R.string.capturemethod_starstream, R.drawable.drive_starstream, 0, null, false),
    STARSTREAM_SELFTIMER("StarStreamSelfTimer", R.string.capturemethod_starstream_selftimer, R.drawable.drive_starstream, R.drawable.selftimer, null, false),
    STARSTREAM_SELFTIMER_12S("StarStreamSelfTimer12S", R.string.capturemethod_starstream_selftimer_12s, R.drawable.drive_starstream, R.drawable.selftimer, null, false),
    STARSTREAM_SELFTIMER_2S("StarStreamSelfTimer2S", R.string.capturemethod_starstream_selftimer_2s, R.drawable.drive_starstream, R.drawable.selftimer_2s, null, false),
    STARSTREAM_REMOTECONTROL("StarStreamRemoteControl", R.string.capturemethod_starstream_remotecontrol, R.drawable.drive_starstream, R.drawable.remocon, null, false),
    STARSTREAM_REMOTECONTROL_3S("StarStreamRemoteControl3S", R.string.capturemethod_starstream_remotecontrol_3s, R.drawable.drive_starstream, R.drawable.remocon3s, null, false),
    STARSTREAM_STARTTIME("StarStreamStartTime", R.string.capturemethod_starstream_startTime, R.drawable.drive_starstream_ts, 0, null, false),
    MOTION_BRACKET("MotionBracket", R.string.capturemethod_motionbracket, R.drawable.drive_tvbracket, 0, Arrays.asList("PENTAX KP"), false),
    MOTION_BRACKET_SELFTIMER("MotionBracketSelfTimer", R.string.capturemethod_motionbracket_selftimer, R.drawable.drive_tvbracket, R.drawable.selftimer, Arrays.asList("PENTAX KP"), false),
    MOTION_BRACKET_SELFTIMER_12S("MotionBracketSelfTimer12S", R.string.capturemethod_motionbracket_selftimer_12s, R.drawable.drive_tvbracket, R.drawable.selftimer, null, false),
    MOTION_BRACKET_SELFTIMER_2S("MotionBracketSelfTimer2S", R.string.capturemethod_motionbracket_selftimer_2s, R.drawable.drive_tvbracket, R.drawable.selftimer_2s, null, false),
    MOTION_BRACKET_REMOTECONTROL("MotionBracketRemoteControl", R.string.capturemethod_motionbracket_remotecontrol, R.drawable.drive_tvbracket, R.drawable.remocon, null, false),
    MOTION_BRACKET_REMOTECONTROL_3S("MotionBracketRemoteControl3S", R.string.capturemethod_motionbracket_remotecontrol_3s, R.drawable.drive_tvbracket, R.drawable.remocon3s, null, false),
    DOF_BRACKET("DofBracket", R.string.capturemethod_dofbracket, R.drawable.drive_avbracket, 0, Arrays.asList("PENTAX KP"), true),
    DOF_BRACKET_SELFTIMER("DofBracketSelfTimer", R.string.capturemethod_dofbracket_selftimer, R.drawable.drive_avbracket, R.drawable.selftimer, Arrays.asList("PENTAX KP"), false),
    DOF_BRACKET_SELFTIMER_12S("DofBracketSelfTimer12S", R.string.capturemethod_dofbracket_selftimer_12s, R.drawable.drive_avbracket, R.drawable.selftimer, null, false),
    DOF_BRACKET_SELFTIMER_2S("DofBracketSelfTimer2S", R.string.capturemethod_dofbracket_selftimer_2s, R.drawable.drive_avbracket, R.drawable.selftimer_2s, null, false),
    DOF_BRACKET_REMOTECONTROL("DofBracketRemoteControl", R.string.capturemethod_dofbracket_remotecontrol, R.drawable.drive_avbracket, R.drawable.remocon, null, false),
    DOF_BRACKET_REMOTECONTROL_3S("DofBracketRemoteControl3S", R.string.capturemethod_dofbracket_remotecontrol_3s, R.drawable.drive_avbracket, R.drawable.remocon3s, null, false);

    /**
     * The label compared against setting values with String.equals. It is distinct from the enum
     * constant name, for example "SelfTimer12s" for SELFTIMER_12S.
     */
    public final String label;
    /**
     * The string resource id that valuesForModel, labelResOf, getSettingValue and getSettingValues
     * return.
     */
    public final int labelRes;
    public final int iconRes;
    /**
     * Despite the field name, this slot also holds remote-control and continuous-drive icons, and
     * 0 when there is none.
     */
    public final int selfTimerIconRes;
    /**
     * A raw list of model-name strings tested with contains. Null makes both per-model helpers
     * skip the entry. The lists come from Arrays.asList, which gives fixed-size lists.
     */
    public final List models;
    /**
     * This flag decides whether getSettingValue and getSettingValues report the entry, and it is
     * the value isSingleShotMode returns for its six entries.
     */
    public final boolean singleShot;

    /**
     * Stores every argument as given, with no null checks or copying. Each constant keeps the
     * exact list instance built in its declaration.
     */
    CaptureMethod2(String label, int labelRes, int iconRes, int selfTimerIconRes, List models, boolean singleShot) {
        this.label = label;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.selfTimerIconRes = selfTimerIconRes;
        this.models = models;
        this.singleShot = singleShot;
    }



    /**
     * Returns true only when method equals the label of one of the six listed entries, because all
     * six have singleShot set to true. Any other label, including a null method, falls through to
     * false. Other entries flagged single-shot, such as BRACKET, still return false here.
     */
    public static boolean isSingleShotMode(String method) {
        // Only these modes are checked for single-shot support
        List<CaptureMethod2> modeList = new ArrayList<CaptureMethod2>();
        // The list is rebuilt on every call. Adding an entry here is the only way to make
        // isSingleShotMode consider it.
        modeList.add(CaptureMethod2.STILL_IMAGE);
        modeList.add(CaptureMethod2.SELFTIMER_12S);
        modeList.add(CaptureMethod2.SELFTIMER_10S);
        modeList.add(CaptureMethod2.SELFTIMER_2S);
        modeList.add(CaptureMethod2.REMOTECONTROL);
        modeList.add(CaptureMethod2.REMOTECONTROL_3S);
        for(CaptureMethod2 modeParam: modeList){
            // The comparison is called on the constant's label, so a null method gives false
            // rather than an exception.
            if(modeParam.label.equals(method)){
                // Returns at the first match, and the result is that entry's own flag, so clearing
                // singleShot on one of these six changes the answer.
                return modeParam.singleShot;
            }
        }
        // Reached for unknown labels, null, and any label outside the six-entry list.
        return false;
    }

    /**
     * Returns the constant whose label equals the argument, or null for an empty or unknown label.
     * A null argument throws at the empty-string check.
     */
    public static CaptureMethod2 fromLabel(String label) {
        CaptureMethod2 value = null;
        // An empty label skips the scan and yields null directly.
        if (!label.equals("")) {
            for (CaptureMethod2 type : CaptureMethod2.values()) {
                if (label.equals(type.label)) {
                    // The loop does not stop at a match. If two constants ever shared a label, the
                    // later one in declaration order would be returned.
                    value = type;
                }
            }
        }
        return value;
    }

    /**
     * Returns the boxed labelRes for an exact label match, or null when nothing matches. Unlike
     * fromLabel there is no empty-string guard, so an empty label just scans and returns null. A
     * null label throws on the first equals.
     */
    public static Integer labelResOf(String label) {
        Integer value = null;
        for (CaptureMethod2 type : CaptureMethod2.values()) {
            if (label.equals(type.label)) {
                // The last matching constant wins, for the same reason as in fromLabel.
                value = type.labelRes;
            }
        }
        return value;
    }

    /**
     * Builds the picker list for one model. For each setting, in order, it adds the labelRes of
     * every constant whose model list contains modelName and whose label equals the setting
     * value's string form. As a worked example, settings "Bracket" then "Interval", with a model
     * listed for BRACKET but not for INTERVAL, give a one-element list holding BRACKET's labelRes.
     */
    public static ArrayList valuesForModel(ArrayList<CaptureSetting> settings, String modelName) {
        // Raw list of Integer resource ids. Duplicate settings produce duplicate ids, because
        // nothing is de-duplicated.
        ArrayList value = new ArrayList();
        // A null settings list throws here. An empty one returns an empty list.
        for (CaptureSetting setting : settings) {
            for (CaptureMethod2 type : CaptureMethod2.values()) {
                // This empty branch makes null-list entries add nothing, and it also stops
                // contains from being called on a null list.
                if (type.models == null) {
                    // entries without a model list are skipped
                } else if (type.models.contains(modelName) && setting.getValue().toString().equals(type.label)) {
                    // The setting's value is converted with toString only after the model check
                    // passes, because of short-circuit evaluation.
                    value.add(type.labelRes);
                }
            }
        }
        return value;
    }

    /**
     * Returns the label resource for an exact label match only when that entry is single-shot,
     * otherwise null. Entries with a null model list still count, so "IntervalSelfTimer" yields
     * its resource. "Continuous" yields null because its flag is false.
     */
    public static Integer getSettingValue(String label) {
        Integer value = null;
        for (CaptureMethod2 type : CaptureMethod2.values()) {
            if (label.equals(type.label)) {
                if(type.singleShot) {
                    // labelResOf scans all constants again by the same label. It returns the
                    // labelRes of the last constant carrying that label, which is this same entry
                    // when labels are unique.
                    value = labelResOf(label);
                }
            }
        }
        return value;
    }

    /**
     * Like valuesForModel, but it adds only entries whose singleShot flag is set. As a worked
     * example, settings "Continuous" then "StillImage", for a model listed under both, give only
     * STILL_IMAGE's labelRes, since CONTINUOUS is not single-shot.
     */
    public static ArrayList getSettingValues(ArrayList<CaptureSetting> settings, String modelName) {
        ArrayList value = new ArrayList();
        for (CaptureSetting setting : settings) {
            for (CaptureMethod2 type : CaptureMethod2.values()) {
                if (type.models == null) {
                    // entries without a model list are skipped
                } else if (type.models.contains(modelName) && setting.getValue().toString().equals(type.label)) {
                    // The filter on singleShot is checked after the model and label match, so a
                    // non-single-shot entry never adds anything, even when matched.
                    if (type.singleShot) {
                        // The id is looked up again via labelResOf on the setting string instead
                        // of using type.labelRes. Because the string equals type.label, this
                        // normally gives the same id at the cost of another full scan.
                        value.add(labelResOf(setting.getValue().toString()));
                    }
                }
            }
        }
        // The list may be empty. It contains one entry per matching setting, in settings order,
        // with repeats kept.
        return value;
    }

}
