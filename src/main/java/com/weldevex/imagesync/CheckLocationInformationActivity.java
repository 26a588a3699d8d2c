/*
 * Guides the user to turn on location services and the app's location permission, and changes its
 * text depending on whether the permission is granted and which screen asked for it. onCreate
 * copies the launching extras into fields and into a TaskScheduler kept as locationHelper, and
 * binds a SettingClickListener with state 1 to the settings button. When fine location is not
 * granted and the not-ask-again preference is false, it also registers a permission launcher and
 * shows an explanatory dialog. onResume picks the message, shows or hides the high-precision note,
 * moves the button and calls startTask(5); onPause cancels every scheduled task. The back key and
 * the toolbar close button return to MainActivity or to SelectConnectionModelActivity, depending
 * on the caller.
 */
package com.weldevex.imagesync;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import app.settings.view.SettingClickListener;

import java.util.ArrayList;

import app.ui.LocaleBaseActivity;
import ui.PermissionDialogClickListener;

import app.tasks.TaskScheduler;

import app.data.PreferenceKey;

import app.util.PermissionUtil;

public class CheckLocationInformationActivity extends LocaleBaseActivity {

    /** デフォルト状態 */
    public static final int DEFAULT_STATE = 0;
    /**
     * Set to this instance in onCreate; handed to the scheduler and used to start activities.
     */
    public CheckLocationInformationActivity activity;
    /** 撮影ボタンに遷移 */
    public boolean moveFromShootingIcon;
    /** NFC対応モデル有無 */
    public boolean supportNfcModel;
    /** BLE対応モデル  */
    public String supportBleModel;
    /** 呼び出し元アクティビティ */
    public String requestPermissionActivityName;
    /**
     * Built in onCreate from the values held at that point; later assignments to this activity's
     * fields are not seen by the scheduler.
     */
    public TaskScheduler locationHelper;
    /** 位置情報許可説明View */
    public TextView enableLocationMsgView;
    /** 高精度設定説明View */
    public TextView highPrecisionMsgView;

