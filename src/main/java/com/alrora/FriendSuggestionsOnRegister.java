/*
 * Runs the friend-finding screen shown after sign-up. It offers share buttons for the messaging
 * apps installed on the device, and reads e-mail addresses from the phone's contacts once a stored
 * access flag allows it. Each address is listed with an invite action, and the whole address list
 * is sent to the server to learn which addresses belong to registered users, who are then shown
 * with an add-friend button. The same activity builds a navigation drawer from the cached groups,
 * friends and channels JSON, and keeps a notification badge in the options menu current through
 * onResume and a broadcast receiver. User actions run as inner AsyncTasks: these read the
 * DatabaseHandler cache or call UserFunctions in doInBackground, then either update views or start
 * another activity in onPostExecute. Several fields are shared between those tasks, so the order
 * loadContacts, then loadRegisteredContacts, then loadImagesOnStart must hold.
 */
package com.alrora;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionBarPolicy;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.adapters.SidebarFriendListAdapter;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;
import com.alrora.library.urlimageviewhelper.BitmapLruCache;
import com.alrora.library.urlimageviewhelper.CustomVolleyRequestQueue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import alrora.social.ProfileClass;

/**
 * The activity registers itself as the swipe container's refresh listener, but onRefresh has no
 * body, so a pull gesture triggers no reload of any list here.
 */
