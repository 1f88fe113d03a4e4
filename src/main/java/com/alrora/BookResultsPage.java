/*
 * Shows a list of book search results passed in through the launching intent, and lets a logged-in
 * user share a book to their own profile or to one of their groups or friends. onCreate parses the
 * "SearchResultsJSON" extra and hands it to populateResults. populateResults inflates one row per
 * book and starts one AsyncTask per cover image; those tasks find their row through the index they
 * share with jsonCurrent and SongsRL. Around the list sit a navigation drawer and an action-bar
 * menu: the drawer holds either cached groups and friends or a registration form, and the menu has
 * a notification badge that is refreshed from the local database. Menu items and sidebar rows open
 * other activities, mostly through AsyncTasks that fetch data in doInBackground and start the next
 * activity in onPostExecute.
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

import alrora.social.group.notifications.GroupRecommendItem;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.notifications.RecommendStore;

/**
 * Most of the state lives in fields shared by the UI thread, the click listeners created for each
 * row, and the inner AsyncTasks. Those tasks read and write fields such as jsonCurrent,
 * NewsFeedBundle, SongsRL, BookId and pageNo directly instead of taking them through their
 * parameters.
 */
public class BookResultsPage extends ActionBarActivity {

	/**
	 * Built in the instance initializer below. It is registered on the application context in
	 * onResume and unregistered in onPause, so it only listens while this activity is in the
	 * foreground.
	 */
	private BroadcastReceiver mMessageReceiver;
	/**
	 * Set to true only when a logged-in onResume registers the receiver. onPause checks it because
	 * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
	 * which is what happens when the user is logged out.
	 */
	private boolean receiverRegistered;
	{
		// The receiver only acts when the user is logged in, the options menu already exists, and
		// the broadcast's "message" extra equals "new_notification". It then rebuilds the badge
		// from the count stored in the local database.
		this.mMessageReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {

				String message = intent.getStringExtra("message");
				if (userFunction.isUserLoggedIn(getApplicationContext())) {
					if (BookResultsPage.this.menu != null && "new_notification".equals(message)) {
						MenuItem item = BookResultsPage.this.menu.findItem(R.id.action_notifications_new);
						// The count comes back as a string. The exact value "0" hides the badge
						// item, and any other string, including an empty one, shows it.
						String mNotifCount = BookResultsPage.this.dh.getNotifCount();
						// setActionView inflates a new badge view every time, so the new Button
						// needs its text and click listener set again below.
						MenuItemCompat.setActionView(item, R.layout.feed_update_count);
						Button notifCount = (Button) MenuItemCompat.getActionView(item);
						notifCount.setText(mNotifCount);
						if (mNotifCount.equals("0"))
							item.setVisible(false);
						else {
							// Only this broadcast path forces the item to always show.
							// onCreateOptionsMenu and onResume leave the show-as-action mode to
							// the menu resource.
							MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
							item.setVisible(true);
						}
						notifCount.setOnClickListener(new OnClickListener() {
								public void onClick(View view) {
									openNotifications();
								}
							});
					}
				}
			}
		};
	}

	String SENDER_ID = "YOUR_SENDER_ID";

	int dateSetFlag;
	private int mYear, mMonth, mDay;

	// DB class
	DatabaseHandler db;
	/**
	 * Holds the registration response. RegisterAsyncTask writes it on the background thread and
	 * reads it again in onPostExecute.
	 */
	JSONObject json;
	JSONObject jsonFavBusinesses;
	/**
	 * The last object passed to populateResults. DownloadAlbumImages looks up each cover URL here
	 * by row index, and getMoreResults merges the next page into it.
	 */
	JSONObject jsonCurrent;
	JSONObject jsonProfile;
	JSONArray jArrayRetail;
	JSONArray jArrayRestaurants;
	JSONArray jArrayTravel;
	JSONArray jArrayRetailSecondary;
	JSONArray jArrayRestaurantsSecondary;
	JSONArray jArrayTravelSecondary;
	/**
	 * Name of the status field in server responses. The register, share and logout flows all treat
	 * the value 101 as success.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	/**
	 * Field of the registered user object that holds the account id. It is stored locally and then
	 * used to fetch the profile.
	 */
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	UserFunctions userFunction;
	String email, password;
	RelativeLayout[] RestaurantRetailProfilesSecondaryRL;
	/**
	 * One inflated row per entry of the results' "json" array, at the same index. This shared
	 * index is how each cover-image task finds the row it should update.
	 */
	RelativeLayout[] SongsRL;
	/**
	 * Rows of the most recent share-target dialog: all group rows first, then all friend rows.
	 */
	RelativeLayout[] UserGroupsRL;
	/**
	 * Loop counter used by populateResults. Each image task is given a string copy of its value
	 * when it starts, so later changes to the counter do not affect where the image lands.
	 */
	int i;

	// Navigation Menu
	private CharSequence mDrawerTitle;

	private CharSequence mTitle;

	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ArrayList<RelativeLayout> navDrawerItems;
	private NavDrawerListAdapter adapter;
	private ActionBarDrawerToggle mDrawerToggle;
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	ListView lvFriends;
	LinearLayout sidebar_register, ll_sidebar;
	Gson gson;
	UserFunctions userFunctions;
	EditText inputEmail, inputPassword;
	/**
	 * Extras of the launching intent. onCreate reads "SearchResultsJSON" and "Query" from them,
	 * the same keys that GetSearchDetails writes.
	 */
	Bundle PreviousLevelBundle;
	/**
	 * Filled in doInBackground by getGroupPage, getFriendFeeds and getUserNotifications, then read
	 * in their onPostExecute as the extras for the next activity.
	 */
	Bundle NewsFeedBundle;
	TextView loginErrorMsg;
	Button LoadMoreButton;
	/**
	 * Local database used on the UI thread for badge counts and user details, and also from
	 * doInBackground in several tasks.
	 */
	DatabaseHandler dh;
	/**
	 * Starts at 0. Only getMoreResults changes it, incrementing it before each request.
	 */
	int pageNo;
	String Query;
	/**
	 * Id of the book whose share dialog was opened last. It is taken from the tapped view's tag
	 * when the dialog opens and read when a share button in that dialog is clicked.
	 */
	String BookId;

	RelativeLayout[] rl_groups_sidebar, rl_friends_sidebar;
	/**
	 * Filled by the share dialog from cached JSON. Group rows hold id, name and member count in
	 * columns 0 to 2. Friend rows give the display name in column 0 and the share target in column
	 * 1.
	 */
	String[][] UserGroupsString, UserFriendsString;
	/**
	 * Sidebar copies of the same lists. Group rows use the same three columns. Friend rows hold
	 * the name in column 0, a value forwarded as FriendshipId in column 1, and the friend id in
	 * column 2, which is used for both the row tag and the photo lookup.
	 */
	String[][] UserGroupsStringSideBar, UserFriendsStringSideBar, UserChannelsStringSideBar;

	/**
	 * Both stores are replaced by new instances each time a share dialog opens. The group dialog
	 * copies the message into grouprecommendStore.
	 */
	RecommendStore recommendStore;
	GroupRecommendStore grouprecommendStore;
	GroupRecommendItem SharedRecommendItem;
	LayoutInflater layoutInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// permitAll lifts StrictMode's thread checks for the UI thread, so the database reads done
		// in onCreate, the menu code and the click listeners are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		this.gson = new Gson();
		// Inflater used for the sidebar and for the rows inflated inside the share dialogs'
		// listeners.
		this.layoutInflater = ((LayoutInflater) getSystemService("layout_inflater"));
		super.onCreate(savedInstanceState);

		PreviousLevelBundle = getIntent().getExtras();
		userFunction = new UserFunctions(getApplicationContext());
		dh = new DatabaseHandler(getApplicationContext());
		setContentView(R.layout.songsearchresultspage);
		this.layoutInflater = ((LayoutInflater) getSystemService("layout_inflater"));
		try {

			// Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey flag to
			// false, so the action bar shows its overflow button even on devices with a hardware
			// menu key. If the field does not exist or cannot be written, the exception is
			// swallowed and the default behaviour stays.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {

		}

		this.gson = new Gson();
		this.NewsFeedBundle = new Bundle();
		// Inflated without a parent. populateSideBar attaches it to ll_area only for a logged-in
		// user whose cached lists parse.
		this.ll_sidebar = ((LinearLayout) this.layoutInflater
				.inflate(R.layout.sidebar_friends_groups_layout, null));

		// Both titles start empty, and the drawer toggle swaps between them when the drawer closes
		// and opens.
		this.mDrawerTitle = "";
		this.mTitle = "";

		// load slide menu items
		this.navMenuTitles = getResources().getStringArray(
				R.array.nav_drawer_items);

		// nav drawer icons from resources
		this.navMenuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_icons);

		this.mDrawerLayout = ((DrawerLayout) findViewById(R.id.drawer_layout));
		this.mDrawerList = ((LinearLayout) findViewById(R.id.list_slidermenu));
		// Vertical containers built in code. populateSideBar fills them with group and friend rows
		// and then places them inside ll_sidebar.
		this.ll_groups_sidebar = new LinearLayout(this);
		this.ll_friends_sidebar = new LinearLayout(this);
		ActionBarPolicy.get(this).showsOverflowMenuButton();
		this.ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
		this.ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
		userFunctions = new UserFunctions(getApplicationContext());

		// With home-as-up enabled and the toggle attached, a tap on the home icon reaches
		// mDrawerToggle.onOptionsItemSelected, which opens or closes the drawer.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#5F7DBD")));

		// Both drawer callbacks set the action-bar title and call supportInvalidateOptionsMenu,
		// which makes the menu be prepared again.
		this.mDrawerToggle = new ActionBarDrawerToggle(this, this.mDrawerLayout, R.drawable.ic_drawer, R.string.empty_string, R.string.empty_string) {
			
			public void onDrawerClosed(View view) {
				BookResultsPage.this.getSupportActionBar().setTitle(BookResultsPage.this.mTitle);
				BookResultsPage.this.supportInvalidateOptionsMenu();
			}

			
			public void onDrawerOpened(View drawerView) {
				BookResultsPage.this.getSupportActionBar().setTitle(BookResultsPage.this.mDrawerTitle);
				BookResultsPage.this.supportInvalidateOptionsMenu();
			}
		};
		this.mDrawerLayout.setDrawerListener(this.mDrawerToggle);

		// The drawer's initial view is only chosen on a fresh start, not when the activity is
		// recreated from saved state.
		if (savedInstanceState == null) {
			displayView(0);
		}
		dh = new DatabaseHandler(getApplicationContext());
		// A missing "SearchResultsJSON" extra or bad JSON leaves the results list empty without
		// any message. A failure in the sidebar step only leaves the sidebar out.
		try {
			if (userFunctions.isUserLoggedIn(getApplicationContext()))
				try {
					this.populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
				} catch (Exception ex) {
				}
			else
				this.sidebarRegister();
			JSONObject json = new JSONObject(PreviousLevelBundle.getString("SearchResultsJSON"));
			Query = PreviousLevelBundle.getString("Query");
			// On success the list is built from the parsed extra. Query is kept in a field for
			// later use, and pageNo stays at 0.
			populateResults(json);

		} catch (Exception e) {
		}

	}

	/**
	 * Rebuilds the result list from json's "json" array. For each book it inflates a
	 * books_list_layout row, fills the title and authors, hides the third text view, starts a
	 * cover download when there is an image URL, and tags three views with the bookId. It then
	 * attaches share listeners, or toast-only listeners when the user is logged out. jsonCurrent
	 * and SongsRL are replaced here, and DownloadAlbumImages relies on both.
	 */
	public void populateResults(JSONObject json) {
		LayoutInflater layoutInflater = ((LayoutInflater) getSystemService("layout_inflater"));
		jsonCurrent = json;
		LinearLayout restaurantItems = (LinearLayout) findViewById(R.id.search_restaurant_ll_display);
		// Clearing first means a later call, such as the one from getMoreResults, replaces the
		// visible rows instead of adding to them.
		restaurantItems.removeAllViews();
		try {
			Gson gson = new Gson();
			// Each entry must have bookName, authors, bookImage and bookId. A missing key makes
			// getString throw, and the outer catch then ends the loop silently, keeping the rows
			// already added and leaving the rest out.
			JSONArray jArraySongs = json.getJSONArray("json");
			this.SongsRL = new RelativeLayout[jArraySongs.length()];
			for (i = 0; i < jArraySongs.length(); i++) {
				JSONObject e = jArraySongs.getJSONObject(i);
				this.SongsRL[i] = ((RelativeLayout) layoutInflater
						.inflate(R.layout.books_list_layout, null));						
				((TextView) this.SongsRL[i]
						.findViewById(R.id.restaurant_view_category_name))
						.setText(e.getString("bookName"));
				((TextView) this.SongsRL[i].findViewById(R.id.textView1))
						.setText(e.getString("authors"));
				((TextView) this.SongsRL[i].findViewById(R.id.textView2))
						.setVisibility(View.GONE);		
				
				// A cover download starts only for a non-empty bookImage. The task receives the
				// row index as a string, for example "3" for the fourth book, and reads the URL
				// back from jsonCurrent itself.
				if (!e.getString("bookImage").equals(""))
					new DownloadAlbumImages().execute(new String[] { Integer
							.toString(i) });
				((LinearLayout) findViewById(R.id.search_restaurant_ll_display))
						.addView(this.SongsRL[i]);
				((ImageView) this.SongsRL[i].findViewById(R.id.imageView2))
						.setTag(e.getString("bookId"));
				((ImageView) this.SongsRL[i]
						.findViewById(R.id.restaurant_view_main_item_arrow))
						.setTag(e.getString("bookId"));
				((TextView) this.SongsRL[i]
						.findViewById(R.id.restaurant_view_category_name))
						.setTag(e.getString("bookId"));
				// The login state is checked again for every row and decides which listeners the
				// arrow and the second image receive.
				if (userFunction.isUserLoggedIn(getApplicationContext())) {

					((ImageView) this.SongsRL[i]
							.findViewById(R.id.restaurant_view_main_item_arrow))
							.setOnClickListener(new OnClickListener() {
									public void onClick(final View v) {
										// The arrow opens a share dialog with a message field and
										// two buttons, "share on profile" and "share with friend
										// or group". Both buttons send the share type "4003".
										final Dialog dialog = new Dialog(
												BookResultsPage.this,
												R.style.myBackgroundStyle);
										ScrollView sv2 = new ScrollView(
												BookResultsPage.this);
										LinearLayout ll2 = new LinearLayout(
												BookResultsPage.this);
										ll2.setOrientation(LinearLayout.VERTICAL);
										// The tag set above is the bookId. Storing it in a field
										// lets the nested listeners, and later the share tasks,
										// use it without capturing the row.
										BookId = (String) v.getTag();
										sv2.removeAllViews();
										ll2.removeAllViews();
										final EditText MessageRetail = new EditText(BookResultsPage.this);
										MessageRetail.setHint(R.string.global_enter_message);
										ll2.addView(MessageRetail);
										Button addToMingle = (Button) BookResultsPage.this
												.getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
										addToMingle.setText(R.string.gb_share_on_profile);
										ll2.addView(addToMingle);
										Button addToGroup = (Button) BookResultsPage.this
												.getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
										addToGroup.setText(R.string.gb_share_with_friend_or_group);
										ll2.addView(addToGroup);
										sv2.addView(ll2);
										v.getId();
										recommendStore = new RecommendStore();
										grouprecommendStore = new GroupRecommendStore();
										new DatabaseHandler(BookResultsPage.this.getApplicationContext());

										// Opens a second dialog listing the user's groups under a
										// group icon and their friends under a person icon.
										// Tapping any entry shares the book with that target.
										addToGroup.setOnClickListener(new OnClickListener() {
												public void onClick(final View v) {
													final Dialog dialogGroup = new Dialog(BookResultsPage.this,R.style.myBackgroundStyle);
													ScrollView sv2Group = new ScrollView(BookResultsPage.this);
													LinearLayout ll2Group = new LinearLayout(BookResultsPage.this);
													ll2Group.setOrientation(LinearLayout.VERTICAL);
													sv2Group.addView(ll2Group);
													ImageView tvGr = new ImageView(BookResultsPage.this);
													tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
													ll2Group.addView(tvGr);
													
													dialogGroup.setCancelable(true);
													dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
															public void onCancel(DialogInterface dialog) {dialog.dismiss(); }
														});
													DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
													UserFunctions userFunction = new UserFunctions(getApplicationContext());
													// The lists come from offline, cached JSON for the
													// consumerAlroraId in the local user details, so no
													// network call is made while the dialog is built.
													JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId"));
													dh.close();
													// Any failure from here on, such as missing
													// "UserGroups" or "UserFriends" keys or a short row,
													// ends in the empty catch, and the group dialog is
													// simply not shown.
													try {
														UserGroupsString = ((String[][]) gson.fromJson(jObject.getString("UserGroups"), String[][].class));
														UserFriendsString = ((String[][]) gson.fromJson(jObject.getString("UserFriends"), String[][].class));
														// Groups and friends share one array. For example, 2
														// groups and 3 friends give length 5: indices 0 and
														// 1 are groups, and indices 2 to 4 are friends read
														// from UserFriendsString[0] to [2].
														UserGroupsRL = new RelativeLayout[UserGroupsString.length+ UserFriendsString.length];

														for (int j = 0; j < UserGroupsString.length; j++) {
															UserGroupsRL[j] = ((RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null));
															((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
															((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(new StringBuilder(String.valueOf(UserGroupsString[j][2]))
																		.append(" members").toString());
															// A group row's tag is its id from column 0. A
															// friend row's tag is column 1 of the friend entry,
															// and the click listener sends whichever tag the row
															// holds as the target.
															UserGroupsRL[j].setTag(UserGroupsString[j][0]);
														}
														for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
															UserGroupsRL[j] = ((RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null));
															((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
															UserGroupsRL[j].setTag(UserFriendsString[j- UserGroupsString.length][1]);
														}
														for (int j = 0; j < UserGroupsRL.length; j++) {
															// The message is copied into the store at the moment
															// the dialog is built. The click below reads the
															// field's text again when it sends the share.
															grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
															UserGroupsRL[j].setOnClickListener(new OnClickListener() {
																	public void onClick(View v) {
																		String GroupId = (String) v.getTag();
																		// The argument order (book, message, target id,
																		// share type) matches the order shareBookGroup
																		// passes on to UserFunctions.shareBookGroup. Type
																		// "4003" marks shares started from the arrow.
																		new BookResultsPage.shareBookGroup().execute(new String[] { BookId,MessageRetail.getText().toString()
																						, GroupId, "4003" });
																		dialogGroup.dismiss(); }});
															
															// The person icon goes in just before the first
															// friend row. With no friends, j never reaches
															// UserGroupsString.length, so no icon is added.
															if (j == UserGroupsString.length){
																ImageView tv = new ImageView(BookResultsPage.this);
																tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
																ll2Group.addView(tv);
															}
															ll2Group.addView(UserGroupsRL[j]);
														}
														
														dialogGroup.setContentView(sv2Group);
														dialogGroup.show();
													}

													catch (Exception localException) {
													}
												}
											});

										// Shares the book to the user's own profile through
										// shareBook, using the book id saved when the dialog
										// opened and the message typed so far. The dialog closes
										// right away, and the task reports the outcome with a
										// toast.
										addToMingle.setOnClickListener(new OnClickListener() {
												public void onClick(View v) {
													DatabaseHandler dh = new DatabaseHandler(BookResultsPage.this.getApplicationContext());
													new UserFunctions(BookResultsPage.this	.getApplicationContext());
													new Gson();
													new BookResultsPage.shareBook().execute(new String[] { BookId, MessageRetail.getText().toString(), "4003" });
													dh.close();
													dialog.dismiss();
												}
											});
										// Both the back key and the cancel listener only dismiss
										// the dialog; nothing is sent.
										dialog.setContentView(sv2);
										dialog.setTitle(R.string.gb_dialog_share);
										dialog.setCancelable(true);
										dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
												public void onCancel(DialogInterface dialog) {
													dialog.dismiss(); }});
										dialog.show();
									}
								});

					((ImageView) this.SongsRL[i]
							.findViewById(R.id.imageView2))
							.setOnClickListener(new OnClickListener() {

								// The same share dialog as the arrow's, built again for the second
								// image view. The only difference is the share type "4004" sent by
								// both of its buttons.
								public void onClick(final View v) {
									final Dialog dialog = new Dialog(
											BookResultsPage.this,
											R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(
											BookResultsPage.this);
									LinearLayout ll2 = new LinearLayout(
											BookResultsPage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									BookId = (String) v.getTag();
									sv2.removeAllViews();
									ll2.removeAllViews();
									final EditText MessageRetail = new EditText(
											BookResultsPage.this);
									MessageRetail
											.setHint(R.string.global_enter_message);
									ll2.addView(MessageRetail);
									Button addToMingle = (Button) BookResultsPage.this
											.getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToMingle
											.setText(R.string.gb_share_on_profile);
									ll2.addView(addToMingle);
									Button addToGroup = (Button) BookResultsPage.this
											.getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToGroup
											.setText(R.string.gb_share_with_friend_or_group);
									ll2.addView(addToGroup);
									sv2.addView(ll2);
									v.getId();
									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();
									new DatabaseHandler(
											BookResultsPage.this
													.getApplicationContext());

									addToGroup
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(final View v) {
													final Dialog dialogGroup = new Dialog(
															BookResultsPage.this,
															R.style.myBackgroundStyle);
													ScrollView sv2Group = new ScrollView(
															BookResultsPage.this);
													LinearLayout ll2Group = new LinearLayout(
															BookResultsPage.this);
													ll2Group.setOrientation(LinearLayout.VERTICAL);
													sv2Group.addView(ll2Group);
													ImageView tvGr = new ImageView(BookResultsPage.this);
													tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
													ll2Group.addView(tvGr);

													dialogGroup.setCancelable(true);
													dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
															public void onCancel(
																	DialogInterface dialog) {
																dialog.dismiss();
															}
														});
													DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
													UserFunctions userFunction = new UserFunctions(	getApplicationContext());
													JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId"));
													dh.close();
													try {
														// Gson turns each JSON array string into a
														// String[][]. Rows shorter than three columns make
														// the member-count lookup throw, which ends in the
														// catch below.
														UserGroupsString = (String[][]) gson.fromJson(jObject.getString("UserGroups"),String[][].class);
														UserFriendsString = (String[][]) gson.fromJson(jObject.getString("UserFriends"),String[][].class);
														UserGroupsRL = new RelativeLayout[UserGroupsString.length+ UserFriendsString.length];
														
														for (int j = 0; j < UserGroupsString.length; j++) {
															UserGroupsRL[j] = ((RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null)); ((TextView) UserGroupsRL[j].findViewById(R.id.group_name))
																	.setText(UserGroupsString[j][1]);
															((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers))
																	.setText(new StringBuilder(String.valueOf(UserGroupsString[j][2]))
																					.append(" members").toString());
															UserGroupsRL[j].setTag(UserGroupsString[j][0]);
														}
														for (int j = UserGroupsString.length;j < UserGroupsRL.length; j++) {
															UserGroupsRL[j] = ((RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row,null));
															((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j
																			- UserGroupsString.length][0]);
															UserGroupsRL[j].setTag(UserFriendsString[j- UserGroupsString.length][1]);
														}
														for (int j = 0; j < UserGroupsRL.length; j++) {
															grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
															UserGroupsRL[j].setOnClickListener(new OnClickListener() {
																	public void onClick(View v) {
																		String GroupId = (String) v.getTag();
																		// Type "4004" tells the server that the share came
																		// from the image rather than from the arrow.
																		new BookResultsPage.shareBookGroup().execute(new String[] { BookId,
																						MessageRetail.getText().toString(), GroupId, "4004" });
																		dialogGroup.dismiss();
																	}
																});
														
															if (j == UserGroupsString.length) {
																ImageView tv = new ImageView(BookResultsPage.this);
																tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
																ll2Group.addView(tv);
															}
															ll2Group.addView(UserGroupsRL[j]);
														}
														
														dialogGroup.setContentView(sv2Group);
														dialogGroup.show();
													}

													catch (Exception localException) {
													}
												}
											});

									addToMingle
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													DatabaseHandler dh = new DatabaseHandler(BookResultsPage.this.getApplicationContext());
													new UserFunctions(BookResultsPage.this.getApplicationContext());
													new Gson();
													// Profile share from the image: three arguments,
													// ending with type "4004".
													new BookResultsPage.shareBook()
															.execute(new String[] {
																	BookId,
																	MessageRetail
																			.getText()
																			.toString(),
																	"4004" });
													dh.close();
													dialog.dismiss();
												}
											});
									dialog.setContentView(sv2);
									dialog.setTitle(R.string.gb_dialog_share);
									dialog.setCancelable(true);
									dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
											public void onCancel(DialogInterface dialog) {dialog.dismiss();}});
									dialog.show();
								}
							});
							
				} else {
					((ImageView) this.SongsRL[i]
							.findViewById(R.id.restaurant_view_main_item_arrow))
							.setOnClickListener(new OnClickListener() {
								// Logged-out users get only a login prompt from both icons, so no
								// dialog is built and no network call is made.
								public void onClick(final View v) {
									Toast.makeText(getBaseContext(),
											R.string.login_to_share,
											Toast.LENGTH_SHORT).show();
								}
							});
					((ImageView) this.SongsRL[i]
							.findViewById(R.id.imageView2))
							.setOnClickListener(new OnClickListener() {
								public void onClick(final View v) {
									Toast.makeText(getBaseContext(),
											R.string.login_to_share,
											Toast.LENGTH_SHORT).show();
								}
							});
					
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns a new array with every element of arr2 followed by every element of arr1; neither
	 * input is changed. For example, arr1=[c] and arr2=[a,b] give [a,b,c]. getMoreResults passes
	 * the new page as arr1 and the current results as arr2, so the new page is added after the old
	 * one.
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
	 * Finishes first and then sets the exit slide animation, which overridePendingTransition
	 * applies to the transition started by finish.
	 */
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/**
	 * Forwards a drawer list tap to displayView with the tapped position.
	 */
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		public SlideMenuClickListener() {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {			displayView(position);
		}
	}

	Menu menu;

	/**
	 * Only the logged-in branch stores the menu, so for logged-out users the field stays null and
	 * the receiver and onResume skip the badge refresh. The badge is shown only when the stored
	 * count is not "0".
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			this.menu = menu;
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getMenuInflater().inflate(R.menu.main, menu);

			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();

			MenuItemCompat.setActionView(item, R.layout.feed_update_count);

			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			if (mNotifCount.equals("0"))
				item.setVisible(false);
			notifCount.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					openNotifications();
				}
			});
		} else {
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		}

		// Returning true lets the menu be displayed in both branches.
		return true;
	}

	/**
	 * CLEAR_TOP together with finish removes this page from the back stack before the demo opens.
	 */
	public void openHowToUse() {
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	/**
	 * The drawer toggle gets the first chance, so the home icon opens or closes the drawer.
	 * Recognised ids are handled here and return true, and unknown ids go to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		if (this.mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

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

	
	public boolean onPrepareOptionsMenu(Menu menu) {
		this.mDrawerLayout.isDrawerOpen(this.mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	private void displayView(int position) {

	}

	
	/**
	 * Overrides the activity title. The value is kept in mTitle so the drawer's close callback can
	 * restore it.
	 */
	public void setTitle(CharSequence title) {
		this.mTitle = title;
		getSupportActionBar().setTitle(this.mTitle);
	}

	
	/**
	 * syncState runs after restored state is applied, so the drawer indicator matches whether the
	 * drawer is open.
	 */
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		this.mDrawerToggle.syncState();
	}

	
	/**
	 * Passes the new configuration to the toggle so it can update its indicator.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Used instead of the groups-and-friends sidebar when no one is logged in. It inflates a
	 * registration form into ll_area and wires its button to check the fields and start
	 * RegisterAsyncTask.
	 */
	public void sidebarRegister() {
		this.sidebar_register = ((LinearLayout) this.layoutInflater.inflate(
				R.layout.login_sidebar, null));

		((LinearLayout) findViewById(R.id.ll_area))
				.addView(this.sidebar_register);

		Button registerButton = (Button) this.sidebar_register
				.findViewById(R.id.btnRegister);

		registerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				String firstname = ((EditText) sidebar_register
						.findViewById(R.id.registerName)).getText().toString();

				String username = ((EditText) sidebar_register
						.findViewById(R.id.registerUsername)).getText()
						.toString();

				String email = ((EditText) sidebar_register
						.findViewById(R.id.registerEmail)).getText()
						.toString();

				String password = ((EditText) sidebar_register
						.findViewById(R.id.registerPassword)).getText()
						.toString();
				// The form has no date-of-birth or gender fields, so a fixed date and empty
				// strings are sent. Change fills the unused parameters.
				String DateOfBirth = "1930-01-01", Gender = "", Change = "";
				int error = 0;
				// each empty field overrides the error code of the ones checked before it
				if (firstname.trim().length() == 0) {
					error = 2;
				}
				if (username.trim().length() == 0) {
					error = 3;
				}
				if (email.trim().length() == 0) {
					error = 5;
				}
				if (password.trim().length() == 0) {
					error = 6;
				}

				// Registration starts only when all four fields are non-blank and
				// ConnectionDetector reports a connection; otherwise a toast explains why.
				if (error == 0) {
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					if (cd.isConnectingToInternet()) {
						// Ten values in the positional order that RegisterAsyncTask passes to
						// registerUserTest: name, blank, username, blank, blank, gender, birth
						// date, email, password, blank.
						new RegisterAsyncTask()
								.execute(new String[] { firstname, Change,
										username, Change, Change, Gender,
										DateOfBirth, email, password, Change });

					} else {
						Toast.makeText(getBaseContext(),
								R.string.no_internet_connection,
								Toast.LENGTH_SHORT).show();

					}

				} else if (error == 1) {
					Toast.makeText(getBaseContext(),
							R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();
				} else if (error == 2) {
					Toast.makeText(getBaseContext(),
							R.string.enter_firstname,
							Toast.LENGTH_SHORT).show();
				} else if (error == 3) {
					Toast.makeText(getBaseContext(),
							R.string.enter_username,
							Toast.LENGTH_SHORT).show();
				} else if (error == 4) {
					Toast.makeText(getBaseContext(),
							R.string.enter_country,
							Toast.LENGTH_SHORT).show();
				} else if (error == 5) {
					Toast.makeText(getBaseContext(),
							R.string.enter_email,
							Toast.LENGTH_SHORT).show();
				} else if (error == 6) {
					Toast.makeText(getBaseContext(),
							R.string.enter_password,
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	
	/**
	 * Builds one row per cached group and friend, places them in the drawer's group and friend
	 * sections, and attaches the whole sidebar to ll_area. Any parse or inflate failure ends in
	 * the empty catch; in that case the sidebar is never attached, because attaching is the last
	 * step.
	 */
	public void populateSideBar(JSONObject jObject) {
		try {
			// The login check is repeated here, so a call for a logged-out user does nothing.
			if (userFunctions.isUserLoggedIn(getApplicationContext())) {
				this.UserGroupsStringSideBar = ((String[][]) this.gson
						.fromJson(jObject.getString("UserGroups"),
								String[][].class));
				this.UserFriendsStringSideBar = ((String[][]) this.gson
						.fromJson(jObject.getString("UserFriends"),
								String[][].class));

				this.rl_groups_sidebar = new RelativeLayout[this.UserGroupsStringSideBar.length];

				this.rl_friends_sidebar = new RelativeLayout[this.UserFriendsStringSideBar.length];

				for (int j = 0; j < this.UserGroupsStringSideBar.length; j++) {
					this.rl_groups_sidebar[j] = ((RelativeLayout) this.layoutInflater
							.inflate(R.layout.sidebar_groups, null));
					((TextView) this.rl_groups_sidebar[j]
							.findViewById(R.id.group_name))
							.setText(this.UserGroupsStringSideBar[j][1]);
					((TextView) this.rl_groups_sidebar[j]
							.findViewById(R.id.group_noofmembers))
							.setText(new StringBuilder(
									String.valueOf(this.UserGroupsStringSideBar[j][2]))
									.append(" members").toString());
					this.rl_groups_sidebar[j].setTag(this.UserGroupsStringSideBar[j][0]);
					// The row's position is stored as its view id, so the shared listener can find
					// the row's data again through view.getId().
					this.rl_groups_sidebar[j].setId(j);

					this.rl_groups_sidebar[j]
							.setOnClickListener(new OnClickListener() {
								public void onClick(View view) {
									int index = view.getId();
									// getGroupPage uses args[0] to load cached feeds and forwards
									// args[4] to args[6] as group id, name and member count. The
									// middle values "1", "10" and "101" are not read by that task.
									new BookResultsPage.getGroupPage()
											.execute(new String[] {
													UserGroupsStringSideBar[index][0], "1",
													"10", "101",
													UserGroupsStringSideBar[index][0],
													UserGroupsStringSideBar[index][1],
													UserGroupsStringSideBar[index][2] });
								}
							});
					this.ll_groups_sidebar.addView(this.rl_groups_sidebar[j]);
				}

				for (int j = 0; j < this.UserFriendsStringSideBar.length; j++) {
					this.rl_friends_sidebar[j] = ((RelativeLayout) this.layoutInflater
							.inflate(R.layout.sidebar_friends, null));
					((TextView) this.rl_friends_sidebar[j]
							.findViewById(R.id.group_name))
							.setText(this.UserFriendsStringSideBar[j][0]);
					// The tag holds column 2 (the friend id). The click sends it as args[0], which
					// getFriendFeeds uses both for the cached feed lookup and as the "friendId"
					// extra.
					this.rl_friends_sidebar[j].setTag(this.UserFriendsStringSideBar[j][2]);
					this.rl_friends_sidebar[j].setId(j);
					this.rl_friends_sidebar[j]
							.setOnClickListener(new OnClickListener() {
								public void onClick(View view) {
									int index = view.getId();
									new BookResultsPage.getFriendFeeds()
											.execute(new String[] {
													(String) view.getTag(), "1",
													"10", "101",
													UserFriendsStringSideBar[index][0],
													UserFriendsStringSideBar[index][1] });
								}
							});
					// The photo task gets the row index as a string and later updates the
					// imageView1 of rl_friends_sidebar at that same index.
					new loadFriendPhotosSideBar()
							.execute(new String[] { Integer
									.toString(j) });
					this.ll_friends_sidebar.addView(this.rl_friends_sidebar[j]);
				}
				((LinearLayout) this.ll_sidebar
						.findViewById(R.id.ll_sidebar_groups))
						.addView(this.ll_groups_sidebar);
				((LinearLayout) this.ll_sidebar
						.findViewById(R.id.ll_sidebar_friends))
						.addView(this.ll_friends_sidebar);

				((LinearLayout) findViewById(R.id.ll_area))
						.addView(this.ll_sidebar);
			}
		} catch (Exception localException) {
		}
	}

	/**
	 * Acts only when the user is not logged in. It clears any leftover login state and returns to
	 * the logged-out home page, removing this page from the stack.
	 */
	public void openHomeNotLoggedin() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(),
					HomePageNotLoggedin.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}

	}

	/**
	 * A logged-out user is sent to the login screen and this page stays on the stack. Otherwise
	 * the news feed is loaded from the local database by getUserNewsFeeds.
	 */
	public void openNewsFeed() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new BookResultsPage.getUserNewsFeeds().execute(new String[] {
					(String) dh.getUserDetails().get(
							"consumerAlroraId"), "1", "10", "101" });

		}

	}

	/**
	 * Unlike openNewsFeed, openProfile and openFriends, the logged-out path here also finishes
	 * this activity.
	 */
	public void openGroups() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());

		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		} else {
			new BookResultsPage.getUserGroups().execute(new String[] { (String) dh
					.getUserDetails().get("consumerAlroraId") });

		}

	}

	public void openProfile() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());

		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new BookResultsPage.getUserProfile().execute(new String[] { (String) dh
					.getUserDetails().get("consumerAlroraId") });

		}

	}

	public void openFriends() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());

		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new BookResultsPage.getUserFriends().execute(new String[] { (String) dh
					.getUserDetails().get("consumerAlroraId") });

		}

	}

	/**
	 * Opens NotificationPage with messageType "getFriends". getUserNotifications reads only
	 * args[5] and ignores the other values.
	 */
	public void openNotificationFriends() {
		if (this.userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new BookResultsPage.getUserNotifications().execute(new String[] {
					(String) dh.getUserDetails().get(
							"consumerAlroraId"), "1", "10", "101", "101",
					"getFriends" });
		} else {
			this.userFunctions.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(),
					LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

	/**
	 * Same as openNotificationFriends, but with messageType "getNotifications". The badge button
	 * and the notifications menu item both lead here.
	 */
	public void openNotifications() {
		if (this.userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new BookResultsPage.getUserNotifications().execute(new String[] {
					(String) dh.getUserDetails().get(
							"consumerAlroraId"), "1", "10", "101", "101",
					"getNotifications" });
		} else {
			this.userFunctions.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(),
					LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

	/**
	 * Does nothing for a user who is already logged in.
	 */
	public void loginUser() {
		if (!this.userFunctions.isUserLoggedIn(getApplicationContext())) {
			Intent i = new Intent(getApplicationContext(),
					LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}

	}

	/**
	 * The server-side logout runs first. Local state is cleared only after the server confirms
	 * success.
	 */
	public void logoutUser() {
		new BookResultsPage.logoutUserAsync()
				.execute(new String[0]);
	}

	/**
	 * Opens the share page and keeps this activity on the back stack.
	 */
	public void openShareAppPage() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				ShareAppPage.class);
		this.startActivity(searchRestaurant);
		this.overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);	}

	/**
	 * Opens CheckinPage and finishes this activity.
	 */
	public void openCheckin() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				CheckinPage.class);

		this.startActivity(searchRestaurant);
		this.overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();
	}

	/**
	 * Opens HomePage and finishes this activity.
	 */
	public void openHome() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				HomePage.class);

		this.startActivity(searchRestaurant);
		this.overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();

	}

	/**
	 * Downloads one book cover. The only argument is the row index as a string; the URL is read
	 * from jsonCurrent at that index, and the drawable goes into that row's imageView1.
	 */
	private class DownloadAlbumImages extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {

			BusinessImageAsyncClass biac = null;
			try {

				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());

				// A non-numeric index, a missing "bookImage" or a failed download all end up as a
				// null result, and onPostExecute then leaves the row without a cover.
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction.getSongAlbumImageJSON(jsonCurrent
						.getJSONArray("json").getJSONObject(index)
						.getString("bookImage"));
				biac.ivId = args[0];
			} catch (Exception E) {
				biac = null;
			}
			return biac;
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass result) {
			// ivId echoes the index given to execute, so the result reaches the row it was started
			// for.
			if (result != null) {
				int ivIdint = Integer.parseInt(result.ivId);
				((ImageView) SongsRL[ivIdint]
						.findViewById(R.id.imageView1))
						.setImageDrawable(result.drawable);
			}
		}

	}

	/**
	 * The first resume usually comes before the menu exists, so the badge is refreshed only when
	 * menu is set. The receiver is registered on every logged-in resume, and onPause removes it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (userFunction.isUserLoggedIn(getApplicationContext())) {
			if (menu != null) {
				MenuItem item = menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();

				MenuItemCompat.setActionView(item, R.layout.feed_update_count);

				Button notifCount = (Button) MenuItemCompat
						.getActionView(item);
				notifCount.setText(mNotifCount);
				if (mNotifCount.equals("0"))
					item.setVisible(false);
				else
					item.setVisible(true);
				notifCount.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						openNotifications();
					}
				});
			}
			// The receiver is registered for the action "new_notification". onReceive also checks
			// that the "message" extra has that same value.
			this.getApplicationContext().registerReceiver(this.mMessageReceiver, new IntentFilter("new_notification"));
			receiverRegistered = true;
		}
	}

	/**
	 * Unregistering here pairs each registration from onResume with one removal.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (receiverRegistered) {
			this.getApplicationContext().unregisterReceiver(this.mMessageReceiver);
			receiverRegistered = false;
		}
	}

	/**
	 * Reports this screen's start and stop to Google Analytics through EasyTracker.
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
	 * Fetches a retailer profile for the two given ids and opens RetailerPage with it under the
	 * "RetailerProfileJSON" key, then finishes. Any exception, including a null response, gives a
	 * null bundle and a retry toast.
	 */
	private class GetRetailerPage extends AsyncTask<String, Void, Bundle> {
		// Progress Dialog Object
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The dialog can be cancelled with back but not by a touch outside it. Cancelling also
			// cancels the task, and AsyncTask then skips onPostExecute.
			progressDialog = ProgressDialog.show(
					BookResultsPage.this,
					"",
					getResources().getString(
							R.string.global_loading_str), true,
					true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel AsyncTask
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
			Bundle NextLevelBundle = null;

			try {
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("RetailerProfileJSON", userFunction
						.getRetailerProfileJSON(args[0], args[1]).toString());
			} catch (Exception e) {
				NextLevelBundle = null;
			}

			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						RetailerPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
				finish();
			}
		}
	}

	/**
	 * Same flow as GetRetailerPage, but it fetches a travel retailer profile and opens
	 * TravelRetailerPage with the "TravelRetailerProfileJSON" key.
	 */
	private class GetTravelRetailerPage extends
			AsyncTask<String, Void, Bundle> {
		// Progress Dialog Object
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					BookResultsPage.this,
					"",
					getResources().getString(
							R.string.global_loading_str), true,
					true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel AsyncTask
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
			Bundle NextLevelBundle = null;

			try {
				NextLevelBundle = new Bundle();

				NextLevelBundle.putString("TravelRetailerProfileJSON",
						userFunction.getTravelRetailerProfileJSON(args[0],
								args[1]).toString());
			} catch (Exception e) {
				NextLevelBundle = null;
			}

			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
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
	}

	/**
	 * Same flow for restaurants with the "RestaurantProfileJSON" key, except that this activity
	 * stays on the back stack after RestaurantPage opens.
	 */
	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {
		// Progress Dialog Object
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					BookResultsPage.this,
					"",
					getResources().getString(
							R.string.global_loading_str), true,
					true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel AsyncTask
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
			Bundle NextLevelBundle = null;

			try {
				NextLevelBundle = new Bundle();

				NextLevelBundle.putString("RestaurantProfileJSON",
						userFunction.getRestaurantProfileJSON(args[0],
								args[1]).toString());

			} catch (Exception e) {
				NextLevelBundle = null;
			}

			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						RestaurantPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Runs a fresh search for args[0] in the city stored in the local database and opens a new
	 * BookResultsPage. The bundle uses the same "SearchResultsJSON" and "Query" keys that onCreate
	 * reads.
	 */
	private class GetSearchDetails extends AsyncTask<String, Void, Bundle> {
		// Progress Dialog Object
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					BookResultsPage.this,
					"",
					getResources().getString(
							R.string.global_loading_str), true,
					true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel AsyncTask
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
			Bundle NextLevelBundle = null;

			try {

				NextLevelBundle = new Bundle();
				DatabaseHandler dh = new DatabaseHandler(
						getApplicationContext());
				// The request always asks for page "1", and the page number is stored as a string.
				NextLevelBundle.putString(
						"SearchResultsJSON",
						userFunction
								.getSearchResultsJSON(args[0],
										dh.getCity(), "1").toString());
				NextLevelBundle.putString("pageNo", "1");
				NextLevelBundle.putString("Query", args[0]);

			} catch (Exception e) {
				NextLevelBundle = null;
			}

			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						BookResultsPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				finish();
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * openMusic, openBooks, openTV and openMovies each start their page with the slide animation
	 * and keep this activity on the back stack.
	 */
	public void openMusic() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				MusicPage.class);
		this.startActivity(searchRestaurant);
		this.overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);}
	public void openBooks() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				BooksPage.class);
		this.startActivity(searchRestaurant);
		this.overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);}	
	public void openTV() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				TVPage.class);
		this.startActivity(searchRestaurant);
		this.overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);	}	
	public void openMovies() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				MoviePage.class);
		this.startActivity(searchRestaurant);
		this.overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);	}
	
	/**
	 * Reads the cached news feed string from the local database, without any network call, and
	 * opens NewsFeedPageTest with it under "json".
	 */
	private class getUserNewsFeeds extends
			AsyncTask<String, Void, Bundle> {
		// Progress Dialog Object
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bundle doInBackground(String... args) {

			Bundle NewsFeedBundle = null;
			new UserFunctions(
					getApplicationContext());
			try {
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", dh.getNewsFeed());
			} catch (Exception e) {
				NewsFeedBundle = null;
			}

			return NewsFeedBundle;
		}

		@Override
		protected void onPostExecute(Bundle NewsFeedBundle) {

			if (NewsFeedBundle == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				if (progressDialog != null)
					progressDialog.dismiss();
			} else {

				Intent i = new Intent(getApplicationContext(),
						NewsFeedPageTest.class);

				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}

		}

	}

	/**
	 * Parses the cached feed for group args[0] and opens GroupPage with the feed and the group's
	 * id, name and member count. If the cached string is not valid JSON the result is null and
	 * only a toast appears.
	 */
	private class getGroupPage extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject NewsFeed = null;
			new UserFunctions(
					getApplicationContext());
			try {
				NewsFeed = new JSONObject(
						(String) dh.getGroupFeedsJSON(args[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", NewsFeed.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
			} catch (Exception e) {
				NewsFeed = null;
			}

			return NewsFeed;
		}

		@Override
		protected void onPostExecute(JSONObject NewsFeed) {

			if (NewsFeed == null) {

				Toast.makeText(getApplicationContext(),
						R.string.error_try_after_some_time,
						Toast.LENGTH_SHORT).show();

			} else {

				Intent i = new Intent(getApplicationContext(),
						GroupPage.class);

				i.putExtras(NewsFeedBundle);
				// Started for a result with request code 3.
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}

		}

	}

	/**
	 * Parses the cached feed for friend args[0], adds args[5] to it as "FriendshipId", and opens
	 * FriendFeeds with the feed, friend id and friend name.
	 */
	private class getFriendFeeds extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject NewsFeed = null;
			new UserFunctions(
					getApplicationContext());
			try {
				NewsFeed = new JSONObject((String) dh.getFriendFeeds(args[0]));
				NewsFeed.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", NewsFeed.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
			} catch (Exception e) {
				NewsFeed = null;
			}

			return NewsFeed;
		}

		@Override
		protected void onPostExecute(JSONObject NewsFeed) {

			if (NewsFeed == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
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

	/**
	 * Only builds the bundle with the message type taken from args[5]. No data is loaded, so
	 * onPostExecute opens NotificationPage every time.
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
			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(JSONObject NewsFeed) {
			Intent i = new Intent(getApplicationContext(),
					NotificationPage.class);

			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		}

	}

	/**
	 * Fetches the user's profile over the network and opens ProfilePageTest with it under
	 * "Profile". A null response, or any exception, gives a retry toast instead.
	 */
	private class getUserProfile extends
			AsyncTask<String, Void, JSONObject> {
		// Progress Dialog Object
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			this.progressDialog = ProgressDialog
					.show(BookResultsPage.this,
							"",
							BookResultsPage.this
									.getResources()
									.getString(
											R.string.global_loading_str),
							true, true,
							new DialogInterface.OnCancelListener() {

								public void onCancel(
										DialogInterface dialog) {

									getUserProfile.this
											.cancel(true);
									progressDialog
											.cancel();
								}
							});
			progressDialog
					.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject jsonProfile = null;
			try {

				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				jsonProfile = userFunction.getUserProfile(args[0]);

			} catch (Exception E) {

			}
			return jsonProfile;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			Intent i = new Intent(getApplicationContext(),
					ProfilePageTest.class);
			if (result == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {

					new Gson();
					i.putExtra("Profile", result.toString());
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
	 * Parses the cached friends list from the local database and opens FriendsPage with it under
	 * "Friends". If parsing fails, the result is null and a toast appears instead.
	 */
	private class getUserFriends extends
			AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject jsonProfile = null;
			try {

				jsonProfile = new JSONObject(dh.getFriends());

			} catch (Exception E) {

			}
			return jsonProfile;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {

				Intent i = new Intent(getApplicationContext(),
						FriendsPage.class);
				if (result == null) {

					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();

				} else {
					i.putExtra("Friends", result.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);

				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();

			}

		}

	}

	/**
	 * Same as getUserFriends, but for the cached groups list, opened in GroupsListPage under
	 * "Groups".
	 */
	private class getUserGroups extends
			AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject jsonProfile = null;
			try {

				jsonProfile = new JSONObject(dh.getGroups());

			} catch (Exception E) {

			}
			return jsonProfile;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			Intent i = new Intent(getApplicationContext(),
					GroupsListPage.class);
			try {

				new Gson();
				if (result == null) {

					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();

				} else {
					i.putExtra("Groups", result.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);

				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();

			}

		}

	}

	/**
	 * Registers a new account. On server success it replaces the local user with the new one and
	 * stores its token and profile, and onPostExecute then moves on to friend suggestions. Other
	 * status codes are shown as a toast or a dialog.
	 */
	private class RegisterAsyncTask extends
			AsyncTask<String, Void, JSONObject> {
		// Progress Dialog Object
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(
					BookResultsPage.this,
					"",
					"Registering...",
					true,
					true,
					new DialogInterface.OnCancelListener() {

						// The cancel callback is empty: backing out only dismisses the progress
						// dialog, and the request keeps running.
						public void onCancel(DialogInterface dialog) {

						}
					});

			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			try {

				json = userFunction.registerUserTest(args[0], args[1],
						args[2], args[3], args[4], args[5], args[6],
						args[7], args[8], args[9]);
				// Status 101 means the account was created. Any other status skips all local
				// storage and is handled in onPostExecute.
				if (json != null && json.getInt(KEY_SUCCESS) == 101) {
					DatabaseHandler db = new DatabaseHandler(
							getApplicationContext());
					JSONObject json_user = json.getJSONObject("user");

					// The previous local login is cleared before the new user is added, so the
					// database holds only the new account.
					userFunction.logoutUser(getApplicationContext());
					db.addUser(json_user.getString(KEY_NAME),
							json_user.getString(KEY_EMAIL),
							json_user.getString(KEY_CONSUMER_ALRORA_ID),
							"{}");

					// The profile is fetched right after registration. A null profile leaves the
					// empty "{}" placeholder stored by addUser.
					db.updateToken(json_user.getString("token"));
					jsonProfile = userFunction
							.getUserProfileAtLogin(json
									.getJSONObject("user").getString(
											"consumerAlroraId"));
					if (jsonProfile != null) {
						db.updateProfileJSON(jsonProfile.toString());
					}
					db.close();
				}

			} catch (Exception E) {
				return null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			try {
				if (result == null) {

					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();

				} else {

					// The field json and the result are the same object, because doInBackground
					// returns json whenever it does not fail.
					if (json.getInt(KEY_SUCCESS) == 101) {

						// The local user and profile were stored in doInBackground.
						Intent dashboard = new Intent(
								getApplicationContext(),
								FriendSuggestionsOnRegister.class);
						dashboard
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(dashboard);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);
						progressDialog.dismiss();
						finish();

					} else if (json.getInt(KEY_SUCCESS) == 0) {
						progressDialog.dismiss();
						Toast.makeText(getBaseContext(),
								json.getString("message"),
								Toast.LENGTH_SHORT).show();
					} else if (json.getInt(KEY_SUCCESS) == 404) {
						// Status 404 shows the server's message in a dialog with an Ok button,
						// which closes it.
						final Dialog dialog = new Dialog(
								BookResultsPage.this,
								R.style.myBackgroundStyle);
						LinearLayout ll_message = new LinearLayout(
								BookResultsPage.this);
						ll_message.setOrientation(LinearLayout.VERTICAL);
						ScrollView sv = new ScrollView(
								BookResultsPage.this);
						TextView tv_message = new TextView(
								BookResultsPage.this);
						tv_message.setText(json.getString("message"));
						ll_message.addView(tv_message);
						Button ok_button = new Button(
								BookResultsPage.this);
						ok_button.setText("Ok");
						ll_message.addView(ok_button);
						sv.addView(ll_message);
						ok_button
								.setOnClickListener(new OnClickListener() {

									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						dialog.setContentView(sv);
						dialog.show();
						progressDialog.dismiss();
					} else {
						// Any other status closes the progress dialog without a message.
						progressDialog.dismiss();
					}
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}

		}
	}

	/**
	 * Loads one sidebar friend photo. The index string selects the friend entry in
	 * UserFriendsStringSideBar, whose column 2 is passed to getSidebarProfileImageJSON, and the
	 * same index selects the row to update.
	 */
	private class loadFriendPhotosSideBar extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {

		@Override
		protected void onPreExecute() {

		}

		@Override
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
			} catch (Exception E) {
				biac = null;
			}
			return biac;
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass result) {
			if (result != null) {
				int ivIdint = Integer.parseInt(result.ivId);
				((ImageView) rl_friends_sidebar[ivIdint]
						.findViewById(R.id.imageView1))
						.setImageDrawable(result.drawable);
			}
		}

	}

	/**
	 * Fetches the next page of results for args[0] in the city stored locally. It merges the page
	 * with jsonCurrent and rebuilds the list through populateResults. A null response gives a
	 * toast and leaves the list unchanged.
	 */
	private class getMoreResults extends
			AsyncTask<String, Void, JSONObject> {
		// Progress Dialog Object
		private ProgressDialog progressDialog;
		

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					BookResultsPage.this,
					"",
					getResources().getString(
							R.string.global_loading_str), true,
					true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel AsyncTask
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

			JSONObject JsonSearchResults = null;
			
			try {
				new Bundle();
				DatabaseHandler dh = new DatabaseHandler(
						getApplicationContext());
				pageNo++;
				JsonSearchResults = userFunction.getSearchResultsJSON(
						args[0], dh.getCity(), Integer.toString(pageNo + 1));

			} catch (Exception e) {

			}
			return JsonSearchResults;
		}

		@Override
		protected void onPostExecute(JSONObject JsonSearchResults) {
			if (JsonSearchResults == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				
				progressDialog.dismiss();
			} else {
			
				// For each of the six arrays, the current results come first and the new page
				// follows, because of how concatJArray orders its inputs. A missing key stops the
				// merging at that point, and the keys merged so far are kept.
				JSONObject jsonFinal = new JSONObject();
				try{
					jsonFinal.put("Retail", concatJArray((new JSONArray(JsonSearchResults.getString("Retail"))), (new JSONArray(jsonCurrent.getString("Retail")))));
					jsonFinal.put("TravelRetail", concatJArray((new JSONArray(JsonSearchResults.getString("TravelRetail"))), (new JSONArray(jsonCurrent.getString("TravelRetail")))));
					jsonFinal.put("RestaurantRetail", concatJArray((new JSONArray(JsonSearchResults.getString("RestaurantRetail"))), (new JSONArray(jsonCurrent.getString("RestaurantRetail")))));
					jsonFinal.put("RetailSecondary", concatJArray((new JSONArray(JsonSearchResults.getString("RetailSecondary"))), (new JSONArray(jsonCurrent.getString("RetailSecondary")))));
					jsonFinal.put("TravelRetailSecondary", concatJArray((new JSONArray(JsonSearchResults.getString("TravelRetailSecondary"))), (new JSONArray(jsonCurrent.getString("TravelRetailSecondary")))));
					jsonFinal.put("RestaurantRetailSecondary", concatJArray((new JSONArray(JsonSearchResults.getString("RestaurantRetailSecondary"))), (new JSONArray(jsonCurrent.getString("RestaurantRetailSecondary")))));
				}
				catch(Exception e){
					
				}
				populateResults(jsonFinal);
				progressDialog.dismiss();
			}

		}
	}
	
	/**
	 * Logs out on the server first. Only a response whose "success" is 101 clears the local login
	 * and opens the login screen with CLEAR_TOP. Null, unparsable or other responses show an error
	 * toast and keep the user logged in.
	 */
	private class logoutUserAsync extends
			AsyncTask<String, Void, JSONObject> {
		// Progress Dialog Object
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(
					BookResultsPage.this,
					"",
					getResources().getString(
							R.string.global_loading_str), true,
					true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel AsyncTask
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

			JSONObject jObjectToken = null;
			try {

				jObjectToken = userFunctions.logoutUserServer();

			} catch (Exception E) {

			}
			return jObjectToken;

		}

		@Override
		protected void onPostExecute(JSONObject result) {
			progressDialog.dismiss();
			if (result == null) {

				Toast.makeText(getBaseContext(),
						R.string.global_error_try_after_time,
						Toast.LENGTH_SHORT).show();

			} else {
				try {
					if (result.getInt("success") == 101) {
						userFunctions
								.logoutUser(getApplicationContext());
						Intent i = new Intent(getApplicationContext(),
								LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(
								R.anim.right_slide_in,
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
	 * Shares a book with one group or friend. The arguments are book id, message, target id and
	 * share type, and a "success" value of 101 shows the shared toast.
	 */
	private class shareBookGroup extends AsyncTask<String, Void, JSONObject> {
		// Progress Dialog Object
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(BookResultsPage.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel AsyncTask
							shareBookGroup.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject DetailsJSON = null;
			try {
				Bundle NextLevelBundle = new Bundle();
				DetailsJSON = userFunction.shareBookGroup(args[0], args[1],args[2], args[3]);
				// If the call returns null, toString throws, and the catch turns that into the
				// same null result as a network failure.
				NextLevelBundle.putString("json", DetailsJSON.toString());
			} catch (Exception e) {
				DetailsJSON = null;
			}
			return DetailsJSON;
		}

		@Override
		protected void onPostExecute(JSONObject DetailsJSON) {
			if (DetailsJSON == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				try {
					progressDialog.dismiss();
					// The progress dialog is closed before the status is read, so it is gone even
					// when "success" is missing and the catch below runs.
					if (DetailsJSON.getInt("success") == 101){
						Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();}
					else
						Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					
				}
			}

		}

	}
	/**
	 * The profile-share version of shareBookGroup: book id, message and share type, with the same
	 * null handling and the same 101 check.
	 */
	private class shareBook extends AsyncTask<String, Void, JSONObject> {
		// Progress Dialog Object
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(BookResultsPage.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel AsyncTask
							shareBook.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject DetailsJSON = null;
			try {
				Bundle NextLevelBundle = new Bundle();
				DetailsJSON = userFunction.shareBook(args[0], args[1],args[2]);
				NextLevelBundle.putString("json", DetailsJSON.toString());
			} catch (Exception e) {
				DetailsJSON = null;
			}
			return DetailsJSON;
		}

		@Override
		protected void onPostExecute(JSONObject DetailsJSON) {
			if (DetailsJSON == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				try {
					progressDialog.dismiss();
					if (DetailsJSON.getInt("success") == 101){
						Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();}
					else
						Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					
				}
			}

		}

	}
	

}
