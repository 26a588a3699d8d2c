package callback;

/**
 * The loader a TransferTabSection gives its MediaListAdapter; it carries no state of its own.
 */
public final class Callbacks {
}
