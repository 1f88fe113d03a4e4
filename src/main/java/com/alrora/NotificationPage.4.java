package com.alrora;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import com.google.analytics.tracking.android.EasyTracker;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import java.util.HashMap;
import org.json.JSONObject;
import alrora.social.group.notifications.GroupRecommendItem;
import alrora.social.notifications.RecommendItem;

/**
 * Activity for the notifications screen. Fields dh and menu are read in onResume and openChannels
 * but not set here, so both rely on being assigned before use; menu is checked for null, dh is
 * not.
 */
public class NotificationPage extends ActionBarActivity {

	UserFunctions userFunctions;
	DatabaseHandler dh;
	Menu menu;
	int i = 0;
	/**
	 * Background task that packs the sixth argument (args[5]) into NewsFeedBundle and, on
	 * completion, starts a new NotificationPage with that bundle as extras. The other five
	 * arguments are not read, and doInBackground always returns null.
	 */
	private class getUserNotificationsActionBar extends
	AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {			
		}

		@Override
		protected JSONObject doInBackground(String ... args) {
			JSONObject json=null;
			try {

				// NewsFeedBundle is assigned on the background thread and read in onPostExecute on
				// the UI thread. Calling with fewer than six arguments throws inside the try, is
				// swallowed, and leaves the previous bundle (or none) to be sent.
				NewsFeedBundle = new Bundle ();				
				NewsFeedBundle.putString("messageType", args[5]);

			} catch (Exception e){	

			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {


			// Relaunches this same activity class, so the receiving screen picks its content from
			// the "messageType" extra.
			Intent i = new Intent(getApplicationContext(), NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		}
	}
	/**
	 * Opens this screen in "getFriends" mode for a logged-in user. Otherwise it clears the stored
	 * login and sends the user to LoginActivity with CLEAR_TOP, removing activities above an
	 * existing login screen.
	 */
	public void openNotificationFriends(){
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			HashMap<String, String> user = new HashMap<String, String>();
			user = dh.getUserDetails();

			// Argument order matters: only index 5 is used by the task, so the mode string must
			// stay last.
			new getUserNotificationsActionBar().execute(user.get("consumerAlroraId"), "1", "10", "101", "101", "getFriends");
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	/**
	 * Same flow as openNotificationFriends, but passes "getNotifications" as the message type.
	 */
	public void openNotifications(){
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			HashMap<String, String> user = new HashMap<String, String>();
			user = dh.getUserDetails();

			new getUserNotificationsActionBar().execute(user.get("consumerAlroraId"), "1", "10", "101", "101", "getNotifications");
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	/**
	 * Redirects to login only when the user is not logged in, and finishes this screen so Back
	 * does not return to it.
	 */
	public void loginUser(){
		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {
			Intent i = new Intent(getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);	
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
	}
	public void logoutUser(){
		new logoutUserAsync().execute();
	}
	public void openShareAppPage(){
		Intent searchRestaurant = new Intent(getApplicationContext(),ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openCheckin(){
		Intent searchRestaurant = new Intent(getApplicationContext(),CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}
	public void openHome(){
		Intent searchRestaurant = new Intent(getApplicationContext(),HomePage.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();	
	}

	@Override
	public void onResume(){
		super.onResume();
		// menu stays null until an options menu has been stored, so on the first resume the badge
		// is skipped.
		if (menu!=null){
			MenuItem item = menu.findItem(R.id.action_notifications_new);

			// The count is compared as a string, so the item hides only for exactly "0". Any other
			// text, including an empty string, shows it, and a null return would fail at equals
			// below.
			String mNotifCount  = dh.getNotifCount();

			// The action view is replaced from the layout on every resume, so the click listener
			// must be set again each time.
			MenuItemCompat.setActionView(item,R.layout.feed_update_count);

			// The cast assumes the root view of R.layout.feed_update_count is a Button.
			Button notifCount = (Button)MenuItemCompat.getActionView(item);

			notifCount.setText(mNotifCount);
			if (mNotifCount.equals("0")){
				item.setVisible(false);
			} else {
				item.setVisible(true);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});
		}
		// Register to receive new notification broadcasts
		getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));

	}
	@Override
	protected void onPause() {
		super.onPause();
		// Uses the application context to match the context that registered the receiver.
		getApplicationContext().unregisterReceiver(mMessageReceiver);

	}

	public void openMusic(){
		Intent searchRestaurant = new Intent(getApplicationContext(),MusicPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	public void openBooks(){
		Intent searchRestaurant = new Intent(getApplicationContext(),BooksPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	public void openTV(){
		Intent searchRestaurant = new Intent(getApplicationContext(),TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	public void openMovies(){
		Intent searchRestaurant = new Intent(getApplicationContext(),MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	@Override
    public void onStart() {
        super.onStart();
        // Report the activity start to analytics
        EasyTracker.getInstance(this).activityStart(this);
    }
	@Override
    public void onStop() {
        super.onStop();
        // Stop the analytics tracking
        EasyTracker.getInstance(this).activityStop(this);
    }
	
	/**
	 * Builds the activity line for a shared item from its reco type. Types sharing a thousands
	 * group share a layout: x001/x003/x005 and the like map to "shared", and the others to
	 * watching, watch-listed, listening or reading. Unknown types return an empty string.
	 */
	public String getItemSharedString(RecommendItem reco){
		String finalString = "";
		String itemName = reco.getItemName();
		String activityString = "";

		// Example: type 1002 with item "X" gives the is-watching text, a space, then "X".
		if (reco.getRecoType() == 1001 || reco.getRecoType() == 1002 || reco.getRecoType() == 1003){
			if (reco.getRecoType() == 1001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 1002){
				activityString = getResources().getString(R.string.recoitem_is_watching);
			} else if (reco.getRecoType() == 1003){
				activityString = getResources().getString(R.string.recoitem_watch_listed);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 1004 || reco.getRecoType() == 1005 || reco.getRecoType() == 1006){
			if (reco.getRecoType() == 1004){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 1005){
				activityString = getResources().getString(R.string.recoitem_is_watching);
			} else if (reco.getRecoType() == 1006){
				activityString = getResources().getString(R.string.recoitem_watch_listed);
			}
			// Types 1004 to 1006 add the "from" text and the page link, separated by single
			// spaces.
			finalString = activityString + " " + itemName + " " + getResources().getString(R.string.recoitem_from) + " " + reco.getPageLink();
		} else if (reco.getRecoType() == 2001 || reco.getRecoType() == 2002 || reco.getRecoType() == 2003){
			if (reco.getRecoType() == 2001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 2002){
				activityString = getResources().getString(R.string.recoitem_is_watching);
			} else if (reco.getRecoType() == 2003){
				activityString = getResources().getString(R.string.recoitem_watch_listed);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 3001 || reco.getRecoType() == 3002){
			if (reco.getRecoType() == 3001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 3002){
				activityString = getResources().getString(R.string.recoitem_is_listening_to);
			}

			// Types 3001 to 3004 and 4003 to 4004 add "by" plus the page link. 3005, 3006, 4001
			// and 4002 show the item name only.
			finalString = activityString + " " + itemName + " " + getResources().getString(R.string.recoitem_by) + " " + reco.getPageLink();
		}else if (reco.getRecoType() == 3003 || reco.getRecoType() == 3004){
			if (reco.getRecoType() == 3003){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 3004){
				activityString = getResources().getString(R.string.recoitem_is_listening_to);
			}
			finalString = activityString + " " + itemName + " " + getResources().getString(R.string.recoitem_by) + " " + reco.getPageLink();
		} else if (reco.getRecoType() == 3005 || reco.getRecoType() == 3006){
			if (reco.getRecoType() == 3005){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 3006){
				activityString = getResources().getString(R.string.recoitem_is_listening_to);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 4001 || reco.getRecoType() == 4002){
			if (reco.getRecoType() == 4001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 4002){
				activityString = getResources().getString(R.string.recoitem_is_reading);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 4003 || reco.getRecoType() == 4004){
			if (reco.getRecoType() == 4003){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 4004){
				activityString = getResources().getString(R.string.recoitem_is_reading);
			}			
			finalString = activityString + " " + itemName + " " + getResources().getString(R.string.recoitem_by) + " "	+ reco.getPageLink();
		} else if (reco.getRecoType() == 6001 || reco.getRecoType() == 6002){
			// These literals are not read from resources, so they are not localized.
			finalString = "shared a link";
		} else if (reco.getRecoType() == 7001){
			finalString = "shared a post";
		}
		return finalString;
	}
	
	/**
	 * Group version of getItemSharedString with the same type mapping. In the "from" and "by"
	 * branches, no space is inserted between the item name and that resource text, so the wording
	 * differs from the non-group method unless the resource string carries its own leading space.
	 */
	public String getGroupItemSharedString(GroupRecommendItem reco){
		String finalString = "";
		String itemName = reco.getItemName();
		String activityString = "";

		if (reco.getRecoType() == 1001 || reco.getRecoType() == 1002 || reco.getRecoType() == 1003){
			if (reco.getRecoType() == 1001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 1002){
				activityString = getResources().getString(R.string.recoitem_is_watching);
			} else if (reco.getRecoType() == 1003){
				activityString = getResources().getString(R.string.recoitem_watch_listed);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 1004 || reco.getRecoType() == 1005 || reco.getRecoType() == 1006){
			if (reco.getRecoType() == 1004){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 1005){
				activityString = getResources().getString(R.string.recoitem_is_watching);
			} else if (reco.getRecoType() == 1006){
				activityString = getResources().getString(R.string.recoitem_watch_listed);
			}
			finalString = activityString + " " + itemName +  getResources().getString(R.string.recoitem_from) + " " + reco.getPageLink();
		} else if (reco.getRecoType() == 2001 || reco.getRecoType() == 2002 || reco.getRecoType() == 2003){
			if (reco.getRecoType() == 2001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 2002){
				activityString = getResources().getString(R.string.recoitem_is_watching);
			} else if (reco.getRecoType() == 2003){
				activityString = getResources().getString(R.string.recoitem_watch_listed);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 3001 || reco.getRecoType() == 3002){
			if (reco.getRecoType() == 3001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 3002){
				activityString = getResources().getString(R.string.recoitem_is_listening_to);
			}
			finalString = activityString + " " + itemName +  getResources().getString(R.string.recoitem_by) + " "  + reco.getPageLink();
		}else if (reco.getRecoType() == 3003 || reco.getRecoType() == 3004){
			if (reco.getRecoType() == 3003){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 3004){
				activityString = getResources().getString(R.string.recoitem_is_listening_to);
			}	
			finalString = activityString +  " " + itemName + getResources().getString(R.string.recoitem_by) + " " + reco.getPageLink();
		} else if (reco.getRecoType() == 3005 || reco.getRecoType() == 3006){
			if (reco.getRecoType() == 3005){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 3006){
				activityString = getResources().getString(R.string.recoitem_is_listening_to);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 4001 || reco.getRecoType() == 4002){
			if (reco.getRecoType() == 4001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 4002){
				activityString = getResources().getString(R.string.recoitem_is_reading);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 4003 || reco.getRecoType() == 4004){
			if (reco.getRecoType() == 4003){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 4004){
				activityString = getResources().getString(R.string.recoitem_is_reading);
			}					
			finalString = activityString + " " + itemName +  getResources().getString(R.string.recoitem_by) + " " + reco.getPageLink();
		} else if (reco.getRecoType() == 6001 || reco.getRecoType() == 6002){
			finalString = "shared a link";
		} else if (reco.getRecoType() == 7001){
			finalString = "shared a post";
		}
		return finalString;
	}

	/**
	 * Uses a fresh UserFunctions instance rather than the userFunctions field. Logged-out users
	 * are sent to login and this screen is finished. Logged-in users start getUserChannels with
	 * their id.
	 */
	public void openChannels() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {  
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			finish();
		} else {

			HashMap<String, String> user = new HashMap<String, String>();
			user = dh.getUserDetails();


			new getUserChannels().execute(user.get("consumerAlroraId"));

		}
	}
	
}
