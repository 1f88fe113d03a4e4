/*
 * Shows one album as a list of songs built from the JSON passed in the launching intent. On
 * request it also shows a list of related YouTube videos ordered by like-to-view ratio, and the
 * two lists are swapped in and out of the same container. onCreate sets up the action bar, the
 * drawer and either the groups-and-friends sidebar or a registration form, then calls
 * populateResults, which stores the album JSON in jsonCurrent; populateVideos reads that field to
 * build its search query, so it depends on populateResults having run first. Share buttons open
 * dialogs that post to the user's profile or to a chosen group or friend through AsyncTask
 * subclasses, while other tasks read cached data or call the server and then open another activity
 * and finish this one. Fields such as SongId, SharedRecommendItem and the two loaded flags carry
 * state between dialogs, background work and button handlers, and a receiver registered in
 * onResume and removed in onPause refreshes the notification count.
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
import java.util.HashMap;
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
 * Activity whose results area, results_display_layout, is refilled from ll_albums or ll_videos;
 * both containers keep their rows after being built, so the album and video buttons can swap them
 * back in without another request.
 */
public class AlbumPage extends ActionBarActivity {

	RecommendStore recommendStore;
	JSONObject jsonFavBusinesses;
	/**
	 * Album JSON currently on screen, set at the start of populateResults and read later by
	 * DownloadAlbumImage, populateVideos and getMoreResults; it holds the song array under "json"
	 * and the cover address under "albumcoverurl".
	 */
	JSONObject jsonCurrent;
	/**
	 * Page counter for getMoreResults; it starts at 0 and is incremented on the background thread
	 * before each request.
	 */
	int pageNo;
	JSONArray jArrayRestaurants;
	JSONArray jArrayTravel;
	JSONArray jArrayRetail;
	JSONArray jArrayRestaurantsSecondary;
	JSONArray jArrayTravelSecondary;
	JSONArray jArrayRetailSecondary;
	JSONArray jArrayFavBusiness;

	Menu menu;

	/**
	 * One inflated song row per entry of the album's "json" array, in the same order, rebuilt on
	 * every populateResults call.
	 */
	RelativeLayout[] SongsRL;
	RelativeLayout[] RestaurantRetailProfilesSecondaryRL;
	RelativeLayout[] UserGroupsRL;

	/**
	 * Rows parsed from the offline groups-and-friends JSON; every friend-or-group picker
	 * overwrites both arrays when it opens, so they always describe the most recently opened
	 * picker.
	 */
	String[][] UserGroupsString;
	String[][] UserFriendsString;

	/**
	 * Built when a video's share icon is tapped; shareLink and shareLinkGroup read its page link,
	 * message and group id in the background, so those values must be set before either task is
	 * executed.
	 */
	GroupRecommendItem SharedRecommendItem;
	JSONObject json;
	/**
	 * Watch link taken from the tag of the last tapped video share icon and stored as the page
	 * link of SharedRecommendItem.
	 */
	String URLtoShare;
	GroupRecommendStore grouprecommendStore;
	/**
	 * Holds 0 until a video list has been built on the UI thread, then 1; the videos button checks
	 * it to decide between reattaching ll_videos and searching again.
	 */
	int dateSetFlag;
	static final int DATE_DIALOG_ID = 0;
	private int mYear;
	private int mMonth;
	private int mDay;
	EditText inputPassword;
	EditText inputEmail;
	String password;
	String email;
	TextView loginErrorMsg;
	LayoutInflater layoutInflater;
	LinearLayout sidebar_register;
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	int videosLoadedFlag = 0;
	/**
	 * Holds 0 until populateResults finishes building every song row, then 1; any exception while
	 * building leaves it at 0, so the album button rebuilds from the intent extras instead of
	 * reattaching ll_albums.
	 */
	int albumLoadedFlag = 0;
	/**
	 * Set true only when onResume registers mMessageReceiver, so onPause unregisters exactly what
	 * was registered and a pause without a prior registration does nothing.
	 */
	boolean receiverRegistered;
	int i;
	/**
	 * Sidebar group rows from the stored groups JSON: column 0 is the group id, column 1 the name
	 * and column 2 the member count, as the sidebar reads them.
	 */
	String[][] UserGroupsStringSideBar;
	/**
	 * Sidebar friend rows: column 0 is shown as the name, column 2 is used as the id for feeds and
	 * photos, and column 1 is sent on as the FriendshipId of the friend feed.
	 */
	String[][] UserFriendsStringSideBar;
	String[][] UserChannelsStringSideBar;
	/**
	 * Id of the album or song whose share dialog was opened last; the nested profile and group
	 * listeners read this field when tapped, so it carries the value from the most recent dialog.
	 */
	String SongId;
	/**
	 * Sidebar row arrays, index-aligned with their string arrays; loadFriendPhotosSideBar finds
	 * its target row in rl_friends_sidebar by that index.
	 */
	RelativeLayout[] rl_groups_sidebar;
	RelativeLayout[] rl_channels_sidebar;
	RelativeLayout[] rl_friends_sidebar;
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ArrayList<RelativeLayout> navDrawerItems;
	private NavDrawerListAdapter adapter;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * YouTube client shared between populateVideos and its background thread; each populateVideos
	 * call replaces it with a new instance.
	 */
	private static YouTube youtube;
	/**
	 * Vertical container for the video rows; it is kept after the first build so the videos button
	 * can put it back into the results area.
	 */
	LinearLayout ll_videos;
	/**
	 * Vertical container for the song rows; populateResults only appends to it, so rows from an
	 * earlier call stay ahead of new ones.
	 */
	LinearLayout ll_albums;
	/**
	 * Sidebar inflated without a parent; populateSideBar attaches it to ll_area only for a
	 * logged-in user with readable groups-and-friends data.
	 */
	LinearLayout ll_sidebar;

	Gson gson;
	JSONObject jsonProfile;

	Button LoadMoreButton;
	ListView lvFriends;
	String Query;
	UserFunctions userFunction;
	DatabaseHandler db;

	DatabaseHandler dh;
	/**
	 * Extras handed to the next activity; the feed and notification tasks replace it in
	 * doInBackground and attach it to the Intent in onPostExecute.
	 */
	Bundle NewsFeedBundle;
	/**
	 * Extras of the launching intent: "json" carries the album JSON given to populateResults and
	 * "Query" the search text.
	 */
	Bundle PreviousLevelBundle;
	/**
	 * Key of the result code in server and task JSON; throughout this class a value of 101 is the
	 * only one treated as success.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";

	/**
	 * Key under which the local user details store the user's id, which is passed to the group,
	 * friend, feed and profile lookups.
	 */
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	UserFunctions userFunctions;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Every thread policy check is switched off for the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();

		// From here on, disk and network calls made on the main thread anywhere in this activity
		// are not reported by StrictMode.
		StrictMode.setThreadPolicy(policy);
		gson = new Gson();
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		super.onCreate(savedInstanceState);

		// If the activity was started without extras this is null, and the getString at the "json"
		// lookup below throws inside the outer try, so the album and video buttons are left
		// without listeners.
		PreviousLevelBundle = getIntent().getExtras();

		userFunction = new UserFunctions(getApplicationContext());

		dh = new DatabaseHandler(getApplicationContext());

		// The layout must be set before any findViewById call below, since the drawer, buttons and
		// results area all come from it.
		setContentView(R.layout.albumpage);

		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gson = new Gson();
		NewsFeedBundle = new Bundle();

		ll_sidebar = (LinearLayout) layoutInflater.inflate(
				R.layout.sidebar_friends_groups_layout, null);

		// Uses reflection to make ViewConfiguration report no hardware menu key, so the action bar
		// shows its overflow button on such devices; if the field does not exist, the exception is
		// swallowed and the default behaviour stays.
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

		// Both titles are empty, so opening or closing the drawer leaves the action bar title
		// blank unless setTitle stores a new mTitle.
		mDrawerTitle = "";
		mTitle = "";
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

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#5F7DBD")));

