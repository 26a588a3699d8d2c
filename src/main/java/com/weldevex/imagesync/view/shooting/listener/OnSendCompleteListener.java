package com.weldevex.imagesync.view.shooting.listener;

/**
 *
 * <pre>
 * 通信完了後に実行するリスナー
 * </pre>
 */
public interface OnSendCompleteListener {

    /**
     * 通信完了後のリスナー
     *
     * @param runnable 実行するランナブル
     */
    void onSendComplete(Runnable runnable);
}
