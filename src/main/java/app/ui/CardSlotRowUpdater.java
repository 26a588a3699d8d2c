/*
 * Fills in the card slot row of the shooting settings screen, as a Runnable that runs after the
 * current slot has been resolved. Each run shows the row and titles it for movie or still images.
 * It updates the status text only when the slot differs from the one cached in the activity, then
 * attaches the click listener again.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.setting.camera.CardSlot;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;
import app.settings.view.SettingClickListener;

public final class CardSlotRowUpdater implements Runnable {

    // Refresher whose activity owns the row.
    public final ShootingSettingRefresher owner;

    // Target settings row.
    public final SettingRow row;

    // True for the movie slot, false for the still image slot.
    public final boolean movie;

    // Resolved card slot value.
    public final CardSlot cardSlot;

    public CardSlotRowUpdater(ShootingSettingRefresher refresher, SettingRow row, boolean movieSlot, CardSlot currentCardSlot) {
        this.owner = refresher;
        this.row = row;
        this.movie = movieSlot;
        this.cardSlot = currentCardSlot;
    }

    @Override
    public final void run() {
        ShootingSettingActivity activity = this.owner.activity;
        SettingRow cardSlotRow = this.row;
        // The row is made visible on every run, even when the slot has not changed.
        cardSlotRow.setVisibility(View.VISIBLE);
        if (this.movie) {
            cardSlotRow.setTitle(activity.getString(R.string.title_card_slot_movie));
        } else {
            cardSlotRow.setTitle(activity.getString(R.string.title_card_slot_still_image));
        }
        CardSlot currentCardSlotValue = activity.cardSlot;
        CardSlot newCardSlotValue = this.cardSlot;
        // activity.cardSlot holds the last value shown, so when it already equals the new slot
        // both setStatus and the cache write are skipped; the new slot must be non-null because
        // equals is called on it.
        if (!newCardSlotValue.equals(currentCardSlotValue)) {
            cardSlotRow.setStatus(activity.getString(androidx.fragment.app.e.a(newCardSlotValue.getValue().toString())));
            activity.cardSlot = newCardSlotValue;
        }
        // A new listener, built with this updater, replaces the previous one on every run.
        cardSlotRow.setOnClickListener(new SettingClickListener(this, 5));
    }
}
