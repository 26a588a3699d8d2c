/*
 * Shows the searching-device layout as this fragment's view, inflated without attaching it to the
 * container, and adds no behavior of its own.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.weldevex.imagesync.R;

public class SearchingDeviceFragment extends Fragment {
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_searching_device, container, false);
	}
}
