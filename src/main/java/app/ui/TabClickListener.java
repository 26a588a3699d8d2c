/*
 * Switches the transfer list on a camera-images screen to the tab that was clicked. Index 0 maps
 * to not transferred, 1 to already transferred and any other value to all. Each click reads the
 * last-used storage id, queries records for that tab and storage, slides the tab indicator, then
 * calls switchTab.
 */
package app.ui;

import android.view.View;

import app.data.PreferenceKey;

public final class TabClickListener implements View.OnClickListener {
   public final CameraImagesFragment tabFragment;
   public final int tabIndex;

   @Override
   public final void onClick(View view) {
      CameraImagesFragment fragment;
      String storageId;
      TransferTab tabType;
      switch(this.tabIndex) {
      case 0:
         fragment = this.tabFragment;
         // The storage id is read from preferences on every click, so a change since the last
         // click is used.
         storageId = fragment.preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
         tabType = TransferTab.TAB_NOT_TRANSFERRED;
         fragment.queryRecords(tabType, storageId);
         // getX gives the clicked view's left edge in its parent, which is passed as the indicator
         // position.
         this.tabFragment.animateTabIndicator(view.getX());
         CameraImagesFragment.switchTab(this.tabFragment, tabType);
         break;
      case 1:
         fragment = this.tabFragment;
         storageId = fragment.preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
         tabType = TransferTab.TAB_ALREADY_TRANSFERRED;
         fragment.queryRecords(tabType, storageId);
         this.tabFragment.animateTabIndicator(view.getX());
         CameraImagesFragment.switchTab(this.tabFragment, tabType);
         break;
      default:
         fragment = this.tabFragment;
         storageId = fragment.preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
         tabType = TransferTab.TAB_ALL;
         fragment.queryRecords(tabType, storageId);
         this.tabFragment.animateTabIndicator(view.getX());
         CameraImagesFragment.switchTab(this.tabFragment, tabType);
      }

   }

   public TabClickListener(CameraImagesFragment tabFragment, int tabIndex) {
      this.tabIndex = tabIndex;
      this.tabFragment = tabFragment;
   }
}
