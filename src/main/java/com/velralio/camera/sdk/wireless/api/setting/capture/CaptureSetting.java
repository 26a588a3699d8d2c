package com.velralio.camera.sdk.wireless.api.setting.capture;

import com.velralio.camera.sdk.wireless.impl.CaptureSettingAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * A capture setting of the camera: a name, a value, and the settings the camera currently accepts
 * for it. Settings are equal when they are of the same class and hold equal values.
 */
public abstract class CaptureSetting {

    static {
        CaptureSettingAccessor.setDefault(new CaptureSettingAccessorImpl());
    }

    private final String name;

    /** Written by {@link CaptureSettingAccessorImpl}. */
    Value value;

    private final List<CaptureSetting> availableSettings = new ArrayList<>();

    protected CaptureSetting(String name) {
        this.name = name;
    }

    protected CaptureSetting(String name, Value value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Value getValue() {
        return value;
    }

    /**
     * The settings the camera accepts, as filled by a get call. The list is live: lock on it to
     * read it while the device updates it.
     */
    public List<CaptureSetting> getAvailableSettings() {
        return availableSettings;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        CaptureSetting other = (CaptureSetting) o;
        return value == null ? other.value == null : value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return 31 * getClass().hashCode() + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return name + "(" + value + ")";
    }

    /**
     * The value of a capture setting. Subclasses give it the type of their setting.
     */
    public static class Value {
        protected final Object value;

        public Value(Object value) {
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        public <T> T get() {
            return (T) value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Value)) {
                return false;
            }
            Object other = ((Value) o).value;
            return value == null ? other == null : value.equals(other);
        }

        @Override
        public int hashCode() {
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }
}
