/*
 * Starts ConnectingWifiActivity with the details of a chosen access point. Type 0 runs from
 * InputWifiPasswordActivity and sends the password typed into its field with the security value
 * given to the constructor. Any other type runs from SelectWifiApActivity, sending the
 * constructor's third string as the password and the last stored AP security. Both paths pass the
 * SSID, BSSID and the flag saying whether the screen was reached from the shooting icon.
 */
package app.ui;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.weldevex.imagesync.ConnectingWifiActivity;
import com.weldevex.imagesync.InputWifiPasswordActivity;
import com.weldevex.imagesync.SelectWifiApActivity;
import app.data.PreferenceKey;

public final class WifiConnectClickListener implements View.OnClickListener {

    public final String bssid;
    public final String security;
    public final int type;
    /**
     * The owner must be the activity that matches the type, because onClick casts it without
     * checking.
     */
    public final LocaleBaseActivity owner;
    public final String ssid;

    @Override
    public final void onClick(View view) {
        Intent intent;
        String lastSecurity;
        switch (this.type) {
            case 0:
                InputWifiPasswordActivity passwordActivity = (InputWifiPasswordActivity) this.owner;
                // The field's text is cast to SpannableStringBuilder before being turned into a
                // plain password string.
                SpannableStringBuilder passwordText = (SpannableStringBuilder) passwordActivity.passwordField.getText();
                String password = passwordText.toString();
                intent = new Intent(passwordActivity.activity, ConnectingWifiActivity.class);
                String ssid = this.ssid;
                intent.putExtra("WIFI_SSID", ssid);
                intent.putExtra("WIFI_PASSWORD", password);
                String security = this.security;
                intent.putExtra("WIFI_SECURITY", security);
                String bssid = this.bssid;
                intent.putExtra("WIFI_BSSID", bssid);
                boolean fromShootingIcon = passwordActivity.moveFromShootingIcon;
                intent.putExtra("MOVE_FROM_SHOOTING_ICON", fromShootingIcon);
                passwordActivity.startActivity(intent);
                break;
            default:
                SelectWifiApActivity selectActivity = (SelectWifiApActivity) this.owner;
                // Security here comes from the stored preference, not from the constructor.
                lastSecurity = selectActivity.wifiHelper.getString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_SECURITY);
                intent = new Intent(selectActivity.self, ConnectingWifiActivity.class);
                String apSsid = this.ssid;
                intent.putExtra("WIFI_SSID", apSsid);
                // In this mode the third constructor value carries the password
                String apPassword = this.security;
                intent.putExtra("WIFI_PASSWORD", apPassword);
                intent.putExtra("WIFI_SECURITY", lastSecurity);
                String apBssid = this.bssid;
                intent.putExtra("WIFI_BSSID", apBssid);
                boolean fromShooting = selectActivity.fromShootingIcon;
                intent.putExtra("MOVE_FROM_SHOOTING_ICON", fromShooting);
                selectActivity.startActivity(intent);
        }
    }

    /**
     * Argument order is owner, ssid, then the security-or-password string, bssid and type.
     */
    public WifiConnectClickListener(LocaleBaseActivity owner, String ssid, String security, String bssid, int type) {
        this.type = type;
        this.owner = owner;
        this.ssid = ssid;
        this.security = security;
        this.bssid = bssid;
    }
}
