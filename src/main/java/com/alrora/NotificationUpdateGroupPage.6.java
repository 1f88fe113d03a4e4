package com.alrora;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

public class NotificationUpdateGroupPage extends ActionBarActivity {

	int i;

	String [][] UserFriendsStringSideBar;
	
	DatabaseHandler dh;

	RelativeLayout [] rl_friends_sidebar;
	UserFunctions userFunctions;
	Bundle NewsFeedBundle;
	UserFunctions userFunction;
	
	
	/**
	 * Loads a friend's stored feed, tags it with the friendship id and opens FriendFeeds.
	 */
	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {	
			
			JSONObject json = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {				
				json = new JSONObject (dh.getFriendFeeds(args[0]));
				// Only args[0], args[4] and args[5] are read, so callers must pass at least six
				// arguments even though the others are ignored.
				json.put("FriendshipId", args[5]);			
				
				// NewsFeedBundle is an activity field, not a local, so the next task to run
				// overwrites it; onPostExecute reads it back, which relies on no other task
				// replacing it in between.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
 			}
			catch(Exception e){ 
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			if(j == null)
            {
				Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
            }
			else
			{
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);		 	 				
				i.putExtras(NewsFeedBundle);
				startActivity(i);
	 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			}
		}

	}
	
	/**
	 * Loads the stored group feed and opens GroupPage, then finishes this activity.
	 */
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {				
			JSONObject json = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {				
				
				// Only args[0], args[4], args[5] and args[6] are read, so callers must pass at
				// least seven arguments.
				json = new JSONObject (dh.getGroupFeedsJSON(args[0]));				
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);		
 			}
			catch(Exception e){ 
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			if(j == null)
            {
				Toast.makeText(getApplicationContext(),
                        R.string.error_try_after_some_time, Toast.LENGTH_SHORT)
                        .show();
            }
			else
			{
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
	 		    // Request code 3 is shared with getGroupPageActionBar, so any result handler sees
	 		    // both launches the same way.
	 		    startActivityForResult(i, 3);
	 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	 		    // Unlike getGroupPageActionBar, this task closes the current page once the group
	 		    // page is started, so the user does not come back here with the back key.
	 		    finish();
			}
		}

	}
	
	/**
	 * Same load as getGroupPage, but this activity stays on the back stack after GroupPage opens.
	 */
	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {				
			JSONObject json = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {				
				
				json = new JSONObject (dh.getGroupFeedsJSON(args[0]));				
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);		
 			}
			catch(Exception e){ 
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			if(j == null)
            {
				Toast.makeText(getApplicationContext(),
                        R.string.error_try_after_some_time, Toast.LENGTH_SHORT)
                        .show();
            }
			else
			{
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
	 		    startActivityForResult(i, 3);
	 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);	 		    
			}
		}

	}
	
	/**
	 * Shows a loading dialog, fetches a movie by id from args[0] and opens MovieAboutPage with the
	 * JSON text.
	 */
	private class getMovieAboutPage extends AsyncTask<String, Void, Bundle> {
		
	
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			
			// The two trues make the dialog indeterminate and cancelable with the back key;
			// cancelling also cancels the task, so onPostExecute is skipped and no page opens.
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
		            getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
		     
		      public void onCancel(DialogInterface dialog) {
		       getMovieAboutPage.this.cancel(true);
		       progressDialog.cancel();
		      }
		      
		     });    
		
		     // Touching outside the dialog must not dismiss it, otherwise the dialog would vanish
		     // while the task keeps running and still opens the page afterwards.
		     progressDialog.setCanceledOnTouchOutside(false);
		     progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... args) {
				
			// The bundle is set to null on any failure, including a null search result, so
			// onPostExecute needs only this one check.
			Bundle NextLevelBundle = null;
			try {			    
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.searchMovieByID(args[0]).toString());					    	
			}
			catch(Exception e){ 
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {				
			if(NextLevelBundle == null)
            {
				Toast.makeText(getBaseContext(),
                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
				progressDialog.dismiss();
            }	
			else
			{
				Intent i = new Intent(getApplicationContext(), MovieAboutPage.class);		 	 
				i.putExtras(NextLevelBundle);
				startActivity(i);
	 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	 		   progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Shows a loading dialog, looks up args[0] and opens TVAboutPage with the JSON text.
	 */
	private class getTVAboutPage extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
		            getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
		     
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
		protected Bundle doInBackground(String... args) {
				
			Bundle NextLevelBundle = null;
			try {			    
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.searchMovieByID(args[0]).toString());					    	
			}
			catch(Exception e){ 
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {				
			if(NextLevelBundle == null)
            {
				Toast.makeText(getBaseContext(),
                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
				progressDialog.dismiss();
            }	
			else
			{
				Intent i = new Intent(getApplicationContext(), TVAboutPage.class);		 	 
				i.putExtras(NextLevelBundle);
				startActivity(i);
	 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	 		   progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Shows a loading dialog, fetches an episode by id from args[0] and opens TVSeriesAboutPage
	 * with the JSON text.
	 */
	private class getTVEpisodeAboutPage extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
			       getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
		     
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
		protected Bundle doInBackground(String... args) {
				
			Bundle NextLevelBundle = null;
			try {			    
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.searchTVEpisodeByID(args[0]).toString());					    	
			}
			catch(Exception e){ 
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {				
			if(NextLevelBundle == null)
            {
				Toast.makeText(getBaseContext(),
                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
				progressDialog.dismiss();
            }	
			else
			{
				Intent i = new Intent(getApplicationContext(), TVSeriesAboutPage.class);		 	 
				i.putExtras(NextLevelBundle);
				startActivity(i);
	 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	 		    progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Opens ChannelListPage with the stored channels JSON as a string extra under "Channels".
	 */
	private class getUserChannels extends AsyncTask<String, Void, JSONObject> {

		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {				
			JSONObject json = null;						
			try {					    	
				json = new JSONObject (dh.getChannels());	
				
			}
			catch(Exception e){ 
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			// The intent is created up front but only started when j is not null; a null result
			// shows a toast and stays here.
			Intent i = new Intent(getApplicationContext(), ChannelListPage.class);	
			try {
				Gson gson = new Gson(); 
				if(j == null)
	            {
					Toast.makeText(getApplicationContext(),
	                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
	                        .show();
	            }	
				else
				{
					i.putExtra("Channels", j.toString());
					startActivity(i);
		 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
				}				
			} 
			catch (Exception e) 
			{				
				Toast.makeText(getBaseContext(),
	                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
	                        .show();
			}				
			
		}

	}
	
	/**
	 * Opens FriendsPage with the stored friends JSON as a string extra under "Friends".
	 */
	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {				
			JSONObject json = null;		
			
			
			try {					    	
				json = new JSONObject (dh.getFriends());	
			}
			catch(Exception e){ 
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			try {
				Intent i = new Intent(getApplicationContext(), FriendsPage.class);	
				
				if(j == null)
	            {
					Toast.makeText(getBaseContext(),
	                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
	                        .show();
	            }	
				else
				{
					i.putExtra("Friends", j.toString());
					startActivity(i);
		 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
				}				
			} 
			catch (Exception e) 
			{				
				Toast.makeText(getBaseContext(),
	                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
	                        .show();
			}				
			
		}

	}
	
	/**
	 * Opens GroupsListPage with the stored groups JSON as a string extra under "Groups".
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject> {

		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {				
			JSONObject json = null;						
			try {					    	
				json = new JSONObject (dh.getGroups());	
				
			}
			catch(Exception e){ 
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);	
			try {
				Gson gson = new Gson(); 
				if(j == null)
	            {
					Toast.makeText(getApplicationContext(),
	                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
	                        .show();
	            }	
				else
				{
					i.putExtra("Groups", j.toString());
					startActivity(i);
		 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
				}				
			} 
			catch (Exception e) 
			{				
				Toast.makeText(getBaseContext(),
	                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
	                        .show();
			}				
			
		}

	}
	
	/**
	 * Opens NewsFeedPageTest with the stored news feed; this task never shows a loading dialog.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		
	
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bundle doInBackground(String... args) {
				
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			Bundle NextLevelBundle = null;
			try {			    
				NextLevelBundle = new Bundle();
				// The feed text from the database handler is passed on as-is without being parsed,
				// so malformed content is not caught here.
				NextLevelBundle.putString("json", dh.getNewsFeed());								    	
			}
			catch(Exception e){ 
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {				
			if(NextLevelBundle == null)
            {
				Toast.makeText(getBaseContext(),
                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
				// no dialog is shown by this task, so it may never have been created
				if(progressDialog != null)
				{
					progressDialog.dismiss();
				}
            }	
			else
			{
				Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);		 	 
				i.putExtras(NextLevelBundle);
				startActivity(i);
	 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			}
		}
	}
	
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {

		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {				
		
			// Only the message type from args[5] is passed on, so callers must supply at least six
			// arguments.
			try {					    	
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);					    	
			}
			catch(Exception e){ 
				
			}
			// This task always returns null; onPostExecute ignores its argument and opens the
			// notification page either way.
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			Intent i = new Intent(getApplicationContext(), NotificationPage.class);		 	 				
			// NewsFeedBundle is the field set in doInBackground; if that step failed early, the
			// bundle left by an earlier task is used.
			i.putExtras(NewsFeedBundle);
			startActivity(i);
 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			
			
		}

	}
	
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
		            getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
		     
		      public void onCancel(DialogInterface dialog) {
		       getUserProfile.this.cancel(true);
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
			try {					
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
						
				// Any exception leaves json null, which onPostExecute reports as a failed load.
				json = userFunction.getUserProfile(args[0]);				
			 		
			} catch (Exception e) {
				
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
			if(j == null)
            {
            	Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                            .show();
            	progressDialog.dismiss();
            }
            else
            {
	            try {
	            	Gson gson = new Gson(); 					
					i.putExtra("Profile", j.toString());
					startActivity(i);
		 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		 		    // The dialog is dismissed only after startActivity succeeds; if putting the
		 		    // extra or starting throws, the error toast is shown instead.
		 		    progressDialog.dismiss();
				} 
	            catch (Exception e) 
	            {
					Toast.makeText(getBaseContext(),
	                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
	                            .show();
				}	      
            }
		}
	}
	
	
	
	
	/**
	 * Loads one sidebar friend's profile image off the main thread and sets it into that friend's
	 * sidebar view.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {	 
			BusinessImageAsyncClass biac = null; 
			try {	
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// args[0] is a row index into UserFriendsStringSideBar, and column 2 of that row
				// holds the value passed to the image lookup; a non-numeric or out-of-range index
				// ends up in the catch and returns null.
				int iCount = Integer.parseInt(args[0]);
	    		biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[iCount][2]);
				biac.ivId = args[0];
 			}
			catch(Exception e){ 
				biac = null;
			}
			return biac;
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {				
			// A null result means the load failed, and the slot keeps whatever image it already
			// had; no error is shown for sidebar photos.
			if(j != null)
            {
            	// The task's view id is the sidebar index it was given as a string, so it selects
            	// the same slot in rl_friends_sidebar whose image was fetched.
            	int viewId = Integer.parseInt(j.ivId);
            	 
            	 ImageView ivBusImg = (ImageView) rl_friends_sidebar[viewId].findViewById(R.id.imageView1);
                 
            	 ivBusImg.setImageDrawable(j.drawable);
            }           
            
		}

	}
	
	/**
	 * Logs the user out on the server behind a loading dialog and, only on success, clears local
	 * state and returns to login.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
		            getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
		     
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
		protected JSONObject doInBackground(String... args) {				
			JSONObject json = null;
			
			try {					
				
											
				// This uses the userFunctions field rather than a new instance, so that field must
				// be set before the task runs.
				json = userFunctions.logoutUserServer();				
			 		
			} catch (Exception e) {
				
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			// The dialog is dismissed first so that every branch below, including the error ones,
			// leaves no dialog showing.
			progressDialog.dismiss();
            
            if(j == null)
            {
            	Toast.makeText(getBaseContext(),
                        R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
                            .show();
            }
            else
            {
            	 try 
	             {	              				
					// A missing or non-integer "success" key throws and is reported through the
					// catch below.
					int isSuccess = j.getInt("success");
					
					// Only the value 101 counts as a successful server logout; any other value
					// keeps the user signed in here.
					if(isSuccess == 101)
				    {
						// Local logout runs only after the server confirmed, so a failed server
						// call leaves the local session intact.
						userFunctions.logoutUser(getApplicationContext());
				        Intent i = new Intent(getApplicationContext(), LoginActivity.class);	 
				        // CLEAR_TOP removes activities above an existing LoginActivity in the
				        // task, and finish() then closes this page as well.
				        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    	startActivity(i);
				    	overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
					    finish();
				    }
					else
					{
						Toast.makeText(getBaseContext(),
		                        R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
		                            .show();
					}					
	             } catch (Exception e) 
	             {
	            	 Toast.makeText(getBaseContext(),
                             R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
                                 .show();
				 }
            }
		}
	}
	
}
