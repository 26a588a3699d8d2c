/*
 * Five positions along a seek bar, ordered from left to right.
 */
package com.weldevex.imagesync.view.shooting.parts;

/**
 *
 * <pre>
 * シークバーのポジション
 * </pre>
 */
public enum SeekBarPosition {
    LEFT,
    CENTER_LEFT,
    CENTER,
    CENTER_RIGHT,
    RIGHT,
    ;
}
