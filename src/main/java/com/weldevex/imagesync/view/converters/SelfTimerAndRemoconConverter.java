/*
 * Finds self-timer and remote-control drive modes embedded inside a capture method string by
 * substring search, then maps them to display strings or strips them out. Each constant holds
 * spellings of its token that differ only in the case of the trailing S. Because RemoteControl is
 * a substring of RemoteControl3S, a value containing RemoteControl3S matches both constants, and
 * the result comes from REMOTECONTROL_3S because it is scanned later.
 */
package com.weldevex.imagesync.view.converters;

import com.weldevex.imagesync.R;

import java.util.Arrays;
import java.util.List;

public enum SelfTimerAndRemoconConverter {

    // セルフタイマー：しない設定
    SELFTIMER_OFF(Arrays.asList(""), R.string.capturemethod_selftimer_off),

    // セルフタイマー
    SELFTIMER_12S(Arrays.asList("SelfTimer12S", "SelfTimer12s"), R.string.capturemethod_selftimer_12s),
    SELFTIMER_10S(Arrays.asList("SelfTimer10S", "SelfTimer10s"), R.string.capturemethod_selftimer_10s),
    SELFTIMER_2S(Arrays.asList("SelfTimer2S", "SelfTimer2s"), R.string.capturemethod_selftimer_02s),

    // リモコン
    REMOTECONTROL(Arrays.asList("RemoteControl", "RemoteControl"), R.string.capturemethod_remotecontrol),
    REMOTECONTROL_3S(Arrays.asList("RemoteControl3S", "RemoteControl3s"), R.string.capturemethod_remotecontrol_3s);

    private List<String> mValueList;
    private int mNameStringResourceId;

    SelfTimerAndRemoconConverter(List<String> valueList, int nameStringResourceId) {
        this.mValueList = valueList;
        this.mNameStringResourceId = nameStringResourceId;
    }

    public int getNameStringResourceId() {
        return mNameStringResourceId;
    }

    /**
     * Every string contains the empty string, so SELFTIMER_OFF matches any input, and its ID is
     * returned unless a later constant's token also appears; the result is therefore never null
     * for a non-null value.
     */
    public static Integer getNameStringResourceId(String value) {
        Integer nameStringResourceId = null;
        for (SelfTimerAndRemoconConverter iso : SelfTimerAndRemoconConverter.values()) {
            for (String valueItem : iso.mValueList) {
                if (value.contains(valueItem)) {
                    nameStringResourceId = iso.mNameStringResourceId;
                }
            }
        }
        return nameStringResourceId;
    }

    /**
     * 文字列中にセルフタイマーとリモコンのどれかが含まれているかを判定する
     *
     * @param value セルフタイマーとリモコンが含まれているかを判定する対象の文字列
     * @return セルフタイマーとリモコンのどれかが含まれている場合：true、含まれていない場合、false
     */
    public static boolean containsSelfTimerAndRemocon(String value) {
        // SELFTIMER_OFF is left out here because its empty token would make every input return
        // true.
        for (SelfTimerAndRemoconConverter selfTimerAndRemoconConverter : Arrays.asList(SELFTIMER_12S, SELFTIMER_10S, SELFTIMER_2S, REMOTECONTROL, REMOTECONTROL_3S)) {
            for (String valueItem : selfTimerAndRemoconConverter.mValueList) {
                if (value.contains(valueItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * セルフタイマーとリモコンの文字列を除去する
     *
     * @param value セルフタイマーとリモコンを除去する対象の文字列
     * @return セルフタイマーとリモコンの文字列を除去した結果の文字列を返す。含まれていない場合はnull
     */
    public static String removeSelfTimerAndRemoconName(String value) {
        String modeString = null;
        // Each replace starts again from the original value and the last match wins. For
        // "SingleRemoteControl3S", the REMOTECONTROL pass yields "Single3S", and the later
        // REMOTECONTROL_3S pass overwrites it with "Single".
        for (SelfTimerAndRemoconConverter selfTimerAndRemoconConverter : Arrays.asList(SELFTIMER_12S, SELFTIMER_10S, SELFTIMER_2S, REMOTECONTROL, REMOTECONTROL_3S)) {
            for (String valueItem : selfTimerAndRemoconConverter.mValueList) {
                if (value.contains(valueItem)) {
                    modeString = value.replace(valueItem, "");
                }
            }
        }
        return modeString;
    }

}
