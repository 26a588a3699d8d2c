package com.weldevex.imagesync;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.camera.sdk.wireless.api.BatteryUsed;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.Capture;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.Point;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.setting.camera.CardSlot;
import com.velralio.camera.sdk.wireless.api.setting.camera.DualCardSlotsMode;
import com.velralio.camera.sdk.wireless.api.setting.capture.AstroTrackingTime;
import com.velralio.camera.sdk.wireless.api.setting.capture.CameraOrientation;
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
import com.velralio.camera.sdk.wireless.api.setting.capture.GradND;
import com.velralio.camera.sdk.wireless.api.setting.capture.HyperExposureProgramEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.ISO;
import com.velralio.camera.sdk.wireless.api.setting.capture.MovieCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.RemoconEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.ShutterSpeed;
import com.velralio.camera.sdk.wireless.api.setting.capture.Type3CaptureState;
import com.velralio.camera.sdk.wireless.api.setting.capture.Type3PreCaptureResult;
import com.velralio.camera.sdk.wireless.api.setting.capture.UserExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.WhiteBalance;
import com.velralio.camera.sdk.wireless.api.setting.capture.ZoomLevel;
import com.weldevex.imagesync.view.GridLiveView;
import com.weldevex.imagesync.view.shooting.CaptureParameterView;

import app.data.PreferenceKey;
import app.shooting.SettingValueMapper;
import app.tasks.SettingApplyTask;
import app.ui.CameraModel;
import app.ui.CameraSettingAccess;
import app.ui.CameraStartTask;
import app.ui.CameraStatusPoller;
import app.ui.CaptureSettingsUpdater;
import app.ui.CaptureStartTask;
import app.ui.CompositionAdjustmentUpdateTask;
import app.ui.CompositionLayoutListener;
import app.ui.FocusPointLayoutListener;
import app.ui.FocusTask;
import app.ui.LocaleBaseActivity;
import app.ui.ShootingButtonListener;
import app.ui.ShootingCameraEventListener;
import app.ui.ShootingClickListener;
import app.ui.ShootingLiveViewTask;
import app.ui.ShootingTouchListener;
import app.util.PermissionUtil;
import gallery.ProgressDialog;
import prefs.PreferenceStore;
import progress.ProgressCallback;
import setting.IconSettingItem;
import setting.SeekSettingItem;
import setting.TextSettingItem;
import ui.listeners.ParameterValueHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.function.IntFunction;
import java.util.function.IntUnaryOperator;

/**
 * 撮影画面。ライブビュー、シャッター、タッチAF、構図微調整、撮影パラメーターの表示と変更を行う。
 * <p>
 * The screen's state lives in public fields: the tasks, listeners and runnables in app.ui that
 * were written for it read and write them directly. The camera is polled once a second by a
 * {@link CameraStatusPoller}; live-view frames arrive through a {@link ShootingCameraEventListener}.
 */
public class ShootingActivity extends LocaleBaseActivity {

    /** Live-view orientation code (see {@link CameraSettingAccess}): 1 positive to 4 vertical left. */
    public static int liveViewOrientation = 1;

    /** Poll period of the camera status, in milliseconds. */
    public static final long STATUS_POLL_PERIOD = 1000L;

    /** Steps the composition can move each way: up/down/left/right and rotation. */
    public static final int COMPOSITION_LIMIT_XY = 16;
    public static final int COMPOSITION_LIMIT_R = 8;

    public ShootingActivity activityInstance;
    public SvApplication svApplication;
    public CameraDevice cameraDevice;
    public String cameraModel = "";
    public PreferenceStore preferences;
    public ShootingCameraEventListener eventListener;
    public Timer statusTimer;
    public Timer secondaryTimer;
    public AlertDialog alertDialog;
    public Capture capture;

    // 画面の状態
    public boolean showTopBar = true;
    public boolean movieStopped = true;
    public boolean captureEnabled = true;
    public boolean liveViewActive = false;
    public boolean storageUnavailable = false;
    public boolean stopRequested = false;
    public boolean capturing = false;
    public boolean delayedCapture = false;
    public boolean dataProcessing = false;
    public boolean flagD = false;
    public boolean movieRecording = false;
    public boolean isoRefreshPending = false;
    public boolean starAfPending = false;
    /** Device orientation code: 1 portrait, 2 landscape (turned left), 3 landscape (turned right). */
    public int deviceOrientation = 1;
    public float touchRatioX = 0.5f;
    public float touchRatioY = 0.5f;
    public int batteryLevel = -1;
    public BatteryUsed batteryUsed;

