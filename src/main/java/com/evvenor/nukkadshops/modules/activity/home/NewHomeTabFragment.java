/*
 * Builds the home tab: an auto-advancing banner pager with a strip of page indicators above a
 * three-column grid of categories. Category and banner data come from the application's shared
 * data. initViews uses cached categories when present and otherwise calls fetchDataFromServer; a
 * successful onApiResponseReceived rebuilds the grid and banners. onBannersDataReceived picks
 * banner URLs for the screen density using a fallback order, sizes the pager, rebuilds the
 * indicators and restarts a Timer whose RemindTask advances the page every four seconds. The page
 * field is shared by the swipe listener and that task, both of which update it on the UI thread,
 * so auto-advance continues from wherever the user swiped.
 */
package com.evvenor.nukkadshops.modules.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.navigation.FragmentHost;
import com.evvenor.nukkadshops.util.Messages;
import com.evvenor.nukkadshops.util.PrefsUtils;
import com.evvenor.nukkadshops.util.ScreenDensityUtils;
import com.evvenor.nukkadshops.util.ScreenUtils;
import com.evvenor.nukkadshops.modules.activity.BottomBarBaseFragment;
import com.evvenor.nukkadshops.modules.activity.MainActivity;
import com.evvenor.nukkadshops.modules.activity.SplashActivity;
import com.evvenor.nukkadshops.modules.activity.categeries.models.Category;
import com.evvenor.nukkadshops.modules.activity.home.response.CategoryResponse;
import com.evvenor.nukkadshops.services.NukkadShopApplication;
import com.evvenor.nukkadshops.services.model.CategoryData;
import com.evvenor.nukkadshops.services.model.FilterOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class NewHomeTabFragment extends BottomBarBaseFragment {

    private RecyclerView homeRecyclerView;

    /**
     * Category wrappers built from the app's CategoryData by setNewList and handed to the grid
     * adapter; getCategoryFromList indexes into it.
     */
    public ArrayList<Category> categorylist = new ArrayList<Category>();
    /**
     * Inflated once and kept for the fragment's life, so onCreateView can return the same view
     * tree after detaching it from its old parent.
     */
    private View mRootView;
    private CategoryResponse categoryResponse = null;
    public NukkadShopApplication app = null;
    /**
     * Toolbar title, filled from the storeName preference on a successful response and applied
     * again by setStoreName.
     */
    private String titleName = "";
    String eventId = "";
    FragmentHost mActivityCallBacks = null;

    private NestedScrollView mainScrollView;
    private NewHomeAdapter newHomeAdapter;
    private HomeSlideViewPagerAdapter pagerAdapter;
    private ViewPager homeTabImageViewpager;
    LinearLayout pageIndicatorLinearLayout;
    /**
     * Runs RemindTask on the Timer's own background thread, not on the UI thread.
     */
    Timer timer;
    /**
     * Index of the banner page shown; written on the UI thread by both the swipe listener and
     * RemindTask.
     */
    int page = 0;
    private Activity mContext;
    /**
     * Density bucket values compared with exact == against the density from ScreenDensityUtils;
     * 1.0, 1.5, 2, 3 and 4 are exact in binary, so a float bucket widened to double still matches.
     */
    double MDPI = 1.0;
    double HDPI = 1.5;
    double XHDPI = 2.0;
    double XXHDPI = 3.0;
    double XXXHDPI = 4.0;

    public NewHomeTabFragment() {
        // Creating an instance clears the shared category cache, so unless something refills it
        // before initViews runs, the new fragment requests categories from the server.
        app = NukkadShopApplication.getInstance();
        if (app != null) {
            app.getAppData().getCategories().clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity that implements FragmentHost; a cast throws
        // ClassCastException if it is not.
        mContext = (Activity) context;
        mActivityCallBacks = (FragmentHost) context;
        if (mActivityCallBacks == null) {
            throw new RuntimeException(context.getClass().getSimpleName()
                    + " must implements ActivityCallBacks");
        }
    }


    @Override
    protected void registerEvents() {

    }

    ArrayList<CategoryData> categoryObjectArrayList;

    @Override
    protected void initViews() {
        mainScrollView = (NestedScrollView) mRootView.findViewById(R.id.main_scroll_view);
        homeRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        homeTabImageViewpager = (ViewPager) mRootView.findViewById(R.id.home_viewpager);
        pageIndicatorLinearLayout = (LinearLayout) mRootView.findViewById(R.id.page_indicator_linear_layout);
        pagerAdapter = new HomeSlideViewPagerAdapter(getContext());
        homeTabImageViewpager.setAdapter(pagerAdapter);
        homeTabImageViewpager.setPageTransformer(false, new ParallaxPageTransformer());
        setPageIndicator(0);
        newHomeAdapter = new NewHomeAdapter(mContext, mHomeClickListener);
        // Categories are laid out in a three-column grid.
        homeRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        homeRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 5, false));
        homeRecyclerView.setAdapter(newHomeAdapter);
        homeTabImageViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Posts the update so it runs after the current page-change callback returns, on
                // the main thread where this Handler was created.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        page = position;
                        setPageIndicator(page);
                    }
                });

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Scrolls back to the top 30 ms after setup rather than at once, after the adapters set
        // above have had a chance to lay out.
        mainScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainScrollView.scrollTo(0, 0);
            }
        }, 30);

        // Reuses cached categories and banners when the app already holds categories; otherwise
        // fetchDataFromServer is called, and a successful onApiResponseReceived fills the screen.
        ArrayList<CategoryData> categories = getApp().getAppData().getCategories();

        if (categories != null && !categories.isEmpty()) {
            setNewList();
            onBannersDataReceived();
        } else {
            fetchDataFromServer();
        }

    }


    /**
     * Keeps a page fully opaque once it is more than a page width away; pages within one width on
     * either side are left untouched.
     */
    class ParallaxPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(1);
            } else if (position <= 1) { // [-1,1]
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(1);
            }
        }
    }


    @Override
    public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack, int navigationType) {
        // Navigation is delegated to the host activity.
        mActivityCallBacks.replaceFragment(fragment, tag, addToBackStack, navigationType);
    }


    @Override
    public void setStoreName(String storeName) {
        // Uses the titleName field for the host title, so the title shown is the one last read
        // from preferences.
        mActivityCallBacks.setTitleAndMenuIcon(titleName, 0);
    }


    /**
     * Wraps each URL in an ImageOfferModel and appends it to the pager; existing pages are kept,
     * since nothing is cleared here.
     */
    private void addImageBasedOnDeviceType(ArrayList<String> bannerURLS) {
        for (String s : bannerURLS) {
            ImageOfferModel imageOfferModel = new ImageOfferModel(s);
            pagerAdapter.addImage(imageOfferModel);
        }

    }

    private void contralVisiblitity(boolean isVisible) {
        // GONE removes both the pager and its indicator strip from layout, so the grid moves up
        // when there are no banners.
        mRootView.findViewById(R.id.home_viewpager).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mRootView.findViewById(R.id.page_indicator_linear_layout).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised only on the first call; later calls detach the kept
        // view from its old parent, since a view that already has a parent cannot be added to a
        // new container.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.new_home_ui_with_viewpager, container, false);
            initViews();
        } else {
            ViewParent p = mRootView.getParent();
            if (p != null) {
                ((ViewGroup) p).removeView(mRootView);
            }
        }
        // Toolbar state is set on every call, including when the kept view is reused.
        mActivityCallBacks.setLocationChangeViewVisiblity(View.VISIBLE);
        mActivityCallBacks.canToolBarClickable(true);
        return mRootView;
    }

    @Override
    public void onBannersDataReceived() {
        // Without filter options there is nothing to choose banners from, so the pager and
        // indicators are hidden.
        if (getApp().getAppData().getFilterOptions() != null) {
            contralVisiblitity(true);
            // Old pages are dropped first so that a reload does not append duplicates.
            pagerAdapter.getList().clear();
            LinearLayout.LayoutParams params;
            // Bucket value from ScreenDensityUtils, cast to float for the comparisons below.
            float desneity = (float) ScreenDensityUtils.getDensity(getContext());
            FilterOptions filterOptions = getApp().getAppData().getFilterOptions();
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int heigth = ScreenUtils.getScreenHeight(getContext());
            Log.d("Heigth", heigth + "");
            Log.d("densityHeigth", desneity + "");
            // Density bucket match. Example: a 1920 px screen at 2.0 gives 480 px (25%), and 1280
            // px at 1.5 gives 384 px (30%). getDensity rounds other densities, such as 2.625, up
            // to their bucket.
            if (desneity == 1.0f || desneity == 1.5f) {
                params.height = (int) (heigth * 0.30);

            } else if (desneity == 2.0f || desneity == 3.0f || desneity == 4.0f) {
                params.height = (int) (heigth * 0.25);

            } else {
                // An unmatched density also makes priorityTable return an empty map, so no banners
                // are chosen below either.
                contralVisiblitity(false);
                params.height = 0;
            }

            // At 3.0 the first two steps both read the xxhdpi list, because 4.0 shares it, so an
            // empty xxhdpi list falls through to xhdpi at the third step.
            HashMap<Integer, Double> hashMap = priorityTable(desneity);
            ArrayList<String> bannerURLSPrority = addImagesBasedOnPriority(hashMap, filterOptions);
            if (bannerURLSPrority.isEmpty()) {
                contralVisiblitity(false);
                params.height = 0;
            } else {
                for (String s : bannerURLSPrority) {
                    ImageOfferModel imageOfferModel = new ImageOfferModel(s);
                    pagerAdapter.addImage(imageOfferModel);
                }

            }
            // Applied in every case, so hidden banners leave the pager at zero height.
            homeTabImageViewpager.setLayoutParams(params);

            pagerAdapter.notifyDataSetChanged();
            pageIndicatorLinearLayout.removeAllViews();
            // One indicator view per page, sized from the dimen_12 and dimen_2 resources with a 10
            // px left margin; setPageIndicator below highlights the first.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.setMargins(10, 0, 0, 0);
                linearLayoutParams.height = (int) getResources().getDimension(R.dimen.dimen_2);
                linearLayoutParams.width = (int) getResources().getDimension(R.dimen.dimen_12);
                linearLayoutParams.gravity = Gravity.CENTER;
                imageView.setLayoutParams(linearLayoutParams);
                pageIndicatorLinearLayout.addView(imageView);
            }
            setPageIndicator(0);
            // A reload replaces the running timer instead of adding another.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // First advance comes after 4000 ms, then every 4000 ms; the task runs on the Timer
            // thread.
            timer.schedule(new RemindTask(), 4000, 4000);

        } else {
            contralVisiblitity(false);
        }

    }

    /**
     * Walks the map's keys and stops at the first density whose banner list is non-empty. If none
     * has banners, the list from the last density tried is returned; an empty map returns the
     * empty list made here.
     */
    private ArrayList<String> addImagesBasedOnPriority(HashMap<Integer, Double> hashMap, FilterOptions filterOptions) {
        ArrayList<String> bannerUrls = new ArrayList<>();
        for (int i : hashMap.keySet()) {
            double density = hashMap.get(i);
            bannerUrls = getBannerImages(density, filterOptions);
            if (bannerUrls != null && !bannerUrls.isEmpty()) {
                break;
            }

        }


        return bannerUrls;
    }

    /**
     * Preferred fallback order per device density. Example: 2.0 tries 2.0, 3.0, 4.0, 1.5, then
     * 1.0. A density outside the five values gives an empty map, so no banners are shown; the
     * caller passes a bucket from getDensity.
     */
    private HashMap<Integer, Double> priorityTable(double desneity) {
        HashMap<Integer, Double> hashMap = new HashMap<>();
        if (desneity == MDPI) {
            hashMap.put(0, MDPI);
            hashMap.put(1, HDPI);
            hashMap.put(2, XHDPI);
            hashMap.put(3, XXHDPI);
            hashMap.put(4, XXXHDPI);
        } else if (desneity == HDPI) {
            hashMap.put(0, HDPI);
            hashMap.put(1, XHDPI);
            hashMap.put(2, MDPI);
            hashMap.put(3, XXHDPI);
            hashMap.put(4, XXXHDPI);
        } else if (desneity == XHDPI) {

            hashMap.put(0, XHDPI);
            hashMap.put(1, XXHDPI);
            hashMap.put(2, XXXHDPI);
            hashMap.put(3, HDPI);
            hashMap.put(4, MDPI);
        } else if (desneity == XXHDPI) {
            hashMap.put(0, XXHDPI);
            hashMap.put(1, XXXHDPI);
            hashMap.put(2, XHDPI);
            hashMap.put(3, HDPI);
            hashMap.put(4, MDPI);
        } else if (desneity == XXXHDPI) {
            hashMap.put(0, XXXHDPI);
            hashMap.put(1, XXHDPI);
            hashMap.put(2, XHDPI);
            hashMap.put(3, HDPI);
            hashMap.put(4, MDPI);
        }

        return hashMap;
    }

    /**
     * 4.0 has no banner set of its own and shares the xxhdpi list. Any other density returns the
     * empty list created here.
     */
    private ArrayList<String> getBannerImages(double density, FilterOptions filterOptions) {
        ArrayList<String> bannerUrls = new ArrayList<>();
        if (density == MDPI) {
            bannerUrls = filterOptions.getMdpiBanners();
        } else if (density == HDPI) {
            bannerUrls = filterOptions.getHdpiBanners();
        } else if (density == XHDPI) {
            bannerUrls = filterOptions.getXhdpiBanners();
        } else if (density == XXHDPI || density == XXXHDPI) {
            bannerUrls = filterOptions.getXxhdpiBanners();
        }
        return bannerUrls;
    }

    class RemindTask extends TimerTask {

        @Override
        public void run() {
            // The timer keeps ticking on its own thread, so a tick after the fragment is detached
            // is dropped here instead of touching a missing activity.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Log.d("RemindTask", "RemindTask");
                    // Each tick moves to the next page. With 3 pages: shows 1, 2, then wraps to 0.
                    if (page + 1 >= pagerAdapter.getCount()) {
                        page = 0;
                        homeTabImageViewpager.setCurrentItem(page, true);
                    } else {
                        homeTabImageViewpager.setCurrentItem(++page, true);
                    }
                }
            });

        }
    }

    @Override
    public Category getCategoryFromList(int position) {

        // position must lie within categorylist; an out-of-range index throws
        // IndexOutOfBoundsException.
        return categorylist.get(position);
    }

    /**
     * Highlights the child whose index equals the given page and clears the rest; every child must
     * be an ImageView. A page past the last child leaves every child unhighlighted.
     */
    private void setPageIndicator(int page) {
        for (int i = 0; i < pageIndicatorLinearLayout.getChildCount(); i++) {
            ImageView imagView = (ImageView) pageIndicatorLinearLayout.getChildAt(i);
            imagView.setBackgroundResource(i == page ? R.drawable.rectangle_viewpager_with_color : R.drawable.rectangle_viewpager_without_color);
        }
    }


    @Override
    public void onApiResponseReceived(final boolean status, final int request, final String message) {
        // The callback may come off the main thread, so all view work is posted to the UI thread;
        // before onAttach sets mContext, the response is dropped.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status) {
                        // A successful response with no categories only shows a toast; the grid
                        // and banners stay as they were.
                        if (app.getAppData().getCategories().isEmpty()) {
                            Messages.showLongToast(mContext, getString(R.string.no_items_found));
                        } else {
                            // The title comes from the "storeName" preference, with "" as the
                            // default; saveStoreAndCartDetails writes it first.
                            saveStoreAndCartDetails();
                            titleName = PrefsUtils.getString(mContext, "storeName", "");
                            ((MainActivity) mContext).setTitleAndMenuIcon(titleName, 0);
                            mContext.invalidateOptionsMenu();
                            setNewList();
                            onBannersDataReceived();
                            actionsFromPushNotifications();
                        }
                    } else {
                        // Request code -1 registers a reload action on MainActivity that fetches
                        // again when invoked, while code 457 fetches again at once.
                        if (request == -1) {
                            ((MainActivity) mContext).setFragmentPageListener(new MainActivity.ReloadListener() {
                                @Override
                                public void reload(View view) {
                                    fetchDataFromServer();
                                }
                            });
                        }
                        if (request == 457) {
                            fetchDataFromServer();
                        }
                    }
                    // These steps run for every response handled here, success or failure, so the
                    // progress dialog is dismissed either way.
                    SplashActivity.SHOW_ACKNOWLEDGEMENTS = false;
                    ((MainActivity) mContext).operationComplete(status, request, message);
                    dismissProgressDialog();
                }
            });
        }
    }

    private void setNewList() {
        // Rebuilds categorylist in place from the app's current categories, one Category per
        // CategoryData in the same order, and passes it to the grid adapter.
        categoryObjectArrayList = app.getAppData().getCategories();
        if (categorylist == null)
            categorylist = new ArrayList<Category>();
        else
            categorylist.clear();
        for (CategoryData categoryData : categoryObjectArrayList) {
            categorylist.add(new Category(categoryData));
        }
        newHomeAdapter.setData(categorylist);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner timer ends with this instance, which keeps its view for its whole life.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom bar is shown only while the fragment is attached; the title and toolbar flags
        // are applied again on every resume.
        if (getActivity() != null && isAdded())
            ((MainActivity) getActivity()).needToShowBottomBar(true);
        setStoreName(titleName);
        mActivityCallBacks.setLocationChangeViewVisiblity(View.VISIBLE);
        mActivityCallBacks.canToolBarClickable(true);
    }

}
