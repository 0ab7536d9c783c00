/*
 * Builds one inbox row for an InboxGroup, showing its title and formatted time, and handles taps
 * on it. Construction resolves the group from groupNames, groups and the two indexes, then builds
 * the row. On a tap, if the network check allows it, the row is repainted, a status request is
 * sent and the group id goes to InboxDao. The tap then opens a GroupPopupView picker when the
 * group has several messages; otherwise it launches the first message or shows an already-read
 * dialog. The listeners below close these dialogs and carry the picked message index back.
 */
package com.quadavan.inbox.views;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.activitymanager.ActivityLauncher;
import com.quadavan.database.DbCallback;
import com.quadavan.database.SchemaDefinitions;
import com.quadavan.database.dao.InboxDao;
import com.quadavan.network.HttpRequest;
import com.quadavan.network.RequestTask;
import com.quadavan.network.ResponseListener;
import com.quadavan.inbox.DisplayHelper;
import com.quadavan.inbox.InboxListener;
import com.quadavan.inbox.ItemListener;
import com.quadavan.inbox.model.InboxGroup;
import com.quadavan.inbox.model.InboxMessage;
import com.quadavan.survey.ServiceRequestBuilder;
import com.quadavan.surveyui.ConfirmListener;
import com.quadavan.surveyui.SurveyQuestionView;
import com.quadavan.theme.ThemeManager;
import com.quadavan.theme.ThemeManager.ThemeSettings;
import com.quadavan.util.NetworkChecker;
import com.quadavan.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unused")
public class MessageItemView extends LinearLayout implements OnClickListener, SchemaDefinitions {
	private Context context = null;
	private InboxListener readCallback;

	private int groupIndex;
	private int itemIndex;
	private ArrayList<String> groupNames;
	private HashMap<String, ArrayList<InboxGroup>> groups;

	/**
	 * readCallback's loading flag is set true first. It is set false here only on the two dialog
	 * branches; the openActivity path passes readCallback on to ActivityLauncher instead.
	 */
	@Override
	public void onClick(View v) {
		readCallback.onLoadingChanged(true);
		NetworkChecker checker = new NetworkChecker(context);
		if (checker.isNetworkAllowed() == true) {
			// This uses the same colour getView gives status 2 groups, so the row looks read at
			// once.
			container.setBackgroundColor(theme.getBackgroundColor());
			String groupId = group.getGroupId();
			HttpRequest request = new ServiceRequestBuilder(context).buildSetNotificationStatusRequest(groupId);
			new RequestTask(request, reportListener);
			receiptSender.markInboxRead(groupId, 101, new DbCallback() {

				@Override
				public void onResult(ArrayList<ContentValues> result, byte status, int requestId) {
				}
			});
		}
		// Example: a group of 3 messages opens the picker. A group of 1 whose message has status 1
		// shows the already-read dialog, and one whose message has status 0 opens the activity.
		if (messageCount > 1) {
			readCallback.onLoadingChanged(false);
			showMessageDialog();
		} else {
			if (isAlreadyRead() == false) {
				openActivity();
			} else {
				readCallback.onLoadingChanged(false);
				showAlreadyReadDialog();
			}
		}
	}

	private InboxDao receiptSender;
	private InboxGroup group;
	private ArrayList<InboxMessage> messages;
	private int messageCount;

	private LinearLayout container;
	private ThemeSettings theme;
	private InboxMessage selectedMessage;
	private Dialog dialog;
	private Dialog alreadyReadDialog;
	private DisplayHelper displayHelper;

	public MessageItemView(Context context, InboxListener readCallback, int groupIndex, int itemIndex,
			ArrayList<String> groupNames, HashMap<String, ArrayList<InboxGroup>> groups) {
		super(context);
		this.context = context;
		this.readCallback = readCallback;
		this.groupIndex = groupIndex;
		this.itemIndex = itemIndex;
		this.groupNames = groupNames;
		this.groups = groups;
		displayHelper = new DisplayHelper(this.context);
		theme = ThemeManager.getInstance().createSettings();
		// loadGroup must run before getView, because the row reads group for its title, time and
		// background.
		loadGroup();
		addView(getView());
	}

	/**
	 * The group must hold at least one message, because messages.get(0) throws
	 * IndexOutOfBoundsException on an empty list. The first message is the default selection for a
	 * single-message tap.
	 */
	private void loadGroup() {
		receiptSender = new InboxDao(context);
		String groupName = groupNames.get(groupIndex);
		group = groups.get(groupName).get(itemIndex);
		messages = group.getMessages();
		messageCount = messages.size();
		selectedMessage = messages.get(0);
	}

