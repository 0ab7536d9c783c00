package com.evvenor.nukkadshops.modules.cart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.stores.BaseFragment;
import com.evvenor.nukkadshops.services.OperationCallback;
import com.evvenor.nukkadshops.util.CartUtils;
import com.evvenor.nukkadshops.util.TextFormatter;

import java.util.Map;

/**
 * The cart: its lines with their quantities and amounts, and the total, as the shop server
 * prices the quantities in the cart. An empty cart says so.
 */
public class CartFragment extends BaseFragment {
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
        ((TextView) rootView.findViewById(R.id.screen_title)).setText(R.string.my_cart);
    }

    @Override
    protected void registerEvents() {
        StringBuilder ids = new StringBuilder();
        StringBuilder quantities = new StringBuilder();
        for (Map.Entry<String, Float> line : CartUtils.getCartMap(getActivity()).entrySet()) {
            if (line.getValue() > 0) {
                ids.append(ids.length() > 0 ? "," : "").append(line.getKey());
                quantities.append(quantities.length() > 0 ? "," : "").append(line.getValue());
            }
        }
        final TextView text = (TextView) rootView.findViewById(R.id.screen_text);
        if (ids.length() == 0) {
            text.setText(R.string.cart_empty);
            return;
        }
        showProgressDialog();
        getApp().getCartManager().updateCart(ids.toString(), quantities.toString(), new OperationCallback() {
            @Override
            public void operationComplete(boolean success, int code, String message) {
                dismissProgressDialog();
                if (!isAdded()) {
                    return;
                }
                text.setText(!success ? getString(code == -1 ? R.string.no_internet_found : R.string.server_error)
                        : TextUtils.join("\n", getApp().getCartManager().getLines()) + "\n\n"
                        + getString(R.string.cart_total, TextFormatter.formatTwoDecimals(getApp().getCartManager().getTotal())));
            }
        });
    }
}
