/*
 * Builds the inbox screen entirely in code. A white RelativeLayout holds a header row, a one-pixel
 * divider and, once data arrives, either an InboxListView or a "no data" text, both placed below
 * the divider. onCreate builds the views, shows a progress dialog and starts an InboxManager. That
 * manager reports back only through the inboxListener field, whose callbacks switch the dialog and
 * add or update the content views. The same listener is handed to the list view, so its onClosed
 * also ends the screen.
 */
package com.quadavan.inbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.inbox.model.InboxGroup;
import com.quadavan.inbox.views.InboxListView;
import com.quadavan.theme.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;

public class BKInboxActivity extends Activity {
    /**
     * Root of the view tree, set by createContentView. The listener callbacks add the list or the
     * empty text here, so it must exist before loadInbox starts.
     */
    private RelativeLayout rootLayout					= null;
    /**
     * Holds the dialog most recently created by showLoading; hideLoading dismisses only this one.
     */
    private ProgressDialog loadingDialog				= null;
    /**
     * Null until the first non-empty onDataLoaded. Once it is set, later loads refresh this view
     * instead of creating a new one.
     */
    private InboxListView listView						= null;
    InboxListener inboxListener							= new InboxListener() {
        @Override
        public void onClosed() {
            finish();
        }
        @Override
        public void onError(final String reason) {
            hideLoading();
            showEmptyView();
        }

        @Override
        public void onLoadingChanged(final boolean isLoading) {
            if (isLoading) {
                showLoading();
            }
            else {
                hideLoading();
            }
        }

        @Override
        public void onDataLoaded(final boolean isEmpty, final ArrayList<InboxGroup> mlist,
                                 final ArrayList<String> gplist, final HashMap<String, ArrayList<InboxGroup>> map) {
            // Views are touched only inside runOnUiThread, so onDataLoaded may be called from any
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    if (isEmpty) {
                        showEmptyView();
                    } else {
                        if (listView == null) {
                            // The list fills the width and is anchored below the divider (id 102),
                            // so it starts under the header line.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.BELOW, 102);
                            listView = new InboxListView(BKInboxActivity.this, inboxListener, gplist, map);
                            rootLayout.addView(listView,params);
                        }
                        else{
                            // Later loads reuse the existing view: refresh is called first, then
                            // the shared setData below hands it the new headers and map.
                            listView.refresh();
                        }
                        listView.setData(gplist, map);
                    }
                }
            });
        }
    };

    /**
     * Header row with id 103, which the divider anchors below. Its children are laid out by id:
     * the cancel label (id 1) on the left, an invisible copy (id 2) on the right, and the title
     * (id 101) stretched between them.
     */
    private RelativeLayout createHeader() {
        RelativeLayout headerLayout = new RelativeLayout(this);
        headerLayout.setId(103);
        // Vertical padding comes from the helper's small spacing; the 15 and 10 margins set below
        // are raw pixels, while text sizes are in sp.
        DisplayHelper dh = new DisplayHelper(this);
        int padding = dh.getSmallSpacing();
        headerLayout.setPadding(0, padding, 0, padding);
        headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(this);
        cancel.setId(1);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cancelParams.setMargins(15, 0, 0, 0);
        cancel.setEllipsize(TextUtils.TruncateAt.END);
        cancel.setSingleLine();
        cancelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cancel.setTextSize(14);
        cancel.setTextColor(Color.BLACK);
        cancel.setText("Cancel");
        cancel.setLayoutParams(cancelParams);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This invisible twin has the same text and size as the cancel label, so it takes the same
        // width on the right. The centred title between ids 1 and 2 therefore sits in the middle
        // of the row.
        TextView separator = new TextView(this);
        separator.setId(2);
        separator.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams sepParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sepParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sepParams.setMargins(0,0,15,0);
        separator.setSingleLine();
        sepParams.addRule(RelativeLayout.CENTER_VERTICAL);
        separator.setTextSize(14);
        separator.setTextColor(Color.BLACK);
        separator.setText("Cancel");
        separator.setLayoutParams(sepParams);

        TextView title = new TextView(this);
        title.setId(101);
        title.setSingleLine();
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF,1);
        titleParams.addRule(RelativeLayout.LEFT_OF,2);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.setMargins(10, 0, 10, 0);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setText("INBOX");
        title.setGravity(Gravity.CENTER);
        // This colour replaces the black set a few lines above.
        title.setTextColor(Color.parseColor("#23A2B3"));
        title.setLayoutParams(titleParams);

        headerLayout.addView(cancel);
        headerLayout.addView(separator);
        headerLayout.addView(title);
        return headerLayout;
    }

    /**
     * One-pixel-high view with id 102, anchored below the header (id 103). Both the list and the
     * empty text use 102 as their top anchor.
     */
    private View createDivider() {
        // Gray line below the header
        View dividerView = new View(this);
        dividerView.setId(102);
        RelativeLayout.LayoutParams divider = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider.addRule(RelativeLayout.BELOW, 103);
        dividerView.setBackgroundColor(Color.GRAY);
        dividerView.setLayoutParams(divider);
        return dividerView;
    }

    /**
     * Each call adds a new text view that fills the area below the divider.
     */
    private void showEmptyView(){
        final TextView tv = new TextView(this);
        tv.setText("NO Data Found!!");
        tv.setTextColor(Color.parseColor("#23A2B3"));
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#23A2B3"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, 102);
        tv.setLayoutParams(params);
        // Only the addView is posted to the UI thread; building the view here needs just the
        // activity context.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rootLayout.addView(tv);
            }
        });
    }

    /**
     * A new InboxManager is created per call. Passing true makes a failed server fetch fall back
     * to the stored inbox instead of reporting an error.
     */
    private void loadInbox() {
        InboxManager inboxManager = new InboxManager();
        inboxManager.start(this, inboxListener, true);
    }

    /**
     * Must run before any listener callback, because those add views to rootLayout. It returns the
     * root so onCreate can set it as content.
     */
    public RelativeLayout createContentView() {
        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setLayoutParams(params);

        rootLayout.addView(createHeader());
        rootLayout.addView(createDivider());
        return rootLayout;
    }

    /**
     * Each call builds and shows a new dialog that touching outside does not dismiss, and stores
     * it in loadingDialog.
     */
    public void showLoading() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * The null check covers a call made before any dialog was shown.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first getInstance call builds the theme singleton and applies its defaults; the
        // return value is not used.
        ThemeManager.getInstance();
        setContentView(createContentView());
        // create loading indicator
        showLoading();
        // Loading starts only after the content view exists, because the callbacks write into
        // rootLayout.
        loadInbox();
    }

    /**
     * Consumes every key: back finishes the activity, and true is returned for all other keys too,
     * so none is handled further.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return true;
    }
}
