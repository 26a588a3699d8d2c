/*
 * Represents the "CaptureMethod" capture setting, whose value is a mode string such as
 * "StillImage" or "Movie", or one of the continuous, self-timer, remote-control, bracket,
 * mirror-up, multi-exposure, interval, star-stream, motion-bracket and DoF-bracket variants. Every
 * constant and the String constructor follow the same path: the string goes into a new nested
 * Value, and that Value goes with the fixed setting name to the CaptureSetting constructor. The
 * no-arg constructor passes the name alone, leaving the value to be stored later. The constants
 * are shared instances, each created once when the class is initialised.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * 撮影（静止画・動画）モードを表すクラスです。
 */
public final class CaptureMethod extends CaptureSetting {
	/**
	 * Sent with every instance, whatever its mode; as a compile-time constant it is inlined, so it
	 * is ready while the long list of static constants below is being initialised.
	 */
	private static final String SETTING_NAME = "CaptureMethod";

	/**
	 * 静止画を撮影する場合の値です。
	 */
	public static final CaptureMethod STILL_IMAGE = new CaptureMethod("StillImage");
	/**
	 * 動画を撮影する場合の値です。
	 */
	public static final CaptureMethod MOVIE = new CaptureMethod("Movie");
	/**
	 * 連写（Hi）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS = new CaptureMethod("Continuous");
	/**
	 * 高速連写（Hi）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_H = new CaptureMethod("ContinuousH");
	/**
	 * セルフタイマー（2s）で高速連写（Hi）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_H_SELFTIMER_2S = new CaptureMethod("ContinuousHSelfTimer2S");
	/**
	 * セルフタイマー（12s）で高速連写（Hi）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_H_SELFTIMER_12S = new CaptureMethod("ContinuousHSelfTimer12S");
	/**
	 * 即時リモコンで高速連写（Hi）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_H_REMOTECONTROL = new CaptureMethod("ContinuousHRemoteControl");
	/**
	 * 遅延リモコン（3s）で高速連写（Hi）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_H_REMOTECONTROL_3S =
			new CaptureMethod("ContinuousHRemoteControl3S");
	/**
	 * 連写（Mi）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_M = new CaptureMethod("ContinuousM");
	/**
	 * セルフタイマー（2s）で連写（Mi）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_M_SELFTIMER_2S = new CaptureMethod("ContinuousMSelfTimer2S");
	/**
	 * セルフタイマー（12s）で連写（Mi）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_M_SELFTIMER_12S = new CaptureMethod("ContinuousMSelfTimer12S");
	/**
	 * 即時リモコンで連写（Mi）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_M_REMOTECONTROL = new CaptureMethod("ContinuousMRemoteControl");
	/**
	 * 遅延リモコン（3s）で連写（Mi）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_M_REMOTECONTROL_3S =
			new CaptureMethod("ContinuousMRemoteControl3S");
	/**
	 * 低速連写（Lo）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_L = new CaptureMethod("ContinuousL");
	/**
	 * セルフタイマー（2s）で低速連写（Lo）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_L_SELFTIMER_2S = new CaptureMethod("ContinuousLSelfTimer2S");
	/**
	 * セルフタイマー（12s）で低速連写（Lo）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_L_SELFTIMER_12S = new CaptureMethod("ContinuousLSelfTimer12S");
	/**
	 * 即時リモコンで低速連写（Lo）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_L_REMOTECONTROL = new CaptureMethod("ContinuousLRemoteControl");
	/**
	 * 遅延リモコン（3s）で低速連写（Lo）を行う場合の値です。
	 */
	public static final CaptureMethod CONTINUOUS_L_REMOTECONTROL_3S =
			new CaptureMethod("ContinuousLRemoteControl3S");
	/**
	 * 通常セルフタイマー（2秒notlive、1～3枚）を行う場合の値です。
	 */
	public static final CaptureMethod SELFTIMER_2S = new CaptureMethod("SelfTimer2s");
	/**
	 * 通常セルフタイマー（10秒notlive、1～3枚）を行う場合の値です。
	 */
	public static final CaptureMethod SELFTIMER_10S = new CaptureMethod("SelfTimer10s");
	/**
	 * 通常セルフタイマー（12秒notlive、1～3枚）を行う場合の値です。
	 */
	public static final CaptureMethod SELFTIMER_12S = new CaptureMethod("SelfTimer12s");
	/**
	 * 通常セルフタイマー（12秒notlive、5～20枚）を行う場合の値です。
	 */
	public static final CaptureMethod SELFTIMER_CONTINUOUS = new CaptureMethod("SelfTimerContinuous");
	/**
	 * 通常セルフタイマー（12秒notlive、1fps以上）を行う場合の値です。
	 */
	public static final CaptureMethod SELFTIMER_CONTINUOUS_H = new CaptureMethod("SelfTimerContinuousH");
	/**
	 * 通常セルフタイマー（12秒notlive、1fps未満）を行う場合の値です。
	 */
	public static final CaptureMethod SELFTIMER_CONTINUOUS_L = new CaptureMethod("SelfTimerContinuousL");
	/**
	 * 即時リモコン（2s）を行う場合の値です。
	 */
	public static final CaptureMethod REMOTECONTROL = new CaptureMethod("RemoteControl");
	/**
	 * 遅延リモコン（3s）を行う場合の値です。
	 */
	public static final CaptureMethod REMOTECONTROL_3S = new CaptureMethod("RemoteControl3s");
	/**
	 * 即時リモコン（連写中も3s sleepしない）を行う場合の値です。
	 */
	public static final CaptureMethod REMOTECONTROL_CONTINUOUS = new CaptureMethod("RemoteControlContinuous");
	/**
	 * 即時リモコン（連写中も3s sleepしない、1fps以上）を行う場合の値です。
	 */
	public static final CaptureMethod REMOTECONTROL_CONTINUOUS_H = new CaptureMethod("RemoteControlContinuousH");
	/**
	 * 即時リモコン（連写中も3s sleepしない、1fps未満）を行う場合の値です。
	 */
	public static final CaptureMethod REMOTECONTROL_CONTINUOUS_L = new CaptureMethod("RemoteControlContinuousL");
	/**
	 * ブラケット撮影（3枚）を行う場合の値です。
	 */
	public static final CaptureMethod BRACKET = new CaptureMethod("Bracket");
	/**
	 * ブラケット+セルフタイマー（2秒notlive）（3枚）を行う場合の値です。
	 */
	public static final CaptureMethod BRACKET_SELFTIMER = new CaptureMethod("BracketSelfTimer");
	/**
	 * セルフタイマー（2s）でブラケット撮影（3枚）を行う場合の値です。
	 */
	public static final CaptureMethod BRACKET_SELFTIMER_2S = new CaptureMethod("BracketSelfTimer2S");
	/**
	 * セルフタイマー（10s）でブラケット撮影（3枚）を行う場合の値です。
	 */
	public static final CaptureMethod BRACKET_SELFTIMER_10S = new CaptureMethod("BracketSelfTimer10S");
	/**
	 * セルフタイマー（12s）でブラケット撮影（3枚）を行う場合の値です。
	 */
	public static final CaptureMethod BRACKET_SELFTIMER_12S = new CaptureMethod("BracketSelfTimer12S");
	/**
	 * 即時リモコンでブラケット撮影（3枚）を行う場合の値です。
	 */
	public static final CaptureMethod BRACKET_REMOTECONTROL = new CaptureMethod("BracketRemoteControl");
	/**
	 * 遅延リモコン（3s）でブラケット撮影（3枚）を行う場合の値です。
	 */
	public static final CaptureMethod BRACKET_REMOTECONTROL_3S =
			new CaptureMethod("BracketRemoteControl3S");
	/**
	 * ミラーアップを行う場合の値です。
	 */
	public static final CaptureMethod MIRROR_UP = new CaptureMethod("MirrorUp");
	/**
	 * セルフタイマー（2s）でミラーアップを行う場合の値です。
	 */
	public static final CaptureMethod MIRROR_UP_SELFTIMER_2S = new CaptureMethod("MirrorUpSelfTimer2S");
	/**
	 * セルフタイマー（12s）でミラーアップを行う場合の値です。
	 */
	public static final CaptureMethod MIRROR_UP_SELFTIMER_12S = new CaptureMethod("MirrorUpSelfTimer12S");
	/**
	 * 即時リモコンでミラーアップを行う場合の値です。
	 */
	public static final CaptureMethod MIRROR_UP_REMOTECONTROL = new CaptureMethod("MirrorUpRemoteControl");
	/**
	 * 遅延リモコン（3s）でミラーアップを行う場合の値です。
	 */
	public static final CaptureMethod MIRROR_UP_REMOTECONTROL_3S =
			new CaptureMethod("MirrorUpRemoteControl3S");
	/**
	 * 多重露光（1枚撮影）を行う場合の値です。
	 */
	public static final CaptureMethod MULTI_EXPOSURE = new CaptureMethod("MultiExposure");
	/**
	 * 多重露光（本撮影）（連写（Hi））を行う場合の値です。
	 */
	public static final CaptureMethod MULTI_EXPOSURE_CONTINUOUS = new CaptureMethod("MultiExposureContinuous");
	/**
	 * 多重露光（本撮影）（高速連写（Hi））を行う場合の値です。
	 */
	public static final CaptureMethod MULTI_EXPOSURE_CONTINUOUS_H =
			new CaptureMethod("MultiExposureContinuousH");
	/**
	 * 多重露光（本撮影）（低速連写（Lo））を行う場合の値です。
	 */
	public static final CaptureMethod MULTI_EXPOSURE_CONTINUOUS_L =
			new CaptureMethod("MultiExposureContinuousL");
	/**
	 * 多重露光（本撮影）（連写、セルフタイマー（2s））を行う場合の値です。
	 */
	public static final CaptureMethod MULTI_EXPOSURE_CONTINUOUS_SELFTIMER_2S =
			new CaptureMethod("multiExpContinuousSelf2s");
	/**
	 * 多重露光（本撮影）（連写、セルフタイマー（12s））を行う場合の値です。
	 */
	public static final CaptureMethod MULTI_EXPOSURE_CONTINUOUS_SELFTIMER_12S =
			new CaptureMethod("multiExpContinuousSelf12s");
	/**
	 * 多重露光（本撮影）（連写、即時リモコン）を行う場合の値です。
	 */
	public static final CaptureMethod MULTI_EXPOSURE_CONTINUOUS_REMOTECONTROL =
			new CaptureMethod("multiExpContinuousRemocon");
	/**
	 * 多重露光（本撮影）（連写、遅延リモコン（3s））を行う場合の値です。
	 */
	public static final CaptureMethod MULTI_EXPOSURE_CONTINUOUS_REMOTECONTROL_3S =
			new CaptureMethod("multiExpContinuousRemocon3s");
	/**
	 * 多重露光（本撮影）（通常セルフタイマー）を行う場合の値です。
	 */
	public static final CaptureMethod MULTI_EXPOSURE_SELFTIMER =
			new CaptureMethod("MultiExposureSelfTimer");
	/**
	 * 多重露光（本撮影）（通常セルフタイマー（2s））を行う場合の値です。
	 */
	public static final CaptureMethod MULTI_EXPOSURE_SELFTIMER_2S =
			new CaptureMethod("MultiExposureSelfTimer2S");
	/**
	 * 多重露光（本撮影）（通常セルフタイマー（10s））を行う場合の値です。
	 */
	public static final CaptureMethod MULTI_EXPOSURE_SELFTIMER_10S =
			new CaptureMethod("MultiExposureSelfTimer10S");
	/**
	 * 多重露光（本撮影）（通常セルフタイマー（12s））を行う場合の値です。
	 */
	public static final CaptureMethod MULTI_EXPOSURE_SELFTIMER_12S =
			new CaptureMethod("MultiExposureSelfTimer12s");
	/**
	 * 多重露光（本撮影）（即時リモコン）を行う場合の値です。
	 */
	public static final CaptureMethod MULTI_EXPOSURE_REMOTECONTROL =
			new CaptureMethod("MultiExposureRemoteControl");
	/**
	 * 多重露光（本撮影）（遅延リモコン（3s））を行う場合の値です。
	 */
	public static final CaptureMethod MULTI_EXPOSURE_REMOTECONTROL_3S =
			new CaptureMethod("MultiExposureRemoteControl3s");
	/**
	 * インターバル撮影（1回目の本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL = new CaptureMethod("Interval");
	/**
	 * セルフタイマー付きインターバル撮影（1回目の本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_SELFTIMER = new CaptureMethod("IntervalSelfTimer");
	/**
	 * セルフタイマー（2s）付きインターバル撮影（1回目の本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_SELFTIMER_2S =
			new CaptureMethod("IntervalSelfTimer2s");
	/**
	 * セルフタイマー（10s）付きインターバル撮影（1回目の本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_SELFTIMER_10S =
			new CaptureMethod("IntervalSelfTimer10s");
	/**
	 * セルフタイマー（12s）付きインターバル撮影（1回目の本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_SELFTIMER_12S =
			new CaptureMethod("IntervalSelfTimer12s");
	/**
	 * 即時リモコン付きインターバル撮影（1回目の本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_REMOTECONTROL =
			new CaptureMethod("IntervalRemoteControl");
	/**
	 * 遅延リモコン（3s）付きインターバル撮影（1回目の本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_REMOTECONTROL_3S =
			new CaptureMethod("IntervalRemoteControl3s");
	/**
	 * インターバル撮影（開始時間指定）を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_STARTTIME = new CaptureMethod("IntervalStartTime");
	/**
	 * インターバル合成を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_COMP = new CaptureMethod("IntervalComp");
	/**
	 * 通常セルフタイマー付きインターバル合成を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_COMP_SELFTIMER =
			new CaptureMethod("IntervalCompSelfTimer");
	/**
	 * 通常セルフタイマー（2s）付きインターバル合成を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_COMP_SELFTIMER_2S =
			new CaptureMethod("IntervalCompSelfTimer2s");
	/**
	 * 通常セルフタイマー（10s）付きインターバル合成を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_COMP_SELFTIMER_10S =
			new CaptureMethod("IntervalCompSelfTimer10s");
	/**
	 * 通常セルフタイマー（12s）付きインターバル合成を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_COMP_SELFTIMER_12S =
			new CaptureMethod("IntervalCompSelfTimer12s");
	/**
	 * 即時リモコン付きインターバル合成を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_COMP_REMOTECONTROL =
			new CaptureMethod("IntervalCompRemoteControl");
	/**
	 * 遅延リモコン（3s）付きインターバル合成を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_COMP_REMOTECONTROL_3S =
			new CaptureMethod("IntervalCompRemoteControl3s");
	/**
	 * インターバル合成（開始時間指定）を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_COMP_STARTTIME =
			new CaptureMethod("IntervalCompStartTime");
	/**
	 * インターバル動画（1回目の本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_MOVIE = new CaptureMethod("IntervalMovie");
	/**
	 * 通常セルフタイマー付きインターバル動画を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_MOVIE_SELFTIMER =
			new CaptureMethod("IntervalMovieSelfTimer");
	/**
	 * 通常セルフタイマー（2s）付きインターバル動画を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_MOVIE_SELFTIMER_2S =
			new CaptureMethod("IntervalMovieSelfTimer2S");
	/**
	 * 通常セルフタイマー（10s）付きインターバル動画を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_MOVIE_SELFTIMER_12S =
			new CaptureMethod("IntervalMovieSelfTimer10S");
	/**
	 * 即時リモコン付きインターバル動画を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_MOVIE_REMOTECONTROL =
			new CaptureMethod("IntervalMovieRemoteControl");
	/**
	 * 遅延リモコン（3s）付きインターバル動画を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_MOVIE_REMOTECONTROL_3S =
			new CaptureMethod("IntervalMovieRemoteControl3S");
	/**
	 * インターバル動画（開始時間指定）を行う場合の値です。
	 */
	public static final CaptureMethod INTERVAL_MOVIE_STARTTIME = new CaptureMethod("IntervalMovieStartTime");
	/**
	 * 星景撮影（1枚本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod STARSTREAM = new CaptureMethod("StarStream");
	/**
	 * セルフタイマー付き星景撮影（1枚本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod STARSTREAM_SELFTIMER =
			new CaptureMethod("StarStreamSelfTimer");
	/**
	 * セルフタイマー（2s）付き星景撮影（1枚本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod STARSTREAM_SELFTIMER_2S =
			new CaptureMethod("StarStreamSelfTimer2S");
	/**
	 * セルフタイマー（12s）付き星景撮影（1枚本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod STARSTREAM_SELFTIMER_12S =
			new CaptureMethod("StarStreamSelfTimer12S");
	/**
	 * 即時リモコン付き星景撮影（1枚本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod STARSTREAM_REMOTECONTROL =
			new CaptureMethod("StarStreamRemoteControl");
	/**
	 * 遅延リモコン（3s）付き星景撮影（1枚本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod STARSTREAM_REMOTECONTROL_3S =
			new CaptureMethod("StarStreamRemoteControl3S");
	/**
	 * 星景撮影（開始時間指定）を行う場合の値です。
	 */
	public static final CaptureMethod STARSTREAM_STARTTIME = new CaptureMethod("StarStreamStartTime");
	/**
	 * 明暗ブレンド撮影（本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod MOTION_BRACKET = new CaptureMethod("MotionBracket");
	/**
	 * セルフタイマー付き明暗ブレンド撮影（本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod MOTION_BRACKET_SELFTIMER =
			new CaptureMethod("MotionBracketSelfTimer");
	/**
	 * セルフタイマー（2s）付き明暗ブレンド撮影（本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod MOTION_BRACKET_SELFTIMER_2S =
			new CaptureMethod("MotionBracketSelfTimer2S");
	/**
	 * セルフタイマー（12s）付き明暗ブレンド撮影（本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod MOTION_BRACKET_SELFTIMER_12S =
			new CaptureMethod("MotionBracketSelfTimer12S");
	/**
	 * 即時リモコン付き明暗ブレンド撮影（本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod MOTION_BRACKET_REMOTECONTROL =
			new CaptureMethod("MotionBracketRemoteControl");
	/**
	 * 遅延リモコン（3s）付き明暗ブレンド撮影（本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod MOTION_BRACKET_REMOTECONTROL_3S =
			new CaptureMethod("MotionBracketRemoteControl3S");
	/**
	 * ピントブラケット撮影（2枚本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod DOF_BRACKET = new CaptureMethod("DofBracket");
	/**
	 * セルフタイマー付きピントブラケット撮影（本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod DOF_BRACKET_SELFTIMER = new CaptureMethod("DofBracketSelfTimer");
	/**
	 * セルフタイマー（2s）付きピントブラケット撮影（本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod DOF_BRACKET_SELFTIMER_2S =
			new CaptureMethod("DofBracketSelfTimer2S");
	/**
	 * セルフタイマー（12s）付きピントブラケット撮影（本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod DOF_BRACKET_SELFTIMER_12S =
			new CaptureMethod("DofBracketSelfTimer12S");
	/**
	 * 即時リモコン付きピントブラケット撮影（本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod DOF_BRACKET_REMOTECONTROL =
			new CaptureMethod("DofBracketRemoteControl");
	/**
	 * 遅延リモコン（3s）付きピントブラケット撮影（本撮影）を行う場合の値です。
	 */
	public static final CaptureMethod DOF_BRACKET_REMOTECONTROL_3S =
			new CaptureMethod("DofBracketRemoteControl3S");

