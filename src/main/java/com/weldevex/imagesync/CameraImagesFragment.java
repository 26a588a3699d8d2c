/*
 * Shows the images on a Wi-Fi connected camera as a sectioned grid with three tabs (not
 * transferred, transferred, all), and drives selection, transfer to the phone and sharing.
 * Background tasks (GetThumbnailTask, GetThumbTask, LoadCameraImagesTask) fetch images through the
 * shared CameraImagesController into mCameraImageMap and _activeCameraImageList.
 * makeCameraImagesRecyclerView then turns that map into one header adapter and one image adapter
 * per folder inside a MergeRecyclerAdapter. A chain of UpdateCameraImagesRecyclerViewTask runs
 * resolves one image at a time to a database Photo, visible rows first, and patches the grid until
 * all are resolved. Mode changes go through changePhaseTo and its static flags, and where two
 * locks are held the transfer lock is taken before the active-list lock.
 */
package com.weldevex.imagesync;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.ImageFormat;
import com.velralio.camera.sdk.wireless.api.StorageListImagesState;
import com.velralio.camera.sdk.wireless.api.StoragePermission;
import com.weldevex.imagesync.db.PreferenceKeys;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.db.SvAppSharedPreferences;
import com.weldevex.imagesync.entity.Photo;
import com.weldevex.imagesync.util.CameraDeviceHelper;
import com.weldevex.imagesync.util.CameraModelUtil;
import com.weldevex.imagesync.util.ConnectionReceiver;
import com.weldevex.imagesync.util.DialogUtil;
import com.weldevex.imagesync.util.FileUtils;
import com.weldevex.imagesync.util.LogUtil;
import com.weldevex.imagesync.util.RuntimePermissionUtils;
import com.weldevex.imagesync.util.Utils;
import com.weldevex.imagesync.view.CameraImagesRecyclerViewAdapter;
import com.weldevex.imagesync.view.CameraImagesView;
import com.weldevex.imagesync.view.CameraImagesViewHolder;
import com.weldevex.imagesync.view.CustomGridLayoutManager;
import com.weldevex.imagesync.view.DcimSectionRecyclerViewAdapter;
import com.weldevex.imagesync.view.MergeRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Acts as the controller's view, as its load-progress callback and as a connection observer;
 * onCreate registers this instance with the controller for all three roles.
 */
public class CameraImagesFragment extends Fragment implements CameraImagesView, CameraImagesController.LoadImageCallBack, ConnectionReceiver.Observer {

    /**
     * Result of one resolve step in UpdateCameraImagesRecyclerViewTask: SUCCESS means one image
     * got a Photo in mImagePhotoMap, FAILURE that nothing was left to resolve or an error was
     * logged, CANCEL that the task was cancelled during the on-screen scan.
     */
    private enum UpdateStatus {
        SUCCESS,
        FAILURE,
        CANCEL
    }

    /**
     * Targets for changePhaseTo; BROWSING has no case of its own and is handled by the default
     * branch, which resets every mode flag.
     */
    public enum Phase {
        BROWSING, SELECTING, TRANSFERRING, AUTO_TRANSFERRING;
    }

    /**
     * The ordinal is stored by changeTab and read back as 0, 1 or 2 in onCreate, so reordering
     * these constants changes which tab a saved preference restores.
     */
    public enum Tab {
        TAB_NOT_TRANSFERRED,
        TAB_ALREADY_TRANSFERRED,
        TAB_ALL
    }

    private static final String MOVE_FROM_SHOOTING_ICON = "MOVE_FROM_SHOOTING_ICON";

    /**
     * Slot ids compared with the stored last-used storage id and with each CameraStorage id; menus
     * and changeSlot treat any stored value other than these two, including empty, as slot 1.
     */
    private static final String CAMERA_STORAGE_ID_1 = "sd1";
    private static final String CAMERA_STORAGE_ID_2 = "sd2";

    /**
     * Tab tags of the host activity, used to check whether the camera tab is current and to switch
     * to or remove tabs.
     */
    private static final String TAB_CAMERA_IMAGES = "cameraImages";
    private static final String TAB_DEVICE_IMAGES = "deviceImages";

    /**
     * Static, so the mode outlives a single fragment instance and is readable through the static
     * getters; onDestroy resets the select and transfer flags but leaves mIsAutoTransferring as it
     * is.
     */
    private static boolean mIsSelectMode = false;
    private static boolean mIsTransferring = false;
    private static boolean mIsAutoTransferring = false;
    /**
     * Static and null until onCreate reads a stored value of 0, 1 or 2; any other stored value
     * leaves whatever tab was set before.
     */
    private static Tab mSelectedTab;

    /**
     * Checked in onRequestPermissionsResult for the write permission requested before a transfer
     * or a share.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int SHARE_REQUEST_CODE = 1;

    private CameraImagesController mCameraImagesController;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private SvApplication mSvApplication;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private TextView mTabNotTransferred;
    private TextView mTabAlreadyTransferred;
    private TextView mTabAll;
    private View mLine;

    private ActionBar mActionBar;

    private View mCameraImagesView;

    /**
     * Set while a fetch, a load or the update chain runs; onResume reads it to choose between
     * starting a fresh fetch and just rebuilding from the current lists.
     */
    private boolean mIsLoading = false;
    private boolean mSharing = false;
    /**
     * Set by LoadCameraImagesTask once each relevant storage has listed its images or no card was
     * found; nothing in this class clears it.
     */
    private boolean _loadComplete = false;
    /**
     * True once every image in mCameraImageMap has a Photo in mImagePhotoMap; cleared when a new
     * image list is fetched and on disconnect, and it decides whether a rebuild restarts the
     * update chain.
     */
    private boolean mUpdateComplete = false;
    /**
     * Passed to the controller for every file of a transfer; reset when the transfer ends, is
     * refused or has nothing to send.
     */
    private boolean mIsResize = false;
    private SvAppDatabase mDb;
    /**
     * Folder name to camera images; replaced whole by GetThumbnailTask and GetThumbTask, merged
     * into by LoadCameraImagesTask.
     */
    private Map<String, List<CameraImage>> mCameraImageMap = new HashMap<>();
    /**
     * Which database Photo each camera image resolved to; grows by one entry per update run and is
     * cleared whenever the list is refetched, so every image is resolved again.
     */
    private Map<CameraImage, Photo> mImagePhotoMap = Collections.synchronizedMap(new HashMap<CameraImage, Photo>());
    /**
     * Adapters kept per folder name so rebuilds reuse them and can remove those whose folder has
     * left the current tab.
     */
    private Map<String, CameraImagesRecyclerViewAdapter> mCameraImagesAdapterMap = new HashMap<>();
    private Map<String, DcimSectionRecyclerViewAdapter> mDcimSectionAdapterMap = new HashMap<>();
    /**
     * Receives one empty Photo per header and per newly created image adapter during each rebuild.
     */
    private List<Photo> _activeThumbnailList = new ArrayList<>();
    /**
     * Every camera image of the current load; index lookups go through sortCameraImageList so that
     * positions line up with findPhoto.
     */
    private List<CameraImage> _activeCameraImageList = Collections.synchronizedList(new ArrayList<CameraImage>());
    private MergeRecyclerAdapter mMergeRecyclerAdapter;
    /**
     * Static selection, in tap order until startTransfer replaces it with the database's
     * folder-and-file order; the transfer callback removes its head after each finished file.
     */
    private static List<Photo> mSelectedPhotoList = new ArrayList<>();
    /**
     * Copy of the selection taken when a transfer starts; cleared after the last file completes.
     */
    private static List<Photo> mSaveSelectedPhotoList = new ArrayList<>();
    /**
     * Photos to copy into the share sheet once the transfer that precedes a share has finished.
     */
    private List<Photo> mSharePhotoList = new ArrayList<>();
    private SvAppSharedPreferences mPref;
    /**
     * Camera model read in onResume and empty before that; every dual-slot check below depends on
     * it.
     */
    private String mModel = "";

    /**
     * Thumbnail alpha for a checked (dimmed) and for an unchecked item.
     */
    private static final float THUMB_ALPHA_ON = 0.5f;
    private static final float THUMB_ALPHA_OFF = 1.0f;
    /**
     * Progress text of a finished item; findViewHolderForSelectedPhoto skips holders showing it so
     * a finished row is not matched again.
     */
    private static final String TRANSFER_COMPLETED_TEXT = "100%";

    /**
     * At most one GetThumbnailTask at a time: set in startThumbnailTask under _THUMBNAIL_TASK_LOCK
     * and set back to null by the task's end callbacks.
     */
    private GetThumbnailTask _thumbnailTask = null;
    /**
     * Marks a rebuild in makeCameraImagesRecyclerView as running so that another call returns at
     * once.
     */
    private volatile boolean _thumbnailCreating = false;
    private static final int CAMERA_IMAGES_COLUMN_NUM = 4;
    private static final int CAMERA_IMAGES_TABLET_COLUMN_NUM = 6;

    /**
     * Where two of these are held together, _TRANSFER_IMAGE_LOCK is taken before
     * _ACTIVE_CAMERA_IMAGE_LIST_LOCK, as in the load tasks and getCameraImageFromPhoto; keeping
     * that order avoids deadlock.
     */
    private final Object _THUMBNAIL_TASK_LOCK = new Object();
    private final Object _THUMBNAIL_CREATING_LOCK = new Object();
    private final Object _THUMBNAIL_UPDATE_LOCK = new Object();
    private final Object _ACTIVE_CAMERA_IMAGE_LIST_LOCK = new Object();
    private final Object _TRANSFER_IMAGE_LOCK = new Object();

    /**
     * Timer whose task starts LoadCameraImagesTask; onPause and a completed load cancel it and set
     * it to null.
     */
    private Timer mLoadCameraImagesTimer = null;
    /**
     * Static so getLoadCameraImagesTask can hand the running load to other classes.
     */
    private static LoadCameraImagesTask mLoadCameraImagesTask;
    /**
     * The current link of the update chain; each link starts the next only while this is non-null,
     * so setting it to null stops the chain after the running link.
     */
    private static UpdateCameraImagesRecyclerViewTask mUpdateCameraImagesRecyclerViewTask;

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public Object getTransferImageLock() {
        return _TRANSFER_IMAGE_LOCK;
    }

    @Override
    public boolean isSelecting() {
        return mIsSelectMode;
    }

    @Override
    public boolean isTransferring() {
        return mIsTransferring;
    }

    @Override
    public List<CameraImage> getActiveCameraImageList() {
        // The lock only guards reading the reference; callers get the live synchronized list, not
        // a copy.
        synchronized (_ACTIVE_CAMERA_IMAGE_LIST_LOCK) {
            return _activeCameraImageList;
        }
    }

    @Override
    public int getActiveCameraImageListSize(){
        synchronized (_ACTIVE_CAMERA_IMAGE_LIST_LOCK) {
            return _activeCameraImageList.size();
        }
    }

    @Override
    public CameraImage getActiveCameraImage(int position){
        // The bound is checked against the unsorted list while the position indexes the sorted
        // one, which holds only images that have a matching Photo in the all-photos list.
        synchronized (_ACTIVE_CAMERA_IMAGE_LIST_LOCK) {
            if(position < _activeCameraImageList.size()) {
                return sortCameraImageList(_activeCameraImageList).get(position);
            } else {
                return null;
            }
        }
    }

    @Override
    public List<CameraImage> getActiveCameraImageListTrimmed(){
        // Builds a new list in all-tab photo order on each call.
        synchronized (_ACTIVE_CAMERA_IMAGE_LIST_LOCK) {
            return sortCameraImageList(_activeCameraImageList);
        }
    }

    public List<Photo> getActiveThumbnailList() {
        // Returns the live list; the lock only orders this read against a rebuild in progress.
        synchronized (_THUMBNAIL_CREATING_LOCK) {
            return _activeThumbnailList;
        }
    }

