package com.weldevex.imagesync;

/**
 * 画面遷移時にインテントへ渡すパラメータ (name() をキーとして使う)
 */
public enum PageTransitionParam {
    RETURN_CHECK_LOCATION_INFORMATION,
    RETURN_SELECT_BLE
}
