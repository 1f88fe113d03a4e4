/*
 * Shows a user's profile page: a header with name and location, a centre area that swaps between a
 * merged activity feed and a friends list, a side panel of groups, channels and friends read from
 * the local database, and an action-bar badge for unread notifications. onCreate reads the profile
 * from the "Profile" extra, then simulates a tap on the feed icon so getHomePageFeeds fetches page
 * one and hands the JSON to populateFeeds. populateFeeds turns six JSON arrays into parallel model
 * and row arrays, wires like and comment dialogs, then interleaves the rows newest first.
 * LoadMoreFeeds, RefreshPage and the "refreshTrigger" broadcast all rebuild through populateFeeds,
 * and the other AsyncTasks fetch data and open other screens.
 */
package com.alrora;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionBarPolicy;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.RecoItemURLTemplate;
import com.alrora.library.SQLDateTimeFormatter;
import com.alrora.library.TextCrawler;
import com.alrora.library.UserFunctions;
import com.alrora.library.urlimageviewhelper.BitmapLruCache;
import com.alrora.library.urlimageviewhelper.CustomVolleyRequestQueue;

import in.uncod.android.bypass.Bypass;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import alrora.social.ProfileClass;
import alrora.social.notifications.CheckInBusiness;
import alrora.social.notifications.RecommendItem;
import alrora.social.notifications.RecommendItemInStore;
import alrora.social.notifications.RecommendStore;
import alrora.social.notifications.ReviewBusiness;
import alrora.social.notifications.SharedMessageComment;
import alrora.social.notifications.SharedMessages;
import android.app.Dialog;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import com.android.volley.toolbox.NetworkImageView;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import java.util.List;
import alrora.social.notifications.SharedMessageLike;
import android.content.res.Configuration;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.AdapterView;
import com.alrora.adapters.SidebarFriendListAdapter;
import org.json.JSONException;
import android.content.DialogInterface;
import com.google.analytics.tracking.android.EasyTracker;
import java.net.MalformedURLException;
import java.net.URL;
import com.alrora.adapters.FriendListAdapter;
import com.alrora.library.BusinessImageAsyncClass;

public class ProfilePageTest extends ActionBarActivity  implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Volley image loader taken from the shared CustomVolleyRequestQueue; the NetworkImageView
	 * link cards and both friend list adapters fetch their pictures through it.
	 */
	ImageLoader mImageLoader;
	DatabaseHandler db;
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Holds the options menu only after onCreateOptionsMenu ran for a logged-in user;
	 * mMessageReceiver and onResume skip the badge update while it is still null.
	 */
	Menu menu;
	/**
	 * Drawer content view; onPrepareOptionsMenu asks the drawer layout whether this view is open.
	 */
	private LinearLayout mDrawerList;
	private DrawerLayout mDrawerLayout;
	/**
	 * Ties the action-bar home icon to the drawer; onPostCreate, onConfigurationChanged and
	 * onOptionsItemSelected each forward to it so the icon state and the drawer stay in step.
	 */
	private ActionBarDrawerToggle mDrawerToggle;

	

	// nav drawer title
	private CharSequence mDrawerTitle;

	// used to store app title
	private CharSequence mTitle;

	// slide menu items
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	private ArrayList<RelativeLayout> navDrawerItems;
	private NavDrawerListAdapter adapter;

	
	
	private TextCrawler textCrawler;
	
	

	HashMap<String,RecoItemURLTemplate> RecoItemURLMap=new HashMap<String,RecoItemURLTemplate>();
	
	/**
	 * Result slot written on worker threads by RefreshPageTriggered, RefreshPage and
	 * LoadMoreFeeds; each task also returns the object, and each onPostExecute works on that
	 * returned value.
	 */
	JSONObject returnJSON;
	/**
	 * Last JSON handed to populateFeeds; the Load more listener serialises it into the arguments
	 * it gives LoadMoreFeeds.
	 */
	JSONObject currentFeedsJSON;
	/**
	 * Parsed reply of the latest synchronous addUserComment call; the new comment row in a dialog
	 * takes its displayed time from this object.
	 */
	SharedMessageComment returnedComment;

	
	/**
	 * Profile being shown, parsed by Gson from the "Profile" string extra; the header texts and
	 * the edit button read names, city, country and email from it.
	 */
	ProfileClass profile;
	/**
	 * Set to 1 by the first tap on the friends icon and by getUserFriendsView; from then on taps
	 * only reattach the already built llFriends instead of fetching again.
	 */
	int friendsLayoutFlag;
	/**
	 * Same once-only rule for the feed tab: 0 means the next tap fetches page one, any other value
	 * means the tap reattaches the existing llHomeFeeds.
	 */
	int homeFeedsLayoutFlag;
	int infoLayoutFlag;
	/**
	 * Written by addComment on its worker thread: 0 while addUserCommentAsync runs and 1 only
	 * after it returns without throwing.
	 */
	int commentUploadedFlag;
	int dateSetFlag;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Database helper reached from the main thread and from worker threads for cached groups,
	 * friends, channels, feeds, the notification count and the logged-in user's details.
	 */
	DatabaseHandler dh;
	/**
	 * Side panel data decoded from JSON as string matrices. Group rows hold id, name and member
	 * count in columns 0 to 2; a channel row is shown only when column 3 is "1"; friend columns 0
	 * and 1 are passed on to getFriendFeedsActionBar and column 2 to the sidebar photo lookup.
	 */
	String[][] UserFriendsStringSideBar;
	String[][] UserGroupsStringSideBar;
	String[][] UserChannelsStringSideBar;

	/**
	 * Timestamp of the row currently chosen for one merged feed slot; the merge loop resets it to
	 * 0 at the start of every slot.
	 */
	long timeFlag;
	
	
	
	/**
	 * Outcome of the latest like attempt: cleared to 0 before each attempt and set to 1 only when
	 * the reply's "success" equals "101"; only then is the like added locally and the counters
	 * redrawn.
	 */
	int likeUploadedFlag;
	/**
	 * 1 while the friends tab is showing, 0 while the feed is showing; the feed's scroll-end
	 * listener triggers Load more only when it is 0.
	 */
	int FriendsVisibleFlag;
	
	/**
	 * Centre area of the page; after each tab switch or feed rebuild it holds just one child, ll.
	 */
	LinearLayout centreLayout;
	/**
	 * Side panel inflated once in onCreate, then filled and attached into R.id.ll_area by
	 * populateSideBar.
	 */
	LinearLayout ll_sidebar;
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	LinearLayout ll_channels_sidebar;


	EditText inputEmail;
	EditText inputPassword;
	TextView loginErrorMsg;
	
	

	/**
	 * Current raw feed arrays, one per feed kind. populateFeeds reassigns them from every JSON it
	 * shows and LoadMoreFeeds appends them after each newly fetched page, so they hold every item
	 * currently listed.
	 */
	JSONArray jArrayCheckIn;
	JSONArray jArrayReviewBusiness;
	JSONArray jArrayRecommendStore;
	JSONArray jArrayRecommendItem;
	JSONArray jArraySharedMessages;
	JSONArray jArrayFavBusiness;
	JSONArray jArrayRecommendItemInStore;

	JSONObject jObjectCheckIn;
	JSONObject jObjectReviewBusiness;
	JSONObject jObjectRecommendStore;
	JSONObject jObjectRecommendItem;
	JSONObject jObjectSharedMessgaes;
	JSONObject jObjectRecommendItemInStore;
	JSONObject jObjectReturnFromAsync;
	

	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	/**
	 * Key into the map returned by dh.getUserDetails() that gives the logged-in user's id, the
	 * first argument of most requests here.
	 */
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	


	String email,password;
	/**
	 * Turns item and comment times into the display strings shown under each uploader name.
	 */
	SQLDateTimeFormatter dateFormatter;

	JSONObject json;
	Gson gson;

	JSONObject jsonProfile;
	JSONObject jsonFavBusinesses;

	/**
	 * Helper shared by the like and comment handlers inside the feed dialogs and by several tasks'
	 * doInBackground.
	 */
	UserFunctions userFunction;
	/**
	 * Second helper instance, used for the login checks in the menu and notification methods and
	 * for the logout calls.
	 */
	UserFunctions userFunctions;

	

	/**
	 * Model arrays parallel to the row arrays below: entry n of each model array is drawn by row n
	 * of the matching row array. Like and comment handlers swap new like and comment arrays into
	 * these models so the counts survive until the next rebuild.
	 */
	RecommendStore[] RecommendStoreArray;
	RecommendItem[] RecommendItemArray;
	SharedMessages[] SharedMessagesArray;
	CheckInBusiness [] CheckInBusinessArray;
	ReviewBusiness []ReviewBusinessArray;
	RecommendItemInStore []RecommendItemInStoreArray;
	/**
	 * Friends parsed by getUserFriendsView and handed to FriendListAdapter for the friends tab.
	 */
	ProfileClass [] Friends;
	/////SIDE BAR OBJECTS START HERE//////
