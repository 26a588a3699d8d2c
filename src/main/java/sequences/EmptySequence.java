/*
 * Singleton sequence with no elements.
 */
package sequences;

import collections.EmptyIterator;

import java.util.Iterator;

public final class EmptySequence implements Sequence, IndexedSequence {
    public static final EmptySequence INSTANCE = new EmptySequence();

    /**
     * Any index, negative or large, yields this same empty singleton, so nested lookups cannot run
     * out of range.
     */
    @Override
    public final Sequence sequenceAt(int index) {
        return INSTANCE;
    }

    @Override
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
