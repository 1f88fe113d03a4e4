/*
 * Shows the detail page for a TV series or film whose JSON arrives in the launching intent's
 * "json" extra, with a plot tab, an episodes-by-season tab and a YouTube video tab that share one
 * results area. onCreate sets up the action bar and drawer, fills the side bar with the user's
 * groups and friends or with a registration form, and hands the JSON to populateResults, which
 * stores it in jsonCurrent, wires the tabs and clicks the plot tab. Tab and share handlers read
 * shared fields such as jsonCurrent, TVSeriesID, ShareCode and EpisodeId when they are tapped.
 * Most server and cache work runs in AsyncTask subclasses that report by toast or by starting
 * another activity. A broadcast receiver, registered in onResume and unregistered in onPause for
 * logged-in users, keeps the notification badge in the options menu current.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.Joiner;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.gson.Gson;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.UserFunctions;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrora.social.group.notifications.GroupRecommendItem;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.group.notifications.GroupSharedMessageComment;
import alrora.social.group.notifications.GroupSharedMessageLike;
import alrora.social.notifications.RecommendStore;

/**
 * Fields double as shared state between listeners and tasks. Handlers read jsonCurrent,
 * TVSeriesID, ShareCode, EpisodeId and the picker arrays when they fire, not when they are
 * attached, so a later populateResults call or episode tap changes what an already attached
 * listener sends. Apart from doInBackground bodies and the worker thread in populateVideos, the
 * code here runs on the UI thread.
 */
public class TVAboutPage extends ActionBarActivity {
	/**
	 * Registration reply. RegisterAsyncTask assigns it in doInBackground and returns the same
	 * object, and onPostExecute reads the result code from this field, so the field and the task's
	 * parameter refer to one response.
	 */
	JSONObject json;
	/**
	 * Current page JSON. Its "json" child carries title, year, plot, director, id_ and, for a
	 * series, "episodes" plus "number of seasons" and "number of episodes". populateResults sets
	 * it, and every tab handler reads it at tap time.
	 */
	JSONObject jsonCurrent;
	UserFunctions userFunction;
	UserFunctions userFunctions;
	static final int DATE_DIALOG_ID = 0;
	/**
	 * KEY_SUCCESS, KEY_NAME, KEY_EMAIL and KEY_CONSUMER_ALRORA_ID are the keys RegisterAsyncTask
	 * reads from the registration reply and from its "user" object.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	JSONObject jsonProfile;
	DatabaseHandler dh;
	EditText inputPassword;
	EditText inputEmail;
	String email;
	String password;
	/**
	 * Options menu. It is stored only when onCreateOptionsMenu ran for a logged-in user, and
	 * onResume and mMessageReceiver skip the badge refresh while it is null.
	 */
	Menu menu;
	/**
	 * A fresh store is created each time a share dialog opens. The group picker writes the typed
	 * message into grouprecommendStore, while the share tasks receive the message as an execute
	 * argument.
	 */
	GroupRecommendStore grouprecommendStore;
	RecommendStore recommendStore;

	/**
	 * One inflated season block per season, stored at index season minus one. The array length
	 * comes from "number of episodes", so that value must be at least "number of seasons"; a
	 * shorter array throws inside the episodes handler's try, and the listing ends there.
	 */
	LinearLayout[] SeasonsRL;
	Button LoadMoreButton;
	Gson gson;
	/**
	 * id_ of the shown title, set by populateResults. The favourite call and every series-level
	 * share send it as their first argument.
	 */
	String TVSeriesID;
	// 1000 for a series, 2000 for a film (no episodes): the share codes add 1 to 3 to it.
	int ShareCode;
	RelativeLayout[] RestaurantRetailProfilesSecondaryRL;
	JSONArray jArrayTravel;
	JSONArray jArrayTravelSecondary;
	JSONArray jArrayRetail;
	JSONArray jArrayRestaurants;
	JSONArray jArrayRetailSecondary;
	JSONArray jArrayRestaurantsSecondary;
	/**
	 * Rows of the share picker: group rows first, then friend rows, each tagged with the id that
	 * the share task sends as its target. The array is replaced each time a picker opens.
	 */
	RelativeLayout[] UserGroupsRL;
	RelativeLayout[] SongsRL;
	JSONArray jArrayFavBusiness;
	/**
	 * Decoded with Gson from the groups-and-friends JSON. A group row is read as id, name, member
	 * count; the share picker reads a friend row's first element as the display name and its
	 * second as the row tag.
	 */
	String[][] UserGroupsString;
	String[][] UserFriendsString;
	/**
	 * Episode id taken from the tag of the last tapped episode icon. The episode dialogs' buttons
	 * read it when pressed, so they act on that episode.
	 */
	String EpisodeId;
	/**
	 * Extras of the launching intent. onCreate reads "json" and "Query" from it.
	 */
	Bundle PreviousLevelBundle;
	/**
	 * Rebuilt in doInBackground by getFriendFeeds, getGroupPage and getUserNotifications, then
	 * read by their onPostExecute as the extras for the next activity. Two such tasks running at
	 * once therefore share this one bundle.
	 */
	Bundle NewsFeedBundle;
	String SENDER_ID = "YOUR_SENDER_ID";
	/**
	 * Search text handed over in the "Query" extra, the same key GetSearchDetails writes.
	 */
	String Query;
	/**
	 * Page counter for getMoreResults, starting at 0. Each call raises it before requesting pageNo
	 * + 1, so the first call asks for page "2", which follows page "1" loaded by GetSearchDetails.
	 */
	int pageNo;
	JSONObject jsonFavBusinesses;
	/**
	 * 0 until populateVideos has filled ll_videos, then 1. From then on the videos tab reattaches
	 * the cached rows instead of querying again.
	 */
	int videosLoadedFlag = 0;
	int albumLoadedFlag = 0;
	/**
	 * Data API client. It is rebuilt at the start of each populateVideos call and read by that
	 * call's worker thread.
	 */
	private static YouTube youtube;
	/**
	 * Built once per activity and kept across tab switches. Clearing results_display_layout
	 * detaches this container, but its video rows stay inside it.
	 */
	LinearLayout ll_videos;
	LinearLayout ll_albums;

	/**
	 * Side bar copies of the groups and friends arrays, kept apart from the share picker's. Side
	 * bar click handlers and loadFriendPhotosSideBar index into them by a row's view id.
	 */
	String[][] UserGroupsStringSideBar;
	String[][] UserFriendsStringSideBar;
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	int dateSetFlag;
	LinearLayout sidebar_register;
	/**
	 * Side bar rows. Each row's view id is its index in the matching array, so a click handler can
	 * find that row's data.
	 */
	RelativeLayout[] rl_groups_sidebar;
	RelativeLayout[] rl_friends_sidebar;
	TextView loginErrorMsg;
	int i;
	/**
	 * Item built when a video's share icon is tapped. shareLink and shareLinkGroup read its page
	 * link, message and group id in the background, so it must be filled before they start.
	 */
	GroupRecommendItem SharedRecommendItem;
	/**
	 * Watch page address taken from the tapped share icon's tag; it becomes the shared item's page
	 * link.
	 */
	String URLtoShare;
	/**
	 * Set in onCreate and used for row inflation everywhere, including inside click handlers and
	 * in the UI-thread part of populateVideos.
	 */
	LayoutInflater layoutInflater;
	String[][] UserChannelsStringSideBar;
	RelativeLayout[] rl_channels_sidebar;
	DatabaseHandler db;
	ListView lvFriends;
	LinearLayout ll_sidebar;
	private NavDrawerListAdapter adapter;

	private int mDay;
	private int mMonth;
	private int mYear;

	/**
	 * Links the drawer to the action bar home icon. onPostCreate syncs it, onConfigurationChanged
	 * forwards to it, and onOptionsItemSelected consults it first.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private ArrayList<RelativeLayout> navDrawerItems;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	/**
	 * Set when onResume registers mMessageReceiver on the application context and cleared by
	 * onPause. A logged-out resume leaves it false, so the next pause has nothing to undo.
	 */
	private boolean mReceiverRegistered;

