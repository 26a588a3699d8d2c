/*
 * Static helpers for the app's UI: dialogs for share cautions, camera connection and firmware
 * alerts, plus screen navigation, tablet detection, file-size text and placeholder bitmaps. The
 * firmware alert builds its own dialog with createSelectDialog, which inflates a message layout,
 * creates the AlertDialog, then appends one button per ButtonInfo through createButton; each
 * button closes the dialog before running its listener. The share caution instead goes through
 * DialogFactory and a never-show flag in shared preferences that, once stored, skips the dialog
 * and runs the callback at once.
 */
package com.weldevex.imagesync.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SelectConnectionModelActivity;
import com.weldevex.imagesync.ShootingActivity;
import com.weldevex.imagesync.SvApplication;
import com.weldevex.imagesync.db.PreferenceKeys;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppSharedPreferences;
import com.weldevex.imagesync.view.button.ButtonInfo;
import com.weldevex.imagesync.view.dialog.DialogFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

/**
 * ダイアログユーティリティ
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    /**
     * システムが作り直したダイアログ（画面の回転、アプリの再起動）は、開いたときの値を持たないので閉じる
     *
     * @param dialog     DialogFragment（onCreate から呼ぶ）
     * @param openedWith 開いたときに渡した値
     */
    public static void closeIfRebuilt(DialogFragment dialog, Object openedWith) {
        // A null value means the fragment was recreated by the system rather than opened by app
        // code. Turning showsDialog off before dismiss keeps the fragment from building a dialog
        // window for it.
        if (openedWith == null) {
            dialog.setShowsDialog(false);
            dialog.dismiss();
        }
    }

    /**
     * 注意事項ダイアログを表示する
     *
     * @param activity Activity
     */
    public static void showCautionAtShare(Activity activity) {
        showCautionAtShare(activity, null);
    }

    /**
     * 注意事項ダイアログを表示する
     *
     * @param activity         Activity
     * @param caturedCallaback 注意事項の確認後に実行するコールバック
     */
    public static void showCautionAtShare(Activity activity, Runnable caturedCallaback) {
        SvAppSharedPreferences svAppSharedPreferences = new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, activity);
        final PreferenceKeys shPrefKeyCautionShare = PreferenceKeys.SHARED_PREFERENCE_KEY_NEVER_SHOW_CAUTION_AT_SHARE;
        // Once the never-show flag is stored, no dialog appears and the callback runs at once, so
        // callers get the same continuation either way.
        if (svAppSharedPreferences.getBoolean(shPrefKeyCautionShare)) {
            if (caturedCallaback != null) {
                caturedCallaback.run();
            }
            return;
        }

        DialogFactory factory = new DialogFactory();
        // Both buttons run the callback; only the never-show button first stores the flag, which
        // sends later calls down the early return above.
        List<ButtonInfo> btnInfoList = Arrays.asList(new ButtonInfo(activity.getString(R.string.dialog_button_never_show_again), -1, v -> {
            svAppSharedPreferences.putBoolean(shPrefKeyCautionShare, true);
            if (caturedCallaback != null) {
                caturedCallaback.run();
            }
        }), new ButtonInfo(activity.getString(R.string.dialog_button_label_ok), -1, v -> {
            if (caturedCallaback != null) {
                caturedCallaback.run();
            }
        }));

        AlertDialog dialog = factory.createSelectDialog(activity, activity.getString(R.string.dialog_message_caution_at_share), btnInfoList);
        dialog.show();
    }

    /**
     * カメラと接続した旨のダイアログを表示する
     *
     * @param activity Activity
     * @param listener OKボタン押下時のリスナー
     */
    public static void showDialog(Activity activity, DialogInterface.OnClickListener listener) {
        new DialogFactory().createMessageDialog(activity, activity.getString(R.string.msg_camera_connected), listener).show();
    }

    /**
     * 推奨バージョンを使用してほしい旨のアラートを表示
     *
     * @param activity Activity
     */
    public static void showAlertFirmwareVersion(Activity activity) {
        showAlertFirmwareVersion(activity, null);
    }

    /**
     * 推奨バージョンを使用してほしい旨のアラートを表示
     *
     * @param activity         Activity
     * @param callbackToSelect 選択した後のコールバック
     */
    public static void showAlertFirmwareVersion(Activity activity, View.OnClickListener callbackToSelect) {
        // The URI string doubles as the first button's label.
        final String gr3MoreVersionUri = activity.getString(R.string.msg_uri_gr3_update_info);
        // The caller's callback runs before the view intent is started, so it sees the click
        // before the link opens.
        List<ButtonInfo> btnInfoList = Arrays.asList(new ButtonInfo(gr3MoreVersionUri, v -> {
            if (callbackToSelect != null) {
                callbackToSelect.onClick(v);
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gr3MoreVersionUri)));
        }), new ButtonInfo(activity.getString(R.string.dialog_button_label_ok), callbackToSelect));
        // Uses the private builder below rather than DialogFactory, so each button dismisses the
        // dialog, and a null callbackToSelect on the OK button just closes it.
        AlertDialog dialog = DialogUtil.createSelectDialog(activity, activity.getString(R.string.msg_not_supported_version), btnInfoList);
        dialog.show();
    }

    /**
     * 選択ダイアログ用のButtonを作成する。
     *
     * @param activity Activity
     * @param dialog   ダイアログ
     * @param btnInfo　ボタン情報
     * @return Button
     */
    private static Button createButton(Activity activity, AlertDialog dialog, ButtonInfo btnInfo) {
        Button btn = new Button(activity);
        btn.setText(btnInfo.getLabel());
        btn.setAllCaps(false);
        // Dismissal comes first, so the dialog closes even if the listener opens another screen or
        // throws; a null listener makes the click a plain close.
        btn.setOnClickListener(v -> {
            dialog.dismiss();
            View.OnClickListener listener = btnInfo.getListener();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        // Matches the parent's width so each button spans the dialog.
        btn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return btn;
    }

    /**
     * 選択ダイアログを作成する
     *
     * @param activity  Activity
     * @param msg       メッセージ
     * @param btnInfos　ボタン情報のリスト
     * @return AlertDialog
     */
    private static AlertDialog createSelectDialog(Activity activity, String msg, List<ButtonInfo> btnInfos) {
        LinearLayout rootView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_button_addable, null);
        TextView textView = rootView.findViewById(R.id.text_button_addable_message);
        textView.setText(msg);

        // The dialog is created before the buttons because each button's click handler needs this
        // reference to dismiss it. Buttons are appended after the message view in list order.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(rootView).create();
        for (ButtonInfo btnInfo : btnInfos) {
            Button btn = createButton(activity, dialog, btnInfo);
            rootView.addView(btn);
        }

        return dialog;
    }

    /**
     * The floating shooting button: with a camera connected over Wi-Fi the shooting screen opens;
     * without one the connection flow starts, marked as coming from the shooting button.
     */
    public static void show(Fragment fragment) {
        SvApplication application = (SvApplication) fragment.requireActivity().getApplication();
        CameraDevice device = application.cameraDevice;
        Intent intent;
        // Only a WLAN connection opens shooting; a null device, or one not connected over WLAN,
        // goes to model selection instead.
        if (device != null && device.isConnected(DeviceInterface.WLAN)) {
            intent = new Intent(fragment.requireActivity(), ShootingActivity.class);
        } else {
            intent = new Intent(fragment.requireActivity(), SelectConnectionModelActivity.class);
            intent.putExtra("MOVE_FROM_SHOOTING_ICON", true);
        }
        fragment.startActivity(intent);
    }

    /** A screen of 600 dp or more at its narrowest counts as a tablet. */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp ignores orientation, so a phone 411 dp wide is never a tablet even
        // in landscape, while an 800 dp device always is.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A file size in whole megabytes, rounded half up. */
    public static String formatFileSize(long size) {
        // Example: 1,572,864 bytes is exactly 1.5 MB and rounds half up to "2 MB"; 500,000 bytes
        // is about 0.48 MB and gives "0 MB".
        return new BigDecimal(size / (1024.0 * 1024.0)).setScale(0, RoundingMode.HALF_UP).intValue() + " MB";
    }

    /** A black bitmap that holds an image's place until its thumbnail is loaded. */
    public static Bitmap createBlankBitmap(int width, int height) {
        // ARGB_8888 takes four bytes per pixel, so a 200 x 200 placeholder uses 160,000 bytes.
        // Width and height must be positive or createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }
}
