/*
 * Shows another user's profile (name, location line and picture), decoded from the "Profile"
 * intent extra, and lets the viewer send that user a friend request by tapping a layout. The same
 * activity hosts the app's navigation: a drawer sidebar built from locally stored groups, friends
 * and channels JSON, and an action-bar menu whose notification badge is refreshed in
 * onCreateOptionsMenu, in onResume and by a broadcast receiver that is registered in onResume and
 * unregistered in onPause. Menu items and sidebar taps start private AsyncTask classes. Each task
 * reads data from DatabaseHandler or UserFunctions off the UI thread, then starts the next
 * activity from onPostExecute, several of them through the shared NewsFeedBundle field.
 * populateSideBar depends on layoutInflater, gson and mImageLoader, which onCreate assigns before
 * calling it.
 */
package com.alrora;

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
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionBarPolicy;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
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
import org.json.JSONObject;

import alrora.social.ProfileClass;

public class RandomProfilePage extends ActionBarActivity{
	
	
	RelativeLayout[] listViewFriends;
	
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Response key; sendFriendRequest and logoutUserAsync read its integer value and treat 101 as
	 * success.
	 */
	private static  String KEY_SUCCESS = "success";
	private static  String KEY_ERROR = "error";
	private static  String KEY_ERROR_MSG = "error_msg";
	private static  String KEY_UID = "uid";
	private static  String KEY_NAME = "name";
	private static  String KEY_EMAIL = "email";
	private static  String KEY_CREATED_AT = "created_at";
	/**
	 * Key into the map returned by DatabaseHandler.getUserDetails(); its value is the signed-in
	 * user's id, passed as the first argument by the open helpers that start a task and as the
	 * sender in a friend request.
	 */
	private static  String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	int dateSetFlag; 
	static final int DATE_DIALOG_ID = 0;
	int infoLayoutFlag;
	int i;
	int homeFeedsLayoutFlag;
	int friendsLayoutFlag;
	String email;
	String password;
	EditText inputEmail;
	EditText inputPassword;
	TextView loginErrorMsg;
	Gson gson;
	UserFunctions userFunctions;
	JSONObject json;
	JSONObject jsonFavBusinesses;
	JSONArray jArrayFavBusiness;
	JSONObject jsonProfile;
	DatabaseHandler db;
	/**
	 * The profile being viewed, decoded from the "Profile" extra in onCreate; the name, location
	 * and picture views and the friend-request click all read it.
	 */
	ProfileClass profile;
	ListView lvFriends;
	LinearLayout sidebar_register;
	//imageloader
	ImageLoader mImageLoader;
	
	/**
	 * Assigned in onCreate before the large try block, so the menu callbacks, the receiver and the
	 * background tasks have a handler even when later setup throws.
	 */
	DatabaseHandler dh;
	/**
	 * Set only when the logged-in menu is inflated; the receiver and onResume check it for null,
	 * so no badge update happens until onCreateOptionsMenu has run for a logged-in user.
	 */
	Menu menu; 
	
	/**
	 * Sized to the friend count in populateSideBar; loadFriendPhotosSideBar looks up a row here by
	 * the same friend index it used for UserFriendsStringSideBar.
	 */
	RelativeLayout[] rl_friends_sidebar; 
	private CharSequence mTitle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	
	//sidebar_friends_groups
	LinearLayout ll_sidebar;
	/**
	 * Vertical containers created in onCreate and refilled by populateSideBar, which nests each
	 * one into the matching section of ll_sidebar.
	 */
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	LinearLayout ll_channels_sidebar;
	/**
	 * Row views indexed like the string arrays they were built from, so the row at index j shows
	 * row j of the data.
	 */
	RelativeLayout[] rl_groups_sidebar; 
	RelativeLayout[] rl_channels_sidebar; 
	private CharSequence mDrawerTitle;
	/**
	 * Rows decoded from the stored JSON. Groups: column 0 id, 1 name, 2 member count. Channels: 0
	 * id, 1 name, 2 member count, 3 a flag where "1" gives the channel a row. Friends: column 0 is
	 * sent on as friendName, column 1 as FriendshipId and column 2 to the sidebar picture lookup.
	 */
	String [][] UserGroupsStringSideBar;
	String [][] UserFriendsStringSideBar;
	String [][] UserChannelsStringSideBar;
	
	
	/**
	 * Hand-off bundle that several tasks overwrite in doInBackground and pass as extras in
	 * onPostExecute, so the extras sent are whatever the most recent writer put there.
	 */
	Bundle NewsFeedBundle;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Drawer content view; onPrepareOptionsMenu asks the drawer layout whether this view is open.
	 */
	private LinearLayout mDrawerList;
	// gcm
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	
	LinearLayout centreLayout;
	
	LayoutInflater layoutInflater;
	
	private ArrayList<RelativeLayout> navDrawerItems;
	private NavDrawerListAdapter adapter;
	
