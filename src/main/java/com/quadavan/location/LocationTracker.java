/*
 * Reads the device's last known location once through Google Play services and hands it to
 * AddressResolver. The constructor builds the client with both listeners and connects at once.
 * onConnected then fetches the cached fix, resolves it and disconnects. A failed connection is
 * only logged, so no location is read in that case.
 */
package com.quadavan.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.quadavan.util.DebugLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public class LocationTracker {
    private final GoogleApiClient apiClient;
    private Context context;

    public LocationTracker(Context context) {
        this.context = context;
        DebugLog.info("bk_test", "Location BKLocation::: ");
        // googleplay service
        apiClient = new GoogleApiClient.Builder(this.context)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addApi(LocationServices.API).build();
        // Listener fields are initialised before this constructor body runs, so the builder above
        // gets non-null listeners even though they are declared further down.
        apiClient.connect();

    }

    GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnectionSuspended(int i) {
            DebugLog.info("bk_test", "Location BKLocation::: onConnectionSuspended ");

        }

        @Override
        public void onConnected(Bundle bundle) {
            DebugLog.info("bk_test", "Location Connected::: ");
            // getLastLocation returns a cached fix and can be null when none is available; then
            // nothing is resolved, but the client still disconnects.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(LocationTracker.this.apiClient);
            if (lastLocation != null) {
                double latitude = lastLocation.getLatitude();
                double longitude = lastLocation.getLongitude();
                new AddressResolver(context).resolveAddress(latitude, longitude);
            }
            // One location is all it reads, so the connection ends here.
            apiClient.disconnect();
        }
    };
    GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            DebugLog.info("bk_test", "Location BKLocation::: OnConnectionFailedListener ");
        }
    };

}
