/*
 * Lets the user create a channel: it lists the friends passed in by the calling screen as
 * checkable rows, reads a name and a public or private choice, and sends the resulting group
 * object to the server through the addChannel task. The segmented radio control sets channelType,
 * which decides whether at least one member must be checked. A tap on the create label builds the
 * member array and starts the upload, and addChannel's onPostExecute hands the outcome back to the
 * caller through setResult with code 5. Around this sit a navigation drawer whose sidebar of
 * groups, channels and friends is rebuilt from locally stored JSON by populateSideBar, and an
 * action bar menu whose items each open another screen, directly or through a small AsyncTask.
 * Several of those tasks pass data to onPostExecute through the shared NewsFeedBundle field, which
 * doInBackground overwrites before the next screen is started.
 */
package com.alrora;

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
import android.view.View.OnClickListener;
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
import android.widget.RadioGroup;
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
import com.alrora.library.SegmentedGroup;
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
 * Implements the radio group listener so that onCheckedChanged, at the end of the class, receives
 * the public/private switch from the segmented control registered in onCreate.
 */
public class AddChannelPage extends ActionBarActivity implements RadioGroup.OnCheckedChangeListener{

	//Data transition between activities
	Bundle NewsFeedBundle;

	/**
	 * Filled from the nav_drawer_icons resource array in onCreate.
	 */
	private TypedArray navMenuIcons;
	UserFunctions userFunctions;
	/**
	 * Local database handler, assigned twice in onCreate; it supplies the company id, the
	 * notification count, the user's consumerAlroraId and the cached feed, group, friend and
	 * channel JSON read by the tasks below.
	 */
	DatabaseHandler dh;
	int i;
	/**
	 * One checkbox per friend row, at the same index as Friends and FriendsRL; the create handler
	 * reads the checked state by that shared index to pick members.
	 */
	CheckBox[] cb;

	int dateSetFlag;
	long timeFlag;

	// email, password edittext
	EditText inputEmail;
	EditText inputPassword;
	
	// login error msg
	TextView loginErrorMsg;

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

	JSONArray jArray;
	JSONArray jArrayFavBusiness;
	JSONObject json;
	JSONObject jObjectUserGroups;
	JSONObject jsonFavBusinesses;

	//XML data entry	
	LinearLayout centreLayout;
	/**
	 * Inflated friend rows, one per entry of Friends, appended in order to ll_friends.
	 */
	RelativeLayout[] FriendsRL;
	/**
	 * Friends parsed with Gson from the FriendsJSON array in the intent extra; its order fixes the
	 * index used by FriendsRL and cb.
	 */
	ProfileClass[] Friends;
	/**
	 * Built on each create tap: the checked friends followed by one extra entry for the current
	 * user.
	 */
	ProfileClass[] Members;
	String GroupName;
	RelativeLayout[] UserGroupsRL;
	String[][] UserGroupsString;
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;

	DatabaseHandler db;
	Gson gson;
	JSONObject jsonProfile;

	ListView lvFriends;
	TextView tv_create_group;

	/**
	 * Image Demo
	 */
	ImageLoader mImageLoader;

	/**
	 * Create the custom class Object
	 */
	GroupClass Group;
	LayoutInflater layoutInflater;

	LinearLayout ll_friends;

	/*** SIDE BAR **/
	String[][] UserGroupsStringSideBar;
	/**
	 * Rows parsed from the UserChannels JSON: column 0 is the channel id, 1 its name, 2 is passed
	 * on as the member count, and only rows whose column 3 is "1" get a sidebar entry.
	 */
	String[][] UserChannelsStringSideBar;
	String[][] UserFriendsStringSideBar;
	/**
	 * Sidebar row views, indexed like the matching string arrays so click handlers can map a view
	 * back to its data row.
	 */
	RelativeLayout[] rl_groups_sidebar;
	RelativeLayout[] rl_channels_sidebar;
	RelativeLayout[] rl_friends_sidebar;
	LinearLayout ll_sidebar;
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	LinearLayout ll_channels_sidebar;


	private LinearLayout mDrawerList;
	private DrawerLayout mDrawerLayout;
	private NavDrawerListAdapter adapter;
	private CharSequence mTitle;
	private String[] navMenuTitles;
	private ArrayList<RelativeLayout> navDrawerItems;
	private CharSequence mDrawerTitle;
	private ActionBarDrawerToggle mDrawerToggle;

	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	Menu menu;

	/**
	 * 1 for public, which is the default, and 2 for private; set by onCheckedChanged and sent as
	 * the second argument of addChannel.
	 */
	int channelType = 1;

