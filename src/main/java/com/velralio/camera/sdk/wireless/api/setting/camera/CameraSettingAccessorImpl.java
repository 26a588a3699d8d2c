package com.velralio.camera.sdk.wireless.api.setting.camera;

import com.velralio.camera.sdk.wireless.impl.CameraSettingAccessor;

/**
 * Gives the CameraSettingAccessor type a way to replace a setting's stored value by assigning the
 * field directly, with no check on the value's type.
 */
class CameraSettingAccessorImpl extends CameraSettingAccessor{
       
    /**
     * Encapsulates the setValue method.
     */
    public CameraSettingAccessorImpl(){
    }
    
    @Override
    public void setValue(CameraDeviceSetting setting, CameraDeviceSetting.Value value)
    {
        setting.value = value;
    }
}
