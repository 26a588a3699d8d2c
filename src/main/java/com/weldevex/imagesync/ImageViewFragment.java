/*
 * Shows one page of an image pager: the photo for a page index, taken from the hosting
 * ImageViewActivity. A background task first saves a view image from the camera when the photo has
 * none. Then the photo is reread from the database and the path from getImageFilePath is decoded,
 * or a black placeholder is shown. Tapping the image toggles the host's toolbars, exif layout and
 * progress bar. The file extension decides between a play button for videos and a RAW or TIFF
 * badge, and playing copies the video into the external cache.
 */
package com.weldevex.imagesync;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.entity.Photo;
import com.weldevex.imagesync.util.FileUtils;
import com.weldevex.imagesync.util.Utils;
import com.weldevex.imagesync.view.CustomImageView;

import java.io.File;

public class ImageViewFragment extends Fragment {

    /**
     * Argument key for the page index; a missing entry reads as page 1.
     */
    private static final String KEY = "pageIndex";
    private static final String SUFFIX_MOV = "MOV";
    private static final String SUFFIX_AVI = "AVI";
    private static final String SUFFIX_RAW_PEF = "PEF";
    private static final String SUFFIX_RAW_DNG = "DNG";
    private static final String SUFFIX_TIFF = "TIF";


    private View mRootView = null;
    private int mPageIndex = 1;

    /**
     * The index travels in the arguments Bundle, which the system restores when it recreates the
     * fragment, so onCreate reads it from there.
     */
    public static ImageViewFragment newInstance(int pageIndex) {

        ImageViewFragment fragment = new ImageViewFragment();
        Bundle args = new Bundle();
        args.putInt(KEY, pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registered in a field initializer so it exists before the fragment is created, as
     * registerForActivityResult requires. The callback ignores the result and passes the external
     * cache folder, where videos are copied, to FileUtils.delete.
     */
    final private ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

        Application app = getActivity().getApplication();
        String tmpFolder = app.getExternalCacheDir().getPath();
        File destFolder = new File(tmpFolder);
        FileUtils.delete(destFolder);

    });

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mPageIndex = getArguments().getInt(KEY, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_pager, null);
        return mRootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CustomImageView imageview = mRootView.findViewById(R.id.pager_imageview);
        SvAppDatabase db = SvAppDatabase.getSvAppDatabase(getActivity());

        // Both lookups cast the host to ImageViewActivity and ask it for the same page index.
        final Photo photo =  ((ImageViewActivity)getActivity()).getPagePath(mPageIndex).getPhoto();
        CameraImage image = ((ImageViewActivity)getActivity()).getPagePath(mPageIndex).getCameraImage();

        ProgressBar progress = mRootView.findViewById(R.id.progress_image_loading);
        progress.setVisibility(View.VISIBLE);

