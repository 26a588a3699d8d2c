/*
 * Property usable as a one-argument function: reads its value or delegate for a receiver and
 * exposes its getter.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface Property extends PropertyModifiers, Function1 {
    public abstract Object get(Object receiver);

    public abstract Object getDelegate(Object receier);

    public abstract app.reflect.PropertyGetter getGetter();
}
