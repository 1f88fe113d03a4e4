package com.alrora;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import org.json.JSONObject;

public class RestaurantPage extends ActionBarActivity {
	JSONObject json;
	JSONObject jsonProfile;
	UserFunctions userFunctions;
	Gson gson;
	LayoutInflater layoutInflater;
	Menu menu;
	LinearLayout ll_sidebar;
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	RelativeLayout[] rl_groups_sidebar;
	RelativeLayout[] rl_friends_sidebar;
	DatabaseHandler db;
	DatabaseHandler dh;
	int i;
	String[][] UserGroupsStringSideBar;
	String[][] UserFriendsStringSideBar;
	
	private static String KEY_SUCCESS = "success";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	
    @Override
    public void onStart() {
        super.onStart();
        //Get an Analytics tracker to report activity starts
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stop the analytics tracking
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Sets the side bar.
     *
     * @param jObject the JSON object containing user info
     */
	public void populateSideBar(JSONObject jObject){
		// Any exception, such as a missing key or a short row, silently ends population. Rows
		// already added stay in the sidebar, and the sidebar itself is never attached to ll_area.
		try {
			// The sidebar is only built for a logged-in user. Otherwise nothing happens.
			if(userFunctions.isUserLoggedIn(getApplicationContext())){
				UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
				UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
				// Both view arrays take their size from the parsed rows. An empty JSON array gives
				// a zero-length array and an empty section.
				rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
				rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
				for(int i=0;i<UserGroupsStringSideBar.length;i++){
					rl_groups_sidebar[i] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);
					((TextView)rl_groups_sidebar[i].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[i][1]);
					((TextView)rl_groups_sidebar[i].findViewById(R.id.group_noofmembers)).setText(new StringBuilder(String.valueOf(UserGroupsStringSideBar[i][2])).append(" members").toString());
					// The tag holds the group id from column 0. The click handler reads the id
					// from the array, not from this tag.
					rl_groups_sidebar[i].setTag(UserGroupsStringSideBar[i][0]);
					// The view id doubles as the row index, so the click handler can look its row
					// up again in UserGroupsStringSideBar. Ids repeat between the group and friend
					// lists because both count from 0.
					rl_groups_sidebar[i].setId(i);
					rl_groups_sidebar[i].setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
			                // The position comes from the clicked view's id rather than the loop
			                // variable, which the anonymous class cannot capture because it is not
			                // final.
			                final int position = arg0.getId();
			                // The argument order is group id, then "1", "10", "101", then group
			                // id, name and member count again. Each group row must have at least
			                // three entries.
			                new getGroupPage().execute(new String[]{UserGroupsStringSideBar[position][0],"1","10","101",UserGroupsStringSideBar[position][0],UserGroupsStringSideBar[position][1],UserGroupsStringSideBar[position][2]});
						}
					});
					ll_groups_sidebar.addView(rl_groups_sidebar[i]);
				}
				for(int i=0;i<UserFriendsStringSideBar.length;i++){
					rl_friends_sidebar[i] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_friends, null);
					((TextView)rl_friends_sidebar[i].findViewById(R.id.group_name)).setText(UserFriendsStringSideBar[i][0]);
					// The tag holds column 2 of the friend row, and the click handler passes it on
					// through getTag(). Each friend row must have at least three entries.
					rl_friends_sidebar[i].setTag(UserFriendsStringSideBar[i][2]);
					rl_friends_sidebar[i].setId(i);
					rl_friends_sidebar[i].setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							final int position = arg0.getId();
			                // The argument order is the friend id taken from the tag, then "1",
			                // "10", "101", then columns 0 and 1 of the friend row.
			                new getFriendFeeds().execute(new String[]{(String) arg0.getTag(),"1","10","101",UserFriendsStringSideBar[position][0],UserFriendsStringSideBar[position][1]});
						}
					});
					// The index goes in as a string, so the photo loader can find the matching row
					// view in rl_friends_sidebar.
					new loadFriendPhotosSideBar().execute(new String[]{Integer.toString(i)});
					ll_friends_sidebar.addView(rl_friends_sidebar[i]);
				}
				((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
				((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
				((LinearLayout)findViewById(R.id.ll_area)).addView(ll_sidebar);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
     * Starts news feed activity
     */
	public void openNewsFeed(){
		
		// A new UserFunctions is made here instead of using the field, which may not be set yet.
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			// When the session is gone, the user is logged out locally and sent to LoginActivity,
			// with the activities above it cleared.
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Starting Login Activity
			startActivity(loginIntent);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			// The "1", "10", "101" arguments are passed the same way by every feed request in this
			// class.
			new getUserNewsFeeds().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101"});
		}
	}
	
	/**
     * Starts groups activity
     */
	public void openGroups(){
		
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Starting Login Activity
			startActivity(loginIntent);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			// Unlike the other open methods, this one also closes the page when the user is logged
			// out.
			finish();
		}else{
			new getUserGroups().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
	}

	/**
     * Starts profile activity
     */
	public void openProfile(){
		
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Starting Login Activity
			startActivity(loginIntent);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			new getUserProfile().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
	}
	
	/**
     * Starts friends activity
     */
	public void openFriends(){
		
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Starting Login Activity
			startActivity(loginIntent);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			new getUserFriends().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
	}
	
	/**
     * Starts friends notifications activity
     */
	public void openNotificationFriends(){
		
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			// The last argument picks which list NotificationPage shows: "getFriends" here and
			// "getNotifications" in openNotifications.
			new getUserNotifications().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getFriends"});
		}else{
			userFunctions.logoutUser(getApplicationContext());
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Starting Login Activity
            startActivity(loginIntent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	
	/**
     * Starts notifications activity
     */
	public void openNotifications(){
		
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getNotifications"});
		}else{
			userFunctions.logoutUser(getApplicationContext());
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Starting Login Activity
            startActivity(loginIntent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	/**
     * Starts login Activity for user to log in
     */
	public void loginUser(){
		// This does nothing if the user is already logged in.
		if(!userFunctions.isUserLoggedIn(getApplicationContext())){
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        // Starting Login Activity
	        startActivity(loginIntent);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	        finish();
		}
	}
	
	/**
     * Starts async task to logout
     */
	public void logoutUser(){
		// The logout task takes no arguments.
		new logoutUserAsync().execute(new String[]{});
	}
	
	/**
     * Starts share app activity
     */
	public void openShareAppPage(){
		Intent intent = new Intent(getApplicationContext(), ShareAppPage.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
     * Starts Checkin activity
     */
	public void openCheckin(){
		Intent intent = new Intent(getApplicationContext(), CheckinPage.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		// This page is finished, so going back from check-in does not return here.
		finish();
	}
	
	/**
     * Starts Home activity
     */
	public void openHome(){
		Intent intent = new Intent(getApplicationContext(), HomePage.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		// This page is finished, so going back from home does not return here.
		finish();
	}
	
	/**
	 * changes the background of the button. used for sub menu
	 * @param buttonId Id of sub menu
	 */
	public void changeBackgroundButton(int buttonId){
		((ImageView)findViewById(R.id.restaurant_events_button)).setBackgroundResource(R.drawable.button_background);
		((ImageView)findViewById(R.id.restaurant_photos_button)).setBackgroundResource(R.drawable.button_background);
		((ImageView)findViewById(R.id.restaurant_review_button)).setBackgroundResource(R.drawable.button_background);
		((ImageView)findViewById(R.id.restaurant_menu_button)).setBackgroundResource(R.drawable.button_background);
		((ImageView)findViewById(R.id.restaurant_information_button)).setBackgroundResource(R.drawable.button_background);
		((ImageView)findViewById(buttonId)).setBackgroundColor(Color.parseColor("#C1E0B8"));
	}
	
	/**
	 * changes the background of the button. used for sub menu
	 * @param buttonId Id of sub menu
	 */
	public void changeBackgroundInfoButton(int buttonId){
		((ImageView)findViewById(R.id.im_telicon)).setBackgroundColor(Color.parseColor("#FFFFFF"));
		((ImageView)findViewById(R.id.imageView2)).setBackgroundColor(Color.parseColor("#FFFFFF"));
		((ImageView)findViewById(buttonId)).setBackgroundColor(Color.parseColor("#C1E0B8"));
	}
	
	@Override
	public void onResume() {
	    // The base class must be resumed before the menu and receivers are touched.
	    super.onResume(); // Always call the superclass method first
	    
	    if(userFunctions.isUserLoggedIn(getApplicationContext())){
	        // The menu may not be created yet on the first resume, in which case the count is
	        // skipped.
	        if(menu != null){
	        	//Notif count
		        MenuItem item = menu.findItem(R.id.action_notifications_new);
		        String mNotifCount = dh.getNotifCount();
		        // A new action view is set on every resume, so the count text and click listener
		        // are applied to it again each time.
		        MenuItemCompat.setActionView(item, R.layout.feed_update_count);
		        Button notifCount = (Button) MenuItemCompat.getActionView(item);
		        notifCount.setText(mNotifCount);
		        // A count of exactly "0" hides the notifications item. Any other string, including
		        // an empty one, shows it.
		        if(mNotifCount.equals("0")){
		        	item.setVisible(false);
		        }else{
		        	item.setVisible(true);
		        }
		        notifCount.setOnClickListener(new View.OnClickListener(){
	
					public void onClick(View arg0) {
						openNotifications();					
					}
		        	
		        });
	        }	        
	        //receiver
	        getApplicationContext().registerReceiver(mMessageReceiver,
		            new IntentFilter("new_notification"));
	    }
	}
	
	@Override
	protected void onPause() {
       super.onPause();
       // This must mirror the condition in onResume, or the unregister call would target a
       // receiver that was never registered.
       if(userFunctions.isUserLoggedIn(getApplicationContext())){
           // Unregister since the activity is not visible
    	   getApplicationContext().unregisterReceiver(mMessageReceiver);
       }
    }
	
	/**
     * Starts music activity
     */
	public void openMusic(){
		Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);
		startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
     * Starts books activity
     */
	public void openBooks(){
		Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);
		startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
     * Starts TV activity
     */
	public void openTV(){
		Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);
		startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
     * Starts Movies activity
     */
	public void openMovies(){
		Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
		startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(RestaurantPage.this,
					"",
					"Registering...", true, true,
					new DialogInterface.OnCancelListener() {

						public void onCancel(DialogInterface dialog) {

						}
					});
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				// The registration call takes exactly ten arguments, in this order.
				json = userFunctions.registerUserTest(args[0], args[1], args[2],
						args[3], args[4], args[5], args[6], args[7], args[8],
						args[9]);
				return json;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject jsonRet) {
			try {
				// A null result means the network call threw. Success codes are then read from the
				// json field, which doInBackground also set.
				if (jsonRet == null) {
					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									R.string.error_please_try_again,
									Toast.LENGTH_SHORT);
					toast.show();
					progressDialog.dismiss();
				} else {
					// Check for register response
					if (json.getInt(KEY_SUCCESS) == 101) {
						DatabaseHandler db = new DatabaseHandler(
								getApplicationContext());
						JSONObject json_user = json.getJSONObject("user");
						// Clear all previous data in database
						userFunctions.logoutUser(getApplicationContext());
						// The profile column starts as "{}" and is replaced by updateProfileJSON
						// below.
						db.addUser(json_user.getString(KEY_NAME),
								json_user.getString(KEY_EMAIL),
								json_user.getString(KEY_CONSUMER_ALRORA_ID),
								"{}");
						db.updateToken(json_user.getString("token"));
						// The profile is fetched here on the UI thread, before the next activity
						// starts.
						jsonProfile = userFunctions
								.getUserProfileAtLogin(json.getJSONObject("user")
										.getString("consumerAlroraId"));
						db.updateProfileJSON(jsonProfile.toString());
						// Launch second registration step
						Intent dashboard = new Intent(
								getApplicationContext(),
								RegisterStep2.class);
						// The handler is closed before leaving this screen. It is not used after
						// this point.
						db.close();
						// Close all views before launching it
						dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(dashboard);
						overridePendingTransition(
								R.anim.right_slide_in,
								R.anim.right_slide_out);
						progressDialog.dismiss();

						// Close this screen
						finish();
					} else if (json.getInt(KEY_SUCCESS) == 0) {
						// Error in registration
						progressDialog.dismiss();
						Toast.makeText(getBaseContext(),
								json.getString("message"),
								Toast.LENGTH_SHORT).show();
					} else if (json.getInt(KEY_SUCCESS) == 404) {
						final Dialog dialog = new Dialog(
								RestaurantPage.this);
						LinearLayout ll_message = new LinearLayout(RestaurantPage.this);
						ll_message.setOrientation(LinearLayout.VERTICAL);
						ScrollView sv = new ScrollView(
								RestaurantPage.this);
						TextView tv_message = new TextView(RestaurantPage.this);
						tv_message.setText(json.getString("message"));
						ll_message.addView(tv_message);
						Button ok_button = new Button(RestaurantPage.this);
						ok_button.setText("Ok");
						ll_message.addView(ok_button);
						sv.addView(ll_message);
						ok_button.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.setContentView(sv);
						dialog.show();
						progressDialog.dismiss();
					} else {
						progressDialog.dismiss();
					}
				}

			} catch (Exception e) {
				Toast toast = Toast
						.makeText(
								getApplicationContext(),
								R.string.error_please_try_again,
								Toast.LENGTH_SHORT);
				toast.show();
				progressDialog.dismiss();
			}
		}
	}

	private class SlideMenuClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A tap on the slide menu is forwarded to displayView with the tapped row's position.
			displayView(position);
		}

	}
	
	private class addRatingsAsync extends AsyncTask<String, Void, JSONObject> {
		
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... arg0) {

			JSONObject json = null;
			try {
				json = userFunctions.addUserBusinessRating(arg0[0]);
			} catch (Exception e) {

			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast toast = Toast.makeText(getBaseContext(),
						R.string.error_rating, Toast.LENGTH_SHORT);
				toast.show();
			} else {
				Toast toast = Toast.makeText(getBaseContext(),
						R.string.rated_success, Toast.LENGTH_SHORT);
				toast.show();
			}
		}

	}
	
	private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {


			try {
				// Only the message type from the sixth argument goes into the bundle. The other
				// arguments are not used here.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", arg0[5]);
			} catch (Exception e) {
				
			}
			// This task always returns null, and onPostExecute ignores its result.
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent return_intent = new Intent(getApplicationContext(), NotificationPage.class);
			// The bundle was created in doInBackground. If creating it had failed, it would still
			// hold the previous value.
			return_intent.putExtras(NewsFeedBundle);
			startActivity(return_intent);
	    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
}
}
