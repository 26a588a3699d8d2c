/*
 * Callable that is also a Kotlin Function and adds the external, infix, inline and operator flags;
 * isSuspend is redeclared unchanged.
 */
package app.reflect;

import kotlin.Function;

public interface FunctionDescriptor extends Callable2, Function {
    public abstract boolean isExternal();

    public abstract boolean isInfix();

    public abstract boolean isInline();

    public abstract boolean isOperator();

    @Override
    public abstract boolean isSuspend();
}
