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
import org.json.JSONObject;

public class NotificationUpdatePage extends ActionBarActivity {

	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	LinearLayout ll_sidebar, ll_groups_sidebar, ll_friends_sidebar,
			ll_channels_sidebar;
	LayoutInflater layoutInflater;
	int i;
	ImageLoader mImageLoader;
	RelativeLayout[] rl_groups_sidebar, rl_friends_sidebar,
			rl_channels_sidebar;
	Gson gson;
	String[][] UserGroupsStringSideBar, UserFriendsStringSideBar,
			UserChannelsStringSideBar;
	ListView lvFriends;

	private NavDrawerListAdapter adapter;

	private CharSequence mTitle;

	UserFunctions userFunctions;
	DatabaseHandler dh;

	@Override
	public void onBackPressed() {
		// The page finishes first, then the slide animation is applied to the return transition.
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			// The menu is kept so that onResume can refresh the notification badge later. It stays
			// null when the user is logged out, and onResume then skips the refresh.
			this.menu = menu;
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			// A count of exactly "0" hides the badge item. The count is compared as text, so "00"
			// or an empty string would still show it.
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

		return true;
	}

	public void openHowToUse() {
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		// CLEAR_TOP removes activities above an existing DemoStartPage, and this page finishes
		// after starting it.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.

		// Handle action bar actions click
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
		// Called whenever we call invalidateOptionsMenu()
		mDrawerLayout.isDrawerOpen(mDrawerList);

		DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
		// When no company id is stored, the channels menu item is hidden. This runs every time the
		// menu is prepared.
		if (dhDrawer.getCompanyId().equals("")) {
			menu.findItem(R.id.action_channels).setVisible(false);
		}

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
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	public void populateSideBar(JSONObject jObject) {
		try {

			// Each container is emptied before it is filled again, so calling this more than once
			// does not stack duplicate rows. The holder layouts are also emptied so that
			// ll_groups_sidebar, ll_friends_sidebar, ll_channels_sidebar and ll_sidebar lose their
			// old parent and can be added again below; a view can have only one parent.
			ll_groups_sidebar.removeAllViews();
			ll_friends_sidebar.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups))
					.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends))
					.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels))
					.removeAllViews();
			((LinearLayout) findViewById(R.id.ll_area)).removeAllViews();

			// Groups and friends must both parse; a missing key or bad JSON here jumps to the
			// outer catch and leaves the sidebar empty, because everything was cleared above.
			UserGroupsStringSideBar = gson.fromJson(
					jObject.getString("UserGroups"), String[][].class);
			UserFriendsStringSideBar = gson.fromJson(
					jObject.getString("UserFriends"), String[][].class);
			// Channels are optional. Any failure to read them becomes an empty array, which hides
			// the whole channels section below instead of aborting the sidebar.
			try {
				UserChannelsStringSideBar = gson.fromJson(
						jObject.getString("UserChannels"), String[][].class);
			} catch (Exception e) {
				UserChannelsStringSideBar = new String[0][0];
			}
			rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
			rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];
			// With no channels, the list, its header row and its divider line are all hidden, so
			// no empty heading is shown.
			if (UserChannelsStringSideBar.length == 0) {
				((LinearLayout) ll_sidebar
						.findViewById(R.id.ll_sidebar_channels))
						.setVisibility(View.GONE);
				((RelativeLayout) ll_sidebar
						.findViewById(R.id.ll_sidebar_channels_rl))
						.setVisibility(View.GONE);
				ll_sidebar.findViewById(R.id.ll_sidebar_channels_line)
						.setVisibility(View.GONE);
			}

			rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
			for (int j = 0; j < UserGroupsStringSideBar.length; j++) {
				rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(
						R.layout.sidebar_groups, null);
				((TextView) rl_groups_sidebar[j]
						.findViewById(R.id.group_name))
						.setText(UserGroupsStringSideBar[j][1]);
				((TextView) rl_groups_sidebar[j]
						.findViewById(R.id.group_noofmembers))
						.setText(UserGroupsStringSideBar[j][2] + " members");
				rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
				// The row id is its index in UserGroupsStringSideBar. The click handler reads it
				// back to pick the row's group id, name and member count, so ids must stay equal
				// to array positions.
				rl_groups_sidebar[j].setId(j);
				rl_groups_sidebar[j]
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								int index = arg0.getId();
								new getGroupPageActionBar()
										.execute(UserGroupsStringSideBar[index][0],
												"1", "10", "101",
												UserGroupsStringSideBar[index][0],
												UserGroupsStringSideBar[index][1],
												UserGroupsStringSideBar[index][2]);
							}
						});
				ll_groups_sidebar.addView(rl_groups_sidebar[j]);

			}
			for (int j = 0; j < UserChannelsStringSideBar.length; j++) {
				rl_channels_sidebar[j] = (RelativeLayout) layoutInflater
						.inflate(R.layout.sidebar_channels, null);
				ShapeDrawable mDrawable = new ShapeDrawable();
				mDrawable.setShape(new OvalShape());
				mDrawable.setPadding(15, 5, 15, 5);
				// Only channels whose fourth field is "1" get a row. Others are skipped, so
				// rl_channels_sidebar can hold null entries.
				if (UserChannelsStringSideBar[j][3].equals("1")) {
					mDrawable.getPaint().setColor(Color.parseColor("#81C98B"));
					((TextView) rl_channels_sidebar[j]
							.findViewById(R.id.textView1))
							.setBackgroundDrawable(mDrawable);

					((TextView) rl_channels_sidebar[j]
							.findViewById(R.id.group_name))
							.setText(UserChannelsStringSideBar[j][1]);
					// The index is stored as a String tag and parsed back in the click handler, so
					// the tag must stay a decimal string of the array position.
					rl_channels_sidebar[j].setTag(Integer.toString(j));
					((TextView) rl_channels_sidebar[j]
							.findViewById(R.id.group_name)).setTag(Integer
							.toString(j));
					((TextView) rl_channels_sidebar[j]
							.findViewById(R.id.group_name))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									String indexString = (String) arg0.getTag();
									int index = Integer.parseInt(indexString);
									new getChannelPage()
											.execute(
													UserChannelsStringSideBar[index][0],
													"1", "10", "101",
													UserChannelsStringSideBar[index][0],
													UserChannelsStringSideBar[index][1],
													UserChannelsStringSideBar[index][2],
													"1");
								}
							});
					ll_channels_sidebar.addView(rl_channels_sidebar[j]);

				}
			}
			lvFriends = new ListView(NotificationUpdatePage.this);
			ll_friends_sidebar.addView(lvFriends);

			// adding friends
			SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(
					this, UserFriendsStringSideBar, mImageLoader);
			// The list sits inside a scroll view, so it gets a fixed height of 15 rows of 40dp
			// each. For example, at a density of 2.0 one row is 80px, so the height is 80 * 15 =
			// 1200px. The cast to int happens before the multiply, so rounding applies to one row
			// only.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lvFriends
					.getLayoutParams();
			lp.height = ((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
							.getDisplayMetrics())) * 15;
			lvFriends.setLayoutParams(lp);
			lvFriends.setAdapter(adapter);
			// The list id is used as the row index into UserFriendsStringSideBar, so the adapter's
			// ids must match array positions.
			lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					new getFriendFeedsActionBar()
							.execute((String) view.getTag(), "1", "10", "101",
									UserFriendsStringSideBar[(int) id][0],
									UserFriendsStringSideBar[(int) id][1]);
				}
			});
			// Touching the list while its first visible row is 0 or 1 gives scrolling back to the
			// outer scroll view. Returning false lets the list still handle the touch.
			lvFriends.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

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
			((LinearLayout) findViewById(R.id.ll_area))
					.addView(ll_sidebar);
			((ScrollViewExt) findViewById(R.id.scrollView10))
					.setScrollViewListener(new ScrollViewListener() {

						@Override
						public void onScrollChanged(ScrollViewExt scrollView,
								int x, int y, int oldx, int oldy) {
							// We take the last son in the scrollview
							View view = (View) scrollView
									.getChildAt(scrollView.getChildCount() - 1);
							// This is the distance between the bottom of the last child and the
							// bottom of the visible area. It is 0 only when the view is scrolled
							// exactly to the end. Outer scrolling then stops so that the friends
							// list receives the scroll gestures.
							int diff = (view.getBottom() - (scrollView
									.getHeight() + scrollView.getScrollY()));

							// if diff is zero, then the bottom has been reached
							if (diff == 0) {
								// scroll view is at bottom
								scrollView.setEnableScrolling(false);
							}
						}
					});

		} catch (Exception e) {

		}
	}

	/*
	 * Passes the requested message type on to the notification page
	 */
	private class getUserNotificationsActionBar extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject json) {

			// The JSON result is always null here; only NewsFeedBundle is passed on to
			// NotificationPage.
			Intent i = new Intent(getApplicationContext(),
					NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			try {
				// The bundle is built on the background thread and read in onPostExecute, which
				// always runs after doInBackground. args[5] is the message type, so callers must
				// pass at least six arguments. If that index is missing, the exception is
				// swallowed and the bundle stays empty.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);

			} catch (Exception e) {

			}

			return null;

		}
	}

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
			// The arguments are the user's id followed by "1", "10" and "101", passed as text to
			// the task.
			new getUserNewsFeeds().execute(dh.getUserDetails().get(
					"consumerAlroraId"), "1", "10", "101"

			);

		}
	}

	public void openGroups() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());

		// When the user is not logged in, the stored login is cleared before going to
		// LoginActivity. Unlike openNewsFeed, openProfile and openFriends, this page is also
		// finished here.
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		} else {
			new getUserGroupsActionBar().execute(dh.getUserDetails().get(
					"consumerAlroraId"));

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
			new getUserProfile().execute(dh.getUserDetails().get(
					"consumerAlroraId"));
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
			new getUserFriendsActionBar().execute(dh.getUserDetails().get(
					"consumerAlroraId"));

		}

	}
	
	//open notification friends
	public void openNotificationFriends() {

		
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {

			DatabaseHandler dh = new DatabaseHandler(
					getApplicationContext());
			// The six arguments end in the message type "getFriends", which the task reads as
			// args[5].
			new getUserNotificationsActionBar().execute(dh.getUserDetails().get(
					"consumerAlroraId"), "1",
					"10", "101", "101", "getFriends");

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

	public void openNotifications() {

		
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {

			DatabaseHandler dh = new DatabaseHandler(
					getApplicationContext());
			// The six arguments end in the message type "getNotifications", which the task reads
			// as args[5].
			new getUserNotificationsActionBar().execute(dh.getUserDetails().get(
					"consumerAlroraId"), "1",
					"10", "101", "101", "getNotifications");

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

	public void loginUser() {
		// This does nothing when the user is already logged in.
		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {

			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}

	}

	public void logoutUser() {
		// Logging out runs as an async task, so the call returns before logout has finished.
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
		// CLEAR_TOP brings an existing HomePage to the front and drops the screens above it.
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (menu != null) {

			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			// Visibility is set in both directions because the count can change between resumes;
			// an item hidden earlier must be shown again.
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
		// This registration is paired with the unregister in onPause. Both use the application
		// context, so they must stay together and keep using the same context.
		getApplicationContext().registerReceiver(mMessageReceiver,
				new IntentFilter("new_notification"));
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

	Menu menu;

	// Stops the broadcast receiver
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the broadcast receiver. A pause without a matching resume registration would fail
		// here.
		getApplicationContext().unregisterReceiver(mMessageReceiver);
	}

}
