/*
 * Lazily yields the mapped items of a source transformation, skipping every item for which the
 * filter predicate returns true. hasNext and next share a one-item lookahead kept in nextItem and
 * nextState, so the predicate runs once per source item however often hasNext is called.
 */
package sequences;

import androidx.room.h_2;

import markers.MappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteringIterator implements Iterator, MappedMarker {
    public Object nextItem;
    public final Transformation sequence;
    public final Iterator iterator;
    // -1: not computed yet, 0: no more items, 1: nextItem holds the next item
    public int nextState;

    public FilteringIterator(Transformation transformation) {
        this.sequence = transformation;
        // The filtering transformation's source must itself be a Transformation; its mapping
        // function runs on each item before the predicate sees it.
        Transformation transformation2 = (Transformation) transformation.source;
        this.iterator = new MappingIterator(transformation2);
        this.nextState = -1;
    }

    public final void computeNext() {
        while (true) {
            Iterator iterator = this.iterator;
            if (!iterator.hasNext()) {
                this.nextState = 0;
                return;
            }
            Object next = iterator.next();
            // Keeps an item only when the predicate returns false, e.g. mapped items 1, 2, 3 with
            // an is-even predicate yield 1 and then 3.
            if (!((Boolean) ((h_2) this.sequence.function).invoke(next)).booleanValue()) {
                this.nextItem = next;
                this.nextState = 1;
                return;
            }
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.nextState == -1) {
            computeNext();
        }
        return this.nextState == 1;
    }

    @Override
    public final Object next() {
        if (this.nextState == -1) {
            computeNext();
        }
        if (this.nextState == 0) {
            throw new NoSuchElementException();
        }
        Object obj = this.nextItem;
        // Clearing the slot and resetting to -1 makes the next hasNext or next call fetch the
        // following item.
        this.nextItem = null;
        this.nextState = -1;
        return obj;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
