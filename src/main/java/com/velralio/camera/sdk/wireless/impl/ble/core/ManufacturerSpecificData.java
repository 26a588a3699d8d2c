/*
 * Advertising definition: company ID selecting manufacturer data, plus payload formats.
 */
package com.velralio.camera.sdk.wireless.impl.ble.core;

import java.util.List;

public class ManufacturerSpecificData {
    public Integer companyId;
    public List<Format> format;
}
