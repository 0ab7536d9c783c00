package com.evvenor.nukkadshops.modules.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evvenor.nukkadshops.modules.acknowledgement.FragmentAcknowledgement;
import com.evvenor.nukkadshops.modules.activity.categeries.models.Category;
import com.evvenor.nukkadshops.modules.activity.categeries.models.SubCategory;
import com.evvenor.nukkadshops.modules.activity.home.OnCategoryClickListener;
import com.evvenor.nukkadshops.modules.product.SubCategoryItemsFragment;
import com.evvenor.nukkadshops.modules.stores.BaseFragment;
import com.evvenor.nukkadshops.services.OperationCallback;
import com.evvenor.nukkadshops.util.CartUtils;
import com.evvenor.nukkadshops.util.PrefsUtils;

/**
 * Base of the tabs under the bottom bar: loads the store's categories and banners, opens a
 * category's products, and keeps the store's name and the cart count.
 */
public abstract class BottomBarBaseFragment extends BaseFragment {

    protected OnCategoryClickListener mHomeClickListener = new OnCategoryClickListener() {
        @Override
        public void onCategeryClicked(int position) {
            openProducts(position, 0);
        }

        @Override
        public void onSubCategoryClicked(int categoryId, int subCategoryId) {
            openProducts(categoryId, subCategoryId);
        }
    };

    public abstract void replaceFragment(Fragment fragment, String tag, boolean addToBackStack, int navigationType);

    public abstract void setStoreName(String storeName);

    public abstract void onBannersDataReceived();

    public abstract Category getCategoryFromList(int position);

    public abstract void onApiResponseReceived(boolean status, int request, String message);

    /** Loads the chosen store's categories and banners into the app data. */
    protected void fetchDataFromServer() {
        showProgressDialog();
        getApp().getAppData().loadCategories(PrefsUtils.getString(getActivity(), "storeId", ""), new OperationCallback() {
            @Override
            public void operationComplete(boolean success, int code, String message) {
                onApiResponseReceived(success, code, message);
            }
        });
    }

    /** The taps of the category lists, for the product list's choice of sub-category. */
    public OnCategoryClickListener getCategoryClickListener() {
        return mHomeClickListener;
    }

    private void openProducts(int categoryPosition, int subCategoryIndex) {
        Category category = getCategoryFromList(categoryPosition);
        if (category == null || category.getSubCategory().isEmpty()) {
            return;
        }
        SubCategory subCategory = category.getSubCategory().get(Math.min(subCategoryIndex, category.getSubCategory().size() - 1));
        SubCategoryItemsFragment fragment = new SubCategoryItemsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("category", category.getName());
        arguments.putString("subCategoryId", subCategory.getId());
        arguments.putString("subCategory", subCategory.getName());
        arguments.putInt("categoryPosition", categoryPosition);
        fragment.setArguments(arguments);
        fragment.setTargetFragment(this, 0);
        replaceFragment(fragment, SubCategoryItemsFragment.class.getSimpleName(), true, 1);
    }

    /** Keeps the store's name for the title and the cart's count for the badge. */
    protected void saveStoreAndCartDetails() {
        PrefsUtils.setString(getActivity(), "storeName", getApp().getAppData().getStoreName());
        float count = 0;
        for (Float quantity : CartUtils.getCartMap(getActivity()).values()) {
            count += quantity;
        }
        PrefsUtils.setFloat(getActivity(), "cartcount", count);
    }

    /** A start from a notification about acknowledgements opens them. */
    protected void actionsFromPushNotifications() {
        if (SplashActivity.SHOW_ACKNOWLEDGEMENTS) {
            fragmentTransaction(FragmentAcknowledgement.class.getSimpleName(), new FragmentAcknowledgement(), true, 1);
        }
    }
}
