/*
 * Activity screen shown when no session is active: it builds an action bar with tabs that stay in
 * step with a ViewPager, a drawer toggle, and, if UserFunctions reports no login, a registration
 * form placed in the sidebar. Menu items and tabs call the open* methods. Each of these either
 * clears the session and sends the user to LoginActivity, or runs a small AsyncTask that reads the
 * local DatabaseHandler or the server and starts the target activity with the data as extras.
 * Registration runs in this order: validate the form, check connectivity, call the server in
 * RegisterAsyncTask, store the user, token, company id and profile locally, then register the
 * notification receiver and move to the next screen. The receiver, the tab listener and the
 * options menu all share the menu and dh fields, so menu must be set by onCreateOptionsMenu before
 * the counter code touches it.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionBarPolicy;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.UserFunctions;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageNotLoggedin extends ActionBarActivity {
	
	int dateSetFlag;
	static final int DATE_DIALOG_ID = 0;
	private int mYear;
    private int mMonth;
    private int mDay;
	
	//Json Tags
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	/**
	 * Key for the user's id: it is read from dh.getUserDetails() to feed every task, and from the
	 * "user" object of the register response.
	 */
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";

	JSONObject jsonFavBusinesses;
	JSONArray jArrayFavBusiness;
	String email;
	/**
	 * Built in onCreate and used for login checks, local logout and server logout; the
	 * RegisterAsyncTask uses the separate userFunction instance instead.
	 */
	UserFunctions userFunctions;
	/**
	 * Written on the RegisterAsyncTask background thread with the profile fetched right after a
	 * successful registration.
	 */
	JSONObject jsonProfile;
	DatabaseHandler db;
	
	//Sidebar Stuff
	String[][] UserGroupsStringSideBar;
	String[][] UserFriendsStringSideBar;
	String[][] UserChannelsStringSideBar;
	RelativeLayout[] rl_groups_sidebar;
	RelativeLayout[] rl_friends_sidebar;
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	LinearLayout ll_groups;
	LinearLayout ll_friends;
	LinearLayout ll_emails;

	LayoutInflater layoutInflater;
	/**
	 * Local database handle created in onCreate; the receiver, the tab listener, the menu counter
	 * and the getUserGroups, getUserFriends and getUserNewsFeeds tasks all read from it.
	 */
	DatabaseHandler dh;
	
	ListView lvFriends;
	
	/**
	 * Assigned only in onCreateOptionsMenu on the logged-in path, so it stays null on this
	 * screen's usual path; the receiver checks for null before using it.
	 */
	Menu menu;
	/**Current tab page being viewed*/
	int currentPage = 0;
	/**
	 * Filled by getUserNotifications.doInBackground and read by its onPostExecute, so the extras
	 * travel between the two through this field rather than through the task result.
	 */
	Bundle NewsFeedBundle;
	
	private CharSequence mTitle;
	ViewPager Tab;
	/**
	 * Supplies the pages for the ViewPager; page positions are matched to action bar tab positions
	 * by the two listeners in onCreate.
	 */
	TabPagerAdapterHomeLogout TabAdapter;
	ActionBar actionBar;
	/**
	 * Only tab2 to tab6 are added to the bar, so tab2 holds tab position 0 and lines up with pager
	 * page 0.
	 */
	ActionBar.Tab tab1, tab2, tab3,tab4,tab5,tab6;

	/**Navigation Drawer Stuff*/
	private DrawerLayout mDrawerLayout;
	/**Layout holding the navigation drawer content*/
	private LinearLayout mDrawerList;
	/**
	 * Created in onCreate; onPostCreate, onConfigurationChanged and onOptionsItemSelected forward
	 * to it, so it must exist before any of those run.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	
	//slide menu items
	private String[] navMenuTitles;
	/**
	 * Typed array of drawer icons loaded in onCreate.
	 */
	private TypedArray navMenuIcons;
	
	private ArrayList<RelativeLayout> navDrawerItems;
	private CharSequence mDrawerTitle;
	private NavDrawerListAdapter adapter;
	EditText inputEmail;
	EditText inputPassword;
	/**
	 * Used only by RegisterAsyncTask for the register call, the local reset and the profile fetch.
	 */
	UserFunctions userFunction;
	
	/**The JSONObject that was returned from the register call.*/
	JSONObject json;
	TextView loginErrorMsg;
	
	/**
	 * Reset to 0 in onCreate; the tab listener refreshes the notification counter only while this
	 * is non-zero.
	 */
	int notificationFlag;

	TextView tv_Next;
	
	LinearLayout sidebar_register; //Sidebar register account area
	
	LinearLayout ll_sidebar;
	
	LinearLayout view;
	
	String password;
	
	/**Google SENDER_ID (Project id)*/
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	/**Google analytics setup*/
	@Override
	public void onStart() {
		// Analytics activity tracking starts here, after the superclass's onStart.
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is registered on the application context after a successful registration,
		// so it must be unregistered on that same context; the catch covers screens where
		// registration never happened.
		try {
			getApplicationContext().unregisterReceiver(mMessageReceiver);
		} catch (IllegalArgumentException e) {
			// The receiver was not registered for this screen
		}
		super.onDestroy();
	}
	
	//COde for Receiving Push notification
		private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
			  // Runs for broadcasts with the "new_notification" action once RegisterAsyncTask has
			  // registered this receiver.
			  @Override
			  public void onReceive(Context context, Intent intent) {
				  // The extra "message" may be absent. Only the value "new_notification"
				  // updates the badge; any other value is ignored.
				  String message =intent.getStringExtra("message");

				  //Check to see if a new Notification came in
				  if(menu != null && "new_notification".equals(message)){
					//Check if there are any new feeds for user using the local DB
					MenuItem item = menu.findItem(R.id.action_notifications_new);
					// The count comes from the local DB as a string, so the check below compares
					// against the text "0" and not a number.
					String mNotifCount = dh.getNotifCount();
					// The action view is replaced with a fresh counter layout on each broadcast,
					// which is why the text and the click listener are set again below.
					MenuItemCompat.setActionView(item, R.layout.feed_update_count);
					Button notifCount = (Button) MenuItemCompat.getActionView(item);
					notifCount.setText(mNotifCount);
					
					//Only show the counter when there are new notifications
					if(mNotifCount.equals("0")){
						item.setVisible(false);
					}else{
						  // Forces the counter into the bar itself rather than the overflow menu
						  // whenever the count is non-zero.
						  MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
						  item.setVisible(true);
					}
			        // Tapping the counter opens the notification page through openNotifications,
			        // which rechecks the login state.
			        notifCount.setOnClickListener(new View.OnClickListener() {
			                @Override
			                public void onClick(View arg0) {
			               	  openNotifications();
			                }
			            });
				  }
			  }
			};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts at 0, which keeps the counter refresh in the tab listener switched off.
		notificationFlag = 0;
		layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// One shared DatabaseHandler for the activity's life; openNotifications and
		// openNotificationFriends build their own local instances instead.
		dh = new DatabaseHandler(this.getApplicationContext());
		userFunctions = new UserFunctions(this.getApplicationContext());
		userFunction = new UserFunctions(getApplicationContext());
		
		// Must come before every findViewById in this method and before sidebarRegister, which
		// looks up R.id.ll_area in this layout.
		setContentView(R.layout.home_ver2);
		
		// Inflated with no parent, so it is detached until some code adds it to a view.
		ll_sidebar = (LinearLayout)layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);
		//Force the overflow menu button even on devices with a hardware menu key
		  try {
			  // Uses reflection on the private ViewConfiguration field that records a hardware
			  // menu key; setting it to false makes the framework act as if no such key exists.
			  ViewConfiguration config = ViewConfiguration.get(HomePageNotLoggedin.this);
	            // getDeclaredField throws NoSuchFieldException rather than returning null, so
	            // platforms without this field end up in the empty catch and keep the default
	            // behaviour.
	            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	            if (menuKeyField != null) {
	                menuKeyField.setAccessible(true);
	                menuKeyField.setBoolean(config, false);
	            }
	        } catch (Exception ex) {
	            // We don't expect to see anything here.
	        }
		
		//Navigation Drawer
			
			//Title setter
			mTitle = mDrawerTitle = getTitle();
			
			// load slide menu items
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
			
			// nav drawer icons from resources
			navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
			
			// Both drawer views come from home_ver2; onPrepareOptionsMenu later queries the drawer
			// with mDrawerList.
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
			
			ll_groups_sidebar = new LinearLayout(this);
			ll_friends_sidebar = new LinearLayout(this);

			// The boolean returned by showsOverflowMenuButton is not used, so this call changes
			// nothing.
			ActionBarPolicy abp = ActionBarPolicy.get(this);
			abp.showsOverflowMenuButton();

			ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
			ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);

			//Add icon to actionbar
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// Together with the home-as-up flag, this lets the app icon act as the drawer toggle
			// handled in onOptionsItemSelected.
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		    getSupportActionBar().setDisplayShowTitleEnabled(false);
		    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
			
			// enabling action bar app icon and behaving it as toggle button
					mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
							R.drawable.ic_drawer, //nav menu toggle icon
							R.string.app_name, // nav drawer open - description for accessibility
							R.string.app_name // nav drawer close - description for accessibility
							) {
						// Restores the screen title kept in mTitle and rebuilds the menu through
						// onPrepareOptionsMenu.
						public void onDrawerClosed(View view) {
							getSupportActionBar().setTitle(mTitle);
							// calling onPrepareOptionsMenu() to show action bar icons
							supportInvalidateOptionsMenu();
						}
			 
						// Shows the drawer title captured from getTitle() in onCreate while the
						// drawer is open.
						public void onDrawerOpened(View drawerView) {
							getSupportActionBar().setTitle(mDrawerTitle);
							// calling onPrepareOptionsMenu() to hide action bar icons
							supportInvalidateOptionsMenu();
						}
					};
					// Registers the toggle so that drawer slides update the toggle icon and fire
					// the two callbacks above.
					mDrawerLayout.setDrawerListener(mDrawerToggle);
			 
					// Only on a fresh start, not on recreation; displayView has an empty body, so
					// this currently shows nothing.
					if (savedInstanceState == null) {
						// on first time display view for first nav item
						displayView(0);
					}
				
		
			ll_groups = new LinearLayout(this);
			ll_friends = new LinearLayout(this);
			ll_groups.setOrientation(LinearLayout.VERTICAL);
			ll_friends.setOrientation(LinearLayout.VERTICAL);
			
			
			// The registration form goes into the sidebar only when no user is stored locally.
			if(!userFunctions.isUserLoggedIn(getApplicationContext())){
				sidebarRegister();
			}


			
			/**Initializing the lvViewPager adapter for the actionbar*/
			TabAdapter = new TabPagerAdapterHomeLogout(getSupportFragmentManager());
			
			/**Setting the lvViewPager*/
			Tab = (ViewPager) findViewById(R.id.pager);
			// Swiping a page selects the matching bar tab; the tab listener below does the reverse
			// with Tab.setCurrentItem, so both stay on the same index.
			Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
				 	//Updating the action bar to the respective items
				 	
				 	actionBar = getSupportActionBar();
				    actionBar.setSelectedNavigationItem(position);
				    
				}
			});
			// The adapter is attached before the tabs are added, so the first tab's selection can
			// move the pager.
			Tab.setAdapter(TabAdapter);
			
			//Setting the action bar tabs
			actionBar = getSupportActionBar();
			 // Tab navigation mode must be set before addTab for the tabs to show in the bar.
			 actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			 actionBar.setTitle(R.string.demo_search_for_your_friends);
			 
			 // Create a tab listener that is called when the user changes tabs.
			 ActionBar.TabListener tabListener = new ActionBar.TabListener() {
			 	
		    	@Override
				public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
					
				}

				@Override
				public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
					
				       // Refreshes the counter only when notificationFlag is non-zero; this path
				       // needs menu to be set by onCreateOptionsMenu or menu.findItem fails.
				       if(notificationFlag != 0){
				    	   		
				    	   		//Refresh the notification counter in the actionbar
				    	   		MenuItem item = menu.findItem(R.id.action_notifications_new);
				    	   		String mNotifCount = dh.getNotifCount();
				    	   		MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				    	   		Button notifCount = (Button) MenuItemCompat.getActionView(item);
				    	   		notifCount.setText(mNotifCount);
				    	   		if(mNotifCount.equals("0")){
				    	   		item.setVisible(false);
				    	   		}
				    	   	
				    		notificationFlag = 1;
					    }
						
						
						// Records the selected tab index in currentPage.
						currentPage = tab.getPosition();
						
				        // Moves the pager to the page matching the tab, e.g. selecting the third
				        // added tab, tab4, shows page 2.
				        Tab.setCurrentItem(tab.getPosition());
					} 
				    	
				    

			        @Override
					public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
					}
			    };
			    
		

			    // Create the tabs, specifying each tab's text and TabListener
			    tab1 = actionBar.newTab()
			            .setText(R.string.action_search)
			            .setTabListener(tabListener);
			    
			    // Each tab shares the one tabListener, which tells tabs apart only by
			    // getPosition().
			    tab2 = actionBar.newTab()
			            .setText(R.string.action_home)
			            .setTabListener(tabListener);
			    
			    tab3 = actionBar.newTab()
			    	  .setText(R.string.action_feed)
			    	  .setTabListener(tabListener);
			    
			    tab4 = actionBar.newTab()
				    	  .setText(R.string.action_notifications)
				    	  .setTabListener(tabListener);
			    
			    tab5 = actionBar.newTab()
				    	  .setText(R.string.action_friends)
				    	  .setTabListener(tabListener);
			    
			    tab6 = actionBar.newTab()
				    	  .setText(R.string.action_groups)
				    	  .setTabListener(tabListener);

			    // Populate the tab views
			    actionBar.addTab(tab2);
			    // Adding the first tab, tab2, in tab mode selects it, which calls onTabSelected
			    // and moves the pager to page 0.
			    actionBar.addTab(tab3);
			    actionBar.addTab(tab4);
			    actionBar.addTab(tab5);
			    actionBar.addTab(tab6);
			
	}        
    
	/**Opens whatsapp group**/
	void openWhatsappContact(String number) {
		  // Builds an smsto: URI from the given number and sends a fixed text, limited by
		  // setPackage to a single app package, through a chooser with an empty title.
		  Uri uri = Uri.parse("smsto:" + number);
		  Intent i = new Intent(Intent.ACTION_SENDTO, uri);
		  String text = "random message";
		  i.putExtra(Intent.EXTRA_TEXT, text);
		  i.setPackage("com.whatsapp");
		  startActivity(Intent.createChooser(i, ""));
		}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		//Check to see if the user is signed in
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			// The menu is kept only on the logged-in path; the receiver and the tab listener rely
			// on this reference.
			this.menu = menu;
			// Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.main, menu);
			
	        // Sets up the notification counter the same way as the receiver: a string count from
	        // the local DB, with the item hidden when it is "0".
	        MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);

			//Check if the user has any new notifications to display
			if(mNotifCount.equals("0")){
				item.setVisible(false);
			}
	        notifCount.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
	               	  openNotifications();
	                }
	            });
		}else{
			// Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		}
        
        // Returning true makes the inflated menu show for both the logged-in and the logged-out
        // layouts.
        return true;
    }
	
	/**
	* Opens the demo screen explaining how to use the app.
	**/
	public void openHowToUse() {
		
		// CLEAR_TOP followed by finish() means the demo screen replaces this one instead of
		// stacking on top of it.
		Intent checkIn = new Intent(getApplicationContext(), DemoStartPage.class);
		checkIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(checkIn);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
	       if (mDrawerToggle.onOptionsItemSelected(item)) {
	         return true;
	       }
	    
	    // Each case routes to an open* helper, and most of those recheck the login state before
	    // loading anything.
	    switch(item.getItemId()) {
	    case R.id.action_home:
			//Nothing happens
	        break;
	    case R.id.action_notifications:
	    	//Nr of new notifications opens notification module
	    	openNotifications();
	        break;
	    case R.id.action_feed:
	    	//Open up the new feeds
	    	openNewsFeed();
	    	break; 
	    case R.id.action_profile:
	    	//Open up the profile
	    	openProfile();
	    	break;
	    case R.id.action_friends:
	    	//Open up the friends list
	    	openFriends();
	    	break;
	    case R.id.action_groups:
	    	//Open up the groups list
	    	openGroups();
	    	break;
	    case R.id.action_login:
	    	//Open up the login screen
	    	loginUser();
	    	break;
	    case R.id.action_tellafriend:
	    	//Open up share app module
	    	openShareAppPage();
	    	break;
	    case R.id.action_howtouse:
	    	//Instead we'll open up the demo screen
			openHowToUse();
	    	break;
	    default:
	        // Unknown items go to the superclass, whose result is returned instead of true.
	        return super.onOptionsItemSelected(item);
	    }
	    return true;
	}
	
	
	/* Called whenever we call invalidateOptionsMenu() */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    // The open state is queried but its result is not used, so the menu is the same whether
	    // the drawer is open or closed.
	    mDrawerLayout.isDrawerOpen(mDrawerList);
	    return super.onPrepareOptionsMenu(menu);
	}
	
	private void displayView(int position) {
		//Nothing is displayed for the nav drawer items
	}
	
	@Override
	public void setTitle(CharSequence title) {
	    // Stored so that onDrawerClosed can restore this title later.
	    mTitle = title;
	    getSupportActionBar().setTitle(mTitle);
	}
	
	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	    // Syncing after the superclass call lets the toggle icon match the drawer state restored
	    // after recreation.
	    super.onPostCreate(savedInstanceState);
	    // Sync the toggle state after onRestoreInstanceState has occurred.
	    mDrawerToggle.syncState();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Keeps the toggle's icon and layout right after rotation or other configuration changes.
	    mDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	/**
	 * When no user is logged in, clears local session data and restarts this same activity with
	 * CLEAR_TOP, then finishes the current copy.
	 */
	public void openHomeNotLoggedin(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
		    Intent login = new Intent(getApplicationContext(), HomePageNotLoggedin.class);
		  //Closes all the activities
	        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    // Starting the not logged in home page
		    startActivity(login);
		    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		    
		    // Closing this screen
		    finish();
		}

    }

	/**
	 * Logged-out users are sent to LoginActivity without finishing this screen; logged-in users
	 * get the cached news feed through getUserNewsFeeds.
	 */
	public void openNewsFeed(){
		
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
		    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
		    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    // Starting Login Activity
		    startActivity(login);
		    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			//Load the view
			new getUserNewsFeeds().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID), "1","10","101");
		}

    }

	
	/**
	 * Same check as openNewsFeed, but the logged-out path also finishes this screen; the logged-in
	 * path reads the groups from the local DB.
	 */
	public void openGroups(){
		
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
		    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
		    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    // Starting Login Activity
		    startActivity(login);
		    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		    
		    // Closing this screen
		    finish();
		}else{
			//Load the view
			new getUserGroups().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
		}

    }
	
	/**
	 * The logged-in path fetches the profile from the server through getUserProfile, which shows a
	 * cancellable progress dialog.
	 */
	public void openProfile(){
		
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
		    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
		    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    // Starting Login Activity
		    startActivity(login);
		    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			//Load the view
			new getUserProfile().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
		}

    }
	
	/**
	 * The logged-in path reads the friends list from the local DB through getUserFriends and opens
	 * FriendsPage.
	 */
	public void openFriends(){
		
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
		    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
		    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    // Starting Login Activity
		    startActivity(login);
		    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			//Load the view
			new getUserFriends().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
		}

    }
	
	/**
	 * Opens NotificationPage with message type "getFriends"; getUserNotifications uses only the
	 * sixth argument.
	 */
	public void openNotificationFriends(){
				
				if(userFunctions.isUserLoggedIn(getApplicationContext())){
					//Load the view
					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
					new getUserNotifications().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID), "1","10","101","101","getFriends");
				}else{
			    userFunctions.logoutUser(getApplicationContext());
			    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			    //Closes all the activities
			    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    // Starting Login Activity
			    startActivity(login);
			    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}

    }
	
	
	/**
	 * Same as openNotificationFriends but with message type "getNotifications"; the counter
	 * buttons on the action bar call this.
	 */
	public void openNotifications(){
		
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			//Load the view
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID), "1","10","101","101","getNotifications");
		}else{
	    userFunctions.logoutUser(getApplicationContext());
	    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
	    //Closes all the activities
	    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    // Starting Login Activity
	    startActivity(login);
	    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}

    }
	
	
	/**
	* Logs user out
	* **/
	public void logoutUser() {

		// All work, including the server call and local cleanup, happens in logoutUserAsync.
		new logoutUserAsync().execute();
	
	}
	
	/**
	 * Starts CheckinPage on top of this screen without finishing it.
	 */
	public void openCheckin(){
		Intent checkIn = new Intent(getApplicationContext(), CheckinPage.class);
		startActivity(checkIn);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);		
	}
	    
	/**
	 * Starts ShareAppPage on top of this screen, with the same slide animation used by the other
	 * screens.
	 */
	public void openShareAppPage(){

		Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);		
	}
	
	/**
     * Registers the account
     * */
    private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject>  {

    	/**
    	 * Created in onPreExecute and dismissed in every branch of onPostExecute.
    	 */
    	private ProgressDialog progressDialog;

    	@Override
         protected void onPreExecute() {
         // Cancelable with an empty cancel listener: back dismisses the dialog, but the register
         // task keeps running and its onPostExecute still runs.
         progressDialog = ProgressDialog.show(HomePageNotLoggedin.this, "", "Registering...", true,
                    true, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg0) {
                       	                      	
                        }
                    });
            progressDialog.setIndeterminate(true);
            progressDialog.show();
         }
       
          @Override
         protected JSONObject doInBackground(String... args) {
          JSONObject ret = null;
          
          try{
              // Arguments are positional, in the order sidebarRegister passes them: first name,
              // "", username, "", "", gender, date of birth, email, password, "". The response is
              // also kept in the json field, which onPostExecute reads.
              json = userFunction.registerUserTest(args[0], args[1],args[2],args[3],args[4],args[5],args[6],args[7],args[8], args[9]);
              // Only success code 101 leads to local storage; any other code is passed back
              // unchanged for onPostExecute to handle.
              if(json != null && json.getInt(KEY_SUCCESS) == 101){
                  DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                  JSONObject json_user = json.getJSONObject("user");
                  // Clear all previous data in database
                  userFunction.logoutUser(getApplicationContext());
                  // The profile starts as an empty JSON object "{}" and is replaced below only if
                  // the profile fetch returns something.
                  db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL), json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
                  db.updateToken(json_user.getString("token"));
                  // companyId is optional in the response; an empty string is stored when it is
                  // absent, so a previous account's value does not remain.
                  if(json_user.has("companyId")){
                      db.updateCompanyId(json_user.getString("companyId"));
                  }else{
                      db.updateCompanyId("");
                  }
                  jsonProfile = userFunction.getUserProfileAtLogin(json.getJSONObject("user").getString(KEY_CONSUMER_ALRORA_ID));
                  if(jsonProfile != null){
                      db.updateProfileJSON(jsonProfile.toString());
                  }
                  // Closes the handler opened for this task only; the activity's dh field is
                  // unaffected.
                  db.close();
              }

              // ret is set only here, so any exception thrown earlier, including in the local
              // writes after a 101 response, makes the task return null.
              ret = json;
          }catch(Exception ex){          	  
              return ret;
          }
          return ret;
         }
       
         @Override
         protected void onPostExecute(JSONObject jsonRet) {
         try {
       		 
               	 // A null result covers both a null server response and any exception in
               	 // doInBackground, and shows the generic retry toast.
               	 if(jsonRet == null){
               	  	 Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
               	   progressDialog.dismiss();
               	 }else if(json.getInt(KEY_SUCCESS) == 101){
	                    // user successfully registred; the local user and profile were stored
	                    // in doInBackground.
	    				
	    				//Receive message notifications
	    		    	getApplicationContext().registerReceiver(mMessageReceiver,new IntentFilter("new_notification"));
	    		    	
		    	   		// After registration succeeds, CLEAR_TOP and the finish below replace this
		    	   		// screen with the friend suggestions step.
		    	   		Intent dashboard = new Intent(getApplicationContext(), FriendSuggestionsOnRegister.class);
				         //Closes all the activities
			         dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    
					    // Starting the next registration step
					    startActivity(dashboard);
					    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					    
					    // Closing this screen
					    progressDialog.dismiss();
					    // Finishes the outer activity; calling finish() from inside the task would
					    // not compile, since AsyncTask has no such method.
					    HomePageNotLoggedin.this.finish();

	                    
	                }else if(json.getInt(KEY_SUCCESS) == 0){
	                	// Code 0 shows the server's "message" text as a toast.
	                	progressDialog.dismiss();
	                	// Error in retrieveing the JSON information or the user already exists
	              	  Toast.makeText(getBaseContext(),json.getString("message"), Toast.LENGTH_SHORT).show();
	                }else if(json.getInt(KEY_SUCCESS) == 404){
	                	// Code 404 shows the server's "message" in a scrollable full dialog with
	                	// an Ok button that closes it.
	                	final Dialog dialog = new Dialog(HomePageNotLoggedin.this, R.style.myBackgroundStyle);
	                    
	                	//Creates a pop up window with our details
						LinearLayout ll_message = new LinearLayout(HomePageNotLoggedin.this);
						ll_message.setOrientation(LinearLayout.VERTICAL);
						ScrollView sv = new ScrollView(HomePageNotLoggedin.this);
						
						TextView tv_message = new TextView(HomePageNotLoggedin.this);
						tv_message.setText(json.getString("message"));
						ll_message.addView(tv_message);

						Button ok_button = new Button(HomePageNotLoggedin.this);
						ok_button.setText("Ok");
						ll_message.addView(ok_button);
						
						sv.addView(ll_message);

						 ok_button.setOnClickListener(new View.OnClickListener() {
					            @Override
					            public void onClick(View v) {
					               dialog.dismiss();
					            }
					        });
						 dialog.setContentView(sv);
					    	dialog.show();
					    
					    progressDialog.dismiss();
	                }else{
	                		// Any other code closes the progress dialog without showing a message.
	                		progressDialog.dismiss();
	                }
         } catch (Exception e) {
        	 	// Reached when a code branch fails, for example when "message" is missing from the
        	 	// response.
        	 	Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	  progressDialog.dismiss();
     	  		//Failed to connect/Post register details
         }
         }
     }
    
    /**
     * Does nothing when a user is already stored; otherwise it replaces this screen with
     * LoginActivity.
     */
    public void loginUser(){
    	
    	if(!userFunctions.isUserLoggedIn(getApplicationContext())){
    	    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
    	    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	    // Starting Login Activity
    	    startActivity(login);
    	    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	    // Closing this screen
    	    finish();
    	}
    }
    
    /**Opens the sidebar in registration mode*/
	public void sidebarRegister(){

		//Create views
		sidebar_register = (LinearLayout)layoutInflater.inflate(R.layout.login_sidebar, null);
		
		// The form is added to the ll_area container of home_ver2, so setContentView must already
		// have run.
		LinearLayout ll = (LinearLayout)findViewById(R.id.ll_area);
		ll.addView(sidebar_register);

		// Despite its variable name, this button submits the registration form.
		Button sidebarLoginButton = (Button)sidebar_register.findViewById(R.id.btnRegister);
		 //handle register button click here
		 sidebarLoginButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {

			        
			        String firstname = ((EditText)sidebar_register.findViewById(R.id.registerName)).getText().toString();
			        String username = ((EditText)sidebar_register.findViewById(R.id.registerUsername)).getText().toString();
			        String email = ((EditText)sidebar_register.findViewById(R.id.registerEmail)).getText().toString();
			        String password = ((EditText)sidebar_register.findViewById(R.id.registerPassword)).getText().toString();
			        // Gender is sent empty and the date of birth is fixed, because the sidebar
			        // form has no fields for them.
			        String gender = "";
			        String dateOfBirth = "1930-01-01";
					//Validation error code, 0 when all fields are filled
					int flag;

			        // Each check below overwrites flag, so the last empty field wins: with both
			        // name and password blank, flag ends at 6 and only the enter_password toast is
			        // shown.
			        flag = 0;

			    	if(firstname.trim().length() == 0){
			    		flag = 2; //No first name
			    	} 
			    	if(username.trim().length() == 0){
			    		flag = 3; //No username
			    	} 
			    	if(email.trim().length() == 0){
			    		flag = 5; //No email
			    	} 
			    	if(password.trim().length() == 0){
			    		flag = 6; //No password
			    	} 
			    	if(flag == 0){
					     // Connectivity is checked only after all four fields pass validation.
					     ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					     
				    	   // Check for internet connection
					        if (!cd.isConnectingToInternet()) {
				    	    // Internet Connection is not present
					        	Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
				    	    
				    	    }else{
					    			// The empty strings fill the slots for fields that this form
					    			// does not collect, keeping the positions registerUserTest
					    			// expects.
					    			new RegisterAsyncTask().execute(firstname, "", username, "", "", gender, dateOfBirth, email, password, "");
				    	    }

					}else if(flag ==1){
						// Codes 1 and 4 are handled here, but the checks above only ever set 0, 2,
						// 3, 5 or 6.
						Toast.makeText(getBaseContext(),R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();
					}else if(flag ==2){
						Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
					}else if(flag ==3){
						Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();
					}else if(flag ==4){
						Toast.makeText(getBaseContext(), R.string.enter_country, Toast.LENGTH_SHORT).show();
					}else if(flag ==5){
						Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
					}else if(flag ==6){
						Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
					} 										
				}
			});
	}

    
    
	  
    /**
     * Starts MusicPage on top of this screen.
     */
    public void openMusic(){
		
	    // Go to the music page
	  	Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);
	    startActivity(searchRestaurant);
	    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	    
		
	}
    
    /**
     * Starts BooksPage on top of this screen.
     */
    public void openBooks(){
		
	    // Go to the books page
	  	Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);
	    startActivity(searchRestaurant);
	    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	    
		
	}
    
    /**
     * Starts TVPage on top of this screen.
     */
    public void openTV(){
		
	    // Go to the tv page
	  	Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);
	    startActivity(searchRestaurant);
	    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	    
		
	}
    
    /**
     * Starts MoviePage on top of this screen.
     */
    public void openMovies(){
		
	    // Go to the movies page
	  	Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
	    startActivity(searchRestaurant);
	    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		
	}
    

    /**Loads the user's groups from the local database*/
	private class getUserGroups extends AsyncTask<String, Void, JSONObject>  {

       @Override
        protected void onPreExecute() {

        }
      
         @Override
        protected JSONObject doInBackground(String... args) {
         JSONObject ret = null;

         try{
        	  // Parses the groups string stored locally; a parse failure or a DB error returns
        	  // null.
        	  ret = new JSONObject(dh.getGroups());
         }catch(Exception ex){          	  
             return ret;
         }
         return ret;
        }
      
        @Override
        protected void onPostExecute(JSONObject j) {
        	Intent profile = new Intent(getApplicationContext(), GroupsListPage.class);
        try {
        		 
        		Gson gson = new Gson();
        	
	        	// A null result from a failed read or parse shows the retry toast instead of
	        	// opening the page.
	        	if(j == null){
	           	  	Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        	}else{
	        		  // The groups are passed as JSON text under the "Groups" extra.
	        		  profile.putExtra("Groups", j.toString());
				      startActivity(profile);
				      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	        	}		
        } catch (Exception e) {
     	  Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        }
        }
    }
	
	/**Loads the user's friends from the local database*/
	private class getUserFriends extends AsyncTask<String, Void, JSONObject>  {

       @Override
        protected void onPreExecute() {

        }
      
         @Override
        protected JSONObject doInBackground(String... args) {
         JSONObject ret = null;

         try{
       	  // Parses the locally stored friends string; any failure leaves ret null.
       	  ret = new JSONObject(dh.getFriends());

         }catch(Exception ex){          	  
             return ret;
         }
         return ret;
        }
      
        @Override
        protected void onPostExecute(JSONObject j) {
        try {
        	Intent profile = new Intent(getApplicationContext(), FriendsPage.class);
	        	// The Intent is built before the null check, but it is started only when parsing
	        	// succeeded.
	        	if(j == null){
	           	  	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        	}else{
	        		  // The friends are passed as JSON text under the "Friends" extra.
	        		  profile.putExtra("Friends", j.toString());
				      startActivity(profile);
				      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	        	}		
        } catch (Exception e) {
     	  Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        }
        }
    }
	
	/**Gets the information regarding the user's newsfeeds*/
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle>  {

		private ProgressDialog progressDialog;
		
        @Override
         protected void onPreExecute() {

         }
       
          @Override
         protected Bundle doInBackground(String... args) {
            

	    UserFunctions uf = new UserFunctions(getApplicationContext());
          Bundle ret = null;
          
          try{
        	   
           // The feed string from the local DB is wrapped in a Bundle under the "json" key;
           // NewsFeedPageTest receives these as extras.
           ret = new Bundle();
           ret.putString("json", dh.getNewsFeed());
           
         }catch(Exception ex){          	  
             // A DB failure returns null, which onPostExecute turns into the retry toast.
             return null;
         }
         return ret;
         }
       
         @Override
         protected void onPostExecute(Bundle bundle) {
        
         
         // Null only when the local read threw an exception.
         if(bundle == null){
        	  Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
         }else{
     		Intent profile = new Intent(getApplicationContext(), NewsFeedPageTest.class);
		     profile.putExtras(bundle);
		      startActivity(profile);
		      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
         }
         }
     }
	
	/**Opens the notification page for the requested message type*/
	private class getUserNotifications extends AsyncTask<String, Void, JSONObject>  {

       @Override
        protected void onPreExecute() {

        }
      
         @Override
        protected JSONObject doInBackground(String... args) {

         try{
        	   
           // Only args[5], the message type, is read; with fewer than six arguments the exception
           // is swallowed and the field keeps its earlier value or stays null.
           NewsFeedBundle = new Bundle();
           NewsFeedBundle.putString("messageType", args[5]);
         }catch(Exception ex){          	  
             
         }
         // The result is always null; onPostExecute ignores it and reads NewsFeedBundle instead.
         return null;
        }
      
        @Override
        protected void onPostExecute(JSONObject j) {
    		// Always starts NotificationPage, with the message type taken from the shared bundle.
    		Intent profile = new Intent(getApplicationContext(), NotificationPage.class);
		     profile.putExtras(NewsFeedBundle);
		      startActivity(profile);
		      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }

	/**Gets the information regarding the user's profile*/
	private class getUserProfile extends AsyncTask<String, Void, JSONObject>  {

		private ProgressDialog progressDialog;
		
       @Override
        protected void onPreExecute() {
        // Back or the cancel listener cancels the task with interruption; once cancelled,
        // AsyncTask skips onPostExecute, so no profile screen opens.
        progressDialog = ProgressDialog.show(HomePageNotLoggedin.this, "", getResources().getString(R.string.global_loading_str), true,
                    true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        	
                        	getUserProfile.this.cancel(true);
                        	progressDialog.cancel();
                            
                        }
                    });
                // Touching outside the dialog does not cancel it; only the back key does.
                progressDialog.setCanceledOnTouchOutside(false);
        		progressDialog.setIndeterminate(true);
                progressDialog.show();
        }
      
         @Override
        protected JSONObject doInBackground(String... args) {
         JSONObject ret = null;

         try{
        	 UserFunctions userFunction = new UserFunctions(getApplicationContext());
        	 // Fetches the profile from the server for the id in args[0]; any exception returns
        	 // null.
        	 ret = userFunction.getUserProfile(args[0]);
         }catch(Exception ex){   
             return ret;  
         }
         return ret;
        }
      
        @Override
        protected void onPostExecute(JSONObject j) {
    		Intent profile = new Intent(getApplicationContext(), ProfilePageTest.class);
        try {
        		 
        		Gson gson = new Gson();
        		
	        	// On a null profile, shows the toast and closes the dialog.
	        	if(j == null){
	           	  	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	           	  progressDialog.dismiss();
	        	}else{
			      // The profile is passed as JSON text under the "Profile" extra.
			      profile.putExtra("Profile", j.toString());
			      startActivity(profile);
			      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			      progressDialog.dismiss();
	        	}
        } catch (Exception e) {
     	  // The progress dialog is not dismissed on this path.
     	  Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        }
        }
    }
	
	/**
	 * Logs out on the server, then clears local data and returns to the login screen only when the
	 * server reports success.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject>  {

		private ProgressDialog progressDialog;
		
        @Override
         protected void onPreExecute() {
         // Same dialog setup as getUserProfile: cancelling it cancels the task, so onPostExecute
         // and the local logout do not run.
         progressDialog = ProgressDialog.show(HomePageNotLoggedin.this, "", getResources().getString(R.string.global_loading_str), true,
                     true, new DialogInterface.OnCancelListener() {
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
         protected JSONObject doInBackground(String... args) {
          JSONObject ret = null;

          try{
        	 // Server-side logout; a null result or an exception both lead to the "try after some
        	 // time" toast.
        	 ret = userFunctions.logoutUserServer();
          }catch(Exception ex){   
              return ret;  
          }
          return ret;
         }
       
         @Override
         protected void onPostExecute(JSONObject j) {
        	 
        	 // Dismissed first, so every branch below leaves no dialog on screen.
        	 progressDialog.dismiss();
     		
         try {
        	 if(j == null){
            	  	Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
     		 }else{
     			 // Only code 101 clears local data; any other code keeps the local session and
     			 // shows error_logging_out_2.
     			 if(j.getInt("success") == 101){
     				//Remove the token from the database
     				userFunctions.logoutUser(getApplicationContext());
     				 // CLEAR_TOP with the finish below removes this screen from the back stack
     				 // after logout.
     				 Intent i = new Intent(getApplicationContext(), LoginActivity.class);
 		      	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     		 
 		      	startActivity(i);
 		      	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
  			 	HomePageNotLoggedin.this.finish();
 	    		 
     			 }else{
                	  	Toast.makeText(getBaseContext(), R.string.error_logging_out_2, Toast.LENGTH_SHORT).show();
     			 }
     			 
     		 }	
         } catch (Exception e) {
      	  // Covers a missing or non-integer "success" field in the response.
      	  Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();

         }
         }
     }

	
}
