package com.google.android.material.snackbar;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SelectBleDeviceActivity;

import java.util.Arrays;

import com.weldevex.imagesync.MainActivity;

import app.data.PreferenceKey;
import app.ui.BleSelectFragment;
import app.ui.CameraTask;
import app.ui.LicenseFragment;
import app.ui.LicenseListFragment;
import prefs.PreferenceStore;

/**
 * Click handler chosen by kind; the target and the view must be of the types the kind casts to.
 * Kind 0: the share caution's "don't show again" button, target the store, view the share action.
 * Kind 1: a row of the licence list (target LicenseListFragment, view the text file's name) opens
 * that licence text in place of the list.
 * Kind 2: the "next" button of BleSelectFragment, target the fragment, view its root.
 */
public final class a_2 implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object view;

    public a_2(int kind, Object target, Object view) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    public a_2(PreferenceStore store, Runnable action) {
        this(0, store, action);
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0 -> {
                ((PreferenceStore) target).putBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_NEVER_SHOW_CAUTION_AT_SHARE, true);
                ((Runnable) view).run();
            }
            case 1 -> {
                LicenseListFragment list = (LicenseListFragment) target;
                LicenseFragment licenseFragment = new LicenseFragment();
                Bundle args = new Bundle();
                args.putString("FILE_NAME", (String) view);
                licenseFragment.setArguments(args);
                // The list is replaced by the text, which returns to it on back, so leaving the
                // list sends no overlay_closed result.
                list.sendResultOnDestroy = false;
                ((MainActivity) list.getActivity()).showOverlayFragment(licenseFragment);
            }
            case 2 -> {
                BleSelectFragment fragment = (BleSelectFragment) target;
                View root = (View) view;
                SelectBleDeviceActivity activity = (SelectBleDeviceActivity) fragment.requireActivity();
                // The label shows the model's name prefix and the field the rest of the camera's
                // Bluetooth name; the camera with exactly that name is searched for.
                TextView prefix = root.findViewById(R.id.text_device_name);
                EditText rest = root.findViewById(R.id.edittext_device_name);
                if (rest.getText().toString().equals("")) {
                    activity.startConnectErrorActivity(activity.getString(R.string.error_msg_check_device_name), "");
                    return;
                }
                String deviceName = prefix.getText().toString() + rest.getText().toString();
                if (activity.detectTask != null && !activity.detectTask.cancelled) activity.detectTask.cancel(true);
                activity.detectTask = new CameraTask(activity, Arrays.asList(deviceName), 1);
                activity.detectTask.execute(new Void[0]);
            }
            default -> {
            }
        }
    }
}
