/*
 * Shows album search results handed in through the launching intent, one inflated row per album,
 * and lets a logged-in user share an album to their profile or with a group or friend.
 * populateResults stores the JSON in jsonCurrent and the rows in SongsRL, and the
 * DownloadAlbumImages tasks it starts read both back by row index to fill in covers. For logged-in
 * users the sidebar is built from groups and friends cached in the local database, and an
 * action-bar badge shows the notification count; the badge is refreshed in onCreateOptionsMenu, in
 * onResume and by a broadcast receiver registered only between onResume and onPause. Signed-out
 * users get a registration form in the sidebar instead. Most navigation runs through small
 * AsyncTask subclasses that load data off the UI thread and start the next screen with it as
 * intent extras.
 */
package com.alrora;

import android.annotation.SuppressLint;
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
import android.support.v7.app.ActionBar;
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

public class AlbumSearchResultsPage extends ActionBarActivity {

	/**
	 * Keys read from the registration response and from the "user" object inside it.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";

	/**
	 * userFunction and userFunctions are two separate UserFunctions instances: the receiver,
	 * onResume, populateResults and most tasks use the first, while the menu, sidebar,
	 * notification and logout code use the second.
	 */
	UserFunctions userFunction;
	Bundle PreviousLevelBundle, NewsFeedBundle;
	String Query, AlbumId;
	/**
	 * jsonCurrent holds the result JSON last given to populateResults and is read by
	 * DownloadAlbumImages and getMoreResults; json is written by RegisterAsyncTask's background
	 * step and read again in its onPostExecute.
	 */
	JSONObject jsonCurrent, json, jsonProfile;
	LinearLayout ll_sidebar, sidebar_register, ll_groups_sidebar, ll_friends_sidebar;
	String[][] UserGroupsStringSideBar, UserFriendsStringSideBar, UserChannelsStringSideBar;
	RelativeLayout[] rl_groups_sidebar, rl_friends_sidebar, rl_channels_sidebar;
	LayoutInflater layoutInflater;
	UserFunctions userFunctions;
	DatabaseHandler dh;
	/**
	 * Loop counter of populateResults. The click listeners never read it, because by click time it
	 * has run past the last row; they recover their row from view tags instead.
	 */
	int i;

	/**
	 * SongsRL holds one row view per result, indexed as in the "json" array, so background image
	 * tasks can find their row by that index.
	 */
	RelativeLayout[] SongsRL, RestaurantRetailProfilesSecondaryRL, UserGroupsRL;
	/**
	 * Refilled each time a share-to-group list opens, groups first and then friends, with
	 * UserGroupsRL holding both kinds of rows in that same order.
	 */
	String[][] UserGroupsString, UserFriendsString;
	ListView lvFriends;

	Gson gson;
	RecommendStore recommendStore;
	GroupRecommendStore grouprecommendStore;
	/**
	 * Page counter for getMoreResults; it starts at 0 and is advanced before each request.
	 */
	int pageNo;

