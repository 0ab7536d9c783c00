/*
 * Public entry point that wraps the base engine in a lazily created singleton. start runs
 * initialise, which checks credentials, saves options, sets up crash reporting, releases ad views,
 * resets the session, launches analytics and then queries the stored app status. The status result
 * sets the authenticated flag and creates one SdkInstance, which is rebuilt only after a reset is
 * requested. The remaining methods open activities, forward push and user info, release ad views,
 * set the renderer, and create, track or close events through the base engine.
 */
package com.quadavan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quadavan.activity.ads.AdBannerView;
import com.quadavan.activitymanager.ActivityLauncher;
import com.quadavan.push.PushEventListener;
import com.quadavan.push.PushReceivedEvent;
import com.quadavan.session.SessionManager;
import com.quadavan.util.DebugLog;
import com.quadavan.util.EventPayloadBuilder;

import java.util.HashMap;
import java.util.Map;

public class QuadaVan extends BaseEventEngine
{
	/**
	 * Created once with the context of the first valid start call; later calls reuse it.
	 */
	private static QuadaVan instance;
	/**
	 * Holds the single SdkInstance built after authentication; while it is non-null, later auth
	 * results build no new one.
	 */
	private static SdkInstance activeInstance;
	private final int eventCode = 100;

	private QuadaVan(Context context) {
		super(context);
	}

	public static void start(Context context, Bundle options, InitCallback callback)
	{
		// Invalid arguments are only logged and no callback is invoked.
		if (context ==null || options==null || callback==null )
			DebugLog.error("bk", "Invalid parameters");
		else {
			if (instance == null)
				instance = new QuadaVan(context);
			// A requested reset drops the current SdkInstance so the next auth result builds a
			// fresh one.
			if (getInstance().resetRequested)
				activeInstance = null;
			instance.initialise(options, callback);
		}
	}

	private void initialise(final Bundle bundle, final InitCallback callback)
	{
		if (!hasValidCredentials(bundle)) {
			DebugLog.error("bk", "Unable to authenticate BK for the given AppId/OwnerID.");
			return;
		}
		storeConfig(bundle);

		initExceptionHandler();

		// Passing null stops every registered banner and clears the ad maps before a new session
		// starts.
		releaseView((View) null);
		resetSessionState();

		initAnalyticsEngine(bundle);

		// Authenticated is true only when the app is enabled and the credentials match. Only the
		// matched-but-not-tracking path clears ready and calls onInit(false, null) directly; every
		// other path leaves the callback to the new SdkInstance. Example: a matching row with
		// AppStatus "false" gives authenticated true, ready false and onInit(false, null).
		initEngine(bundle, callback, new AuthCallback() {
			@Override
			public void onAuthResult(final boolean enabled, final boolean credentialsMatch, final boolean shouldTrack) {
				if (enabled) {
					if (credentialsMatch) {
						if (shouldTrack) {
							getInstance().authenticated = true;
							if (activeInstance != null) {
								return;
							}
							DebugLog.error("bk", "new instance");
							activeInstance = new SdkInstance(context,bundle,shouldTrack,callback);
						} else {
							getInstance().authenticated = true;
							getInstance().ready = false;
							callback.onInit(shouldTrack, null);
							if (activeInstance != null) {
								return;
							}
							DebugLog.error("bk", "new instance1");
							activeInstance = new SdkInstance(context,bundle,shouldTrack,callback);
						}
					} else {
						getInstance().authenticated = false;
						if (activeInstance != null) {
							return;
						}
						activeInstance = new SdkInstance(context,bundle,shouldTrack,callback);
					}
				} else {
					getInstance().authenticated = false;
					if (activeInstance != null) {
						return;
					}
					activeInstance = new SdkInstance(context,bundle,shouldTrack,callback);
				}
			}
		});
	}

	/**
	 * Returns the singleton only after the shared config's ready flag is set, otherwise null.
	 */
	public static QuadaVan getReadyInstance() {
		if (instance != null && getInstance().ready) {
			return instance;
		}
		return null;
	}

