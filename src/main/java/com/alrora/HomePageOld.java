/*
 * Home screen activity for a signed-in user: onCreate sends anyone not signed in to CheckinPage,
 * and otherwise builds the drawer, action bar, share icons and the groups and friends lists. Those
 * lists are drawn first from the DatabaseHandler cache and then replaced by a server fetch in
 * getUserGroupsAndFriendsOnStart, which also chooses between the contact-permission panel, the
 * tutorial showcases and contact-based friend suggestions. Navigation methods start AsyncTasks
 * that read the cache or call UserFunctions on a worker thread and then start the next activity
 * from onPostExecute. Rows are found again by their view id, which is their index into the parsed
 * arrays. A receiver registered in onResume and unregistered in onPause keeps the notification
 * badge current.
 */
package com.alrora;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionBarPolicy;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ActionItemTarget;
import com.github.amlcurran.showcaseview.targets.ActionViewTarget;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageOld extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Options menu saved in onCreateOptionsMenu; the broadcast receiver and onResume check it for
	 * null because it does not exist until the action bar has been built.
	 */
	Menu menu;
	/**
	 * Shared parser for the groups and friends JSON; it is created in onCreate before
	 * populateContacts and populateSideBar run, so it must not be moved after those calls.
	 */
	Gson gson;
	LayoutInflater layoutInflater;
	SwipeRefreshLayout swipeLayout;
	ConnectionDetector connection;
	ListView lvFriends;
	/**
	 * Hand-off bundle: the background step of getFriendFeeds, getGroupPage and
	 * getUserNotifications fills it, and the matching onPostExecute attaches it to the Intent it
	 * starts.
	 */
	Bundle NewsFeedBundle;
	/**
	 * view and ll_emails live inside the friendsuggestions panel; ll_groups and ll_friends are the
	 * containers placed at positions 0 and 1 of linearLayout99; the two sidebar containers go
	 * inside ll_sidebar.
	 */
	LinearLayout view, friendsuggestions, ll_friends, ll_groups, ll_sidebar,
			ll_friends_sidebar, ll_groups_sidebar, ll_getPermission, ll_emails;
	/**
	 * SENDER_ID is only passed to GCMRegistrar.register when no registration id is stored yet.
	 */
	String SENDER_ID = "YOUR_GCM_SENDER_ID", messageToShare, searchQuery;
	/**
	 * Email addresses from the phone's contacts or from the cached list, filled by loadContacts
	 * and read by loadRegisteredContacts and by the referral dialog's paging.
	 */
	String[] contacts;
	/**
	 * Each row of a groups array holds id, name and member count. Each row of a friends array
	 * holds name, the value sent on as FriendshipId, and the user id used for tags, photos and
	 * isFriend.
	 */
	String[][] UserGroupsString, UserFriendsString, UserGroupsStringSideBar,
			UserFriendsStringSideBar, UserChannelsStringSideBar, GroupsTemp,
			FriendsTemp;
	/**
	 * Assigned nowhere in the code shown.
	 */
	int noOfResults;
	UserFunctions userFunctions;
	/**
	 * Row views that run parallel to the string arrays: row j is built from row j of the array,
	 * and setId(j) lets a click handler and a photo task find that row again.
	 */
	RelativeLayout[] rl_groups, rl_friends, rl_groups_sidebar,
			rl_friends_sidebar, contactsRLFound, contactsRLEmail;
	DatabaseHandler dh;

	/**
	 * Rebuilds the notification badge when a broadcast arrives whose "message" extra is
	 * "new_notification". It is registered in onResume and unregistered in onPause, so it only
	 * runs while the screen is active.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// menu is null until onCreateOptionsMenu has run, so a broadcast that arrives earlier
			// is ignored.
			if (menu != null && "new_notification".equals(intent.getStringExtra("message"))) {
				MenuItem item = menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount = (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				// The count is compared as a string: "0" hides the badge and any other text shows
				// it in the action bar.
				if (mNotifCount.equals("0")) {
					item.setVisible(false);
				} else {
					MenuItemCompat.setShowAsAction(item, 2);
					item.setVisible(true);
				}

				// The action view was recreated above, so the click listener has to be attached
				// again each time or a tap on the badge would do nothing.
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
	 * Builds the signed-in home screen. The whole body is wrapped in a catch that ignores every
	 * exception, so a failure at any step leaves the screen partly built and shows no error.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userFunctions = new UserFunctions(getApplicationContext());

		try {
			dh = new DatabaseHandler(getApplicationContext());
			// Check login status in database
			if (userFunctions.isUserLoggedIn(getApplicationContext())) {
				// user already logged in show databoard
				setContentView(R.layout.homeloggedin);

				// Both panels are inflated without a parent here and only attached later by
				// loadContacts or getUserGroupsAndFriendsOnStart, which is why their share icons
				// can be wired before they are on screen.
				layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				friendsuggestions = (LinearLayout) layoutInflater.inflate(
						R.layout.friendsuggestionshomepage, null);
				view = (LinearLayout) friendsuggestions
						.findViewById(R.id.friends_display_layout);
				ll_emails = (LinearLayout) friendsuggestions
						.findViewById(R.id.friends_emails_layout);
				ll_getPermission = (LinearLayout) layoutInflater.inflate(
						R.layout.contactpermissionlayout, null);

				// The share text ends with the user's id from the cached user details when signed
				// in, so shared messages carry the username line.
				if (userFunctions.isUserLoggedIn(getApplicationContext())) {
					messageToShare = getResources().getString(
							R.string.shareapp_2_1)
							+ "\nUsername - "
							+ dh.getUserDetails().get("consumerAlroraId");
				} else {
					messageToShare = getResources().getString(
							R.string.shareapp_2_1);
				}

				// Each messaging-app block below has the same shape: when the package is
				// installed, the matching icon in both panels gets a click that sends
				// messageToShare to that package through a chooser; when it is not installed, both
				// icons are hidden.
				if (isPackageExisted("com.whatsapp")) {

					ImageView iv = (ImageView) friendsuggestions
							.findViewById(R.id.imageView4);

					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent share = new Intent(
									android.content.Intent.ACTION_SEND);
							share.setType("text/plain");
							String shareBody = messageToShare;
							share.setPackage("com.whatsapp");
							// The app could be removed while this screen is open, so installation
							// is checked again on each tap and a toast is shown if it is gone.
							if (isPackageExisted("com.whatsapp")) {
								share.putExtra(Intent.EXTRA_TEXT, shareBody);
								startActivity(Intent.createChooser(share,
										"Share with"));
							} else {
								Toast.makeText(getApplicationContext(),
										R.string.whatsapp_not_installed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

					ImageView iv2 = (ImageView) ll_getPermission
							.findViewById(R.id.imageView4);

					iv2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent share = new Intent(
									android.content.Intent.ACTION_SEND);
							share.setType("text/plain");
							String shareBody = messageToShare;
							share.setPackage("com.whatsapp");
							if (isPackageExisted("com.whatsapp")) {
								share.putExtra(Intent.EXTRA_TEXT, shareBody);
								startActivity(Intent.createChooser(share,
										"Share with"));
							} else {
								Toast.makeText(getApplicationContext(),
										R.string.whatsapp_not_installed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

				} else {
					// Both copies of the icon are hidden, so a missing app never appears as a
					// share target in either panel.
					ImageView iv = (ImageView) friendsuggestions
							.findViewById(R.id.imageView4);
					iv.setVisibility(View.GONE);
					ImageView iv2 = (ImageView) ll_getPermission
							.findViewById(R.id.imageView4);
					iv2.setVisibility(View.GONE);
				}

				if (isPackageExisted("com.viber.voip")) {

					ImageView iv = (ImageView) friendsuggestions
							.findViewById(R.id.imageView5);

					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent share = new Intent(
									android.content.Intent.ACTION_SEND);
							share.setType("text/plain");
							String shareBody = messageToShare;
							share.setPackage("com.viber.voip");
							if (isPackageExisted("com.viber.voip")) {
								share.putExtra(Intent.EXTRA_TEXT, shareBody);
								startActivity(Intent.createChooser(share,
										"Share with"));
							} else {
								Toast.makeText(getApplicationContext(),
										R.string.viber_not_installed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

					ImageView iv2 = (ImageView) ll_getPermission
							.findViewById(R.id.imageView5);

					iv2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent share = new Intent(
									android.content.Intent.ACTION_SEND);
							share.setType("text/plain");
							String shareBody = messageToShare;
							share.setPackage("com.viber.voip");
							if (isPackageExisted("com.viber.voip")) {
								share.putExtra(Intent.EXTRA_TEXT, shareBody);
								startActivity(Intent.createChooser(share,
										"Share with"));
							} else {
								Toast.makeText(getApplicationContext(),
										R.string.viber_not_installed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

				} else {
					ImageView iv = (ImageView) friendsuggestions
							.findViewById(R.id.imageView5);
					iv.setVisibility(View.GONE);
					ImageView iv2 = (ImageView) ll_getPermission
							.findViewById(R.id.imageView5);
					iv2.setVisibility(View.GONE);
				}

				if (isPackageExisted("com.tencent.mm")) {

					ImageView iv = (ImageView) friendsuggestions
							.findViewById(R.id.imageView6);

					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent share = new Intent(
									android.content.Intent.ACTION_SEND);
							share.setType("text/plain");
							String shareBody = messageToShare;
							share.setPackage("com.tencent.mm");
							if (isPackageExisted("com.tencent.mm")) {
								share.putExtra(Intent.EXTRA_TEXT, shareBody);
								startActivity(Intent.createChooser(share,
										"Share with"));
							} else {
								Toast.makeText(getApplicationContext(),
										R.string.wechat_not_installed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

					ImageView iv2 = (ImageView) ll_getPermission
							.findViewById(R.id.imageView6);

					iv2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent share = new Intent(
									android.content.Intent.ACTION_SEND);
							share.setType("text/plain");
							String shareBody = messageToShare;
							share.setPackage("com.tencent.mm");
							if (isPackageExisted("com.tencent.mm")) {
								share.putExtra(Intent.EXTRA_TEXT, shareBody);
								startActivity(Intent.createChooser(share,
										"Share with"));
							} else {
								Toast.makeText(getApplicationContext(),
										R.string.wechat_not_installed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

				} else {
					ImageView iv = (ImageView) friendsuggestions
							.findViewById(R.id.imageView6);
					iv.setVisibility(View.GONE);
					ImageView iv2 = (ImageView) ll_getPermission
							.findViewById(R.id.imageView6);
					iv2.setVisibility(View.GONE);
				}

				if (isPackageExisted("jp.naver.line.android")) {

					ImageView iv = (ImageView) friendsuggestions
							.findViewById(R.id.imageView7);

					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent share = new Intent(
									android.content.Intent.ACTION_SEND);
							share.setType("text/plain");
							String shareBody = messageToShare;
							share.setPackage("jp.naver.line.android");
							if (isPackageExisted("jp.naver.line.android")) {
								share.putExtra(Intent.EXTRA_TEXT, shareBody);
								startActivity(Intent.createChooser(share,
										"Share with"));
							} else {
								Toast.makeText(getApplicationContext(),
										R.string.line_not_installed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

					ImageView iv2 = (ImageView) ll_getPermission
							.findViewById(R.id.imageView7);

					iv2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent share = new Intent(
									android.content.Intent.ACTION_SEND);
							share.setType("text/plain");
							String shareBody = messageToShare;
							share.setPackage("jp.naver.line.android");
							if (isPackageExisted("jp.naver.line.android")) {
								share.putExtra(Intent.EXTRA_TEXT, shareBody);
								startActivity(Intent.createChooser(share,
										"Share with"));
							} else {
								Toast.makeText(getApplicationContext(),
										R.string.line_not_installed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

				} else {
					ImageView iv = (ImageView) friendsuggestions
							.findViewById(R.id.imageView7);
					iv.setVisibility(View.GONE);
					ImageView iv2 = (ImageView) ll_getPermission
							.findViewById(R.id.imageView7);
					iv2.setVisibility(View.GONE);
				}

				if (isPackageExisted("com.bsb.hike")) {

					ImageView iv = (ImageView) friendsuggestions
							.findViewById(R.id.imageView8);

					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent share = new Intent(
									android.content.Intent.ACTION_SEND);
							share.setType("text/plain");
							String shareBody = messageToShare;
							share.setPackage("com.bsb.hike");
							if (isPackageExisted("com.bsb.hike")) {
								share.putExtra(Intent.EXTRA_TEXT, shareBody);
								startActivity(Intent.createChooser(share,
										"Share with"));
							} else {
								Toast.makeText(getApplicationContext(),
										R.string.line_not_installed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

					ImageView iv2 = (ImageView) ll_getPermission
							.findViewById(R.id.imageView8);

					iv2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent share = new Intent(
									android.content.Intent.ACTION_SEND);
							share.setType("text/plain");
							String shareBody = messageToShare;
							share.setPackage("com.bsb.hike");
							if (isPackageExisted("com.bsb.hike")) {
								share.putExtra(Intent.EXTRA_TEXT, shareBody);
								startActivity(Intent.createChooser(share,
										"Share with"));
							} else {
								Toast.makeText(getApplicationContext(),
										R.string.line_not_installed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

				} else {
					ImageView iv = (ImageView) friendsuggestions
							.findViewById(R.id.imageView8);
					iv.setVisibility(View.GONE);
					ImageView iv2 = (ImageView) ll_getPermission
							.findViewById(R.id.imageView8);
					iv2.setVisibility(View.GONE);
				}

				// The sidebar layout must be inflated before populateSideBar runs below, because
				// that method writes into its groups and friends containers.
				ll_sidebar = (LinearLayout) layoutInflater.inflate(
						R.layout.sidebar_friends_groups_layout, null);
				// Side Bar

				mTitle = mDrawerTitle = getTitle();
				navMenuTitles = getResources().getStringArray(
						R.array.nav_drawer_items);
				navMenuIcons = getResources().obtainTypedArray(
						R.array.nav_drawer_icons);

				// mDrawerLayout and mDrawerList come from homeloggedin, so they can only be looked
				// up after setContentView.
				mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

				mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);

				// These containers are rebuilt on each populateSideBar call and added into
				// ll_sidebar; they must exist before the sidebar is first filled.
				ll_groups_sidebar = new LinearLayout(HomePageOld.this);
				ll_friends_sidebar = new LinearLayout(HomePageOld.this);

				ActionBarPolicy.get(HomePageOld.this).showsOverflowMenuButton();
				ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
				ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
				// enabling action bar app icon and behaving it as toggle button
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				getSupportActionBar()
						.setBackgroundDrawable(
								new ColorDrawable(Color.parseColor("#5F7DBD")));

				// The toggle links the action bar home icon to the drawer; onPostCreate,
				// onConfigurationChanged and onOptionsItemSelected all use this instance.
				mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
						R.drawable.ic_drawer, // nav menu toggle icon
						R.string.app_name, // nav drawer open - description for
											// accessibility
						R.string.app_name // nav drawer close - description for
											// accessibility
				) {
					// Closing the drawer restores the saved screen title and rebuilds the menu
					// through onPrepareOptionsMenu.
					public void onDrawerClosed(View view) {
						getSupportActionBar().setTitle(mTitle);
						// calling onPrepareOptionsMenu()
						supportInvalidateOptionsMenu();
					}

					public void onDrawerOpened(View drawerView) {
						getSupportActionBar().setTitle(mDrawerTitle);
						// calling onPrepareOptionsMenu()
						supportInvalidateOptionsMenu();
					}
				};
				mDrawerLayout.setDrawerListener(mDrawerToggle);

				// displayView is only called on a fresh start, not when the activity is recreated
				// with saved state.
				if (savedInstanceState == null) {
					// on first time display view for first nav item
					displayView(0);
				}

				// These must exist before populateContacts runs, because it removes and re-adds
				// them in linearLayout99.
				ll_groups = new LinearLayout(HomePageOld.this);
				ll_friends = new LinearLayout(HomePageOld.this);

				ll_groups.setOrientation(LinearLayout.VERTICAL);
				ll_friends.setOrientation(LinearLayout.VERTICAL);

				gson = new Gson();

				// The pull-to-refresh gesture calls onRefresh, which starts
				// getUserGroupsAndFriends to refetch the lists.
				if (userFunctions.isUserLoggedIn(getApplicationContext())) {
					swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
					swipeLayout
							.setColorScheme(R.color.white, R.color.white,
									R.color.white, R.color.white);
					swipeLayout.setRefreshing(false);
					swipeLayout.setOnRefreshListener(this);
				}

				// When the login check reports signed out, a default city and country are written
				// if either stored value is empty, and the push registration id is only read; when
				// signed in, the device is registered for push if no id is stored.
				if (!userFunctions.isUserLoggedIn(getApplicationContext())) {

					try {
						DatabaseHandler db = new DatabaseHandler(
								getApplicationContext());

						// Resets the location only when either field is an empty string; an
						// existing non-empty city and country are kept.
						if (db.getCity().length() == 0
								|| db.getCountry().length() == 0) {
							db.deleteAllCities();
							db.ChangeCity("United States", "San Francisco",
									"California");
						}

						GCMRegistrar.getRegistrationId(getApplicationContext());

					} catch (Exception e) {

					}

				} else {

					final String regId = GCMRegistrar
							.getRegistrationId(getApplicationContext());

					// An empty registration id means the device has not registered yet, so
					// registration starts here; otherwise it is skipped.
					if (regId.equals("")) {
						GCMRegistrar.register(getApplicationContext(),
								SENDER_ID);
					}

				}

				// Extras can ask the screen to jump to another page at once.
				// openNotificationsFriends is checked on its own, so it can fire together with one
				// of the later keys. The rest form an else-if chain in which only the first key
				// present is acted on, even if its value is not "1".
				Bundle notif = getIntent().getExtras();
				if (notif != null) {
					if (!notif.isEmpty()) {
						if (notif.containsKey("openNotificationsFriends")) {
							if (notif.getString("openNotificationsFriends")
									.equals("1")) {
								openNotificationFriends();
							}
						}
						if (notif.containsKey("openNotifications")) {
							if (notif.getString("openNotifications").equals("1")) {
								openNotifications();
							}
						} else if (notif.containsKey("openFriends")) {
							if (notif.getString("openFriends").equals("1")) {
								openFriends();
							}
						} else if (notif.containsKey("openNewsFeed")) {
							if (notif.getString("openNewsFeed").equals("1")) {
								openNewsFeed();
							}
						} else if (notif.containsKey("openHomePageOld")) {
							if (notif.getString("openHomePageOld").equals("1")) {
								openProfile();
							}
						} else if (notif.containsKey("openGroups")) {
							if (notif.getString("openGroups").equals("1")) {
								openGroups();
							}
						}
					}
				}

				// The cached groups and friends are drawn at once so the screen is not empty, and
				// the server fetch then redraws both lists when it returns.
				if (userFunctions.isUserLoggedIn(getApplicationContext())) {
					try {
						populateContacts(new JSONObject(dh.getGroupsAndFriends()));
						populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
					} catch (JSONException e) {

					}
					// Runs after the cached render; its onPostExecute rebuilds the main lists from
					// the server response and decides between the permission panel, the tutorial
					// and contact suggestions.
					new getUserGroupsAndFriendsOnStart().execute();

				}

			} else {
				// CLEAR_TOP removes activities above CheckinPage if it is already in the task;
				// this screen is then finished so Back does not return to it.
				Intent i = new Intent(this, CheckinPage.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				finish();
			}
		} catch (Exception E) {

		}

	}

	/**
	 * Returns true only if an installed application's package name matches exactly. It scans the
	 * full installed list on every call, and flag 0 asks for no extra metadata.
	 */
	public boolean isPackageExisted(String targetPackage) {
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(targetPackage))
				return true;
		}
		return false;
	}

	/**
	 * Rebuilds the main groups and friends lists from jObject's "UserGroups" and "UserFriends"
	 * arrays. The old containers are detached and cleared first, so calling it again replaces the
	 * rows instead of adding to them. A parse failure part way through leaves the containers
	 * detached, because the catch ignores it.
	 */
	public void populateContacts(JSONObject jObject) {

		try {

			((LinearLayout) findViewById(R.id.linearLayout99)).removeView(ll_groups);
			((LinearLayout) findViewById(R.id.linearLayout99)).removeView(ll_friends);
			ll_groups.removeAllViews();
			ll_friends.removeAllViews();

			// Gson decodes each JSON array of arrays into String[][]; for example
			// [["g1","Cooks","12"]] gives one group whose name is "Cooks" and whose label reads
			// "12 members".
			UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),
					String[][].class);
			UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),
					String[][].class);

			// The row arrays are sized from the parsed data, so row j and UserGroupsString[j]
			// always describe the same group.
			rl_groups = new RelativeLayout[UserGroupsString.length];
			rl_friends = new RelativeLayout[UserFriendsString.length];

			for (int j = 0; j < UserGroupsString.length; j++) {
				rl_groups[j] = (RelativeLayout) layoutInflater.inflate(
						R.layout.homepage_list_contacts, null);

				((TextView) rl_groups[j].findViewById(R.id.group_name))
						.setText(UserGroupsString[j][1]);
				((TextView) rl_groups[j].findViewById(R.id.group_noofmembers))
						.setText(UserGroupsString[j][2] + " members");
				// The tag holds the group id, but the click handler below reads the id again from
				// the array by index.
				rl_groups[j].setTag(UserGroupsString[j][0]);

				// The id is the row index, for example 0 for the first group; the click handler
				// turns it back into an array index.
				rl_groups[j].setId(j);

				rl_groups[j].setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {

						// The field UserGroupsString is read at click time, so the handler sees
						// whatever array populateContacts last assigned.
						int index = arg0.getId();

						// getGroupPage reads args[0] as the id to load from cache and args[4],
						// args[5] and args[6] as id, name and member count for GroupPage; the
						// middle three values are not read by it.
						new getGroupPage()
								.execute(UserGroupsString[index][0], "1", "10",
										"101", UserGroupsString[index][0],
										UserGroupsString[index][1],
										UserGroupsString[index][2]);

					}
				});
				ll_groups.addView(rl_groups[j]);

			}

			for (int j = 0; j < UserFriendsString.length; j++) {
				rl_friends[j] = (RelativeLayout) layoutInflater.inflate(
						R.layout.homepage_friends_list, null);

				((TextView) rl_friends[j].findViewById(R.id.group_name))
						.setText(UserFriendsString[j][0]);
				// The friend's user id in column 2 is kept as the tag and passed as args[0] when
				// the row is tapped.
				rl_friends[j].setTag(UserFriendsString[j][2]);
				rl_friends[j].setId(j);
				rl_friends[j].setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {
						int index = arg0.getId();
						// getFriendFeeds uses args[0] as the friend id, args[4] as the friend name
						// and args[5], taken from column 1, as FriendshipId.
						new getFriendFeeds().execute(
								(String) arg0.getTag(),
								"1",
								"10",
								"101",
								UserFriendsString[index][0],
								UserFriendsString[index][1]);
					}
				});

				// The row index goes as a string so the photo task can both choose
				// UserFriendsString[j][2] and find rl_friends[j] again after the download.
				new loadFriendPhotos().execute(Integer.toString(j));

				ll_friends.addView(rl_friends[j]);

			}

			((LinearLayout) findViewById(R.id.linearLayout99))
					.addView(ll_groups, 0);
			((LinearLayout) findViewById(R.id.linearLayout99))
					.addView(ll_friends, 1);

		} catch (Exception E) {

		}

	}

	/**
	 * Back finishes with the same slide animation used for forward navigation instead of the
	 * system default.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/**
	 * Pull-to-refresh only refetches the main lists; getUserGroupsAndFriends does not redraw the
	 * sidebar.
	 */
	@Override
	public void onRefresh() {
		new getUserGroupsAndFriends().execute();
	}

	/**
	 * Stores the menu for later badge updates and sets up the notifications item with a button
	 * whose text is the cached unread count.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		this.menu = menu;
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem item = menu.findItem(R.id.action_notifications_new);
		String mNotifCount = dh.getNotifCount();
		MenuItemCompat.setActionView(item, R.layout.feed_update_count);
		Button notifCount = (Button) MenuItemCompat.getActionView(item);
		notifCount.setText(mNotifCount);
		// A count of "0" hides the item; no else branch is needed here because a freshly inflated
		// item starts visible.
		if (mNotifCount.equals("0")) {
			item.setVisible(false);
		}

		notifCount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openNotifications();
			}
		});

		return true;
	}

	/**
	 * Opens the walkthrough screen and finishes this one, so Back from the walkthrough does not
	 * come back here.
	 */
	public void openHowToUse() {
		Intent howtousePage = new Intent(getApplicationContext(),
				DemoStartPage.class);
		howtousePage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(howtousePage);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	/**
	 * Menu clicks go through the drawer toggle first, so a tap on the app icon opens or closes the
	 * drawer instead of reaching the switch below.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle item selection
		switch (item.getItemId()) {
		// The home item is consumed without any action, since this is already the home screen.
		case R.id.action_home:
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
		mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		/**
		 * Passes the tapped position to displayView.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}

	/**
	 * Nav drawer selection; currently does nothing.
	 * */
	private void displayView(int position) {
	}

	/**
	 * Saves the title so onDrawerClosed can put it back after the drawer has shown mDrawerTitle.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}

	/**
	 * Set only in onCreate's signed-in path; onPostCreate and onConfigurationChanged use it
	 * without a null check.
	 */
	private ActionBarDrawerToggle mDrawerToggle;

	// nav drawer title
	private CharSequence mDrawerTitle;

	// used to store app title
	private CharSequence mTitle;

	// slide menu items
	private String[] navMenuTitles;
	/**
	 * Drawer icon resources loaded from R.array.nav_drawer_icons in onCreate; they are not
	 * recycled in the code shown.
	 */
	private TypedArray navMenuIcons;

	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	/**
	 * navDrawerItems and adapter are assigned nowhere in the code shown.
	 */
	private ArrayList<RelativeLayout> navDrawerItems;
	private NavDrawerListAdapter adapter;

	/**
	 * syncState has to run after the activity has restored its state, so the drawer icon matches
	 * whether the drawer is open.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	/**
	 * The toggle is told about configuration changes such as rotation so its icon and layout can
	 * update.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Same job as populateContacts, but for the sidebar: it clears the sidebar containers and
	 * ll_area, then draws groups and friends with the sidebar layouts and hangs ll_sidebar back
	 * into ll_area. Any exception is ignored.
	 */
	public void populateSideBar(JSONObject jObject) {

		try {
			// The inner containers are cleared and so are their holders in ll_sidebar, because
			// each container can have only one parent before it is added again.
			ll_groups_sidebar.removeAllViews();
			ll_friends_sidebar.removeAllViews();

			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups))
					.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends))
					.removeAllViews();
			((LinearLayout) findViewById(R.id.ll_area)).removeAllViews();

			// The sidebar keeps its own arrays, separate from the main list's, so a refresh of one
			// list does not change the indexes the other's click handlers use.
			UserGroupsStringSideBar = gson.fromJson(
					jObject.getString("UserGroups"), String[][].class);
			UserFriendsStringSideBar = gson.fromJson(
					jObject.getString("UserFriends"), String[][].class);

			rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
			rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];

			// Group rows work as in populateContacts: the id is the index, and the click reads
			// UserGroupsStringSideBar at tap time.
			for (int j = 0; j < UserGroupsStringSideBar.length; j++) {
				rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(
						R.layout.sidebar_groups, null);

				((TextView) rl_groups_sidebar[j].findViewById(R.id.group_name))
						.setText(UserGroupsStringSideBar[j][1]);
				((TextView) rl_groups_sidebar[j]
						.findViewById(R.id.group_noofmembers))
						.setText(UserGroupsStringSideBar[j][2] + " members");
				rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);

				rl_groups_sidebar[j].setId(j);

				rl_groups_sidebar[j].setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {

						int index = arg0.getId();

						new getGroupPage().execute(
								UserGroupsStringSideBar[index][0], "1", "10",
								"101", UserGroupsStringSideBar[index][0],
								UserGroupsStringSideBar[index][1],
								UserGroupsStringSideBar[index][2]);

					}
				});
				ll_groups_sidebar.addView(rl_groups_sidebar[j]);

			}

			// Friend rows tag the user id from column 2 and pass column 0 as the name and column 1
			// as FriendshipId when tapped.
			for (int j = 0; j < UserFriendsStringSideBar.length; j++) {
				rl_friends_sidebar[j] = (RelativeLayout) layoutInflater
						.inflate(R.layout.sidebar_friends, null);

				((TextView) rl_friends_sidebar[j].findViewById(R.id.group_name))
						.setText(UserFriendsStringSideBar[j][0]);
				rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);
				rl_friends_sidebar[j].setId(j);
				rl_friends_sidebar[j].setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {
						int index = arg0.getId();
						new getFriendFeeds().execute(
								(String) arg0.getTag(),
								"1",
								"10",
								"101",
								UserFriendsStringSideBar[index][0],
								UserFriendsStringSideBar[index][1]);
					}
				});

				// The sidebar has its own photo task, which uses getSidebarProfileImageJSON and
				// writes into rl_friends_sidebar.
				new loadFriendPhotosSideBar().execute(Integer.toString(j));

				ll_friends_sidebar.addView(rl_friends_sidebar[j]);

			}

			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups))
					.addView(ll_groups_sidebar);
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends))
					.addView(ll_friends_sidebar);
			((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);

		} catch (Exception E) {

		}

	}

	/*
	 * for getting news feeds for users
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {

		/**
		 * Declared but never shown; this task shows no loading dialog.
		 */
		private ProgressDialog progressDialog;

		protected void onPreExecute() {

		}

		/**
		 * Reads the cached news feed from the database and wraps it under "json"; any exception
		 * gives null, which onPostExecute turns into an error toast. The execute arguments are
		 * ignored.
		 */
		@Override
		protected Bundle doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			Bundle bundle;

			try {
				bundle = new Bundle();
				bundle.putString("json", dh.getNewsFeed());
			} catch (Exception e) {
				bundle = null;
			}

			return bundle;
		}

		/**
		 * Runs on the UI thread, so it can show a toast or start NewsFeedPageTest with the bundle
		 * as extras.
		 */
		@Override
		protected void onPostExecute(Bundle json) {
			if (json == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();

			} else {

				Intent newsfeeds = new Intent(getApplicationContext(),
						NewsFeedPageTest.class);

				newsfeeds.putExtras(json);

				startActivity(newsfeeds);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}
		}
	}

	/**
	 * A signed-out user is logged out locally and sent to LoginActivity; a signed-in user gets the
	 * cached feed through getUserNewsFeeds.
	 */
	public void openNewsFeed() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());

			// Launch Login screen
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new getUserNewsFeeds().execute(
					(String) dh.getUserDetails().get("consumerAlroraId"), "1",
					"10", "101");
		}
	}

	/**
	 * Downloads the profile image of one suggested contact. args[0] is the user id and args[1] is
	 * the row index in contactsRLFound.
	 */
	private class loadImagesOnStart extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {

		protected void onPreExecute() {

		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac;
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				biac = new BusinessImageAsyncClass();
				// Network work stays in doInBackground; any failure returns null so onPostExecute
				// leaves the placeholder image.
				biac.drawable = userFunction.getProfileImageJSON(args[0]);
				biac.ivId = args[1];
				biac.loopFlag = args[1];

			} catch (Exception e)

			{
				biac = null;
			}

			return biac;

		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {
			// The index string comes back from ivId, for example "3" selects contactsRLFound[3].
			if (j != null) {
				int index = Integer.parseInt(j.ivId);
				((ImageView) contactsRLFound[index]
						.findViewById(R.id.profile_friend_image))
						.setImageDrawable(j.drawable);
			}
		}

	}

	/*
	 * for showing contacts that are already registered
	 */
	private class loadRegisteredContacts extends
			AsyncTask<String, Void, JSONArray> {

		protected void onPreExecute() {

		}

		@Override
		protected JSONArray doInBackground(String... args) {

			JSONArray object;
			try {
				object = userFunctions.getRegisteredFriends(
						gson.toJson(contacts).toString()).getJSONArray("jArray");

			} catch (Exception e) {
				object = null;
			}

			return object;
		}

		/**
		 * The parameter hides the contacts field: here contacts is the server's JSONArray of
		 * registered users, not the email array.
		 */
		protected void onPostExecute(JSONArray contacts) {

			// A failed lookup removes the suggestions panel that loadContacts had just added, so
			// no empty panel is left on screen.
			if (contacts == null) {

				((LinearLayout) findViewById(R.id.linearLayout99))
						.removeView(friendsuggestions);

			} else {

				try {

					// Sized to the reply, so loadImagesOnStart can later index contactsRLFound by
					// the same i used here.
					contactsRLFound = new RelativeLayout[contacts.length()];

					// loadContacts hid friend_find_ll before this task started; it is shown again
					// only when at least one registered contact came back.
					if (contacts.length() > 0) {
						friendsuggestions.findViewById(R.id.friend_find_ll)
								.setVisibility(View.VISIBLE);
					}

					for (int i = 0; i < contacts.length(); i++) {
						JSONObject contactObj = contacts.getJSONObject(i);

						contactsRLFound[i] = (RelativeLayout) layoutInflater
								.inflate(R.layout.profile_friends_random, null);

						((TextView) contactsRLFound[i]
								.findViewById(R.id.profile_friend_name))
								.setText(contactObj.getString("name"));
						((TextView) contactsRLFound[i]
								.findViewById(R.id.profile_friend_name))
								.setTag(contactObj
										.getString("consumerAlroraId"));

						((ImageView) contactsRLFound[i]
								.findViewById(R.id.add_as_friend_button))
								.setTag(contactObj
										.getString("consumerAlroraId"));

						((TextView) contactsRLFound[i]
								.findViewById(R.id.profile_friend_name))
								.setOnClickListener(new OnClickListener() {
									// Tapping the name opens that user's profile; the id is read
									// from the tag set just above.
									public void onClick(View arg0) {
										new getRandomProfile().execute((String) arg0
												.getTag());
									}
								});

						((ImageView) contactsRLFound[i]
								.findViewById(R.id.add_as_friend_button))
								.setOnClickListener(new OnClickListener() {
									// A friend request is only sent when a connection is present;
									// otherwise a toast asks the user to check it.
									public void onClick(View arg0) {
										String FriendId = (String) arg0.getTag();
										connection = new ConnectionDetector(
												getApplicationContext());

										if (connection
												.isConnectingToInternet()) {
											new sendFriendRequest()
													.execute(
															(String) dh.getUserDetails()
																	.get("consumerAlroraId"),
															FriendId);
										} else {
											Toast.makeText(
													getBaseContext(),
													R.string.please_check_connection_2,
													Toast.LENGTH_SHORT).show();
										}
									}
								});

						// The row is added before the friend check, so an existing friend still
						// has a row that is then set to GONE.
						view.addView(contactsRLFound[i]);

						// isFriend also returns true when the cached friends cannot be read, so in
						// that case every suggestion is hidden.
						if (isFriend(contactObj.getString("consumerAlroraId"))) {
							contactsRLFound[i].setVisibility(View.GONE);
						}

						// The photo is fetched after the row exists; i is passed as a string so
						// the result can find contactsRLFound[i].
						new loadImagesOnStart()
								.execute(contactObj
										.getString("consumerAlroraId"), Integer
										.toString(i));
					}

				} catch (Exception e) {

				}
			}

		}

	}

	/*
	 * for opening the friends list
	 */
	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject object = null;

			try {
				// Reads the friends list from the local cache only; an unreadable value gives null
				// and an error toast.
				object = new JSONObject(dh.getFriends());

			} catch (Exception e) {
				object = null;
			}

			return object;
		}

		/**
		 * The JSON is passed to FriendsPage as a string extra under "Friends", because a
		 * JSONObject cannot be put into an Intent.
		 */
		protected void onPostExecute(JSONObject json) {
			try {
				Intent friends = new Intent(getApplicationContext(),
						FriendsPage.class);

				if (json == null) {

					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();

				} else {

					friends.putExtra("Friends", json.toString());

					startActivity(friends);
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

	public void openFriends() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());

			// Launch Login screen
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new getUserFriends().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"));
		}
	}

	/*
	 * for opening the groups list
	 */
	private class getUserGroups extends AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject object = null;

			try {
				// Reads the groups list from the local cache; GroupsListPage receives it as a
				// string extra under "Groups".
				object = new JSONObject(dh.getGroups());

			} catch (Exception e) {
				object = null;
			}

			return object;
		}

		protected void onPostExecute(JSONObject json) {

			Intent groups = new Intent(getApplicationContext(),
					GroupsListPage.class);

			try {
				Gson gson = new Gson();

				if (json == null) {

					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();

				} else {

					groups.putExtra("Groups", json.toString());

					startActivity(groups);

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

	/*
	 * for getting Notifications for users
	 */
	private class getUserNotifications extends
			AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			try {

				// Only args[5] is read, and it becomes "messageType"; openNotifications passes
				// "getNotifications" and openNotificationFriends passes "getFriends".
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);

			} catch (Exception e) {

			}

			return null;
		}

		/**
		 * json is always null here because doInBackground returns null; NotificationPage is
		 * started with NewsFeedBundle in every case.
		 */
		protected void onPostExecute(JSONObject json) {

			Intent notifications = new Intent(getApplicationContext(),
					NotificationPage.class);

			notifications.putExtras(NewsFeedBundle);

			startActivity(notifications);

			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		}

	}

	/**
	 * Opens NotificationPage on its friends view. This and openNotifications differ only in the
	 * last argument; signed-out users are logged out and sent to LoginActivity.
	 */
	public void openNotificationFriends() {

		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(
					(String) dh.getUserDetails().get("consumerAlroraId"), "1",
					"10", "101", "101", "getFriends");
		} else {
			userFunctions.logoutUser(getApplicationContext());

			// Launch Login screen
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

	public void openNotifications() {

		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(
					(String) dh.getUserDetails().get("consumerAlroraId"), "1",
					"10", "101", "101", "getNotifications");
		} else {
			userFunctions.logoutUser(getApplicationContext());

			// Launch Login screen
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

	/**
	 * Unlike openFriends, the signed-out path here also finishes this activity after starting
	 * LoginActivity.
	 */
	public void openGroups() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());

			// Launch Login screen
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		} else {
			new getUserGroups().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"));
		}
	}

	/*
	 * for opening the user's own profile
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		/**
		 * A modal, cancelable spinner is shown; cancelling it cancels the task, so onPostExecute
		 * does not run and no profile opens.
		 */
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(HomePageOld.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel the task
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject object = null;

			try {

				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				// The user's own profile is loaded from the server by id; any exception becomes
				// null and an error toast.
				object = userFunction.getUserProfile(args[0]);

			} catch (Exception e) {
				object = null;
			}

			return object;
		}

		/**
		 * Both paths dismiss the dialog, except when putting the extra or starting the activity
		 * throws, in which case only the error toast appears.
		 */
		protected void onPostExecute(JSONObject json) {

			Intent UserProfile = new Intent(getApplicationContext(),
					ProfilePageTest.class);

			if (json == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {

				try {
					Gson gson = new Gson();

					UserProfile.putExtra("Profile", json.toString());

					startActivity(UserProfile);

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
	 * Starts getUserProfile with the cached user id, or logs out and opens LoginActivity when not
	 * signed in.
	 */
	public void openProfile() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());

			// Launch Login screen
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new getUserProfile().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"));
		}
	}

	/*
	 * for logging the user out
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(HomePageOld.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel the task
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject object = null;

			try {
				// Only the server logout runs in the background; local logout waits for a success
				// reply in onPostExecute.
				object = userFunctions.logoutUserServer();

			} catch (Exception e) {
				object = null;
			}

			return object;
		}

		/**
		 * The dialog is dismissed first, so it goes away on every path, including errors.
		 */
		protected void onPostExecute(JSONObject json) {

			progressDialog.dismiss();

			if (json == null) {

				Toast.makeText(getBaseContext(),
						R.string.global_error_try_after_time,
						Toast.LENGTH_SHORT).show();
			} else {
				try {

					// Only a success value of 101 logs the user out locally, opens LoginActivity
					// and finishes this screen; any other value keeps the session and shows an
					// error toast.
					if (json.getInt("success") == 101) {

						userFunctions.logoutUser(getApplicationContext());
						// Launch Login screen
						Intent i = new Intent(getApplicationContext(),
								LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);
						finish();
					} else {
						Toast.makeText(getBaseContext(),
								R.string.error_logging_out_2,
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
	 * Logout always goes through the server round trip in logoutUserAsync.
	 */
	public void logoutUser() {
		new logoutUserAsync().execute();
	}

	/**
	 * Opens CheckinPage without finishing this screen, so Back returns here.
	 */
	public void openCheckin() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openShareAppPage() {
		Intent shareApp = new Intent(getApplicationContext(), ShareAppPage.class);
		startActivity(shareApp);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/*
	 * for opening a friend's feeds
	 */
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject object = null;

			try {
				// Feeds are read from the cache by friend id, then FriendshipId from args[5] is
				// added to that JSON before it is stored in the hand-off bundle.
				object = new JSONObject(dh.getFriendFeeds(args[0]));
				object.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", object.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
			} catch (Exception e) {
				object = null;
			}

			return object;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();

			} else {

				Intent friendFeeds = new Intent(getApplicationContext(),
						FriendFeeds.class);

				// NewsFeedBundle was filled in doInBackground of this same task, so it holds this
				// friend's data when FriendFeeds starts.
				friendFeeds.putExtras(NewsFeedBundle);

				startActivity(friendFeeds);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}
		}
	}

	/*
	 * for loading groups and friends on start, then showing the tutorial and
	 * contact suggestions
	 */
	private class getUserGroupsAndFriendsOnStart extends
			AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject object = null;

			try {

				// Fetches groups and friends from the server using the cached user id; any
				// exception gives null and an error toast.
				object = userFunctions.getUserGroupsAndFriendsJSON((String) dh
						.getUserDetails().get("consumerAlroraId"));

			} catch (Exception e) {
				object = null;
			}

			return object;
		}

		/**
		 * Redraws the lists and then decides what the user sees next. If contact access has not
		 * been given (flag "0"), the permission panel is shown with a tutorial whose path depends
		 * on list size. Otherwise the tutorial may show, and contacts load when the lists are
		 * small. Any exception shows an error toast.
		 */
		protected void onPostExecute(JSONObject json) {

			Intent groups = new Intent(getApplicationContext(),
					GroupsListPage.class);

			try {
				Gson gson = new Gson();

				if (json == null) {

					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();

				} else {

					// The main list uses the fresh server data, while the sidebar is redrawn from
					// the cache.
					populateContacts(json);
					populateSideBar(new JSONObject(dh.getGroupsAndFriends()));

					// Only the sizes of these copies are used, to choose the tutorial path and
					// whether to suggest contacts.
					GroupsTemp = gson.fromJson(json.getString("UserGroups"),
							String[][].class);
					FriendsTemp = gson.fromJson(json.getString("UserFriends"),
							String[][].class);

					// "0" means contact access has not been accepted, so the panel explaining it
					// and offering sharing is added below the lists.
					if (dh.getAccessEmailFlag().equals("0")) {
						((LinearLayout) findViewById(R.id.linearLayout99))
								.addView(ll_getPermission);

						// The tutorial runs only while the cached tutorial JSON has "homepage"
						// equal to 0; ReferButtonShowcase and homeNoReferButtonShowcase set it to
						// 1.
						if (new JSONObject(dh.getTutorialJSON())
								.getInt("homepage") == 0) {
							// Fewer than five friends and groups together picks the path that
							// continues to searchBeforeReferButtonShowcase; for example 3 friends
							// and 1 group gives 4. Five or more continues to
							// searchNoReferButtonShowcase.
							if ((FriendsTemp.length + GroupsTemp.length) < 5) {
								new ShowcaseView.Builder(
										HomePageOld.this)
										.setTarget(
												new ActionViewTarget(
														HomePageOld.this,
														ActionViewTarget.Type.HOME))
										.setContentTitle(
												R.string.demo_home_slider)
										.setContentText(
												R.string.demo_home_slider_desc)
										.hideOnTouchOutside()
										.setShowcaseEventListener(
												new OnShowcaseEventListener() {

													@Override
													public void onShowcaseViewHide(
															ShowcaseView arg0) {

													}

													@Override
													public void onShowcaseViewDidHide(
															ShowcaseView arg0) {
														// The next tutorial step starts only after this
														// showcase has fully hidden.
														searchBeforeReferButtonShowcase();

													}

													@Override
													public void onShowcaseViewShow(
															ShowcaseView arg0) {

													}
												}).build();
							} else {
								new ShowcaseView.Builder(
										HomePageOld.this)
										.setTarget(
												new ActionViewTarget(
														HomePageOld.this,
														ActionViewTarget.Type.HOME))
										.setContentTitle(
												R.string.demo_home_slider)
										.setContentText(
												R.string.demo_home_slider_desc)
										.hideOnTouchOutside()
										.setShowcaseEventListener(
												new OnShowcaseEventListener() {

													@Override
													public void onShowcaseViewHide(
															ShowcaseView arg0) {

													}

													@Override
													public void onShowcaseViewDidHide(
															ShowcaseView arg0) {
														searchNoReferButtonShowcase();

													}

													@Override
													public void onShowcaseViewShow(
															ShowcaseView arg0) {

													}
												}).build();
							}
						}

						(((TextView) ll_getPermission
								.findViewById(R.id.refer_friend_tv_perm)))
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {

										// The refer link asks for consent first. Only OK stores
										// the flag and loads contacts; Cancel leaves the flag at
										// "0", so the panel is shown again on the next start.
										AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
												HomePageOld.this);
										myAlertDialog.setTitle("Find your friends");
										myAlertDialog
												.setMessage("Alrora will securely upload your contacts to help you find your friends. Alrora will not send any emails to anyone on your behalf.\n\nAlternatively, you can search for your friends on your Friends Page");
										myAlertDialog.setPositiveButton(
												"OK",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface arg0,
															int arg1) {
														// The flag is saved before loadContacts runs, so
														// later starts take the else branch below without
														// asking again.
														dh.setAccessEmailFlag("1");
														new loadContacts()
																.execute();
													}
												});
										myAlertDialog.setNegativeButton(
												"Cancel",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface arg0,
															int arg1) {
													}
												});
										myAlertDialog.show();
									}
								});
					} else {
						// Contact access was already accepted, so the tutorial always continues to
						// searchNoReferButtonShowcase here, whatever the list size.
						if (new JSONObject(dh.getTutorialJSON())
								.getInt("homepage") == 0) {
							new ShowcaseView.Builder(HomePageOld.this)
									.setTarget(
											new ActionViewTarget(
													HomePageOld.this,
													ActionViewTarget.Type.HOME))
									.setContentTitle(R.string.demo_home_slider)
									.setContentText(
											R.string.demo_home_slider_desc)
									.hideOnTouchOutside()
									.setShowcaseEventListener(
											new OnShowcaseEventListener() {

												@Override
												public void onShowcaseViewHide(
														ShowcaseView arg0) {

												}

												@Override
												public void onShowcaseViewDidHide(
														ShowcaseView arg0) {
													searchNoReferButtonShowcase();

												}

												@Override
												public void onShowcaseViewShow(
														ShowcaseView arg0) {

												}
											}).build();
						}
						// Contact suggestions load only when friends plus groups number fewer than
						// ten; for example 6 friends and 3 groups gives 9, so contacts load.
						if ((FriendsTemp.length + GroupsTemp.length) < 10) {
							new loadContacts().execute();
						}

					}

				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();

			}
		}

	}

	/*
	 * for refreshing groups and friends
	 */
	private class getUserGroupsAndFriends extends
			AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		/**
		 * The refresh shows a cancelable spinner; cancelling cancels the task, so onPostExecute
		 * does not run and the swipe indicator is not reset.
		 */
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(HomePageOld.this, "",
					"Refreshing...", true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel the task
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject object = null;

			try {

				object = userFunctions.getUserGroupsAndFriendsJSON((String) dh
						.getUserDetails().get("consumerAlroraId"));

			} catch (Exception e) {
				object = null;
			}

			return object;
		}

		protected void onPostExecute(JSONObject json) {

			// The dialog and swipe indicator are cleared before parsing, so they stop even when
			// the fetch failed.
			progressDialog.dismiss();
			swipeLayout.setRefreshing(false);

			try {
				Gson gson = new Gson();

				if (json == null) {

					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();

				} else {

					// A refresh only redraws the main list; the sidebar keeps what was drawn at
					// start.
					populateContacts(json);

				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();

			}
		}
	}

	/*
	 * for opening a group page
	 */

	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject object = null;

			try {

				// Group feeds come from the cache by id; the id, name and member count for
				// GroupPage come from args[4], args[5] and args[6].
				object = new JSONObject(dh.getGroupFeedsJSON(args[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", object.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);

			} catch (Exception e) {
				object = null;
			}

			return object;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			if (json == null) {

				Toast.makeText(getApplicationContext(),
						R.string.error_try_after_some_time, Toast.LENGTH_SHORT)
						.show();

			} else {

				Intent feeds = new Intent(getApplicationContext(),
						GroupPage.class);

				feeds.putExtras(NewsFeedBundle);

				// Started with request code 3, but no onActivityResult handler appears in this
				// class.
				startActivityForResult(feeds, 3);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}
		}
	}

	/*
	 * for opening another user's profile
	 */
	private class getRandomProfile extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(HomePageOld.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel the task
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject object = null;

			try {

				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				// Loads another user's profile by id from the server; the result goes to
				// RandomProfilePage as a JSON string extra.
				object = userFunction.getRandomProfile(args[0]);

			} catch (Exception e) {
				object = null;
			}

			return object;
		}

		protected void onPostExecute(JSONObject json) {

			Intent UserProfile = new Intent(getApplicationContext(),
					RandomProfilePage.class);

			if (json == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {

				Gson gson = new Gson();

				UserProfile.putExtra("Profile", json.toString());

				startActivity(UserProfile);

				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Returns every non-null contact email with its display name as {name, email} rows. It reads
	 * the contacts twice: once to count the emails so the array can be sized, then again to fill
	 * it. Example: two contacts, one with two emails and one with a single null email, give
	 * counter 2 and a 2x2 result.
	 */
	public String[][] getNameEmailDetails() {
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
				null, null);
		// counter counts only non-null emails, so the second pass must skip the same null rows or
		// it would write past the end of the array.
		int counter = 0;
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor cur1 = cr
						.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Email.CONTACT_ID
										+ " = ?", new String[] { id }, null);
				while (cur1.moveToNext()) {
					// to get the contact names
					String name = cur1
							.getString(cur1
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
					String email = cur1
							.getString(cur1
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					if (email != null) {
						counter++;
					}
				}
				cur1.close();
			}
		}

		String[][] emailAddresses = new String[counter][2];
		// moveToFirst followed by moveToPrevious puts the cursor before the first row, so the next
		// moveToNext loop starts at row one again.
		cur.moveToFirst();
		cur.moveToPrevious();
		int flag = 0;
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor cur1 = cr
						.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Email.CONTACT_ID
										+ " = ?", new String[] { id }, null);
				while (cur1.moveToNext()) {
					String name = cur1
							.getString(cur1
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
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
		} else {
			return emailAddresses;
		}
	}

	/**
	 * Faster form of getNameEmailDetails that queries the email table once. It returns just the
	 * non-empty addresses, in provider order, with duplicates kept.
	 */
	public String[] getNameEmailDetails2() {
		ArrayList<String> al_contacts = new ArrayList<String>();

		ContentResolver cr = getContentResolver();
		String[] PROJECTION = new String[] {
				ContactsContract.CommonDataKinds.Email.CONTACT_ID,
				ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Email.DATA, };

		// The projection limits the query to contact id, display name and address; only the
		// address ends up in the result.
		Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				PROJECTION, null, null, null);
		if (cursor != null) {
			try {
				final int contactIdIdx = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
				final int nameIdx = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
				final int addressIdx = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
				while (cursor.moveToNext()) {
					final long contactId = cursor.getLong(contactIdIdx);
					final String name = cursor.getString(nameIdx);
					final String address = cursor.getString(addressIdx);
					// skip empty addresses
					if (address != null && address.length() != 0) {
						al_contacts.add(address);
					}
				}
			} finally {
				cursor.close();
			}
		}

		// The list is copied into a plain array because callers and Gson work with String[].
		String[] emailAddresses = new String[al_contacts.size()];

		for (int j = 0; j < al_contacts.size(); j++) {
			emailAddresses[j] = al_contacts.get(j);
		}

		return emailAddresses;
	}

	/*
	 * referral dialog holding the contact emails
	 */
	RelativeLayout svReferDialog;

	/**
	 * Adds the next page of up to 100 email rows to the referral dialog, starting after the rows
	 * already present. It then re-arms the scroll listener so reaching the bottom loads another
	 * page.
	 */
	public void loadMoreReferalEmails() {

		try {

			// The child count is how many emails are already shown and also the index of the next
			// one, because rows are added in contacts order.
			int len = ((LinearLayout) svReferDialog
					.findViewById(R.id.ll_refer_emails)).getChildCount();

			int upperBound;
			// Example with 250 contacts: the first call here sees len 100 and stops at 200, the
			// next sees 200 and stops at 250, and after that the loop does nothing.
			if ((contacts.length > (len + 100))) {
				upperBound = len + 100;
			} else {
				upperBound = contacts.length;
			}

			// contactsRLEmail was sized to contacts.length when the dialog opened, so indexes up
			// to upperBound minus one fit.
			for (int i = len; i < upperBound; i++) {
				contactsRLEmail[i] = (RelativeLayout) layoutInflater.inflate(
						R.layout.friend_emails, null);

				((TextView) contactsRLEmail[i]
						.findViewById(R.id.profile_friend_name))
						.setText(contacts[i]);
				((TextView) contactsRLEmail[i].findViewById(R.id.textView1))
						.setTag(contacts[i]);

				((TextView) contactsRLEmail[i].findViewById(R.id.textView1))
						.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								new sendReferral().execute((String) v.getTag());
							}
						});

				((LinearLayout) svReferDialog.findViewById(R.id.ll_refer_emails))
						.addView(contactsRLEmail[i]);

			}

			((ScrollViewExt) svReferDialog.findViewById(R.id.scrollView1))
					.setScrollViewListener(new ScrollViewListener() {

						@Override
						public void onScrollChanged(ScrollViewExt scrollView,
								int x, int y, int oldx, int oldy) {

							// The scroll view's last child is the content; diff is its bottom
							// minus the visible bottom edge. Example: bottom 1500, height 800 and
							// scrollY 700 give 0, so the next page loads.
							View view = (View) scrollView
									.getChildAt(scrollView.getChildCount() - 1);
							int diff = (view.getBottom() - (scrollView
									.getHeight() + scrollView.getScrollY()));

							if (diff <= 0) {

								// The listener is removed before loading so further scroll events
								// during the load cannot start a second page;
								// loadMoreReferalEmails sets a new one.
								scrollView.setScrollViewListener(null);
								loadMoreReferalEmails();

							}
						}
					});

		} catch (Exception e) {
		}

	}

	/**
	 * Checks whether the id appears in column 2 of the cached friends list, reading and parsing
	 * the cache on each call. Example: friends [["Ann","f1","u7"]] and id "u7" give true.
	 */
	public boolean isFriend(String alroraId) {
		try {
			JSONObject friendsObj = new JSONObject(dh.getGroupsAndFriends());
			String[][] friendslisttemp = gson.fromJson(
					friendsObj.getString("UserFriends"), String[][].class);
			int flag = 0;
			for (int j = 0; j < friendslisttemp.length; j++) {
				if (friendslisttemp[j][2].equals(alroraId)) {
					flag = 1;
				}
			}
			return flag == 1;
		} catch (Exception e) {
			// Any failure to read or parse the cache counts as a friend, so loadRegisteredContacts
			// hides that suggestion.
			return true;
		}
	}

	/*
	 * for loading the contact emails and setting up the referral dialog
	 */
	private class loadContacts extends AsyncTask<String, Void, String[]> {

		protected void onPreExecute() {
		}

		/**
		 * Returns the phone's contact emails. They are read from the provider and cached in the
		 * database the first time; later runs decode the cached JSON instead. The result is also
		 * stored in the contacts field. Any exception gives null.
		 */
		@Override
		protected String[] doInBackground(String... args) {

			try {
				ArrayList<String> al_contacts = new ArrayList<String>();

				// A stored value equal to the string "null" means no list has been cached yet, so
				// the provider is queried.
				if (dh.getEmailList().equals("null")) {
					ContentResolver cr = getContentResolver();
					String[] PROJECTION = new String[] {
							ContactsContract.CommonDataKinds.Email.CONTACT_ID,
							ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Email.DATA, };

					Cursor cursor = cr.query(
							ContactsContract.CommonDataKinds.Email.CONTENT_URI,
							PROJECTION, null, null, null);
					if (cursor != null) {
						try {
							final int contactIdIdx = cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
							final int nameIdx = cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
							final int addressIdx = cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
							while (cursor.moveToNext()) {
								final long contactId = cursor
										.getLong(contactIdIdx);
								final String name = cursor.getString(nameIdx);
								final String address = cursor
										.getString(addressIdx);
								// skip empty addresses
								if (address != null && address.length() != 0) {
									al_contacts.add(address);
								}
							}
						} finally {
							cursor.close();
						}
					}

					// The field is replaced, not appended to, so a second run does not duplicate
					// addresses.
					contacts = new String[al_contacts.size()];

					for (int j = 0; j < al_contacts.size(); j++) {
						contacts[j] = al_contacts.get(j);
					}

					// Saving the list means later starts skip the provider query; new phone
					// contacts are not picked up while a cached list exists.
					dh.setEmailList(gson.toJson(contacts).toString());

					return contacts;
				} else {

					contacts = gson.fromJson(dh.getEmailList(),
							String[].class);

					return contacts;
				}

			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * The parameter hides the field of the same name but holds the same array that
		 * doInBackground returned.
		 */
		protected void onPostExecute(String[] contacts) {

			try {

				// With no emails, the refer link only opens a dialog where one address can be
				// typed in and sent.
				if (contacts == null || contacts.length == 0) {
					(((TextView) friendsuggestions
							.findViewById(R.id.refer_friend_tv)))
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {

									// Each tap builds a new untitled dialog; the OK button sends
									// the typed text as it is and closes the dialog.
									Dialog dialog = new Dialog(HomePageOld.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

									RelativeLayout sv = (RelativeLayout) layoutInflater
											.inflate(R.layout.sendreferral,
													null);

									final EditText tv_email = (EditText) sv
											.findViewById(R.id.editText1);
									Button ok_button = (Button) sv
											.findViewById(R.id.search_button);

									ok_button
											.setOnClickListener(new OnClickListener() {
												public void onClick(View v) {

													new sendReferral()
															.execute(tv_email
																	.getText()
																	.toString());

													dialog.dismiss();
												}
											});

									dialog.setContentView(sv);
									dialog.show();

								}
							});
				} else {

					// rl_email is created but nothing is put into it; the dialog builds its rows
					// into contactsRLEmail.
					RelativeLayout[] rl_email = new RelativeLayout[contacts.length];

					(((TextView) friendsuggestions
							.findViewById(R.id.refer_friend_tv)))
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {

									Dialog dialog = new Dialog(HomePageOld.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

									// The dialog layout is kept in svReferDialog because
									// loadMoreReferalEmails adds its later pages to the same view.
									svReferDialog = (RelativeLayout) layoutInflater
											.inflate(R.layout.sendreferral,
													null);

									final EditText tv_email = (EditText) svReferDialog
											.findViewById(R.id.editText1);

									// A new array is made on every open, sized for all contacts,
									// although only the first page is inflated at first.
									contactsRLEmail = new RelativeLayout[contacts.length];

									// first page of emails; more are loaded on scroll
									for (int i = 0; i < 100 && i < contacts.length; i++) {
										// Each row shows the address and tags its send control
										// with it, so a tap sends a referral to that address.
										contactsRLEmail[i] = (RelativeLayout) layoutInflater
												.inflate(
														R.layout.friend_emails,
														null);

										((TextView) contactsRLEmail[i]
												.findViewById(R.id.profile_friend_name))
												.setText(contacts[i]);
										((TextView) contactsRLEmail[i]
												.findViewById(R.id.textView1))
												.setTag(contacts[i]);

										((TextView) contactsRLEmail[i]
												.findViewById(R.id.textView1))
												.setOnClickListener(new OnClickListener() {
													public void onClick(View v) {
														new sendReferral().execute((String) v
																.getTag());
													}
												});

										((LinearLayout) svReferDialog
												.findViewById(R.id.ll_refer_emails))
												.addView(contactsRLEmail[i]);

									}

									((ScrollViewExt) svReferDialog
											.findViewById(R.id.scrollView1))
											.setScrollViewListener(new ScrollViewListener() {

												@Override
												public void onScrollChanged(
														ScrollViewExt scrollView,
														int x, int y, int oldx,
														int oldy) {

													// Same bottom test as in loadMoreReferalEmails:
													// reaching the end of the content loads the next
													// hundred emails.
													View view = (View) scrollView
															.getChildAt(scrollView
																	.getChildCount() - 1);
													int diff = (view
															.getBottom() - (scrollView
															.getHeight() + scrollView
															.getScrollY()));

													if (diff <= 0) {

														// The listener is removed before loading, so one
														// scroll past the end starts only one page load.
														scrollView
																.setScrollViewListener(null);
														loadMoreReferalEmails();

													}
												}
											});

									Button ok_button = (Button) svReferDialog
											.findViewById(R.id.search_button);

									ok_button
											.setOnClickListener(new OnClickListener() {
												public void onClick(View v) {

													new sendReferral()
															.execute(tv_email
																	.getText()
																	.toString());

													dialog.dismiss();
												}
											});

									dialog.setContentView(svReferDialog);
									dialog.show();

								}
							});

					// With emails found, the permission panel is replaced by the suggestions
					// panel; its find section stays hidden until loadRegisteredContacts finds at
					// least one registered user.
					if (contacts != null && contacts.length > 0) {
						((LinearLayout) findViewById(R.id.linearLayout99))
								.removeView(ll_getPermission);

						friendsuggestions.findViewById(R.id.friend_find_ll)
								.setVisibility(View.GONE);

						((LinearLayout) findViewById(R.id.linearLayout99))
								.addView(friendsuggestions);
						// Matching the emails against registered users runs last, after the panel
						// it fills is on screen.
						new loadRegisteredContacts().execute();
					}
				}
			} catch (Exception e) {

			}

		}

	}

	/*
	 * for sending a friend request
	 */
	private class sendFriendRequest extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(HomePageOld.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel the task
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject object = null;

			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				// args[0] is the sender's cached user id and args[1] is the friend id from the
				// tapped button's tag.
				object = userFunction.addFriendRequestJSON(args[0], args[1]);
			} catch (Exception e) {
				object = null;
			}

			return object;
		}

		protected void onPostExecute(JSONObject json) {

			if (json == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				progressDialog.dismiss();
				try {
					// 101 shows the request-sent toast; any other value shows the request-pending
					// toast. A reply without "success" shows nothing, because the exception is
					// ignored.
					if (json.getInt("success") == 101) {
						Toast.makeText(getBaseContext(),
								R.string.gb_friend_request_sent,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getBaseContext(),
								R.string.gb_friend_request_pending,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}
			}
		}
	}

	/*
	 * for sending a referral email
	 */
	private class sendReferral extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(HomePageOld.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel the task
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject searchObject = null;

			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				// Sends a referral to one address; the address is passed as typed, with no format
				// check.
				searchObject = userFunction.sendReferral(args[0]);
				return searchObject;
			} catch (Exception e) {
				return null;
			}
		}

		protected void onPostExecute(JSONObject search) {

			if (search == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();

			} else {
				try {
					// Only 202 counts as sent; any other value shows the generic error toast, and
					// the dialog is dismissed on every non-null path.
					if (search.getInt("success") == 202) {
						Toast.makeText(getBaseContext(), R.string.gb_referral_sent,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getBaseContext(), R.string.error_please_try_again_5,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}

				progressDialog.dismiss();
			}

		}

	}

	/**
	 * Each time the screen returns it re-checks login, refreshes the badge, and registers the
	 * notification receiver that onPause removes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Paired with activityPaused in onPause.
		ActivityForegroundStatus.activityResumed();

		// A signed-out user is sent away by finishing; the rest of the method still runs, so the
		// receiver is registered and later unregistered in onPause.
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {

		} else {
			finish();
		}
		// The menu is missing on the first resume, before onCreateOptionsMenu; the badge is then
		// set up there instead.
		if (menu != null) {
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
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
		// Registered on the application context with the "new_notification" action; onPause
		// unregisters it on the same context, so each resume must be matched by a pause.
		getApplicationContext().registerReceiver(mMessageReceiver,
				new IntentFilter("new_notification"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityForegroundStatus.activityPaused();

		// Unregistering without a matching registration in onResume would throw, so the two calls
		// must stay paired.
		getApplicationContext().unregisterReceiver(mMessageReceiver);
	}

	/**
	 * Step started after the home-slider showcase when friends and groups number fewer than five.
	 * Its body is empty, so nothing further is shown and the tutorial flag stays 0.
	 */
	public void searchBeforeReferButtonShowcase() {
	}

	/**
	 * Step started after the home-slider showcase on the other paths. Its body is also empty, so
	 * the flag stays 0 and the tutorial shows again next time.
	 */
	public void searchNoReferButtonShowcase() {
	}

	/**
	 * Tutorial step for the home button; continues with ReferButtonShowcase()
	 */
	public void homeBeforeReferButtonShowcase() {
		// Highlights the home action item; when hidden, it continues to ReferButtonShowcase. No
		// method in this class calls it.
		new ShowcaseView.Builder(HomePageOld.this)
				.setTarget(
						new ActionItemTarget(this, R.id.action_home))
				.setContentTitle(R.string.demo_home_home_button)
				.setContentText(R.string.demo_home_buttondesc)
				.hideOnTouchOutside()
				.setShowcaseEventListener(new OnShowcaseEventListener() {

					@Override
					public void onShowcaseViewHide(ShowcaseView arg0) {

					}

					@Override
					public void onShowcaseViewDidHide(ShowcaseView arg0) {
						ReferButtonShowcase();

					}

					@Override
					public void onShowcaseViewShow(ShowcaseView arg0) {

					}
				}).build();
	}

	/**
	 * Tutorial step for the home button; marks the tutorial as done and
	 * reopens the home page
	 */
	public void homeNoReferButtonShowcase() {
		// Highlights the home action item; when hidden, it marks the home tutorial as done and
		// reloads the screen. No method in this class calls it.
		new ShowcaseView.Builder(HomePageOld.this)
				.setTarget(
						new ActionItemTarget(this, R.id.action_home))
				.setContentTitle(R.string.demo_home_home_button)
				.setContentText(R.string.demo_home_buttondesc)
				.hideOnTouchOutside()
				.setShowcaseEventListener(new OnShowcaseEventListener() {

					@Override
					public void onShowcaseViewHide(ShowcaseView arg0) {

					}

					@Override
					public void onShowcaseViewDidHide(ShowcaseView arg0) {
						try {
							// {"homepage":0,...} becomes {"homepage":1,...}; the start-up check
							// needs 0, so the tutorial will not appear again. A JSON error is
							// ignored and the screen still reloads.
							JSONObject jsonTutorial = new JSONObject(
									dh.getTutorialJSON());
							jsonTutorial.remove("homepage");
							jsonTutorial.put("homepage", 1);
							dh.setTutorialJSON(jsonTutorial.toString());

						} catch (JSONException e) {
						}
						openHome();

					}

					@Override
					public void onShowcaseViewShow(ShowcaseView arg0) {

					}
				}).build();
	}

	/**
	 * Tutorial step for the find-friends button; marks the tutorial as done
	 * and reopens the home page
	 */
	public void ReferButtonShowcase() {
		// Highlights the find-your-friends link in the permission panel; when hidden, it records
		// the home tutorial as done in the same way and reloads the screen.
		new ShowcaseView.Builder(HomePageOld.this)
				.setTarget(
						new ViewTarget(
								((TextView) ll_getPermission
										.findViewById(R.id.refer_friend_tv_perm))))
				.setContentTitle(R.string.demo_home_find_your_friends)
				.setContentText(R.string.demo_home_click_friends)
				.hideOnTouchOutside()
				.setShowcaseEventListener(new OnShowcaseEventListener() {

					@Override
					public void onShowcaseViewHide(ShowcaseView arg0) {

					}

					@Override
					public void onShowcaseViewDidHide(ShowcaseView arg0) {
						try {
							JSONObject jsonTutorial = new JSONObject(
									dh.getTutorialJSON());
							jsonTutorial.remove("homepage");
							jsonTutorial.put("homepage", 1);
							dh.setTutorialJSON(jsonTutorial.toString());

						} catch (JSONException e) {
						}
						openHome();

					}

					@Override
					public void onShowcaseViewShow(ShowcaseView arg0) {

					}
				}).build();

	}

	/**
	 * Starts a fresh copy of this activity and finishes the current one, so onCreate runs again
	 * with the updated tutorial flag.
	 */
	public void openHome() {

		Intent openHomePage = new Intent(getApplicationContext(),
				HomePageOld.class);

		startActivity(openHomePage);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();

	}

	/*
	 * for loading friend photos
	 */
	private class loadFriendPhotos extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {

		protected void onPreExecute() {

		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac;
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				// The index string picks both the friend's user id in column 2 for the download
				// and, after it, the row whose image is set.
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				// UserFriendsString is read when this background step runs, so it uses the array
				// populateContacts assigned most recently.
				biac.drawable = userFunction
						.getProfileImageJSON(UserFriendsString[index][2]);
				biac.ivId = args[0];

			} catch (Exception e) {
				biac = null;
			}

			return biac;

		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null) {
				// The image goes into imageView1 of the row with the same index; a failed download
				// returns null and leaves the row unchanged.
				int index = Integer.parseInt(j.ivId);
				((ImageView) rl_friends[index].findViewById(R.id.imageView1))
						.setImageDrawable(j.drawable);
			}
		}

	}

	/*
	 * for loading friend photos in the side bar
	 */
	private class loadFriendPhotosSideBar extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {

		protected void onPreExecute() {

		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac;
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				// Same index scheme as loadFriendPhotos, but it reads UserFriendsStringSideBar and
				// writes rl_friends_sidebar.
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				// The sidebar uses its own image call, getSidebarProfileImageJSON, not
				// getProfileImageJSON.
				biac.drawable = userFunction
						.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
				biac.ivId = args[0];

			} catch (Exception e) {
				biac = null;
			}

			return biac;

		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null) {
				// A null result, from any exception in the download, leaves the sidebar row's
				// default image.
				int index = Integer.parseInt(j.ivId);
				((ImageView) rl_friends_sidebar[index]
						.findViewById(R.id.imageView1)).setImageDrawable(j.drawable);
			}
		}

	}

}
