/*
 * Lists the camera's dual card slot modes as rows with an icon and a radio button. Tapping a radio
 * button marks that row as the only checked one, redraws the list and, in the background, sends
 * the setting at the same position in the available-settings list to the camera. Only when the
 * camera answers OK does the setting row show the new icon. The item list and the settings list
 * must therefore be in matching order.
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
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import java.util.Arrays;
import java.util.List;

public class DualCardSlotModeListAdapter extends ArrayAdapter<DualCardSlotModeInfo> {
    private int mResource;
    private List<DualCardSlotModeInfo> mItems;
    private LayoutInflater mInflater;
    private CameraDevice mCameraDevice;
    private List<CameraDeviceSetting> mAvailableList;
    private SettingRow mSettingRow;

    public DualCardSlotModeListAdapter(Context context, int resource, List<DualCardSlotModeInfo> items,
                                       CameraDevice cameraDevice, List<CameraDeviceSetting> availableList, SettingRow settingRow) {
        super(context, resource, items);
        this.mResource = resource;
        this.mItems = items;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCameraDevice = cameraDevice;
        mAvailableList = availableList;
        mSettingRow = settingRow;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final DualCardSlotModeInfo item = mItems.get(position);
        ViewHolder holder;
        // Rows are recycled; the ViewHolder stored in the view's tag spares repeated findViewById
        // calls on reuse.
        if (convertView == null) {
            // Inflated with no parent, so the layout's root layout parameters are not applied.
            convertView = mInflater.inflate(mResource, null);

            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.imageview_slot);
            holder.radioButton = convertView.findViewById(R.id.radiobutton);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imageView.setImageResource(item.getIcon());
        holder.radioButton.setChecked(item.isChecked());
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item is unchecked first so that exactly one stays checked once the tapped
                // item is set below.
                for (int i = 0; i < mItems.size(); i++) {
                    mItems.get(i).setChecked(false);
                }
                //SDKのSetting変更
                new AsyncTask<Void, Void, Response>() {
                    @Override
                    protected Response doInBackground(Void... params) {
                        // The list position indexes the settings list, so the third row sends the
                        // third setting; both lists must match in length and order.
                        Response response = mCameraDevice.setCameraDeviceSettings(Arrays.asList(mAvailableList.get(position)));
                        return response;
                    }

                    @Override
                    protected void onPostExecute(Response result) {
                        super.onPostExecute(result);
                        // Any other result leaves the setting row's icon unchanged, even though
                        // the radio choice has already moved.
                        if (result.getResult() == Result.OK) {
                            mSettingRow.setStatus(item.getIcon());
                        }
                    }
                }.execute();

                // Runs right after the task starts, without waiting for the camera's answer, so
                // the list redraws with the new choice at once.
                item.setChecked(true);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views and is kept in that row view's tag.
     */
    private class ViewHolder {
        ImageView imageView;
        RadioButton radioButton;
    }
}
