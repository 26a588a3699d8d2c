package app.ui;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;

import java.util.Arrays;

import gallery.TripleImageAdapter;
import ui.listeners.ClickListener;

/**
 * Background work started from a list click, chosen by kind; also the option codes 1 to n of a
 * small option set ({@link #constants}).
 * <ul>
 * <li>4: a WG-M2 option picked in the option list ({@code target} the item's ClickListener over
 * the TripleImageAdapter): the option is sent to the camera.</li>
 * </ul>
 */
public final class BackgroundTask extends app.util.BackgroundTask {
    public final Object target;
    public final int kind;

    public BackgroundTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The codes 1 to n of an option set of n entries. */
    public static int[] constants(int n) {
        return CameraSettingAccess.values(n);
    }

    @Override
    public Object doInBackground(Object[] params) {
        switch (kind) {
            case 4: {
                ClickListener listener = (ClickListener) target;
                TripleImageAdapter adapter = (TripleImageAdapter) listener.target;
                CaptureSetting option = (CaptureSetting) adapter.values.get(listener.index);
                return adapter.device.setCaptureSettings(Arrays.asList(option));
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
