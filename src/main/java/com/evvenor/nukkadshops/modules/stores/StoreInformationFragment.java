/*
 * Finds one store among the loaded stores, either by the position argument or by the stored
 * storeId, and shows its name and details. If no store matches, it shows the stored store name and
 * locality.
 */
package com.evvenor.nukkadshops.modules.stores;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.services.model.Store;
import com.evvenor.nukkadshops.util.PrefsUtils;

/**
 * The details of the store at the argument "position" of the listed stores; without it, of the
 * chosen store when it is listed.
 */
public class StoreInformationFragment extends TextScreenFragment {

    @Override
    protected void initViews() {
        Store store = null;
        // -1 stands for "no position given", which switches the match to the stored store id.
        int position = getArguments() != null ? getArguments().getInt("position", -1) : -1;
        String chosen = PrefsUtils.getString(getActivity(), "storeId", "");
        int index = 0;
        for (Store listed : getApp().getProductServices().getStoresModel().getItems()) {
            // index++ counts every store whether or not it matches. For example, position 2 picks
            // the third store. The loop does not stop at a match, so when ids repeat, the last
            // match wins.
            if (index++ == position || (position < 0 && listed.getStoreId().equals(chosen))) {
                store = listed;
            }
        }
        // Without a match, both texts fall back to preferences, and missing keys show as empty.
        titleView().setText(store != null ? store.getName()
                : PrefsUtils.getString(getActivity(), "storeName", ""));
        textView().setText(store != null
                ? getString(R.string.store_details, store.getAddress(), store.getPhone(), getApp().getProductServices().getStoresModel().getLocalityName())
                : PrefsUtils.getString(getActivity(), "locality", ""));
    }

    @Override
    protected void registerEvents() {
    }
}
