/*
 * One-shot global layout callback with two modes. Kind 0 pads a SettingSelector's item row so its
 * first and last items can reach the centre, then queues a LayoutListener that finishes the
 * selection setup using this object's centerX and centerY. Any other kind centres the focus icon
 * over a ShootingActivity's live view and derives the touch ratios from centerX, centerY and the
 * screen width.
 */
package ui.listeners;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.weldevex.imagesync.ShootingActivity;

public final class PaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyEvent.Callback target;
    public final int centerX;
    public final int centerY;
    public final int kind;

    public PaddingLayoutListener(KeyEvent.Callback target, int focusX, int focusY, int kind) {
        this.kind = kind;
        this.target = target;
        this.centerX = focusX;
        this.centerY = focusY;
    }
    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 0:
                SettingSelector view = (SettingSelector) target;
                // Removed first so the padding is applied once; the container needs at least one
                // child.
                view.itemContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // pad so that the first and the last child can be scrolled to the center
                int paddingLeft = view.viewWidth/2 - view.itemContainer.getChildAt(0).getWidth()/2;
                // Example: view width 1000 with edge items 200 and 160 wide gives left padding 400
                // and right padding 420.
                int paddingRight = view.viewWidth/2 - view.itemContainer.getChildAt(view.itemContainer.getChildCount() - 1).getWidth()/2;
                view.itemContainer.setPadding(paddingLeft, 0, paddingRight, 0);
                ViewTreeObserver vto = view.getViewTreeObserver();
                if (vto.isAlive()) {
                    // This object is passed on so the next pass can read centerX and centerY.
                    vto.addOnGlobalLayoutListener(new LayoutListener(this, 0));
                }
                break;
            default:
                ShootingActivity act = (ShootingActivity) target;
                View touchFocusView = act.focusIconView;
                // The halving is integer division done before widening to float, so an odd width
                // loses its half pixel.
                float offsetX = (act.liveViewVertical.getWidth() / 2);
                float positionX = act.liveViewVertical.getX() + offsetX - touchFocusView.getWidth() / 2;
                touchFocusView.setX(positionX);

                float offsetY = (act.liveViewVertical.getHeight() / 2);
                float positionY = act.liveViewVertical.getY() + offsetY - touchFocusView.getHeight() / 2;
                touchFocusView.setY(positionY);

                WindowManager manager = (WindowManager) act.activityInstance.getSystemService(Context.WINDOW_SERVICE);
                Display display = manager.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);

                // Worked example: view width 800, centerX 200 and screen width 1080 give
                // touchRatioX (400 - 100) / 1080, about 0.28.
                float width = metrics.widthPixels;
                act.touchRatioX = ((act.liveViewVertical.getWidth() / 2)
                        - (centerX / 2)) / width;
                // the live view height is taken as two thirds of the screen width
                act.touchRatioY = ((act.liveViewVertical.getHeight() / 2)
                        - (centerY / 2)) / ((width / 3) * 2);

                // Unlike kind 0, this branch unregisters after its work, and from the live view's
                // observer.
                act.liveViewVertical.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
        }
    }
}
