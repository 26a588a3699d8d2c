/*
 * Handles a click on a per-photo action button through the DeviceImagesFragment that owns the
 * list: action 0 asks to delete the photo and any other value shares it.
 */
package gallery;

import android.Manifest;
import android.view.View;

import java.util.ArrayList;

import com.weldevex.imagesync.entity.Photo;
import app.ui.DeleteConfirmDialogFragment;
import app.ui.DeviceImagesFragment;
import app.ui.TransferTabSection;
import app.util.PermissionUtil;

public final class ActionClickListener implements View.OnClickListener {
	public final MediaListAdapter host;
	public final Photo item;
	
	public final int actionType;
	
	public ActionClickListener(MediaListAdapter host, Photo item, int actionType) {
		this.actionType = actionType;
		this.host = host;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// host must be a TransferTabSection, or the cast throws.
		DeviceImagesFragment frag = ((TransferTabSection) host).parent;
		switch (actionType) {
			case 0:
				// The photo is stored as pendingItem before the permission check, so the fragment
				// records it in either branch.
				Photo photo = frag.pendingItem = item;
				if (PermissionUtil.hasPermissions(frag.hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					(new DeleteConfirmDialogFragment(frag.self, photo)).show(frag.getParentFragmentManager(), null);
				}
				else {
					// Without write permission, a permission request is launched instead of the
					// dialog, and the click shows nothing further.
					frag.permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
				break;
			default:
				/* Shared */
				ArrayList buffer = DeviceImagesFragment.selectedItems;
				// The static selection gets this photo for the shareSelected call and is emptied
				// afterwards, so it holds nothing between clicks.
				buffer.add(item);
				frag.shareSelected();
				buffer.clear();
				break;
		}
	}
}
