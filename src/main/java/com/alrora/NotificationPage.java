/*
 * Shows the signed-in user's notification page. onCreate builds the drawer, side bar and action
 * bar, then starts loadUserNotifications; its result goes to populateFeeds on the UI thread.
 * populateFeeds turns each feed array into notification rows, counts the entries with new activity
 * since LastNotifiedDate, and places rows newest first into llHomeFeeds. LoadMoreFeeds merges the
 * next page into the stored arrays and calls populateFeeds again. Pending friend requests live in
 * FriendRequests and are redrawn after the accept and reject tasks. The other tasks read local
 * DatabaseHandler data or call UserFunctions, then open another activity with the result passed as
 * extras.
 */
package com.alrora;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.SQLDateTimeFormatter;
import com.alrora.library.UserFunctions;
import com.alrora.library.urlimageviewhelper.BitmapLruCache;
import com.alrora.library.urlimageviewhelper.CustomVolleyRequestQueue;

import in.uncod.android.bypass.Bypass;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import alrora.social.ProfileClass;
import alrora.social.group.notifications.GroupCheckInBusiness;
import alrora.social.group.notifications.GroupRecommendItem;
import alrora.social.group.notifications.GroupRecommendItemInStore;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.group.notifications.GroupSharedMessages;
import alrora.social.notifications.CheckInBusiness;
import alrora.social.notifications.RecommendItem;
import alrora.social.notifications.RecommendItemInStore;
import alrora.social.notifications.RecommendStore;
import alrora.social.notifications.ReviewBusiness;
import alrora.social.notifications.SharedMessageComment;
import alrora.social.notifications.SharedMessages;
import android.app.NotificationManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import android.content.res.Configuration;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import com.alrora.adapters.SidebarFriendListAdapter;
import org.json.JSONException;
import alrora.social.group.notifications.GroupSharedMessageComment;
import android.content.IntentFilter;
import android.os.AsyncTask;
import com.google.analytics.tracking.android.EasyTracker;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;
import com.alrora.library.BusinessImageAsyncClass;

/**
 * Most fields are shared state between populateFeeds, the click listeners it installs and the
 * AsyncTask subclasses below. Everything except doInBackground runs on the UI thread, so the
 * listeners and onPostExecute methods read these fields in the order the user's taps and task
 * results arrive.
 */
public class NotificationPage extends ActionBarActivity {
	ProfileClass profile;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	/**
	 * Set only by onCreateOptionsMenu for a logged-in user. While it is null, onResume and
	 * mMessageReceiver skip the badge update completely.
	 */
	Menu menu;
	UserFunctions userFunctions;

	private ArrayList<RelativeLayout> navDrawerItems;
	private NavDrawerListAdapter adapter;

	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	/**
	 * Key that onCreate uses to read the user id from dh.getUserDetails(). The rest of the class
	 * uses the same key written as a literal.
	 */
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";

	LinearLayout llFriends, llHomeFeeds, ll_sidebar;
	private LinearLayout mDrawerList;
	LinearLayout ll_groups_sidebar, ll_friends_sidebar, ll_channels_sidebar;
	/**
	 * Each array holds one inflated side-bar row per entry, at the same index as the matching
	 * *StringSideBar row. Channel slots whose column 3 is not "1" are never filled and stay null.
	 */
	RelativeLayout[] rl_groups_sidebar, rl_friends_sidebar, rl_channels_sidebar;

	ListView lvFriends;
	EditText SharedMessageText;
	ImageButton ShareButton;
	/**
	 * Raw LastNotifiedDate text from the latest response. LoadMoreButton sends it back unchanged
	 * as the fifth argument of the next page request.
	 */
	String LastNotifiedString;
	/**
	 * Tables parsed by populateSideBar. Column 0 is used as the id and column 1 as the name. For
	 * groups, column 2 is shown with " members"; for channels, column 3 decides visibility.
	 */
	String[][] UserGroupsStringSideBar, UserFriendsStringSideBar,
			UserChannelsStringSideBar;
	LinearLayout centreLayout;
	/**
	 * Pending requests parsed from FriendRequestsJSON. Column 0 is sent to the accept and reject
	 * calls, columns 2 and 3 make up the shown name, and column 4 selects the profile image.
	 * Accept and reject replace the whole array with a copy that is one row shorter.
	 */
	String FriendRequests[][];
	LinearLayout sidebar_register;
	/**
	 * Threshold parsed from LastNotifiedDate. A comment or group post counts as new only when its
	 * parsed time is strictly after this instant, so a comment stamped with exactly this time is
	 * not counted.
	 */
	Date lastNotifiedDateObj;

	LinearLayout ll, tempUpdateLL;

	/**
	 * Each array holds one row view per entry of the matching model array, at the same index. The
	 * placement loop at the end of populateFeeds calls getParent() on these views to tell which
	 * rows it has already put into a slot.
	 */
	RelativeLayout[] listViewHomePageFeeds, listViewFriends, listViewFriendRequests,
			listViewCheckInBusiness, listViewReviewBusiness,
			listViewSharedMessages, listViewRecommendItem,
			listViewRecommendItemInStore, listViewRecommendStore,
			listViewGroupCheckInBusiness,
			listViewGroupSharedMessages, listViewGroupRecommendItem,
			listViewGroupRecommendItemInStore, listViewGroupRecommendStore;
	RelativeLayout LayoutAtI, Update, rl, rl2, rl3;

	ProfileClass[] Friends;
	CheckInBusiness[] CheckInBusinessArray;
	RecommendItem[] RecommendItemArray;
	RecommendStore[] RecommendStoreArray;

	ReviewBusiness[] ReviewBusinessArray;
	RecommendItemInStore[] RecommendItemInStoreArray;

	SharedMessages SharedMessage, SharedMessagesArray[];
	/**
	 * Rows that populateFeeds inserts at the top of llHomeFeeds on every call, before any feed
	 * rows, in reverse order of this list.
	 */
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;

	GroupCheckInBusiness[] GroupCheckInBusinessArray;
	GroupRecommendItem[] GroupRecommendItemArray;
	GroupRecommendStore[] GroupRecommendStoreArray;

	GroupSharedMessages[] GroupSharedMessagesArray;
	GroupRecommendItemInStore[] GroupRecommendItemInStoreArray;

	SharedMessageComment returnedComment;

	/**
	 * i is a field, not a local. The Runnables given to runOnUiThread read SharedMessagesArray[i]
	 * and the other arrays through it. Because populateFeeds and its listeners already run on the
	 * UI thread, runOnUiThread runs each Runnable at once, while i still holds the current row
	 * index.
	 */
	int homeFeedsLayoutFlag, infoLayoutFlag, friendsLayoutFlag, i, k,
			likeUploadedFlag;
	int commentUploadedFlag;

	/**
	 * This button is not added to any layout. populateFeeds gives it the click listener that
	 * starts LoadMoreFeeds, and the scroll listener fires it through performClick.
	 */
	Button LoadMoreButton;
	LayoutInflater layoutInflater;

	private int mYear;
	private int mMonth;
	private int mDay;
	static final int DATE_DIALOG_ID = 0;
	int dateSetFlag;
	/**
	 * The response's Date value, sent back as the fourth LoadMore argument so the next page is
	 * asked for against the same reference time.
	 */
	String refreshDate;
	/**
	 * Holds the lastModifiedTime of the best candidate found so far for the slot being filled. It
	 * is reset to 0 at the start of each slot.
	 */
	long timeFlag;

	DatabaseHandler dh;

	/**
	 * doInBackground of several tasks fills this bundle, and their onPostExecute attaches it to
	 * the next activity's intent, so each onPostExecute relies on the bundle its own
	 * doInBackground wrote.
	 */
	Bundle NewsFeedBundle;
	UserFunctions userFunction;

	EditText inputEmail, inputPassword;
	TextView loginErrorMsg;
	String email, password; // current user email and password
	String SENDER_ID = "YOUR_SENDER_ID";
	SQLDateTimeFormatter dateFormatter;
	DatabaseHandler db;
	Gson gson;
	ImageLoader mImageLoader;
	JSONArray friendsJArray;
	/**
	 * The last response given to populateFeeds. The events button re-renders from it without a new
	 * request, and LoadMore sends its text as the sixth argument.
	 */
	JSONObject friendsJSON, currentFeedsJSON;
	/**
	 * The merged result built by LoadMoreFeeds. It is set to null when any step of the merge
	 * throws.
	 */
	JSONObject returnJSON;
	/**
	 * Drives two choices in populateFeeds. A value of 1 opens every built row at once, and any
	 * nonzero multiple of 10 arms the load-more scroll listener.
	 */
	int noOfResults;
	String messageType;
	Bypass bypass = new Bypass();
	JSONArray jArrayCheckIn, jArrayReviewBusiness;
	JSONArray jArrayRecommendItemInStore, jArrayRecommendStore,
			jArraySharedMessages;
	JSONArray jArrayGroupCheckIn, jArrayGroupReviewBusiness,
			jArrayGroupRecommendItem;
	JSONArray jArrayGroupRecommendItemInStore, jArrayGroupRecommendStore,
			jArrayGroupSharedMessages;
	JSONArray jArrayFavBusiness, jArrayRecommendItem;

	JSONObject json, jObject;
	JSONObject jsonProfile;
	JSONObject jsonFavBusinesses;
	JSONObject jObjectCheckIn, jObjectReviewBusiness,
			jObjectRecommendItemInStore, jObjectRecommendStore,
			jObjectSharedMessages;
	JSONObject jObjectGroupCheckIn, jObjectGroupReviewBusiness,
			jObjectGroupRecommendItemInStore, jObjectGroupRecommendStore,
			jObjectGroupSharedMessages, jObjectGroupRecommendItem;
	JSONObject jObjectRecommendItem;

	long lastNotifiedDate, currentNotifiedDate;

	/**
	 * Page number from the latest response. LoadMore asks for pageNo+1, so after page 1 the next
	 * request sends "2".
	 */
	int pageNo;

