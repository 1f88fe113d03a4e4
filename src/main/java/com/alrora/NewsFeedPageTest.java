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

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News feed screen activity with a navigation drawer, an options menu and a
 * sidebar listing the user's groups, channels and friends.
 */
public class NewsFeedPageTest extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener{

	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mTitle;
	private NavDrawerListAdapter adapter;
	Gson gson;
	ImageLoader mImageLoader;
	Menu menu;
	LinearLayout ll_sidebar;	
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	LinearLayout ll_channels_sidebar;
	ListView lvFriends;
	LayoutInflater layoutInflater;
	DatabaseHandler dh;
	int i;
	RelativeLayout[] rl_groups_sidebar;
	RelativeLayout[] rl_friends_sidebar;
	RelativeLayout[] rl_channels_sidebar;
	UserFunctions userFunctions;
	String[][] UserChannelsStringSideBar;
	String[][] UserGroupsStringSideBar;
	String[][] UserFriendsStringSideBar;
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {
		
		@Override
	    protected void onPreExecute() {
	        
	    }
		
		@Override
		protected JSONObject doInBackground(String... args) {
			try{
	            // Only args[5] is read here. Callers pass six values, and the sixth ("getFriends"
	            // or "getNotifications") reaches the notification page as "messageType". The first
	            // five values are ignored by this task.
	            String messageType =args[5];
				
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType",messageType);
			}
			catch(Exception ex){
			
			
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(JSONObject j) {
						// This runs on the UI thread after doInBackground. It always opens the
						// notification page with the bundle built there; the null result is not
						// used.
						Intent i = new Intent(getApplicationContext(), NotificationPage.class);
						i.putExtras(NewsFeedBundle);
				    	startActivity(i);
				    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
		         }
		
		}
	/**
	 * Builds a new array holding every element of arr1 followed by every element of arr2, in
	 * order, and leaves both inputs untouched. For example, lengths 2 and 3 give 5 elements. Two
	 * empty inputs give an empty array.
	 */
	private JSONArray concatJArray(JSONArray arr1, JSONArray arr2) throws JSONException {
        JSONArray result = new JSONArray();
        for(int i = 0; i < arr1.length(); i++) {
            result.put(arr1.get(i));
        }
        
        for(int i = 0; i < arr2.length(); i++) {             
            result.put(arr2.get(i));
        }

        return result;

    }
	@Override	
	public void onBackPressed() {
		// The screen is finished with the same slide animation used for forward navigation,
		// instead of the default back transition.
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}

	@Override
	public void onRefresh() {
		new RefreshPage().execute();		
	}
	
	//NavigationDrawers
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Logged-in users get the full menu with a notification badge; everyone else gets the
		// reduced logged-out menu.
		boolean loggedIn = userFunctions.isUserLoggedIn(getApplicationContext());
		
		if (loggedIn){
			// The menu is kept so onResume can refresh the badge later. It stays null until this
			// runs, and onResume checks for that.
			this.menu=menu;
		// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			
			MenuItem item = menu.findItem(R.id.action_notifications_new);
		   	String mNotifCount = dh.getNotifCount();
		   	
			// The item's action view is replaced by a button that shows the count stored in the
			// local database, and a count of "0" hides the item. The click listener sits on the
			// button because clicks on a custom action view do not reach onOptionsItemSelected.
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			    Button notifCount = (Button) MenuItemCompat.getActionView(item);
			    notifCount.setText(mNotifCount);
			    
			    if (mNotifCount.equals("0")){
			    	item.setVisible(false);
			    }
			    notifCount.setOnClickListener(new View.OnClickListener() {
			        @Override 
			        public void onClick(View arg0) {
			        	openNotifications();
			        }
			    });

		}
		else  {
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		}
	   
		return true;

	}
	
	public void openHowToUse(){
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		// Closing all the Activities
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	finish();
		
	}
		

	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {

	  // The drawer toggle handles the home icon first, so tapping it opens the drawer instead of
	  // falling into the switch.
	  if (mDrawerToggle.onOptionsItemSelected(item)) {
	   return true;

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
		  // Unknown ids are passed to the superclass; every handled id returns true.
		  return super.onOptionsItemSelected(item);
   } 

  return true;

 }
	@Override 
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
	     // A new handler is built on each prepare. An empty company id hides the channels item.
	     DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
	     // Channels are only available to users linked to a company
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
	  // Pass any configuration change to the drawer toggle
	  mDrawerToggle.onConfigurationChanged(newConfig);
	 }
	 
