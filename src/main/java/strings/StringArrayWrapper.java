package strings;

/**
 * Array of strings handed out by RecordList.toStringArray.
 */
public final class StringArrayWrapper {
    public final String[] values;

    public StringArrayWrapper(String[] values) {
        this.values = values;
    }
}