	//new broadcastreceiver
	
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	    // Runs for broadcasts matching the "new_notification" action registered in onResume. It
	    // rebuilds the badge from the count stored in the database, but only when the intent's
	    // "message" extra is also "new_notification".
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // Get extra data included in the Intent
	        String message = intent.getStringExtra("message");
	        // The constant is the receiver of equals, so a missing extra gives false instead of
	        // throwing; a null menu means the logged-in menu does not exist yet.
	        if(menu != null && "new_notification".equals(message))
	        {
	        	MenuItem item =  menu.findItem(R.id.action_notifications_new);
	        	String mNotifCount = dh.getNotifCount();
				// Setting the action view inflates a fresh feed_update_count layout each time, so
				// the new Button needs its text and click listener set again below.
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount= (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				// The count is a string; exactly "0" hides the badge, and any other value, e.g.
				// "3", shows the badge text pinned to the bar as an always-visible action.
				if (mNotifCount.equals("0"))
				{		
					item.setVisible(false);
					
				}
				else
				{
					MenuItemCompat.setShowAsAction(item,MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
					item.setVisible(true);
				}
				// Tapping the badge opens the notifications page through the same path as the menu
				// item.
				notifCount.setOnClickListener(new View.OnClickListener() {
					    @Override
					    public void onClick(View v) {
					    	openNotifications() ;
					    }
					});
	        }
	    }
	};
	
