/*
 * Turns numbers and strings into display text: whole numbers without decimals, fixed two-decimal
 * prices, 12-hour times, capitalised words, and digit-only extracts from prices and phone numbers.
 * Each method stands alone, sharing only one DecimalFormat.
 */
package com.evvenor.nukkadshops.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TextFormatter {

    private static final DecimalFormat decimalFormat = new DecimalFormat("#########0.00");

    /**
     * Drops the fraction only when it is zero. For example, 3.0 gives "3", 2.5 gives "2.5", and
     * -2.5 gives "-2.5" because its fraction is -0.5.
     */
    public static String floatToString(float floatNum) {

        int temp = (int) floatNum;
        float decimalNum = floatNum - temp;
        try {
            return (decimalNum != 0) ? Float.toString(floatNum) : Integer.toString(temp);

        } catch (NumberFormatException exp) {
            exp.printStackTrace();

            return Float.toString(floatNum);
        }
    }

    /**
     *
     * @param input - parse string
     * @return - formatted number, or an empty string when the input is empty.
     */
    public static String formatNumberString(String input) {
        if (!TextUtils.isEmpty(input)) {
            // Non-numeric input throws NumberFormatException here, and "4.0" gives "4".
            return floatToString(Float.parseFloat(input));
        } else {
            return "";
        }
    }

    /**
     * @param num - parse float
     * @return whole numbers without decimals, e.g. "3" for 3.0, others with two decimals
     */
    public static String formatTwoDecimals(float num) {
        return (num % 1 == 0) ? "" + (int) num : String.format("%.2f", num);
    }

    /**
     * Adds one zero only when exactly one digit follows the first dot. "12.5" gives "12.50", while
     * "12" and "12.50" come back unchanged.
     */
    public static String padDecimalZero(String in) {
        if (TextUtils.isEmpty(in)) {
            return in;
        }

        boolean isPad = false;
        String dec = in.contains(".") ? in.split("\\.")[1] : "";

        if (!TextUtils.isEmpty(dec)) {
            isPad = dec.length() == 1;
        }

        in = isPad ? in + "0" : in;

        return in;
    }

    public static String normalizeText(String notificationText) {
        return notificationText;
    }

    /**
     * Output always has two decimals and at least one integer digit: "12.5" gives "12.50" and
     * "0.5" gives "0.50". Unparseable or null input gives "0.0".
     */
    public static String formatPrice(String price) {

        try {
            double amount = Float.parseFloat(price);
            return decimalFormat.format(amount);

        } catch (Exception exp) {
            exp.printStackTrace();

            return String.valueOf(0.0);
        }
    }

    /**
     * Removes every run of apostrophes, so "it's" gives "its".
     */
    public static String removeApostrophes(String input) {
        return input.replaceAll("[']+", "");
    }

    /**
     * Null or empty input gives "". Only the first character changes, so "abc def" gives "Abc
     * def".
     */
    public static String capitalizeFirst(String str) {
        if (str != null && str.length() > 0) {
            return String.valueOf(str.charAt(0)).toUpperCase() + str.subSequence(1, str.length());
        } else {
            return "";
        }
    }

    /**
     * "09:15" gives "09:15 AM" and "12:30" gives "12:30 PM". Unparseable input is returned
     * unchanged.
     */
    public static String convertTo12Hour(String startTime) {
        SimpleDateFormat dF = new SimpleDateFormat("HH:mm", Locale.US);
        SimpleDateFormat df2 = new SimpleDateFormat("hh:mm a", Locale.US);
        String finalTime = startTime;
        try {
            finalTime = df2.format(dF.parse(startTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalTime;
    }

    /**
     * Anything Double.parseDouble accepts counts, including "1e3" and "NaN", while null and ""
     * give false.
     */
    public static boolean isNumeric(String str) {
        boolean isNum = false;
        try {
            Double.parseDouble(str);
            isNum = true;
        } catch (Exception e) {
            // not a number
        }
        return isNum;
    }

     /**
      * parse string and returns only digits.
      * eg."Rs. 298 " gives 298, "ABC 34.0"- gives 340
      **/

    public static float parseDigitsToFloat(String priceText) {
        float price = 0f;
        if (priceText != null) {
            // Removing every non-digit also removes the decimal point. Text with no digits leaves
            // "", which isNumeric rejects, so the result is 0.
            priceText = priceText.replaceAll("[\\D]", "");
            if (isNumeric(priceText)) {
                price = Float.parseFloat(priceText);
            }
        }
        return price;
    }

    /**
     * Null stays null, and "+91 98-76" gives "919876".
     */
    public static String stripNonDigits(String contact) {
        if (contact != null) {
            contact = contact.replaceAll("[\\D]", "");
        }

        return contact;
    }
}
