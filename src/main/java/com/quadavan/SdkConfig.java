/*
 * Process-wide state holder returned by the lazily created getInstance singleton. The engine
 * classes read and write its public fields directly.
 */
package com.quadavan;

import com.quadavan.activity.ads.AdBannerView;

import java.util.ArrayList;
import java.util.HashMap;

public class SdkConfig
{
    private static SdkConfig instance;
    public boolean ready = false;
    public boolean enabled = false;
    public boolean authenticated = false;
    public boolean appEnabled = false;
    public boolean demoRun = false;
    public boolean debugMode = false;
    public boolean sessionsEnabled = true;
    public boolean trackingEnabled = true;
    /**
     * Starts at "Launch", is reset there by resetSessionState, and then follows each pageTo value
     * seen by buildEvent.
     */
    public String currentPage="Launch";
    public String appVersion;
    public String eventId;
    public ArrayList<String> pendingEvents = new ArrayList<>();
    public boolean debugLogging=false;
    public ActivityViewRenderer uiRenderer;
    public EventCallbacks.ActivityCallback activityListener;
    public EventCallbacks.ResponseListener adListener;
    /**
     * releaseView(null) clears these three ad maps together.
     */
    public HashMap<String, AdBannerView> adViews = new HashMap<>();
    public HashMap<String, Object> adData = new HashMap<>();
    public HashMap<String, ArrayList<String>> adLists = new HashMap<>();

    public boolean uploadInProgress = false;
    public boolean pushInProgress = false;
    public int retryCount = 0;
    /**
     * When set, the next start call drops the active SdkInstance so authentication builds a new
     * one.
     */
    public boolean resetRequested = false;

    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }
}
