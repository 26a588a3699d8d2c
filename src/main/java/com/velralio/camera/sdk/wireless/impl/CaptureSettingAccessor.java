package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;

/**
 * Gives the impl package write access to a {@link CaptureSetting}'s value. The implementation
 * lives in the setting's package and registers itself when CaptureSetting is loaded.
 */
public abstract class CaptureSettingAccessor {

    private static volatile CaptureSettingAccessor defaultAccessor;

    public static CaptureSettingAccessor getDefault() {
        if (defaultAccessor == null) {
            try {
                // Loading the API class runs its static block, which registers the accessor.
                Class.forName(CaptureSetting.class.getName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return defaultAccessor;
    }

    public static void setDefault(CaptureSettingAccessor accessor) {
        defaultAccessor = accessor;
    }

    public abstract void setValue(CaptureSetting captureSetting, CaptureSetting.Value value);

    public abstract void setValue(CaptureSetting captureSetting, Object value);
}
