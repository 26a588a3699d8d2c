/*
 * Feeds a ViewPager2 with one page per entry of the list given to setElement; each page is a fresh
 * fragment built from its position alone, so the entries themselves never reach the fragments
 * through this adapter.
 */
package com.weldevex.imagesync.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.weldevex.imagesync.ImageViewActivity;
import com.weldevex.imagesync.ImageViewFragment;

import java.util.ArrayList;

public class CustomPagerAdapter extends FragmentStateAdapter {
    private ArrayList<ImageViewActivity.ImageInfo> mPageList = new ArrayList<>();

    public CustomPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return ImageViewFragment.newInstance(position);
    }

    @Override
    public int getItemCount() {
        return mPageList.size();
    }

    /**
     * Keeps the caller's list object itself and sends no change notice, so the page count follows
     * that list directly.
     */
    public void setElement(ArrayList<ImageViewActivity.ImageInfo> pageList) {
        this.mPageList = pageList;
    }
}
