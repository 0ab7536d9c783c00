/*
 * Mutable holder for one order: status, totals, rating, quantity, customer and payment strings,
 * option and category lists, and a JSON payload. Strings start empty except token, which starts
 * null. The lists start empty and the numbers start at zero. Many fields are only written through
 * setters here. shippingAddress and carrier have getters but no setters, so they read as empty.
 */
package com.evvenor.nukkadshops.services.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderDetails {
    public int getStatus() {
        return status;
    }

    private int status;

	/**
	 * A double, while discount is held as a String, so combining the two needs parsing first.
	 */
	private double totalAmount;
    public void setTotalAmount(double val){
        totalAmount = val;
    }
    private float rating;
    public void setRating(float val){
        rating = val;
    }
    private int quantity;
    public void setQuantity(int val){
        quantity = val;
    }
    private String customerName = "";
    public void setCustomerName(String val){
        customerName = val;
    }
	/**
	 * getOptions returns this list itself, so changes made through it reach this object.
	 */
	private ArrayList<OptionItem> options = new ArrayList<OptionItem>();
    public void setOptions(ArrayList<OptionItem> val){
        options = val;
    }
    /**
     * Null until setPayload is called.
     */
    private JSONObject payload;
    public void setPayload(JSONObject val){
        payload = val;
    }
    private String shippingAddress = "";
    public String getShippingAddress(){
        return shippingAddress;
    }
    public void setStatus(int val){
        status = val;
    }
	/**
	 * Holds CategoryData entries, unlike options, which holds OptionItem entries.
	 */
	private ArrayList<CategoryData> items = new ArrayList<CategoryData>();
	private String orderId = "";
    public void setOrderId(String val){
        orderId = val;
    }

	public void setItems(ArrayList<CategoryData> val){
		items = val;
	}
    private int attempts;
    public void setAttempts(int val){
        attempts = val;
    }
	private String invoiceNo = "";
    public void setInvoiceNo(String val){
        invoiceNo = val;
    }
	private String shipmentId = "";
    private String deliveryNote = "";
	private String paymentId = "";
	private String paymentMethod = "";
	private String paymentStatus = "";
	private String couponCode = "";
	private String discount = "";
	private String remarks = "";
	private String comments = "";
	/**
	 * The only string field left null by default; getToken returns null until setToken is called.
	 */
	private String token;
	private String currency = "";
	private String carrier = "";

	public ArrayList<OptionItem> getOptions(){
		return options;
	}

	public void setShipmentId(String val){
		shipmentId = val;
	}

	public double getTotalAmount(){
		return totalAmount;
	}

	public void setDeliveryNote(String val){
		deliveryNote = val;
	}

    public String getPaymentMethod() {
        return paymentMethod;
    }

	public void setPaymentId(String val){
		paymentId = val;
	}

	public String getPaymentStatus(){
		return paymentStatus;
	}

    public void setPaymentMethod(String val){
        paymentMethod = val;
    }

	public String getCouponCode(){
		return couponCode;
	}

	public void setPaymentStatus(String val){
		paymentStatus = val;
	}

	public String getDiscount(){
		return discount;
	}

	public void setCouponCode(String val){couponCode = val;}

	public String getCurrency(){
		return currency;
	}

	public void setDiscount(String val){
		discount = val;
	}

    public float getRating() {
        return rating;
    }

    public void setRemarks(String val){
		remarks = val;
	}

	public String getToken(){
		return token;
	}

    public void setComments(String val){
        comments = val;
    }

	public void setCurrency(String val){
		currency = val;
	}

	public void setToken(String val){ token = val; }

	public String getCarrier(){
		return carrier;
	}
}
