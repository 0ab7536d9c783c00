package com.evvenor.nukkadshops.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextFormatterTest {

    @Test
    public void pricesShowWholeNumbersBareAndOthersWithTwoDecimals() {
        assertEquals("3", TextFormatter.formatTwoDecimals(3f));
        assertEquals("2.50", TextFormatter.formatTwoDecimals(2.5f));
        assertEquals("2.5", TextFormatter.formatNumberString("2.5"));
        assertEquals("", TextFormatter.formatNumberString(""));
    }
}
