/*
 * Named function that is also a two-argument Kotlin function; adds no members.
 */
package app.reflect;

import kotlin.jvm.functions.Function2;

public interface ExtendedFunction extends NamedFunction, Function2 {
}
