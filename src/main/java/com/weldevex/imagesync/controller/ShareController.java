/*
 * Contract for sharing a single photo from an activity.
 */
package com.weldevex.imagesync.controller;

import android.app.Activity;

import com.weldevex.imagesync.entity.Photo;

public interface ShareController {

    void share(Activity activity, Photo photo);
}
