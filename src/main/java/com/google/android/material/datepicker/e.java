package com.google.android.material.datepicker;

import android.view.View;

/**
 * A click listener whose kind, given with its target at construction, picks what the click does
 * (the floating shooting buttons and several activities' buttons). Kinds are written with the
 * callers that come into the build; a kind not written yet throws.
 */
public final class e implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public e(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default:
                throw new UnsupportedOperationException("e kind " + kind + " is not built yet");
        }
    }
}
