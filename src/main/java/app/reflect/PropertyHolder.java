package app.reflect;

import app.function.Marker;

/**
 * Property modifiers combined with the marker type.
 */
public interface PropertyHolder  extends PropertyModifiers, Marker {

}