	/**
	 * Needs an Activity context and refuses ad types. The callback becomes the config's activity
	 * listener, null tags become an empty string, and the launcher is created with the first
	 * context and reused afterwards.
	 */
	public void openActivity(final Context context, final ActivityType type, final String tags, final ActivityCallback callback)
	{
		if (context ==null || type == null || callback==null )
			DebugLog.error("bk", "Invalid parameters");
		else if (!(context instanceof Activity)) {
			DebugLog.error("bk", "Invalid context");
		} else if (type == ActivityType.ACTIVITY_BANNER_AD || type == ActivityType.ACTIVITY_FULLSCREEN_AD
				|| type == ActivityType.ACTIVITY_CUSTOM_AD) {
			DebugLog.info("bk", "Cannot get activity to these types. Please refer documentation");
		} else {
			getInstance().activityListener = callback;
			final String tagsList = (tags != null) ? tags : "";
			if (activityManager == null)
				activityManager = new ActivityLauncher(context);
			activityManager.fetchActivities(type, tagsList);
		}
	}
	/**
	 * An empty push message id or a null listener is only logged; otherwise a push received event
	 * is created with the context and id.
	 */
	public void requestData(Context context, String pushMsgId, final PushEventListener listener)
	{
		if (TextUtils.isEmpty(pushMsgId) || listener == null)
			DebugLog.error("bk", "Invalid parameters");
		else {
			new PushReceivedEvent(context, pushMsgId);
		}
	}

	public void sendUserInfo(Bundle userInfo, final UserInfoListener baseUserInfoListener)
	{
		if (userInfo != null) {
			new UserInfoManager(this.context, userInfo, baseUserInfoListener);
		} else {
			DebugLog.info("bk", "UserInfo bundle cannot be null");
		}
	}

	/**
	 * A null view stops every registered banner and empties all three ad maps. An AdBannerView is
	 * stopped without being removed from the maps, and any other view is ignored.
	 */
	public void releaseView(View targetView)
	{
		if (targetView == null) {
			for (Map.Entry<String, AdBannerView> entry : getInstance().adViews.entrySet()) {
				AdBannerView adView = entry.getValue();
				if(adView!=null){
					adView.stopAds();
				}
			}
			getInstance().adViews.clear();
			getInstance().adData.clear();
			getInstance().adLists.clear();
		} else if (targetView instanceof AdBannerView) {
			AdBannerView bannerView = (AdBannerView) targetView;
			bannerView.stopAds();
		}
	}

	public void setRenderer(ActivityViewRenderer renderer)
	{
		getInstance().uiRenderer = renderer;
	}

	/**
	 * The category comes from the id's suffix, for example "signup$c" gives custom. An id with
	 * none of the three suffixes passes a null category to the payload builder. Unlike
	 * createEvent, this does not check demo mode.
	 */
	public boolean trackEvent(String eventId, HashMap<String, Object> payload)
	{
		if (TextUtils.isEmpty(eventId)) {
			DebugLog.info("bk", "EventID cannot be null. Provide a valid eventID");
			return false;
		}
		EventCategory category = null;
		if (eventId.endsWith(customSuffix))
			category = EventCategory.BK_EVENT_CUSTOM;
		else if (eventId.endsWith(pageviewSuffix))
			category = EventCategory.BK_EVENT_PAGEVIEW;
		else if (eventId.endsWith(socialSuffix))
			category = EventCategory.BK_EVENT_SOCIAL;
		try
		{
			Object[] processedPayload = EventPayloadBuilder.buildArgs(payload, category);
			final SessionManager sessionMgr = SessionManager.getInstance(this.context);
			sessionMgr.sendEventPayload(eventId, processedPayload);
			return true;
		} catch (PayloadException e)
		{
			DebugLog.error("bk", "Payload invalid. Please refer documentation.");
			return false;
		}
	}

	/**
	 * Returns the new event id, or an empty string when buildEvent refuses or fails.
	 */
	public String createEvent(EventCategory category, int eventCode, HashMap<String, Object> payload, boolean trackable) {
		return buildEvent(category, eventCode, payload, trackable);
	}

	/**
	 * An empty id is logged and ignored.
	 */
	public void closeEvent(final String eventId) {
		if (TextUtils.isEmpty(eventId)) {
			DebugLog.info("bk", "EventID cannot be null");
			return;
		}
		closeEventById(eventId);
	}
}
