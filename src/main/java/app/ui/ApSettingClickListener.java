/*
 * Handles the save click of WifiSettingFragment. When the fragment reports no edits, it only
 * closes the overlay. Otherwise it reads the SSID, password and confirmation fields and checks
 * them in a fixed order. It then either shows one confirmation dialog for the first failed check
 * or starts a WifiSettingsTask that writes the new access point settings to the camera.
 */
package app.ui;

import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velralio.camera.sdk.wireless.api.setting.camera.Key;
import com.velralio.camera.sdk.wireless.api.setting.camera.SSID;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.R;

public final class ApSettingClickListener implements View.OnClickListener {
    public final WifiSettingFragment fragment;

    public ApSettingClickListener(WifiSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final WifiSettingFragment fragment = this.fragment;
        // The fragment keeps the changed flag. With no edits there is nothing to send, so the
        // overlay is removed and no validation or camera call happens.
        if (!fragment.changed) {
            ((MainActivity) fragment.getActivity()).removeOverlayFragment();
            return;
        }

        String ssid = ((SpannableStringBuilder) fragment.ssidInput.getText()).toString();
        String password = ((SpannableStringBuilder) fragment.passwordInput.getText()).toString();
        String password2 = ((SpannableStringBuilder) fragment.checkPasswordInput.getText()).toString();
        // The SSID must be 1 to 32 characters and the password 8 to 63 characters,
        // matching the limits shown in the messages.
        if (ssid.length() == 0 || ssid.length() > 32) {
            // Only the first failing check is reported. An empty SSID shows this dialog even if
            // the passwords are also wrong. A valid SSID with the 7-character password "abcdefg"
            // stops at the next dialog without the confirmation being compared.
            new AlertDialog.Builder(fragment.getActivity()).setTitle(fragment.getString(R.string.text_confirmation)).setMessage(fragment.getString(R.string.msg_ssid_can_be_1_to_32_characters)).setPositiveButton("OK", null).show();
        } else if (password.length() < 8 || password.length() > 63) {
            new AlertDialog.Builder(fragment.getActivity()).setTitle(fragment.getString(R.string.text_confirmation)).setMessage(fragment.getString(R.string.msg_password_can_be_8_to_63_characters)).setPositiveButton("OK", null).show();
        } else if (!password.equals(password2)) {
            // This is reached only when both length checks pass, so a mismatch message always
            // refers to a well-sized password.
            new AlertDialog.Builder(fragment.getActivity()).setTitle(fragment.getString(R.string.text_confirmation)).setMessage(fragment.getString(R.string.msg_password_not_correct)).setPositiveButton("OK", null).show();
        } else {
            final SSID _ssid = new SSID(ssid);
            final Key _password = new Key(password);
            // The task receives this listener and the fragment's static channel value along with
            // the wrapped SSID and key, and it is started with no arguments.
            new WifiSettingsTask(this, _ssid, _password, WifiSettingFragment.channel).execute(new Void[0]);
        }
    }
}
