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

import alrora.business.RestaurantRetailerProfile;
import alrora.social.notifications.ReviewBusiness;

/**
 * Business page for a restaurant. Each inner task runs its lookup in doInBackground and then shows
 * a toast or opens the next page on the UI thread.
 */
public class RestaurantPage extends ActionBarActivity {
	Gson gson;
	Bundle NewsFeedBundle;
	DatabaseHandler dh;
	UserFunctions userFunctions;
	
	RestaurantRetailerProfile Restaurant;
	RelativeLayout[] rl_friends_sidebar;
	String[][] UserFriendsStringSideBar;
	
	int i;
	int ImageFrameFlag;
	RelativeLayout[] RestaurantImagesLL;
	
	private class addReview extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			String json = null;
			try {
				userFunction.addUserBusinessReview(args[0]);
				// Set only after the upload returns without throwing. A failure leaves null, and
				// onPostExecute shows the error toast for null.
				json = args[0];
				return json;
			} catch (Exception e) {
			}
			return json; 
		}

		@Override
		protected void onPostExecute(String j) {
			if (j != null) {
				// The new review goes in the last slot of a copy one element longer. For 4
				// existing reviews, the copy has length 5 and the new one sits at index 4.
				ReviewBusiness[] rvTemp = Restaurant.getReviewsFriends(); //orignal array
				ReviewBusiness[] rvTemp2 = new ReviewBusiness[rvTemp.length + 1]; //new array with one more space
				
				for(int i = 0; i < rvTemp.length; i++){
				    rvTemp2[i] = rvTemp[i];
				}
				// The review is rebuilt from the same JSON string that was sent, not from a server
				// reply.
				ReviewBusiness addedNew = gson.fromJson(j, ReviewBusiness.class);
				// Random id in 0..999999 rendered as a double string, so a draw of 523417 gives
				// "523417.0". It is set client side because the posted JSON is reused as the
				// review.
				addedNew.setMessageId(Double.toString(Math.floor(Math.random() * 1000000)));
				rvTemp2[rvTemp.length] = addedNew;
				
				Toast.makeText(getApplicationContext(), R.string.review_posted_success, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			// Passing true, true makes the dialog indeterminate and cancelable by the back key.
			// Cancelling also calls cancel(true) on the task, so onPostExecute does not run.
			this.progressDialog = ProgressDialog.show(RestaurantPage.this, "", getResources().getString(R.string.global_loading_str), true, true, 
					new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					getUserProfile.this.cancel(true);
					progressDialog.cancel();
				}
			});
			// Touches outside must not close the dialog. Only back cancels it, and back also stops
			// the task.
			this.progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				json = userFunction.getUserProfile(args[0]);
				return json;
			} catch (Exception e) {
			}
			return json; 
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
			if (j == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {
					Gson gson = new Gson();
					// The profile travels as a JSON string in the intent extra, because an intent
					// extra cannot hold a JSONObject directly.
					i.putExtra("Profile", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bundle doInBackground(String... args) {
			Bundle bundle = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			
			try {
				bundle = new Bundle();
				// The news feed is read from the local database through dh, not fetched from the
				// server.
				bundle.putString("json", dh.getNewsFeed());
				return bundle;
			} catch (Exception e) {
			}
			return null; 
		}

		@Override
		protected void onPostExecute(Bundle bundle) {
			if (bundle == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				// no dialog is shown by this task
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} else {
				
				Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
				i.putExtras(bundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
		
	}
	
	private class getUserGroups extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				json = new JSONObject(dh.getGroups());
				return json;
			} catch (Exception e) {
			}
			return json; 
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
			try {
				Gson gson = new Gson();
				if (j == null){
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				} else {
					i.putExtra("Groups", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				json = new JSONObject(dh.getFriends());
				return json;
			} catch (Exception e) {
			}
			return json; 
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			try {
				Intent i = new Intent(getApplicationContext(), FriendsPage.class);
				if (j == null){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				} else {
					i.putExtra("Friends", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	private class loadImagesOnStart extends AsyncTask<String, Void, BusinessImageAsyncClass> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac = null;		
			
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				biac = new BusinessImageAsyncClass();

				// args[1] is the index into the restaurant's image links. A non-numeric or
				// out-of-range value throws, the task yields null and no image is set.
				biac.drawable = userFunction.getImageLinksJSON(Restaurant.getImagesLink()[Integer.parseInt((args[1]))]);
				// args[0] names the target view ("iv1", "iv2" or "iv3"), and args[2] is the index
				// into RestaurantImagesLL.
				biac.ivId = args[0]; 
				
				
				biac.loopFlag = args[1];
				biac.ImageFrameFlag = args[2];
				
				
				return biac;
			} catch (Exception e) {
				biac = null;
			}
			return biac; 
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null) {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				
				int loopFlag = Integer.parseInt(j.loopFlag);
				int ImageFrameFlag = Integer.parseInt(j.ImageFrameFlag);
				
				// Any view name other than the three handled here is ignored.
				if(j.ivId.equals("iv1")){
					ImageView iv1 = (ImageView) RestaurantImagesLL[ImageFrameFlag].findViewById(R.id.iv1);
					iv1.setImageDrawable(userFunction.getImageLinksJSON(Restaurant.getImagesLink()[loopFlag]));
				} else if(j.ivId.equals("iv2")){
					ImageView iv2 = (ImageView) RestaurantImagesLL[ImageFrameFlag].findViewById(R.id.iv2);
					iv2.setImageDrawable(userFunction.getImageLinksJSON(Restaurant.getImagesLink()[loopFlag]));
				} else if(j.ivId.equals("iv3")){
					ImageView iv3 = (ImageView) RestaurantImagesLL[ImageFrameFlag].findViewById(R.id.iv3);
					iv3.setImageDrawable(userFunction.getImageLinksJSON(Restaurant.getImagesLink()[loopFlag]));
				}
			}
		}
		
	}
	
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac = null;		
			
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// args[0] serves as both the row of UserFriendsStringSideBar and the index of the
				// sidebar layout that receives the image. Column 2 of that row is passed to fetch
				// the image.
				int currentPos = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();

				biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[currentPos][2]);
				biac.ivId = args[0]; 
				return biac;
			} catch (Exception e) {
				biac = null;
			}
			return biac; 
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null) {
				int ivId = Integer.parseInt(j.ivId);
					
				ImageView iv = (ImageView) rl_friends_sidebar[ivId].findViewById(R.id.imageView1);
				iv.setImageDrawable(j.drawable);
			}
		}
		
	}
	
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			
			try {
				json = new JSONObject(dh.getFriendFeeds(args[0]));
				// Expects at least six args: args[0] friend id, args[4] friend name, args[5]
				// friendship id. Fewer args throw, the task yields null and an error toast is
				// shown.
				json.put("FriendshipId", args[5]);
				
				// NewsFeedBundle is an activity field shared with getGroupPage and
				// getUserNotifications. It is filled here on the worker thread and read in
				// onPostExecute, so the last task to write it decides what is sent.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
				return json;
			} catch (Exception e) {
				json = null;
			}
			return json; 
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
		
	}
	
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			this.progressDialog = ProgressDialog.show(RestaurantPage.this, "", getResources().getString(R.string.global_loading_str), true, true, 
					new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					logoutUserAsync.this.cancel(true);
					progressDialog.cancel();
				}
			});
			this.progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				json = userFunctions.logoutUserServer();
				return json;
			} catch (Exception e) {
			}
			return json; 
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// Dismissed before any branch, so the dialog closes whether or not logout succeeds.
			progressDialog.dismiss();
			
			if (j == null){
				Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
			} else {
				try {
					
					// Only a success value of exactly 101 counts as logged out. Any other value
					// shows the toast, and a missing key throws into the same toast.
					if (j.getInt("success") == 101) {
						// Local user state is cleared only after the server confirms, so a failed
						// request keeps the user signed in.
						userFunctions.logoutUser(getApplicationContext());
						Intent i = new Intent(getApplicationContext(), LoginActivity.class);
						// CLEAR_TOP together with finish() removes this page, so back does not
						// return to it after logout.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						finish();
					} else {
						Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			
			try {
				// Expects at least seven args: args[0] feeds lookup key, then args[4] to args[6]
				// for group id, name and member count.
				json = new JSONObject(dh.getGroupFeedsJSON(args[0]));
				
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
				return json;
			} catch (Exception e) {
				json = null;
			}
			return json; 
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null){
				Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				// Started with request code 3 so the activity can tell this result apart from
				// others.
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
		
	}
	
	private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				
				NewsFeedBundle = new Bundle();
				// args[5] is the message type, so at least six args are required.
				NewsFeedBundle.putString("messageType", args[5]);
				return json;
			} catch (Exception e) {
			}
			return json; 
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		
	}
}
