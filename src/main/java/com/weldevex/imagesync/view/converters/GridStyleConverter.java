/*
 * Lists grid overlay styles as pairs of a stored value string and a name string resource. Both
 * static list methods iterate values() in declaration order, so the two lists line up index by
 * index and with the enum's ordinals: for example, index 1 is division_3x3 in one list and its
 * name ID in the other.
 */
package com.weldevex.imagesync.view.converters;

import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

/**
 * グリッドスタイル
 */
public enum GridStyleConverter {

    /**
     * NONE is declared first, so it sits at index 0 in both lists; reordering or inserting
     * constants shifts every later index in both lists.
     */
    NONE("none", R.string.grid_style_none),
    DIVISION_3X3("division_3x3", R.string.grid_style_division_3x3),
    DIVISION_4X4("division_4x4", R.string.grid_style_division_4x4),
    DIVISION_9X9("division_9x9", R.string.grid_style_division_9x9),
    SQUARE_DIVISION_S("square_division_s", R.string.grid_style_square_division_s),
    SQUARE_DIVISION_L("square_division_l", R.string.grid_style_square_division_l),
    GOLDEN_SPLIT("golden_split", R.string.grid_style_golden_split),
    SCALE("scale", R.string.grid_style_scale);

    private String value;
    private int nameStringResourceId;

    GridStyleConverter(String value, int nameStringResourceId) {
        this.value = value;
        this.nameStringResourceId = nameStringResourceId;
    }

    /**
     * enumに対応する値の文字列を返す
     *
     * @return 文字列
     */
    public String getValue() {
        return value;
    }

    /**
     * 定義されているGridStyleのenumに対応する値の文字列のリストを取得する
     *
     * @return GridStyleの値の文字列のリスト
     */
    public static List<String> getAvailableValueList() {
        // A new list is built on each call, so callers can change it without affecting the enum.
        List<String> gridStyleUriStringList = new ArrayList<>();

        for (GridStyleConverter gridStyle : GridStyleConverter.values()) {
            gridStyleUriStringList.add(gridStyle.value);
        }

        return gridStyleUriStringList;
    }

    /**
     * このenumの名前のリソース文字列IDを返す
     *
     * @return リソース文字列ID
     */
    public Integer getNameStringResourceId() {
        // Boxes the int field, so callers never get null here.
        return nameStringResourceId;
    }

    /**
     * 定義されているGridStyleのenumに対応するGridStyleの名前のリソース文字列IDのリストを返す
     *
     * @return GridStyleの名前のリソース文字列IDのリスト
     */
    public static List<Integer> getNameStringResourceIdList() {

        List<Integer> gridStyleNameStringResourceIdList = new ArrayList<>();

        for (GridStyleConverter gridStyle : GridStyleConverter.values()) {
            gridStyleNameStringResourceIdList.add(gridStyle.nameStringResourceId);
        }

        return gridStyleNameStringResourceIdList;
    }
}
