/*
 * Holds a store's id, name, address and phone as plain settable fields, each starting as an empty
 * string so the getters give null only after a null is set.
 */
package com.evvenor.nukkadshops.services.model;

/**
 * A shop in a locality, with its address and phone for the details screen.
 */
public class Store {
    private String storeId = "";
    private String name = "";
    private String address = "";
    private String phone = "";

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
