package com.velralio.camera.sdk.wireless.api.specification;

import com.velralio.camera.sdk.wireless.impl.DeviceInterfaceSpecificationAccessor;

/**
 * A specification of one of the camera's device interfaces (WLAN, BLE): a name and a value.
 */
public abstract class DeviceInterfaceSpecification {

    static {
        DeviceInterfaceSpecificationAccessor.setDefault(new DeviceInterfaceSpecificationAccessorImpl());
    }

    private final String name;

    /** Written by {@link DeviceInterfaceSpecificationAccessorImpl}. */
    Value value;

    protected DeviceInterfaceSpecification(String name) {
        this.name = name;
    }

    protected DeviceInterfaceSpecification(String name, Value value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Value getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "(" + value + ")";
    }

    /**
     * The value of a specification. Subclasses give it the type of their detail.
     */
    public static class Value {
        protected final Object value;

        public Value(Object value) {
            this.value = value;
        }

        public Object get() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }
}
