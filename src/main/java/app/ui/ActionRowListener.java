/*
 * Routes thumbnail clicks and long presses from the gallery adapter to a CameraImagesFragment.
 * With kind 0 the target is that fragment itself; with any other kind it is reached through an
 * ImageTransferTask's controller field. The target must match the kind, because it is cast without
 * a check. Both handlers read static flags on CameraImagesFragment and do nothing while a transfer
 * is running.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import gallery.ThumbnailAdapter;

public final class ActionRowListener extends ThumbnailAdapter {

    public final int kind;
    public final Object target;

    public ActionRowListener(Object target, ArrayList items, ArrayList images, FragmentActivity activity, int kind) {
        super(items, images, activity);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onThumbnailClick(View view) {
        // A click is also ignored while an image copy is in progress.
        switch (kind) {
            case 0:
                if (!CameraImagesFragment.copying && !CameraImagesFragment.transferring) {
                    CameraImagesFragment.onThumbnailClick((CameraImagesFragment) target, view);
                }
                return;
            default:
                if (!CameraImagesFragment.copying && !CameraImagesFragment.transferring) {
                    CameraImagesFragment.onThumbnailClick(((ImageTransferTask) target).controller, view);
                }
                return;
        }
    }

    @Override
    public final void onLongPress() {
        switch (kind) {
            case 0:
                // A long press does nothing once selectionMode is set or while a transfer runs;
                // copying alone does not block it, unlike a click.
                if (!CameraImagesFragment.selectionMode && !CameraImagesFragment.transferring) {
                    ((CameraImagesFragment) target).applyMode(2);
                    return;
                }
                return;
            default:
                if (!CameraImagesFragment.selectionMode && !CameraImagesFragment.transferring) {
                    ((ImageTransferTask) target).controller.applyMode(2);
                    return;
                }
                return;
        }
    }
}