RelativeLayout rl;
RelativeLayout [] rl_friends_sidebar;
RelativeLayout [] rl_groups_sidebar;
RelativeLayout [] rl_channels_sidebar;
	/////SIDE BAR OBJECTS END HERE//////

	LayoutInflater layoutInflater;

	/**
	 * Merge output: one wrapper layout per feed item, in newest-first order, each wrapping one row
	 * taken from the per-kind arrays below.
	 */
	RelativeLayout[] listViewHomePageFeeds;
	/**
	 * Rows inflated per feed kind and indexed like the model arrays; each row's tag is its own
	 * index as a string so its click handlers can find the model.
	 */
	RelativeLayout[] listViewSharedMessages;
	RelativeLayout[] listViewCheckInBusiness;
	RelativeLayout[] listViewReviewBusiness;
	RelativeLayout[] listViewRecommendStore;
	RelativeLayout[] listViewRecommendItem;
	RelativeLayout[] listViewRecommendItemInStore;
	RelativeLayout LayoutAtI;
	/**
	 * "Date" value of the JSON last shown; the Load more listener passes it as the fourth value it
	 * gives LoadMoreFeeds.
	 */
	String refreshDate;

	
	/**
	 * Page number of the JSON last shown; Load more asks for pageNo + 1, so a reply with "2" leads
	 * to a request for page 3.
	 */
	int pageNo;
	/**
	 * Loop counters kept as fields and shared by populateFeeds and its Runnables. The Runnables
	 * read them when they run, which gives the current index because Activity.runOnUiThread runs
	 * the action at once when it is called on the main thread, as populateFeeds is.
	 */
	int i;
	int k;
	/**
	 * Item count reported with the latest page by getHomePageFeeds or LoadMoreFeeds; populateFeeds
	 * arms automatic loading only when it is a nonzero multiple of 10.
	 */
	int noOfResults;
	/**
	 * Never added to any layout; it carries the Load more listener, which the scroll-end listener
	 * fires through performClick.
	 */
	Button LoadMoreButton;
	RelativeLayout rl2;
	
	RelativeLayout rl3;

	
	/////FRIENDS VIEW STARTS HERE/////////
	RelativeLayout [] listViewFriends;
	/**
	 * Container of the friends tab, filled once by getUserFriendsView and reattached on later taps
	 * of the friends icon.
	 */
	LinearLayout llFriends;
	/**
	 * Friends list inside the side panel, replaced by each populateSideBar call.
	 */
	ListView lvFriends;
	/**
	 * Friends list of the centre friends tab, created by getUserFriendsView.
	 */
	ListView lvFriendsMain;
	String SENDER_ID="YOUR_GCM_SENDER_ID";
	JSONArray friendsJArray;
	JSONObject friendsJSON;

	//////FRIENDS VIEW ENDS HERE/////////

	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		// Runs for the "new_notification" broadcast registered in onResume; it re-reads the unread
		// count from the database and redraws the menu badge.
		@Override
		public void onReceive(Context context, Intent intent) {
			String message=intent.getStringExtra("message");

			// Skipped while the options menu is not stored or the "message" extra is absent.
			if (menu != null && "new_notification".equals(message)) {
				MenuItem item=menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
		
				// Each update installs the badge layout afresh as the item's action view, so the
				// button fetched next is a new one that needs its text and click listener set
				// again.
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount= (Button)MenuItemCompat.getActionView(item);
				
				notifCount.setText(mNotifCount);
				
				// Only a count of exactly "0" hides the item; any other string shows it, pinned to
				// the action bar.
				if(mNotifCount.equals("0"))
				{
					item.setVisible(false);
				}
				else
				{
					MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
				
					item.setVisible(true);
					}

				// Tapping the badge opens the notification page through openNotifications.
				notifCount.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						openNotifications();
					}
				});
			}
		}
	};
	/**
	 * Markdown renderer kept on the activity; rows of type 7001 build a local one instead.
	 */
	Bypass bypass=new Bypass();

	/**
	 * Key attached to every YouTube video lookup made for feed rows of type 6001.
	 */
	String apiKey="YOUR_API_KEY";
	/**
	 * YouTube Data API client built in onCreate; it is static, so all instances of this activity
	 * share the one built last.
	 */
	private static YouTube youtube;


	/**
	 * Wrapper shown inside centreLayout; it holds either llHomeFeeds or llFriends, because every
	 * switch empties it before adding the other.
	 */
	LinearLayout ll;
	/**
	 * Vertical list of merged feed slots; populateFeeds empties and refills it on every rebuild.
	 */
	LinearLayout llHomeFeeds;
	LinearLayout sidebar_register;
	/**
	 * Pull-to-refresh container around the page; onRefresh starts RefreshPage and RefreshPage
	 * stops its spinner.
	 */
	SwipeRefreshLayout swipeLayout;
	/**
	 * Extras for the next screen. Several tasks create a fresh bundle in doInBackground and attach
	 * it to their Intent in onPostExecute.
	 */
	Bundle NewsFeedBundle;
	
	/**
	 * Sets the screen up in one pass. Nearly everything after super.onCreate sits inside one try
	 * whose empty catch ends setup silently at the first exception, leaving the fields it had not
	 * reached unset.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		// permitAll clears every thread-policy check for the main thread, including the
		// network-on-main-thread check that would otherwise throw; the like and comment handlers
		// and the image Runnables call UserFunctions directly on this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

	

	
		//Check if user is already logged in
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		// finish() only marks the activity to close, so for a logged-out user the rest of onCreate
		// still runs before the activity goes away.
		if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			
			finish();
		}

		// The superclass runs after the login check, before the layout is set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profilepage);
		
		// force the overflow menu button even on devices with a hardware menu key
		try {
		    ViewConfiguration config = ViewConfiguration.get(this);
		    // Reflection clears the private static flag on the shared ViewConfiguration so the
		    // action bar shows an overflow button; if the field is absent the exception is
		    // swallowed and the device keeps its default.
		    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		    if(menuKeyField != null) {
		        menuKeyField.setAccessible(true);
		        menuKeyField.setBoolean(config, false);
		    }
		} catch (Exception e) {
		}
		
		//clear notifications
		NotificationManager nManager=(NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels only the notification this app posted with this same id and no tag; other
		// notifications stay.
		nManager.cancel(23425429);

		
		// Touches the singleton so its request queue exists before the image loader is taken from
		// it below.
		CustomVolleyRequestQueue.getInstance(getApplicationContext()).getRequestQueue();

		int max_cache_size=1000000;
		new BitmapLruCache(max_cache_size);
		mImageLoader=CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();
		
		
	
			
		
			
		try
		{
			
			// Registered first inside the try so a "refreshTrigger" local broadcast can rerun the
			// page-one fetch; onDestroy unregisters it from the same LocalBroadcastManager.
			LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,new IntentFilter("refreshTrigger"));

			dh=new DatabaseHandler(getApplicationContext());
			LayoutAtI=new RelativeLayout(this);

			dateFormatter=new SQLDateTimeFormatter();
			LoadMoreButton =new Button(this);
			LoadMoreButton.setText("Load more");


			userFunction=new UserFunctions(getApplicationContext());
			// The swipe container must be found after setContentView, or findViewById returns null
			// and the catch ends setup.
			swipeLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_container);
			// Scheme colors for animation
			swipeLayout.setColorSchemeResources(R.color.refresh_progress_1,
					R.color.refresh_progress_2,
					R.color.refresh_progress_3);
			swipeLayout.setRefreshing(false);
			// The activity itself is the refresh listener, through onRefresh.
			swipeLayout.setOnRefreshListener(this);


			layoutInflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			gson=new Gson();
			NewsFeedBundle=new Bundle();


			// Inflated without a parent; populateSideBar adds it to R.id.ll_area once it has been
			// filled.
			ll_sidebar=(LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);

			///CODE FOR DRAWER
				
			
			mTitle = mDrawerTitle ="";

			// load slide menu items
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

			// nav drawer icons from resources
			navMenuIcons = getResources()
					.obtainTypedArray(R.array.nav_drawer_icons);

			// Drawer views come from the profile layout; the toggle below and onPrepareOptionsMenu
			// use them.
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
			ll_groups_sidebar=new LinearLayout(this);
			ll_friends_sidebar=new LinearLayout(this);
			ll_channels_sidebar=new LinearLayout(this);
			// Vertical orientation makes channel rows stack one under another; the group and
			// friend containers get the same setting below.
			ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
			ActionBarPolicy abc=ActionBarPolicy.get(this);
			abc.showsOverflowMenuButton();

			ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
			ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);

			userFunctions=new UserFunctions(getApplicationContext());

			HttpTransport transport = AndroidHttp.newCompatibleTransport();
			JsonFactory jsonFactory = new GsonFactory();
			// The request initializer leaves every request unchanged. The root URL is read from a
			// system property when it is set, otherwise the library default is used.
			youtube = new YouTube.Builder(transport, jsonFactory, new HttpRequestInitializer() {
				public void initialize(HttpRequest request) throws IOException {
					// requests are sent without extra configuration
				}
			}).setApplicationName("Alrora").setRootUrl(System.getProperty("alrora.youtube", YouTube.DEFAULT_ROOT_URL)).build();

			// Home-as-up plus the drawer toggle turn the action-bar icon into the drawer button.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			// The action bar gets a solid colour background; its title text is hidden by the line
			// above.
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
			NewsFeedBundle=new Bundle();


			// The toggle swaps the action-bar title between mTitle and mDrawerTitle and
			// invalidates the options menu, so onPrepareOptionsMenu runs again on every open and
			// close.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
					R.drawable.ic_drawer, R.string.empty_string, R.string.empty_string) {
				public void onDrawerClosed(View view) {
					getSupportActionBar().setTitle(mTitle);

					supportInvalidateOptionsMenu();
					// calling onPrepareOptionsMenu() to show action bar icons
				}

				public void onDrawerOpened(View drawerView) {
					getSupportActionBar().setTitle(mDrawerTitle);
					supportInvalidateOptionsMenu();
					// calling onPrepareOptionsMenu() to hide action bar icons
				}
			};
			mDrawerLayout.setDrawerListener(mDrawerToggle);

			// Only a fresh start, not a restore, calls displayView for the first item.
			if (savedInstanceState == null) {

				// on first time display view for first nav item
				displayView(0);
			}
			
			dh=new DatabaseHandler(getApplicationContext());
			// The side panel is filled from the cached groups-and-friends JSON only for a
			// logged-in user; a parse failure leaves the panel empty with no message.
			if(userFunctions.isUserLoggedIn(getApplicationContext()))
			{
				try
				{
					JSONObject returnJSON = new JSONObject(dh.getGroupsAndFriends());
					populateSideBar(returnJSON);
				}
				catch(Exception e)
				{
				}

			}
			

			// All three tab flags start at 0, so the first tap on each icon fetches its data.
			homeFeedsLayoutFlag=0;
			infoLayoutFlag=0;
			friendsLayoutFlag=0;
			
			timeFlag=0;
			gson=new Gson();

			
			///////////////CODE FOR FRIENDS START HERE/
			
			llFriends=new LinearLayout(this);
			// Vertical so friend views stack when the tab is built.
			llFriends.setOrientation(LinearLayout.VERTICAL);

			
			/////////////CODE FOR FRIENDS END HERE/////
			
			llHomeFeeds=new LinearLayout(this);
			llHomeFeeds.setOrientation(LinearLayout.VERTICAL);

			gson=new Gson();
			layoutInflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			// The extras must exist: with none, getString throws and the outer catch ends setup
			// before the header is filled.
			Bundle PreviousLevelBundle = getIntent().getExtras();

			profile=gson.fromJson(PreviousLevelBundle.getString("Profile"),ProfileClass.class);

			// A profile without an id shows an error and closes the page; setup carries on until
			// onCreate returns because finish() does not stop it.
			if(profile.getProfileId()==null)
			{
				Toast.makeText(getBaseContext(),R.string.error_please_try_4,Toast.LENGTH_SHORT).show();
				finish();
				

			}

			Button edit_profile_button=(Button)findViewById(R.id.edit_profile_button);
			// Opens EditProfile with the current city, country and email, then closes this page,
			// so leaving the editor does not come back here.
			edit_profile_button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {

					Intent searchRestaurant=new Intent(getApplicationContext(),EditProfile.class);

					Bundle NextLevelBundle=new Bundle();
					NextLevelBundle.putString("city", profile.getCity());
					NextLevelBundle.putString("country", profile.getCountry());
					NextLevelBundle.putString("email", profile.getEmail());

					searchRestaurant.putExtras(NextLevelBundle);

					startActivity(searchRestaurant);
					overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

					finish();

				}
			});

			

			new SQLDateTimeFormatter();


			
				ImageView im_profile_pic=((ImageView)findViewById(R.id.profile_pic));

				// Clears the placeholder background before the header texts are filled in.
				im_profile_pic.setBackgroundResource(0);
			
				TextView txt_profile_name=((TextView)findViewById(R.id.profile_name));
				txt_profile_name.setText(profile.getFirstName()+" "+profile.getLastName());
			
			// Builds the location line from whichever of city and country is non-empty. Example:
			// city "Lyon" with an empty country gives "Lives in Lyon"; city "Lyon" and country
			// "France" give "Lives in Lyon, France"; both empty leave the line blank.
			boolean cityIsEmpty=false;
			boolean countryIsEmpty=false;
			String liveInCityOrCountryText="";
			if(profile.getCity()==null||profile.getCity().length()==0)
			{
				cityIsEmpty=true;
			}
			
			if(profile.getCountry()==null||profile.getCountry().length()==0)
			{
				countryIsEmpty=true;
			}
			
			if(cityIsEmpty==false&&countryIsEmpty==true)
			{
				liveInCityOrCountryText="Lives in "+profile.getCity();
			}
			else if(cityIsEmpty==true&&countryIsEmpty==false)
			{
				liveInCityOrCountryText="Lives in "+profile.getCountry();
			}
			else if(cityIsEmpty==false&&countryIsEmpty==false)
			{
				liveInCityOrCountryText="Lives in "+profile.getCity()+", "+profile.getCountry();
			}
			
			
			
			
				TextView txt_profile_city=((TextView)findViewById(R.id.profile_city));
				txt_profile_city.setText(liveInCityOrCountryText);
				
				TextView txt_profile_date_of_birth=((TextView)findViewById(R.id.profile_date_of_birth));
				// Date of birth is always shown blank here.
				txt_profile_date_of_birth.setText("");

				im_profile_pic.setBackgroundResource(0);


			
			// Centre container that the two tab buttons and populateFeeds fill.
			centreLayout=(LinearLayout)findViewById(R.id.linearLayout3);

			// Created once; tab switches and feed rebuilds empty it and add the container for the
			// active tab.
			ll=new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			ImageView im_profile_news_feeds=(ImageView) findViewById(R.id.profile_news_feeds);

			// Feed tab. It marks the friends tab hidden so the scroll-end listener may load more,
			// then either reattaches the built feed or starts the first fetch.
			im_profile_news_feeds.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					DatabaseHandler dh=new DatabaseHandler(getApplicationContext());

					FriendsVisibleFlag=0;
					if(homeFeedsLayoutFlag!=0)
					{
						centreLayout.removeAllViews();
						ll.removeAllViews();
						ll.addView(llHomeFeeds);
						
						centreLayout.addView(ll);
					}
					else
					{
						homeFeedsLayoutFlag=1;

						// Fetches page one for the logged-in user. The flag is already 1, so a
						// second tap before the reply arrives reattaches llHomeFeeds instead of
						// starting another fetch.
						new getHomePageFeeds().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),"1","10","101");  
						
					}





				}
			});
			// performClick runs the listener at once, so the first feed fetch starts during
			// onCreate.
			im_profile_news_feeds.performClick();

		
			// This local helper shadows the dh field just for the picture request and is closed
			// right after; the field itself stays open.
			DatabaseHandler dh=new DatabaseHandler(getApplicationContext());

		
			//load the profile picture of the logged-in user
			new getProfilePic().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));

			dh.close();

			
			ImageView im_profile_friends=(ImageView) findViewById(R.id.profile_friends);

			// Friends tab. It sets FriendsVisibleFlag so the feed's scroll-end listener stops
			// loading, then reattaches llFriends or builds it on the first tap.
			im_profile_friends.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					DatabaseHandler dh=new DatabaseHandler(getApplicationContext());

					FriendsVisibleFlag=1;
					if(friendsLayoutFlag!=0)
					{
						centreLayout.removeAllViews();
						ll.removeAllViews();
						ll.addView(llFriends);
						
						centreLayout.addView(ll);
					}
					else
					{
						friendsLayoutFlag=1;

						// The friends list of the logged-in user is fetched from the server, not
						// from the cache.
						new getUserFriendsView().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));  
					
					}


				}
			});



		}
		catch(Exception e)
		{

		}
	}	
	
	




	/**
	 * Fetches a profile image on a worker thread and shows it in R.id.profile_pic; the single
	 * argument is the user id.
	 */
	private class getProfilePic extends AsyncTask<String, Void,  Drawable>{

		private ProgressDialog progressDialog ;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Drawable doInBackground(String... args) {	
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			// Whatever the helper returns goes straight to the image view; a null drawable clears
			// it.
			Drawable d=userFunction.getProfileImageJSON(args[0]);
			return d; 
		}

		@Override
		protected void onPostExecute(Drawable d) {


			// Looked up again after the fetch, on the main thread, because only the main thread
			// may change views.
			ImageView im_profile_pic=((ImageView)findViewById(R.id.profile_pic));
			im_profile_pic.setImageDrawable(d);

		}
	}

	
	
	
	
	
	
	
	
	
	/**
	 * Refetches page one when a "refreshTrigger" broadcast arrives, with no progress dialog and no
	 * error message; a failed fetch leaves the current feed on screen.
	 */
	private class RefreshPageTriggered extends AsyncTask<String, Void, JSONObject> {
		
		
		
		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected JSONObject doInBackground(String... args)
		{
			UserFunctions userFunction=new UserFunctions(getApplicationContext());

			try
			{

				// Uses the same page-one arguments as the feed tab's first fetch.
				returnJSON =userFunction.getHomePageJSON(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),"1","10","101");
				
			}
			catch(Exception e)
			{
				return null;
			}

			return returnJSON;

		}

		@Override
		protected void onPostExecute(JSONObject returnedJSON) {

			// A null result, from any exception above, leaves the feed untouched.
			if(returnedJSON!=null)
			{
				populateFeeds(returnedJSON);
			}
		}
		
		
	}

	
	
	
	

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {


			// Each broadcast starts a new task; overlapping broadcasts each rebuild the feed when
			// they finish.
			new RefreshPageTriggered().execute();


		}
	};
	
	
	/**
	 * Posts a comment's JSON through addUserCommentAsync on a worker thread; only failure is
	 * reported to the user, with a toast.
	 */
	private class addComment extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject object;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// The flag moves from 0 to 1 only when the call returns without throwing.
				commentUploadedFlag = 0;
				object = userFunction.addUserCommentAsync(args[0]);
				commentUploadedFlag = 1;
			} catch (Exception e) {
				object = null;
			}
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_2, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Rebuilds the feed from one page JSON and must run on the main thread. It clears all three
	 * containers, reads the page number and date, decodes six arrays stored as JSON strings,
	 * builds a model and a row with handlers per item, then interleaves the rows newest first into
	 * llHomeFeeds. An exception anywhere ends the method in the empty catch, keeping whatever was
	 * built up to that point.
	 */
	public void populateFeeds(JSONObject jObject) {
		this.currentFeedsJSON = jObject;
		llHomeFeeds.removeAllViews();
		ll.removeAllViews();
		centreLayout.removeAllViews();
		ScrollViewExt cS = (ScrollViewExt) findViewById(R.id.scrollView1);
		// The friends tab switches outer scrolling off; any feed rebuild switches it back on.
		cS.setEnableScrolling(true);
		
    	try {
    		
    		// A missing or non-numeric "pageNo" throws before any row is built, leaving the
    		// cleared containers empty.
    		pageNo = Integer.parseInt(jObject.getString("pageNo"));
    		refreshDate = jObject.getString("Date");

				// Each array arrives as a string that holds JSON rather than as a nested array,
				// which is also how LoadMoreFeeds writes them back.
				jArraySharedMessages = new JSONArray(jObject.getString("getSharedMessagesHomePageJSON"));
				jArrayRecommendItemInStore = new JSONArray(jObject.getString("getRecommendItemInStoreHomePageJSON"));
				jArrayRecommendItem = new JSONArray(jObject.getString("getRecommendItemHomePageJSON"));
				jArrayRecommendStore = new JSONArray(jObject.getString("getRecommendStoreHomePageJSON"));
				jArrayReviewBusiness = new JSONArray(jObject.getString("getReviewBusinessHomePageJSON"));
				jArrayCheckIn = new JSONArray(jObject.getString("getCheckInHomePageJSON"));
				// Model and row arrays are sized together so index n of one always matches index n
				// of the other.
				SharedMessagesArray = new SharedMessages[jArraySharedMessages.length()];
				listViewSharedMessages = new RelativeLayout[jArraySharedMessages.length()];
				for (i=0; i<jArraySharedMessages.length(); i++) {
					JSONObject e = jArraySharedMessages.getJSONObject(i);
					SharedMessagesArray[i] = gson.fromJson(e.toString(), SharedMessages.class);
				
					// Rows are inflated without a parent so the merge step can later place each
					// into its own wrapper.
					listViewSharedMessages[i] = (RelativeLayout) layoutInflater.inflate(R.layout.sharedmessage, null);
					((TextView) listViewSharedMessages[i].findViewById(R.id.profile_friend_name)).setText(SharedMessagesArray[i].getUploaderName());

					// Called from the main thread, so the Runnable runs before runOnUiThread
					// returns and still sees the current value of the field i; the image request
					// therefore also runs on the main thread.
					runOnUiThread(new Runnable() {
						public void run() {
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getUploaderProfileId());
							((ImageView) listViewSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
						}
					});
					
					((TextView) listViewSharedMessages[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(SharedMessagesArray[i].getTime()));
					((TextView) listViewSharedMessages[i].findViewById(R.id.message_text)).setText(SharedMessagesArray[i].getMainMessage());
					((TextView) listViewSharedMessages[i].findViewById(R.id.message_nooflikes)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes,");
					((TextView) listViewSharedMessages[i].findViewById(R.id.message_noofcomments)).setText(SharedMessagesArray[i].getComments().length + " Replies");
					// The index travels in the tag because by the time of a click the field i
					// holds the loop's final value.
					listViewSharedMessages[i].setTag(Integer.toString(i));
					// A tap opens a dialog with the vote and reply counts, a like button, a
					// comment box and the existing comments.
					listViewSharedMessages[i].setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// This local i shadows the field for the rest of the handler,
							// including the nested like, comment and Runnable code.
							final int i = Integer.parseInt((String) v.getTag());
							final Dialog dialog = new Dialog(ProfilePageTest.this);
							// Both calls ask for the same feature; requestWindowFeature must run
							// before setContentView further down.
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
							((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes, " + SharedMessagesArray[i].getComments().length + " Replies");

							((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									
									try {
										// The flag is cleared first so a failed or skipped attempt
										// cannot reuse an earlier success.
										likeUploadedFlag=0;
										ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

								        Boolean isInternetPresent = cd.isConnectingToInternet();
								        if (isInternetPresent){
								        	
											// Sends the like for this message with the logged-in
											// user's id. A "success" other than "101" is shown as
											// already liked; any exception leaves the flag at 0
											// without a message.
											JSONObject jObject = userFunction.addMessageLike(SharedMessagesArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId"));
											if (jObject.getString("success").equals("101")) {
												Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
												likeUploadedFlag=1;
											} else {
												Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
											}
									       
								        } else {
								            // Internet connection is not present
								        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								        }
									} catch (Exception e) {
										
									}
									
									// On success the like is appended locally so both counters
									// update without reloading. Example: 4 likes give a new array
									// of 5, with slots 0 to 3 copied and slot 4 a new
									// SharedMessageLike holding the user's id.
									if (likeUploadedFlag==1) {
										SharedMessageLike[] LikesId = new SharedMessageLike[SharedMessagesArray[i].getLikesProfileIds().length+1];
										for (int l=0; l<LikesId.length-1; l++) {
											LikesId[l] = SharedMessagesArray[i].getLikesProfileIds()[l];
											
										}
										LikesId[SharedMessagesArray[i].getLikesProfileIds().length] = new SharedMessageLike();
										LikesId[SharedMessagesArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
										// The model gets the longer array, so a reopened dialog
										// shows the new count too.
										SharedMessagesArray[i].setLikesProfileIds(LikesId);
										((TextView) listViewSharedMessages[i].findViewById(R.id.message_nooflikes)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes,");
										((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes, " + SharedMessagesArray[i].getComments().length + " Replies");
									}
									
								}
								
							});
							
							
							((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									// Input that is empty after trimming is refused with a toast;
									// otherwise the untrimmed text is what is sent and shown.
									if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {

										Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
									} else {
										ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

								        Boolean isInternetPresent = cd.isConnectingToInternet();
								        if (isInternetPresent){
								    		// The text is read before the box is cleared and the
								    		// keyboard hidden.
								    		String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
								        	((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
								        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								        	imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
								        	// The comment carries the user's id, this message's id
								        	// as thread id and the text.
								        	SharedMessageComment MessageComment = new SharedMessageComment();
								        	MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
								        	MessageComment.setCommentThreadId(SharedMessagesArray[i].getMessageId());
								        	MessageComment.setComment(CommentStr);
								        	// Reset before the call, so if addUserComment throws,
								        	// the time shown below comes from this empty instance.
								        	returnedComment = new SharedMessageComment();
											try {
												// addUserComment builds the comment locally; its
												// reply supplies the time shown for the new comment.
												JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
												// The uploader name is set after the first call, so
												// only the JSON given to addComment carries it;
												// gson.toJson runs before setTime, so that JSON has
												// no time set here.
												MessageComment.setUploaderName(dh.getUserDetails().get("name"));
									        	returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
									        	new addComment().execute(gson.toJson(MessageComment).toString());
									        	// The time from the reply is copied onto the local
									        	// comment kept in the model.
									        	MessageComment.setTime(returnedComment.getTime());
											}
											catch (Exception e) {
												Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
											}

											// Runs after the try whether or not it threw, so the
											// local list and both counters grow by one either way.
											// Example: 2 comments become an array of 3 with the
											// new comment at index 2.
											SharedMessageComment[] SharedComments = new SharedMessageComment[SharedMessagesArray[i].getComments().length+1];
								        	for (int l=0; l<SharedComments.length-1; l++) {
								        		SharedComments[l] = SharedMessagesArray[i].getComments()[l];
								        	}
								        	
								        	SharedComments[SharedMessagesArray[i].getComments().length] = MessageComment;
								        	SharedMessagesArray[i].setComments(SharedComments);
								        	((TextView) listViewSharedMessages[i].findViewById(R.id.message_noofcomments)).setText(SharedMessagesArray[i].getComments().length + " Replies");
								        	((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes, " + SharedMessagesArray[i].getComments().length + " Replies");
								        	// A new comment row is built from the user's name, the
								        	// returned time and the typed text, then added under
								        	// the existing ones.
								        	final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
								        	((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
								        	((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
								        	((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
											// Runs at once on the main thread, like the other
											// image Runnables in this method.
											runOnUiThread(new Runnable() {
												public void run() {
													Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
													((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
												}
											});
								        	((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
								        	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
									            public void run() { 
									            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
									            } 
									        });
								        	
								        } else {
								            // Internet connection is not present
								        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								        }
									}

								}
								
							});
							
							// One row per existing comment; the loop uses the field k, which the
							// immediately run Runnable reads for the commenter's picture.
							final RelativeLayout[] Comments = new RelativeLayout[SharedMessagesArray[i].getComments().length];
							for (k=0; k<SharedMessagesArray[i].getComments().length; k++) {
								Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
								((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(SharedMessagesArray[i].getComments()[k].getUploaderName());
					        	((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(SharedMessagesArray[i].getComments()[k].getTime()));
					        	((TextView) Comments[k].findViewById(R.id.user_comment)).setText(SharedMessagesArray[i].getComments()[k].getComment());
	
								runOnUiThread(new Runnable() {
									public void run() {
										Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getComments()[k].getCommentatorProfileId());
										((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									}
								});

								((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
								
							}
							((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
					            public void run() { 
					            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
					            } 
					        }); 
							// The dialog shows the comment layout; setCancelable(true) lets the
							// back key close it.
							dialog.setContentView(dialogRL);
							dialog.show();
							dialog.setCancelable(true);
						}
						
					});
				}
	
				// Item-in-store posts follow the shared-message steps, adding the item and store
				// names; the dialog below repeats the same like and comment logic against this
				// kind's arrays.
				RecommendItemInStoreArray = new RecommendItemInStore[jArrayRecommendItemInStore.length()];
				listViewRecommendItemInStore = new RelativeLayout[jArrayRecommendItemInStore.length()];
				for (i=0; i<jArrayRecommendItemInStore.length(); i++) {
					JSONObject e = jArrayRecommendItemInStore.getJSONObject(i);
					RecommendItemInStoreArray[i] = gson.fromJson(e.toString(), RecommendItemInStore.class);
				
					listViewRecommendItemInStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.recommenditeminstore, null);
					((TextView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_name)).setText(RecommendItemInStoreArray[i].getUploaderName());
		        	((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemInStoreArray[i].getTime()));
		        	((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_uploader_message)).setText(RecommendItemInStoreArray[i].getMainMessage());
		        	((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_item)).setText(RecommendItemInStoreArray[i].getItemName());	       
		        	((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_store)).setText(RecommendItemInStoreArray[i].getBusinessName());
					
					runOnUiThread(new Runnable() {
						public void run() {
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getUploaderProfileId());
							((ImageView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
						}
					});
					
					((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes,");
					((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemInStoreArray[i].getComments().length + " Replies");
					listViewRecommendItemInStore[i].setTag(Integer.toString(i));
					// Only business type "1" gets a long press, which opens the restaurant page
					// for this post's business together with the user's id.
					if (RecommendItemInStoreArray[i].getBusinessType().equals("1")) {
						listViewRecommendItemInStore[i].setLongClickable(true);
						listViewRecommendItemInStore[i].setOnLongClickListener(new View.OnLongClickListener()  {
						    @Override
						    public boolean onLongClick(View v) {
						    	int i = Integer.parseInt((String) v.getTag());
						    	// The local i from the tag selects the business; the field i has
						    	// moved on by now.
						    	new GetRestaurantPage().execute(RecommendItemInStoreArray[i].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
			
						    	return true;
						    }
						});

					}
					
					// Tap opens the same dialog as shared messages, reading and writing
					// RecommendItemInStoreArray.
					listViewRecommendItemInStore[i].setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							final int i = Integer.parseInt((String) v.getTag());
							final Dialog dialog = new Dialog(ProfilePageTest.this);								
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
							((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemInStoreArray[i].getComments().length + " Replies");
							((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									try {
										likeUploadedFlag=0;
										ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

								        Boolean isInternetPresent = cd.isConnectingToInternet();
								        if (isInternetPresent){
								        	
											// Like for this post's message id; the rules on "101"
											// and on exceptions match the shared-message handler.
											JSONObject jObject = userFunction.addMessageLike(RecommendItemInStoreArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId"));
											if (jObject.getString("success").equals("101")) {
												Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
												likeUploadedFlag=1;
											} else {
												Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
											}
									       
								        } else {
								            // Internet connection is not present
								        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								        }
									} catch (Exception e) {
										
									}
									
									// The local like append is the same one-longer copy as for
									// shared messages, then the row and dialog counters are
									// redrawn.
									if (likeUploadedFlag==1) {
										SharedMessageLike[] LikesId = new SharedMessageLike[RecommendItemInStoreArray[i].getLikesProfileIds().length+1];
										for (int l=0; l<LikesId.length-1; l++) {
											LikesId[l] = RecommendItemInStoreArray[i].getLikesProfileIds()[l];
											
										}
										LikesId[RecommendItemInStoreArray[i].getLikesProfileIds().length] = new SharedMessageLike();
										LikesId[RecommendItemInStoreArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
										RecommendItemInStoreArray[i].setLikesProfileIds(LikesId);
										((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes,");
										((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemInStoreArray[i].getComments().length + " Replies");
									}
									
								}
								
							});
							
							
							((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {

										Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
									} else {
										ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

								        Boolean isInternetPresent = cd.isConnectingToInternet();
								        if (isInternetPresent){
								    		String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
								        	((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
								        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								        	imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
								        	SharedMessageComment MessageComment = new SharedMessageComment();
								        	MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
								        	MessageComment.setCommentThreadId(RecommendItemInStoreArray[i].getMessageId());
								        	MessageComment.setComment(CommentStr);
								        	returnedComment = new SharedMessageComment();
											try {
												// Same two-step sending as the shared-message
												// dialog: the synchronous call supplies the time,
												// then addComment posts the JSON with the uploader
												// name.
												JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
												MessageComment.setUploaderName(dh.getUserDetails().get("name"));
									        	returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
									        	new addComment().execute(gson.toJson(MessageComment).toString());
									        	MessageComment.setTime(returnedComment.getTime());
											}
											catch (Exception e) {
												Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
											}

											// Appended locally after the try, so the count grows
											// even when the call threw.
											SharedMessageComment[] SharedComments = new SharedMessageComment[RecommendItemInStoreArray[i].getComments().length+1];
								        	for (int l=0; l<SharedComments.length-1; l++) {
								        		SharedComments[l] = RecommendItemInStoreArray[i].getComments()[l];
								        	}
								        	
								        	SharedComments[RecommendItemInStoreArray[i].getComments().length] = MessageComment;
								        	RecommendItemInStoreArray[i].setComments(SharedComments);
								        	((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemInStoreArray[i].getComments().length + " Replies");
								        	((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemInStoreArray[i].getComments().length + " Replies");
								        	final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
								        	((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
								        	((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
								        	((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
											runOnUiThread(new Runnable() {
												public void run() {
													Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
													((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
												}
											});
								        	((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
								        	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
									            public void run() { 
									            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
									            } 
									        });
								        	
								        } else {
								            // Internet connection is not present
								        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								        }
									}

								}
								
							});
							
							// Existing comments are listed with the field k as counter, read by
							// the Runnable at once.
							final RelativeLayout[] Comments = new RelativeLayout[RecommendItemInStoreArray[i].getComments().length];
							for (k=0; k<RecommendItemInStoreArray[i].getComments().length; k++) {
								Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
								((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(RecommendItemInStoreArray[i].getComments()[k].getUploaderName());
					        	((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemInStoreArray[i].getComments()[k].getTime()));
					        	((TextView) Comments[k].findViewById(R.id.user_comment)).setText(RecommendItemInStoreArray[i].getComments()[k].getComment());
	
								runOnUiThread(new Runnable() {
									public void run() {
										Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getComments()[k].getCommentatorProfileId());
										((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									}
								});

								((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
								
							}
							((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
					            public void run() { 
					            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
					            } 
					        }); 
							dialog.setContentView(dialogRL);
							dialog.show();										
							dialog.setCancelable(true);
						}
						
					});
				}
				
				// Item recommendations. The reco type chooses the verb shown, an optional "from"
				// or "by" line with the page link, and which page a long press opens.
				RecommendItemArray = new RecommendItem[jArrayRecommendItem.length()];
				listViewRecommendItem = new RelativeLayout[jArrayRecommendItem.length()];
					for (i=0; i<jArrayRecommendItem.length(); i++) {
						JSONObject e = jArrayRecommendItem.getJSONObject(i);
						RecommendItemArray[i] = gson.fromJson(e.toString(), RecommendItem.class);
					
						listViewRecommendItem[i] = (RelativeLayout) layoutInflater.inflate(R.layout.recommenditem, null);
						((TextView) listViewRecommendItem[i].findViewById(R.id.profile_friend_name)).setText(RecommendItemArray[i].getUploaderName());
			        	((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemArray[i].getTime()));
			        	((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_uploader_message)).setText(RecommendItemArray[i].getMainMessage());
			        	((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_item)).setText(RecommendItemArray[i].getItemName());				
						runOnUiThread(new Runnable() {
							public void run() {
								UserFunctions userFunction = new UserFunctions(getApplicationContext());
								Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getUploaderProfileId());
								((ImageView) listViewRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							}
						});
						
						((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes,");
						((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemArray[i].getComments().length + " Replies");
						// The tag holds the index so the long-press and tap handlers can find the
						// model later.
						listViewRecommendItem[i].setTag(Integer.toString(i));

						// Types 1001 to 1003 show shared, is watching or watch listed; a long
						// press sends the item id to getTVAboutPage.
						if (RecommendItemArray[i].getRecoType() == 1001 || RecommendItemArray[i].getRecoType() == 1002 || RecommendItemArray[i].getRecoType() == 1003) {

							if (RecommendItemArray[i].getRecoType() == 1001) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 1002) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
							} else if (RecommendItemArray[i].getRecoType() == 1003) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
							}
							
							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	new getTVAboutPage().execute(RecommendItemArray[i].getItemId());
								
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 1004 || RecommendItemArray[i].getRecoType() == 1005 || RecommendItemArray[i].getRecoType() == 1006) {
							
							// Types 1004 to 1006 use the same three verbs, add "from" followed by
							// the page link, and a long press opens the TV episode lookup for the
							// item id.
							if (RecommendItemArray[i].getRecoType() == 1004) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 1005) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
							} else if (RecommendItemArray[i].getRecoType() == 1006) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
							}
							
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_from);
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());
							
							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	new getTVEpisodeAboutPage().execute(RecommendItemArray[i].getItemId());
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 2001 || RecommendItemArray[i].getRecoType() == 2002 || RecommendItemArray[i].getRecoType() == 2003) {

							// Types 2001 to 2003 use the same verbs; a long press sends the item
							// id to getMovieAboutPage.
							if (RecommendItemArray[i].getRecoType() == 2001) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 2002) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
							} else if (RecommendItemArray[i].getRecoType() == 2003) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
							}
							
							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	new getMovieAboutPage().execute(RecommendItemArray[i].getItemId());
								
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 3001 || RecommendItemArray[i].getRecoType() == 3002) {
							
							// Types 3001 and 3002 show shared or is listening to plus "by" and the
							// page link; a long press searches albums with the description rather
							// than the item id.
							if (RecommendItemArray[i].getRecoType() == 3001) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 3002) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
							}
							
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());

							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	new getArtistPage().execute(RecommendItemArray[i].getDescription());
								
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 3005 || RecommendItemArray[i].getRecoType() == 3006) {
							
							// Types 3005 and 3006 show the same verbs without a "by" line; a long
							// press searches albums with the item id.
							if (RecommendItemArray[i].getRecoType() == 3005) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 3006) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
							}
							
							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	new getArtistPage().execute(RecommendItemArray[i].getItemId());
								
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 3003 || RecommendItemArray[i].getRecoType() == 3004) {
							
							// Types 3003 and 3004 add "by" and the page link; a long press opens
							// getAlbumPage for the item id.
							if (RecommendItemArray[i].getRecoType() == 3003) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 3004) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
							}
							
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());
							
							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	new getAlbumPage().execute(RecommendItemArray[i].getItemId());
								
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 4001 || RecommendItemArray[i].getRecoType() == 4002) {
							
							// Types 4001 and 4002 show shared or is reading; a long press asks
							// getAuthorPage for page 1 of results for the item id.
							if (RecommendItemArray[i].getRecoType() == 4001) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 4002) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_reading);
							}
							
							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	new getAuthorPage().execute(RecommendItemArray[i].getItemId(), "1");
								
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 4003 || RecommendItemArray[i].getRecoType() == 4004) {
							
							// Types 4003 and 4004 add "by" and the page link; a long press
							// searches page 1 with the description.
							if (RecommendItemArray[i].getRecoType() == 4003) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 4004) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_reading);
							}
							
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());
							
							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	new getAuthorPage().execute(RecommendItemArray[i].getDescription(), "1");
								
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 6001 || RecommendItemArray[i].getRecoType() == 6002) {
							
							((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_item)).setText("");
							
							    			// Types 6001 and 6002 blank the item text and show a
							    			// link card; 6001 fills it from a YouTube lookup, 6002
							    			// from the item's own fields. A type matched by no
							    			// branch keeps the layout's default verb and gets no
							    			// long press.
							    			if (RecommendItemArray[i].getRecoType() == 6001) {
										    	
									    		// Item id is used as the video id for a snippet
									    		// lookup; it runs off the main thread and the row
									    		// is filled in on the UI thread.
									    		final YouTube.Videos.List listVideosRequest = youtube.videos().list("snippet").setId(RecommendItemArray[i].getItemId());
									    		// The key must be set on each request object before
									    		// it is executed.
									    		listVideosRequest.setKey(apiKey);
									    		// The row and link are captured in finals because
									    		// the thread finishes after the loop has moved the
									    		// field i on.
									    		final RelativeLayout videoRow = listViewRecommendItem[i];
									    		final String videoPageLink = RecommendItemArray[i].getPageLink();
									    		new Thread(new Runnable() {
									    		public void run() {
												// Starts with an empty response and gives it an
												// empty list on any failure, so getItems below is
												// never null and the row keeps its layout's default
												// content.
												VideoListResponse listResponse = new VideoListResponse();
									    		try {
									    			listResponse = listVideosRequest.execute();
									    		} catch (Exception e1) {
									    			listResponse.setItems(new ArrayList<Video>());
									    		}
										    	final List<Video> videoList = listResponse.getItems();
										    	// View changes go back to the main thread; this
										    	// worker thread must not touch views.
										    	runOnUiThread(new Runnable() {
										    	public void run() {
										    	
										    	// Only the first video is used: its high-resolution
										    	// thumbnail fills the image through mImageLoader and
										    	// its title the title line.
										    	if (videoList.size()>0) {
											    	((LinearLayout)videoRow.findViewById(R.id.linearLayout_video)).removeAllViews();
											    	View content = layoutInflater.inflate(R.layout.post_content_homepage, null);
											    	((LinearLayout)videoRow.findViewById(R.id.linearLayout_video)).addView(content);
											    	
													((NetworkImageView) content.findViewById(R.id.image_post_set)).setImageUrl(videoList.get(0).getSnippet().getThumbnails().getHigh().getUrl(), mImageLoader);
													TextView titleTextView = (TextView) content.findViewById(R.id.title);
													TextView urlTextView = (TextView) content.findViewById(R.id.url);
													TextView descriptionTextView = (TextView) content.findViewById(R.id.description);
													
													((LinearLayout)videoRow.findViewById(R.id.linearLayout_video)).setTag(videoPageLink);

													((LinearLayout)videoRow.findViewById(R.id.linearLayout_video)).setOnClickListener(new View.OnClickListener() {
														
														public void onClick(View arg0) {
															// The tag holds the page link, opened by whatever
															// app handles ACTION_VIEW for that URL.
															String url = (String) arg0.getTag();
															Intent i = new Intent(Intent.ACTION_VIEW);
															i.setData(Uri.parse(url));
															startActivity(i);
															
														}
													});
													
													titleTextView.setText(videoList.get(0).getSnippet().getTitle());
													urlTextView.setText(videoPageLink);
													
										    	}
										    	}
										    	});
										    	}
										    	}).start();
									    		
									    	} else {
										    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
										    	View content = layoutInflater.inflate(R.layout.post_content_homepage, null);
										    	// The card is attached only when the page link is
										    	// non-empty, though it is filled either way.
										    	if (!RecommendItemArray[i].getPageLink().equals("")) {
											    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(content);
										    	}
										    	
												((NetworkImageView) content.findViewById(R.id.image_post_set)).setImageUrl(RecommendItemArray[i].getDescription(), mImageLoader);
												TextView titleTextView = (TextView) content.findViewById(R.id.title);
												TextView urlTextView = (TextView) content.findViewById(R.id.url);
												TextView descriptionTextView = (TextView) content.findViewById(R.id.description);
												
												((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(RecommendItemArray[i].getPageLink());

												((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setOnClickListener(new View.OnClickListener() {
													
													public void onClick(View arg0) {
														String url = (String) arg0.getTag();
														Intent i = new Intent(Intent.ACTION_VIEW);
														i.setData(Uri.parse(url));
														startActivity(i);
														
													}
												});
												
												titleTextView.setText(RecommendItemArray[i].getItemId());
												urlTextView.setText(RecommendItemArray[i].getPageLink());
												descriptionTextView.setText(RecommendItemArray[i].getItemName());
									    	}
							    			
						} else if (RecommendItemArray[i].getRecoType() == 7001) {
							
							// Type 7001 shows the item name as rendered Markdown in the
							// description line and hides the title and URL lines.
							Bypass bypass = new Bypass();
							new Bypass.Options();
							((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_item)).setText("");
							((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
					    	View content = layoutInflater.inflate(R.layout.post_content_homepage, null);
					    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(content);
							
							TextView titleTextView = (TextView) content.findViewById(R.id.title);
							TextView urlTextView = (TextView) content.findViewById(R.id.url);
							TextView descriptionTextView = (TextView) content.findViewById(R.id.description);
							
							((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(RecommendItemArray[i].getPageLink());

							titleTextView.setText(RecommendItemArray[i].getItemId());
							urlTextView.setText("");
							// markdownToSpannable returns styled text that the TextView shows with
							// its spans.
							descriptionTextView.setText(bypass.markdownToSpannable(RecommendItemArray[i].getItemName()));
							
							titleTextView.setVisibility(View.GONE);
							urlTextView.setVisibility(View.GONE);
							
						}
						
						// Web URLs in the uploader's message become tappable links with their own
						// colour.
						Linkify.addLinks(((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_uploader_message)),Linkify.WEB_URLS);
						((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_uploader_message)).setLinkTextColor(Color.parseColor("#3685B2"));
						
						// Tap opens the shared dialog logic, here reading and writing
						// RecommendItemArray.
						listViewRecommendItem[i].setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								final int i = Integer.parseInt((String) v.getTag());
								final Dialog dialog = new Dialog(ProfilePageTest.this);								
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
								((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemArray[i].getComments().length + " Replies");
								((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
									
									public void onClick(View v) {
										
										try {
											likeUploadedFlag=0;
											ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

									        Boolean isInternetPresent = cd.isConnectingToInternet();
									        if (isInternetPresent){
									        	
												// Same like request and "101" check as the other
												// kinds, for this item's message id.
												JSONObject jObject = userFunction.addMessageLike(RecommendItemArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId"));
												if (jObject.getString("success").equals("101")) {
													Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
													likeUploadedFlag=1;
												} else {
													Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
												}
										       
									        } else {
									            // Internet connection is not present
									        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
									        }
										} catch (Exception e) {
											
										}
										
										if (likeUploadedFlag==1) {
											SharedMessageLike[] LikesId = new SharedMessageLike[RecommendItemArray[i].getLikesProfileIds().length+1];
											for (int l=0; l<LikesId.length-1; l++) {
												LikesId[l] = RecommendItemArray[i].getLikesProfileIds()[l];
												
											}
											LikesId[RecommendItemArray[i].getLikesProfileIds().length] = new SharedMessageLike();
											LikesId[RecommendItemArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
											RecommendItemArray[i].setLikesProfileIds(LikesId);
											((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes,");
											((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemArray[i].getComments().length + " Replies");
										}
										
									}
									
								});
								
								
								((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {
									
									public void onClick(View v) {
										if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {

											Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
										} else {
											ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

									        Boolean isInternetPresent = cd.isConnectingToInternet();
									        if (isInternetPresent){
									    		String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
									        	((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
									        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
									        	imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
									        	SharedMessageComment MessageComment = new SharedMessageComment();
									        	MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
									        	MessageComment.setCommentThreadId(RecommendItemArray[i].getMessageId());
									        	MessageComment.setComment(CommentStr);
									        	returnedComment = new SharedMessageComment();
												try {
													// Same synchronous call then addComment post; the
													// uploader name and time are set as in the
													// shared-message dialog.
													JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
													MessageComment.setUploaderName(dh.getUserDetails().get("name"));
										        	returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
										        	new addComment().execute(gson.toJson(MessageComment).toString());
										        	MessageComment.setTime(returnedComment.getTime());
												}
												catch (Exception e) {
													Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
												}

												SharedMessageComment[] SharedComments = new SharedMessageComment[RecommendItemArray[i].getComments().length+1];
									        	for (int l=0; l<SharedComments.length-1; l++) {
									        		SharedComments[l] = RecommendItemArray[i].getComments()[l];
									        	}
									        	
									        	SharedComments[RecommendItemArray[i].getComments().length] = MessageComment;
									        	RecommendItemArray[i].setComments(SharedComments);
									        	((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemArray[i].getComments().length + " Replies");
									        	((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemArray[i].getComments().length + " Replies");
									        	final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
									        	((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
									        	((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
									        	((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
												runOnUiThread(new Runnable() {
													public void run() {
														Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
														((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
													}
												});
									        	((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									        	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
										            public void run() { 
										            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
										            } 
										        });
									        	
									        } else {
									            // Internet connection is not present
									        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
									        }
										}
	
									}
									
								});
								
								// Existing comments for this item, built with the field k.
								final RelativeLayout[] Comments = new RelativeLayout[RecommendItemArray[i].getComments().length];
								for (k=0; k<RecommendItemArray[i].getComments().length; k++) {
									Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
									((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(RecommendItemArray[i].getComments()[k].getUploaderName());
						        	((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemArray[i].getComments()[k].getTime()));
						        	((TextView) Comments[k].findViewById(R.id.user_comment)).setText(RecommendItemArray[i].getComments()[k].getComment());

									runOnUiThread(new Runnable() {
										public void run() {
											Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getComments()[k].getCommentatorProfileId());
											((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
										}
									});

									((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
									
								}
								((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
						            public void run() { 
						            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
						            } 
						        }); 
								dialog.setContentView(dialogRL);
								dialog.show();										
								dialog.setCancelable(true);
							}
							
						});
					}
					
					// Store recommendations: store name and counts, a long press for business type
					// "1", and the same like and comment dialog.
					RecommendStoreArray = new RecommendStore[jArrayRecommendStore.length()];
					listViewRecommendStore = new RelativeLayout[jArrayRecommendStore.length()];
						for (i=0; i<jArrayRecommendStore.length(); i++) {
							JSONObject e = jArrayRecommendStore.getJSONObject(i);
							RecommendStoreArray[i] = gson.fromJson(e.toString(), RecommendStore.class);
							listViewRecommendStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.recommendstore, null);
							((TextView) listViewRecommendStore[i].findViewById(R.id.profile_friend_name)).setText(RecommendStoreArray[i].getUploaderName());
				        	((TextView) listViewRecommendStore[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendStoreArray[i].getTime()));
				        	((TextView) listViewRecommendStore[i].findViewById(R.id.recommend_uploader_message)).setText(RecommendStoreArray[i].getMainMessage());

				        	((TextView) listViewRecommendStore[i].findViewById(R.id.recommend_store)).setText(RecommendStoreArray[i].getBusinessName());
				        	((TextView) listViewRecommendStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes,");
				        	
							runOnUiThread(new Runnable() {
								public void run() {
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getUploaderProfileId());
									((ImageView) listViewRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
								}
							});
							
							((TextView) listViewRecommendStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendStoreArray[i].getComments().length + " Replies");
							listViewRecommendStore[i].setTag(Integer.toString(i));
							// As for item-in-store posts, only business type "1" opens the
							// restaurant page on long press.
							if (RecommendStoreArray[i].getBusinessType().equals("1")) {
								listViewRecommendStore[i].setLongClickable(true);
								listViewRecommendStore[i].setOnLongClickListener(new View.OnLongClickListener()  {
								    @Override
								    public boolean onLongClick(View v) {
								    	int i = Integer.parseInt((String) v.getTag());
								    	new GetRestaurantPage().execute(RecommendStoreArray[i].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
									
								    	return true;
								    }
								});

							}
							
							listViewRecommendStore[i].setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									final int i = Integer.parseInt((String) v.getTag());
									final Dialog dialog = new Dialog(ProfilePageTest.this);								
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
									((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendStoreArray[i].getComments().length + " Replies");
									((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
										
										public void onClick(View v) {
											try {
												likeUploadedFlag=0;
												ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

										        Boolean isInternetPresent = cd.isConnectingToInternet();
										        if (isInternetPresent){
										        	
													// Like for this store post's message id, with the
													// same "101" rule.
													JSONObject jObject = userFunction.addMessageLike(RecommendStoreArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId"));
													if (jObject.getString("success").equals("101")) {
														Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
														likeUploadedFlag=1;
													} else {
														Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
													}
											       
										        } else {
										            // Internet connection is not present
										        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
										        }
											} catch (Exception e) {
												
											}
											
											if (likeUploadedFlag==1) {
												SharedMessageLike[] LikesId = new SharedMessageLike[RecommendStoreArray[i].getLikesProfileIds().length+1];
												for (int l=0; l<LikesId.length-1; l++) {
													LikesId[l] = RecommendStoreArray[i].getLikesProfileIds()[l];
													
												}
												LikesId[RecommendStoreArray[i].getLikesProfileIds().length] = new SharedMessageLike();
												LikesId[RecommendStoreArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
												RecommendStoreArray[i].setLikesProfileIds(LikesId);
												((TextView) listViewRecommendStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes,");
												((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendStoreArray[i].getComments().length + " Replies");
											}
											
										}
										
									});
									
									
									((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {
										
										public void onClick(View v) {
											if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {

												Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
											} else {
												ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

										        Boolean isInternetPresent = cd.isConnectingToInternet();
										        if (isInternetPresent){
										    		String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
										        	((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
										        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
										        	imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
										        	SharedMessageComment MessageComment = new SharedMessageComment();
										        	MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
										        	MessageComment.setCommentThreadId(RecommendStoreArray[i].getMessageId());
										        	MessageComment.setComment(CommentStr);
										        	returnedComment = new SharedMessageComment();
													try {
														// The comment handler follows the same order as the
														// other kinds: synchronous send, name, async post,
														// then time.
														JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
														MessageComment.setUploaderName(dh.getUserDetails().get("name"));
											        	returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
											        	new addComment().execute(gson.toJson(MessageComment).toString());
											        	MessageComment.setTime(returnedComment.getTime());
													}
													catch (Exception e) {
														Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
													}

													SharedMessageComment[] SharedComments = new SharedMessageComment[RecommendStoreArray[i].getComments().length+1];
										        	for (int l=0; l<SharedComments.length-1; l++) {
										        		SharedComments[l] = RecommendStoreArray[i].getComments()[l];
										        	}
										        	
										        	SharedComments[RecommendStoreArray[i].getComments().length] = MessageComment;
										        	RecommendStoreArray[i].setComments(SharedComments);
										        	((TextView) listViewRecommendStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendStoreArray[i].getComments().length + " Replies");
										        	((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendStoreArray[i].getComments().length + " Replies");
										        	final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
										        	((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
										        	((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
										        	((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
													runOnUiThread(new Runnable() {
														public void run() {
															Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
															((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
														}
													});
										        	((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
										        	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
											            public void run() { 
											            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
											            } 
											        });
										        	
										        } else {
										            // Internet connection is not present
										        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
										        }
											}
		
										}
										
									});

									final RelativeLayout[] Comments = new RelativeLayout[RecommendStoreArray[i].getComments().length];
									for (k=0; k<RecommendStoreArray[i].getComments().length; k++) {
										Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
										((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(RecommendStoreArray[i].getComments()[k].getUploaderName());
							        	((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendStoreArray[i].getComments()[k].getTime()));
							        	((TextView) Comments[k].findViewById(R.id.user_comment)).setText(RecommendStoreArray[i].getComments()[k].getComment());

										runOnUiThread(new Runnable() {
											public void run() {
												Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getComments()[k].getCommentatorProfileId());
												((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
											}
										});

										((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
										
									}
									((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
							            public void run() { 
							            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
							            } 
							        }); 
									dialog.setContentView(dialogRL);
									dialog.show();										
									dialog.setCancelable(true);
								}
								
							});
						}
						
						// Reviews: the message line shows the review text, with the review title
						// and business name above; same long-press rule and dialog.
						ReviewBusinessArray = new ReviewBusiness[jArrayReviewBusiness.length()];
						listViewReviewBusiness = new RelativeLayout[jArrayReviewBusiness.length()];
						for (i=0; i<jArrayReviewBusiness.length(); i++) {
							JSONObject e = jArrayReviewBusiness.getJSONObject(i);
							ReviewBusinessArray[i] = gson.fromJson(e.toString(), ReviewBusiness.class);
							listViewReviewBusiness[i] = (RelativeLayout) layoutInflater.inflate(R.layout.reviewbusiness, null);
							((TextView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_name)).setText(ReviewBusinessArray[i].getUploaderName());
				        	((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(ReviewBusinessArray[i].getTime()));
				        	((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_uploader_message)).setText(ReviewBusinessArray[i].getReview());
				        	((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_review_title)).setText(ReviewBusinessArray[i].getReviewTitle());
				        	((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_store_name)).setText(ReviewBusinessArray[i].getBusinessName());
				        	((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes,");
							// The tag is set before the long-press and tap handlers, which read it
							// back as the index.
							listViewReviewBusiness[i].setTag(Integer.toString(i));
							if (ReviewBusinessArray[i].getBusinessType().equals("1")) {
								listViewReviewBusiness[i].setLongClickable(true);
								listViewReviewBusiness[i].setOnLongClickListener(new View.OnLongClickListener()  {
								    @Override
								    public boolean onLongClick(View v) {
								    	int i = Integer.parseInt((String) v.getTag());
								    	new GetRestaurantPage().execute(ReviewBusinessArray[i].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
									
								    	return true;
								    }
								});

							}

								// The uploader's picture is fetched at once on the main thread, as
								// for the other kinds.
								runOnUiThread(new Runnable() {
									public void run() {
										UserFunctions userFunction = new UserFunctions(getApplicationContext());
										Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getUploaderProfileId());
										((ImageView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									}
								});
							((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(ReviewBusinessArray[i].getComments().length + " Replies");
							listViewReviewBusiness[i].setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									final int i = Integer.parseInt((String) v.getTag());
									final Dialog dialog = new Dialog(ProfilePageTest.this);								
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
									((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes, " + ReviewBusinessArray[i].getComments().length + " Replies");
									((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
										
										public void onClick(View v) {
											
											try {
												likeUploadedFlag=0;
												ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

										        Boolean isInternetPresent = cd.isConnectingToInternet();
										        if (isInternetPresent){
										        	
													// Like for this review's message id.
													JSONObject jObject = userFunction.addMessageLike(ReviewBusinessArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId"));
													if (jObject.getString("success").equals("101")) {
														Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
														likeUploadedFlag=1;
													} else {
														Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
													}
											       
										        } else {
										            // Internet connection is not present
										        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
										        }
											} catch (Exception e) {
												
											}
											
											if (likeUploadedFlag==1) {
												SharedMessageLike[] LikesId = new SharedMessageLike[ReviewBusinessArray[i].getLikesProfileIds().length+1];
												for (int l=0; l<LikesId.length-1; l++) {
													LikesId[l] = ReviewBusinessArray[i].getLikesProfileIds()[l];
													
												}
												LikesId[ReviewBusinessArray[i].getLikesProfileIds().length] = new SharedMessageLike();
												LikesId[ReviewBusinessArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
												ReviewBusinessArray[i].setLikesProfileIds(LikesId);
												((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes,");
												((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes, " + ReviewBusinessArray[i].getComments().length + " Replies");
											}
											
										}
										
									});
									
									
									((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {
										
										public void onClick(View v) {
											if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {

												Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
											} else {
												ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

										        Boolean isInternetPresent = cd.isConnectingToInternet();
										        if (isInternetPresent){
										    		String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
										        	((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
										        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
										        	imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
										        	SharedMessageComment MessageComment = new SharedMessageComment();
										        	MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
										        	MessageComment.setCommentThreadId(ReviewBusinessArray[i].getMessageId());
										        	MessageComment.setComment(CommentStr);
										        	returnedComment = new SharedMessageComment();
													try {
														// Comment on this review; the steps match the other
														// kinds.
														JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
														MessageComment.setUploaderName(dh.getUserDetails().get("name"));
											        	returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
											        	new addComment().execute(gson.toJson(MessageComment).toString());
											        	MessageComment.setTime(returnedComment.getTime());
													}
													catch (Exception e) {
														Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
													}

													SharedMessageComment[] SharedComments = new SharedMessageComment[ReviewBusinessArray[i].getComments().length+1];
										        	for (int l=0; l<SharedComments.length-1; l++) {
										        		SharedComments[l] = ReviewBusinessArray[i].getComments()[l];
										        	}
										        	
										        	SharedComments[ReviewBusinessArray[i].getComments().length] = MessageComment;
										        	ReviewBusinessArray[i].setComments(SharedComments);
										        	((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(ReviewBusinessArray[i].getComments().length + " Replies");
										        	((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes, " + ReviewBusinessArray[i].getComments().length + " Replies");
										        	final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
										        	((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
										        	((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
										        	((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
													runOnUiThread(new Runnable() {
														public void run() {
															Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
															((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
														}
													});
										        	((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
										        	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
											            public void run() { 
											            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
											            } 
											        });
										        	
										        } else {
										            // Internet connection is not present
										        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
										        }
											}
		
										}
										
									});
									
									final RelativeLayout[] Comments = new RelativeLayout[ReviewBusinessArray[i].getComments().length];
									for (k=0; k<ReviewBusinessArray[i].getComments().length; k++) {
										Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
										((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(ReviewBusinessArray[i].getComments()[k].getUploaderName());
							        	((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(ReviewBusinessArray[i].getComments()[k].getTime()));
							        	((TextView) Comments[k].findViewById(R.id.user_comment)).setText(ReviewBusinessArray[i].getComments()[k].getComment());
										runOnUiThread(new Runnable() {
											public void run() {
												Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getComments()[k].getCommentatorProfileId());
												((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
											}
										});
										((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
										
									}
									((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
							            public void run() { 
							            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
							            } 
							        }); 
									dialog.setContentView(dialogRL);
									dialog.show();
									dialog.setCancelable(true);										
								}
								
							});
						}
						
						// Check-ins: business name, message and counts, the long press for
						// business type "1", and the same dialog.
						CheckInBusinessArray = new CheckInBusiness[jArrayCheckIn.length()];
						listViewCheckInBusiness = new RelativeLayout[jArrayCheckIn.length()];
							for (i=0; i<jArrayCheckIn.length(); i++) {
								JSONObject e = jArrayCheckIn.getJSONObject(i);
								CheckInBusinessArray[i] = gson.fromJson(e.toString(), CheckInBusiness.class);
								listViewCheckInBusiness[i] = (RelativeLayout) layoutInflater.inflate(R.layout.checkinbusiness, null);
								((TextView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_name)).setText(CheckInBusinessArray[i].getUploaderName());
					        	((TextView) listViewCheckInBusiness[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(CheckInBusinessArray[i].getTime()));
					        	((TextView) listViewCheckInBusiness[i].findViewById(R.id.recommend_uploader_message)).setText(CheckInBusinessArray[i].getMainMessage());
					        	((TextView) listViewCheckInBusiness[i].findViewById(R.id.recommend_store_name)).setText(CheckInBusinessArray[i].getBusinessName());	       
					        	((TextView) listViewCheckInBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes,");
								runOnUiThread(new Runnable() {
									public void run() {
										UserFunctions userFunction = new UserFunctions(getApplicationContext());
										Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getUploaderProfileId());
										((ImageView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									}
								});
							
								((TextView) listViewCheckInBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(CheckInBusinessArray[i].getComments().length + " Replies");
								listViewCheckInBusiness[i].setTag(Integer.toString(i));
								// Check-ins of business type "1" open the restaurant page on long
								// press.
								if (CheckInBusinessArray[i].getBusinessType().equals("1")) {
									listViewCheckInBusiness[i].setLongClickable(true);
									listViewCheckInBusiness[i].setOnLongClickListener(new View.OnLongClickListener()  {
									    @Override
									    public boolean onLongClick(View v) {
									    	int i = Integer.parseInt((String) v.getTag());
									    	new GetRestaurantPage().execute(CheckInBusinessArray[i].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
										
									    	return true;
									    }
									});

								}
								
								listViewCheckInBusiness[i].setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										final int i = Integer.parseInt((String) v.getTag());
										final Dialog dialog = new Dialog(ProfilePageTest.this);								
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
										((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes, " + CheckInBusinessArray[i].getComments().length + " Replies");
										((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
											
											public void onClick(View v) {
												try {
													likeUploadedFlag=0;
													ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

											        Boolean isInternetPresent = cd.isConnectingToInternet();
											        if (isInternetPresent){
											        	
														// Like for this check-in's message id.
														JSONObject jObject = userFunction.addMessageLike(CheckInBusinessArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId"));
														if (jObject.getString("success").equals("101")) {
															Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
															likeUploadedFlag=1;
														} else {
															Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
														}
												       
											        } else {
											            // Internet connection is not present
											        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
											        }
												} catch (Exception e) {
													
												}
												
												if (likeUploadedFlag==1) {
													SharedMessageLike[] LikesId = new SharedMessageLike[CheckInBusinessArray[i].getLikesProfileIds().length+1];
													for (int l=0; l<LikesId.length-1; l++) {
														LikesId[l] = CheckInBusinessArray[i].getLikesProfileIds()[l];
														
													}
													LikesId[CheckInBusinessArray[i].getLikesProfileIds().length] = new SharedMessageLike();
													LikesId[CheckInBusinessArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
													CheckInBusinessArray[i].setLikesProfileIds(LikesId);
													((TextView) listViewCheckInBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes,");
													((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes, " + CheckInBusinessArray[i].getComments().length + " Replies");
												}
												
											}
											
										});
										
										
										((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {
											
											public void onClick(View v) {
												if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {

													Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
												} else {
													ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

											        Boolean isInternetPresent = cd.isConnectingToInternet();
											        if (isInternetPresent){
											    		String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
											        	((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
											        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
											        	imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
											        	SharedMessageComment MessageComment = new SharedMessageComment();
											        	MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
											        	MessageComment.setCommentThreadId(CheckInBusinessArray[i].getMessageId());
											        	MessageComment.setComment(CommentStr);
											        	returnedComment = new SharedMessageComment();
														try {
															// Comment on this check-in; the steps match the
															// other kinds.
															JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
															MessageComment.setUploaderName(dh.getUserDetails().get("name"));
												        	returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
												        	new addComment().execute(gson.toJson(MessageComment).toString());
												        	MessageComment.setTime(returnedComment.getTime());
														}
														catch (Exception e) {
															Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
														}

														SharedMessageComment[] SharedComments = new SharedMessageComment[CheckInBusinessArray[i].getComments().length+1];
											        	for (int l=0; l<SharedComments.length-1; l++) {
											        		SharedComments[l] = CheckInBusinessArray[i].getComments()[l];
											        	}
											        	
											        	SharedComments[CheckInBusinessArray[i].getComments().length] = MessageComment;
											        	CheckInBusinessArray[i].setComments(SharedComments);
											        	((TextView) listViewCheckInBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(CheckInBusinessArray[i].getComments().length + " Replies");
											        	((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes, " + CheckInBusinessArray[i].getComments().length + " Replies");
											        	final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
											        	((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
											        	((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
											        	((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
														runOnUiThread(new Runnable() {
															public void run() {
																Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
																((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
															}
														});
											        	((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
											        	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
												            public void run() { 
												            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
												            } 
												        });
											        	
											        } else {
											            // Internet connection is not present
											        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
											        }
												}
			
											}
											
										});
										
										final RelativeLayout[] Comments = new RelativeLayout[CheckInBusinessArray[i].getComments().length];
										for (k=0; k<CheckInBusinessArray[i].getComments().length; k++) {
											Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
											((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(CheckInBusinessArray[i].getComments()[k].getUploaderName());
								        	((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(CheckInBusinessArray[i].getComments()[k].getTime()));
								        	((TextView) Comments[k].findViewById(R.id.user_comment)).setText(CheckInBusinessArray[i].getComments()[k].getComment());
		
											runOnUiThread(new Runnable() {
												public void run() {
													Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getComments()[k].getCommentatorProfileId());
													((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
												}
											});

											((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
											
										}
										((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
								            public void run() { 
								            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
								            } 
								        }); 
										dialog.setContentView(dialogRL);
										dialog.show();										
										dialog.setCancelable(true);
									}
									
								});
						}
					
					// Number of slots to fill: one per parsed item across the six kinds.
					int noOfUpdates = 0;
					noOfUpdates += (SharedMessagesArray==null)?0:SharedMessagesArray.length;
					noOfUpdates += (RecommendItemInStoreArray==null)?0:RecommendItemInStoreArray.length;
					noOfUpdates += (RecommendItemArray==null)?0:RecommendItemArray.length;
					noOfUpdates += (RecommendStoreArray==null)?0:RecommendStoreArray.length;
					noOfUpdates += (ReviewBusinessArray==null)?0:ReviewBusinessArray.length;
					noOfUpdates += (CheckInBusinessArray==null)?0:CheckInBusinessArray.length;
					// Upper bound for the next slot's time; 0 means no bound and applies only to
					// the first slot.
					long tempFlag = 0;
					listViewHomePageFeeds = new RelativeLayout[noOfUpdates];
					// Each slot takes the newest remaining item not newer than the previous slot's item
					for (int i=0; i<noOfUpdates; i++) {
						// Example: shared messages at times 50 and 30, one check-in at 40. Slot 0
						// takes the message at 50. Slot 1 skips it since it has a parent, picks
						// the message at 30, then the check-in at 40 beats it and removeAllViews
						// detaches the message again. Slot 2 then takes the message at 30. An item
						// whose time is 0 or less never beats timeFlag, so its slot stays empty.
						timeFlag=0;
						listViewHomePageFeeds[i] = new RelativeLayout(this);
						// This local k shadows the field; the field k keeps its value.
						int k;
						for (k=0; k<SharedMessagesArray.length; k++) {
							// A row qualifies when it is newer than the current pick, not newer
							// than the previous slot and not yet placed; getParent() == null is
							// what marks it as unplaced.
							if (SharedMessagesArray[k].getLastModifiedTime()>timeFlag && (tempFlag == 0 || SharedMessagesArray[k].getLastModifiedTime()<=tempFlag) && listViewSharedMessages[k].getParent() == null) {
								// Removing the current pick detaches it, so it can still win a
								// later slot.
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewSharedMessages[k]);
								timeFlag=SharedMessagesArray[k].getLastModifiedTime();
							}
						}
						
						for (k=0; k<RecommendItemInStoreArray.length; k++) {
							if (RecommendItemInStoreArray[k].getLastModifiedTime()>timeFlag && (tempFlag == 0 || RecommendItemInStoreArray[k].getLastModifiedTime()<=tempFlag) && listViewRecommendItemInStore[k].getParent() == null) {
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewRecommendItemInStore[k]);
								timeFlag=RecommendItemInStoreArray[k].getLastModifiedTime();

							}
						}
						
						for (k=0; k<RecommendItemArray.length; k++) {
							if (RecommendItemArray[k].getLastModifiedTime()>timeFlag && (tempFlag == 0 || RecommendItemArray[k].getLastModifiedTime()<=tempFlag) && listViewRecommendItem[k].getParent() == null) {
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewRecommendItem[k]);
								timeFlag=RecommendItemArray[k].getLastModifiedTime();

							}
						}
						
						for (k=0; k<RecommendStoreArray.length; k++) {
							if (RecommendStoreArray[k].getLastModifiedTime()>timeFlag && (tempFlag == 0 || RecommendStoreArray[k].getLastModifiedTime()<=tempFlag) && listViewRecommendStore[k].getParent() == null) {
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewRecommendStore[k]);
								timeFlag=RecommendStoreArray[k].getLastModifiedTime();

							}
						}
						
						for (k=0; k<ReviewBusinessArray.length; k++) {
							if (ReviewBusinessArray[k].getLastModifiedTime()>timeFlag && (tempFlag == 0 || ReviewBusinessArray[k].getLastModifiedTime()<=tempFlag) && listViewReviewBusiness[k].getParent() == null) {
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewReviewBusiness[k]);
								timeFlag=ReviewBusinessArray[k].getLastModifiedTime();

							}
						}
						
						for (k=0; k<CheckInBusinessArray.length; k++) {
							if (CheckInBusinessArray[k].getLastModifiedTime()>timeFlag && (tempFlag == 0 || CheckInBusinessArray[k].getLastModifiedTime()<=tempFlag) && listViewCheckInBusiness[k].getParent() == null) {
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewCheckInBusiness[k]);
								timeFlag=CheckInBusinessArray[k].getLastModifiedTime();

							}
						}

						// Slots are added in order, so the list reads newest first.
						llHomeFeeds.addView(listViewHomePageFeeds[i]);
						// The next slot takes a time at or below this one from the items not yet
						// placed, so items with equal times each get a slot.
						tempFlag = timeFlag;
					}
					
					// Reinstalled on every rebuild so it sends the current values: the user id,
					// the next page number, "10", the date and the serialised current feed.
					LoadMoreButton.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View arg0) {
							new LoadMoreFeeds().execute(dh.getUserDetails().get("consumerAlroraId"), Integer.toString(pageNo+1), "10", refreshDate, currentFeedsJSON.toString());
						}
					});
					// Automatic loading is armed only when the last page reported a nonzero
					// multiple of 10 results: 20 arms it, 17 or 0 removes the listener.
					if (noOfResults%10 == 0 && noOfResults != 0) {
						ScrollViewExt sv = (ScrollViewExt) findViewById(R.id.scrollView1);
						sv.setScrollViewListener(new ScrollViewListener() {
							
							public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
							// We take the last child in the scrollview
						        View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
						        // Distance between the visible bottom and the bottom of the last
						        // child; it is 0 exactly when the view is scrolled to the end.
						        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
	
						        // if diff is equal to 0, the scrollview reached the end
						        if (diff == 0 && FriendsVisibleFlag == 0) {
						        	// Removing the listener first gives one load per arming; the
						        	// rebuild after the load arms it again when the count allows.
						        	scrollView.setScrollViewListener(null);
						        	LoadMoreButton.performClick();
	
						        }
							
							}
						});
					} else {
						// Without a full page there is nothing more to load, so any earlier
						// listener is removed.
						ScrollViewExt sv = (ScrollViewExt) findViewById(R.id.scrollView1);
						sv.setScrollViewListener(null);
					}
					// The filled feed is wrapped in ll and shown in the centre area.
					ll.addView(llHomeFeeds);
					centreLayout.addView(ll);
			} catch (Exception e) {

			}
	}

	/**
	 * Inflates the logged-in or logged-out menu. For a logged-in user it keeps the menu and
	 * installs the notification badge, hidden when the count is "0". Returning true shows the
	 * menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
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
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	/**
	 * The drawer toggle gets first chance at the item, so the home icon opens and closes the
	 * drawer; other ids open their screens.
	 */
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

	/**
	 * Runs on every menu invalidation, including each drawer open and close; the channels item is
	 * hidden whenever the stored company id is empty.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);

		// Hide the channels item when the user has no company
		DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
		String CompanyId = dhDrawer.getCompanyId();
		if (CompanyId.equals(""))
			menu.findItem(R.id.action_channels).setVisible(false);

		return super.onPrepareOptionsMenu(menu);
	}

	private void displayView(int position) {

	}

	@Override
	public void setTitle(CharSequence title) {
		// mTitle is kept in step with the action bar so the drawer toggle restores this title on
		// close.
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
	 * Fills the side panel from a JSON whose "UserGroups", "UserFriends" and optional
	 * "UserChannels" values are string matrices encoded as strings. Everything is cleared first so
	 * repeated calls do not duplicate rows; any exception ends the method silently, possibly with
	 * a half-filled panel.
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
			// Channels are optional: missing or unreadable data becomes an empty matrix, which
			// hides the whole channel section below.
			UserChannelsStringSideBar = this.gson.fromJson(
					jObject.getString("UserChannels"), String[][].class);
		} catch (Exception e) {
			UserChannelsStringSideBar = new String[0][0];
		}

		rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
		rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];

		// With no channels, the list, its header row and its divider line are all hidden.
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
			// Each group row keeps the group id in its tag and its index as its view id; the click
			// handler reads the index back from the view id.
			rl_groups_sidebar[i] = (RelativeLayout) layoutInflater.inflate(
					R.layout.sidebar_groups, null);
			((TextView) rl_groups_sidebar[i].findViewById(R.id.group_name))
					.setText(UserGroupsStringSideBar[i][1]);

			((TextView) rl_groups_sidebar[i].findViewById(R.id.group_noofmembers))
					.setText(UserGroupsStringSideBar[i][2] + " members");
			rl_groups_sidebar[i].setTag(UserGroupsStringSideBar[i][0]);
			rl_groups_sidebar[i].setId(i);

			rl_groups_sidebar[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					int index = arg0.getId();

					// Arguments: the group id for the cache lookup, then "1", "10", "101", then
					// id, name and member count; getGroupPageActionBar reads positions 0, 4, 5 and
					// 6.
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

			// Oval background for the channel badge, with horizontal padding wider than vertical.
			ShapeDrawable circleShape = new ShapeDrawable();
			circleShape.setShape(new OvalShape());
			circleShape.setPadding(15, 5, 15, 5);
			// Only channels whose fourth column is "1" get a row with a green circle, the name and
			// a tap that opens getChannelPage; other entries leave their array slot null.
			if (UserChannelsStringSideBar[i][3].equals("1")) {
				circleShape.getPaint().setColor(Color.parseColor("#81C98B"));
				((TextView) rl_channels_sidebar[i].findViewById(R.id.textView1))
						.setBackgroundDrawable(circleShape);
				((TextView) rl_channels_sidebar[i].findViewById(R.id.group_name))
						.setText(UserChannelsStringSideBar[i][1]);
				// Index tags are strings so the click handler can parse them back.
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

								// Eight arguments; the last, "1", becomes the isMember extra of
								// the channel page.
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
		// Adding to a LinearLayout without parameters gives the list LinearLayout.LayoutParams,
		// which is why the cast below holds.
		lvFriends = new ListView(this);
		ll_friends_sidebar.addView(lvFriends);
		SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(this,
				UserFriendsStringSideBar, mImageLoader);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lvFriends
				.getLayoutParams();
		// The height is 15 rows of 40 dp, with the dp value cast to int before multiplying. At
		// density 1.5: 60 px times 15 gives 900 px.
		lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40, getResources().getDisplayMetrics()) * 15;
		lvFriends.setLayoutParams(lp);

		lvFriends.setAdapter(adapter);

		lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked view's tag is the first argument and the friend id for the cache
				// lookup. The id indexes the friends matrix, whose columns 0 and 1 land at
				// positions 4 and 5, read by getFriendFeedsActionBar as friend name and friendship
				// id.
				String str = (String) view.getTag();
				new getFriendFeedsActionBar().execute(str, "1", "10", "101",
						UserFriendsStringSideBar[(int) id][0],
						UserFriendsStringSideBar[(int) id][1]);
			}
		});

		lvFriends.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// When the list is at or near its top, outer scrolling is turned back on so the
				// panel can scroll up; returning false leaves the touch to the list.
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
				// diff is 0 when the panel is scrolled to its end; outer scrolling then stops so
				// drags reach the friends list, until the touch listener above turns it back on.
				int diff = (view.getBottom() - (scrollView
						.getHeight() + scrollView.getScrollY()));

				// if diff is zero, then the bottom has been reached
				if (diff == 0) {
					scrollView.setEnableScrolling(false);
				}
			}
		});
	
		} catch (Exception e) {
			
		}
	}

	/**
	 * Opens the cached news feed for a logged-in user; otherwise it clears the session and shows
	 * the login screen, leaving this activity open.
	 */
	public void openNewsFeed() {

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
			new getUserNewsFeeds().execute(dh.getUserDetails().get(
					"consumerAlroraId"), "1", "10", "101");

		}
	}

	/**
	 * Same login check, but the logged-out path also finishes this activity; the logged-in path
	 * opens the groups list from the cache.
	 */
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
			finish();
		} else {
			new getUserGroupsActionBar().execute(dh.getUserDetails().get(
					"consumerAlroraId"));

		}
	}

	/**
	 * Reloads the logged-in user's own profile from the server and opens it in a new
	 * ProfilePageTest.
	 */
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

	/**
	 * Opens the friends list from the cache for a logged-in user; otherwise logs out and shows the
	 * login screen.
	 */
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

	/**
	 * Opens the notification page on its friends view; of the six arguments,
	 * getUserNotificationsActionBar reads only the last, as the message type.
	 */
	public void openNotificationFriends() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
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

	/**
	 * Same as openNotificationFriends with message type "getNotifications"; the badge and menu
	 * both lead here.
	 */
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

	/**
	 * Acts only when nobody is logged in; for a logged-in user it does nothing.
	 */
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

	/**
	 * Logout runs on a worker thread and ends this page only when the server call succeeds.
	 */
	public void logoutUser() {
		new logoutUserAsync().execute();
	}

	/**
	 * Opens the share page without closing this one, so back returns here.
	 */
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

	/**
	 * Returns to HomePage; FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing HomePage in
	 * the task, and this page finishes too.
	 */
	public void openHome() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				HomePage.class);
		// Closing all the Activities
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	/**
	 * Redraws the badge in case the count changed while paused, then registers mMessageReceiver;
	 * onPause must stay its exact partner, since unregistering a receiver that is not registered
	 * throws IllegalArgumentException.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (menu != null) {
			MenuItem item = menu.findItem(R.id.action_notifications_new);

			String mNotifCount = dh.getNotifCount();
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
		// Registered on the application context with a plain action filter, matching the context
		// used to unregister in onPause.
		getApplicationContext().registerReceiver(mMessageReceiver,
				new IntentFilter("new_notification"));

	}

	@Override
	protected void onPause() {
		super.onPause();

		getApplicationContext().unregisterReceiver(mMessageReceiver);

	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, on the same LocalBroadcastManager used in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		super.onDestroy();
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
		// Back finishes the page with the same slide animation used when opening screens.
		finish();
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
	}

	/**
	 * Concatenates two JSONArrays into a new one.
	 * */
	private JSONArray concatJArray(JSONArray arr1, JSONArray arr2)
			throws JSONException {
		// arr1's items come first: [a, b] with [c] gives [a, b, c]. Neither input is changed.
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

		// Pull-to-refresh: RefreshPage reloads page one and stops the spinner when done.
		new RefreshPage().execute();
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
	/**
	 * Shows or hides image and resizes parent inside a horizontal LinearLayout: zero width with
	 * weight 2 when shown and 3 when hidden, so the parent takes a larger share of the row when
	 * the image is gone.
	 */
	private void showHideImage(View image, View parent, boolean show){
		if(show){
			image.setVisibility(View.VISIBLE);
			parent.setPadding(5, 5, 5, 5);
			parent.setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		}else{
			image.setVisibility(View.GONE);
			parent.setPadding(5, 5, 5, 5);
			parent.setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		}
	}
	public boolean URLinString(String text) {
		boolean extracted = false;
		String[] parts = text.split("\\s+"); 

		for (String item : parts)
			try {
				URL url = new URL(item);
				extracted = true;
				break;
			} catch (MalformedURLException e) {
				
			}
		return extracted;
	}
	public String FirstURLinString(String text) {

		String[] parts = text.split("\\s+"); 
		String retURL = "";
		for (String item : parts)
			try {
				
				URL url = new URL(item);
				retURL = item;
				break;
			} catch (MalformedURLException e) {
				
			}
		return retURL;
	}
	@Override
	public void onStart() {
		super.onStart();

		// Analytics start and stop calls stay paired in onStart and onStop so the tracker counts
		// this screen's visit.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}
	/**
	 * Opens the channel list from the cache for a logged-in user; otherwise logs out, shows login
	 * and finishes.
	 */
	public void openChannels() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext())) {
			getUserChannels getUserChannelsTask = new getUserChannels();

			getUserChannelsTask.execute((String) dh.getUserDetails().get(
					"consumerAlroraId"));
		} else {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
	}

	/**
	 * Loads a business profile behind a cancelable progress dialog and opens RestaurantPage with
	 * it under "RestaurantProfileJSON". The first argument is the business id, the second the user
	 * id.
	 */
	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
					getResources()
							.getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						// Cancelling the dialog cancels the task, so onPostExecute does not run
						// and no page opens.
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

		@Override
		protected Bundle doInBackground(String... params) {

			try {

				Bundle retBundle = new Bundle();
				String dateString = params[0];
				String pageNo = params[1];

				// Whatever their local names, the two arguments are passed through in the order
				// given.
				retBundle.putString("RestaurantProfileJSON", userFunction
						.getRestaurantProfileJSON(dateString, pageNo)
						.toString());
				return retBundle;
			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {

			// A null bundle, from any exception, shows the retry toast and closes the dialog.
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						RestaurantPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Fetches the next page, puts it in front of the current arrays, stores the merged JSON in the
	 * database and rebuilds the feed from it.
	 */
	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
					getResources()
							.getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							LoadMoreFeeds.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			JSONObject jObjectReturn = null;
			try {
				// The four values reach getHomePageJSON in the order given to execute, which is
				// the same order the first-page fetch uses; the fifth argument is not read.
				String userAlroraId = params[0], pageNo = params[1], date = params[2], GPSActive=params[3];
				jObjectReturn = userFunction.getHomePageJSON(userAlroraId, pageNo, date,GPSActive);
				// noOfResults reflects only the new page, so another full page of 10 keeps
				// automatic loading armed after the rebuild.
				noOfResults = jObjectReturn.getInt("noOfResults");
				// merge the newly loaded page with the feeds already shown
				JSONArray jArraySharedMessagesReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getSharedMessagesHomePageJSON")),
						jArraySharedMessages);
				JSONArray jArrayRecommendItemInStoreReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getRecommendItemInStoreHomePageJSON")),
						jArrayRecommendItemInStore);
				JSONArray jArrayRecommendItemReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getRecommendItemHomePageJSON")),
						jArrayRecommendItem);
				JSONArray jArrayRecommendStoreReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getRecommendStoreHomePageJSON")),
						jArrayRecommendStore);
				JSONArray jArrayReviewBusinessReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getReviewBusinessHomePageJSON")),
						jArrayReviewBusiness);
				JSONArray jArrayCheckInReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getCheckInHomePageJSON")),
						jArrayCheckIn);
				// Page number and date come from the new page, so the next Load more asks for the
				// page after it.
				String pageNoReturn = jObjectReturn.getString("pageNo"),
						dateReturn = jObjectReturn.getString("Date");
				// Rebuilt with the same keys and string-encoded arrays as a server reply, so
				// populateFeeds reads it the same way.
				returnJSON = new JSONObject();
				returnJSON.put("getRecommendItemInStoreHomePageJSON",
						jArrayRecommendItemInStoreReturn.toString());
				returnJSON.put("getRecommendItemHomePageJSON",
						jArrayRecommendItemReturn.toString());
				returnJSON.put("getRecommendStoreHomePageJSON",
						jArrayRecommendStoreReturn.toString());
				returnJSON.put("getReviewBusinessHomePageJSON",
						jArrayReviewBusinessReturn.toString());
				returnJSON.put("getSharedMessagesHomePageJSON",
						jArraySharedMessagesReturn.toString());
				returnJSON.put("getCheckInHomePageJSON",
						jArrayCheckInReturn.toString());
				returnJSON.put("pageNo", pageNoReturn);
				returnJSON.put("Date", dateReturn);
				returnJSON.put("noOfResults", noOfResults);
				// Stored here and again in onPostExecute, both times with the same merged JSON.
				dh.setHomePage(returnJSON.toString());
				
				return returnJSON;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {

			if (returnJSON == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();

			} else {
				// The dialog closes before the rebuild, which runs on the main thread.
				progressDialog.dismiss();
				dh.setHomePage(returnJSON.toString());
				populateFeeds(returnJSON);
			}
		}
	}

	/**
	 * Silent page-one reload for pull-to-refresh; unlike getHomePageFeeds it neither updates
	 * noOfResults nor stores the JSON.
	 */
	private class RefreshPage extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			try {
				returnJSON = userFunction.getHomePageJSON(
						(String) dh.getUserDetails().get("consumerAlroraId"),
						"1", "10", "101");

				return returnJSON;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {
			// The spinner stops first, so it also stops on failure.
			swipeLayout.setRefreshing(false);
			if (returnJSON == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				populateFeeds(returnJSON);
			}
		}
	}

	/**
	 * Searches books for an author name or id and opens AuthorBooksPage with the result under
	 * "json".
	 */
	private class getAuthorPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
					getResources()
							.getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							getAuthorPage.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... params) {

			try {
				String authorName = params[0];
				// A non-numeric page value throws into the catch and shows the retry toast.
				int pageNo = Integer.parseInt(params[1]);
				Bundle retBundle = new Bundle();

				retBundle.putString("json", userFunction
						.getAuthorIdSearchJSON(authorName, pageNo).toString());

				return retBundle;
			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						AuthorBooksPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Loads album details by id and opens AlbumPage with them under "json".
	 */
	private class getAlbumPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
					getResources()
							.getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							getAlbumPage.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... params) {

			try {
				String albumName = params[0];
				Bundle retBundle = new Bundle();
				retBundle.putString("json",
						userFunction.getAlbumDetailsJSON(albumName).toString());
				return retBundle;
			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(), AlbumPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Searches an artist's albums and opens ArtistPage only when the result's "json" array is
	 * non-empty.
	 */
	private class getArtistPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
					getResources()
							.getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							getArtistPage.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... params) {

			try {
				String artistName = params[0];
				Bundle retBundle = new Bundle();
				retBundle.putString("json", userFunction
						.getArtistsAlbumsSearchResultsJSON(artistName)
						.toString());
				return retBundle;
			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			// Dismissed first, so every outcome below closes the dialog.
			progressDialog.dismiss();
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					JSONArray res = new JSONObject(
							NextLevelBundle.getString("json"))
							.getJSONArray("json");
					// Zero albums shows the no-albums message instead of opening an empty page.
					if (res.length() == 0) {
						Toast.makeText(getBaseContext(),
								R.string.song_noalbums, Toast.LENGTH_SHORT)
								.show();
					} else {
						Intent i = new Intent(getApplicationContext(),
								ArtistPage.class);
						i.putExtras(NextLevelBundle);
						startActivity(i);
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
	}

	/**
	 * Loads a channel feed and opens ChannelPage with request code 3. Arguments 0 to 3 go to the
	 * request; 4 to 7 become the groupId, groupName, groupNoOfMembers and isMember extras.
	 */
	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject j = null;

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			try {
				j = userFunction.getChannelFeedsJSON(params[0],
						params[1],
						params[2],
						params[3]);

				// A new bundle per run replaces the field, and onPostExecute attaches that same
				// field.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", j.toString());
				NewsFeedBundle.putString("groupId", params[4]);
				NewsFeedBundle.putString("groupName", params[5]);
				NewsFeedBundle.putString("groupNoOfMembers", params[6]);
				NewsFeedBundle.putString("isMember", params[7]);

				return j;

			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(JSONObject j) {

			if (j == null) {
				Toast.makeText(getApplicationContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();

			} else {
				Intent i = new Intent(getApplicationContext(),
						ChannelPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}
		}
	}

	private class SlideMenuClickListener implements
			AdapterView.OnItemClickListener {

		/**
		 * Forwards drawer item clicks to displayView with the clicked position.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}

    /**
     * Reads a friend's cached feed from the database, adds the friendship id and opens
     * FriendFeeds; only arguments 0, 4 and 5 are read.
     */
    private class getFriendFeedsActionBar extends
            AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject temp_obj_2 = null;
            UserFunctions userFunctions = new UserFunctions(
                    getApplicationContext());
            try {
                // The cache lookup is keyed by argument 0; unreadable cached JSON throws and leads
                // to the retry toast.
                temp_obj_2 = new JSONObject(dh.getFriendFeeds(args[0]));
                temp_obj_2.put("FriendshipId", args[5]);
                NewsFeedBundle = new Bundle();
                NewsFeedBundle.putString("json", temp_obj_2.toString());
                NewsFeedBundle.putString("friendId", args[0]);
                NewsFeedBundle.putString("friendName", args[4]);

            } catch (Exception e) {
                temp_obj_2 = null;
            }

            return temp_obj_2;
        }

        @Override
        protected void onPostExecute(JSONObject jObjectReturn) {
            if (jObjectReturn == null) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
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
     * Fetches a friend's profile and opens FriendProfilePageTest with it as the "Profile" extra,
     * the same extra name this activity reads.
     */
    private class getFriendProfile extends AsyncTask<String, Void, JSONObject> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
        	
        	// setup the dialog
            progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
            		getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // code to handle cancel event here
                            getFriendProfile.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        	
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject temp_obj_2 = null;
            try {
                UserFunctions userFunction = new UserFunctions(
                        getApplicationContext());
                // Any exception leaves the result null, which onPostExecute reports with a toast.
                temp_obj_2 = userFunction.getUserFriendProfile(args[0]);
            } catch (Exception e) {
            }
            return temp_obj_2;
        }

        @Override
        protected void onPostExecute(JSONObject jObjectReturn) {
            if (jObjectReturn == null) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
                progressDialog.dismiss();
            } else {
                Intent i = new Intent(getApplicationContext(),
                        FriendProfilePageTest.class);
                new Gson();
                i.putExtra("Profile", jObjectReturn.toString());
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Reads a group's cached feed and opens GroupPage with request code 3, passing the group id,
     * name and member count as extras.
     */
    private class getGroupPageActionBar extends
            AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject temp_obj_2 = null;
            UserFunctions userFunctions = new UserFunctions(
                    getApplicationContext());
            try {
                temp_obj_2 = new JSONObject(dh.getGroupFeedsJSON(args[0]));
                NewsFeedBundle = new Bundle();
                NewsFeedBundle.putString("json", temp_obj_2.toString());
                NewsFeedBundle.putString("groupId", args[4]);
                NewsFeedBundle.putString("groupName", args[5]);
                NewsFeedBundle.putString("groupNoOfMembers", args[6]);
            } catch (Exception e) {
                temp_obj_2 = null;
            }

            return temp_obj_2;
        }

        @Override
        protected void onPostExecute(JSONObject jObjectReturn) {
            // A null result shows a try-later toast and opens nothing.
            if (jObjectReturn == null) {
                Toast.makeText(getApplicationContext(),
                        R.string.error_try_after_some_time, Toast.LENGTH_SHORT)
                        .show();

            } else {
                Intent i = new Intent(getApplicationContext(), GroupPage.class);
                i.putExtras(NewsFeedBundle);
                startActivityForResult(i, 3);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

            }
        }
    }

    /**
     * First-page fetch started by the feed tab: it shows a cancelable dialog, fetches on a worker
     * thread, then records the result count, caches the JSON and rebuilds the feed.
     */
    private class getHomePageFeeds extends
            AsyncTask<String, Void, JSONObject> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
        	progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
            		getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // code to handle cancel event here
                            getHomePageFeeds.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject temp_obj_2 = null;
            UserFunctions userFunction = new UserFunctions(
                    getApplicationContext());
            try {
                // Also kept in jObjectReturnFromAsync; a failure leaves the returned value null.
                jObjectReturnFromAsync = userFunction.getHomePageJSON(args[0],
                        args[1], args[2], args[3]);
                temp_obj_2 = jObjectReturnFromAsync;
            } catch (Exception ex) {
            }

            return temp_obj_2;
        }

        @Override
        protected void onPostExecute(JSONObject jObjectReturn) {
            if (jObjectReturn == null) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
                progressDialog.dismiss();
            } else {
                try {
                    // A missing count or a failed cache write is skipped, and populateFeeds still
                    // runs.
                    noOfResults = jObjectReturn.getInt("noOfResults");

                    // store this json in sqlite
                    dh.setHomePage(jObjectReturn.toString());

                } catch (Exception e) {

                }
                populateFeeds(jObjectReturn);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Looks up a movie by id and opens TVAboutPage with the JSON under "json".
     */
    private class getMovieAboutPage extends
            AsyncTask<String, Void, Bundle> {

        /**
         * Shown from onPreExecute and closed in onPostExecute on both paths.
         */
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            // setup the dialog
            progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
            		getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // code to handle cancel event here
                            getMovieAboutPage.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected Bundle doInBackground(String... args) {
            Bundle bundle = null;
            try {

                bundle = new Bundle();
                // The lookup result is stored as a string under "json"; an exception yields null
                // and the retry toast.
                bundle.putString("json",
                        userFunction.searchMovieByID(args[0]).toString());

            } catch (Exception e) {
                bundle = null;
            }
            return bundle;
        }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
            if (NextLevelBundle == null) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
                progressDialog.dismiss();
            } else {
                Intent i = new Intent(getApplicationContext(),
                        TVAboutPage.class);
                i.putExtras(NextLevelBundle);
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Looks up an id with searchMovieByID and opens TVAboutPage with it under "json", the same way
     * getMovieAboutPage does.
     */
    private class getTVAboutPage extends AsyncTask<String, Void, Bundle> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
        	progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
            		getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // code to handle cancel event here
                            getTVAboutPage.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected Bundle doInBackground(String... args) {
            Bundle bundle = null;
            try {

                bundle = new Bundle();
                bundle.putString("json",
                        userFunction.searchMovieByID(args[0]).toString());

            } catch (Exception e) {
                bundle = null;
            }
            return bundle;
        }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
            if (NextLevelBundle == null) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
                progressDialog.dismiss();
            } else {
                Intent i = new Intent(getApplicationContext(),
                        TVAboutPage.class);
                i.putExtras(NextLevelBundle);
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Looks up an id with searchTVEpisodeByID and opens TVSeriesAboutPage with it under "json".
     */
    private class getTVEpisodeAboutPage extends
            AsyncTask<String, Void, Bundle> {

        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
        	progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
            		getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // code to handle cancel event here
                            getTVEpisodeAboutPage.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected Bundle doInBackground(String... args) {
            Bundle bundle = null;
            try {

                bundle = new Bundle();
                bundle.putString("json",
                        userFunction.searchTVEpisodeByID(args[0]).toString());

            } catch (Exception e) {
                bundle = null;
            }
            return bundle;
        }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
            if (NextLevelBundle == null) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
                progressDialog.dismiss();
            } else {
                Intent i = new Intent(getApplicationContext(),
                        TVSeriesAboutPage.class);
                i.putExtras(NextLevelBundle);
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Opens ChannelListPage with the channels JSON cached in the database; an unreadable cache
     * shows the retry toast.
     */
    private class getUserChannels extends
            AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject temp_obj_channels = null;
            try {
                temp_obj_channels = new JSONObject(dh.getChannels());
            } catch (Exception e) {
            }

            return temp_obj_channels;
        }

        @Override
        protected void onPostExecute(JSONObject c) {
            Intent i = new Intent(getApplicationContext(),
                    ChannelListPage.class);
            try {
                Gson gson = new Gson();
                if (c == null) {
                    Toast.makeText(getApplicationContext(),
                            R.string.error_please_try_again, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    i.putExtra("Channels", c.toString());
                    startActivity(i);
                    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }
            } catch (Exception e) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Opens FriendsPage with the friends JSON cached in the database under "Friends".
     */
    private class getUserFriendsActionBar extends
            AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject temp_obj_friends = null;
            try {
                temp_obj_friends = new JSONObject(dh.getFriends());
            } catch (Exception e) {
            }

            return temp_obj_friends;
        }

        @Override
        protected void onPostExecute(JSONObject f) {
            Intent i;
            try {
                i = new Intent(getApplicationContext(), FriendsPage.class);
                if (f == null) {
                    Toast.makeText(getBaseContext(),
                            R.string.error_please_try_again, Toast.LENGTH_SHORT)
                            .show();

                } else {
                    i.putExtra("Friends", f.toString());
                    startActivity(i);
                    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }

            } catch (Exception e) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Builds the friends tab once: fetches the friends, fills a ListView through FriendListAdapter
     * and shows it in the centre area.
     */
    private class getUserFriendsView extends
            AsyncTask<String, Void, JSONObject> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
        	
        	progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
            		getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // code to handle cancel event here
                            getUserFriendsView.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            
            
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject temp_obj_friends = null;
            try {
                UserFunctions userFunction = new UserFunctions(getApplicationContext());
                temp_obj_friends = userFunction.getUserFriends(args[0]);
            } catch (Exception e) {
            }

            return temp_obj_friends;
        }

        @Override
        protected void onPostExecute(JSONObject f) {
            if (f == null) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();

                progressDialog.dismiss();

            } else {
            	
            	// Kept on the activity so the parsed list can be reused while the activity lives.
            	friendsJSON = f;
            	
            	// if the server sent friends json array
            	try {
            		
            		Context context = getApplicationContext();
            		DatabaseHandler dh = new DatabaseHandler(context);
            		// set friends layout flag to TRUE
            		friendsLayoutFlag = 1;
            		// Friends arrive under "FriendsJSON"; a missing key throws into the empty
            		// catch, leaving the tab blank while the dialog is still dismissed.
            		friendsJArray = friendsJSON.getJSONArray("FriendsJSON");
            		
            		ll.removeAllViews();
            		
            	    lvFriendsMain = new ListView(ProfilePageTest.this);
            		// Added without parameters, so the list gets LinearLayout.LayoutParams from
            		// llFriends, which the cast below relies on.
            		llFriends.addView(lvFriendsMain);
            		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lvFriendsMain
            				.getLayoutParams();
            		// The list is as tall as the outer scroll view and outer scrolling is switched
            		// off, so only the list scrolls; populateFeeds switches it back on.
            		lp.height = ((ScrollViewExt)findViewById(R.id.scrollView1)).getHeight();
            		lvFriendsMain.setLayoutParams(lp);
            		
            		((ScrollViewExt)findViewById(R.id.scrollView1)).setEnableScrolling(false);
            		
            		Friends = new ProfileClass[friendsJArray.length()];
            		listViewFriends = new RelativeLayout[friendsJArray.length()];
            		// Uses the field i as loop counter, the same one populateFeeds uses.
            		for (i = 0; i < friendsJArray.length(); i++) {
            			JSONObject temp_obj = friendsJArray.getJSONObject(i);
            			Friends[i] = gson.fromJson(temp_obj.toString(),
            					ProfileClass.class);
            		}

            		FriendListAdapter FriendsListViewAdapter = new FriendListAdapter(
            				ProfilePageTest.this, Friends, mImageLoader);
            		lvFriendsMain.setAdapter(FriendsListViewAdapter);
            		
            		lvFriendsMain
            		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            			@Override
            			public void onItemClick(
            					AdapterView<?> parent,
            					View view,
            					int position,
            					long id) {
            				// The view tag, set by the adapter, is sent as the friend id to
            				// getFriendProfile.
            				String friendName = (String) view.getTag();
                            DatabaseHandler dh = new DatabaseHandler(
                                    getApplicationContext());
                            ConnectionDetector cd = new ConnectionDetector(
                                    getApplicationContext());
            				if (cd.isConnectingToInternet()) {

                                String friendId = (String) view.getTag();

                                ConnectionDetector connection = new ConnectionDetector(
                                        getApplicationContext());
                                if (connection
                                        .isConnectingToInternet()) {
                                    new getFriendProfile()
                                            .execute(friendId);
                                } else {
                                    Toast.makeText(getBaseContext(),
                                            R.string.please_check_connection_2,
                                            Toast.LENGTH_SHORT).show();
                                }

            				} else {

            					Toast.makeText(getApplicationContext(),
            							R.string.please_check_connection_2,
            							Toast.LENGTH_SHORT).show();

            				}
            			}
            		});
            		
            		// remove already added view before setting a new
            		// one
            		centreLayout.removeAllViews();
            		// llFriends now has its list and is shown as the only content of the centre
            		// area.
            		ll.addView(llFriends);
            		centreLayout.addView(ll);
                } catch (Exception e) {
                }

                progressDialog.dismiss();
            }
        }
    }
	
	/**
	 * Logs out on the server, then clears the local session and goes to the login screen only when
	 * the reply's integer "success" is 101; any other outcome shows an error and keeps the user
	 * here.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject>{

	 	private ProgressDialog progressDialog;
	 	
		@Override
        protected void onPreExecute() {
        	progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
                    getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {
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
		protected JSONObject doInBackground(String... param) {
			
			JSONObject json_user = null;
			
			try{
				
				 // Any exception leaves the result null, which onPostExecute reports.
				 json_user = userFunctions.logoutUserServer();
				 
			} catch (Exception e){
				
			}
			return json_user;
		}
		
		@Override 
		protected void onPostExecute(JSONObject jsonUser) {
			
			 progressDialog.dismiss();
			
			 if(jsonUser == null){
				 	Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
			} else{
				
					try{
						int isSuccess = jsonUser.getInt("success");
						if (isSuccess == 101){
							
							userFunctions.logoutUser(getApplicationContext());
							
							// Launch Login View
							Intent login = new Intent(getApplicationContext(), LoginActivity.class);
							login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(login);
							overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
							finish();
							
						} else {
						 	Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
						}
						
					} catch (Exception e){
						Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}
			}
		}


	}
	
	
	/**
	 * Fetches a profile by id and opens a new ProfilePageTest with it as the "Profile" extra,
	 * which onCreate reads.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject>{

		private ProgressDialog progressDialog;
		
		@Override
        protected void onPreExecute() {
	   		progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
           getResources().getString(R.string.global_loading_str), true, true,
           new DialogInterface.OnCancelListener() {
			       public void onCancel(DialogInterface dialog) {
			           getUserProfile.this.cancel(true);
			           progressDialog.cancel();
				   		}
		   			});
	   		progressDialog.setCanceledOnTouchOutside(false);
	   		progressDialog.setIndeterminate(true);
	   		progressDialog.show();
	   	} 		
		
		@Override
		protected JSONObject doInBackground(String... arg0) {
			
			JSONObject json = null;
			
			try{
				
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				json = userFunction.getUserProfile(arg0[0]); 
								
			} catch (Exception e){
				
			}
			return json;
		}
	 
		@Override 
		protected void onPostExecute(JSONObject json) {
			 	
				// The Intent targets this same class, so the new page starts its own onCreate with
				// the fetched profile.
				Intent newIntent = new Intent(getApplicationContext(), ProfilePageTest.class);
			
			 	// json is null
				if(json == null) {
					
				 	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				 	progressDialog.dismiss(); // didn't succeed, dismissing bar
				
					// json is not null
				} else {
				
					try{
						
						Gson gson = new Gson();
						
							newIntent.putExtra("Profile", json.toString());
				      
			            // Open the profile page
			            startActivity(newIntent);
			            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			            progressDialog.dismiss();
						
						
					} catch (Exception e){
						Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					}
				
				}
		}
	}
	
	
	/**
	 * Opens NewsFeedPageTest with the news feed cached in the database under "json".
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle>{
		
		private ProgressDialog progressDialog;
		@Override
        protected void onPreExecute() {
		}
		@Override
		protected Bundle doInBackground(String... arg0) {
			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			Bundle json;
			
			try{
				
				json = new Bundle();
				
				json.putString("json", dh.getNewsFeed());
								
			} catch (Exception e){
				json = null;
			} 
			return json;
		} 
		
		@Override 
		protected void onPostExecute(Bundle bundle) {

			 	
				if(bundle == null){
						 	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
							// the dialog is never shown by this task
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
				} else{
				
					Intent newIntent = new Intent(getApplicationContext(), NewsFeedPageTest.class);
					
					newIntent.putExtras(bundle);
					
		            // Open the news feed page
		            startActivity(newIntent);
		            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		            
				}

		}
	}

	
	/**
	 * Opens GroupsListPage with the groups JSON cached in the database under "Groups".
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject>{
		
		@Override
        protected void onPreExecute() {
		}

		@Override 
		protected JSONObject doInBackground(String... param) {
			
			JSONObject json = null;
			try{
				
				json = new JSONObject(dh.getGroups());
								
			} catch (Exception e){}
			
			return json;
		}
		
		@Override 
		protected void onPostExecute(JSONObject jsonGroups) {
		
			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
			
				try {
					Gson gson = new Gson();
					
					if(jsonGroups == null){
						
							 Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
						
						} else {
							
							i.putExtra("Groups", jsonGroups.toString());
					        startActivity(i);
							overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

					
				}
				} catch (Exception e){
					
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
	}

	
	/**
	 * Builds the extras for NotificationPage with only "messageType" from the sixth argument; no
	 * data is loaded, and the page opens on every run.
	 */
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject>{
		
		@Override
        protected void onPreExecute() {
		}

		@Override 
		protected JSONObject doInBackground(String... param) {
			
			try{

				NewsFeedBundle = new Bundle();
				
				NewsFeedBundle.putString("messageType", param[5]);
				
								
			} catch (Exception e){}
			
			// Always null; onPostExecute does not look at it.
			return null;
		}
		
		@Override 
		protected void onPostExecute(JSONObject jsonNotifications) {
			
			Intent newIntent = new Intent(getApplicationContext(), NotificationPage.class);
			
			newIntent.putExtras(NewsFeedBundle);
			
            // Open the notifications page
            startActivity(newIntent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			
		}
	}

	
	/**
	 * Loads a sidebar friend's picture by index: the index string picks column 2 of that friend's
	 * row for the request and travels back in the result to find the row in rl_friends_sidebar.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
		 
		@Override
		protected void onPreExecute() {}
 
		@Override
		protected BusinessImageAsyncClass doInBackground(String... params) {
			
			BusinessImageAsyncClass  j;
			
			try{
				
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				int i = Integer.parseInt(params[0]); // gets the index
				
					j = new BusinessImageAsyncClass();
					    j.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[i][2]);
					    j.ivId = params[0] ;
				
			} catch (Exception e){
				j = null;
			}
			
			return j;
			
		}
 
		@Override
		protected void onPostExecute(BusinessImageAsyncClass result) {
			
			// A failed request gives null and leaves the row's image as it was.
			if(result != null){
			    int indexOfImage = Integer.parseInt(result.ivId);
			    RelativeLayout rl = rl_friends_sidebar[indexOfImage];
			    ImageView imageView = (ImageView) rl.findViewById(R.id.imageView1);
			    imageView.setImageDrawable(result.drawable);
			}
			
		}
	} 
}
