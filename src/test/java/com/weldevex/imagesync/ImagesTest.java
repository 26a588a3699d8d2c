package com.weldevex.imagesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.CaseSwitchFunction;
import androidx.room.util.DBUtil;
import androidx.startup.InitializationProvider;

import app.ui.CameraImagesFragment;
import app.ui.DeviceImagesFragment;
import camera.CameraStandIn;
import camera.TestCamera;
import gallery.ThumbnailViewHolder;
import tasks.RepositoryTask;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.impl.CameraHost;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.entity.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** J7-J9: the camera's images and their import, the app's images, the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    private SvApplication app;
    private CameraDevice camera;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = (SvApplication) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.weldevex.imagesync.androidx-startup");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_ADMIN);
        // the phone's shared storage, where imported images go
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CameraDeviceDetector.setContext(app);
        // FileProvider keeps the storage roots of the first app it served for the process; each
        // test has its own folders
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() throws IOException {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        TestCamera.leave(camera);
        TestCamera.start();
        if (SvAppDatabase.instance != null) {
            SvAppDatabase.instance.close();
            SvAppDatabase.instance = null;
        }
    }

    /** Connects the camera over Wi-Fi as the connection screens do and hands it to the app; gives its image count. */
    private int connect(CameraStandIn standIn) throws InterruptedException {
        String serial = standIn.getProp("serialNo");
        for (CameraDevice found : CameraDeviceDetector.detect(DeviceInterface.WLAN)) {
            if (serial.equals(found.getSerialNumber())) camera = found;
        }
        assertEquals(Result.OK, camera.connect(DeviceInterface.WLAN).getResult());
        for (int i = 0; i < 100 && camera.updateImages().getResult() != Result.OK; i++) {
            Thread.sleep(100);
        }
        app.cameraDevice = camera;
        return standIn.getFileNames().size();
    }

    private <T extends android.app.Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    /** Lets the main looper and the app's background threads run until the condition holds (at most about 40 s). */
    private static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return condition.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    private List<Photo> records() {
        SvAppDatabase db = SvAppDatabase.getInstance(app);
        return (List<Photo>) DBUtil.performBlocking(db.photoDao().database, true, false, new CaseSwitchFunction(11));
    }

    private List<Photo> imported() {
        return records().stream().filter(p -> p.filePath != null).collect(Collectors.toList());
    }

    /** The camera tab once its list shows a thumbnail for each of the camera's images. */
    private MainActivity cameraTab(int images) {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        assertTrue(listsImages(main, images));
        return main;
    }

    /** Whether the main screen's camera tab comes to show a thumbnail for each of the camera's images. */
    static boolean listsImages(MainActivity main, int images) {
        RecyclerView list = main.findViewById(R.id.camera_images_recycler_View);
        return waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == images + 1
                && thumbnailsShown(list) == Math.min(images, list.getChildCount() - 1));
    }

    private static int thumbnailsShown(RecyclerView list) {
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof ThumbnailViewHolder && ((ThumbnailViewHolder) holder).thumbnail.getDrawable() != null) shown++;
        }
        return shown;
    }

    private static int itemsAfterClick(MainActivity main, int tab, RecyclerView list) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return list.getAdapter().getItemCount();
    }

    @Test
    public void cameraTabListsTheCameraImagesByFolderAndImportsTheSelectedOne() throws Exception {
        int images = connect(TestCamera.start());
        MainActivity main = cameraTab(images);
        RecyclerView list = main.findViewById(R.id.camera_images_recycler_View);
        assertEquals("cameraImages", main.getCurrentTabName());
        assertEquals("100_0101", ((TextView) list.getChildAt(0)).getText().toString());

        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_more_select));
        list.getChildAt(1).performClick();
        assertEquals("1 selected", main.getTitle().toString());
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_transfer));
        assertTrue(waitFor(() -> imported().size() == 1 && !CameraImagesFragment.copying));
        File file = new File(imported().get(0).filePath);
        assertTrue(file.getPath(), file.getPath().contains("/Pictures/Image Sync/") && file.length() > 0);

        // the tabs: transferred, not transferred, all (each with the folder's header)
        assertEquals(2, itemsAfterClick(main, R.id.camera_already_transfered_thumbs, list));
        assertEquals(images, itemsAfterClick(main, R.id.camera_not_transfered_thumbs, list));
        assertEquals(images + 1, itemsAfterClick(main, R.id.camera_all_thumbs, list));
    }

    /** The camera goes away while its tab shows: the app runs on, on the app's images, the camera forgotten. */
    @Test
    public void aCameraLostFromTheCameraTabLeadsBackToTheAppTab() throws Exception {
        CameraStandIn lost = new CameraStandIn(0, "7000004");
        CameraHost.setHost(lost.getHost());
        MainActivity main = cameraTab(connect(lost));
        lost.stop();
        assertTrue(waitFor(() -> "deviceImages".equals(main.getCurrentTabName())));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("cameraImages"));
        assertNull(app.cameraDevice);
    }

    private static int marked(RecyclerView list, boolean raw) {
        int marked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof ThumbnailViewHolder
                    && (raw ? ((ThumbnailViewHolder) holder).rawIcon : ((ThumbnailViewHolder) holder).videoIcon).getVisibility() == View.VISIBLE) marked++;
        }
        return marked;
    }

    @Test
    public void rawAndMovieImagesAreMarkedOrLeftOutAsTheDisplayPreferencesSay() throws Exception {
        CameraStandIn standIn = new CameraStandIn(0, "7000003");
        standIn.addFile("IMGP0101.PEF");
        standIn.addFile("IMGP0102.MOV");
        com.velralio.camera.sdk.wireless.impl.CameraHost.setHost(standIn.getHost());
        try {
            connect(standIn);
            MainActivity main = cameraTab(5);
            RecyclerView list = main.findViewById(R.id.camera_images_recycler_View);
            assertEquals(1, marked(list, true));
            assertEquals(1, marked(list, false));
            opened.remove(0).pause().stop().destroy();

            android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putBoolean("SHARED_PREFERENCE_KEY_RAW_IMAGE_DISPLAY", true)
                    .putBoolean("SHARED_PREFERENCE_KEY_VIDEO_DISPLAY", true).commit();
            list = cameraTab(3).findViewById(R.id.camera_images_recycler_View);
            assertEquals(0, marked(list, true) + marked(list, false));
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void anEmptyCameraListsNothingAndOffersNoSelection() throws Exception {
        CameraStandIn empty = new CameraStandIn(0, "7000001");
        for (String name : empty.getFileNames()) empty.deletePhoto(name);
        com.velralio.camera.sdk.wireless.impl.CameraHost.setHost(empty.getHost());
        try {
            connect(empty);
            MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
            RecyclerView list = main.findViewById(R.id.camera_images_recycler_View);
            // the list is set up once the camera's (empty) list has been read
            assertTrue(waitFor(() -> list.getAdapter() != null));
            assertEquals(0, list.getAdapter().getItemCount());
            shadowOf(main).clickMenuItem(R.id.menu_more_select);
            assertFalse(CameraImagesFragment.selectionMode);
            assertEquals(main.getString(R.string.title_cam_storage), main.getTitle().toString());
        } finally {
            empty.stop();
        }
    }

    /** Images imported before, as the camera tab leaves them: a file in the app's folder and its record. */
    private List<Photo> importedBefore(int count) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/Image Sync");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        Photo[] photos = new Photo[count];
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "IMGP010" + i + ".JPG");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // one image a day, newest first
            Date taken = new Date(System.currentTimeMillis() - i * 86_400_000L);
            photos[i] = new Photo("key" + i, file.getName(), taken, file.length(), 0, file.getPath(), null, null, null, "sd1", "100_0101");
        }
        SvAppDatabase db = SvAppDatabase.getInstance(app);
        DBUtil.performBlocking(db.photoDao().database, false, true, new RepositoryTask(1, db.photoDao(), photos));
        return List.of(photos);
    }

    /** The phone's media store (Android's "media" provider), as far as the app's images use it: rows deleted by path. */
    public static final class MediaStoreHost extends android.content.ContentProvider {
        final List<String> deleted = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { deleted.addAll(List.of(args)); return 1; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void appTabShowsImportedImagesByDateSharesThemAndDeletesAfterConfirmation() throws Exception {
        List<Photo> photos = importedBefore(2);
        MediaStoreHost media = Robolectric.setupContentProvider(MediaStoreHost.class, "media");
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        assertEquals("deviceImages", main.getCurrentTabName());
        RecyclerView list = main.findViewById(R.id.device_images_recycler_View);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        // a date header, its image, the day before's header, its image
        assertTrue(list.getChildViewHolder(list.getChildAt(0)) instanceof gallery.SectionViewHolder);

        // a tap opens the viewer on that image
        list.getChildAt(1).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("key0", viewer.getStringExtra("UUID"));

        // share: a chooser for a content URI of a copy
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_more_select));
        list.getChildAt(1).performClick();
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_share));
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        Uri shared = send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("content", shared.getScheme());
        assertTrue(shared.getPath().endsWith("/" + photos.get(0).fileName));

        // delete: cancelled, nothing goes; confirmed, the file and its record go
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_more_select));
        list.getChildAt(1).performClick();
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_delete));
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, imported().size());
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_delete));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> imported().size() == 1 && list.getAdapter().getItemCount() == 2));
        assertFalse(new File(photos.get(0).filePath).exists());
        assertTrue(new File(photos.get(1).filePath).exists());
        assertEquals(List.of(photos.get(0).filePath), media.deleted);
    }

    /** The viewer opened by a tap on the first image of the camera tab's not-transferred list. */
    private ImageViewActivity viewerOfFirstCameraImage(int images) {
        MainActivity main = cameraTab(images);
        RecyclerView list = main.findViewById(R.id.camera_images_recycler_View);
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("IS_CAMERA_THUMBNAIL", false));
        return open(Robolectric.buildActivity(ImageViewActivity.class, intent));
    }

    private static String title(ImageViewActivity viewer) {
        return String.valueOf(((Toolbar) viewer.findViewById(R.id.toolbar_upper)).getTitle());
    }

    @Test
    public void viewerSwipesBetweenCameraImagesAndDownloadsTheOriginal() throws Exception {
        int images = connect(TestCamera.start());
        ImageViewActivity viewer = viewerOfFirstCameraImage(images);
        assertEquals(images, viewer.items.size());
        String first = title(viewer);
        viewer.findViewById(R.id.menu_lower_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.equals(title(viewer)));
        // nothing is shown as the image's information until its original is here
        assertEquals("", ((TextView) viewer.findViewById(R.id.exif_datetime)).getText().toString());

        viewer.findViewById(R.id.menu_lower_transfer).performClick();
        assertTrue(waitFor(() -> imported().size() == 1 && !ImageViewActivity.isTransferring));
        assertEquals(title(viewer), imported().get(0).fileName);
        assertTrue(new File(imported().get(0).filePath).length() > 0);
        assertEquals(viewer.getString(R.string.text_section_capturedate), ((TextView) viewer.findViewById(R.id.exif_datetime)).getText().toString());
    }

    @Test
    public void aDownloadTheCameraCannotServeSaysTheTransferWasInterrupted() throws Exception {
        CameraStandIn standIn = new CameraStandIn(0, "7000002");
        com.velralio.camera.sdk.wireless.impl.CameraHost.setHost(standIn.getHost());
        try {
            ImageViewActivity viewer = viewerOfFirstCameraImage(connect(standIn));
            // the image goes from the card after the list was read
            standIn.deletePhoto(title(viewer));
            viewer.findViewById(R.id.menu_lower_transfer).performClick();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
            TextView message = latestDialog().findViewById(android.R.id.message);
            assertEquals(viewer.getString(R.string.msg_image_transfer_interrupted), message.getText().toString());
            assertTrue(imported().isEmpty());
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void viewerOfAnAppImageSharesItAndDeletesItAfterConfirmation() throws Exception {
        List<Photo> photos = importedBefore(2);
        MediaStoreHost media = Robolectric.setupContentProvider(MediaStoreHost.class, "media");
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        RecyclerView list = main.findViewById(R.id.device_images_recycler_View);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        list.getChildAt(1).performClick();
        ImageViewActivity viewer = open(Robolectric.buildActivity(ImageViewActivity.class, shadowOf(main).getNextStartedActivity()));
        Toolbar toolbar = viewer.findViewById(R.id.toolbar_upper);
        assertEquals(photos.get(0).fileName, title(viewer));
        // share: a chooser for a content URI of a copy
        toolbar.getMenu().performIdentifierAction(R.id.menu_upper_share, 0);
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // delete, once confirmed: the file, its media store row and its record go, the viewer closes
        toolbar.getMenu().performIdentifierAction(R.id.menu_more_delete, 0);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
        assertEquals(List.of(photos.get(1).uuid), imported().stream().map(p -> p.uuid).collect(Collectors.toList()));
        assertFalse(new File(photos.get(0).filePath).exists());
        assertEquals(List.of(photos.get(0).filePath), media.deleted);
    }

    /** A delete confirmation open when its screen is rebuilt (turned, or restored after a restart) closes; nothing is deleted. */
    @Test
    public void aDeleteConfirmationOpenWhenItsScreenIsRebuiltClosesAndDeletesNothing() throws Exception {
        importedBefore(2);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = open(screen);
        RecyclerView list = main.findViewById(R.id.device_images_recycler_View);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        list.getChildAt(1).performClick();
        ActivityController<ImageViewActivity> viewer = Robolectric.buildActivity(ImageViewActivity.class, shadowOf(main).getNextStartedActivity());
        ((Toolbar) open(viewer).findViewById(R.id.toolbar_upper)).getMenu().performIdentifierAction(R.id.menu_more_delete, 0);
        viewer.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_more_select));
        list.getChildAt(1).performClick();
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_delete));
        MainActivity.initialized = false; // the state is handed on after a restart of the app's process
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, imported().size());
    }
}
