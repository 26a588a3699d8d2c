/*
 * Lists the photos that still have a file on the device in a RecyclerView, grouped by date. Each
 * date gets a header adapter and an image adapter, and a MergeRecyclerAdapter joins them all into
 * one list. The list shows either a one-column timeline or a three- or four-column thumbnail grid,
 * and the chosen mode is saved in shared preferences. changePhaseTo moves the screen between
 * browsing and selecting by setting the static select flag, the action bar, the tabs and the
 * shooting button, while clicks on items toggle check marks and fill a static selection list. That
 * list feeds sharing, which copies files to the external cache and opens a chooser, and deletion,
 * which asks for confirmation, removes files and clears database paths on a background task, and
 * then rebuilds the list.
 */
package com.weldevex.imagesync;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldevex.imagesync.db.PreferenceKeys;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.db.SvAppSharedPreferences;
import com.weldevex.imagesync.entity.Photo;
import com.weldevex.imagesync.util.DialogUtil;
import com.weldevex.imagesync.util.FileUtils;
import com.weldevex.imagesync.util.LogUtil;
import com.weldevex.imagesync.util.RuntimePermissionUtils;
import com.weldevex.imagesync.util.Utils;
import com.weldevex.imagesync.view.CustomGridLayoutManager;
import com.weldevex.imagesync.view.DeviceImagesRecyclerViewAdapter;
import com.weldevex.imagesync.view.MergeRecyclerAdapter;
import com.weldevex.imagesync.view.SectionRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 端末に保存された画像の一覧を表示するFragmentです。
 */
public class DeviceImagesFragment extends Fragment {

    /**
     * サムネイルモード時のカラム数
     */
    private static final int THUMBNAIL_COLUMN_NUM = 3;

    /**
     * タブレット時でのサムネイルモード時のカラム数
     */
    private static final int THUMBNAIL_TABLET_COLUMN_NUM = 4;

    /**
     * タイムラインモード時のカラム数
     */
    private static final int TIMELINE_COLUMN_NUM = 1;

    /**
     * タイムライン、サムネイル状態を保持するpreference
     */
    private SvAppSharedPreferences mPref;

    /**
     * True means timeline mode and false means thumbnail mode. It is static, so every instance and
     * the static getter share it. onCreateView sets it from the saved preference, and the
     * mode-switch menu items change it.
     */
    private static boolean mHasShownTimelineLastTime = true;

    /**
     * 表示モードが変わったか検出
     */
    private boolean displayModeChanged = false;

    /**
     * 表示順の画像リスト(日付セクション分の空のPhotoを含む)
     */
    private List<Photo> mDeviceImagesPhotoList = new ArrayList<>();

    /**
     * 画像一覧を日別にソートしたもの
     */
    private Map<Date, List<Photo>> mDeviceImagesMap = new HashMap<>();

    /**
     * Holds the date header adapter for each date, so a rebuild keeps the existing headers in
     * place. It is emptied when the display mode changes, because the header layout is chosen when
     * the adapter is created.
     */
    private Map<Date, SectionRecyclerViewAdapter> mSectionAdapterMap = new HashMap<>();

    /**
     * Holds the image adapter for each date. A rebuild gives an existing adapter its new photo
     * list instead of inserting a new one, and dates that no longer exist are removed from both
     * this map and the merge adapter.
     */
    private Map<Date, DeviceImagesRecyclerViewAdapter> mDeviceImagesAdapterMap = new HashMap<>();

    /**
     * アクティビティ
     */
    private Context mContext;

    /**
     * 選択画像リスト
     */
    private static List<Photo> mSelectedDeviceImagesList = new ArrayList<>();

    /**
     * 選択モードかどうか
     */
    private static boolean mIsSelectMode = false;

    /**
     * ActionBar
     */
    private ActionBar mActionBar;

    /**
     * このフラグメントのView
     */
    private View mDeviceImagesView;


    /**
     * パーミッションリクエストのリクエストコード
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * データベース
     */
    private SvAppDatabase mDb;

    /**
     * Refers to this fragment. The inner adapter and the permission callback pass it to
     * DeleteImageDialog, which later casts it back to run the delete task.
     */
    private Fragment mFragment;

    /**
     * Combines every header adapter and image adapter into the single adapter the RecyclerView
     * shows. It is created again when it is null or when the display mode has changed.
     */
    private MergeRecyclerAdapter mMergeRecyclerAdapter;

    private RecyclerView mRecyclerView;

    /**
     * Guards the photo list, the adapter maps, the merge adapter and the RecyclerView while they
     * are rebuilt or read by position during clicks.
     */
    private final Object _DEVICE_IMAGE_ACCESS_LOCK = new Object();

    /**
     * Photo whose timeline delete button was tapped. It is kept so that, after the storage
     * permission is granted, onRequestPermissionsResult can reopen the delete dialog for the same
     * photo.
     */
    private Photo mSelectedTimelineItemPhoto;


