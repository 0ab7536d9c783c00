/*
 * Shows the invitation text and turns the layout's action button into a visible Share button,
 * which sends the same text as plain text through the system chooser.
 */
package com.evvenor.nukkadshops.modules.user;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.stores.TextScreenFragment;

/**
 * Invites a friend: the invitation text, shared through the apps that can send it.
 */
public class InviteUserFragment extends TextScreenFragment {

    @Override
    protected void initViews() {
        titleView().setText(R.string.invite);
        textView().setText(R.string.invite_text);
    }

    @Override
    protected void registerEvents() {
        // registerEvents runs after initViews in onCreateView, so rootView is already inflated
        // here.
        Button share = (Button) rootView.findViewById(R.id.screen_action);
        share.setText(R.string.share);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text));
                // The chooser lists the apps that accept plain-text ACTION_SEND and asks each time
                // instead of using a default.
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }
        });
    }
}
