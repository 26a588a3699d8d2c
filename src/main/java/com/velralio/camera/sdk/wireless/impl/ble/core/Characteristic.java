/*
 * Holds the definition of one GATT characteristic, filled from decrypted YAML by DefinitionLoader
 * through direct field access; the getters and setters only pass values through.
 */
package com.velralio.camera.sdk.wireless.impl.ble.core;

import java.util.List;

public class Characteristic {
    public String name;
    /**
     * The value "list" makes DefinitionLoader copy enums into the second value field and makes
     * CharacteristicHolder build its values with the list builder.
     */
    public String type;
    public List<String> property;
    public String uuid;
    public List<ValueField> valueFields;

    public String getName() {
        return this.name;
    }

    public List<String> getProperty() {
        return this.property;
    }

    public String getType() {
        return this.type;
    }

    public String getUuid() {
        return this.uuid;
    }

    public List<ValueField> getValueFields() {
        return this.valueFields;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setProperty(List<String> list) {
        this.property = list;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setUuid(String str) {
        this.uuid = str;
    }

    public void setValueFields(List<ValueField> list) {
        this.valueFields = list;
    }
}
