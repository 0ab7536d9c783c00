/*
 * An account list screen for the "orders" entries, with the orders title and empty text.
 */
package com.evvenor.nukkadshops.modules.user;

import com.evvenor.nukkadshops.R;

/**
 * The user's orders.
 */
public class HistoryTabFragment extends AccountListFragment {

    public HistoryTabFragment() {
        super("orders", R.string.my_orders, R.string.no_orders);
    }
}
