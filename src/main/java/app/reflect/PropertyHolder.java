/*
 * Property modifiers combined with a two-argument Kotlin function; adds no members.
 */
package app.reflect;

import kotlin.jvm.functions.Function2;

public interface PropertyHolder  extends PropertyModifiers, Function2 {

}
