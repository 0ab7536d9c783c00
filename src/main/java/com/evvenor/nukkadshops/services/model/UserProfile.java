/*
 * Holds nine contact strings for a user, each starting empty. Most have a getter and setter.
 */
package com.evvenor.nukkadshops.services.model;

public class UserProfile {
    private String name = "";
    private String phone = "";
    private String email = "";
    private String address = "";
    private String city = "";
    /**
     * Has neither a getter nor a setter here, so it stays empty.
     */
    private String pincode = "";
    private String landmark = "";
    /**
     * Set through setCountry, but no getter in this class returns it.
     */
    private String country = "";
    private String userType = "";

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Returns the stored value, which can be null if the setter was given null.
     */
    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getName() {
        return name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
