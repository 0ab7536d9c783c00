/*
 * Accepts a non-null string only when all of it matches Android's phone-number pattern.
 */
package com.evvenor.nukkadshops.util;

import android.util.Patterns;

public class PhoneValidator {
    public static boolean isValidPhone(String phone) {
        if (phone == null) {
            return false;
        }

        return Patterns.PHONE.matcher(phone).matches();
    }
}
