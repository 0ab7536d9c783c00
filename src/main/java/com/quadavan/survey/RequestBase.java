/*
 * Gives request builders the stored values they send: owner id, app id, user id, session id and
 * the demo flag. Each is read from Preferences on every call, so a value stored later reaches the
 * next request.
 */
package com.quadavan.survey;

import android.content.Context;

import com.quadavan.util.Preferences;

public class RequestBase {
    private Context context;

    public RequestBase(Context context) {
        super();
        this.context = context;
    }

    protected String getOwnerId() {
        return new Preferences(context).getString("bkApplicationOwnerID", "");
    }

    protected String getAppId() {
        return new Preferences(context).getString("bkApplicationID", "");
    }

    protected String getUserId() {
        return new Preferences(context).getString("User_Id", "");
    }

    protected String getSessionId() {
        return new Preferences(context).getString("Session_Event_ID", "");
    }

    protected int getDemoFlag() {
        // bkDemoRun defaults to true, so the flag is 1 until the preference is stored as false.
        return new Preferences(context).getBoolean("bkDemoRun", true) ? 1 : 0;
    }


}
