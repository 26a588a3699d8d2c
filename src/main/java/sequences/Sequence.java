/*
 * Minimal lazily iterable contract: anything that can hand out an Iterator.
 */
package sequences;

import java.util.Iterator;

public interface Sequence {
    Iterator iterator();
}
