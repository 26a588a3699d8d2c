/*
 * Back-press handler created enabled, whose mode picks the target. Mode 0 closes an
 * ImageViewActivity, and any other mode treats the target as an OverlayFragment, which it either
 * removes or passes the back press on from.
 */
package app.ui;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.weldevex.imagesync.ImageViewActivity;
import com.weldevex.imagesync.MainActivity;

public final class BackPressCallback extends OnBackPressedCallback {
    public final Object target;

    public final int mode;

    public BackPressCallback(Object target, int mode) {
        super(true);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void handleOnBackPressed() {
        switch (mode) {
            case 0:
                // While the static transfer flag is set, back presses are swallowed and the
                // activity stays open.
                if (!ImageViewActivity.isTransferring) {
                    ((ImageViewActivity) target).finish();
                }
                break;
            default:
                Fragment fragment = (OverlayFragment) target;
                if (fragment.getActivity() instanceof MainActivity) {
                    // Disabled before removal so this callback stops intercepting once the overlay
                    // is gone.
                    setEnabled(false);
                    ((MainActivity) fragment.getActivity()).removeOverlayFragment();
                } else {
                    // Must be disabled first: the dispatcher calls the topmost enabled callback,
                    // so leaving it enabled would route this onBackPressed straight back here.
                    setEnabled(false);
                    fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
        }
    }
}
