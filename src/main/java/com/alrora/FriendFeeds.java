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
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.adapters.SidebarFriendListAdapter;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendFeeds extends ActionBarActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	
	
	private LinearLayout mDrawerList;
	private DrawerLayout mDrawerLayout;
	ListView lvFriends;
	private ActionBarDrawerToggle mDrawerToggle;
	
	private CharSequence mTitle;

	private NavDrawerListAdapter adapter;
	DatabaseHandler dh;
	
	UserFunctions userFunctions;
	Gson gson;
	
	Bundle PreviousLevelBundle;
    int i;
    RelativeLayout[] rl_groups_sidebar;
    RelativeLayout[] rl_channels_sidebar;
    String[][] UserGroupsStringSideBar;
    String[][] UserFriendsStringSideBar;
    String[][] UserChannelsStringSideBar;
    ImageLoader mImageLoader;
    LayoutInflater layoutInflater;
    RelativeLayout[] rl_friends_sidebar;
    LinearLayout ll_groups_sidebar;
    LinearLayout ll_friends_sidebar;
    LinearLayout ll_channels_sidebar;
    LinearLayout ll_sidebar;
    
    private class getUserNotificationsActionBar extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				
				// args[5] is the message type, so callers must pass at least six arguments;
				// openNotifications and openNotificationFriends put it in the sixth place.
				NewsFeedBundle= new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);
			}
			catch(Exception ex)
			{
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// Opens the notification page with the bundle built in doInBackground; the network
			// result j is not used.
			Intent i = new Intent(getApplicationContext(),
					NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		}

	}
    /**
     * Builds a new array with every element of arr1 followed by every element of arr2, in order;
     * two empty inputs give an empty array, and neither input is changed.
     */
    private JSONArray concatJArray(JSONArray arr1, JSONArray arr2) throws Exception {
    	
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
    public void onBackPressed() {
        
    	
					finish();
					overridePendingTransition(
							R.anim.right_slide_in, R.anim.right_slide_out);
    	
    }
    
    @Override
	public void onRefresh() {
		
    	
    	// Reloads this friend's feed from the "friendId" and "friendName" extras the activity was
    	// started with, so PreviousLevelBundle must be set before a refresh can fire.
    	new getFriendFeeds().execute(PreviousLevelBundle.getString("friendId"),"1","10","101",PreviousLevelBundle.getString("friendName"));
	}


	Menu menu;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (userFunctions.isUserLoggedIn(getApplicationContext()))
		{
			// The menu is kept so onResume can refresh the notification badge after returning from
			// another screen.
			this.menu = menu;
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item = menu
					.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item,
					R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat
					.getActionView(item);
			notifCount.setText(mNotifCount);
			// A count of "0" hides the badge item entirely rather than showing a zero.
			if (mNotifCount.equals("0")) {
				item.setVisible(false);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v)
	            {
	                // Perform action on clicks
	            	openNotifications();
	                                }
	        });
		}
		else
		{
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
			
					
		}
		return true;
	}

	

	

