package gallery;

/** Told when an OverScrollableScrollView is scrolled to its bottom. */
public interface ScrollToBottomListener {
}
