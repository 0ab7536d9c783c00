/*
 * Shows fixed terms text from resources under its title. registerEvents is empty because nothing
 * is loaded or clicked.
 */
package com.evvenor.nukkadshops.modules.user;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.stores.TextScreenFragment;

/**
 * The terms of use.
 */
public class TermsAndConditionsFragment extends TextScreenFragment {

    @Override
    protected void initViews() {
        titleView().setText(R.string.terms_and_conditions);
        textView().setText(getString(R.string.terms_text));
    }

    @Override
    protected void registerEvents() {
    }
}
