/*
 * Turns a latitude/longitude pair into a city, state and country with the platform Geocoder, and
 * stores them together with the coordinates in preferences under USER_Location. The anonymous
 * Runnable is called through run() directly, so the lookup, which may block on the network, runs
 * on the calling thread before resolveAddress returns. After storing, flushPending sends the
 * location through UserInfoManager only when locationFetched is true.
 */
package com.quadavan.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.quadavan.UserInfoManager;
import com.quadavan.util.DebugLog;
import com.quadavan.util.Preferences;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class AddressResolver {
    private Context context;
    /**
     * Read before Fetch_Location is written and again in flushPending; while it is false, each
     * successful lookup stores Fetch_Location as true and nothing is sent.
     */
    private boolean locationFetched = false;

    public AddressResolver(Context context) {
        this.context = context;
    }

    public void resolveAddress(final double latitude, final double longitude) {
        new Runnable() {
            @Override
            public void run() {

                Geocoder geocoder;
                List<Address> addresses = null;
                geocoder = new Geocoder(context, Locale.getDefault());
                try {
                    // Asks for at most one match; an IOException from a network or other I/O
                    // failure leaves addresses null, which falls through to the no-address branch.
                    addresses = geocoder.getFromLocation(
                            latitude,
                            longitude,
                            // get just a single address.
                            1);

                } catch (IOException ioException) {

                    ioException.printStackTrace();
                }
                if (addresses != null && addresses.size() > 0) {

                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    String locationDetails;
                    // Semicolon-separated: 12.5, 77.25 gives "12.5;77.25;City;State;Country", and
                    // any part the geocoder leaves null is written as the text "null".
                    locationDetails = latitude + ";"
                            + longitude + ";" + city
                            + ";"
                            + state + ";" + country;
                    DebugLog.info("bk_test", " getLocationDetails address "
                            + locationDetails);

                    new Preferences(context).put("USER_Location", locationDetails);
                    if(!locationFetched)
                    {
                        new Preferences(context).put("Fetch_Location", true);
                    }
                    flushPending();

                } else {
                    DebugLog.info("bk_test", " getLocationDetails: No address found ");
                }

            }

        }.run();
    }

    private void flushPending() {

        if (locationFetched) {
            try {
                new UserInfoManager(context).sendLocation();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
