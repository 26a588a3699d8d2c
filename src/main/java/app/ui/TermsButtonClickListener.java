/*
 * Carries out the four buttons of the terms agreement screen, picked by mode. Modes 0 and 1 swap
 * in the matching text fragment. Agreeing records the accepted terms version and restarts at the
 * title screen, and any other mode closes the task.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.TitleActivity;
import app.data.PreferenceKey;

public final class TermsButtonClickListener implements View.OnClickListener {

    public final int mode;
    public final TermsFragment fragment;

    public TermsButtonClickListener(TermsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        switch (this.mode) {
            case 0:
                TermsOfUseFragment terms = new TermsOfUseFragment();
                FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
                // replace together with addToBackStack, here and in mode 1, lets the back key
                // return to the agreement screen.
                transaction.replace(R.id.container, terms);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case 1:
                PrivacyPolicyFragment privacyPolicy = new PrivacyPolicyFragment();
                FragmentTransaction transaction2 = fragment.getParentFragmentManager().beginTransaction();
                transaction2.replace(R.id.container, privacyPolicy);
                transaction2.addToBackStack(null);
                transaction2.commit();
                break;
            case 2:
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
                PreferenceKey key = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
                String version = fragment.getString(R.string.terms_version);
                // The version comes from the terms_version string resource, and apply saves it
                // without blocking the click.
                preferences.edit().putString("SHARED_PREFERENCE_KEY_TERMS_VERSION_NAME", version).apply();
                // Agreeing closes every activity in the current task and then opens TitleActivity.
                fragment.getActivity().finishAndRemoveTask();
                Intent intent = new Intent(fragment.getActivity(), TitleActivity.class);
                fragment.startActivity(intent);
                break;
            default:
                // Declining saves nothing, so the stored terms version stays as it was.
                fragment.getActivity().finishAndRemoveTask();
                break;
        }
    }
}
