/*
 * Load states of a thumbnail bitmap, stored on the thumbnail view.
 */
package gallery;

public enum ThumbStatus
{
  LOADED,
  LOADING,
  NOT_LOADED;
  
  private ThumbStatus() {}
}