		// Toggle that links the home icon to the drawer and invalidates the options menu each time
		// the drawer opens or closes.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.ic_drawer, /* nav drawer icon to replace 'Up' caret */
		R.string.empty_string, /* "open drawer" description */
		R.string.empty_string /* "close drawer" description */
		) {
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

		ll_videos = new LinearLayout(this);
		ll_videos.setOrientation(LinearLayout.VERTICAL);

		ll_albums = new LinearLayout(this);
		ll_albums.setOrientation(LinearLayout.VERTICAL);

		// Without this listener the toggle would not see drawer movement and its icon state would
		// not follow the drawer.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		if (savedInstanceState == null) {
			displayView(0);
		}
		dh = new DatabaseHandler(getApplicationContext());

		try {

			// A logged-in user gets the groups-and-friends sidebar, and anyone else gets the
			// inline registration form in the same ll_area container.
			if (userFunctions.isUserLoggedIn(getApplicationContext())) {

				try {
					// The stored groups-and-friends string is parsed here; a parse failure is
					// swallowed and the sidebar simply stays empty.
					JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
					populateSideBar(jObject);
				} catch (Exception ex) {
				}
			} else {
				sidebarRegister();
			}

			// Album JSON from the extras; the same string is parsed again by the album button
			// whenever the song list has to be rebuilt.
			JSONObject json = new JSONObject(PreviousLevelBundle
					.getString("json"));
			Query = PreviousLevelBundle.getString("Query");

			// Must run before any populateVideos call, because populateVideos reads jsonCurrent,
			// which this call sets.
			populateResults(json);

			// The videos button either restores the cached video list or starts a search.
			Button tv_tv_shows_button = (Button) findViewById(R.id.tv_videos);
			tv_tv_shows_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Once videos have loaded, the cached ll_videos layout is reattached instead
					// of searching again. Until then, every tap starts a new search off the UI thread.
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

			// The album button restores the cached song list once it has been fully built;
			// otherwise it parses the extras again and rebuilds, and any parse error is swallowed.
			Button tv_album_button = (Button) findViewById(R.id.tv_albums);
			tv_album_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (albumLoadedFlag == 1) {
							((LinearLayout) findViewById(R.id.results_display_layout))
									.removeAllViews();
							((LinearLayout) findViewById(R.id.results_display_layout))
									.addView(ll_albums);
						} else {
							populateResults(new JSONObject(
									PreviousLevelBundle.getString("json")));
						}
					} catch (Exception e) {

					}
				}
			});

		} catch (Exception e) {
		}

	}

	/**
	 * Builds the album header, the two share buttons and one row per song from json, appends the
	 * rows to ll_albums and shows them in the results area; any JSON error stops the build where
	 * it happens, and the error is swallowed.
	 */
	public void populateResults(JSONObject json) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Set before anything else, so the cover download started below reads this album and not a
		// previous one.
		jsonCurrent = json;
		((LinearLayout) findViewById(R.id.results_display_layout))
				.removeAllViews();

		try {

			// A missing "albumcoverurl" key throws and ends the whole build; an empty value only
			// skips the cover download.
			if (jsonCurrent.getString("albumcoverurl").equals("")) {

			} else {
				new DownloadAlbumImage().execute();
			}

			Gson gson = new Gson();

			// The first entry of the song array supplies the album name, album id and artist; an
			// empty array throws at getJSONObject(0), so nothing is built and albumLoadedFlag
			// stays 0.
			JSONArray jArraySongs = json.getJSONArray("json");

			((TextView) findViewById(R.id.restaurant_name)).setText(jArraySongs
					.getJSONObject(0).getString("albumname"));

			((Button) findViewById(R.id.tv_sharearea_favorite))
					.setVisibility(View.GONE);
			((Button) findViewById(R.id.tv_sharearea_share)).setTag(jArraySongs
					.getJSONObject(0).getString("albumid"));
			((Button) findViewById(R.id.tv_sharearea_listening))
					.setTag(jArraySongs.getJSONObject(0).getString("albumid"));

			// When the user is logged in, both header buttons open share dialogs; otherwise they
			// only show a toast asking the user to log in.
			if (userFunction.isUserLoggedIn(getApplicationContext())) {
				((Button) findViewById(R.id.tv_sharearea_share))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Share dialog for the whole album: a message field plus one
								// button to post on the user's profile and one to pick a group or
								// friend; every request made from it carries "3003".
								final Dialog dialog = new Dialog(AlbumPage.this,
										R.style.myBackgroundStyle);
								ScrollView sv2 = new ScrollView(AlbumPage.this);
								LinearLayout ll2 = new LinearLayout(AlbumPage.this);
								ll2.setOrientation(LinearLayout.VERTICAL);
								// The button's tag holds the album id set just above, so SongId
								// here is the album id, not a song id.
								SongId = (String) v.getTag();
								sv2.removeAllViews();
								ll2.removeAllViews();
								final EditText MessageRetail = new EditText(
										AlbumPage.this);
								MessageRetail
										.setHint(R.string.global_enter_message);
								ll2.addView(MessageRetail);
								final Button addToMingle = (Button) getLayoutInflater()
										.inflate(R.layout.dialogbuttonlayout,
												ll2, false);
								addToMingle
										.setText(R.string.gb_share_on_profile);
								ll2.addView(addToMingle);
								final Button addToGroup = (Button) getLayoutInflater()
										.inflate(R.layout.dialogbuttonlayout,
												ll2, false);
								addToGroup
										.setText(R.string.gb_share_with_friend_or_group);
								ll2.addView(addToGroup);

								sv2.addView(ll2);
								final int clickedImageViewPosition = v.getId();

								recommendStore = new RecommendStore();
								grouprecommendStore = new GroupRecommendStore();
								DatabaseHandler dh = new DatabaseHandler(
										getApplicationContext());

								// Opens a second dialog listing the user's groups followed by
								// friends, read from the offline copy for the stored user id.
								addToGroup
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												final Dialog dialogGroup = new Dialog(
														AlbumPage.this,
														R.style.myBackgroundStyle);
												ScrollView sv2Group = new ScrollView(
														AlbumPage.this);
												LinearLayout ll2Group = new LinearLayout(
														AlbumPage.this);
												ll2Group.setOrientation(LinearLayout.VERTICAL);
												sv2Group.addView(ll2Group);
												ImageView tvGr = new ImageView(
														AlbumPage.this);
												tvGr.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.ic_action_group_dark));
												ll2Group.addView(tvGr);
												dialogGroup.setCancelable(true);
												dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
													public void onCancel(
															DialogInterface dialog) {
														((DialogInterface) dialog)
																.dismiss();
													}
												});

												DatabaseHandler dh = new DatabaseHandler(
														getApplicationContext());
												UserFunctions userFunction = new UserFunctions(
														getApplicationContext());
												HashMap<String, String> userDetails = dh
														.getUserDetails();
												String ConsumerID = userDetails
														.get(KEY_CONSUMER_ALRORA_ID);
												// Offline lookup for the stored user id; if it
												// returns null, the getString calls below throw and
												// the picker is never shown.
												JSONObject jObject = userFunction
														.getUserGroupsAndFriendsJSONOffline(ConsumerID);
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
													// Groups occupy the first slots and friends the
													// rest; for example, 2 groups and 3 friends give 5
													// rows, where row 3 is built from
													// UserFriendsString[1].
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
													// Friend rows show column 0 as the name and carry
													// column 1 as their tag, which is sent as the target
													// id when the row is tapped.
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
													// Wires every row to share and close the picker, and
													// inserts the person icon once, right before the
													// first friend row.
													for (int j = 0; j < UserGroupsRL.length; j++) {

														grouprecommendStore
																.setMainMessage(MessageRetail
																		.getText()
																		.toString());
														UserGroupsRL[j]
																.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		String GroupId = (String) v
																				.getTag();
																		// Sends the album id, the message text at tap time,
																		// the tapped row's tag and the type value "3003" to
																		// the group share call.
																		new shareAlbumGroup()
																				.execute(
																						SongId,
																						MessageRetail
																								.getText()
																								.toString(),
																						GroupId,
																						"3003");
																		dialogGroup
																				.dismiss();
																	}
																});
														// True only at the first friend index, so when there
														// are no friends the person icon is never added.
														if (j == UserGroupsString.length) {
															ImageView tv = new ImageView(
																	AlbumPage.this);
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

								// Posts the album to the user's own profile with the message typed
								// so far and type value "3003", then closes the share dialog while
								// the task runs.
								addToMingle
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												DatabaseHandler dh = new DatabaseHandler(
														getApplicationContext());
												UserFunctions userFunction = new UserFunctions(
														getApplicationContext());
												Gson gson = new Gson();

												new shareAlbum().execute(
														SongId,
														MessageRetail.getText()
																.toString(),
														"3003");
												dh.close();
												dialog.dismiss();
											}
										});
								// The share dialog is cancelable, and back simply dismisses it
								// without sending anything.
								dialog.setContentView(sv2);
								dialog.setTitle(R.string.gb_dialog_share);
								dialog.setCancelable(true);
								dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										((DialogInterface) dialog).dismiss();
									}
								});
								dialog.show();
							}
						});

				((Button) findViewById(R.id.tv_sharearea_listening))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Same dialog as the album share button, but opened from the
								// listening button; every request made from it carries type value
								// "3004".
								final Dialog dialog = new Dialog(AlbumPage.this,
										R.style.myBackgroundStyle);
								ScrollView sv2 = new ScrollView(AlbumPage.this);
								LinearLayout ll2 = new LinearLayout(AlbumPage.this);
								ll2.setOrientation(LinearLayout.VERTICAL);
								// Also tagged with the album id above, so listening shares send
								// the album id as well.
								SongId = (String) v.getTag();
								sv2.removeAllViews();
								ll2.removeAllViews();
								final EditText MessageRetail = new EditText(
										AlbumPage.this);
								MessageRetail
										.setHint(R.string.global_enter_message);
								ll2.addView(MessageRetail);
								final Button addToMingle = (Button) getLayoutInflater()
										.inflate(R.layout.dialogbuttonlayout,
												ll2, false);
								addToMingle
										.setText(R.string.gb_share_on_profile);
								ll2.addView(addToMingle);
								final Button addToGroup = (Button) getLayoutInflater()
										.inflate(R.layout.dialogbuttonlayout,
												ll2, false);
								addToGroup
										.setText(R.string.gb_share_with_friend_or_group);
								ll2.addView(addToGroup);

								sv2.addView(ll2);
								final int clickedImageViewPosition = v.getId();

								recommendStore = new RecommendStore();
								grouprecommendStore = new GroupRecommendStore();
								DatabaseHandler dh = new DatabaseHandler(
										getApplicationContext());

								addToGroup
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												final Dialog dialogGroup = new Dialog(
														AlbumPage.this,
														R.style.myBackgroundStyle);
												ScrollView sv2Group = new ScrollView(
														AlbumPage.this);
												LinearLayout ll2Group = new LinearLayout(
														AlbumPage.this);
												ll2Group.setOrientation(LinearLayout.VERTICAL);
												sv2Group.addView(ll2Group);
												ImageView tvGr = new ImageView(
														AlbumPage.this);
												tvGr.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.ic_action_group_dark));
												ll2Group.addView(tvGr);
												dialogGroup.setCancelable(true);
												dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
													public void onCancel(
															DialogInterface dialog) {
														((DialogInterface) dialog)
																.dismiss();
													}
												});

												DatabaseHandler dh = new DatabaseHandler(
														getApplicationContext());
												UserFunctions userFunction = new UserFunctions(
														getApplicationContext());
												HashMap<String, String> userDetails = dh
														.getUserDetails();
												String ConsumerID = userDetails
														.get(KEY_CONSUMER_ALRORA_ID);
												JSONObject jObject = userFunction
														.getUserGroupsAndFriendsJSONOffline(ConsumerID);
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
														UserGroupsRL[j]
																.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		String GroupId = (String) v
																				.getTag();

																		// Group or friend share from the listening dialog,
																		// sent with type value "3004".
																		new shareAlbumGroup()
																				.execute(
																						SongId,
																						MessageRetail
																								.getText()
																								.toString(),
																						GroupId,
																						"3004");
																		dialogGroup
																				.dismiss();
																	}
																});
														if (j == UserGroupsString.length) {
															ImageView tv = new ImageView(
																	AlbumPage.this);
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
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												DatabaseHandler dh = new DatabaseHandler(
														getApplicationContext());
												UserFunctions userFunction = new UserFunctions(
														getApplicationContext());
												Gson gson = new Gson();

												// Profile share from the listening dialog, sent with
												// type value "3004".
												new shareAlbum().execute(
														SongId,
														MessageRetail.getText()
																.toString(),
														"3004");
												dh.close();
												dialog.dismiss();
											}
										});
								dialog.setContentView(sv2);
								dialog.setTitle(R.string.gb_dialog_share);
								dialog.setCancelable(true);
								dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										((DialogInterface) dialog).dismiss();
									}
								});
								dialog.show();
							}
						});
			} else {
				((Button) findViewById(R.id.tv_sharearea_share))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Logged-out users get only this toast; no dialog is built.
								Toast.makeText(getBaseContext(),
										R.string.login_to_share,
										Toast.LENGTH_SHORT).show();
							}
						});
				((Button) findViewById(R.id.tv_sharearea_listening))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(getBaseContext(),
										R.string.login_to_share,
										Toast.LENGTH_SHORT).show();
							}
						});
			}

			((TextView) findViewById(R.id.restaurant_suburb_city))
					.setText(jArraySongs.getJSONObject(0).getString(
							"artist_name"));

			// Sized to the song array, so the row index matches the JSON entry index.
			SongsRL = new RelativeLayout[jArraySongs.length()];
			for (i = 0; i < jArraySongs.length(); i++) {
				JSONObject e = jArraySongs.getJSONObject(i);
				SongsRL[i] = (RelativeLayout) layoutInflater.inflate(
						R.layout.songs_list_layout, null);

				// Every view in the row that can be tapped carries the song's "id" as its tag; the
				// share listeners read it back from the tapped view.
				SongsRL[i].setTag(e.getString("id"));
				((TextView) SongsRL[i]
						.findViewById(R.id.restaurant_view_category_name))
						.setText(e.getString("songname"));
				// Stays empty when "length" is missing or not an integer, so the length label is
				// then blank.
				String songlength = "";
				try {
					// "length" is read as milliseconds: "245000" gives 245 seconds, then 4 minutes
					// and 5 seconds.
					int totalseconds = (Integer.parseInt(e.getString("length")) / 1000);
					int minutes = totalseconds / 60;
					int seconds = totalseconds - (minutes * 60);
					// Seconds below 10 get a leading zero, so that example shows as "4:05" rather
					// than "4:5"; 200000 gives "3:20".
					if (seconds < 10) {
						songlength = Integer.toString(minutes) + ":0"
								+ Integer.toString(seconds);
					} else {
						songlength = Integer.toString(minutes) + ":"
								+ Integer.toString(seconds);
					}
				} catch (Exception ex) {

				}
				((TextView) SongsRL[i].findViewById(R.id.textView1))
						.setText(songlength);
				((TextView) SongsRL[i].findViewById(R.id.textView2))
						.setVisibility(View.GONE);
				SongsRL[i].setTag(e.getString("id"));

				((TextView) SongsRL[i]
						.findViewById(R.id.restaurant_view_category_name))
						.setTag(e.getString("id"));
				((ImageView) SongsRL[i].findViewById(R.id.imageView2))
						.setTag(e.getString("id"));
				((ImageView) SongsRL[i]
						.findViewById(R.id.restaurant_view_main_item_arrow))
						.setTag(e.getString("id"));

				// Share icons on each row are active only for a logged-in user; otherwise they
				// show the login toast.
				if (userFunction.isUserLoggedIn(getApplicationContext())) {
					((ImageView) SongsRL[i]
							.findViewById(R.id.restaurant_view_main_item_arrow))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Song share dialog opened from the arrow icon; its profile
									// and group shares use shareSong and shareSongGroup with type
									// value "3001".
									final Dialog dialog = new Dialog(
											AlbumPage.this,
											R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(
											AlbumPage.this);
									LinearLayout ll2 = new LinearLayout(
											AlbumPage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									// The arrow's tag is the song id, so from here on SongId names
									// this song.
									SongId = (String) v.getTag();
									sv2.removeAllViews();
									ll2.removeAllViews();
									final EditText MessageRetail = new EditText(
											AlbumPage.this);
									MessageRetail
											.setHint(R.string.global_enter_message);
									ll2.addView(MessageRetail);
									final Button addToMingle = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToMingle
											.setText(R.string.gb_share_on_profile);
									ll2.addView(addToMingle);
									final Button addToGroup = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToGroup
											.setText(R.string.gb_share_with_friend_or_group);
									ll2.addView(addToGroup);

									sv2.addView(ll2);
									final int clickedImageViewPosition = v
											.getId();

									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();
									DatabaseHandler dh = new DatabaseHandler(
											getApplicationContext());

									addToGroup
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													final Dialog dialogGroup = new Dialog(
															AlbumPage.this,
															R.style.myBackgroundStyle);
													ScrollView sv2Group = new ScrollView(
															AlbumPage.this);
													LinearLayout ll2Group = new LinearLayout(
															AlbumPage.this);
													ll2Group.setOrientation(LinearLayout.VERTICAL);
													sv2Group.addView(ll2Group);
													ImageView tvGr = new ImageView(
															AlbumPage.this);
													tvGr.setImageDrawable(getResources()
															.getDrawable(
																	R.drawable.ic_action_group_dark));
													ll2Group.addView(tvGr);
													dialogGroup
															.setCancelable(true);
													dialogGroup
															.setOnCancelListener(new DialogInterface.OnCancelListener() {
																public void onCancel(
																		DialogInterface dialog) {
																	((DialogInterface) dialog)
																			.dismiss();
																}
															});

													DatabaseHandler dh = new DatabaseHandler(
															getApplicationContext());
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													HashMap<String, String> userDetails = dh
															.getUserDetails();
													String ConsumerID = userDetails
															.get(KEY_CONSUMER_ALRORA_ID);
													JSONObject jObject = userFunction
															.getUserGroupsAndFriendsJSONOffline(ConsumerID);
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
															UserGroupsRL[j]
																	.setOnClickListener(new View.OnClickListener() {
																		@Override
																		public void onClick(
																				View v) {
																			String GroupId = (String) v
																					.getTag();
																			// Group or friend share of a single song from the
																			// arrow dialog, type value "3001".
																			new shareSongGroup()
																					.execute(
																							SongId,
																							MessageRetail
																									.getText()
																									.toString(),
																							GroupId,
																							"3001");
																			dialogGroup
																					.dismiss();
																		}
																	});
															if (j == UserGroupsString.length) {
																ImageView tv = new ImageView(
																		AlbumPage.this);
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
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													DatabaseHandler dh = new DatabaseHandler(
															getApplicationContext());
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													Gson gson = new Gson();

													// Profile share of a single song from the arrow
													// dialog, type value "3001".
													new shareSong()
															.execute(
																	SongId,
																	MessageRetail
																			.getText()
																			.toString(),
																	"3001");
													dh.close();
													dialog.dismiss();
												}
											});
									dialog.setContentView(sv2);
									dialog.setTitle(R.string.gb_dialog_share);
									dialog.setCancelable(true);
									dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
										public void onCancel(
												DialogInterface dialog) {
											((DialogInterface) dialog)
													.dismiss();
										}
									});
									dialog.show();
								}
							});
					((ImageView) SongsRL[i].findViewById(R.id.imageView2))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Song share dialog opened from the second row icon; it
									// matches the arrow dialog except that every request carries
									// "3002".
									final Dialog dialog = new Dialog(
											AlbumPage.this,
											R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(
											AlbumPage.this);
									LinearLayout ll2 = new LinearLayout(
											AlbumPage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									SongId = (String) v.getTag();
									sv2.removeAllViews();
									ll2.removeAllViews();
									final EditText MessageRetail = new EditText(
											AlbumPage.this);
									MessageRetail
											.setHint(R.string.global_enter_message);
									ll2.addView(MessageRetail);
									final Button addToMingle = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToMingle
											.setText(R.string.gb_share_on_profile);
									ll2.addView(addToMingle);
									final Button addToGroup = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToGroup
											.setText(R.string.gb_share_with_friend_or_group);
									ll2.addView(addToGroup);

									sv2.addView(ll2);
									final int clickedImageViewPosition = v
											.getId();

									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();
									DatabaseHandler dh = new DatabaseHandler(
											getApplicationContext());

									addToGroup
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													final Dialog dialogGroup = new Dialog(
															AlbumPage.this,
															R.style.myBackgroundStyle);
													ScrollView sv2Group = new ScrollView(
															AlbumPage.this);
													LinearLayout ll2Group = new LinearLayout(
															AlbumPage.this);
													ll2Group.setOrientation(LinearLayout.VERTICAL);
													sv2Group.addView(ll2Group);
													ImageView tvGr = new ImageView(
															AlbumPage.this);
													tvGr.setImageDrawable(getResources()
															.getDrawable(
																	R.drawable.ic_action_group_dark));
													ll2Group.addView(tvGr);
													dialogGroup
															.setCancelable(true);
													dialogGroup
															.setOnCancelListener(new DialogInterface.OnCancelListener() {
																public void onCancel(
																		DialogInterface dialog) {
																	((DialogInterface) dialog)
																			.dismiss();
																}
															});

													DatabaseHandler dh = new DatabaseHandler(
															getApplicationContext());
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													HashMap<String, String> userDetails = dh
															.getUserDetails();
													String ConsumerID = userDetails
															.get(KEY_CONSUMER_ALRORA_ID);
													JSONObject jObject = userFunction
															.getUserGroupsAndFriendsJSONOffline(ConsumerID);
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
															UserGroupsRL[j]
																	.setOnClickListener(new View.OnClickListener() {
																		@Override
																		public void onClick(
																				View v) {
																			String GroupId = (String) v
																					.getTag();

																			// Group or friend share of a single song from the
																			// second icon, type value "3002".
																			new shareSongGroup()
																					.execute(
																							SongId,
																							MessageRetail
																									.getText()
																									.toString(),
																							GroupId,
																							"3002");
																			dialogGroup
																					.dismiss();
																		}
																	});
															if (j == UserGroupsString.length) {
																ImageView tv = new ImageView(
																		AlbumPage.this);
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
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													DatabaseHandler dh = new DatabaseHandler(
															getApplicationContext());
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													Gson gson = new Gson();

													// Profile share of a single song from the second
													// icon, type value "3002".
													new shareSong()
															.execute(
																	SongId,
																	MessageRetail
																			.getText()
																			.toString(),
																	"3002");
													dh.close();
													dialog.dismiss();
												}
											});
									dialog.setContentView(sv2);
									dialog.setTitle(R.string.gb_dialog_share);
									dialog.setCancelable(true);
									dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
										public void onCancel(
												DialogInterface dialog) {
											((DialogInterface) dialog)
													.dismiss();
										}
									});
									dialog.show();
								}
							});
				} else {

					((ImageView) SongsRL[i]
							.findViewById(R.id.restaurant_view_main_item_arrow))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Toast.makeText(getBaseContext(),
											R.string.login_to_share,
											Toast.LENGTH_SHORT).show();
								}
							});
					((ImageView) SongsRL[i].findViewById(R.id.imageView2))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Toast.makeText(getBaseContext(),
											R.string.login_to_share,
											Toast.LENGTH_SHORT).show();
								}
							});

				}

				// ll_albums is not cleared in this method, so a rebuild appends new rows after the
				// old ones.
				ll_albums.addView(SongsRL[i]);

			}
			((LinearLayout) findViewById(R.id.results_display_layout))
					.addView(ll_albums);
			
			// Reached only when every row was built without an exception.
			albumLoadedFlag = 1;

		} catch (Exception e) {
		}
	}

	/**
	 * Returns a new array with all of arr2's items first and then all of arr1's; for arr1 [c, d]
	 * and arr2 [a, b] the result is [a, b, c, d], and neither input is changed.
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
	 * Closes this page with the slide-out animation instead of the default back transition.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	/**
	 * A logged-in user gets the full menu with a notification-count button; a logged-out user gets
	 * the reduced menu, and the menu field then stays null, so onResume and the receiver skip the
	 * count.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			// Stored so onResume and mMessageReceiver can replace the count view later.
			this.menu = menu;
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			// Count text read from local storage when the menu is created; onResume and the
			// receiver read it again to keep it current.
			final String mNotifCount = dh.getNotifCount();

			// Replaces the item with a custom layout, so taps reach the listener below instead of
			// onOptionsItemSelected.
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			final Button notifCount = (Button) MenuItemCompat
					.getActionView(item);
			notifCount.setText(mNotifCount);
			notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});

		} else {
			getMenuInflater()
					.inflate(R.menu.mainnotloggedin, menu);
		}

		return true;
	}

	/**
	 * Opens the demo page above this one and closes this activity.
	 */
	public void openHowToUse() {
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the home icon first; if it consumed the tap, no menu action
		// runs.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Each menu id maps to one navigation or account action, and unknown ids go to the
		// superclass.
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

	/* Called whenever we call invalidateOptionsMenu() */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	private void displayView(int position) {
	}

	/**
	 * Saves the title so onDrawerClosed can restore it after the drawer shows its own title.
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
	 * Inflates the registration form into ll_area and wires its button to check the four fields
	 * and, when online, start RegisterAsyncTask.
	 */
	public void sidebarRegister() {

		sidebar_register = (LinearLayout) layoutInflater.inflate(
				R.layout.login_sidebar, null);

		((LinearLayout) findViewById(R.id.ll_area))
				.addView(sidebar_register);

		Button LoginButton = (Button) sidebar_register
				.findViewById(R.id.btnRegister);

		LoginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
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
				// Birth date and gender are not read from the form; fixed values are always sent.
				String dateOfBirth = "1930-01-01";
				String gender = "";

				// Each blank check overwrites flag, so only the last blank field is reported: a
				// blank name and a blank password give flag 6 and only the password toast.
				int flag = 0;

				// trim makes a field of spaces count as blank.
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
					// Registration runs only with a connection; otherwise the user sees a
					// no-connection toast and nothing is sent.
					if (cd.isConnectingToInternet()) {
						// Argument positions must match registerUserTest: name, username, gender,
						// birth date, email and password go to positions 0, 2, 5, 6, 7 and 8, and
						// the rest are empty.
						new RegisterAsyncTask()
								.execute(firstname, "", username, "", "",
										gender, dateOfBirth, email, password,
										"");
					} else {
						Toast.makeText(getBaseContext(),
								R.string.no_internet_connection,
								Toast.LENGTH_SHORT).show();
					}

				} else if (flag == 1) {
					Toast.makeText(getBaseContext(),
							R.string.passwords_don_t_match, Toast.LENGTH_SHORT)
							.show();
				} else if (flag == 2) {
					Toast.makeText(getBaseContext(), R.string.enter_firstname,
							Toast.LENGTH_SHORT).show();
				} else if (flag == 3) {
					Toast.makeText(getBaseContext(), R.string.enter_username,
							Toast.LENGTH_SHORT).show();
				} else if (flag == 4) {
					Toast.makeText(getBaseContext(), R.string.enter_country,
							Toast.LENGTH_SHORT).show();
				} else if (flag == 5) {
					Toast.makeText(getBaseContext(), R.string.enter_email,
							Toast.LENGTH_SHORT).show();
				} else if (flag == 6) {
					Toast.makeText(getBaseContext(), R.string.enter_password,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	// Populates the sidebar with the Groups and Friends that the user has
	public void populateSideBar(JSONObject jObject) {

		try {

			// Logged-out users get no sidebar even if data was passed in; any parse or layout
			// error leaves the sidebar partly built and is swallowed.
			if (userFunctions.isUserLoggedIn(getApplicationContext())) {

				UserGroupsStringSideBar = gson.fromJson(
						jObject.getString("UserGroups"), String[][].class);
				UserFriendsStringSideBar = gson.fromJson(
						jObject.getString("UserFriends"), String[][].class);
				// Row arrays are sized to the parsed data, so their indexes match the string
				// arrays read by the click listeners.
				rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
				rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
				for (int j = 0; j < UserGroupsStringSideBar.length; j++) {
					rl_groups_sidebar[j] = (RelativeLayout) layoutInflater
							.inflate(R.layout.sidebar_groups, null);
					((TextView) rl_groups_sidebar[j]
							.findViewById(R.id.group_name))
							.setText(UserGroupsStringSideBar[j][1]);
					((TextView) rl_groups_sidebar[j]
							.findViewById(R.id.group_noofmembers))
							.setText(UserGroupsStringSideBar[j][2] + " members");
					rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
					// The row id is its array index, which the click listener uses to find the
					// group's row again.
					rl_groups_sidebar[j].setId(j);

					rl_groups_sidebar[j]
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									final int index = arg0.getId();
									// Opens the group page; getGroupPage reads the group id from
									// position 0 and again from position 4, and the name and
									// member count from positions 5 and 6.
									new getGroupPage().execute(
											UserGroupsStringSideBar[index][0],
											"1", "10", "101",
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
					// Column 2 becomes the row tag and is passed as the friend id for the feed
					// lookup.
					rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);
					// The row id is the array index, so the listener reads name and column 1 from
					// the matching array row.
					rl_friends_sidebar[j].setId(j);
					rl_friends_sidebar[j]
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									final int index = arg0.getId();
									// Position 0 is the friend id from the tag, position 4 the
									// name and position 5 column 1, which getFriendFeeds stores as
									// FriendshipId.
									new getFriendFeeds()
											.execute(
													(String) arg0.getTag(),
													"1",
													"10",
													"101",
													UserFriendsStringSideBar[index][0],
													UserFriendsStringSideBar[index][1]);
								}
							});
					// Loads each friend's photo in the background and passes the index as text,
					// because the task's parameters are Strings.
					new loadFriendPhotosSideBar().execute(Integer.toString(j));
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
		} catch (Exception e) {
		}
	}

	/**
	 * Acts only when no user is logged in: it clears local login state and opens the logged-out
	 * home page; a logged-in user stays here.
	 */
	public void openHomeNotLoggedin() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		boolean hasUser = loginFunction.isUserLoggedIn(getApplicationContext());
		if (hasUser == false) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(),
					HomePageNotLoggedin.class);

			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
			finish();
		}
	}

	/**
	 * A logged-out user is sent to login after local state is cleared; a logged-in user's stored
	 * feed is opened through getUserNewsFeeds.
	 */
	public void openNewsFeed() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		boolean hasUser = loginFunction.isUserLoggedIn(getApplicationContext());
		if (hasUser == false) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();

		} else {
			HashMap<String, String> userDetails = dh.getUserDetails();
			String ConsumerID = userDetails.get(KEY_CONSUMER_ALRORA_ID);

			new getUserNewsFeeds().execute(ConsumerID, "1", "10", "101");
		}
	}

	/**
	 * A logged-out user goes to login; a logged-in user's stored groups are opened through
	 * getUserGroups.
	 */
	public void openGroups() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		boolean hasUser = loginFunction.isUserLoggedIn(getApplicationContext());
		if (hasUser == false) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
			finish();
		} else {
			HashMap<String, String> userDetails = dh.getUserDetails();
			String ConsumerID = userDetails.get(KEY_CONSUMER_ALRORA_ID);

			new getUserGroups().execute(ConsumerID);

		}
	}

	/**
	 * A logged-out user goes to login; a logged-in user's profile is fetched through
	 * getUserProfile, which shows a progress dialog.
	 */
	public void openProfile() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		boolean hasUser = loginFunction.isUserLoggedIn(getApplicationContext());
		if (hasUser == false) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();

		} else {
			HashMap<String, String> userDetails = dh.getUserDetails();
			String ConsumerID = userDetails.get(KEY_CONSUMER_ALRORA_ID);

			new getUserProfile().execute(ConsumerID);

		}
	}

	/**
	 * A logged-out user goes to login; a logged-in user's stored friends list is opened through
	 * getUserFriends.
	 */
	public void openFriends() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		boolean hasUser = loginFunction.isUserLoggedIn(getApplicationContext());
		if (hasUser == false) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();

		} else {
			HashMap<String, String> userDetails = dh.getUserDetails();
			String ConsumerID = userDetails.get(KEY_CONSUMER_ALRORA_ID);

			new getUserFriends().execute(ConsumerID);

		}
	}

	/**
	 * Opens the notification page with message type "getFriends"; only position 5 of the arguments
	 * is read by getUserNotifications.
	 */
	public void openNotificationFriends() {

		if (userFunctions.isUserLoggedIn(getApplicationContext())) {

			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			HashMap<String, String> userDetails = dh.getUserDetails();
			String ConsumerID = userDetails.get(KEY_CONSUMER_ALRORA_ID);

			new getUserNotifications().execute(ConsumerID, "1", "10", "101",
					"101", "getFriends");
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(),
					LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
	}

	/**
	 * Opens the notification page with message type "getNotifications"; this is also the action of
	 * the count button in the action bar.
	 */
	public void openNotifications() {

		if (userFunctions.isUserLoggedIn(getApplicationContext())) {

			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			HashMap<String, String> userDetails = dh.getUserDetails();
			String ConsumerID = userDetails.get(KEY_CONSUMER_ALRORA_ID);

			new getUserNotifications().execute(ConsumerID, "1", "10", "101",
					"101", "getNotifications");
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(),
					LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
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
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
			finish();
		}
	}

	/**
	 * Logout first goes to the server; local state is cleared only when the server answers with
	 * 101.
	 */
	public void logoutUser() {
		new logoutUserAsync().execute();
	}

	/**
	 * Opens the share page without FLAG_ACTIVITY_CLEAR_TOP and closes this page.
	 */
	public void openShareAppPage() {
		Intent search_restaurant = new Intent(getApplicationContext(),
				ShareAppPage.class);
		startActivity(search_restaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	public void openCheckin() {
		Intent search_restaurant = new Intent(getApplicationContext(),
				CheckinPage.class);
		startActivity(search_restaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
		finish();
	}

	public void openHome() {
		Intent search_restaurant = new Intent(getApplicationContext(),
				HomePage.class);
		startActivity(search_restaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
		finish();
	}

	/**
	 * The count may have changed while the activity was paused, so the action view is rebuilt;
	 * when the menu has not been created yet, menu is null and the badge is skipped.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (userFunction.isUserLoggedIn(getApplicationContext())) {
			if (this.menu != null) {
				MenuItem item = menu.findItem(R.id.action_notifications_new);
				final String mNotifCount = dh.getNotifCount();

				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				final Button notifCount = (Button) MenuItemCompat
						.getActionView(item);
				notifCount.setText(mNotifCount);
				notifCount.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						openNotifications();
					}
				});
			}
			// onPause unregisters the receiver only if it was registered here.
			getApplicationContext().registerReceiver(mMessageReceiver,
					new IntentFilter("new_notification"));
			receiverRegistered = true;
		}
	}

	/**
	 * Refreshes the count view only when the broadcast's "message" extra equals "new_notification"
	 * and a user is still logged in.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message");
			if (userFunction.isUserLoggedIn(getApplicationContext())) {
				// Only once onCreateOptionsMenu has stored the menu.
				if (menu != null && "new_notification".equals(message)) {

					MenuItem item = menu
							.findItem(R.id.action_notifications_new);
					final String mNotifCount = dh.getNotifCount();

					MenuItemCompat.setActionView(item,
							R.layout.feed_update_count);
					final Button notifCount = (Button) MenuItemCompat
							.getActionView(item);
					notifCount.setText(mNotifCount);
					notifCount.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							openNotifications();
						}
					});
				}
			}
		}
	};

	/**
	 * Unregistering here pairs with the registration in onResume, so the receiver is not left on
	 * the application context after the activity pauses.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (receiverRegistered) {
			getApplicationContext()
					.unregisterReceiver(mMessageReceiver);
			receiverRegistered = false;
		}
	}

	/**
	 * Opens the music page and closes this activity.
	 */
	public void openMusic() {
		Intent search_restaurant = new Intent(getApplicationContext(),
				MusicPage.class);
		startActivity(search_restaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
		finish();
	}

	public void openBooks() {
		Intent search_restaurant = new Intent(getApplicationContext(),
				BooksPage.class);
		startActivity(search_restaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
		finish();
	}

	// Launches the TV page
	public void openTV() {
		// Starts TVPage with the slide animation and closes this activity.
		Intent search_restaurant = new Intent(getApplicationContext(),
				TVPage.class);
		startActivity(search_restaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
		finish();
	}

	public void openMovies() {
		Intent search_restaurant = new Intent(getApplicationContext(),
				MoviePage.class);
		startActivity(search_restaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
		finish();
	}

	/**
	 * Reports the start of this activity to analytics; onStop reports the matching stop.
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
	 * Builds a YouTube client, searches for videos about the current album on a new thread, orders
	 * them by like-to-view ratio and builds the list on the UI thread; any failure is swallowed
	 * and videosLoadedFlag stays 0, so the next tap searches again.
	 */
	public void populateVideos() {
		HttpTransport transport = AndroidHttp.newCompatibleTransport();
		JsonFactory jsonFactory = new GsonFactory();

		// The request initializer does nothing, and the root URL comes from the "alrora.youtube"
		// system property, falling back to the library's default.
		youtube = new YouTube.Builder(transport, jsonFactory,
				new HttpRequestInitializer() {
					@Override
					public void initialize(HttpRequest request)
							throws IOException {
					}
				}).setApplicationName("Alrora").setRootUrl(System.getProperty("alrora.youtube", YouTube.DEFAULT_ROOT_URL)).build();

		// The two requests run off the main thread and the list is built on the UI thread.
		new Thread(new Runnable() {
		public void run() {
		try {
			// The query is the first song's album name and artist name joined by a space; if
			// jsonCurrent lacks them, the lookup throws and no search is made.
			String queryTerm = jsonCurrent.getJSONArray("json")
					.getJSONObject(0).getString("albumname")
					+ " "
					+ jsonCurrent.getJSONArray("json").getJSONObject(0)
							.getString("artist_name");

			// Search requests only ids and snippets; likes and views come from the second request
			// below.
			YouTube.Search.List search = youtube.search().list("id,snippet");

			String apiKey = "YOUR_YOUTUBE_API_KEY";
			// The same key is set on both requests.
			search.setKey(apiKey);

			search.setOrder("relevance");
			search.setQ(queryTerm);
			search.setType("video");
			// Limits the response to the video id, kind, title and default thumbnail address.
			search.setFields("items(id/kind,id/videoId,snippet/title,"
					+ "snippet/thumbnails/default/url)");
			// Fifty results are requested, so at most fifty ids go into the second request.
			search.setMaxResults((long) 50);

			SearchListResponse searchResponse = search.execute();

			List<SearchResult> searchResultList = searchResponse.getItems();

			List<String> videoIds = new ArrayList<String>();
			Iterator<SearchResult> iteratorSearchResults = null;
			// A null result list means nothing is built and the flag stays 0.
			if (searchResultList != null) {
				iteratorSearchResults = searchResultList.iterator();
				while (iteratorSearchResults.hasNext()) {

					SearchResult singleVideo = iteratorSearchResults.next();
					videoIds.add(singleVideo.getId().getVideoId());
				}

				Joiner stringJoiner = Joiner.on(',');
				// The ids are joined with commas, so one videos request returns details for all of
				// them.
				String videoId = stringJoiner.join(videoIds);

				// Second request for the snippet and statistics of every found video; its items
				// drive both ordering and display.
				YouTube.Videos.List listVideosRequest = youtube.videos().list(
						"snippet, statistics").setId(videoId);
				listVideosRequest.setKey(apiKey);
				VideoListResponse listResponse = listVideosRequest.execute();
				List<Video> videoList = listResponse.getItems();

				// like-to-view ratio (percent) of each video, used for ordering
				List<Double> videoRatios = new ArrayList<Double>();
				// Ratio is likes over views times 100: 150 likes and 5000 views give 3.0.
				for (int j = 0; j < videoList.size(); j++) {
					videoRatios
							.add(videoList.get(j).getStatistics()
									.getLikeCount().doubleValue()
									/ videoList.get(j).getStatistics()
											.getViewCount().doubleValue()
									* 100);
				}

				// Passing the ratios through a HashSet drops duplicates; sorting and reversing
				// then leaves the highest ratio first.
				HashSet hs = new HashSet();
				hs.addAll(videoRatios);
				videoRatios.clear();
				videoRatios.addAll(hs);
				Collections.sort(videoRatios);
				Collections.reverse(videoRatios);
				List<Video> videoListSorted = new ArrayList<Video>();

				// For each distinct ratio, every video with exactly that ratio is added, in
				// videoList order. A NaN ratio (zero views over zero likes) never equals itself,
				// so such a video is never added.
				for (int j = 0; j < videoRatios.size(); j++) {
					// For each distinct ratio the ratios are recomputed for all videos, which
					// costs distinct ratios times videos comparisons; the same formula on the same
					// numbers gives equal doubles, so exact comparison matches.
					for (int k = 0; k < videoList.size(); k++) {
						double ratio = videoRatios.get(j).doubleValue();
						double checkRatio = videoList.get(k).getStatistics()
								.getLikeCount().doubleValue()
								/ videoList.get(k).getStatistics()
										.getViewCount().doubleValue() * 100;
						if (ratio == checkRatio) {
							videoListSorted.add(videoList.get(k));
						}
					}
				}

				// Views can only be changed on the UI thread, so the list is built here after both
				// requests finish.
				runOnUiThread(new Runnable() {
				public void run() {
				try {
				// A second tap made while the first lookup was running builds nothing once
				// the first list is shown.
				if (videoListSorted != null && videosLoadedFlag == 0) {

					((LinearLayout) findViewById(R.id.results_display_layout))
							.removeAllViews();
					// One inflated frame per ordered video, in descending ratio order.
					FrameLayout fl[] = new FrameLayout[videoListSorted.size()];
					for (int i = 0; i < fl.length; i++) {
						fl[i] = (FrameLayout) layoutInflater.inflate(
								R.layout.youtube_video_list_item, null, false);
						((TextView) fl[i].findViewById(R.id.video_title))
								.setText(videoListSorted.get(i).getSnippet()
										.getTitle());
						// The displayed image is the snippet's high thumbnail from the videos
						// response, loaded asynchronously by Picasso into the frame's image view.
						Picasso.with(getApplicationContext())
								.load(videoListSorted.get(i).getSnippet()
										.getThumbnails().getHigh().getUrl())
								.into((ImageView) fl[i]
										.findViewById(R.id.video_thumbnail));
						// The frame and thumbnail carry the video id, and the share icon carries
						// the full watch link built from it.
						fl[i].setTag(videoListSorted.get(i).getId());
						((ImageView) fl[i].findViewById(R.id.video_thumbnail))
								.setTag(videoListSorted.get(i).getId());
						((ImageView) fl[i].findViewById(R.id.video_share))
								.setTag("http://www.youtube.com/watch?v="
										+ videoListSorted.get(i).getId());

						((ImageView) fl[i].findViewById(R.id.video_share))
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Video share dialog; unlike the song dialogs it fills
										// SharedRecommendItem, which shareLink and shareLinkGroup
										// read instead of their arguments.
										final Dialog dialog = new Dialog(
												AlbumPage.this,
												R.style.myBackgroundStyle);
										ScrollView sv2 = new ScrollView(
												AlbumPage.this);
										LinearLayout ll2 = new LinearLayout(
												AlbumPage.this);
										ll2.setOrientation(LinearLayout.VERTICAL);
										// The watch link from this icon's tag becomes the page
										// link of the item built next.
										URLtoShare = (String) v.getTag();
										// A new item per dialog, with the user's id and name from
										// local user details and empty comment and like arrays.
										SharedRecommendItem = new GroupRecommendItem();
										SharedRecommendItem
												.setUploaderProfileId((String) dh
														.getUserDetails()
														.get(KEY_CONSUMER_ALRORA_ID));
										SharedRecommendItem
												.setComments(new GroupSharedMessageComment[0]);
										SharedRecommendItem
												.setLikesProfileIds(new GroupSharedMessageLike[0]);
										SharedRecommendItem
												.setUploaderName((String) dh
														.getUserDetails().get(
																KEY_NAME));
										SharedRecommendItem
												.setPageLink(URLtoShare);
										sv2.removeAllViews();
										ll2.removeAllViews();
										final EditText MessageRetail = new EditText(
												AlbumPage.this);
										MessageRetail
												.setHint(R.string.global_enter_message);
										ll2.addView(MessageRetail);
										final Button addToMingle = (Button) getLayoutInflater()
												.inflate(
														R.layout.dialogbuttonlayout,
														ll2, false);
										addToMingle
												.setText(R.string.gb_share_on_profile);
										ll2.addView(addToMingle);
										final Button addToGroup = (Button) getLayoutInflater()
												.inflate(
														R.layout.dialogbuttonlayout,
														ll2, false);
										addToGroup
												.setText(R.string.gb_share_with_friend_or_group);
										ll2.addView(addToGroup);

										sv2.addView(ll2);
										final int clickedImageViewPosition = v
												.getId();

										DatabaseHandler dh1 = new DatabaseHandler(
												getApplicationContext());

										addToGroup
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														final Dialog dialogGroup = new Dialog(
																AlbumPage.this,
																R.style.myBackgroundStyle);
														ScrollView sv2Group = new ScrollView(
																AlbumPage.this);
														LinearLayout ll2Group = new LinearLayout(
																AlbumPage.this);
														ll2Group.setOrientation(LinearLayout.VERTICAL);
														sv2Group.addView(ll2Group);
														ImageView tvGr = new ImageView(
																AlbumPage.this);
														tvGr.setImageDrawable(getResources()
																.getDrawable(
																		R.drawable.ic_action_group_dark));
														ll2Group.addView(tvGr);
														dialogGroup
																.setCancelable(true);
														dialogGroup
																.setOnCancelListener(new DialogInterface.OnCancelListener() {
																	public void onCancel(
																			DialogInterface dialog) {
																		((DialogInterface) dialog)
																				.dismiss();
																	}
																});

														DatabaseHandler dh = new DatabaseHandler(
																getApplicationContext());
														UserFunctions userFunction = new UserFunctions(
																getApplicationContext());
														HashMap<String, String> userDetails = dh
																.getUserDetails();
														String ConsumerID = userDetails
																.get(KEY_CONSUMER_ALRORA_ID);
														JSONObject jObject = userFunction
																.getUserGroupsAndFriendsJSONOffline(ConsumerID);
														dh.close();

														try {
															// Same groups-then-friends picker as the song
															// dialogs, built from the offline copy for the
															// stored user id.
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

																// The message is copied into the item while the
																// picker is being built, so a group share sends the
																// text typed before the picker was opened.
																SharedRecommendItem
																		.setMainMessage(MessageRetail
																				.getText()
																				.toString());
																UserGroupsRL[j]
																		.setOnClickListener(new View.OnClickListener() {
																			@Override
																			public void onClick(
																					View v) {
																				String GroupId = (String) v
																						.getTag();
																				// The tapped row's tag becomes the item's group id,
																				// and shareLinkGroup reads it in the background.
																				SharedRecommendItem
																						.setGroupId(GroupId);

																				// shareLinkGroup takes all its values from
																				// SharedRecommendItem, so no arguments are passed.
																				new shareLinkGroup()
																						.execute();
																				dialogGroup
																						.dismiss();
																			}
																		});
																if (j == UserGroupsString.length) {
																	ImageView tv = new ImageView(
																			AlbumPage.this);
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
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														DatabaseHandler dh = new DatabaseHandler(
																getApplicationContext());
														UserFunctions userFunction = new UserFunctions(
																getApplicationContext());
														Gson gson = new Gson();

														// shareLink ignores its arguments and uses
														// SharedRecommendItem.getMainMessage(), set here.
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
											public void onCancel(
													DialogInterface dialog) {
												((DialogInterface) dialog)
														.dismiss();
											}
										});
										dialog.show();
									}
								});

						((ImageView) fl[i].findViewById(R.id.video_thumbnail))
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {

										try {
											// Opens the watch link in whatever app handles it; if
											// nothing can handle it, the exception is swallowed
											// and nothing happens.
											startActivity(new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("http://www.youtube.com/watch?v="
															+ (String) view
																	.getTag())));
										} catch (Exception e) {

										}

									}
								});

						// Rows are appended to ll_videos, which is kept for later reattachment by
						// the videos button.
						ll_videos.addView(fl[i]);
					}

					// Set after every row is built, so a second run on the UI thread skips
					// building because of the flag check above.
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
	 * Fetches the album cover named by jsonCurrent's "albumcoverurl" in the background and puts it
	 * into imageView1; any failure returns null and leaves the image unchanged.
	 */
	private class DownloadAlbumImage extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());

				BusinessImageAsyncClass biac = new BusinessImageAsyncClass();

				// Reads jsonCurrent when the task runs, so a populateResults call in between
				// changes which cover is fetched.
				biac.drawable = userFunction.getAlbumPageImage(jsonCurrent
						.getString("albumcoverurl"));

				return biac;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null) {
				((ImageView) findViewById(R.id.imageView1)).setImageDrawable(j.drawable);
			}
		}
	}

	// Gets the restaurant page details and opens the restaurant page
	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Progress dialog that back can cancel, which also cancels the task so no page opens;
			// taps outside it are ignored.
			progressDialog = ProgressDialog.show(AlbumPage.this, "", getResources()
					.getString(R.string.global_loading_str), true, true,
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
				Bundle NextLevelBundle = new Bundle();
				// The first two arguments go straight to the restaurant profile lookup, and its
				// JSON text is passed on as "RestaurantProfileJSON".
				NextLevelBundle.putString("RestaurantProfileJSON", userFunction
						.getRestaurantProfileJSON(args[0], args[1]).toString());
				return NextLevelBundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			// A null bundle means the lookup failed, so the user is told to retry and stays on
			// this page.
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {
				Intent search_restaurant = new Intent(getApplicationContext(),
						RestaurantPage.class);
				search_restaurant.putExtras(NextLevelBundle);
				startActivity(search_restaurant);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				finish();
				progressDialog.dismiss();

			}

		}
	}

	// Gets the travel retailer page details and opens the travel retailer page
	private class GetTravelRetailerPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Same cancelable progress dialog as the restaurant task, tied to this task.
			progressDialog = ProgressDialog.show(AlbumPage.this, "", getResources()
					.getString(R.string.global_loading_str), true, true,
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
				Bundle NextLevelBundle = new Bundle();
				// Profile JSON text is passed to the travel retailer page under
				// "TravelRetailerProfileJSON".
				NextLevelBundle.putString("TravelRetailerProfileJSON",
						userFunction.getTravelRetailerProfileJSON(args[0], args[1])
								.toString());
				return NextLevelBundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {
				Intent search_restaurant = new Intent(getApplicationContext(),
						TravelRetailerPage.class);
				search_restaurant.putExtras(NextLevelBundle);
				startActivity(search_restaurant);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				finish();
				progressDialog.dismiss();
				finish();

			}

		}
	}

	// Gets the retailer page details and opens the retailer page
	private class GetRetailerPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Cancelable progress dialog; cancelling it cancels this task.
			progressDialog = ProgressDialog.show(AlbumPage.this, "", getResources()
					.getString(R.string.global_loading_str), true, true,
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
				Bundle NextLevelBundle = new Bundle();
				// Profile JSON text is passed to the retailer page under "RetailerProfileJSON".
				NextLevelBundle.putString("RetailerProfileJSON",
						userFunction.getRetailerProfileJSON(args[0], args[1])
								.toString());
				return NextLevelBundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {
				Intent search_restaurant = new Intent(getApplicationContext(),
						RetailerPage.class);
				search_restaurant.putExtras(NextLevelBundle);
				startActivity(search_restaurant);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				finish();
				progressDialog.dismiss();
				finish();

			}

		}
	}

	// Gets the search details given the query and city
	private class GetSearchDetails extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AlbumPage.this, "", getResources()
					.getString(R.string.global_loading_str), true, true,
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
				Bundle NextLevelBundle = new Bundle();
				DatabaseHandler dh = new DatabaseHandler(
						getApplicationContext());

				// Searches args[0] in the locally stored city, asking for page "1".
				NextLevelBundle.putString("SearchResultsJSON", userFunction
						.getSearchResultsJSON(args[0], dh.getCity(), "1")
						.toString());
				NextLevelBundle.putString("pageNo", "1");
				NextLevelBundle.putString("Query", args[0]);
				return NextLevelBundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {
				// Starts a new AlbumPage with the search results and query, then closes this one.
				Intent search_restaurant = new Intent(getApplicationContext(),
						AlbumPage.class);
				search_restaurant.putExtras(NextLevelBundle);
				startActivity(search_restaurant);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				finish();
				finish();
				progressDialog.dismiss();

			}
		}
	}

	/**
	 * Registers a new user on a background thread and, on success, stores the user, token and
	 * profile locally before opening the friend suggestions page.
	 */
	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The cancel listener is empty, so cancelling the dialog hides it but the registration
			// keeps running.
			progressDialog = ProgressDialog.show(AlbumPage.this, "",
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
				// The result is stored in the json field, which onPostExecute reads again for the
				// success code.
				json = userFunction.registerUserTest(args[0], args[1], args[2],
						args[3], args[4], args[5], args[6], args[7], args[8],
						args[9]);
				// Local storage is changed only for a 101 result; other codes are returned
				// unchanged for onPostExecute to report.
				if (json != null && json.getInt(KEY_SUCCESS) == 101) {
					DatabaseHandler db = new DatabaseHandler(
							getApplicationContext());
					JSONObject json_user = json.getJSONObject("user");
					// Existing local login state is cleared before the new user is added.
					userFunction.logoutUser(getApplicationContext());
					db.addUser(json_user.getString(KEY_NAME),
							json_user.getString(KEY_EMAIL),
							json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
					db.updateToken(json_user.getString("token"));
					// Profile is fetched for the new user id; a null profile leaves the stored
					// profile JSON as it is.
					jsonProfile = userFunction.getUserProfileAtLogin(json
							.getJSONObject("user").getString(
									"consumerAlroraId"));
					if (jsonProfile != null) {
						db.updateProfileJSON(jsonProfile.toString());
					}
					db.close();
				}
				return json;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject jsonRet) {
			try {
				// Null means an exception in doInBackground, including a failed request.
				if (jsonRet == null) {
					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				} else if (json.getInt(KEY_SUCCESS) == 101) {
					// The local user and profile were stored in doInBackground.
					Intent dashboard = new Intent(getApplicationContext(),
							FriendSuggestionsOnRegister.class);
					// Clears activities above the suggestions page, then closes this one.
					dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(dashboard);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
					finish();
					progressDialog.dismiss();
					finish();
				} else if (json.getInt(KEY_SUCCESS) == 0) {

					// Code 0 shows the server's "message" text as a toast.
					progressDialog.dismiss();

					Toast.makeText(getBaseContext(),
							json.getString("message"), Toast.LENGTH_SHORT)
							.show();
				} else if (json.getInt(KEY_SUCCESS) == 404) {

					// Code 404 shows the server's message in a dialog that stays until OK is
					// pressed.
					final Dialog dialog = new Dialog(AlbumPage.this,
							R.style.myBackgroundStyle);
					LinearLayout ll_message = new LinearLayout(AlbumPage.this);
					ll_message.setOrientation(1);
					ScrollView sv = new ScrollView(AlbumPage.this);
					TextView tv_message = new TextView(AlbumPage.this);
					tv_message.setText(json.getString("message"));
					ll_message.addView(tv_message);

					Button ok_button = new Button(AlbumPage.this);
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
					// Any other code just closes the progress dialog without telling the user
					// anything.
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				// Thrown by a missing "success" or "message" key; the user is asked to retry.
				Toast.makeText(getApplicationContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Loads one friend's sidebar photo, identified by its index in UserFriendsStringSideBar, and
	 * puts it into the matching row's imageView1.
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
				// The index arrives as text and is parsed back; the image is looked up by column 2
				// of that friend's row.
				int index = Integer.parseInt(args[0]);

				BusinessImageAsyncClass biac = new BusinessImageAsyncClass();

				biac.drawable = userFunction
						.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
				// The index is kept with the image so onPostExecute can find the same row.
				biac.ivId = args[0];
				return biac;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {

			if (j != null) {
				int index = Integer.parseInt(j.ivId);
				ImageView iv = (ImageView) rl_friends_sidebar[index]
						.findViewById(R.id.imageView1);
				iv.setImageDrawable(j.drawable);
			}
		}
	}

	/**
	 * Only packs the message type into NewsFeedBundle; nothing is fetched, and onPostExecute
	 * always opens the notification page.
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
				// Position 5 holds the message type, "getFriends" or "getNotifications" depending
				// on the caller.
				NewsFeedBundle.putString("messageType", args[5]);
				return null;
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(),
					NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
	}

	/**
	 * Loads a friend's stored feed, adds the FriendshipId and opens the friend feed page; a read
	 * or parse failure shows a retry toast.
	 */
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			try {
				// Cached feed for the friend id in position 0, parsed into a JSON object.
				JSONObject finalFriendJSON = new JSONObject(
						dh.getFriendFeeds(args[0]));
				// Position 5 is column 1 of the sidebar friend row.
				finalFriendJSON.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", finalFriendJSON.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
				return finalFriendJSON;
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
				finish();
			}

		}
	}

	/**
	 * Opens the news feed page with the stored feed JSON under "json"; an exception while reading
	 * shows a retry toast instead.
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
				Bundle bundle = new Bundle();
				bundle.putString("json", dh.getNewsFeed());
				return bundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle j) {
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				// progressDialog is never created in this task, so it is dismissed only if present.
				if (progressDialog != null)
					progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						NewsFeedPageTest.class);
				i.putExtras(j);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				finish();
			}
		}
	}

	/**
	 * Fetches the user's profile from the server behind a cancelable progress dialog and opens the
	 * profile page with it under "Profile".
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AlbumPage.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
				// Position 0 is the user id from local user details.
				JSONObject finalProfileJSON = userFunction
						.getUserProfile(args[0]);
				return finalProfileJSON;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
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
					finish();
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
	 * Parses the stored friends JSON and opens the friends page with it under "Friends"; an
	 * unreadable store shows a retry toast.
	 */
	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			try {
				JSONObject FriendsJSON = new JSONObject(dh.getFriends());
				return FriendsJSON;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			try {

				Intent i = new Intent(getApplicationContext(),
						FriendsPage.class);
				if (j == null) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();
				} else {
					i.putExtra("Friends", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
					finish();
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Parses the stored groups JSON and opens the groups list page with it under "Groups"; an
	 * unreadable store shows a retry toast.
	 */
	private class getUserGroups extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				JSONObject GroupsJSON = new JSONObject(dh.getGroups());
				return GroupsJSON;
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
					finish();
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Fetches the next page of search results and merges six retail arrays with those in
	 * jsonCurrent before passing the merge to populateResults.
	 */
	private class getMoreResults extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AlbumPage.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
				// Incremented before use and sent plus one: from 0 it becomes 1 and page "2" is
				// requested, and the next call requests "3".
				pageNo++;

				JSONObject jsonReturn = userFunction.getSearchResultsJSON(
						args[0], dh.getCity(), Integer.toString(pageNo + 1));
				return jsonReturn;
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
				JSONObject jsonFinal = new JSONObject();
				try {
					// Old results come first and new ones after, because concatJArray puts its
					// second argument first; a missing key stops the merge and later arrays are
					// left out.
					jsonFinal.put("Retail", concatJArray(new JSONArray(
							jObject.getString("Retail")), new JSONArray(
							jsonCurrent.getString("Retail"))));
					jsonFinal.put("TravelRetail", concatJArray(new JSONArray(
							jObject.getString("TravelRetail")), new JSONArray(
							jsonCurrent.getString("TravelRetail"))));
					jsonFinal.put("RestaurantRetail", concatJArray(
							new JSONArray(jObject.getString("RestaurantRetail")),
							new JSONArray(jsonCurrent
									.getString("RestaurantRetail"))));
					jsonFinal.put("RetailSecondary", concatJArray(new JSONArray(
							jObject.getString("RetailSecondary")),
							new JSONArray(jsonCurrent
									.getString("RetailSecondary"))));

					jsonFinal.put("TravelRetailSecondary", concatJArray(
							new JSONArray(jObject
									.getString("TravelRetailSecondary")),
							new JSONArray(jsonCurrent
									.getString("TravelRetailSecondary"))));

					jsonFinal.put("RestaurantRetailSecondary", concatJArray(
							new JSONArray(jObject
									.getString("RestaurantRetailSecondary")),
							new JSONArray(jsonCurrent
									.getString("RestaurantRetailSecondary"))));

				} catch (Exception e) {
				}

				// The merged object replaces jsonCurrent inside populateResults.
				populateResults(jsonFinal);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Loads a group's stored feed and opens the group page with the feed, id, name and member
	 * count in NewsFeedBundle.
	 */
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			try {
				// Cached feed for the group id in position 0; a failure shows a try-later toast
				// and stays on this page.
				JSONObject GroupFeedJSON = new JSONObject(
						dh.getGroupFeedsJSON(args[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", GroupFeedJSON.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
				return GroupFeedJSON;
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
				Intent i = new Intent(getApplicationContext(),
						GroupPage.class);

				i.putExtras(NewsFeedBundle);
				// Request code 3 is passed along with the extras, and this activity finishes right
				// after starting the group page.
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				finish();
			}
		}
	}

	/**
	 * Posts one song to the user's profile behind a cancelable progress dialog and reports with a
	 * toast whether the server returned 101.
	 */
	private class shareSong extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AlbumPage.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							shareSong.this.cancel(true);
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
				// Arguments in order: song id, message text and type value.
				JSONObject recommendJSON = userFunction.shareSong(args[0], args[1],
						args[2]);

				NextLevelBundle.putString("json", recommendJSON.toString());
				return recommendJSON;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {
			// Null means the request threw; the dialog is closed and the user is asked to retry.
			if (detailsJSON == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {
					progressDialog.dismiss();

					// Only 101 counts as shared; any other code gives the retry toast, and a
					// missing key is swallowed after the dialog is closed.
					int successValue = detailsJSON.getInt("success");

					if (successValue == 101) {
						Toast.makeText(getBaseContext(), R.string.global_shared,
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

	/**
	 * Shares one song with a group or friend and reports the result the same way as shareSong.
	 */
	private class shareSongGroup extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AlbumPage.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							shareSongGroup.this.cancel(true);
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
				// Arguments in order: song id, message, target id from the picker row and type
				// value.
				JSONObject recommendJSON = userFunction.shareSongGroup(args[0],
						args[1], args[2], args[3]);

				NextLevelBundle.putString("json", recommendJSON.toString());
				return recommendJSON;
			} catch (Exception e) {
				return null;
			}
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

					int successValue = detailsJSON.getInt("success");

					if (successValue == 101) {
						Toast.makeText(getBaseContext(), R.string.global_shared,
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

	/**
	 * Posts the whole album to the user's profile; the first argument is the album id from the
	 * header button tag.
	 */
	private class shareAlbum extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AlbumPage.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

						@Override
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
			try {
				Bundle NextLevelBundle = new Bundle();
				// Arguments in order: album id, message and type value, which is "3003" or "3004"
				// depending on the button that opened the dialog.
				JSONObject recommendJSON = userFunction.shareAlbum(args[0], args[1],
						args[2]);

				NextLevelBundle.putString("json", recommendJSON.toString());
				return recommendJSON;
			} catch (Exception e) {
				return null;
			}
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

					int successValue = detailsJSON.getInt("success");

					if (successValue == 101) {
						Toast.makeText(getBaseContext(), R.string.global_shared,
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

	/**
	 * Shares the album with a group or friend chosen in the picker.
	 */
	private class shareAlbumGroup extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AlbumPage.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

						@Override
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
			try {
				Bundle NextLevelBundle = new Bundle();
				// Arguments in order: album id, message, target id and type value.
				JSONObject recommendJSON = userFunction.shareAlbumGroup(args[0],
						args[1], args[2], args[3]);

				NextLevelBundle.putString("json", recommendJSON.toString());
				return recommendJSON;
			} catch (Exception e) {
				return null;
			}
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

					int successValue = detailsJSON.getInt("success");

					if (successValue == 101) {
						Toast.makeText(getBaseContext(), R.string.global_shared,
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

	/**
	 * Posts a video link to the user's profile using only the page link and message stored in
	 * SharedRecommendItem.
	 */
	private class shareLink extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AlbumPage.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
				// The task's arguments are not read; the link and message come from
				// SharedRecommendItem.
				JSONObject recommendJSON = userFunction.addMobileSharedItem(
						SharedRecommendItem.getPageLink(),
						SharedRecommendItem.getMainMessage());

				// Any code other than 101 is turned into null here, so onPostExecute shows the
				// retry toast for every failure.
				if (recommendJSON.getInt("success") == 101) {
					return recommendJSON;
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
				Toast.makeText(AlbumPage.this, R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {

				try {
					progressDialog.dismiss();

					int successValue = detailsJSON.getInt("success");

					if (successValue == 101) {
						Toast.makeText(AlbumPage.this, R.string.global_shared,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(AlbumPage.this,
								R.string.error_please_try_again,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}

			}
		}
	}

	/**
	 * Posts a video link to the chosen group or friend using the link, message and group id stored
	 * in SharedRecommendItem.
	 */
	private class shareLinkGroup extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AlbumPage.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
				// A null group id in the item is passed on as it is; the row listener sets it just
				// before this task starts.
				JSONObject recommendJSON = userFunction
						.addMobileGroupSharedItem(
								SharedRecommendItem.getPageLink(),
								SharedRecommendItem.getMainMessage(),
								SharedRecommendItem.getGroupId());
				return recommendJSON;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {
			if (detailsJSON == null) {
				Toast.makeText(AlbumPage.this, R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {
					progressDialog.dismiss();

					int successValue = detailsJSON.getInt("success");

					if (successValue == 101) {
						Toast.makeText(AlbumPage.this, R.string.global_shared,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(AlbumPage.this,
								R.string.error_please_try_again,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}

			}
		}
	}

	/**
	 * Logs out on the server first and clears local login state only when the reply's "success" is
	 * 101.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AlbumPage.this, "", getResources()
					.getString(R.string.global_loading_str), true, true,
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
				// Server call made on the background thread; an exception becomes null and a
				// try-later toast.
				JSONObject detailsJSON = userFunctions.logoutUserServer();

				return detailsJSON;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject j) {

			// The dialog is closed before the result is checked, so every outcome removes it.
			progressDialog.dismiss();
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
						.show();

			} else {
				try {
					int success = j.getInt("success");
					// Only 101 clears local state and opens login; any other code keeps the user
					// logged in and shows a toast.
					if (success == 101) {

						userFunctions.logoutUser(getApplicationContext());
						Intent i = new Intent(getApplicationContext(),
								LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);
						finish();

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

}