	// To populate Side Bar
		
		 public void populateSideBar(JSONObject jObject){
		          
		          try {
		        	   // Every container is emptied first so repeated calls do not stack duplicate
		        	   // rows. ll_sidebar is detached from ll_area because a view can have only
		        	   // one parent, and all containers are attached again at the end.
		        	   ll_groups_sidebar.removeAllViews();
		             
		        	   ll_friends_sidebar.removeAllViews();
		        	   
		        	   ((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).removeAllViews();
		        	   ((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).removeAllViews();
		               ((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).removeAllViews();
		              
		               ((LinearLayout) findViewById(R.id.ll_area)).removeAllViews(); 
		               
		               // UserGroups and UserFriends must each be a JSON string holding an array of
		               // string arrays. If either key is missing, the exception ends the whole
		               // rebuild and leaves the sidebar empty.
		               String UserGroupsString = jObject.getString("UserGroups");
		      		UserGroupsStringSideBar = gson.fromJson(UserGroupsString, String[][].class);
		      		
		      		String UserFriendsString = jObject.getString("UserFriends");
		      		UserFriendsStringSideBar = gson.fromJson(UserFriendsString, String[][].class);
		      		
		      		// Channels are optional. A missing or unparseable value gives an empty array,
		      		// which hides the channels section below.
		      		try{
		      		String UserChannelsString = jObject.getString("UserChannels");
		      		UserChannelsStringSideBar = gson.fromJson(UserChannelsString, String[][].class);
		      		
		      		}
		      		catch (Exception ex){
		      			UserChannelsStringSideBar = new String[0][0];
		      		}
		              
		              rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
		              rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];
		              if (UserChannelsStringSideBar.length==0){
		            	  ((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).setVisibility(View.GONE);
		            	   ((RelativeLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl)).setVisibility(View.GONE);
		            	   ll_sidebar.findViewById(R.id.ll_sidebar_channels_line).setVisibility(View.GONE);
		            	  
		              }
		              rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];

		              // looping through All groups
		              for (int i = 0; i < UserGroupsStringSideBar.length; i++) {
		            	  
		            	  rl_groups_sidebar[i] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);					
		            	  ((TextView)rl_groups_sidebar[i].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[i][1]);
		            	  ((TextView)rl_groups_sidebar[i].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[i][2] + " members");
		            	  
		            	  rl_groups_sidebar[i].setTag(UserGroupsStringSideBar[i][0]);
		            	  // The view id is set to the row's array index (0 to n-1), so the click
		            	  // handler can find the group row again.
		            	  rl_groups_sidebar[i].setId(i);
		            	
		            	  rl_groups_sidebar[i].setOnClickListener(new View.OnClickListener() {
		      		        
		      		        @Override
		      		        public void onClick(View arg0) {
		      		            
		      		            // the view id holds the group's index
		      		        	int index = arg0.getId();
		      	      	// Arguments are the group id, the slice values "1", "10" and "101", then
		      	      	// the id, name and member count from the same row.
		      	      	new getGroupPageActionBar().execute(UserGroupsStringSideBar[index][0],"1","10","101",UserGroupsStringSideBar[index][0],UserGroupsStringSideBar[index][1],UserGroupsStringSideBar[index][2]);
		      		        }
		      		    });

		      		    ll_groups_sidebar.addView(rl_groups_sidebar[i]);

		              }
		              // looping through All channels
		              for (int i = 0; i < UserChannelsStringSideBar.length; i++) {
		            	  
		            	  rl_channels_sidebar[i] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_channels, null);		
		            	  
		            	  final ShapeDrawable background = new ShapeDrawable();
		            	  
		            	  background.setShape(new OvalShape());
		            	  
		            	  background.setPadding(15, 5, 15, 5);
		            	  
		            	  // A row is built only for channels whose fourth column is "1". Other
		            	  // channels leave a null slot in rl_channels_sidebar.
		            	  if (UserChannelsStringSideBar[i][3].equals("1")){
		            	   
		            	   background.getPaint().setColor(Color.parseColor("#81C98B"));
		            	   
		            	   ((TextView)rl_channels_sidebar[i].findViewById(R.id.textView1)).setBackgroundDrawable(background);
		            	   
		            	   ((TextView)rl_channels_sidebar[i].findViewById(R.id.group_name)).setText(UserChannelsStringSideBar[i][1]);
		            	   
		            	   // The index is stored as a string tag and parsed back to an int in the
		            	   // click handler.
		            	   rl_channels_sidebar[i].setTag(Integer.toString(i));
		            	   ((TextView)rl_channels_sidebar[i].findViewById(R.id.group_name)).setTag(Integer.toString(i));
		      		    ((TextView)rl_channels_sidebar[i].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {
		      		        
		      		        @Override
		      		        public void onClick(View arg0) {
		      		        
		      		            // the tag holds the channel's index
		      		        	String indexString = (String) arg0.getTag();
		      		        	int index = Integer.parseInt(indexString);
		      		        	
		      		        	new getChannelPage().execute(UserChannelsStringSideBar[index][0],"1","10","101",UserChannelsStringSideBar[index][0],UserChannelsStringSideBar[index][1],UserChannelsStringSideBar[index][2],"1");
		      		        }
		      		    });
		      		    
		      		  ll_channels_sidebar.addView(rl_channels_sidebar[i]);

		            	  }

		              }

		              // A new ListView is created on every rebuild and stored in lvFriends, which
		              // the touch listener below reads.
		              ll_friends_sidebar.addView(lvFriends = new ListView(this));
		              
					SidebarFriendListAdapter fr_adapter = new SidebarFriendListAdapter(this, UserFriendsStringSideBar, mImageLoader);
					
						 LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)lvFriends.getLayoutParams();

						 // The list gets a fixed height of 15 rows of 40dp each, with the cast
						 // applied per row before multiplying. At density 2.0 a row is 80px, so
						 // the list is 1200px.
						 lp.height = 15 * (int)TypedValue.applyDimension(
						 TypedValue.COMPLEX_UNIT_DIP, 40, 
						 getResources().getDisplayMetrics()); 

						lvFriends.setLayoutParams(lp);

						lvFriends.setAdapter(fr_adapter);
		      		    lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		      				@Override

		      				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		      					// The adapter's item id is used as the row index into the friends
		      					// array. The clicked view's tag is passed as the first argument.
		      					new getFriendFeedsActionBar().execute((String) view.getTag(),"1","10","101",UserFriendsStringSideBar[(int) id][0],UserFriendsStringSideBar[(int) id][1]);
		      				}

		      			});

		      		    lvFriends.setOnTouchListener(new View.OnTouchListener() {
		                    // Setting on Touch Listener for handling the touch inside ScrollView
		                    @Override
		                    public boolean onTouch(View v, MotionEvent event) {
		                    	// A touch while the first visible item is position 0 or 1 gives
		                    	// scrolling back to the outer ScrollView. Returning false lets the
		                    	// list still handle the touch.
		                    	if (lvFriends.getFirstVisiblePosition() < 2) {
		                				((ScrollViewExt) findViewById(R.id.scrollView10)).setEnableScrolling(true);
		                			}
		                        return false;
		                    }
		                });
		              

		      		    ((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
		      		    ((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
		      		    ((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).addView(ll_channels_sidebar);
		      		  ((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);

		      		    ((ScrollViewExt) findViewById(R.id.scrollView10)).setScrollViewListener(new ScrollViewListener() {

		      			    @Override
		      			    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
		      			        // We take the last son in the scrollview
		      			        View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
		      			    	// diff is the last child's bottom minus the visible bottom edge.
		      			    	// For example, bottom 2000 with height 800 and scrollY 1200 gives
		      			    	// 0. At that point outer scrolling stops so the friends list can
		      			    	// scroll; the touch listener above turns it back on.
		      			    	int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

		      			        // if diff is zero, then the bottom has been reached
		      			        if (diff == 0) {
		      			    		 ((ScrollViewExt) scrollView).setEnableScrolling(false);
		      			        }
		      			    }
	      			});

		          } catch (Exception e) {
		      

		          }

		        }
		 
		 public void openNewsFeed() {
		 		
		 		// A logged-out user is logged out locally and sent to login with the back stack
		 		// cleared. This screen is not finished here, unlike in openGroups.
		 		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		 		final boolean loggedIn = loginFunction.isUserLoggedIn(getApplicationContext());
		 	    if (loggedIn == false) {
		 	    	
		 	    	loginFunction.logoutUser(getApplicationContext()); 	    	
		 			
		 	    	Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		 			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 	    	startActivity(i);
		 	    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		 			
		 		}
		 	    else{
		 	        
		 	        HashMap<String, String> user = dh.getUserDetails();
		 	        final String consumerAlroraId =user.get("consumerAlroraId");
		 	        
		 	        // Slice bounds and feed count are passed to the task as strings.
		 	        String begSlice = "1";
		 	        String endSlice = "10";
		 	        String noOfFeeds = "101";
		 	        
		 	       new getUserNewsFeeds().execute(consumerAlroraId,begSlice,endSlice,noOfFeeds);
		 	    }
		 	
		 	}
		 
		 
		// opens Groups Page
		 
		 public void openGroups() {
		   	 	
		   	 	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		   	 	final boolean loggedIn = loginFunction.isUserLoggedIn(getApplicationContext());
		   	 	
		   	 	if (loggedIn == false) {
		   	 		
		   	 	loginFunction.logoutUser(getApplicationContext());
		      	
		   	    	Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		   			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   	    	startActivity(i);
		   	    	
		   	    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		   			finish();
		   			
		   	 	}
		   	 	
		   	 	else {
		   	 		HashMap<String, String> user = dh.getUserDetails();
		   	        final String consumerAlroraId = user.get("consumerAlroraId");
		   	        
		   	 		new getUserGroupsActionBar().execute(consumerAlroraId);
		   	    }
		   	        
		   	    }
			
		 
		 // opens Profile Page
		 public void openProfile() {
		     	 	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		     		final boolean loggedIn = loginFunction.isUserLoggedIn(getApplicationContext());
		     		if (loggedIn == false) {
		     		loginFunction.logoutUser(getApplicationContext());
		     			
		     	    	Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		     			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		     	    	startActivity(i);
		     	    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		     			
		     		}
		     	 	else{
		     	 		    HashMap<String, String> user = dh.getUserDetails();
		     	 		final String consumerAlroraId = user.get("consumerAlroraId");
		     	 		
		     	 		new getUserProfile().execute(consumerAlroraId);
		     	 		
		     	 	}
		     	}
		 
		 // opens Friends Page
		 
		 public void openFriends() {
		     	 	
		     	 	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		     	 	final boolean loggedIn = loginFunction.isUserLoggedIn(getApplicationContext());
		     	 	
		     	 	if (loggedIn == false) {
		     	 		
		     	 	loginFunction.logoutUser(getApplicationContext());
		          	
		     	    	Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		     			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		     	    	startActivity(i);
		     	    	
		     	    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		     			
		     	 	}
		     	 	
		     	 	else{
		     	 		HashMap<String, String> user = dh.getUserDetails();
		     	 		final String consumerAlroraId = user.get("consumerAlroraId");
		     	 		
		     	 		new getUserFriendsActionBar().execute(consumerAlroraId);
		     	 	}
					
		     	}

		 public void openNotificationFriends(){
		     	 	
		     	 if (userFunctions.isUserLoggedIn(getApplicationContext()) == false) {
		     	    		userFunctions.logoutUser(getApplicationContext());
		     	    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		     	    		// Closing all the Activities
		     	    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		     	    		
		     	    		startActivity(i);
		     	    		                    
		     	    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		     	    	
		     	    	}
		     	    else {
		     	    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		     	        HashMap<String, String> user = dh.getUserDetails();
		     	        final String consumerAlroraId = user.get("consumerAlroraId");
		     	        
		     			String begSlice = "1";
		     			String endSlice = "10";
		     			String noOfFeeds = "101";
		     	    	
		     	    // The fifth value is a placeholder, and the sixth is the message type, which
		     	    // the task reads from index 5.
		     	    new getUserNotificationsActionBar().execute(consumerAlroraId,begSlice,endSlice,noOfFeeds,"101","getFriends");
		     	    }
		 
		 }
		 
	 public void openNotifications() {
		 	 	
		 	 if (userFunctions.isUserLoggedIn(getApplicationContext()) == false) {
		 	    		userFunctions.logoutUser(getApplicationContext());
		 	    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		 	    		// Closing all the Activities
		 	    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 	    		
		 	    		startActivity(i);
		 	    		                    
		 	    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		 	    	
		 	    	}
		 	    else {
		 	    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		 	        HashMap<String, String> user = dh.getUserDetails();
		 	        final String consumerAlroraId = user.get("consumerAlroraId");
		 	        
		 			String begSlice = "1";
		 			String endSlice = "10";
		 			String noOfFeeds = "101";
		 	    	
		 	    new getUserNotificationsActionBar().execute(consumerAlroraId,begSlice,endSlice,noOfFeeds,"101","getNotifications");
		 	    }
		 
		 }

	// to open Login
		public void loginUser() {
			
			// This does something only when no user is logged in; otherwise the call does nothing.
			if (userFunctions.isUserLoggedIn(getApplicationContext()) == false) {
		    	
		    	Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		    	finish();
			}
		}
		
		
		public void logoutUser() {
			new logoutUserAsync().execute();
			
		}

		 	 public void openShareAppPage(){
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
		  // CLEAR_TOP reuses an existing HomePage and removes the activities above it.
		  searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(searchRestaurant);		  
		  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		  finish();
	  
	  }
	  
//called when resuming
	 @Override
	 public void onResume() {
	     super.onResume();
	       // This is paired with activityPaused in onPause to track whether this screen is in
	       // front.
	       ActivityForegroundStatus.activityResumed();

	// Unlike onCreateOptionsMenu, this path makes the badge visible again when the count is no
	// longer "0".
	if (menu!=null){
		  MenuItem item = menu.findItem(R.id.action_notifications_new);
		  
		  	String mNotifCount = dh.getNotifCount();
		  	
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			    Button notifCount = (Button) MenuItemCompat.getActionView(item);
			    notifCount.setText(mNotifCount);
			    if (mNotifCount.equals("0")){
			    	item.setVisible(false);
			    }
			    else {
			    	item.setVisible(true);
			    }
			    notifCount.setOnClickListener(new View.OnClickListener() {
			        @Override 
			        public void onClick(View arg0) {
			        	openNotifications();
			        }
			    });
	}
				
   // The receiver is registered on the application context here and unregistered in onPause. The
   // two calls must stay paired, because unregistering a receiver that is not registered throws
   // IllegalArgumentException.
   getApplicationContext().registerReceiver(mMessageReceiver,new IntentFilter("new_notification"));
		 
	 }

	@Override      
	protected void onPause() {     
	    super.onPause();  
	    ActivityForegroundStatus.activityPaused();
	    getApplicationContext().unregisterReceiver(mMessageReceiver);
	    }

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
}
