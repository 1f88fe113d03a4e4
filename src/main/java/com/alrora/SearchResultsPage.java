/*
 * Shows a page of business search results and lets the user open, share or extend them. onCreate
 * reads the result JSON, page number and query from the launching intent, then hands the JSON to
 * populateResults. populateResults uses Gson to turn six arrays into profile arrays and inflates
 * one tappable row per profile. Tapping a row, opening a menu item or using the sidebar starts an
 * AsyncTask, which gets data from UserFunctions or the local DatabaseHandler and then starts
 * another activity. When the total row count is a multiple of 15, scrolling to the bottom runs
 * getMoreResults, which merges the next page into jsonCurrent and calls populateResults again. The
 * menu's notification badge is refreshed in onCreateOptionsMenu, in onResume and by a broadcast
 * receiver that is registered only while the activity is resumed.
 */
package com.alrora;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionBarPolicy;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrora.business.RestaurantRetailerProfile;
import alrora.business.RetailerProfile;
import alrora.business.TravelRetailerProfile;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.notifications.RecommendStore;

/**
 * One activity holds all of this screen's state in its fields, and its inner AsyncTask classes
 * read and write those fields directly. A change to a field's meaning must therefore be checked
 * against every task that uses it, not only against the method that assigns it.
 */
public class SearchResultsPage extends ActionBarActivity {

	/**
	 * The drawer layout, its content and the toggle are created in onCreate. The toggle's
	 * callbacks swap the action bar title between mTitle and mDrawerTitle.
	 */
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	private ArrayList<RelativeLayout> navDrawerItems;
	private NavDrawerListAdapter adapter;
	/**
	 * Set only in onCreateOptionsMenu, and only when a user is logged in. It stays null otherwise,
	 * so the receiver and onResume test it before they touch the notification item.
	 */
	Menu menu;
	Gson gson;
	/**
	 * A shared bundle that several tasks rebuild in doInBackground and read back in onPostExecute
	 * to fill the next activity's intent. Each task that runs overwrites it, so it holds only the
	 * latest task's data.
	 */
	Bundle NewsFeedBundle;
	/**
	 * The extras of the launching intent. onCreate reads the keys SearchResultsJSON, pageNo and
	 * Query from it, and GetSearchDetails puts those same keys into the intent it sends.
	 */
	Bundle PreviousLevelBundle;
	

	//Variables for Profile Object
	RestaurantRetailerProfile[] RestaurantRetailProfiles;
	/**
	 * For each category there is a primary and a secondary profile array, each with a parallel
	 * RelativeLayout array. populateResults fills both, so row i in an RL array always shows
	 * profile i of the matching array.
	 */
	RestaurantRetailerProfile[] RestaurantRetailProfilesSecondary;
	RelativeLayout[] RestaurantRetailProfilesRL;
	RelativeLayout[] RestaurantRetailProfilesSecondaryRL;

	RetailerProfile[] RetailProfiles;
	RetailerProfile[] RetailProfilesSecondary;
	RelativeLayout[] RetailProfilesRL;
	RelativeLayout[] RetailProfilesSecondaryRL;

	TravelRetailerProfile[] TravelRetailProfiles;
	TravelRetailerProfile[] TravelRetailProfilesSecondary;
	RelativeLayout[] TravelRetailProfilesRL;
	RelativeLayout[] TravelRetailProfilesSecondaryRL;


	//Variables for groups and friends list dialog 
	String[][] UserGroupsString;
	/**
	 * Groups and friends for the share dialog, read from the offline JSON. A group row is used as
	 * id, name and member count. A friend row is used as name, then the tag that is sent as the
	 * target id.
	 */
	String[][] UserFriendsString;
	/**
	 * Holds the share dialog's rows: groups at indices 0 to g-1, then friends at g onward. The
	 * array length is the sum of the two counts.
	 */
	RelativeLayout[] UserGroupsRL;

	/**
	 * Sidebar copies of the same data. Group rows are used as id, name and member count. Friend
	 * rows are used as name, friendship id and friend id, and the friend id at index 2 becomes the
	 * row tag and drives the photo lookup.
	 */
	String[][] UserGroupsStringSideBar;
	String[][] UserFriendsStringSideBar;
	String[][] UserChannelsStringSideBar;
	/**
	 * ll_sidebar is inflated in onCreate. The group and friend containers are built in code and
	 * attached to it only by populateSideBar.
	 */
	LinearLayout sidebar_register, ll_friends_sidebar, ll_groups_sidebar, ll_sidebar;
	RelativeLayout[] rl_friends_sidebar, rl_groups_sidebar, rl_channels_sidebar;


	LayoutInflater layoutInflater;


	DatabaseHandler db;
	
	//JSON Arrays
	JSONArray jArrayRetail, jArrayTravel, jArrayRestaurants, jArrayFavBusiness, jArrayRetailSecondary, jArrayTravelSecondary, jArrayRestaurantsSecondary;
	/**
	 * The JSON last passed to populateResults. getMoreResults merges the next page into it, so it
	 * must always hold the six result arrays that are currently shown.
	 */
	JSONObject jsonCurrent, jsonFavBusinesses;
	//Register
	EditText inputEmail,inputPassword;
	TextView loginErrorMsg;
	
	JSONObject jsonProfile;
	/**
	 * Recreated on every populateResults call and never added to a layout. The scroll listener
	 * triggers it with performClick to start getMoreResults.
	 */
	Button LoadMoreButton;
	
	final static int DATE_DIALOG_ID=0;
	JSONObject json;
	String email,password;
	/**
	 * The current page of results, parsed from the pageNo extra. getMoreResults increments it
	 * before it requests the next page.
	 */
	int pageNo, dateSetFlag;
	private int mYear, mMonth, mDay;
	/**
	 * The search text from the launching intent. It is reused for every load-more request, so each
	 * page comes from the same query.
	 */
	String Query;
	
	//User Functions
	UserFunctions userFunctions, userFunction;
	DatabaseHandler dh;
	/**
	 * Rebuilt on every long press of a restaurant row. The share dialog's button listeners read
	 * these fields when they are clicked, not when the dialog is built.
	 */
	RecommendStore recommendStore;
	GroupRecommendStore grouprecommendStore;
	ListView lvFriends;
	
	/*Push notifications*/
	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/*Login*/
	private static String KEY_SUCCESS = "success";
	/**
	 * JSON keys that RegisterAsyncTask reads from the registration response and its user object.
	 */
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";

	/**
	 * Records whether onResume registered the receiver. onPause then unregisters only a receiver
	 * that was actually registered.
	 */
	private boolean receiverRegistered = false;

