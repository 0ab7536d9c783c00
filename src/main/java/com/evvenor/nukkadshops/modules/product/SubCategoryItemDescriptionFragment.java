/*
 * Shows one product group and lets the user change the quantity of its first item, either priced
 * in rupees or, in loyalty mode, paid for in coins from a points balance. The host calls setData
 * and addRedeemPointsData first. onAttach stores the activity, and the first onCreateView inflates
 * the layout and runs init (initViews, initObjects, registerEvents). onResume clears pending
 * changes and redraws from the stored cart. Plus, minus and add clicks change the item and report
 * through cartUpdateListener, which records SKU quantities in updatedItemsHashMap and adjusts the
 * "cartcount" and "cartPrice" preferences. onPause writes those pending quantities to the local
 * cart and sends them to the cart service. Groups with several items also get a quantity list
 * adapter that shares the same map and listener.
 */
package com.evvenor.nukkadshops.modules.product;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.analytics.ScreenTracker;
import com.evvenor.nukkadshops.util.CartUtils;
import com.evvenor.nukkadshops.util.EventLogger;
import com.evvenor.nukkadshops.util.Messages;
import com.evvenor.nukkadshops.util.NetworkUtils;
import com.evvenor.nukkadshops.util.PrefsUtils;
import com.evvenor.nukkadshops.util.TextFormatter;
import com.evvenor.nukkadshops.modules.activity.MainActivity;
import com.evvenor.nukkadshops.modules.adapter.SubCategoryItemsQuantityRecyclerAdapter;
import com.evvenor.nukkadshops.modules.customcomponents.CustomLinearLayoutManager;
import com.evvenor.nukkadshops.modules.customcomponents.NSTouchImageView;
import com.evvenor.nukkadshops.modules.stores.BaseFragment;
import com.evvenor.nukkadshops.services.NukkadShopApplication;
import com.evvenor.nukkadshops.services.OperationCallback;
import com.evvenor.nukkadshops.services.model.CartGroup;
import com.evvenor.nukkadshops.services.model.CartGroupItem;
import com.evvenor.nukkadshops.services.model.StockItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SubCategoryItemDescriptionFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = SubCategoryItemDescriptionFragment.class.getSimpleName();
    /**
     * Lower bound for decreaseQuantity: at or below 0, a decrement is refused with a toast.
     */
    private final int MINIMUM_QUANTITY = 0;

    /**
     * Shared by this fragment's buttons and the quantity list adapter; increaseQuantity reports
     * action 0 and decreaseQuantity reports action 1.
     */
    private final SubCategoryItemsFragment.CartUpdateListener cartUpdateListener;
    protected LinearLayout mWeightSpinnerLayout;
    private Activity mContext;
    private TextView singleUnitPriceTextView, discountPriceTextView, weightTextView, quantityTextView, quantityIncreaseTextView,
            quantityDecreaseTextView,
            mAddToCartButton, mTotalPriceTextView;

    private NukkadShopApplication app;
    /**
     * The group on display: set by setData, taken by position from the product services list when
     * caller is 2, or else the stored selected item.
     */
    private CartGroup subCategoryItemsObject;
    /**
     * First item of the group; every price, quantity and coin display in this fragment reads from
     * it.
     */
    private CartGroupItem subCategoryItemUnit;
    private float totalPrice;
    private RecyclerView mQuantityRecycleView;
    private SubCategoryItemsQuantityRecyclerAdapter mSubCategoryItemsRecyclerAdapter;
    private ViewGroup mRootView;
    private Bundle mBundle;
    private int mCaller;
    /**
     * Pending SKU-to-quantity strings; insertion order keeps the comma-joined SKU and quantity
     * lists built in updateCartApi aligned; cleared in initObjects and written out on pause.
     */
    private LinkedHashMap<String, String> updatedItemsHashMap = new LinkedHashMap<>();
    /**
     * Index into the product services sub-category list, used only when caller is 2.
     */
    private int selectedItemPosition;
    private LinearLayout mQuantityParentLayout;

    /**
     * Set when the arguments contain the "Loyalty" key; switches the screen from prices to coin
     * costs.
     */
    private boolean isFromLoyalty = false;
    /**
     * Points balance: each allowed increase subtracts the item's coin cost from available points,
     * and a decrease adds it back.
     */
    private StockItem mRedeemPoints = new StockItem();
    private TextView mRedeemLabel, mRedeemPointsTv;

    String eventID = "";

    /**
     * The listener is built here so it already exists when registerEvents hands it to the adapter;
     * it uses mContext, which is only set in onAttach.
     */
    public SubCategoryItemDescriptionFragment() {
        mContext = null;
        app = null;
        cartUpdateListener = new SubCategoryItemsFragment.CartUpdateListener() {
            @Override
            public void onCartUpdate(int action, String sku, CartGroupItem item) {
                // Quantity is kept as text, for example 2.0f becomes "2.0"; updateCartApi parses
                // it back with new Float.
                updatedItemsHashMap.put(sku, "" + item.getQuantity());

                // A first unit added (quantity reaches 1 on action 0) raises the item count by
                // one, and dropping to 0 lowers it by one.
                if(item.getQuantity() == 1 && action == 0) {

                    float cartCount = PrefsUtils.getFloat(mContext, "cartcount", 0);
                    cartCount++;
                    PrefsUtils.setFloat(mContext, "cartcount", cartCount); // Increment the cart count.

                } else if (item.getQuantity() == 0) {

                    float cartCount = PrefsUtils.getFloat(mContext, "cartcount", 0);
                    cartCount--;
                    PrefsUtils.setFloat(mContext, "cartcount", cartCount); // Decrement the cart count.
                    // In loyalty mode a zero quantity removes the product from the stored cart at
                    // once, and the adapter's refreshed balance replaces mRedeemPoints.
                    if (isFromLoyalty){
                        CartUtils.removeFromCart(mContext,item.getProductId());
                        if (mSubCategoryItemsRecyclerAdapter != null) {
                            mSubCategoryItemsRecyclerAdapter.notifyDataSetChanged();
                            mRedeemPoints = mSubCategoryItemsRecyclerAdapter.getUpDatedRedeemData();
                        }
                    }

                }
                // Runs on every update, after the count change above, so the running cart price
                // follows each step.
                updateFreeItemCartCount(action, item);

                // Redraws the options menu so the cart badge reads the new count.
                mContext.invalidateOptionsMenu(); // Update Cart Badge.

            }

        };
        app = NukkadShopApplication.getInstance();
    }

    /**
     * Discount price wins when it is nonzero: unit 50 with discount 45 gives 45, and unit 50 with
     * discount 0 gives 50.
     */
    private float getPrice(CartGroupItem item) {

        if(item.getDiscountPrice() != 0) {

            return item.getDiscountPrice();

        }

        return item.getUnitPrice();

    }

    /**
     * Keeps the running cart total "cartPrice": action 0 adds one unit's effective price, action 1
     * subtracts it, and any other action leaves it unchanged. Both values are then written back
     * after the discount total for the new price and current offers is added to "cartcount".
     * Example: cartPrice 100 plus an item at 45 gives 145, and getDiscountTotal(145, offers) is
     * added to the count.
     */
    private void updateFreeItemCartCount(int action, CartGroupItem item) {

        float cartCount = PrefsUtils.getFloat(mContext, "cartcount", 0f);
        float cartPrice = PrefsUtils.getFloat(mContext, "cartPrice", 0f);
        switch (action) {

            case 0:
                cartPrice += getPrice(item);
                break;

            case 1:
                cartPrice -= getPrice(item);
                break;

        }

        cartCount += CartUtils.getDiscountTotal(mContext, cartPrice, getApp().getCartServices().getOffers());

        PrefsUtils.setFloat(mContext, "cartcount", cartCount);
        PrefsUtils.setFloat(mContext, "cartPrice", cartPrice);

    }

    private void decreaseQuantity() {
        float quantity = subCategoryItemUnit.getQuantity();

        // Coming down from the maximum leaves room for another unit, so the plus button is
        // re-enabled before the decrement.
        if (quantity == subCategoryItemUnit.getMaxQuantity()) {
            quantityIncreaseTextView.setEnabled(true);
            quantityIncreaseTextView.setAlpha(1.0f);
        }
        if (quantity <= MINIMUM_QUANTITY) {
            Messages.showLongToast(mContext, getString(R.string.minimum_limit_reached));
        } else {
            // Changes the group's first item; on this screen that is the same object as
            // subCategoryItemUnit, so setTotalPrice sees the new quantity.
            final CartGroupItem item = subCategoryItemsObject.getItems().get(0);
            if (isFromLoyalty){
                // A refund is given only while available points do not exceed the total and the
                // coin cost does not exceed the total. Otherwise the method returns with the
                // quantity unchanged and skips the loyalty refresh below.
                if (!(mRedeemPoints.getAvailablePoints() > mRedeemPoints.getTotalPoints()) && !(item.getCoinCost() > mRedeemPoints.getTotalPoints())){
                    mRedeemPoints.setAvailablePoints(mRedeemPoints.getAvailablePoints() + item.getCoinCost());
                    updateViewsForLoyalty();
                }else {
                    return;
                }
            }
            // Pre-decrement, so the value stored is the new one: 3 becomes 2.
            item.setQuantity(--quantity);
            setTotalPrice();
            final String productSKU = item.getProductId();
            if (cartUpdateListener != null) {
                cartUpdateListener.onCartUpdate(1, productSKU, item);
            }
        }
        // Runs also after the minimum-limit toast, so loyalty controls are redrawn even when
        // nothing changed.
        if (isFromLoyalty){
            if (mSubCategoryItemsRecyclerAdapter != null) {
                mSubCategoryItemsRecyclerAdapter.notifyDataSetChanged();
            }
           updateViewsForLoyalty();
        }
    }

    private void increaseQuantity() {
        float quantity = subCategoryItemUnit.getQuantity();

        // The limit check uses the incremented value, and the increment is still applied. Example:
        // quantity 4, max 5 gives 5, which is at least 5, so the toast shows, plus is disabled and
        // quantity becomes 5.
        quantity++;
        if (quantity >= subCategoryItemUnit.getMaxQuantity()) {
            Messages.showLongToast(mContext, getString(R.string.maximum_limit_reached));
            quantityIncreaseTextView.setEnabled(false);
            quantityIncreaseTextView.setAlpha(0.3f);
        }
        final CartGroupItem item = subCategoryItemsObject.getItems().get(0);
        if(isFromLoyalty) {
              // Refuses another unit when available points are below the coin cost or exceed the
              // total points: plus is greyed and disabled, and the method returns before the
              // quantity changes.
              if (mRedeemPoints.getAvailablePoints() < item.getCoinCost() || mRedeemPoints.getTotalPoints() < mRedeemPoints.getAvailablePoints()) {
                quantityIncreaseTextView.setBackgroundResource(R.drawable.add_outline_grey);
                quantityIncreaseTextView.setEnabled(false);
                if (isFromLoyalty) {
                    updateViewsForLoyalty();
                }
                return;
            } else {
                // Coins are deducted before the quantity is set, for example 25 available minus a
                // cost of 10 leaves 15.
                mRedeemPoints.setAvailablePoints(mRedeemPoints.getAvailablePoints() - item.getCoinCost());
            }
        }
        item.setQuantity(quantity);
        setTotalPrice();
        final String productSKU = item.getProductId();
        if (cartUpdateListener != null) {
            cartUpdateListener.onCartUpdate(0, productSKU, item);
        }
        if (isFromLoyalty) {
            if (mSubCategoryItemsRecyclerAdapter != null) {
                mSubCategoryItemsRecyclerAdapter.notifyDataSetChanged();
            }

            updateViewsForLoyalty();
        }
    }



    /**
     * Arguments are read before the views so initViews can pick the group by caller and position.
     * initViews must run before registerEvents, which reads the group and the views it finds.
     */
    private void init() {
        mBundle = getArguments();
        selectedItemPosition = mBundle.getInt("selected_item_position");
        mCaller = mBundle.getInt("caller");
        if (mBundle != null && mBundle.containsKey("Loyalty")) {
            isFromLoyalty = true;
        }

        initViews();
        initObjects();
        registerEvents();

    }

    /**
     * Discards unsent updates; it is called at init and at each resume, after onPause has already
     * written them out.
     */
    private void initObjects() {

        if (updatedItemsHashMap != null) {
            updatedItemsHashMap.clear();
        }
    }

    private void setTotalPrice() {

        // Effective price times quantity, for example discount 45 times quantity 3 gives 135.
        totalPrice = (subCategoryItemUnit.getDiscountPrice() != 0 ? subCategoryItemUnit.getDiscountPrice() : subCategoryItemUnit.getUnitPrice()) * subCategoryItemUnit.getQuantity();

        mTotalPriceTextView.setText(String.format(getString(R.string.rupee_format), TextFormatter.formatTwoDecimals(totalPrice)));

        quantityTextView.setText(TextFormatter.formatNumberString("" + subCategoryItemUnit.getQuantity()));
        // A positive quantity shows the stepper and hides the add button, with plus disabled at
        // the maximum. Zero shows the add button and hides the total and quantity.
        if (subCategoryItemUnit.getQuantity() > 0) {
            mAddToCartButton.setVisibility(View.GONE);
            mRootView.findViewById(R.id.layoutQuantityControllers).setVisibility(View.VISIBLE);
            if (subCategoryItemUnit.getQuantity() >= subCategoryItemUnit.getMaxQuantity()) {
                quantityIncreaseTextView.setEnabled(false);
                quantityIncreaseTextView.setAlpha(0.3f);
            } else {
                quantityIncreaseTextView.setEnabled(true);
                quantityIncreaseTextView.setAlpha(1.0f);
            }
            mTotalPriceTextView.setVisibility(View.VISIBLE);
            quantityTextView.setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.layoutQuantityControllers).setVisibility(View.GONE);
            mAddToCartButton.setVisibility(View.VISIBLE);
            mTotalPriceTextView.setVisibility(View.INVISIBLE);
            quantityTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes every pending SKU to the local cart, then sends one update with parallel comma-joined
     * lists. Example: {A:"2.0", B:"0.0"} sends "A,B" and "2.0,0.0".
     */
    private void updateCartApi() {
        if (updatedItemsHashMap != null && !updatedItemsHashMap.isEmpty()) {
            Iterator<String> it = updatedItemsHashMap.keySet().iterator();

            final StringBuilder skuString = new StringBuilder(), quantityString = new StringBuilder();
            String sku;
            while (it.hasNext()) {
                sku = it.next();
                skuString.append(sku).append(",");
                quantityString.append(updatedItemsHashMap.get(sku)).append(",");
                CartUtils.putInCart(mContext, sku, new Float(updatedItemsHashMap.get(sku)));
            }

            if (skuString.length() > 0 && quantityString.length() > 0) {
                // Drops the trailing comma added after the last entry.
                skuString.deleteCharAt(skuString.length() - 1);
                quantityString.deleteCharAt(quantityString.length() - 1);
                getApp().getCartServices().updateCart(skuString.toString(), quantityString.toString(), new OperationCallback() {
                    @Override
                    public void operationComplete(boolean isSuccess, int operation, String result) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });

                    }
                });

            }
        }

    }

    private void updateViews() {

        // Reloads the quantity from the stored cart, so changes made by the adapter or other
        // screens show after returning.
        subCategoryItemUnit.setQuantity(CartUtils.getCartQuantity(mContext, subCategoryItemUnit.getProductId()));
        if (mSubCategoryItemsRecyclerAdapter != null){
            mSubCategoryItemsRecyclerAdapter.notifyDataSetChanged();
        }
        // With a discount, discountPriceTextView shows the original unit price and
        // singleUnitPriceTextView shows the discounted price.
        if (subCategoryItemUnit.getDiscountPrice() != 0) {
            discountPriceTextView.setVisibility(View.VISIBLE);
            discountPriceTextView.setText("₹ " + TextFormatter.formatTwoDecimals(subCategoryItemUnit.getUnitPrice()));
            singleUnitPriceTextView.setText("₹ " + TextFormatter.formatTwoDecimals(subCategoryItemUnit.getDiscountPrice()));
        } else {
            discountPriceTextView.setVisibility(View.GONE);
            singleUnitPriceTextView.setText("₹ " + TextFormatter.formatTwoDecimals(subCategoryItemUnit.getUnitPrice()));
        }

        weightTextView.setText(subCategoryItemUnit.getWeight());
        quantityTextView.setText(TextFormatter.formatNumberString("" + subCategoryItemUnit.getQuantity()));

        setTotalPrice();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("SubcatgoryId", subCategoryItemsObject.getSubCategoryId());
        attributes.put("Brand", subCategoryItemsObject.getBrand());
        attributes.put("price", subCategoryItemUnit.getUnitPrice() + "");
        attributes.put("Discount price", subCategoryItemUnit.getDiscountPrice() + "");

        EventLogger.logEventWithParams("Sub category descrption", attributes);

        // Loyalty mode hides all rupee prices after setTotalPrice may have shown the total.
        if(isFromLoyalty){
            singleUnitPriceTextView.setVisibility(View.GONE);
            discountPriceTextView.setVisibility(View.GONE);
            mTotalPriceTextView.setVisibility(View.GONE);
        }



    }

    /**
     * Must be called before onCreateView; registerEvents hands this object to the adapter only
     * once, and the field otherwise stays the empty StockItem.
     */
    public void addRedeemPointsData(StockItem redeemData) {
        mRedeemPoints = redeemData;
    }

    @Override
    protected void initViews() {

        // Needs mContext from onAttach and mRootView from onCreateView; it also resolves
        // subCategoryItemsObject and subCategoryItemUnit, which later methods rely on.
        mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // get desc fragment root view controls.
        TextView titleTextView, descriptionTextView, brandTextView, dropDownIcon;

        titleTextView = (TextView) mRootView.findViewById(R.id.sub_category_desc_title);
        brandTextView = (TextView) mRootView.findViewById(R.id.sub_category_desc_item_brand);
        descriptionTextView = (TextView) mRootView.findViewById(R.id.sub_category_desc_description);
        singleUnitPriceTextView = (TextView) mRootView.findViewById(R.id.sub_category_price);
        discountPriceTextView = (TextView) mRootView.findViewById(R.id.sub_category_discount_price);
        weightTextView = (TextView) mRootView.findViewById(R.id.weight_for_subcategoryItem);
        quantityTextView = (TextView) mRootView.findViewById(R.id.cart_item_product_quantity);
        quantityIncreaseTextView = (TextView) mRootView.findViewById(R.id.cart_item_plus_button);
        quantityDecreaseTextView = (TextView) mRootView.findViewById(R.id.cart_item_minus_button);
        dropDownIcon = (TextView) mRootView.findViewById(R.id.dropDownIcon);
        mAddToCartButton = (TextView) mRootView.findViewById(R.id.cart_item_add_button);
        mTotalPriceTextView = (TextView)mRootView.findViewById(R.id.sub_category_item_description_total_price);
        mWeightSpinnerLayout = (LinearLayout) mRootView.findViewById(R.id.layoutWeightSpinner);
        mQuantityRecycleView = (RecyclerView) mRootView.findViewById(R.id.sub_category_items_quantity_item__recycler_view);
        mQuantityParentLayout = (LinearLayout)mRootView.findViewById(R.id.quantity_layout_parent);
        mQuantityRecycleView.setLayoutManager(new CustomLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRedeemLabel = (TextView)mRootView.findViewById(R.id.redeem_label);
        mRedeemPointsTv = (TextView)mRootView.findViewById(R.id.redeem_points);

        // Caller 2 takes the group from the product services list by position. Otherwise it uses
        // the group from setData, or the stored selected item.
        if (mCaller == 2) {
            subCategoryItemsObject = app.getProductServices().getSubCategoryItems().get(selectedItemPosition);
        }

        // Keeps a group from setData or caller 2, and otherwise falls back to the product
        // services' selected item.
        subCategoryItemsObject = subCategoryItemsObject != null ? subCategoryItemsObject : getApp().getProductServices().getSelectedSubCategoryItem();

        subCategoryItemUnit = subCategoryItemsObject.getItems().get(0);



        // Only a group with more than one item gets the dropdown and a usable weight picker.
        if (subCategoryItemsObject.getItems().size() > 1) {
            dropDownIcon.setVisibility(View.VISIBLE);
            mWeightSpinnerLayout.setEnabled(true);
        } else {
            dropDownIcon.setVisibility(View.GONE);
            mWeightSpinnerLayout.setEnabled(false);
        }

        if(isFromLoyalty){
            updateViewsForLoyalty();
            singleUnitPriceTextView.setVisibility(View.GONE);
            discountPriceTextView.setVisibility(View.GONE);
            mRedeemLabel.setVisibility(View.VISIBLE);
            mRedeemPointsTv.setVisibility(View.VISIBLE);
            // Uses the singular coin label only when the cost is exactly 1.
            String coinUnits = subCategoryItemUnit.getCoinCost() == 1 ? mContext.getString(R.string.NS_coin) : mContext.getString(R.string.NS_coins);
            mRedeemPointsTv.setText(String.valueOf(subCategoryItemUnit.getCoinCost())  + " "+coinUnits);
        }
        // set the image.
        final NSTouchImageView descImageView = (NSTouchImageView) mRootView
                .findViewById(R.id.sub_category_desc_image);

        descImageView.setImageUrl(subCategoryItemsObject
                .getItems().get(0).getImageUrl());

        // With no brand, the brand line is hidden and the title's margin and padding shift to fill
        // the gap.
        if (TextUtils.isEmpty(subCategoryItemsObject.getBrand())) {
            brandTextView.setVisibility(View.GONE);
            // Change tittle look if there is no brand name.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
            layoutParams.setMargins(0, 3, 0, 0);
            titleTextView.setPadding(0, 10, 0, 0);
            titleTextView.setLayoutParams(layoutParams);
        } else {
            brandTextView.setVisibility(View.VISIBLE);
        }

        quantityTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        mTotalPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        singleUnitPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        singleUnitPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        discountPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        singleUnitPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        mRedeemPointsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        weightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);


        titleTextView.setText(subCategoryItemsObject.getName());
        brandTextView.setText(subCategoryItemsObject.getBrand());
        descriptionTextView.setText(subCategoryItemsObject.getDescription());

        quantityTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));

        // All four controls route to onClick in this class.
        quantityIncreaseTextView.setOnClickListener(this);
        quantityDecreaseTextView.setOnClickListener(this);
        mAddToCartButton.setOnClickListener(this);
        mWeightSpinnerLayout.setOnClickListener(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onClick(View view) {
        // Plus and add both call increaseQuantity, and each quantity change first needs a network
        // connection or else shows a toast.
        switch (view.getId()) {
            case R.id.cart_item_plus_button: {
                if (NetworkUtils.isOnline(mContext)) {
                    increaseQuantity();
                } else {
                    Messages.showLongToast(mContext, mContext.getString(R.string.no_internet_found));
                }
            }
            break;

            case R.id.cart_item_minus_button: {
                if (NetworkUtils.isOnline(mContext)) {
                    decreaseQuantity();
                } else {
                    Messages.showLongToast(mContext, mContext.getString(R.string.no_internet_found));
                }
            }
            break;

            case R.id.cart_item_add_button: {
                if (NetworkUtils.isOnline(mContext)) {
                    increaseQuantity();
                } else {
                    Messages.showLongToast(mContext, mContext.getString(R.string.no_internet_found));
                }
            }
            break;

            case R.id.layoutWeightSpinner:
                // Toggles the quantity list, and its parent layout takes the same visibility.
                mQuantityRecycleView.setVisibility(mQuantityRecycleView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mQuantityParentLayout.setVisibility(mQuantityRecycleView.getVisibility());
                break;

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated and init runs only once. Later calls detach the cached view
        // from its old parent so it can be added again with its state kept.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(
                    R.layout.fragment_sub_category_item_description, container, false);
            init();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen writes pending quantities to the local cart and the cart service.
        ScreenTracker.endScreen(eventID);
        updateCartApi();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears pending updates before redrawing from the stored cart; the host activity has to
        // be MainActivity for the title call below.
        initObjects();

        updateViews();

        ((MainActivity) mContext).setTitleAndMenuIcon(mBundle.getString("screen_title"), 1);


    }

    @Override
    protected void registerEvents() {

        // Only multi-item groups get the quantity adapter; it starts hidden until the weight
        // picker is tapped. The adapter gets the shared map and listener, so its changes are
        // written out on pause too.
        if (subCategoryItemsObject.getItems().size() > 1) {

            mQuantityRecycleView.setVisibility(View.GONE);

            mWeightSpinnerLayout.setEnabled(true);
            mWeightSpinnerLayout.setClickable(true);

            mQuantityParentLayout.setVisibility(View.VISIBLE);
            mQuantityRecycleView.setHasFixedSize(true);
            mSubCategoryItemsRecyclerAdapter = new SubCategoryItemsQuantityRecyclerAdapter(this, mContext, subCategoryItemsObject, 1, updatedItemsHashMap, cartUpdateListener,isFromLoyalty);
            mQuantityRecycleView.setAdapter(mSubCategoryItemsRecyclerAdapter);
            mSubCategoryItemsRecyclerAdapter.upDateRedeemData(mRedeemPoints);
        } else {

            mQuantityRecycleView.setVisibility(View.GONE);

            mWeightSpinnerLayout.setClickable(false);
            mWeightSpinnerLayout.setEnabled(false);

        }

    }

    /**
     * Also stored as the product services' selected item, which initViews falls back to.
     */
    public void setData(CartGroup group) {
        // Call before the view is created: init runs only on the first onCreateView, so a group
        // set later is not shown.
        subCategoryItemsObject = group;
        getApp().getProductServices().setSelectedSubCategoryItem(group);
    }

    /**
     * Works out two flags from the points balance and the item's quantity, then applies them.
     * isRedeemed hides the add button, and isGreaterQuantity shows the stepper. Rupee prices are
     * hidden at the end every time.
     */
    public void updateViewsForLoyalty(){
        // isRedeemed hides the add button, isGreaterQuantity shows the quantity controls.
        boolean isRedeemed  = true;
        boolean isGreaterQuantity = false;
        int redeemPointQuantity = 0, availableQuantity = 0;
        redeemPointQuantity = mRedeemPoints.getUsedPoints();
        availableQuantity = mRedeemPoints.getTotalPoints();
        // && binds tighter than ||, so this holds when used points exceed the total, or when the
        // item is unaffordable with nothing chosen. The add button is then greyed and disabled,
        // and a product already in the stored cart is set to 0 there and here.
        if (redeemPointQuantity > availableQuantity || subCategoryItemUnit.getCoinCost() > mRedeemPoints.getAvailablePoints() && subCategoryItemUnit.getQuantity() <= 0 ) {
            isRedeemed = false;
            mAddToCartButton.setBackgroundResource(R.drawable.add_grey);
            mAddToCartButton.setEnabled(false);
            if (CartUtils.getCartMap(mContext).containsKey(subCategoryItemUnit.getProductId())) {
                CartUtils.putInCart(mContext,subCategoryItemUnit.getProductId(),0f);
                subCategoryItemUnit.setQuantity(0f);
                quantityTextView.setVisibility(View.GONE);
            }
        }
        if (mRedeemPoints.getUsedPoints() > mRedeemPoints.getTotalPoints()) {
        } else {
            // At exactly the maximum, with coin cost strictly below the available points, the
            // stepper shows but plus is greyed and disabled.
            if (subCategoryItemUnit.getCoinCost() < mRedeemPoints.getAvailablePoints() && subCategoryItemUnit.getQuantity() == subCategoryItemUnit.getMaxQuantity()) {
                isGreaterQuantity = true;
                isRedeemed = true;
                quantityIncreaseTextView.setBackgroundResource(R.drawable.add_outline_grey);
                quantityIncreaseTextView.setEnabled(false);
            }
            // Affordable with nothing chosen, or above the maximum: the add button is shown
            // enabled and blue, and the stepper is hidden.
            if (subCategoryItemUnit.getCoinCost() <= mRedeemPoints.getAvailablePoints() && (subCategoryItemUnit.getQuantity() <= 0 || subCategoryItemUnit.getQuantity() > subCategoryItemUnit.getMaxQuantity())) {
                isGreaterQuantity = false;
                isRedeemed = false;
                mAddToCartButton.setBackgroundResource(R.drawable.add_blue);
                mAddToCartButton.setEnabled(true);
            }
        }

        // With units chosen, plus is disabled when another unit is unaffordable or the maximum is
        // reached, and enabled otherwise; either way the stepper shows. Example: cost 10,
        // available 25, quantity 1, max 3 enables plus, and isRedeemed stays true, so add is
        // hidden.
        if (subCategoryItemUnit.getQuantity() > 0) {
            if (subCategoryItemUnit.getCoinCost() > mRedeemPoints.getAvailablePoints() || subCategoryItemUnit.getQuantity() >= subCategoryItemUnit.getMaxQuantity()) {
                isGreaterQuantity = true;
                quantityIncreaseTextView.setBackgroundResource(R.drawable.add_outline_grey);
                quantityIncreaseTextView.setEnabled(false);
            }
            if (subCategoryItemUnit.getCoinCost() <= mRedeemPoints.getAvailablePoints() && subCategoryItemUnit.getQuantity() < subCategoryItemUnit.getMaxQuantity()) {
                quantityIncreaseTextView.setBackgroundResource(R.drawable.plus_empty_circle);
                quantityIncreaseTextView.setEnabled(true);
                isGreaterQuantity = true;
            }
        }

        // When hasEnoughPoints is false, it overrides the checks above: add is greyed and
        // disabled, and the stepper is hidden.
        if (!mRedeemPoints.hasEnoughPoints()) {
            isRedeemed = false;
            isGreaterQuantity = false;
            mAddToCartButton.setBackgroundResource(R.drawable.add_grey);
            mAddToCartButton.setEnabled(false);
        }

        if (isGreaterQuantity) {
            quantityDecreaseTextView.setVisibility(View.VISIBLE);
            quantityIncreaseTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the stepper's space in the layout.
            quantityDecreaseTextView.setVisibility(View.INVISIBLE);
            quantityIncreaseTextView.setVisibility(View.INVISIBLE);
        }

        if (isRedeemed) {
            mAddToCartButton.setVisibility(View.GONE);
        } else {
            mAddToCartButton.setVisibility(View.VISIBLE);
        }

        singleUnitPriceTextView.setVisibility(View.GONE);
        discountPriceTextView.setVisibility(View.GONE);
        mTotalPriceTextView.setVisibility(View.GONE);
    }
}
