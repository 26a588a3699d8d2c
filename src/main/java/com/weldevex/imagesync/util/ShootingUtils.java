/*
 * Picks the ExposureProgramConverter that matches the camera's capture settings. It turns the
 * setting values into strings and looks up a converter by key and model name. The rules are
 * applied in order: movie capture first, then both programs unknown, then hyper mode for shutter
 * or aperture priority, then the user program unless it is NONE.
 */
package com.weldevex.imagesync.util;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.HyperExposureProgramEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.UserExposureProgram;
import com.weldevex.imagesync.view.converters.ExposureProgramConverter;

public class ShootingUtils {

    public static ExposureProgramConverter getExposureProgramConverter(ExposureProgram exposureProgram,
                                                                       UserExposureProgram userExposureProgram,
                                                                       CaptureMethod captureMethod,
                                                                       HyperExposureProgramEnable hyper, String modelName) {
        // If any of these three values is null, the result is null. The hyper setting is allowed
        // to be null and is handled separately.
        if (exposureProgram.getValue() == null || userExposureProgram.getValue() ==null || captureMethod.getValue() == null) {
            return null;
        }

        final String exposureProgramValue = exposureProgram.getValue().toString();
        final String userExposureProgramValue = userExposureProgram.getValue().toString();
        final String captureMethodValue = captureMethod.getValue().toString();
        // A missing hyper value counts as disabled. Boolean.valueOf yields true only for the
        // string "true", ignoring case.
        final String hyperEnableValue = hyper.getValue() != null ? hyper.getValue().toString() : "false";
        final boolean hyperEnable = Boolean.valueOf(hyperEnableValue);

        // In movie capture the key is "Movie" followed by the exposure program string. If no
        // converter matches, it falls back to MOVIE_PROGRAM.
        if (captureMethodValue.equals(CaptureMethod.MOVIE.getValue().toString())) {
            final ExposureProgramConverter converter;

            converter = ExposureProgramConverter.getExposureProgramConverter(
                    "Movie" + exposureProgramValue, modelName);
            return converter == null ? ExposureProgramConverter.MOVIE_PROGRAM : converter;
        }

        // Only when both programs are UNKNOWN is the result null. If just one is unknown, the code
        // continues.
        if (exposureProgramValue.equals(ExposureProgram.UNKNOWN.getValue().toString())
                && userExposureProgramValue.equals(UserExposureProgram.UNKNOWN.getValue().toString())) {
            return null;
        }

        // The "Hyper" prefix applies only to shutter-speed or aperture priority. This lookup has
        // no fallback, so it may return null.
        if ((exposureProgramValue.equals(ExposureProgram.SHUTTER_SPEED_PRIORITY.getValue().toString()) ||
                exposureProgramValue.equals(ExposureProgram.APERTURE_PRIORITY.getValue().toString())) && hyperEnable) {
            return ExposureProgramConverter.getExposureProgramConverter("Hyper" + exposureProgramValue, modelName);
        }

        // A user exposure program other than NONE takes precedence over the exposure program.
        return !userExposureProgramValue.equals(UserExposureProgram.NONE.getValue().toString()) ?
                ExposureProgramConverter.getExposureProgramConverter(userExposureProgramValue, modelName) :
                ExposureProgramConverter.getExposureProgramConverter(exposureProgramValue, modelName);
    }
}
