/*
 * Shows fixed contact text from resources under its title. registerEvents is empty because the
 * screen loads nothing and has no action.
 */
package com.evvenor.nukkadshops.modules.user;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.stores.TextScreenFragment;

/**
 * The shop's contact details.
 */
public class ContactUsFragment extends TextScreenFragment {

    @Override
    protected void initViews() {
        titleView().setText(R.string.contact_us);
        textView().setText(getString(R.string.contact_us_text));
    }

    @Override
    protected void registerEvents() {
    }
}
