/*
 * Reads and updates activity rows through InboxDao. fetchActivities queries by type code and tag
 * and passes the rows to the FetchCallback. removeActivity marks one activity read and ignores the
 * result.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;
import android.content.Context;

import com.quadavan.database.DbCallback;
import com.quadavan.database.SchemaDefinitions;
import com.quadavan.database.dao.InboxDao;
import com.quadavan.util.DebugLog;

import java.util.ArrayList;

public class ActivityStore implements SchemaDefinitions
{

	private InboxDao	inboxDao;
	private Context		context;
	private FetchCallback	callback;

	/**
	 * This constructor leaves the callback null, so it suits removeActivity only; a fetch result
	 * would then fail on the null callback.
	 */
	public ActivityStore(Context context)
	{
		this.context = context;
		inboxDao = new InboxDao(this.context);
	}

	public ActivityStore(Context context, FetchCallback callback)
	{
		this.context = context;
		this.callback = callback;
		inboxDao = new InboxDao(this.context);

	}

	public void fetchActivities(String type, String tag)
	{

		DbCallback dbCallback = new DbCallback()
		{

			@Override
			public void onResult(final ArrayList<ContentValues> values, byte status, int requestId)
			{
				DebugLog.error("bk_test", " activity response from db ==" + values);
				// A null or empty result becomes (false, null); the DAO's status byte is never
				// consulted.
				if (values != null && values.size() > 0)
				{
					callback.onFetchResult(true, values);
				}
				else
				{
					callback.onFetchResult(false, null);
				}

			}

		};
		// Request id 22 here and 33 in removeActivity are passed to the DAO and are not checked in
		// these callbacks.
		inboxDao.getActivities(type, tag, 22, dbCallback);

	}

	public void removeActivity(String activityId, String campaignID)
	{
		DbCallback dCallback = new DbCallback()
		{
			@Override
			public void onResult(ArrayList<ContentValues> values, byte status, int requestId)
			{

			}
		};
		inboxDao.markActivityRead(activityId, campaignID, 33, dCallback);

	}

}