	/**
	 * Builds the screen in a fixed order: login check, layout, menu-key tweak, views and helpers,
	 * action bar and drawer toggle, side bar from local friends and groups data, and finally the
	 * notification request. Any exception after the tweak is swallowed by the outer catch, which
	 * leaves the screen with whatever part was already built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Send to Login if not logged in
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		// A logged-out user is sent to LoginActivity with CLEAR_TOP, using the slide animation,
		// and this activity is finished.
		if (loginFunction.isUserLoggedIn(getApplicationContext()) == false) {
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			this.overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
		
		// super.onCreate and setContentView must come before every findViewById call below, which
		// needs the notificationpage layout to be in place.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationpage);
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Uses reflection to clear the private sHasPermanentMenuKey flag, so the framework
			// behaves as if the device had no hardware menu key. A missing field or denied access
			// is swallowed and has no other effect.
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			// Ignore
		}
		try {

			// Both count badges start hidden. populateFeeds shows each one only when it has a
			// nonzero count, with the text "+N".
			TextView TVrestaurantEventsButton=(TextView)findViewById(R.id.tv_restaurant_events_button);
			TVrestaurantEventsButton.setVisibility(View.GONE);
			
			TextView TVnotificationFriendRequest=(TextView)findViewById(R.id.tv_notification_friend_requests);
			TVnotificationFriendRequest.setVisibility(View.GONE);
			
			gson = new Gson();
			
			dh = new DatabaseHandler(getApplicationContext());
			
			// Created in code with the label "Load more". It is only ever clicked through
			// performClick, by the scroll listener in populateFeeds.
			LoadMoreButton = new Button(this);
			LoadMoreButton.setText("Load more");

			LayoutAtI = new RelativeLayout(this);
			SharedMessagesArrayListRL = new ArrayList<RelativeLayout>();
			userFunction = new UserFunctions(getApplicationContext());

			dateFormatter = new SQLDateTimeFormatter();

			timeFlag = 0;

			llFriends = new LinearLayout(this);
			llFriends.setOrientation(LinearLayout.VERTICAL);
			llHomeFeeds = new LinearLayout(this);
			llHomeFeeds.setOrientation(LinearLayout.VERTICAL);

			// The visible content host. populateFeeds and the friend-request view each clear it
			// and then add their own children, so only one of the two views is shown at a time.
			centreLayout = (LinearLayout) findViewById(R.id.results_display_layout);
			// Wrapper for llHomeFeeds. populateFeeds clears both, refills llHomeFeeds, adds it to
			// ll, and adds ll to centreLayout, in that order.
			ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);

			// For our Home Page/Information/Friends View
			homeFeedsLayoutFlag = 0;
			infoLayoutFlag = 0;
			friendsLayoutFlag = 0;

			// The one inflater used for every notification, friend-request and side-bar row.
			// populateFeeds fetches it again before inflating.
			layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			gson = new Gson();
			NewsFeedBundle = new Bundle();

			// Images

			ll_sidebar = (LinearLayout) layoutInflater.inflate(
					R.layout.sidebar_friends_groups_layout, null);
			// The returned queue is not stored. mImageLoader below is taken from the same
			// CustomVolleyRequestQueue instance.
			CustomVolleyRequestQueue.getInstance(
					getApplicationContext()).getRequestQueue();

			// 1000 * 1000 gives 1,000,000, the size passed to the BitmapLruCache constructor.
			int max_cache_size = 1000 * 1000;

			BitmapLruCache bllc = new BitmapLruCache(max_cache_size);

			// This loader is passed to SidebarFriendListAdapter in populateSideBar to fetch the
			// friend images.
			mImageLoader = com.alrora.library.urlimageviewhelper.CustomVolleyRequestQueue
					.getInstance(getApplicationContext()).getImageLoader();

			mDrawerTitle = "";
			mTitle = "";

			// load slide menu items
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
			// nav drawer icons from resources
			navMenuIcons = getResources().obtainTypedArray(
					R.array.nav_drawer_icons);

			// The drawer and its panel must exist before the toggle below is built, and the panel
			// is later checked in onPrepareOptionsMenu.
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);

			ll_groups_sidebar = new LinearLayout(this);
			ll_friends_sidebar = new LinearLayout(this);
			ll_channels_sidebar = new LinearLayout(this);
			ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);

			boolean isMenu = ActionBarPolicy.get(this)
					.showsOverflowMenuButton();
			ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);

			ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);

			userFunctions = new UserFunctions(getApplicationContext());

			// Home-as-up and an enabled home button let mDrawerToggle receive the home tap first
			// in onOptionsItemSelected.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#5F7DBD")));

			// Both accessibility strings are empty_string. Opening or closing the drawer sets the
			// title to mDrawerTitle or mTitle, both empty here, and invalidates the menu so
			// onPrepareOptionsMenu runs again.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
					R.drawable.ic_drawer, R.string.empty_string,
					R.string.empty_string) {
				@Override
				public void onDrawerClosed(View view) {
					getSupportActionBar().setTitle(mTitle);
					// calling onPrepareOptionsMenu() to show action bar icons
					supportInvalidateOptionsMenu();
				}

				@Override
				public void onDrawerOpened(View drawerView) {
					getSupportActionBar().setTitle(mDrawerTitle);
					// calling onPrepareOptionsMenu() to hide action bar icons
					supportInvalidateOptionsMenu();
				}
			};
			// Without this listener the toggle icon would not follow drag or open and close
			// events.
			mDrawerLayout.setDrawerListener(mDrawerToggle);

			if (savedInstanceState == null) {
				// on first time display view for first nav item
				displayView(0);
			}

			dh = new DatabaseHandler(getApplicationContext());

			// Only a logged-in user gets a side bar. If the stored friends and groups text fails
			// to parse, the failure is swallowed here, so the notification request below still
			// starts.
			if (userFunctions.isUserLoggedIn(getApplicationContext())) {

				// Updating Sidebar friends & groups content
				try {
					JSONObject JObjFriendsGroups = new JSONObject(
							dh.getGroupsAndFriends());

					populateSideBar(JObjFriendsGroups);

				} catch (Exception e) {

				}
			}

			// Needs extras on the launching intent. Without them getExtras() returns null, the
			// call throws, and the outer catch skips the notification load. loadUserNotifications
			// later compares this value with "getFriends".
			messageType = getIntent().getExtras().getString("messageType");

			// The stored user row. Its consumerAlroraId becomes the first argument of the
			// notification request.
			HashMap<String, String> user = dh.getUserDetails();
			String consumerAlroraId = user.get(KEY_CONSUMER_ALRORA_ID);

			// The values after the id are passed through unchanged. The second one, "1", sits
			// where LoadMoreButton later sends pageNo+1.
			new loadUserNotifications().execute(consumerAlroraId,
					"1", "10", "101", "101");

		} catch (Exception e) {

		}

	}

	/**
	 * Keeps the notification badge current while the activity is resumed. onResume registers this
	 * receiver and onPause unregisters it, both through the application context.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Skipped while the options menu is not stored or the "message" extra is absent.
			if (menu != null && "new_notification".equals(intent.getStringExtra("message"))) {
				MenuItem item = menu.findItem(R.id.action_notifications_new);

				// The count arrives as text. Only the literal "0" hides the item; any other text
				// shows it as an always-visible action.
				String mNotifCount = dh.getNotifCount();

				// setActionView inflates a new feed_update_count view on every call, so the count
				// text and the click listener must be set again on each broadcast.
				MenuItemCompat
						.setActionView(item, R.layout.feed_update_count);

				Button notifCount = (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);

				if (mNotifCount.equals("0")) {
					item.setVisible(false);
				} else {

					MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
					item.setVisible(true);

				}

				notifCount.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						openNotifications();
					}
				});
			}
		}
	};

		/**
		 * Rebuilds the whole notification list from one response object. It stores the object,
		 * clears the old views and the stored notification count, reads counts and dates, wires
		 * the friend-request icon, and parses eleven feed arrays into model objects and inflated
		 * rows. It then counts the entries with new activity and places rows newest first. Every
		 * key is read with getString or getInt, so a missing key throws, and the outer catch ends
		 * the rebuild with the views already cleared.
		 */
		public void populateFeeds(JSONObject jObject) {
			
			gson = new Gson();
			
			// Stored before anything else, so the events button and LoadMore use this response
			// even when a later step throws.
			currentFeedsJSON = jObject;
			// CLEAR PREVIOUS DATA
			llHomeFeeds.removeAllViews();
			ll.removeAllViews();
			centreLayout.removeAllViews();
			// Opening this page resets the stored count that the badge in onCreateOptionsMenu,
			// onResume and mMessageReceiver reads.
			dh.resetNotifCount();
			
			//Adding shared message notifications 
			for(int z = SharedMessagesArrayListRL.size()-1;z>=0;z--){	
					llHomeFeeds.addView(SharedMessagesArrayListRL.get(z), SharedMessagesArrayListRL.size()-1-z);
			}
			
		try {
			        // noOfResults is read first because the row-building loops below test it to
			        // decide whether to open a row at once.
			        noOfResults = jObject.getInt("noOfResults");
			        // Parsed as a two-dimensional string array. An empty JSON array gives length
			        // 0, which hides the friend-request badge below.
			        FriendRequests = gson.fromJson(jObject.getString("FriendRequestsJSON"), String[][].class);
			        // The same "yyyy-MM-dd HH:mm:ss" pattern, in the default time zone, parses
			        // every comment and post time below, so all comparisons use one clock reading.
			        // An unparseable date throws and ends populateFeeds.
			        lastNotifiedDateObj= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jObject.getString("LastNotifiedDate"));
			        LastNotifiedString = jObject.getString("LastNotifiedDate");
			        
					gson= new Gson();
					layoutInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
					
					SQLDateTimeFormatter dateFormatter=new SQLDateTimeFormatter();
					
					// Tapping the events icon calls populateFeeds with currentFeedsJSON, which
					// rebuilds every row from the stored text without a new request.
					ImageView imgRestaurantEvent = (ImageView) findViewById(R.id.restaurant_events_button);
					
					imgRestaurantEvent.setOnClickListener(new View.OnClickListener() {
					    @Override
					    public void onClick(View arg0) {
							populateFeeds(currentFeedsJSON);
					    }
					});
					
					//Friend requests
					if(FriendRequests.length == 0)
						((TextView) findViewById(R.id.tv_notification_friend_requests)).setVisibility(View.GONE);
					else{
						((TextView) findViewById(R.id.tv_notification_friend_requests)).setText("+"+Integer.toString(FriendRequests.length));
						((TextView) findViewById(R.id.tv_notification_friend_requests)).setVisibility(View.VISIBLE);
					}
					
					// Tapping the icon replaces centreLayout with one row per pending request.
					// Before that, the "+N" badge above shows FriendRequests.length, for example
					// "+2" for two requests. The accept and reject tasks click this icon again
					// after they finish to redraw from the shortened array.
					ImageView imgFriendRequets = (ImageView) findViewById(R.id.notification_friend_requests);
					
					imgFriendRequets.setOnClickListener(new View.OnClickListener() {
					    @Override
					    public void onClick(View arg0) {
					    	
					    	// Cancels the status-bar notification posted under this fixed id, so
					    	// opening the request list clears it.
					    	NotificationManager mNotificationManager =(NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
							mNotificationManager.cancel(23425434);
					    	
					    	centreLayout.removeAllViews();
								// The rows are rebuilt from FriendRequests on every tap. After
								// accept or reject the array has one row fewer, so the redrawn
								// list and the indexes in its tags match it again.
								listViewFriendRequests=new RelativeLayout[FriendRequests.length];
								for(i=0;i<FriendRequests.length;i++)
								{
							        // The name text is built from columns 2 and 3 followed by a
							        // fixed English phrase.
							        listViewFriendRequests[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfriendrequest, null);
							        ((TextView) listViewFriendRequests[i].findViewById(R.id.profile_friend_name)).setText(FriendRequests[i][2]+" "+FriendRequests[i][3]+" sent you a friend request");
							        ((Button) listViewFriendRequests[i].findViewById(R.id.imageView1)).setTag(Integer.toString(i));
							        ((Button) listViewFriendRequests[i].findViewById(R.id.imageView2)).setTag(Integer.toString(i));
							        ((Button) listViewFriendRequests[i].findViewById(R.id.imageView1)).setOnClickListener(new View.OnClickListener() {
							    	    @Override
							    	    public void onClick(View arg0) {
							    	        // The tag holds the row index as text.
							    	        // acceptFriendRequest parses it back to choose
							    	        // FriendRequests[index]; the reject button does the
							    	        // same with rejectFriendRequest.
							    	        new acceptFriendRequest().execute(new String[]{(String)arg0.getTag()});
							    	    }
							    	});
							        ((Button) listViewFriendRequests[i].findViewById(R.id.imageView2)).setOnClickListener(new View.OnClickListener() {
							    	    @Override
							    	    public void onClick(View arg0) {
							    	        new rejectFriendRequest().execute(new String[]{(String)arg0.getTag()});
							    	    }
							    	});
							        
							        // This runs at once on the UI thread, so the field i still
							        // holds this row's index while column 4 is used to fetch the
							        // image.
							        runOnUiThread(new Runnable () {
							    	    public void run() {
						    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
						    	    		Drawable d = userFunction.getProfileImageJSON(FriendRequests[i][4]);
						    	    		((ImageView) listViewFriendRequests[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    }
							    	});
							        
							        // Rows are appended in array order, so the first request is
							        // shown at the top.
							        centreLayout.addView(listViewFriendRequests[i]);
								}
					    }
					});
					
					// pageNo arrives as a string. A non-numeric value throws here and ends the
					// rebuild before any feed row is built.
					pageNo = Integer.parseInt( jObject.getString("pageNo") );
					// Kept for LoadMore, which sends it back as the fourth argument.
					refreshDate = jObject.getString("Date");
					
					NotificationManager nManager =(NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
					// Cancels a second fixed-id status-bar notification once the notification data
					// has arrived.
					nManager.cancel(23425433);
					

					// Each feed key holds a JSON array stored as a string, so it is read with
					// getString and parsed again. LoadMoreFeeds writes its merged arrays back in
					// the same string form, so both inputs look alike here.
					jArraySharedMessages= new JSONArray(jObject.getString("getSharedMessagesNewsFeedJSON"));
					jArrayRecommendItemInStore= new JSONArray(jObject.getString("getRecommendItemInStoreNewsFeedJSON"));
					jArrayRecommendItem= new JSONArray(jObject.getString("getRecommendItemNewsFeedJSON"));
					jArrayRecommendStore= new JSONArray(jObject.getString("getRecommendStoreNewsFeedJSON"));
					jArrayReviewBusiness= new JSONArray(jObject.getString("getReviewBusinessNewsFeedJSON"));
					jArrayCheckIn= new JSONArray(jObject.getString("getCheckInNewsFeedJSON"));
					
					jArrayGroupSharedMessages= new JSONArray(jObject.getString("getGroupSharedMessagesNewsFeedJSON"));
					jArrayGroupRecommendItemInStore= new JSONArray(jObject.getString("getGroupRecommendItemInStoreNewsFeedJSON"));
					jArrayGroupRecommendItem= new JSONArray(jObject.getString("getGroupRecommendItemNewsFeedJSON"));
					jArrayGroupRecommendStore= new JSONArray(jObject.getString("getGroupRecommendStoreNewsFeedJSON"));
					jArrayGroupCheckIn= new JSONArray(jObject.getString("getGroupCheckInNewsFeedJSON"));
				
					
					// The model array and the row array have the same length as the JSON array, so
					// index i refers to the same entry in all three.
					SharedMessagesArray=new SharedMessages[jArraySharedMessages.length()];
					listViewSharedMessages=new RelativeLayout[jArraySharedMessages.length()];
					for(i=0;i<jArraySharedMessages.length();i++)
					{
						// Each element is serialized back to text and handed to Gson, which maps
						// its fields onto SharedMessages.
						JSONObject e = jArraySharedMessages.getJSONObject(i);        
						SharedMessagesArray[i]=gson.fromJson(e.toString(), SharedMessages.class);
						
				        // Each entry gets its own notificationfeedslayout row. The placement loop
				        // later moves it into a slot container.
				        listViewSharedMessages[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        // Two passes are needed. The first counts the qualifying comments N:
				        // written by someone other than the user, newer than lastNotifiedDateObj,
				        // and accepted by isSharedMessageMultipleComment, which lets through only
				        // the first such comment from each commentator. The second pass needs N in
				        // advance to know which name comes last.
				        String Notification = "";
				        int noOfNonUserComments = 0;	
						for(int j = 0;j<SharedMessagesArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
							if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						// Worked traces. N=1 gives "A replied to your message ". N=2 gives "A "
						// and then " and B replied to your message ", with two spaces between. N=3
						// gives "A, B  and 1 others replied to your message ", because the
						// counter==3 branch is tested first. N=5 gives "A, B,  and 3 others
						// replied to ..." and stops early.
						int counter = 0;
						for(int j = 0;j<SharedMessagesArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
							if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(), j)){
								counter++;
								if(counter == 3)
									{
									 	// The message owner is written as "your " when the
									 	// uploader id equals the user's consumerAlroraId,
									 	// otherwise as the uploader's name with "'s ".
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (SharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (SharedMessagesArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + SharedMessagesArray[i].getComments()[j].getUploaderName() + " replied to " + (SharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (SharedMessagesArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += SharedMessagesArray[i].getComments()[j].getUploaderName() + " replied to " + (SharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (SharedMessagesArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += SharedMessagesArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += SharedMessagesArray[i].getComments()[j].getUploaderName() + ", ";
							}
						}
				        // When no comment qualifies, N is 0 and nothing was appended, so a generic
				        // "New comments on ..." line is shown instead.
				        if(Notification.equals(""))
				        	Notification = "New comments on " + SharedMessagesArray[i].getUploaderName() + "'s message";
						((TextView) listViewSharedMessages[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        // The image is taken from the first qualifying commentator. With no
				        // comments at all, the uploader's image is used. When comments exist but
				        // none qualify, the image keeps the layout's default, and a parse failure
				        // leaves it the same way.
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<SharedMessagesArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
									
					    	    		if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(SharedMessagesArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        
				        ((TextView) listViewSharedMessages[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(SharedMessagesArray[i].getTime()));
				        // The tag is a single-quoted JSON object in the shape of a feed response,
				        // with only this entry's array filled in, pageNo '1' and a fixed Date. The
				        // entry's own JSON sits inside a quoted string, so its backslashes are
				        // doubled to survive that outer parse.
				        listViewSharedMessages[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'["+gson.toJson(SharedMessagesArray[i]).replace("\\", "\\\\")+"]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
				        listViewSharedMessages[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        // When the response reports exactly one result, each row built is clicked
				        // at once, which opens its detail page without a tap.
				        if(noOfResults == 1)
				        	listViewSharedMessages[i].performClick();
				        
					}
					// Same steps as the shared-message block. Only the model type, the array and
					// the tag key getRecommendItemInStoreNewsFeedJSON differ.
					RecommendItemInStoreArray=new RecommendItemInStore[jArrayRecommendItemInStore.length()];
					listViewRecommendItemInStore=new RelativeLayout[jArrayRecommendItemInStore.length()];
					for(i=0;i<jArrayRecommendItemInStore.length();i++)
					{
						JSONObject e = jArrayRecommendItemInStore.getJSONObject(i);        
						RecommendItemInStoreArray[i]=gson.fromJson(e.toString(), RecommendItemInStore.class);
						
				        listViewRecommendItemInStore[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<RecommendItemInStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
							if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<RecommendItemInStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
							if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(), j)){
								// In this block counter is raised before the checks, so the
								// thresholds include the current qualifying comment.
								counter++;
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (RecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendItemInStoreArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (RecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendItemInStoreArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (RecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendItemInStoreArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + ", ";
							}
						}
				        if(Notification.equals(""))
				        	Notification = "New comments on " + RecommendItemInStoreArray[i].getUploaderName() + "'s message";
						((TextView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<RecommendItemInStoreArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
									
					    	    		if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(RecommendItemInStoreArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        
				        
				        ((TextView) listViewRecommendItemInStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemInStoreArray[i].getTime()));
				        // The tag fills only getRecommendItemInStoreNewsFeedJSON with this entry.
				        // The other five personal feed keys are empty arrays.
				        listViewRecommendItemInStore[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'["+gson.toJson(RecommendItemInStoreArray[i]).replace("\\", "\\\\")+"]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
				        listViewRecommendItemInStore[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewRecommendItemInStore[i].performClick();
				        
					}
					// Same steps as above, for recommended items. The tag key is
					// getRecommendItemNewsFeedJSON.
					RecommendItemArray=new RecommendItem[jArrayRecommendItem.length()];
					listViewRecommendItem=new RelativeLayout[jArrayRecommendItem.length()];
					for(i=0;i<jArrayRecommendItem.length();i++)
					{
						JSONObject e = jArrayRecommendItem.getJSONObject(i);        
						RecommendItemArray[i]=gson.fromJson(e.toString(), RecommendItem.class);
						
				        listViewRecommendItem[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<RecommendItemArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
							if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<RecommendItemArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
							if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(), j)){
								counter++;
								if(counter == 3)
								{
								 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (RecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendItemArray[i].getUploaderName()+"'s ")) + "message ";
								 	break;
								}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + RecommendItemArray[i].getComments()[j].getUploaderName() + " replied to " + (RecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendItemArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += RecommendItemArray[i].getComments()[j].getUploaderName() + " replied to " + (RecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendItemArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += RecommendItemArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += RecommendItemArray[i].getComments()[j].getUploaderName() + ", ";
							}
						}	
				        if(Notification.equals(""))
				        	Notification = "New comments on " + RecommendItemArray[i].getUploaderName() + "'s message";
						((TextView) listViewRecommendItem[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<RecommendItemArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
									
					    	    		if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(RecommendItemArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        
				        
				        ((TextView) listViewRecommendItem[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemArray[i].getTime()));
				        // The tag carries this entry under getRecommendItemNewsFeedJSON, and the
				        // click hands it to RenderNewsFeedNotification.
				        listViewRecommendItem[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'["+gson.toJson(RecommendItemArray[i]).replace("\\", "\\\\")+"]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
				        listViewRecommendItem[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewRecommendItem[i].performClick();
				        
					}
					
					// Same steps as above, for recommended stores. The tag key is
					// getRecommendStoreNewsFeedJSON.
					RecommendStoreArray=new RecommendStore[jArrayRecommendStore.length()];
					listViewRecommendStore=new RelativeLayout[jArrayRecommendStore.length()];
					for(i=0;i<jArrayRecommendStore.length();i++)
					{
						JSONObject e = jArrayRecommendStore.getJSONObject(i);        
						RecommendStoreArray[i]=gson.fromJson(e.toString(), RecommendStore.class);
						
				        listViewRecommendStore[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<RecommendStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
							if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<RecommendStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
							if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(), j)){
								counter++;
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (RecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendStoreArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + RecommendStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (RecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendStoreArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += RecommendStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (RecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendStoreArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += RecommendStoreArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += RecommendStoreArray[i].getComments()[j].getUploaderName() + ", ";
							}
						}	
				        if(Notification.equals(""))
				        	Notification = "New comments on " + RecommendStoreArray[i].getUploaderName() + "'s message";
						((TextView) listViewRecommendStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<RecommendStoreArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
									
					    	    		if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(RecommendStoreArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        
				        
				        ((TextView) listViewRecommendStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(RecommendStoreArray[i].getTime()));
				        // The tag carries this entry under getRecommendStoreNewsFeedJSON, with
				        // every other array empty.
				        listViewRecommendStore[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'["+gson.toJson(RecommendStoreArray[i]).replace("\\", "\\\\")+"]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
				        listViewRecommendStore[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewRecommendStore[i].performClick();
				        
					}
					
					// Same steps as above, for business reviews. The tag key is
					// getReviewBusinessNewsFeedJSON.
					ReviewBusinessArray=new ReviewBusiness[jArrayReviewBusiness.length()];
					listViewReviewBusiness=new RelativeLayout[jArrayReviewBusiness.length()];
					for(i=0;i<jArrayReviewBusiness.length();i++)
					{
						JSONObject e = jArrayReviewBusiness.getJSONObject(i);        
						ReviewBusinessArray[i]=gson.fromJson(e.toString(), ReviewBusiness.class);
						
				        listViewReviewBusiness[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<ReviewBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
							if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<ReviewBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
							if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(), j)){
								counter++;
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (ReviewBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (ReviewBusinessArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + ReviewBusinessArray[i].getComments()[j].getUploaderName() + " replied to " + (ReviewBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (ReviewBusinessArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += ReviewBusinessArray[i].getComments()[j].getUploaderName() + " replied to " + (ReviewBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (ReviewBusinessArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += ReviewBusinessArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += ReviewBusinessArray[i].getComments()[j].getUploaderName() + ", ";
							}
						}	
				        if(Notification.equals(""))
				        	Notification = "New comments on " + ReviewBusinessArray[i].getUploaderName() + "'s message";
						((TextView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<ReviewBusinessArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
									
					    	    		if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(ReviewBusinessArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        ((TextView) listViewReviewBusiness[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(ReviewBusinessArray[i].getTime()));
				        // The tag carries this entry under getReviewBusinessNewsFeedJSON for
				        // NotificationUpdatePage.
				        listViewReviewBusiness[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'["+gson.toJson(ReviewBusinessArray[i]).replace("\\", "\\\\")+"]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
				        listViewReviewBusiness[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewReviewBusiness[i].performClick();
				        
					}
					
					// Same steps as above, for check-ins. The tag key is getCheckInNewsFeedJSON.
					CheckInBusinessArray=new CheckInBusiness[jArrayCheckIn.length()];
					listViewCheckInBusiness=new RelativeLayout[jArrayCheckIn.length()];
					for(i=0;i<jArrayCheckIn.length();i++)
					{
						JSONObject e = jArrayCheckIn.getJSONObject(i);        
						CheckInBusinessArray[i]=gson.fromJson(e.toString(), CheckInBusiness.class);
						
				        listViewCheckInBusiness[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<CheckInBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
							if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<CheckInBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
							if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(), j)){
								counter++;
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (CheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (CheckInBusinessArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + CheckInBusinessArray[i].getComments()[j].getUploaderName() + " replied to " + (CheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (CheckInBusinessArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += CheckInBusinessArray[i].getComments()[j].getUploaderName() + " replied to " + (CheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (CheckInBusinessArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += CheckInBusinessArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += CheckInBusinessArray[i].getComments()[j].getUploaderName() + ", ";
							}
						}	
				        if(Notification.equals(""))
				        	Notification = "New comments on " + CheckInBusinessArray[i].getUploaderName() + "'s message";
						((TextView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<CheckInBusinessArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
									
					    	    		if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(CheckInBusinessArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        ((TextView) listViewCheckInBusiness[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(CheckInBusinessArray[i].getTime()));
				        // The tag carries this entry under getCheckInNewsFeedJSON. It is the last
				        // of the six personal feed types.
				        listViewCheckInBusiness[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'["+gson.toJson(CheckInBusinessArray[i]).replace("\\", "\\\\")+"]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
				        listViewCheckInBusiness[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewCheckInBusiness[i].performClick();
				        
					}
					
					// The five group feeds follow the same pattern with three differences. They
					// use isGroupSharedMessageMultipleComment, they label the row by the first
					// three characters of the group id, and their tags use the group key names
					// with RenderGroupNewsFeedNotification. For shared messages the prefix "100"
					// shows "Conversation", "101" sets the groups icon, "102" shows "Channel", and
					// any other prefix clears the label.
					GroupSharedMessagesArray=new GroupSharedMessages[jArrayGroupSharedMessages.length()];
					listViewGroupSharedMessages=new RelativeLayout[jArrayGroupSharedMessages.length()];
					for(i=0;i<jArrayGroupSharedMessages.length();i++)
					{
						JSONObject e = jArrayGroupSharedMessages.getJSONObject(i);        
						GroupSharedMessagesArray[i]=gson.fromJson(e.toString(), GroupSharedMessages.class);
						
				        listViewGroupSharedMessages[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
				        int noOfNonUserComments = 0;	
						for(int j = 0;j<GroupSharedMessagesArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
							if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<GroupSharedMessagesArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
							if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(), j)){
								counter++;
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupSharedMessagesArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupSharedMessagesArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupSharedMessagesArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + ", ";
							}
						}
						// A group entry with no comments, posted by someone else, replaces the
						// text with "<name> just posted a message". This check runs after the
						// comment text is built, so it wins over it.
						if(GroupSharedMessagesArray[i].getComments().length == 0 && (!GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))))
							Notification = GroupSharedMessagesArray[i].getUploaderName() + " just posted a message";
				        if(Notification.equals(""))
				        	Notification = "New comments on " + GroupSharedMessagesArray[i].getUploaderName() + "'s message";
						((TextView) listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_name)).setText(Notification);			        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<GroupSharedMessagesArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
									
					    	    		if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(GroupSharedMessagesArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(GroupSharedMessagesArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        ((TextView) listViewGroupSharedMessages[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupSharedMessagesArray[i].getTime()));
				        
				        //Setting Group name
				        if(GroupSharedMessagesArray[i].getGroupId().substring(0, 3).equals("100"))
				        	((TextView) listViewGroupSharedMessages[i].findViewById(R.id.groupname)).setText("Conversation");
				        else if(GroupSharedMessagesArray[i].getGroupId().substring(0, 3).equals("101"))
				        	((ImageView) listViewGroupSharedMessages[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				        else if(GroupSharedMessagesArray[i].getGroupId().substring(0, 3).equals("102"))
				        	((TextView) listViewGroupSharedMessages[i].findViewById(R.id.groupname)).setText("Channel");
				        else
				        	((TextView) listViewGroupSharedMessages[i].findViewById(R.id.groupname)).setText("");
				        
				        // The group tag has the same shape as the personal one but uses the five
				        // group keys. getGroupId().substring(0, 3) above throws for ids shorter
				        // than three characters, which ends populateFeeds through the outer catch.
				        listViewGroupSharedMessages[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'["+gson.toJson(GroupSharedMessagesArray[i]).replace("\\", "\\\\")+"]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
				        listViewGroupSharedMessages[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderGroupNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewGroupSharedMessages[i].performClick();
				        
				        
				        
					}

					// Same group steps, for items recommended in stores.
					GroupRecommendItemInStoreArray=new GroupRecommendItemInStore[jArrayGroupRecommendItemInStore.length()];
					listViewGroupRecommendItemInStore=new RelativeLayout[jArrayGroupRecommendItemInStore.length()];
					for(i=0;i<jArrayGroupRecommendItemInStore.length();i++)
					{
						JSONObject e = jArrayGroupRecommendItemInStore.getJSONObject(i);        
						GroupRecommendItemInStoreArray[i]=gson.fromJson(e.toString(), GroupRecommendItemInStore.class);
						
				        listViewGroupRecommendItemInStore[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupRecommendItemInStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
							if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<GroupRecommendItemInStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
							if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(), j)){
								counter++;
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendItemInStoreArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendItemInStoreArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendItemInStoreArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + ", ";
							}
						}
						// Uncommented items from others read "<name> just shared an item".
						if(GroupRecommendItemInStoreArray[i].getComments().length == 0 && (!GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))))
							Notification = GroupRecommendItemInStoreArray[i].getUploaderName() + " just shared an item";
				        if(Notification.equals(""))
				        	Notification = "New comments on " + GroupRecommendItemInStoreArray[i].getUploaderName() + "'s message";
						((TextView) listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<GroupRecommendItemInStoreArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
									
					    	    		if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(GroupRecommendItemInStoreArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemInStoreArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        ((TextView) listViewGroupRecommendItemInStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemInStoreArray[i].getTime()));

				        // Unlike the shared-message block there is no else branch, so an id with
				        // any other prefix keeps the layout's own group label text.
				        if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0, 3).equals("100"))
				        	((TextView) listViewGroupRecommendItemInStore[i].findViewById(R.id.groupname)).setText("Conversation");
				        else if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0, 3).equals("101"))
				        	((ImageView) listViewGroupRecommendItemInStore[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				        else if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0, 3).equals("102"))
				        	((TextView) listViewGroupRecommendItemInStore[i].findViewById(R.id.groupname)).setText("Channel");
				        
				        // The tag fills getGroupRecommendItemInStoreNewsFeedJSON with this entry.
				        // The other group arrays are empty.
				        listViewGroupRecommendItemInStore[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'["+gson.toJson(GroupRecommendItemInStoreArray[i]).replace("\\", "\\\\")+"]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
				        listViewGroupRecommendItemInStore[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderGroupNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewGroupRecommendItemInStore[i].performClick();
				        
					}

					// Same group steps, for recommended items.
					GroupRecommendItemArray=new GroupRecommendItem[jArrayGroupRecommendItem.length()];
					listViewGroupRecommendItem=new RelativeLayout[jArrayGroupRecommendItem.length()];
					for(i=0;i<jArrayGroupRecommendItem.length();i++)
					{
						JSONObject e = jArrayGroupRecommendItem.getJSONObject(i);        
						GroupRecommendItemArray[i]=gson.fromJson(e.toString(), GroupRecommendItem.class);
						
				        listViewGroupRecommendItem[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupRecommendItemArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
							if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<GroupRecommendItemArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
							if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(), j)){
								counter++;
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendItemArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + GroupRecommendItemArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendItemArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += GroupRecommendItemArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendItemArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += GroupRecommendItemArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += GroupRecommendItemArray[i].getComments()[j].getUploaderName() + ", ";
							}
						}	
						// Uncommented items from others are described by getGroupItemSharedString.
						// An unknown recoType gives "", leaving "<name> " as the text, which is
						// not empty, so the generic fallback below does not apply.
						if(GroupRecommendItemArray[i].getComments().length == 0 && (!GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))))
							Notification = GroupRecommendItemArray[i].getUploaderName() + " " + getGroupItemSharedString(GroupRecommendItemArray[i]);
				        if(Notification.equals(""))
				        	Notification = "New comments on " + GroupRecommendItemArray[i].getUploaderName() + "'s message";
						((TextView) listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<GroupRecommendItemArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
									
					    	    		if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(GroupRecommendItemArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        
				        
				        ((TextView) listViewGroupRecommendItem[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemArray[i].getTime()));

				        // Prefix labels as in the other group blocks: "100" gives Conversation,
				        // "101" gives the groups icon, "102" gives Channel.
				        if(GroupRecommendItemArray[i].getGroupId().substring(0, 3).equals("100"))
				        	((TextView) listViewGroupRecommendItem[i].findViewById(R.id.groupname)).setText("Conversation");
				        else if(GroupRecommendItemArray[i].getGroupId().substring(0, 3).equals("101"))
				        	((ImageView) listViewGroupRecommendItem[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				        else if(GroupRecommendItemArray[i].getGroupId().substring(0, 3).equals("102"))
				        	((TextView) listViewGroupRecommendItem[i].findViewById(R.id.groupname)).setText("Channel");
				        
				        listViewGroupRecommendItem[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'["+gson.toJson(GroupRecommendItemArray[i]).replace("\\", "\\\\")+"]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
				        listViewGroupRecommendItem[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderGroupNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewGroupRecommendItem[i].performClick();
				        
					}

					// Same group steps, for recommended stores.
					GroupRecommendStoreArray=new GroupRecommendStore[jArrayGroupRecommendStore.length()];
					listViewGroupRecommendStore=new RelativeLayout[jArrayGroupRecommendStore.length()];
					for(i=0;i<jArrayGroupRecommendStore.length();i++)
					{
						JSONObject e = jArrayGroupRecommendStore.getJSONObject(i);        
						GroupRecommendStoreArray[i]=gson.fromJson(e.toString(), GroupRecommendStore.class);
						
				        listViewGroupRecommendStore[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupRecommendStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
							if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<GroupRecommendStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
							if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(), j)){
								counter++;
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendStoreArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendStoreArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendStoreArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + ", ";
							}
						}	
						// Uncommented store entries from others use the same "just posted a
						// message" text as group messages.
						if(GroupRecommendStoreArray[i].getComments().length == 0 && (!GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))))
							Notification = GroupRecommendStoreArray[i].getUploaderName() + " just posted a message";
				        if(Notification.equals(""))
				        	Notification = "New comments on " + GroupRecommendStoreArray[i].getUploaderName() + "'s message";
						((TextView) listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<GroupRecommendStoreArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
									
					    	    		if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(GroupRecommendStoreArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(GroupRecommendStoreArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        
				        
				        ((TextView) listViewGroupRecommendStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendStoreArray[i].getTime()));

				        // Prefix labels as in the other group blocks, with no else branch.
				        if(GroupRecommendStoreArray[i].getGroupId().substring(0, 3).equals("100"))
				        	((TextView) listViewGroupRecommendStore[i].findViewById(R.id.groupname)).setText("Conversation");
				        else if(GroupRecommendStoreArray[i].getGroupId().substring(0, 3).equals("101"))
				        	((ImageView) listViewGroupRecommendStore[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				        else if(GroupRecommendStoreArray[i].getGroupId().substring(0, 3).equals("102"))
				        	((TextView) listViewGroupRecommendStore[i].findViewById(R.id.groupname)).setText("Channel");
				        
				        listViewGroupRecommendStore[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'["+gson.toJson(GroupRecommendStoreArray[i]).replace("\\", "\\\\")+"]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
				        listViewGroupRecommendStore[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderGroupNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewGroupRecommendStore[i].performClick();
				        
					}

					// Same group steps, for check-ins.
					GroupCheckInBusinessArray=new GroupCheckInBusiness[jArrayGroupCheckIn.length()];
					listViewGroupCheckInBusiness=new RelativeLayout[jArrayGroupCheckIn.length()];
					for(i=0;i<jArrayGroupCheckIn.length();i++)
					{
						JSONObject e = jArrayGroupCheckIn.getJSONObject(i);        
						GroupCheckInBusinessArray[i]=gson.fromJson(e.toString(), GroupCheckInBusiness.class);
						
				        listViewGroupCheckInBusiness[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupCheckInBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
							if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<GroupCheckInBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
							if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(), j)){
								counter++;
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupCheckInBusinessArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupCheckInBusinessArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupCheckInBusinessArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + ", ";
							}
						}	

						// Uncommented check-ins from others name the business: "<name> just
						// checked into <business>".
						if(GroupCheckInBusinessArray[i].getComments().length == 0 && (!GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))))
							Notification = GroupCheckInBusinessArray[i].getUploaderName() + " just checked into " + GroupCheckInBusinessArray[i].getBusinessName();
				        if(Notification.equals(""))
				        	Notification = "New comments on " + GroupCheckInBusinessArray[i].getUploaderName() + "'s message";
						((TextView) listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<GroupCheckInBusinessArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
									
					    	    		if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(GroupCheckInBusinessArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(GroupCheckInBusinessArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        ((TextView) listViewGroupCheckInBusiness[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupCheckInBusinessArray[i].getTime()));

				        // Prefix labels as in the other group blocks. It is the last of the eleven
				        // row-building loops.
				        if(GroupCheckInBusinessArray[i].getGroupId().substring(0, 3).equals("100"))
				        	((TextView) listViewGroupCheckInBusiness[i].findViewById(R.id.groupname)).setText("Conversation");
				        else if(GroupCheckInBusinessArray[i].getGroupId().substring(0, 3).equals("101"))
				        	((ImageView) listViewGroupCheckInBusiness[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				        else if(GroupCheckInBusinessArray[i].getGroupId().substring(0, 3).equals("102"))
				        	((TextView) listViewGroupCheckInBusiness[i].findViewById(R.id.groupname)).setText("Channel");
				        
				        listViewGroupCheckInBusiness[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'["+gson.toJson(GroupCheckInBusinessArray[i]).replace("\\", "\\\\")+"]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
				        listViewGroupCheckInBusiness[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderGroupNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewGroupCheckInBusiness[i].performClick();
				        
					}
					
					// noOfUpdates counts the entries that have at least one qualifying comment. A
					// group entry also counts when someone else posted it after
					// lastNotifiedDateObj. Example: two messages with new comments plus one fresh
					// group check-in by a friend give 3, shown as "+3" and used to size the slot
					// array.
					int noOfUpdates = 0;
					//Shared Messsage Updates
					for(i=0;i<jArraySharedMessages.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<SharedMessagesArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
							if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						if(noOfNonUserComments > 0)
							noOfUpdates ++;
					}
					if(SharedMessagesArray == null)
						noOfUpdates = 0;
					//RecommendItemInStore Updates
					int temporaryUpdates = 0;
					for(i=0;i<jArrayRecommendItemInStore.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<RecommendItemInStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
							if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						if(noOfNonUserComments > 0)
							temporaryUpdates ++;
					}					
					if(RecommendItemInStoreArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//RecommendItem Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayRecommendItem.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<RecommendItemArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
							if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						if(noOfNonUserComments > 0)
							temporaryUpdates ++;
					}
					if(RecommendItemArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//ReccommendStore Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayRecommendStore.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<RecommendStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
							if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						if(noOfNonUserComments > 0)
							temporaryUpdates ++;
					}
					if(RecommendStoreArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//ReviewBusiness Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayReviewBusiness.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<ReviewBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
							if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						if(noOfNonUserComments > 0)
							temporaryUpdates ++;
					}
					if(ReviewBusinessArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//CheckIn Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayCheckIn.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<CheckInBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
							if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						if(noOfNonUserComments > 0)
							temporaryUpdates ++;
					}
					if(CheckInBusinessArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//Grop Shared messsage Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayGroupSharedMessages.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupSharedMessagesArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
							if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						// The group entry's own time is parsed so that a fresh post by someone
						// else counts even when it has no comments.
						Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getTime());
						// Either condition counts the entry once. Several new comments on one
						// entry still add just 1.
						if(noOfNonUserComments > 0 || ((!GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))) && MessDate.after(lastNotifiedDateObj)))
							temporaryUpdates ++;
					}
					if(GroupSharedMessagesArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//GroupRecommendItemInStore Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayGroupRecommendItemInStore.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupRecommendItemInStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
							if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getTime());
						if(noOfNonUserComments > 0 || ((!GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))) && MessDate.after(lastNotifiedDateObj)))
							temporaryUpdates ++;
					}
					if(GroupRecommendItemInStoreArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//GroupRecommendItem Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayGroupRecommendItem.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupRecommendItemArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
							if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getTime());
						if(noOfNonUserComments > 0 || ((!GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))) && MessDate.after(lastNotifiedDateObj)))
							temporaryUpdates ++;
					}
					if(GroupRecommendItemArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;	
					//GroupRecommendStore Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayGroupRecommendStore.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupRecommendStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
							if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getTime());
						if(noOfNonUserComments > 0 || ((!GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))) && MessDate.after(lastNotifiedDateObj)))
							temporaryUpdates ++;
					}
					if(GroupRecommendStoreArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//GroupCheckIn Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayGroupCheckIn.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupCheckInBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
							if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getTime());
						if(noOfNonUserComments > 0 || ((!GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))) && MessDate.after(lastNotifiedDateObj)))
							temporaryUpdates ++;
					}
					if(GroupCheckInBusinessArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					// The upper bound on lastModifiedTime for the next slot. The value 0 means no
					// bound and holds only while the first slot is filled.
					long tempFlag = 0;
		          	// One container per counted update. A slot for which no candidate qualifies
		          	// still gets its empty container added to llHomeFeeds.
		          	listViewHomePageFeeds = new RelativeLayout[noOfUpdates];
		          	// The badge shows "+N" for N counted updates and is hidden when the count is
		          	// 0.
		          	if(noOfUpdates==0)
		          		((TextView) findViewById(R.id.tv_restaurant_events_button)).setVisibility(View.GONE);
		          	else{
						((TextView) findViewById(R.id.tv_restaurant_events_button)).setText("+" + noOfUpdates);
		          		((TextView) findViewById(R.id.tv_restaurant_events_button)).setVisibility(View.VISIBLE);
		          	}
					// Each slot takes the newest entry not yet placed and not newer than the previous slot's
					for(int i = 0 ; i < noOfUpdates; i++)
					{
						timeFlag = 0;
						// The local i in this loop shadows the field i. Each slot gets a fresh
						// container, and at most one row ends up inside it.
						listViewHomePageFeeds[i] = new RelativeLayout(this);
						for(int k = 0 ; k < SharedMessagesArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<SharedMessagesArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[k].getComments()[j].getTime());
								if(!SharedMessagesArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							// A row is a candidate when it is strictly newer than the slot's best
							// so far, not newer than the previous slot's choice, not yet placed,
							// and has a qualifying comment. Example with times 50, 40 and 40: slot
							// 0 takes 50; slot 1 skips 50 because it is placed and takes the first
							// 40; slot 2 takes the other 40.
							if(SharedMessagesArray[k].getLastModifiedTime()>timeFlag && (tempFlag==0 || SharedMessagesArray[k].getLastModifiedTime()<=tempFlag) && listViewSharedMessages[k].getParent()==null && noOfNonUserComments>0){
								// Clearing the container detaches the previous candidate, so its
								// getParent() becomes null again and it stays available for later
								// slots.
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewSharedMessages[k]);
								timeFlag = SharedMessagesArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < RecommendItemInStoreArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<RecommendItemInStoreArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[k].getComments()[j].getTime());
								if(!RecommendItemInStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemInStoreArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(RecommendItemInStoreArray[k].getLastModifiedTime()>timeFlag && (tempFlag==0 || RecommendItemInStoreArray[k].getLastModifiedTime()<=tempFlag) && listViewRecommendItemInStore[k].getParent()==null && noOfNonUserComments>0){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewRecommendItemInStore[k]);
								timeFlag = RecommendItemInStoreArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < RecommendItemArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<RecommendItemArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[k].getComments()[j].getTime());
								if(!RecommendItemArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(RecommendItemArray[k].getLastModifiedTime()>timeFlag && (tempFlag==0 || RecommendItemArray[k].getLastModifiedTime()<=tempFlag) && listViewRecommendItem[k].getParent()==null && noOfNonUserComments>0){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewRecommendItem[k]);
								timeFlag = RecommendItemArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < RecommendStoreArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<RecommendStoreArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[k].getComments()[j].getTime());
								if(!RecommendStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(RecommendStoreArray[k].getLastModifiedTime()>timeFlag && (tempFlag==0 || RecommendStoreArray[k].getLastModifiedTime()<=tempFlag) && listViewRecommendStore[k].getParent()==null && noOfNonUserComments>0){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewRecommendStore[k]);
								timeFlag = RecommendStoreArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < ReviewBusinessArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<ReviewBusinessArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[k].getComments()[j].getTime());
								if(!ReviewBusinessArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(ReviewBusinessArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(ReviewBusinessArray[k].getLastModifiedTime()>timeFlag && (tempFlag==0 || ReviewBusinessArray[k].getLastModifiedTime()<=tempFlag) && listViewReviewBusiness[k].getParent()==null && noOfNonUserComments>0){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewReviewBusiness[k]);
								timeFlag = ReviewBusinessArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < CheckInBusinessArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<CheckInBusinessArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[k].getComments()[j].getTime());
								if(!CheckInBusinessArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(CheckInBusinessArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(CheckInBusinessArray[k].getLastModifiedTime()>timeFlag && (tempFlag==0 || CheckInBusinessArray[k].getLastModifiedTime()<=tempFlag) && listViewCheckInBusiness[k].getParent()==null && noOfNonUserComments>0){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewCheckInBusiness[k]);
								timeFlag = CheckInBusinessArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < GroupSharedMessagesArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<GroupSharedMessagesArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[k].getComments()[j].getTime());
								if(!GroupSharedMessagesArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							// Group rows use a looser test than the count above. Any entry posted
							// by someone else qualifies, whatever its date, and so does any entry
							// with a qualifying comment. Only noOfUpdates slots are filled, so
							// candidates beyond that count are not placed.
							if(GroupSharedMessagesArray[k].getLastModifiedTime() > timeFlag && (tempFlag==0 || GroupSharedMessagesArray[k].getLastModifiedTime() <= tempFlag) && listViewGroupSharedMessages[k].getParent()==null && (!GroupSharedMessagesArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0)){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewGroupSharedMessages[k]);
								timeFlag = GroupSharedMessagesArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < GroupRecommendItemInStoreArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<GroupRecommendItemInStoreArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[k].getComments()[j].getTime());
								if(!GroupRecommendItemInStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(GroupRecommendItemInStoreArray[k].getLastModifiedTime() > timeFlag && (tempFlag==0 || GroupRecommendItemInStoreArray[k].getLastModifiedTime() <= tempFlag) && listViewGroupRecommendItemInStore[k].getParent()==null && (!GroupRecommendItemInStoreArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0)){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewGroupRecommendItemInStore[k]);
								timeFlag = GroupRecommendItemInStoreArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < GroupRecommendItemArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<GroupRecommendItemArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[k].getComments()[j].getTime());
								if(!GroupRecommendItemArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(GroupRecommendItemArray[k].getLastModifiedTime() > timeFlag && (tempFlag==0 || GroupRecommendItemArray[k].getLastModifiedTime() <= tempFlag) && listViewGroupRecommendItem[k].getParent()==null && (!GroupRecommendItemArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0)){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewGroupRecommendItem[k]);
								timeFlag = GroupRecommendItemArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < GroupRecommendStoreArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<GroupRecommendStoreArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[k].getComments()[j].getTime());
								if(!GroupRecommendStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(GroupRecommendStoreArray[k].getLastModifiedTime() > timeFlag && (tempFlag==0 || GroupRecommendStoreArray[k].getLastModifiedTime() <= tempFlag) && listViewGroupRecommendStore[k].getParent()==null && (!GroupRecommendStoreArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0)){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewGroupRecommendStore[k]);
								timeFlag = GroupRecommendStoreArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < GroupCheckInBusinessArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<GroupCheckInBusinessArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[k].getComments()[j].getTime());
								if(!GroupCheckInBusinessArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(GroupCheckInBusinessArray[k].getLastModifiedTime() > timeFlag && (tempFlag==0 || GroupCheckInBusinessArray[k].getLastModifiedTime() <= tempFlag) && listViewGroupCheckInBusiness[k].getParent()==null && (!GroupCheckInBusinessArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0)){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewGroupCheckInBusiness[k]);
								timeFlag = GroupCheckInBusinessArray[k].getLastModifiedTime();
							}
						}
						// Slots are appended in the order they are filled, which is newest first,
						// after any rows taken from SharedMessagesArrayListRL.
						llHomeFeeds.addView(listViewHomePageFeeds[i]);
						// The chosen time becomes the upper bound for the next slot, which gives
						// newest-first order.
						tempFlag = timeFlag;
					}
					// The request asks for pageNo+1 with the same Date and LastNotifiedDate, and
					// also passes the current response text. Example: after page 2 it asks for
					// "3".
					LoadMoreButton.setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new LoadMoreFeeds().execute(new String[]{(String)dh.getUserDetails().get("consumerAlroraId"),Integer.toString(pageNo+1),"10",refreshDate,LastNotifiedString,currentFeedsJSON.toString()});
				    	    }
				    	});
					//Load more feeds once the scroll view reaches the bottom
					if(noOfResults%10==0 && noOfResults!=0){
						// Example: 20 results give 20 % 10 == 0, so the listener is armed; 13
						// results or 0 results do not arm it.
						final ScrollViewExt sv = (ScrollViewExt) findViewById(R.id.scrollView1);
						sv.setScrollViewListener(new ScrollViewListener(){
				            @Override
						    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
						        // We take the last son in the scrollview
						        View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
						        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
						        if (diff == 0) {
						                // if diff is zero, then the bottom has been reached
						            	scrollView.setScrollViewListener(null); 
						            	// The listener was removed just before, so reaching the
						            	// bottom once starts only one load. populateFeeds installs
						            	// a new listener after the merged response arrives, if the
						            	// count is still a nonzero multiple of 10.
						            	LoadMoreButton.performClick();
						        }
						    }
						});
					}
					else
					{
						final ScrollViewExt sv = (ScrollViewExt) findViewById(R.id.scrollView1);
						// Clearing the listener keeps one set up for an earlier page from loading
						// again once the results stop filling whole pages.
						sv.setScrollViewListener(null);
					}
					// The feed wrapper joins centreLayout only after every slot is filled. An
					// exception before this point leaves the centre area empty.
					ll.addView(llHomeFeeds);
					centreLayout.addView(ll);
					
		} catch (Exception e) {
			
		}
				
	}
	/**
	 * Returns true when no earlier comment in the array, by the same commentator, is newer than
	 * lastNotifiedDateObj. Callers use it to count each new commentator once. Example with a
	 * threshold of 09:00 and comments [X 10:00, Y 10:05, X 10:10]: index 2 returns false because X
	 * already commented at 10:00. The comment at index itself is not date-checked here.
	 */
	public boolean isSharedMessageMultipleComment(SharedMessageComment[] Comments, int index )
	{
		boolean uniqueFlag=true;
		int flag=0;
		// The commentator id of the comment under test. Only comments before index are compared
		// with it.
		String CommentAtIndexAlroraId=Comments[index].getCommentatorProfileId();
		for(int j=0;j<index;j++)
		{
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			 Date CommentDate;
			try {
				CommentDate = format1.parse(Comments[j].getTime());
				// An earlier comment whose time fails to parse throws into the catch and is
				// skipped, so it never makes the result false.
				if(Comments[j].getCommentatorProfileId().equals(CommentAtIndexAlroraId)&& CommentDate.after(lastNotifiedDateObj))
				{
					flag=1;
				}
			} catch (Exception e) {
				
			}  	
			
		}
		// flag stays 0 unless some earlier match was found, so the first comment always returns
		// true.
		if(flag==0)
			uniqueFlag=true;
		else
			uniqueFlag=false;
		return uniqueFlag;
	}
	/**
	 * Same test for group comments. Here only ParseException is caught, so any other exception in
	 * the loop reaches the caller.
	 */
	public boolean isGroupSharedMessageMultipleComment(GroupSharedMessageComment[] Comments, int index )
	{
		boolean uniqueFlag=true;
		int flag=0;
		String CommentAtIndexAlroraId=Comments[index].getCommentatorProfileId();
		for(int j=0;j<index;j++)
		{
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			 Date CommentDate;
			try {
				CommentDate = format1.parse(Comments[j].getTime());
				if(Comments[j].getCommentatorProfileId().equals(CommentAtIndexAlroraId)&& CommentDate.after(lastNotifiedDateObj))
				{
					flag=1;
				}
			} catch (ParseException e) {
				
			}  	 	
		}
		if(flag==0)
			uniqueFlag=true;
		else
			uniqueFlag=false;
		return uniqueFlag;
	}
	/**
	 * Copies arr1 and then arr2 into a new array, leaving both inputs unchanged. LoadMoreFeeds
	 * passes the new page first, so [c, d] plus [a, b] gives [c, d, a, b].
	 */
	private JSONArray concatJArray(JSONArray arr1, JSONArray arr2) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < arr1.length(); i++) {
            result.put(arr1.get(i));
        }
        for (int i = 0; i < arr2.length(); i++) {
            result.put(arr2.get(i));
        }
        return result;
    }
	/**
	 * Back always finishes this activity with the slide animation instead of the default
	 * transition.
	 */
	public void onBackPressed() {
		finish();

		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/**
	 * Logged-in users get the main menu with a notification badge; others get mainnotloggedin. In
	 * the second case this.menu stays unset, so the badge updates elsewhere skip.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			// The menu is stored so onResume and mMessageReceiver can find the badge item later.
			this.menu=menu;

			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount= dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat
					.getActionView(item);
			notifCount.setText(mNotifCount);
			// Only the literal "0" hides the badge item here. Any other count leaves its
			// visibility as the menu resource defines it.
			if(mNotifCount.equals("0"))
			{
				item.setVisible(false);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});				
		}
		else
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		return true;
	}


	/**
	 * Opens DemoStartPage with CLEAR_TOP and finishes this activity, so Back does not return here.
	 */
	public void openHowToUse() {
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);

		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	/**
	 * The drawer toggle sees every item first and consumes the home tap. The switch runs only when
	 * the toggle returns false. Handled items return true, and unknown ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle first
		if (!mDrawerToggle.onOptionsItemSelected(item))
		{
			// handle your other action bar items...
			switch (item.getItemId()) {
			case R.id.action_home:
				openHome();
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
			case R.id.action_logout:
				logoutUser();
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
				// Unknown ids keep the superclass's result instead of the true returned for
				// handled items.
				return super.onOptionsItemSelected(item);
			}
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		// Hide the channels item when the user has no company
		DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
		if(dhDrawer.getCompanyId().equals(""))
		{
			menu.findItem(R.id.action_channels).setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	private void displayView(int position) {
	}

	/**
	 * Stores the title so the drawer-close callback can restore it, and shows it right away.
	 */
	@Override
	public void setTitle(CharSequence title) {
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
		// Pass any configuration change to the drawer toggles
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Rebuilds the drawer's groups, channels and friends sections from one JSON object with
	 * UserGroups, UserFriends and optional UserChannels string tables. All old rows are removed
	 * first, so calling it again does not duplicate entries. Any exception past the channel
	 * fallback is swallowed and leaves the sections partly filled.
	 */
	public void populateSideBar(JSONObject jObject)
	{
		try {
			// Both the holder layouts and their slots inside ll_sidebar are cleared, and the
			// sidebar is detached from ll_area, so each section can be added back below.
			ll_groups_sidebar.removeAllViews();
			ll_friends_sidebar.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).removeAllViews(); 
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).removeAllViews(); 
			((LinearLayout) findViewById(R.id.ll_area)).removeAllViews();
			// Groups and friends must be present. A missing key throws into the outer catch before
			// any row is built.
			UserGroupsStringSideBar=gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			UserFriendsStringSideBar=gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			// Channels are optional. A missing or malformed UserChannels value becomes an empty
			// table, which hides the channel section below.
			try{
				UserChannelsStringSideBar=gson.fromJson(jObject.getString("UserChannels"), String[][].class);

			}
			catch(Exception e)
			{
				UserChannelsStringSideBar= new String [0][0]; 
			}
			// The arrays are sized before the loops fill them, at one slot per table row.
			rl_groups_sidebar=new RelativeLayout[UserGroupsStringSideBar.length];
			rl_channels_sidebar=new RelativeLayout[UserChannelsStringSideBar.length];
			// With no channels, the section, its header row and its divider line are all hidden.
			if(UserChannelsStringSideBar.length==0)
			{
				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).setVisibility(View.GONE); 
				((RelativeLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl)).setVisibility(View.GONE); 
				ll_sidebar.findViewById(R.id.ll_sidebar_channels_line).setVisibility(View.GONE);
			}
			rl_friends_sidebar=new RelativeLayout[UserFriendsStringSideBar.length];
			for(int j=0;j<UserGroupsStringSideBar.length;j++)
			{
				rl_groups_sidebar[j]=(RelativeLayout) layoutInflater.inflate( R.layout.sidebar_groups, null );
				((TextView) rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
				((TextView) rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2]+" members");
				rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
				// The row index is stored as the view id, so the click handler can read the table
				// row back from getId().
				rl_groups_sidebar[j].setId(j);
				rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The group id is passed both as the first argument and as the fifth, next
						// to the name and member count that getGroupPageActionBar copies into its
						// bundle.
						int index= arg0.getId();
						new getGroupPageActionBar().execute(UserGroupsStringSideBar[index][0], String.valueOf(1), String.valueOf(10), String.valueOf(101),UserGroupsStringSideBar[index][0],UserGroupsStringSideBar[index][1], UserGroupsStringSideBar[index][2]);
					
					}

				});

				ll_groups_sidebar.addView(rl_groups_sidebar[j]);
			}
			//START : CHANNEL SECTION IN DRAWER
			for(int j=0;j<UserChannelsStringSideBar.length;j++)
				
			{
				// Every channel gets an inflated row, but only rows whose column 3 is "1" are
				// styled, wired and added.
				rl_channels_sidebar[j]=(RelativeLayout) layoutInflater.inflate( R.layout.sidebar_channels, null );
				ShapeDrawable sd= new ShapeDrawable();
				sd.setShape(new OvalShape());
				sd.setPadding(15, 5, 15, 5);
				// Column 3 must be exactly the text "1"; any other value leaves the channel out of
				// the drawer.
				if(UserChannelsStringSideBar[j][3].equals("1"))
				{
					sd.getPaint().setColor(Color.parseColor("#81C98B"));
					((TextView) rl_channels_sidebar[j].findViewById(R.id.textView1)).setBackgroundDrawable(sd);
					((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setText(UserChannelsStringSideBar[j][1]);

					// The index is kept as a text tag on the row and on the name, and the click
					// handler parses it back.
					rl_channels_sidebar[j].setTag(Integer.toString(j));
					((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));
					((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {

						public void onClick(View arg0) {
							String indexString=(String) arg0.getTag();
							// A tag that is not numeric would throw here; every tag set above is
							// Integer.toString(j).
							int index= Integer.parseInt(indexString);

							new getChannelPage().execute(UserChannelsStringSideBar[index][0], String.valueOf(1), String.valueOf(10), String.valueOf(101),UserChannelsStringSideBar[index][0],UserChannelsStringSideBar[index][1], UserChannelsStringSideBar[index][2], String.valueOf(1));
						}

					});

					ll_channels_sidebar.addView(rl_channels_sidebar[j]);
				}
			}

			//END : CHANNEL SECTION IN DRAWER

			lvFriends = new ListView(this);
			// The list is added before its params are read because LinearLayout.addView gives it
			// default params, so getLayoutParams below is not null. The height is then fixed at 15
			// rows of 40dp, for example 15 × 80 = 1200 px at density 2.
			ll_friends_sidebar.addView(lvFriends);

			SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(NotificationPage.this, UserFriendsStringSideBar, mImageLoader);


			// RESIZE LIST VIEW
			// change the height of list view
			ViewGroup.LayoutParams rl_params = lvFriends.getLayoutParams();

			//set the height of list view 
			rl_params.height = (15)*((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));

			//set the layout parameters for list view
			lvFriends.setLayoutParams(rl_params);
			// END OF RESIZE LIST VIEW

			lvFriends.setAdapter(adapter);
			// Passes the row view's tag as the friend id, plus columns 0 and 1 of the friend row
			// at the clicked id. getFriendFeedsActionBar puts these into friendName and
			// FriendshipId.
			lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
					new getFriendFeedsActionBar().execute((String) view.getTag(), String.valueOf(1), String.valueOf(10), String.valueOf(101),UserFriendsStringSideBar[(int) id][0],UserFriendsStringSideBar[(int) id][1]);
				}
			});
			// Returning false lets the list handle the touch normally. The listener only turns
			// outer scrolling back on once fewer than two rows are scrolled past.
			lvFriends.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Re-enable the outer scroll view once the list is near its top
					if(lvFriends.getFirstVisiblePosition()<2)
						((ScrollViewExt) findViewById(R.id.scrollView10)).setEnableScrolling(true);

					return false;
				}
			});




			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar); 
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).addView(ll_channels_sidebar); 
			((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);

			((ScrollViewExt) findViewById(R.id.scrollView10)).setScrollViewListener(new ScrollViewListener() {

				// When the outer drawer scroll view reaches its bottom, it stops scrolling, so
				// drags then go to the friends list. The touch listener above turns it back on.
				@Override
				public void onScrollChanged(ScrollViewExt scrollView,
						int x, int y, int oldx, int oldy) {
					// We take the last son in the scrollview
					View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
					int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
							.getScrollY()));

					// if diff is zero, then the bottom has been reached
					if (diff == 0) {
						// Scrolling turns off only when the gap is exactly zero, at the exact
						// bottom edge.
						scrollView.setEnableScrolling(false);
					}
				}
			});

		} catch (Exception e) {
		}
	}
	// Open News feed page on tap of action news feed
	public void openNewsFeed() {

		// A logged-out user has their session cleared and is sent to login. Otherwise the feed is
		// fetched for the stored consumerAlroraId.
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		// Unlike openGroups, this branch does not finish the activity, so it stays on the back
		// stack behind LoginActivity.
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		} else {
			// dh.getUserDetails() must contain "consumerAlroraId", since the cast and the lookup
			// assume it.
			new getUserNewsFeeds().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"), String.valueOf(1), String.valueOf(10),
					String.valueOf(101));
		}
	}

	/**
	 * For a logged-in user it reads the groups from the local database through
	 * getUserGroupsActionBar. Otherwise it clears the session, opens LoginActivity and finishes
	 * this activity.
	 */
	public void openGroups() {

		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);

			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			finish();
		} else {
			// The cast assumes the stored user row has a consumerAlroraId entry.
			new getUserGroupsActionBar().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"));
		}
	}

	/**
	 * Logged-out users are logged out and sent to LoginActivity without finishing. Otherwise
	 * getUserProfile requests the profile for the stored id.
	 */
	public void openProfile() {
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		} else {
			new getUserProfile().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"));
		}
	}

	/**
	 * Same login split as openProfile. The friends list itself comes from the local database in
	 * getUserFriendsActionBar.
	 */
	public void openFriends() {

		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		} else {
			new getUserFriendsActionBar().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"));
		}
	}
	/**
	 * Reopens this activity with a chosen messageType. No request is made here; the new instance's
	 * onCreate loads the notifications itself.
	 */
	private class getUserNotificationsActionBar extends
	AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {			
		}

		@Override
		protected JSONObject doInBackground(String ... args) {
			JSONObject json=null;
			try {

				NewsFeedBundle = new Bundle ();				
				// Only args[5], the message type, goes into the bundle. doInBackground returns
				// null and onPostExecute never reads the result.
				NewsFeedBundle.putString("messageType", args[5]);

			} catch (Exception e){	

			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {


			// Starts a new NotificationPage whose onCreate reads messageType from these extras.
			// This instance stays open.
			Intent i = new Intent(getApplicationContext(), NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		}
	}
	/**
	 * Opens a fresh notification page with messageType "getFriends". Once loaded, that page clicks
	 * the friend-request icon itself.
	 */
	public void openNotificationFriends(){
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			HashMap<String, String> user = new HashMap<String, String>();
			user = dh.getUserDetails();

			new getUserNotificationsActionBar().execute(user.get("consumerAlroraId"), "1", "10", "101", "101", "getFriends");
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	/**
	 * Opens a fresh notification page with messageType "getNotifications", which shows the feed
	 * rows without opening the friend-request list.
	 */
	public void openNotifications(){
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			HashMap<String, String> user = new HashMap<String, String>();
			user = dh.getUserDetails();

			new getUserNotificationsActionBar().execute(user.get("consumerAlroraId"), "1", "10", "101", "101", "getNotifications");
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	/**
	 * Acts only when logged out. A logged-in user's tap on login does nothing.
	 */
	public void loginUser(){
		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {
			Intent i = new Intent(getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);	
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
	}
	/**
	 * The server logout and the local cleanup both happen in logoutUserAsync, in that order.
	 */
	public void logoutUser(){
		new logoutUserAsync().execute();
	}
	/**
	 * Opens ShareAppPage on top of this activity without finishing it.
	 */
	public void openShareAppPage(){
		Intent searchRestaurant = new Intent(getApplicationContext(),ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/**
	 * Unlike the share page, opening CheckinPage finishes this activity.
	 */
	public void openCheckin(){
		Intent searchRestaurant = new Intent(getApplicationContext(),CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}
	/**
	 * CLEAR_TOP plus finish returns to an existing HomePage and drops this page.
	 */
	public void openHome(){
		Intent searchRestaurant = new Intent(getApplicationContext(),HomePage.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();	
	}

	/**
	 * Refreshes the badge the same way the receiver does, then registers the receiver so later
	 * broadcasts update it while the page is in front.
	 */
	@Override
	public void onResume(){
		super.onResume();
		if (menu!=null){
			MenuItem item = menu.findItem(R.id.action_notifications_new);

			String mNotifCount  = dh.getNotifCount();

			// A new action view is inflated on every resume, so the text and the listener are set
			// again on it.
			MenuItemCompat.setActionView(item,R.layout.feed_update_count);

			Button notifCount = (Button)MenuItemCompat.getActionView(item);

			notifCount.setText(mNotifCount);
			if (mNotifCount.equals("0")){
				item.setVisible(false);
			} else {
				item.setVisible(true);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});
		}
		// Register to receive new notification broadcasts
		getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));

	}
	/**
	 * Unregisters on the same application context used in onResume. The two calls must stay
	 * paired, or unregistering throws.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume; no broadcast reaches this page while it is
		// paused.
		getApplicationContext().unregisterReceiver(mMessageReceiver);

	}

	/**
	 * These four helpers open a media page with the slide animation and keep this activity on the
	 * back stack.
	 */
	public void openMusic(){
		Intent searchRestaurant = new Intent(getApplicationContext(),MusicPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	public void openBooks(){
		Intent searchRestaurant = new Intent(getApplicationContext(),BooksPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	public void openTV(){
		Intent searchRestaurant = new Intent(getApplicationContext(),TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	public void openMovies(){
		Intent searchRestaurant = new Intent(getApplicationContext(),MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	@Override
    public void onStart() {
        super.onStart();
        // Report the activity start to analytics
        EasyTracker.getInstance(this).activityStart(this);
    }
	@Override
    public void onStop() {
        super.onStop();
        // Stop the analytics tracking
        EasyTracker.getInstance(this).activityStop(this);
    }
	
	/**
	 * Maps the recoType code to a verb string resource and, for some codes, appends a "from" or
	 * "by" resource with the page link. Example: code 1005 gives is_watching + " " + name + " " +
	 * from + " " + link. Codes 6001 and 6002 give "shared a link", 7001 gives "shared a post", and
	 * any other code gives "".
	 */
	public String getItemSharedString(RecommendItem reco){
		String finalString = "";
		String itemName = reco.getItemName();
		String activityString = "";

		// Within each family the first code maps to global_shared and the following codes to the
		// family's verbs. Example: 1002 gives is_watching + " " + name, with no link.
		if (reco.getRecoType() == 1001 || reco.getRecoType() == 1002 || reco.getRecoType() == 1003){
			if (reco.getRecoType() == 1001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 1002){
				activityString = getResources().getString(R.string.recoitem_is_watching);
			} else if (reco.getRecoType() == 1003){
				activityString = getResources().getString(R.string.recoitem_watch_listed);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 1004 || reco.getRecoType() == 1005 || reco.getRecoType() == 1006){
			if (reco.getRecoType() == 1004){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 1005){
				activityString = getResources().getString(R.string.recoitem_is_watching);
			} else if (reco.getRecoType() == 1006){
				activityString = getResources().getString(R.string.recoitem_watch_listed);
			}
			// In this personal version a space is put on both sides of the from resource.
			finalString = activityString + " " + itemName + " " + getResources().getString(R.string.recoitem_from) + " " + reco.getPageLink();
		} else if (reco.getRecoType() == 2001 || reco.getRecoType() == 2002 || reco.getRecoType() == 2003){
			if (reco.getRecoType() == 2001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 2002){
				activityString = getResources().getString(R.string.recoitem_is_watching);
			} else if (reco.getRecoType() == 2003){
				activityString = getResources().getString(R.string.recoitem_watch_listed);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 3001 || reco.getRecoType() == 3002){
			if (reco.getRecoType() == 3001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 3002){
				activityString = getResources().getString(R.string.recoitem_is_listening_to);
			}

			finalString = activityString + " " + itemName + " " + getResources().getString(R.string.recoitem_by) + " " + reco.getPageLink();
		}else if (reco.getRecoType() == 3003 || reco.getRecoType() == 3004){
			if (reco.getRecoType() == 3003){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 3004){
				activityString = getResources().getString(R.string.recoitem_is_listening_to);
			}
			finalString = activityString + " " + itemName + " " + getResources().getString(R.string.recoitem_by) + " " + reco.getPageLink();
		} else if (reco.getRecoType() == 3005 || reco.getRecoType() == 3006){
			if (reco.getRecoType() == 3005){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 3006){
				activityString = getResources().getString(R.string.recoitem_is_listening_to);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 4001 || reco.getRecoType() == 4002){
			if (reco.getRecoType() == 4001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 4002){
				activityString = getResources().getString(R.string.recoitem_is_reading);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 4003 || reco.getRecoType() == 4004){
			if (reco.getRecoType() == 4003){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 4004){
				activityString = getResources().getString(R.string.recoitem_is_reading);
			}			
			finalString = activityString + " " + itemName + " " + getResources().getString(R.string.recoitem_by) + " "	+ reco.getPageLink();
		} else if (reco.getRecoType() == 6001 || reco.getRecoType() == 6002){
			// Link and post types ignore itemName and return fixed English text instead of a
			// resource.
			finalString = "shared a link";
		} else if (reco.getRecoType() == 7001){
			finalString = "shared a post";
		}
		return finalString;
	}
	
	/**
	 * Same mapping for group items, used by populateFeeds. In the from and by branches the
	 * resource is joined to itemName with no space before it. Example: 4004 gives is_reading + " "
	 * + name + by + " " + link.
	 */
	public String getGroupItemSharedString(GroupRecommendItem reco){
		String finalString = "";
		String itemName = reco.getItemName();
		String activityString = "";

		if (reco.getRecoType() == 1001 || reco.getRecoType() == 1002 || reco.getRecoType() == 1003){
			if (reco.getRecoType() == 1001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 1002){
				activityString = getResources().getString(R.string.recoitem_is_watching);
			} else if (reco.getRecoType() == 1003){
				activityString = getResources().getString(R.string.recoitem_watch_listed);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 1004 || reco.getRecoType() == 1005 || reco.getRecoType() == 1006){
			if (reco.getRecoType() == 1004){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 1005){
				activityString = getResources().getString(R.string.recoitem_is_watching);
			} else if (reco.getRecoType() == 1006){
				activityString = getResources().getString(R.string.recoitem_watch_listed);
			}
			// No space is put between itemName and the from resource here, unlike the personal
			// version.
			finalString = activityString + " " + itemName +  getResources().getString(R.string.recoitem_from) + " " + reco.getPageLink();
		} else if (reco.getRecoType() == 2001 || reco.getRecoType() == 2002 || reco.getRecoType() == 2003){
			if (reco.getRecoType() == 2001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 2002){
				activityString = getResources().getString(R.string.recoitem_is_watching);
			} else if (reco.getRecoType() == 2003){
				activityString = getResources().getString(R.string.recoitem_watch_listed);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 3001 || reco.getRecoType() == 3002){
			if (reco.getRecoType() == 3001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 3002){
				activityString = getResources().getString(R.string.recoitem_is_listening_to);
			}
			finalString = activityString + " " + itemName +  getResources().getString(R.string.recoitem_by) + " "  + reco.getPageLink();
		}else if (reco.getRecoType() == 3003 || reco.getRecoType() == 3004){
			if (reco.getRecoType() == 3003){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 3004){
				activityString = getResources().getString(R.string.recoitem_is_listening_to);
			}	
			finalString = activityString +  " " + itemName + getResources().getString(R.string.recoitem_by) + " " + reco.getPageLink();
		} else if (reco.getRecoType() == 3005 || reco.getRecoType() == 3006){
			if (reco.getRecoType() == 3005){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 3006){
				activityString = getResources().getString(R.string.recoitem_is_listening_to);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 4001 || reco.getRecoType() == 4002){
			if (reco.getRecoType() == 4001){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 4002){
				activityString = getResources().getString(R.string.recoitem_is_reading);
			}
			finalString = activityString + " " + itemName;
		} else if (reco.getRecoType() == 4003 || reco.getRecoType() == 4004){
			if (reco.getRecoType() == 4003){
				activityString = getResources().getString(R.string.global_shared);
			}
			else if (reco.getRecoType() == 4004){
				activityString = getResources().getString(R.string.recoitem_is_reading);
			}					
			finalString = activityString + " " + itemName +  getResources().getString(R.string.recoitem_by) + " " + reco.getPageLink();
		} else if (reco.getRecoType() == 6001 || reco.getRecoType() == 6002){
			finalString = "shared a link";
		} else if (reco.getRecoType() == 7001){
			finalString = "shared a post";
		}
		return finalString;
	}

	/**
	 * For a logged-in user the channel list is read from the local database by getUserChannels.
	 * Otherwise the session is cleared and this activity is finished.
	 */
	public void openChannels() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {  
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			finish();
		} else {

			HashMap<String, String> user = new HashMap<String, String>();
			user = dh.getUserDetails();


			new getUserChannels().execute(user.get("consumerAlroraId"));

		}
	}
	
	
	/**
	 * Opens NotificationUpdateGroupPage with the clicked group row's tag JSON and empty group
	 * fields. No network call is made; the dialog only covers the switch of pages.
	 */
	private class RenderGroupNewsFeedNotification extends AsyncTask<String, Void, Bundle>
	{	
		private ProgressDialog progressDialog;
		
		protected void onPreExecute()
		{
			// Cancelling the dialog cancels this task as well, so onPostExecute is not called and
			// the next page does not open.
			progressDialog=ProgressDialog.show(NotificationPage.this,"",getResources().getString(R.string.global_loading_str),true,true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					RenderGroupNewsFeedNotification.this.cancel(true);
					progressDialog.cancel();
				}
			});	
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();  
		}
		
		/**
		 * Wraps the tag JSON in a bundle with empty groupId, groupName and groupNoOfMembers.
		 */
		protected Bundle doInBackground(String... args)
		{
			Bundle NewsFeedBundle = new Bundle();
			NewsFeedBundle.putString("json", args[0]);
			NewsFeedBundle.putString("groupId", "");
			NewsFeedBundle.putString("groupName", "");
			NewsFeedBundle.putString("groupNoOfMembers", "");
			return NewsFeedBundle;
		} 

		/**
		 * The dialog is dismissed after the next activity has been started.
		 */
		protected void onPostExecute(Bundle NewsFeedBundle) {
			Intent i = new Intent(getApplicationContext(),NotificationUpdateGroupPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Fetches the next page and merges each of its eleven arrays in front of the arrays held from
	 * the current response. It then rebuilds a response of the same shape so populateFeeds can
	 * render old and new entries together.
	 */
	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject>
	{
		private ProgressDialog progressDialog;
		
		protected void onPreExecute()
		{
			progressDialog=ProgressDialog.show(NotificationPage.this,"",getResources().getString(R.string.global_loading_str),true,true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					LoadMoreFeeds.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		
		/**
		 * Of the incoming arguments, only the first five are sent to getNewsFeedNotificationJSON.
		 */
		protected JSONObject doInBackground(String... args)
		{ 
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
						
			try
			{
				// The page request uses the user id, the next page number, "10", the stored Date
				// and the LastNotifiedDate text, in that order.
				JSONObject jObjectReturn = userFunction.getNewsFeedNotificationJSON(args[0], args[1], args[2], args[3], args[4]);

				// noOfResults is updated here already, from the background thread, before
				// populateFeeds reads the same value again from returnJSON.
				noOfResults=jObjectReturn.getInt("noOfResults");
				
				// Touch every loaded feed array so a missing one aborts before merging
				jArraySharedMessages.toString().length();
				jArrayRecommendItemInStore.toString().length();
				jArrayRecommendItem.toString().length();
				jArrayRecommendStore.toString().length();
				jArrayReviewBusiness.toString().length();
				jArrayCheckIn.toString().length();
				jArrayGroupSharedMessages.toString().length();
				jArrayGroupRecommendItemInStore.toString().length();
				jArrayGroupRecommendItem.toString().length();
				jArrayGroupRecommendStore.toString().length();
				jArrayGroupCheckIn.toString().length();
				
				// New entries come first in each merged array, so the row indexes in populateFeeds
				// start with the new page.
				JSONArray jArraySharedMessagesReturn = concatJArray(new JSONArray(jObjectReturn.getString("getSharedMessagesNewsFeedJSON")), jArraySharedMessages);
				JSONArray jArrayRecommendItemInStoreReturn = concatJArray (new JSONArray(jObjectReturn.getString("getRecommendItemInStoreNewsFeedJSON")), jArrayRecommendItemInStore);
				JSONArray jArrayRecommendItemReturn = concatJArray (new JSONArray(jObjectReturn.getString("getRecommendItemNewsFeedJSON")), jArrayRecommendItem);
				JSONArray jArrayRecommendStoreReturn = concatJArray (new JSONArray(jObjectReturn.getString("getRecommendStoreNewsFeedJSON")), jArrayRecommendStore);
				JSONArray jArrayReviewBusinessReturn = concatJArray (new JSONArray(jObjectReturn.getString("getReviewBusinessNewsFeedJSON")), jArrayReviewBusiness);
				JSONArray jArrayCheckInReturn = concatJArray (new JSONArray(jObjectReturn.getString("getCheckInNewsFeedJSON")), jArrayCheckIn);
				
				JSONArray jArrayGroupSharedMessagesReturn = concatJArray(new JSONArray(jObjectReturn.getString("getGroupSharedMessagesNewsFeedJSON")), jArrayGroupSharedMessages);
				JSONArray jArrayGroupRecommendItemInStoreReturn = concatJArray (new JSONArray(jObjectReturn.getString("getGroupRecommendItemInStoreNewsFeedJSON")), jArrayGroupRecommendItemInStore);
				JSONArray jArrayGroupRecommendItemReturn = concatJArray (new JSONArray(jObjectReturn.getString("getGroupRecommendItemNewsFeedJSON")), jArrayGroupRecommendItem);
				JSONArray jArrayGroupRecommendStoreReturn = concatJArray (new JSONArray(jObjectReturn.getString("getGroupRecommendStoreNewsFeedJSON")), jArrayGroupRecommendStore);					
				JSONArray jArrayGroupCheckInReturn = concatJArray (new JSONArray(jObjectReturn.getString("getGroupCheckInNewsFeedJSON")), jArrayGroupCheckIn);
				
				// pageNo and Date come from the new page, so the following load asks for the page
				// after it.
				String pageNoReturn = jObjectReturn.getString("pageNo");
				String dateReturn = jObjectReturn.getString("Date");
				
				// Any exception in this block clears returnJSON, so the task then returns
				// null.
				returnJSON = new JSONObject();
				
				returnJSON.put("getRecommendItemInStoreNewsFeedJSON", jArrayRecommendItemInStoreReturn.toString());					
				returnJSON.put("getRecommendItemNewsFeedJSON", jArrayRecommendItemReturn.toString());
				returnJSON.put("getRecommendStoreNewsFeedJSON", jArrayRecommendStoreReturn.toString());
				returnJSON.put("getReviewBusinessNewsFeedJSON", jArrayReviewBusinessReturn.toString());
				returnJSON.put("getSharedMessagesNewsFeedJSON", jArraySharedMessagesReturn.toString());
				returnJSON.put("getCheckInNewsFeedJSON", jArrayCheckInReturn.toString());
				
				returnJSON.put("getGroupRecommendItemInStoreNewsFeedJSON", jArrayGroupRecommendItemInStoreReturn.toString());
				returnJSON.put("getGroupRecommendItemNewsFeedJSON", jArrayGroupRecommendItemReturn.toString());
				returnJSON.put("getGroupRecommendStoreNewsFeedJSON", jArrayGroupRecommendStoreReturn.toString());
				returnJSON.put("getGroupSharedMessagesNewsFeedJSON", jArrayGroupSharedMessagesReturn.toString());
				returnJSON.put("getGroupCheckInNewsFeedJSON", jArrayGroupCheckInReturn.toString());
				
				returnJSON.put("pageNo", pageNoReturn);
				returnJSON.put("Date", dateReturn);
				returnJSON.put("noOfResults", jObjectReturn.getInt("noOfResults"));
				// The pending friend requests stay as they are.
				returnJSON.put("FriendRequestsJSON", gson.toJson(FriendRequests));
				returnJSON.put("LastNotifiedDate", jObjectReturn.getString("LastNotifiedDate"));
			}
			
			catch (Exception e) { returnJSON = null; }
			
			return returnJSON;
		}
 
		protected void onPostExecute(JSONObject returnJSON) {

			// The dialog is dismissed before rendering. A failed load keeps the current feed
			// on screen.
			progressDialog.dismiss();
			if(returnJSON != null)
				populateFeeds(returnJSON);
			else
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

		}
	}
	
	/**
	 * Accepts the request at a row index. On success it removes that row from FriendRequests, then
	 * redraws the list and the badge.
	 */
	private class acceptFriendRequest extends AsyncTask<String, Void, JSONObject>
	{
		private ProgressDialog progressDialog;
		
		protected void onPreExecute()
		{
			progressDialog=ProgressDialog.show(NotificationPage.this,"",getResources().getString(R.string.global_loading_str),true,true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					acceptFriendRequest.this.cancel(true);
					progressDialog.cancel();
				}
			});	
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();  
		}
		
		/**
		 * The server call runs outside the try. If it returns null, the getString below throws
		 * inside the try and the method returns null, which leads to the error toast.
		 */
		protected JSONObject doInBackground(String... args)
		{ 			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			// The index is the text tag set on the row's buttons when the list was drawn.
			int index = Integer.parseInt(args[0]);
			JSONObject jObject = userFunction.acceptFriendRequestJSON(FriendRequests[index][0]);
			
			try
			{
				// Only a success value of "101" shortens the array. Any other value keeps it
				// unchanged and is returned for onPostExecute to inspect.
				if(jObject.getString("success").equals("101"))
				{
					// Drop the accepted request from the pending list
					int index1 = 0;
					int k =0;
					// Example: with three requests and index 1, the copy gets rows 0 and 2. The
					// inner arrays of length 4 are replaced by the original row references.
					String[][] RequestsModified = new String[FriendRequests.length-1][4];
					while(index1< FriendRequests.length)
					{
						if(index1 != index)
						{
							RequestsModified[k] = FriendRequests[index1];
							k++;
						}
						index1++;
					}
					FriendRequests = RequestsModified;
				}
			}
			catch (Exception e) {jObject = null;}
			return jObject;
		}

		/**
		 * A null result means the server call failed or the response could not be read, so the
		 * list is not redrawn.
		 */
		protected void onPostExecute(JSONObject j) {
			
			if(j == null)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			
			else
			{
				String successString = "";
				try {successString = j.getString("success");} catch (Exception e) {}
				
				// The accepted toast shows only for "101". In every non-null case, the request
				// list and the "+N" badge are then redrawn from the current FriendRequests.
				if(successString.equals("101"))
				{
					Toast.makeText(getBaseContext(), R.string.gb_friend_requested_accepted, Toast.LENGTH_SHORT).show();
				}
				
				((ImageView) findViewById(R.id.notification_friend_requests)).performClick();
				((TextView) findViewById(R.id.tv_notification_friend_requests)).setText("+"+Integer.toString(FriendRequests.length));
				
				progressDialog.dismiss();
			}
		}
	} 
	
	/**
	 * Opens NotificationUpdatePage with the clicked row's tag JSON under "json". It makes no
	 * request of its own.
	 */
	private class RenderNewsFeedNotification extends AsyncTask<String, Void, Bundle>
	{	
		private ProgressDialog progressDialog;
		
		protected void onPreExecute()
		{
			progressDialog=ProgressDialog.show(NotificationPage.this,"",getResources().getString(R.string.global_loading_str),true,true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					RenderNewsFeedNotification.this.cancel(true);
					progressDialog.cancel();
				}
			});	
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();  
		}
		
		/**
		 * Only wraps the tag text. All the work happens in the next activity.
		 */
		protected Bundle doInBackground(String... args)
		{
			Bundle NotificationBundle = new Bundle();
			NotificationBundle.putString("json", args[0]);
			return NotificationBundle;
		} 

		protected void onPostExecute(Bundle  NotificationBundle) 
		{
			Intent i = new Intent(getApplicationContext(),NotificationUpdatePage.class);
			i.putExtras(NotificationBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			progressDialog.dismiss();
		}
	}
	
		/**
		 * Sends a like for a message. likeUploadedFlag is 1 only after a "101" success; any other
		 * value shows the "already like" toast.
		 */
		private class addLike extends AsyncTask<String, Void, JSONObject>
	{
		private ProgressDialog progressDialog;
		
		protected void onPreExecute()
		{
			progressDialog=ProgressDialog.show(NotificationPage.this,"",getResources().getString(R.string.global_loading_str),true,true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					addLike.this.cancel(true);
					progressDialog.cancel();
				}
			});		
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();  
		}
		
		protected JSONObject doInBackground(String... args)
		{ 			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			// The flag is reset first, so a failed request leaves it at 0.
			likeUploadedFlag = 0;
			JSONObject jObject = userFunction.addMessageLike(args[0], args[1]);
			
			return jObject;
		}

		protected void onPostExecute(JSONObject j) {
			try
			{
				if(j.getString("success").equals("101"))
				{
					Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
					likeUploadedFlag = 1;
				}
				else
				{
					Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
				}

			}
			catch (Exception e) {}
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Posts a comment and keeps the server's reply, parsed by Gson, as returnedComment.
	 */
	private class addComment extends AsyncTask<String, Void, JSONObject>
	{
		private ProgressDialog progressDialog;
		
		protected void onPreExecute()
		{
			progressDialog=ProgressDialog.show(NotificationPage.this,"",getResources().getString(R.string.global_loading_str),true,true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					addComment.this.cancel(true);
					progressDialog.cancel();
				}
			});		
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();  
		}
		
		protected JSONObject doInBackground(String... args)
		{ 			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			commentUploadedFlag = 0;
			JSONObject jObject = userFunction.addUserComment(args[0]);
			returnedComment= new SharedMessageComment();
			// The reply object is read as a SharedMessageComment, and commentUploadedFlag becomes
			// 1 only after this parse.
			returnedComment=gson.fromJson(jObject.toString(), SharedMessageComment.class);
			commentUploadedFlag = 1;
			return jObject;
		}
		
		protected void onPostExecute(JSONObject j) {
			progressDialog.dismiss();
		}

	}
	
	/**
	 * Loads a channel's feed from the server and opens ChannelPage. The arguments are the channel
	 * id, "1", "10", "101", then the id again, the name, column 2 and the isMember value "1".
	 */
	private class getChannelPage extends AsyncTask<String, Void, JSONObject>
	{
		protected void onPreExecute()
		{
		}
		
		protected JSONObject doInBackground(String... args)
		{ 			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try
			{
				// Only the first four arguments go to the server. The rest go straight into the
				// bundle for ChannelPage.
				JSONObject jObject = userFunction.getChannelFeedsJSON(args[0], args[1], args[2], args[3]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
				NewsFeedBundle.putString("isMember", args[7]);
				
				return jObject; 
			}
			catch (Exception e) {return null;}
		}
		
		protected void onPostExecute(JSONObject j) 
		{ 
			// A null result means the request or the bundle step failed, so a toast is shown and
			// no page is opened.
			if(j == null)
			{
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
			
			else
			{
				Intent i = new Intent(getApplicationContext(),ChannelPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
			
		} 
	}


	/**
	 * Reads the cached channel list from the local database and opens ChannelListPage with it as
	 * the "Channels" extra.
	 */
	private class getUserChannels extends AsyncTask<String, Void, JSONObject>{
		JSONObject json = null;

		protected void onPreExecute(){

		}

		@Override
		protected JSONObject doInBackground(String... notificationIds) {
			try{
				// Text that fails to parse becomes null, which leads to the error toast.
				json = new JSONObject(dh.getChannels());
			}catch(Exception e){
				json = null;
			}
			return json;
		}

		protected void onPostExecute(final JSONObject json){
			Intent i =new Intent(getApplicationContext(),ChannelListPage.class);
			try{
				Gson gson = new Gson();

				if(json == null){
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}else{
					i.putExtra("Channels", json.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}catch(Exception e){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Requests a profile and opens ProfilePageTest with the reply. openProfile passes the stored
	 * consumerAlroraId as the first argument.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject>{
		JSONObject json = null;
		private ProgressDialog progressDialog;
		UserFunctions userFunction1;

		protected void onPreExecute(){

			progressDialog = ProgressDialog.show(NotificationPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					getUserProfile.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... emails) {
			String user_email;
			try{
				userFunction1 = new UserFunctions(getApplicationContext());
				user_email = emails[0];
				// The value held in user_email is whatever openProfile passed, here the
				// consumerAlroraId.
				json = userFunction1.getUserProfile(user_email);
			}catch(Exception e){
				json = null;
			}
			return json;
		}

		/**
		 * A null reply shows the error toast. Otherwise the reply text is passed as the "Profile"
		 * extra.
		 */
		protected void onPostExecute(JSONObject json){
			Intent i =new Intent(getApplicationContext(),ProfilePageTest.class);
			if(json == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				try{
					Gson gson = new Gson();
					i.putExtra("Profile", json.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				}catch(Exception e){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * Reads friends from the local database and opens FriendsPage with them as the "Friends"
	 * extra.
	 */
	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject>{
		JSONObject json = null;

		protected void onPreExecute(){

		}

		@Override
		protected JSONObject doInBackground(String... notificationIds) {
			try{
				json =  new JSONObject(dh.getFriends());
			}catch(Exception e){
				json = null;
			}
			return json;
		}

		protected void onPostExecute(JSONObject json){
			try{

				Intent i =new Intent(getApplicationContext(),FriendsPage.class);
				if(json == null){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}else{
					i.putExtra("Friends", json.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}catch(Exception e){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Reads groups from the local database and opens GroupsListPage with them as the "Groups"
	 * extra.
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject>{
		JSONObject json = null;

		protected void onPreExecute(){

		}

		@Override
		protected JSONObject doInBackground(String... notificationIds) {
			try{
				json = new JSONObject(dh.getGroups());
			}catch(Exception e){
				json = null;
			}
			return json;
		}

		protected void onPostExecute(JSONObject json){
			Intent i =new Intent(getApplicationContext(),GroupsListPage.class);
			try{
				Gson gson = new Gson();

				if(json == null){
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}else{
					i.putExtra("Groups", json.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}catch(Exception e){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}

		}
	}


	/**
	 * Loads a friend's feed from the local database and opens FriendFeeds. The argument order
	 * comes from the side-bar item click: the tag id, three fixed values, then columns 0 and 1 of
	 * the friend row.
	 */
	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject>{
		JSONObject jObject;
		UserFunctions userFunction1;

		protected void onPreExecute(){

		}
		@Override
		protected JSONObject doInBackground(String... notificationIds) {
			try{
				userFunction1 = new UserFunctions(getApplicationContext());
				// Argument 5 is added to the feed JSON as FriendshipId before it is stored in the
				// bundle.
				jObject = new JSONObject(dh.getFriendFeeds(notificationIds[0]));
				jObject.put("FriendshipId",notificationIds[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("friendId", notificationIds[0]);
				NewsFeedBundle.putString("friendName", notificationIds[4]);
			}catch(Exception e){
				jObject= null;
			}
			return jObject;
		}

		protected void onPostExecute(JSONObject jObject){
			if(jObject == null){
				Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}else{
				Intent i = new Intent(getApplicationContext(),FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}

	/**
	 * Loads a group's feed from the local database and opens GroupPage. The arguments are the
	 * group id, three fixed values, then the id, the name and the member count.
	 */
	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject>{
		JSONObject jObject;
		UserFunctions userFunction1;

		protected void onPreExecute(){

		}
		@Override
		protected JSONObject doInBackground(String... notificationIds) {
			try{
				userFunction1 = new UserFunctions(getApplicationContext());
				// The feed is looked up by the first argument. The group fields for the next page
				// come from arguments 4 to 6.
				jObject = new JSONObject(dh.getGroupFeedsJSON(notificationIds[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("groupId",notificationIds[4]);
				NewsFeedBundle.putString("groupName", notificationIds[5]);
				NewsFeedBundle.putString("groupNoOfMembers",notificationIds[6]);
			}catch(Exception e){
				jObject= null;
			}
			return jObject;
		}

		protected void onPostExecute(JSONObject jObject){
			if(jObject == null){
				Toast.makeText(getApplicationContext(),R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			}else{
				Intent i = new Intent(getApplicationContext(),GroupPage.class);
				i.putExtras(NewsFeedBundle);

				// Opened with request code 3, like ChannelPage.
				startActivityForResult(i,3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}


	/**
	 * Logs out on the server first. The local session is cleared only after a success value of
	 * 101, so a failed call leaves the user logged in.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {

		JSONObject json;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Start Progress Dialog (Message)
			progressDialog = ProgressDialog.show(NotificationPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					logoutUserAsync.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		protected JSONObject doInBackground(String ... strings) {
			try{
				json = userFunctions.logoutUserServer();
			}catch(Exception e){
				json=null;
			}
			return json;

		}

		protected void onPostExecute(JSONObject json) {
			progressDialog.dismiss();
			if(json == null){
				Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
			}else{
				try{
					// The success value is read as an int here, while the friend-request tasks
					// compare it as the text "101".
					if(json.getInt("success") == 101){
						userFunctions.logoutUser(getApplicationContext());
						Intent i = new Intent(getApplicationContext(), LoginActivity.class);
						// Closing all the Activities
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Starting Login Activity
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						finish();
					}else{
						Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * Reads the cached news feed from the local database and opens NewsFeedPageTest with it under
	 * "json".
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle>{
		Bundle b;
		UserFunctions userFunction1;
		private ProgressDialog progressDialog;

		protected void onPreExecute(){

		}

		@Override
		protected Bundle doInBackground(String... args) {
			try{
				userFunction1 = new UserFunctions(getApplicationContext());
				b = new Bundle();
				// A null result from the database is stored as is; only an exception makes the
				// bundle null.
				b.putString("json", dh.getNewsFeed());
			}catch(Exception e){
				b = null;
			}
			return b;
		}

		protected void onPostExecute(final Bundle b){
			if(b == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				if(progressDialog != null)
					progressDialog.dismiss();
			}else{
				Intent i = new Intent(getApplicationContext(),NewsFeedPageTest.class);
				i.putExtras(b);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	// get notifications
	private class loadUserNotifications extends AsyncTask<String, Void, JSONObject> {

		/**
		 * The first loading dialog of the page. It is dismissed after populateFeeds and the
		 * optional auto-open of friend requests.
		 */
		private ProgressDialog progressDialog;

		protected void onPreExecute(){
			progressDialog = ProgressDialog.show(NotificationPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					loadUserNotifications.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		/**
		 * Sends all five arguments from onCreate to getNewsFeedNotificationJSON. Any exception,
		 * including a missing context or a failed request, becomes a null result.
		 */
		@Override
		protected JSONObject doInBackground(String... lastFeedId) {
			String NewsFeedMessageType;
			JSONObject jObject  = null;
			UserFunctions userFunction =null;
			try{
				userFunction = new UserFunctions(getApplicationContext());
				NewsFeedMessageType = lastFeedId[0];
				// The first argument, the user id from onCreate, is held in NewsFeedMessageType
				// before it is sent.
				jObject = userFunction.getNewsFeedNotificationJSON(NewsFeedMessageType, lastFeedId[1], lastFeedId[2], lastFeedId[3], lastFeedId[4]);
			}catch(Exception e){
				jObject= null;
			}
			return jObject;
		}

		/**
		 * A null result shows a toast and leaves the page without rows, since onCreate never calls
		 * populateFeeds itself.
		 */
		protected void onPostExecute(final JSONObject jObject){
			if(jObject == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				populateFeeds(jObject);
				// Pages opened through openNotificationFriends show the friend-request list at
				// once. The click runs after populateFeeds, so FriendRequests is already filled.
				if(messageType.equals("getFriends")){
					ImageView iv = (ImageView)findViewById(R.id.notification_friend_requests);
					iv.performClick();
				}
				progressDialog.dismiss();
			}

		}

	}

	/**
	 * Declines the request at a row index. It mirrors acceptFriendRequest: on "101" the row is
	 * dropped, then the list and the badge are redrawn.
	 */
	private class rejectFriendRequest extends AsyncTask<String,Void,JSONObject>{
		JSONObject json = null;
		private ProgressDialog progressDialog;

		protected void onPreExecute(){
			progressDialog = ProgressDialog.show(NotificationPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					rejectFriendRequest.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... rowNumbers) {
			int rowNo;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			// The row number is the text tag from the decline button. Column 0 of that row is sent
			// to rejectFriendRequestJSON.
			rowNo = Integer.parseInt(rowNumbers[0]);
			json = userFunction.rejectFriendRequestJSON(FriendRequests[rowNo][0]);
			try{
				if(json.getString("success").equals("101")){
					// Example: with two requests and row 0, the copy keeps only row 1 and the
					// badge then reads "+1".
					String[][] RequestsModified = new String[FriendRequests.length-1][4];
					int flag=0;
					for(int i=0;i<FriendRequests.length;i++){
						if(i!=rowNo){
							RequestsModified[flag] = FriendRequests[i];
							flag++;
						}
					}
					FriendRequests = RequestsModified;
				}
			}catch(Exception e){
				json = null;
			}
			return json;
		}

		/**
		 * A non-null reply always redraws the list. The declined toast appears only when success
		 * equals "101".
		 */
		protected void onPostExecute(JSONObject json){
			if(json == null){
				Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				String successString="";
				try{
					successString = json.getString("success");
				}catch(Exception e){

				}
				if(successString.equals("101")){
					Toast.makeText(getBaseContext(),R.string.gb_friend_requested_declined, Toast.LENGTH_SHORT).show();
				}
				// Clicking the icon rebuilds the request rows from the shortened array, so the
				// indexes in their tags stay valid.
				ImageView iv = (ImageView)findViewById(R.id.notification_friend_requests);
				iv.performClick();
				TextView notificationText =(TextView)findViewById(R.id.tv_notification_friend_requests);
				notificationText.setText("+"+Integer.toString(FriendRequests.length));
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Loads one side-bar friend image in the background and sets it on the matching row. The
	 * argument is the row position as text.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {

		UserFunctions userFunct;

		protected void onPreExecute() {
		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... ivIds) {
			int position;
			BusinessImageAsyncClass biac = null;
			try {
				userFunct = new UserFunctions(getApplicationContext());
				position = Integer.parseInt(ivIds[0]);
				biac = new BusinessImageAsyncClass();
				// Column 2 of the friend row selects the image. An index outside the table throws
				// and makes the result null.
				biac.drawable = userFunct.getSidebarProfileImageJSON(UserFriendsStringSideBar[position][2]);
				biac.ivId = ivIds[0];
			} catch (Exception e) {
				biac = null;
			}
			return biac;
		}

		/**
		 * A null result leaves the image unchanged. Otherwise the position is parsed back to find
		 * the row in rl_friends_sidebar.
		 */
		protected void onPostExecute(final BusinessImageAsyncClass biac) {
			int position;
			if (biac != null) {
				position = Integer.parseInt(biac.ivId);
				ImageView iv = (ImageView) rl_friends_sidebar[position].findViewById(R.id.imageView1);
				iv.setImageDrawable(biac.drawable);
			}
		}

	}
}
