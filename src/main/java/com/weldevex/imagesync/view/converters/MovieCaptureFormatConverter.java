/*
 * Converts movie recording-format labels from the camera SDK into display string resources,
 * choosing between two resource columns by camera model. When the model name equals the label of
 * CameraModel.G900_SE, the third constructor argument is used; otherwise the second is used. Only
 * four constants define a non-zero alternate ID, so the G900_SE path yields 0 for all the others.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.CameraModel;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

public enum MovieCaptureFormatConverter {
    MCF4K60P("4K 60p", R.string.MovieCaptureFormat_4k_60p, 0),
    MCF4K30P("4K 30p", R.string.MovieCaptureFormat_4k_30p, R.string.moviecaptureformat_4k_30fps),
    MCF4K24P("4K 24p", R.string.MovieCaptureFormat_4k_24p, 0),
    FULLHD24P("Full HD 24p", R.string.MovieCaptureFormat_full_hd_24p, 0),
    FULLHD25P("Full HD 25p", R.string.MovieCaptureFormat_full_hd_25p, 0),
    FULLHD30P("Full HD 30p", R.string.MovieCaptureFormat_full_hd_30p, R.string.moviecaptureformat_full_hd_30fps),
    FULLHD50I("Full HD 50i", R.string.MovieCaptureFormat_full_hd_50i, 0),
    FULLHD60I("Full HD 60i", R.string.MovieCaptureFormat_full_hd_60i, 0),
    FULLHD60P("Full HD 60p", R.string.MovieCaptureFormat_full_hd_60p, 0),
    HD120P("HD 120p", R.string.MovieCaptureFormat_hd_120p, 0),
    HD24P("HD 24p", R.string.MovieCaptureFormat_hd_24p, 0),
    HD25P("HD 25p", R.string.MovieCaptureFormat_hd_25p, 0),
    HD30P("HD 30p", R.string.MovieCaptureFormat_hd_30p, R.string.moviecaptureformat_hd_30fps),
    HD50P("HD 50p", R.string.MovieCaptureFormat_hd_50p, 0),
    HD60P("HD 60p", R.string.MovieCaptureFormat_hd_60p, R.string.moviecaptureformat_hd_60fps),
    VGA24P("VGA 24p", R.string.MovieCaptureFormat_vga_24p, 0),
    VGA25P("VGA 25p", R.string.MovieCaptureFormat_vga_25p, 0),
    VGA30P("VGA 30p", R.string.MovieCaptureFormat_vga_30p, 0);

    private String mValue;
    private int mNameStringResourceId;
    /**
     * Used only for the G900_SE model, and 0 where no alternate name is defined.
     */
    private int mAnotherNameStringResourceId;

    MovieCaptureFormatConverter(String value, int nameStringResourceId, int anotherNameStringResourceId) {
        this.mValue = value;
        this.mNameStringResourceId = nameStringResourceId;
        this.mAnotherNameStringResourceId = anotherNameStringResourceId;
    }


    /**
     * Returns the chosen ID of the last constant whose label equals value, or null when none does.
     * For example, "HD 60p" gives moviecaptureformat_hd_60fps on G900_SE and
     * MovieCaptureFormat_hd_60p on any other model, while "VGA 24p" gives 0 on G900_SE. A null
     * modelName or value throws NullPointerException.
     */
    public static Integer captureParamConvert(String modelName, String value) {
        Integer videoQuality = null;
        for (MovieCaptureFormatConverter movieCaptureFormat : MovieCaptureFormatConverter.values()) {
            if (value.equals(movieCaptureFormat.mValue)) {
                if (modelName.equals(CameraModel.G900_SE.getLabel())) {
                    videoQuality = movieCaptureFormat.mAnotherNameStringResourceId;
                } else {
                    videoQuality = movieCaptureFormat.mNameStringResourceId;
                }
            }
        }
        return videoQuality;
    }

    /**
     * Applies the same model test as captureParamConvert, once for each matching setting; settings
     * without a matching label add nothing, and the rest keep their input order.
     */
    public static List<Integer> getNameStringResourceIdList(String modelName, List<CaptureSetting> captureSettingList) {
        List<Integer> movieCaptureFormatNameStringResourceIdList = new ArrayList<>();

        for (CaptureSetting movieCaptureFormatCaptureSetting : captureSettingList) {
            for (MovieCaptureFormatConverter movieCaptureFormat : MovieCaptureFormatConverter.values()) {
                if (movieCaptureFormatCaptureSetting.getValue()
                        .toString()
                        .equals(movieCaptureFormat.mValue)) {
                    if (modelName.equals(CameraModel.G900_SE.getLabel())) {
                        movieCaptureFormatNameStringResourceIdList.add(movieCaptureFormat.mAnotherNameStringResourceId);
                    } else {
                        movieCaptureFormatNameStringResourceIdList.add(movieCaptureFormat.mNameStringResourceId);
                    }
                }
            }
        }
        return movieCaptureFormatNameStringResourceIdList;
    }
}
