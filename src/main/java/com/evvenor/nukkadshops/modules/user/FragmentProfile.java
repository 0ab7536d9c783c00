/*
 * Shows the name, mobile number and locality stored in preferences, formatted through one resource
 * string. Nothing is loaded from the server.
 */
package com.evvenor.nukkadshops.modules.user;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.stores.TextScreenFragment;
import com.evvenor.nukkadshops.util.PrefsUtils;

/**
 * The user's profile: name, mobile number and locality.
 */
public class FragmentProfile extends TextScreenFragment {

    @Override
    protected void initViews() {
        titleView().setText(R.string.profile);
        // A missing preference key becomes an empty string, so all three places in the format are
        // still filled.
        textView().setText(getString(R.string.profile_text, PrefsUtils.getString(getActivity(), "name", ""),
                PrefsUtils.getString(getActivity(), "mobile", ""), PrefsUtils.getString(getActivity(), "locality", "")));
    }

    @Override
    protected void registerEvents() {
    }
}
