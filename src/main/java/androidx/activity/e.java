package androidx.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

/**
 * Static helpers the app calls through this short name.
 */
public final class e {

    private e() {
    }

    /**
     * The discovered tag of an NFC intent (API 33 and later), or null.
     */
    public static Object i(Intent intent) {
        return intent.getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag.class);
    }
}
