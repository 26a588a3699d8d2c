/*
 * Shows the device's stored photos grouped by date, either as a one-column timeline or as a
 * thumbnail grid, and lets the user select, share or delete them. onCreateView and onResume read a
 * date-to-photos map from the database and pass it to rebuildSections. rebuildSections keeps one
 * header adapter and one list adapter per date inside a single concatenated adapter, and also
 * fills a flat item list that getItem indexes. setMode switches between browsing and selection by
 * changing the title, the tab bar, the action bar and the check marks. The selection lives in a
 * static list that shareSelected, shareFiles, removeItems and setMode read or clear.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.view.CustomGridLayoutManager;

import dialog.MessageDialogs;
import com.weldevex.imagesync.util.FileUtils;
import com.weldevex.imagesync.entity.Photo;
import app.data.PreferenceKey;
import prefs.PreferenceStore;
import com.weldevex.imagesync.util.DialogUtil;
import app.util.PerformanceLog;
import gallery.ConcatenatedAdapter;
import gallery.MediaListAdapter;
import gallery.SectionHeaderAdapter;
import gallery.SubAdapterObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragment that shows the images stored on the device as a timeline or a thumbnail grid.
 */
public class DeviceImagesFragment extends Fragment {
    /**
     * When true, the next rebuildSections discards the cached section adapters and the
     * concatenated adapter and installs a new layout manager. It is reset only after a rebuild
     * finishes without throwing.
     */
    public boolean needsRebuild = false;
    public View rootView;
    /**
     * Static, so every instance of this fragment and the static helpers see the same selection
     * flag.
     */
    public static boolean selectionMode;
    /**
     * Static and shared by every instance. onCreateView sets it from the display-mode preference,
     * where 0 means timeline. It chooses the section layout, the span count and whether the
     * timeline info bar is toggled.
     */
    public static boolean timelineMode = true;
    /**
     * Static and final, so the selection outlives the fragment instance. It is the list that
     * shareFiles copies and removeItems deletes from disk.
     */
    public static final ArrayList selectedItems = new ArrayList();
    /**
     * Flat list that mirrors the adapter rows. For each date it holds one empty Photo standing for
     * the header, followed by that date's photos. Guarded by lock.
     */
    public final ArrayList items = new ArrayList();
    public PreferenceStore prefs;
    public ActionBar actionBar;
    public SvAppDatabase database;
    public Photo pendingItem;
    public RecyclerView recyclerView;
    public ConcatenatedAdapter adapter;
    /**
     * Date-to-photo-list map last read from the database; onCreateView and onResume pass it to
     * rebuildSections.
     */
    public HashMap sections = new HashMap();
    public DeviceImagesFragment self;
    /**
     * Header adapter per date. It is kept between rebuilds so that an unchanged date reuses its
     * adapter instead of adding a new one.
     */
    public final HashMap sectionHeaders = new HashMap();
    /**
     * Photo list adapter per date, kept between rebuilds. The list of an existing date is swapped
     * in place rather than re-added.
     */
    public final HashMap sectionItems = new HashMap();
    public FragmentActivity hostActivity;
    public ActivityResultLauncher permissionLauncher;
    /**
     * Registered when the field is initialised, that is, while the fragment is constructed. The
     * Activity Result API requires registration before the fragment reaches the started state.
     */
    public final ActivityResultLauncher shareLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultHandler2(this, 1));
    /**
     * Guards items, adapter and the section maps against concurrent reads by getItem and
     * getAdapterItem while rebuildSections changes them.
     */
    public final Object lock = new Object();

    /**
     * modeIndex is a code, not an ordinal; CameraSettingAccess.toOrdinal turns it into 0 (leave
     * selection) or 1 (enter selection). Ordinals other than 0 and 1 change nothing.
     */
    public final void setMode(int modeIndex) {
        ImageView floatingButton = rootView.findViewById(R.id.floating_shooting_button);
        TabLayout tabLayout = getActivity().findViewById(R.id.tabLayout);
        int mode = CameraSettingAccess.toOrdinal(modeIndex);
        switch (mode) {
            case 0: {
                selectionMode = false;
                // Hides the check marks and restores full opacity on every thumbnail under the
                // recycler view.
                setThumbnailState(rootView.findViewById(R.id.device_images_recycler_View), false);
                // updateTitle writes a selection title, which the setTitle calls below then
                // replace with the timeline or storage title.
                updateTitle();
                setCheckAreaVisible(rootView.findViewById(R.id.device_images_recycler_View), false);
                updateTitle();
                if (!timelineMode) {
                    getActivity().setTitle(R.string.title_in_storage);
                } else {
                    getActivity().setTitle(R.string.title_timeline);
                }
                tabLayout.setVisibility(View.VISIBLE);
                ActionBar ab = actionBar;
                if (ab != null) {
                    ab.setDisplayHomeAsUpEnabled(false);
                    actionBar.setHomeButtonEnabled(false);
                }
                // Leaving selection mode drops the whole shared selection, so nothing selected
                // earlier survives into the next selection.
                selectedItems.clear();
                floatingButton.setVisibility(View.VISIBLE);
                getActivity().invalidateOptionsMenu();
                return;
            }
            // Entering selection mode shows the check areas and a close icon as the up button. It
            // leaves selectedItems untouched.
            case 1: {
                selectionMode = true;
                setCheckAreaVisible(rootView.findViewById(R.id.device_images_recycler_View), true);
                updateTitle();
                getActivity().setTitle(R.string.select_item);
                tabLayout.setVisibility(View.GONE);
                ActionBar ab = actionBar;
                if (ab != null) {
                    actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_black_normal);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                }
                floatingButton.setVisibility(View.GONE);
                getActivity().invalidateOptionsMenu();
                return;
            }
        }
    }

    /**
     * position indexes the flat items list, with the headers counted. For example, dates with 3
     * and 2 photos give positions 0 (header), 1 to 3, 4 (header), 5 and 6.
     */
    public final Photo getItem(int position) {
        Photo item = null;
        synchronized (lock) {
            item = (Photo) items.get(position);
        }
        return item;
    }

    /**
     * Reads under lock, so it never sees the adapter halfway through a rebuild.
     */
    public final SubAdapterObserver getAdapterItem(int position) {
        synchronized (lock) {
            return adapter.getObserverForPosition(position);
        }
    }

    /**
     * The map goes from section date to that date's photo list. Work is split into three locked
     * phases: prune the dates that are gone, add or update a header and list pair for each entry,
     * then attach or refresh the adapter. The flat items list is rebuilt from scratch on every
     * call.
     */
    public final void rebuildSections(HashMap map) {
        int logLevel = PerformanceLog.level;
        try {
            synchronized (lock) {
                items.clear();
                // A forced rebuild empties both caches, so every date below is re-added as a new
                // pair in the new adapter.
                if (needsRebuild) {
                    sectionHeaders.clear();
                    sectionItems.clear();
                }
                if (adapter == null || needsRebuild) {
                    adapter = new ConcatenatedAdapter();
                }
                // Drop the sections whose date is no longer in the map
                ArrayList headerDates = new ArrayList(sectionHeaders.keySet());
                for (int index = 0; index < headerDates.size(); index++) {
                    Date date = (Date) headerDates.get(index);
                    if (map.get(date) == null) {
                        SectionHeaderAdapter header = (SectionHeaderAdapter) sectionHeaders.get(date);
                        sectionHeaders.remove(date);
                        adapter.removeAdapter(header);
                    }
                }
                // Same pruning as for the headers, applied to the per-date list adapters, so both
                // maps keep the same set of dates.
                ArrayList itemDates = new ArrayList(sectionItems.keySet());
                for (int index = 0; index < itemDates.size(); index++) {
                    Date date = (Date) itemDates.get(index);
                    if (map.get(date) == null) {
                        MediaListAdapter listAdapter = (MediaListAdapter) sectionItems.get(date);
                        sectionItems.remove(date);
                        adapter.removeAdapter(listAdapter);
                    }
                }
            }
            // sectionIndex counts entries in the order the map iterates them. Each date takes two
            // adapter slots, the header at 2*i and the list at 2*i+1. For example, the third entry
            // (i = 2) puts its header at slot 4 and its list at slot 5.
            Iterator entries = map.entrySet().iterator();
            int sectionIndex = 0;
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                synchronized (lock) {
                    // Placeholder that keeps the flat items list aligned with the header row the
                    // adapter shows for this date.
                    items.add(new Photo());
                    if (!sectionHeaders.containsKey(entry.getKey())) {
                        int layout = timelineMode ? R.layout.timeline_section : R.layout.thumbnail_section;
                        SectionHeaderAdapter header = new SectionHeaderAdapter(hostActivity, layout, (Date) entry.getKey());
                        adapter.addAdapter(sectionIndex * 2, header);
                        sectionHeaders.put((Date) entry.getKey(), header);
                    }
                    items.addAll((Collection) entry.getValue());
                    if (!sectionItems.containsKey(entry.getKey())) {
                        TransferTabSection sectionAdapter = new TransferTabSection(this, (List) entry.getValue(), hostActivity);
                        adapter.addAdapter(sectionIndex * 2 + 1, sectionAdapter);
                        sectionItems.put((Date) entry.getKey(), sectionAdapter);
                    } else {
                        MediaListAdapter listAdapter = (MediaListAdapter) sectionItems.get(entry.getKey());
                        List value = (List) entry.getValue();
                        // For a date that is already shown, the adapter's old list is emptied and
                        // then replaced by the new list from the map, so no new adapter is added.
                        listAdapter.items.clear();
                        listAdapter.items = value;
                    }
                    sectionIndex++;
                }
            }
            synchronized (lock) {
                // While the recycler view already has an adapter and no forced rebuild is pending,
                // a data-change notification is enough. Otherwise the layout manager and adapter
                // are set again, which also picks up a change of timelineMode.
                if (recyclerView.getAdapter() != null && !needsRebuild) {
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setHasFixedSize(true);
                    // The timeline uses 1 column. The grid uses 3 on phones and 4 on tablets.
                    int spanCount = 1;
                    if (!timelineMode) {
                        if (!DialogUtil.isTablet(hostActivity)) {
                            spanCount = 3;
                        } else {
                            spanCount = 4;
                        }
                    }
                    recyclerView.setLayoutManager(new CustomGridLayoutManager(hostActivity, spanCount, adapter, timelineMode, false));
                    recyclerView.setAdapter(adapter);
                }
            }
            // Runs only if nothing above threw. On an exception the flag keeps its value and the
            // next call rebuilds again.
            needsRebuild = false;
        } catch (Throwable ex) {
            ex.getMessage();
            logLevel = PerformanceLog.level;
            StackTraceElement[] stackTrace = ex.getStackTrace();
            for (int index = 0; index < stackTrace.length; index++) {
                stackTrace[index].toString();
                logLevel = PerformanceLog.level;
            }
            // The exception is rethrown unchanged after its message and stack frames are read.
            throw ex;
        }
        logLevel = PerformanceLog.level;
    }

    /**
     * An empty selection does nothing. A selection that contains any .mov or .avi file shows a
     * confirmation dialog instead of sharing. Only when the loop reaches the last item without
     * finding one does shareFiles run.
     */
    public final void shareSelected() {
        if (selectedItems.size() != 0) {
            Iterator iterator = selectedItems.iterator();
            while (iterator.hasNext()) {
                // The extension comparison ignores case, so "CLIP.MOV" and "clip.mov" both lead to
                // the dialog.
                String extension = FileUtils.getExtention(((Photo) iterator.next()).fileName);
                if (extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("avi")) {
                    MessageDialogs.showConfirm(getActivity(), new androidx.constraintlayout.helper.widget.a_2(this, 10));
                    return;
                }
                if (!iterator.hasNext()) {
                    shareFiles();
                    return;
                }
            }
        }
    }

    /**
     * Copies each selected photo into the external cache directory and shares the copies through
     * one multi-file chooser. Afterwards it clears the selection and leaves selection mode. Items
     * without a uuid or a file path are skipped. The chooser opens even when no file was copied.
     */
    public final void shareFiles() {
        String tempDir = getActivity().getApplication().getExternalCacheDir().getPath();
        try {
            File dir = new File(tempDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        ArrayList filesToShare = new ArrayList();
        int sdkInt = Build.VERSION.SDK_INT;
        Iterator i = selectedItems.iterator();
        while (i.hasNext()) {
            Photo target = (Photo) i.next();
            if (target.uuid == null) {
                continue;
            }
            String fileName = target.fileName;
            String targetPath;
            // On API levels 24 and 25 the copy's extension is lowercased, so "IMG_1.JPG" becomes
            // "IMG_1.jpg". On other levels the file name is kept as it is.
            if (24 <= sdkInt && 26 > sdkInt) {
                targetPath = new StringBuilder().append(tempDir).append("/").append(FileUtils.getFileNameNotExtention(fileName)).append(".").append(FileUtils.getExtention(fileName).toLowerCase()).toString();
            } else {
                targetPath = new StringBuilder().append(tempDir).append("/").append(fileName).toString();
            }
            String sourcePath = target.filePath;
            // A selected item without a file path is skipped.
            if (sourcePath == null) continue;

            File src = new File(sourcePath);
            File dest = new File(targetPath);
            FileUtils.copy(src, dest);

            Uri uri = null;
            if (24 <= sdkInt) {
                uri = FileProvider.getUriForFile(hostActivity, hostActivity.getPackageName(), dest);
            } else {
                uri = Uri.parse("file://" + dest.getPath());
            }
            filesToShare.add(uri);
        }
        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", filesToShare);
        intent.setType("*/*");
        // Flag value 3 combines FLAG_GRANT_READ_URI_PERMISSION (1) and
        // FLAG_GRANT_WRITE_URI_PERMISSION (2), which lets the receiving app open the content URIs.
        intent.addFlags(3);
        shareLauncher.launch(Intent.createChooser(intent, getString(R.string.text_share_composition_setting)));
        selectedItems.clear();
        // Code 1 is ordinal 0, the branch of setMode that leaves selection mode.
        setMode(1);
    }

    /**
     * With 4 items selected the title is the select_count string formatted with 4. With none
     * selected it shows the plain select_item prompt.
     */
    public final void updateTitle() {
        int count = selectedItems.size();
        if (!selectedItems.isEmpty()) {
            getActivity().setTitle(String.format(getString(R.string.select_count), Integer.valueOf(count)));
        } else {
            getActivity().setTitle(R.string.select_item);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!timelineMode) {
            getActivity().setTitle(R.string.title_in_storage);
        } else {
            getActivity().setTitle(R.string.title_timeline);
        }
        // The menu provider is tied to the view lifecycle and is active only while the fragment is
        // resumed, so its menu goes away with the view.
        requireActivity().addMenuProvider(new DeviceAlbumMenuProvider(this), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        prefs = new PreferenceStore(getActivity());
        // The host must be an AppCompatActivity or the cast throws. The action bar it returns may
        // be null, which setMode checks.
        actionBar = ((AppCompatActivity) hostActivity).getSupportActionBar();
        database = SvAppDatabase.getInstance(getActivity());
        self = this;
        // Registered in onCreate, before the fragment starts, as the Activity Result API requires.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultHandler2(this, 0));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // The screen resumes out of selection mode and then reloads the images from the database.
        setMode(1);
        sections = database.groupByDate();
        rebuildSections(sections);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        synchronized (lock) {
            // The view and the recycler view are assigned under lock because rebuildSections reads
            // recyclerView under the same lock.
            View view = inflater.inflate(R.layout.fragment_device_images, container, false);
            rootView = view;
            RecyclerView list = (RecyclerView) view.findViewById(R.id.device_images_recycler_View);
            recyclerView = list;
        }
        SwipeRefreshLayout pullRefresh = rootView.findViewById(R.id.pull_refresh_swiperefreshlayout);
        pullRefresh.setOnRefreshListener(new RefreshListener(this, pullRefresh));
        sections = database.groupByDate();
        // The display mode is read before the first rebuild, so the section layouts and the span
        // count match the stored preference.
        int displayMode = prefs.getInt(PreferenceKey.SHARED_PREFERENCE_KEY_DISPLAY_MODE);
        if (displayMode == 0) {
            timelineMode = true;
        } else {
            timelineMode = false;
        }
        // This builds the sections once for the new view. onResume, which runs after this, reloads
        // the map and rebuilds again.
        rebuildSections(sections);
        // Deletes the Temp folder under the app's internal files directory each time the view is
        // created.
        String tempDir = new StringBuilder().append(getActivity().getFilesDir().getPath()).append("/Temp/").toString();
        FileUtils.delete(new File(tempDir));
        rootView.setOnKeyListener(new BackKeyConsumer());
        rootView.findViewById(R.id.floating_shooting_button).setOnClickListener(new com.google.android.material.datepicker.e(this, 5));
        rootView.setFocusableInTouchMode(true);
        // Focus goes to the root view so that its key listener receives key events.
        rootView.requestFocus();
        return rootView;
    }

    /**
     * itemsRemoved is unboxed, so null throws. When it is false and an item is given, that item is
     * added to the shared selection first. Each selected photo with a uuid then has its gallery
     * entry, its file and its database row removed, and also its app thumbnail file and thumbnail
     * row when a thumbnail path is set. The selection is cleared at the end.
     */
    public static void removeItems(DeviceImagesFragment fragment, Boolean itemsRemoved, Photo itemToRemove) {
        boolean mediaRemoved = itemsRemoved;
        ArrayList selected = selectedItems;
        if (!mediaRemoved && itemToRemove != null) {
            selected.add(itemToRemove);
        }
        if (selected.size() == 0) {
            return;
        }
        int size = selected.size();
        for (int index = 0; index < size; index++) {
            Photo target = (Photo) selected.get(index);
            String id = target.uuid;
            if (id == null) {
                continue;
            }
            String mediaPath = target.filePath;
            File localFile = new File(mediaPath);
            FileUtils.deleteGalleryFile(fragment.hostActivity, mediaPath);
            FileUtils.delete(localFile);
            fragment.database.photoDao().deleteImage(id);
            String thumbPath = target.appThumbnailPath;
            if (thumbPath != null) {
                FileUtils.delete(new File(thumbPath));
                fragment.database.photoDao().deleteThumbnail(id);
            }
        }
        selected.clear();
    }

    /**
     * Walks the view tree recursively. It shows (0) or hides (4) every check_area image view. In
     * timeline mode it does the opposite for the timeline info bar, so the bar is hidden while
     * selecting.
     */
    public static void setCheckAreaVisible(View v, boolean visibility) {
        try {
            for (int childIndex = 0; childIndex < ((ViewGroup) v).getChildCount(); childIndex++) {
                View child = ((ViewGroup) v).getChildAt(childIndex);
                if (child instanceof ImageView && child.getId() == R.id.check_area) {
                    if (visibility) {
                        child.setVisibility(0);
                    } else {
                        child.setVisibility(4);
                    }
                }
                if (child instanceof LinearLayout && timelineMode && child.getId() == R.id.timeline_infobar) {
                    if (visibility) {
                        child.setVisibility(4);
                    } else {
                        child.setVisibility(0);
                    }
                }
                // The recursion reaches every depth. A leaf child makes the cast in the nested
                // call throw, which that call catches, so the loop here goes on with the next
                // sibling.
                setCheckAreaVisible(child, visibility);
            }
        } catch (ClassCastException e) {
            // Leaf views are no ViewGroups; there is nothing to walk into.
        }
    }

    /**
     * Method : check mark of thumbnail is made visible.
     */
    public static void setThumbnailState(View v, boolean visibility) {
        try {
            for (int childIndex = 0; childIndex < ((ViewGroup) v).getChildCount(); childIndex++) {
                View child = ((ViewGroup) v).getChildAt(childIndex);
                // Selected thumbnails get a visible check mark and 0.5 alpha on both the grid and
                // the timeline image views. Deselected ones get the mark hidden and alpha 1.0.
                if (child instanceof ImageView) {
                    if (child.getId() == R.id.check_mark) {
                        if (visibility) {
                            child.setVisibility(0);
                        } else {
                            child.setVisibility(4);
                        }
                    }
                    if (child.getId() == R.id.square_image_view_thumb) {
                        if (visibility) {
                            child.setAlpha(0.5f);
                        } else {
                            child.setAlpha(1.0f);
                        }
                    }
                    if (child.getId() == R.id.image_view_timeline) {
                        if (visibility) {
                            child.setAlpha(0.5f);
                        } else {
                            child.setAlpha(1.0f);
                        }
                    }
                }
                setThumbnailState(child, visibility);
            }
        } catch (ClassCastException e) {
            // Leaf views are no ViewGroups; there is nothing to walk into.
        }
    }
}
