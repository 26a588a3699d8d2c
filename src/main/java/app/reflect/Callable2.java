/*
 * Reflective view of a callable: it can be invoked with positional arguments or a map of
 * arguments, and it exposes its name, parameters, return type, type parameters, visibility and
 * modifier flags.
 */
package app.reflect;

import java.util.List;
import java.util.Map;

public interface Callable2 extends AnnotatedElement {
    public abstract Object call(Object... args);

    public abstract Object callBy(Map args);

    public abstract String getName();

    public abstract List getParameters();

    public abstract TypeReference getReturnType();

    public abstract List getTypeParameters();

    public abstract kotlin.reflect.KVisibility getVisibility();

    public abstract boolean isAbstract();

    public abstract boolean isFinal();

    public abstract boolean isOpen();

    public abstract boolean isSuspend();
}
