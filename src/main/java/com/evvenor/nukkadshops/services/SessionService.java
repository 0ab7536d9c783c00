package com.evvenor.nukkadshops.services;

import android.content.Context;

import com.evvenor.nukkadshops.util.PrefsUtils;

import org.json.JSONObject;

/**
 * Refreshes the logged-in user's session on the shop server, which answers with the user's
 * loyalty points and the number of acknowledgements pending, kept for the drawer.
 */
public class SessionService extends ShopService {
    private int pointsCount;

    SessionService(Context context) {
        super(context);
    }

    public void refresh(OperationCallback callback) {
        post("session/refresh", form(), new Reader() {
            @Override
            public void read(JSONObject answer) {
                pointsCount = answer.optInt("points");
                PrefsUtils.setInt(context, "pendingAcknowledgementsCount", answer.optInt("acknowledgements"));
            }
        }, callback);
    }

    public int getPointsCount() {
        return pointsCount;
    }
}
