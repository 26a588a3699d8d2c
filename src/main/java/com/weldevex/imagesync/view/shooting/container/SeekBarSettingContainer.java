package com.weldevex.imagesync.view.shooting.container;

import android.widget.SeekBar;

/**
 *
 * <pre>
 * SeekBarの設定値保持クラス
 * </pre>
 */
public class SeekBarSettingContainer {

    private int max = 0;
    private int currentPosition = 0;
    private int layoutResourceId = 0;
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = null;

    /**
     * コンストラクタ
     *
     * @param max                     最大値
     * @param currentPosition         現在の位置
     * @param layoutResourceId        レイアウトリソースID
     * @param onSeekBarChangeListener 変更リスナー
     */
    public SeekBarSettingContainer(int max, int currentPosition, int layoutResourceId, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.max = max;
        this.currentPosition = currentPosition;
        this.layoutResourceId = layoutResourceId;
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * 最大値を取得する
     *
     * @return 最大値
     */
    public int getMax() {
        return max;
    }

    /**
     * 現在位置を取得する
     *
     * @return 現在位置
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * レイアウトリソースIDを取得する
     *
     * @return レイアウトリソースID
     */
    public int getLayoutResourceId() {
        return layoutResourceId;
    }

    /**
     * シークバーの発生するリスナーオブジェクトを取得する
     *
     * @return シークバーの発生するリスナーオブジェクト
     */
    public SeekBar.OnSeekBarChangeListener getOnSeekBarChangeListener() {
        return onSeekBarChangeListener;
    }
}
