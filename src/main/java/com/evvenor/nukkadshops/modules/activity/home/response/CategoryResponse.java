package com.evvenor.nukkadshops.modules.activity.home.response;

/**
 * The answer to the categories request; the categories themselves are kept in the app data.
 */
public class CategoryResponse {
}
