/*
 * Callbacks a panel implements for show, hide, reset and a stop flag.
 */
package app.ui;

import app.util.StopFlag;

public interface PanelCallbacks {
    void onShow();
    void onHide();
    void setResultCallback(StopFlag flag);
    void onReset();
}
