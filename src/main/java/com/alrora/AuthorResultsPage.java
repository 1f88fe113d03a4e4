/*
 * Shows author search results passed in through the launching intent and lets the user open an
 * author or share one. Each result row's name starts getAuthorPage. The two share icons open a
 * dialog that posts to the user's profile through shareAuthor, or to a group or friend picked from
 * cached data through shareAuthorGroup. A side drawer holds either the user's groups and friends,
 * built from cached JSON, or a registration form. Menu items open other screens, mostly through
 * small AsyncTasks that read the local database. The notification badge is refreshed in
 * onCreateOptionsMenu and onResume, and whenever mMessageReceiver gets a broadcast.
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
 * Uses the support action bar with an ActionBarDrawerToggle. Many fields are shared between click
 * listeners built in populateResults and the inner AsyncTasks, so a value written by one handler
 * is what a later task reads.
 */
public class AuthorResultsPage extends ActionBarActivity{
	
	static final int DATE_DIALOG_ID = 0;
	
	DatabaseHandler db;
	/**
	 * Field used as the row index while populateResults runs. Click listeners never read it: by
	 * the time a click happens it holds the row count, so each listener gets its author id from
	 * the clicked view's tag instead.
	 */
	int i;
	
	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	Gson gson;
	/**
	 * Replaced by getUserNotifications, getFriendFeeds and getGroupPage in doInBackground and read
	 * back in their onPostExecute. It is one shared instance, so a page receives whatever bundle
	 * was last written before that onPostExecute ran.
	 */
	Bundle NewsFeedBundle;
	
	/**
	 * ll_sidebar is inflated in onCreate and gets the two code-built lists nested inside it by
	 * populateSideBar. sidebar_register holds the form added by sidebarRegister when no user is
	 * logged in.
	 */
	LinearLayout ll_sidebar,ll_friends_sidebar,ll_groups_sidebar,sidebar_register;
	
	private String[] navMenuTitles;
    private TypedArray navMenuIcons;
 
    private ArrayList<RelativeLayout> navDrawerItems;
    private NavDrawerListAdapter adapter;
	
    /**
     * Set only by onCreateOptionsMenu when a user is logged in, so the receiver and onResume check
     * it for null before touching the badge item.
     */
    Menu menu;
	
	LayoutInflater layoutInflater;
	
    Bundle PreviousLevelBundle;
	
    ListView lvFriends; 
    
    /**
     * SongsRL holds one row per result, built by populateResults. UserGroupsRL holds the rows of
     * the share-to-group dialog, groups first and then friends. rl_friends_sidebar is indexed by
     * the position that loadFriendPhotosSideBar carries back, so its photo lands on the matching
     * row.
     */
    RelativeLayout[] SongsRL,UserGroupsRL,rl_friends_sidebar,rl_groups_sidebar,RestaurantRetailProfilesSecondaryRL;
    
    /**
     * Created in onCreate and read by the badge code, the open* methods and the cache-reading
     * tasks, some of which call it from a background thread.
     */
    DatabaseHandler dh;
    UserFunctions userFunction;
    
	/**
	 * Separate instance from userFunction, built the same way from the application context. Login
	 * checks and logout in the menu paths go through this one, while network calls in the tasks
	 * use userFunction.
	 */
	UserFunctions userFunctions;
	
	JSONObject jsonProfile;
	
	/**
	 * Each row is a String array decoded by Gson. For groups, column 0 is the id, 1 the name and 2
	 * the member count. For sidebar friends, column 0 is the name, column 2 the id used for feeds
	 * and photos, and column 1 is sent as FriendshipId. The share dialog tags friend rows with
	 * column 1.
	 */
	String[][] UserChannelsStringSideBar,UserGroupsStringSideBar,UserFriendsStringSideBar,UserFriendsString,UserGroupsString;
	/**
	 * json is written by RegisterAsyncTask and read in its onPostExecute. jsonCurrent keeps the
	 * last object handed to populateResults so getMoreResults can merge a new page into it.
	 */
	JSONObject json,jsonCurrent,jsonFavBusinesses;
	/**
	 * Keys read from server replies. The integer under KEY_SUCCESS is the status code that every
	 * result branch tests.
	 */
	private static String KEY_SUCCESS = "success";
    private static String KEY_ERROR = "error";
    private static String KEY_ERROR_MSG = "error_msg";
    private static String KEY_UID = "uid";
    private static String KEY_NAME = "name";
    private static String KEY_EMAIL = "email";
    private static String KEY_CREATED_AT = "created_at";
    private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
    String email;
    String password;
    EditText inputEmail;
    EditText inputPassword;
    
	TextView loginErrorMsg;

	/**
	 * Written from the clicked icon's tag when a share dialog opens, and read when a share task is
	 * started from that dialog. Opening another dialog replaces it before the next share.
	 */
	String AuthorId;
    
    Button LoadMoreButton;
    
    /**
     * mTitle is what onDrawerClosed puts back on the action bar and mDrawerTitle is what
     * onDrawerOpened shows. Both start as empty strings in onCreate.
     */
    private CharSequence mTitle;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
 
    private CharSequence mDrawerTitle;
    String Query;
    /**
     * A fresh pair is made each time a share dialog opens. grouprecommendStore gets the message
     * text while the group rows are built.
     */
    RecommendStore recommendStore;
    GroupRecommendStore grouprecommendStore;
    
    JSONArray jArrayFavBusiness,jArrayRestaurants,jArrayRetail,jArrayRestaurantsSecondary,jArrayRetailSecondary,jArrayTravel,jArrayTravelSecondary;
    
    /**
     * Starts at 0 by default and is only advanced by getMoreResults, which both increments it and
     * derives the requested page from it.
     */
    int pageNo;
    int dateSetFlag;
    private int mDay;
    private int mMonth;
    private int mYear;
    /**
     * Records whether onResume registered mMessageReceiver, so onPause unregisters only what was
     * registered and never calls unregisterReceiver on a receiver that is not registered.
     */
    private boolean receiverRegistered;
    
