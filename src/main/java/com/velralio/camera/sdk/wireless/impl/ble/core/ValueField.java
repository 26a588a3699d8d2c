package com.velralio.camera.sdk.wireless.impl.ble.core;

import java.util.List;

/**
 * One field of a characteristic's value: its name, its format ("uint8", "sint16", "utf8s", ...)
 * and, for an enumerated field, its values.
 */
public class ValueField {
    public String name;
    public String format;
    public List<Enums> enums;

    public String getName() {
        return this.name;
    }

    public String getFormat() {
        return this.format;
    }

    public List<Enums> getEnums() {
        return this.enums;
    }

    public void setEnums(List<Enums> list) {
        this.enums = list;
    }
}
