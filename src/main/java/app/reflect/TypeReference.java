/*
 * Type reference that exposes only annotations; adds no members of its own.
 */
package app.reflect;

public interface TypeReference extends AnnotatedElement {
}