    /**
     * DeviceImagesFragmentが初めてアクティビティに関連つけられた時に呼ばれる
     *
     * @param savedInstanceState 保存してあるインスタンスの状態
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hosting activity serves as the context and is cast to AppCompatActivity just below,
        // so the fragment must be hosted by an AppCompatActivity.
        mContext = getActivity();

        // フラグメント内でメニューを設定
        setHasOptionsMenu(true);

        // This preference file stores the display mode as the ordinal of DISPLAY_MODE.
        mPref = new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, getActivity());
        final AppCompatActivity activity = (AppCompatActivity) mContext;
        mActionBar = activity.getSupportActionBar();

        // The database supplies the date-grouped map of photos that have a file path, and its
        // photoDao is used for select-all and for clearing paths after deletion.
        mDb = SvAppDatabase.getSvAppDatabase(getActivity());
        mFragment = this;
    }

    /**
     * フラグメントのビューを生成する際に呼ばれる
     *
     * @param inflater           このフラグメントのUIをインスタンス化する
     * @param container          親ビュー
     * @param savedInstanceState 保存しておいたインスタンスの状態(このフラグメントが以前の状態に戻った場合)
     * @return フラグメントのビュー
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // The view and the RecyclerView are assigned under the lock because
        // makeDeviceImagesRecyclerView and the position lookups read them under the same lock.
        synchronized (_DEVICE_IMAGE_ACCESS_LOCK) {
            mDeviceImagesView = inflater.inflate(R.layout.fragment_device_images, container, false);
            mRecyclerView = mDeviceImagesView.findViewById(R.id.device_images_recycler_View);
        }

        SwipeRefreshLayout swipeRefreshLayout = mDeviceImagesView.findViewById(R.id.pull_refresh_swiperefreshlayout);
        // Pull-to-refresh reloads from the database and forces a full rebuild by setting
        // displayModeChanged, but only while browsing, so that the selection state is not lost.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!mIsSelectMode) {
                    displayModeChanged = true;
                    makeDeviceImagesRecyclerView(mDb.gethasFilePathPhotoList());
                }
                // The spinner is stopped even when the reload was skipped in selection mode.
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Loads the initial map from the database. The mode-switch menu items rebuild from this
        // cached map.
        mDeviceImagesMap = mDb.gethasFilePathPhotoList();

        // Only the TIMELINE ordinal (0) selects the timeline. Any other stored value leads to the
        // thumbnail grid.
        if (mPref.getInt(PreferenceKeys.SHARED_PREFERENCE_KEY_DISPLAY_MODE) == DISPLAY_MODE.TIMELINE.ordinal()) {
            mHasShownTimelineLastTime = true;
        } else {
            mHasShownTimelineLastTime = false;
        }
        makeDeviceImagesRecyclerView(mDeviceImagesMap);
        // Removes the files directory's Temp folder each time the view is created.
        deleteTempDirectory();

        // 選択モード中はバックキーを無効にする
        mDeviceImagesView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only key-down events are considered, so the matching key-up does not trigger the
                // check a second time.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // バックキーを押した時だけ
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key while selecting, so back does not leave
                    // the screen. While browsing, back is passed on.
                    return mIsSelectMode;
                }
                return false;
            }
        });

        // 撮影ボタンをクリックした時の処理
        mDeviceImagesView.findViewById(R.id.floating_shooting_button).setOnClickListener(v -> {
            // Passing the fragment lets the shooting screen be started from this fragment.
            Utils.startShootingActivity(this);
        });

        // キーイベントを受け取るためにフォーカスを設定する
        mDeviceImagesView.setFocusableInTouchMode(true);
        // The root view needs focus, or the back-key listener above never receives events.
        mDeviceImagesView.requestFocus();

        return mDeviceImagesView;
    }


    /**
     * ビューが生成された後に呼ばれる
     *
     * @param view               ビュー
     * @param savedInstanceState 保存しておいたインスタンスの状態(このフラグメントが以前の状態に戻った場合)
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title follows the mode that onCreateView loaded from preferences.
        if (!mHasShownTimelineLastTime)
            getActivity().setTitle(R.string.title_in_storage);
        else
            getActivity().setTitle(R.string.title_timeline);
    }

    /**
     * メニューが要求された場合に呼ばれる
     *
     * @param menu     作成するメニュー
     * @param inflater メニューのレイアウトファイルをインスタンス化する
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the menu first so that items already present are not shown next to this
        // fragment's menu. Three menus are possible: thumbnail browsing, timeline browsing and
        // selection.
        menu.clear();
        if (!mIsSelectMode) {
            if (!mHasShownTimelineLastTime)
                inflater.inflate(R.menu.menu_app_album, menu);
            else
                inflater.inflate(R.menu.menu_timeline_album, menu);
        } else {
            inflater.inflate(R.menu.menu_select_app, menu);
        }
    }

    /**
     * メニュー内のアイテムが選択された場合に呼ばれる
     *
     * @param item 選択されたメニュー
     * @return trueを返すと処理の完結を表すものになり、trueを返さないと他のオプションの処理をする
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The handling depends on the phase first and then on the display mode. Gallery and select
        // work the same in both modes, and each mode offers a switch to the other mode.
        if (!mIsSelectMode) {
            if (!mHasShownTimelineLastTime) {
                switch (item.getItemId()) {
                    case R.id.menu_more_gallery:
                        startGallary();
                        return true;
                    case R.id.menu_more_select:
                        synchronized (_DEVICE_IMAGE_ACCESS_LOCK) {
                            // The list holds one blank Photo per date, so it is empty only when
                            // there are no dates. In that case selection mode is not entered.
                            if (mDeviceImagesPhotoList.isEmpty()) {
                                return true;
                            }
                        }
                        changePhaseTo(Phase.SELECTING);
                        return true;
                    // Switches to the timeline: saves the mode, changes the title, rebuilds the
                    // menu, and rebuilds the list from the cached map with displayModeChanged set,
                    // so that new adapters and a one-column layout are created.
                    case R.id.menu_timeline:
                        mHasShownTimelineLastTime = true;
                        displayModeChanged = true;
                        mPref.putInt(PreferenceKeys.SHARED_PREFERENCE_KEY_DISPLAY_MODE, DISPLAY_MODE.TIMELINE.ordinal());
                        getActivity().setTitle(R.string.title_timeline);
                        getActivity().invalidateOptionsMenu();
                        makeDeviceImagesRecyclerView(mDeviceImagesMap);
                        return true;
                    default:
                        return super.onOptionsItemSelected(item);
                }
            } else {
                switch (item.getItemId()) {
                    case R.id.menu_more_gallery:
                        startGallary();
                        return true;
                    case R.id.menu_more_select:
                        synchronized (_DEVICE_IMAGE_ACCESS_LOCK) {
                            if (mDeviceImagesPhotoList.isEmpty()) {
                                return true;
                            }
                        }
                        changePhaseTo(Phase.SELECTING);
                        return true;
                    // Switches to the thumbnail grid in the same way. The column count comes from
                    // whether the device is a tablet.
                    case R.id.menu_thumbnail:
                        mHasShownTimelineLastTime = false;
                        displayModeChanged = true;
                        mPref.putInt(PreferenceKeys.SHARED_PREFERENCE_KEY_DISPLAY_MODE, DISPLAY_MODE.THUMBNAIL.ordinal());
                        getActivity().setTitle(R.string.title_in_storage);
                        getActivity().invalidateOptionsMenu();
                        makeDeviceImagesRecyclerView(mDeviceImagesMap);
                        return true;
                    default:
                        return super.onOptionsItemSelected(item);
                }
            }
        } else {
            switch (item.getItemId()) {
                // Home is the close icon set in the SELECTING phase, so pressing it returns to
                // browsing and clears the selection.
                case android.R.id.home:
                    mIsSelectMode = false;
                    changePhaseTo(Phase.BROWSING);
                    return true;
                case R.id.menu_delete:
                    if (!mSelectedDeviceImagesList.isEmpty()) {
                        // Without write permission the dialog is not shown. Instead a permission
                        // request is made, and onRequestPermissionsResult opens the dialog if the
                        // permission is granted.
                        if (RuntimePermissionUtils.hasSelfPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DeleteImageDialog dialog =
                                    new DeleteImageDialog(this, true);
                            dialog.show(getParentFragmentManager(), null);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSION_REQUEST_CODE);
                            }
                        }
                    }
                    return true;
                case R.id.menu_select_all:
                    // Select-all compares the selection size with the full list from the database.
                    // For example, with 3 of 5 selected, all 5 are selected; with 5 of 5 selected,
                    // the selection is cleared.
                    final List<Photo> allImagesList = mDb.photoDao().getHasFilePathPhotoList();
                    if (mSelectedDeviceImagesList.size() < allImagesList.size()) {
                        mSelectedDeviceImagesList.clear();
                        mSelectedDeviceImagesList.addAll(allImagesList);
                        setAllCheckMark();
                    } else {
                        mSelectedDeviceImagesList.clear();
                        clearAllCheckMark();
                        // After clearing, the empty check areas are shown again so the user stays
                        // in selection mode.
                        setAllCheckMarkArea();
                    }
                    return true;
                case R.id.menu_share:
                    if (!mSelectedDeviceImagesList.isEmpty()) {
                        startShare();
                    }
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * ユーザが離れ作業を停止して再開する際に呼ばれるメソッド
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so images added or deleted elsewhere appear here.
        // displayModeChanged is not set, so the existing adapters are reused and only notified.
        getActivity().invalidateOptionsMenu();
        mDeviceImagesMap = mDb.gethasFilePathPhotoList();
        makeDeviceImagesRecyclerView(mDeviceImagesMap);
    }

    /**
     * パーミッションリクエストに対する許可結果を受け取る
     *
     * @param requestCode  パーミッションに対して指定した番号
     * @param permissions  パーミッション名の配列
     * @param grantResults パーミッションの取得結果を示す配列
     */
    @Override
    public void onRequestPermissionsResult(
            final int requestCode, final String[] permissions,
            final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, so nothing is done.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                if (RuntimePermissionUtils.checkGrantResults(grantResults)) {
                    // While selecting, the multi-delete dialog opens for the selection list.
                    // Otherwise the single-delete dialog opens for the timeline photo stored when
                    // its delete button was tapped.
                    if (mIsSelectMode) {
                        DeleteImageDialog dialog =
                                new DeleteImageDialog(this, true);
                        dialog.show(getParentFragmentManager(), null);
                    } else {
                        DeleteImageDialog dialog =
                                new DeleteImageDialog(mFragment, false, mSelectedTimelineItemPhoto);
                        dialog.show(getParentFragmentManager(), null);
                    }
                } else {
                    // When the permission is denied, the screen returns to browsing and the
                    // selection is dropped.
                    changePhaseTo(Phase.BROWSING);
                }
            }
        }
    }

    /**
     * このフラグメントを選択モードと未選択モードに切り替える
     *
     * @param phase 切り替えるフェーズ
     */
    private void changePhaseTo(final Phase phase) {
        final ImageView shootingStartButton = mDeviceImagesView.findViewById(R.id.floating_shooting_button);
        // The tabs belong to the activity, and they are hidden while selecting.
        final TabWidget tabs = getActivity().findViewById(android.R.id.tabs);

        switch (phase) {
            // Enters selection mode: shows the empty check areas, changes the title and the up
            // button, and hides the tabs and the shooting button.
            case SELECTING:
                // 選択モード
                mIsSelectMode = true;
                // チェックエリアの表示
                setAllCheckMarkArea();
                // ActionBarの変更
                getActivity().setTitle(R.string.select_item);
                tabs.setVisibility(View.GONE);

                // The activity may have no support action bar, in which case the up button changes
                // are skipped.
                if (mActionBar != null) {
                    mActionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_black_normal);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                }
                // 選択モードなので撮影ボタンは非表示
                shootingStartButton.setVisibility(View.GONE);
                getActivity().invalidateOptionsMenu();
                break;
            // Returns to browsing: removes the marks and areas from the visible cells, restores
            // the title for the current mode and the tabs, and empties the shared selection list.
            case BROWSING:
                // 通常状態に
                mIsSelectMode = false;

                // チェックの状態を消す
                clearAllCheckMark();
                clearAllCheckMarkArea();

                // ActionBarの変更
                if (!mHasShownTimelineLastTime) {
                    getActivity().setTitle(R.string.title_in_storage);
                } else {
                    getActivity().setTitle(R.string.title_timeline);
                }
                tabs.setVisibility(View.VISIBLE);
                if (mActionBar != null) {
                    mActionBar.setDisplayHomeAsUpEnabled(false);
                    mActionBar.setHomeButtonEnabled(false);
                }
                mSelectedDeviceImagesList.clear();
                // 撮影ボタンを表示
                shootingStartButton.setVisibility(View.VISIBLE);
                getActivity().invalidateOptionsMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Brings the merge adapter in line with the given map of dates to photos. Dates that are gone
     * are removed, adapters are added for new dates, and existing image adapters receive their new
     * lists. A full rebuild with new adapters and a new layout manager happens when
     * displayModeChanged is set or when nothing is attached yet. Errors are logged with their
     * stack and then rethrown.
     */
    private void makeDeviceImagesRecyclerView(Map<Date, List<Photo>> deviceMap) {
        LogUtil.write("DeviceImagesFragment.makeDeviceImagesRecyclerView() - start.");
        try {

            // 初期化
            synchronized (_DEVICE_IMAGE_ACCESS_LOCK) {
                // The photo list is rebuilt from scratch each time so that it matches the order of
                // the adapters.
                mDeviceImagesPhotoList.clear();
                // A mode change discards the cached adapters, so every header is recreated with
                // the layout for the new mode.
                if (displayModeChanged) {
                    mSectionAdapterMap.clear();
                    mDeviceImagesAdapterMap.clear();
                }

                if (mMergeRecyclerAdapter == null || displayModeChanged) {
                    mMergeRecyclerAdapter = new MergeRecyclerAdapter<>(mContext, mRecyclerView);
                }

                // 無くなった日付があったら消す
                for (Date oldDate : new ArrayList<>(mSectionAdapterMap.keySet())) {
                    if (deviceMap.get(oldDate) == null) {
                        SectionRecyclerViewAdapter sa = mSectionAdapterMap.get(oldDate);
                        mSectionAdapterMap.remove(oldDate);
                        mMergeRecyclerAdapter.removeAdapter(sa);
                    }
                }
                for (Date oldDate : new ArrayList<>(mDeviceImagesAdapterMap.keySet())) {
                    if (deviceMap.get(oldDate) == null) {
                        DeviceImagesRecyclerViewAdapter sa = mDeviceImagesAdapterMap.get(oldDate);
                        mDeviceImagesAdapterMap.remove(oldDate);
                        mMergeRecyclerAdapter.removeAdapter(sa);
                    }
                }
            }

            // ItemやHeaderの生成
            int sectionCount = 0;
            // The order of entries in deviceMap sets the order of dates on screen. Each date's
            // header goes at index sectionCount*2 and its images at sectionCount*2+1; for example,
            // the third date (sectionCount 2) takes slots 4 and 5.
            for (Map.Entry<Date, List<Photo>> entry : deviceMap.entrySet()) {

                // The lock is taken for each date rather than for the whole loop.
                synchronized (_DEVICE_IMAGE_ACCESS_LOCK) {
                    // mDeviceImagesPhotoListの補正のため、空のPhotoを一ついれておく。
                    mDeviceImagesPhotoList.add(new Photo());

                    // サムネイルの日時のレイヤー
                    SectionRecyclerViewAdapter sa;
                    // A header is added only for a date that has no adapter yet, so surviving
                    // dates keep their existing headers.
                    if (!mSectionAdapterMap.containsKey(entry.getKey())) {
                        int sectionLayout = R.layout.thumbnail_section;
                        if (mHasShownTimelineLastTime) {
                            sectionLayout = R.layout.timeline_section;
                        }
                        sa = new SectionRecyclerViewAdapter(mContext, sectionLayout, R.id.section_text, entry.getKey());
                        mMergeRecyclerAdapter.addAdapter(sectionCount * 2, sa);
                        mSectionAdapterMap.put(entry.getKey(), sa);
                    }

                    // サムネイルのレイヤー
                    DeviceImagesRecyclerViewAdapter sa2;
                    // The photos follow the blank entry for their header, so the list indices line
                    // up with the positions in the RecyclerView.
                    mDeviceImagesPhotoList.addAll(entry.getValue());
                    if (!mDeviceImagesAdapterMap.containsKey(entry.getKey())) {
                        sa2 = new ThumnailViewAdapter(entry.getValue(), mContext);
                        mMergeRecyclerAdapter.addAdapter(sectionCount * 2 + 1, sa2);
                        mDeviceImagesAdapterMap.put(entry.getKey(), sa2);
                    } else {
                        // For a date that already has an adapter, only its photo list is replaced.
                        // The change becomes visible through notifyDataSetChanged below.
                        mDeviceImagesAdapterMap.get(entry.getKey()).setPhotoList(entry.getValue());
                    }
                    sectionCount++;
                }
            }

            synchronized (_DEVICE_IMAGE_ACCESS_LOCK) {
                // If an adapter is already attached and the mode is unchanged, a notify is enough.
                // Otherwise a new layout manager with the right column count is installed together
                // with the merge adapter.
                if (mRecyclerView.getAdapter() != null && !displayModeChanged) {
                    mMergeRecyclerAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setHasFixedSize(true);
                    int columnNum = 0;
                    if (mHasShownTimelineLastTime) {
                        columnNum = TIMELINE_COLUMN_NUM;
                    } else {
                        // A tablet gets 4 columns and a phone 3, while the timeline always uses 1
                        // column.
                        columnNum = (Utils.isTablet(mContext)) ? THUMBNAIL_TABLET_COLUMN_NUM : THUMBNAIL_COLUMN_NUM;
                    }
                    final CustomGridLayoutManager layoutManager =
                            new CustomGridLayoutManager(mContext, columnNum, mMergeRecyclerAdapter, mHasShownTimelineLastTime, false);
                    mRecyclerView.setLayoutManager(layoutManager);

                    mRecyclerView.setAdapter(mMergeRecyclerAdapter);
                }
            }
            // The flag is reset only after a successful build. If an exception occurs, it stays
            // set, so the next call rebuilds fully.
            displayModeChanged = false;
        } catch (Throwable t) {
            // Every Throwable is logged with its class and each stack frame, and is then thrown
            // again unchanged.
            LogUtil.write("DeviceImagesFragment.makeDeviceImagesRecyclerView() - Unknown error: " + t.getMessage() + " (" + t.getClass().getName() + ")");

            StackTraceElement[] elements = t.getStackTrace();
            for (StackTraceElement e : elements) {
                LogUtil.write(e.toString());
            }

            throw t;
        }

        LogUtil.write("DeviceImagesFragment.makeDeviceImagesRecyclerView() - done.");
    }

    /**
     * サムネイル画像がクリックされた場合に呼ばれる
     *
     * @param view リスナがセットされたViewホルダ
     */
    private void itemClick(final View view) {

        // Maps the tapped view to its position in the merged list and to the adapter that owns
        // that position, so taps on date headers are ignored.
        final int position = getThumbnailAdapterIndex(view);
        MergeRecyclerAdapter.LocalAdapter la = getLocalAdapter(position);
        if (!(la.mAdapter instanceof DeviceImagesRecyclerViewAdapter)) {
            return;
        }
        if (mIsSelectMode) {

            final View checkArea = view.findViewById(R.id.check_area);
            final View checkMarkImageView = view.findViewById(R.id.check_mark);
            View thumbImageView;

            if (mHasShownTimelineLastTime) {
                thumbImageView = view.findViewById(R.id.image_view_timeline);
            } else {
                thumbImageView = view.findViewById(R.id.square_image_view_thumb);
            }

            // The visible state of the check mark is the toggle state: a visible mark means the
            // photo is unchecked now, and a hidden one means it is checked.
            if (checkMarkImageView.isShown()) {
                // チェックを外す

                thumbImageView.setAlpha(THUMB_ALPHA_OFF);
                checkMarkImageView.setVisibility(View.INVISIBLE);
                // チェックエリア表示
                checkArea.setVisibility(View.VISIBLE);

                if (mSelectedDeviceImagesList.size() > 0) {
                    // Removes the photo at this position from the shared selection list. The
                    // result sets the count in the title.
                    mSelectedDeviceImagesList.remove(getDeviceImagePhoto(position));
                }

                updateSelectModeView();
            } else {
                // チェックを付ける

                thumbImageView.setAlpha(THUMB_ALPHA_ON);
                checkMarkImageView.setVisibility(View.VISIBLE);
                // チェックエリア非表示
                checkArea.setVisibility(View.INVISIBLE);

                mSelectedDeviceImagesList.add(getDeviceImagePhoto(position));
                updateSelectModeView();
            }
        } else {
            // While browsing, a tap opens the single-image viewer for the photo's uuid.
            Photo photo = getDeviceImagePhoto(position);
            ImageViewActivity.startView(this, photo.getUuid(), false, CameraImagesFragment.Tab.TAB_ALREADY_TRANSFERRED);
        }
    }

    /**
     * Returns the view's position in the merged adapter, which is the same index used for
     * mDeviceImagesPhotoList.
     */
    private int getThumbnailAdapterIndex(View view) {
        synchronized (_DEVICE_IMAGE_ACCESS_LOCK) {
            return mRecyclerView.getChildAdapterPosition(view);
        }
    }

    /**
     * Returns the entry in the merge adapter that contains this position. Its mAdapter tells
     * headers apart from image adapters.
     */
    private MergeRecyclerAdapter.LocalAdapter getLocalAdapter(int position) {
        synchronized (_DEVICE_IMAGE_ACCESS_LOCK) {
            return mMergeRecyclerAdapter.getAdapterOffsetForItem(position);
        }
    }

    /**
     * The position counts the blank header entries as well, which is why the list holds one blank
     * Photo per date.
     */
    private Photo getDeviceImagePhoto(int position) {
        synchronized (_DEVICE_IMAGE_ACCESS_LOCK) {
            return mDeviceImagesPhotoList.get(position);
        }
    }

    /**
     * 選択モードのビューを更新・設定
     */
    private void updateSelectModeView() {
        // Shows the selected count in the title, or the plain "select" title when nothing is
        // selected.
        int countSelectedItem = mSelectedDeviceImagesList.size();
        if (!mSelectedDeviceImagesList.isEmpty()) {
            getActivity().setTitle(String.format(getString(R.string.select_count), countSelectedItem));
        } else {
            getActivity().setTitle(R.string.select_item);
        }
    }

    /**
     * すべての画像にチェックマークを付ける
     */
    protected void setAllCheckMark() {
        // Only the children that the RecyclerView currently holds are walked, so cells created
        // later are not marked here.
        final View rootView = mDeviceImagesView.findViewById(R.id.device_images_recycler_View);
        setVisibletyAllCheckMark(rootView, true);
        updateSelectModeView();
    }

    /**
     * すべての画像のチェックマークを外す
     */
    protected void clearAllCheckMark() {
        final View rootView = mDeviceImagesView.findViewById(R.id.device_images_recycler_View);
        setVisibletyAllCheckMark(rootView, false);
        updateSelectModeView();
    }

    /**
     * すべての選択領域に背景を付ける
     */
    protected void setAllCheckMarkArea() {
        final View rootView = mDeviceImagesView.findViewById(R.id.device_images_recycler_View);
        setVisibilityAllCheckMarkArea(rootView, true);
        updateSelectModeView();
    }

    /**
     * すべての選択領域の背景を外す
     */
    protected void clearAllCheckMarkArea() {
        final View rootView = mDeviceImagesView.findViewById(R.id.device_images_recycler_View);
        setVisibilityAllCheckMarkArea(rootView, false);
        updateSelectModeView();
    }

    /**
     * すべてのサムネイル画像にチェックマークを付ける
     *
     * @param view       Viewグループ
     * @param visibility 可視性
     */
    private static void setVisibletyAllCheckMark(final View view, final boolean visibility) {
        // Walks the tree of views by recursion. Casting a leaf view to ViewGroup throws
        // ClassCastException, and catching it ends that branch, which is how the recursion stops.
        try {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View childView = ((ViewGroup) view).getChildAt(i);
                // Among ImageViews, the check mark's visibility is toggled, and the thumbnail or
                // timeline image is dimmed to 0.5 when marked and restored to 1.0 when not.
                if (childView instanceof ImageView) {
                    if (childView.getId() == R.id.check_mark) {
                        if (visibility) {
                            childView.setVisibility(View.VISIBLE);
                        } else {
                            childView.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (childView.getId() == R.id.square_image_view_thumb) {
                        if (visibility) {
                            childView.setAlpha(THUMB_ALPHA_ON);
                        } else {
                            childView.setAlpha(THUMB_ALPHA_OFF);
                        }
                    }
                    if (childView.getId() == R.id.image_view_timeline) {
                        if (visibility) {
                            childView.setAlpha(THUMB_ALPHA_ON);
                        } else {
                            childView.setAlpha(THUMB_ALPHA_OFF);
                        }
                    }
                }
                setVisibletyAllCheckMark(childView, visibility);
            }
        } catch (ClassCastException e) {
            // 処理なし
        }
    }

    /**
     * すべてのチェック領域を表示 / 非表示にする
     *
     * @param view       Viewグループ
     * @param visibility 可視性
     */
    private static void setVisibilityAllCheckMarkArea(final View view, final boolean visibility) {
        // Uses the same recursion, ended by ClassCastException, as the check-mark walk.
        try {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View childView = ((ViewGroup) view).getChildAt(i);
                if (childView instanceof ImageView) {
                    if (childView.getId() == R.id.check_area) {
                        if (visibility) {
                            childView.setVisibility(View.VISIBLE);
                        } else {
                            childView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // In timeline mode, the cell's info bar is hidden while the check area is shown
                // and shown again when the area is hidden, so that the two swap places.
                if (childView instanceof LinearLayout) {
                    if (mHasShownTimelineLastTime) {
                        if (childView.getId() == R.id.timeline_infobar) {
                            if (visibility) {
                                childView.setVisibility(View.INVISIBLE);
                            } else {
                                childView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                setVisibilityAllCheckMarkArea(childView, visibility);
            }
        } catch (ClassCastException e) {
            // 処理なし
        }
    }

    /**
     * ギャラリーを起動
     */
    private void startGallary() {
        // Opens any app that views images. The intent carries no data, only the image type.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("image/*");
        startActivity(intent);
    }

    /**
     * 画像を選択してシェアするための準備をする
     */
    private void startShare(Photo photo) {
        // Used by the timeline share button. A non-null photo is added to the list, which the
        // caller has just emptied.
        if (photo != null) {
            mSelectedDeviceImagesList.add(photo);
        }
        startShare();
    }

    /**
     * 画像を選択してシェアするための準備をする
     */
    private void startShare() {
        // 選択枚数が1枚もなければ処理しない
        if (mSelectedDeviceImagesList.size() == 0) {
            return;
        }

        // 選択リストにムービーが含まれていれば確認ダイアログを表示してからシェアする
        Iterator<Photo> iterator = mSelectedDeviceImagesList.iterator();
        // If any selected file is a movie, a caution dialog is shown and the share starts only
        // after the user confirms. Otherwise the share starts once the last item has been checked.
        // For [jpg, mp4] the dialog appears on the mp4; for [jpg] the share starts at once.
        while (iterator.hasNext()) {
            // ムービーかの判別
            if (FileUtils.checkMovieExtensionType(iterator.next().getFileName())) {
                // シェア実行するか否かの確認ダイアログ表示
                DialogUtil.showCautionAtShare(getActivity(), () -> {
                    startShareCore();
                });
                break;
            }
            if (!iterator.hasNext()) {
                startShareCore();
                break;
            }
        }
    }


    /**
     * 画像を選択してシェアする
     */
    private void startShareCore() {
        // 共有するファイル群
        final ArrayList<Uri> uris = new ArrayList<>();
        // The external cache directory is the staging folder for shared copies. It is created if
        // missing, and resultLauncher deletes it once the chooser returns.
        String shareImageDirectoryPath = getActivity().getApplication().getExternalCacheDir().getPath();
        try {
            final File shareImageDirectory = new File(shareImageDirectoryPath);
            if (!shareImageDirectory.exists()) {
                shareImageDirectory.mkdirs();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // Blank header photos have a null uuid and are skipped.
        for (Photo deviceImagePhoto : mSelectedDeviceImagesList) {
            if (deviceImagePhoto.getUuid() == null) {
                continue;
            }

            final String fileName = deviceImagePhoto.getFileName();
            String shareFileName;
            // On API 24 and 25 only, the extension is lower-cased in the copied file's name. All
            // other versions keep the original file name.
            if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT && Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
                // Android 7の場合は拡張子を小文字にする
                shareFileName = FileUtils.getFileNameNotExtention(fileName) + "." + FileUtils.getExtention(fileName).toLowerCase();

                shareFileName = shareImageDirectoryPath + "/" + shareFileName;

            } else {
                shareFileName = shareImageDirectoryPath + "/" + fileName;
            }

            String srcPath = deviceImagePhoto.getFilePath();
            if (srcPath == null) {
                continue;
            }

            final File srcFile = new File(srcPath);
            final File dst = new File(shareFileName);

            // Each file is copied into the cache before a URI is made, so the receiving app gets
            // the copy and not the original path.
            FileUtils.copy(srcFile, dst);

            uris.add(getUri(mContext, dst));
        }
        final Intent targetIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        targetIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        targetIntent.setType("*/*");
        // Grants the receiving app read and write access to the content URIs.
        targetIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooserIntent = Intent.createChooser(targetIntent, getString(R.string.text_share_composition_setting));
        // The chooser is launched through resultLauncher so that the staging folder is deleted
        // once the user comes back.
        resultLauncher.launch(chooserIntent);

        // The selection is cleared and the screen returns to browsing right away, without waiting
        // for the share to finish.
        mSelectedDeviceImagesList.clear();
        changePhaseTo(Phase.BROWSING);
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created. The callback ignores the result code and deletes the whole staging
     * folder.
     */
    private final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // シェア後、一時シェアファイルを削除
                        String shareImageDirectoryPath = getActivity().getApplication().getExternalCacheDir().getPath();
                        FileUtils.delete(new File(shareImageDirectoryPath));
                    });


    /**
     * 渡されたファイルのURIを返す
     *
     * @param context コンテキスト
     * @param file    ファイル
     * @return URI
     */
    private static Uri getUri(Context context, File file) {
        // On API 24 and later, a content URI comes from FileProvider with the package name as its
        // authority, so a provider with that authority must be declared for the cache folder.
        // Earlier versions use a plain file URI.
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            return FileProvider.getUriForFile(
                    context,
                    context.getPackageName(),
                    file);
        } else {
            return Uri.parse("file://" + file.getPath());
        }
    }

    /**
     * 一時ディレクトリを削除する
     */
    private void deleteTempDirectory() {
        // Deletes the Temp folder inside the app's private files directory.
        String path = getActivity().getFilesDir().getPath() + "/Temp/";
        File file = new File(path);
        FileUtils.delete(file);
    }

    /**
     * 画像を選択して消す
     */
    private void deleteImages(Boolean isSelectMode, Photo photo) {
        // In single mode, the given photo is added to the selection list, which is then processed
        // in the same way as a multi-select.
        if (!isSelectMode) {
            if (photo != null)
                mSelectedDeviceImagesList.add(photo);
        }

        // 選択枚数が1枚もなければ処理しない
        if (mSelectedDeviceImagesList.size() == 0) {
            return;
        }

        // For each real photo, the gallery entry and the file are deleted and the path is set to
        // null in the database. If the app also has its own thumbnail, that file is deleted and
        // its path cleared as well.
        for (Photo deviceImagePhoto : mSelectedDeviceImagesList) {
            if (deviceImagePhoto.getUuid() == null) {
                continue;
            }

            String uuid = deviceImagePhoto.getUuid();

            String path = deviceImagePhoto.getFilePath();

            File dst = new File(path);

            FileUtils.deleteGalleryFile(mContext, path);
            FileUtils.delete(dst);

            mDb.photoDao().updateFilePath(null, uuid);

            String apthumbPath = deviceImagePhoto.getAppThumbnailPath();
            if (apthumbPath != null) {
                File apdst = new File(apthumbPath);
                FileUtils.delete(apdst);
                mDb.photoDao().updateAppThumbnailPath(null, uuid);
            }
        }

        // The list is cleared so the next selection starts empty.
        mSelectedDeviceImagesList.clear();
    }

    /**
     * Lets other classes read the static selection flag without holding an instance.
     */
    public static Boolean getIsSelectMode() {
        return mIsSelectMode;
    }

    public static Boolean getHasShownTimelineLastTime() {
        return mHasShownTimelineLastTime;
    }

    /**
     * Returns the live static list, not a copy, so changes made by callers affect this fragment's
     * selection.
     */
    public static List<Photo> getSelectedPhotoList() {
        return mSelectedDeviceImagesList;
    }

    /**
     * 画像削除のバックグラウンド処理
     */
    private class DeleteImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs deleteImages on a background thread and then, on the UI thread, reloads the map,
         * returns to browsing and rebuilds the list.
         */
        private Boolean isSelectMode;
        private Photo photo;

        DeleteImageTask(Boolean isSelectMode) {
            this.isSelectMode = isSelectMode;
        }

        DeleteImageTask(Boolean isSelectMode, Photo photo) {
            this.isSelectMode = isSelectMode;
            this.photo = photo;
        }

        @Override
        protected Void doInBackground(final Void... voids) {
            // In multi-delete mode, no photo is passed, so the existing selection is deleted. In
            // single mode, the stored photo is deleted.
            if (isSelectMode)
                deleteImages(isSelectMode, null);
            else
                deleteImages(isSelectMode, photo);

            return null;
        }

        @Override
        protected void onPostExecute(final Void aVoid) {
            super.onPostExecute(aVoid);
            mDeviceImagesMap = mDb.gethasFilePathPhotoList();
            changePhaseTo(Phase.BROWSING);
            makeDeviceImagesRecyclerView(mDeviceImagesMap);
        }
    }

    /**
     * Confirmation dialog that starts DeleteImageTask on the fragment it was given. It is a static
     * class with a public no-argument constructor because the framework recreates DialogFragments
     * through that constructor, in which case the fields are null.
     */
    public static class DeleteImageDialog extends DialogFragment {
        private Fragment fragment;
        private Boolean isSelectMode;
        private Photo photo;

        public DeleteImageDialog() {
        }

        DeleteImageDialog(Fragment fragment, Boolean isSelectMode) {
            this.fragment = fragment;
            this.isSelectMode = isSelectMode;
        }

        DeleteImageDialog(Fragment fragment, Boolean isSelectMode, Photo photo) {
            this.fragment = fragment;
            this.isSelectMode = isSelectMode;
            this.photo = photo;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The target fragment is passed to closeIfRebuilt when the dialog is created, before
            // the dialog itself is built.
            DialogUtil.closeIfRebuilt(this, fragment);
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // The message for a single photo is used when a photo is set. Otherwise the message
            // for deleting the selected images is used.
            int messageId = R.string.delete_app_image_confirm;
            if (photo != null)
                messageId = R.string.delete_image_confirm;

            builder.setMessage(messageId);
            builder.setPositiveButton(R.string.text_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // isSelectMode is unboxed here, and fragment is cast to DeviceImagesFragment
                    // to create the inner task.
                    if (isSelectMode) {
                        ((DeviceImagesFragment) fragment).new DeleteImageTask(isSelectMode).execute();
                    } else {
                        ((DeviceImagesFragment) fragment).new DeleteImageTask(isSelectMode, photo).execute();
                    }
                }
            });
            builder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.cancel();
                }
            });
            return builder.create();
        }
    }

    /**
     * Image adapter for one date that sends taps, long presses and the timeline's delete and share
     * buttons back to this fragment.
     */
    private class ThumnailViewAdapter extends DeviceImagesRecyclerViewAdapter {

        public ThumnailViewAdapter(List<Photo> imagesList, Context context) {
            super(imagesList, context);
        }

        @Override
        public void onItemClick(View v) {
            super.onItemClick(v);
            itemClick(v);
        }

        @Override
        public void onItemLongClick(View v) {
            super.onItemLongClick(v);
            // A long press enters selection mode only in the thumbnail grid and only while
            // browsing.
            if (!mHasShownTimelineLastTime) {
                if (!mIsSelectMode) {
                    changePhaseTo(Phase.SELECTING);
                }
            }
        }

        @Override
        public void onTimelineDeleteClick(View v, Photo photo) {
            super.onTimelineDeleteClick(v, photo);
            // The photo is stored first so that the permission callback can delete the same photo
            // after access is granted.
            mSelectedTimelineItemPhoto = photo;
            if (RuntimePermissionUtils.hasSelfPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DeleteImageDialog dialog =
                        new DeleteImageDialog(mFragment, false, photo);
                dialog.show(getParentFragmentManager(), null);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_CODE);
                }
            }
        }

        @Override
        public void onTimelineShareClick(View v, Photo photo) {
            super.onTimelineShareClick(v, photo);
            // The shared selection list is emptied first so that only this one photo is shared.
            mSelectedDeviceImagesList.clear();
            startShare(photo);
        }
    }

    /**
     * シェアのインテントのリクエストコード
     */
    private static final int SHARE_REQUEST_CODE = 1;

    /**
     * 画像一覧の透明度を管理するアルファ値 (選択)
     */
    private static final float THUMB_ALPHA_ON = 0.5f;

    /**
     * 画像一覧の透明度を管理するアルファ値 (未選択)
     */
    private static final float THUMB_ALPHA_OFF = 1.0f;

    /**
     * 画像一覧の表示状態
     */
    private enum Phase {
        /**
         * 画像選択状態でない通常状態
         */
        BROWSING,
        /**
         * 画像の単数又は複数選択状態
         */
        SELECTING
    }

    /**
     * The ordinal of each value is what gets stored in preferences, TIMELINE as 0 and THUMBNAIL as
     * 1, so changing the order of the values would change what a saved mode means.
     */
    private enum DISPLAY_MODE {
        TIMELINE,
        THUMBNAIL
    }
}
