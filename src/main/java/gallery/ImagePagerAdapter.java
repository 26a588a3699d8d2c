/*
 * Supplies the pager with one PagerImageFragment per position. The page index and the
 * camera-thumbnail flag go into the fragment's arguments under "pageIndex" and
 * "IS_CAMERA_THUMBNAIL".
 */
package gallery;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import app.ui.PagerImageFragment;

public final class ImagePagerAdapter extends FragmentStateAdapter {
	/**
	 * Must be set before the pager asks for the item count, since getItemCount reads its size
	 * directly.
	 */
	public ArrayList items;
	public boolean isCameraThumbnail;
	
	public ImagePagerAdapter(FragmentActivity fragmentActivity) {
		super(fragmentActivity);
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public Fragment createFragment(int position) {
		// Only the index goes into the arguments, not the item itself.
		Fragment pageFragment = new PagerImageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", position);
		bundle.putBoolean("IS_CAMERA_THUMBNAIL", isCameraThumbnail);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}
}
