/*
 * Payload layout chosen when the first manufacturer data byte equals value.
 */
package com.velralio.camera.sdk.wireless.impl.ble.core;

import java.util.List;

public class Format {
    String format;
    Integer value;
    List<Type> type;
}
