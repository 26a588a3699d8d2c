package entries;

/**
 * An entry compared by its key (MultiKeyComparator, key 4).
 */
public final class EntryHolder {
    public final Object key;

    public EntryHolder(Object key) {
        this.key = key;
    }
}