	//Handle message received
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		// Runs on the main thread when a broadcast matching the filter set in onResume arrives. It
		// updates the badge only when the extra named message equals new_notification.
		@Override
		public void onReceive(Context context, Intent intent) {
			// Extract data included in the Intent
			String message = intent.getStringExtra("message");
			if(userFunction.isUserLoggedIn(getApplicationContext())){
				// menu is set only in onCreateOptionsMenu for a logged-in user, so a broadcast
				// arriving before that is ignored.
				if(menu != null && "new_notification".equals(message)){
					MenuItem item = menu.findItem(R.id.action_notifications_new);
					// getNotifCount returns the count as a string. The exact string "0" hides the
					// item, and any other value shows it on the action bar.
					String mNotifCount = dh.getNotifCount();
					// Setting the action view inflates a new badge button each time. That is why
					// the text and the click listener are set again below rather than kept from an
					// earlier call.
					MenuItemCompat.setActionView(item, R.layout.feed_update_count);
					Button notifCount = (Button)MenuItemCompat.getActionView(item);
					notifCount.setText(mNotifCount);
					if(mNotifCount.equals("0"))
					{
						item.setVisible(false);
					}
					else
					{
						MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
						item.setVisible(true);
					}
					// The click listener belongs to the newly inflated badge button, not to the
					// menu item, so it has to be attached again after every setActionView.
					notifCount.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							openNotifications();
						}
					});
				}
			}
		}
	};

	/**
	 * Order matters here. The helpers and the layout come first, then the action bar and drawer,
	 * then the sidebar. The result extras are parsed last, because populateResults needs the views
	 * and fields set up above. Any failure in the final block is swallowed and leaves the list
	 * empty.
	 */
	public void onCreate(Bundle savedInstanceState) {
		// permitAll turns off every StrictMode thread check for the main thread. This applies to
		// the blocking calls made directly in click handlers later on.
		StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		gson = new Gson();
		layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		super.onCreate(savedInstanceState);
		// getExtras can return null when the intent has no extras. The getString call at the end
		// of onCreate would then throw, and the outer catch would skip populateResults.
		PreviousLevelBundle=getIntent().getExtras();
		userFunction=new UserFunctions(getApplicationContext());
		dh=new DatabaseHandler(getApplicationContext());
		setContentView(R.layout.searchresultspage);

		// Fix overflow icon
		try {
			// Uses reflection to set ViewConfiguration's private static sHasPermanentMenuKey to
			// false, so the action bar shows an overflow button even on devices with a hardware
			// menu key. If the field does not exist, the exception is ignored and the default
			// behaviour stays.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {

		}

		layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gson = new Gson();
		NewsFeedBundle= new Bundle();
		// Inflated without a parent, so it is invisible until populateSideBar adds it to ll_area.
		// A logged-out user never sees it.
		ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);



		mDrawerTitle = "";
		mTitle = "";


		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);


		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);

		ll_groups_sidebar = new LinearLayout(this);
		ll_friends_sidebar = new LinearLayout(this);

		ActionBarPolicy.get(this).showsOverflowMenuButton();


		ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);

		ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);

		userFunctions = new UserFunctions(getApplicationContext());

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
		// enabling action bar app icon and behaving it as toggle button
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.empty_string, R.string.empty_string){
			// Both callbacks restore or swap the title and then invalidate the options menu, so
			// onPrepareOptionsMenu runs again for the new drawer state.
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				supportInvalidateOptionsMenu();
			}
		};
		// Without this registration the toggle never receives open or close events, and its icon
		// and the title would not follow the drawer.
		mDrawerLayout.setDrawerListener(mDrawerToggle);


		if (savedInstanceState == null) {
			displayView(0);
		}

		dh = new DatabaseHandler(getApplicationContext());
		try {

			// A logged-in user gets a sidebar built from the cached groups-and-friends JSON; any
			// parse error is swallowed and leaves the sidebar out. A logged-out user gets the
			// registration form instead.
			if(userFunctions.isUserLoggedIn(getApplicationContext())){
				try {
					JSONObject json = new JSONObject(dh.getGroupsAndFriends());
					populateSideBar(json);
				} catch (Exception e) {
				}
			} else {
				sidebarRegister();
			}
			// pageNo and Query are assigned before populateResults, because the load-more button
			// it creates reads both. A missing key or a non-numeric pageNo throws here, and no
			// rows are built.
			JSONObject json = new JSONObject(PreviousLevelBundle.getString("SearchResultsJSON"));
			pageNo = Integer.parseInt(PreviousLevelBundle.getString("pageNo"));
			Query = PreviousLevelBundle.getString("Query");
			populateResults(json);
		} catch (Exception e) {
		}
		
	}

	//Populate Results
	public void populateResults(JSONObject json){
		// Rebuilds the whole result list from json. It parses the six arrays, adds the primary
		// rows and then the secondary rows in the order retail, restaurant, travel, and sets or
		// clears the scroll-to-load listener. Calling it again replaces everything shown before.
		final LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Saved before parsing, so getMoreResults merges into this JSON even if one of its arrays
		// later fails to parse.
		jsonCurrent = json;
		LinearLayout search_result_Layout = (LinearLayout) findViewById(R.id.search_restaurant_ll_display);
		// Clearing the container first is what lets getMoreResults call this method with the
		// merged JSON without showing duplicate rows.
		search_result_Layout.removeAllViews();
		try {
			final Gson gson = new Gson();
			// All six keys must exist. A missing key throws JSONException before any row is added,
			// and control jumps to the catch that shows the no-results text.
			RetailProfiles = gson.fromJson(json.getString("Retail").toString(), RetailerProfile[].class);
			TravelRetailProfiles = gson.fromJson(json.getString("TravelRetail").toString(), TravelRetailerProfile[].class);
			RestaurantRetailProfiles = gson.fromJson(json.getString("RestaurantRetail").toString(), RestaurantRetailerProfile[].class);
			RetailProfilesSecondary = gson.fromJson(json.getString("RetailSecondary").toString(), RetailerProfile[].class);
			TravelRetailProfilesSecondary = gson.fromJson(json.getString("TravelRetailSecondary").toString(), TravelRetailerProfile[].class);
			RestaurantRetailProfilesSecondary = gson.fromJson(json.getString("RestaurantRetailSecondary").toString(), RestaurantRetailerProfile[].class);



			// Each row stores the business id as its tag. The click handler reads the id back from
			// the clicked view, so the listener itself needs no index.
			RetailProfilesRL = new RelativeLayout[RetailProfiles.length];
			for(int i = 0;i<RetailProfiles.length;i++){
				RetailProfilesRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.searchdetailslayout,null);
				((RelativeLayout) RetailProfilesRL[i]).setTag(RetailProfiles[i].getRetailerAlroraId());
				TextView tv2 = (TextView) RetailProfilesRL[i].findViewById(R.id.results_restaurant_name);
				tv2.setText(RetailProfiles[i].getRetailerName());

				TextView tvCity = (TextView) RetailProfilesRL[i].findViewById(R.id.results_restaurant_suburb_city);
				tvCity.setText(RetailProfiles[i].getCity());
				// Starts GetRetailerPage with the row's id and the logged-in user's id. On success
				// that task opens RetailerPage and finishes this activity.
				RetailProfilesRL[i].setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						// Sends the row's business id and the logged-in user's consumerAlroraId as
						// args[0] and args[1] of the profile request.
						new GetRetailerPage().execute(new String[]{(String) clickedView.getTag(),(String) dh.getUserDetails().get("consumerAlroraId")});
					}
				});
				((LinearLayout) findViewById(R.id.search_restaurant_ll_display)).addView(RetailProfilesRL[i]);
			}


			// Restaurant rows follow the retail rows. They also get an id equal to their index,
			// which the long-press dialog uses to find the profile again.
			RestaurantRetailProfilesRL = new RelativeLayout[RestaurantRetailProfiles.length];
			for(int i = 0;i<RestaurantRetailProfiles.length;i++){
				RestaurantRetailProfilesRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.searchdetailslayout,null);
				((RelativeLayout) RestaurantRetailProfilesRL[i]).setTag(RestaurantRetailProfiles[i].getRestaurantAlroraId());
				TextView tv2 = (TextView) RestaurantRetailProfilesRL[i].findViewById(R.id.results_restaurant_name);
				tv2.setText(RestaurantRetailProfiles[i].getRestaurantName());

				TextView tvCity = (TextView) RestaurantRetailProfilesRL[i].findViewById(R.id.results_restaurant_suburb_city);
				tvCity.setText(RestaurantRetailProfiles[i].getCity());
				RestaurantRetailProfilesRL[i].setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						new GetRestaurantPage().execute(new String[]{(String) clickedView.getTag(),(String) dh.getUserDetails().get("consumerAlroraId")});
					}
				});
				// The view id equals the array index, so v.getId() in the long-press handler gives
				// back i. For example, the third restaurant row has id 2 and maps to
				// RestaurantRetailProfiles[2].
				RestaurantRetailProfilesRL[i].setId(i);
				// The long-press share dialog is attached only when a user is logged in at the
				// time populateResults runs. Logged-out users get rows that respond only to a
				// normal click.
				if(userFunction.isUserLoggedIn(getApplicationContext())){
					RestaurantRetailProfilesRL[i].setLongClickable(true);
					RestaurantRetailProfilesRL[i].setOnLongClickListener(new View.OnLongClickListener() { 
						@Override
						public boolean onLongClick(View v) 
						{
							//custom dialog

							final Dialog dialog = new Dialog(SearchResultsPage.this, R.style.myBackgroundStyle);
							final ScrollView sv2 = new ScrollView(SearchResultsPage.this);
							final LinearLayout ll2 = new LinearLayout(SearchResultsPage.this);
							ll2.setOrientation(LinearLayout.VERTICAL);


							final String tag = (String) v.getTag();

							sv2.removeAllViews();
							ll2.removeAllViews();

							// The text typed here becomes the main message of both the profile
							// share and the group share.
							final EditText MessageRetail = new EditText(SearchResultsPage.this);
							ll2.addView(MessageRetail);

							// Passing ll2 as the parent with attachToRoot false gives the button
							// LinearLayout layout params. It is then added explicitly, so it is
							// not attached twice.
							Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2,  false);
							addToMingle.setText(R.string.gb_share_on_profile);
							ll2.addView(addToMingle);

							Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2,  false);
							addToGroup.setText(R.string.gb_share_with_friend_or_group);
							ll2.addView(addToGroup);


							sv2.addView(ll2);

							// The id set on the row at creation, used as the index into
							// RestaurantRetailProfiles.
							final int receiptIndex = v.getId();
							// Both stores are filled with the same business name and id and the
							// user's consumerAlroraId. Only the message and, for groups, the
							// target id are added later, at click time.
							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							DatabaseHandler dh = new DatabaseHandler(getApplicationContext());

							recommendStore.setBusinessName(RestaurantRetailProfiles[receiptIndex].getRestaurantName());
							recommendStore.setBusinessAlroraId(RestaurantRetailProfiles[receiptIndex].getRestaurantAlroraId());
							recommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							// Both restaurant lists tag their recommendations with business type
							// "1".
							recommendStore.setBusinessType("1");

							grouprecommendStore.setBusinessName(RestaurantRetailProfiles[receiptIndex].getRestaurantName());
							grouprecommendStore.setBusinessAlroraId(RestaurantRetailProfiles[receiptIndex].getRestaurantAlroraId());
							grouprecommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							grouprecommendStore.setBusinessType("1");

							// Opens a second dialog listing the user's groups under a group icon
							// and then the friends under a person icon. Tapping any row sends the
							// group recommendation to that row's tag.
							addToGroup.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final Dialog dialogGroup = new Dialog(SearchResultsPage.this, R.style.myBackgroundStyle);
									final ScrollView sv2Group = new ScrollView(SearchResultsPage.this);
									final LinearLayout ll2Group = new LinearLayout(SearchResultsPage.this);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);

									ImageView tvGr = new ImageView(SearchResultsPage.this);
									tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
									ll2Group.addView(tvGr);

									dialogGroup.setCancelable(true);

									dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
										}
									});
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									// The groups and friends come from the offline copy for the
									// current user, and the handler is closed right after the
									// read.
									JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId"));
									dh.close();
									try{
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
										UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
										// Example: with 2 groups and 3 friends the array has
										// length 5. Indices 0 and 1 are groups, and indices 2 to 4
										// are friends 0 to 2.
										UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
										for(int j = 0;j<UserGroupsString.length;j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row,null);

											TextView tvGroupName = (TextView) UserGroupsRL[j].findViewById(R.id.group_name);
											tvGroupName.setText(UserGroupsString[j][1]);

											TextView tvGroupAdminName = (TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers);
											tvGroupAdminName.setText(UserGroupsString[j][2]+" members");
											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
										}

										// Subtracting the group count maps the combined index back
										// into UserFriendsString. With 2 groups, j = 3 reads
										// friend 1.
										for(int j = UserGroupsString.length;j<UserGroupsRL.length;j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row,null);

											TextView tvGroupName = (TextView) UserGroupsRL[j].findViewById(R.id.group_name);
											tvGroupName.setText(UserFriendsString[j-UserGroupsString.length][0]);
											UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
										}	

										// The message is copied from MessageRetail while the list
										// is built, so it is the text present when the
										// share-with-friend-or-group button was tapped.
										for(int j = 0;j<UserGroupsRL.length;j++){	
											grouprecommendStore.setMainMessage(MessageRetail.getText().toString());

											// Group rows and friend rows both put their tag into
											// setGroupId, so a friend's id is sent in the same
											// field as a group id.
											UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													String GroupId = (String) v.getTag();

													grouprecommendStore.setGroupId(GroupId);
													JSONObject object;
													UserFunctions userFunction = new UserFunctions(getApplicationContext());

													object = userFunction.addGroupStoreRecommendation(gson.toJson(grouprecommendStore));

													try {
														// A success code of 101 shows the shared greeting,
														// and any other code shows the already-recommended
														// toast. A JSON error shows nothing, and the group
														// dialog is dismissed in every case while the first
														// dialog stays open.
														if(object.getInt("success")==101){
															

															Toast.makeText(getBaseContext(), R.string.global_shared_greet , Toast.LENGTH_SHORT).show();
														} else {
															Toast.makeText(getBaseContext(), "You have already recommended this" , Toast.LENGTH_SHORT).show();
														}
													} catch (Exception e) {
													}
													dialogGroup.dismiss();
												}
											});

											// When j first reaches the friend section, a person
											// icon is inserted before the first friend row. With 2
											// groups it appears before index 2, and with no
											// friends it never appears.
											if(j == UserGroupsString.length){
												ImageView tv = new ImageView(SearchResultsPage.this);
												tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
												ll2Group.addView(tv);
											}

											ll2Group.addView(UserGroupsRL[j]);
										}




										dialogGroup.setContentView(sv2Group);								

										// Any exception while building the list, such as a missing
										// key or a null jObject, skips show(), so nothing appears.
										dialogGroup.show();
									} catch (Exception e){
									}

								}
							});

							// Sends recommendStore with the current message as a profile share.
							// The share dialog is closed whatever the outcome.
							addToMingle.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									JSONObject object;
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson = new Gson();
									recommendStore.setMainMessage(MessageRetail.getText().toString());

									object = userFunction.addUserStoreRecommendation(gson.toJson(recommendStore).toString());

									try {
										// 101 means success. Any other code shows the upload error
										// toast, and a JSON error shows nothing.
										if(object.getInt("success")==101){

											Toast.makeText(getBaseContext(), R.string.global_shared_greet , Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(getBaseContext(), R.string.gb_error_uploading_message , Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
									}

									dh.close();
									dialog.dismiss();
								}
							});


							// The dialog is cancelable. Back or an outside touch dismisses it
							// without sending anything.
							dialog.setContentView(sv2);

							dialog.setTitle(R.string.gb_dialog_share);

							dialog.setCancelable(true);

							dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									dialog.dismiss();
								}
							});

							dialog.show();
							// Returning true consumes the long press, so the row's normal click
							// does not also start GetRestaurantPage.
							return true;
						}
					});
				}

				((LinearLayout) findViewById(R.id.search_restaurant_ll_display)).addView(RestaurantRetailProfilesRL[i]);
			}

			// Travel rows get no view id and no long-press handler. A tap opens
			// GetTravelRetailerPage, which finishes this activity on success.
			TravelRetailProfilesRL = new RelativeLayout[TravelRetailProfiles.length];
			for(int i = 0;i<TravelRetailProfiles.length;i++){
				TravelRetailProfilesRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.searchdetailslayout,null);
				TextView tv2 = (TextView) TravelRetailProfilesRL[i].findViewById(R.id.results_restaurant_name);
				tv2.setText(TravelRetailProfiles[i].getRetailerName());

				TextView tvCity = (TextView) TravelRetailProfilesRL[i].findViewById(R.id.results_restaurant_suburb_city);
				tvCity.setText(TravelRetailProfiles[i].getCity());
				TravelRetailProfilesRL[i].setTag(TravelRetailProfiles[i].getRetailerAlroraId());
				TravelRetailProfilesRL[i].setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						new GetTravelRetailerPage().execute(new String[]{(String) clickedView.getTag(),(String) dh.getUserDetails().get("consumerAlroraId")});
					}
				});
				((LinearLayout) findViewById(R.id.search_restaurant_ll_display)).addView(TravelRetailProfilesRL[i]);
			}

			// Secondary retail rows behave exactly like the primary retail rows and share the same
			// container.
			RetailProfilesSecondaryRL = new RelativeLayout[RetailProfilesSecondary.length];
			for(int i = 0;i<RetailProfilesSecondary.length;i++){
				RetailProfilesSecondaryRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.searchdetailslayout,null);
				((RelativeLayout) RetailProfilesSecondaryRL[i]).setTag(RetailProfilesSecondary[i].getRetailerAlroraId());
				TextView tv2 = (TextView) RetailProfilesSecondaryRL[i].findViewById(R.id.results_restaurant_name);
				tv2.setText(RetailProfilesSecondary[i].getRetailerName());

				TextView tvCity = (TextView) RetailProfilesSecondaryRL[i].findViewById(R.id.results_restaurant_suburb_city);
				tvCity.setText(RetailProfilesSecondary[i].getCity());
				RetailProfilesSecondaryRL[i].setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						new GetRetailerPage().execute(new String[]{(String) clickedView.getTag(),(String) dh.getUserDetails().get("consumerAlroraId")});
					}
				});
				((LinearLayout) findViewById(R.id.search_restaurant_ll_display)).addView(RetailProfilesSecondaryRL[i]);
			}


			// Secondary restaurant rows repeat the primary restaurant logic, but the long-press
			// dialog reads its profile from RestaurantRetailProfilesSecondary.
			RestaurantRetailProfilesSecondaryRL = new RelativeLayout[RestaurantRetailProfilesSecondary.length];
			for(int i = 0;i<RestaurantRetailProfilesSecondary.length;i++){
				RestaurantRetailProfilesSecondaryRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.searchdetailslayout,null);
				RestaurantRetailProfilesSecondaryRL[i].setTag(RestaurantRetailProfilesSecondary[i].getRestaurantAlroraId());

				RestaurantRetailProfilesSecondaryRL[i].setOnClickListener(new View.OnClickListener() {

					public void onClick(View clickedView) {
						new GetRestaurantPage().execute(new String[]{(String) clickedView.getTag(),(String) dh.getUserDetails().get("consumerAlroraId")});
					}
				});

				RestaurantRetailProfilesSecondaryRL[i].setId(i);

				TextView tv2 = (TextView) RestaurantRetailProfilesSecondaryRL[i].findViewById(R.id.results_restaurant_name);
				tv2.setText(RestaurantRetailProfilesSecondary[i].getRestaurantName());

				TextView tvCity = (TextView) RestaurantRetailProfilesSecondaryRL[i].findViewById(R.id.results_restaurant_suburb_city);
				tvCity.setText(RestaurantRetailProfilesSecondary[i].getCity());

				RestaurantRetailProfilesSecondaryRL[i].setId(i);

				if(userFunction.isUserLoggedIn(getApplicationContext())){
					RestaurantRetailProfilesSecondaryRL[i].setLongClickable(true);
					RestaurantRetailProfilesSecondaryRL[i].setOnLongClickListener(new View.OnLongClickListener() { 
						@Override
						public boolean onLongClick(View v) 
						{
							//custom dialog

							final Dialog dialog = new Dialog(SearchResultsPage.this, R.style.myBackgroundStyle);
							final ScrollView sv2 = new ScrollView(SearchResultsPage.this);
							final LinearLayout ll2 = new LinearLayout(SearchResultsPage.this);
							ll2.setOrientation(LinearLayout.VERTICAL);


							final String tag = (String) v.getTag();

							sv2.removeAllViews();
							ll2.removeAllViews();

							final EditText MessageRetail = new EditText(SearchResultsPage.this);
							ll2.addView(MessageRetail);

							Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2,  false);
							addToMingle.setText(R.string.gb_dialog_share);
							ll2.addView(addToMingle);

							Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2,  false);
							addToGroup.setText(R.string.gb_share_with_friend_or_group);
							ll2.addView(addToGroup);


							sv2.addView(ll2);

							// The index refers to RestaurantRetailProfilesSecondary, because this
							// row's id was set from its position in that array.
							final int receiptIndex = v.getId();
							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							DatabaseHandler dh = new DatabaseHandler(getApplicationContext());

							// Same business type and uploader fields as the primary restaurant
							// dialog, taken from the secondary entry.
							recommendStore.setBusinessName(RestaurantRetailProfilesSecondary[receiptIndex].getRestaurantName());
							recommendStore.setBusinessAlroraId(RestaurantRetailProfilesSecondary[receiptIndex].getRestaurantAlroraId());
							recommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							recommendStore.setBusinessType("1");

							grouprecommendStore.setBusinessName(RestaurantRetailProfilesSecondary[receiptIndex].getRestaurantName());
							grouprecommendStore.setBusinessAlroraId(RestaurantRetailProfilesSecondary[receiptIndex].getRestaurantAlroraId());
							grouprecommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							grouprecommendStore.setBusinessType("1");

							addToGroup.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final Dialog dialogGroup = new Dialog(SearchResultsPage.this, R.style.myBackgroundStyle);
									final ScrollView sv2Group = new ScrollView(SearchResultsPage.this);
									final LinearLayout ll2Group = new LinearLayout(SearchResultsPage.this);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);

									ImageView tvGr = new ImageView(SearchResultsPage.this);
									tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
									ll2Group.addView(tvGr);

									dialogGroup.setCancelable(true);

									dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
										}
									});


									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId"));
									dh.close();
									try{
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
										UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
										UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
										for(int j = 0;j<UserGroupsString.length;j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row,null);

											TextView tvGroupName = (TextView) UserGroupsRL[j].findViewById(R.id.group_name);
											tvGroupName.setText(UserGroupsString[j][1]);

											TextView tvGroupAdminName = (TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers);
											tvGroupAdminName.setText(UserGroupsString[j][2]+" members");
											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
										}

										for(int j = UserGroupsString.length;j<UserGroupsRL.length;j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row,null);

											TextView tvGroupName = (TextView) UserGroupsRL[j].findViewById(R.id.group_name);
											tvGroupName.setText(UserFriendsString[j-UserGroupsString.length][0]);
											UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
										}	

										for(int j = 0;j<UserGroupsRL.length;j++){	
											grouprecommendStore.setMainMessage(MessageRetail.getText().toString());

											UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													String GroupId = (String) v.getTag();

													grouprecommendStore.setGroupId(GroupId);
													JSONObject object;
													UserFunctions userFunction = new UserFunctions(getApplicationContext());

													object = userFunction.addGroupStoreRecommendation(gson.toJson(grouprecommendStore));

													try {
														if(object.getInt("success")==101){
															
															Toast.makeText(getBaseContext(), R.string.global_shared_greet , Toast.LENGTH_SHORT).show();
														} else {
															Toast.makeText(getBaseContext(), "You have already recommended this" , Toast.LENGTH_SHORT).show();
														}
													} catch (Exception e) {
													}
													dialogGroup.dismiss();
												}
											});

											if(j == UserGroupsString.length){
												ImageView tv = new ImageView(SearchResultsPage.this);
												tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
												ll2Group.addView(tv);
											}

											ll2Group.addView(UserGroupsRL[j]);
										}




										dialogGroup.setContentView(sv2Group);								

										dialogGroup.show();
									} catch (Exception e){
									}

								}
							});

							addToMingle.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									JSONObject object;
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson = new Gson();
									recommendStore.setMainMessage(MessageRetail.getText().toString());

									object = userFunction.addUserStoreRecommendation(gson.toJson(recommendStore).toString());

									try {
										if(object.getInt("success")==101){
											
											Toast.makeText(getBaseContext(), R.string.global_shared_greet , Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(getBaseContext(), R.string.gb_error_uploading_message , Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
									}

									dh.close();
									dialog.dismiss();
								}
							});


							dialog.setContentView(sv2);

							dialog.setTitle(R.string.gb_dialog_share);

							dialog.setCancelable(true);

							dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									dialog.dismiss();
								}
							});

							dialog.show();
							return true;
						}
					});
				}
				((LinearLayout) findViewById(R.id.search_restaurant_ll_display)).addView(RestaurantRetailProfilesSecondaryRL[i]);
			}

			// Secondary travel rows are added last, so they are the final children of the
			// container before any no-results text.
			TravelRetailProfilesSecondaryRL = new RelativeLayout[TravelRetailProfilesSecondary.length];
			for(int i = 0;i<TravelRetailProfilesSecondary.length;i++){
				TravelRetailProfilesSecondaryRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.searchdetailslayout,null);
				TextView tv2 = (TextView) TravelRetailProfilesSecondaryRL[i].findViewById(R.id.results_restaurant_name);
				tv2.setText(TravelRetailProfilesSecondary[i].getRetailerName());

				TextView tvCity = (TextView) TravelRetailProfilesSecondaryRL[i].findViewById(R.id.results_restaurant_suburb_city);
				tvCity.setText(TravelRetailProfilesSecondary[i].getCity());
				TravelRetailProfilesSecondaryRL[i].setTag(TravelRetailProfilesSecondary[i].getRetailerAlroraId());
				TravelRetailProfilesSecondaryRL[i].setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						new GetTravelRetailerPage().execute(new String[]{(String) clickedView.getTag(),(String) dh.getUserDetails().get("consumerAlroraId")});
					}
				});
				((LinearLayout) findViewById(R.id.search_restaurant_ll_display)).addView(TravelRetailProfilesSecondaryRL[i]);
			}

			// A fresh button is made on each call. Its listener captures Query as a field read, so
			// a page load uses the query set in onCreate.
			LoadMoreButton = new Button(this);
			LoadMoreButton.setText("Load More");
			LoadMoreButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View view){
					new getMoreResults().execute(new String[]{Query});
				}
			});
			// Adds up all six arrays. Example: 30 rows gives 30 % 15 = 0, so the scroll listener
			// is installed. 22 rows gives 7, so the listener is removed. Zero rows also gives 0
			// and installs the listener.
			int totalResults = RestaurantRetailProfilesSecondary.length + RestaurantRetailProfiles.length + TravelRetailProfilesSecondary.length + TravelRetailProfiles.length + RetailProfilesSecondary.length + RetailProfiles.length;
			totalResults = totalResults%15;
			if(totalResults==0){
				ScrollViewExt sv = (ScrollViewExt) findViewById(R.id.scrollView1);
				sv.setScrollViewListener(new ScrollViewListener() {

					public void onScrollChanged(ScrollViewExt scrollView,
							int x, int y, int oldx, int oldy) {
						// We take the last son in the scrollview
						View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);

						// diff is the last child's bottom edge minus the visible bottom. It is 0
						// exactly when the view has been scrolled to its end.
						int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
								.getScrollY()));

						// if diff is zero, then the bottom has been reached
						if (diff == 0) {
							// The listener is removed before the load starts, so further scroll
							// events cannot start more tasks. populateResults decides again
							// whether to install it after the merge.
							scrollView.setScrollViewListener(null);

							LoadMoreButton.performClick();
						}
					}
				});
			} else {
				ScrollViewExt sv = (ScrollViewExt) findViewById(R.id.scrollView1);
				sv.setScrollViewListener(null);
			}

		}

		catch (Exception e) {
			// Runs when parsing or row building throws. The text is appended after any rows added
			// before the failure.
			TextView noRes = new TextView(this);
			noRes.setText(R.string.no_results_found);
			noRes.setTextColor(Color.BLACK);
			((LinearLayout) findViewById(R.id.search_restaurant_ll_display)).addView(noRes);
		}

		

		// The search button is wired on every call. Each call replaces the previous listener, so
		// only one search starts per tap.
		ImageButton searchRestaurant = (ImageButton) findViewById(R.id.imageButton1);
		searchRestaurant.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The query is upper-cased before it is sent. Only a fully empty field is
				// rejected, so a query of only spaces is still searched.
				String restaurantName = ((EditText)findViewById(R.id.editText1)).getText().toString().toUpperCase();
				// A non-empty query starts GetSearchDetails, which opens a new SearchResultsPage
				// for page 1 and finishes this one.
				if(restaurantName.equals("")) {
					Toast.makeText(getBaseContext(), R.string.please_enter_search_term , Toast.LENGTH_SHORT).show();
				} else {

					// Get Search Details 
					new GetSearchDetails().execute(new String[]{restaurantName});		
				}

			}
		});
	}
	
	/**
	 * Returns the elements of arr2 followed by those of arr1. getMoreResults passes the new page
	 * as arr1 and the current results as arr2, so [a,b] and [c] become [a,b,c]. A failed get
	 * throws JSONException to the caller.
	 */
	private JSONArray concatJArray(JSONArray arr1, JSONArray arr2) throws JSONException {
		JSONArray result = new JSONArray();
		for (int i = 0; i < arr2.length(); i++) {
			result.put(arr2.get(i));
		}
		for (int i = 0; i < arr1.length(); i++) {
			result.put(arr1.get(i));
		}
		return result;
	}

	//Perform Back Button Functions here
	public void onBackPressed(){
		// Finishes with the same slide animation that the forward navigation in this screen uses.
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
	}

	//Show Action MenuItems
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only logged-in users get the main menu, the badge and a stored menu field. Logged-out
		// users get the other menu, and menu stays null.
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			this.menu = menu;
			getMenuInflater().inflate(R.menu.main, menu);


			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			
			Button notifCount = (Button)MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			// A count of "0" hides the item. Otherwise it keeps the visibility and show-as-action
			// settings from the menu resource, because nothing is set here in that case.
			if(mNotifCount.equals("0"))
			{
				item.setVisible(false);
			}
			

			
			// Tapping the badge opens notifications the same way as the action_notifications item.
			notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});
			
		} else {
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		}


		return true;
	}

	/**
	 * Clears the back stack above DemoStartPage and finishes this activity, so back does not
	 * return here.
	 */
	public void openHowToUse(){
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
		finish();
	}



	/**
	 * On selecting action bar icons
	 * */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first chance at the event. A tap on the home icon opens or
		// closes the drawer and goes no further.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action bar actions click
		switch (item.getItemId()) {
		// The cases cover items from both the logged-in and the logged-out menu. Any other id goes
		// to the superclass.
		case R.id.action_home:
			openHome();
			return true;			
		case R.id.action_notifications:
			openNotifications();
			return true;
		case R.id.action_feed:
			openNewsFeed();
			return true;
		case R.id.action_profile:
			openProfile();
			return true;
		case R.id.action_friends:
			openFriends();
			return true;
		case R.id.action_groups:
			openGroups();
			return true;
		case R.id.action_logout:
			logoutUser();
			return true;
		case R.id.action_home_notloggedin:
			openHomeNotLoggedin();
			return true;	
		case R.id.action_login:
			loginUser();
			return true;

		case R.id.action_tellafriend:
			openShareAppPage();
			return true;
		case R.id.action_howtouse:
			openHowToUse();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	private void displayView(int position) {
	}

	@Override
	public void setTitle(CharSequence title) {
		// Stores the title as well as showing it, so onDrawerClosed can restore it after the
		// drawer has been open.
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle must see configuration changes to update its drawer indicator.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Inflates the registration form into ll_area. Its button checks the fields in a fixed order:
	 * name, username, email, password. A later empty field overwrites the flag set by an earlier
	 * one.
	 */
	public void sidebarRegister(){
		sidebar_register = (LinearLayout) layoutInflater.inflate(R.layout.login_sidebar, null);
		((LinearLayout) findViewById(R.id.ll_area)).addView(sidebar_register);
		Button btnRegister = (Button) sidebar_register.findViewById(R.id.btnRegister);
		
		
		btnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String firstname = ((EditText)sidebar_register.findViewById(R.id.registerName)).getText().toString();
				String username = ((EditText)sidebar_register.findViewById(R.id.registerUsername)).getText().toString();
				String email = ((EditText)sidebar_register.findViewById(R.id.registerEmail)).getText().toString();
				String password = ((EditText)sidebar_register.findViewById(R.id.registerPassword)).getText().toString();
				String dateOfBirth = "1930-01-01";
				String gender = "";
				int flag = 0;
				// Example: empty name and empty email set flag 2 and then 5, so only the
				// enter-email toast appears. Checks use trim, so fields of only spaces count as
				// empty.
				if(firstname.trim().length()==0)flag = 2;
				if(username.trim().length()==0)flag = 3;
				if(email.trim().length()==0)flag = 5;
				if(password.trim().length()==0)flag = 6;
				if(flag == 0){

					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					// Registration starts only when ConnectionDetector reports a connection. The
					// ten arguments go to registerUserTest in the same order, with empty strings
					// for the fields this form does not collect.
					if(cd.isConnectingToInternet())new RegisterAsyncTask().execute(new String[]{firstname, "", username, "", "", gender, dateOfBirth, email, password, ""});
					else {
						Toast.makeText(getBaseContext(), R.string.no_internet_connection , Toast.LENGTH_SHORT).show();
					}
				}else if(flag == 1){
					Toast.makeText(getBaseContext(), R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();
				}else if(flag == 2){
					Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
				}else if(flag == 3){
					Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();
				}else if(flag == 4){
					Toast.makeText(getBaseContext(), R.string.enter_country, Toast.LENGTH_SHORT).show();
				}else if(flag == 5){
					Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
				}else if(flag == 6){
					Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
				}
			}
		});	
	}

	//Populate Sidebar with groups and friends
	public void populateSideBar(final JSONObject jObject){
		
		// Builds one sidebar row per group and per friend from jObject. Any exception stops the
		// build, and the sidebar is attached to ll_area only if every step succeeds.
		try{
			if(userFunctions.isUserLoggedIn(getApplicationContext())){
				// Uses the field gson created in onCreate, so onCreate must run before this method
				// is called.
				UserGroupsStringSideBar  = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
				UserFriendsStringSideBar  = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
				
				// The row arrays are sized from the parsed data, so the index stored as each row's
				// id is always in range for its array.
				rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
				rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
				for(int j = 0;j<UserGroupsStringSideBar.length;j++){
					rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups,null);

					TextView tvGroupName = (TextView) rl_groups_sidebar[j].findViewById(R.id.group_name);
					tvGroupName.setText(UserGroupsStringSideBar[j][1]);

					TextView tvGroupAdminName = (TextView) rl_groups_sidebar[j].findViewById(R.id.group_noofmembers);
					tvGroupAdminName.setText(UserGroupsStringSideBar[j][2]+" members");
					rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
					// The row id is the array index. The click handler reads it back to find the
					// group's name and member count.
					rl_groups_sidebar[j].setId(j);
					rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
						public void onClick(View clickedView) {
							int index = clickedView.getId();
							// getGroupPage reads args 0, 4, 5 and 6: the id for the cached feed
							// lookup, then the id, name and member count for GroupPage's extras.
							new getGroupPage().execute(new String[]{UserGroupsStringSideBar[index][0], "1","10","101", UserGroupsStringSideBar[index][0],UserGroupsStringSideBar[index][1],UserGroupsStringSideBar[index][2]});
						}
					});
					ll_groups_sidebar.addView(rl_groups_sidebar[j]);
				}

				for(int j = 0;j<UserFriendsStringSideBar.length;j++){
					rl_friends_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_friends,null);
					TextView tvGroupName = (TextView) rl_friends_sidebar[j].findViewById(R.id.group_name);
					tvGroupName.setText(UserFriendsStringSideBar[j][0]);
					// The tag is the friend id at index 2, which getFriendFeeds uses as args[0] to
					// look up the cached feed.
					rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);
					rl_friends_sidebar[j].setId(j);
					rl_friends_sidebar[j].setOnClickListener(new View.OnClickListener() {
						public void onClick(View clickedView) {
							int index = clickedView.getId();
							// getFriendFeeds uses args 4 and 5 as the friend's name and the
							// FriendshipId it adds to the feed JSON.
							new getFriendFeeds().execute(new String[]{(String) clickedView.getTag(),"1","10","101", UserFriendsStringSideBar[index][0],UserFriendsStringSideBar[index][1]});
						}
					});
					// One photo task per friend. The index is sent as a string so onPostExecute
					// can find the same row when the image arrives.
					new loadFriendPhotosSideBar().execute(new String[]{Integer.toString(j)});
					ll_friends_sidebar.addView(rl_friends_sidebar[j]);
				}

				
				
				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
				((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);

			}
		} catch(Exception e){

		}
	}

	/**
	 * Loads one friend's sidebar image off the main thread. The image and the row index travel
	 * together in a BusinessImageAsyncClass, and any failure returns null.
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
				// The index is parsed from the string passed at execute time and selects the
				// friend id at index 2 of that friend's row.
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
				biac.ivId = args[0];
			} catch (Exception e) {
				biac = null;
			}
			return biac;
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {

			if(j!=null){
				// Assumes rl_friends_sidebar is the same array as when the task started. A null
				// result skips the update, so the row keeps its default image.
				int index = Integer.parseInt(j.ivId);
				ImageView iv = (ImageView) rl_friends_sidebar[index].findViewById(R.id.imageView1);
				iv.setImageDrawable(j.drawable);
			}

		}

	}


	private class SlideMenuClickListener implements
	ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}

	//Open Home Page when not logged in
	public void openHomeNotLoggedin(){
		// Acts only for a logged-out user. Local user data is cleared through logoutUser before
		// the not-logged-in home page opens and this activity finishes.
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), HomePageNotLoggedin.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
			finish();
		}
	}

	//Open News Feed

	public void openNewsFeed(){
		// A logged-out user is sent to LoginActivity, and this activity stays in the stack. A
		// logged-in user gets getUserNewsFeeds, which reads only the cached feed from dh, not
		// these arguments.
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
		}

		else {
			// getUserNewsFeeds opens NewsFeedPageTest with the cached feed JSON under the json
			// key.
			new getUserNewsFeeds().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101"});
		}

	}
	
	
	/**
	 * Unlike openNewsFeed, the logged-out branch here also finishes this activity.
	 */
	public void openGroups(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
			finish();
		}
		else {
			// getUserGroups reads the cached groups JSON and opens GroupsListPage with it.
			new getUserGroups().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}

	}

	public void openProfile(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
		}
		else {
			new getUserProfile().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}

	}


	public void openFriends(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
		}
		else {
			new getUserFriends().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});		

		}
	}


	/**
	 * This and openNotifications both open NotificationPage. They differ only in the messageType,
	 * args[5], that getUserNotifications puts in the bundle.
	 */
	public void openNotificationFriends(){
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getFriends"});
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
		}
	}

	public void openNotifications(){
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			// A local DatabaseHandler is used here instead of the dh field. The user id is read
			// from it only to build the argument array.
			new getUserNotifications().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getNotifications"});
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
		}
	}

	/**
	 * Does nothing for a user who is already logged in.
	 */
	public void loginUser(){
		if(!userFunctions.isUserLoggedIn(getApplicationContext())){
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
			finish();
		}
	}

	/**
	 * The server logout runs first. Local data is cleared only if the server replies with success
	 * 101.
	 */
	public void logoutUser(){
		new logoutUserAsync().execute();
	}

	/**
	 * This activity is kept, so back returns here from ShareAppPage.
	 */
	public void openShareAppPage(){
		Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
	}

	//Open Check in Page
	public void openCheckin(){
		Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
		// Check-in and home finish this activity. Music, books, TV and movie pages leave it in the
		// stack.
		finish();
	}

	//Go to Home
	public void openHome(){
		Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
		finish();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The count may have changed while the activity was paused, so the badge is rebuilt here.
		// It runs only if onCreateOptionsMenu has already stored a menu.
		if(userFunction.isUserLoggedIn(getApplicationContext())){
			if(menu!=null)
			{
				MenuItem item = menu.findItem(R.id.action_notifications_new);
				// The count is read from the local database, not the server, so it matches
				// whatever the notification path last stored.
				String mNotifCount = dh.getNotifCount();
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount = (Button)MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				if(mNotifCount.equals("0"))
				{
					item.setVisible(false);
				}
				else
				{
					item.setVisible(true);
				}
				notifCount.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						openNotifications();
					}
				});
			}
			// Registered on the application context, so onPause must unregister on the same
			// context. onPause unregisters only if this registration took place.
			getApplicationContext().registerReceiver(mMessageReceiver,
					new IntentFilter("new_notification"));
			receiverRegistered = true;
		}
	}



	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering a receiver that was never registered throws IllegalArgumentException. The
		// flag prevents that for logged-out users, who never register.
		if(receiverRegistered){
			getApplicationContext().unregisterReceiver(mMessageReceiver);
			receiverRegistered = false;
		}
	}


	/**
	 * Opens the music page and leaves this activity in the back stack.
	 */
	public void openMusic(){
		Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
	}

	public void openBooks(){
		Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
	}

	public void openTV(){
		Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
	}

	public void openMovies(){
		Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
	}
	
	
	@Override
	public void onStart() {
	  super.onStart();
	  // activityStart and activityStop are paired on onStart and onStop, so the analytics tracker
	  // sees each visible period of this screen.
	  EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * Reads the cached feed for the friend id in args[0] and adds FriendshipId from args[5]. It
	 * stores the feed, friend id and name in NewsFeedBundle for FriendFeeds, and any failure
	 * returns null.
	 */
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jObject;

			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {
				// dh.getFriendFeeds returns a JSON string. If it is not valid JSON, the
				// constructor throws and the task reports an error instead of navigating.
				jObject = new JSONObject(dh.getFriendFeeds(args[0]));
				jObject.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
			} catch (Exception e) {
				jObject = null;
			}
			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// A null result shows a toast. Otherwise FriendFeeds opens with the bundle that
			// doInBackground left in the shared field.
			if (j == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
				.show();
			} else {
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			}

		}


	}
	
	
	/**
	 * Builds GroupPage's extras from the cached group feed and the group's id, name and member
	 * count, then opens it for a result with request code 3.
	 */
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jObject;

			UserFunctions userFunction = new UserFunctions(getApplicationContext());

			try {


				// The feed comes from the local cache via dh, so no network call is made for the
				// group page.
				jObject = new JSONObject(dh.getGroupFeedsJSON(args[0]));

				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
			} catch (Exception e) {
				jObject = null;
			}
			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT)
				.show();
			} else {
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i,3);

				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);


			}

		}

	}
	
	//Gets Restaurant Profile Page
		private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {
			/**
			 * Gets a restaurant profile as JSON and opens RestaurantPage with it under
			 * RestaurantProfileJSON. Unlike the retailer tasks, it leaves this activity open.
			 */
			private ProgressDialog progressDialog;
			@Override
			protected void onPreExecute() {
				// The dialog is cancelable. Cancelling it cancels the task, and a cancelled
				// AsyncTask skips onPostExecute, so no page opens.
				progressDialog = ProgressDialog.show(SearchResultsPage.this, "", getResources().getString(R.string.global_loading_str),true,true,  new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
						progressDialog.cancel();
					}
				});
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);

				progressDialog.show();

			}

			@Override
			protected Bundle doInBackground(String... args) {
				Bundle NewsFeedBundle;
				try {
					NewsFeedBundle = new Bundle();
					// Any exception, including a null reply from getRestaurantProfileJSON, makes
					// the bundle null. onPostExecute then shows the retry toast.
					NewsFeedBundle.putString("RestaurantProfileJSON",userFunction.getRestaurantProfileJSON(args[0], args[1]).toString());
				} catch (Exception e) {
					NewsFeedBundle = null;
				}
				return NewsFeedBundle;
			}

			@Override
			protected void onPostExecute(Bundle NextLevelBundle) {
				if(NextLevelBundle==null)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
				else
				{
					Intent i = new Intent(getApplicationContext(), RestaurantPage.class);
					i.putExtras(NextLevelBundle);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
					progressDialog.dismiss();
				}
			}

		}
		
		//Gets Retailer Profile Page
		private class GetRetailerPage extends AsyncTask<String, Void, Bundle> {
			/**
			 * Same flow as GetRestaurantPage, but the JSON goes under RetailerProfileJSON and this
			 * activity finishes after RetailerPage starts.
			 */
			private ProgressDialog progressDialog;
			@Override
			protected void onPreExecute() {
				progressDialog = ProgressDialog.show(SearchResultsPage.this, "", getResources().getString(R.string.global_loading_str),true,true,  new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
						progressDialog.cancel();
					}
				});
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);

				progressDialog.show();
			}

			@Override
			protected Bundle doInBackground(String... args) {
				Bundle NewsFeedBundle;
				try {
					NewsFeedBundle = new Bundle();

					NewsFeedBundle.putString("RetailerProfileJSON",userFunction.getRetailerProfileJSON(args[0], args[1]).toString());
				} catch (Exception e) {
					NewsFeedBundle = null;
				}
				return NewsFeedBundle;
			}

			@Override
			protected void onPostExecute(Bundle NextLevelBundle) {
				if(NextLevelBundle==null)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
				else
				{
					Intent i = new Intent(getApplicationContext(), RetailerPage.class);
					i.putExtras(NextLevelBundle);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
					progressDialog.dismiss();
					// Finishing here means back from RetailerPage skips these results.
					finish();
				}
			}

		}

		//Gets Travel Retailer Profile Page
		private class GetTravelRetailerPage extends AsyncTask<String, Void, Bundle> {
			/**
			 * Same pattern again, for travel profiles under TravelRetailerProfileJSON. This
			 * activity finishes on success.
			 */
			private ProgressDialog progressDialog; 
			@Override
			protected void onPreExecute() {
				progressDialog = ProgressDialog.show(SearchResultsPage.this, "", getResources().getString(R.string.global_loading_str),true,true,  new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
						progressDialog.cancel();
					}
				});
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);

				progressDialog.show();
			}

			@Override
			protected Bundle doInBackground(String... args) {
				Bundle NewsFeedBundle;
				try {
					NewsFeedBundle = new Bundle();

					NewsFeedBundle.putString("TravelRetailerProfileJSON",userFunction.getTravelRetailerProfileJSON(args[0], args[1]).toString());
				} catch (Exception e) {
					NewsFeedBundle = null;
				}
				return NewsFeedBundle;
			}

			@Override
			protected void onPostExecute(Bundle NextLevelBundle) {
				if(NextLevelBundle==null)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
				else
				{
					Intent i = new Intent(getApplicationContext(), TravelRetailerPage.class);
					i.putExtras(NextLevelBundle);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
					progressDialog.dismiss();
					finish();
				}
			}

		}
		
		
		/**
		 * Runs a new search for page 1 in the stored city and replaces this activity with a new
		 * SearchResultsPage that holds the results.
		 */
		private class GetSearchDetails extends AsyncTask<String, Void, Bundle> {
			private ProgressDialog progressDialog;
			@Override
			protected void onPreExecute() {
				progressDialog = ProgressDialog.show(SearchResultsPage.this, "", getResources().getString(R.string.global_loading_str),true,true,  new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
						progressDialog.cancel();
					}
				});
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);

				progressDialog.show();

			}

			@Override
			protected Bundle doInBackground(String... args) {
				Bundle NewsFeedBundle;
				try {
					NewsFeedBundle = new Bundle();
					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
					// The page is always "1" for a new search. Its extras carry pageNo "1" and the
					// query, which the new activity's onCreate reads.
					NewsFeedBundle.putString("SearchResultsJSON",userFunction.getSearchResultsJSON(args[0],dh.getCity(),"1").toString());
					NewsFeedBundle.putString("pageNo", "1");
					NewsFeedBundle.putString("Query", args[0]);
				} catch (Exception e) {
					NewsFeedBundle = null;
				}
				return NewsFeedBundle;
			}

			@Override
			protected void onPostExecute(Bundle NextLevelBundle) {
				if(NextLevelBundle==null)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
				else
				{
					// The new activity receives the three keys that onCreate expects, and this one
					// finishes, so the previous results are not kept in the stack.
					Intent i = new Intent(getApplicationContext(), SearchResultsPage.class);
					i.putExtras(NextLevelBundle);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					finish();
					progressDialog.dismiss();
				}
			}

		}
		

		/**
		 * Gets the next page for the stored query, merges it after the rows already shown, and
		 * redraws the list through populateResults.
		 */
		private class getMoreResults extends	AsyncTask<String, Void, JSONObject> {
			private ProgressDialog progressDialog;
			@Override
			protected void onPreExecute() {

				progressDialog = ProgressDialog.show(SearchResultsPage.this, "", getResources().getString(R.string.global_loading_str),true,true,  new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
						progressDialog.cancel();
					}
				});
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);

				progressDialog.show();
			}

			@Override
			protected JSONObject doInBackground(String... args) {
				JSONObject jObject = null;
				Bundle NewsFeedBundle;
				try {
					NewsFeedBundle = new Bundle();
					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
					// pageNo is advanced to the next page and that page is asked for.
					pageNo++;
					// The city comes from the local database, so every page uses the same city as
					// long as that stored value does not change.
					jObject = userFunction.getSearchResultsJSON(args[0], dh.getCity(), Integer.toString(pageNo));
				} catch (Exception e) {
				}
				return jObject;
			}

			@Override
			protected void onPostExecute(JSONObject jObject) {
				if(jObject==null){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
					else {
						// Each key is merged as the current rows followed by the new page. If a
						// key is missing, the exception stops the merge and jsonFinal keeps only
						// the keys added so far.
						JSONObject jsonFinal = new JSONObject();
						try{
						// new JSONArray(String) parses each stored array again, because the result
						// fields hold JSON text that is read back with getString.
						jsonFinal.put("Retail", concatJArray(new JSONArray(jObject.getString("Retail")), new JSONArray(jsonCurrent.getString("Retail"))));
						jsonFinal.put("TravelRetail", concatJArray(new JSONArray(jObject.getString("TravelRetail")), new JSONArray(jsonCurrent.getString("TravelRetail"))));
						jsonFinal.put("RestaurantRetail", concatJArray(new JSONArray(jObject.getString("RestaurantRetail")), new JSONArray(jsonCurrent.getString("RestaurantRetail"))));
						jsonFinal.put("RetailSecondary", concatJArray(new JSONArray(jObject.getString("RetailSecondary")), new JSONArray(jsonCurrent.getString("RetailSecondary"))));
						jsonFinal.put("TravelRetailSecondary", concatJArray(new JSONArray(jObject.getString("TravelRetailSecondary")), new JSONArray(jsonCurrent.getString("TravelRetailSecondary"))));
						jsonFinal.put("RestaurantRetailSecondary", concatJArray(new JSONArray(jObject.getString("RestaurantRetailSecondary")), new JSONArray(jsonCurrent.getString("RestaurantRetailSecondary"))));
					} catch (Exception e) {
							}
				
				// Runs even after a failed merge. An incomplete jsonFinal makes populateResults
				// show the no-results text. Example: 15 current rows plus 15 new rows gives 30, so
				// the listener is kept; 15 plus 7 gives 22, so it is removed.
				populateResults(jsonFinal);
				progressDialog.dismiss();
			}

				}
		}

		
		//Background Async Task to register a new user from the sidebar form

		private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
			/**
			 * Sends the sidebar registration and, on success, replaces the local user with the new
			 * account before opening friend suggestions.
			 */
			private ProgressDialog progressDialog;
			@Override
			protected void onPreExecute() {
				// The cancel listener is empty. Cancelling the dialog closes it but does not stop
				// the task, and onPostExecute still runs.
				progressDialog = ProgressDialog.show(SearchResultsPage.this, "", "Registering...",true,true,  new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				progressDialog.setIndeterminate(true);

				progressDialog.show();
			}

			@Override
			protected JSONObject doInBackground(String... args) {

				try {
					// The reply is kept in the json field as well as returned. onPostExecute reads
					// the success code from that field, which holds the same object whenever
					// jsonRet is not null.
					json = userFunction.registerUserTest(args[0], args[1],args[2],args[3],args[4],args[5],args[6],args[7], args[8], args[9]);
				} catch (Exception e) {
					return null;
				}
				return json;
			}

			@Override
			protected void onPostExecute(JSONObject jsonRet) {
				// Check for success tag

				try {

					// A null reply comes from an exception in doInBackground.
					if(jsonRet==null){
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					}

					else if (json.getInt(KEY_SUCCESS) == 101) {
						// user successfully registred
						// Store user details in SQLite Database
						DatabaseHandler db = new DatabaseHandler(getApplicationContext());
						// On code 101 the user object must contain name, email, consumerAlroraId
						// and token. A missing key jumps to the catch, which shows the retry
						// toast.
						JSONObject json_user = json.getJSONObject("user");

						// Clear all previous data in database
						userFunction.logoutUser(getApplicationContext());
						// logoutUser runs just before this, so the new account's row replaces any
						// earlier local user instead of sitting beside it.
						db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL), json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
						db.updateToken(json_user.getString("token"));
						// Gets the new user's profile on the main thread and caches it as a string
						// before navigating.
						jsonProfile = userFunction.getUserProfileAtLogin(json.getJSONObject("user").getString("consumerAlroraId"));
						db.updateProfileJSON(jsonProfile.toString());

						// Launch Dashboard Screen
						Intent dashboard = new Intent(getApplicationContext(), FriendSuggestionsOnRegister.class);

						// Close all views before launching Dashboard
						db.close();
						dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(dashboard);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
						// Close Registration Screen
						progressDialog.dismiss();
						finish();
					}else if (json.getInt(KEY_SUCCESS) == 0) {
						// Error in registration
						progressDialog.dismiss();
						// Code 0 shows the server's message as a toast. Code 404 shows it in a
						// dialog with an OK button. Any other code closes the progress dialog
						// silently.
						Toast.makeText(getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
					}else if (json.getInt(KEY_SUCCESS) == 404) {
						// Error in registration
						final Dialog dialog = new Dialog(SearchResultsPage.this, R.style.myBackgroundStyle);

						// Built by hand because the message can be long. The ScrollView lets it
						// scroll, and OK only closes the dialog.
						LinearLayout ll_message = new LinearLayout(SearchResultsPage.this);
						ll_message.setOrientation(LinearLayout.VERTICAL);
						final ScrollView sv = new ScrollView(SearchResultsPage.this);
						TextView tv_message = new TextView(SearchResultsPage.this);
						tv_message.setText(json.getString("message"));
						ll_message.addView(tv_message);
						Button ok_button = new Button(SearchResultsPage.this);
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
					}
					else 
					{
						// Error in registration
						progressDialog.dismiss();
					}
				} catch (Exception e) {
					// Also covers a missing success key or message, so the progress dialog is
					// never left on screen.
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}

		
		
		/**
		 * Gets the user's profile and opens ProfilePageTest with the JSON string under the Profile
		 * extra. Cancelling the dialog cancels the task.
		 */
		private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
			private ProgressDialog progressDialog;
			@Override
			protected void onPreExecute() {
				progressDialog = ProgressDialog.show(SearchResultsPage.this, "", getResources().getString(R.string.global_loading_str),true,true,  new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
						progressDialog.cancel();
					}
				});
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);

				progressDialog.show();
			}

			@Override
			protected JSONObject doInBackground(String... args) {
				JSONObject jObject = null;
				try {

					UserFunctions userFunction = new UserFunctions(getApplicationContext());
					jObject =  userFunction.getUserProfile(args[0]);
				} catch (Exception e) {
				}

				return jObject;
			}

			@Override
			protected void onPostExecute(JSONObject j) {
				// The intent is created before the null check but only started on success.
				Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
				if(j==null){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
				else
				{
					try {
						Gson gson = new Gson();
						i.putExtra("Profile", j.toString());
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						progressDialog.dismiss();
					}
					catch (Exception e) {
						Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					}
				}

			}

		}
		
		
		
		/**
		 * Reads the cached friends JSON from dh and opens FriendsPage with it under Friends. A
		 * parse failure gives null and the retry toast.
		 */
		private class getUserFriends extends AsyncTask<String, Void, JSONObject> {
			
			@Override
			protected void onPreExecute() {
			
			}

			@Override
			protected JSONObject doInBackground(String... args) {
				JSONObject json = null;
				try {
					// new JSONObject throws if the cached string is not valid JSON, and json stays
					// null.
					json = new JSONObject(dh.getFriends());
				} catch (Exception e) {
				}

				return json;
			}

			@Override
			protected void onPostExecute(JSONObject j) {
				try{
				Intent i = new Intent(getApplicationContext(), FriendsPage.class);

				if(j==null){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else {
					i.putExtra("Friends", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

				}
				} catch (Exception e){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}

			}

		}
		
		
		/**
		 * Same pattern for groups, opening GroupsListPage with the cached JSON under Groups.
		 */
		private class getUserGroups extends AsyncTask<String, Void, JSONObject> {
			@Override
			protected void onPreExecute() {
				
			}

			@Override
			protected JSONObject doInBackground(String... args) {
				JSONObject jObject = null;
				try {

					// Comes only from the local database, so this does not need a network
					// connection.
					jObject = new JSONObject(dh.getGroups());
				} catch (Exception e) {
				}

				return jObject;
			}

			@Override
			protected void onPostExecute(JSONObject j) {
				Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
				try{
					Gson gson = new Gson();
					if(j==null){
						Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					}
					else {
						i.putExtra("Groups", j.toString());
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

					}
				} catch (Exception e){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		
		
		
		/**
		 * Puts the cached news feed string into a bundle under json and opens NewsFeedPageTest
		 * with it.
		 */
		private class getUserNewsFeeds extends
		AsyncTask<String, Void, Bundle> {
			private ProgressDialog progressDialog;
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Bundle doInBackground(String... args) {
				Bundle NewsFeedBundle;
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				try {

					NewsFeedBundle = new Bundle();
					NewsFeedBundle.putString("json", dh.getNewsFeed());

				} catch (Exception e) {
					NewsFeedBundle = null;
				}
				return NewsFeedBundle;
			}

			@Override
			protected void onPostExecute(Bundle bundle) {
				if (bundle == null) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					// onPreExecute never creates this dialog, so progressDialog is null here. The
					// check keeps the error path from throwing.
					if (progressDialog != null) progressDialog.dismiss();
				} else {
					Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
					i.putExtras(bundle);
					startActivity(i);

					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

				}

			}

		}
		
		
		
		/**
		 * Makes no request. doInBackground only puts messageType from args[5] into NewsFeedBundle
		 * and returns null, and onPostExecute opens NotificationPage whatever the result.
		 */
		private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected JSONObject doInBackground(String... args) {
				JSONObject jObject = null;
				try {

					// The shared field is replaced here and read in onPostExecute, so the page
					// receives only the messageType set by this task.
					NewsFeedBundle = new Bundle();

					NewsFeedBundle.putString("messageType", args[5]);

				} catch (Exception e) {
				}
				return jObject;
			}

			@Override
			protected void onPostExecute(JSONObject j) {
				// No null check is needed, because the result is ignored and NewsFeedBundle was
				// assigned in doInBackground.
				Intent i = new Intent(getApplicationContext(), NotificationPage.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}

		}

		
		/**
		 * Logs out on the server in the background. The local session is cleared only after the
		 * server confirms.
		 */
		private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
			private ProgressDialog progressDialog;
			@Override
			protected void onPreExecute() {

				progressDialog = ProgressDialog.show(SearchResultsPage.this, "", getResources().getString(R.string.global_loading_str),true,true,  new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
						progressDialog.cancel();
					}
				});
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);

				progressDialog.show();
			}

			@Override
			protected JSONObject doInBackground(String... args) {
				JSONObject j = null;
				try {
					// Uses the userFunctions instance created in onCreate. An exception leaves j
					// null, which onPostExecute reports with a toast.
					j = userFunctions.logoutUserServer();

				} catch (Exception e) {

				}

				return j;
			}

			@Override
			protected void onPostExecute(JSONObject j) {
				progressDialog.dismiss();
				// The dialog is dismissed first, so all three outcomes leave no progress dialog
				// behind.
				if(j==null){
					Toast.makeText(getBaseContext(), R.string.global_error_try_after_time , Toast.LENGTH_SHORT).show();
				} else {
					try{
						// 101 clears local data and clears the back stack up to LoginActivity. Any
						// other code, or a missing key, keeps the user logged in and shows the
						// try-later toast.
						if(j.getInt("success")==101){
							userFunctions.logoutUser(getApplicationContext());
							Intent i = new Intent(getApplicationContext(), LoginActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
							finish();
						} else {
							Toast.makeText(getBaseContext(), R.string.global_error_try_after_time , Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e){
						Toast.makeText(getBaseContext(), R.string.global_error_try_after_time , Toast.LENGTH_SHORT).show();
					}

				}
			}

		}
}
