/*
 * Animates a fling one frame per run. Each run advances the OverScroller, moves the controller's
 * supplementary matrix by the step since the previous frame, and reposts itself on the image view
 * until the scroller stops. lastX and lastY carry the previous frame's position from one run to
 * the next.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

import app.settings.view.SettingClickListener;
import com.weldevex.imagesync.view.settingrow.SettingRow;
import gallery.ImageMatrixController;

/**
 * Mode 1 animates a fling on an ImageMatrixController with an OverScroller; mode 0 reuses the same fields
 * to fill a setting row.
 */
public final class FlingScrollRunnable implements Runnable {

    /** スクロールさせるImageView */
    public final Object target;
    /** スクロールさせるrunnableの内部ロジックを持つクラスインスタンス */
    public final Object scroller;
    /** 前回のX位置 */
    public int lastX;
    /** 前回のY位置 */
    public int lastY;

    /**
     * Set by whichever constructor is used: 1 for the fling, 0 for the setting row.
     */
    public final int mode;

    /**
     * Constructor.
     * @param target スクロールさせるImageView
     * @param context コンテキスト
     */
    public FlingScrollRunnable(ImageMatrixController target, Context context) {
        mode = 1;
        this.target = target;
        this.scroller = new OverScroller(context);
    }

    public FlingScrollRunnable(ShootingSettingRefresher holder, SettingRow row, int finalLastX, int finalLastY) {
        mode = 0;
        this.target = holder;
        this.scroller = row;
        this.lastX = finalLastX;
        this.lastY = finalLastY;
    }

    @Override
    public void run() {
        switch (mode){
            case 0:
                SettingRow settingRow = (SettingRow) scroller;
                settingRow.setVisibility(View.VISIBLE);
                // In mode 0, lastX holds a string resource id that becomes the status text, and
                // lastY is then passed to setStatus as an int.
                settingRow.setStatus(((ShootingSettingRefresher) target).activity.getString(lastX));
                settingRow.setStatus(lastY);
                settingRow.setOnClickListener(new SettingClickListener(this, 8));
                break;
            default:
                ImageMatrixController view = (ImageMatrixController) target;
                OverScroller overScroller = (OverScroller) scroller;
                // computeScrollOffset also advances the scroller to the current time, so it has to
                // run before getCurrX and getCurrY.
                if (overScroller.isFinished() || !overScroller.computeScrollOffset()) {
                    return;
                }
                int currentX = overScroller.getCurrX();
                int currentY = overScroller.getCurrY();
                // The step is previous minus current, so the image moves opposite to the
                // scroller's coordinate; for example, previous 100 and current 80 translate by
                // +20.
                int xDifference = this.lastX - currentX;;
                int yDifference = this.lastY - currentY;
                this.lastX = currentX;
                this.lastY = currentY;
                view.suppMatrix.postTranslate((float) xDifference, (float) yDifference);
                view.updateMatrix();
                // Reposting on the next animation frame keeps the loop running until the check
                // above returns.
                view.imageView.postOnAnimation(this);

        }
    }


}
