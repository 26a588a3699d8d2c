package app.ui;

import android.content.Intent;

/**
 * Reads the camera images tab handed to ImageViewActivity (extra "SELETED_TAB") with the typed
 * getter of API 33 and later.
 */
public final class TabIntentReader {
    private TabIntentReader() {
    }

    public static Object read(Intent intent) {
        return intent.getSerializableExtra("SELETED_TAB", TransferTab.class);
    }
}
