/*
 * Finds the device location for an OtherStoresFragment.LocationListener, using the network and GPS
 * providers of LocationManager. requestLocation checks which providers are on, registers this
 * object for updates, and reports a last known fix or a failure through the stored callback. Later
 * fixes arrive in onLocationChanged. The callback and manager are set only by requestLocation, so
 * it must run before the other methods, and stopUpdates ends the registered updates.
 */
package com.evvenor.nukkadshops.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.evvenor.nukkadshops.modules.stores.OtherStoresFragment;

/**
 * Tracks users location using GPS and Network providers
 */
public class LocationTracker extends Service implements LocationListener {
    /**
     * Holds the most recent fix and stays null until a provider supplies one.
     */
    public Location lastLocation;
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;
    public boolean providerAvailable = false;
    OtherStoresFragment.LocationListener callback;
    protected LocationManager locationManager;
    private final Context context;

    private double latitude;
    private double longitude;

    public LocationTracker(Context context) {
        this.context = context;
    }

    /**
     * With both providers off, nothing is registered, the callback is not called, and the current
     * lastLocation, possibly null, is returned. Registering updates needs location permission, and
     * updates are delivered on the calling thread's Looper.
     */
    public Location requestLocation(OtherStoresFragment.LocationListener locationListener) {
        callback = locationListener;
        locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!gpsEnabled && !networkEnabled) {
            return lastLocation;
        } else {
            providerAvailable = true;
        }

        if (networkEnabled) {
            // Zero interval and distance ask for every change, until stopUpdates removes them.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0l, 0f, this);
            if (locationManager != null) {
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // Reports the network provider's last known fix, or a failure when it has none. A
            // later fix still arrives through onLocationChanged.
            notifyLocationResult();
        }

        if (gpsEnabled) {
            // GPS updates are registered only when no fix is known yet. When a fix is known, the
            // result is reported again instead.
            if (lastLocation == null) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0l, 0f, this);
            } else {
                notifyLocationResult();
            }
        }

        return lastLocation;
    }

    /** Removes the updates that requestLocation asked for; the requesting screen calls it as it closes. */
    public void stopUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    public void notifyLocationResult() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
            callback.onLocationFound(lastLocation);
        } else {
            callback.onLocationFailed();
        }
    }

    /**
     * Falls back to the value cached by notifyLocationResult, which is 0.0 before any fix.
     */
    public double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.lastLocation = location;
        if (lastLocation != null) {
            callback.onLocationFound(lastLocation);
        } else {
            callback.onLocationFailed();
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {

    }

}
