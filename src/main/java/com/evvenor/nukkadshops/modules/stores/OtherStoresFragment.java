/*
 * Lets the user pick a locality and then switch to one of the stores returned for it. When the
 * view is first built it checks location permission, starts a LocationTracker and asks the product
 * services for nearby localities. It then loads stores for a locality id through getAPIData, which
 * binds the shared stores model items into OtherStoresAdapter. Localities appear in a dropdown
 * ListView that is filtered as the user types, and a "ClickForOpen"/"ClickForClose" tag on the
 * dropdown parent records what its next click does. Preference flags such as is_from_background,
 * isStoreFound and disable_back are read and written across the lifecycle callbacks and decide
 * which dialogs and titles appear.
 */
package com.evvenor.nukkadshops.modules.stores;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.navigation.FragmentHost;
import com.evvenor.nukkadshops.services.OperationCallback;
import com.evvenor.nukkadshops.services.model.Locality;
import com.evvenor.nukkadshops.services.model.Store;
import com.evvenor.nukkadshops.util.CartUtils;
import com.evvenor.nukkadshops.util.EventLogger;
import com.evvenor.nukkadshops.util.LocationTracker;
import com.evvenor.nukkadshops.util.Messages;
import com.evvenor.nukkadshops.util.NetworkUtils;
import com.evvenor.nukkadshops.util.PrefsUtils;
import com.evvenor.nukkadshops.util.dialog.ConfirmDialog;
import com.evvenor.nukkadshops.util.dialog.ConfirmDialogListener;
import com.evvenor.nukkadshops.modules.activity.BaseActivity;
import com.evvenor.nukkadshops.modules.activity.MainActivity;
import com.evvenor.nukkadshops.modules.adapter.LocationsDropDownListAdapter;
import com.evvenor.nukkadshops.modules.adapter.OtherStoresAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class OtherStoresFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Permission request code for location; it is the only request code that
     * onRequestPermissionsResult acts on.
     */
    private static final int PERMISSION_REQUEST_CODE = 205;
    /**
     * Selected by requestPermission only when its type argument is 2.
     */
    private static final int PERMISSION_REQUEST_CODE_TWO = 206;
    public RecyclerView gridView;
    /**
     * Callback handed to OtherStoresAdapter; the implementation below opens the store information
     * screen for the given position.
     */
    public interface infoClickListener {
        void onClick(View view, int position);
    }

    /**
     * Callback handed to OtherStoresAdapter; the implementation below switches the app to the
     * store at the given position.
     */
    public interface storeClickListener {
        void onClick(View view, int position);
    }

    public OtherStoresAdapter otherStoresAdapter;
    private RelativeLayout enterLocationEtParentLL;
    /**
     * Position of the last locality clicked in the dropdown, compared with 0 to detect the current
     * location entry.
     */
    private int selectedPosition;
    /**
     * Host activity set in onAttach; it serves as the Context for preferences and dialogs and
     * posts callbacks to the UI thread.
     */
    private Activity context = null;
    /**
     * Root view inflated once and kept so onCreateView can return the same hierarchy when the
     * fragment is shown again.
     */
    private View view;
    String eventId = "";
    /**
     * Alert views found in initViews and hidden there with INVISIBLE, which keeps their layout
     * space.
     */
    protected TextView textview_for_alert;
    protected RelativeLayout layout_for_alert;
    //for moving from other store fragment to the store info fragment
    Bundle args;
    /**
     * An interface to be implemented in {@link MainActivity} to
     * control the views of activity.
     */
    private FragmentHost mActivityCallBacks;

    /**
     * Instance of ListView and a custom adapter
     */
    private LocationsDropDownListAdapter adapter;
    /**
     * Dropdown list of localities; hidden at start and shown by the dropdown parent click, a touch
     * on the locality field or matching suggestions.
     */
    private ListView mLocationListView;
    /**
     * Shows the chosen locality name and becomes the filter input once touched.
     */
    private EditText selectLocationTv;
    private EditText enterLocationEt;
    /**
     * Clickable dropdown header whose tag under its own id holds either "ClickForOpen" or
     * "ClickForClose".
     */
    private RelativeLayout selectLocationDropDownParentRl;
    /**
     * Locality id used for store loading and reload buttons; read from the localityId preference
     * in init and replaced when a dropdown item is clicked.
     */
    private String mLocationId;
    /**
     * Created lazily by startLocationSearch and stopped in onDestroy; null until the first
     * location search.
     */
    private LocationTracker mGPS;

    /**
     * An interface to provide location data to other components.
     */
    public interface LocationListener {
        void onLocationFailed();

        void onLocationFound(Location location);
    }

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationFound(Location location) {
        }

        @Override
        public void onLocationFailed() {
        }
    };

    /**
     * Points at the same list object as the stores model items after each fetch, so clearing those
     * items in onDestroy also empties it.
     */
    ArrayList<Store> otherStoresList;

    private boolean isFromBackground;

    /**
     * Opens the information screen for the tapped store row.
     */
    infoClickListener infoClickListener = new infoClickListener() {
        @Override
        public void onClick(View view, int position) {
            launchStoreInfoFragment(position);
        }
    };
    /**
     * Switches to the tapped store, asking first when a different store is already selected.
     */
    storeClickListener storeClickListener = new storeClickListener() {
        @Override
        public void onClick(View view, final int position) {
            // The position indexes the stores model items, which is the same list the adapter was
            // built from in getAPIData.
            final String storeName = getApp().getProductServices().getStoresModel().getItems().get(position).getName();
            String previousStoreName = PrefsUtils.getString(context, "storeName", " ");
            // The names are compared ignoring case; for example a saved "Alpha" and a tapped
            // "alpha" count as the same store and skip the dialog. With no store selected the
            // switch happens straight away.
            if (isStoreSelected && !(previousStoreName.equalsIgnoreCase(storeName))) {
                // Only the positive button switches; the negative button leaves everything
                // unchanged.
                ConfirmDialog.show(context, " ", getString(R.string.moveOtherStore) + " " + storeName + "?", getString(R.string.ok), getString(R.string.cancel), new ConfirmDialogListener() {
                    @Override
                    public void negativeOnClick() {

                    }

                    @Override
                    public void positiveOnClick() {

                        updateStoreEvent(position, storeName);
                    }
                });

            } else {
                updateStoreEvent(position, storeName);
            }


        }


    };

    /**
     * Coordinates sent for nearby localities and saved by updateStoreEvent; they stay "0.0" until
     * getNearByLocations reads a usable GPS fix.
     */
    String latitude = "0.0", longitude = "0.0";
    /**
     * Refreshed in onResume from the isStoreFound preference.
     */
    boolean isStoreSelected;// if store is already select before then is true else fasle

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // A host that does not implement FragmentHost makes this cast throw ClassCastException.
        mActivityCallBacks = (FragmentHost) context;
        if (mActivityCallBacks == null)
            throw new RuntimeException(context.getClass().getSimpleName() + " must implements ActivityCallBacks");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the screen as entered for event logging; onStop logs the matching exit and shows
        // the bottom bar hidden on the next line.
        EventLogger.logEventWithFlag("otherStore", true);
        ((MainActivity) getActivity()).findViewById(R.id.bottom_bar_frame_layout).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared stores model list, which otherStoresList and the adapter also
        // reference.
        getApp().getProductServices().getStoresModel().getItems().clear();
        // The location updates asked for by this screen end with it.
        if (mGPS != null) {
            mGPS.stopUpdates();
        }
    }

    @Override
    public void onStop() {

        super.onStop();
        EventLogger.logEventWithFlag("otherStore", false);
        // Leaving the screen sets is_from_background, so a later location search with GPS
        // unavailable loads localities without showing the enable-GPS dialog.
        PrefsUtils.setBoolean(context, "is_from_background", true);
        ((MainActivity) getActivity()).findViewById(R.id.bottom_bar_frame_layout).setVisibility(View.VISIBLE);
        // Undoes the toolbar and location view changes made in onResume.
        mActivityCallBacks.canToolBarClickable(true);
        mActivityCallBacks.setLocationChangeViewVisiblity(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        String page_title = "";
        page_title = getString(R.string.other_stores);
        // The title reads other_stores when a store was chosen before and select_store when none
        // was.
        isStoreSelected = PrefsUtils.getBoolean(context, "isStoreFound", false);
        if (!isStoreSelected) {
            page_title = getString(R.string.select_store);

        }
        int mode = 0;
        // Mode 2 is passed to the host when the disable_back preference is true, otherwise mode 1.
        if (PrefsUtils.getBoolean(context, "disable_back", false)) {
            mode = 2;
        } else {
            mode = 1;
        }
        mActivityCallBacks.setTitleAndMenuIcon(page_title, mode);
        // While this screen is resumed the toolbar cannot be clicked and the location change view
        // is hidden.
        mActivityCallBacks.canToolBarClickable(false);
        mActivityCallBacks.setLocationChangeViewVisiblity(View.GONE);
    }

    /**
     * Returns a new list of the elements the predicate accepts, in the order of the source; an
     * empty source gives an empty list.
     */
    public static ArrayList<Locality> filter(Collection<Locality> target,
                                             Predicate<Locality> predicate) {
        ArrayList<Locality> result = new ArrayList<Locality>();
        for (Locality element : target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    private boolean checkPermission() {
        // Only fine location is checked, which is the same permission the requests below ask for.
        int result = ContextCompat.checkSelfPermission(getActivity(), ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission(int type) {
        // Type 2 uses PERMISSION_REQUEST_CODE_TWO; every other type, including the 1 and 3 passed
        // in this class, uses PERMISSION_REQUEST_CODE.
        if (type == 2)
            ActivityCompat.requestPermissions(getActivity(), new String[]{ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE_TWO);

        else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is interrupted, falls through with no
                // action.
                if (grantResults.length > 0) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (locationAccepted) {
                        // On a grant, location search starts again from the beginning.
                        startLocationSearch();
                    } else {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // When a rationale should be shown, OK asks again and Cancel loads
                            // localities without using the GPS position.
                            if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{ACCESS_FINE_LOCATION},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                getNearByLocations(false);
                                            }
                                        });
                                return;
                            } else {
                                // Denied with no rationale to show on Android M or later, nothing
                                // further happens.
                                break;
                            }
                        } else {
                            // Below Android M a denial loads localities without the GPS position.
                            getNearByLocations(false);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows a two-button dialog whose buttons run the given listeners.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", cancelListener)
                .create()
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and init run only on the first call; later calls reuse the cached view and its
        // state.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_other_stores, container, false);
            init();
        } else {
            ViewParent viewParent = view.getParent();
            // The cached view is removed from its old parent first, because Android refuses to add
            // a view that already has a parent.
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(view);
            }
        }
        return view;
    }

    private void init() {
        // The views must exist before listeners are set and before registerEvents builds the
        // dropdown adapter.
        initViews();
        initListeners();
        mLocationId = PrefsUtils.getString(context, "localityId", "");
        String city = PrefsUtils.getString(context, "locality", "");
        registerEvents();
        // The literal text "null" is not shown; an empty saved locality sets an empty text.
        if (!city.equalsIgnoreCase("null")) {
            selectLocationTv.setText(city);
        }
        selectLocationTv.setCursorVisible(false);
        // The text watcher is attached only on touch, so the setText above does not filter the
        // dropdown. Returning false lets the EditText handle the touch as usual.
        selectLocationTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectLocationTv.addTextChangedListener(watcher);
                selectLocationTv.setCursorVisible(true);
                selectLocationTv.setFocusableInTouchMode(true);
                mLocationListView.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    /**
     * This method will initialize all listeners
     */
    private void initListeners() {
        selectLocationDropDownParentRl.setOnClickListener(this);
        mLocationListView.setOnItemClickListener(localityItemClickListener);
    }

    public void getAPIData(final String location_id) {
        // Offline, no request is made; only a reload action is installed on MainActivity that
        // calls this method again with mLocationId.
        if (NetworkUtils.isOnline(context)) {
            showProgressDialog();
            // The coordinates come from preferences, which updateStoreEvent fills from the last
            // GPS reading; "0.0" is used when none was saved.
            String lat = PrefsUtils.getString(context, "latitude", "0.0");
            String lng = PrefsUtils.getString(context, "longitude", "0.0");
            if (location_id.isEmpty()) {
                lat = PrefsUtils.getString(context, "latitude", "0.0");
                lng = PrefsUtils.getString(context, "longitude", "0.0");
            }
            getApp().getProductServices().getOtherStores(lat, lng, location_id, new OperationCallback() {
                @Override
                public void operationComplete(final boolean success, final int status_code, String errorMessage) {
                    // The callback's work is posted to the UI thread before any view is touched.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                // locality_text_parent is shown when the request fails or returns
                                // no stores, and hidden when stores are present.
                                if (!getApp().getProductServices().getStoresModel().getItems().isEmpty()) {
                                    view.findViewById(R.id.locality_text_parent).setVisibility(View.GONE);
                                } else {
                                    view.findViewById(R.id.locality_text_parent).setVisibility(View.VISIBLE);
                                }

                            } else {
                                // Status code -1 installs a reload action, refilling an empty
                                // mLocationId from the localityId preference first.
                                if (status_code == -1) {
                                    if (mLocationId.isEmpty()) {
                                        mLocationId = PrefsUtils.getString(context, "localityId", "");
                                    }
                                    // if there is no internet show reload button
                                    ((MainActivity) context).setFragmentPageListener(new MainActivity.ReloadListener() {
                                        @Override
                                        public void reload(View v) {

                                            getAPIData(mLocationId);
                                        }
                                    });
                                }
                                view.findViewById(R.id.locality_text_parent).setVisibility(View.VISIBLE);
                            }
                            // On success and failure alike, the adapter is rebuilt from the stores
                            // model items and the progress dialog is dismissed.
                            otherStoresList = getApp().getProductServices().getStoresModel().getItems();
                            PrefsUtils.getString(context, "locality", "");
                            otherStoresAdapter = new OtherStoresAdapter(otherStoresList, context, infoClickListener, storeClickListener);
                            gridView.setAdapter(otherStoresAdapter);
                            dismissProgressDialog();
                        }
                    });
                }
            });
        } else {
            // if there is no internet show reload button
            ((MainActivity) context).setFragmentPageListener(new MainActivity.ReloadListener() {
                @Override
                public void reload(View v) {

                    getAPIData(mLocationId);
                }
            });
        }
    }

    /**
     * This method will initialize the UI components
     */
    @Override
    protected void initViews() {
        mLocationListView = (ListView) view.findViewById(R.id.list);
        mLocationListView.setVisibility(View.GONE);
        selectLocationTv = (EditText) view.findViewById(R.id.drop_down_tv);
        selectLocationDropDownParentRl = (RelativeLayout) view.findViewById(R.id.select_location_drop_down_parent_rl);
        // The tag starts as "ClickForOpen" so the first header click opens the list.
        selectLocationDropDownParentRl.setTag(R.id.select_location_drop_down_parent_rl, "ClickForOpen");
        enterLocationEtParentLL = (RelativeLayout) view.findViewById(R.id.enter_location_layout);
        enterLocationEt = (EditText) view.findViewById(R.id.location_et);
        layout_for_alert = (RelativeLayout) view.findViewById(R.id.layout_alert_msg_for_other_stores);
        layout_for_alert.setVisibility(View.INVISIBLE);
        textview_for_alert = (TextView) view.findViewById(R.id.tvForAlertMsgNotfctn_for_other_stores);
        gridView = (RecyclerView) view.findViewById(R.id.gridview_for_otherstores);
        gridView.setLayoutManager(new LinearLayoutManager(context));
        gridView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Passes every text change to showSuggestions.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            showSuggestions(charSequence);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Filters the locality list by prefix, ignoring case.
     */
    private void showSuggestions(final CharSequence chars) {
        Predicate<Locality> predicate = new Predicate<Locality>() {
            @Override
            public boolean apply(Locality t) {
                // The locality name is trimmed but the typed text is not; typing "no" matches
                // "North Park", while " no" with a leading space matches nothing.
                return (t.getName().toLowerCase().trim().startsWith(chars
                        .toString().toLowerCase()));
            }
        };

        ArrayList<Locality> matches = filter(getLocationsList(), predicate);
        int size = matches.size();
        // With matches the list is shown and the header tagged to open; with none the list is
        // hidden and tagged to close, and the adapter keeps its previous rows.
        if (size > 0) {
            adapter.updateData(matches);
            mLocationListView.setVisibility(View.VISIBLE);
            selectLocationDropDownParentRl.setTag(R.id.select_location_drop_down_parent_rl, "ClickForOpen");
        } else {
            mLocationListView.setVisibility(View.GONE);
            selectLocationDropDownParentRl.setTag(R.id.select_location_drop_down_parent_rl, "ClickForClose");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a pick from the locality dropdown.
     */
    private final AdapterView.OnItemClickListener localityItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                final long id) {
            final Locality locality = (Locality) adapter.getItem(position);
            mLocationListView.setVisibility(View.GONE);
            enterLocationEtParentLL.setBackgroundResource(R.drawable.curved_dark_style);
            selectedPosition = position;
            mLocationId = locality.getId();
            // Index 0 named current_location starts a GPS search instead of loading stores for
            // that entry.
            if (selectedPosition == 0 && locality.getName().equalsIgnoreCase(getString(R.string.current_location))) {

                // Clearing is_from_background means that, if GPS is unavailable, the enable-GPS
                // dialog is shown instead of silently falling back.
                PrefsUtils.setBoolean(context, "is_from_background", false);
                Messages.logError("from - IS_FROM_BACKGROUND, false");

                if (checkPermission()) {
                    startLocationSearch();
                } else {
                    requestPermission(3);
                }
            } else {
                getAPIData(mLocationId);
                selectLocationTv.setText(locality.getName());
            }
            // Tagging "ClickForClose" and then performing a click makes onClick hide the list and
            // retag the header as "ClickForOpen".
            selectLocationDropDownParentRl.setTag(R.id.select_location_drop_down_parent_rl, "ClickForClose");
            selectLocationDropDownParentRl.performClick();
            mLocationListView.setVisibility(View.GONE);
            selectLocationTv.setCursorVisible(false);
            selectLocationTv.setFocusable(false);
        }
    };


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.drop_down_tv:
            case R.id.select_location_drop_down_parent_rl:


                // The tag is read under the header's id; any view routed here must carry that tag,
                // or toString fails on null.
                String str = v.getTag(R.id.select_location_drop_down_parent_rl).toString();
                if (str.equals("ClickForOpen")) {
                    adapter.notifyDataSetChanged();
                    mLocationListView.setVisibility(View.VISIBLE);
                    mLocationListView.setSelection(0);
                    mLocationListView.bringToFront();
                    ArrayList<Locality> localityArrayList = getApp().getProductServices().getLocalityList();
                    // An empty locality list starts a location search, which fetches localities;
                    // otherwise the adapter gets the current list.
                    if (localityArrayList.isEmpty()) {
                        Messages.logError("from - isEmpty");
                        if (checkPermission()) {
                            startLocationSearch();
                        } else {
                            requestPermission(3);
                        }

                    } else {
                        adapter.updateData(localityArrayList);
                    }
                    v.setTag(R.id.select_location_drop_down_parent_rl, "ClickForClose");


                } else if (str.equals("ClickForClose")) {

                    mLocationListView.setVisibility(View.GONE);
                    // Closing also restores the dark background on the location entry layout.
                    enterLocationEtParentLL.setBackgroundResource(R.drawable.curved_dark_style);
                    v.setTag(R.id.select_location_drop_down_parent_rl, "ClickForOpen");
                }
                break;


            default:
                break;
        }
    }

    @Override
    protected void registerEvents() {

        Messages.logError("from - registerEvents");

        // The location search starts before the adapter is created below, and the adapter begins
        // with whatever locality list the product services hold at that moment.
        if (checkPermission()) {
            startLocationSearch();
        } else {
            requestPermission(3);
        }

        adapter = new LocationsDropDownListAdapter(getApp().getProductServices().getLocalityList(), context);

        mLocationListView.setAdapter(adapter);
    }

    private void startLocationSearch() {
        // The tracker is made once; with permission it requests location through
        // getLocationListener(1), otherwise permission is requested.
        if (mGPS == null) {
            mGPS = new LocationTracker(context);
            if (checkPermission()) {
                getLocationListener(1);
            } else {
                requestPermission(1);
            }

        }
        // Both GPS and network must be enabled and a provider available to use the GPS position;
        // every other case falls back.
        if (mGPS.gpsEnabled == true && mGPS.networkEnabled == true) {

            if (mGPS.providerAvailable) {
                enterLocationEtParentLL.setVisibility(View.GONE);
                selectLocationDropDownParentRl.setVisibility(View.VISIBLE);
                getNearByLocations(true);
            } else {
                // In a fallback, is_from_background set to true loads localities without GPS;
                // false shows the dialog asking to enable GPS.
                if (PrefsUtils.getBoolean(context, "is_from_background", false)) {
                    getNearByLocations(false);
                } else {
                    ConfirmDialog.show(context, null, getResources().getString(R.string.gps_alert_test), getString(R.string.enable), getString(R.string.dontallow), dialogActionCallback);
                }
            }

        } else {
            if (PrefsUtils.getBoolean(context, "is_from_background", false)) {
                getNearByLocations(false);
            } else {
                ConfirmDialog.show(context, null, getResources().getString(R.string.gps_alert_test), getString(R.string.enable), getString(R.string.dontallow), dialogActionCallback);
            }


            enterLocationEtParentLL.setVisibility(View.GONE);
            selectLocationDropDownParentRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers a location request on mGPS. Only type 2 reacts to a fix, by running
     * startLocationSearch again when a provider is available; for other types the callbacks do
     * nothing here.
     */
    private void getLocationListener(final int type) {
        mGPS.requestLocation(new LocationListener() {
            @Override
            public void onLocationFound(final Location location) {
                if (type == 2 && mGPS.providerAvailable) {
                    startLocationSearch();
                }
            }

            @Override
            public void onLocationFailed() {
            }
        });
    }

    /**
     * Buttons of the enable-GPS dialog shown by startLocationSearch.
     */
    private final ConfirmDialogListener dialogActionCallback = new ConfirmDialogListener() {
        @Override
        public void positiveOnClick() {
            // The settings screen's result arrives in onActivityResult. Setting is_from_background
            // means a later search that still finds GPS off falls back without asking again.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE);
            PrefsUtils.setBoolean(context, "is_from_background", true);
        }

        @Override
        public void negativeOnClick() {
            PrefsUtils.setBoolean(context, "is_from_background", false);
            // Declining with no saved locality shows a hint and loads localities without GPS; with
            // one saved, its stores are loaded directly.
            if (PrefsUtils.getString(context, "locality", "").isEmpty()) {
                selectLocationTv.setHint(R.string.select_locality_dropdown);
                getNearByLocations(false);
            } else {
                selectLocationTv.setText(PrefsUtils.getString(context, "locality", ""));
                getAPIData(PrefsUtils.getString(context, "localityId", ""));

                mLocationListView.setVisibility(View.GONE);
            }
            dismissProgressDialog();

        }
    };
    /**
     * Request code of the location settings launch; onActivityResult does not check it.
     */
    private int REQUEST_CODE = 0;

    /**
     * Fetches nearby localities, optionally refreshing the coordinates from GPS first, then picks
     * the locality whose stores to load.
     */
    private void getNearByLocations(boolean checkGpsOn) {
        showProgressDialog();
        if (checkGpsOn) {
            if (mGPS != null) {

                if (checkPermission()) {
                    getLocationListener(3);
                } else {
                    requestPermission(3);
                }

                double gpsLat = mGPS.getLatitude();
                double gpsLng = mGPS.getLongitude();

                // The reading is used when either coordinate is above zero. A reading of (12.9,
                // 77.6) replaces the strings, while (0.0, 0.0) or two negative values keep the
                // previous ones, initially "0.0".
                if ((gpsLat > 0.0) || (gpsLng > 0.0)) {
                    latitude = String.valueOf(mGPS.getLatitude());
                    longitude = String.valueOf(mGPS.getLongitude());
                }
            }
        }
        // Coordinates are sent as strings, so without a usable fix the request carries "0.0",
        // "0.0".
        getApp().getProductServices().getNearByLocalities(latitude, longitude, new OperationCallback() {
            @Override
            public void operationComplete(final boolean success, final int statusCode, final String errorMessage) {

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            adapter.updateData(getApp().getProductServices().getLocalityList());
                            adapter.notifyDataSetChanged();
                            Locality locality = new Locality();
                            locality.setId(mLocationId);
                            // The saved locality's position is only logged.
                            int position = getLocationsList().indexOf(locality);
                            Messages.logError("" + position);

                            // Without a tracker or provider, an empty storeId preference loads
                            // stores with an empty locality id, which getAPIData sends alongside
                            // the saved coordinates.
                            if (mGPS == null || mGPS.providerAvailable == false) {
                                if (PrefsUtils.getString(context, "storeId", "").isEmpty()) {
                                    Messages.logError("getAPIData  called+ SharedPreferenceUtils.readString(context, Bundles.STORE_ID, \"\").isEmpty()");
                                    getAPIData("");
                                } else {
                                    Messages.logError("getAPIData - " + mLocationId + "called+ SharedPreferenceUtils.readString(context, Bundles.STORE_ID, \"\").isEmpty() - false");
                                    getAPIData(mLocationId);
                                }
                            } else {
                                // The list always starts with the "current location" entry, so
                                // no locality was found when that entry is all it holds.
                                if (getApp().getProductServices().getLocalityList().size() < 2) {

                                    Messages.showLongToast(context, "No near by locations found.");
                                    dismissProgressDialog();
                                } else {
                                    // With no locality chosen yet, the first real locality is
                                    // selected and its stores are loaded.
                                    if (mLocationId.isEmpty()) {
                                        // Index 1 is used because index 0 is the "current
                                        // location" entry, as checked in the item click listener.
                                        selectLocationTv.setText(getApp().getProductServices().getLocalityList().get(1).getName());
                                        mLocationListView.setVisibility(View.GONE);
                                        selectLocationTv.setCursorVisible(false);
                                        getAPIData(getApp().getProductServices().getLocalityList().get(1).getId());
                                    } else {
                                        Messages.logError("getAPIData - called+ getApp().getProductServices().getStoresModel().getItems() ");
                                        getAPIData(mLocationId);
                                    }
                                }
                            }
                        } else {
                            // Offline failures install a reload action that restarts the location
                            // search; online failures show locality_text_parent only when the
                            // tracker exists with GPS enabled.
                            if (!NetworkUtils.isOnline(context)) {
                                dismissProgressDialog();
                                // if there is no internet show reload button
                                ((MainActivity) context).setFragmentPageListener(new MainActivity.ReloadListener() {
                                    @Override
                                    public void reload(View v) {
                                        if (checkPermission()) {
                                            startLocationSearch();
                                        } else {
                                            requestPermission(3);
                                        }
                                    }
                                });
                            } else {
                                dismissProgressDialog();
                                if (mGPS != null && mGPS.gpsEnabled) {
                                    view.findViewById(R.id.locality_text_parent).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Returns the product services' locality list itself, so filtering and index lookups see the
     * latest fetched data.
     */
    private ArrayList<Locality> getLocationsList() {
        return getApp().getProductServices().getLocalityList();
    }

    public interface LocationResult {
        void onLocationFound(Location location);

        void onLocationFailed();
    }

    /**
     * Any result requests a fresh fix and, when a provider is available, fetches localities with
     * the GPS position.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mGPS is set by now, because the only startActivityForResult here is the settings launch
        // from the dialog that startLocationSearch shows after creating it.
        mGPS.requestLocation(new LocationListener() {
            @Override
            public void onLocationFound(final Location location) {
                if (mGPS.providerAvailable) {
                    getNearByLocations(true);
                }
            }

            @Override
            public void onLocationFailed() {
            }
        });
    }

    /**
     * Sends a local broadcast with action custom-event-name carrying message close to receivers
     * registered with LocalBroadcastManager.
     */
    private void sendMessage() {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", "close");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Saves the picked store and its locality as the current selection, logs the switch, clears
     * the cart and opens the home screen.
     */
    private void updateStoreEvent(int position, String storename) {
        PrefsUtils.setBoolean(context, "disable_back", false);
        PrefsUtils.setString(context, "latitude", latitude);
        PrefsUtils.setString(context, "longitude", longitude);
        PrefsUtils.setString(context, "storeId", getApp().getProductServices().getStoresModel().getItems().get(position).getStoreId());
        PrefsUtils.setBoolean(context, "otherstores", true);
        PrefsUtils.setBoolean(context, "isStoreFound", true);
        // The locality saved is the one reported by the last stores fetch, not necessarily the
        // name shown in the dropdown.
        String localityName = getApp().getProductServices().getStoresModel().getLocalityName();
        PrefsUtils.setString(context, "locality", localityName);
        PrefsUtils.setString(context, "localityId", getApp().getProductServices().getStoresModel().getLocalityId());
        PrefsUtils.setBoolean(context, "name_veryfied", true);
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("location", getApp().getProductServices().getLocationModel().getName());
        // storeName is not rewritten here, so this reads the store being left.
        infoMap.put("previousStoreName", PrefsUtils.getString(context, "storeName", ""));
        infoMap.put("nextStoreName", storename);
        EventLogger.logEventWithParams("otherStore", infoMap);
        // clear the cart before switching store
        getApp().getCartServices().getCartModel().getCartItems().clear();
        CartUtils.clearCart(((MainActivity) context));
        ((MainActivity) context).launchHomeFragment();
    }

    private void launchStoreInfoFragment(int position) {

        // Only the list position travels in the arguments, under the key position.
        StoreInformationFragment infoFragment = new StoreInformationFragment();
        args = new Bundle();
        args.putInt("position", position);
        infoFragment.setArguments(args);
        ((BaseActivity) context).fragmentTransaction(StoreInformationFragment.class.getSimpleName(), infoFragment, true, 1);

    }
}
