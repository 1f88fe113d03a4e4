package com.alrora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import alrora.social.group.notifications.GroupSharedMessageComment;
import alrora.social.notifications.SharedMessageComment;

@SuppressWarnings("deprecation")
public class HomePageNotifications extends Fragment {

	// *************************** Instance Variable declaration
	// ***************************************
	int noOfResults;
	int i;
	Activity parentActivity;
	Date lastNotifiedDateObj;

	// *************************** NewsFeed enable Variables
	// ********************************************
	JSONArray jArrayGroupRecommendItemInStore, jArrayGroupRecommendItem, jArrayGroupRecommendStore,
			jArrayGroupSharedMessages, jArrayGroupCheckIn;
	JSONArray jArrayRecommendStore, jArrayRecommendItemInStore, jArrayRecommendItem, jArraySharedMessages,
			jArrayCheckIn;
	JSONArray jArrayReviewBusiness;
	JSONObject returnJSON;

	// *************************** Database
	// *********************************************************************
	UserFunctions userFunction;
	UserFunctions userFunctions;
	DatabaseHandler dh;

	// *************************** Notifications Background Task
	// ***************************************
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				// The bundle is filled off the main thread and read in onPostExecute; it holds
				// only the message type from args[5], so callers must pass six arguments or the
				// bundle keeps its earlier value.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// A new screen for this class is started whatever the background step produced,
			// because the returned result is always null and is ignored.
			Intent i = new Intent(parentActivity.getApplicationContext(), HomePageNotifications.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	// ****************************************** Helpers
	// ****************************************************
	public boolean isSharedMessageMultipleComment(SharedMessageComment[] Comments, int index) {
		int flag = 0;
		// A comment counts as the first by its author only if no earlier entry in the array, from
		// 0 up to index minus one, has the same commentator and a time after lastNotifiedDateObj;
		// the method returns true in that case.
		String CommentAtIndexAlroraId = Comments[index].getCommentatorProfileId();

		for (int j = 0; j < index; j++) {
			try {
				// Times must be in the form yyyy-MM-dd HH:mm:ss, for example 2019-01-05 14:30:00;
				// an entry that fails to parse is skipped and never marks the author as seen.
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// If lastNotifiedDateObj is null the comparison throws, the catch swallows it, and
				// every entry is skipped, so the method then returns true.
				Date CommentDate = sdf1.parse(Comments[j].getTime());
				if (Comments[j].getCommentatorProfileId().equals(CommentAtIndexAlroraId)
						&& CommentDate.after(lastNotifiedDateObj)) {
					flag = 1;
				}
			} catch (Exception e) {
			}
		}

		// Returns true when no earlier recent comment by the same author exists, so a caller can
		// show one notification per author.
		if (flag == 0)
			return true;
		else
			return false;
	}

	public boolean isGroupSharedMessageMultipleComment(GroupSharedMessageComment[] Comments, int index) {
		int flag = 0;
		// Same rule as the shared message check, but only a ParseException is caught here, so a
		// null time, null profile id or null lastNotifiedDateObj escapes to the caller.
		String CommentAtIndexAlroraId = Comments[index].getCommentatorProfileId();

		for (int j = 0; j < index; j++) {
			try {
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date CommentDate = sdf1.parse(Comments[j].getTime());
				if (Comments[j].getCommentatorProfileId().equals(CommentAtIndexAlroraId)
						&& CommentDate.after(lastNotifiedDateObj)) {
					flag = 1;
				}
			} catch (ParseException e) {
			}
		}

		if (flag == 0)
			return true;
		else
			return false;
	}

	/**
	 * Builds a new array holding all of arr1 followed by all of arr2, leaving both inputs
	 * unchanged; for example [a, b] and [c] give [a, b, c]. Either argument being null throws.
	 */
	private JSONArray concatJArray(JSONArray arr1, JSONArray arr2) throws JSONException {
		JSONArray result = new JSONArray();
		int i;
		for (i = 0; i < arr1.length(); i++) {
			result.put(arr1.get(i));
		}
		for (i = 0; i < arr2.length(); i++) {
			result.put(arr2.get(i));
		}
		return result;
	}

	// ************************************************* How To Use **** Login
	// - Logout - Notifications**************************************
	public void openHowToUse() {
		// Clearing the top and finishing the parent keeps the back stack from returning to the
		// screen that opened the guide.
		Intent i = new Intent(parentActivity.getApplicationContext(), DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		parentActivity.finish();
	}

	public void openNewsFeed() {
		UserFunctions loginFunction;
		loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		// A stale session is logged out before the login screen opens so no leftover user details
		// are used afterwards.
		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		} else {
			// The news feed request passes the user id, then page 1, a page size of 10 and a code
			// of 101.
			new getUserNewsFeeds().execute(
					new String[] { dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101" });
		}
	}

	public void openGroups() {
		UserFunctions loginFunction;
		loginFunction = new UserFunctions(parentActivity.getApplicationContext());

		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			// Only the groups path finishes the parent when redirecting to login; the other open
			// methods leave it on the back stack.
			parentActivity.finish();
		} else {
			new getUserGroupsActionBar().execute(new String[] { dh.getUserDetails().get("consumerAlroraId") });
		}
	}

	public void openProfile() {
		UserFunctions loginFunction;
		loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		} else {
			new getUserProfile().execute(new String[] { dh.getUserDetails().get("consumerAlroraId") });
		}
	}

	public void openFriends() {
		UserFunctions loginFunction;
		loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		} else {
			new getUserFriendsActionBar().execute(new String[] { dh.getUserDetails().get("consumerAlroraId") });
		}
	}

