/*
 * Callable that adds the Kotlin const and lateinit property flags.
 */
package app.reflect;

public interface PropertyModifiers extends Callable2 {
    public abstract boolean isConst();

    public abstract boolean isLateinit();
}
