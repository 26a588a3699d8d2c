/*
 * Backs a single-choice list of touch-AF options, with each row showing a text, an optional icon
 * and a radio button. A tap sends nothing to the camera. Instead the string at the same position
 * in the available list is saved to the app's shared preferences under the touch-AF key. The
 * SettingRow then gets the item's text and icon, and the checked flags are reset so that only the
 * tapped item stays selected before the list redraws.
 */
package com.weldevex.imagesync.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.db.PreferenceKeys;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppSharedPreferences;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import java.util.List;

public class TouchAfListAdapter extends ArrayAdapter<TouchAfInfo> {

	private LayoutInflater mInflater;
	private int mResource;
	private List<TouchAfInfo> mItems;
	private CameraDevice mCameraDevice;
	/**
	 * Values saved on selection; entry i must match row i in mItems, since both are read by the
	 * same position.
	 */
	private List<String> mAvailableList;
	private SettingRow mSettingRow;
	private SvAppSharedPreferences mPref;

	public TouchAfListAdapter(Context context, int resource, List<TouchAfInfo> objects, CameraDevice cameraDevice, List<String> aviList,
			SettingRow row) {
		super(context, resource, objects);
		mResource = resource;
		mItems = objects;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCameraDevice = cameraDevice;
		mAvailableList = aviList;
		mSettingRow = row;
		// Preferences are opened once per adapter and reused by every click handler.
		mPref = new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(mResource, null);
			// View 要素の取得
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textview_focus);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview_focus);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.radiobutton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TouchAfInfo item = mItems.get(position);
		holder.textView.setText(item.getText());
		// An icon ID of 0 means none. INVISIBLE keeps the image's space so that text lines up
		// across rows, and clearing the drawable stops a recycled row from showing a previous
		// icon.
		if (item.getIcon() != 0) {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setImageResource(item.getIcon());
		} else {
			holder.imageView.setVisibility(View.INVISIBLE);
			holder.imageView.setImageDrawable(null);
		}
		holder.radioButton.setChecked(item.isChecked());
		// The listener is replaced on each bind, so the captured position and item always belong
		// to the row now shown.
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				for (int i = 0; i < mItems.size(); i++) {
					mItems.get(i).setChecked(false);
				}

				//通信処理を行わない
                //ローカルに保存、メニューのステータス変更
				mPref.putString(PreferenceKeys.SHARED_PREFERENCE_KEY_TOUCH_AF, mAvailableList.get(position));
				// The status is set twice: first with the text resolved from its resource ID, then
				// with the icon ID, which may be 0.
				mSettingRow.setStatus(getContext().getString(item.getText()));
				mSettingRow.setStatus(item.getIcon());

				// Marking the item after the reset and calling notifyDataSetChanged redraws every
				// visible radio button from the flags.
				item.setChecked(true);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView textView;
		ImageView imageView;
		RadioButton radioButton;
	}
}
