/*
 * Shows one page of the image viewer pager. onCreate registers a disabled back-press callback and
 * reads the page index and camera-thumbnail flag from the arguments. onCreateView inflates the
 * page. The first onResume looks up the item in the host ImageViewActivity, starts a
 * ThumbnailLoadTask with the progress bar and image view, and sets click listeners and a play or
 * format badge from the file extension. The launcher registered in the constructor delivers its
 * results to a_2, built with this fragment and 19.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.inputmethod.a_2;
import androidx.fragment.app.Fragment;

import app.settings.view.SettingClickListener;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.weldevex.imagesync.ImageViewActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.view.CustomImageView;
import com.weldevex.imagesync.util.FileUtils;
import com.weldevex.imagesync.entity.Photo;
import ui.listeners.ActionClickListener;

public class PagerImageFragment extends Fragment {

    public View rootView = null;
    /**
     * Starts at 1 and is replaced by the pageIndex argument in onCreate.
     */
    public int pageIndex = 1;
    public boolean thumbnail = false;
    /**
     * Set on the first onResume, so coming back to the page does not reload the image or rebind
     * the listeners.
     */
    public boolean loaded = false;

    public IgnoreBackPressCallback backCallback = null ;

    public final ActivityResultLauncher<Intent> launcher;


    public PagerImageFragment() {
        // The fragment API needs result launchers registered before the fragment is created, which
        // is why this runs in the constructor.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new a_2(this, 19));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backCallback = new IgnoreBackPressCallback(true);
        // The callback starts disabled, so back presses go to other handlers until something
        // enables it.
        backCallback.setEnabled(false);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);

        final Bundle args = getArguments();
        // The arguments bundle must be present; a missing pageIndex key falls back to 1.
        pageIndex = args.getInt("pageIndex", 1);
        thumbnail = args.getBoolean("IS_CAMERA_THUMBNAIL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's XML layout params are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_pager, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        backCallback.remove();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loaded)return;
        loaded = true;


        final CustomImageView imageviewImage = (CustomImageView)
                rootView.findViewById(R.id.pager_imageview);

        final SvAppDatabase svAppDatabase = SvAppDatabase.getInstance(getActivity());
        // The host must be an ImageViewActivity; the record and the camera image both come from
        // the item at pageIndex.
        final Photo record = ((ImageViewActivity)getActivity()).getItem(pageIndex).imageInfo;
        final CameraImage cameraImage = ((ImageViewActivity)getActivity()).getItem(pageIndex).cameraImage;

        final ProgressBar progressBar = (ProgressBar)
                rootView.findViewById(R.id.progress_image_loading);
        // The bar is shown before loading starts and handed to ThumbnailLoadTask together with the
        // image view.
        progressBar.setVisibility(View.VISIBLE);
        new ThumbnailLoadTask(this, getContext(), record, cameraImage ,svAppDatabase, progressBar, imageviewImage).execute(new Void[0]);
        imageviewImage.setOnClickListener(new SettingClickListener(this, 3));

        final ImageView playView = (ImageView) rootView.findViewById(R.id.pager_play);
        final ImageView rawView =(ImageView) rootView.findViewById(R.id.pager_raw);
        String ext = FileUtils.getExtention(record.fileName);
        // The play button appears only for AVI/MOV files stored on the phone; extensions are
        // compared upper-case and exact.
        if ((ext.equals("AVI") || ext.equals("MOV")) && record.filePath != null) {
            playView.setVisibility(View.VISIBLE);
            rawView.setVisibility(View.INVISIBLE);
            playView.setOnClickListener(new ActionClickListener(1, this, record));
        } else if (ext.equals("PEF") || ext.equals("DNG")) {
            rawView.setImageResource(R.drawable.raw_image);
            rawView.setVisibility(View.VISIBLE);
            playView.setVisibility(View.INVISIBLE);
        } else if (ext.equals("TIF")) {
            rawView.setImageResource(R.drawable.tiff_image);
            rawView.setVisibility(View.VISIBLE);
            playView.setVisibility(View.INVISIBLE);
        } else {
            // Any other extension, and AVI or MOV without a file path, shows neither view.
            rawView.setVisibility(View.INVISIBLE);
            playView.setVisibility(View.INVISIBLE);
        }
    }
}
