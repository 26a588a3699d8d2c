/*
 * Holds a camera's model and serial number as public final fields; Jackson ignores unknown JSON
 * properties when mapping onto it.
 */
package com.weldevex.imagesync.util.CameraManagement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CameraRegistrationInfo {
    public final String model;
    public final String serialNumber;

    public CameraRegistrationInfo(String model, String serialNumber){
        this.model = model;
        this.serialNumber = serialNumber;
    }
}
