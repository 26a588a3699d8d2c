/*
 * Gives a Sequence view of several source kinds, choosing the iterator by kind: 0 wraps a Marker
 * through WifiUtils, 1 returns an existing Iterator as is, 2 walks the characters of a
 * CharSequence, and any other kind uses an Iterable's own iterator.
 */
package sequences;

import java.util.Iterator;

import functions.Marker;
import text.CharSequenceIterator;
import app.wifisetup.WifiUtils;

public final class IterableAdapter implements Sequence {
    public final int kind;
    public final Object source;

    public IterableAdapter(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return WifiUtils.createIterator((Marker) this.source);
            case 1:
                // Kind 1 hands out the same iterator on every call, so this sequence can be walked
                // only once.
                return (Iterator) this.source;
            case 2:
                return new CharSequenceIterator((CharSequence) this.source);
            default:
                return ((Iterable) this.source).iterator();
        }
    }
}
