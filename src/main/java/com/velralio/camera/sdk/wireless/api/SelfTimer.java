/*
 * Defines a device self-timer whose getCountDownState reports one of the State constants, each
 * tied to a lowercase text form used to convert between the enum and its string.
 */
package com.velralio.camera.sdk.wireless.api;

/**
 * Represents self-timer of the device.
 */
public interface SelfTimer {

    /**
     * Self-timer state.
     */
    public enum State
    {
        IDLE("idle"), BUSY2S("busy2s"), BUSY10S("busy10s"), BUSY12S("busy12s"), TIME("time");
     
        private final String value;
     
        private State(String v) {
            value = v;
        }
     
        public String getValue() {
            return value;
        }
     
        /**
         * Scans all constants ignoring case, so "BUSY10S" and "busy10s" both give BUSY10S; unknown
         * text or null gives null.
         */
        public static State getTypeByValue(String value) {
            for (State v : State.values()) {
                if (v.getValue().equalsIgnoreCase(value)) {
                    return v;
                }
            }
            return null;
        }
    };

    /**
     * Retrieves the current state of self-timer.
     *
     * @return Self-timer state.
     */
	State getCountDownState();
}