public void openHowToUse() {
		
		
		Intent i = new Intent(getApplicationContext(),
				DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(
				R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// toggle nav drawer on selecting action bar app icon/title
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
				// Handle your other action bar items...
		}

		return super.onOptionsItemSelected(item);
		
	}
	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		
		DatabaseHandler dhDrawer = new DatabaseHandler(
				getApplicationContext());
		
		// hide channels when the user has no company
		if(dhDrawer.getCompanyId().equals("")){
			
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
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	
    public void populateSideBar(JSONObject jObject)
    {
   	 
   	 try
   	 {
   		 
   		 
   		        		 // Every container is emptied first so calling this again replaces the
   		        		 // sidebar instead of adding a second copy of each row.
   		        		 ll_groups_sidebar.removeAllViews();
			         	 ll_friends_sidebar.removeAllViews();
			         	 ((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups)).removeAllViews();
			         	 ((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends)).removeAllViews();
			         	 ((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_channels)).removeAllViews();
			         	((LinearLayout)findViewById(R.id.ll_area)).removeAllViews();
			             
			     		UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			     		UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			     		
			     		
			     		// "UserChannels" may be absent or unreadable; it then becomes an empty
			     		// array, which hides the whole channels section below.
			     		try
			     		{
			     		
			     			UserChannelsStringSideBar = gson.fromJson(jObject.getString("UserChannels"), String[][].class);
			     		}
			     		catch(Exception x)
			     		{
			     			UserChannelsStringSideBar =  new String[0][0];
			     		}
			     		
			     		rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
			     		rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];
			     		
			     		
			     		
			     		if(UserChannelsStringSideBar.length==0)
			     		{
			     			
			     			((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_channels)).setVisibility(View.GONE);
				     		((RelativeLayout)ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl)).setVisibility(View.GONE);
				     		ll_sidebar.findViewById(R.id.ll_sidebar_channels_line).setVisibility(View.GONE);
			     		}
			     		
			     		
			     		
			     		rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
			     		
			     		
			     		// Each group row is expected to hold id, name and member count at indexes
			     		// 0, 1 and 2.
			     		for(int j=0 ; j<UserGroupsStringSideBar.length;j++){
			     			
			     			rl_groups_sidebar[j] = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_groups, null);
			     			
			     			((TextView)rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
			     			((TextView)rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText( UserGroupsStringSideBar[j][2] + " members");
				     		
			     			rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
				     		
				     		// The view id holds the row index, so the click listener can find its
				     		// row in UserGroupsStringSideBar without keeping a reference to j.
				     		rl_groups_sidebar[j].setId(j);
				     		
				     		rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									int index = v.getId();
									
									new getGroupPageActionBar().execute(UserGroupsStringSideBar[index][0],"1","10","101",UserGroupsStringSideBar[index][0],UserGroupsStringSideBar[index][1],UserGroupsStringSideBar[index][2]);
								}
							});
				     		
				     		ll_groups_sidebar.addView(rl_groups_sidebar[j]);
			     			
			     		}
			     		
			     		
			     		
			     		for(int j=0 ; j<UserChannelsStringSideBar.length;j++){
			     			
			     			rl_channels_sidebar[j] = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_channels, null);
			     			
			     			ShapeDrawable circle = new ShapeDrawable();
					          circle.setShape(new OvalShape());
					          circle.setPadding(15, 5, 15, 5);
					          
			     			
			     			// Only channels whose fourth field is "1" get a row; the others leave
			     			// a null slot in rl_channels_sidebar.
			     			if(UserChannelsStringSideBar[j][3].equals("1"))
			     			{
			     			
			     			circle.getPaint().setColor(Color.parseColor("#81C98B"));
			     			TextView t = (TextView) rl_channels_sidebar[j].findViewById(R.id.textView1);
			     			t.setBackgroundDrawable(circle);
			     			
			     			((TextView)rl_channels_sidebar[j].findViewById(R.id.group_name)).setText(UserChannelsStringSideBar[j][1]);
			     			
			     			// The index is stored as a string tag and parsed back in the click
			     			// listener, so the tag and the array position must stay in step.
			     			rl_channels_sidebar[j].setTag(Integer.toString(j));
			     			
				     		
			     			((TextView)rl_channels_sidebar[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));
			     			
			     			((TextView)rl_channels_sidebar[j].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {
				     			@Override
				 				public void onClick(View v) {
									String indexString = (String) v.getTag() ;
									int index = Integer.parseInt(indexString);
				 					new getChannelPage().execute(UserChannelsStringSideBar[index][0],"1","10","101",UserChannelsStringSideBar[index][0],UserChannelsStringSideBar[index][1],UserChannelsStringSideBar[index][2],"1");
				 					
				 					
				 				}
				 			});
    					
				     		ll_channels_sidebar.addView(rl_channels_sidebar[j]);
			     			}
			     			
			     		}
			     		// Initialize ListView
						lvFriends = new ListView(FriendFeeds.this);
						ll_friends_sidebar.addView(lvFriends);
						
						
				    	SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(FriendFeeds.this, UserFriendsStringSideBar, mImageLoader);
				    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lvFriends
								.getLayoutParams();
				    	// The friends list is fixed at the height of fifteen 40dp rows; on a
				    	// screen with density 2 that is 80px * 15 = 1200px.
				    	int listheight = (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
										.getDisplayMetrics())
								* 15;
						lp.height = listheight;
						lvFriends.setLayoutParams(lp);
						
						lvFriends.setAdapter(adapter);
						lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
							{
								
								// The row view's tag and the id are both used, so the adapter must
								// tag each row and report ids that match positions in
								// UserFriendsStringSideBar.
								new getFriendFeedsActionBar().execute((String) view.getTag(),"1","10","101",UserFriendsStringSideBar[(int) id][0],UserFriendsStringSideBar[(int) id][1]);
								
							}
						});
						lvFriends.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Near the top of the friends list the outer scroll view is
								// allowed to scroll again, handing scrolling back from the inner
								// list.
								if(lvFriends.getFirstVisiblePosition()<2)
								((ScrollViewExt) findViewById(R.id.scrollView10)).setEnableScrolling(true);
								
								
								// Returning false lets the list still handle the touch itself.
								return false;
							}
						});
			     		((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
			     		((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
						((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_channels)).addView(ll_channels_sidebar);
			         	 ((LinearLayout)findViewById(R.id.ll_area)).addView(ll_sidebar);
			         	 
			         	 ((ScrollViewExt) findViewById(R.id.scrollView10)).setScrollViewListener(new ScrollViewListener() {
									
									@Override
									public void onScrollChanged(ScrollViewExt scrollView,
											int x, int y, int oldx, int oldy) {
										// We take the last child in the scrollview
										View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
										// diff is zero once the last child's bottom meets the
										// visible bottom edge; outer scrolling then stops so the
										// nested friends list gets the gestures.
										int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));										
										if (diff == 0) {										
											scrollView.setEnableScrolling(false);					
										}
									}
								});
			    		   
         	 
   	 
   	 }
   	catch(Exception x){
   		
   	}
    }
    
    
	
    
    public void openNewsFeed() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		
		// When no user is logged in, stored login state is cleared and the login screen is opened
		// on top of a cleared back stack.
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(),
					LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);


		}
		else
		{
			new getUserNewsFeeds().execute((String) dh.getUserDetails()
					.get("consumerAlroraId"),"1","10","101");
		}
		
	}
    
    public void openGroups() {
		

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(),
					LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);
			// Unlike the other open methods, this one also closes the current screen after sending
			// the user to login.
			finish();
		}
		else	
		{
		new getUserGroupsActionBar().execute((String) dh.getUserDetails()
				.get("consumerAlroraId"));
		}
	}

