package com.quadavan.inbox;

/**
 * Told which row of an inbox chooser was picked, or that it was dismissed.
 */
public interface ItemListener {
    void onItemSelected(int index);

    void onDismiss();
}
