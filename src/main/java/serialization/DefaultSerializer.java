/*
 * Single shared serializer with default base state, created when the class loads.
 */
package serialization;

public final class DefaultSerializer
  extends SerializerBase
{
  public static final DefaultSerializer INSTANCE;
  
  static
  {
    DefaultSerializer localDefaultSerializer = new DefaultSerializer();
    INSTANCE = localDefaultSerializer;
  }
}
