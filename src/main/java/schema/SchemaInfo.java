package schema;

/**
 * Version of the app database schema (SvAppDatabase).
 */
public final class SchemaInfo {
    public static final int version = 9;

    private SchemaInfo() {
    }
}
