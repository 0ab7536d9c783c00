/*
 * Runs the app's side navigation drawer. setUp ties it to the activity's DrawerLayout and toolbar,
 * and each drawer open re-enables the rows and reloads the name, badges and locality from stored
 * preferences. One shared click listener handles every row: it opens a screen right away, or sends
 * a guest through UserVerificationActivity with a request code that onActivityResult later turns
 * into the same screen. The hosting activity must call setUp and setListener before the drawer is
 * used, because openDrawer, onPause and openDrawerOption use the toggle, the drawer and the
 * listener without null checks.
 */
package com.evvenor.nukkadshops.modules.stores;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.util.PrefsUtils;
import com.evvenor.nukkadshops.util.TextFormatter;
import com.evvenor.nukkadshops.util.UserSession;
import com.evvenor.nukkadshops.util.dialog.ConfirmDialog;
import com.evvenor.nukkadshops.util.dialog.ConfirmDialogListener;
import com.evvenor.nukkadshops.modules.acknowledgement.FragmentAcknowledgement;
import com.evvenor.nukkadshops.modules.activity.MainActivity;
import com.evvenor.nukkadshops.modules.activity.UserVerificationActivity;
import com.evvenor.nukkadshops.modules.activity.home.NewHomeTabFragment;
import com.evvenor.nukkadshops.modules.cart.CartFragment;
import com.evvenor.nukkadshops.modules.product.SubCategoryItemsFragment;
import com.evvenor.nukkadshops.modules.user.AddressTabFragment;
import com.evvenor.nukkadshops.modules.user.ContactUsFragment;
import com.evvenor.nukkadshops.modules.user.FragmentProfile;
import com.evvenor.nukkadshops.modules.user.HistoryTabFragment;
import com.evvenor.nukkadshops.modules.user.InviteUserFragment;
import com.evvenor.nukkadshops.modules.user.TermsAndConditionsFragment;

/**
 * Keeps the one inflated rootView for its whole life, so the row fields set in initViews stay
 * valid across repeated onCreateView calls.
 */
