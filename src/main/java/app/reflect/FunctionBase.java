/*
 * Marker extending FunctionDescriptor without adding any members of its own.
 */
package app.reflect;

public interface FunctionBase extends FunctionDescriptor{
}
