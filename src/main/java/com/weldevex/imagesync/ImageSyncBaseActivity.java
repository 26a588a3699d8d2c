/*
 * Base activity class that wraps the incoming context with LocaleHelper.setLocale before attaching
 * it, so subclasses inherit that context.
 */
package com.weldevex.imagesync;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.weldevex.imagesync.util.LocaleHelper;

public abstract class ImageSyncBaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.setLocale(base));
    }
}
