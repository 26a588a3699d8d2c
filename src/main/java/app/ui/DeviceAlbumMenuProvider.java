/*
 * Supplies the options menu for DeviceImagesFragment and handles its items, choosing among three
 * menus from two static flags on that fragment: selection mode first, then timeline versus
 * thumbnail display. onMenuItemSelected tests the flags in the same order, so each id is matched
 * against the menu that is currently inflated. Switching display mode updates the flag, stores the
 * choice in preferences, rebuilds sections and invalidates the options menu so onCreateMenu runs
 * again. Selection state lives in the static selectedItems list shared with the fragment.
 */
package app.ui;

import android.Manifest;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.room.util.DBUtil;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.db.SvAppDatabase_Impl;

import app.data.PreferenceKey;
import app.util.PermissionUtil;

import java.util.List;

public final class DeviceAlbumMenuProvider implements MenuProvider {

    public final DeviceImagesFragment fragment;

    public DeviceAlbumMenuProvider(DeviceImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first keeps items from the previous mode from remaining when the menu is
        // rebuilt after invalidation.
        menu.clear();
        // Selection mode takes priority over timelineMode; the display menus appear only outside
        // selection.
        if (!DeviceImagesFragment.selectionMode) {
            if (!DeviceImagesFragment.timelineMode) {
                menuInflater.inflate(R.menu.menu_app_album, menu);
                return;
            } else {
                menuInflater.inflate(R.menu.menu_timeline_album, menu);
                return;
            }
        }
        menuInflater.inflate(R.menu.menu_select_app, menu);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (DeviceImagesFragment.selectionMode) {
            switch (item.getItemId()) {
                // Up navigation leaves selection mode and consumes the item.
                case android.R.id.home -> {
                    DeviceImagesFragment.selectionMode = false;
                    fragment.setMode(1);
                    return true;
                }
                case R.id.menu_select_all -> {
                    // Loads every photo from the database with a blocking call on the calling
                    // thread; the count decides between select-all and clear-all.
                    List images = (List) DBUtil.performBlocking((SvAppDatabase_Impl) fragment.database.photoDao().database, true, false,
                            new androidx.room.CaseSwitchFunction(8));
                    // Toggle rule: with 3 of 10 photos selected, the list is replaced by all 10
                    // and every thumbnail is checked; with 10 of 10 selected, the selection is
                    // emptied and the thumbnails are unchecked.
                    if (DeviceImagesFragment.selectedItems.size() < images.size()) {
                        DeviceImagesFragment.selectedItems.clear();
                        DeviceImagesFragment.selectedItems.addAll(images);
                        DeviceImagesFragment.setThumbnailState(fragment.rootView.findViewById(R.id.device_images_recycler_View), true);
                        fragment.updateTitle();
                    } else {
                        DeviceImagesFragment.selectedItems.clear();
                        DeviceImagesFragment.setThumbnailState(fragment.rootView.findViewById(R.id.device_images_recycler_View), false);
                        fragment.updateTitle();
                        // After clearing, the check areas stay visible so the grid still shows
                        // selection mode.
                        DeviceImagesFragment.setCheckAreaVisible(fragment.rootView.findViewById(R.id.device_images_recycler_View), true);
                        fragment.updateTitle();
                    }
                    return true;
                }
                case R.id.menu_share -> {
                    // Share and delete consume the click even with nothing selected; in that case
                    // they do nothing.
                    if (!DeviceImagesFragment.selectedItems.isEmpty()) {
                        fragment.shareSelected();
                        return true;
                    }
                    return true;
                }
                case R.id.menu_delete -> {
                    if (!DeviceImagesFragment.selectedItems.isEmpty()) {
                        // The delete confirmation dialog appears only when write permission is
                        // held; otherwise the permission is requested and no dialog is shown on
                        // this click.
                        if (PermissionUtil.hasPermission(fragment.hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            new DeleteConfirmDialogFragment(fragment).show(fragment.getParentFragmentManager(), null);
                        } else {
                            fragment.permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        return true;
                    }
                    return true;
                }
            }
            // Unhandled ids return false so that other handlers can process them.
            return false;
        } else if (!DeviceImagesFragment.timelineMode) {
            switch (item.getItemId()) {
                case R.id.menu_timeline -> {
                    // Display mode is saved as 0 for timeline here and 1 for thumbnails in the
                    // branch below; needsRebuild is set before rebuildSections runs.
                    DeviceImagesFragment.timelineMode = true;
                    fragment.needsRebuild = true;
                    fragment.prefs.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_DISPLAY_MODE, 0);
                    fragment.getActivity().setTitle(R.string.title_timeline);
                    // Invalidating the menu makes onCreateMenu inflate the timeline menu next.
                    fragment.getActivity().invalidateOptionsMenu();
                    fragment.rebuildSections(fragment.sections);

                    return true;
                }
                case R.id.menu_more_gallery -> {
                    // Asks for any app that views images, giving only a MIME type and no data.
                    Fragment f = fragment;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("image/*");
                    f.startActivity(intent);
                    return true;
                }
                case R.id.menu_more_select -> {
                    // items is read under fragment.lock; when it is empty the click is consumed
                    // without entering selection mode, and setMode(2) runs after the lock is
                    // released.
                    synchronized (fragment.lock) {
                        if (fragment.items.isEmpty()) {
                            return true;
                        }
                    }
                    fragment.setMode(2);
                    return true;
                }
            }
            return false;
        } else {
            // Timeline display mirrors the thumbnail branch: it switches back to thumbnails and
            // repeats the gallery and select handling.
            switch (item.getItemId()) {
                case R.id.menu_thumbnail -> {
                    DeviceImagesFragment.timelineMode = false;
                    fragment.needsRebuild = true;
                    fragment.prefs.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_DISPLAY_MODE, 1);
                    fragment.getActivity().setTitle(R.string.title_in_storage);
                    fragment.getActivity().invalidateOptionsMenu();
                    fragment.rebuildSections(fragment.sections);
                    return true;
                }
                case R.id.menu_more_gallery -> {
                    Fragment f = fragment;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("image/*");
                    f.startActivity(intent);
                    return true;
                }
                case R.id.menu_more_select -> {
                    synchronized (fragment.lock) {
                        if (fragment.items.isEmpty()) {
                            return true;
                        }
                    }
                    fragment.setMode(2);
                    return true;
                }
            }
            return false;
        }
    }
}
