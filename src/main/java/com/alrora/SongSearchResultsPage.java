/*
 * Activity that lists songs from search results handed over by the previous screen, one row per
 * song, where two icons on each row open a dialog to share the song with a message on the user's
 * profile or with a chosen group or friend. onCreate reads the SearchResultsJSON extra, fills the
 * navigation drawer with the user's groups and friends or with a registration form, then calls
 * populateResults. Most actions run through a private AsyncTask that does database or
 * UserFunctions work in doInBackground and then shows a toast or starts another activity in
 * onPostExecute. Fields such as SongId, jsonCurrent, NewsFeedBundle and menu carry state between
 * click handlers, tasks and lifecycle callbacks.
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
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.alrora.library.UserFunctions;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.notifications.RecommendStore;

/**
 * Extends the support ActionBarActivity so getSupportActionBar, supportInvalidateOptionsMenu and
 * MenuItemCompat action views work with the support action bar used throughout the page.
 */
public class SongSearchResultsPage extends ActionBarActivity {
	
	// Sidebar variables
	private DrawerLayout mDrawerLayout;
	/**
	 * The drawer panel is a LinearLayout rather than a list, so its content is built from inflated
	 * views (the groups and friends sidebar or the registration form) instead of an adapter.
	 */
	private LinearLayout mDrawerList;
	/**
	 * The toggle ties the action-bar home icon to the drawer; onPostCreate, onConfigurationChanged
	 * and onOptionsItemSelected all forward to it, and its close and open callbacks set the title
	 * and rebuild the options menu.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	/**
	 * Title restored when the drawer closes; setTitle keeps it current so the restore shows the
	 * latest title.
	 */
	private CharSequence mTitle;
	
	// Slide menu items
	private String[] navMenuTitles;
	private TypedArray navMenuIcons; 
	private ArrayList<RelativeLayout> navDrawerItems; 
	private NavDrawerListAdapter adapter;
	/**
	 * Used by registration, the search and profile Get* tasks, the share tasks, onResume and the
	 * broadcast receiver, while the separate userFunctions field below serves the options menu,
	 * notifications and logout.
	 */
	UserFunctions userFunction;
	
	/**
	 * ll_sidebar is inflated once in onCreate and only attached to the drawer's ll_area by
	 * populateSideBar, after the groups and friends containers have been filled into it.
	 */
	LinearLayout ll_sidebar; LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar; 
	/**
	 * Friend rows parsed from "UserFriends": column 0 is the shown name, column 1 is passed on as
	 * FriendshipId, and column 2 is the tag used both to open the friend's feed and to fetch the
	 * friend's photo.
	 */
	String[][] UserFriendsStringSideBar;
	/**
	 * Group rows parsed from "UserGroups": column 0 is the group id, column 1 the name and column
	 * 2 the member count.
	 */
	String[][] UserGroupsStringSideBar; 
	/**
	 * Index j of this array matches row j of UserFriendsStringSideBar; loadFriendPhotosSideBar
	 * relies on that to find the ImageView for a fetched photo.
	 */
	RelativeLayout[] rl_friends_sidebar;
	RelativeLayout[] rl_groups_sidebar;
	RelativeLayout[] rl_channels_sidebar;
	String[][] UserChannelsStringSideBar;
	Gson gson;
	/**
	 * Set only by onCreateOptionsMenu for a logged-in user, so it stays null until then; onResume
	 * and the broadcast receiver check it before refreshing the notification badge.
	 */
	Menu menu;
	ListView lvFriends;
	
	// For JSON
	DatabaseHandler db;
	/**
	 * json is written by RegisterAsyncTask.doInBackground and read again in its onPostExecute, so
	 * both steps see the same server reply.
	 */
	JSONObject json, jsonProfile;
	/**
	 * Name of the status field in the registration reply; 101 is the value treated as a successful
	 * registration.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	
	// Dialog variables
	Button LoadMoreButton;
	EditText inputEmail; EditText inputPassword;	
	String email; String password;
	JSONArray jArrayRestaurants, jArrayRetail, jArrayTravel, jArrayRestaurantsSecondary, jArrayRetailSecondary, jArrayTravelSecondary;
	/**
	 * The last object passed to populateResults; getMoreResults merges a newly fetched page with
	 * it.
	 */
	JSONObject jsonCurrent;
	/**
	 * i is the loop index of populateResults kept as a field; pageNo starts at the int default of
	 * 0 and only getMoreResults changes it.
	 */
	int i, pageNo;
	JSONArray jArrayFavBusiness;
	JSONObject jsonFavBusinesses;
	/**
	 * One inflated row per song, rebuilt from scratch on every populateResults call.
	 */
	RelativeLayout[] SongsRL; RelativeLayout[] RestaurantRetailProfilesSecondaryRL;
	
	// Search Variables
	String Query;
	
	static final int DATE_DIALOG_ID = 0;
	int dateSetFlag;
	private int mYear;
	private int mMonth;
	private int mDay;
	
	// For the layout set up
	Bundle NewsFeedBundle;
	LayoutInflater layoutInflater ;
	
	// Variables to store groups and friends
	String[][] UserGroupsString; String[][] UserFriendsString; RelativeLayout[] UserGroupsRL; 
	UserFunctions userFunctions; TextView loginErrorMsg;
	
	// New bundle to store the incoming business data
	Bundle PreviousLevelBundle; LinearLayout sidebar_register; 
	
	// GCM variables and functions
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	GroupRecommendStore grouprecommendStore; RecommendStore recommendStore; 
	DatabaseHandler dh;
	/**
	 * Id of the song whose share dialog was opened last, copied from the tapped icon's tag; the
	 * share buttons read it when pressed, so opening another song's dialog changes what an older
	 * dialog would share.
	 */
	String SongId;
	/**
	 * True only between a registerReceiver in onResume and the matching unregisterReceiver in
	 * onPause, so onPause never unregisters a receiver that was not registered.
	 */
	boolean receiverRegistered;
	
	
	/**
	 * Called when the activity is first created. 
	 */  
	@Override
    public void onCreate(Bundle savedInstanceState) {
		        // A permitAll thread policy turns off strict-mode checks for the main thread, so
		        // disk or network work done there is not flagged.
		        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		        StrictMode.setThreadPolicy(policy);
	    	
    		gson = new Gson(); layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
    		// The gson and inflater set up above don't depend on the activity's state, so they can
    		// be created before super.onCreate.
    		super.onCreate(savedInstanceState);
        	// New bundle to store the incoming business data
        	PreviousLevelBundle = getIntent().getExtras();
        	
        	// Necessary variables
			userFunction = new UserFunctions(getApplicationContext());   
			dh = new DatabaseHandler(getApplicationContext());
			
			// Must come before every findViewById below (drawer_layout, list_slidermenu and later
			// ll_area), which would otherwise return null.
			setContentView(R.layout.songsearchresultspage);           
			
			// Will force the overflow menu to pop up, note this is done *only* for the overflow menu
			try {
			    ViewConfiguration config = ViewConfiguration.get(this);
			    // The private static flag is read through reflection and set to false so the
			    // platform acts as if there is no hardware menu key and the action bar draws its
			    // overflow button; if the field cannot be found or set, the catch leaves the
			    // default behaviour.
			    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			    if(menuKeyField != null) {
			        menuKeyField.setAccessible(true);
			        menuKeyField.setBoolean(config, false);
			    }
			} catch (Exception ex) {
			    // Ignore
			}
			
			// This is important because the sidebars are inflated here
			layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
	    	gson = new Gson();
	    	
	    	// To store some temporary data and pass it on to other classes
	    	NewsFeedBundle = new Bundle();
	    	
	    	// Initial set-up for the sidebar (basically something which runs in the background
	    	// and is shown as an overlay on the sidebar). Basically this allows one to have 
	    	// content any which way in the navigation drawer. For example, instead of just having
	    	// List Items or just links one can have even buttons etc.
	    	ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);
	
