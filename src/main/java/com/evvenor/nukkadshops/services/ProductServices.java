/*
 * Three requests, each sent through the inherited post call with a reader that refills held state.
 * Nearby localities fill localityList and locationModel, stores fill storesModel, and products
 * fill subCategoryItems. The held lists are final and refilled in place, so screens that keep
 * references see new loads. selectedSubCategoryItem changes only through its setter.
 */
package com.evvenor.nukkadshops.services;

import android.content.Context;

import com.evvenor.nukkadshops.services.model.CartGroup;
import com.evvenor.nukkadshops.services.model.ItemGroup;
import com.evvenor.nukkadshops.services.model.Locality;
import com.evvenor.nukkadshops.services.model.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Localities near the user, the stores of a locality (ItemGroup: the stores with the locality's
 * name and id), and the products of a sub-category with the one picked.
 */
public class ProductServices extends ShopService {
    /**
     * Given an empty items list in the constructor, so getItems is not null before the first load.
     * StoreInformationFragment iterates it.
     */
    private final ItemGroup storesModel = new ItemGroup();
    private final ArrayList<Locality> localityList = new ArrayList<Locality>();
    /**
     * Starts as an empty Locality, so the getter is not null before the first load.
     */
    private Locality locationModel = new Locality();
    private final ArrayList<CartGroup> subCategoryItems = new ArrayList<CartGroup>();
    /**
     * Null until a caller sets it.
     */
    private CartGroup selectedSubCategoryItem;

    ProductServices(Context context) {
        super(context);
        storesModel.setItems(new ArrayList<Store>());
    }

    public ItemGroup getStoresModel() {
        return storesModel;
    }

    public ArrayList<Locality> getLocalityList() {
        return localityList;
    }

    /** The locality the user is in, as the server found it from the coordinates. */
    public Locality getLocationModel() {
        return locationModel;
    }

    public ArrayList<CartGroup> getSubCategoryItems() {
        return subCategoryItems;
    }

    public CartGroup getSelectedSubCategoryItem() {
        return selectedSubCategoryItem;
    }

    public void setSelectedSubCategoryItem(CartGroup item) {
        selectedSubCategoryItem = item;
    }

    /** Fills the locality list: a "current location" entry first, then the nearest first. */
    public void getNearByLocalities(String latitude, String longitude, OperationCallback callback) {
        post("localities/nearby", form("latitude", latitude, "longitude", longitude), new Reader() {
            @Override
            public void read(JSONObject answer) throws JSONException {
                localityList.clear();
                // A placeholder entry labelled "current location" goes at index 0, so the server's
                // localities start at index 1.
                Locality current = new Locality();
                current.setId("");
                current.setName(context.getString(com.evvenor.nukkadshops.R.string.current_location));
                localityList.add(current);
                JSONArray list = answer.getJSONArray("localities");
                for (int i = 0; i < list.length(); i++) {
                    localityList.add(locality(list.getJSONObject(i)));
                }
                // Replaced only when the server returned at least one locality; otherwise the
                // previous value stays. It is a separate object built from the first element, not
                // the list entry at index 1.
                if (list.length() > 0) {
                    locationModel = locality(list.getJSONObject(0));
                }
            }
        }, callback);
    }

    /** Fills the stores model with the stores of the locality, or of the nearest one when it is empty. */
    public void getOtherStores(String latitude, String longitude, String localityId, OperationCallback callback) {
        post("localities/stores", form("latitude", latitude, "longitude", longitude, "localityId", localityId), new Reader() {
            @Override
            public void read(JSONObject answer) throws JSONException {
                // The locality name and id are set before the stores are cleared.
                storesModel.setLocalityName(answer.getString("localityName"));
                storesModel.setLocalityId(answer.getString("localityId"));
                storesModel.getItems().clear();
                JSONArray list = answer.getJSONArray("stores");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject json = list.getJSONObject(i);
                    Store store = new Store();
                    // storeId and name are required, and a missing one throws and stops the loop,
                    // keeping the stores added before it. Address and phone become empty when
                    // absent.
                    store.setStoreId(json.getString("storeId"));
                    store.setName(json.getString("name"));
                    store.setAddress(json.optString("address"));
                    store.setPhone(json.optString("phone"));
                    storesModel.getItems().add(store);
                }
            }
        }, callback);
    }

    /** Fills the products of a sub-category of the chosen store. */
    public void loadSubCategoryItems(String subCategoryId, OperationCallback callback) {
        post("store/products", form("subCategoryId", subCategoryId), new Reader() {
            @Override
            public void read(JSONObject answer) throws JSONException {
                // Cleared and refilled in place. SubCategoryItemsFragment copies it before use.
                subCategoryItems.clear();
                JSONArray list = answer.getJSONArray("products");
                for (int i = 0; i < list.length(); i++) {
                    subCategoryItems.add(new CartGroup(list.getJSONObject(i)));
                }
            }
        }, callback);
    }

    /**
     * Builds a Locality from an answer element. Both id and name are required, and getString
     * throws if either is missing.
     */
    private static Locality locality(JSONObject json) throws JSONException {
        Locality locality = new Locality();
        locality.setId(json.getString("id"));
        locality.setName(json.getString("name"));
        return locality;
    }
}
