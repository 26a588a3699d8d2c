/*
 * A sequence that can also return a sub-sequence for a given index.
 */
package sequences;

public interface IndexedSequence extends Sequence {
    Sequence sequenceAt(int index);
}
