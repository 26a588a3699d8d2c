/*
 * Marker interface that adds nothing to ValueProvider's single value-reading method.
 */
package callbacks;

public interface ValueAccessor
  extends ValueProvider
{
}
