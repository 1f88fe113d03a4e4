/*
 * Runs a TV search screen: a text box sends an uppercase title query to a series search or an
 * episode search, chosen by a segmented control, and trending titles for the stored city appear
 * below, reused from a cache under a day old. Logged-in users also get a side bar of groups and
 * friends, a notification badge refreshed by a broadcast receiver, and share dialogs on each
 * trending row. Logged-out users get an inline registration form instead. AsyncTask subclasses do
 * the work: doInBackground fills fields or a Bundle, and onPostExecute updates views or starts the
 * next activity. Rows map back to their data through index ids or tags.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.ApiUtils;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ActionViewTarget;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.ibm.icu.text.Transliterator;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.SegmentedGroup;
import com.alrora.library.UserFunctions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrora.business.LocationClass;
import alrora.social.group.notifications.GroupCheckInBusiness;
import alrora.social.group.notifications.GroupRecommendItemInStore;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.notifications.CheckInBusiness;
import alrora.social.notifications.RecommendItemInStore;
import alrora.social.notifications.RecommendStore;
import alrora.social.notifications.ReviewBusiness;

/**
 * The activity is its own segmented-control listener, through onCheckedChanged, and its own
 * tutorial listener, through the OnShowcaseEventListener methods. Many fields are written inside
 * doInBackground on a worker thread and read later in onPostExecute or in click handlers on the
 * main thread. So a field such as CitySearchResults or NewsFeedBundle holds whatever the most
 * recently finished task left in it.
 */
public class TVPage extends ActionBarActivity implements RadioGroup.OnCheckedChangeListener, OnShowcaseEventListener {
	CheckInBusiness Checkin;
	GroupCheckInBusiness GroupCheckin;
	GroupRecommendItemInStore GroupRecommend;
	RecommendItemInStore recommend;
	RecommendStore recommendStore;
	/**
	 * Both share objects are replaced with new instances each time a trending-row share dialog
	 * opens. The group one also receives the typed message in setMainMessage while the group list
	 * is being built.
	 */
	GroupRecommendStore grouprecommendStore;
	ReviewBusiness reviewBusiness;
	JSONArray jArrayFavBusiness;
	JSONObject jsonProfile;
	JSONObject jsonFavBusinesses;
	/**
	 * GetPage.doInBackground assigns this for search types 1 through 10 and then returns it. For
	 * any other searchType it keeps whatever an earlier run stored, which is null until the first
	 * assignment.
	 */
	JSONObject jObjectReturn;

	String[][] UserFav;
	/**
	 * Filled by both city search tasks with one row per result in the column order city, state,
	 * country and country code. City rows store their index as a string tag, so a click can find
	 * its row here again.
	 */
	String[][] CitySearchResults;
	/**
	 * Set from the trending list JSON and sorted in place by column 2. Column 0 is the id used as
	 * a tag on each row's views, column 1 is the title shown, and column 4 is what
	 * loadTrendingImages sends to getBusinessImageJSON.
	 */
	String[][] TrendingPlaces;
	String[][] UserChannelsStringSideBar;
	/**
	 * Set from the tapped view's tag whenever a share dialog opens on a trending row, and read
	 * when a share task starts. With two dialogs open, the one opened last decides which id is
	 * shared.
	 */
	String TVSeriesID;
	LocationClass[] Locations;

	/**
	 * GetPage uses this to choose the endpoint: 1 to 4 go to the restaurant search, 5 to 8 to the
	 * travel search, and 9 and 10 to the retailer search. It is also passed on as a string extra
	 * to the results page.
	 */
	int searchType;

	/**
	 * Each RelativeLayout[] here holds the inflated row views in the same order as its matching
	 * String[][] data. The image tasks find a row again through the index they carry in ivId.
	 */
	RelativeLayout[] FavRL;
	RelativeLayout[] TrendingRL;
	RelativeLayout[] rl_groups_sidebar;
	RelativeLayout[] rl_friends_sidebar;
	RelativeLayout[] rl_channels_sidebar;

	LinearLayout sidebar_register;
	/**
	 * Both city search tasks clear this container and refill it with one row per entry in
	 * CitySearchResults.
	 */
	LinearLayout ll_results;
	LinearLayout ll_sidebar;
	/**
	 * These vertical containers are created in onCreate and filled with rows by populateSideBar.
	 * They are then nested into ll_sidebar's group and friend sections.
	 */
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	ListView lvFriends;

	LayoutInflater layoutInflater;
	RelativeLayout ll2;

	Dialog dialog;
	/**
	 * Rebuilt inside doInBackground of the notification, friend-feed and group-page tasks, then
	 * attached as extras in their onPostExecute. Two such tasks running at once would share one
	 * instance.
	 */
	Bundle NewsFeedBundle;

	DatabaseHandler dh;
	DatabaseHandler db;
	UserFunctions userFunction;
	UserFunctions userFunctions;
	Gson gson;

	// Internet Detection
	ConnectionDetector detect;

	String SENDER_ID = "YOUR_GCM_SENDER_ID";

    // JSON Response node names
    private static String KEY_SUCCESS = "success";
    private static String KEY_ERROR = "error";
    private static String KEY_ERROR_MSG = "error_msg";
    private static String KEY_UID = "uid";
    private static String KEY_NAME = "name";
    private static String KEY_EMAIL = "email";
    private static String KEY_CREATED_AT = "created_at";
    private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
    String email;
    String password;

	EditText inputEmail;
	EditText inputPassword;
    TextView loginErrorMsg;

    JSONObject json;

    static final int DATE_DIALOG_ID = 0;
    private int mYear;
    private int mMonth;
    private int mDay;
    int dateSetFlag;

    ScrollView UserRatingRL;

	/**
	 * Sets up the thread policy, layout, action bar and drawer first, then either the side bar or
	 * the registration form, and then the search controls. It ends by starting the trending list
	 * load. Any exception escaping these steps shows a retry toast and closes the activity.
	 */
	public void onCreate(Bundle savedInstanceState) {
		try {
			new UserFunctions(getApplicationContext());
		    // permitAll turns off StrictMode's checks on this thread. Disk or network access made
		    // on the main thread, such as the handler reads in menu and click code or the profile
		    // fetch in RegisterAsyncTask.onPostExecute, is therefore not flagged.
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		    detect = new ConnectionDetector(getApplicationContext());
			super.onCreate(savedInstanceState);
			// setContentView has to come before every findViewById below, or those lookups would
			// return null.
			setContentView(R.layout.tvpage);
			
	        try {
	            ViewConfiguration config = ViewConfiguration.get(this);
	            // Clearing ViewConfiguration's private sHasPermanentMenuKey through reflection
	            // makes the action bar show an overflow button even on devices with a hardware
	            // menu key. If the field does not exist, getDeclaredField throws and the catch
	            // below leaves the default behaviour in place.
	            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	            if(menuKeyField != null) {
	                menuKeyField.setAccessible(true);
	                menuKeyField.setBoolean(config, false);
	            }
	        } catch (Exception ex) {
	            // Ignore
	        }						
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);                
			gson = new Gson();
			
	    	NewsFeedBundle = new Bundle();
			// Inflated without a parent. It becomes visible only after populateSideBar adds it to
			// ll_area, which happens only when that method reaches its end without an exception.
			ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);
	    	mDrawerTitle = "";
	    	mTitle = "";
	    	navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
	       
	    	navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
	        
	    	mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	    	mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
			ll_groups_sidebar = new LinearLayout(this);
			ll_friends_sidebar = new LinearLayout(this);
	    	
	        ActionBarPolicy abp = ActionBarPolicy.get(this);
	        boolean hasMenu = abp.showsOverflowMenuButton();
	         
	    	ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
	    	ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
		    
