package com.evvenor.nukkadshops.modules.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.stores.BaseFragment;
import com.evvenor.nukkadshops.services.OperationCallback;

/**
 * A list of the logged-in user's account (addresses, orders or acknowledgements) as the shop
 * server keeps it, one entry a paragraph, or a line that says it is empty.
 */
public abstract class AccountListFragment extends BaseFragment {
    private final String list;
    private final int title;
    private final int empty;
    private View rootView;

    protected AccountListFragment(String list, int title, int empty) {
        this.list = list;
        this.title = title;
        this.empty = empty;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_text_screen, container, false);
        initViews();
        registerEvents();
        return rootView;
    }

    @Override
    protected void initViews() {
        ((TextView) rootView.findViewById(R.id.screen_title)).setText(title);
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
                ((TextView) rootView.findViewById(R.id.screen_text)).setText(!success ? getString(code == -1 ? R.string.no_internet_found : R.string.server_error)
                        : text.isEmpty() ? getString(empty) : text);
            }
        });
    }
}
