/*
 * Background task behind the camera images screen. It loads thumbnails for the rows now visible,
 * then loads pending images, and afterwards either prunes stale photo records and starts a
 * transfer or schedules another run of itself. doInBackground runs ThumbnailLoadCallable tasks on
 * a pool and one PendingImageLoader on a single-thread executor, and waits on both. Its result and
 * the transferred and skipLoad flags steer onPostExecute. hasRecord, addItem, updateItem and
 * removeItem keep the fragment's per-folder header and thumbnail adapters in step with the photo
 * database, locking each thumbnail adapter while changing its lists.
 */
package app.ui;

import androidx.room.util.DBUtil;
import app.util.BackgroundTask;
import app.util.PerformanceLog;
import app.util.PermissionUtil;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.db.SvAppDatabase_Impl;
import com.weldevex.imagesync.view.CustomGridLayoutManager;
import com.weldevex.imagesync.entity.Photo;
import gallery.ThumbnailAdapter;
import com.weldevex.imagesync.util.FileUtils;
import app.data.PreferenceKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ImageTransferTask extends BackgroundTask<Void, Void, Boolean> {

    /**
     * Created anew for each thumbnail pass: one thread for a single camera model, otherwise half
     * the available processors.
     */
    public ExecutorService executor;
    public ExecutorService singleExecutor;
    public final CameraImagesFragment controller;
    /**
     * Set only after every thumbnail future has completed without an exception. onPostExecute
     * reads it again to choose between starting a transfer and running again.
     */
    public boolean transferred = false;

    public ImageTransferTask(CameraImagesFragment controller) {

        this.controller = controller;

    }

    /**
     * Returns true only when the pending image load reports SUCCESS. It returns false early when
     * there is no layout manager, when the list is in the middle of a layout, or when thumbnails
     * are done and the transfer manager is idle.
     */
    @Override
    public final Boolean doInBackground(Void... arg0) {

        CallResult thumbnailResult = CallResult.SUCCESS;
        CallResult imageResult = CallResult.FAILURE;
        int logLevel = PerformanceLog.level;
        CustomGridLayoutManager layoutManager = (CustomGridLayoutManager)controller.recyclerView.getLayoutManager();
        if(layoutManager == null) {
            // Without a layout manager the visible range cannot be found, so the task cancels
            // itself as well as returning false.
            cancel(true);
            return false;
        }
        // Child positions are not read while the RecyclerView is computing or awaiting a layout,
        // or while the custom manager flags a pre-layout or structure change, so this pass is
        // skipped in those states.
        if(controller.recyclerView.isComputingLayout() || controller.recyclerView.isLayoutRequested() || layoutManager.preLayout || layoutManager.structureChanged) {
            return false;
        }
        int count = 0;
        try {

            count = controller.recyclerView.getChildCount();
            // The visible range runs from the first visible position over as many items as there
            // are attached children. First visible 20 with 6 children gives positions 20 to 25 and
            // end 26. With nothing visible, the first position is -1 and zero children give end
            // -1, which skips the pass.
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = start + count;
            if (end >= 0) {
                String modelName = controller.app.cameraDevice.getModel();
                // One model name gets a single-thread executor. Every other model gets half the
                // processor count, never below one: 8 cores give 4 threads, and 1 core gives
                // max(1, 0) = 1.
                if("G900 SE".equals(modelName)) {
                    executor = Executors.newSingleThreadExecutor();
                } else {
                    executor =
                            Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors() / 2));
                }
                List<ThumbnailLoadCallable> taskList = new ArrayList<>();
                for(int i = start;i < end;i ++) {
                    ThumbnailLoadCallable task = new ThumbnailLoadCallable(this, i);
                    taskList.add(task);

                }
                try {
                    // invokeAll blocks until every callable has finished. get() then rethrows any
                    // callable's exception wrapped, which jumps to the outer catch and leaves
                    // transferred false.
                    List<Future<CallResult>> futureList = executor.invokeAll(taskList);
                    for (Future<CallResult> future : futureList) {

                        CallResult result = future.get();
                        result.toString();
                        logLevel = PerformanceLog.level;

                    }
                } catch (InterruptedException e) {

                    // An interrupt is rethrown unchecked after finally shuts the pool down, so it
                    // also lands in the outer catch with transferred still false.
                    throw new RuntimeException(e);
                } finally {

                    // リソースのクリーンアップ
                    executor.shutdown();
                }
                transferred = true;
            }

        } catch (Throwable error) {
            error.getMessage();
            logLevel = PerformanceLog.level;
            for (StackTraceElement element : error.getStackTrace()) {

                element.toString();
                logLevel = PerformanceLog.level;
            }

        }
        if(!thumbnailResult.equals(CallResult.SUCCESS)) return false;
        if(transferred) {
            // When thumbnails are loaded and the transfer manager is idle, pending images are not
            // loaded and false is returned.
            if(controller.cameraManager.transferIdle) return false;
        }
        if(!isCancelled()) {
            try {
                singleExecutor = Executors.newSingleThreadExecutor();
                PendingImageLoader imageLoader = new PendingImageLoader(this);
                // The pending image loader runs on its own single-thread executor. That executor
                // is shut down in finally whether the load succeeds or throws.
                Future<CallResult> result = singleExecutor.submit(imageLoader);
                // get() blocks this background thread until the loader finishes. On an exception,
                // imageResult stays FAILURE.
                CallResult loadResult = result.get();

                loadResult.toString();
                logLevel = PerformanceLog.level;
                imageResult = loadResult;
            } catch (Throwable error) {
                error.getMessage();
                logLevel = PerformanceLog.level;
                for (StackTraceElement element : error.getStackTrace()) {

                    element.toString();
                    logLevel = PerformanceLog.level;

                }
            } finally {
                // リソースのクリーンアップ
                if (singleExecutor != null) {
                    singleExecutor.shutdown();
                }
            }
        }
        // The scan returns as soon as an image has no entry in recordsByImage, or on the very
        // first image while that map is empty. skipLoad is set only when every listed image
        // already has a record, which includes the case where no folder holds any image.
        for(Map.Entry<?, List<CameraImage>> entry : ((Map<?, List<CameraImage>>) controller.imagesByFolder).entrySet()) {
            List<CameraImage> imageList = entry.getValue();
            for(CameraImage mImage : imageList) {
                if(!controller.recordsByImage.isEmpty()) {
                    if(controller.recordsByImage.get(mImage) != null) {
                        continue;
                    }
                }
                return imageResult.equals(CallResult.SUCCESS);
            }
        }
        controller.skipLoad = true;
        return imageResult.equals(CallResult.SUCCESS);

    }


    @Override
    public final void onCancelled() {

        int logLevel = PerformanceLog.level;
        // Resets the fragment's pendingLoad flag when the task is cancelled.
        controller.pendingLoad = false;

    }

    @Override
    public final void onPostExecute(Boolean result) {

        int logLevel = PerformanceLog.level;
        // There are three outcomes. After skipLoad, records are pruned and a transfer starts if
        // the manager is idle. After a thumbnail pass, an idle manager starts a transfer and a
        // busy one gets a rerun. Otherwise the task reruns. isRefreshed takes the return of
        // startTransfer, and a false there also triggers a rerun.
        boolean isRefreshed = true;

        // The query and delete calls run on the calling thread through performBlocking. Records
        // of images still listed on the camera or already transferred are kept; every other
        // record has its cached view and camera thumbnail files deleted before its row is removed.
        if(controller.skipLoad) {

            SvAppDatabase database = controller.cameraManager.database;
            if(database != null && database.photoDao() != null) {

                List<Photo> recordList = (List<Photo>) DBUtil.performBlocking(
                        (SvAppDatabase_Impl) controller.cameraManager.database.photoDao().database, true, false,
                        new androidx.room.CaseSwitchFunction(11));
                for(Photo record : recordList) {
                    // Records whose uuid is in savedKeys, or that already have a filePath, are
                    // left untouched.
                    if(controller.cameraManager.savedKeys.contains(record.uuid)) {
                        continue;
                    }

                    if(record.filePath != null) {
                        continue;
                    }
                    // The view and camera thumbnail files are deleted before the row, and each
                    // path is skipped when null.
                    String bigPath = record.viewPath;
                    if(bigPath != null) {
                        logLevel = PerformanceLog.level;
                        FileUtils.delete(new File(bigPath));
                    }
                    String smallPath = record.cameraThumbnailPath;
                    if(smallPath != null) {
                        logLevel = PerformanceLog.level;
                        FileUtils.delete(new File(smallPath));
                    }

                    logLevel = PerformanceLog.level;
                    DBUtil.performBlocking(
                            (SvAppDatabase_Impl) controller.cameraManager.database.photoDao().database, false, true,
                            new androidx.room.support.PhotoStatements(record.uuid, 9));

                }
            }
            controller.pendingLoad = false;
            if(controller.cameraManager.transferIdle) {
                // The static refreshTask is cleared before the transfer starts, so the rerun block
                // below finds it null and starts no further task even if startTransfer returns
                // false.
                CameraImagesFragment.refreshTask = null;
                isRefreshed = controller.cameraManager.startTransfer(controller.app.cameraDevice);

            }

        } else if(transferred) {
            if(controller.cameraManager.transferIdle) {

                controller.pendingLoad = false;
                isRefreshed = controller.cameraManager.startTransfer(controller.app.cameraDevice);

            } else {

                // Under taskLock, a fresh task replaces refreshTask and is started only while
                // refreshTask is non-null.
                synchronized (controller.taskLock) {
                    if (CameraImagesFragment.refreshTask != null) {
                        CameraImagesFragment.refreshTask = new ImageTransferTask(controller);
                        CameraImagesFragment.refreshTask.execute();
                    }
                }

            }
        } else {

            synchronized(controller.taskLock) {
                if(CameraImagesFragment.refreshTask != null) {
                    CameraImagesFragment.refreshTask = new ImageTransferTask(controller);
                    CameraImagesFragment.refreshTask.execute();
                }
            }

        }
        if(!isRefreshed) {
            synchronized (controller.taskLock) {
                if (CameraImagesFragment.refreshTask != null) {
                    CameraImagesFragment.refreshTask = new ImageTransferTask(controller);
                    CameraImagesFragment.refreshTask.execute();
                }
            }
        }

    }

    @Override
    public final void onPreExecute() {

        int logLevel = PerformanceLog.level;

    }

    /**
     * Looks up the photo record by uuid with a statement chosen by the current tab. Ordinals 0, 1
     * and 2 each use their own query, and any other tab returns false. For multi-slot models a
     * found record also needs a storageId equal to the last-used storage preference or the literal
     * sd1_sd2; for example, last used sd1 with a record on sd2 gives false. For other models any
     * found record counts.
     */
    public final boolean hasRecord(String uuid) {

        Photo mRecord = null;
        switch (CameraImagesFragment.currentTab.ordinal()) {
            case 0:
                mRecord = (Photo) DBUtil.performBlocking(
                        (SvAppDatabase_Impl) controller.database.photoDao().database, true, false,
                        new androidx.room.support.PhotoStatements(uuid, 10));
                break;
            case 1:
                mRecord = (Photo) DBUtil.performBlocking(
                        (SvAppDatabase_Impl) controller.database.photoDao().database, true, false,
                        new androidx.room.support.PhotoStatements(uuid, 4));
                break;
            case 2:
                mRecord = (Photo) DBUtil.performBlocking(
                        (SvAppDatabase_Impl) controller.database.photoDao().database, true, false,
                        new androidx.room.support.PhotoStatements(uuid, 3));
                break;
            default:
                return false;
        }
        String cameraModel = controller.cameraModel;
        if(PermissionUtil.supportsMultiSlot(cameraModel)) {
            String usedStorageIdLastTime = controller.preferences.getString(
                    PreferenceKey.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
            if(mRecord != null &&
               (mRecord.storageId.equals(usedStorageIdLastTime) ||
                mRecord.storageId.equals("sd1_sd2"))) {
                return true;
            } else {
                return false;
            }
        }
        if(mRecord != null) return true;
        return false;
    }

    public final void addItem(CameraImage newImage, Photo newRecord) {

        // A folder counts as present only when it has both a thumbnail adapter and a header. An
        // adapter without a header is handled as a new folder.
        ThumbnailAdapter adapter = (ThumbnailAdapter) controller.folderSections.get(newRecord.folderName);
        boolean hasFolder;
        if(adapter != null) {
            if(controller.headerSections.containsKey(newRecord.folderName)) {
                hasFolder = true;
            } else {
                hasFolder = false;
            }
        } else {
            hasFolder = false;
        }
        if (hasFolder) {

            int logLevel = PerformanceLog.level;
            // Locking the adapter serializes these list edits with updateItem and removeItem,
            // which lock the same object.
            synchronized (adapter) {

                if (adapter.items != null && !adapter.items.isEmpty()) {
                    for (Photo mRecord : (List<Photo>) adapter.items) {
                        // A record with the same uuid is already shown, so duplicates are ignored.
                        if (mRecord.uuid.equals(newRecord.uuid)) return;
                    }
                    // The insertion index comes from sorting a copy with the new record added.
                    // Items a and c, with a new record b sorting between them, give index 1.
                    // Record and image are both inserted there so the two lists stay parallel.
                    List<Photo> list = new ArrayList<>();
                    list.addAll(adapter.items);
                    list.add(newRecord);
                    Collections.sort(list, new MultiKeyComparator(5));
                    int index = list.indexOf(newRecord);
                    adapter.items.add(index, newRecord);
                    adapter.images.add(index, newImage);
                    adapter.notifyItemInserted(index);
                    adapter.notifyItemRangeChanged(index, adapter.items.size());
                    return;
                }
                // An empty item list takes the new record and image at position 0.
                adapter.items.add(0, newRecord);
                adapter.images.add(0, newImage);
                adapter.notifyItemInserted(0);
                adapter.notifyItemRangeChanged(0, adapter.items.size());
            }
            return;
        }
        List<String> folderList = new ArrayList<>();
        folderList.addAll(controller.headerSections.keySet());
        folderList.add(newRecord.folderName);
        // Each folder takes two slots in the controller's adapter, header then thumbnails, so the
        // sorted folder index is doubled. Existing folders A and C with a new folder B give index
        // 1, a header at 2 and thumbnails at 3.
        Collections.sort(folderList, new MultiKeyComparator(1));
        int index = folderList.indexOf(newRecord.folderName);
        int logLevel = PerformanceLog.level;

        gallery.FolderHeaderAdapter headerSection = new gallery.FolderHeaderAdapter(controller.hostActivity, newRecord.folderName);
        controller.headerSections.put(newRecord.folderName, headerSection);
        controller.adapter.addAdapter(index * 2, headerSection);
        ArrayList<Photo> list = new ArrayList<>();
        list.add(newRecord);
        ArrayList<CameraImage> imageList = new ArrayList<>();
        imageList.add(newImage);
        ActionRowListener thumbnailSection =
                new ActionRowListener(this, list, imageList, controller.hostActivity, 1);
        controller.adapter.addAdapter(index * 2 + 1, thumbnailSection);
        // Both maps are keyed by folder name. A full data-set change is signalled because whole
        // adapters were inserted.
        controller.folderSections.put(newRecord.folderName, thumbnailSection);
        controller.adapter.notifyDataSetChanged();
    }

    public final void updateItem(CameraImage newImage, Photo newRecord) {

        // Finds the row by image equality and replaces only the record at that position, leaving
        // the image list unchanged. An unknown folder or image changes nothing.
        ThumbnailAdapter adapter = (ThumbnailAdapter) controller.folderSections.get(newRecord.folderName);
        if (adapter != null) {
            int position = adapter.images.indexOf(newImage);
            if (position != -1) {
                int logLevel = PerformanceLog.level;
                synchronized (adapter) {
                    adapter.items.set(position, newRecord);
                    adapter.notifyItemChanged(position);
                    adapter.notifyItemRangeChanged(position, adapter.items.size());
                }
            }
        }
    }

    /**
     * Chooses between adding, updating and removing, based on the database and the current tab.
     * When a record exists for this tab, or the tab is the already-transferred one, it adds the
     * item (record found, transferred tab, storage match), updates it (record found, other tab) or
     * does nothing, then returns. Otherwise it removes the entry from its folder section when the
     * storage matches. hasRecord may run up to three times, and each run is a blocking database
     * query.
     */
    public final void removeItem(CameraImage newImage, Photo newRecord) {

        ThumbnailAdapter folderSection;
        String cameraModel = controller.cameraModel;
        boolean usedStorageMatch;
        if(PermissionUtil.supportsMultiSlot(cameraModel)) {
            String lastUsedStorageId = controller.preferences.getString(
                    PreferenceKey.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
            usedStorageMatch = newRecord.storageId.equals(lastUsedStorageId) ||
                                (newRecord.storageId.equals("sd1_sd2"));
        } else {
            // For single-slot models every record counts as being on the used storage.
            usedStorageMatch = true;
        }
        boolean keepManaged;
        if (hasRecord(newRecord.uuid) ||
            CameraImagesFragment.currentTab.equals(TransferTab.TAB_ALREADY_TRANSFERRED)) {
            if(hasRecord(newRecord.uuid) && CameraImagesFragment.currentTab.equals(TransferTab.TAB_ALREADY_TRANSFERRED)) {
                if(usedStorageMatch) {
                    addItem(newImage, newRecord);
                    return;
                }
            } else if(hasRecord(newRecord.uuid)) {
                updateItem(newImage, newRecord);
            }
            return;
        }
        if(usedStorageMatch) {
            keepManaged = true;
        } else {
            keepManaged = false;
        }
        if(keepManaged) {
            folderSection = (ThumbnailAdapter) controller.folderSections.get(newRecord.folderName);
        } else {
            folderSection = null;
        }
        if(folderSection == null) {
            return;
        }
        int folderItemCount = folderSection.items.size();
        int index = folderSection.images.indexOf(newImage);
        if(index == -1) {
            return;
        }
        // A folder with other items keeps its section and loses only this row. Removing the last
        // row drops the folder's thumbnail and header adapters instead.
        if (folderItemCount != 1) {
            int logLevel = PerformanceLog.level;
            synchronized (folderSection) {

                folderSection.items.remove(index);
                folderSection.images.remove(index);
                folderSection.notifyItemRemoved(index);
                folderSection.notifyItemRangeChanged(index, folderSection.items.size());
            }
            return;
        }
        // The loops walk copies of the map's entries and keys, so entries can be removed from the
        // maps during iteration.
        List<Map.Entry<String, ThumbnailAdapter>> entryList = new ArrayList<>(((Map<String, ThumbnailAdapter>) controller.folderSections).entrySet());
        String targetFolder = null;
        for(Map.Entry<String, ThumbnailAdapter> item : entryList) {
            if(item.getValue().equals(folderSection)) {
                targetFolder = item.getKey();
                int logLevel = PerformanceLog.level;
                controller.folderSections.remove(targetFolder);
                controller.adapter.removeAdapter(folderSection);
            }
        }
        if(targetFolder == null) {
            return;
        }
        List<String> folderNameList = new ArrayList<>(controller.headerSections.keySet());
        for(String item : folderNameList) {
            if(item.equals(targetFolder)) {
                gallery.FolderHeaderAdapter headerSection = (gallery.FolderHeaderAdapter) controller.headerSections.get(targetFolder);
                int logLevel = PerformanceLog.level;
                controller.headerSections.remove(targetFolder);
                controller.adapter.removeAdapter(headerSection);
            }
        }
        controller.adapter.notifyDataSetChanged();
    }

}
