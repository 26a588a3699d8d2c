package gallery;

/** Touches on an album's thumbnails inside an OverScrollableScrollView. */
public interface AlbumThumbTouchListener {
}
