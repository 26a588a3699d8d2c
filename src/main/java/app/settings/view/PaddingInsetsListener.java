package app.settings.view;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Adds the system bar and display cutout insets to a view's padding from its layout, so that edge
 * to edge windows keep the content clear of them: kind 0 (a setting row) takes the left and right
 * insets, kind 1 (a full screen, TermsFragment) all four.
 */
public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    public final int kind;

    public PaddingInsetsListener(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int kind) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        if (kind == 0) {
            view.setPadding(paddingLeft + insets.left, paddingTop, paddingRight + insets.right, paddingBottom);
        } else {
            view.setPadding(paddingLeft + insets.left, paddingTop + insets.top, paddingRight + insets.right, paddingBottom + insets.bottom);
        }
        return windowInsets;
    }
}