public class FriendSuggestionsOnRegister extends ActionBarActivity implements
		OnRefreshListener {
	// Import Layout related variables
	LinearLayout view, ll, ll_results,ll_friends,ll_friends_results,ll_emails;
	/**
	 * Containers for the drawer. ll_sidebar is inflated from a layout and holds three sections;
	 * the group, friend and channel containers are created in code, filled by populateSideBar, and
	 * then added into those sections.
	 */
	LinearLayout ll_getPermission, ll_sidebar, ll_groups_sidebar,
	ll_friends_sidebar, ll_channels_sidebar;
	/**
	 * contactsRL is assigned by loadRegisteredContacts, one row per registered contact.
	 * loadImagesOnStart later looks up rows here by the index it was given, so the array must be
	 * filled before those image tasks finish. FriendsResultRL holds the rows matched by a name
	 * search.
	 */
	RelativeLayout[] contactsRL,FriendsResultRL;
	/**
	 * One inflated row per entry in Friends. Each row's view id is set to its array index so click
	 * handlers can map a row back to its profile.
	 */
	RelativeLayout[] FriendsRL;
	TextView loginErrorMsg;
	Button btnSubmit;
	EditText inputEmail, inputPassword;
	LinearLayout sidebar_register;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	ListView lvFriends;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	/**
	 * resultsJSON is written by GetSearchDetails on its background thread and read again in its
	 * onPostExecute for the "SecondLevel" and "Random" arrays.
	 */
	JSONObject resultsJSON,jsonProfile;
	ConnectionDetector connection;
	/**
	 * i is a shared loop counter for several loops that build rows. Those loops run on the main
	 * thread, so the Runnables they pass to runOnUiThread run at once and see the current value of
	 * i. friendsIndex is the write position into FriendsResultRL during a search.
	 */
	int dateSetFlag, i,friendsIndex;
	int numberOfItems;
	ImageView btnBackToDashboard;
	UserFunctions userFunctions;
	Menu menu;
	ImageLoader mImageLoader;
	/**
	 * Profiles parsed by Gson from the "FriendsJSON" array. Search filtering and the delete dialog
	 * index this array with a row's view id.
	 */
	ProfileClass[] Friends;
	private ActionBarDrawerToggle mDrawerToggle;
	JSONArray jArray, jArrayFavBusiness;
	JSONObject json, jsonFavBusinesses;
	/**
	 * Each inner array is one group: element 0 is the id, element 1 the display name and element 2
	 * the member count, as read by populateSideBar.
	 */
	String[][] UserGroupsStringSideBar;
	/**
	 * Friend rows are passed whole to SidebarFriendListAdapter. Elements 0 and 1 are forwarded on
	 * item click, and element 2 is read by loadFriendPhotosSideBar. Channel rows use elements 0 to
	 * 2 like groups, plus element 3, which must equal "1" for the channel to be shown.
	 */
	String[][] UserFriendsStringSideBar, UserChannelsStringSideBar;
	/**
	 * E-mail addresses collected by loadContacts. loadRegisteredContacts serialises this array
	 * with Gson and sends it to the server, so it must be filled first.
	 */
	String[] contacts;
	/**
	 * Search results from the server, each row holding a profile id at element 0 and a display
	 * name at element 1. Rows are filtered against friends and against each other before display.
	 */
	String[][] Friends_Result_Second,Random_Results;
	String[] SearchResults;
	RelativeLayout[] ResultsRL;
	SwipeRefreshLayout swipeLayout;
	String SearchQuery;
	String searchQuery;
	/**
	 * Next free slot in ResultsRL. It is shared by the second-level loop and the random loop, so
	 * random results are appended after second-level ones.
	 */
	int Friends_Result_Second_Index;
	
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Extras for the next activity. Tasks fill it in doInBackground and attach it in
	 * onPostExecute. It is a single field, so two such tasks running at once would leave only the
	 * later bundle.
	 */
	Bundle NewsFeedBundle;
	ProgressBar spinner1, spinner2;
	UserFunctions userFunction;
	Gson gson;
	LayoutInflater layoutInflater;
	RelativeLayout[] rl_channels_sidebar;
	private ArrayList<RelativeLayout> navDrawerItems;
	RelativeLayout[] rl_groups_sidebar, rl_friends_sidebar;
	private NavDrawerListAdapter adapter;
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	/**
	 * Key into the map returned by DatabaseHandler.getUserDetails(). It yields the signed-in
	 * user's own id, which is sent with friend requests, deletions and feed loads.
	 */
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	/**
	 * Text that every share button sends. onCreate sets it once, adding the user's id on a second
	 * line when a user is signed in.
	 */
	String messageToShare = "";
	static final int DATE_DIALOG_ID = 0;
	private int mYear;
	private int mMonth;
	private int mDay;
	String email,password;
	/**
	 * dh is the local store used throughout for cached JSON, flags and user details. onCreate
	 * assigns it twice, and the second assignment replaces the first before any task runs.
	 */
	DatabaseHandler db,dh;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// permitAll lifts every StrictMode thread check for this thread. Disk or network work done
		// on the main thread, such as the profile-image lookups made inside runOnUiThread here, is
		// then neither logged nor penalised.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		try {
			// The whole body sits inside one try. Any exception from a missing view or bad cache
			// data is swallowed, and setup simply stops at that point.
			super.onCreate(savedInstanceState);

			// Login is checked before the layout is set. A user who is not signed in is sent to
			// LoginActivity with CLEAR_TOP, and this activity is finished.
			UserFunctions loginFunction = new UserFunctions(getApplicationContext());
			if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
				Intent i = new Intent(getApplicationContext(), LoginActivity.class);
				// Closing all the Activities from stack
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

				finish();
			}

			getIntent().getExtras();
			// Opens the local store before anything reads from it: the share text, the access flag
			// and the sidebar data all come from dh.
			dh = new DatabaseHandler(getApplicationContext());
			setContentView(R.layout.friendsuggestionsonregister);
			// Show the overflow menu button even on devices with a hardware menu key
			try {
				// This asks ViewConfiguration to behave as if the device has no hardware menu key.
				// If the private field is absent or locked, the reflection throws, and the catch
				// keeps the platform's normal behaviour.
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
			
			// Sets up the swipe container's colours and listener. Refreshing starts false so no
			// spinner shows on entry.
			swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
			swipeLayout.setColorSchemeResources(R.color.refresh_progress_1,
					R.color.refresh_progress_2, R.color.refresh_progress_3);
			swipeLayout.setRefreshing(false);
			swipeLayout.setOnRefreshListener(this);
			// Keeps the soft keyboard hidden when the screen opens, because this layout has no
			// field that needs it at first.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// These three containers are built in code, not inflated. ll_friends holds the friend
			// rows, and the two result containers hold search output that GetSearchDetails swaps
			// into view.
			ll_friends = new LinearLayout(this);
			ll_friends.setOrientation(LinearLayout.VERTICAL);
			ll_results = new LinearLayout(this);
			ll_results.setOrientation(LinearLayout.VERTICAL);
			ll_friends_results = new LinearLayout(this);
			ll_friends_results.setOrientation(LinearLayout.VERTICAL);
			// ll_emails is the on-screen list that loadContacts fills with one invite row per
			// address.
			ll_emails = (LinearLayout) findViewById(R.id.friends_emails_layout);
			NotificationManager nManager = (NotificationManager) getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears a notification this app posted earlier under that fixed id. Cancelling an id
			// that is not showing does nothing.
			nManager.cancel(23425432);

			userFunction = new UserFunctions(getApplicationContext());
			gson = new Gson();
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// view is the main display area. It alternately holds the permission panel, friend
			// rows, search results and the registered-contact rows.
			view = (LinearLayout) findViewById(R.id.friends_display_layout);
			btnBackToDashboard = (ImageView) findViewById(R.id.restaurant_alrora_icon);

			// The shared Volley queue is created up front. mImageLoader, taken from the same
			// singleton, is what the sidebar friend adapter uses to load avatars.
			CustomVolleyRequestQueue.getInstance(
					getApplicationContext()).getRequestQueue();
			int max_cache_size = 1000000;
			new BitmapLruCache(max_cache_size);
			mImageLoader = CustomVolleyRequestQueue.getInstance(
					getApplicationContext()).getImageLoader();
			
			// Inflated detached (null parent) so it can be added to or removed from view as the
			// access flag changes. The share icons are looked up inside this panel.
			ll_getPermission = (LinearLayout) layoutInflater.inflate(
					R.layout.contactpermissionlayout, null);
			
			// When signed in, the share text becomes the shareapp_2_1 string, then a line break,
			// then "Username - " followed by the user's id. The else branch only runs if the login
			// state changed since the check above.
			if(loginFunction.isUserLoggedIn(getApplicationContext())){
				messageToShare = getResources().getString(R.string.shareapp_2_1) + "\n" + "Username - " + (dh.getUserDetails()).get(KEY_CONSUMER_ALRORA_ID);
			} else{
				messageToShare = getResources().getString(R.string.shareapp_2_1);
			}
			
			//***WhatsApp
			if(isPackageExisted("com.whatsapp")){
				// Each messaging-app block follows one pattern. If the package is installed, its
				// icon sends an ACTION_SEND plain-text intent restricted to that package, wrapped
				// in a chooser. If it is not installed, the icon is hidden.
				ImageView iv4 = (ImageView) ll_getPermission.findViewById(R.id.imageView4);
				iv4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;

						waIntent.setPackage("com.whatsapp");

						// The package is checked again at tap time because the app may have been
						// uninstalled after the screen was built. In that case a toast is shown
						// instead.
						if(isPackageExisted("com.whatsapp")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent, "Share with"));
						} else {
							Toast.makeText(getApplicationContext(), R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else{
				// Hiding with GONE, not INVISIBLE, lets the remaining share icons close the gap.
				ImageView iv4 = (ImageView) ll_getPermission.findViewById(R.id.imageView4);
				iv4.setVisibility(View.GONE);
			}


			//***Viber
			if(isPackageExisted("com.viber.voip")){
				ImageView iv4 = (ImageView) ll_getPermission.findViewById(R.id.imageView5);
				iv4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;

						waIntent.setPackage("com.viber.voip");

						if(isPackageExisted("com.viber.voip")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent, "Share with"));
						} else {
							Toast.makeText(getApplicationContext(), R.string.viber_not_installed, Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else{
				ImageView iv4 = (ImageView) ll_getPermission.findViewById(R.id.imageView5);
				iv4.setVisibility(View.GONE);
			}

			//***WeChat
			if(isPackageExisted("com.tencent.mm")){
				ImageView iv4 = (ImageView) ll_getPermission.findViewById(R.id.imageView6);
				iv4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;

						waIntent.setPackage("com.tencent.mm");

						if(isPackageExisted("com.tencent.mm")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent, "Share with"));
						} else {
							Toast.makeText(getApplicationContext(), R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else{
				ImageView iv4 = (ImageView) ll_getPermission.findViewById(R.id.imageView6);
				iv4.setVisibility(View.GONE);
			}

			//***Line
			if(isPackageExisted("jp.naver.line.android")){
				ImageView iv4 = (ImageView) ll_getPermission.findViewById(R.id.imageView7);
				iv4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;

						waIntent.setPackage("jp.naver.line.android");

						if(isPackageExisted("jp.naver.line.android")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent, "Share with"));
						} else {
							Toast.makeText(getApplicationContext(), R.string.line_not_installed, Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else{
				ImageView iv4 = (ImageView) ll_getPermission.findViewById(R.id.imageView7);
				iv4.setVisibility(View.GONE);
			}


			//Hike share
			if(isPackageExisted("com.bsb.hike")){
				// Same pattern as the blocks above, using a separate image view for this package.
				ImageView iv8 = (ImageView) ll_getPermission.findViewById(R.id.imageView8);
				iv8.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;

						waIntent.setPackage("com.bsb.hike");

						if(isPackageExisted("com.bsb.hike")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent, "Share with"));
						} else {
							Toast.makeText(getApplicationContext(), R.string.line_not_installed, Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else{
				ImageView iv8 = (ImageView) ll_getPermission.findViewById(R.id.imageView8);
				iv8.setVisibility(View.GONE);
			}

			// Any stored value other than "0" counts as permission already granted, so contacts
			// load straight away. With "0", the permission panel is shown and nothing is read
			// until the user agrees.
			if (!(dh.getAccessEmailFlag()).equals("0")) {
				new loadContacts().execute();
			} else {
				view.addView(ll_getPermission);
				TextView tvRefreshButton = (TextView) ll_getPermission
						.findViewById(R.id.refer_friend_tv_perm);
				// Tapping the prompt opens a confirmation dialog. Only its positive button changes
				// state.
				tvRefreshButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
								FriendSuggestionsOnRegister.this);
						myAlertDialog.setTitle("Find your friends");
						myAlertDialog
								.setMessage("Linkora will securely upload your contacts to help you find your friends. Linkora will not send any emails to anyone on your behalf.\n\nAlternatively, you can search for your friends on your Friends Page.");
						myAlertDialog.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// The order matters here. The flag is stored first so
										// later visits skip the prompt, and the panel is removed
										// before loadContacts runs, because loadContacts also
										// clears view when it finds addresses.
										dh.setAccessEmailFlag("1");
										view.removeView(ll_getPermission);
										new loadContacts().execute();
									}
								});
						// Cancel only closes the dialog. The flag stays "0", so the prompt appears
						// again on the next visit.
						myAlertDialog.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {

									}
								});
						myAlertDialog.show();

					}
				});

			}
			// Skip leaves this flow for HomePage with CLEAR_TOP and finishes this activity, so
			// Back will not return here.
			TextView tvSkip = (TextView) findViewById(R.id.skip_tv);
			tvSkip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent dashboard = new Intent(getApplicationContext(),
							HomePage.class);
					dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(dashboard);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
					finish();
				}
			});

			
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			gson = new Gson();
			NewsFeedBundle = new Bundle();

			// The drawer content is inflated detached. populateSideBar later adds it into ll_area,
			// and it is only filled when a user is signed in.
			ll_sidebar = (LinearLayout) layoutInflater.inflate(
					R.layout.sidebar_friends_groups_layout, null);
			mDrawerTitle = "";
			mTitle = "";
			// The drawer titles and icons are loaded here but only stored in fields; nothing else
			// shown uses them.
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
			navMenuIcons = getResources().obtainTypedArray(
					R.array.nav_drawer_icons);
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
			// The group, friend and channel containers are each set to vertical orientation, so
			// their rows stack top to bottom.
			ll_groups_sidebar = new LinearLayout(this);
			ll_friends_sidebar = new LinearLayout(this);
			ll_channels_sidebar = new LinearLayout(this);
			ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
			ActionBarPolicy.get(this).showsOverflowMenuButton();
			ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
			ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
			userFunctions = new UserFunctions(getApplicationContext());
			// Enables the home/up affordance so the ActionBarDrawerToggle can use the app icon to
			// open and close the drawer.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#5F7DBD")));
			// The toggle clears the action bar title in both states, because mTitle and
			// mDrawerTitle are both "". It then invalidates the options menu so
			// onPrepareOptionsMenu runs again.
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

			// The toggle must be the drawer's listener, or its icon and the onDrawerOpened and
			// onDrawerClosed callbacks would not track the drawer.
			mDrawerLayout.setDrawerListener(mDrawerToggle);

			// displayView has no body, so this call has no effect on a fresh start.
			if (savedInstanceState == null) {
				displayView(0);
			}

			dh = new DatabaseHandler(getApplicationContext());
			if (userFunctions.isUserLoggedIn(getApplicationContext())) {

				try {
					// The sidebar is built only from the locally cached groups-and-friends JSON.
					// If the cache is missing or malformed, the exception is dropped and the
					// drawer stays empty.
					populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
				} catch (Exception e) {
				}

			}

			// The refer-a-friend link opens a title-less dialog in which the user types one e-mail
			// address.
			TextView tvTellFriend = (TextView) findViewById(R.id.refer_friend_tv);


			tvTellFriend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					final Dialog dialog = new Dialog(
							FriendSuggestionsOnRegister.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					final RelativeLayout sv = (RelativeLayout) layoutInflater
							.inflate(R.layout.sendreferral, null);
					final EditText tv_email = (EditText) sv
							.findViewById(R.id.editText1);

					Button ok_button = (Button) sv
							.findViewById(R.id.search_button);
					// The address is sent as typed, with no format check. The dialog closes at
					// once while sendReferral shows its own progress and result toast.
					ok_button.setOnClickListener(new OnClickListener() {

						@SuppressWarnings("unchecked")
						@Override
						public void onClick(View v) {
							new sendReferral().execute(tv_email.getText().toString());
							dialog.dismiss();
						}
					});

					dialog.setContentView(sv);
					dialog.show();

				}
			});

		} catch (Exception e) {
		}

	}

	/**
	 * Replaces the friend list with the friends in json["FriendsJSON"]. The list is cleared first,
	 * so calling this again does not duplicate rows. Each friend's row is tagged with the profile
	 * id and given its index as view id. A tap opens that friend's cached feed, and a long press
	 * offers deletion. Any parse error stops the loop and leaves the rows built so far.
	 */
	@SuppressWarnings("deprecation")
	public void displayFriends(JSONObject json) {
		try {
			ll_friends.removeAllViews();
				jArray = json.getJSONArray("FriendsJSON");
				FriendsRL = new RelativeLayout[jArray.length()];
				Friends = new ProfileClass[jArray.length()];
				for (i = 0; i < jArray.length(); i++) {
					JSONObject e = jArray.getJSONObject(i);
					// Gson maps each JSON object onto ProfileClass by field name. A missing key
					// leaves that property null, and the name then shows as "null" in the row.
					Friends[i] = gson.fromJson(e.toString(), ProfileClass.class);
					FriendsRL[i] = (RelativeLayout) layoutInflater.inflate(
							R.layout.profile_friends, null);
					TextView tv = (TextView) FriendsRL[i]
							.findViewById(R.id.profile_friend_name);
					tv.setText(Friends[i].getFirstName() + " "
							+ Friends[i].getLastName());
					// The tag carries the profile id passed to getFriendFeeds as args[0]. The view
					// id carries the array index, used to recover the friend's name.
					FriendsRL[i].setTag(Friends[i].getProfileId());
					FriendsRL[i].setId(i);
					FriendsRL[i].setOnClickListener(new View.OnClickListener() {
						@SuppressWarnings("unchecked")
						@Override
						public void onClick(View arg0) {
							// The arguments are, in order: friend id, three fixed values, and the
							// full name. getFriendFeeds only reads positions 0 and 4.
							new getFriendFeeds().execute((String) arg0.getTag(),
									"1", "10", "101",Friends[arg0.getId()].getFirstName() + " "
							+ Friends[arg0.getId()].getLastName());
						}
					});

					FriendsRL[i]
							.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {

									// The long-press dialog is built in code as a ScrollView
									// holding one "Delete Friend" button.
									final Dialog dialog = new Dialog(
											FriendSuggestionsOnRegister.this);
									ScrollView sv2 = new ScrollView(
											FriendSuggestionsOnRegister.this);

									// create a LinearLayout
									LinearLayout ll2 = new LinearLayout(
											FriendSuggestionsOnRegister.this);
									ll2.setOrientation(LinearLayout.VERTICAL);

									// create a Button
									Button removeFromGroup = new Button(FriendSuggestionsOnRegister.this);
									removeFromGroup.setText("Delete Friend");
									// add button to the layout
									ll2.addView(removeFromGroup);

									// The button inherits the row's view id, which is the friend's
									// index, so its click handler can find both the row and the
									// profile to delete.
									removeFromGroup.setId(v.getId());// index

									sv2.addView(ll2);

									// perform on click
									removeFromGroup
											.setOnClickListener(new View.OnClickListener() {
												@SuppressWarnings("unchecked")
												@Override
												public void onClick(View v) {

													int index = v.getId();
													// The row is removed locally before the server call,
													// so it disappears even if deleteFriend later
													// reports a failure.
													ll_friends.removeView(FriendsRL[index]);
													new deleteFriend()
															.execute((dh
																	.getUserDetails())
																	.get(KEY_CONSUMER_ALRORA_ID),
																	Friends[index].getProfileId());
													dialog.dismiss();
												}
											});

									// dialog box
									dialog.setContentView(sv2);
									dialog.show();
									return true;
								}

							});

					// This method runs on the main thread, so runOnUiThread executes the Runnable
					// at once. That is why Friends[i] and FriendsRL[i] still refer to the row
					// being built.
					runOnUiThread(new Runnable() {
						public void run() {
							UserFunctions userFunction = new UserFunctions(
									getApplicationContext());
							Drawable d = userFunction
									.getProfileImageJSON(Friends[i]
											.getProfileId());
							ImageView ivbusimg = (ImageView) FriendsRL[i].findViewById(R.id.profile_friend_image);
							ivbusimg.setImageDrawable(d);
						}
					});
					ll_friends.addView(FriendsRL[i]);
				}
				// ll_friends is added to view on each call. If it is already attached to view,
				// addView throws and the catch ends the call.
				view.addView(ll_friends);
		} catch (Exception e) {
		}
	}

	/**
	 * Scans every installed application and compares package names exactly. It returns true on the
	 * first match, and false if the list has no match.
	 */
	public boolean isPackageExisted(String targetPackage){
		PackageManager pm=getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			if(packageInfo.packageName.equals(targetPackage)) return true;
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Back finishes the activity directly, with the same slide animation as the other
		// transitions, instead of using the default back handling.
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Builds a two-column table of name and e-mail address in two passes over all contacts. The
	 * first pass only counts addresses that are not null, so the table can be sized. The second
	 * pass fills it. For example, if one contact has two addresses and another has one, counter is
	 * 3 and the result has 3 rows, each {name, address}.
	 */
	public String[][] getNameEmailDetails() {
		int counter = 0;
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
				null, null);
		// With no contacts, both loops are skipped and the method returns a table with zero rows.
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));

				Cursor cur1 = cr.query(
						ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID
								+ " = ?", new String[] { id }, null);
				// One query per contact for its e-mail rows. The name and address are read from
				// each row, but only a non-null address adds to the count.
				while (cur1.moveToNext()) {
					// to get the contact names
					String name = cur1
							.getString(cur1
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String email = cur1
							.getString(cur1
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					if (email != null)
						counter++;
				}
				cur1.close();
			}
		}
		// The array is sized from the first pass. If contacts change between the two passes, flag
		// can run past counter and the write below throws.
		String[][] emailAddresses = new String[counter][2];
		// Moving to the first row and then one back leaves the cursor before the first row, so the
		// next moveToNext starts again at row 0.
		cur.moveToFirst();
		cur.moveToPrevious();
		int flag = 0;
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor cur1 = cr.query(
						ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID
								+ " = ?", new String[] { id }, null);
				while (cur1.moveToNext()) {
					// to get the contact names
					String name = cur1
							.getString(cur1
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String email = cur1
							.getString(cur1
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					if (email != null) {
						emailAddresses[flag][0] = name;
						emailAddresses[flag][1] = email;
						flag++;
					}
				}
				cur1.close();
			}
			return emailAddresses;
		}
		return emailAddresses;
	}

	/**
	 * Collects every non-empty e-mail address with a single query on the Email table, instead of
	 * one query per contact. The result has no names. Addresses appear in the order the cursor
	 * returns them, and duplicates are kept.
	 */
	public String[] getNameEmailDetails2() {

		ArrayList<String> al_contacts = new ArrayList<String>();
		ContentResolver cr = getContentResolver();
		String[] PROJECTION = new String[] {
				ContactsContract.CommonDataKinds.Email.CONTACT_ID,
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Email.DATA };
		Cursor cursor = cr.query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION,
				null, null, null);

		// A null cursor means the provider could not be queried. The method then returns an empty
		// array instead of throwing.
		if (cursor != null) {
			try {
				final int contactIdIndex = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
				final int displayNameIndex = cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				final int emailIndex = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

				String address;

				while (cursor.moveToNext()) {
					final long contactIdd = cursor.getLong(contactIdIndex);
					final String displayNamee = cursor
							.getString(displayNameIndex);
					address = cursor.getString(emailIndex);
					// Both null and empty addresses are skipped.
					if (address == null || address.length() == 0) {
					} else {
						al_contacts.add(address);
					}
				}
			} finally {
				cursor.close();
			}
		}

		// Copies the list into an array of the same size, in the same order.
		String[] emailAddresses = new String[al_contacts.size()];
		for (int j = 0; j < al_contacts.size(); j++) {
			emailAddresses[j] = al_contacts.get(j);
		}
		return emailAddresses;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Signed-in users get the full menu with the notification badge. Guests get the smaller
		// menu, and the menu field is left unset, which is why onResume and the receiver check it
		// for null.
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			// Inflate the menu; this adds items to the action bar if it is present.
			this.menu = menu;
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem menuItem_newsfeed = menu
					.findItem(R.id.action_notifications_new);
			// The count is stored as text. It is shown on a button placed as the action view of
			// the notifications item, and the item is hidden while the count is "0".
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(menuItem_newsfeed,
					R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat
					.getActionView(menuItem_newsfeed);

			notifCount.setText(mNotifCount);

			if (mNotifCount.equals("0")) {
				menuItem_newsfeed.setVisible(false);
			}
			// The badge is a custom action view, so it needs its own click listener. Taps on it
			// would not reach onOptionsItemSelected.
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

	public void openHowToUse() {
		// Opens the demo pages with CLEAR_TOP and finishes this activity.
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		// Closing all the Activities from stack
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.

		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action bar actions click
		switch (item.getItemId()) {
		// Each known item delegates to an open or login method and reports the click as handled.
		// Unknown ids fall through to the superclass.
		case R.id.action_home:
			openHome();
			return true;
		case R.id.action_notifications:
			openNotifications();
			return true;
		case R.id.action_channels:
			openChannels();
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

	/* Called whenever we call supportInvalidateOptionsMenu() */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		// A new DatabaseHandler is opened on each menu preparation, so the company id is read
		// fresh every time the menu is invalidated.
		DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
		// Hide channels when the user has no company
		if((dhDrawer.getCompanyId()).equals("")){
			menu.findItem(R.id.action_channels).setVisible(false);
		}
		
		// The superclass result decides whether the menu is shown, after the channels item may
		// have been hidden.
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Has no body. The only call, made when savedInstanceState is null, does nothing.
	 */
	private void displayView(int position) {

	}

	@Override
	public void setTitle(CharSequence title) {
		// Keeps mTitle in step so the drawer-closed callback restores this title.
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
		// Syncs the drawer icon with the drawer's restored open or closed state, once the layout
		// has been restored.
		mDrawerToggle.syncState();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Rebuilds the drawer from a cached JSON object holding "UserGroups", "UserFriends" and,
	 * optionally, "UserChannels", each an array of string arrays. Every container is cleared
	 * first, so repeated calls replace the rows instead of adding more. Any error stops the
	 * rebuild and leaves the drawer partly filled.
	 */
	public void populateSideBar(JSONObject jObject) {
		try {

			ll_groups_sidebar.removeAllViews();
			ll_friends_sidebar.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups))
			.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends))
			.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels))
			.removeAllViews();
			((LinearLayout) findViewById(R.id.ll_area)).removeAllViews();
			// If either required key is missing, getString throws and the outer catch ends the
			// whole rebuild.
			UserGroupsStringSideBar = gson.fromJson(
					jObject.getString("UserGroups"), String[][].class);
			UserFriendsStringSideBar = gson.fromJson(
					jObject.getString("UserFriends"), String[][].class);

			try {
				// Channels are optional. A missing or unparsable "UserChannels" becomes an empty
				// array, which then hides the channel section.
				UserChannelsStringSideBar = gson.fromJson(
						jObject.getString("UserChannels"), String[][].class);
			} catch (Exception ex) {
				UserChannelsStringSideBar = new String[0][0];
			}

			rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
			rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];
			
			// With no channels, the container, its header row and its divider are all hidden, so
			// no empty section is shown.
			if (UserChannelsStringSideBar.length == 0){
				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels))
				.setVisibility(View.GONE);
				((RelativeLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl))
				.setVisibility(View.GONE);
				(ll_sidebar.findViewById(R.id.ll_sidebar_channels_line))
				.setVisibility(View.GONE);
			}
					
			int j;
			rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
			for (j = 0; j < UserGroupsStringSideBar.length; j++) {
				rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(
						R.layout.sidebar_groups, null);
				TextView tv = (TextView) rl_groups_sidebar[j]
						.findViewById(R.id.group_name);
				tv.setText(UserGroupsStringSideBar[j][1]);
				tv = (TextView) rl_groups_sidebar[j]
						.findViewById(R.id.group_noofmembers);
				// The third element is shown as a member count. For example, {"7","Team","12"}
				// shows "Team" with "12 members".
				tv.setText(UserGroupsStringSideBar[j][2] + " members");
				rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
				// The loop index becomes the view id, so the click handler can read the group row
				// back from UserGroupsStringSideBar.
				rl_groups_sidebar[j].setId(j);
				rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View arg0) {
						int index = arg0.getId();
						// The arguments are the group id, three fixed values, then id, name and
						// member count. getGroupPageActionBar reads args[0] for the cached feed
						// and args[4] to args[6] for the bundle.
						new getGroupPageActionBar().execute(
								UserGroupsStringSideBar[index][0], "1", "10",
								"101", UserGroupsStringSideBar[index][0],
								UserGroupsStringSideBar[index][1],
								UserGroupsStringSideBar[index][2]);
					}
				});
				ll_groups_sidebar.addView(rl_groups_sidebar[j]);
			}

			for (j = 0; j < UserChannelsStringSideBar.length; j++) {
				rl_channels_sidebar[j] = (RelativeLayout) layoutInflater.inflate(
						R.layout.sidebar_channels, null);

				ShapeDrawable shape = new ShapeDrawable();
				shape.setShape(new OvalShape());
				shape.setPadding(15, 5, 15, 5);
				// Only channels whose fourth element is "1" get a row. Other entries are skipped
				// with continue, leaving their slot in rl_channels_sidebar null.
				if (UserChannelsStringSideBar[j][3].equals("1")) {
					shape.getPaint().setColor(Color.parseColor("#81C98B")); // Green
				} else {
					continue;
				}
				((TextView) rl_channels_sidebar[j].findViewById(R.id.textView1))
				.setBackgroundDrawable(shape);

				TextView tv_channels;
				tv_channels = (TextView) rl_channels_sidebar[j]
						.findViewById(R.id.group_name);
				tv_channels.setText(UserChannelsStringSideBar[j][1]);
				// The index is stored as a string tag on both the row and its name view. The click
				// is handled on the name view, which parses the tag back to an int.
				rl_channels_sidebar[j].setTag(Integer.toString(j));
				((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));
				((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name))
				.setOnClickListener(new TextView.OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View arg0) {
						String indexString = (String) arg0.getTag();
						int index = Integer.parseInt(indexString);
						// The last argument, "1", is passed on as isMember. All channels listed
						// here were filtered to those with the "1" flag.
						new getChannelPage().execute(
								UserChannelsStringSideBar[index][0], "1", "10",
								"101", UserChannelsStringSideBar[index][0],
								UserChannelsStringSideBar[index][1],
								UserChannelsStringSideBar[index][2],
								"1");
					}
				});
				ll_channels_sidebar.addView(rl_channels_sidebar[j]);

			}

			// A fresh ListView on each rebuild. It is added to its parent before getLayoutParams
			// is called, because addView is what gives it layout params.
			lvFriends = new ListView(this);
			ll_friends_sidebar.addView(lvFriends);

			SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(this, UserFriendsStringSideBar, mImageLoader);
			
			//Finding height of the list view
			ViewGroup.LayoutParams lp = lvFriends.getLayoutParams();
			// The list's height is fixed at 15 rows of 40dp each. At a density of 2.0, 40dp is
			// 80px, so the list is 1200px tall.
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
			int final_height = height * 15;
	        lp.height = final_height;
	        lvFriends.setLayoutParams(lp);
			
			lvFriends.setAdapter(adapter);
			lvFriends
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The id given by the adapter is used as an index into
					// UserFriendsStringSideBar. The view's tag supplies the friend id sent as
					// args[0].
					new getFriendFeedsActionBar().execute((String) view.getTag(), "1",
							"10", "101",UserFriendsStringSideBar[(int) id][0],
							UserFriendsStringSideBar[(int) id][1]);
				}
			});
			
			lvFriends.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) { 
					// Near the top of the friend list, touching it hands scrolling back to the
					// outer scroll view. This undoes the lock that the scroll listener sets at the
					// bottom.
					if(lvFriends.getFirstVisiblePosition() < 2) {
						(((ScrollViewExt) findViewById(R.id.scrollView10))).setEnableScrolling(true);
					}
					return false;
				}
			});
			
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups))
			.addView(ll_groups_sidebar);
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends))
			.addView(ll_friends_sidebar);
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels))
			.addView(ll_channels_sidebar);
			((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);
			((ScrollViewExt) findViewById(R.id.scrollView10))
			.setScrollViewListener(new ScrollViewListener() {
				@Override
				public void onScrollChanged(ScrollViewExt scrollView, int x,
						int y, int oldx, int oldy) {
					// diff is the distance between the last child's bottom edge and the bottom of
					// the visible area. For example, a bottom of 2000, a height of 800 and scrollY
					// of 1200 give 0. That means the end has been reached, so outer scrolling is
					// turned off and the inner friend list takes over.
					View view = (View) scrollView.getChildAt(scrollView
							.getChildCount() - 1);
					int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
							.getScrollY()));

					if (diff == 0) {
						scrollView.setEnableScrolling(false);
					}
				}
			});

		} catch (Exception e) {
		}
	}

	public void openNewsFeed() {

		// Each open method for signed-in content repeats this guard. A user who is no longer
		// signed in is logged out locally and sent to LoginActivity. Otherwise the matching task
		// loads from the cache.
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities from stack
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			// The news feed comes from the local store, not the server. The three fixed values
			// after the user id are not read by getUserNewsFeeds.
			new getUserNewsFeeds().execute((dh.getUserDetails()).get(KEY_CONSUMER_ALRORA_ID), "1", "10", "101");
		}
	}

	public void openGroups() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities from stack
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			// Unlike openNewsFeed and openProfile, this path also finishes the activity after
			// redirecting to login.
			this.finish();
		} else {
			new getUserGroupsActionBar().execute((dh.getUserDetails())
					.get(KEY_CONSUMER_ALRORA_ID));
		}

	}

	public void openProfile() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities from stack
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new getUserProfile().execute((dh.getUserDetails())
					.get(KEY_CONSUMER_ALRORA_ID));
		}
	}

	public void openFriends() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities from stack
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new getUserFriendsActionBar().execute((dh.getUserDetails()).get(KEY_CONSUMER_ALRORA_ID));
		}
	}

	/**
	 * Opens NotificationPage with messageType "getFriends". The only argument
	 * getUserNotificationsActionBar reads is the sixth.
	 */
	public void openNotificationFriends() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotificationsActionBar().execute((dh.getUserDetails()
					.get(KEY_CONSUMER_ALRORA_ID)), "1", "10", "101", "101",
					"getFriends");
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities from stack
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}

	}

	/**
	 * Same as openNotificationFriends, except that messageType is "getNotifications".
	 */
	public void openNotifications() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotificationsActionBar().execute((dh.getUserDetails()
					.get(KEY_CONSUMER_ALRORA_ID)), "1", "10", "101", "101",
					"getNotifications");
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities from stack
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}

	}

	public void loginUser() {
		// Does nothing for a signed-in user. Otherwise it opens LoginActivity and finishes this
		// one.
		if (!(userFunctions.isUserLoggedIn(getApplicationContext()))) {
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities from stack
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
	}

	public void logoutUser() {
		// The server logout and the local logout both happen in logoutUserAsync. The local session
		// is cleared only after the server reports success.
		new logoutUserAsync().execute();
	}

	public void openShareAppPage() {
		// Opens the share page without finishing, so Back returns here.
		Intent searchRestaurant = new Intent(getApplicationContext(),
				ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/**
	 * Unlike openShareAppPage, this finishes the current activity after starting the check-in
	 * page.
	 */
	public void openCheckin() {
		Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	public void openHome() {
		// Returns to HomePage with CLEAR_TOP and finishes, matching the Skip link.
		Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
		// Closing all the Activities from stack
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		// menu is only set for signed-in users in onCreateOptionsMenu. The badge is refreshed here
		// so a count that changed while paused shows up. Unlike onCreateOptionsMenu, this can also
		// make the item visible again.
		if (menu != null) {
			MenuItem menuItem_newsfeed = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();

			MenuItemCompat.setActionView(menuItem_newsfeed, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(menuItem_newsfeed);
			notifCount.setText(mNotifCount);

			if(mNotifCount.equals("0")){
				menuItem_newsfeed.setVisible(false);
			} else {
				menuItem_newsfeed.setVisible(true);
			}
			notifCount.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});
		}
		// The receiver is registered on the application context in onResume and unregistered in
		// onPause. The two calls must stay paired, because unregistering a receiver that is not
		// registered throws.
		getApplicationContext().registerReceiver(mMessageReceiver,
				new IntentFilter("new_notification"));
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		getApplicationContext().unregisterReceiver(mMessageReceiver);
	}

	/**
	 * Listens for the "new_notification" action registered in onResume. It rebuilds the badge from
	 * the stored count, and a non-zero count forces the item to show in the action bar.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {

			String message = intent.getStringExtra("message");
			// It only reacts to "new_notification", and only once the menu has been created.
			if ("new_notification".equals(message) && menu != null) {

				MenuItem menuItem_newsfeed = menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();

				MenuItemCompat.setActionView(menuItem_newsfeed, R.layout.feed_update_count);
				Button notifCount = (Button) MenuItemCompat.getActionView(menuItem_newsfeed);
				notifCount.setText(mNotifCount);

				if(mNotifCount.equals("0")){
					menuItem_newsfeed.setVisible(false);
				} else{
					MenuItemCompat.setShowAsAction(menuItem_newsfeed, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
					menuItem_newsfeed.setVisible(true);
				}
				notifCount.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						openNotifications();
					}
				});
			}
		}
	};
	
	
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

	@Override
	public void onStart() {
		super.onStart();
		// Reports this activity's start and stop to EasyTracker, paired with activityStop in
		// onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void openChannels() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities from stack
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			this.finish();
		} else {
			// Channels, like groups, are read from the cached JSON. A missing cache makes
			// getUserChannels show a retry toast.
			new getUserChannels().execute((dh.getUserDetails())
					.get(KEY_CONSUMER_ALRORA_ID));
		}
	}

	// ***************************************************************************//

	private class GetSearchDetails extends
	AsyncTask<String, Void, JSONObject> {
		/**
		 * Each task with a dialog keeps its own ProgressDialog. Cancelling the dialog cancels the
		 * task and closes the dialog.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					FriendSuggestionsOnRegister.this,
					"",
					getResources().getString(
							R.string.global_loading_str), true,
							true, new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			// Touches outside the dialog are ignored, but the back key still cancels through the
			// listener above.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				Bundle data = new Bundle();
				// Asks the server for matches to args[0] for the current user. The reply is also
				// kept in resultsJSON for onPostExecute. The DatabaseHandler is closed afterwards.
				resultsJSON = userFunction
						.getNameSearchJSON(
								args[0],
								(dh.getUserDetails())
								.get(KEY_CONSUMER_ALRORA_ID));
				dh.close();
				return resultsJSON;
			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(final JSONObject jObj) {
			if (jObj == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
				.show();
				progressDialog.dismiss();
			} else {
				LinearLayout backButton = (LinearLayout) layoutInflater
						.inflate(R.layout.friendspage_backbutton, null);
				TextView tv_Friends = new TextView(FriendSuggestionsOnRegister.this);
				tv_Friends.setText("Friends");
				TextView tv_Results= new TextView(FriendSuggestionsOnRegister.this);
				tv_Results.setText("Results");
				// The friend matches are built in two passes over Friends. The first pass counts
				// names containing searchQuery, ignoring case, so the array can be sized. The
				// second fills it. For example, with friends "Ann Lee" and "Bo Ray" and the query
				// "lee", the count is 1 and one row is built.
				int friendsCounter = 0;
				for (int j = 0; j < Friends.length; j++) {
					String Name = Friends[j].getFirstName() + " "
							+ Friends[j].getLastName();
					if (Name.toUpperCase().indexOf(
							searchQuery.toUpperCase()) == -1)
						;
					else
						friendsCounter++;
				}
				FriendsResultRL = new RelativeLayout[friendsCounter];
				friendsIndex = 0;
				for (i = 0; i < Friends.length; i++) {
					String Name = Friends[i].getFirstName() + " "
							+ Friends[i].getLastName();
					if (Name.toUpperCase().indexOf(
							searchQuery.toUpperCase()) != -1) {

						FriendsResultRL[friendsIndex] = (RelativeLayout) layoutInflater.inflate(R.layout.profile_friends, null);
						TextView tv = (TextView) FriendsResultRL[friendsIndex].findViewById(R.id.profile_friend_name);
						tv.setText(Friends[i].getFirstName() + " " + Friends[i].getLastName());
						FriendsResultRL[friendsIndex].setTag(Friends[i].getProfileId());
						// As in displayFriends, the view id is the index in Friends, not in
						// FriendsResultRL, so the click handler reads the right profile.
						FriendsResultRL[friendsIndex].setId(i);
						FriendsResultRL[friendsIndex].setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("unchecked")
							@Override
							public void onClick(View arg0) {
								new getFriendFeeds().execute((String) arg0.getTag(), "1", "10", "101",Friends[arg0.getId()].getFirstName() + " "
								+ Friends[arg0.getId()].getLastName());
							}
						});

						runOnUiThread(new Runnable() {
							public void run() {
								UserFunctions userFunction = new UserFunctions(
										getApplicationContext());
								Drawable d = userFunction
										.getProfileImageJSON(Friends[i]
												.getProfileId());
								ImageView ivbusimg = (ImageView) FriendsResultRL[friendsIndex]
										.findViewById(R.id.profile_friend_image);
								ivbusimg.setImageDrawable(d);
							}
						});
						ll_friends_results.addView(FriendsResultRL[friendsIndex]);
						friendsIndex++;
					}
				}

				// Start Results//**
				try {
					Friends_Result_Second = gson.fromJson(resultsJSON.getString("SecondLevel"),String[][].class);
					Random_Results = gson.fromJson(resultsJSON.getString("Random"),String[][].class);
					// A flag of 1 keeps an entry and 0 drops it. Every entry starts as kept.
					int[] ExcludeIndexFlagRandom = new int[Random_Results.length];
					int[] ExcludeIndexFlag2ndLevel = new int[Friends_Result_Second.length];
					for (int n = 0; n < Random_Results.length; n++) {
						ExcludeIndexFlagRandom[n] = 1;
					}
					for (int n = 0; n < Friends_Result_Second.length; n++) {
						ExcludeIndexFlag2ndLevel[n] = 1;
					}
					// A random result is dropped if it is also a second-level result, so nobody
					// appears twice.
					for (int l = 0; l < Friends_Result_Second.length; l++) {
						for (int m = 0; m < Random_Results.length; m++) {
							if (Friends_Result_Second[l][0]
									.equals(Random_Results[m][0])) {
								ExcludeIndexFlagRandom[m] = 0;
							}
						}
					}
					// A second-level result is dropped if it is already a friend.
					for (int l = 0; l < Friends.length; l++) {
						for (int m = 0; m < Friends_Result_Second.length; m++) {
							if (Friends[l].getProfileId()
									.equals(Friends_Result_Second[m][0])) {
								ExcludeIndexFlag2ndLevel[m] = 0;
							}
						}
					}
					// A random result is dropped if it is already a friend. For example, with
					// friends {A}, second-level {A,B} and random {B,C}, only B remains from
					// second-level and only C from random, so ResultsRL has 2 slots.
					for (int l = 0; l < Friends.length; l++) {
						for (int m = 0; m < Random_Results.length; m++) {
							if (Friends[l].getProfileId().equals(
									Random_Results[m][0])) {
								ExcludeIndexFlagRandom[m] = 0;
							}
						}
					}
					int randomCounter = 0;
					for (int m = 0; m < Random_Results.length; m++) {
						if (ExcludeIndexFlagRandom[m] != 0)
							randomCounter++;
					}
					int Search2ndLevelCounter = 0;
					for (int m = 0; m < Friends_Result_Second.length; m++) {
						if (ExcludeIndexFlag2ndLevel[m] != 0)
							Search2ndLevelCounter++;
					}
					// Sized from the two counts, so both loops below together fill it exactly.
					ResultsRL = new RelativeLayout[Search2ndLevelCounter
					                               + randomCounter];
					Friends_Result_Second_Index = 0;
					for (i = 0; i < Friends_Result_Second.length; i++) {
						if (ExcludeIndexFlag2ndLevel[i] != 0) {
							ResultsRL[Friends_Result_Second_Index] = (RelativeLayout) layoutInflater
									.inflate(
											R.layout.profile_friends_random,
											null);
							TextView tv = (TextView) ResultsRL[Friends_Result_Second_Index]
							                                   .findViewById(R.id.profile_friend_name);
							tv.setText(Friends_Result_Second[i][1]);

							((ImageView) ResultsRL[Friends_Result_Second_Index]
							                       .findViewById(R.id.add_as_friend_button))
							                       .setTag(Friends_Result_Second[i][0]);
							ResultsRL[Friends_Result_Second_Index]
							          .setTag(Friends_Result_Second[i][0]);
							ResultsRL[Friends_Result_Second_Index]
							          .setOnClickListener(new OnClickListener() {

								@SuppressWarnings("unchecked")
								@Override
								public void onClick(View arg0) {
									new getRandomProfile()
									.execute((String) arg0
											.getTag());
								}
							});
							((ImageView) ResultsRL[Friends_Result_Second_Index]
							                       .findViewById(R.id.add_as_friend_button))
							                       .setOnClickListener(new OnClickListener() {

								@SuppressWarnings("unchecked")
								@Override
								public void onClick(View arg0) {
									// The add button's tag is the target profile id. A friend
									// request is sent only when ConnectionDetector reports a
									// connection, and a toast is shown otherwise.
									String FriendId = (String) arg0.getTag();

									connection = new ConnectionDetector(
											getApplicationContext());
									if (connection
											.isConnectingToInternet()) {
										new sendFriendRequest()
										.execute((dh
												.getUserDetails())
												.get(KEY_CONSUMER_ALRORA_ID),
												FriendId);
									} else {
										Toast.makeText(
												getBaseContext(),
												R.string.please_check_connection_2,
												Toast.LENGTH_SHORT)
												.show();
									}

								}
							});

							runOnUiThread(new Runnable() {
								public void run() {
									UserFunctions userFunction = new UserFunctions(
											getApplicationContext());
									Drawable d = userFunction
											.getProfileImageJSON(Friends_Result_Second[i][0]);
									ImageView ivbusimg = (ImageView) ResultsRL[Friends_Result_Second_Index]
											.findViewById(R.id.profile_friend_image);
									ivbusimg.setImageDrawable(d);
								}
							});
							ll_results.addView(ResultsRL[Friends_Result_Second_Index]);
							Friends_Result_Second_Index++;
						}
					}
					for (i = 0; i < Random_Results.length; i++) {
						if (ExcludeIndexFlagRandom[i] != 0) {
							ResultsRL[Friends_Result_Second_Index] = (RelativeLayout) layoutInflater
									.inflate(
											R.layout.profile_friends_random,
											null);
							TextView tv = (TextView) ResultsRL[Friends_Result_Second_Index]
							                                   .findViewById(R.id.profile_friend_name);
							tv.setText(Random_Results[i][1]);

							((ImageView) ResultsRL[Friends_Result_Second_Index]
							                       .findViewById(R.id.add_as_friend_button))
							                       .setTag(Random_Results[i][0]);
							ResultsRL[Friends_Result_Second_Index]
							          .setTag(Random_Results[i][0]);
							ResultsRL[Friends_Result_Second_Index]
							          .setOnClickListener(new OnClickListener() {

								@SuppressWarnings("unchecked")
								@Override
								public void onClick(View arg0) {
									new getRandomProfile()
									.execute((String) arg0
											.getTag());
								}
							});

							((ImageView) ResultsRL[Friends_Result_Second_Index]
							                       .findViewById(R.id.add_as_friend_button))
							                       .setOnClickListener(new OnClickListener() {

								@SuppressWarnings("unchecked")
								@Override
								public void onClick(View arg0) {

									String FriendId = (String) arg0.getTag();

									connection = new ConnectionDetector(
											getApplicationContext());
									if (connection
											.isConnectingToInternet()) {
										new sendFriendRequest()
										.execute((dh
												.getUserDetails())
												.get(KEY_CONSUMER_ALRORA_ID),
												FriendId);
									} else {
										Toast.makeText(
												getBaseContext(),
												R.string.please_check_connection_2,
												Toast.LENGTH_SHORT)
												.show();
									}

								}
							});

							runOnUiThread(new Runnable() {
								public void run() {
									UserFunctions userFunction = new UserFunctions(
											getApplicationContext());
									Drawable d = userFunction
											.getProfileImageJSON(Random_Results[i][0]);
									ImageView ivbusimg = (ImageView) ResultsRL[Friends_Result_Second_Index]
											.findViewById(R.id.profile_friend_image);
									ivbusimg.setImageDrawable(d);
								}
							});
							ll_results.addView(ResultsRL[Friends_Result_Second_Index]);
							Friends_Result_Second_Index++;
						}
					}

					// Back in the results restores the plain friend list, which was detached when
					// results were shown.
					backButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							view.removeAllViews();
							view.addView(ll_friends);
						}
					});

					view.removeAllViews();
					view.addView(backButton);
					// Each heading and its list are added only when they have rows, so an empty
					// category shows nothing.
					if(FriendsResultRL.length!=0){
						view.addView(tv_Friends);
						view.addView(ll_friends_results);
					}
					if(ResultsRL.length!=0){
						view.addView(tv_Results);
						view.addView(ll_results);
					}
					
				} catch (Exception e) {
				}
				// End Results//**
				progressDialog.dismiss();
			}

		}
	}
	// ***************************************************************************//
	private class deleteFriend extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			// The dialog field is declared below this method, but fields belong to the instance,
			// so the order does not matter.
			progressDialog = ProgressDialog.show(FriendSuggestionsOnRegister.this, "",
					getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		private ProgressDialog progressDialog;

		@Override
		protected JSONObject doInBackground(String... args) {
			try {

				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());

				// Sends the user's own id and the friend's profile id to the server. Any exception
				// becomes a null result, which onPostExecute reports as a retry toast.
				JSONObject json = userFunction.deleteFriend(args[0], args[1]);

				return json;

			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {
					int res = j.getInt("success");
					// A "success" value of 101 counts as removed. Any other value shows the
					// generic error. A reply without "success" makes getInt throw, which is
					// caught, and the dialog is still dismissed.
					if (res == 101) {
						Toast.makeText(getBaseContext(),
								R.string.removed_from_friends_list,
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again_5,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}
				progressDialog.dismiss();
			}

		}
	}

	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			try {
				// The feed comes from the server with the channel id and the three paging values.
				// The bundle then records the channel id, name, third element and membership flag
				// for ChannelPage.
				JSONObject json = userFunction.getChannelFeedsJSON(args[0],
						args[1], args[2], args[3]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
				NewsFeedBundle.putString("isMember", args[7]);

				return json;

			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getApplicationContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
				.show();
			} else {
				Intent i = new Intent(getApplicationContext(), ChannelPage.class);
				i.putExtras(NewsFeedBundle);
				// Started for a result with request code 3, the same code getGroupPageActionBar
				// uses. This class has no onActivityResult, so the result is not read here.
				startActivityForResult(i, 3);

				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}
		}
	}

	private class getFriendFeeds extends
	AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			try {
				// Reads the friend's feed from the local store. A missing or invalid entry throws,
				// returns null and shows the retry toast.
				JSONObject json = new JSONObject(dh.getFriendFeeds(args[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
				return json;

			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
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
	
	private class getFriendFeedsActionBar extends
	AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			try {
				JSONObject json = new JSONObject(dh.getFriendFeeds(args[0]));
				// Unlike getFriendFeeds, this adds the sidebar row's second element to the JSON as
				// "FriendshipId" before bundling it for FriendFeeds.
				json.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
				return json;

			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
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

	private class getFriendProfile extends
	AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					FriendSuggestionsOnRegister.this,
					"",
					getResources().getString(
							R.string.global_loading_str), true,
							true, new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		private ProgressDialog progressDialog;

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());

				// Fetches the friend's profile from the server. The JSON is passed to
				// FriendProfilePageTest as a string extra named "Profile".
				JSONObject json = userFunction
						.getUserFriendProfile(args[0]);
				return json;
			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
				.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(), FriendProfilePageTest.class);
				Gson gson = new Gson();
				i.putExtra("Profile", j.toString());
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {
				// The group feed is read from the cache using args[0]. args[4] to args[6] become
				// groupId, groupName and groupNoOfMembers in the bundle.
				JSONObject json = new JSONObject(dh.getGroupFeedsJSON(args[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());

				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);

				return json;

			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				// A failure here uses a different message from the other tasks, asking the user to
				// retry later.
				Toast.makeText(getApplicationContext(),
						R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);

				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}

	private class getRandomProfile extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendSuggestionsOnRegister.this, "",
					getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		private ProgressDialog progressDialog;

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// Loads any user's profile by id from the server. Search results and
				// registered-contact rows both open their profiles through this task.
				JSONObject json = userFunction.getRandomProfile(args[0]);

				return json;

			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(), RandomProfilePage.class);
				Gson gson = new Gson();
				i.putExtra("Profile", j.toString());
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	
	private class getUserChannels extends
	AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				// The channel list is the cached JSON string, parsed only to check that it is
				// valid before being passed on as a string.
				JSONObject json = new JSONObject(dh.getChannels());
				return json;

			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(),
					ChannelListPage.class);
			try {
				Gson gson = new Gson();

				if (j == null) {
					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
					.show();
				} else {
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

	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					FriendSuggestionsOnRegister.this,
					"",
					getResources().getString(
							R.string.global_loading_str), true,
							true, new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		private ProgressDialog progressDialog;

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				UserFunctions userFunction = new UserFunctions(FriendSuggestionsOnRegister.this);
				// Fetches the friend list from the server with a fresh UserFunctions bound to the
				// activity.
				JSONObject json = userFunction
						.getUserFriends(args[0]);
				return json;
			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject j) {
			try {
				Intent i = new Intent(getApplicationContext(),FriendSuggestionsOnRegister.class);

				if (j == null) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				} else {
					progressDialog.dismiss();
					// The fetched list is saved to the local cache before the rows are drawn, so
					// later cache reads such as getUserFriendsActionBar see the same data.
					dh.setFriends(j.toString());
					displayFriends(j);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
				.show();
				progressDialog.dismiss();
			}
		}
	}

	private class getUserFriendsActionBar extends
	AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {

				// Reads the friend list from the cache, not the server. It is passed to
				// FriendsPage as the "Friends" string extra.
				JSONObject json = new JSONObject(dh.getFriends());

				return json;

			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject j) {
			try {
				Intent i = new Intent(getApplicationContext(),FriendsPage.class);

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

	private class getUserFriendsOnStart extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				UserFunctions userFunction = new UserFunctions(FriendSuggestionsOnRegister.this);
				JSONObject json = userFunction
						.getUserFriends(args[0]);

				return json;
			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject j) {
			try {
				Intent i = new Intent(getApplicationContext(),FriendSuggestionsOnRegister.class);

				// A null result is ignored with no toast. On success the list is cached, drawn,
				// and then loadContacts starts, so contacts are listed after friends.
				if (j != null) {
					dh.setFriends(j.toString());
					displayFriends(j);
					new loadContacts().execute();
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
				.show();
			}
		}
	}
	
	private class getUserGroupsActionBar extends
	AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				JSONObject json = new JSONObject(dh.getGroups());
				return json;
			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(),
					GroupsListPage.class);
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
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
				.show();
			}
		}
	}

	private class getUserNewsFeeds extends
	AsyncTask<String, Void, Bundle> {

		@Override
		protected void onPreExecute() {

		}

		/**
		 * The dialog is never created in this task, so the null check in onPostExecute is what
		 * keeps the dismissal from throwing.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected Bundle doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {
				Bundle bundle = new Bundle();
				// The cached news feed string is passed as the "json" extra. An exception from the
				// cache turns into the retry toast.
				bundle.putString("json", dh.getNewsFeed());
				return bundle;
			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Bundle j) {
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
				.show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} else {
				Intent i = new Intent(getApplicationContext(),
						NewsFeedPageTest.class);
				i.putExtras(j);

				startActivity(i);

				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}
		}
	}

	private class getUserNotificationsActionBar extends
	AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			try {
				// Only the sixth argument is used, as messageType. doInBackground returns null in
				// every case, and onPostExecute ignores its argument, so NotificationPage always
				// opens.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);
			} catch (Exception e) {

			}
			return null;
		}

		@SuppressWarnings("unchecked")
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

	private class getUserProfile extends
	AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					FriendSuggestionsOnRegister.this,
					"",
					getResources().getString(
							R.string.global_loading_str), true,
							true, new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		private ProgressDialog progressDialog;

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());

				// Fetches the signed-in user's own profile from the server and passes it to
				// ProfilePageTest as the "Profile" string.
				JSONObject json = userFunction
						.getUserProfile(args[0]);
				return json;

			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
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
					progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
					.show();
				}
			}
		}
	}

	private class loadContacts extends AsyncTask<String, Void, String[]> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// This dialog shows its own literal text instead of the shared loading string.
			progressDialog = ProgressDialog.show(FriendSuggestionsOnRegister.this, "", "Loading your contacts", true, true, new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@SuppressWarnings("unchecked")
		@Override
		protected String[] doInBackground(String... args) {
			try {
				ArrayList<String> al_contacts = new ArrayList<String>();
				final ContentResolver cr = getContentResolver();
				// One query against the Email table returns every address. Only the address column
				// is kept, and the id and name are read and discarded.
				final String[] PROJECTION = new String[] {
						ContactsContract.CommonDataKinds.Email.CONTACT_ID,
						ContactsContract.Contacts.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Email.DATA };
				final Cursor cursor = cr.query(
						ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						PROJECTION, null, null, null);

				if (cursor != null) {
					try {

						final int contactIdIndex = cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
						final int displayNameIndex = cursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
						final int emailIndex = cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
						String address;

						while (cursor.moveToNext()) {
							cursor.getLong(contactIdIndex);
							cursor.getString(displayNameIndex);
							address = cursor.getString(emailIndex);
							if (address == null || address.length() == 0) {
							} else {
								al_contacts.add(address);
							}
						}
					} finally {
						cursor.close();
					}
				}
				// The result is also stored in the contacts field, because loadRegisteredContacts
				// sends that field, not this task's return value.
				contacts = new String[al_contacts.size()];
				for (int j = 0; j < al_contacts.size(); j++) {
					contacts[j] = al_contacts.get(j);
				}
				return contacts;
			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(final String[] contacts) {
			// No permission, no addresses and a failed query all end here with the same toast, and
			// no registration lookup is made.
			if (contacts == null || contacts.length == 0) {
				Toast.makeText(getBaseContext(),
						R.string.error_check_contacts,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				view.removeAllViews();
				// This local array shadows the contactsRL field. loadImagesOnStart reads the
				// field, so it only sees the rows that loadRegisteredContacts builds.
				RelativeLayout[] contactsRL = new RelativeLayout[contacts.length];
				for (i = 0; i < contacts.length; i++) {
					contactsRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.friend_emails, null);
					TextView tv = (TextView) contactsRL[i].findViewById(R.id.profile_friend_name);
					tv.setText(contacts[i]);
					
					((TextView) contactsRL[i].findViewById(R.id.textView1)).setTag(contacts[i]);
					((TextView) contactsRL[i].findViewById(R.id.textView1)).setOnClickListener(new View.OnClickListener() {
						@SuppressWarnings("unchecked")
						@Override
						public void onClick(View v) {
							// Each row's invite button carries its address as a tag, and one tap
							// sends one referral for that address.
							new sendReferral().execute((String) v.getTag());
						}
						});

					ll_emails.addView(contactsRL[i]);
				}
				progressDialog.dismiss();
				if(contacts != null && contacts.length > 0) {
					// The registration lookup starts only after the invite rows exist, which also
					// ensures the contacts field is already filled.
					new loadRegisteredContacts().execute();
				}
			}
		}
	}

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

				// args[0] is a sidebar friend index as a string. The image is fetched by that
				// row's third element, and the index is returned so onPostExecute can find the
				// image view.
				int i = Integer.parseInt(args[0]);
				Drawable drawable = userFunction
						.getSidebarProfileImageJSON(UserFriendsStringSideBar[i][2]);
				BusinessImageAsyncClass BusinessImageAsyncClass = new BusinessImageAsyncClass();
				BusinessImageAsyncClass.drawable = drawable;
				BusinessImageAsyncClass.ivId = args[0];
				return BusinessImageAsyncClass;

			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null) {

				// The drawable is placed into rl_friends_sidebar at the returned index. A null
				// result, meaning any failure, leaves the image unchanged.
				int i = Integer.parseInt(j.ivId);
				((ImageView) rl_friends_sidebar[i].findViewById(R.id.imageView1))
				.setImageDrawable(j.drawable);
			}
		}
	}

	private class loadImagesOnStart extends AsyncTask<String, Void, BusinessImageAsyncClass> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// args[0] is the profile id to fetch, and args[1] is the row index in contactsRL
				// that receives the image.
				Drawable drawable = userFunction
						.getProfileImageJSON(args[0]);
				BusinessImageAsyncClass BusinessImageAsyncClass = new BusinessImageAsyncClass();
				BusinessImageAsyncClass.drawable = drawable;
				BusinessImageAsyncClass.ivId = args[1];
				BusinessImageAsyncClass.loopFlag = args[1];
				return BusinessImageAsyncClass;

			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null) {

				// The index is parsed back from the string passed in. The image view is looked up
				// in the contactsRL field, which loadRegisteredContacts filled.
				int i = Integer.parseInt(j.ivId);
				((ImageView) contactsRL[i].findViewById(R.id.profile_friend_image)).setImageDrawable(j.drawable);
			}
		}
	}

	private class loadRegisteredContacts extends AsyncTask<String, Void, JSONArray> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONArray doInBackground(String... args) {
			try {
				// The whole address array goes in one request. The reply's "jArray" holds objects
				// with "name" and "consumerAlroraId".
				JSONObject json = userFunction.getRegisteredFriends(gson.toJson(contacts).toString());
				// The reply must contain a "jArray" key. If it does not, getJSONArray throws and
				// the task returns null, so no registered contacts are shown.
				JSONArray reg_friends = json.getJSONArray("jArray");
				return reg_friends;

			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONArray reg_contacts) {
			try {
				if (reg_contacts != null) {
					// The field is reassigned to one slot per registered user, so
					// loadImagesOnStart indexes these rows by the same i.
					contactsRL = new RelativeLayout[reg_contacts.length()];
					for (i = 0; i < reg_contacts.length(); i++) {
						JSONObject reg_contacts_obj = reg_contacts
								.getJSONObject(i);
						contactsRL[i] = (RelativeLayout) layoutInflater
								.inflate(R.layout.profile_friends_random, null);
						TextView tv = (TextView) contactsRL[i]
								.findViewById(R.id.profile_friend_name);
						tv.setText(reg_contacts_obj.getString("name"));
						((TextView) contactsRL[i]
								.findViewById(R.id.profile_friend_name))
								.setTag(reg_contacts_obj
										.getString("consumerAlroraId"));
						((ImageView) contactsRL[i]
								.findViewById(R.id.add_as_friend_button))
								.setTag(reg_contacts_obj
										.getString("consumerAlroraId"));
						((TextView) contactsRL[i]
								.findViewById(R.id.profile_friend_name))
								.setOnClickListener(new View.OnClickListener() {
									@SuppressWarnings("unchecked")
									@Override
									public void onClick(View arg0) {
										new getRandomProfile().execute((String) arg0
												.getTag());
									}
								});
						((ImageView) contactsRL[i]
								.findViewById(R.id.add_as_friend_button))
								.setOnClickListener(new View.OnClickListener() {

									@SuppressWarnings("unchecked")
									@Override
									public void onClick(View arg0) {
										String FriendId = (String) arg0.getTag();
										connection = new ConnectionDetector(
												getApplicationContext());
										if (connection.isConnectingToInternet()) {
											new sendFriendRequest()
											.execute((dh.getUserDetails())
													.get(KEY_CONSUMER_ALRORA_ID),
													FriendId);
										} else {
											Toast.makeText(
													getBaseContext(),
													R.string.please_check_connection_2,
													Toast.LENGTH_SHORT).show();
										}
									}
								});
						// Each row starts its own image task with the user's id and the row index,
						// then is added to view at once. The image fills in when that task
						// finishes.
						new loadImagesOnStart()
						.execute(
								reg_contacts_obj
								.getString("consumerAlroraId"),
								Integer.toString(i));

						view.addView(contactsRL[i]);
					}

				}
			} catch (Exception e) {

			}
		}
	}

	private class logoutUserAsync extends
	AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					FriendSuggestionsOnRegister.this,
					"",
					getResources().getString(
							R.string.global_loading_str), true,
							true, new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		private ProgressDialog progressDialog;

		@Override
		protected JSONObject doInBackground(String... arg0) {
			try {
				// Asks the server to end the session first. The local logout happens only in
				// onPostExecute, after a 101 reply.
				JSONObject object = userFunctions
						.logoutUserServer();
				return object;
			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject j) {

			// The dialog is dismissed before the result is checked, so every branch below runs
			// without it.
			progressDialog.dismiss();
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.global_error_try_after_time,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					int res = j.getInt("success");

					// On 101 the local session is cleared, LoginActivity opens with CLEAR_TOP, and
					// this activity finishes. Any other value or a parse error only shows a toast,
					// and the user stays signed in.
					if (res == 101) {
						userFunctions.logoutUser(getApplicationContext());
						Intent i = new Intent(getApplicationContext(),
								LoginActivity.class);
						// Closing all the Activities from stack
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);

						finish();
					} else {
						Toast.makeText(
								getBaseContext(),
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

	private class sendFriendRequest extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					FriendSuggestionsOnRegister.this,
					"",
					getResources().getString(
							R.string.global_loading_str), true,
							true, new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		private ProgressDialog progressDialog;

		@Override
		protected JSONObject doInBackground(String... args) {
			try {

				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());

				// Sends the user's own id as args[0] and the target id as args[1]. Both callers
				// take the target id from the tapped add button's tag.
				JSONObject json = userFunction.addFriendRequestJSON(args[0],
						args[1]);

				return json;

			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
				.show();
				progressDialog.dismiss();
			} else {
				progressDialog.dismiss();
				try {

					int res = j.getInt("success");
					// 101 means the request was sent. Any other value shows the pending message,
					// not an error.
					if (res == 101) {
						Toast.makeText(getBaseContext(),
								R.string.gb_friend_request_sent,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getBaseContext(),
								R.string.gb_friend_request_pending,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception ex) {
				}
			}

		}
	}

	private class sendReferral extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					FriendSuggestionsOnRegister.this,
					"",
					getResources().getString(
							R.string.global_loading_str), true,
							true, new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		private ProgressDialog progressDialog;

		@Override
		protected JSONObject doInBackground(String... args) {
			try {

				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());

				// The single argument is the address to invite. It comes either from the typed
				// dialog field or from a contact row's tag.
				JSONObject json = userFunction.sendReferral(args[0]);

				return json;

			} catch (Exception e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
				.show();
				progressDialog.dismiss();
			} else {
				try {
					int res = j.getInt("success");
					// This endpoint signals success with 202, not the 101 checked by the other
					// tasks. Any other value shows the numbered error message.
					if (res == 202) {
						Toast.makeText(getBaseContext(),
								R.string.gb_referral_sent,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again_5,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception ex) {
				}
				progressDialog.dismiss();
			}

		}
	}

}
