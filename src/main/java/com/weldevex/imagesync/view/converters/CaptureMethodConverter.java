/*
 * Maps each capture-method value string to its display data: a name string resource, a main icon
 * and a sub icon, the camera model labels that may shoot with it, and whether a self-timer or
 * remote-control name can be offered for it. The constants form a fixed table that no method
 * changes. Each static lookup scans values() and compares the caller's string with mValue. The
 * list builders also filter by a camera model label and by the settings a camera reports. Timer
 * and remote-control names are not held here: those lookups pass the value on to
 * SelfTimerAndRemoconConverter once this table's flag allows it.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.CameraModel;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Convert a capture method display string by the string.
 */
public enum CaptureMethodConverter {
    /**
     * Still image.
     */
    STILL_IMAGE("StillImage", R.string.capturemethod_stillimage, R.drawable.drive_single, 0,
            Arrays.asList(CameraModel.KP.getLabel(),
                    CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel(),
                    CameraModel.K_3_MARK3.getLabel(),
                    CameraModel.K_3_MARK3_Monochrome.getLabel()),
            true),

    /**
     * Movie.
     */
    MOVIE("Movie", R.string.capturemethod_movie, 0,
            0,
            Arrays.asList(CameraModel.KP.getLabel(),
                    CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()),
            false),

    /**
     * Continuous.
     */
    CONTINUOUS("Continuous", R.string.capturemethod_continuous, R.drawable.drive_continuous, 0,
            Arrays.asList(CameraModel.KP.getLabel(),
                    CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()),
            false),

