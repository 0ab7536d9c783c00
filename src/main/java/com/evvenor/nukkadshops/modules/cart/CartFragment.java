/*
 * Builds the cart screen on TextScreenFragment's title and text views. registerEvents collects the
 * stored cart's positive lines into two parallel comma-separated strings of product ids and
 * quantities and sends them to the cart service. It then writes the priced lines and the total
 * that the service reports into the text view.
 */
package com.evvenor.nukkadshops.modules.cart;

import android.text.TextUtils;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.stores.TextScreenFragment;
import com.evvenor.nukkadshops.services.OperationCallback;
import com.evvenor.nukkadshops.util.CartUtils;
import com.evvenor.nukkadshops.util.TextFormatter;

import java.util.Map;

/**
 * The cart: its lines with their quantities and amounts, and the total, as the shop server
 * prices the quantities in the cart. An empty cart says so.
 */
public class CartFragment extends TextScreenFragment {

    @Override
    protected void initViews() {
        titleView().setText(R.string.my_cart);
    }

    @Override
    protected void registerEvents() {
        StringBuilder ids = new StringBuilder();
        StringBuilder quantities = new StringBuilder();
        for (Map.Entry<String, Float> line : CartUtils.getCartMap(getActivity()).entrySet()) {
            // Lines of 0 or less are left out, so a cart holding only zeros counts as empty and
            // makes no request. For example, ids "a,b" travel with quantities "2.0,1.5", in the
            // same order.
            if (line.getValue() > 0) {
                ids.append(ids.length() > 0 ? "," : "").append(line.getKey());
                quantities.append(quantities.length() > 0 ? "," : "").append(line.getValue());
            }
        }
        final TextView text = textView();
        if (ids.length() == 0) {
            text.setText(R.string.cart_empty);
            return;
        }
        showProgressDialog();
        getApp().getCartServices().updateCart(ids.toString(), quantities.toString(), new OperationCallback() {
            @Override
            public void operationComplete(boolean success, int code, String message) {
                dismissProgressDialog();
                // The answer can arrive after the user has left the screen, and getString would
                // fail on a detached fragment; the dialog has already been dismissed by this
                // point.
                if (!isAdded()) {
                    return;
                }
                // Code -1 means there was no network, and any other failure reads as a server
                // error; on success the lines come one per row, followed by a blank line and the
                // total.
                text.setText(!success ? getString(code == -1 ? R.string.no_internet_found : R.string.server_error)
                        : TextUtils.join("\n", getApp().getCartServices().getLines()) + "\n\n"
                        + getString(R.string.cart_total, TextFormatter.formatTwoDecimals(getApp().getCartServices().getTotal())));
            }
        });
    }
}
