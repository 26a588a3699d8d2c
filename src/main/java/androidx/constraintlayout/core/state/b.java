package androidx.constraintlayout.core.state;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

/**
 * One class for several single-method callbacks; the kind passed at construction picks the body.
 * Kind 26: GpsTagTask's mark on the background Bluetooth reconnect (CameraTask mode 5), which only
 * checks that it is set before it clears LocationTracker.instance.
 * Kind 27: the storage permissions asked for before a camera memo import; the import itself is
 * started again from its settings row, so the answer needs no further action here.
 */
public final class b implements ActivityResultCallback<Map<String, Boolean>> {
    public final int a;

    public b(int kind) {
        this.a = kind;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        switch (a) {
            case 26:
            case 27:
            default:
                break;
        }
    }
}
