package com.alrora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import alrora.social.notifications.RecommendItem;

public class HomePageNewsFeed extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	Activity parentActivity;
	private class RefreshPageTriggered extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			try {
				// The result is also kept in the fragment field returnJSON, so later readers see
				// the last successful feed; the arguments "1", "10", "101" are passed through
				// unchanged to the feed request.
				HomePageNewsFeed.this.returnJSON = userFunction.getNewsFeedOverallJSON(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101");
				return HomePageNewsFeed.this.returnJSON;
			} catch (Exception e) {
				// Any failure yields null, which onPostExecute treats as "keep the current list"
				// rather than clearing it.
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {
			if (returnJSON != null) {
				// Clearing happens only after a non-null response, so a failed refresh leaves the
				// old messages on screen instead of an empty feed.
				SharedMessagesArrayListRL.clear();
				populateFeeds(returnJSON);
			}
		}
	}
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected JSONObject doInBackground(String... args) {
		try {
			// The Bundle is created here on the background thread and read in onPostExecute;
			// callers must pass at least six arguments because index 5 carries the message type,
			// otherwise the exception is swallowed and an empty Bundle is sent.
			NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);

		} catch (Exception e) {
			}
		    return null;
		}
		@Override
		protected void onPostExecute(JSONObject j) {
			// Runs even when doInBackground failed, so the notification page may start with a
			// Bundle that lacks "messageType".
			Intent i = new Intent(parentActivity.getApplicationContext(), NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		}

	}

	RecommendItem SharedRecommendItem;
	UserFunctions userFunctions;
	DatabaseHandler dh;
	int commentUploadedFlag, i;
	Gson gson;
	JSONObject jObject, returnJSON;
	UserFunctions userFunction;
	/**
	 * Returns a new array with every element of jArray1 followed by every element of jArray2;
	 * neither input is modified. Example: [a,b] and [c] give [a,b,c].
	 */
	private JSONArray concatJArray(JSONArray jArray1, JSONArray jArray2) throws JSONException {
	    JSONArray newJSONArray = new JSONArray();
	    int i;
	    for (i = 0; i < jArray1.length(); i++) {
	        newJSONArray.put(jArray1.get(i));
	    }
	    for (i = 0; i < jArray2.length(); i++) {
	        newJSONArray.put(jArray2.get(i));
	    }
		return newJSONArray;
	}
	@Override
	public void onRefresh() {
		new RefreshPage().execute();
	}
	public void openHowToUse() {
		Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), DemoStartPage.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		parentActivity.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		// Finishing the host activity means Back does not return to this screen after the demo
		// opens.
		parentActivity.finish();
	}
	public void openNewsFeed() {
		UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		// When the session is gone the stored user is logged out before login opens, so no stale
		// details remain for the next start.
		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());	
			Intent i = new Intent(parentActivity.getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		} else {
			new getUserNewsFeeds().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101");
		}
	}
	public void openGroups() {
		UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {

			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			// Unlike the other open methods, this one also finishes the host activity when it
			// sends the user to login.
			parentActivity.finish();
		} else {
			new getUserGroupsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}
	public void openProfile() {
		UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());	
			Intent i = new Intent(parentActivity.getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		} else {
			new getUserProfile().execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}
	public void openFriends() {
		UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());	
			Intent i = new Intent(parentActivity.getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		} else {
			new getUserFriendsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}
	public void openNotificationFriends() {
        if (userFunctions.isUserLoggedIn(parentActivity.getApplicationContext()))
        	{
     		// A local handler shadows the field dh, so the user id is read through a new
     		// DatabaseHandler here.
     		DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
        	new getUserNotificationsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101","101","getFriends");
        	}
        else
    		{userFunctions.logoutUser(parentActivity.getApplicationContext());	
			Intent login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);}
	}
	public void openNotifications() {
        if (userFunctions.isUserLoggedIn(parentActivity.getApplicationContext()))
        	{
     		DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
        	new getUserNotificationsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101","101","getNotifications");
        	}
        else
    		{userFunctions.logoutUser(parentActivity.getApplicationContext());	
			Intent login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);}
	}
	public void loginUser() {
		if (!userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())) {
			Intent i = new Intent(parentActivity.getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			// Does nothing when a user is already logged in.
			parentActivity.finish();
		}
	}
	public void logoutUser() {
		new logoutUserAsync().execute();
	}
	public void openShareAppPage() {
        Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), ShareAppPage.class);
        startActivity(searchRestaurant);
        parentActivity.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);	    
	}	
	public void openCheckin() {
        Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), CheckinPage.class);
        startActivity(searchRestaurant);
        parentActivity.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
        parentActivity.finish();
	}
	public void openHome() {
        Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), HomePage.class);
        searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(searchRestaurant);
        parentActivity.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);	        
        parentActivity.finish();

	}

	// Shows or hides the image and widens the text column when the image is hidden
	private void showHideImage(View image, View parent, boolean show) {
		if (show) {
			image.setVisibility(View.VISIBLE);
			parent.setPadding(5, 5, 5, 5);
			parent.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0F));
		} else {
			image.setVisibility(View.GONE);
			parent.setPadding(5, 5, 5, 5);
			parent.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0F));
		}
	}

	private class DownloadProfileImage extends AsyncTask<ImageView, Void, Drawable> {

		private ProgressDialog progressDialog;
		ImageView imageView = null;
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Drawable doInBackground(ImageView... args) {
			try {
				UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				// Resets the shared flag on the background thread each time an image download
				// starts.
				commentUploadedFlag = 0;
				Drawable bitMapImage = userFunction.getProfileImageJSON((String) args[0].getTag());
				// The target view is stored only after the image call returns, so on failure
				// imageView stays null; onPostExecute guards this by checking the drawable first.
				imageView = args[0];
				return bitMapImage;

			} catch (Exception e) {
				return null;
			}
		}

		protected void onPostExecute(Drawable d) {
			if (d != null){
				imageView.setImageDrawable(d);
			}
		}
	}	
	private class EnterSharedItem extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "", "Posting your message...", true, true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog also cancels the task, so onPostExecute is skipped and
					// the feed is not refreshed.
					EnterSharedItem.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			
			JSONObject json = null;
			Bundle loginLogoutBundle;
			try {
				
				loginLogoutBundle = new Bundle();
				json = userFunction.addMobileSharedItem(SharedRecommendItem.getPageLink(),  SharedRecommendItem.getMainMessage());
				int osNew = json.getInt("success");
				// Only a "success" value of exactly 101 counts as posted; any other code, a
				// missing key or a null response falls through to return null and shows the retry
				// toast.
				if(osNew == 101)
				return json; 
				} catch (Exception e) 
				{}
			return null;
		}	
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(JSONObject returnJSON) {
			if(returnJSON == null)
			{
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else {
				progressDialog.dismiss();	
				// After a successful post the feed is reloaded so the new message appears.
				new RefreshPageTriggered().execute(new String[]{});
			}
		}
	}	
	public boolean URLinString(String stringToCheck)
	{
		String[] exploded = stringToCheck.split("\\s+");
	    boolean urlFound=false;
		for(String strDum: exploded) {
		    try {
		    	new URL(strDum);
		    	urlFound = true;
		    	break;
		    } catch (MalformedURLException e) {
		    	urlFound = false;
		    }
		}
		return urlFound;
	}
	
	/**
	 * Returns the first whitespace-separated token that parses as a URL, or an empty string when
	 * none does.
	 */
	public String FirstURLinString(String stringToCheck)
	{
		String[] exploded = stringToCheck.split("\\s+");
	    String retURL = "";
		for(String strDum: exploded) {
		    try {
		    	new URL(strDum);
		    } catch (MalformedURLException e) {
				continue;
		    }
	    	retURL = strDum;
	    	break;
		}
		return retURL;
	}
	
	/**
	 * Each entry of "UserChannels" is read as [id, name]; if the id appears more than once, the
	 * last match wins. A parse failure or no match returns an empty string.
	 */
	public String getChannelName(String GroupId) {
		String str="";
		try
		{
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String[][] UserGroupsString = gson.fromJson(jObject.getString("UserChannels"), String[][].class);
			for (int x=0;x<UserGroupsString.length;x++)
			{
				if(UserGroupsString[x][0].equals(GroupId))
					str = UserGroupsString[x][1];
			}
		}
		catch (JSONException e) 
		{
			return str;
		}
		return str;
	}
	/**
	 * "UserGroups" entries are read as [id, name, memberCount]; this returns the name of the last
	 * entry whose id matches, else an empty string.
	 */
	public String getGroupName(String GroupId) {
		String str="";
		try
		{
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String[][] UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			for (int x=0;x<UserGroupsString.length;x++)
			{
				if(UserGroupsString[x][0].equals(GroupId))
					str = UserGroupsString[x][1];
			}
		}
		catch (JSONException e) 
		{
			return str;
		}
		return str;
	}	
	/**
	 * "UserFriends" entries are matched on index 1; this returns index 2 of the last match, or an
	 * empty string.
	 */
	public String getFriendId(String FriendshipId) {
		String str="";
		try
		{
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String[][] UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			for (int x=0;x<UserFriendsString.length;x++)
			{
				if(UserFriendsString[x][1].equals(FriendshipId))
					str = UserFriendsString[x][2];
			}
		}
		catch (JSONException e) 
		{
			return str;
		}
		return str;
	}	
	/**
	 * Same lookup as getFriendId but returns index 0 of the last matching friend entry.
	 */
	public String getFriendName(String FriendshipId) {
		String str="";
		try
		{
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String[][] UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			for (int x=0;x<UserFriendsString.length;x++)
			{
				if(UserFriendsString[x][1].equals(FriendshipId))
					str = UserFriendsString[x][0];
			}
		}
		catch (JSONException e) 
		{
			return str;
		}
		return str;
	}	
	/**
	 * Returns index 2 of the last "UserGroups" entry with a matching id, as a string, or empty
	 * when none matches.
	 */
	public String getGroupMemberCount(String GroupId) {
		String str="";
		try
		{
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String[][] UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			for (int x=0;x<UserGroupsString.length;x++)
			{
				if(UserGroupsString[x][0].equals(GroupId))
					str = UserGroupsString[x][2];
			}
		}
		catch (JSONException e) 
		{
			return str;
		}
		return str;
	}	
}
