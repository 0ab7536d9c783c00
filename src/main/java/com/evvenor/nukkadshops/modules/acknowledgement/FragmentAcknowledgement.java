package com.evvenor.nukkadshops.modules.acknowledgement;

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
 * The acknowledgements pending for the user, as the shop server keeps them for the logged-in user.
 */
public class FragmentAcknowledgement extends BaseFragment {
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
        ((TextView) rootView.findViewById(R.id.screen_title)).setText(R.string.acknowledgements);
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
                String text = TextUtils.join("\n\n", getApp().getUserService().getAccountList("acknowledgements"));
                ((TextView) rootView.findViewById(R.id.screen_text)).setText(!success ? getString(code == -1 ? R.string.no_internet_found : R.string.server_error)
                        : text.isEmpty() ? getString(R.string.no_acknowledgements) : text);
            }
        });
    }
}
