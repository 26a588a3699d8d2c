/*
 * Waits for the next global layout of a view, then passes that view's measured height to an
 * OverScrollableScrollView so the scroll view can size its child to match.
 */
package gallery;

import android.view.View;
import android.view.ViewTreeObserver;

import com.weldevex.imagesync.view.OverScrollableScrollView;

// ChildHeightLayoutListenerクラスの定義。OnGlobalLayoutListenerを実装しています。
public final class ChildHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    // Viewとオーバースクロールスクロールビューのフィールド
    public final View view;
    public final OverScrollableScrollView overScrollView;

    public ChildHeightLayoutListener(OverScrollableScrollView overScrollView, View view) {
        this.overScrollView = overScrollView;
        this.view = view;
    }

    /**
     * Runs once the layout has given the view its height; the listener removes itself first, so
     * later layout passes do not resize the child again.
     */
    public final void onGlobalLayout() {
        // グローバルレイアウトリスナーを削除
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // OverScrollableScrollViewの子ViewのHeightを変更する
        overScrollView.setChildViewHeight(view.getHeight());
    }
}
