/*
 * Combines a Kotlin declaration container with annotation access; adds no members.
 */
package app.reflect;

public interface Declaration extends kotlin.reflect.KDeclarationContainer, AnnotatedElement {
}
