package com.alrora;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.google.gson.Gson;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import org.json.JSONObject;

/**
 * Activity that holds the shared state and background tasks used to log out, fill sidebar friend
 * photos and open other pages. Each task shows a toast instead of navigating when its result is
 * null.
 */
public class NotificationUpdatePage extends ActionBarActivity {

	//initialize
	UserFunctions userFunctions, userFunction;
	DatabaseHandler dh;
	/**
	 * Shared by getGroupPageActionBar and getUserNotificationsActionBar. Each builds a new bundle
	 * here on the background thread and reads it in onPostExecute, so a later task replaces an
	 * earlier one's bundle.
	 */
	Bundle NewsFeedBundle;
	/**
	 * One row per sidebar friend, indexed the same way as rl_friends_sidebar. Column 2 is the key
	 * passed to getSidebarProfileImageJSON.
	 */
	String [][] UserFriendsStringSideBar;
	int i;
	/**
	 * Parallel to UserFriendsStringSideBar: the view at index n shows the photo for row n.
	 */
	RelativeLayout rl_friends_sidebar [];
	/**
	* This class is for logout the user. Connects to server and tries to logout the user, 
	* else display error message
	*/
	private class logoutUserAsync extends AsyncTask <String, Void, JSONObject > {
		private ProgressDialog progressDialog;
		protected void onPreExecute() { 
			// The dialog can be cancelled, and cancelling also cancels the task. A cancelled
			// AsyncTask skips onPostExecute, so no navigation follows a cancel.
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {

				public void onCancel(DialogInterface arg0) {
					logoutUserAsync.this.cancel(true);
					progressDialog.cancel();
				}
			});
			// Back can cancel the dialog, but a stray touch outside it cannot.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}
		/**
		 * The server call runs off the UI thread. Any exception becomes a null result, which
		 * onPostExecute reports as an error.
		 */
		protected JSONObject doInBackground(String... arguments) {
			JSONObject jsonObject = null;
			try {
				//ask the server to log the user out
				jsonObject = userFunctions.logoutUserServer();
			} catch (Exception e) {
				//if any exceptions, just return null
			}
			//return here
			return jsonObject;
		}
		protected void onPostExecute(final JSONObject json) {
			progressDialog.dismiss();
			//if no data, just show message to user
			if (json == null) {
				Toast.makeText(getBaseContext(),
						R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					// Only a "success" value of 101 counts as logged out. Any other value, or a
					// missing key (getInt throws), falls through to the error toast.
					if (json.getInt("success") == 101) {
						//get rid of user data
						userFunctions.logoutUser(getApplicationContext());
						//back to the login screen
						Intent i = new Intent(getApplicationContext(),
								LoginActivity.class);
						// Clears the activities above the login screen if it is already in the
						// stack.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						// Finishing stops Back from returning to this page after logout.
						finish();
					} else {
						Toast.makeText(getBaseContext(),
								R.string.global_error_try_after_time,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception p) {
					Toast.makeText(getBaseContext(),
							R.string.global_error_try_after_time,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/*
	 * Async loop to load friend photos
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
		protected void onPreExecute() { }
		protected BusinessImageAsyncClass doInBackground(String... arguments) {
			BusinessImageAsyncClass async = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				// arguments[0] is the row index as a string, for example "3" for the fourth
				// friend. It must parse as an int inside the array bounds, or the task returns
				// null.
				int id = Integer.parseInt(arguments[0]);
				async= new BusinessImageAsyncClass();
				async.drawable = (userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[id][2]));
				// Carries the index back so onPostExecute updates the same row's ImageView, even
				// when several photo tasks finish out of order.
				async.ivId = arguments[0];
			} catch (Exception e) {
				// On any failure the row keeps whatever image it already had.
				async = null;
			}
			return async;
		}
		protected void onPostExecute(BusinessImageAsyncClass j) {
			// A null result means the load failed; nothing is changed.
			if(j != null)
			{
				int id = Integer.parseInt(j.ivId);
				ImageView iv = (ImageView) rl_friends_sidebar[id].findViewById(R.id.imageView1);
				iv.setImageDrawable(j.drawable);
			}
		}
	}
	/**
	 * Reads the groups from the local database and opens the groups list
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() { }

		protected JSONObject doInBackground(String... arguments) {
			JSONObject jObject = null;
			try {
				// The database returns a JSON string. If it cannot be parsed, the result is null
				// and only a toast is shown.
				jObject = new JSONObject(dh.getGroups());
			} catch (Exception e) {
			}
			return jObject;
		}

		protected void onPostExecute(final JSONObject json) {
			Intent GroupsListPageIntent = new Intent(getApplicationContext(), GroupsListPage.class);
			try
			{
				Gson gson = new Gson();
				if (json == null) 
				{
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The groups are passed on as the JSON text, not as an object.
					GroupsListPageIntent.putExtra("Groups", json.toString());
					startActivity(GroupsListPageIntent);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Reads a group's feed from the local database and opens the group page
	 */
	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() { }

		protected JSONObject doInBackground(String... arguments) {
			JSONObject jObject = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {
				// arguments[0] selects the group feed. Indices 4, 5 and 6 must also exist, because
				// they hold the id, name and member count. A shorter array throws and the task
				// yields null.
				jObject = new JSONObject(dh.getGroupFeedsJSON(arguments[0]));
				// This bundle is assigned only after the feed parses, so onPostExecute reads it
				// only when json is non-null.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("groupId", arguments[4]);
				NewsFeedBundle.putString("groupName", arguments[5]);
				NewsFeedBundle.putString("groupNoOfMembers", arguments[6]);
			} catch (Exception e) {
				jObject = null;
			}
			return jObject;
		}

		protected void onPostExecute(final JSONObject json) {
			if (json == null) 
			{
				Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			}
			else{
				Intent GroupPageIntent = new Intent(getApplicationContext(), GroupPage.class);
				GroupPageIntent.putExtras(NewsFeedBundle);
				// Request code 3 identifies the GroupPage result when it comes back to this
				// activity.
				startActivityForResult(GroupPageIntent, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	/**
	 * Reads the friends from the local database and opens the friends page
	 */
	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() { }

		protected JSONObject doInBackground(String... arguments) {
			JSONObject jObject = null;
			try {
				// Same pattern as the groups: unparsable or failing database data gives a null
				// result and a toast.
				jObject = new JSONObject(dh.getFriends());
			} catch (Exception e) {
			}
			return jObject;
		}

		protected void onPostExecute(final JSONObject json) {
			try
			{
				Intent FriendsPageIntent = new Intent(getApplicationContext(), FriendsPage.class);
				if (json == null) 
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The friends list travels as JSON text under "Friends".
					FriendsPageIntent.putExtra("Friends", json.toString());
					startActivity(FriendsPageIntent);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Reads the channels from the local database and opens the channel list
	 */
	private class getUserChannels extends AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() { }

		protected JSONObject doInBackground(String... arguments) {
			JSONObject jObject = null;
			try {
				jObject = new JSONObject(dh.getChannels());
			} catch (Exception e) {
			}
			return jObject;
		}

		protected void onPostExecute(final JSONObject json) {
			Intent ChannelListPageIntent = new Intent(getApplicationContext(), ChannelListPage.class);
			try
			{
				Gson gson = new Gson();
				if (json == null) 
				{
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The channels travel as JSON text under "Channels".
					ChannelListPageIntent.putExtra("Channels", json.toString());
					startActivity(ChannelListPageIntent);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Reads the news feed from the local database and opens the news feed page
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;
		protected void onPreExecute() { }

		protected Bundle doInBackground(String... arguments) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			Bundle NewsFeedBundle = null;
			try {
				NewsFeedBundle = new Bundle();
				// The news feed string is stored as is, without being parsed. Only an exception
				// from the database call leads to the error branch.
				NewsFeedBundle.putString("json", dh.getNewsFeed());
			} catch (Exception e) {
				NewsFeedBundle = null;
			}
			return NewsFeedBundle;
		}

		protected void onPostExecute(final Bundle bundle) {
			if (bundle == null) 
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else
			{
				Intent NewsFeedIntent = new Intent(getApplicationContext(), NewsFeedPageTest.class);
				NewsFeedIntent.putExtras(bundle);
				startActivity(NewsFeedIntent);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	/**
	 * Opens the notification page for the given message type
	 */
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() { }

		/**
		 * arguments must have at least six entries, because index 5 is the message type.
		 */
		protected JSONObject doInBackground(String... arguments) {
			try {
				// The bundle exists before the read. If arguments is too short, the page still
				// opens, just without "messageType".
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", arguments[5]);
			} catch (Exception e) {
			}
			// There is no result to pass; onPostExecute ignores json and always opens the page.
			return null;
		}

		protected void onPostExecute(final JSONObject json) {
			Intent NotificationPage = new Intent(getApplicationContext(), NotificationPage.class);
			// This relies on doInBackground having set NewsFeedBundle first. AsyncTask runs
			// onPostExecute only after doInBackground returns.
			NotificationPage.putExtras(NewsFeedBundle);
			startActivity(NotificationPage);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	/**
	 * Loads a friend's profile and opens the friend profile page
	 */
	private class getFriendProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() { 
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {

				public void onCancel(DialogInterface arg0) {
					getFriendProfile.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected JSONObject doInBackground(String... arguments) {
			JSONObject jObject = null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// arguments[0] is the friend's id. A failed request leaves jObject null.
				jObject = userFunction.getUserFriendProfile(arguments[0]);
			} catch (Exception e) {
			}
			return jObject;
		}

		protected void onPostExecute(final JSONObject json) {
			if (json == null) 
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				// The dialog is dismissed on both paths so it does not stay over the page.
				progressDialog.dismiss();
			}
			else
			{
				Intent FriendProfileIntent = new Intent(getApplicationContext(), FriendProfilePageTest.class);
				Gson gson = new Gson();
				// The profile travels as JSON text under "Profile".
				FriendProfileIntent.putExtra("Profile", json.toString());
				startActivity(FriendProfileIntent);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	/**
	 * Loads the user's profile and opens the profile page
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() { 
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {

				public void onCancel(DialogInterface arg0) {
					getUserProfile.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected JSONObject doInBackground(String... arguments) {
			JSONObject jObject = null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// arguments[0] is the user id passed to getUserProfile.
				jObject = userFunction.getUserProfile(arguments[0]);
			} catch (Exception e) {
			}
			return jObject;
		}

		protected void onPostExecute(final JSONObject json) {
			Intent ProfilePageIntent = new Intent(getApplicationContext(), ProfilePageTest.class);
			if (json == null) 
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else
			{
				// If starting the page throws, only a toast is shown.
				try
				{
					Gson gson = new Gson();
					ProfilePageIntent.putExtra("Profile", json.toString());
					startActivity(ProfilePageIntent);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Loads a movie by id and opens the movie page
	 */
	private class getMovieAboutPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;
		protected void onPreExecute() { 
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {

				public void onCancel(DialogInterface arg0) {
					getMovieAboutPage.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected Bundle doInBackground(String... arguments) {
			Bundle NextLevelBundle = null;
			try {
				NextLevelBundle = new Bundle();
				// The search result is stored as JSON text under "json". If the call fails or
				// returns null, toString throws, and the bundle becomes null so the error branch
				// runs.
				NextLevelBundle.putString("json", userFunction.searchMovieByID(arguments[0]).toString());
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		protected void onPostExecute(final Bundle NextLevelBundle) {
			if (NextLevelBundle == null) 
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				Intent ThisMovieIntent = new Intent(getApplicationContext(), MovieAboutPage.class);
				ThisMovieIntent.putExtras(NextLevelBundle);
				startActivity(ThisMovieIntent);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	/**
	 * Loads a TV show by id and opens the TV page
	 */
	private class getTVAboutPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() { 
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {

				public void onCancel(DialogInterface arg0) {
					getTVAboutPage.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected Bundle doInBackground(String... arguments) {
			Bundle NextLevelBundle = null;
			try {
				NextLevelBundle = new Bundle();
				// Stores the lookup result under "json", which is the same key the other
				// about-pages use.
				NextLevelBundle.putString("json", userFunction.searchMovieByID(arguments[0]).toString());
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		protected void onPostExecute(final Bundle NextLevelBundle) {
			if (NextLevelBundle == null) 
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else
			{
				Intent ThisMovieIntent = new Intent(getApplicationContext(), TVAboutPage.class);
				ThisMovieIntent.putExtras(NextLevelBundle);
				startActivity(ThisMovieIntent);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	/**
	 * Loads a TV episode by id and opens the TV series page
	 */
	private class getTVEpisodeAboutPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() { 
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {

				public void onCancel(DialogInterface arg0) {
					getTVEpisodeAboutPage.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected Bundle doInBackground(String... arguments) {
			Bundle NextLevelBundle = null;
			try {
				NextLevelBundle = new Bundle();
				// arguments[0] is the episode id. The result opens the series page, not an
				// episode-specific one.
				NextLevelBundle.putString("json", userFunction.searchTVEpisodeByID(arguments[0]).toString());
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		protected void onPostExecute(final Bundle NextLevelBundle) {
			if (NextLevelBundle == null) 
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else
			{
				// The episode JSON is handed to TVSeriesAboutPage under "json".
				Intent ThisTVEpisodeIntent = new Intent(getApplicationContext(), TVSeriesAboutPage.class);
				ThisTVEpisodeIntent.putExtras(NextLevelBundle);
				startActivity(ThisTVEpisodeIntent);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
}
