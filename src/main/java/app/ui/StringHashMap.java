/*
 * Adds no members, so it behaves as a raw HashMap under its own type name.
 */
package app.ui;

import java.util.HashMap;

@SuppressWarnings("serial")
public final class StringHashMap extends HashMap {
}
