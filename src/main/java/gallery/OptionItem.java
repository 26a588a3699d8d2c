/*
 * Data for one focus option row: label and icon resources, and whether it is checked.
 */
package gallery;

public final class OptionItem
{
  public int textRes;
  public int iconRes;
  public boolean checked;
}
