/*
 * Shows a swipeable pager of photo records with an EXIF summary bar for the current page, toolbar
 * menus and bottom buttons. onCreate reads the extras written by start, queries the photo DAO for
 * the selected tab, sorts the results, turns them into ImageListItem entries and opens the pager
 * on the requested UUID. In camera-thumbnail mode, each record is paired with a matching
 * CameraImage, and the bottom buttons can start a transfer. A transfer first checks storage
 * permission, then locks the pager and streams the camera image into a Temp folder through
 * ShootImageStream. The static isTransferring flag and the pager's enabled state together decide
 * whether prev/next paging is ignored.
 */
package com.weldevex.imagesync;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.room.CaseSwitchFunction;
import androidx.room.support.PhotoStatements;
import androidx.room.util.DBUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.db.SvAppDatabase_Impl;
import com.weldevex.imagesync.util.exif.ExifReadException;

import app.wifisetup.WifiUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.CameraSettingAccess;
import app.ui.ImagePageChangeListener;
import app.ui.ImageListItem;
import app.ui.ImageTransfer;
import app.ui.ImageViewCancelListener;
import app.ui.ImageViewMenuListener;
import app.ui.LocaleBaseActivity;
import app.ui.ActivityResultHandler;
import app.ui.BackPressCallback;
import app.ui.RecordList;
import app.ui.ShootImageStream;
import app.ui.TabIntentReader;
import app.ui.TransferTab;

import app.util.PerformanceLog;
import app.util.PermissionUtil;

import gallery.ImagePagerAdapter;

import com.weldevex.imagesync.util.FileUtils;
import app.data.PreferenceKey;
import com.weldevex.imagesync.entity.Photo;
import exif.ExifParser;
import ifd.FileEntry;

public class ImageViewActivity extends LocaleBaseActivity implements View.OnClickListener {

    /**
     * Three permission launchers are registered in onCreate, each with its own
     * ActivityResultHandler code (0, 1, 2). requestStoragePermission picks one of them from the
     * state returned for its id.
     */
    public ActivityResultLauncher storagePermissionRationaleLauncher;
    public ActivityResultLauncher storagePermissionLauncher;
    public ActivityResultLauncher storagePermissionSettingsLauncher;
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public ImagePageChangeListener pageChangeListener;
    public SvAppDatabase database;
    public String filePath;
    public ImageView prevButton;
    public ImageView nextButton;
    public ImageView transferButton;
    public ImageView resizeTransferButton;
    public Photo currentEntry;
    /**
     * Read from the IS_CAMERA_THUMBNAIL extra. When true, items pair a CameraImage with its
     * record, the transfer buttons are shown and the more/share menu entries are hidden.
     */
    public boolean isCameraThumbnail;

    /**
     * Static, so every instance of the activity shares it. transfer sets it to true, and onClick
     * checks it together with pager.isEnabled() before paging.
     */
    public static boolean isTransferring = false;

    /**
     * Set by transfer. When true, transferImage asks the camera for the extra-small data instead
     * of the full data.
     */
    public boolean resizeAfterTransfer = false;
    public ShootImageStream transferCallback;
    public boolean pendingTransfer = false;

    public SvApplication app;
    public ViewPager2 pager;
    public BackPressCallback backCallback = null;
    public TransferTab selectedTab;
    /**
     * Sorted pager items. Each index equals its pager position, because the adapter is given this
     * same list; getItem, transfer and updateExifInfo all rely on that.
     */
    public ArrayList<ImageListItem> items;
    /**
     * Self reference assigned in onCreate. share and transfer use it as the Context for
     * FileProvider and the permission check.
     */
    public ImageViewActivity context;


