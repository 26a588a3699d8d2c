/*
 * Builds the terms agreement screen by inflating the layout and, on API level 36 and above,
 * handing its padding to an insets listener. It also attaches one TermsButtonClickListener per
 * button and a key listener on the root view. The title is set once the view exists.
 */
package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.settings.view.PaddingInsetsListener;
import com.weldevex.imagesync.R;

public class TermsFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_terms_agreement, viewGroup, false);

        if (Build.VERSION.SDK_INT >= 36) {
            // Padding is read before the listener is installed, so the values passed on are the
            // layout's own.
            int paddingStart = view.getPaddingLeft();
            int paddingTop = view.getPaddingTop();
            int paddingEnd = view.getPaddingRight();
            int paddingBottom = view.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(view, new PaddingInsetsListener(paddingStart, paddingTop, paddingEnd, paddingBottom, 1));
        }

        // Zero means Use of This App, one means Privacy Policy, two means Agree and three means Disagree.
        view.findViewById(R.id.btn_terms).setOnClickListener(new TermsButtonClickListener(this, 0));
        view.findViewById(R.id.btn_privacy_policy).setOnClickListener(new TermsButtonClickListener(this, 1));
        view.findViewById(R.id.btn_agree).setOnClickListener(new TermsButtonClickListener(this, 2));
        view.findViewById(R.id.btn_disagree).setOnClickListener(new TermsButtonClickListener(this, 3));

        // The root view gets key events only while it has focus.
        view.setOnKeyListener(new LegalScreenBackKeyListener(this, 1));

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        getActivity().setTitle(R.string.title_terms_imagesync);
    }
}
