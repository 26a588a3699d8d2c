/*
 * Payload field: type byte value, byte length, optional enum key-to-text mapping.
 */
package com.velralio.camera.sdk.wireless.impl.ble.core;

import java.util.List;

public class Type {
    String name;
    Integer value;
    Integer dataLength;
    List<Enums> enums;
}
