/*
 * Checked exception created with neither message nor cause, so callers learn only that the read
 * failed.
 */
package com.weldevex.imagesync.util.exif;

public class Mpeg4ReadException extends Exception {

    /**
     * This exception will be thrown when image metadata was failed to read.
     */
    public Mpeg4ReadException() {
        super();
    }

}