	    	mTitle = mDrawerTitle = "";
	    	navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
	        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
	        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	        // The drawer content view; onPrepareOptionsMenu asks the DrawerLayout whether this
	        // view is open.
	        mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);	        	        
	        
	        // Built in code rather than inflated; populateSideBar adds one row per group or friend
	        // to them and then attaches them inside ll_sidebar.
	        ll_groups_sidebar = new LinearLayout(this); ll_friends_sidebar = new LinearLayout(this);
	        
	        // Right side of action bar should show overflow button!
	        ActionBarPolicy abp = ActionBarPolicy.get(this);
	        abp.showsOverflowMenuButton();
	        
	        // Setting orientation of the layouts
	        ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL); ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
	        userFunctions = new UserFunctions(getApplicationContext());   
	        
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // up navigation arrow
	    	getSupportActionBar().setHomeButtonEnabled(true); // up navigation click
	    	getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal); // home icon in actionbar
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
					Color.parseColor("#5F7DBD"))); 
	
	        // Slide menu icon
	        mDrawerToggle = new ActionBarDrawerToggle(
	        		this, mDrawerLayout,
	        		R.drawable.ic_drawer,
	                R.string.empty_string,
	                R.string.empty_string
	        		){
	        	public void onDrawerClosed(View view) {
					getSupportActionBar().setTitle(mTitle);
					// calling onPrepareOptionsMenu() to show action bar icons
					supportInvalidateOptionsMenu();
	        	}
	        	public void onDrawerOpened(View drawerView) {
	        		getSupportActionBar().setTitle(mDrawerTitle);
	        		// calling onPrepareOptionsMenu() to hide action bar icons
	        		supportInvalidateOptionsMenu();
	        	}
	        };
	        
	        // Registering the toggle as the drawer listener is what makes onDrawerOpened and
	        // onDrawerClosed run and the drawer icon follow the slide.
	        mDrawerLayout.setDrawerListener(mDrawerToggle);
	        
	        if (savedInstanceState == null) {           // on first time display view for first nav item
	            displayView(0);
	        }
	    	
	        
	    	// Getting information about the friends and groups of the user
	        dh = new DatabaseHandler(getApplicationContext());
	        
	    	// The sidebar is filled before the results are read. If the sidebar step throws, the
	    	// results are still read and shown.
	    	try {    
	    		// A logged-in user gets the groups and friends sidebar built from the locally
	    		// stored JSON, which must contain UserGroups and UserFriends; anyone else gets the
	    		// registration form.
	    		if (userFunctions.isUserLoggedIn(getApplicationContext()))
	    			populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
	    		else
	    			sidebarRegister();
	    	} catch (Exception e) {}
	    	
	    	// If the extras are absent or the stored string does not parse, the empty catch leaves
	    	// the result list blank without any message.
	    	try {
	    		// Reading the search results passed in by the previous page
	    		JSONObject json = new JSONObject(PreviousLevelBundle.getString("SearchResultsJSON")); 	
	    		Query = PreviousLevelBundle.getString("Query");
	    		// populateResults also records this object as jsonCurrent for later merging.
	    		populateResults(json);
	    	} catch (Exception e) {}	    	
	    	
	    }
	
	
	/**
	 * Clears the result container and adds a row for each entry of the "json" array, using name,
	 * artist_name, album and id. A missing key throws into the outer catch and ends the loop: with
	 * three songs where the second lacks "album", only the first row is shown, because a row is
	 * added only at the end of its iteration.
	 */
	public void populateResults(JSONObject json) {
		
		LayoutInflater layoutInflater 
	  	  =(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// Kept so getMoreResults can merge the next page with what is on screen.
		jsonCurrent = json;
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.search_restaurant_ll_display);
    	// Clearing first makes a repeat call replace the rows rather than append to them.
    	ll.removeAllViews();
    	
    	try {    		    		    		
    		Gson gson = new Gson();
    		JSONArray jArraySongs = json.getJSONArray("json");
    				
    		// Sized from the current array so each call gets a fresh set of rows.
    		SongsRL = new RelativeLayout[jArraySongs.length()];
    		
    		for (i = 0; i < jArraySongs.length(); i++)
    		{      		    			
        			JSONObject e = jArraySongs.getJSONObject(i);        			
        			    			
        			SongsRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.album_list_layout, null);  
        			((TextView) SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setText(e.getString("name"));
        			((TextView) SongsRL[i].findViewById(R.id.textView1)).setText(e.getString("artist_name"));
        			((TextView) SongsRL[i].findViewById(R.id.textView2)).setText(e.getString("album"));        			
        			((ImageView) SongsRL[i].findViewById(R.id.imageView2)).setTag(e.getString("id"));    	
        			((ImageView) SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setTag(e.getString("id"));  
        			
        			((ImageView) SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new OnClickListener() {
            		@Override
    				public void onClick(View v) {
                		// Share dialog for the tapped song: a message box, a share-on-profile
                		// button and a share-with-friend-or-group button inside a ScrollView.
                		final Dialog dialog = new Dialog(SongSearchResultsPage.this, R.style.myBackgroundStyle);
                		
                		ScrollView sv2 = new ScrollView(SongSearchResultsPage.this); LinearLayout ll2 = new LinearLayout(SongSearchResultsPage.this);
                		ll2.setOrientation(LinearLayout.VERTICAL);
                		// The tapped view is the arrow icon, whose tag holds the song id set
                		// above.
                		SongId = (String) v.getTag();
                		sv2.removeAllViews();
                		ll2.removeAllViews();
                		// Final so the nested click handlers can read the message text at the
                		// moment a share button is pressed.
                		final EditText MessageRetail = new EditText(SongSearchResultsPage.this);                		                    		
                		MessageRetail.setHint(R.string.global_enter_message); ll2.addView(MessageRetail);
                		
                		// Inflating with ll2 as parent but attachToRoot false gives the button
                		// that parent's layout params; the explicit addView then places it.
                		Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
                		addToMingle.setText(R.string.gb_share_on_profile); ll2.addView(addToMingle);
                		
                		Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
                		addToGroup.setText(R.string.gb_share_with_friend_or_group); ll2.addView(addToGroup);
                		
                		sv2.addView(ll2);                		                    		
                		
                		final int RestaurantProfileId =  v.getId(); 
                		recommendStore = new RecommendStore(); 
                		grouprecommendStore =  new GroupRecommendStore(); new DatabaseHandler(getApplicationContext());
                		
                		// Opens a second dialog listing the user's groups and then friends from
                		// locally stored data; picking a row shares the song with that id.
                		addToGroup.setOnClickListener(new OnClickListener() {					
            				@Override
            				public void onClick(View v) {
            					
            					final Dialog dialogGroup = new Dialog(SongSearchResultsPage.this, R.style.myBackgroundStyle);
            					
            					ScrollView sv2Group = new ScrollView(SongSearchResultsPage.this); LinearLayout ll2Group = new LinearLayout(SongSearchResultsPage.this);
            					ll2Group.setOrientation(LinearLayout.VERTICAL);
            					sv2Group.addView(ll2Group);
            					
            					// The group icon heads the list; a person icon is inserted later
            					// before the first friend row.
            					ImageView tvGr = new ImageView(SongSearchResultsPage.this); tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
            					ll2Group.addView(tvGr);
            					dialogGroup.setCancelable(true);
            					dialogGroup.setOnCancelListener(
            					new DialogInterface.OnCancelListener() {									
            						@Override
            						public void onCancel(DialogInterface dialog) {
            							dialog.dismiss();									
            						}
            					});

            					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
            					UserFunctions userFunction = new UserFunctions(getApplicationContext());
            					// The stored user details supply the consumerAlroraId used to read
            					// the offline groups and friends JSON; the handler is closed right
            					// after this single read.
            					JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));            					
            					dh.close();
            					
            					final Gson gson = new Gson();
            					try {
            						UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
            						UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
            						
            						// One array for both lists: with 2 groups and 3 friends it has
            						// 5 slots, 0 and 1 for groups and 2 to 4 for friends.
            						UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length]; 

            						for (int j = 0; j < UserGroupsString.length; j++)
            						{      		    			
            							UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);  
            							((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
            							((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2] + 
            									" members");
            							// Group rows carry the group id from column 0 as their
            							// tag.
            							UserGroupsRL[j].setTag(UserGroupsString[j][0]);                			                			        			
            						}
            						
                					// Friend rows fill the remaining slots, reading friend j minus
                					// the group count; with 2 groups, slot 3 shows friend 1 and is
                					// tagged with that friend's column 1.
                					for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++)
                					{      		    			
                						UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
                						((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j - 
                                                      UserGroupsString.length][0]);
                						UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);                			                			        			
                					}		
                							
                					// Attaches a click handler to each row and adds the rows to
                					// the list in order, with the person icon placed before the
                					// first friend row.
                					for (int j = 0; j < UserGroupsRL.length; j++)
                					{
                						grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
                    					UserGroupsRL[j].setOnClickListener(new OnClickListener() {
			            	        		@Override
			            					public void onClick(View v) {
			            						
			            						String GroupId = (String) v.getTag();
			            						
			            						// Shares with the tapped row's id, using the message
			            						// typed in the first dialog when this row is tapped.
			            						new shareSongGroup().execute(SongId, MessageRetail.getText().toString(), GroupId, "3001");
			            						// Only the list dialog closes here; the first share
			            						// dialog stays open behind it.
			            						dialogGroup.dismiss();
			            						
			            					} }); 
                    					
                    					// With 2 groups the person icon goes in when j is 2; with
                    					// no groups it goes in at j 0, straight after the group
                    					// icon; with no friends j never reaches the group count
                    					// and no person icon appears.
                    					if (j == UserGroupsString.length) {
                    						ImageView tv = new ImageView(SongSearchResultsPage.this); 
                    						tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
                    						ll2Group.addView(tv); }                    						
                						ll2Group.addView(UserGroupsRL[j]);}		        			
                					
                					// Reached only if parsing and row building succeed; any
                					// exception skips this and no list dialog appears.
                					dialogGroup.setContentView(sv2Group);		    								
            						dialogGroup.show();
            					
            					} catch (Exception e) {}									
            				}
                		});					
                		
                		addToMingle.setOnClickListener(new OnClickListener() {									
        					@Override
        					public void onClick(View v) {
        						
        						DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
        		    			UserFunctions userFunction = new UserFunctions(getApplicationContext());   
        		    			Gson gson = new Gson();
        		    			
        		    			// Shares the song on the user's profile with the typed message and
        		    			// code "3001".
        		    			new shareSong().execute(SongId, MessageRetail.getText().toString(), "3001");
        		    			
        		    			dh.close();
        		    			// Closes the first share dialog right after starting the share
        		    			// task; the task shows its own progress dialog.
        		    			dialog.dismiss();
        					}
                		});						                	                		
            						
                		dialog.setContentView(sv2);
                		dialog.setTitle(R.string.gb_dialog_share);
                		dialog.setCancelable(true);
                		// Cancelling by back press dismisses the dialog without sharing anything.
                		dialog.setOnCancelListener(
                		new DialogInterface.OnCancelListener() {									
                			@Override
                			public void onCancel(DialogInterface dialog) {
                				dialog.dismiss();									
                			}
                		});
                		dialog.show();							
                	}
                });
        			
        			((ImageView) SongsRL[i].findViewById(R.id.imageView2)).setOnClickListener(new OnClickListener() {
                		@Override
        				public void onClick(View v) {
                    		// Same share dialog as the arrow icon's, except that both share paths
                    		// here pass "3002" instead of "3001"; the tag read below is the id set
                    		// on this image.
                    		final Dialog dialog = new Dialog(SongSearchResultsPage.this, R.style.myBackgroundStyle);
                    		
                    		ScrollView sv2 = new ScrollView(SongSearchResultsPage.this); LinearLayout ll2 = new LinearLayout(SongSearchResultsPage.this);
                    		ll2.setOrientation(LinearLayout.VERTICAL);
                    		SongId = (String) v.getTag();
                    		sv2.removeAllViews();
                    		ll2.removeAllViews();
                    		final EditText MessageRetail = new EditText(SongSearchResultsPage.this);                		                    		
                    		MessageRetail.setHint(R.string.global_enter_message); ll2.addView(MessageRetail);
                    		
                    		Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
                    		addToMingle.setText(R.string.gb_share_on_profile); ll2.addView(addToMingle);
                    		
                    		Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
                    		addToGroup.setText(R.string.gb_share_with_friend_or_group); ll2.addView(addToGroup);
                    		
                    		sv2.addView(ll2);                		                    		
                    		
                    		final int RestaurantProfileId =  v.getId(); 
                    		recommendStore = new RecommendStore(); 
                    		grouprecommendStore =  new GroupRecommendStore(); new DatabaseHandler(getApplicationContext());
                    		
                    		addToGroup.setOnClickListener(new OnClickListener() {					
                				@Override
                				public void onClick(View v) {
                					
                					final Dialog dialogGroup = new Dialog(SongSearchResultsPage.this, R.style.myBackgroundStyle);
                					
                					ScrollView sv2Group = new ScrollView(SongSearchResultsPage.this); LinearLayout ll2Group = new LinearLayout(SongSearchResultsPage.this);
                					ll2Group.setOrientation(LinearLayout.VERTICAL);
                					sv2Group.addView(ll2Group);
                					
                					ImageView tvGr = new ImageView(SongSearchResultsPage.this); tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
                					ll2Group.addView(tvGr);
                					dialogGroup.setCancelable(true);
                					dialogGroup.setOnCancelListener(
                					new DialogInterface.OnCancelListener() {									
                						@Override
                						public void onCancel(DialogInterface dialog) {
                							dialog.dismiss();									
                						}
                					});

                					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
                					UserFunctions userFunction = new UserFunctions(getApplicationContext());
                					JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));            					
                					dh.close();
                					
                					final Gson gson = new Gson();
                					try {
                						UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
                						UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
                						
                						UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length]; 

                						for (int j = 0; j < UserGroupsString.length; j++)
                						{      		    			
                							UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);  
                							((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
                							((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2] + 
                									" members");
                							UserGroupsRL[j].setTag(UserGroupsString[j][0]);                			                			        			
                						}
                						
                    					for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++)
                    					{      		    			
                    						UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
                    						((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j - 
                                                          UserGroupsString.length][0]);
                    						UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);                			                			        			
                    					}		
                    							
                    					for (int j = 0; j < UserGroupsRL.length; j++)
                    					{
                    						grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
                        					UserGroupsRL[j].setOnClickListener(new OnClickListener() {
			                	    				@Override
			                						public void onClick(View v) {
			                							
			                							String GroupId = (String) v.getTag();
			                							
			                							// Same group or friend share as the arrow icon's
			                							// list, with "3002" as the last argument.
			                							new shareSongGroup().execute(SongId, MessageRetail.getText().toString(), GroupId, "3002");
			                							dialogGroup.dismiss();
			                							
			                						} }); 
                        					
                        					if (j == UserGroupsString.length) {
                        						ImageView tv = new ImageView(SongSearchResultsPage.this); 
                        						tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
                        						ll2Group.addView(tv); }                    						
                    						ll2Group.addView(UserGroupsRL[j]);}		        			
                    					
                    					dialogGroup.setContentView(sv2Group);		    								
                						dialogGroup.show();
                					
                					} catch (Exception e) {}									
                				}
                    		});					
                    		
                    		addToMingle.setOnClickListener(new OnClickListener() {									
            					@Override
            					public void onClick(View v) {
            						
            						DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
            		    			UserFunctions userFunction = new UserFunctions(getApplicationContext());   
            		    			Gson gson = new Gson();
            		    			
            		    			// Profile share with "3002", otherwise the same as the arrow
            		    			// icon's profile share.
            		    			new shareSong().execute(SongId, MessageRetail.getText().toString(), "3002");
            		    			
            		    			dh.close();
            		    			dialog.dismiss();
            					}
                    		});						                	                		
                				
                    		dialog.setContentView(sv2);
                    		dialog.setTitle(R.string.gb_dialog_share);
                    		dialog.setCancelable(true);
                    		dialog.setOnCancelListener(
                    		new DialogInterface.OnCancelListener() {									
                    			@Override
                    			public void onCancel(DialogInterface dialog) {
                    				dialog.dismiss();									
                    			}
                    		});
                    		dialog.show();							
                    	}
                    });
        			
        			// The row is attached only after all its fields and listeners are set, so a
        			// row whose data fails never appears.
        			ll.addView(SongsRL[i]);
    		}
    	} catch (Exception e) {}	
		
	}
				
	
	/**
	 * Returns a new array with all of arr2 first and then all of arr1: arr2 = [a, b] and arr1 =
	 * [c] give [a, b, c]. getMoreResults passes the current results as arr2, so they stay on top
	 * of the new page.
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
	
		
	
	@Override
	public void onBackPressed() {
		// Finishing before overridePendingTransition lets the slide animation apply to the closing
		// of this page.
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Check if user is logged in or not, never know if the session has expired and
		// user is not aware of it
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			
			// Stored so onResume and the broadcast receiver can refresh the badge later; a
			// logged-out user's menu is never stored.
			this.menu = menu;
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
	
			MenuItem item = menu.findItem(R.id.action_notifications_new);	    	
	        // The count comes back as a string; "0" hides the badge item, any other value is shown
	        // as the button text.
	        String mNotifCount = dh.getNotifCount();
	        
	        // Replacing the item's action view with a button layout is what lets the count appear
	        // as text on the bar.
	        MenuItemCompat.setActionView(item, R.layout.feed_update_count);
	        Button notifCount = (Button) MenuItemCompat.getActionView(item); 
	        notifCount.setText(mNotifCount);
	        
	        if (mNotifCount.equals("0"))
	        	item.setVisible(false);
	        
	        notifCount.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					
					// Tapping the badge goes to the same notifications page as the menu entry.
					openNotifications();
				}
			});
			
		}   
		
		// If user is not logged in then show the following login page
		else 
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		
		// Returning true is what makes the inflated menu show.
		return true;
	}
	
	public void openHowToUse() {
		
		// Activity transition -> DemoStartPage
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
        // CLEAR_TOP plus finish removes this page so back from the tutorial does not return here.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        finish();
	}
	
	/**
	 * The drawer toggle gets the first look so a tap on the home icon opens or closes the drawer
	 * instead of reaching the switch.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		
		if (mDrawerToggle.onOptionsItemSelected(item))
			return true;
		
		// Handled items fall through to return true; unknown ids go to the superclass.
		switch(item.getItemId()) {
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
			default:
				return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}
	
    private void displayView(int position) {
    }
    
    @Override
	public void setTitle(CharSequence title) {
		// Keeping mTitle in step means the drawer's close callback restores this title instead of
		// an older one.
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
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }  
    
    /**
     * Slide menu item click listener
     * */
    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            // display view for selected nav drawer item
            displayView(position);
        }
    }
    
    /**
     * Adds the registration form to the drawer area and wires its button; the form is read only
     * when the button is pressed, not when it is added.
     */
    public void sidebarRegister() {
    			
			// Sidebar variables for displaying in-sidebar details like, login, groups, etc
    		sidebar_register =  (LinearLayout) layoutInflater.inflate(R.layout.login_sidebar, null);
    		((LinearLayout) findViewById(R.id.ll_area)).addView(sidebar_register);
           	// Call Register Async Task
           	Button register = (Button) sidebar_register.findViewById(R.id.btnRegister);
           	
           	// Register Button Click event
           	register.setOnClickListener(new View.OnClickListener() {
           		public void onClick(View view) {
           		
           		String firstname =  ((EditText) sidebar_register.findViewById(R.id.registerName)).getText().toString();
           		
           		String username = ((EditText) sidebar_register.findViewById(R.id.registerUsername)).getText().toString();
           		
           		String email =  ((EditText) sidebar_register.findViewById(R.id.registerEmail))
           				.getText().toString();

           		String password = ((EditText) sidebar_register.findViewById(R.id.registerPassword))
           				.getText().toString();
           		
           		// A fixed birth date and an empty gender are sent for every registration from this
           		// form.
           		String dateOfBirth = "1930-01-01"; String gender = "";          		
             			
           		// Error Checks           	
           		Integer flag = 0;             		
           		// Each check overwrites the last, so only the last empty field is reported: with
           		// name and password both empty, flag ends as 6 and the toast asks for the
           		// password.
           		if (firstname.trim().length() == 0) flag = 2;
           		if (username.trim().length() == 0) flag = 3;
           		if (email.trim().length() == 0) flag = 5;
           		if (password.trim().length() == 0) flag = 6;
           		
           		if (flag == 0){           			
           			// Check Connetivity
           			ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
           			// No task is started offline; a short toast says so instead.
           			if (cd.isConnectingToInternet()){
           				// Register the user
           				new RegisterAsyncTask().execute(firstname, "", username, "", "", gender, dateOfBirth, email, password, "");    
           			}
           			else
           				Toast.makeText(getBaseContext(), R.string.no_internet_connection,
           				Toast.LENGTH_SHORT).show();           			
           		} 
           		
           		else if (flag == 1)
           			Toast.makeText(getBaseContext(), R.string.passwords_don_t_match,
           					Toast.LENGTH_SHORT).show();
           		
           		else if (flag == 2)
           			Toast.makeText(getBaseContext(), R.string.enter_firstname,
           					Toast.LENGTH_SHORT).show();
           		
           		else if (flag == 3)
           			Toast.makeText(getBaseContext(), R.string.enter_username,
           					Toast.LENGTH_SHORT).show();
           		
           		else if (flag == 4)
           			Toast.makeText(getBaseContext(), R.string.enter_country,
           					Toast.LENGTH_SHORT).show();
           		
           		else if (flag == 5)
           			Toast.makeText(getBaseContext(), R.string.enter_email,
           					Toast.LENGTH_SHORT).show();
           		
           		else if (flag == 6)
           			Toast.makeText(getBaseContext(), R.string.enter_password,
           					Toast.LENGTH_SHORT).show();
           	}
		});
    }
    
    /**
     * Builds the drawer's group and friend rows from the parsed lists and attaches them under
     * ll_sidebar, then attaches ll_sidebar to the drawer area. An exception partway through leaves
     * ll_sidebar detached, so no sidebar appears at all.
     */
    public void populateSideBar(JSONObject jObject) {
    	
    	try {
    		
    		// Only shown for a logged-in user
    		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
    				
    			// Uses the gson field set in onCreate; both keys must be present or the catch ends
    			// the whole build.
    			UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
    			UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
    			rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length]; 
    			rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
    			// For displaying the groups
				for (int j = 0; j < UserGroupsStringSideBar.length; j++)
				{      		    			
					rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);  
					((TextView) rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
					((TextView) rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2] + 
							" members");
					// The row's id is its index, so the click handler can look the group up again;
					// group and friend rows both count from 0, but each handler reads only its own
					// array.
					rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]); rl_groups_sidebar[j].setId(j);
					rl_groups_sidebar[j].setOnClickListener(new OnClickListener() {					    							
    							@Override
    							public void onClick(View arg0) {
    								
    								int index = arg0.getId();
    								// Passes the group id to read its feed, page arguments "1",
    								// "10" and "101", and the id, name and member count again for
    								// getGroupPage to put in the next page's bundle.
    								new getGroupPage().execute(UserGroupsStringSideBar[index][0], "1", "10", "101",
    										UserGroupsStringSideBar[index][0], UserGroupsStringSideBar[index][1], UserGroupsStringSideBar[index][2]); } 					    							
    					}); ll_groups_sidebar.addView(rl_groups_sidebar[j]);
    			}	        
    		
    			// For displaying the friends
    			for (int j = 0; j < UserFriendsStringSideBar.length; j++)
    			{      		    			
    				rl_friends_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_friends, null);  
    				((TextView) rl_friends_sidebar[j].findViewById(R.id.group_name)).setText(UserFriendsStringSideBar[j][0]);
    				// The friend row's tag is column 2, which the click handler sends on as the
    				// friend id.
    				rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);
    				rl_friends_sidebar[j].setId(j);
    				rl_friends_sidebar[j].setOnClickListener(new OnClickListener() {					    							
    					@Override
    					public void onClick(View arg0) {
    						
    						int index = arg0.getId();
    						// Arguments 4 and 5 carry the friend's name and column 1, which
    						// getFriendFeeds stores as friendName and FriendshipId.
    						new getFriendFeeds().execute((String) arg0.getTag(), "1", "10", "101", 
    								UserFriendsStringSideBar[index][0], UserFriendsStringSideBar[index][1]); } 					    							
    				});
    				
    				// One photo task per friend, identified by its index as a string so
    				// onPostExecute can find the row again.
    				new loadFriendPhotosSideBar().execute(Integer.toString(j));
    				
    				ll_friends_sidebar.addView(rl_friends_sidebar[j]);
    			}    	   
    			
    			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
    			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);    			
    			((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);
    		
    		}    		
    		
		} catch (Exception e) {}
                    		
    }    
	
	// Open Home Page for users who are not logged in
    public void openHomeNotLoggedin() {
		
    	// Gets the Session of the User
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	
    	// Checks whether the user is still logged in
    	if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
    		// Runs only for a logged-out user; logoutUser is called before going to the logged-out
    		// home page, and this page is finished.
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), HomePageNotLoggedin.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        	finish();
    	}
    }
    
    // Open NewsFeed Page
    public void openNewsFeed() {
		
    	// Gets the Session of the User
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	
    	// Checks whether the user is still logged in
    	if (!loginFunction.isUserLoggedIn(getApplicationContext())) {    		
    		
    		// A logged-out user is sent to login without finishing this page; a logged-in user
    		// gets getUserNewsFeeds, which builds its result from dh.getNewsFeed() alone.
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(i);
    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);            
        	
        }
    	
    	else    	
    		new getUserNewsFeeds().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101");         
	}
    
    // Open Groups Page
    public void openGroups() {
		
    	// Gets the Session of the User
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	
    	// Checks whether the user is still logged in
    	if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
    		// Unlike openNewsFeed, the logged-out path here also finishes this page.
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(i);
    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out); 
    		finish();
        }
    	
    	else
    		new getUserGroups().execute(dh.getUserDetails().get("consumerAlroraId"));
    }
    
    // Get groups page
    private class getUserGroups extends AsyncTask<String, Void, JSONObject> {
    	
    	@Override
    	protected void onPreExecute() { }

    	/**
    	 * Reads the groups string from the local database; a string that does not parse leaves j
    	 * null, which onPostExecute reports with a toast.
    	 */
    	@Override
    	protected JSONObject doInBackground(String... args) {

    		JSONObject j = null;
    		try {

        		j = new JSONObject(dh.getGroups());
    		
    		} catch (Exception e) {  }
    		
    		return j;                                                                            	
    	}

    	@Override
    	protected void onPostExecute(final JSONObject j) {

    		Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
    		
    		try {
    			Gson gson = new Gson();
        		
    			if (j == null)
            		Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            	
            	else {
            	
            		// The whole groups object goes to GroupsListPage as a string extra under
            		// "Groups".
            		i.putExtra("Groups", j.toString());  	            		
            		startActivity(i);
            		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            	}
    		
            } catch (Exception e) {
            	
            	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            }
    	}
    }
    
    // Open Profile Page
    public void openProfile() {
		
    	// Gets the Session of the User
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	
    	// Checks whether the user is still logged in
    	if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
    		// Logged-out path: clears the session through logoutUser and shows the login page
    		// without finishing this one.
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(i);
    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);            	        	
        }
    	 else
 	    	new getUserProfile().execute(dh.getUserDetails().get("consumerAlroraId"));  
    }
    
    // Get profile page
    private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
    	
    	/**
    	 * Created in onPreExecute and dismissed in onPostExecute, so both run on the UI thread.
    	 */
    	private ProgressDialog progressDialog;
    	
    	@Override
    	protected void onPreExecute() {
    		
    	    // Display progress dialog while loading data:     	    
    		progressDialog = ProgressDialog.show(SongSearchResultsPage.this,"", 
    				getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
    		        @Override
    		        public void onCancel(DialogInterface dialog) {
    		            // cancel AsyncTask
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

    			UserFunctions userFunction = new UserFunctions(getApplicationContext());    			
    			// Fetches the profile for the consumerAlroraId passed by openProfile; any
    			// exception leaves j null.
    			j = userFunction.getUserProfile(args[0]);    		
    		
    		} catch (Exception e) {  }
    		
    		return j;                                                                            	
    	}

    	@Override
    	protected void onPostExecute(final JSONObject j) {

    		// ProfilePageTest receives the profile as a JSON string under "Profile".
    		Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
    		
    		if (j == null) {
    			
    			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();    		
    		}
    		
    		else
    		try {
    			Gson gson = new Gson();
    			i.putExtra("Profile", j.toString());		            		
	            startActivity(i);
	            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	            progressDialog.dismiss();
	            
            } catch (Exception e) {
            	
            	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            	
            }
    	}
    }
    
    // Open Friends Page
    public void openFriends() {
		
    	// Gets the Session of the User
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	
    	// Checks whether the user is still logged in
    	if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(i);
    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    	 else
 	    	new getUserFriends().execute(dh.getUserDetails().get("consumerAlroraId"));     
    }
    
    // Get User Friends Page
    private class getUserFriends extends AsyncTask<String, Void, JSONObject> {
    	
    	@Override
    	protected void onPreExecute() { }

    	@Override
    	protected JSONObject doInBackground(String... args) {

    		JSONObject j = null;
    		try {

        		// Reads the friends string from the local database and parses it; a parse failure
        		// leads to the error toast.
        		j = new JSONObject(dh.getFriends());
    		
    		} catch (Exception e) {  }
    		
    		return j;                                                                            	
    	}

    	@Override
    	protected void onPostExecute(final JSONObject j) {

    		try {

    			Intent i = new Intent(getApplicationContext(), FriendsPage.class);        		
    			if (j == null) {
    				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
    			} else  {
    				// FriendsPage receives the friends object as a string under "Friends".
    				i.putExtra("Friends", j.toString());
    				startActivity(i);
    				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            	}
    		
            } catch (Exception e) {
            	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            }
    	}
    }
    
    public void openNotificationFriends() {
    	
        // Gets the Session of the User
    	if (userFunctions.isUserLoggedIn(getApplicationContext())) {
    		
    		DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
    		// Passes "getFriends" as the sixth argument, which getUserNotifications stores as
    		// messageType; the other arguments are not read by that task.
    		new getUserNotifications().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101", "101", "getFriends");
    		
    	} else {
    		
    		userFunctions.logoutUser(getApplicationContext());
    		Intent login = new Intent(getApplicationContext(), LoginActivity.class);
    		login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(login);
    		
    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);          	 
    	}
	}
    
    public void openNotifications() {
    	
        // Gets the Session of the User
    	if (userFunctions.isUserLoggedIn(getApplicationContext())) {
    		
    		DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
    		// Same as openNotificationFriends but with "getNotifications" as messageType.
    		new getUserNotifications().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101", "101", "getNotifications");
    		
    	} else {
    		
    		userFunctions.logoutUser(getApplicationContext());
    		Intent login = new Intent(getApplicationContext(), LoginActivity.class);
    		login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(login);
    		
    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);          	 
    	}
	}
    
    // Get User Notifications Page
    private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {
    	
    	@Override
    	protected void onPreExecute() { }

    	@Override
    	protected JSONObject doInBackground(String... args) {

    		// j is never assigned, so this task always returns null; its only work is to replace
    		// NewsFeedBundle with one holding the message type.
    		JSONObject j = null;
    		try {

    			// Passing the notification type on to the next page
        		NewsFeedBundle = new Bundle();
        		NewsFeedBundle.putString("messageType", args[5]);    		
    		
    		} catch (Exception e) {  }
    		
    		return j;                                                                            	
    	}

    	@Override
    	protected void onPostExecute(final JSONObject j) {

    		Intent i = new Intent(getApplicationContext(), NotificationPage.class);
    		
    		// Starts NotificationPage with the bundle built in doInBackground, without checking
    		// the null result.
    		i.putExtras(NewsFeedBundle);
    		startActivity(i);
    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	}
    }
        
    // Open Login Page
    public void loginUser() {
		
    	// Gets the Session of the User
    	if (!userFunctions.isUserLoggedIn(getApplicationContext())) {
    		
    		// Activity transition -> login
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            // Only a logged-out user is sent to login, and this page is finished; a logged-in user
            // sees nothing happen.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            finish();
        }
		
	}
    
    // AsyncTask for Registration
	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
		
		private ProgressDialog progressDialog;
		protected void onPreExecute()
	    {
			  // The cancel listener is empty, so backing out closes the dialog while registration
			  // keeps running.
			  progressDialog = ProgressDialog.show(SongSearchResultsPage.this,"", "Registering...", true, true, new DialogInterface.OnCancelListener() {
			        @Override
			        public void onCancel(DialogInterface dialog) {
			        }
			    });						    	
		  
			  progressDialog.setIndeterminate(true);
			  progressDialog.show();
			  
	    }
		
		protected JSONObject doInBackground(String... args) {
			
			try {
				
				// The ten arguments are passed on in the order sidebarRegister gives them.
				json = userFunction.registerUserTest(args[0], args[1], args[2], args[3], args[4],
					args[5], args[6], args[7], args[8], args[9]);
				// Only a 101 status stores anything locally; other replies are returned unchanged
				// for onPostExecute to report.
				if (json != null && json.getInt(KEY_SUCCESS) == 101) {
					DatabaseHandler db = new DatabaseHandler(getApplicationContext());
					JSONObject json_user = json.getJSONObject("user");

					// Clear all previous data in database
					userFunction.logoutUser(getApplicationContext());
					// The local session is rebuilt from the reply's user object with an empty
					// profile "{}" and the returned token; the full profile, if fetched, replaces
					// the empty one below.
					db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL), json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
					db.updateToken(json_user.getString("token"));

					jsonProfile = userFunction.getUserProfileAtLogin(json.getJSONObject("user").getString("consumerAlroraId"));
					if (jsonProfile != null) {
						db.updateProfileJSON(jsonProfile.toString());
					}
					db.close();
				}
				
			} catch (Exception e) { return null; }
			// Any exception above returns null, including one thrown after some local data was
			// already written.
			return json;
		}		
		/**
		 * Branches on the status: 101 opens friend suggestions and finishes this page, 0 shows the
		 * server message as a toast, 404 shows it in a dialog with an Ok button, and any other
		 * value only closes the progress dialog.
		 */
		protected void onPostExecute(JSONObject jsonRet) {

			Context context = getApplicationContext();
			
			try {

				if (jsonRet == null) {
					
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
					
				} else if (json.getInt(KEY_SUCCESS) == 101) {					
					// user registered into the server
					// The local user and profile were stored in doInBackground.
					// New user is redirected for additional or optional details
					Intent dashboard = new Intent(getApplicationContext(), FriendSuggestionsOnRegister.class);
					
	            	dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            	startActivity(dashboard);
	            	
	            	// Activity transition -> FriendSuggestionsOnRegister
	            	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	            	
	            	// Dismiss the progress dialog
	            	progressDialog.dismiss();
	            	
	                // Close this screen
	            	finish();
	            	
				} else if (json.getInt(KEY_SUCCESS) == 0) {					
					progressDialog.dismiss();
					Toast.makeText(getBaseContext(), json.getString("message"),
						Toast.LENGTH_SHORT).show();   
				}
				
				else if (json.getInt(KEY_SUCCESS) == 404) {
					
					// A dialog rather than a toast keeps the message on screen until Ok is tapped.
					final Dialog dialog = new Dialog(SongSearchResultsPage.this, R.style.myBackgroundStyle);
	        		
	        		LinearLayout ll_message = new LinearLayout(SongSearchResultsPage.this);
	        	    ll_message.setOrientation(LinearLayout.VERTICAL);	   
	        	    ScrollView sv = new ScrollView(SongSearchResultsPage.this);
	        	    
	        		TextView tv_message = new TextView(SongSearchResultsPage.this);
	        		tv_message.setText(json.getString("message"));
	        		 
	        		ll_message.addView(tv_message);
	        		
	        		Button ok_button = new Button(SongSearchResultsPage.this);
	        		ok_button.setText("Ok");
	        		
	        		ll_message.addView(ok_button);
	        		sv.addView(ll_message);
	        		
	        		ok_button.setOnClickListener(new OnClickListener() {
	            		@Override
	    				public void onClick(View v) {	                		
	                		dialog.dismiss();	                		
	    				} });
	        		
	        		dialog.setContentView(sv);
	        		dialog.show();
	        		
					progressDialog.dismiss();
				}
				
				else
					progressDialog.dismiss();			
				
			} catch (Exception e) {
				// A status field that is missing or not a number lands here and gives the generic
				// error toast.
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
		}
	}
	
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass>
	{
    	@Override
    	protected void onPreExecute() { }

    	@Override
    	protected BusinessImageAsyncClass doInBackground(String... args) {
    		
    		BusinessImageAsyncClass biac = null;
    		try {
    			UserFunctions userFunction = new UserFunctions(getApplicationContext());      
    			// The index arrives as a string and is parsed back to pick the friend whose column
    			// 2 names the photo to fetch.
    			int j = Integer.parseInt(args[0]);
    			
    			biac = new BusinessImageAsyncClass(); 
    			biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[j][2]);
    			// The index travels back with the image so onPostExecute knows which row to
    			// update.
    			biac.ivId = args[0];
    		}
    		catch (Exception e) { biac = null; }    		
    		return biac;
    	}
    	
    	@Override
    	protected void onPostExecute(BusinessImageAsyncClass j) {
    	
    			// A failed fetch returns null and the row simply keeps its layout's default image.
    			if (j != null) {
    				
    				int id = Integer.parseInt(j.ivId);
    				((ImageView) rl_friends_sidebar[id].findViewById(R.id.imageView1)).setImageDrawable(j.drawable);
	    		}
    	}	
	}
	
    public void logoutUser() {    	
    	// Logout runs through the server first; the local session is cleared only if the server
    	// answers with 101.
    	new logoutUserAsync().execute();
    }
    
    private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {

    	private ProgressDialog progressDialog;

    	@Override
    	protected void onPreExecute() {

    		// Display progress dialog while loading data:     	    
    		progressDialog = ProgressDialog.show(SongSearchResultsPage.this,"", 
    				getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
    		        @Override
    		        public void onCancel(DialogInterface dialog) {
    		            // cancel AsyncTask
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
    			    			
    			j = userFunctions.logoutUserServer();    		
    		
    		}  catch (Exception e) { }
    		
    		return j;                                                                            	
    	}

    	@Override
    	protected void onPostExecute(final JSONObject j) {

    		// The progress dialog closes before any branch, so every outcome leaves it dismissed.
    		progressDialog.dismiss();

    		if (j == null) 
    			Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
            
            else {
        
	            try {           		           				
	            
		            // On 101 the local session is cleared, the login page opens with CLEAR_TOP and
		            // this page finishes; any other reply or a null one gives a try-later toast.
		            if (j.getInt("success") == 101) {
		            
		            	userFunctions.logoutUser(getApplicationContext());		            
			            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			            startActivity(i);
			            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			            finish(); 
		            }
		            
	            	else
		            	Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();            	
	            
	            } catch (Exception e) {
	            	 
	            	Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
	            }
            }
    	}
    }
    
    public void openShareAppPage() {
    	
    	// Activity transition -> ShareAppPage
        Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);        
        // No finish here, so back returns to the search results.
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);        
    } 
    
	// Open Checkin Page
    public void openCheckin() {
    	
    	// Activity transition -> CheckinPage
    	Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);        
    	startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	// Unlike openShareAppPage, openCheckin and openHome finish this page.
    	finish();
    } 
        
    // Open Home Page
    public void openHome() {
    	
    	// Activity transition -> HomePage
    	Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
    	startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	finish();
    }  
       
    @Override
	public void onResume() {		
		super.onResume();
		
		// Standard condition to check if the user is still logged in
	    if (userFunction.isUserLoggedIn(getApplicationContext())) {
	    
	    	// The menu is null until onCreateOptionsMenu has run for a logged-in user; in that
	    	// case the badge is set up there instead.
	    	if (menu != null) {    	    			
	    			
	    		// Refreshing the notifications count
				MenuItem item = menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				
				Button notifCount = (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				
				// Unlike onCreateOptionsMenu, a nonzero count also makes the item visible again,
				// so a badge hidden at zero reappears.
				if (mNotifCount.equals("0"))
					item.setVisible(false);
				else
					item.setVisible(true);
				
				notifCount.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						openNotifications();						
					}
				});				        
	    	}    		
	    	
			// Registered on the application context and only for a logged-in user; onPause
			// unregisters it through the same context.
			getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));			
			receiverRegistered = true;
	    }
	}
    
	// Updates the notifications count when a new notification is broadcast
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	 	@Override
	 	public void onReceive(Context context, Intent intent) {	    	 
	    	
	    	// Only a "message" extra equal to "new_notification" refreshes the badge; other
	    	// broadcasts on this action are ignored.
	    	String message = intent.getStringExtra("message");
	    	
	    	// Only for a logged-in user
	    	if (userFunction.isUserLoggedIn(getApplicationContext())) {

    			// This runs only when the "message" extra equals "new_notification" and
    			// onCreateOptionsMenu has stored the menu.
    			if (menu != null && "new_notification".equals(message)) {

    				MenuItem item = menu.findItem(R.id.action_notifications_new);
    				String mNotifCount = dh.getNotifCount();
    				
    				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
    				
    				Button notifCount = (Button) MenuItemCompat.getActionView(item);
    				notifCount.setText(mNotifCount);
    				
    				if (mNotifCount.equals("0"))
    					item.setVisible(false);
    				else {
    					// Sets show-as-action mode 2 on the item before making it visible when the
    					// count is not "0".
    					MenuItemCompat.setShowAsAction(item, 2);
    					item.setVisible(true);
    				}
    				
    				notifCount.setOnClickListener(new OnClickListener() {					
    					@Override
    					public void onClick(View arg0) {
    						openNotifications();						
    					}
    				});
    				
    			}        	
    		}
		}
	};
	
	// Stops listening for notification broadcasts while the activity is paused
    @Override
	protected void onPause() {		
		// Pairs with onResume: the flag makes sure unregister runs once per registration.
		super.onPause();
		
		// The receiver is only registered for a logged-in user
		if (receiverRegistered) {
			getApplicationContext().unregisterReceiver(mMessageReceiver);			
			receiverRegistered = false;
		}
	}    
    
    
    // Open Music Page
    public void openMusic() {
    	
    	// Activity transition -> MusicPage
        Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);        
        // Like openShareAppPage, these media pages keep this page on the back stack.
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        
    }
    
    // Open Books Page
    public void openBooks() {
    	
    	// Activity transition -> BooksPage
        Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);        
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    
    }
    
    // Open TV Page
    public void openTV() {
    	
    	// Activity transition -> TVPage
        Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);        
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    
    }
    
    // Open Movies Page
    public void openMovies() {
    	
    	// Activity transition -> MoviePage
        Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);        
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    
    private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {
    	
    	@Override
    	protected void onPreExecute() { }

    	@Override
    	protected JSONObject doInBackground(String... args) {
    		    		
    		JSONObject j = null;
    		
    		UserFunctions userFunction = new UserFunctions(getApplicationContext());
    		
    		try {    			
    			
    			// Reads the friend's feeds from the local database by friend id and adds the
    			// FriendshipId value to the same object.
    			j = new JSONObject(dh.getFriendFeeds(args[0]));
    			
    			j.put("FriendshipId", args[5]);
    			
    			// Each run replaces the shared NewsFeedBundle before its onPostExecute hands it to
    			// FriendFeeds.
    			NewsFeedBundle = new Bundle();
        		NewsFeedBundle.putString("json", j.toString());
        		NewsFeedBundle.putString("friendId", args[0]);
        		NewsFeedBundle.putString("friendName", args[4]);    	                                                               
    		
    		} catch (Exception e) { j = null; }
    		
    		return j;                                                                            	
    	}

    	@Override
    	protected void onPostExecute(final JSONObject j) {
    		
    		if (j == null)
    			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
    		
    		else {
            	
        		Intent i = new Intent(getApplicationContext(), FriendFeeds.class);   	            	            	    		
	            i.putExtras(NewsFeedBundle);
	            startActivity(i);
	            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            	}    		    
    	}
    }
    
    private class getGroupPage extends AsyncTask<String, Void, JSONObject> {
    	
    	@Override
    	protected void onPreExecute() { }

    	@Override
    	protected JSONObject doInBackground(String... args) {
    		    		
    		JSONObject j = null;
    		
    		UserFunctions userFunction = new UserFunctions(getApplicationContext());
    		
    		try {    			
    			
    			// Reads the group's feeds from the local database; the bundle also carries the
    			// group id, name and member count taken from arguments 4 to 6.
    			j = new JSONObject(dh.getGroupFeedsJSON(args[0]));
    			    			    			
    			NewsFeedBundle = new Bundle();
        		NewsFeedBundle.putString("json", j.toString());
        		NewsFeedBundle.putString("groupId", args[4]);
        		NewsFeedBundle.putString("groupName", args[5]);
        		NewsFeedBundle.putString("groupNoOfMembers", args[6]);
    		
    		} catch (Exception e) { j = null; }
    		
    		return j;                                                                            	
    	}

    	@Override
    	protected void onPostExecute(final JSONObject j) {
    		
    		if (j == null)
    			Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
    		
    		else {
            	
        		Intent i = new Intent(getApplicationContext(), GroupPage.class);   	            	            	    		
	            i.putExtras(NewsFeedBundle);
	            // Started for a result with request code 3.
	            startActivityForResult(i, 3);
	            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            	}    		    
    	}
    }
    
    // Opens the news feed stored in the local database
    private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
    	
    	private ProgressDialog progressDialog;
    	
    	@Override
    	protected void onPreExecute() { }

    	@Override
    	protected Bundle doInBackground(String... args) {
    		    		    		
    		Bundle b = null;
    		
    		UserFunctions userFunction = new UserFunctions(getApplicationContext());
    		
    		try {
    			
    			b = new Bundle();
    			// The news feed string goes in unparsed, so a bad string still reaches
    			// NewsFeedPageTest; only an exception here leads to the error toast.
    			b.putString("json", dh.getNewsFeed());    			
    		
    		} catch (Exception e) { b = null;  }
    		
    		return b;                                                                            	
    	}

    	@Override
    	protected void onPostExecute(final Bundle b) {
    		    				
			if (b == null) {
    			
    			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
    			// progressDialog is never created in this task, so it is dismissed only if present.
    			if (progressDialog != null)
    				progressDialog.dismiss();
    		}
    		
			else {
    			
    			Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);    		
	            i.putExtras(b);
	            startActivity(i);	            	            	           
	            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    		}
    	}
    }
	
	/**
	 * Runs a new search for the query at page 1 and reopens this same activity with the result;
	 * the extras use the SearchResultsJSON and Query keys that onCreate reads.
	 */
	private class GetSearchDetails extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

		    // Display progress dialog while loading data:     	    
			progressDialog = ProgressDialog.show(SongSearchResultsPage.this,"", 
					getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			        @Override
			        public void onCancel(DialogInterface dialog) {
			            // cancel AsyncTask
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
			
			Bundle b = null;
			try {
				// New bundle to store the incoming business data
				b = new Bundle();
				DatabaseHandler dh = new DatabaseHandler(getApplicationContext());   
				
				// The stored city goes with the query, and the result is stored as a string for
				// the next page to parse.
				b.putString("SearchResultsJSON", userFunction.getSearchResultsJSON(args[0], dh.getCity(), "1").toString());
				b.putString("pageNo", "1"); b.putString("Query", args[0]);
				
			} catch (Exception e) { b = null; }
			
			return b;                                                                            	
		}

		@Override
		protected void onPostExecute(final Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {
				
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();	            	
	        } else {
	            	
	            Intent i = new Intent(getApplicationContext(), SongSearchResultsPage.class);	            		               	            	
	            i.putExtras(NextLevelBundle);
	            
	            startActivity(i);
	            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	            // This page finishes so the new results replace it instead of stacking on top.
	            finish();
                progressDialog.dismiss();
	            }
		}
	}
	
	// Get Restaurant Page
	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

		    // Display progress dialog while loading data:     	    
			progressDialog = ProgressDialog.show(SongSearchResultsPage.this,"", 
					getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			        @Override
			        public void onCancel(DialogInterface dialog) {
			            // cancel AsyncTask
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
			
			Bundle b = null;
			try {

				b = new Bundle();
				// Fetches the profile from the two arguments; a null reply makes toString throw
				// and the bundle becomes null.
				b.putString("RestaurantProfileJSON", userFunction.getRestaurantProfileJSON(args[0], args[1]).toString());				
				
			} catch (Exception e) { b = null; }
			
			return b;                                                                            	
		}

		@Override
		protected void onPostExecute(final Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {
				
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();	            	
	        } else {
	            	
	            Intent i = new Intent(getApplicationContext(), RestaurantPage.class);	            		               	            	
	            i.putExtras(NextLevelBundle);
	            
	            // RestaurantPage opens on top of this page, which stays; the retailer and
	            // travel-retailer tasks below finish it.
	            startActivity(i);
	            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                progressDialog.dismiss();	            	
	            }
		}
	}
	
	// Get Retailer Page
	private class GetRetailerPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

		    // Display progress dialog while loading data:     	    
			progressDialog = ProgressDialog.show(SongSearchResultsPage.this,"", 
					getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			        @Override
			        public void onCancel(DialogInterface dialog) {
			            // cancel AsyncTask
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
			
			Bundle b = null;
			try {

				b = new Bundle();
				
				b.putString("RetailerProfileJSON", userFunction.getRetailerProfileJSON(args[0], args[1]).toString());
				
			} catch (Exception e) { b = null; }
			
			return b;                                                                            	
		}

		@Override
		protected void onPostExecute(final Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {
				
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();	            	
	        } else {
	            	
	            Intent i = new Intent(getApplicationContext(), RetailerPage.class);	            		               	            	
	            i.putExtras(NextLevelBundle);
	            
	            startActivity(i);
	            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                progressDialog.dismiss();
                // This page finishes after RetailerPage opens, so back skips the search results.
                finish();
	            }
		}
	}
	
	// Get Travel Retailer Page
	private class GetTravelRetailerPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

		    // Display progress dialog while loading data:     	    
			progressDialog = ProgressDialog.show(SongSearchResultsPage.this,"", 
					getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			        @Override
			        public void onCancel(DialogInterface dialog) {
			            // cancel AsyncTask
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
			
			Bundle b = null;
			try {

				// New bundle to store the incoming business data
				b = new Bundle();
				b.putString("TravelRetailerProfileJSON", userFunction.getTravelRetailerProfileJSON(args[0], args[1]).toString());
				
			} catch (Exception e) { b = null; }
			
			return b;                                                                            	
		}

		@Override
		protected void onPostExecute(final Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {
				
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();	            	
	        } else {
	            	
	            Intent i = new Intent(getApplicationContext(), TravelRetailerPage.class);	            		               	            	
	            i.putExtras(NextLevelBundle);
	            
	            startActivity(i);
	            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                progressDialog.dismiss();	
                // Same ending as GetRetailerPage: TravelRetailerPage replaces this page.
                finish();
	            }
		}
	}
	
	// AsyncTask to get more results
	private class getMoreResults extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

		    // Display progress dialog while loading data:     	    
			progressDialog = ProgressDialog.show(SongSearchResultsPage.this,"", 
					getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			        @Override
			        public void onCancel(DialogInterface dialog) {
			            // cancel AsyncTask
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

				Bundle b = new Bundle();				
				DatabaseHandler dh = new DatabaseHandler(getApplicationContext());				
				// pageNo is raised before the request, and the request asks for pageNo + 1: from
				// the starting 0, the first run sets pageNo to 1 and asks for page "2".
				pageNo++;	
				
				// A failed request leaves j null, which onPostExecute reports with a toast.
				j = userFunction.getSearchResultsJSON(args[0], dh.getCity(), Integer.toString(pageNo + 1));
				
			} catch (Exception e) {}			
			
			return j;                                                                            	
		}

		@Override
		protected void onPostExecute(final JSONObject jObject) {

			if (jObject == null) {
				
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();	              	
	        } else {
	        	
	        	JSONObject jsonFinal = new JSONObject();
	        	
	        	try {
	        		// Each list is rebuilt with the current results first and the new page after
	        		// them; an exception in any line stops the rest, leaving jsonFinal with only
	        		// the lists merged so far.
	        		jsonFinal.put("Retail", concatJArray(new JSONArray(jObject.getString("Retail")), new JSONArray(jsonCurrent.getString("Retail"))));
	        		jsonFinal.put("TravelRetail", concatJArray(new JSONArray(jObject.getString("TravelRetail")), new JSONArray(jsonCurrent.getString("TravelRetail"))));
	        		jsonFinal.put("RestaurantRetail", concatJArray(new JSONArray(jObject.getString("RestaurantRetail")), new JSONArray(jsonCurrent.getString("RestaurantRetail"))));
	        		jsonFinal.put("RetailSecondary", concatJArray(new JSONArray(jObject.getString("RetailSecondary")), new JSONArray(jsonCurrent.getString("RetailSecondary"))));
	        		jsonFinal.put("TravelRetailSecondary", concatJArray(new JSONArray(jObject.getString("TravelRetailSecondary")), new JSONArray(jsonCurrent.getString("TravelRetailSecondary"))));
	        		jsonFinal.put("RestaurantRetailSecondary", concatJArray(new JSONArray(jObject.getString("RestaurantRetailSecondary")), new JSONArray(jsonCurrent.getString("RestaurantRetailSecondary"))));
	        	} catch (Exception e) {}
	            
	        	// The merged object replaces jsonCurrent and redraws the list from the top.
	        	populateResults(jsonFinal);

                progressDialog.dismiss();
	            }
		}
	}
	
	@Override
    public void onStart() {
        super.onStart();

        // Starts analytics tracking for this activity; onStop ends it, so the two must stay
        // paired.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EasyTracker.getInstance(this).activityStop(this);
    }
    
    private class shareSong extends AsyncTask<String, Void, JSONObject>
	{    	
    	private ProgressDialog progressDialog;
		
		protected void onPreExecute()
	    {						
					    	
    		progressDialog = ProgressDialog.show(SongSearchResultsPage.this,"", 
						getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			        @Override
			        public void onCancel(DialogInterface dialog) {
			            // cancel AsyncTask
			            cancel(true);
			            progressDialog.cancel();
			        }
			    });						    	
			
    		progressDialog.setCanceledOnTouchOutside(false);
    		progressDialog.setIndeterminate(true);
    		progressDialog.show();
			  
	    }   
		
		protected JSONObject doInBackground(String... args) {

			JSONObject detailsJSON = null;
			
			try { 			
				
				Bundle NextLevelBundle = new Bundle();
				// Sends the song id, message and code from the share dialog; the bundle built next
				// is not passed anywhere.
				detailsJSON = userFunction.shareSong(args[0], args[1], args[2]);
				
                // A null reply makes toString throw here, and the catch turns that into a null
                // result so onPostExecute shows the error toast.
                NextLevelBundle.putString("json", detailsJSON.toString());
				
				}
		
			catch(Exception e)
			{ detailsJSON = null; }
			return detailsJSON;
		}
		
		protected void onPostExecute(JSONObject detailsJSON) {
			
			if (detailsJSON == null) {
				
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();	
	        } else
	            try {		            	
	            	
	            	progressDialog.dismiss();
	            	
	            	// Only a 101 status counts as shared; any other status gives the error toast,
	            	// and a missing status field is caught silently after the dialog is already
	            	// closed.
	            	if (detailsJSON.getInt("success") == 101)	
	            		Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();	

            		else
            			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	                
	            } catch (Exception e) { }
		}
	}
    
    private class shareSongGroup extends AsyncTask<String, Void, JSONObject>
   	{    
    	private ProgressDialog progressDialog;
		
		protected void onPreExecute()
	    {
		    progressDialog = ProgressDialog.show(SongSearchResultsPage.this,"", 
						getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			        @Override
			        public void onCancel(DialogInterface dialog) {
			            // cancel AsyncTask
			            cancel(true);
			            progressDialog.cancel();
			        }
			    });						    	
			
    		progressDialog.setCanceledOnTouchOutside(false);
    		progressDialog.setIndeterminate(true);
    		progressDialog.show();
			  
	    }   
		
		protected JSONObject doInBackground(String... args) {

			JSONObject detailsJSON = null;
			
			try { 			
				
				Bundle NextLevelBundle = new Bundle();
				// Same as shareSong but with the group or friend id as the third argument and the
				// code as the fourth.
				detailsJSON = userFunction.shareSongGroup(args[0], args[1], args[2], args[3]);
				
                NextLevelBundle.putString("json", detailsJSON.toString());
				
				}
		
			catch(Exception e)
			{ detailsJSON = null; }
			return detailsJSON;
		}
		
		protected void onPostExecute(JSONObject detailsJSON) {
			
			if (detailsJSON == null) {
				
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();	
	        } else
	            try {		            	
	            	
	            	progressDialog.dismiss();
	            	
	            	if (detailsJSON.getInt("success") == 101)	
	            		Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();	

            		else
            			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	                
	            } catch (Exception e) { }
		}
	}
    
}
