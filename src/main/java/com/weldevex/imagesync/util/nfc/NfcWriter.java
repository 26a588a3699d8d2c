/*
 * Builds raw NFC write frames for the tag found in an NFC intent and sends each one in a single
 * connect, transceive and close cycle. execWriteTunnel pulls the Tag from the intent, tries the
 * NFC-F technology first and falls back to IsoDep, then routes the message to ReadWriteNfcF or
 * ReadWriteNfcB with write and tunnel modes set. Both builders round the payload up to whole
 * 16-byte blocks padded with zeros. They return 0 when the exchange completes or -1 on
 * IOException, and the card's reply is never examined. The adapter fetched in the constructor is
 * used only for foreground dispatch through enable and disable.
 */
package com.weldevex.imagesync.util.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcF;

import java.io.IOException;
import java.util.ArrayList;

public class NfcWriter {

    // アクセスモード定義
    private final int R_MODE = 0; // 読み取り
    /**
     * W_MODE and TN_MODE share the value 1 but are tested against different parameters: mode
     * selects read or write, while accessMode selects the tunnel access byte.
     */
    private final int W_MODE = 1; // 書き込み
    private final int TN_MODE = 1; // トンネルモード

    /**
     * A fixed command sent over IsoDep before every frame built in ReadWriteNfcB, on the same
     * connection.
     */
    private final byte[] efFile = new byte[]{0x00, (byte)0xa4, 0x02, 0x0c, 0x02, 0x00, 0x00};

    private NfcAdapter nfcAdapter = null;

