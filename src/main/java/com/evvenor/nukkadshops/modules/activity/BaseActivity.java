/*
 * Gives the app's activities a common start: onCreate sets whatever layout the subclass returns
 * from setLayoutResourceIdentifier, so subclasses call super.onCreate before looking up views. A
 * single non-cancelable progress dialog is created on first use and reused by every later show and
 * dismiss. getApp casts the application object to NukkadShopApplication.
 */
package com.evvenor.nukkadshops.modules.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.services.NukkadShopApplication;

/**
 * Base of the app's activities: lays out the subclass's layout and offers the application, a
 * progress dialog, hiding the keyboard and fragment transactions.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    protected abstract int setLayoutResourceIdentifier();

    /** Shows a fragment: navigationType 0 fades, 1 slides. */
    public abstract void fragmentTransaction(String tag, Fragment fragment, boolean addToBackStack, int navigationType);

    protected abstract void fragmentLauncherObserver(Fragment fragment);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutResourceIdentifier());
    }

    public NukkadShopApplication getApp() {
        return (NukkadShopApplication) getApplication();
    }

    public void showProgressDialog() {
        showProgressDialog(getString(R.string.loading));
    }

    public void showProgressDialog(String message) {
        // The dialog is built once and then kept, so later calls only change the message;
        // setCancelable(false) stops the back key from dismissing it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        // The show is skipped while the activity is finishing, because its window may be going
        // away.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        // With nothing focused there is no window token to pass, so the keyboard is left as it is.
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
