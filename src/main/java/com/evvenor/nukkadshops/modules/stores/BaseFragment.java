package com.evvenor.nukkadshops.modules.stores;

import android.support.v4.app.Fragment;

import com.evvenor.nukkadshops.modules.activity.BaseActivity;
import com.evvenor.nukkadshops.services.NukkadShopApplication;

/**
 * Base of the app's screens: reaches the application and the hosting activity's progress
 * dialog and fragment transactions.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void initViews();

    protected abstract void registerEvents();

    /** The application; it is there before the fragment is attached. */
    public NukkadShopApplication getApp() {
        return NukkadShopApplication.getInstance();
    }

    public void showProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    public void dismissProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    public void fragmentTransaction(String tag, Fragment fragment, boolean addToBackStack, int navigationType) {
        ((BaseActivity) getActivity()).fragmentTransaction(tag, fragment, addToBackStack, navigationType);
    }
}
