/*
 * Handles the Back key on two legal screens, chosen by mode. Mode 0 treats the fragment as a
 * LicenseFragment and, on a Back key-down, clears its sendResultOnDestroy flag and shows a
 * LicenseListFragment overlay. Any other mode treats it as a TermsFragment and on Back finishes
 * the activity and removes its task.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.weldevex.imagesync.MainActivity;

public final class LegalScreenBackKeyListener implements View.OnKeyListener {
    public final int mode;
    public final Fragment fragment;

    public LegalScreenBackKeyListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (mode) {
            case 0:
                LicenseFragment licenseFragment = (LicenseFragment) fragment;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    MainActivity activity = (MainActivity) licenseFragment.getActivity();
                    // Cleared before the new overlay replaces this screen.
                    licenseFragment.sendResultOnDestroy = false;
                    activity.showOverlayFragment(new LicenseListFragment());
                    return true;
                }
                return false;
            default:
                // Unlike mode 0 the action is not checked, so both the down and up events of Back
                // reach finishAndRemoveTask.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                ((TermsFragment) fragment).getActivity().finishAndRemoveTask();
                return true;
        }
    }
}
