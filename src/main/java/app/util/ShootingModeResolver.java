/*
 * Maps a camera's exposure settings to an ExposureProgramConverter, looking it up by a key string
 * and the given language.
 */
package app.util;

import com.weldevex.imagesync.view.converters.ExposureProgramConverter;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.HyperExposureProgramEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.UserExposureProgram;

/**
 * Shooting mode resolver.
 */
public abstract class ShootingModeResolver {
    public static ExposureProgramConverter resolveMode(
            ExposureProgram exposureProgram,
            UserExposureProgram userExposureProgram,
            CaptureMethod captureMethod,
            HyperExposureProgramEnable hyperExposureEnable,
            String language) {
        // Returns null if any of the three required values is missing; the hyper-exposure setting
        // may be absent and then counts as false.
        if (exposureProgram.getValue() == null || userExposureProgram.getValue() == null || captureMethod.getValue() == null) {
            return null;
        }

        String exposureValue = exposureProgram.getValue().toString();
        String userExposureValue = userExposureProgram.getValue().toString();
        String method = captureMethod.getValue().toString();
        boolean hyperExposure = Boolean.valueOf(hyperExposureEnable.getValue() != null ? hyperExposureEnable.getValue().toString() : "false");
        // Movie capture overrides all other settings: the key is "Movie" plus the exposure value,
        // falling back to MOVIE_PROGRAM, so this branch never returns null.
        if (method.equals(CaptureMethod.MOVIE.getValue().toString())) {
            ExposureProgramConverter movie = ExposureProgramConverter.getExposureProgramConverter("Movie" + exposureValue, language);
            return movie == null ? ExposureProgramConverter.MOVIE_PROGRAM : movie;
        }

        // Both programs unknown gives null.
        if (exposureValue.equals(ExposureProgram.UNKNOWN.getValue().toString()) && userExposureValue.equals(UserExposureProgram.UNKNOWN.getValue().toString())) {
            return null;
        }
        // The hyper key is used only when the exposure program is shutter-speed or aperture
        // priority and hyper exposure is on. For example, aperture priority with hyper on looks up
        // "Hyper" plus that value, while the same program with hyper off falls to the branch
        // below.
        if (!(exposureValue.equals(ExposureProgram.SHUTTER_SPEED_PRIORITY.getValue().toString()) ||
                exposureValue.equals(ExposureProgram.APERTURE_PRIORITY.getValue().toString())) ||
                !hyperExposure) {
            // A user exposure program other than NONE takes precedence over the base program;
            // these lookups return the converter as found, null included.
            if (!userExposureValue.equals(UserExposureProgram.NONE.getValue().toString())) {
                return ExposureProgramConverter.getExposureProgramConverter(userExposureValue, language);
            } else {
                return ExposureProgramConverter.getExposureProgramConverter(exposureValue, language);
            }
        } else {
            return ExposureProgramConverter.getExposureProgramConverter("Hyper" + exposureValue, language);
        }
    }
}
