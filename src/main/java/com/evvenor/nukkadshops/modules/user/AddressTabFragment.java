/*
 * An account list screen for the "addresses" entries, with the address title and empty text.
 */
package com.evvenor.nukkadshops.modules.user;

import com.evvenor.nukkadshops.R;

/**
 * The user's delivery addresses.
 */
public class AddressTabFragment extends AccountListFragment {

    public AddressTabFragment() {
        super("addresses", R.string.my_address, R.string.no_addresses);
    }
}
