package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.R;

/**
 * The terms of use text, opened from the terms agreement screen (TermsButtonClickListener) and
 * from the settings tab (ActionClickListener); laid out like PrivacyPolicyFragment.
 */
public class TermsOfUseFragment extends OverlayFragment {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_terms, viewGroup, false);

        // As on the privacy policy, only MainActivity shows the floating shooting button.
        if (getActivity() instanceof MainActivity) {
            view.findViewById(R.id.floating_shooting_button).setOnClickListener(new com.google.android.material.datepicker.e(this, 9));
        } else {
            view.findViewById(R.id.floating_shooting_button).setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.textview_terms)).setText(getString(R.string.terms_content));

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        getActivity().setTitle(R.string.terms_title);
    }
}
