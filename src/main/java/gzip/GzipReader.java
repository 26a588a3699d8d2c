/*
 * Sets up inflation of raw deflate data: bytes written into buffer are read through a buffered
 * view by an InflaterSource, and close releases that source.
 */
package gzip;

import java.io.Closeable;
import java.util.zip.Inflater;

import stream.Buffer;
import stream.InflaterSource;
import stream.Okio;

public final class GzipReader implements Closeable {
    public final boolean nowrap;
    public final Buffer buffer;
    public final Inflater inflater;
    public final InflaterSource source;

    public GzipReader(boolean nowrap) {
        this.nowrap = nowrap;
        this.buffer = new Buffer();
        // Inflater(true) expects data with no zlib header or trailer.
        this.inflater = new Inflater(true);
        this.source = new InflaterSource(Okio.buffer(buffer), inflater);
    }

    @Override
    public final void close() {
        this.source.close();
    }
}
