/*
 * Lists grid overlay colors, each with a stored value string, a name string resource and a packed
 * ARGB int. The static list methods walk values() in declaration order, so index i of the value
 * list and index i of the name list refer to the same color.
 */
package com.weldevex.imagesync.view.converters;

import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

/**
 * グリッド色
 */
public enum GridColorConverter {

    /**
     * Colors are packed as 0xAARRGGBB with alpha 0xff in all three, so every color is fully
     * opaque; GRAY uses 0x88 in each of its red, green and blue channels.
     */
    BLACK("black", R.string.grid_color_black, 0xff000000),
    WHITE("white", R.string.grid_color_white, 0xffffffff),
    GRAY("gray", R.string.grid_color_gray, 0xff888888);

    private String value;
    private int nameStringResourceId;
    private int argb;


    GridColorConverter(String value, int nameStringResourceId, int argb) {
        this.value = value;
        this.nameStringResourceId = nameStringResourceId;
        this.argb = argb;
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
     * 定義されているGridColorのenumに対応する値の文字列のリストを取得する
     *
     * @return GridColorの値の文字列のリスト
     */
    public static List<String> getAvailableValueList() {
        List<String> gridColorUriStringList = new ArrayList<>();

        for (GridColorConverter gridColor : GridColorConverter.values()) {
            gridColorUriStringList.add(gridColor.value);
        }

        return gridColorUriStringList;
    }

    /**
     * このenumの名前のリソース文字列IDを返す
     *
     * @return リソース文字列ID
     */
    public Integer getNameStringResourceId() {
        return nameStringResourceId;
    }

    /**
     * 定義されているGridColorのenumに対応するGridColorの名前のリソース文字列IDのリストを返す
     *
     * @return GridColorの名前のリソース文字列IDのリスト
     */
    public static List<Integer> getNameStringResourceIdList() {
        List<Integer> gridStyleNameStringResourceIdList = new ArrayList<>();

        for (GridColorConverter gridStyle : GridColorConverter.values()) {
            gridStyleNameStringResourceIdList.add(gridStyle.nameStringResourceId);
        }

        return gridStyleNameStringResourceIdList;
    }

    /**
     * このenumに対応するグリッド色を取得する
     *
     * @return グリッド色
     */
    public Integer getArgb() {
        // Boxes the primitive field, so the result is never null.
        return argb;
    }
}
