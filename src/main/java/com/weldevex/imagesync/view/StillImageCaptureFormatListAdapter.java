/*
 * Shows one row per still image capture format, each with an icon and a radio button, and sends
 * the chosen format to the camera. A tap clears every item's check, then an AsyncTask sends the
 * setting at the same position in mAvailableList to the camera off the main thread. The tapped
 * item is marked checked and the list redrawn at once, while the setting row's status icon changes
 * only after the camera answers OK. The items list and the available settings list must line up by
 * index.
 */
package com.weldevex.imagesync.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import java.util.Arrays;
import java.util.List;

/**
 * A class for displaying the still image capture format setting.
 */
public class StillImageCaptureFormatListAdapter extends ArrayAdapter<StillImageCaptureFormatInfo> {

    /**
     * Layout inflated for each new row.
     */
    private int mResource;
    /**
     * Rows shown and their checked state; index i here matches index i of mAvailableList.
     */
    private List<StillImageCaptureFormatInfo> mItems;
    private LayoutInflater mInflater;
    private CameraDevice mCameraDevice;
    private List<CaptureSetting> mAvailableList;
    private SettingRow mSettingRow;

    /**
     * Construct class.
     *
     * @param context          Context.
     * @param resourceId       Layout ID.
     * @param items            List of file formats.
     * @param cameraDevice     Class to manipulate the camera.
     * @param captureFormatSet The available settings for image capture format.
     * @param settingRow       The setting row whose status icon is updated.
     */
    public StillImageCaptureFormatListAdapter(Context context, int resourceId,
                                              List<StillImageCaptureFormatInfo> items, CameraDevice cameraDevice,
                                              List<CaptureSetting> captureFormatSet, SettingRow settingRow) {
        super(context, resourceId, items);
        mResource = resourceId;
        mItems = items;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCameraDevice = cameraDevice;
        mAvailableList = captureFormatSet;
        mSettingRow = settingRow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final StillImageCaptureFormatInfo item;
        final View currentView;

        // New rows get their image and radio views looked up once and kept in the view tag, so
        // recycled rows skip the lookup.
        if (convertView == null) {
            currentView = mInflater.inflate(mResource, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) currentView.findViewById(R.id.imageview_stillimagecaptureformat);
            holder.radioButton = (RadioButton) currentView.findViewById(R.id.radiobutton);
            currentView.setTag(holder);
        } else {
            currentView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // Checked state is read from the item, not the view, so a recycled row shows the right
        // radio state for its new position.
        item = mItems.get(position);
        holder.imageView.setImageResource(item.getIcon());
        holder.radioButton.setChecked(item.isChecked());
        // A new listener is set on each bind, so it always captures this position and item rather
        // than those of the row's earlier use.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // いったんすべてのラジオボタンをoffにする。
                for (int i = 0; i < mItems.size(); i++) {
                    mItems.get(i).setChecked(false);
                }

                // doInBackground runs the camera call on a worker thread; onPostExecute runs back
                // on the main thread, where the setting row can be touched.
                new AsyncTask<Void, Void, Response>() {
                    protected Response doInBackground(Void... param) {
                        Response response = mCameraDevice.setCaptureSettings(Arrays.asList(mAvailableList.get(position)));
                        return response;
                    }

                    protected void onPostExecute(Response response) {
                        super.onPostExecute(response);
                        // On any result other than OK the icon is left as it was; the check set
                        // below is not undone here.
                        if (response.getResult() == Result.OK) {
                            // 表示アイコンを変更する;
                            mSettingRow.setStatus(item.getIcon());
                        }
                    }
                }.execute();
                // Runs before the camera replies; notifyDataSetChanged redraws every row, so the
                // others now show unchecked.
                item.setChecked(true);
                notifyDataSetChanged();
            }
        });
        return currentView;
    }

    /**
     * A class for displaying the file format list.
     */
    private class ViewHolder {
        ImageView imageView;
        RadioButton radioButton;
    }
}
