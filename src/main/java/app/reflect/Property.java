package app.reflect;

import app.function.Extension;

/**
 * Read access to a property value and its delegate for a given receiver.
 */
public interface Property extends PropertyModifiers, Extension{
    public abstract Object get(Object receiver);

    public abstract Object getDelegate(Object receier);

    public abstract app.reflect.PropertyGetter getGetter();
}