	// Refreshes the notification counter when a new notification arrives
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without this extra yields null, and the
			// "new_notification".equals(message) check below then simply fails, with no exception.
			String message = intent.getStringExtra("message");
			// Only broadcasts whose message is "new_notification" refresh the badge, once the
			// menu is stored. A count of "0" hides the item.
			if (userFunction.isUserLoggedIn(getApplicationContext())
					&& menu != null && "new_notification".equals(message)) {
				MenuItem item = menu.findItem(R.id.action_notifications_new);
				// getNotifCount returns the count as text, so zero is recognised as the string
				// "0". Any other text, "3" for example, makes the badge visible and pins it as an
				// action.
				String mNotifCount = dh.getNotifCount();
				// Replacing the action view on each broadcast creates a new Button, which is why
				// the count and the click listener are set again every time.
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount = (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				if (mNotifCount.equals("0")) {
					item.setVisible(false);
				} else {
					MenuItemCompat.setShowAsAction(item,
							MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setVisible(true);
				}
				// The badge button opens the notification list through openNotifications, the same
				// action as the notifications menu item.
				notifCount.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						openNotifications();
					}
				});
			}
		}
	};

	/**
	 * Order matters: thread policy and content view first, then the action bar and drawer toggle,
	 * then the side bar, then the page itself. A missing "json" extra or unparsable JSON throws
	 * inside the last try and leaves the header and tabs unpopulated, with no message shown.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Everything is permitted on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();

		StrictMode.setThreadPolicy(policy);
		gson = new Gson();
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Everything before super.onCreate only builds objects that need no window; setContentView
		// and every view lookup come after it.
		super.onCreate(savedInstanceState);
		// getExtras returns null when the intent has no extras. The later getString on it then
		// throws inside the outer try, and nothing is rendered.
		PreviousLevelBundle = getIntent().getExtras();
		userFunction = new UserFunctions(getApplicationContext());
		dh = new DatabaseHandler(getApplicationContext());
		setContentView(R.layout.movieaboutpage);
		// Reflection sets the ViewConfiguration flag for a hardware menu key to false, so the
		// action bar shows its overflow button on such devices too. getDeclaredField throws rather
		// than returning null when the field does not exist, and the catch below absorbs that.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			// Ignore
		}

		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gson = new Gson();
		NewsFeedBundle = new Bundle();
		// Inflated with no parent. populateSideBar adds it to ll_area only for a logged-in user,
		// so otherwise it stays detached.
		ll_sidebar = (LinearLayout) layoutInflater.inflate(
				R.layout.sidebar_friends_groups_layout, null);
		mDrawerTitle = "";
		mTitle = "";
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		// The content view must provide drawer_layout and list_slidermenu; onPrepareOptionsMenu
		// queries the drawer with this list view.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
		ll_groups_sidebar = new LinearLayout(this);
		ll_friends_sidebar = new LinearLayout(this);

		ActionBarPolicy mActionBarPolicy;
		mActionBarPolicy = ActionBarPolicy.get(this);
		mActionBarPolicy.showsOverflowMenuButton();

		ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
		ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
		userFunctions = new UserFunctions(getApplicationContext());

		// Home is shown as up and enabled so that taps on it reach onOptionsItemSelected and,
		// through it, the drawer toggle.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#5F7DBD")));
		// When closed the toggle shows mTitle and when open mDrawerTitle, both empty here. Each
		// open or close calls supportInvalidateOptionsMenu, so the menu, and with it the badge, is
		// rebuilt.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.empty_string,
				R.string.empty_string) {

			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		if (savedInstanceState == null) {
			// on first time display view for first nav item
			displayView(0);
		}

		dh = new DatabaseHandler(getApplicationContext());

		// Created once. populateVideos appends video rows to it, and the videos tab reattaches it
		// on later taps.
		ll_videos = new LinearLayout(this);
		ll_videos.setOrientation(LinearLayout.VERTICAL);

		ll_albums = new LinearLayout(this);
		ll_albums.setOrientation(LinearLayout.VERTICAL);

		ll_videos.setPadding(5, 5, 5, 5);

		// The side bar depends only on login state, so it is built before the page JSON is parsed,
		// and a parse failure still leaves it in place.
		try {

			// A failed cache read or parse is swallowed, so the page can still render without the
			// side bar.
			if (userFunctions.isUserLoggedIn(getApplicationContext())) {
				try {
					populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
				} catch (Exception e) {
				}
			} else {
				sidebarRegister();
			}
			// This local shadows the json field; only populateResults receives it.
			JSONObject json = new JSONObject(
					PreviousLevelBundle.getString("json"));
			this.Query = PreviousLevelBundle.getString("Query");
			populateResults(json);
		} catch (Exception e) {

		}
	}

	/**
	 * Stores the page JSON, reads the title id and ShareCode, and attaches handlers to the plot,
	 * videos and episodes tabs, then clicks the plot tab so the page opens on it. Listeners
	 * attached here read jsonCurrent when tapped, so passing new JSON also changes what the
	 * existing tabs show.
	 */
	public void populateResults(JSONObject json) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		jsonCurrent = json;
		((TextView) findViewById(R.id.tv_cast)).setVisibility(View.GONE);
		// A missing "json" or "id_" leaves TVSeriesID and ShareCode as they were, which is null
		// and 0 on first load.
		try {
			this.TVSeriesID = this.jsonCurrent.getJSONObject("json").getString(
					"id_");
			// Example: a series lands on 1000, so its watching share sends 1002; a title without
			// "episodes" lands on 2000 and sends 2002 for the same button.
			this.ShareCode = this.jsonCurrent.getJSONObject("json").has("episodes") ? 1000 : 2000;
		} catch (Exception e) {
		}
		((TextView) findViewById(R.id.tv_plot))
				.setOnClickListener(new View.OnClickListener() {

					// Rebuilds the plot view on each tap: header title, directors and year, the
					// tags and listeners of the four action buttons, then the plot text. The
					// buttons are wired again every time, and which listener they get depends on
					// the login state at that moment.
					@Override
					public void onClick(View arg0) {

						((LinearLayout) findViewById(R.id.results_display_layout))
								.removeAllViews();
						// A new TextView is made on each tap, padded 10 pixels on every side, and
						// added once the header is filled.
						TextView tvPlot = new TextView(TVAboutPage.this);

						tvPlot.setPadding(10, 10, 10, 10);
						try {
							// jObj is read again from jsonCurrent on every tap, so the header
							// always follows the latest JSON.
							JSONObject jObj = jsonCurrent.getJSONObject("json");
							((TextView) findViewById(R.id.restaurant_name))
									.setText(jObj.getString("title"));
							// The prefix is added once, before the first name, and names are
							// appended in array order. Without a "director" key the line is set to
							// empty text.
							String directors = "";
							if (jObj.has("director")) {

								for (int d = 0; d < jObj
										.getJSONArray("director").length(); d++) {
									if (d == 0) {
										directors += "Directed by - ";
									}
									directors += jObj.getJSONArray("director")
											.getJSONObject(d).getString("name");
								}
							}
							((TextView) findViewById(R.id.restaurant_telephone_number))
									.setText(directors);
							((Button) findViewById(R.id.tv_sharearea_share))
									.setTag(jObj.getString("id_"));
							((Button) findViewById(R.id.tv_sharearea_watching))
									.setTag(jObj.getString("id_"));
							((Button) findViewById(R.id.tv_sharearea_favorite))
									.setTag(jObj.getString("id_"));
							((Button) findViewById(R.id.tv_sharearea_watchlist))
									.setTag(jObj.getString("id_"));

							((Button) findViewById(R.id.tv_sharearea_favorite))
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Favourite sends TVSeriesID with ShareCode + 1 and
											// works whether or not the user is logged in; the
											// server's reply picks the toast.
											new addUserItemFavouriteBusinessJSON()
													.execute(TVSeriesID,
															Integer.toString(ShareCode + 1));

										}
									});

							// Share, watching and watchlist need a logged-in user; otherwise each
							// of them only shows a login toast.
							if (userFunction
									.isUserLoggedIn(getApplicationContext())) {
								((Button) findViewById(R.id.tv_sharearea_share))
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {

												// The share dialog offers two routes: posting to the
												// user's profile, or picking a group or friend. Both
												// read the typed message when their button is
												// pressed, not when the dialog opens, so edits made
												// up to that moment are sent.
												final Dialog dialog = new Dialog(
														TVAboutPage.this,
														R.style.myBackgroundStyle);

												ScrollView sv2 = new ScrollView(
														TVAboutPage.this);
												LinearLayout ll2 = new LinearLayout(
														TVAboutPage.this);
												ll2.setOrientation(LinearLayout.VERTICAL);
												sv2.removeAllViews();
												ll2.removeAllViews();

												final EditText MessageRetail = new EditText(
														TVAboutPage.this);

												MessageRetail
														.setHint(R.string.global_enter_message);
												ll2.addView(MessageRetail);

												// Buttons come from dialogbuttonlayout, inflated
												// against ll2 without attaching, so they receive
												// LinearLayout layout params before being added.
												Button addToMingle = (Button) getLayoutInflater()
														.inflate(
																R.layout.dialogbuttonlayout,
																ll2, false);
												addToMingle
														.setText(R.string.gb_share_on_profile);
												ll2.addView(addToMingle);
												Button addToGroup = (Button) getLayoutInflater()
														.inflate(
																R.layout.dialogbuttonlayout,
																ll2, false);
												addToGroup
														.setText(R.string.gb_share_with_friend_or_group);
												ll2.addView(addToGroup);
												// A ScrollView hosts a single direct child, so the
												// whole button column goes in as one view.
												sv2.addView(ll2);
												int i = v.getId();
												// New stores are created per dialog; the picker loop
												// below writes the message into grouprecommendStore.
												recommendStore = new RecommendStore();
												grouprecommendStore = new GroupRecommendStore();
												final DatabaseHandler dh = new DatabaseHandler(
														getApplicationContext());

												addToGroup
														.setOnClickListener(new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																// The picker lists groups under a group icon and
																// friends under a person icon. It is rebuilt from
																// the current user's groups-and-friends JSON each
																// time it opens.
																final Dialog dialogGroup = new Dialog(
																		TVAboutPage.this,
																		R.style.myBackgroundStyle);

																ScrollView sv2Group = new ScrollView(
																		TVAboutPage.this);
																LinearLayout ll2Group = new LinearLayout(
																		TVAboutPage.this);
																ll2Group.setOrientation(LinearLayout.VERTICAL);

																sv2Group.addView(ll2Group);
																ImageView tvGr = new ImageView(
																		TVAboutPage.this);

																tvGr.setImageDrawable(getResources()
																		.getDrawable(
																				R.drawable.ic_action_group_dark));

																ll2Group.addView(tvGr);
																// Back or a tap outside cancels the picker, and the
																// listener then dismisses it.
																dialogGroup
																		.setCancelable(true);
																dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {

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

																// The current user's id, taken from getUserDetails,
																// selects whose groups and friends are listed. The
																// handler closes its own DatabaseHandler right after
																// the lookup.
																JSONObject jObject = userFunction
																		.getUserGroupsAndFriendsJSONOffline((String) dh
																				.getUserDetails()
																				.get("consumerAlroraId"));
																dh.close();

																// A parse error, such as a missing "UserFriends"
																// key, is caught, and the picker is then not shown
																// at all.
																try {

																	UserGroupsString = gson
																			.fromJson(
																					jObject.getString("UserGroups"),
																					String[][].class);
																	UserFriendsString = gson
																			.fromJson(
																					jObject.getString("UserFriends"),
																					String[][].class);

																	// One row per group plus one per friend. With 2
																	// groups and 3 friends the array has 5 rows: groups
																	// at 0 and 1, friends at 2 to 4.
																	UserGroupsRL = new RelativeLayout[UserGroupsString.length
																			+ UserFriendsString.length];

																	for (int j = 0; j < UserGroupsString.length; j++) {
																		// Rows are inflated with no parent, so the root
																		// layout params from the row XML are not applied;
																		// the rows take LinearLayout defaults when added to
																		// ll2Group.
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
																	// Friend rows start right after the groups, so j
																	// minus the group count indexes the friends array.
																	// In the 2-group example, row 2 reads friend 0.
																	for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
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

																	// setMainMessage runs once per row with the same
																	// text, so grouprecommendStore ends up holding the
																	// message as it was typed when the picker opened.
																	for (int j = 0; j < UserGroupsRL.length; j++) {
																		grouprecommendStore
																				.setMainMessage(MessageRetail
																						.getText()
																						.toString());
																		// Tapping a row shares with that row's id and the
																		// message as it stands at that moment, then closes
																		// the picker; the share dialog underneath stays
																		// open.
																		UserGroupsRL[j].setOnClickListener(new OnClickListener() {

																			@Override
																			public void onClick(
																					View v) {

																				String GroupId = (String) v
																						.getTag();
																				// The last argument tells the shares apart: ShareCode
																				// + 1 comes from the share button, + 2 from watching
																				// and + 3 from the watchlist.
																				new shareTVSeriesGroup()
																						.execute(
																								TVSeriesID,
																								MessageRetail
																										.getText()
																										.toString(),
																								GroupId,
																								Integer.toString(ShareCode + 1));

																				dialogGroup
																						.dismiss();

																			}

																		});

																		// The person icon goes in front of the first friend
																		// row. With no friends, j never reaches the group
																		// count and no icon is added.
																		if (j == UserGroupsString.length) {
																			ImageView tv = new ImageView(
																					TVAboutPage.this);

																			tv.setImageDrawable(getResources()
																					.getDrawable(
																							R.drawable.ic_action_person_dark));

																			ll2Group.addView(tv);
																		}
																		ll2Group.addView(UserGroupsRL[j]);

																	}

																	// The content view is set only after every row is in
																	// place, so a failure midway shows no picker.
																	dialogGroup
																			.setContentView(sv2Group);
																	dialogGroup
																			.show();
																} catch (Exception e) {
																}

															}
														});
												// Profile route: sends id, message and code, then
												// closes the handler's DatabaseHandler and the
												// dialog at once. The task reports success or
												// failure by toast.
												addToMingle
														.setOnClickListener(new OnClickListener() {

															@Override
															public void onClick(
																	View v) {

																DatabaseHandler dh = new DatabaseHandler(
																		getApplicationContext());

																UserFunctions userFunction = new UserFunctions(
																		getApplicationContext());
																Gson gson = new Gson();

																new shareTVSeries()
																		.execute(
																				TVSeriesID,
																				MessageRetail
																						.getText()
																						.toString(),
																				Integer.toString(ShareCode + 1));
																dh.close();
																dialog.dismiss();

															}
														});

												// The dialog gets its content, the gb_dialog_share
												// title and a cancel listener before it is shown.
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
								((Button) findViewById(R.id.tv_sharearea_watching))
										.setOnClickListener(new OnClickListener() {

											// Same dialog as the share button. Only the code
											// differs: ShareCode + 2 on both routes, so a series
											// sends 1002.
											@Override
											public void onClick(View v) {

												final Dialog dialog = new Dialog(
														TVAboutPage.this,
														R.style.myBackgroundStyle);

												ScrollView sv2 = new ScrollView(
														TVAboutPage.this);
												LinearLayout ll2 = new LinearLayout(
														TVAboutPage.this);
												ll2.setOrientation(LinearLayout.VERTICAL);
												sv2.removeAllViews();
												ll2.removeAllViews();

												final EditText MessageRetail = new EditText(
														TVAboutPage.this);

												MessageRetail
														.setHint(R.string.global_enter_message);
												ll2.addView(MessageRetail);

												Button addToMingle = (Button) getLayoutInflater()
														.inflate(
																R.layout.dialogbuttonlayout,
																ll2, false);
												addToMingle
														.setText(R.string.gb_share_on_profile);
												ll2.addView(addToMingle);
												Button addToGroup = (Button) getLayoutInflater()
														.inflate(
																R.layout.dialogbuttonlayout,
																ll2, false);
												addToGroup
														.setText(R.string.gb_share_with_friend_or_group);
												ll2.addView(addToGroup);
												sv2.addView(ll2);
												int i = v.getId();
												recommendStore = new RecommendStore();
												grouprecommendStore = new GroupRecommendStore();
												final DatabaseHandler dh = new DatabaseHandler(
														getApplicationContext());

												addToGroup
														.setOnClickListener(new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																final Dialog dialogGroup = new Dialog(
																		TVAboutPage.this,
																		R.style.myBackgroundStyle);

																ScrollView sv2Group = new ScrollView(
																		TVAboutPage.this);
																LinearLayout ll2Group = new LinearLayout(
																		TVAboutPage.this);
																ll2Group.setOrientation(LinearLayout.VERTICAL);

																sv2Group.addView(ll2Group);
																ImageView tvGr = new ImageView(
																		TVAboutPage.this);

																tvGr.setImageDrawable(getResources()
																		.getDrawable(
																				R.drawable.ic_action_group_dark));

																ll2Group.addView(tvGr);
																dialogGroup
																		.setCancelable(true);
																dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {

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

																	for (int j = 0; j < UserGroupsString.length; j++) {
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
																	for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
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

																	for (int j = 0; j < UserGroupsRL.length; j++) {
																		grouprecommendStore
																				.setMainMessage(MessageRetail
																						.getText()
																						.toString());
																		UserGroupsRL[j].setOnClickListener(new OnClickListener() {

																			@Override
																			public void onClick(
																					View v) {

																				String GroupId = (String) v
																						.getTag();
																				new shareTVSeriesGroup()
																						.execute(
																								TVSeriesID,
																								MessageRetail
																										.getText()
																										.toString(),
																								GroupId,
																								Integer.toString(ShareCode + 2));

																				dialogGroup
																						.dismiss();

																			}

																		});

																		if (j == UserGroupsString.length) {
																			ImageView tv = new ImageView(
																					TVAboutPage.this);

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
																} catch (Exception e) {
																}

															}
														});
												addToMingle
														.setOnClickListener(new OnClickListener() {

															@Override
															public void onClick(
																	View v) {

																DatabaseHandler dh = new DatabaseHandler(
																		getApplicationContext());

																UserFunctions userFunction = new UserFunctions(
																		getApplicationContext());
																Gson gson = new Gson();

																new shareTVSeries()
																		.execute(
																				TVSeriesID,
																				MessageRetail
																						.getText()
																						.toString(),
																				Integer.toString(ShareCode + 2));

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
								((Button) findViewById(R.id.tv_sharearea_watchlist))
										.setOnClickListener(new OnClickListener() {

											// Same dialog again, with ShareCode + 3 on both
											// routes: 1003 for a series and 2003 for a film.
											@Override
											public void onClick(View v) {

												final Dialog dialog = new Dialog(
														TVAboutPage.this,
														R.style.myBackgroundStyle);

												ScrollView sv2 = new ScrollView(
														TVAboutPage.this);
												LinearLayout ll2 = new LinearLayout(
														TVAboutPage.this);
												ll2.setOrientation(LinearLayout.VERTICAL);
												sv2.removeAllViews();
												ll2.removeAllViews();

												final EditText MessageRetail = new EditText(
														TVAboutPage.this);

												MessageRetail
														.setHint(R.string.global_enter_message);
												ll2.addView(MessageRetail);

												Button addToMingle = (Button) getLayoutInflater()
														.inflate(
																R.layout.dialogbuttonlayout,
																ll2, false);
												addToMingle
														.setText(R.string.gb_share_on_profile);
												ll2.addView(addToMingle);
												Button addToGroup = (Button) getLayoutInflater()
														.inflate(
																R.layout.dialogbuttonlayout,
																ll2, false);
												addToGroup
														.setText(R.string.gb_share_with_friend_or_group);
												ll2.addView(addToGroup);
												sv2.addView(ll2);
												int i = v.getId();
												recommendStore = new RecommendStore();
												grouprecommendStore = new GroupRecommendStore();
												final DatabaseHandler dh = new DatabaseHandler(
														getApplicationContext());

												addToGroup
														.setOnClickListener(new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																final Dialog dialogGroup = new Dialog(
																		TVAboutPage.this,
																		R.style.myBackgroundStyle);

																ScrollView sv2Group = new ScrollView(
																		TVAboutPage.this);
																LinearLayout ll2Group = new LinearLayout(
																		TVAboutPage.this);
																ll2Group.setOrientation(LinearLayout.VERTICAL);

																sv2Group.addView(ll2Group);
																ImageView tvGr = new ImageView(
																		TVAboutPage.this);

																tvGr.setImageDrawable(getResources()
																		.getDrawable(
																				R.drawable.ic_action_group_dark));

																ll2Group.addView(tvGr);
																dialogGroup
																		.setCancelable(true);
																dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {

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

																	for (int j = 0; j < UserGroupsString.length; j++) {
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
																	for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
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

																	for (int j = 0; j < UserGroupsRL.length; j++) {
																		grouprecommendStore
																				.setMainMessage(MessageRetail
																						.getText()
																						.toString());
																		UserGroupsRL[j].setOnClickListener(new OnClickListener() {

																			@Override
																			public void onClick(
																					View v) {

																				String GroupId = (String) v
																						.getTag();
																				new shareTVSeriesGroup()
																						.execute(
																								TVSeriesID,
																								MessageRetail
																										.getText()
																										.toString(),
																								GroupId,
																								Integer.toString(ShareCode + 3));

																				dialogGroup
																						.dismiss();

																			}

																		});

																		if (j == UserGroupsString.length) {
																			ImageView tv = new ImageView(
																					TVAboutPage.this);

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
																} catch (Exception e) {
																}

															}
														});
												addToMingle
														.setOnClickListener(new OnClickListener() {

															@Override
															public void onClick(
																	View v) {

																DatabaseHandler dh = new DatabaseHandler(
																		getApplicationContext());

																UserFunctions userFunction = new UserFunctions(
																		getApplicationContext());
																Gson gson = new Gson();

																new shareTVSeries()
																		.execute(
																				TVSeriesID,
																				MessageRetail
																						.getText()
																						.toString(),
																				Integer.toString(ShareCode + 3));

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
								((Button) findViewById(R.id.tv_sharearea_share))
										.setOnClickListener(new OnClickListener() {

											// Logged-out users see the login toast from each of
											// the three share buttons.
											@Override
											public void onClick(View v) {

												Toast.makeText(
														getBaseContext(),
														R.string.login_to_share,
														Toast.LENGTH_SHORT)
														.show();
											}
										});
								((Button) findViewById(R.id.tv_sharearea_watching))
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {

												Toast.makeText(
														getBaseContext(),
														R.string.login_to_share,
														Toast.LENGTH_SHORT)
														.show();
											}
										});
								((Button) findViewById(R.id.tv_sharearea_watchlist))
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {

												Toast.makeText(
														getBaseContext(),
														R.string.login_to_share,
														Toast.LENGTH_SHORT)
														.show();
											}
										});

							}
							((TextView) findViewById(R.id.restaurant_suburb_city))
									.setText(jObj.getString("year"));
							// A JSONException anywhere above skips the remaining steps, but the
							// plot view, empty in that case, is still added after the catch.
							tvPlot.setText(jsonCurrent.getJSONObject("json")
									.getString("plot"));
						} catch (JSONException e1) {
						}

						((LinearLayout) findViewById(R.id.results_display_layout))
								.addView(tvPlot);

					}
				});
		((Button) findViewById(R.id.tv_videos))
				.setOnClickListener(new OnClickListener() {

					// The first tap runs populateVideos. Once that has set videosLoadedFlag, taps
					// show the cached ll_videos without another request.
					@Override
					public void onClick(View v) {

						if (videosLoadedFlag == 1) {
							((LinearLayout) findViewById(R.id.results_display_layout))
									.removeAllViews();
							((LinearLayout) findViewById(R.id.results_display_layout))
									.addView(ll_videos);
						} else {
							populateVideos();
						}
					}
				});

		((TextView) findViewById(R.id.tv_plot)).performClick();

		((TextView) findViewById(R.id.tv_related)).setText(R.string.tvpage_episodes);

		((TextView) findViewById(R.id.tv_related))
				.setOnClickListener(new View.OnClickListener() {

					// Lists episodes grouped by season. For seasons 1 to "number of seasons" it
					// reads episodes[season] as a map from episode key to episode JSON and adds
					// one row per entry. An error stops the listing at that point but keeps the
					// seasons already added.
					@Override
					public void onClick(View arg0) {

						((LinearLayout) findViewById(R.id.results_display_layout))
								.removeAllViews();

						try {
							Gson gson = new Gson();
							JSONObject jObj = jsonCurrent
									.getJSONObject("json");
							((TextView) findViewById(R.id.restaurant_name))
									.setText(jObj.getString("title"));

							// With 3 seasons and 20 episodes the array has 20 slots, of which
							// slots 0 to 2 are used.
							SeasonsRL = new LinearLayout[jObj
									.getInt("number of episodes")];
							((TextView) findViewById(R.id.restaurant_suburb_city))
									.setText(jObj.getString("year"));
							for (int i = 1; i <= jObj
									.getInt("number of seasons"); i++) {
								// Season maps are keyed by the season number as text, "1" for the
								// first season.
								JSONObject jObjSeason = jObj.getJSONObject(
										"episodes").getJSONObject(
										Integer.toString(i));

								// Each season block is inflated against results_display_layout
								// without attaching, filled with its episode rows, and attached
								// once they are all in.
								SeasonsRL[(i - 1)] = ((LinearLayout) layoutInflater
										.inflate(
												R.layout.tv_season_layout,
												(LinearLayout) findViewById(R.id.results_display_layout),
												false));
								((TextView) SeasonsRL[(i - 1)]
										.findViewById(R.id.tv_season))
										.setText("Season "+Integer.toString(i));
								int counter = 1;
								// Rows are added in the order keys() yields them; nothing here
								// sorts episodes by number.
								for (Iterator<String> j = jObjSeason.keys(); j
										.hasNext();) {
									final String item = (String) j.next();

										// Episode rows are inflated with no parent and then added
										// into the season block's ll_episodes container.
										RelativeLayout ly = (RelativeLayout) layoutInflater
												.inflate(
														R.layout.tv_episode_list_layout,
														null);
										// The episode id_ is set as the tag on the row and on each
										// icon, so handlers read the id from the tapped view
										// instead of capturing loop variables.
										ly.setTag(jObjSeason.getJSONObject(
												item).getString("id_"));
										((ImageView) ly
												.findViewById(R.id.imageView2))
												.setTag(jObjSeason
														.getJSONObject(item)
														.getString("id_"));
										((ImageView) ly
												.findViewById(R.id.imageView1))
												.setTag(jObjSeason
														.getJSONObject(item)
														.getString("id_"));
										((ImageView) ly
												.findViewById(R.id.restaurant_view_main_item_arrow))
												.setTag(jObjSeason
														.getJSONObject(item)
														.getString("id_"));
										// Logged-in users get three episode dialogs: the arrow
										// sends code 1004, imageView2 sends 1005 and imageView1
										// sends 1006, each either to the profile or to a picked
										// group or friend. Logged-out users get the login toast
										// from all three.
										if (userFunction
												.isUserLoggedIn(getApplicationContext())) {
											((ImageView) ly
													.findViewById(R.id.restaurant_view_main_item_arrow))
													.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View v) {

															// EpisodeId is a field written on each tap, so the
															// dialog's buttons send whichever episode was tapped
															// last.
															EpisodeId = (String) v
																	.getTag();
															final Dialog dialog = new Dialog(
																	TVAboutPage.this,
																	R.style.myBackgroundStyle);
															// This dialog is titled share_this_episode; the two
															// below use watch_this_episode and
															// will_watch_this_episode but otherwise have the
															// same layout.
															dialog.setTitle(R.string.share_this_episode);
															ScrollView sv2 = new ScrollView(
																	TVAboutPage.this);
															LinearLayout ll2 = new LinearLayout(
																	TVAboutPage.this);
															ll2.setOrientation(LinearLayout.VERTICAL);
															sv2.removeAllViews();
															ll2.removeAllViews();

															final EditText MessageRetail = new EditText(
																	TVAboutPage.this);

															MessageRetail
																	.setHint(R.string.global_enter_message);
															ll2.addView(MessageRetail);

															Button addToMingle = (Button) getLayoutInflater()
																	.inflate(
																			R.layout.dialogbuttonlayout,
																			ll2,
																			false);
															addToMingle
																	.setText(R.string.gb_share_on_profile);
															ll2.addView(addToMingle);
															Button addToGroup = (Button) getLayoutInflater()
																	.inflate(
																			R.layout.dialogbuttonlayout,
																			ll2,
																			false);
															addToGroup
																	.setText(R.string.gb_share_with_friend_or_group);
															ll2.addView(addToGroup);
															sv2.addView(ll2);
															int i = v.getId();

															recommendStore = new RecommendStore();
															grouprecommendStore = new GroupRecommendStore();
															final DatabaseHandler dh = new DatabaseHandler(
																	getApplicationContext());

															addToGroup
																	.setOnClickListener(new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			final Dialog dialogGroup = new Dialog(
																					TVAboutPage.this,
																					R.style.myBackgroundStyle);

																			ScrollView sv2Group = new ScrollView(
																					TVAboutPage.this);
																			LinearLayout ll2Group = new LinearLayout(
																					TVAboutPage.this);
																			ll2Group.setOrientation(LinearLayout.VERTICAL);

																			sv2Group.addView(ll2Group);
																			ImageView tvGr = new ImageView(
																					TVAboutPage.this);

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

																				for (int j = 0; j < UserGroupsString.length; j++) {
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
																				for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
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

																				for (int j = 0; j < UserGroupsRL.length; j++) {
																					grouprecommendStore
																							.setMainMessage(MessageRetail
																									.getText()
																									.toString());
																					UserGroupsRL[j].setOnClickListener(new OnClickListener() {

																						@Override
																						public void onClick(
																								View v) {

																							String GroupId = (String) v
																									.getTag();
																							// The group route sends the episode id, the message,
																							// the chosen id and 1004; the profile route below
																							// sends the same values without a target.
																							new shareTVEpisodeGroup()
																									.execute(
																											EpisodeId,
																											MessageRetail
																													.getText()
																													.toString(),
																											GroupId,
																											"1004");

																							dialogGroup
																									.dismiss();

																						}
																					});

																					if (j == UserGroupsString.length) {
																						ImageView tv = new ImageView(
																								TVAboutPage.this);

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
																			} catch (Exception e) {
																			}

																		}
																	});
															addToMingle
																	.setOnClickListener(new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {

																			DatabaseHandler dh = new DatabaseHandler(
																					getApplicationContext());

																			UserFunctions userFunction = new UserFunctions(
																					getApplicationContext());
																			Gson gson = new Gson();

																			new shareTVEpisode()
																					.execute(
																							EpisodeId,
																							MessageRetail
																									.getText()
																									.toString(),
																							"1004");
																			dh.close();
																			dialog.dismiss();

																		}
																	});

															dialog.setContentView(sv2);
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
											((ImageView) ly
													.findViewById(R.id.imageView2))
													.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															// Same flow as the arrow dialog, with code 1005 on
															// both routes.
															EpisodeId = (String) v
																	.getTag();
															final Dialog dialog = new Dialog(
																	TVAboutPage.this,
																	R.style.myBackgroundStyle);
															dialog.setTitle(R.string.watch_this_episode);
															ScrollView sv2 = new ScrollView(
																	TVAboutPage.this);
															LinearLayout ll2 = new LinearLayout(
																	TVAboutPage.this);
															ll2.setOrientation(LinearLayout.VERTICAL);
															sv2.removeAllViews();
															ll2.removeAllViews();

															final EditText MessageRetail = new EditText(
																	TVAboutPage.this);

															MessageRetail
																	.setHint(R.string.global_enter_message);
															ll2.addView(MessageRetail);

															Button addToMingle = (Button) getLayoutInflater()
																	.inflate(
																			R.layout.dialogbuttonlayout,
																			ll2,
																			false);
															addToMingle
																	.setText(R.string.gb_share_on_profile);
															ll2.addView(addToMingle);
															Button addToGroup = (Button) getLayoutInflater()
																	.inflate(
																			R.layout.dialogbuttonlayout,
																			ll2,
																			false);
															addToGroup
																	.setText(R.string.gb_share_with_friend_or_group);
															ll2.addView(addToGroup);
															sv2.addView(ll2);
															int i = v.getId();

															recommendStore = new RecommendStore();
															grouprecommendStore = new GroupRecommendStore();
															final DatabaseHandler dh = new DatabaseHandler(
																	getApplicationContext());

															addToGroup
																	.setOnClickListener(new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			final Dialog dialogGroup = new Dialog(
																					TVAboutPage.this,
																					R.style.myBackgroundStyle);

																			ScrollView sv2Group = new ScrollView(
																					TVAboutPage.this);
																			LinearLayout ll2Group = new LinearLayout(
																					TVAboutPage.this);
																			ll2Group.setOrientation(LinearLayout.VERTICAL);

																			sv2Group.addView(ll2Group);
																			ImageView tvGr = new ImageView(
																					TVAboutPage.this);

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

																				for (int j = 0; j < UserGroupsString.length; j++) {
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
																				for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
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

																				for (int j = 0; j < UserGroupsRL.length; j++) {
																					grouprecommendStore
																							.setMainMessage(MessageRetail
																									.getText()
																									.toString());
																					UserGroupsRL[j].setOnClickListener(new OnClickListener() {

																						@Override
																						public void onClick(
																								View v) {

																							String GroupId = (String) v
																									.getTag();
																							new shareTVEpisodeGroup()
																									.execute(
																											EpisodeId,
																											MessageRetail
																													.getText()
																													.toString(),
																											GroupId,
																											"1005");

																							dialogGroup
																									.dismiss();

																						}

																					});

																					if (j == UserGroupsString.length) {
																						ImageView tv = new ImageView(
																								TVAboutPage.this);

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
																			} catch (Exception e) {
																			}

																		}
																	});
															addToMingle
																	.setOnClickListener(new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {

																			DatabaseHandler dh = new DatabaseHandler(
																					getApplicationContext());

																			UserFunctions userFunction = new UserFunctions(
																					getApplicationContext());
																			Gson gson = new Gson();

																			new shareTVEpisode()
																					.execute(
																							EpisodeId,
																							MessageRetail
																									.getText()
																									.toString(),
																							"1005");
																			dh.close();
																			dialog.dismiss();

																		}
																	});

															dialog.setContentView(sv2);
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
											((ImageView) ly
													.findViewById(R.id.imageView1))
													.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															// Same flow again, with code 1006 on both routes.
															EpisodeId = (String) v
																	.getTag();
															final Dialog dialog = new Dialog(
																	TVAboutPage.this,
																	R.style.myBackgroundStyle);
															dialog.setTitle(R.string.will_watch_this_episode);
															ScrollView sv2 = new ScrollView(
																	TVAboutPage.this);
															LinearLayout ll2 = new LinearLayout(
																	TVAboutPage.this);
															ll2.setOrientation(LinearLayout.VERTICAL);
															sv2.removeAllViews();
															ll2.removeAllViews();

															final EditText MessageRetail = new EditText(
																	TVAboutPage.this);

															MessageRetail
																	.setHint(R.string.global_enter_message);
															ll2.addView(MessageRetail);

															Button addToMingle = (Button) getLayoutInflater()
																	.inflate(
																			R.layout.dialogbuttonlayout,
																			ll2,
																			false);
															addToMingle
																	.setText(R.string.gb_share_on_profile);
															ll2.addView(addToMingle);
															Button addToGroup = (Button) getLayoutInflater()
																	.inflate(
																			R.layout.dialogbuttonlayout,
																			ll2,
																			false);
															addToGroup
																	.setText(R.string.gb_share_with_friend_or_group);
															ll2.addView(addToGroup);
															sv2.addView(ll2);
															int i = v.getId();

															recommendStore = new RecommendStore();
															grouprecommendStore = new GroupRecommendStore();
															final DatabaseHandler dh = new DatabaseHandler(
																	getApplicationContext());

															addToGroup
																	.setOnClickListener(new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			final Dialog dialogGroup = new Dialog(
																					TVAboutPage.this,
																					R.style.myBackgroundStyle);

																			ScrollView sv2Group = new ScrollView(
																					TVAboutPage.this);
																			LinearLayout ll2Group = new LinearLayout(
																					TVAboutPage.this);
																			ll2Group.setOrientation(LinearLayout.VERTICAL);

																			sv2Group.addView(ll2Group);
																			ImageView tvGr = new ImageView(
																					TVAboutPage.this);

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

																				for (int j = 0; j < UserGroupsString.length; j++) {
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
																				for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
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

																				for (int j = 0; j < UserGroupsRL.length; j++) {
																					grouprecommendStore
																							.setMainMessage(MessageRetail
																									.getText()
																									.toString());
																					UserGroupsRL[j].setOnClickListener(new OnClickListener() {

																						@Override
																						public void onClick(
																								View v) {

																							String GroupId = (String) v
																									.getTag();
																							new shareTVEpisodeGroup()
																									.execute(
																											EpisodeId,
																											MessageRetail
																													.getText()
																													.toString(),
																											GroupId,
																											"1006");

																							dialogGroup
																									.dismiss();

																						}

																					});

																					if (j == UserGroupsString.length) {
																						ImageView tv = new ImageView(
																								TVAboutPage.this);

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
																			} catch (Exception e) {
																			}

																		}
																	});
															addToMingle
																	.setOnClickListener(new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {

																			DatabaseHandler dh = new DatabaseHandler(
																					getApplicationContext());

																			UserFunctions userFunction = new UserFunctions(
																					getApplicationContext());
																			Gson gson = new Gson();

																			new shareTVEpisode()
																					.execute(
																							EpisodeId,
																							MessageRetail
																									.getText()
																									.toString(),
																							"1006");
																			dh.close();
																			dialog.dismiss();

																		}
																	});

															dialog.setContentView(sv2);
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
											((ImageView) ly
													.findViewById(R.id.restaurant_view_main_item_arrow))
													.setOnClickListener(new OnClickListener() {

														// Logged-out episode icons only show the login
														// toast.
														@Override
														public void onClick(
																View v) {
															Toast.makeText(
																	getBaseContext(),
																	R.string.login_to_share,
																	Toast.LENGTH_SHORT)
																	.show();
														}
													});
											((ImageView) ly
													.findViewById(R.id.imageView2))
													.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															Toast.makeText(
																	getBaseContext(),
																	R.string.login_to_share,
																	Toast.LENGTH_SHORT)
																	.show();
														}
													});
											((ImageView) ly
													.findViewById(R.id.imageView1))
													.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															Toast.makeText(
																	getBaseContext(),
																	R.string.login_to_share,
																	Toast.LENGTH_SHORT)
																	.show();
														}
													});
										}
										((TextView) ly
												.findViewById(R.id.restaurant_view_category_name))
												.setText(jObjSeason
														.getJSONObject(item)
														.getString("title"));
										((TextView) ly
												.findViewById(R.id.restaurant_view_category_name))
												.setTag(jObjSeason
														.getJSONObject(item)
														.getString("id_"));
										((TextView) ly
												.findViewById(R.id.restaurant_view_category_name))
												.setOnClickListener(new OnClickListener() {

													// Tapping a title fetches that episode by its tagged
													// id and opens the result in TVSeriesAboutPage.
													@Override
													public void onClick(
															View v) {

														new getTVEpisodeAboutPage()
																.execute((String) v
																		.getTag());

													}
												});
										((TextView) ly
												.findViewById(R.id.textView1))
												.setVisibility(View.GONE);
										((TextView) ly
												.findViewById(R.id.textView2))
												.setVisibility(View.GONE);
										((LinearLayout) SeasonsRL[(i - 1)]
												.findViewById(R.id.ll_episodes))
												.addView(ly);
										counter++;

								}
								((LinearLayout) findViewById(R.id.results_display_layout))
										.addView(SeasonsRL[(i - 1)]);

							}

						} catch (Exception e1) {
						}

					}
				});

	}

	/**
	 * Returns a new array with arr2's items first and then arr1's, leaving both inputs as they
	 * were. With arr1 = [a] and arr2 = [b, c] the result is [b, c, a]; getMoreResults passes the
	 * new page as arr1, so older results stay on top.
	 */
	private JSONArray concatJArray(JSONArray arr1, JSONArray arr2)
			throws JSONException {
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
	 * Fetches a retailer profile from the two arguments and opens RetailerPage with it under
	 * "RetailerProfileJSON", then finishes this activity. A failure shows a retry toast and stays
	 * here.
	 */
	private class GetRetailerPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			// Cancelling the dialog calls cancel(true) on the task, and AsyncTask then skips
			// onPostExecute. setCanceledOnTouchOutside(false) keeps a stray tap from triggering
			// that.
			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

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
		protected Bundle doInBackground(String... args) {

			try {

				Bundle bundle = new Bundle();

				// A null profile makes toString throw; the catch turns that into a null bundle and
				// so the retry toast.
				bundle.putString("RetailerProfileJSON", userFunction
						.getRetailerProfileJSON(args[0], args[1]).toString());

				return bundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						RetailerPage.class);

				i.putExtras(NextLevelBundle);

				startActivity(i);
				// overridePendingTransition has to follow startActivity directly for the slide to
				// apply to this switch.
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out); // overrides animations

				progressDialog.dismiss();

				finish();
			}

		}

	}

	/**
	 * Same as GetRetailerPage for restaurants, under "RestaurantProfileJSON", except that this
	 * activity is not finished.
	 */
	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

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
		protected Bundle doInBackground(String... args) {

			try {

				Bundle bundle = new Bundle();

				bundle.putString("RestaurantProfileJSON", userFunction
						.getRestaurantProfileJSON(args[0], args[1]).toString());
				return bundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						RestaurantPage.class);

				i.putExtras(NextLevelBundle);

				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out); // overrides animations

				progressDialog.dismiss();
			}

		}

	}

	/**
	 * Travel retailer variant, under "TravelRetailerProfileJSON"; like GetRetailerPage, it
	 * finishes this activity on success.
	 */
	private class GetTravelRetailerPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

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
		protected Bundle doInBackground(String... args) {

			try {

				Bundle bundle = new Bundle();

				bundle.putString("TravelRetailerProfileJSON", userFunction
						.getTravelRetailerProfileJSON(args[0], args[1])
						.toString());
				return bundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						TravelRetailerPage.class);

				i.putExtras(NextLevelBundle);

				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out); // overrides animations

				progressDialog.dismiss();

				finish();
			}

		}

	}

	/**
	 * Searches for args[0] in the stored city at page "1" and starts this activity class with
	 * SearchResultsJSON, pageNo and Query extras, finishing the current one.
	 */
	private class GetSearchDetails extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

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
		protected Bundle doInBackground(String... args) {

			try {

				Bundle bundle = new Bundle();

				DatabaseHandler dh = new DatabaseHandler(
						getApplicationContext());

				bundle.putString(
						"SearchResultsJSON",
						userFunction.getSearchResultsJSON(args[0],
								dh.getCity(), "1").toString());

				bundle.putString("pageNo", "1");

				bundle.putString("Query", args[0]);
				return bundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						TVAboutPage.class);

				i.putExtras(NextLevelBundle);

				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out); // overrides animations
				finish();
				progressDialog.dismiss();
			}

		}

	}

	/**
	 * Fetches the next search page and merges each of the six category arrays with those in
	 * jsonCurrent, then renders the merged result.
	 */
	private class getMoreResults extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									getMoreResults.this.cancel(true);
									progressDialog.cancel();
								}

							});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			try {
				Bundle NextLevelBundle = new Bundle();
				DatabaseHandler dh = new DatabaseHandler(
						getApplicationContext());

				// pageNo is raised first and pageNo + 1 requested: from 0 the first call sets 1
				// and asks for "2", the next sets 2 and asks for "3". The increment happens on the
				// background thread.
				pageNo++;
				JSONObject returnJSON = userFunction
						.getSearchResultsJSON(args[0], dh.getCity(),
								Integer.toString(pageNo + 1));
				return returnJSON;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject jObject) {
			if (jObject == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				// A category missing from either object throws, and the catch leaves that category
				// and the ones after it out; populateResults still runs with what was merged.
				JSONObject jsonFinal = new JSONObject();
				try {
					jsonFinal.put(
							"Retail",
							concatJArray(new JSONArray(jObject
									.getString("Retail")), new JSONArray(
									jsonCurrent.getString("Retail"))));
					jsonFinal.put(
							"TravelRetail",
							concatJArray(new JSONArray(jObject
									.getString("TravelRetail")), new JSONArray(
									jsonCurrent.getString("TravelRetail"))));
					jsonFinal.put(
							"RestaurantRetail",
							concatJArray(new JSONArray(jObject
									.getString("RestaurantRetail")),
									new JSONArray(jsonCurrent
											.getString("RestaurantRetail"))));
					jsonFinal
							.put("RetailSecondary",
									concatJArray(
											new JSONArray(jObject
													.getString("RetailSecondary")),
											new JSONArray(
													jsonCurrent
															.getString("RetailSecondary"))));
					jsonFinal
							.put("TravelRetailSecondary",
									concatJArray(
											new JSONArray(
													jObject.getString("TravelRetailSecondary")),
											new JSONArray(
													jsonCurrent
															.getString("TravelRetailSecondary"))));
					jsonFinal.put("RestaurantRetailSecondary", concatJArray(
							new JSONArray(jObject
									.getString("RestaurantRetailSecondary")),
							new JSONArray(jsonCurrent
									.getString("RestaurantRetailSecondary"))));
				} catch (Exception e) {
				}
				populateResults(jsonFinal);

				progressDialog.dismiss();
			}
		}

	}

	/**
	 * Looks up a title by id and opens a new page of this class with the result under "json", the
	 * key onCreate reads. This page stays in the back stack.
	 */
	private class getTVAboutPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									getTVAboutPage.this.cancel(true);
									progressDialog.cancel();
								}

							});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected Bundle doInBackground(String... args) {

			try {

				Bundle bundle = new Bundle();

				bundle.putString("json", userFunction
						.searchMovieByID(args[0]).toString());
				return bundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						TVAboutPage.class);

				i.putExtras(NextLevelBundle);

				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out); // overrides animations

				progressDialog.dismiss();
			}

		}

	}

	/**
	 * Looks up an episode by id and opens it in TVSeriesAboutPage under "json".
	 */
	private class getTVEpisodeAboutPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									getTVEpisodeAboutPage.this.cancel(true);
									progressDialog.cancel();
								}

							});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected Bundle doInBackground(String... args) {

			try {

				Bundle bundle = new Bundle();

				bundle.putString("json", userFunction
						.searchTVEpisodeByID(args[0]).toString());
				return bundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						TVSeriesAboutPage.class);

				i.putExtras(NextLevelBundle);

				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out); // overrides animations

				progressDialog.dismiss();
			}

		}

	}

	/**
	 * Logged-out users are logged out through UserFunctions and sent to LoginActivity with
	 * CLEAR_TOP. Logged-in users get the cached news feed through getUserNewsFeeds.
	 */
	public void openNewsFeed() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		} else {

			// The user id comes from getUserDetails; getUserNewsFeeds builds its bundle from the
			// cached feed.
			new getUserNewsFeeds()
					.execute((String) dh.getUserDetails().get("consumerAlroraId"), "1",
							"10", "101");

		}
	}

	/**
	 * Like openNewsFeed, except that the logged-out path also finishes this page and the logged-in
	 * path opens the groups list.
	 */
	public void openGroups() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		} else {

			new getUserGroups().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"));

		}
	}

	/**
	 * Logged-in users get the profile fetched in getUserProfile; everyone else goes to login.
	 */
	public void openProfile() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {

			new getUserProfile().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"));

		}
	}

	/**
	 * Opens the friends list from cache for a logged-in user, and login otherwise.
	 */
	public void openFriends() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new getUserFriends().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"));

		}
	}

	/**
	 * Passes "getFriends" as the sixth argument, the one getUserNotifications puts into the bundle
	 * as messageType for NotificationPage.
	 */
	public void openNotificationFriends() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"), "1", "10", "101", "101", "getFriends");
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}

	}

	/**
	 * Same as openNotificationFriends but with "getNotifications"; both the badge and the
	 * notifications menu item lead here.
	 */
	public void openNotifications() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
		DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		new getUserNotifications().execute((String) dh.getUserDetails().get(
				"consumerAlroraId"),"1", "10", "101", "101","getNotifications");
		}else{
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}

	}

	/**
	 * Acts only when logged out: it opens login and finishes this page.
	 */
	public void loginUser() {
		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}

	}

	/**
	 * The server logout runs in logoutUserAsync, and the local session is cleared only after the
	 * server reports 101.
	 */
	public void logoutUser() {

		new logoutUserAsync().execute();

	}

	/**
	 * Opens the check-in page and finishes this one, so back does not return here; openHome below
	 * behaves the same way.
	 */
	public void openCheckin() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				CheckinPage.class);

		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out); // overrides animations
		finish();

	}

	public void openHome() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				HomePage.class);

		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out); // overrides animations
		finish();

	}

	/**
	 * Unlike openHome, this leaves the current page in the back stack.
	 */
	public void openShareAppPage() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				ShareAppPage.class);

		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out); // overrides animations

	}

	/**
	 * Does nothing when logged in. Otherwise it logs out through UserFunctions and opens the
	 * logged-out home with CLEAR_TOP, finishing this page.
	 */
	public void openHomeNotLoggedin() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), HomePageNotLoggedin.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}

	}

	/**
	 * Opens the demo start page with CLEAR_TOP and finishes this one.
	 */
	public void openHowToUse() {
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();
	}

	/**
	 * Refreshes the badge and registers the receiver, both only for a logged-in user. The badge
	 * block needs the stored menu, so it is skipped until onCreateOptionsMenu has stored one.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Register mMessageReceiver to receive messages.

		if (userFunction.isUserLoggedIn(getApplicationContext())) {
			if (menu != null) {
				MenuItem item = menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount = (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				// Here a non-zero count only makes the item visible; the receiver additionally
				// sets it to always show as an action.
				if (mNotifCount.equals("0")) {
					item.setVisible(false);
				} else {
					item.setVisible(true);
				}
				notifCount.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						openNotifications();
					}
				});
			}
			// Registered on the application context for the action "new_notification". onPause
			// unregisters it on the same context, which unregisterReceiver requires.
			getApplicationContext().registerReceiver(mMessageReceiver,
					new IntentFilter("new_notification"));
			mReceiverRegistered = true;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering happens only if onResume registered the receiver.
		if (mReceiverRegistered) {
			getApplicationContext().unregisterReceiver(mMessageReceiver);
			mReceiverRegistered = false;
		}
	}

	/**
	 * The movies, TV, books and music launchers all keep this page in the back stack.
	 */
	public void openMovies() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				MoviePage.class);

		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out); // overrides animations
	}

	public void openTV() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				TVPage.class);

		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out); // overrides animations

	}

	public void openBooks() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				BooksPage.class);

		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out); // overrides animations

	}

	public void openMusic() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				MusicPage.class);

		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out); // overrides animations

	}

	/**
	 * Analytics tracking follows the activity's visible lifetime through EasyTracker's
	 * activityStart and activityStop.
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
	 * Finishes without calling super and plays the slide animation.
	 */
	@Override
	public void onBackPressed() {

		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

	}

	/**
	 * Registers a user from ten positional values. Code 101 replaces the stored user with the new
	 * account, saves its token and profile and opens FriendSuggestionsOnRegister, finishing this
	 * page; 0 toasts the server message, 404 shows it in a dialog, and anything else just closes
	 * the progress dialog.
	 */
	private class RegisterAsyncTask extends
			AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			// The dialog is cancelable, but its listener does nothing, so the task keeps running
			// and onPostExecute still acts on the reply.
			this.progressDialog = ProgressDialog.show(TVAboutPage.this, "",
					"Registering...", true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
						}

					});
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			try {
				json = userFunction.registerUserTest(args[0], args[1], args[2],
						args[3], args[4], args[5], args[6], args[7], args[8],
						args[9]);

				return json;

			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject jsonRet) {
			try {
				if (jsonRet == null) {
					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();
					progressDialog.dismiss();
				} else if (json.getInt(KEY_SUCCESS) == 101) {
					DatabaseHandler db = new DatabaseHandler(
							getApplicationContext());
					JSONObject json_user = json.getJSONObject("user");

					// Steps run in this order: logoutUser, addUser with an empty profile "{}",
					// updateToken, then updateProfileJSON with the profile fetched just below.
					userFunction.logoutUser(getApplicationContext());
					db.addUser(json_user.getString(KEY_NAME),
							json_user.getString(KEY_EMAIL),
							json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
					db.updateToken(json_user.getString("token"));
					jsonProfile = userFunction.getUserProfileAtLogin(json
							.getJSONObject("user").getString(
									"consumerAlroraId"));
					db.updateProfileJSON(jsonProfile.toString());
					Intent dashboard = new Intent(getApplicationContext(),
							FriendSuggestionsOnRegister.class);
					db.close();
					dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(dashboard);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out); // overrides animations
					progressDialog.dismiss();

					finish();
				} else if (json.getInt(KEY_SUCCESS) == 0) {

					progressDialog.dismiss();

					Toast.makeText(getBaseContext(),
							json.getString("message"), Toast.LENGTH_SHORT)
							.show();

				} else if (json.getInt(KEY_SUCCESS) == 404) {

					// The 404 message appears in a dialog that stays until its Ok button is
					// pressed.
					final Dialog dialog = new Dialog(TVAboutPage.this,
							R.style.myBackgroundStyle);

					LinearLayout ll_message = new LinearLayout(TVAboutPage.this);

					ll_message.setOrientation(LinearLayout.VERTICAL);

					ScrollView sv = new ScrollView(TVAboutPage.this);

					TextView tv_message = new TextView(TVAboutPage.this);
					tv_message.setText(json.getString("message"));
					ll_message.addView(tv_message);

					Button ok_button = new Button(TVAboutPage.this);
					ok_button.setText("Ok");
					ll_message.addView(ok_button);

					sv.addView(ll_message);

					ok_button.setOnClickListener(new OnClickListener() {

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
				}
			} catch (Exception e) {
				// A reply without the expected keys throws and ends here with the retry toast.
				Toast.makeText(getApplicationContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();

			}

		}

	}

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
	 * Logged-in users get the main menu with the notification badge, and the menu is stored for
	 * later refreshes. Others get the logged-out menu, and the field stays as it was. Returning
	 * true shows either menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			this.menu = menu;
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			// This path only hides the item for "0"; otherwise the item keeps the visibility
			// declared in the menu resource.
			if (mNotifCount.equals("0")) {
				item.setVisible(false);
			}
			notifCount.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});

		} else {
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		}
		return true;
	}

	/**
	 * The drawer toggle handles the home icon first; ids not listed fall through to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		switch (item.getItemId()) {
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

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Called when invalidateOptionsMenu() is triggered
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void setTitle(CharSequence title) {
		// The title is stored so that the drawer's close callback can restore it.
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
	 * Searches YouTube for the series and lists the videos ordered by their
	 * like/view ratio.
	 */
	public void populateVideos() {
		// The client is built on the calling thread; its root URL comes from a system property and
		// falls back to the library's default root.
		HttpTransport transport = AndroidHttp.newCompatibleTransport();
		JsonFactory jsonFactory = new GsonFactory();
		youtube = new YouTube.Builder(transport, jsonFactory,
				new HttpRequestInitializer() {
					@Override
					public void initialize(HttpRequest request)
							throws IOException {
					}
				}).setApplicationName("Alrora").setRootUrl(System.getProperty("alrora.youtube", YouTube.DEFAULT_ROOT_URL)).build();

		// The two requests run off the main thread and the list is built on the UI thread.
		new Thread(new Runnable() {
		// Both requests run on this thread. Any failure, a network error included, is swallowed,
		// nothing is shown, and videosLoadedFlag stays 0.
		public void run() {
		try {
			// The query text is the title plus " tv series"; for the title "X" the search is "X tv
			// series".
			String queryTerm = jsonCurrent.getJSONObject("json").getString(
					"title")
					+ " tv series";
			YouTube.Search.List search = youtube.search().list("id,snippet");
			String apiKey = "YOUR_API_KEY";
			search.setKey(apiKey);
			search.setOrder("relevance");
			search.setQ(queryTerm);
			search.setType("video");
			// The field mask keeps only ids, titles and default thumbnail URLs in the search
			// response; the titles and high thumbnails shown later come from the videos.list
			// reply.
			search.setFields("items(id/kind,id/videoId,snippet/title,snippet/thumbnails/default/url)");
			search.setMaxResults((long) 50);
			// execute blocks until the reply arrives, which is why these calls sit on a worker
			// thread.
			SearchListResponse searchResponse = search.execute();
			List<SearchResult> searchResultList = searchResponse.getItems();
			List<String> videoIds = new ArrayList<String>();

			// Without items nothing is shown and videosLoadedFlag stays 0, so the next tap tries
			// again.
			if (searchResultList != null) {

				for (SearchResult video : searchResultList) {
					videoIds.add(video.getId().getVideoId());
				}
				// Joining the ids with commas lets a single videos.list call cover every search
				// result.
				Joiner stringJoiner = Joiner.on(',');
				String videoId = stringJoiner.join(videoIds);

				// Call the YouTube Data API's youtube.videos.list method to
				// retrieve the resources that represent the specified videos.
				YouTube.Videos.List listVideosRequest = youtube.videos().list(
						"snippet, statistics").setId(videoId);
				listVideosRequest.setKey(apiKey);
				VideoListResponse listResponse = listVideosRequest.execute();

				List<Video> videoList = listResponse.getItems();
				List<Video> videoListSorted;
				List<Double> videoRatios = new ArrayList<Double>();
				// The ratio is likes per view times 100: 50 likes on 1000 views gives 5.0. Videos
				// are shown highest ratio first.
				for (int j = 0; j < videoList.size(); j++) {
					videoRatios
							.add(((Double.valueOf(videoList.get(j)
									.getStatistics().getLikeCount()
									.doubleValue() / videoList.get(j)
									.getStatistics().getViewCount()
									.doubleValue())) * 100.0));
				}
				// Duplicate ratios are dropped here. Two videos with the same like/view ratio
				// therefore yield one entry, and the matching loop below adds each of them.
				HashSet hs = new HashSet<Double>();
				hs.addAll(videoRatios);
				videoRatios.clear();
				videoRatios.addAll(hs);
				// An ascending sort followed by a reverse leaves the ratios in descending order.
				Collections.sort(videoRatios);
				Collections.reverse(videoRatios);
				// Example: videos 0 to 2 with ratios 5.0, 2.0, 5.0 give the distinct ratios [5.0,
				// 2.0] and the order video 0, video 2, video 1.
				videoListSorted = new ArrayList<Video>();
				for (int j = 0; j < videoRatios.size(); j++) {
					for (int k = 0; k < videoList.size(); k++) {
						// The ratio is recomputed with exactly the same expression as when the
						// list was filled, so the unboxed values match bit for bit. Every video
						// with a given ratio is taken, in videoList order.
						if (videoRatios.get(j) == (((Double.valueOf(videoList
								.get(k).getStatistics().getLikeCount()
								.doubleValue() / videoList.get(k)
								.getStatistics().getViewCount()
								.doubleValue())) * 100.0))) {
							videoListSorted.add(videoList.get(k));

						}
					}
				}

				// View work goes back to the UI thread; an exception there is swallowed and ends
				// the rendering quietly.
				runOnUiThread(new Runnable() {
				public void run() {
				try {
				// A second tap made while the first lookup was running builds nothing once
				// the first list is shown.
				if (videoListSorted != null && videosLoadedFlag == 0) {
					((LinearLayout) findViewById(R.id.results_display_layout))
							.removeAllViews();

					// One row per video is appended to ll_videos, and Picasso loads each high
					// thumbnail into its row asynchronously.
					FrameLayout fl[] = new FrameLayout[videoListSorted.size()];
					for (int i = 0; i < fl.length; i++) {
						fl[i] = (FrameLayout) layoutInflater.inflate(
								R.layout.youtube_video_list_item, null, false);
						((TextView) fl[i].findViewById(R.id.video_title))
								.setText(videoListSorted.get(i).getSnippet()
										.getTitle());
						Picasso.with(getApplicationContext())
								.load(videoListSorted
										.get(i)
										.getSnippet()
										.getThumbnails()
										.getHigh()
										.getUrl())
								.into(((ImageView) fl[i]
										.findViewById(R.id.video_thumbnail)));
						// The row and the thumbnail carry the video id; the share icon carries a
						// watch page address built from the same id.
						fl[i].setTag((videoListSorted.get(i).getId()));
						((ImageView) fl[i].findViewById(R.id.video_thumbnail))
								.setTag(videoListSorted.get(i).getId());
						((ImageView) fl[i].findViewById(R.id.video_share))
								.setTag("http://www.youtube.com/watch?v="
										+ videoListSorted.get(i).getId());
						((ImageView) fl[i].findViewById(R.id.video_share))
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										// Mirrors the series share dialog but works through
										// SharedRecommendItem. The link, uploader id and uploader
										// name come from the tapped icon and the stored user
										// details, and a group pick sets the group id on the item
										// before shareLinkGroup reads it.
										final Dialog dialog = new Dialog(
												TVAboutPage.this,
												R.style.myBackgroundStyle);

										ScrollView sv2 = new ScrollView(
												TVAboutPage.this);
										LinearLayout ll2 = new LinearLayout(
												TVAboutPage.this);
										ll2.setOrientation(LinearLayout.VERTICAL);

										URLtoShare = (String) v.getTag();
										SharedRecommendItem = new GroupRecommendItem();
										SharedRecommendItem
												.setUploaderProfileId((String) dh
														.getUserDetails().get(
																"consumerAlroraId"));
										SharedRecommendItem
												.setComments(new GroupSharedMessageComment[0]);
										SharedRecommendItem
												.setLikesProfileIds(new GroupSharedMessageLike[0]);
										SharedRecommendItem.setUploaderName((String) dh
												.getUserDetails().get(
														"name"));
										SharedRecommendItem
												.setPageLink(URLtoShare);
										sv2.removeAllViews();
										ll2.removeAllViews();

										final EditText MessageRetail = new EditText(
												TVAboutPage.this);

										MessageRetail
												.setHint(R.string.global_enter_message);
										ll2.addView(MessageRetail);

										Button addToMingle = (Button) getLayoutInflater()
												.inflate(
														R.layout.dialogbuttonlayout,
														ll2, false);
										addToMingle
												.setText(R.string.gb_share_on_profile);
										ll2.addView(addToMingle);
										Button addToGroup = (Button) getLayoutInflater()
												.inflate(
														R.layout.dialogbuttonlayout,
														ll2, false);
										addToGroup
												.setText(R.string.gb_share_with_friend_or_group);
										ll2.addView(addToGroup);
										sv2.addView(ll2);
										int i = v.getId();
										final DatabaseHandler dh = new DatabaseHandler(
												getApplicationContext());

										addToGroup
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v) {
														final Dialog dialogGroup = new Dialog(
																TVAboutPage.this,
																R.style.myBackgroundStyle);

														ScrollView sv2Group = new ScrollView(
																TVAboutPage.this);
														LinearLayout ll2Group = new LinearLayout(
																TVAboutPage.this);
														ll2Group.setOrientation(LinearLayout.VERTICAL);

														sv2Group.addView(ll2Group);
														ImageView tvGr = new ImageView(
																TVAboutPage.this);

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

															for (int j = 0; j < UserGroupsString.length; j++) {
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
															for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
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

															for (int j = 0; j < UserGroupsRL.length; j++) {
																SharedRecommendItem
																		.setMainMessage(MessageRetail
																				.getText()
																				.toString());
																UserGroupsRL[j].setOnClickListener(new OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {

																		// The item gets the group id before the task starts,
																		// because shareLinkGroup reads link, message and
																		// group id only from the item.
																		String GroupId = (String) v
																				.getTag();
																		SharedRecommendItem
																				.setGroupId(GroupId);

																		new shareLinkGroup()
																				.execute();
																		dialogGroup
																				.dismiss();

																	}

																});

																if (j == UserGroupsString.length) {
																	ImageView tv = new ImageView(
																			TVAboutPage.this);

																	tv.setImageDrawable(getResources()
																			.getDrawable(
																					R.drawable.ic_action_person_dark));

																	ll2Group.addView(tv);
																}
																ll2Group.addView(UserGroupsRL[j]);

															}

															dialogGroup
																	.setContentView(sv2Group);
															dialogGroup.show();
														} catch (Exception e) {
														}

													}
												});
										addToMingle
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v) {

														DatabaseHandler dh = new DatabaseHandler(
																getApplicationContext());

														UserFunctions userFunction = new UserFunctions(
																getApplicationContext());
														Gson gson = new Gson();

														// The message is copied into the item because
														// shareLink sends the item's link and message.
														SharedRecommendItem
																.setMainMessage(MessageRetail
																		.getText()
																		.toString());
														new shareLink()
																.execute(
																		URLtoShare,
																		MessageRetail
																				.getText()
																				.toString(),
																		"4004");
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
						((ImageView) fl[i].findViewById(R.id.video_thumbnail))
								.setOnClickListener(new OnClickListener() {
									// ACTION_VIEW on the watch page address lets any installed
									// handler open the video; if none exists, the exception is
									// swallowed.
									@Override
									public void onClick(View view) {

										try {

											startActivity(new Intent(
													Intent.ACTION_VIEW, Uri
															.parse("http://www.youtube.com/watch?v="
																	+ (String) view
																			.getTag())));
										} catch (Exception e) {
										}

									}
								});

						ll_videos.addView(fl[i]);

					}
					// The flag is set only after every row is added, and the container is attached
					// last.
					videosLoadedFlag = 1;

					((LinearLayout) findViewById(R.id.results_display_layout))
							.addView(ll_videos);

				}
				} catch (Exception e) {
				}
				}
				});
			}

		} catch (Exception e) {
		}
		}
		}).start();

	}

	/**
	 * Builds the side bar. Group rows open that group's feed; friend rows open the friend's feed,
	 * and each starts a photo load. Rows store their array index as view id so handlers can index
	 * the side bar arrays. Any exception ends the build quietly, possibly with some rows added and
	 * the side bar not attached.
	 */
	public void populateSideBar(JSONObject jObject) {
		try {
			if (userFunctions.isUserLoggedIn(getApplicationContext())) {
				// "UserGroups" and "UserFriends" hold JSON text that is decoded into string
				// matrices; a missing key ends the build here.
				UserGroupsStringSideBar = gson
						.fromJson(jObject.getString("UserGroups"),
								String[][].class);
				UserFriendsStringSideBar = gson
						.fromJson(jObject.getString("UserFriends"),
								String[][].class);
				// Both row arrays are sized from the decoded arrays, so an empty list gives a
				// zero-length array and no rows.
				rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
				rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
				for (int j = 0; j < UserGroupsStringSideBar.length; j++) {
					rl_groups_sidebar[j] = (RelativeLayout) layoutInflater
							.inflate(R.layout.sidebar_groups, null);
					((TextView) rl_groups_sidebar[j]
							.findViewById(R.id.group_name))
							.setText(UserGroupsStringSideBar[j][1]);
					((TextView) rl_groups_sidebar[j]
							.findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2] + " members");
					rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
					// The index is stored as the view id so the listener can recover the row's
					// data from the clicked view.
					rl_groups_sidebar[j].setId(j);
					rl_groups_sidebar[j]
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									int index = arg0.getId();
									// The group id goes in twice: as the cache key args[0] and as
									// the groupId extra args[4]. Name and member count follow as
									// args[5] and args[6].
									new getGroupPage()
											.execute(
													UserGroupsStringSideBar[index][0],
													"1",
													"10",
													"101",
													UserGroupsStringSideBar[index][0],
													UserGroupsStringSideBar[index][1],
													UserGroupsStringSideBar[index][2]);
								}

							});

					ll_groups_sidebar.addView(rl_groups_sidebar[j]);
				}
				for (int j = 0; j < UserFriendsStringSideBar.length; j++) {
					rl_friends_sidebar[j] = (RelativeLayout) layoutInflater
							.inflate(R.layout.sidebar_friends, null);
					((TextView) rl_friends_sidebar[j]
							.findViewById(R.id.group_name))
							.setText(UserFriendsStringSideBar[j][0]);
					// Friend rows are tagged with element 2, which the feed lookup uses as
					// args[0]. Element 0 becomes friendName, and element 1 goes on as args[5],
					// which is stored as FriendshipId.
					rl_friends_sidebar[j]
							.setTag(UserFriendsStringSideBar[j][2]);
					rl_friends_sidebar[j].setId(j);
					rl_friends_sidebar[j]
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									int index = arg0.getId();

									new getFriendFeeds()
											.execute((String) arg0.getTag(),
													"1",
													"10",
													"101",
													UserFriendsStringSideBar[index][0],
													UserFriendsStringSideBar[index][1]);

								}

							});

					// The photo task gets the row index as text and parses it back in
					// onPostExecute to find the row.
					new loadFriendPhotosSideBar().execute(Integer.toString(j));
					ll_friends_sidebar.addView(rl_friends_sidebar[j]);
				}

				((LinearLayout) ll_sidebar
						.findViewById(R.id.ll_sidebar_groups))
						.addView(ll_groups_sidebar);
				((LinearLayout) ll_sidebar
						.findViewById(R.id.ll_sidebar_friends))
						.addView(ll_friends_sidebar);

				((LinearLayout) findViewById(R.id.ll_area))
						.addView(ll_sidebar);

			}
		} catch (Exception e) {

		}

	}

	/**
	 * Adds a registration form to the side bar for logged-out users. It submits through
	 * RegisterAsyncTask once name, username, email and password are non-blank and the device is
	 * online.
	 */
	public void sidebarRegister() {

		sidebar_register = (LinearLayout) layoutInflater.inflate(
				R.layout.login_sidebar, null);

		((LinearLayout) findViewById(R.id.ll_area)).addView(sidebar_register);
		((Button) sidebar_register.findViewById(R.id.btnRegister))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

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
								.findViewById(R.id.registerPassword)).getText()
								.toString();
						// Gender is sent empty and the birth date is a fixed value, since the form
						// has neither field.
						String gender = "";
						String dateOfBirth = "1930-01-01";

						// edit text validations
						int flag = 0;

						// Each failed check overwrites flag, so the last blank field wins: with
						// both name and password blank, flag ends at 6 and only the password toast
						// shows.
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
							ConnectionDetector cd = new ConnectionDetector(
									getApplicationContext());
							if (cd.isConnectingToInternet()) {

								// The ten values go to registerUserTest in this order: name,
								// empty, username, two empties, gender, birth date, email,
								// password, empty.
								new RegisterAsyncTask().execute(firstname, "",
										username, "", "", gender, dateOfBirth,
										email, password, "");
							} else {
								Toast.makeText(getBaseContext(),
										R.string.no_internet_connection,
										Toast.LENGTH_SHORT).show();
							}
						} else if (flag == 1) {
							Toast.makeText(getBaseContext(),
									R.string.passwords_don_t_match,
									Toast.LENGTH_SHORT).show();
						} else if (flag == 2) {
							Toast.makeText(getBaseContext(),
									R.string.enter_firstname, Toast.LENGTH_SHORT)
									.show();
						} else if (flag == 3) {
							Toast.makeText(getBaseContext(),
									R.string.enter_username, Toast.LENGTH_SHORT)
									.show();
						} else if (flag == 4) {
							Toast.makeText(getBaseContext(),
									R.string.enter_country, Toast.LENGTH_SHORT)
									.show();
						} else if (flag == 5) {
							Toast.makeText(getBaseContext(),
									R.string.enter_email, Toast.LENGTH_SHORT)
									.show();
						} else if (flag == 6) {
							Toast.makeText(getBaseContext(),
									R.string.enter_password,
									Toast.LENGTH_SHORT).show();
						}

					}
				});

	}

	/**
	 * Loads one friend's side bar photo in the background and sets it on that row's imageView1. A
	 * failure returns null and leaves the row's image unchanged.
	 */
	private class loadFriendPhotosSideBar extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {

			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				// The index selects the friend's element 2, the same id the row is tagged with.
				int index = Integer.parseInt(args[0]);
				BusinessImageAsyncClass biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction
						.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
				biac.ivId = args[0];

				return biac;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null) {
				// The row is found again through the index stored in ivId, since onPostExecute
				// receives only the result object.
				int index = Integer.parseInt(j.ivId);
				((ImageView) rl_friends_sidebar[index]
						.findViewById(R.id.imageView1)).setImageDrawable(j.drawable);
			}
		}

	}

	/**
	 * Reads the cached news feed into a bundle under "json" and opens NewsFeedPageTest. No
	 * progress dialog is created here, so the dismiss in the error path is guarded by a null
	 * check.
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

			try {
				Bundle NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", dh.getNewsFeed());
				return NewsFeedBundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle bundle) {
			if (bundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} else {
				Intent i = new Intent(getApplicationContext(),
						NewsFeedPageTest.class);
				i.putExtras(bundle);

				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out); // overrides animations

			}

		}

	}

	/**
	 * Passes the cached groups JSON to GroupsListPage under "Groups"; a cache that does not parse
	 * gives the retry toast.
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
				return j;
			} catch (Exception e) {
				return null;
			}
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

	/**
	 * Builds NewsFeedBundle in the background from the cached feeds for args[0], adding
	 * FriendshipId to the JSON and friendId and friendName as extras; onPostExecute launches
	 * FriendFeeds with it.
	 */
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j;
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			try {

				j = new JSONObject(dh.getFriendFeeds(args[0]));
				j.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", j.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);

				return j;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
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

	/**
	 * Builds NewsFeedBundle from the cached group feed plus id, name and member count, and starts
	 * GroupPage for a result with request code 3. A failure shows the try-later toast.
	 */
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j;
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			try {

				j = new JSONObject(dh.getGroupFeedsJSON(args[0]));

				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", j.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);

				return j;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getApplicationContext(),
						R.string.error_try_after_some_time, Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}
		}
	}

	/**
	 * Fetches the profile for args[0] and opens ProfilePageTest with it under "Profile".
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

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
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			try {

				JSONObject j = userFunction.getUserProfile(args[0]);

				return j;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(),
					ProfilePageTest.class);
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
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();

				}
			}

		}

	}

	/**
	 * A cache that does not parse leaves j null, which produces the retry toast in onPostExecute.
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
				return j;
			} catch (Exception e) {
			}
			return j;

		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i;
			try {

				i = new Intent(getApplicationContext(), FriendsPage.class);
				if (j == null) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();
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

	/**
	 * Only args[5] is used: it goes into NewsFeedBundle as "messageType". doInBackground returns
	 * null in both branches, and onPostExecute ignores its argument and opens NotificationPage
	 * with that bundle.
	 */
	private class getUserNotifications extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			try {

				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("messageType", args[5]);

				return null;
			} catch (Exception e) {
				return null;
			}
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

	/**
	 * Logs out on the server first. Only code 101 clears the local session and sends the user to
	 * login, finishing this page. Any other reply or failure keeps the local session and shows the
	 * try-later toast.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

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

			try {

				JSONObject jObject = userFunctions.logoutUserServer();
				return jObject;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject j) {

			// The dialog closes before the reply is examined, so every outcome below leaves it
			// dismissed.
			progressDialog.dismiss();

			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.global_error_try_after_time,
						Toast.LENGTH_SHORT).show();

			} else {
				try {
					if (j.getInt("success") == 101) {

						userFunctions.logoutUser(getApplicationContext());
						Intent login = new Intent(getApplicationContext(), LoginActivity.class);
						login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(login);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);
						finish();

					} else {
						Toast.makeText(getBaseContext(),
								R.string.global_error_try_after_time,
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
	 * Takes page link, message and group id from SharedRecommendItem rather than from execute
	 * arguments, so the item must be filled before execute.
	 */
	private class shareLinkGroup extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									shareLinkGroup.this.cancel(true);
									progressDialog.cancel();
								}

							});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				Bundle NextLevelBundle = new Bundle();

				JSONObject returnJSON = userFunction
						.addMobileGroupSharedItem(
								SharedRecommendItem.getPageLink(),
								SharedRecommendItem.getMainMessage(),
								SharedRecommendItem.getGroupId());
				return returnJSON;
			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {

			if (detailsJSON == null) {
				Toast.makeText(TVAboutPage.this,
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				try {
					progressDialog.dismiss();

					// Only 101 counts as shared; any other code gives the retry toast, and a reply
					// without "success" shows nothing after the dialog closes.
					if (detailsJSON.getInt("success") == 101) {
						Toast.makeText(TVAboutPage.this, R.string.global_shared,
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(TVAboutPage.this,
								R.string.error_please_try_again,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}

			}

		}
	}

	/**
	 * Same as shareLinkGroup but without a group. Replies other than 101 become null in
	 * doInBackground and so take the retry toast path.
	 */
	private class shareLink extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									shareLink.this.cancel(true);
									progressDialog.cancel();
								}

							});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				Bundle NextLevelBundle = new Bundle();

				JSONObject returnJSON = userFunction.addMobileSharedItem(
						SharedRecommendItem.getPageLink(),
						SharedRecommendItem.getMainMessage());
				if (returnJSON.getInt("success") == 101) {
					return returnJSON;
				} else {
					return null;
				}
			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {

			if (detailsJSON == null) {
				Toast.makeText(TVAboutPage.this,
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				try {
					progressDialog.dismiss();

					if (detailsJSON.getInt("success") == 101) {
						Toast.makeText(TVAboutPage.this, R.string.global_shared,
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(TVAboutPage.this,
								R.string.error_please_try_again,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}

			}

		}
	}

	/**
	 * Shares an episode to the profile with episode id, message and code, in that order. 101 shows
	 * the shared toast; anything else shows the retry toast.
	 */
	private class shareTVEpisode extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									shareTVEpisode.this.cancel(true);
									progressDialog.cancel();
								}

							});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				Bundle NextLevelBundle = new Bundle();

				JSONObject returnJSON = userFunction.shareTVEpisode(args[0],
						args[1], args[2]);
				NextLevelBundle.putString("json", returnJSON.toString());
				return returnJSON;
			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {

			if (detailsJSON == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				try {
					progressDialog.dismiss();

					if (detailsJSON.getInt("success") == 101) {
						Toast.makeText(getBaseContext(),
								R.string.global_shared, Toast.LENGTH_SHORT)
								.show();

					} else {
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}

			}

		}
	}

	/**
	 * Group variant of the episode share: episode id, message, target id and code.
	 */
	private class shareTVEpisodeGroup extends
			AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									shareTVEpisodeGroup.this.cancel(true);
									progressDialog.cancel();
								}

							});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				Bundle NextLevelBundle = new Bundle();

				JSONObject returnJSON = userFunction.shareTVEpisodeGroup(
						args[0], args[1], args[2], args[3]);
				NextLevelBundle.putString("json", returnJSON.toString());
				return returnJSON;
			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {

			if (detailsJSON == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				try {
					progressDialog.dismiss();

					if (detailsJSON.getInt("success") == 101) {
						Toast.makeText(getBaseContext(),
								R.string.global_shared, Toast.LENGTH_SHORT)
								.show();

					} else {
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}

			}

		}
	}

	/**
	 * Series-level profile share: title id, message and code.
	 */
	private class shareTVSeries extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									shareTVSeries.this.cancel(true);
									progressDialog.cancel();
								}

							});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				Bundle NextLevelBundle = new Bundle();

				JSONObject returnJSON = userFunction.shareTVSeries(args[0],
						args[1], args[2]);
				NextLevelBundle.putString("json", returnJSON.toString());
				return returnJSON;
			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {

			if (detailsJSON == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				try {
					progressDialog.dismiss();

					if (detailsJSON.getInt("success") == 101) {
						Toast.makeText(getBaseContext(),
								R.string.global_shared, Toast.LENGTH_SHORT)
								.show();

					} else {
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}

			}

		}
	}

	/**
	 * Series-level group share: title id, message, target id and code.
	 */
	private class shareTVSeriesGroup extends
			AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									shareTVSeriesGroup.this.cancel(true);
									progressDialog.cancel();
								}

							});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				Bundle NextLevelBundle = new Bundle();

				JSONObject returnJSON = userFunction.shareTVSeriesGroup(
						args[0], args[1], args[2], args[3]);
				NextLevelBundle.putString("json", returnJSON.toString());
				return returnJSON;
			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {

			if (detailsJSON == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				try {
					progressDialog.dismiss();

					if (detailsJSON.getInt("success") == 101) {
						Toast.makeText(getBaseContext(),
								R.string.global_shared, Toast.LENGTH_SHORT)
								.show();

					} else {
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}

			}

		}
	}

	/**
	 * Adds the title to favourites with id and code. 101 shows the shared toast, 505 the
	 * already-favourite toast, and anything else the retry toast.
	 */
	private class addUserItemFavouriteBusinessJSON extends
			AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			this.progressDialog = ProgressDialog
					.show(TVAboutPage.this,
							"",
							getResources().getString(
									R.string.global_loading_str),
							true,
							true,
							new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									addUserItemFavouriteBusinessJSON.this
											.cancel(true);
									progressDialog.cancel();
								}

							});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {

				Bundle NextLevelBundle = new Bundle();
				JSONObject returnJSON = userFunction
						.addUserItemFavouriteBusinessJSON(args[0], args[1]);
				NextLevelBundle.putString("json", returnJSON.toString());
				return returnJSON;

			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {

			if (detailsJSON == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				try {
					// Dismissing first means a reply without "success" still closes the dialog,
					// though it then shows no toast.
					progressDialog.dismiss();
					if (detailsJSON.getInt("success") == 101) {
						Toast.makeText(getBaseContext(),
								R.string.global_shared, Toast.LENGTH_SHORT)
								.show();

					} else if (detailsJSON.getInt("success") == 505) {
						Toast.makeText(getBaseContext(),
								R.string.gb_already_a_favorite,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}

			}

		}
	}

}
