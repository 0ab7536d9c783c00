/*
 * Binds a list of CartGroup product groups into rows that show name, brand, image, weight, unit
 * and row-total price and cart quantity controls, and turns taps on those rows into cart changes.
 * onBindViewHolder tags every clickable view with its row position, restores the selected
 * variant's quantity from CartUtils storage, and chooses between the ADD button and the plus/minus
 * controls. The view holder's click handlers read that tag to find the CartGroup, change the
 * selected CartGroupItem's quantity, write it back through CartUtils and report it to
 * cartUpdateListener. Groups with several variants get a nested
 * SubCategoryItemsQuantityRecyclerAdapter and a weight toggle whose open state is kept on the
 * CartGroup. In loyalty mode one shared StockItem tracks points: increases subtract the item's
 * coin cost, decreases add it back, and binding reads it to enable or grey the buttons.
 */
package com.evvenor.nukkadshops.modules.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.util.CartUtils;
import com.evvenor.nukkadshops.util.Messages;
import com.evvenor.nukkadshops.util.NetworkUtils;
import com.evvenor.nukkadshops.util.TextFormatter;
import com.evvenor.nukkadshops.modules.activity.BaseActivity;
import com.evvenor.nukkadshops.modules.customcomponents.CustomLinearLayoutManager;
import com.evvenor.nukkadshops.modules.customcomponents.NSNetworkImage;
import com.evvenor.nukkadshops.modules.product.SubCategoryItemDescriptionFragment;
import com.evvenor.nukkadshops.modules.product.SubCategoryItemsFragment;
import com.evvenor.nukkadshops.services.model.StockItem;
import com.evvenor.nukkadshops.services.model.CartGroupItem;
import com.evvenor.nukkadshops.services.model.CartGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Positions index straight into feedItemList. updateData can replace the list reference and
 * updateLoyaltyData can grow it, so a position is only valid for the list in place when the row
 * was bound.
 */
public class SubCategoryItemsRecyclerAdapter extends RecyclerView.Adapter<SubCategoryItemsRecyclerAdapter.SubCategoryItemsViewHolder> {

    private final String TAG = SubCategoryItemsRecyclerAdapter.class.getSimpleName();
    /**
     * Floor for quantities in decreaseQuantity. At or below it the decrease is refused and the
     * cart entry is written as 0.
     */
    private final float MINIMUM_QUANTITY = 0;

    /**
     * Set by the weight toggle click and by setPopUpMenu, and read by onMenuItemClick to find the
     * group the chosen menu entry belongs to. It is one value for the whole adapter, so it holds
     * whichever row set it last.
     */
    protected int selectedPosition;
    private LayoutInflater inflater;
    private SubCategoryItemsFragment.CartUpdateListener cartUpdateListener;
    /**
     * Passed into each nested quantity adapter when a multi-variant row is bound. updateCartData
     * replaces it, which affects only nested adapters built on later binds.
     */
    LinkedHashMap<String, String> hashMapForCartObjects;

    private Context mContext;
    private ArrayList<CartGroup> feedItemList = new ArrayList<>();
    /**
     * Forwarded unchanged to the description fragment under the "caller" key.
     */
    private int mCaller;
    public String category_bundle;
    public String subCategory_bundle;

    public String categoryName;
    private int selectedQuantity;
    /**
     * Loyalty points state shared by every row, by the nested adapters and by the description
     * fragment. Quantity changes mutate it in place. After each multi-variant bind it is replaced
     * by the object the nested adapter returns.
     */
    private StockItem mRedeemPoints = new StockItem();
    /**
     * Switches binding and quantity changes to points-based rules. It is false unless
     * setIsFromLoyalty is called.
     */
    private boolean isFromLoyalty = false;
    float discuntPrice;

