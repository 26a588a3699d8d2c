/*
 * Shows the images on a camera connected over WLAN in a RecyclerView, grouped by folder, as a
 * header section and a thumbnail section per folder, filtered by the current tab against Photo
 * records in the Room database. onResume checks the connection and model, then either redraws the
 * cached folder map or starts CacheLoadTask. updateAdapter joins the storage-filtered folder map
 * (filterByStorage) with the records returned by getRecordsMap, and its finally block starts the
 * refresh task. applyMode switches between browsing, selection, copy and transfer states.
 * transferSelected downloads the first selected record through the shared ImageTransfer session.
 * Selection, copy and tab state live in static fields, and separate lock objects guard the adapter
 * rebuild, the two tasks and the image lookups.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.ImageFormat;
import com.weldevex.imagesync.ImageViewActivity;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SelectConnectionModelActivity;
import com.weldevex.imagesync.SvApplication;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.db.SvAppDatabase_Impl;
import com.weldevex.imagesync.view.CustomGridLayoutManager;

import app.data.PhotoQueryCallable;
import app.db.ImageRepository;
import app.db.PhotoQueryTask;
import com.weldevex.imagesync.util.FileUtils;
import app.data.PreferenceKey;
import com.weldevex.imagesync.entity.Photo;
import prefs.PreferenceStore;
import com.weldevex.imagesync.util.DialogUtil;
import app.util.PerformanceLog;
import app.util.PermissionUtil;
import gallery.ConcatenatedAdapter;
import gallery.FolderHeaderAdapter;
import gallery.SubAdapterObserver;
import gallery.ThumbnailAdapter;
import gallery.ThumbnailViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CameraImagesFragment extends Fragment {
    /**
     * Stores the selected tab's index and the storage id used last time.
     */
    public PreferenceStore preferences;
    public RecyclerView recyclerView;
    public FragmentActivity hostActivity;
    public ConcatenatedAdapter adapter;
    public ActionBar actionBar;
    public View rootView;
    /**
     * The ImageTransfer session is kept on the application so it outlives this fragment. onCreate
     * points its activity and sessionState back at this instance.
     */
    public ImageTransfer cameraManager;
    public SvApplication app;
    /**
     * Set in updateAdapter's finally block once a refresh has started. onResume then redraws from
     * imagesByFolder instead of starting another CacheLoadTask.
     */
    public boolean pendingLoad = false;
    public TextView notTransferredTab;
    public TextView alreadyTransferredTab;
    public TextView allTab;
    public View tabIndicator;
    public boolean permissionChecked = false;
    /**
     * When true, onResume loads nothing, updateAdapter hides folders that have no records, and the
     * finally block tries cameraManager.startTransfer before it falls back to the refresh task.
     */
    public boolean skipLoad = false;
    /**
     * Passed to downloadImage. It is cleared whenever applyMode or transferSelected ends early.
     */
    public boolean pendingSelection = false;
    public SwipeRefreshLayout swipeRefresh;
    public ActivityResultLauncher permissionLauncher;
    /**
     * Maps a folder name to that folder's CameraImage list. filterByStorage reads it before each
     * rebuild.
     */
    public HashMap imagesByFolder = new HashMap<>();
    /**
     * Maps a CameraImage to its Photo record. updateAdapter uses it to decide which images belong
     * to the current tab. An image with no entry gets a placeholder Photo, except on the
     * already-transferred tab.
     */
    public final ConcurrentHashMap recordsByImage = new ConcurrentHashMap<>();
    /**
     * Maps a folder name to the thumbnail section currently in the adapter. Sections are kept
     * across rebuilds, and their lists are swapped in place.
     */
    public final HashMap folderSections = new HashMap<>();
    /**
     * Maps a folder name to its header section, kept in step with folderSections.
     */
    public final HashMap headerSections = new HashMap<>();
    /**
     * Cleared on each rebuild, then given one placeholder Photo per shown folder and one more per
     * newly created thumbnail section.
     */
    public final ArrayList listItems=new ArrayList();
    /**
     * Wrapped in a synchronized list. getImageAt matches its images against the records under
     * imageLock.
     */
    public final List cameraImages=Collections.synchronizedList(new ArrayList());
    public final ArrayList pendingRecords= new ArrayList();
    public String cameraModel = "";
    /**
     * startLoadTask creates a task only while this is null, so at most one load task is started
     * per reference.
     */
    public CacheLoadTask loadTask = null;
    /**
     * Static, so one refresh task is shared by all instances. It is read and written only under
     * taskLock.
     */
    public static ImageTransferTask refreshTask;
    /**
     * Re-entry guard for updateAdapter. A call made while a rebuild runs returns at once, though
     * its finally block still runs.
     */
    public volatile boolean updating = false;
    public final Object refreshLock = new Object();
    public final Object listLock = new Object();
    public final Object taskLock = new Object();
    public final Object imageLock = new Object();
    public final Object selectionLock = new Object();
    public SvAppDatabase database;
    /**
     * Restored from preferences in onCreate and changed by switchTab. Being static, it keeps its
     * value across fragment instances.
     */
    public static TransferTab currentTab;
    /**
     * Photo records picked in selection mode, in tap order until transferSelected replaces the
     * list with a sorted copy.
     */
    public static ArrayList selectedImages = new ArrayList();
    public static boolean selectionMode;
    public static boolean copying;
    /**
     * Snapshot of selectedImages taken when a copy starts, so later changes to the selection do
     * not change it.
     */
    public static final ArrayList copyQueue=new ArrayList();
    public static boolean transferring;
    /**
     * Registered in a field initializer, so the launcher exists before the fragment is created,
     * which registerForActivityResult requires. Its result goes to ResultRefreshListener with code
     * 2.
     */
    public final ActivityResultLauncher settingsLauncher=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultRefreshListener(this, 2));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application, host activity, database and action bar are cached once here, and the
        // other methods use them without further null checks.
        this.app = (SvApplication) this.getActivity().getApplication();
        this.hostActivity = this.getActivity();
        this.database = SvAppDatabase.getInstance(this.getActivity());
        this.actionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
        ImageTransfer cm = this.app.deviceSession;
        // Reuses the session already stored on the application, or creates one and stores it.
        // Either way it is then pointed at this activity and fragment, so callbacks reach the
        // current instance.
        if (cm != null) {
            this.cameraManager = cm;
        } else {
            this.cameraManager = new ImageTransfer();
            this.app.deviceSession = this.cameraManager;
        }
        this.cameraManager.activity = this.getActivity();
        this.cameraManager.sessionState = this;
        this.app.deviceSession = this.cameraManager;
        this.preferences = new PreferenceStore(this.getActivity());
        // switchTab saves the tab as an ordinal. Values 0 to 2 pick a tab here, and any other
        // value leaves the static currentTab as it was.
        int savedTab = this.preferences.getInt(PreferenceKey.SHARED_PREFERENCE_KEY_SELECTED_CAMERA_IMAGES_TAB);
        switch (savedTab) {
            case 0:
                currentTab = TransferTab.TAB_NOT_TRANSFERRED;
                break;
            case 1:
                currentTab = TransferTab.TAB_ALREADY_TRANSFERRED;
                break;
            case 2:
                currentTab = TransferTab.TAB_ALL;
                break;
        }
        // Reads every Photo row through a blocking Room call, which runs synchronously on the main
        // thread inside onCreate.
        List allPhotos = (List) DBUtil.performBlocking((SvAppDatabase_Impl) this.database.photoDao().database, true, false, new androidx.room.CaseSwitchFunction(11));
        ArrayList uuids = new ArrayList();
        // Updates the storage id of all stored photos in batches of 500 uuids
        for (int i = 0;i < allPhotos.size(); i++) {
            Photo rec = (Photo) allPhotos.get(i);
            uuids.add(rec.uuid);
            // A batch is flushed when it reaches 500 uuids or at the last record. For example,
            // 1203 records give statements for 500, 500 and 203 uuids. An empty table runs no
            // update.
            if (uuids.size() == 500 || i == allPhotos.size() - 1) {
                ImageRepository photoDao = this.database.photoDao();
                StringBuilder builder = new StringBuilder();
                builder.append("UPDATE Photo SET storageId = ? WHERE uuid IN (");
                // Adds one comma-separated "?" per uuid in the batch, so the number of bound
                // arguments per statement stays at 500 or fewer.
                StringUtil.appendPlaceholders(builder, uuids.size());
                String sql = builder.append(")").toString();
                DBUtil.performBlocking((SvAppDatabase_Impl) photoDao.database, false, true, new PhotoQueryTask(0, sql, uuids));
                // The same list is reused for the next batch, so it must be emptied after each
                // statement.
                uuids.clear();
            }
        }
        // Used by applyMode to request WRITE_EXTERNAL_STORAGE. The result is handled by
        // ResultRefreshListener with code 0.
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ResultRefreshListener(this, 0));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_camera_images, container, false);
        this.recyclerView=this.rootView.findViewById(R.id.camera_images_recycler_View);
        this.notTransferredTab = this.rootView.findViewById(R.id.camera_not_transfered_thumbs);
        this.alreadyTransferredTab = this.rootView.findViewById(R.id.camera_already_transfered_thumbs);
        this.allTab = this.rootView.findViewById(R.id.camera_all_thumbs);
        this.tabIndicator = this.rootView.findViewById(R.id.tabs_bar_indicator);
        // Relies on currentTab having been set in onCreate.
        this.updateTabColors(currentTab);
        switch (currentTab) {
            case TAB_NOT_TRANSFERRED:
                // The indicator's position depends on where the tab views end up, so placing it
                // waits for a global layout pass. Each tab has its own listener code.
                this.notTransferredTab.getViewTreeObserver().addOnGlobalLayoutListener(new PositionLayoutListener(this, 3));
                break;
            case TAB_ALREADY_TRANSFERRED:
                this.alreadyTransferredTab.getViewTreeObserver().addOnGlobalLayoutListener(new PositionLayoutListener(this, 4));
                break;
            case TAB_ALL:
                this.allTab.getViewTreeObserver().addOnGlobalLayoutListener(new PositionLayoutListener(this, 5));
                break;
        }
        this.swipeRefresh = this.rootView.findViewById(R.id.pull_refresh_swiperefreshlayout);
        // Pull-to-refresh is handled by ResultRefreshListener with code 1.
        this.swipeRefresh.setOnRefreshListener(new ResultRefreshListener(this, 1));
        this.rootView.findViewById(R.id.floating_shooting_button).setOnClickListener(new com.google.android.material.datepicker.e(this, 1));
        // The root view has to be focusable in touch mode and hold focus, or BackKeyListener would
        // get no key events.
        this.rootView.setOnKeyListener(new BackKeyListener());
        this.rootView.setFocusableInTouchMode(true);
        this.rootView.requestFocus();
        // Turns off change animations, so full rebuilds do not animate thumbnails.
        this.recyclerView.setItemAnimator(null);
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The download callback is cancelled only when no transfer is running, so a running
        // transfer continues after the fragment is destroyed.
        if (!this.cameraManager.transferring) {
            if (this.cameraManager.downloadCallback != null) {
                this.cameraManager.downloadCallback.cancel();
            }
        }
        // These static flags would otherwise carry over into the next instance.
        selectionMode = false;
        copying = false;
        CameraDevice device = this.app.cameraDevice;
        if (device != null) {
            CameraEventListener[] listeners = device.getEventListeners();
            // onResume adds a CameraDisconnectListener only when none is present, so removing the
            // first one found is enough.
            for (CameraEventListener listener : listeners) {
                if (listener instanceof CameraDisconnectListener) {
                    device.removeEventListener(listener);
                    break;
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops both background tasks before leaving. The refresh task is stopped with
        // cancelDownloads false.
        this.cancelLoadTask();
        this.stopRefreshTask(false);
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // The scroll positions are stored on the host activity so updateAdapter can restore
            // them when it attaches the adapter again. A value of -1, meaning no items, is stored
            // as 0.
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible=layoutManager.findLastCompletelyVisibleItemPosition();
            ((MainActivity)this.getActivity()).retryCount = firstVisible == -1 ? 0 : firstVisible;
            ((MainActivity)this.getActivity()).flags = lastVisible == -1 ? 0 : lastVisible;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        CameraDevice device = this.app.cameraDevice;
        // Everything below needs a WLAN connection. Otherwise, if the camera images tab is
        // current, the connection chooser is opened.
        if (device != null && device.isConnected(DeviceInterface.WLAN)) {
            // Nothing is refreshed while a copy runs.
            if (!copying) {
                int logLevel = PerformanceLog.level;
                this.cameraModel = this.app.cameraDevice.getModel();
                // For an unsupported model, a dialog is shown and the method returns before any
                // listener is added or any load starts.
                if (!PermissionUtil.isKnownModel(this.cameraModel)) {
                    new AlertDialog.Builder(this.hostActivity).setMessage(R.string.error_msg_camera_not_supported).setPositiveButton("OK", new DialogClickListener(this,1)).show();
                    return;
                }
                // Looks for an existing disconnect listener so that repeated resumes do not stack
                // duplicates.
                boolean found = false;
                CameraEventListener[] listeners = device.getEventListeners();
                for (CameraEventListener listener : listeners) {
                    if (listener instanceof CameraDisconnectListener) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    device.addEventListener(new CameraDisconnectListener(this));
                }
                // Mode 4 is used while a transfer runs and mode 1 otherwise. ModeIndex.of decides
                // which case each maps to.
                if (this.cameraManager.transferring) {
                    this.applyMode(4);
                } else {
                    this.applyMode(1);
                }
                if (!this.skipLoad) {
                    // pendingLoad means an earlier rebuild already ran, so the cached folder map
                    // is redrawn instead of reloading from the camera.
                    if (this.pendingLoad) {
                        int loadLogLevel = PerformanceLog.level;
                        Map filtered = this.filterByStorage(this.imagesByFolder);
                        this.updateAdapter(filtered);
                    } else {
                        this.startLoadTask();
                    }
                }
            }
        } else if (((MainActivity)this.getActivity()).getCurrentTabName().equals("cameraImages")) {
            Intent intent = new Intent(this.getActivity(), SelectConnectionModelActivity.class);
            intent.putExtra("MOVE_FROM_SHOOTING_ICON", false);
            this.startActivity(intent);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CharSequence titleText = this.getText(R.string.title_cam_storage);
        Activity curActivity = this.getActivity();
        if (curActivity != null) {
            curActivity.setTitle(titleText);
        }
        // Bound to the view lifecycle with RESUMED, so the menu is present only while this view is
        // resumed.
        this.requireActivity().addMenuProvider(new AlbumMenuProvider(this), this.getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        // The three tab views share TabClickListener and differ only by its code, 0 to 2.
        this.notTransferredTab.setOnClickListener(new TabClickListener(this, 0));
        this.alreadyTransferredTab.setOnClickListener(new TabClickListener(this, 1));
        this.allTab.setOnClickListener(new TabClickListener(this, 2));
    }

    /**
     * Maps mode through ModeIndex.of. Case 1 enters selection mode, case 2 starts a copy, case 3
     * shows the transfer state, and any other case returns to browsing. invalidateOptionsMenu at
     * the end makes the menu reflect the new flags.
     */
    public final void applyMode(int mode) {
        Activity activity = this.getActivity();
        // With no activity attached, no views are touched and only pendingSelection is cleared.
        if (activity == null) {
            this.pendingSelection = false;
            return;
        }
        ImageView fab = this.rootView.findViewById(R.id.floating_shooting_button);
        LinearLayout tabsBar = this.rootView.findViewById(R.id.camera_thumbs_tab);
        TabLayout mainTabs = activity.findViewById(R.id.tabLayout);
        switch (ModeIndex.of(mode)) {
            case 1:
                // Selection mode hides the main tabs, the tab bar and the shooting button, shows
                // the check areas, and turns the home button into a close icon.
                selectionMode = true;
                setCheckAreaVisibility(this.rootView.findViewById(R.id.camera_images_recycler_View), true);
                this.updateTitle();
                mainTabs.setVisibility(View.GONE);
                tabsBar.setVisibility(View.GONE);
                this.tabIndicator.setVisibility(View.GONE);
                if (this.actionBar != null) {
                    this.actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_black_normal);
                    this.actionBar.setDisplayHomeAsUpEnabled(true);
                    this.actionBar.setHomeButtonEnabled(true);
                }
                fab.setVisibility(View.GONE);
                break;
            case 2:
                int logLevel = PerformanceLog.level;
                // Without the storage permission it only asks for it, and the launcher registered
                // in onCreate receives the answer. With the permission, the copy starts from a
                // snapshot of the selection.
                if (!PermissionUtil.hasPermission(this.hostActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    this.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                } else {
                    copying = true;
                    copyQueue.clear();
                    copyQueue.addAll(selectedImages);
                    this.transferSelected();
                }
                break;
            case 3:
                // Hides the tab bar and shows the number of images the device reports for
                // transfer.
                transferring = true;
                tabsBar.setVisibility(View.GONE);
                this.tabIndicator.setVisibility(View.GONE);
                CameraDevice device = this.app.cameraDevice;
                if (device != null) {
                    List imagesToTransfer = device.getTransferImages();
                    this.showTransferCount(imagesToTransfer.size());
                }
                break;
            default:
                // Resets every mode flag and the selection, restores the tabs, and places the
                // indicator again with listener codes 0 to 2.
                copying = false;
                selectionMode = false;
                transferring = false;
                selectedImages.clear();
                mainTabs.setVisibility(View.VISIBLE);
                tabsBar.setVisibility(View.VISIBLE);
                this.tabIndicator.setVisibility(View.VISIBLE);
                switch (currentTab) {
                    case TAB_NOT_TRANSFERRED:
                        notTransferredTab.getViewTreeObserver().addOnGlobalLayoutListener(new PositionLayoutListener(this, 0));
                        break;
                    case TAB_ALREADY_TRANSFERRED:
                        alreadyTransferredTab.getViewTreeObserver().addOnGlobalLayoutListener(new PositionLayoutListener(this, 1));
                        break;
                    case TAB_ALL:
                        allTab.getViewTreeObserver().addOnGlobalLayoutListener(new PositionLayoutListener(this, 2));
                        break;
                }
                if (this.actionBar != null) {
                    this.actionBar.setDisplayHomeAsUpEnabled(false);
                    this.actionBar.setHomeButtonEnabled(false);
                }
                // Check marks are hidden before check areas, so no thumbnail is left with either
                // of them shown.
                setCheckMarkVisibility(this.rootView.findViewById(R.id.camera_images_recycler_View), false);
                this.updateTitle();
                setCheckAreaVisibility(this.rootView.findViewById(R.id.camera_images_recycler_View), false);
                this.updateTitle();
                fab.setVisibility(View.VISIBLE);
                // Replaces the title that updateTitle set just above.
                activity.setTitle(R.string.title_cam_storage);
                // Rebuilds only when the filtered cache has folders, so an empty cache leaves the
                // current list in place.
                Map filteredImages = this.filterByStorage(this.imagesByFolder);
                if (!filteredImages.isEmpty()) {
                    this.updateAdapter(filteredImages);
                }
                break;
        }
        activity.invalidateOptionsMenu();
    }

    public static void onThumbnailClick(CameraImagesFragment fragment, View view) {
        // Maps the tapped child to its adapter position, then to the section holding it. Taps on
        // header sections are ignored.
        int position = fragment.recyclerView.getChildAdapterPosition(view);
        SubAdapterObserver observer = fragment.adapter.getObserverForPosition(position);
        if (observer.adapter instanceof ThumbnailAdapter) {
            ThumbnailViewHolder holder = (ThumbnailViewHolder) fragment.recyclerView.getChildViewHolder(view);
            // The item view's tag holds the index of the item within its own section's items list,
            // not its position in the whole adapter.
            int index = (Integer) holder.itemView.getTag();
            Photo rec = (Photo) ((ThumbnailAdapter)observer.adapter).items.get(index);
            // Rows whose record has no uuid do not react to taps.
            if (rec != null && rec.uuid != null) {
                synchronized (fragment.listLock) {
                    if (selectionMode) {
                        View checkArea = view.findViewById(R.id.check_area);
                        View checkMark = view.findViewById(R.id.check_mark);
                        View thumbnailView = view.findViewById(R.id.square_image_view_thumb);
                        // The shown check mark is taken as the selected state. A tap on a checked
                        // thumbnail unchecks it, resets its alpha to 1 and drops the record.
                        // Otherwise the thumbnail is checked, dimmed to 0.5 and added.
                        if (checkMark.isShown()) {
                            checkMark.setVisibility(View.INVISIBLE);
                            checkArea.setVisibility(View.VISIBLE);
                            thumbnailView.setAlpha(1.0f);
                            if (selectedImages.size() > 0) {
                                selectedImages.remove(rec);
                            }
                            fragment.updateTitle();
                        } else {
                            checkMark.setVisibility(View.VISIBLE);
                            checkArea.setVisibility(View.INVISIBLE);
                            thumbnailView.setAlpha(0.5f);
                            selectedImages.add(rec);
                            fragment.updateTitle();
                        }
                    } else {
                        // Outside selection mode, the refresh task is stopped before the viewer
                        // opens for the record's uuid and the current tab.
                        fragment.stopRefreshTask(false);
                        ImageViewActivity.start(fragment, rec.uuid, true, currentTab);
                    }
                }
            }
        }
    }

    public static void setCheckAreaVisibility(View view, boolean visible) {
        try {
            // A view holder is looked up only for direct children of the RecyclerView. Deeper
            // views have no holder and are always handled.
            RecyclerView recyclerView = (view instanceof RecyclerView) ? (RecyclerView) view : null;
            // A leaf view makes the ViewGroup cast throw. The ClassCastException is caught, so
            // recursing into a leaf does nothing, and each level has its own try, so siblings are
            // still visited.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                View child = ((ViewGroup) view).getChildAt(i);
                RecyclerView.ViewHolder holder=null;
                if (recyclerView!= null) {
                     holder = recyclerView.getChildViewHolder(child);
                }
                // Thumbnails without a loaded image are skipped
                if (holder == null || !(holder instanceof ThumbnailViewHolder) || ((ThumbnailViewHolder)holder).thumbnail.getDrawable() != null) {
                    if (child instanceof ImageView && child.getId() == R.id.check_area) {
                        if (visible) {
                            child.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the space the view takes in the
                            // thumbnail layout.
                            child.setVisibility(View.INVISIBLE);
                        }
                    }
                    setCheckAreaVisibility(child, visible);
                }
            }
        } catch (ClassCastException ignored) {
        }
    }

    /**
     * Walks the tree the same way as setCheckAreaVisibility. It also dims thumbnails to 0.5 when
     * marks are shown and restores 1.0 when they are hidden, the same alpha values
     * onThumbnailClick uses.
     */
    public static void setCheckMarkVisibility(View view, boolean visible) {
        try {
            RecyclerView recyclerView = (view instanceof RecyclerView) ? (RecyclerView) view : null;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                View child = ((ViewGroup) view).getChildAt(i);
                RecyclerView.ViewHolder holder=null;
                if (recyclerView != null) {
                    holder = recyclerView.getChildViewHolder(child);
                }
                if (holder == null || !(holder instanceof ThumbnailViewHolder) || ((ThumbnailViewHolder)holder).thumbnail.getDrawable() != null) {
                    if (child instanceof ImageView) {
                        if (child.getId() == R.id.check_mark) {
                            if (visible) {
                                child.setVisibility(View.VISIBLE);
                            } else {
                                child.setVisibility(View.INVISIBLE);
                            }
                        }
                        if (child.getId() == R.id.square_image_view_thumb) {
                            if (visible) {
                                child.setAlpha(0.5f);
                            } else {
                                child.setAlpha(1.0f);
                            }
                        }
                    }
                    setCheckMarkVisibility(child, visible);
                }
            }
        } catch (ClassCastException ignored) {
        }
    }

    public final void stopRefreshTask(boolean cancelDownloads) {
        synchronized (this.taskLock) {
            if (refreshTask != null) {
                refreshTask.cancel(cancelDownloads);
                // Clearing the field lets updateAdapter's finally block start a new refresh task.
                refreshTask = null;
            }
        }
    }

    public final void cancelLoadTask() {
        synchronized (this.refreshLock) {
            if (this.loadTask != null) {
                // cancel(true) also asks for the running task's thread to be interrupted.
                this.loadTask.cancel(true);
            }
        }
    }

    public final void updateAdapter(Map imagesByFolder){
        try {
            int logLevel = PerformanceLog.level;
            synchronized(this.listLock) {
                // Returning here still runs the finally block, so a refresh may start even though
                // this call made no rebuild.
                if (this.updating) return;
                this.updating = true;
                this.listItems.clear();
                if (this.adapter == null) {
                    this.adapter = new ConcatenatedAdapter();
                }
                // The record map for the current tab is queried from the database, keyed by folder
                // name. Any section whose folder has no entry there is removed.
                LinkedHashMap foldersToShow = this.getRecordsMap(currentTab);
                // The keys are copied first because the loop removes entries from the same map.
                ArrayList headerKeys=new ArrayList((Collection)this.headerSections.keySet());
                int index = 0;
                for(int headerKeysSize = headerKeys.size();index < headerKeysSize;++index){
                    String headerKey=(String)headerKeys.get(index);
                    if(!foldersToShow.containsKey(headerKey) || foldersToShow.get(headerKey) == null){
                        FolderHeaderAdapter headerAdapter=(FolderHeaderAdapter)this.headerSections.get(headerKey);
                        int removeLogLevel = PerformanceLog.level;
                        this.headerSections.remove(headerKey);
                        this.adapter.removeAdapter(headerAdapter);
                    }
                }
                ArrayList folderKeys=new ArrayList((Collection)this.folderSections.keySet());
                int folderIndex = 0;
                for(int folderKeysSize = folderKeys.size();folderIndex < folderKeysSize;++folderIndex){
                    String folderKey=(String)folderKeys.get(folderIndex);
                    if(!foldersToShow.containsKey(folderKey) || foldersToShow.get(folderKey) == null){
                        ThumbnailAdapter thumbnailAdapter =(ThumbnailAdapter)this.folderSections.get(folderKey);
                        thumbnailAdapter.items.size();
                        int removeLogLevel = PerformanceLog.level;
                        this.folderSections.remove(folderKey);
                        this.adapter.removeAdapter(thumbnailAdapter);
                    }
                }
                // A TreeMap puts the folders in the order set by its comparator, and that order
                // decides the section positions.
                TreeMap sortedData=new TreeMap(new androidx.constraintlayout.core.utils.a_2(4));
                sortedData.putAll(imagesByFolder);
                ArrayList tabRecords=this.getRecordsForTab(currentTab);
                int sectionIndex = 0;
                Iterator folderIter=sortedData.entrySet().iterator();
                // Each shown folder gets a header section followed by a thumbnail section
                while (folderIter.hasNext()) {
                    Map.Entry folderEntry = (Map.Entry) folderIter.next();
                    String folderName1 = (String) folderEntry.getKey();
                    // Folders with no records are dropped only on the already-transferred tab or
                    // when skipLoad is set. Otherwise they appear with placeholder records.
                    if (!foldersToShow.containsKey(folderName1) && (currentTab.equals(TransferTab.TAB_ALREADY_TRANSFERRED) || this.skipLoad)) {
                        continue;
                    }
                    ArrayList photoRecords = new ArrayList();
                    ArrayList cameraImages = new ArrayList((Collection) folderEntry.getValue());
                    // photoRecords and cameraImages must stay the same length and in the same
                    // order. For example, on the not-transferred tab, images A, B and C give
                    // [recA, placeholder] and [A, C] when A's record is in the tab, B's record is
                    // not, and C has no record.
                    for (CameraImage img : (List<CameraImage>) folderEntry.getValue()) {
                        if (!this.recordsByImage.isEmpty() && this.recordsByImage.get(img) != null) {
                            Photo photoRecord = (Photo) this.recordsByImage.get(img);
                            if (!tabRecords.isEmpty() && tabRecords.contains(photoRecord)) {
                                photoRecords.add(photoRecord);
                            } else {
                                cameraImages.remove(img);
                            }
                        } else if (!currentTab.equals(TransferTab.TAB_ALREADY_TRANSFERRED)) {
                            photoRecords.add(new Photo());
                        }
                    }
                    // A folder left with no images gets no section and does not advance
                    // sectionIndex.
                    if (cameraImages.isEmpty()) {
                        continue;
                    }
                    this.listItems.add(new Photo());
                    if (!this.headerSections.containsKey(folderName1)) {
                        int headerLogLevel = PerformanceLog.level;
                        FolderHeaderAdapter headerAdapter = new FolderHeaderAdapter(this.hostActivity, folderName1);
                        this.headerSections.put((String) folderEntry.getKey(), headerAdapter);
                        // Headers go at even positions and thumbnail sections right after them.
                        // The third shown folder (sectionIndex 2) has its header at 4 and its
                        // thumbnails at 5. A section is added only when it is new for that folder.
                        this.adapter.addAdapter(sectionIndex * 2, headerAdapter);
                    }
                    photoRecords.size();
                    int sectionLogLevel = PerformanceLog.level;
                    if (!this.folderSections.containsKey(folderName1)) {
                        this.listItems.add(new Photo());
                        // The new section is stored in folderSections and read back as a
                        // ThumbnailAdapter on later rebuilds.
                        ActionRowListener thumbnailAdapter = new ActionRowListener(this, photoRecords, cameraImages, this.hostActivity, 0);
                        photoRecords.toString();
                        this.adapter.addAdapter(sectionIndex * 2 + 1, thumbnailAdapter);
                        this.folderSections.put(folderName1, thumbnailAdapter);
                    } else {
                        cameraImages.size();
                        ThumbnailAdapter existingAdapter = (ThumbnailAdapter) this.folderSections.get(folderName1);
                        if (existingAdapter != null) {
                            // An existing section gets the freshly built lists, so it shows the
                            // current tab without being re-added.
                            existingAdapter.items.clear();
                            existingAdapter.items = photoRecords;
                            existingAdapter.images.clear();
                            existingAdapter.images = cameraImages;
                        }
                    }
                    ++sectionIndex;
                }
                // The first attach sets a grid of 6 columns on tablets and 4 otherwise, then
                // restores the scroll position saved in onPause. Later calls only notify a full
                // data change.
                if (this.recyclerView.getAdapter() == null) {
                    this.recyclerView.setHasFixedSize(true);
                    if (DialogUtil.isTablet(this.hostActivity)) {
                        this.recyclerView.setLayoutManager(new CustomGridLayoutManager(this.hostActivity, 6, this.adapter, false, true));
                    } else {
                        this.recyclerView.setLayoutManager(new CustomGridLayoutManager(this.hostActivity, 4, this.adapter, false, true));
                    }
                    this.recyclerView.setAdapter(this.adapter);
                    int firstVisible = ((MainActivity) this.hostActivity).retryCount;
                    int lastVisible = ((MainActivity) this.hostActivity).flags;
                    // When the saved last visible item was the final item, the list scrolls there
                    // so it stays at the bottom. For example, with 120 items and flags 119 it
                    // scrolls to 119. With flags 80 and retryCount 60 it scrolls to 60.
                    if (lastVisible == (this.recyclerView.getAdapter().getItemCount() - 1)) {
                        this.recyclerView.getLayoutManager().scrollToPosition(lastVisible);
                    } else {
                        this.recyclerView.getLayoutManager().scrollToPosition(firstVisible);
                    }
                } else {
                    this.adapter.notifyDataSetChanged();
                }
                this.updating = false;
                int doneLogLevel = PerformanceLog.level;
            }
        } catch (Throwable cause) {
            // Clearing the guard on failure keeps later calls from being locked out.
            this.updating = false;
            cause.getMessage();
            int logLevel = PerformanceLog.level;
            StackTraceElement[] stackTrace=cause.getStackTrace();
            int perfIndex = 0,length = stackTrace.length;
            while(perfIndex<length){
                StackTraceElement perfElement = stackTrace[perfIndex];
                perfElement.toString();
                int elementLogLevel = PerformanceLog.level;
                ++perfIndex;
            }
        } finally{
            // Starts the refresh task unless a copy or a transfer is running
            synchronized (this.taskLock) {
                // pendingLoad is set only on the branch without skipLoad. When skipLoad is set,
                // the refresh task starts only if the transfer is idle, startTransfer returns
                // false and no task exists yet.
                if (!copying && !transferring) {
                    if (!this.skipLoad) {
                        this.pendingLoad = true;
                        if(refreshTask == null){
                            refreshTask = new ImageTransferTask(this);
                            refreshTask.execute(new Void[0]);
                        }
                    }else if(this.cameraManager.transferIdle){
                        if(!this.cameraManager.startTransfer(this.app.cameraDevice) && refreshTask == null){
                            refreshTask = new ImageTransferTask(this);
                            refreshTask.execute(new Void[0]);
                        }
                    }
                }
            }
        }
    }

    public final Map filterByStorage(HashMap map){
        // Only models with several storage slots are filtered. Other models get the same map back
        // unchanged.
        if(PermissionUtil.supportsMultiSlot(this.cameraModel)){
            String storageId=this.preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
            // A blank stored storage id falls back to "sd1".
            if (storageId.equals("")) storageId="sd1";
            HashMap newMap=new HashMap();
            Iterator mapIter=map.entrySet().iterator();
            while (mapIter.hasNext()) {
                Map.Entry mapEntry=(Map.Entry)mapIter.next();
                Iterator entryIter=((List)mapEntry.getValue()).iterator();
                while (entryIter.hasNext()) {
                    CameraImage image=(CameraImage)entryIter.next();
                    // Folders with no image on the chosen storage are left out. For example, a
                    // folder with images on "sd1", "sd2" and "sd1" becomes a two-image folder when
                    // the chosen storage is "sd1".
                    if(image.getStorage().getId().equals(storageId)){
                        List imageList=(List)newMap.get(mapEntry.getKey());
                        if(imageList==null)imageList=new ArrayList();
                        imageList.add(image);
                        newMap.put((String)mapEntry.getKey(),imageList);
                    }
                }
            }
            return newMap;
        }else{
            return map;
        }
    }

    public final void updateTabColors(TransferTab tab) {
        // Exactly one tab gets the active text color, and the other two get the unfocused color.
        switch (tab) {
            case TAB_NOT_TRANSFERRED:
                this.notTransferredTab.setTextColor(ContextCompat.getColor(this.hostActivity, R.color.nav_bar_text_color_active));
                this.alreadyTransferredTab.setTextColor(ContextCompat.getColor(this.hostActivity, R.color.nav_bar_text_color_unfocused));
                this.allTab.setTextColor(ContextCompat.getColor(this.hostActivity, R.color.nav_bar_text_color_unfocused));
                break;
            case TAB_ALREADY_TRANSFERRED:
                this.notTransferredTab.setTextColor(ContextCompat.getColor(this.hostActivity, R.color.nav_bar_text_color_unfocused));
                this.alreadyTransferredTab.setTextColor(ContextCompat.getColor(this.hostActivity, R.color.nav_bar_text_color_active));
                this.allTab.setTextColor(ContextCompat.getColor(this.hostActivity, R.color.nav_bar_text_color_unfocused));
                break;
            case TAB_ALL:
                this.notTransferredTab.setTextColor(ContextCompat.getColor(this.hostActivity, R.color.nav_bar_text_color_unfocused));
                this.alreadyTransferredTab.setTextColor(ContextCompat.getColor(this.hostActivity, R.color.nav_bar_text_color_unfocused));
                this.allTab.setTextColor(ContextCompat.getColor(this.hostActivity, R.color.nav_bar_text_color_active));
                break;
        }
    }

    public final void startLoadTask() {
        synchronized (this.refreshLock) {
            // Creates a load task only when none is held, under the same lock that cancelLoadTask
            // uses.
            if (this.loadTask == null) {
                this.loadTask = new CacheLoadTask(this, 1);
                this.loadTask.execute(new Void[0]);
            }
        }
    }

    public final void animateTabIndicator(float targetX) {
        // Moves the indicator horizontally to targetX over 150 ms.
        this.tabIndicator.animate().x(targetX).setDuration(150L).start();
    }

    public final void transferSelected(){
        // With nothing selected, only pendingSelection is cleared.
        if(selectedImages.size()==0){
            this.pendingSelection=false;
            return;
        }
        ArrayList images=selectedImages;
        // A sorted copy replaces the static selection, so the first record after sorting is the
        // one downloaded. The old list object, and copyQueue, keep their order.
        ArrayList sortedImages=new ArrayList();
        sortedImages.addAll(images);
        Collections.sort(sortedImages, new MultiKeyComparator(3));
        selectedImages=sortedImages;
        this.showTransferCount(images.size());
        Photo rec=(Photo)selectedImages.get(0);
        if(rec==null){
            this.pendingSelection=false;
            return;
        }
        // Looks for the visible, unfinished thumbnail of the first selected record
        ThumbnailViewHolder holder=null;
        boolean found=false;
        for(int index=0;index<this.recyclerView.getChildCount();index++){

            View view=this.recyclerView.getChildAt(index);
            // TextView children are skipped. For the others, a holder matches only if its check
            // mark is shown, its progress text is not "100%" and its record equals rec.
            if(!(view instanceof TextView)){
                holder = (ThumbnailViewHolder) this.recyclerView.findViewHolderForAdapterPosition(this.recyclerView.getChildAdapterPosition(view));
                if(holder!=null) {
                    if (holder.checkMark!=null && holder.checkMark.isShown() && !holder.progressText.getText().equals("100%")) {
                        SubAdapterObserver observer = this.adapter.getObserverForPosition(this.recyclerView.getChildAdapterPosition(view));
                        if (observer.adapter instanceof ThumbnailAdapter) {
                            int itemPosition = (Integer) holder.itemView.getTag();
                            Photo item = (Photo) ((ThumbnailAdapter) observer.adapter).items.get(itemPosition);
                            if (rec.equals(item)) {
                                found = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (!found) {
            // A null holder lets the download go ahead without updating any progress views.
            holder = null;
        }

        if (holder != null){
            // The progress bar is shown only when the record has no file path yet. The progress
            // text is always shown.
            if (rec.filePath == null) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            holder.progressText.setVisibility(View.VISIBLE);
            holder.videoIcon.setVisibility(View.INVISIBLE);
        }
        CameraImage image;
        synchronized (this.selectionLock) {
            int logLevel = PerformanceLog.level;
            // Finds the index of the record in the all-tab list by uuid. If the uuid is absent,
            // count ends at the list size, getImageAt returns null and nothing is downloaded.
            List<Photo> allRecords=this.getRecordsForTab(TransferTab.TAB_ALL);
            int count = 0;
            for(int recordCount = allRecords.size(); count < recordCount; ++count){
                Photo indexRec = (Photo)allRecords.get(count);
                if (indexRec.uuid.equals(rec.uuid)) {
                    break;
                }
            }
            image=this.getImageAt(count);
        }
        if(image!=null){
            this.cameraManager.downloadImage(image,rec.uuid,rec.filePath,this.pendingSelection,holder,new androidx.transition.a_2(this,8,rec,holder));
        }
    }

    public final CameraImage getImageAt(int position) {
        CameraImage image = null;
        synchronized (this.imageLock) {
            ArrayList images = this.matchRecordsToImages(this.cameraImages);
            // Positions at or beyond the matched list's size give null rather than an exception.
            if (position >= images.size()) return null;
            image = (CameraImage)images.get(position);
        }

        return image;
    }

    /**
     * Goes through the all-tab records in order and takes, for each one, the first camera image
     * with the same folder name and with a name equal to the record's file name after
     * FileUtils.deleteChildNumber. Records with no match add nothing.
     */
    public final ArrayList matchRecordsToImages(List imagesList){
        ArrayList foldersToCheck=new ArrayList();
        List imagesCopy=imagesList;
        List<Photo> records=this.getRecordsForTab(TransferTab.TAB_ALL);
        for(Photo record:records){
            for(CameraImage image:(List<CameraImage>)imagesCopy){
                if(image.getName().equals(FileUtils.deleteChildNumber(record.fileName)) && image.getFolderName().equals(record.folderName)){
                    foldersToCheck.add(image);
                    break;
                }
            }
        }
        return foldersToCheck;
    }

    public final ArrayList getRecordsForTab(TransferTab tab) {
        LinkedHashMap data = this.getRecordsMap(tab);
        ArrayList result=new ArrayList<>();
        // Flattens the grouped records in the map's iteration order.
        for(List values:(Collection<List>)data.values()){
            result.addAll(values);
        }
        return result;
    }

    public final LinkedHashMap getRecordsMap(TransferTab tab) {
        String storageIdToUse=this.preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
        if (storageIdToUse.equals("")){
            // A blank stored id is written back as "sd1", so later reads see that value.
            this.preferences.putString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME,"sd1");
            storageIdToUse="sd1";
        }
        return this.queryRecords(tab,storageIdToUse);
    }

    public final LinkedHashMap queryRecords(TransferTab currentTab, String targetStorageId) {
        // The query keys are the session's savedKeys, which loadImagesByFolder clears under
        // selectionLock.
        ArrayList querySet=this.cameraManager.savedKeys;
        // A null storage id turns off storage filtering for single-slot models.
        String storageIdForMapping=PermissionUtil.supportsMultiSlot(this.cameraModel)?targetStorageId:null;
        int batchSize=500;
        int queryType;
        // The tab ordinal selects the query type passed to PhotoQueryCallable. Any other ordinal
        // returns null.
        switch (currentTab.ordinal()) {
            case 0:
                queryType=2;
                break;
            case 1:
                queryType=1;
                break;
            case 2:
                queryType=0;
                break;
            default:
                return null;
        }
        ArrayList result=new ArrayList();
        ArrayList conflictRecords=new ArrayList();
        ArrayList defaultStorageRecords=new ArrayList();
        ArrayList queriedRecords=new ArrayList();
        ArrayList currentBatch=new ArrayList();
        ArrayList executorFutures=new ArrayList();
        // The pool gets half the available processors, with at least one thread. For example, 8
        // cores give 4 threads and 1 core gives 1.
        ExecutorService singleScheduledExecutor = Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors() / 2));
        SvAppDatabase database=this.database;
        try {
            for(int batchIndex=0;batchIndex<querySet.size();batchIndex++){
                currentBatch.add((String)querySet.get(batchIndex));
                if(currentBatch.size() == batchSize || batchIndex == querySet.size()-1){
                    // Each callable gets its own copy, because currentBatch is cleared and
                    // refilled while earlier batches may still be running.
                    ArrayList batchCopy=new ArrayList(currentBatch);
                    executorFutures.add(singleScheduledExecutor.submit(new PhotoQueryCallable(database,batchCopy,queryType)));
                    currentBatch.clear();
                }
            }
            // Futures are read in submission order, so record order follows key order. A batch
            // that fails is printed and dropped.
            for(Iterator futureIter=executorFutures.iterator();futureIter.hasNext();){
                Future future=(Future) futureIter.next();
                try{
                    queriedRecords.addAll((Collection)future.get());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            for(Iterator recordIter=queriedRecords.iterator();recordIter.hasNext();){
                Photo rec=(Photo)recordIter.next();
                if(rec!=null){
                    // Records on "sd1", or every record when filtering is off, go to the first
                    // list. Records on "sd1_sd2" go to both lists, and all other records go to the
                    // second. With r1 on "sd1", r2 on "sd2" and r3 on "sd1_sd2", target "sd1"
                    // gives [r1, r3] and target "sd2" gives [r2, r3].
                    boolean shouldIncludeInDefault = (storageIdForMapping == null || rec.storageId.equals("sd1"));
                    if(shouldIncludeInDefault){
                        conflictRecords.add(rec);
                    }else if(rec.storageId.equals("sd1_sd2")){
                        conflictRecords.add(rec);
                        defaultStorageRecords.add(rec);
                    }else{
                        defaultStorageRecords.add(rec);
                    }
                }
            }
            if(storageIdForMapping==null || storageIdForMapping.equals("sd1")){
                result.addAll(conflictRecords);
            }else{
                result.addAll(defaultStorageRecords);
            }
            // The result is grouped into the folder-keyed map that callers compare against folder
            // names. Empty savedKeys give an empty result.
            return SvAppDatabase.groupByName(result);
        } finally {
            // The pool is shut down on every exit, including when an exception is thrown.
            singleScheduledExecutor.shutdown();
        }
    }

    public static void switchTab(CameraImagesFragment fragment, TransferTab newTab){
        int logLevel = PerformanceLog.level;
        currentTab = newTab;
        // The ordinal is persisted, and onCreate reads it back on the next start.
        fragment.preferences.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_SELECTED_CAMERA_IMAGES_TAB, newTab.ordinal());
        fragment.updateTabColors(newTab);
        // The refresh task for the old tab is cancelled, downloads included, before the list is
        // rebuilt. The list is rebuilt only if cached folders exist.
        fragment.stopRefreshTask(true);
        Map filteredImages=fragment.filterByStorage(fragment.imagesByFolder);
        if(!filteredImages.isEmpty()){
            fragment.updateAdapter(filteredImages);
        }
    }

    public static HashMap loadImagesByFolder(CameraImagesFragment fragment) {
        ImageTransfer transfer = fragment.cameraManager;
        int logLevel = PerformanceLog.level;
        // Refreshes the session's application and device from its activity. Without a device, an
        // empty map is returned and nothing is registered.
        CameraDevice device = (transfer.app = (SvApplication) transfer.activity.getApplication()).cameraDevice;
        transfer.cameraDevice = device;
        if (device == null) {
            return new HashMap<>();
        }
        transfer.registerEventListener(device);
        boolean registered = false;
        CameraEventListener[] listeners = device.getEventListeners();
        for (CameraEventListener listener : listeners) {
            if (listener instanceof AutoTransferListener) {
                registered = true;
                break;
            }
        }
        // The session's event handler is added only if no AutoTransferListener is already
        // registered on the device.
        if (!registered) {
            int addLogLevel = PerformanceLog.level;
            device.addEventListener(transfer.eventHandler);
        }
        ArrayList images = new ArrayList<>(transfer.listCameraImages());
        // The full image list is published on the application before any display filtering.
        transfer.app.pendingItems = images;
        synchronized (transfer.sessionState.selectionLock) {
            transfer.savedKeys.clear();
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(transfer.activity);
        PreferenceKey languageKey = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
        boolean rawImageDisplay = sharedPreferences.getBoolean("SHARED_PREFERENCE_KEY_RAW_IMAGE_DISPLAY", false);
        boolean videoDisplay = sharedPreferences.getBoolean("SHARED_PREFERENCE_KEY_VIDEO_DISPLAY", false);
        // A LinkedHashMap keeps folders in the order they are first seen. For example, images (F1,
        // a), (F2, b), (F1, c) give {F1: [a, c], F2: [b]}.
        LinkedHashMap folders = new LinkedHashMap<>();
        int size = images.size();
        for (int index = 0; index < size; index++) {
            CameraImage image = (CameraImage) images.get(index);
            ImageFormat format = image.getFormat();
            // RAW files and videos are left out when their display setting is on
            if (rawImageDisplay && (format.equals(ImageFormat.PEF) || format.equals(ImageFormat.DNG)) || videoDisplay
                    && (format.equals(ImageFormat.AVI) || format.equals(ImageFormat.MOV)
                    || format.equals(ImageFormat.MP4))) {
                continue;
            }
            String folderName = image.getFolderName();
            image.getName();
            int imageLogLevel = PerformanceLog.level;
            List folderImages = (List) folders.get(folderName);
            if (folderImages == null) {
                folderImages = new ArrayList<>();
            }
            folderImages.add(image);
            folders.put(folderName, folderImages);
        }
        int doneLogLevel = PerformanceLog.level;
        return folders;
    }

    public final void updateTitle() {
        CharSequence title;
        Activity activity;
        int size=selectedImages.size();
        // With a selection, the title shows the formatted count. Otherwise it shows the plain
        // select prompt.
        if (size > 0) {
            title=String.format(this.getString(R.string.select_count),size);
            activity=this.getActivity();
            if(activity!=null)activity.setTitle(title);
        } else {
            title=this.getText(R.string.select_item);
            activity=this.getActivity();
            if(activity!=null)activity.setTitle(title);
        }
    }
    public final void showTransferCount(int imageCount){
        // getString needs an attached fragment, so a detached fragment waits 500 ms once and gives
        // up if it is still not added.
        if(!this.isAdded()){
            try{Thread.sleep(500L);}catch(InterruptedException ignored){}
            if(!this.isAdded())return;
        }
        String title=String.format(this.getString(R.string.transfer_count),imageCount);
        Activity activity=this.getActivity();
        if(activity!=null)activity.setTitle(title);
    }
}
