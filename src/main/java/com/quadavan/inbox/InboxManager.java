/*
 * Loads the inbox in two stages and reports through InboxListener. start deletes expired rows,
 * then fetchInbox asks the server for notifications. processNext and fetchCurrentGroup walk that
 * array one entry at a time, taking the next entry only after the current one's lookup, and its
 * insert if it was missing, returns. When the walk ends, or the server fails with
 * includeActivities set, loadInboxFromDb reads the stored rows; parseGroups builds InboxGroup
 * objects and sortAndGroup splits them by date header for onDataLoaded. onPushReceived reuses the
 * same database callback for one pushed message: it is looked up, fetched and inserted if missing,
 * and its activity opened while SdkConfig's pushInProgress flag is set.
 */
package com.quadavan.inbox;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.quadavan.QuadaVan;
import com.quadavan.EventCallbacks;
import com.quadavan.SdkConfig;
import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.database.DbCallback;
import com.quadavan.database.SchemaDefinitions;
import com.quadavan.database.dao.InboxDao;
import com.quadavan.inbox.model.InboxGroup;
import com.quadavan.inbox.model.InboxMessage;
import com.quadavan.network.HttpRequest;
import com.quadavan.network.RequestTask;
import com.quadavan.network.ResponseListener;
import com.quadavan.survey.InboxMessageParser;
import com.quadavan.survey.ServiceRequestBuilder;
import com.quadavan.util.DebugLog;
import com.quadavan.util.InboxMessageComparator;
import com.quadavan.util.NetworkChecker;
import com.quadavan.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxManager implements SchemaDefinitions{
	private Context context						= null;
	/**
	 * Set by start. When true, both a failed server fetch and the end of the notification walk
	 * load the stored inbox. onPushReceived leaves it false.
	 */
	private boolean includeActivities			= false;
	public InboxListener listener				= null;
	/**
	 * The server's notifications array; processNext walks it by index.
	 */
	public JSONArray notifications				= null;
	private InboxDao inboxDao					= null;
	private InboxMessageParser parser			= null;
	/**
	 * Group parsed from the current notification. It is read back in dbCallback when its lookup
	 * returns, so only one notification is handled at a time.
	 */
	private InboxGroup currentGroup				= null;
	/**
	 * Tag list of the message most recently built by buildActivity; parseGroups appends to it for
	 * rows that repeat the same activity.
	 */
	private ArrayList<String> tags				= null;
	private ArrayList<InboxMessage> messages	= null;
	private String responseData					= "";
	private String pushMessageId				= "";
	/**
	 * Cursor into notifications, starting at -1 so the first processNext handles entry 0; count
	 * holds the array length. With count 3 the walk visits 0, 1 and 2, and the fourth call ends
	 * it.
	 */
	private int index							= -1;
	private int count							= 0;
	/**
	 * Request codes passed to InboxDao; dbCallback switches on them to pick the next step.
	 */
	private final int codeInsertNext			= 501;
	private final int codePushFetch				= 502;
	private final int codeGroupInsert			= 503;
	private final int codeActivityUpdate		= 504;
	/**
	 * Output of loadInboxFromDb handed to onDataLoaded: the parsed groups, their date headers in
	 * display order, and the groups keyed by header.
	 */
	public ArrayList<InboxGroup> groups			= new ArrayList<InboxGroup>();
	public ArrayList<String> dateHeaders		= new ArrayList<String>();
	public HashMap<String,ArrayList<InboxGroup>> groupedItems		= new  HashMap<String, ArrayList<InboxGroup>>();

	/**
	 * Single callback for both the walk and the push flow. A found group (codeGroupInsert with
	 * rows) gets its activity data updated and the walk moves on. A missing one is inserted, and
	 * the insert's codeInsertNext result moves the walk on. The breaks fall through to
	 * openPushActivity below.
	 */
	DbCallback dbCallback = new DbCallback() {

		@Override
		public  void onResult(ArrayList<ContentValues> outData,
				byte status, int reqCode) {
			switch(reqCode){
			case codeActivityUpdate:
				DebugLog.error("bk_test", "BK inbox update successful");
				return;
			case codeInsertNext:
				processNext();
			// Only the push flow, marked by pushInProgress, leaves the switch and opens the pushed
			// activity after an insert. A normal load stops here.
			if(SdkConfig.getInstance().pushInProgress){
				break;
			}
			return;
			case codeGroupInsert:
				if(outData != null){
					updateActivity(currentGroup);
					processNext();
				}
				else{
					insertGroup(currentGroup);
				}
				return;
			case codePushFetch:
				// There is no stored copy of the pushed message, so it is fetched from the server;
				// the later codeInsertNext result opens it.
				if(outData == null){
					DebugLog.error("bk_test", " bk push message= "+pushMessageId);
					syncPushMessage(pushMessageId);
					return;
				}
				if(SdkConfig.getInstance().pushInProgress){
					break;
				}
				return;
			default:
				return;
			}
			// the pushed message is stored; open its activity
			openPushActivity(pushMessageId);
		}
	};

	/**
	 * Maps one row to a message: ActStatus to status, ActType to activity type, CampaignID to
	 * campaign id, ActivityData to activity data. Replaces the tags field with a list holding this row's ActTag, which
	 * parseGroups extends. A non-numeric ActStatus or ActType throws NumberFormatException.
	 */
	private InboxMessage buildActivity(ArrayList<ContentValues> data, int index, String id){
		InboxMessage message = new InboxMessage();
		message.setStatus(Integer.parseInt(data.get(index).get("ActStatus").toString()));
		message.setActivityType(Integer.parseInt(data.get(index).get("ActType").toString()));
		message.setCampaignId(data.get(index).get("CampaignID").toString());
		message.setActivityData(data.get(index).get("ActivityData").toString());
		tags = new ArrayList<String>();
		tags.add(data.get(index).get("ActTag").toString());
		message.setTags(tags);
		message.setId(id);
		return message;
	}

	/**
	 * Turns database rows into groups, and needs each message's rows and each activity's rows to
	 * be adjacent. A new MessageID (compared ignoring case) starts a group, a new ActID adds a
	 * message, and a repeated ActID only adds its ActTag. Example: rows (m1,a1,t1), (m1,a1,t2),
	 * (m1,a2,t3), (m2,a3,t4) give m1 with a1 [t1,t2] and a2 [t3], then m2 with a3 [t4]. A
	 * MessageID that returns after another one starts a second group.
	 */
	private ArrayList<InboxGroup> parseGroups(ArrayList<ContentValues> outData){
		String groupID = "";
		String activityId = "";
		ArrayList<InboxGroup> msgList = new ArrayList<InboxGroup>();
		InboxGroup group = null;

		for(int i=0; i<outData.size(); i++){
			String msgId = outData.get(i).get("MessageID").toString();
			String actId = outData.get(i).get("ActID").toString();

			if(!groupID.equalsIgnoreCase(msgId)){
				group = new InboxGroup();
				msgList.add(group);
				group.setTimestamp(outData.get(i).get("Date").toString());
				group.setGroupId(outData.get(i).get("MessageID").toString());
				group.setCampaignId(outData.get(i).get("CampaignID").toString());
				// A non-numeric MsgStatus throws NumberFormatException out of parseGroups.
				group.setStatus(Integer.parseInt(outData.get(i).get("MsgStatus").toString()));
				group.setTimestamp(outData.get(i).get("Date").toString());
				group.setTitle(outData.get(i).get("Title").toString());
				messages =  new ArrayList<InboxMessage>();
				messages.add(buildActivity(outData, i, actId));
				groupID = msgId;
				activityId = actId;
			}else if(!activityId.equalsIgnoreCase(actId)){
				messages.add(buildActivity(outData, i, actId));
				groupID = msgId;
				activityId = actId;
			}else{
				tags.add(outData.get(i).get("ActTag").toString());
			}
			if(group != null){
				group.setMessages(messages);
			}
			
		}
		return msgList;
	}

	/**
	 * The result comes back as codeActivityUpdate, which only logs; the walk does not wait for it.
	 */
	private void updateActivity(InboxGroup group){
		inboxDao.updateActivityData(group,codeActivityUpdate,dbCallback);
	}

	/**
	 * Fetches one message by id from the server. With response code 0 it is parsed and inserted,
	 * and the insert's codeInsertNext result opens the activity. Any other code, or a parse
	 * failure, clears pushInProgress and ends the flow.
	 */
	private void syncPushMessage(String messageId){
		NetworkChecker networkChecker = new NetworkChecker(context);
		if (!networkChecker.isNetworkAllowed()) {
			// The push flow ends here, so later inbox loads are not taken for it.
			SdkConfig.getInstance().pushInProgress = false;
			return;
		}
		ServiceRequestBuilder requestBuilder = new ServiceRequestBuilder(context);
		HttpRequest request = requestBuilder.buildGetNotificationRequest(messageId);
		new RequestTask(request, new ResponseListener() {
			@Override
			public void onResponse(int requestId, String url,
					int responseCode, Object responseData, String sError) {
				DebugLog.error("bk_test", " push inbox update response=="+ responseData);
				if(responseCode == 0){
					try {
						DebugLog.error("bk_test", " inbox module message response== " +responseData);
						JSONObject resObj = new JSONObject(responseData.toString());
						InboxGroup group = parser.parseInboxMessage(resObj);
						insertGroup(group);
					} catch (Exception e) {
						e.printStackTrace();
						SdkConfig.getInstance().pushInProgress = false;
						listener.onError("error");
					}
				} else {
					SdkConfig.getInstance().pushInProgress = false;
				}
			}
		});
	}

	/**
	 * An empty array reports isEmpty true with the current collections. A JSONException, for
	 * example a missing notifications key, goes to onError with its message.
	 */
	private void handleResponse(String responseData, int responseCode){
		try {
			JSONObject resObj = new JSONObject(responseData);
			if(responseCode == 0){
				notifications = (JSONArray) resObj.get("notifications");
				if(notifications.length() > 0){
					count = notifications.length();
					processNext();
				}
				else{
					listener.onDataLoaded(true,groups,dateHeaders,groupedItems);
				}
			}
			else{
				// When includeActivities is false, nothing is reported for a non-zero code.
				if(includeActivities){
					loadInboxFromDb();
				}
			}
		} catch (JSONException e) {
			listener.onError(e.getMessage());
		}
	}

	/**
	 * Whatever the rows, sortAndGroup runs and onDataLoaded fires. isEmpty is true when there are
	 * no rows or when parsing yields no group.
	 */
	private void loadInboxFromDb(){
		inboxDao.getInboxWithActivities(1,new DbCallback() {
			@Override
			public void onResult(ArrayList<ContentValues> outValues, byte error, int requestId) {
				boolean isEmpty = outValues == null || outValues.isEmpty();
				if(outValues !=  null && !outValues.isEmpty()){
					groups = parseGroups(outValues);
					if(groups.size() <= 0){
						isEmpty = true;
					}
				}
				sortAndGroup();
				listener.onDataLoaded(isEmpty, groups, dateHeaders, groupedItems);
			}
		});
	}

	/**
	 * The codeInsertNext request code makes the insert result continue the walk, or open the
	 * pushed activity in the push flow.
	 */
	private void insertGroup(InboxGroup group){
		inboxDao.insertInbox(group, codeInsertNext , dbCallback);
	}

	/**
	 * Opens the activity named by the first tag in the first row's ActivityData. pushInProgress is
	 * cleared beforehand, so later insert callbacks no longer open it.
	 */
	private void openPushActivity(String messageId){
		// With a non-zero status or null rows nothing is opened, and pushInProgress stays set.
		inboxDao.getActivitiesByMessage(messageId, 123456, new DbCallback() {
			@Override
			public  void onResult(ArrayList<ContentValues> outData,
					byte status, int reqCode) {
				if(status == 0 && outData != null){
					String actData =  (String) outData.get(0).get("ActivityData");
					DebugLog.error("bk_test", "BK activity with push data =="+actData);
					String activityTag = "";
					// If ActivityData cannot be parsed, the tag keeps its initial value and the
					// activity is still requested with it.
					try {
                        activityTag = parseTag(actData);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    SdkConfig.getInstance().pushInProgress = false;
                    QuadaVan.getReadyInstance().openActivity(context, ActivityTypes.ActivityType.ACTIVITY_ANY, activityTag, new EventCallbacks.ActivityCallback() {
                        @Override
                        public void onActivityClosed() {
                        }

                        @Override
                        public void onActivityResult(int code) {
                            DebugLog.error("bk_test", "BK activity error ==" + code);
                        }

                        @Override
                        public boolean canOpen(ActivityTypes.ActivityType type) {
                            return false;
                        }

                        @Override
                        public void onActivityOpened() {
                        }
                    });
                }


            }
        });
    }

    /**
     * Expects ActivityData such as {"tag": ["x"]} and returns the first element. A missing tag
     * array or an empty one throws JSONException.
     */
    private String parseTag(String actData) throws JSONException {

        JSONObject dataObject = new JSONObject(actData);
        JSONArray tagObject = dataObject.getJSONArray("tag");
        String activityTag = (String) tagObject.get(0);
        return activityTag;

    }

	/**
	 * Orders groups by the reverse of InboxMessageComparator, then builds headers. Each date
	 * before yesterday is appended once, in that order, while today's and yesterday's dates are
	 * held back and put first, today then yesterday. Example: groups from today, yesterday and an
	 * earlier day give headers today, yesterday, earlier day, whatever their sorted order.
	 */
	private void sortAndGroup(){
		Collections.sort(groups, new InboxMessageComparator());
		Collections.reverse(groups);
		String today = "";
		String yesterday = "";
		for(int i=0; i<groups.size(); i++){
			// Timestamps are stored in seconds and multiplied by 1000 for comparison in
			// milliseconds. A non-numeric value throws NumberFormatException.
			long timestamp = Long.parseLong(groups.get(i).getTimestamp()) * 1000;
			long currentTodayTimestamp = TimeUtils.startOfTodayMillis();
			long currentYesterdayTimestamp = TimeUtils.startOfYesterdayMillis();
			if(timestamp < currentYesterdayTimestamp){
				String date = TimeUtils.formatDate(new Date(timestamp));
				if(!dateHeaders.contains(date))
					dateHeaders.add(date);
			}
			else if(timestamp >= currentYesterdayTimestamp && timestamp < currentTodayTimestamp){
				yesterday = TimeUtils.formatDate(new Date(timestamp));
			}
			else if(timestamp >= currentTodayTimestamp){
				today = TimeUtils.formatDate(new Date(timestamp));
			}
		}
		if(!TextUtils.isEmpty(today)){
			dateHeaders.add(0, today);
			if(!TextUtils.isEmpty(yesterday)){
				dateHeaders.add(1, yesterday);
			}
		}
		else if(!TextUtils.isEmpty(yesterday)){
			dateHeaders.add(0, yesterday);
		}

		// Each header gets every group whose formatted date equals it, kept in sorted order. The
		// lists line up with dateHeaders by index and are then put into groupedItems.
		ArrayList<ArrayList<InboxGroup>> masterList = new ArrayList<ArrayList<InboxGroup>>();
		for(int i=0;i<dateHeaders.size();i++){
			ArrayList<InboxGroup> gps = new ArrayList<InboxGroup>();
			for(int j=0;j<groups.size();j++){
				String tempDateString = TimeUtils.formatDate(new Date(Long.parseLong(groups.get(j).getTimestamp()) * 1000));
				if(dateHeaders.get(i).equals(tempDateString)){
					gps.add(groups.get(j));
				}
			}
			masterList.add(gps);
		}
		for(int i=0; i<dateHeaders.size(); i++){
			groupedItems.put(dateHeaders.get(i), masterList.get(i));
		}

	}

	/**
	 * Parses notifications[index] and looks up its group id; the codeGroupInsert result then
	 * chooses between update and insert.
	 */
	private void fetchCurrentGroup(){
		String id ="";
		try {
			JSONObject resObj = new JSONObject(notifications.get(index).toString());
			currentGroup = parser.parseInboxMessage(resObj);
			id = currentGroup.getGroupId();
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError("error");
			// The entry is skipped rather than stored under the previous group.
			processNext();
			return;
		}
		inboxDao.getInboxMessage(id,codeGroupInsert,dbCallback);
	}

	/**
	 * Each step is started from the previous step's database callback, so the walk runs one
	 * notification after another.
	 */
	private void processNext(){
		index ++;
		if(index < count){
			fetchCurrentGroup();
		}
		else if(includeActivities){
			loadInboxFromDb();
		}
	}

	/**
	 * Without network the error is reported directly, with no fallback to the stored inbox.
	 */
	public  void fetchInbox() {
		NetworkChecker networkChecker = new NetworkChecker(context);
		if (!networkChecker.isNetworkAllowed()) {
			listener.onError("No network");
			return;
		}
		ServiceRequestBuilder requestBuilder = new ServiceRequestBuilder(
				context);
		HttpRequest request = requestBuilder.buildInboxRequest();
		new RequestTask(request, new ResponseListener() {
			@Override
			public void onResponse(int requestId, String url,
					int responseCode, Object responseData, String sError) {
				if(responseCode == 0){
					DebugLog.info("bk_test", " inbox response: " +responseData);
					InboxManager.this.responseData = responseData.toString();
					handleResponse(responseData.toString(),responseCode);
				}
				else{
					DebugLog.error("bk_test", " inbox error=="+sError);
					// Without the server's answer the stored inbox is shown, as handleResponse
					// does for an error code.
					if(includeActivities){
						loadInboxFromDb();
					}
					else{
						listener.onError(sError);
					}
				}
			}
		});
	}

	/**
	 * Expired rows are deleted first; fetchInbox runs only from that deletion's callback, whatever
	 * its result.
	 */
	public  void start(Context context, InboxListener listener, boolean includeActivities){
		this.includeActivities = includeActivities;
		this.context = context;
		this.listener = listener;
		inboxDao = new InboxDao(this.context);
		parser = new InboxMessageParser();
		inboxDao.deleteExpiredInbox(0,new DbCallback() {
			@Override
			public void onResult(ArrayList<ContentValues> outValues, byte error, int requestId) {
				fetchInbox();
			}
		});
	}

	/**
	 * index and count are set to 0 so the processNext after an insert finds nothing to walk.
	 * pushInProgress, held in the shared SdkConfig, marks the push flow for dbCallback.
	 */
	public  void onPushReceived(Context context, String messageId){
		this.context = context;
		index = 0;
		count = 0;
		pushMessageId = messageId;
		parser = new InboxMessageParser();
		inboxDao = new InboxDao(this.context);
		inboxDao.getInboxMessage(messageId, codePushFetch,dbCallback);
		// The flag is set after the lookup is issued. openPushActivity and the failure paths in
		// syncPushMessage clear it.
		SdkConfig.getInstance().pushInProgress = true;
	}
}