    /**
     * The list is stored as given, not copied, so the caller and the adapter share one ArrayList
     * and updateLoyaltyData's addAll also changes the caller's list.
     */
    public SubCategoryItemsRecyclerAdapter(Context context, ArrayList<CartGroup> feedItemList, int caller, LinkedHashMap<String, String> hashMapForCartObjects,
                                           SubCategoryItemsFragment.CartUpdateListener cartUpdateListener) {
        this.mContext = context;
        this.feedItemList = feedItemList;
        this.hashMapForCartObjects = hashMapForCartObjects;
        this.mCaller = caller;
        this.cartUpdateListener = cartUpdateListener;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Picks the per-unit price used for totals: the discount price when it is nonzero, otherwise
     * the unit price. For example, discount 45 and unit 50 gives 45; discount 0 and unit 50 gives
     * 50.
     */
    private float getPrice(CartGroupItem cartItem) {
        return cartItem.getDiscountPrice() != 0 ? cartItem.getDiscountPrice() : cartItem.getUnitPrice();
    }

    /**
     * Runs after every quantity change, with 4 for an increase and 5 for a decrease. It only
     * records the group's discount price in discuntPrice, using 0 when the group has none.
     */
    public void cartEvent(int eventType, CartGroup cartItem, CartGroupItem subItem) {
        discuntPrice = cartItem.getDiscountPrice() != null ? cartItem.getDiscountPrice() : 0;
    }

    public String getCategory_bundle() {
        return category_bundle;
    }

    @Override
    public int getItemCount() {
        return feedItemList.size();
    }


    public String getSubCategory_bundle() {
        return subCategory_bundle;
    }

    /**
     * Returns the shared points object itself. Because quantity changes mutate it, a caller sees
     * the current available points without any copy being made.
     */
    public StockItem getUpdatedRedeemPoints() {
        return mRedeemPoints;
    }

    @Override
    public void onBindViewHolder(final SubCategoryItemsViewHolder holder, int position) {
        // A position past the end of the list, for example after the list was swapped for a
        // shorter one, binds nothing and leaves the holder's old contents.
        if (!(feedItemList.size() > position)) {
            return;
        }

        // Each clickable view carries its row position as a tag, and the click handlers cast it
        // back to int to index feedItemList. Holders are reused for other positions, so the tags
        // must be reset on every bind.
        holder.quantityIncrease.setTag(position);
        holder.quantityDecrease.setTag(position);
        holder.subCategoryPic.setTag(position);
        holder.addtoCart.setTag(position);
        holder.mWeightSpinnerLayout.setTag(position);
        holder.categoryBrand.setTag(position);

        CartGroup item = feedItemList.get(position);
        holder.categoryTitle.setText(item.getName());

        //for brand name displaying
        if (item.getBrand() != null && item.getBrand().trim().length() > 0){
            holder.categoryBrand.setVisibility(View.VISIBLE);
            holder.categoryBrand.setText(item.getBrand());
        }
        else{
            // The text is cleared as well as hidden so that a reused holder never keeps the
            // previous row's brand.
            holder.categoryBrand.setText(null);
            holder.categoryBrand.setVisibility(View.GONE);
        }

        /*****************************************************************************
         * here we are checking if size of list is greater than one if so we have to show the spinner icon so we are making visible the spinner layout else there is no option hence showing the
         * plain text .. also we are hiding the recycler view
         *****************************************************************************/

        if (item.getItems().size() > 1) {
            holder.mQuantityRecycleView.setVisibility(View.GONE);
            holder.spinnerIcon.setVisibility(View.VISIBLE);
            holder.mWeightSpinnerLayout.setVisibility(View.VISIBLE);
            holder.mWeightSpinnerLayout.setEnabled(true);// for enabling clcik on spinner icon
            holder.mWeightSpinnerLayout.setClickable(true);
            holder.mWeightSpinnerLayout.setBackgroundResource(R.drawable.curved_gray_background_style);
            holder.mQuantityParentLayout.setVisibility(View.VISIBLE);
            holder.mQuantityRecycleView.setHasFixedSize(true);
            // A new nested adapter is built on every bind for this group, with 1 as its caller
            // value and the current loyalty flag. The shared points are handed in, and then the
            // adapter's copy of the points becomes the shared object for the following rows.
            SubCategoryItemsQuantityRecyclerAdapter adapter = new SubCategoryItemsQuantityRecyclerAdapter(null, mContext, feedItemList.get(position), 1, hashMapForCartObjects, cartUpdateListener, isFromLoyalty);
            holder.mQuantityRecycleView.setAdapter(adapter);
            adapter.upDateRedeemData(mRedeemPoints);
            mRedeemPoints = adapter.getUpDatedRedeemData();

            // The expanded state lives on the CartGroup and is replayed by a click. The first line
            // of this branch has just hidden the list, so the toggle in onClick makes it visible
            // again and sets expanded to true.
            if (item.isExpanded()) {
                holder.mWeightSpinnerLayout.performClick();
            }

        } else {
            // hiding the recycler view
            holder.mWeightSpinnerLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.mQuantityRecycleView.setVisibility(View.GONE);
            holder.spinnerIcon.setVisibility(View.GONE);
            holder.mWeightSpinnerLayout.setClickable(false);
            holder.mWeightSpinnerLayout.setEnabled(false);
        }

        /*****************************************************************************
         * if the selected item is already in the cart, its stored cart quantity is
         * restored into the item so that it is kept across rebinds
         *****************************************************************************/

        //Cart order updating
        CartGroupItem subItem = item.getItems().get(item.getSelectedIndex());

        // The cart map is keyed by product id. Only when the selected variant's id is present does
        // the stored quantity override the model's quantity; otherwise the quantity already on the
        // model is kept.
        HashMap<String, Float> itemList = CartUtils.getCartMap(mContext);
        if (itemList.containsKey(subItem.getProductId())) {
            float quantity = CartUtils.getCartQuantity(mContext, subItem.getProductId());//returns the quantity stored in the cart
            subItem.setQuantity(quantity);// dataset stored
        }

        //for quantity and total price checking here we are showing the price


        float itemSellPrice = subItem.getDiscountPrice();
        float singleUnitPrice = subItem.getUnitPrice();

        if (itemSellPrice != 0) {
            holder.itemSingleUnitDiscountPrice.setVisibility(View.VISIBLE);
            holder.itemSingleUnitDiscountPrice.setText("\u20B9 " + TextFormatter.formatTwoDecimals(singleUnitPrice));
            holder.setTotalPrice(itemSellPrice, position);
        } else {
            holder.itemSingleUnitDiscountPrice.setVisibility(View.GONE);
            holder.itemSingleUnitDiscountPrice.setText(null);
            holder.setTotalPrice(singleUnitPrice, position);
        }


       /*****************************************************************************
         * making plus button sturdy if cart quantity reaches the available quantity
         *****************************************************************************/

        if (subItem.getQuantity() >= subItem.getMaxQuantity()) {
            // The plus button is dimmed to 0.3 alpha and disabled once the quantity reaches the
            // maximum; for example, with a maximum of 5 and a quantity of 5 it is disabled.
            // Loyalty rules below may change it again.
            holder.quantityIncrease.setAlpha(0.3f);
            holder.quantityIncrease.setEnabled(false);
        } else {
            holder.quantityIncrease.setAlpha(1.0f);
            holder.quantityIncrease.setEnabled(true);
        }

        // Holds VISIBLE or GONE and decides at the end whether the plus and minus buttons are
        // shown or made INVISIBLE. It starts as GONE, so a loyalty row shows the controls only if
        // one of the rules below switches them on. Later rules override earlier ones.
        int visibleQuantityControlMaximum = View.GONE;
        if (isFromLoyalty) {
            boolean showAddToCart;
            // The ADD button is greyed and disabled when used points exceed the total, or when the
            // item costs more than the available points and is not yet in the cart. If the product
            // still has a cart entry, that entry and the model quantity are reset to 0. Example: 3
            // points available, cost 5, quantity 0.
            if (mRedeemPoints.getUsedPoints() > mRedeemPoints.getTotalPoints() || (subItem.getCoinCost() > mRedeemPoints.getAvailablePoints() && subItem.getQuantity() <= 0)) {
                holder.addtoCart.setBackgroundResource(R.drawable.add_grey);
                holder.addtoCart.setEnabled(false);
                showAddToCart = true;
                if (itemList.containsKey(subItem.getProductId())) {
                    CartUtils.putInCart(mContext, subItem.getProductId(), 0f);
                    subItem.setQuantity(0);
                    holder.quantity.setVisibility(View.GONE);
                }
            } else {
                showAddToCart = false;
            }

            // These rules run only while used points stay within the total. When the item is at
            // exactly its maximum and costs strictly less than the available points, the plus
            // button is greyed and the controls are shown. When the item is affordable and its
            // quantity is 0 or below, or above the maximum, the ADD button is enabled in blue and
            // the controls are hidden.
            if (mRedeemPoints.getUsedPoints() <= mRedeemPoints.getTotalPoints()) {
                if ((subItem.getCoinCost() < mRedeemPoints.getAvailablePoints()) && (subItem.getQuantity() == subItem.getMaxQuantity())) {
                    showAddToCart = false;
                    holder.quantityIncrease.setBackgroundResource(R.drawable.add_outline_grey);
                    holder.quantityIncrease.setEnabled(false);
                    visibleQuantityControlMaximum = View.VISIBLE;
                }
                if ((subItem.getCoinCost() <= mRedeemPoints.getAvailablePoints()) && (subItem.getQuantity() <= 0 || subItem.getQuantity() > subItem.getMaxQuantity())) {
                    showAddToCart = true;
                    holder.addtoCart.setBackgroundResource(R.drawable.add_blue);
                    holder.addtoCart.setEnabled(true);
                    visibleQuantityControlMaximum = View.GONE;
                }
            }

            // An item already in the cart always shows its controls. The plus button is greyed
            // when the next unit cannot be paid for or the maximum is reached; otherwise it is
            // enabled. Example: 10 points available, cost 4, quantity 1, maximum 3 gives an
            // enabled plus.
            if (subItem.getQuantity() > 0) {
                if ((subItem.getCoinCost() > mRedeemPoints.getAvailablePoints()) || (subItem.getQuantity() >= subItem.getMaxQuantity())) {
                    visibleQuantityControlMaximum = View.VISIBLE;
                    holder.quantityIncrease.setBackgroundResource(R.drawable.add_outline_grey);
                    holder.quantityIncrease.setEnabled(false);
                }
                if ((subItem.getCoinCost() <= mRedeemPoints.getAvailablePoints()) && subItem.getQuantity() < subItem.getMaxQuantity()) {
                    visibleQuantityControlMaximum = View.VISIBLE;
                    holder.quantityIncrease.setBackgroundResource(R.drawable.plus_empty_circle);
                    holder.quantityIncrease.setEnabled(true);
                }
            }

            // The singular coin label is used only when the cost is exactly 1.
            String coinType = subItem.getCoinCost() == 1 ? mContext.getString(R.string.NS_coin) : mContext.getString(R.string.NS_coins);
            // Loyalty rows hide both money labels and show the coin cost in the points layout
            // instead.
            holder.itemSingleUnitDiscountPrice.setVisibility(View.GONE);
            holder.itemSingleUnitPrice.setVisibility(View.GONE);
            holder.mRedeemLyt.setVisibility(View.VISIBLE);
            holder.mNukkadPoints.setVisibility(View.VISIBLE);
            holder.mNukkadPoints.setText(String.valueOf(subItem.getCoinCost()) + " " + coinType);

            //not enough nukkad points disable the add to cart button
            if (!mRedeemPoints.hasEnoughPoints()) {
                holder.addtoCart.setBackgroundResource(R.drawable.add_grey);
                holder.addtoCart.setEnabled(false);
                visibleQuantityControlMaximum = View.GONE;
                showAddToCart = true;
            }

            // INVISIBLE rather than GONE keeps the space of the buttons, so the row layout does
            // not shift when they are hidden.
            holder.quantityDecrease.setVisibility((visibleQuantityControlMaximum == View.VISIBLE) ? View.VISIBLE : View.INVISIBLE);
            holder.quantityIncrease.setVisibility((visibleQuantityControlMaximum == View.VISIBLE) ? View.VISIBLE : View.INVISIBLE);
            // the add to cart button stays visible (possibly disabled) unless the quantity controls replace it
            holder.addtoCart.setVisibility(showAddToCart ? View.VISIBLE : View.GONE);
        } else {
            // Outside loyalty mode only the points layout is hidden. ADD and the controls keep the
            // state that setTotalPrice gave them.
            holder.mRedeemLyt.setVisibility(View.GONE);
            holder.mNukkadPoints.setVisibility(View.GONE);
        }

        // A null or empty URL shows the default drawable instead of starting a load.
        if (!TextUtils.isEmpty(subItem.getImageUrl())) {
            holder.subCategoryPic.setImageUrl(subItem.getImageUrl());
        } else {
            holder.subCategoryPic.setImageResource(R.drawable.default_image);
        }
        holder.weightTextView.setText(subItem.getWeight());
        holder.weightTextViewForImage.setText(subItem.getWeight());

    }

    @Override
    public SubCategoryItemsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the parent for its layout parameters but not attached;
        // RecyclerView attaches it itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_row_sub_category_items, viewGroup, false);
        return new SubCategoryItemsViewHolder(v);
    }

