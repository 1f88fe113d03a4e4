/*
 * Shows the signed-in user's groups as a list of tappable rows and routes the user to other
 * screens. onCreateView must run first: it sets parentActivity, the DatabaseHandler cache dh, the
 * inflater and the row container that every later method uses, then draws the cached groups and
 * sometimes refreshes them from the server. Each open method checks the login state and starts an
 * AsyncTask whose doInBackground loads data, from the server or the local cache, and whose
 * onPostExecute starts the next activity with that data as extras. Several tasks hand their extras
 * over through the shared NewsFeedBundle field, written on the worker thread and read on the UI
 * thread.
 */
package com.alrora;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.SQLDateTimeFormatter;
import com.alrora.library.UserFunctions;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageGroups extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * ll holds one inflated row per group and is cleared on each redraw; ll_main is the inflated
	 * root view that onCreateView returns.
	 */
	LinearLayout ll,ll_main;
    private LinearLayout mDrawerList;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    static final int DATE_DIALOG_ID = 0;
    private int mYear;
    private int mMonth;
    private int mDay;
    LayoutInflater layoutInflater;
    UserFunctions userFunctions;
    /**
     * dh is the local store read for groups, friends, feeds and user details, and written with
     * each fetched groups reply.
     */
    DatabaseHandler dh,db;
	TextView loginErrorMsg;
	String email,password;
	EditText inputEmail , inputPassword;	
	int dateSetFlag;
	int i;
	Menu menu;
	Gson gson;
	JSONArray jArrayFavBusiness;
	JSONObject json,jsonFavBusinesses,jsonProfile,jObjectUserGroups;
	/**
	 * Key of the numeric result code in the server's logout reply; a value of 101 there means the
	 * logout succeeded.
	 */
	private static String KEY_SUCCESS 			= "success";
	private static String KEY_ERROR 			= "error";
	private static String KEY_ERROR_MSG 		= "error_msg";
	private static String KEY_UID 				= "uid";
	private static String KEY_NAME 				= "name";
	private static String KEY_EMAIL 			= "email";
	private static String KEY_CREATED_AT 		= "created_at";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;
	LinearLayout centreLayout;
	/**
	 * One inner array per group, as parsed from "UserGroups": index 0 is sent as the group id,
	 * index 1 is shown as the name and index 2 as the member count.
	 */
	String UserGroupsString[][];
	/**
	 * Row views, parallel to UserGroupsString: row i shows group i and carries i as its tag.
	 */
	RelativeLayout UserGroupsRL[];
	long timeFlag;
	
	Activity parentActivity;

	/**
	 * Extras for the next screen, replaced by each task that uses it; it is filled in
	 * doInBackground and read in the same task's onPostExecute, so it holds the values of
	 * whichever task wrote it last.
	 */
	Bundle NewsFeedBundle;
	
	SwipeRefreshLayout swipeLayout;
	
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stored first, since every later step and every task reads the host activity from this
		// field.
		parentActivity = this.getActivity();
			
		UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		userFunctions = loginFunction;
		// When no user is logged in, the login screen starts with CLEAR_TOP and the host finishes;
		// the rest of this method still runs.
		if(!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())){
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			parentActivity.finish();
		}
		super.onCreate(savedInstanceState);
		
		// Inflated without attaching to the container; the fragment framework attaches the view
		// returned at the end.
		ll_main = (LinearLayout) inflater.inflate(R.layout.home_groups_fragment, container, false);
		
		
		NotificationManager notificationManager = (NotificationManager) parentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes any notification posted under this fixed id when the groups screen opens.
		notificationManager.cancel(23425431);
		
		swipeLayout = (SwipeRefreshLayout) ll_main.findViewById(R.id.swipe_container);
		
	    swipeLayout.setColorSchemeResources(R.color.refresh_progress_1,
	            R.color.refresh_progress_2, R.color.refresh_progress_3);
	    swipeLayout.setRefreshing(false);

	    // Pulling down calls onRefresh, which fetches the groups from the server.
	    swipeLayout.setOnRefreshListener(this);
		
		gson = new Gson();
	    
		dh = new DatabaseHandler(parentActivity.getApplicationContext());
		
		layoutInflater = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must be looked up before displayGroups runs, since that method clears and fills this
		// container.
		ll = (LinearLayout) ll_main.findViewById(R.id.linearLayout2);
		
		layoutInflater = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		gson = new Gson();
		
		NewsFeedBundle = new Bundle();
		
		
	    
		Bundle extras = parentActivity.getIntent().getExtras();
	    try{
	    		// Shows the cached groups at once; if the cache is not valid JSON the exception is
	    		// dropped and the list stays empty until a fetch succeeds.
	    		displayGroups(new JSONObject(dh.getGroups()));
	    	}catch(JSONException e){
	    		
	    	}
	    	
	    	// Stays 0 when the cache is missing, unreadable or has no "UserGroups" array; it
	    	// decides below whether a server fetch starts.
	    	int GroupsLengthForLoading = 0;
		    
	    	try{
	    		JSONObject jObjectGroupsForLoading = new JSONObject(dh.getGroups());
	    		GroupsLengthForLoading = jObjectGroupsForLoading.getJSONArray("UserGroups").length();
	    	}catch(Exception e){}
	    
	    	Random rand = new Random();
		    int n;
	    	n = rand.nextInt(10) + 1;
			// n is 1 to 10, so with no cached groups the fetch starts when n is 1 to 5, on about
			// half of the opens; pull-to-refresh fetches every time.
			if((n<1 && GroupsLengthForLoading>0) || (n<6 && GroupsLengthForLoading == 0))
			new getUserGroupsOnStart().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
			
	    	return ll_main;
	}
	
	/**
	 * Rebuilds the group rows from a reply holding "UserGroups"; called on open with the cached
	 * groups and after each successful fetch.
	 */
	public void displayGroups(JSONObject json){
		// This method display Groups on the GroupsPage
		
		try{
			
			// Clearing first keeps repeated calls from stacking duplicate rows.
			ll.removeAllViews();

			Bundle extras = parentActivity.getIntent().getExtras();
			
			// The value is read as text and parsed by Gson into rows; a missing key or bad JSON
			// throws here, as does a row with fewer than three entries in the loop, and the catch
			// below ends the redraw silently, keeping the rows already added.
			UserGroupsString = gson.fromJson(json.getString("UserGroups"), String[][].class);
			timeFlag = (long)0;
			
			UserGroupsRL = new RelativeLayout[UserGroupsString.length];

			for(int i=0;i<UserGroupsRL.length;i++){
				UserGroupsRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);

				TextView groupName = (TextView) UserGroupsRL[i].findViewById(R.id.group_name);
				groupName.setText(UserGroupsString[i][1]);

				TextView groupNoOfMembers = (TextView) UserGroupsRL[i].findViewById(R.id.group_noofmembers);
				groupNoOfMembers.setText(UserGroupsString[i][2] + " members");
				
				// The tag carries the row's index as text, e.g. "2" for the third group, so the
				// shared click handler can find that row's data in UserGroupsString.
				UserGroupsRL[i].setTag(Integer.toString(i));
				
				UserGroupsRL[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String indexString = (String) v.getTag();
						// Looked up at click time, so it reads the array of the latest redraw, the
						// same redraw that built the rows on screen.
						int index = Integer.parseInt(indexString);

						// The first four values go to getGroupFeedsJSON as group id, "1", "10",
						// "101"; the last three, id, name and member count, go into the extras of
						// GroupPage.
						new getGroupPage()
						.execute(new String[] {
								UserGroupsString[index][0], "1", "10", "101", UserGroupsString[index][0],
								UserGroupsString[index][1], UserGroupsString[index][2] });

					}
				});
				ll.addView(UserGroupsRL[i]);
				
			}
			
			SQLDateTimeFormatter sqlDateTimeFormatter = new SQLDateTimeFormatter();
			
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Server fetch started from onCreateView. On success the reply replaces the cached groups and
	 * is drawn; a failed fetch shows nothing and keeps the cached list.
	 */
	private class getUserGroupsOnStart extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				// Any exception leaves json null, which onPostExecute treats as a failed fetch.
				json = userFunction.getUserGroupsJSON(params[0]);				

			} catch (Exception e){
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			Intent i = new Intent(parentActivity.getApplicationContext(), HomePageGroups.class);
			try{
				Gson gson = new Gson();
				if(json != null){
					// The cache is written before drawing so the next open starts from this reply.
					dh.setGroups(json.toString());		

					displayGroups(json);
					
				}
				
			}catch(Exception e){
				// Only reached when saving throws, since displayGroups catches its own errors.
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Same fetch as getUserGroupsOnStart, but started by pull-to-refresh, so it also ends the
	 * spinner and reports a failed fetch with a toast.
	 */
	private class getUserGroups extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				json = userFunction.getUserGroupsJSON(params[0]);				

			} catch (Exception e){
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// Runs first so the spinner stops on every outcome: success, failure or an exception
			// below.
			swipeLayout.setRefreshing(false);
			Intent i = new Intent(parentActivity.getApplicationContext(), HomePageGroups.class);
			try{
				Gson gson = new Gson();
				if(json == null){
					Toast.makeText(parentActivity.getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}else{
					dh.setGroups(json.toString());		
				}

				// This runs only when json is not null, so a failed fetch leaves the shown list
				// as it is.
				if(json != null) displayGroups(json);
			}catch(Exception e){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Does not call the server: it reads the cached news feed and opens NewsFeedPageTest with it
	 * under the extra "json".
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bundle doInBackground(String... params) {

			Bundle bundle = null;
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			try {
				bundle = new Bundle();

				// If the cache read throws, the bundle becomes null and a toast is shown in place
				// of the new screen.
				bundle.putString("json", dh.getNewsFeed());	
				

			} catch (Exception e){
				bundle = null;
			}
			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle bundle) {

			if(bundle == null){
				Toast.makeText(parentActivity.getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				if (progressDialog != null) progressDialog.dismiss();
			}else{

				Intent i = new Intent(parentActivity.getApplicationContext(), NewsFeedPageTest.class);
				i.putExtras(bundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}

		}
	}
	
	/**
	 * Reads groups from the local cache and opens a new GroupsListPage screen with them under the
	 * extra "Groups".
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject json = null;
			try {
				
				// A missing or unreadable cache leaves json null, which shows a toast instead of
				// opening the list.
				json = new JSONObject(dh.getGroups());				

			} catch (Exception e){
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			Intent i = new Intent(parentActivity.getApplicationContext(), GroupsListPage.class);
			try{
				Gson gson = new Gson();
				if(json == null){
					Toast.makeText(parentActivity.getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}else{
					i.putExtra("Groups", json.toString());
					startActivity(i);
					parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}catch(Exception e){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Opens a group tapped in the list: fetches its feed from the server, then starts GroupPage
	 * with the feed and the group's details.
	 */
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				// params[0] to params[3] are the group id, "1", "10" and "101" from the row click
				// handler.
				json = userFunction.getGroupFeedsJSON(params[0],params[1],params[2],params[3]);

				NewsFeedBundle = new Bundle();

				// If the fetch returned null, toString throws here; the catch turns that into a
				// null result and onPostExecute shows a toast.
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", params[4]);
				NewsFeedBundle.putString("groupName", params[5]);
				NewsFeedBundle.putString("groupNoOfMembers", params[6]);

			} catch (Exception e){
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if(json != null){

				Intent i = new Intent(parentActivity.getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				// Started with request code 3; onActivityResult acts only on request code 1, so
				// GroupPage's result leaves this list unchanged.
				startActivityForResult(i,3);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}else{
				Toast.makeText(parentActivity.getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}


		}
	}
	
	/**
	 * Like getGroupPage, but reads the group feed from the local cache by group id instead of the
	 * server, and shows a different error message.
	 */
	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject json = null;
			try {
				
				// params follow getGroupPage's layout: [0] is the group id and [4] to [6] the id,
				// name and member count put in the extras.
				json = new JSONObject(dh.getGroupFeedsJSON(params[0]));
				

				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", params[4]);
				NewsFeedBundle.putString("groupName", params[5]);
				NewsFeedBundle.putString("groupNoOfMembers", params[6]);

			} catch (Exception e){
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if(json != null){

				Intent i = new Intent(parentActivity.getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i,3);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}else{
				Toast.makeText(parentActivity.getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			}


		}
	}
	
	/**
	 * Also called from onActivityResult after a group is made; the consumer id comes from the
	 * stored user details.
	 */
	@Override
	public void onRefresh() {
		// Pull to Refresh listener is triggered.
		
		new getUserGroups()
		.execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId")});
	}

	/**
	 * AddGroupPage (request code 1) answers with result 5, "success" "101" when the group was
	 * made: the list is then reloaded, so the new group shows.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 5 && "101".equals(data.getStringExtra("success"))) {
			onRefresh();
		}
	}
	
	/**
	 * If the login is gone, local login data is cleared and the login screen starts with
	 * CLEAR_TOP; otherwise the cached news feed is opened.
	 */
	public void openNewsFeed(){ 

		UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if(!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())){
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			new getUserNewsFeeds() .execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId"),"1",
					"10",
					"101"});
		}
	}
	
	/**
	 * Opens the full groups list from the cache; unlike openNewsFeed, a missing login also
	 * finishes the host activity.
	 */
	public void openGroups(){ 

		UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if(!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())){
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			parentActivity.finish();
		}else{
			new getUserGroupsActionBar()
			.execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId")});
		}
	}
	
	/**
	 * Fetches the profile from the server behind a loading dialog, then opens ProfilePageTest with
	 * it.
	 */
	public void openProfile(){ 

		UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if(!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())){
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			new getUserProfile()
			.execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId")});
		}

	}
	
	/**
	 * Opens the friends screen from the cached friends list.
	 */
	public void openFriends(){ 

		UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if(!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())){
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			new getUserFriendsActionBar()
			.execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId")});
		}

	}
	
	/**
	 * Uses userFunctions set in onCreateView, so onCreateView must have run; the local
	 * DatabaseHandler here only supplies the consumer id.
	 */
	public void openNotificationFriends(){ 

		if(userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
			
				// The sixth value, "getFriends", becomes the "messageType" extra of
				// NotificationPage; openNotifications passes "getNotifications" in that slot
				// instead.
				new getUserNotificationsActionBar()
				.execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId"),"1",
						"10",
						"101","101","getFriends"});			
			
		}else{
			// user is not logged in show login screen
			userFunctions.logoutUser(parentActivity.getApplicationContext());
			Intent login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(login);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}

	}
	
	public void openNotifications(){ 

		if(userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
			
			new getUserNotificationsActionBar()
			.execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId"),"1",
					"10",
					"101","101","getNotifications"});
			
			
		}else{
			// user is not logged in show login screen
			userFunctions.logoutUser(parentActivity.getApplicationContext());
			Intent login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(login);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}

	}
	
	
	
	
	/**
	 * Only acts when no user is logged in: it starts the login screen and finishes the host.
	 */
	public void loginUser(){ 
		if(!userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())){
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			parentActivity.finish();
		}

	}
	
	/**
	 * The server logout runs first; local login data is cleared only after the server reports
	 * success.
	 */
	public void logoutUser(){ 
		new logoutUserAsync().execute(new String[] {});
	}
	
	public void openShareAppPage(){
	    Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), ShareAppPage.class);
	    startActivity(searchRestaurant);
	    parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
	 * Unlike openShareAppPage, this also finishes the host activity, so going back does not return
	 * here.
	 */
	public void openCheckin(){
	    Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), CheckinPage.class);
	    startActivity(searchRestaurant);
	    parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	    parentActivity.finish();
	}
	
	/**
	 * CLEAR_TOP brings an existing HomePage to the top of the task, and the host is finished.
	 */
	public void openHome(){
	    Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), HomePage.class);
	    searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(searchRestaurant);
	    parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	    parentActivity.finish();
	}
	
	/**
	 * Logs out on the server behind a loading dialog and, on success, clears local login data and
	 * returns to the login screen.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The dialog closes on back but not on a touch outside it; cancelling also cancels the
			// task, so onPostExecute does not run and local login data is kept.
			progressDialog = ProgressDialog.show(parentActivity,"",
					getResources().getString(R.string.global_loading_str), true,true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
							logoutUserAsync.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject json = null;
			try {
				json = userFunctions.logoutUserServer();
			} catch (Exception e){
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// Dismissed first so every outcome below closes the dialog.
			progressDialog.dismiss();
			if(json == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
			}else{
				try {
					// Only a "success" value of 101 counts; any other value or a missing key shows
					// the same error toast.
					if (json.getInt(KEY_SUCCESS) == 101) { 
						//logout succesfully - delete local data and open login
						userFunctions.logoutUser(parentActivity.getApplicationContext());
						Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						parentActivity.finish();
					}else{
						Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Uses the same dialog and cancel handling as logoutUserAsync.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity,"",
					getResources().getString(R.string.global_loading_str), true,true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
							getUserProfile.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				json = userFunction.getUserProfile(params[0]);

			} catch (Exception e){
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			Intent i = new Intent(parentActivity.getApplicationContext(), ProfilePageTest.class);
			if(json == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				// The dialog is dismissed on both paths; the new screen gets the reply as text
				// under "Profile".
				progressDialog.dismiss();
			}else{
				try{
					Gson gson = new Gson();

					i.putExtra("Profile", json.toString());
					startActivity(i);
					parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				}catch(Exception e){
					Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Does no loading: it only records which messages NotificationPage should show and always
	 * starts it, as doInBackground returns null and onPostExecute ignores that value.
	 */
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			try {
				NewsFeedBundle = new Bundle();

				// params[5] is "getFriends" or "getNotifications", set by the caller.
				NewsFeedBundle.putString("messageType", params[5]);

			} catch (Exception e){
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			Intent i = new Intent(parentActivity.getApplicationContext(), NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);


		}
	}
	
	/**
	 * Loads the user's friends so AddGroupPage can pick group members. The screen is started with
	 * request code 1. GroupsListPage's "New group" starts it.
	 */
	class addNewGroup extends AsyncTask<String, Void, JSONObject> {

		/**
		 * Set in onPreExecute and dismissed on both outcomes in onPostExecute.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity,"",
					getResources().getString(R.string.global_loading_str), true,true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
							addNewGroup.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				json = userFunction.getUserFriends(params[0]);

			} catch (Exception e){
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			Intent i = new Intent(parentActivity.getApplicationContext(), AddGroupPage.class);
			if(json == null){
				Toast.makeText(parentActivity.getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				i.putExtra("Friends", json.toString());
				// Dismissed before AddGroupPage starts, so the dialog does not stay over the new
				// screen.
				progressDialog.dismiss();
				// Request code 1 is what onActivityResult checks to reload the groups after
				// AddGroupPage reports a new group.
				startActivityForResult(i,1);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	
	/**
	 * Reads the cached friends list; a missing or unreadable cache shows a toast, otherwise
	 * FriendsPage starts with it under "Friends".
	 */
	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject json = null;
			try {
				json = new JSONObject(dh.getFriends());

			} catch (Exception e){
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			Intent i = new Intent(parentActivity.getApplicationContext(), FriendsPage.class);
			try{
				Gson gson = new Gson();
				if(json == null){
					Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}else{
					i.putExtra("Friends", json.toString());
					startActivity(i);
					parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}catch(Exception e){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Opens one friend's feed from the local cache. Expected params: [0] friend id, [4] friend
	 * name, [5] friendship id; the other slots are not read.
	 */
	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject json = null;
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			try {
				json = new JSONObject(dh.getFriendFeeds(params[0]));
				// The friendship id is added to the cached feed before it is passed on as the
				// "json" extra.
				json.put("FriendshipId", params[5]);
				
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				
				NewsFeedBundle.putString("friendId", params[0]);
				NewsFeedBundle.putString("friendName", params[4]);

			} catch (Exception e){
				// Any failure, such as a missing cache entry or too few params, nulls the result
				// so onPostExecute shows a toast.
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if(json == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}else{

				Intent i = new Intent(parentActivity.getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
}