    /**
     * Registered as a field because the fragment API needs it before the fragment starts; whatever
     * the chooser returns, it deletes the external cache directory that startShareCore copied
     * files into.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                String path = getActivity().getApplication().getExternalCacheDir().getPath();
                FileUtils.delete(new File(path));
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AppCompatActivity whose application is a SvApplication; the casts
        // here and below throw otherwise.
        mSvApplication = (SvApplication) getActivity().getApplication();
        mContext = getActivity();
        mDb = SvAppDatabase.getSvAppDatabase(getActivity());
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // Reuses the controller held by the application, so a recreated fragment continues with
        // the same transfer state; otherwise creates one and stores it there.
        if (mSvApplication.getCameraController() != null) {
            mCameraImagesController = mSvApplication.getCameraController();
        } else {
            mCameraImagesController = new CameraImagesController();
            mSvApplication.setCameraController(mCameraImagesController);
        }
        // The controller calls back into this instance for view updates and progress, so these are
        // set before any task can start.
        mCameraImagesController.setActivity(getActivity());
        mCameraImagesController.setView(this);
        mCameraImagesController.setCallBack(this);

        mSvApplication.setCameraController(mCameraImagesController);

        mPref = new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, getActivity());
        // Stored value is the tab ordinal written by changeTab; example: 1 restores
        // TAB_ALREADY_TRANSFERRED.
        int tab = mPref.getInt(PreferenceKeys.SHARED_PREFERENCE_KEY_SELECTED_CAMERA_IMAGES_TAB);
        switch (tab) {
            case 0:
                mSelectedTab = Tab.TAB_NOT_TRANSFERRED;
                break;
            case 1:
                mSelectedTab = Tab.TAB_ALREADY_TRANSFERRED;
                break;
            case 2:
                mSelectedTab = Tab.TAB_ALL;
                break;
        }

        setHasOptionsMenu(true);

        // Blanks the storage id of every stored photo, one database update per photo, before any
        // image is resolved in this fragment.
        List<Photo> photoList = mDb.photoDao().getAll();
        for (Photo photo : photoList) {
            mDb.photoDao().updateStorageId("", photo.getUuid());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCameraImagesView = inflater.inflate(R.layout.fragment_camera_images, container, false);
        mRecyclerView = mCameraImagesView.findViewById(R.id.camera_images_recycler_View);
        mTabNotTransferred = mCameraImagesView.findViewById(R.id.camera_not_transfered_thumbs);
        mTabAlreadyTransferred = mCameraImagesView.findViewById(R.id.camera_already_transfered_thumbs);
        mTabAll = mCameraImagesView.findViewById(R.id.camera_all_thumbs);
        mLine = mCameraImagesView.findViewById(R.id.tabs_bar_indicator);

        // Colors the tabs now; the indicator line moves only after the selected tab has been laid
        // out, because getX has no useful value before layout.
        refreshTab(mSelectedTab);

        switch (mSelectedTab) {
            case TAB_NOT_TRANSFERRED:
                // Runs once and removes itself so later layouts do not move the line again.
                mTabNotTransferred.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        animateLine(mTabNotTransferred.getX());
                        mTabNotTransferred.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            case TAB_ALREADY_TRANSFERRED:
                mTabAlreadyTransferred.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        animateLine(mTabAlreadyTransferred.getX());
                        mTabAlreadyTransferred.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            case TAB_ALL:
                mTabAll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        animateLine(mTabAll.getX());
                        mTabAll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
        }

        // Only when an earlier instance left auto transfer on: stays in that mode while the
        // controller still auto-transfers, otherwise returns to browsing.
        if (mIsAutoTransferring) {
            if (mCameraImagesController.getAutoTransfering()) {
                changePhaseTo(Phase.AUTO_TRANSFERRING);
            } else {
                changePhaseTo(Phase.BROWSING);
            }
        }

        mSwipeRefreshLayout = mCameraImagesView.findViewById(R.id.pull_refresh_swiperefreshlayout);
        // Refetches images only while browsing over a Wi-Fi connection with no transfer running;
        // in every other case the spinner stops at once.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (!mIsSelectMode) {
                CameraDevice cameraDevice = mSvApplication.getCameraDevice();
                if (cameraDevice != null && cameraDevice.isConnected(DeviceInterface.WLAN)) {
                    // The thumbnail task and update chain are stopped before the transfer check,
                    // so a pull during a transfer still stops them.
                    cancelThumbnailTask();
                    removeUpdateCameraImagesRecyclerViewTimerTask();
                    if (!mIsTransferring && !mIsAutoTransferring) {
                        // GetThumbTask stops the spinner itself when it finishes, hence the early
                        // return.
                        new GetThumbTask(mSelectedTab).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);

                        return;
                    }
                }
            }
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        ImageView floatingShootingButton = mCameraImagesView.findViewById(R.id.floating_shooting_button);
        floatingShootingButton.setOnClickListener(v -> {
            // Stops a running fetch before leaving for the shooting screen.
            cancelThumbnailTask();
            Utils.startShootingActivity(CameraImagesFragment.this);
        });

        // Consumes back while selecting or transferring; the root view is made focusable below so
        // it receives the key at all.
        mCameraImagesView.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                return mIsSelectMode || mIsTransferring;
            }

            return false;
        });

        mCameraImagesView.setFocusableInTouchMode(true);
        mCameraImagesView.requestFocus();

        // No item animations for the frequent single-item changes the update chain makes.
        mRecyclerView.setItemAnimator(null);

        return mCameraImagesView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            if (!RuntimePermissionUtils.checkGrantResults(grantResults)) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.text_confirmation))
                        .setMessage(getString(R.string.msg_image_transfer_interrupted))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                changePhaseTo(Phase.BROWSING);
                                mIsResize = false;
                            }
                        })
                        .show();
            } else {
                // Sets the flag directly instead of going through changePhaseTo, so
                // mSaveSelectedPhotoList is not refilled on this path.
                mIsTransferring = true;
                startTransfer();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.title_cam_storage);
        // Each tab click moves the indicator under the clicked view and rebuilds the grid for that
        // tab through changeTab.
        mTabNotTransferred.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String storageId = mPref.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
                Map<String, List<Photo>> selectedTabMap = getSelectedTabMap(Tab.TAB_NOT_TRANSFERRED, storageId);
                animateLine(v.getX());
                changeTab(Tab.TAB_NOT_TRANSFERRED, selectedTabMap);
            }
        });

        mTabAlreadyTransferred.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String storageId = mPref.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
                Map<String, List<Photo>> selectedTabMap = getSelectedTabMap(Tab.TAB_ALREADY_TRANSFERRED, storageId);
                animateLine(v.getX());
                changeTab(Tab.TAB_ALREADY_TRANSFERRED, selectedTabMap);
            }
        });

        mTabAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String storageId = mPref.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
                Map<String, List<Photo>> selectedTabMap = getSelectedTabMap(Tab.TAB_ALL, storageId);
                animateLine(v.getX());
                changeTab(Tab.TAB_ALL, selectedTabMap);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a Wi-Fi connection nothing loads; if the camera tab is the one showing, the user
        // is sent to choose a connection.
        CameraDevice cameraDevice = mSvApplication.getCameraDevice();
        if (cameraDevice == null || !cameraDevice.isConnected(DeviceInterface.WLAN)) {
            if (((MainActivity) getActivity()).getCurrentTabTag().equals(TAB_CAMERA_IMAGES)) {
                startSelectConnectionModelActivity();
            }

            return;
        }

        // All loading below is skipped during a manual transfer, so coming back to the fragment
        // does not reload mid-transfer.
        if (!mIsTransferring) {
            LogUtil.write("CameraImageFragment.onResume() - connecting...");

            mModel = mSvApplication.getCameraDevice().getModel();
            // An unsupported model gets a dialog whose OK switches the host to the device images
            // tab, and nothing loads.
            if (!CameraModelUtil.isSupported(mModel)) {
                new AlertDialog.Builder(mContext)
                        .setMessage(R.string.error_msg_camera_not_supported)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                ((MainActivity) getActivity()).onTabChanged(TAB_DEVICE_IMAGES);
                                ((MainActivity) getActivity()).getTabHost().setCurrentTab(0);
                            }
                        })
                        .show();
                return;
            }

            // Adds the disconnect listener only if the device has none of this class yet.
            registerCameraImageDeviceEventListener(cameraDevice);

            if (mCameraImagesController.getAutoTransfering()) {
                changePhaseTo(Phase.AUTO_TRANSFERRING);
            } else {
                changePhaseTo(Phase.BROWSING);
            }

            // Every image is already resolved, so the grid is current and no reload is done.
            if (mUpdateComplete) {
                return;
            }

            // With no load running a fresh fetch starts; with one running the grid is just rebuilt
            // from the current lists.
            if (!mIsLoading) {
                startThumbnailTask();
            } else {
                updateThumbnail();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops every background job tied to the view, then saves the scroll range in the host
        // activity for makeCameraImagesRecyclerView to restore when it next attaches the adapter.
        cancelThumbnailTask();

        if (mLoadCameraImagesTimer != null) {
            mLoadCameraImagesTimer.cancel();
            mLoadCameraImagesTimer = null;
            // The load task is cancelled only when a timer was set.
            if (mLoadCameraImagesTask != null) {
                mLoadCameraImagesTask.cancel(true);
                mLoadCameraImagesTask = null;
            }
        }

        removeUpdateCameraImagesRecyclerViewTimerTask();

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            // NO_POSITION (-1), as for an empty grid, is saved as 0.
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            ((MainActivity) getActivity()).setCameraImageTabFirstPosition(firstPosition != RecyclerView.NO_POSITION ? firstPosition : 0);
            int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            ((MainActivity) getActivity()).setCameraImageTabLastPosition(lastPosition != RecyclerView.NO_POSITION ? lastPosition : 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any controller transfer and clears the static select and transfer flags so the
        // next instance starts in browse mode.
        mCameraImagesController.cancelTransfer();
        mIsSelectMode = false;
        mIsTransferring = false;
        unregisterCameraImageDeviceEventListener(mSvApplication.getCameraDevice());
    }

    @Override
    public void onDisconnect() {
        // onResume skips reloading while this is true, so clearing it makes the next resume after
        // a reconnect load again.
        mUpdateComplete = false;
    }

    /**
     * Adds at most one listener of this class to the device; a null device is ignored.
     */
    private void registerCameraImageDeviceEventListener(CameraDevice device) {
        if (device == null) {
            return;
        }

        CameraEventListener[] listeners = device.getEventListeners();
        for (CameraEventListener listener : listeners) {
            if (listener instanceof CameraImageDeviceEventListener) {
                return;
            }
        }
        device.addEventListener(new CameraImageDeviceEventListener());
    }

    /**
     * Removes only the first matching listener found.
     */
    private void unregisterCameraImageDeviceEventListener(CameraDevice device) {
        if (device == null) {
            return;
        }

        CameraEventListener[] listeners = device.getEventListeners();
        for (CameraEventListener listener : listeners) {
            if (listener instanceof CameraImageDeviceEventListener) {
                device.removeEventListener(listener);
                return;
            }
        }
    }

    private Map<String, List<CameraImage>> loadImages(AsyncTask<Void, Void, Boolean> loadTask) {
        return mCameraImagesController.LoadImages(loadTask);
    }