    @Override
    public void onViewRecycled(SubCategoryItemsViewHolder holder) {
        // A recycled row is detached, so its pending load is cancelled and the image reset to the
        // default before the holder is reused.
        Picasso.with(holder.subCategoryPic.getContext())
                .cancelRequest(holder.subCategoryPic);

        holder.subCategoryPic.setImageResource(R.drawable.default_image);

        super.onViewRecycled(holder);
    }

    public void setCategory_bundle(String category_bundle) {
        this.category_bundle = category_bundle;
    }

    /**
     * Takes effect on the next bind. No refresh is requested here.
     */
    public void setIsFromLoyalty(boolean isFromLoyalty) {
        this.isFromLoyalty = isFromLoyalty;
    }

    /**
     * Replaces the shared points object for later binds and quantity changes. Nested adapters and
     * fragments already holding the old object keep it.
     */
    public void setRedeemPointsData(StockItem redeemPoints) {
        mRedeemPoints = redeemPoints;
    }

    public void setSubCategory_bundle(String subCategory_bundle) {
        this.subCategory_bundle = subCategory_bundle;
    }

    /**
     * Only nested adapters created on later binds receive the new map.
     */
    public void updateCartData(LinkedHashMap<String, String> hashMapForCartObjects) {
        this.hashMapForCartObjects = hashMapForCartObjects;
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void updateData(ArrayList<CartGroup> result) {
        feedItemList = result;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list without notifying RecyclerView, so the new rows appear on the
     * next refresh.
     */
    public void updateLoyaltyData(ArrayList<CartGroup> result) {
        feedItemList.addAll(result);
    }

    /**
     * The holder is the click listener for its own views and the listener for the weight popup
     * menu. All handlers reach adapter state through the outer instance.
     */
    public class SubCategoryItemsViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {
        protected TextView categoryBrand;
        protected TextView categoryTitle;
        protected TextView itemSingleUnitPrice;
        protected TextView totalPrice;
        protected TextView weightTextView;
        protected TextView weightTextViewForImage;
        protected TextView spinnerIcon;
        protected TextView quantityIncrease;
        protected TextView quantityDecrease;
        protected TextView quantity;
        protected TextView addtoCart;
        protected LinearLayout mWeightSpinnerLayout;
        protected LinearLayout mRedeemLyt;
        protected TextView mNukkadPoints;
        protected NSNetworkImage subCategoryPic;
        protected RecyclerView mQuantityRecycleView;
        protected LinearLayout mQuantityParentLayout;
        protected TextView itemSingleUnitDiscountPrice;
        protected LinearLayout mMainLyt;
        /**
         * Hidden when the holder is created; setTotalPrice shows it only while the quantity is
         * positive.
         */
        private final LinearLayout mLayoutQuantityControllers;

        public SubCategoryItemsViewHolder(View itemView) {
            super(itemView);

            categoryBrand = (TextView) itemView.findViewById(R.id.sub_category_brand_name);
            categoryTitle = (TextView) itemView.findViewById(R.id.sub_category_item_name);
            itemSingleUnitPrice = (TextView) itemView.findViewById(R.id.sub_category_single_unit_price);
            itemSingleUnitDiscountPrice=(TextView)itemView.findViewById(R.id.sub_category_single_unit_discount_price);
            totalPrice = (TextView) itemView.findViewById(R.id.total_price);
            weightTextView = (TextView) itemView.findViewById(R.id.weight_for_subcategoryItem);
            weightTextViewForImage = (TextView) itemView.findViewById(R.id.weight_for_subcategoryItem_image);
            spinnerIcon = (TextView) itemView.findViewById(R.id.dropDownIcon);
            quantityIncrease = (TextView) itemView.findViewById(R.id.cart_item_plus_button);
            quantityDecrease = (TextView) itemView.findViewById(R.id.cart_item_minus_button);
            quantity = (TextView) itemView.findViewById(R.id.cart_item_product_quantity);
            addtoCart = (TextView) itemView.findViewById(R.id.cart_item_add_button);
            subCategoryPic = (NSNetworkImage) itemView.findViewById(R.id.sub_category_image);
            mWeightSpinnerLayout = (LinearLayout) itemView.findViewById(R.id.layoutWeightSpinner);
            mRedeemLyt = (LinearLayout) itemView.findViewById(R.id.redeem_lyt);
            mNukkadPoints = (TextView) itemView.findViewById(R.id.nukkad_points);
            mQuantityRecycleView = (RecyclerView) itemView.findViewById(R.id.sub_category_items_quantity_item__recycler_view);
            // The layout manager is set once per holder, while the nested adapter is swapped on
            // every bind.
            mQuantityRecycleView.setLayoutManager(new CustomLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mQuantityParentLayout = (LinearLayout) itemView.findViewById(R.id.quantity_layout_parent);

            mLayoutQuantityControllers = (LinearLayout) itemView.findViewById(R.id.layoutQuantityControllers);
            mLayoutQuantityControllers.setVisibility(View.GONE);

            quantityIncrease.setOnClickListener(this);
            quantityDecrease.setOnClickListener(this);
            subCategoryPic.setOnClickListener(this);
            addtoCart.setOnClickListener(this);
            mWeightSpinnerLayout.setOnClickListener(this);
            categoryTitle.setOnClickListener(this);
            categoryBrand.setOnClickListener(this);
            quantity.setTextColor(ContextCompat.getColor(mContext, R.color.black));

        }

        private void addToCart(View v) {
            if (v.getTag() != null) {
                int adapterPosition = (int) v.getTag();
                feedItemList.get(adapterPosition).getItems().get(feedItemList.get(adapterPosition).getSelectedIndex()).getProductId();
            }
        }

        /**
         * Works from the model's quantity, which bind has already synced from cart storage. At or
         * below the floor it only shows a toast and writes 0 to the cart; otherwise it lowers the
         * quantity by one, adjusts points, refreshes the price, and reports the change before
         * storing it.
         */
        private void decreaseQuantity(View v) {
            if (v.getTag() != null) {
                int adapterPosition = (int) v.getTag();
                CartGroup item = feedItemList.get(adapterPosition);
                CartGroupItem subItem = item.getItems().get(item.getSelectedIndex());
                //then we have to retrive the old quantity present in cart pref
                float presentQuantity = subItem.getQuantity();
                //as we need stat quantity>=0 , hence writing if
                if (presentQuantity <= MINIMUM_QUANTITY) {
                    Messages.showLongToast(mContext, mContext.getString(R.string.minimum_limit_reached));
                    CartUtils.putInCart(mContext, subItem.getProductId(), 0f);
                } else {
                    // Coming down from the maximum asks for a full rebind. That rebind runs after
                    // this handler returns, so it sees the lowered quantity and re-enables the
                    // plus button.
                    if (presentQuantity == subItem.getMaxQuantity())
                        notifyDataSetChanged();
                    if (isFromLoyalty) {
                        // In loyalty mode the item's cost is refunded to the available points; for
                        // example, 6 available plus cost 4 gives 10. The whole decrease is
                        // abandoned, with no quantity change, when available points already exceed
                        // the total or the cost exceeds the total.
                        if ((mRedeemPoints.getAvailablePoints() > mRedeemPoints.getTotalPoints()) || (subItem.getCoinCost() > mRedeemPoints.getTotalPoints())) {
                            return;
                        }
                        int nukkadPoints = mRedeemPoints.getAvailablePoints() + subItem.getCoinCost();
                        mRedeemPoints.setAvailablePoints(nukkadPoints);
                    }

                    // Example: quantity 3 becomes 2, and the row total is then recomputed with the
                    // discount price or, when there is none, the unit price.
                    presentQuantity = presentQuantity - 1;
                    subItem.setQuantity(presentQuantity);// dataset stored

                    float itemSellPrice = subItem.getDiscountPrice();
                    float singleUnitPrice = subItem.getUnitPrice();

                    if (itemSellPrice == 0)
                        setTotalPrice(singleUnitPrice, adapterPosition);
                    else
                        setTotalPrice(itemSellPrice, adapterPosition);

                    //updating quantity for cart order

                    String productId = subItem.getProductId();
                    // Event code 1 marks a decrease; increaseQuantity sends 0.
                    if (cartUpdateListener != null) {
                        cartUpdateListener.onCartUpdate(1, productId, subItem);
                    }

                    // store the updated quantity in the cart preferences

                    if (presentQuantity > MINIMUM_QUANTITY)
                        CartUtils.putInCart(mContext, subItem.getProductId(), presentQuantity);
                    else
                        CartUtils.putInCart(mContext, subItem.getProductId(), 0f);
                }
                // Runs after both the refused and the applied branch, but not after the early
                // loyalty return.
                cartEvent(5, item, subItem);

            }
        }

        /**
         * Example with a maximum of 5: from 4 the new value 5 shows the limit toast and a rebind,
         * and is still applied; from 5 the new value 6 returns with nothing changed.
         */
        private void increaseQuantity(View v) {
            if (v.getTag() != null) {
                int adapterPosition = (int) v.getTag();
                CartGroup item = feedItemList.get(adapterPosition);
                CartGroupItem subItem = item.getItems().get(item.getSelectedIndex());
                float presentQuantity = subItem.getQuantity();
                //then we have to retrive the old quantity present in cart pref
                presentQuantity = presentQuantity + 1;
                if (presentQuantity >= subItem.getMaxQuantity()) {
                    Messages.showLongToast(mContext, mContext.getString(R.string.maximum_limit_reached));
                    notifyDataSetChanged();
                    // Reaching the maximum is still applied; going past it is not.
                    if (presentQuantity > subItem.getMaxQuantity()) {
                        return;
                    }
                }
                if (isFromLoyalty) {
                    // The increase is refused, with a rebind to restore the button states, when
                    // the available points cannot cover the cost or already exceed the total.
                    // Otherwise the cost is deducted; for example, 10 available minus cost 4 gives
                    // 6.
                    if ((mRedeemPoints.getAvailablePoints() < subItem.getCoinCost()) || (mRedeemPoints.getTotalPoints() < mRedeemPoints.getAvailablePoints())) {
                        notifyDataSetChanged();
                        return;
                    }
                    int nukkadPoints = mRedeemPoints.getAvailablePoints() - subItem.getCoinCost();
                    mRedeemPoints.setAvailablePoints(nukkadPoints);
                }
                // The model is updated before the price is refreshed because setTotalPrice reads
                // the quantity from the model.
                subItem.setQuantity(presentQuantity);// dataset stored

                //update cart preferences
                CartUtils.putInCart(mContext, subItem.getProductId(), presentQuantity);
                float price = getPrice(subItem);

                setTotalPrice(price, adapterPosition);
                String productId = subItem.getProductId();

                if (cartUpdateListener != null) {
                    cartUpdateListener.onCartUpdate(0, productId, subItem);
                }
                cartEvent(4, item, subItem);
            }
        }

        /**
         * A null tag only logs an error. Otherwise it opens the description fragment for the
         * tapped group, passing the title, position, caller, category strings and the loyalty flag
         * in a bundle. The context must be a BaseActivity, because the cast is unconditional. The
         * points object is handed to the fragment after the transaction has been requested.
         */
        private void lanchItemDescription(View v) {
            if (v.getTag() == null)
                Messages.logError("V.GETTAG IS NULL:::::NOT ABLE TO LAUNCH");
            if (v.getTag() != null) {
                int selectedItemPosition = (int) v.getTag();
                //launch the description of that particular item
                SubCategoryItemDescriptionFragment subCategoryItemDescriptionFragment = new SubCategoryItemDescriptionFragment();

                subCategoryItemDescriptionFragment.setData(feedItemList.get(selectedItemPosition));

                categoryName = feedItemList.get(selectedItemPosition).getName();

                //sending selected item position to use in description fragment
                Bundle bundle = new Bundle();
                bundle.putString("screen_title", categoryName);
                bundle.putInt("selected_item_position", selectedItemPosition);
                bundle.putInt("caller", mCaller);

                if (isFromLoyalty) {
                    bundle.putBoolean("Loyalty", true);
                }


                bundle.putString("category", getCategory_bundle());
                bundle.putString("subCategory", getSubCategory_bundle());

                subCategoryItemDescriptionFragment.setArguments(bundle);
                Messages.logError(bundle.toString());
                ((BaseActivity) mContext).fragmentTransaction(TAG, subCategoryItemDescriptionFragment, true, 1);
                subCategoryItemDescriptionFragment.addRedeemPointsData(mRedeemPoints);

            }

        }

        /**
         * Menu item ids are variant indexes and the titles are their weights, so onMenuItemClick
         * can use the chosen id directly as the selected index. The row's position is stored in
         * selectedPosition for that lookup.
         */
        private void setPopUpMenu(View v) {
            PopupMenu popup = new PopupMenu(mContext, v);
            popup.setOnMenuItemClickListener(this);
            selectedPosition = (int) v.getTag();
            CartGroup item = feedItemList.get(selectedPosition);
            for (int i = 0; i < item.getItems().size(); i++) {
                popup.getMenu().add(Menu.NONE, i, Menu.NONE, item.getItems().get(i).getWeight());
            }
            popup.show();
        }

        /*****************************************************************************
         *      sets the unit price and the total price (quantity * price) of the row and
         *      switches between the quantity controls and the ADD button according to the quantity
         *****************************************************************************/

        private void setTotalPrice(float price, int position) {
            CartGroupItem subCategoryItem = feedItemList.get(position).getItems().get(feedItemList.get(position).getSelectedIndex());
            float quantity = subCategoryItem.getQuantity();
            float rowTotalPrice = price * quantity;
            String orderPrice = "\u20B9 " + TextFormatter.formatTwoDecimals(rowTotalPrice);

            SpannableString descSpan = new SpannableString(orderPrice);

            if(price==0)
                itemSingleUnitPrice.setText(mContext.getString(R.string.free_item));
            else
                itemSingleUnitPrice.setText("\u20B9 " + TextFormatter.formatTwoDecimals(price));

            // Both price labels are reset to 16sp on every call, so a reused holder always starts
            // from the same size.
            itemSingleUnitPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemSingleUnitDiscountPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            totalPrice.setText(descSpan);
            if (quantity > 0) {
                this.quantity.setVisibility(View.VISIBLE);
                this.quantity.setText(TextFormatter.floatToString(quantity));
                addtoCart.setVisibility(View.GONE);
                mLayoutQuantityControllers.setVisibility(View.VISIBLE);
            } else {
                mLayoutQuantityControllers.setVisibility(View.INVISIBLE);
                this.quantity.setVisibility(View.GONE);
                addtoCart.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the view id. Every cart-changing action runs only while NetworkUtils
            // reports a connection; otherwise a no-internet toast is shown and nothing changes.
            switch (v.getId()) {

                case R.id.button_add_to_cart:
                    if (NetworkUtils.isOnline(mContext))
                        addToCart(v);
                    else {
                        Messages.showLongToast(mContext, mContext.getString(R.string.no_internet_found));
                    }


                    break;
                // The ADD button is handled as an increase from zero, so it follows the same limit
                // and points rules as the plus button.
                case R.id.cart_item_add_button:
                    if (NetworkUtils.isOnline(mContext)) {
                        increaseQuantity(v);
                    } else {
                        Messages.showLongToast(mContext, mContext.getString(R.string.no_internet_found));
                    }
                    break;
                case R.id.cart_item_minus_button:
                    if (NetworkUtils.isOnline(mContext)) {
                        decreaseQuantity(v);
                        // The badge animation plays after the handler, even when the decrease was
                        // refused.
                        quantity.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.cart_badge_anim_minus));
                    } else {
                        Messages.showLongToast(mContext, mContext.getString(R.string.no_internet_found));
                    }
                    break;
                case R.id.cart_item_plus_button:
                    if (NetworkUtils.isOnline(mContext)) {
                        increaseQuantity(v);
                        quantity.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.cart_badge_anim_plus));
                    } else {
                        Messages.showLongToast(mContext, mContext.getString(R.string.no_internet_found));
                    }
                    break;
                case R.id.sub_category_item_name:
                case R.id.sub_category_image:
                case R.id.sub_category_brand_name:
                    lanchItemDescription(v);
                    break;
                // Flips the nested variant list and records the new state on the group, so the
                // next bind can replay it through performClick. This is the path bind's
                // performClick follows.
                case R.id.layoutWeightSpinner:
                    if (v.getTag() == null) {
                        Messages.logError("V.GET::TAG IS NULL:::CANNNOT LAUNCH");
                    }
                    if (v.getTag() != null) {
                        selectedPosition = (int) v.getTag();
                        CartGroup item = feedItemList.get(selectedPosition);
                        if (mQuantityRecycleView.getVisibility() == View.VISIBLE) {
                            mQuantityRecycleView.setVisibility(View.GONE);
                            item.setExpanded(false);
                            mQuantityRecycleView.setVisibility(View.GONE);
                        } else {
                            mQuantityRecycleView.setVisibility(View.VISIBLE);
                            item.setExpanded(true);
                            mQuantityRecycleView.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {

            // The menu item id is the variant index. Setting it and rebinding every row switches
            // the shown price, weight, image and quantity to that variant. It relies on
            // selectedPosition still holding the row that opened this menu.
            CartGroup subCategoryItem = feedItemList.get(selectedPosition);
            subCategoryItem.setSelectedIndex(item.getItemId());
            notifyDataSetChanged();
            return true;
        }

    }
}