    public NfcWriter(Context context) {
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);
    }

    /**
     * Delegates to Android foreground dispatch so NFC intents go to this activity first; the
     * platform requires this on the main thread while the activity is resumed, paired with disable
     * before it pauses.
     */
    public void enable(Activity activity, PendingIntent pendingIntent, IntentFilter[] filters, String[][] techLists) {
        nfcAdapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);

    }

    public void disable(Activity activity) {
        nfcAdapter.disableForegroundDispatch(activity);
    }

    /**
     * カードに対して書き込む
     */
    public void execWriteTunnel(Intent intent, byte[] message) {

        // タグデータ取出
        Tag detectedTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        // NfcF対応か判別
        NfcF nfcF = NfcF.get(detectedTag);
        // IsoDep対応か判別
        IsoDep isoDep = IsoDep.get(detectedTag);

        // 追加メッセージ
        ArrayList<byte[]> addMessage = new ArrayList<byte[]>();
        // Each list entry is sent as a separate frame, so adding entries here sends more writes,
        // and every write starts at block 0.
        addMessage.add(message);

        // 追加分の情報もすべて列挙
        if (nfcF != null) {
            // In write mode ReadWriteNfcF replaces the 0x06 command argument with the block count,
            // and the return code of each write is ignored.
            for (int i = 0; i < addMessage.size(); i++) {
                // Command:Write without Encryption
                ReadWriteNfcF(intent, nfcF, W_MODE, TN_MODE, (byte) 0x06, (byte) 0, addMessage.get(i));
            }
        }
        else if (isoDep != null) {
            for (int i = 0; i < addMessage.size(); i++) {
                // ReadWriteNfcB likewise replaces 0x60 with its write instruction; block 0 in
                // tunnel mode gives address bytes 0x40 and 0x00. If the tag supports neither
                // technology, nothing is sent.
                ReadWriteNfcB(isoDep, W_MODE, TN_MODE, (byte) 0x60, (short) 0, addMessage.get(i));
            }
        }
    }

    /**
     * NFC-Fタグに読み書き
     */
    public int ReadWriteNfcF(Intent intent, NfcF nfcF, int mode, int accessMode, byte command, byte blockNumber, byte[] message) {
        // Frame layout: byte 0 is the total length, byte 1 the order code, bytes 2-9 the tag ID,
        // byte 10 the service count, bytes 11-12 the service code and byte 13 the block count.
        // Three bytes per block follow, then, in write mode, 16 data bytes per block.
        int frameLength;
        byte order = 0;
        byte numberOfBlocks = 0;
        byte accessModenByte = 0;

        byte[] serviceCode = new byte[]{(byte) 0x09, (byte) 0x00};

        // RDモードなら書き込みデータなし
        // WRモードなら長さは16の倍数
        if (mode == R_MODE) {
            // In read mode the command argument is used as the block count.
            order = 0x06;
            // 14+3n byte
            frameLength = 14 + 3 * command;
        } else {
            order = 0x08;
            // Example: a 20-byte message gives (20+15)/16 = 2 blocks and a frame of 14 + 6 + 32 =
            // 52 bytes; an empty message gives 0 blocks and a 14-byte frame.
            command = (byte) ((message.length + 15) / 16); // 16の倍数ブロック分。切り上げ
            // 14+3n+16n byte
            frameLength = 14 + (3 * command) + (16 * command);
        }

        // トンネルモードならアクセスモード値は4
        if (accessMode == TN_MODE) {
            accessModenByte = 4;
        }

        // idmの取得
        byte[] idm = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);

        // メッセージを追加
        byte[] resultByte = new byte[frameLength];

        // Stored as a byte, so the length is exact only up to 255, which write mode reaches at 12
        // blocks (14 + 19*12 = 242); 13 blocks would need 261.
        resultByte[0] = (byte) frameLength;

        resultByte[1] = order;

        // The ID from the intent is copied from index 2 onward; the fixed offsets that follow
        // assume it is 8 bytes long.
        for (int i = 0; i < idm.length; i++) {
            resultByte[2 + i] = idm[i];
        }

        numberOfBlocks = command; // 書き込みコマンドの場合のパラメータ

        // Service数 1個
        resultByte[10] = 0x01;
        // サービスコード リトルエンディアン
        resultByte[11] = serviceCode[0];
        resultByte[12] = serviceCode[1];

        // 格納ブロック数 (wの時は16*nでbyte数) 切り上げ
        resultByte[13] = numberOfBlocks;

        // ブロックリストを入れていく
        for (int i = 0; i < command; i++) {
            // アクセスモード
            byte lowerCode = accessModenByte;
            // ブロック番号
            byte lowerBlockNumber = (byte) (blockNumber + i);
            // Each block element is a zero byte, then the block number (blockNumber + i, wrapping
            // past 255), then the access byte, which is 4 in tunnel mode and 0 otherwise.
            byte higherBlockNumber = (byte) 0x00; // ステータスフラグの情報は０に固定
            resultByte[14 + (3 * i)] = higherBlockNumber;
            resultByte[14 + (3 * i) + 1] = lowerBlockNumber;
            resultByte[14 + (3 * i) + 2] = lowerCode;
        }

        // データ書き込み
        if (mode == W_MODE) {
            // The data area is the message followed by zero padding up to the block boundary,
            // placed right after the block list at offset 14 + 3*command.
            byte[] writeData = new byte[16 * command];
            for (int i = 0; i < writeData.length; i++) {
                if (i < message.length) {
                    writeData[i] = message[i];
                } else {
                    writeData[i] = (byte)0x00;
                }
                resultByte[14 + (3 * command) + i] = writeData[i];
            }
        }

        // Only an IOException from connect, transceive or close changes the result to -1, and
        // close runs even when transceive fails.
        try {
            // 通信路確立
            nfcF.connect();

            try {
                // コマンド送信
                nfcF.transceive(resultByte);
            } finally {
                // close
                nfcF.close();
            }
        } catch (IOException e) {
            return -1;
        }

        return 0;
    }

    /**
     * NFC-Bタグに読み書き
     */
    public int ReadWriteNfcB(IsoDep isoDep, int mode, int accessMode, byte command, short blockNumber, byte[] message) {
        // The APDU is a five-byte header (a zero class byte, the instruction, two address bytes,
        // the length) followed, in write mode, by the data.
        int frameLength;
        byte dataLength = 0;

        // ブロック番号の上位バイト
        byte accessModenByte = (byte) ((blockNumber & 0xF00) >>> 8);
        // Bits 8-11 of blockNumber go to the first address byte and bits 0-7 to the second; bits
        // above 11 are dropped.
        byte lowerBlockNumber = (byte) (blockNumber & 0x00FF);

        // RDモードなら長さはcommandパラメータ
        // WRモードなら長さは16の倍数
        if (mode == R_MODE) {
            // In read mode the command argument is reused as the expected length, and no data
            // follows the header.
            dataLength = command;
            command = (byte) 0xB0;
            frameLength = 5;
        } else {
            command = (byte) 0xD6;
            // Example: a 20-byte message rounds to 32 and gives a 37-byte APDU; lengths 241 to 255
            // round to 256, which the byte cast stores as 0, giving a 5-byte APDU with no data.
            dataLength = (byte) (((message.length + 15) / 16) * 16); // 切り上げ
            frameLength = 5 + (dataLength & 0xFF);
        }

        if (accessMode == TN_MODE) {
            // Tunnel mode sets bit 0x40 on top of the high block-number bits; for example block
            // 0x123 gives 0x41.
            accessModenByte = accessModenByte |= 0x40;
        }

        // メッセージを追加
        byte[] apduMessage = new byte[frameLength];

        apduMessage[0] = (byte) 0x00;
        apduMessage[1] = command;
        apduMessage[2] = accessModenByte;
        apduMessage[3] = lowerBlockNumber;
        apduMessage[4] = dataLength;

        // データ書き込み
        if (mode == W_MODE) {
            for (int i = 0; i < (dataLength & 0xFF); i++) {
                if (i < message.length) {
                    apduMessage[5 + i] = message[i];
                } else {
                    apduMessage[5 + i] = (byte)0x00;
                }
            }
        }

        // Both transceive calls share one connection and neither reply is examined; any
        // IOException returns -1 after close has run.
        try {
            // 通信路確立
            isoDep.connect();
            try {
                // EFファイル選択
                isoDep.transceive(efFile);
                // コマンド送信
                isoDep.transceive(apduMessage);
            }
            finally {
                // close
                isoDep.close();
            }
        } catch (IOException e) {
            return -1;
        }

        return 0;
    }

}
