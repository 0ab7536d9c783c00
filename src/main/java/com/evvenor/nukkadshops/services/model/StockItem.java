/*
 * Holds one stock entry: quantities, limits, position, codes, brand, rating, taxable flag,
 * CartGroup variants and three point counts. Numbers start at zero, strings start null and
 * variants starts empty. stock and position only have setters here.
 */
package com.evvenor.nukkadshops.services.model;

import java.util.ArrayList;

public class StockItem {

	private int stock;
	private int minQty;
	private int maxQty;
	private int position;
	private int reorderLevel;
	private String barcode;
	private int pieces;
	private String sku;
	private float rating;
	private String brand;
	private boolean taxable;

	/**
	 * Package-private, so classes in this package can read it directly without a getter.
	 */
	ArrayList<CartGroup> variants = new ArrayList<CartGroup>();

	public String getBrand() {
		return brand;
	}
	public float getRating() {
		return rating;
	}

    public void setVariants(ArrayList<CartGroup> val){
        variants = val;
    }

    public void setBrand(String var){
        brand = var;
    }

    public void setTaxable(boolean var){
		taxable = var;
	}

    /**
     * Takes an int but stores a float, so setRating(4) gives 4.0f and fractional ratings cannot
     * come through this setter.
     */
    public void setRating(int var){
        rating = var;
    }

	public String getSku() {
		return sku;
	}
	public void setSku(String var)
	{
		this.sku = var ;
	}

	public void setMinQty(int var){
        minQty = var;
    }

    public int getMinQty(){
		return minQty;
    }
    public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String var)
	{
		this.barcode = var ;
	}

    public void setMaxQty(int var){
        maxQty = var;
    }
	public void setStock(int var)
	{
		this.stock = var ;
	}

	public int getMaxQty() {
		return maxQty;
	}

	public void setPosition(int var)
	{
		this.position = var ;
	}

	public int getReorderLevel() {
		return reorderLevel;
	}

	public void setReorderLevel(int var)
	{
		this.reorderLevel = var ;
	}

	public int getPieces() {
		return pieces;
	}

	public void setPieces(int var)
	{
		this.pieces = var ;
	}

    public boolean getTaxable(){
		return taxable;
	}

	/** The coins the user has in all. */
	private int totalPoints;
	/** The coins left to spend. */
	private int availablePoints;
	/** The coins spent in the cart. */
	private int usedPoints;

	public int getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}

	public int getAvailablePoints() {
		return availablePoints;
	}

	public void setAvailablePoints(int availablePoints) {
		this.availablePoints = availablePoints;
	}

	public int getUsedPoints() {
		return usedPoints;
	}

	public void setUsedPoints(int usedPoints) {
		this.usedPoints = usedPoints;
	}

	/**
	 * True only when availablePoints is above zero, e.g. 1 gives true, 0 or -3 gives false;
	 * totalPoints and usedPoints are not consulted.
	 */
	public boolean hasEnoughPoints() {
		return availablePoints > 0;
	}
}
