/*
 * Backs a single-choice list of WGM2 options, with each row showing a left, centre and right icon
 * and a radio button from a Wgm2OptionInfo. A tap clears every item's checked flag, marks the
 * tapped item and redraws the list. At the same time a background task sends the CaptureSetting at
 * the same position in the available list to the camera. On an OK result the owning SettingRow
 * receives the item's three icon IDs in left, centre, right order.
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

public class Wgm2OptionListAdapter extends ArrayAdapter<Wgm2OptionInfo> {

    private LayoutInflater mInflater;
    private int mResource;
    private List<Wgm2OptionInfo> mItems;
    private CameraDevice mCameraDevice;
    /**
     * Settings offered to the camera; entry i must correspond to row i in mItems, because the
     * click handler indexes both with the same position.
     */
    private List<CaptureSetting> mAvailableList;
    private SettingRow mSettingRow;

    public Wgm2OptionListAdapter(Context context, int resource, List<Wgm2OptionInfo> objects, CameraDevice cameraDevice,
    		List<CaptureSetting> aviList, SettingRow row) {
        super(context, resource, objects);
        mResource = resource;
        mItems = objects;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCameraDevice = cameraDevice;
        mAvailableList = aviList;
        mSettingRow = row;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflation and the four findViewById lookups happen only for new rows; recycled rows
        // reuse the ViewHolder kept in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, null);
            // View 要素の取得
            holder = new ViewHolder();
            holder.leftIcon = (ImageView)convertView.findViewById(R.id.imageview_wgm2_left);
            holder.centerIcon = (ImageView)convertView.findViewById(R.id.imageview_wgm2_center);
            holder.rightIcon = (ImageView)convertView.findViewById(R.id.imageview_wgm2_right);
            holder.radioButton = (RadioButton)convertView.findViewById(R.id.radiobutton);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final Wgm2OptionInfo item = mItems.get(position);
        holder.leftIcon.setImageResource(item.getWgm2LeftIcon());
        holder.centerIcon.setImageResource(item.getWgm2CenterIcon());
        holder.rightIcon.setImageResource(item.getWgm2RightIcon());
        holder.radioButton.setChecked(item.isChecked());

        // A fresh listener on every bind keeps the captured position and item in step with the row
        // a recycled view now shows.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing all flags first means that after the tap exactly one item is checked.
                for (int i = 0; i < mItems.size(); i++) {
                    mItems.get(i).setChecked(false);
                }
                new AsyncTask<Void, Void, Response>() {
                    @Override
                    protected Response doInBackground(Void... v) {
                        // The blocking camera call stays in doInBackground, and the single setting
                        // is wrapped in a one-element list as setCaptureSettings takes a list.
                        Response res = mCameraDevice.setCaptureSettings(Arrays.asList(mAvailableList.get(position)));
                        return res;
                    }

                    @Override
                    protected void onPostExecute(Response response) {
                        super.onPostExecute(response);
                        // This runs on the main thread; each icon is passed to setStatus in turn,
                        // in left, centre, right order, and only after an OK result.
                        if (response.getResult() == Result.OK) {
                        	mSettingRow.setStatus(item.getWgm2LeftIcon());
                        	mSettingRow.setStatus(item.getWgm2CenterIcon());
                        	mSettingRow.setStatus(item.getWgm2RightIcon());
                        }
                    }
                }.execute();

                // The selection is shown immediately, before the camera replies; only the status
                // row waits for the result.
                item.setChecked(true);
                notifyDataSetChanged();
            }
        });
        
        return convertView;
    }

    private class ViewHolder {
        ImageView leftIcon;
        ImageView centerIcon;
        ImageView rightIcon;
        RadioButton radioButton;
    }
}
