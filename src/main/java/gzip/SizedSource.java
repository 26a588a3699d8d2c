/*
 * Immutable pairing of a buffered source with a byte count; the constructor takes the count first.
 */
package gzip;

import okio.BufferedSource;

public final class SizedSource {
    public final BufferedSource source;
    public final long byteCount;

    public SizedSource(long byteCount, BufferedSource source) {
        this.source = source;
        this.byteCount = byteCount;
    }
}
