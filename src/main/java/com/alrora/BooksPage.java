/*
 * Builds the book search screen: a query box whose segmented radio group picks title, author or
 * subject search, a list of trending authors for the stored city, and a drawer that holds either
 * the user's groups and friends or a registration form. onCreate wires the views and starts
 * loadTrendingList. User actions start AsyncTask subclasses that call UserFunctions or read cached
 * JSON from DatabaseHandler in doInBackground, then start the next activity in onPostExecute with
 * the result packed into Bundle extras. Several tasks pass data from doInBackground to
 * onPostExecute through fields such as NewsFeedBundle, json and AuthorId rather than through their
 * return value. Row views are kept in arrays parallel to Gson-decoded String[][] tables, and view
 * ids or tags carry the row index back to click handlers and image loaders. The push receiver is
 * registered in onResume, or after a successful registration, and removed in onPause.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.alrora.library.SegmentedGroup;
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
 * Implements RadioGroup.OnCheckedChangeListener so the segmented group can update the search hint.
 * Implements OnShowcaseEventListener so that tutorial overlays built with this activity as their
 * listener report back to onShowcaseViewHide and onShowcaseViewDidHide, which step the tutorial
 * along.
 */
public class BooksPage extends ActionBarActivity implements
		RadioGroup.OnCheckedChangeListener, OnShowcaseEventListener {

	/**
	 * JSON field names for the registration response. RegisterAsyncTask compares the success value
	 * against 101, 0 and 404, and reads the new user's name, email and id from the nested user
	 * object using these keys.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";

	/**
	 * Row views kept parallel to the String[][] tables below. TrendingRL[i] shows
	 * TrendingPlaces[i], rl_groups_sidebar[j] and rl_friends_sidebar[j] show the sidebar tables,
	 * and UserGroupsRL holds groups followed by friends in the share dialog. Image loaders receive
	 * a row index as a string and use it to find the same row again.
	 */
	RelativeLayout[] UserGroupsRL, TrendingRL, FavRL, rl_groups_sidebar,
			rl_friends_sidebar, rl_channels_sidebar;

	GroupCheckInBusiness GroupCheckin;
	GroupRecommendItemInStore GroupRecommend;
	GroupRecommendStore grouprecommendStore;
	CheckInBusiness Checkin;
	RecommendItemInStore recommend;
	ReviewBusiness reviewBusiness;
	UserFunctions userFunction;
	/**
	 * Extras for the next activity. doInBackground of getGroupPage, getFriendFeeds and
	 * getUserNotifications replaces it with a new Bundle and fills it, and the same task's
	 * onPostExecute attaches it to the intent it starts.
	 */
	Bundle NewsFeedBundle;

	/**
	 * Tables decoded by Gson from JSON arrays of arrays, with columns used by position. Sidebar
	 * group rows hold id, name and member count. Sidebar friend rows hold name, a value sent on as
	 * FriendshipId, and the friend id. Trending rows hold name, author id, a numeric rank and an
	 * image key in column four. City rows hold city, state, country and country code.
	 */
	String[][] TrendingPlaces, UserGroupsString, UserFriendsString,
			UserChannelsStringSideBar, UserGroupsStringSideBar,
			UserFriendsStringSideBar, CitySearchResults, UserFav;

	private NavDrawerListAdapter adapter;
	LocationClass[] Locations;
	Gson gson;

	static final int DATE_DIALOG_ID = 0;

	Dialog dialog;

	String email, password;
	/**
	 * Author id of the trending row whose share dialog was opened most recently. The share buttons
	 * read it when they are pressed, so opening another row's dialog changes which author gets
	 * shared.
	 */
	String AuthorId;
	UserFunctions userFunctions;
	/**
	 * Set only by onCreateOptionsMenu for a logged-in user. The push receiver and onResume skip
	 * the badge update while it is still null.
	 */
	Menu menu;
	RecommendStore recommendStore;

	ScrollView UserRatingRL;
	int dateSetFlag;
	DatabaseHandler db;
	ConnectionDetector detect;
	DatabaseHandler dh;
	EditText inputEmail;
	EditText inputPassword;
	JSONArray jArrayFavBusiness;
	/**
	 * Last search response from GetPage. Because it is a field, it keeps its value from one run of
	 * that task to the next.
	 */
	JSONObject jObjectReturn;
	JSONObject json;
	JSONObject jsonFavBusinesses;
	JSONObject jsonProfile;
	LayoutInflater layoutInflater;
	LinearLayout ll_results;
	TextView loginErrorMsg;
	ListView lvFriends;
	private int mDay;
	private int mMonth;
	private int mYear;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private ArrayList<RelativeLayout> navDrawerItems;
	private TypedArray navMenuIcons;
	private String[] navMenuTitles;
	/**
	 * Chooses the search endpoint in GetPage: 1 to 4 call restaurant search, 5 to 8 travel search,
	 * and 9 and 10 retailer search. The value is also forwarded as the searchType extra.
	 */
	int searchType;
	LinearLayout sidebar_register;

	// Google project id
	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	// Showcaseview
	private final ApiUtils apiUtils = new ApiUtils();
	/**
	 * Tutorial step flags for onShowcaseViewDidHide. They move from 0 to 1 in the order p1, p2,
	 * p3, p4, p5, and the pattern of set flags decides which overlay is shown next.
	 */
	int p1 = 0;
	int p2 = 0;
	int p3 = 0;
	int p4 = 0;
	int p5 = 0;
	int p6 = 0;

	/**
	 * True while mMessageReceiver is registered on the application context. onPause unregisters
	 * only when this is set, because unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	private boolean mReceiverRegistered = false;

	/**
	 * Receiving push messages
	 * */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		// Updates the notification badge when a broadcast carries the message "new_notification".
		// It acts only while the user is logged in and the menu exists, and ignores other
		// messages.
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getStringExtra("message");
			if (userFunction.isUserLoggedIn(getApplicationContext())
					&& menu != null && "new_notification".equals(newMessage)) {
				// setActionView puts in a fresh feed_update_count view, so the count text and the
				// click listener have to be set again each time.
				MenuItem item = menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
				MenuItemCompat.setActionView(item,
						R.layout.feed_update_count);
				Button notifCount = (Button) MenuItemCompat
						.getActionView(item);
				notifCount.setText(mNotifCount);
				// The count is compared as text. Exactly "0" hides the item; any other value shows
				// it, pinned to the action bar with SHOW_AS_ACTION_ALWAYS.
				if (mNotifCount.equals("0")) {
					item.setVisible(false);
				} else {
					MenuItemCompat.setShowAsAction(item,
							MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
					item.setVisible(true);
				}
				// Tapping the badge opens the notification list through openNotifications.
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
	 * The drawer container. mDrawerList is the LinearLayout panel inside it, and
	 * onPrepareOptionsMenu asks the layout about that panel.
	 */
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;

	private ActionBarDrawerToggle mDrawerToggle;
	LinearLayout ll_sidebar, ll_groups_sidebar, ll_friends_sidebar;
	RelativeLayout ll2;

	public void onCreate(Bundle savedInstanceState) {
		// The whole setup runs inside one try with an empty catch. An exception stops the
		// remaining setup with no message; for example, a failure before the search button
		// listener is attached leaves that button without a handler.
		try {
			UserFunctions user = new UserFunctions(getApplicationContext());
			// permitAll switches off StrictMode checks on the UI thread. This lets click handlers
			// below call DatabaseHandler and UserFunctions directly on that thread, as the share
			// dialog does with getUserGroupsAndFriendsJSONOffline.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			detect = new ConnectionDetector(getApplicationContext());
			super.onCreate(savedInstanceState);
			setContentView(R.layout.bookspage);
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			gson = new Gson();
			NewsFeedBundle = new Bundle();
			try {
				// Force the overflow menu button even on devices with a menu key
				ViewConfiguration config = ViewConfiguration.get(this);
				// getDeclaredField throws NoSuchFieldException rather than returning null when the
				// field is absent. The empty catch therefore handles platforms without it, and the
				// device's default overflow behaviour stays.
				Field menuKeyField = ViewConfiguration.class
						.getDeclaredField("sHasPermanentMenuKey");
				if (menuKeyField != null) {
					menuKeyField.setAccessible(true);
					menuKeyField.setBoolean(config, false);
				}
			} catch (Exception ex) {
			}

			// Inflated with no parent. populateSideBar fills it and attaches it to ll_area, and
			// does so only for a logged-in user.
			ll_sidebar = (LinearLayout) layoutInflater.inflate(
					R.layout.sidebar_friends_groups_layout, null);

			// Both drawer titles are empty and the title display is turned off further down, so
			// opening and closing the drawer leaves the action bar without a text title.
			mTitle = mDrawerTitle = "";
			// load slide menu items
			navMenuTitles = getResources().getStringArray(
					R.array.nav_drawer_items);

			// nav drawer icons from resources
			navMenuIcons = getResources().obtainTypedArray(
					R.array.nav_drawer_icons);

			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
			// Vertical containers for the sidebar group rows and friend rows. populateSideBar adds
			// rows to them and then nests them inside ll_sidebar.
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
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#5F7DBD")));

			// Both description strings use the same empty resource. The open and close callbacks
			// reset the action bar title and call supportInvalidateOptionsMenu, which makes the
			// framework call onPrepareOptionsMenu again.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
					R.drawable.ic_drawer, R.string.empty_string,
					R.string.empty_string) {
				@SuppressWarnings("deprecation")
				public void onDrawerClosed(View view) {
					getSupportActionBar().setTitle(mTitle);
					supportInvalidateOptionsMenu();

				}

				@SuppressWarnings("deprecation")
				public void onDrawerOpened(View drawerView) {
					getSupportActionBar().setTitle(mDrawerTitle);
					supportInvalidateOptionsMenu();
				}
			};
			mDrawerLayout.setDrawerListener(mDrawerToggle);

			// displayView runs only on first creation, not when the activity is recreated from
			// saved state.
			if (savedInstanceState == null) {
				// on first time display view for first nav item
				displayView(0);
			}

			// dh has to exist before the login branch below reads cached groups and friends, and
			// before loadTrendingList, onResume and the receiver use it.
			dh = new DatabaseHandler(getApplicationContext());

			// A logged-in user gets the sidebar built from the cached groups-and-friends JSON. If
			// that text does not parse, the JSONException is swallowed and the sidebar stays
			// empty. Other users get the registration form.
			if (userFunctions.isUserLoggedIn(getApplicationContext())) {

				try {
					JSONObject jObjectSideBar = new JSONObject(dh.getGroupsAndFriends());
					populateSideBar(jObjectSideBar);
				} catch (JSONException e) {
				}
			} else {
				// If user not logged in, do the following
				sidebarRegister();
			}

			// hide software keyboard
			getWindow()

			.setSoftInputMode(

			WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			/************** Get the main layout elements *******************/
			userFunction = new UserFunctions(getApplicationContext());
			((EditText) findViewById(R.id.checkin_restaurant_string))
					.setHint(R.string.bookspage_searchbook);
			// The segmented group reports selection changes to onCheckedChanged, which only swaps
			// the hint text of the query box.
			SegmentedGroup segmented = ((SegmentedGroup) findViewById(R.id.segmented2));
			segmented.setOnCheckedChangeListener(this);

			((ImageView) findViewById(R.id.checkin_search_button))
					.setOnClickListener(new View.OnClickListener() {

						// The query is upper-cased and then compared with the empty string. A
						// query made only of spaces is not equal to it, so it is searched as
						// typed.
						public void onClick(View arg0) {
							String songName = ((EditText) findViewById(R.id.checkin_restaurant_string))
									.getText().toString().toUpperCase();

							if (songName.equals("")) {
								Toast.makeText(getBaseContext(),
										R.string.please_enter_search_term,
										Toast.LENGTH_SHORT).show();
							} else {

								// Get user entered info and perform
								// validations
								// Check for internet connectivity
								if (detect.isConnectingToInternet()) {
									// The checked radio button picks title, author or subject
									// search, and each starts at page "1". If none is checked, no
									// task starts and no message appears.
									if (((RadioButton) findViewById(R.id.radio0))
											.isChecked()) {
										new GetBookSearchDetails()
												.execute(
														new String[] {
																songName, "1" });
									} else if (((RadioButton) findViewById(R.id.radio1))
											.isChecked()) {
										new getAuthorSearchJSON()
												.execute(
														new String[] {
																songName, "1" });
									} else if (((RadioButton) findViewById(R.id.radio2))
											.isChecked()) {
										new getSubjectSearchJSON().execute(
												new String[] { songName, "1" });
									}
								} else {
									Toast.makeText(
											getBaseContext(),
											R.string.no_internet_connection_2,
											Toast.LENGTH_SHORT).show();
								}

							}

						}
					});

			// Loads the trending authors for the city stored in dh, from the cache or from the
			// server.
			new loadTrendingList()
					.execute(new String[] { dh.getCity() });

		} catch (Exception ex) {
		}
	}

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		/**
		 * Forwards the tapped drawer position to displayView.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes this activity outright, using the same slide animation as forward
		// navigation.
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// A logged-in user gets the main menu with the notification badge item, and only this path
		// stores the menu field. Other users get the not-logged-in menu resource.
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			this.menu = menu;
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			// A count of exactly "0" hides the badge. Unlike the receiver, this path leaves the
			// item's show-as-action setting as the menu resource declares it.
			if (mNotifCount.equals("0")) {
				item.setVisible(false);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});
		} else {
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		}
		// Returning true makes the menu visible.
		return true;
	}


	/**
	 * Opens the demo start page with FLAG_ACTIVITY_CLEAR_TOP and finishes this page, so pressing
	 * back does not come back here.
	 */
	public void openHowToUse() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				DemoStartPage.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	/**
	 * The drawer toggle gets the first look, so the home icon opens and closes the drawer; a true
	 * result from it ends handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// toggle nav drawer on selecting action bar app icon/title
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action bar actions click
		switch (item.getItemId()) {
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

	/***
	 * Called when invalidateOptionsMenu() is triggered
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	private void displayView(int position) {

	}

	/**
	 * Keeps the title in mTitle so that closing the drawer can restore it.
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
		// The toggle's indicator state is synced only after the superclass has restored the drawer
		// state.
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

	// ----------Register on side nav-----------//
	public void sidebarRegister()

	{
		// Registration form added to ll_area for users who are not logged in.
		sidebar_register = (LinearLayout) layoutInflater.inflate(
				R.layout.login_sidebar, null);
		((LinearLayout) findViewById(R.id.ll_area)).addView(sidebar_register);

		((Button) sidebar_register.findViewById(R.id.btnRegister))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Get text from Edit Texts
						String firstname = ((EditText) sidebar_register
								.findViewById(R.id.registerName)).getText()
								.toString();
						String username = ((EditText) sidebar_register
								.findViewById(R.id.registerUsername)).getText()
								.toString();
						String email = ((EditText) sidebar_register
								.findViewById(R.id.registerEmail)).getText()
								.toString();
						String password = ((EditText) sidebar_register
								.findViewById(R.id.registerPassword))
								.getText().toString();
						// This form does not collect date of birth or gender, so these fixed
						// values are sent in their place.
						String dateOfBirth = "1930-01-01";
						String gender = "";

						// Validation code, where 0 means every field is filled. The checks run in
						// the order name, username, email, password, and a later empty field
						// overwrites the code. For example, with both name and password blank the
						// code ends as 6 and the password message is shown.
						int flag = 0;
						// We check if all the relevant data fields are
						// inputted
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

						if (flag == 0) {
							// Check for internet connectivity
							ConnectionDetector cd = new ConnectionDetector(
									getApplicationContext());
							if (cd.isConnectingToInternet()) {

								// Ten positional arguments for registerUserTest: name, an empty
								// slot, username, two empty slots, gender, date of birth, email,
								// password and a final empty slot. RegisterAsyncTask passes them
								// through in this order.
								new RegisterAsyncTask()
										.execute(new String[] { firstname,
												"", username, "", "", gender,
												dateOfBirth, email, password,
												"" });

							} else {
								Toast.makeText(getBaseContext(),
										R.string.no_internet_connection,
										Toast.LENGTH_SHORT).show();
							}

						} else {
							// Maps the validation code to its message resource.
							if (flag == 1) {
								Toast.makeText(getBaseContext(),
										R.string.passwords_don_t_match,
										Toast.LENGTH_SHORT).show();
							} else if (flag == 2) {
								Toast.makeText(getBaseContext(),
										R.string.enter_firstname,
										Toast.LENGTH_SHORT).show();
							} else if (flag == 3) {
								Toast.makeText(getBaseContext(),
										R.string.enter_username,
										Toast.LENGTH_SHORT).show();
							}

							else if (flag == 4) {
								Toast.makeText(getBaseContext(),
										R.string.enter_country,
										Toast.LENGTH_SHORT).show();
							} else if (flag == 5) {
								Toast.makeText(getBaseContext(),
										R.string.enter_email,
										Toast.LENGTH_SHORT).show();
							} else if (flag == 6) {
								Toast.makeText(getBaseContext(),
										R.string.enter_password,
										Toast.LENGTH_SHORT).show();
							}

						}
					}

				});
	}

	// Populate SIdebar
	public void populateSideBar(JSONObject jObject) {
		// Everything runs in one try with an empty catch, for example when a UserGroups key is
		// missing. ll_sidebar is attached only at the very end, so a failure in either loop leaves
		// the whole sidebar off screen.
		try {

			// Decodes both tables from the cached JSON and sizes the row arrays to match, so row
			// index j and table index j stay aligned.
			if (userFunctions.isUserLoggedIn(getApplicationContext())) {

				UserGroupsStringSideBar = gson.fromJson(
						jObject.getString("UserGroups"), String[][].class);
				UserFriendsStringSideBar = gson.fromJson(
						jObject.getString("UserFriends"), String[][].class);

				rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
				rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];

				int j;

				for (j = 0; j < UserGroupsStringSideBar.length; j++) {
					rl_groups_sidebar[j] = (RelativeLayout) layoutInflater
							.inflate(R.layout.sidebar_groups, null);
					((TextView) rl_groups_sidebar[j]
							.findViewById(R.id.group_name))
							.setText(UserGroupsStringSideBar[j][1]);
					((TextView) rl_groups_sidebar[j]
							.findViewById(R.id.group_noofmembers))
							.setText(UserGroupsStringSideBar[j][2] + " members");
					// The group id goes into the tag, and the row index becomes the view id so the
					// click handler can find the table row again.
					rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
					rl_groups_sidebar[j].setId(j);

					rl_groups_sidebar[j]
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									int index = arg0.getId();
									// Arguments for getGroupPage: group id, then "1", "10" and
									// "101", then id, name and member count again. getGroupPage
									// reads positions 0, 4, 5 and 6.
									new getGroupPage()
											.execute(new String[] {
													UserGroupsStringSideBar[index][0],
													"1", "10", "101",
													UserGroupsStringSideBar[index][0],
													UserGroupsStringSideBar[index][1],
													UserGroupsStringSideBar[index][2] });
								}

							});
					ll_groups_sidebar.addView(rl_groups_sidebar[j]);

				}

				// Friend rows also use the index as view id. The ids repeat between the two lists,
				// but each click handler reads only its own table.
				for (j = 0; j < UserFriendsStringSideBar.length; j++) {
					rl_friends_sidebar[j] = (RelativeLayout) layoutInflater
							.inflate(R.layout.sidebar_friends, null);
					((TextView) rl_friends_sidebar[j]
							.findViewById(R.id.group_name))
							.setText(UserFriendsStringSideBar[j][0]);
					// Tagged with column 2, the friend id, which the click handler passes on as
					// the first argument.
					rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);
					rl_friends_sidebar[j].setId(j);

					rl_friends_sidebar[j]
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									int index = arg0.getId();
									// Arguments for getFriendFeeds: friend id from the tag, "1",
									// "10", "101", the friend name, and column 1, which
									// getFriendFeeds stores as FriendshipId.
									new getFriendFeeds()
											.execute(new String[] {
													(String) arg0.getTag(),
													"1",
													"10",
													"101",
													UserFriendsStringSideBar[index][0],
													UserFriendsStringSideBar[index][1] });
								}

							});
					// Starts one image load per friend. The index travels as a string, and the
					// finished task puts the picture into rl_friends_sidebar at that index.
					new loadFriendPhotosSideBar()
							.execute(new String[] { Integer.toString(j) });
					ll_friends_sidebar.addView(rl_friends_sidebar[j]);

				}

				((LinearLayout) ll_sidebar
						.findViewById(R.id.ll_sidebar_groups))
						.addView(ll_groups_sidebar);
				((LinearLayout) ll_sidebar
						.findViewById(R.id.ll_sidebar_friends))
						.addView(ll_friends_sidebar);
				((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * Acts only for a user who is not logged in. It clears local login data, returns to the
	 * not-logged-in home page with the activities above it cleared, and finishes this page.
	 */
	public void openHomeNotLoggedin() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(),
					HomePageNotLoggedin.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
	}

	/**
	 * A logged-out user goes to LoginActivity after local data is cleared, and this page stays
	 * underneath because finish is not called. A logged-in user gets getUserNewsFeeds, which opens
	 * the feed from the copy cached in dh.
	 */
	public void openNewsFeed() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			// user is not logged in show him login screen
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Staring Login Activity
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			// Start the news feed page
			new getUserNewsFeeds().execute(new String[] { (String) dh
					.getUserDetails().get("consumerAlroraId"), "1", "10",
					"101" });
		}

	}

	/**
	 * Same login check as openNewsFeed, but the logged-out path also finishes this page. The
	 * logged-in path passes the user id to getUserGroups, which reads the cached group list.
	 */
	public void openGroups() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			// user is not logged in show him login screen
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Staring Login Activity
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		} else {
			// Start the groups page
			new getUserGroups().execute(new String[] { (String) dh
					.getUserDetails().get("consumerAlroraId") });
		}
	}

	/**
	 * A logged-in user's profile is fetched from the server by getUserProfile, which shows a
	 * loading dialog. Other users go to LoginActivity and this page is not finished.
	 */
	public void openProfile() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			// user is not logged in show him login screen
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Staring Login Activity
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			// Start the profile page
			new getUserProfile().execute(new String[] { (String) dh
					.getUserDetails().get("consumerAlroraId") });
		}
	}

	/**
	 * A logged-in user gets getUserFriends, which reads the cached friend list. Other users go to
	 * LoginActivity.
	 */
	public void openFriends() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			// user is not logged in show him login screen
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Staring Login Activity
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			// Start the friends page
			new getUserFriends().execute(new String[] { (String) dh
					.getUserDetails().get("consumerAlroraId") });
		}
	}

	/**
	 * Opens the notification page in its friends mode. The last argument, "getFriends", becomes
	 * the messageType extra set by getUserNotifications.
	 */
	public void openNotificationFriends() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			// Starting intent
			new getUserNotifications().execute(new String[] { (String) dh
					.getUserDetails().get("consumerAlroraId"), "1", "10",
					"101", "101", "getFriends" });
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(),
					LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		}
	}

	// View Notifications
	public void openNotifications() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			// Starting intent
			new getUserNotifications().execute(new String[] { (String) dh
					.getUserDetails().get("consumerAlroraId"), "1", "10",
					"101", "101", "getNotifications" });
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(),
					LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		}
	}

	/**
	 * Does nothing for a user who is already logged in.
	 */
	public void loginUser() {
		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {
			// user is not logged in show him login screen
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Staring Login Activity
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
	}

	/**
	 * The server logout runs first in logoutUserAsync. Local data is cleared only when the server
	 * answers with success 101.
	 */
	public void logoutUser() {
		new logoutUserAsync().execute(new String[] {});
	}

	// ----------End Register on side nav-----------//

	public void openShareAppPage()

	{
		// Opens the share page without finishing, so pressing back returns here.
		Intent searchRestaurant = new Intent(getApplicationContext(),
				ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

	}

	/**
	 * Finishes this page after opening the check-in page. Both tutorial chains end by calling
	 * this.
	 */
	public void openCheckin() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	/**
	 * Replaces this page with the home page.
	 */
	public void openHome() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				HomePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	/**
	 * Repeats the badge refresh from onCreateOptionsMenu so a count that changed while the page
	 * was hidden is shown. The refresh is skipped while the menu field is still null.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (userFunction.isUserLoggedIn(getApplicationContext())) {
			if (menu != null) {
				MenuItem item = menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
				MenuItemCompat.setActionView(item,
						R.layout.feed_update_count);
				Button notifCount = (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				if (mNotifCount.equals("0")) {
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
			// The receiver is registered on the application context and only for logged-in users.
			// onPause unregisters it whenever it was registered, even if the login state changed
			// between them.
			getApplicationContext().registerReceiver(mMessageReceiver,
					new IntentFilter("new_notification"));
			mReceiverRegistered = true;
		}

	}

	@Override
	protected void onPause() {
		// unregister your receiver here
		super.onPause();
		// Unregisters only when onResume or RegisterAsyncTask registered the receiver. The flag is
		// then reset, so a second pause does not unregister again.
		if (mReceiverRegistered) {
			getApplicationContext().unregisterReceiver(mMessageReceiver);
			mReceiverRegistered = false;
		}

	}

	/**
	 * Ends the tutorial once p2 is set and dh does not yet mark the first-page tutorial as done.
	 * Hiding an overlay then marks it done and opens the check-in page.
	 */
	@Override
	public void onShowcaseViewHide(ShowcaseView showcaseView) {
		if (p2 == 1 && !dh.getFirstPageTutorialDone()) {
			dh.setFirstPageTutorialDone("1");
			openCheckin();
		}

	}

	/**
	 * Starting with every flag at 0, the first hide sets p1, p2 and p3 in one call, because each
	 * check sees the flag set just above it, and shows the overflow-menu overlay. The second hide
	 * sets p4 and shows the hangout overlay. The third sets p5 and shows the location overlay. The
	 * fourth, with p5 set and the tutorial not done, marks it done and opens check-in.
	 */
	@Override
	public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
		if (p5 == 1 && !dh.getFirstPageTutorialDone()) {
			dh.setFirstPageTutorialDone("1");
			openCheckin();
		}

		if (p1 == 0) {
			p1 = 1;
		}

		if (p1 == 1 && p2 == 0) {
			p2 = 1;
		}

		// Each overlay built here passes this activity as listener, so its hide events come back
		// into this method and move the chain on.
		if (p1 == 1 && p2 == 1 && p3 == 0) {
			p3 = 1;
			new ShowcaseView.Builder(this)
					.setTarget(
							new ActionViewTarget(this,
									ActionViewTarget.Type.OVERFLOW))
					.setContentTitle(R.string.demo_user_menu)
					.setContentText(R.string.demo_steps).hideOnTouchOutside()
					.setShowcaseEventListener(this).build();

		}

		if (p1 == 1 && p2 == 1 && p3 == 1 && p4 == 0) {
			p4 = 1;

			new ShowcaseView.Builder(this)
					.setTarget(
							new ViewTarget(
									(Button) findViewById(R.id.checkin_cafe_button)))
					.setContentTitle("Hangout!")
					.setContentText(R.string.search_awesome_places)
					.hideOnTouchOutside().setShowcaseEventListener(this)
					.build();

		}

		if (p1 == 1 && p2 == 1 && p3 == 1 && p4 == 1 && p5 == 0) {
			p5 = 1;
			new ShowcaseView.Builder(this).setTarget(
					new ViewTarget((RelativeLayout) findViewById(R.id.rl_loc_bottom)))
					.setContentTitle(R.string.demo_select_your_location)
					.setContentText(R.string.select_city_button)
					.hideOnTouchOutside().setShowcaseEventListener(this)
					.build();
		}

	}

	@Override
	public void onShowcaseViewShow(ShowcaseView showcaseView) {
	}

	public void searchButtonShowcase() {

	}

	/**
	 * Starts a separate tutorial chain whose listeners call the next step directly: overflow menu,
	 * then hangoutShowcase, then locationShowcase. The p flags play no part in it.
	 */
	public void overflowButtonShowcase() {

		new ShowcaseView.Builder(this)
				.setTarget(
						new ActionViewTarget(this,
								ActionViewTarget.Type.OVERFLOW))
				.setContentTitle(R.string.demo_user_menu)
				.setContentText(R.string.demo_steps).hideOnTouchOutside()
				.setShowcaseEventListener(new OnShowcaseEventListener() {

					@Override
					public void onShowcaseViewShow(ShowcaseView showcaseView) {

					}

					@Override
					public void onShowcaseViewHide(ShowcaseView showcaseView) {

					}

					@Override
					public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
						hangoutShowcase();
					}
				}).build();

	}

	/**
	 * Second step of that chain; hiding it starts locationShowcase.
	 */
	public void hangoutShowcase() {

		new ShowcaseView.Builder(this)
				.setTarget(
						new ViewTarget(
								(Button) findViewById(R.id.checkin_cafe_button)))
				.setContentTitle("Hangout!")
				.setContentText(R.string.search_awesome_places)
				.hideOnTouchOutside()
				.setShowcaseEventListener(new OnShowcaseEventListener() {

					@Override
					public void onShowcaseViewShow(ShowcaseView showcaseView) {

					}

					@Override
					public void onShowcaseViewHide(ShowcaseView showcaseView) {

					}

					@Override
					public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
						locationShowcase();
					}
				}).build();

	}

	/**
	 * Last step. Hiding it sets searchpage to 1 in the tutorial JSON kept in dh and opens the
	 * check-in page.
	 */
	public void locationShowcase() {
		new ShowcaseView.Builder(this)
				.setTarget(
						new ViewTarget((ImageView) findViewById(R.id.imageView1)))
				.setContentTitle(R.string.demo_select_your_location)
				.setContentText(R.string.select_city_button)
				.hideOnTouchOutside()
				.setShowcaseEventListener(new OnShowcaseEventListener() {

					@Override
					public void onShowcaseViewShow(ShowcaseView showcaseView) {

					}

					@Override
					public void onShowcaseViewHide(ShowcaseView showcaseView) {

					}

					@Override
					public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

						try {

							// If the stored tutorial text does not parse, nothing is saved, but
							// check-in still opens after the catch.
							JSONObject jsonTutorial = new JSONObject(
									dh.getTutorialJSON());
							jsonTutorial.remove("searchpage");
							jsonTutorial.put("searchpage", 1);
							dh.setTutorialJSON(jsonTutorial.toString());

						} catch (JSONException e) {
						}

						openCheckin();
					}
				}).build();
	}

	/**
	 * Opens the music page and keeps this page on the back stack. openTV and openMovies work the
	 * same way, and openBooks stacks a new instance of this activity.
	 */
	public void openMusic() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				MusicPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openBooks() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				BooksPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openTV() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openMovies() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	// ---------View group page-------------//
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {

		/**
		 * No loading dialog is shown; doInBackground reads the feed from the local cache.
		 */
		protected void onPreExecute() {

		}

		/**
		 * args[0] keys the cached group feed, and args[4] to args[6] go into NewsFeedBundle as
		 * group id, name and member count. Any failure, including cached text that does not parse,
		 * gives null.
		 */
		public JSONObject doInBackground(String... args) {

			UserFunctions userFunctions = new UserFunctions(
					getApplicationContext());
			JSONObject json;

			try {

				json = new JSONObject(dh.getGroupFeedsJSON(args[0]));

				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
			} catch (Exception e) {
				json = null;
			}
			return json;
		}

		/**
		 * A null result only shows a toast. Otherwise the group page opens with the bundle that
		 * doInBackground prepared.
		 */
		public void onPostExecute(JSONObject j) {

			if (j == null) {
				Toast.makeText(getApplicationContext(),
						R.string.error_try_after_some_time, Toast.LENGTH_SHORT)
						.show();

			} else {

				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				// Started for a result with request code 3.
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}

		}
	}

	// ---------View friend feeds-------------//
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {

		@SuppressWarnings("unchecked")
		protected void onPreExecute() {

		}

		/**
		 * Reads the cached feed for the friend id in args[0] and adds args[5] as FriendshipId. It
		 * then serialises the feed into NewsFeedBundle together with the friend id and name.
		 */
		public JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			JSONObject json;

			try {

				json = new JSONObject(dh.getFriendFeeds(args[0]));
				json.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);

			} catch (Exception e) {
				json = null;
			}
			return json;
		}

		/**
		 * A null result shows a retry toast; otherwise FriendFeeds opens with the prepared bundle.
		 */
		public void onPostExecute(JSONObject j) {

			if (j == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();

			} else {

				Intent i = new Intent(getApplicationContext(),
						FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}

		}
	}

	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {

		@SuppressWarnings("unchecked")
		protected void onPreExecute() {

		}

		/**
		 * Reads the cached friend list from dh. Text that does not parse gives null and the retry
		 * toast.
		 */
		public JSONObject doInBackground(String... args) {

			JSONObject json = null;

			try {
				json = new JSONObject(dh.getFriends());

			} catch (Exception e) {
				json = null;
			}
			return json;
		}

		/**
		 * The friend JSON is passed as text in the Friends extra of FriendsPage.
		 */
		public void onPostExecute(JSONObject j) {

			try {

				Intent i = new Intent(getApplicationContext(), FriendsPage.class);

				if (j == null) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();

				} else {

					i.putExtra("Friends", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);

				}
			} catch (Exception ex) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	private class getUserGroups extends AsyncTask<String, Void, JSONObject> {

		@SuppressWarnings("unchecked")
		protected void onPreExecute() {

		}

		/**
		 * Same as getUserFriends, but for the cached group list.
		 */
		public JSONObject doInBackground(String... args) {

			JSONObject json = null;

			try {
				json = new JSONObject(dh.getGroups());

			} catch (Exception e) {
				json = null;
			}
			return json;
		}

		/**
		 * The group JSON is passed as text in the Groups extra of GroupsListPage.
		 */
		public void onPostExecute(JSONObject j) {

			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
			try {
				Gson gson = new Gson();

				if (j == null) {
					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();

				} else {

					i.putExtra("Groups", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);

				}
			} catch (Exception ex) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {

		/**
		 * Loading dialog for the profile request.
		 */
		private ProgressDialog progressDialog;

		@SuppressWarnings("unchecked")
		protected void onPreExecute() {
			// Cancelling with back calls cancel(true) on the task. AsyncTask then calls
			// onCancelled instead of onPostExecute, so no profile page opens.
			progressDialog = ProgressDialog
					.show(BooksPage.this, "",
							BooksPage.this.getResources().getString(
									R.string.global_loading_str), true, true,
							new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									getUserProfile.this.cancel(true);
									progressDialog.cancel();
								}

							});

			progressDialog.setCanceledOnTouchOutside(false);

			// Turn indeterminate mode on
			progressDialog.setIndeterminate(true);

			// Display the progress dialog
			progressDialog.show();
		}

		/**
		 * Fetches the profile for the user id in args[0]; errors leave json null.
		 */
		public JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(

				getApplicationContext());

				json = userFunction.getUserProfile(args[0]);

			} catch (Exception e) {
			}

			return json;
		}

		/**
		 * The profile JSON travels as text in the Profile extra of ProfilePageTest.
		 */
		public void onPostExecute(JSONObject j) {

			Intent i = new Intent(getApplicationContext(),
					ProfilePageTest.class);

			if (j == null) {
				// No user feeds at all to display
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {

					Gson gson = new Gson();
					i.putExtra("Profile", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
					progressDialog.dismiss();

				} catch (Exception ex) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				}

			}

		}

	}

	// Register in Sidebar
	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Registers a new account from the sidebar form and, on success, stores the new user
		 * locally before moving on.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The cancel listener is empty, so cancelling this dialog does not stop the
			// registration request.
			progressDialog = ProgressDialog.show(BooksPage.this, "",
					"Registering...", true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
						}

					});
			// Turn indeterminate mode on
			progressDialog.setIndeterminate(true);

			// Display the progress dialog
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			try {
				// The response is kept in the activity field json, and onPostExecute reads the
				// success code from that field.
				json = userFunction.registerUserTest(args[0], args[1], args[2],
						args[3], args[4], args[5], args[6], args[7], args[8],
						args[9]);
				// 101 means success. The previous local data is cleared first, then the user row
				// is added with an empty "{}" profile, the token is saved, and the profile is
				// fetched and stored if the server returns one.
				if (json != null && json.optInt(KEY_SUCCESS) == 101) {
					DatabaseHandler db = new DatabaseHandler(
							getApplicationContext());
					JSONObject json_user = json.getJSONObject("user");

					/**
					 * Removes all the previous data in the SQlite database
					 * **/
					userFunction.logoutUser(getApplicationContext());
					db.addUser(json_user.getString(KEY_NAME),
							json_user.getString(KEY_EMAIL),
							json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
					db.updateToken(json_user.getString("token"));
					jsonProfile = userFunction.getUserProfileAtLogin(json
							.getJSONObject("user").getString("consumerAlroraId"));
					if (jsonProfile != null) {
						db.updateProfileJSON(jsonProfile.toString());
					}
					db.close();
				}

			} catch (Exception e) {
				// Any exception, such as a 101 response without a user object, gives null and the
				// retry toast.
				return null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject jsonRet) {
			try {
				// Null means doInBackground failed. Otherwise the success code picks the outcome:
				// 101 opens friend suggestions and finishes this page, 0 shows the server message
				// as a toast, 404 shows it in a dialog, and any other code only closes the loading
				// dialog.
				if (jsonRet == null) {
					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();
					progressDialog.dismiss();
				} else if (json.getInt(KEY_SUCCESS) == 101) {

					// The local user and profile were stored in doInBackground.
					// Once registration succeeds the user counts as logged in, so the push
					// receiver is registered here. onPause will unregister it.
					getApplicationContext().registerReceiver(mMessageReceiver,
							new IntentFilter("new_notification"));
					mReceiverRegistered = true;

					// Launch the second registration step
					Intent dashboard = new Intent(getApplicationContext(),
							FriendSuggestionsOnRegister.class);
					// Close all views before launching Dashboard
					dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(dashboard);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
					progressDialog.dismiss();

					finish();
				} else if (json.getInt(KEY_SUCCESS) == 0) {

					progressDialog.dismiss();
					// Error in registration
					Toast.makeText(getBaseContext(), json.getString("message"),
							Toast.LENGTH_SHORT).show();

				} else if (json.getInt(KEY_SUCCESS) == 404) {
					// For 404 the server message goes into a ScrollView inside a dialog, which
					// stays open until Ok is pressed.
					final Dialog dialog = new Dialog(BooksPage.this,
							R.style.myBackgroundStyle);

					LinearLayout ll_message = new LinearLayout(BooksPage.this);
					ll_message.setOrientation(LinearLayout.VERTICAL);
					ScrollView sv = new ScrollView(BooksPage.this);

					TextView tv_message = new TextView(BooksPage.this);
					tv_message.setText(json.getString("message"));
					ll_message.addView(tv_message);

					Button ok_button = new Button(BooksPage.this);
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
				} else {
					progressDialog.dismiss();
					// Problem in Server
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the hint changes. The search button reads the checked radio button itself when it
		// is pressed.
		switch (checkedId) {
		case R.id.radio0:
			((EditText) findViewById(R.id.checkin_restaurant_string))
					.setHint(R.string.bookspage_searchbook);
			break;
		case R.id.radio1:
			((EditText) findViewById(R.id.checkin_restaurant_string))
					.setHint(R.string.bookspage_searchauthor);
			break;
		case R.id.radio2:
			((EditText) findViewById(R.id.checkin_restaurant_string))
					.setHint(R.string.bookspage_searchsubject);
			break;
		}
	}

	// Search Books
	private class GetBookSearchDetails extends
			AsyncTask<String, Void, Bundle> {

		/**
		 * The three search tasks follow one pattern. Each shows a cancellable loading dialog,
		 * makes a background call with the query in args[0] and the page number as text in
		 * args[1], and carries SearchResultsJSON and Query to a results page in a Bundle.
		 */
		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			// Cancelling with back cancels the task as well as the dialog, so onPostExecute does
			// not run.
			progressDialog = ProgressDialog.show(BooksPage.this, "",
					"Getting results...", true, true,

					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							GetBookSearchDetails.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		/**
		 * Integer.parseInt turns the page text into a number. If the response is null, toString
		 * throws, and the catch turns that into a null bundle and the retry toast.
		 */
		protected Bundle doInBackground(String... args) {

			Bundle NextLevelBundle = new Bundle();
			try {
				DatabaseHandler dh = new DatabaseHandler(
						getApplicationContext());
				NextLevelBundle
						.putString(
								"SearchResultsJSON",
								userFunction.getBookSearchJSON(args[0],
										Integer.parseInt(args[1])).toString());
				NextLevelBundle.putString("Query", args[0]);
			} catch (Exception e) {
				NextLevelBundle = null;
			}

			return NextLevelBundle;
		}

		/**
		 * The dialog is closed before the result is checked; the second dismiss in the null branch
		 * acts on a dialog that is already closed.
		 */
		protected void onPostExecute(Bundle NextLevelBundle) {

			progressDialog.dismiss();
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {

				try {
					// Getting array of search results
					JSONObject j = new JSONObject(
							NextLevelBundle.getString("SearchResultsJSON"));
					// The response must hold an array under "json". An empty array shows the
					// no-results toast and keeps the user on this page; a missing key goes to the
					// catch.
					JSONArray NoOfResultsJSONArray = j.getJSONArray("json");

					if (NoOfResultsJSONArray.length() == 0) {
						Toast.makeText(getBaseContext(),
								R.string.no_results_found,
								Toast.LENGTH_SHORT).show();
					} else {
						Intent i = new Intent(getApplicationContext(),
								BookResultsPage.class);
						i.putExtras(NextLevelBundle);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);
					}
				} catch (Exception ex) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();
				}
			}

		}

	}

	// Search Author
	private class getAuthorSearchJSON extends
			AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(BooksPage.this, "",
					"Getting results...", true, true,

					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							getAuthorSearchJSON.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);

			// Turn indeterminate mode on
			progressDialog.setIndeterminate(true);

			// Display the progress dialog
			progressDialog.show();
		}

		/**
		 * Same as GetBookSearchDetails, but calls the author search and opens AuthorResultsPage.
		 */
		protected Bundle doInBackground(String... args) {

			Bundle NextLevelBundle = new Bundle();
			try {
				DatabaseHandler dh = new DatabaseHandler(
						getApplicationContext());
				NextLevelBundle
						.putString(
								"SearchResultsJSON",
								userFunction.getAuthorSearchJSON(args[0],
										Integer.parseInt(args[1])).toString());
				NextLevelBundle.putString("Query", args[0]);
			} catch (Exception e) {
				NextLevelBundle = null;
			}

			return NextLevelBundle;
		}

		protected void onPostExecute(Bundle NextLevelBundle) {

			progressDialog.dismiss();
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {

				try {
					// Getting array of search results
					JSONObject j = new JSONObject(
							NextLevelBundle.getString("SearchResultsJSON"));
					JSONArray NoOfResultsJSONArray = j.getJSONArray("json");

					if (NoOfResultsJSONArray.length() == 0) {
						Toast.makeText(getBaseContext(),
								R.string.no_results_found,
								Toast.LENGTH_SHORT).show();
					} else {
						Intent i = new Intent(getApplicationContext(),
								AuthorResultsPage.class);
						i.putExtras(NextLevelBundle);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);
					}
				} catch (Exception ex) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();
				}
			}

		}

	}

	// Search Subject
	private class getSubjectSearchJSON extends
			AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(BooksPage.this, "",
					"Getting results...", true, true,

					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							getSubjectSearchJSON.this.cancel(true);
							progressDialog.cancel();
						}
					});
			// Turn indeterminate mode on
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);

			// Display the progress dialog
			progressDialog.show();
		}

		/**
		 * Same as GetBookSearchDetails, but calls the subject search and opens SubjectResultsPage.
		 */
		protected Bundle doInBackground(String... args) {

			Bundle NextLevelBundle = new Bundle();
			try {
				DatabaseHandler dh = new DatabaseHandler(
						getApplicationContext());
				NextLevelBundle
						.putString(
								"SearchResultsJSON",
								userFunction.getSubjectSearchJSON(args[0],
										Integer.parseInt(args[1])).toString());
				NextLevelBundle.putString("Query", args[0]);
			} catch (Exception e) {
				NextLevelBundle = null;
			}

			return NextLevelBundle;
		}

		protected void onPostExecute(Bundle NextLevelBundle) {

			progressDialog.dismiss();
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {

				try {
					// Getting array of search results
					JSONObject j = new JSONObject(
							NextLevelBundle.getString("SearchResultsJSON"));
					JSONArray NoOfResultsJSONArray = j.getJSONArray("json");

					if (NoOfResultsJSONArray.length() == 0) {
						Toast.makeText(getBaseContext(),
								R.string.no_results_found,
								Toast.LENGTH_SHORT).show();
					} else {
						Intent i = new Intent(getApplicationContext(),
								SubjectResultsPage.class);
						i.putExtras(NextLevelBundle);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);
					}
				} catch (Exception ex) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();
				}
			}

		}

	}

	// Open the books of an author
	private class getAuthorPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		protected void onPreExecute() {
			progressDialog = ProgressDialog
					.show(BooksPage.this,
							"",
							BooksPage.this.getResources().getString(
									R.string.global_loading_str), true, true,

							new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									getAuthorPage.this.cancel(true);
									progressDialog.cancel();
								}
							});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		/**
		 * args[0] is the author id from the tapped trending row and args[1] the page. The response
		 * is passed under "json" to AuthorBooksPage without checking its contents.
		 */
		protected Bundle doInBackground(String... args) {

			Bundle NextLevelBundle;
			try {
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString(
						"json",
						userFunction.getAuthorIdSearchJSON(args[0],
								Integer.parseInt(args[1])).toString());
			} catch (Exception e) {
				NextLevelBundle = null;
			}

			return NextLevelBundle;
		}

		/**
		 * A null bundle shows the retry toast; in both branches the loading dialog closes.
		 */
		protected void onPostExecute(Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {
				Intent i = new Intent(getApplicationContext(),
						AuthorBooksPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}

		}

	}

	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@SuppressWarnings("unchecked")
		protected void onPreExecute() {

		}

		/**
		 * Reads the cached news feed from dh as text and passes it under "json" to
		 * NewsFeedPageTest.
		 */
		protected Bundle doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			Bundle NextLevelBundle = null;

			try {
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", dh.getNewsFeed());

			} catch (Exception ex) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		protected void onPostExecute(Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				// onPreExecute never creates progressDialog, so it is only dismissed when present.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} else {
				Intent i = new Intent(getApplicationContext(),
						NewsFeedPageTest.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}

		}

	}

	// View Notifications and Messages
	private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {

		@SuppressWarnings("unchecked")
		protected void onPreExecute() {

		}

		/**
		 * Only stores args[5], the message type, in NewsFeedBundle and returns null. onPostExecute
		 * does not look at the result, so NotificationPage always opens with that bundle.
		 */
		protected JSONObject doInBackground(String... args) {

			try {

				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);

			} catch (Exception ex) {

			}
			JSONObject json = null;

			return json;
		}

		protected void onPostExecute(JSONObject j) {

			Intent i = new Intent(getApplicationContext(),
					NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		}

	}

	private class loadFriendPhotosSideBar extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {

		protected void onPreExecute() {

		}

		/**
		 * Looks up the friend id in column 2 of the sidebar table at the given index and fetches
		 * the picture. Any failure returns null, and the row keeps its default image.
		 */
		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction
						.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);

				biac.ivId = args[0];

			} catch (Exception ex) {
				biac = null;
			}
			return biac;
		}

		/**
		 * The index comes back through ivId, the same string that was passed in, which ties the
		 * picture to the row that asked for it.
		 */
		protected void onPostExecute(BusinessImageAsyncClass j) {

			if (j != null) {
				int index = Integer.parseInt(j.ivId);

				((ImageView) rl_friends_sidebar[index]
						.findViewById(R.id.imageView1))
						.setImageDrawable(j.drawable);

			}
		}

	}

	private class loadFavoritesImages extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {

		protected void onPreExecute() {

		}

		/**
		 * Same as loadFriendPhotosSideBar, but uses column 1 of UserFav and the FavRL rows.
		 */
		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction
						.getBusinessImageJSON(UserFav[index][1]);

				biac.ivId = args[0];

			} catch (Exception ex) {
				biac = null;
			}
			return biac;
		}

		protected void onPostExecute(BusinessImageAsyncClass j) {

			if (j != null) {
				int index = Integer.parseInt(j.ivId);

				((ImageView) FavRL[index].findViewById(R.id.imageView1))
						.setImageDrawable(j.drawable);

			}
		}

	}

	/**
	 * Shares an author with a group or friend. The arguments are author id, message, target id and
	 * a code string. A success value of 101 shows the shared toast; any other value shows the
	 * retry toast.
	 */
	private class shareAuthorGroup extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(BooksPage.this, "",
					BooksPage.this.getResources().getString(
							R.string.global_loading_str), true, true,

					new DialogInterface.OnCancelListener() {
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
		protected JSONObject doInBackground(String... args) {
			JSONObject detailsJSON = null;
			Bundle NextLevelBundle = null;
			try {
				NextLevelBundle = new Bundle();
				// If the response is null, toString throws just below, and the catch turns that
				// into null and the retry toast.
				detailsJSON = userFunction.shareAuthorGroup(args[0], args[1],
						args[2], args[3]);
				NextLevelBundle.putString("json", detailsJSON.toString());

			} catch (Exception ex) {
				detailsJSON = null;
			}

			return detailsJSON;
		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {

			// An exception while reading success is swallowed after the dialog has already been
			// closed, so no toast appears.
			if (detailsJSON == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {

				try {
					progressDialog.dismiss();
					if (detailsJSON.getInt("success") == 101) {
						Toast.makeText(getBaseContext(), R.string.global_shared,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception ex) {
				}

			}
		}

	}

	/**
	 * Shares an author on the user's own profile, using author id, message and code. The result is
	 * handled as in shareAuthorGroup.
	 */
	private class shareAuthor extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(BooksPage.this, "",
					BooksPage.this.getResources().getString(
							R.string.global_loading_str), true, true,

					new DialogInterface.OnCancelListener() {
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
		protected JSONObject doInBackground(String... args) {
			JSONObject detailsJSON = null;
			Bundle NextLevelBundle = null;
			try {
				NextLevelBundle = new Bundle();
				detailsJSON = userFunction.shareAuthor(args[0], args[1], args[2]);
				NextLevelBundle.putString("json", detailsJSON.toString());

			} catch (Exception ex) {
				detailsJSON = null;
			}

			return detailsJSON;
		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {

			if (detailsJSON == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {

				try {
					progressDialog.dismiss();
					if (detailsJSON.getInt("success") == 101) {
						Toast.makeText(getBaseContext(), R.string.global_shared,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception ex) {
				}

			}
		}

	}

	private class loadTrendingImages extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {

		protected void onPreExecute() {

		}

		/**
		 * Fetches the picture keyed by column 4 of TrendingPlaces at the given index and puts it
		 * into the matching TrendingRL row.
		 */
		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction
						.getBusinessImageJSON(TrendingPlaces[index][4]);

				biac.ivId = args[0];

			} catch (Exception ex) {
				biac = null;
			}
			return biac;
		}

		protected void onPostExecute(BusinessImageAsyncClass j) {

			if (j != null) {
				int index = Integer.parseInt(j.ivId);

				((ImageView) TrendingRL[index].findViewById(R.id.imageView1))
						.setImageDrawable(j.drawable);

			}
		}

	}

	private class loadTrendingList extends
			AsyncTask<String, Void, String[][]> {

		protected void onPreExecute() {

		}

		/**
		 * Returns the trending author table. The cache is reused when it belongs to the current
		 * city and is less than a day old; otherwise every trending category for the city is
		 * fetched and cached.
		 */
		protected String[][] doInBackground(String... args) {
			String[][] CityLocationString = null;
			try {
				Calendar cal = Calendar.getInstance();
				DatabaseHandler dhTrends = new DatabaseHandler(
						getApplicationContext());
				// 1 means fetch from the server, 0 means use the cache.
				int toDoFlag = 1;

				// Reuse the cached trending list if it is less than a day old
				if (dh.getCityTrendingCityName().equals(dh.getCity())) {

					if (!dhTrends.getCityTrendingDate().equals("")) {
						// The cache date is a Calendar serialised by Gson. toDays truncates the
						// absolute difference, so a cache 23 hours old gives 0 days and is reused,
						// while one 25 hours old gives 1 and is fetched again.
						Calendar cal2 = gson.fromJson(
								dhTrends.getCityTrendingDate(), Calendar.class);

						if (TimeUnit.MILLISECONDS.toDays(Math.abs(cal2
								.getTimeInMillis() - cal.getTimeInMillis())) < 1) {
							toDoFlag = 0;
						}
					}
				}

				if (toDoFlag == 1) {
					// One request returns five category strings. Each is cached together with the
					// city name and the current time, and only the book table is decoded here.
					JSONObject jsonTrends = userFunction
							.getTrendingListMobile(dhTrends.getCity());

					dhTrends.setCityTrendingCityName(dh.getCity());
					dhTrends.setCityTrending(jsonTrends.getString("cityStr"));
					dhTrends.setArtistTrending(jsonTrends.getString("musicStr"));
					dhTrends.setAuthorsTrending(jsonTrends.getString("bookStr"));
					dhTrends.setTVTrending(jsonTrends.getString("tvStr"));
					dhTrends.setMovieTrending(jsonTrends.getString("movieStr"));
					dhTrends.setCityTrendingDate(gson.toJson(
							Calendar.getInstance()).toString());

					CityLocationString = gson.fromJson(
							jsonTrends.getString("bookStr"), String[][].class);
				} else {

					// The cached book table is decoded in the same way as a fresh one.
					CityLocationString = gson.fromJson(
							dhTrends.getAuthorsTrending(), String[][].class);
				}

			} catch (Exception e) {
			}

			// Any exception leaves this null, and onPostExecute then keeps the current list as it
			// is.
			return CityLocationString;
		}

		protected void onPostExecute(String[][] j) {

			try {

				// The list is cleared before sorting, so a rank that does not parse sends control
				// to the catch and leaves the list empty.
				if (j != null) {
					((LinearLayout) findViewById(R.id.search_restaurant_ll_display))
							.removeAllViews();

					TrendingPlaces = j;

					// Bubble sorting the TrendingPlaces acc. to search rank
					int n = TrendingPlaces.length;
					int vald, valdplus1;
					// Ascending sort on column 2 read as an integer. With ranks 3, 1, 2, the first
					// pass swaps 3 and 1 and then 3 and 2, giving 1, 2, 3; the second pass swaps
					// nothing. It runs n − 1 passes, and none at all for zero or one row.
					for (int c = 0; c < (n - 1); c++) {
						for (int d = 0; d < (n - c - 1); d++) {
							vald = Integer.parseInt(TrendingPlaces[d][2]);
							valdplus1 = Integer
									.parseInt(TrendingPlaces[d + 1][2]);
							if (vald > valdplus1) {

								String[] swap = TrendingPlaces[d];
								TrendingPlaces[d] = TrendingPlaces[d + 1];
								TrendingPlaces[d + 1] = swap;
							}
						}
					}
					// Rows are built in sorted order, so row i matches TrendingPlaces[i]. The
					// author id goes into the tags of the row, its name text and both share icons,
					// and the index becomes the row's view id.
					TrendingRL = new RelativeLayout[TrendingPlaces.length];

					for (int i = 0; i < TrendingPlaces.length; i++) {
						TrendingRL[i] = (RelativeLayout) layoutInflater
								.inflate(R.layout.books_list_layout, null);
						TrendingRL[i].setTag(TrendingPlaces[i][1]);
						TrendingRL[i].setId(i);

						((TextView) TrendingRL[i]
								.findViewById(R.id.restaurant_view_category_name))
								.setText(TrendingPlaces[i][0]);
						((TextView) TrendingRL[i]
								.findViewById(R.id.restaurant_view_category_name))
								.setTag(TrendingPlaces[i][1]);
						((ImageView) TrendingRL[i]
								.findViewById(R.id.restaurant_view_main_item_arrow))
								.setTag(TrendingPlaces[i][1]);
						((ImageView) TrendingRL[i]
								.findViewById(R.id.imageView2))
								.setTag(TrendingPlaces[i][1]);

						((TextView) TrendingRL[i]
								.findViewById(R.id.restaurant_view_category_name))
								.setOnClickListener(new View.OnClickListener() {

									// Tapping the author name opens that author's books at page 1.
									public void onClick(View arg0) {
										String authorId = (String) arg0
												.getTag();
										new getAuthorPage()
												.execute(new String[] {
														authorId, "1" });

									}
								});

						// For a logged-in user, either icon opens a share dialog. The two dialogs
						// differ only in the code sent with the share: "4001" from the arrow and
						// "4002" from imageView2. Other users get a toast asking them to log in.
						if (userFunction
								.isUserLoggedIn(getApplicationContext())) {
							((ImageView) TrendingRL[i]
									.findViewById(R.id.restaurant_view_main_item_arrow))
									.setOnClickListener(new View.OnClickListener() {

										public void onClick(View v) {
											final Dialog dialog = new Dialog(
													BooksPage.this,
													R.style.myBackgroundStyle);
											final ScrollView sv2 = new ScrollView(
													BooksPage.this);
											final LinearLayout ll2 = new LinearLayout(
													BooksPage.this);
											ll2.setOrientation(LinearLayout.VERTICAL);

											// Stored in the field so that the nested share
											// handlers read the author of this dialog.
											AuthorId = (String) v.getTag();

											sv2.removeAllViews();
											ll2.removeAllViews();

											// The message box comes first, followed by the profile
											// share button and then the group share button.
											final EditText MessageRetail = new EditText(
													BooksPage.this);
											MessageRetail
													.setHint(R.string.global_enter_message);
											ll2.addView(MessageRetail);

											// Add to Mingle button
											Button addToMingle = (Button) getLayoutInflater()
													.inflate(
															R.layout.dialogbuttonlayout,
															ll2, false);
											addToMingle
													.setText(R.string.gb_share_on_profile);
											ll2.addView(addToMingle);

											// Add to group button
											Button addToGroup = (Button) getLayoutInflater()
													.inflate(
															R.layout.dialogbuttonlayout,
															ll2, false);
											addToGroup
													.setText(R.string.gb_share_with_friend_or_group);
											ll2.addView(addToGroup);

											sv2.addView(ll2);
											int id = v.getId();

											recommendStore = new RecommendStore();
											grouprecommendStore = new GroupRecommendStore();
											DatabaseHandler dh = new DatabaseHandler(
													getApplicationContext());

											addToGroup
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {

															// A second dialog lists groups and then friends as
															// share targets, headed by a group icon.
															final Dialog dialogGroup = new Dialog(
																	BooksPage.this,
																	R.style.myBackgroundStyle);
															final ScrollView sv2Group = new ScrollView(
																	BooksPage.this);
															final LinearLayout ll2Group = new LinearLayout(
																	BooksPage.this);
															ll2Group.setOrientation(LinearLayout.VERTICAL);

															sv2Group.addView(ll2Group);
															ImageView tvGr = new ImageView(
																	BooksPage.this);
															tvGr.setImageDrawable(getResources()
																	.getDrawable(
																			R.drawable.ic_action_group_dark));

															ll2Group.addView(tvGr);

															dialogGroup
																	.setCancelable(true);
															dialogGroup
																	.setOnCancelListener(new DialogInterface.OnCancelListener() {

																		@Override
																		public void onCancel(
																				DialogInterface dialog) {
																			dialog.dismiss();
																		}
																	});

															DatabaseHandler dh = new DatabaseHandler(
																	getApplicationContext());
															UserFunctions userFunction = new UserFunctions(
																	getApplicationContext());
															// Reads groups and friends from the offline copy on
															// the UI thread; dh is closed as soon as the data is
															// in hand.
															JSONObject jObject = userFunction
																	.getUserGroupsAndFriendsJSONOffline((String) dh
																			.getUserDetails()
																			.get("consumerAlroraId"));

															dh.close();
															try {
																UserGroupsString = gson
																		.fromJson(
																				jObject.getString("UserGroups"),
																				String[][].class);
																UserFriendsString = gson
																		.fromJson(
																				jObject.getString("UserFriends"),
																				String[][].class);
																// One row array holds both lists. With 2 groups and
																// 3 friends it has 5 rows: 0–1 come from the group
																// table and 2–4 from friend rows 0–2, found by
																// subtracting the group count.
																UserGroupsRL = new RelativeLayout[UserGroupsString.length
																		+ UserFriendsString.length];
																int j;
																for (j = 0; j < UserGroupsString.length; j++) {
																	UserGroupsRL[j] = (RelativeLayout) layoutInflater
																			.inflate(
																					R.layout.groups_list_row,
																					null);
																	((TextView) UserGroupsRL[j]
																			.findViewById(R.id.group_name))
																			.setText(UserGroupsString[j][1]);
																	((TextView) UserGroupsRL[j]
																			.findViewById(R.id.group_noofmembers))
																			.setText(UserGroupsString[j][2]
																					+ " members");
																	// Group rows are tagged with the group id from
																	// column 0, and friend rows with column 1 of the
																	// friend table. The click handler sends that tag as
																	// the share target.
																	UserGroupsRL[j]
																			.setTag(UserGroupsString[j][0]);
																}

																// Add friends
																for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
																	UserGroupsRL[j] = (RelativeLayout) layoutInflater
																			.inflate(
																					R.layout.groups_list_row,
																					null);
																	((TextView) UserGroupsRL[j]
																			.findViewById(R.id.group_name))
																			.setText(UserFriendsString[j
																					- UserGroupsString.length][0]);
																	UserGroupsRL[j]
																			.setTag(UserFriendsString[j
																					- UserGroupsString.length][1]);
																}

																for (j = 0; j < UserGroupsRL.length; j++) {

																	// Stores the message as it reads when this second
																	// dialog is built; the click handler reads the text
																	// again when a target is tapped.
																	grouprecommendStore
																			.setMainMessage(MessageRetail
																					.getText()
																					.toString());
																	UserGroupsRL[j]
																			.setOnClickListener(new View.OnClickListener() {
																				public void onClick(
																						View v) {
																					String GroupId = (String) v
																							.getTag();
																					// Shares with the tapped target using code "4001",
																					// then closes the target dialog; the first dialog
																					// stays open.
																					new shareAuthorGroup()
																							.execute(new String[] {
																									AuthorId,
																									MessageRetail
																											.getText()
																											.toString(),
																									GroupId,
																									"4001" });
																					dialogGroup
																							.dismiss();

																				}
																			});
																	// A person icon goes in front of the first friend
																	// row. With no friends the loop never reaches the
																	// group count, so no icon appears.
																	if (j == UserGroupsString.length) {
																		ImageView tv = new ImageView(
																				BooksPage.this);
																		tv.setImageDrawable(getResources()
																				.getDrawable(
																						R.drawable.ic_action_person_dark));
																		ll2Group.addView(tv);
																	}
																	ll2Group.addView(UserGroupsRL[j]);
																}

																// Shown only if decoding and row building succeeded;
																// an exception above is swallowed and no target
																// dialog appears.
																dialogGroup
																		.setContentView(sv2Group);
																dialogGroup
																		.show();
															} catch (Exception ex) {
															}
														}
													});

											addToMingle
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															DatabaseHandler dh = new DatabaseHandler(
																	getApplicationContext());
															UserFunctions userFunction = new UserFunctions(
																	getApplicationContext());
															Gson gson = new Gson();

															// Shares the author on the user's own profile with
															// the current message and code "4001", then closes
															// the dialog.
															new shareAuthor()
																	.execute(new String[] {
																			AuthorId,
																			MessageRetail
																					.getText()
																					.toString(),
																			"4001" });

															dh.close();
															dialog.dismiss();
														}
													});

											// The dialog can be closed with back, and its cancel
											// listener dismisses it.
											dialog.setContentView(sv2);
											dialog.setTitle(R.string.gb_dialog_share);
											dialog.setCancelable(true);
											dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

												@Override
												public void onCancel(
														DialogInterface dialog) {
													dialog.dismiss();
												}
											});
											dialog.show();

										}

									});

							((ImageView) TrendingRL[i]
									.findViewById(R.id.imageView2))
									.setOnClickListener(new View.OnClickListener() {

										// Builds the same dialog as the arrow icon, except that
										// both share paths send code "4002".
										public void onClick(View v) {
											final Dialog dialog = new Dialog(
													BooksPage.this,
													R.style.myBackgroundStyle);
											final ScrollView sv2 = new ScrollView(
													BooksPage.this);
											final LinearLayout ll2 = new LinearLayout(
													BooksPage.this);
											ll2.setOrientation(LinearLayout.VERTICAL);

											AuthorId = (String) v.getTag();

											sv2.removeAllViews();
											ll2.removeAllViews();

											final EditText MessageRetail = new EditText(
													BooksPage.this);
											MessageRetail
													.setHint(R.string.global_enter_message);
											ll2.addView(MessageRetail);

											// Add to Mingle button
											Button addToMingle = (Button) getLayoutInflater()
													.inflate(
															R.layout.dialogbuttonlayout,
															ll2, false);
											addToMingle
													.setText(R.string.gb_share_on_profile);
											ll2.addView(addToMingle);

											// Add to group button
											Button addToGroup = (Button) getLayoutInflater()
													.inflate(
															R.layout.dialogbuttonlayout,
															ll2, false);
											addToGroup
													.setText(R.string.gb_share_with_friend_or_group);
											ll2.addView(addToGroup);

											sv2.addView(ll2);
											int id = v.getId();

											recommendStore = new RecommendStore();
											grouprecommendStore = new GroupRecommendStore();
											DatabaseHandler dh = new DatabaseHandler(
													getApplicationContext());

											addToGroup
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {

															final Dialog dialogGroup = new Dialog(
																	BooksPage.this,
																	R.style.myBackgroundStyle);
															final ScrollView sv2Group = new ScrollView(
																	BooksPage.this);
															final LinearLayout ll2Group = new LinearLayout(
																	BooksPage.this);
															ll2Group.setOrientation(LinearLayout.VERTICAL);

															sv2Group.addView(ll2Group);
															ImageView tvGr = new ImageView(
																	BooksPage.this);
															tvGr.setImageDrawable(getResources()
																	.getDrawable(
																			R.drawable.ic_action_group_dark));

															ll2Group.addView(tvGr);

															dialogGroup
																	.setCancelable(true);
															dialogGroup
																	.setOnCancelListener(new DialogInterface.OnCancelListener() {

																		@Override
																		public void onCancel(
																				DialogInterface dialog) {
																			dialog.dismiss();
																		}
																	});

															DatabaseHandler dh = new DatabaseHandler(
																	getApplicationContext());
															UserFunctions userFunction = new UserFunctions(
																	getApplicationContext());
															JSONObject jObject = userFunction
																	.getUserGroupsAndFriendsJSONOffline((String) dh
																			.getUserDetails()
																			.get("consumerAlroraId"));

															dh.close();
															try {
																UserGroupsString = gson
																		.fromJson(
																				jObject.getString("UserGroups"),
																				String[][].class);
																UserFriendsString = gson
																		.fromJson(
																				jObject.getString("UserFriends"),
																				String[][].class);
																UserGroupsRL = new RelativeLayout[UserGroupsString.length
																		+ UserFriendsString.length];
																int j;
																for (j = 0; j < UserGroupsString.length; j++) {
																	UserGroupsRL[j] = (RelativeLayout) layoutInflater
																			.inflate(
																					R.layout.groups_list_row,
																					null);
																	((TextView) UserGroupsRL[j]
																			.findViewById(R.id.group_name))
																			.setText(UserGroupsString[j][1]);
																	((TextView) UserGroupsRL[j]
																			.findViewById(R.id.group_noofmembers))
																			.setText(UserGroupsString[j][2]
																					+ " members");
																	UserGroupsRL[j]
																			.setTag(UserGroupsString[j][0]);
																}

																// Add friends
																for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
																	UserGroupsRL[j] = (RelativeLayout) layoutInflater
																			.inflate(
																					R.layout.groups_list_row,
																					null);
																	((TextView) UserGroupsRL[j]
																			.findViewById(R.id.group_name))
																			.setText(UserFriendsString[j
																					- UserGroupsString.length][0]);
																	UserGroupsRL[j]
																			.setTag(UserFriendsString[j
																					- UserGroupsString.length][1]);
																}

																for (j = 0; j < UserGroupsRL.length; j++) {

																	grouprecommendStore
																			.setMainMessage(MessageRetail
																					.getText()
																					.toString());
																	UserGroupsRL[j]
																			.setOnClickListener(new View.OnClickListener() {
																				public void onClick(
																						View v) {
																					String GroupId = (String) v
																							.getTag();
																					new shareAuthorGroup()
																							.execute(new String[] {
																									AuthorId,
																									MessageRetail
																											.getText()
																											.toString(),
																									GroupId,
																									"4002" });
																					dialogGroup
																							.dismiss();

																				}
																			});
																	if (j == UserGroupsString.length) {
																		ImageView tv = new ImageView(
																				BooksPage.this);
																		tv.setImageDrawable(getResources()
																				.getDrawable(
																						R.drawable.ic_action_person_dark));
																		ll2Group.addView(tv);
																	}
																	ll2Group.addView(UserGroupsRL[j]);
																}

																dialogGroup
																		.setContentView(sv2Group);
																dialogGroup
																		.show();
															} catch (Exception ex) {
															}
														}
													});

											addToMingle
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															DatabaseHandler dh = new DatabaseHandler(
																	getApplicationContext());
															UserFunctions userFunction = new UserFunctions(
																	getApplicationContext());
															Gson gson = new Gson();

															new shareAuthor()
																	.execute(new String[] {
																			AuthorId,
																			MessageRetail
																					.getText()
																					.toString(),
																			"4002" });

															dh.close();
															dialog.dismiss();
														}
													});

											dialog.setContentView(sv2);
											dialog.setTitle(R.string.gb_dialog_share);
											dialog.setCancelable(true);
											dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

												@Override
												public void onCancel(
														DialogInterface dialog) {
													dialog.dismiss();
												}
											});
											dialog.show();

										}

									});

						} else {
							// For users that are not logged in
							((ImageView) TrendingRL[i]
									.findViewById(R.id.restaurant_view_main_item_arrow))
									.setOnClickListener(new View.OnClickListener() {

										// Without login, either icon only shows a toast asking the
										// user to log in.
										public void onClick(View v) {

											Toast.makeText(getBaseContext(),
													R.string.log_in_to_share_item,
													Toast.LENGTH_SHORT).show();

										}

									});

							((ImageView) TrendingRL[i]
									.findViewById(R.id.imageView2))
									.setOnClickListener(new View.OnClickListener() {

										public void onClick(View v) {

											Toast.makeText(getBaseContext(),
													R.string.log_in_to_share_item,
													Toast.LENGTH_SHORT).show();

										}

									});

						}

						((LinearLayout) findViewById(R.id.search_restaurant_ll_display))
								.addView(TrendingRL[i]);

					}
				}

			} catch (Exception e) {
			}

		}

	}

	// ---------Get Autocomplete City results---------//
	private class GetCitySearchDetails extends
			AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		protected void onPreExecute() {
			// Cancelling with back cancels the search as well as the dialog.
			progressDialog = ProgressDialog
					.show(BooksPage.this,
							"",
							BooksPage.this.getResources().getString(
									R.string.global_loading_str), true, true,

							new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									GetCitySearchDetails.this.cancel(true);
									progressDialog.cancel();
								}
							});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		/**
		 * Parses searchResults into CitySearchResults, with four columns per city: City, State,
		 * Country and CountryCode. A missing key makes the whole result null.
		 */
		protected JSONObject doInBackground(String... args) {

			JSONObject json = null;

			try {
				Bundle NextLevelBundle = new Bundle();
				JSONObject j = userFunction.getLocationSearchMobileJSON(args[0]);
				JSONArray jArray = j.getJSONArray("searchResults");
				CitySearchResults = new String[jArray.length()][4];
				JSONObject e;

				for (int i = 0; i < jArray.length(); i++) {

					e = jArray.getJSONObject(i);
					CitySearchResults[i][0] = e.getString("City");
					CitySearchResults[i][1] = e.getString("State");
					CitySearchResults[i][2] = e.getString("Country");
					CitySearchResults[i][3] = e.getString("CountryCode");
				}
				json = j;
			} catch (Exception ex) {
				json = null;
			}

			return json;
		}

		protected void onPostExecute(JSONObject j) {

			// The dialog closes first, so the error paths below only show toasts.
			progressDialog.dismiss();

			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

			} else {

				// Old results are removed before the new rows are added.
				ll_results.removeAllViews();

				RelativeLayout[] CountriesRL = new RelativeLayout[CitySearchResults.length];
				try {

					// An empty result list shows the no-results toast and leaves ll_results empty.
					if (CitySearchResults.length == 0) {
						Toast.makeText(getBaseContext(),
								R.string.no_results_found,
								Toast.LENGTH_SHORT).show();
					}

					for (int j2 = 0; j2 < CitySearchResults.length; j2++) {
						CountriesRL[j2] = (RelativeLayout) layoutInflater
								.inflate(R.layout.list_city, null);
						// The device language picks an ICU transliterator target script. Languages
						// outside this list keep the Latin spelling.
						String LocalLanguageCode = Locale.getDefault()
								.getLanguage();
						String TargetLanguage = "";
						if (LocalLanguageCode.equals("zh")) {
							TargetLanguage = "Han";
						} else if (LocalLanguageCode.equals("ko")) {
							TargetLanguage = "Hangul";
						} else if (LocalLanguageCode.equals("jp")) {
							TargetLanguage = "Hiragana";
						} else if (LocalLanguageCode.equals("ru")) {
							TargetLanguage = "Cyrillic";
						} else if (LocalLanguageCode.equals("th")) {
							TargetLanguage = "Thai";
						}

						String text = "";
						// With a target script, the city is transliterated from Latin and paired
						// with the country name in the device language. On a Russian device the id
						// becomes "Latin-Cyrillic". The country is found by comparing the code
						// with Locale.getISOCountries, which returns upper-case two-letter codes.
						if (!TargetLanguage.equals("")) {
							String TargetLangConversion = "Latin-"
									+ TargetLanguage;
							Locale currentLocale = Locale.getDefault();
							int foundFlag = 0;
							for (String country : Locale.getISOCountries()) {
								if (country
										.equals(CitySearchResults[j2][3])
										|| country
												.equals(CitySearchResults[j2][3]
														.toLowerCase())) {
									Locale locale = new Locale("", country);
									String CountryFull = locale
											.getDisplayCountry(currentLocale);
									String CityFull;
									try {
										// Transliterate the city name into the
										// script of the device language
										Transliterator transliterator = Transliterator
												.getInstance(TargetLangConversion);
										CityFull = transliterator
												.transliterate(CitySearchResults[j2][0]);
									} catch (Exception ex) {
										// If the transliterator cannot be created or fails, the
										// city keeps its original spelling.
										CityFull = CitySearchResults[j2][0];
									}
									text = (CityFull + ", " + CountryFull);
									foundFlag = 1;
								}
							}
							// When no ISO code matches, the text falls back to the city and
							// country names from the server.
							if (foundFlag == 0) {
								text = (CitySearchResults[j2][0] + ", " + CitySearchResults[j2][2]);
							}
						} else {
							// Without a target script, only the country name is localised; when no
							// ISO code matches, the server's country name is used.
							String countryDisplay = "";
							try {
								Locale currentLocale = Locale.getDefault();
								for (String country : Locale.getISOCountries()) {
									if (country
											.equals(CitySearchResults[j2][3])
											|| country
													.equals(CitySearchResults[j2][3]
															.toLowerCase())) {
										Locale locale = new Locale("", country);
										countryDisplay = locale
												.getDisplayCountry(currentLocale);
									}
								}
							} catch (Exception ex) {
								countryDisplay = "";
							}
							if (countryDisplay.equals("")) {
								text = (CitySearchResults[j2][0] + ", " + CitySearchResults[j2][2]);
							} else {
								text = (CitySearchResults[j2][0] + ", " + countryDisplay);
							}

						}

						((TextView) CountriesRL[j2]
								.findViewById(R.id.restaurant_view_item_name))
								.setText(text);
						if (userFunction
								.isUserLoggedIn(getApplicationContext())) {
							String currentLoc = dh.getCity().toUpperCase()
									.trim();

						}

						// The row tag holds its index as text, which the click handler parses to
						// find the chosen city.
						CountriesRL[j2].setTag(Integer.toString(j2));
						ll_results.addView(CountriesRL[j2]);

						CountriesRL[j2].setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								String indexString = (String) view.getTag();
								int index = Integer.parseInt(indexString);
								// Saves the chosen city in dh, with country, city and state in
								// that argument order.
								dh.ChangeCity(
										CitySearchResults[index][2],
										CitySearchResults[index][0],
										CitySearchResults[index][1]);

								String LocalLanguageCode = Locale.getDefault()
										.getLanguage();
								String TargetLanguage = "";
								if (LocalLanguageCode.equals("zh")) {
									TargetLanguage = "Han";
								} else if (LocalLanguageCode.equals("ko")) {
									TargetLanguage = "Hangul";
								} else if (LocalLanguageCode.equals("jp")) {
									TargetLanguage = "Hiragana";
								} else if (LocalLanguageCode.equals("ru")) {
									TargetLanguage = "Cyrillic";
								} else if (LocalLanguageCode.equals("th")) {
									TargetLanguage = "Thai";
								}

								String text = "";
								if (!TargetLanguage.equals("")) {
									String TargetLangConversion = "Latin-"
											+ TargetLanguage;
									Locale currentLocale = Locale.getDefault();
									int foundFlag = 0;
									for (String country : Locale
											.getISOCountries()) {
										if (country
												.equals(CitySearchResults[index][3])
												|| country
														.equals(CitySearchResults[index][3]
																.toLowerCase())) {
											Locale locale = new Locale("",
													country);
											String CountryFull = locale
													.getDisplayCountry(currentLocale);
											String CityFull;
											try {
												// Transliterate the city name
												// into the script of the device
												// language
												Transliterator transliterator = Transliterator
														.getInstance(TargetLangConversion);
												// This rebuild transliterates the city now stored in
												// dh rather than the table cell. When no ISO code
												// matches, it uses dh's stored city and country.
												CityFull = transliterator
														.transliterate(dh
																.getCity());
											} catch (Exception ex) {
												CityFull = CitySearchResults[index][0];
											}
											text = (CityFull + ", " + CountryFull);
											foundFlag = 1;
										}
									}
									if (foundFlag == 0) {
										text = (dh
												.getCity() + ", " + dh
												.getCountry());
									}
								} else {
									String countryDisplay = "";
									try {
										Locale currentLocale = Locale.getDefault();
										for (String country : Locale
												.getISOCountries()) {
											if (country
													.equals(CitySearchResults[index][3])
													|| country
															.equals(CitySearchResults[index][3]
																	.toLowerCase())) {
												Locale locale = new Locale("",
														country);
												countryDisplay = locale
														.getDisplayCountry(currentLocale);
											}

										}
									} catch (Exception ex) {
										countryDisplay = "";
									}
									if (countryDisplay.equals("")) {
										text = (CitySearchResults[index][0]
												+ ", " + CitySearchResults[index][2]);
									} else {
										text = (CitySearchResults[index][0]
												+ ", " + countryDisplay);
									}
								}

								// The label text is saved in dh and shown in tv_user_location.
								dh.setSearchLocationString(text);
								((TextView) findViewById(R.id.tv_user_location))
										.setText(text);
								// Hides the soft keyboard from the window that currently has
								// focus.
								InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								inputManager.hideSoftInputFromWindow(
										getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);

								dialog.dismiss();
								// Reloads the trending list, which compares the cached city name
								// with the one now stored in dh.
								new loadTrendingList()
								.execute(
										new String[] {});

							}

						});

					}
				} catch (Exception ex) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();
					progressDialog.dismiss();
				}

			}
		}

	}


	// ---------Get Autocomplete City results---------//
	private class GetCitySearchDetailsWithoutDialog extends
			AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() {
		}

		/**
		 * Same as GetCitySearchDetails, but without a loading dialog.
		 */
		protected JSONObject doInBackground(String... args) {

			JSONObject json = null;

			try {
				Bundle NextLevelBundle = new Bundle();
				JSONObject j = userFunction.getLocationSearchMobileJSON(args[0]);
				JSONArray jArray = j.getJSONArray("searchResults");
				CitySearchResults = new String[jArray.length()][4];
				JSONObject e;

				for (int i = 0; i < jArray.length(); i++) {

					e = jArray.getJSONObject(i);
					CitySearchResults[i][0] = e.getString("City");
					CitySearchResults[i][1] = e.getString("State");
					CitySearchResults[i][2] = e.getString("Country");
					CitySearchResults[i][3] = e.getString("CountryCode");
				}
				json = j;
			} catch (Exception ex) {
				json = null;
			}

			return json;
		}

		/**
		 * Unlike GetCitySearchDetails, an empty result gives no toast and only clears ll_results.
		 */
		protected void onPostExecute(JSONObject j) {

			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

			} else {

				ll_results.removeAllViews();

				RelativeLayout[] CountriesRL = new RelativeLayout[CitySearchResults.length];
				try {

					for (int j2 = 0; j2 < CitySearchResults.length; j2++) {
						CountriesRL[j2] = (RelativeLayout) layoutInflater
								.inflate(R.layout.list_city, null);
						String LocalLanguageCode = Locale.getDefault()
								.getLanguage();
						String TargetLanguage = "";
						if (LocalLanguageCode.equals("zh")) {
							TargetLanguage = "Han";
						} else if (LocalLanguageCode.equals("ko")) {
							TargetLanguage = "Hangul";
						} else if (LocalLanguageCode.equals("jp")) {
							TargetLanguage = "Hiragana";
						} else if (LocalLanguageCode.equals("ru")) {
							TargetLanguage = "Cyrillic";
						} else if (LocalLanguageCode.equals("th")) {
							TargetLanguage = "Thai";
						}

						String text = "";
						if (!TargetLanguage.equals("")) {
							String TargetLangConversion = "Latin-"
									+ TargetLanguage;
							Locale currentLocale = Locale.getDefault();
							int foundFlag = 0;
							for (String country : Locale.getISOCountries()) {
								if (country
										.equals(CitySearchResults[j2][3])
										|| country
												.equals(CitySearchResults[j2][3]
														.toLowerCase())) {
									Locale locale = new Locale("", country);
									String CountryFull = locale
											.getDisplayCountry(currentLocale);
									String CityFull;
									try {
										// Transliterate the city name into the
										// script of the device language
										Transliterator transliterator = Transliterator
												.getInstance(TargetLangConversion);
										CityFull = transliterator
												.transliterate(CitySearchResults[j2][0]);
									} catch (Exception ex) {
										CityFull = CitySearchResults[j2][0];
									}
									text = (CityFull + ", " + CountryFull);
									foundFlag = 1;
								}
							}
							if (foundFlag == 0) {
								text = (CitySearchResults[j2][0] + ", " + CitySearchResults[j2][2]);
							}
						} else {
							String countryDisplay = "";
							try {
								Locale currentLocale = Locale.getDefault();
								for (String country : Locale.getISOCountries()) {
									if (country
											.equals(CitySearchResults[j2][3])
											|| country
													.equals(CitySearchResults[j2][3]
															.toLowerCase())) {
										Locale locale = new Locale("", country);
										countryDisplay = locale
												.getDisplayCountry(currentLocale);
									}
								}
							} catch (Exception ex) {
								countryDisplay = "";
							}
							if (countryDisplay.equals("")) {
								text = (CitySearchResults[j2][0] + ", " + CitySearchResults[j2][2]);
							} else {
								text = (CitySearchResults[j2][0] + ", " + countryDisplay);
							}

						}

						((TextView) CountriesRL[j2]
								.findViewById(R.id.restaurant_view_item_name))
								.setText(text);
						if (userFunction
								.isUserLoggedIn(getApplicationContext())) {
							String currentLoc = dh.getCity().toUpperCase()
									.trim();

						}

						CountriesRL[j2].setTag(Integer.toString(j2));
						ll_results.addView(CountriesRL[j2]);

						CountriesRL[j2].setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								String indexString = (String) view.getTag();
								int index = Integer.parseInt(indexString);
								dh.ChangeCity(
										CitySearchResults[index][2],
										CitySearchResults[index][0],
										CitySearchResults[index][1]);

								String LocalLanguageCode = Locale.getDefault()
										.getLanguage();
								String TargetLanguage = "";
								if (LocalLanguageCode.equals("zh")) {
									TargetLanguage = "Han";
								} else if (LocalLanguageCode.equals("ko")) {
									TargetLanguage = "Hangul";
								} else if (LocalLanguageCode.equals("jp")) {
									TargetLanguage = "Hiragana";
								} else if (LocalLanguageCode.equals("ru")) {
									TargetLanguage = "Cyrillic";
								} else if (LocalLanguageCode.equals("th")) {
									TargetLanguage = "Thai";
								}

								String text = "";
								if (!TargetLanguage.equals("")) {
									String TargetLangConversion = "Latin-"
											+ TargetLanguage;
									Locale currentLocale = Locale.getDefault();
									int foundFlag = 0;
									for (String country : Locale
											.getISOCountries()) {
										if (country
												.equals(CitySearchResults[index][3])
												|| country
														.equals(CitySearchResults[index][3]
																.toLowerCase())) {
											Locale locale = new Locale("",
													country);
											String CountryFull = locale
													.getDisplayCountry(currentLocale);
											String CityFull;
											try {
												// Transliterate the city name
												// into the script of the device
												// language
												Transliterator transliterator = Transliterator
														.getInstance(TargetLangConversion);
												CityFull = transliterator
														.transliterate(dh
																.getCity());
											} catch (Exception ex) {
												CityFull = CitySearchResults[index][0];
											}
											text = (CityFull + ", " + CountryFull);
											foundFlag = 1;
										}
									}
									if (foundFlag == 0) {
										text = (dh
												.getCity() + ", " + dh
												.getCountry());
									}
								} else {
									String countryDisplay = "";
									try {
										Locale currentLocale = Locale.getDefault();
										for (String country : Locale
												.getISOCountries()) {
											if (country
													.equals(CitySearchResults[index][3])
													|| country
															.equals(CitySearchResults[index][3]
																	.toLowerCase())) {
												Locale locale = new Locale("",
														country);
												countryDisplay = locale
														.getDisplayCountry(currentLocale);
											}

										}
									} catch (Exception ex) {
										countryDisplay = "";
									}
									if (countryDisplay.equals("")) {
										text = (CitySearchResults[index][0]
												+ ", " + CitySearchResults[index][2]);
									} else {
										text = (CitySearchResults[index][0]
												+ ", " + countryDisplay);
									}
								}

								dh.setSearchLocationString(text);
								((TextView) findViewById(R.id.tv_user_location))
										.setText(text);
								InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								inputManager.hideSoftInputFromWindow(
										getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);

								dialog.dismiss();
								new loadTrendingList()
								.execute(
										new String[] {});

							}

						});

					}
				} catch (Exception ex) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();
				}

			}
		}

	}

	// Search places of the current search type in the current city
	private class GetPage extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(BooksPage.this, "",
					"Getting results...", true, true,

					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							GetPage.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		/**
		 * Searches the stored city with an empty query, page 1 and 15 results per page.
		 */
		protected JSONObject doInBackground(String... args) {

			JSONObject json = null;
			try {
				Bundle NextLevelBundle = new Bundle();
				DatabaseHandler dh = new DatabaseHandler(
						getApplicationContext());
				// searchType picks restaurant search for 1 to 4, travel search for 5 to 8 and
				// retailer search for 9 and 10.
				if (searchType == 1) {
					jObjectReturn = userFunction.getRestaurantSearchResultsJSON(
							"", dh.getCity(), 1, 15, searchType,
							dh.getState(), dh.getCountry());
				}
				if (searchType == 2) {
					jObjectReturn = userFunction.getRestaurantSearchResultsJSON(
							"", dh.getCity(), 1, 15, searchType,
							dh.getState(), dh.getCountry());
				}
				if (searchType == 3) {
					jObjectReturn = userFunction.getRestaurantSearchResultsJSON(
							"", dh.getCity(), 1, 15, searchType,
							dh.getState(), dh.getCountry());
				}
				if (searchType == 4) {
					jObjectReturn = userFunction.getRestaurantSearchResultsJSON(
							"", dh.getCity(), 1, 15, searchType,
							dh.getState(), dh.getCountry());
				}
				if (searchType == 5) {
					jObjectReturn = userFunction.getTravelSearchResultsJSON(
							"", dh.getCity(), 1, 15, searchType,
							dh.getState(), dh.getCountry());
				}
				if (searchType == 6) {
					jObjectReturn = userFunction.getTravelSearchResultsJSON(
							"", dh.getCity(), 1, 15, searchType,
							dh.getState(), dh.getCountry());
				}
				if (searchType == 7) {
					jObjectReturn = userFunction.getTravelSearchResultsJSON(
							"", dh.getCity(), 1, 15, searchType,
							dh.getState(), dh.getCountry());
				}
				if (searchType == 8) {
					jObjectReturn = userFunction.getTravelSearchResultsJSON(
							"", dh.getCity(), 1, 15, searchType,
							dh.getState(), dh.getCountry());
				}
				if (searchType == 9) {
					jObjectReturn = userFunction.getRetailerSearchResultsJSON(
							"", dh.getCity(), 1, 15, searchType,
							dh.getState(), dh.getCountry());
				}
				if (searchType == 10) {
					jObjectReturn = userFunction.getRetailerSearchResultsJSON(
							"", dh.getCity(), 1, 15, searchType,
							dh.getState(), dh.getCountry());
				}
				// For any other searchType no branch runs, and json takes whatever jObjectReturn
				// held before, or null if it was never set.
				json = jObjectReturn;
			} catch (Exception e) {
			}

			return json;
		}

		/**
		 * Passes the paging values, the empty query, the response and the search type as text
		 * extras to SearchResultsPageNew.
		 */
		protected void onPostExecute(JSONObject jObject) {

			if (jObject == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						SearchResultsPageNew.class);
				Bundle SearchBundle = new Bundle();
				try {
					SearchBundle.putString("pageNo", "1");
					SearchBundle.putString("SearchQuery", "");
					SearchBundle.putString("resultsPerPage", "15");
					SearchBundle.putString("json", jObject.toString());
					SearchBundle.putString("searchType",
							Integer.toString(searchType));
					i.putExtras(SearchBundle);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception ex) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_2, Toast.LENGTH_SHORT)
							.show();
				}
			}

		}

	}

	// ---------View restaurant page-------------//
	private class GetRestaurantPage extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		protected void onPreExecute() {
			progressDialog = ProgressDialog
					.show(BooksPage.this,
							"",
							BooksPage.this.getResources().getString(
									R.string.global_loading_str), true, true,

							new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									GetRestaurantPage.this.cancel(true);
									progressDialog.cancel();
								}
							});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		/**
		 * Fetches the restaurant profile for the two values in args. Failures leave null, which
		 * shows a toast.
		 */
		protected JSONObject doInBackground(String... args) {

			JSONObject detailsJSON = null;
			try {
				detailsJSON = userFunction.getRestaurantProfileJSON(args[0],
						args[1]);
			} catch (Exception e) {
			}

			return detailsJSON;
		}

		protected void onPostExecute(JSONObject detailsJSON) {

			if (detailsJSON == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_2,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						RestaurantPage.class);
				try {
					Bundle NextLevelBundle = new Bundle();
					NextLevelBundle.putString("RestaurantProfileJSON",
							detailsJSON.toString());
					Gson gson = new Gson();
					i.putExtras(NextLevelBundle);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception ex) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_2, Toast.LENGTH_SHORT)
							.show();
					progressDialog.dismiss();
				}
			}

		}

	}

	// ---------View retailer page-------------//
	private class GetRetailerPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		protected void onPreExecute() {
			progressDialog = ProgressDialog
					.show(BooksPage.this,
							"",
							BooksPage.this.getResources().getString(
									R.string.global_loading_str), true, true,

							new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									GetRetailerPage.this.cancel(true);
									progressDialog.cancel();
								}
							});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		/**
		 * Fetches the retailer profile and passes it as RetailerProfileJSON.
		 */
		protected Bundle doInBackground(String... args) {

			Bundle NextLevelBundle = new Bundle();
			NextLevelBundle.putString("RetailerProfileJSON", userFunction
					.getRetailerProfileJSON(args[0], args[1]).toString());

			return NextLevelBundle;
		}

		/**
		 * Opens the retailer page and finishes this one.
		 */
		protected void onPostExecute(Bundle NextLevelBundle) {

			Intent i = new Intent(getApplicationContext(), RetailerPage.class);
			i.putExtras(NextLevelBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			progressDialog.dismiss();
			finish();

		}

	}

	// ---------View travel retailer page-------------//
	private class GetTravelRetailerPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		protected void onPreExecute() {
			progressDialog = ProgressDialog
					.show(BooksPage.this,
							"",
							BooksPage.this.getResources().getString(
									R.string.global_loading_str), true, true,

							new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									GetTravelRetailerPage.this.cancel(true);
									progressDialog.cancel();
								}
							});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		/**
		 * Fetches the travel retailer profile and passes it as TravelRetailerProfileJSON.
		 */
		protected Bundle doInBackground(String... args) {

			Bundle NextLevelBundle = new Bundle();
			NextLevelBundle.putString("TravelRetailerProfileJSON",
					userFunction.getTravelRetailerProfileJSON(args[0], args[1])
							.toString());

			return NextLevelBundle;
		}

		/**
		 * Opens the travel retailer page and finishes this one.
		 */
		protected void onPostExecute(Bundle NextLevelBundle) {

			Intent i = new Intent(getApplicationContext(),
					TravelRetailerPage.class);
			i.putExtras(NextLevelBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			progressDialog.dismiss();
			finish();

		}

	}

	// Log Out a user
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog
					.show(BooksPage.this,
							"",
							BooksPage.this.getResources().getString(
									R.string.global_loading_str), true, true,

							new DialogInterface.OnCancelListener() {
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
			JSONObject json = null;
			try {

				// Asks the server to log out; errors leave json null.
				json = userFunctions.logoutUserServer();

			} catch (Exception e) {
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// Null keeps the user logged in and shows an error. Success 101 clears local data,
			// opens LoginActivity with the activities above it cleared, and finishes this page.
			// Any other code shows the same error.
			if (j == null) {
				// Problem in Server
				progressDialog.dismiss();
				Toast.makeText(getBaseContext(),
						BooksPage.this.getResources().getString(
								R.string.global_error_try_after_time),
						Toast.LENGTH_SHORT).show();
			} else {
				progressDialog.dismiss();
				try {
					if (j.getInt("success") == 101) {

						// Logout the user
						userFunctions.logoutUser(getApplicationContext());

						// Launch login screen
						Intent login = new Intent(getApplicationContext(),

						LoginActivity.class);
						login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Staring Login Activity
						startActivity(login);
						overridePendingTransition(R.anim.right_slide_in,

						R.anim.right_slide_out);
						finish();
					} else {

						Toast.makeText(getBaseContext(),
								BooksPage.this.getResources().getString(
										R.string.global_error_try_after_time),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getBaseContext(),
							BooksPage.this.getResources().getString(
									R.string.global_error_try_after_time),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Analytics start and stop are paired with onStart and onStop, so the tracker sees the
		// period when this activity is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}

}
