/*
 * Hosts every screen in container_body through fragmentTransaction, which also hides the reload
 * bar each time a screen is launched. Other screens reach the toolbar title, the location view,
 * the reload offer and the bottom bar through the FragmentHost methods. The bottom bar's items,
 * the toolbar location and the info menu item all end in fragmentTransaction. The preferences
 * "isStoreFound" and "disable_back" decide the first screen and whether back may leave the
 * activity. "cartcount" feeds the badge each time the options menu is prepared.
 */
package com.evvenor.nukkadshops.modules.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.activity.home.NewHomeTabFragment;
import com.evvenor.nukkadshops.modules.cart.CartFragment;
import com.evvenor.nukkadshops.modules.stores.FragmentSideMenu;
import com.evvenor.nukkadshops.modules.stores.OtherStoresFragment;
import com.evvenor.nukkadshops.modules.stores.StoreInformationFragment;
import com.evvenor.nukkadshops.modules.user.FragmentProfile;
import com.evvenor.nukkadshops.navigation.FragmentHost;
import com.evvenor.nukkadshops.services.OperationCallback;
import com.evvenor.nukkadshops.util.BottomNavBadge;
import com.evvenor.nukkadshops.util.PrefsUtils;
import com.evvenor.nukkadshops.util.UserSession;

import java.util.HashMap;
import java.util.Locale;

/**
 * The main screen: toolbar, drawer, the screens in container_body and the bottom bar (home and
 * cart). Until a store is chosen it shows the store picker with back disabled, then the home tab.
 */
public class MainActivity extends BaseActivity implements FragmentHost {

    /**
     * Called with the tapped reload view when the user asks a screen that failed to load to try
     * again.
     */
    public interface ReloadListener {
        void reload(View view);
    }

    /**
     * Told when the drawer opens or closes; here that rebuilds the options menu.
     */
    public interface SideMenuStateListener {
        void onDrawerStateChanged(boolean open);
    }

