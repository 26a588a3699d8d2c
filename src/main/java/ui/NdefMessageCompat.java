package ui;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;

/**
 * Reads the NDEF messages of a discovered tag from its intent on API 33 and later.
 */
public final class NdefMessageCompat {

    private NdefMessageCompat() {
    }

    /**
     * Returns the messages of EXTRA_NDEF_MESSAGES, or null when the tag carried none.
     */
    public static NdefMessage[] getNdefMessages(Intent intent) {
        return intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, NdefMessage.class);
    }
}
