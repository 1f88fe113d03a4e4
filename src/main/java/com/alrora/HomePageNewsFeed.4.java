package com.alrora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;
import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import org.json.JSONObject;

/**
 * Each inner task reads or writes fields of this fragment, so they rely on parentActivity and dh
 * being set before any task runs.
 */
public class HomePageNewsFeed extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	Activity parentActivity;

	DatabaseHandler dh;
	Bundle NewsFeedBundle;
	JSONObject returnJSON;
	UserFunctions userFunction;
	UserFunctions userFunctions;
	int i;

	/**
	 * Loads a profile by the id in arg[0] and opens ProfilePageTest with the raw JSON text in the
	 * "Profile" extra.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			// Showing progress dialog before making http request
			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str),true,true,new DialogInterface.OnCancelListener() {
				// Cancelling the task with interruption stops AsyncTask from calling
				// onPostExecute, so closing the dialog here is the only cleanup on that path.
				@Override
				public void onCancel(DialogInterface dialog) {
					getUserProfile.this.cancel(true);
					progressDialog.cancel();
				}
			});

			// With outside touches disabled, the back key is the only way the user can cancel the
			// load.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}		
		@Override
		protected JSONObject doInBackground(String... arg) {

			UserFunctions userFunction;
			JSONObject json = null;
			try{
				userFunction = new UserFunctions(parentActivity.getApplicationContext());
				// Any failure in the request leaves json null. onPostExecute turns that null into
				// a toast.
				json =  userFunction.getUserProfile(arg[0]);
			}catch(Exception e){
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			Intent start = new Intent(parentActivity.getApplicationContext(),ProfilePageTest.class);
			if(json == null)
			{
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				try{
					Gson gsonObj =new Gson();
					start.putExtra("Profile", json.toString());
					startActivity(start);
					parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				}catch(Exception e){
					Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Callers must pass at least six arguments. arg[0] is the friend id, arg[4] the friend name
	 * and arg[5] the friendship id.
	 */
	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}		
		@Override
		protected JSONObject doInBackground(String... arg) {
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			JSONObject json = null;
			try{
				// If there are too few arguments, the index error is caught and turns into a null
				// result. The user then sees the "try again" toast.
				json = new JSONObject(dh.getFriendFeeds(arg[0]));
				json.put("FriendshipId", arg[5]);

				// The extras go into the shared NewsFeedBundle field rather than the return value.
				// onPostExecute reads that field, so two of these tasks running at once would
				// overwrite each other's extras.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("friendId", arg[0]);
				NewsFeedBundle.putString("friendName", arg[4]);
			}catch(Exception e){
				return null;
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if(json == null)
			{
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
			else{

				Intent start = new Intent(parentActivity.getApplicationContext(),FriendFeeds.class);
				start.putExtras(NewsFeedBundle);
				startActivity(start);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}


	/**
	 * Reads the cached groups from the local database without a network call.
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		
		}		
		@Override
		protected JSONObject doInBackground(String... arg) {				
			JSONObject json = null;
			try{
				json = new JSONObject(dh.getGroups());
			}catch(Exception e){
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			Intent friendPage = new Intent(parentActivity.getApplicationContext(),GroupsListPage.class);
			try{
				Gson gsonObj =new Gson();
				// Both a null result and a failure while starting the activity end in the same
				// "try again" toast.
				if(json == null)
				{
					Toast.makeText(parentActivity.getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else{
					friendPage.putExtra("Groups", json.toString());
					startActivity(friendPage);
					parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}catch(Exception e){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reads the cached friends list from the local database and passes it on as JSON text in the
	 * "Friends" extra.
	 */
	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}		
		@Override
		protected JSONObject doInBackground(String... arg) {				
			JSONObject json = null;
			try{
				json = new JSONObject(dh.getFriends());
			}catch(Exception e){
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			try{
				Intent friendPage = new Intent(parentActivity.getApplicationContext(),FriendsPage.class);
				if(json == null)
				{
					Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else{
					friendPage.putExtra("Friends", json.toString());
					startActivity(friendPage);
					parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}catch(Exception e){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Wraps the cached news feed string in the "json" extra and opens HomePageNewsFeed with it.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
		}		
		@Override
		protected Bundle doInBackground(String... arg) {

			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());

			Bundle NextLevelBundle;
			try {
				NextLevelBundle = new Bundle();
				// The string is stored as read from the database and is not parsed. Only an
				// exception from the database call leads to the null result.
				NextLevelBundle.putString("json", dh.getNewsFeed());
			} catch (Exception e2) {
				return null;
			}
			return NextLevelBundle;
		}
		@Override
		protected void onPostExecute(Bundle bundle) {

			if(bundle ==null)
			{
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				Intent start = new Intent(parentActivity.getApplicationContext(),HomePageNewsFeed.class);
				start.putExtras(bundle);
				startActivity(start);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}

	/**
	 * Fetches the overall news feed for the stored user and hands it to populateFeeds on the UI
	 * thread.
	 */
	private class startAsync extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}		
		@Override
		protected JSONObject doInBackground(String... arg0) {
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			JSONObject finalJSON;
			try
			{
				// The result is also kept in the returnJSON field, so it stays readable after the
				// task finishes. Any exception, including a missing user entry, makes the task
				// return null, and the feed is then left untouched.
				returnJSON = userFunction.getNewsFeedOverallJSON(dh.getUserDetails().get("consumerAlroraId"),"1","10","101");				
			}catch(Exception e)
			{
				finalJSON = null;

				return finalJSON;
			}
			finalJSON = returnJSON;
			return finalJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {

			// A null result means the fetch failed. Nothing is shown to the user in that case.
			if(returnJSON != null)
			{
				populateFeeds(returnJSON);				
			}

		}
	}

	/**
	 * arg0[0] is the id to look up. The whole response is passed to MovieAboutPage as text under
	 * "json".
	 */
	private class getMovieAboutPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str),true,true,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					getMovieAboutPage.this.cancel(true);
					progressDialog.cancel();
				}
			});


			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}		
		@Override
		protected Bundle doInBackground(String... arg0) {

			Bundle NextLevelBundle;
			try {
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.searchMovieByID(arg0[0]).toString());
			} catch (Exception e2) {
				// A null bundle means the lookup failed or its response was null, because toString
				// on a null response throws here.
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(final Bundle NextLevelBundle) {
			if(NextLevelBundle == null)
			{
				Toast.makeText(parentActivity.getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				Intent moviePageIntent = new Intent(parentActivity.getApplicationContext(),MovieAboutPage.class);
				moviePageIntent.putExtras(NextLevelBundle);
				startActivity(moviePageIntent);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Same flow as the movie page, except that the result opens TVAboutPage.
	 */
	private class getTVAboutPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str),true,true,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					getTVAboutPage.this.cancel(true);
					progressDialog.cancel();
				}
			});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}		
		@Override
		protected Bundle doInBackground(String... arg0) {

			Bundle NextLevelBundle;
			try {


				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.searchMovieByID(arg0[0]).toString());
			} catch (Exception e2) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(final Bundle NextLevelBundle) {

			if(NextLevelBundle == null)
			{
				Toast.makeText(parentActivity.getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				Intent tvPageIntent = new Intent(parentActivity.getApplicationContext(),TVAboutPage.class);
				tvPageIntent.putExtras(NextLevelBundle);
				startActivity(tvPageIntent);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * arg0[0] is the episode id. The result opens TVSeriesAboutPage.
	 */
	private class getTVEpisodeAboutPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Showing progress dialog before making http request
			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str),true,true,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					getTVEpisodeAboutPage.this.cancel(true);
					progressDialog.cancel();
				}
			});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}		
		@Override
		protected Bundle doInBackground(String... arg0) {

			Bundle NextLevelBundle;


			try {


				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.searchTVEpisodeByID(arg0[0]).toString());

			} catch (Exception e2) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(final Bundle NextLevelBundle) {

			if(NextLevelBundle == null)
			{
				Toast.makeText(parentActivity.getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				Intent tvSeriesPageIntent = new Intent(parentActivity.getApplicationContext(),TVSeriesAboutPage.class);
				tvSeriesPageIntent.putExtras(NextLevelBundle);
				startActivity(tvSeriesPageIntent);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * The server logout runs first. Local logout happens only after the server reply reports
	 * success.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			// Showing progress dialog before making http request
			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str),true,true,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					logoutUserAsync.this.cancel(true);
					progressDialog.cancel();
				}
			});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}		
		@Override
		protected JSONObject doInBackground(String... arg) {
			JSONObject response;

			try
			{
				response = userFunctions.logoutUserServer();
			}catch(Exception e)
			{
				return null;
			}

			return response;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// The dialog is closed before the result is checked, so every outcome below leaves it
			// dismissed.
			progressDialog.dismiss();

			if(json == null)
			{
				Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
			}else
			{
				try {
					// Only a "success" value of 101 counts as logged out. Any other value, or a
					// missing key, shows the error toast instead.
					if (json.getInt("success") == 101)
					{
						// Local user data is cleared before LoginActivity opens. CLEAR_TOP
						// together with finish() keeps the user from returning to this screen with
						// the back key.
						userFunctions.logoutUser(parentActivity.getApplicationContext());
						Intent login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
						login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(login);
						parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						parentActivity.finish();
					}
					else{
						Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
			}	
		}
	}

	/**
	 * Callers must pass at least seven arguments. arg[0] is the group id used for the local
	 * lookup, and arg[4] to arg[6] are copied into the extras.
	 */
	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}		
		@Override
		protected JSONObject doInBackground(String... arg) {
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			JSONObject json = null;
			try{
				json = new JSONObject(dh.getGroupFeedsJSON(arg[0]));

				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", arg[4]);
				NewsFeedBundle.putString("groupName", arg[5]);
				NewsFeedBundle.putString("groupNoOfMembers", arg[6]);
			}catch(Exception e){
				return null;
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if(json == null)
			{
				Toast.makeText(parentActivity.getApplicationContext(), R.string.error_try_after_some_time,Toast.LENGTH_SHORT).show();
			}
			else{
				Intent groupPage = new Intent(parentActivity.getApplicationContext(), GroupPage.class);
				groupPage.putExtras(NewsFeedBundle);
				// Request code 3 identifies this launch when the group page returns a result to
				// this fragment.
				startActivityForResult(groupPage,3);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}

	/**
	 * Only arg[5] is used, and it is stored as the message type. The task always returns null, and
	 * onPostExecute ignores its argument.
	 */
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}		
		@Override
		protected JSONObject doInBackground(String... arg) {				
			JSONObject json = null;
			try{
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", arg[5]);
			}catch(Exception e){
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			Intent roominnerPage = new Intent(parentActivity.getApplicationContext(),NotificationPage.class);
			// This uses whatever NewsFeedBundle holds at this moment. If arg[5] was missing, that
			// can be extras left behind by an earlier task.
			roominnerPage.putExtras(NewsFeedBundle);
			startActivity(roominnerPage);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
}
