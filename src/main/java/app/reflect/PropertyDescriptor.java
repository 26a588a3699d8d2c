/*
 * Property that also exposes its setter, typed as a two-argument function.
 */
package app.reflect;

public interface PropertyDescriptor extends Property, PropertyModifiers {
    public abstract ExtendedFunction getSetter();
}