	public void openNotificationFriends() {
		Intent login;
		// These methods rely on userFunctions having been set elsewhere, unlike the ones above
		// that build their own UserFunctions.
		if (userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())) {
			DatabaseHandler dh;
			dh = new DatabaseHandler(parentActivity.getApplicationContext());
			// The sixth argument picks which list the notifications screen shows; here it asks for
			// friend requests.
			new getUserNotificationsActionBar().execute(new String[] { dh.getUserDetails().get("consumerAlroraId"), "1",
					"10", "101", "101", "getFriends" });
		} else {
			userFunctions.logoutUser(parentActivity.getApplicationContext());
			login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	public void openNotifications() {
		Intent login;
		if (userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())) {
			DatabaseHandler dh;
			dh = new DatabaseHandler(parentActivity.getApplicationContext());
			// Same request as for friends, but the last argument asks for general notifications.
			new getUserNotificationsActionBar().execute(new String[] { dh.getUserDetails().get("consumerAlroraId"), "1",
					"10", "101", "101", "getNotifications" });
		} else {
			userFunctions.logoutUser(parentActivity.getApplicationContext());
			login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	public void loginUser() {
		// Nothing happens when the user is already logged in.
		if (!userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())) {
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			parentActivity.finish();
		}
	}

	public void logoutUser() {
		new logoutUserAsync().execute(new String[] {});
	}

	public void openShareAppPage() {
		Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), ShareAppPage.class);
		startActivity(searchRestaurant);
		parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openCheckin() {

		Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		parentActivity.finish();
	}

