/*
 * Contract for reading a value from a record under the given property modifiers.
 */
package callbacks;

import app.reflect.PropertyModifiers;

public interface ValueProvider {
  Object getValue(Object record, PropertyModifiers param);
}
