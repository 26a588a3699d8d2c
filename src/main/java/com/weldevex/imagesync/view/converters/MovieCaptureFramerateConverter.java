/*
 * Maps three frame-rate labels from the camera SDK to frame-rate display strings. The labels are
 * the same text as three of the movie-format labels in MovieCaptureFormatConverter, so one SDK
 * value can be shown either as a format or as a frame rate, depending on which converter the view
 * calls.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

public enum MovieCaptureFramerateConverter {
    RATE_24P("Full HD 24p", R.string.moviecapture_framerate_24p),
    RATE_30P("Full HD 30p", R.string.moviecapture_framerate_30p),
    RATE_60P("Full HD 60p", R.string.moviecapture_framerate_60p);

    private String mValue;
    private int mNameStringResourceId;

    MovieCaptureFramerateConverter(String value, int nameStringResourceId) {
        this.mValue = value;
        this.mNameStringResourceId = nameStringResourceId;
    }

    /**
     * Returns null for any label other than the three Full HD ones; for example, "HD 30p" gives
     * null even though it names 30p.
     */
    public static Integer getNameStringResourceId(String value) {
        Integer nameStringResourceId = null;
        for (MovieCaptureFramerateConverter movieCaptureFormat : MovieCaptureFramerateConverter.values()) {
            if (value.equals(movieCaptureFormat.mValue)) {
                nameStringResourceId = movieCaptureFormat.mNameStringResourceId;
            }
        }
        return nameStringResourceId;
    }

    /**
     * Unmatched settings are skipped, so only the Full HD 24p, 30p and 60p entries appear, in
     * input order.
     */
    public static List<Integer> getNameStringResourceIdList(List<CaptureSetting> captureSettingList) {
        List<Integer> movieCaptureFramerateNameStringResourceIdList = new ArrayList<>();

        for (CaptureSetting movieCaptureFramerateCaptureSetting : captureSettingList) {
            for (MovieCaptureFramerateConverter movieCaptureFormat : MovieCaptureFramerateConverter.values()) {
                if (movieCaptureFramerateCaptureSetting.getValue().toString().equals(movieCaptureFormat.mValue)) {
                    movieCaptureFramerateNameStringResourceIdList.add(movieCaptureFormat.mNameStringResourceId);
                }
            }
        }

        return movieCaptureFramerateNameStringResourceIdList;
    }
}
