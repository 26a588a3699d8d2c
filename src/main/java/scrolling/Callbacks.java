package scrolling;

import gallery.ScrollToBottomListener;

/** The ScrollToBottomListener an OverScrollableScrollView has until one is set: it does nothing. */
public final class Callbacks implements ScrollToBottomListener {
}
