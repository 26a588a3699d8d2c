/*
 * Callback reporting, as one boolean, whether a transfer finished successfully.
 */
package com.weldevex.imagesync.eventlistener;

public interface TransferCompleteListener {
    void transferComplete(boolean isSuccessful);
}
