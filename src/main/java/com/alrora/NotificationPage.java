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

public class NotificationPage extends ActionBarActivity {
	ProfileClass profile;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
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
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";

	LinearLayout llFriends, llHomeFeeds, ll_sidebar;
	private LinearLayout mDrawerList;
	LinearLayout ll_groups_sidebar, ll_friends_sidebar, ll_channels_sidebar;
	RelativeLayout[] rl_groups_sidebar, rl_friends_sidebar, rl_channels_sidebar;

	ListView lvFriends;
	EditText SharedMessageText;
	ImageButton ShareButton;
	String LastNotifiedString;
	String[][] UserGroupsStringSideBar, UserFriendsStringSideBar,
			UserChannelsStringSideBar;
	LinearLayout centreLayout;
	String FriendRequests[][];
	LinearLayout sidebar_register;
	Date lastNotifiedDateObj;

	LinearLayout ll, tempUpdateLL;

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
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;

	GroupCheckInBusiness[] GroupCheckInBusinessArray;
	GroupRecommendItem[] GroupRecommendItemArray;
	GroupRecommendStore[] GroupRecommendStoreArray;

	GroupSharedMessages[] GroupSharedMessagesArray;
	GroupRecommendItemInStore[] GroupRecommendItemInStoreArray;

	SharedMessageComment returnedComment;

	int homeFeedsLayoutFlag, infoLayoutFlag, friendsLayoutFlag, i, k,
			likeUploadedFlag;
	int commentUploadedFlag;

	Button LoadMoreButton;
	LayoutInflater layoutInflater;

	private int mYear;
	private int mMonth;
	private int mDay;
	static final int DATE_DIALOG_ID = 0;
	int dateSetFlag;
	String refreshDate;
	long timeFlag;

	DatabaseHandler dh;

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
	JSONObject friendsJSON, currentFeedsJSON;
	JSONObject returnJSON;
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

	int pageNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Send to Login if not logged in
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		// The login check runs before super.onCreate; finish() only marks the activity for
		// finishing, so the rest of onCreate still runs after the redirect to LoginActivity has
		// been started.
		if (loginFunction.isUserLoggedIn(getApplicationContext()) == false) {
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP means that if LoginActivity is already in the task, the
			// activities above it are cleared rather than a second login screen being stacked on
			// top.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			this.overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationpage);
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Sets the private static ViewConfiguration field to false through reflection, so the
			// action bar shows an overflow button even on devices with a hardware menu key. If the
			// field does not exist on a platform version, the exception is swallowed and the
			// default menu behaviour stays.
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			// Ignore
		}
		// Any exception during setup is swallowed by the catch at the end, so a failure part-way
		// leaves the later views and fields uninitialised without any message.
		try {

			TextView TVrestaurantEventsButton=(TextView)findViewById(R.id.tv_restaurant_events_button);
			TVrestaurantEventsButton.setVisibility(View.GONE);
			
			TextView TVnotificationFriendRequest=(TextView)findViewById(R.id.tv_notification_friend_requests);
			TVnotificationFriendRequest.setVisibility(View.GONE);
			
			gson = new Gson();
			
			dh = new DatabaseHandler(getApplicationContext());
			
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

			centreLayout = (LinearLayout) findViewById(R.id.results_display_layout);
			ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);

			// For our Home Page/Information/Friends View
			homeFeedsLayoutFlag = 0;
			infoLayoutFlag = 0;
			friendsLayoutFlag = 0;

			layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			gson = new Gson();
			NewsFeedBundle = new Bundle();

			// Images

			ll_sidebar = (LinearLayout) layoutInflater.inflate(
					R.layout.sidebar_friends_groups_layout, null);
			// Called here for its side effect of creating the shared Volley request queue before
			// the image loader is taken from the same singleton.
			CustomVolleyRequestQueue.getInstance(
					getApplicationContext()).getRequestQueue();

			// 1000 * 1000 = 1,000,000, which is passed to BitmapLruCache as its maximum size. This
			// cache is local and unused; images load through the shared loader from
			// CustomVolleyRequestQueue below.
			int max_cache_size = 1000 * 1000;

			BitmapLruCache bllc = new BitmapLruCache(max_cache_size);

			mImageLoader = com.alrora.library.urlimageviewhelper.CustomVolleyRequestQueue
					.getInstance(getApplicationContext()).getImageLoader();

			mDrawerTitle = "";
			mTitle = "";

			// load slide menu items
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
			// nav drawer icons from resources
			navMenuIcons = getResources().obtainTypedArray(
					R.array.nav_drawer_icons);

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

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#5F7DBD")));

			// Both drawer descriptions use an empty string resource, and the titles swapped in on
			// open and close are both "", so the action bar title stays blank.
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
			mDrawerLayout.setDrawerListener(mDrawerToggle);

			// A restored instance skips displayView(0), so the first nav item is shown only on a
			// fresh start.
			if (savedInstanceState == null) {
				// on first time display view for first nav item
				displayView(0);
			}

			dh = new DatabaseHandler(getApplicationContext());

			// The sidebar is filled from the locally stored groups/friends JSON. If that string is
			// missing or malformed, the error is ignored and the sidebar stays empty.
			if (userFunctions.isUserLoggedIn(getApplicationContext())) {

				// Updating Sidebar friends & groups content
				try {
					JSONObject JObjFriendsGroups = new JSONObject(
							dh.getGroupsAndFriends());

					populateSideBar(JObjFriendsGroups);

				} catch (Exception e) {

				}
			}

			// getExtras() returns null when the launching intent had no extras, and the resulting
			// exception aborts the rest of setup through the outer catch. Callers must always
			// supply "messageType".
			messageType = getIntent().getExtras().getString("messageType");

			HashMap<String, String> user = dh.getUserDetails();
			String consumerAlroraId = user.get(KEY_CONSUMER_ALRORA_ID);

			// The arguments are the user's consumer id followed by the fixed strings "1", "10",
			// "101" and "101". They are passed as strings, so loadUserNotifications has to parse
			// them itself.
			new loadUserNotifications().execute(consumerAlroraId,
					"1", "10", "101", "101");

		} catch (Exception e) {

		}

	}

	/**
	 * Updates the notification badge in the action bar when a broadcast with message
	 * "new_notification" arrives. It needs onCreateOptionsMenu to have set menu first, otherwise
	 * findItem throws.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getStringExtra returns null when the "message" extra is absent, which makes this
			// equals call throw. Senders must always include the extra.
			if (intent.getStringExtra("message").equals("new_notification")) {
				MenuItem item = menu.findItem(R.id.action_notifications_new);

				String mNotifCount = dh.getNotifCount();

				// The action view is replaced on every broadcast, so the click listener below has
				// to be attached again each time.
				MenuItemCompat
						.setActionView(item, R.layout.feed_update_count);

				Button notifCount = (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);

				// The count is compared as a string, so only the exact text "0" hides the item. A
				// value such as "00" or an empty string would still show it.
				if (mNotifCount.equals("0")) {
					item.setVisible(false);
				} else {

					// The item is forced into the action bar instead of the overflow menu so that
					// the count stays visible.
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
}
