/*
 * Runs the movie screen. It has a title search box, a list of trending movies with share dialogs,
 * a side drawer and an action bar menu with a notification badge. onCreate builds the fields
 * everything else relies on: dh, userFunction, userFunctions, layoutInflater and mDrawerToggle. It
 * also starts loadTrendingList, which reuses a cached list when it is still fresh and fetches a
 * new one otherwise. Most user actions start one of the inner AsyncTask classes, which does its
 * work in doInBackground and then, in onPostExecute on the main thread, starts another activity
 * with JSON strings as extras. Several tasks hand data through shared fields such as
 * NewsFeedBundle, CitySearchResults and the row arrays, whose indexes are stored on the views as
 * ids or tags.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import com.github.amlcurran.showcaseview.ApiUtils;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ActionViewTarget;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.ibm.icu.text.Transliterator;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.UserFunctions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrora.business.LocationClass;
import alrora.social.group.notifications.GroupCheckInBusiness;
import alrora.social.group.notifications.GroupRecommendItemInStore;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.notifications.CheckInBusiness;
import alrora.social.notifications.RecommendItemInStore;
import alrora.social.notifications.RecommendStore;
import alrora.social.notifications.ReviewBusiness;

/**
 * Also acts as the ShowcaseView event listener for the tutorial overlays it builds in
 * onShowcaseViewDidHide. The three callbacks at the end of the class read and advance the
 * showcaseStep flags.
 */
public class MoviePage extends ActionBarActivity implements OnShowcaseEventListener {
	
	/**
	 * Key for the status code in server replies. RegisterAsyncTask branches on 101, 0 and 404.
	 * logoutUserAsync and both share tasks treat 101 as success and every other code as an error.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	/**
	 * Only RegisterAsyncTask uses this constant, when it stores the new user. Everywhere else the
	 * class reads the same key through the literal string instead.
	 */
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	private ArrayList<RelativeLayout> navDrawerItems;
	private NavDrawerListAdapter adapter;
	DatabaseHandler db;
	String email;
	String password;
	ListView lvFriends;
	/**
	 * Selects the search call in GetPage: 1 to 4 go to the restaurant search, 5 to 8 to the travel
	 * search, and 9 and 10 to the retailer search. It is also sent on as the searchType extra.
	 */
	int searchType;
	UserFunctions userFunction;
	/**
	 * Row views kept in step with UserFav. loadFavoritesImages fills imageView1 of FavRL[i] with
	 * the image found from UserFav[i][1].
	 */
	RelativeLayout[] FavRL;
	/**
	 * Built by the share dialogs from the offline groups-and-friends JSON. Friend rows show column
	 * 0 as the name and use column 1 as the share target tag.
	 */
	String[][] UserFriendsString;
	/**
	 * Group rows from the same JSON. Column 0 is the tag, column 1 the shown name and column 2 the
	 * member count, which is shown with " members" added.
	 */
	String[][] UserGroupsString;
	String[][] UserChannelsStringSideBar;
	/**
	 * Friend rows for the drawer. Column 0 is shown as the name, column 2 is the row tag and the
	 * image lookup key, and column 1 goes to getFriendFeeds as the FriendshipId.
	 */
	String[][] UserFriendsStringSideBar;
	/**
	 * Group rows for the drawer, in the same column order as UserGroupsString. Clicking a row
	 * passes columns 0, 1 and 2 to getGroupPage.
	 */
	String[][] UserGroupsStringSideBar;
	/**
	 * Holds the tag of the trending-row icon most recently tapped. The share buttons read this
	 * field when they are clicked, not when the dialog is built, so its value at click time is the
	 * movie that gets shared.
	 */
	String TVSeriesID;
	/**
	 * Last reply from the GetPage search. GetPage returns this field, so a searchType outside 1 to
	 * 10 returns whatever an earlier run left in it.
	 */
	JSONObject jObjectReturn;
	UserFunctions userFunctions;
	String[][] UserFav;
	RelativeLayout[] UserGroupsRL;
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Drawer group rows. Entry j has view id j, so its click listener can find
	 * UserGroupsStringSideBar[j] again from the clicked view.
	 */
	RelativeLayout[] rl_groups_sidebar;
	LinearLayout ll_groups_sidebar;
	/**
	 * Drawer friend rows, indexed the same way. loadFriendPhotosSideBar writes each profile image
	 * into rl_friends_sidebar[index] when it finishes.
	 */
	RelativeLayout[] rl_friends_sidebar;
	LinearLayout ll_friends_sidebar;
	RelativeLayout[] rl_channels_sidebar;
	/**
	 * Local store created in onCreate. The receiver, onResume, onCreateOptionsMenu and many tasks
	 * read it for the notification count, cached friends, groups and feeds, the city and the
	 * trending cache.
	 */
	DatabaseHandler dh;
	/**
	 * Set only in onCreateOptionsMenu, and only for a logged-in user. It stays null before then,
	 * which is why the receiver and onResume check it before touching the badge.
	 */
	Menu menu;
	boolean receiverRegistered;
	Dialog dialog;
	/**
	 * One row per city result: City, State, Country and CountryCode, in that order. The background
	 * city searches replace the whole array, and the row click handlers index into it by the
	 * number stored in each row's tag.
	 */
	String[][] CitySearchResults;
	/**
	 * Container the two city search tasks clear and then refill with one row per result.
	 */
	LinearLayout ll_results;
	private TypedArray navMenuIcons;
	LayoutInflater layoutInflater;
	private String[] navMenuTitles;
	/**
	 * Extras bundle shared by getFriendFeeds, getGroupPage and getUserNotifications. Each writes
	 * it in doInBackground and sends it in onPostExecute, so whichever doInBackground wrote it
	 * last decides what any later onPostExecute sends.
	 */
	Bundle NewsFeedBundle;
	JSONArray jArrayFavBusiness;
    JSONObject jsonFavBusinesses;
    JSONObject jsonProfile;
	JSONObject json;
	/**
	 * Row views for the trending list. TrendingRL[i] shows TrendingPlaces[i] and has view id i.
	 */
	RelativeLayout[] TrendingRL;
	/**
	 * Trending entries after sorting. Column 0 is the movie id used as the tag, column 1 the
	 * title, column 2 a whole number used as the sort key, and column 4 the image key read by
	 * loadTrendingImages.
	 */
	String[][] TrendingPlaces;
	LinearLayout ll_sidebar;	
	ScrollView UserRatingRL;
	private CharSequence mTitle;
	private CharSequence mDrawerTitle;
	/**
	 * Checked against mDrawerList in onPrepareOptionsMenu. It receives the toggle as its listener
	 * in onCreate.
	 */
	private DrawerLayout mDrawerLayout;
	LinearLayout sidebar_register;	
	private LinearLayout mDrawerList;
	/**
	 * Links the action bar home icon to the drawer. It needs syncState in onPostCreate and every
	 * configuration change passed on to it, or the icon and the drawer state drift apart.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	private final ApiUtils apiUtils = new ApiUtils();
	
	RecommendItemInStore recommend;
	RecommendStore recommendStore;
	
	GroupRecommendItemInStore GroupRecommend;
	GroupRecommendStore grouprecommendStore;
	
	ConnectionDetector detect;
	
	ReviewBusiness reviewBusiness;
	CheckInBusiness Checkin;
	GroupCheckInBusiness GroupCheckin;
	int dateSetFlag;
	
	RelativeLayout ll2;
	
	Gson gson;
	EditText inputEmail;
	EditText inputPassword;
    TextView loginErrorMsg;
    
	static final int DATE_DIALOG_ID = 0;
    private int mYear;
    private int mMonth;
    private int mDay;
    LocationClass[] Locations;
    
    /**
     * Tutorial flags, each 0 or 1. onShowcaseViewDidHide sets them in order, and each step needs
     * all the earlier ones already set to 1.
     */
    int showcaseStep1 = 0;
    int showcaseStep2 = 0;
    int showcaseStep3 = 0;
    int showcaseStep4 = 0;
    int showcaseStep5 = 0;
    int showcaseStep6 = 0;
    
    /**
     * Keeps the notification badge current while the screen is showing. onResume registers it and
     * onPause unregisters it.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
   	     public void onReceive(Context context, Intent intent) {
   	         // Extract data included in the Intent
   	    	 String message = intent.getStringExtra("message");
   	    	
   	    	// The badge is refreshed only for a logged-in user, once onCreateOptionsMenu has
   	    	// stored menu.
   	    	if (userFunction.isUserLoggedIn(getApplicationContext()) ) {
   	    		  // Calling equals on the constant means a broadcast with no "message" extra just
   	    		  // fails the test instead of throwing.
   	    		  if (menu != null && "new_notification".equals(message)) {
   	    			  
   	    			   MenuItem item = menu.findItem(R.id.action_notifications_new);
   	    			   // The count comes back as a string, and only the exact text "0" hides the
   	    			   // badge.
   	    			   String mNotifCount = dh.getNotifCount();
   	               
			           // Replaces the menu item's view with the button from feed_update_count.
			           // Because a new button is inflated each time, the click listener below has
			           // to be attached again.
			           MenuItemCompat.setActionView(item,R.layout.feed_update_count);
			           Button notifCount =  (Button)MenuItemCompat.getActionView(item);
			           notifCount.setText(mNotifCount);
			           if (mNotifCount.equals("0") ) {
			        	   item.setVisible(false);
			           }
			           else {
			        	   // Keeps the badge in the action bar itself rather than in the overflow
			        	   // menu once there is something to show.
			        	   MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
			        	   item.setVisible(true);
			           }
			           // Tapping the badge opens the notifications screen. The button has taken
			           // over the item's view, so without this listener a tap would do nothing.
			           notifCount.setOnClickListener(new View.OnClickListener() {
			        	   public void onClick(View arg0) {
			        		   openNotifications();
			        	   }
			           });
   	    		  }
   	    	  }
   	     }
   	 };
   	 
	/**
	 * Setup order matters. The view is set first, then the action bar and drawer, then dh. The
	 * sidebar is filled only after dh exists, because it reads the cached groups and friends.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Any exception here closes the activity, so it never stays up with only part of its
        // setup done and the fields later methods use, such as userFunction, dh and
        // mDrawerToggle, still null.
        try {
        new UserFunctions(getApplicationContext());
        
        // Lifts every StrictMode check for the main thread. Several calls into UserFunctions and
        // DatabaseHandler run on it, such as the profile fetch in RegisterAsyncTask.onPostExecute
        // and the offline friends load in the share dialogs.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);       
        
        // Used by the search button to check for a connection before it starts a search.
        detect = new ConnectionDetector(getApplicationContext());  
        
        // Must run before setContentView and before any findViewById below.
        super.onCreate(savedInstanceState);
		setContentView(R.layout.moviespage);
		try {
		// Uses reflection to set the private sHasPermanentMenuKey flag to false, so the action bar
		// shows an overflow button even on devices with a hardware menu key.
		ViewConfiguration config = ViewConfiguration.get(this);
		// getDeclaredField throws rather than returning null when the field does not exist. The
		// empty catch below therefore lets setup go on without the overflow tweak.
		Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		if (menuKeyField != null) {
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
		}
		}
		catch (Exception e) {
			
		}
        // Used throughout to inflate rows with no parent. The caller then adds each row to its
        // container by hand.
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			((EditText)findViewById(R.id.checkin_restaurant_string)).setHint(R.string.moviepage_searchemovie);
			// Shared parser for the String[][] tables stored as JSON text. It also converts the
			// Calendar kept as the trending cache date.
			gson = new Gson();
			NewsFeedBundle = new Bundle();

			// Inflated here but attached to ll_area only at the very end of populateSideBar, so a
			// parse failure there leaves it off the screen.
			ll_sidebar = (LinearLayout)layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);
			
               
				// Both titles are empty, so opening or closing the drawer sets an empty title.
				// Title display is turned off further down anyway.
				mTitle = mDrawerTitle = "";
				navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
				navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		 
				mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		 
				mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
				// Plain vertical containers that populateSideBar fills with rows and then places
				// inside ll_sidebar.
				ll_groups_sidebar = new LinearLayout(this);
				ll_friends_sidebar = new LinearLayout(this);
				ActionBarPolicy.get(this).showsOverflowMenuButton();
				ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
				ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);	
				// A second UserFunctions instance, alongside userFunction created later. The two
				// are used side by side in this class.
				userFunctions = new UserFunctions(getApplicationContext());
				
// enabling action bar app icon and behaving it as toggle button
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);

				// The bar shows only the icon, colour and menu. setTitle and the drawer callbacks
				// still set a title, but it stays hidden.
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
				
				// Both accessibility strings are empty_string. The ic_drawer image is the icon the
				// toggle shows.
				mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer,
				R.string.empty_string, /* "open drawer" description for accessibility */
				R.string.empty_string /* "close drawer" description for accessibility */
				) {
					// The title goes back to mTitle. Invalidating the menu makes the bar call
					// onPrepareOptionsMenu again.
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
				// Without this the toggle would never receive the drawer's open and close events.
				mDrawerLayout.setDrawerListener(mDrawerToggle);

				
				if (savedInstanceState == null) {
					// on first time display view for first nav item
					displayView(0);
				}

						// Created here, after the action bar setup and before the login check just
						// below. onResume and onCreateOptionsMenu, which run after onCreate, rely
						// on this field being set.
						dh = new DatabaseHandler(getApplicationContext());
					//Populate sidebar
					
				if (userFunctions.isUserLoggedIn(getApplicationContext())) {
					try {
					// A logged-in user gets the drawer from the cached groups and friends JSON. If
					// that cache does not parse, the empty catch leaves the drawer without rows.
					JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
					populateSideBar(jObject);
					} catch (Exception ex) {}
				}
				else {
					//Go to register/sign for sidebar
					sidebarRegister();
				}
		// Keeps the keyboard closed when the screen opens, even though it has a text field.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Assigned late. The outer catch finishing the activity on any earlier exception keeps a
		// half-built screen, with this field still null, from staying open.
		userFunction = new UserFunctions(getApplicationContext());

        ((ImageView)findViewById(R.id.checkin_search_button)).setOnClickListener(new View.OnClickListener() {
			// Reads the query text when the button is clicked. Only text that is exactly empty is
			// refused, so a query of spaces passes the check and is searched.
			public void onClick(View view) {
				// The query is changed to upper case before the search. For example, "matrix" is
				// sent as "MATRIX".
				String songName = ((EditText)findViewById(R.id.checkin_restaurant_string)).getText().toString().toUpperCase();
				if (songName.equals("")) {
					Toast.makeText(getBaseContext(), R.string.please_enter_search_term, Toast.LENGTH_SHORT).show();
				}
				else {
					// Checks the connection first. Without one, the user gets a toast and no task
					// starts.
					if (detect.isConnectingToInternet()) {
						new searchMovieByTitle().execute(songName, "1");
					}
					else {
						Toast.makeText(getBaseContext(), R.string.no_internet_connection_2, Toast.LENGTH_SHORT).show();
					}
					
				}
			}
		});
        
        // Runs whether or not the user is logged in. loadTrendingList decides for itself between
        // the cache and a fresh fetch.
        new loadTrendingList().execute();
        }
        catch (Exception e) {
        	// Any setup failure shows an error and closes the screen. This is what keeps the
        	// fields later methods rely on from being used before they are set.
        	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	finish();
        }
	}
	@Override
	public void onBackPressed() {
		// Closes the screen instead of going back through the activity stack. The transition
		// override after finish sets the exit animation.
		finish();
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
	}
	