	Button LoadMoreButton;

	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle, mTitle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private ArrayList<RelativeLayout> navDrawerItems;
	private NavDrawerListAdapter adapter;
	Menu menu;
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Records whether onResume registered mMessageReceiver, so onPause unregisters it only then;
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Refreshes the notification badge when a "new_notification" broadcast arrives while the
	 * activity is resumed.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String message = intent.getStringExtra("message");
			if (userFunction.isUserLoggedIn(getApplicationContext())) {
				// menu stays null until onCreateOptionsMenu has run for a logged-in user, so a
				// broadcast before that is ignored; the "message" extra must also match, not just
				// the broadcast action.
				if (menu != null && "new_notification".equals(message)) {
					// get the MenuItem
					MenuItem item = menu.findItem(R.id.action_notifications_new);
					// update count
					String mNotifCount = dh.getNotifCount();

					// inflate it
					MenuItemCompat.setActionView(item, R.layout.feed_update_count);
					// The action view is inflated again on every broadcast, so the click listener
					// below has to be attached again each time.
					Button notifCount = (Button) MenuItemCompat.getActionView(item);
					notifCount.setText(mNotifCount);

					// The count is compared as a string: exactly "0" hides the badge, and any
					// other value, such as "3", pins the item to the bar and shows it.
					if (mNotifCount.equals("0")) {
						item.setVisible(false);
					} else {
						MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
						item.setVisible(true);
					}
					notifCount.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View clickedView) {
							openNotifications();
						}
					});
				}
			}
		}
	};

	/**
	 * Sets up the action bar, drawer toggle and sidebar, then renders the search results from the
	 * launching extras.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A permit-all thread policy is installed before anything else, so StrictMode reports none
		// of the disk or network calls made on this thread afterwards.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		gson = new Gson();
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		super.onCreate(savedInstanceState);
		PreviousLevelBundle = getIntent().getExtras();
		userFunction = new UserFunctions(getApplicationContext());
		dh = new DatabaseHandler(getApplicationContext());

		setContentView(R.layout.songsearchresultspage);

		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		gson = new Gson();
		NewsFeedBundle = new Bundle();
		// Inflated without a parent; populateSideBar fills it and adds it to the ll_area layout
		// only for a logged-in user whose cached groups and friends parse.
		ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);

		// Clearing ViewConfiguration's private sHasPermanentMenuKey makes devices with a hardware
		// menu key still show the action-bar overflow button; if the field does not exist, the
		// exception is swallowed and the default behaviour stays.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
		}

		// Set empty title for home. Else it shows Drawer: Home initially
		mDrawerTitle = "";
		mTitle = "";

		// load slide menu items
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// nav drawer icons from resources
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		// mDrawerList is the LinearLayout the drawer slides in; onPrepareOptionsMenu checks
		// whether it is open.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);

		// adding friend group sidebar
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
		ActionBar actionBar = getSupportActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#5F7DBD"));
		actionBar.setBackgroundDrawable(colorDrawable);

		// Both drawer descriptions use the empty-string resource. Opening and closing swap the
		// action-bar title between mDrawerTitle and mTitle, both empty at this point, and rebuild
		// the options menu.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer,
				R.string.empty_string, R.string.empty_string) {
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
		// Registering the toggle as the drawer listener keeps the home icon's indicator in step
		// with the drawer; syncState in onPostCreate sets its first state.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		if (savedInstanceState == null) {
			// on first time display view for first nav item
			displayView(0);
		}

		dh = new DatabaseHandler(getApplicationContext());
		// Any exception in this block, including a missing "SearchResultsJSON" extra, is
		// swallowed. The sidebar may then be drawn while the results list stays empty; a sidebar
		// failure only leaves the sidebar out.
		try {
			// Logged-in users get the groups-and-friends sidebar from the local database; others
			// get the registration form, placed in the same ll_area layout.
			if (userFunctions.isUserLoggedIn(getApplicationContext())) {
				try {
					populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
				} catch (Exception ex) {
				}
			} else {
				sidebarRegister();
			}
			// search results passed in from the previous screen
			JSONObject json = new JSONObject(PreviousLevelBundle.getString("SearchResultsJSON"));
			// GetSearchDetails puts these same keys, plus "pageNo", when it relaunches this
			// screen; "pageNo" is not read back here, so the pageNo field starts at 0 on every
			// instance.
			Query = PreviousLevelBundle.getString("Query");
			populateResults(json);
		} catch (Exception e) {
		}

	}

	/**
	 * Replaces every row in the results list with one row per element of the "json" array of the
	 * given object. Each row shows album and artist name and hides its third text view, and the
	 * row and its controls are tagged with the album id so listeners read the id at click time.
	 * Rows are added as they are built, so a missing key or a non-object element ends the loop
	 * silently and keeps the rows already added; for example, if the third album lacks
	 * "artistname", only the first two rows are shown.
	 */
	public void populateResults(JSONObject json) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Stored before parsing, so DownloadAlbumImages, which reads cover URLs from jsonCurrent
		// by row index, sees the same array the rows were built from.
		jsonCurrent = json;
		((LinearLayout) findViewById(R.id.search_restaurant_ll_display)).removeAllViews();
		try {
			Gson gson = new Gson();
			JSONArray jArraySongs = json.getJSONArray("json");

			// Sized from the array so that the index handed to each image task matches both
			// SongsRL and the JSON element.
			SongsRL = new RelativeLayout[jArraySongs.length()];

			// i is the activity field, not a local, so after the loop it keeps the array length.
			for (i = 0; i < jArraySongs.length(); i++) {
				final JSONObject e = jArraySongs.getJSONObject(i);
				SongsRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.album_list_layout, null);

				SongsRL[i].setTag(e.getString("id"));
				((TextView) SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setText(e
						.getString("albumname"));
				((TextView) SongsRL[i].findViewById(R.id.textView1)).setText(e.getString("artistname"));

				((TextView) SongsRL[i].findViewById(R.id.textView2)).setVisibility(View.GONE);
				// An empty "albumcoverurl" starts no download and leaves the layout's default
				// image; a missing key throws and ends the loop.
				if (!e.getString("albumcoverurl").equals("")) {
					// The row index travels as a string and comes back in
					// BusinessImageAsyncClass.ivId, where onPostExecute uses it to find the row.
					new DownloadAlbumImages().execute(new String[] { Integer.toString(i) });
				}

				((ImageView) SongsRL[i].findViewById(R.id.imageView2)).setTag(e.getString("id"));
				((ImageView) SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setTag(e
						.getString("id"));
				((TextView) SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setTag(e
						.getString("id"));
				((ImageView) SongsRL[i].findViewById(R.id.imageView1)).setTag(Integer.toString(i));

				((ImageView) SongsRL[i].findViewById(R.id.imageView1))
						.setOnClickListener(new View.OnClickListener() {
							// Tapping the cover forwards to the album name's listener: a tag of
							// "2" selects SongsRL[2], and performClick on its name opens that
							// album's page.
							public void onClick(View clickedView) {
								int index = Integer.parseInt((String) clickedView.getTag());
								((TextView) SongsRL[index]
										.findViewById(R.id.restaurant_view_category_name)).performClick();
							}
						});

				((TextView) SongsRL[i].findViewById(R.id.restaurant_view_category_name))
						.setOnClickListener(new View.OnClickListener() {
							// The name view's tag holds the row's "id" value, which getAlbumPage
							// sends to getAlbumDetailsJSON.
							public void onClick(View clickedView) {
								String artistId = (String) clickedView.getTag();
								new getAlbumPage().execute(new String[] { artistId });
							}
						});

				// The login check is made once per row while building, so rows built for a
				// signed-out user keep the toast listeners until populateResults runs again.
				if (userFunction.isUserLoggedIn(getApplicationContext())) {
					((ImageView) SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(final View v) {
									// The arrow opens a share dialog with a message field, a
									// button that shares on the user's profile and a button that
									// opens a second dialog listing groups and friends; both paths
									// send the type code "3001". The imageView2 dialog further
									// down is built the same way with "3002".
									final Dialog dialog = new Dialog(AlbumSearchResultsPage.this,
											R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(AlbumSearchResultsPage.this);
									LinearLayout ll2 = new LinearLayout(AlbumSearchResultsPage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									final Button addToMingle, addToGroup;
									final EditText MessageRetail;
									// AlbumId is an activity field read by the share buttons when
									// they are pressed, not a copy captured here, so it names
									// whichever album's dialog was opened last.
									AlbumId = (String) v.getTag();

									sv2.removeAllViews();
									ll2.removeAllViews();

									MessageRetail = new EditText(AlbumSearchResultsPage.this);

									MessageRetail.setHint(R.string.global_enter_message);
									ll2.addView(MessageRetail);

									addToMingle = (Button) getLayoutInflater().inflate(
											R.layout.dialogbuttonlayout, ll2, false);
									addToMingle.setText(R.string.gb_share_on_profile);
									ll2.addView(addToMingle);

									addToGroup = (Button) getLayoutInflater().inflate(
											R.layout.dialogbuttonlayout, ll2, false);
									addToGroup.setText(R.string.gb_share_with_friend_or_group);
									ll2.addView(addToGroup);

									sv2.addView(ll2);

									int postId = v.getId();

									// Fresh stores are created for each dialog;
									// grouprecommendStore is given the message text while the
									// group list is built.
									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();

									new DatabaseHandler(getApplicationContext());

									// Opens a second dialog listing the user's groups and then,
									// after a person icon, the user's friends; tapping a row
									// shares the album with that id and closes the list.
									addToGroup.setOnClickListener(new View.OnClickListener() {
										@SuppressWarnings("unchecked")
										@Override
										public void onClick(View v) {
											// The list is a separate Dialog stacked over the share
											// dialog, so closing it leaves the share dialog still
											// open.
											final Dialog dialogGroup = new Dialog(AlbumSearchResultsPage.this,
													R.style.myBackgroundStyle);
											ScrollView sv2Group = new ScrollView(AlbumSearchResultsPage.this);
											LinearLayout ll2Group = new LinearLayout(AlbumSearchResultsPage.this);
											ll2Group.setOrientation(LinearLayout.VERTICAL);
											sv2Group.addView(ll2Group);

											ImageView tvGr = new ImageView(AlbumSearchResultsPage.this);
											tvGr.setImageDrawable(getResources().getDrawable(
													R.drawable.ic_action_group_dark));
											ll2Group.addView(tvGr);

											dialogGroup.setCancelable(true);
											dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
												public void onCancel(DialogInterface dialog) {
													dialog.dismiss();
												}
											});

											DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
											UserFunctions userFunction = new UserFunctions(
													getApplicationContext());
											// The groups and friends come from the offline copy
											// for the stored consumerAlroraId. The handler is
											// closed as soon as the JSON is read.
											JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh
													.getUserDetails().get("consumerAlroraId"));
											dh.close();
											try {
												// Each group entry is read as [id, name, member
												// count] and each friend entry as [name, id], going
												// by which columns the rows show and send. A missing
												// key or bad JSON falls into the empty catch, and
												// then no list is shown.
												UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),
														String[][].class);
												UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),
														String[][].class);
												// One array holds both kinds of rows: with 2 groups
												// and 3 friends it has 5 slots, 0 and 1 for groups
												// and 2 to 4 for friends, friend k sitting at slot 2
												// + k.
												UserGroupsRL = new RelativeLayout[UserGroupsString.length
														+ UserFriendsString.length];
												for (int j = 0; j < UserGroupsString.length; j++) {
													UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(
															R.layout.groups_list_row, null);

													((TextView) UserGroupsRL[j].findViewById(R.id.group_name))
															.setText(UserGroupsString[j][1]);
													((TextView) UserGroupsRL[j]
															.findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]
															+ " members");
													UserGroupsRL[j].setTag(UserGroupsString[j][0]);
												}
												// Friend rows reuse the group row layout but set
												// only the name; the member-count view keeps
												// whatever the layout gives it.
												for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
													UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(
															R.layout.groups_list_row, null);

													((TextView) UserGroupsRL[j].findViewById(R.id.group_name))
															.setText(UserFriendsString[j
																	- UserGroupsString.length][0]);
													UserGroupsRL[j].setTag(UserFriendsString[j
															- UserGroupsString.length][1]);
												}

												// The message is copied into grouprecommendStore
												// once per row while the list is built, so it holds
												// the text typed before the list opened; the share
												// itself reads the text field again at click time.
												for (int j = 0; j < UserGroupsRL.length; j++) {
													grouprecommendStore.setMainMessage(MessageRetail.getText()
															.toString());
													UserGroupsRL[j]
															.setOnClickListener(new View.OnClickListener() {
																public void onClick(View v) {
																	// The row tag is a group id for group rows and the
																	// friend's second column for friend rows;
																	// shareAlbumGroup gets the album id, the current
																	// message, that id and the type code, in that order.
																	String GroupId = (String) v.getTag();
																	new shareAlbumGroup()
																			.execute(new String[] {
																					AlbumId,
																					MessageRetail.getText().toString(),
																					GroupId, "3001" });
																	dialogGroup.dismiss();
																}
															});
													// The person icon goes in just before the first
													// friend row, slot 2 in the example above. With no
													// friends the loop never reaches that slot and no
													// icon is added; with no groups the person icon
													// follows the group icon directly.
													if (j == UserGroupsString.length) {
														ImageView tv = new ImageView(AlbumSearchResultsPage.this);
														tv.setImageDrawable(getResources().getDrawable(
																R.drawable.ic_action_person_dark));
														ll2Group.addView(tv);
													}
													ll2Group.addView(UserGroupsRL[j]);
												}

												dialogGroup.setContentView(sv2Group);
												dialogGroup.show();
											} catch (Exception e) {
											}
										}
									});

									// Shares the album on the user's profile with the current
									// message and closes the dialog at once; the outcome is
									// reported later by shareAlbum's toast.
									addToMingle.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
											UserFunctions userFunction = new UserFunctions(getApplicationContext());
											Gson gson = new Gson();
											new shareAlbum().execute(new String[] { AlbumId,
													MessageRetail.getText().toString(), "3001" });
											dh.close();
											dialog.dismiss();
										}
									});

									dialog.setContentView(sv2);
									dialog.setTitle(R.string.gb_dialog_share);
									dialog.setCancelable(true);
									dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
										}
									});
									dialog.show();
								}
							});

					((ImageView) SongsRL[i].findViewById(R.id.imageView2))
							.setOnClickListener(new View.OnClickListener() {
								// Same share dialog as the arrow's, reached from the second image,
								// differing only in the type code "3002" passed to both share
								// tasks.
								public void onClick(final View v) {
									final Dialog dialog = new Dialog(AlbumSearchResultsPage.this,
											R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(AlbumSearchResultsPage.this);
									LinearLayout ll2 = new LinearLayout(AlbumSearchResultsPage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									final Button addToMingle, addToGroup;
									final EditText MessageRetail;
									AlbumId = (String) v.getTag();

									sv2.removeAllViews();
									ll2.removeAllViews();

									MessageRetail = new EditText(AlbumSearchResultsPage.this);

									MessageRetail.setHint(R.string.global_enter_message);
									ll2.addView(MessageRetail);

									addToMingle = (Button) getLayoutInflater().inflate(
											R.layout.dialogbuttonlayout, ll2, false);
									addToMingle.setText(R.string.gb_share_on_profile);
									ll2.addView(addToMingle);

									addToGroup = (Button) getLayoutInflater().inflate(
											R.layout.dialogbuttonlayout, ll2, false);
									addToGroup.setText(R.string.gb_share_with_friend_or_group);
									ll2.addView(addToGroup);

									sv2.addView(ll2);

									int postId = v.getId();

									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();

									new DatabaseHandler(getApplicationContext());

									addToGroup.setOnClickListener(new View.OnClickListener() {
										@SuppressWarnings("unchecked")
										@Override
										public void onClick(View v) {
											final Dialog dialogGroup = new Dialog(AlbumSearchResultsPage.this,
													R.style.myBackgroundStyle);
											ScrollView sv2Group = new ScrollView(AlbumSearchResultsPage.this);
											LinearLayout ll2Group = new LinearLayout(AlbumSearchResultsPage.this);
											ll2Group.setOrientation(LinearLayout.VERTICAL);
											sv2Group.addView(ll2Group);

											ImageView tvGr = new ImageView(AlbumSearchResultsPage.this);
											tvGr.setImageDrawable(getResources().getDrawable(
													R.drawable.ic_action_group_dark));
											ll2Group.addView(tvGr);

											dialogGroup.setCancelable(true);
											dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
												public void onCancel(DialogInterface dialog) {
													dialog.dismiss();
												}
											});

											DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
											UserFunctions userFunction = new UserFunctions(
													getApplicationContext());
											JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh
													.getUserDetails().get("consumerAlroraId"));
											dh.close();
											try {
												UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),
														String[][].class);
												UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),
														String[][].class);
												UserGroupsRL = new RelativeLayout[UserGroupsString.length
														+ UserFriendsString.length];
												for (int j = 0; j < UserGroupsString.length; j++) {
													UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(
															R.layout.groups_list_row, null);

													((TextView) UserGroupsRL[j].findViewById(R.id.group_name))
															.setText(UserGroupsString[j][1]);
													((TextView) UserGroupsRL[j]
															.findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]
															+ " members");
													UserGroupsRL[j].setTag(UserGroupsString[j][0]);
												}
												for (int j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
													UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(
															R.layout.groups_list_row, null);

													((TextView) UserGroupsRL[j].findViewById(R.id.group_name))
															.setText(UserFriendsString[j
																	- UserGroupsString.length][0]);
													UserGroupsRL[j].setTag(UserFriendsString[j
															- UserGroupsString.length][1]);
												}

												for (int j = 0; j < UserGroupsRL.length; j++) {
													grouprecommendStore.setMainMessage(MessageRetail.getText()
															.toString());
													UserGroupsRL[j]
															.setOnClickListener(new View.OnClickListener() {
																public void onClick(View v) {
																	String GroupId = (String) v.getTag();
																	new shareAlbumGroup()
																			.execute(new String[] {
																					AlbumId,
																					MessageRetail.getText().toString(),
																					GroupId, "3002" });
																	dialogGroup.dismiss();
																}
															});
													if (j == UserGroupsString.length) {
														ImageView tv = new ImageView(AlbumSearchResultsPage.this);
														tv.setImageDrawable(getResources().getDrawable(
																R.drawable.ic_action_person_dark));
														ll2Group.addView(tv);
													}
													ll2Group.addView(UserGroupsRL[j]);
												}

												dialogGroup.setContentView(sv2Group);
												dialogGroup.show();
											} catch (Exception e) {
											}
										}
									});

									addToMingle.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
											UserFunctions userFunction = new UserFunctions(getApplicationContext());
											Gson gson = new Gson();
											new shareAlbum().execute(new String[] { AlbumId,
													MessageRetail.getText().toString(), "3002" });
											dh.close();
											dialog.dismiss();
										}
									});

									dialog.setContentView(sv2);
									dialog.setTitle(R.string.gb_dialog_share);
									dialog.setCancelable(true);
									dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
										}
									});
									dialog.show();
								}
							});
				} else {
					((ImageView) SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow))
							.setOnClickListener(new View.OnClickListener() {
								// Signed-out users get a toast from both share entry points
								// instead of a dialog.
								public void onClick(View v) {
									Toast.makeText(getBaseContext(), R.string.login_to_share,
											Toast.LENGTH_SHORT).show();

								}
							});
					((ImageView) SongsRL[i].findViewById(R.id.imageView2))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									Toast.makeText(getBaseContext(), R.string.login_to_share,
											Toast.LENGTH_SHORT).show();

								}
							});
				}
				((LinearLayout) findViewById(R.id.search_restaurant_ll_display)).addView(SongsRL[i]);

			}

		} catch (Exception e) {
		}
	}

	/**
	 * Returns a new array holding all of arr2 followed by all of arr1, leaving both inputs as they
	 * were. getMoreResults passes the new page first and the current results second, so current
	 * [a, b] and new [c] give [a, b, c].
	 */
	private JSONArray concatJArray(JSONArray arr1, JSONArray arr2) throws JSONException {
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
	 * Back closes this screen with the slide-out animation instead of the default transition.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/**
	 * Logged-in users get the main menu with the notification badge, and only then is menu stored,
	 * which is what lets onResume and the receiver update the badge later; others get the
	 * signed-out menu. Returning true always shows the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			this.menu = menu;
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getMenuInflater().inflate(R.menu.main, menu);

			// get the MenuItem
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			// update count
			String mNotifCount = dh.getNotifCount();

			// inflate it
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			// Here a count of "0" only hides the item; a nonzero count leaves the item's
			// visibility and show-as-action mode as the menu resource defines them.
			if (mNotifCount.equals("0")) {
				item.setVisible(false);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					openNotifications();
				}
			});

		} else {
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);

		}
		return true;
	}

	/**
	 * Opens the demo screen, clearing any activities above it if it is already in the task, and
	 * finishes this one.
	 */
	public void openHowToUse() {
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		// Closing all the Activities
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets taps on the home icon first and uses them to open or close the
		// drawer before any menu id is checked.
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

	/**
	 * Called when invalidateOptionsMenu() is triggered
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	@SuppressWarnings("deprecation")
	private void displayView(int position) {
	}

	/**
	 * Keeps mTitle in step, so closing the drawer restores the title set here instead of the empty
	 * default.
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
	 * Passes configuration changes to the toggle so its indicator matches the new configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		/**
		 * Forwards a drawer item tap to displayView with the item's position.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			displayView(position);
		}
	}

	/**
	 * Adds a registration form to ll_area for signed-out users. Pressing register checks only that
	 * name, username, email and password are non-blank; if they are and a connection exists it
	 * starts RegisterAsyncTask, otherwise it shows a toast.
	 */
	public void sidebarRegister() {
		sidebar_register = (LinearLayout) layoutInflater.inflate(R.layout.login_sidebar, null);
		((LinearLayout) findViewById(R.id.ll_area)).addView(sidebar_register);
		Button btnRegister;
		btnRegister = (Button) sidebar_register.findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String firstname = ((EditText) sidebar_register.findViewById(R.id.registerName)).getText()
						.toString();
				String username = ((EditText) sidebar_register.findViewById(R.id.registerUsername)).getText()
						.toString();

				String email = ((EditText) sidebar_register.findViewById(R.id.registerEmail)).getText()
						.toString();
				String password = ((EditText) sidebar_register.findViewById(R.id.registerPassword)).getText()
						.toString();

				// Gender is sent empty and the date of birth is a fixed value, since the form
				// collects neither.
				String gender = "";
				String dateOfBirth = "1930-01-01";

				int flag = 0;

				// The checks run in order and each overwrites flag, so the last blank field
				// decides the message: a blank name and a blank password give flag 6 and the
				// password prompt.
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
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					if (cd.isConnectingToInternet()) {
						// The ten arguments follow registerUserTest's parameter order; blank
						// strings fill the positions this form does not collect.
						new RegisterAsyncTask().execute(new String[] { firstname, "", username, "", "",
								gender, dateOfBirth, email, password, "" });
					} else {
						Toast.makeText(getBaseContext(), R.string.no_internet_connection,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (flag == 1) {
						Toast.makeText(getBaseContext(), R.string.passwords_don_t_match,
								Toast.LENGTH_SHORT).show();

					} else if (flag == 2) {
						Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT)
								.show();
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

			}
		});

	}

	/**
	 * Registers the user through the server and, on success code 101, replaces all local user data
	 * with the new account before the next screen starts.
	 */
	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		/**
		 * The progress dialog can be cancelled, but its cancel listener does nothing, so
		 * registration keeps running after the dialog goes away.
		 */
		@Override
		protected void onPreExecute() {
			// Show Progress Dialog
			progressDialog = ProgressDialog.show(AlbumSearchResultsPage.this, "", "Registering...", true,
					true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
						}
					});
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		/**
		 * Returns the server response for every success code, or null if any call throws; the
		 * local writes below happen only for 101.
		 */
		protected JSONObject doInBackground(String... args) {
			JSONObject jsonRet = null;
			try {
				json = userFunction.registerUserTest(args[0], args[1], args[2], args[3], args[4], args[5],
						args[6], args[7], args[8], args[9]);
				// A null response or any code other than 101 skips all local writes but is still
				// returned for onPostExecute to branch on.
				if (json != null && json.getInt(KEY_SUCCESS) == 101) {
					DatabaseHandler db = new DatabaseHandler(getApplicationContext());
					JSONObject json_user = json.getJSONObject("user");
					/**
					 * Clear all previous data in database
					 **/
					userFunction.logoutUser(getApplicationContext());
					db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL),
							json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
					db.updateToken(json_user.getString("token"));
					// The profile fetch may return null, in which case updateProfileJSON is
					// skipped and the user row keeps the "{}" passed to addUser.
					jsonProfile = userFunction.getUserProfileAtLogin(json.getJSONObject("user").getString(
							"consumerAlroraId"));
					if (jsonProfile != null) {
						db.updateProfileJSON(jsonProfile.toString());
					}
					db.close();
				}
				jsonRet = json;
			} catch (Exception e) {
			}
			return jsonRet;
		}

		/**
		 * Branches on the field json rather than on jsonRet; jsonRet is non-null only when it was
		 * set from json. Code 101 moves on to friend suggestions and finishes, 0 toasts the server
		 * message, 404 shows it in a dialog, and any other code only closes the progress dialog.
		 */
		protected void onPostExecute(JSONObject jsonRet) {
			try {
				if (jsonRet == null) {
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				} else if (json.getInt(KEY_SUCCESS) == 101) {
					// The local user and profile were stored in doInBackground.
					// Launch the next registration step
					Intent dashboard = new Intent(getApplicationContext(), FriendSuggestionsOnRegister.class);

					dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(dashboard);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

					progressDialog.dismiss();
					// Close Registration Screen
					finish();

				} else if (json.getInt(KEY_SUCCESS) == 0) {
					progressDialog.dismiss();
					// Error occured in registration. Get the error
					// message
					Toast.makeText(getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT)
							.show();
				} else if (json.getInt(KEY_SUCCESS) == 404) {
					// A 404 shows the server's message in a dialog with an Ok button that closes
					// it, and the registration screen stays.
					final Dialog dialog = new Dialog(AlbumSearchResultsPage.this, R.style.myBackgroundStyle);
					LinearLayout ll_message = new LinearLayout(AlbumSearchResultsPage.this);
					ll_message.setOrientation(LinearLayout.VERTICAL);
					ScrollView sv = new ScrollView(AlbumSearchResultsPage.this);
					TextView tv_message = new TextView(AlbumSearchResultsPage.this);
					tv_message.setText(json.getString("message"));
					ll_message.addView(tv_message);
					Button ok_button = new Button(AlbumSearchResultsPage.this);
					ok_button.setText("Ok");
					ll_message.addView(ok_button);
					sv.addView(ll_message);
					ok_button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setContentView(sv);
					dialog.show();
					progressDialog.dismiss();
				} else {
					// Error occured in registration
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				// A missing "success" or "message" key lands here, as does any other failure, and
				// ends with a generic error toast.
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Builds the sidebar lists from a JSON object with "UserGroups" and "UserFriends" arrays of
	 * string rows, then adds the filled ll_sidebar to ll_area. Any failure drops into the empty
	 * catch; rows added before it stay in their containers, but ll_sidebar itself is attached only
	 * at the very end.
	 */
	public void populateSideBar(JSONObject jObject) {
		try {
			if (userFunctions.isUserLoggedIn(getApplicationContext())) {
				UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
				UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
				rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
				rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];

				for (int j = 0; j < UserGroupsStringSideBar.length; j++) {
					rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups,
							null);

					((TextView) rl_groups_sidebar[j].findViewById(R.id.group_name))
							.setText(UserGroupsStringSideBar[j][1]);
					((TextView) rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2]
							+ " members");
					rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
					// The view id is set to the array index so the click listener can read the
					// group's data back with getId; the third group row, for example, has id 2.
					rl_groups_sidebar[j].setId(j);

					rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
						public void onClick(View clickedView) {
							int index = clickedView.getId();
							// getGroupPage reads only args[0], args[4], args[5] and args[6]: the
							// group id for the local feed lookup, then id, name and member count
							// for the next screen.
							new getGroupPage().execute(new String[] { UserGroupsStringSideBar[index][0], "1",
									"10", "101", UserGroupsStringSideBar[index][0],
									UserGroupsStringSideBar[index][1], UserGroupsStringSideBar[index][2] });

						}
					});
					ll_groups_sidebar.addView(rl_groups_sidebar[j]);

				}

				for (int j = 0; j < UserFriendsStringSideBar.length; j++) {
					rl_friends_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_friends,
							null);

					((TextView) rl_friends_sidebar[j].findViewById(R.id.group_name))
							.setText(UserFriendsStringSideBar[j][0]);

					// Friend rows are tagged with column 2, used as the friend id for feeds and
					// for the profile photo, while column 0 is the name shown.
					rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);
					rl_friends_sidebar[j].setId(j);

					rl_friends_sidebar[j].setOnClickListener(new View.OnClickListener() {
						public void onClick(View clickedView) {
							// Column 1 of the friend entry travels as args[5] and is stored as
							// "FriendshipId" by getFriendFeeds.
							int index = clickedView.getId();
							new getFriendFeeds().execute(new String[] { (String) clickedView.getTag(), "1",
									"10", "101", UserFriendsStringSideBar[index][0],
									UserFriendsStringSideBar[index][1] });
						}
					});
					// Each friend row starts its own photo download, keyed by row index in the
					// same way as the album covers.
					new loadFriendPhotosSideBar().execute(new String[] { Integer.toString(j) });
					ll_friends_sidebar.addView(rl_friends_sidebar[j]);
				}

				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
				((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing when a user is logged in; otherwise clears local user data, opens the
	 * signed-out home screen and finishes.
	 */
	public void openHomeNotLoggedin() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext())) {

		} else {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), HomePageNotLoggedin.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			finish();
		}
	}

	/**
	 * Signed-in users go to the news feed through getUserNewsFeeds, which reads it from the local
	 * database. Others are logged out locally and sent to login without finishing this screen.
	 */
	public void openNewsFeed() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext())) {
			new getUserNewsFeeds().execute(new String[] {
					(String) dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101" });
		} else {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	/**
	 * Like openNewsFeed, but opens the groups list and, when signed out, also finishes this screen
	 * after starting login.
	 */
	public void openGroups() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext())) {
			new getUserGroups().execute(new String[] {
					(String) dh.getUserDetails().get("consumerAlroraId"), });
		} else {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			finish();
		}
	}

	/**
	 * Opens the user's profile, fetched from the server by consumerAlroraId; when signed out it
	 * goes to login without finishing.
	 */
	public void openProfile() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext())) {
			new getUserProfile().execute(new String[] {
					(String) dh.getUserDetails().get("consumerAlroraId"), });

		} else {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	/**
	 * Opens the friends list from the local database; when signed out it goes to login without
	 * finishing.
	 */
	public void openFriends() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext())) {
			new getUserFriends().execute(new String[] {
					(String) dh.getUserDetails().get("consumerAlroraId"), });

		} else {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	/**
	 * openNotificationFriends and openNotifications differ only in the last argument, which
	 * getUserNotifications passes to NotificationPage as "messageType".
	 */
	public void openNotificationFriends() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(new String[] {
					(String) dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101",
					"101", "getFriends" });
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);

			// Closing all the Activities
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	public void openNotifications() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(new String[] {
					(String) dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101",
					"101", "getNotifications" });
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);

			// Closing all the Activities
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	/**
	 * Starts login and finishes only when no user is logged in; for a logged-in user nothing
	 * happens.
	 */
	public void loginUser() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {

		} else {
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			finish();
		}
	}

	/**
	 * Logout goes through the server first; local data is cleared only after the server reports
	 * success.
	 */
	public void logoutUser() {
		new logoutUserAsync().execute();
	}

	/**
	 * Opens the share page on top of this screen; openCheckin and openHome below finish this
	 * screen instead.
	 */
	public void openShareAppPage() {
		Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openCheckin() {
		Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		finish();
	}

	public void openHome() {
		Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		finish();
	}

	/**
	 * Cancelling the progress dialog also cancels the task, so AsyncTask skips onPostExecute and
	 * no navigation follows; the loading tasks further down use the same pattern.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Show Progress Dialog
			progressDialog = ProgressDialog.show(AlbumSearchResultsPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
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
			JSONObject jsonRet = null;
			try {
				// Any exception becomes a null result, which onPostExecute reports as a retry
				// toast.
				jsonRet = userFunctions.logoutUserServer();
			} catch (Exception e) {
			}

			return jsonRet;

		}

		@Override
		protected void onPostExecute(JSONObject result) {
			progressDialog.dismiss();
			if (result == null) {
				Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					// Only success code 101 clears local data and moves to login; any other code
					// or a missing key keeps the user logged in here and shows a toast.
					if (result.getInt("success") == 101) {

						// Clear all previous data in database
						userFunctions.logoutUser(getApplicationContext());
						Intent i = new Intent(getApplicationContext(), LoginActivity.class);
						// Closing all the Activities
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

						finish();

					} else {
						Toast.makeText(getBaseContext(), R.string.global_error_try_after_time,
								Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
							.show();
				}
			}

		}
	}

	/**
	 * Rebuilds the badge from the count stored now, since it may have changed while another screen
	 * was in front, then listens for new-notification broadcasts while this screen is visible.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();

		if (userFunction.isUserLoggedIn(getApplicationContext())) {
			if (menu != null) {
				// get the MenuItem
				MenuItem item = menu.findItem(R.id.action_notifications_new);
				// update count
				String mNotifCount = dh.getNotifCount();

				// inflate it
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount = (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				// As in the receiver, "0" hides the badge and any other count shows it, but
				// without changing the show-as-action mode.
				if (mNotifCount.equals("0")) {
					item.setVisible(false);
				} else {
					item.setVisible(true);
				}
				notifCount.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						openNotifications();
					}
				});

			}

			// The receiver is registered on the application context. onPause unregisters it only
			// if it was registered here.
			getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));
			receiverRegistered = true;
		}

	}

	/**
	 * Paired with onResume: it unregisters only what onResume registered and clears the flag, so a
	 * second pause does nothing.
	 */
	protected void onPause() {
		super.onPause();
		if (receiverRegistered) {
			getApplicationContext().unregisterReceiver(mMessageReceiver);
			receiverRegistered = false;
		}

	}

	/**
	 * Runs a search for args[0] in the stored city, page "1", and relaunches this same activity
	 * with the extras onCreate reads, finishing the current instance so back does not return to
	 * the old results.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("unused")
	private class GetSearchDetails extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			// Show Progress Dialog
			progressDialog = ProgressDialog.show(AlbumSearchResultsPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							GetSearchDetails.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle;
			try {
				NextLevelBundle = new Bundle();
				DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				// A null response makes Json.toString throw, which the catch turns into the error
				// toast.
				JSONObject Json = userFunction.getSearchResultsJSON(args[0], dh.getCity(), "1");
				NextLevelBundle.putString("SearchResultsJSON", Json.toString());
				NextLevelBundle.putString("pageNo", "1");
				NextLevelBundle.putString("Query", args[0]);

			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();

			} else {
				// A fresh instance of this activity is how a new query gets its own results list
				// and its own pageNo starting at 0.
				Intent i = new Intent(getApplicationContext(), AlbumSearchResultsPage.class);
				i.putExtras(NextLevelBundle);

				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				finish();
				progressDialog.dismiss();

			}
		}
	}

	/**
	 * Loads one album cover per task; args[0] is the row index as a string.
	 */
	private class DownloadAlbumImages extends AsyncTask<String, Void, BusinessImageAsyncClass> {

		protected void onPreExecute() {

		}

		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac;

			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// The URL is read from jsonCurrent when the task runs, so it matches the rows only
				// while jsonCurrent has not been replaced by another populateResults call.
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction
						.getSongAlbumImageJSON((jsonCurrent.getJSONArray("json")).getJSONObject(index)
								.getString("albumcoverurl"));
				biac.ivId = args[0];
			} catch (Exception e) {
				biac = null;
			}

			return biac;

		}

		/**
		 * Runs on the UI thread; a null result, from any failure, leaves the row's default image.
		 */
		protected void onPostExecute(BusinessImageAsyncClass result) {
			if (result != null) {
				int index = Integer.parseInt(result.ivId);
				((ImageView) SongsRL[index].findViewById(R.id.imageView1)).setImageDrawable(result.drawable);
			}
		}
	}

	/**
	 * Loads a restaurant profile from two arguments and opens RestaurantPage on top of this
	 * screen, which stays in the back stack.
	 */
	@SuppressLint("NewApi")
	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			// Show Progress Dialog
			progressDialog = ProgressDialog.show(AlbumSearchResultsPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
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

		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle;
			try {
				NextLevelBundle = new Bundle();
				JSONObject Json = userFunction.getRestaurantProfileJSON(args[0], args[1]);
				NextLevelBundle.putString("RestaurantProfileJSON", Json.toString());

			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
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
	 * Same flow as GetRestaurantPage for a travel retailer profile, except that this screen is
	 * finished after the next one starts.
	 */
	@SuppressLint("NewApi")
	private class GetTravelRetailerPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			// Show Progress Dialog
			progressDialog = ProgressDialog.show(AlbumSearchResultsPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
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

		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle;
			try {
				NextLevelBundle = new Bundle();
				JSONObject Json = userFunction.getTravelRetailerProfileJSON(args[0], args[1]);
				NextLevelBundle.putString("TravelRetailerProfileJSON", Json.toString());

			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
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
	 * Same flow for a retailer profile, also finishing this screen after RetailerPage starts.
	 */
	@SuppressLint("NewApi")
	private class GetRetailerPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			// Show Progress Dialog
			progressDialog = ProgressDialog.show(AlbumSearchResultsPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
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

		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle;
			try {
				NextLevelBundle = new Bundle();
				JSONObject Json = userFunction.getRetailerProfileJSON(args[0], args[1]);
				NextLevelBundle.putString("RetailerProfileJSON", Json.toString());

			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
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
	 * Loads the album's details by id and opens AlbumPage with them under "json"; this screen
	 * stays underneath, so back returns to the results.
	 */
	@SuppressLint("NewApi")
	private class getAlbumPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			// Show Progress Dialog
			progressDialog = ProgressDialog.show(AlbumSearchResultsPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							getAlbumPage.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle;
			try {
				NextLevelBundle = new Bundle();
				JSONObject Json = userFunction.getAlbumDetailsJSON(args[0]);

				NextLevelBundle.putString("json", Json.toString());

			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();

			} else {
				Intent i = new Intent(getApplicationContext(), AlbumPage.class);
				i.putExtras(NextLevelBundle);

				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();

			}
		}
	}

	/**
	 * Posts the album with a message and type code. A response with success 101 shows the shared
	 * toast; any other code, a null response or a failure shows the retry toast.
	 */
	private class shareAlbum extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			// Show Progress Dialog
			progressDialog = ProgressDialog.show(AlbumSearchResultsPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							shareAlbum.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			Bundle NextLevelBundle;
			JSONObject Json;
			try {
				NextLevelBundle = new Bundle();
				Json = userFunction.shareAlbum(args[0], args[1], args[2]);

				// Turning the response into a string throws on a null response, which the catch
				// turns into a null result.
				NextLevelBundle.putString("json", Json.toString());

			} catch (Exception e) {
				Json = null;
			}
			return Json;
		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {
			if (detailsJSON == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();

			} else {
				try {
					progressDialog.dismiss();
					// The progress dialog is closed before the code is read, so a missing
					// "success" key, swallowed below, ends with no toast at all.
					if (detailsJSON.getInt("success") == 101) {

						Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();

					} else {

						Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Like shareAlbum, with a fourth argument for the group or friend id placed before the type
	 * code.
	 */
	private class shareAlbumGroup extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			// Show Progress Dialog
			progressDialog = ProgressDialog.show(AlbumSearchResultsPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							shareAlbumGroup.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			Bundle NextLevelBundle;
			JSONObject Json;
			try {
				NextLevelBundle = new Bundle();
				Json = userFunction.shareAlbumGroup(args[0], args[1], args[2], args[3]);

				// As in shareAlbum, a null response throws here and becomes a null result.
				NextLevelBundle.putString("json", Json.toString());

			} catch (Exception e) {
				Json = null;
			}
			return Json;

		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {
			if (detailsJSON == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();

			} else {
				try {
					progressDialog.dismiss();
					if (detailsJSON.getInt("success") == 101) {

						Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();

					} else {

						Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Fetches the profile from the server with a fresh UserFunctions and opens ProfilePageTest
	 * with it as the "Profile" extra string.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			// Show Progress Dialog
			progressDialog = ProgressDialog.show(AlbumSearchResultsPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {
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
			JSONObject jsonProfile = null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				jsonProfile = userFunction.getUserProfile(args[0]);
			} catch (Exception e) {

			}
			return jsonProfile;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// The intent is built up front; on a null result only the retry toast is shown and the
			// intent is never started.
			Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
			if (result == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {

				try {
					Gson gson = new Gson();

					i.putExtra("Profile", result.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * Builds the feed bundle from the news feed stored in the local database; no network call is
	 * made here.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bundle doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			Bundle NewsFeedBundle = null;
			try {
				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("json", dh.getNewsFeed());

			} catch (Exception e) {
				NewsFeedBundle = null;

			}

			return NewsFeedBundle;
		}

		@Override
		protected void onPostExecute(Bundle result) {

			if (result == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				// progressDialog is never assigned in this task, so the null check is what keeps
				// this branch from throwing.
				if (progressDialog != null)
					progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
				i.putExtras(result);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			}

		}
	}

	/**
	 * Parses the groups JSON stored in the local database and passes it to GroupsListPage as
	 * "Groups"; missing or unparsable data gives the retry toast.
	 */
	private class getUserGroups extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jObject = null;
			try {
				jObject = new JSONObject(dh.getGroups());
			} catch (Exception e) {

			}

			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
			// Send JSON of the user's groups to the groups list
			try {
				Gson gson = new Gson();
				if (result == null) {
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				} else {
					i.putExtra("Groups", result.toString());

					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	/**
	 * Parses the friends JSON stored in the local database and passes it to FriendsPage as
	 * "Friends"; missing or unparsable data gives the retry toast.
	 */
	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jObject = null;
			try {
				jObject = new JSONObject(dh.getFriends());
			} catch (Exception e) {

			}

			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			try {
				Intent i = new Intent(getApplicationContext(), FriendsPage.class);

				if (result == null) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();
				} else {
					i.putExtra("Friends", result.toString());

					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	/**
	 * Loads the group's stored feed; the background step also fills the activity field
	 * NewsFeedBundle, which onPostExecute sends to GroupPage. The field is replaced only when the
	 * feed parses.
	 */
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jObject = null;
			try {
				jObject = new JSONObject(dh.getGroupFeedsJSON(args[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
			} catch (Exception e) {
				jObject = null;
			}

			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject jObject) {
			if (jObject == null) {
				Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time,
						Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			}
		}
	}

	/**
	 * Fetches the next search page, merges each of six result categories with the current results
	 * placed first, and re-renders the list through populateResults.
	 */
	private class getMoreResults extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Show Progress Dialog
			progressDialog = ProgressDialog.show(AlbumSearchResultsPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {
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
			JSONObject jsonCombined = null;
			try {
				Bundle NextLevelBundle = new Bundle();
				DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				// pageNo is advanced before the request, and the request asks for pageNo + 1: from
				// the initial 0 the first call moves it to 1 and asks for page "2", the next moves
				// it to 2 and asks for page "3".
				pageNo++;
				jsonCombined = userFunction.getSearchResultsJSON(args[0], dh.getCity(),
						Integer.toString(pageNo + 1));
			} catch (Exception e) {
			}
			return jsonCombined;
		}

		@Override
		protected void onPostExecute(JSONObject jObject) {
			if (jObject == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();

			} else {
				// If a category is missing from either object, the exception stops the merging
				// there and only the categories merged so far are passed on.
				JSONObject jsonFinal = new JSONObject();
				try {
					jsonFinal.put("Retail", concatJArray(new JSONArray(jObject.getString("Retail")),
							new JSONArray(jsonCurrent.getString("Retail"))));
					jsonFinal.put("TravelRetail",
							concatJArray(new JSONArray(jObject.getString("TravelRetail")), new JSONArray(
									jsonCurrent.getString("TravelRetail"))));
					jsonFinal.put("RestaurantRetail", concatJArray(
							new JSONArray(jObject.getString("RestaurantRetail")),
							new JSONArray(jsonCurrent.getString("RestaurantRetail"))));
					jsonFinal.put("RetailSecondary", concatJArray(
							new JSONArray(jObject.getString("RetailSecondary")),
							new JSONArray(jsonCurrent.getString("RetailSecondary"))));
					jsonFinal.put("TravelRetailSecondary", concatJArray(
							new JSONArray(jObject.getString("TravelRetailSecondary")),
							new JSONArray(jsonCurrent.getString("TravelRetailSecondary"))));
					jsonFinal.put("RestaurantRetailSecondary", concatJArray(
							new JSONArray(jObject.getString("RestaurantRetailSecondary")),
							new JSONArray(jsonCurrent.getString("RestaurantRetailSecondary"))));
				} catch (Exception e) {
				}

				populateResults(jsonFinal);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Loads nothing: it puts args[5] into NewsFeedBundle as "messageType" and returns null, and
	 * onPostExecute ignores the result and opens NotificationPage with that bundle.
	 */
	private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jObject = null;
			try {
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);
			} catch (Exception e) {

			}

			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			Intent i = new Intent(getApplicationContext(), NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		}
	}

	/**
	 * Reads the friend's stored feed by id and fills NewsFeedBundle with the feed, the friend id
	 * and the name for FriendFeeds; unparsable data gives the retry toast and leaves the field as
	 * it was.
	 */
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userfunction = new UserFunctions(getApplicationContext());
			JSONObject jObject = null;
			try {
				jObject = new JSONObject(dh.getFriendFeeds(args[0]));
				// Column 1 of the friend entry rides inside the feed JSON itself rather than as a
				// separate extra.
				jObject.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
			} catch (Exception e) {
				jObject = null;
			}

			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);

				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			}
		}
	}

	/**
	 * Downloads one friend photo per task, using column 2 of that friend's sidebar entry, and sets
	 * it on the matching sidebar row; a failure leaves the default image.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
		protected void onPreExecute() {

		}

		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac;

			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction
						.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
				biac.ivId = args[0];

			} catch (Exception e) {
				biac = null;
			}

			return biac;

		}

		protected void onPostExecute(BusinessImageAsyncClass result) {
			if (result != null) {
				int index = Integer.parseInt(result.ivId);
				((ImageView) rl_friends_sidebar[index].findViewById(R.id.imageView1)).setImageDrawable(result.drawable);
			}
		}
	}

	/**
	 * openMusic, openBooks, openTV and openMovies each start their category screen on top of this
	 * one without finishing it.
	 */
	public void openMusic() {
		Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);

		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openBooks() {
		Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);

		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openTV() {
		Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);

		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openMovies() {
		Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);

		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/**
	 * Reports this screen's start to the analytics tracker; onStop reports the matching stop, and
	 * the two calls are kept paired.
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

}
