package app.ui;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import com.weldevex.imagesync.MainActivity;

/**
 * Back-key handling registered by a fragment; kind 1 is OverlayFragment's: on the main screen the
 * overlay is taken away (MainActivity.removeOverlayFragment), elsewhere the key goes on to the
 * activity's own handling (the fragment back stack).
 */
public final class BackCallback extends OnBackPressedCallback {
    public final Object owner;
    public final int kind;

    public BackCallback(Object owner, int kind) {
        super(true);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        OverlayFragment fragment = (OverlayFragment) owner;
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).removeOverlayFragment();
            return;
        }
        setEnabled(false);
        if (activity != null) {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
