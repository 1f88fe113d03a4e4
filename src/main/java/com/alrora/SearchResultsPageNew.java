/*
 * Shows one page of business search results and lets the user open, share and page through them.
 * onCreate reads the search parameters and a results JSON from the launching intent, sets up the
 * drawer, action bar and sidebar, then hands the JSON to populateResults, which turns six
 * string-encoded arrays into tappable rows. Taps and menu actions start AsyncTasks that fetch data
 * through UserFunctions or the local DatabaseHandler and open another screen in onPostExecute.
 * Long-presses build share dialogs that post a RecommendStore or GroupRecommendStore. Scrolling to
 * the bottom runs GetMoreResults, which merges the next page into currentFeedsJSON and repopulates
 * the whole list.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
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
 * Most fields are shared between onCreate, populateResults and the inner AsyncTasks. Background
 * steps write fields such as NewsFeedBundle, jObjectReturn, returnJSON and json, which the
 * matching onPostExecute or a later call then reads on the UI thread. AsyncTask runs onPostExecute
 * only after doInBackground has returned, which is the ordering these reads depend on.
 */
public class SearchResultsPageNew extends ActionBarActivity{
	
	/**
	 * Search parameters copied from the launching intent's extras, where each one is stored as a
	 * string. pageNo is parsed once and then incremented by the load-more handler before each
	 * GetMoreResults request. searchType chooses which search call GetPage and GetMoreResults
	 * make, and it is copied into the extras of any new results page.
	 */
	String SearchQuery;
	int pageNo;
	int searchType;
	int resultsPerPage;
	Bundle PreviousLevelBundle;
	UserFunctions userFunction;
	/**
	 * currentFeedsJSON is the result set now on screen and is replaced on every populateResults
	 * call; GetMoreResults reads it as the base for merging. jObjectReturn holds the raw page from
	 * the latest search request and returnJSON the merged result, both written on the background
	 * thread.
	 */
	JSONObject currentFeedsJSON, jObjectReturn, returnJSON;
	Gson gson;
		static final int DATE_DIALOG_ID = 0;
	    /**
	     * Response keys read by RegisterAsyncTask: KEY_SUCCESS selects the branch taken after
	     * registration, and KEY_NAME, KEY_EMAIL and KEY_CONSUMER_ALRORA_ID fill the user record
	     * stored in the local database.
	     */
	    static private String KEY_SUCCESS = "success";
	    static private String KEY_ERROR = "error";
	    static private String KEY_ERROR_MSG = "error_msg";
	    static private String KEY_UID = "uid";
	    static private String KEY_NAME = "name";
	    static private String KEY_EMAIL = "email";
	    static private String KEY_CREATED_AT = "created_at";
	    static private String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	    EditText inputEmail;
	    EditText inputPassword;
	    TextView loginErrorMsg;
	    LayoutInflater layoutInflater;
	    LinearLayout sidebar_register,ll_sidebar,ll_groups_sidebar,ll_friends_sidebar;
	    String email,password;
	    JSONObject json,jsonProfile,jsonFavBusinesses;
	    JSONArray jArrayFavBusiness;
	    /**
	     * dh is created in onCreate and read by the row handlers, the menu badge and most inner
	     * tasks for the user id, city, state, country and cached JSON. Several handlers open their
	     * own short-lived DatabaseHandler instead and close it after use.
	     */
	    DatabaseHandler db ,dh;
	    UserFunctions userFunctions;
	    int dateSetFlag;
	    private int mYear,mMonth,mDay;
	    JSONObject jObjectUserGroups;
	    /**
	     * Tables decoded with Gson from JSON string fields. Group rows are read as [id, name,
	     * member count]. Friend rows in the share dialogs use column 0 as the name and column 1 as
	     * the tag, while the sidebar tags friends with column 2 and passes column 1 on as
	     * FriendshipId.
	     */
	    String[][] UserGroupsString,UserFriendsString,UserGroupsStringSideBar,UserFriendsStringSideBar,UserChannelsStringSideBar;
	    /**
	     * Row views kept in step with the tables above: the view at index j is built from table
	     * row j. Sidebar rows also use j as their view id so a click can index back into the
	     * table.
	     */
	    RelativeLayout[] UserGroupsRL,rl_groups_sidebar,rl_friends_sidebar,rl_channels_sidebar;
	    /**
	     * Recommendation payloads rebuilt on every long-press and filled with the pressed row's
	     * name, id, business type and the uploader's consumerAlroraId. The nested button and row
	     * handlers read these fields later, so they always send the business of the share dialog
	     * opened most recently.
	     */
	    GroupRecommendStore grouprecommendStore;
		RecommendStore recommendStore;
	    JSONArray jArrayRetail,jArrayRetailSecondary,jArrayTravel,jArrayTravelSecondary,jArrayRestaurants,jArrayRestaurantsSecondary;
	    Bundle NewsFeedBundle;
		/**
		 * Parsed result sections and their row views. Each row's view id is its index within its
		 * own section, so a long-press looks up the business with v.getId() in the matching array.
		 * The same id values repeat across sections, which is why every section keeps its own
		 * array.
		 */
		TravelRetailerProfile[] TravelRetailProfiles,TravelRetailProfilesSecondary;
		RestaurantRetailerProfile[] RestaurantRetailProfiles,RestaurantRetailProfilesSecondary;
		RetailerProfile[] RetailProfiles,RetailProfilesSecondary;
		RelativeLayout[] RestaurantRetailProfilesRL,TravelRetailProfilesRL,RetailProfilesRL,RestaurantRetailProfilesSecondaryRL,TravelRetailProfilesSecondaryRL,RetailProfilesSecondaryRL;
		/**
		 * Created in onCreate with its label, and reached through performClick from the scroll
		 * listener in populateResults; its click handler is therefore where the next page is
		 * requested.
		 */
		Button LoadMoreButton;		
		/**
		 * The drawer and its panel come from the content layout; mDrawerList is the panel passed
		 * to isDrawerOpen in onPrepareOptionsMenu.
		 */
		private DrawerLayout mDrawerLayout;
	    private LinearLayout mDrawerList;	
	    private ArrayList<RelativeLayout> navDrawerItems;
	    ListView lvFriends;
	    private NavDrawerListAdapter adapter;
		private String[] navMenuTitles; 
		private TypedArray navMenuIcons;
		private ActionBarDrawerToggle mDrawerToggle;
		private CharSequence mDrawerTitle;
		private CharSequence mTitle;
		/**
		 * Options menu kept by onCreateOptionsMenu for a logged-in user. While it is null the
		 * broadcast receiver and onResume leave the notification badge alone.
		 */
		Menu menu;
		String SENDER_ID = "YOUR_GCM_SENDER_ID";
		/**
		 * True only between a registration in onResume and the matching unregistration in onPause.
		 */
		boolean receiverRegistered;
		/**
		 * Refreshes the notification badge when a broadcast with action new_notification arrives.
		 * Calling equals on the literal makes a missing message extra count as no match. The
		 * update also needs a logged-in user and an inflated menu.
		 */
		private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
			    @Override
			    public void onReceive(Context context, Intent intent) {
			    	String message = intent.getStringExtra("message");
			    	if (userFunction.isUserLoggedIn(getApplicationContext())&&"new_notification".equals(message)&&menu!=null){
			    		    MenuItem item = menu.findItem(R.id.action_notifications_new);
				    		// The count is the string stored by the local database. "0" hides the
				    		// item; any other value forces it onto the action bar with
				    		// SHOW_AS_ACTION_ALWAYS and makes it visible.
				    		String mNotifCount = dh.getNotifCount();
				    		// A fresh action view is inflated on every update, so its click
				    		// listener has to be attached again below.
				    		MenuItemCompat.setActionView(item,R.layout.feed_update_count);
				    		final Button notifCount = (Button) MenuItemCompat.getActionView(item);
				    		notifCount.setText(mNotifCount);
				    		if (mNotifCount.equals("0")){
								item.setVisible(false);
								}
				    		else {
				    			MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
									item.setVisible(true);
				    		}
				    		notifCount.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View arg0) {
									openNotifications();	
								}

							});
			    	}
			    }
			  };
	/**
	 * Everything after super.onCreate runs inside one try block. A missing extras bundle, a
	 * non-numeric extra or an unparseable json extra shows error_searchpage and finishes the
	 * activity before any results are built.
	 */
	public void onCreate(Bundle savedInstanceState) {
		
		// Permits every operation on the UI thread. The share dialogs' UserFunctions calls run in
		// AsyncTasks.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		super.onCreate(savedInstanceState);
		PreviousLevelBundle = getIntent().getExtras();
		userFunction = new UserFunctions(getApplicationContext());
		gson = new Gson();
		LoadMoreButton = new Button(this);
		LoadMoreButton.setText("Load More");
		try{
			// The extras arrive as strings; for example searchType "9" and pageNo "1" become the
			// ints 9 and 1. pageNo is the page already shown, so the first load-more request asks
			// for pageNo + 1.
			searchType = Integer.parseInt(PreviousLevelBundle.getString("searchType"));
			pageNo = Integer.parseInt(PreviousLevelBundle.getString("pageNo"));
			SearchQuery = PreviousLevelBundle.getString("SearchQuery");
			resultsPerPage = Integer.parseInt(PreviousLevelBundle.getString("resultsPerPage"));
			dh = new DatabaseHandler(getApplicationContext());
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			setContentView(R.layout.searchresultspage);
			// Force the overflow menu button even on devices with a hardware menu key
			try {
		        ViewConfiguration config = ViewConfiguration.get(this);
		        // The field is looked up by reflection and made accessible before it is written.
		        // On a platform without the field getDeclaredField throws, and the empty catch
		        // leaves the configuration unchanged.
		        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		        if(menuKeyField != null) {
		            menuKeyField.setAccessible(true);
		            menuKeyField.setBoolean(config, false);
		        	}
		    } catch (Exception ex) { }
			(findViewById(R.id.linearLayout2)).setVisibility(View.GONE);
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			gson = new Gson();
	    	NewsFeedBundle = new Bundle();
	    	// The sidebar container is inflated here, but populateSideBar attaches it to ll_area
	    	// only after every group and friend row has been built.
	    	ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);
	    	mDrawerTitle = "";
	    	mTitle = "";
	    	navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
			navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
	    	// The drawer and its panel are looked up in the searchresultspage layout, so
	    	// setContentView has to run before these lookups.
	    	mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	    	mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
	    	ll_groups_sidebar = new LinearLayout(this);
	    	ll_friends_sidebar = new LinearLayout(this);
	    	ActionBarPolicy.get(this).showsOverflowMenuButton();
	    	ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
	    	ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
	    	userFunctions  = new UserFunctions(getApplicationContext());
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    	getSupportActionBar().setHomeButtonEnabled(true);
		    getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		    getSupportActionBar().setDisplayShowTitleEnabled(false);getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
			// The toggle drives the drawer icon in the action bar. Opening or closing the drawer
			// swaps the title between mDrawerTitle and mTitle, both empty strings at this point.
			// It also invalidates the menu so onPrepareOptionsMenu runs again.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
			        R.drawable.ic_drawer, R.string.empty_string, R.string.empty_string) {
			    public void onDrawerClosed(View view) {
			        getSupportActionBar().setTitle(mTitle);
			        supportInvalidateOptionsMenu();
			    }public void onDrawerOpened(View drawerView) {
			        getSupportActionBar().setTitle(mDrawerTitle);
			        supportInvalidateOptionsMenu();
			    }
			};
			// The toggle receives drawer events from here on; onPostCreate later syncs its icon
			// with the drawer's state.
			mDrawerLayout.setDrawerListener(mDrawerToggle);
			// displayView runs only on a fresh start, not when the activity is recreated with
			// saved state.
			if (savedInstanceState == null) {
			    displayView(0);
			}
			dh = new DatabaseHandler(getApplicationContext());
			// Logged-in users get the groups and friends sidebar built from the JSON cached by
			// DatabaseHandler; a parse failure is swallowed and leaves the sidebar out. Everyone
			// else gets the registration form instead.
			if (userFunctions.isUserLoggedIn(getApplicationContext())){
				try {
					populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
				} catch (Exception e) {
				}
			}
			else
				sidebarRegister();
			// The term is upper-cased before it is sent, and an empty field only shows a toast.
			// The check does not trim, so a term made of spaces is sent.
			OnClickListener listener = new OnClickListener(){
			    public void onClick(View v) {
			    String searchTerm = ((EditText)findViewById(R.id.editText1)).getText().toString().toUpperCase();
			    if(searchTerm.equals("")){
			    	Toast.makeText(getBaseContext(), R.string.please_enter_search_term, Toast.LENGTH_SHORT).show();
			    }
			    else {
			    	// Arguments follow the order GetPage reads: term, city, page "1", page size
			    	// "15", searchType, state, country. On success GetPage opens a new instance of
			    	// this activity with the results and finishes this one.
			    	new GetPage().execute(new String[]{searchTerm,dh.getCity(),"1","15",Integer.toString(searchType),dh.getState(),dh.getCountry()});

			    }
			   }
			};
			((ImageButton)findViewById(R.id.imageButton1)).setOnClickListener(listener);
			// The first page of results travels in the json extra as a JSON string. Parsing it
			// here sends a malformed extra to the catch below, which closes the page.
			JSONObject jObjectPage = new JSONObject(PreviousLevelBundle.getString("json"));
			
			populateResults(jObjectPage);
		}
		catch (Exception e){
			Toast.makeText(getBaseContext(), R.string.error_searchpage, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Rebuilds the whole results list from json, which must hold the six keys read below, each a
	 * string whose content is a JSON array. All six arrays are parsed before the container gets
	 * any row, so a missing key or a bad array jumps to the catch and only the no-results text
	 * appears. Sections are added in a fixed order: Retail, RestaurantRetail, TravelRetail, then
	 * the three Secondary lists in that same order.
	 */
	public void populateResults (JSONObject json) {
		try{
			// Stored first so that GetMoreResults merges onto exactly the data that is on screen.
			currentFeedsJSON = json;
			((LinearLayout)findViewById(R.id.search_restaurant_ll_display)).removeAllViews();
			// getString returns the array text, and Gson maps it into RetailerProfile objects; the
			// other five keys are read the same way into their own profile types.
			RetailProfiles = gson.fromJson(json.getString("Retail").toString(), RetailerProfile[].class);
			TravelRetailProfiles = gson.fromJson(json.getString("TravelRetail").toString(), TravelRetailerProfile[].class);
			RestaurantRetailProfiles = gson.fromJson(json.getString("RestaurantRetail").toString(), RestaurantRetailerProfile[].class);
			RetailProfilesSecondary = gson.fromJson(json.getString("RetailSecondary").toString(), RetailerProfile[].class);
			TravelRetailProfilesSecondary = gson.fromJson(json.getString("TravelRetailSecondary").toString(), TravelRetailerProfile[].class);
			RestaurantRetailProfilesSecondary = gson.fromJson(json.getString("RestaurantRetailSecondary").toString(), RestaurantRetailerProfile[].class);
			// One row view per retail profile. Each row is tagged with the business id for the tap
			// handler and given its index as view id for the long-press handler.
			RetailProfilesRL = new RelativeLayout[RetailProfiles.length];
			for(int i = 0; i < RetailProfiles.length; i++){
				RetailProfilesRL[i] = (RelativeLayout)layoutInflater.inflate(R.layout.searchdetailslayout, null);
				RetailProfilesRL[i].setTag(RetailProfiles[i].getRetailerAlroraId());
				RetailProfilesRL[i].setId(i);
				((TextView)RetailProfilesRL[i].findViewById(R.id.results_restaurant_name)).setText(RetailProfiles[i].getRetailerName());
				((TextView)RetailProfilesRL[i].findViewById(R.id.results_restaurant_suburb_city)).setText(RetailProfiles[i].getCity());
				// A tap runs GetRetailerPage, which fetches the retailer profile in the background
				// and, on success, opens RetailerPage and finishes this screen.
				RetailProfilesRL[i].setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
					    	// The row tag holds the business id, and the current user's
					    	// consumerAlroraId is sent with it. The same pattern is used for every
					    	// section.
					    	new GetRetailerPage().execute(new String[]{(String) arg0.getTag(),(String) dh.getUserDetails().get("consumerAlroraId")});						
					}
				});
				((LinearLayout)findViewById(R.id.search_restaurant_ll_display)).addView(RetailProfilesRL[i]);
				// Long-press sharing is offered only to logged-in users, because the
				// recommendation needs the uploader's consumerAlroraId.
				if (userFunction.isUserLoggedIn(getApplicationContext())){
					RetailProfilesRL[i].setLongClickable(true);
					RetailProfilesRL[i].setOnLongClickListener(new OnLongClickListener(){

						@Override
						public boolean onLongClick(View v) {
							// The share dialog is rebuilt from scratch on every long-press: an
							// EditText for the message, a button that shares on the user's own
							// profile and a button that shares with a group.
							final Dialog dialog = new Dialog(SearchResultsPageNew.this,R.style.myBackgroundStyle);
							final ScrollView sv2 = new ScrollView(SearchResultsPageNew.this);
							final LinearLayout ll2 = new LinearLayout(SearchResultsPageNew.this);
							ll2.setOrientation(LinearLayout.VERTICAL);
							final String tag = (String) v.getTag();
							sv2.removeAllViews();
							ll2.removeAllViews();
							final EditText MessageRetail = new EditText(SearchResultsPageNew.this);
							ll2.addView(MessageRetail);
							final Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2,false);
							addToMingle.setText(R.string.gb_share_on_profile);
							ll2.addView(addToMingle);
							final Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2,false);
							addToGroup.setText(R.string.gb_share_with_friend_or_group);
							ll2.addView(addToGroup);
							sv2.addView(ll2);
							// The row's view id is its index in RetailProfiles, set when the row
							// was built, so both payloads describe the pressed business.
							final int receiptIndex = v.getId();
							// Both payloads are replaced on each long-press, so the handlers below
							// send the business of the dialog opened last.
							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							// A separate local handler supplies the uploader id; it shadows the dh
							// field inside this listener.
							DatabaseHandler dh=  new DatabaseHandler(getApplicationContext());
							recommendStore.setBusinessName(RetailProfiles[receiptIndex].getRetailerName());
							recommendStore.setBusinessAlroraId(RetailProfiles[receiptIndex].getRetailerAlroraId());
							recommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							recommendStore.setBusinessType("Retail");
							grouprecommendStore.setBusinessName(RetailProfiles[receiptIndex].getRetailerName());
							grouprecommendStore.setBusinessAlroraId(RetailProfiles[receiptIndex].getRetailerAlroraId());
							grouprecommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							grouprecommendStore.setBusinessType("Retail");
							
							// For this section the group list comes from the server through
							// getUserGroupsJSON and lists groups only, without friends. The user
							// id is read on the UI thread and the database handle closed before
							// the request starts.
							addToGroup.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									final Dialog dialogGroup = new Dialog(SearchResultsPageNew.this,R.style.myBackgroundStyle);
									final ScrollView sv2Group = new ScrollView(SearchResultsPageNew.this);
									final LinearLayout ll2Group = new LinearLayout(SearchResultsPageNew.this);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);
									ImageView tvGr = new ImageView(SearchResultsPageNew.this);
									tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
									ll2Group.addView(tvGr);
									// Cancelling the group dialog, for example with the back key,
									// only dismisses it; nothing is sent.
									dialogGroup.setCancelable(true);
									dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener(){
										@Override
										public void onCancel(DialogInterface dialog) {
									    	dialog.dismiss();
										}
									});
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									final UserFunctions userFunction = new UserFunctions(getApplicationContext());
									final String consumerAlroraId = (String) dh.getUserDetails().get("consumerAlroraId");
									dh.close();
									// The groups are fetched off the UI thread and the list is built on it.
									new AsyncTask<Void, Void, JSONObject>() {
										@Override
										protected JSONObject doInBackground(Void... params) {
											return userFunction.getUserGroupsJSON(consumerAlroraId);
										}
										@Override
										protected void onPostExecute(JSONObject jObject) {
									// Any failure here, including a null response, is swallowed
									// and no group dialog appears.
									try{
										// Each group row is [id, name, member count]; for example
										// ["g1","Team","4"] shows "Team" with "4 members" and is
										// tagged "g1".
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
										UserGroupsRL = new RelativeLayout[UserGroupsString.length];
										for (int j = 0; j < UserGroupsRL.length; j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
											// The message is copied while the list is built, so
											// the group payload carries the text as it stood when
											// the share button was pressed. With no groups the
											// loop never runs and the message is not set.
											grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
											UserGroupsRL[j].setOnClickListener(new OnClickListener(){

												@Override
												public void onClick(View v) {
													// The row's tag is the group id. It is written into
													// the shared payload just before serialization, so
													// each click sends one request for that group.
													String GroupId = (String) v.getTag();
													grouprecommendStore.setGroupId(GroupId);
													final UserFunctions userFunction = new UserFunctions(getApplicationContext());
													// The payload is serialized with the activity's Gson
													// at click time, after the group id has been set.
													final String recommendJSON = gson.toJson(grouprecommendStore);
													new AsyncTask<Void, Void, JSONObject>() {
														@Override
														protected JSONObject doInBackground(Void... params) {
															return userFunction.addGroupStoreRecommendation(recommendJSON);
														}
														@Override
														protected void onPostExecute(JSONObject object) {
													try{
														// Only a success value of 101 counts as shared; any
														// other value shows the already-recommended toast. A
														// null response throws inside the try and shows
														// nothing.
														if(object.getInt("success") == 101){
													    	Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
														}
														else{
													    	Toast.makeText(getBaseContext(), "You have already recommended this", Toast.LENGTH_SHORT).show();										
														}
													}
													catch(Exception e){
														
													}
														}
													}.execute();
													// The group dialog closes right away, before the
													// request finishes, while the first share dialog
													// stays open.
													dialogGroup.dismiss();
												}
											});
											ll2Group.addView(UserGroupsRL[j]);
										}
										dialogGroup.setContentView(sv2Group);
										dialogGroup.show();
									}
									catch(Exception e){
										
									}
										}
									}.execute();
								}
								});
							
							// Sharing on the profile reads the message at click time, serializes
							// recommendStore on the UI thread and posts it with
							// addUserStoreRecommendation in the background.
							addToMingle.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									DatabaseHandler dh=  new DatabaseHandler(getApplicationContext());
									final UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson = new Gson();
									recommendStore.setMainMessage(MessageRetail.getText().toString());
									final String recommendJSON = gson.toJson(recommendStore).toString();
									new AsyncTask<Void, Void, JSONObject>() {
										@Override
										protected JSONObject doInBackground(Void... params) {
											return userFunction.addUserStoreRecommendation(recommendJSON);
										}
										@Override
										protected void onPostExecute(JSONObject object) {
									try{
										// A value of 101 shows the shared toast; any other value
										// shows gb_error_uploading_message. A null response throws
										// and is swallowed.
										if(object.getInt("success") == 101){
									    	Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
										}
										else{
									    	Toast.makeText(getBaseContext(), R.string.gb_error_uploading_message, Toast.LENGTH_SHORT).show();										
										}
									}
									catch(Exception e){
										
									}
										}
									}.execute();
									// The local handle and the share dialog both close as soon as
									// the request starts; the toast arrives later from
									// onPostExecute.
									dh.close();
									dialog.dismiss();
								}
							});
							// The first dialog's content, title and cancel behaviour are set last,
							// after both button handlers are in place, and then it is shown.
							dialog.setContentView(sv2);
							dialog.setTitle(R.string.gb_dialog_share);
							dialog.setCancelable(true);
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
							    public void onCancel(DialogInterface dialog){
							    	dialog.dismiss();
							    }
							});
							dialog.show();
							// Returning true consumes the long-press so the row's tap handler does
							// not also fire.
							return true;
						}
						});
				}
			}
			// Restaurant rows follow the retail pattern but read RestaurantRetailerProfile
			// getters. A tap runs GetRestaurantPage, which starts RestaurantPage without finishing
			// this screen.
			RestaurantRetailProfilesRL = new RelativeLayout[RestaurantRetailProfiles.length];
			for(int i = 0; i < RestaurantRetailProfiles.length; i++){
				RestaurantRetailProfilesRL[i] = (RelativeLayout)layoutInflater.inflate(R.layout.searchdetailslayout, null);
				RestaurantRetailProfilesRL[i].setTag(RestaurantRetailProfiles[i].getRestaurantAlroraId());
				RestaurantRetailProfilesRL[i].setId(i);
				((TextView)RestaurantRetailProfilesRL[i].findViewById(R.id.results_restaurant_name)).setText(RestaurantRetailProfiles[i].getRestaurantName());
				((TextView)RestaurantRetailProfilesRL[i].findViewById(R.id.results_restaurant_suburb_city)).setText(RestaurantRetailProfiles[i].getCity());
				RestaurantRetailProfilesRL[i].setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
				    	new GetRestaurantPage().execute(new String[]{(String) arg0.getTag(),(String) dh.getUserDetails().get("consumerAlroraId")});						
					}
				});
				((LinearLayout)findViewById(R.id.search_restaurant_ll_display)).addView(RestaurantRetailProfilesRL[i]);
				if (userFunction.isUserLoggedIn(getApplicationContext())){
					RestaurantRetailProfilesRL[i].setLongClickable(true);
					RestaurantRetailProfilesRL[i].setOnLongClickListener(new OnLongClickListener(){

						@Override
						public boolean onLongClick(View v) {
							final Dialog dialog = new Dialog(SearchResultsPageNew.this,R.style.myBackgroundStyle);
							final ScrollView sv2 = new ScrollView(SearchResultsPageNew.this);
							final LinearLayout ll2 = new LinearLayout(SearchResultsPageNew.this);
							ll2.setOrientation(LinearLayout.VERTICAL);
							final String tag = (String) v.getTag();
							sv2.removeAllViews();
							ll2.removeAllViews();
							final EditText MessageRetail = new EditText(SearchResultsPageNew.this);
							ll2.addView(MessageRetail);
							final Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2,false);
							addToMingle.setText(R.string.gb_share_on_profile);
							ll2.addView(addToMingle);
							final Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2,false);
							addToGroup.setText(R.string.gb_share_with_friend_or_group);
							ll2.addView(addToGroup);
							sv2.addView(ll2);
							// Indexes RestaurantRetailProfiles, since restaurant rows were
							// numbered from 0 within their own section.
							final int receiptIndex = v.getId();
							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							DatabaseHandler dh=  new DatabaseHandler(getApplicationContext());
							recommendStore.setBusinessName(RestaurantRetailProfiles[receiptIndex].getRestaurantName());
							recommendStore.setBusinessAlroraId(RestaurantRetailProfiles[receiptIndex].getRestaurantAlroraId());
							recommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							// Restaurant rows send "1" as the business type, retail rows "Retail"
							// and travel rows "Travel".
							recommendStore.setBusinessType("1");
							grouprecommendStore.setBusinessName(RestaurantRetailProfiles[receiptIndex].getRestaurantName());
							grouprecommendStore.setBusinessAlroraId(RestaurantRetailProfiles[receiptIndex].getRestaurantAlroraId());
							grouprecommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							grouprecommendStore.setBusinessType("1");
							
							// Unlike the retail section, this list is read from
							// getUserGroupsAndFriendsJSONOffline on the UI thread and combines
							// groups and friends in one dialog.
							addToGroup.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									final Dialog dialogGroup = new Dialog(SearchResultsPageNew.this,R.style.myBackgroundStyle);
									final ScrollView sv2Group = new ScrollView(SearchResultsPageNew.this);
									final LinearLayout ll2Group = new LinearLayout(SearchResultsPageNew.this);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);
									ImageView tvGr = new ImageView(SearchResultsPageNew.this);
									tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
									ll2Group.addView(tvGr);
									dialogGroup.setCancelable(true);
									dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener(){
										@Override
										public void onCancel(DialogInterface dialog) {
									    	dialog.dismiss();
										}
									});
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId"));
									dh.close();
									try{
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
										UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),String[][].class);
										// The view array holds groups first and friends after
										// them. With 2 groups and 3 friends it has 5 slots: 0 and
										// 1 are groups, and 2 to 4 hold friends 0 to 2, found by
										// subtracting the group count from j.
										UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
										for (int j = 0; j < UserGroupsString.length; j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
										}
										for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
											UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
										}
										// A third pass attaches the same click handler to every
										// row and adds the rows to the dialog in array order.
										for (int j = 0; j < UserGroupsRL.length; j++){
											grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
											UserGroupsRL[j].setOnClickListener(new OnClickListener(){

												@Override
												public void onClick(View v) {
													String GroupId = (String) v.getTag();
													// Friends and groups share this path: whichever tag
													// was clicked becomes the group id in the payload.
													grouprecommendStore.setGroupId(GroupId);
													final UserFunctions userFunction = new UserFunctions(getApplicationContext());
													final String recommendJSON = gson.toJson(grouprecommendStore);
													new AsyncTask<Void, Void, JSONObject>() {
														@Override
														protected JSONObject doInBackground(Void... params) {
															return userFunction.addGroupStoreRecommendation(recommendJSON);
														}
														@Override
														protected void onPostExecute(JSONObject object) {
													try{
														if(object.getInt("success") == 101){
													    	Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
														}
														else{
													    	Toast.makeText(getBaseContext(), "You have already recommended this", Toast.LENGTH_SHORT).show();										
														}
													}
													catch(Exception e){
														
													}
														}
													}.execute();
													dialogGroup.dismiss();
												}
											});
											// Friends section starts after the groups; mark it with a person icon
											if (j == UserGroupsString.length) {
												ImageView tv = new ImageView(SearchResultsPageNew.this);
												tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
												ll2Group.addView(tv);												
											}
											ll2Group.addView(UserGroupsRL[j]);
										}
										dialogGroup.setContentView(sv2Group);
										dialogGroup.show();
									}
									catch(Exception e){
										
									}
								}
								});
							
							addToMingle.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									DatabaseHandler dh=  new DatabaseHandler(getApplicationContext());
									final UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson = new Gson();
									recommendStore.setMainMessage(MessageRetail.getText().toString());
									final String recommendJSON = gson.toJson(recommendStore).toString();
									new AsyncTask<Void, Void, JSONObject>() {
										@Override
										protected JSONObject doInBackground(Void... params) {
											return userFunction.addUserStoreRecommendation(recommendJSON);
										}
										@Override
										protected void onPostExecute(JSONObject object) {
									try{
										if(object.getInt("success") == 101){
									    	Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
										}
										else{
									    	Toast.makeText(getBaseContext(), R.string.gb_error_uploading_message, Toast.LENGTH_SHORT).show();										
										}
									}
									catch(Exception e){
										
									}
										}
									}.execute();
									dh.close();
									dialog.dismiss();
								}
							});
							dialog.setContentView(sv2);
							dialog.setTitle(R.string.gb_dialog_share);
							dialog.setCancelable(true);
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
							    public void onCancel(DialogInterface dialog){
							    	dialog.dismiss();
							    }
							});
							dialog.show();
							return true;
						}
						});
				}
				// Show the tutorial overlay once, after the last restaurant row is added
				if(i == RestaurantRetailProfiles.length - 1 && new JSONObject(dh.getTutorialJSON()).getInt("searchresultspage")==0){
					// The overlay points at the name of the first restaurant row and closes on a
					// touch outside it. The flag check needs at least one restaurant row, because
					// it runs only at the last index of this loop.
					new ShowcaseView.Builder(this).setTarget(new ViewTarget((TextView)RestaurantRetailProfilesRL[0].findViewById(R.id.results_restaurant_name))).setContentTitle(R.string.rest_share_and_check_in).setContentText(R.string.demo_pressres).hideOnTouchOutside().setShowcaseEventListener(new OnShowcaseEventListener(){

						@Override
						public void onShowcaseViewHide(ShowcaseView showcaseView) {
							
						}

						@Override
						public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
							// Once the overlay has hidden, the searchresultspage flag in the
							// stored tutorial JSON is set to 1 so later result pages skip the
							// overlay. A JSON error here leaves the flag at 0.
							JSONObject jsonTutorial;
							try {
								jsonTutorial = new JSONObject(dh.getTutorialJSON());
								jsonTutorial.remove("searchresultspage");
								jsonTutorial.put("searchresultspage", 1);
								dh.setTutorialJSON(jsonTutorial.toString());
							} catch (JSONException e) {
							}
						}

						@Override
						public void onShowcaseViewShow(ShowcaseView showcaseView) {
							
						}}).build();
				}
			}
			// Travel rows follow the same pattern with TravelRetailerProfile getters and the type
			// "Travel"; their group dialog uses the combined offline list of groups and friends.
			TravelRetailProfilesRL = new RelativeLayout[TravelRetailProfiles.length];
			for(int i = 0; i < TravelRetailProfiles.length; i++){
				TravelRetailProfilesRL[i] = (RelativeLayout)layoutInflater.inflate(R.layout.searchdetailslayout, null);
				((TextView)TravelRetailProfilesRL[i].findViewById(R.id.results_restaurant_name)).setText(TravelRetailProfiles[i].getRetailerName());
				((TextView)TravelRetailProfilesRL[i].findViewById(R.id.results_restaurant_suburb_city)).setText(TravelRetailProfiles[i].getCity());
				TravelRetailProfilesRL[i].setTag(TravelRetailProfiles[i].getRetailerAlroraId());
				TravelRetailProfilesRL[i].setId(i);
				TravelRetailProfilesRL[i].setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
					    	// GetTravelRetailerPage opens TravelRetailerPage and finishes this
					    	// screen once the profile arrives.
					    	new GetTravelRetailerPage().execute(new String[]{(String) arg0.getTag(),(String) dh.getUserDetails().get("consumerAlroraId")});						
					}
				});
				((LinearLayout)findViewById(R.id.search_restaurant_ll_display)).addView(TravelRetailProfilesRL[i]);
				if (userFunction.isUserLoggedIn(getApplicationContext())){
					TravelRetailProfilesRL[i].setLongClickable(true);
					TravelRetailProfilesRL[i].setOnLongClickListener(new OnLongClickListener(){

						@Override
						public boolean onLongClick(View v) {
							final Dialog dialog = new Dialog(SearchResultsPageNew.this,R.style.myBackgroundStyle);
							final ScrollView sv2 = new ScrollView(SearchResultsPageNew.this);
							final LinearLayout ll2 = new LinearLayout(SearchResultsPageNew.this);
							ll2.setOrientation(LinearLayout.VERTICAL);
							final String tag = (String) v.getTag();
							sv2.removeAllViews();
							ll2.removeAllViews();
							final EditText MessageRetail = new EditText(SearchResultsPageNew.this);
							ll2.addView(MessageRetail);
							final Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2,false);
							addToMingle.setText(R.string.gb_share_on_profile);
							ll2.addView(addToMingle);
							final Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2,false);
							addToGroup.setText(R.string.gb_share_with_friend_or_group);
							ll2.addView(addToGroup);
							sv2.addView(ll2);
							// Indexes TravelRetailProfiles by the row's id within the travel
							// section.
							final int receiptIndex = v.getId();
							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							DatabaseHandler dh=  new DatabaseHandler(getApplicationContext());
							recommendStore.setBusinessName(TravelRetailProfiles[receiptIndex].getRetailerName());
							recommendStore.setBusinessAlroraId(TravelRetailProfiles[receiptIndex].getRetailerAlroraId());
							recommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							recommendStore.setBusinessType("Travel");
							grouprecommendStore.setBusinessName(TravelRetailProfiles[receiptIndex].getRetailerName());
							grouprecommendStore.setBusinessAlroraId(TravelRetailProfiles[receiptIndex].getRetailerAlroraId());
							grouprecommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							grouprecommendStore.setBusinessType("Travel");
							
							addToGroup.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									final Dialog dialogGroup = new Dialog(SearchResultsPageNew.this,R.style.myBackgroundStyle);
									final ScrollView sv2Group = new ScrollView(SearchResultsPageNew.this);
									final LinearLayout ll2Group = new LinearLayout(SearchResultsPageNew.this);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);
									ImageView tvGr = new ImageView(SearchResultsPageNew.this);
									tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
									ll2Group.addView(tvGr);
									dialogGroup.setCancelable(true);
									dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener(){
										@Override
										public void onCancel(DialogInterface dialog) {
									    	dialog.dismiss();
										}
									});
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId"));
									dh.close();
									try{
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
										UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),String[][].class);
										UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
										for (int j = 0; j < UserGroupsString.length; j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
										}
										for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
											UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
										}
										for (int j = 0; j < UserGroupsRL.length; j++){
											grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
											UserGroupsRL[j].setOnClickListener(new OnClickListener(){

												@Override
												public void onClick(View v) {
													String GroupId = (String) v.getTag();
													grouprecommendStore.setGroupId(GroupId);
													final UserFunctions userFunction = new UserFunctions(getApplicationContext());
													final String recommendJSON = gson.toJson(grouprecommendStore);
													new AsyncTask<Void, Void, JSONObject>() {
														@Override
														protected JSONObject doInBackground(Void... params) {
															return userFunction.addGroupStoreRecommendation(recommendJSON);
														}
														@Override
														protected void onPostExecute(JSONObject object) {
													try{
														if(object.getInt("success") == 101){
													    	Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
														}
														else{
													    	Toast.makeText(getBaseContext(), "You have already recommended this", Toast.LENGTH_SHORT).show();										
														}
													}
													catch(Exception e){
														
													}
														}
													}.execute();
													dialogGroup.dismiss();
												}
											});
											if (j == UserGroupsString.length) {
												ImageView tv = new ImageView(SearchResultsPageNew.this);
												tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
												ll2Group.addView(tv);												
											}
											ll2Group.addView(UserGroupsRL[j]);
										}
										dialogGroup.setContentView(sv2Group);
										dialogGroup.show();
									}
									catch(Exception e){
										
									}
								}
								});
							
							addToMingle.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									DatabaseHandler dh=  new DatabaseHandler(getApplicationContext());
									final UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson = new Gson();
									recommendStore.setMainMessage(MessageRetail.getText().toString());
									final String recommendJSON = gson.toJson(recommendStore).toString();
									new AsyncTask<Void, Void, JSONObject>() {
										@Override
										protected JSONObject doInBackground(Void... params) {
											return userFunction.addUserStoreRecommendation(recommendJSON);
										}
										@Override
										protected void onPostExecute(JSONObject object) {
									try{
										if(object.getInt("success") == 101){
									    	Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
										}
										else{
									    	Toast.makeText(getBaseContext(), R.string.gb_error_uploading_message, Toast.LENGTH_SHORT).show();										
										}
									}
									catch(Exception e){
										
									}
										}
									}.execute();
									dh.close();
									dialog.dismiss();
								}
							});
							dialog.setContentView(sv2);
							dialog.setTitle(R.string.gb_dialog_share);
							dialog.setCancelable(true);
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
							    public void onCancel(DialogInterface dialog){
							    	dialog.dismiss();
							    }
							});
							dialog.show();
							return true;
						}
						});
				}
			}
			// Secondary retail rows reuse RetailerProfile and GetRetailerPage and send the type
			// "Retail", but their group dialog offers groups and friends from the offline source.
			RetailProfilesSecondaryRL = new RelativeLayout[RetailProfilesSecondary.length];
			for(int i = 0; i < RetailProfilesSecondary.length; i++){
				RetailProfilesSecondaryRL[i] = (RelativeLayout)layoutInflater.inflate(R.layout.searchdetailslayout, null);
				RetailProfilesSecondaryRL[i].setTag(RetailProfilesSecondary[i].getRetailerAlroraId());
				RetailProfilesSecondaryRL[i].setId(i);
				((TextView)RetailProfilesSecondaryRL[i].findViewById(R.id.results_restaurant_name)).setText(RetailProfilesSecondary[i].getRetailerName());
				((TextView)RetailProfilesSecondaryRL[i].findViewById(R.id.results_restaurant_suburb_city)).setText(RetailProfilesSecondary[i].getCity());
				RetailProfilesSecondaryRL[i].setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
					    	new GetRetailerPage().execute(new String[]{(String) arg0.getTag(),(String) dh.getUserDetails().get("consumerAlroraId")});						
					}
				});
				((LinearLayout)findViewById(R.id.search_restaurant_ll_display)).addView(RetailProfilesSecondaryRL[i]);
				if (userFunction.isUserLoggedIn(getApplicationContext())){
					RetailProfilesSecondaryRL[i].setLongClickable(true);
					RetailProfilesSecondaryRL[i].setOnLongClickListener(new OnLongClickListener(){

						@Override
						public boolean onLongClick(View v) {
							final Dialog dialog = new Dialog(SearchResultsPageNew.this,R.style.myBackgroundStyle);
							final ScrollView sv2 = new ScrollView(SearchResultsPageNew.this);
							final LinearLayout ll2 = new LinearLayout(SearchResultsPageNew.this);
							ll2.setOrientation(LinearLayout.VERTICAL);
							final String tag = (String) v.getTag();
							sv2.removeAllViews();
							ll2.removeAllViews();
							final EditText MessageRetail = new EditText(SearchResultsPageNew.this);
							ll2.addView(MessageRetail);
							final Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2,false);
							addToMingle.setText(R.string.gb_share_on_profile);
							ll2.addView(addToMingle);
							final Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2,false);
							addToGroup.setText(R.string.gb_share_with_friend_or_group);
							ll2.addView(addToGroup);
							sv2.addView(ll2);
							// The id indexes RetailProfilesSecondary, not RetailProfiles, because
							// each section numbers its rows from 0.
							final int receiptIndex = v.getId();
							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							DatabaseHandler dh=  new DatabaseHandler(getApplicationContext());
							recommendStore.setBusinessName(RetailProfilesSecondary[receiptIndex].getRetailerName());
							recommendStore.setBusinessAlroraId(RetailProfilesSecondary[receiptIndex].getRetailerAlroraId());
							recommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							recommendStore.setBusinessType("Retail");
							grouprecommendStore.setBusinessName(RetailProfilesSecondary[receiptIndex].getRetailerName());
							grouprecommendStore.setBusinessAlroraId(RetailProfilesSecondary[receiptIndex].getRetailerAlroraId());
							grouprecommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							grouprecommendStore.setBusinessType("Retail");
							
							addToGroup.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									// This group dialog is built with the default Dialog theme
									// rather than myBackgroundStyle.
									final Dialog dialogGroup = new Dialog(SearchResultsPageNew.this);
									final ScrollView sv2Group = new ScrollView(SearchResultsPageNew.this);
									final LinearLayout ll2Group = new LinearLayout(SearchResultsPageNew.this);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);
									ImageView tvGr = new ImageView(SearchResultsPageNew.this);
									tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
									ll2Group.addView(tvGr);
									dialogGroup.setCancelable(true);
									dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener(){
										@Override
										public void onCancel(DialogInterface dialog) {
									    	dialog.dismiss();
										}
									});
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId"));
									dh.close();
									try{
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
										UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),String[][].class);
										UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
										for (int j = 0; j < UserGroupsString.length; j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
										}
										for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
											UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
										}
										for (int j = 0; j < UserGroupsRL.length; j++){
											grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
											UserGroupsRL[j].setOnClickListener(new OnClickListener(){

												@Override
												public void onClick(View v) {
													String GroupId = (String) v.getTag();
													grouprecommendStore.setGroupId(GroupId);
													final UserFunctions userFunction = new UserFunctions(getApplicationContext());
													final String recommendJSON = gson.toJson(grouprecommendStore);
													new AsyncTask<Void, Void, JSONObject>() {
														@Override
														protected JSONObject doInBackground(Void... params) {
															return userFunction.addGroupStoreRecommendation(recommendJSON);
														}
														@Override
														protected void onPostExecute(JSONObject object) {
													try{
														if(object.getInt("success") == 101){
													    	Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
														}
														else{
													    	Toast.makeText(getBaseContext(), "You have already recommended this", Toast.LENGTH_SHORT).show();										
														}
													}
													catch(Exception e){
														
													}
														}
													}.execute();
													dialogGroup.dismiss();
												}
											});
											if (j == UserGroupsString.length) {
												ImageView tv = new ImageView(SearchResultsPageNew.this);
												tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
												ll2Group.addView(tv);												
											}
											ll2Group.addView(UserGroupsRL[j]);
										}
										dialogGroup.setContentView(sv2Group);
										dialogGroup.show();
									}
									catch(Exception e){
										
									}
								}
								});
							
							addToMingle.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									DatabaseHandler dh=  new DatabaseHandler(getApplicationContext());
									final UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson = new Gson();
									recommendStore.setMainMessage(MessageRetail.getText().toString());
									final String recommendJSON = gson.toJson(recommendStore).toString();
									new AsyncTask<Void, Void, JSONObject>() {
										@Override
										protected JSONObject doInBackground(Void... params) {
											return userFunction.addUserStoreRecommendation(recommendJSON);
										}
										@Override
										protected void onPostExecute(JSONObject object) {
									try{
										if(object.getInt("success") == 101){
									    	Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
										}
										else{
									    	Toast.makeText(getBaseContext(), R.string.gb_error_uploading_message, Toast.LENGTH_SHORT).show();										
										}
									}
									catch(Exception e){
										
									}
										}
									}.execute();
									dh.close();
									dialog.dismiss();
								}
							});
							dialog.setContentView(sv2);
							dialog.setTitle(R.string.gb_dialog_share);
							dialog.setCancelable(true);
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
							    public void onCancel(DialogInterface dialog){
							    	dialog.dismiss();
							    }
							});
							dialog.show();
							return true;
						}
						});
				}
			}
			// Secondary restaurant rows register the tap listener before setting their text; the
			// order has no effect, since nothing reads the text in between.
			RestaurantRetailProfilesSecondaryRL = new RelativeLayout[RestaurantRetailProfilesSecondary.length];
			for(int i = 0; i < RestaurantRetailProfilesSecondary.length; i++){
				RestaurantRetailProfilesSecondaryRL[i] = (RelativeLayout)layoutInflater.inflate(R.layout.searchdetailslayout, null);
				RestaurantRetailProfilesSecondaryRL[i].setTag(RestaurantRetailProfilesSecondary[i].getRestaurantAlroraId());
				RestaurantRetailProfilesSecondaryRL[i].setId(i);
				RestaurantRetailProfilesSecondaryRL[i].setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
				    	new GetRestaurantPage().execute(new String[]{(String) arg0.getTag(),(String) dh.getUserDetails().get("consumerAlroraId")});						
					}
				});
				((TextView)RestaurantRetailProfilesSecondaryRL[i].findViewById(R.id.results_restaurant_name)).setText(RestaurantRetailProfilesSecondary[i].getRestaurantName());
				((TextView)RestaurantRetailProfilesSecondaryRL[i].findViewById(R.id.results_restaurant_suburb_city)).setText(RestaurantRetailProfilesSecondary[i].getCity());
				((LinearLayout)findViewById(R.id.search_restaurant_ll_display)).addView(RestaurantRetailProfilesSecondaryRL[i]);
				if (userFunction.isUserLoggedIn(getApplicationContext())){
					RestaurantRetailProfilesSecondaryRL[i].setLongClickable(true);
					RestaurantRetailProfilesSecondaryRL[i].setOnLongClickListener(new OnLongClickListener(){

						@Override
						public boolean onLongClick(View v) {
							final Dialog dialog = new Dialog(SearchResultsPageNew.this,R.style.myBackgroundStyle);
							final ScrollView sv2 = new ScrollView(SearchResultsPageNew.this);
							final LinearLayout ll2 = new LinearLayout(SearchResultsPageNew.this);
							ll2.setOrientation(LinearLayout.VERTICAL);
							final String tag = (String) v.getTag();
							sv2.removeAllViews();
							ll2.removeAllViews();
							final EditText MessageRetail = new EditText(SearchResultsPageNew.this);
							ll2.addView(MessageRetail);
							final Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2,false);
							addToMingle.setText(R.string.gb_share_on_profile);
							ll2.addView(addToMingle);
							final Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2,false);
							addToGroup.setText(R.string.gb_share_with_friend_or_group);
							ll2.addView(addToGroup);
							sv2.addView(ll2);
							// Indexes RestaurantRetailProfilesSecondary by the row's id within its
							// own section.
							final int receiptIndex = v.getId();
							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							DatabaseHandler dh=  new DatabaseHandler(getApplicationContext());
							recommendStore.setBusinessName(RestaurantRetailProfilesSecondary[receiptIndex].getRestaurantName());
							recommendStore.setBusinessAlroraId(RestaurantRetailProfilesSecondary[receiptIndex].getRestaurantAlroraId());
							recommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							recommendStore.setBusinessType("1");
							grouprecommendStore.setBusinessName(RestaurantRetailProfilesSecondary[receiptIndex].getRestaurantName());
							grouprecommendStore.setBusinessAlroraId(RestaurantRetailProfilesSecondary[receiptIndex].getRestaurantAlroraId());
							grouprecommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							grouprecommendStore.setBusinessType("1");
							
							addToGroup.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									final Dialog dialogGroup = new Dialog(SearchResultsPageNew.this,R.style.myBackgroundStyle);
									final ScrollView sv2Group = new ScrollView(SearchResultsPageNew.this);
									final LinearLayout ll2Group = new LinearLayout(SearchResultsPageNew.this);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);
									ImageView tvGr = new ImageView(SearchResultsPageNew.this);
									tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
									ll2Group.addView(tvGr);
									dialogGroup.setCancelable(true);
									dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener(){
										@Override
										public void onCancel(DialogInterface dialog) {
									    	dialog.dismiss();
										}
									});
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId"));
									dh.close();
									try{
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
										UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),String[][].class);
										UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
										for (int j = 0; j < UserGroupsString.length; j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
										}
										for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
											UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
										}
										for (int j = 0; j < UserGroupsRL.length; j++){
											grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
											UserGroupsRL[j].setOnClickListener(new OnClickListener(){

												@Override
												public void onClick(View v) {
													String GroupId = (String) v.getTag();
													grouprecommendStore.setGroupId(GroupId);
													final UserFunctions userFunction = new UserFunctions(getApplicationContext());
													final String recommendJSON = gson.toJson(grouprecommendStore);
													new AsyncTask<Void, Void, JSONObject>() {
														@Override
														protected JSONObject doInBackground(Void... params) {
															return userFunction.addGroupStoreRecommendation(recommendJSON);
														}
														@Override
														protected void onPostExecute(JSONObject object) {
													try{
														if(object.getInt("success") == 101){
													    	Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
														}
														else{
													    	Toast.makeText(getBaseContext(), "You have already recommended this", Toast.LENGTH_SHORT).show();										
														}
													}
													catch(Exception e){
														
													}
														}
													}.execute();
													dialogGroup.dismiss();
												}
											});
											if (j == UserGroupsString.length) {
												ImageView tv = new ImageView(SearchResultsPageNew.this);
												tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
												ll2Group.addView(tv);												
											}
											ll2Group.addView(UserGroupsRL[j]);
										}
										dialogGroup.setContentView(sv2Group);
										dialogGroup.show();
									}
									catch(Exception e){
										
									}
								}
								});
							
							addToMingle.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									DatabaseHandler dh=  new DatabaseHandler(getApplicationContext());
									final UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson = new Gson();
									recommendStore.setMainMessage(MessageRetail.getText().toString());
									final String recommendJSON = gson.toJson(recommendStore).toString();
									new AsyncTask<Void, Void, JSONObject>() {
										@Override
										protected JSONObject doInBackground(Void... params) {
											return userFunction.addUserStoreRecommendation(recommendJSON);
										}
										@Override
										protected void onPostExecute(JSONObject object) {
									try{
										if(object.getInt("success") == 101){
									    	Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
										}
										else{
									    	Toast.makeText(getBaseContext(), R.string.gb_error_uploading_message, Toast.LENGTH_SHORT).show();										
										}
									}
									catch(Exception e){
										
									}
										}
									}.execute();
									dh.close();
									dialog.dismiss();
								}
							});
							dialog.setContentView(sv2);
							dialog.setTitle(R.string.gb_dialog_share);
							dialog.setCancelable(true);
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
							    public void onCancel(DialogInterface dialog){
							    	dialog.dismiss();
							    }
							});
							dialog.show();
							return true;
						}
						});
				}
			}
			// Secondary travel rows repeat the travel pattern over TravelRetailProfilesSecondary,
			// with the tag and id set after the text.
			TravelRetailProfilesSecondaryRL = new RelativeLayout[TravelRetailProfilesSecondary.length];
			for(int i = 0; i < TravelRetailProfilesSecondary.length; i++){
				TravelRetailProfilesSecondaryRL[i] = (RelativeLayout)layoutInflater.inflate(R.layout.searchdetailslayout, null);
				((TextView)TravelRetailProfilesSecondaryRL[i].findViewById(R.id.results_restaurant_name)).setText(TravelRetailProfilesSecondary[i].getRetailerName());
				((TextView)TravelRetailProfilesSecondaryRL[i].findViewById(R.id.results_restaurant_suburb_city)).setText(TravelRetailProfilesSecondary[i].getCity());
				TravelRetailProfilesSecondaryRL[i].setTag(TravelRetailProfilesSecondary[i].getRetailerAlroraId());
				TravelRetailProfilesSecondaryRL[i].setId(i);
				TravelRetailProfilesSecondaryRL[i].setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
					    	new GetTravelRetailerPage().execute(new String[]{(String) arg0.getTag(),(String) dh.getUserDetails().get("consumerAlroraId")});						
					}
				});
				((LinearLayout)findViewById(R.id.search_restaurant_ll_display)).addView(TravelRetailProfilesSecondaryRL[i]);
				if (userFunction.isUserLoggedIn(getApplicationContext())){
					TravelRetailProfilesSecondaryRL[i].setLongClickable(true);
					TravelRetailProfilesSecondaryRL[i].setOnLongClickListener(new OnLongClickListener(){

						@Override
						public boolean onLongClick(View v) {
							final Dialog dialog = new Dialog(SearchResultsPageNew.this,R.style.myBackgroundStyle);
							final ScrollView sv2 = new ScrollView(SearchResultsPageNew.this);
							final LinearLayout ll2 = new LinearLayout(SearchResultsPageNew.this);
							ll2.setOrientation(LinearLayout.VERTICAL);
							final String tag = (String) v.getTag();
							sv2.removeAllViews();
							ll2.removeAllViews();
							final EditText MessageRetail = new EditText(SearchResultsPageNew.this);
							ll2.addView(MessageRetail);
							final Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2,false);
							// In this section the profile-share button is labelled with
							// gb_dialog_share, the same string used as the dialog title.
							addToMingle.setText(R.string.gb_dialog_share);
							ll2.addView(addToMingle);
							final Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2,false);
							addToGroup.setText(R.string.gb_share_with_friend_or_group);
							ll2.addView(addToGroup);
							sv2.addView(ll2);
							final int receiptIndex = v.getId();
							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							DatabaseHandler dh=  new DatabaseHandler(getApplicationContext());
							recommendStore.setBusinessName(TravelRetailProfilesSecondary[receiptIndex].getRetailerName());
							recommendStore.setBusinessAlroraId(TravelRetailProfilesSecondary[receiptIndex].getRetailerAlroraId());
							recommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							recommendStore.setBusinessType("Travel");
							grouprecommendStore.setBusinessName(TravelRetailProfilesSecondary[receiptIndex].getRetailerName());
							grouprecommendStore.setBusinessAlroraId(TravelRetailProfilesSecondary[receiptIndex].getRetailerAlroraId());
							grouprecommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							grouprecommendStore.setBusinessType("Travel");
							
							addToGroup.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									final Dialog dialogGroup = new Dialog(SearchResultsPageNew.this,R.style.myBackgroundStyle);
									final ScrollView sv2Group = new ScrollView(SearchResultsPageNew.this);
									final LinearLayout ll2Group = new LinearLayout(SearchResultsPageNew.this);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);
									ImageView tvGr = new ImageView(SearchResultsPageNew.this);
									tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
									ll2Group.addView(tvGr);
									dialogGroup.setCancelable(true);
									dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener(){
										@Override
										public void onCancel(DialogInterface dialog) {
									    	dialog.dismiss();
										}
									});
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId"));
									dh.close();
									try{
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
										UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),String[][].class);
										UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
										for (int j = 0; j < UserGroupsString.length; j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
										}
										for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++){
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
											UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
										}
										for (int j = 0; j < UserGroupsRL.length; j++){
											grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
											UserGroupsRL[j].setOnClickListener(new OnClickListener(){

												@Override
												public void onClick(View v) {
													String GroupId = (String) v.getTag();
													grouprecommendStore.setGroupId(GroupId);
													final UserFunctions userFunction = new UserFunctions(getApplicationContext());
													final String recommendJSON = gson.toJson(grouprecommendStore);
													new AsyncTask<Void, Void, JSONObject>() {
														@Override
														protected JSONObject doInBackground(Void... params) {
															return userFunction.addGroupStoreRecommendation(recommendJSON);
														}
														@Override
														protected void onPostExecute(JSONObject object) {
													try{
														if(object.getInt("success") == 101){
													    	Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
														}
														else{
													    	Toast.makeText(getBaseContext(), "You have already recommended this", Toast.LENGTH_SHORT).show();										
														}
													}
													catch(Exception e){
														
													}
														}
													}.execute();
													dialogGroup.dismiss();
												}
											});
											if (j == UserGroupsString.length) {
												ImageView tv = new ImageView(SearchResultsPageNew.this);
												tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
												ll2Group.addView(tv);												
											}
											ll2Group.addView(UserGroupsRL[j]);
										}
										dialogGroup.setContentView(sv2Group);
										dialogGroup.show();
									}
									catch(Exception e){
										
									}
								}
								});
							
							addToMingle.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									DatabaseHandler dh=  new DatabaseHandler(getApplicationContext());
									final UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson = new Gson();
									recommendStore.setMainMessage(MessageRetail.getText().toString());
									final String recommendJSON = gson.toJson(recommendStore).toString();
									new AsyncTask<Void, Void, JSONObject>() {
										@Override
										protected JSONObject doInBackground(Void... params) {
											return userFunction.addUserStoreRecommendation(recommendJSON);
										}
										@Override
										protected void onPostExecute(JSONObject object) {
									try{
										if(object.getInt("success") == 101){
									    	Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
										}
										else{
									    	Toast.makeText(getBaseContext(), R.string.gb_error_uploading_message, Toast.LENGTH_SHORT).show();										
										}
									}
									catch(Exception e){
										
									}
										}
									}.execute();
									dh.close();
									dialog.dismiss();
								}
							});
							dialog.setContentView(sv2);
							dialog.setTitle(R.string.gb_dialog_share);
							dialog.setCancelable(true);
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
							    public void onCancel(DialogInterface dialog){
							    	dialog.dismiss();
							    }
							});
							dialog.show();
							return true;
						}
						});
				}
			}

			// The listener is set again on every populateResults call, replacing the earlier one.
			// It increments pageNo before the request, so from page 1 the first load asks for page
			// 2. It reuses the stored SearchQuery rather than the text in the search box.
			LoadMoreButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					pageNo++;
				    // Arguments mirror GetPage: query, city, page, size "15", searchType, state,
				    // country. City, state and country are read again from the local database at
				    // click time.
				    new SearchResultsPageNew.GetMoreResults().execute(new String[]{SearchQuery,dh.getCity(),Integer.toString(pageNo),"15",Integer.toString(searchType),dh.getState(),dh.getCountry()});
				}
			});
			// A full page (multiple of 15 results) means more may follow: load the next page when scrolled to the bottom
			if ((RestaurantRetailProfilesSecondary.length+RestaurantRetailProfiles.length+TravelRetailProfilesSecondary.length+TravelRetailProfiles.length+RetailProfilesSecondary.length+RetailProfiles.length)%15==0) {
				ScrollViewExt sv = (ScrollViewExt)findViewById(R.id.scrollView1);
				sv.setScrollViewListener(new ScrollViewListener(){

					@Override
					public void onScrollChanged(
							ScrollViewExt scrollView, int x,
							int y, int oldx,
							int oldy) {
						// diff is how far the last child's bottom lies below the visible bottom
						// edge; it reaches 0 only when the view is scrolled fully down.
						View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
						int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
						if (diff == 0) {
							// The listener is removed before the click so further scroll events at
							// the bottom cannot start a second request. populateResults adds it
							// back when the grown list is again a multiple of 15.
							scrollView.setScrollViewListener(null);
							LoadMoreButton.performClick();
						}
					}
				});
			}
			else {
				((ScrollViewExt)findViewById(R.id.scrollView1)).setScrollViewListener(null);
			}
		}
		catch (Exception e) {
			// Reached when any step above throws; the no-results text is appended below whatever
			// rows were already added.
			TextView noRes = new TextView(this);
			noRes.setText(R.string.no_results_found);
			noRes.setTextColor(Color.BLACK);
			((LinearLayout)findViewById(R.id.search_restaurant_ll_display)).addView(noRes);
		}
	}
	
	@Override
	public void onBackPressed() {
		// finish comes first, and the slide animation is then applied to the transition back.
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/**
	 * Logged-in users get the main menu with a notification badge, and the menu is kept in the
	 * field so the receiver and onResume can update it. Logged-out users get mainnotloggedin; the
	 * field stays null, so badge updates are skipped.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			this.menu = menu;
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.main, menu);
	        MenuItem item = menu.findItem(R.id.action_notifications_new);
    		String mNotifCount = dh.getNotifCount();
    		MenuItemCompat.setActionView(item,R.layout.feed_update_count);
    		final Button notifCount = (Button) MenuItemCompat.getActionView(item);
    		notifCount.setText(mNotifCount);
    		// A "0" count hides the item here. Unlike the receiver, this code leaves a nonzero
    		// item with its declared show-as-action setting.
    		if (mNotifCount.equals("0")){
				item.setVisible(false);
				}
    		notifCount.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					openNotifications();	
				}

			});
		}
		else{
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		}
	      	return true;
	}

	/**
	 * Opens DemoStartPage with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen after the slide
	 * animation is set.
	 */
	public void openHowToUse() {
    	Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(i);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	finish();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Activate the navigation drawer toggle
       if (mDrawerToggle.onOptionsItemSelected(item)) {
          return true;
       }
      
       	// Each id maps to one navigation action and returns true once handled; ids this switch
       	// does not know go to the superclass.
       	switch(item.getItemId()){
       	case R.id.action_home:
       		openHome();
       		break;
       	case R.id.action_notifications:
       		openNotifications();
       		break;
       	case R.id.action_feed:
       		openNewsFeed();
       		break;
       	case R.id.action_profile:
       		openProfile();
       		break;
       	case R.id.action_friends:
       		openFriends();
       		break;
       	case R.id.action_groups:
       		openGroups();
       		break;
       	case R.id.action_logout:
       		logoutUser();
       		break;
       	case R.id.action_home_notloggedin:
       		openHomeNotLoggedin();
       		break;
       	case R.id.action_login:
       		loginUser();
       		break;
       	case R.id.action_tellafriend:
       		openShareAppPage();
       		break;
       	case R.id.action_howtouse:
       		openHowToUse();
       		break;
       	default: return super.onOptionsItemSelected(item);
       	}

      return true;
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
	    // Stored so onDrawerClosed can restore it after the drawer has shown mDrawerTitle.
	    mTitle = title;
	    getSupportActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	    super.onPostCreate(savedInstanceState);
	    // Sync the toggle state after onRestoreInstanceState has occurred.
	    mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Pass any configuration change to the drawer toggle
	    mDrawerToggle.onConfigurationChanged(newConfig);
	}
	/**
	 * Adds a registration form to ll_area for logged-out users and validates it when the register
	 * button is pressed.
	 */
	public void sidebarRegister(){
		sidebar_register = (LinearLayout) layoutInflater.inflate(R.layout.login_sidebar, null);
		((LinearLayout)findViewById(R.id.ll_area)).addView(sidebar_register);
		((Button)sidebar_register.findViewById(R.id.btnRegister)).setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				String firstname = ((EditText) sidebar_register.findViewById(R.id.registerName)).getText().toString();
				String username = ((EditText) sidebar_register.findViewById(R.id.registerUsername)).getText().toString();
				String email = ((EditText) sidebar_register.findViewById(R.id.registerEmail)).getText().toString();
				String password = ((EditText) sidebar_register.findViewById(R.id.registerPassword)).getText().toString();
				// Date of birth and gender are fixed here, so the form sends only name, username,
				// email and password from the user.
				String dateOfBirth = "1930-01-01";
				String gender = "";
				// Each empty field overwrites flag, so the last failing check wins: with every
				// field blank flag ends at 6 and only the password toast shows.
				int flag = 0;

				if (firstname.trim().length() == 0)
					flag = 2;
				if (username.trim().length() == 0)
					flag = 3;
				if (email.trim().length() == 0)
					flag = 5;
				if (password.trim().length() == 0)
					flag = 6;
				if (flag == 0) {
			    	// Registration starts only when ConnectionDetector reports a connection.
			    	// RegisterAsyncTask passes these ten strings to registerUserTest in the same
			    	// order, with blank strings for the fields this form lacks.
			    	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					if (cd.isConnectingToInternet()){
				    	new RegisterAsyncTask().execute(new String[]{firstname,"",username,"","",gender,dateOfBirth,email,password,""});						
					} else {
				    	Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
					}
				} else if (flag == 1)
						Toast.makeText(getBaseContext(), R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();
				else if (flag == 2)
						Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
				else if (flag == 3)
						Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();
				else if (flag == 4)
						Toast.makeText(getBaseContext(), R.string.enter_country, Toast.LENGTH_SHORT).show();
				else if (flag == 5)
						Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
				else if (flag == 6)
						Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Builds group and friend rows from the cached JSON and attaches the sidebar only after both
	 * lists are complete. Any exception is caught silently, and because the attach step comes
	 * last, no partial sidebar reaches the screen.
	 */
	public void populateSideBar(JSONObject jObject){
		try{
			if (userFunctions.isUserLoggedIn(getApplicationContext())){
				UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
				UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"),String[][].class);
				rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
				rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
				for(int j=0; j < UserGroupsStringSideBar.length; j++){
					rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);
					((TextView)rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
					((TextView)rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2]+" members");
					rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
					// The view id is the row's index, read back in the click handler to find the
					// id, name and member count.
					rl_groups_sidebar[j].setId(j);
					rl_groups_sidebar[j].setOnClickListener(new OnClickListener(){
						public void onClick(View arg0) {
							int index = arg0.getId();
							// args[0] is the group id used to read cached feeds; args[4] to
							// args[6] carry the id, name and member count into the GroupPage
							// bundle. getGroupPage reads only indexes 0, 4, 5 and 6.
							new getGroupPage().execute(new String[]{UserGroupsStringSideBar[index][0],"1","10","101",UserGroupsStringSideBar[index][0],UserGroupsStringSideBar[index][1],UserGroupsStringSideBar[index][2]});
						}
					});
					// Rows go into ll_groups_sidebar, which is placed in the sidebar layout after
					// both loops have finished.
					ll_groups_sidebar.addView(rl_groups_sidebar[j]);
				}
				for(int j=0;j< UserFriendsStringSideBar.length; j++){
					rl_friends_sidebar[j] = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_friends, null);
					((TextView) rl_friends_sidebar[j].findViewById(R.id.group_name)).setText(UserFriendsStringSideBar[j][0]);
					// Friend rows are tagged with column 2, the id that getFriendFeeds and the
					// photo request use.
					rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);
					rl_friends_sidebar[j].setId(j);
					rl_friends_sidebar[j].setOnClickListener(new OnClickListener(){
						public void onClick(View arg0) {
							int index = arg0.getId();
							// getFriendFeeds reads args[0] as the friend id, args[4] as the name
							// and args[5], taken from column 1, which it stores as FriendshipId.
							new getFriendFeeds().execute(new String[]{(String) arg0.getTag(),"1","10","101",UserFriendsStringSideBar[index][0],UserFriendsStringSideBar[index][1]});
						}
					});
					// One background photo request per friend. The index travels as a string so
					// onPostExecute can find the matching row.
					new loadFriendPhotosSideBar().execute(new String[]{Integer.toString(j)});
					ll_friends_sidebar.addView(rl_friends_sidebar[j]);
				}
				((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
				((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
				((LinearLayout)findViewById(R.id.ll_area)).addView(ll_sidebar);
			}
		}
		catch(Exception e){
			
		}
	}
	/**
	 * Acts only when no user is logged in: it clears local login data, opens HomePageNotLoggedin
	 * on top of a cleared back stack and closes this screen.
	 */
	public void openHomeNotLoggedin(){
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

	/**
	 * Logged-out users are sent to LoginActivity after local state is cleared, without finishing
	 * this screen. Logged-in users get the news feed, read from the local database by
	 * getUserNewsFeeds.
	 */
	public void openNewsFeed(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
	        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		else{
			new getUserNewsFeeds().execute(new String[]{(String)dh.getUserDetails().get("consumerAlroraId"),"1","10","101"});
		}
	}
	
	/**
	 * Same login check as openNewsFeed, but here the logged-out path also finishes this screen.
	 * The groups list itself comes from the local database.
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
		else{
			new getUserGroups().execute(new String[]{(String)dh.getUserDetails().get("consumerAlroraId")});
		}
	}
	/**
	 * Unlike the other open methods, the profile is fetched from the server by getUserProfile,
	 * behind a progress dialog.
	 */
	public void openProfile(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
	        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		else{
			new getUserProfile().execute(new String[]{(String)dh.getUserDetails().get("consumerAlroraId")});
		}
	}
	
	/**
	 * Friends come from the local database through getUserFriends; logged-out users go to
	 * LoginActivity without this screen finishing.
	 */
	public void openFriends(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
	        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		else{
			new getUserFriends().execute(new String[]{(String)dh.getUserDetails().get("consumerAlroraId")});
		}
	}
	
	/**
	 * Both notification openers differ only in the last argument, which getUserNotifications
	 * stores as messageType for NotificationPage; the other arguments are not read there.
	 */
	public void openNotificationFriends(){
	    if (userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getFriends"});

	    }
	        else{
        	userFunctions.logoutUser(getApplicationContext());
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(login);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	    }
	}

	public void openNotifications(){
	    if (userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getNotifications"});

	    }
	        else{
        	userFunctions.logoutUser(getApplicationContext());
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(login);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

	    }
	}
	
	
	/**
	 * Acts only for a logged-out user, opening LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and
	 * closing this screen.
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
	 * Logout goes through the server first; local data is cleared only when logoutUserAsync gets a
	 * success reply.
	 */
	public void logoutUser() {
		new SearchResultsPageNew.logoutUserAsync().execute(new String[]{});
	}		
	
	/**
	 * Opens the app sharing screen on top of this one, which stays on the back stack.
	 */
	public void openShareAppPage() {
    	Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
    	startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openCheckin() {
    	Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
    	startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	finish();
	}
	/**
	 * Opens HomePage and finishes this screen, so back does not return to these results.
	 */
	public void openHome() {
    	Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
    	startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	finish();
	}
	

	@Override
	public void onResume(){
		super.onResume();
		// The receiver is registered on the application context and only for logged-in users.
		// onPause unregisters it only if it was registered here.
		if (userFunction.isUserLoggedIn(getApplicationContext())){
			// The badge is refreshed on every resume, because the stored count may have changed
			// while this screen was hidden and the receiver was unregistered.
			if(menu!=null){
	    		MenuItem item = menu.findItem(R.id.action_notifications_new);
	    		String mNotifCount = dh.getNotifCount();
	    		MenuItemCompat.setActionView(item,R.layout.feed_update_count);
	    		final Button notifCount = (Button) MenuItemCompat.getActionView(item);
	    		notifCount.setText(mNotifCount);
	    		if (mNotifCount.equals("0")){
					item.setVisible(false);
				}
				else{
					item.setVisible(true);
				}
	    		notifCount.setOnClickListener(new OnClickListener(){
	    			@Override
	    			public void onClick(View arg0) {
	    				openNotifications();	
	    			}

	    		});
			}
			// Registered on the application context with an action filter, matching the unregister
			// call on the same context in onPause.
			getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));	
			receiverRegistered = true;
		   }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering a receiver that was never registered throws, so this checks that
		// onResume registered it.
		if (receiverRegistered){
			getApplicationContext().unregisterReceiver(mMessageReceiver);
			receiverRegistered = false;
		}
	}
    /**
     * Each media opener starts its screen on top of this one without finishing it.
     */
    public void openMusic() {
    	Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);
    	startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
    
    public void openBooks() {
    	Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);
    	startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
    
    public void openTV() {
    	Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);
    	startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
    
    public void openMovies() {
    	Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
    	startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	@Override
	public void onStart() {
	 super.onStart();
	 // Analytics tracking is paired: activityStart here and activityStop in onStop.
	 EasyTracker.getInstance(this).activityStart(this);
	}
	 
	@Override
	public void onStop() {
	 super.onStop();
	 EasyTracker.getInstance(this).activityStop(this);
	}
	/**
	 * Forwards drawer list clicks to displayView with the clicked position.
	 */
	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		       // display view for selected nav drawer item
		       displayView(position);
		  }
	}

  /**
   * Reads the group's cached feed from the local database in the background and packs it with the
   * group id, name and member count into NewsFeedBundle. The bundle field is written in
   * doInBackground and read in onPostExecute, which runs only after the background step ends.
   */
  private class getGroupPage extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected void onPreExecute(){
		}
		@Override 
		protected JSONObject doInBackground(String...args){
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject object;
		    try{
				  object = new JSONObject(dh.getGroupFeedsJSON(args[0]));
			  NewsFeedBundle = new Bundle();
			  NewsFeedBundle.putString("json", object.toString());
			  NewsFeedBundle.putString("groupId", args[4]);
			  NewsFeedBundle.putString("groupName", args[5]);
			  NewsFeedBundle.putString("groupNoOfMembers", args[6]);
		    } catch(Exception e){
		    	object = null;
		    }
			return object;
		}
		@Override
		protected void onPostExecute(JSONObject j){
			// A null object means the cached feed could not be parsed; GroupPage is then not
			// opened.
			if (j==null){
		    	Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			}
			else{
		    	Intent i = new Intent(getApplicationContext(), GroupPage.class);
		    	i.putExtras(NewsFeedBundle);
		    	startActivityForResult(i,3);
		    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
  
  /**
   * Loads cached friend feeds, adds FriendshipId to the JSON so the next screen receives it inside
   * the json string, and opens FriendFeeds. Any failure, including an unparseable cache, returns
   * null and shows a retry toast.
   */
  private class getFriendFeeds extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected void onPreExecute(){
		}
		@Override 
		protected JSONObject doInBackground(String...args){
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject object;
		    try{
				  object = new JSONObject(dh.getFriendFeeds(args[0]));
				  object.put("FriendshipId", args[5]);
			  NewsFeedBundle = new Bundle();
			  NewsFeedBundle.putString("json", object.toString());
			  NewsFeedBundle.putString("friendId", args[0]);
			  NewsFeedBundle.putString("friendName", args[4]);
		    } catch(Exception e){
		    	object = null;
		    }
			return object;
		}
		@Override
		protected void onPostExecute(JSONObject j){
			if (j==null){
		    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
			else{
		    	Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
		    	i.putExtras(NewsFeedBundle);
		    	startActivity(i);
		    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
  
	/**
	 * Wraps the cached friends JSON. An unparseable cache leaves object null and shows a retry
	 * toast instead of opening FriendsPage.
	 */
	private class getUserFriends extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected void onPreExecute(){
		}
		@Override 
		protected JSONObject doInBackground(String...args){
			JSONObject object = null;
		    try{
		    	object = new JSONObject(dh.getFriends());
		    } catch(Exception e){
		    }
			return object;
		}
		@Override
		protected void onPostExecute(JSONObject j){
			try{
				    Intent i = new Intent(getApplicationContext(), FriendsPage.class);
					if (j==null){
				       	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					}
					else{
						i.putExtra("Friends", j.toString());
					   	startActivity(i);
					   	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					}
					
			}
			catch(Exception e){
		    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Same flow for groups: the cached groups JSON goes to GroupsListPage in the Groups extra, or
	 * a retry toast shows when it cannot be parsed.
	 */
	private class getUserGroups extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected void onPreExecute(){
		}
		@Override 
		protected JSONObject doInBackground(String...args){
			JSONObject object = null;
		    try{
		    	object = new JSONObject(dh.getGroups());
		    } catch(Exception e){
		    }
			return object;
		}
		@Override
		protected void onPostExecute(JSONObject j){
		    Intent i = new Intent(getApplicationContext(), GroupsListPage.class);

			try{
				Gson gson = new Gson();
				if (j==null){
			    	Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else{
					i.putExtra("Groups", j.toString());
				    startActivity(i);
				    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
					
				
			}
			catch(Exception e){
		    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Fetches one friend's sidebar image in the background by the id in column 2 of that friend's
	 * row. A failed fetch returns null and the row's ImageView is left unchanged.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass>{
		@Override
		protected void onPreExecute(){
		}
		@Override 
		protected BusinessImageAsyncClass doInBackground(String...args){
			BusinessImageAsyncClass biac;
		    try{
		    	UserFunctions userFunction = new UserFunctions(getApplicationContext());
		    	int index = Integer.parseInt(args[0]);
		    	biac = new BusinessImageAsyncClass();
		    	biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
		    	biac.ivId = args[0];
		    } catch(Exception e){
		    	biac = null;
		    }
			return biac;
		}
		@Override
		protected void onPostExecute(BusinessImageAsyncClass j){
			if (j!=null){
				// ivId holds the index that was sent in, so the drawable goes to the row it was
				// requested for even when requests finish out of order.
				int index = Integer.parseInt(j.ivId);
				((ImageView) rl_friends_sidebar[index].findViewById(R.id.imageView1)).setImageDrawable(j.drawable);
			}
		}
	}
	
	/**
	 * Reads the news feed string from the local database into a bundle under json and opens
	 * NewsFeedPageTest; the string is passed on unparsed.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle>{
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute(){

		}
		@Override 
		protected Bundle doInBackground(String...args){
			UserFunctions userFunction = new UserFunctions(getApplicationContext());

			Bundle bundle;
		    try{
		    	bundle = new Bundle();
		    	bundle.putString("json", dh.getNewsFeed());
		    } catch(Exception e){
		    	bundle = null;
		    }
			return bundle;
		}
		protected void onPostExecute(Bundle bundle){
			if (bundle==null){
			    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			        // progressDialog is never assigned in this task, so it is dismissed only when set.
			        if (progressDialog != null) progressDialog.dismiss();
			}
			else{
		    	Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
				i.putExtras(bundle);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			}
		}
	}
	
	/**
	 * Does no loading: the background step only builds NewsFeedBundle with messageType and returns
	 * null. onPostExecute ignores that value and always opens NotificationPage with the bundle.
	 */
	private class getUserNotifications extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected void onPreExecute(){
		}
		@Override 
		protected JSONObject doInBackground(String...args){
		    try{
			  NewsFeedBundle = new Bundle();
			  NewsFeedBundle.putString("messageType", args[5]);
		    } catch(Exception e){
		    }
			return null;
		}
		@Override
		protected void onPostExecute(JSONObject j){
	    	Intent i = new Intent(getApplicationContext(), NotificationPage.class);
	    	i.putExtras(NewsFeedBundle);
	    	startActivity(i);
	    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		}
	}
	
		/**
		 * Fetches the profile from the server behind a cancelable progress dialog. Cancelling
		 * calls cancel(true), so onPostExecute does not run and the cancel listener closes the
		 * dialog itself.
		 */
		private class getUserProfile extends AsyncTask<String, Void, JSONObject>{
			private ProgressDialog progressDialog;
			@Override
			protected void onPreExecute(){
				progressDialog = ProgressDialog.show(SearchResultsPageNew.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
					@Override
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
			protected JSONObject doInBackground(String...args){
				JSONObject object = null;
				try{
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				object = userFunction.getUserProfile(args[0]);
				} catch(Exception e){
				}
				return object;
			}
			@Override
			protected void onPostExecute(JSONObject j){
		    	Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);

				if (j==null){
			    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
				else{
					try{
						Gson gson = new Gson();
						// Passed on unparsed as a string in the Profile extra.
						i.putExtra("Profile", j.toString());
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						progressDialog.dismiss();
					}
					catch(Exception e){
				    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
  
	
	 /**
	  * Asks the server to end the session. Only a success value of 101 clears local login data and
	  * returns to LoginActivity with a cleared back stack. A null reply, any other value or a
	  * parse error keeps the user logged in and shows an error toast.
	  */
	 private class logoutUserAsync extends AsyncTask<String,Void,JSONObject>{
			private ProgressDialog progressDialog;
			@Override
			protected void onPreExecute(){
				progressDialog = ProgressDialog.show(SearchResultsPageNew.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			protected JSONObject doInBackground(String...args){
				JSONObject object = null;
			    try{
			    	object = userFunctions.logoutUserServer();
			    } catch(Exception e){
			    }
				return object;
			}
			@Override
			protected void onPostExecute(JSONObject j){
				// The dialog is closed first, so every branch below leaves no spinner behind.
				progressDialog.dismiss();				
				if (j==null){
			    	Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
				else{
				    try{
						if (j.getInt("success")==101){
							userFunctions.logoutUser(getApplicationContext());
					    	Intent i = new Intent(getApplicationContext(), LoginActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    	startActivity(i);
					    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					    	finish();
						}
						else{
					    	Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
						}
					}
				    catch(Exception e){
				    	Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				    }	
				}
				    
			}
		}
	
	 /**
	  * Runs a fresh search behind a progress dialog and, on success, opens a new
	  * SearchResultsPageNew. searchType picks the request: 1 to 4 call
	  * getRestaurantSearchResultsJSON, 5 to 8 getTravelSearchResultsJSON, and 9 and 10
	  * getRetailerSearchResultsJSON, each with the same seven arguments.
	  */
	 private class GetPage extends AsyncTask<String,Void,JSONObject>{
			private ProgressDialog progressDialog;
			private String searchTerm;
			@Override
			protected void onPreExecute(){
				progressDialog = ProgressDialog.show(SearchResultsPageNew.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						GetPage.this.cancel(true);
		            progressDialog.cancel();
					}
	            });
	            progressDialog.setCanceledOnTouchOutside(false);
	            progressDialog.setIndeterminate(true);
	            progressDialog.show();
			}
			@Override 
			protected JSONObject doInBackground(String...args){
				JSONObject object = null;
				// Kept in a field so onPostExecute can put it into the new page's SearchQuery
				// extra.
				searchTerm = args[0];
			    try{
			    	Bundle bundle = new Bundle();
					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
					// For a searchType outside 1 to 10 no branch runs and the field keeps its
					// earlier value, which is null until a search request in this instance has set
					// it.
					if (searchType == 1) {
					   	jObjectReturn = userFunction.getRestaurantSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 2) {
					   	jObjectReturn = userFunction.getRestaurantSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 3) {
					   	jObjectReturn = userFunction.getRestaurantSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 4) {
					   	jObjectReturn = userFunction.getRestaurantSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 5) {
					   	jObjectReturn = userFunction.getTravelSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 6) {
					   	jObjectReturn = userFunction.getTravelSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 7) {
						jObjectReturn = userFunction.getTravelSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 8) {
						jObjectReturn = userFunction.getTravelSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 9) {
						jObjectReturn = userFunction.getRetailerSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 10) {
						jObjectReturn = userFunction.getRetailerSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					object = jObjectReturn;

			    } catch(Exception e){
			    }
				return object;
			}
			@Override
			protected void onPostExecute(JSONObject jObject){
				// A null object, from an exception or an empty response, shows a retry toast and
				// leaves the current results on screen.
				if (jObject==null){
			    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
				else{
					// A new search opens a fresh instance of this page on page 1 with 15 results
					// per page and closes the current one. SearchQuery carries the term, which
					// load-more sends again.
					Intent i = new Intent(getApplicationContext(), SearchResultsPageNew.class);
					Bundle SearchBundle = new Bundle();
					SearchBundle.putString("pageNo", "1");
					SearchBundle.putString("SearchQuery", searchTerm);
					SearchBundle.putString("resultsPerPage", "15");
					SearchBundle.putString("json", jObject.toString());
					SearchBundle.putString("searchType", Integer.toString(searchType));
					i.putExtras(SearchBundle);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
					// The new page starts at page 1 while this instance finishes, so only one
					// results page for this search stays on the back stack.
					finish();
				}
			}
		}
	 
	 /**
	  * Fetches the next page with the same searchType dispatch as GetPage. It then merges each of
	  * the six arrays into currentFeedsJSON by string operations and hands the merged object to
	  * populateResults, which redraws every page loaded so far.
	  */
	 private class GetMoreResults extends AsyncTask<String, Void, JSONObject>{
			private ProgressDialog progressDialog;
			@Override
			protected void onPreExecute(){
				progressDialog = ProgressDialog.show(SearchResultsPageNew.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						GetMoreResults.this.cancel(true);
		            progressDialog.cancel();
					}
		            });
		            progressDialog.setCanceledOnTouchOutside(false);
		            progressDialog.setIndeterminate(true);
		            progressDialog.show();
			}
			@Override 
			protected JSONObject doInBackground(String...args){
				Bundle bundle = new Bundle();
				DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				JSONObject object = null;
				try{
					if (searchType == 1) {
					   	jObjectReturn = userFunction.getRestaurantSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 2) {
					   	jObjectReturn = userFunction.getRestaurantSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 3) {
					   	jObjectReturn = userFunction.getRestaurantSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 4) {
					   	jObjectReturn = userFunction.getRestaurantSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 5) {
					   	jObjectReturn = userFunction.getTravelSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 6) {
					   	jObjectReturn = userFunction.getTravelSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 7) {
						jObjectReturn = userFunction.getTravelSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 8) {
						jObjectReturn = userFunction.getTravelSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 9) {
						jObjectReturn = userFunction.getRetailerSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}
					if (searchType == 10) {
						jObjectReturn = userFunction.getRetailerSearchResultsJSON(args[0],args[1],Integer.parseInt(args[2]),Integer.parseInt(args[3]),Integer.parseInt(args[4]),args[5],args[6]);
					}

	
				    	// Merge the new page into the current JSON array strings ("[]" means empty)
				    	int RetailLength = currentFeedsJSON.getString("Retail").length();
				    	// The lengths decide the case for each key. With current "[A]" and new
				    	// "[B]", the current text minus its closing bracket, a comma and the new
				    	// text minus its opening bracket give "[A,B]". When the new array is empty
				    	// the current one is kept, and when the current one is empty the new one
				    	// is used as is.
				    	int RetailSecondaryLength = currentFeedsJSON.getString("RetailSecondary").length();
				    	int RestaurantRetailLength = currentFeedsJSON.getString("RestaurantRetail").length();
				    	int RestaurantRetailSecondaryLength = currentFeedsJSON.getString("RestaurantRetailSecondary").length();
				    	int TravelRetailLength = currentFeedsJSON.getString("TravelRetail").length();
				    	int TravelRetailSecondaryLength = currentFeedsJSON.getString("TravelRetailSecondary").length();
				    	String RetailResultsReturn = null;
				    	// The current side needs a length above 2 and the new side a length below
				    	// 3 for the keep-current case, so a new value of "[]" leaves the current
				    	// text untouched.
				    	if (RetailLength>2&&jObjectReturn.getString("Retail").length()>2)
				    		RetailResultsReturn = currentFeedsJSON.getString("Retail").substring(0,(RetailLength-1))+","+jObjectReturn.getString("Retail").substring(1);
				    	else if (RetailLength>2&&jObjectReturn.getString("Retail").length()<3)
				    		RetailResultsReturn = currentFeedsJSON.getString("Retail").toString();
				    	else
				    		RetailResultsReturn = jObjectReturn.getString("Retail");
				    	String RetailSecondaryResultsReturn = "";
				    	if (RetailSecondaryLength>2&&jObjectReturn.getString("RetailSecondary").length()>2)
				    		RetailSecondaryResultsReturn = currentFeedsJSON.getString("RetailSecondary").substring(0,(RetailSecondaryLength-1))+","+jObjectReturn.getString("RetailSecondary").substring(1);
				    	else if (RetailSecondaryLength>2&&jObjectReturn.getString("RetailSecondary").length()<3)
				    		RetailSecondaryResultsReturn = currentFeedsJSON.getString("RetailSecondary").toString();
				    	else
				    		RetailSecondaryResultsReturn = jObjectReturn.getString("RetailSecondary");
				    	String RestaurantRetailResultsReturn = "";
				    	if (RestaurantRetailLength>2&&jObjectReturn.getString("RestaurantRetail").length()>2)
				    		RestaurantRetailResultsReturn = currentFeedsJSON.getString("RestaurantRetail").substring(0,(RestaurantRetailLength-1))+","+jObjectReturn.getString("RestaurantRetail").substring(1);
				    	else if (RestaurantRetailLength>2&&jObjectReturn.getString("RestaurantRetail").length()<3)
				    		RestaurantRetailResultsReturn = currentFeedsJSON.getString("RestaurantRetail").toString();
				    	else
				    		RestaurantRetailResultsReturn = jObjectReturn.getString("RestaurantRetail");
				    	String RestaurantRetailSecondaryResultsReturn = "";
				    	if (RestaurantRetailSecondaryLength>2&&jObjectReturn.getString("RestaurantRetailSecondary").length()>2)
				    		RestaurantRetailSecondaryResultsReturn = currentFeedsJSON.getString("RestaurantRetailSecondary").substring(0,(RestaurantRetailSecondaryLength-1))+","+jObjectReturn.getString("RestaurantRetailSecondary").substring(1);
				    	else if (RestaurantRetailSecondaryLength>2&&jObjectReturn.getString("RestaurantRetailSecondary").length()<3)
				    		RestaurantRetailSecondaryResultsReturn = currentFeedsJSON.getString("RestaurantRetailSecondary").toString();
				    	else
				    		RestaurantRetailSecondaryResultsReturn = jObjectReturn.getString("RestaurantRetailSecondary");
				    	String TravelRetailResultsReturn = "";
				    	if (TravelRetailLength>2&&jObjectReturn.getString("TravelRetail").length()>2)
				    		TravelRetailResultsReturn = currentFeedsJSON.getString("TravelRetail").substring(0,(TravelRetailLength-1))+","+jObjectReturn.getString("TravelRetail").substring(1);
				    	else if (TravelRetailLength>2&&jObjectReturn.getString("TravelRetail").length()<3)
				    		TravelRetailResultsReturn = currentFeedsJSON.getString("TravelRetail").toString();
				    	else
				    		TravelRetailResultsReturn = jObjectReturn.getString("TravelRetail");
				    	String TravelRetailSecondaryResultsReturn = "";
				    	if (TravelRetailSecondaryLength>2&&jObjectReturn.getString("TravelRetailSecondary").length()>2)
				    		TravelRetailSecondaryResultsReturn = currentFeedsJSON.getString("TravelRetailSecondary").substring(0,(TravelRetailSecondaryLength-1))+","+jObjectReturn.getString("TravelRetailSecondary").substring(1);
				    	else if (TravelRetailSecondaryLength>2&&jObjectReturn.getString("TravelRetailSecondary").length()<3)
				    		TravelRetailSecondaryResultsReturn = currentFeedsJSON.getString("TravelRetailSecondary").toString();
				    	else
				    		TravelRetailSecondaryResultsReturn = jObjectReturn.getString("TravelRetailSecondary");
				    	// The page number stored in the result comes from the server reply, not
				    	// from the local pageNo counter.
				    	String pageNoReturn = jObjectReturn.getString("pageNo");
				    	
			    		String s = "{'Retail':'"+RetailResultsReturn+"'," +
			    				"'RetailSecondary':'"+RetailSecondaryResultsReturn+"'," +
			    				"'RestaurantRetail':'"+RestaurantRetailResultsReturn+"'," +
			    				"'RestaurantRetailSecondary':'"+RestaurantRetailSecondaryResultsReturn+"'," +
			    				"'TravelRetail':'"+TravelRetailResultsReturn+"'," +
			    				"'TravelRetailSecondary':'"+TravelRetailSecondaryResultsReturn+"'," +
			    				"'pageNo':'"+pageNoReturn+"'}";
			    		// Each merged value is stored with put as a string, keeping the shape
			    		// populateResults expects when it reads each key with getString.
			    		JSONObject temp = new JSONObject();
			    		temp.put("Retail", RetailResultsReturn);
			    		temp.put("RetailSecondary", RetailSecondaryResultsReturn);
			    		temp.put("RestaurantRetail", RestaurantRetailResultsReturn);
			    		temp.put("RestaurantRetailSecondary", RestaurantRetailSecondaryResultsReturn);
			    		temp.put("TravelRetail", TravelRetailResultsReturn);
			    		temp.put("TravelRetailSecondary", TravelRetailSecondaryResultsReturn);
			    		temp.put("pageNo", pageNoReturn);
				    	returnJSON = temp;
					
				} catch(Exception e){
					// Any error, including a null reply or a missing key, ends the task with null,
					// so onPostExecute shows a retry toast and the list stays as it was.
					return null;
				}
				object = returnJSON;
				return object;
			}
			@Override
			protected void onPostExecute(JSONObject returnJSON){
				
				if (returnJSON==null){
			    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
				else{

					// populateResults clears the container and rebuilds every row from the merged
					// data, resetting the stored arrays and row ids.
					populateResults(returnJSON);
					progressDialog.dismiss();
				}
			}
		}
	 
/**
 * Fetches the restaurant profile for the tapped row, sending the business id and the viewer's
 * consumerAlroraId, and opens RestaurantPage with the JSON string. A null reply throws on
 * toString, which is caught and turned into the retry toast. This screen stays open behind the new
 * one.
 */
private class GetRestaurantPage extends AsyncTask<String, Void, Bundle>{
			private ProgressDialog progressDialog;
			@Override
			protected void onPreExecute(){
				progressDialog = ProgressDialog.show(SearchResultsPageNew.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						GetRestaurantPage.this.cancel(true);
		            progressDialog.cancel();
					}
		            });
		            progressDialog.setCanceledOnTouchOutside(false);
		            progressDialog.setIndeterminate(true);
		            progressDialog.show();
			}
			@Override 
			protected Bundle doInBackground(String...args){
				Bundle bundle;
				try{
				bundle = new Bundle();
	        	bundle.putString("RestaurantProfileJSON", userFunction.getRestaurantProfileJSON(args[0],args[1]).toString());
				} catch(Exception e){
					bundle=null;
				}
				return bundle;
			}
			@Override
			protected void onPostExecute(Bundle NextLevelBundle){
				if (NextLevelBundle==null){
			    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
				else{
					Intent i = new Intent(getApplicationContext(), RestaurantPage.class);
					i.putExtras(NextLevelBundle);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				}
			}
		}

/**
 * Same flow for retailers into RetailerPage, but on success this screen is finished, so going back
 * does not return to these results.
 */
private class GetRetailerPage extends AsyncTask<String, Void, Bundle>{
	private ProgressDialog progressDialog;
	@Override
	protected void onPreExecute(){
		progressDialog = ProgressDialog.show(SearchResultsPageNew.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				GetRetailerPage.this.cancel(true);
            progressDialog.cancel();
			}
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
	}
	@Override 
	protected Bundle doInBackground(String...args){
		Bundle bundle;
		try{
		bundle = new Bundle();
		bundle.putString("RetailerProfileJSON", userFunction.getRetailerProfileJSON(args[0],args[1]).toString());
		} catch(Exception e){
			bundle=null;
		}
		return bundle;
	}
	@Override
	protected void onPostExecute(Bundle NextLevelBundle){
		if (NextLevelBundle==null){
	    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}
		else{
			Intent i = new Intent(getApplicationContext(), RetailerPage.class);
			i.putExtras(NextLevelBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			progressDialog.dismiss();
			finish();
		}
	}
}

/**
 * Same flow for travel businesses into TravelRetailerPage; on success this screen also finishes.
 */
private class GetTravelRetailerPage extends AsyncTask<String, Void, Bundle>{
	private ProgressDialog progressDialog;
	@Override
	protected void onPreExecute(){
		progressDialog = ProgressDialog.show(SearchResultsPageNew.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				GetTravelRetailerPage.this.cancel(true);
            progressDialog.cancel();
			}
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
	}
	@Override 
	protected Bundle doInBackground(String...args){
		Bundle bundle;
		try{
		bundle = new Bundle();
		bundle.putString("TravelRetailerProfileJSON", userFunction.getTravelRetailerProfileJSON(args[0],args[1]).toString());
		} catch(Exception e){
			bundle=null;
		}
		return bundle;
	}
	@Override
	protected void onPostExecute(Bundle NextLevelBundle){
		if (NextLevelBundle==null){
	    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}
		else{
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
 * Requests search results by term, the stored city and a second argument, then opens a new
 * instance of this activity with them under SearchResultsJSON and finishes this one.
 */
private class GetSearchDetails extends AsyncTask<String, Void, Bundle>{
	private ProgressDialog progressDialog;
	@Override
	protected void onPreExecute(){
		progressDialog = ProgressDialog.show(SearchResultsPageNew.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				GetSearchDetails.this.cancel(true);
            progressDialog.cancel();
			}
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
	}
	@Override 
	protected Bundle doInBackground(String...args){
		Bundle bundle;
		try{
		bundle = new Bundle();
		DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		bundle.putString("SearchResultsJSON", userFunction.getSearchResultsJSON(args[0],dh.getCity(),args[1]).toString());
		} catch(Exception e){
			bundle=null;
		}
		return bundle;
	}
	@Override
	protected void onPostExecute(Bundle NextLevelBundle){
		if (NextLevelBundle==null){
	    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}
		else{
			Intent i = new Intent(getApplicationContext(), SearchResultsPageNew.class);
			i.putExtras(NextLevelBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			progressDialog.dismiss();
			finish();
		}
	}
}
	/**
	 * Registers a new account from the sidebar form, then stores the user, the token and the
	 * profile locally before moving to FriendSuggestionsOnRegister. The progress dialog's cancel
	 * listener is empty, so cancelling only closes the dialog while the request keeps running.
	 */
	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute(){
			progressDialog = ProgressDialog.show(SearchResultsPageNew.this, "", "Registering...", true, true, new DialogInterface.OnCancelListener() {
	            public void onCancel(DialogInterface dialog) {
	            }
	        });
	        progressDialog.setIndeterminate(true);
	        progressDialog.show();
		}
		
	    @Override 
	    protected JSONObject doInBackground(String...args) {
	    	JSONObject object = null;
	        try {
	    	    // The reply is kept in the json field. onPostExecute checks the returned value for
	    	    // null and then reads the field, which holds the same object.
	    	    json = userFunction.registerUserTest(args[0],args[1],args[2],args[3],args[4],args[5],args[6],args[7],args[8],args[9]);
	        } catch (Exception e) {
	        	return object;
	        }
	    	object = json;
	        return object;
	    }

	    @Override
	    protected void onPostExecute(JSONObject jsonRet) {
	        try {
	        	// Branches on the success value: 101 saves the user, 0 shows the server's message
	        	// as a toast, 404 shows it in a dialog with an Ok button, and any other value just
	        	// closes the progress dialog.
	        	if (jsonRet == null) {
	    	    	Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        		progressDialog.dismiss();
	        	} else if (json.getInt(KEY_SUCCESS) == 101) {
					final DatabaseHandler db = new DatabaseHandler(getApplicationContext());
					JSONObject json_user = json.getJSONObject("user");
					// Local logout runs first; then the new user's name, email, consumerAlroraId
					// and an empty profile JSON are stored, followed by the token.
					userFunction.logoutUser(getApplicationContext());
					db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL), json_user.getString(KEY_CONSUMER_ALRORA_ID),"{}");
                    db.updateToken(json_user.getString("token"));
					final String alroraId = json.getJSONObject("user").getString("consumerAlroraId");
					// The profile is loaded in a second background task. If it fails, the null
					// result throws in onPostExecute and only a retry toast shows, while the user
					// and token saved above stay stored.
					new AsyncTask<Void, Void, JSONObject>() {
						@Override
						protected JSONObject doInBackground(Void... params) {
							try {
								return userFunction.getUserProfileAtLogin(alroraId);
							} catch (Exception e) {
								return null;
							}
						}

						@Override
						protected void onPostExecute(JSONObject profile) {
							try {
								jsonProfile = profile;
								// The profile is fetched and stored before moving on, so FriendSuggestionsOnRegister starts
								// with a cached profile JSON.
								db.updateProfileJSON(jsonProfile.toString());
								Intent dashboard = new Intent(getApplicationContext(), FriendSuggestionsOnRegister.class);
								db.close();
						        // Clear all previous activities
						        dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						        startActivity(dashboard);
						        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						        progressDialog.dismiss();
						        finish();
							} catch (Exception e) {
								Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
								progressDialog.dismiss();
							}
						}
					}.execute();
	        	}
	        	else if(json.getInt(KEY_SUCCESS) == 0){
	        		progressDialog.dismiss();
			        Toast.makeText(getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
	        	}
	        	else if(json.getInt(KEY_SUCCESS) == 404){
					// The 404 reply's message goes into a scrollable dialog that stays open until
					// Ok is pressed, unlike the toast used for 0.
					final Dialog dialog = new Dialog(SearchResultsPageNew.this,R.style.myBackgroundStyle);
			        LinearLayout ll_message = new LinearLayout(SearchResultsPageNew.this);
			        ll_message.setOrientation(LinearLayout.VERTICAL);
			        ScrollView sv = new ScrollView(SearchResultsPageNew.this);
			        TextView tv_message = new TextView(SearchResultsPageNew.this);
			        tv_message.setText(json.getString("message"));
			        ll_message.addView(tv_message);
			        Button ok_button = new Button(SearchResultsPageNew.this);
			        ok_button.setText("Ok");
			        ll_message.addView(ok_button);
			        sv.addView(ll_message);
			        ok_button.setOnClickListener(new View.OnClickListener(){
			        	public void onClick(View v){
			        		dialog.dismiss();
			        	}
			        });
			        dialog.setContentView(sv);
			        dialog.show();
	        		progressDialog.dismiss();
	        	}
	        	else{
	        		progressDialog.dismiss();
	        	}
	        } catch (Exception e) {
    	    	Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        	progressDialog.dismiss();
	        }
	    }
	}
}