public class FragmentSideMenu extends BaseFragment {
    /**
     * Menu rows looked up in initViews. All of them except mLoyalty disable themselves when
     * tapped, against double taps, and enableViews turns them back on when the drawer next opens.
     */
    private RelativeLayout mNavLocation, mNavMyaddress, my_orders, my_cart, notification_center, contact_us, terms_conditions, find_other_stores, login_layout, invite, welcomeLayout, mLoyalty;
    private TextView mUserName;
    /**
     * Created in setUp. openDrawerOption, updateDrawerIndicatorState and the posted syncState all
     * use it, so setUp has to run before any of them.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * The drawer's own view, found by id in setUp. It is the argument to every open, close and
     * isDrawerOpen check on mDrawerLayout.
     */
    private View containerView;
    private View rootView;
    private DrawerLayout mDrawerLayout;
    /**
     * Set in onAttach and cast to MainActivity or FragmentActivity in several places, so this
     * fragment only works inside MainActivity.
     */
    private Activity mContext;
    /**
     * Every case either picks a fragment to show, starts verification with its own request code,
     * or acts directly. The codes are 1 for profile, 2 for addresses, 3 for orders, 4 for invite,
     * 5 for login, 6 for acknowledgements and 8 for loyalty, and onActivityResult maps them back
     * to screens.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Holds the stored name. It is only attached to the verification intents sent from the
            // welcome/name branch and from the login row.
            Bundle bundle = new Bundle();
            bundle.putString("name", PrefsUtils.getString(mContext, "name", ""));
            BaseFragment fragment = null;
            Intent intent;
            switch (view.getId()) {

                case R.id.menu_my_address:
                    mNavMyaddress.setClickable(false);
                    mNavMyaddress.setEnabled(false);
                    // A logged-in user gets the address screen at once. Anyone else is sent to
                    // verification with code 2, and onActivityResult opens AddressTabFragment only
                    // if that returns RESULT_OK.
                    if (UserSession.isLoggedIn(mContext)) {
                        fragment = new AddressTabFragment();
                    } else {
                        intent = new Intent(mContext, UserVerificationActivity.class);
                        startActivityForResult(intent, 2);
                        mContext.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    }
                    break;
                // The name text and the welcome header share this case. A guest falls through with
                // no fragment, so the tap only toggles the drawer.
                case R.id.menu_user_name:
                case R.id.top_layout_welcome:
                    welcomeLayout.setEnabled(false);
                    welcomeLayout.setClickable(false);
                    // Inside MainActivity a logged-in user goes straight to the profile. In any
                    // other host they go through verification with code 1, which opens
                    // FragmentProfile on success.
                    if (UserSession.isLoggedIn(mContext)) {
                        if (getActivity() != null && getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).launchProfile();
                            mDrawerLayout.closeDrawers();
                            // Returning here skips openDrawer and the listener call below it,
                            // because closeDrawers has already shut the drawer.
                            return;
                        } else {
                            intent = new Intent(mContext, UserVerificationActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                            mContext.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        }
                    }
                    break;

                // The location row and the find-other-stores row both open OtherStoresFragment,
                // with the same tag.
                case R.id.menu_location:
                    mNavLocation.setClickable(false);
                    mNavLocation.setEnabled(false);
                    fragment = new OtherStoresFragment();

                    break;
                case R.id.menu_my_orders:
                    my_orders.setClickable(false);
                    my_orders.setEnabled(false);
                    if (UserSession.isLoggedIn(mContext)) {
                        fragment = new HistoryTabFragment();
                    } else {
                        intent = new Intent(mContext, UserVerificationActivity.class);
                        startActivityForResult(intent, 3);
                        mContext.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    }
                    break;
                case R.id.menu_my_cart:
                    my_cart.setClickable(false);
                    my_cart.setEnabled(false);
                    // Leaves fragment null, so the shared transaction below never runs for the
                    // cart. Navigation happens through MainActivity instead.
                    launchMyCartFragmentFromBottomBar();
                    break;
                case R.id.menu_acknowledgement:
                    notification_center.setClickable(false);
                    notification_center.setEnabled(false);
                    if (UserSession.isLoggedIn(mContext)) {
                        fragment = new FragmentAcknowledgement();
                    } else {
                        intent = new Intent(mContext, UserVerificationActivity.class);
                        startActivityForResult(intent, 6);
                        mContext.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    }

                    break;
                case R.id.menu_contact_us:
                    contact_us.setClickable(false);
                    contact_us.setEnabled(false);
                    fragment = new ContactUsFragment();
                    break;
                case R.id.menu_terms_conditions:
                    terms_conditions.setClickable(false);
                    terms_conditions.setEnabled(false);
                    fragment = new TermsAndConditionsFragment();
                    break;
                case R.id.menu_find_other_stores:
                    find_other_stores.setClickable(false);
                    find_other_stores.setEnabled(false);
                    fragment = new OtherStoresFragment();
                    break;
                case R.id.login_layout:
                    login_layout.setClickable(false);
                    login_layout.setEnabled(false);

                    // Gated on the isMobileVerified preference rather than UserSession. A verified
                    // user is asked to confirm logout; anyone else goes through verification with
                    // code 5, and onActivityResult only refreshes the login label for that code.
                    if (PrefsUtils.getBoolean(mContext, "isMobileVerified", false)) {
                        // Confirming resets the label, stores the guest name and blanks the
                        // mobile, auth key, user id and coupon link preferences before switching
                        // the language back to English. Cancel does nothing, and the row stays
                        // disabled until the drawer opens again.
                        ConfirmDialog.show(mContext, getString(R.string.logout), getString(R.string.logout_text), getString(R.string.logout), getString(R.string.cancel), new ConfirmDialogListener() {
                            @Override
                            public void positiveOnClick() {
                                ((TextView) rootView.findViewById(R.id.login)).setText(R.string.login);
                                PrefsUtils.setString(mContext, "name", getString(R.string.guest));
                                PrefsUtils.setBoolean(mContext, "isMobileVerified", false);
                                PrefsUtils.setString(mContext, "mobile", "");
                                PrefsUtils.setString(mContext, "authkey", "");
                                PrefsUtils.setString(mContext, "userId", "");
                                PrefsUtils.setString(mContext, "couponLink", "");
                                ((MainActivity) mContext).changeLanguageToEnglish();
                            }

                            @Override
                            public void negativeOnClick() {

                            }
                        });
                    } else {
                        intent = new Intent(mContext, UserVerificationActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 5);
                        mContext.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    }
                    break;
                case R.id.invite_user:
                    invite.setClickable(false);
                    invite.setEnabled(false);
                    // Like the login row, invite is gated on isMobileVerified rather than
                    // UserSession.isLoggedIn. A guest goes through verification with code 4.
                    if (PrefsUtils.getBoolean(mContext, "isMobileVerified", false)) {
                        fragment = new InviteUserFragment();
                    } else {
                        intent = new Intent(mContext, UserVerificationActivity.class);
                        startActivityForResult(intent, 4);
                        mContext.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    }
                    break;
                // The loyalty screen is SubCategoryItemsFragment with a "Loyalty" argument of
                // "true"; the code 8 result path rebuilds the same argument. This row is never
                // disabled, so repeated taps are not blocked.
                case R.id.loyalty:
                    if (UserSession.isLoggedIn(mContext)) {
                        fragment = new SubCategoryItemsFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Loyalty", "true");
                        fragment.setArguments(bundle1);
                    } else {
                        intent = new Intent(mContext, UserVerificationActivity.class);
                        startActivityForResult(intent, 8);
                        mContext.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    }
                    break;
            }

            // Runs for every case except the early profile return. Taps come from inside the open
            // drawer, so this normally closes it; it also reports the state from before the toggle
            // to menuStateListener.
            openDrawer();
            if (fragment != null) {
                String tag;
                if (fragment instanceof CartFragment) {
                    fragment = new CartFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("isFromCart", true);
                    fragment.setArguments(bundle1);
                    tag = CartFragment.class.getSimpleName();
                } else {
                    // The tag is the fragment's simple class name, for example
                    // "HistoryTabFragment". It is passed with the same true and 1 arguments that
                    // onActivityResult uses.
                    tag = fragment.getClass().getSimpleName();
                }
                fragmentTransaction(tag, fragment, true, 1);
            }
        }
    };
    /**
     * Supplied through setListener. openDrawer calls it with no null check, so it must be set
     * before the first click or openDrawerOption.
     */
    private MainActivity.SideMenuStateListener menuStateListener;

