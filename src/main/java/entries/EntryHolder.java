package entries;

/**
 * An entry compared by its key (MultiKeyComparator, key 4).
 */
public final class EntryHolder {
    public final Comparable key;

    public EntryHolder(Comparable key) {
        this.key = key;
    }
}