	        userFunctions = new UserFunctions(getApplicationContext());
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setHomeButtonEnabled(true);
	        getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal); 
	        getSupportActionBar().setDisplayShowTitleEnabled(false);
	        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
	    	// The toggle ties the app icon to the drawer. Opening and closing set the action bar
	    	// title to mDrawerTitle or mTitle, which start as empty strings, and rebuild the
	    	// options menu. onPostCreate and onConfigurationChanged must forward to it so the
	    	// drawer icon stays in sync.
	    	mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.empty_string, R.string.empty_string){
	           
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
	        // Runs only on a fresh start, not when the activity is recreated from saved state.
	        if (savedInstanceState == null) {
	        	displayView(0);
	        }
	        dh = new DatabaseHandler(getApplicationContext());
			// Logged in: the cached groups-and-friends JSON is parsed and turned into the side
			// bar, and any parse or lookup failure simply leaves the side bar out. Logged out: the
			// registration form is added to the same ll_area container.
			if (userFunctions.isUserLoggedIn(getApplicationContext())){
				try {
				JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
				populateSideBar(jObject);
				} catch (Exception ex) {}
			}else{	
				sidebarRegister();
			}	
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			userFunction = new UserFunctions(getApplicationContext());
			EditText et1 = (EditText) findViewById(R.id.checkin_restaurant_string);
			// The starting hint matches the series option, radio0. onCheckedChanged swaps it when
			// the segment changes.
			et1.setHint(R.string.tvpage_searchtv);  			

		    SegmentedGroup segmented2 = (SegmentedGroup) findViewById(R.id.segmented2);
		    segmented2.setOnCheckedChangeListener(this);		   

			ImageView search = (ImageView) findViewById(R.id.checkin_search_button);
			// Search flow: the text is uppercased, an empty string gives a toast, and no
			// connection gives a different toast. Otherwise radio0 runs the series search and
			// radio1 the episode search, with page "1" passed as the second argument. If neither
			// button is checked, nothing is started.
			OnClickListener searchOnClickListener = new OnClickListener()
					 {
			  			public void onClick(View view)
						{
			  				EditText et = (EditText) findViewById(R.id.checkin_restaurant_string);
							String query = et.getText().toString().toUpperCase();
							if (query.equals("")){
								Toast.makeText(getBaseContext(), R.string.please_enter_search_term, Toast.LENGTH_SHORT).show();
							}else{
								if (detect.isConnectingToInternet()){
									if (((RadioButton) findViewById(R.id.radio0)).isChecked()){
										new searchMovieByTitle().execute(new String[] { query, "1" });
									}else if (((RadioButton) findViewById(R.id.radio1)).isChecked()){
										new searchTVEpisodeByTitle().execute(new String[] { query, "1" });
									}
								}
								else{
									Toast.makeText(getBaseContext(), R.string.no_internet_connection_2, Toast.LENGTH_SHORT).show();	
								}		
							}					
						}				
					};			
			search.setOnClickListener(searchOnClickListener);
			// The trending list loads on every creation. loadTrendingList decides for itself
			// whether to use the cache or fetch again.
			new loadTrendingList().execute(new String[]{});
		}catch(Exception e){
			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	/**
	 * Back closes the activity directly instead of calling super, then applies the slide animation
	 * to the exit.
	 */
	public void onBackPressed() {
		finish();
	       overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
	}	
	
	/**
	 * Kept only when the logged-in menu is inflated. onResume and the broadcast receiver skip the
	 * badge refresh while it is null.
	 */
	Menu menu;
	/**
	 * True only between a registerReceiver call, in onResume or after registration succeeds, and
	 * the matching unregister in onPause. This stops onPause from unregistering a receiver that
	 * was never registered.
	 */
	boolean receiverRegistered;
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		if (userFunctions.isUserLoggedIn(getApplicationContext())){
			this.menu = menu;
	        // Inflate the menu items for use in the action bar
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.main, menu);
	        MenuItem notificationMenuItem = menu.findItem(R.id.action_notifications_new);
	        String mNotifCount = dh.getNotifCount();        
	        MenuItemCompat.setActionView(notificationMenuItem, R.layout.feed_update_count);
	        Button notifCount = (Button) MenuItemCompat.getActionView(notificationMenuItem);
	        notifCount.setText(mNotifCount);
	        if (mNotifCount.equals("0")){
	        	notificationMenuItem.setVisible(false);    	
	        }
	        notifCount.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	openNotifications();
	            }
	         });		
		}else{
			MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.mainnotloggedin, menu);			
		}
        return true;
    }
 
    /**
     * Clears activities above the tutorial start page, opens it, and closes this screen.
     */
    public void openHowToUse(){
		Intent searchRestaurant = new Intent(getApplicationContext(), DemoStartPage.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
		finish();
    }        
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // toggle nav drawer on selecting action bar app icon/title
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle action bar actions click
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
	/**
	 * Action bar titles that the drawer toggle swaps between on close and open. setTitle keeps
	 * mTitle current.
	 */
	private CharSequence mTitle;
    private CharSequence mDrawerTitle;
    
    // slide menu items
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    
    private LinearLayout mDrawerList;

    private ArrayList<RelativeLayout> navDrawerItems;
    private NavDrawerListAdapter adapter;
    private DrawerLayout mDrawerLayout;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mDrawerLayout.isDrawerOpen(mDrawerList);
        return super.onPrepareOptionsMenu(menu);
    }

	private ActionBarDrawerToggle mDrawerToggle;
               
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
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    
	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}    

	/**
	 * Adds the inline registration form to ll_area and wires its button. Each empty check
	 * overwrites flag, so flag ends as the last empty field in the order name (2), username (3),
	 * email (5), password (6). For example, an empty name and an empty password leave flag at 6,
	 * so only the password toast appears.
	 */
	public void sidebarRegister(){
        sidebar_register = (LinearLayout) layoutInflater.inflate(R.layout.login_sidebar, null);
        LinearLayout ll_tvpage = (LinearLayout) findViewById(R.id.ll_area);
        ll_tvpage.addView(sidebar_register);		
		Button btnRegister = (Button) sidebar_register.findViewById(R.id.btnRegister);			
        btnRegister.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            	String firstname = ((EditText) sidebar_register.findViewById(R.id.registerName)).getText().toString();
            	String username = ((EditText) sidebar_register.findViewById(R.id.registerUsername)).getText().toString();
            	String email = ((EditText) sidebar_register.findViewById(R.id.registerEmail)).getText().toString();
            	String password = ((EditText) sidebar_register.findViewById(R.id.registerPassword)).getText().toString();
            	String dateOfBirth = "1930-01-01";
            	String gender = "";
            	
            	int flag = 0;
            	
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
                // With all four fields filled, registration goes ahead only if a connection is
                // detected.
                if (flag == 0){
	        		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
	        		if (cd.isConnectingToInternet()){
		        			// Ten positional arguments for registerUserTest, in this order: first
		        			// name, two empty slots, username, two empty slots, gender, date of
		        			// birth, email, password and a final empty slot. Gender is always
		        			// empty and the date of birth is fixed.
		        			new RegisterAsyncTask().execute(new String[] { firstname, "", username, "", "", gender, dateOfBirth, email, password, "" });
	        		}else{
	        			Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
	        		}            	
                }else{
    	    		if (flag == 1){
    	    			Toast.makeText(getBaseContext(), R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();
    	    		}else{
    	    			if (flag == 2){
    	    				Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
    	    			}else{ 
    	    				if (flag == 3){
    	        				Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();
    	        			}else{
										if (flag == 4){
											Toast.makeText(getBaseContext(), R.string.enter_country, Toast.LENGTH_SHORT).show();
										}else{
											if (flag == 5){
												Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
											}else{
												if (flag == 6){
													Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
												}
											}	
										}    	        				
    	        			}
    	    			}
    	    		}                	
                }                        
            }
        });  		
	}
	
	String[][] UserGroupsStringSideBar;
	String[][] UserFriendsStringSideBar;	
	/**
	 * Builds side-bar rows from the cached JSON arrays. Group rows are [id, name, member count].
	 * Friend rows are [name, friendship id, friend id]. Each row's id is its index, so a click can
	 * look up the full row again. All of this happens only for a logged-in user, and any exception
	 * stops the build and leaves ll_sidebar unattached.
	 */
	public void populateSideBar(JSONObject jObject){
		try{
			if (userFunctions.isUserLoggedIn(getApplicationContext())){
	            //use order:
	            //group name [i][1] 
	            //group no of members [i][2] 
						UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
						UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
	        	
	        	// Sized to match the parsed arrays, so index j in the views and in the data refer
	        	// to the same entry.
	        	rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
	        	rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];

				
	            for (int j=0; j < UserGroupsStringSideBar.length; j++){        	
	            	rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);
	            	((TextView) rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
	            	((TextView) rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2] + " members");
	            	rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
	            	rl_groups_sidebar[j].setId(j);
	                rl_groups_sidebar[j].setOnClickListener(new OnClickListener(){
	            		
	            		public void onClick(View view) {
	            			
	            			int index = view.getId();
	            			// getGroupPage reads element 0 as the group whose feed JSON is loaded,
	            			// and elements 4 to 6 as the id, name and member count extras. The
	            			// fixed "1", "10" and "101" in between are not read by that task.
	            			new getGroupPage().execute(new String[] {
	            					UserGroupsStringSideBar[index][0],
		            				"1",
		            				"10",
		            				"101",
		            				UserGroupsStringSideBar[index][0], // group's Id
		            				UserGroupsStringSideBar[index][1], // group's Name
		            				UserGroupsStringSideBar[index][2] // no of members            			
		            		});
	            		} 
	                });	            	            	 
	            	ll_groups_sidebar.addView(rl_groups_sidebar[j]);	            	            	            	
	            }        
	            
	            for (int j=0; j < UserFriendsStringSideBar.length; j++){        	
	            	rl_friends_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_friends, null);
	            	((TextView) rl_friends_sidebar[j].findViewById(R.id.group_name)).setText(UserFriendsStringSideBar[j][0]); 
	            	// The tag holds column 2, the friend id, which the click handler sends as
	            	// element 0. The name and friendship id come from the data row found through
	            	// the view id.
	            	rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);
	            	rl_friends_sidebar[j].setId(j);
	                rl_friends_sidebar[j].setOnClickListener(new OnClickListener(){
	            		
	            		public void onClick(View view) {
	            			
	            			int index = view.getId();
		            		new getFriendFeeds().execute(new String[] {
		            				((String) view.getTag()), //friend ID
		            				"1",
		            				"10",
		            				"101",
		            				UserFriendsStringSideBar[index][0], //friend name
		            				UserFriendsStringSideBar[index][1] // friendship Id
		            		});	            			            				
	            			
	            		}
	                });	   	                
	        		// Each friend row starts its own photo task with its index, so photos fill in
	        		// one by one as their tasks finish.
	        		new loadFriendPhotosSideBar().execute(new String[] { Integer.toString(j) });  
	        		ll_friends_sidebar.addView(rl_friends_sidebar[j]);	
	            }      
	            LinearLayout sgroups, sfriends;
	            sgroups=((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups));
	            sfriends=((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends));
	            sgroups.addView(ll_groups_sidebar);
	            sfriends.addView(ll_friends_sidebar);
	            // The side bar is attached only after both lists are fully built.
	            LinearLayout ll_home = (LinearLayout) findViewById(R.id.ll_area);
	            ll_home.addView(ll_sidebar);    
			}			
		}catch(Exception e){
			
		}
	}
	
    /**
     * Acts only when the user is not logged in. It clears the local session, returns to the
     * logged-out home page with activities above it cleared, and closes this screen.
     */
    public void openHomeNotLoggedin(){
      	UserFunctions loginFunction = new UserFunctions(getApplicationContext());      	
        if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
            loginFunction.logoutUser(getApplicationContext());
         	Intent homeintent = new Intent(getApplicationContext(), HomePageNotLoggedin.class);
    		homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
    		startActivity(homeintent);	
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    		finish();
        }               	
    }

    /**
     * Logged out: clears the session and opens the login page, leaving this screen on the stack.
     * Logged in: starts getUserNewsFeeds, which ignores the arguments and only reads the stored
     * news feed.
     */
    public void openNewsFeed(){
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	if (!loginFunction.isUserLoggedIn(getApplicationContext())){
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(i);	
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	}else{
            new getUserNewsFeeds().execute(new String[] {           					
					(String) dh.getUserDetails().get("consumerAlroraId"),
    				"1", // Getting current user news feeds
    				"10",
    				"101"
            });
    	}
    }
    
    /**
     * Same login check as openNewsFeed, except this branch also closes the screen. getUserGroups
     * reads the cached groups JSON and does not use the id passed to it.
     */
    public void openGroups(){
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	if (!loginFunction.isUserLoggedIn(getApplicationContext())){
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(i);	
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    		finish();
    	}else{
    		new getUserGroups().execute(new String[] {    				
					(String) dh.getUserDetails().get("consumerAlroraId")
    		});
    	}
    }    
    
    /**
     * Passes the id from dh.getUserDetails() to getUserProfile, which sends it to
     * UserFunctions.getUserProfile.
     */
    public void openProfile(){
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	if (!loginFunction.isUserLoggedIn(getApplicationContext())){
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(i);	
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	}else{
    		new getUserProfile().execute(new String[] {    				
					(String) dh.getUserDetails().get("consumerAlroraId")
    		});
    	}
    }
    
    /**
     * getUserFriends reads the cached friends JSON and ignores the id passed to it.
     */
    public void openFriends(){
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	if (!loginFunction.isUserLoggedIn(getApplicationContext())){
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(i);	
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	}else{
    		new getUserFriends().execute(new String[] {    				
					(String) dh.getUserDetails().get("consumerAlroraId")
    		});
    	}
    }      
    
    /**
     * getUserNotifications reads only element 5. "getFriends" becomes the messageType extra that
     * NotificationPage receives.
     */
    public void openNotificationFriends(){
    	if (userFunctions.isUserLoggedIn(getApplicationContext())){
        	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
        	new getUserNotifications().execute(new String[] {    				
					(String) dh.getUserDetails().get("consumerAlroraId"),
	        		"1",
	        		"10",       
	        		"101",
	        		"101",
	        		"getFriends"
	        		});        		    		
    	}else{
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
		    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	}    	
    }    
    
    /**
     * Same as openNotificationFriends but with messageType "getNotifications". Both the menu item
     * and the badge button lead here.
     */
    public void openNotifications(){
    	if (userFunctions.isUserLoggedIn(getApplicationContext())){
        	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
        	new getUserNotifications().execute(new String[] {    				
					(String) dh.getUserDetails().get("consumerAlroraId"),
	        		"1",
	        		"10",       
	        		"101",
	        		"101",
	        		"getNotifications"
	        		});        		    		
    	}else{
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
		    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	}    	
    }  
    
	/**
	 * Does nothing if a session already exists. Otherwise it opens the login page with activities
	 * above it cleared, then closes this screen.
	 */
	public void loginUser(){
		if (!userFunctions.isUserLoggedIn(getApplicationContext())){
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);	
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            finish();
		}
	}      
	
	/**
	 * Logs out on the server first. logoutUserAsync clears the local session only when the server
	 * reports success.
	 */
	public void logoutUser(){
		new logoutUserAsync().execute(new String[] {}); 					
	}
	/**
	 * This screen stays open, so back returns here from the share page.
	 */
	public void openShareAppPage(){	
		Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}	
   
	/**
	 * Unlike openShareAppPage, this closes the current screen. The tutorial chain uses it as its
	 * last step.
	 */
	public void openCheckin(){	
		Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}	
    
	public void openHome(){	
		Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}	
	
	@Override
	   public void onResume() {
	      super.onResume();

	      // The notification receiver is registered on the application context here and
	      // unregistered in onPause only if it was registered, because unregistering a receiver
	      // that was never registered throws IllegalArgumentException.
	      if (userFunction.isUserLoggedIn(getApplicationContext())){
	          // Same badge update as onCreateOptionsMenu, plus making the item visible again when
	          // the count is not "0". A badge hidden earlier reappears once new notifications
	          // arrive.
	          if (menu != null){
	        	  MenuItem notificationMenuItem = menu.findItem(R.id.action_notifications_new);
	        	  String mNotifCount = dh.getNotifCount();        
	        	  MenuItemCompat.setActionView(notificationMenuItem, R.layout.feed_update_count);
	        	  Button notifCount = (Button) MenuItemCompat.getActionView(notificationMenuItem);
	        	  notifCount.setText(mNotifCount);
	        	  if (mNotifCount.equals("0")){
	        		  notificationMenuItem.setVisible(false);    	
	        	  }else{
	        		  notificationMenuItem.setVisible(true);      		  
	        	  }
	        	  notifCount.setOnClickListener(new OnClickListener() {
	        		  @Override
	        		  public void onClick(View arg0) {
	        			  openNotifications();
	        		  }
	        	  });			  
	          }
	          // Registered on the application context, not the activity, so the onPause unregister
	          // must use the application context too.
	          getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));	          
	          receiverRegistered = true;
	      }
	   }
	
	   @Override
	   protected void onPause() {
	      super.onPause();
	      if (receiverRegistered){
		      getApplicationContext().unregisterReceiver(mMessageReceiver);
		      receiverRegistered = false;
	      }	      
	   }	

	   private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	      @Override
	      public void onReceive(Context context, Intent intent) {
	         // The "message" extra comes from the broadcast intent, and the refresh below runs
	         // only when it equals "new_notification".
	         String message = intent.getStringExtra("message");
	         if (userFunction.isUserLoggedIn(getApplicationContext())){
		         // Only the exact extra "new_notification" triggers a refresh, once the menu
		         // has been created.
		         if (menu != null && "new_notification".equals(message)){
			          MenuItem notificationMenuItem = menu.findItem(R.id.action_notifications_new);
			          String mNotifCount = dh.getNotifCount();        
			          MenuItemCompat.setActionView(notificationMenuItem, R.layout.feed_update_count);
			          Button notifCount = (Button) MenuItemCompat.getActionView(notificationMenuItem);
			          notifCount.setText(mNotifCount);
			          if (mNotifCount.equals("0")){
			        	  notificationMenuItem.setVisible(false);    	
			          }else{
			        	  // A count other than "0" forces the badge to always show in the action
			        	  // bar before it is made visible.
			        	  MenuItemCompat.setShowAsAction(notificationMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
			        	  notificationMenuItem.setVisible(true);      		  
			          }
			          notifCount.setOnClickListener(new OnClickListener() {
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
		 * Tutorial callback for the activity itself. If p5 is 1 and the first-page tutorial is not
		 * yet recorded as done, it records it and opens the check-in page. Separately, it moves p1
		 * from 0 to 1.
		 */
		public void onShowcaseViewDidHide(ShowcaseView arg0) {
			if (p5 == 1){
				if (!dh.getFirstPageTutorialDone()){
					dh.setFirstPageTutorialDone("1");
					openCheckin();	
				}					
			}
			if (p1 == 0){	
				p1 = 1;
			}
		}
		
		/**
		 * Same completion step as above, but checked against p2 and fired on the earlier hide
		 * event.
		 */
		public void onShowcaseViewHide(ShowcaseView showcaseView) {
			if (p2 == 1){
				if (!dh.getFirstPageTutorialDone()){
					dh.setFirstPageTutorialDone("1");
					openCheckin();	
				}	
			}
		}
		
		private final ApiUtils apiUtils = new ApiUtils();
		
		public void onShowcaseViewShow(ShowcaseView showcaseView) {
		}
		
	   public void searchButtonShowcase(){
	   }   
	   
	   int p1=0;
	   int p2=0;
	   int p3=0;
	   int p4=0;
	   int p5=0;
	   int p6=0;
	   
	   /**
	    * First step of a three-step tutorial chain: the overflow button, then the
	    * checkin_cafe_button view, then imageView1. Each step closes on a touch outside, and its
	    * DidHide callback builds the next ShowcaseView.
	    */
	   public void overflowButtonShowcase(){
		   ShowcaseView sv = new ShowcaseView.Builder(this)
		   .setTarget(new ActionViewTarget(this, ActionViewTarget.Type.OVERFLOW ))
		   .setContentTitle(R.string.demo_user_menu)
		   .setContentText(R.string.demo_steps)
		   .hideOnTouchOutside()
		   .setShowcaseEventListener(new OnShowcaseEventListener() {
			@Override
			public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
				hangoutShowcase();
			}

			@Override
		   public void onShowcaseViewHide(ShowcaseView showcaseView) {
			}
			@Override
			public void onShowcaseViewShow(ShowcaseView showcaseView) {
		   }	
		 })
		   .build();		   		   		   		   
	   }   	   
	   
	   public void hangoutShowcase(){
		   // Second step. It highlights the button with id checkin_cafe_button in the current
		   // layout, and its DidHide starts locationShowcase.
		   ShowcaseView sv = new ShowcaseView.Builder(this)
		   .setTarget(new ViewTarget(((Button) findViewById(R.id.checkin_cafe_button))))
		   .setContentTitle("Hangout!")
		   .setContentText(R.string.search_awesome_places)
		   .hideOnTouchOutside()
		   .setShowcaseEventListener(new OnShowcaseEventListener() {
			@Override
			public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
				locationShowcase();
			}

			@Override
		   public void onShowcaseViewHide(ShowcaseView showcaseView) {
			}
			@Override
			public void onShowcaseViewShow(ShowcaseView showcaseView) {
		   }	
		 })
		   .build();		   		   		   		   
	   }   	   
	   
	   public void locationShowcase(){
		   // Last step. When it closes, it sets the "searchpage" entry of the stored tutorial JSON
		   // to 1 and opens the check-in page.
		   ShowcaseView sv = new ShowcaseView.Builder(this)
		   .setTarget(new ViewTarget(((ImageView) findViewById(R.id.imageView1))))
		   .setContentTitle(R.string.demo_select_your_location)
		   .setContentText(R.string.select_city_button)
		   .hideOnTouchOutside()
		   .setShowcaseEventListener(new OnShowcaseEventListener() {
			@Override
			public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
				JSONObject jsonTutorial;
				try {
					// If the stored tutorial string is not valid JSON, the JSONException is
					// swallowed. openCheckin still runs, but the flag is not saved, so the chain
					// can run again later.
					jsonTutorial = new JSONObject(dh.getTutorialJSON());
					jsonTutorial.remove("searchpage");
					jsonTutorial.put("searchpage", 1);
					dh.setTutorialJSON(jsonTutorial.toString());
				} catch (JSONException e) {
				}				
				openCheckin();
			}

			@Override
		   public void onShowcaseViewHide(ShowcaseView showcaseView) {
			}
			@Override
			public void onShowcaseViewShow(ShowcaseView showcaseView) {
		   }	
		 })
		   .build();		   		   		   		   
	   } 	   	   	   	   	   
	   
	   /**
	    * These four helpers open the media pages without closing this one. openTV starts a new
	    * TVPage on top of the current one.
	    */
	   public void openMusic(){	
		   Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);
		   startActivity(searchRestaurant);
		   overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	   }
	   
	   public void openBooks(){	
		   Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);
		   startActivity(searchRestaurant);
		   overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	   }
	  
	
    public void openTV(){	
	   Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);
	   startActivity(searchRestaurant);
	   overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}	   
	   
	   public void openMovies(){	
		   Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
		   startActivity(searchRestaurant);
		   overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	   }	 	   
	   
	   /**
	    * Filled when a share dialog's "share with friend or group" button is tapped. UserGroupsRL
	    * holds group rows first and friend rows after them.
	    */
	   String[][] UserGroupsString;
	   String[][] UserFriendsString;
	   RelativeLayout[] UserGroupsRL;

		/**
		 * Changes only the hint. The search button reads the radio buttons directly when clicked,
		 * so the hint and the search type can't get out of step.
		 */
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radio0:{
				EditText et1 = (EditText) findViewById(R.id.checkin_restaurant_string);
				et1.setHint(R.string.tvpage_searchtv); 	
				break;
			}
			case R.id.radio1: {
				EditText et1 = (EditText) findViewById(R.id.checkin_restaurant_string);
				et1.setHint(R.string.tvpage_searchepisode);					
				break;
			}
			default:
			}	
			
		}

	    @Override
	    public void onStart() {
	            super.onStart();
	            // Reports screen start and stop to Google Analytics. The two calls have to stay
	            // paired in onStart and onStop.
	            EasyTracker.getInstance(this).activityStart(this);
	    }

	    @Override
	    public void onStop() {
	            super.onStop();
	            EasyTracker.getInstance(this).activityStop(this);
	    }
	    

	    

	/**
	 * Search task that sends args[0] as the query and args[1], parsed as an int, as the page to
	 * getBookSearchJSON. It opens BookResultsPage with the JSON and the query as extras. A parse
	 * or network exception returns null, which shows a retry toast instead.
	 */
	private class GetBookSearchDetails extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			// Progress dialogs in these tasks are indeterminate and cancellable, and cancelling
			// also cancels the task. AsyncTask then calls onCancelled instead of onPostExecute, so
			// no result page opens. setCanceledOnTouchOutside(false) leaves back as the only way
			// to cancel.
			progressDialog = ProgressDialog.show(TVPage.this, "",
					"Getting results...", true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							GetBookSearchDetails.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		
		protected Bundle doInBackground(String... args) {

			Bundle NextLevelBundle = new Bundle();
			try {
				DatabaseHandler dh = new DatabaseHandler(
						getApplicationContext());

				NextLevelBundle.putString("SearchResultsJSON",
						userFunction
								.getBookSearchJSON(args[0],
										Integer.parseInt(args[1])).toString());
				NextLevelBundle.putString("Query", args[0]);
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						BookResultsPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	
    /**
     * Location search. The background step fills CitySearchResults from the "searchResults" array
     * and returns the raw JSON, or null on any exception. The UI step lists one localized "city,
     * country" label per result, and tapping one makes it the current location.
     */
    private class GetCitySearchDetails extends AsyncTask<String, Void, JSONObject> {
    	private ProgressDialog progressDialog;

    	protected void onPreExecute() {

    		progressDialog = ProgressDialog.show(TVPage.this, "", getResources().getString(R.string.global_loading_str),
    				true, true, new DialogInterface.OnCancelListener() {
    					@Override
    					public void onCancel(DialogInterface dialog) {
    						GetCitySearchDetails.this.cancel(true);
    						progressDialog.cancel();
    					}
    				});
    		progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
    		progressDialog.show();
    	}		
		protected JSONObject doInBackground(String... args) {
			JSONObject locationSearchMobileJSON;
			try {
				Bundle ranks = new Bundle();
				locationSearchMobileJSON = userFunction
						.getLocationSearchMobileJSON(args[0]);
				JSONArray citiesJArray = locationSearchMobileJSON
						.getJSONArray("searchResults");
				// Each result needs all four keys. A result missing one makes getString throw, the
				// whole search returns null, and a retry toast appears.
				CitySearchResults = new String[citiesJArray.length()][4];
				for (int i = 0; i < (citiesJArray.length()); i++) {
					JSONObject e = citiesJArray.getJSONObject(i);
					CitySearchResults[i][0] = e.getString("City");
					CitySearchResults[i][1] = e.getString("State");
					CitySearchResults[i][2] = e.getString("Country");
					CitySearchResults[i][3] = e.getString("CountryCode");
				}
			} catch (Exception e) {
				locationSearchMobileJSON = null;
			}
			return locationSearchMobileJSON;
		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(JSONObject json) {
			progressDialog.dismiss();
			if (json == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
			} else {
				ll_results.removeAllViews();
				RelativeLayout[] CountriesRL = new RelativeLayout[CitySearchResults.length];
				try {
					// An empty result list gives a toast and an empty ll_results, because
					// removeAllViews already ran.
					if (CitySearchResults.length == 0) {
						Toast.makeText(getBaseContext(),
								R.string.no_results_found,
								Toast.LENGTH_SHORT).show();
					}
					for (int j = 0; j < (CitySearchResults.length); j++) {
						CountriesRL[j] = (RelativeLayout) layoutInflater.inflate(
								R.layout.list_city, null);
						// The device language picks an ICU script: zh to Han, ko to Hangul, ja to
						// Hiragana, ru to Cyrillic, th to Thai. Any other language keeps the Latin
						// city name. For example, language "ru" builds the transform id
						// "Latin-Cyrillic" for the city text.
						String LocalLanguageCode = Locale.getDefault().getLanguage();
						
						String TargetLanguage = "";
						if (LocalLanguageCode.equals("zh")){
							TargetLanguage = "Han";
						}else if (LocalLanguageCode.equals("ko")){
							TargetLanguage = "Hangul";
						}else if (LocalLanguageCode.equals("ja")){
							TargetLanguage = "Hiragana";
						}else if (LocalLanguageCode.equals("ru")){
							TargetLanguage = "Cyrillic";
						}else if (LocalLanguageCode.equals("th")){
							TargetLanguage = "Thai";
						}

						String text = "";
						
						if (!TargetLanguage.equals("")){
							String TargetLangConversion = "Latin-" + TargetLanguage;
							Locale locale  = Locale.getDefault();
							String[] isocountries = Locale.getISOCountries();
							int foundFlag = 0;
							for (String country : isocountries) {
								// When the row's country code matches an ISO code, the label is
								// the transliterated city plus that country's name in the device
								// locale. If the transform can't be created or applied, the
								// untransliterated city is used. With no match, the label falls
								// back to the city and the server's country name.
								if (country.equals(CitySearchResults[j][3])||country.equals(CitySearchResults[j][3].toLowerCase())) {
									String CountryText = new Locale("", country).getDisplayCountry(locale);
									String CityText = "";
									 try {
									      Transliterator chineseToLatinTrans = Transliterator.getInstance(TargetLangConversion);
									      CityText = chineseToLatinTrans.transliterate(CitySearchResults[j][0]);
									    }  // handle the exception here
									    catch (Exception e) {
									    	CityText = CitySearchResults[j][0];
									    }
									text = CityText + ", " + CountryText;
									foundFlag = 1;
								}
							}
							if (foundFlag == 0){
								text = CitySearchResults[j][0] + ", " + CitySearchResults[j][2];
							}
						}else{
							// Without a target script, the city stays as sent, and only the
							// country name is localized through Locale when the code is found.
							String countryFound = "";
							try{
								Locale locale  = Locale.getDefault();
								String[] isocountries = Locale.getISOCountries();
								for (String country : isocountries) {
									if (country.equals(CitySearchResults[j][3])||country.equals(CitySearchResults[j][3].toLowerCase())) {
										countryFound = new Locale("", country).getDisplayCountry(locale);
									}
								}
							}catch(Exception e){
								countryFound = "";
							}
							if (countryFound.equals("")){
								text = CitySearchResults[j][0] + ", "
										+ CitySearchResults[j][2];
							}else{
								text = CitySearchResults[j][0] + ", "
										+ countryFound;
							}						
						}		
						
						((TextView) CountriesRL[j]
								.findViewById(R.id.restaurant_view_item_name))
								.setText(text);
						if (userFunction.isUserLoggedIn(getApplicationContext())) {
							dh.getCity().toUpperCase().trim();
						}
						// The row's position, stored as a string, is the only link from the
						// clicked view back to CitySearchResults.
						CountriesRL[j].setTag(Integer.toString(j));
						ll_results.addView(CountriesRL[j]);
						CountriesRL[j].setOnClickListener(new OnClickListener() {
							// A click saves the city through dh.ChangeCity with arguments in the
							// order country, city, state. It rebuilds the label the same way the
							// list did, except the transliterated city is taken from dh.getCity().
							// It then saves and shows the label, hides the keyboard, closes the
							// dialog field, and reloads the trending list so it follows the new
							// city.
							public void onClick(View v) {
								String indexString = (String) v.getTag();
								int index = Integer.parseInt(indexString);
								dh.ChangeCity(CitySearchResults[index][2],
										CitySearchResults[index][0],
										CitySearchResults[index][1]);
								String LocalLanguageCode = Locale.getDefault().getLanguage();
								
								String TargetLanguage = "";
								if (LocalLanguageCode.equals("zh")){
									TargetLanguage = "Han";
								}else if (LocalLanguageCode.equals("ko")){
									TargetLanguage = "Hangul";
								}else if (LocalLanguageCode.equals("ja")){
									TargetLanguage = "Hiragana";
								}else if (LocalLanguageCode.equals("ru")){
									TargetLanguage = "Cyrillic";
								}else if (LocalLanguageCode.equals("th")){
									TargetLanguage = "Thai";
								}								
								
								String text = "";
								
								if (!TargetLanguage.equals("")){
									String TargetLangConversion = "Latin-" + TargetLanguage;
									Locale locale  = Locale.getDefault();
									String[] isocountries = Locale.getISOCountries();
									int foundFlag = 0;
									for (String country : isocountries) {
										if (country.equals(CitySearchResults[index][3])||country.equals(CitySearchResults[index][3].toLowerCase())) {
											String CountryText = new Locale("", country).getDisplayCountry(locale);
											String CityText = "";
											 try {
											      Transliterator chineseToLatinTrans = Transliterator.getInstance(TargetLangConversion);
											      CityText = chineseToLatinTrans.transliterate(dh.getCity());
											    }  // handle the exception here
											    catch (Exception e) {
											    	CityText = CitySearchResults[index][0];
											    }
											text = CityText + ", " + CountryText;
											foundFlag = 1;
										}
									}
									if (foundFlag == 0){
										text = dh.getCity() + ", " + dh.getCountry();
									}									
								}else{
									String countryFound = "";
									try{
										Locale locale  = Locale.getDefault();
										String[] isocountries = Locale.getISOCountries();
										for (String country : isocountries) {
											if (country.equals(CitySearchResults[index][3])||country.equals(CitySearchResults[index][3].toLowerCase())) {
												countryFound = new Locale("", country).getDisplayCountry(locale);
											}
										}
									}catch (Exception e){
										countryFound = "";
									}
									if (countryFound.equals("")){
										text = CitySearchResults[index][0] + ", "
												+ CitySearchResults[index][2];
									}else{
										text = CitySearchResults[index][0] + ", "
												+ countryFound;
									}								
								}						
								
								// The label is stored as well as shown in tv_user_location.
								dh.setSearchLocationString(text);
								TextView btn_search_location = (TextView) findViewById(R.id.tv_user_location); 
									btn_search_location.setText(text);									
									InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
									inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								dialog.dismiss();
								// The trending cache is keyed on the city name, so after a city
								// change the next load fetches fresh trends.
								new loadTrendingList().execute(new String[]{});                            	
							}                            
						});
					}

				} catch (Exception e) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
			}
		}
	}    

    /**
     * Same search and list building as GetCitySearchDetails, without a progress dialog and without
     * the no-results toast.
     */
    private class GetCitySearchDetailsWithoutDialog extends AsyncTask<String, Void, JSONObject> {
    	protected void onPreExecute() {

    	}		
		protected JSONObject doInBackground(String... args) {
			JSONObject locationSearchMobileJSON;
			try {
				Bundle ranks = new Bundle();
				locationSearchMobileJSON = userFunction
						.getLocationSearchMobileJSON(args[0]);
				JSONArray citiesJArray = locationSearchMobileJSON
						.getJSONArray("searchResults");
				CitySearchResults = new String[citiesJArray.length()][4];
				for (int i = 0; i < (citiesJArray.length()); i++) {
					JSONObject e = citiesJArray.getJSONObject(i);
					CitySearchResults[i][0] = e.getString("City");
					CitySearchResults[i][1] = e.getString("State");
					CitySearchResults[i][2] = e.getString("Country");
					CitySearchResults[i][3] = e.getString("CountryCode");
				}
			} catch (Exception e) {
				locationSearchMobileJSON = null;
			}
			return locationSearchMobileJSON;
		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(JSONObject json) {
			if (json == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
			} else {
				ll_results.removeAllViews();
				RelativeLayout[] CountriesRL = new RelativeLayout[CitySearchResults.length];
				try {
					for (int j = 0; j < (CitySearchResults.length); j++) {
						CountriesRL[j] = (RelativeLayout) layoutInflater.inflate(
								R.layout.list_city, null);
						String LocalLanguageCode = Locale.getDefault().getLanguage();
						
						String TargetLanguage = "";
						if (LocalLanguageCode.equals("zh")){
							TargetLanguage = "Han";
						}else if (LocalLanguageCode.equals("ko")){
							TargetLanguage = "Hangul";
						}else if (LocalLanguageCode.equals("ja")){
							TargetLanguage = "Hiragana";
						}else if (LocalLanguageCode.equals("ru")){
							TargetLanguage = "Cyrillic";
						}else if (LocalLanguageCode.equals("th")){
							TargetLanguage = "Thai";
						}

						String text = "";

						if (!TargetLanguage.equals("")) {
							String TargetLangConversion = "Latin-" + TargetLanguage;
							Locale locale = Locale.getDefault();
							String[] isocountries = Locale.getISOCountries();
							int foundFlag = 0;
							for (String country : isocountries) {
								if (country.equals(CitySearchResults[j][3])||country.equals(CitySearchResults[j][3].toLowerCase())) {
									String CountryText = new Locale("", country).getDisplayCountry(locale);
									String CityText = "";
									try {
										Transliterator chineseToLatinTrans = Transliterator.getInstance(TargetLangConversion);
										CityText = chineseToLatinTrans.transliterate(CitySearchResults[j][0]);
									}  // handle the exception here
										catch (Exception e) {
											CityText = CitySearchResults[j][0];
										}
									text = CityText + ", " + CountryText;
									foundFlag = 1;
								}
							}
							if (foundFlag == 0) {
								text = CitySearchResults[j][0] + ", " + CitySearchResults[j][2];
							}
						} else {
							String countryFound = "";
							try {
								Locale locale = Locale.getDefault();
								String[] isocountries = Locale.getISOCountries();
								for (String country : isocountries) {
									if (country.equals(CitySearchResults[j][3]) || country.equals(CitySearchResults[j][3].toLowerCase())) {
										countryFound = new Locale("", country).getDisplayCountry(locale);
									}
								}
							} catch (Exception e) {
								countryFound = "";
							}
							if (countryFound.equals("")) {
								text = CitySearchResults[j][0] + ", "
										+ CitySearchResults[j][2];
							} else {
								text = CitySearchResults[j][0] + ", "
										+ countryFound;
							}
						}

						((TextView) CountriesRL[j]
								.findViewById(R.id.restaurant_view_item_name))
								.setText(text);
						if (userFunction.isUserLoggedIn(getApplicationContext())) {
							dh.getCity().toUpperCase().trim();
						}
						CountriesRL[j].setTag(Integer.toString(j));
						ll_results.addView(CountriesRL[j]);
						CountriesRL[j].setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								String indexString = (String) v.getTag();
								int index = Integer.parseInt(indexString);
								dh.ChangeCity(CitySearchResults[index][2],
										CitySearchResults[index][0],
										CitySearchResults[index][1]);
								String LocalLanguageCode = Locale.getDefault().getLanguage();
								
								String TargetLanguage = "";
								if (LocalLanguageCode.equals("zh")){
									TargetLanguage = "Han";
								}else if (LocalLanguageCode.equals("ko")){
									TargetLanguage = "Hangul";
								}else if (LocalLanguageCode.equals("ja")){
									TargetLanguage = "Hiragana";
								}else if (LocalLanguageCode.equals("ru")){
									TargetLanguage = "Cyrillic";
								}else if (LocalLanguageCode.equals("th")){
									TargetLanguage = "Thai";
								}
								
								String text = "";
								
								if (!TargetLanguage.equals("")){
									String TargetLangConversion = "Latin-" + TargetLanguage;
									Locale locale  = Locale.getDefault();
									String[] isocountries = Locale.getISOCountries();
									int foundFlag = 0;
									for (String country : isocountries) {
										if (country.equals(CitySearchResults[index][3])||country.equals(CitySearchResults[index][3].toLowerCase())) {
											String CountryText = new Locale("", country).getDisplayCountry(locale);
											String CityText = "";
											 try {
											      Transliterator chineseToLatinTrans = Transliterator.getInstance(TargetLangConversion);
											      CityText = chineseToLatinTrans.transliterate(dh.getCity());
											    }  // handle the exception here
											    catch (Exception e) {
											    	CityText = CitySearchResults[index][0];
											    }
											text = CityText + ", " + CountryText;
											foundFlag = 1;
										}
									}
									if (foundFlag == 0){
										text = dh.getCity() + ", " + dh.getCountry();
									}									
								}else{
									String countryFound = "";
									try{
										Locale locale  = Locale.getDefault();
										String[] isocountries = Locale.getISOCountries();
										for (String country : isocountries) {
											if (country.equals(CitySearchResults[index][3])||country.equals(CitySearchResults[index][3].toLowerCase())) {
												countryFound = new Locale("", country).getDisplayCountry(locale);
											}
										}
									}catch (Exception e){
										countryFound = "";
									}
									if (countryFound.equals("")){
										text = CitySearchResults[index][0] + ", "
												+ CitySearchResults[index][2];
									}else{
										text = CitySearchResults[index][0] + ", "
												+ countryFound;
									}								
								}								
								dh.setSearchLocationString(text);
								TextView btn_search_location = (TextView) findViewById(R.id.tv_user_location); 
								btn_search_location.setText(text);								
								InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
								inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								dialog.dismiss();
								new loadTrendingList().execute(new String[]{});							
							}                            
						});
					}

				} catch (Exception e) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}    
    
    /**
     * Fetches the first page of 15 results for the stored city, state and country, with an empty
     * query. searchType chooses the endpoint. The results page receives the page number, the empty
     * query, the page size, the JSON and the search type as strings.
     */
    private class GetPage extends AsyncTask<String, Void, JSONObject> {
    	private ProgressDialog progressDialog;

    	protected void onPreExecute() {
    		progressDialog = ProgressDialog.show(TVPage.this, "",
    				"Getting results...", true, true,
    				new DialogInterface.OnCancelListener() {
    					@Override
    					public void onCancel(DialogInterface dialog) {
    						GetPage.this.cancel(true);
    						progressDialog.cancel();
    					}
    				});
    		progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
    		progressDialog.show();
    	}	   		
		protected JSONObject doInBackground(String... args) {
			JSONObject object = null;
			try{
				Bundle ranks = new Bundle();
				DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				if (searchType == 1){
                    jObjectReturn = userFunction.getRestaurantSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
                }
                if (searchType == 2){
                    jObjectReturn = userFunction.getRestaurantSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
                }
                if (searchType == 3){
                    jObjectReturn = userFunction.getRestaurantSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
                }
                if (searchType == 4){
                    jObjectReturn = userFunction.getRestaurantSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
                }
                if (searchType == 5){
                    jObjectReturn = userFunction.getTravelSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
                }
                if (searchType == 6){
                    jObjectReturn = userFunction.getTravelSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
                }
                if (searchType == 7){
                    jObjectReturn = userFunction.getTravelSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
                }
                if (searchType == 8){
                    jObjectReturn = userFunction.getTravelSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
                }
                if (searchType == 9){
                    jObjectReturn = userFunction.getRetailerSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
                }
                if (searchType == 10){
                    jObjectReturn = userFunction.getRetailerSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
                }   
				object = jObjectReturn;
			}catch(Exception e){
				
			}
			
            return object;
		}
		protected void onPostExecute(JSONObject jObject) {
			if (jObject == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
                Intent i = new Intent(getApplicationContext(), SearchResultsPageNew.class);
                Bundle SearchBundle = new Bundle();
                try {
                    SearchBundle.putString("pageNo","1");
                    SearchBundle.putString("SearchQuery","");
                    SearchBundle.putString("resultsPerPage","15");
                    SearchBundle.putString("json",jObject.toString());
                    SearchBundle.putString("searchType",Integer.toString(searchType));
                    i.putExtras(SearchBundle);
                    startActivity(i);
                    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
               	 	progressDialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), R.string.error_please_try_2,
                            Toast.LENGTH_SHORT).show();
	            }			
			}
		}		
	}
    
	/**
	 * Fetches a restaurant profile with args[0] and args[1]. A null result or a failure while
	 * starting the page shows the try-later toast.
	 */
	private class GetRestaurantPage extends
			AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(TVPage.this, "", getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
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

		protected JSONObject doInBackground(String... args) {
			JSONObject detailsJSONObject = null;
			try {
				detailsJSONObject = userFunction.getRestaurantProfileJSON(
						args[0], args[1]);
			} catch (Exception e) {
				
			}
			return detailsJSONObject;
		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(JSONObject detailsJSON) {
			if (detailsJSON == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_2,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						RestaurantPage.class);
				try {
					Bundle NextLevelBundle = new Bundle();
					NextLevelBundle.putString("RestaurantProfileJSON",
							detailsJSON.toString());
					Gson gson = new Gson();
					i.putExtras(NextLevelBundle);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_2,
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
			}

		}

	}
	
	/**
	 * Builds the bundle without a try block and, once RetailerPage starts, closes this screen.
	 */
	private class GetRetailerPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(TVPage.this, "", getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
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
		
		protected Bundle doInBackground(String... args) {

			Bundle NextLevelBundle = new Bundle();
			NextLevelBundle.putString(
					"RetailerProfileJSON",
					userFunction.getRetailerProfileJSON(
							args[0], args[1]).toString());

			return NextLevelBundle;

		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(Bundle NextLevelBundle) {

			Intent i = new Intent(getApplicationContext(),
					RetailerPage.class);
			i.putExtras(NextLevelBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			progressDialog.dismiss();
			finish();
		}
	}

	/**
	 * Same pattern as GetRetailerPage, for travel retailers.
	 */
	private class GetTravelRetailerPage extends
			AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(TVPage.this, "", getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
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
		
		protected Bundle doInBackground(String... args) {

			Bundle NextLevelBundle = new Bundle();
			NextLevelBundle.putString(
					"TravelRetailerProfileJSON",
					userFunction.getTravelRetailerProfileJSON(
							args[0], args[1]).toString());

			return NextLevelBundle;

		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(Bundle NextLevelBundle) {

			Intent i = new Intent(getApplicationContext(),
					TravelRetailerPage.class);
			i.putExtras(NextLevelBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			progressDialog.dismiss();
			finish();
		}
	}
	
    
    /**
     * Loads one image for trending row args[0] using that row's column 4. The index goes out again
     * as ivId, so onPostExecute puts the image on the same TrendingRL entry. Any failure returns
     * null and leaves the row's image unchanged.
     */
    private class loadTrendingImages extends AsyncTask<String, Void, BusinessImageAsyncClass> {
		protected void onPreExecute() {

		}

		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac;
			try {
				UserFunctions uf = new UserFunctions(getApplicationContext());
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				biac.drawable = uf
						.getBusinessImageJSON(TrendingPlaces[index][4]);
				biac.ivId = args[0];
			} catch (Exception e) {
				biac = null;
			}
			return biac;
		}

		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null) {
				int index = Integer.parseInt(j.ivId);
				ImageView ri;
				ri = ((ImageView) TrendingRL[index]
						.findViewById(R.id.imageView1));
				ri.setImageDrawable(j.drawable);
			}
		}
	}   
	
    /**
     * Loads the TV trending rows for the current city, from the stored copy when it is fresh and
     * from the server otherwise. A successful fetch also stores the city, music, book, TV and
     * movie trend strings with a timestamp, so the other media pages can use the same cache.
     */
    private class loadTrendingList extends AsyncTask<String, Void, String[][]> {
    	protected void onPreExecute() {

    	}	
    	
		protected String[][] doInBackground(String... args) {
			String[][] detailsJSONObject = null;
			try {
				int toDoFlag = 1;
				DatabaseHandler dhTrends = new DatabaseHandler(getApplicationContext());
				// cached trends are reused for the same city within one day
				if (dh.getCityTrendingCityName().equals(dh.getCity())){
					// The cache counts as fresh only when the stored trending city name equals the
					// current city and a timestamp exists. The stored timestamp is a Calendar
					// serialized with Gson.
					Calendar cal=Calendar.getInstance();
					if (!dhTrends.getCityTrendingDate().equals("")){
						Calendar cal2=gson.fromJson(dhTrends.getCityTrendingDate(), Calendar.class);
						// Whole days between now and the stored time. For example, 10 hours is
						// 36,000,000 ms, which gives 0 days, so the cache is reused. 30 hours
						// gives 1 day and a fetch. abs also treats a stored time in the future as
						// a difference.
						if (TimeUnit.MILLISECONDS.toDays(Math.abs(cal2.getTimeInMillis()   - cal.getTimeInMillis())) < 1){
							toDoFlag = 0;
						}		
					}
				}
				if (toDoFlag == 1){
					// All five trend strings must be present. A missing key throws before anything
					// later is stored, and the task returns null, which leaves the current list
					// untouched.
					JSONObject cityTrends = userFunction.getTrendingListMobile(dhTrends.getCity());
					dhTrends.setCityTrendingCityName(dh.getCity());
					dhTrends.setCityTrending(cityTrends.getString("cityStr"));
					dhTrends.setArtistTrending(cityTrends.getString("musicStr"));
					dhTrends.setAuthorsTrending(cityTrends.getString("bookStr"));
					dhTrends.setTVTrending(cityTrends.getString("tvStr"));
					dhTrends.setMovieTrending(cityTrends.getString("movieStr"));
					dhTrends.setCityTrendingDate(gson.toJson(Calendar.getInstance()).toString());
					detailsJSONObject = gson.fromJson(cityTrends.getString("tvStr"), String[][].class);
				}else{
					detailsJSONObject = gson.fromJson(dhTrends.getTVTrending(), String[][].class);
				}
			} catch (Exception e) {

			}
			return detailsJSONObject;
		}

		/**
		 * Replaces the displayed list with the new rows, sorted in ascending order by the number
		 * in column 2. A null result changes nothing. Any exception, such as a non-numeric rank,
		 * stops the build after removeAllViews, leaving the list empty or partly filled.
		 */
		protected void onPostExecute(String[][] j) {
			try {
				if (j != null) {			    
					LinearLayout llTrendingPlaces = (LinearLayout) findViewById(R.id.search_restaurant_ll_display);
					llTrendingPlaces.removeAllViews();
					TrendingPlaces = j; 							

				    int n = TrendingPlaces.length;
	 
				    // bubble sort by the numeric value in column 2
				    for (int c = 0; c < ( n - 1 ); c++) {
				      for (int d = 0; d < n - c - 1; d++) {
				        
				    	  // Adjacent rows swap only when the left value is strictly larger, so
				    	  // equal ranks keep their order. For example, ranks "3","1","2" become
				    	  // 1,3,2 and then 1,2,3 in the first pass.
				    	  int vald = Integer.parseInt(TrendingPlaces[d][2]);
				    	  int valdplus1 = Integer.parseInt(TrendingPlaces[d+1][2]);
				          if (vald > valdplus1) {
				        	  String[] swap       = TrendingPlaces[d];
				        	  TrendingPlaces[d]   = TrendingPlaces[d+1];
				        	  TrendingPlaces[d+1] = swap;
				          }
				      }
				    }
					
					// Each row gets its index as its id and the title id as a tag on the row, the
					// title and both action icons. Click handlers read the id from the tapped
					// view.
					TrendingRL = new RelativeLayout[TrendingPlaces.length];
					for (int i = 0; i < TrendingPlaces.length; i++) {
						TrendingRL[i] = (RelativeLayout) layoutInflater.inflate(
								R.layout.tv_episode_list_layout, null);			
						
						TrendingRL[i].setTag(TrendingPlaces[i][0]);    
						TrendingRL[i].setId(i);
						((TextView) TrendingRL[i].findViewById(R.id.restaurant_view_category_name)).setText(TrendingPlaces[i][1]);
						((TextView) TrendingRL[i].findViewById(R.id.restaurant_view_category_name)).setTag(TrendingPlaces[i][0]);
						((ImageView) TrendingRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setTag(TrendingPlaces[i][0]);
						((ImageView) TrendingRL[i].findViewById(R.id.imageView2)).setTag(TrendingPlaces[i][0]);
						((TextView) TrendingRL[i].findViewById(R.id.textView1)).setVisibility(View.GONE);
						((TextView) TrendingRL[i].findViewById(R.id.textView2)).setVisibility(View.GONE);
						
						((TextView) TrendingRL[i].findViewById(R.id.restaurant_view_category_name)).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// A title tap opens the about page for the id in the tapped view's
								// tag.
								String authorId = (String) arg0.getTag();
								new getTVAboutPage().execute(new String[] {
										authorId, "1"	});								
							}
						}); 
					    // Logged in: three icons open the same share dialog with different share
					    // codes: the arrow uses "1001", imageView2 uses "1002" and imageView1 uses
					    // "1003". Logged out: the arrow and imageView2 show a log-in toast, and
					    // imageView1 gets no listener.
					    if (userFunction.isUserLoggedIn(getApplicationContext())){
							((ImageView) TrendingRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(final View v) { 
							   	    // Each tap builds a fresh dialog with a message box and two
							   	    // buttons. One button shares to the user's own profile and the
							   	    // other shares to a group or friend.
							   	    final Dialog dialog = new Dialog(TVPage.this, R.style.myBackgroundStyle);
									final ScrollView sv2 = new ScrollView(TVPage.this);
									final LinearLayout ll2 = new LinearLayout(
											TVPage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									TVSeriesID = (String) v.getTag();
									sv2.removeAllViews();
									ll2.removeAllViews();
									
									final EditText MessageRetail = new EditText(TVPage.this);
									MessageRetail.setHint(R.string.global_enter_message);
									ll2.addView(MessageRetail);
									
									Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
									addToMingle.setText(R.string.gb_share_on_profile);
									ll2.addView(addToMingle);
									
									Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
									addToGroup.setText(R.string.gb_share_with_friend_or_group);
									ll2.addView(addToGroup);
									
									sv2.addView(ll2);
									final int index = v.getId();
									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();
									final DatabaseHandler dbHandler = new DatabaseHandler(getApplicationContext());
									// The group-or-friend picker is built from the offline
									// groups-and-friends JSON, groups first and then friends. For
									// example, 2 groups and 3 friends give 5 rows: 0 and 1 are
									// groups, and 2 to 4 are friends 0 to 2. A person icon goes
									// above row 2. A parse failure shows nothing.
									addToGroup.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
									   	    final Dialog dialogGroup = new Dialog(TVPage.this, R.style.myBackgroundStyle);
											final ScrollView sv2Group = new ScrollView(TVPage.this); 
											final LinearLayout ll2Group = new LinearLayout(
													TVPage.this);
											ll2Group.setOrientation(LinearLayout.VERTICAL);
											sv2Group.addView(ll2Group);
											ImageView tvGr = new ImageView(TVPage.this);
											tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
											ll2Group.addView(tvGr);
											dialogGroup.setCancelable(true);
											dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(DialogInterface dialog) {
													dialog.dismiss();
												}
											});											
									    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									    	UserFunctions uf = new UserFunctions(getApplicationContext());
									    	JSONObject jObject = uf.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId"));
									    	dh.close();
									    	
											try {
												UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
												UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
												
												UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];
												for (int j=0; j < UserGroupsString.length; j++){
													UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2] + " members");
													UserGroupsRL[j].setTag(UserGroupsString[j][0]);											
												}
												
												for (int j=UserGroupsString.length; j < UserGroupsRL.length; j++){
													UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
													// Friend rows are tagged with column 1 of the friend
													// entry. Group rows use column 0 of the group entry.
													// The share task takes this tag as its third
													// argument either way.
													UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);											
												}
												for (int j=0; j < UserGroupsRL.length; j++){
													// This stores the message as it is when the picker
													// opens. The share task itself uses the message box
													// text at the moment a row is tapped.
													grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
													UserGroupsRL[j].setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															String GroupId = (String) v.getTag();
												            // The arguments are the series id from the latest
												            // dialog, the message, the chosen group or friend
												            // tag, and the share code for this icon.
												            new shareTVSeriesGroup().execute(new String[] { 
												            		TVSeriesID,
												            		MessageRetail.getText().toString(),
												            		GroupId,
												            		"1001"
												            });						
															dialogGroup.dismiss();													
														}
														
													});
							        				// The person icon goes in just before the first
							        				// friend row. It is not added when there are no
							        				// friends.
							        				if (j == UserGroupsString.length){
										            	ImageView tv = new ImageView(TVPage.this);
										            	tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
										            	ll2Group.addView(tv);							        					
							        				}
													ll2Group.addView(UserGroupsRL[j]);													
												}
												dialogGroup.setContentView(sv2Group);
												dialogGroup.show();												
												
											} catch (Exception e1) {

											}
										}
									});
									// Shares to the user's own profile with the series id, the
									// message and this icon's code, then closes the dialog.
									addToMingle.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
									    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									    	UserFunctions uf = new UserFunctions(getApplicationContext());									    	
									    	Gson gson = new Gson();
											new shareTVSeries().execute(new String[] { 
													TVSeriesID,
									        		MessageRetail.getText().toString(),
									        		"1001"
									        		});						
											dh.close();
											dialog.dismiss();
										}
									});
									dialog.setContentView(sv2);
									dialog.setTitle(R.string.gb_dialog_share);
									dialog.setCancelable(true);
									dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
										}
									});
									dialog.show();													
								}
							});
							((ImageView) TrendingRL[i].findViewById(R.id.imageView2)).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(final View v) { 
							   	    // Same dialog as the arrow's, but both share paths send code
							   	    // "1002".
							   	    final Dialog dialog = new Dialog(TVPage.this, R.style.myBackgroundStyle);
									final ScrollView sv2 = new ScrollView(TVPage.this);
									final LinearLayout ll2 = new LinearLayout(
											TVPage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									TVSeriesID = (String) v.getTag();
									sv2.removeAllViews();
									ll2.removeAllViews();
									final EditText MessageRetail = new EditText(TVPage.this);
									MessageRetail.setHint(R.string.global_enter_message);
									ll2.addView(MessageRetail);
									Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
									addToMingle.setText(R.string.gb_share_on_profile);
									ll2.addView(addToMingle);
									Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
									addToGroup.setText(R.string.gb_share_with_friend_or_group);
									ll2.addView(addToGroup);
									sv2.addView(ll2);
									final int index = v.getId();
									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();
									final DatabaseHandler dbHandler = new DatabaseHandler(getApplicationContext());

									addToGroup.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
									   	    final Dialog dialogGroup = new Dialog(TVPage.this, R.style.myBackgroundStyle);
											final ScrollView sv2Group = new ScrollView(TVPage.this); 
											final LinearLayout ll2Group = new LinearLayout(
													TVPage.this);
											ll2Group.setOrientation(LinearLayout.VERTICAL);
											sv2Group.addView(ll2Group);
											ImageView tvGr = new ImageView(TVPage.this);
											tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
											ll2Group.addView(tvGr);
											dialogGroup.setCancelable(true);
											dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(DialogInterface dialog) {
													dialog.dismiss();
												}
											});											
									    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									    	UserFunctions uf = new UserFunctions(getApplicationContext());
									    	JSONObject jObject = uf.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId"));
									    	dh.close();
									    	
											try {
												UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
												UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
												
												UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];
												for (int j=0; j < UserGroupsString.length; j++){
													UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2] + " members");
													UserGroupsRL[j].setTag(UserGroupsString[j][0]);											
												}
												
												for (int j=UserGroupsString.length; j < UserGroupsRL.length; j++){
													UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
													UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);											
												}
												for (int j=0; j < UserGroupsRL.length; j++){
													grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
													UserGroupsRL[j].setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															String GroupId = (String) v.getTag();
												            new shareTVSeriesGroup().execute(new String[] { 
												            		TVSeriesID,
												            		MessageRetail.getText().toString(),
												            		GroupId,
												            		"1002"
												            });						
															dialogGroup.dismiss();													
														}
														
													});
							        				if (j == UserGroupsString.length){
										            	ImageView tv = new ImageView(TVPage.this);
										            	tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
										            	ll2Group.addView(tv);							        					
							        				}
													ll2Group.addView(UserGroupsRL[j]);													
												}
												dialogGroup.setContentView(sv2Group);
												dialogGroup.show();												
												
											} catch (Exception e1) {

											}
										}
									});
									addToMingle.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
									    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									    	UserFunctions uf = new UserFunctions(getApplicationContext());									    	
									    	Gson gson = new Gson();
											new shareTVSeries().execute(new String[] { 
													TVSeriesID,
									        		MessageRetail.getText().toString(),
									        		"1002"
									        		});						
											dh.close();
											dialog.dismiss();
										}
									});
									dialog.setContentView(sv2);
									dialog.setTitle(R.string.gb_dialog_share);
									dialog.setCancelable(true);
									dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
										}
									});
									dialog.show();													
								}
							});
							((ImageView) TrendingRL[i].findViewById(R.id.imageView1)).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(final View v) { 
							   	    // Same dialog again, with both share paths sending code
							   	    // "1003".
							   	    final Dialog dialog = new Dialog(TVPage.this, R.style.myBackgroundStyle);
									final ScrollView sv2 = new ScrollView(TVPage.this);
									final LinearLayout ll2 = new LinearLayout(
											TVPage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									TVSeriesID = (String) v.getTag();
									sv2.removeAllViews();
									ll2.removeAllViews();
									final EditText MessageRetail = new EditText(TVPage.this);
									MessageRetail.setHint(R.string.global_enter_message);
									ll2.addView(MessageRetail);
									Button addToMingle = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
									addToMingle.setText(R.string.gb_share_on_profile);
									ll2.addView(addToMingle);
									Button addToGroup = (Button) getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
									addToGroup.setText(R.string.gb_share_with_friend_or_group);
									ll2.addView(addToGroup);
									sv2.addView(ll2);
									final int index = v.getId();
									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();
									final DatabaseHandler dbHandler = new DatabaseHandler(getApplicationContext());

									addToGroup.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
									   	    final Dialog dialogGroup = new Dialog(TVPage.this, R.style.myBackgroundStyle);
											final ScrollView sv2Group = new ScrollView(TVPage.this); 
											final LinearLayout ll2Group = new LinearLayout(
													TVPage.this);
											ll2Group.setOrientation(LinearLayout.VERTICAL);
											sv2Group.addView(ll2Group);
											ImageView tvGr = new ImageView(TVPage.this);
											tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
											ll2Group.addView(tvGr);
											dialogGroup.setCancelable(true);
											dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(DialogInterface dialog) {
													dialog.dismiss();
												}
											});											
									    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									    	UserFunctions uf = new UserFunctions(getApplicationContext());
									    	JSONObject jObject = uf.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId"));
									    	dh.close();
									    	
											try {
												UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
												UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
												
												UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];
												for (int j=0; j < UserGroupsString.length; j++){
													UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2] + " members");
													UserGroupsRL[j].setTag(UserGroupsString[j][0]);											
												}
												
												for (int j=UserGroupsString.length; j < UserGroupsRL.length; j++){
													UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
													UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);											
												}
												for (int j=0; j < UserGroupsRL.length; j++){
													grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
													UserGroupsRL[j].setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															String GroupId = (String) v.getTag();
												            new shareTVSeriesGroup().execute(new String[] { 
												            		TVSeriesID,
												            		MessageRetail.getText().toString(),
												            		GroupId,
												            		"1003"
												            });						
															dialogGroup.dismiss();													
														}
														
													});
							        				if (j == UserGroupsString.length){
										            	ImageView tv = new ImageView(TVPage.this);
										            	tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
										            	ll2Group.addView(tv);							        					
							        				}
													ll2Group.addView(UserGroupsRL[j]);													
												}
												dialogGroup.setContentView(sv2Group);
												dialogGroup.show();												
												
											} catch (Exception e1) {

											}
										}
									});
									addToMingle.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
									    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									    	UserFunctions uf = new UserFunctions(getApplicationContext());									    	
									    	Gson gson = new Gson();
											new shareTVSeries().execute(new String[] { 
													TVSeriesID,
									        		MessageRetail.getText().toString(),
									        		"1003"
									        		});						
											dh.close();
											dialog.dismiss();
										}
									});
									dialog.setContentView(sv2);
									dialog.setTitle(R.string.gb_dialog_share);
									dialog.setCancelable(true);
									dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
										}
									});
									dialog.show();													
								}
							});
					    }else{
					    	((ImageView) TrendingRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) { 
					    			// Logged-out taps on the share icons only show a prompt to log
					    			// in.
					    			Toast.makeText(getBaseContext(), R.string.log_in_to_share_item,
					    					Toast.LENGTH_SHORT).show();	
								}
							});
					    	((ImageView) TrendingRL[i].findViewById(R.id.imageView2)).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) { 
					    			Toast.makeText(getBaseContext(), R.string.log_in_to_share_item,
					    					Toast.LENGTH_SHORT).show();	
								}
							});					    	
					    }
						
						((LinearLayout) findViewById(R.id.search_restaurant_ll_display)).addView(TrendingRL[i]);
					}
				}
			} catch (Exception e) {

			}
		}
	}  
    
    
	/**
	 * Opens the about page for one title. args[0] goes to searchMovieByID, and the JSON is passed
	 * on under "json". A failure shows a retry toast instead.
	 */
	@SuppressWarnings("deprecation")
	private class getTVAboutPage extends
			AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(TVPage.this, "", getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							getTVAboutPage.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle;
			try {
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.searchMovieByID(args[0]).toString());
			}catch(Exception e){
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();				
			}else{
				Intent i = new Intent(getApplicationContext(),
						TVAboutPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();				
			}
		}
	}   	

	/**
	 * Series search. Only args[0] is sent, through searchTVByTitle. The dialog is dismissed first.
	 * The results page opens only when the response's "json" array has entries; an empty array
	 * shows the no-results toast.
	 */
	private class searchMovieByTitle extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(TVPage.this, "",
					"Getting results...", true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							searchMovieByTitle.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		
		protected Bundle doInBackground(String... args) {

			Bundle NextLevelBundle = new Bundle();
			try {
				DatabaseHandler dh = new DatabaseHandler(
						getApplicationContext());

				NextLevelBundle.putString("SearchResultsJSON",
						userFunction
								.searchTVByTitle(args[0]).toString());
				NextLevelBundle.putString("Query", args[0]);
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(Bundle NextLevelBundle) {
			progressDialog.dismiss();
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try{
					// The bundle string is parsed again here just to count the results. Malformed
					// JSON or a missing "json" array shows the retry toast.
					JSONObject j = new JSONObject(NextLevelBundle.getString("SearchResultsJSON"));
					JSONArray nFeedJArray = j.getJSONArray("json");		
					if (nFeedJArray.length() == 0){
						Toast.makeText(getBaseContext(), R.string.no_results_found, Toast.LENGTH_SHORT).show();			
					}else{
						Intent i = new Intent(getApplicationContext(),
								TVSeriesResultsPage.class);
						i.putExtras(NextLevelBundle);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);						
					}
				}catch(Exception e){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();	
				}
			}
		}
	}
	
	/**
	 * Episode search. Same flow as searchMovieByTitle, but it uses searchTVEpisodeByTitle and
	 * opens the episode results page.
	 */
	private class searchTVEpisodeByTitle extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(TVPage.this, "",
					"Getting results...", true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							searchTVEpisodeByTitle.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		
		protected Bundle doInBackground(String... args) {

			Bundle NextLevelBundle = new Bundle();
			try {
				DatabaseHandler dh = new DatabaseHandler(
						getApplicationContext());

				NextLevelBundle.putString("SearchResultsJSON",
						userFunction
								.searchTVEpisodeByTitle(args[0]).toString());
				NextLevelBundle.putString("Query", args[0]);
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(Bundle NextLevelBundle) {
			progressDialog.dismiss();
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try{
					JSONObject j = new JSONObject(NextLevelBundle.getString("SearchResultsJSON"));
					JSONArray nFeedJArray = j.getJSONArray("json");		
					if (nFeedJArray.length() == 0){
						Toast.makeText(getBaseContext(), R.string.no_results_found, Toast.LENGTH_SHORT).show();			
					}else{
						Intent i = new Intent(getApplicationContext(),
								TVSeriesEpisodesResults.class);
						i.putExtras(NextLevelBundle);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);						
					}
				}catch(Exception e){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();	
				}
			}
		}
	}	
	
		/**
		 * Registration. The progress dialog's cancel listener is empty, so pressing back closes
		 * the dialog while the request keeps running. The response is stored in the json field,
		 * and onPostExecute reads that field.
		 */
		@SuppressWarnings("deprecation")
		private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {
				progressDialog = ProgressDialog.show(TVPage.this, "", "Registering...", true,
						true, new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {

							}
						});
				progressDialog.setIndeterminate(true);
				progressDialog.show();

			}

			protected JSONObject doInBackground(String... args) {
				try {
					json = userFunction.registerUserTest(args[0], args[1], args[2],
							args[3], args[4], args[5], args[6], args[7], args[8],
							args[9]);
				} catch (Exception e) {
					return null;
				}
				
				return json;
			}

			@SuppressWarnings("deprecation")
			protected void onPostExecute(JSONObject jsonRet) {

				try {
					if (jsonRet == null) {
						Toast.makeText(getApplicationContext(),
								R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
					} else {
						// A success code of 101 means the account was created. The old local
						// session is cleared, the new user and token are saved, and the profile is
						// fetched and stored. The notification receiver is registered, and the
						// friend suggestions page opens with activities above it cleared.
						if (json.getInt(KEY_SUCCESS) == 101) { // Account
																// created
							// successfully

							DatabaseHandler db = new DatabaseHandler(
									getApplicationContext());
							JSONObject json_user = json.getJSONObject("user");
							userFunction.logoutUser(getApplicationContext());
							db.addUser(json_user.getString(KEY_NAME),
									json_user.getString(KEY_EMAIL),
									json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
				    		db.updateToken(json_user.getString("token"));
				    		
				    		// This fetch runs on the main thread inside onPostExecute, which the
				    		// thread policy set in onCreate allows.
				    		jsonProfile = userFunction.getUserProfileAtLogin(json.getJSONObject("user").getString(KEY_CONSUMER_ALRORA_ID));

					        db.updateProfileJSON(jsonProfile.toString());							    		

							// Setting the flag here makes onPause unregister this registration as
							// well.
							getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));	          
							receiverRegistered = true;

							Intent dashboard = new Intent(getApplicationContext(),
									FriendSuggestionsOnRegister.class);
							db.close();
							dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(dashboard);
							overridePendingTransition(R.anim.right_slide_in,
									R.anim.right_slide_out);

							progressDialog.dismiss();
							finish();
						} else if (json.getInt(KEY_SUCCESS) == 0) { 
							progressDialog.dismiss();
							Toast.makeText(getBaseContext(), json.getString("message"),
									Toast.LENGTH_SHORT).show();
						} else if (json.getInt(KEY_SUCCESS) == 404) { 
							final Dialog dialog = new Dialog(TVPage.this, R.style.myBackgroundStyle);
							LinearLayout ll_message = new LinearLayout(TVPage.this);
							ll_message.setOrientation(LinearLayout.VERTICAL);
							ScrollView sv = new ScrollView(TVPage.this);

							TextView tv_message = new TextView(TVPage.this);
							tv_message.setText(json.getString("message"));
							ll_message.addView(tv_message);

							Button ok_button = new Button(TVPage.this);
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
							progressDialog.dismiss();
						}
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
			}
		}
		
	     /**
	      * Fetches the profile for args[0] and opens ProfilePageTest with the JSON string under
	      * "Profile". A null result shows a retry toast.
	      */
	     private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
	    	 
				private ProgressDialog progressDialog;

				protected void onPreExecute() {
					progressDialog = ProgressDialog.show(TVPage.this, "", getResources().getString(R.string.global_loading_str), true, true,
							new DialogInterface.OnCancelListener() {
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
	    	 
				protected JSONObject doInBackground(String... args) {
					JSONObject json = null;
					try {
						UserFunctions userFunction = new UserFunctions(
								getApplicationContext());
						json = userFunction.getUserProfile(args[0]);
					} catch (Exception e) {

					}
					return json;
				}

				@SuppressWarnings("deprecation")
				protected void onPostExecute(JSONObject j) {
					Intent i = new Intent(getApplicationContext(),
							ProfilePageTest.class);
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
					    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					    	 progressDialog.dismiss();
						} catch (Exception e1) {
							Toast.makeText(getBaseContext(),
									R.string.error_please_try_again, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}    
	     /**
	      * Does no fetching. It only puts args[5] into a new bundle as messageType and returns
	      * null. onPostExecute does not check the result and always opens NotificationPage with
	      * that bundle.
	      */
	     private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {
	    	 
			protected void onPreExecute() {

			}
				protected JSONObject doInBackground(String... args) {
					try {
				    	NewsFeedBundle = new Bundle();
				    	NewsFeedBundle.putString("messageType", args[5]);
					} catch (Exception e) {

					}
					return null;
				}

				@SuppressWarnings("deprecation")
				protected void onPostExecute(JSONObject j) {
					Intent i = new Intent(getApplicationContext(),
							NotificationPage.class);
					i.putExtras(NewsFeedBundle);
					startActivity(i);
			    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);			    	 
				}
			}    	     
	     /**
	      * Wraps the stored news feed string under "json" and opens NewsFeedPageTest.
	      * progressDialog is not assigned in onPreExecute, so the null check is what guards the
	      * dismiss.
	      */
	     private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
				private ProgressDialog progressDialog;
	    	 
				protected void onPreExecute() {
				
					
				}
				protected Bundle doInBackground(String... args) {
					Bundle json;
					UserFunctions userFunction = new UserFunctions(
							getApplicationContext());
					try {
						json = new Bundle();
				    	json.putString("json", dh.getNewsFeed());
					} catch (Exception e) {
						json = null;
					}
					return json;
				}

				@SuppressWarnings("deprecation")
				protected void onPostExecute(Bundle j) {
					if (j == null) {
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					} else {
						Intent i = new Intent(getApplicationContext(),
								NewsFeedPageTest.class);
						i.putExtras(j);
						startActivity(i);
				    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					}
				}
			}	     	
	     /**
	      * Parses the cached friends string. If that fails, the result is null and a retry toast
	      * appears instead of the friends page.
	      */
	     private class getUserFriends extends AsyncTask<String, Void, JSONObject> {
	    	 
				protected void onPreExecute() {
					
				}
				protected JSONObject doInBackground(String... args) {
					JSONObject json = null;
					try {
						json = new JSONObject(dh.getFriends());
					} catch (Exception e) {

					}
					return json;
				}

				@SuppressWarnings("deprecation")
				protected void onPostExecute(JSONObject j) {
					try{
						Intent i = new Intent(getApplicationContext(),
								FriendsPage.class);
						if (j == null) {
							Toast.makeText(getBaseContext(),
									R.string.error_please_try_again, Toast.LENGTH_SHORT)
									.show();
						} else {						
							i.putExtra("Friends", j.toString());
							startActivity(i);
					    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						}
					}catch(Exception e){
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again, Toast.LENGTH_SHORT)
								.show();						
					}
				}
			}	   
	     /**
	      * Asks the server to log out. Only a "success" of 101 clears the local session and
	      * returns to the login page with activities above it cleared. Any other response or
	      * exception shows a try-later toast.
	      */
	     private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
	    	 private ProgressDialog progressDialog;

	    	 @SuppressWarnings("deprecation")
	    	 @Override
				protected void onPreExecute() {
					progressDialog = ProgressDialog.show(TVPage.this, "", getResources().getString(R.string.global_loading_str),
							true, true, new DialogInterface.OnCancelListener() {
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
	    	 
				protected JSONObject doInBackground(String... args) {
					JSONObject jsonRet = null;
					try {
						jsonRet = userFunctions.logoutUserServer();
					} catch (Exception e) {
						jsonRet = null;
					}
					return jsonRet;
				}

				protected void onPostExecute(JSONObject j) {
					if (j == null) {
						progressDialog.dismiss();
						Toast.makeText(getBaseContext(),
								R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
								.show();
					} else {
						progressDialog.dismiss();	
						try{
							if (j.getInt("success") == 101){
								userFunctions.logoutUser(getApplicationContext());
								Intent i = new Intent(getApplicationContext(),
										LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
						        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
								finish();					
							}else{
								Toast.makeText(getBaseContext(),
										R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
										.show();									
							}
						}catch (Exception e){
							Toast.makeText(getBaseContext(),
									R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
									.show();							
						}
					}
				}
	     	}
			/**
			 * Loads the cached feed for friend args[0], adds args[5] as "FriendshipId", and puts
			 * the JSON, friend id and args[4] as the name into NewsFeedBundle. A parse failure
			 * returns null and shows a retry toast.
			 */
			private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {
		    	 
				protected void onPreExecute() {

				}

				protected JSONObject doInBackground(String... args) {
					JSONObject json = null;
			    	UserFunctions userFunction = new UserFunctions(
			    			getApplicationContext());		    	
					try {
				    	json = new JSONObject(dh.getFriendFeeds(args[0]));
				    	json.put("FriendshipId",
				    			args[5]);
				    	NewsFeedBundle = new Bundle();
				    	NewsFeedBundle.putString("json", json.toString());
				    	NewsFeedBundle.putString("friendId", args[0]);
				    	NewsFeedBundle.putString("friendName", args[4]);
					} catch (Exception e) {
						json = null;
					}
					return json;
				}

				@SuppressWarnings("deprecation")
				protected void onPostExecute(JSONObject j) {
					if (j == null) {
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					} else {
						Intent i = new Intent(getApplicationContext(),
								FriendFeeds.class);
						i.putExtras(NewsFeedBundle);
						startActivity(i);
				    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					}
				}
			}	   				
			/**
			 * Loads the cached feed for group args[0] and adds the id, name and member count from
			 * args[4] to args[6]. The group page starts with request code 3.
			 */
			private class getGroupPage extends AsyncTask<String, Void, JSONObject> {
		    	 
				protected void onPreExecute() {

				}

				protected JSONObject doInBackground(String... args) {
					JSONObject json = null;
			    	UserFunctions userFunction = new UserFunctions(
			    			getApplicationContext());		    	
					try {
						json = new JSONObject(dh.getGroupFeedsJSON(args[0]));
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

				@SuppressWarnings("deprecation")
				protected void onPostExecute(JSONObject j) {
					if (j == null) {
						Toast.makeText(getApplicationContext(),
								R.string.error_try_after_some_time, Toast.LENGTH_SHORT)
								.show();
					} else {
						Intent i = new Intent(getApplicationContext(),
								GroupPage.class);
						i.putExtras(NewsFeedBundle);
						startActivityForResult(i, 3);
				    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					}
				}
			}
			/**
			 * Passes the cached groups JSON to GroupsListPage under "Groups". A parse failure
			 * shows a retry toast.
			 */
			private class getUserGroups extends AsyncTask<String, Void, JSONObject> {
		    	 
				protected void onPreExecute() {

				}

				protected JSONObject doInBackground(String... args) {
					JSONObject json = null;
					try {
						json = new JSONObject(dh.getGroups());
					} catch (Exception e) {

					}
					return json;
				}

				@SuppressWarnings("deprecation")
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
					    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						}
					} catch (Exception e1) {
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again, Toast.LENGTH_SHORT)
								.show();
					}

				}
			}    
    
    
			/**
			 * Shares a series to a group or friend with four arguments: series id, message, target
			 * tag and share code. A "success" of 101 shows the shared toast, and any other value
			 * shows a retry toast. A response without "success" closes the dialog with no message.
			 */
			@SuppressWarnings("deprecation")
		     private class shareTVSeriesGroup extends AsyncTask<String, Void, JSONObject> {
		    	 private ProgressDialog progressDialog;

		    	 @Override
					protected void onPreExecute() {
						progressDialog = ProgressDialog.show(TVPage.this, "", getResources().getString(R.string.global_loading_str),
								true, true, new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										shareTVSeriesGroup.this.cancel(true);
										progressDialog.cancel();
									}
								});
						progressDialog.setCanceledOnTouchOutside(false);
			            progressDialog.setIndeterminate(true);
						progressDialog.show();						
					}
					protected JSONObject doInBackground(String... args) {
						Bundle NextLevelBundle;
						JSONObject detailsJSON;
						try {
							NextLevelBundle = new Bundle();
							detailsJSON = userFunction.shareTVSeriesGroup(args[0], args[1], args[2], args[3]);
							NextLevelBundle.putString("json", detailsJSON.toString());
						} catch (Exception e) {
							detailsJSON = null;
						}
						return detailsJSON;
					}

					@SuppressWarnings("deprecation")
					protected void onPostExecute(JSONObject detailsJSON) {
						if (detailsJSON == null) {
							Toast.makeText(getBaseContext(),
									R.string.error_please_try_again, Toast.LENGTH_SHORT)
									.show();
							progressDialog.dismiss();
						} else {
							try{
								progressDialog.dismiss();
								if (detailsJSON.getInt("success") == 101) {
									Toast.makeText(getBaseContext(),
											R.string.global_shared, Toast.LENGTH_SHORT)
											.show();																
							    }else{
									Toast.makeText(getBaseContext(),
											R.string.error_please_try_again, Toast.LENGTH_SHORT)
											.show();							    	
							    }
							}catch (Exception e){
								
							}																							

						}
					}
			     }    			
		    	 
			    /**
			     * Profile version of shareTVSeriesGroup with three arguments: series id, message
			     * and share code. It shows the same success and retry messages.
			     */
			    private class shareTVSeries extends AsyncTask<String, Void, JSONObject> {
			    	 private ProgressDialog progressDialog;

			    	 @Override
						protected void onPreExecute() {
							progressDialog = ProgressDialog.show(TVPage.this, "", getResources().getString(R.string.global_loading_str),
									true, true, new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											shareTVSeries.this.cancel(true);
											progressDialog.cancel();
										}
									});
							progressDialog.setCanceledOnTouchOutside(false);
				            progressDialog.setIndeterminate(true);
							progressDialog.show();						
						}
						protected JSONObject doInBackground(String... args) {
							Bundle NextLevelBundle;
							JSONObject detailsJSON;
							try {
								NextLevelBundle = new Bundle();
								detailsJSON = userFunction.shareTVSeries(args[0], args[1], args[2]);
								NextLevelBundle.putString("json", detailsJSON.toString());
							} catch (Exception e) {
								detailsJSON = null;
							}
							return detailsJSON;
						}

						@SuppressWarnings("deprecation")
						protected void onPostExecute(JSONObject detailsJSON) {
							if (detailsJSON == null) {
								Toast.makeText(getBaseContext(),
										R.string.error_please_try_again, Toast.LENGTH_SHORT)
										.show();
								progressDialog.dismiss();
							} else {
								try{
									progressDialog.dismiss();
									if (detailsJSON.getInt("success") == 101) {
										Toast.makeText(getBaseContext(),
												R.string.global_shared, Toast.LENGTH_SHORT)
												.show();																
								    }else{
										Toast.makeText(getBaseContext(),
												R.string.error_please_try_again, Toast.LENGTH_SHORT)
												.show();							    	
								    }
								}catch (Exception e){
									
								}																							

							}
						}
				     }				
  
    /**
     * Loads one friend's side-bar photo using column 2 of that friend's row. The returned ivId
     * points the image back to the same rl_friends_sidebar entry.
     */
    private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
		protected void onPreExecute() {

		}

		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac;
			try {
				UserFunctions uf = new UserFunctions(getApplicationContext());
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				biac.drawable = uf
						.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
				biac.ivId = args[0];
			} catch (Exception e) {
				biac = null;
			}
			return biac;
		}

		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null) {
				int index = Integer.parseInt(j.ivId);
				ImageView ri;
				ri = ((ImageView) rl_friends_sidebar[index]
						.findViewById(R.id.imageView1));
				ri.setImageDrawable(j.drawable);
			}
		}
	}   	
    
    /**
     * Loads a favourite's image using column 1 of UserFav at the given index, and sets it on the
     * matching FavRL row's imageView1. A failure leaves the image unchanged.
     */
    private class loadFavoritesImages extends AsyncTask<String, Void, BusinessImageAsyncClass> {
		protected void onPreExecute() {

		}

		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac;
			try {
				UserFunctions uf = new UserFunctions(getApplicationContext());
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				biac.drawable = uf
						.getBusinessImageJSON(UserFav[index][1]);
				biac.ivId = args[0];
			} catch (Exception e) {
				biac = null;
			}
			return biac;
		}

		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null) {
				int index = Integer.parseInt(j.ivId);
				ImageView ri;
				ri = ((ImageView) FavRL[index]
						.findViewById(R.id.imageView1));
				ri.setImageDrawable(j.drawable);
			}
		}
	}  	

}
