/*
 * Checked exception that carries only a message string, used to report a failure while reading
 * image metadata.
 */
package com.weldevex.imagesync.util.exif;

public class ExifReadException extends Exception {

    /**
     * This exception will be thrown when image metadata was failed to read.
     * @param msg Message which is saved in this exception.
     */
    public ExifReadException(String msg) {
        super(msg);
    }

}
