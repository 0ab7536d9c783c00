package com.quadavan.activity.ads.view;

import android.text.TextUtils;

/**
 * Class that is used for building keys from a unique/card id.
 */
public class KeyFormatter {

    /**
     * Format key for storing a unique field.
     * If the field is empty or null, "Empty" is used in its place.
     * <p>
     * eg {@code formatKey("cardId") == "F_cardId"}
     *
     * @param uniqueField unique field for key format
     */
    public static String formatKey(String uniqueField) {
        // A null or empty field maps to "F_Empty", so all such inputs share that one key.
        return "F_" + (TextUtils.isEmpty(uniqueField) ? "Empty" : uniqueField);
    }

}
