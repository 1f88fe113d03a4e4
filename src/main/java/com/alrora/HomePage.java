/*
 * Runs the logged-in home screen. It shows action bar tabs tied to a ViewPager, a sidebar of
 * groups, channels and friends built from a cached JSON string, a discover-topics dialog with
 * search and follow toggles, and a notification badge in the options menu. Data comes from the
 * DatabaseHandler cache (dh) or from UserFunctions calls. Private AsyncTasks fetch it, and their
 * onPostExecute either builds views or starts another activity with the data as extras. onCreate
 * must create dh and userFunctions before any task or listener runs. The menu field stays null
 * until onCreateOptionsMenu, and the receiver is registered in onResume and unregistered in
 * onPause.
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
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.adapters.SidebarFriendListAdapter;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;
import com.alrora.library.urlimageviewhelper.BitmapLruCache;
import com.alrora.library.urlimageviewhelper.CustomVolleyRequestQueue;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends ActionBarActivity {
	/**
	 * Rows of the most recent topic search, replaced on each GetTopicsSearch run. Each row has
	 * four slots, but only [0] (name) and [1] (id) are filled. Click listeners read a row by index
	 * when the click happens, so they see whatever search wrote this field last.
	 */
	String[][] TopicSearchResults;
	/**
	 * Kept in step with the action bar tabs both ways: a page swipe selects the tab at the same
	 * position, and selecting a tab sets the page. Tab positions must therefore match the
	 * adapter's page order.
	 */
	ViewPager Tab;
	/**
	 * Only one of the two adapters is created, chosen in onCreate by whether the stored company id
	 * is empty.
	 */
	TabPagerAdapterHome TabAdapter;
	TabPageAdapterCompany TabAdapterCompany;

	ActionBar actionBar;
	/**
	 * Position of the last tab selected, written by the tab listener.
	 */
	int currentPage = 0;
	

	public RelativeLayout[] TopicsRL;
	

	/**
	 * Null until onCreateOptionsMenu stores it. The receiver and onResume check for null before
	 * touching the badge item.
	 */
	Menu menu;
	
	LinearLayout view;
	LayoutInflater layoutInflater;
	
	/**
	 * Content of the discover dialog, inflated once in onCreate and reused. Each topics fetch
	 * clears its topic list and fills it again, and the search box's results live here too.
	 */
	LinearLayout dialogRL;
	/**
	 * Inflated once with no parent. populateSideBar clears its sections, refills them and attaches
	 * it to ll_area on every call.
	 */
	LinearLayout ll_sidebar;	// Main sidebar
	LinearLayout ll_groups, ll_friends, ll_results,ll_emails;
	LinearLayout ll_groups_sidebar,ll_channels_sidebar, ll_friends_sidebar;			// sidebar
	/**
	 * Parsed from the "UserFriends", "UserGroups" and "UserChannels" arrays. Sidebar click
	 * listeners look rows up by view id or tag, so these arrays and the sidebar views must be
	 * replaced together.
	 */
	String[][] UserFriendsStringSideBar, UserGroupsStringSideBar, UserChannelsStringSideBar;			// sidebar
	RelativeLayout[] rl_groups_sidebar, rl_channels_sidebar, rl_friends_sidebar;					// sidebar
	ListView lvFriends;															// Friends
	TextView tv_Next;
	ActionBar.Tab tab1, tab2, tab3, tab4, tab5, tab6, tab7;
	/**
	 * Title-less dialog whose content is dialogRL. The topics tasks show it, and it is dismissed
	 * by the Continue prompt or by a successful addUserTopicsMobile.
	 */
	Dialog dialog;
	
	Gson gson;
	UserFunctions userFunctions;
	/**
	 * Local cache used both on the main thread and inside doInBackground of several tasks.
	 */
	DatabaseHandler dh;
	

	/**
	 * Taken from the CustomVolleyRequestQueue singleton and handed to SidebarFriendListAdapter to
	 * load friend images.
	 */
	ImageLoader mImageLoader;

	// Navigation Drawer
	private CharSequence mDrawerTitle;
	// used to store app title
	private CharSequence mTitle;
	// slide menu items
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private LinearLayout mDrawerList;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;

	private ArrayList<RelativeLayout> navDrawerItems;
	private NavDrawerListAdapter adapter;
	/**
	 * Extras for the next page activity. getUserNotifications, getChannelPage, getGroupPage and
	 * getFriendFeeds write it in doInBackground and read it in onPostExecute, so it holds the
	 * extras of whichever task wrote it last.
	 */
	Bundle NewsFeedBundle;
	JSONArray topicsJArray;
	String[] allTopics;
	String[] userDiscoverTopics, userDiscoverTopicsWeb;
	/**
	 * Number of followed topics, taken from userDiscoverTopics.length. It picks the prompt text in
	 * the discover dialog.
	 */
	int topicsSelected;
	
	// Notification handling
	int notificationFlag;
	// Notification handling
	
	ArrayList<String> ArtistIds;
	RelativeLayout[] rl_discover_topics;
	LinearLayout ll_channels;
	/**
	 * Registered on the application context in onResume for the action "new_notification" and
	 * unregistered in onPause. It rebuilds the notification badge from the count cached in dh.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	    public void onReceive(Context context, Intent intent) {
	        String message = intent.getStringExtra("message");
	        // Only broadcasts with the extra "message" equal to "new_notification" update the
	        // badge, and only once onCreateOptionsMenu has stored the menu.
	        if(menu != null && "new_notification".equals(message)){
	        	MenuItem item = menu.findItem(R.id.action_notifications_new);
				// The count is a string. Exactly "0" hides the badge item, and any other value
				// shows it pinned to the action bar.
				String mNotifCount = dh.getNotifCount();
				// setActionView inflates a new action view each time, so the Button below is a
				// fresh instance and needs its text and listener set again.
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount = (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				if(mNotifCount.equals("0")){
					item.setVisible(false);
				}
				else{
					MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setVisible(true);
				}
				// Attached again on every refresh because the previous Button was thrown away when
				// the action view was replaced.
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
		// dh and userFunctions are created before setContentView and before any task, since almost
		// every listener and task below reads them.
		super.onCreate(savedInstanceState);
		
		
		notificationFlag = 0;
		gson = new Gson();
		layoutInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		
		dh = new DatabaseHandler(getApplicationContext());
		userFunctions = new UserFunctions(getApplicationContext());
		// Cached JSON string array of followed topic ids. addUserTopic, removeUserTopic and the
		// follow labels all read this array, so a null here would break them.
		userDiscoverTopics = gson.fromJson(dh.getUserDiscoverTopics(),String[].class);
		
		setContentView(R.layout.home_ver2);
		
		// The dialog gets its content only after a successful topics fetch, which calls
		// setContentView(dialogRL).
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Inflated without a parent so it can later become the dialog's content view.
		dialogRL = (LinearLayout) layoutInflater.inflate( R.layout.discover_layout,null);
		
		// Force the overflow menu button even on devices with a hardware menu key
				try {
					ViewConfiguration config = ViewConfiguration.get(this);
					// If the private field does not exist, getDeclaredField throws, and the empty
					// catch keeps the platform's default overflow behaviour.
					Field menuKeyField = ViewConfiguration.class
							.getDeclaredField("sHasPermanentMenuKey");
					if (menuKeyField != null) {
						menuKeyField.setAccessible(true);
						menuKeyField.setBoolean(config, false);
					}
				} catch (Exception e) {
				}
				
				// Discover search
				ll_results = (LinearLayout) dialogRL.findViewById(R.id.linearLayout1);

				// The search button ignores input that is empty after trimming and shows a toast.
				// Otherwise it searches with the untrimmed text as typed.
				ImageButton TopicSearchButton = (ImageButton) dialogRL.findViewById(R.id.search_button);
				TopicSearchButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						EditText etSearchTopicKey = (EditText) dialogRL.findViewById(R.id.editText1);
						String SearchTopicKey = etSearchTopicKey.getText().toString();
						// For example, "   " trims to length 0 and only produces the toast.
						if (SearchTopicKey.trim().length() == 0) {
							// Search field empty
							Toast.makeText(getBaseContext(),R.string.please_enter_search_term, Toast.LENGTH_SHORT).show();
						} else {
							// search topics here
							new GetTopicsSearch().execute(SearchTopicKey);
						}
					}
				});
				// Discover search
				// Discover search edittext on text change
				EditText etTopicSearchCode = (EditText) dialogRL.findViewById(R.id.editText1);
				// Searches as the user types, alongside the explicit search button.
				etTopicSearchCode.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						// Remove all Results
						ll_results.removeAllViews();
						
						// Every change clears the results first. Text with fewer than three
						// non-blank characters then leaves the list empty: "ab" shows nothing,
						// while "abc" starts a new GetTopicsSearch.
						EditText etSearchTopicKey = (EditText) dialogRL.findViewById(R.id.editText1);
						String SearchTopicKey = etSearchTopicKey.getText().toString();
						if (SearchTopicKey.trim().length() < 3) {
							// Too short to search
						} else {
							// search topics here
							new GetTopicsSearch().execute(SearchTopicKey);
						}
					}
				});
		
		
		// ImageLoader
		CustomVolleyRequestQueue.getInstance(this.getApplicationContext()).getRequestQueue();
		Volley.newRequestQueue(this);
		int max_cache_size = 1000000;
		new BitmapLruCache(max_cache_size);
		// Image loader from the shared request-queue singleton, used by the sidebar friend list
		// adapter.
		mImageLoader = CustomVolleyRequestQueue.getInstance(this.getApplicationContext()).getImageLoader();

		// Sidebar
		ll_sidebar = (LinearLayout) layoutInflater.inflate(
				R.layout.sidebar_friends_groups_layout, null);
		// Sidebar
		
		/* Navigation Drawer */
		mTitle = mDrawerTitle = getTitle();
		// load slide menu items
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		// nav drawer icons from resources
		navMenuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_icons);

		// These lookups need setContentView to have run first, or findViewById returns null.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
		// Sidebar containers
		ll_groups_sidebar = new LinearLayout(this);
		ll_friends_sidebar = new LinearLayout(this);		
		ll_channels_sidebar = new LinearLayout(this);
		ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
		
		ll_channels_sidebar = new LinearLayout(this);
		ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
		
		
		
		ActionBarPolicy actionBarPolicy = ActionBarPolicy.get(this);
		actionBarPolicy.showsOverflowMenuButton();
		
		ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
		ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
		// enabling action bar app icon and behaving it as toggle button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable
	     (new ColorDrawable(Color.parseColor("#5F7DBD")));
		
		// Opening or closing the drawer swaps the action bar title between mDrawerTitle and
		// mTitle. It then invalidates the menu so onPrepareOptionsMenu runs again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer,R.string.app_name, R.string.app_name) {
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
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		// displayView runs only on a fresh start, not when the activity is recreated with saved
		// state.
		if (savedInstanceState == null) {
			displayView(0);
		}
		
		
		// A fetch from the server is started only when the cache holds one of these two exact
		// empty forms, with or without a "UserChannels" key. Any other string, including the same
		// content with different spacing, skips the fetch and the sidebar is built from the cache
		// alone.
		if(dh.getGroupsAndFriends().equals("{'UserGroups':[],'UserFriends':[]}") || dh.getGroupsAndFriends().equals("{'UserGroups':[],'UserFriends':[],'UserChannels':[]}")){
			new getUserGroupsAndFriendsOnStart().execute();
		}
		
		ll_groups = new LinearLayout(this);
		ll_friends = new LinearLayout(this);
		ll_groups.setOrientation(LinearLayout.VERTICAL);
		ll_friends.setOrientation(LinearLayout.VERTICAL);
		
		// An empty company id selects the personal tab set (Feed, Home, Friends, Groups, Search). Any
		// other value selects the company tab set. tab4 is assigned only in the company branch.
		if(dh.getCompanyId().equals("")){
		/* Nav Drawer page tabs */
		TabAdapter = new TabPagerAdapterHome(
				getSupportFragmentManager());
		// The pager listener is attached before the adapter is set. Swiping selects the tab at the
		// same index, and the tab listener then sets that same page.
		Tab = (ViewPager) findViewById(R.id.pager);
		Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar = getSupportActionBar();
				actionBar.setSelectedNavigationItem(position);
			}
		});
		Tab.setAdapter(TabAdapter);
		actionBar = getSupportActionBar();
		// Tab navigation mode must be set before addTab is used.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setTitle(R.string.demo_search_for_your_friends);

		// Defining the tab listener (setting fragments for tabs)
		ActionBar.TabListener tabl = new ActionBar.TabListener() {

			@Override
			public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
			}

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
				if(notificationFlag != 0){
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
				
				// Tab position doubles as the pager page index.
				currentPage = tab.getPosition();
				Tab.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
			}
		};

		// Adding the tabs to actionbar with listeners
		tab2 = actionBar
				.newTab()
				.setText(R.string.action_home)
				.setTabListener(tabl);
		tab3 = actionBar
				.newTab()
				.setText(R.string.action_feed)
				.setTabListener(tabl);
		tab6 = actionBar
				.newTab()
				.setText(R.string.action_friends)
				.setTabListener(tabl);
		tab7 = actionBar
				.newTab()
				.setText(R.string.action_groups)
				.setTabListener(tabl);
		tab1 = actionBar
				.newTab()
				.setText(R.string.global_discover)
				.setTabListener(tabl);
		// Tabs are added in a different order from their creation. The positions come out as 0
		// Feed, 1 Home, 2 Friends, 3 Groups, 4 Discover, and TabPagerAdapterHome's pages must
		// follow this order.
		actionBar.addTab(tab3);
		actionBar.addTab(tab2);
		actionBar.addTab(tab6);
		actionBar.addTab(tab7);
		actionBar.addTab(tab1);
		/* Nav Drawer page tabs */
		}
		else{
			/* Nav Drawer page tabs */
			TabAdapterCompany = new TabPageAdapterCompany(
					getSupportFragmentManager());
			Tab = (ViewPager) findViewById(R.id.pager);
			Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					actionBar = getSupportActionBar();
					actionBar.setSelectedNavigationItem(position);
				}
			});
			Tab.setAdapter(TabAdapterCompany);
			actionBar = getSupportActionBar();
			// Same wiring as the personal branch, but backed by TabPageAdapterCompany.
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			actionBar.setTitle(R.string.demo_search_for_your_friends);

			// Defining the tab listener (setting fragments for tabs)
			ActionBar.TabListener tabl = new ActionBar.TabListener() {

				@Override
				public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
				}

				@Override
				public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
					if(notificationFlag != 0){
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
					
					currentPage = tab.getPosition();
					Tab.setCurrentItem(tab.getPosition());
				}

				@Override
				public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
				}
			};

			// Adding the tabs to actionbar with listeners
			tab4 = actionBar
					.newTab()
					.setText(R.string.action_feed)
					.setTabListener(tabl);
			tab1 = actionBar
					.newTab()
					.setText(R.string.global_discover)
					.setTabListener(tabl);
			tab2 = actionBar
					.newTab()
					.setText(R.string.tab_channels)
					.setTabListener(tabl);
			tab6 = actionBar
					.newTab()
					.setText(R.string.action_friends)
					.setTabListener(tabl);
			tab7 = actionBar
					.newTab()
					.setText(R.string.action_groups)
					.setTabListener(tabl);
			// Feed, Channels, Friends, Groups, Search: positions 0 to 4 map to these five pages in
			// the adapter.
			actionBar.addTab(tab4);
			actionBar.addTab(tab2);
			actionBar.addTab(tab6);
			actionBar.addTab(tab7);
			actionBar.addTab(tab1);
		}
		// Only a logged-in user gets the sidebar and the routing from notification extras. For
		// anyone else onCreate ends with just the tabs, and onResume then finishes the activity.
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			try {
				// A cached string that is not valid JSON leaves the sidebar empty; the
				// notification extras are still handled.
				populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
			} catch (Exception e) {
			}
				
				// Extras from a notification intent pick the first screen to show.
				// "openNotificationsFriends" and "openNotifications" open the notifications. The
				// other keys are checked in a fixed order, and only the first one present is acted
				// on. A key counts only when its value is the string "1". The extras are then
				// cleared, so the home tab does not act on them a second time.
				Bundle notif = this.getIntent().getExtras();
				// A null bundle or an empty one skips all routing.
				if(notif != null && !notif.isEmpty()){
					getIntent().replaceExtras((Bundle) null);
					// This key sits outside the else-if chain below. With extras
					// {"openNotificationsFriends":"1", "openFriends":"1"}, both
					// openNotificationFriends and openFriends run.
					if(notif.containsKey("openNotificationsFriends") && notif.getString("openNotificationsFriends").equals("1")){
						openNotificationFriends();
					}
					
					// A present key ends the chain even when its value is not "1". With
					// {"openNotifications":"0", "openFriends":"1"}, neither screen opens.
					if(notif.containsKey("openNotifications")){
						if(notif.getString("openNotifications").equals("1") && userFunctions.isUserLoggedIn(getApplicationContext())){
							openNotifications();
						}
					}
					else if(notif.containsKey("openFriends")){
						if(notif.getString("openFriends").equals("1")){
							openFriends();
						}
					}
					else if(notif.containsKey("openNewsFeed")){
						if(notif.getString("openNewsFeed").equals("1")){
							openNewsFeed();
						}
					}
					else if(notif.containsKey("openHomePage")){
						if(notif.getString("openHomePage").equals("1")){
							openProfile();
						}
					}
					else if(notif.containsKey("openGroups")){
						if(notif.getString("openGroups").equals("1")){
							openGroups();
						}
					}
					else if(notif.containsKey("openDiscover")){
						if(notif.getString("openDiscover").equals("1")){
							openDiscover();
						}
					}
				}
		}
	}
	
	/**
	 * Loads one sidebar friend photo. args[0] is the row index as a string, and row slot [2] is
	 * passed to getSidebarProfileImageJSON. On any failure the task returns null and onPostExecute
	 * does nothing.
	 */
	private class loadFriendPhotosSideBar extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected BusinessImageAsyncClass doInBackground(
				String... args) {
			BusinessImageAsyncClass biac;
			try {
				UserFunctions userFunction = new UserFunctions(HomePage.this.getApplicationContext());
				// An index that is not a number throws here, and the catch turns the result into
				// null.
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();

				
				Drawable image = userFunction
						.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);

				biac.drawable = image;
				// The same index string goes back to onPostExecute so the image lands on row
				// rl_friends_sidebar[index].
				biac.ivId = args[0];
			} catch (Exception e) {
				biac = null;
			}
			return biac;
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {

			if (j != null) {
				int index = Integer.parseInt(j.ivId);
				
				ImageView imageView = (ImageView) rl_friends_sidebar[index]
						.findViewById(R.id.imageView1);
				imageView.setImageDrawable(j.drawable);
			}
		}
	}

	// GROUPS Data
	private class getUserGroupsAndFriendsOnStart extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Asks the server for groups, friends and channels for the stored "consumerAlroraId". Any
		 * exception leaves j null.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject j = null;
			try {
				UserFunctions userFunctions = new UserFunctions(HomePage.this.getApplicationContext());
				// The server fetch uses the stored "consumerAlroraId". A null result leaves the
				// sidebar as it was built from the cache.
				j = userFunctions.getUserGroupsAndFriendsJSON(dh.getUserDetails().get("consumerAlroraId"));
			} catch (Exception e) {
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j != null) {
				// The sidebar is rebuilt on the main thread, replacing the version built from the
				// cache in onCreate.
				populateSideBar(j);
			}
		}
	}

	/**
	 * Rebuilds the whole sidebar from JSON. "UserGroups" and "UserFriends" must hold JSON text of
	 * string arrays, and "UserChannels" is optional. A single outer try wraps everything, so any
	 * exception stops the rebuild at that point and leaves a partly filled sidebar with no
	 * message. Group rows are [id, name, member count]. Channel rows are [id, name, member count,
	 * flag].
	 */
	public void populateSideBar(JSONObject j) {
		try {
			// Remove sidebar items 
			ll_groups_sidebar.removeAllViews();
			// All three sidebar sections are cleared whatever the local variable names say. The
			// Friends variable holds ll_sidebar_groups and the Groups variable holds
			// ll_sidebar_friends.
			ll_friends_sidebar.removeAllViews();
			LinearLayout Friends = (LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups);
			Friends.removeAllViews();
			LinearLayout Groups = (LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends);
			Groups.removeAllViews();
			LinearLayout GroupChannels = (LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels);
			GroupChannels.removeAllViews();
			// ll_area is cleared because ll_sidebar is added to it again at the end. Adding a view
			// that still has a parent throws IllegalStateException, so repeated calls depend on
			// this step.
			LinearLayout ll_area = (LinearLayout) findViewById(R.id.ll_area);
			ll_area.removeAllViews();
			
			
			UserGroupsStringSideBar = gson.fromJson(j.getString("UserGroups"),
					String[][].class);
			UserFriendsStringSideBar = gson.fromJson(
					j.getString("UserFriends"),
					String[][].class);
			
			// A missing "UserChannels" key makes getString throw JSONException. Channels then
			// become an empty array and the channel section is hidden.
			try{
				UserChannelsStringSideBar = gson.fromJson(j.getString("UserChannels"), String[][].class);
			}
			catch(Exception e){
				UserChannelsStringSideBar = new String[0][0];
			}
			
			rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
			rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];
			// With no channels, the container, its header and its divider line are hidden. The
			// else branch shows them again, so a later rebuild that has channels restores them.
			if(UserChannelsStringSideBar.length == 0){
				LinearLayout Channel = (LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels);
				Channel.setVisibility(View.GONE);
				
				RelativeLayout GroupChannels_rl = (RelativeLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl);
				GroupChannels_rl.setVisibility(View.GONE);
				
				View Channel_line = (View) ll_sidebar.findViewById(R.id.ll_sidebar_channels_line);
				Channel_line.setVisibility(View.GONE);
			}
			else{
				ll_sidebar.findViewById(R.id.ll_sidebar_channels).setVisibility(View.VISIBLE);
				ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl).setVisibility(View.VISIBLE);
				ll_sidebar.findViewById(R.id.ll_sidebar_channels_line).setVisibility(View.VISIBLE);
			}
			rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
			
			for (int j1 = 0; j1 < UserGroupsStringSideBar.length; j1++) {
				rl_groups_sidebar[j1] = (RelativeLayout) layoutInflater
						.inflate(R.layout.sidebar_groups, null);
				// Filling content field
				((TextView) rl_groups_sidebar[j1].findViewById(R.id.group_name))
						.setText(UserGroupsStringSideBar[j1][1]);
				((TextView) rl_groups_sidebar[j1]
						.findViewById(R.id.group_noofmembers))
						.setText(UserGroupsStringSideBar[j1][2] + " members");
				
				// Filling tag field
				rl_groups_sidebar[j1].setTag(UserGroupsStringSideBar[j1][0]);
				
				// Adding to layout
				rl_groups_sidebar[j1].setId(j1);
				// setId(j1) stores the array index on the row. The listener reads it back to pick
				// the group row. A row ["g7","Chess","12"] shows "Chess" and "12 members".
				rl_groups_sidebar[j1].setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						int index = arg0.getId();
						// Arguments are id, start "1", limit "10", "101", then id, name and member
						// count. getGroupPage reads only positions 0, 4, 5 and 6.
						new getGroupPage().execute(UserGroupsStringSideBar[index][0], "1", "10", "101", UserGroupsStringSideBar[index][0], UserGroupsStringSideBar[index][1], UserGroupsStringSideBar[index][2]);
					}
				});
				ll_groups_sidebar.addView(rl_groups_sidebar[j1]);				
			}

			for (int j1 = 0; j1 < UserChannelsStringSideBar.length; j1++) {
				rl_channels_sidebar[j1] = (RelativeLayout) layoutInflater
						.inflate(R.layout.sidebar_channels, null);
				
				/* Oval Shaped Marker */
				ShapeDrawable drawable = new ShapeDrawable();
				drawable.setShape(new OvalShape());
				drawable.setPadding(15, 5, 15, 5);
				// Only channels flagged "1" are shown
				if(UserChannelsStringSideBar[j1][3].equals("1")){
					// The tag set below holds the original array index, so skipped rows do not
					// shift lookups. With channels [A flagged "0", B flagged "1"], only B is
					// shown, and its tag "1" picks row 1.
					drawable.getPaint().setColor(Color.parseColor("#81C98B"));
					TextView categoryName = ((TextView) rl_channels_sidebar[j1].findViewById(R.id.textView1));
					categoryName.setBackgroundDrawable(drawable);
					// Filling content field
					((TextView) rl_channels_sidebar[j1].findViewById(R.id.group_name))
							.setText(UserChannelsStringSideBar[j1][1]);
					
					// Filling tag field
					rl_channels_sidebar[j1].setTag(Integer.toString(j1));
					
					((TextView) rl_channels_sidebar[j1].findViewById(R.id.group_name)).setTag(Integer.toString(j1));
					
					// Adding to layout
					((TextView) rl_channels_sidebar[j1].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {
						// The index comes from the name TextView's tag, which is the only view in
						// the row with a click listener.
						public void onClick(View arg0) {
							String indexString = (String) arg0.getTag();
							int index = Integer.parseInt(indexString);
							// The final "1" goes to ChannelPage as "isMember".
							new getChannelPage().execute(UserChannelsStringSideBar[index][0], "1", "10", "101", UserChannelsStringSideBar[index][0], UserChannelsStringSideBar[index][1], UserChannelsStringSideBar[index][2], "1");
						}
					});
					// Only flagged channels are added to the container. Unflagged rows are
					// inflated into the array but never shown.
					ll_channels_sidebar.addView(rl_channels_sidebar[j1]);				
				}
			}
			
			// Declaring LISTVIEW for friends
			lvFriends = new ListView(this);
			
			// A new ListView is created on each rebuild and placed in the freshly cleared friends
			// container.
			lvFriends.setFocusable(false);
			
			ll_friends_sidebar.addView(lvFriends);
			SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(this, UserFriendsStringSideBar, mImageLoader);
			
			// getLayoutParams is read after addView, because LinearLayout.addView gives the child
			// default layout params. Before that call they would be null.
			ViewGroup.LayoutParams lp = lvFriends.getLayoutParams();
			// Fixed height of fifteen 40dp rows, whatever the friend count. At density 2.0, 40dp
			// is 80px, so the list is 1200px tall.
			lp.height = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())) * 15;
			lvFriends.setLayoutParams(lp);
			
			lvFriends.setAdapter(adapter);
			
			lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Passes the clicked row view's tag as args[0], then "1", "10", "101", then
					// slots [0] and [1] of the friends row picked by the adapter's item id.
					// getFriendFeeds uses args[0] as friendId, args[4] as friendName and args[5]
					// as FriendshipId.
					new getFriendFeeds().execute((String) view.getTag(), "1","10","101",UserFriendsStringSideBar[(int) id][0],UserFriendsStringSideBar[(int) id][1]);
				}
			});
			
			// Pairs with the outer scroll listener below. The outer scroll stops itself at the
			// bottom so the list scrolls alone. Touching the list while it shows one of its first
			// two rows turns outer scrolling back on.
			lvFriends.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(lvFriends.getFirstVisiblePosition() < 2){
						((ScrollViewExt) findViewById(R.id.scrollView10)).setEnableScrolling(true);
					}
					// Returning false lets the ListView still handle the touch itself.
					return false;
				}
			});

			LinearLayout ll_sidebar_groups = (LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups);
			ll_sidebar_groups.addView(ll_groups_sidebar);
			LinearLayout ll_sidebar_friends = (LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends);
			ll_sidebar_friends.addView(ll_friends_sidebar);
			LinearLayout ll_sidebar_channels = (LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels);
			ll_sidebar_channels.addView(ll_channels_sidebar);
			
			((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);
			
			((ScrollViewExt) findViewById(R.id.scrollView10)).setScrollViewListener(new ScrollViewListener() {
				 
				@Override
				public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
					View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
					// diff is the distance from the viewport's bottom to the last child's bottom.
					// With a child bottom of 2000, a height of 800 and scrollY 1200, diff is 0 and
					// outer scrolling stops. Only an exact 0 triggers it.
					int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
					// Stop the outer scroll once its bottom is reached
					if(diff == 0){
						scrollView.setEnableScrolling(false);
					}
				}
			});
		} catch (Exception e) {
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu m) {
		menu = m;
		// Inflate the menu items for use in the action bar
		getMenuInflater().inflate(R.menu.main_homeloggedin, menu);
		// Moves the home item into the overflow.
		MenuItemCompat.setShowAsAction(menu.findItem(R.id.action_home), MenuItem.SHOW_AS_ACTION_NEVER);
		MenuItem item = menu.findItem(R.id.action_notifications_new);
		String mNotifCount = dh.getNotifCount();
		MenuItemCompat.setActionView(item, R.layout.feed_update_count);
		Button notifCount = (Button) MenuItemCompat.getActionView(item);
		notifCount.setText(mNotifCount);
		if(mNotifCount.equals("0")){
			item.setVisible(false);
		}
		// Here the badge gets an empty listener. The one that opens notifications is attached only
		// where onResume or the receiver rebuild the badge.
		notifCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		return true;
	}
	

	/**
	 * Opens the demo start page, clearing activities above it, and finishes this activity.
	 */
	public void openHowToUse(){
		Intent i = new Intent(getApplicationContext(),
				DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// toggle nav drawer on selecting action bar app icon/title
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			// Taps on the app icon are consumed by the drawer toggle before the item switch is
			// reached.
			return true;
		}
		// Handle action bar actions click
		switch (item.getItemId()) {
		// Selecting home does nothing but still counts as handled, because the switch falls
		// through to return true.
		case R.id.action_home:
			break;
		case R.id.action_notifications:
			openNotifications();
			break;
		case R.id.action_channels:
			openChannels();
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
		case R.id.action_discover_topics:
			new getUserTopicsMobileOnClick().execute();
			break;
		case R.id.action_logout:
			logoutUser();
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

	/***
	 * Called when invalidateOptionsMenu() is triggered
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		// Users without a company id never see the channels item, since their tabs carry no
		// channels page.
		if(dh.getCompanyId().equals("")){
			menu.findItem(R.id.action_channels).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Nav drawer selection handler; currently does nothing
	 * */
	private void displayView(int position) {
	}

	@Override
	public void setTitle(CharSequence title) {
		// Stores the title so that closing the drawer restores it.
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
	 * Uses the same pattern as the other open methods. A logged-out user is logged out locally and
	 * sent to LoginActivity with CLEAR_TOP. A logged-in user starts the matching task.
	 * openChannels and openGroups also finish this activity in the logged-out case, while this
	 * method does not.
	 */
	public void openNewsFeed() {
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
		} else {
			// Only the stored "consumerAlroraId" is passed. getUserNewsFeeds ignores its arguments
			// and reads the cached feed.
			new getUserNewsFeeds().execute(dh.getUserDetails().get("consumerAlroraId"),"1","10","101");
		}
		
	}
	
	public void openDiscover() {
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			// Discover opens directly, with no task and no extras.
			Intent i = new Intent(getApplicationContext(), DiscoverPage.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
		
	}
	
	public void openChannels() {
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());

			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		} else {
			new getUserChannels()
					.execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}

	/**
	 * Parses the cached channels string off the main thread. Text that is not valid JSON gives
	 * null, which shows a toast instead of opening ChannelListPage.
	 */
	private class getUserChannels extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j = null;
			try {
				
				j = new JSONObject(dh.getChannels());
			} catch (Exception e) {
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(),
					ChannelListPage.class);
			try {
				Gson gson = new Gson();
				if (j == null) {
					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				} else {
					// The whole JSON travels as the "Channels" string extra.
					i.putExtra("Channels", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	public void openFriends() {
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());

			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new getUserFriends()
					.execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}

	/**
	 * Same flow as getUserChannels, but for the cached friends, passed to FriendsPage as
	 * "Friends".
	 */
	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j = null;
			try {
				
				j = new JSONObject(dh.getFriends());
			} catch (Exception e) {
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			try {
				Intent i = new Intent(getApplicationContext(),
						FriendsPage.class);
				if (j == null) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				} else {
					i.putExtra("Friends", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	public void openGroups() {
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());

			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		} else {
			new getUserGroups()
					.execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}

	/**
	 * Same flow, but for the cached groups, passed to GroupsListPage as "Groups".
	 */
	private class getUserGroups extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j = null;
			try {
				
				j = new JSONObject(dh.getGroups());
			} catch (Exception e) {
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(),
					GroupsListPage.class);
			try {
				Gson gson = new Gson();
				if (j == null) {
					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				} else {
					i.putExtra("Groups", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	public void openProfile() {
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());

			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new getUserProfile()
					.execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}

	/**
	 * Fetches the profile from the server behind a cancelable progress dialog. Cancelling also
	 * cancels the task, and a cancelled AsyncTask skips onPostExecute, so no profile page opens.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(HomePage.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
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
		protected JSONObject doInBackground(String... args) {
			JSONObject j = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						HomePage.this.getApplicationContext());
				j = userFunction.getUserProfile(args[0]);

			} catch (Exception e) {
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(),
					ProfilePageTest.class);
			// Failure and success both dismiss the progress dialog on their normal paths.
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				try {
					Gson gson = new Gson();
					i.putExtra("Profile", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Opens NotificationPage with messageType "getFriends". openNotifications below does the same
	 * with "getNotifications". Both build a local DatabaseHandler instead of using dh.
	 */
	public void openNotificationFriends() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(
					dh.getUserDetails().get("consumerAlroraId"), "1", "10",
					"101", "101", "getFriends");
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}
	
	public void openNotifications() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(
					dh.getUserDetails().get("consumerAlroraId"), "1", "10",
					"101", "101", "getNotifications");
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

	/**
	 * Runs no query. doInBackground only puts args[5] into NewsFeedBundle as "messageType", and
	 * the remaining arguments are ignored. The result is always null, and onPostExecute starts
	 * NotificationPage without checking it.
	 */
	private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j = null;
			try {
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);
			} catch (Exception e) {
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(),
					NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

	public void logoutUser() {
		// A confirmed server logout is required before the local session is cleared.
		new logoutUserAsync().execute();
	}

	/**
	 * Logs out on the server behind a progress dialog. Only a "success" value of 101 clears the
	 * local login, opens LoginActivity and finishes this activity. Other values show
	 * error_logging_out_2. A null result, or a missing or non-numeric "success", shows the
	 * try-later message.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(HomePage.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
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
			JSONObject j = null;
			try {
				j = userFunctions.logoutUserServer();
			} catch (Exception e) {
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			progressDialog.dismiss();
			if (j == null) {
				Toast.makeText(HomePage.this.getBaseContext(),
						R.string.global_error_try_after_time,
						Toast.LENGTH_SHORT).show();
			} else {
				try {

					if (j.getInt("success") == 101) {
						userFunctions.logoutUser(getApplicationContext());
						Intent i = new Intent(getApplicationContext(),
								LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);
						finish();
					} else {
						Toast.makeText(getBaseContext(),
								R.string.error_logging_out_2,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getBaseContext(),
							R.string.global_error_try_after_time,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	

	/**
	 * Each of these open methods starts its page directly, with no login check and no finish.
	 */
	public void openCheckin() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
 
	}

	public void openMusic() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				MusicPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);

	}

	public void openBooks() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				BooksPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);

	}

	public void openTV() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);

	}

	public void openMovies() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);

	}
	
	
	public void openShareAppPage() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);

	}

	/**
	 * Wraps the cached news feed string in a bundle under "json". The bundle is null only if
	 * reading the cache throws.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Bundle doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			Bundle theNewsFeedsBundle = null;
			try {
				theNewsFeedsBundle = new Bundle();
				theNewsFeedsBundle.putString("json", dh.getNewsFeed());

			} catch (Exception e) {
				theNewsFeedsBundle = null;
			}
			return theNewsFeedsBundle;
		}

		@Override
		protected void onPostExecute(Bundle b) {

			if (b == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();

			} else {
				Intent i = new Intent(getApplicationContext(),
						NewsFeedPageTest.class);
				// Put the newsfeeds in a bundle and start the new activity,
				// using that bundle
				i.putExtras(b);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}
		}
	}

	
	/**
	 * Each onResume registers the receiver and each onPause unregisters it. unregisterReceiver
	 * throws when nothing is registered, so this pairing must hold.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Marks the activity as resumed, paired with activityPaused in onPause.
		ActivityForegroundStatus.activityResumed();
		// finish() does not return early, so the rest of the method still runs. The pause that
		// follows still unregisters the receiver.
		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {
			finish();
		}
		// On the first resume the menu is usually still null, because onCreateOptionsMenu runs
		// after onResume.
		if(menu != null){
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			if(mNotifCount.equals("0")){
				item.setVisible(false);
			}
			else{
				item.setVisible(true);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});
		}
		// The filter matches only the action, and the receiver also checks that the "message"
		// extra is "new_notification".
		getApplicationContext().registerReceiver(mMessageReceiver,
				new IntentFilter("new_notification"));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ActivityForegroundStatus.activityPaused();
		getApplicationContext().unregisterReceiver(mMessageReceiver);
	}
	
	
	/**
	 * Fetches a channel feed from the server and opens ChannelPage with request code 3, the same
	 * code getGroupPage uses.
	 */
	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {
		// channelId, newsfeedStart, newsfeedLimit, noofconversations, channelId,
		// channelName, memberCount, isMember
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());

			JSONObject newsFeedJSON;
			try {
				// If the server call returns null, toString throws, the catch turns the result
				// into null, and the user sees a toast.
				newsFeedJSON = userFunction.getChannelFeedsJSON(args[0], args[1],
						args[2], args[3]);
				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("json", newsFeedJSON.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
				NewsFeedBundle.putString("isMember", args[7]);

			} catch (Exception e) {
				newsFeedJSON = null;
			}
			return newsFeedJSON;
		}

		@Override
		protected void onPostExecute(JSONObject b) {

			if (b == null) {

				Toast.makeText(getApplicationContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {

				Intent i = new Intent(getApplicationContext(), ChannelPage.class);
				// Put the newsfeeds in a bundle and start the new activity,
				// using that bundle
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}
		}
	}
	/**
	 * Unlike getChannelPage, this reads the group feed from the cache, keyed by the group id in
	 * args[0].
	 */
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {
		// groupId, newsfeedStart, newsfeedLimit, noofconversations, groupId,
		// groupName, memberCount
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());

			JSONObject newsFeedJSON;
			try {
				
				newsFeedJSON = new JSONObject(dh.getGroupFeedsJSON(args[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", newsFeedJSON.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);

			} catch (Exception e) {
				newsFeedJSON = null;
			}
			return newsFeedJSON;
		}

		@Override
		protected void onPostExecute(JSONObject b) {

			if (b == null) {

				Toast.makeText(getApplicationContext(),
						R.string.error_try_after_some_time, Toast.LENGTH_SHORT)
						.show();
			} else {

				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				// Put the newsfeeds in a bundle and start the new activity,
				// using that bundle
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}
		}
	}

	/**
	 * Reads a friend's cached feed by friend id and adds "FriendshipId" from args[5] to it before
	 * it is bundled.
	 */
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());

			JSONObject newsFeedJSON;
			try {
				newsFeedJSON = new JSONObject(dh.getFriendFeeds(args[0]));
				// The id is added to the JSON itself, so FriendFeeds receives it inside the "json"
				// extra and not as a separate key.
				newsFeedJSON.put("FriendshipId",args[5]);

				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("json", newsFeedJSON.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);

			} catch (Exception e) {
				newsFeedJSON = null;
			}
			return newsFeedJSON;
		}

		@Override
		protected void onPostExecute(JSONObject b) {

			if (b == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();

			} else {


				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				
				
				// Put the newsfeeds in a bundle and start the new activity,
				// using that bundle
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}
		}
	}
	
	/**
	 * Drops topic from the followed list and writes the new array back to dh as JSON. It requires
	 * the topic to appear exactly once: ["a","b","c"] with "b" gives ["a","c"]. If the topic is
	 * absent, the copy runs one past the smaller array and throws ArrayIndexOutOfBoundsException.
	 */
	public void removeUserTopic(String topic){
		String[] tempTopStr = new String[userDiscoverTopics.length-1];
		int counter = 0;
		for(int k=0;k < userDiscoverTopics.length; k++){
			if(!userDiscoverTopics[k].equals(topic)){
				tempTopStr[counter] = userDiscoverTopics[k];
				counter++;
			}
		}
		userDiscoverTopics = tempTopStr;
		dh.setUserDiscoverTopics(gson.toJson(userDiscoverTopics));
	}
	
	/**
	 * Appends topic only when it is not already followed. ["a","b"] plus "c" gives ["a","b","c"]
	 * and is saved to dh. ["a","b"] plus "a" sets the flag and changes nothing, and the array
	 * sized one larger is thrown away.
	 */
	public void addUserTopic(String topic){
		String[] tempTopStr = new String[userDiscoverTopics.length+1];
		int counter = 0;
		int flag = 0;
		for(int k=0;k < userDiscoverTopics.length; k++){
			if(!userDiscoverTopics[k].equals(topic)){
				tempTopStr[counter] = userDiscoverTopics[k];
				counter++;
			}
			else{
				flag = 1;
			}
		}
		if(flag == 0){
			tempTopStr[userDiscoverTopics.length]= topic;
			userDiscoverTopics = tempTopStr;
			dh.setUserDiscoverTopics(gson.toJson(userDiscoverTopics));
		}
	}
	
	
	
	
	
	/**
	 * Searches topics on the server. The "topics" array's "name" and "id" go into
	 * TopicSearchResults, and onPostExecute builds one row per result. A null response or a
	 * missing key makes the result null, which shows a toast.
	 */
	private class GetTopicsSearch extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jsonB = null;
			try {
				Bundle temp = new Bundle();
				jsonB = userFunctions.getTopicsSearch(args[0]);
				JSONArray citiesJArray = jsonB.getJSONArray("topics");
				// A fresh array on each run. Rows of earlier results that are still on screen use
				// this array when clicked.
				TopicSearchResults = new String[citiesJArray.length()][4];
				for (int i = 0; i < citiesJArray.length(); i++) {
					JSONObject c = citiesJArray.getJSONObject(i);
					TopicSearchResults[i][0] = c.getString("name"); // Name
					TopicSearchResults[i][1] = c.getString("id"); // Id
				}
			} catch (Exception e) {
				jsonB = null;
			}
			return jsonB;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				// Remove all views before adding
				ll_results.removeAllViews();
				
				// Local array that shadows the TopicsRL field. Only ll_results keeps the rows.
				RelativeLayout[] TopicsRL = new RelativeLayout[TopicSearchResults.length];
				try {
					for (int j = 0; j < TopicSearchResults.length; j++) {
						TopicsRL[j] = (RelativeLayout) layoutInflater
								.inflate(R.layout.discover_topic_search_item,
										null);
						// Filling name field
						((TextView) TopicsRL[j]
								.findViewById(R.id.restaurant_view_category_name))
								.setText(TopicSearchResults[j][0]);
						// Filling text field
						((TextView) TopicsRL[j]
								.findViewById(R.id.restaurant_view_main_item_arrow))
								.setText("Follow");
						// Filling id field
						((TextView) TopicsRL[j]
								.findViewById(R.id.restaurant_view_category_name))
								.setTag(TopicSearchResults[j][1]);

						// Filling topicId and topicName name field
						JSONObject jb = new JSONObject();
						// The name's final tag is this JSON of id and name, which replaces the
						// plain id tag set just above. The click listener parses it back to open
						// DiscoverTopicPage.
						jb.put("topicId", TopicSearchResults[j][1]);
						jb.put("topicName", TopicSearchResults[j][0]);
						((TextView) TopicsRL[j]
								.findViewById(R.id.restaurant_view_category_name))
								.setTag(jb.toString());
						((TextView) TopicsRL[j]
								.findViewById(R.id.restaurant_view_category_name))
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View view) {
										try {
											String topicId = new JSONObject((String) view.getTag())
													.getString("topicId");
											String topicName = new JSONObject(
													(String) view.getTag())
													.getString("topicName");
											Intent i = new Intent(
													getApplicationContext(),
													DiscoverTopicPage.class);
											// Put the topic in a bundle and
											// start the new activity,
											// using that bundle
											Bundle TopicBundle = new Bundle();
											TopicBundle.putString("topicId", topicId);
											TopicBundle.putString("topicName", topicName);
											i.putExtras(TopicBundle);
											startActivity(i);
											overridePendingTransition(
													R.anim.right_slide_in,
													R.anim.right_slide_out);
										} catch (Exception e) {
										}
									}
								});
						
						// Check if already following
						for (int k = 0; k < userDiscoverTopics.length; k++) {
							if (TopicSearchResults[j][1]
									.equals(userDiscoverTopics[k])) {
								((TextView) TopicsRL[j]
										.findViewById(R.id.restaurant_view_main_item_arrow))
										.setText("Following");
							}
						}
						// The row and the follow button both carry the result index as a string.
						// The button's listener uses it to find the topic id.
						TopicsRL[j].setTag(Integer.toString(j));
						ll_results.addView(TopicsRL[j]);
						((TextView) TopicsRL[j]
								.findViewById(R.id.restaurant_view_main_item_arrow))
								.setTag(Integer.toString(j));
						((TextView) TopicsRL[j]
								.findViewById(R.id.restaurant_view_main_item_arrow))
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View view) {
										String indexString = (String) view
												.getTag();
										int index = Integer
												.parseInt(indexString);
										// The response's "follow" value gives the new state: "0"
										// removes the topic locally and relabels the button
										// "Follow", and "1" adds it and shows "Following". Any
										// other response shows a toast, and the local list stays
										// as it was.
										JSONObject jObj = userFunctions
												.followTopicMobile(TopicSearchResults[index][1]);
										try {
											if (jObj.getString("success")
													.equals("101")
													&& jObj.getString("follow")
															.equals("0")) {
												Toast.makeText(
														getBaseContext(),
														"Unfollowed!",
														Toast.LENGTH_SHORT)
														.show();
												removeUserTopic(TopicSearchResults[index][1]);
												((TextView) view)
														.setText("Follow");
											} else if (jObj.getString(
													"success").equals("101")
													&& jObj.getString("follow")
															.equals("1")) {
												Toast.makeText(
														getBaseContext(),
														"Followed!",
														Toast.LENGTH_SHORT)
														.show();
												addUserTopic(TopicSearchResults[index][1]);
												((TextView) view)
														.setText("Following");
											} else {
												Toast.makeText(
														getBaseContext(),
														R.string.error_please_try_again,
														Toast.LENGTH_SHORT)
														.show();
											}
										} catch (Exception e) {
										}
									}
								});
							
					}

				} catch (Exception e) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	// Load the artist list, from the local cache when available
	private class getArtistListOnMobileJSON extends
			AsyncTask<String, Void, JSONObject> {

		/**
		 * Uses the cached artist list unless it is exactly "{'json':[]}" or has no "json" key.
		 * Otherwise it fetches from the server, choosing the logged-in or logged-out call.
		 * onPostExecute writes the result back to the cache only when "success" is 101.
		 */
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject j = null;
			UserFunctions userFunction;
			try {
				userFunction = new UserFunctions(HomePage.this);
				if (!dh.getAvailableArtists().equals("{'json':[]}")
						&& new JSONObject(dh.getAvailableArtists())
								.has("json")) {
					
					j = new JSONObject(dh.getAvailableArtists());
				} else {
					if (userFunction.isUserLoggedIn(getApplicationContext())) {
						j = userFunction.getArtistListOnMobileJSON(args[0]);
					} else {
						j = userFunction.getArtistListOnMobileLoggedOutJSON(
								args[0]);
					}
				}
			} catch (Exception e) {
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i;
			try {
				i = new Intent(getApplicationContext(),
						FriendsPage.class);
				if (j != null) {
					if (j.getInt("success") == 101) {
						dh.setAvailableArtists(j.toString());
					}
				}
			} catch (Exception e) {
				
			}
		}
	}

	/**
	 * Analytics tracking starts here and stops in onStop.
	 */
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * Sends the selected topics JSON in args[0] to the server. It then stores the same string in
	 * dh, which happens only if the server call did not throw. A "success" of 101 closes the
	 * discover dialog if it is showing.
	 */
	private class addUserTopicsMobile extends
			AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(HomePage.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							addUserTopicsMobile.this.cancel(true);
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
			UserFunctions userFunction;
			try {
				userFunction = new UserFunctions(HomePage.this);
				j = userFunction.addUserTopicsMobile(args[0]);
				dh.setUserDiscoverTopics(args[0]);
			} catch (Exception e) {
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			try {
				progressDialog.dismiss();
				if (j == null) {
					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				} else {
					if (j.getInt("success") == 101) {
						if(dialog.isShowing()){
							dialog.dismiss();
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Same dialog build as getUserTopicsMobileOnClick, but without a progress dialog.
	 */
	private class getUserTopicsMobile extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject j = null;
			try {
				UserFunctions userFunction = new UserFunctions(HomePage.this);
				j = userFunction.getUserTopicsMobile();
			} catch (Exception e) {
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// The topic list is cleared before the result is checked, so a failed fetch leaves it
			// empty.
			try {
				// Remove all views before adding
				((LinearLayout) dialogRL
						.findViewById(R.id.friends_emails_layout)).removeAllViews();
				if (j != null) {
					if (j.getInt("success") == 101) {
						dialog.setContentView(dialogRL);
						dialog.show();
						// "selectedTopics" is the JSON text of followed topic ids. It becomes both
						// the in-memory array and the cached copy in dh.
						userDiscoverTopics = gson.fromJson(j.getString("selectedTopics"), String[].class);
						dh.setUserDiscoverTopics(j.getString("selectedTopics"));
						topicsJArray = j.getJSONArray("allTopics");
						allTopics=new String[topicsJArray.length()];
						// allTopics and rl_discover_topics are sized to the server's "allTopics"
						// array and filled by the loop below. The prompt that follows uses the
						// count: 3 gives "Select 7 more topics to follow", 1 gives the singular
						// form, 0 gives the at-least-ten text, and 10 or more shows Continue.
						rl_discover_topics = new RelativeLayout[topicsJArray.length()];
						//Build UI
						topicsSelected = userDiscoverTopics.length;
						// Selections start
						if(topicsSelected < 10 && topicsSelected > 1){
							((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setText("Select "+ (10 - topicsSelected) +" more topics to follow");
						} else if(topicsSelected == 1){
							((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setText("Select "+ (10 - topicsSelected) +" more topic to follow");
						} else if(topicsSelected == 0){
							((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setText("Select atleast 10 topics");
						} else{
							((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setText("Continue");
							((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setOnClickListener(new View.OnClickListener() {
								// Continue is set up only when at least ten topics are already
								// followed.
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
						}
						// Selections end
						
						for (int k = 0; k < topicsJArray.length(); k++) {
							// Each topic object has "topic" (the id compared with
							// userDiscoverTopics) and "name" (the text shown).
							JSONObject e = topicsJArray.getJSONObject(k);
							allTopics[k]=e.getString("topic");
							rl_discover_topics[k] = (RelativeLayout) layoutInflater
									.inflate(R.layout.list_discover_topic, null);
							// Filling name field
							((TextView) rl_discover_topics[k]
									.findViewById(R.id.discover_topic))
									.setText(e.getString("name"));
							// Filling text field
							((TextView) rl_discover_topics[k]
									.findViewById(R.id.restaurant_view_main_item_arrow))
									.setText("Follow");
							// Check if already following
							for (int l = 0; l < userDiscoverTopics.length; l++) {
								if (userDiscoverTopics[l].equals(allTopics[k])) {
									((TextView) rl_discover_topics[k]
											.findViewById(R.id.restaurant_view_main_item_arrow))
											.setText("Following");
								}
							}
							
							// Filling topicId and topicName name field
							JSONObject jb = new JSONObject();
							jb.put("topicId", e.getString("topic"));
							jb.put("topicName", e.getString("name"));
							((TextView) rl_discover_topics[k]
									.findViewById(R.id.discover_topic))
									.setTag(jb.toString());
							((TextView) rl_discover_topics[k]
									.findViewById(R.id.discover_topic))
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View view) {
											try {
												String topicId = new JSONObject((String) view.getTag())
														.getString("topicId");
												String topicName = new JSONObject(
														(String) view.getTag())
														.getString("topicName");
												Intent i = new Intent(
														getApplicationContext(),
														DiscoverTopicPage.class);
												// Put the topic in a bundle and
												// start the new activity,
												// using that bundle
												Bundle TopicBundle = new Bundle();
												TopicBundle.putString("topicId", topicId);
												TopicBundle.putString("topicName", topicName);
												i.putExtras(TopicBundle);
												startActivity(i);
												overridePendingTransition(
														R.anim.right_slide_in,
														R.anim.right_slide_out);
											} catch (Exception ex) {
											}
										}
									});
									
							

							((LinearLayout) dialogRL
									.findViewById(R.id.friends_emails_layout))
									.addView(rl_discover_topics[k]);
							// Filling id field
							((TextView) rl_discover_topics[k]
									.findViewById(R.id.restaurant_view_main_item_arrow))
									.setTag(e.getString("topic"));

							((TextView) rl_discover_topics[k]
									.findViewById(R.id.restaurant_view_main_item_arrow))
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View view) {
											// Unlike the search results, this tag holds the topic
											// id itself, not a row index.
											String indexString = (String) view
													.getTag();
											JSONObject jObj = userFunctions
													.followTopicMobile(indexString);
											try {
												if (jObj.getString("success")
														.equals("101")
														&& jObj.getString("follow")
																.equals("0")) {
													Toast.makeText(
															getBaseContext(),
															"Unfollowed!",
															Toast.LENGTH_SHORT)
															.show();
													removeUserTopic(indexString);
													((TextView) view)
															.setText("Follow");
												} else if (jObj.getString(
														"success").equals("101")
														&& jObj.getString("follow")
																.equals("1")) {
													Toast.makeText(
															getBaseContext(),
															"Followed!",
															Toast.LENGTH_SHORT)
															.show();
													addUserTopic(indexString);
													((TextView) view)
															.setText("Following");
												} else {
													Toast.makeText(
															getBaseContext(),
															R.string.error_please_try_again,
															Toast.LENGTH_SHORT)
															.show();
												}
												// Selections start
												topicsSelected = userDiscoverTopics.length;
												// The prompt is recomputed after every toggle. Below
												// ten, an empty listener replaces any Continue
												// listener, so the dialog stays open. For example, 9
												// followed topics shows "Follow 1 more topics".
												if(topicsSelected < 10){
													((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setText("Follow "+ (10 - topicsSelected) +" more topics");
													((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setOnClickListener(new View.OnClickListener() {
														public void onClick(View v) {
															// Do nothing if fewer than 10...
														}
													});
												} else{
													((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setText("Continue");
													((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setOnClickListener(new View.OnClickListener() {
														public void onClick(View v) {
															dialog.dismiss();
														}
													});
												}
												// Selections end
											} catch (Exception e) {
											}
										}
									});
						}

					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Same dialog build as getUserTopicsMobile, started from the menu behind a cancelable progress
	 * dialog. Cancelling skips onPostExecute, so the dialog is not shown.
	 */
	private class getUserTopicsMobileOnClick extends
			AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(HomePage.this, "",
					getResources().getString(R.string.home_getting_topics),
					true, true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							getUserTopicsMobileOnClick.this.cancel(true);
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
				UserFunctions userFunction = new UserFunctions(HomePage.this);
				j = userFunction.getUserTopicsMobile();
			} catch (Exception e) {
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// Remove all views before adding
			((LinearLayout) dialogRL
					.findViewById(R.id.friends_emails_layout)).removeAllViews();
			// The progress dialog closes after the list is cleared and before the result is
			// checked.
			progressDialog.dismiss();
			try {
				if (j != null) {
					if (j.getInt("success") == 101) {
						dialog.setContentView(dialogRL);
						dialog.show();
						userDiscoverTopics = gson.fromJson(j.getString("selectedTopics"), String[].class);
						dh.setUserDiscoverTopics(j.getString("selectedTopics"));
						topicsJArray = j.getJSONArray("allTopics");
						allTopics=new String[topicsJArray.length()];
						rl_discover_topics = new RelativeLayout[topicsJArray.length()];
						//Build UI
						topicsSelected = userDiscoverTopics.length;
						// Selections start
						if(topicsSelected < 10 && topicsSelected > 1){
							((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setText("Select "+ (10 - topicsSelected) +" more topics to follow");
						} else if(topicsSelected == 1){
							((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setText("Select "+ (10 - topicsSelected) +" more topic to follow");
						} else if(topicsSelected == 0){
							((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setText("Select atleast 10 topics");
						} else{
							((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setText("Continue");
							((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
						}
						// Selections end

						for (int k = 0; k < topicsJArray.length(); k++) {
							JSONObject e = topicsJArray.getJSONObject(k);
							allTopics[k]=e.getString("topic");
							rl_discover_topics[k] = (RelativeLayout) layoutInflater
									.inflate(R.layout.list_discover_topic, null);
							// Filling name field
							((TextView) rl_discover_topics[k]
									.findViewById(R.id.discover_topic))
									.setText(e.getString("name"));
							// Filling text field
							((TextView) rl_discover_topics[k]
									.findViewById(R.id.restaurant_view_main_item_arrow))
									.setText("Follow");
							// Check if already following
							for (int l = 0; l < userDiscoverTopics.length; l++) {
								if (userDiscoverTopics[l].equals(allTopics[k])) {
									((TextView) rl_discover_topics[k]
											.findViewById(R.id.restaurant_view_main_item_arrow))
											.setText("Following");
								}
							}
							
							// Filling topicId and topicName name field
							JSONObject jb = new JSONObject();
							jb.put("topicId", e.getString("topic"));
							jb.put("topicName", e.getString("name"));
							((TextView) rl_discover_topics[k]
									.findViewById(R.id.discover_topic))
									.setTag(jb.toString());
							((TextView) rl_discover_topics[k]
									.findViewById(R.id.discover_topic))
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View view) {
											try {
												String topicId = new JSONObject((String) view.getTag())
														.getString("topicId");
												String topicName = new JSONObject(
														(String) view.getTag())
														.getString("topicName");
												Intent i = new Intent(
														getApplicationContext(),
														DiscoverTopicPage.class);
												// Put the topic in a bundle and
												// start the new activity,
												// using that bundle
												Bundle TopicBundle = new Bundle();
												TopicBundle.putString("topicId", topicId);
												TopicBundle.putString("topicName", topicName);
												i.putExtras(TopicBundle);
												startActivity(i);
												overridePendingTransition(
														R.anim.right_slide_in,
														R.anim.right_slide_out);
											} catch (Exception ex) {
											}
										}
									});
									

							((LinearLayout) dialogRL
									.findViewById(R.id.friends_emails_layout))
									.addView(rl_discover_topics[k]);
							// Filling id field
							((TextView) rl_discover_topics[k]
									.findViewById(R.id.restaurant_view_main_item_arrow))
									.setTag(e.getString("topic"));

							((TextView) rl_discover_topics[k]
									.findViewById(R.id.restaurant_view_main_item_arrow))
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View view) {
											String indexString = (String) view
													.getTag();
											JSONObject jObj = userFunctions
													.followTopicMobile(indexString);
											try {
												if (jObj.getString("success")
														.equals("101")
														&& jObj.getString("follow")
																.equals("0")) {
													Toast.makeText(
															getBaseContext(),
															"Unfollowed!",
															Toast.LENGTH_SHORT)
															.show();
													removeUserTopic(indexString);
													((TextView) view)
															.setText("Follow");
												} else if (jObj.getString(
														"success").equals("101")
														&& jObj.getString("follow")
																.equals("1")) {
													Toast.makeText(
															getBaseContext(),
															"Followed!",
															Toast.LENGTH_SHORT)
															.show();
													addUserTopic(indexString);
													((TextView) view)
															.setText("Following");
												} else {
													Toast.makeText(
															getBaseContext(),
															R.string.error_please_try_again,
															Toast.LENGTH_SHORT)
															.show();
												}
												// Selections start
												topicsSelected = userDiscoverTopics.length;
												if(topicsSelected < 10){
													((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setText("Follow "+ (10 - topicsSelected) +" more topics");
													((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setOnClickListener(new View.OnClickListener() {
														public void onClick(View v) {
															// Do nothing if fewer than 10...
														}
													});
												} else{
													((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setText("Continue");
													((TextView) dialogRL.findViewById(R.id.refer_friend_tv)).setOnClickListener(new View.OnClickListener() {
														public void onClick(View v) {
															dialog.dismiss();
														}
													});
												}
												// Selections end
											} catch (Exception e) {
											}
										}
									});
						}

					}
				}
			} catch (Exception e) {
			}
		}
	}
}