    /**
     * Used when the toolbar shows a back arrow instead of the drawer icon. It pops through
     * MainActivity.onBackPressed while the back stack has entries, and finishes the activity when
     * it is empty.
     */
    private void checkbackStackOptions() {

        int count = ((FragmentActivity) mContext).getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            ((MainActivity) mContext).onBackPressed();
        } else {
            mContext.finish();
        }

    }

    /**
     * Called from onDrawerOpened. It undoes the per-row disabling in clickListener so every row
     * works again each time the drawer is shown; mLoyalty and mUserName are not touched here.
     */
    private void enableViews() {
        welcomeLayout.setEnabled(true);
        welcomeLayout.setClickable(true);
        mNavLocation.setClickable(true);
        mNavLocation.setEnabled(true);
        login_layout.setClickable(true);
        login_layout.setEnabled(true);
        mNavMyaddress.setClickable(true);
        mNavMyaddress.setEnabled(true);
        my_orders.setClickable(true);
        my_orders.setEnabled(true);
        my_cart.setClickable(true);
        my_cart.setEnabled(true);
        notification_center.setClickable(true);
        notification_center.setEnabled(true);
        contact_us.setClickable(true);
        contact_us.setEnabled(true);
        terms_conditions.setClickable(true);
        terms_conditions.setEnabled(true);
        find_other_stores.setClickable(true);
        find_other_stores.setEnabled(true);
        invite.setClickable(true);
        invite.setEnabled(true);
    }

    // Counts the upper-case letters of the shown user name
    private int getUserNameCount() {
        // Reads the TextView, so it counts whatever updateMenuViews has just set. For example,
        // "Ravi Kumar" gives 2.
        String content = mUserName.getText().toString();
        char[] arr = content.toCharArray();
        int count = 0;
        for (char c : arr) {
            if (Character.isUpperCase(c))
                count++;
        }
        return count;
    }

    private void init() {
        // Must run first, because registerEvents and initListeners both use the view fields it
        // fills.
        initViews();
        registerEvents();
        initListeners();
    }

    private void initListeners() {
        // Both mUserName and welcomeLayout get the shared listener, so tapping either one lands in
        // the same switch case.
        mUserName.setOnClickListener(clickListener);
        welcomeLayout.setOnClickListener(clickListener);
        mNavLocation.setOnClickListener(clickListener);
        mNavMyaddress.setOnClickListener(clickListener);
        my_orders.setOnClickListener(clickListener);
        my_cart.setOnClickListener(clickListener);
        notification_center.setOnClickListener(clickListener);
        contact_us.setOnClickListener(clickListener);
        terms_conditions.setOnClickListener(clickListener);
        find_other_stores.setOnClickListener(clickListener);
        login_layout.setOnClickListener(clickListener);
        invite.setOnClickListener(clickListener);
        mLoyalty.setOnClickListener(clickListener);
    }

    /**
     * Only acts when the host is MainActivity and the fragment currently in its body container is
     * not already a CartFragment. Tapping Cart while the cart is showing therefore just toggles
     * the drawer.
     */
    private void launchMyCartFragmentFromBottomBar() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            int containerId = ((MainActivity) getActivity()).getContainerBodyId();
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(containerId);
            if (!(fragment instanceof CartFragment)) {
                // isAdded keeps the navigation calls from reaching the activity after this
                // fragment has been detached.
                if (getActivity() != null && isAdded()) {
                    ((MainActivity) getActivity()).navigateToCartScreen();
                    ((MainActivity) getActivity()).resetBottomBarSelection(R.id.navigation_cart);
                }
            }
        }
    }

    /**
     * Toggles the drawer. The listener gets the state from before the toggle, so it receives true
     * when the drawer is about to close. With no DrawerLayout, meaning setUp never ran, the
     * activity is finished instead.
     */
    private void openDrawer() {
        menuStateListener.onDrawerStateChanged(isDrawerOpen());
        if (mDrawerLayout != null) {
            if (isDrawerOpen()) {
                mDrawerLayout.closeDrawer(containerView);
            } else {
                // Fills the views before the drawer slides in. onDrawerOpened refreshes them again
                // once it is fully open.
                updateMenuViews();
                mDrawerLayout.openDrawer(containerView);
            }
        } else {

            mContext.finish();
        }

    }

    /**
     * Rebuilds everything the drawer shows from stored state: the login label, the name and its
     * text size, the cart, acknowledgement and points badges, and the locality line.
     */
    private void updateMenuViews() {
        ((TextView) rootView.findViewById(R.id.login)).setText(getString(UserSession.isLoggedIn(mContext) ? R.string.logout : R.string.login));
        mUserName.setText(PrefsUtils.getString(mContext, "name", ""));
        // Picks a text size in sp from the name length and its upper-case count. For example,
        // "Ravi Kumar" (10 chars, 2 capitals) gets 21; a 12-char name with 5 capitals gets 16; a
        // 16-char name with 3 capitals gets 18.
        if (mUserName.length() <= 10) {
            int count = getUserNameCount();
            mUserName.setTextSize(count > 4 ? 18 : 21);
        } else if (mUserName.length() > 10 && mUserName.length() < 15) {
            int count = getUserNameCount();
            mUserName.setTextSize(count > 4 ? 16 : 21);
        } else if (mUserName.length() >= 15) {
            int count = getUserNameCount();
            mUserName.setTextSize(count > 4 ? 13 : 18);
        }
        String locality = PrefsUtils.getString(mContext, "locality", "");
        // The cart count is stored as a float. Zero hides the badge; any other value is shown
        // through TextFormatter.floatToString.
        float cartCount = PrefsUtils.getFloat(mContext, "cartcount", 0);
        TextView myCartCount = (TextView) rootView.findViewById(R.id.menu_my_cart_count);
        if (cartCount == 0) {
            myCartCount.setVisibility(View.GONE);
        } else {
            myCartCount.setVisibility(View.VISIBLE);
            myCartCount.setText("" + TextFormatter.floatToString(cartCount));
        }
        int acknowledgementCount = PrefsUtils.getInt(mContext, "pendingAcknowledgementsCount", 0);
        RelativeLayout notificationContainer = (RelativeLayout) rootView.findViewById(R.id.menu_acknowledgement);
        TextView notificationCenterCount = (TextView) rootView.findViewById(R.id.menu_acknowledgement_count);
        // Zero pending acknowledgements hides the whole notification row, not just its badge, so
        // that entry only appears when something is waiting.
        if (acknowledgementCount == 0) {
            notificationContainer.setVisibility(View.GONE);
            notificationCenterCount.setVisibility(View.GONE);
        } else {
            notificationContainer.setVisibility(View.VISIBLE);
            notificationCenterCount.setVisibility(View.VISIBLE);
            notificationCenterCount.setText("" + acknowledgementCount);
        }

        // Points come from the app's session service rather than preferences. A count of 0 hides
        // the badge.
        int pointCount = getApp().getSessionService().getPointsCount();
        TextView pointsCount = (TextView) rootView.findViewById(R.id.menu_my_points_count);
        if (pointCount == 0) {
            pointsCount.setVisibility(View.GONE);
        } else {
            pointsCount.setVisibility(View.VISIBLE);
            pointsCount.setText("" + pointCount);
        }
        TextView locationList = (TextView) mNavLocation.findViewById(R.id.menu_location_name);
        locationList.setText(locality);
    }

    @Override
    protected void initViews() {
        mUserName = (TextView) rootView.findViewById(R.id.menu_user_name);
        mNavLocation = (RelativeLayout) rootView.findViewById(R.id.menu_location);
        mNavMyaddress = (RelativeLayout) rootView.findViewById(R.id.menu_my_address);
        my_orders = (RelativeLayout) rootView.findViewById(R.id.menu_my_orders);
        my_cart = (RelativeLayout) rootView.findViewById(R.id.menu_my_cart);
        notification_center = (RelativeLayout) rootView.findViewById(R.id.menu_acknowledgement);
        contact_us = (RelativeLayout) rootView.findViewById(R.id.menu_contact_us);
        terms_conditions = (RelativeLayout) rootView.findViewById(R.id.menu_terms_conditions);
        find_other_stores = (RelativeLayout) rootView.findViewById(R.id.menu_find_other_stores);
        login_layout = (RelativeLayout) rootView.findViewById(R.id.login_layout);
        invite = (RelativeLayout) rootView.findViewById(R.id.invite_user);
        welcomeLayout = (RelativeLayout) rootView.findViewById(R.id.top_layout_welcome);
        mLoyalty = (RelativeLayout) rootView.findViewById(R.id.loyalty);
    }

    /**
     * Returns false when setUp has not run yet, because mDrawerLayout is still null.
     */
    public boolean isDrawerOpen() {
        return this.mDrawerLayout != null && this.mDrawerLayout.isDrawerOpen(this.containerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed verification opens nothing. The login label is refreshed before the
        // switch so it also updates for request codes that have no case, such as 5 from the login
        // row.
        if (resultCode == Activity.RESULT_OK) {
            String tag = "";
            BaseFragment fragment = null;
            ((TextView) rootView.findViewById(R.id.login)).setText(getString(UserSession.isLoggedIn(mContext) ? R.string.logout : R.string.login));
            // The cases mirror the request codes set in clickListener. Code 5 from the login row
            // has no case, so it ends at default with only the label refreshed.
            switch (requestCode) {
                case 1:
                    // Code 1 is only sent from the welcome/name branch, when the host is not
                    // MainActivity.
                    tag = FragmentProfile.class.getSimpleName();
                    fragment = new FragmentProfile();
                    break;

                case 2:
                    tag = AddressTabFragment.class.getSimpleName();
                    fragment = new AddressTabFragment();
                    break;
                case 3:
                    tag = HistoryTabFragment.class.getSimpleName();
                    fragment = new HistoryTabFragment();
                    break;
                case 4:
                    tag = InviteUserFragment.class.getSimpleName();
                    fragment = new InviteUserFragment();
                    break;
                case 6:
                    fragment = new FragmentAcknowledgement();
                    tag = FragmentAcknowledgement.class.getSimpleName();
                    break;
                case 8:
                    fragment = new SubCategoryItemsFragment();
                    tag = SubCategoryItemsFragment.class.getSimpleName();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("Loyalty", "true");
                    fragment.setArguments(bundle1);
                    break;
                default:
                    return;
            }
            fragmentTransaction(tag, fragment, true, 1);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // setUp and every preference read need this context, so setUp may only be called after the
        // fragment is attached.
        mContext = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the layout and runs init. Later calls reuse the same view and
        // detach it from its old parent first, since adding a view that already has a parent
        // throws IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.slide_menu, container, false);
            init();
        } else {
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the drawer whenever the fragment pauses. This assumes setUp has already given it
        // a drawer and container view.
        mDrawerLayout.closeDrawer(containerView);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // When this fragment takes part in the options menu, it hides the search action and shows
        // the shop info action.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.info_shop).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Entry point for the toolbar's home button. With the drawer icon showing it toggles the
     * drawer; otherwise the button acts as back through checkbackStackOptions.
     */
    public void openDrawerOption() {
        if (mDrawerToggle.isDrawerIndicatorEnabled()) {
            openDrawer();
        } else {
            checkbackStackOptions();
        }
    }

    @Override
    protected void registerEvents() {
        // Sets the name once at creation with apostrophes removed. updateMenuViews and
        // onDrawerOpened later overwrite it with the raw stored name.
        mUserName.setText(TextFormatter.removeApostrophes(PrefsUtils.getString(mContext, "name", "")));
    }

    public void setListener(MainActivity.SideMenuStateListener listener) {
        menuStateListener = listener;
    }

    /**
     * fragmentId is the id of the drawer's view in the activity. The toggle becomes the drawer's
     * listener, so the overrides below run on every open and close.
     */
    public void setUp(int fragmentId, final DrawerLayout drawerLayout, Toolbar toolbar) {
        this.containerView = mContext.findViewById(fragmentId);
        this.mDrawerLayout = drawerLayout;
        this.mDrawerToggle = new ActionBarDrawerToggle(this.mContext, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                Fragment page = ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.container_body);
                // The listener is told about a close only when the home tab fragment is in
                // container_body.
                if (page != null && page.getClass().toString().equals(NewHomeTabFragment.class.toString())) {
                    menuStateListener.onDrawerStateChanged(false);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Re-enables the rows disabled by earlier taps, then reloads their content.
                enableViews();
                updateMenuViews();
                Fragment page = ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.container_body);
                if (page != null && page.getClass().toString()
                        .equals(NewHomeTabFragment.class.toString())) {
                    menuStateListener.onDrawerStateChanged(true);
                }
                // The check only guards the last name update; the refresh and listener call above
                // have already run.
                if (!isAdded()) {
                    return;
                }
                mUserName.setText(PrefsUtils.getString(mContext, "name", ""));
            }
        };
        this.mDrawerLayout.setDrawerListener(this.mDrawerToggle);
        // Posting delays syncState until the drawer layout has been laid out, so the toggle icon
        // matches the drawer's real open or closed state.
        this.mDrawerLayout.post(new Runnable() {
            public void run() {
                FragmentSideMenu.this.mDrawerToggle.syncState();
            }
        });
    }

    public void updateDrawerIndicatorState(int drawerState) {
        // State 0 shows the drawer indicator, unlocked. State 2 hides it, locked closed. Any other
        // state does the same as 2 plus a final setDisplayHomeAsUpEnabled(true) call.
        if (drawerState == 0) {
            // An unlocked drawer can be swiped open, and with the indicator on, openDrawerOption
            // toggles it.
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else if (drawerState == 2) {
            ((MainActivity) mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            // With the indicator off, openDrawerOption goes to checkbackStackOptions instead of
            // opening the drawer.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            ((MainActivity) mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            ((MainActivity) mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }
}