public void openProfile() {
		
		

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(),
					LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);

			
		}
		else
		{
				new getUserProfile().execute((String) dh.getUserDetails()
				.get("consumerAlroraId"));
		}
	}


public void openFriends() {
	
	
	
	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
	
	if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
		loginFunction.logoutUser(getApplicationContext());
		Intent i = new Intent(getApplicationContext(),
				LoginActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(
				R.anim.right_slide_in,
				R.anim.right_slide_out);

		
	}
	else
	{
			new getUserFriendsActionBar().execute((String) dh.getUserDetails()
			.get("consumerAlroraId"));
		}
	}

public void openNotificationFriends() {
	if (userFunctions.isUserLoggedIn(getApplicationContext())) {
		DatabaseHandler dh = new DatabaseHandler(
				getApplicationContext());
		// "getFriends" in the sixth place selects the friends message type on the notification
		// page.
		new getUserNotificationsActionBar().execute((String) dh
				.getUserDetails().get("consumerAlroraId"), "1",
				"10", "101","101","getFriends");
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
		// "getNotifications" in the sixth place selects the notifications message type on the
		// notification page.
		new getUserNotificationsActionBar().execute((String) dh
				.getUserDetails().get("consumerAlroraId"), "1",
				"10", "101","101","getNotifications");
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

		// Does nothing when a user is already logged in.
		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {
			Intent i = new Intent(getApplicationContext(),
					LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
	
}

public void logoutUser() {

	// Logging out runs in a background task rather than on the UI thread.
	new logoutUserAsync().execute();
}

public void openShareAppPage() {
	Intent searchRestaurant = new Intent(getApplicationContext(),
					ShareAppPage.class);
			startActivity(searchRestaurant);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

	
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

@Override
public void onResume() {
	super.onResume();
	
		
	// The menu exists only after onCreateOptionsMenu, and only a logged-in user's menu has the
	// badge item, so the refresh is skipped before that.
	if(this.menu!=null){
	MenuItem item = menu.findItem(R.id.action_notifications_new);
	
	String mNotifCount = dh.getNotifCount();
	 
	// The action view is set again on every resume so the button shows the current count from the
	// database.
	MenuItemCompat.setActionView(item, R.layout.feed_update_count);
	Button notifCount = (Button) MenuItemCompat.getActionView(item);
	notifCount.setText(mNotifCount);
	if (mNotifCount.equals("0")) {
		item.setVisible(false);
	}
	else
	{
		// Unlike onCreateOptionsMenu, this path also makes the badge visible again when the count
		// has risen above zero.
		item.setVisible(true);
	}
	notifCount.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Perform action on clicks
        	openNotifications();
                            }
    });

	}
	// The receiver is registered on the application context in onResume and must be unregistered
	// on that same context in onPause; changing either side alone unbalances the pair.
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

@Override
public void onStart() {
    super.onStart();
    // Analytics start and stop are paired with onStart and onStop so each visible period of this
    // screen is tracked once.
    EasyTracker.getInstance(this).activityStart(this);
}

@Override
public void onStop() {
    super.onStop();
    EasyTracker.getInstance(this).activityStop(this);
}
    
}