	public void openHome() {
		Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), HomePage.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		parentActivity.finish();
	}

	// ******************************************************* LoadMoreFeeds
	// ******************************************************
	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The dialog can be cancelled by the back button, which also cancels the task;
			// touching outside it does not dismiss it.
			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							LoadMoreFeeds.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			try {

				JSONObject jObjectReturn;
				// The server response is fetched with the five caller arguments passed straight
				// through, so the caller must supply at least five strings or args[4] throws and
				// the whole load is dropped by the catch below.
				jObjectReturn = userFunction.getNewsFeedNotificationJSON(args[0], args[1], args[2], args[3], args[4]);
				noOfResults = jObjectReturn.getInt("noOfResults");

				// These toString calls throw a NullPointerException if any held page array is
				// still null, which lands in the catch and leaves returnJSON at its previous
				// value, so all eleven arrays must be set before more feeds are loaded.
				jArraySharedMessages.toString().length();
				jArrayRecommendItemInStore.toString().length();
				jArrayRecommendItem.toString().length();
				jArrayRecommendStore.toString().length();
				jArrayReviewBusiness.toString().length();
				jArrayCheckIn.toString().length();

				jArrayGroupSharedMessages.toString().length();
				jArrayGroupRecommendItemInStore.toString().length();
				jArrayGroupRecommendItem.toString().length();
				jArrayGroupRecommendStore.toString().length();
				jArrayGroupCheckIn.toString().length();

				// Each merged array puts the newly fetched page first and the items already held
				// after it, so the new entries come ahead of the earlier ones in every list.
				JSONArray jArraySharedMessagesReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getSharedMessagesNewsFeedJSON")), jArraySharedMessages);
				JSONArray jArrayRecommendItemInStoreReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getRecommendItemInStoreNewsFeedJSON")),
						jArrayRecommendItemInStore);
				JSONArray jArrayRecommendItemReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getRecommendItemNewsFeedJSON")), jArrayRecommendItem);
				JSONArray jArrayRecommendStoreReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getRecommendStoreNewsFeedJSON")), jArrayRecommendStore);
				JSONArray jArrayReviewBusinessReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getReviewBusinessNewsFeedJSON")), jArrayReviewBusiness);
				JSONArray jArrayCheckInReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getCheckInNewsFeedJSON")), jArrayCheckIn);

				JSONArray jArrayGroupSharedMessagesReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getGroupSharedMessagesNewsFeedJSON")),
						jArrayGroupSharedMessages);
				JSONArray jArrayGroupRecommendItemInStoreReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getGroupRecommendItemInStoreNewsFeedJSON")),
						jArrayGroupRecommendItemInStore);
				JSONArray jArrayGroupRecommendItemReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getGroupRecommendItemNewsFeedJSON")),
						jArrayGroupRecommendItem);
				JSONArray jArrayGroupRecommendStoreReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getGroupRecommendStoreNewsFeedJSON")),
						jArrayGroupRecommendStore);

				JSONArray jArrayGroupCheckInReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getGroupCheckInNewsFeedJSON")), jArrayGroupCheckIn);
				String pageNoReturn = jObjectReturn.getString("pageNo");
				String dateReturn = jObjectReturn.getString("Date");
				// A fresh object is built only after every fetch and merge has succeeded; if any
				// step above throws, the task returns whatever returnJSON held from an earlier
				// run, which may be null.
				returnJSON = new JSONObject();

				// ***************************ConstructJSON****************************************
				returnJSON.put("getRecommendItemInStoreNewsFeedJSON", jArrayRecommendItemInStoreReturn.toString());
				returnJSON.put("getRecommendItemNewsFeedJSON", jArrayRecommendItemReturn.toString());
				returnJSON.put("getRecommendStoreNewsFeedJSON", jArrayRecommendStoreReturn.toString());
				returnJSON.put("getReviewBusinessNewsFeedJSON", jArrayReviewBusinessReturn.toString());
				returnJSON.put("getSharedMessagesNewsFeedJSON", jArraySharedMessagesReturn.toString());
				returnJSON.put("getCheckInNewsFeedJSON", jArrayCheckInReturn.toString());

				returnJSON.put("getGroupRecommendItemInStoreNewsFeedJSON",
						jArrayGroupRecommendItemInStoreReturn.toString());
				returnJSON.put("getGroupRecommendItemNewsFeedJSON", jArrayGroupRecommendItemReturn.toString());
				returnJSON.put("getGroupRecommendStoreNewsFeedJSON", jArrayGroupRecommendStoreReturn.toString());
				returnJSON.put("getGroupSharedMessagesNewsFeedJSON", jArrayGroupSharedMessagesReturn.toString());
				returnJSON.put("getGroupCheckInNewsFeedJSON", jArrayGroupCheckInReturn.toString());

				returnJSON.put("pageNo", pageNoReturn);
				returnJSON.put("Date", dateReturn);
				returnJSON.put("noOfResults", jObjectReturn.getInt("noOfResults"));
				// Friend requests are always sent on as an empty array here, so merged pages never
				// carry friend requests.
				returnJSON.put("FriendRequestsJSON", "[]");
				returnJSON.put("LastNotifiedDate", jObjectReturn.getString("LastNotifiedDate"));

			} catch (Exception e) {
			}

			return returnJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {
			// After a cancel onPostExecute does not run, so a cancelled load never reaches
			// populateFeeds.
			progressDialog.dismiss();
			populateFeeds(returnJSON);
		}

	}
}