	/**
	 * Sends a user without a session to LoginActivity, then inflates the layout, sets up the
	 * action bar and drawer, fills the sidebar from stored JSON and shows the viewed profile.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		//Session manager 
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		// Only the logged-out branch acts; a logged-in user falls through to normal setup.
		if(loginFunction.isUserLoggedIn(getApplicationContext())) {

		} else {			
			Intent i = new Intent(getApplicationContext(), com.alrora.LoginActivity.class);
			// CLEAR_TOP removes the activities above an existing LoginActivity in the task instead
			// of stacking a second instance.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.random_profile_page);
		// Force the overflow menu even on devices with a hardware menu key
		try{
			// getDeclaredField throws rather than returning null when the private field is absent,
			// so any failure lands in the catch and the device keeps its default menu-key
			// behavior.
			ViewConfiguration config = ViewConfiguration.get(this);
		    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		    if(menuKeyField != null) {
		        menuKeyField.setAccessible(true);
		        menuKeyField.setBoolean(config, false);
		    }
		}
		catch (Exception ex) {
		    // Ignore
		}
		dh = new DatabaseHandler(getApplicationContext());
		
		// The whole setup below shares one try with an empty catch, so the first exception stops
		// the rest silently. For example, a missing "Profile" extra makes PreviousLevelBundle
		// null.
		try{
		
		
		
			homeFeedsLayoutFlag = 0;
			infoLayoutFlag = 0;
			friendsLayoutFlag = 0;
			gson = new Gson();
			layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// getExtras() returns null when the intent carries no extras; "Profile" holds a
			// JSON-encoded ProfileClass.
			Bundle PreviousLevelBundle=getIntent().getExtras();
			// Gson leaves fields that are absent from the JSON at null, which the city and country
			// checks below allow for.
			profile  = gson.fromJson(PreviousLevelBundle.getString("Profile"), ProfileClass.class);
			((ImageView) findViewById(R.id.friend_profile_pic)).setBackgroundResource(0);
		
			CustomVolleyRequestQueue.getInstance(this.getApplicationContext()).getRequestQueue();

			// 10*100*1000 evaluates to 1,000,000; the image loader used by the sidebar comes from
			// CustomVolleyRequestQueue on the line after.
			final int max_cache_size = 10*100*1000;
		    new BitmapLruCache(max_cache_size); 
		    mImageLoader = CustomVolleyRequestQueue.getInstance(this.getApplicationContext()).getImageLoader();
		    layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		    gson = new Gson();
		    
		    NewsFeedBundle = new Bundle();
		   
		    
		    //sidebar_friends_groups
			ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);
			
			// nav drawer title
			mDrawerTitle = "";
			// Both titles are empty, and setDisplayShowTitleEnabled(false) below hides the title
			// in any case.
			mTitle = "";

			// load slide menu items
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

			// nav drawer icons from resources
			navMenuIcons = getResources()
					.obtainTypedArray(R.array.nav_drawer_icons);

			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
		    
		  //sidebar_groups
		    ll_groups_sidebar =  new  LinearLayout(this);
			 //sidebar_friends
		    ll_friends_sidebar =  new  LinearLayout(this);
		    //sidebar_channels
		    ll_channels_sidebar =  new  LinearLayout(this);
		    ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
		    
		    ActionBarPolicy.get(this).showsOverflowMenuButton();
		    
		    ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
		    ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
			userFunctions = new UserFunctions(getApplicationContext());
			// Showing home as up makes the home tap reach onOptionsItemSelected, where the drawer
			// toggle consumes it.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);

			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable((Color.parseColor("#5F7DBD"))));
			
			// enabling action bar app icon and behaving it as toggle button
			
			
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
					R.drawable.ic_drawer, //nav menu toggle icon
					R.string.empty_string, // nav drawer open - description for accessibility
					R.string.empty_string // nav drawer close - description for accessibility
			) {
				// Restores whatever title setTitle last stored in mTitle.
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
			// Registering the toggle as the drawer listener lets it receive slide events, so its
			// icon follows the drawer and the two callbacks above run.
			mDrawerLayout.setDrawerListener(mDrawerToggle);

			if (savedInstanceState == null) {
				// on first time display view for first nav item
				displayView(0);
			}
			
			
			dh = new DatabaseHandler(getApplicationContext());
			 
			// The sidebar is built only for a logged-in user, from the groups-and-friends JSON
			// cached in the database; if that string fails to parse, the sidebar stays empty.
			if(userFunctions.isUserLoggedIn(getApplicationContext())){
				try{
					populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
					
				}
				catch(Exception e){}
			}
			
		
			((TextView) findViewById(R.id.friend_profile_name)).setText(profile.getFirstName() + " " + profile.getLastName() );
			// Builds the location line: city only, country only, or both, e.g. "Lives in Paris,
			// France"; when neither is present the text stays empty.
			String livesInString= "";
			boolean cityFlag = false;
			boolean countryFlag = false;
			
			// A flag value of true means the field is missing, that is, null or zero length.
			if (profile.getCity() == null ||  profile.getCity().length() == 0)
			{
				cityFlag = true;
				
			}
			if (profile.getCountry() == null ||  profile.getCountry().length() == 0)
			{
				countryFlag = true;
			}
			
			if(cityFlag == false && countryFlag == true)
			{
				livesInString = "Lives in " + profile.getCity() ;
			}
			else if(cityFlag == true && countryFlag == false)
			{
				livesInString = "Lives in " + profile.getCountry() ;
			}
			else if(cityFlag == false && countryFlag == false)
			{
				livesInString = "Lives in " + profile.getCity() + ", " + profile.getCountry();
			}
			((TextView) findViewById(R.id.friend_profile_city)).setText(livesInString);
			//get friend profile image
			((ImageView) findViewById(R.id.friend_profile_pic)).setBackgroundResource(0);
			// onCreate already runs on the UI thread, so runOnUiThread executes this Runnable
			// immediately instead of queueing it, and the picture is loaded inline during
			// onCreate.
			this.runOnUiThread(new Runnable() {
			    public void run() {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				((ImageView) findViewById(R.id.friend_profile_pic)).setImageDrawable(userFunction.getProfileImageJSON(profile.getProfileId()));
			    }
			});
			((LinearLayout) findViewById(R.id.linearLayout2)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A separate handler reads the signed-in user's id and is closed right away;
					// the task receives the sender id first and the viewed profile's id second.
					DatabaseHandler dh2 = new DatabaseHandler(getApplicationContext());
					new sendFriendRequest().execute(dh2.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),profile.getProfileId());
					dh2.close();
					
				}
			});
			
			centreLayout = (LinearLayout) findViewById(R.id.linearLayout3);
		}
	 
		catch (Exception e){
		}
	}
	/**
	 * Finishes without calling super; calling overridePendingTransition right after finish applies
	 * the slide animation to the closing transition.
	 */
	public void onBackPressed() {
	    finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	/**
	 * Picks the logged-in main menu with its notification badge or the logged-out menu; only the
	 * logged-in path stores the menu in the field that the badge updates rely on.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		   if(userFunctions.isUserLoggedIn(getApplicationContext()))
			{
			   this.menu = menu;
				// Inflate the menu; this adds items to the action bar if it is present.
				getMenuInflater().inflate(R.menu.main, menu);
				MenuItem item =  menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount= (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				// Here "0" only hides the badge; unlike the receiver and onResume, this path has
				// no branch that re-shows it.
				if (mNotifCount.equals("0"))
				{		
					item.setVisible(false);
					
				}
				notifCount.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
				    	openNotifications() ;
				    }
				});
			}
			else
			{
				getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
			}
		// Returning true makes the inflated menu display.
		return true;
	}
	/**
	 * Opens the demo pages and finishes this one, so back does not return here.
	 */
	public void openHowToUse()
	{

		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle your other action bar items...

		switch (item.getItemId()) {
		case R.id.action_home:
			openHome() ;
			return true;
	    case R.id.action_notifications:
			openNotifications() ;
			return true;
	    case R.id.action_channels:
			openChannels() ;
			return true;
		case R.id.action_feed:
			openNewsFeed() ;
			return true;
	    case R.id.action_profile:
	    	openProfile() ;
			return true;
		case R.id.action_friends:
			openFriends() ;
			return true;
		case R.id.action_groups:
			openGroups() ;
			return true;
		case R.id.action_logout:
			logoutUser() ;
			return true;
		case R.id.action_login:
			loginUser() ;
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
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		
		
		// Channels appear only when a company id is stored, and an empty string hides the item.
		// This runs on every menu invalidation, including each drawer open and close.
		DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
		
		String companyId = dhDrawer.getCompanyId();
		if (companyId.equals("")) {
			menu.findItem(R.id.action_channels).setVisible(false);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	private void displayView(int position) {
	}

	/**
	 * Stores the title so onDrawerClosed can restore it, then shows it on the support action bar.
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
	 * Rebuilds the sidebar from an object whose "UserGroups", "UserFriends" and optional
	 * "UserChannels" values are JSON-encoded arrays of string arrays. The body sits in one try
	 * with an empty catch, so a failure partway leaves the sidebar partly built.
	 */
	public void populateSideBar(JSONObject jObject)
	{
		try {
			// Clears every container first so repeated calls do not duplicate rows; ll_area must
			// be emptied because ll_sidebar is re-added to it at the end, and a view can have only
			// one parent.
			ll_groups_sidebar.removeAllViews();
			ll_friends_sidebar.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).removeAllViews();
			((LinearLayout) findViewById(R.id.ll_area)).removeAllViews();
			//add groups to sidebar
			UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			// getString throws when a key is absent, so missing groups or friends abort the
			// rebuild, while missing channels fall back to an empty array below.
			UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			try{
			UserChannelsStringSideBar = gson.fromJson(jObject.getString("UserChannels"), String[][].class);
			}
			catch (Exception e)
			{
				UserChannelsStringSideBar =  new String[0][0];
			}
			rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
			rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];
			// With no channels, the channel list, its header row and its divider line are hidden.
			if(UserChannelsStringSideBar.length == 0)
			{
				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).setVisibility(View.GONE);
				((RelativeLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl)).setVisibility(View.GONE);
				ll_sidebar.findViewById(R.id.ll_sidebar_channels_line).setVisibility(View.GONE);
			}
			rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
			for(int j=0; j < UserGroupsStringSideBar.length; j++)
			{
					rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate( R.layout.sidebar_groups, null);
					
					((TextView) rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
					((TextView) rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2] + " members");
					rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
					// The row index becomes the view id so the shared click listener can find the
					// tapped group; the third group gets id 2 and reads
					// UserGroupsStringSideBar[2].
					rl_groups_sidebar[j].setId(j);
					rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							int  j= arg0.getId(); 
							// args[0] is the group id for the database lookup;
							// getGroupPageActionBar reads no other slot up to 3, and slots 4 to 6
							// become groupId, groupName and groupNoOfMembers in the bundle.
							new getGroupPageActionBar().execute(UserGroupsStringSideBar[j][0],"1","10","101", UserGroupsStringSideBar[j][0],UserGroupsStringSideBar[j][1],UserGroupsStringSideBar[j][2]);
							
						}
					});
					ll_groups_sidebar.addView(rl_groups_sidebar[j]);	
			}
			for(int j=0; j < UserChannelsStringSideBar.length; j++)
			{
					rl_channels_sidebar[j] = (RelativeLayout) layoutInflater.inflate( R.layout.sidebar_channels, null);
					// A green oval behind textView1 marks a listed channel; the padding values are
					// pixels in left, top, right, bottom order.
					ShapeDrawable mDrawable = new ShapeDrawable();
				    //sets shape for your ShapeDrawable
				    mDrawable.setShape(new OvalShape());
				  //padding goes in order: left, top, right, bottom
				    mDrawable.setPadding(15, 5, 15, 5);
				    // Only channels whose column 3 equals "1" get a row; other channels leave
				    // their slot in rl_channels_sidebar null.
				    if(UserChannelsStringSideBar[j][3].equals("1"))
					{
				    	mDrawable.getPaint().setColor(Color.parseColor("#81C98B"));
						((TextView) rl_channels_sidebar[j].findViewById(R.id.textView1)).setBackgroundDrawable(mDrawable);
						((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setText(UserChannelsStringSideBar[j][1]);
						// The index is stored as a string tag on the row and on the name view; the
						// listener sits on the name view only and parses the tag back, so tag "4"
						// reads UserChannelsStringSideBar[4].
						rl_channels_sidebar[j].setTag(Integer.toString(j));
						((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));
						((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {
						
							@Override
							public void onClick(View arg0) {
								
								int  j= Integer.parseInt((String) arg0.getTag()); 
								// Slots 0 to 3 go to getChannelFeedsJSON; slots 4 to 6 become
								// group id, name and member count; the final "1" is stored as
								// isMember.
								new getChannelPage().execute(UserChannelsStringSideBar[j][0],"1","10","101", UserChannelsStringSideBar[j][0],UserChannelsStringSideBar[j][1],UserChannelsStringSideBar[j][2],"1");
								
							}
						});
						ll_channels_sidebar.addView(rl_channels_sidebar[j]);	
					}
			}
				
			
			    //Friends listview start
				lvFriends = new ListView(this);
				ll_friends_sidebar.addView(lvFriends);
				SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(this,UserFriendsStringSideBar, mImageLoader);
				// addView with no params has given the list LinearLayout default params, so lp is
				// non-null here. The height is 15 rows of 40dp; at density 2.0 that is 80px times
				// 15, or 1200px.
				ViewGroup.LayoutParams lp = lvFriends.getLayoutParams();
				lp.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()) * 15;
				lvFriends.setLayoutParams(lp);
				lvFriends.setAdapter(adapter);
				
				lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg3 is the adapter's item id, used as the friend index; the tapped
						// row's tag supplies the friend id for the database lookup. Column 0
						// travels as args[4] and column 1 as args[5].
						new getFriendFeedsActionBar().execute((String) arg1.getTag(),"1","10","101",UserFriendsStringSideBar[(int) arg3][0],UserFriendsStringSideBar[(int) arg3][1]);
					}
				});
				lvFriends.setOnTouchListener(new View.OnTouchListener() {
	
				    @Override
				    public boolean onTouch(View v, MotionEvent event) {
				    	// Touching the list while its first visible row is 0 or 1 re-enables the
				    	// outer scroll view, which the listener below disables at the bottom;
				    	// returning false lets the list still handle the touch.
				    	if (lvFriends.getFirstVisiblePosition() < 2) {
							((ScrollViewExt) findViewById(R.id.scrollView10)).setEnableScrolling(true);
						}
				        return false;
				    }
				});  
				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);	
				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).addView(ll_channels_sidebar);
				
				
				((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);	
				
				 ((ScrollViewExt) findViewById(R.id.scrollView10)).setScrollViewListener(new ScrollViewListener() {
						
						@Override
						public void onScrollChanged(ScrollViewExt scrollView, int x, int y,
								int oldx, int oldy) {
							// We take the last son in the scrollview
					        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
					        
					        // diff is how far the last child's bottom lies below the visible
					        // bottom edge. A child bottom of 2000, height 800 and scrollY 1200
					        // give 0, which switches outer scrolling off until the friend list
					        // re-enables it.
					        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
					 
					        // if diff is zero, then the bottom has been reached
					        if (diff == 0) {
					        	
					        	scrollView.setEnableScrolling(false);
					        	
							}
						}
					});  
		} catch (Exception e) {
		}
	}
	
	/**
	 * A logged-in user gets the cached news feed; otherwise the session is cleared and
	 * LoginActivity opens, while this page stays in the back stack.
	 */
	public void openNewsFeed()
	{
			UserFunctions loginFunction = new UserFunctions(getApplicationContext());
			if(loginFunction.isUserLoggedIn(getApplicationContext()))
			{
				// getUserNewsFeeds takes its feed from the database rather than from these
				// arguments.
				new getUserNewsFeeds().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),"1","10","101");
			}
			else
			{
				loginFunction.logoutUser(getApplicationContext());
				Intent i = new Intent(getApplicationContext(), com.alrora.LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		
		
	}
	/**
	 * Same pattern as openNewsFeed, except that the logged-out branch also finishes this page.
	 */
	public void openGroups()
	{
			UserFunctions loginFunction = new UserFunctions(getApplicationContext());
			if(loginFunction.isUserLoggedIn(getApplicationContext()))
			{
				new getUserGroupsActionBar().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
			}
			else
			{
				loginFunction.logoutUser(getApplicationContext());
				Intent i = new Intent(getApplicationContext(), com.alrora.LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				finish();
			}

	}
	public void openProfile()
	{
			UserFunctions loginFunction = new UserFunctions(getApplicationContext());
			if(loginFunction.isUserLoggedIn(getApplicationContext()))
			{
				new getUserProfile().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
			}
			else
			{
				loginFunction.logoutUser(getApplicationContext());
				Intent i = new Intent(getApplicationContext(), com.alrora.LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
	}
	public void openFriends()
	{
			UserFunctions loginFunction = new UserFunctions(getApplicationContext());
			if(loginFunction.isUserLoggedIn(getApplicationContext()))
			{
				new getUserFriendsActionBar().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
			}
			else
			{
				loginFunction.logoutUser(getApplicationContext());
				Intent i = new Intent(getApplicationContext(), com.alrora.LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
	}
	/**
	 * "getFriends" in slot 5 becomes the messageType extra, which distinguishes this entry from
	 * openNotifications' "getNotifications".
	 */
	public void openNotificationFriends()
	{

		if(userFunctions.isUserLoggedIn(getApplicationContext()))
		{
		
			// A local handler shadows the dh field within this method.
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			
			new getUserNotificationsActionBar().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),"1","10","101","101","getFriends");
		}
		else
		{
			userFunctions.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), com.alrora.LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	
	public void openNotifications()
	{
		
		if(userFunctions.isUserLoggedIn(getApplicationContext()))
		{
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		
			new getUserNotificationsActionBar().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),"1","10","101","101","getNotifications");
		}
		else
		{
			userFunctions.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), com.alrora.LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	/**
	 * Acts only when no session exists; it then opens LoginActivity and finishes this page.
	 */
	public void loginUser()
	{
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			
		}
		else
		{
		Intent i = new Intent(getApplicationContext(), com.alrora.LoginActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);



		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
		}
	}
	/**
	 * The server is asked to log out first; the local session is cleared only when it replies with
	 * success code 101.
	 */
	public void logoutUser()
	{
		new logoutUserAsync ().execute();
	}
	/**
	 * Opens the share page on top of this one without finishing it, so back returns here.
	 */
	public void openShareAppPage()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
				
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	public void openCheckin()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(), com.alrora.CheckinPage.class);
		
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}
	
	/**
	 * CLEAR_TOP with finish returns to an existing HomePage and removes this page from the stack.
	 */
	public void openHome()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(), com.alrora.HomePage.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}
	
		 /**
		  * Refreshes the badge in case the count changed while paused, then registers the
		  * receiver. The unregister in onPause must stay paired with this call, because
		  * unregistering a receiver that is not registered throws.
		  */
		 @Override
		    public void onResume() {
		        super.onResume();
		        if (menu != null)
		        {
		        	MenuItem item =  menu.findItem(R.id.action_notifications_new);
					String mNotifCount = dh.getNotifCount();
					MenuItemCompat.setActionView(item, R.layout.feed_update_count);
					Button notifCount= (Button) MenuItemCompat.getActionView(item);
					notifCount.setText(mNotifCount);
					if (mNotifCount.equals("0"))
					{		
						item.setVisible(false);
						
					}
					else
					{
						// This path restores visibility only; it does not set show-as-always the
						// way the receiver does.
						item.setVisible(true);
					}
					notifCount.setOnClickListener(new View.OnClickListener() {
					    @Override
					    public void onClick(View v) {
					    	openNotifications() ;
					    }
					});
		        }
		        // Registered on the application context, so onPause must unregister from that same
		        // context.
		        getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));
		    }
		    
		    @Override
		    protected void onPause() {
		    super.onPause();
		     getApplicationContext().unregisterReceiver(mMessageReceiver);
		    }
	/**
	 * Music, books, TV and movie pages all open on top of this one without finishing it.
	 */
	public void openMusic()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	public void openBooks()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	public void openTV()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	public void openMovies()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	/**
	 * The activityStart and activityStop calls in onStart and onStop report this activity's
	 * visible span to Google Analytics, so they must stay paired.
	 */
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	public void openChannels()
	{
			UserFunctions loginFunction = new UserFunctions(getApplicationContext());
			if(loginFunction.isUserLoggedIn(getApplicationContext()))
			{
				new getUserChannels().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
			}
			else
			{
				loginFunction.logoutUser(getApplicationContext());
				Intent i = new Intent(getApplicationContext(), com.alrora.LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				finish();
			}
	}
	
	
	
	/**
	 * Reads the cached news-feed JSON off the UI thread; on success it opens NewsFeedPageTest with
	 * the JSON under "json", using a local bundle rather than the shared field.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle >
	{
		
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute()
		{
		}
	
		@Override
		protected Bundle doInBackground(String... args)
		{
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try
			{
				Bundle NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", dh.getNewsFeed());
				return NewsFeedBundle;
			}
			catch (Exception e)
			{
			}
			return null;
		}
		@Override
		protected void onPostExecute(Bundle NewsFeedBundle)
		{
			// A null bundle means the database read threw; the user sees a toast and no page
			// opens.
			if(NewsFeedBundle == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();		
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				
			}
			else{
					Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
					i.putExtras(NewsFeedBundle);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	/**
	 * Loads one friend's stored feed and opens FriendFeeds with it.
	 */
	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject >
	{
		
		@Override
		protected void onPreExecute()
		{
		}
	
		@Override
		protected JSONObject doInBackground(String... args)
		{
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject jObject = null;
			try
			{
				// FriendshipId (args[5]) is written into the JSON itself. The shared bundle then
				// carries the JSON, friendId (args[0]) and friendName (args[4]).
				jObject = new JSONObject(dh.getFriendFeeds(args[0]));			
				jObject.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
				return jObject;	
			}
			catch (Exception e)
			{
				jObject = null;
			}
			return jObject;
		}
		@Override
		protected void onPostExecute(JSONObject jObject)
		{
			// Null means the read or the parse threw, so the bundle may be half-written; only a
			// toast is shown.
			if(jObject == null){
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
 * Loads a group's stored feed and opens GroupPage with the id, name and member count from the
 * sidebar row.
 */
private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject >
{
	
	@Override
	protected void onPreExecute()
	{
	}

	@Override
	protected JSONObject doInBackground(String... args)
	{
		UserFunctions userFunction = new UserFunctions(getApplicationContext());
		JSONObject jObject = null;
		try
		{
			
			jObject = new JSONObject(dh.getGroupFeedsJSON(args[0]));			
			NewsFeedBundle = new Bundle();
			NewsFeedBundle.putString("json", jObject.toString());
			NewsFeedBundle.putString("groupId", args[4]);
			NewsFeedBundle.putString("groupName", args[5]);
			NewsFeedBundle.putString("groupNoOfMembers", args[6]);
			return jObject;	
		}
		catch (Exception e)
		{
			jObject = null;
		}
		return jObject;
	}
	@Override
	protected void onPostExecute(JSONObject jObject)
	{
		if(jObject == null){
			Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();		
			
		}
		else{
				
		Intent i = new Intent(getApplicationContext(), GroupPage.class);
		i.putExtras(NewsFeedBundle);
		// Started for a result with request code 3, the same code getChannelPage uses.
		startActivityForResult(i,3);
		
		 overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			
		}
	}
}
/**
 * Reads the stored groups JSON and hands it to GroupsListPage as the "Groups" string; a null
 * result from a read or parse failure shows a toast instead.
 */
private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject >
{

@Override
protected void onPreExecute()
{
}

@Override
protected JSONObject doInBackground(String... args)
{
	JSONObject jObject = null;
	try
	{
		
		jObject = new JSONObject(dh.getGroups());			
		return jObject;	
	}
	catch (Exception e)
	{
	}
	return jObject;
}
@Override
protected void onPostExecute(JSONObject jObject)
{
	Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
	try{
		Gson gson = new Gson();
		if(jObject == null){
			Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();		
			
		}
		else{
			i.putExtra("Groups", jObject.toString());
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			
		}
	}
	catch (Exception e)
	{
		Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();		
	}
}
}
/**
 * Same as the groups task, using the stored channels JSON, ChannelListPage and the "Channels" key.
 */
private class getUserChannels extends AsyncTask<String, Void, JSONObject >
{

@Override
protected void onPreExecute()
{
}

@Override
protected JSONObject doInBackground(String... args)
{
	JSONObject jObject = null;
	try
	{
		
		jObject = new JSONObject(dh.getChannels());			
		return jObject;	
	}
	catch (Exception e)
	{
	}
	return jObject;
}
@Override
protected void onPostExecute(JSONObject jObject)
{
	Intent i = new Intent(getApplicationContext(), ChannelListPage.class);
	try{
		Gson gson = new Gson();
		if(jObject == null){
			Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();		
			
		}
		else{
			i.putExtra("Channels", jObject.toString());
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			
		}
	}
	catch (Exception e)
	{
		Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();		
	}
}
}
/**
 * Same as the groups task, using the stored friends JSON, FriendsPage and the "Friends" key.
 */
private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject >
{

@Override
protected void onPreExecute()
{
}

@Override
protected JSONObject doInBackground(String... args)
{
	JSONObject jObject = null;
	try
	{
		
		jObject = new JSONObject(dh.getFriends());			
		return jObject;	
	}
	catch (Exception e)
	{
	}
	return jObject;
}
@Override
protected void onPostExecute(JSONObject jObject)
{
	try{
			Intent i = new Intent(getApplicationContext(), FriendsPage.class);
		if(jObject == null){
			Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	
			
		}
		else{
			i.putExtra("Friends", jObject.toString());
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			
		}
	}
	catch (Exception e)
	{
		Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();		
	}
}
}
/**
 * Fetches nothing. doInBackground only stores args[5] as messageType in the shared bundle and
 * returns null, and onPostExecute opens NotificationPage with that bundle whatever the result.
 */
private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject >
{

@Override
protected void onPreExecute()
{
}

@Override
protected JSONObject doInBackground(String... args)
{
	JSONObject jObject = null;
	try
	{
		
		NewsFeedBundle = new Bundle();
		NewsFeedBundle.putString("messageType", args[5]);

	}
	catch (Exception e)
	{
	}
	return jObject;
}
@Override
protected void onPostExecute(JSONObject jObject)
{
	Intent i = new Intent(getApplicationContext(), NotificationPage.class);
		i.putExtras(NewsFeedBundle);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
}
}

	/**
	 * Fetches the signed-in user's own profile while a cancellable dialog is shown, then opens
	 * ProfilePageTest.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject >
	{
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute()
		{
			// The dialog is indeterminate and cancelable; cancelling it also cancels the task with
			// interruption, and AsyncTask then calls onCancelled instead of onPostExecute.
			progressDialog = ProgressDialog.show(RandomProfilePage.this, "",getResources().getString(R.string.global_loading_str), true,
					true, new DialogInterface.OnCancelListener() {
				
					public void onCancel(DialogInterface dialog) {
						getUserProfile.this.cancel(true);  //cancel the AsyncTask
						getUserProfile.this.progressDialog.cancel(); // cancel the progressdialog
						
					}
				});
			// Touches outside the dialog do not dismiss it; the back key still cancels it.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);	
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args)
		{
			JSONObject jObject = null;
			try
			{
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				jObject = userFunction.getUserProfile(args[0]);	
				return jObject;		    
			}
			catch (Exception e)
			{
			}
			return jObject;
		}
		@Override
		protected void onPostExecute(JSONObject jObject)
		{
			Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
			if(jObject == null)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else
			{
				try{
					Gson gson = new Gson();
					// The JSON goes under "Profile", the same extra key this page decodes in
					// onCreate.
					i.putExtra("Profile", jObject.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				}
				catch (Exception e)
				{
					Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Unlike the group task, this one fetches channel feeds through UserFunctions with page
	 * arguments, then opens ChannelPage.
	 */
	private class getChannelPage extends AsyncTask<String, Void, JSONObject >
	{
		
		
		@Override
		protected void onPreExecute()
		{
		}
	
		@Override
		protected JSONObject doInBackground(String... args)
		{
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject jObject = null;
			try
			{
				
				jObject = userFunction.getChannelFeedsJSON(args[0],args[1],args[2],args[3]);			

				NewsFeedBundle = new Bundle();
				// A null return from getChannelFeedsJSON throws on toString, lands in the catch
				// and yields null, which shows a toast.
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
				NewsFeedBundle.putString("isMember", args[7]);
				
				return jObject;	
			}
			catch (Exception e)
			{
				jObject = null;
			}
			return jObject;
		}
		@Override
		protected void onPostExecute(JSONObject jObject)
		{
			if(jObject == null){
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();		
				
			}
			else{
					
			Intent i = new Intent(getApplicationContext(), ChannelPage.class);
			i.putExtras(NewsFeedBundle);
			startActivityForResult(i,3);
			
			 overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		}
	}

	/**
	 * Loads one friend's sidebar picture off the UI thread. The friend index arrives as a decimal
	 * string and travels back through ivId, so onPostExecute can find that friend's row in
	 * rl_friends_sidebar.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass >
	{
		@Override
		protected void onPreExecute()
		{
		}
	
		@Override
		protected BusinessImageAsyncClass doInBackground(String... args)
		{
			try
			{		
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// A non-numeric or out-of-range index throws, and the task returns null, so no
				// image is set.
				int i = Integer.parseInt(args[0]);
				BusinessImageAsyncClass BusinessImage = new BusinessImageAsyncClass();  
				BusinessImage.drawable =  userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[i][2]);
				BusinessImage.ivId =  args[0];
				return BusinessImage;	

			}
			catch (Exception e)
			{
				
			}
			return null;
		}
		@Override
		protected void onPostExecute(  BusinessImageAsyncClass BusinessImage )
		{
			if(BusinessImage != null)
			{
				int i  =  Integer.parseInt(BusinessImage.ivId);
				((ImageView)rl_friends_sidebar[i].findViewById(R.id.imageView1)).setImageDrawable(BusinessImage.drawable);
			}
			
		}
	}

	/**
	 * Sends a friend request from the signed-in user (args[0]) to the viewed profile (args[1])
	 * behind a cancellable dialog.
	 */
	private class sendFriendRequest extends AsyncTask<String, Void, JSONObject >
	{
		
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute()
		{
			progressDialog = ProgressDialog.show(RandomProfilePage.this, "",getResources().getString(R.string.global_loading_str), true,
					true, new DialogInterface.OnCancelListener() {
			
				public void onCancel(DialogInterface dialog) {
					sendFriendRequest.this.cancel(true);  //cancel the AsyncTask
					sendFriendRequest.this.progressDialog.cancel(); // cancel the progressdialog
				
				}
			});
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true);	
		progressDialog.show();
		}
	
		@Override
		protected JSONObject doInBackground(String... args)
		{
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject jObjectSharedMessages = userFunction.addFriendRequestJSON(args[0],args[1]);
			return jObjectSharedMessages;
		}
		@Override
		protected void onPostExecute(JSONObject jObjectSharedMessages)
		{
			// The dialog is dismissed first so it closes whatever the reply holds.
			progressDialog.dismiss();
			try{
				// Code 101 means the request was sent; any other code is reported as pending. A
				// null or code-less reply throws inside the try and shows nothing.
				if(jObjectSharedMessages.getInt(KEY_SUCCESS) == 101)
				{
					Toast.makeText(getBaseContext(), R.string.gb_friend_request_sent, Toast.LENGTH_SHORT).show();		
				}
				else
				{
					Toast.makeText(getBaseContext(), R.string.gb_friend_request_pending, Toast.LENGTH_SHORT).show();		
				}
				
			}
			catch (Exception e)
			{
			}
			
		}
	}
	
	/**
	 * Logs out on the server behind a cancellable dialog; the local session is cleared only after
	 * the server confirms.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject >
	{

	private ProgressDialog progressDialog;

	@Override
	protected void onPreExecute()
	{
		progressDialog = ProgressDialog.show(RandomProfilePage.this, "",getResources().getString(R.string.global_loading_str), true,
				true, new DialogInterface.OnCancelListener() {
		
				public void onCancel(DialogInterface dialog) {
					logoutUserAsync.this.cancel(true);  //cancel the AsyncTask
					logoutUserAsync.this.progressDialog.cancel(); // cancel the progressdialog
				
				}
			});
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true);	
		progressDialog.show();	
	}

	@Override
	protected JSONObject doInBackground(String... args)
	{
		JSONObject jObject = null;
		try
		{
			// Uses the userFunctions field assigned in onCreate.
			jObject = userFunctions.logoutUserServer();
			return jObject;	
		}
		catch (Exception e)
		{
			
		}
		return jObject;
	}
	@Override
	protected void onPostExecute(JSONObject jObject)
	{
		progressDialog.dismiss();
		if(jObject == null){
			Toast.makeText(getBaseContext(),R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
		}
		else{
			try{
				// Code 101 clears the local session and returns to LoginActivity with this page
				// finished; any other code, a null reply or a missing key shows the retry toast.
				if (jObject.getInt(KEY_SUCCESS) == 101 ) {
					userFunctions.logoutUser(getApplicationContext());
					Intent i = new Intent(getApplicationContext(), com.alrora.LoginActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					finish();
				}
				else
				{
					Toast.makeText(getBaseContext(),R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
				}
			catch(Exception e)
			{
				
				Toast.makeText(getBaseContext(),R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();	
			}
		}
	}
	}

}
