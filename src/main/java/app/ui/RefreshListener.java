/*
 * Handles swipe-to-refresh on DeviceImagesFragment: outside selection mode it marks the sections
 * for rebuild and rebuilds them from the database grouped by date, and in every case it stops the
 * spinner.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final DeviceImagesFragment owner;
    public final SwipeRefreshLayout refreshLayout;

    public RefreshListener(DeviceImagesFragment owner, SwipeRefreshLayout refreshLayout) {
        this.owner = owner;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void onRefresh() {
        if (!DeviceImagesFragment.selectionMode) {
            owner.needsRebuild = true;
            owner.rebuildSections(owner.database.groupByDate());
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
