/*
 * Waits in the foreground for NFC tags, reads Wi-Fi settings from the tag's NDEF payload, writes
 * one fixed 16-byte block back to the tag, and then opens ConnectingWifiActivity with those
 * settings. onResume turns on foreground dispatch for TAG_DISCOVERED and onPause turns it off, so
 * tags reach onNewIntent only while this screen is visible. nfcHolder is built once in onCreate
 * and holds the NFC adapter and the select command used by the lifecycle methods and the IsoDep
 * write. moveFromShootingIcon comes from the launching intent and is passed on to every screen
 * opened from here.
 */
package com.weldevex.imagesync;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceManager;

import app.settings.view.SettingClickListener;

import java.io.IOException;
import java.util.ArrayList;

import app.ui.LocaleBaseActivity;
import ui.NdefMessageCompat;

import app.tasks.TaskScheduler;

import app.db.ImageRepository;

public class ConnectNfcActivity extends LocaleBaseActivity {
    public TaskScheduler sessionHelper;
    /**
     * Set in onCreate and then read without a null check by onPause, onResume and onNewIntent.
     */
    public ImageRepository nfcHolder = null;
    public boolean moveFromShootingIcon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_nfc);

        ImageRepository holder = new ImageRepository();
        // SELECT FILE command sent to IsoDep tags before the update command
        holder.selectCommand = new byte[]{0, -92, 2, 12, 2, 0, 0};
        holder.adapter = null;
        holder.adapter = NfcAdapter.getDefaultAdapter(this);
        this.nfcHolder = holder;
        this.moveFromShootingIcon = getIntent().getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
        // The scheduler gets the same flag; it is started in onResume and cancelled in onPause.
        this.sessionHelper = new TaskScheduler(this, this.moveFromShootingIcon);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_white_normal);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }
        findViewById(R.id.btn_select_ssid).setOnClickListener(new SettingClickListener(this, 2));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key code 4 is acted on; other keys return false without calling the superclass
        // method. Key 4 opens SelectConnectionModelActivity with the flag instead of finishing,
        // the same as the home button.
        if (keyCode != 4) return false;
        PreferenceManager.getDefaultSharedPreferences(this);
        boolean moveFromShootingIcon = this.moveFromShootingIcon;
        Intent intent = new Intent(this, SelectConnectionModelActivity.class);
        intent.putExtra("MOVE_FROM_SHOOTING_ICON", moveFromShootingIcon);
        startActivity(intent);
        return true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        String data = null;
        // Any action other than TAG_DISCOVERED leaves data null, so none of the parsing or writing
        // below runs.
        if (!TextUtils.isEmpty(action) && action.equals("android.nfc.action.TAG_DISCOVERED")) {
            NdefMessage[] messages = null;
            if (Build.VERSION.SDK_INT >= 33) {
                messages = (NdefMessage[]) NdefMessageCompat.getNdefMessages(intent);
            } else {
                Parcelable[] rawMsgs = intent.getParcelableArrayExtra("android.nfc.extra.NDEF_MESSAGES");
                if (rawMsgs != null) {
                    messages = new NdefMessage[rawMsgs.length];
                    for (int i = 0; i < rawMsgs.length; i++) {
                        messages[i] = (NdefMessage) rawMsgs[i];
                    }
                }
            }
            // Every record of every message is appended to data in order, with nothing between
            // payloads.
            if (messages != null) {
                int length = messages.length;
                for (int j = 0; j < length; j++) {
                    for (NdefRecord ndefRecord : messages[j].getRecords()) {
                        for (byte b : ndefRecord.getPayload()) {
                            // Masking with 255 turns the signed byte into 0..255 before %c formats
                            // it, so byte -61 becomes char 195 and not a negative code point.
                            data = data + String.format("%c", Integer.valueOf(b & 255));
                        }
                    }
                }
            }
        }
        // The text needs at least three tab-separated fields, each at least as long as its prefix,
        // or the tag is ignored. For fields A, B and C, the SSID is A minus its first 12
        // characters, the password is B minus 4, and the security is C minus 7.
        if (data != null) {
            String[] split = data.split("\t");
            if (split.length < 3 || split[0].length() < 12 || split[1].length() < 4 || split[2].length() < 7) {
                return;
            }
            String ssid = split[0].substring(12);
            String password = split[1].substring(4);
            String security = split[2].substring(7);
            // This is the only payload written back to the tag. It is exactly 16 bytes, so each
            // write path below sends one full block with no padding.
            byte[] bytes = {82, 73, 77, 87, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            ImageRepository holder = this.nfcHolder;
            holder.getClass();
            Tag tag = null;
            if (Build.VERSION.SDK_INT >= 33) {
                tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag.class);
            } else {
                tag = (Tag) intent.getParcelableExtra("android.nfc.extra.TAG");
            }
            // Each get returns null for a tag without that technology. NfcF is tried first, so a
            // tag that offers both is written only over NfcF, and a tag that offers neither is not
            // written.
            NfcF nfcF = NfcF.get(tag);
            IsoDep isoDep = IsoDep.get(tag);
            ArrayList arrayList = new ArrayList();
            arrayList.add(bytes);
            if (nfcF != null) {
                for (int i = 0; i < arrayList.size(); i++) {
                    byte[] block = (byte[]) arrayList.get(i);
                    byte[] serviceCode = {9, 0};
                    // The payload is rounded up to 16-byte blocks. Here blockCount = (16 + 15) /
                    // 16 = 1, headerLength = 1 * 3 + 14 = 17, dataLength = 16, and commandLength =
                    // 33, which goes into command[0].
                    byte blockCount = (byte) ((block.length + 15) / 16);
                    int headerLength = blockCount * 3 + 14;
                    int dataLength = blockCount * 16;
                    int commandLength = dataLength + headerLength;
                    byte[] idm = intent.getByteArrayExtra("android.nfc.extra.ID");
                    // FeliCa Write Without Encryption command
                    byte[] command = new byte[commandLength];
                    command[0] = (byte) commandLength;
                    command[1] = 8;
                    // The ID is copied from index 2; the fixed fields at indexes 10 to 13 assume
                    // the ID is 8 bytes long.
                    for (int j = 0; j < idm.length; j++) {
                        command[j + 2] = idm[j];
                    }
                    command[10] = 1;
                    command[11] = serviceCode[0];
                    command[12] = serviceCode[1];
                    command[13] = blockCount;
                    // Each block gets a three-byte list entry starting at index 14, with the block
                    // number as the middle byte. One block fills indexes 14 to 16, just before the
                    // data starts at 17.
                    for (int j = 0; j < blockCount; j++) {
                        int pos = j * 3;
                        command[pos + 14] = 0;
                        command[pos + 15] = (byte) j;
                        command[pos + 16] = 4;
                    }
                    for (int j = 0; j < dataLength; j++) {
                        if (j < block.length) {
                            command[headerLength + j] = block[j];
                        } else {
                            command[headerLength + j] = 0;
                        }
                    }
                    // close sits in finally, so the tag is released even when transceive fails.
                    // Any IOException, including one from connect, is dropped, so a failed write
                    // still leads on to the Wi-Fi screen.
                    try {
                        nfcF.connect();
                        try {
                            nfcF.transceive(command);
                        } finally {
                            nfcF.close();
                        }
                    } catch (IOException unused) {
                    }
                }
            } else if (isoDep != null) {
                for (int i = 0; i < arrayList.size(); i++) {
                    byte[] block = (byte[]) arrayList.get(i);
                    // This is the padded data length, 16 here, which gives a 21-byte command. It
                    // is also stored in command[4] as the length byte.
                    byte length3 = (byte) (((block.length + 15) / 16) * 16);
                    // UPDATE BINARY command
                    byte[] command = new byte[length3 + 5];
                    command[0] = 0;
                    command[1] = -42;
                    command[2] = 64;
                    command[3] = 0;
                    command[4] = length3;
                    for (int j = 0; j < length3; j++) {
                        if (j < block.length) {
                            command[j + 5] = block[j];
                        } else {
                            command[j + 5] = 0;
                        }
                    }
                    try {
                        isoDep.connect();
                        try {
                            // The select command from nfcHolder goes out before the update, over
                            // the same connection.
                            isoDep.transceive((byte[]) holder.selectCommand);
                            isoDep.transceive(command);
                        } finally {
                            isoDep.close();
                        }
                    } catch (IOException unused2) {
                    }
                }
            }
            // This runs whether or not a write was attempted or succeeded.
            Intent intent2 = new Intent(this, ConnectingWifiActivity.class);
            intent2.putExtra("WIFI_SSID", ssid);
            intent2.putExtra("WIFI_PASSWORD", password);
            intent2.putExtra("WIFI_SECURITY", security);
            intent2.putExtra("MOVE_FROM_SHOOTING_ICON", this.moveFromShootingIcon);
            intent2.putExtra("MOVE_FROM_NFC_CONNECTION", true);
            startActivity(intent2);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            PreferenceManager.getDefaultSharedPreferences(this);
            boolean moveFromShootingIcon = this.moveFromShootingIcon;
            Intent intent = new Intent(this, SelectConnectionModelActivity.class);
            intent.putExtra("MOVE_FROM_SHOOTING_ICON", moveFromShootingIcon);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        super.onPause();
        ((NfcAdapter) this.nfcHolder.adapter).disableForegroundDispatch(this);
        this.sessionHelper.cancelAll();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.sessionHelper.startTask(4);
        Intent intent = new Intent(this, getClass());
        // The pending intent targets this activity class and must be mutable so the system can add
        // the tag extras that onNewIntent reads.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
        // Only TAG_DISCOVERED is filtered and no tech lists are given, so any discovered tag is
        // delivered here while the activity is in the foreground.
        IntentFilter[] intentFilterArr = new IntentFilter[]{new IntentFilter("android.nfc.action.TAG_DISCOVERED")};
        ((NfcAdapter) this.nfcHolder.adapter).enableForegroundDispatch(this, pendingIntent, intentFilterArr, null);
    }
}
