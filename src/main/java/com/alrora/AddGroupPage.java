/*
 * Lets a logged-in user create a private group: it lists the friends passed in the "Friends" extra
 * with a checkbox each, reads a group name, and posts the group as JSON in a background task that
 * returns the outcome to the caller through setResult. The same activity also carries the app's
 * navigation chrome. That chrome is a drawer sidebar built from locally stored groups, friends and
 * channels, and an action bar menu whose notification badge is refreshed from the DatabaseHandler.
 * The badge is refreshed in onCreateOptionsMenu, in onResume and by a broadcast receiver
 * registered between onResume and onPause. Menu and sidebar actions run AsyncTasks, most of which
 * read from the local database, then start the next screen. They share the fields dh, menu and
 * NewsFeedBundle.
 */
package com.alrora;

import android.app.Activity;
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
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionBarPolicy;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.adapters.SidebarFriendListAdapter;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.SQLDateTimeFormatter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;
import com.alrora.library.urlimageviewhelper.BitmapLruCache;
import com.alrora.library.urlimageviewhelper.CustomVolleyRequestQueue;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import alrora.social.GroupClass;
import alrora.social.ProfileClass;

/**
 * Results reach the launching screen in two forms: back navigation gives RESULT_OK with success
 * "202", and the creation task gives result code 5 with success "101" plus groupJSON, or "202" on
 * any failure.
 */
