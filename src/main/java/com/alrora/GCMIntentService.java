/*
 * Handles push-message events from the GCM helper base class: on registration it reports the id to
 * the server and stores it locally, on unregistration it deletes it, and on each message it builds
 * and may post a notification. onMessage reads messageType, message, photoId and title from the
 * intent extras and hands them to generateNotification, which picks a notification id and an
 * extras bundle from messageType. DatabaseHandler holds the shared state: the stored registration
 * id gates both message handling and posting, and it also keeps the notification count and the
 * user's notification setting. Every message that gets through bumps that count and sends a global
 * broadcast, while a notification is only shown when the app's activity is not visible.
 */
package com.alrora;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gcm.GCMBaseIntentService;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";
	Bundle NewsFeedBundle;

	public GCMIntentService() {
		// The base class uses this string as the GCM sender id when it registers.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		try {

			UserFunctions userFunction = new UserFunctions(context);
			// The id is only sent to the server while a user is logged in; otherwise it is neither
			// sent nor stored locally.
			if (userFunction.isUserLoggedIn(context)) {
				DatabaseHandler dh = new DatabaseHandler(context);
				JSONObject json_user = userFunction.sendRegId(registrationId);
				// A success code of 101 from the server is the only case that stores the id
				// locally; any other code, a missing key or a failed request (caught below) leaves
				// the stored id unchanged.
				if (json_user.getInt("success") == 101) {
					dh.updateRegId(registrationId);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Method called on device un registred
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		DatabaseHandler dh = new DatabaseHandler(context);
		// Clearing the stored id also stops onMessage and generateNotification from showing
		// anything, since both check hasRegId.
		dh.deleteRegId();
	}

	/**
	 * Method called on Receiving a new message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		try {
			// If the intent has no extras, getExtras returns null and the resulting exception is
			// caught below, so the message is dropped.
			String messageType = intent.getExtras().getString("messageType");
			String message = intent.getExtras().getString("message");
			String photoId = intent.getExtras().getString("photoId");
			String title = intent.getExtras().getString("title");
			DatabaseHandler dh = new DatabaseHandler(context);
			if (dh.hasRegId()) {
				generateNotification(context, message, messageType, photoId,
						title);
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// Returning true tells the base class to retry the failed operation.
		return true;
	}

	/**
	 * Create a notification to inform the user that server has sent a message.
	 */
	private void generateNotification(Context context, String message,
			String messageType, String photoId, String title) {
		// Notification Builder
		int icon = R.drawable.alrora_app_icon_notification;
		long when = System.currentTimeMillis();
		NotificationCompat.Builder builder;
		builder = new NotificationCompat.Builder(context).setAutoCancel(true)
				.setContentTitle(title).setContentText(message);
		UserFunctions userFunctions = new UserFunctions(context);
		// A null photoId throws here and the exception reaches onMessage's catch, so no
		// notification is built; an empty one skips the image fetch.
		if (photoId.equals("")) {
			builder.setSmallIcon(icon);
		} else {
			// If fetching the profile image fails, the notification is still built with only the
			// small icon.
			try {
				Bitmap bitmap = userFunctions
						.getProfileImageJSONNotification(photoId);
				builder.setLargeIcon(bitmap);
				builder.setSmallIcon(icon);
			} catch (Exception e) {
				builder.setSmallIcon(icon);
			}
		}
		// Each recognised messageType gets its own notification id, so a new message replaces only
		// the notification of the same type; for example "openDiscover" matches no branch and
		// keeps the default, the same id as "openNotificationsFriends", so either replaces the
		// other.
		int NOTIFICATION_ID = 23425434;
		if (messageType.equals("openNotifications")) {
			NOTIFICATION_ID = 23425433;
		} else if (messageType.equals("openNotificationsFriends")) {
			NOTIFICATION_ID = 23425434;
		} else if (messageType.equals("openFriends")) {
			NOTIFICATION_ID = 23425432;
		} else if (messageType.equals("openGroups")) {
			NOTIFICATION_ID = 23425431;
		} else if (messageType.equals("openNewsFeed")) {
			NOTIFICATION_ID = 23425430;
		} else if (messageType.equals("openHomePage")) {
			NOTIFICATION_ID = 23425429;
		}
		try {
			DatabaseHandler dh = new DatabaseHandler(context);
			// The user must be logged in and a registration id stored, or nothing happens, not
			// even the count update.
			if (userFunctions.isUserLoggedIn(context) && dh.hasRegId()) {
				Intent openNewMessage = new Intent(context, HomePage.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing HomePage on the back stack to the
				// front and clears the activities above it, instead of stacking another copy.
				openNewMessage
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle NewsFeedBundle = new Bundle();
				// Each known type puts a single "1" flag under its own name for HomePage to read;
				// an empty messageType clears notifyFlag so nothing is posted or refreshed, while
				// an unknown non-empty type still notifies with an empty bundle.
				int notifyFlag = 1;
				if (messageType.equals("openNotificationsFriends")) {
					NewsFeedBundle.putString("openNotificationsFriends", "1");
				} else if (messageType.equals("openFriends")) {
					NewsFeedBundle.putString("openFriends", "1");
				} else if (messageType.equals("openNotifications")) {
					NewsFeedBundle.putString("openNotifications", "1");
				} else if (messageType.equals("openNewsFeed")) {
					NewsFeedBundle.putString("openNewsFeed", "1");
				} else if (messageType.equals("openHomePage")) {
					NewsFeedBundle.putString("openHomePage", "1");
				} else if (messageType.equals("openGroups")) {
					NewsFeedBundle.putString("openGroups", "1");
				} else if (messageType.equals("openDiscover")) {
					NewsFeedBundle.putString("openDiscover", "1");
				} else if (messageType.equals("")) {
					notifyFlag = 0;
				}
				int refreshTriggerFlag = 0;
				if (messageType.equals("openNotifications")
						|| messageType.equals("openNewsFeed")
						|| messageType.equals("openHomePage")) {
					refreshTriggerFlag = 1;
				}
				openNewMessage.putExtras(NewsFeedBundle);
				// The counter and the global broadcast run for every message that reaches this
				// point, even when no notification is shown.
				dh.increaseNotifCount();
				updateMyActivity(context);
				// When getDoNotifications is false the message is only counted, with no refresh
				// and no notification.
				if (notifyFlag == 1 && dh.getDoNotifications()) {
					if (refreshTriggerFlag == 1) {
						refreshTriggerActivity();
					}
					// A visible activity gets no system notification; the broadcasts are its only
					// signal.
					if (!(ActivityForegroundStatus.isActivityVisible())) {
						// Creating Pending intents. PendingIntent is a
						// wrapper around the intent
						PendingIntent contentIntent = PendingIntent
								.getActivity(context, NOTIFICATION_ID, openNewMessage,
										PendingIntent.FLAG_UPDATE_CURRENT);
						// The notification id as request code gives each notification id its own
						// PendingIntent, so FLAG_UPDATE_CURRENT only refreshes the extras of the
						// notification being replaced.
						builder.setContentIntent(contentIntent);
						// Notification manager
						NotificationManager nManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						nManager.notify(NOTIFICATION_ID, builder.build());
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public Bitmap getBitmapFromURL(String strURL) {
		try {
			// Downloads the URL and decodes it; an IOException returns null, and decodeStream also
			// returns null when the data is not a decodable image.
			URL url = new URL(strURL);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);

			return myBitmap;
		} catch (IOException e) {
			return null;
		}
	}

	// Update Activity if new notification is received
	static void updateMyActivity(Context context) {
		// Sent with Context.sendBroadcast, so any receiver registered for the "new_notification"
		// action, inside or outside this app, gets it.
		Intent intent = new Intent("new_notification");

		// Add data to the intent, the receiving app will decide what to do with
		// it.
		intent.putExtra("message", "new_notification");

		context.sendBroadcast(intent);
	}

	private void refreshTriggerActivity() {
		// Unlike updateMyActivity, this goes through LocalBroadcastManager, so only receivers
		// registered with it in this process see "refreshTrigger".
		Intent intent = new Intent("refreshTrigger");
		sendLocationBroadcast(intent);

	}

	private void sendLocationBroadcast(Intent intent) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

}
