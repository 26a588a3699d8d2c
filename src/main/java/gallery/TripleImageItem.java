/*
 * One three-image option: left, center and right drawables, and whether it is checked.
 */
package gallery;

public final class TripleImageItem
{
  public int leftRes;
  public int centerRes;
  public int rightRes;
  public boolean checked;
}
