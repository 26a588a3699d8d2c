/*
 * Screen that shows the terms of use by placing a new TermsFragment into the layout's container
 * view.
 */
package com.weldevex.imagesync;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.LocaleBaseActivity;
import app.ui.TermsFragment;

public class TermsAgreementActivity extends LocaleBaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_agreement);
        setTitle(R.string.title_terms_imagesync);

        FragmentManager fragmentManager =  getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // コンテナにフラグメントを追加
        TermsFragment termsFragment = new TermsFragment();
        // replace removes any fragment already restored into the container after recreation, so
        // copies do not stack up.
        transaction.replace(R.id.container, termsFragment);
        transaction.commit();
    }
}