	static final int DATE_DIALOG_ID = 0;
	private int mYear;
	private int mMonth;
	private int mDay;
	LinearLayout sidebar_register;

	LinearLayout tempUpdateLL;

	// Create a broadcast receiver to get message and show on screen 
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the "message" extra of the broadcast; the receiver is registered in onResume
			// for the "new_notification" action.
			String newMessage = intent.getStringExtra("message");

			// Only the "new_notification" message refreshes the counter; it uses the menu saved by
			// onCreateOptionsMenu.
			if(newMessage.equals("new_notification")){
				MenuItem item = menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount = (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				// check for zero notifications
				if(mNotifCount.equals("0")){
					// A count of "0" hides the badge item instead of showing a zero.
					item.setVisible(false);
				}
				else{
					// A non-zero count forces the badge into the action bar rather than the
					// overflow.
					MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
					item.setVisible(true);
				}
				notifCount.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						openNotifications();
					}
				});
			}

		}
	};
	
	/**
	 * Checks login, builds the action bar, drawer and sidebar, then turns the intent's friend list
	 * into checkable rows and wires the create label; the order matters because the rows and the
	 * create handler rely on layoutInflater, gson, dh and Group being set first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		/**
		 * Call this function whenever you want to check user login
		 * This will redirect user to loginpage if he is not logged in
		 * */
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		// A logged-out user is sent to the login screen; finish only marks the activity to close,
		// so execution continues with the setup below.
		if(loginFunction.isUserLoggedIn(getApplicationContext())){
			//Continue
		}
		else{
			// user is not logged in show login screen
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			// Closing dashboard screen
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
		/**
		 *Login function ends
		 * */

		super.onCreate(savedInstanceState);
		// Must come before any findViewById call, since every view lookup below reads this layout.
		setContentView(R.layout.createnewchannel_info);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		ll_friends = (LinearLayout) findViewById(R.id.linearLayout2);
		tv_create_group = (TextView) findViewById(R.id.textView2);
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		dh = new DatabaseHandler(getApplicationContext());
		// An empty company id closes the screen, so only users with a company reach the creation
		// form.
		if("".equals(dh.getCompanyId())){
			finish();
		}
		Group = new GroupClass();
		gson = new Gson();
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		gson = new Gson();
		NewsFeedBundle = new Bundle();
		ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);

		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Forces ViewConfiguration to report no hardware menu key so the action bar shows its
			// overflow button; any reflection failure is ignored and the default behaviour stays.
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
		// Titles and icons for the drawer; mTitle and mDrawerTitle start empty, so opening or
		// closing the drawer sets an empty action bar title.
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);

		// Containers for the sidebar sections, filled and re-attached by populateSideBar.
		ll_groups_sidebar = new LinearLayout(this);
		ll_friends_sidebar = new LinearLayout(this);
		ll_channels_sidebar = new LinearLayout(this);
		ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
		ActionBarPolicy.get(this).showsOverflowMenuButton();
		ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
		ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);

		// setting up user functions
		userFunctions = new UserFunctions(getApplicationContext());

		/**
		 * Image Demo
		 */
		// a volley request queue inherits the Context of the application
		// it was created with.
		CustomVolleyRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
		int max_cache_size = 1*1000*1000; // 1MB LRU cache
		new BitmapLruCache(max_cache_size);
		// Shared Volley image loader, handed to the sidebar friend list adapter.
		mImageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Action bar background colour given as a hex RGB string.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
		
		
		// The toggle draws the drawer icon and, on open and close, resets the title and calls
		// supportInvalidateOptionsMenu so onPrepareOptionsMenu runs again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.empty_string,
				R.string.empty_string) {
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				// calling onPrepareOptionsMenu() to hide action bar icons
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				// calling onPrepareOptionsMenu() to show action bar icons
				supportInvalidateOptionsMenu();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		if (savedInstanceState == null) {
			// on first time display view for first nav item
			displayView(0);
		}


		// The sidebar is built from the groups-and-friends JSON cached in the local database; if
		// parsing fails the exception is swallowed and the sidebar stays as populateSideBar left
		// it.
		dh = new DatabaseHandler(getApplicationContext());
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			try {
				populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
			} catch (Exception e) {
			}
		}

		// Registers this activity for the public/private toggle, so channelType changes as the
		// user switches segments.
		SegmentedGroup rg = (SegmentedGroup) findViewById(R.id.segmented2);
		rg.setOnCheckedChangeListener(this);

		try {
			// Expects a "Friends" extra holding a JSON object with a "FriendsJSON" array; if it is
			// missing or malformed, the exception skips the rest of this block, including the
			// create listener.
			Bundle PreviousLevelBundle = getIntent().getExtras();
			json = new JSONObject(PreviousLevelBundle.getString("Friends"));
			jArray = json.getJSONArray("FriendsJSON");

			// Gson maps each array element to a ProfileClass; the first and last names feed the
			// row labels.
			Friends = gson.fromJson(jArray.toString(), ProfileClass[].class);
			FriendsRL = new RelativeLayout[Friends.length];
			
			cb = new CheckBox[Friends.length];
			// Inflates one row per friend, keeps its checkbox in cb at the same index and adds the
			// row to the on-screen list in array order.
			for(i=0; i<Friends.length; i++){
				FriendsRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.list_friends_group_add,
						null);
				cb[i] = (CheckBox) FriendsRL[i].findViewById(R.id.checkBox1);
				
				((TextView) FriendsRL[i].findViewById(R.id.profile_friend_name))
				.setText(Friends[i].getFirstName()+" "+Friends[i].getLastName());
				
				ll_friends.addView(FriendsRL[i]);
			}

			gson = new Gson();
			layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			new SQLDateTimeFormatter();

			// The create action: validate the name, fill Group, collect members, then start
			// addChannel.
			tv_create_group.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					GroupName = ((EditText) findViewById(R.id.editText1)).getText().toString().trim();
					// The name is trimmed first, so a name of only spaces also counts as empty and
					// only shows a toast.
					if(GroupName.equals("")){
						Toast.makeText(getBaseContext(),
								R.string.please_enter_group_name, Toast.LENGTH_SHORT)
								.show();
					}
					else{
						Group.setGroupName(GroupName);
						Group.setGroupDescription("Private Group");
						// The creator is the logged-in user, read from the local user details;
						// group type 1 and the "Private Group" description are set for every
						// channel whatever channelType is.
						Group.setGroupCreatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
						Group.setGroupType(1);
						// Find the number of checked items
						int noOfMembersCounter = 0;
						// First pass counts checked boxes so Members can be sized exactly before
						// it is filled.
						for(int k=0; k<Friends.length; k++){
							if(cb[k].isChecked()){
								noOfMembersCounter++;
							}
						}
						// One extra slot holds the creator; for example, with 5 friends of which 2
						// are checked, Members has length 3, indices 0 and 1 hold the checked
						// friends in list order and index 2 holds the user.
						Members = new ProfileClass[noOfMembersCounter+1];
						int indexFlag = 0;
						for(int l=0; l<Friends.length; l++){
							if(cb[l].isChecked()){
								Members[indexFlag] = Friends[l];
								indexFlag++;
							}
						}
						// The creator entry is a new ProfileClass carrying only the profile id.
						Members[noOfMembersCounter] = new ProfileClass();
						Members[noOfMembersCounter].setProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
						// A private channel needs at least one checked friend besides the creator;
						// in that case nothing is sent.
						if((noOfMembersCounter == 0)  && (channelType == 2)){
							Toast.makeText(getBaseContext(),
									R.string.please_select_group_members, Toast.LENGTH_SHORT)
									.show();
						}
						else if((channelType == 2) && (noOfMembersCounter >0) || (channelType == 1)){
							Group.setMembers(Members);
							// The task receives the group serialised as JSON and the channel type
							// as a string, for example "1" for public.
							new addChannel().execute(new String[]{gson.toJson(Group).toString(),Integer.toString(channelType)});
						}
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Back reports "202" with RESULT_OK through the intent that started this screen, the same code
	 * the failure branches of addChannel use, though those pass result code 5.
	 */
	@Override
	public void onBackPressed() {
		// Create Intent and set the result
		Intent intent = getIntent();
		intent.putExtra("success", "202");
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
	 * Logged-in users get the full menu with a notification badge; others get the reduced
	 * logged-out menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			// Kept so onResume and the broadcast receiver can update the badge later.
			this.menu = menu;
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
notifCount.setText(mNotifCount);
			// check for zero notifications
			if(mNotifCount.equals("0")){
				item.setVisible(false);
			}
			notifCount.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});
		}
		else{
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// The drawer toggle handles the home/up icon first; only items it does not consume reach
		// the switch.
		if (!mDrawerToggle.onOptionsItemSelected(item)) {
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
				// Unknown items go to the framework, whose return value becomes the result.
				handled = super.onOptionsItemSelected(item);
				break;
			}
		}
		return handled;

	}

	
	/**
	 * Opens the channel list from locally cached JSON when logged in; otherwise it clears the
	 * session, opens login and closes this screen.
	 */
	public void openChannels(){
		UserFunctions user = new UserFunctions(getApplicationContext());
		if(user.isUserLoggedIn(getApplicationContext())){
			// The user id is passed in, but getUserChannels reads the cached channels from dh
			// without it.
			new getUserChannels().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
		else{
			// user is not logged in show login screen
			user.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			// Closing dashboard screen
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
	}
	/* Called whenever we call invalidateOptionsMenu() */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		// hide channels when the user has no company
		DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
		// Runs again after each supportInvalidateOptionsMenu; hides the channels item whenever the
		// stored company id is empty.
		if(dhDrawer.getCompanyId().equals("")){
			menu.findItem(R.id.action_channels).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	private void displayView(int position) {
	}

	/**
	 * Keeps mTitle so the drawer toggle can restore this title when the drawer closes.
	 */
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
		// Syncs the drawer icon with the drawer state after any restored state is applied.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Lets the toggle adjust its drawer icon after a configuration change.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}


	/**
	 * Rebuilds the drawer content from a JSON object with keys UserGroups, UserFriends and
	 * optionally UserChannels, each a 2D string array; any exception aborts the rebuild silently,
	 * possibly leaving some sections cleared.
	 */
	public void populateSideBar(JSONObject jObject){
		try{
			//Remove the views if already loaded - To avoid duplication
			ll_groups_sidebar.removeAllViews();
			ll_friends_sidebar.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).removeAllViews();
			((LinearLayout) findViewById(R.id.ll_area)).removeAllViews();

			// Group rows are column 0 id, 1 name and 2 member count; friend rows are passed whole
			// to the list adapter.
			UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			// A missing or malformed UserChannels entry becomes an empty array, which then hides
			// the channel section.
			try{
				UserChannelsStringSideBar = gson.fromJson(jObject.getString("UserChannels"), String[][].class);
			}
			catch(Exception e){
				UserChannelsStringSideBar = new String[0][0];
			}
			// Arrays sized to the parsed rows so rows can be addressed by index in the click
			// handlers.
			rl_groups_sidebar= new RelativeLayout[UserGroupsStringSideBar.length];
			rl_channels_sidebar= new RelativeLayout[UserChannelsStringSideBar.length];
			/* hide channels if user has no channels -- start */
			if(UserChannelsStringSideBar.length==0){
				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).setVisibility(View.GONE);
				((RelativeLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl)).setVisibility(View.GONE);
				((View) ll_sidebar.findViewById(R.id.ll_sidebar_channels_line)).setVisibility(View.GONE);
			}
			/* hide channels if user has no channels -- end */
			rl_friends_sidebar= new RelativeLayout[UserFriendsStringSideBar.length];
			// One sidebar row per group showing its name and "N members", for example "4 members"
			// when column 2 is "4".
			for(int j=0; j<UserGroupsStringSideBar.length; j++){
				rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups,
						null);
				(( TextView) rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
				(( TextView) rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2]+" members");
				rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
				// The view id is set to the row index, which the click handler reads back to find
				// its group; the tag holds the group id.
				rl_groups_sidebar[j].setId(j);
				rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						int index = arg0.getId();
						// Opens the group page with the group id, paging values "1", "10" and
						// "101", then the id, name and member count that end up in the bundle.
						new getGroupPageActionBar().execute(new String[]{UserGroupsStringSideBar[index][0],"1","10", "101", UserGroupsStringSideBar[index][0], UserGroupsStringSideBar[index][1],UserGroupsStringSideBar[index][2]});
					}
				});
				ll_groups_sidebar.addView(rl_groups_sidebar[j]);
			}
			// Channel rows share the array index j with rl_channels_sidebar, but only rows flagged
			// "1" in column 3 get a view and are added, so other slots stay empty.
			for(int j=0; j<UserChannelsStringSideBar.length; j++){
				rl_channels_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_channels,
						null);
				ShapeDrawable circleColour = new ShapeDrawable();
				circleColour.setShape(new OvalShape());
				circleColour.setPadding(15, 5, 15, 5);
				// Each shown channel gets a green oval badge behind textView1.
				if(UserChannelsStringSideBar[j][3].equals("1")){
					circleColour.getPaint().setColor(Color.parseColor("#81C98B"));
					((TextView) rl_channels_sidebar[j].findViewById(R.id.textView1)).setBackgroundDrawable(circleColour);
					(( TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setText(UserChannelsStringSideBar[j][1]);
					// The index is stored as a string tag on the name label, which is the only
					// clickable part of the row.
					rl_channels_sidebar[j].setTag(Integer.toString(j));
					(( TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));
					(( TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String indexString = (String) arg0.getTag();
							int index = Integer.parseInt(indexString);
							// The click opens the channel page with isMember "1", since only
							// flagged channels are listed.
							new getChannelPage().execute(new String[]{UserChannelsStringSideBar[index][0],"1","10", "101", UserChannelsStringSideBar[index][0], UserChannelsStringSideBar[index][1],UserChannelsStringSideBar[index][2],"1"});
						}
					});
					ll_channels_sidebar.addView(rl_channels_sidebar[j]);
				}
			}
			
			
			/* implementation using list view - start */
			lvFriends = new ListView(this);
			ll_friends_sidebar.addView(lvFriends);
			
			SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(this, UserFriendsStringSideBar, mImageLoader);

			ViewGroup.LayoutParams lp = lvFriends.getLayoutParams();
			int number_of_rows = 15;
			// The list is fixed to 15 rows of 40dp; the dp value is cast to whole pixels before
			// multiplying, so at density 1.5 that is 60px times 15, 900px.
			int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()) * number_of_rows;
			lp.height = px;
			lvFriends.setLayoutParams(lp);

			lvFriends.setAdapter(adapter);

			lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> a, View v, int position, long id) {
					// The row view's tag supplies the friend id passed to the feed task; the
					// adapter id indexes UserFriendsStringSideBar for the name and friendship
					// columns.
					new getFriendFeedsActionBar().execute(new String[]{(String) v.getTag(),"1","10", "101", UserFriendsStringSideBar[(int) id][0],UserFriendsStringSideBar[(int) id][1]});
				}
			});

			lvFriends.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Re-enable the outer scroll view once the list is scrolled back near its top
					int startIndex = lvFriends.getFirstVisiblePosition();
					// Returning false leaves the touch to the list itself; this listener only
					// turns the outer scrolling back on.
					if(startIndex<2){
						((ScrollViewExt) findViewById(R.id.scrollView10)).setEnableScrolling(true);
					}
					return false;
				}
			});
			
			/* implementation using list view - end */

			
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).addView(ll_channels_sidebar);
			((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);
			
			((ScrollViewExt) findViewById(R.id.scrollView10))
			.setScrollViewListener(new ScrollViewListener() {
				@Override
				public void onScrollChanged(ScrollViewExt scrollView, int x,
						int y, int oldx, int oldy) {
					// We take the last son in the scrollview
					View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
					// Measures the gap between the last child's bottom and the visible bottom edge
					// of the scroll view.
					int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

					// if diff is zero, then the bottom has been reached
					if (diff == 0) {
						// At the very bottom the outer scroll view stops scrolling, so further
						// gestures scroll the friend list until its touch listener turns scrolling
						// back on.
						scrollView.setEnableScrolling(false);
					}
				}
			});
			
		}
		catch(Exception e){
		}
	} //Handle exception ends


	/**
	 * Group page post results method starts here
	 */
	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Reads the group's feed from the local database by id and stores it with the group's id,
		 * name and member count in NewsFeedBundle for onPostExecute.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jsonRestaurantDetails = null;
			new UserFunctions(getApplicationContext());
			try{
				jsonRestaurantDetails = new JSONObject(dh.getGroupFeedsJSON(args[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jsonRestaurantDetails.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
			}
			catch(Exception e){
				jsonRestaurantDetails = null;
			}
			return jsonRestaurantDetails;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// A parse or database failure returns null and shows a toast instead of opening the
			// page.
			if(result == null)
			{
				Toast.makeText(getApplicationContext(),
						R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			}
			else{
				Intent intent = new Intent(getApplicationContext(), GroupPage.class);
				intent.putExtras(NewsFeedBundle);
				// Request code 3 lets onActivityResult, if present, tell the group page's result
				// apart.
				startActivityForResult(intent, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	/**
	 * Group page post results method ends here
	 */

	/**
	 * Channel page post results method starts here
	 */
	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jsonRestaurantDetails = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try{
				// Unlike the group task, this one asks the server for the channel feed, passing
				// the id and the three paging values.
				jsonRestaurantDetails = userFunction.getChannelFeedsJSON(args[0],args[1],args[2],args[3]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jsonRestaurantDetails.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
				// isMember is passed to the channel page, which receives "1" from the sidebar.
				NewsFeedBundle.putString("isMember", args[7]);
			}
			catch(Exception e){
				jsonRestaurantDetails = null;
			}
			return jsonRestaurantDetails;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if(result == null)
			{
				Toast.makeText(getApplicationContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
			else{
				Intent intent = new Intent(getApplicationContext(), ChannelPage.class);
				intent.putExtras(NewsFeedBundle);
				startActivityForResult(intent, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	/**
	 * Channel page post results method ends here
	 */

	/**
	 * Startup background thread for the main activity page - starts here
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
		}

		/**
		 * Wraps the locally stored news feed JSON in a fresh bundle; the arguments from
		 * openNewsFeed are not read.
		 */
		@Override
		protected Bundle doInBackground(String... args) {
			new UserFunctions(getApplicationContext());
			Bundle myNewsFeedBundle = null;
			try{
				myNewsFeedBundle = new Bundle();
				myNewsFeedBundle.putString("json",dh.getNewsFeed());
			}
			catch (Exception e) {
				myNewsFeedBundle = null;
			}
			return myNewsFeedBundle;
		}

		@Override
		protected void onPostExecute(Bundle bundle) {
			if(bundle == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				// progressDialog is never shown by this task, hence the null check before
				// dismissing it.
				if(progressDialog != null) progressDialog.dismiss();
			}
			else 
			{
				Intent intent = new Intent(getApplicationContext(), NewsFeedPageTest.class);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	/**
	 * Startup background thread for the main activity page - ends here
	 */

	/**
	 * Friends page post results method starts here
	 */
	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Loads the friend's feed from the local database, adds the friendship id from args[5]
		 * into that JSON, and stores it with the friend id and name in NewsFeedBundle.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jsonRestaurantDetails = null;
			new UserFunctions(getApplicationContext());
			try{
				jsonRestaurantDetails = new JSONObject(dh.getFriendFeeds(args[0]));
				jsonRestaurantDetails.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jsonRestaurantDetails.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
			}
			catch(Exception e){
				jsonRestaurantDetails = null;
			}
			return jsonRestaurantDetails;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if(result == null)
			{
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
			else{
				Intent intent = new Intent(getApplicationContext(), FriendFeeds.class);
				intent.putExtras(NewsFeedBundle);
				startActivity(intent);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	/**
	 * Friends page post results method ends here
	 */

	/**
	 * Show user groups begins here
	 */
	private class getUserGroups extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Unlike most tasks here, this one shows a cancellable loading dialog; cancelling it also
		 * cancels the task.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AddChannelPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the task stops onPostExecute from running, so the dialog
							// is closed here instead.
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
			// Fetches the groups through UserFunctions for the given user id, then the list page
			// receives the raw JSON string.
			JSONObject jsonRestaurantDetails = userFunction.getUserGroupsJSON(args[0]);
			return jsonRestaurantDetails;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			Intent intent = new Intent(getApplicationContext(), GroupsListPage.class);
			new Gson();
			intent.putExtra("Groups", result.toString());
			startActivity(intent);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			progressDialog.dismiss();
		}
	}
	/**
	 * Show user groups ends here
	 */
	/**
	 * Show user channels begins here
	 */
	private class getUserChannels extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Parses the locally cached channels; a parse failure leaves null, which onPostExecute
		 * reports with a toast.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jsonRestaurantDetails = null;
			try{
				jsonRestaurantDetails = new JSONObject(dh.getChannels());
			}
			catch(Exception e){
			}
			return jsonRestaurantDetails;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			Intent intent = new Intent(getApplicationContext(), ChannelListPage.class);
			try{
				new Gson();
				if(result == null)
				{
					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else {
					intent.putExtra("Channels", result.toString());
					startActivity(intent);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}
			catch(Exception e){
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Show my user channels ends here
	 */

	/**
	 * Show user groups begins here
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Same flow as getUserChannels, but with the cached groups and the group list page.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jsonRestaurantDetails = null;
			try{
				jsonRestaurantDetails = new JSONObject(dh.getGroups());
			}
			catch(Exception e){
			}
			return jsonRestaurantDetails;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			Intent intent = new Intent(getApplicationContext(), GroupsListPage.class);
			try{
				new Gson();
				if(result == null)
				{
					Toast.makeText(getApplicationContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else {
					intent.putExtra("Groups", result.toString());
					startActivity(intent);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}
			catch(Exception e){
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Show my user groups ends here
	 */

	/**
	 * Profile page post results starts here
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AddChannelPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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

		/**
		 * Fetches the profile for the given id through UserFunctions behind a loading dialog; any
		 * exception yields null.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jsonRestaurantDetails = null;
			try{
				UserFunctions userFunction = new UserFunctions(getApplicationContext());

				jsonRestaurantDetails = userFunction.getUserProfile(args[0]);
			}
			catch(Exception e){
			}
			return jsonRestaurantDetails;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			Intent intent = new Intent(getApplicationContext(), ProfilePageTest.class);
			// Both outcomes close the dialog except when starting the profile page itself throws,
			// in which case the dialog stays open.
			if(result == null)
			{
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else {
				try {
					new Gson();
					intent.putExtra("Profile", result.toString());
					startActivity(intent);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Profile page post results ends here
	 */

	/**
	 * Get user friends begins here
	 */
	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Parses the locally cached friends and opens the friends page with them, or shows a toast
		 * when parsing failed.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject jsonRestaurantDetails = null;
			try{
				jsonRestaurantDetails = new JSONObject(dh.getFriends());
			}
			catch(Exception e){
			}
			return jsonRestaurantDetails;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try{
				Intent intent = new Intent(getApplicationContext(), FriendsPage.class);
				if(result == null)
				{
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else {
					intent.putExtra("Friends", result.toString());
					startActivity(intent);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}
			catch(Exception e){
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Get user friends ends here
	 */


	/**
	 * Add Channel async begins here
	 */
	private class addChannel extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AddChannelPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							addChannel.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		/**
		 * Sends the serialised group and the channel type to the server; the JSON reply drives
		 * onPostExecute.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject jObject = userFunction.addChannel(args[0], args[1]);
			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// The dialog is closed before the result is examined, so it is gone on every path.
			progressDialog.dismiss();
			try {
				// 101 means success; any other code shows a failure toast and returns "202". A
				// null reply throws here and takes the catch branch, which also returns "202".
				if (result.getInt(KEY_SUCCESS)!=101){
					Toast.makeText(getBaseContext(),
							R.string.group_creation_failed, Toast.LENGTH_SHORT).show();
					// Create Intent and set the result
					Intent intent = getIntent();
					Bundle bundle = new Bundle();
					bundle.putString("success", "202");
					intent.putExtras(bundle);
					// Result code 5 marks a creation attempt to the caller, with the "success"
					// extra telling outcome apart.
					setResult(5, intent);
					finish();
				}
				else{
					// The server's channelId is stored as the group id before the group is
					// serialised back to the caller.
					Group.setGroupId(result.getString("channelId"));
					// Create Intent and set the result
					Intent intent = getIntent();
					Bundle bundle = new Bundle();
					bundle.putString("success", "101");
					// The caller gets the full group, members included, as JSON under groupJSON.
					bundle.putString("groupJSON", gson.toJson(Group));
					intent.putExtras(bundle);
					setResult(5, intent);
					finish();
				}
			} catch (Exception e) {
				// Failures while reading the reply end the same way as a non-101 code: toast,
				// "202" and result code 5.
				Toast.makeText(getBaseContext(),
						R.string.group_creation_failed, Toast.LENGTH_SHORT).show();
				Intent intent = getIntent();
				intent.putExtra("success", "202");
				setResult(5, intent);
				finish();
			}
		}
	}
	/**
	 * Add Channel async ends here
	 */

	//Database logout
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AddChannelPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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

		@Override
		protected JSONObject doInBackground(String... args) {
			// Asks the server to end the session; an exception leaves null, which is reported as
			// an error.
			JSONObject json = null;
			try {
				json = userFunctions.logoutUserServer();
			} catch (Exception e) {
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if(result == null){
				Toast.makeText(getBaseContext(),
						R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else {
				progressDialog.dismiss();
				// response data
				try{
					// The local session is cleared only after the server confirms with 101;
					// otherwise the user stays logged in and sees an error toast.
					if (result.getInt(KEY_SUCCESS)==101){
						userFunctions.logoutUser(getApplicationContext());
						// user is not logged in show login screen
						Intent login = new Intent(getApplicationContext(), LoginActivity.class);
						login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(login);
						// Closing dashboard screen
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						finish();
					}
					else{
						Toast.makeText(getBaseContext(),
								R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}
				}
				catch(Exception e){
					Toast.makeText(getBaseContext(),
							R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Starts the server logout task; it takes no arguments.
	 */
	public void logoutUser(){
		new logoutUserAsync().execute(new String[]{});
	}

	/**
	 * Only a logged-out user is sent to the login screen; for a logged-in user this does nothing.
	 */
	public void loginUser(){
		// Check if user is already logged in or not
		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {

			// user is not logged in show login screen
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			// Closing dashboard screen
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
	}

	/**
	 * Opens the how-to-use screen with CLEAR_TOP and closes this one.
	 */
	public void openHowToUse(){
		Intent login = new Intent(getApplicationContext(), DemoStartPage.class);
		login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(login);
		// Closing dashboard screen
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	/**
	 * Opens the share screen on top of this one without closing it.
	 */
	public void openShareAppPage(){
		Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/**
	 * Opens the check-in screen and closes this one.
	 */
	public void openCheckin(){
		Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		// Closing dashboard screen
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	/**
	 * CLEAR_TOP lets an existing home screen in the back stack be reused, and this screen closes.
	 */
	public void openHome(){
		Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		// Closing dashboard screen
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	@Override
	public void onResume() {
		// Refreshes the badge from the database each time the screen returns, then registers the
		// receiver on the application context for "new_notification" broadcasts.
		super.onResume();

		// menu is null until onCreateOptionsMenu has run for a logged-in user, so on the first
		// resume the badge is left to that method.
		if(menu!=null){
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			// check for zero notifications
			if(mNotifCount.equals("0")){
				item.setVisible(false);
			}
			else{
				item.setVisible(true);
			}
			notifCount.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});
		}
		
		// Register mMessageReceiver to receive messages.
		getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));
	}
	
	// Unregister receiver when the activity is paused
	@Override
	protected void onPause() {
		// Unregisters the receiver registered in onResume, keeping each register paired with one
		// unregister.
		super.onPause();
		// Unregister since the activity is not visible
		getApplicationContext().unregisterReceiver(mMessageReceiver);
	}

	/** for sidebar */

	public void openNewsFeed(){
		// Opens the news feed when logged in; otherwise clears the session and opens login,
		// leaving this screen in place.
		UserFunctions user = new UserFunctions(getApplicationContext());
		if(user.isUserLoggedIn(getApplicationContext())){
			new getUserNewsFeeds().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10", "101"});
		}
		else{
			// user is not logged in show login screen
			user.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	public void openGroups(){
		UserFunctions user = new UserFunctions(getApplicationContext());
		if(user.isUserLoggedIn(getApplicationContext())){
			new getUserGroupsActionBar().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
		else{
			// user is not logged in show login screen
			user.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			// Closing dashboard screen
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
	}

	public void openProfile(){
		UserFunctions user = new UserFunctions(getApplicationContext());
		if(user.isUserLoggedIn(getApplicationContext())){
			new getUserProfile().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
		else{
			// user is not logged in show login screen
			user.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	public void openFriends(){
		UserFunctions user = new UserFunctions(getApplicationContext());
		if(user.isUserLoggedIn(getApplicationContext())){
			new getUserFriendsActionBar().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
		else{
			// user is not logged in show login screen
			user.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	/**
	 * Opens the notification page in friend-request mode by passing "getFriends" as the sixth
	 * argument.
	 */
	public void openNotificationFriends(){
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotificationsActionBar().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101" , "101", "getFriends"});
		}
		else{
			// user is not logged in show login screen
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	/**
	 * Same as openNotificationFriends but with "getNotifications"; used by the menu and the badge
	 * button.
	 */
	public void openNotifications(){
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotificationsActionBar().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101" , "101", "getNotifications"});
		}
		else{
			// user is not logged in show login screen
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	/**
	 * Opens the notification page - starts here
	 */
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Only the message type in args[5] is stored; no data is loaded, and null is returned to
		 * onPostExecute.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {
			try{
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);
			}
			catch(Exception e){
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			Intent intent = new Intent(getApplicationContext(), NotificationPage.class);
			// The notification page reads messageType from the extras to choose what to list.
			intent.putExtras(NewsFeedBundle);
			startActivity(intent);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	/**
	 * Opens the notification page - ends here
	 */

	/**
	 * Network task for reading the sidebar profile image - starts here
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Loads one friend's sidebar photo; args[0] is the row index as a string, used both to
		 * read the image source from column 2 of UserFriendsStringSideBar and, in onPostExecute,
		 * to find the target row.
		 */
		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac = null;
			try{
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
				biac.ivId = args[0];
			}catch(Exception ex){
				biac = null;
			}
			return biac;
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass result) {
			// A null result, from a bad index or a failed load, leaves the image unchanged.
			if(result!=null){
				int index = Integer.parseInt(result.ivId);
				((ImageView) rl_friends_sidebar[index].findViewById(R.id.imageView1)).setImageDrawable(result.drawable);
			}
		}
	}
	/**
	 * Network task for reading the sidebar profile image - ends here
	 */
	
	public void openMusic(){
		// Each of these four openers starts its media screen on top of this one without closing
		// it.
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

	@Override
	public void onStart() {
		super.onStart();
		// Reports the screen start and, in onStop, its stop to Google Analytics through
		// EasyTracker.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override 
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id leaves channelType unchanged.
		switch(checkedId){
		case R.id.radioButton_public:
			channelType = 1;
			break;
		case R.id.radioButton_private:
			channelType = 2;
			break;
		}
	}
}
