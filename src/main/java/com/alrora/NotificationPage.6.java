package com.alrora;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;

import org.json.JSONObject;

public class NotificationPage extends ActionBarActivity {

	Bundle NewsFeedBundle;
	RelativeLayout[] rl_friends_sidebar;
	String[][] UserFriendsStringSideBar;
	String[][] FriendRequests;
	JSONObject jObject;
	int i;
	String messageType;
	UserFunctions userFunction,userFunctions;
	DatabaseHandler dh;


	/**
	 * Reads the channel list from the local database and opens ChannelListPage with it as a JSON
	 * string.
	 */
	private class getUserChannels extends AsyncTask<String, Void, JSONObject>{
		JSONObject json = null;

		protected void onPreExecute(){

		}

		@Override
		protected JSONObject doInBackground(String... notificationIds) {
			try{
				// Any parse or database failure ends up as null, which the UI thread reports with
				// a toast.
				json = new JSONObject(dh.getChannels());
			}catch(Exception e){
				json = null;
			}
			return json;
		}

		protected void onPostExecute(final JSONObject json){
			Intent i =new Intent(getApplicationContext(),ChannelListPage.class);
			try{
				Gson gson = new Gson();

				if(json == null){
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}else{
					i.putExtra("Channels", json.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}catch(Exception e){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Fetches a profile by email on a worker thread and opens ProfilePageTest with it.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject>{
		JSONObject json = null;
		private ProgressDialog progressDialog;
		UserFunctions userFunction1;

		protected void onPreExecute(){

			// The dialog can be cancelled, and cancelling it also cancels the task.
			progressDialog = ProgressDialog.show(NotificationPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					getUserProfile.this.cancel(true);
					progressDialog.cancel();
				}
			});
			// Touching outside the dialog does not dismiss it; only back or cancel does.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... emails) {
			String user_email;
			try{
				userFunction1 = new UserFunctions(getApplicationContext());
				user_email = emails[0];
				json = userFunction1.getUserProfile(user_email);
			}catch(Exception e){
				json = null;
			}
			return json;
		}

		protected void onPostExecute(JSONObject json){
			Intent i =new Intent(getApplicationContext(),ProfilePageTest.class);
			if(json == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				try{
					Gson gson = new Gson();
					i.putExtra("Profile", json.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				}catch(Exception e){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * Reads the friends list from the local database and opens FriendsPage with it.
	 */
	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject>{
		JSONObject json = null;

		protected void onPreExecute(){

		}

		@Override
		protected JSONObject doInBackground(String... notificationIds) {
			try{
				json =  new JSONObject(dh.getFriends());
			}catch(Exception e){
				json = null;
			}
			return json;
		}

		protected void onPostExecute(JSONObject json){
			try{

				Intent i =new Intent(getApplicationContext(),FriendsPage.class);
				if(json == null){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}else{
					i.putExtra("Friends", json.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}catch(Exception e){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Reads the groups list from the local database and opens GroupsListPage with it.
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject>{
		JSONObject json = null;

		protected void onPreExecute(){

		}

		@Override
		protected JSONObject doInBackground(String... notificationIds) {
			try{
				json = new JSONObject(dh.getGroups());
			}catch(Exception e){
				json = null;
			}
			return json;
		}

		protected void onPostExecute(JSONObject json){
			Intent i =new Intent(getApplicationContext(),GroupsListPage.class);
			try{
				Gson gson = new Gson();

				if(json == null){
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}else{
					i.putExtra("Groups", json.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}catch(Exception e){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}

		}
	}

	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject>{

		protected void onPreExecute(){

		}

		@Override
		protected JSONObject doInBackground(String... notificationIds) {
			try{
				NewsFeedBundle = new Bundle();
				// Only the sixth argument is used; it becomes the message type of the new
				// notification page.
				NewsFeedBundle.putString("messageType", notificationIds[5]);
			}catch(Exception e){
			}
			return null;
		}

		protected void onPostExecute(JSONObject b){
			// This opens another copy of this activity with the chosen message type.
			Intent i = new Intent(getApplicationContext(),NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}


	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject>{
		JSONObject jObject;
		UserFunctions userFunction1;

		protected void onPreExecute(){

		}
		@Override
		protected JSONObject doInBackground(String... notificationIds) {
			try{
				userFunction1 = new UserFunctions(getApplicationContext());
				jObject = new JSONObject(dh.getFriendFeeds(notificationIds[0]));
				// The friendship id from the sixth argument is added to the feed JSON before it is
				// passed to FriendFeeds.
				jObject.put("FriendshipId",notificationIds[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				// The first argument is both the key for the stored feed and the friendId extra;
				// the fifth is the friend's name.
				NewsFeedBundle.putString("friendId", notificationIds[0]);
				NewsFeedBundle.putString("friendName", notificationIds[4]);
			}catch(Exception e){
				jObject= null;
			}
			return jObject;
		}

		protected void onPostExecute(JSONObject jObject){
			if(jObject == null){
				Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}else{
				Intent i = new Intent(getApplicationContext(),FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}

	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject>{
		JSONObject jObject;
		UserFunctions userFunction1;

		protected void onPreExecute(){

		}
		@Override
		protected JSONObject doInBackground(String... notificationIds) {
			try{
				userFunction1 = new UserFunctions(getApplicationContext());
				// The first argument picks the stored group feed; the fifth, sixth and seventh
				// arguments fill the group id, name and member count.
				jObject = new JSONObject(dh.getGroupFeedsJSON(notificationIds[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("groupId",notificationIds[4]);
				NewsFeedBundle.putString("groupName", notificationIds[5]);
				NewsFeedBundle.putString("groupNoOfMembers",notificationIds[6]);
			}catch(Exception e){
				jObject= null;
			}
			return jObject;
		}

		protected void onPostExecute(JSONObject jObject){
			if(jObject == null){
				Toast.makeText(getApplicationContext(),R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			}else{
				Intent i = new Intent(getApplicationContext(),GroupPage.class);
				i.putExtras(NewsFeedBundle);

				// Request code 3 marks results returned from GroupPage.
				startActivityForResult(i,3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}


	/**
	 * Logs out on the server first; local logout happens only after the server confirms.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {

		JSONObject json;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Start Progress Dialog (Message)
			progressDialog = ProgressDialog.show(NotificationPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					logoutUserAsync.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		protected JSONObject doInBackground(String ... strings) {
			try{
				json = userFunctions.logoutUserServer();
			}catch(Exception e){
				json=null;
			}
			return json;

		}

		protected void onPostExecute(JSONObject json) {
			progressDialog.dismiss();
			if(json == null){
				Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
			}else{
				try{
					// Only a success code of 101 clears the local login and returns to the login
					// screen; any other code keeps the user signed in.
					if(json.getInt("success") == 101){
						userFunctions.logoutUser(getApplicationContext());
						Intent i = new Intent(getApplicationContext(), LoginActivity.class);
						// Closing all the Activities
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Starting Login Activity
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						// Finishing here takes this page off the back stack after logout.
						finish();
					}else{
						Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * Wraps the stored news feed in a Bundle under "json" for NewsFeedPageTest.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle>{
		Bundle b;
		UserFunctions userFunction1;
		private ProgressDialog progressDialog;

		protected void onPreExecute(){

		}

		@Override
		protected Bundle doInBackground(String... args) {
			try{
				userFunction1 = new UserFunctions(getApplicationContext());
				b = new Bundle();
				b.putString("json", dh.getNewsFeed());
			}catch(Exception e){
				b = null;
			}
			return b;
		}

		protected void onPostExecute(final Bundle b){
			if(b == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				Intent i = new Intent(getApplicationContext(),NewsFeedPageTest.class);
				i.putExtras(b);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	// get notifications
	private class loadUserNotifications extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		protected void onPreExecute(){
			progressDialog = ProgressDialog.show(NotificationPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					loadUserNotifications.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... lastFeedId) {
			String NewsFeedMessageType;
			JSONObject jObject  = null;
			UserFunctions userFunction =null;
			try{
				userFunction = new UserFunctions(getApplicationContext());
				NewsFeedMessageType = lastFeedId[0];
				// The five arguments are passed on in order: message type first, then four more
				// values taken straight from the caller.
				jObject = userFunction.getNewsFeedNotificationJSON(NewsFeedMessageType, lastFeedId[1], lastFeedId[2], lastFeedId[3], lastFeedId[4]);
			}catch(Exception e){
				jObject= null;
			}
			return jObject;
		}

		protected void onPostExecute(final JSONObject jObject){
			if(jObject == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				populateFeeds(jObject);
				// A "getFriends" message type opens the friend requests view as soon as the feed
				// is drawn, by clicking its icon.
				if(messageType.equals("getFriends")){
					ImageView iv = (ImageView)findViewById(R.id.notification_friend_requests);
					iv.performClick();
				}
				progressDialog.dismiss();
			}

		}

	}

	/**
	 * Rejects the friend request at the given row on the server, then drops that row from the
	 * local list.
	 */
	private class rejectFriendRequest extends AsyncTask<String,Void,JSONObject>{
		JSONObject json = null;
		private ProgressDialog progressDialog;

		protected void onPreExecute(){
			progressDialog = ProgressDialog.show(NotificationPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					rejectFriendRequest.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... rowNumbers) {
			int rowNo;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			// The row number arrives as text because every argument of this task is a String; it
			// indexes the current FriendRequests array.
			rowNo = Integer.parseInt(rowNumbers[0]);
			json = userFunction.rejectFriendRequestJSON(FriendRequests[rowNo][0]);
			try{
				if(json.getString("success").equals("101")){
					// Rebuilds the request list without the rejected row, so a list of 5 becomes a
					// list of 4 and the later rows shift up by one.
					String[][] RequestsModified = new String[FriendRequests.length-1][4];
					int flag=0;
					for(int i=0;i<FriendRequests.length;i++){
						if(i!=rowNo){
							// Rows before the rejected one keep their index and rows after it move
							// down one place, so flag always trails i by at most one.
							RequestsModified[flag] = FriendRequests[i];
							flag++;
						}
					}
					// The shortened array replaces the field only when the server answers "101";
					// any other answer leaves the list as it was.
					FriendRequests = RequestsModified;
				}
			}catch(Exception e){
				json = null;
			}
			return json;
		}

		protected void onPostExecute(JSONObject json){
			if(json == null){
				Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				String successString="";
				try{
					successString = json.getString("success");
				}catch(Exception e){

				}
				if(successString.equals("101")){
					Toast.makeText(getBaseContext(),R.string.gb_friend_requested_declined, Toast.LENGTH_SHORT).show();
				}
				// Clicking the friend requests icon redraws the list from the updated
				// FriendRequests array.
				ImageView iv = (ImageView)findViewById(R.id.notification_friend_requests);
				iv.performClick();
				TextView notificationText =(TextView)findViewById(R.id.tv_notification_friend_requests);
				// The badge shows the count after any removal, for example "+3" when three
				// requests remain.
				notificationText.setText("+"+Integer.toString(FriendRequests.length));
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Loads one sidebar friend photo; the first argument is the row position of that friend.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {

		UserFunctions userFunct;

		protected void onPreExecute() {
		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... ivIds) {
			int position;
			BusinessImageAsyncClass biac = null;
			try {
				userFunct = new UserFunctions(getApplicationContext());
				position = Integer.parseInt(ivIds[0]);
				biac = new BusinessImageAsyncClass();
				// Column 2 of the friend's row is passed to the image lookup.
				biac.drawable = userFunct.getSidebarProfileImageJSON(UserFriendsStringSideBar[position][2]);
				// The position travels back as text so onPostExecute can find the matching sidebar
				// row.
				biac.ivId = ivIds[0];
			} catch (Exception e) {
				biac = null;
			}
			return biac;
		}

		protected void onPostExecute(final BusinessImageAsyncClass biac) {
			int position;
			// A failed image load leaves the row's current image in place.
			if (biac != null) {
				position = Integer.parseInt(biac.ivId);
				ImageView iv = (ImageView) rl_friends_sidebar[position].findViewById(R.id.imageView1);
				iv.setImageDrawable(biac.drawable);
			}
		}

	}


}
