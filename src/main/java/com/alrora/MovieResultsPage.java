/*
 * Shows a list of movie search results that arrive as a JSON string in the launching intent, one
 * row per item with its title and year, and turns taps on a row into background lookups or share
 * requests. Tapping a title fetches that item by id on a worker thread and opens the about page;
 * each of three icons opens a share dialog for a logged-in user, or only shows a login prompt
 * otherwise. onCreate also builds the side drawer, filling it with groups and friends read from
 * DatabaseHandler for a logged-in user or with a registration form for anyone else. The action bar
 * keeps a notification badge that onCreateOptionsMenu, onResume and a broadcast receiver each
 * redraw; onResume registers that receiver and onPause unregisters it. Most navigation runs
 * through small AsyncTask classes that prepare a Bundle or JSON off the UI thread and start the
 * next activity from onPostExecute, several of them through the shared NewsFeedBundle field.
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

public class MovieResultsPage extends ActionBarActivity {
	/**
	 * jsonCurrent keeps the last object handed to populateResults, so getMoreResults can merge a
	 * newly fetched page with what is already on screen; json receives the raw registration reply
	 * in RegisterAsyncTask.
	 */
	JSONObject json, jsonProfile, jsonCurrent, jsonFavBusinesses;
	/**
	 * TVSeriesID holds the item id of whichever share icon opened a dialog most recently; the
	 * share buttons and picker rows read it when they are tapped, not when their dialog was built.
	 */
	String email, password, Query, TVSeriesID;
	JSONArray jArrayRestaurants, jArrayRetail, jArrayTravel, jArrayRestaurantsSecondary, jArrayRetailSecondary, jArrayTravelSecondary, jArrayFavBusiness;
	UserFunctions userFunction, userFunctions;
	DatabaseHandler db, dh;
	/**
	 * Starts at the int default of 0; only getMoreResults changes it.
	 */
	int pageNo;
	/**
	 * SongsRL is rebuilt on each populateResults call with one row per result, in the order of the
	 * incoming array.
	 */
	RelativeLayout[] RestaurantRetailProfilesSecondaryRL, SongsRL;
	Button LoadMoreButton;
	LayoutInflater layoutInflater;
	LinearLayout sidebar_register, ll_sidebar, ll_groups_sidebar, ll_friends_sidebar;
	Gson gson;
	Bundle PreviousLevelBundle, NewsFeedBundle;

	/**
	 * UserGroupsRL holds the share picker's rows, group rows first and friend rows after them; the
	 * two sidebar arrays line up index by index with UserGroupsStringSideBar and
	 * UserFriendsStringSideBar.
	 */
	RelativeLayout[] UserGroupsRL, rl_channels_sidebar, rl_groups_sidebar, rl_friends_sidebar;
	//For loading user friends and groups in - Friends and Groups page
	String[][] UserFriendsString, UserGroupsString, UserFriendsStringSideBar, UserChannelsStringSideBar, UserGroupsStringSideBar;
	int dateSetFlag, i;
	/**
	 * Set only in the logged-in branch of onCreateOptionsMenu; while it is null the receiver and
	 * onResume skip the badge update.
	 */
	Menu menu;
	static final int DATE_DIALOG_ID = 0;
	private int mYear;
	private int mMonth;
	private int mDay;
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
	EditText inputEmail;
	EditText inputPassword;
	TextView loginErrorMsg;
	RecommendStore recommendStore;
	GroupRecommendStore grouprecommendStore;
	ListView lvFriends;
	String SENDER_ID = "YOUR_SENDER_ID";
	boolean receiverRegistered;

	/**
	 * Redraws the notification badge when a broadcast for the "new_notification" action arrives;
	 * onResume registers it and onPause removes it, so it only hears broadcasts between those two.
	 * The login state is checked again on each delivery, so a user who logged out meanwhile sees
	 * no change.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message");
			if(userFunction.isUserLoggedIn(getApplicationContext())){
				// getStringExtra returns null when the extra is missing; such an intent, or one
				// arriving before the menu is stored, is ignored.
				if (menu != null && "new_notification".equals(message) ) {
					// The item comes from the R.menu.main layout, which is inflated only for
					// logged-in users, and the menu field is only set in that case.
					MenuItem item = menu.findItem(R.id.action_notifications_new);
					String mNotifCount = dh.getNotifCount();
					// setActionView replaces the item's view with a freshly inflated one on every
					// broadcast, so the count text and the click listener below have to be set
					// again each time.
					MenuItemCompat.setActionView(item, R.layout.feed_update_count);
					Button notifCount = (Button) MenuItemCompat.getActionView(item);
					notifCount.setText(mNotifCount);
					// The count arrives as a string, so an unread count of zero is matched by the
					// text "0"; any other text leaves the badge visible.
					if(mNotifCount.equals("0"))
					{
						item.setVisible(false);
					}
					else
					{
						// SHOW_AS_ACTION_ALWAYS keeps the badge in the bar instead of the overflow
						// menu once it has a count to show.
						MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
						item.setVisible(true);
					}
					notifCount.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openNotifications();
						}
					});
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// permitAll lifts every StrictMode check for the main thread, so the DatabaseHandler reads
		// and other work done directly on the UI thread in this class are not reported. It is set
		// before super.onCreate so it already holds while the activity is created.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		gson = new Gson();
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		super.onCreate(savedInstanceState);
		// The extras can be null when the activity is started without any; the getString call
		// further down then throws, the outer catch swallows it, and the page shows no results.
		PreviousLevelBundle = getIntent().getExtras();
		userFunction = new UserFunctions(getApplicationContext());
		dh = new DatabaseHandler(getApplicationContext());
		setContentView(R.layout.songsearchresultspage);
		// Setting the private sHasPermanentMenuKey field of ViewConfiguration to false makes the
		// device report no hardware menu key, so the action bar shows its overflow button. If the
		// field cannot be found or written, the exception is ignored and the default behaviour
		// stays.
		try{
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		}catch(Exception ex) {
			// Ignore
		}

		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gson = new Gson();

		NewsFeedBundle = new Bundle();

		// The friends and groups sidebar is inflated here but attached to the screen only at the
		// end of populateSideBar, so a logged-out user never sees it.
		ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);

		// Both titles are empty and setDisplayShowTitleEnabled(false) follows, so the drawer
		// callbacks below set a title that is not displayed.
		mTitle = mDrawerTitle = "";
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		navMenuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
		ll_groups_sidebar = new LinearLayout(this);
		ll_friends_sidebar = new LinearLayout(this);

		ActionBarPolicy.get(this).showsOverflowMenuButton();

		ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
		ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
		userFunctions = new UserFunctions(getApplicationContext());

		// enabling action bar app icon and behaving it as toggle button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
		// The toggle ties the home icon to the drawer; each open or close invalidates the options
		// menu, which makes the framework call onPrepareOptionsMenu again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.empty_string, R.string.empty_string) {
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

		if (savedInstanceState == null) {
			displayView(0);
		}

		dh = new DatabaseHandler(getApplicationContext());
		try {

			// A logged-in user gets the drawer built from the groups-and-friends JSON string
			// returned by DatabaseHandler; if that string cannot be parsed, the inner catch leaves
			// the drawer empty but still lets the results load below.
			if(userFunctions.isUserLoggedIn(getApplicationContext()))
			{
				try {
					JSONObject jsonRev = new JSONObject(dh.getGroupsAndFriends());
					populateSideBar(jsonRev);
				} catch (Exception ex) {}
			}
			else
			{
				// Anyone not logged in sees the registration form in the same drawer area instead.
				sidebarRegister();
			}

			// This local json shadows the field of the same name; populateResults keeps its own
			// reference in jsonCurrent. The keys SearchResultsJSON and Query match those
			// GetSearchDetails writes when it relaunches this screen.
			JSONObject json = new JSONObject (PreviousLevelBundle.getString("SearchResultsJSON"));
			Query = PreviousLevelBundle.getString("Query");

			populateResults(json);
		}catch (Exception ex){}
	}

	/**
	 * Clears the result container and builds one row per element of the "json" array, reading
	 * "id_", "title" and "year" from each element. The id goes into the tag of the row, the title
	 * and all three icons, and every listener reads it back from the tapped view, since the loop
	 * counter is a field that has moved on by the time anyone taps. Any missing key or wrong type
	 * throws and the outer catch ends the loop: with three elements where the second lacks "year",
	 * only the first row is shown, because a row is added only after all its setup.
	 */
	public void populateResults(JSONObject json)
	{
		final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Stored before parsing, so jsonCurrent holds the object even when building the rows
		// fails.
		jsonCurrent = json;
		LinearLayout searchResultsRestaurantLL = (LinearLayout) findViewById(R.id.search_restaurant_ll_display);
		// Clearing first makes a repeated call replace the list rather than append to it.
		searchResultsRestaurantLL.removeAllViews();

		try{
			final Gson gson = new Gson();
			JSONArray jArraySongs = json.getJSONArray("json");
			SongsRL = new RelativeLayout[jArraySongs.length()];
			for (i = 0; i < jArraySongs.length(); i++) {
				final JSONObject e = jArraySongs.getJSONObject(i);
				SongsRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.tv_episode_list_layout, null);
				SongsRL[i].setTag(e.getString("id_"));
				((TextView) SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setText(e.getString("title"));
				((TextView) SongsRL[i].findViewById(R.id.textView1)).setText(e.getString("year"));
				((TextView) SongsRL[i].findViewById(R.id.textView2)).setVisibility(View.GONE);

				((TextView) SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setTag(e.getString("id_"));
				((ImageView) SongsRL[i].findViewById(R.id.imageView2)).setTag(e.getString("id_"));
				((ImageView) SongsRL[i].findViewById(R.id.imageView1)).setTag(e.getString("id_"));
				((ImageView) SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setTag(e.getString("id_"));

				((TextView) SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						String RestaurantGuratorID_ = (String) v.getTag();
						// Tapping a title fetches the full record by id in the background and
						// opens the about page when it arrives.
						new getMovieAboutPage().execute(RestaurantGuratorID_);
					}});


				// The login state is checked once, while the rows are built; logging in or out
				// later does not rewire rows already on screen.
				if (userFunction.isUserLoggedIn(getApplicationContext()))
				{
					((ImageView) SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(final View v) {
							// The arrow icon, imageView2 and imageView1 each build this same share
							// dialog, differing only in the fixed code they pass on: "2001" here,
							// "2002" and "2003" for the other two. The dialog holds a message
							// field and two buttons, one sharing to the user's own profile and one
							// opening a picker of groups and friends.
							final Dialog dialog = new Dialog(MovieResultsPage.this, R.style.myBackgroundStyle);
							ScrollView sv2 = new ScrollView(MovieResultsPage.this);
							LinearLayout ll2 = new LinearLayout(MovieResultsPage.this);
							ll2.setOrientation(LinearLayout.VERTICAL);

							TVSeriesID = (String) v.getTag();

							sv2.removeAllViews();
							ll2.removeAllViews();
							final EditText MessageRetail = new EditText(MovieResultsPage.this);
							MessageRetail.setHint(R.string.global_enter_message);
							ll2.addView(MessageRetail);
							// Inflating with ll2 as root but attachToRoot false gives the button
							// layout params suited to a LinearLayout, while the addView call below
							// attaches it explicitly.
							final Button addToMingle = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							addToMingle.setText(R.string.gb_share_on_profile);
							ll2.addView(addToMingle);
							final Button addToGroup = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							addToGroup.setText(R.string.gb_share_with_friend_or_group);
							ll2.addView(addToGroup);
							sv2.addView(ll2);

							final int RowId = v.getId();

							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							DatabaseHandler dh_ = new DatabaseHandler(getApplicationContext());

							addToGroup.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(final View v) {
									// The picker is built anew on every tap, from the JSON
									// returned by getUserGroupsAndFriendsJSONOffline for the
									// current consumerAlroraId, so it reflects that data as it is
									// at tap time.
									final Dialog dialogGroup = new Dialog(MovieResultsPage.this, R.style.myBackgroundStyle);
									ScrollView sv2Group = new ScrollView(MovieResultsPage.this);
									LinearLayout ll2Group = new LinearLayout(MovieResultsPage.this);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);

									ImageView tvGr = new ImageView(MovieResultsPage.this);
									tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));

									ll2Group.addView(tvGr);
									dialogGroup.setCancelable(true);
									dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
										}
									});

									// The DatabaseHandler is opened just to read the user details
									// and closed right after.
									DatabaseHandler db = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline(db.getUserDetails().get("consumerAlroraId"));
									db.close();

									try{
										// Each group entry is read as [id, name, member count] and
										// each friend entry as [name, id]; a shorter inner array
										// throws, the catch swallows it, and the picker dialog is
										// never shown.
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
										UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);

										// Groups and friends share one array: with 2 groups and 3
										// friends its length is 5, indices 0 and 1 are groups, and
										// indices 2 to 4 take friends 0 to 2 through j minus 2.
										UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];
										for (int j = 0; j < UserGroupsString.length; j++) {
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
											((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
										}
										for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
											UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
										}

										for (int j = 0; j < UserGroupsRL.length; j++) {
											// This records the message text as it is while the
											// picker is being built; the share itself reads the
											// EditText again when a row is tapped.
											grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
											UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													String GroupId = (String) v.getTag();
													// The row's tag carries the group or friend id, so a
													// tap shares the item in TVSeriesID with that
													// target, together with the message and this icon's
													// code, then closes the picker while the outer share
													// dialog stays open.
													new shareTVSeriesGroup().execute(TVSeriesID, MessageRetail.getText().toString(), GroupId, "2001");
													dialogGroup.dismiss();
												}
											});
											// The person icon is added once, just before the first
											// friend row, by matching the index where friends
											// begin; with no friends it never appears, and with no
											// groups it follows the group icon directly.
											if(j == UserGroupsString.length){
												ImageView tv = new ImageView(MovieResultsPage.this);
												tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
												ll2Group.addView(tv);
											}
											ll2Group.addView(UserGroupsRL[j]);
										}

										// setContentView comes after all rows are added, so the
										// picker only appears once both arrays parsed and every
										// row was built.
										dialogGroup.setContentView(sv2Group);
										dialogGroup.show();

									}catch(Exception ex){

									}
								}
							});

							// Sharing to the profile starts shareTVSeries with the current id,
							// message and this icon's code and closes the dialog at once; the
							// outcome is reported later by a toast from the task.
							addToMingle.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final DatabaseHandler dh_ = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson = new Gson();

									new shareTVSeries().execute(TVSeriesID, MessageRetail.getText().toString(), "2001");

									dh_.close();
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
						}});
					((ImageView) SongsRL[i].findViewById(R.id.imageView2)).setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(final View v) {
							// Same dialog and picker as the arrow icon above; every share started
							// from here carries the code "2002".
							final Dialog dialog = new Dialog(MovieResultsPage.this, R.style.myBackgroundStyle);
							ScrollView sv2 = new ScrollView(MovieResultsPage.this);
							LinearLayout ll2 = new LinearLayout(MovieResultsPage.this);
							ll2.setOrientation(LinearLayout.VERTICAL);

							TVSeriesID = (String) v.getTag();

							sv2.removeAllViews();
							ll2.removeAllViews();
							final EditText MessageRetail = new EditText(MovieResultsPage.this);
							MessageRetail.setHint(R.string.global_enter_message);
							ll2.addView(MessageRetail);
							final Button addToMingle = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							addToMingle.setText(R.string.gb_share_on_profile);
							ll2.addView(addToMingle);
							final Button addToGroup = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							addToGroup.setText(R.string.gb_share_with_friend_or_group);
							ll2.addView(addToGroup);
							sv2.addView(ll2);

							final int RowId = v.getId();

							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							DatabaseHandler dh_ = new DatabaseHandler(getApplicationContext());

							addToGroup.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(final View v) {
									final Dialog dialogGroup = new Dialog(MovieResultsPage.this, R.style.myBackgroundStyle);
									ScrollView sv2Group = new ScrollView(MovieResultsPage.this);
									LinearLayout ll2Group = new LinearLayout(MovieResultsPage.this);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);

									ImageView tvGr = new ImageView(MovieResultsPage.this);
									tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));

									ll2Group.addView(tvGr);
									dialogGroup.setCancelable(true);
									dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
										}
									});

									DatabaseHandler db = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline(db.getUserDetails().get("consumerAlroraId"));
									db.close();

									try{
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
										UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);

										UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];
										for (int j = 0; j < UserGroupsString.length; j++) {
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
											((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
										}
										for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
											UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
										}

										for (int j = 0; j < UserGroupsRL.length; j++) {
											grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
											UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													String GroupId = (String) v.getTag();
													// Group and friend shares from this icon pass "2002"
													// as the last argument.
													new shareTVSeriesGroup().execute(TVSeriesID, MessageRetail.getText().toString(), GroupId, "2002");
													dialogGroup.dismiss();
												}
											});
											if(j == UserGroupsString.length){
												ImageView tv = new ImageView(MovieResultsPage.this);
												tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
												ll2Group.addView(tv);
											}
											ll2Group.addView(UserGroupsRL[j]);
										}

										dialogGroup.setContentView(sv2Group);
										dialogGroup.show();

									}catch(Exception ex){

									}
								}
							});

							addToMingle.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final DatabaseHandler dh_ = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson = new Gson();

									new shareTVSeries().execute(TVSeriesID, MessageRetail.getText().toString(), "2002");

									dh_.close();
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
						}});
					((ImageView) SongsRL[i].findViewById(R.id.imageView1)).setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(final View v) {
							// Same dialog again for imageView1, with "2003" on every share it
							// starts.
							final Dialog dialog = new Dialog(MovieResultsPage.this, R.style.myBackgroundStyle);
							ScrollView sv2 = new ScrollView(MovieResultsPage.this);
							LinearLayout ll2 = new LinearLayout(MovieResultsPage.this);
							ll2.setOrientation(LinearLayout.VERTICAL);

							TVSeriesID = (String) v.getTag();

							sv2.removeAllViews();
							ll2.removeAllViews();
							final EditText MessageRetail = new EditText(MovieResultsPage.this);
							MessageRetail.setHint(R.string.global_enter_message);
							ll2.addView(MessageRetail);
							final Button addToMingle = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							addToMingle.setText(R.string.gb_share_on_profile);
							ll2.addView(addToMingle);
							final Button addToGroup = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							addToGroup.setText(R.string.gb_share_with_friend_or_group);
							ll2.addView(addToGroup);
							sv2.addView(ll2);

							final int RowId = v.getId();

							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							DatabaseHandler dh_ = new DatabaseHandler(getApplicationContext());

							addToGroup.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(final View v) {
									final Dialog dialogGroup = new Dialog(MovieResultsPage.this, R.style.myBackgroundStyle);
									ScrollView sv2Group = new ScrollView(MovieResultsPage.this);
									LinearLayout ll2Group = new LinearLayout(MovieResultsPage.this);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);

									ImageView tvGr = new ImageView(MovieResultsPage.this);
									tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));

									ll2Group.addView(tvGr);
									dialogGroup.setCancelable(true);
									dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
										}
									});

									DatabaseHandler db = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline(db.getUserDetails().get("consumerAlroraId"));
									db.close();

									try{
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
										UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);

										UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];
										for (int j = 0; j < UserGroupsString.length; j++) {
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
											((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
										}
										for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
											UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
										}

										for (int j = 0; j < UserGroupsRL.length; j++) {
											grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
											UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													String GroupId = (String) v.getTag();
													new shareTVSeriesGroup().execute(TVSeriesID, MessageRetail.getText().toString(), GroupId, "2003");
													dialogGroup.dismiss();
												}
											});
											if(j == UserGroupsString.length){
												ImageView tv = new ImageView(MovieResultsPage.this);
												tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
												ll2Group.addView(tv);
											}
											ll2Group.addView(UserGroupsRL[j]);
										}

										dialogGroup.setContentView(sv2Group);
										dialogGroup.show();

									}catch(Exception ex){

									}
								}
							});

							addToMingle.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final DatabaseHandler dh_ = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson = new Gson();

									new shareTVSeries().execute(TVSeriesID, MessageRetail.getText().toString(), "2003");

									dh_.close();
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
						}});
				}
				else
				{
					((ImageView) SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new View.OnClickListener(){
						// Without a login the three icons open no dialog and only show a toast
						// asking the user to log in.
						@Override
						public void onClick(View v) {
							Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
						}});
					((ImageView) SongsRL[i].findViewById(R.id.imageView2)).setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
						}});
					((ImageView) SongsRL[i].findViewById(R.id.imageView1)).setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
						}});
				}
				// A row reaches the list only after its text, tags and listeners are all set.
				searchResultsRestaurantLL.addView(SongsRL[i]);
			}

		}catch(Exception ex){}
	}


	/**
	 * Returns a new array holding every element of arr2 followed by every element of arr1; neither
	 * input is changed. With arr1 [c, d] and arr2 [a, b] the result is [a, b, c, d], so
	 * getMoreResults, which passes the new page first, keeps the rows already shown ahead of the
	 * new ones.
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
	 * finish closes the screen and the call that follows picks the slide used for leaving it;
	 * super.onBackPressed is not called.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/**
	 * A logged-in user gets the full menu, whose reference is kept for later badge updates, and
	 * the badge starts with the stored count, hidden when that count is "0". Anyone else gets the
	 * shorter logged-out menu and the menu field is not set. Returning true lets the menu be shown
	 * in both cases.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			this.menu = menu;
			getMenuInflater().inflate(R.menu.main, menu);
			final MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();

			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			final Button notifCount = (Button) MenuItemCompat.getActionView(item);

			notifCount.setText(mNotifCount);

			if(mNotifCount.equals("0"))
			{
				item.setVisible(false);
			}

			notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openNotifications();
				}
			});

		}else
		{
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		}
		return true;
	}

	public void openHowToUse() {
		Intent searchRestaurant = new Intent(
				getApplicationContext(), DemoStartPage.class);
		// CLEAR_TOP removes activities above an existing DemoStartPage in the task, and finish
		// closes this screen as well.
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();
	}

	/**
	 * The drawer toggle gets the first look so a tap on the home icon opens or closes the drawer;
	 * other items map to the methods below and unknown ids go to the superclass.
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

	/* *
	 * Called when invalidateOptionsMenu() is triggered
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	private void displayView(int position) {
		switch (position) {
			case 0:

				break;

			default:
				break;
		}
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

	/**
	 * Created in onCreate; onPostCreate, onConfigurationChanged and onOptionsItemSelected all call
	 * it, so they rely on onCreate having run first.
	 */
	private ActionBarDrawerToggle mDrawerToggle;

	// nav drawer title
	private CharSequence mDrawerTitle;

	// used to store app title
	private CharSequence mTitle;

	// slide menu items
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private LinearLayout mDrawerList;

	private DrawerLayout mDrawerLayout;
	private ArrayList<RelativeLayout> navDrawerItems;
	private NavDrawerListAdapter adapter;

	/**
	 * Keeps mTitle in step so the drawer's close callback restores the same title.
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

	/**
	 * Passing configuration changes on lets the toggle adjust its drawer indicator, for example
	 * after a rotation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Puts the registration form into the drawer area and validates it when the register button is
	 * tapped. Only the name, username, email and password fields are read; the remaining values
	 * sent to the server are fixed or empty strings.
	 */
	public void sidebarRegister()
	{
		sidebar_register = (LinearLayout) layoutInflater.inflate(R.layout.login_sidebar, null);
		LinearLayout ll_sidebar = (LinearLayout) findViewById(R.id.ll_area);
		ll_sidebar.addView(sidebar_register);

		Button btnRegister = (Button) sidebar_register.findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String firstname, lastname, username, country, email, password, gender, dob;

				firstname = ((EditText) sidebar_register.findViewById(R.id.registerName)).getText().toString();
				username = ((EditText) sidebar_register.findViewById(R.id.registerUsername)).getText().toString();
				email = ((EditText) sidebar_register.findViewById(R.id.registerEmail)).getText().toString();
				password = ((EditText) sidebar_register.findViewById(R.id.registerPassword)).getText().toString();


				lastname = country = dob = gender = "";
				// Each empty check overwrites flag, so only the last blank field in the order
				// name, username, email, password is reported: with both name and password blank,
				// flag ends at 6 and the password toast is shown. A value made only of spaces
				// counts as blank, but the values themselves are sent untrimmed.
				int flag = 0;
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

				// Check for empty data in the form
				if (flag == 0) {
					// A fixed date of birth and an empty gender are filled in so that all ten
					// arguments have a value.
					dob = "1930-01-01";
					gender = "";

					// With no connection nothing is sent and a toast is shown. The ten arguments
					// follow the parameter order that RegisterAsyncTask passes on to
					// registerUserTest.
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					Boolean isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {
                    /* Register a new user */
						new RegisterAsyncTask().execute(firstname, lastname, username, "", country, gender, dob, email, password, "");
					} else {
						// Internet Connection is not present
						Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
					}
				} else if (flag == 1) {
					Toast.makeText(getBaseContext(), R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();
				} else if (flag == 2) {
					Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
				} else if (flag == 3) {
					Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();
				} else if (flag == 4) {
					Toast.makeText(getBaseContext(), R.string.enter_country, Toast.LENGTH_SHORT).show();
				} else if (flag == 5) {
					Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
				} else if (flag == 6) {
					Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
				}
			}
		});


	}


	/**
	 * Builds the drawer lists of groups and friends from a JSON object whose "UserGroups" and
	 * "UserFriends" fields hold arrays of string arrays. Group rows show name and member count;
	 * friend rows show a name and get their photo from a separate background task. The rows go
	 * into ll_groups_sidebar and ll_friends_sidebar, which are placed into the inflated sidebar,
	 * which is then added under ll_area. Only onCreate calls it; adding the same container views
	 * to a parent a second time would throw, and the catch would leave the drawer as it was.
	 */
	public void populateSideBar(JSONObject jObject)
	{
		try{
			// The login state is checked again here, so a caller that is not logged in gets no
			// sidebar.
			if(userFunctions.isUserLoggedIn(getApplicationContext()))
			{
				UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
				UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);

				//For showing groups and friends in Sidebar
				rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
				rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
				for (int j = 0; j < UserGroupsStringSideBar.length; j++) {
					rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);
					((TextView) rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
					((TextView) rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2] + " members");
					rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
					// The row's view id is its index, so the click listener can find its group in
					// UserGroupsStringSideBar; group and friend rows reuse the same small ids,
					// which works because each listener reads only its own array.
					rl_groups_sidebar[j].setId(j);
					rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final int IndexId = v.getId();
							// The group id is passed as both the first and the fifth argument:
							// getGroupPage reads the feed by args[0] and puts args[4], args[5] and
							// args[6] into the bundle for GroupPage.
							new getGroupPage().execute(UserGroupsStringSideBar[IndexId][0], "1", "10", "101", UserGroupsStringSideBar[IndexId][0], UserGroupsStringSideBar[IndexId][1], UserGroupsStringSideBar[IndexId][2]);
						}
					});
					ll_groups_sidebar.addView(rl_groups_sidebar[j]);
				}
				for (int j = 0; j < UserFriendsStringSideBar.length; j++) {
					rl_friends_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_friends, null);
					((TextView) rl_friends_sidebar[j].findViewById(R.id.group_name)).setText(UserFriendsStringSideBar[j][0]);
					// Friend rows are tagged with the third element, used as the friend id; the
					// first element is passed on as the name and the second becomes the
					// FriendshipId in getFriendFeeds.
					rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);
					rl_friends_sidebar[j].setId(j);
					rl_friends_sidebar[j].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final int IndexId = v.getId();
							final String FriendId = (String) v.getTag();
							new getFriendFeeds().execute(FriendId, "1", "10", "101", UserFriendsStringSideBar[IndexId][0], UserFriendsStringSideBar[IndexId][1]);
						}
					});
					// The index is passed as a string so loadFriendPhotosSideBar can find this row
					// again when its image arrives.
					new loadFriendPhotosSideBar().execute(Integer.toString(j));
					ll_friends_sidebar.addView(rl_friends_sidebar[j]);
				}

				// ll_sidebar here is still the field inflated in onCreate; the local declared
				// further down only shadows it from that point on.
				LinearLayout ll_groups = (LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups);
				ll_groups.addView(ll_groups_sidebar);

				LinearLayout ll_friends = (LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends);
				ll_friends.addView(ll_friends_sidebar);

				// MovieResultsPage.this.ll_sidebar on the next line names the field, since this
				// local shares its name.
				LinearLayout ll_sidebar = (LinearLayout) findViewById(R.id.ll_area);
				ll_sidebar.addView(MovieResultsPage.this.ll_sidebar);
			}
		}catch(Exception ex){}
	}

	//Friend Feeds AsyncTask
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {

		}

		/**
		 * Reads the friend's feed from DatabaseHandler, adds the friendship id, and writes the
		 * JSON, friend id and friend name into the shared NewsFeedBundle field for onPostExecute.
		 * Any parse failure leaves the result null, and the user sees a toast instead of the feed
		 * page.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jsonRet = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());

			try {
				JSONObject jObject = new JSONObject(dh.getFriendFeeds(args[0]));
				jObject.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
				jsonRet = jObject;
			} catch (Exception ex) {

			}
			return jsonRet;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}

	}

	/**
	 * Fetches one friend's sidebar photo off the UI thread. The argument is the row index as a
	 * string; the worker looks up the friend id at that index, and onPostExecute parses the index
	 * kept in ivId to put the drawable into that row's image view. On any failure the task returns
	 * null and the row keeps the image from its layout.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass bm = null;
			UserFunctions userFunction;
			try {

				userFunction = new UserFunctions(getApplicationContext());
				int i = Integer.parseInt(args[0]);

				BusinessImageAsyncClass biac = new BusinessImageAsyncClass();

				biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[i][2]);
				biac.ivId = args[0];
				bm = biac;
			} catch (Exception ex) {

			}
			return bm;
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {
			// Place image to the image view
			if (j != null) {
				int i = Integer.parseInt(j.ivId);
				((ImageView)rl_friends_sidebar[i].findViewById(R.id.imageView1)).setImageDrawable(j.drawable);
			}
		}
	}
	/**
	 * Acts only when no user is logged in: it runs logoutUser, opens HomePageNotLoggedin with
	 * CLEAR_TOP and finishes this screen. For a logged-in user the item does nothing.
	 */
	public void openHomeNotLoggedin() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());

		if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), HomePageNotLoggedin.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
	}
	/**
	 * A user who is not logged in is sent to the login screen without this screen being finished;
	 * otherwise getUserNewsFeeds runs for the stored consumerAlroraId.
	 */
	public void openNewsFeed() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());

		if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else
		{
			String consumerAlroraId = dh.getUserDetails().get("consumerAlroraId");
			new getUserNewsFeeds().execute(consumerAlroraId, "1", "10", "101");
		}
	}
	/**
	 * Same check as openNewsFeed, except that the login path also finishes this screen and a
	 * logged-in user gets the groups list instead.
	 */
	public void openGroups() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());

		if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}else
		{
			String consumerAlroraId = dh.getUserDetails().get("consumerAlroraId");
			new getUserGroups().execute(consumerAlroraId);
		}
	}

	//Profile Feeds AsyncTask
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		/**
		 * The progress dialog is cancelable: cancelling it calls cancel(true) on the task, and a
		 * cancelled AsyncTask skips onPostExecute, so the profile page is not opened. Touches
		 * outside the dialog do not cancel it.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MovieResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			JSONObject jsonRet = null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				JSONObject jObject;

				//Fetches full details of the user
				jObject = userFunction.getUserProfile(args[0]);
				jsonRet = jObject;
			} catch (Exception ex) {

			}
			return jsonRet;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// The intent is built before the null check; a null result from a failed fetch shows a
			// toast and closes the dialog. The profile travels as a JSON string under "Profile".
			Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
			if (j == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {
					Gson gson = new Gson();
					i.putExtra("Profile", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception ex) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Both notification entry points run getUserNotifications with the same arguments except the
	 * sixth, which becomes the "messageType" extra: "getFriends" here, "getNotifications" in
	 * openNotifications.
	 */
	public void openNotificationFriends() {
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101","101", "getFriends");
		}else
		{
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	/**
	 * Logged-out users are sent to the login screen after logoutUser; this screen stays in the
	 * back stack.
	 */
	public void openNotifications() {
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101","101", "getNotifications");
		}else
		{
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	/**
	 * Does nothing for a user who is already logged in.
	 */
	public void loginUser() {
		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
	}
	/**
	 * UserFunctions.logoutUser runs only after the server reply is checked inside logoutUserAsync.
	 */
	public void logoutUser() {
		new logoutUserAsync().execute();
	}
	/**
	 * Opens the share page on top of this one; unlike openCheckin and openHome, this screen is not
	 * finished.
	 */
	public void openShareAppPage()
	{
		Intent searchRestaurant = new Intent(
				getApplicationContext(), ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
	}
	/**
	 * openCheckin and openHome both finish this screen after starting the next one.
	 */
	public void openCheckin() {
		Intent searchRestaurant = new Intent(
				getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();
	}
	public void openHome() {
		Intent searchRestaurant = new Intent(
				getApplicationContext(), HomePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();
	}
	/**
	 * Loads the profile through getUserProfile for the stored consumerAlroraId; without a login
	 * the user goes to the login screen.
	 */
	public void openProfile() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());

		if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else
		{
			String consumerAlroraId = dh.getUserDetails().get("consumerAlroraId");
			new getUserProfile().execute(consumerAlroraId);
		}
	}
	/**
	 * Same pattern as openProfile, opening the friends list instead.
	 */
	public void openFriends() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());

		if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else
		{
			String consumerAlroraId = dh.getUserDetails().get("consumerAlroraId");
			new getUserFriends().execute(consumerAlroraId);
		}
	}
	//Friends List AsyncTask
	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Reads the friends JSON from DatabaseHandler; onPostExecute passes it to FriendsPage as a
		 * string under "Friends", or shows a toast when it is null.
		 */
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jsonRet = null;
			try {


				JSONObject jObject = new JSONObject(dh.getFriends());
				jsonRet = jObject;
			} catch (Exception ex) {

			}
			return jsonRet;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			try {
				Intent i = new Intent(getApplicationContext(), FriendsPage.class);
				if (j == null) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				} else {
					i.putExtra("Friends", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception ex) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}

	}
	//Group List AsyncTask
	private class getUserGroups extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Same flow as getUserFriends for the groups JSON, passed to GroupsListPage under
		 * "Groups".
		 */
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jsonRet = null;
			try {
				JSONObject jObject = new JSONObject(dh.getGroups());
				jsonRet = jObject;
			} catch (Exception ex) {

			}
			return jsonRet;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
			try {

				Gson gson = new Gson();
				if (j == null) {
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				} else {
					i.putExtra("Groups", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception ex) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Calls logoutUserServer in the background and runs the local logoutUser only when the reply
	 * allows it. The dialog is closed first in onPostExecute; a null reply, a "success" value
	 * other than 101, or a reply without that key each end in the same error toast with the user
	 * still logged in. On 101 it opens the login screen with CLEAR_TOP and finishes this one.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MovieResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			JSONObject jsonRet = null;
			try {
				JSONObject jObject = userFunctions.logoutUserServer();
				jsonRet = jObject;
			} catch (Exception ex) {

			}
			return jsonRet;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			progressDialog.dismiss();
			if (j == null) {
				Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
			} else {
				try {
					int success = j.getInt("success");

					if (success == 101) {
						userFunctions.logoutUser(getApplicationContext());
						Intent i = new Intent(getApplicationContext(), LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						finish();
					} else {
						Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	//News Feed AsyncTask
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		/**
		 * onPreExecute shows nothing, so this field stays null; the check before dismiss in
		 * onPostExecute covers that.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bundle doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			Bundle NextLevelBundle = null;
			try {
				NextLevelBundle = new Bundle();
				// The bundle carries the news feed string from DatabaseHandler under "json"; if
				// the read throws, the task returns null and a toast is shown.
				NextLevelBundle.putString("json", dh.getNewsFeed());
			} catch (Exception ex) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				if (progressDialog != null) progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}

	//Notifications AsyncTask
	private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {
		/**
		 * doInBackground only puts the message type from the sixth argument into the shared
		 * NewsFeedBundle and returns null in every case. onPostExecute ignores that result and
		 * always opens NotificationPage with the bundle, so the page gets the type and nothing
		 * else from this class.
		 */
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jsonRet = null;
			try {
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);
			} catch (Exception ex) {

			}
			return jsonRet;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered on every resume while logged in, and onPause unregisters it
		// only if it was registered. A flag records this, since the login state can change in between.
		if(userFunction.isUserLoggedIn(getApplicationContext())){
			// menu is null until onCreateOptionsMenu has run with a login, and the badge is then
			// left alone. Unlike the receiver, this refresh toggles visibility only and does not
			// change the show-as-action setting.
			if(menu != null) {
				final MenuItem item = menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				final Button notifCount = (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				if(mNotifCount.equals("0"))
				{
					item.setVisible(false);
				}
				else
				{
					item.setVisible(true);
				}
				notifCount.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openNotifications();
					}
				});
			}
			// The receiver is registered on the application context with an action filter of
			// "new_notification"; onPause has to unregister on the same context, which it does.
			getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));
			receiverRegistered = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// flag is checked first and cleared after.
		if(receiverRegistered){
			getApplicationContext().unregisterReceiver(mMessageReceiver);
			receiverRegistered = false;
		}
	}

	/**
	 * The open methods for music, books, TV and movies start their page on top of this one and
	 * keep it open.
	 */
	public void openMusic() {
		Intent searchRestaurant = new Intent(
				getApplicationContext(), MusicPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
	}
	public void openBooks() {
		Intent searchRestaurant = new Intent(
				getApplicationContext(), BooksPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
	}

	public void openTV() {
		Intent searchRestaurant = new Intent(
				getApplicationContext(), TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
	}
	public void openMovies() {
		Intent searchRestaurant = new Intent(
				getApplicationContext(), MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
	}

	/**
	 * Registers a new user and, on success, stores the account locally and moves on to friend
	 * suggestions. The progress dialog can be cancelled, but its listener is empty, so the task
	 * keeps running and onPostExecute still acts on the reply. The reply is kept both in the json
	 * field and in the returned value; onPostExecute tests the parameter for null and then reads
	 * the field, which holds the same object.
	 */
	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MovieResultsPage.this, "", "Registering...", true, true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jsonRet = null;
			try {
				// Arguments pass through in order: first name, last name, username, an empty
				// value, country, gender, date of birth, email, password and another empty value,
				// as sidebarRegister supplies them.
				json = userFunction.registerUserTest(args[0], args[1],
						args[2], args[3], args[4], args[5],
						args[6], args[7], args[8], args[9]);
				jsonRet = json;

			} catch (Exception ex) {

			}
			return jsonRet;
		}

		@Override
		protected void onPostExecute(JSONObject jsonRet) {
			try {
				if (jsonRet == null) {
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				} else {
					// The "success" field chooses the branch: 101 stores the user and continues, 0
					// shows the server's "message" as a toast, 404 shows that message in a dialog
					// with an OK button, and any other value only closes the progress dialog. A
					// missing field throws and lands in the catch below.
					if (json.getInt(KEY_SUCCESS) == 101) {
                        /* user successfully registered
                            Store user details in SQLite Database */
						DatabaseHandler db = new DatabaseHandler(getApplicationContext());
						JSONObject json_user = json.getJSONObject("user");
						// Clear all previous data in database
						userFunction.logoutUser(getApplicationContext());

						// The new account is stored with name, email and consumerAlroraId from the
						// "user" object and an empty JSON object as its starting profile, then its
						// token is saved.
						db.addUser(json_user.getString(KEY_NAME), json_user
										.getString(KEY_EMAIL),
								json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
						db.updateToken(json_user.getString("token"));


						/* calls to get user details */
						jsonProfile = userFunction
								.getUserProfileAtLogin(json
										.getJSONObject("user").getString(
												"consumerAlroraId"));
						// The profile fetch runs here in onPostExecute, on the UI thread, and its
						// result replaces the empty profile stored above. Any exception from here
						// on goes to the catch, which shows the error toast while the user row and
						// token written above stay in place.
						db.updateProfileJSON(jsonProfile.toString());

						Intent dashboard = new Intent(getApplicationContext(),
								FriendSuggestionsOnRegister.class);
						db.close();
						// Close all views before launching Dashboard
						dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(dashboard);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);
						progressDialog.dismiss();
						// Close Registration Screen
						MovieResultsPage.this.finish();


					} else if (json.getInt(KEY_SUCCESS) == 0) {
						progressDialog.dismiss();
						Toast.makeText(getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
					} else if (json.getInt(KEY_SUCCESS) == 404) {
						// The 404 reply is shown in a plain dialog whose OK button dismisses it;
						// the registration form stays as filled in.
						final Dialog dialog = new Dialog(MovieResultsPage.this, R.style.myBackgroundStyle);
						LinearLayout ll_message = new LinearLayout(MovieResultsPage.this);
						ll_message.setOrientation(LinearLayout.VERTICAL);

						ScrollView sv = new ScrollView(MovieResultsPage.this);
						TextView tv_message = new TextView(MovieResultsPage.this);
						tv_message.setText(json.getString("message"));
						ll_message.addView(tv_message);
						Button ok_button = new Button(MovieResultsPage.this);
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
					}
					else {
						// Error in registration
						progressDialog.dismiss();
					}
				}
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Reads the feed for the group id in args[0] from DatabaseHandler and fills the shared
	 * NewsFeedBundle with it and the group's id, name and member count. On success GroupPage is
	 * started with startActivityForResult and request code 3; a parse failure gives a toast
	 * instead.
	 */
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jObject = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {
				//Fetches the groups feed from the dbinstance
				jObject = new JSONObject(dh.getGroupFeedsJSON(args[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
			} catch (Exception ex) {
				jObject = null;
			}
			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(getApplicationContext(), GroupPage.class);

				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}

	/**
	 * The analytics tracker is told about each start and stop so it can time this screen; the two
	 * calls stay paired in onStart and onStop.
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
	 * Looks up one item by id through searchMovieByID and opens TVAboutPage with the result as a
	 * JSON string under "json". If the lookup throws or returns null, so that toString throws, the
	 * task returns null and shows a toast. Cancelling the progress dialog cancels the task, so no
	 * page opens.
	 */
	private class getMovieAboutPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MovieResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					getMovieAboutPage.this.cancel(true);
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
				NextLevelBundle.putString("json", userFunction.searchMovieByID(args[0]).toString());
			} catch (Exception e) {
				NextLevelBundle = null;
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
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	/**
	 * Fetches a restaurant profile with two arguments and opens RestaurantPage with it under
	 * "RestaurantProfileJSON"; this screen stays open.
	 */
	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MovieResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			Bundle NextLevelBundle = null;
			try {
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("RestaurantProfileJSON", userFunction.getRestaurantProfileJSON(args[0], args[1]).toString());
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(), RestaurantPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	/**
	 * Same as GetRestaurantPage for a retailer profile under "RetailerProfileJSON", except that
	 * this screen is finished after RetailerPage starts.
	 */
	private class GetRetailerPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MovieResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			Bundle NextLevelBundle = null;
			try {
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("RetailerProfileJSON", userFunction.getRetailerProfileJSON(args[0], args[1]).toString());

			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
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
	 * Fetches another page of search results for the query in args[0] and the city from
	 * DatabaseHandler, then merges it with jsonCurrent. pageNo is raised before the request and
	 * one more is added to the number sent: starting from 0, the first run sets pageNo to 1 and
	 * asks for page "2", the next sets 2 and asks for "3".
	 */
	private class getMoreResults extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MovieResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			JSONObject jObjectFin = null;
			try {
				Bundle SearchResultsBundle = new Bundle();
				final DatabaseHandler dh_ = new DatabaseHandler(getApplicationContext());
				pageNo = pageNo + 1;
				JSONObject jObject = userFunction.getSearchResultsJSON(args[0], dh_.getCity(), Integer.toString(pageNo + 1));
				jObjectFin = jObject;
			} catch (Exception ex) {

			}
			return jObjectFin;
		}

		@Override
		protected void onPostExecute(JSONObject jObject) {
			if (jObject == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				JSONObject jsonFinal = new JSONObject();
				try {
					// Each of the six lists is rebuilt as current results followed by the new
					// page, because concatJArray puts its second argument first. If a key is
					// missing from either object, the catch stops the merge there and the keys
					// after it are left out of jsonFinal.
					jsonFinal.put("Retail", concatJArray(new JSONArray(jObject.getString("Retail")), new JSONArray(jsonCurrent.getString("Retail"))));
					jsonFinal.put("TravelRetail", concatJArray(new JSONArray(jObject.getString("TravelRetail")), new JSONArray(jsonCurrent.getString("TravelRetail"))));
					jsonFinal.put("RestaurantRetail", concatJArray(new JSONArray(jObject.getString("RestaurantRetail")), new JSONArray(jsonCurrent.getString("RestaurantRetail"))));
					jsonFinal.put("RetailSecondary", concatJArray(new JSONArray(jObject.getString("RetailSecondary")), new JSONArray(jsonCurrent.getString("RetailSecondary"))));
					jsonFinal.put("TravelRetailSecondary", concatJArray(new JSONArray(jObject.getString("TravelRetailSecondary")), new JSONArray(jsonCurrent.getString("TravelRetailSecondary"))));
					jsonFinal.put("RestaurantRetailSecondary", concatJArray(new JSONArray(jObject.getString("RestaurantRetailSecondary")), new JSONArray(jsonCurrent.getString("RestaurantRetailSecondary"))));
				} catch (Exception ex) {

				}

				populateResults(jsonFinal);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Same shape as GetRetailerPage for a travel retailer profile under
	 * "TravelRetailerProfileJSON", finishing this screen once TravelRetailerPage starts.
	 */
	private class GetTravelRetailerPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MovieResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			Bundle NextLevelBundle = null;
			try {
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("TravelRetailerProfileJSON", userFunction.getTravelRetailerProfileJSON(args[0], args[1]).toString());

			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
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
	 * Runs a fresh search for the query in args[0] and the stored city, page "1", and restarts
	 * this activity with the result. The keys SearchResultsJSON and Query are the ones onCreate
	 * reads back; the current screen is finished, so only the new results stay in the back stack.
	 */
	private class GetSearchDetails extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MovieResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			Bundle SearchResultsBundle = null;
			try {
				SearchResultsBundle = new Bundle();
				final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				JSONObject jObject = userFunction.getSearchResultsJSON(args[0], dh.getCity(), "1");
				SearchResultsBundle.putString("SearchResultsJSON", jObject.toString());
				SearchResultsBundle.putString("pageNo", "1");
				SearchResultsBundle.putString("Query", args[0]);
			} catch (Exception ex) {
				SearchResultsBundle = null;
			}
			return SearchResultsBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(), MovieResultsPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				finish();
				progressDialog.dismiss();
			}
		}
	}
	/**
	 * Shares one item on the user's profile; the arguments are the item id, the message text and
	 * the icon's code. The dialog is closed before the reply is read: "success" equal to 101 shows
	 * the shared toast, any other value the error toast, and a reply without that field shows
	 * nothing.
	 */
	private class shareTVSeries extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MovieResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			JSONObject detailsJSON;
			try {
				Bundle NextLevelBundle = new Bundle();
				detailsJSON = userFunction.shareTVSeries(args[0], args[1], args[2]);
				NextLevelBundle.putString("json", detailsJSON.toString());
			} catch (Exception ex) {
				detailsJSON = null;
			}
			return detailsJSON;
		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {
			if (detailsJSON == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {
					progressDialog.dismiss();
					int success = detailsJSON.getInt("success");
					if (success == 101) {
						Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {

				}
			}
		}
	}
	/**
	 * Same as shareTVSeries, but with a target id as the third argument and the code as the
	 * fourth, for sharing with a group or a friend chosen in the picker.
	 */
	private class shareTVSeriesGroup extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MovieResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			JSONObject detailsJSON;
			try {
				Bundle NextLevelBundle = new Bundle();
				detailsJSON = userFunction.shareTVSeriesGroup(args[0], args[1], args[2], args[3]);
				NextLevelBundle.putString("json", detailsJSON.toString());
			} catch (Exception ex) {
				detailsJSON = null;
			}
			return detailsJSON;
		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {
			if (detailsJSON == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {
					progressDialog.dismiss();
					int success = detailsJSON.getInt("success");
					if (success == 101) {
						Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {

				}
			}
		}
	}
}