/**
 * Called when invalidateOptionsMenu() is triggered
 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Logged-in users get the full menu and the badge, and the menu reference is kept for
    	// later badge updates. Everyone else gets the logged-out menu, and the field keeps its
    	// previous value.
    	if (userFunctions.isUserLoggedIn(getApplicationContext())) {
    		this.menu = menu;
            getMenuInflater().inflate(R.menu.main, menu);
            MenuItem item = menu.findItem(R.id.action_notifications_new);
    		// Reads the stored count synchronously while the menu is being built.
    		String mNotifCount = dh.getNotifCount();
            MenuItemCompat.setActionView(item,R.layout.feed_update_count);
            Button notifCount =  (Button)MenuItemCompat.getActionView(item);
            notifCount.setText(mNotifCount);
            // Only the "0" case changes visibility here. Any other count leaves the item as set in
            // the menu resource.
            if (mNotifCount.equals("0") ) {
            	item.setVisible(false);
            }
            notifCount.setOnClickListener(new View.OnClickListener() {
            	public void onClick(View arg0) {
            		openNotifications();
            	}
            });
            
    		}
    	else {
    		// The logged-out menu is inflated without keeping the menu reference, so the receiver
    		// and onResume skip the badge update.
    		getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
    		
    	}
    	// Returning true makes the bar display the inflated menu.
    	return true;
    }
    
    /**
     * Opens the tutorial start page. Clearing the top of the stack and finishing here leaves this
     * screen off the back stack.
     */
    public void openHowToUse() {
    	Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(
				R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();
    }
 
 /* Called when a particular item from the overflow menu is selected
  * @param item
  */
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
	// toggle nav drawer on selecting action bar app icon/title
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			// A tap on the home icon is used up by the drawer toggle, so none of the menu cases
			// below sees it.
			return true;
		}
	// Handle overflow menu action bar item clicks here.
	 switch (item.getItemId()) {
	 	// Each case hands off to a navigation helper and then breaks out to return true, which
	 	// marks the item as handled.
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
	        // Items not listed above go to the superclass, which returns false for items it does
	        // not know.
	        default:
	     return super.onOptionsItemSelected(item);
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
	/**
	 * Stores the title in mTitle so onDrawerClosed can restore it later.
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
		// Syncing after the saved state is restored makes the icon match whether the drawer is
		// open or closed.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	/**
	 * Passes the new configuration to the toggle, so the drawer icon matches the current screen
	 * setup.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}


	
	//Register Sidebar
    public void sidebarRegister() {
		// Shown instead of the friends and groups sidebar when nobody is logged in. The form is
		// read only when btnRegister is clicked.
		sidebar_register = (LinearLayout) layoutInflater.inflate(R.layout.login_sidebar, null);
		((LinearLayout)findViewById(R.id.ll_area)).addView(sidebar_register);              
		
		((Button)sidebar_register.findViewById(R.id.btnRegister)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String firstname = ((EditText)sidebar_register.findViewById(R.id.registerName)).getText().toString();
				String username = ((EditText)sidebar_register.findViewById(R.id.registerUsername)).getText().toString();
				String email = ((EditText)sidebar_register.findViewById(R.id.registerEmail)).getText().toString();
				String password = ((EditText)sidebar_register.findViewById(R.id.registerPassword)).getText().toString();
				// Registration sends a fixed date of birth and a blank gender, because the sidebar
				// form asks only for name, username, email and password.
				String dateOfBirth = "1930-01-01";
				String gender = "";
				
				// Each empty field overwrites the flag, so only the last empty field checked is
				// reported. For example, with both name and password blank the flag ends at 6 and
				// the toast asks for the password.
				int flag = 0;
				
				// trim means a field holding only spaces counts as empty.
				if (firstname.trim().length() == 0) {
					flag = 2;
				}
				if (username.trim().length() == 0) {
					flag = 3;
				}
				if (email.trim().length() == 0) {
					flag = 5;
				}
				if (password.trim().length() == 0) {
					flag = 6;
				}
				
				// Zero means every required field has text.
				if (flag == 0) {
					// A new detector is made for each click to check the connection at that
					// moment.
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					if (cd.isConnectingToInternet()) {
						// The ten values go to registerUserTest in this order: name, blank,
						// username, blank, blank, gender, date of birth, email, password, blank.
						new RegisterAsyncTask().execute(firstname, "", username, "", "", gender, dateOfBirth, email, password, "");
					}
					else {	
						Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
					}
				}
				else if (flag == 1) {
					Toast.makeText(getBaseContext(), R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();
				}
				else if (flag == 2) {
					Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
				}
				else if (flag == 3) {
					Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();
				}
				else if (flag == 4) {
					Toast.makeText(getBaseContext(), R.string.enter_country, Toast.LENGTH_SHORT).show();
				}
				else if (flag == 5) {
					Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
				}
				else if (flag == 6) {
					Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
				}
			}
		});
    	
    }
    /**
     * Fills the drawer from a JSON object with UserGroups and UserFriends arrays. Any exception
     * abandons the rest silently, and ll_sidebar is attached only after both loops finish.
     */
    public void populateSideBar(JSONObject jObject) {
    	try {
    		// Checked again here because the method is public and could be called outside
    		// onCreate's logged-in branch.
    		if (userFunctions.isUserLoggedIn(getApplicationContext())) {

				
				// Gson turns each JSON string into a table of string rows. A missing key throws
				// and ends the method in the catch.
				UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
				UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
				
			// The row arrays are sized to the data, so a row's position and view id are also its
			// index into the data table.
			rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
					rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
							for (int j = 0; j < UserGroupsStringSideBar.length; j++) {
								rl_groups_sidebar[j] = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_groups, null);
								((TextView)rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
								((TextView)rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2] + " members");
								// The tag keeps the group id on the row view.
								rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);

								// Ids run from 0 to n-1 in each container, so group rows and
								// friend rows reuse the same small ids. The click handler reads
								// the id to find the data row.
								rl_groups_sidebar[j].setId(j);
								rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
									public void onClick(View arg0) {
										int index = arg0.getId();
										// getGroupPage reads args 0, 4, 5 and 6: the id it looks
										// up and the id, name and member count it puts in the
										// extras. Here the id is passed in both slots.
										new getGroupPage().execute(UserGroupsStringSideBar[index][0], "1", "10", "101", UserGroupsStringSideBar[index][0], UserGroupsStringSideBar[index][1], UserGroupsStringSideBar[index][2]);
									}
								});
								ll_groups_sidebar.addView(rl_groups_sidebar[j]);
							}
							for (int j = 0; j < UserFriendsStringSideBar.length; j++) {
								rl_friends_sidebar[j] = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_friends, null);
								((TextView)rl_friends_sidebar[j].findViewById(R.id.group_name)).setText(UserFriendsStringSideBar[j][0]);
								// The tag holds column 2. The click handler passes it as the
								// friend id, and the photo task uses the same column.
								rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);
								rl_friends_sidebar[j].setId(j);
								rl_friends_sidebar[j].setOnClickListener(new View.OnClickListener() {
									public void onClick(View arg0) {
										int index = arg0.getId();
										// getFriendFeeds reads args 0, 4 and 5: the friend id from
										// the tag, column 0 as the name and column 1 as the
										// FriendshipId.
										new getFriendFeeds().execute((String)arg0.getTag(), "1", "10", "101", UserFriendsStringSideBar[index][0], UserFriendsStringSideBar[index][1]);
									}
								});
								// Starts one image task per friend, passing the index as a string.
								// The task writes into rl_friends_sidebar at that index when its
								// result arrives.
								new loadFriendPhotosSideBar().execute(Integer.toString(j));
								ll_friends_sidebar.addView(rl_friends_sidebar[j]);
							}
				
						((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
						((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
						((LinearLayout)findViewById(R.id.ll_area)).addView(ll_sidebar);
                }
    	}
    	catch (Exception e) {
    		
    	}
    }
    
    
    
    /**
     * Does nothing for a logged-in user. Otherwise it clears local login data and goes to the
     * logged-out home page.
     */
    public void openHomeNotLoggedin() {
    	UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			// Clears local login data before leaving.
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), HomePageNotLoggedin.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		} 
    }
    
    /**
     * A logged-out user is sent to login without finishing this screen. A logged-in user gets the
     * cached news feed through getUserNewsFeeds, which reads nothing but the id argument's slot
     * count.
     */
    public void openNewsFeed() {
    	UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
		else {
			// getUserNewsFeeds builds its bundle from dh alone, so the id and paging values passed
			// here do not change what it shows.
			new getUserNewsFeeds().execute((String)dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101");
		}
    }
    
    /**
     * Unlike openNewsFeed, openProfile and openFriends, the logged-out path here also finishes
     * this screen.
     */
    public void openGroups() {
    	UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
		else {
			// Reads the cached groups through getUserGroups and opens the groups list.
			new getUserGroups().execute((String)dh.getUserDetails().get("consumerAlroraId"));
		}
    }
    
    /**
     * Logged in: loads the profile for the stored consumerAlroraId through getUserProfile. Logged
     * out: clears data and opens login.
     */
    public void openProfile() {
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new getUserProfile().execute((String)dh.getUserDetails().get("consumerAlroraId"));
		}
	}
    
    /**
     * Same pattern as openProfile. getUserFriends reads the cached friends list from dh and does
     * not use the id passed here.
     */
    public void openFriends() {
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new getUserFriends().execute((String)dh.getUserDetails().get("consumerAlroraId"));
		}
	}
    
    /**
     * Differs from openNotifications only in the sixth argument. getUserNotifications puts that
     * value into the extras as messageType.
     */
    public void openNotificationFriends() {
    	if (userFunctions.isUserLoggedIn(getApplicationContext())) {
    		DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
    		// Only args[5] is read by getUserNotifications, and it becomes the messageType extra.
    		new getUserNotifications().execute((String)dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101", "101", "getFriends");
    	}
    	else {
    		userFunctions.logoutUser(getApplicationContext());
    		Intent login = new Intent(
    				getApplicationContext(),
    				LoginActivity.class);
    		login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(login);
    		overridePendingTransition(
    				R.anim.right_slide_in,
    				R.anim.right_slide_out);
    	}
    }

/**
 * Called from the menu, the receiver and the badge button. Logged out, it clears data and opens
 * login without finishing this screen.
 */
public void openNotifications() {
	if (userFunctions.isUserLoggedIn(getApplicationContext())) {
		DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		new getUserNotifications().execute((String)dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101", "101", "getNotifications");
	}
	else {
		userFunctions.logoutUser(getApplicationContext());
		Intent login = new Intent(
				getApplicationContext(),
				LoginActivity.class);
		login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(login);
		overridePendingTransition(
				R.anim.right_slide_in,
				R.anim.right_slide_out);
	}
}

	/**
	 * Only acts when nobody is logged in, and then replaces this screen with the login page.
	 */
	public void loginUser() {
		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
	}
		/**
		 * Local data is cleared only once the server logout returns 101. That happens in
		 * logoutUserAsync.onPostExecute.
		 */
		public void logoutUser() {
	    	new logoutUserAsync().execute();
	    }
		
		
	
/**
 * This screen is not finished, so back returns here from the share page.
 */
public void openShareAppPage() {
	Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
	startActivity(searchRestaurant);
	overridePendingTransition(
			R.anim.right_slide_in,
			R.anim.right_slide_out);
}

	/**
	 * Finishes this screen. The tutorial callbacks use this to hand over to the check-in page.
	 */
	public void openCheckin() {
		Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(
				R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();
	}

	
	/**
	 * Goes to the home page and finishes this screen, so it leaves the back stack.
	 */
	public void openHome() {
		Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(
				R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();
	}

	
	
	/**
	 * Refreshes the badge the same way as the receiver, because notifications may have arrived
	 * while the screen was paused. On the first resume menu can still be null, since
	 * onCreateOptionsMenu has not run yet.
	 */
	@Override
    public void onResume() {
        super.onResume();
        
        if (userFunction.isUserLoggedIn(getApplicationContext()) ) {
        	// Skipped when the menu is not yet built or belongs to a logged-out user.
        	if (menu!=null) {
        		
        	   MenuItem item = menu.findItem(R.id.action_notifications_new);
		       String mNotifCount = dh.getNotifCount();
		       
		       MenuItemCompat.setActionView(item,R.layout.feed_update_count);
		       Button notifCount =  (Button)MenuItemCompat.getActionView(item);
		       notifCount.setText(mNotifCount);
		       if (mNotifCount.equals("0") ) {
		    	   item.setVisible(false);
		       }
		       else {
		    	   item.setVisible(true);
		       }
		       notifCount.setOnClickListener(new View.OnClickListener() {
		    	   public void onClick(View arg0) {
		    		   openNotifications();
		    	   }
		       });
        	}
        	    
            // The receiver is registered on the application context for the "new_notification"
            // action. onPause unregisters it only if it was registered.
            getApplicationContext().registerReceiver(mMessageReceiver,
            new IntentFilter("new_notification"));
            // Set after every registration so onPause knows to undo it.
            receiverRegistered = true;
        }
        
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that was never registered throws, and a logout between
        // resume and pause must still release it, so a flag records the registration.
        if (receiverRegistered) {
        	getApplicationContext().unregisterReceiver(mMessageReceiver);
        	receiverRegistered = false;
        }
    }
    
	/**
	 * Passes the tapped position to displayView.
	 */
	private class SlideMenuClickListener implements
	ListView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// display view for selected nav drawer item
			displayView(position);
		}
	}
	/**
	 * Loads one favourite image in the background. args[0] is the row index as a string, and it
	 * comes back in ivId so onPostExecute knows which FavRL row to update.
	 */
	private class loadFavoritesImages extends AsyncTask<String, Void, BusinessImageAsyncClass> {
    	@Override
        protected void onPreExecute() 
        {
    		      
        }



        @Override
        protected BusinessImageAsyncClass doInBackground(String... args) {
        	// Any exception returns null, and onPostExecute then leaves the row's image unchanged.
        	BusinessImageAsyncClass biac=null;
        	try {
           UserFunctions userFunction = new UserFunctions(getApplicationContext());
           // The index is sent as text because the task takes String parameters. It is parsed here
           // and again in onPostExecute.
           int index = Integer.parseInt(args[0]);
           biac = new BusinessImageAsyncClass();
           biac.drawable = userFunction.getBusinessImageJSON(UserFav[index][1]);
           biac.ivId = args[0];
            
        	}
            catch(Exception e) {
                return null;
            }	
            
        	
            return biac;
           
            }

        @Override
        protected void onPostExecute(BusinessImageAsyncClass result) {
        	// Views are only touched in onPostExecute, which runs on the main thread.
        	if (result!=null) {
        		int index = Integer.parseInt(result.ivId);
                ((ImageView)(FavRL[index]).findViewById(R.id.imageView1)).setImageDrawable(result.drawable);
        		
        	}
        
        }
    }
	/**
	 * Same flow as loadFavoritesImages, but it fetches the drawer profile photo for friend column
	 * 2 and sets it on rl_friends_sidebar[index].
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
    	@Override
        protected void onPreExecute() 
        {
    		      
        }



        @Override
        protected BusinessImageAsyncClass doInBackground(String... args) {
        	BusinessImageAsyncClass biac=null;
        	try {
           UserFunctions userFunction = new UserFunctions(getApplicationContext());
           int index = Integer.parseInt(args[0]);
           biac = new BusinessImageAsyncClass();
           // Reads the shared drawer table from the background thread. It relies on
           // populateSideBar having filled the table before it started this task.
           biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
           biac.ivId = args[0];
            
        	}
            catch(Exception e) {
                return null;
            }	
            
        	
            return biac;
           
            }

        @Override
        protected void onPostExecute(BusinessImageAsyncClass result) {
        	if (result!=null) {
        		int index = Integer.parseInt(result.ivId);
                ((ImageView)(rl_friends_sidebar[index]).findViewById(R.id.imageView1)).setImageDrawable(result.drawable);
        		
        	}
        
        }
    }
	/**
	 * Same flow for trending rows. Column 4 of TrendingPlaces is the image key, and the result
	 * goes into TrendingRL[index].
	 */
	private class loadTrendingImages extends AsyncTask<String, Void, BusinessImageAsyncClass> {
    	@Override
        protected void onPreExecute() 
        {
    		      
        }



        @Override
        protected BusinessImageAsyncClass doInBackground(String... args) {
        	BusinessImageAsyncClass biac=null;
        	try {
           UserFunctions userFunction = new UserFunctions(getApplicationContext());
           int index = Integer.parseInt(args[0]);
           biac = new BusinessImageAsyncClass();
           biac.drawable = userFunction.getBusinessImageJSON(TrendingPlaces[index][4]);
           biac.ivId = args[0];
            
        	}
            catch(Exception e) {
                return null;
            }	
            
        	
            return biac;
           
            }

        @Override
        protected void onPostExecute(BusinessImageAsyncClass result) {
        	if (result!=null) {
        		int index = Integer.parseInt(result.ivId);
                ((ImageView)(TrendingRL[index]).findViewById(R.id.imageView1)).setImageDrawable(result.drawable);
        		
        	}
        
        }
    }
	/**
	 * Gets the trending movie table from cache or network in the background, then sorts it and
	 * builds the rows on the main thread.
	 */
	private class loadTrendingList extends AsyncTask<String, Void, String[][]> {
    	@Override
        protected void onPreExecute() 
        {
    		      
        }
		
        @Override
        protected String[][] doInBackground(String... args) {
        	// Stays null on any failure. onPostExecute then keeps whatever list is already on
        	// screen.
        	String[][] result = null;
        	try {
        		// 1 means fetch from the network and 0 means reuse the cache. It becomes 0 only
        		// when the city matches and the stored date is less than a day old.
        		int toDoFlag = 1;
        		
        		// A second handler opened for the cache reads and writes. The city comparison just
        		// below goes through the dh field.
        		DatabaseHandler dhTrends = new DatabaseHandler(getApplicationContext());
        		
        		// Reuse the cached list if it is for the current city and less than a day old
        		if (dh.getCityTrendingCityName().equals(dh.getCity())){
        			// The current time, compared with the stored cache time.
        			Calendar cal = Calendar.getInstance();
        			// An empty stored date means nothing has been cached yet, so the flag stays 1
        			// and a fetch follows.
        			if (!dhTrends.getCityTrendingDate().equals("")) {
        				// The cache date is kept as a Calendar serialised to JSON by Gson, and is
        				// read back the same way.
        				Calendar cal2 = gson.fromJson(dhTrends.getCityTrendingDate(), Calendar.class);
        				// toDays cuts off the fraction. For example, a list stored at 10:00 and
        				// checked at 09:00 the next day is 23 hours old, gives 0 and is reused;
        				// checked at 10:00 it gives 1 and a fetch follows. abs means a stored time
        				// in the future is judged by its distance too.
        				if (TimeUnit.MILLISECONDS.toDays(Math.abs(cal2.getTimeInMillis() - cal.getTimeInMillis())) < 1) {
        					toDoFlag = 0;
        				}
        			}
        		}
        		// Fetching stores all five category strings from one reply, although this page
        		// parses only movieStr.
        		if (toDoFlag == 1) {
        			// The fetch is keyed on the current city. Its name is saved next, so the next
        			// call's comparison can match it.
        			JSONObject jsonTrends = userFunction.getTrendingListMobile(dhTrends.getCity());
        			dhTrends.setCityTrendingCityName(dh.getCity());
        			dhTrends.setCityTrending(jsonTrends.getString("cityStr"));
        			dhTrends.setArtistTrending(jsonTrends.getString("musicStr"));
        			dhTrends.setAuthorsTrending(jsonTrends.getString("bookStr"));
        			dhTrends.setTVTrending(jsonTrends.getString("tvStr"));
        			dhTrends.setMovieTrending(jsonTrends.getString("movieStr"));
        			// The date is written last. If any getString above throws, the catch leaves
        			// result null and the old date stays in place.
        			dhTrends.setCityTrendingDate(gson.toJson(Calendar.getInstance()).toString());
        			// Parsed from the fresh reply rather than read back from the store.
        			result = gson.fromJson(jsonTrends.getString("movieStr"), String[][].class);
        			
        		}
        		else {
        			// The cache path parses the stored movie table as it is, without touching the
        			// network.
        			result = gson.fromJson(dhTrends.getMovieTrending(), String[][].class);
        		}
        	}
        	catch (Exception e) {
        		
        	}
        	// Null here leaves the current rows in place.
        	return result;
           
            }

        /**
         * Clears the display, sorts, builds rows and wires click handlers. Any exception stops
         * silently, and the list may then be cleared or half built.
         */
        @Override
        protected void onPostExecute(String[][] j) {
        	try{
        	
        	// A failed load leaves the existing rows untouched, because removeAllViews runs only
        	// inside this check.
        	if (j!=null) {
        		((LinearLayout)findViewById(R.id.search_restaurant_ll_display)).removeAllViews();
        		
        		// TrendingPlaces is the same array as j, so the sort below reorders the task's
        		// result in place.
        		TrendingPlaces = j;
        		// Sort ascending by the value in column 2
        		int n = j.length;      
		    // Bubble sort by column 2, smallest first. For example, keys "5","2","9" become 2,5,9
		    // after the first pass, and the second pass swaps nothing. A key that is not a whole
		    // number throws after the display was cleared, so the list stays empty.
		    for (int c = 0; c < (n - 1); c++) {
		         for (int d = 0; d < n - c - 1; d++) {
		        	 // The keys are compared as numbers, so "10" sorts after "9".
		        	 int vald = Integer.parseInt(TrendingPlaces[d][2]);
		        	 int valdplus1 = Integer.parseInt(TrendingPlaces[d+1][2]);
		            if (vald > valdplus1) {
		               String[] swap = TrendingPlaces[d];
		               TrendingPlaces[d]   = TrendingPlaces[d+1];
		               TrendingPlaces[d+1] = swap;
		            }
		         }
		    }
		 // One row per entry, in sorted order, so TrendingRL[i] matches TrendingPlaces[i].
		 TrendingRL = new RelativeLayout[TrendingPlaces.length];
				
					for (int i = 0; i < TrendingPlaces.length; i++) {
						TrendingRL[i] = (RelativeLayout)layoutInflater.inflate(R.layout.tv_episode_list_layout, null);
						// The movie id is stored as a tag on the row and on its clickable
						// children. The handlers read the tag, not the index, so sorting cannot
						// mismatch them.
						TrendingRL[i].setTag(TrendingPlaces[i][0]);
						TrendingRL[i].setId(i);
						((TextView)TrendingRL[i].findViewById(R.id.restaurant_view_category_name)).setText(TrendingPlaces[i][1]);
						((TextView)TrendingRL[i].findViewById(R.id.textView1)).setVisibility(View.GONE);
						((TextView)TrendingRL[i].findViewById(R.id.textView2)).setVisibility(View.GONE);
						((TextView)TrendingRL[i].findViewById(R.id.restaurant_view_category_name)).setTag(TrendingPlaces[i][0]);
						((ImageView)TrendingRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setTag(TrendingPlaces[i][0]);
						((ImageView)TrendingRL[i].findViewById(R.id.imageView2)).setTag(TrendingPlaces[i][0]);
						((TextView)TrendingRL[i].findViewById(R.id.restaurant_view_category_name)).setOnClickListener(new View.OnClickListener() {
							// Tapping the title opens the movie's about page. The id comes from
							// the tag set above.
							public void onClick(View arg0) {
								
								String authorId = (String) arg0.getTag();
								// getMovieAboutPage reads only args[0].
								new getMovieAboutPage().execute(authorId, "1");
							}
						});
						// Only logged-in users get the share dialogs. Logged-out users get a toast
						// on the arrow and on imageView2, and imageView1 gets no handler.
						if (userFunction.isUserLoggedIn(getApplicationContext())) {
							((ImageView)TrendingRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// A new dialog is made on each tap. This local variable hides
									// the dialog field.
									final Dialog dialog = new Dialog(MoviePage.this, R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(MoviePage.this);
									final LinearLayout ll2 = new LinearLayout(MoviePage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									// Records which movie this dialog shares. Both buttons read
									// the field when they are clicked.
									TVSeriesID = (String) v.getTag();
									sv2.removeAllViews();
		        					ll2.removeAllViews();
		        					final EditText MessageRetail = new EditText (MoviePage.this);
		        					MessageRetail.setHint(R.string.global_enter_message);
		        					
		        					ll2.addView(MessageRetail);
		        					// Inflating with ll2 as parent but not attaching applies the
		        					// layout parameters from the XML. The button is then added by
		        					// hand.
		        					Button addToMingle = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
		        					addToMingle.setText(R.string.gb_share_on_profile);
		        					ll2.addView(addToMingle);
		        					Button addToGroup = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
		        					addToGroup.setText(R.string.gb_share_with_friend_or_group);
		        					ll2.addView(addToGroup);
		        					sv2.addView(ll2);
		        					v.getId();
		        					
									// Fresh recommendation objects on each tap. Only
									// grouprecommendStore gets a message, in the group picker
									// below.
									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();
		        					new DatabaseHandler(getApplicationContext());
		        					
		        					// Opens a second dialog listing the user's groups, then
		        					// friends, from the offline JSON. Tapping an entry shares with
		        					// it.
		        					addToGroup.setOnClickListener(new View.OnClickListener() {
		        							public void onClick(View v) {
		        								// The picker dialog is final so the row click
		        								// handlers can dismiss it.
		        								final Dialog dialogGroup = new Dialog(MoviePage.this, R.style.myBackgroundStyle);
		        								ScrollView sv2Group = new ScrollView(MoviePage.this);
		        								LinearLayout ll2Group = new LinearLayout(MoviePage.this);
		        								ll2Group.setOrientation(LinearLayout.VERTICAL);
		        								sv2Group.addView(ll2Group);
		        								ImageView tvGr = new ImageView(MoviePage.this);
		        								tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
		        								ll2Group.addView(tvGr);
		        								// Back or an outside tap closes the picker, and the
		        								// listener dismisses it.
		        								dialogGroup.setCancelable(true);
		        								dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
		        								    @Override
		        								    public void onCancel(DialogInterface dialog) {
		        								        dialog.dismiss();

		        								    }
		        								});
		        								// A local handler, opened just to read the user id
		        								// and closed right after.
		        								DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		        								UserFunctions userFunction = new UserFunctions(getApplicationContext());
		        								// Uses the offline copy of groups and friends for
		        								// the stored consumerAlroraId, so building the
		        								// picker does not depend on the server.
		        								JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails()
		     													.get("consumerAlroraId"));
		        								dh.close();
						        					// If the JSON lacks either array, the empty catch
						        					// means no picker appears.
						        					try {
		 		        								UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
		     											UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
		     											// Groups take indexes 0 to g-1 and friends g
		     											// onwards. With 2 groups and 3 friends the array
		     											// holds 5 rows, and row 3 shows friend 1.
		     											UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];
		     											for (int j = 0; j < UserGroupsString.length; j++) {
		     												UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);
		     												((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
		     												((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2] + " members");
		     												UserGroupsRL[j].setTag(UserGroupsString[j][0]);

		     											}
		     											// Friend rows show column 0 and are tagged with
		     											// column 1, the value sent as the share target.
		     											for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
		     												UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);
		     												((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j - UserGroupsString.length][0]);
		     												UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);

		     											}
		     											for (int j = 0; j < UserGroupsRL.length; j++) {
		     								        		// Stores the message text as it is when the picker
		     								        		// is built. The row handler reads the text field
		     								        		// again when clicked.
		     								        		grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
		     												UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
		     													public void onClick(View v) {
		     														String GroupId = (String) v.getTag();
		     														// The last argument records which icon opened the
		     														// dialog. It is 2001 here, 2002 for imageView2 and
		     														// 2003 for imageView1, and the same value goes to
		     														// both share paths of one dialog.
		     														new shareTVSeriesGroup().execute(TVSeriesID, MessageRetail.getText().toString(), GroupId, "2001");
		     														dialogGroup.dismiss();
		     													}
		     												});
		     												// When j reaches the first friend, a person icon is
		     												// inserted to separate friends from groups. With no
		     												// friends it never appears, while the group icon is
		     												// always at the top.
		     												if (j == UserGroupsString.length) {
		     													ImageView tv = new ImageView(MoviePage.this);
		     													tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
		     													ll2Group.addView(tv);
		     												}
		     												// The rows go in after the group icon, so the picker
		     												// shows a group section, then a friend section.
		     												ll2Group.addView(UserGroupsRL[j]);
		     											}
		     											// The picker is shown only after every row is built
		     											// and attached.
		     											dialogGroup.setContentView(sv2Group);
		     											dialogGroup.show();
		     										}
		     										catch (Exception e1) {
		     											
		     										}
		        								}
		        							});
		        					// Shares to the user's own profile and then closes the dialog.
		        					// The progress and result toasts come from shareTVSeries.
		        					addToMingle.setOnClickListener(new View.OnClickListener() {
			        							public void onClick(View v) {
			        								DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			        								new UserFunctions(getApplicationContext());
			        								new Gson();
			        								// shareTVSeries takes the movie id, the message and
			        								// the icon code, in that order.
			        								new shareTVSeries().execute(TVSeriesID, MessageRetail.getText().toString(), "2001");
			        								dh.close();
			        									// The dialog closes before the share finishes. The
			        									// task's own progress dialog covers the wait.
			        									dialog.dismiss();
			        							}
			        						});
		            				// The ScrollView holding the text field and both buttons
		            				// becomes the dialog body.
		            				dialog.setContentView(sv2);
		            				dialog.setTitle(R.string.gb_dialog_share);
		            				// Back or an outside tap closes the dialog, and nothing is
		            				// shared.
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
							((ImageView)TrendingRL[i].findViewById(R.id.imageView2)).setOnClickListener(new View.OnClickListener() {
								// Same dialog as the arrow icon, but started from imageView2. The
								// code sent by both share buttons differs accordingly.
								public void onClick(View v) {
									final Dialog dialog = new Dialog(MoviePage.this, R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(MoviePage.this);
									final LinearLayout ll2 = new LinearLayout(MoviePage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									// This icon's tag also holds the movie id, set when the row
									// was built.
									TVSeriesID = (String) v.getTag();
									sv2.removeAllViews();
		        					ll2.removeAllViews();
		        					final EditText MessageRetail = new EditText (MoviePage.this);
		        					MessageRetail.setHint(R.string.global_enter_message);
		        					
		        					ll2.addView(MessageRetail);
		        					Button addToMingle = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
		        					addToMingle.setText(R.string.gb_share_on_profile);
		        					ll2.addView(addToMingle);
		        					Button addToGroup = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
		        					addToGroup.setText(R.string.gb_share_with_friend_or_group);
		        					ll2.addView(addToGroup);
		        					sv2.addView(ll2);
		        					v.getId();
		        					
									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();
		        					new DatabaseHandler(getApplicationContext());
		        					
		        					addToGroup.setOnClickListener(new View.OnClickListener() {
		        							public void onClick(View v) {
		        								final Dialog dialogGroup = new Dialog(MoviePage.this, R.style.myBackgroundStyle);
		        								ScrollView sv2Group = new ScrollView(MoviePage.this);
		        								LinearLayout ll2Group = new LinearLayout(MoviePage.this);
		        								ll2Group.setOrientation(LinearLayout.VERTICAL);
		        								sv2Group.addView(ll2Group);
		        								ImageView tvGr = new ImageView(MoviePage.this);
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
		        								JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails()
		     													.get("consumerAlroraId"));
		        								dh.close();
						        					try {
		 		        								UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
		     											UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
		     											UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];
		     											for (int j = 0; j < UserGroupsString.length; j++) {
		     												UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);
		     												((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
		     												((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2] + " members");
		     												UserGroupsRL[j].setTag(UserGroupsString[j][0]);

		     											}
		     											for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
		     												UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);
		     												((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j - UserGroupsString.length][0]);
		     												UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);

		     											}
		     											for (int j = 0; j < UserGroupsRL.length; j++) {
		     								        		grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
		     												UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
		     													public void onClick(View v) {
		     														String GroupId = (String) v.getTag();
		     														// Same group share as above, with this icon's code.
		     														new shareTVSeriesGroup().execute(TVSeriesID, MessageRetail.getText().toString(), GroupId, "2002");
		     														dialogGroup.dismiss();
		     													}
		     												});
		     												if (j == UserGroupsString.length) {
		     													ImageView tv = new ImageView(MoviePage.this);
		     													tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
		     													ll2Group.addView(tv);
		     												}
		     												ll2Group.addView(UserGroupsRL[j]);
		     											}
		     											dialogGroup.setContentView(sv2Group);
		     											dialogGroup.show();
		     										}
		     										catch (Exception e1) {
		     											
		     										}
		        								}
		        							});
		        					addToMingle.setOnClickListener(new View.OnClickListener() {
			        							public void onClick(View v) {
			        								DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			        								new UserFunctions(getApplicationContext());
			        								new Gson();
			        								// Profile share from the imageView2 dialog.
			        								new shareTVSeries().execute(TVSeriesID, MessageRetail.getText().toString(), "2002");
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
							((ImageView)TrendingRL[i].findViewById(R.id.imageView1)).setOnClickListener(new View.OnClickListener() {
								// Same dialog again, for imageView1. It is wired only in the
								// logged-in branch.
								public void onClick(View v) {
									final Dialog dialog = new Dialog(MoviePage.this, R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(MoviePage.this);
									final LinearLayout ll2 = new LinearLayout(MoviePage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									TVSeriesID = (String) v.getTag();
									sv2.removeAllViews();
		        					ll2.removeAllViews();
		        					final EditText MessageRetail = new EditText (MoviePage.this);
		        					MessageRetail.setHint(R.string.global_enter_message);
		        					
		        					ll2.addView(MessageRetail);
		        					Button addToMingle = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
		        					addToMingle.setText(R.string.gb_share_on_profile);
		        					ll2.addView(addToMingle);
		        					Button addToGroup = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
		        					addToGroup.setText(R.string.gb_share_with_friend_or_group);
		        					ll2.addView(addToGroup);
		        					sv2.addView(ll2);
		        					v.getId();
		        					
									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();
		        					new DatabaseHandler(getApplicationContext());
		        					
		        					addToGroup.setOnClickListener(new View.OnClickListener() {
		        							public void onClick(View v) {
		        								final Dialog dialogGroup = new Dialog(MoviePage.this, R.style.myBackgroundStyle);
		        								ScrollView sv2Group = new ScrollView(MoviePage.this);
		        								LinearLayout ll2Group = new LinearLayout(MoviePage.this);
		        								ll2Group.setOrientation(LinearLayout.VERTICAL);
		        								sv2Group.addView(ll2Group);
		        								ImageView tvGr = new ImageView(MoviePage.this);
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
		        								JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails()
		     													.get("consumerAlroraId"));
		        								dh.close();
						        					try {
		 		        								UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
		     											UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
		     											UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];
		     											for (int j = 0; j < UserGroupsString.length; j++) {
		     												UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);
		     												((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
		     												((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2] + " members");
		     												UserGroupsRL[j].setTag(UserGroupsString[j][0]);

		     											}
		     											for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
		     												UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);
		     												((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j - UserGroupsString.length][0]);
		     												UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);

		     											}
		     											for (int j = 0; j < UserGroupsRL.length; j++) {
		     								        		grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
		     												UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
		     													public void onClick(View v) {
		     														String GroupId = (String) v.getTag();
		     														// Group share with the imageView1 code.
		     														new shareTVSeriesGroup().execute(TVSeriesID, MessageRetail.getText().toString(), GroupId, "2003");
		     														dialogGroup.dismiss();
		     													}
		     												});
		     												if (j == UserGroupsString.length) {
		     													ImageView tv = new ImageView(MoviePage.this);
		     													tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
		     													ll2Group.addView(tv);
		     												}
		     												ll2Group.addView(UserGroupsRL[j]);
		     											}
		     											dialogGroup.setContentView(sv2Group);
		     											dialogGroup.show();
		     										}
		     										catch (Exception e1) {
		     											
		     										}
		        								}
		        							});
		        					addToMingle.setOnClickListener(new View.OnClickListener() {
			        							public void onClick(View v) {
			        								DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			        								new UserFunctions(getApplicationContext());
			        								new Gson();
			        								// Profile share with the imageView1 code.
			        								new shareTVSeries().execute(TVSeriesID, MessageRetail.getText().toString(), "2003");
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
						else {
							((ImageView)TrendingRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new View.OnClickListener() {
								// Logged-out users get a prompt to log in instead of a share
								// dialog.
								public void onClick(View v) {
									Toast.makeText(getBaseContext(), R.string.log_in_to_share_item, Toast.LENGTH_SHORT).show();
								}
							});
							((ImageView)TrendingRL[i].findViewById(R.id.imageView2)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									Toast.makeText(getBaseContext(), R.string.log_in_to_share_item, Toast.LENGTH_SHORT).show();
								}
							});
						}
						((LinearLayout)findViewById(R.id.search_restaurant_ll_display)).addView(TrendingRL[i]);
						}
				
					}
			}
        	catch(Exception e) {
               
            }	
           
            }
    }
	
	
	/**
	 * Registers a new account from the sidebar form. It stores the returned user locally, fetches
	 * the profile, starts listening for notifications, then opens the friend suggestions screen.
	 */
	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
        protected void onPreExecute() 
        {
			// The spinner can be cancelled, but its cancel listener is empty. Backing out hides it
			// while the task keeps running and onPostExecute still fires.
			progressDialog = ProgressDialog.show(MoviePage.this, "", "Registering...", true, true,
						new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
					}

				});
			// No progress value is known, so the spinner spins without a percentage.
			progressDialog.setIndeterminate(true);
			progressDialog.show();
        
        }

        @Override
        protected JSONObject doInBackground(String... args) {
        	JSONObject registerAsyncJSON = null;
        	// Any exception from the server call returns null, which onPostExecute shows as a
        	// generic error.
        	try {
               registerAsyncJSON = userFunction.registerUserTest(args[0], args[1], args[2], args[3],
            		   args[4], args[5], args[6], args[7], args[8], args[9]);
            }
            catch(Exception e) {
                return null;
            }	
            
            // The reply is also stored in the json field.
            json = registerAsyncJSON;
            return json;
           
            }

        @Override
        protected void onPostExecute(JSONObject json) {
        	try {
        		// A null reply means the request failed. The user sees an error and the form stays
        		// for another try.
        		if (json == null) {
        			Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        			progressDialog.dismiss();
        		}
	          else if (json.getInt(KEY_SUCCESS) == 101) {
	              // user successfully registered
	              // Store user details in SQLite Database
	              DatabaseHandler db = new DatabaseHandler(getApplicationContext());
	              // The user object provides the name, email, consumerAlroraId and token stored
	              // below.
	              JSONObject json_user = json.getJSONObject("user");
	              
	              // Clear all previous data in database
	              userFunction.logoutUser(getApplicationContext());
	              // Runs after logoutUser so the previous account's local data is cleared before
	              // the new user is added. The profile slot starts as "{}" until the fetch just
	              // below fills it.
	              db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL), json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
	           // Update Token in database
	              db.updateToken(json_user.getString("token"));
				//Get profile
				  jsonProfile = userFunction.getUserProfileAtLogin(json.getJSONObject("user").getString("consumerAlroraId"));
				  // The profile is fetched here, on the main thread, which the thread policy set
				  // in onCreate allows. The stored JSON then replaces the "{}" placeholder.
				  db.updateProfileJSON(jsonProfile.toString());
				// Listen for new notifications
				  getApplicationContext()
					.registerReceiver(mMessageReceiver,
							new IntentFilter("new_notification"));
				  // Registered on the application context. The flag lets onPause unregister it.
				  receiverRegistered = true;
				  
		          // Launch Dashboard Screen
		              Intent dashboard = new Intent(getApplicationContext(), FriendSuggestionsOnRegister.class);
		              // The local handler is closed before the next screen starts.
		              db.close();
		              // Close all views before launching Dashboard
		              dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		              // Clearing the top of the stack and finishing below leave the suggestions
		              // page as the next screen.
		              startActivity(dashboard);
		              
		              overridePendingTransition(
			        			R.anim.right_slide_in,
			        			R.anim.right_slide_out);
		              progressDialog.dismiss();
		              finish();
	          }else if (json.getInt(KEY_SUCCESS) == 0) {
	        	  // Code 0 shows the server's message as a toast and leaves the form as it is.
	        	  progressDialog.dismiss();
	        	  Toast.makeText(getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
	          }else if (json.getInt(KEY_SUCCESS) == 404) {
        		// Code 404 shows the server's message in a dialog with an OK button.
        		Dialog dialog = new Dialog(MoviePage.this, R.style.myBackgroundStyle);
        		// A final copy so the OK handler can dismiss the dialog.
        		final Dialog d = dialog;
        		
        			LinearLayout ll_message = new LinearLayout (MoviePage.this);
        			ll_message.setOrientation(LinearLayout.VERTICAL);
        			ScrollView sv = new ScrollView(MoviePage.this);
        			final TextView tv_message = new TextView (MoviePage.this);
        			tv_message.setText(json.getString("message"));
        			ll_message.addView(tv_message);
        			Button ok_button = new Button (MoviePage.this);
        			ok_button.setText("Ok");
        			ll_message.addView(ok_button);
        			sv.addView(ll_message);
        			ok_button.setOnClickListener(new View.OnClickListener() {
        				public void onClick(View v) {
        						
        						d.dismiss();
        				}
        			});
        			dialog.setContentView(sv);
        			dialog.show();
        			progressDialog.dismiss();
		}
	          else {
	        	  // Any other code just closes the spinner, with no message.
	        	  progressDialog.dismiss();
	          }
									
        	}
        	catch (Exception e) {
                // A reply missing an expected key ends here with a generic error.
                Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
        	}
        }

        
    }
	/**
	 * Fetches one movie by id with searchMovieByID and opens TVAboutPage with the reply in the
	 * "json" extra.
	 */
	private class getMovieAboutPage extends AsyncTask<String, Void, Bundle> {
    	private ProgressDialog progressDialog;
    	@Override
        protected void onPreExecute() 
        {
    		// Cancelling calls cancel(true). AsyncTask then runs onCancelled instead of
    		// onPostExecute, so no page opens.
    		progressDialog = ProgressDialog.show(MoviePage.this, "", MoviePage.this.getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					progressDialog.cancel();
				}

			});
		// An outside tap does not dismiss the spinner. Only back does, and that cancels the task.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
        }

        @Override
        protected Bundle doInBackground(String... args) {
        	Bundle NextLevelBundle= null;
        	try {
            NextLevelBundle= new Bundle();
            // A null reply throws on toString. The catch returns null, which is shown as an error.
            NextLevelBundle.putString("json", userFunction.searchMovieByID(args[0]).toString());
            
        	}
            catch(Exception e) {
                return null;
            }	
            
        	
            return NextLevelBundle;
           
            }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
        	// Null covers both a failed request and a null reply.
        	if (NextLevelBundle == null) {
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
        	} else {
            // The activity stays open underneath, so back returns here.
            Intent i = new Intent(getApplicationContext(), TVAboutPage.class);
            i.putExtras(NextLevelBundle);
            startActivity(i);
            overridePendingTransition(
    				R.anim.right_slide_in,
    				R.anim.right_slide_out);
            progressDialog.dismiss();
        	}
        }
    }
	/**
	 * Same flow as getMovieAboutPage: the same searchMovieByID call, the same "json" extra and the
	 * same TVAboutPage target.
	 */
	private class getTVAboutPage extends AsyncTask<String, Void, Bundle> {
    	private ProgressDialog progressDialog;
    	@Override
        protected void onPreExecute() 
        {
    		progressDialog = ProgressDialog.show(MoviePage.this, "", MoviePage.this.getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
        	Bundle NextLevelBundle= null;
        	try {
            NextLevelBundle= new Bundle();
            NextLevelBundle.putString("json", userFunction.searchMovieByID(args[0]).toString());
            
        	}
            catch(Exception e) {
                return null;
            }	
            
        	
            return NextLevelBundle;
           
            }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
        	if (NextLevelBundle == null) {
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
        	} else {
            Intent i = new Intent(getApplicationContext(), TVAboutPage.class);
            i.putExtras(NextLevelBundle);
            startActivity(i);
            overridePendingTransition(
    				R.anim.right_slide_in,
    				R.anim.right_slide_out);
            progressDialog.dismiss();
        	}
        }
    }
	/**
	 * Runs a location search for searchType with an empty query in the stored city, state and
	 * country. It then opens SearchResultsPageNew at page 1 with 15 results per page.
	 */
	private class GetPage extends AsyncTask<String, Void, JSONObject> {
    	private ProgressDialog progressDialog;
    	@Override
        protected void onPreExecute() 
        {
    		progressDialog = ProgressDialog.show(MoviePage.this, "", "Getting results...", true, true,
					new DialogInterface.OnCancelListener() {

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
        	// Returned as null when an exception is thrown.
        	JSONObject detailsJSON = null;
        	try {
            @SuppressWarnings("unused")
			Bundle NextLevelBundle= new Bundle();
           // The search location comes from this handler's city, state and country.
           DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
           if (searchType == 1) {
        	   // Types 1 to 4 share the restaurant call and differ only in the searchType passed
        	   // on.
        	   jObjectReturn = userFunction.getRestaurantSearchResultsJSON("", dh.getCity(), 1, 15, searchType, dh.getState(), dh.getCountry());
           }
           if (searchType == 2) {
        	   jObjectReturn = userFunction.getRestaurantSearchResultsJSON("", dh.getCity(), 1, 15, searchType, dh.getState(), dh.getCountry());
           }
           if (searchType == 3) {
        	   jObjectReturn = userFunction.getRestaurantSearchResultsJSON("", dh.getCity(), 1, 15, searchType, dh.getState(), dh.getCountry());
           }
           if (searchType == 4) {
        	   jObjectReturn = userFunction.getRestaurantSearchResultsJSON("", dh.getCity(), 1, 15, searchType, dh.getState(), dh.getCountry());
           }
           if (searchType == 5) {
        	   // Types 5 to 8 go to the travel search. For example, searchType 6 ends up here.
        	   jObjectReturn = userFunction.getTravelSearchResultsJSON("", dh.getCity(), 1, 15, searchType, dh.getState(), dh.getCountry());
           }
           if (searchType == 6) {
        	   jObjectReturn = userFunction.getTravelSearchResultsJSON("", dh.getCity(), 1, 15, searchType, dh.getState(), dh.getCountry());
           }
           if (searchType == 7) {
        	   jObjectReturn = userFunction.getTravelSearchResultsJSON("", dh.getCity(), 1, 15, searchType, dh.getState(), dh.getCountry());
           }
           if (searchType == 8) {
        	   jObjectReturn = userFunction.getTravelSearchResultsJSON("", dh.getCity(), 1, 15, searchType, dh.getState(), dh.getCountry());
           }
           if (searchType == 9) {
        	   // Types 9 and 10 go to the retailer search.
        	   jObjectReturn = userFunction.getRetailerSearchResultsJSON("", dh.getCity(), 1, 15, searchType, dh.getState(), dh.getCountry());
           }
           if (searchType == 10) {
        	   jObjectReturn = userFunction.getRetailerSearchResultsJSON("", dh.getCity(), 1, 15, searchType, dh.getState(), dh.getCountry());
           }
           
           // No branch matches outside 1 to 10. The field then keeps its last value, which is null
           // before any search.
           detailsJSON = jObjectReturn;
           
        	}
            catch(Exception e) {
                return null;
            }	
            
        	
            return detailsJSON;
           
            }

        @Override
        protected void onPostExecute(JSONObject detailsJSON) {
        	// A null result shows an error and no results page opens.
        	if (detailsJSON == null) {
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
        	} else {
            Intent i = new Intent(
					getApplicationContext(),
					SearchResultsPageNew.class);
            // The extras repeat the fixed paging (page 1, 15 per page) and the type. The results
            // page gets the same values this call used.
            Bundle SearchBundle = new Bundle();
            
            try {
            	SearchBundle.putString("pageNo", "1");
            	SearchBundle.putString("SearchQuery", "");
            	SearchBundle.putString("resultsPerPage",
	    			"15");
            	SearchBundle.putString("json", detailsJSON.toString());
            	SearchBundle.putString("searchType", Integer.toString(searchType));
            	i.putExtras(SearchBundle);
            	startActivity(i);
            	overridePendingTransition(
    				R.anim.right_slide_in,
    				R.anim.right_slide_out);
            	progressDialog.dismiss();
            }
            catch (Exception e) {
            	Toast.makeText(getBaseContext(), R.string.error_please_try_2, Toast.LENGTH_SHORT).show();
            }
        	}
        }
    }
	/**
	 * Fetches a restaurant profile using args 0 and 1, and opens RestaurantPage with it in the
	 * RestaurantProfileJSON extra.
	 */
	private class GetRestaurantPage extends AsyncTask<String, Void, JSONObject> {
    	private ProgressDialog progressDialog;
    	@Override
        protected void onPreExecute() 
        {
    		progressDialog = ProgressDialog.show(MoviePage.this, "", MoviePage.this.getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
        	JSONObject detailsJSON = null;
        	try {
        		// The catch is empty, so a failure leaves null and the user sees an error toast.
        		detailsJSON = userFunction.getRestaurantProfileJSON(args[0], args[1]);
        	}
            catch(Exception e) {
                
            }	
            
        	
            return detailsJSON;
           
            }

        @Override
        protected void onPostExecute(JSONObject detailsJSON) {
        	if (detailsJSON == null) {
                Toast.makeText(getBaseContext(), R.string.error_please_try_2, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
        	} else {
            Intent i = new Intent(getApplicationContext(), RestaurantPage.class);
            try {
            	Bundle NextLevelBundle = new Bundle();
	            NextLevelBundle.putString("RestaurantProfileJSON", detailsJSON.toString());
	            @SuppressWarnings("unused")
				Gson gson = new Gson();
	            i.putExtras(NextLevelBundle);
	            startActivity(i);
	            overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);
	            progressDialog.dismiss();
            }
            catch (Exception e) {
            	Toast.makeText(getBaseContext(), R.string.error_please_try_2, Toast.LENGTH_SHORT).show();
            	progressDialog.dismiss();
            }
        	}
        }
    }
	/**
	 * Logs out on the server first. Local data is cleared and the login screen opened only when
	 * the reply's success is 101.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
    	private ProgressDialog progressDialog;
    	@Override
        protected void onPreExecute() 
        {
    		progressDialog = ProgressDialog.show(MoviePage.this, "", getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
        	JSONObject json = null;
        	try {
        		// Uses the userFunctions instance. An exception leaves json null, which
        		// onPostExecute shows as an error.
        		json = userFunctions.logoutUserServer();
            }
            catch(Exception e) {
            	
            }	
            
        	
        	return json;
        }

        @Override
        protected void onPostExecute(JSONObject j) {
        	// The spinner is dismissed on both branches before anything else happens.
        	if (j == null) {
        		progressDialog.dismiss();
        		Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
        		}
        	else {
        		progressDialog.dismiss();
        		try {
        			// 101 is the only code that clears local state. Any other code leaves the user
        			// logged in with an error toast.
        			if (j.getInt(KEY_SUCCESS) == 101) {
                        userFunctions.logoutUser(getApplicationContext());
            			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            			startActivity(i);
            			overridePendingTransition(
        				R.anim.right_slide_in,
        				R.anim.right_slide_out);
            			
            			finish();
            		}
        			else {
        				Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
        			}
        		}
        		catch (Exception e) {
        			Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
        		}
        	}
        }
    }
	/**
	 * Fetches a retailer profile using args 0 and 1, and opens RetailerPage with it. Unlike the
	 * restaurant task, it also finishes this screen.
	 */
	private class GetRetailerPage extends AsyncTask<String, Void, Bundle> {
    	private ProgressDialog progressDialog;
    	@Override
        protected void onPreExecute() 
        {
    		progressDialog = ProgressDialog.show(MoviePage.this, "", MoviePage.this.getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
           
            Bundle NextLevelBundle= new Bundle();
            // The reply's text is stored under RetailerProfileJSON.
            NextLevelBundle.putString("RetailerProfileJSON", userFunction.getRetailerProfileJSON(args[0], args[1]).toString());
            
            return NextLevelBundle;
           
            }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
            
            // The retailer page is started with the extras built in doInBackground.
            Intent i = new Intent(getApplicationContext(), RetailerPage.class);
            i.putExtras(NextLevelBundle);
            startActivity(i);
            overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);
            progressDialog.dismiss();
            finish();
        }
    }
	/**
	 * Same flow as GetRetailerPage, for the travel retailer profile and TravelRetailerPage.
	 */
	private class GetTravelRetailerPage extends AsyncTask<String, Void, Bundle> {
    	private ProgressDialog progressDialog;
    	@Override
        protected void onPreExecute() 
        {
    		progressDialog = ProgressDialog.show(MoviePage.this, "", MoviePage.this.getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
           
            Bundle NextLevelBundle= new Bundle();
            // The reply's text is stored under TravelRetailerProfileJSON.
            NextLevelBundle.putString("TravelRetailerProfileJSON", userFunction.getTravelRetailerProfileJSON(args[0], args[1]).toString());
            
            return NextLevelBundle;
           
            }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
            
            Intent i = new Intent(
					getApplicationContext(),
					TravelRetailerPage.class);
            i.putExtras(NextLevelBundle);
            startActivity(i);
            overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
            progressDialog.dismiss();
            finish();
        }
    }
	/**
	 * Reads the cached friends JSON from dh, with no network call, and opens FriendsPage with it
	 * in the "Friends" extra.
	 */
	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {
    	@Override
        protected void onPreExecute() 
        {
    		      
        }

        @Override
        protected JSONObject doInBackground(String... args) {
           JSONObject friendsJSON = null;
            try {
            	// Runs on the background thread. Cached text that does not parse leaves the result
            	// null.
            	friendsJSON = new JSONObject(dh.getFriends());
            	
            }
            catch(Exception e) {
            	
            }	
        	return friendsJSON;
           
            }

        @Override
        protected void onPostExecute(JSONObject j) {
            
        	try {
            Intent i = new Intent(getApplicationContext(), FriendsPage.class);
           	// Null gives an error toast and no navigation.
           	if (j == null) {
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	}
        	else {
        		
        		i.putExtra("Friends", j.toString());
        		startActivity(i);
        		overridePendingTransition(
    				R.anim.right_slide_in,
    				R.anim.right_slide_out);
        		}
        	}
        	catch (Exception e) {
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	}
        }
    }
	/**
	 * Wraps the cached news feed text from dh in a bundle under "json" and opens NewsFeedPageTest
	 * with it.
	 */
	@SuppressWarnings("unused")
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

    	@Override
        protected void onPreExecute() 
        {
    }

        @Override
        protected Bundle doInBackground(String... args) {
           UserFunctions userFunction = new UserFunctions(getApplicationContext());
           Bundle feedsBundle = null;
           try {
        	   feedsBundle = new Bundle();
        	   // The feed is passed on as the stored text, without parsing it.
        	   feedsBundle.putString("json", dh.getNewsFeed());
           }
           catch (Exception e) {
        	   feedsBundle = null;
           }
           return feedsBundle;
           }

        @Override
        protected void onPostExecute(Bundle feedsBundle) {
        	if (feedsBundle == null) {
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
    			// The task never creates progressDialog, so it is null here and the check keeps
    			// the error path from throwing.
    			if (progressDialog != null) progressDialog.dismiss();
        	}
        	else {
        	Intent i = new Intent(
					getApplicationContext(),
					NewsFeedPageTest.class);
        	i.putExtras(feedsBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
        	}
        }
    }
	/**
	 * Builds the friend feed bundle from dh's cached feed for args[0]. It adds the friendship id
	 * to the JSON and opens FriendFeeds.
	 */
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {

    	@Override
        protected void onPreExecute() 
        {
    }

        @Override
        protected JSONObject doInBackground(String... args) {
           new UserFunctions(getApplicationContext());
           JSONObject feedsBundle = null;
           try {
        	   // args[0] is the friend id. The cached feed must parse as a JSON object, or the
        	   // result is null.
        	   feedsBundle = new JSONObject(dh.getFriendFeeds(args[0]));
        	   // args[5] is added to the JSON as FriendshipId before it is turned back into text.
        	   feedsBundle.put("FriendshipId", args[5]);
        	   
        	   // Written on the background thread and read in onPostExecute. This is the shared
        	   // field also used by getGroupPage and getUserNotifications.
        	   NewsFeedBundle = new Bundle();
        	   NewsFeedBundle.putString("json", feedsBundle.toString());
        	   NewsFeedBundle.putString("friendId", args[0]);
        	   NewsFeedBundle.putString("friendName", args[4]);
           }
           catch (Exception e) {
        	   feedsBundle = null;
           }
           return feedsBundle;
           }

        @Override
        protected void onPostExecute(JSONObject j) {
        	if (j == null) {
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	}
        	else {
        	Intent i = new Intent(
					getApplicationContext(),
					FriendFeeds.class);
        	i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
        	}
        }
    }
	/**
	 * Builds a group page bundle from dh's cached feed for args[0]. It sends args 4, 5 and 6 as
	 * the group id, name and member count, and opens GroupPage.
	 */
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {

    	@Override
        protected void onPreExecute() 
        {
    }

        @Override
        protected JSONObject doInBackground(String... args) {
           new UserFunctions(getApplicationContext());
           JSONObject groupFeeds = null;
           try {
        	   // Text that does not parse as a JSON object makes the result null, and the user
        	   // sees an error toast.
        	   groupFeeds = new JSONObject(dh.getGroupFeedsJSON(args[0]));
        	   
        	   // The shared extras field is written here on the background thread.
        	   NewsFeedBundle = new Bundle();
        	   NewsFeedBundle.putString("json", groupFeeds.toString());
        	   NewsFeedBundle.putString("groupId", args[4]);
        	   NewsFeedBundle.putString("groupName", args[5]);
        	   NewsFeedBundle.putString("groupNoOfMembers", args[6]);
           }
           catch (Exception e) {
        	   groupFeeds = null;
           }
           return groupFeeds;
           }

        @Override
        protected void onPostExecute(JSONObject j) {
        	if (j == null) {
        		Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
        	}
        	else {
        	Intent i = new Intent(
					getApplicationContext(),
					GroupPage.class);
        	i.putExtras(NewsFeedBundle);
			// Started for a result with request code 3.
			startActivityForResult(i, 3);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
        	}
        }
    }
	/**
	 * Reads the cached groups JSON from dh and opens GroupsListPage with it in the "Groups" extra.
	 */
	private class getUserGroups extends AsyncTask<String, Void, JSONObject> {
    	@Override
        protected void onPreExecute() 
        {
    		      
        }

        @Override
        protected JSONObject doInBackground(String... args) {
           JSONObject groupsJSON = null;
            try {
            	// The id passed by openGroups is not read. The cache alone decides the content.
            	groupsJSON = new JSONObject(dh.getGroups());
            }
            catch(Exception e) {
            	
            }	
        	return groupsJSON;
           
            }

        @Override
        protected void onPostExecute(JSONObject j) {
            Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
        	try {
        		Gson gson = new Gson();
        		if (j == null) {
        			Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
 	        	}
 	        	else {
 	        		i.putExtra("Groups", j.toString());
 	        		startActivity(i);
 						overridePendingTransition(
 					R.anim.right_slide_in,
 					R.anim.right_slide_out);
 	        	}
        	}
        	catch (Exception e) {
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	}
        	}
        }
    /**
     * Fetches nothing. It only records which list to show, then opens NotificationPage.
     */
    private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {
    	@Override
        protected void onPreExecute() 
        {
    		      
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // args[5] picks the list: "getNotifications" from openNotifications or "getFriends"
            // from openNotificationFriends.
            try {
            	NewsFeedBundle = new Bundle();
            	NewsFeedBundle.putString("messageType", args[5]);
            }
            catch(Exception e) {
            	
            }	
        	// Always returns null, and onPostExecute does not check it.
        	return null;
           
            }

        @Override
        protected void onPostExecute(JSONObject j) {
        	// The page opens even if the bundle step above failed, because onPostExecute sends
        	// whatever NewsFeedBundle holds.
        	Intent i = new Intent(getApplicationContext(), NotificationPage.class);
        	i.putExtras(NewsFeedBundle);
        	startActivity(i);
			overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);
        	}
        }
    /**
     * Fetches the profile for args[0] with a progress dialog and opens ProfilePageTest with the
     * reply in the "Profile" extra.
     */
    private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
    	private ProgressDialog progressDialog;
    	@Override
        protected void onPreExecute() 
        {
    		progressDialog = ProgressDialog.show(MoviePage.this, "", getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
        	   UserFunctions userFunction = new UserFunctions(getApplicationContext());
        	   // A new UserFunctions instance is made for this call. An exception leaves the
        	   // result null.
        	   j = userFunction.getUserProfile(args[0]);
           }
           catch(Exception e) {
           	
           }	
         return j;
           
            }

        @Override
        protected void onPostExecute(JSONObject j) {
        	Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
 	        // Null gives an error toast and no profile page.
 	        if (j == null) {
 	        	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
 	        	progressDialog.dismiss();
 	        }
 	        else {
 	        try {
 	        	Gson gson = new Gson();
 	        	i.putExtra("Profile", j.toString());
 				startActivity(i);
 				overridePendingTransition(
 					R.anim.right_slide_in,
 					R.anim.right_slide_out);
 				progressDialog.dismiss();
 	        	}
 	        	catch (Exception e) {
 	        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
 	        	}
 	        }
        }
    }
	/**
	 * Searches movies by the uppercased title in args[0]. It opens MovieResultsPage only when the
	 * reply's "json" array has entries.
	 */
	private class searchMovieByTitle extends AsyncTask<String, Void, Bundle> {
    	private ProgressDialog progressDialog;
    	@Override
        protected void onPreExecute() 
        {
    		progressDialog = ProgressDialog.show(MoviePage.this, "", "Getting results...", true, true,
					new DialogInterface.OnCancelListener() {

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
        	// Made before the try, but any exception still returns null, not this bundle.
        	Bundle NextLevelBundle = new Bundle();
        	try {
        		@SuppressWarnings("unused")
				DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
               // The reply is kept as text under SearchResultsJSON, and the query under Query.
               NextLevelBundle.putString("SearchResultsJSON", userFunction.searchMovieByTitle(args[0]).toString());
               NextLevelBundle.putString("Query", args[0]);
            }
            catch(Exception e) {
                return null;
            }	
        	return NextLevelBundle;
           
            }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
        	// The spinner is closed first, so every branch below runs without it.
        	progressDialog.dismiss();
        	if (NextLevelBundle == null) {
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
        	} else {
            try {
        	    // The reply is parsed again here. For example, a reply {"json":[]} gives the
        	    // no-results toast, while a missing "json" key throws and gives the generic error.
        	    if (new JSONObject(NextLevelBundle.getString("SearchResultsJSON")).getJSONArray("json").length() == 0) {
        		    Toast.makeText(getBaseContext(), R.string.no_results_found, Toast.LENGTH_SHORT).show();
        	    }
        	    else {
                    Intent i = new Intent(getApplicationContext(), MovieResultsPage.class);
                    i.putExtras(NextLevelBundle);
                    startActivity(i);
                    overridePendingTransition(
    				R.anim.right_slide_in,
    				R.anim.right_slide_out);
        	    }
        	}
        	catch (Exception e) {
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	}
        	}
        }
	}
	/**
	 * Book search: args[0] is the query and args[1] a page number parsed as an int. Results open
	 * in BookResultsPage.
	 */
	private class GetBookSearchDetails extends AsyncTask<String, Void, Bundle> {
    	private ProgressDialog progressDialog;
    	@Override
        protected void onPreExecute() 
        {
    		progressDialog = ProgressDialog.show(MoviePage.this, "", "Getting results...", true, true,
					new DialogInterface.OnCancelListener() {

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
        	Bundle NextLevelBundle = new Bundle();
            try {
               @SuppressWarnings("unused")
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
               // A page argument that is not a number throws, and the catch returns null.
               NextLevelBundle.putString("SearchResultsJSON", userFunction.getBookSearchJSON(args[0], Integer.parseInt(args[1])).toString());
               NextLevelBundle.putString("Query", args[0]);
            }
            catch(Exception e) {
                return null;
            }	
        	return NextLevelBundle;
           
            }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
        	if (NextLevelBundle == null) {
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
        	} else {
            Intent i = new Intent(getApplicationContext(), BookResultsPage.class);
            i.putExtras(NextLevelBundle);
            startActivity(i);
            overridePendingTransition(
    				R.anim.right_slide_in,
    				R.anim.right_slide_out);
            progressDialog.dismiss();
        	}
        }
	}
	/**
	 * Looks up cities matching args[0] and lists them with a localised label. Choosing one saves
	 * it as the user's city, shows the label, closes the dialog and reloads the trending list for
	 * that city.
	 */
	private class GetCitySearchDetails extends AsyncTask<String, Void, JSONObject> {
    	private ProgressDialog progressDialog;
    	@Override
        protected void onPreExecute() 
        {
    		progressDialog = ProgressDialog.show(MoviePage.this, "", MoviePage.this.getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
        	JSONObject locationSearchMobileJSON = null;
        	try {
        		new Bundle();
        		// Runs in the background. Each result object must have all four keys, or the catch
        		// returns null.
        		locationSearchMobileJSON = userFunction.getLocationSearchMobileJSON(args[0]);
        		JSONArray citiesJArray = locationSearchMobileJSON.getJSONArray("searchResults");
        		// Replaces the whole array, so rows built from an earlier search now index into
        		// the new results.
        		CitySearchResults = new String[citiesJArray.length()][4];
        		for (int i = 0; i < citiesJArray.length(); i++) {
        			JSONObject city = citiesJArray.getJSONObject(i);
        			CitySearchResults[i][0] = city.getString("City");
        			CitySearchResults[i][1] = city.getString("State");
        			CitySearchResults[i][2] = city.getString("Country");
        			CitySearchResults[i][3] = city.getString("CountryCode");
        		}
        	}
        	catch (Exception e) {
        		locationSearchMobileJSON = null;
        	}
        	return locationSearchMobileJSON;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
        	// The spinner is closed before the null check, so both branches run without it.
        	progressDialog.dismiss();
        	if (json == null) {
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	}
        	else {
        		// Old results are cleared before the new rows are added.
        		ll_results.removeAllViews();
        		RelativeLayout[] CountriesRL = new RelativeLayout[CitySearchResults.length];
        		try {
        			// Zero results give a toast, and the loop below adds nothing.
        			if (CitySearchResults.length == 0) {
        				Toast.makeText(getBaseContext(), R.string.no_results_found, Toast.LENGTH_SHORT).show();
        			}
        			for (int j = 0; j < CitySearchResults.length; j++) {
        				CountriesRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.list_city, null);
        				// Pick the script to transliterate city names into for the device language
        				String LocalLanguageCode = Locale.getDefault().getLanguage();
        				// The device language picks an ICU script to transliterate city names
        				// into. A language not in this list gets no transliteration.
        				String TargetLanguage = "";
        				if (LocalLanguageCode.equals("zh")) {
        					TargetLanguage = "Han";
        				}
        				else if (LocalLanguageCode.equals("ko")) {
        					TargetLanguage = "Hangul";
        				}
        				else if (LocalLanguageCode.equals("jp")) {
        					TargetLanguage = "Hiragana";
        				}
        				else if (LocalLanguageCode.equals("ru")) {
        					TargetLanguage = "Cyrillic";
        				}
        				else if (LocalLanguageCode.equals("th")) {
        					TargetLanguage = "Thai";
        				}
        				String text = "";
        				// Taken only when the device language picked a script above.
        				if (!TargetLanguage.equals("")) {
        					// Forms an ICU transform id such as "Latin-Cyrillic" for a Russian
        					// device.
        					String TargetLangConversion = "Latin-" + TargetLanguage;
        					Locale locale = Locale.getDefault();
        					int foundFlag = 0;
        					// Scans every ISO country code to find the row's code. For example,
        					// "DE" on an English device gives "Germany", so the label reads
        					// "Berlin, Germany".
        					for (String country : Locale.getISOCountries()) {
        						if (country.equals(CitySearchResults[j][3]) || country.equals(CitySearchResults[j][3].toLowerCase())) {
        							String CountryText = new Locale("", country).getDisplayCountry(locale);
        							String CityText;
        							try {
        								// An unknown transform id throws, and the catch falls back
        								// to the city name as received.
        								Transliterator latinTransliterator = Transliterator.getInstance(TargetLangConversion);
        								CityText = latinTransliterator.transliterate(CitySearchResults[j][0]);
        							}
        							catch (Exception e) {
        								CityText = CitySearchResults[j][0];
        							}
        							text = CityText + ", " + CountryText;
        							foundFlag = 1;
        						}
        					}
        					// When no ISO code matched, the label uses the country name from the
        					// reply.
        					if (foundFlag == 0) {
        						text = CitySearchResults[j][0] + ", " + CitySearchResults[j][2];
        					}
        				}
        				else {
        					// No transliteration: only the country name is localised, falling back
        					// to the reply's country when no code matches.
        					String countryFound = "";
        					try {
        						Locale locale = Locale.getDefault();
        						for (String country : Locale.getISOCountries()) {
        							if (country.equals(CitySearchResults[j][3]) || country.equals(CitySearchResults[j][3].toLowerCase())) {
        								countryFound = new Locale("", country).getDisplayCountry(locale);
        							}
        						}
        					}
        					catch (Exception e) {
        						countryFound = "";
        					}
        					// An unmatched code keeps the reply's own country text.
        					if (countryFound.equals("")) {
        						text = CitySearchResults[j][0] + ", " + CitySearchResults[j][2];
        					}
        					else {
        						text = CitySearchResults[j][0] + ", " + countryFound;
        					}
        				}
        				((TextView)CountriesRL[j].findViewById(R.id.restaurant_view_item_name)).setText(text);
        				if (userFunction.isUserLoggedIn(getApplicationContext())) {
        					dh.getCity().toUpperCase().trim();
        				}
        				// The tag holds the row index as text, so the click handler can find the
        				// row in CitySearchResults.
        				CountriesRL[j].setTag(Integer.toString(j));
        				ll_results.addView(CountriesRL[j]);
        				// Clicking a city saves it, rebuilds the label, hides the keyboard, closes
        				// the dialog and reloads trending.
        				CountriesRL[j].setOnClickListener(new View.OnClickListener() {
        					public void onClick(View view) {
        						String indexString = (String) view.getTag();
        						int index = Integer.parseInt(indexString);
        						// ChangeCity takes country, city and state, in that order: columns
        						// 2, 0 and 1.
        						dh.ChangeCity(CitySearchResults[index][2], CitySearchResults[index][0], CitySearchResults[index][1]);
        						String LocalLanguageCode = Locale.getDefault().getLanguage();
        						String TargetLanguage = "";
        						if (LocalLanguageCode.equals("zh")) {
        							TargetLanguage = "Han";
        						}
        						else if (LocalLanguageCode.equals("ko")) {
        							TargetLanguage = "Hangul";
        						}
        						else if (LocalLanguageCode.equals("jp")) {
        							TargetLanguage = "Hiragana";
        						}
        						else if (LocalLanguageCode.equals("ru")) {
        							TargetLanguage = "Cyrillic";
        						}
        						else if (LocalLanguageCode.equals("th")) {
        							TargetLanguage = "Thai";
        						}
        						String text = "";
        						// The label logic repeats the row drawing above, but reads back
        						// some values from dh after ChangeCity.
        						if (!TargetLanguage.equals("")) {
        							String TargetLangConversion = "Latin-" + TargetLanguage;
        							Locale locale = Locale.getDefault();
        							int foundFlag = 0;
        							for (String country : Locale.getISOCountries()) {
        								if (country.equals(CitySearchResults[index][3]) || country.equals(CitySearchResults[index][3].toLowerCase())) {
        									String CountryText = new Locale("", country).getDisplayCountry(locale);
        									String CityText;
        									try {
        										Transliterator latinTransliterator = Transliterator.getInstance(TargetLangConversion);
        										// Transliterates the city as the store returns it
        										// right after ChangeCity. The row drawing used the
        										// reply's value instead.
        										CityText = latinTransliterator.transliterate(dh.getCity());
        									}
        									catch (Exception e) {
        										CityText = CitySearchResults[index][0];
        									}
        									text = CityText + ", " + CountryText;
        									foundFlag = 1;
        								}
        							}
        							if (foundFlag == 0) {
        								// The fallback label uses the city and country as now
        								// stored.
        								text = dh.getCity() + ", " + dh.getCountry();
        							}
        						}
        						else {
        							String countryFound = "";
        							try {
        								Locale locale = Locale.getDefault();
        								for (String country : Locale.getISOCountries()) {
        									if (country.equals(CitySearchResults[index][3]) || country.equals(CitySearchResults[index][3].toLowerCase())) {
        										countryFound = new Locale("", country).getDisplayCountry(locale);
        									}
        								}
        							}
        							catch (Exception e) {
        								countryFound = "";
        							}
        							if (countryFound.equals("")) {
        								text = CitySearchResults[index][0] + ", " + CitySearchResults[index][2];
        							}
        							else {
        								text = CitySearchResults[index][0] + ", " + countryFound;
        							}
        						}
        						// Saves the label for later and shows it at once in
        						// tv_user_location.
        						dh.setSearchLocationString(text);
        						((TextView)findViewById(R.id.tv_user_location)).setText(text);
        						// Hides the keyboard left open by the city search field.
        						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        						inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        						dialog.dismiss();
        						// After ChangeCity the stored city usually differs from the
        						// trending cache's city. The name check in loadTrendingList then
        						// fails and a fresh list is fetched.
        						new loadTrendingList().execute();
        					}
        				});
        			}
        		}
        		catch (Exception e) {
        			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        			progressDialog.dismiss();
        		}
        	}
        }
	}
	/**
	 * Same city search as GetCitySearchDetails, without a progress dialog and without the
	 * no-results toast.
	 */
	private class GetCitySearchDetailsWithoutDialog extends AsyncTask<String, Void, JSONObject> {
    	@Override
        protected void onPreExecute() 
        {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
        	JSONObject locationSearchMobileJSON = null;
        	try {
        		new Bundle();
        		// The same lookup and four-column parse as the dialog version. A failure makes the
        		// result null.
        		locationSearchMobileJSON = userFunction.getLocationSearchMobileJSON(args[0]);
        		JSONArray citiesJArray = locationSearchMobileJSON.getJSONArray("searchResults");
        		CitySearchResults = new String[citiesJArray.length()][4];
        		for (int i = 0; i < citiesJArray.length(); i++) {
        			JSONObject city = citiesJArray.getJSONObject(i);
        			CitySearchResults[i][0] = city.getString("City");
        			CitySearchResults[i][1] = city.getString("State");
        			CitySearchResults[i][2] = city.getString("Country");
        			CitySearchResults[i][3] = city.getString("CountryCode");
        		}
        	}
        	catch (Exception e) {
        		locationSearchMobileJSON = null;
        	}
        	return locationSearchMobileJSON;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
        	// A failed search shows the error toast and leaves the old rows in place.
        	if (json == null) {
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	}
        	else {
        		ll_results.removeAllViews();
        		RelativeLayout[] CountriesRL = new RelativeLayout[CitySearchResults.length];
        		try {
        			// Zero results add no rows, so the cleared list stays empty with no message.
        			for (int j = 0; j < CitySearchResults.length; j++) {
        				CountriesRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.list_city, null);
        				// Pick the script to transliterate city names into for the device language
        				String LocalLanguageCode = Locale.getDefault().getLanguage();
        				String TargetLanguage = "";
        				if (LocalLanguageCode.equals("zh")) {
        					TargetLanguage = "Han";
        				}
        				else if (LocalLanguageCode.equals("ko")) {
        					TargetLanguage = "Hangul";
        				}
        				else if (LocalLanguageCode.equals("jp")) {
        					TargetLanguage = "Hiragana";
        				}
        				else if (LocalLanguageCode.equals("ru")) {
        					TargetLanguage = "Cyrillic";
        				}
        				else if (LocalLanguageCode.equals("th")) {
        					TargetLanguage = "Thai";
        				}
        				String text = "";
        				if (!TargetLanguage.equals("")) {
        					String TargetLangConversion = "Latin-" + TargetLanguage;
        					Locale locale = Locale.getDefault();
        					int foundFlag = 0;
        					for (String country : Locale.getISOCountries()) {
        						if (country.equals(CitySearchResults[j][3]) || country.equals(CitySearchResults[j][3].toLowerCase())) {
        							String CountryText = new Locale("", country).getDisplayCountry(locale);
        							String CityText;
        							try {
        								Transliterator latinTransliterator = Transliterator.getInstance(TargetLangConversion);
        								CityText = latinTransliterator.transliterate(CitySearchResults[j][0]);
        							}
        							catch (Exception e) {
        								CityText = CitySearchResults[j][0];
        							}
        							text = CityText + ", " + CountryText;
        							foundFlag = 1;
        						}
        					}
        					if (foundFlag == 0) {
        						text = CitySearchResults[j][0] + ", " + CitySearchResults[j][2];
        					}
        				}
        				else {
        					String countryFound = "";
        					try {
        						Locale locale = Locale.getDefault();
        						for (String country : Locale.getISOCountries()) {
        							if (country.equals(CitySearchResults[j][3]) || country.equals(CitySearchResults[j][3].toLowerCase())) {
        								countryFound = new Locale("", country).getDisplayCountry(locale);
        							}
        						}
        					}
        					catch (Exception e) {
        						countryFound = "";
        					}
        					if (countryFound.equals("")) {
        						text = CitySearchResults[j][0] + ", " + CitySearchResults[j][2];
        					}
        					else {
        						text = CitySearchResults[j][0] + ", " + countryFound;
        					}
        				}
        				((TextView)CountriesRL[j].findViewById(R.id.restaurant_view_item_name)).setText(text);
        				if (userFunction.isUserLoggedIn(getApplicationContext())) {
        					dh.getCity().toUpperCase().trim();
        				}
        				CountriesRL[j].setTag(Integer.toString(j));
        				ll_results.addView(CountriesRL[j]);
        				// Clicking a city does the same as in GetCitySearchDetails: save, relabel,
        				// close the dialog and reload trending.
        				CountriesRL[j].setOnClickListener(new View.OnClickListener() {
        					public void onClick(View view) {
        						String indexString = (String) view.getTag();
        						int index = Integer.parseInt(indexString);
        						dh.ChangeCity(CitySearchResults[index][2], CitySearchResults[index][0], CitySearchResults[index][1]);
        						String LocalLanguageCode = Locale.getDefault().getLanguage();
        						String TargetLanguage = "";
        						if (LocalLanguageCode.equals("zh")) {
        							TargetLanguage = "Han";
        						}
        						else if (LocalLanguageCode.equals("ko")) {
        							TargetLanguage = "Hangul";
        						}
        						else if (LocalLanguageCode.equals("jp")) {
        							TargetLanguage = "Hiragana";
        						}
        						else if (LocalLanguageCode.equals("ru")) {
        							TargetLanguage = "Cyrillic";
        						}
        						else if (LocalLanguageCode.equals("th")) {
        							TargetLanguage = "Thai";
        						}
        						String text = "";
        						if (!TargetLanguage.equals("")) {
        							String TargetLangConversion = "Latin-" + TargetLanguage;
        							Locale locale = Locale.getDefault();
        							int foundFlag = 0;
        							for (String country : Locale.getISOCountries()) {
        								if (country.equals(CitySearchResults[index][3]) || country.equals(CitySearchResults[index][3].toLowerCase())) {
        									String CountryText = new Locale("", country).getDisplayCountry(locale);
        									String CityText;
        									try {
        										Transliterator latinTransliterator = Transliterator.getInstance(TargetLangConversion);
        										CityText = latinTransliterator.transliterate(dh.getCity());
        									}
        									catch (Exception e) {
        										CityText = CitySearchResults[index][0];
        									}
        									text = CityText + ", " + CountryText;
        									foundFlag = 1;
        								}
        							}
        							if (foundFlag == 0) {
        								text = dh.getCity() + ", " + dh.getCountry();
        							}
        						}
        						else {
        							String countryFound = "";
        							try {
        								Locale locale = Locale.getDefault();
        								for (String country : Locale.getISOCountries()) {
        									if (country.equals(CitySearchResults[index][3]) || country.equals(CitySearchResults[index][3].toLowerCase())) {
        										countryFound = new Locale("", country).getDisplayCountry(locale);
        									}
        								}
        							}
        							catch (Exception e) {
        								countryFound = "";
        							}
        							if (countryFound.equals("")) {
        								text = CitySearchResults[index][0] + ", " + CitySearchResults[index][2];
        							}
        							else {
        								text = CitySearchResults[index][0] + ", " + countryFound;
        							}
        						}
        						dh.setSearchLocationString(text);
        						((TextView)findViewById(R.id.tv_user_location)).setText(text);
        						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        						inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        						dialog.dismiss();
        						new loadTrendingList().execute();
        					}
        				});
        			}
        		}
        		catch (Exception e) {
        			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        		}
        	}
        }
	}
	/**
	 * Searches TV episodes by args[0] and opens TVSeriesEpisodesResults with the reply and the
	 * query.
	 */
	private class searchTVEpisodeByTitle extends AsyncTask<String, Void, Bundle> {
    	private ProgressDialog progressDialog;
    	@Override
        protected void onPreExecute() 
        {
    		progressDialog = ProgressDialog.show(MoviePage.this, "", "Getting results...", true, true,
					new DialogInterface.OnCancelListener() {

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
        	Bundle NextLevelBundle = new Bundle();
            try {
               @SuppressWarnings("unused")
            	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
               // The reply's text goes under SearchResultsJSON, and the query under Query.
               NextLevelBundle.putString("SearchResultsJSON", userFunction.searchTVEpisodeByTitle(args[0]).toString());
               NextLevelBundle.putString("Query", args[0]);
            }
            catch(Exception e) {
                return null;
            }	
        	return NextLevelBundle;
           
            }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
        	
        	if (NextLevelBundle == null) {
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
        	} else {
            Intent i = new Intent(getApplicationContext(), TVSeriesEpisodesResults.class);
            i.putExtras(NextLevelBundle);
            startActivity(i);
            overridePendingTransition(
    				R.anim.right_slide_in,
    				R.anim.right_slide_out);
            progressDialog.dismiss();
        	}
        }
	}
	/**
	 * Shares a movie to the user's profile. args are the movie id, the message and the icon code.
	 * A success value of 101 gives the shared toast.
	 */
	private class shareTVSeries extends AsyncTask<String, Void, JSONObject> {
    	private ProgressDialog progressDialog;
    	@Override
        protected void onPreExecute() 
        {
    		progressDialog = ProgressDialog.show(MoviePage.this, "", getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
        	JSONObject detailsJSON = null;
        	try {
            @SuppressWarnings("unused")
			Bundle NextLevelBundle= new Bundle();
            
            // The server call takes the same three values, in the same order.
            detailsJSON = userFunction.shareTVSeries(args[0], args[1], args[2]);
            
            // A null reply throws on toString, and the catch turns that into the error path.
            NextLevelBundle.putString("json", detailsJSON.toString());
        	}
        	catch (Exception e) {
        		detailsJSON =null;
        	}
            return detailsJSON;
           
            }

        @Override
        protected void onPostExecute(JSONObject detailsJSON) {
        	if (detailsJSON == null) {
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
        	} else {
            try
            {progressDialog.dismiss();
	            
			    // Only 101 counts as shared. Any other value gives the error toast.
			    if (detailsJSON.getInt("success") == 101) {
			    	Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();
			    }
			    else {
			    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			    }
            }
	        catch (Exception e) {
	        	
	        }
        	}
        }
	}
	/**
	 * Shares with one group or friend. args are the movie id, the message, the target tag from the
	 * picker and the icon code.
	 */
	private class shareTVSeriesGroup extends AsyncTask<String, Void, JSONObject> {
    	private ProgressDialog progressDialog;
    	@Override
        protected void onPreExecute() 
        {
    		progressDialog = ProgressDialog.show(MoviePage.this, "", getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
        	JSONObject detailsJSON = null;
        	try {
            @SuppressWarnings("unused")
			Bundle NextLevelBundle= new Bundle();
            
            // The third argument is the tag of the picker row that was tapped.
            detailsJSON = userFunction.shareTVSeriesGroup(args[0], args[1], args[2], args[3]);
            
            NextLevelBundle.putString("json", detailsJSON.toString());
        	}
        	catch (Exception e) {
        		detailsJSON =null;
        	}
            return detailsJSON;
           
            }

        @Override
        protected void onPostExecute(JSONObject detailsJSON) {
        	if (detailsJSON == null) {
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
        	} else {
            try
            {progressDialog.dismiss();
	            
			    if (detailsJSON.getInt("success") == 101) {
			    	Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();
			    }
			    else {
			    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			    }
            }
	        catch (Exception e) {
	        	
	        }
        	}
        }
	}
	/**
	 * Analytics start and stop are paired with onStart and onStop, so each visible period is
	 * counted once.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	/**
	 * Ends the analytics session started in onStart.
	 */
	@Override
	public void onStop() 
	{
	   super.onStop();
	   EasyTracker.getInstance(this).activityStop(this);
	}
	/**
	 * Each hide moves the tutorial on one step. The first call, with every flag at 0, sets steps
	 * 1, 2 and 3 in one pass and builds the overflow showcase. The next two calls set step 4, then
	 * step 5, each building the next overlay.
	 */
	@Override
	public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
		// Tested before the flags change, so the call that sets step 5 does not open check-in.
		// Only a later hide does, and only if the tutorial is not yet marked done.
		if (showcaseStep5 == 1 && !dh.getFirstPageTutorialDone()) {
			dh.setFirstPageTutorialDone("1");
			openCheckin();
		}
		// Steps 1 and 2 have no overlay of their own. They only open the way to step 3 in the same
		// call.
		if (showcaseStep1 == 0) {
			showcaseStep1 = 1;
		}
		if (showcaseStep1 == 1 && showcaseStep2 == 0) {
			showcaseStep2 = 1;
		}
		if (showcaseStep1 == 1 && showcaseStep2 == 1 && showcaseStep3 == 0) {
			showcaseStep3 = 1;
			new ShowcaseView.Builder(this)
				.setTarget(new ActionViewTarget(this, ActionViewTarget.Type.OVERFLOW))
				.setContentTitle(R.string.demo_user_menu)
				.setContentText(R.string.demo_steps)
				.hideOnTouchOutside()
				.setShowcaseEventListener(this)
				.build();
		}
		// Step 4 highlights the checkin_cafe_button view.
		if (showcaseStep1 == 1 && showcaseStep2 == 1 && showcaseStep3 == 1 && showcaseStep4 == 0) {
			showcaseStep4 = 1;
			new ShowcaseView.Builder(this)
				.setTarget(new ViewTarget((Button) findViewById(R.id.checkin_cafe_button)))
				.setContentTitle("Hangout!")
				.setContentText(R.string.search_awesome_places)
				.hideOnTouchOutside()
				.setShowcaseEventListener(this)
				.build();
		}
		if (showcaseStep1 == 1 && showcaseStep2 == 1 && showcaseStep3 == 1 && showcaseStep4 == 1 && showcaseStep5 == 0) {
			showcaseStep5 = 1;
			new ShowcaseView.Builder(this)
				.setTarget(new ViewTarget((RelativeLayout) findViewById(R.id.rl_loc_bottom)))
				.setContentTitle(R.string.demo_select_your_location)
				.setContentText(R.string.select_city_button)
				.hideOnTouchOutside()
				.setShowcaseEventListener(this)
				.build();
		}
	}
	/**
	 * Called when an overlay starts to hide. Once step 2 is set and the tutorial is not yet done,
	 * it marks it done and opens check-in.
	 */
	@Override
	public void onShowcaseViewHide(ShowcaseView showcaseView) {
		if (showcaseStep2 == 1) {
			if (!dh.getFirstPageTutorialDone()) {
				dh.setFirstPageTutorialDone("1");
				openCheckin();
			}
		}
	}
	@Override
	public void onShowcaseViewShow(ShowcaseView showcaseView) {
		
	}
	
	public void searchButtonShowcase() {
		
	}
	
	/**
	 * A separate tutorial chain with its own listeners, independent of the step flags. It goes
	 * from overflow to hangout to location, and the last one opens check-in.
	 */
	public void overflowButtonShowcase() {
		new ShowcaseView.Builder(this)
			.setTarget(new ActionViewTarget(this, ActionViewTarget.Type.OVERFLOW))
			.setContentTitle(R.string.demo_user_menu)
			.setContentText(R.string.demo_steps)
			.hideOnTouchOutside()
			.setShowcaseEventListener(new OnShowcaseEventListener() {
				@Override
				public void onShowcaseViewHide(ShowcaseView showcaseView) {
				}

				@Override
				public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
					hangoutShowcase();
				}

				@Override
				public void onShowcaseViewShow(ShowcaseView showcaseView) {
				}
			})
			.build();
	}
	
	/**
	 * Second link in the chain. When its overlay has hidden, it starts locationShowcase.
	 */
	public void hangoutShowcase() {
		new ShowcaseView.Builder(this)
			.setTarget(new ViewTarget((Button) findViewById(R.id.checkin_cafe_button)))
			.setContentTitle("Hangout!")
			.setContentText(R.string.search_awesome_places)
			.hideOnTouchOutside()
			.setShowcaseEventListener(new OnShowcaseEventListener() {
				@Override
				public void onShowcaseViewHide(ShowcaseView showcaseView) {
				}

				@Override
				public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
					locationShowcase();
				}

				@Override
				public void onShowcaseViewShow(ShowcaseView showcaseView) {
				}
			})
			.build();
	}
	
	/**
	 * Last link in the chain. It points at the first imageView1 found in the activity's views.
	 */
	public void locationShowcase() {
		new ShowcaseView.Builder(this)
			.setTarget(new ViewTarget((ImageView) findViewById(R.id.imageView1)))
			.setContentTitle(R.string.demo_select_your_location)
			.setContentText(R.string.select_city_button)
			.hideOnTouchOutside()
			.setShowcaseEventListener(new OnShowcaseEventListener() {
				@Override
				public void onShowcaseViewHide(ShowcaseView showcaseView) {
				}

				@Override
				public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
					// Mark the search page tutorial as done
					try {
						// Marks the search page tutorial as done in the stored tutorial JSON by
						// setting "searchpage" to 1.
						JSONObject jsonTutorial = new JSONObject(dh.getTutorialJSON());
						jsonTutorial.remove("searchpage");
						jsonTutorial.put("searchpage", 1);
						dh.setTutorialJSON(jsonTutorial.toString());
					}
					catch (JSONException e) {
						
					}
					// Runs even when the tutorial JSON fails to parse, because the catch only
					// skips the update.
					openCheckin();
				}

				@Override
				public void onShowcaseViewShow(ShowcaseView showcaseView) {
				}
			})
			.build();
	}
	
	/**
	 * Opens the music page without finishing, so back returns here.
	 */
	public void openMusic() {
		Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(
				R.anim.right_slide_in,
				R.anim.right_slide_out);
	}
	
	public void openBooks() {
		Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(
				R.anim.right_slide_in,
				R.anim.right_slide_out);
	}
	
	public void openTV() {
		Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(
				R.anim.right_slide_in,
				R.anim.right_slide_out);
	}
	
	/**
	 * Starts a new MoviePage above this one instead of reusing it, since no flags are set.
	 */
	public void openMovies() {
		Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(
				R.anim.right_slide_in,
				R.anim.right_slide_out);
	}
	
}
