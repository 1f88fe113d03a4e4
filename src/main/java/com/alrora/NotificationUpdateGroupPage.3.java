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
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationUpdateGroupPage extends ActionBarActivity {

	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;

	private ActionBarDrawerToggle mDrawerToggle;

	private CharSequence mTitle;

	private NavDrawerListAdapter adapter;

	Menu menu;
	DatabaseHandler dh;
	int i;

	@Override
	public void onBackPressed() {

		finish();

		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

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

			// The badge is hidden when the count is exactly "0"; any other string, including an
			// empty one, keeps it visible.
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

		Intent searchRestaurant = new Intent(getApplicationContext(), DemoStartPage.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);

		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean itemChosen = true;

		// The drawer toggle gets the first look at the item so the home button opens the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {

			itemChosen = true;

			return itemChosen;
		}

		switch (item.getItemId()) {

		case R.id.action_home:

			openHome();
			break;

		case R.id.action_notifications:

			openNotifications();
			break;

		case R.id.action_channels:

			openChannels();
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
			itemChosen = super.onOptionsItemSelected(item);
			break;
		}

		return itemChosen;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);

		DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
		String nCompanyId = dhDrawer.getCompanyId();

		// The channels entry is hidden when no company id is stored.
		if (nCompanyId.equals("")) {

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

	String[][] UserGroupsStringSideBar;
	String[][] UserFriendsStringSideBar;
	String[][] UserChannelsStringSideBar;
	Gson gson;
	LinearLayout ll_friends_sidebar;
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_channels_sidebar;
	RelativeLayout[] rl_groups_sidebar;
	RelativeLayout[] rl_friends_sidebar;
	RelativeLayout[] rl_channels_sidebar;
	LinearLayout ll_sidebar;
	LayoutInflater layoutInflater;
	JSONObject jObject;
	ListView lvFriends;
	ImageLoader mImageLoader;

	/**
	 * Builds the groups, channels and friends sidebar from a JSON object with arrays under
	 * "UserGroups", "UserFriends" and optionally "UserChannels". Any other failure is swallowed,
	 * which can leave the sidebar partly built.
	 */
	public void populateSideBar(JSONObject jObject) {

		try {

			// Everything is cleared first so calling this again rebuilds the sidebar instead of
			// stacking duplicate rows.
			ll_groups_sidebar.removeAllViews();
			ll_friends_sidebar.removeAllViews();

			((LinearLayout) ll_sidebar
					.findViewById(R.id.ll_sidebar_groups)).removeAllViews();
			((LinearLayout) ll_sidebar
					.findViewById(R.id.ll_sidebar_friends)).removeAllViews();
			((LinearLayout) ll_sidebar
					.findViewById(R.id.ll_sidebar_channels)).removeAllViews();
			((LinearLayout) NotificationUpdateGroupPage.this
					.findViewById(R.id.ll_area)).removeAllViews();

			UserGroupsStringSideBar = gson.fromJson(
					jObject.getString("UserGroups"), String[][].class);

			UserFriendsStringSideBar = gson.fromJson(
					jObject.getString("UserFriends"), String[][].class);

			// Channels are optional in the payload: a missing key or bad JSON gives an empty array
			// instead of aborting the whole sidebar, which then hides the channel section.
			try {

				UserChannelsStringSideBar = gson.fromJson(
						jObject.getString("UserChannels"), String[][].class);
			} catch (Exception e) {

				UserChannelsStringSideBar = new String[0][0];
			}

			rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];

			rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];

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

			for (int k = 0; k < UserGroupsStringSideBar.length; k++) {

				RelativeLayout view = (RelativeLayout) layoutInflater.inflate(
						R.layout.sidebar_groups, null);
				rl_groups_sidebar[k] = view;

				TextView tvGroupName = (TextView) view
						.findViewById(R.id.group_name);
				// Group rows are read as [id, name, member count].
				tvGroupName.setText(UserGroupsStringSideBar[k][1]);

				TextView tvNumberOfMembers = (TextView) view
						.findViewById(R.id.group_noofmembers);
				tvNumberOfMembers
						.setText(UserGroupsStringSideBar[k][2] + " members");

				rl_groups_sidebar[k].setTag(UserGroupsStringSideBar[k][0]);
				// The row index is stored as the view id so the click handler can find the row
				// again; the ids 0..n-1 only need to be unique within this container.
				rl_groups_sidebar[k].setId(k);
				rl_groups_sidebar[k].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// The id set above is the row index, so this reads the same row the view
						// was built from.
						int index = arg0.getId();

						new getGroupPageActionBar()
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

				ll_groups_sidebar.addView(rl_groups_sidebar[k]);
			}
			
			for (int k = 0; k < UserChannelsStringSideBar.length; k++) {

				RelativeLayout view = (RelativeLayout) layoutInflater.inflate(
						R.layout.sidebar_channels, null);
				rl_channels_sidebar[k] = view;

				ShapeDrawable oval = new ShapeDrawable();
				oval.setShape(new OvalShape());
				oval.setPadding(15, 5, 15, 5);

				// only active channels are shown
				if (UserChannelsStringSideBar[k][3].equals("1")) {

					oval.getPaint().setColor(Color.parseColor("#81C98B"));

					TextView tvSold = (TextView) view.findViewById(R.id.textView1);
					tvSold.setBackgroundDrawable(oval);

					TextView tvChannelName = (TextView) view
							.findViewById(R.id.group_name);
					tvChannelName.setText(UserChannelsStringSideBar[k][1]);
					// Both the row and the name view carry the index as a string tag; the click
					// listener is on the name view and parses its tag back to an int.
					rl_channels_sidebar[k].setTag(Integer.toString(k));

					TextView tvgroupname = (TextView) rl_channels_sidebar[k]
							.findViewById(R.id.group_name);
					tvgroupname.setTag(Integer.toString(k));

					tvgroupname.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							
							String indexString = (String) arg0.getTag();
							int index = Integer.parseInt(indexString);

							new getChannelPage().execute(
									UserChannelsStringSideBar[index][0], "1", "10",
									"101", UserChannelsStringSideBar[index][0],
									UserChannelsStringSideBar[index][1],
									UserChannelsStringSideBar[index][2], "1");
						}
					});

					ll_channels_sidebar.addView(rl_channels_sidebar[k]);
				}
			}

			lvFriends = new ListView(NotificationUpdateGroupPage.this);

			ll_friends_sidebar.addView(lvFriends);

			SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(
					this, UserFriendsStringSideBar, mImageLoader);

			// The cast needs lvFriends to have been added to a LinearLayout first, which gives it
			// LinearLayout.LayoutParams.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lvFriends
					.getLayoutParams();
			// Fixed height of 15 rows at 40dp each, e.g. 40dp at density 2.0 is 80px, so 1200px;
			// the list is nested in a scroll view and cannot size itself to its content.
			lp.height = ((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
							.getDisplayMetrics())) * 15;
			lvFriends.setLayoutParams(lp);

			lvFriends.setAdapter(adapter);

			lvFriends
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							new getFriendFeedsActionBar()
									.execute(
											(String) view.getTag(),
											"1",
											"10",
											"101",
											UserFriendsStringSideBar[(int) id][0],
											UserFriendsStringSideBar[(int) id][1]);
						}
					});

			lvFriends.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Near the top of the friend list the outer scroll view is turned back on;
					// returning false lets the list still handle the touch itself.
					if (lvFriends.getFirstVisiblePosition() < 2) {

						((ScrollViewExt) findViewById(R.id.scrollView10))
								.setEnableScrolling(true);

					}

					return false;
				}
			});

			((LinearLayout) ll_sidebar
					.findViewById(R.id.ll_sidebar_groups))
					.addView(ll_groups_sidebar);

			((LinearLayout) ll_sidebar
					.findViewById(R.id.ll_sidebar_friends))
					.addView(ll_friends_sidebar);

			((LinearLayout) ll_sidebar
					.findViewById(R.id.ll_sidebar_channels))
					.addView(ll_channels_sidebar);

			((LinearLayout) NotificationUpdateGroupPage.this
					.findViewById(R.id.ll_area)).addView(ll_sidebar);

			((ScrollViewExt) NotificationUpdateGroupPage.this
					.findViewById(R.id.scrollView10))
					.setScrollViewListener(new ScrollViewListener() {

						@Override
						public void onScrollChanged(ScrollViewExt scrollView,
								int x, int y, int oldx, int oldy) {

							// diff is zero when the last child's bottom lines up with the visible
							// bottom, i.e. the outer view is scrolled to the end; outer scrolling
							// is then turned off so the nested friend list gets the gestures.
							View view = scrollView.getChildAt(scrollView
									.getChildCount() - 1);
							int diff = (view.getBottom() - (scrollView
									.getHeight() + scrollView.getScrollY()));

							if (diff == 0) {

								scrollView.setEnableScrolling(false);
							}
						}
					});

		} catch (Exception e) {
		}
	}

	public void openNewsFeed() {

		final UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());

		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {

			loginFunction.logoutUser(getApplicationContext());
			Intent loggedOut = new Intent(getApplicationContext(),
					LoginActivity.class);
			loggedOut.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loggedOut);

			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		} else {

			new getUserNewsFeeds()
					.execute(
							(String) dh.getUserDetails().get("consumerAlroraId"),
							"1", "10", "101");
		}
	}

	public void openGroups() {

		final UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());

		// Unlike the other open methods, this one also finishes the page after sending the user to
		// log in.
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

			finish();
			
		}else {

			new getUserGroupsActionBar()
					.execute((String) dh.getUserDetails()
							.get("consumerAlroraId"));
		}
	}

	public void openProfile() {
		
		final UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {

			loginFunction.logoutUser(getApplicationContext());
			Intent loggedOut = new Intent(getApplicationContext(),
					LoginActivity.class);
			loggedOut.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loggedOut);

			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		} else {
		
			new getUserProfile()
				.execute((String) dh.getUserDetails().get("consumerAlroraId"));
		
		}
		
	}

	public void openFriends() {

		final UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());

		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {

			loginFunction.logoutUser(getApplicationContext());
			Intent loggedOut = new Intent(getApplicationContext(),
					LoginActivity.class);
			loggedOut.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loggedOut);

			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		} else {

			new getUserFriendsActionBar()
					.execute((String) dh.getUserDetails()
							.get("consumerAlroraId"));
		}
	}

	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

	}

		@Override
		protected JSONObject doInBackground(String... args) {

			try {

				// The bundle is built on the background thread and read in onPostExecute; args[5]
				// selects the message type, e.g. "getNotifications" or "getFriends".
				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("messageType", args[5]);

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			Intent searchRestaurant = new Intent(getApplicationContext(),
					NotificationPage.class);
			// If doInBackground failed before assigning the bundle, this may put an earlier bundle
			// or null into the intent.
			searchRestaurant.putExtras(NewsFeedBundle);
			startActivity(searchRestaurant);

			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

	UserFunctions userFunctions;

	public void openNotificationFriends() {

		if (userFunctions.isUserLoggedIn(getApplicationContext())) {

			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());

			new getUserNotificationsActionBar()
					.execute((String) dh.getUserDetails()
							.get("consumerAlroraId"), "1", "10", "101",
							"101", "getFriends");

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

			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());

			new getUserNotificationsActionBar()
					.execute((String) dh.getUserDetails()
							.get("consumerAlroraId"), "1", "10", "101",
							"101", "getNotifications");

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

		// Does nothing when the user is already logged in.
		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {

			Intent loginUser = new Intent(getApplicationContext(),
					LoginActivity.class);
			loginUser.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginUser);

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
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);

		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		finish();
	}

	@Override
	public void onResume() {

		super.onResume();

		// menu is only set once onCreateOptionsMenu has run for a logged-in user, so this refresh
		// is skipped before that; unlike the first build it also makes the item visible again.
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

			notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					openNotifications();
				}
			});

		}

		// Registered on every resume and unregistered in onPause, so the pair must stay balanced
		// or unregisterReceiver throws.
		getApplicationContext().registerReceiver(mMessageReceiver,
				new IntentFilter("new_notification"));
	}

	@Override
	protected void onPause() {

		super.onPause();

		getApplicationContext().unregisterReceiver(mMessageReceiver);
	}

	/**
	 * Returns the name of the last channel whose id matches, or "" when none match or the stored
	 * JSON cannot be read.
	 */
	public String getChannelName(String GroupId) {

		String groupName = "";
		try {

			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());

			String[][] UserGroupsString = gson.fromJson(
					jObject.getString("UserChannels"), String[][].class);

			for (int x = 0; x < UserGroupsString.length; x++) {

				if (UserGroupsString[x][0].equals(GroupId)) {

					groupName = UserGroupsString[x][1];
				}
			}

		} catch (JSONException e) {
			groupName = "";
		}

		return groupName;
	}

	public String getGroupName(String GroupId) {

		String groupName = "";
		try {

			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());

			String[][] UserGroupsString = gson.fromJson(
					jObject.getString("UserGroups"), String[][].class);

			for (int x = 0; x < UserGroupsString.length; x++) {

				if (UserGroupsString[x][0].equals(GroupId)) {

					groupName = UserGroupsString[x][1];
				}
			}

		} catch (JSONException e) {
			groupName = "";
		}

		return groupName;
	}

	/**
	 * Friend rows are matched on column 1; this returns column 2, and getFriendName returns column
	 * 0 of the same row.
	 */
	public String getFriendId(String FriendshipId) {

		String FriendId = "";
		try {

			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());

			String[][] UserFriendsString = gson.fromJson(
					jObject.getString("UserFriends"), String[][].class);

			for (int x = 0; x < UserFriendsString.length; x++) {

				if (UserFriendsString[x][1].equals(FriendshipId)) {

					FriendId = UserFriendsString[x][2];
				}
			}

		} catch (JSONException e) {
			FriendId = "";
		}

		return FriendId;
	}

	public String getFriendName(String FriendshipId) {

		String FriendName = "";
		try {

			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());

			String[][] UserFriendsString = gson.fromJson(
					jObject.getString("UserFriends"), String[][].class);

			for (int x = 0; x < UserFriendsString.length; x++) {

				if (UserFriendsString[x][1].equals(FriendshipId)) {

					FriendName = UserFriendsString[x][0];
				}
			}

		} catch (JSONException e) {
			FriendName = "";
		}

		return FriendName;
	}

}
