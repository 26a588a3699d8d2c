/*
 * Shows the privacy policy text in the shared terms layout; onCreateView builds the view and sets
 * the text, and onViewCreated then sets the activity title.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.R;

// Fragment that shows the privacy policy.
public class PrivacyPolicyFragment extends OverlayFragment {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_terms, viewGroup, false);

        // Class names are compared exactly, so a subclass of MainActivity would take the other
        // branch; there GONE hides the button and also removes it from the layout.
        if (getActivity().getClass().getName().equals(MainActivity.class.getName())) {
            // Only MainActivity shows the floating shooting button.
            view.findViewById(R.id.floating_shooting_button).setOnClickListener(new com.google.android.material.datepicker.e(this, 9));
        } else {
            view.findViewById(R.id.floating_shooting_button).setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.textview_terms)).setText(getString(R.string.privacy_policy_content));

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        getActivity().setTitle(R.string.title_privacy_policy);
    }
}
