/*
 * Number picker whose rows are TimeModel objects. setTimeDisplayedValues keeps the list and shows
 * each item's display text, and getSelectedValue maps the picker's current value back to the model
 * at that index.
 */
package com.evvenor.nukkadshops.modules.customcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class DeliveryDatePicker extends NumberPicker {
    private ArrayList<TimeModel> displayedValues;

    public DeliveryDatePicker(Context context) {
        super(context);
    }

    public DeliveryDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeliveryDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The picker value is used directly as a list index. The list must have been set first, and
     * the value must lie within the list's index range, or get throws.
     */
    public TimeModel getSelectedValue() {
        int value = super.getValue();
        return displayedValues.get(value);
    }

    public void setTimeDisplayedValues(ArrayList<TimeModel> values) {
        // Null clears the shown labels but leaves the stored model list as it was.
        if (values == null) {
            super.setDisplayedValues(null);
        } else {
            displayedValues = values;
            ArrayList<String> list = new ArrayList<String>();
            for (TimeModel model : values) {
                list.add(model.getDisplayValue());
            }

            super.setDisplayedValues(list.toArray(new String[values.size()]));
        }
    }

    public ArrayList<TimeModel> getTimeDisplayedValues() {
        return displayedValues;
    }

}
