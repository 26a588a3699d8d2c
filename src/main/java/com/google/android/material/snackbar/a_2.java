package com.google.android.material.snackbar;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SelectBleDeviceActivity;

import java.util.Arrays;

import app.data.PreferenceKey;
import app.ui.BleSelectFragment;
import app.ui.CameraTask;
import prefs.PreferenceStore;

/**
 * Click listener shared by several screens; kind selects the action. Kind 0: the share caution's
 * "don't show again" button, which stores the choice and then runs the share action. Kind 2: the
 * "next" button of BleSelectFragment (target the fragment, data its root view).
 */
public final class a_2 implements View.OnClickListener {

    public final int kind;
    public final Object b;
    public final Object c;

    public a_2(int kind, Object target, Object data) {
        this.kind = kind;
        this.b = target;
        this.c = data;
    }

    public a_2(PreferenceStore store, Runnable action) {
        this(0, store, action);
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((PreferenceStore) b).putBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_NEVER_SHOW_CAUTION_AT_SHARE, true);
                ((Runnable) c).run();
                break;
            case 2: {
                BleSelectFragment fragment = (BleSelectFragment) b;
                View root = (View) c;
                SelectBleDeviceActivity activity = (SelectBleDeviceActivity) fragment.requireActivity();
                // The label shows the model's name prefix and the field the rest of the camera's
                // Bluetooth name; the camera with exactly that name is searched for.
                TextView prefix = root.findViewById(R.id.text_device_name);
                EditText rest = root.findViewById(R.id.edittext_device_name);
                String deviceName = prefix.getText().toString() + rest.getText().toString();
                if (activity.detectTask != null && !activity.detectTask.cancelled) activity.detectTask.cancel(true);
                activity.detectTask = new CameraTask(activity, Arrays.asList(deviceName), 1);
                activity.detectTask.execute(new Void[0]);
                break;
            }
            default:
                break;
        }
    }
}
