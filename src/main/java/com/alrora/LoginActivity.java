/*
 * Sign-in screen that lets a user log in with email and password or through a Facebook session,
 * and otherwise routes to registration, a browser page, or the app's other screens. A login click
 * checks the inputs and connectivity, then runs GetLoginDetails, which clears the previous session
 * and caches and calls the server. On a success code it stores the user, token and favourite
 * businesses through DatabaseHandler before opening HomePage. Facebook login follows the same path
 * in getFacebookLoginDetails, started from onResume when an open session has no local login. The
 * remaining methods build an optional groups/friends sidebar from cached JSON and open other
 * screens from the action bar, each through a small AsyncTask that loads cached data first.
 */
package com.alrora;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionBarPolicy;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.FileCache;
import com.alrora.library.MemoryCache;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.UserFunctions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends ActionBarActivity {
	Button btnLogin;
	private LoginButton loginBtn;
	Button btnLinkToRegister;
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	EditText inputEmail;
	EditText inputPassword;
	TextView loginErrorMsg;
	/**
	 * Two separate helper instances exist: userFunction serves the login tasks and onBackPressed,
	 * while userFunctions serves the menu, sidebar and navigation checks.
	 */
	UserFunctions userFunction;
	UserFunctions userFunctions;
	/**
	 * Passed to UiLifecycleHelper so the SDK has a session listener; neither branch acts, so an
	 * opened session is picked up by onResume instead.
	 */
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			if (state.isOpened()) {
			} else if (state.isClosed()) {
			}
		}
	};
	/**
	 * JSON keys read from the server's login response and from the user map that
	 * DatabaseHandler.getUserDetails returns.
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
	 * Handler used by the login tasks; it is closed after a successful login, just before HomePage
	 * starts.
	 */
	DatabaseHandler db;
	/**
	 * Captured on the UI thread when Login is clicked and read later by GetLoginDetails on its
	 * background thread.
	 */
	String email;
	String password;
	JSONObject jsonProfile;
	/**
	 * Holds the latest login response; each login task's onPostExecute reads this field, which is
	 * the same object its doInBackground returned when that result is not null.
	 */
	JSONObject json;
	JSONObject jsonFavBusinesses;
	JSONArray jArrayFavBusiness;

	private ArrayList<RelativeLayout> navDrawerItems;
	private NavDrawerListAdapter adapter;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] navMenuTitles;

	/**
	 * Second handler, used for the cached groups, friends and feed JSON behind the sidebar and the
	 * menu screens.
	 */
	DatabaseHandler dh;
	LayoutInflater layoutInflater;
	/**
	 * Rows parsed by Gson from the cached "UserGroups" JSON; each row is read as [id, name, member
	 * count].
	 */
	String[][] UserGroupsStringSideBar;
	RelativeLayout[] rl_groups_sidebar;
	RelativeLayout[] rl_friends_sidebar;
	RelativeLayout[] rl_channels_sidebar;
	LinearLayout ll_sidebar;
	LinearLayout ll_groups;
	LinearLayout ll_friends;
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	LinearLayout ll_channels_sidebar;
	/**
	 * Rows parsed from "UserFriends"; each row is read as [name, friendship id, friend id].
	 */
	String[][] UserFriendsStringSideBar;
	String[][] UserChannelsStringSideBar;
	AutoCompleteTextView countryNameTV;
	/**
	 * Shared bundle that the navigation tasks fill in doInBackground and hand to the next screen
	 * in onPostExecute.
	 */
	Bundle NewsFeedBundle;
	Gson gson;
	private TypedArray navMenuIcons;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	LinearLayout sidebar_register;

	private UiLifecycleHelper uiHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Setting the framework's private sHasPermanentMenuKey flag to false makes the device
			// look as if it has no hardware menu key, so the action bar shows its overflow button;
			// any reflection failure is ignored and the default stays.
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			// Ignore
		}

		// The helper must be created here and given every lifecycle callback below so the Facebook
		// Session can restore state and finish its login flow.
		uiHelper = new UiLifecycleHelper(this, statusCallback);
		uiHelper.onCreate(savedInstanceState);

		loginBtn = (LoginButton) findViewById(R.id.fb_login_button);
		// Read permissions the Facebook button asks for; checkPermissions compares against this
		// same list.
		loginBtn.setReadPermissions(PERMISSIONS);
		loginBtn.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
			@Override
			public void onUserInfoFetched(GraphUser user) {
			}

		});
		// Keeps the keyboard closed when the screen opens, even though the email field can take
		// focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		inputEmail = (EditText) findViewById(R.id.loginEmail);
		inputPassword = (EditText) findViewById(R.id.loginPassword);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLinkToRegister = (Button) findViewById(R.id.btnLinkToRegisterScreen);
		loginErrorMsg = (TextView) findViewById(R.id.login_error);
		Button btnSlack = (Button) findViewById(R.id.btnLoginSlack);
		userFunction = new UserFunctions(getApplicationContext());
		db = new DatabaseHandler(getApplicationContext());
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		gson = new Gson();
		NewsFeedBundle = new Bundle();
		// Inflated without a parent; populateSideBar fills it and adds it to R.id.ll_area only
		// when a user is logged in.
		ll_sidebar = (LinearLayout) layoutInflater.inflate(
				R.layout.sidebar_friends_groups_layout, null);
		mDrawerTitle = mTitle = "";
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
		// Vertical containers for the sidebar rows; populateSideBar adds one inflated row per
		// group or friend.
		ll_groups_sidebar = new LinearLayout(LoginActivity.this);
		ll_friends_sidebar = new LinearLayout(LoginActivity.this);
		ll_channels_sidebar = new LinearLayout(LoginActivity.this);
		ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
		ActionBarPolicy actionBarPolicy = ActionBarPolicy
				.get(LoginActivity.this);
		actionBarPolicy.showsOverflowMenuButton();
		ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
		ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
		userFunctions = new UserFunctions(getApplicationContext());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#5F7DBD")));
		// Drawer toggle that sets the action bar title to mTitle when the drawer closes and to
		// mDrawerTitle when it opens, then rebuilds the options menu.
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
		// Runs only on a fresh start, not when the activity is recreated from saved state.
		if (savedInstanceState == null) {
			displayView(0);
		}
		dh = new DatabaseHandler(getApplicationContext());
		// The sidebar is built only for a logged-in user, from JSON cached by DatabaseHandler; a
		// parse or lookup failure is swallowed and the sidebar is simply absent.
		if (userFunctions.isUserLoggedIn(getApplicationContext()) == true)
			try {
				populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
			} catch (Exception e) {
			}

		Button btnForgotPassword = (Button) findViewById(R.id.btnLinkToForgotPassword);
		// Opens the password-reset page in the device browser instead of handling it in the app.
		btnForgotPassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent browserIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("http://www.loginsite.example/forgotPassword/"));
				startActivity(browserIntent);

			}
		});
		// Switches to the Slack sign-in screen and finishes this one, so Back does not return
		// here.
		btnSlack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),
						SlackLogin.class);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				finish();
			}

		});
		// Validates in order (email, then password, then connectivity), and only when all pass
		// starts a GetLoginDetails task; each failure shows its own toast and stops.
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The email is trimmed, but the password is kept exactly as typed; it is trimmed
				// only for the emptiness check, so "  " counts as empty yet " abc " is sent with
				// its spaces.
				email = inputEmail.getText().toString().trim();
				password = inputPassword.getText().toString();
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				if (email.trim().length() == 0) {
					Toast.makeText(getBaseContext(),
							R.string.enter_username, Toast.LENGTH_SHORT).show();
				} else if (password.trim().length() == 0) {
					Toast.makeText(getBaseContext(),
							R.string.enter_password, Toast.LENGTH_SHORT).show();
				} else {
					ConnectionDetector connection = new ConnectionDetector(
							getApplicationContext());
					if (!connection.isConnectingToInternet()) {
						Toast.makeText(getBaseContext(),
								R.string.no_internet_connection_2, Toast.LENGTH_SHORT)
								.show();
					} else {
						(new GetLoginDetails()).execute();
					}
				}
			}
		});

		// Registration starts at its first page and this activity finishes.
		btnLinkToRegister
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						Intent i = new Intent(getApplicationContext(),
								RegisterPage1.class);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);
						finish();
					}
				});
	}

	/**
	 * Back never returns to an earlier screen: a logged-in user goes to HomePage, anyone else to
	 * RegisterAfterSplash, each started in a new task before this activity finishes.
	 */
	public void onBackPressed() {
		if (userFunction.isUserLoggedIn(getApplicationContext())) {
			Intent i = new Intent(getApplicationContext(), HomePage.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		} else {
			Intent i = new Intent(getApplicationContext(),
					RegisterAfterSplash.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
		return;
	}

	/**
	 * Picks one of two menu resources by login state, so the same item handlers serve both menus.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			getMenuInflater().inflate(R.menu.main, menu);
		} else
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		return true;
	}

	public void openHowToUse() {
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first chance, so the home/up icon opens or closes the drawer
		// instead of reaching the switch.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Each case maps a menu id to one navigation or session method and reports the item as
		// handled; unknown ids go to the superclass.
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

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	private void displayView(int position) {
	}

	/**
	 * Runs the email/password login: a cancellable progress dialog, then the server call and local
	 * storage off the UI thread, then navigation or an error message on the UI thread.
	 */
	private class GetLoginDetails extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The dialog is cancelable but not by touching outside; cancelling it also cancels the
			// task, with interruption.
			progressDialog = ProgressDialog.show(LoginActivity.this, "",
					(LoginActivity.this).getResources().getString(
							R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							GetLoginDetails.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		/**
		 * Returns null on any exception, and otherwise the server response, even when that
		 * response reports a failed login.
		 */
		protected JSONObject doInBackground(String... args) {
			try {
				Gson g = new Gson();
				// The previous user, the in-memory cache and the file cache are cleared before the
				// request, so a failed attempt leaves no earlier session behind.
				userFunction.logoutUser(getApplicationContext());
				MemoryCache cacheMem = new MemoryCache();
				cacheMem.clear();
				FileCache cacheFile = new FileCache(getApplicationContext());
				cacheFile.clear();
				json = userFunction.loginUser(email, password);
				// The saved city list is replaced with a single default entry on every attempt,
				// whether or not the login succeeds.
				db.deleteAllCities();
				db.addCities("United States", "San Francisco", "California");
				// Code 202 marks a successful email login; any other code skips storage and is
				// handled as an error in onPostExecute.
				if (json.getInt(KEY_SUCCESS) == 202) {
					String res = json.getString(KEY_SUCCESS);
					JSONObject json_user = json.getJSONObject("user");
					db.addUser(json_user.getString(KEY_NAME),
							json_user.getString(KEY_EMAIL),
							json_user.getString(KEY_CONSUMER_ALRORA_ID),
							"{}");
					// The token stored here is also sent with the favourites request a few lines
					// below.
					db.updateToken(json_user.getString("token"));
					// companyId and ChannelCreationRightsFlag are optional in the response; when
					// absent, an empty string is stored so the fields never keep the previous
					// user's values.
					if (json_user.has("companyId"))
						db.updateCompanyId(json_user.getString("companyId"));
					else
						db.updateCompanyId("");
					if (json_user.has("ChannelCreationRightsFlag"))
						db.updateChannelCreationRightsFlag(json_user
								.getString("ChannelCreationRightsFlag"));
					else
						db.updateChannelCreationRightsFlag("");
					db.setloginChannel(json_user.getString("loginChannel"));
					// Favourites come from a second server call using the new user's id and token;
					// its "favJSON" array must be present or the whole login counts as failed.
					jsonFavBusinesses = userFunction.getUserFavouriteBusiness(
							json.getJSONObject("user").getString(
									"consumerAlroraId"), json_user
									.getString("token"));
					jArrayFavBusiness = jsonFavBusinesses
							.getJSONArray("favJSON");

					// Each favourite is stored as name, business id, favourite id and type; for an
					// array of 3 entries, addFavorites runs 3 times, and an empty array adds
					// nothing.
					for (int i = 0; i < jArrayFavBusiness.length(); i++) {
						JSONObject obj = jArrayFavBusiness.getJSONObject(i);
						db.addFavorites(obj.getString("BusinessName"),
								obj.getString("BusinessAlroraId"),
								obj.getString("FavouriteId"),
								obj.getString("BusinessType"));

					}
				}
			} catch (Exception e) {
				// Any failure, including one after the user row was saved, logs the user out again
				// and clears both caches, so a partial login is undone.
				userFunction.logoutUser(getApplicationContext());
				MemoryCache cacheMem = new MemoryCache();
				cacheMem.clear();
				FileCache cacheFile = new FileCache(getApplicationContext());
				cacheFile.clear();
				return null;
			}
			return json;
		}

		/**
		 * A null result means an exception and shows a generic retry toast; otherwise the success
		 * code decides between opening HomePage and showing the server's "message" text.
		 */
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getApplicationContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {
					// HomePage is started with CLEAR_TOP and this activity finishes, so Back from
					// the dashboard does not return to the login form.
					if (json.getInt(KEY_SUCCESS) == 202) {
						loginErrorMsg.setText("");
						Intent dashboard = new Intent(getApplicationContext(),
								HomePage.class);
						db.close();
						dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(dashboard);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);
						progressDialog.dismiss();
						finish();
					} else {
						// Error in login
						loginErrorMsg.setText(json.getString("message"));
						progressDialog.dismiss();
					}
				} catch (Exception e) {
					// Reached when the response lacks "success" or "message"; a fixed message is
					// shown instead.
					loginErrorMsg
							.setText("Something went wrong. Please check your details or try after some time");
					progressDialog.dismiss();
				}
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);

	}

	/**
	 * Syncs the drawer indicator once state restoration is done, so it matches whether the drawer
	 * is open.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Builds one clickable row per cached group and friend and adds both lists to the sidebar
	 * layout; any exception stops the build silently, leaving whatever rows were already added.
	 */
	public void populateSideBar(JSONObject jObject) {
		int i;
		try {
			if (userFunctions.isUserLoggedIn(getApplicationContext()) == true) {
				UserGroupsStringSideBar = gson.fromJson(
						jObject.getString("UserGroups"), String[][].class);
				UserFriendsStringSideBar = gson.fromJson(
						jObject.getString("UserFriends"), String[][].class);
				// The arrays are sized from the parsed rows; an empty JSON array gives zero rows
				// and an empty list.
				rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
				rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
				for (i = 0; i < UserGroupsStringSideBar.length; i++) {
					rl_groups_sidebar[i] = (RelativeLayout) layoutInflater
							.inflate(R.layout.sidebar_groups, null);
					((TextView) rl_groups_sidebar[i]
							.findViewById(R.id.group_name))
							.setText(UserGroupsStringSideBar[i][1]);
					((TextView) rl_groups_sidebar[i]
							.findViewById(R.id.group_noofmembers))
							.setText(UserGroupsStringSideBar[i][2] + " members");
					// Each group row's tag is its id and its view id is its array index; the click
					// handler uses getId to find the row again, e.g. the third group has id 2 and
					// reads UserGroupsStringSideBar[2].
					rl_groups_sidebar[i].setTag(UserGroupsStringSideBar[i][0]);
					rl_groups_sidebar[i].setId(i);
					// The click passes the group id twice (as args[0] for loading the feed and as
					// args[4]), then the name and member count as args[5] and args[6]; "1", "10",
					// "101" fill args[1] to args[3].
					rl_groups_sidebar[i].setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							// Getting the Id's from JSON and starting next
							// activity
							int index = arg0.getId();
							(new getGroupPageActionBar()).execute(
									UserGroupsStringSideBar[index][0], "1",
									"10", "101",
									UserGroupsStringSideBar[index][0],
									UserGroupsStringSideBar[index][1],
									UserGroupsStringSideBar[index][2]);

						}
					});
					ll_groups_sidebar.addView(rl_groups_sidebar[i]);
				}

				// Friends
				for (i = 0; i < UserFriendsStringSideBar.length; i++) {
					rl_friends_sidebar[i] = (RelativeLayout) layoutInflater
							.inflate(R.layout.sidebar_friends, null);
					((TextView) rl_friends_sidebar[i]
							.findViewById(R.id.group_name))
							.setText(UserFriendsStringSideBar[i][0]);
					// The friend row's tag is the friend id from column 2, and its view id is the
					// row index, as for groups.
					rl_friends_sidebar[i].setTag(UserFriendsStringSideBar[i][2]);
					rl_friends_sidebar[i].setId(i);
					rl_friends_sidebar[i].setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							// Getting the Id's from JSON and starting next
							// activity
							int index = arg0.getId();
							// Sends the tag as args[0], the friend's name as args[4] and the
							// friendship id from column 1 as args[5], which
							// getFriendFeedsActionBar adds to the feed JSON.
							new getFriendFeedsActionBar()
									.execute((String) arg0.getTag(), "1",
											"10", "101",
											UserFriendsStringSideBar[index][0],
											UserFriendsStringSideBar[index][1]);
						}
					});
					ll_friends_sidebar.addView(rl_friends_sidebar[i]);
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
	 * Acts only when no user is logged in: it still calls logoutUser to clear stored state, then
	 * opens the logged-out home page and finishes; a logged-in user gets no response.
	 */
	public void openHomeNotLoggedin() {
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext()) == false) {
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
	 * Logged-out users are sent back to LoginActivity after a logout call; logged-in users get the
	 * cached news feed for their stored user id.
	 */
	public void openNewsFeed() {

		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext()) == false) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			(new getUserNewsFeeds()).execute((String) dh.getUserDetails().get(
					KEY_CONSUMER_ALRORA_ID), "1", "10", "101");
		}
	}

	/**
	 * Reads the news feed from the local database rather than the server and passes it to
	 * NewsFeedPageTest under the "json" key.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
		}

		protected Bundle doInBackground(String... args) {
			// Returns bundle instead of Jsonobject
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			Bundle json = null;
			try {

				json = new Bundle();
				String NewsFeedString = dh.getNewsFeed();
				json.putString("json", NewsFeedString);

			} catch (Exception e) {
				json = null;
			}
			return json;

		}

		protected void onPostExecute(Bundle json) {
			if (json == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				// This task never creates its dialog, so the null check prevents a crash on the
				// error path.
				if (progressDialog != null)
					progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						NewsFeedPageTest.class);
				i.putExtras(json);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}
		}

	}

	/**
	 * Same login gate as the other menu actions, but this one also finishes the activity before
	 * loading the cached groups list.
	 */
	public void openGroups() {
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext()) == false) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		} else {
			(new getUserGroupsActionBar()).execute((String) dh.getUserDetails()
					.get(KEY_CONSUMER_ALRORA_ID));
		}
	}

	public void openProfile() {
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext()) == false) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			(new getUserProfile()).execute((String) dh.getUserDetails().get(
					KEY_CONSUMER_ALRORA_ID));
		}
	}

	/**
	 * Fetches the profile from the server for the given user id, showing a cancellable dialog
	 * during the request.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show((LoginActivity.this), "",
					(LoginActivity.this).getResources().getString(
							R.string.global_loading_str), true, true,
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

		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				// Any exception leaves json null, which onPostExecute reports as a retry toast.
				json = userFunction.getUserProfile(args[0]);

			} catch (Exception e) {
			}
			return json;

		}

		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(),
					ProfilePageTest.class);
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {
					Gson g = new Gson();
					// The profile goes to ProfilePageTest as a JSON string under "Profile".
					i.putExtra("Profile", j.toString());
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

	public void openFriends() {
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext()) == false) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			(new getUserFriendsActionBar()).execute((String) dh.getUserDetails()
					.get(KEY_CONSUMER_ALRORA_ID));
		}
	}

	/**
	 * Opens NotificationPage with message type "getFriends", the same route openNotifications uses
	 * with "getNotifications".
	 */
	public void openNotificationFriends() {
		if (userFunctions.isUserLoggedIn(this.getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			(new getUserNotificationsActionBar()).execute((String) dh
					.getUserDetails().get(KEY_CONSUMER_ALRORA_ID), "1",
					"10", "101", "101", "getFriends");
		} else {
			userFunctions.logoutUser(this.getApplicationContext());
			Intent login = new Intent(getApplicationContext(),
					LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

	public void openNotifications() {
		if (userFunctions.isUserLoggedIn(this.getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			(new getUserNotificationsActionBar()).execute((String) dh
					.getUserDetails().get(KEY_CONSUMER_ALRORA_ID), "1",
					"10", "101", "101", "getNotifications");
		} else {
			userFunctions.logoutUser(this.getApplicationContext());
			Intent login = new Intent(getApplicationContext(),
					LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

	/**
	 * Only builds a bundle holding the message type from args[5] and then opens NotificationPage
	 * with it; the returned JSON is not checked before starting the page.
	 */
	private class getUserNotificationsActionBar extends
			AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;

			try {
				// creating bundle
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);

			} catch (Exception e) {
			}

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

	/**
	 * Loads the cached feed for a group by id and opens GroupPage with the feed JSON plus the
	 * group's id, name and member count.
	 */
	private class getGroupPageActionBar extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject json = null;
			try {

				String NewsFeedJson = dh.getGroupFeedsJSON(args[0]);
				// A null or malformed cached string throws here, making json null so onPostExecute
				// shows the "try after some time" toast.
				json = new JSONObject(NewsFeedJson);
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

		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getApplicationContext(),
						R.string.error_try_after_some_time, Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				// Started for a result with request code 3; onActivityResult forwards every result
				// to the Facebook helper.
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}

		}
	}

	/**
	 * A logged-in user gets no response; otherwise LoginActivity is started again with CLEAR_TOP
	 * and this instance finishes.
	 */
	public void loginUser() {
		if (userFunctions.isUserLoggedIn(this.getApplicationContext())) {
		} else {
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}

	}

	/**
	 * Clears the stored login and both image caches, then restarts the login screen with
	 * CLEAR_TOP.
	 */
	public void logoutUser() {
		userFunctions.logoutUser(getApplicationContext());
		MemoryCache cacheMem = new MemoryCache();
		cacheMem.clear();
		FileCache cacheFile = new FileCache(getApplicationContext());
		cacheFile.clear();
		Intent searchRestaurant = new Intent(getApplicationContext(),
				LoginActivity.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		finish();
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
	}

	public void openShareAppPage() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
	}

	/**
	 * Loads a friend's cached feed, adds the friendship id to that JSON, and opens FriendFeeds
	 * with the feed, friend id and friend name.
	 */
	private class getFriendFeedsActionBar extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject json = null;
			try {

				String NewsFeedJson = dh.getFriendFeeds(args[0]);
				json = new JSONObject(NewsFeedJson);
				// args[5] must exist; a shorter argument list throws and the error toast is shown
				// instead.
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

		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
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

	public void openCheckin() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();
	}

	public void openHome() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				HomePage.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();
	}

	public void openMusic() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				MusicPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
	}

	public void openBooks() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				BooksPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
	}

	public void openTV() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
	}

	public void openMovies() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
	}

	// Facebook Login

	private static final List<String> PERMISSIONS = Arrays.asList(
			"user_friends", "public_profile", "email");

	/**
	 * Compares permissions as sets, so order and duplicates do not matter but an exact match is
	 * needed: granted {email, public_profile, user_friends} gives true, while any extra or missing
	 * permission gives false; no active session also gives false.
	 */
	public boolean checkPermissions() {
		Session s = Session.getActiveSession();
		if (s != null) {
			Set<Object> set1 = new HashSet<Object>();
			set1.addAll(s.getPermissions());
			Set<Object> set2 = new HashSet<Object>();
			set2.addAll(PERMISSIONS);
			boolean res = set1.equals(set2);
			return res;
		} else
			return false;
	}

	/**
	 * Asks the active session for the PERMISSIONS list again; when there is no active session,
	 * nothing happens.
	 */
	public void requestPermissions() {
		Session s = Session.getActiveSession();
		if (s != null)
			s.requestNewPublishPermissions(new Session.NewPermissionsRequest(
					this, PERMISSIONS));
	}

	/**
	 * After forwarding to the helper, an open Facebook session with no local login triggers the
	 * Facebook login task using the session's access token; this covers the return from the
	 * Facebook login flow.
	 */
	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
		Session session = Session.getActiveSession();
		if (session.isOpened()) {
			UserFunctions uf = new UserFunctions(getApplicationContext());
			if (!uf.isUserLoggedIn(getApplicationContext())) {
				(new getFacebookLoginDetails()).execute(session
						.getAccessToken());
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		uiHelper.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Mirrors GetLoginDetails but sends the Facebook access token instead of email and password.
	 */
	private class getFacebookLoginDetails extends
			AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show((LoginActivity.this), "",
					(LoginActivity.this).getResources().getString(
							R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							getFacebookLoginDetails.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected JSONObject doInBackground(String... args) {
			try {
				Gson g = new Gson();
				userFunction.logoutUser(getApplicationContext());
				MemoryCache cacheMem = new MemoryCache();
				cacheMem.clear();
				FileCache cacheFile = new FileCache(getApplicationContext());
				cacheFile.clear();
				// args[0] is the session access token passed from onResume.
				json = userFunction.loginFacebook(args[0]);
				db.deleteAllCities();
				db.addCities("United States", "San Francisco", "California");

				// Facebook login success is code 101, not the 202 used by email login; companyId
				// and the channel flag are not stored on this path.
				if (json.getInt(KEY_SUCCESS) == 101) {
					String res = json.getString(KEY_SUCCESS);
					JSONObject json_user = json.getJSONObject("user");
					db.addUser(json_user.getString(KEY_NAME),
							json_user.getString(KEY_EMAIL),
							json_user.getString(KEY_CONSUMER_ALRORA_ID),
							"{}");
					db.updateToken(json_user.getString("token"));
					db.setloginChannel(json_user.getString("loginChannel"));
					jsonFavBusinesses = userFunction.getUserFavouriteBusiness(
							json.getJSONObject("user").getString(
									"consumerAlroraId"), json_user
									.getString("token"));
					jArrayFavBusiness = jsonFavBusinesses
							.getJSONArray("favJSON");

					for (int i = 0; i < jArrayFavBusiness.length(); i++) {
						JSONObject obj = jArrayFavBusiness.getJSONObject(i);
						db.addFavorites(obj.getString("BusinessName"),
								obj.getString("BusinessAlroraId"),
								obj.getString("FavouriteId"),
								obj.getString("BusinessType"));

					}

				}
			} catch (Exception e) {
				// As with email login, any failure logs out and clears both caches so a
				// half-finished login does not persist.
				userFunction.logoutUser(getApplicationContext());
				MemoryCache cacheMem = new MemoryCache();
				cacheMem.clear();
				FileCache cacheFile = new FileCache(getApplicationContext());
				cacheFile.clear();
				return null;
			}
			return json;
		}

		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getApplicationContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {
					// Uses the same 101 code to choose between opening HomePage and showing the
					// server's message.
					if (json.getInt(KEY_SUCCESS) == 101) {
						loginErrorMsg.setText("");
						Intent dashboard = new Intent(getApplicationContext(),
								HomePage.class);
						db.close();
						dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(dashboard);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);
						progressDialog.dismiss();
						finish();
					} else {
						// Error in login
						loginErrorMsg.setText(json.getString("message"));
						progressDialog.dismiss();
					}
				} catch (Exception e) {
					loginErrorMsg
							.setText("Something went wrong. Please check your details or try after some time");
					progressDialog.dismiss();
				}
			}
		}
	}

	int dateSetFlag;
	static final int DATE_DIALOG_ID = 0;
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Reads the cached groups JSON and opens GroupsListPage with it as a string under "Groups"; a
	 * missing or malformed cache gives a retry toast.
	 */
	private class getUserGroupsActionBar extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				String ChannelsJsonString = dh.getGroups();
				JSONObject userDetails = new JSONObject(ChannelsJsonString);
				json = userDetails;
			} catch (Exception e) {
			}
			return json;
		}

		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(),
					GroupsListPage.class);
			try {
				Gson g = new Gson();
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
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Same pattern for friends: cached JSON is passed to FriendsPage under "Friends", and a parse
	 * failure shows a toast.
	 */
	private class getUserFriendsActionBar extends
			AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				String FriendsJsonString = dh.getFriends();
				JSONObject userDetails = new JSONObject(FriendsJsonString);
				json = userDetails;
			} catch (Exception e) {
			}
			return json;
		}

		protected void onPostExecute(JSONObject j) {

			try {
				Intent i = new Intent(getApplicationContext(),
						FriendsPage.class);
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
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Loads one friend's profile image in the background; args[0] is the row index as a string,
	 * e.g. "4" fetches the image for UserFriendsStringSideBar[4][2] and later sets it into row 4's
	 * ImageView.
	 */
	private class loadFriendPhotosSideBar extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {
		@Override
		protected void onPreExecute() {

		}

		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				int i = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction
						.getProfileImageJSON(UserFriendsStringSideBar[i][2]);
				biac.ivId = args[0];
			} catch (Exception e) {
				biac = null;
			}
			return biac;
		}

		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null) {
				// The index round-trips as a string in ivId so the UI-thread step can find the
				// same sidebar row.
				int i = Integer.parseInt(j.ivId);
				ImageView image = ((ImageView) rl_friends_sidebar[i]
						.findViewById(R.id.imageView1));
				image.setImageDrawable(j.drawable);
			}
		}
	}

	/**
	 * EasyTracker analytics are told when the activity becomes visible and, in onStop, when it
	 * stops, so they must stay paired.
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
