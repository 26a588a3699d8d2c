package com.velralio.camera.sdk.wireless.impl;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the JPEG frames of the camera's live view stream (multipart/x-mixed-replace). A frame is
 * cut from its start marker (FF D8) to its end marker (FF D9), whatever the part headers are.
 */
class MjpegInputStream extends FilterInputStream {

    MjpegInputStream(InputStream in) {
        super(new BufferedInputStream(in));
    }

    /**
     * Reads the next frame into buf.
     *
     * @return the frame size, or 0 at the end of the stream or when the frame does not fit in buf
     */
    int getMjpegFrame(byte[] buf) throws IOException {
        int prev = -1;
        int b;
        // skip the boundary and the part headers up to the start of the image
        while ((b = read()) != -1) {
            if (prev == 0xFF && b == 0xD8) {
                break;
            }
            prev = b;
        }
        if (b == -1 || buf.length < 2) {
            return 0;
        }
        buf[0] = (byte) 0xFF;
        buf[1] = (byte) 0xD8;
        int size = 2;
        prev = b;
        while ((b = read()) != -1) {
            if (size == buf.length) {
                return 0;
            }
            buf[size++] = (byte) b;
            if (prev == 0xFF && b == 0xD9) {
                return size;
            }
            prev = b;
        }
        return 0;
    }
}
