package com.evvenor.nukkadshops.modules.customcomponents;

/**
 * A delivery date or time slot, with the text the picker shows for it.
 */
public class TimeModel {
    private final String displayValue;

    public TimeModel(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