    /** 結果を処理するコールバックを登録し、結果を取得できるオブジェクト */
    public ActivityResultLauncher<String> permissionLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_location_information);

        //メンバ変数初期化
        this.activity = this;
        Intent intent = getIntent();
        this.moveFromShootingIcon = intent.getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
        this.supportNfcModel = intent.getBooleanExtra("SUPPORT_NFC_MODEL", true);
        this.supportBleModel = intent.getStringExtra("SUPPORT_BLE_MODEL");
        // Fully qualified class name of the calling screen, or null when the extra is absent; it
        // decides the messages shown in onResume and where back navigation goes.
        this.requestPermissionActivityName = intent.getStringExtra("REQUEST_PERMISSION_ACTIVITY_NAME");
        this.enableLocationMsgView = findViewById(R.id.textview_enable_location_services_msg);
        this.highPrecisionMsgView = findViewById(R.id.textview_setting_high_precision_location_msg);
        // The scheduler's fields are assigned directly, and tasks gets a new empty list before any
        // task is started.
        TaskScheduler scheduler = new TaskScheduler();
        scheduler.tasks = new ArrayList<>();
        scheduler.activity = this.activity;
        scheduler.moveFromShootingIcon = this.moveFromShootingIcon;
        scheduler.supportNfcModel = this.supportNfcModel;
        scheduler.supportBleModel = this.supportBleModel;
        scheduler.requestPermissionActivityName = this.requestPermissionActivityName;
        this.locationHelper = scheduler;

        //ツールバーに戻るボタンを追加
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_white_normal);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }

        Button btnAction = findViewById(R.id.btn_open_setting);
        SettingClickListener l = new SettingClickListener(this, 1);
        btnAction.setOnClickListener(l);

        // The request path runs only while ACCESS_FINE_LOCATION is denied.
        if(!PermissionUtil.hasPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (!PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // 位置情報を使用すること・今後確認しないをチェック済みか否かを確認
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                PreferenceKey languageKey = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
                // When the flag is false, the launcher is registered here because registration
                // after the activity has started throws. The dialog's close button gets a
                // PermissionDialogClickListener with state 1.
                if (!sharedPreferences.getBoolean("SHARED_PREFERENCE_KEY_LOCATION_PERMISSION_CHECKED_NOT_ASK_AGAIN", false)) {
                    // ActivityResultContracts: startActivityForResult()の代替
                    // 結果を処理するコールバックを登録し、結果を取得できるオブジェクトを取得
                    permissionLauncher = registerForActivityResult(
                            new ActivityResultContracts.RequestPermission(),
                            new androidx.core.view.inputmethod.a_2(this, 18));
                    //位置情報許可をアラートにして求める
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.msg_check_location_services_permission)
                            .setPositiveButton(getString(R.string.close), new PermissionDialogClickListener(this, 1))
                            .show();
                }
            }
        }
    }

    // 物理ボタン対応
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only a caller name equal to MainActivity's class name goes back there, with the
            // cameraImages extra set to setting. A null name or any other name goes to model
            // selection; for example, a SelectWifiApActivity caller lands on
            // SelectConnectionModelActivity.
            if(this.requestPermissionActivityName != null && this.requestPermissionActivityName.equals(MainActivity.class.getName())){
                Intent newIntent = new Intent(activity, MainActivity.class);
                newIntent.putExtra("cameraImages", "setting");
                activity.startActivity(newIntent);

            }else{
                PreferenceManager.getDefaultSharedPreferences(activity);
                // The field is used here and not the intent, but it holds the same extra that
                // onCreate read.
                boolean isMove = this.moveFromShootingIcon;
                var intent = new Intent(activity, SelectConnectionModelActivity.class);
                intent.putExtra("MOVE_FROM_SHOOTING_ICON", isMove);
                activity.startActivity(intent);
            }

            return true;
        }
        // Keys other than back return false without calling super.
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // Same routing as the back key.
            if(this.requestPermissionActivityName != null && this.requestPermissionActivityName.equals(MainActivity.class.getName())){
                Intent newIntent = new Intent(activity, MainActivity.class);
                newIntent.putExtra("cameraImages", "setting");
                activity.startActivity(newIntent);

            }else{
                PreferenceManager.getDefaultSharedPreferences(activity);
                boolean isMove = this.moveFromShootingIcon;
                var intent = new Intent(activity, SelectConnectionModelActivity.class);
                intent.putExtra("MOVE_FROM_SHOOTING_ICON", isMove);
                activity.startActivity(intent);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 画面表示毎に実施
     */
    @Override
    public final void onResume() {
        super.onResume();
        Button btnAction = findViewById(R.id.btn_open_setting);
        // The cast needs the button's parent to supply MarginLayoutParams; setMargins below takes
        // pixels.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) btnAction.getLayoutParams();
        // When the permission is not granted, a SelectWifiApActivity caller or a null caller gets
        // the camera-connection message and MainActivity gets the location-sync message. Any other
        // caller name leaves the text unchanged.
        if(!PermissionUtil.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            //アプリに位置情報が許可されていない場合は、「アプリ設定」文言を修正して表示する
            if(this.requestPermissionActivityName != null){
                if(this.requestPermissionActivityName.equals(SelectWifiApActivity.class.getName())){
                    //アプリの位置情報許可設定をオンにできませんでした。
                    enableLocationMsgView.setText(R.string.err_msg_check_location_services_permission_for_connect_camera);
                }else if(this.requestPermissionActivityName.equals(MainActivity.class.getName())){
                    //アプリの位置情報許可設定をオンにできませんでした。
                    enableLocationMsgView.setText(R.string.err_msg_check_location_services_permission_for_location_sync);
                }
            }else{
                // 呼び出し元アクティビティ名が取得できないケースは、カメラ接続のみとする
                //アプリの位置情報許可設定をオンにできませんでした。
                enableLocationMsgView.setText(R.string.err_msg_check_location_services_permission_for_connect_camera);
            }

            //高精度設定説明を非表示にする
            highPrecisionMsgView.setVisibility(View.INVISIBLE);
            // Only the top margin changes, to 528 px; the left, right and bottom margins keep
            // their current values.
            mlp.setMargins(mlp.leftMargin, 528, mlp.rightMargin, mlp.bottomMargin);
            btnAction.setLayoutParams(mlp);

        }else{
            //アプリに位置情報が許可済

            if(this.moveFromShootingIcon && PermissionUtil.isBluetoothModel(this.supportBleModel)){
                //SSIDとBluetooth接続を使用するカメラをご使用の場合、アプリの位置情報許可設定をオンにしてください。
                enableLocationMsgView.setText(R.string.msg_enable_location_services_use_with_ssid_and_bluetooth_connection);
            }else{
                //位置情報の許可設定をオンにしてください。
                enableLocationMsgView.setText(R.string.msg_enable_location_services);
            }

            //高精度設定説明を表示する
            highPrecisionMsgView.setVisibility(View.VISIBLE);
            // When the permission is granted, the note is shown and the top margin becomes 803 px.
            // The message above differs only when the screen came from the shooting icon and
            // isBluetoothModel accepts supportBleModel.
            mlp.setMargins(mlp.leftMargin, 803, mlp.rightMargin, mlp.bottomMargin);
            btnAction.setLayoutParams(mlp);

        }
        // 位置情報の設定が終わっているか確認のタイマーを開始
        this.locationHelper.startTask(5);
    }

    /**
     * アクティビティ終了毎に実施
     */
    @Override
    public final void onPause(){
        super.onPause();
        // Paired with startTask in onResume, so the scheduler's tasks run only while the activity
        // is resumed.
        this.locationHelper.cancelAll();
    }
}