    /**
     * Continuous H.
     */
    CONTINUOUS_H("ContinuousH", R.string.capturemethod_continuous_h, R.drawable.drive_continuous_h, 0,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * This constant has a null model list. The list builders test for null first, so it never
     * appears in a camera's name list. canShootingCaptureMethod returns null for it, which is the
     * same result as an unknown value. The single-value lookups for name and icons still resolve
     * it.
     */
    CONTINUOUS_H_SELFTIMER_12S("ContinuousHSelfTimer12S", R.string.capturemethod_continuous_h_selftimer_12s,
            R.drawable.drive_continuous_h, R.drawable.selftimer,
            null, false),
    CONTINUOUS_H_SELFTIMER_2S("ContinuousHSelfTimer2S", R.string.capturemethod_continuous_h_selftimer_2s,
            R.drawable.drive_continuous_h, R.drawable.selftimer_2s,
            null, false),
    /**
     * The main icon is shared with CONTINUOUS_H, and the sub icon marks remote control. Views that
     * layer getSubIconResourceId over getIconResourceId therefore show the same drive icon with a
     * different badge.
     */
    CONTINUOUS_H_REMOTECONTROL("ContinuousHRemoteControl", R.string.capturemethod_continuous_h_remotecontrol,
            R.drawable.drive_continuous_h, R.drawable.remocon,
            null, false),
    CONTINUOUS_H_REMOTECONTROL_3S("ContinuousHRemoteControl3S", R.string.capturemethod_continuous_h_remotecontrol_3s,
            R.drawable.drive_continuous_h, R.drawable.remocon3s,
            null, false),
    /**
     * Continuous M.
     */
    CONTINUOUS_M("ContinuousM", R.string.capturemethod_continuous_m, R.drawable.drive_continuous_m, 0,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * Like the other continuous-M variants, this one has a null model list and a false flag. It
     * can be named and drawn by value, but it is never offered in a model-filtered list.
     */
    CONTINUOUS_M_SELFTIMER_12S("ContinuousMSelfTimer12S", R.string.capturemethod_continuous_m_selftimer_12s,
            R.drawable.drive_continuous_m, R.drawable.selftimer,
            null, false),
    CONTINUOUS_M_SELFTIMER_2S("ContinuousMSelfTimer2S", R.string.capturemethod_continuous_m_selftimer_2s,
            R.drawable.drive_continuous_m, R.drawable.selftimer_2s,
            null, false),
    CONTINUOUS_M_REMOTECONTROL("ContinuousMRemoteControl", R.string.capturemethod_continuous_m_remotecontrol,
            R.drawable.drive_continuous_m, R.drawable.remocon,
            null, false),
    CONTINUOUS_M_REMOTECONTROL_3S("ContinuousMRemoteControl3S", R.string.capturemethod_continuous_m_remotecontrol_3s,
            R.drawable.drive_continuous_m, R.drawable.remocon3s,
            null, false),

    /**
     * Continuous L.
     */
    CONTINUOUS_L("ContinuousL", R.string.capturemethod_continuous_l, R.drawable.drive_continuous_l, 0,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * Values are matched with String.equals, so case counts. "ContinuousLSelfTimer12S" only
     * matches a camera string with the same capital S.
     */
    CONTINUOUS_L_SELFTIMER_12S("ContinuousLSelfTimer12S", R.string.capturemethod_continuous_l_selftimer_12s,
            R.drawable.drive_continuous_l, R.drawable.selftimer,
            null, false),
    CONTINUOUS_L_SELFTIMER_2S("ContinuousLSelfTimer2S", R.string.capturemethod_continuous_l_selftimer_2s,
            R.drawable.drive_continuous_l, R.drawable.selftimer_2s,
            null, false),
    CONTINUOUS_L_REMOTECONTROL("ContinuousLRemoteControl", R.string.capturemethod_continuous_l_remotecontrol,
            R.drawable.drive_continuous_l, R.drawable.remocon,
            null, false),
    /**
     * This is the last of the continuous-L family. All four of its timer and remote variants are
     * declared with null models and false, so only CONTINUOUS_L itself is listed for the KP label.
     */
    CONTINUOUS_L_REMOTECONTROL_3S("ContinuousLRemoteControl3S", R.string.capturemethod_continuous_l_remotecontrol_3s,
            R.drawable.drive_continuous_l, R.drawable.remocon3s,
            null, false),
    
    /**
     * Self timer 12s.
     */
    SELFTIMER_12S("SelfTimer12s", R.string.capturemethod_selftimer_12s,
            R.drawable.drive_single, R.drawable.selftimer,
            Arrays.asList(CameraModel.KP.getLabel(),
                    CameraModel.K_3_MARK3.getLabel(),
                    CameraModel.K_3_MARK3_Monochrome.getLabel()),
            true),
    /**
     * Self timer 10s.
     */
    SELFTIMER_10S("SelfTimer10s", R.string.capturemethod_selftimer_10s,
            R.drawable.drive_single, R.drawable.selftimer,
            Arrays.asList(CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()),
            true),
    /**
     * Self timer 2s.
     */
    SELFTIMER_2S("SelfTimer2s", R.string.capturemethod_selftimer_2s,
            R.drawable.drive_single, R.drawable.selftimer_2s,
            Arrays.asList(CameraModel.KP.getLabel(),
                    CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel(),
                    CameraModel.K_3_MARK3.getLabel(),
                    CameraModel.K_3_MARK3_Monochrome.getLabel()),
            true),
    /**
     * Self timer continuous.
     */
    SELFTIMER_CONTINUOUS("SelfTimerContinuous", R.string.capturemethod_selftimer_continuous,
            R.drawable.drive_continuous, R.drawable.selftimer,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * Self timer continuous H.
     */
    SELFTIMER_CONTINUOUS_H("SelfTimerContinuousH", R.string.capturemethod_selftimer_continuous_h,
            R.drawable.drive_continuous_h, R.drawable.selftimer,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * Self timer continuous L.
     */
    SELFTIMER_CONTINUOUS_L("SelfTimerContinuousL", R.string.capturemethod_selftimer_continuous_l,
            R.drawable.drive_continuous_l, R.drawable.selftimer,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * Remote control.
     */
    REMOTECONTROL("RemoteControl", R.string.capturemethod_remotecontrol, R.drawable.drive_single, R.drawable.remocon,
            Arrays.asList(CameraModel.KP.getLabel(),
                    CameraModel.K_3_MARK3.getLabel(),
                    CameraModel.K_3_MARK3_Monochrome.getLabel()),
            true),
    /**
     * Remote control 3s.
     */
    REMOTECONTROL_3S("RemoteControl3s", R.string.capturemethod_remotecontrol_3s,
            R.drawable.drive_single, R.drawable.remocon3s,
            Arrays.asList(CameraModel.KP.getLabel(),
                    CameraModel.K_3_MARK3.getLabel(),
                    CameraModel.K_3_MARK3_Monochrome.getLabel()),
            true),
    /**
     * Remote control continuous.
     */
    REMOTECONTROL_CONTINUOUS("RemoteControlContinuous", R.string.capturemethod_remotecontrol_continuous,
            R.drawable.remocon, R.drawable.drive_continuous,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * Remote control continuous H.
     */
    REMOTECONTROL_CONTINUOUS_H("RemoteControlContinuousH", R.string.capturemethod_remotecontrol_continuous_h,
            R.drawable.remocon, R.drawable.drive_continuous_h,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * Remote control continuous L.
     */
    REMOTECONTROL_CONTINUOUS_L("RemoteControlContinuousL", R.string.capturemethod_remotecontrol_continuous_l,
            R.drawable.remocon, R.drawable.drive_continuous_l,
            Arrays.asList(CameraModel.KP.getLabel()), false),

    /**
     * Bracket.
     */
    BRACKET("Bracket", R.string.capturemethod_bracket,
            R.drawable.drive_bracket, 0,
            Arrays.asList(CameraModel.KP.getLabel(),
                    CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()),
            true),
    /**
     * This constant is both KP-only and flagged true. For a KP camera that reports
     * "BracketSelfTimer", both list builders include it, and the timer list gets its name from
     * SelfTimerAndRemoconConverter.
     */
    BRACKET_SELFTIMER("BracketSelfTimer", R.string.capturemethod_bracket_selftimer,
            R.drawable.drive_bracket, R.drawable.selftimer,
            Arrays.asList(CameraModel.KP.getLabel()), true),
    /**
     * A null model list together with false keeps this constant out of both list builders,
     * whatever the camera reports.
     */
    BRACKET_SELFTIMER_12S("BracketSelfTimer12S", R.string.capturemethod_bracket_selftimer_12s,
            R.drawable.drive_bracket, R.drawable.selftimer,
            null, false),
    /**
     * The constant's Java name ends in a lowercase "10s", but lookups use only mValue
     * ("BracketSelfTimer10S"). Renaming the constant would not change matching, while changing the
     * string would.
     */
    BRACKET_SELFTIMER_10s("BracketSelfTimer10S", R.string.capturemethod_bracket_selftimer_10s,
            R.drawable.drive_bracket, R.drawable.selftimer,
            Arrays.asList(CameraModel.KP.getLabel(),
                    CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()), true),
    /**
     * The model list covers the KP, GR3 and GR3X labels and the flag is true. A GR3 camera that
     * reports this value therefore gets it in both the plain and the timer/remote name lists.
     */
    BRACKET_SELFTIMER_2s("BracketSelfTimer2S", R.string.capturemethod_bracket_selftimer_2s,
            R.drawable.drive_bracket, R.drawable.selftimer_2s,
            Arrays.asList(CameraModel.KP.getLabel(),
                    CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()), true),
    /**
     * The flag is false, so a KP camera reporting this value gets its name only from
     * getNameStringResourceIdList and never from the timer/remote list.
     */
    BRACKET_REMOTECONTROL("BracketRemoteControl", R.string.capturemethod_bracket_remotecontrol,
            R.drawable.drive_bracket, R.drawable.remocon,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * Declared on one line, but it follows the same null-model, false-flag pattern as the other 3S
     * remote variants.
     */
    BRACKET_REMOTECONTROL_3S("BracketRemoteControl3S", R.string.capturemethod_bracket_remotecontrol_3s,
            R.drawable.drive_bracket, R.drawable.remocon3s, null, false),

    
    /**
     * Mirror up.
     */
    MIRROR_UP("MirrorUp", R.string.capturemethod_mirrorup,
            R.drawable.drive_m_up, 0,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * Only the plain MIRROR_UP and MIRROR_UP_REMOTECONTROL carry a model list in this family. The
     * 12S, 2S and 3S variants stay out of every model-filtered list.
     */
    MIRROR_UP_SELFTIMER_12S("MirrorUpSelfTimer12S", R.string.capturemethod_mirrorup_selftimer_12s,
            R.drawable.drive_m_up, R.drawable.selftimer,
            null, false),
    MIRROR_UP_SELFTIMER_2S("MirrorUpSelfTimer2S", R.string.capturemethod_mirrorup_selftimer_2s,
            R.drawable.drive_m_up, R.drawable.selftimer_2s,
            null, false),
    /**
     * This is the one mirror-up variant with the KP label. With the flag false, it appears in the
     * KP name list but not in the timer/remote list.
     */
    MIRROR_UP_REMOTECONTROL("MirrorUpRemoteControl", R.string.capturemethod_mirrorup_remotecontrol,
            R.drawable.drive_m_up, R.drawable.remocon,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * The sub icon remocon3s is the only thing that tells it apart visually from
     * MIRROR_UP_REMOTECONTROL. Both use drive_m_up as the main icon.
     */
    MIRROR_UP_REMOTECONTROL_3S("MirrorUpRemoteControl3S", R.string.capturemethod_mirrorup_remotecontrol_3s,
            R.drawable.drive_m_up, R.drawable.remocon3s,
            null, false),

    /**
     * MultiExposure.
     */
    MULTI_EXPOSURE("MultiExposure", R.string.capturemethod_multiexposure,
            R.drawable.drive_multi, 0,
            Arrays.asList(CameraModel.KP.getLabel(),
                    CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()),
            true),
    /**
     * MultiExposure Continuous.
     */
    MULTI_EXPOSURE_CONTINUOUS("MultiExposureContinuous", R.string.capturemethod_multiexposure_continuous,
            R.drawable.drive_multi_continuous, 0,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * MultiExposure Continuous H.
     */
    MULTI_EXPOSURE_CONTINUOUS_H("MultiExposureContinuousH", R.string.capturemethod_multiexposure_continuous_h,
            R.drawable.drive_multi, R.drawable.drive_continuous_h,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * MultiExposure Continuous L.
     */
    MULTI_EXPOSURE_CONTINUOUS_L("MultiExposureContinuousL", R.string.capturemethod_multiexposure_continuous_l,
            R.drawable.drive_multi, R.drawable.drive_continuous_l,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * MultiExposure SelfTimer.
     */
    MULTI_EXPOSURE_SELFTIMER("MultiExposureSelfTimer", R.string.capturemethod_multiexposure_selftimer,
            R.drawable.drive_multi, R.drawable.selftimer,
            Arrays.asList(CameraModel.KP.getLabel()), true),
    /**
     * MultiExposure SelfTimer 12s.
     */
    MULTI_EXPOSURE_SELFTIMER_12S("MultiExposureSelfTimer12s", R.string.capturemethod_multiexposure_selftimer_12s,
            R.drawable.drive_multi, R.drawable.selftimer,
            Arrays.asList(CameraModel.KP.getLabel()), true),
    /**
     * MultiExposure SelfTimer 10s.
     */
    MULTI_EXPOSURE_SELFTIMER_10S("MultiExposureSelfTimer10S", R.string.capturemethod_multiexposure_selftimer_10s,
            R.drawable.drive_multi, R.drawable.selftimer, Arrays.asList(CameraModel.KP.getLabel(),
                    CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()), true),
    /**
     * MultiExposure SelfTimer 2s.
     */
    MULTI_EXPOSURE_SELFTIMER_2S("MultiExposureSelfTimer2S", R.string.capturemethod_multiexposure_selftimer_2s,
            R.drawable.drive_multi, R.drawable.selftimer_2s, Arrays.asList(CameraModel.KP.getLabel(),
                    CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()), true),
    /**
     * MultiExposure RemoteControl.
     */
    MULTI_EXPOSURE_REMOTECONTROL("MultiExposureRemoteControl", R.string.capturemethod_multiexposure_remotecontrol,
            R.drawable.drive_multi, R.drawable.remocon,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * MultiExposure RemoteControl 3s.
     */
    MULTI_EXPOSURE_REMOTECONTROL_3S("MultiExposureRemoteControl3s", R.string.capturemethod_multiexposure_remotecontrol_3s,
            R.drawable.drive_multi, R.drawable.remocon3s,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * MultiExposure continuous offerd timer remocon.
     */
    MULTI_EXP_CONTINUOUS_SELFTIMER_12S("multiExpContinuousSelf12s", R.string.capturemethod_multiexp_continuous_selftimer_12s,
            R.drawable.drive_multi_continuous, R.drawable.selftimer,
            null, false),
    /**
     * These multi-exposure continuous values begin with a lowercase "multiExp", unlike most values
     * here. Because equals is case-sensitive, the camera string must match exactly.
     */
    MULTI_EXP_CONTINUOUS_SELFTIMER_2S("multiExpContinuousSelf2s", R.string.capturemethod_multiexp_continuous_selftimer_2s,
            R.drawable.drive_multi_continuous, R.drawable.selftimer_2s,
            null, false),
    /**
     * Both icons follow the same layering as the other multi-exposure continuous variants:
     * drive_multi_continuous as the main icon and a timer or remote badge as the sub icon.
     */
    MULTI_EXP_CONTINUOUS_REMOTECONTROL("multiExpContinuousRemocon", R.string.capturemethod_multiexp_continuous_remotecontrol,
            R.drawable.drive_multi_continuous, R.drawable.remocon,
            null, false),
    /**
     * This constant has a null model list and false, like its siblings, so it is reachable only
     * through the single-value lookups by its exact string.
     */
    MULTI_EXP_CONTINUOUS_REMOTECONTROL_3S("multiExpContinuousRemocon3s", R.string.capturemethod_multiexp_continuous_remotecontrol,
            R.drawable.drive_multi_continuous, R.drawable.remocon3s,
            null, false),

    /**
     * Interval.
     */
    INTERVAL("Interval", R.string.capturemethod_interval, R.drawable.drive_int,
            0,
            Arrays.asList(CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()), true),
    /**
     * The flag is true but the model list is null. The list builder requires a non-null list, so
     * this value is never in the timer/remote list. getSettingTimerOrRemoconNameStringResourceId
     * skips the model check, so it still delegates for this value.
     */
    INTERVAL_SELFTIMER("IntervalSelfTimer", R.string.capturemethod_interval_selftimer,
            R.drawable.drive_int, R.drawable.selftimer,
            null, true),
    /**
     * Same as INTERVAL_SELFTIMER: the true flag only has an effect through the single-value
     * timer/remote lookup.
     */
    INTERVAL_SELFTIMER_12S("IntervalSelfTimer12s", R.string.capturemethod_interval_selftimer_12s,
            R.drawable.drive_int, R.drawable.selftimer,
            null, true),
    /**
     * GR3 and GR3X are listed with the flag true. For those labels, both list builders include
     * this value when the camera reports it.
     */
    INTERVAL_SELFTIMER_10S("IntervalSelfTimer10s", R.string.capturemethod_interval_selftimer_10s,
            R.drawable.drive_int, R.drawable.selftimer,
            Arrays.asList(CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()), true),
    /**
     * This one differs from INTERVAL_SELFTIMER_10S only in its name string and its selftimer_2s
     * sub icon. The model list and flag are the same.
     */
    INTERVAL_SELFTIMER_2S("IntervalSelfTimer2s", R.string.capturemethod_interval_selftimer_2s,
            R.drawable.drive_int, R.drawable.selftimer_2s,
            Arrays.asList(CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()), true),
    /**
     * The remote-control interval variants have null models and false, so neither list builder nor
     * the single-value timer lookup yields a name for them.
     */
    INTERVAL_REMOTECONTROL("IntervalRemoteControl", R.string.capturemethod_interval_remotecontrol,
            R.drawable.drive_int, R.drawable.remocon,
            null, false),
    INTERVAL_REMOTECONTROL_3S("IntervalRemoteControl3s", R.string.capturemethod_interval_remotecontrol_3s,
            R.drawable.drive_int, R.drawable.remocon3s,
            null, false),
    /**
     * The start-time variant uses its own main icon, drive_int_ts, and 0 as the sub icon.
     * getSubIconResourceId returns 0 for it, not null.
     */
    INTERVAL_STARTTIME("IntervalStartTime", R.string.capturemethod_interval_startTime,
            R.drawable.drive_int_ts, 0,
            null, false),

    /**
     * The composite-interval family repeats the INTERVAL pattern. Only the base value and the 10S
     * and 2S timer variants carry the GR3 and GR3X labels.
     */
    INTERVAL_COMP("IntervalComp", R.string.capturemethod_intervalcomp, R.drawable.drive_int_mult,
            0,
            Arrays.asList(CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()), true),
    /**
     * The flag is true with no model list. As with INTERVAL_SELFTIMER, only the single-value
     * timer/remote lookup reaches the delegate for this value.
     */
    INTERVAL_COMP_SELFTIMER("IntervalCompSelfTimer", R.string.capturemethod_intervalcomp_selftimer,
            R.drawable.drive_int_mult, R.drawable.selftimer,
            null, true),
    INTERVAL_COMP_SELFTIMER_12S("IntervalCompSelfTimer12s", R.string.capturemethod_intervalcomp_selftimer_12s,
            R.drawable.drive_int_mult, R.drawable.selftimer,
            null, true),
    INTERVAL_COMP_SELFTIMER_10S("IntervalCompSelfTimer10s", R.string.capturemethod_intervalcomp_selftimer_10s,
            R.drawable.drive_int_mult, R.drawable.selftimer,
            Arrays.asList(CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()), true),
    /**
     * The 2s variant for the GR3 and GR3X labels. With the flag true, a reported
     * "IntervalCompSelfTimer2s" contributes a delegated name to the timer list.
     */
    INTERVAL_COMP_SELFTIMER_2S("IntervalCompSelfTimer2s", R.string.capturemethod_intervalcomp_selftimer_2s,
            R.drawable.drive_int_mult, R.drawable.selftimer_2s,
            Arrays.asList(CameraModel.GR3.getLabel(),
                    CameraModel.GR3X.getLabel()), true),
    INTERVAL_COMP_REMOTECONTROL("IntervalCompRemoteControl", R.string.capturemethod_intervalcomp_remotecontrol,
            R.drawable.drive_int_mult, R.drawable.remocon,
            null, false),
    INTERVAL_COMP_REMOTECONTROL_3S("IntervalCompRemoteControl3s", R.string.capturemethod_intervalcomp_remotecontrol_3s,
            R.drawable.drive_int_mult, R.drawable.remocon3s,
            null, false),
    /**
     * This uses drive_int_mult_ts with no sub icon, so the start-time badge is part of the main
     * icon rather than layered on top.
     */
    INTERVAL_COMP_STARTTIME("IntervalCompStartTime", R.string.capturemethod_intervalcomp_startTime,
            R.drawable.drive_int_mult_ts, 0,
            null, false),    
    /**
     * Every interval-movie constant has a null model list. The ones flagged true, like this one,
     * are reachable only through getSettingTimerOrRemoconNameStringResourceId.
     */
    INTERVAL_MOVIE("IntervalMovie", R.string.capturemethod_intervalmovie,
            R.drawable.drive_int_movie, 0,
            null, true),
    INTERVAL_MOVIE_SELFTIMER_10S("IntervalMovieSelfTimer10S", R.string.capturemethod_intervalmovie_selftimer_10s,
            R.drawable.drive_int_movie, R.drawable.selftimer,
            null, true),
    INTERVAL_MOVIE_SELFTIMER_2S("IntervalMovieSelfTimer2S", R.string.capturemethod_intervalmovie_selftimer_2s,
            R.drawable.drive_int_movie, R.drawable.selftimer_2s,
            null, true),
    /**
     * The generic self-timer variant shares the plain selftimer sub icon with the 10S variant.
     * Only the value and the name resource tell them apart.
     */
    INTERVAL_MOVIE_SELFTIMER("IntervalMovieSelfTimer", R.string.capturemethod_intervalmovie_selftimer,
            R.drawable.drive_int_movie, R.drawable.selftimer,
            null, true),
    INTERVAL_MOVIE_REMOTECONTROL("IntervalMovieRemoteControl", R.string.capturemethod_intervalmovie_remotecontrol,
            R.drawable.drive_int_movie, R.drawable.remocon,
            null, false),
    INTERVAL_MOVIE_REMOTECONTROL_3S("IntervalMovieRemoteControl3S", R.string.capturemethod_intervalmovie_remotecontrol_3s,
            R.drawable.drive_int_movie, R.drawable.remocon3s,
            null, false),
    /**
     * As with the other start-time variants, the main icon is drive_int_movie_ts and the sub icon
     * is 0.
     */
    INTERVAL_MOVIE_STARTTIME("IntervalMovieStartTime", R.string.capturemethod_intervalmovie_startTime,
            R.drawable.drive_int_movie_ts, 0,
            null, false),

    /**
     * StarStream.
     */
    STARSTREAM("StarStream", R.string.capturemethod_starstream, R.drawable.drive_starstream, 0,
            null, false),
    /**
     * Every StarStream constant has null models and false. None of them are offered in a
     * model-filtered list or the timer lookup, but their names and icons resolve by value.
     */
    STARSTREAM_SELFTIMER("StarStreamSelfTimer", R.string.capturemethod_starstream_selftimer,
            R.drawable.drive_starstream, R.drawable.selftimer,
            null, false),
    STARSTREAM_SELFTIMER_12S("StarStreamSelfTimer12S", R.string.capturemethod_starstream_selftimer_12s,
            R.drawable.drive_starstream, R.drawable.selftimer,
            null, false),
    STARSTREAM_SELFTIMER_2S("StarStreamSelfTimer2S", R.string.capturemethod_starstream_selftimer_2s,
            R.drawable.drive_starstream, R.drawable.selftimer_2s,
            null, false),
    STARSTREAM_REMOTECONTROL("StarStreamRemoteControl", R.string.capturemethod_starstream_remotecontrol,
            R.drawable.drive_starstream, R.drawable.remocon,
            null, false),
    STARSTREAM_REMOTECONTROL_3S("StarStreamRemoteControl3S", R.string.capturemethod_starstream_remotecontrol_3s,
            R.drawable.drive_starstream, R.drawable.remocon3s,
            null, false),
    /**
     * The StarStream start-time variant has its own main icon and a 0 sub icon, matching the other
     * *_STARTTIME entries.
     */
    STARSTREAM_STARTTIME("StarStreamStartTime", R.string.capturemethod_starstream_startTime,
            R.drawable.drive_starstream_ts, 0,
            null, false),

    /**
     * Motion bracket.
     */
    MOTION_BRACKET("MotionBracket", R.string.capturemethod_motionbracket, R.drawable.drive_tvbracket, 0,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    /**
     * Only MOTION_BRACKET and this self-timer variant carry the KP label, and both have false.
     * Neither is ever in the timer/remote list.
     */
    MOTION_BRACKET_SELFTIMER("MotionBracketSelfTimer", R.string.capturemethod_motionbracket_selftimer,
            R.drawable.drive_tvbracket, R.drawable.selftimer,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    MOTION_BRACKET_SELFTIMER_12S("MotionBracketSelfTimer12S", R.string.capturemethod_motionbracket_selftimer_12s,
            R.drawable.drive_tvbracket, R.drawable.selftimer,
            null, false),
    MOTION_BRACKET_SELFTIMER_2S("MotionBracketSelfTimer2S", R.string.capturemethod_motionbracket_selftimer_2s,
            R.drawable.drive_tvbracket, R.drawable.selftimer_2s,
            null, false),
    MOTION_BRACKET_REMOTECONTROL("MotionBracketRemoteControl", R.string.capturemethod_motionbracket_remotecontrol,
            R.drawable.drive_tvbracket, R.drawable.remocon,
            null, false),
    /**
     * This is the last of the motion-bracket variants, with a null model list, so it is never
     * model-filtered into view.
     */
    MOTION_BRACKET_REMOTECONTROL_3S("MotionBracketRemoteControl3S", R.string.capturemethod_motionbracket_remotecontrol_3s,
            R.drawable.drive_tvbracket, R.drawable.remocon3s,
            null, false),

    /**
     * Dof bracket.
     */
    DOF_BRACKET("DofBracket", R.string.capturemethod_dofbracket, R.drawable.drive_avbracket, 0,
            Arrays.asList(CameraModel.KP.getLabel()), true),
    /**
     * Unlike DOF_BRACKET, which has true, this self-timer variant has false. For a KP camera,
     * "DofBracket" enters the timer list but "DofBracketSelfTimer" does not.
     */
    DOF_BRACKET_SELFTIMER("DofBracketSelfTimer", R.string.capturemethod_dofbracket_selftimer,
            R.drawable.drive_avbracket, R.drawable.selftimer,
            Arrays.asList(CameraModel.KP.getLabel()), false),
    DOF_BRACKET_SELFTIMER_12S("DofBracketSelfTimer12S", R.string.capturemethod_dofbracket_selftimer_12s,
            R.drawable.drive_avbracket, R.drawable.selftimer,
            null, false),
    DOF_BRACKET_SELFTIMER_2S("DofBracketSelfTimer2S", R.string.capturemethod_dofbracket_selftimer_2s,
            R.drawable.drive_avbracket, R.drawable.selftimer_2s,
            null, false),
    DOF_BRACKET_REMOTECONTROL("DofBracketRemoteControl", R.string.capturemethod_dofbracket_remotecontrol,
            R.drawable.drive_avbracket, R.drawable.remocon,
            null, false),
    /**
     * The semicolon ends the constant list. Everything after it is the lookups, fields and
     * constructor that the constants above feed.
     */
    DOF_BRACKET_REMOTECONTROL_3S("DofBracketRemoteControl3S", R.string.capturemethod_dofbracket_remotecontrol_3s,
            R.drawable.drive_avbracket, R.drawable.remocon3s,
            null, false);
    /**
     * Find the converter of the capture method by the capture method value.
     *
     * @param captureMethodValue Capture method value.
     * @return Matching capture method converter.
     * Null is returned when the value is empty or no converter matches.
     */
    public static CaptureMethodConverter getCaptureMethodConverter(
            final String captureMethodValue) {
        // This stays null unless a constant's value equals the argument, so null means either an
        // empty or an unknown value.
        CaptureMethodConverter targetCaptureMethodConverter = null;

        // The empty string skips the scan entirely. A null argument throws NullPointerException
        // here, because equals is called on it.
        if (!captureMethodValue.equals("")) {
            // The loop does not break after a match. If two constants ever shared a value, the one
            // declared later would be returned.
            for (CaptureMethodConverter captureMethodConverter : values()) {
                if (captureMethodValue.equals(captureMethodConverter.mValue)) {
                    targetCaptureMethodConverter = captureMethodConverter;
                }
            }
        }
        // For example, "MultiExposure" returns MULTI_EXPOSURE, while "multiexposure" returns null
        // because the case differs.
        return targetCaptureMethodConverter;
    }

    /**
     * Convert a resource string ID of a name string of the capture method by the capture method value.
     *
     * @param captureMethodValue Capture method value.
     * @return Converted capture method display string resource ID.
     * Null is returned when it cannot be converted to.
     */
    public static Integer getNameStringResourceId(
            final String captureMethodValue) {
        // There is no empty check here. Since no constant has an empty value, an empty string
        // still ends with null, while a null argument throws at the equals call.
        Integer captureMethodResourceId = null;
        // A full scan with no early exit, so the last constant with an equal value sets the
        // result.
        for (CaptureMethodConverter captureMethodToConvert : values()) {
            if (captureMethodValue.equals(captureMethodToConvert.mValue)) {
                captureMethodResourceId = captureMethodToConvert
                        .mNameStringResourceId;
            }
        }
        // This returns the boxed name resource for the matched constant, or null when nothing
        // matched.
        return captureMethodResourceId;
    }
    /**
     * Convert a resource string ID of a name string of the capture method by
     * the capture method value if it can offer timer or remocon.
     *
     * @param captureMethodValue Capture method value.
     * @return Converted capture method display string resource ID.
     * Null is returned when it cannot be converted to.
     */
    public static Integer getSettingTimerOrRemoconNameStringResourceId(
            final String captureMethodValue) {
        // Null is kept both when the value is unknown and when its constant has false.
        Integer captureMethodResourceId = null;
        for (CaptureMethodConverter captureMethodToConvert : values()) {
            // Both conditions must hold on the same constant. Camera models are not checked here,
            // unlike the list variant.
            if (captureMethodValue.equals(captureMethodToConvert.mValue)
                    && captureMethodToConvert.mCanSettingTimerAndRemocon) {
                // The name comes from SelfTimerAndRemoconConverter, given the same value string,
                // not from this constant's mNameStringResourceId. For example, "StillImage" (flag
                // true) is delegated, while "Movie" (flag false) leaves null.
                captureMethodResourceId = SelfTimerAndRemoconConverter.getNameStringResourceId(captureMethodValue);
            }
        }
        return captureMethodResourceId;
    }

    /**
     * Convert the icon resource ID of the capture method by the capture method value.
     *
     * @param captureMethodValue Capture method value.
     * @return Icon resource ID.
     * Null is returned when it cannot be converted to.
     */
    public static Integer getIconResourceId(
        final String captureMethodValue) {
        // Null means no constant matched. A matched constant always yields its int boxed, so a
        // constant declared with 0, such as MOVIE, returns 0 rather than null.
        Integer iconResourceID = null;
        for (CaptureMethodConverter captureSettingToConvert : values()) {
            if (captureMethodValue.equals(captureSettingToConvert.mValue)) {
                iconResourceID = captureSettingToConvert.mIconResourceId;
            }
        }
        return iconResourceID;
    }

    /**
     * Convert the sub icon resource ID of the capture method by the capture method value.
     *
     * @param captureMethodValue Capture method value.
     * @return Sub icon resource ID.
     * Null is returned when it cannot be converted to.
     */
    public static Integer getSubIconResourceId(
            final String captureMethodValue) {
        // Many constants store 0 as the sub icon. For "StillImage" the result is 0, meaning no
        // badge, while an unknown value gives null.
        Integer iconResourceID = null;
        for (CaptureMethodConverter captureSettingToConvert : values()) {
            if (captureMethodValue.equals(captureSettingToConvert.mValue)) {
                iconResourceID = captureSettingToConvert.mSubIconResourceId;
            }
        }
        return iconResourceID;
    }

    /**
     * Convert a resource string ID of a name string of the capture method by the capture method value of the camera.
     *
     * @param supportedCaptureSettingsList List that includes supported capture method in a camera.
     * @param cameraModel                  Camera model.
     * @return Converted capture method display string resource ID.
     */
    public static List<Integer> getNameStringResourceIdList(final List<CaptureSetting>
                                                                    supportedCaptureSettingsList,
                                                            final String cameraModel) {
        // A new list is built on each call. It is empty when the camera reports nothing this table
        // lists for the model.
        List<Integer> supportedNameStringResourceIdList = new ArrayList<Integer>();

        // The outer loop runs over the camera's settings, so the results follow the camera's
        // order, and a setting reported twice adds its name twice.
        for (CaptureSetting supportedCaptureSettings : supportedCaptureSettingsList) {
            for (CaptureMethodConverter captureMethodToConvert : values()) {
                // All three tests must pass. The null check comes first so that constants with no
                // model list are skipped before contains is called. cameraModel must equal a
                // CameraModel label string. For example, a GR3 label with a reported "ContinuousH"
                // is dropped because CONTINUOUS_H lists only the KP label.
                if (captureMethodToConvert.mCanShootingCameraModel != null
                        && captureMethodToConvert.mCanShootingCameraModel.contains(cameraModel)
                        && supportedCaptureSettings.getValue().toString().equals(captureMethodToConvert.mValue)) {
                    // The constant's own name resource is added here, unlike the timer variant
                    // below, which adds the delegated name.
                    supportedNameStringResourceIdList.add(captureMethodToConvert.mNameStringResourceId);
                }
            }
        }
        // A null settings list throws at the for-each. An empty one returns an empty list.
        return supportedNameStringResourceIdList;
    }

    /**
     * Convert a resource string ID of a name string of the capture method by the capture method value of the camera
     * if it can offer timer or remocon.
     *
     * @param supportedCaptureSettingsList List that includes supported capture method in a camera.
     * @param cameraModel                  Camera model.
     * @return Converted capture method display string resource ID.
     */
    public static List<Integer> getSettingTimerOrRemoconNameStringResourceIdList(final List<CaptureSetting>
                                                                supportedCaptureSettingsList,
                                                                  final String cameraModel) {
        // This builds the same filtered list as getNameStringResourceIdList, but keeps only
        // entries flagged true and stores delegated names.
        List<Integer> supportedNameStringResourceIdList = new ArrayList<Integer>();

        for (CaptureSetting supportedCaptureSettings : supportedCaptureSettingsList) {
            for (CaptureMethodConverter captureMethodToConvert : values()) {
                // The test matches the plain list builder plus the flag. For example, a KP camera
                // reporting "DofBracket" passes, while "DofBracketSelfTimer" fails on the false
                // flag.
                if (captureMethodToConvert.mCanShootingCameraModel != null
                        && captureMethodToConvert.mCanShootingCameraModel.contains(cameraModel)
                        && supportedCaptureSettings.getValue().toString().equals(captureMethodToConvert.mValue)
                        && captureMethodToConvert.mCanSettingTimerAndRemocon) {
                    // The lookup key is the camera's setting string, which at this point equals
                    // the matched constant's mValue.
                    supportedNameStringResourceIdList.add(SelfTimerAndRemoconConverter
                            .getNameStringResourceId(supportedCaptureSettings.getValue().toString()));
                }
            }
        }
        // The result is empty if no reported setting passes all four tests.
        return supportedNameStringResourceIdList;
    }

    /**
     * Get the camera models that can shoot with the capture method.
     *
     * @param captureMethodValue Capture method value.
     * @return Camera models that can shoot with the capture method, or null.
     */
    public static List<String> canShootingCaptureMethod(
    		String captureMethodValue) {
    	// The loop returns at the first constant whose value matches. mValue is the receiver here,
    	// so a null argument only compares false and ends with null instead of throwing.
    	for(CaptureMethodConverter captureMethodToConvert : values()) {
    		if(captureMethodToConvert.mValue.equals(captureMethodValue)) {
    			// The list stored in the constant is returned as it is. Constants declared with
    			// null return null, which is the same result as an unknown value.
    			return captureMethodToConvert.mCanShootingCameraModel;
    		}
    	}
        // This is reached when no constant's value equals the argument.
        return null;
    }

    /**
     * Whether timer or remocon can be set for the general use capture method.
     *
     * @param captureMethodValue Capture method value.
     * @return True if timer or remocon can be set.
     */
    public static boolean canSettingTimerAndRemoconCaptureMethod(
    		String captureMethodValue) {
    	// A new list of six general-use constants is built on each call. Only these are checked,
    	// so "Bracket" returns false here even though BRACKET has the flag true.
    	List<CaptureMethodConverter> genaralUseCaptureMethod = new ArrayList<>();
    	genaralUseCaptureMethod.add(STILL_IMAGE);
    	genaralUseCaptureMethod.add(SELFTIMER_12S);
    	genaralUseCaptureMethod.add(SELFTIMER_10S);
    	genaralUseCaptureMethod.add(SELFTIMER_2S);
    	genaralUseCaptureMethod.add(REMOTECONTROL);
    	genaralUseCaptureMethod.add(REMOTECONTROL_3S);
    	
    	// All six constants in the list are declared with true. The result is therefore true
    	// exactly when the argument equals one of their six values, such as "SelfTimer10s".
    	for (CaptureMethodConverter captureMethodToConvert : genaralUseCaptureMethod) {
            if (captureMethodToConvert.mValue.equals(captureMethodValue)) {
                return captureMethodToConvert.mCanSettingTimerAndRemocon;
            }
        }
        // False covers unknown values, values outside the six, and null.
        return false;
    }


    /**
     * The value of the capture method.
     */
    private String mValue;

    /**
     * String resource ID of the name of the capture method.
     */
    private int mNameStringResourceId;

    /**
     * The icon resource ID.
     */
    private int mIconResourceId;

    /**
     * The sub icon resource ID.
     */
    private int mSubIconResourceId;
    
    /**
     * Camera models that can shoot with the capture method.
     */
    private List<String> mCanShootingCameraModel;

    /**
     * Can offer timer or remocon.
     */
    private boolean mCanSettingTimerAndRemocon;
    
    /**
     * Constructor.
     *
     * @param captureMethodValue             The value of capture method.
     * @param captureMethodNameStringResourceId The value of Capture method display string resource ID.
     * @param captureMethodIconResourceId       The value of Capture method icon resource ID.
     * @param captureMethodSubIconResourceId    The value of Capture method sub icon resource ID.
     * @param canShootingOperationModel                     Camera models that can shoot with the capture method.
     * @param captureMethodCanSettingTimerAndRemocon
     *                                         Can offer timer or remocon.
     */
    private CaptureMethodConverter(
            final String captureMethodValue,
            final int captureMethodNameStringResourceId,
            final int captureMethodIconResourceId,
            final int captureMethodSubIconResourceId,
            final List<String> canShootingOperationModel,
            final boolean captureMethodCanSettingTimerAndRemocon){
        // The arguments are stored with no checks. Zero icon IDs and a null model list are
        // accepted and are read by the lookups above as no sub icon and not model-listed.
        mValue = captureMethodValue;
        mNameStringResourceId = captureMethodNameStringResourceId;
        mIconResourceId = captureMethodIconResourceId;
        mSubIconResourceId = captureMethodSubIconResourceId;
        // The list is kept as passed. Arrays.asList gives a fixed-size list, and null marks a
        // constant that is never offered by the list builders.
        mCanShootingCameraModel = canShootingOperationModel;
        mCanSettingTimerAndRemocon = captureMethodCanSettingTimerAndRemocon;
    }

    /**
     * This returns the primitive int, so a constant without a main icon, such as MOVIE, gives 0.
     */
    public int getIconResourceId() {
        return mIconResourceId;
    }

    /**
     * This returns 0 for constants without a badge, such as STILL_IMAGE or BRACKET.
     */
    public int getSubIconResourceId() {
        return mSubIconResourceId;
    }
}