        Context context = this.getContext();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void[] objects) {
                // Only a photo without a view path that also has a camera image triggers
                // saveViewImage; otherwise the task does nothing.
                if (photo.getViewPath() == null && image != null) {
                    FileUtils.saveViewImage(getActivity(), db, image, photo);
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                progress.setVisibility(View.INVISIBLE);
                // Rereads the photo by uuid so the path choice sees what the database holds after
                // the background step, not the object fetched before it.
                String path = getImageFilePath(db.photoDao().getPhoto(photo.getUuid()));
                Bitmap bitmap = null;
                if(path != null) {
                    // Paths without "Photo" go through adjustImageOrientation with the camera
                    // image; paths containing it are decoded bounded by a 640 by 640 Size.
                    if(!path.contains("Photo")){
                        bitmap = FileUtils.adjustImageOrientation(image, path);
                    }else {
                        bitmap = FileUtils.decodeAndResizeBitmap(path, new Size(640,640));
                    }
                }
                if (bitmap != null) {
                    imageview.setImageBitmap(bitmap);
                } else{
                    final DisplayMetrics metrics = Utils.getDisplayMetrics(context);
                    int width = metrics.widthPixels;
                    // Integer division comes first: a width of 1080 gives 360 * 2 = 720, and 1000
                    // gives 333 * 2 = 666.
                    int height = width / 3 * 2;
                    Bitmap blackBitmap = Utils.createImage(width, height, Color.BLACK);
                    imageview.setImageBitmap(blackBitmap);
                }
            }
        }.execute();



        // The upper toolbar's visibility alone decides the new state, and all four host views are
        // switched together so they stay in step.
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toolbar upper = getActivity().findViewById(R.id.toolbar_upper);
                Toolbar lower = getActivity().findViewById(R.id.toolbar_lower);
                LinearLayout linearLayout = (LinearLayout)getActivity().findViewById(R.id.exif);
                ProgressBar bar = getActivity().findViewById(R.id.progress_bar);

                if (upper.getVisibility() == View.VISIBLE) {
                    upper.setVisibility(View.INVISIBLE);
                    lower.setVisibility(View.INVISIBLE);
                    linearLayout.setVisibility(View.INVISIBLE);
                    bar.setVisibility(View.INVISIBLE);
                } else {
                    upper.setVisibility(View.VISIBLE);
                    lower.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
                    bar.setVisibility(View.VISIBLE);
                }
            }
        });

        ImageView playImageView = mRootView.findViewById(R.id.pager_play);

        ImageView rawImageView = mRootView.findViewById(R.id.pager_raw);

        // Compared case-sensitively with the upper-case suffix constants, so "mov" or "pef" falls
        // through to the last branch.
        String ext = FileUtils.getExtention(photo.getFileName());

        // A video without a file path also lands in the last branch, with both overlays hidden.
        if( (ext.equals(SUFFIX_AVI) || ext.equals(SUFFIX_MOV) )&& photo.getFilePath() != null){

            playImageView.setVisibility(View.VISIBLE);
            rawImageView.setVisibility(View.INVISIBLE);

            playImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Application app = getActivity().getApplication();
                    String tmpFolder = app.getExternalCacheDir().getPath();
                    File destFolder = new File(tmpFolder);

                    try {
                        if(!destFolder.exists()){
                            destFolder.mkdirs();
                        }
                    } catch(SecurityException e) {
                        e.printStackTrace();
                    }

                    Intent videoIntent = new Intent();

                    File srcFile = new File(photo.getFilePath());
                    String destFile = tmpFolder + "/" + photo.getFileName();
                    FileUtils.copy(srcFile, new File(destFile));
                    videoIntent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri uri = getUri(getActivity().getApplication(),new File(destFile));
                    videoIntent.setDataAndType(uri, "video/*");

                    // These flags give the receiving app read and write access to the content URI;
                    // without them it cannot open a FileProvider URI.
                    videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    resultLauncher.launch(videoIntent);
                }
            });
        }else if(ext.equals(SUFFIX_RAW_PEF) || ext.equals(SUFFIX_RAW_DNG)){
            rawImageView.setImageResource(R.drawable.raw_image);
            rawImageView.setVisibility(View.VISIBLE);
            playImageView.setVisibility(View.INVISIBLE);
        }else if(ext.equals(SUFFIX_TIFF)){
            rawImageView.setImageResource(R.drawable.tiff_image);
            rawImageView.setVisibility(View.VISIBLE);
            playImageView.setVisibility(View.INVISIBLE);
        }
        else {
            rawImageView.setVisibility(View.INVISIBLE);
            playImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On API 24 and later, file URIs handed to other apps throw FileUriExposedException. So a
     * FileProvider URI is built using the package name as authority, which must match the
     * provider's declared authority.
     */
    private static Uri getUri(Context context, File file) {

        Uri uri = null;
        // Android Nougat
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        } else {
            uri = Uri.parse("file://" + file.getPath());
        }
        return uri;
    }

    /**
     * Preference order: the original file when it is JPG or jpg, then the view image, then the app
     * thumbnail, and finally the camera thumbnail, which may be null. A DNG photo with both file
     * and view paths yields the view path.
     */
    public String getImageFilePath(Photo photo) {
        String ext = FileUtils.getExtention(photo.getFileName());
        if(photo.getFilePath() != null && (ext.equals("JPG")|| ext.equals("jpg"))){
            return photo.getFilePath();
        }else if(photo.getViewPath() != null){
            return photo.getViewPath();
        }else if(photo.getAppThumbnailPath() != null){
            return photo.getAppThumbnailPath();
        }else{
            return photo.getCameraThumbnailPath();
        }
    }

}
