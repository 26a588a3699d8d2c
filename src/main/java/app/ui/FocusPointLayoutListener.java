/*
 * Runs once after a layout pass, either to place the focus icon over the live view or to orient
 * the capture message, depending on mode. Modes 0 and 1 use the vertical and horizontal live
 * views. The icon is centred on the touched point, scaled from the stored touch ratios, and
 * mirrored or axis-swapped according to the pair of device and live-view orientation values. Each
 * branch ends by unregistering this listener from the view it measured, so sizes are read once
 * they are known and the work is not repeated on later passes.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.velralio.camera.sdk.wireless.api.setting.capture.FocusSetting;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;

public final class FocusPointLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Source of all views, touch ratios, orientations and settings read here; liveViewOrientation
     * is instead a static field of ShootingActivity.
     */
    public final ShootingActivity activity;
    /**
     * 0 positions the icon on liveViewVertical, 1 on liveViewHorizontal, and any other value
     * handles the capture message.
     */
    public final int mode;

    public FocusPointLayoutListener(ShootingActivity activity , int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        switch (mode) {
            case 0:
                // With G900 SE or STAR_AF, the touch point is ignored and the icon's centre is
                // placed on the live view's centre; the halves use integer division, so an
                // 801-pixel width gives 400 before the cast.
                if (activity.cameraModel.equals("G900 SE") || activity.focusSetting.equals(FocusSetting.STAR_AF)) {
                    // G900SE AF/Gスター-AF設定時.
                    activity.focusIconView.setX(activity.liveViewVertical.getX() + ((float) (activity.liveViewVertical.getWidth() / 2)) - ((float) (activity.focusIconView.getWidth() / 2)));
                    activity.focusIconView.setY(activity.liveViewVertical.getY() + ((float) (activity.liveViewVertical.getHeight() / 2)) - ((float) (activity.focusIconView.getHeight() / 2)));
                } else {
                    // Only six orientation pairs move the icon; for any other pair the icon keeps
                    // its position, but the listener is still removed below.
                    switch (CameraSettingAccess.ordinal(activity.deviceOrientation)) {
                        case 0:
                            switch (CameraSettingAccess.ordinal(ShootingActivity.liveViewOrientation)) {
                                case 0:
                                    // Direct mapping: left edge = view x + ratio × width − half
                                    // the icon width. With x 100, width 800, touchRatioX 0.25 and
                                    // a 60-pixel icon, 100 + 200 − 30 = 270.
                                    activity.focusIconView.setX(activity.liveViewVertical.getX() + (activity.touchRatioX * ((float) activity.liveViewVertical.getWidth())) - ((float) (activity.focusIconView.getWidth() / 2)));
                                    activity.focusIconView.setY(activity.liveViewVertical.getY() + (activity.touchRatioY * ((float) activity.liveViewVertical.getHeight())) - ((float) (activity.focusIconView.getHeight() / 2)));
                                    break;
                                case 2:
                                    // The mirrored mapping uses 1 − ratio on both axes, a
                                    // 180-degree turn; the same numbers give 100 + 600 − 30 = 670.
                                    activity.focusIconView.setX(activity.liveViewVertical.getX() + ((1.0f - activity.touchRatioX) * ((float) activity.liveViewVertical.getWidth())) - ((float) (activity.focusIconView.getWidth() / 2)));
                                    activity.focusIconView.setY(activity.liveViewVertical.getY() + ((1.0f - activity.touchRatioY) * ((float) activity.liveViewVertical.getHeight())) - ((float) (activity.focusIconView.getHeight() / 2)));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 1:
                            // Device value 1 pairs with live-view value 1 (mirrored) and value 3
                            // (direct).
                            switch (CameraSettingAccess.ordinal(ShootingActivity.liveViewOrientation)) {
                                case 1:
                                    activity.focusIconView.setX(activity.liveViewVertical.getX() + ((1.0f - activity.touchRatioX) * ((float) activity.liveViewVertical.getWidth())) - ((float) (activity.focusIconView.getWidth() / 2)));
                                    activity.focusIconView.setY(activity.liveViewVertical.getY() + ((1.0f - activity.touchRatioY) * ((float) activity.liveViewVertical.getHeight())) - ((float) (activity.focusIconView.getHeight() / 2)));
                                    break;
                                case 3:
                                    activity.focusIconView.setX(activity.liveViewVertical.getX() + (activity.touchRatioX * ((float) activity.liveViewVertical.getWidth())) - ((float) (activity.focusIconView.getWidth() / 2)));
                                    activity.focusIconView.setY(activity.liveViewVertical.getY() + (activity.touchRatioY * ((float) activity.liveViewVertical.getHeight())) - ((float) (activity.focusIconView.getHeight() / 2)));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 2:
                            // Device value 2 pairs with live-view value 1 (direct) and value 3
                            // (mirrored).
                            switch (CameraSettingAccess.ordinal(ShootingActivity.liveViewOrientation)) {
                                case 1:
                                    activity.focusIconView.setX(activity.liveViewVertical.getX() + (activity.touchRatioX * ((float) activity.liveViewVertical.getWidth())) - ((float) (activity.focusIconView.getWidth() / 2)));
                                    activity.focusIconView.setY(activity.liveViewVertical.getY() + (activity.touchRatioY * ((float) activity.liveViewVertical.getHeight())) - ((float) (activity.focusIconView.getHeight() / 2)));
                                    break;
                                case 3:
                                    activity.focusIconView.setX(activity.liveViewVertical.getX() + ((1.0f - activity.touchRatioX) * ((float) activity.liveViewVertical.getWidth())) - ((float) (activity.focusIconView.getWidth() / 2)));
                                    activity.focusIconView.setY(activity.liveViewVertical.getY() + ((1.0f - activity.touchRatioY) * ((float) activity.liveViewVertical.getHeight())) - ((float) (activity.focusIconView.getHeight() / 2)));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // ViewTreeObserver登録解除
                activity.liveViewVertical.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            case 1:
                // Same centring as in mode 0, applied to the horizontal view.
                if (activity.cameraModel.equals("G900 SE") || activity.focusSetting.equals(FocusSetting.STAR_AF)) {
                    // G900SE AF/Gスター-AF設定時.
                    activity.focusIconView.setX(activity.liveViewHorizontal.getX() + ((float) (activity.liveViewHorizontal.getWidth() / 2)) - ((float) (activity.focusIconView.getWidth() / 2)));
                    activity.focusIconView.setY(activity.liveViewHorizontal.getY() + ((float) (activity.liveViewHorizontal.getHeight() / 2)) - ((float) (activity.focusIconView.getHeight() / 2)));
                } else {
                    // 横向きのライブビューでは X に touchRatioY、Y に touchRatioX を用いる
                    switch (CameraSettingAccess.ordinal(activity.deviceOrientation)) {
                        case 0:
                            switch (CameraSettingAccess.ordinal(ShootingActivity.liveViewOrientation)) {
                                case 1:
                                    // Here X = x + touchRatioY × width and Y = y + (1 −
                                    // touchRatioX) × height. With y 50, height 600, touchRatioX
                                    // 0.25 and a 60-pixel icon, Y = 50 + 450 − 30 = 470.
                                    activity.focusIconView.setX(activity.liveViewHorizontal.getX() + (activity.touchRatioY * ((float) activity.liveViewHorizontal.getWidth())) - ((float) (activity.focusIconView.getWidth() / 2)));
                                    activity.focusIconView.setY(activity.liveViewHorizontal.getY() + ((1.0f - activity.touchRatioX) * ((float) activity.liveViewHorizontal.getHeight())) - ((float) (activity.focusIconView.getHeight() / 2)));
                                    break;
                                case 3:
                                    // The opposite turn: X takes 1 − touchRatioY and Y takes
                                    // touchRatioX, giving Y = 50 + 150 − 30 = 170 with the numbers
                                    // above.
                                    activity.focusIconView.setX(activity.liveViewHorizontal.getX() + ((1.0f - activity.touchRatioY) * ((float) activity.liveViewHorizontal.getWidth())) - ((float) (activity.focusIconView.getWidth() / 2)));
                                    activity.focusIconView.setY(activity.liveViewHorizontal.getY() + (activity.touchRatioX * ((float) activity.liveViewHorizontal.getHeight())) - ((float) (activity.focusIconView.getHeight() / 2)));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 1:
                            // Device value 1 uses the first form for live-view value 0 and the
                            // opposite form for value 2.
                            switch (CameraSettingAccess.ordinal(ShootingActivity.liveViewOrientation)) {
                                case 0:
                                    activity.focusIconView.setX(activity.liveViewHorizontal.getX() + (activity.touchRatioY * ((float) activity.liveViewHorizontal.getWidth())) - ((float) (activity.focusIconView.getWidth() / 2)));
                                    activity.focusIconView.setY(activity.liveViewHorizontal.getY() + ((1.0f - activity.touchRatioX) * ((float) activity.liveViewHorizontal.getHeight())) - ((float) (activity.focusIconView.getHeight() / 2)));
                                    break;
                                case 2:
                                    activity.focusIconView.setX(activity.liveViewHorizontal.getX() + ((1.0f - activity.touchRatioY) * ((float) activity.liveViewHorizontal.getWidth())) - ((float) (activity.focusIconView.getWidth() / 2)));
                                    activity.focusIconView.setY(activity.liveViewHorizontal.getY() + (activity.touchRatioX * ((float) activity.liveViewHorizontal.getHeight())) - ((float) (activity.focusIconView.getHeight() / 2)));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 2:
                            // Device value 2 reverses that: live-view value 0 takes the 1 −
                            // touchRatioY form and value 2 takes the touchRatioY form.
                            switch (CameraSettingAccess.ordinal(ShootingActivity.liveViewOrientation)) {
                                case 0:
                                    activity.focusIconView.setX(activity.liveViewHorizontal.getX() + ((1.0f - activity.touchRatioY) * ((float) activity.liveViewHorizontal.getWidth())) - ((float) (activity.focusIconView.getWidth() / 2)));
                                    activity.focusIconView.setY(activity.liveViewHorizontal.getY() + (activity.touchRatioX * ((float) activity.liveViewHorizontal.getHeight())) - ((float) (activity.focusIconView.getHeight() / 2)));
                                    break;
                                case 2:
                                    activity.focusIconView.setX(activity.liveViewHorizontal.getX() + (activity.touchRatioY * ((float) activity.liveViewHorizontal.getWidth())) - ((float) (activity.focusIconView.getWidth() / 2)));
                                    activity.focusIconView.setY(activity.liveViewHorizontal.getY() + ((1.0f - activity.touchRatioX) * ((float) activity.liveViewHorizontal.getHeight())) - ((float) (activity.focusIconView.getHeight() / 2)));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // ViewTreeObserver登録解除
                activity.liveViewHorizontal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            default:
                // While the capture message is hidden nothing changes, but the listener is still
                // removed.
                if (activity.isCaptureMessageShown()) {
                    // Raw field values are tested here, not results of
                    // CameraSettingAccess.ordinal. The message is turned upside down for live-view
                    // value 3 alone, device 2 with live view 2, or device 3 with live view 4.
                    if ((ShootingActivity.liveViewOrientation == 3) || ((activity.deviceOrientation == 2) && (ShootingActivity.liveViewOrientation == 2)) || ((activity.deviceOrientation == 3) && (ShootingActivity.liveViewOrientation == 4))) {
                        // Before the 180-degree turn, the layout is shifted down by the message
                        // text height plus the margin dimension.
                        activity.captureMsgLayout.setTranslationY(activity.captureMethodMsgView.getLayout().getHeight() + activity.getResources().getDimensionPixelSize(R.dimen.composition_adjustment_value_margin));
                        ShootingActivity.rotateView(activity.captureMsgLayout, activity.captureMsgLayout.getWidth(), activity.captureMsgLayout.getHeight(), 180.0f);
                    } else {
                        // Every other orientation keeps the message at 0 degrees.
                        ShootingActivity.rotateView(activity.captureMsgLayout, activity.captureMsgLayout.getWidth(), activity.captureMsgLayout.getHeight(), 0.0f);
                    }
                }
                // ViewTreeObserver登録解除
                activity.captureMsgLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
        }
    }
}