    /**
     * Per-product cart counts handed to screens through getMapCartCount; this class itself never
     * writes to it.
     */
    private final HashMap<String, Float> mapCartCount = new HashMap<String, Float>();
    private FragmentSideMenu sideMenu;
    private BottomNavigationView bottomNavigation;
    private TextView reloadView;
    private TextView locationView;
    private Toolbar toolbar;
    /**
     * Set by the screen that last offered a reload; while it is null, a tap on the reload view
     * only hides it.
     */
    private ReloadListener reloadListener;

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        locationView = (TextView) findViewById(R.id.toolbar_location);
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new OtherStoresFragment(), OtherStoresFragment.class.getSimpleName(), true, 1);
            }
        });
        reloadView = (TextView) findViewById(R.id.reload_view);
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadView.setVisibility(View.GONE);
                if (reloadListener != null) {
                    reloadListener.reload(v);
                }
            }
        });
        // The drawer fragment comes from the layout and is set up against the drawer and the
        // toolbar before its listeners are attached.
        sideMenu = (FragmentSideMenu) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        sideMenu.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sideMenu.openDrawerOption();
            }
        });
        sideMenu.setListener(new SideMenuStateListener() {
            @Override
            public void onDrawerStateChanged(boolean open) {
                // Invalidating makes onPrepareOptionsMenu run again, so the cart badge is redrawn
                // each time the drawer opens or closes.
                invalidateOptionsMenu();
            }
        });
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any item other than cart goes home, and returning true keeps the tapped item
                // shown as selected.
                if (item.getItemId() == R.id.navigation_cart) {
                    navigateToCartScreen();
                } else {
                    launchHomeFragment();
                }
                return true;
            }
        });
        // The first screen is chosen only on a fresh start; after recreation the fragment manager
        // restores the screens that were shown.
        if (savedInstanceState == null) {
            if (UserSession.isLoggedIn(this)) {
                // A stored login: the drawer and the loyalty list read the points of a fresh session.
                getApp().getSessionService().refresh(new OperationCallback() {
                    // Nothing waits for this answer, so the choice of first screen below goes
                    // ahead at once.
                    @Override
                    public void operationComplete(boolean success, int code, String message) {
                    }
                });
            }
            // With a store already chosen, home opens directly. Otherwise the picker is shown
            // without a back stack entry, and "disable_back" keeps back from closing the app
            // before a store is picked.
            if (PrefsUtils.getBoolean(this, "isStoreFound", false)) {
                launchHomeFragment();
            } else {
                PrefsUtils.setBoolean(this, "disable_back", true);
                fragmentTransaction(OtherStoresFragment.class.getSimpleName(), new OtherStoresFragment(), false, 0);
            }
        }
    }

    public HashMap<String, Float> getMapCartCount() {
        return mapCartCount;
    }

    public int getContainerBodyId() {
        return R.id.container_body;
    }

    @Override
    public void fragmentTransaction(String tag, Fragment fragment, boolean addToBackStack, int navigationType) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only type 1 also animates the pop back; any other value fades in and out, with no pop
        // animations.
        if (navigationType == 1) {
            transaction.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left, R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
        } else {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // replace removes whatever screen container_body held; the tag is also the name of the
        // back stack entry.
        transaction.replace(R.id.container_body, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // This lets a transaction run even after the state has been saved, at the cost that it may
        // be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        fragmentLauncherObserver(fragment);
    }

    @Override
    protected void fragmentLauncherObserver(Fragment fragment) {
        // Each launched screen starts with the reload bar hidden; a screen that fails later shows
        // it again through setFragmentPageListener or operationComplete.
        reloadView.setVisibility(View.GONE);
    }

    @Override
    public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack, int navigationType) {
        fragmentTransaction(tag, fragment, addToBackStack, navigationType);
    }

    @Override
    public void popupBackStack(Fragment screen) {
        // The given screen is ignored: whatever entry is on top is popped, asynchronously.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void resetBackStack() {
        // Pops every entry at once and synchronously, so the caller's next transaction starts from
        // an empty back stack.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** Mode 0 shows the drawer button, 1 a back arrow, 2 neither (back disabled). */
    @Override
    public void setTitleAndMenuIcon(String title, int mode) {
        toolbar.setTitle(title);
        // The side menu turns the mode into the drawer button, a back arrow or nothing.
        sideMenu.updateDrawerIndicatorState(mode);
    }

    @Override
    public void canToolBarClickable(boolean canClickable) {
        // Turns the store change from the location label on or off; the label stays visible.
        locationView.setClickable(canClickable);
    }

    @Override
    public void setLocationChangeViewVisiblity(int visibility) {
        // The text is read again from "locality" on each call, so a newly chosen store's locality
        // shows the next time a screen sets the view.
        locationView.setText(PrefsUtils.getString(this, "locality", ""));
        locationView.setVisibility(visibility);
    }

    /** A screen that could not load for want of network offers its reload. */
    @Override
    public void setFragmentPageListener(ReloadListener listener) {
        reloadListener = listener;
        reloadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setFragmentPageListener(ReloadListener listener, int id) {
        // The id is not used; both forms behave the same way.
        setFragmentPageListener(listener);
    }

    /** The reload offer stays only after a call that failed for want of network (-1). */
    @Override
    public void operationComplete(boolean refresh, int code, String message) {
        // For example, (false, -1) shows the bar, while (true, -1) or (false, 500) hides it.
        reloadView.setVisibility(!refresh && code == -1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideEniteBottomBarWithCartPayProceed(boolean hide) {
        // The flag is inverted: true hides the bar.
        needToShowBottomBar(!hide);
    }

    public void needToShowBottomBar(boolean show) {
        // The frame wraps the bottom bar, so this hides or shows the bar as a whole.
        findViewById(R.id.bottom_bar_frame_layout).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void launchHomeFragment() {
        // The back stack is cleared first, so home becomes the root and back from it leaves the
        // activity unless "disable_back" is set. The home item is checked, so the bar matches when
        // home is reached from code rather than from a tap.
        resetBackStack();
        needToShowBottomBar(true);
        resetBottomBarSelection(R.id.navigation_home);
        // Home is kept off the back stack because it is the bottom of navigation.
        fragmentTransaction(NewHomeTabFragment.class.getSimpleName(), new NewHomeTabFragment(), false, 0);
    }

    public void launchProfile() {
        fragmentTransaction(FragmentProfile.class.getSimpleName(), new FragmentProfile(), true, 1);
    }

    public void navigateToCartScreen() {
        CartFragment cart = new CartFragment();
        Bundle arguments = new Bundle();
        // The cart is opened from the bottom bar with isFromCart set to true.
        arguments.putBoolean("isFromCart", true);
        cart.setArguments(arguments);
        fragmentTransaction(CartFragment.class.getSimpleName(), cart, true, 1);
    }

    public void resetBottomBarSelection(int menuItemId) {
        // menuItemId must be an item of the bottom menu, because findItem returns null for any
        // other id.
        bottomNavigation.getMenu().findItem(menuItemId).setChecked(true);
    }

    public void changeLanguageToEnglish() {
        // The current configuration is copied so that only the locale changes; resources looked up
        // after this resolve English strings, while views already shown keep their text.
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(Locale.ENGLISH);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /** Refreshes the cart badge on the bottom bar. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ViewGroup cartItem = (ViewGroup) bottomNavigation.findViewById(R.id.navigation_cart);
        // Any badge from an earlier pass is removed first so that badges do not pile up.
        View oldBadge = cartItem.findViewById(R.id.badge_root);
        if (oldBadge != null) {
            cartItem.removeView(oldBadge);
        }
        // The stored float is truncated, so 2.5 shows as 2, and a count of 0 or less shows no
        // badge.
        int count = (int) PrefsUtils.getFloat(this, "cartcount", 0);
        if (count > 0) {
            BottomNavBadge.addBadgeView(this, bottomNavigation, R.id.navigation_cart, count);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only info_shop is handled here; other items go to the superclass.
        if (item.getItemId() == R.id.info_shop) {
            StoreInformationFragment info = new StoreInformationFragment();
            fragmentTransaction(StoreInformationFragment.class.getSimpleName(), info, true, 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Permission answers go to the screen that asked. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The screen that receives the answer is whichever one is in container_body now, and the
        // request code is passed on unchanged.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container_body);
        if (current != null) {
            current.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The order matters: an open drawer closes first, then a back stack entry is popped, and
        // only with an empty stack and "disable_back" unset does the activity finish as usual.
        // With "disable_back" set, back does nothing.
        if (sideMenu.isDrawerOpen()) {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (!PrefsUtils.getBoolean(this, "disable_back", false)) {
            super.onBackPressed();
        }
    }
}
