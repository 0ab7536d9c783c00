package com.evvenor.nukkadshops.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.stores.BaseFragment;

/**
 * Invites a friend: the invitation text, shared through the apps that can send it.
 */
public class InviteUserFragment extends BaseFragment {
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
        ((TextView) rootView.findViewById(R.id.screen_title)).setText(R.string.invite);
        ((TextView) rootView.findViewById(R.id.screen_text)).setText(R.string.invite_text);
    }

    @Override
    protected void registerEvents() {
        Button share = (Button) rootView.findViewById(R.id.screen_action);
        share.setText(R.string.share);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text));
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }
        });
    }
}
