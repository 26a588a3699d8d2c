/*
 * Sets up inflation of raw deflate data: bytes written into buffer are read through a buffered
 * view by an InflaterSource, and close releases that source.
 */
package gzip;

import java.io.Closeable;
import java.util.zip.Inflater;

import okio.Buffer;
import okio.InflaterSource;
import okio.Okio;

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
        this.source = new InflaterSource(Okio.buffer((okio.Source) buffer), inflater);
    }

    @Override
    public final void close() throws java.io.IOException {
        this.source.close();
    }
}
