package com.evvenor.nukkadshops.modules.user;

/**
 * One delivery address of the user's account.
 */
public class UserDeliveryAddress {
}
