/*
 * Lazily applies a transformation's function to each item of its source sequence, one call per
 * next. It keeps no lookahead, so hasNext simply asks the source iterator.
 */
package sequences;

import java.util.Iterator;

import functions.Extension;
import markers.MappedMarker;

public final class MappingIterator implements Iterator, MappedMarker {
    public final Transformation sequence;
    public final Iterator iterator;

    public MappingIterator(Transformation transformation) {
        this.sequence = transformation;
        this.iterator = ((Sequence) transformation.source).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        // The source iterator's next runs before the function, so an exhausted source throws there
        // and the function is never called.
        return ((Extension) this.sequence.function).invoke(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
