/*
 * Base serializer state: a counter starting at zero and a ValueBuffer owned by each instance.
 */
package serialization;

import buffer.ValueBuffer;

public abstract class SerializerBase
{
  public int count = 0;
  public final ValueBuffer writer = new ValueBuffer();
}