	/**
	 * インスタンスを生成します。
	 */
	public CaptureMethod() {
		// Creates a setting that carries only its name. No Value is built here, so whatever value
		// it ends up holding must be stored afterwards, for example through
		// CaptureSettingAccessorImpl.setValue, which assigns the value field directly.
		super(SETTING_NAME);
	}

	/**
	 * パラメータを指定してインスタンスを生成します。<br>
	 * <br>
	 * 
	 * @param method 設定する撮影モード
	 *            <ul>
	 *            <li>StillImage : 静止画撮影モード</li>
	 *            <li>Movie : 通常動画撮影モード</li>
	 *            <li>Continuous : 連写（Hi）</li>
	 *            <li>ContinuousH : 高速連写（Hi）</li>
	 *            <li>ContinuousHSelfTimer2S : 高速連写（Hi、セルフタイマー2秒）</li>
	 *            <li>ContinuousHSelfTimer12S : 高速連写（Hi、セルフタイマー12秒）</li>
	 *            <li>ContinuousHRemoteControl : 高速連写（Hi、静音）</li>
	 *            <li>ContinuousHRemoteControl3S : 高速連写(Hi、静音遅延)</li>
	 *            <li>ContinuousM : 連写（Mi）</li>
	 *            <li>ContinuousMSelfTimer2S : 高速連写（Mi、セルフタイマー2秒）</li>
	 *            <li>ContinuousMSelfTimer12S : 高速連写（Mi、セルフタイマー12秒）</li>
	 *            <li>ContinuousMRemoteControl : 高速連写（Mi、静音）</li>
	 *            <li>ContinuousMRemoteControl3S : 高速連写(Mi、静音遅延)</li>
	 *            <li>ContinuousL : 連写（Lo)</li>
	 *            <li>ContinuousLSelfTimer2S : 高速連写（Lo、セルフタイマー2秒）</li>
	 *            <li>ContinuousLSelfTimer12S : 高速連写（Lo、セルフタイマー12秒）</li>
	 *            <li>ContinuousLRemoteControl : 高速連写（Lo、静音）</li>
	 *            <li>ContinuousLRemoteControl3S : 高速連写(Lo、静音遅延)</li>
	 *            <li>SelfTimer2s : 通常セルフタイマー（2秒notlive、1～3枚）</li>
	 *            <li>SelfTimer10s : 通常セルフタイマー（10秒notlive、1～3枚）</li>
	 *            <li>SelfTimer12s : 通常セルフタイマー（12秒notlive、1～3枚）</li>
	 *            <li>SelfTimerContinuous : 通常セルフタイマー（12秒notlive、5～20枚）</li>
	 *            <li>SelfTimerContinuousH : 通常セルフタイマー（12秒notlive、1fps以上）</li>
	 *            <li>SelfTimerContinuousL : 通常セルフタイマー（12秒notlive、1fps未満）</li>
	 *            <li>RemoteControl : 見た目静音Remocon（2秒）</li>
	 *            <li>RemoteControl3s : 静音Remoconあり（3秒）</li>
	 *            <li>RemoteControlContinuous : 静音remoconあり（連写中も3秒sleepしない）</li>
	 *            <li>RemoteControlContinuousH : 静音remoconあり（連写中も3秒sleepしない、1fps以上）</li>
	 *            <li>RemoteControlContinuousL : 静音remoconあり（連写中も3秒sleepしない、1fps未満）</li>
	 *            <li>Bracket : ブラケット撮影</li>
	 *            <li>BracketSelfTimer : ブラケット＋セルフタイマー（2秒notlive）</li>
	 *            <li>BracketSelfTimer2S : </li>
	 *            <li>BracketSelfTimer10S : </li>
	 *            <li>BracketSelfTimer12S : </li>
	 *            <li>BracketRemoteControl : </li>
	 *            <li>BracketRemoteControl3S : </li>
	 *            <li>MirrorUp : </li>
	 *            <li>MirrorUpSelfTimer2S : </li>
	 *            <li>MirrorUpSelfTimer12S : </li>
	 *            <li>MirrorUpRemoteControl : </li>
	 *            <li>MirrorUpRemoteControl3S : </li>
	 *            <li>MultiExposure : 多重露光（1枚撮影）</li>
	 *            <li>MultiExposureContinuous : 多重露光（本撮影）（連写（Hi））</li>
	 *            <li>MultiExposureContinuousH : 多重露光（本撮影）（高速連写（Hi））</li>
	 *            <li>MultiExposureContinuousL : 多重露光（本撮影）（低速連写（Lo））</li>
	 *            <li>multiExpContinuousSelf2s : 多重露光（本撮影）（連写、セルフタイマー（2s））</li>
	 *            <li>multiExpContinuousSelf12s : 多重露光（本撮影）（連写、セルフタイマー（12s））</li>
	 *            <li>multiExpContinuousRemocon : 多重露光（本撮影）（連写、即時リモコン）</li>
	 *            <li>multiExpContinuousRemocon3s : 多重露光（本撮影）（連写、遅延リモコン（3s））</li>
	 *            <li>MultiExposureSelfTimer : 多重露光（本撮影）（通常セルフタイマー）</li>
	 *            <li>MultiExposureSelfTimer2S : 多重露光（本撮影）（通常セルフタイマー（2s））</li>
	 *            <li>MultiExposureSelfTimer10S : 多重露光（本撮影）（通常セルフタイマー（10s））</li>
	 *            <li>MultiExposureSelfTimer12s : 多重露光（本撮影）（通常セルフタイマー（12s））</li>
	 *            <li>MultiExposureRemoteControl : 多重露光（本撮影）（即時リモコン）</li>
	 *            <li>MultiExposureRemoteControl3s : 多重露光（本撮影）（遅延リモコン（3s））</li>
	 *            <li>Interval : インターバル撮影（1回目の本撮影）</li>
	 *            <li>IntervalSelfTimer : セルフタイマー付きインターバル撮影（1回目の本撮影）</li>
	 *            <li>IntervalSelfTimer2s : セルフタイマー（2s）付きインターバル撮影（1回目の本撮影）</li>
	 *            <li>IntervalSelfTimer10s : セルフタイマー（10s）付きインターバル撮影（1回目の本撮影）</li>
	 *            <li>IntervalRemoteControl : 即時リモコン付きインターバル撮影（1回目の本撮影）</li>
	 *            <li>IntervalRemoteControl3s : 遅延リモコン（3s）付きインターバル撮影（1回目の本撮影）</li>
	 *            <li>IntervalStartTime : インターバル撮影（開始時間指定）</li>
	 *            <li>IntervalComp : インターバル合成</li>
	 *            <li>IntervalCompSelfTimer : 通常セルフタイマー付きインターバル合成</li>
	 *            <li>IntervalCompSelfTimer2s : 通常セルフタイマー（2s）付きインターバル合成</li>
	 *            <li>IntervalCompSelfTimer10s : 通常セルフタイマー（10s）付きインターバル合成</li>
	 *            <li>IntervalCompRemoteControl : 即時リモコン付きインターバル合成</li>
	 *            <li>IntervalCompRemoteControl3s : 遅延リモコン（3s）付きインターバル合成</li>
	 *            <li>IntervalCompStartTime : インターバル合成（開始時間指定）</li>
	 *            <li>IntervalMovie : インターバル動画（1回目の本撮影）</li>
	 *            <li>IntervalMovieSelfTimer : 通常セルフタイマー付きインターバル動画</li>
	 *            <li>IntervalMovieSelfTimer2S : 通常セルフタイマー（2s）付きインターバル動画</li>
	 *            <li>IntervalMovieSelfTimer10S : 通常セルフタイマー（10s）付きインターバル動画</li>
	 *            <li>IntervalMovieRemoteControl : 即時リモコン付きインターバル動画</li>
	 *            <li>IntervalMovieRemoteControl3S : 遅延リモコン（3s）付きインターバル動画</li>
	 *            <li>IntervalMovieStartTime : インターバル動画（開始時間指定）</li>
	 *            <li>StarStream : 星景撮影（1枚本撮影）</li>
	 *            <li>StarStreamSelfTimer : セルフタイマー付き星景撮影（1枚本撮影）</li>
	 *            <li>StarStreamSelfTimer2S : セルフタイマー（2s）付き星景撮影（1枚本撮影）</li>
	 *            <li>StarStreamSelfTimer12S : セルフタイマー（12s）付き星景撮影（1枚本撮影）</li>
	 *            <li>StarStreamRemoteControl : 即時リモコン付き星景撮影（1枚本撮影）</li>
	 *            <li>StarStreamRemoteControl3S : 遅延リモコン付き星景撮影（1枚本撮影）</li>
	 *            <li>StarStreamStartTime : 星景撮影（開始時間指定）</li>
	 *            <li>MotionBracket : 明暗ブレンド撮影（本撮影）</li>
	 *            <li>MotionBracketSelfTimer : セルフタイマー付き明暗ブレンド撮影（本撮影）</li>
	 *            <li>MotionBracketSelfTimer2S : セルフタイマー（2s）付き明暗ブレンド撮影（本撮影）</li>
	 *            <li>MotionBracketSelfTimer12S : セルフタイマー（12s）付き明暗ブレンド撮影（本撮影）</li>
	 *            <li>MotionBracketRemoteControl : 即時リモコン付き明暗ブレンド撮影（本撮影）</li>
	 *            <li>MotionBracketRemoteControl3S : 遅延リモコン（3s）付き明暗ブレンド撮影（本撮影）</li>
	 *            <li>DofBracket : ピントブラケット撮影（2枚本撮影）</li>
	 *            <li>DofBracketSelfTimer : セルフタイマー付きピントブラケット撮影（本撮影）</li>
	 *            <li>DofBracketSelfTimer2S : セルフタイマー（2s）付きピントブラケット撮影（本撮影）</li>
	 *            <li>DofBracketSelfTimer12S : セルフタイマー（12s）付きピントブラケット撮影（本撮影）</li>
	 *            <li>DofBracketRemoteControl : 即時リモコン付きピントブラケット撮影（本撮影）</li>
	 *            <li>DofBracketRemoteControl3S : 遅延リモコン（3s）付きピントブラケット撮影（本撮影）</li>
	 *            </ul>
	 */
	public CaptureMethod(String method) {
		// Any string is accepted; nothing here checks it against the constants. Spellings must
		// match the constants exactly, because they mix cases: SELFTIMER_2S uses "SelfTimer2s",
		// BRACKET_SELFTIMER_2S uses "BracketSelfTimer2S" and
		// MULTI_EXPOSURE_CONTINUOUS_SELFTIMER_2S uses "multiExpContinuousSelf2s". For example, new
		// CaptureMethod("Movie") carries the same string as MOVIE but is a different object, so
		// comparing it to MOVIE with == gives false.
		super(SETTING_NAME, new Value(method));
	}