    // カメラから読んだ最新の設定値
    public CaptureMethod captureMethod = new CaptureMethod();
    public ExposureProgram exposureProgram = new ExposureProgram();
    public UserExposureProgram userExposureProgram = new UserExposureProgram();
    public HyperExposureProgramEnable hyperExposureProgramEnable = new HyperExposureProgramEnable();
    public FocusSetting focusSetting = new FocusSetting();
    public FocusMethod focusMethod = new FocusMethod();
    public FlashMode flashMode = new FlashMode();
    public CameraOrientation cameraOrientation = new CameraOrientation();
    public GradND gradND = new GradND();
    public RemoconEnable remoconEnable = new RemoconEnable();
    public CompositionAdjustment compositionAdjustment = new CompositionAdjustment();
    public CompositionAdjustmentEnable compositionAdjustmentEnable = new CompositionAdjustmentEnable();
    public DualCardSlotsMode dualCardSlotsMode = new DualCardSlotsMode();
    public CardSlot cardSlot = new CardSlot();
    public ZoomLevel zoomLevel = new ZoomLevel();
    public ShutterSpeed shutterSpeed = new ShutterSpeed();
    public FNumber fNumber = new FNumber();
    public ISO iso = new ISO();
    public ExposureCompensation exposureCompensation = new ExposureCompensation();
    public WhiteBalance whiteBalance = new WhiteBalance();
    public MovieCaptureFormat movieCaptureFormat = new MovieCaptureFormat();
    public Type3CaptureState type3CaptureState = new Type3CaptureState();
    public Type3PreCaptureResult type3PreCaptureResult = new Type3PreCaptureResult();
    public AstroTrackingTime astroTrackingTime = new AstroTrackingTime();

