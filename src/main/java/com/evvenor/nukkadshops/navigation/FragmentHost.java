/*
 * Declares what a screen may ask of the activity hosting it. It covers control of the toolbar,
 * title, location bar and bottom bar, reporting a finished operation with a code and message, and
 * registering MainActivity reload listeners. It also covers swapping, popping or resetting
 * fragments on the back stack. Only the contract is given here, and implementations own all
 * behaviour.
 */
package com.evvenor.nukkadshops.navigation;

import android.support.v4.app.Fragment;

import com.evvenor.nukkadshops.modules.activity.MainActivity;

public interface FragmentHost {

    public void canToolBarClickable(boolean canClickable);

    public void operationComplete(boolean refresh, int code, String message);

    public void setFragmentPageListener(MainActivity.ReloadListener reloadListener);

    public void setFragmentPageListener(MainActivity.ReloadListener reloadListener, int id);

    public void setLocationChangeViewVisiblity(int visiblity);

    void hideEniteBottomBarWithCartPayProceed(boolean value);

    void replaceFragment(Fragment fragment, String tag, boolean addToBackStack, int navigationType);

    void popupBackStack(Fragment screen);

    void setTitleAndMenuIcon(String title, int mode);

    void resetBackStack();
}
