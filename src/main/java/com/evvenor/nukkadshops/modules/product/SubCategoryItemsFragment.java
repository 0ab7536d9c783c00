/*
 * Shows products that the product service loads for a sub-category id, or for "loyalty". The
 * adapter shares the pending map and the cart listener; each change records the new quantity,
 * adjusts the stored cart count and rebuilds the menu. When a BottomBarBaseFragment is the target,
 * a row of sub-category tabs lets the user switch. In loyalty mode, the coins spent by the current
 * cart quantities are taken from the user's points and handed to the adapter.
 */
package com.evvenor.nukkadshops.modules.product;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.activity.BottomBarBaseFragment;
import com.evvenor.nukkadshops.modules.activity.MainActivity;
import com.evvenor.nukkadshops.modules.adapter.SubCategoryItemsRecyclerAdapter;
import com.evvenor.nukkadshops.modules.stores.BaseFragment;
import com.evvenor.nukkadshops.services.OperationCallback;
import com.evvenor.nukkadshops.services.model.CartGroup;
import com.evvenor.nukkadshops.services.model.CartGroupItem;
import com.evvenor.nukkadshops.services.model.StockItem;
import com.evvenor.nukkadshops.services.model.SubCategoryData;
import com.evvenor.nukkadshops.util.CartUtils;
import com.evvenor.nukkadshops.util.PrefsUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The products of a sub-category (arguments "subCategoryId", "subCategory", "category"), or with
 * the argument "Loyalty" the products that can be bought with coins. Changes to quantities keep
 * the cart count and its badge.
 */
public class SubCategoryItemsFragment extends BaseFragment {

    /** A quantity changed: action 0 is one more, 1 one less. */
    public interface CartUpdateListener {
        void onCartUpdate(int action, String productId, CartGroupItem item);
    }

    private View rootView;
    private SubCategoryItemsRecyclerAdapter adapter;
    /**
     * Maps each product id to its latest quantity as text and is passed to the adapter by
     * reference. A repeated change to the same product overwrites its entry but keeps the entry's
     * first position.
     */
    private final LinkedHashMap<String, String> pending = new LinkedHashMap<String, String>();
    private boolean isFromLoyalty;

    private final CartUpdateListener cartUpdateListener = new CartUpdateListener() {
        @Override
        public void onCartUpdate(int action, String productId, CartGroupItem item) {
            // Stores the quantity after the change, not the change itself.
            pending.put(productId, String.valueOf(item.getQuantity()));
            // The stored count tracks how many products are in the cart, not how many units. It
            // rises only when a product goes from 0 to 1 and falls only when one goes from 1 to 0.
            // For one product from empty, plus, plus, minus leaves the count at 1, 1, 1.
            float count = PrefsUtils.getFloat(getActivity(), "cartcount", 0);
            if (action == 0 && item.getQuantity() == 1) {
                count++;
            } else if (action == 1 && item.getQuantity() == 0) {
                count--;
            }
            PrefsUtils.setFloat(getActivity(), "cartcount", count);
            // Makes the activity rebuild its options menu so the badge reads the new count.
            getActivity().invalidateOptionsMenu();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sub_category_items, container, false);
        initViews();
        registerEvents();
        return rootView;
    }

    @Override
    protected void initViews() {
        // With no arguments, an empty bundle makes each read return its default.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        isFromLoyalty = arguments.containsKey("Loyalty");
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.sub_category_items_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with an empty list and is filled when the load in registerEvents
        // completes.
        adapter = new SubCategoryItemsRecyclerAdapter(getActivity(), new ArrayList<CartGroup>(), 1, pending, cartUpdateListener);
        adapter.setCategory_bundle(arguments.getString("category", ""));
        adapter.setSubCategory_bundle(arguments.getString("subCategory", ""));
        adapter.setIsFromLoyalty(isFromLoyalty);
        list.setAdapter(adapter);
        // Tabs appear only for a BottomBarBaseFragment target, because the tab click handler casts
        // the target to that type.
        if (!isFromLoyalty && getTargetFragment() instanceof BottomBarBaseFragment) {
            showSubCategories(arguments.getInt("categoryPosition"), arguments.getString("subCategoryId"));
        }
        String title = isFromLoyalty ? getString(R.string.loyalty) : arguments.getString("subCategory", "");
        ((MainActivity) getActivity()).setTitleAndMenuIcon(title, 1);
    }

    /** The category's sub-categories, the current one selected; a choice opens its products. */
    private void showSubCategories(final int categoryPosition, String currentId) {
        LinearLayout tabs = (LinearLayout) rootView.findViewById(R.id.sub_category_tabs);
        // categoryPosition must index the loaded categories of the app data; otherwise get throws.
        ArrayList<SubCategoryData> subCategories = getApp().getAppData().getCategories().get(categoryPosition).getSubCategories();
        for (int i = 0; i < subCategories.size(); i++) {
            final int index = i;
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.sub_category_tab, tabs, false);
            tab.setText(subCategories.get(i).getName());
            // Only the tab whose id equals currentId is selected; if none matches, no tab is
            // selected.
            tab.setSelected(subCategories.get(i).getId().equals(currentId));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the current tab does nothing. Any other tab passes the category
                    // position and the tab's index to the bottom bar's listener.
                    if (!view.isSelected()) {
                        ((BottomBarBaseFragment) getTargetFragment()).getCategoryClickListener().onSubCategoryClicked(categoryPosition, index);
                    }
                }
            });
            tabs.addView(tab);
        }
        tabs.setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerEvents() {
        showProgressDialog();
        getApp().getProductServices().loadSubCategoryItems(isFromLoyalty ? "loyalty" : getArguments().getString("subCategoryId"), new OperationCallback() {
            @Override
            public void operationComplete(boolean success, int code, String message) {
                // The dialog is dismissed before the attach check, so it closes even when the
                // screen has already gone.
                dismissProgressDialog();
                // Once detached, getActivity and getString cannot be used, so the result is
                // dropped.
                if (!isAdded()) {
                    return;
                }
                // A copy, because the service clears and refills its own list on the next load.
                ArrayList<CartGroup> products = new ArrayList<CartGroup>(getApp().getProductServices().getSubCategoryItems());
                TextView empty = (TextView) rootView.findViewById(R.id.sub_category_items_empty);
                // The empty text stays visible unless the load succeeded with products. Its text
                // is "no items" on success, "no internet" for code -1 and "server error"
                // otherwise.
                empty.setVisibility(success && !products.isEmpty() ? View.GONE : View.VISIBLE);
                empty.setText(getString(success ? R.string.no_items_found : code == -1 ? R.string.no_internet_found : R.string.server_error));
                if (isFromLoyalty) {
                    StockItem points = new StockItem();
                    int coins = getApp().getSessionService().getPointsCount();
                    int spent = 0;
                    for (CartGroup product : products) {
                        for (CartGroupItem item : product.getItems()) {
                            // Coins already committed in the cart. For example, a cost of 10 coins
                            // at cart quantity 3 adds 30, so 100 coins leave 70 available.
                            spent += CartUtils.getCartQuantity(getActivity(), item.getProductId()) * item.getCoinCost();
                        }
                    }
                    points.setTotalPoints(coins);
                    points.setUsedPoints(spent);
                    points.setAvailablePoints(coins - spent);
                    adapter.setRedeemPointsData(points);
                    adapter.updateLoyaltyData(products);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.updateData(products);
                }
            }
        });
    }
}
