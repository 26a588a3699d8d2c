package com.google.android.material.snackbar;

import android.os.Bundle;
import android.view.View;

import com.weldevex.imagesync.MainActivity;

import app.data.PreferenceKey;
import app.ui.LicenseFragment;
import app.ui.LicenseListFragment;
import prefs.PreferenceStore;

/**
 * One click listener class for several views; the kind passed first picks the body, and the target
 * and value must be of the types that kind's branch casts to.
 * Kind 0: the share caution's "don't show again" button, which stores the choice and then runs the
 * share action (target the PreferenceStore, value the Runnable).
 * Kind 1: a row of the licence list (target LicenseListFragment, value the text file's name) opens
 * that licence text in place of the list.
 */
public final class a_2 implements View.OnClickListener {
    public final int a;
    public final Object b;
    public final Object c;

    public a_2(int kind, Object target, Object value) {
        this.a = kind;
        this.b = target;
        this.c = value;
    }

    public a_2(PreferenceStore store, Runnable action) {
        this(0, store, action);
    }

    @Override
    public void onClick(View v) {
        switch (a) {
            case 0 -> {
                ((PreferenceStore) b).putBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_NEVER_SHOW_CAUTION_AT_SHARE, true);
                ((Runnable) c).run();
            }
            case 1 -> {
                LicenseListFragment list = (LicenseListFragment) b;
                LicenseFragment licenseFragment = new LicenseFragment();
                Bundle args = new Bundle();
                args.putString("FILE_NAME", (String) c);
                licenseFragment.setArguments(args);
                // The list is replaced by the text, which returns to it on back, so leaving the
                // list sends no overlay_closed result.
                list.sendResultOnDestroy = false;
                ((MainActivity) list.getActivity()).showOverlayFragment(licenseFragment);
            }
            default -> {
            }
        }
    }
}
