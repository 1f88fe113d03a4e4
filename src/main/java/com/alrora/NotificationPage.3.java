package com.alrora;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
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
import android.view.ViewGroup;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import alrora.social.group.notifications.GroupSharedMessageComment;
import alrora.social.notifications.SharedMessageComment;

public class NotificationPage extends ActionBarActivity {
	UserFunctions userFunctions;
	DatabaseHandler dh;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mTitle;
	private NavDrawerListAdapter adapter;
	Menu menu;
	LinearLayout ll_sidebar;
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	LinearLayout ll_channels_sidebar;
	LayoutInflater layoutInflater;
	int i;
	ImageLoader mImageLoader;
	RelativeLayout[] rl_groups_sidebar;
	RelativeLayout[] rl_friends_sidebar;
	RelativeLayout[] rl_channels_sidebar;
	ListView lvFriends;
	String[][] UserChannelsStringSideBar;
	String[][] UserGroupsStringSideBar;
	String[][] UserFriendsStringSideBar;
	Gson gson;
	Date lastNotifiedDateObj;
	/**
	 * Returns true when no earlier comment (positions 0 to index-1) by the same commentator is
	 * dated after lastNotifiedDateObj. Index 0 always returns true because the loop does not run.
	 */
	public boolean isSharedMessageMultipleComment(SharedMessageComment[] Comments, int index )
	{
		boolean uniqueFlag=true;
		int flag=0;
		String CommentAtIndexAlroraId=Comments[index].getCommentatorProfileId();
		for(int j=0;j<index;j++)
		{
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			 Date CommentDate;
			// Comments whose time does not parse as "yyyy-MM-dd HH:mm:ss" are skipped. Any other
			// exception in this block is also ignored, so such a comment counts as no match.
			try {
				CommentDate = format1.parse(Comments[j].getTime());
				if(Comments[j].getCommentatorProfileId().equals(CommentAtIndexAlroraId)&& CommentDate.after(lastNotifiedDateObj))
				{
					flag=1;
				}
			} catch (Exception e) {
				
			}  	
			
		}
		// A single match among the earlier comments makes the result false.
		if(flag==0)
			uniqueFlag=true;
		else
			uniqueFlag=false;
		return uniqueFlag;
	}
	/**
	 * Same rule as isSharedMessageMultipleComment, for group comments. Only ParseException is
	 * caught here, so other exceptions reach the caller.
	 */
	public boolean isGroupSharedMessageMultipleComment(GroupSharedMessageComment[] Comments, int index )
	{
		boolean uniqueFlag=true;
		int flag=0;
		String CommentAtIndexAlroraId=Comments[index].getCommentatorProfileId();
		for(int j=0;j<index;j++)
		{
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			 Date CommentDate;
			try {
				CommentDate = format1.parse(Comments[j].getTime());
				if(Comments[j].getCommentatorProfileId().equals(CommentAtIndexAlroraId)&& CommentDate.after(lastNotifiedDateObj))
				{
					flag=1;
				}
			} catch (ParseException e) {
				
			}  	 	
		}
		if(flag==0)
			uniqueFlag=true;
		else
			uniqueFlag=false;
		return uniqueFlag;
	}
	/**
	 * Builds a new array with all of arr1 followed by all of arr2, keeping the order of each.
	 * Neither input is modified.
	 */
	private JSONArray concatJArray(JSONArray arr1, JSONArray arr2) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < arr1.length(); i++) {
            result.put(arr1.get(i));
        }
        for (int i = 0; i < arr2.length(); i++) {
            result.put(arr2.get(i));
        }
        return result;
    }
	/**
	 * finish() runs before overridePendingTransition so the slide animation applies to closing
	 * this screen.
	 */
	public void onBackPressed() {
		finish();

		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		// Logged-in users get the full menu with the notification badge. Everyone else gets the
		// reduced menu.
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			this.menu=menu;

			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount= dh.getNotifCount();
			// The badge is a custom action view, so taps arrive at its own click listener instead
			// of onOptionsItemSelected.
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat
					.getActionView(item);
			notifCount.setText(mNotifCount);
			// The badge item is hidden when the stored count is the string "0".
			if(mNotifCount.equals("0"))
			{
				item.setVisible(false);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});				
		}
		else
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		return true;
	}


	public void openHowToUse() {
		// CLEAR_TOP removes activities above an existing DemoStartPage, and this screen then
		// closes itself.
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);

		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle first
		if (!mDrawerToggle.onOptionsItemSelected(item))
		{
			// handle your other action bar items...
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
				return super.onOptionsItemSelected(item);
			}
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		// Hide the channels item when the user has no company
		DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
		if(dhDrawer.getCompanyId().equals(""))
		{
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
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Rebuilds the drawer from the server response. Every container is cleared first, so calling
	 * this again replaces the entries instead of adding duplicates.
	 */
	public void populateSideBar(JSONObject jObject)
	{
		try {
			ll_groups_sidebar.removeAllViews();
			ll_friends_sidebar.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).removeAllViews(); 
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).removeAllViews(); 
			((LinearLayout) findViewById(R.id.ll_area)).removeAllViews();
			// Each row is a string array. Groups use [0] as the id, [1] as the name and [2] as the
			// member count. A missing "UserGroups" or "UserFriends" key throws, and the outer
			// catch then leaves the drawer partly built.
			UserGroupsStringSideBar=gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			UserFriendsStringSideBar=gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			// "UserChannels" is optional. If it is missing or unreadable, the list becomes empty
			// and the channel section is hidden below.
			try{
				UserChannelsStringSideBar=gson.fromJson(jObject.getString("UserChannels"), String[][].class);

			}
			catch(Exception e)
			{
				UserChannelsStringSideBar= new String [0][0]; 
			}
			rl_groups_sidebar=new RelativeLayout[UserGroupsStringSideBar.length];
			rl_channels_sidebar=new RelativeLayout[UserChannelsStringSideBar.length];
			if(UserChannelsStringSideBar.length==0)
			{
				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).setVisibility(View.GONE); 
				((RelativeLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl)).setVisibility(View.GONE); 
				ll_sidebar.findViewById(R.id.ll_sidebar_channels_line).setVisibility(View.GONE);
			}
			rl_friends_sidebar=new RelativeLayout[UserFriendsStringSideBar.length];
			for(int j=0;j<UserGroupsStringSideBar.length;j++)
			{
				rl_groups_sidebar[j]=(RelativeLayout) layoutInflater.inflate( R.layout.sidebar_groups, null );
				((TextView) rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
				((TextView) rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2]+" members");
				rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
				// The view id holds the row position, and the click handler reads it back to index
				// UserGroupsStringSideBar.
				rl_groups_sidebar[j].setId(j);
				rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						int index= arg0.getId();
						new getGroupPageActionBar().execute(UserGroupsStringSideBar[index][0], String.valueOf(1), String.valueOf(10), String.valueOf(101),UserGroupsStringSideBar[index][0],UserGroupsStringSideBar[index][1], UserGroupsStringSideBar[index][2]);
					
					}

				});

				ll_groups_sidebar.addView(rl_groups_sidebar[j]);
			}
			//START : CHANNEL SECTION IN DRAWER
			for(int j=0;j<UserChannelsStringSideBar.length;j++)
				
			{
				rl_channels_sidebar[j]=(RelativeLayout) layoutInflater.inflate( R.layout.sidebar_channels, null );
				ShapeDrawable sd= new ShapeDrawable();
				sd.setShape(new OvalShape());
				sd.setPadding(15, 5, 15, 5);
				// Only channels whose column [3] is "1" are added to the drawer. Other rows are
				// inflated but never attached.
				if(UserChannelsStringSideBar[j][3].equals("1"))
				{
					sd.getPaint().setColor(Color.parseColor("#81C98B"));
					((TextView) rl_channels_sidebar[j].findViewById(R.id.textView1)).setBackgroundDrawable(sd);
					((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setText(UserChannelsStringSideBar[j][1]);

					// Channel rows keep their position as a string tag instead of an id. The click
					// listener sits on the name view, which carries the same tag.
					rl_channels_sidebar[j].setTag(Integer.toString(j));
					((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));
					((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {

						public void onClick(View arg0) {
							String indexString=(String) arg0.getTag();
							int index= Integer.parseInt(indexString);

							new getChannelPage().execute(UserChannelsStringSideBar[index][0], String.valueOf(1), String.valueOf(10), String.valueOf(101),UserChannelsStringSideBar[index][0],UserChannelsStringSideBar[index][1], UserChannelsStringSideBar[index][2], String.valueOf(1));
						}

					});

					ll_channels_sidebar.addView(rl_channels_sidebar[j]);
				}
			}

			//END : CHANNEL SECTION IN DRAWER

			lvFriends = new ListView(this);
			// The list is attached before its layout params are read. A detached ListView would
			// have no params to resize.
			ll_friends_sidebar.addView(lvFriends);

			// Fixed height of 15 rows at 40dp each. For example, at a density of 2.0 that is 15 *
			// 80 = 1200 px, regardless of how many friends there are.
			SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(NotificationPage.this, UserFriendsStringSideBar, mImageLoader);


			// RESIZE LIST VIEW
			// change the height of list view
			ViewGroup.LayoutParams rl_params = lvFriends.getLayoutParams();

			//set the height of list view 
			rl_params.height = (15)*((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));

			//set the layout parameters for list view
			lvFriends.setLayoutParams(rl_params);
			// END OF RESIZE LIST VIEW

			lvFriends.setAdapter(adapter);
			lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
					// The first argument comes from the tag of the clicked row view. The name
					// fields are looked up by the row id in UserFriendsStringSideBar.
					new getFriendFeedsActionBar().execute((String) view.getTag(), String.valueOf(1), String.valueOf(10), String.valueOf(101),UserFriendsStringSideBar[(int) id][0],UserFriendsStringSideBar[(int) id][1]);
				}
			});
			// Works with the scroll listener below. That listener locks the outer scroll view at
			// the bottom, and touching the list unlocks it once the first visible position is 0 or
			// 1.
			lvFriends.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Re-enable the outer scroll view once the list is near its top
					if(lvFriends.getFirstVisiblePosition()<2)
						((ScrollViewExt) findViewById(R.id.scrollView10)).setEnableScrolling(true);

					// Returning false lets the list still handle the touch itself.
					return false;
				}
			});




			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar); 
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).addView(ll_channels_sidebar); 
			((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);

			((ScrollViewExt) findViewById(R.id.scrollView10)).setScrollViewListener(new ScrollViewListener() {

				@Override
				public void onScrollChanged(ScrollViewExt scrollView,
						int x, int y, int oldx, int oldy) {
					// We take the last son in the scrollview
					View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
					// A diff of 0 means the last child's bottom edge lines up with the visible
					// bottom of the scroll view.
					int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
							.getScrollY()));

					// if diff is zero, then the bottom has been reached
					if (diff == 0) {
						scrollView.setEnableScrolling(false);
					}
				}
			});

		} catch (Exception e) {
		}
	}
	// Open News feed page on tap of action news feed
	public void openNewsFeed() {

		// A logged-out user has their session cleared and is sent to login. Otherwise the feed is
		// fetched for the stored consumerAlroraId.
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		} else {
			// dh.getUserDetails() must contain "consumerAlroraId", since the cast and the lookup
			// assume it.
			new getUserNewsFeeds().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"), String.valueOf(1), String.valueOf(10),
					String.valueOf(101));
		}
	}

	public void openGroups() {

		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);

			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			// Only the groups path also closes this screen after redirecting to login.
			finish();
		} else {
			new getUserGroupsActionBar().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"));
		}
	}

	public void openProfile() {
		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		} else {
			new getUserProfile().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"));
		}
	}

	public void openFriends() {

		UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		} else {
			new getUserFriendsActionBar().execute((String) dh.getUserDetails().get(
					"consumerAlroraId"));
		}
	}


}
