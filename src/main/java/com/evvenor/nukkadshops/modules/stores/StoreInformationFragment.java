package com.evvenor.nukkadshops.modules.stores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.services.model.Store;
import com.evvenor.nukkadshops.util.PrefsUtils;

/**
 * The details of the store at the argument "position" of the listed stores; without it, of the
 * chosen store when it is listed.
 */
public class StoreInformationFragment extends BaseFragment {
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
        Store store = null;
        int position = getArguments() != null ? getArguments().getInt("position", -1) : -1;
        String chosen = PrefsUtils.getString(getActivity(), "storeId", "");
        int index = 0;
        for (Store listed : getApp().getProductServices().getStoresModel().getItems()) {
            if (index++ == position || (position < 0 && listed.getStoreId().equals(chosen))) {
                store = listed;
            }
        }
        ((TextView) rootView.findViewById(R.id.screen_title)).setText(store != null ? store.getName()
                : PrefsUtils.getString(getActivity(), "storeName", ""));
        ((TextView) rootView.findViewById(R.id.screen_text)).setText(store != null
                ? getString(R.string.store_details, store.getAddress(), store.getPhone(), getApp().getProductServices().getStoresModel().getTitle())
                : PrefsUtils.getString(getActivity(), "locality", ""));
    }

    @Override
    protected void registerEvents() {
    }
}