    /**
     * Refreshes the notification badge from the count stored in dh whenever a broadcast with
     * action new_notification arrives while the screen is resumed.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // Get extra data included in the Intent
          String message = intent.getStringExtra("message");

          // Login is checked again on every broadcast, so a user who logged out meanwhile gets no
          // badge update.
          if(userFunction.isUserLoggedIn(getApplicationContext())){
	          // A broadcast without a "message" extra, or before the menu is stored, is ignored.
	          if(menu != null && "new_notification".equals(message)){
	        	  MenuItem item = menu.findItem(R.id.action_notifications_new);
	    			// The count comes back as a string and is compared with "0" as text. For
	    			// example "3" shows the badge with 3, while "0" hides the whole menu item.
	    			String mNotifCount = dh.getNotifCount();
	    		    MenuItemCompat.setActionView(item, R.layout.feed_update_count);
	    		    final Button notifCount =  (Button) MenuItemCompat.getActionView(item);
	    		    notifCount.setText(mNotifCount);
	    		    if(mNotifCount.equals("0")){
	    		    	item.setVisible(false);
	    		    }
	    		    else{
	    		    	// Unlike onCreateOptionsMenu, this branch also forces the item to always
	    		    	// show in the bar, so a badge first hidden at zero reappears when a
	    		    	// notification arrives.
	    		    	MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
	    		    	item.setVisible(true);
	    		    }
    		    
	    		    // setActionView inflates a new view each time, so the click listener has to be
	    		    // attached again to the button just returned.
	    		    notifCount.setOnClickListener(new View.OnClickListener() {
	    		        @Override
	    		        public void onClick(View clickedView) {
	    		        	openNotifications();
	    		        }
	    		    });
	          }
          }
        }
  };
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Lifts StrictMode thread checks for the main thread, so the database reads it does
		// directly, such as the badge count, are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		gson = new Gson();
	    layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		super.onCreate(savedInstanceState);
		
		// Can be null when the activity is started without extras. The results block below then
		// fails and is caught, leaving the list empty.
		PreviousLevelBundle = getIntent().getExtras();
		
		userFunction = new UserFunctions(getApplicationContext());
        dh = new DatabaseHandler(getApplicationContext());
		
		// Must come before the findViewById calls below, which look up the drawer and the list
		// inside this layout.
		setContentView(R.layout.songsearchresultspage);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gson = new Gson();
		
		
		NewsFeedBundle = new Bundle();
		
		// Inflated without a parent, so it stays detached until populateSideBar adds it to
		// ll_area. Sidebar rows can therefore be added before it is shown.
		ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);

        mTitle = mDrawerTitle = "";

        // load slide menu items
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
 
        // nav drawer icons from resources
        navMenuIcons = getResources()
                .obtainTypedArray(R.array.nav_drawer_icons);
 
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
        // Plain vertical lists built in code. populateSideBar fills them with rows and then nests
        // them inside ll_sidebar.
        ll_groups_sidebar = new LinearLayout(this);
        ll_friends_sidebar = new LinearLayout(this);
                
		ActionBarPolicy.get(this).showsOverflowMenuButton();

    	ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
    	ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
    	
		userFunctions = new UserFunctions(getApplicationContext());
		
        // Enabling Up / Back navigation
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Home must be enabled so taps on the app icon reach onOptionsItemSelected, where
        // mDrawerToggle claims them to open or close the drawer.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
    	getSupportActionBar().setDisplayShowTitleEnabled(false);
    	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
        
        // force the overflow menu button even on devices with a hardware menu key
        try {
            // The reflection sets ViewConfiguration's private static sHasPermanentMenuKey to
            // false. setAccessible is needed because the field is private, and any failure such as
            // a missing field is caught, leaving the default menu behaviour.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }
        
        // enabling action bar app icon and behaving it as toggle button
 
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, R.string.empty_string,
                R.string.empty_string) {
            // Puts back the title last given to setTitle, then invalidates the menu so
            // onPrepareOptionsMenu runs again.
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                // calling onPrepareOptionsMenu()
                supportInvalidateOptionsMenu();
            }
 
            // Shows mDrawerTitle while the drawer is open and invalidates the menu as the close
            // callback does.
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                // calling onPrepareOptionsMenu()
                supportInvalidateOptionsMenu();
            }
        };
        // Without this registration the toggle would get no open or close events, so its icon
        // would not animate and the two callbacks above would never run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
 
        if (savedInstanceState == null) {
            // on first time display view for first nav item
            displayView(0);
        }
        
        dh = new DatabaseHandler(getApplicationContext());
        
    	// When logged in, the sidebar is built from the cached groups-and-friends JSON; when not,
    	// it shows the registration form. The results are then read from the extras under
    	// "SearchResultsJSON". Missing extras or bad results JSON are swallowed, which leaves the
    	// list empty; bad sidebar JSON leaves only the sidebar empty.
    	try{
    		if(userFunctions.isUserLoggedIn(getApplicationContext())){
    	    populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
    		}
    		else{
    			sidebarRegister();
    		}
    	}
    	catch(Exception e){
    		
    	}
    	try{
    		JSONObject json = new JSONObject(PreviousLevelBundle.getString("SearchResultsJSON"));
    		Query = PreviousLevelBundle.getString("Query");
        	populateResults(json);
    	}
    	catch(Exception e){
    		
    	}
	}
	
	/**
	 * Clears the result container and adds one row for each element of the "json" array, tagging
	 * parts of each row with the element's authorId. A missing authorId or authorname throws, and
	 * the catch at the end keeps the rows built so far while skipping the rest. Share icons get
	 * real handlers only if a user is logged in when the rows are built.
	 */
	public void populateResults(JSONObject json){    
		
		// Local inflater that shadows the field. It is the one used for the result rows and the
		// group dialog rows built below.
		LayoutInflater layoutInflater = (LayoutInflater) AuthorResultsPage.this.getSystemService(AuthorResultsPage.this.LAYOUT_INFLATER_SERVICE);
	    
	    // Saved before parsing, so jsonCurrent holds this object even if parsing fails partway
	    // through.
	    jsonCurrent = json;

		final LinearLayout ll = (LinearLayout) findViewById(R.id.search_restaurant_ll_display);
		
	    // Clearing first makes a second call replace the list instead of appending to it.
	    ll.removeAllViews();
		
		try {
        	Gson gson = new Gson();
        	JSONArray jArraySongs = json.getJSONArray("json");
	        // One slot per result. For 4 results, SongsRL holds 4 rows indexed 0 to 3 in server
	        // order.
	        SongsRL = new RelativeLayout[jArraySongs.length()];
	        // Uses the field i, so after the loop i equals the number of rows built.
	        for(i=0;i<jArraySongs.length();i++){
	        	JSONObject e = jArraySongs.getJSONObject((i));
	        	// Inflated without a parent and attached at the end of the loop body, after all
	        	// listeners are set.
	        	SongsRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.books_list_layout, null);
	        	
	        	(SongsRL[i]).setTag(e.getString("authorId"));
	        	
	        	((TextView) SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setText(e.getString("authorname"));
        		((TextView) SongsRL[i].findViewById(R.id.textView1)).setVisibility(View.GONE);
	    		((TextView) SongsRL[i].findViewById(R.id.textView2)).setVisibility(View.GONE);
	            
	            ((ImageView) SongsRL[i].findViewById(R.id.imageView2)).setTag(e.getString("authorId"));
	            ((ImageView) SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setTag(e.getString("authorId"));
	            ((TextView) SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setTag(e.getString("authorId"));
	    		((TextView) SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setOnClickListener(new OnClickListener() {
                    
			        // Reads the author id from the tapped name's tag and asks getAuthorPage for
			        // page "1" of that author.
			        public void onClick(View clickedView) {
			        	String authorId = (String) clickedView.getTag();
	        			new getAuthorPage().execute(new String[]{authorId,"1"});
			        }
			    });
	    		
            	// Checked once per row at build time. A user who logs in later keeps the login
            	// toasts until the list is built again.
            	if(userFunction.isUserLoggedIn(getApplicationContext())){
            	 	
            		((ImageView) SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new OnClickListener() {
		                
			            public void onClick(View v) {			            				
			                // Share dialog for the arrow icon. It holds a message box and two
			                // buttons: share on profile, or share with a friend or group.
			                final Dialog dialog = new Dialog(AuthorResultsPage.this, R.style.myBackgroundStyle);
			                ScrollView sv2 = new ScrollView(AuthorResultsPage.this);
			                final LinearLayout ll2 = new LinearLayout(AuthorResultsPage.this);
			                ll2.setOrientation(LinearLayout.VERTICAL);
			                
			                // The shared field, not a local, so the share tasks started from this
			                // dialog's buttons read the id of the icon tapped here.
			                AuthorId = (String) v.getTag();
			                
			                sv2.removeAllViews();
			                ll2.removeAllViews();

			                final EditText MessageRetail = new EditText(AuthorResultsPage.this);
		        	    	MessageRetail.setHint(R.string.global_enter_message);
		        	    	ll2.addView(MessageRetail);
			                 
			                // Inflating with ll2 as parent but attachToRoot false applies ll2's
			                // layout params, and the button is added explicitly on the next line.
			                final Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2, false);
			                ((Button) addToMingle).setText(R.string.gb_share_on_profile);
			                ll2.addView(addToMingle);
			                
			                final Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2, false);
			                ((Button) addToGroup).setText(R.string.gb_share_with_friend_or_group);
			                ll2.addView(addToGroup);

			                sv2.addView(ll2);
			                
			                final int id = (Integer) v.getId();
				    		
				    		// Created fresh per dialog. grouprecommendStore is given the message
				    		// when the group picker opens.
				    		recommendStore = new RecommendStore();
				    		grouprecommendStore = new GroupRecommendStore();
				    		
				    		DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				    		
				    		// Opens a second dialog listing the user's groups and then friends
				    		// from cached data. Tapping a row shares the author with that group or
				    		// friend.
				    		addToGroup.setOnClickListener(new OnClickListener() {    
					    		public void onClick(View v) {

							    	    final Dialog dialogGroup = new Dialog(AuthorResultsPage.this, R.style.myBackgroundStyle);
						    	    	final ScrollView sv2Group = new ScrollView(AuthorResultsPage.this);
						    	    	final LinearLayout ll2Group = new LinearLayout(AuthorResultsPage.this);
						    	    	ll2Group.setOrientation(LinearLayout.VERTICAL);
						    	    	sv2Group.addView(ll2Group);
						    	    					    	    	
						    	    	   ImageView tvGr = new ImageView(AuthorResultsPage.this);
						    	    	   tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
						    	    	   ll2Group.addView(tvGr);
						    	    		    	    		
						    	    	   dialogGroup.setCancelable(true);
						    	    	   dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
						    	    	        @Override
						    	    	        public void onCancel(DialogInterface dialog) {
						    	    	            dialog.dismiss();
						    	    	        }
						    	    	   });
						    	    	
						    		    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
						        	    	UserFunctions userFunction = new UserFunctions(getApplicationContext());
						        	    		
						        	    	// The cached groups-and-friends JSON is looked up by
						        	    	// the logged-in user's id from dh.getUserDetails(). dh
						        	    	// is closed right after the lookup.
						        	    	JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline(((String) dh.getUserDetails().get("consumerAlroraId")));
						            		dh.close();
						            		
						            		try {
							                	// UserGroups and UserFriends are stored as JSON
							                	// strings inside jObject and decoded into
							                	// two-dimensional String arrays. A missing key or
							                	// bad JSON throws, and the picker never opens.
							                	UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
							            		UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
							            		// One row per group plus one per friend. With 2
							            		// groups and 3 friends there are 5 rows: indices 0
							            		// to 1 are groups and 2 to 4 are friends.
							            		UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];
							            		
						        	    		// Group rows show the name from column 1 and the
						        	    		// member count from column 2, and are tagged with
						        	    		// the group id from column 0.
						        	    		for (int j = 0; j<UserGroupsString.length; j++){
						        	    			UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
						    		        	   	 ((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
						    		        	   	 ((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
						    		        	   	 UserGroupsRL[j].setTag(UserGroupsString[j][0]);
						        	    		}

						        	    		// Friend rows start right after the groups, so row j
						        	    		// reads friend j minus the group count. In the
						        	    		// 2-plus-3 example, row 2 is friend 0. The tag comes
						        	    		// from column 1.
						        	    		for (int j = UserGroupsString.length; j<UserGroupsRL.length; j++){
						        	    			UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
						    		        	   	 ((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[(j-UserGroupsString.length)][0]);
						    		        	   	 UserGroupsRL[j].setTag(UserFriendsString[(j-UserGroupsString.length)][1]);
						        	    		}
						        	    		
						        	    		// Attaches a share listener to every row and inserts
						        	    		// a person icon just before the first friend row.
						        	    		// With no friends no person icon is added, and with
						        	    		// no groups it comes right after the group icon.
						        	    		for(int j=0;j<UserGroupsRL.length;j++){
						    	      				grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
						    	      				UserGroupsRL[j].setOnClickListener(new OnClickListener() {
							    	      	            public void onClick(View clickedView) {
							    	      	            	String GroupId = (String) clickedView.getTag();
							    	      	            	
							    	      	            	// The message is read again at tap time, so text
							    	      	            	// edited after the picker opened is included. Only
							    	      	            	// the picker is dismissed, and the share dialog
							    	      	            	// underneath stays open.
							    	      	            	new shareAuthorGroup().execute(new String[]{AuthorId,MessageRetail.getText().toString(),GroupId,"4001"});
							    	      	            	
							    	      	            	dialogGroup.dismiss();
							    	      	            }
							    	      			});
						    	      				
						    	      				// friends follow the groups, separated by a person icon
						    	      				if(j == UserGroupsString.length){
						    	      					   ImageView tv = new ImageView(AuthorResultsPage.this);
						    	      					   tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
						    	      					   ll2Group.addView(tv);
						    	      				}
						    	      				ll2Group.addView(UserGroupsRL[j]);
						    	    			}
						        	    		
						        	    		// Reached only if all decoding succeeded. Any
						        	    		// exception above lands in the empty catch, and
						        	    		// nothing is shown.
						        	    		dialogGroup.setContentView(sv2Group);
						   		        		dialogGroup.show();
						        	    		
						            		} catch(Exception e) {
						            		}
					    	    		}	            	
				    		});
				    		
				    		// Shares on the user's own profile with code "4001" and closes the
				    		// share dialog straight away, before the task finishes.
				    		addToMingle.setOnClickListener(new OnClickListener() {    
					    		public void onClick(View v) {
					    			
					    			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
					    			UserFunctions userFunction = new UserFunctions(getApplicationContext());
					    			Gson gson = new Gson();
					    			
					    			new shareAuthor().execute(new String[]{AuthorId,MessageRetail.getText().toString(),"4001"});
					    			
					    	    	dh.close();
					    	    	dialog.dismiss();
					    		}
				    		});
				    		
				    		dialog.setContentView(sv2);
			        		dialog.setTitle(R.string.gb_dialog_share);
			        		dialog.setCancelable(true);
			        		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			        	        @Override
			        	        public void onCancel(DialogInterface dialog) {
			        	            dialog.dismiss();
			        	        }
			        		});
					        	            		
			        		dialog.show();
			            } 
		            
				    });
	            	
				    ((ImageView) SongsRL[i].findViewById(R.id.imageView2)).setOnClickListener(new OnClickListener() {
		                
			            // Same dialog and flow as the arrow icon, but both share tasks started
			            // from here pass "4002" instead of "4001" as the last parameter.
			            public void onClick(View v) {			            				
			                final Dialog dialog = new Dialog(AuthorResultsPage.this, R.style.myBackgroundStyle);
			                ScrollView sv2 = new ScrollView(AuthorResultsPage.this);
			                final LinearLayout ll2 = new LinearLayout(AuthorResultsPage.this);
			                ll2.setOrientation(LinearLayout.VERTICAL);
			                
			                AuthorId = (String) v.getTag();
			                
			                sv2.removeAllViews();
			                ll2.removeAllViews();

			                final EditText MessageRetail = new EditText(AuthorResultsPage.this);
		        	    	MessageRetail.setHint(R.string.global_enter_message);
		        	    	ll2.addView(MessageRetail);
			                 
			                final Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2, false);
			                ((Button) addToMingle).setText(R.string.gb_share_on_profile);
			                ll2.addView(addToMingle);
			                
			                final Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout,ll2, false);
			                ((Button) addToGroup).setText(R.string.gb_share_with_friend_or_group);
			                ll2.addView(addToGroup);

			                sv2.addView(ll2);
			                
			                final int id = (Integer) v.getId();
				    		
				    		recommendStore = new RecommendStore();
				    		grouprecommendStore = new GroupRecommendStore();
				    		
				    		DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				    		
				    		addToGroup.setOnClickListener(new OnClickListener() {    
					    		public void onClick(View v) {

							    	    final Dialog dialogGroup = new Dialog(AuthorResultsPage.this, R.style.myBackgroundStyle);
							    	    ScrollView sv2Group = new ScrollView(AuthorResultsPage.this);
							    	    final LinearLayout ll2Group = new LinearLayout(AuthorResultsPage.this);
							    	    ll2Group.setOrientation(LinearLayout.VERTICAL);
							    	    sv2Group.addView(ll2Group);
					    	    	
					    	    	   ImageView tvGr = new ImageView(AuthorResultsPage.this);
					    	    	   tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
					    	    	   ll2Group.addView(tvGr);
					    	    		
					    	    	   dialogGroup.setCancelable(true);
					    	    	   dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
					    	    	        @Override
					    	    	        public void onCancel(DialogInterface dialog) {
					    	    	            dialog.dismiss();
					    	    	        }
					    	    	   });
					    	    	
					    		    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
					        	    	UserFunctions userFunction = new UserFunctions(getApplicationContext());
					        	    		
					        	    	JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline(((String) dh.getUserDetails().get("consumerAlroraId")));
					            		dh.close();
					            		
					            		try {
						                	UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
						            		UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
						            		UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];
						            		
					        	    		for (int j = 0; j<UserGroupsString.length; j++){
					        	    			UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
					    		        	   	 ((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
					    		        	   	 ((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
					    		        	   	 UserGroupsRL[j].setTag(UserGroupsString[j][0]);
					        	    		}

					        	    		for (int j = UserGroupsString.length; j<UserGroupsRL.length; j++){
					        	    			UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
					    		        	   	 ((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[(j-UserGroupsString.length)][0]);
					    		        	   	 UserGroupsRL[j].setTag(UserFriendsString[(j-UserGroupsString.length)][1]);
					        	    		}
					        	    		
					        	    		for(int j=0;j<UserGroupsRL.length;j++){
					    	      				grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
					    	      				UserGroupsRL[j].setOnClickListener(new OnClickListener() {
						    	      	            public void onClick(View clickedView) {
						    	      	            	String GroupId = (String) clickedView.getTag();
						    	      	            	
						    	      	            	// Same call as in the arrow icon's picker, with
						    	      	            	// "4002" as the code.
						    	      	            	new shareAuthorGroup().execute(new String[]{AuthorId,MessageRetail.getText().toString(),GroupId,"4002"});
						    	      	            	
						    	      	            	dialogGroup.dismiss();
						    	      	            }
						    	      			});
					    	      				
					    	      				// friends follow the groups, separated by a person icon
					    	      				if(j == UserGroupsString.length){
					    	      					   ImageView tv = new ImageView(AuthorResultsPage.this);
					    	      					   tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
					    	      					   ll2Group.addView(tv);
					    	      				}
					    	      				ll2Group.addView(UserGroupsRL[j]);
					    	    			}
					        	    		
					        	    		dialogGroup.setContentView(sv2Group);
					   		        		dialogGroup.show();
					        	    		
					            		} catch(Exception e) {
					            		}
				    	    		}	            	
			    		});
			    		
			    		addToMingle.setOnClickListener(new OnClickListener() {    
				    		public void onClick(View v) {
				    			
				    			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				    			UserFunctions userFunction = new UserFunctions(getApplicationContext());
				    			Gson gson = new Gson();
				    			
				    			// Profile share for this icon, again with "4002".
				    			new shareAuthor().execute(new String[]{AuthorId,MessageRetail.getText().toString(),"4002"});
				    			
				    	    	dh.close();
				    	    	dialog.dismiss();
				    		}
			    		});
			    		
			    		dialog.setContentView(sv2);
		        		dialog.setTitle(R.string.gb_dialog_share);
		        		dialog.setCancelable(true);
		        		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		        	        @Override
		        	        public void onCancel(DialogInterface dialog) {
		        	            dialog.dismiss();
		        	        }
		        		});
				        	            		
		        		dialog.show();
			            } 

				    });
            	}
            	else{
            		((ImageView) SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new OnClickListener() {
		                
			            // When no user is logged in, both share icons only show a toast asking the
			            // user to log in.
			            public void onClick(View v) {			            				
			                Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
			            }
			        });
			    ((ImageView) SongsRL[i].findViewById(R.id.imageView2)).setOnClickListener(new OnClickListener() {
		                
			            public void onClick(View v) {			            				
			                Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
			            }

			        });
            	}
	        	
		        ((LinearLayout) findViewById(R.id.search_restaurant_ll_display)).addView(SongsRL[i]);
	        }
		}
	    catch(Exception e){
	    	
	    }
	}

	/**
	 * Copies every element of arr2 and then every element of arr1 into a new array, leaving both
	 * inputs unchanged. For example arr1 = [c] and arr2 = [a, b] give [a, b, c]. getMoreResults
	 * passes the new page as arr1 and the current results as arr2, so the current results stay
	 * first. A null input throws.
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
	
	/**
	 * Finishes without calling super. The slide animation must follow finish so it applies to this
	 * activity closing.
	 */
	@Override
	 public void onBackPressed() {
	    finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	 }
	
	
	/**
	 * Only one of the two menus is inflated, depending on login state. The menu is stored only in
	 * the logged-in case, because only that menu has the badge item.
	 */
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	     
	    if (userFunctions.isUserLoggedIn(getApplicationContext())) {
	    	this.menu=menu;
	    	getMenuInflater().inflate(R.menu.main, menu);
	    	
			// Same badge build as in the receiver: the count comes from dh as a string, goes into
			// an inflated action-view button, and tapping that button opens notifications.
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
		    MenuItemCompat.setActionView(item, R.layout.feed_update_count);
		    final Button notifCount =  (Button) MenuItemCompat.getActionView(item);
		    notifCount.setText(mNotifCount);
		    // Only "0" hides the item. Any other count leaves the visibility declared in the menu
		    // resource.
		    if(mNotifCount.equals("0")){
		    	item.setVisible(false);
		    }
		    
		    notifCount.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View clickedView) {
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
	 * CLEAR_TOP removes activities above the demo page if it is already in the stack, and finish
	 * closes this screen as well.
	 */
	public void openHowToUse() {
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}
	
	/**
	 * The toggle gets first refusal so taps on the home icon open or close the drawer. Ids from
	 * both menus share one switch because only one menu is ever inflated, and unmatched ids go to
	 * super.
	 */
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		
	 // The drawer toggle handles clicks on the Home/Up button.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
		  return true;
		}

	 switch(item.getItemId()) {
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
	 	
	 
	 }


	 return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Runs after each supportInvalidateOptionsMenu call from the drawer callbacks and leaves the
	 * menu unchanged.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    @SuppressWarnings("unused")
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
	    return super.onPrepareOptionsMenu(menu);
	}

	
	/**
     * Slide menu item click listener
     * */
    private class SlideMenuClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // display view for selected nav drawer item
            displayView(position);
        }
    }
    
    private void displayView(int position) {
    }

    /**
     * Storing the title lets onDrawerClosed restore it after the drawer had replaced it.
     */
    @Override
    public void setTitle(CharSequence title) {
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
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    
    /**
     * Adds the registration form to ll_area and validates it on button press. Each empty-field
     * check overwrites flag, so the last empty field decides the toast. With name and password
     * both empty, flag ends as 6 and the password toast shows. Country, gender and referral are
     * sent empty and the date of birth is fixed.
     */
    public void sidebarRegister(){
    	sidebar_register = (LinearLayout) layoutInflater.inflate(R.layout.login_sidebar, null);
    	((LinearLayout) findViewById(R.id.ll_area)).addView(sidebar_register);
    	// Register button
        Button btnLogin = (Button) sidebar_register.findViewById(R.id.btnRegister);
        
        btnLogin.setOnClickListener(new View.OnClickListener() {
 
            public void onClick(View view) {
                    String firstname = (((EditText) sidebar_register.findViewById(R.id.registerName)).getText()).toString();
                    String username = (((EditText) sidebar_register.findViewById(R.id.registerUsername)).getText()).toString();
                    String email = (((EditText) sidebar_register.findViewById(R.id.registerEmail)).getText()).toString();
                    String password = (((EditText) sidebar_register.findViewById(R.id.registerPassword)).getText()).toString();
                    String country = "";
                    String dateOfBirth = "1930-01-01";
                    String gender = "";
                    String referral = "";
                    
                    int flag=0;
                    
                    // trim() makes whitespace-only input count as empty.
                    if (firstname.trim().length() == 0){
                    	flag = 2;
                    }
                    if (username.trim().length() == 0){
                    	flag = 3;
                    }
                    if (email.trim().length() == 0){
                    	flag = 5;
                    }
                    if (password.trim().length() == 0){
                    	flag = 6;
                    }
                    
                    // Registration starts only when every field passed and a connection is
                    // present. The ten values go to RegisterAsyncTask in the order
                    // registerUserTest takes them.
                    if (flag==0) {
                        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                        if (cd.isConnectingToInternet()) {
                            // Internet Connection is Present
                            // make HTTP requests
                            new RegisterAsyncTask().execute(new String[]{firstname, "",username,"",country,gender,dateOfBirth,email,password,referral});
                        }
                        else{Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();}
                    }
                    else {
                    	if(flag==1){
                    		Toast.makeText(getBaseContext(), R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();
                    	}
                    	else if(flag==2){
                    		Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
                    	}
                    	else if(flag==3){
                    		Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();
                    	}
                    	else if(flag==4){
                    		Toast.makeText(getBaseContext(), R.string.enter_country, Toast.LENGTH_SHORT).show();
                    	}
                    	else if(flag==5){
                    		Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
                    	}
                    	else if(flag==6){
                    		Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
                    	}
                    }
            }
        });
    }
    
    /**
     * Builds the group and friend rows for the drawer from the cached JSON and attaches ll_sidebar
     * to ll_area as the last step, so any exception before that leaves the drawer without the
     * sidebar. Login is checked again here even though onCreate already checked it.
     */
    public void populateSideBar(JSONObject jObject){
    	
    	try{
    	
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
        	// Decoded into fields, not locals, because the row click listeners and
        	// loadFriendPhotosSideBar read these arrays later by row index.
        	UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
    		UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
    		rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
    		rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
    		
    		// Each group row gets its index as view id and its group id as tag. Group and friend
    		// rows reuse ids 0, 1 and so on, but each list has its own listener, so an id is only
    		// looked up in its own array.
    		for(int j=0;j<UserGroupsStringSideBar.length;j++){
    			rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);
        		((TextView) rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
     			((TextView) rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2] + " members");
     		        	   	 
     			((RelativeLayout) rl_groups_sidebar[j]).setTag(UserGroupsStringSideBar[j][0]);
     			// the view id holds the row index
     			((RelativeLayout) rl_groups_sidebar[j]).setId(j);
     			
     			((RelativeLayout) rl_groups_sidebar[j]).setOnClickListener(new OnClickListener() {
    	            // The view id is the row index, so row 1 reads UserGroupsStringSideBar[1] for
    	            // the id, name and member count.
    	            public void onClick(View clickedView) {
    	            	int i = clickedView.getId();
    	            	
    	            	// getGroupPage reads params 0, 4, 5 and 6: the group id twice, then the
    	            	// name and the member count. Params 1 to 3 are not read by it.
    	            	new getGroupPage().execute(new String[]{UserGroupsStringSideBar[i][0],"1","10","101",UserGroupsStringSideBar[i][0],UserGroupsStringSideBar[i][1],UserGroupsStringSideBar[i][2]});
    	            	
    	            }
    			});
     			ll_groups_sidebar.addView(rl_groups_sidebar[j]);
    		}
    		
    		// Friend rows show the name from column 0 and are tagged with the friend id from
    		// column 2. The view id again holds the row index.
    		for(int j=0;j<UserFriendsStringSideBar.length;j++){
    			rl_friends_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_friends, null);
        		((TextView) rl_friends_sidebar[j].findViewById(R.id.group_name)).setText(UserFriendsStringSideBar[j][0]);
        		
     			((RelativeLayout) rl_friends_sidebar[j]).setTag(UserFriendsStringSideBar[j][2]);
     			((RelativeLayout) rl_friends_sidebar[j]).setId(j);
     			
     			((RelativeLayout) rl_friends_sidebar[j]).setOnClickListener(new OnClickListener() {
    	            public void onClick(View clickedView) {
    	            	int i = clickedView.getId();
    	            	String friendId = (String) clickedView.getTag();
    	            	
    	            	// getFriendFeeds uses param 0 as the friend id, param 4 as the name and
    	            	// param 5, column 1 of the row, as FriendshipId.
    	            	new getFriendFeeds().execute(new String[]{friendId,"1","10","101",UserFriendsStringSideBar[i][0],UserFriendsStringSideBar[i][1]});
    	            	
    	            }
    			});
     			
     			// One photo task per friend. The index goes along as a string so each result finds
     			// its own row, whatever order the tasks finish in.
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
     * Runs a search for params[0] in the city stored in dh, asking for page "1". On success it
     * opens a new AuthorResultsPage with the results under the same keys onCreate reads, and
     * finishes this one.
     */
    private class GetSearchDetails extends AsyncTask<String,Void,Bundle> {
		
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Cancelling the dialog with back also cancels the task, so onPostExecute does not run
            // and no new page opens.
            progressDialog = ProgressDialog.show(AuthorResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    GetSearchDetails.this.cancel(true);
                    progressDialog.cancel();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        };
        
        @Override
        protected Bundle doInBackground(String... params) {
        	Bundle SecondLevelBundle;
        	
        	try{
        		SecondLevelBundle = new Bundle();
	        	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
	        	
	            SecondLevelBundle.putString("SearchResultsJSON",userFunction.getSearchResultsJSON(params[0],dh.getCity(),"1").toString());
	            SecondLevelBundle.putString("pageNo","1");
	            SecondLevelBundle.putString("Query",params[0]);
        	}
            catch (Exception e) {
            	SecondLevelBundle = null;
            }
        	
       	    return SecondLevelBundle;
        }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
        	
        	// A null bundle means the search call or its toString failed in the background.
        	if(NextLevelBundle == null){
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        		progressDialog.dismiss();
        	}
        	else{
		        Intent i = new Intent(getApplicationContext(), AuthorResultsPage.class);
	        	i.putExtras(NextLevelBundle);
	        	startActivity(i);
	        	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	        	// This screen is finished before the dialog is dismissed, so the new results page
	        	// replaces it in the back stack.
	        	finish();
	        	progressDialog.dismiss();
        	}
            
        }
	}
    
    /**
     * Acts only when no user is logged in. Local user data is cleared first and any activities
     * above the home page are removed.
     */
    public void openHomeNotLoggedin(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			
			Intent i;
			i = new Intent(getApplicationContext(), HomePageNotLoggedin.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
		
	}
	
	/**
	 * The same pattern is used by openGroups, openProfile and openFriends. A logged-out user has
	 * local data cleared and is sent to LoginActivity, while a logged-in user gets a task keyed by
	 * the user id from dh.getUserDetails(). Only openGroups also finishes this screen on the
	 * logout path.
	 */
	public void openNewsFeed(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			
			Intent i;
			i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		else{
			// getUserNewsFeeds takes the feed from dh.getNewsFeed() and does not read these
			// parameters.
			new getUserNewsFeeds().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101"});
		}

	}
	
	public void openGroups(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			
			Intent i;
			i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
		else{
			new getUserGroups().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
		        
	}
	
	public void openProfile(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			
			Intent i;
			i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		else{
			new getUserProfile().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
		
	}
	
	public void openFriends(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			
			Intent i;
			i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		else{
			new getUserFriends().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
	}
	
	
/**
 * Same as openNotifications except for the last parameter, which getUserNotifications passes on as
 * messageType "getFriends".
 */
public void openNotificationFriends(){
		
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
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
		
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
	        // Only params[5] is used by getUserNotifications, where it becomes the messageType
	        // extra for NotificationPage.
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
	 * Does nothing for a user who is already logged in. Otherwise it opens LoginActivity and
	 * finishes this screen.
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
	 * Registers the account in the background. On success code 101 the local user data is cleared
	 * and stored again, then FriendSuggestionsOnRegister opens. Code 0 shows the server message as a toast, code
	 * 404 shows it in a dialog, and any other code only closes the progress dialog.
	 */
	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

    	@Override
    	protected void onPreExecute() {
    		// The cancel listener is empty, so cancelling hides the dialog while registration
    		// keeps running and onPostExecute still acts on the result.
    		progressDialog = ProgressDialog.show(AuthorResultsPage.this, "", "Registering...", true, true, new DialogInterface.OnCancelListener() {
                
    	        public void onCancel(DialogInterface dialog) {
                }
            });
        	progressDialog.setIndeterminate(true);
        	progressDialog.show();
    	};
    	
    	@Override
    	protected JSONObject doInBackground(String... params) {
    		JSONObject returnValue;
    		
    		try{
    			// The reply goes into the json field, which onPostExecute reads for every status
    			// check after the null test on the returned value.
    			json = userFunction.registerUserTest(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8], params[9]);
    			// The local user is stored only for code 101. Other codes skip to the return, so
    			// onPostExecute can still show their message.
    			if (json != null && json.getInt(KEY_SUCCESS) == 101) {
    			    DatabaseHandler db = new DatabaseHandler(getApplicationContext());
    			    JSONObject json_user = json.getJSONObject("user");

    			    // Clear all previous data in database
    			    userFunction.logoutUser(getApplicationContext());
    			    // The profile JSON starts as an empty object and is replaced by
    			    // updateProfileJSON when the profile fetch returns non-null.
    			    db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL), json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
    			    db.updateToken(json_user.getString("token"));

    			    // A failure here throws, so the task returns null and a retry toast shows even
    			    // though the user was already stored.
    			    jsonProfile = userFunction.getUserProfileAtLogin(json.getJSONObject("user").getString("consumerAlroraId"));
    			    if (jsonProfile != null) {
    			        db.updateProfileJSON(jsonProfile.toString());
    			    }
    			    db.close();
    			}
    			returnValue = json;
    		}
    		catch (Exception e) {
        		returnValue = null;
            }
    		
    	    return returnValue;
         }

    	@Override
    	protected void onPostExecute(JSONObject jsonRet) {
    		Intent dashboard;
    		try {
            		// Null means an exception in doInBackground, including a null reply from
            		// registerUserTest.
            		if(jsonRet==null){
            			Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            			progressDialog.dismiss();
            		}
            		else if (json.getInt(KEY_SUCCESS) == 101) {

                        // The local user and profile were stored in doInBackground.
                        
                        dashboard = new Intent(getApplicationContext(), FriendSuggestionsOnRegister.class);

                        // Close all views before launching Dashboard
                        dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // CLEAR_TOP and finish leave the suggestions page in place of this screen.
                        startActivity(dashboard);
                        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

                        progressDialog.dismiss();
                        finish();
            		}
            		else if (json.getInt(KEY_SUCCESS) == 0) {
            			progressDialog.dismiss();
            			Toast.makeText(getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
            		}
            		else if (json.getInt(KEY_SUCCESS) == 404) {
                    	// Code 404 shows the server message in a dialog the user closes with Ok,
                    	// instead of a short toast.
                    	final Dialog dialog = new Dialog(AuthorResultsPage.this, R.style.myBackgroundStyle);
                    	LinearLayout ll_message = new LinearLayout(AuthorResultsPage.this);
                    	ll_message.setOrientation(LinearLayout.VERTICAL);
                    	
                    	ScrollView sv = new ScrollView(AuthorResultsPage.this);
                    	TextView tv_message = new TextView(AuthorResultsPage.this);
                    	tv_message.setText(json.getString("message"));
                    	
                    	ll_message.addView(tv_message);
                    	
                    	Button ok_button = new Button(AuthorResultsPage.this);
                    	ok_button.setText("Ok");
                    	
                    	ll_message.addView(ok_button);
                    	
                    	sv.addView(ll_message);
                        
                    	ok_button.setOnClickListener(new android.view.View.OnClickListener(){ public void onClick(View v)
                    	{
                    	  dialog.dismiss();
                    	}});
                    	
                    	dialog.setContentView(sv);
                    	
                    	dialog.show();        		
                    	progressDialog.dismiss();
            		}
            		else {
            			// Any other status code closes the progress dialog with no message.
            			progressDialog.dismiss();
            		}
        	} catch (Exception e) {
            		Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            		progressDialog.dismiss();
            }

    	};
	}
	
	/**
	 * Loads a friend's sidebar photo in the background and puts it into that friend's row. The row
	 * index travels as a string in args[0] and comes back in ivId.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
        
    	@Override
        protected void onPreExecute() {
            
        }

        protected BusinessImageAsyncClass doInBackground(String... args) {
        	BusinessImageAsyncClass biac;
        	try{
	        	UserFunctions userFunction = new UserFunctions(getApplicationContext());
	        	
	        	int i = Integer.parseInt(args[0]);
	        	biac = new BusinessImageAsyncClass();
	        	// Column 2 of the friend row is the friend id used to fetch the image. A bad index
	        	// or a failed fetch makes the task return null.
	        	biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[i][2]);
	        	biac.ivId = args[0];
        	}
        	catch(Exception e){
        		biac = null;
        	}
			return biac;
        }

        /**
        * After completing background task
        * **/
        protected void onPostExecute(BusinessImageAsyncClass j) {
            
        	// A null result leaves the row's default image.
        	if(j != null){
        		int i = Integer.parseInt(j.ivId);
        		((ImageView) rl_friends_sidebar[i].findViewById(R.id.imageView1)).setImageDrawable(j.drawable);

        	}
        }
    }
	
	/**
	 * Logs out on the server first. Local data is cleared and LoginActivity opens only when the
	 * server replies with code 101, and every other outcome shows a retry-later toast.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {

	    private ProgressDialog progressDialog;
	    
	    /**
	     * Before starting background thread
	     * Show Progress Dialog
	     * */
	    @Override
	    protected void onPreExecute() {
	    	// Cancelling the dialog cancels the task, so a cancelled logout changes nothing
	    	// locally.
	    	progressDialog = ProgressDialog.show(AuthorResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
	            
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
	    protected JSONObject doInBackground(String... params) {
	    	   JSONObject json;
	    	   try{
	    		   	json = userFunctions.logoutUserServer();
	    		   	return json;
	       	   }
	    	   catch (Exception e) {
	       	        return null;
	       	   }

	    }

	    /**
	     * After completing background task Dismiss the progress dialog
	     * **/
	    @Override
	    protected void onPostExecute(JSONObject jObject) {
	        // dismiss the dialog once got all details
	    	progressDialog.dismiss();
	    	// Any exception while reading the status also ends in the same toast.
	    	try {
	    		if(jObject==null){
	    			Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
	    		}
	    		else{
	    			if(jObject.getInt(KEY_SUCCESS) == 101){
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
	    	}
	    	catch(Exception e){
	    		Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
	    	}
	    }
	}
	
	/**
	 * Entry point for the logout menu item. The task takes no parameters.
	 */
	public void logoutUser(){
		new logoutUserAsync().execute(new String[]{});
	}
	
	
	
	 
	 /**
	  * Opens on top of this screen, so back returns here. openCheckin and openHome below finish
	  * this screen instead.
	  */
	 public void openShareAppPage(){
			Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
			startActivity(searchRestaurant);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	 
	 public void openCheckin(){
			Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
			startActivity(searchRestaurant);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
	 
	 public void openHome(){
		 Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
			startActivity(searchRestaurant);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
	 }
	 
	 @Override
	 public void onResume() {
		// The badge is refreshed here too, because the stored count can change while another
		// screen is in front. The menu is null until onCreateOptionsMenu has run with a logged-in
		// user.
		super.onResume();
	    // The receiver is registered only for a logged-in user; onPause unregisters it only when it
	    // was registered here, so a login change between onResume and onPause keeps the calls paired.
	    if (userFunction.isUserLoggedIn(getApplicationContext())) {
	    	if(menu != null){
	    		MenuItem item = menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
			    MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			    final Button notifCount =  (Button) MenuItemCompat.getActionView(item);
			    notifCount.setText(mNotifCount);
			    
			    if(mNotifCount.equals("0")){
			    	item.setVisible(false);
			    }
			    else{
			    	item.setVisible(true);
			    }
			    notifCount.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View clickedView) {
			        	openNotifications();
			        }
	    		});
	    	}
		    
		    // Registered on the application context, so onPause must unregister from that same
		    // context. The receiver also checks the message extra, not just the action.
		    getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));
		    receiverRegistered = true;
	    }
	 }
	 
	 @Override
	 protected void onPause() {
	   super.onPause();
	   
	   if (receiverRegistered) {
	   // Unregister since the activity is not visible
	   getApplicationContext().unregisterReceiver(mMessageReceiver);
	   receiverRegistered = false;
	   }
	 }
	 /**
	  * Plain navigation helpers. Each starts its page with the slide animation and keeps this
	  * screen in the back stack.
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
	 
    	/**
    	 * The analytics tracker start in onStart is paired with its stop in onStop.
    	 */
    	@Override
        public void onStart() {
          super.onStart();
      		EasyTracker.getInstance(this).activityStart(this);
        }

        @Override
        public void onStop() {
          super.onStop();
      		EasyTracker.getInstance(this).activityStop(this);
        }
  
	/**
	 * Reads the cached friends JSON from dh in the background and opens FriendsPage with it under
	 * "Friends". Missing or invalid JSON leaves null and shows a toast.
	 */
	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {
		
        @Override
        protected void onPreExecute() {
        	
        	
        }
        
        @Override
        protected JSONObject doInBackground(String... params) {
        	JSONObject json=null;
           try {
        	   json = new JSONObject(dh.getFriends());
           } catch (Exception e) {
        	   
           }
           return json;
         }

        @Override
        protected void onPostExecute(JSONObject j) {
        	Intent i = new Intent(getApplicationContext(), FriendsPage.class);
        	try {
                if(j == null){
                	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                }
                else{
                	i.putExtra("Friends",j.toString());
                	startActivity(i);
                	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }
        	} catch (Exception e) {
            		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            }

        }
	}
	/**
	 * Same as getUserFriends, but reads the cached groups and opens GroupsListPage with them under
	 * "Groups".
	 */
	private class getUserGroups extends AsyncTask<String, Void, JSONObject> {
		
        @Override
        protected void onPreExecute() {
        	
        	
        }
        
        @Override
        protected JSONObject doInBackground(String... params) {
        	JSONObject json = null;
           try {

        	   json = new JSONObject(dh.getGroups());

           } catch (Exception e) {
        	   
           }
           return json;
         }

        @Override
        protected void onPostExecute(JSONObject j) {
        	Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
        	try {
            		Gson gson = new Gson();
            		if(j == null){
                    	Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            		}
            		else{
            			i.putExtra("Groups",j.toString());
                    	startActivity(i);
                    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            		}
        	} catch (Exception e) {
            		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            }
        }
	}
	
	/**
	 * Fetches nothing: the background step only stores params[5] as messageType in NewsFeedBundle,
	 * and onPostExecute opens NotificationPage with that bundle.
	 */
	private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {
		
        @Override
        protected void onPreExecute() {
        	
        }
        
        @Override
        protected JSONObject doInBackground(String... params) {
           try {
           	   NewsFeedBundle = new Bundle();
           	   NewsFeedBundle.putString("messageType",params[5]);
            } catch (Exception e) {
            	
            }
           // The only return, so onPostExecute always receives null and ignores it.
           return null;
         }

        @Override
        protected void onPostExecute(JSONObject j) {
        	Intent i = new Intent(getApplicationContext(), NotificationPage.class);
    		i.putExtras(NewsFeedBundle);
        	startActivity(i);
        	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
	}
	
	/**
	 * Passes the cached news feed to the feed page. The progress dialog is never created, so the
	 * null branch of onPostExecute dismisses it only when present.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		
        private ProgressDialog progressDialog;
		
        @Override
        protected void onPreExecute() {
        }
        
        @Override
        protected Bundle doInBackground(String... params) {
        	
           UserFunctions userFunction = new UserFunctions(getApplicationContext());
           Bundle bundle = null;
           try {
        	   	   bundle = new Bundle();
        	   	   // The cached feed string goes under "json". A null from the cache is stored as
        	   	   // is, so only an exception makes the bundle null.
        	   	   bundle.putString("json", dh.getNewsFeed());
	               return bundle;
           } catch (Exception e) {
        	   return null;
           }
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
        	if(bundle == null){
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	            if(progressDialog != null){
	            	progressDialog.dismiss();
	            }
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
	 * Reads the cached feed for friend params[0], adds params[5] as FriendshipId and stores the
	 * feed, friend id and name in NewsFeedBundle for FriendFeeds.
	 */
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {
		
        @Override
        protected void onPreExecute() {
        }
        
        @Override
        protected JSONObject doInBackground(String... params) {
        	
           UserFunctions userFunction = new UserFunctions(getApplicationContext());
           JSONObject json = null;
           try {
        	   	   // Missing or invalid cached JSON throws, and the task returns null so a toast
        	   	   // shows.
        	   	   json = new JSONObject(dh.getFriendFeeds(params[0]));
        	   	   json.put("FriendshipId", params[5]);
	               NewsFeedBundle = new Bundle();
	               NewsFeedBundle.putString("json",json.toString());
	               NewsFeedBundle.putString("friendId",params[0]);
	               NewsFeedBundle.putString("friendName",params[4]);
	               return json;
           } catch (Exception e) {
        	   return null;
           }
        }

        @Override
        protected void onPostExecute(JSONObject j) {
        	if(j == null){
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
	 * Builds NewsFeedBundle from the cached group feed plus the group id, name and member count,
	 * then opens GroupPage.
	 */
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {
	    @Override
	    protected void onPreExecute() {
	    }
	    
	    @Override
	    protected JSONObject doInBackground(String... params) {
	    	   JSONObject json = null;
	    	   try{
		    	   UserFunctions userFunction = new UserFunctions(getApplicationContext());			
		    	   json = new JSONObject(dh.getGroupFeedsJSON(params[0]));
		    	   NewsFeedBundle = new Bundle();
		           NewsFeedBundle.putString("json", json.toString());
		           NewsFeedBundle.putString("groupId",params[4]);
		           NewsFeedBundle.putString("groupName",params[5]);
		           NewsFeedBundle.putString("groupNoOfMembers",params[6]);
	    	   }
	    	   catch (Exception e) {
	       	        json = null;
	       	   }
	    	   
			   return json;
	    }
	 
	   	@Override
	   	protected void onPostExecute(JSONObject json) {
	       	try {
	       		if(json == null){
               		Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
	       		}
	       		else{
	               		Intent i = new Intent(getApplicationContext(), GroupPage.class);
	                   	i.putExtras(NewsFeedBundle);
	                   	// Unlike the other pages, GroupPage is started for a result, with request
	                   	// code 3.
	                   	startActivityForResult(i, 3);
	                   	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	       		}
	       		
	       	} catch (Exception e) {
	       		Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
	       	}
	
	   }
	 }
	
	/**
	 * Fetches the profile for params[0] over the network, then opens ProfilePageTest with it under
	 * "Profile". Cancelling the dialog cancels the task.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		
        private ProgressDialog progressDialog;
		
        @Override
        protected void onPreExecute() {
        	progressDialog = ProgressDialog.show(AuthorResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
            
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
        protected JSONObject doInBackground(String... params) {
        	
           JSONObject json = null;
           try {
        	   	   UserFunctions userFunction = new UserFunctions(getApplicationContext());
	               json = userFunction.getUserProfile(params[0]);
	               return json;
           } catch (Exception e) {
        	   return null;
           }
        }

        @Override
        protected void onPostExecute(JSONObject j) {
        	Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
        	if(j == null){
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
        	}
        	else{
            	try {
            		Gson gson = new Gson();
                	i.putExtra("Profile",j.toString());
                	startActivity(i);
                	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                	progressDialog.dismiss();
            	} catch (Exception e) {
            		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                } 	
        	}

        }
	}
	
	/**
	 * Fetches the author's page for id params[0] and page number params[1], then opens
	 * AuthorBooksPage with the result under "json". A page value that is not a number throws, and
	 * a toast shows.
	 */
	private class getAuthorPage extends AsyncTask<String, Void, Bundle> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(AuthorResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    getAuthorPage.this.cancel(true);
                    progressDialog.cancel();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        };
        
        @Override
        protected Bundle doInBackground(String... params) {
        	Bundle NextLevelBundle;
        	
        	try{
        		NextLevelBundle = new Bundle();
	        	
	            NextLevelBundle.putString("json",userFunction.getAuthorIdSearchJSON(params[0],Integer.parseInt(params[1])).toString());
        	}
            catch (Exception e) {
            	NextLevelBundle = null;
            }
        	
       	    return NextLevelBundle;
        }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
        	
        	if(NextLevelBundle == null){
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        		progressDialog.dismiss();
        	}
        	else{
        		// This screen is not finished, so back from the author page returns to these
        		// results.
        		Intent i = new Intent(getApplicationContext(), AuthorBooksPage.class);
    	        i.putExtras(NextLevelBundle);
    	        startActivity(i);
    	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	        progressDialog.dismiss();
        	}
            
        }
	}
	
    /**
     * Fetches a restaurant profile with two parameters and opens RestaurantPage with it under
     * "RestaurantProfileJSON", keeping this screen in the back stack.
     */
    private class GetRestaurantPage extends AsyncTask<String,Void,Bundle> {
		
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(AuthorResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    GetRestaurantPage.this.cancel(true);
                    progressDialog.cancel();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        };
        
        @Override
        protected Bundle doInBackground(String... params) {
        	Bundle NextLevelBundle;
        	
        	try{
        		NextLevelBundle = new Bundle();
	        	
	            NextLevelBundle.putString("RestaurantProfileJSON",userFunction.getRestaurantProfileJSON(params[0],params[1]).toString());
        	}
            catch (Exception e) {
            	NextLevelBundle = null;
            }
        	
       	    return NextLevelBundle;
        }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
        	
        	if(NextLevelBundle == null){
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
     * Same flow for a retailer profile under "RetailerProfileJSON". It finishes this screen after
     * opening RetailerPage.
     */
    private class GetRetailerPage extends AsyncTask<String,Void,Bundle> {
		
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(AuthorResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    GetRetailerPage.this.cancel(true);
                    progressDialog.cancel();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        };
        
        @Override
        protected Bundle doInBackground(String... params) {
        	Bundle NextLevelBundle;
        	
        	try{
        		NextLevelBundle = new Bundle();
	        	
	            NextLevelBundle.putString("RetailerProfileJSON",userFunction.getRetailerProfileJSON(params[0],params[1]).toString());
        	}
            catch (Exception e) {
            	NextLevelBundle = null;
            }
        	
       	    return NextLevelBundle;
        }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
        	
        	if(NextLevelBundle == null){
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
     * Same flow for a travel retailer profile under "TravelRetailerProfileJSON". It also finishes
     * this screen.
     */
    private class GetTravelRetailerPage extends AsyncTask<String,Void,Bundle> {
		
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(AuthorResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    GetTravelRetailerPage.this.cancel(true);
                    progressDialog.cancel();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        };
        
        @Override
        protected Bundle doInBackground(String... params) {
        	Bundle NextLevelBundle;
        	
        	try{
        		NextLevelBundle = new Bundle();
	        	
	            NextLevelBundle.putString("TravelRetailerProfileJSON",userFunction.getTravelRetailerProfileJSON(params[0],params[1]).toString());
        	}
            catch (Exception e) {
            	NextLevelBundle = null;
            }
        	
       	    return NextLevelBundle;
        }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
        	
        	if(NextLevelBundle == null){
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
	 * Sends an author share: params are the author id, the message and the code given by the
	 * tapped icon. A code of 101 in "success" shows the shared toast, any other code shows a retry
	 * toast.
	 */
	private class shareAuthor extends AsyncTask<String, Void, JSONObject> {

	    private ProgressDialog progressDialog;
	    
		/**
	     * Before starting background thread
	     * Show Progress Dialog
	     * */
	    @Override
	    protected void onPreExecute() {
	    	progressDialog = ProgressDialog.show(AuthorResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
	            
	            public void onCancel(DialogInterface dialog) {
	                    shareAuthor.this.cancel(true);
	                    progressDialog.cancel();
	            }
	        });
	    	progressDialog.setCanceledOnTouchOutside(false);
	    	progressDialog.setIndeterminate(true);
	    	progressDialog.show();
	    }

	    @Override
	    protected JSONObject doInBackground(String... params) {
	    	   JSONObject detailsJSON;
			   
			   try{
				   Bundle SecondLevelBundle = new Bundle();
					
			       // A null reply makes the toString call below throw, so the task returns null
			       // and a retry toast shows.
			       detailsJSON = userFunction.shareAuthor(params[0],params[1],params[2]);
			       
			       SecondLevelBundle.putString("json", detailsJSON.toString());
			   }
		   	   catch (Exception e) {
		   		detailsJSON = null;
		   	   }
		   	   
		   	   return detailsJSON;

	    }

	    /**
	     * After completing background task Dismiss the progress dialog
	     * **/
	    @Override
	    protected void onPostExecute(JSONObject detailsJSON) {
	    	if(detailsJSON == null){
	    		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        		progressDialog.dismiss();
	    	}
	    	else{
	    		try {
	    			progressDialog.dismiss();
		   	    	if(detailsJSON.getInt("success") == 101){
		   	    		Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();
		   	    	}
		   	    	else{
		   	    		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		   	    	}
	    		} catch (Exception e) {
	    		} 
	    	}

	    }
	}
	
	/**
	 * Shares with a group or friend. Params are the author id, the message, the picked row's tag
	 * and the icon's code, in the order shareAuthorGroup takes them.
	 */
	private class shareAuthorGroup extends AsyncTask<String, Void, JSONObject> {

	    private ProgressDialog progressDialog;
	    
		/**
	     * Before starting background thread
	     * Show Progress Dialog
	     * */
	    @Override
	    protected void onPreExecute() {
	    	progressDialog = ProgressDialog.show(AuthorResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
	            
	            public void onCancel(DialogInterface dialog) {
	                    shareAuthorGroup.this.cancel(true);
	                    progressDialog.cancel();
	            }
	        });
	    	progressDialog.setCanceledOnTouchOutside(false);
	    	progressDialog.setIndeterminate(true);
	    	progressDialog.show();
	    }

	    @Override
	    protected JSONObject doInBackground(String... params) {
	    	   JSONObject detailsJSON;
			   
			   try{
				   Bundle SecondLevelBundle = new Bundle();
					
			       detailsJSON = userFunction.shareAuthorGroup(params[0],params[1],params[2],params[3]);
			       
			       SecondLevelBundle.putString("json", detailsJSON.toString());
			   }
		   	   catch (Exception e) {
		   		detailsJSON = null;
		   	   }
		   	   
		   	   return detailsJSON;

	    }

	    /**
	     * After completing background task Dismiss the progress dialog
	     * **/
	    @Override
	    protected void onPostExecute(JSONObject detailsJSON) {
	    	if(detailsJSON == null){
	    		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        		progressDialog.dismiss();
	    	}
	    	else{
	    		try {
	    			progressDialog.dismiss();
		   	    	if(detailsJSON.getInt("success") == 101){
		   	    		Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();
		   	    	}
		   	    	else{
		   	    		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		   	    	}
	    		} catch (Exception e) {
	    		} 
	    	}

	    }
	}
	
	/**
	 * Fetches the next page of search results for params[0] in the stored city, merges each of six
	 * category arrays with jsonCurrent, and rebuilds the list from the merged object.
	 */
	private class getMoreResults extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(AuthorResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    getMoreResults.this.cancel(true);
                    progressDialog.cancel();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        };

        @Override
        protected JSONObject doInBackground(String... params) {
        	Bundle SecondLevelBundle;
        	JSONObject json=null;
        	
           try {
        	   SecondLevelBundle = new Bundle();
        	   DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
	           // The field is advanced before the request is built from it. On the first run
	           // pageNo goes from 0 to 1, and the request asks for page Integer.toString(1 + 1),
	           // which is "2".
	           pageNo = pageNo + 1;
        	   json = userFunction.getSearchResultsJSON(params[0],dh.getCity(),Integer.toString(pageNo+1));
	           return json;
           } catch (Exception e) {
        	   return json;
           }
         }

        @Override
        protected void onPostExecute(JSONObject jObject) {
        	
        	if(jObject == null){
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        		progressDialog.dismiss();
        	}
        	else{
        		JSONObject jsonFinal = new JSONObject();
        		
        		try {
					// Each category keeps the current results first and appends the new page,
					// through concatJArray's argument order. A missing key stops the remaining
					// puts, and the object built so far is still passed to populateResults.
					jsonFinal.put("Retail", concatJArray(new JSONArray(jObject.getString("Retail")), new JSONArray(jsonCurrent.getString("Retail"))));
					jsonFinal.put("TravelRetail", concatJArray(new JSONArray(jObject.getString("TravelRetail")), new JSONArray(jsonCurrent.getString("TravelRetail"))));
					jsonFinal.put("RestaurantRetail", concatJArray(new JSONArray(jObject.getString("RestaurantRetail")), new JSONArray(jsonCurrent.getString("RestaurantRetail"))));
					jsonFinal.put("RetailSecondary", concatJArray(new JSONArray(jObject.getString("RetailSecondary")), new JSONArray(jsonCurrent.getString("RetailSecondary"))));
					jsonFinal.put("TravelRetailSecondary", concatJArray(new JSONArray(jObject.getString("TravelRetailSecondary")), new JSONArray(jsonCurrent.getString("TravelRetailSecondary"))));
					jsonFinal.put("RestaurantRetailSecondary", concatJArray(new JSONArray(jObject.getString("RestaurantRetailSecondary")), new JSONArray(jsonCurrent.getString("RestaurantRetailSecondary"))));
				} catch (Exception e) {}
        		
        		// populateResults clears the list and stores jsonFinal as the new jsonCurrent, so
        		// the next page merges with the merged data.
        		populateResults(jsonFinal);
        		progressDialog.dismiss();
        	}
        }
	}
	
}
