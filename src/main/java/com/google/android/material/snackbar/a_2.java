package com.google.android.material.snackbar;

import android.os.Bundle;
import android.view.View;

import com.weldevex.imagesync.MainActivity;

import app.ui.LicenseFragment;
import app.ui.LicenseListFragment;

/**
 * One click listener class for several views; the kind passed first picks the body, and the target
 * and value must be of the types that kind's branch casts to.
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

    @Override
    public void onClick(View v) {
        switch (a) {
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
