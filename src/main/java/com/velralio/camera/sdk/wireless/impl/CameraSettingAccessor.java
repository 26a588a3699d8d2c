package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;

/**
 * Gives the impl package write access to a {@link CameraDeviceSetting}'s value. The implementation
 * lives in the setting's package and registers itself when CameraDeviceSetting is loaded.
 */
public abstract class CameraSettingAccessor {

    private static volatile CameraSettingAccessor defaultAccessor;

    public static CameraSettingAccessor getDefault() {
        if (defaultAccessor == null) {
            try {
                // Loading the API class runs its static block, which registers the accessor.
                Class.forName(CameraDeviceSetting.class.getName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return defaultAccessor;
    }

    public static void setDefault(CameraSettingAccessor accessor) {
        defaultAccessor = accessor;
    }

    public abstract void setValue(CameraDeviceSetting setting, CameraDeviceSetting.Value value);
}
