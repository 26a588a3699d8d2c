/*
 * Maps touch AF setting strings to a name string resource and an icon drawable resource, using the
 * two enum constants as the lookup table. Single lookups return null for an unknown string, and
 * list lookups skip it.
 */
package com.weldevex.imagesync.view.converters;

import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TouchAfのエンムー
 */
public enum TouchAfConverter {
    AF_PLUS("AF+", R.string.touch_af_af_plus, R.drawable.set_camer),
    /**
     * AF has 0 as its icon id, so getIconResourceId("AF") returns 0, not null. Callers must tell
     * this apart from the null returned for an unknown value.
     */
    AF("AF", R.string.touch_af_af, 0);

    private String mValue;
    private int mNameStringResourceId;
    private int mIconResourceId;

    /**
     * コンストラクタ
     *
     * @param value
     * @param nameStringResourceId
     * @param iconResourceId
     */
    TouchAfConverter(String value, int nameStringResourceId, int iconResourceId) {
        this.mValue = value;
        this.mNameStringResourceId = nameStringResourceId;
        this.mIconResourceId = iconResourceId;
    }

    /**
     * 名前のResourceIdを取得する
     *
     * @param value
     * @return
     */
    public static Integer getNameStringResourceId(String value) {
        // Null unless value equals "AF+" or "AF" exactly. The comparison is case-sensitive, and a
        // null value throws NullPointerException.
        Integer nameStringResourceId = null;
        for (TouchAfConverter touchAfConverter : TouchAfConverter.values()) {
            if (value.equals(touchAfConverter.mValue)) {
                nameStringResourceId = touchAfConverter.mNameStringResourceId;
            }
        }
        return nameStringResourceId;
    }

    /**
     * IconのResourceIdを取得する
     *
     * @param value
     * @return
     */
    public static Integer getIconResourceId(String value) {
        Integer iconResourceId = null;
        for (TouchAfConverter touchAfConverter : TouchAfConverter.values()) {
            if (value.equals(touchAfConverter.mValue)) {
                iconResourceId = touchAfConverter.mIconResourceId;
            }
        }
        return iconResourceId;
    }

    /**
     * 名前のResourceId一覧を取得する
     *
     * @param value
     * @return
     */
    public static List<Integer> getNameStringResourceIdList(List<String> value) {
        List<Integer> result = new ArrayList();
        // Each input string adds at most one entry, in input order. For example, ["AF", "X",
        // "AF+"] gives the AF and AF+ name resources: two entries.
        for (String str : value) {
            for (TouchAfConverter touchAfConverter : TouchAfConverter.values()) {
                if (str.equals(touchAfConverter.mValue)) {
                    result.add(touchAfConverter.mNameStringResourceId);
                }
            }
        }
        return result;
    }

    /**
     * IconのResourceId一覧を取得する
     *
     * @param value
     * @return
     */
    public static List<Integer> getIconResourceIdList(List<String> value) {
        // Keeps AF's 0 in the list, so an input containing "AF" yields a 0 entry at its position
        // among the matched strings.
        List<Integer> result = new ArrayList();
        for (String str : value) {
            for (TouchAfConverter touchAfConverter : TouchAfConverter.values()) {
                if (str.equals(touchAfConverter.mValue)) {
                    result.add(touchAfConverter.mIconResourceId);
                }
            }
        }
        return result;
    }
}
