/*
 * Image stream callback used only to learn an image's total size. On the first progress report
 * with a nonzero size, it publishes that size to the owner's pendingSize, releases the latch and
 * cancels the stream. An error also releases the latch and closes the buffer, so a thread waiting
 * on the latch is freed in both cases.
 */
package app.ui;

import com.velralio.camera.sdk.wireless.api.ImageDataStream;

import app.util.PerformanceLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public final class ImageDataCollector extends ImageDataStream {
    public final ImageTransfer owner;

    public final CountDownLatch latch;

    public final ByteArrayOutputStream buffer;

    public ImageDataCollector(ImageTransfer owner,
                              ByteArrayOutputStream output,
                              CountDownLatch latch,
                              ByteArrayOutputStream buffer) {
        super(output);
        this.owner = owner;
        this.latch = latch;
        this.buffer = buffer;
    }

    @Override
    public void error() {
        super.error();
        latch.countDown();

        try {
            buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void progress() {
        super.progress();

        try {
            long totalSize = getTotalSize();
            owner.pendingSize.set(totalSize);
            // The size is stored even when it is zero, but only a nonzero value ends the wait. For
            // example, 0 keeps the stream running, while 4096 releases the latch and cancels.
            if (owner.pendingSize.get() != 0L) {
                latch.countDown();
                cancel();
            }
        } catch (Throwable t) {
            t.getMessage();
            int level = PerformanceLog.ZERO;
            StackTraceElement[] stackTrace = t.getStackTrace();
            for (StackTraceElement element : stackTrace) {
                element.toString();
                int elementLevel = PerformanceLog.ZERO;
            }
        }
    }
}
