/*
 * Rebuilds a CameraImagesFragment's flat image list from a per-folder map, then refreshes its
 * adapter. Both modes call loadImagesByFolder in doInBackground, store the map on the fragment,
 * and, holding selectionLock then imageLock, clear cameraImages and refill it with every folder's
 * list in map iteration order. The non-zero mode also raises pendingLoad for the duration and
 * checks for cancellation first. Mode 1 clears fragment.loadTask under refreshLock when cancelled,
 * and any non-zero mode clears it when finished. onPostExecute clears skipLoad and recordsByImage
 * and hands the storage-filtered map to updateAdapter.
 */
package app.ui;

import app.util.BackgroundTask;
import app.util.PerformanceLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CacheLoadTask extends BackgroundTask {
    /**
     * Chooses the branch in every callback: 0 takes the first case, any other value the default,
     * except onCancelled, which acts only for 1.
     */
    public final int mode;
    public final CameraImagesFragment fragment;

    public CacheLoadTask(CameraImagesFragment fragment, int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground(Object[] voids) {
        switch (mode) {
            case 0:
                Void[] params = (Void[]) voids;
                int level = PerformanceLog.ZERO;
                HashMap imagesByFolder = CameraImagesFragment.loadImagesByFolder(fragment);
                fragment.imagesByFolder = imagesByFolder;
                // Both modes take selectionLock before imageLock; code taking the two in the
                // opposite order could deadlock with this task.
                synchronized (fragment.selectionLock) {
                    synchronized (fragment.imageLock) {
                        fragment.cameraImages.size();
                        // Clearing and refilling inside both locks means code that takes imageLock
                        // never finds the list half built.
                        fragment.cameraImages.clear();
                        imagesByFolder.values().size();
                        for (List folderImages : (Collection<List>) imagesByFolder.values()) {
                            fragment.cameraImages.addAll(folderImages);
                        }
                    }
                }
                return null;
            default:
                Void[] loadParams = (Void[]) voids;
                int loadLevel = PerformanceLog.ZERO;
                // The flag stays true while the load runs, and is reset below whether or not the
                // load was skipped.
                fragment.pendingLoad = true;
                // If the task was cancelled before this point, the previous map and list stay
                // untouched.
                if (!isCancelled()) {
                    HashMap loadedImages = CameraImagesFragment.loadImagesByFolder(fragment);
                    fragment.imagesByFolder = loadedImages;
                    synchronized (fragment.selectionLock) {
                        synchronized (fragment.imageLock) {
                            fragment.cameraImages.size();
                            fragment.cameraImages.clear();
                            fragment.imagesByFolder.size();
                            for (Map.Entry entry : (Set<Map.Entry>) fragment.imagesByFolder.entrySet()) {
                                ((List) entry.getValue()).size();
                                int entryLevel = PerformanceLog.ZERO;
                                fragment.cameraImages.addAll((Collection) entry.getValue());
                            }
                        }
                    }
                }
                fragment.pendingLoad = false;
                return null;
        }
    }

    @Override
    public void onCancelled() {
        // Only mode 1 reacts to cancellation; mode 0 leaves loadTask as it is.
        switch (mode) {
            case 1:
                try {
                    int level = PerformanceLog.ZERO;
                } finally {
                    // Done in finally so loadTask is cleared under refreshLock even if the body
                    // throws.
                    synchronized (fragment.refreshLock) {
                        fragment.loadTask = null;
                    }
                }
                break;
        }
    }

    @Override
    public final void onPostExecute(Object voids) {
        switch (mode) {
            case 0:
                // The background result is always null, so this cast cannot fail.
                String data = (String) voids;
                fragment.skipLoad = false;
                fragment.recordsByImage.clear();
                int level = PerformanceLog.ZERO;
                // The adapter gets the folder map after filterByStorage, not the flat cameraImages
                // list.
                fragment.updateAdapter(fragment.filterByStorage(fragment.imagesByFolder));
                // Only mode 0 stops the swipe-refresh spinner here.
                if (fragment.swipeRefresh.isRefreshing()) {
                    fragment.swipeRefresh.setRefreshing(false);
                }
                return;
            default:
                Void empty = (Void) voids;
                try {
                    int postLevel = PerformanceLog.ZERO;
                    fragment.skipLoad = false;
                    fragment.recordsByImage.clear();
                    fragment.updateAdapter(fragment.filterByStorage(fragment.imagesByFolder));
                } finally {
                    synchronized (fragment.refreshLock) {
                        fragment.loadTask = null;
                    }
                }
        }
    }
}
