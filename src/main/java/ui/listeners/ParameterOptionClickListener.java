/*
 * Click handler for one of five option buttons on a CaptureParameterView, chosen by option. While
 * the view is enabled, clicking a button whose mode differs from the current one swaps the
 * selector container to that button's selector and applies the matching layout mode and
 * background. Clicking the button of the current mode calls resetSelector instead. A disabled view
 * ignores clicks.
 */
package ui.listeners;

import android.view.View;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.shooting.CaptureParameterView;
import com.weldevex.imagesync.view.shooting.parts.SettingValueSelectorView;

import app.ui.CameraSettingAccess;

public final class ParameterOptionClickListener implements View.OnClickListener {
    /**
     * Options 0 to 3 compare against mode indexes 0 to 3, and any other value against 4; each
     * passes its index plus one to applyLayoutMode, e.g. option 2 checks index 2 and applies mode
     * 3.
     */
    public final int option;
    public final CaptureParameterView view;

    public ParameterOptionClickListener(CaptureParameterView view, int option) {
        this.option = option;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (option) {
            case 0:
                if (this.view.enabled) {
                    // removeAllViewsInLayout drops the old selector without asking for a layout
                    // pass; the following addView asks for one.
                    if (CameraSettingAccess.toIndex(this.view.layoutMode) != 0) {
                        SettingValueSelectorView selector = this.view.selectorContainer;
                        selector.removeAllViewsInLayout();
                        selector.addView(selector.numericSelector);
                        CaptureParameterView.applyLayoutMode(
                                this.view, 1, R.drawable.bg_camera_setting_5_1);
                    } else {
                        // A second click on the active option goes to resetSelector instead of
                        // reinstalling the same selector.
                        this.view.resetSelector();
                    }
                }
                break;
            case 1:
                if (this.view.enabled) {
                    // Same pattern as option 0, with the icsSelector, mode 2 and its background.
                    if (CameraSettingAccess.toIndex(this.view.layoutMode) != 1) {
                        SettingValueSelectorView selector = this.view.selectorContainer;
                        selector.removeAllViewsInLayout();
                        selector.addView(selector.icsSelector);
                        CaptureParameterView.applyLayoutMode(
                                this.view, 2, R.drawable.bg_camera_setting_5_2);
                    } else {
                        this.view.resetSelector();
                    }
                }
                break;
            case 2:
                if (this.view.enabled) {
                    // Same pattern, with the imageSelector, mode 3 and its background.
                    if (CameraSettingAccess.toIndex(this.view.layoutMode) != 2) {
                        SettingValueSelectorView selector = this.view.selectorContainer;
                        selector.removeAllViewsInLayout();
                        selector.addView(selector.imageSelector);
                        CaptureParameterView.applyLayoutMode(
                                this.view, 3, R.drawable.bg_camera_setting_5_3);
                    } else {
                        this.view.resetSelector();
                    }
                }
                break;
            case 3:
                if (this.view.enabled) {
                    // Same pattern, with the booleanSelector, mode 4 and its background.
                    if (CameraSettingAccess.toIndex(this.view.layoutMode) != 3) {
                        SettingValueSelectorView selector = this.view.selectorContainer;
                        selector.removeAllViewsInLayout();
                        selector.addView(selector.booleanSelector);
                        CaptureParameterView.applyLayoutMode(
                                this.view, 4, R.drawable.bg_camera_setting_5_4);
                    } else {
                        this.view.resetSelector();
                    }
                }
                break;
            default:
                if (this.view.enabled) {
                    // Any option above 3 takes this branch, with the textSelector and mode 5.
                    if (CameraSettingAccess.toIndex(this.view.layoutMode) != 4) {
                        SettingValueSelectorView selector = this.view.selectorContainer;
                        selector.removeAllViewsInLayout();
                        selector.addView(selector.textSelector);
                        CaptureParameterView.applyLayoutMode(
                                this.view, 5, R.drawable.bg_camera_setting_5_5);
                    } else {
                        this.view.resetSelector();
                    }
                }
                break;
        }
    }
}
