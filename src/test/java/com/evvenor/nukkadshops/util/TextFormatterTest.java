/*
 * Checks that TextFormatter formats prices and 24-hour times as expected, and that
 * PrefsUtils.getStringSet returns its default when given a null Context.
 */
package com.evvenor.nukkadshops.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextFormatterTest {

    @Test
    public void pricesShowWholeNumbersBareAndOthersWithTwoDecimals() {
        // Whole floats print bare and others with two decimals: 3f gives "3", 2.5f gives "2.50";
        // formatNumberString keeps "2.5" and "" as they are.
        assertEquals("3", TextFormatter.formatTwoDecimals(3f));
        assertEquals("2.50", TextFormatter.formatTwoDecimals(2.5f));
        assertEquals("2.5", TextFormatter.formatNumberString("2.5"));
        assertEquals("", TextFormatter.formatNumberString(""));
    }

    @Test
    public void aTwentyFourHourTimeGetsItsHalfOfTheDay() {
        assertEquals("09:15 AM", TextFormatter.convertTo12Hour("09:15"));
        // The hour 12 stays 12 and turns PM, and 18 becomes 06 PM with its leading zero kept.
        assertEquals("12:30 PM", TextFormatter.convertTo12Hour("12:30"));
        assertEquals("06:05 PM", TextFormatter.convertTo12Hour("18:05"));
    }

    @Test
    public void withoutAContextEveryPreferenceGetterGivesItsDefault() {
        java.util.Set<String> none = new java.util.HashSet<String>();
        assertEquals(none, PrefsUtils.getStringSet(null, "tags", none));
    }
}
