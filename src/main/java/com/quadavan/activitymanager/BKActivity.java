/*
 * Full-window, transparent, titleless screen that shows one activity from ActivityLauncher's
 * Intent. It builds a survey, rating panel or opinion poll from the bundled ActivityData, and all
 * three share one SurveyCallback. Loading sends an activity-requested event and opens an
 * activity-taken event that stays open until the user advances or skips. The back key is
 * swallowed, so only those callbacks finish the screen. The host's activityListener is told when
 * the screen opens and when it is destroyed.
 */
package com.quadavan.activitymanager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quadavan.EventTypes;
import com.quadavan.SdkConfig;
import com.quadavan.activity.opinionpoll.OpinionPollView;
import com.quadavan.activity.rating.RatingPanel;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.survey.SurveyTypes;
import com.quadavan.activity.survey.SurveyView;
import com.quadavan.activitymanager.ActivityTypes.ActivityType;
import com.quadavan.database.SchemaDefinitions;

import java.util.HashMap;

public class BKActivity extends Activity implements SchemaDefinitions
{

	private RelativeLayout rootLayout;
	private ActivityEvents eventManager;
	private String activityId = "";
	private String campaignId = "";
	private String takenEventId;

	SurveyCallback listener = new SurveyCallback()
	{

		// The taken event is closed before finish so its open span ends with the activity.
		@Override
		public void onAdvance()
		{
			endActivityTaken();
			finish();
		}

		// Records the activity id in the shared pendingEvents, which ActivityLauncher consults to
		// pass over rows when choosing the next activity. If the host's listener refuses another
		// survey through canOpen, pending ids are cleared, a skipped event is sent, and the
		// activity is marked read through ActivityStore. Without a listener, only the id is
		// recorded.
		@Override
		public void onSkip()
		{
			endActivityTaken();
			SdkConfig.getInstance().pendingEvents.add(activityId);
			if (SdkConfig.getInstance().activityListener != null)
			{

				if (SdkConfig.getInstance().activityListener.canOpen(ActivityTypes.ActivityType.ACTIVITY_SURVEY))
				{
					if (!SdkConfig.getInstance().pendingEvents.contains(activityId))
					{
						SdkConfig.getInstance().pendingEvents.add(activityId);
					}

				}
				else
				{
					SdkConfig.getInstance().pendingEvents.clear();
					sendActivitySkipped();
					ActivityStore store = new ActivityStore(BKActivity.this);
					store.removeActivity(activityId, campaignId);
				}
			}

			finish();

		}
	};

	private void setupLayout()
	{
		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams parent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.setLayoutParams(parent);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(rootLayout);
		// A transparent decor background lets the host's screen show around the activity content.
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
	}

	private void loadActivity()
	{
		Bundle bundle = getIntent().getBundleExtra("bundle");
		ActivityData data = (ActivityData) bundle.getSerializable("activity");
		// The type int is used as a values() position, so it must be 0 to 6.
		int ordinal = bundle.getInt("ActivityType");
		ActivityType type = ActivityTypes.ActivityType.values()[ordinal];
		RelativeLayout layout;
		switch (type)
		{
		case ACTIVITY_SURVEY:
			layout = new SurveyView(this, data, SurveyTypes.Orientation.O_HORIZONTAL, listener).createRootView();
			rootLayout.addView(layout);
			break;
		case ACTIVITY_RATINGS:
			RatingPanel ratings = new RatingPanel(this, data, listener);
			layout = ratings.buildLayout();
			rootLayout.addView(layout);
			break;
		case ACTIVITY_OPINION_POLL:
			OpinionPollView poll = new OpinionPollView(this, data, listener);
			layout = poll.createView();
			rootLayout.addView(layout);
			break;

		case ACTIVITY_BANNER_AD:
			break;
		case ACTIVITY_FULLSCREEN_AD:
			break;
		case ACTIVITY_CUSTOM_AD:
			break;
		case ACTIVITY_ANY:
			break;
		default:
			break;
		}
		activityId = data.getCampaignId();
		campaignId = data.getActivityId();
		// sendActivityRequested creates eventManager, so it must run first; until then, the taken,
		// close and skip helpers do nothing. The two fields set just above feed buildEventParams.
		sendActivityRequested();
		sendActivityTaken();
	}

	private HashMap<String, Object> buildEventParams()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("campaignId", campaignId);
		params.put("activityId", activityId);
		return params;
	}

	private void sendActivityRequested()
	{
		eventManager = new ActivityEvents();
		eventManager.sendEvent(EventTypes.EventType.BK_SEVENT_ACTIVITY_REQUESTED.getCode(), buildEventParams(), false);
	}

	private void sendActivityTaken()
	{
		if (eventManager != null)
		{
			// keepAlive true keeps this event open until endActivityTaken closes it. The ID is
			// null when no ready QuadaVan instance exists.
			takenEventId = eventManager.sendEvent(EventTypes.EventType.BK_SEVENT_ACTIVITY_TAKEN.getCode(), buildEventParams(), true);
		}
	}
	
	private void endActivityTaken()
	{
		if (eventManager != null)
		{
			eventManager.closeEvent(takenEventId);
		}
	}

	private void sendActivitySkipped()
	{
		if (eventManager != null)
		{
			eventManager.sendEvent(EventTypes.EventType.BK_SEVENT_ACTIVITY_SKIPPED.getCode(), buildEventParams(), false);
		}
	}

	/**
	 * Returns false without dispatching when the touch point lies outside the decor view's hit
	 * rectangle, so such touches reach no view in this activity.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// ignore touches outside the window bounds
		Rect dialogBounds = new Rect();
		getWindow().getDecorView().getHitRect(dialogBounds);
		if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY()))
		{
			return false;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupLayout();
		// The host hears onActivityOpened before the activity content is built and its events are
		// sent.
		if (SdkConfig.getInstance().activityListener != null)
		{
			SdkConfig.getInstance().activityListener.onActivityOpened();
		}
		loadActivity();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// onActivityClosed fires on every destroy, including those that follow finish in the
		// survey callbacks.
		if (SdkConfig.getInstance().activityListener != null)
		{
			SdkConfig.getInstance().activityListener.onActivityClosed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consuming back keeps the user from dismissing the screen without advancing or skipping.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

}