public class AddGroupPage extends ActionBarActivity{
	/**
	 * Used in two ways: as the key of the integer status in server replies, where 101 means
	 * success, and as the key of the string status ("101" or "202") placed in result intents.
	 */
	private static String KEY_SUCCESS = "success";
    private static String KEY_ERROR = "error";
    private static String KEY_ERROR_MSG = "error_msg";
    private static String KEY_UID = "uid";
    private static String KEY_NAME = "name";
    private static String KEY_EMAIL = "email";
    private static String KEY_CREATED_AT = "created_at";
	/**
	 * Key into the map returned by dh.getUserDetails() that yields the current user's profile id;
	 * that id becomes the group creator, the extra member and the argument of several loaders.
	 */
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	EditText inputEmail;
	EditText inputPassword;
	TextView loginErrorMsg;
	/**
	 * Loop counter shared with the friend-row loop in onCreate; being a field, it keeps the value
	 * Friends.length after that loop ends.
	 */
	int i;
	String email,SENDER_ID,password;
	LinearLayout sidebar_register;
	LinearLayout tempUpdateLL;
	/**
	 * Stays null until onCreateOptionsMenu runs for a logged-in user, so the receiver and onResume
	 * check it before touching the badge.
	 */
	Menu menu;
	/**
	 * Hand-off bundle written by several AsyncTasks in doInBackground and read back in their
	 * onPostExecute as the extras of the next screen's intent.
	 */
	Bundle NewsFeedBundle;
	LayoutInflater layoutInflater;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavDrawerListAdapter adapter;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    LinearLayout ll_sidebar;
    LinearLayout ll_groups_sidebar;
    LinearLayout ll_friends_sidebar;
    LinearLayout ll_channels_sidebar;
    RelativeLayout[] rl_groups_sidebar;
    RelativeLayout[] rl_friends_sidebar;
    RelativeLayout[] rl_channels_sidebar;
    /**
     * Sidebar data arrives as rows of strings. For groups the columns are id, name and member
     * count. For channels they are id, name, member count and a flag where "1" marks a row to
     * show. For friends, column 0 and column 1 are passed on as friend name and friendship id.
     */
    String[][] UserGroupsString;
    String[][] UserGroupsStringSideBar;
    String[][] UserFriendsStringSideBar;
    String[][] UserChannelsStringSideBar;
    ImageLoader mImageLoader;
    ListView lvFriends;
    Gson gson;
    JSONObject json,jsonFavBusinesses,jsonProfile,jObjectUserGroups;
    JSONArray jArray,jArrayFavBusiness;
    private ArrayList<RelativeLayout> navDrawerItems;
    LinearLayout centreLayout;
    RelativeLayout[] FriendsRL;
    RelativeLayout[] UserGroupsRL;
    ArrayList<RelativeLayout> SharedMessagesArrayListRL;
    LinearLayout ll_friends;
    TextView tv_create_group;
    DatabaseHandler dh,db;
    /**
     * Friends and cb are parallel arrays: cb[k] is the checkbox in the row built for Friends[k],
     * so the selection passes use one index for both.
     */
    ProfileClass[] Friends;
    CheckBox[] cb;
    /**
     * Rebuilt on each create click: the checked friends in list order, followed by one entry
     * holding only the current user's profile id.
     */
    ProfileClass[] Members;
    /**
     * Created once in onCreate and filled by the create click; after a successful post the task
     * adds the server's group id and sends it back serialised.
     */
    GroupClass Group;
    UserFunctions userFunctions;
    String GroupName;
    static final int DATE_DIALOG_ID = 0;
    private int mYear;
    private int mMonth;
    private int mDay;
    int dateSetFlag;
    long timeFlag;
    /**
     * This runs only for broadcasts whose "message" extra equals "new_notification". It rebuilds
     * the count badge from the local database and hides the item when the count is "0". It is
     * skipped while onCreateOptionsMenu has not stored the menu.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Get extra data included in the Intent
			String message = intent.getStringExtra("message");
			if(menu != null && "new_notification".equals(message)){
				MenuItem item = menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
				// Setting the action view again inflates a fresh Button, which is why the text and
				// click listener are applied again below.
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount = (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				if(mNotifCount.equals("0")){
					item.setVisible(false);
				}else{
					// Unlike onCreateOptionsMenu, this path forces the item into the action bar
					// and makes it visible whenever the count is not "0".
					MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setVisible(true);
				}
				notifCount.setOnClickListener(new View.OnClickListener() {
	    		    @Override
	    		    public void onClick(View arg0) {
	    		    	openNotifications();

	    		    }

	    		});
			}
		}
    };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The login check runs before super.onCreate. finish() does not return from onCreate, so
		// for a logged-out user the layout and sidebar setup below still run before the activity
		// closes.
		userFunctions = new UserFunctions(getApplicationContext());
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
        }else{
        	Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(i);
    		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
    		finish();
        }
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createnewgroup_info);
		// Keeps the soft keyboard closed when the screen opens, even though the group name field
		// is an EditText.
		getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ll_friends = (LinearLayout)findViewById(R.id.linearLayout2);
		tv_create_group = (TextView)findViewById(R.id.textView2);
		
		layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		dh = new DatabaseHandler(getApplicationContext());
		Group = new GroupClass();
		gson = new Gson();
		SENDER_ID = "YOUR_GCM_SENDER_ID";
		layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		gson = new Gson();
		NewsFeedBundle = new Bundle();
		// Inflated with no parent; populateSideBar later clears and refills its sections and
		// attaches it to the ll_area container.
		ll_sidebar = (LinearLayout)layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);
		CustomVolleyRequestQueue.getInstance(this.getApplicationContext())
		        .getRequestQueue();

		        int MAX_CACHE_SIZE = 1000000;
				BitmapLruCache cacheBitmap = new BitmapLruCache(MAX_CACHE_SIZE);
				// Image loader from the shared Volley queue singleton, handed to the sidebar
				// friend adapter for profile pictures.
				mImageLoader = CustomVolleyRequestQueue.getInstance(this.getApplicationContext())
		                .getImageLoader();
		try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        // Forces ViewConfiguration's private sHasPermanentMenuKey flag to false through
	        // reflection, so devices with a hardware menu key still show the action bar overflow
	        // button. If the field does not exist, getDeclaredField throws and the catch ignores
	        // it.
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    } catch (Exception ex) {
	        // Ignore
	    }
		
		mDrawerTitle = "";
	    mTitle = "";
	    navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
	    navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
        
		ll_groups_sidebar = new LinearLayout(this);
		ll_friends_sidebar = new LinearLayout(this);
		ll_channels_sidebar = new LinearLayout(this);
		ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
		ActionBarPolicy.get(this).showsOverflowMenuButton();
		ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
		ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
		userFunctions = new UserFunctions(getApplicationContext());
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setHomeButtonEnabled(true);
	    getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
	    getSupportActionBar().setDisplayShowTitleEnabled(false);
	    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
	    // The toggle ties the action bar home icon to the drawer. Both callbacks swap the title
	    // and invalidate the menu, which triggers onPrepareOptionsMenu again.
	    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
	                R.drawable.ic_drawer, R.string.empty_string,
	                R.string.empty_string)
	            {
	                public void onDrawerClosed(View view)
	                {
	            	getSupportActionBar().setTitle(mTitle);
	                    supportInvalidateOptionsMenu();
	                }
	                public void onDrawerOpened(View drawerView)
	                {
	                	getSupportActionBar().setTitle(mDrawerTitle);
	                    supportInvalidateOptionsMenu(); 
	                }
	            };
	    mDrawerLayout.setDrawerListener(mDrawerToggle);
	    
	    // displayView runs only on a fresh launch, not when the activity is recreated with saved
	    // state.
	    if (savedInstanceState == null)
	        {
	            displayView(0);
	      }
	    dh = new DatabaseHandler(getApplicationContext());
	    if(userFunctions.isUserLoggedIn(getApplicationContext())){
			try{
					// The sidebar is built from JSON cached in the local database, not from the
					// network; any parse or view failure is swallowed and leaves the sidebar empty
					// or partly filled.
					populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
			}catch(Exception e){
			}
		}
		try{
			Bundle PreviousLevelBundle = getIntent().getExtras();
			// Expects the "Friends" extra to be a JSON object with a "FriendsJSON" array of
			// profiles. If the extra is missing or malformed, the outer catch swallows the error,
			// no rows are shown and the create button gets no listener.
			json = new JSONObject(PreviousLevelBundle.getString("Friends"));
			jArray = json.getJSONArray("FriendsJSON");
			Friends = gson.fromJson(jArray.toString(), ProfileClass[].class);
			FriendsRL = new RelativeLayout[Friends.length];
			cb = new CheckBox[Friends.length];
			// One inflated row per friend, labelled "first last"; cb[i] stores that row's checkbox
			// so its index matches Friends[i].
			for(i=0;i<Friends.length;i++){
				FriendsRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.list_friends_group_add, null);
				cb[i] = (CheckBox) FriendsRL[i].findViewById(R.id.checkBox1);
				TextView tv = (TextView) FriendsRL[i].findViewById(R.id.profile_friend_name);
				tv.setText(Friends[i].getFirstName()+" "+Friends[i].getLastName());
				ll_friends.addView(FriendsRL[i]);
			}
			gson = new Gson();
			layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			SQLDateTimeFormatter sdf = new SQLDateTimeFormatter();
			// The click handler validates the name, collects the checked friends, appends the
			// current user and, when at least one friend is checked, posts the group.
			tv_create_group.setOnClickListener(new View.OnClickListener() {
    		    @Override
    		    public void onClick(View arg0) {
    		    	// Trimmed, so a name of only spaces counts as empty and shows the enter-name
    		    	// toast.
    		    	GroupName = ((EditText)findViewById(R.id.editText1)).getText().toString().trim();
    		    	if(!GroupName.equals("")){
    		    		Group.setGroupName(GroupName);
	    		    	Group.setGroupDescription("Private Group");
	    		    	Group.setGroupCreatorProfileId(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
	    		    	Group.setGroupType(1);
	    		    	// First pass only counts checked boxes, so Members can be sized exactly
	    		    	// before the second pass copies them.
	    		    	int noOfMembersCounter=0;
	    		    	for(int k=0;k<Friends.length;k++){
    		    			if(cb[k].isChecked()){
    		    				noOfMembersCounter++;
    		    			}
    		    		}
    		    		// One slot more than the checked count for the current user. With 5
    		    		// friends and boxes 1 and 3 checked, the count is 2, so Members has length
    		    		// 3: Friends[1] at 0, Friends[3] at 1 and the user at 2.
    		    		Members = new ProfileClass[noOfMembersCounter+1];
    		    		int indexFlag=0;
	    		    	for(int l=0;l<Friends.length;l++){
	    		    		if(cb[l].isChecked()){
	    		    			Members[indexFlag] = Friends[l];
	    		    			indexFlag++;
	    		    		}
	    		    	}
	    		    	// This slot is filled only with a profile id, read from the locally stored
	    		    	// user details under consumerAlroraId. No other profile fields are set.
	    		    	Members[noOfMembersCounter] = new ProfileClass();
	    		    	Members[noOfMembersCounter].setProfileId(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
	    		    	// The check comes after Members is filled: the current user alone is not
	    		    	// enough, so at least one friend must be checked before anything is sent.
	    		    	if(noOfMembersCounter == 0){
	    		    		Toast.makeText(getBaseContext(), R.string.please_select_group_members, Toast.LENGTH_SHORT).show();
	    		    	}else{
		    		    	Group.setMembers(Members);
		    		    	// The whole Group, including the Members array, is serialised with
		    		    	// Gson and passed as the task's single argument.
		    		    	new addGroup().execute(gson.toJson(Group).toString());
	    		    	}
    			    }else{
    			    	Toast.makeText(getBaseContext(), R.string.please_enter_group_name, Toast.LENGTH_SHORT).show();
    			    }
    		    }
    		});
		}catch(Exception e){
		}
	}
	
	/**
	 * Reports "202" with RESULT_OK on the launching intent, so the caller sees that no group was
	 * created when the user backs out.
	 */
	public void onBackPressed() {
		Intent i = getIntent();
		i.putExtra(KEY_SUCCESS, "202");
		setResult(Activity.RESULT_OK,i);
    	finish();
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	if(userFunctions.isUserLoggedIn(getApplicationContext())){
    		this.menu = menu;
    		getMenuInflater().inflate(R.menu.main, menu);
    		MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			// Hidden on "0". Any other count keeps whatever visibility and action-bar placement
			// the menu resource declares.
			if(mNotifCount.equals("0")){
				item.setVisible(false);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {
    		    @Override
    		    public void onClick(View arg0) {
    		    	openNotifications();

    		    }

    		});
    	}else{
    		getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
    	}
		return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Offered to the drawer toggle first, so a tap on the home icon opens or closes the drawer
        // instead of reaching the switch.
        if (mDrawerToggle.onOptionsItemSelected(item)) 
        {
          return true;
        }
        // Handle item selection
        switch (item.getItemId()) 
        {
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
    
    /**
     * Runs each time the menu is prepared, including after the drawer callbacks invalidate it. The
     * channels item is hidden whenever the stored company id is the empty string.
     */
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);

        DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
        if(dhDrawer.getCompanyId().equals("")){
        	menu.findItem(R.id.action_channels).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    private void displayView(int position)
    {
    	
    	
    }
    /**
     * Stores the title so onDrawerClosed can restore it after the drawer showed mDrawerTitle.
     */
    public void setTitle(CharSequence title)
    {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        // Syncing after onPostCreate lets the drawer indicator match a drawer state restored with
        // the instance.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can adjust its indicator to the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
	
	/**
	 * Logged-out users are signed out locally and sent to login with this activity finished.
	 * Otherwise the channel list is loaded from the local database and opened.
	 */
	public void openChannels(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			finish();
		}else{
			new getUserChannels().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
		}
	}
	
	/**
	 * Clears every sidebar container and rebuilds groups, channels and friends from jObject. The
	 * whole body sits in one try, so a failure part way stops the rebuild and leaves only the
	 * sections built so far.
	 */
	public void populateSideBar(JSONObject jObject){
		try{
			ll_groups_sidebar.removeAllViews();
			ll_friends_sidebar.removeAllViews();
			
			((LinearLayout)(ll_sidebar.findViewById(R.id.ll_sidebar_groups))).removeAllViews();
			((LinearLayout)(ll_sidebar.findViewById(R.id.ll_sidebar_friends))).removeAllViews();
			((LinearLayout)(ll_sidebar.findViewById(R.id.ll_sidebar_channels))).removeAllViews();
			((LinearLayout)(findViewById(R.id.ll_area))).removeAllViews();
			
			// "UserGroups" and "UserFriends" are required: if either is missing, getString throws
			// and the outer catch abandons the rebuild.
			UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			try{
				// "UserChannels" is optional. When it is missing or unparsable, an empty array is
				// used and the whole channel section is hidden just below.
				UserChannelsStringSideBar = gson.fromJson(jObject.getString("UserChannels"), String[][].class);
			}catch(Exception e){
				UserChannelsStringSideBar = new String[0][0];
			}
			rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
			rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];
			if(UserChannelsStringSideBar.length == 0){
				((LinearLayout)(ll_sidebar.findViewById(R.id.ll_sidebar_channels))).setVisibility(View.GONE);
				((RelativeLayout)(ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl))).setVisibility(View.GONE);
				ll_sidebar.findViewById(R.id.ll_sidebar_channels_line).setVisibility(View.GONE);
			}
			rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
			
			for(int j=0;j<UserGroupsStringSideBar.length;j++){
				rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);
				
				((TextView)rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
				((TextView)rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2]+" members");
				rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
				// The row's view id is its index, so the listener can find its data row. For
				// example, the third group gets id 2, and a click reads
				// UserGroupsStringSideBar[2].
				rl_groups_sidebar[j].setId(j);
				rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						int index = arg0.getId();
						// Arguments in order: group id for the local lookup, three fixed values
						// the task does not read, then id, name and member count for the next
						// screen.
						new getGroupPageActionBar().execute(UserGroupsStringSideBar[index][0],"1","10","101",UserGroupsStringSideBar[index][0],UserGroupsStringSideBar[index][1],UserGroupsStringSideBar[index][2]);
					}
				});
				
				ll_groups_sidebar.addView(rl_groups_sidebar[j]);
			}
			
			for(int j=0;j<UserChannelsStringSideBar.length;j++){
				rl_channels_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_channels, null);
				
				ShapeDrawable background = new ShapeDrawable();
				background.setShape(new OvalShape());
				background.setPadding(15, 5, 15, 5);
				// Only rows whose column 3 is "1" are built and added. A skipped row leaves a null
				// slot in rl_channels_sidebar, while shown rows keep their original index as their
				// tag. If rows 0 and 2 are flagged, their views carry tags "0" and "2".
				if(UserChannelsStringSideBar[j][3].equals("1")){
					background.getPaint().setColor(Color.parseColor("#81C98B"));
				}else{
					continue;
				}
				((TextView)rl_channels_sidebar[j].findViewById(R.id.textView1)).setBackgroundDrawable(background);
				((TextView)rl_channels_sidebar[j].findViewById(R.id.group_name)).setText(UserChannelsStringSideBar[j][1]);
				rl_channels_sidebar[j].setTag(Integer.toString(j));
				((TextView)rl_channels_sidebar[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));
				((TextView)rl_channels_sidebar[j].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String indexString = (String) arg0.getTag();
						int index = Integer.parseInt(indexString);
						// Passes id and fixed paging values to the server call, then id, name,
						// member count and an isMember value of "1" for the channel screen.
						new getChannelPage().execute(UserChannelsStringSideBar[index][0],"1","10","101",UserChannelsStringSideBar[index][0],UserChannelsStringSideBar[index][1],UserChannelsStringSideBar[index][2],"1");
					}
				});
				
				ll_channels_sidebar.addView(rl_channels_sidebar[j]);
			}
			lvFriends = new ListView(this);
			// Added to the container before its layout params are read, so addView has already
			// given the list default params and getLayoutParams below is not null.
			ll_friends_sidebar.addView(lvFriends);
			SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(this, UserFriendsStringSideBar, mImageLoader);
			ViewGroup.LayoutParams lp = lvFriends.getLayoutParams();
			// Fixed height of fifteen 40dp rows. At a density of 2.0, applyDimension gives 80
			// pixels, so the list is 1200 pixels tall.
			lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())*15;
			lvFriends.setLayoutParams(lp);
			lvFriends.setAdapter(adapter);
			lvFriends.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
				// The item id is cast to int and used as the row index into
				// UserFriendsStringSideBar, so this relies on the adapter's item ids matching row
				// positions. The clicked view's tag is passed as the friend id.
				new getFriendFeedsActionBar().execute((String)view.getTag(),"1","10","101",UserFriendsStringSideBar[(int)id][0],UserFriendsStringSideBar[(int)id][1]);
				
			}
			});
			
			lvFriends.setOnTouchListener(new View.OnTouchListener(){
    			 @Override
     	        public boolean onTouch(View v, MotionEvent event) {
    				// Near the top of the friend list, with the first visible position 0 or 1,
    				// outer scrolling is turned back on so the sidebar can scroll upward again.
    				// Returning false leaves the touch for the list itself.
    				if(lvFriends.getFirstVisiblePosition()<2){
	    				ScrollViewExt sv = ((ScrollViewExt)findViewById(R.id.scrollView10));
	    				sv.setEnableScrolling(true);
    				}
     	            return false;
     	        }
     		});
			
			((LinearLayout)(ll_sidebar.findViewById(R.id.ll_sidebar_groups))).addView(ll_groups_sidebar);
			((LinearLayout)(ll_sidebar.findViewById(R.id.ll_sidebar_friends))).addView(ll_friends_sidebar);
			((LinearLayout)(ll_sidebar.findViewById(R.id.ll_sidebar_channels))).addView(ll_channels_sidebar);
			((LinearLayout)(findViewById(R.id.ll_area))).addView(ll_sidebar);
			
			((ScrollViewExt)findViewById(R.id.scrollView10)).setScrollViewListener(new ScrollViewListener(){
    			@Override
    			public void onScrollChanged(ScrollViewExt scrollView, int x, int y,int oldx, int oldy){
    			    // diff is the distance between the bottom of the scroll view's last child and
    			    // the visible bottom edge. With a child bottom of 2000, a height of 800 and
    			    // scrollY 1200, diff is 0, so the outer view stops scrolling and the friend
    			    // list gets the gestures.
    			    View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
    			    int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
    			    if (diff == 0) {
        				scrollView.setEnableScrolling(false);
    			    }
    			 }
    		});
		}catch(Exception e){
			
		}
	}
	
	/**
	 * A logged-out user is signed out and sent to login, but this activity is not finished here.
	 * Otherwise the stored news feed is opened.
	 */
	public void openNewsFeed(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		}else{
			// The id and paging values are passed, but getUserNewsFeeds takes its feed from
			// dh.getNewsFeed() and does not read its arguments.
			new getUserNewsFeeds().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),"1","10","101");
		}
	}
	
	/**
	 * Same login handling as openChannels, including finish(). Otherwise the local group list is
	 * loaded.
	 */
	public void openGroups(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			finish();
		}else{
			new getUserGroupsActionBar().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
		}
	}
	
	/**
	 * Unlike the other loaders, the profile is fetched from the server through
	 * UserFunctions.getUserProfile.
	 */
	public void openProfile(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		}else{
			new getUserProfile().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
		}
	}
	
	/**
	 * Logged-out users go to login without this activity finishing. Otherwise the friends JSON
	 * stored locally is opened in the friends screen.
	 */
	public void openFriends(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		}else{
			new getUserFriendsActionBar().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
		}
	}
	
	/**
	 * Opens the notification screen with message type "getFriends"; only that sixth argument is
	 * read by the task.
	 */
	public void openNotificationFriends(){
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotificationsActionBar().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),"1","10","101","101","getFriends");
		}else{
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
		    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		}
	}

	/**
	 * Does nothing for a logged-in user. Otherwise it opens login and closes this screen.
	 */
	public void loginUser(){
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
		}else{
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			finish();
		}
	}

	/**
	 * Same as openNotificationFriends but with message type "getNotifications". The badge buttons
	 * and menu item call it.
	 */
	public void openNotifications(){
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotificationsActionBar().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),"1","10","101","101","getNotifications");
		}else{
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
		    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		}
	}

	/**
	 * Clears the activities above the how-to screen if it is already in the stack, then closes
	 * this one.
	 */
	public void openHowToUse(){
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		finish();
	}

	/**
	 * Runs the server logout first; local sign-out happens only if the server reports success.
	 */
	public void logoutUser(){
		new logoutUserAsync().execute();
	}

	public void openShareAppPage(){
		Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}

	public void openCheckin(){
		Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		finish();
	}

	/**
	 * Returns to the home screen with CLEAR_TOP and finishes this activity.
	 */
	public void openHome(){
		Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The badge is rebuilt on each resume, because the count in the local database may have
		// changed while another screen was in front.
		if(menu !=null){
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			if(mNotifCount.equals("0")){
				item.setVisible(false);
			}else{
				item.setVisible(true);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {
    		    @Override
    		    public void onClick(View arg0) {
    		    	openNotifications();

    		    }

    		});
		}
		// Registered on the application context for the "new_notification" action. onPause must
		// unregister on that same context, or the receiver stays registered after the activity
		// leaves the foreground.
		getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));
	}
	
	@Override
	protected void onPause() {
	  super.onPause();
	  // Pairs with the registration in onResume; the receiver is active only while this screen is
	  // resumed.
	  getApplicationContext().unregisterReceiver(mMessageReceiver);
	}

	public void openMusic(){
		Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}

	public void openBooks(){
		Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}

	public void openTV(){
		Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}

	public void openMovies(){
		Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}


	@Override
    public void onStart() {
        super.onStart();
        // EasyTracker needs matching activityStart and activityStop calls to measure the screen's
        // visible time.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Fetches the user's profile from the server behind a cancelable progress dialog. Cancelling
     * it cancels the task, so onPostExecute does not run.
     */
    private class getUserProfile extends AsyncTask<String, Void, JSONObject>{
    	private ProgressDialog progressDialog;
        @Override
    	protected void onPreExecute(){
        	progressDialog = ProgressDialog.show(AddGroupPage.this, "",getResources().getString(R.string.global_loading_str), true,true, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog)
                {
                    getUserProfile.this.cancel(true);
                    progressDialog.cancel();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
        }
        @Override
		protected JSONObject doInBackground(String... args) {
        	JSONObject j=null;
			try{
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
	        	j= userFunction.getUserProfile(args[0]);
			}catch(Exception e){
				j=null;
			}
        	return j;
        }

        @Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
			// A null result means the request failed or threw; the user gets a retry toast and
			// stays here.
			if(j == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				try{
					Gson gson = new Gson();
					i.putExtra("Profile",j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
					progressDialog.dismiss();
				}catch(Exception e){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}  
    }
    
    /**
     * Loads a channel feed from the server and opens the channel screen. Arguments 0 to 3 go to
     * the request, and 4 to 7 become the bundle's groupId, groupName, groupNoOfMembers and
     * isMember.
     */
    private class getChannelPage extends AsyncTask<String, Void, JSONObject>{
        @Override
    	protected void onPreExecute(){
        }
        @Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j=null;

        	try{
        		UserFunctions userFunction = new UserFunctions(getApplicationContext());
        		j= userFunction.getChannelFeedsJSON(args[0],args[1],args[2],args[3]);
        		NewsFeedBundle = new Bundle();
    	    	// If the server returns null, toString throws here, and the catch turns the result
    	    	// into null so onPostExecute shows the error toast.
    	    	NewsFeedBundle.putString("json", j.toString());
    	    	NewsFeedBundle.putString("groupId", args[4]);
    	    	NewsFeedBundle.putString("groupName", args[5]);
    	    	NewsFeedBundle.putString("groupNoOfMembers", args[6]);
    	    	NewsFeedBundle.putString("isMember", args[7]);
        	}catch(Exception e){
        		j=null;
        	}
        	return j;
        }
        @Override
		protected void onPostExecute(JSONObject j) {
        	if(j == null){
        		Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	}else{
	        	Intent i = new Intent(getApplicationContext(), ChannelPage.class);
	        	i.putExtras(NewsFeedBundle);
				// Started for a result with request code 3; this activity defines no
				// onActivityResult, so the reply goes to the base implementation.
				startActivityForResult(i,3);
				overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
        	}
        }
	}
	
    /**
     * Builds the friend feed from the local database and adds the friendship id to it. Argument 0
     * is the friend id, 4 the name and 5 the friendship id.
     */
    private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject>{
        @Override
    	protected void onPreExecute(){
        }
        @Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j=null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
        	try{
        		j = new JSONObject(dh.getFriendFeeds(args[0]));
        		j.put("FriendshipId",args[5]);
        		NewsFeedBundle = new Bundle();
    	    	NewsFeedBundle.putString("json", j.toString());
    	    	NewsFeedBundle.putString("friendId", args[0]);
    	    	NewsFeedBundle.putString("friendName", args[4]);
        	}catch(Exception e){
        		j=null;
        	}
        	return j;
        }
        @Override
		protected void onPostExecute(JSONObject j) {
        	if(j == null){
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	}else{
	        	Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
	        	i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
        	}
        }
	}
    
    /**
     * Reads the group feed from the local database using argument 0. Arguments 4 to 6 fill the
     * bundle's id, name and member count for the group screen.
     */
    private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject>{
        @Override
    	protected void onPreExecute(){
        }
        @Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j=null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
        	try{
        		j = new JSONObject(dh.getGroupFeedsJSON(args[0]));
        		NewsFeedBundle = new Bundle();
    	    	NewsFeedBundle.putString("json", j.toString());
    	    	NewsFeedBundle.putString("groupId", args[4]);
    	    	NewsFeedBundle.putString("groupName", args[5]);
    	    	NewsFeedBundle.putString("groupNoOfMembers", args[6]);
        	}catch(Exception e){
        		j=null;
        	}
        	return j;
        }
        @Override
		protected void onPostExecute(JSONObject j) {
        	if(j == null){
        		Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
        	}else{
	        	Intent i = new Intent(getApplicationContext(), GroupPage.class);
	        	i.putExtras(NewsFeedBundle);
				startActivityForResult(i,3);
				overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
        	}
        }
	}
    
	/**
	 * Wraps the locally stored news feed string in a bundle under "json". A database exception
	 * gives null, which shows a toast instead of opening the feed.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle>{
    	private ProgressDialog progressDialog;
        @Override
    	protected void onPreExecute(){
        }
        @Override
		protected Bundle doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
        	Bundle feedsJSON;
			try{
				feedsJSON = new Bundle();
				feedsJSON.putString("json", dh.getNewsFeed());
        	}catch(Exception e){
        		feedsJSON=null;
        	}
        	return feedsJSON;
        }

        @Override
		protected void onPostExecute(Bundle j) {
			if(j == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				if (progressDialog != null) progressDialog.dismiss();
			}else{
				Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
				i.putExtras(j);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			}
		}  
    }
	
	/**
	 * Reads the stored friends JSON; a parse failure yields null and a retry toast.
	 */
	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject>{
        @Override
    	protected void onPreExecute(){
        }
        @Override
		protected JSONObject doInBackground(String... args) {
        	JSONObject j=null;
			try{
	        	j= new JSONObject(dh.getFriends());
			}catch(Exception e){
				j=null;
			}
        	return j;
        }

        @Override
		protected void onPostExecute(JSONObject j) {
        	try{
				Intent i = new Intent(getApplicationContext(), FriendsPage.class);
	        	if(j == null){
	        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        	}else{
		        		i.putExtra("Friends",j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	        	}
        	}catch(Exception e){
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	}
		}  
    }
	
	/**
	 * A database or parse failure leaves j null, which onPostExecute reports with a toast instead
	 * of opening the channel list.
	 */
	private class getUserChannels extends AsyncTask<String, Void, JSONObject>{
        @Override
    	protected void onPreExecute(){
        }
        @Override
		protected JSONObject doInBackground(String... args) {
        	JSONObject j=null;
        	try{
	        	j= new JSONObject(dh.getChannels());
        	}catch(Exception e){
        		
        	}
        	return j;
        }

        @Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), ChannelListPage.class);
        	try{
	        	Gson x = new Gson();
				if(j == null){
	        		Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        	}else{
		        	i.putExtra("Channels", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	        	}
        	}catch(Exception e){
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	}

        }
	}
	
	/**
	 * Unlike getUserGroupsActionBar, this variant asks the server for the groups through
	 * UserFunctions.getUserGroupsJSON, behind a cancelable progress dialog.
	 */
	private class getUserGroups extends AsyncTask<String, Void, JSONObject>{
		private ProgressDialog progressDialog;
        @Override
    	protected void onPreExecute(){
        	progressDialog = ProgressDialog.show(AddGroupPage.this, "",getResources().getString(R.string.global_loading_str), true,true, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog)
                {
                    getUserGroups.this.cancel(true);
                    progressDialog.cancel();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
        }
        @Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
        	JSONObject j= userFunction.getUserGroupsJSON(args[0]);
        	return j;
        }

        @Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
        	Gson x = new Gson();
			i.putExtra("Groups", j.toString());
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			progressDialog.dismiss();
		}  
    }
	
	/**
	 * Reads the groups stored in the local database and opens the group list with them under the
	 * "Groups" extra.
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject>{
        @Override
    	protected void onPreExecute(){
        }
        @Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j=null;
        	try{
	        	j= new JSONObject(dh.getGroups());
        	}catch(Exception e){
        		
        	}
        	return j;
        }

        @Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
        	try{
        		Gson x = new Gson();
				if(j == null){
	        		Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        	}else{
	        		i.putExtra("Groups", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	        	}
        	}catch(Exception e){
        		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	}

        }
	}
	
	/**
	 * Argument 0 is a friend row index kept as a string. The image is fetched using column 2 of
	 * that row, and the index string goes back into ivId so onPostExecute can find the matching
	 * sidebar row.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass>{
        @Override
    	protected void onPreExecute(){
        }
        @Override
		protected BusinessImageAsyncClass doInBackground(String... args) {
        	BusinessImageAsyncClass biac=null;
			try{
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
	        	int index = Integer.parseInt(args[0]);
	        	biac = new BusinessImageAsyncClass();
	        	biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
	        	biac.ivId = args[0];
	        }catch(Exception e){
	        	biac=null;
		    }
        	return biac;
        }

        @Override
		protected void onPostExecute(BusinessImageAsyncClass j) {
			if(j == null){
			}else{
				// The index comes back through ivId, and the image goes into that row's
				// imageView1; a null result changes nothing.
				int index = Integer.parseInt(j.ivId);
				((ImageView)rl_friends_sidebar[index].findViewById(R.id.imageView1)).setImageDrawable(j.drawable);
			}
		}  
    }
	
	/**
	 * Only argument 5 is read: it becomes "messageType" in the bundle that tells the notification
	 * screen what to show.
	 */
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject>{
        @Override
    	protected void onPreExecute(){
        }
        @Override
		protected JSONObject doInBackground(String... args) {
        	try{
        		NewsFeedBundle = new Bundle();
    	    	NewsFeedBundle.putString("messageType",args[5]);
        	}catch(Exception e){
        		
        	}
        	// Always returns null; onPostExecute ignores the value and opens the notification
        	// screen unconditionally.
        	return null;
        }

        @Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), NotificationPage.class);
	        i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		}  
    }
	
	/**
	 * Logs out on the server behind a cancelable progress dialog, and clears local login state
	 * only after the server confirms.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject>{
    	private ProgressDialog progressDialog;
        @Override
    	protected void onPreExecute(){
    		progressDialog = ProgressDialog.show(AddGroupPage.this, "",getResources().getString(R.string.global_loading_str), true,true, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog)
                {
                    logoutUserAsync.this.cancel(true);
                    progressDialog.cancel();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
        }
        @Override
		protected JSONObject doInBackground(String... args) {
        	JSONObject j=null;
			try{
    			j = userFunctions.logoutUserServer();
	        }catch(Exception e){
	        	j=null;
		    }
        	return j;
        }

        @Override
		protected void onPostExecute(JSONObject j) {
			if(j == null){
				Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				progressDialog.dismiss();
				try{
        			// Status 101 clears the local session and opens login on a cleared stack. Any
        			// other status, or a missing key, keeps the user logged in and shows an error
        			// toast.
        			if(j.getInt(KEY_SUCCESS)==101){
        				userFunctions.logoutUser(getApplicationContext());
      	        		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
      	        		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      	        		startActivity(i);
      	        		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
      	        		finish();
        			}else{
        				Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
        			}
        		}catch(Exception e){
        			Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
        		}
			}
		}  
    }
	
	/**
	 * Posts the serialised group to the server and reports the outcome to the caller with result
	 * code 5 before closing this screen.
	 */
	private class addGroup extends AsyncTask<String, Void, JSONObject>{
    	private ProgressDialog progressDialog;
        @Override
    	protected void onPreExecute(){
    		progressDialog = ProgressDialog.show(AddGroupPage.this, "",getResources().getString(R.string.global_loading_str), true,true, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog)
                {
                    addGroup.this.cancel(true);
                    progressDialog.cancel();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
        }
        @Override
		protected JSONObject doInBackground(String... args) {
        	JSONObject j;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
        	// The single argument is the Gson JSON of Group built by the create click.
        	j = userFunction.addGroup(args[0]);
        	return j;
        }

        @Override
		protected void onPostExecute(JSONObject j) {
        	// j comes straight from UserFunctions.addGroup without a null guard. Any exception
        	// from reading it is reported as a failed creation with "202".
        	progressDialog.dismiss();
			try{
				// On status 101 the server's "groupId" is stored in Group before it is serialised
				// into "groupJSON", so the caller receives the group with its new id.
				if(j.getInt(KEY_SUCCESS) == 101){
					Group.setGroupId(j.getString("groupId"));
					Intent i = getIntent();
		        	Bundle bundle = new Bundle();
		        	bundle.putString(KEY_SUCCESS, "101");
		        	bundle.putString("groupJSON", gson.toJson(Group));
		        	i.putExtras(bundle);
					setResult(5,i);
					finish();
				}else{
					Toast.makeText(getBaseContext(), R.string.group_creation_failed, Toast.LENGTH_SHORT).show();
					// Any status other than 101 still closes the screen, with "202" in the result
					// and no group data.
					Intent i = getIntent();
		        	Bundle bundle = new Bundle();
		        	bundle.putString(KEY_SUCCESS, "202");
		        	i.putExtras(bundle);
		        	setResult(5,i);
		        	finish();
				}
			}catch(Exception e){
				Toast.makeText(getBaseContext(), R.string.group_creation_failed, Toast.LENGTH_SHORT).show();
				Intent i = getIntent();
				i.putExtra(KEY_SUCCESS, "202");
				setResult(5,i);
				finish();
				
			}
		}  
    }

}
