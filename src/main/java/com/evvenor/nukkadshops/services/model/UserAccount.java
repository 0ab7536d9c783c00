/*
 * Holds one user account: address, contact and name strings, a string preference map and delivery
 * addresses keyed by string. Most strings start empty. ownerId, preferences and deliveryAddresses
 * start null. Getters return the stored references, not copies.
 */
package com.evvenor.nukkadshops.services.model;

import com.evvenor.nukkadshops.modules.user.UserDeliveryAddress;

import java.util.HashMap;

public class UserAccount {
    private String addressLine1 = "";
    private String locality = "";
    /**
     * Unlike the other strings, starts null, so getOwnerId returns null until set.
     */
    private String ownerId;
    private String city = "";
    /**
     * Has neither a getter nor a setter here, so it stays empty.
     */
    private String landline = "";
    private String state = "";
    private String zipCode = "";
    private String mobile = "";
    private String email = "";
    private String firstName = "";
    private String lastName = "";
    private String dateOfBirth = "";
    /**
     * nickname and zipCode have setters only; no getter in this class returns them.
     */
    private String nickname = "";
    private String displayName = "";
    private HashMap<String, String> preferences;
    /**
     * Null until setDeliveryAddresses runs, so getDeliveryAddresses can return null.
     */
    private HashMap<String, UserDeliveryAddress> deliveryAddresses = null;

    public HashMap<String, UserDeliveryAddress> getDeliveryAddresses(){
        return deliveryAddresses;
    }

    public void setDisplayName(String val){
        displayName = val;
    }

    public void setDeliveryAddresses(HashMap<String, UserDeliveryAddress> val){
        deliveryAddresses = val;
    }

    public String getDisplayName(){
        return displayName;
    }

    public void setNickname(String val){
        nickname = val;
    }

    public void setPreferences(HashMap<String, String> val){
        preferences = val;
    }

    public HashMap<String, String> getPreferences(){
        return preferences;
    }

    public void setDateOfBirth(String val){
        dateOfBirth = val;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setEmail(String val){
        email = val;
    }

    public String getEmail() {
        return email;
    }

    public void setFirstName(String val){
        firstName = val;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLastName(String val){
        lastName = val;
    }

    public String getLastName() {
        return lastName;
    }

    public void setMobile(String val){
        mobile = val;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAddressLine1(String val){
        addressLine1 = val;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setLocality(String val){
        locality = val;
    }

    public String getLocality() {
        return locality;
    }

    public void setCity(String val){
        city = val;
    }

    public String getCity() {
        return city;
    }

    public void setOwnerId(String val){
        ownerId = val;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setState(String val){
        state = val;
    }

    public String getState() {
        return state;
    }

    public void setZipCode(String val){
        zipCode = val;
    }

}
