package com.evvenor.nukkadshops.modules.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: hands on to the main screen. A start that asks for the acknowledgements (the
 * extra "showAcknowledgements") has the home tab open them once.
 */
public class SplashActivity extends Activity {
    public static boolean SHOW_ACKNOWLEDGEMENTS = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SHOW_ACKNOWLEDGEMENTS = getIntent().getBooleanExtra("showAcknowledgements", false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
