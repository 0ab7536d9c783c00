package com.evvenor.nukkadshops.modules.user;

import android.text.TextUtils;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.stores.TextScreenFragment;
import com.evvenor.nukkadshops.services.OperationCallback;

/**
 * A list of the logged-in user's account (addresses, orders or acknowledgements) as the shop
 * server keeps it, one entry a paragraph, or a line that says it is empty.
 */
public abstract class AccountListFragment extends TextScreenFragment {
    private final String list;
    private final int title;
    private final int empty;

    protected AccountListFragment(String list, int title, int empty) {
        this.list = list;
        this.title = title;
        this.empty = empty;
    }

    @Override
    protected void initViews() {
        titleView().setText(title);
    }

    @Override
    protected void registerEvents() {
        showProgressDialog();
        getApp().getUserService().loadAccount(new OperationCallback() {
            @Override
            public void operationComplete(boolean success, int code, String message) {
                dismissProgressDialog();
                if (!isAdded()) {
                    return;
                }
                String text = TextUtils.join("\n\n", getApp().getUserService().getAccountList(list));
                textView().setText(!success ? getString(code == -1 ? R.string.no_internet_found : R.string.server_error)
                        : text.isEmpty() ? getString(empty) : text);
            }
        });
    }
}
