/*
 * Function descriptor subtype that adds no members of its own.
 */
package app.reflect;

public interface NamedFunction extends FunctionDescriptor {
}
