package com.evvenor.nukkadshops.services;

/**
 * A product entry of a section or of the product details, by its key.
 */
public class ProductItem {
}
