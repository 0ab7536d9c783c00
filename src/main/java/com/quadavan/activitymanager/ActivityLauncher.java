/*
 * Picks one stored activity and opens it in BKActivity, reporting failures to the host's
 * activityListener. fetchActivities records the wanted type and tag and asks ActivityStore for
 * rows. The callback hands those rows to an AsyncTask, which scans them off the main thread and
 * copies the chosen row's id, campaign, type and payload into fields. onPostExecute reads those
 * fields back on the main thread to build ActivityData and start the screen. The inbox constructor
 * skips the search and launches the given message at once. Listener codes are -1 when nothing was
 * fetched, matched or parsed, and -2 when every match is read or pending.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.SdkConfig;
import com.quadavan.activitymanager.ActivityTypes.ActivityType;
import com.quadavan.database.SchemaDefinitions;
import com.quadavan.inbox.InboxListener;
import com.quadavan.inbox.model.InboxMessage;
import com.quadavan.util.ActivityTypeParser;
import com.quadavan.util.DebugLog;
import com.quadavan.util.NonRepeatingRandom;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLauncher implements SchemaDefinitions
{

	private Context					context;
	private NonRepeatingRandom		random;
	private boolean					started	= false;
	private ActivityData			activityData;
	/**
	 * An empty tag turns off type-and-tag filtering in matchActivities.
	 */
	private String					activityTag		= "";
	/**
	 * These hold the row chosen by matchActivities until onPostExecute uses it; typeName matters
	 * only when the requested type is ACTIVITY_ANY.
	 */
	private String					activityId		= "", campaignId = "", activityPayload = "", typeName = "";
	private ActivityType			activityType;
	private InboxListener			inboxListener;

	public ActivityLauncher(Context context)
	{
		this.context = context;
		random = new NonRepeatingRandom();
	}

	/**
	 * Launches immediately.
	 */
	public ActivityLauncher(Context context, InboxMessage item, InboxListener listener)
	{
		this.context = context;
		this.inboxListener = listener;
		this.campaignId = item.getCampaignId();
		this.activityId = item.getId();
		// The int activity type is turned into text by concatenation, because both the parser
		// helper and parseActivity take strings.
		activityType = ActivityTypeParser.parseActivityType(item.getActivityType() + "");
		started = true;
		parseActivity(item.getActivityData(), this.activityId, item.getActivityType() + "", this.campaignId);
		launchActivity();
	}

	FetchCallback fetchCallback = new FetchCallback()
	{

		@Override
		public void onFetchResult(boolean status, ArrayList<ContentValues> response)
		{
			DebugLog.info("bk_test", "onActivityReceived:" + status);
			// ActivityStore reports true only for a non-empty row list.
			if (status)
			{
				ActivityMatchTask task = new ActivityMatchTask(response);
				task.execute();
			}
			else
			{
				if (SdkConfig.getInstance().activityListener != null)
				{
					SdkConfig.getInstance().activityListener.onActivityResult(-1);// Call back with error for activity not fetched
				}
			}
		}
	};

	public class ActivityMatchTask extends AsyncTask<Void, Void, Integer>
	{
		private ArrayList<ContentValues>	entries;

		public ActivityMatchTask(ArrayList<ContentValues> response)
		{
			entries = response;

		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			return matchActivities(entries);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);

			// Result 0 becomes listener code -2, 1 launches the chosen row, and 2 becomes -1.
			if (result == 0)
			{
				if (SdkConfig.getInstance().activityListener != null)
				{
					SdkConfig.getInstance().activityListener.onActivityResult(-2);// Call back with error for no unread activity among the matched ones
				}

			}
			else if (result == 1)
			{
				parseActivity(activityPayload, activityId, typeName, campaignId);
				launchActivity();

			}
			 else if (result == 2)
			 {
				 if (SdkConfig.getInstance().activityListener != null)
				 {
				 SdkConfig.getInstance().activityListener.onActivityResult(-1);// Call back with error for no activity matched
				 }
			 }
		}
	}

	private int matchActivities(ArrayList<ContentValues> entries)
	{
		ArrayList<ContentValues> unreadActivities = new ArrayList<ContentValues>();

		if (entries.size() > 0)
		{
			ArrayList<ContentValues> response = new ArrayList<ContentValues>();

			// Filtering needs both a specific type and a non-empty tag; otherwise every row is a
			// candidate. A row matches only when its ActType equals the type code as text and its
			// ActTag equals the tag.
			if (activityType != ActivityTypes.ActivityType.ACTIVITY_ANY && !TextUtils.isEmpty(activityTag))
			{
				for (int i = 0; i < entries.size(); i++)
				{
					if (entries.get(i).get("ActType").equals(activityType.getCode() + "") && entries.get(i).get("ActTag").equals(activityTag))
					{
						response.add(entries.get(i));
					}

				}
				for (int j = 0; j < response.size(); j++)
				{

					// An ActStatus of "0" marks a row as unread.
					if (response.get(j).get("ActStatus").toString().equals("0"))
					{
						unreadActivities.add(response.get(j));
					}
				}
				// entries now holds only the matched rows, so the size checks below count matches.
				entries = response;
			}
			else
			{
				for (int k = 0; k < entries.size(); k++)
				{
					if (entries.get(k).get("ActStatus").toString().equals("0"))
					{
						unreadActivities.add(entries.get(k));
					}
				}

			}



			DebugLog.error("bk_test", " matched: " + entries.size() + " unread:" + unreadActivities.size());
			if (entries.size() > 0 && unreadActivities.size() > 0)
			{
				// Takes the first unread row whose ActID is not pending. Example: with three
				// matched rows, two of them unread and the first of those pending, the second is
				// stored and 1 is returned; if both were pending, the loop ends and 0 is returned.
				for (int r = 0; r < unreadActivities.size(); r++)
				{
					String spCampId = unreadActivities.get(r).get("ActID").toString();
					if (SdkConfig.getInstance().pendingEvents.contains(spCampId))
					{
						continue;
					}
					activityId = unreadActivities.get(r).get("ActID").toString();
					campaignId = unreadActivities.get(r).get("CampaignID").toString();
					typeName = unreadActivities.get(r).get("ActType").toString();
					activityPayload = unreadActivities.get(r).get("ActivityData").toString();


					return 1;
				}
				return 0;

			}
			else if (entries.size() > 0)
			{
				// Rows matched, but none was unread.
				return 0;
			}
			else
			{
				// No row matched the type and tag.
				return 2;
			}
		}
		// An empty row list also reports no match.
		return 2;

	}

	private void launchActivity()
	{
		// The inbox listener is told to close before any outcome, including a failed parse.
		if (inboxListener != null)
		{
			inboxListener.onClosed();
		}
		// A payload that did not parse opens nothing and is reported as not fetched.
		if (activityData == null)
		{
			if (SdkConfig.getInstance().activityListener != null)
			{
				SdkConfig.getInstance().activityListener.onActivityResult(-1);
			}
			return;
		}
		int type;
		// Example: when fetched with ACTIVITY_ANY and the chosen row's ActType is "1", the
		// launched type is 1; typeName must then hold a number, or parseInt throws.
		if (activityType.getCode() == ActivityType.ACTIVITY_ANY.getCode())
		{
			type = Integer.parseInt(typeName);
		}
		else
		{
			type = activityType.getCode();
		}
		Intent intent = new Intent(context, BKActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("ActivityType", type);
		// activityData is what parseActivity produced for this launch.
		bundle.putSerializable("activity", activityData);
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}

	/**
	 * Wraps the payload as {"activityType": type, "data": payload with id and campaignId added},
	 * the shape ActivityParser reads. Invalid payload JSON leaves activityData null, and so do the
	 * types ActivityParser does not handle; launchActivity reports either case as -1.
	 */
	private void parseActivity(String payload, String activityId, String activityType, String campaignId)
	{
		try
		{
			JSONObject object = new JSONObject();

			JSONObject activityDatta = new JSONObject(payload);
			activityDatta.put("id", activityId);
			activityDatta.put("campaignId", campaignId);

			object.put("activityType", activityType);
			object.put("data", activityDatta);
			ActivityParser parser = new ActivityParser();
			activityData = parser.parse(object.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			activityData = null;
		}
	}

	public void fetchActivities(ActivityType type, String tag)
	{
		// Type and tag are stored because matchActivities reads them once the rows arrive.
		this.activityTag = tag;
		activityType = type;
		ActivityStore store = new ActivityStore(context, fetchCallback);
		store.fetchActivities(String.valueOf(activityType.getCode()), activityTag);
	}
}
