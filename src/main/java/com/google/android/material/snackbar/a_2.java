package com.google.android.material.snackbar;

import android.view.View;

import app.data.PreferenceKey;
import prefs.PreferenceStore;

/**
 * Click listener shared by several screens; kind selects the action. Kind 0: the share caution's
 * "don't show again" button, which stores the choice and then runs the share action.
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
            default:
                break;
        }
    }
}
