/*
 * Builds and handles the camera album's action bar menu, using one of two layouts chosen by the
 * static CameraImagesFragment.selectionMode flag. In browse mode it offers a memory-card slot
 * switch and a select entry. In selection mode it offers transfer, select-all, share and resize
 * transfer. Both callbacks read and write state held on CameraImagesFragment, meaning its static
 * flags and selectedImages as well as the wrapped fragment instance, so what the menu shows
 * depends on those flags when it is rebuilt. Actions hand their work to the fragment through
 * applyMode, updateAdapter and transferSelected.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.ImageDataStream;
import com.velralio.camera.sdk.wireless.api.ImageFormat;
import com.weldevex.imagesync.R;

import app.util.PerformanceLog;
import app.util.PermissionUtil;
import com.weldevex.imagesync.entity.Photo;
import app.data.PreferenceKey;

import java.util.List;
import java.util.Map;

public final class AlbumMenuProvider implements MenuProvider {
    /**
     * Fragment whose preferences, image maps, lock and views every menu action reads or changes.
     */
    public final CameraImagesFragment albumFragment;

    public AlbumMenuProvider(CameraImagesFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first keeps items from piling up when the menu is rebuilt, and leaves it empty
        // when the selection branch below returns early.
        menu.clear();
        if (!CameraImagesFragment.selectionMode) {
            inflater.inflate(R.menu.menu_camera_album, menu);
            CameraDevice cameraDevice = albumFragment.app.cameraDevice;
            // The slot switch is shown only when a camera is connected and its model reports
            // multi-slot support; with no camera it is hidden.
            boolean visible = cameraDevice != null && PermissionUtil.supportsMultiSlot(cameraDevice.getModel());
            if (visible) {
                // show SlotSwitchMenuItem
                menu.findItem(R.id.menu_slot).setVisible(true);

                String storageId = albumFragment.preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
                // Any stored value other than "sd2" shows the card 1 icon, so card 1 is the
                // default.
                if(!storageId.equals("sd2")) {
                    // set SdCard1 icon
                    menu.findItem(R.id.menu_slot).setIcon(R.drawable.card1);
                }
                else {
                    // set SdCard2 icon
                    menu.findItem(R.id.menu_slot).setIcon(R.drawable.card2);
                }
            }else
                menu.findItem(R.id.menu_slot).setVisible(false);
        }else{
            // While a copy or transfer is running the selection menu gets no items at all.
            if (!CameraImagesFragment.copying && !CameraImagesFragment.transferring) {
                inflater.inflate(R.menu.menu_select_camera, menu);
                MenuItem resizeMenu = menu.findItem(R.id.menu_resize_transfer);
                // The resize item is shown only if the camera supports resized transfer; the null
                // check covers a menu layout without that item.
                if(resizeMenu != null)
                    if(PermissionUtil.supportsResizeTransfer(albumFragment.app.cameraDevice))
                        resizeMenu.setVisible(true);
                    else
                        resizeMenu.setVisible(false);
            }else{
                return;
            }
        }
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        // During a transfer every item is reported as unhandled, so no menu action can start
        // alongside it.
        if(CameraImagesFragment.transferring)
            return false;

        if (!CameraImagesFragment.selectionMode) {
            int id = menuItem.getItemId();
            if (id == R.id.menu_more_select) {
                synchronized (albumFragment.imageLock) {
                    // Both image collections are read under imageLock. With no images, or none on
                    // the current slot, selection mode is not entered but the click still counts
                    // as handled.
                    if (albumFragment.cameraImages.isEmpty() || albumFragment.filterByStorage(albumFragment.imagesByFolder).isEmpty())
                        return true;
                }
                albumFragment.applyMode(2);
                return true;  // enter selection mode
            } else if (id == R.id.menu_slot) {
                int act = PerformanceLog.level;
                String storageId = albumFragment.preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
                // Toggles the slot: "sd1" becomes "sd2", and any other stored value, including
                // "sd2", becomes "sd1". The icon is changed on the item directly, so the menu need
                // not be rebuilt.
                if(storageId.equals("sd1")) {
                    // set SdCard2 icon
                    menuItem.setIcon(R.drawable.card2);
                    storageId = "sd2";
                }else {
                    // set SdCard1 icon
                    menuItem.setIcon(R.drawable.card1);
                    storageId = "sd1";
                }
                // SharedPreferences 저장 변수
                albumFragment.preferences.putString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME, storageId);
                // filter by slot and display adapter
                Map<String, List<CameraImage>> allImages = albumFragment.filterByStorage(albumFragment.imagesByFolder);
                // When filtering yields null the adapter is left as it was and control falls
                // through to the final return true.
                if (allImages != null) {
                    albumFragment.updateAdapter(allImages);
                    return true;
                }
            } else
                return false;
        }
        else{
            int id = menuItem.getItemId();
            if (id == android.R.id.home) {
                // Pressing home during a copy restores the storage title and cancels the pending
                // download stream when the transfer object is not in its transferring state,
                // before mode 1 is applied.
                if (CameraImagesFragment.copying) {
                    Fragment albumFragment = this.albumFragment;
                    CharSequence title = albumFragment.getText(R.string.title_cam_storage);
                    final Activity activity = albumFragment.getActivity();
                    if (activity != null) {
                        activity.setTitle(title);
                    }
                    ImageTransfer imageTransfer = this.albumFragment.cameraManager;
                    if (!imageTransfer.transferring) {
                        ImageDataStream ds = imageTransfer.downloadCallback;
                        if (ds != null) {
                            ds.cancel();
                        }
                    }
                }
                this.albumFragment.applyMode(1);
                return true;
            }else if (id == R.id.menu_transfer) {
                // With nothing selected the press is consumed without changing mode.
                if(CameraImagesFragment.selectedImages.isEmpty())
                    return true;
                else
                    this.albumFragment.applyMode(3);
                return true;
            }
            else if (id == R.id.menu_select_all) {
                List<Photo> allImages = this.albumFragment.getRecordsForTab(CameraImagesFragment.currentTab);
                // Acts as a toggle: if fewer items are selected than the current tab holds, every
                // record of the tab is selected, otherwise the selection is emptied. For example,
                // 3 of 10 selected becomes 10, and 10 of 10 becomes 0.
                if(CameraImagesFragment.selectedImages.size() < allImages.size()){
                    // 체크박스 전체 선택
                    CameraImagesFragment.selectedImages.clear();
                    CameraImagesFragment.selectedImages.addAll(allImages);
                    // Check marks and check areas get opposite visibilities in each branch, and
                    // the title is refreshed so it matches selectedImages.
                    CameraImagesFragment.setCheckMarkVisibility(this.albumFragment.rootView.findViewById(R.id.camera_images_recycler_View), true);
                    this.albumFragment.updateTitle();
                    CameraImagesFragment.setCheckAreaVisibility(this.albumFragment.rootView.findViewById(R.id.camera_images_recycler_View), false);
                    this.albumFragment.updateTitle();
                }else{
                    // 체크박스 전체 해제
                    CameraImagesFragment.selectedImages.clear();
                    CameraImagesFragment.setCheckMarkVisibility(this.albumFragment.rootView.findViewById(R.id.camera_images_recycler_View), false);
                    this.albumFragment.updateTitle();
                    CameraImagesFragment.setCheckAreaVisibility(this.albumFragment.rootView.findViewById(R.id.camera_images_recycler_View), true);
                    this.albumFragment.updateTitle();
                }

                return true;
            }else if (id == R.id.menu_share) {
                // Without storage write permission only the permission request is launched and no
                // copy starts. Either way this branch ends at the final return true.
                albumFragment.permissionChecked = true;
                int act = PerformanceLog.level;
                if(!PermissionUtil.hasPermission(albumFragment.hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    albumFragment.permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }else {
                    // Setting copying first makes a rebuilt menu empty and lets the home action
                    // cancel the copy. The selection is copied into both pendingRecords and
                    // copyQueue, and the load task is cancelled before the transfer begins.
                    CameraImagesFragment.copying = true;
                    albumFragment.pendingRecords.clear();
                    albumFragment.pendingRecords.addAll(CameraImagesFragment.selectedImages);
                    CameraImagesFragment.copyQueue.clear();
                    CameraImagesFragment.copyQueue.addAll(CameraImagesFragment.selectedImages);
                    albumFragment.cancelLoadTask();
                    albumFragment.transferSelected();
                }
            }else if (id == R.id.menu_resize_transfer) {
                if(CameraImagesFragment.selectedImages.isEmpty())
                    return true;
                // Each selected record is looked up in recordsByImage by comparing map values, a
                // scan of the whole map per record; records with no matching image are skipped.
                for (Photo record : (List<Photo>) CameraImagesFragment.selectedImages) {
                    CameraImage cameraImage = null;
                    for (Map.Entry<CameraImage, Photo> entry : ((Map<CameraImage, Photo>) this.albumFragment.recordsByImage)
                            .entrySet()) {
                        if (entry.getValue().equals(record)) {
                            cameraImage = entry.getKey();
                            break;
                        }
                    }
                    if(cameraImage != null) {
                        // The first non-JPEG image stops the scan and shows a confirmation dialog
                        // whose OK goes to DialogClickListener action 0, without entering mode 3
                        // here.
                        if (!ImageFormat.JPEG.equals(cameraImage.getFormat())) {
                            new AlertDialog.Builder(
                                    this.albumFragment.hostActivity)
                                    .setMessage(this.albumFragment.getString(R.string.msg_want_to_start_resize_transfer))
                                    .setPositiveButton("OK", new DialogClickListener(this.albumFragment, 0))
                                    .setNegativeButton(R.string.text_cancel, null)
                                    .show();
                            return true;
                        }
                    }
                }
                // Reached only when every matched image is JPEG; pendingSelection is set before
                // mode 3, which the plain transfer item does not do.
                albumFragment.pendingSelection = true;
                this.albumFragment.applyMode(3);
                return true;
            }else
                return false;
        }
        // Reached by the share item, and by the slot switch when filtering returned null.
        return true;
    }
}
