package com.evvenor.nukkadshops.modules.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.stores.BaseFragment;

/**
 * The terms of use.
 */
public class TermsAndConditionsFragment extends BaseFragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_text_screen, container, false);
        initViews();
        registerEvents();
        return rootView;
    }

    @Override
    protected void initViews() {
        show(R.string.terms_and_conditions, getString(R.string.terms_text));
    }

    @Override
    protected void registerEvents() {
    }

    private void show(int title, String text) {
        ((TextView) rootView.findViewById(R.id.screen_title)).setText(title);
        ((TextView) rootView.findViewById(R.id.screen_text)).setText(text);
    }
}
