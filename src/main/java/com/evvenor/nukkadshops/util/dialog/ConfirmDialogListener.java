package com.evvenor.nukkadshops.util.dialog;

/**
 * The button a ConfirmDialog was closed with.
 */
public interface ConfirmDialogListener {
    void positiveOnClick();

    void negativeOnClick();
}
