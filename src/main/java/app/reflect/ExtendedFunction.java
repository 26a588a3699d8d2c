package app.reflect;

import app.function.Marker;

/**
 * A named function that also carries the marker type.
 */
public interface ExtendedFunction extends NamedFunction, Marker {
}
