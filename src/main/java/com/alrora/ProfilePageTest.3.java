package com.alrora;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.alrora.adapters.SidebarFriendListAdapter;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity with a navigation drawer, an action-bar menu that shows a notification count, and a
 * sidebar of groups, channels and friends built from a JSON response. It also handles
 * pull-to-refresh through onRefresh.
 */
public class ProfilePageTest extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {

	Menu menu;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mTitle;
	private NavDrawerListAdapter adapter;
	LinearLayout ll_groups_sidebar, ll_friends_sidebar, ll_channels_sidebar,
			ll_sidebar;
	LayoutInflater layoutInflater;
	String[][] UserGroupsStringSideBar, UserFriendsStringSideBar,
			UserChannelsStringSideBar;
	RelativeLayout[] rl_groups_sidebar, rl_friends_sidebar, rl_channels_sidebar;
	ListView lvFriends;
	int i;
	DatabaseHandler dh;
	UserFunctions userFunctions;
	Gson gson;
	ImageLoader mImageLoader;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A logged-in user gets the full menu with the notification badge. Anyone else gets the
		// reduced "not logged in" menu, so the badge code below only runs for logged-in users.
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			// Kept so onResume can refresh the badge later. It stays null until the menu has been
			// created.
			this.menu = menu;

			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getMenuInflater().inflate(R.menu.main, menu);

			MenuItem item = menu.findItem(R.id.action_notifications_new);

			String mNotifCount = dh.getNotifCount();

			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat
					.getActionView(item);
			notifCount.setText(mNotifCount);

			// The badge is only hidden here, never shown. onResume makes it visible again once the
			// count is not "0".
			if (mNotifCount.equals("0"))
				item.setVisible(false);

			notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});
		} else
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);

		return true;
	}

	public void openHowToUse() {

		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		// CLEAR_TOP removes activities above an existing DemoStartPage instead of stacking a new
		// copy on top.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item))
			return true;

		switch (item.getItemId()) {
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

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The return value is discarded, so the drawer state does not affect which items are
		// shown.
		mDrawerLayout.isDrawerOpen(mDrawerList);

		// Hide the channels item when the user has no company
		DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
		String CompanyId = dhDrawer.getCompanyId();
		// An empty company id hides the channels item. Any other value, including whitespace,
		// leaves it visible.
		if (CompanyId.equals(""))
			menu.findItem(R.id.action_channels).setVisible(false);

		return super.onPrepareOptionsMenu(menu);
	}

	private void displayView(int position) {

	}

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
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Rebuilds the whole sidebar from jObject. "UserGroups" and "UserFriends" must be present as
	 * JSON string arrays of rows; "UserChannels" is optional. Every container is emptied first so
	 * that repeated calls do not add duplicates. Any exception is swallowed, which can leave the
	 * sidebar cleared or only partly filled.
	 */
	public void populateSideBar(JSONObject jObject) {

		try {
			// clear the side bar before filling it
			ll_groups_sidebar.removeAllViews();
		
		ll_friends_sidebar.removeAllViews();

		((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups))
				.removeAllViews();
		((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends))
				.removeAllViews();

		((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels))
				.removeAllViews();

		((LinearLayout) findViewById(R.id.ll_area)).removeAllViews();

		// UserGroups
		UserGroupsStringSideBar = this.gson.fromJson(
				jObject.getString("UserGroups"), String[][].class);

		// UserFriends
		UserFriendsStringSideBar = this.gson.fromJson(
				jObject.getString("UserFriends"), String[][].class);

		// UserChannels
		try {
			UserChannelsStringSideBar = this.gson.fromJson(
					jObject.getString("UserChannels"), String[][].class);
		} catch (Exception e) {
			// A missing or unparseable "UserChannels" value is treated as no channels, and the
			// channel section is then hidden below.
			UserChannelsStringSideBar = new String[0][0];
		}

		rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
		rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];

		if (UserChannelsStringSideBar.length == 0) {

			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels))
					.setVisibility(View.GONE);

			((RelativeLayout) ll_sidebar
					.findViewById(R.id.ll_sidebar_channels_rl))
					.setVisibility(View.GONE);

			ll_sidebar.findViewById(R.id.ll_sidebar_channels_line)
					.setVisibility(View.GONE);

		}

		rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];

		// Bind data from response to appropriate views
		for (int i = 0; i < UserGroupsStringSideBar.length; i++) {
			rl_groups_sidebar[i] = (RelativeLayout) layoutInflater.inflate(
					R.layout.sidebar_groups, null);
			((TextView) rl_groups_sidebar[i].findViewById(R.id.group_name))
					.setText(UserGroupsStringSideBar[i][1]);

			((TextView) rl_groups_sidebar[i].findViewById(R.id.group_noofmembers))
					.setText(UserGroupsStringSideBar[i][2] + " members");
			// The tag holds the group id from column 0. The view id holds the row index, and the
			// click handler reads that index back with getId to look up the row.
			rl_groups_sidebar[i].setTag(UserGroupsStringSideBar[i][0]);
			rl_groups_sidebar[i].setId(i);

			rl_groups_sidebar[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					int index = arg0.getId();

					// Columns 0, 1 and 2 of the clicked group row are passed on, together with the
					// fixed values "1", "10" and "101".
					new getGroupPageActionBar().execute(
							UserGroupsStringSideBar[index][0], "1", "10",
							"101", UserGroupsStringSideBar[index][0],
							UserGroupsStringSideBar[index][1],
							UserGroupsStringSideBar[index][2]);
				}
			});

			ll_groups_sidebar.addView(rl_groups_sidebar[i]);
		}

		for (int i = 0; i < UserChannelsStringSideBar.length; i++) {
			rl_channels_sidebar[i] = (RelativeLayout) layoutInflater.inflate(
					R.layout.sidebar_channels, null);

			ShapeDrawable circleShape = new ShapeDrawable();
			circleShape.setShape(new OvalShape());
			circleShape.setPadding(15, 5, 15, 5);
			// Only channels whose column 3 equals "1" are added to the sidebar. Slots for all
			// other rows in rl_channels_sidebar remain null.
			if (UserChannelsStringSideBar[i][3].equals("1")) {
				circleShape.getPaint().setColor(Color.parseColor("#81C98B"));
				((TextView) rl_channels_sidebar[i].findViewById(R.id.textView1))
						.setBackgroundDrawable(circleShape);
				((TextView) rl_channels_sidebar[i].findViewById(R.id.group_name))
						.setText(UserChannelsStringSideBar[i][1]);
				// The row index is stored as a string tag. The click handler parses it back, so
				// the tag has to stay an integer string.
				rl_channels_sidebar[i].setTag(Integer.toString(i));
				((TextView) rl_channels_sidebar[i].findViewById(R.id.group_name))
						.setTag(Integer.toString(i));
				((TextView) rl_channels_sidebar[i]
						.findViewById(R.id.group_name))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								String indexString = (String) arg0.getTag();

								int index = Integer.parseInt(indexString);

								new getChannelPage().execute(
										UserChannelsStringSideBar[index][0],
										"1", "10", "101",
										UserChannelsStringSideBar[index][0],
										UserChannelsStringSideBar[index][1],
										UserChannelsStringSideBar[index][2],
										"1");
							}
						});

				ll_channels_sidebar.addView(rl_channels_sidebar[i]);
			}
		}
		// A new ListView is created on every rebuild. The old one was dropped by removeAllViews
		// above.
		lvFriends = new ListView(this);
		ll_friends_sidebar.addView(lvFriends);
		SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(this,
				UserFriendsStringSideBar, mImageLoader);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lvFriends
				.getLayoutParams();
		// The height fits 15 rows of 40dp each. The dp value is truncated to int before it is
		// multiplied: at density 1.5, 40dp gives 60px, so the list is 900px tall.
		lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40, getResources().getDisplayMetrics()) * 15;
		lvFriends.setLayoutParams(lp);

		lvFriends.setAdapter(adapter);

		lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The view's tag is set by SidebarFriendListAdapter. The row id is used as the
				// index into UserFriendsStringSideBar.
				String str = (String) view.getTag();
				new getFriendFeedsActionBar().execute(str, "1", "10", "101",
						UserFriendsStringSideBar[(int) id][0],
						UserFriendsStringSideBar[(int) id][1]);
			}
		});

		lvFriends.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Scrolling of the outer scroll view is turned back on once the list shows one of
				// its first two rows. Returning false lets the list still handle the touch itself.
				if (lvFriends.getFirstVisiblePosition() < 2) {

					((ScrollViewExt) findViewById(R.id.scrollView10))
							.setEnableScrolling(true);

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
			public void onScrollChanged(ScrollViewExt scrollView,
					int x, int y, int oldx, int oldy) {
				// We take the last son in the scrollview
				View view = (View) scrollView
						.getChildAt(scrollView.getChildCount() - 1);
				// diff is the distance between the bottom of the last child and the bottom of the
				// visible area. For example, a child bottom of 2000 with a height of 800 and
				// scrollY 1200 gives 0.
				int diff = (view.getBottom() - (scrollView
						.getHeight() + scrollView.getScrollY()));

				// if diff is zero, then the bottom has been reached
				if (diff == 0) {
					// Outer scrolling stops only when diff is exactly 0, which hands touch
					// scrolling over to the friends list. It is re-enabled by the touch listener
					// above.
					scrollView.setEnableScrolling(false);
				}
			}
		});
	
		} catch (Exception e) {
			
		}
	}

	public void openNewsFeed() {

		UserFunctions uf = new UserFunctions(getApplicationContext());
		// check if user applogged in or not.
		if (!uf.isUserLoggedIn(getApplicationContext())) {
			// if user not logged in
			uf.logoutUser(getApplicationContext());

			// Unlike openGroups, this path does not finish the current activity, so it stays on
			// the back stack under LoginActivity.
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Starting Login Activity
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		} else {
			new getUserNewsFeeds().execute(dh.getUserDetails().get(
					"consumerAlroraId"), "1", "10", "101");

		}
	}

	public void openGroups() {
		UserFunctions uf = new UserFunctions(getApplicationContext());
		// check if user applogged in or not.
		if (!uf.isUserLoggedIn(getApplicationContext())) {
			// if user not logged in
			uf.logoutUser(getApplicationContext());

			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Starting Login Activity
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			// Only openGroups and loginUser finish this activity when sending the user to log in.
			finish();
		} else {
			new getUserGroupsActionBar().execute(dh.getUserDetails().get(
					"consumerAlroraId"));

		}
	}

	public void openProfile() {
		UserFunctions uf = new UserFunctions(getApplicationContext());
		// check if user applogged in or not.
		if (!uf.isUserLoggedIn(getApplicationContext())) {
			// if user not logged in
			uf.logoutUser(getApplicationContext());

			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Starting Login Activity
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new getUserProfile().execute(dh.getUserDetails().get(
					"consumerAlroraId"));

		}
	}

	public void openFriends() {

		UserFunctions uf = new UserFunctions(getApplicationContext());
		// check if user applogged in or not.
		if (!uf.isUserLoggedIn(getApplicationContext())) {
			// if user not logged in
			uf.logoutUser(getApplicationContext());

			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Starting Login Activity
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			new getUserFriendsActionBar().execute(dh.getUserDetails().get(
					"consumerAlroraId"));
		}
	}

	public void openNotificationFriends() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			// args[5] selects the notification view: "getFriends" here, and "getNotifications" in
			// openNotifications.
			new getUserNotificationsActionBar().execute(dh.getUserDetails().get(
					"consumerAlroraId"), "1", "10", "101", "101", "getFriends");

		} else {

			userFunctions.logoutUser(getApplicationContext());

			Intent login = new Intent(getApplicationContext(),
					LoginActivity.class);
			// Closing all the Activities
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Starting Login Activity
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

	public void openNotifications() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotificationsActionBar().execute(dh.getUserDetails().get(
					"consumerAlroraId"), "1", "10", "101", "101", "getNotifications");

		} else {

			userFunctions.logoutUser(getApplicationContext());

			Intent login = new Intent(getApplicationContext(),
					LoginActivity.class);
			// Closing all the Activities
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Starting Login Activity
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

	public void loginUser() {
		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {

			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Starting Login Activity
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
	}

	public void logoutUser() {
		new logoutUserAsync().execute();
	}

	public void openShareAppPage() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openCheckin() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	public void openHome() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				HomePage.class);
		// Closing all the Activities
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	private class getUserNotificationsActionBar extends
			AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {

			try {

				// The bundle is built in the background thread and read in onPostExecute.
				// onPostExecute starts NotificationPage even when doInBackground returned null.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);
				return null;

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			Intent i = new Intent(getApplicationContext(), NotificationPage.class);

			// adding bundle
			i.putExtras(NewsFeedBundle);

			// starting new activity
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// menu is null until onCreateOptionsMenu has run, so the first onResume skips the badge
		// refresh.
		if (menu != null) {
			MenuItem item = menu.findItem(R.id.action_notifications_new);

			String mNotifCount = dh.getNotifCount();
			// The action view is re-inflated and its click listener attached again on every
			// resume, so the badge always shows the current count.
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat
					.getActionView(item);
			notifCount.setText(mNotifCount);

			if (mNotifCount.equals("0"))
				item.setVisible(false);
			else
				item.setVisible(true);

			notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});
		}
		// Registered on the application context in onResume and unregistered on the same context
		// in onPause. The two calls must stay paired, because unregistering a receiver that is not
		// registered throws.
		getApplicationContext().registerReceiver(mMessageReceiver,
				new IntentFilter("new_notification"));

	}

	@Override
	protected void onPause() {
		super.onPause();

		getApplicationContext().unregisterReceiver(mMessageReceiver);

	}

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

	@Override
	public void onBackPressed() {
		// The transition is overridden after finish so the exit uses the slide animation instead
		// of the default one.
		finish();
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
	}

	/**
	 * Concatenates two JSONArrays into a new one.
	 * */
	private JSONArray concatJArray(JSONArray arr1, JSONArray arr2)
			throws JSONException {
		// A new array is returned holding arr1's elements first and then arr2's. Neither input is
		// modified, and either may be empty.
		JSONArray result = new JSONArray();
		for (int i = 0; i < arr1.length(); i++) {
			result.put(arr1.get(i));
		}
		for (int i = 0; i < arr2.length(); i++) {
			result.put(arr2.get(i));
		}
		return result;
	}

	@Override
	public void onRefresh() {

		new RefreshPage().execute();
	}

}
