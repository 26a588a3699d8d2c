/*
 * Polls device settings once per second on background timers and, when the awaited state appears,
 * stops polling and hands off to NetworkController or opens the next screen. TimerController keeps
 * the launch context and connection flags given to its constructor. startTimerTask picks a
 * TimerTask subclass for the requested TimerType, passes it those stored values, and runs it on a
 * new Timer at once and then every INTERVAL_MS. Each task cancels itself once its condition is
 * met, except the location task when its source screen is MainActivity. cancelTimerTask stops
 * every Timer this controller started and forgets them.
 */
package com.weldevex.imagesync.controller;

import android.content.Context;
import android.content.Intent;

import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.SelectWifiApActivity;
import com.weldevex.imagesync.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimerController {

    /**
     * Polling period in milliseconds. Runs fall at 0, 1000, 2000 and 3000 ms, so a setting that
     * changes 2.5 s after start is first seen on the fourth run.
     */
    private static final int INTERVAL_MS = 1000;
    /**
     * Every Timer made by startTimerTask, kept so cancelTimerTask can stop them. A task that
     * cancels itself neither removes nor stops its Timer here.
     */
    private List<Timer> timerList = new ArrayList<>();

    /**
     * 画面へのインテントに渡す情報
     */
    private Context mContext;
    /**
     * シャッターアイコンから遷移したかどうか
     */
    private boolean mMoveFromShootingIcon;
    /**
     * 接続先がNFC対応機種かどうか
     */
    private boolean mIsSupportNfcModel;
    /**
     * 接続先がBLEに対応したカメラ機種の場合はそのモデル名、
     * 非対応機種の場合は null が代入される。
     */
    private String mSupportBleModel;
    /**
     * 遷移元画面
     */
    private String mRequestPermissionActivityName;

    /**
     * コンストラクタ
     *
     * @param context 画面へのインテントに渡す情報
     * @param isMovedFromShootingIcon シャッターアイコンから起動したかチェックする
     */
    public TimerController(Context context, boolean isMovedFromShootingIcon) {
        // Only the context and origin flag are set, so NFC stays false and the BLE model and
        // source screen stay null. With these defaults the Wi-Fi task takes its plain Wi-Fi branch
        // and the location task opens SelectWifiApActivity.
        mContext = context;
        mMoveFromShootingIcon = isMovedFromShootingIcon;
    }

    /**
     * コンストラクタ
     *
     * @param context 画面へのインテントに渡す情報
     * @param isMovedFromShootingIcon シャッターアイコンから起動したかチェックする
     * @param isSupportNfcModel NFC接続の接続先が存在するか
     */
    public TimerController(Context context, boolean isMovedFromShootingIcon, boolean isSupportNfcModel) {
        mContext = context;
        mMoveFromShootingIcon = isMovedFromShootingIcon;
        mIsSupportNfcModel = isSupportNfcModel;
        // Null here makes the Wi-Fi and location tasks treat the target as a camera without BLE.
        mSupportBleModel = null;
    }

    /**
     * コンストラクタ
     *
     * @param context 画面へのインテントに渡す情報
     * @param isMovedFromShootingIcon シャッターアイコンから起動したかチェックする
     * @param isSupportNfcModel NFC接続の接続先が存在するか
     * @param supportBleModel 接続先がBLEに対応したカメラ機種かどうかの情報
     */
    public TimerController(Context context, boolean isMovedFromShootingIcon,
                           boolean isSupportNfcModel, String supportBleModel) {
        mContext = context;
        mMoveFromShootingIcon = isMovedFromShootingIcon;
        mIsSupportNfcModel = isSupportNfcModel;
        // A non-null model name sends both the Wi-Fi and the location task down their BLE branch,
        // unless the NFC flag already claimed the Wi-Fi task.
        mSupportBleModel = supportBleModel;
    }

    /**
     * コンストラクタ
     *
     * @param context 画面へのインテントに渡す情報
     * @param isMovedFromShootingIcon シャッターアイコンから起動したかチェックする
     * @param isSupportNfcModel NFC接続の接続先が存在するか
     * @param supportBleModel 接続先がBLEに対応したカメラ機種かどうかの情報
     * @param requestPermissionActivityName 遷移元画面
     */
    public TimerController(Context context, boolean isMovedFromShootingIcon,
                           boolean isSupportNfcModel, String supportBleModel,
                           String requestPermissionActivityName) {
        mContext = context;
        mMoveFromShootingIcon = isMovedFromShootingIcon;
        mIsSupportNfcModel = isSupportNfcModel;
        mSupportBleModel = supportBleModel;
        // The location task compares this with MainActivity.NAME to choose between reopening
        // MainActivity and opening the access point list.
        mRequestPermissionActivityName = requestPermissionActivityName;
    }

    /**
     * Each call creates a separate Timer with its own background thread. Calling twice with the
     * same type therefore runs two independent pollers, and both stay in timerList.
     */
    public void startTimerTask(TimerType timerType) {
        Timer timer = new Timer();
        timerList.add(timer);
        // With a delay of 0 the first check runs at once, on the Timer thread rather than the
        // caller's. Fixed-rate timing counts from the scheduled start, so runs that were delayed
        // are caught up in quick succession.
        timer.scheduleAtFixedRate(getTimerTask(timerType), 0, INTERVAL_MS);
    }

    /**
     * Calling this again, or before any start, just walks an empty list. Timer.cancel drops runs
     * not yet started, but a run already executing is allowed to finish.
     */
    public void cancelTimerTask() {
        for(Timer timer : timerList){
            if(timer != null){
                timer.cancel();
            }
        }
        // After clearing, the same controller can start new timers without cancelling the stopped
        // ones again.
        timerList.clear();
    }

    /**
     * Maps each TimerType to its factory method and passes only the fields that task reads. Every
     * constant has a case, so the default branch is not reached, and a null type throws
     * NullPointerException at the switch.
     */
    private TimerTask getTimerTask(TimerType timerType) {
        switch (timerType) {
            case WIFI_ENABLE_TIMER:
                return timerType.getCheckWifiEnableTask(
                        mContext, mMoveFromShootingIcon, mIsSupportNfcModel, mSupportBleModel);
            case NFC_ENABLE_TIMER:
                return timerType.getCheckNfcEnableTask(mContext, mMoveFromShootingIcon);
            case WIFI_DISABLE_TIMER:
                return timerType.getCheckWifiDisableTask(mContext, mMoveFromShootingIcon);
            case SETTING_DISABLE_TIMER:
                return timerType.getCheckSettingDisableTask(mContext, mMoveFromShootingIcon);
            case LOCATION_INFO_SETTING_TIMER:
                return timerType.getCheckLocationInfoSettingDisableTask(
                        mContext, mMoveFromShootingIcon, mIsSupportNfcModel, mSupportBleModel,
                        mRequestPermissionActivityName);
            default:
                return null;
        }
    }

    /**
     * The factory methods ignore which constant they are called on, so any constant could build
     * any task. getTimerTask keeps the pairing by calling the method that matches the constant.
     */
    public enum TimerType {

        WIFI_ENABLE_TIMER,
        NFC_ENABLE_TIMER,
        WIFI_DISABLE_TIMER,
        SETTING_DISABLE_TIMER,
        LOCATION_INFO_SETTING_TIMER;

        public TimerTask getCheckWifiEnableTask(Context context, boolean movedFromShootingIcon,
                                                boolean isSupportNfcModel, String supportBleModel) {
            return new TimerController.CheckWifiEnableTask(context, movedFromShootingIcon,
                    isSupportNfcModel, supportBleModel);
        }

        public TimerTask getCheckNfcEnableTask(Context context, boolean movedFromShootingIcon) {
            return new TimerController.CheckNfcEnableTask(context, movedFromShootingIcon);
        }

        public TimerTask getCheckWifiDisableTask(Context context, boolean movedFromShootingIcon) {
            return new TimerController.CheckWifiDisableTask(context, movedFromShootingIcon);
        }

        public TimerTask getCheckSettingDisableTask(Context context, boolean movedFromShootingIcon) {
            return new TimerController.CheckSettingDisableTask(context, movedFromShootingIcon);
        }

        public TimerTask getCheckLocationInfoSettingDisableTask(Context context,
                                                                boolean movedFromShootingIcon,
                                                                boolean isSupportNfcModel,
                                                                String supportBleModel,
                                                                String requestPermissionActivityName) {
            // This is the only task that receives the source screen name.
            return new TimerController.CheckLocationInfoSettingDisableTask(context,
                    movedFromShootingIcon, isSupportNfcModel, supportBleModel, requestPermissionActivityName);
        }
    }

    /**
     * Waits for Wi-Fi to be switched on, then starts the device check that fits the target camera.
     */
    public static class CheckWifiEnableTask extends TimerTask {

        /**
         * 画面へのインテントに渡す情報
         */
        private Context mContext;
        /**
         * シャッターアイコンから起動したかどうか
         */
        private boolean mMoveFromShootingIcon;

        /**
         * 接続先がNFC対応機種かどうか
         */
        private boolean mIsSupportNfcModel;

        /**
         * 接続先がBLEに対応したカメラ機種の場合はそのモデル名、
         * 非対応機種の場合は null が代入される。
         */
        private String mSupportBleModel;

        CheckWifiEnableTask(Context context, boolean movedFromShootingIcon,
                            boolean isSupportNfcModel, String supportBleModel) {
            mContext = context;
            mMoveFromShootingIcon = movedFromShootingIcon;
            mIsSupportNfcModel = isSupportNfcModel;
            mSupportBleModel = supportBleModel;
        }

        @Override
        public void run() {
            // Cancelling before the hand-off means no later tick repeats it, even if the
            // NetworkController call takes longer than INTERVAL_MS. Only this task stops; its
            // Timer thread stays alive.
            if (NetworkUtils.isWifiEnabled(mContext)) {
                //Wi-FiがONのとき
                cancel();

                // NFC takes priority over BLE, so a target with both goes through
                // checkDeviceSetting. The BLE and plain branches therefore always pass false for
                // the NFC flag. Example: NFC false with a model set goes to the BLE branch; NFC
                // false with a null model goes to the last branch.
                if (mIsSupportNfcModel) {
                    // NFC対応機種
                    NetworkController networkController = new NetworkController(mContext);
                    networkController.checkDeviceSetting(mMoveFromShootingIcon);
                } else if (mSupportBleModel != null) {
                    // BLE対応機種
                    NetworkController networkController = new NetworkController(mContext);
                    networkController.checkDeviceBleWifiSetting(
                            mMoveFromShootingIcon, mIsSupportNfcModel, mSupportBleModel);
                } else {
                    NetworkController networkController = new NetworkController(mContext);
                    networkController.checkDeviceWifiSetting(mMoveFromShootingIcon, mIsSupportNfcModel);
                }
            }
        }
    }

    /**
     * Waits for NFC to be switched on, then stops itself and runs the general device setting check
     * once.
     */
    public static class CheckNfcEnableTask extends TimerTask {

        /**
         * 画面へのインテントに渡す情報
         */
        private Context mContext;
        /**
         * シャッターアイコンから起動したかどうか
         */
        private boolean mMoveFromShootingIcon;

        CheckNfcEnableTask(Context context, boolean movedFromShootingIcon) {
            mContext = context;
            mMoveFromShootingIcon = movedFromShootingIcon;
        }

        @Override
        public void run() {
            if (NetworkUtils.isNfcEnabled(mContext)) {
                //NFCがONのとき
                cancel();

                NetworkController networkController = new NetworkController(mContext);
                networkController.checkDeviceSetting(mMoveFromShootingIcon);
            }
        }
    }

    /**
     * The inverse of CheckWifiEnableTask: it waits for Wi-Fi to go off, then runs the general
     * device setting check once.
     */
    public static class CheckWifiDisableTask extends TimerTask {

        /**
         * 画面へのインテントに渡す情報
         */
        private Context mContext;
        /**
         * シャッターアイコンから起動したかどうか
         */
        private boolean mMoveFromShootingIcon;

        CheckWifiDisableTask(Context context, boolean movedFromShootingIcon) {
            mContext = context;
            mMoveFromShootingIcon = movedFromShootingIcon;
        }

        @Override
        public void run() {
            if (!NetworkUtils.isWifiEnabled(mContext)) {
                //Wi-FiがOFFのとき
                cancel();

                NetworkController networkController =
                        new NetworkController(mContext);
                networkController.checkDeviceSetting(mMoveFromShootingIcon);
            }
        }
    }

    public static class CheckSettingDisableTask extends TimerTask {

        /**
         * 画面へのインテントに渡す情報
         */
        private Context mContext;
        /**
         * シャッターアイコンから起動したかどうか
         */
        private boolean mMoveFromShootingIcon;

        CheckSettingDisableTask(Context context, boolean movedFromShootingIcon) {
            mContext = context;
            mMoveFromShootingIcon = movedFromShootingIcon;
        }

        @Override
        public void run() {
            // Because of short-circuit evaluation, the NFC state is not read while Wi-Fi is off.
            // If either setting is already off when the timer starts, the run at delay 0 triggers
            // at once.
            if (!NetworkUtils.isWifiEnabled(mContext) || !NetworkUtils.isNfcEnabled(mContext)) {
                //Wi-FiがOFFまたはNFCがOFFのとき
                cancel();

                NetworkController networkController =
                        new NetworkController(mContext);
                networkController.checkDeviceSetting(mMoveFromShootingIcon);
            }
        }
    }

    /**
     * 位置情報が有効かチェックを行うTimerTaskクラス
     */
    public static class CheckLocationInfoSettingDisableTask extends TimerTask {

        /**
         * 画面へのインテントに渡す情報
         */
        private Context mContext;
        /**
         * シャッターアイコンから起動したかどうか
         */
        private boolean mMoveFromShootingIcon;

        /**
         * 接続先がNFC対応機種かどうか
         */
        private boolean mIsSupportNfcModel;

        /**
         * 接続先がBLEに対応したカメラ機種の場合はそのモデル名、
         * 非対応機種の場合は null が代入される。
         */
        private String mSupportBleModel;

        /**
         * 遷移元の画面名保持する
         */
        private String mRequestPermissionActivityName;

        /**
         * コンストラクタ
         *
         * @param context 呼び出し元からの情報
         * @param movedFromShootingIcon シャッターアイコンから起動したかチェックする
         * @param isSupportNfcModel NFC接続の接続先が存在するか
         * @param supportBleModel 接続先がBLEに対応したカメラ機種かどうかの情報
         * @param requestPermissionActivityName 遷移元画面
         */
        CheckLocationInfoSettingDisableTask(Context context, boolean movedFromShootingIcon,
                                            boolean isSupportNfcModel, String supportBleModel,
                                            String requestPermissionActivityName) {
            // All five values are fixed for the task's lifetime; each tick reads the same ones.
            mContext = context;
            mMoveFromShootingIcon = movedFromShootingIcon;
            mIsSupportNfcModel = isSupportNfcModel;
            mSupportBleModel = supportBleModel;
            mRequestPermissionActivityName = requestPermissionActivityName;
        }

        @Override
        public void run() {
            // While location is off the run does nothing and polling goes on. Once it is on, a BLE
            // target wins over the source screen: it cancels and goes to the BLE Wi-Fi check
            // whatever mRequestPermissionActivityName holds.
            if (NetworkUtils.isLocationInfoEnabled(mContext)) {
                //位置情報が有効となったとき

                if (mSupportBleModel != null) {
                    //BLE対応機種
                    cancel();

                    NetworkController networkController = new NetworkController(mContext);
                    networkController.checkDeviceBleWifiSetting(mMoveFromShootingIcon,
                            mIsSupportNfcModel, mSupportBleModel);
                }else{
                    //遷移元がMainActivityの場合はタスクを継続する
                    if (mRequestPermissionActivityName != null
                            && mRequestPermissionActivityName.equals(MainActivity.NAME)) {
                        // メインActivity

                        Intent intent = new Intent(mContext, MainActivity.class);
                        // MainActivity receives the extra cameraImages set to setting. This branch
                        // never calls cancel, so while location stays on each tick starts
                        // MainActivity again, until cancelTimerTask stops the Timer.
                        intent.putExtra("cameraImages", "setting");
                        mContext.startActivity(intent);
                    } else {
                        // Any other source, including a null name, ends polling and opens the
                        // access point list with the shutter icon flag under
                        // MOVE_FROM_SHOOTING_ICON.
                        cancel();
                        //接続先選択画面
                        Intent intent = new Intent(mContext, SelectWifiApActivity.class);
                        intent.putExtra("MOVE_FROM_SHOOTING_ICON", mMoveFromShootingIcon);
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    }
}
