/*
 * Single shared Unit value, created once when the class loads.
 */
package serialization;

public final class Unit
{
  public static final Unit INSTANCE;
  
  static
  {
    Unit localUnit = new Unit();
    INSTANCE = localUnit;
  }
}