	/**
	 * {@link CaptureMethod}用の値クラスです。
	 */
	public static final class Value extends CaptureSetting.Value {

		/**
		 * インスタンスを生成します。
		 * パラメータを指定します。<br>
		 * <br>
		 * 
		 * @param method 設定する撮影モード
		 *            <ul>
		 *            <li>StillImage : 静止画撮影モード</li>
		 *            <li>Movie : 通常動画撮影モード</li>
		 *            <li>Continuous : 連写（Hi）</li>
		 *            <li>ContinuousH : 高速連写（Hi）</li>
		 *            <li>ContinuousHSelfTimer2S : 高速連写（Hi、セルフタイマー2秒）</li>
		 *            <li>ContinuousHSelfTimer12S : 高速連写（Hi、セルフタイマー12秒）</li>
		 *            <li>ContinuousHRemoteControl : 高速連写（Hi、静音）</li>
		 *            <li>ContinuousHRemoteControl3S : 高速連写(Hi、静音遅延)</li>
		 *            <li>ContinuousM : 連写（Mi）</li>
		 *            <li>ContinuousMSelfTimer2S : 高速連写（Mi、セルフタイマー2秒）</li>
		 *            <li>ContinuousMSelfTimer12S : 高速連写（Mi、セルフタイマー12秒）</li>
		 *            <li>ContinuousMRemoteControl : 高速連写（Mi、静音）</li>
		 *            <li>ContinuousMRemoteControl3S : 高速連写(Mi、静音遅延)</li>
		 *            <li>ContinuousL : 連写（Lo)</li>
		 *            <li>ContinuousLSelfTimer2S : 高速連写（Lo、セルフタイマー2秒）</li>
		 *            <li>ContinuousLSelfTimer12S : 高速連写（Lo、セルフタイマー12秒）</li>
		 *            <li>ContinuousLRemoteControl : 高速連写（Lo、静音）</li>
		 *            <li>ContinuousLRemoteControl3S : 高速連写(Lo、静音遅延)</li>
		 *            <li>SelfTimer2s : 通常セルフタイマー（2秒notlive、1～3枚）</li>
		 *            <li>SelfTimer10s : 通常セルフタイマー（10秒notlive、1～3枚）</li>
		 *            <li>SelfTimer12s : 通常セルフタイマー（12秒notlive、1～3枚）</li>
		 *            <li>SelfTimerContinuous : 通常セルフタイマー（12秒notlive、5～20枚）</li>
		 *            <li>SelfTimerContinuousH : 通常セルフタイマー（12秒notlive、1fps以上）</li>
		 *            <li>SelfTimerContinuousL : 通常セルフタイマー（12秒notlive、1fps未満）</li>
		 *            <li>RemoteControl : 見た目静音Remocon（2秒）</li>
		 *            <li>RemoteControl3s : 静音Remoconあり（3秒）</li>
		 *            <li>RemoteControlContinuous : 静音remoconあり（連写中も3秒sleepしない）</li>
		 *            <li>RemoteControlContinuousH : 静音remoconあり（連写中も3秒sleepしない、1fps以上）</li>
		 *            <li>RemoteControlContinuousL : 静音remoconあり（連写中も3秒sleepしない、1fps未満）</li>
		 *            <li>Bracket : ブラケット撮影</li>
		 *            <li>BracketSelfTimer : ブラケット＋セルフタイマー（2秒notlive）</li>
		 *            <li>BracketSelfTimer2S : </li>
		 *            <li>BracketSelfTimer10S : </li>
		 *            <li>BracketSelfTimer12S : </li>
		 *            <li>BracketRemoteControl : </li>
		 *            <li>BracketRemoteControl3S : </li>
		 *            <li>MirrorUp : </li>
		 *            <li>MirrorUpSelfTimer2S : </li>
		 *            <li>MirrorUpSelfTimer12S : </li>
		 *            <li>MirrorUpRemoteControl : </li>
		 *            <li>MirrorUpRemoteControl3S : </li>
		 *            <li>MultiExposure : 多重露光（1枚撮影）</li>
		 *            <li>MultiExposureContinuous : 多重露光（本撮影）（連写（Hi））</li>
		 *            <li>MultiExposureContinuousH : 多重露光（本撮影）（高速連写（Hi））</li>
		 *            <li>MultiExposureContinuousL : 多重露光（本撮影）（低速連写（Lo））</li>
		 *            <li>multiExpContinuousSelf2s : 多重露光（本撮影）（連写、セルフタイマー（2s））</li>
		 *            <li>multiExpContinuousSelf12s : 多重露光（本撮影）（連写、セルフタイマー（12s））</li>
		 *            <li>multiExpContinuousRemocon : 多重露光（本撮影）（連写、即時リモコン）</li>
		 *            <li>multiExpContinuousRemocon3s : 多重露光（本撮影）（連写、遅延リモコン（3s））</li>
		 *            <li>MultiExposureSelfTimer : 多重露光（本撮影）（通常セルフタイマー）</li>
		 *            <li>MultiExposureSelfTimer2S : 多重露光（本撮影）（通常セルフタイマー（2s））</li>
		 *            <li>MultiExposureSelfTimer10S : 多重露光（本撮影）（通常セルフタイマー（10s））</li>
		 *            <li>MultiExposureSelfTimer12s : 多重露光（本撮影）（通常セルフタイマー（12s））</li>
		 *            <li>MultiExposureRemoteControl : 多重露光（本撮影）（即時リモコン）</li>
		 *            <li>MultiExposureRemoteControl3s : 多重露光（本撮影）（遅延リモコン（3s））</li>
		 *            <li>Interval : インターバル撮影（1回目の本撮影）</li>
		 *            <li>IntervalSelfTimer : セルフタイマー付きインターバル撮影（1回目の本撮影）</li>
		 *            <li>IntervalSelfTimer2s : セルフタイマー（2s）付きインターバル撮影（1回目の本撮影）</li>
		 *            <li>IntervalSelfTimer10s : セルフタイマー（10s）付きインターバル撮影（1回目の本撮影）</li>
		 *            <li>IntervalRemoteControl : 即時リモコン付きインターバル撮影（1回目の本撮影）</li>
		 *            <li>IntervalRemoteControl3s : 遅延リモコン（3s）付きインターバル撮影（1回目の本撮影）</li>
		 *            <li>IntervalStartTime : インターバル撮影（開始時間指定）</li>
		 *            <li>IntervalComp : インターバル合成</li>
		 *            <li>IntervalCompSelfTimer : 通常セルフタイマー付きインターバル合成</li>
		 *            <li>IntervalCompSelfTimer2s : 通常セルフタイマー（2s）付きインターバル合成</li>
		 *            <li>IntervalCompSelfTimer10s : 通常セルフタイマー（10s）付きインターバル合成</li>
		 *            <li>IntervalCompRemoteControl : 即時リモコン付きインターバル合成</li>
		 *            <li>IntervalCompRemoteControl3s : 遅延リモコン（3s）付きインターバル合成</li>
		 *            <li>IntervalCompStartTime : インターバル合成（開始時間指定）</li>
		 *            <li>IntervalMovie : インターバル動画（1回目の本撮影）</li>
		 *            <li>IntervalMovieSelfTimer : 通常セルフタイマー付きインターバル動画</li>
		 *            <li>IntervalMovieSelfTimer2S : 通常セルフタイマー（2s）付きインターバル動画</li>
		 *            <li>IntervalMovieSelfTimer10S : 通常セルフタイマー（10s）付きインターバル動画</li>
		 *            <li>IntervalMovieRemoteControl : 即時リモコン付きインターバル動画</li>
		 *            <li>IntervalMovieRemoteControl3S : 遅延リモコン（3s）付きインターバル動画</li>
		 *            <li>IntervalMovieStartTime : インターバル動画（開始時間指定）</li>
		 *            <li>StarStream : 星景撮影（1枚本撮影）</li>
		 *            <li>StarStreamSelfTimer : セルフタイマー付き星景撮影（1枚本撮影）</li>
		 *            <li>StarStreamSelfTimer2S : セルフタイマー（2s）付き星景撮影（1枚本撮影）</li>
		 *            <li>StarStreamSelfTimer12S : セルフタイマー（12s）付き星景撮影（1枚本撮影）</li>
		 *            <li>StarStreamRemoteControl : 即時リモコン付き星景撮影（1枚本撮影）</li>
		 *            <li>StarStreamRemoteControl3S : 遅延リモコン付き星景撮影（1枚本撮影）</li>
		 *            <li>StarStreamStartTime : 星景撮影（開始時間指定）</li>
		 *            <li>MotionBracket : 明暗ブレンド撮影（本撮影）</li>
		 *            <li>MotionBracketSelfTimer : セルフタイマー付き明暗ブレンド撮影（本撮影）</li>
		 *            <li>MotionBracketSelfTimer2S : セルフタイマー（2s）付き明暗ブレンド撮影（本撮影）</li>
		 *            <li>MotionBracketSelfTimer12S : セルフタイマー（12s）付き明暗ブレンド撮影（本撮影）</li>
		 *            <li>MotionBracketRemoteControl : 即時リモコン付き明暗ブレンド撮影（本撮影）</li>
		 *            <li>MotionBracketRemoteControl3S : 遅延リモコン（3s）付き明暗ブレンド撮影（本撮影）</li>
		 *            <li>DofBracket : ピントブラケット撮影（2枚本撮影）</li>
		 *            <li>DofBracketSelfTimer : セルフタイマー付きピントブラケット撮影（本撮影）</li>
		 *            <li>DofBracketSelfTimer2S : セルフタイマー（2s）付きピントブラケット撮影（本撮影）</li>
		 *            <li>DofBracketSelfTimer12S : セルフタイマー（12s）付きピントブラケット撮影（本撮影）</li>
		 *            <li>DofBracketRemoteControl : 即時リモコン付きピントブラケット撮影（本撮影）</li>
		 *            <li>DofBracketRemoteControl3S : 遅延リモコン（3s）付きピントブラケット撮影（本撮影）</li>
		 *            </ul>
		 */
		public Value(String method) {
			// Public, so a CaptureMethod.Value can also be built on its own and passed to
			// CaptureSettingAccessorImpl.setValue(CaptureSetting, CaptureSetting.Value). That
			// method stores it as is and keeps this subclass type, and the string reaches the base
			// Value unchanged.
			super(method);
		}
	}
}
