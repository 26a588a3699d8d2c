/*
 * Getter descriptor that can also be called as a one-argument function.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface PropertyGetter extends FunctionBase, Function1 {

}
