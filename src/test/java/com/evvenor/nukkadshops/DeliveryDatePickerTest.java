/*
 * Checks that DeliveryDatePicker shows each TimeModel's text as a displayed value and maps the
 * selected index back to the matching TimeModel.
 */
package com.evvenor.nukkadshops;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evvenor.nukkadshops.modules.customcomponents.DeliveryDatePicker;
import com.evvenor.nukkadshops.modules.customcomponents.TimeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeliveryDatePickerTest {

    @Test
    public void itShowsTheSlotsAndReturnsThePickedOne() {
        ArrayList<TimeModel> slots = new ArrayList<TimeModel>();
        slots.add(new TimeModel("Today 6 pm"));
        slots.add(new TimeModel("Tomorrow 9 am"));
        DeliveryDatePicker picker = new DeliveryDatePicker(RuntimeEnvironment.getApplication());
        // Sets the index range to 0..1, one index for each of the two slots.
        picker.setMaxValue(slots.size() - 1);
        picker.setTimeDisplayedValues(slots);
        assertArrayEquals(new String[]{"Today 6 pm", "Tomorrow 9 am"}, picker.getDisplayedValues());
        // Index 1 picks the second slot, which getSelectedValue must return as its TimeModel.
        picker.setValue(1);
        assertEquals("Tomorrow 9 am", picker.getSelectedValue().getDisplayValue());
    }
}
