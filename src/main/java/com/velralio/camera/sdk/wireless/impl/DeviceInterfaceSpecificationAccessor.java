package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.specification.BLESpecification;
import com.velralio.camera.sdk.wireless.api.specification.DeviceInterfaceSpecification;
import com.velralio.camera.sdk.wireless.api.specification.WLANSpecification;

/**
 * Lets the impl package build specification values and store them into a
 * {@link DeviceInterfaceSpecification}. The implementation lives in the specification package and
 * registers itself when DeviceInterfaceSpecification is loaded.
 */
public abstract class DeviceInterfaceSpecificationAccessor {

    private static volatile DeviceInterfaceSpecificationAccessor defaultAccessor;

    public static DeviceInterfaceSpecificationAccessor getDefault() {
        if (defaultAccessor == null) {
            try {
                // Loading the API class runs its static block, which registers the accessor.
                Class.forName(DeviceInterfaceSpecification.class.getName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return defaultAccessor;
    }

    public static void setDefault(DeviceInterfaceSpecificationAccessor accessor) {
        defaultAccessor = accessor;
    }

    public abstract BLESpecification.Value createBLESpecificationValue(String deviceName);

    public abstract WLANSpecification.Value createWLANSpecificationValue(String macAddress);

    public abstract void setValue(DeviceInterfaceSpecification instance, DeviceInterfaceSpecification.Value value);
}