    private Map<String, List<CameraImage>> getImages() {
        return mCameraImagesController.getImages();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Cleared first because the menu is rebuilt on every invalidateOptionsMenu from
        // changePhaseTo and must match the current mode.
        menu.clear();

        if (!mIsSelectMode) {
            inflater.inflate(R.menu.menu_camera_album, menu);

            // The slot item shows only for dual-slot cameras; its icon shows slot 2 only when the
            // stored id is exactly sd2, so an empty id shows slot 1.
            if (CameraModelUtil.isSupportedDoubleSlot(mSvApplication.getCameraDevice())) {
                menu.findItem(R.id.menu_slot).setVisible(true);

                String storageId = mPref.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
                if (!storageId.equals(CAMERA_STORAGE_ID_2)) {
                    menu.findItem(R.id.menu_slot).setIcon(R.drawable.card1);
                } else {
                    menu.findItem(R.id.menu_slot).setIcon(R.drawable.card2);
                }
            } else {
                menu.findItem(R.id.menu_slot).setVisible(false);
            }
        } else {
            // In select mode during a transfer the menu stays empty.
            if (!mIsTransferring && !mIsAutoTransferring) {
                inflater.inflate(R.menu.menu_select_camera, menu);

                // Resize transfer appears only for cameras that support it.
                MenuItem resizeTransfer = menu.findItem(R.id.menu_resize_transfer);
                if (resizeTransfer != null) {
                    if (CameraModelUtil.isSupportedResizeTransfer(mSvApplication.getCameraDevice())) {
                        resizeTransfer.setVisible(true);
                    } else {
                        resizeTransfer.setVisible(false);
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // During auto transfer every item, home included, goes to the default handling.
        if (mIsAutoTransferring)
            return super.onOptionsItemSelected(item);

        if (!mIsSelectMode) {
            switch (item.getItemId()) {
                case R.id.menu_more_select:
                    // The break inside the synchronized block leaves the switch, so select mode is
                    // not entered when there are no images or none on the chosen slot.
                    synchronized (_ACTIVE_CAMERA_IMAGE_LIST_LOCK) {
                        if (_activeCameraImageList.isEmpty() || getSelectedStorageMap(mCameraImageMap).isEmpty()) {
                            break;
                        }
                    }

                    changePhaseTo(Phase.SELECTING);
                    break;
                case R.id.menu_slot:
                    changeSlot(item);
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
        } else {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // Home in select mode also cancels: during a transfer it tells the controller
                    // to stop, then returns to browsing.
                    if (mIsTransferring) {
                        setTitle(R.string.title_cam_storage);
                        mCameraImagesController.cancelTransfer();
                    }
                    changePhaseTo(Phase.BROWSING);
                    break;
                case R.id.menu_select_all:
                    // Toggle: with fewer photos selected than the tab holds, selects them all,
                    // otherwise clears. Example: 3 of 10 selected selects all 10, while 10 of 10
                    // clears the selection.
                    List<Photo> allPhotoList = getPhotoList(mSelectedTab);
                    if (mSelectedPhotoList.size() < allPhotoList.size()) {
                        mSelectedPhotoList.clear();
                        mSelectedPhotoList.addAll(allPhotoList);
                        setAllCheckMark();
                        clearAllCheckMarkArea();
                    } else {
                        mSelectedPhotoList.clear();
                        clearAllCheckMark();
                        setAllCheckMarkArea();
                    }
                    break;
                case R.id.menu_resize_transfer:
                    if (!mSelectedPhotoList.isEmpty()) {
                        // The helper returns true at the first selected image that is not JPEG;
                        // then the user must confirm before a resized transfer starts, otherwise
                        // it starts directly.
                        if (isJpegExistInList(mSelectedPhotoList)) {
                            new AlertDialog.Builder(mContext)
                                    .setMessage(getString(R.string.msg_want_to_start_resize_transfer))
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            mIsResize = true;
                                            changePhaseTo(Phase.TRANSFERRING);
                                        }
                                    })
                                    .setNegativeButton(R.string.text_cancel, null)
                                    .show();
                        } else {
                            mIsResize = true;
                            changePhaseTo(Phase.TRANSFERRING);
                        }
                    }
                    break;
                case R.id.menu_transfer:
                    if (!mSelectedPhotoList.isEmpty()) {
                        changePhaseTo(Phase.TRANSFERRING);
                    }
                    break;
                case R.id.menu_share:
                    // Sharing first transfers the selection to the phone; when the last file
                    // completes, the transfer callback sees mSharing and starts the share from
                    // mSharePhotoList.
                    mSharing = true;
                    mSharePhotoList.clear();
                    mSharePhotoList.addAll(mSelectedPhotoList);

                    // Where all-files access is needed the settings screen opens and nothing else
                    // happens; if opening it throws, control falls through and the transfer starts
                    // anyway.
                    if (LogUtil.needsManageExternalStoragePermission()) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            startActivity(intent);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!RuntimePermissionUtils.hasSelfPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && !(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
                        // Requested only on API 23 and above when missing; the grant path in
                        // onRequestPermissionsResult then starts the transfer with mSharing still
                        // set, so the share follows.
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                        break;
                    }

                    mIsTransferring = true;
                    mSharePhotoList.clear();
                    mSharePhotoList.addAll(mSelectedPhotoList);
                    mSaveSelectedPhotoList.clear();
                    mSaveSelectedPhotoList.addAll(mSelectedPhotoList);
                    // Stops a running fetch, which would otherwise replace the image lists while
                    // files are being transferred.
                    cancelThumbnailTask();
                    startTransfer();
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }

        return true;
    }

    /**
     * Rebuilds the grid for the current tab from a folder-to-images map that callers have already
     * filtered by slot. Folders the tab no longer holds lose their adapters; the rest are updated
     * in place or created with a header at an even position and the images right after it. The
     * finally block then starts or restarts the update chain unless a transfer runs, and it runs
     * even when the call returns early because another rebuild is in progress.
     */
    public void makeCameraImagesRecyclerView(Map<String, List<CameraImage>> cardImageMap) {
        LogUtil.write("CameraImagesFragment.makeCameraImagesRecyclerView() - start.");

        try {
            synchronized (_THUMBNAIL_CREATING_LOCK) {
                if (_thumbnailCreating) {
                    LogUtil.write("CameraImagesFragment.makeCameraImagesRecyclerView() - cancel(busy).");

                    return;
                }

                _thumbnailCreating = true;
                _activeThumbnailList.clear();

                // Created once and kept; the adapters inside it are added and removed instead of
                // replacing it.
                if (mMergeRecyclerAdapter == null) {
                    mMergeRecyclerAdapter = new MergeRecyclerAdapter<>(mContext, mRecyclerView);
                }

                // Folders the database places in the current tab, each with its photos.
                Map<String, List<Photo>> selectedTabMap = getSelectedTabMap(mSelectedTab);

                // Iterates a copy of the keys because entries are removed inside the loop.
                List<String> dcimSectionFolderName = new ArrayList<>(mDcimSectionAdapterMap.keySet());
                for (String folderName : dcimSectionFolderName) {
                    if (!selectedTabMap.containsKey(folderName) || selectedTabMap.get(folderName) == null) {
                        DcimSectionRecyclerViewAdapter dcimSectionRecyclerViewAdapter
                                = mDcimSectionAdapterMap.get(folderName);
                        LogUtil.write("CameraImagesFragment.makeCameraImagesRecyclerView() - remove sectionAdapter folderName : " + folderName);
                        mDcimSectionAdapterMap.remove(folderName);
                        mMergeRecyclerAdapter.removeAdapter(dcimSectionRecyclerViewAdapter);
                    }
                }

                List<String> imageFolderName = new ArrayList<>(mCameraImagesAdapterMap.keySet());
                for (String folderName : imageFolderName) {
                    if (!selectedTabMap.containsKey(folderName) || selectedTabMap.get(folderName) == null) {
                        CameraImagesRecyclerViewAdapter cameraImagesRecyclerViewAdapter
                                = mCameraImagesAdapterMap.get(folderName);
                        LogUtil.write("CameraImagesFragment.makeCameraImagesRecyclerView() " +
                                "- remove cameraImagesAdapter " + cameraImagesRecyclerViewAdapter.getItemCount() + " photos");

                        mCameraImagesAdapterMap.remove(folderName);
                        mMergeRecyclerAdapter.removeAdapter(cameraImagesRecyclerViewAdapter);
                    }
                }

                // Orders folders by the first three characters of their names, highest first, so a
                // key starting 200 comes before one starting 150; keys equal in those characters
                // count as one key in this map.
                Map<String, List<CameraImage>> imageMapSorted =
                        new TreeMap<>((Comparator<String>) (lhs, rhs) -> rhs.substring(0, 3).compareTo(lhs.substring(0, 3)));
                imageMapSorted.putAll(cardImageMap);

                // Counts only folders that produce a non-empty image list, so the n-th shown
                // folder gets its header at 2n and its images at 2n+1.
                int i = 0;
                List<Photo> selectedPhotoList = getPhotoList(mSelectedTab);
                for (Map.Entry<String, List<CameraImage>> entry : imageMapSorted.entrySet()) {
                    // A folder is shown if the tab lists it, or outside the transferred tab while
                    // images are still unresolved; once resolution is complete only folders the
                    // tab lists remain.
                    if (selectedTabMap.containsKey(entry.getKey())
                            || !(mSelectedTab.equals(Tab.TAB_ALREADY_TRANSFERRED) || mUpdateComplete)) {
                        List<Photo> cameraPhotoList = new ArrayList<>();
                        List<CameraImage> cameraImageList = new ArrayList<>(entry.getValue());
                        for (CameraImage cameraImage : entry.getValue()) {
                            // An image already resolved stays only if its Photo belongs to the
                            // current tab; otherwise it is dropped from this folder's list.
                            if (!mImagePhotoMap.isEmpty() && mImagePhotoMap.get(cameraImage) != null) {
                                Photo photo = mImagePhotoMap.get(cameraImage);
                                if (!selectedPhotoList.isEmpty() && selectedPhotoList.contains(photo)) {
                                    cameraPhotoList.add(photo);
                                } else {
                                    cameraImageList.remove(cameraImage);
                                }
                            } else if (!mSelectedTab.equals(Tab.TAB_ALREADY_TRANSFERRED)) {
                                Photo photo = new Photo();
                                cameraPhotoList.add(photo);
                            }
                        }

                        if (!cameraImageList.isEmpty()) {
                            _activeThumbnailList.add(new Photo());
                            DcimSectionRecyclerViewAdapter dcimSectionRecyclerViewAdapter;
                            // A header adapter is created once per folder and kept across
                            // rebuilds.
                            if (!mDcimSectionAdapterMap.containsKey(entry.getKey())) {
                                LogUtil.write("CameraImagesFragment.makeCameraImagesRecyclerView() " +
                                        "- add sectionAdapter folderName : " + entry.getKey());
                                dcimSectionRecyclerViewAdapter
                                        = new DcimSectionRecyclerViewAdapter(mContext, R.layout.thumbnail_section, R.id.section_text, entry.getKey());
                                mDcimSectionAdapterMap.put(entry.getKey(), dcimSectionRecyclerViewAdapter);
                                mMergeRecyclerAdapter.addAdapter(i * 2, dcimSectionRecyclerViewAdapter);
                            }

                            LogUtil.write("CameraImagesFragment.makeCameraImagesRecyclerView() " +
                                    "- add activeThumbnailList " + cameraPhotoList.size() + " photos");

                            CameraImagesRecyclerViewAdapter imagesRecyclerViewAdapter;
                            // New folder: its adapter forwards taps only when no transfer runs,
                            // and a long press enters select mode. Existing folder: its photo and
                            // image lists are swapped in place.
                            if (!mCameraImagesAdapterMap.containsKey(entry.getKey())) {
                                _activeThumbnailList.add(new Photo());
                                imagesRecyclerViewAdapter =
                                        new CameraImagesRecyclerViewAdapter(cameraPhotoList, cameraImageList, mContext) {
                                            @Override
                                            public void onItemClick(View view) {
                                                super.onItemClick(view);
                                                if (!mIsTransferring && !mIsAutoTransferring) {
                                                    itemClick(view);
                                                }
                                            }

                                            @Override
                                            public void onItemLongClick(View view) {
                                                super.onItemLongClick(view);
                                                if (!mIsSelectMode && !mIsAutoTransferring) {
                                                    changePhaseTo(Phase.SELECTING);
                                                }
                                            }
                                        };
                                LogUtil.write("CameraImagesFragment.makeCameraImagesRecyclerView() " +
                                        "- add adapter date : " + cameraPhotoList + " photos");

                                mMergeRecyclerAdapter.addAdapter(i * 2 + 1, imagesRecyclerViewAdapter);
                                mCameraImagesAdapterMap.put(entry.getKey(), imagesRecyclerViewAdapter);
                            } else {
                                LogUtil.write("CameraImagesFragment.makeCameraImagesRecyclerView() " +
                                        "- cameraImagesAdapter set " + cameraImageList.size() + " photos");
                                imagesRecyclerViewAdapter = mCameraImagesAdapterMap.get(entry.getKey());
                                if (imagesRecyclerViewAdapter != null) {
                                    imagesRecyclerViewAdapter.setPhotoList(cameraPhotoList);
                                    imagesRecyclerViewAdapter.setImageList(cameraImageList);
                                }
                            }

                            i++;
                        }
                    }
                }

                // First build only: attaches the layout manager (4 columns on phones, 6 on
                // tablets) and the merge adapter, then restores the scroll saved in onPause. Later
                // builds just notify.
                if (mRecyclerView.getAdapter() == null) {
                    mRecyclerView.setHasFixedSize(true);
                    if (Utils.isTablet(mContext)) {
                        mRecyclerView.setLayoutManager(
                                new CustomGridLayoutManager(
                                        mContext, CAMERA_IMAGES_TABLET_COLUMN_NUM, mMergeRecyclerAdapter, false, true));
                    } else {
                        mRecyclerView.setLayoutManager(new CustomGridLayoutManager(
                                mContext, CAMERA_IMAGES_COLUMN_NUM, mMergeRecyclerAdapter, false, true));
                    }
                    mRecyclerView.setAdapter(mMergeRecyclerAdapter);

                    int lastPosition = ((MainActivity) mContext).getCameraImageTabLastPosition();
                    int firstPosition = ((MainActivity) mContext).getCameraImageTabFirstPosition();
                    // Example: with 40 items and a saved last position of 39 it scrolls to 39; any
                    // other saved last position scrolls to the saved first position.
                    if (lastPosition == mRecyclerView.getAdapter().getItemCount() - 1) {
                        mRecyclerView.getLayoutManager().scrollToPosition(lastPosition);
                    } else {
                        mRecyclerView.getLayoutManager().scrollToPosition(firstPosition);
                    }
                } else {
                    mMergeRecyclerAdapter.notifyDataSetChanged();
                }

                _thumbnailCreating = false;
                LogUtil.write("CameraImagesFragment.makeCameraImagesRecyclerView() - done.");
            }
        } catch (Throwable e) {
            LogUtil.write("CameraImagesFragment.makeCameraImagesRecyclerView - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
            for (StackTraceElement s : e.getStackTrace()) {
                LogUtil.write(s.toString());
            }
        } finally {
            // Under the update lock: nothing during any transfer; with images still unresolved,
            // marks loading and starts a new link; when all are resolved but the controller has an
            // auto-transfer check pending that reports false, restarts only if a task reference
            // remains.
            synchronized (_THUMBNAIL_UPDATE_LOCK) {
                if (mIsTransferring || mIsAutoTransferring) {

                } else if (!mUpdateComplete) {
                    mIsLoading = true;
                    mUpdateCameraImagesRecyclerViewTask = new UpdateCameraImagesRecyclerViewTask();
                    mUpdateCameraImagesRecyclerViewTask.execute();
                } else if (mCameraImagesController.getCheckAutoTransferIncomplete()) {
                    if (!mCameraImagesController.checkAutoImageTransfer(mSvApplication.getCameraDevice())
                            && mUpdateCameraImagesRecyclerViewTask != null) {
                        mUpdateCameraImagesRecyclerViewTask = new UpdateCameraImagesRecyclerViewTask();
                        mUpdateCameraImagesRecyclerViewTask.execute();
                    }
                }
            }
        }

    }

    /**
     * Finds the folder adapter that owns the tapped grid position, takes the item index from the
     * view tag, then toggles the item in select mode or opens the image viewer. Placeholders
     * without a UUID do nothing.
     */
    private void itemClick(View view) {
        int position = mRecyclerView.getChildAdapterPosition(view);
        MergeRecyclerAdapter.LocalAdapter adapter = (MergeRecyclerAdapter.LocalAdapter) mMergeRecyclerAdapter.getAdapterOffsetForItem(position);
        if (adapter.mAdapter instanceof CameraImagesRecyclerViewAdapter) {
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
            // The tag holds the index inside the folder's own adapter, not the merged grid
            // position.
            position = (int) ((CameraImagesViewHolder) holder).itemView.getTag();

            CameraImagesRecyclerViewAdapter imagesRecyclerViewAdapter
                    = (CameraImagesRecyclerViewAdapter) adapter.mAdapter;
            Photo photo = imagesRecyclerViewAdapter.getPhotoList().get(position);
            if (photo != null && photo.getUuid() != null) {
                synchronized (_THUMBNAIL_CREATING_LOCK) {
                    if (mIsSelectMode) {
                        View checkArea = view.findViewById(R.id.check_area);
                        View checkMark = view.findViewById(R.id.check_mark);
                        View thumb = view.findViewById(R.id.square_image_view_thumb);

                        // The check mark's visibility is the selection state on screen; a toggle
                        // updates mark, frame, alpha, the selection list and the title together.
                        if (checkMark.isShown()) {
                            checkMark.setVisibility(View.INVISIBLE);
                            checkArea.setVisibility(View.VISIBLE);
                            thumb.setAlpha(THUMB_ALPHA_OFF);
                            if (mSelectedPhotoList.size() > 0)
                                mSelectedPhotoList.remove(photo);

                            updateSelectModeView();
                        } else {
                            checkMark.setVisibility(View.VISIBLE);
                            checkArea.setVisibility(View.INVISIBLE);
                            thumb.setAlpha(THUMB_ALPHA_ON);
                            mSelectedPhotoList.add(photo);

                            updateSelectModeView();
                        }
                    } else {
                        // Stops the update chain before leaving for the viewer.
                        removeUpdateCameraImagesRecyclerViewTimerTask();
                        ImageViewActivity.startView(CameraImagesFragment.this, photo.getUuid(), true, mSelectedTab);
                    }
                }
            }
        }
    }

    /**
     * Clearing the reference means an update link already running will not start another when it
     * finishes.
     */
    private void removeUpdateCameraImagesRecyclerViewTimerTask() {
        synchronized (_THUMBNAIL_UPDATE_LOCK) {
            if (mUpdateCameraImagesRecyclerViewTask != null) {
                mUpdateCameraImagesRecyclerViewTask.cancel(true);
                mUpdateCameraImagesRecyclerViewTask = null;
            }
        }
    }

    /**
     * The title shows the count, or a prompt when nothing is selected.
     */
    private void updateSelectModeView() {
        int selCount = mSelectedPhotoList.size();
        if (selCount > 0) {
            setTitle(String.format(getString(R.string.select_count), selCount));
        } else {
            setTitle(R.string.select_item);
        }
    }

    @Override
    public void updateTransferCount(int count) {
        if (!isAdded()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            if (!isAdded()) {
                return;
            }
        }

        setTitle(String.format(getString(R.string.transfer_count), count));
    }

    private void setTitle(int stringId) {
        setTitle(getText(stringId));
    }

    /**
     * Ignored while detached.
     */
    private void setTitle(CharSequence title) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    @Override
    public void changePhaseTo(Phase phase) {
        Activity activity = getActivity();
        if (activity == null) {
            mIsResize = false;
            return;
        }

        ImageView floatingShootingButton =
                mCameraImagesView.findViewById(R.id.floating_shooting_button);
        LinearLayout tabBar = mCameraImagesView.findViewById(R.id.camera_thumbs_tab);
        TabWidget tabWidget = activity.findViewById(android.R.id.tabs);
        switch (phase) {
            // Select mode hides the host tabs, this fragment's tab bar, indicator and shooting
            // button, and turns home into a close button.
            case SELECTING:
                mIsSelectMode = true;
                setAllCheckMarkArea();
                tabWidget.setVisibility(View.GONE);
                tabBar.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);

                if (mActionBar != null) {
                    mActionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_black_normal);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                }
                floatingShootingButton.setVisibility(View.GONE);
                break;
            case TRANSFERRING:
                // Transfer needs storage access first: where all-files access is required the
                // settings screen opens and the transfer does not start; on API 23+ without write
                // permission a request is made and its grant starts it. Only with access in place
                // is the selection saved and the transfer begun.
                if (LogUtil.needsManageExternalStoragePermission()) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivity(intent);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!RuntimePermissionUtils.hasSelfPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && !(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                    break;
                }
                mIsTransferring = true;
                mSaveSelectedPhotoList.clear();
                mSaveSelectedPhotoList.addAll(mSelectedPhotoList);
                startTransfer();
                break;
            // Auto transfer hides the tab bar and shows the size of the device's transfer image
            // list as the count.
            case AUTO_TRANSFERRING:
                mIsAutoTransferring = true;
                tabBar.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                updateTransferCount(mSvApplication.getCameraDevice().getTransferImages().size());
                break;
            // BROWSING and any other value: resets all mode flags and the selection, shows the
            // tabs again, clears check marks and rebuilds for the chosen slot when it has images.
            default:
                mIsTransferring = false;
                mIsSelectMode = false;
                mIsAutoTransferring = false;
                mSelectedPhotoList.clear();
                tabWidget.setVisibility(View.VISIBLE);
                tabBar.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                // The indicator is placed after the next layout, since the tab bar has just been
                // made visible.
                switch (mSelectedTab) {
                    case TAB_NOT_TRANSFERRED:
                        mTabNotTransferred.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                animateLine(mTabNotTransferred.getX());
                                mTabNotTransferred.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                        break;
                    case TAB_ALREADY_TRANSFERRED:
                        mTabAlreadyTransferred.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                animateLine(mTabAlreadyTransferred.getX());
                                mTabAlreadyTransferred.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                        break;
                    case TAB_ALL:
                        mTabAll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                animateLine(mTabAll.getX());
                                mTabAll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                        break;
                }

                if (mActionBar != null) {
                    mActionBar.setDisplayHomeAsUpEnabled(false);
                    mActionBar.setHomeButtonEnabled(false);
                }
                clearAllCheckMark();
                clearAllCheckMarkArea();
                floatingShootingButton.setVisibility(View.VISIBLE);
                activity.setTitle(R.string.title_cam_storage);
                Map<String, List<CameraImage>> selectedMap = getSelectedStorageMap(mCameraImageMap);
                if (!selectedMap.isEmpty()) {
                    makeCameraImagesRecyclerView(selectedMap);
                }
                break;
        }
        activity.invalidateOptionsMenu();
    }

    /**
     * Stores the tab as its ordinal, recolors the tabs, stops the update chain and rebuilds; the
     * rebuild's finally block starts a new chain for the new tab when images are still unresolved.
     */
    private void changeTab(Tab tab, Map<String, List<Photo>> selectedTabMap) {
        LogUtil.write("CameraImagesFragment.changeTab() - start.");

        mSelectedTab = tab;
        // Example: choosing the transferred tab stores 1, which onCreate maps back to
        // TAB_ALREADY_TRANSFERRED.
        mPref.putInt(PreferenceKeys.SHARED_PREFERENCE_KEY_SELECTED_CAMERA_IMAGES_TAB, tab.ordinal());
        refreshTab(tab);
        removeUpdateCameraImagesRecyclerViewTimerTask();
        Map<String, List<CameraImage>> selectedMap = getSelectedStorageMap(mCameraImageMap);
        if (!selectedMap.isEmpty()) {
            makeCameraImagesRecyclerView(selectedMap);
        }

        LogUtil.write("CameraImagesFragment.changeTab() - done.");
    }

    protected void animateLine(float x) {
        // Slides the indicator line to x over 150 ms.
        ViewCompat.animate(mLine)
                .x(x)
                .setDuration(150)
                .start();
    }

    private void refreshTab(Tab tab) {
        // Exactly one tab gets the active color, the other two the unfocused one.
        switch (tab) {
            case TAB_NOT_TRANSFERRED:
                mTabNotTransferred.setTextColor(ContextCompat.getColor(mContext, R.color.nav_bar_text_color_active));
                mTabAlreadyTransferred.setTextColor(ContextCompat.getColor(mContext, R.color.nav_bar_text_color_unfocused));
                mTabAll.setTextColor(ContextCompat.getColor(mContext, R.color.nav_bar_text_color_unfocused));
                break;
            case TAB_ALREADY_TRANSFERRED:
                mTabNotTransferred.setTextColor(ContextCompat.getColor(mContext, R.color.nav_bar_text_color_unfocused));
                mTabAlreadyTransferred.setTextColor(ContextCompat.getColor(mContext, R.color.nav_bar_text_color_active));
                mTabAll.setTextColor(ContextCompat.getColor(mContext, R.color.nav_bar_text_color_unfocused));
                break;
            case TAB_ALL:
                mTabNotTransferred.setTextColor(ContextCompat.getColor(mContext, R.color.nav_bar_text_color_unfocused));
                mTabAlreadyTransferred.setTextColor(ContextCompat.getColor(mContext, R.color.nav_bar_text_color_unfocused));
                mTabAll.setTextColor(ContextCompat.getColor(mContext, R.color.nav_bar_text_color_active));
                break;
        }
    }

    public static LoadCameraImagesTask getLoadCameraImagesTask() {
        return mLoadCameraImagesTask;
    }

    @Override
    public void progress() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                updateThumbnail();
            });
        }
    }

    @Override
    public void updateThumbnail() {
        LogUtil.write("CameraImagesFragment.updateThumbnail() - start.");

        // Rebuilds for the slot currently chosen.
        makeCameraImagesRecyclerView(getSelectedStorageMap(mCameraImageMap));

        LogUtil.write("CameraImagesFragment.updateThumbnail() - done.");
    }

    /**
     * Transfers the head of the selection; each completion removes it and calls this again, so the
     * title counts down. Example: with 3 selected the title shows 3, then 2, then 1, and after the
     * third file the mode returns to browsing. An empty selection only clears the resize flag.
     */
    private void startTransfer() {
        int photoNum = mSelectedPhotoList.size();
        if (photoNum == 0) {
            mIsResize = false;
            return;
        }

        // Replaces the static list with the database's folder-and-file order on every step.
        mSelectedPhotoList = mDb.getSortFolderAndFileList(mSelectedPhotoList);
        updateTransferCount(photoNum);

        transferImages(mSelectedPhotoList.get(0));
    }

    /**
     * Finds the on-screen holder of a photo by identity among checked holders not yet showing
     * 100%; returns null when the row is off screen, and the transfer then runs without progress
     * on the grid.
     */
    private CameraImagesViewHolder findViewHolderForSelectedPhoto(Photo photo) {
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            // TextView children are skipped.
            if (child instanceof TextView) {
                continue;
            }
            int position = mRecyclerView.getChildAdapterPosition(child);
            CameraImagesViewHolder holder =
                    (CameraImagesViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null
                    && holder.mCheckMark != null
                    && holder.mCheckMark.isShown()) {
                if (holder.mProgressText.getText().equals(TRANSFER_COMPLETED_TEXT)) {
                    continue;
                }
                MergeRecyclerAdapter.LocalAdapter adapter =
                        (MergeRecyclerAdapter.LocalAdapter) mMergeRecyclerAdapter.getAdapterOffsetForItem(mRecyclerView.getChildAdapterPosition(child));
                if (adapter.mAdapter instanceof CameraImagesRecyclerViewAdapter) {
                    int i2 = (int) holder.itemView.getTag();
                    CameraImagesRecyclerViewAdapter imagesRecyclerViewAdapter =
                            (CameraImagesRecyclerViewAdapter) adapter.mAdapter;
                    Photo selectedPhoto = imagesRecyclerViewAdapter.getPhotoList().get(i2);
                    if (photo == selectedPhoto) {
                        return holder;
                    }
                }
            }
        }

        return null;
    }

    /**
     * findPhoto gives the photo's index in the all-tab list and getActiveCameraImage indexes the
     * active list sorted in that same order, so equal positions name the same image; a photo not
     * found gets the list size, which yields null once that reaches the active list's size.
     */
    private CameraImage getCameraImageFromPhoto(Photo photo) {
        synchronized (_TRANSFER_IMAGE_LOCK) {
            LogUtil.write("CameraImagesController.getCameraImageFromPhoto() - photo.getFileName() " + photo.getFileName());
            int findIndex = findPhoto(photo);
            CameraImage cameraImage = getActiveCameraImage(findIndex);
            return cameraImage;
        }
    }

    /**
     * Shows progress on the holder if visible, then asks the controller to save the image with its
     * existing file path, the resize flag and the holder; the callback runs once the file is done
     * and drives the next step.
     */
    private void transferImages(Photo photo) {
        if (photo == null) {
            mIsResize = false;
            return;
        }

        CameraImagesViewHolder holder = findViewHolderForSelectedPhoto(photo);
        if (holder != null) {
            // The spinner shows only for photos with no saved file yet.
            if (photo.getFilePath() == null) {
                holder.mProgressBar.setVisibility(View.VISIBLE);
            }
            holder.mProgressText.setVisibility(View.VISIBLE);
            holder.mVideoIcon.setVisibility(View.INVISIBLE);
        }

        CameraImage cameraImage = getCameraImageFromPhoto(photo);
        if (cameraImage != null) {
            mCameraImagesController.saveImageToExStorage(cameraImage, photo.getUuid(), photo.getFilePath(), mIsResize, holder, filePath -> {
                if (photo.getFilePath() == null) {
                    if (holder != null) {
                        holder.mProgressBar.setVisibility(View.INVISIBLE);
                    }
                }

                if (holder != null) {
                    holder.itemView.findViewById(R.id.square_image_view_thumb).setAlpha(THUMB_ALPHA_OFF);
                }

                // Drops the finished head, which is the photo startTransfer passed in.
                if (!mSelectedPhotoList.isEmpty()) {
                    mSelectedPhotoList.remove(0);
                } else {
                    if (holder != null) {
                        holder.mProgressText.setVisibility(View.INVISIBLE);
                    }
                }

                // Files left: next one. Last file: clears transfer state, returns to browsing and
                // starts the share if this transfer was for one.
                if (!mSelectedPhotoList.isEmpty()) {
                    startTransfer();
                } else {
                    mIsResize = false;
                    mSaveSelectedPhotoList.clear();

                    changePhaseTo(Phase.BROWSING);

                    String storageId = mPref.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
                    Map<String, List<Photo>> photoMap = getSelectedTabMap(mSelectedTab, storageId);
                    if (photoMap != null && mSharing) {
                        startShare();
                    }
                }
            });
        }
    }

    /**
     * Flips between the two slots; any stored value other than sd1, empty included, becomes sd1.
     * Stores the new slot and rebuilds for it.
     */
    private void changeSlot(MenuItem item) {
        LogUtil.write("CameraImagesFragment.changeSlot() - start.");

        String storageId = mPref.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
        if (storageId.equals(CAMERA_STORAGE_ID_1)) {
            item.setIcon(R.drawable.card2);
            storageId = CAMERA_STORAGE_ID_2;
        } else {
            item.setIcon(R.drawable.card1);
            storageId = CAMERA_STORAGE_ID_1;
        }

        mPref.putString(PreferenceKeys.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME, storageId);

        Map<String, List<CameraImage>> storageMap = getSelectedStorageMap(mCameraImageMap);
        if (storageMap != null) {
            makeCameraImagesRecyclerView(storageMap);
        }

        LogUtil.write("CameraImagesFragment.changeSlot() - done.");
    }

    private void startShare() {
        // Copying and the chooser happen only after the caution dialog confirms.
        DialogUtil.showCautionAtShare(getActivity(), () -> startShareCore());
    }

    /**
     * Copies each photo's saved file into the app's external cache directory and offers the copies
     * through a multi-item send chooser; the launcher registered above deletes that directory when
     * the chooser returns. An empty list does nothing.
     */
    private void startShareCore() {
        if (mSharePhotoList.size() == 0) {
            return;
        }

        String path = getActivity().getApplication().getExternalCacheDir().getPath();
        try {
            File dest = new File(path);
            if (!dest.exists()) {
                dest.mkdirs();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        ArrayList<Uri> uris = new ArrayList<>();
        for (Photo p : mSharePhotoList) {
            String fileName = p.getFileName();
            String dstPath = path + "/" + fileName;
            if (24 <= Build.VERSION.SDK_INT && 26 > Build.VERSION.SDK_INT) {
                // lower-case extension on API 24-25
                dstPath = path + "/" + FileUtils.getFileNameNotExtention(fileName) + "." + FileUtils.getExtention(fileName).toLowerCase();
            }
            // The source path comes from the database by UUID; a photo without one is left out of
            // the share.
            String source = mDb.photoDao().getFilePath(p.getUuid());
            if (source == null) {
                continue;
            }

            File srcFile = new File(source);
            File dstFile = new File(dstPath);
            FileUtils.copy(srcFile, dstFile);

            uris.add(getUri(mContext, dstFile));
        }

        // Generic type for any mix of files; the grant flags let the receiving app open the
        // content URIs.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(R.string.text_share_composition_setting));
        resultLauncher.launch(chooser);
        // Cleared right after launching so the next share starts empty.
        mSharePhotoList.clear();
        mSharing = false;
    }

    /**
     * API 24+ uses FileProvider with the package name as authority, which must match a provider
     * declared for the app; older versions use a plain file URI.
     */
    private static Uri getUri(Context context, File file) {
        Uri uri = null;
        if (24 <= Build.VERSION.SDK_INT) {
            uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        } else {
            uri = Uri.parse("file://" + file.getPath());
        }

        return uri;
    }

    /**
     * Each of these four helpers walks the grid's view tree and then refreshes the title.
     */
    protected void setAllCheckMark() {
        View v = mCameraImagesView.findViewById(R.id.camera_images_recycler_View);
        setVisibletyAllCheckMark(v, true);
        updateSelectModeView();
    }

    protected void clearAllCheckMark() {
        View v = mCameraImagesView.findViewById(R.id.camera_images_recycler_View);
        setVisibletyAllCheckMark(v, false);
        updateSelectModeView();
    }

    private void setAllCheckMarkArea() {
        View v = mCameraImagesView.findViewById(R.id.camera_images_recycler_View);
        setVisibilityAllCheckMarkArea(v, true);
        updateSelectModeView();
    }

    protected void clearAllCheckMarkArea() {
        View v = mCameraImagesView.findViewById(R.id.camera_images_recycler_View);
        setVisibilityAllCheckMarkArea(v, false);
        updateSelectModeView();
    }

    /**
     * Recursively sets every check_mark ImageView visible or invisible and the thumbnail alpha,
     * skipping grid children whose thumbnail has no drawable yet. Recursion ends at plain views
     * because casting them to ViewGroup throws ClassCastException, which is caught; the ImageView
     * itself was already handled in its parent's loop.
     */
    private static void setVisibletyAllCheckMark(View v, boolean flag) {
        try {
            RecyclerView recyclerView = null;
            if (v instanceof RecyclerView) {
                recyclerView = (RecyclerView) v;
            }
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View view = ((ViewGroup) v).getChildAt(i);
                RecyclerView.ViewHolder viewHolder;
                // skip thumbnails whose image is not loaded yet
                if (recyclerView == null ||
                        (viewHolder = recyclerView.getChildViewHolder(view)) == null ||
                        !(viewHolder instanceof CameraImagesViewHolder) ||
                        ((CameraImagesViewHolder) viewHolder).mThumbnailSquareImageView.getDrawable() != null) {

                    if (view instanceof ImageView) {
                        if (view.getId() == R.id.check_mark) {
                            if (flag) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.INVISIBLE);
                            }
                        }
                        if (view.getId() == R.id.square_image_view_thumb) {
                            if (flag) {
                                view.setAlpha(THUMB_ALPHA_ON);
                            } else {
                                view.setAlpha(THUMB_ALPHA_OFF);
                            }
                        }
                    }
                    setVisibletyAllCheckMark(view, flag);
                }
            }
        } catch (ClassCastException e) {

        }
    }

    /**
     * Same walk as above for the check_area frame, without touching alpha.
     */
    private static void setVisibilityAllCheckMarkArea(View v, boolean flag) {
        try {
            RecyclerView recyclerView = null;

            if (v instanceof RecyclerView) {
                recyclerView = (RecyclerView) v;
            }

            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View view = ((ViewGroup) v).getChildAt(i);

                RecyclerView.ViewHolder viewHolder;
                if (recyclerView == null ||
                        (viewHolder = recyclerView.getChildViewHolder(view)) == null ||
                        !(viewHolder instanceof CameraImagesViewHolder) ||
                        ((CameraImagesViewHolder) viewHolder).mThumbnailSquareImageView.getDrawable() != null) {

                    if (view instanceof ImageView) {
                        if (view.getId() == R.id.check_area) {
                            if (flag) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    setVisibilityAllCheckMarkArea(view, flag);
                }
            }
        } catch (ClassCastException e) {

        }
    }

    /**
     * Returns true at the first selected photo whose camera image exists and is not JPEG; photos
     * mapping to no image are ignored, and an empty list gives false.
     */
    private boolean isJpegExistInList(List<Photo> photoList) {
        for (Photo photo : photoList) {
            CameraImage cameraImage = getCameraImageFromPhoto(photo);
            if (cameraImage != null) {
                if (!ImageFormat.JPEG.equals(cameraImage.getFormat())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Flattens the tab's folder map into one list in the map's iteration order.
     */
    private List<Photo> getPhotoList(Tab tab) {
        Map<String, List<Photo>> map;
        map = getSelectedTabMap(tab);

        List<Photo> photoList = new ArrayList<>();
        for (List<Photo> list : map.values()) {
            photoList.addAll(list);
        }

        return photoList;
    }

    /**
     * An empty stored slot is replaced by sd1 and written back, so later reads see sd1.
     */
    private Map<String, List<Photo>> getSelectedTabMap(Tab tab) {
        String storageId = mPref.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
        if (storageId.equals("")) {
            storageId = CAMERA_STORAGE_ID_1;
            mPref.putString(PreferenceKeys.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME, storageId);
            return getSelectedTabMap(tab, storageId);
        } else {
            return getSelectedTabMap(tab, storageId);
        }
    }

    /**
     * Picks the database query for the tab, limited to the UUIDs the controller lists for this
     * camera; single-slot models pass a null storage id, and an unknown tab returns null.
     */
    private Map<String, List<Photo>> getSelectedTabMap(Tab tab, String storageId) {
        List<String> camera = mCameraImagesController.getUuidList();

        String model = mModel;
        if (!CameraModelUtil.isSupportedDoubleSlot(model)) {
            storageId = null;
        }

        switch (tab) {
            case TAB_NOT_TRANSFERRED:
                return mDb.getNotHasFilePathPhotoList(camera, storageId);
            case TAB_ALREADY_TRANSFERRED:
                return mDb.gethasFilePathPhotoList(camera, storageId);
            case TAB_ALL:
                return mDb.getAllList(camera, storageId);
            default:
                return null;
        }
    }

    /**
     * Dual-slot models keep only images whose storage id matches the stored slot (empty meaning
     * sd1), grouped under the same folder keys, and folders with no match are absent; other models
     * get the same map back. Example: folder A holding images on both slots with sd2 chosen yields
     * A with only its sd2 images.
     */
    private Map<String, List<CameraImage>> getSelectedStorageMap(Map<String, List<CameraImage>> imageMap) {
        if (CameraModelUtil.isSupportedDoubleSlot(mModel)) {
            String storageId = mPref.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
            if (storageId.equals("")) {
                storageId = CAMERA_STORAGE_ID_1;
            }

            Map<String, List<CameraImage>> imageMapSlot = new HashMap<>();
            for (Map.Entry<String, List<CameraImage>> entry : imageMap.entrySet()) {
                for (CameraImage cameraImage : entry.getValue()) {
                    if (cameraImage.getStorage().getId().equals(storageId)) {
                        List<CameraImage> cameraImageList = imageMapSlot.get(entry.getKey());
                        if (cameraImageList == null) {
                            cameraImageList = new ArrayList<>();
                        }
                        cameraImageList.add(cameraImage);
                        imageMapSlot.put(entry.getKey(), cameraImageList);
                    }
                }
            }

            return imageMapSlot;
        }

        return imageMap;
    }

    @Override
    public int findPhoto(Photo photo) {
        int photoPosition = 0;
        for (Photo p : getPhotoList(Tab.TAB_ALL)) {
            if (p.getUuid().equals(photo.getUuid())) {
                return photoPosition;
            }
            photoPosition++;
        }

        return photoPosition;

    }

    /**
     * Orders images to follow the all-tab photo list: for each photo it takes the first image
     * whose name equals the photo's file name after FileUtils.deleteChildNumber and whose folder
     * matches. Unmatched images are left out, so the result can be shorter than the input, and
     * each call scans photos times images.
     */
    private List<CameraImage> sortCameraImageList(List<CameraImage> unsortList) {
        List<CameraImage> sortList = new ArrayList<>();
        for (Photo photo : getPhotoList(Tab.TAB_ALL)) {
            for (CameraImage cameraImage : unsortList) {
                if (cameraImage.getName().equals(FileUtils.deleteChildNumber(photo.getFileName()))) {
                    if (cameraImage.getFolderName().equals(photo.getFolderName())) {
                        sortList.add(cameraImage);
                        break;
                    }
                }
            }
        }

        return sortList;
    }

    private void startSelectConnectionModelActivity() {
        Intent intent = new Intent(getActivity(), SelectConnectionModelActivity.class);
        intent.putExtra(MOVE_FROM_SHOOTING_ICON, false);
        startActivity(intent);
    }

    /**
     * Static view of the shared mode flags for other screens.
     */
    public static Boolean getIsSelectMode() {
        return mIsSelectMode;
    }

    public static Boolean getIsTransferring() {
        return mIsTransferring;
    }

    public static List<Photo> getSelectedPhotoList() {
        return mSelectedPhotoList;
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void startThumbnailTask() {
        synchronized (_THUMBNAIL_TASK_LOCK) {
            if (_thumbnailTask != null) {
                return;
            }

            _thumbnailTask = new GetThumbnailTask();

            _thumbnailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Requests cancellation but keeps the reference; onCancelled clears it, so no new fetch can
     * start before then.
     */
    private void cancelThumbnailTask() {
        synchronized (_THUMBNAIL_TASK_LOCK) {
            if (_thumbnailTask != null) {
                _thumbnailTask.cancel(true);
            }
        }
    }

    /**
     * When Wi-Fi is lost it removes itself from the device and asks the host to remove the camera
     * tab.
     */
    private class CameraImageDeviceEventListener extends CameraEventListener {
        @Override
        public void deviceDisconnected(CameraDevice device) {
            super.deviceDisconnected(device);

            LogUtil.write("CameraImagesFragment.CustomEventListener - deviceDisconnected().");

            device.removeEventListener(this);
            if (!device.isConnected(DeviceInterface.WLAN)) {
                ((MainActivity) getActivity()).removeTab(TAB_CAMERA_IMAGES);
            }
        }
    }

    /**
     * Connects on a background thread; on success with a supported Wi-Fi connected camera it runs
     * the thumbnail task, an unsupported camera gets the same dialog as in onResume, and a failure
     * opens connection selection.
     */
    private class ConnectTask extends AsyncTask<Void, Void, Boolean> {
        private final SvApplication _application;

        public ConnectTask(SvApplication application) {
            _application = application;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            LogUtil.write("ConnectTask - start.");

            return CameraDeviceHelper.connect(_application);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            LogUtil.write("ConnectTask - closing...");

            if (result) {
                CameraDevice device = _application.getCameraDevice();
                if (CameraModelUtil.isSupported(device)) {
                    if (device.isConnected(DeviceInterface.WLAN)) {
                        // Reuses the task in _thumbnailTask when one is set.
                        if (_thumbnailTask == null) {
                            _thumbnailTask = new GetThumbnailTask();
                        }

                        _thumbnailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage(R.string.error_msg_camera_not_supported)
                            .setPositiveButton("OK", (DialogInterface dialog, int whichButton) -> {
                                ((MainActivity) getActivity()).onTabChanged(TAB_DEVICE_IMAGES);
                                ((MainActivity) getActivity()).getTabHost().setCurrentTab(0);
                            })
                            .show();
                }
            } else {
                startSelectConnectionModelActivity();
            }
        }
    }

    /**
     * One link of a chain: each run resolves at most one camera image to a Photo in the
     * background, applies it to the matching adapter on the UI thread and starts the next link,
     * until every image is resolved. Visible rows are tried before the rest of the map.
     */
    private class UpdateCameraImagesRecyclerViewTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Adapter, Photo and image of the item resolved in this run, read by onPostExecute.
         */
        private CameraImagesRecyclerViewAdapter imagesRecyclerViewAdapter;
        /**
         * Set when the rows on screen had nothing left to resolve.
         */
        private boolean displayImageUpdated = false;
        private Photo mPhoto;
        private CameraImage mImage;

        @Override
        protected Boolean doInBackground(Void... params) {
            // No layout manager means no grid yet; the task cancels itself, and onCancelled clears
            // mIsLoading.
            CustomGridLayoutManager lm = (CustomGridLayoutManager) mRecyclerView.getLayoutManager();
            if (lm == null)
            {
                cancel(true);
                return false;
            }

            // Works only when layout is settled and the layout manager reports a change; otherwise
            // it returns false and onPostExecute starts another link, so the chain keeps polling
            // until then.
            if (!mRecyclerView.isComputingLayout()) {
                if (!mRecyclerView.isLayoutRequested() && lm.isLayoutChanged()) {

                    UpdateStatus updateStatus;
                    updateStatus = updateFindScreenCameraImagesRecyclerView(lm);

                    // Nothing left on screen: with an auto-transfer check pending the run stops
                    // here, otherwise the whole map is searched.
                    if (updateStatus.equals(UpdateStatus.FAILURE)) {
                        if (displayImageUpdated && mCameraImagesController.getCheckAutoTransferIncomplete()) {
                            return false;
                        }
                        updateStatus = updateCameraImagesRecyclerView();
                    }

                    // Completion is marked only after checking that every image in the map has a
                    // Photo.
                    for (Map.Entry<String, List<CameraImage>> entry : mCameraImageMap.entrySet()) {
                        for (CameraImage image : entry.getValue()) {
                            if (mImagePhotoMap.isEmpty() || mImagePhotoMap.get(image) == null) {
                                return updateStatus.equals(UpdateStatus.SUCCESS);
                            }
                        }
                    }

                    mUpdateComplete = true;

                    return updateStatus.equals(UpdateStatus.SUCCESS);
                }
            }

            return false;
        }

        @Override
        protected void onCancelled(Boolean updated) {
            super.onCancelled(updated);

            mIsLoading = false;
        }

        @Override
        protected void onPostExecute(Boolean updated) {
            super.onPostExecute(updated);

            // Applies the resolved Photo by tab and slot. Not in the tab and the tab is not the
            // transferred one: its row is removed. In the tab and the tab is the transferred one:
            // a row is added, since that tab has no placeholders. In the tab otherwise: the
            // placeholder is replaced. The slot check accepts the chosen slot or both slot ids
            // joined by an underscore.
            if (updated) {
                boolean isStorageId = false;
                if (CameraModelUtil.isSupportedDoubleSlot(mModel)) {
                    String storageId = mPhoto.getStorageId();
                    String setId = mPref.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
                    if (storageId.equals(setId) || storageId.equals(CAMERA_STORAGE_ID_1 + "_" + CAMERA_STORAGE_ID_2)) {
                        isStorageId = true;
                    }
                } else {
                    isStorageId = true;
                }

                if (!checkSelectTabPhoto(mPhoto.getUuid()) && !mSelectedTab.equals(Tab.TAB_ALREADY_TRANSFERRED)) {
                    if (isStorageId) {
                        removePhoto();
                    }
                } else if (checkSelectTabPhoto(mPhoto.getUuid()) && mSelectedTab.equals(Tab.TAB_ALREADY_TRANSFERRED)) {
                    if (isStorageId) {
                        insertPhoto();
                    }
                } else if (checkSelectTabPhoto(mPhoto.getUuid())) {
                    setPhoto();
                }
            }

            // Once complete the controller drops invalid photos and loading ends; the chain
            // continues only while an auto-transfer check is pending and reports false.
            if (mUpdateComplete) {
                mCameraImagesController.removeInvalidPhoto();

                mIsLoading = false;
                if (mCameraImagesController.getCheckAutoTransferIncomplete()) {
                    mUpdateCameraImagesRecyclerViewTask = null;
                    if (!mCameraImagesController.checkAutoImageTransfer(mSvApplication.getCameraDevice())) {
                        startUpdateCameraImagesRecyclerViewTask();
                    }
                }
            } else if (displayImageUpdated && mCameraImagesController.getCheckAutoTransferIncomplete()) {
                mIsLoading = false;
                if (!mCameraImagesController.checkAutoImageTransfer(mSvApplication.getCameraDevice())) {
                    startUpdateCameraImagesRecyclerViewTask();
                }
            } else {
                // Not yet complete: next link.
                startUpdateCameraImagesRecyclerViewTask();
            }
        }

        /**
         * Starts the next link only while the field still refers to a task; after
         * removeUpdateCameraImagesRecyclerViewTimerTask it is null and the chain ends.
         */
        private void startUpdateCameraImagesRecyclerViewTask() {
            synchronized (_THUMBNAIL_UPDATE_LOCK) {
                if (mUpdateCameraImagesRecyclerViewTask != null) {
                    mUpdateCameraImagesRecyclerViewTask = new UpdateCameraImagesRecyclerViewTask();
                    mUpdateCameraImagesRecyclerViewTask.execute();
                }
            }
        }

        /**
         * Scans the positions of the rows on screen for a placeholder whose image has no Photo,
         * creates the Photo through the controller under the transfer lock and records it. Header
         * rows fail the holder type check and are skipped.
         */
        private UpdateStatus updateFindScreenCameraImagesRecyclerView(CustomGridLayoutManager lm) {
            try {
                int childCount = mRecyclerView.getChildCount();
                int start = lm.findFirstVisibleItemPosition();
                int end = start + childCount;

                // Example: an empty grid gives first position -1 and child count 0, so end is -1
                // and the scan is skipped.
                if (end < 0)
                    return UpdateStatus.FAILURE;

                for (int i = start; i < end; i++) {
                    if (isCancelled()) {
                        return UpdateStatus.CANCEL;
                    }

                    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                    if (!(holder instanceof CameraImagesViewHolder)) {
                        continue;
                    }

                    // The tag is the index within the folder adapter, which indexes both its photo
                    // list and its image list.
                    int position = (int) ((CameraImagesViewHolder) holder).itemView.getTag();
                    MergeRecyclerAdapter.LocalAdapter adapter = (MergeRecyclerAdapter.LocalAdapter) mMergeRecyclerAdapter.getAdapterOffsetForItem(i);
                    imagesRecyclerViewAdapter = (CameraImagesRecyclerViewAdapter) adapter.mAdapter;
                    List<Photo> photoList = imagesRecyclerViewAdapter.getPhotoList();

                    if (!photoList.isEmpty()) {
                        Photo photo = photoList.get(position);
                        CameraImage cameraImage = imagesRecyclerViewAdapter.getCameraImage().get(position);
                        if (photo.getUuid() == null && mImagePhotoMap.get(cameraImage) == null) {
                            synchronized (_TRANSFER_IMAGE_LOCK) {
                                mPhoto = mCameraImagesController.createUUID(cameraImage);
                            }

                            mImage = cameraImage;
                            mImagePhotoMap.put(mImage, mPhoto);
                            return UpdateStatus.SUCCESS;
                        }
                    }
                }
                displayImageUpdated = true;
            } catch (Throwable e) {
                LogUtil.write("UpdateCameraImagesRecyclerViewTask.updateFindScreenCameraImagesRecyclerView - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
                for (StackTraceElement s : e.getStackTrace()) {
                    LogUtil.write(s.toString());
                }
            }

            return UpdateStatus.FAILURE;
        }

        /**
         * Fallback over the whole map: the first image without a Photo is resolved and its adapter
         * looked up by the new Photo's folder name; returns FAILURE while a layout pass runs or
         * when nothing is left.
         */
        private UpdateStatus updateCameraImagesRecyclerView() {
            try {
                for (Map.Entry<String, List<CameraImage>> entry : mCameraImageMap.entrySet()) {
                    for (CameraImage image : entry.getValue()) {
                        if (!mImagePhotoMap.isEmpty() && mImagePhotoMap.get(image) != null) {
                            continue;
                        }

                        if (mRecyclerView.isComputingLayout()) {
                            return UpdateStatus.FAILURE;
                        }

                        Photo photo;
                        synchronized (_TRANSFER_IMAGE_LOCK) {
                            photo = mCameraImagesController.createUUID(image);
                        }

                        imagesRecyclerViewAdapter = mCameraImagesAdapterMap.get(photo.getFolderName());
                        mPhoto = photo;
                        mImage = image;
                        mImagePhotoMap.put(mImage, mPhoto);
                        return UpdateStatus.SUCCESS;
                    }
                }
            } catch (Throwable e) {
                LogUtil.write("UpdateCameraImagesRecyclerViewTask.updateCameraImagesRecyclerView - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
                for (StackTraceElement s : e.getStackTrace()) {
                    LogUtil.write(s.toString());
                }
            }

            return UpdateStatus.FAILURE;
        }

        /**
         * Adds a folder that has no adapters yet, holding only this photo. Its index n among the
         * existing header keys plus the new one, sorted by first three characters highest first,
         * gives positions 2n and 2n+1. Example: headers starting 300 and 100 and a new folder
         * starting 200 sort to 300, 200, 100, so n is 1 and the positions are 2 and 3.
         */
        private void makeRecyclerViewAdapter(Photo photo, CameraImage image) {
            String folderName = photo.getFolderName();
            List<String> stringList = new ArrayList<>();
            stringList.addAll(mDcimSectionAdapterMap.keySet());
            stringList.add(folderName);
            Collections.sort(stringList, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return rhs.substring(0, 3).compareTo(lhs.substring(0, 3));
                }
            });


            int num = stringList.indexOf(folderName);

            LogUtil.write("CameraImagesFragment.makeRecyclerViewAdapter() - add sectionAdapter folderName : " + folderName);

            DcimSectionRecyclerViewAdapter dcimSectionRecyclerViewAdapter
                    = new DcimSectionRecyclerViewAdapter(mContext, R.layout.thumbnail_section, R.id.section_text, folderName);
            mDcimSectionAdapterMap.put(folderName, dcimSectionRecyclerViewAdapter);
            mMergeRecyclerAdapter.addAdapter(num * 2, dcimSectionRecyclerViewAdapter);

            List<Photo> photoList = new ArrayList<>();
            photoList.add(photo);

            List<CameraImage> imageList = new ArrayList<>();
            imageList.add(image);

            CameraImagesRecyclerViewAdapter cameraImagesRecyclerViewAdapter = new CameraImagesRecyclerViewAdapter(photoList, imageList, mContext) {
                @Override
                public void onItemClick(View view) {
                    super.onItemClick(view);
                    if (!mIsTransferring && !mIsAutoTransferring) {
                        itemClick(view);
                    }
                }

                @Override
                public void onItemLongClick(View view) {
                    super.onItemLongClick(view);
                    if (!mIsSelectMode && !mIsAutoTransferring) {
                        changePhaseTo(Phase.SELECTING);
                    }
                }
            };

            mMergeRecyclerAdapter.addAdapter(num * 2 + 1, cameraImagesRecyclerViewAdapter);
            mCameraImagesAdapterMap.put(folderName, cameraImagesRecyclerViewAdapter);

            mMergeRecyclerAdapter.notifyDataSetChanged();
        }

        /**
         * Removes the folder owning this image adapter, both its image and header adapters, then
         * notifies once.
         */
        private void removeRecyclerViewAdapter(CameraImagesRecyclerViewAdapter recyclerViewAdapter) {
            String removeFolderName = null;

            List<Map.Entry<String, CameraImagesRecyclerViewAdapter>> mCameraImagesList = new ArrayList<>(mCameraImagesAdapterMap.entrySet());
            for (Map.Entry<String, CameraImagesRecyclerViewAdapter> entry : mCameraImagesList) {
                if (entry.getValue().equals(recyclerViewAdapter)) {
                    removeFolderName = entry.getKey();
                    LogUtil.write("CameraImagesFragment.makeCameraImagesRecyclerView() - remove imagesRecyclerViewAdapter folderName : " + removeFolderName);
                    mCameraImagesAdapterMap.remove(removeFolderName);
                    mMergeRecyclerAdapter.removeAdapter(recyclerViewAdapter);
                }
            }

            if (removeFolderName != null) {
                List<String> mDcimSectionList = new ArrayList<>(mDcimSectionAdapterMap.keySet());
                for (String string : mDcimSectionList) {
                    if (string.equals(removeFolderName)) {
                        DcimSectionRecyclerViewAdapter dcimSectionRecyclerViewAdapter
                                = mDcimSectionAdapterMap.get(removeFolderName);
                        LogUtil.write("CameraImagesFragment.makeCameraImagesRecyclerView() - remove sectionAdapter folderName : " + removeFolderName);
                        mDcimSectionAdapterMap.remove(removeFolderName);
                        mMergeRecyclerAdapter.removeAdapter(dcimSectionRecyclerViewAdapter);
                    }
                }
                mMergeRecyclerAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Removes the resolved image's row; when it is the adapter's only photo the whole folder
         * goes instead, header included.
         */
        private void removePhoto() {
            if (imagesRecyclerViewAdapter != null) {
                int imagesRecyclerViewAdapterCount = imagesRecyclerViewAdapter.getPhotoList().size();
                int removeNum = imagesRecyclerViewAdapter.getCameraImage().indexOf(mImage);
                if (removeNum != -1) {
                    if (imagesRecyclerViewAdapterCount == 1) {
                        removeRecyclerViewAdapter(imagesRecyclerViewAdapter);
                    } else {
                        LogUtil.write("updateCameraImagesRecyclerView - remove " + removeNum);
                        imagesRecyclerViewAdapter.remove(removeNum);
                    }
                }
            }
        }

        /**
         * Inserts into the current adapter when its folder's header exists, otherwise builds a new
         * folder for the photo.
         */
        private void insertPhoto() {
            if (imagesRecyclerViewAdapter != null
                    && mDcimSectionAdapterMap.containsKey(mPhoto.getFolderName())) {
                LogUtil.write("updateCameraImagesRecyclerView - insert ");
                imagesRecyclerViewAdapter.insert(mPhoto, mImage);
            } else {
                makeRecyclerViewAdapter(mPhoto, mImage);
            }
        }

        /**
         * Swaps the placeholder at the image's index for the resolved Photo; nothing happens if
         * the image is not in this adapter.
         */
        private void setPhoto() {
            if (imagesRecyclerViewAdapter != null) {
                int setNum = imagesRecyclerViewAdapter.getCameraImage().indexOf(mImage);
                if (setNum != -1) {
                    LogUtil.write("updateCameraImagesRecyclerView - setPhoto " + mPhoto.getUuid());
                    imagesRecyclerViewAdapter.setPhoto(mPhoto, setNum);
                }
            }
        }

        /**
         * Asks the database whether the UUID belongs to the current tab; dual-slot models also
         * require the chosen slot or the combined slot id.
         */
        private boolean checkSelectTabPhoto(String uuid) {
            Photo photo = null;

            switch (mSelectedTab) {
                case TAB_NOT_TRANSFERRED:
                    photo = mDb.photoDao().getNotHasFilePathPhotoFromUuid(uuid);
                    break;
                case TAB_ALREADY_TRANSFERRED:
                    photo = mDb.photoDao().getHasFilePathPhotoFromUuid(uuid);
                    break;
                case TAB_ALL:
                    photo = mDb.photoDao().getAllPhotoFromUuid(uuid);
                    break;
                default:
                    return false;
            }

            if (CameraModelUtil.isSupportedDoubleSlot(mModel)) {
                String storageId = mPref.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME);
                return photo != null && (photo.getStorageId().equals(storageId) || photo.getStorageId().equals(CAMERA_STORAGE_ID_1 + "_" + CAMERA_STORAGE_ID_2));
            } else {
                return photo != null;
            }
        }
    }

    /**
     * Starts a load only when none is running.
     */
    private class LoadCameraImagesTimerTask extends TimerTask {
        @Override
        public void run() {
            if (!mIsLoading) {
                mLoadCameraImagesTask = new LoadCameraImagesTask();
                mLoadCameraImagesTask.execute();
            }
        }
    }

    /**
     * Merges the controller's latest image list into mCameraImageMap, refills the active list and
     * decides whether loading is complete, which cancels the timer. Errors are logged and
     * rethrown.
     */
    private class LoadCameraImagesTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            LogUtil.write("LoadCameraImagesTask.doInBackground() - start.");
            try {
                // mIsLoading acts as a busy flag here; onPostExecute and onCancelled reset it.
                if (mIsLoading) {
                    LogUtil.write("LoadCameraImagesTask.doInBackground() - cancel (busy).");
                    return false;
                }
                mIsLoading = true;

                CameraDevice device = mSvApplication.getCameraDevice();
                if (device == null) {
                    LogUtil.write("LoadCameraImagesTask.doInBackground() - Camera not found.");
                    return false;
                }

                List<CameraStorage> cameraStorageList = device.getStorages();
                CameraStorage s1;
                // Models with internal memory list it at index 0 and the card at index 1, and the
                // card is used when available; other models use index 0.
                if (CameraModelUtil.isSupportedInternalMemoryStorage(device)) {
                    if (cameraStorageList.get(1).isAvailable()) {
                        s1 = cameraStorageList.get(1);
                        LogUtil.write("LoadCameraImagesTask.doInBackground() - get storage sdcard : " + s1.getId());
                        LogUtil.write("LoadCameraImagesTask.doInBackground() - storage available : " + s1.isAvailable());
                    } else {
                        s1 = cameraStorageList.get(0);
                        LogUtil.write("LoadCameraImagesTask.doInBackground() - get storage internal memory storage: " + s1.getId());
                        LogUtil.write("LoadCameraImagesTask.doInBackground() - storage available : " + s1.isAvailable());
                    }
                } else {
                    s1 = cameraStorageList.get(0);
                    LogUtil.write("LoadCameraImagesTask.doInBackground() - get storage sdcard : " + s1.getId());
                    LogUtil.write("LoadCameraImagesTask.doInBackground() - storage available : " + s1.isAvailable());
                }

                // No card in any slot counts as complete so that the timer stops.
                if (CameraModelUtil.isSupportedDoubleSlot(mModel)) {
                    if (s1.getPermission() == StoragePermission.UNKNOWN && cameraStorageList.get(1).getPermission() == StoragePermission.UNKNOWN) {
                        LogUtil.write("LoadCameraImagesTask.doInBackground() - SD card is not found.");
                        _loadComplete = true;
                    }
                } else {
                    if (s1.getPermission() == StoragePermission.UNKNOWN) {
                        LogUtil.write("LoadCameraImagesTask.doInBackground() - SD card is not found.");
                        _loadComplete = true;
                    }
                }

                boolean isEnvet1Load = false;
                boolean isEnvet2Load = false;
                // A storage counts as loaded once it is available, has a known permission and
                // reports its images as listed.
                isEnvet1Load = s1.isAvailable() && s1.getPermission() != StoragePermission.UNKNOWN && s1.getListImagesState() == StorageListImagesState.LISTED;
                if (CameraModelUtil.isSupportedDoubleSlot(mModel)) {
                    CameraStorage s2 = cameraStorageList.get(1);
                    isEnvet2Load = s2.isAvailable() && s2.getPermission() != StoragePermission.UNKNOWN && s2.getListImagesState() == StorageListImagesState.LISTED;
                }

                Map<String, List<CameraImage>> imageMap = loadImages(LoadCameraImagesTask.this);

                if (!imageMap.isEmpty()) {
                    // New folders are added whole; existing ones gain only images they do not
                    // already contain, so repeated loads add no duplicates.
                    for (Map.Entry<String, List<CameraImage>> mapEntry : imageMap.entrySet()) {
                        String mapEntryKey = mapEntry.getKey();
                        List<CameraImage> mapEntryValue = mapEntry.getValue();

                        List<CameraImage> cameraImageList = mCameraImageMap.get(mapEntryKey);

                        if (!mCameraImageMap.containsKey(mapEntryKey) || cameraImageList == null) {
                            mCameraImageMap.put(mapEntryKey, mapEntryValue);
                        } else {
                            for (CameraImage cameraImage : mapEntryValue) {
                                if (!cameraImageList.contains(cameraImage)) {
                                    cameraImageList.add(cameraImage);
                                }
                            }
                            mCameraImageMap.put(mapEntryKey, cameraImageList);
                        }
                    }

                    LogUtil.write("LoadCameraImagesTask.doInBackground() -  clear activeCameraImageList : " + _activeCameraImageList.size() + " camera images");

                    // Both locks are taken in the shared order, transfer lock first.
                    synchronized (_TRANSFER_IMAGE_LOCK) {
                        synchronized (_ACTIVE_CAMERA_IMAGE_LIST_LOCK) {
                            _activeCameraImageList.clear();
                        }
                    }

                    // images with an invalid capture date are added last
                    Map.Entry<String, List<CameraImage>> invalidDatetimeMapEntry = null;
                    for (Map.Entry<String, List<CameraImage>> entry : mCameraImageMap.entrySet()) {

                        // The folder key the controller builds for a fixed placeholder date marks
                        // images without a valid date; that folder is held back and appended last.
                        if (entry.getKey().equals(mCameraImagesController.getStringCaptureDate(new Date(1, 1, 1, 1, 1)))) {
                            invalidDatetimeMapEntry = entry;
                        } else {
                            LogUtil.write("LoadCameraImagesTask.doInBackground() -  add activeCameraImageList : " + entry.getValue().size() + " camera images");

                            synchronized (_TRANSFER_IMAGE_LOCK) {
                                synchronized (_ACTIVE_CAMERA_IMAGE_LIST_LOCK) {
                                    _activeCameraImageList.addAll(entry.getValue());
                                }
                            }
                        }
                    }

                    if (invalidDatetimeMapEntry != null) {
                        LogUtil.write("LoadCameraImagesTask.doInBackground() -  add activeCameraImageList : " + invalidDatetimeMapEntry.getValue().size() + " camera images");

                        synchronized (_TRANSFER_IMAGE_LOCK) {
                            synchronized (_ACTIVE_CAMERA_IMAGE_LIST_LOCK) {
                                _activeCameraImageList.addAll(invalidDatetimeMapEntry.getValue());
                            }
                        }
                    }
                } else {
                    LogUtil.write("LoadCameraImagesTask.doInBackground() - done: Camera images not found.");
                }

                // Complete when the application's image list is empty or fully contained in the
                // active list, and each relevant storage has listed.
                List<CameraImage> cameraImageList = mSvApplication.getCameraImageList();

                synchronized (_ACTIVE_CAMERA_IMAGE_LIST_LOCK) {
                    if (cameraImageList.isEmpty() || _activeCameraImageList.containsAll(cameraImageList)) {
                        if (CameraModelUtil.isSupportedDoubleSlot(mModel)) {
                            if (isEnvet1Load && isEnvet2Load) {
                                _loadComplete = true;
                            }
                        } else {
                            if (isEnvet1Load) {
                                _loadComplete = true;
                            }
                        }
                    }
                }

                if (_loadComplete) {
                    LogUtil.write("LoadCameraImagesTask.doInBackground() - load complete.");
                    if (mLoadCameraImagesTimer != null) {
                        mLoadCameraImagesTimer.cancel();
                        mLoadCameraImagesTimer = null;
                    }
                }

                LogUtil.write("LoadCameraImagesTask.doInBackground() - done.");
            } catch (Throwable e) {
                LogUtil.write("CameraImagesFragment.LoadCameraImagesTask - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
                for (StackTraceElement s : e.getStackTrace()) {
                    LogUtil.write(s.toString());
                }

                throw e;
            }

            // True when any image is known, which makes onPostExecute rebuild.
            return !mCameraImageMap.isEmpty();
        }

        @Override
        protected void onPostExecute(Boolean updates) {
            super.onPostExecute(updates);

            if (updates) {
                updateThumbnail();
            }

            mIsLoading = false;

            // After a completed load with an auto-transfer check pending that reports false,
            // restarts the update chain only if a task reference remains.
            if (mCameraImagesController.getCheckAutoTransferIncomplete()) {
                if (_loadComplete) {
                    if (!mCameraImagesController.checkAutoImageTransfer(mSvApplication.getCameraDevice())) {
                        synchronized (_THUMBNAIL_UPDATE_LOCK) {
                            if (mUpdateCameraImagesRecyclerViewTask != null) {
                                mUpdateCameraImagesRecyclerViewTask = new UpdateCameraImagesRecyclerViewTask();
                                mUpdateCameraImagesRecyclerViewTask.execute();
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            LogUtil.write("LoadCameraImagesTask - cancelled.");

            super.onCancelled();

            mIsLoading = false;
        }
    }

    /**
     * Fetches the full image map from the controller, replaces mCameraImageMap and refills the
     * active list in map order; onPostExecute forgets all resolved Photos and rebuilds, which
     * restarts the update chain. Both end callbacks clear _thumbnailTask so startThumbnailTask can
     * run again.
     */
    private class GetThumbnailTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            LogUtil.write("GetThumbnailTask - start.");

            mIsLoading = true;

            // A cancel before the work starts skips the fetch.
            if (!this.isCancelled()) {
                Map<String, List<CameraImage>> cameraImageMap = getImages();
                mCameraImageMap = cameraImageMap;

                synchronized (_TRANSFER_IMAGE_LOCK) {
                    synchronized (_ACTIVE_CAMERA_IMAGE_LIST_LOCK) {
                        LogUtil.write("GetThumbnailTask -  clear activeCameraImageList : " + _activeCameraImageList.size() + " camera images");

                        _activeCameraImageList.clear();

                        LogUtil.write("GetThumbnailTask - Camera image count : " + mCameraImageMap.size());

                        for (Map.Entry<String, List<CameraImage>> entry : mCameraImageMap.entrySet()) {
                            LogUtil.write("GetThumbnailTask -  add activeCameraImageList : " + entry.getValue().size() + " camera images");

                            _activeCameraImageList.addAll(entry.getValue());
                        }
                    }
                }
            }

            mIsLoading = false;

            return null;
        }

        @Override
        protected void onCancelled() {
            try {
                LogUtil.write("GetThumbnailTask - cancelled.");

                super.onCancelled();
            } finally {
                synchronized (_THUMBNAIL_TASK_LOCK) {
                    _thumbnailTask = null;
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                LogUtil.write("GetThumbnailTask - closing...");

                super.onPostExecute(result);

                // Cleared so every image in the new map is resolved again.
                mUpdateComplete = false;
                mImagePhotoMap.clear();

                updateThumbnail();
            } finally {
                synchronized (_THUMBNAIL_TASK_LOCK) {
                    _thumbnailTask = null;
                }
            }
        }
    }

    /**
     * Pull-to-refresh variant of the fetch: same list refill and rebuild, then it stops the
     * refresh spinner; it does not use _thumbnailTask.
     */
    private class GetThumbTask extends AsyncTask<Void, Integer, String> {
        private Tab selectedTab;

        GetThumbTask(Tab selectedTab) {
            this.selectedTab = selectedTab;
        }

        @Override
        protected String doInBackground(Void... params) {
            LogUtil.write("GetThumbTask - start.");

            Map<String, List<CameraImage>> cameraImageMap = getImages();
            mCameraImageMap = cameraImageMap;
            synchronized (_TRANSFER_IMAGE_LOCK) {
                synchronized (_ACTIVE_CAMERA_IMAGE_LIST_LOCK) {
                    LogUtil.write("GetThumbTask -  clear activeCameraImageList : " + _activeCameraImageList.size() + " camera images");
                    _activeCameraImageList.clear();
                    LogUtil.write("GetThumbTask -  add activeCameraImageList : " + cameraImageMap.values().size() + " camera images");
                    for (List<CameraImage> list : cameraImageMap.values()) {
                        _activeCameraImageList.addAll(list);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            mUpdateComplete = false;
            mImagePhotoMap.clear();
            updateThumbnail();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

}
