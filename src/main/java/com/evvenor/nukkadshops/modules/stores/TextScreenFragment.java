package com.evvenor.nukkadshops.modules.stores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;

/**
 * Base of the screens that show a title and a text (and at most one button): lays them out, then
 * lets the screen fill them.
 */
public abstract class TextScreenFragment extends BaseFragment {
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_text_screen, container, false);
        initViews();
        registerEvents();
        return rootView;
    }

    protected TextView titleView() {
        return (TextView) rootView.findViewById(R.id.screen_title);
    }

    protected TextView textView() {
        return (TextView) rootView.findViewById(R.id.screen_text);
    }
}