    /**
     * Registered in a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. Handler code 3 keeps its result apart from the permission launchers.
     */
    public final ActivityResultLauncher shareLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 3));

    /**
     * Picks the action by extension: mov or avi (case-insensitive, so "A.MOV" matches) shows a
     * caution dialog and then an ACTION_VIEW video intent. Any other extension is handed to share.
     */
    public static void openImage(ImageViewActivity base, Photo it) {
        String ext = FileUtils.getExtention(it.fileName);
        if (ext.equalsIgnoreCase("mov") || ext.equalsIgnoreCase("avi")) {
            WifiUtils.showCautionDialog(base, () -> {
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri videoUri = Uri.parse(it.filePath);
                if (videoUri.getScheme() == null) {
                    File videoFile = new File(it.filePath);
                    if (Build.VERSION.SDK_INT >= 24) {
                        videoUri = FileProvider.getUriForFile(base, base.getPackageName(), videoFile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        videoUri = Uri.fromFile(videoFile);
                    }
                }
                intent.setDataAndType(videoUri, "video/*");
                base.startActivity(intent);
            });
        } else {
            base.share(it);
        }
    }

    /**
     * The extra keys here must match the ones onCreate reads, including the "SELETED_TAB"
     * spelling.
     */
    public static void start(Fragment fragment, String uuid, boolean isCameraThumbnail, TransferTab selectedTab) {
        Intent intent = new Intent(fragment.getActivity(), ImageViewActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("UUID", uuid);
        intent.putExtra("IS_CAMERA_THUMBNAIL", isCameraThumbnail);
        intent.putExtra("SELETED_TAB", selectedTab);
        fragment.startActivity(intent);
    }

    /**
     * Decides whether resize transfer is offered. Returns false when no camera is connected or the
     * camera does not support resize. Otherwise it re-reads the record by UUID and compares the
     * lowercased text after the last dot with jpeg or jpg; for example, "IMG_0001.JPG" gives
     * "jpg", which returns true.
     */
    public final boolean isJpeg(int current) {
        if (app.cameraDevice == null || !PermissionUtil.supportsResizeTransfer(app.cameraDevice)) {
            return false;
        }
        Photo record = database.photoDao().findByUuid(getItem(current).imageInfo.uuid);
        String name = record.fileName;
        final String ext = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        return ext.equals("jpeg") || ext.equals("jpg");
    }

    public final void transfer(boolean isResize) {
        int targetSpaceSize = PerformanceLog.ZERO;
        // Without write permission the transfer does not start. The id (2 for resize, 1 for plain)
        // goes to requestStoragePermission, which maps it to a launcher.
        if (!PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStoragePermission(isResize ? 2 : 1);
            return;
        }
        // The resize choice, the shared flag and the pager lock are all set before transferImage
        // starts the async read, so paging is blocked from the first callback on.
        resizeAfterTransfer = isResize;
        ImageViewActivity.isTransferring = true;
        pager.setEnabled(false);
        pager.setUserInputEnabled(false);
        // The current pager position indexes items directly, because the adapter holds this same
        // list.
        ImageListItem item = (ImageListItem) items.get(pager.getCurrentItem());
        transferImage(item);
    }

    /**
     * Returns null for an empty list, a negative position or a position greater than the size.
     * Otherwise it returns the item at that index.
     */
    public final ImageListItem getItem(int position) {
        if (items.size() == 0) {
            return null;
        }
        if (position > items.size() || position < 0) {
            return null;
        }
        return (ImageListItem) items.get(position);
    }

    @Override
    public void onClick(View view) {
        int current = pager.getCurrentItem();
        int id = view.getId();
        switch (id) {
            case R.id.menu_lower_next:
                // Paging is ignored only when the shared transfer flag is set and the pager is
                // also disabled, which is the state transfer leaves behind.
                if (ImageViewActivity.isTransferring && !pager.isEnabled()) {
                    return;
                }
                // ViewPager2 clamps the target to the adapter range, so next on the last page and
                // prev on the first page leave the position unchanged.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;

            case R.id.menu_lower_prev:
                if (ImageViewActivity.isTransferring && !pager.isEnabled()) {
                    return;
                }
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                break;

            case R.id.menu_lower_transfer:
                this.transfer(false);
                break;

            case R.id.menu_lower_resize_transfer:
                this.transfer(true);
                break;

        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_view);

        this.context = this;

        // The database comes from the application object and is shared with the rest of the app.
        app = (SvApplication) getApplication();
        database = app.database;

        Intent intent = getIntent();
        String uuid = intent.getStringExtra("UUID");
        isCameraThumbnail = intent.getBooleanExtra("IS_CAMERA_THUMBNAIL", false);
        // From API 33 the untyped getSerializableExtra is deprecated, so the tab is read through
        // TabIntentReader. Older versions cast the serializable extra directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            selectedTab = (TransferTab) TabIntentReader.read(intent);
        } else {
            selectedTab = (TransferTab) intent.getSerializableExtra("SELETED_TAB");
        }

        // The record for the launching UUID. Its uuid later picks the initial pager position.
        currentEntry = app.database.photoDao().findByUuid(uuid);
        filePath = currentEntry.filePath;

        // All three launchers are registered here in onCreate, before the activity reaches
        // STARTED, which registerForActivityResult requires.
        storagePermissionRationaleLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultHandler(this, 0));
        storagePermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultHandler(this, 1));
        storagePermissionSettingsLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultHandler(this, 2));

        // Back presses go to BackPressCallback with code 0. This is set before the early finish
        // below, so onDestroy can always remove it.
        backCallback = new BackPressCallback(this, 0);
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        pager = findViewById(R.id.pager);

        items = new ArrayList();
        List<Photo> imageList;
        // Camera images the application holds as pending. They are matched against records below.
        final List<CameraImage> deviceImages = app.pendingItems;
        List<String> savedImages = new ArrayList<>();
        // For camera thumbnails, the device session's saved keys limit which records may appear.
        // An empty list means no limit, according to the matching condition below.
        if (isCameraThumbnail) {
            ImageTransfer ret = app.deviceSession;
            if (ret != null) {
                savedImages.addAll(ret.savedKeys);
            }
        }
        final TransferTab tab = selectedTab;
        CameraDevice cameraDevice = app.cameraDevice;
        final SharedPreferences shar = PreferenceManager.getDefaultSharedPreferences(this);
        final PreferenceKey languageKey = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
        // A fixed storage ID that is always queried in addition to the last-used storage ID.
        final String storageId_sd = "sd1_sd2";
        // The last-used storage ID from preferences. It defaults to an empty string when it was
        // never stored.
        String storageId2 = shar.getString("SHARED_PREFERENCE_KEY_USED_STORAGE_ID_LAST_TIME", "");

        // The tab ordinal selects the query codes: ordinals 0, 1 and 2 each have their own, and
        // any other ordinal leaves imageList null. Within a tab, a camera-thumbnail view with a
        // connected camera of known model runs two PhotoStatements queries, one per storage ID,
        // and concatenates them. Every other case runs a single CaseSwitchFunction query.
        final int ordinal = tab.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    imageList = null;
                } else if (!isCameraThumbnail || cameraDevice == null || !PermissionUtil.isKnownModel(cameraDevice.getModel())) {
                    // DBUtil.performBlocking runs the query synchronously on the calling thread,
                    // so onCreate waits for the database.
                    imageList = (List<Photo>) DBUtil.performBlocking((SvAppDatabase_Impl) database.photoDao().database, true, false,
                            new CaseSwitchFunction(10));
                } else {
                    // The last-used storage results come first, then "sd1_sd2". The sort below
                    // sets the final order either way.
                    imageList = new ArrayList();
                    List<Photo> imageList2 = (List<Photo>) DBUtil.performBlocking((SvAppDatabase_Impl) database.photoDao().database, true, false,
                            new PhotoStatements(storageId2, 5));
                    if (!imageList2.isEmpty()) {
                        imageList.addAll(imageList2);
                    }
                    List<Photo> imageList3 = (List<Photo>) DBUtil.performBlocking((SvAppDatabase_Impl) database.photoDao().database, true, false,
                            new PhotoStatements(storageId_sd, 5));
                    if (!imageList3.isEmpty()) {
                        imageList.addAll(imageList3);
                    }
                }
            } else if (!isCameraThumbnail || cameraDevice == null || !PermissionUtil.isKnownModel(cameraDevice.getModel())) {
                imageList = (List<Photo>) DBUtil.performBlocking((SvAppDatabase_Impl) database.photoDao().database, true, false,
                        new CaseSwitchFunction(8));
            } else {
                imageList = new ArrayList();
                List<Photo> imageList4 = (List<Photo>) DBUtil.performBlocking((SvAppDatabase_Impl) database.photoDao().database, true, false,
                        new PhotoStatements(storageId2, 8));
                if (!imageList4.isEmpty()) {
                    imageList.addAll(imageList4);
                }
                List<Photo> imageList5 = (List<Photo>) DBUtil.performBlocking((SvAppDatabase_Impl) database.photoDao().database, true, false,
                        new PhotoStatements(storageId_sd, 8));
                if (!imageList5.isEmpty()) {
                    imageList.addAll(imageList5);
                }
            }
        } else if (!isCameraThumbnail || cameraDevice == null || !PermissionUtil.isKnownModel(cameraDevice.getModel())) {
            imageList = (List<Photo>) DBUtil.performBlocking((SvAppDatabase_Impl) database.photoDao().database, true, false,
                    new CaseSwitchFunction(9));
        } else {
            imageList = new ArrayList();
            List<Photo> imageList6 = (List<Photo>) DBUtil.performBlocking((SvAppDatabase_Impl) database.photoDao().database, true, false,
                    new PhotoStatements(storageId2, 7));
            if (!imageList6.isEmpty()) {
                imageList.addAll(imageList6);
            }
            List<Photo> imageList7 = (List<Photo>) DBUtil.performBlocking((SvAppDatabase_Impl) database.photoDao().database, true, false,
                    new PhotoStatements(storageId_sd, 7));
            if (!imageList7.isEmpty()) {
                imageList.addAll(imageList7);
            }
        }
        // The Photo instance acts as the comparator. The order it gives fixes pager
        // positions.
        Collections.sort(imageList, new Photo());
        items.clear();
        // Holds UUIDs already added, so a record matched by more than one camera image appears
        // only once.
        List<String> processed = new ArrayList<>();
        for (Photo it : imageList) {
            if (isCameraThumbnail) {
                // Iterating a copy keeps this loop independent of changes to the shared
                // pendingItems list.
                for (CameraImage deviceImage : new ArrayList<>(deviceImages)) {
                    // A pair is kept only when the camera name equals the record's file name after
                    // FileUtils.deleteChildNumber, the folder names are equal, the UUID is among
                    // the saved keys (or none are saved), and the UUID is not yet added. Records
                    // with no matching camera image are dropped in this mode.
                    if (deviceImage.getName().equals(FileUtils.deleteChildNumber(it.fileName))
                            && deviceImage.getFolderName().equals(it.folderName)
                            && (savedImages.isEmpty() || savedImages.contains(it.uuid))
                            && !processed.contains(it.uuid)) {
                        processed.add(it.uuid);
                        items.add(new ImageListItem(deviceImage, it));
                    }
                }
            } else {
                // Outside camera-thumbnail mode, every record becomes an item with a null camera
                // image.
                items.add(new ImageListItem(null, it));
            }
        }
        // With nothing to show, the activity closes at once. The return skips pager setup that
        // would index an empty list.
        if (items.size() == 0) {
            finish();
            return;
        }

        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this);
        pagerAdapter.isCameraThumbnail = isCameraThumbnail;
        pagerAdapter.items = items;
        pager.setAdapter(pagerAdapter);
        // A limit of 1 keeps one page on each side of the visible page created and bound.
        pager.setOffscreenPageLimit(1);
        int current = 0;
        // The loop does not break, so if the UUID appears more than once, the last index wins. If
        // it is absent, the position stays 0.
        for (int i = 0; i < items.size(); i++) {
            if (currentEntry.uuid.equals(((ImageListItem) items.get(i)).imageInfo.uuid)) {
                current = i;
            }
        }
        // false jumps straight to the page without a smooth-scroll animation.
        pager.setCurrentItem(current, false);
        pager.setUserInputEnabled(true);
        // The guard keeps a single listener instance; onDestroy unregisters it and clears the
        // field.
        if (pageChangeListener == null) {
            pageChangeListener = new ImagePageChangeListener(this);
        }
        pager.registerOnPageChangeCallback(pageChangeListener);

        toolbar = findViewById(R.id.toolbar_upper);
        toolbar.inflateMenu(R.menu.menu_upper);
        progressBar = findViewById(R.id.progress_bar);

        // Camera-thumbnail items hide the more and share entries of the upper menu.
        if (isCameraThumbnail) {
            toolbar.getMenu().findItem(R.id.menu_more).setVisible(false);
            toolbar.getMenu().findItem(R.id.menu_upper_share).setVisible(false);
        }
        toolbar.setOnMenuItemClickListener(new ImageViewMenuListener(this));
        toolbar = findViewById(R.id.toolbar_upper);

        prevButton = findViewById(R.id.menu_lower_prev);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.menu_lower_next);
        nextButton.setOnClickListener(this);

        transferButton = findViewById(R.id.menu_lower_transfer);
        resizeTransferButton = findViewById(R.id.menu_lower_resize_transfer);
        if (isCameraThumbnail) {
            transferButton.setVisibility(View.VISIBLE);
            transferButton.setOnClickListener(this);
            resizeTransferButton.setOnClickListener(this);
            // Resize visibility is decided here for the initial page only, using the same position
            // the pager was set to.
            if (isJpeg(current)) {
                resizeTransferButton.setVisibility(View.VISIBLE);
            } else {
                resizeTransferButton.setVisibility(View.INVISIBLE);
            }
        } else {
            transferButton.setVisibility(View.INVISIBLE);
            resizeTransferButton.setVisibility(View.INVISIBLE);
        }
        // Fills the EXIF bar for the initial page.
        updateExifInfo(current);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (pageChangeListener != null) {
            pager.unregisterOnPageChangeCallback(pageChangeListener);
            pageChangeListener = null;
        }
        backCallback.remove();
    }


    /**
     * CameraSettingAccess.getPermissionState maps the id to 0, 1 or 2, which selects the plain,
     * rationale or settings launcher; any other value requests nothing. All three use the
     * RequestPermission contract for WRITE_EXTERNAL_STORAGE and differ only in their result
     * handler code.
     */
    public final void requestStoragePermission(int id) {
        switch (CameraSettingAccess.getPermissionState(id)) {
            case 0:
                storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            case 1:
                storagePermissionRationaleLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            case 2:
                storagePermissionSettingsLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            default:
                return;
        }
    }

    /**
     * Copies the record's file into the external cache directory and sends it with ACTION_SEND
     * through a chooser launched by shareLauncher. On API 24 and 25 the copy's extension is
     * lowercased, so "IMG_0001.JPG" becomes "IMG_0001.jpg". On other versions the original name is
     * kept.
     */
    public final void share(final Photo record) {
        String cacheName = getApplication().getExternalCacheDir().getPath();
        try {
            File dir = new File(cacheName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        String originalName = record.fileName;
        String targetFileName = cacheName;
        if (24 <= Build.VERSION.SDK_INT && Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
            StringBuilder sb = new StringBuilder();
            sb.append(cacheName);
            sb.append("/");
            sb.append(FileUtils.getFileNameNotExtention(originalName));
            sb.append(".");
            sb.append(FileUtils.getExtention(originalName).toLowerCase());
            targetFileName = sb.toString();
        } else {
            targetFileName = cacheName + "/" + originalName;
        }
        // Also overwrites the filePath field, which updateExifInfo sets too. A null path ends the
        // share with nothing sent.
        filePath = record.filePath;
        if (filePath == null) {
            return;
        }
        File originFile = new File(filePath);
        File targetFile = new File(targetFileName);
        // A containment check on canonical paths: a file name whose "../" segments resolve outside
        // the cache directory stops the share before any copy.
        if (!isInsideFolder(new File(cacheName), targetFile)) {
            return;
        }
        FileUtils.copy(originFile, targetFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");

        Uri shareUri;
        if (Build.VERSION.SDK_INT >= 24) {
            shareUri = FileProvider.getUriForFile(this.context, this.context.getPackageName(), targetFile);
        } else {
            shareUri = Uri.parse("file://" + targetFile.getPath());
        }

        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareLauncher.launch(
                Intent.createChooser(intent, getString(R.string.text_share_composition_setting))
        );
    }

    /**
     * Switches the toolbar to the transfer menu with a cancel listener, shows progress at 0 and
     * hides all four bottom buttons. It then opens an output file in files/Temp named after the
     * camera image and starts an asynchronous read into ShootImageStream. That callback is given
     * the open stream, the record UUID, the camera image, the target path and the firmware
     * version.
     */
    public final void transferImage(ImageListItem item) {

        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_upper_transfer);
        toolbar.setOnMenuItemClickListener(new ImageViewCancelListener(this));

        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        transferButton.setVisibility(View.INVISIBLE);
        resizeTransferButton.setVisibility(View.INVISIBLE);
        prevButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);

        CameraImage cameraImage = item.cameraImage;
        Photo photoRecord = item.imageInfo;
        // Temp lives under the app's internal files directory, not under external storage.
        String filesDir = getFilesDir().getPath();
        String folderName = filesDir + "/Temp/";
        File folder = new File(folderName);
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        FileOutputStream out = null;
        String fileName1 = cameraImage.getName();
        String targetFileName = folderName + fileName1;
        CameraDevice cameraDevice = app.cameraDevice;
        // An empty firmware string is used when no camera is connected.
        String firmwareVersion = cameraDevice != null ? cameraDevice.getFirmwareVersion() : "";
        String state = Environment.getExternalStorageState();
        // The read starts only when the external storage state is MEDIA_MOUNTED.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File file = new File(folderName, fileName1);
            // The camera-supplied name is checked so that a value such as "../x.jpg" cannot place
            // the file outside Temp.
            if (!isInsideFolder(folder, file)) {
                return;
            }
            try {
                out = new FileOutputStream(file);
                transferCallback = new ShootImageStream(this, out, photoRecord.uuid, cameraImage, targetFileName, firmwareVersion);
                // The resize choice made in transfer selects the extra-small request over the
                // full-data request; both deliver to the same callback.
                if (resizeAfterTransfer) {
                    cameraImage.getExtraSmallDataAsync(transferCallback);
                    return;
                } else {
                    cameraImage.getDataAsync(transferCallback);
                    return;
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, which resolves ".", ".." and symlinks. Adding a trailing separator
     * to the base keeps a sibling such as "/cache2/a" from matching the base "/cache". Any
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Looks up the record for the given page, sets the toolbar title, reads EXIF from the record's
     * file with ExifParser and formats capture date, exposure, model, GPS and pixel size into four
     * TextViews. Each value starts as a hyphen placeholder and is replaced only when its tag is
     * present. An IOException or ExifReadException leaves all later placeholders in place. The
     * filePath field is also set to this page's path.
     */
    public final void updateExifInfo(int current) {
        String uuid = getItem(current).imageInfo.uuid;
        Photo entry = database.photoDao().findByUuid(uuid);
        String name = entry.fileName;
        if (isCameraThumbnail) {
            // For camera thumbnails, the title is rebuilt from the name without its extension, a
            // dot, and the extension.
            name = FileUtils.getFileNameNotExtention(name) + "." + FileUtils.getExtention(name);
        }
        toolbar.setTitle(name);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        filePath = entry.filePath;

        String captureDate = getString(R.string.text_section_capturedate);
        String strHyphen = "-";
        String model = strHyphen;
        String aperture_value = "F" + strHyphen;
        String shutter_speed = "-/-";
        String iso = "ISO" + strHyphen;
        String exposureBias = strHyphen;
        // The placeholder has the same layout as the final GPS text built below.
        String gps = "--\u00b0-' --\u00b0-'";
        String imageSize = strHyphen;
        if (filePath != null) {
            File originFile = new File(filePath);
            try {
                ExifParser parser = new ExifParser(originFile);
                final ByteOrder order = parser.byteOrder;
                final RecordList ifd0 = parser.ifd0;
                final RecordList exifIfd = parser.exifIfd;
                final RecordList gpsIfd = parser.gpsIfd;

                // 0x0110 Model
                FileEntry tag = ifd0.findByKey((short) 272);
                if (tag != null) {
                    // The bytes are decoded with the platform default charset. trim also strips
                    // trailing NUL characters, since they are below U+0020.
                    model = new String(tag.data).trim();
                }

                // 0x9004 DateTimeDigitized
                tag = exifIfd.findByKey((short) -28668);
                if (tag != null) {
                    String tmp = new String(tag.data).trim();
                    // The first ten characters, "YYYY:MM:DD", are split on ':' and substituted
                    // into the yyyy, MM and dd tokens of the localized pattern, then the rest from
                    // index 10 is appended. With pattern "dd/MM/yyyy", "YYYY:MM:DD hh:mm:ss"
                    // becomes "DD/MM/YYYY hh:mm:ss".
                    if (tmp.length() >= 10) {
                        String formatDate = getString(R.string.locarized_date_pattern);
                        String[] dateArray = tmp.substring(0, 10).split(":", 0);
                        if (dateArray.length == 3) {
                            captureDate = formatDate.replace("yyyy", dateArray[0]).replace("MM", dateArray[1]).replace("dd", dateArray[2])
                                    + tmp.substring(10);
                        }
                    }
                }

                // 0x829D FNumber
                tag = exifIfd.findByKey((short) -32099);
                if (tag != null) {
                    // The first value is read with readGpsCoordinate. If the integer part has two
                    // or more digits, only it is shown: 11.0 gives "F11". Otherwise the full
                    // double is shown: 5.6 gives "F5.6".
                    final double f = FileUtils.readGpsCoordinate(tag, order)[0];
                    String value = String.valueOf(f);
                    int i = value.lastIndexOf(".");
                    if (i != -1) {
                        String str = value.substring(0, i);
                        if (str.length() >= 2) {
                            aperture_value = "F" + str;
                        } else {
                            aperture_value = "F" + String.valueOf(f);
                        }
                    }
                }

                // 0x829A ExposureTime
                tag = exifIfd.findByKey((short) -32102);
                if (tag != null) {
                    // Only the first rational is used. A numerator of 1 prints as is, for example
                    // "1/250". Otherwise the value is divided to two decimals with HALF_UP; 10/4
                    // gives "2.50". A quotient starting "0.0" is inverted: 2/125 gives 0.02, then
                    // "1.00"/0.02 gives "1/50.00". A zero quotient shows "-/-", and a zero
                    // denominator keeps the placeholder.
                    int len = tag.count;
                    long[] nominators = new long[len];
                    long[] denominators = new long[len];
                    FileUtils.readRationalParts(tag, nominators, denominators, order);
                    long n = nominators[0], d = denominators[0];
                    if (n == 1) {
                        shutter_speed = String.valueOf(n) + "/" + String.valueOf(d);
                    } else {
                        BigDecimal numerator = new BigDecimal(String.valueOf(n));
                        BigDecimal denominator = new BigDecimal(String.valueOf(d));
                        BigDecimal zero = BigDecimal.ZERO;
                        if (denominator.compareTo(zero) != 0) {
                            BigDecimal quotient = numerator.divide(denominator, 2, RoundingMode.HALF_UP);
                            if (quotient.compareTo(zero) != 0) {
                                shutter_speed = String.valueOf(quotient);
                                String str = String.valueOf(quotient);
                                if (str.startsWith("0.0")) {
                                    String str2 = str.substring(str.lastIndexOf(".") + 1);
                                    String srtDec = "1.";
                                    for (int i = 0; str2.length() > i; i++) {
                                        srtDec = srtDec + "0";
                                    }
                                    shutter_speed = "1" + "/" + new BigDecimal(srtDec).divide(quotient, 2, RoundingMode.HALF_UP);
                                }
                            } else {
                                shutter_speed = "-/-";
                            }
                        }
                    }
                }

                // 0x8827 ISOSpeedRatings
                tag = exifIfd.findByKey((short) -30681);
                if (tag != null) {
                    // The first short is read. A value of 65535 or more falls back to
                    // RecommendedExposureIndex, read as an unsigned long. Any smaller value is
                    // shown directly.
                    int value = PermissionUtil.readShort(tag.data, order);
                    if (value >= 65535) {
                        // 0x8831 RecommendedExposureIndex
                        tag = exifIfd.findByKey((short) -30671);
                        if (tag != null) {
                            iso = "ISO" + String.valueOf(PermissionUtil.readUnsignedLong(tag.data, 0, order));
                        }
                    } else {
                        iso = "ISO" + String.valueOf(value);
                    }
                }

                // 0x9204 ExposureBiasValue
                FileEntry entry1 = exifIfd.findByKey((short) -28156);
                if (entry1 != null) {
                    // The first rational value is shown through String.valueOf with no rounding.
                    exposureBias = String.valueOf(FileUtils.readRationalValues(entry1, order)[0]);
                }

                if (gpsIfd != null) {
                    // GPS tags 1-4: latitude ref, latitude, longitude ref, longitude
                    tag = gpsIfd.findByKey((short) 1);
                    FileEntry tagLatValue = gpsIfd.findByKey((short) 2);
                    FileEntry tagLonRef = gpsIfd.findByKey((short) 3);
                    FileEntry tagLonValue = gpsIfd.findByKey((short) 4);
                    // All four GPS tags must be present. Degrees are truncated to an int, and
                    // minutes plus seconds/60 are shown to three places: [35, 30, 36] gives
                    // 35°30.600. String.format uses the default locale, so the decimal separator
                    // may be a comma.
                    if (!(tag == null || tagLatValue == null || tagLonRef == null || tagLonValue == null)) {
                        String latRef = new String(tag.data).trim();
                        double[] dms = FileUtils.readGpsCoordinate(tagLatValue, order);
                        double d1 = dms[0];
                        double d2 = 60.0d;
                        String lat = String.valueOf((int) d1) + "\u00b0" + String.format("%.3f", new Object[]{Double.valueOf(dms[1] + (dms[2] / d2))});
                        String lonRef = new String(tagLonRef.data).trim();
                        double[] dms2 = FileUtils.readGpsCoordinate(tagLonValue, order);
                        gps = latRef + " " + lat + "'   " + lonRef + " " + (String.valueOf((int) dms2[0]) + "\u00b0" + String.format("%.3f", new Object[]{Double.valueOf(dms2[1] + (dms2[2] / d2))})) + "'";
                    }
                }

                // 0xA002 / 0xA003 pixel dimensions
                FileEntry tag2 = exifIfd.findByKey((short) -24574);
                FileEntry tag3 = exifIfd.findByKey((short) -24573);
                imageSize = "-";
                if (!(tag2 == null || tag3 == null)) {
                    String x = tag2.type == 4 ? String.valueOf(PermissionUtil.readUnsignedLong(tag2.data, 0, order)) : String.valueOf(PermissionUtil.readShort(tag2.data, order));
                    String y = tag3.type == 4 ? String.valueOf(PermissionUtil.readUnsignedLong(tag3.data, 0, order)) : String.valueOf(PermissionUtil.readShort(tag3.data, order));
                    imageSize = x + " \u00d7 " + y;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ExifReadException e2) {
                e2.printStackTrace();
            }
        }
        LinearLayout exif = findViewById(R.id.exif);
        TextView exif_datetime = findViewById(R.id.exif_datetime);
        TextView exif_exposure = findViewById(R.id.exif_exposure);
        TextView exif_model = findViewById(R.id.exif_model);
        TextView exif_gps = findViewById(R.id.exif_gps);
        // The bar is filled unless this is a camera thumbnail with no local file path. In that
        // case its background and all four texts are cleared.
        if (!isCameraThumbnail || filePath != null) {
            exif.setBackgroundColor(ContextCompat.getColor(this, R.color.alpha_white));
            exif_datetime.setText(captureDate);
            exif_exposure.setText(shutter_speed + "  " + aperture_value + "  " + iso + "  " + exposureBias);
            exif_model.setText(model);
            exif_gps.setText(gps + "  " + imageSize);
            return;
        }
        exif.setBackground(null);
        exif_datetime.setText((CharSequence) null);
        exif_exposure.setText((CharSequence) null);
        exif_model.setText((CharSequence) null);
        exif_gps.setText((CharSequence) null);
    }

}
