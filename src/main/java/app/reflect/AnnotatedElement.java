/*
 * Contract for elements that expose their annotations as an untyped list.
 */
package app.reflect;

import java.util.List;

public interface AnnotatedElement {
    public abstract List getAnnotations();
}