    // ビュー
    public View activityLayout;
    public GridLiveView liveViewHorizontal;
    public GridLiveView liveViewVertical;
    public ImageView focusIconView;
    public CaptureParameterView captureParameterView;
    public View topBarLayout;
    public View infoBarLayout;
    public ImageView shutterButton;
    public ImageView modeCameraButton;
    public ImageView modeVideoButton;
    public ImageView liveViewButton;
    public View liveViewButtonLayout;
    public View rotateLiveViewLayout;
    public ImageView rotateLiveViewButton;
    public View lastViewLayout;
    public ImageView lastViewImage;
    public ImageView greenButton;
    public ImageView macroButton;
    public ImageView settingsButton;
    public ImageView batteryLevelView;
    public ImageView exposureProgramIcon;
    public ImageView exposureProgramHyperIcon;
    public View driveModeLayout;
    public ImageView driveModeIcon;
    public View driveModeSubLayout;
    public ImageView driveModeSubIcon;
    public ImageView flashModeIcon;
    public ImageView macroModeIcon;
    public ImageView connectionOptionIcon;
    public ImageView infoIcon;
    public ImageView fileFormat1View;
    public ImageView arrowView1;
    public ImageView arrowView2;
    public TextView remainingCountView1;
    public TextView remainingCountView2;
    public View sd2InfoLayout;
    public View remoconLayout;
    public View captureMsgLayout;
    public TextView captureMethodMsgView;
    public TextView captureErrorMsgView;
    public TextView storageErrorMsgView;
    public View astroTrackingTimeLayout;
    public TextView astroTrackingTimeView;
    public View compositionAdjustmentLayout;
    public View compositionValueContainer;
    public View compositionValueLayout;
    public TextView moveXText;
    public TextView moveYText;
    public TextView moveRText;
    public View moveUpButton;
    public View moveDownButton;
    public View moveLeftButton;
    public View moveRightButton;
    public View moveClockwiseButton;
    public View moveCounterClockwiseButton;
    public View moveResetButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shooting);
        activityInstance = this;
        svApplication = (SvApplication) getApplication();
        cameraDevice = svApplication.cameraDevice;
        preferences = new PreferenceStore(this);
        if (cameraDevice != null && cameraDevice.getModel() != null) {
            cameraModel = cameraDevice.getModel();
        }
        findViews();
        setListeners();
        deviceOrientation = readDeviceOrientation();
        if (!preferences.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LIVE_VIEW_CAMERA_ORIENTATION_FOLLOW)) {
            liveViewOrientation = 1;
        }
        eventListener = new ShootingCameraEventListener(this);
        if (cameraDevice != null) {
            cameraDevice.addEventListener(eventListener);
            setupCaptureParameters();
        }
    }

    private void findViews() {
        activityLayout = findViewById(R.id.shooting_layout);
        liveViewHorizontal = findViewById(R.id.live_view_horizontal);
        liveViewVertical = findViewById(R.id.live_view_vertical);
        focusIconView = findViewById(R.id.focus_icon);
        captureParameterView = findViewById(R.id.capture_parameter_view);
        topBarLayout = findViewById(R.id.top_bar_layout);
        infoBarLayout = findViewById(R.id.info_bar_layout);
        shutterButton = findViewById(R.id.shutter_button);
        modeCameraButton = findViewById(R.id.mode_camera_button);
        modeVideoButton = findViewById(R.id.mode_video_button);
        liveViewButton = findViewById(R.id.live_view_button);
        liveViewButtonLayout = findViewById(R.id.live_view_button_layout);
        rotateLiveViewLayout = findViewById(R.id.rotate_live_view_layout);
        rotateLiveViewButton = findViewById(R.id.rotate_live_view_button);
        lastViewLayout = findViewById(R.id.last_view_layout);
        lastViewImage = findViewById(R.id.last_view_image);
        greenButton = findViewById(R.id.green_button);
        macroButton = findViewById(R.id.macro_button);
        settingsButton = findViewById(R.id.shooting_settings_button);
        batteryLevelView = findViewById(R.id.battery_level);
        exposureProgramIcon = findViewById(R.id.exposure_program_icon);
        exposureProgramHyperIcon = findViewById(R.id.exposure_program_hyper_icon);
        driveModeLayout = findViewById(R.id.drive_mode_layout);
        driveModeIcon = findViewById(R.id.drive_mode_icon);
        driveModeSubLayout = findViewById(R.id.drive_mode_sub_layout);
        driveModeSubIcon = findViewById(R.id.drive_mode_sub_icon);
        flashModeIcon = findViewById(R.id.flash_mode_icon);
        macroModeIcon = findViewById(R.id.macro_mode_icon);
        connectionOptionIcon = findViewById(R.id.connection_option_icon);
        infoIcon = findViewById(R.id.info_icon);
        fileFormat1View = findViewById(R.id.file_format1);
        arrowView1 = findViewById(R.id.arrow1);
        arrowView2 = findViewById(R.id.arrow2);
        remainingCountView1 = findViewById(R.id.remaining_count1);
        remainingCountView2 = findViewById(R.id.remaining_count2);
        sd2InfoLayout = findViewById(R.id.sd2_info_layout);
        remoconLayout = findViewById(R.id.remocon_layout);
        captureMsgLayout = findViewById(R.id.capture_msg_layout);
        captureMethodMsgView = findViewById(R.id.capture_method_msg);
        captureErrorMsgView = findViewById(R.id.capture_error_msg);
        storageErrorMsgView = findViewById(R.id.storage_error_msg);
        astroTrackingTimeLayout = findViewById(R.id.astro_tracking_time_layout);
        astroTrackingTimeView = findViewById(R.id.astro_tracking_time);
        compositionAdjustmentLayout = findViewById(R.id.composition_adjustment_layout);
        compositionValueContainer = findViewById(R.id.composition_value_container);
        compositionValueLayout = findViewById(R.id.composition_value_layout);
        moveXText = findViewById(R.id.move_x_text);
        moveYText = findViewById(R.id.move_y_text);
        moveRText = findViewById(R.id.move_r_text);
        moveUpButton = findViewById(R.id.move_up_button);
        moveDownButton = findViewById(R.id.move_down_button);
        moveLeftButton = findViewById(R.id.move_left_button);
        moveRightButton = findViewById(R.id.move_right_button);
        moveClockwiseButton = findViewById(R.id.move_clockwise_button);
        moveCounterClockwiseButton = findViewById(R.id.move_counter_clockwise_button);
        moveResetButton = findViewById(R.id.move_reset_button);
    }

    private void setListeners() {
        settingsButton.setOnClickListener(new ShootingClickListener(this, 0));
        rotateLiveViewButton.setOnClickListener(new ShootingClickListener(this, 1));
        connectionOptionIcon.setOnClickListener(new ShootingClickListener(this, 2));
        modeCameraButton.setOnClickListener(new ShootingClickListener(this, 2));
        modeVideoButton.setOnClickListener(new ShootingClickListener(this, 2));
        liveViewButton.setOnClickListener(new ShootingClickListener(this, 3));
        liveViewHorizontal.setOnClickListener(new ShootingClickListener(this, 4));
        liveViewVertical.setOnClickListener(new ShootingClickListener(this, 4));
        greenButton.setOnClickListener(new ShootingClickListener(this, 5));
        macroButton.setOnClickListener(new ShootingClickListener(this, 6));
        lastViewImage.setOnClickListener(new ShootingClickListener(this, 7));
        // タッチAF: 表示中のライブビューだけが反応する
        liveViewVertical.setOnTouchListener(new ShootingTouchListener(this, 0));
        liveViewHorizontal.setOnTouchListener(new ShootingTouchListener(this, 1));
        shutterButton.setOnClickListener(new ShootingButtonListener(this, 0));
        // 構図微調整: 1,2 回転 / 3,4 上下 / 5,6 左右 / それ以外 リセット
        moveCounterClockwiseButton.setOnClickListener(new ShootingButtonListener(this, 1));
        moveClockwiseButton.setOnClickListener(new ShootingButtonListener(this, 2));
        moveUpButton.setOnClickListener(new ShootingButtonListener(this, 3));
        moveDownButton.setOnClickListener(new ShootingButtonListener(this, 4));
        moveLeftButton.setOnClickListener(new ShootingButtonListener(this, 5));
        moveRightButton.setOnClickListener(new ShootingButtonListener(this, 6));
        moveResetButton.setOnClickListener(new ShootingButtonListener(this, 7));
        greenButton.setVisibility(PermissionUtil.isGreenButtonSupported(cameraModel) ? View.VISIBLE : View.INVISIBLE);
        macroButton.setVisibility(PermissionUtil.isMacroSupported(cameraModel) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraDevice = svApplication.cameraDevice;
        if (cameraDevice == null) {
            return;
        }
        // Wi-Fi を確認してからライブビューを始める
        new CameraStartTask(this, new ProgressDialog()).execute(new Void[0]);
        statusTimer = new Timer();
        statusTimer.schedule(new CameraStatusPoller(this), STATUS_POLL_PERIOD, STATUS_POLL_PERIOD);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
        if (liveViewActive) {
            stopLiveView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (secondaryTimer != null) {
            secondaryTimer.cancel();
            secondaryTimer = null;
        }
        if (cameraDevice != null) {
            cameraDevice.removeEventListener(eventListener);
        }
    }

    @Override
    public void onBackPressed() {
        stopLiveView();
        finishMovieCapture();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    // ---------------------------------------------------------------- live view

    public final void startLiveView() {
        if (cameraDevice == null || !captureEnabled) {
            return;
        }
        liveViewActive = true;
        liveViewButton.setImageResource(R.drawable.selector_btn_live_view_on);
        new ShootingLiveViewTask(this, 1).execute(new Void[0]);
        if (isLandscapeLayout()) {
            layoutVerticalLiveView();
        } else {
            layoutHorizontalLiveView();
            applyLiveViewRatio(showTopBar);
        }
        focusIconView.setVisibility(PermissionUtil.isTouchAfSupported(cameraModel) ? View.VISIBLE : View.INVISIBLE);
    }

    public final void stopLiveView() {
        if (!liveViewActive) {
            return;
        }
        liveViewActive = false;
        liveViewButton.setImageResource(R.drawable.selector_btn_live_view_off);
        new ShootingLiveViewTask(this, 2).execute(new Void[0]);
        focusIconView.setVisibility(View.INVISIBLE);
        synchronized (eventListener.lock) {
            eventListener.frames.clear();
        }
    }

    /** The stored preference for live view (on by default). */
    public final boolean isLiveViewModeEnabled() {
        return preferences.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LIVE_VIEW_MODE);
    }

    /** True while the vertical live view is the one shown. */
    public final boolean isLandscapeLayout() {
        return liveViewVertical.getVisibility() == View.VISIBLE;
    }

    public final void layoutVerticalLiveView() {
        liveViewHorizontal.setVisibility(View.INVISIBLE);
        liveViewVertical.setVisibility(View.VISIBLE);
        liveViewVertical.getViewTreeObserver().addOnGlobalLayoutListener(new FocusPointLayoutListener(this, 0));
    }

    public final void layoutHorizontalLiveView() {
        liveViewVertical.setVisibility(View.INVISIBLE);
        liveViewHorizontal.setVisibility(View.VISIBLE);
        liveViewHorizontal.setRotation(0.0f);
        liveViewHorizontal.getViewTreeObserver().addOnGlobalLayoutListener(new FocusPointLayoutListener(this, 1));
    }

    /** Gives the horizontal live view the 3:2 ratio of the frames, below the bars when shown. */
    public final void applyLiveViewRatio(boolean withBars) {
        int width = activityLayout.getWidth();
        if (width == 0) {
            return;
        }
        ViewGroup.LayoutParams lp = liveViewHorizontal.getLayoutParams();
        lp.width = width;
        lp.height = width * 2 / 3;
        liveViewHorizontal.setLayoutParams(lp);
        liveViewHorizontal.setTranslationY(withBars ? topBarLayout.getHeight() : 0);
    }

    /** Places the capture messages over the top of the live view. */
    public final void layoutMessagesTop() {
        captureMsgLayout.setTranslationY(0);
        captureMsgLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FocusPointLayoutListener(this, 2));
    }

    /** Places the capture messages over the bottom of the live view. */
    public final void layoutMessagesBottom() {
        captureMsgLayout.setTranslationY(Math.max(0, liveViewVertical.getHeight() - captureMsgLayout.getHeight()));
        captureMsgLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FocusPointLayoutListener(this, 2));
    }

    public final boolean isCaptureMessageShown() {
        return captureMethodMsgView.getVisibility() == View.VISIBLE && captureMethodMsgView.getLayout() != null;
    }

    public final void showRotateIcon() {
        rotateLiveViewLayout.setVisibility(showTopBar ? View.VISIBLE : View.INVISIBLE);
    }

    public final void hideRotateIcon() {
        rotateLiveViewLayout.setVisibility(View.INVISIBLE);
    }

    /** Turns a view about its centre. */
    public static void rotateView(View view, int width, int height, float degrees) {
        view.setPivotX(width / 2.0f);
        view.setPivotY(height / 2.0f);
        view.setRotation(degrees);
    }

    private int readDeviceOrientation() {
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 2;
            case Surface.ROTATION_270:
                return 3;
            default:
                return 1;
        }
    }

    // ---------------------------------------------------------------- shutter and focus

    /** The shutter: starts a capture, or stops the movie being recorded. */
    public final void handleShutter(CameraDevice device) {
        if (device == null || !captureEnabled) {
            return;
        }
        if (captureMethod.equals(CaptureMethod.MOVIE) && !movieStopped) {
            stopRequested = true;
            new ShootingLiveViewTask(this, 0).execute(new Void[0]);
            return;
        }
        new CaptureStartTask(this, device).execute(new Void[0]);
    }

    /** A touch on the shown live view focuses on that point when the finger is lifted. */
    public final void handleTouchFocus(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || !liveViewActive || cameraDevice == null) {
            return;
        }
        View view = isLandscapeLayout() ? liveViewVertical : liveViewHorizontal;
        float width = view.getWidth();
        float height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        touchRatioX = event.getX() / width;
        touchRatioY = event.getY() / height;
        focusIconView.setImageResource(focusSetting.equals(FocusSetting.STAR_AF) ? R.drawable.star_aff_nomal : R.drawable.aff_nomal);
        focusIconView.setVisibility(View.VISIBLE);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new FocusPointLayoutListener(this, isLandscapeLayout() ? 0 : 1));
        view.requestLayout();
        String afMode = preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_TOUCH_AF);
        new FocusTask(this, event.getX(), width, event.getY(), height, afMode == null || afMode.isEmpty() ? "AF" : afMode).execute(new Void[0]);
    }

    /**
     * Touch AF at a point. With "AF+" the capture starts after focusing (in movie mode the
     * recording starts); otherwise only the focus is run.
     */
    public static Response touchAutoFocus(ShootingActivity activity, Point point, CaptureMethod method) {
        String afMode = activity.preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_TOUCH_AF);
        if ("AF+".equals(afMode)) {
            return activity.cameraDevice.startCapture(point);
        }
        return activity.cameraDevice.focus(point);
    }

    /** Stops a movie that is still being recorded when the screen is left. */
    public final void finishMovieCapture() {
        if (secondaryTimer != null) {
            secondaryTimer.cancel();
            secondaryTimer = null;
        }
        if (cameraDevice != null && captureMethod.equals(CaptureMethod.MOVIE) && !movieStopped) {
            new ShootingLiveViewTask(this, 0).execute(new Void[0]);
        }
        movieStopped = true;
    }

    // ---------------------------------------------------------------- composition adjustment

    /** Moves the composition by one step (x, y, rotation); (0, 0, 0) resets it. */
    public final void adjustComposition(int x, int y, int r) {
        if (cameraDevice == null) {
            return;
        }
        ArrayList<Integer> values = new ArrayList<>();
        if (x == 0 && y == 0 && r == 0) {
            values.addAll(Arrays.asList(0, 0, 0));
        } else {
            values.add(parse(moveXText) + x);
            values.add(parse(moveYText) + y);
            values.add(-parse(moveRText) + r);
        }
        new CompositionAdjustmentUpdateTask(this, values, x, y, r).execute(new Void[0]);
    }

    private static int parse(TextView view) {
        try {
            return Integer.parseInt(view.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Shows the adjustment values read from the camera. */
    public final void showCompositionValues(CompositionAdjustment adjustment) {
        if (adjustment.getValue() == null) {
            return;
        }
        List<?> values = (List<?>) adjustment.getValue().get();
        if (values == null || values.size() < 3) {
            return;
        }
        int x = ((Number) values.get(0)).intValue();
        int y = ((Number) values.get(1)).intValue();
        int r = ((Number) values.get(2)).intValue();
        moveXText.setText(String.valueOf(x));
        moveYText.setText(String.valueOf(y));
        moveRText.setText(String.valueOf(-r));
        updateMoveButtons(x, y, r);
    }

    /** Hides the move buttons that would pass the camera's limits. */
    public final void updateMoveButtons(int x, int y, int r) {
        int limit = COMPOSITION_LIMIT_XY;
        int limitR = COMPOSITION_LIMIT_R;
        moveRightButton.setVisibility(x < limit ? View.VISIBLE : View.INVISIBLE);
        moveLeftButton.setVisibility(x > -limit ? View.VISIBLE : View.INVISIBLE);
        moveUpButton.setVisibility(y < limit ? View.VISIBLE : View.INVISIBLE);
        moveDownButton.setVisibility(y > -limit ? View.VISIBLE : View.INVISIBLE);
        moveClockwiseButton.setVisibility(r < limitR ? View.VISIBLE : View.INVISIBLE);
        moveCounterClockwiseButton.setVisibility(r > -limitR ? View.VISIBLE : View.INVISIBLE);
    }

    /** Shows the composition overlay when the camera has composition adjustment on. */
    public final void updateCompositionLayout(boolean withBars) {
        boolean on = compositionAdjustmentEnable.equals(CompositionAdjustmentEnable.ON)
                && !captureMethod.equals(CaptureMethod.MOVIE) && liveViewActive;
        compositionAdjustmentLayout.setVisibility(on && withBars ? View.VISIBLE : View.INVISIBLE);
        compositionValueContainer.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        if (on) {
            liveViewHorizontal.getViewTreeObserver().addOnGlobalLayoutListener(
                    new CompositionLayoutListener(this, compositionValueLayout.getHeight()));
        }
    }

    // ---------------------------------------------------------------- status

    public final boolean isCameraDisconnected() {
        return cameraDevice == null || !cameraDevice.isConnected(DeviceInterface.WLAN);
    }

    /** The connection icon tells Wi-Fi from Bluetooth. */
    public final void updateConnectionIcon() {
        boolean wlan = cameraDevice != null && cameraDevice.isConnected(DeviceInterface.WLAN);
        connectionOptionIcon.setImageResource(wlan ? R.drawable.icon_wifi_connect : R.drawable.icon_ble_connect);
    }

    /** Shows the remaining movie time of the writing storage, as m:ss. */
    public final String getRecordableTimeText(CameraDevice device) {
        CameraStorage storage = writingStorage(device);
        if (storage == null) {
            return "";
        }
        int seconds = Math.max(0, storage.getRecordableTime());
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    private static CameraStorage writingStorage(CameraDevice device) {
        if (device == null || device.getStorages() == null || device.getStorages().isEmpty()) {
            return null;
        }
        for (CameraStorage storage : device.getStorages()) {
            if (storage.isWritingTarget()) {
                return storage;
            }
        }
        return device.getStorages().get(0);
    }

    /** Shows an arrow at the storage that is written to. */
    public final void updateStorageIcons() {
        CameraStorage storage = writingStorage(cameraDevice);
        if (storage == null || !PermissionUtil.supportsDualCardSlots(cameraModel)) {
            return;
        }
        List<CameraStorage> storages = cameraDevice.getStorages();
        sd2InfoLayout.setVisibility(storages.size() > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /** Capture needs a storage that is available and not full. */
    public final void checkStorageStatus() {
        CameraStorage storage = writingStorage(cameraDevice);
        storageUnavailable = storage == null || !storage.isAvailable()
                || (!captureMethod.equals(CaptureMethod.MOVIE) && storage.getRemainingPictures() <= 0);
        if (storageUnavailable) {
            storageErrorMsgView.setText(storage == null || !storage.isAvailable()
                    ? R.string.storage_error_msg_no_card : R.string.storage_error_msg_full);
            storageErrorMsgView.setVisibility(View.VISIBLE);
        } else {
            storageErrorMsgView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tells why the camera cannot be shot remotely in its current settings: 1 while the Grad ND
     * filter is on (its models show no live view then); 0 when it can.
     */
    public final int getCaptureErrorCode(CaptureMethod method, ExposureProgram program, GradND nd) {
        if (nd.getValue() != null && !nd.equals(GradND.OFF) && PermissionUtil.supportsDualCardSlots(cameraModel)) {
            return 1;
        }
        return 0;
    }

    public final void showCaptureError(int errorCode) {
        captureErrorMsgView.setText(R.string.capture_error_msg_grad_nd);
        captureErrorMsgView.setVisibility(View.VISIBLE);
    }

    /** Shows the astro tracer's tracking time. */
    public final void updateTrackingTime() {
        Object value = astroTrackingTime.getValue();
        astroTrackingTimeView.setText(value == null ? "" : value.toString());
    }

    // ---------------------------------------------------------------- parameter bar

    /**
     * Builds the parameter bar from the camera's current values: shutter speed, aperture (zoom on
     * models without one), ISO, exposure compensation and white balance. Choosing a value sends it
     * to the camera; the item shows it once the camera has taken it.
     */
    public final void setupCaptureParameters() {
        if (cameraDevice == null) {
            return;
        }
        ShutterSpeed shutter = new ShutterSpeed();
        FNumber f = new FNumber();
        ZoomLevel zoom = new ZoomLevel();
        ISO isoSetting = new ISO();
        ExposureCompensation ev = new ExposureCompensation();
        WhiteBalance wb = new WhiteBalance();
        CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{shutter, f, zoom, isoSetting, ev, wb}, cameraDevice);
        // The bar shows a list back to front where CaptureSettingsUpdater places it so: exposure
        // compensation but on ordinals 10 to 13, shutter speed not on 3 and 4 either, aperture on
        // the K-3 Mark III.
        CameraModel type = CameraModel.fromLabel(cameraModel);
        int model = type == null ? -1 : type.ordinal();
        if (model < 10 || model > 13) {
            Collections.reverse(ev.getAvailableSettings());
            if (model != 3 && model != 4) {
                Collections.reverse(shutter.getAvailableSettings());
            }
        }
        if (cameraModel.equals("PENTAX K-3 Mark III")) {
            Collections.reverse(f.getAvailableSettings());
        }
        shutterSpeed = shutter;
        fNumber = f;
        zoomLevel = zoom;
        iso = isoSetting;
        exposureCompensation = ev;
        whiteBalance = wb;

        captureParameterView.bindLeftItem(textItem(getString(R.string.parameter_title_shutter_speed), shutter, 3));
        if (cameraModel.equals("G900 SE")) {
            captureParameterView.bindCenterLeftItem(seekItem(getString(R.string.parameter_title_zoom), zoom, 5));
        } else {
            captureParameterView.bindCenterLeftItem(textItem(getString(R.string.parameter_title_fnumber), f, 1));
        }
        captureParameterView.bindCenterItem(textItem(getString(R.string.parameter_title_iso), isoSetting, 2));
        captureParameterView.bindCenterRightItem(seekItem("", ev, 0));
        captureParameterView.bindRightItem(cameraModel, iconItem(getString(R.string.parameter_title_white_balance), wb, 4));

        // The bar shows the labels CaptureSettingsUpdater shows for these values.
        if (shutter.getValue() != null) {
            String value = shutter.getValue().toString();
            Integer id = exposureProgram.equals(ExposureProgram.BULB) || exposureProgram.equals(ExposureProgram.BULB_TIMER)
                    ? SettingValueMapper.bulbTimerStringId(value) : SettingValueMapper.shutterSpeedStringId(value);
            relabel(captureParameterView.getLeftItemAccessor(), id == null ? null : getString(id));
        }
        if (!cameraModel.equals("G900 SE")) {
            String fText = label(f, 66, androidx.fragment.app.e::p, CaptureSettingsUpdater::fNumberStringId);
            relabel(captureParameterView.getCenterLeftItemAccessor(), fText == null ? null : "F" + fText);
        }
        relabel(captureParameterView.getCenterItemAccessor(), label(isoSetting, 60, SettingValueMapper::isoLabel, CaptureSettingsUpdater::isoStringId));
        relabel(captureParameterView.getCenterRightItemAccessor(), label(ev, 42, androidx.fragment.app.e::o, CaptureSettingsUpdater::exposureStringId));
    }

    /** The string of the last code up to codes whose value is the setting's; null when none is. */
    private String label(CaptureSetting setting, int codes, IntFunction<String> codeValue, IntUnaryOperator stringId) {
        String label = null;
        for (int code : CameraSettingAccess.valuesUpTo(codes)) {
            if (setting.getValue() != null && setting.getValue().toString().equals(codeValue.apply(code))) {
                label = getString(stringId.applyAsInt(code));
            }
        }
        return label;
    }

    private static void relabel(ParameterValueHolder item, String label) {
        if (label != null) {
            item.updateText(label);
        }
    }

    /** The display strings of a setting's available values, in the camera's order. */
    public static ArrayList<String> displayStrings(CaptureSetting setting) {
        ArrayList<String> strings = new ArrayList<>();
        List<CaptureSetting> available = setting.getAvailableSettings();
        if (available != null) {
            for (CaptureSetting value : available) {
                strings.add(value.getValue() == null ? "" : value.getValue().toString());
            }
        }
        return strings;
    }

    private static int indexOf(CaptureSetting setting) {
        List<CaptureSetting> available = setting.getAvailableSettings();
        int index = available == null ? -1 : available.indexOf(setting);
        return Math.max(index, 0);
    }

    private static String valueText(CaptureSetting setting) {
        return setting.getValue() == null ? "Null" : setting.getValue().toString();
    }

    /** The callback that sends the value at the chosen index; settingType as in SettingApplyTask. */
    private ProgressCallback sender(final ArrayList<String> values, final int settingType) {
        return (onApplied, index) -> new SettingApplyTask(cameraDevice, values, onApplied, settingType)
                .execute(new Integer[]{index});
    }

    private TextSettingItem textItem(String title, CaptureSetting setting, int settingType) {
        ArrayList<String> values = displayStrings(setting);
        return new TextSettingItem(title, valueText(setting), indexOf(setting), values, sender(values, settingType));
    }

    private SeekSettingItem seekItem(String title, CaptureSetting setting, int settingType) {
        ArrayList<String> values = displayStrings(setting);
        return new SeekSettingItem(title, valueText(setting), indexOf(setting), values, sender(values, settingType));
    }

    private IconSettingItem iconItem(String title, WhiteBalance setting, int settingType) {
        ArrayList<String> values = displayStrings(setting);
        ArrayList<Integer> icons = new ArrayList<>();
        for (String value : values) {
            icons.add(com.weldevex.imagesync.view.converters.WhiteBalanceConverter.getIconSelectorResourceId(value));
        }
        return new IconSettingItem(title, valueText(setting), indexOf(setting), icons, sender(values, settingType));
    }
}
