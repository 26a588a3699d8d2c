/*
 * Lifecycle glue for overlay fragments. On create it adds a back-press callback bound to the
 * fragment's lifecycle. On destroy it posts at most one "overlay_closed" result carrying the
 * subclass's simple name.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 軽量オーバーレイ系フラグメント専用ベースクラス。
 *
 * - registerForActivityResult を使わず、
 *   親 Fragment / Activity に対して FragmentResult を通知する。
 */
public abstract class OverlayFragment extends Fragment {
    public boolean resultSent = false;

    /**
     * Subclasses clear this to suppress the closing result. onDestroy is final, so they cannot
     * bypass the checks below.
     */
    public boolean sendResultOnDestroy = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BackCallback cb = new BackCallback(this, 1);

        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(this, cb);
    }

    @SuppressWarnings("RedundantSuppression")
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (!sendResultOnDestroy) {
            return;
        }
        FragmentManager fm = getParentFragmentManager();
        Activity activity = getActivity();

        // Posts only for a real removal, with the activity still running, no saved state and no
        // earlier post. Recreation or the activity finishing therefore sends nothing.
        if (!isRemoving() || fm.isStateSaved() || activity == null || activity.isFinishing() || resultSent) {
            return;
        }

        resultSent = true;

        Bundle result = new Bundle();
        result.putString("overlay_class", this.getClass().getSimpleName());

        getParentFragmentManager().setFragmentResult(
                "overlay_closed",
                result
        );
    }
}
