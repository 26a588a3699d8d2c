package com.weldevex.imagesync.view.shooting.listener;

/**
 *
 * <pre>
 * 撮影パラメータ変更時のリスナー
 * </pre>
 */
public interface OnStoppedListPositionListener {

    /**
     * @param stopPosition 停止ポジション
     * @param runnable     実行するランナブル
     */
    void onStopped(int stopPosition, Runnable runnable);

}