	private View createTitleView() {
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView titleText = new TextView(context);
		titleText.setText(group.getTitle());
		titleText.setSingleLine();
		titleText.setTextSize(displayHelper.getBodyTextSize());
		titleText.setTypeface(theme.getTitleFont());
		titleText.setTextColor(Color.BLACK);
		titleText.setGravity(Gravity.START);
		titleText.setLayoutParams(layout);
		return titleText;
	}

	private View createTimeView() {
		LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView timeText = new TextView(context);
		// The group timestamp must be a decimal long string, or Long.parseLong throws
		// NumberFormatException while the row is built.
		timeText.setText(TimeUtils.formatTime(Long.parseLong(group.getTimestamp())));
		timeText.setSingleLine();
		timeText.setTextSize(displayHelper.getBodyTextSize());
		timeText.setGravity(Gravity.START);
		timeText.setTypeface(theme.getHeaderFont());
		timeText.setTextColor(Color.BLACK);
		timeText.setLayoutParams(layout);

		return timeText;
	}

	private boolean isAlreadyRead() {
		// Status 1 means read.
		return selectedMessage.getStatus() == 1;
	}

	/**
	 * A new dialog is built on each call and stored in dialog so that the listener can dismiss it.
	 * It is not cancelable, so only onItemSelected or onDismiss closes it. The transparent decor
	 * view leaves the popup's own frame colour visible.
	 */
	private void showMessageDialog() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
		window.setGravity(Gravity.CENTER_VERTICAL);
		window.setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		GroupPopupView popup = new GroupPopupView(context, listener, groupIndex, itemIndex, groupNames, groups);
		dialog.setCancelable(false);
		dialog.setContentView(popup);
		dialog.show();
	}

	/**
	 * Passed through GroupPopupView and InboxAdapter to every SurveyPromptView row, so index is a
	 * position in this group's messages list.
	 */
	ItemListener listener = new ItemListener() {

		@Override
		public void onItemSelected(int index) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// Switching selectedMessage makes isAlreadyRead and openActivity act on the tapped
			// message rather than the first one.
			selectedMessage = messages.get(index);
			if (isAlreadyRead() == false) {
				openActivity();
			} else {
				showAlreadyReadDialog();
			}
		}

		@Override
		public void onDismiss() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};

	private void openActivity() {
		new ActivityLauncher(context, selectedMessage, readCallback);
	}

	/**
	 * Each call builds a new non-cancelable dialog holding a SurveyQuestionView given the texts
	 * "Activity Already Read" and "OK". dialogListener's onConfirm is the only code shown that
	 * closes it.
	 */
	private void showAlreadyReadDialog() {
		alreadyReadDialog = new Dialog(context);
		alreadyReadDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		SurveyQuestionView questionView = new SurveyQuestionView(context, dialogListener, "Activity Already Read", "OK");
		alreadyReadDialog.setContentView(questionView);
		alreadyReadDialog.setCancelable(false);
		alreadyReadDialog.show();
	}

	ConfirmListener dialogListener = new ConfirmListener() {

		@Override
		public void onConfirm() {
			if (alreadyReadDialog != null) {
				alreadyReadDialog.cancel();
			}
		}

	};

	ResponseListener reportListener = new ResponseListener() {

		@Override
		public void onResponse(int requestId, String tag, int status, Object response, String desc) {
		}
	};

	/**
	 * Assigns the container field that onClick later recolours, so a tap can only come after this
	 * call. Status 2 groups start on the read background.
	 */
	public LinearLayout getView() {
		container = new LinearLayout(context);
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		container.setOrientation(VERTICAL);
		// Status 2 groups get the same background that onClick applies on read.
		if (group.getStatus() == 2) {
			container.setBackgroundColor(theme.getBackgroundColor());
		} else {
			container.setBackgroundColor(theme.getListBackgroundColor());
		}
		// Horizontal padding comes from getPadding and vertical padding from getInnerPadding; on a
		// HIGH density screen both are 10 px.
		int padding = new DisplayHelper(context).getPadding();
		int innerPadding = new DisplayHelper(context).getInnerPadding();
		container.setPadding(padding, innerPadding, padding, innerPadding);
		// add views to container
		container.addView(createTitleView());
		container.addView(createTimeView());
		container.setLayoutParams(layout);
		container.setOnClickListener(MessageItemView.this);
		return container;
	}

}
