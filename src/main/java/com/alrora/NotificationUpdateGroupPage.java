/*
 * Shows one group feed page. onCreate checks the login, sets up the action bar, drawer and sidebar
 * from locally stored groups and friends, then hands the json extra to populateFeeds.
 * populateFeeds turns five JSON arrays of posts into inflated rows, binds the single rl_commentbox
 * to a row on tap, and places all rows newest first in llHomeFeeds. The load-more button runs
 * LoadMoreFeeds, which splices the next page onto the current arrays and calls populateFeeds again
 * to rebuild the screen. Menu items, sidebar taps and long presses start AsyncTasks that open
 * other activities, and a receiver refreshes the notification count while the screen is in front.
 */
package com.alrora;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionBarPolicy;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import alrora.social.group.notifications.GroupCheckInBusiness;
import alrora.social.group.notifications.GroupRecommendItem;
import alrora.social.group.notifications.GroupRecommendItemInStore;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.group.notifications.GroupSharedMessages;
import alrora.social.notifications.SharedMessageComment;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.util.Linkify;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;
import com.android.volley.toolbox.NetworkImageView;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.alrora.library.ConnectionDetector;
import java.util.List;
import alrora.social.group.notifications.GroupSharedMessageComment;
import alrora.social.group.notifications.GroupSharedMessageLike;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.AdapterView;
import com.alrora.adapters.SidebarFriendListAdapter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import org.json.JSONException;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Window;
import com.google.analytics.tracking.android.EasyTracker;
import java.net.MalformedURLException;
import java.net.URL;
import android.content.DialogInterface;
import com.alrora.library.BusinessImageAsyncClass;

// Activity showing a group's notification feed, with a side drawer, the action bar
// and a receiver that updates the notification count.
public class NotificationUpdateGroupPage extends ActionBarActivity{
		ProfileClass profile;
		   /**
		    * Filled in onCreate from the nav_drawer_icons array resource, next to navMenuTitles
		    * from nav_drawer_items; the drawer content itself is the sidebar layout that
		    * populateSideBar fills.
		    */
		   private TypedArray navMenuIcons;
		/**
		 * Title restored on the action bar when the drawer closes; setTitle below keeps it
		 * current, and onCreate starts it as an empty string.
		 */
		private CharSequence mTitle;
		/**
		 * Title put on the action bar while the drawer is open; onCreate sets it to an empty
		 * string, and the bar hides titles anyway because onCreate turns title display off.
		 */
		private CharSequence mDrawerTitle;
		private TextCrawler textCrawler;
		private String[] navMenuTitles;
		private ArrayList<RelativeLayout> navDrawerItems;
		private DrawerLayout mDrawerLayout;
		private LinearLayout mDrawerList;
		private ActionBarDrawerToggle mDrawerToggle;
		private NavDrawerListAdapter adapter;
		/**
		 * Static client for the YouTube Data API, rebuilt by every onCreate and shared by all
		 * instances; populateFeeds uses it for rows of reco type 6001 to look up a video's snippet
		 * by item id.
		 */
		private static YouTube youtube;
	    private static String KEY_SUCCESS = "success";
	    private static String KEY_ERROR = "error";
	    private static String KEY_ERROR_MSG = "error_msg";
	    private static String KEY_UID = "uid";
	    private static String KEY_NAME = "name";
	    private static String KEY_EMAIL = "email";
	    private static String KEY_CREATED_AT = "created_at";
	    private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	    LinearLayout centreLayout;
	    /**
	     * jObject holds the feed parsed from the intent's json extra, currentFeedsJSON the object
	     * last passed to populateFeeds (sent on as the fifth load-more argument), and returnJSON
	     * the merged page that LoadMoreFeeds builds and returns.
	     */
	    JSONObject  jObject,jsonFavBusinesses,jsonProfile,returnJSON,currentFeedsJSON,friendsJSON,json;
	    JSONArray  jArrayFavBusiness,jArrayReviewBusiness,friendsJArray;
	    /**
	     * The five category arrays of the feed now on screen, replaced by every populateFeeds
	     * call. LoadMoreFeeds reads their JSON text to splice the next page onto them, so they
	     * must describe the current screen when the load-more button is pressed.
	     */
	    JSONArray jArrayGroupSharedMessages;
	    JSONArray jArrayGroupCheckIn;
	    JSONObject jObjectGroupCheckIn;
	    JSONArray jArrayGroupRecommendStore;
	    JSONObject jObjectGroupRecommendStore;
	    JSONArray jArrayGroupRecommendItem;
	    JSONObject jObjectGroupRecommendItem;
	    JSONArray jArrayGroupRecommendItemInStore;
	    JSONObject jObjectGroupRecommendItemInStore;
	    /**
	     * Model objects deserialized by Gson, one per row; index n in each model array matches
	     * index n in the listView array of the same category, and each row's tag stores that index
	     * as text.
	     */
	    GroupRecommendItemInStore[] GroupRecommendItemInStoreArray;
	    GroupRecommendStore[] GroupRecommendStoreArray;
	    GroupRecommendItem[] GroupRecommendItemArray;
	    JSONObject jObjectGroupSharedMessages;
	    JSONObject jObjectReviewBusiness;
	    /**
	     * Created once in onCreate; every populateFeeds gives it a new click listener with the
	     * current page number and appends it under the rows only when the feed holds at least ten
	     * children.
	     */
	    Button LoadMoreButton;
	    /**
	     * Group id from the intent's groupId extra; it is the first argument sent to LoadMoreFeeds
	     * and so to getGroupFeedsJSON.
	     */
	    String GroupId;
	    /**
	     * Last reply from a comment upload, read back as a SharedMessageComment; its time labels
	     * the comment row added locally. Each comment click replaces it with a new empty object
	     * before uploading.
	     */
	    SharedMessageComment returnedComment;
	    EditText GroupSharedMessageText;
	    EditText inputEmail;
	    EditText inputPassword;
	    /**
	     * Rows read from the stored groups-and-friends JSON. For groups, index 0 is the id, 1 the
	     * name and 2 the member count. For friends, 0 is the name, 1 the friendship id and 2 the
	     * friend's profile id. For channels, 0 is the id, 1 the name, 2 is sent on as the member
	     * count, and index 3 equal to "1" makes the row shown.
	     */
	    String[][] UserChannelsStringSideBar;
	    String[][] UserFriendsStringSideBar;
	    String[][] UserGroupsStringSideBar;
	    ImageButton ShareButton;
	    TextView loginErrorMsg;
	    private int mYear, mMonth, mDay;
	    DatabaseHandler db;
	    /**
	     * Local database handler for the user's details, the notification count, the stored
	     * groups, friends and channels and the cached feeds; onCreate assigns it before any of
	     * these reads, including the one in populateSideBar.
	     */
	    DatabaseHandler dh;
	    /**
	     * GroupName comes from the groupName extra. FriendProfileId and refreshDate are written by
	     * populateFeeds; refreshDate is the Date of the loaded page and is sent unchanged with
	     * each load-more request.
	     */
	    String GroupName,FriendProfileId,SENDER_ID = "YOUR_SENDER_ID",refreshDate;
	    /**
	     * Key set on each YouTube videos.list request built for rows of reco type 6001.
	     */
	    String apiKey = "YOUR_API_KEY";
	    UserFunctions userFunction;
	    UserFunctions userFunctions;
	       /**
	        * Counters and flags shared by listeners. The loops in populateFeeds and
	        * EnterGroupSharedMessage count with the fields i and k. FriendOrGroupFlag is 0, 1 or 2
	        * for the group, conversation and channel targets of the go-to-page button.
	        * likeUploadedFlag becomes 1 only when a like upload returns success "101".
	        */
	       int pageNo,noOfMembers,k,likeUploadedFlag,commentUploadedFlag,i,FriendOrGroupFlag,homeFeedsLayoutFlag,friendsLayoutFlag,dateSetFlag,infoLayoutFlag;
	    /**
	     * Time of the row chosen so far in the current pass of the newest-first placement at the
	     * end of populateFeeds; reset to 0 at the start of each pass.
	     */
	    long timeFlag;
	    /**
	     * Target of the go-to-page button. Each row parsed in populateFeeds with a known id prefix
	     * overwrites these, so the last such row decides the target; check-in rows are parsed last
	     * and win over every other category.
	     */
	    String email,password,FriendshipOrGroupId,FriendOrGroupName;
	    /**
	     * Options menu kept by onCreateOptionsMenu only for a logged-in user; the broadcast
	     * receiver and onResume check it for null before touching the count button.
	     */
	    Menu menu;
	    ProfileClass[] Friends;
	    static final int DATE_DIALOG_ID = 0;
	    HashMap<String, RecoItemURLTemplate> RecoItemURLMap = new HashMap<String, RecoItemURLTemplate>();
	    Gson gson;
	    SQLDateTimeFormatter dateFormatter;
	    ImageLoader mImageLoader;
	    /**
	     * Extras for the next screen. Each navigation task builds a new Bundle here in
	     * doInBackground and attaches it to the Intent in onPostExecute.
	     */
	    Bundle NewsFeedBundle;
	    /**
	     * ll wraps llHomeFeeds inside centreLayout; llHomeFeeds holds the kept posted rows, one
	     * wrapper per feed row and the load-more button. ll_sidebar is inflated once and its
	     * sections are refilled by populateSideBar.
	     */
	    LinearLayout ll,llFriends,llHomeFeeds,ll_sidebar,ll_channels_sidebar,ll_friends_sidebar,ll_groups_sidebar,sidebar_register,tempUpdateLL;
	    RelativeLayout rl,rl2,rl3;
	    RelativeLayout[] rl_channels_sidebar;
	    RelativeLayout[] rl_friends_sidebar;
	    RelativeLayout[] rl_groups_sidebar;
	    ListView lvFriends;
	    RelativeLayout[] listViewFriends;
	    RelativeLayout[] listViewHomePageFeeds;
	    RelativeLayout[] listViewReviewBusiness;
	  
	    GroupSharedMessages GroupSharedMessage;
	    GroupSharedMessages[] GroupSharedMessagesArray;
	    /**
	     * Rows of messages posted from this screen by EnterGroupSharedMessage, oldest first;
	     * populateFeeds and the post task re-add them above the loaded rows with the newest on
	     * top.
	     */
	    ArrayList<RelativeLayout> GroupSharedMessagesArrayListRL;
	    RelativeLayout[] listViewGroupSharedMessages;
	    RelativeLayout[] listViewGroupCheckInBusiness;
	    RelativeLayout[] listViewGroupRecommendStore;
	    RelativeLayout[] listViewGroupRecommendItem;
	    RelativeLayout[] listViewGroupRecommendItemInStore;
	    GroupCheckInBusiness[] GroupCheckInBusinessArray;
		/**
		 * Update is the row built for the message just posted by EnterGroupSharedMessage and
		 * appended to GroupSharedMessagesArrayListRL.
		 */
		RelativeLayout Update,LayoutAtI;
	    /**
	     * Markdown renderer held by the activity; the 7001 branch in populateFeeds makes its own
	     * local Bypass for its rows.
	     */
	    Bypass bypass = new Bypass();
	    LayoutInflater layoutInflater;
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        // The login is checked before the layout is set; a user who is not logged in is sent
	        // to LoginActivity.
	        UserFunctions loginFunction = new UserFunctions(getApplicationContext());
	        // permitAll lifts StrictMode checks on this thread, so the click listeners below can
	        // call UserFunctions and DatabaseHandler straight from the UI thread without a penalty
	        // being applied.
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);  
	        if(loginFunction.isUserLoggedIn(getApplicationContext())){
	        		
	            
	        }

	       else {
	            // CLEAR_TOP closes any activities above an existing LoginActivity in the task.
	            // finish() only marks this screen to close; it does not return from onCreate, so
	            // the setup below still runs after this branch.
	            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(i);
	    		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	            finish();
	            }

	        
	        // super.onCreate and setContentView come after the login check; every findViewById
	        // below depends on the notificationgrouppage layout set here.
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.notificationgrouppage);
            try {
                // Forces the private sHasPermanentMenuKey flag of ViewConfiguration to false
                // through reflection, so the action bar shows its overflow button even on devices
                // with a hardware menu key. Where the field is absent the exception is ignored and
                // the platform default stays.
                ViewConfiguration config = ViewConfiguration.get(this);
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if(menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            }
            catch (Exception ex) {
                // Ignore
            }

	        gson = new Gson();
	    	dateFormatter = new SQLDateTimeFormatter();
	        dh = new DatabaseHandler(getApplicationContext());
	       userFunction = new UserFunctions(getApplicationContext());
	       // Creates or fetches the shared Volley request queue before the image loader is taken
	       // from the same singleton; mImageLoader serves NetworkImageView thumbnails in
	       // populateFeeds and the sidebar friend list adapter.
	       CustomVolleyRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
	       int max_cache_size = 1000000;
	       new BitmapLruCache(max_cache_size);
	       mImageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();
	        // Built once here so the same button object can be re-added after each populateFeeds,
	        // which replaces its listener with one carrying the current page number.
	        LoadMoreButton = new Button(this);
	        LoadMoreButton.setText("Load more");
	        LayoutAtI = new RelativeLayout(this);
	        
	        // Must exist before populateFeeds runs, since that method walks it to re-add posted
	        // rows; it starts empty.
	        GroupSharedMessagesArrayListRL = new ArrayList<RelativeLayout>();
	        // Keeps the soft keyboard closed when the screen opens, although the comment box holds
	        // an EditText.
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		    
	        
	        
	        
	        // Client for the YouTube Data API with a request initializer that does nothing; the
	        // API key is set per request instead. The root URL can be overridden through the
	        // system property named in the call, otherwise the library default is used.
	        final HttpTransport	transport = AndroidHttp.newCompatibleTransport();
			final JsonFactory jsonFactory = new GsonFactory();
			youtube = new YouTube.Builder(transport, jsonFactory, new HttpRequestInitializer()
			{
				@Override
				public void initialize(HttpRequest request)
						throws IOException
				{ }
			}).setApplicationName("Alrora")
			.setRootUrl(System.getProperty("alrora.youtube", YouTube.DEFAULT_ROOT_URL)).build();
	        
	        
	        


	       
	       
	        timeFlag=0;
	    
	    	// llFriends and llHomeFeeds are vertical stacks; llHomeFeeds receives the feed rows,
	    	// and ll wraps it before going into centreLayout.
	    	llFriends = new LinearLayout(this);
	    	llFriends.setOrientation(LinearLayout.VERTICAL);
	    	llHomeFeeds = new LinearLayout(this);
	    	llHomeFeeds.setOrientation(LinearLayout.VERTICAL);
	    	// centreLayout is the layout's linearLayout2, the container that populateFeeds empties
	    	// and refills on every call.
	    	centreLayout = (LinearLayout) findViewById(R.id.linearLayout2);
	    	ll  = new LinearLayout(this);
	    	ll.setOrientation(LinearLayout.VERTICAL);
	        // Inflater used for every feed row, comment row and sidebar row in this class.
	        layoutInflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	gson = new Gson();
	    	NewsFeedBundle = new Bundle();
	        // Sidebar content inflated once; populateSideBar attaches it to ll_area after emptying
	        // its groups, friends and channels sections.
	        ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);

	        mDrawerTitle = "";
	        mTitle = "";
	       
	        // Drawer titles and icons are read from array resources; the drawer panel itself is
	        // the list_slidermenu LinearLayout checked by onPrepareOptionsMenu.
	        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
	        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
	        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	        mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
	        ll_groups_sidebar = new LinearLayout(this);
	        ll_friends_sidebar = new LinearLayout(this);
	        ll_channels_sidebar = new LinearLayout(this);
	        this.ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
	        ActionBarPolicy.get(this).showsOverflowMenuButton();
	        ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
	        ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
	        userFunctions = new UserFunctions(getApplicationContext());
	        // Home-as-up shows the drawer indicator that mDrawerToggle manages; the title is
	        // hidden and the bar gets a fixed colour.
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setHomeButtonEnabled(true);
	        getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
	        getSupportActionBar().setDisplayShowTitleEnabled(false);
	        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));

	    	// Links the action bar home button to mDrawerLayout. On open and close it swaps the
	    	// title and invalidates the options menu, so onPrepareOptionsMenu runs again.
	    	mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.drawable.ic_drawer, R.string.empty_string, R.string.empty_string) {
	            public void onDrawerClosed(View view) {
	                getSupportActionBar().setTitle(mTitle);
	                supportInvalidateOptionsMenu();
	            }

	            public void onDrawerOpened(View drawerView) {
	                getSupportActionBar().setTitle(mDrawerTitle);
	                supportInvalidateOptionsMenu();
	            }
	        };


	        
	
			// Registering the toggle as the drawer listener is what makes its open and close
			// callbacks above fire.
			mDrawerLayout.setDrawerListener(mDrawerToggle);
	        // displayView(0) is called only on a fresh start, not when the activity is recreated
	        // with saved state.
	        if (savedInstanceState == null) {
	            displayView(0);
	        }


	        dh = new DatabaseHandler(getApplicationContext());
	            // The sidebar is built from the locally stored groups-and-friends JSON; if the
	            // text is missing or cannot be parsed the exception is swallowed and the sidebar
	            // stays empty.
	            if(userFunctions.isUserLoggedIn(getApplicationContext())){
	                try {
	                    JSONObject allGroupsJSON = new JSONObject(dh.getGroupsAndFriends());
	                    populateSideBar(allGroupsJSON);
	                } catch (Exception e) {

	                }
	            }

	        
	        
	        
	        
	        gson = new Gson();
	        homeFeedsLayoutFlag=0;
	        infoLayoutFlag=0;
	        friendsLayoutFlag=0;
	        // Reads the json, groupName and groupId extras and renders the feed. Missing extras, a
	        // null bundle or bad JSON throw, the exception is swallowed, and the feed area keeps
	        // what the layout shows.
	        try{
	        	Bundle PreviousLevelBundle = getIntent().getExtras();
	        	// The json extra must be a feed object holding pageNo, Date and the five category
	        	// keys that populateFeeds reads.
	        	jObject = new JSONObject(PreviousLevelBundle.getString("json"));
	        	GroupName = PreviousLevelBundle.getString("groupName");
	        	GroupId = PreviousLevelBundle.getString("groupId");
	        	noOfMembers=0;
	        	
	        	gson = new Gson();
	        	layoutInflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	new SQLDateTimeFormatter();

	        	populateFeeds(jObject);
				
	    	}
	    	
	    	catch(Exception e){

	    		
	    		
	    	}

		

	}

	    /**
	     * Registered on the application context in onResume and removed in onPause, so it only
	     * updates the menu while this screen is in front.
	     */
	    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	          
	          @Override
	          public void onReceive(Context context, Intent intent) {

	              // Skipped while the options menu is not stored or the "message" extra is absent.
	              if(menu != null && "new_notification".equals(intent.getStringExtra("message"))){
	            	   // Reads the stored notification count as text, for example "3", which
	            	   // becomes the count button's label.
	            	   MenuItem item = 	menu.findItem(R.id.action_notifications_new);
	            	   String mNotifCount = dh.getNotifCount();
	            	  
	              	  // setActionView inflates a fresh feed_update_count view each time, so the
	              	  // text and click listener must be set again on the new button.
	              	  MenuItemCompat.setActionView(item, R.layout.feed_update_count);
	              	  Button notifCount = (Button) MenuItemCompat.getActionView(item);
	              	      
	              	       notifCount.setText(mNotifCount);
	              	       // A count of "0" hides the item; any other text pins it to the action
	              	       // bar with SHOW_AS_ACTION_ALWAYS and makes it visible.
	              	       if(mNotifCount.equals("0")){
	          	        	  item.setVisible(false);
	          	        }
	          	        else{
	          	      	  MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
	          	      	  item.setVisible(true);     
	          	        }
	              	      // Tapping the count opens the notifications screen through
	              	      // openNotifications.
	              	      notifCount.setOnClickListener(new View.OnClickListener() {
	      					
	      			    	
	      					@Override
	      					public void onClick(View v) {
                                openNotifications();
	      						
	      					}
	      				});
	              }
	          }
	      };
	    

        
    
    /**
     * Rebuilds the whole feed from one page object whose five category arrays are read as JSON
     * text, together with pageNo and Date. Each category gets its own rows and comment-box
     * binding, then all rows are placed newest first and the load-more button and go-to-page
     * target are set. Any exception ends the method through the outer catch, after the screen has
     * already been emptied. Both callers, onCreate and LoadMoreFeeds.onPostExecute, run it on the
     * UI thread.
     */
    public void populateFeeds(JSONObject jFeedsObject)
    {	
	    	// Kept so the load-more click can pass the current page on; stored before parsing, so
	    	// even a page that fails to parse is the one kept.
	    	currentFeedsJSON=jFeedsObject;
	    	// Emptying llHomeFeeds first detaches the posted rows, which lets them be added again
	    	// just below; a view that still had a parent could not be added.
	    	llHomeFeeds.removeAllViews();
	    	
	    	ll.removeAllViews();
			centreLayout.removeAllViews();
			
			  // Re-adds the posted rows at the top, newest first: with three kept rows, z=2 goes
			  // to position 0, z=1 to position 1 and z=0 to position 2.
			  for(int z=GroupSharedMessagesArrayListRL.size()-1; z>=0; z--)
				{
					llHomeFeeds.addView(GroupSharedMessagesArrayListRL.get(z), (GroupSharedMessagesArrayListRL.size()-1-z));
				}
			try{
    			
			// pageNo must be an integer string; "2" gives 2, and the load-more click asks for
			// pageNo+1, here 3. A non-number ends populateFeeds here.
			pageNo=Integer.parseInt(jFeedsObject.getString("pageNo"));
			// The Date of this page is sent unchanged with the next load-more request.
			refreshDate=jFeedsObject.getString("Date");
			// getString returns a value's JSON text whether it was stored as a string or as an
			// array, so this parse works both for the intent's JSON and for the merged object from
			// LoadMoreFeeds. A missing key throws and ends the method.
			jArrayGroupSharedMessages = new JSONArray(jFeedsObject.getString("getGroupSharedMessagesNewsFeedJSON"));
			jArrayGroupRecommendItemInStore = new JSONArray(jFeedsObject.getString("getGroupRecommendItemInStoreNewsFeedJSON"));
			jArrayGroupRecommendItem = new JSONArray(jFeedsObject.getString("getGroupRecommendItemNewsFeedJSON"));
			jArrayGroupRecommendStore = new JSONArray(jFeedsObject.getString("getGroupRecommendStoreNewsFeedJSON"));
			jArrayGroupCheckIn = new JSONArray(jFeedsObject.getString("getGroupCheckInNewsFeedJSON"));
			// rl_commentbox, the one comment box under the feed, serves the page's only item at once;
			// with several items it stays hidden until a row is tapped and then serves that row's item.
			final boolean oneItem = jArrayGroupSharedMessages.length()+jArrayGroupRecommendItemInStore.length()+jArrayGroupRecommendItem.length()+jArrayGroupRecommendStore.length()+jArrayGroupCheckIn.length()==1;
			// For example one shared message with the other four arrays empty gives true: the box
			// is shown now and bound by the loop below; two or more items, or none, hide it.
			findViewById(R.id.rl_commentbox).setVisibility(oneItem?View.VISIBLE:View.GONE);
			
			// Model and row arrays are sized to this page's array so that index n matches between
			// them.
			GroupSharedMessagesArray = new GroupSharedMessages[jArrayGroupSharedMessages.length()];
			listViewGroupSharedMessages = new RelativeLayout[jArrayGroupSharedMessages.length()];
			for(i=0;i<jArrayGroupSharedMessages.length();i++) 	
				{
				// this row's index, for the like and comment listeners that run after the loop
				final int i = this.i;
				JSONObject e =  jArrayGroupSharedMessages.getJSONObject(i);
				// Gson maps the row's JSON onto GroupSharedMessages. A row without a group id,
				// with one shorter than three characters, or without likes or comments arrays
				// makes a call below throw and ends populateFeeds through its outer catch.
				GroupSharedMessagesArray[i]=gson.fromJson(e.toString(), GroupSharedMessages.class);
				// A new sharedmessage row is inflated without a parent for each message; the
				// placement loop at the end attaches it inside a wrapper.
				listViewGroupSharedMessages[i] = 
					(RelativeLayout)layoutInflater
					.inflate(
							R.layout.sharedmessage, null);

			((TextView)listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_name)).setText(GroupSharedMessagesArray[i].getUploaderName());
			// The first three characters of the group id pick the go-to-page target: "101" sets
			// flag 0 (group page), "100" flag 1 (conversation) and "102" flag 2 (channel page).
			// Any other prefix leaves the earlier values in place.
			if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("101"))
			{
				FriendOrGroupFlag=0;
				FriendshipOrGroupId=GroupSharedMessagesArray[i].getGroupId();
				// Shared messages carry their own group name; the other categories look names up
				// with getGroupName or getChannelName from local storage.
				FriendOrGroupName=GroupSharedMessagesArray[i].getGroupName();
			}
			else if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("100"))
			{
				FriendOrGroupFlag=1;
				FriendshipOrGroupId=GroupSharedMessagesArray[i].getGroupId();
				FriendOrGroupName=GroupSharedMessagesArray[i].getUploaderName();
				// For a conversation the uploader becomes FriendProfileId; the end of
				// populateFeeds swaps it for the other member when the uploader is the current
				// user.
				FriendProfileId=GroupSharedMessagesArray[i].getUploaderProfileId();
			}
			else if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("102"))
			{
				FriendOrGroupFlag=2;
				FriendshipOrGroupId=GroupSharedMessagesArray[i].getGroupId();
				FriendOrGroupName=GroupSharedMessagesArray[i].getGroupName();
			}
			
			// The Runnable reads the field listViewGroupSharedMessages when it runs, not when it
			// is posted, so it sees whatever it holds at that moment.
			runOnUiThread(new Runnable() {
                public void run() {
					// populateFeeds runs on the UI thread, so runOnUiThread executes this body
					// straight away and the image for this row is set before the loop moves on.
					UserFunctions userFunction = new UserFunctions(getApplicationContext());
					Drawable d = userFunction.getProfileImageJSON(GroupSharedMessagesArray[i].getUploaderProfileId());
					((ImageView) listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
                
    			}
            });
			/*
			 * Format the date and time
			 */
			((TextView)listViewGroupSharedMessages[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupSharedMessagesArray[i].getTime()));
			((TextView)listViewGroupSharedMessages[i].findViewById(R.id.message_text)).setText(GroupSharedMessagesArray[i].getMainMessage());
			
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)listViewGroupSharedMessages[i].findViewById(R.id.message_nooflikes)).setVisibility(View.GONE);
			}
			((TextView)listViewGroupSharedMessages[i].findViewById(R.id.message_nooflikes)).setText(GroupSharedMessagesArray[i].getLikesProfileIds().length+" Votes,");
			((TextView)listViewGroupSharedMessages[i].findViewById(R.id.message_noofcomments)).setText(GroupSharedMessagesArray[i].getComments().length+" Replies");
				
			// The row index is stored as text in the tag; in the other categories the long-press
			// handlers turn it back into an index with Integer.parseInt.
			listViewGroupSharedMessages[i].setTag(Integer.toString(i));
				
				// rl_commentbox is a single view on the activity and is not per row. This item's
				// like and comment listeners, text and comments are bound to it when its row is
				// tapped, or at once when it is the page's only item.
				View.OnClickListener commentBox = new View.OnClickListener(){
				@Override
				public void onClick(View row){
				final RelativeLayout dialogRL;
				dialogRL = (RelativeLayout)findViewById(R.id.rl_commentbox);
				dialogRL.setVisibility(View.VISIBLE);
				
				/*
				 * If it is group the likes are not given to friends
				 */
				if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("100"))
				{
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupSharedMessagesArray[i].getComments().length+" Replies");
					((ImageView)dialogRL.findViewById(R.id.like_button)).setVisibility(View.GONE);
				}
				else
				{
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupSharedMessagesArray[i].getLikesProfileIds().length+" Votes, "+GroupSharedMessagesArray[i].getComments().length+" Replies");
				}
				
				((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener(){
					
					// Like handler for the item bound last. It uploads the like on the UI thread
					// and changes the local copy only when the server replies success "101".
					@Override
					public void onClick(View arg0) {
						try{
						 // The flag is cleared first, so a failed or rejected upload leaves the
						 // like list untouched in the block below.
						 likeUploadedFlag=0;
				    	 // With no connection the user sees a toast and nothing is sent.
				    	 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				    	 Boolean isInternetPresent;
				    	 isInternetPresent = cd.isConnectingToInternet();
				    	 if(isInternetPresent)
				    	 {
	
							 UserFunctions userFunction = new UserFunctions(getApplicationContext());
								// The current user's id comes from the stored user details. Any
								// success value other than "101" shows the already-liked toast and
								// leaves the flag at 0.
								if(userFunction.addMessageLike(GroupSharedMessagesArray[i].getMessageId(), (String) dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101"))
								{
									Toast.makeText(getBaseContext(), R.string.you_like_this,
											Toast.LENGTH_SHORT).show();
									likeUploadedFlag=1;
								}
								else
								{
									Toast.makeText(getBaseContext(), R.string.you_already_like_this,
										Toast.LENGTH_SHORT).show();
								}
				    	}
						else
						{
							Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
									Toast.LENGTH_SHORT).show();
						}
						}
						catch(Exception e)
						{
							
						}
						
						// A network or JSON error is swallowed above without a toast, so only a
						// confirmed like reaches this block.
						if(likeUploadedFlag==1)
						{
							 
							 // Grows the like array by one and appends the current user: with 2
							 // likes, LikesId has 3 slots, the loop copies slots 0 and 1, and slot
							 // 2 gets the new like. The row's label then reads "3 Votes,".
							 GroupSharedMessageLike[] LikesId = new GroupSharedMessageLike[GroupSharedMessagesArray[i].getLikesProfileIds().length+1];
	
							 for(int l=0;l<LikesId.length-1;l++)
							 {
									 LikesId[l]=GroupSharedMessagesArray[i].getLikesProfileIds()[l];
							 }
							 
							 LikesId[GroupSharedMessagesArray[i].getLikesProfileIds().length]=new GroupSharedMessageLike();
							 
							 LikesId[GroupSharedMessagesArray[i].getLikesProfileIds().length].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							 
							 GroupSharedMessagesArray[i].setLikesProfileIds(LikesId);
								
							((TextView)listViewGroupSharedMessages[i].findViewById(R.id.message_nooflikes)).setText(GroupSharedMessagesArray[i].getLikesProfileIds().length+" Votes,");
								/*
								 * If it is group the likes are not given to friends
								 */
								if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("100"))
								{
									((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupSharedMessagesArray[i].getComments().length+" Replies");
								}
								else
								{
									((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupSharedMessagesArray[i].getLikesProfileIds().length+" Votes, "+GroupSharedMessagesArray[i].getComments().length+" Replies");
								}
							
						}
					}
					});
				
				((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener(){
					
					// Comment handler for the item bound last. Blank or whitespace-only text only
					// shows a toast; otherwise, when online, the comment is uploaded, appended to
					// the item and shown in the box.
					@Override
					public void onClick(View v) {
						//validate
						if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
						{
							Toast.makeText(getBaseContext(), R.string.global_enter_comment,
		   						      Toast.LENGTH_SHORT).show();
						}
						else
						{
							ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					    	 Boolean isInternetPresent;
					    	 isInternetPresent = cd.isConnectingToInternet();
					    	 if(isInternetPresent)
					    	 {
								// The text is read before the field is cleared and the keyboard
								// hidden, so CommentStr keeps what the user typed.
								final String CommentStr =  ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
								((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
								InputMethodManager imm = (InputMethodManager)getSystemService(
									      Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0); 
									
									// The upload payload holds the commentator, the item's message
									// id as the thread id and the text; Gson serialises it to JSON
									// for UserFunctions.
									GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
									MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
									MessageComment.setCommentThreadId(GroupSharedMessagesArray[i].getMessageId());
							
									MessageComment.setComment(CommentStr);
									
									returnedComment = new SharedMessageComment();
									try {
											// addUserComment runs synchronously on the UI thread
											// and its reply is read as a SharedMessageComment for
											// the time. The same comment, now with the uploader
											// name, is then handed to the addComment task, which
											// sends it through addUserCommentAsync.
											JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
											MessageComment.setUploaderName((String) dh.getUserDetails().get("name"));
											returnedComment =  gson.fromJson(jObject.toString(), SharedMessageComment.class);
											new addComment().execute(gson.toJson(MessageComment).toString());
											MessageComment.setTime(returnedComment.getTime());
										
									 } 
									 catch(Exception e)
									 {
										 // After this toast the steps below still run: the comment
										 // is appended to the item with no time set, and the new
										 // row is labelled from the empty returnedComment made
										 // before the upload.
										 Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,
		    		   						      Toast.LENGTH_SHORT).show();
									 }
							
									 // The same grow-by-one copy as the likes: with 4 comments the
									 // new array has 5 slots and slot 4 gets this comment; the row
									 // label then reads "5 Replies".
									 GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[GroupSharedMessagesArray[i].getComments().length+1];
									 for(int l=0;l<SharedComments.length-1;l++)
									 {
											 SharedComments[l]=GroupSharedMessagesArray[i].getComments()[l];
									 }
									 SharedComments[GroupSharedMessagesArray[i].getComments().length]=MessageComment;
									
									 GroupSharedMessagesArray[i].setComments(SharedComments);
									
									((TextView)listViewGroupSharedMessages[i].findViewById(R.id.message_noofcomments)).setText(GroupSharedMessagesArray[i].getComments().length+" Replies");
									/*
									 * If it is group the comments are not given to friends
									 */
									if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("100"))
									{
										((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupSharedMessagesArray[i].getComments().length+" Replies");
									}
									else
									{
										((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupSharedMessagesArray[i].getLikesProfileIds().length+" Votes, "+GroupSharedMessagesArray[i].getComments().length+" Replies");
									}
									
									 
									 /*
									  * Add new comment to comment layout dynamically
									  */
									 	final RelativeLayout NewComment = (RelativeLayout)layoutInflater
											.inflate(
													R.layout.user_comment, null);
									 	((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText((String)dh.getUserDetails().get("name"));
										
										/*
										 * Format the date and time
										 */
										((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
										((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
										
										
										// Runs at once on the UI thread, so the current user's
										// profile image is set before the new row is added to
										// comments_ll.
										runOnUiThread(new Runnable() {
							                public void run() {
							                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
												Drawable d = userFunction.getProfileImageJSON((String) dh.getUserDetails().get("consumerAlroraId"));
												((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
												
							    			}
							            });
										
										((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									 
					    	 }
					    	 else
									{
										Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
		 		   						      Toast.LENGTH_SHORT).show();
									}
						}
						
					}
					});
				
				/*
				 * Add all comments to comment layout dynamically
				 */			 
				((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).removeAllViews();
				// Comments is final so the Runnables can reach it. They read the field k, which
				// still holds this pass's index because runOnUiThread runs them immediately on the
				// UI thread.
				final RelativeLayout Comments[]=new RelativeLayout[GroupSharedMessagesArray[i].getComments().length];
				 for(k=0;k<GroupSharedMessagesArray[i].getComments().length;k++) 	
							{
					
							// Each existing comment is inflated and added to the shared
							// comments_ll container, emptied above of the item bound before.
							Comments[k] = 
								(RelativeLayout)layoutInflater
								.inflate(
										R.layout.user_comment, null);
					
							((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(GroupSharedMessagesArray[i].getComments()[k].getUploaderName());
							
							/*
							 * Format the date and time
							 */
							((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupSharedMessagesArray[i].getComments()[k].getTime()));
							((TextView)Comments[k].findViewById(R.id.user_comment)).setText(GroupSharedMessagesArray[i].getComments()[k].getComment());
							
							runOnUiThread(new Runnable() {
				                public void run() {
				                	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Drawable d = userFunction.getProfileImageJSON(GroupSharedMessagesArray[i].getComments()[k].getCommentatorProfileId());
									((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									
				    			}
				            });
									
							((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
							}
				}
				};
				// The same commentBox instance serves the row's taps and, for a single-item page,
				// the direct call below, which binds the box before the row is even on screen.
				listViewGroupSharedMessages[i].setOnClickListener(commentBox);
				if(oneItem)
					commentBox.onClick(listViewGroupSharedMessages[i]);
				
				}
				
			// Same steps as for shared messages, for GroupRecommendItemInStore rows inflated from
			// recommenditeminstore with item and business names. Group and channel names come from
			// getGroupName and getChannelName, and business type "1" adds a long press that opens
			// the restaurant page.
			GroupRecommendItemInStoreArray = new GroupRecommendItemInStore[jArrayGroupRecommendItemInStore.length()];
			listViewGroupRecommendItemInStore = new RelativeLayout[jArrayGroupRecommendItemInStore.length()];
			for(i=0;i<jArrayGroupRecommendItemInStore.length();i++) 	
			{
				// this row's index, for the like and comment listeners that run after the loop
				final int i = this.i;
			JSONObject e =  jArrayGroupRecommendItemInStore.getJSONObject(i);
			// A row missing its group id, business type, likes or comments array makes a later
			// call throw and ends populateFeeds.
			GroupRecommendItemInStoreArray[i]=gson.fromJson(e.toString(), GroupRecommendItemInStore.class);
			
			if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0,3).equals("101"))
			{
				FriendOrGroupFlag=0;
				FriendshipOrGroupId=GroupRecommendItemInStoreArray[i].getGroupId();
				// The group name is looked up by id in the stored UserGroups list; an id not found
				// there gives an empty string.
				FriendOrGroupName=getGroupName(GroupRecommendItemInStoreArray[i].getGroupId());
			}
			else if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0,3).equals("100"))
			{
				FriendOrGroupFlag=1;
				FriendshipOrGroupId=GroupRecommendItemInStoreArray[i].getGroupId();
				FriendOrGroupName=GroupRecommendItemInStoreArray[i].getUploaderName();
				FriendProfileId=GroupRecommendItemInStoreArray[i].getUploaderProfileId();
			}
			else if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0,3).equals("102"))
			{
				FriendOrGroupFlag=2;
				FriendshipOrGroupId=GroupRecommendItemInStoreArray[i].getGroupId();
				// For prefix "102" the name is looked up in the stored UserChannels list; an
				// unknown id gives an empty string.
				FriendOrGroupName=getChannelName(GroupRecommendItemInStoreArray[i].getGroupId());
			}
				
			listViewGroupRecommendItemInStore[i] = 
			(RelativeLayout)layoutInflater
				.inflate(
				R.layout.recommenditeminstore, null);

			((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_name)).setText(GroupRecommendItemInStoreArray[i].getUploaderName());
			
			/*
			 * Format the date and time
			 */
			((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemInStoreArray[i].getTime()));
			((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_uploader_message)).setText(GroupRecommendItemInStoreArray[i].getMainMessage());
	
			((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_item)).setText(GroupRecommendItemInStoreArray[i].getItemName());
			
			((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_store)).setText(GroupRecommendItemInStoreArray[i].getBusinessName());
			
			// Runs at once on the UI thread and sets the uploader's profile image from
			// getProfileImageJSON.
			runOnUiThread(new Runnable() {
                public void run() {
                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
					Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemInStoreArray[i].getUploaderProfileId());
					((ImageView) listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		
    			}
            });
					
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_numberoflikes)).setVisibility(View.GONE);
			}
			((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupRecommendItemInStoreArray[i].getLikesProfileIds().length+" Votes,");
			((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_noofcomments)).setText(GroupRecommendItemInStoreArray[i].getComments().length+" Replies");
			
			// The long-press handler below parses this tag to find the row's item from the tapped
			// view, rather than using the loop index.
			listViewGroupRecommendItemInStore[i].setTag(Integer.toString(i));
			
			// Here the box is looked up once per row, outside the click handler; it is the same
			// rl_commentbox view that the other categories look up on each tap.
			final RelativeLayout dialogRL3;
			dialogRL3 = (RelativeLayout)findViewById(R.id.rl_commentbox);
			
			// Only business type "1" gets the long press; it starts GetRestaurantPage with the
			// business id and the current user's id.
			if(GroupRecommendItemInStoreArray[i].getBusinessType().equals("1"))
			{
					listViewGroupRecommendItemInStore[i].setLongClickable(true);
					listViewGroupRecommendItemInStore[i].setOnLongClickListener(new View.OnLongClickListener() {
			    		public boolean onLongClick(View v) {
			    			
			                   // The row's tag, for example "2", gives index 2 into
			                   // GroupRecommendItemInStoreArray.
			                   int index = Integer.parseInt((String)v.getTag());
			                   //List Restaurants
				    		new GetRestaurantPage()
							.execute((GroupRecommendItemInStoreArray[index].getBusinessAlroraId()),
			    										(String) dh.getUserDetails().get("consumerAlroraId"));	
							   
			                   
			                   // Returning true consumes the long press, so releasing the finger
			                   // does not also fire the row's click that binds the comment box.
			                   return true;
			    		 	}
					});
			}
			
			// rl_commentbox takes this item when its row is tapped, or at once when it is the
			// page's only item.
			View.OnClickListener commentBox = new View.OnClickListener(){
			@Override
			public void onClick(View row){
			dialogRL3.setVisibility(View.VISIBLE);
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)dialogRL3.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemInStoreArray[i].getComments().length+" Replies");
				((ImageView)dialogRL3.findViewById(R.id.like_button)).setVisibility(View.GONE);
			}
			else
			{
				((TextView)dialogRL3.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemInStoreArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendItemInStoreArray[i].getComments().length+" Replies");
			}
			
			
			((ImageView)dialogRL3.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener(){
			
				// Same like flow as for shared messages, against this item's message id; after a
				// confirmed like both the row and the box show the new count.
				@Override
				public void onClick(View v) {
					try{
					 likeUploadedFlag=0;
			    	 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			    	 Boolean isInternetPresent;
			    	 isInternetPresent = cd.isConnectingToInternet();
			    	 if(isInternetPresent)
			    	 {

						 UserFunctions userFunction = new UserFunctions(getApplicationContext());
							if(userFunction.addMessageLike(GroupRecommendItemInStoreArray[i].getMessageId(), (String) dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101"))
							{
								Toast.makeText(getBaseContext(), R.string.you_like_this,
										Toast.LENGTH_SHORT).show();
								likeUploadedFlag=1;
							}
							else
							{
								Toast.makeText(getBaseContext(), R.string.you_already_like_this,
									Toast.LENGTH_SHORT).show();
							}
			    	}
					else
					{
						Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
								Toast.LENGTH_SHORT).show();
					}
					}
					catch(Exception e)
					{
						
					}
					
					if(likeUploadedFlag==1)
					{
					 
					 // Example: 0 likes gives a one-slot array holding only the current user's
					 // like, and the row then reads "1 Votes,".
					 GroupSharedMessageLike[] LikesId = new GroupSharedMessageLike[GroupRecommendItemInStoreArray[i].getLikesProfileIds().length+1];
	
					 for(int l=0;l<LikesId.length-1;l++)
					 {
							 LikesId[l]=GroupRecommendItemInStoreArray[i].getLikesProfileIds()[l];
					 }
					 
					 LikesId[GroupRecommendItemInStoreArray[i].getLikesProfileIds().length]=new GroupSharedMessageLike();
					 
					 LikesId[GroupRecommendItemInStoreArray[i].getLikesProfileIds().length].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
					 
					 GroupRecommendItemInStoreArray[i].setLikesProfileIds(LikesId);
						
					
					((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupRecommendItemInStoreArray[i].getLikesProfileIds().length+" Votes,");
					((TextView)dialogRL3.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemInStoreArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendItemInStoreArray[i].getComments().length+" Replies");
					
					
					}
				}
				});
			
			((ImageView)dialogRL3.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener(){
				
				// Same comment flow as for shared messages: validate, upload, append locally and
				// add the new row to comments_ll.
				@Override
				public void onClick(View v) {
					//validate
					if(((EditText)dialogRL3.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
					{
						Toast.makeText(getBaseContext(), R.string.global_enter_comment,
	   						      Toast.LENGTH_SHORT).show();
					}
					else
					{
						ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				    	 Boolean isInternetPresent;
				    	 isInternetPresent = cd.isConnectingToInternet();
				    	 if(isInternetPresent)
				    	 {
							final String CommentStr =  ((EditText)dialogRL3.findViewById(R.id.comment_input_text)).getText().toString();
							((EditText)dialogRL3.findViewById(R.id.comment_input_text)).setText("");
							InputMethodManager imm = (InputMethodManager)getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(((EditText)dialogRL3.findViewById(R.id.comment_input_text)).getWindowToken(), 0); 
								
								GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
								MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
								MessageComment.setCommentThreadId(GroupRecommendItemInStoreArray[i].getMessageId());
						
								MessageComment.setComment(CommentStr);
								
								returnedComment = new SharedMessageComment();
								try {
										// The synchronous upload and the addComment task both
										// receive this comment; the reply's time labels the local
										// row.
										JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
										MessageComment.setUploaderName((String) dh.getUserDetails().get("name"));
										returnedComment =  gson.fromJson(jObject.toString(), SharedMessageComment.class);
										new addComment().execute(gson.toJson(MessageComment).toString());
										MessageComment.setTime(returnedComment.getTime());
									
								 } 
								 catch(Exception e)
								 {
									 // After the toast the comment is still appended below,
									 // labelled from the empty returnedComment.
									 Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,
	    		   						      Toast.LENGTH_SHORT).show();
								 }
						
								 // With 0 comments the new array has one slot, filled by this
								 // comment, and the label reads "1 Replies".
								 GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[GroupRecommendItemInStoreArray[i].getComments().length+1];
								 for(int l=0;l<SharedComments.length-1;l++)
								 {
										 SharedComments[l]=GroupRecommendItemInStoreArray[i].getComments()[l];
								 }
								 SharedComments[GroupRecommendItemInStoreArray[i].getComments().length]=MessageComment;
								
								 GroupRecommendItemInStoreArray[i].setComments(SharedComments);
								
								((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_noofcomments)).setText(GroupRecommendItemInStoreArray[i].getComments().length+" Replies");
								/*
								 * If it is group the comments are not given to friends
								 */
								if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0,3).equals("100"))
								{
									((TextView)dialogRL3.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemInStoreArray[i].getComments().length+" Replies");
								}
								else
								{
									((TextView)dialogRL3.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemInStoreArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendItemInStoreArray[i].getComments().length+" Replies");
								}
								 
								 /*
								  * Add new comment to comment layout dynamically
								  */
								 	final RelativeLayout NewComment = (RelativeLayout)layoutInflater
										.inflate(
												R.layout.user_comment, null);
								 	((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText((String)dh.getUserDetails().get("name"));
									
									/*
									 * Format the date and time
									 */
									((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
									((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
									
									
									runOnUiThread(new Runnable() {
						                public void run() {
						                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
											Drawable d = userFunction.getProfileImageJSON((String) dh.getUserDetails().get("consumerAlroraId"));
											((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
											
						    			}
						            });
									
									((LinearLayout)dialogRL3.findViewById(R.id.comments_ll)).addView(NewComment);
								 
				    	 }
				    	 else
								{
									Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
	 		   						      Toast.LENGTH_SHORT).show();
								}
					}
					
				}
				});
			
			/*
			 * Add all comments to comment layout dynamically
			 */			 
			((LinearLayout)dialogRL3.findViewById(R.id.comments_ll)).removeAllViews();
			// Rebuilds the listing for this item; the Runnables read the field k, which is still
			// the current pass's index because they run at once.
			final RelativeLayout Comments[]=new RelativeLayout[GroupRecommendItemInStoreArray[i].getComments().length];
			 for(k=0;k<GroupRecommendItemInStoreArray[i].getComments().length;k++) 	
						{
				
						Comments[k] = 
							(RelativeLayout)layoutInflater
							.inflate(
									R.layout.user_comment, null);
				
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(GroupRecommendItemInStoreArray[i].getComments()[k].getUploaderName());
						
						/*
						 * Format the date and time
						 */
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemInStoreArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(GroupRecommendItemInStoreArray[i].getComments()[k].getComment());
						
						
						runOnUiThread(new Runnable() {
			                public void run() {
			                	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
								Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemInStoreArray[i].getComments()[k].getCommentatorProfileId());
								((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
								
			    			}
			            });
						
						
						((LinearLayout)dialogRL3.findViewById(R.id.comments_ll)).addView(Comments[k]);
						}
			}
			};
			listViewGroupRecommendItemInStore[i].setOnClickListener(commentBox);
			if(oneItem)
				commentBox.onClick(listViewGroupRecommendItemInStore[i]);
			

			}
				 
			// Third category, GroupRecommendItem rows inflated from recommenditem. Besides the
			// common fields, the reco type picks the label in textView3, an optional second line,
			// the long-press target and, for 6001, 6002 and 7001, a preview block in
			// linearLayout_video.
			GroupRecommendItemArray = new GroupRecommendItem[jArrayGroupRecommendItem.length()];
			listViewGroupRecommendItem = new RelativeLayout[jArrayGroupRecommendItem.length()];
			
			for(i=0;i<jArrayGroupRecommendItem.length();i++) 	
			{
				// this row's index, for the like and comment listeners that run after the loop
				final int i = this.i;
			JSONObject e =  jArrayGroupRecommendItem.getJSONObject(i);
			// Gson fills GroupRecommendItem; getRecoType is compared as an int in the branches
			// below.
			GroupRecommendItemArray[i]=gson.fromJson(e.toString(), GroupRecommendItem.class);
			
			
			if(GroupRecommendItemArray[i].getGroupId().substring(0,3).equals("101"))
			{
				FriendOrGroupFlag=0;
				FriendshipOrGroupId=GroupRecommendItemArray[i].getGroupId();
				FriendOrGroupName=getGroupName(GroupRecommendItemArray[i].getGroupId());
			}
			else if(GroupRecommendItemArray[i].getGroupId().substring(0,3).equals("100"))
			{
				FriendOrGroupFlag=1;
				FriendshipOrGroupId=GroupRecommendItemArray[i].getGroupId();
				FriendOrGroupName=GroupRecommendItemArray[i].getUploaderName();
				FriendProfileId=GroupRecommendItemArray[i].getUploaderProfileId();
			}
			else if(GroupRecommendItemArray[i].getGroupId().substring(0,3).equals("102"))
			{
				FriendOrGroupFlag=2;
				FriendshipOrGroupId=GroupRecommendItemArray[i].getGroupId();
				FriendOrGroupName=getChannelName(GroupRecommendItemArray[i].getGroupId());
			}
			listViewGroupRecommendItem[i] = 
			(RelativeLayout)layoutInflater
				.inflate(
				R.layout.recommenditem, null);

			((TextView)listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_name)).setText(GroupRecommendItemArray[i].getUploaderName());
			
			/*
			 * Format the date and time
			 */
			((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemArray[i].getTime()));
			((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_uploader_message)).setText(GroupRecommendItemArray[i].getMainMessage());
	
			((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_item)).setText(GroupRecommendItemArray[i].getItemName());
		
			((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupRecommendItemArray[i].getLikesProfileIds().length+" Votes,");
		
			/*
			 * If it is group the likes are not given to friends
			 */
			
			if(GroupRecommendItemArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_numberoflikes)).setVisibility(View.GONE);
			}
			
			
			// Sets the uploader's image at once, since populateFeeds is already on the UI thread.
			runOnUiThread(new Runnable() {
                public void run() {
                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
					Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemArray[i].getUploaderProfileId());
					((ImageView) listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					
    			}
            });
								
			((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_noofcomments)).setText(GroupRecommendItemArray[i].getComments().length+" Replies");
						
			// Index tag read back by whichever long-press handler the reco type sets below.
			listViewGroupRecommendItem[i].setTag(Integer.toString(i));
			
			// Types 1001, 1002 and 1003 label the row with global_shared, recoitem_is_watching and
			// recoitem_watch_listed in that order.
			if(GroupRecommendItemArray[i].getRecoType()==1001)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==1002)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==1003)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
			}
			
			// Types 1004, 1005 and 1006 use the same three labels in the same order; this chain is
			// separate from the one above, and no type matches both.
			if(GroupRecommendItemArray[i].getRecoType()==1004)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==1005)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==1006)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
			}
			
			// For 1004 to 1006 the second line reads recoitem_from in tv_assoc_middle and the
			// item's page link in tv_itemassoc; long press runs getTVEpisodeAboutPage with the
			// item id.
			if(GroupRecommendItemArray[i].getRecoType()==1004|| GroupRecommendItemArray[i].getRecoType()==1005|| GroupRecommendItemArray[i].getRecoType()==1006)
			{
				/*
				 * 1st line set associated text for TV
				 */
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_from);
				/*
				 * 2nd line
				 */
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(GroupRecommendItemArray[i].getPageLink());
				
				// setOnLongClickListener replaces any earlier listener; the type ranges do not
				// overlap, so each row gets at most one long-press handler.
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                   // The parsed tag selects this row's item, for example "4" selects
		                   // GroupRecommendItemArray[4].
		                   int index = Integer.parseInt((String)v.getTag());
		                 
		                   // getTVEpisodeAboutPage fetches with searchTVEpisodeByID and opens
		                   // TVSeriesAboutPage.
		                   new getTVEpisodeAboutPage()
								.execute(
												GroupRecommendItemArray[index].getItemId()
												);
		                   return true;
		    		 	}
				});
			}
			
			// Types 1001 to 1003 get no second line; their long press runs getTVAboutPage, which
			// calls searchMovieByID and opens TVAboutPage.
			if(GroupRecommendItemArray[i].getRecoType()==1001|| GroupRecommendItemArray[i].getRecoType()==1002|| GroupRecommendItemArray[i].getRecoType()==1003)
			{
	
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                   int index = Integer.parseInt((String)v.getTag());
		                 
		                   new getTVAboutPage()
								.execute(
												GroupRecommendItemArray[index].getItemId()
												);
		                   return true;
		    		 	}
				});
			}

			// Types 2001, 2002 and 2003 reuse the shared, watching and watch-listed labels.
			if(GroupRecommendItemArray[i].getRecoType()==2001)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
				
			}
			else if(GroupRecommendItemArray[i].getRecoType()==2002)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==2003)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
			}
			

			// Long press on types 2001 to 2003 runs getMovieAboutPage, which also calls
			// searchMovieByID and opens TVAboutPage.
			if(GroupRecommendItemArray[i].getRecoType()==2001|| GroupRecommendItemArray[i].getRecoType()==2002|| GroupRecommendItemArray[i].getRecoType()==2003)
			{
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                   int index = Integer.parseInt((String)v.getTag());
		                 
		                   new getMovieAboutPage()
								.execute(
												GroupRecommendItemArray[index].getItemId()
												);
		                   return true;
		    		 	}
				});
			}
			// Types 3001 and 3002 label the row global_shared or recoitem_is_listening_to.
			if(GroupRecommendItemArray[i].getRecoType()==3001)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==3002)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
			}
			
			// For 3001 and 3002 the second line reads recoitem_by plus the page link, and long
			// press looks the artist up by the item's description rather than its id.
			if(GroupRecommendItemArray[i].getRecoType()==3001|| GroupRecommendItemArray[i].getRecoType()==3002)
			{
				//1st line set associated text
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
				/*
				 * 2nd line
				 */
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(GroupRecommendItemArray[i].getPageLink());
				
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                   int index = Integer.parseInt((String)v.getTag());
		                 
		                   new getArtistPage()
								.execute(
												GroupRecommendItemArray[index].getDescription()
												);
		                   return true;
		    		 	}
				});
				 
			}
			// Types 3003 and 3004 use the same two labels as 3001 and 3002.
			if(GroupRecommendItemArray[i].getRecoType()==3003)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==3004)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
			}
			// For 3003 and 3004 long press runs getAlbumPage with the item id, which fetches album
			// details and opens AlbumPage.
			if(GroupRecommendItemArray[i].getRecoType()==3003|| GroupRecommendItemArray[i].getRecoType()==3004)
			{
				//1st line set associated text
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
				/*
				 * 2nd line
				 */
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(GroupRecommendItemArray[i].getPageLink());
				
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                   int index = Integer.parseInt((String)v.getTag());
		                
		                   new getAlbumPage()
								.execute(
												GroupRecommendItemArray[index].getItemId()
												);
		                   return true;
		    		 	}
				});
				 
			}
			// Types 3005 and 3006 reuse the same two labels without a second line.
			if(GroupRecommendItemArray[i].getRecoType()==3005)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==3006)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
			}
			// Long press on 3005 and 3006 runs getArtistPage with the item id, where 3001 and 3002
			// pass the description.
			if(GroupRecommendItemArray[i].getRecoType()==3005|| GroupRecommendItemArray[i].getRecoType()==3006)
			{
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                   int index = Integer.parseInt((String)v.getTag());
		                 
		                   new getArtistPage()
								.execute(
												GroupRecommendItemArray[index].getItemId()
												);
		                   return true;
		    		 	}
				});
			}
			
			// Types 4001 and 4002 label the row shared or reading; long press runs getAuthorPage
			// with the item id and "1", which getAuthorPage parses as an int.
			if(GroupRecommendItemArray[i].getRecoType()==4001|| GroupRecommendItemArray[i].getRecoType()==4002)
			{
				if(GroupRecommendItemArray[i].getRecoType()==4001)
				{
					((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
				}
				else if(GroupRecommendItemArray[i].getRecoType()==4002)
				{
					((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_reading);
				}
				
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                   int index = Integer.parseInt((String)v.getTag());
		                 
		                		 new getAuthorPage()
		    				.execute(
		    						GroupRecommendItemArray[index].getItemId(),
		    						"1");
		                   return true;
		    		 	}
				});
				
			}
			// Types 4003 and 4004 add a second line with recoitem_by and the page link, and pass
			// the description rather than the item id to getAuthorPage.
			if(GroupRecommendItemArray[i].getRecoType()==4003|| GroupRecommendItemArray[i].getRecoType()==4004)
			{
				//1st line set the Recommendation type
				if(GroupRecommendItemArray[i].getRecoType()==4003)
				{
					((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
				}
				else if(GroupRecommendItemArray[i].getRecoType()==4004)
				{
					((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_reading);
				}	
				//Set associated text
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
				/*
				 * 2nd line
				 */
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(GroupRecommendItemArray[i].getPageLink());
				
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                    int index = Integer.parseInt((String)v.getTag());
		                 
		                 	new getAuthorPage()
				 			.execute(
			                    GroupRecommendItemArray[index].getDescription(),
			                    "1");
		                    return true;
		    		 	}
				});
				
			}
			
			// Types 6001 and 6002 clear the item name line and show a preview block in
			// linearLayout_video in its place.
			if(GroupRecommendItemArray[i].getRecoType()==6001|| GroupRecommendItemArray[i].getRecoType()==6002)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_item)).setText("");
			
				if(GroupRecommendItemArray[i].getRecoType()==6001)
				{
					 // Builds a videos.list request for the snippet part with the item id as the
					 // video id and the activity's key. The request and the row's view and link
					 // are copied into finals so the thread can use them after the loop has moved
					 // on.
					 final YouTube.Videos.List listVideosRequest = youtube.videos().list("snippet").setId(GroupRecommendItemArray[i].getItemId());
					 listVideosRequest.setKey(apiKey);
					 final RelativeLayout videoRow = listViewGroupRecommendItem[i];
					 final String videoPageLink = GroupRecommendItemArray[i].getPageLink();
					 // The request runs off the main thread and the preview is filled in on the UI thread.
					 new Thread(new Runnable() {
					 public void run() {
					 VideoListResponse listResponse = new VideoListResponse();
					 try{
					 // execute() makes the HTTP call on this background thread, keeping it off the
					 // UI thread.
					 listResponse=listVideosRequest.execute();
					 }
					 catch(Exception ex)
					 {
						 // On any error the response gets an empty item list, so the size check
						 // below skips the preview instead of failing.
						 listResponse.setItems(new ArrayList<Video>());
						
					 }
				
					 
					 // The list is final so the UI Runnable can read it; only the first video's
					 // snippet is used.
					 final List<Video> videoList = listResponse.getItems();
					 runOnUiThread(new Runnable() {
					 public void run() {
					
					 // With at least one video, the old preview is removed and a
					 // post_content_homepage view added; the high thumbnail URL loads through
					 // Volley's image loader.
					 if (videoList.size()>0) {
						 ((LinearLayout) videoRow.findViewById(R.id.linearLayout_video)).removeAllViews();
						 View inner = layoutInflater.inflate(R.layout.post_content_homepage, null);
						 ((LinearLayout) videoRow.findViewById(R.id.linearLayout_video)).addView(inner);
						 ((NetworkImageView) inner.findViewById(R.id.image_post_set)).setImageUrl(videoList.get(0).getSnippet().getThumbnails().getHigh().getUrl(), mImageLoader);
					
					
				
						TextView titleTextView = (TextView)inner.findViewById(R.id.title);
						TextView urlTextView = (TextView)inner.findViewById(R.id.url);
						TextView descriptionTextView = (TextView)inner.findViewById(R.id.description);
						((LinearLayout) videoRow.findViewById(R.id.linearLayout_video)).setTag(videoPageLink);
						((LinearLayout) videoRow.findViewById(R.id.linearLayout_video)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								String url = (String) arg0.getTag();
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(url));
								startActivity(i);
								
							}
						});
						// The title comes from the video snippet and the link line shows the
						// stored page link; the description view stays as inflated.
						titleTextView.setText(videoList.get(0).getSnippet().getTitle());
						urlTextView.setText(videoPageLink);
						}
					 }
					 });
					 }
					 }).start();
				}
				else
				{
					((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
					// For 6002 the preview is built from the stored fields: the image URL from the
					// description, the title from the item id, the link line from the page link
					// and the description from the item name.
					final View inner = layoutInflater.inflate(R.layout.post_content_homepage, null);
					// The preview is attached only when the page link is non-empty; with an empty
					// link the view is filled but not shown.
					if(!GroupRecommendItemArray[i].getPageLink().equals("")) {
					((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(inner);
					}
					((NetworkImageView) inner.findViewById(R.id.image_post_set)).setImageUrl(GroupRecommendItemArray[i].getDescription(), mImageLoader);
				
					TextView titleTextView = (TextView)inner.findViewById(R.id.title);
					TextView urlTextView = (TextView)inner.findViewById(R.id.url);
					TextView descriptionTextView = (TextView)inner.findViewById(R.id.description);
					((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(GroupRecommendItemArray[i].getPageLink());
					((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String url = (String) arg0.getTag();
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							startActivity(i);
							
						}
					});
					titleTextView.setText(GroupRecommendItemArray[i].getItemId());
					urlTextView.setText(GroupRecommendItemArray[i].getPageLink());
					
					descriptionTextView.setText(GroupRecommendItemArray[i].getItemName());
					
				}
			}
			if(GroupRecommendItemArray[i].getRecoType()==7001)
			{
				//Article shown as markdown
				Bypass bypass = new Bypass();
				// Bypass converts the item name's markdown into a Spannable for the description
				// view; the title and link lines are hidden, leaving only that text.
				Bypass.Options bo = new Bypass.Options();
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_item)).setText("");
			
			
				((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
				final View inner = layoutInflater.inflate(R.layout.post_content_homepage, null);
				((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(inner);
			
				TextView titleTextView = (TextView)inner.findViewById(R.id.title);
				TextView urlTextView = (TextView)inner.findViewById(R.id.url);
				TextView descriptionTextView = (TextView)inner.findViewById(R.id.description);
				((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(GroupRecommendItemArray[i].getPageLink());
				
				titleTextView.setText(GroupRecommendItemArray[i].getItemId());
				urlTextView.setText("");
				
				descriptionTextView.setText(bypass.markdownToSpannable(GroupRecommendItemArray[i].getItemName()));
				
				titleTextView.setVisibility(View.GONE);
				urlTextView.setVisibility(View.GONE);
				
			}
			
			// Linkify marks web URLs in the uploader's message as tappable links, coloured by
			// setLinkTextColor.
			Linkify.addLinks(((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_uploader_message)), Linkify.WEB_URLS);
			((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_uploader_message)).setLinkTextColor(Color.parseColor("#3685B2"));
			
			
			// rl_commentbox takes this item when its row is tapped, or at once when it is the
			// page's only item.
			View.OnClickListener commentBox = new View.OnClickListener(){
			@Override
			public void onClick(View row){
			// Same box binding as the other categories, against this GroupRecommendItem's likes
			// and comments.
			final RelativeLayout dialogRL2;
			dialogRL2 = (RelativeLayout)findViewById(R.id.rl_commentbox);
			dialogRL2.setVisibility(View.VISIBLE);
			
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupRecommendItemArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)dialogRL2.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemArray[i].getComments().length+" Replies");
				((ImageView)dialogRL2.findViewById(R.id.like_button)).setVisibility(View.GONE);
			}
			((TextView)dialogRL2.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendItemArray[i].getComments().length+" Replies");
			
			((ImageView)dialogRL2.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener(){
			
				// Like flow as for shared messages; on success the row and the box show the count
				// grown by one.
				@Override
				public void onClick(View v) {
					try{
					 likeUploadedFlag=0;
			    	 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			    	 Boolean isInternetPresent;
			    	 isInternetPresent = cd.isConnectingToInternet();
			    	 if(isInternetPresent)
			    	 {

						 UserFunctions userFunction = new UserFunctions(getApplicationContext());
							if(userFunction.addMessageLike(GroupRecommendItemArray[i].getMessageId(), (String) dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101"))
							{
								Toast.makeText(getBaseContext(), R.string.you_like_this,
										Toast.LENGTH_SHORT).show();
								likeUploadedFlag=1;
							}
							else
							{
								Toast.makeText(getBaseContext(), R.string.you_already_like_this,
									Toast.LENGTH_SHORT).show();
							}
			    	}
					else
					{
						Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
								Toast.LENGTH_SHORT).show();
					}
					}
					catch(Exception e)
					{
						
					}
					
					if(likeUploadedFlag==1)
					{
					 
					 // With 5 likes the new array has 6 slots, and slot 5 holds the current user's
					 // like.
					 GroupSharedMessageLike[] LikesId = new GroupSharedMessageLike[GroupRecommendItemArray[i].getLikesProfileIds().length+1];
	
					 for(int l=0;l<LikesId.length-1;l++)
					 {
							 LikesId[l]=GroupRecommendItemArray[i].getLikesProfileIds()[l];
					 }
					 
					 LikesId[GroupRecommendItemArray[i].getLikesProfileIds().length]=new GroupSharedMessageLike();
					 
					 LikesId[GroupRecommendItemArray[i].getLikesProfileIds().length].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
					 
					 GroupRecommendItemArray[i].setLikesProfileIds(LikesId);
						
					
					((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupRecommendItemArray[i].getLikesProfileIds().length+" Votes,");
					((TextView)dialogRL2.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendItemArray[i].getComments().length+" Replies");
					
					
					}
				}
				});
			
			((ImageView)dialogRL2.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener(){
				
				// Comment flow as for shared messages, writing the new count to the row's
				// recommend_noofcomments label.
				@Override
				public void onClick(View v) {
					//validate
					if(((EditText)dialogRL2.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
					{
						Toast.makeText(getBaseContext(), R.string.global_enter_comment,
	   						      Toast.LENGTH_SHORT).show();
					}
					else
					{
						ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				    	 Boolean isInternetPresent;
				    	 isInternetPresent = cd.isConnectingToInternet();
				    	 if(isInternetPresent)
				    	 {
							final String CommentStr =  ((EditText)dialogRL2.findViewById(R.id.comment_input_text)).getText().toString();
							((EditText)dialogRL2.findViewById(R.id.comment_input_text)).setText("");
							InputMethodManager imm = (InputMethodManager)getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(((EditText)dialogRL2.findViewById(R.id.comment_input_text)).getWindowToken(), 0); 
								
								GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
								MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
								MessageComment.setCommentThreadId(GroupRecommendItemArray[i].getMessageId());
						
								MessageComment.setComment(CommentStr);
								
								returnedComment = new SharedMessageComment();
								try {
										// Synchronous upload on the UI thread, followed by the
										// addComment task with the same comment plus the uploader
										// name.
										JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
										MessageComment.setUploaderName((String) dh.getUserDetails().get("name"));
										returnedComment =  gson.fromJson(jObject.toString(), SharedMessageComment.class);
										new addComment().execute(gson.toJson(MessageComment).toString());
										MessageComment.setTime(returnedComment.getTime());
									
								 } 
								 catch(Exception e)
								 {
									 // After this toast the comment is still appended and shown,
									 // with no server time.
									 Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,
	    		   						      Toast.LENGTH_SHORT).show();
								 }
						
								 // Grow-by-one append: 2 comments become 3, and the label reads "3
								 // Replies".
								 GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[GroupRecommendItemArray[i].getComments().length+1];
								 for(int l=0;l<SharedComments.length-1;l++)
								 {
										 SharedComments[l]=GroupRecommendItemArray[i].getComments()[l];
								 }
								 SharedComments[GroupRecommendItemArray[i].getComments().length]=MessageComment;
								
								 GroupRecommendItemArray[i].setComments(SharedComments);
								
								((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_noofcomments)).setText(GroupRecommendItemArray[i].getComments().length+" Replies");
								
								/*
								 * If it is group the comments are not given to friends
								 */
								if(GroupRecommendItemArray[i].getGroupId().substring(0,3).equals("100"))
								{
									((TextView)dialogRL2.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemArray[i].getComments().length+" Replies");
								}
								else
								{
									((TextView)dialogRL2.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendItemArray[i].getComments().length+" Replies");
								}
								
								 /*
								  * Add new comment to comment layout dynamically
								  */
								 	final RelativeLayout NewComment = (RelativeLayout)layoutInflater
										.inflate(
												R.layout.user_comment, null);
								 	((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText((String)dh.getUserDetails().get("name"));
									
									/*
									 * Format the date and time
									 */
									((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
									((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
									
									
									runOnUiThread(new Runnable() {
						                public void run() {
						                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
											Drawable d = userFunction.getProfileImageJSON((String) dh.getUserDetails().get("consumerAlroraId"));
											((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
											
						    			}
						            });
									
									((LinearLayout)dialogRL2.findViewById(R.id.comments_ll)).addView(NewComment);
								 
				    	 }
				    	 else
								{
									Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
	 		   						      Toast.LENGTH_SHORT).show();
								}
					}
					
				}
				});
			
			/*
			 * Add all comments to comment layout dynamically
			 */			 
			((LinearLayout)dialogRL2.findViewById(R.id.comments_ll)).removeAllViews();
			// Listing rebuilt from this item's comments; the Runnables run at once and so read the
			// current k.
			final RelativeLayout Comments[]=new RelativeLayout[GroupRecommendItemArray[i].getComments().length];
			 for(k=0;k<GroupRecommendItemArray[i].getComments().length;k++) 	
						{
				
						Comments[k] = 
							(RelativeLayout)layoutInflater
							.inflate(
									R.layout.user_comment, null);
				
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(GroupRecommendItemArray[i].getComments()[k].getUploaderName());
						
						/*
						 * Format the date and time
						 */
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(GroupRecommendItemArray[i].getComments()[k].getComment());
						
						runOnUiThread(new Runnable() {
			                public void run() {
			                	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
								Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemArray[i].getComments()[k].getCommentatorProfileId());
								((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
								
			    			}
			            });
								
						((LinearLayout)dialogRL2.findViewById(R.id.comments_ll)).addView(Comments[k]);
						}
			}
			};
			listViewGroupRecommendItem[i].setOnClickListener(commentBox);
			if(oneItem)
				commentBox.onClick(listViewGroupRecommendItem[i]);
			

			}

			// Fourth category, GroupRecommendStore rows from recommendstore, with the business
			// name and, for business type "1", a long press that opens the restaurant page.
			GroupRecommendStoreArray = new GroupRecommendStore[jArrayGroupRecommendStore.length()];
			listViewGroupRecommendStore = new RelativeLayout[jArrayGroupRecommendStore.length()];
			for(i=0;i<jArrayGroupRecommendStore.length();i++) 	
			{
				// this row's index, for the like and comment listeners that run after the loop
				final int i = this.i;
			JSONObject e =  jArrayGroupRecommendStore.getJSONObject(i);
			// Gson fills GroupRecommendStore; a missing group id, business type, likes or comments
			// array throws below and ends populateFeeds.
			GroupRecommendStoreArray[i]=gson.fromJson(e.toString(), GroupRecommendStore.class);
			
			if(GroupRecommendStoreArray[i].getGroupId().substring(0,3).equals("101"))
			{
				FriendOrGroupFlag=0;
				FriendshipOrGroupId=GroupRecommendStoreArray[i].getGroupId();
				FriendOrGroupName=getGroupName(GroupRecommendStoreArray[i].getGroupId());
			}
			else if(GroupRecommendStoreArray[i].getGroupId().substring(0,3).equals("100"))
			{
				FriendOrGroupFlag=1;
				FriendshipOrGroupId=GroupRecommendStoreArray[i].getGroupId();
				FriendOrGroupName=GroupRecommendStoreArray[i].getUploaderName();
				FriendProfileId=GroupRecommendStoreArray[i].getUploaderProfileId();
			}
			else if(GroupRecommendStoreArray[i].getGroupId().substring(0,3).equals("102"))
			{
				FriendOrGroupFlag=2;
				FriendshipOrGroupId=GroupRecommendStoreArray[i].getGroupId();
				FriendOrGroupName=getChannelName(GroupRecommendStoreArray[i].getGroupId());
			}

			listViewGroupRecommendStore[i] = 
			(RelativeLayout)layoutInflater
				.inflate(
				R.layout.recommendstore, null);

			((TextView)listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_name)).setText(GroupRecommendStoreArray[i].getUploaderName());
			/*
			 * Format the date and time
			 */
			((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendStoreArray[i].getTime()));
			((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_uploader_message)).setText(GroupRecommendStoreArray[i].getMainMessage());
	
			((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_store)).setText(GroupRecommendStoreArray[i].getBusinessName()); //GetName of Business
			
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupRecommendStoreArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_numberoflikes)).setVisibility(View.GONE);
			}
			((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupRecommendStoreArray[i].getLikesProfileIds().length+" Votes,");
			
			
			// Sets the uploader's profile image at once on the UI thread.
			runOnUiThread(new Runnable() {
                public void run() {
                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
					Drawable d = userFunction.getProfileImageJSON(GroupRecommendStoreArray[i].getUploaderProfileId());
					((ImageView) listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
                
    			}
            });
			
			((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_noofcomments)).setText(GroupRecommendStoreArray[i].getComments().length+" Replies");
						
			// Index tag parsed by the long-press handler below.
			listViewGroupRecommendStore[i].setTag(Integer.toString(i));
			
			// Business type "1" rows start GetRestaurantPage with the business id and the current
			// user's id on long press.
			if(GroupRecommendStoreArray[i].getBusinessType().equals("1"))
			{
					listViewGroupRecommendStore[i].setLongClickable(true);
					listViewGroupRecommendStore[i].setOnLongClickListener(new View.OnLongClickListener() {
			    		public boolean onLongClick(View v) {
			    			
			                   int index = Integer.parseInt((String)v.getTag());
			                   //List Restaurants
				    		new GetRestaurantPage()
							.execute((GroupRecommendStoreArray[index].getBusinessAlroraId()),
			    										(String) dh.getUserDetails().get("consumerAlroraId"));	
							   
			                   
			                   // true consumes the long press, so releasing does not also bind the
			                   // comment box.
			                   return true;
			    		 	}
					});
			}
			
			// rl_commentbox takes this item when its row is tapped, or at once when it is the
			// page's only item.
			View.OnClickListener commentBox = new View.OnClickListener(){
			@Override
			public void onClick(View row){
			final RelativeLayout dialogRL;
			// Looked up on each tap, as for shared messages; the box is the single rl_commentbox
			// view.
			dialogRL = (RelativeLayout)findViewById(R.id.rl_commentbox);
			dialogRL.setVisibility(View.VISIBLE);
			
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupRecommendStoreArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupRecommendStoreArray[i].getComments().length+" Replies");
				((ImageView)dialogRL.findViewById(R.id.like_button)).setVisibility(View.GONE);
			}
			((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupRecommendStoreArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendStoreArray[i].getComments().length+" Replies");
			
			((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener(){
			
				// Like flow as above, updating the row's recommend_numberoflikes label after a
				// confirmed like.
				@Override
				public void onClick(View v) {
					try{
					 likeUploadedFlag=0;
			    	 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			    	 Boolean isInternetPresent;
			    	 isInternetPresent = cd.isConnectingToInternet();
			    	 if(isInternetPresent)
			    	 {

						 UserFunctions userFunction = new UserFunctions(getApplicationContext());
							if(userFunction.addMessageLike(GroupRecommendStoreArray[i].getMessageId(), (String) dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101"))
							{
								Toast.makeText(getBaseContext(), R.string.you_like_this,
										Toast.LENGTH_SHORT).show();
								likeUploadedFlag=1;
							}
							else
							{
								Toast.makeText(getBaseContext(), R.string.you_already_like_this,
									Toast.LENGTH_SHORT).show();
							}
			    	}
					else
					{
						Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
								Toast.LENGTH_SHORT).show();
					}
					}
					catch(Exception e)
					{
						
					}
					
					if(likeUploadedFlag==1)
					{
					 
					 // Grow-by-one: 1 like becomes 2, and the row reads "2 Votes,".
					 GroupSharedMessageLike[] LikesId = new GroupSharedMessageLike[GroupRecommendStoreArray[i].getLikesProfileIds().length+1];
	
					 for(int l=0;l<LikesId.length-1;l++)
					 {
							 LikesId[l]=GroupRecommendStoreArray[i].getLikesProfileIds()[l];
					 }
					 
					 LikesId[GroupRecommendStoreArray[i].getLikesProfileIds().length]=new GroupSharedMessageLike();
					 
					 LikesId[GroupRecommendStoreArray[i].getLikesProfileIds().length].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
					 
					 GroupRecommendStoreArray[i].setLikesProfileIds(LikesId);
						
					
					((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupRecommendStoreArray[i].getLikesProfileIds().length+" Votes,");
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupRecommendStoreArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendStoreArray[i].getComments().length+" Replies");
					
					
					}
				}
				});
			
			((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener(){
				
				// Comment flow as above, writing the new count to recommend_noofcomments.
				@Override
				public void onClick(View v) {
					//validate
					if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
					{
						Toast.makeText(getBaseContext(), R.string.global_enter_comment,
	   						      Toast.LENGTH_SHORT).show();
					}
					else
					{
						ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				    	 Boolean isInternetPresent;
				    	 isInternetPresent = cd.isConnectingToInternet();
				    	 if(isInternetPresent)
				    	 {
							final String CommentStr =  ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
							((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
							InputMethodManager imm = (InputMethodManager)getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0); 
								
								GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
								MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
								MessageComment.setCommentThreadId(GroupRecommendStoreArray[i].getMessageId());
						
								MessageComment.setComment(CommentStr);
								
								returnedComment = new SharedMessageComment();
								try {
										// Synchronous upload, then the addComment task with the
										// uploader name added.
										JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
										MessageComment.setUploaderName((String) dh.getUserDetails().get("name"));
										returnedComment =  gson.fromJson(jObject.toString(), SharedMessageComment.class);
										new addComment().execute(gson.toJson(MessageComment).toString());
										MessageComment.setTime(returnedComment.getTime());
									
								 } 
								 catch(Exception e)
								 {
									 // After the toast the comment is still appended locally.
									 Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,
	    		   						      Toast.LENGTH_SHORT).show();
								 }
						
								 // With 3 comments the array grows to 4 and the label reads "4
								 // Replies".
								 GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[GroupRecommendStoreArray[i].getComments().length+1];
								 for(int l=0;l<SharedComments.length-1;l++)
								 {
										 SharedComments[l]=GroupRecommendStoreArray[i].getComments()[l];
								 }
								 SharedComments[GroupRecommendStoreArray[i].getComments().length]=MessageComment;
								
								 GroupRecommendStoreArray[i].setComments(SharedComments);
								
								((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_noofcomments)).setText(GroupRecommendStoreArray[i].getComments().length+" Replies");
								
								/*
								 * If it is group the comments are not given to friends
								 */
								if(GroupRecommendStoreArray[i].getGroupId().substring(0,3).equals("100"))
								{
									((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupRecommendStoreArray[i].getComments().length+" Replies");
								}
								else
								{
									((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupRecommendStoreArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendStoreArray[i].getComments().length+" Replies");
								}	
								 
								 /*
								  * Add new comment to comment layout dynamically
								  */
								 	final RelativeLayout NewComment = (RelativeLayout)layoutInflater
										.inflate(
												R.layout.user_comment, null);
								 	((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText((String)dh.getUserDetails().get("name"));
									
									/*
									 * Format the date and time
									 */
									((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
									((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
									
									
									runOnUiThread(new Runnable() {
						                public void run() {
						                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
											Drawable d = userFunction.getProfileImageJSON((String) dh.getUserDetails().get("consumerAlroraId"));
											((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
											
						    			}
						            });
									
									((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
								 
				    	 }
				    	 else
								{
									Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
	 		   						      Toast.LENGTH_SHORT).show();
								}
					}
					
				}
				});
			
			/*
			 * Add all comments to comment layout dynamically
			 */			 
			((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).removeAllViews();
			// Listing rebuilt for this store row; the Runnables read the field k at once.
			final RelativeLayout Comments[]=new RelativeLayout[GroupRecommendStoreArray[i].getComments().length];
			 for(k=0;k<GroupRecommendStoreArray[i].getComments().length;k++) 	
						{
				
						Comments[k] = 
							(RelativeLayout)layoutInflater
							.inflate(
									R.layout.user_comment, null);
				
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(GroupRecommendStoreArray[i].getComments()[k].getUploaderName());
						
						/*
						 * Format the date and time
						 */
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendStoreArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(GroupRecommendStoreArray[i].getComments()[k].getComment());
						
						runOnUiThread(new Runnable() {
			                public void run() {
			                	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
								Drawable d = userFunction.getProfileImageJSON(GroupRecommendStoreArray[i].getComments()[k].getCommentatorProfileId());
								((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
								
			    			}
			            });
								
						((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						}
			}
			};
			listViewGroupRecommendStore[i].setOnClickListener(commentBox);
			if(oneItem)
				commentBox.onClick(listViewGroupRecommendStore[i]);
			

			}
			
			// Fifth category, GroupCheckInBusiness rows from checkinbusiness. Being parsed last, a
			// check-in with a known prefix sets the go-to-page target used at the end of the
			// method.
			GroupCheckInBusinessArray = new GroupCheckInBusiness[jArrayGroupCheckIn.length()];
			listViewGroupCheckInBusiness = new RelativeLayout[jArrayGroupCheckIn.length()];
			for(i=0;i<jArrayGroupCheckIn.length();i++) 	
			{
				// this row's index, for the like and comment listeners that run after the loop
				final int i = this.i;
			JSONObject e =  jArrayGroupCheckIn.getJSONObject(i);
			// Gson fills GroupCheckInBusiness; the same missing-field failures as in the other
			// categories end the method.
			GroupCheckInBusinessArray[i]=gson.fromJson(e.toString(), GroupCheckInBusiness.class);
			
			if(GroupCheckInBusinessArray[i].getGroupId().substring(0,3).equals("101"))
			{
				FriendOrGroupFlag=0;
				FriendshipOrGroupId=GroupCheckInBusinessArray[i].getGroupId();
				FriendOrGroupName=getGroupName(GroupCheckInBusinessArray[i].getGroupId());
			}
			else if(GroupCheckInBusinessArray[i].getGroupId().substring(0,3).equals("100"))
			{
				FriendOrGroupFlag=1;
				FriendshipOrGroupId=GroupCheckInBusinessArray[i].getGroupId();
				FriendOrGroupName=GroupCheckInBusinessArray[i].getUploaderName();
				FriendProfileId=GroupCheckInBusinessArray[i].getUploaderProfileId();
			}
			else if(GroupCheckInBusinessArray[i].getGroupId().substring(0,3).equals("102"))
			{
				FriendOrGroupFlag=2;
				FriendshipOrGroupId=GroupCheckInBusinessArray[i].getGroupId();
				FriendOrGroupName=getChannelName(GroupCheckInBusinessArray[i].getGroupId());
			}
			
			listViewGroupCheckInBusiness[i] = 
			(RelativeLayout)layoutInflater
				.inflate(
				R.layout.checkinbusiness, null);

			((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_name)).setText(GroupCheckInBusinessArray[i].getUploaderName());
			
			/*
			 * Format the date and time
			 */
			((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupCheckInBusinessArray[i].getTime()));
			((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_uploader_message)).setText(GroupCheckInBusinessArray[i].getMainMessage());
			
			((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_store_name)).setText(GroupCheckInBusinessArray[i].getBusinessName()); //GetName of Business
			
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupCheckInBusinessArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_numberoflikes)).setVisibility(View.GONE);
			}
			
			((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupCheckInBusinessArray[i].getLikesProfileIds().length+" Votes,");
			// Profile image set at once on the UI thread.
			runOnUiThread(new Runnable() {
                public void run() {
                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
					Drawable d = userFunction.getProfileImageJSON(GroupCheckInBusinessArray[i].getUploaderProfileId());
					((ImageView) listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					
    			}
            });
			
								
			((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(GroupCheckInBusinessArray[i].getComments().length+" Replies");
						
			// Index tag read back by the long press below.
			listViewGroupCheckInBusiness[i].setTag(Integer.toString(i));
			
			
			// Business type "1" check-ins open the restaurant page on long press.
			if(GroupCheckInBusinessArray[i].getBusinessType().equals("1"))
			{
					listViewGroupCheckInBusiness[i].setLongClickable(true);
					listViewGroupCheckInBusiness[i].setOnLongClickListener(new View.OnLongClickListener() {
			    		public boolean onLongClick(View v) {
			    			
			                   int index = Integer.parseInt((String)v.getTag());
			                   //List Restaurants
				    		new GetRestaurantPage()
							.execute((GroupCheckInBusinessArray[index].getBusinessAlroraId()),
			    										(String) dh.getUserDetails().get("consumerAlroraId"));	
							   
			                   
			                   return true;
			    		 	}
					});
			}
			
			// rl_commentbox takes this item when its row is tapped, or at once when it is the
			// page's only item.
			View.OnClickListener commentBox = new View.OnClickListener(){
			@Override
			public void onClick(View row){
			// Box binding for a check-in; the rl_commentbox view is shared with every other row on
			// the page.
			final RelativeLayout dialogRL4;
			dialogRL4 = (RelativeLayout)findViewById(R.id.rl_commentbox);
			dialogRL4.setVisibility(View.VISIBLE);
			
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupCheckInBusinessArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)dialogRL4.findViewById(R.id.likecomment_text)).setText(GroupCheckInBusinessArray[i].getComments().length+" Replies");
				((ImageView)dialogRL4.findViewById(R.id.like_button)).setVisibility(View.GONE);
			}
			((TextView)dialogRL4.findViewById(R.id.likecomment_text)).setText(GroupCheckInBusinessArray[i].getLikesProfileIds().length+" Votes, "+GroupCheckInBusinessArray[i].getComments().length+" Replies");
			
			((ImageView)dialogRL4.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener(){
			
				// Like flow as above, against the check-in's message id.
				@Override
				public void onClick(View v) {
					try{
					 likeUploadedFlag=0;
			    	 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			    	 Boolean isInternetPresent;
			    	 isInternetPresent = cd.isConnectingToInternet();
			    	 if(isInternetPresent)
			    	 {

						 UserFunctions userFunction = new UserFunctions(getApplicationContext());
							if(userFunction.addMessageLike(GroupCheckInBusinessArray[i].getMessageId(), (String) dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101"))
							{
								Toast.makeText(getBaseContext(), R.string.you_like_this,
										Toast.LENGTH_SHORT).show();
								likeUploadedFlag=1;
							}
							else
							{
								Toast.makeText(getBaseContext(), R.string.you_already_like_this,
										Toast.LENGTH_SHORT).show();
							}
			    	}
					else
					{
						Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
								Toast.LENGTH_SHORT).show();
					}
					}
					catch(Exception e)
					{
						
					}
					
					if(likeUploadedFlag==1)
					{
					 
					 // Grow-by-one: 0 likes become 1 and the row reads "1 Votes,".
					 GroupSharedMessageLike[] LikesId = new GroupSharedMessageLike[GroupCheckInBusinessArray[i].getLikesProfileIds().length+1];
	
					 for(int l=0;l<LikesId.length-1;l++)
					 {
							 LikesId[l]=GroupCheckInBusinessArray[i].getLikesProfileIds()[l];
					 }
					 
					 LikesId[GroupCheckInBusinessArray[i].getLikesProfileIds().length]=new GroupSharedMessageLike();
					 
					 LikesId[GroupCheckInBusinessArray[i].getLikesProfileIds().length].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
					 
					 GroupCheckInBusinessArray[i].setLikesProfileIds(LikesId);
						
					
					((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupCheckInBusinessArray[i].getLikesProfileIds().length+" Votes,");
					((TextView)dialogRL4.findViewById(R.id.likecomment_text)).setText(GroupCheckInBusinessArray[i].getLikesProfileIds().length+" Votes, "+GroupCheckInBusinessArray[i].getComments().length+" Replies");
					
					
					}
				}
				});
			
			((ImageView)dialogRL4.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener(){
				
				// Comment flow as above, for the check-in.
				@Override
				public void onClick(View v) {
					//validate
					if(((EditText)dialogRL4.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
					{
						Toast.makeText(getBaseContext(), R.string.global_enter_comment,
	   						      Toast.LENGTH_SHORT).show();
					}
					else
					{
						ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				    	 Boolean isInternetPresent;
				    	 isInternetPresent = cd.isConnectingToInternet();
				    	 if(isInternetPresent)
				    	 {
							final String CommentStr =  ((EditText)dialogRL4.findViewById(R.id.comment_input_text)).getText().toString();
							((EditText)dialogRL4.findViewById(R.id.comment_input_text)).setText("");
							InputMethodManager imm = (InputMethodManager)getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(((EditText)dialogRL4.findViewById(R.id.comment_input_text)).getWindowToken(), 0); 
								
								GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
								MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
								MessageComment.setCommentThreadId(GroupCheckInBusinessArray[i].getMessageId());
						
								MessageComment.setComment(CommentStr);
								
								returnedComment = new SharedMessageComment();
								try {
										// Synchronous upload, then the addComment task with the
										// uploader name added.
										JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
										MessageComment.setUploaderName((String) dh.getUserDetails().get("name"));
										returnedComment =  gson.fromJson(jObject.toString(), SharedMessageComment.class);
										new addComment().execute(gson.toJson(MessageComment).toString());
										MessageComment.setTime(returnedComment.getTime());
									
								 } 
								 catch(Exception e)
								 {
									 // After the toast the comment is still appended locally with
									 // no time.
									 Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,
	    		   						      Toast.LENGTH_SHORT).show();
								 }
						
								 // With 1 comment the array grows to 2 and the label reads "2
								 // Replies".
								 GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[GroupCheckInBusinessArray[i].getComments().length+1];
								 for(int l=0;l<SharedComments.length-1;l++)
								 {
										 SharedComments[l]=GroupCheckInBusinessArray[i].getComments()[l];
								 }
								 SharedComments[GroupCheckInBusinessArray[i].getComments().length]=MessageComment;
								
								 GroupCheckInBusinessArray[i].setComments(SharedComments);
								
								((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(GroupCheckInBusinessArray[i].getComments().length+" Replies");
								/*
								 * If it is group the comments are not given to friends
								 */
								if(GroupCheckInBusinessArray[i].getGroupId().substring(0,3).equals("100"))
								{
									((TextView)dialogRL4.findViewById(R.id.likecomment_text)).setText(GroupCheckInBusinessArray[i].getComments().length+" Replies");
								}
								else
								{
									((TextView)dialogRL4.findViewById(R.id.likecomment_text)).setText(GroupCheckInBusinessArray[i].getLikesProfileIds().length+" Votes, "+GroupCheckInBusinessArray[i].getComments().length+" Replies");
								}
								 
								 /*
								  * Add new comment to comment layout dynamically
								  */
								 	final RelativeLayout NewComment = (RelativeLayout)layoutInflater
										.inflate(
												R.layout.user_comment, null);
								 	((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText((String)dh.getUserDetails().get("name"));
									
									/*
									 * Format the date and time
									 */
									((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
									((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
									
									
									runOnUiThread(new Runnable() {
						                public void run() {
						                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
											Drawable d = userFunction.getProfileImageJSON((String) dh.getUserDetails().get("consumerAlroraId"));
											((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
											
						    			}
						            });
									
									((LinearLayout)dialogRL4.findViewById(R.id.comments_ll)).addView(NewComment);
								 
				    	 }
				    	 else
								{
									Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
	 		   						      Toast.LENGTH_SHORT).show();
								}
					}
					
				}
				});
			
			/*
			 * Add all comments to comment layout dynamically
			 */			 
			((LinearLayout)dialogRL4.findViewById(R.id.comments_ll)).removeAllViews();
			// Listing rebuilt for this check-in; the Runnables read the field k at once.
			final RelativeLayout Comments[]=new RelativeLayout[GroupCheckInBusinessArray[i].getComments().length];
			 for(k=0;k<GroupCheckInBusinessArray[i].getComments().length;k++) 	
						{
				
						Comments[k] = 
							(RelativeLayout)layoutInflater
							.inflate(
									R.layout.user_comment, null);
				
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(GroupCheckInBusinessArray[i].getComments()[k].getUploaderName());
						
						/*
						 * Format the date and time
						 */
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupCheckInBusinessArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(GroupCheckInBusinessArray[i].getComments()[k].getComment());
						
						
						runOnUiThread(new Runnable() {
			                public void run() {
			                	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
								Drawable d = userFunction.getProfileImageJSON(GroupCheckInBusinessArray[i].getComments()[k].getCommentatorProfileId());
								((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
								
			    			}
			            });
								
						((LinearLayout)dialogRL4.findViewById(R.id.comments_ll)).addView(Comments[k]);
						}
			}
			};
			listViewGroupCheckInBusiness[i].setOnClickListener(commentBox);
			if(oneItem)
				commentBox.onClick(listViewGroupCheckInBusiness[i]);
			

			}
	        
			// Resets the shared field i, which the category loops left at the last category's
			// length.
			i=0;
			// Total rows across the five categories; for example 3 messages, 0 items in stores, 2
			// items, 1 store and 4 check-ins give 10 wrappers.
			int noOfUpdates=0;
			noOfUpdates=GroupSharedMessagesArray==null?0:GroupSharedMessagesArray.length;
			noOfUpdates=noOfUpdates+(GroupRecommendItemInStoreArray==null?0:GroupRecommendItemInStoreArray.length);
			noOfUpdates=noOfUpdates+(GroupRecommendItemArray==null?0:GroupRecommendItemArray.length);
			noOfUpdates=noOfUpdates+(GroupRecommendStoreArray==null?0:GroupRecommendStoreArray.length);
			noOfUpdates=noOfUpdates+(GroupCheckInBusinessArray==null?0:GroupCheckInBusinessArray.length);
			
			/*
			 * Sort updates by time
			 */
			listViewHomePageFeeds=new RelativeLayout[noOfUpdates];
			// Upper bound for the current pass, 0 meaning no bound; after each pass it becomes the
			// time just placed.
			long tempFlag=0;
			
			// Selection by time, newest first. Each pass picks, across all five categories, the
			// not yet placed row with the largest last-modified time at or below the previous pick.
			// Example: times 50, 40 and 30 are picked as 50, 40, 30 in passes 0–2. Rows with equal
			// times are picked in successive passes. A time of 0 or less is never picked.
			for(int i=0;i<noOfUpdates;i++)
			{
			// Each pass starts with no candidate, so the first unplaced row above 0 and within the
			// bound is taken and then replaced by any newer one found later.
			timeFlag=0;
			// A fresh wrapper per pass holds the chosen row; the wrappers are what llHomeFeeds
			// receives.
			listViewHomePageFeeds[i]=new RelativeLayout(NotificationUpdateGroupPage.this);
			int k;
			
			for(k=0;k<GroupSharedMessagesArray.length;k++)
			{
				if(GroupSharedMessagesArray[k].getLastModifiedTime()>timeFlag)
				{
					// getParent()==null skips rows placed by earlier passes. When a newer
					// candidate turns up in this pass, removeAllViews detaches the earlier
					// candidate, so it is unplaced again and can be chosen in a later pass.
					if((tempFlag==0||GroupSharedMessagesArray[k].getLastModifiedTime()<=tempFlag)&&listViewGroupSharedMessages[k].getParent()==null)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupSharedMessages[k]);
						timeFlag=GroupSharedMessagesArray[k].getLastModifiedTime();
					}
				}
			}
			
			// The same search runs over each remaining category in turn, so a pass's result is the
			// newest row across all five categories, not only within one.
			for(k=0;k<GroupRecommendItemInStoreArray.length;k++)
			{
				if(GroupRecommendItemInStoreArray[k].getLastModifiedTime()>timeFlag)
				{
					if((tempFlag==0||GroupRecommendItemInStoreArray[k].getLastModifiedTime()<=tempFlag)&&listViewGroupRecommendItemInStore[k].getParent()==null)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupRecommendItemInStore[k]);
						timeFlag=GroupRecommendItemInStoreArray[k].getLastModifiedTime();
					}
				}
			}
			
			for(k=0;k<GroupRecommendItemArray.length;k++)
			{
				if(GroupRecommendItemArray[k].getLastModifiedTime()>timeFlag)
				{
					if((tempFlag==0||GroupRecommendItemArray[k].getLastModifiedTime()<=tempFlag)&&listViewGroupRecommendItem[k].getParent()==null)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupRecommendItem[k]);
						timeFlag=GroupRecommendItemArray[k].getLastModifiedTime();
					}
				}
			}
			
			for(k=0;k<GroupRecommendStoreArray.length;k++)
			{
				if(GroupRecommendStoreArray[k].getLastModifiedTime()>timeFlag)
				{
					if((tempFlag==0||GroupRecommendStoreArray[k].getLastModifiedTime()<=tempFlag)&&listViewGroupRecommendStore[k].getParent()==null)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupRecommendStore[k]);
						timeFlag=GroupRecommendStoreArray[k].getLastModifiedTime();
					}
				}
			}
			
			for(k=0;k<GroupCheckInBusinessArray.length;k++)
			{
				if(GroupCheckInBusinessArray[k].getLastModifiedTime()>timeFlag)
				{
					if((tempFlag==0||GroupCheckInBusinessArray[k].getLastModifiedTime()<=tempFlag)&&listViewGroupCheckInBusiness[k].getParent()==null)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupCheckInBusiness[k]);
						timeFlag=GroupCheckInBusinessArray[k].getLastModifiedTime();
					}
				}
			}
			
			
			// The wrapper is added even when no row qualified in this pass, as an empty child of
			// llHomeFeeds.
			llHomeFeeds.addView(listViewHomePageFeeds[i]);
			// The time just placed becomes the inclusive upper bound for the next pass; placed rows are skipped.
			tempFlag=timeFlag;
			}
			// The listener sends the group id, the next page number, a page size of "10", the page
			// Date and the current feed text; LoadMoreFeeds passes the first four to
			// getGroupFeedsJSON.
			LoadMoreButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					 LoadMoreFeeds loadMoreFeedsThread = new LoadMoreFeeds();
					 /*parameters=GroupId, PageNo, ReqItemCount, refreshDate, currentJSON*/
		        	 loadMoreFeedsThread.execute(GroupId, Integer.toString((pageNo+1)), "10", refreshDate, currentFeedsJSON.toString()); 
				}
			});
			// The button is added once 10 rows are present, which matches the page size of "10"
			// passed to LoadMoreFeeds. That count includes the kept rows re-added at the top.
			if(llHomeFeeds.getChildCount()>=10)
			{
				llHomeFeeds.addView(LoadMoreButton);
			}

			// ll goes into centreLayout only after all rows are placed; both were emptied at the
			// top of the method.
			ll.addView(llHomeFeeds);
			centreLayout.addView(ll);
    			
    			
				
    			// The flag and ids hold the values of the last row with a known prefix; a page
    			// with none leaves the earlier values, which are 0 and null on the first load.
    			if(FriendOrGroupFlag==0)
    			{
    				((TextView)findViewById(R.id.tv_gotopage)).setText("Go to Group page");
    				((RelativeLayout)findViewById(R.id.relativeLayout332)).setOnClickListener(new View.OnClickListener() 
    				{
						@Override
						public void onClick(View v) 
						{
							// getGroupPage reads the cached group feed by id and passes id, name
							// and the member count from local storage on to GroupPage, then closes
							// this screen.
							new getGroupPage()
							.execute(FriendshipOrGroupId ,
											 "1", "10", "101", FriendshipOrGroupId, FriendOrGroupName, getGroupMemberCount(FriendshipOrGroupId));
							
							
						}
					});
    			}
    			else if(FriendOrGroupFlag==1)
    			{
    				((TextView)findViewById(R.id.tv_gotopage)).setText("Go to Conversation");
    				// When the current user uploaded the row, the friendship id is looked up in
    				// the stored friends list so the button opens the other member's feed under
    				// their name.
    				if(((String) dh.getUserDetails().get("consumerAlroraId")).equals(FriendProfileId))
    				{
    					FriendProfileId=getFriendId(FriendshipOrGroupId);
    					FriendOrGroupName=getFriendName(FriendshipOrGroupId);
    				}
    				
    				((RelativeLayout)findViewById(R.id.relativeLayout332)).setOnClickListener(new View.OnClickListener() 
    				{
						@Override
						public void onClick(View v) 
						{
				    		   // getFriendFeeds loads the friend's cached feed, adds the
				    		   // friendship id and opens FriendFeeds, closing this screen.
				    		   new getFriendFeeds()
				 	   				.execute(
				 	   						FriendProfileId ,
				 	   						"1", "10", "101",
				 	   						FriendOrGroupName, FriendshipOrGroupId);
				    		   					}
					});
    				
    				// The conversation partner's profile image is shown on like_button2.
    				Drawable d = userFunction.getProfileImageJSON(FriendProfileId);
					((ImageView)findViewById(R.id.like_button2)).setImageDrawable(d);
    			}
    			else if(FriendOrGroupFlag==2)//Channel Page 
    			{
    				((TextView)findViewById(R.id.tv_gotopage)).setText("Go to Channel page");
    				((RelativeLayout)findViewById(R.id.relativeLayout332)).setOnClickListener(new View.OnClickListener() 
    				{
						// Opens the channel page with member count "0" and member flag "1";
						// getChannelPage fetches the channel feed from the server first.
						@Override
						public void onClick(View v) 
						{
							//Get Channel Page Task Starts here
						
							new getChannelPage()
					  				.execute(
						                   FriendshipOrGroupId,
						                   "1", "10",
						                   "101",
						                   FriendshipOrGroupId, FriendOrGroupName,"0","1");  
				    			
							
						}
					});
    				
    			}
			} catch (Exception e)
			{
				
			}
			
    }
    
    /**
     * Second upload of a comment, run off the UI thread after the synchronous addUserComment in
     * the comment handlers. It returns null when addUserCommentAsync throws, which shows the
     * comment_not_uploaded_2 toast.
     */
    private class addComment extends AsyncTask<String, Void, JSONObject>
   	{
   		@Override
            protected void onPreExecute() 
   		{         
            }
   		
   		@Override		
   		protected JSONObject doInBackground(String... args) 
   		{
   			JSONObject json = null;
   		 try{
   					UserFunctions userFunction = new UserFunctions(getApplicationContext());
   					// commentUploadedFlag is 0 during the call and becomes 1 only when
   					// addUserCommentAsync returns without throwing.
   					commentUploadedFlag=0;
   					json = userFunction.addUserCommentAsync(args[0]);
   					commentUploadedFlag=1;
   					
   			}
   			catch(Exception e)
   			{
   				
   			}
   			 return json; 
   		}
   		
   		@Override
		 protected void onPostExecute(JSONObject json) 
		 {
			 // A null reply, from an exception or from the call itself, shows the second
			 // not-uploaded toast; the locally added comment row stays.
			 if (json == null) {
					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_2,
			   						      Toast.LENGTH_SHORT).show();
				}
			
		}
   	}

	/**
	 * Back closes this screen with the same slide animation the forward navigations use.
	 */
	@Override
	public void onBackPressed() {

		finish();

		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/**
	 * A logged-in user gets the main menu with the notification-count button; others get
	 * mainnotloggedin. menu is stored only in the logged-in case, which the receiver and onResume
	 * rely on.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (userFunctions.isUserLoggedIn(getApplicationContext())) {

			this.menu = menu;

			getMenuInflater().inflate(R.menu.main, menu);

			MenuItem item = menu.findItem(R.id.action_notifications_new);

			// Count text read from the local database; "0" hides the item, other values leave it
			// as the menu defines.
			String mNotifCount = dh.getNotifCount();

			// The item's action view becomes a feed_update_count button whose text is the count.
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);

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
	
	/**
	 * Opens DemoStartPage, clearing activities above any existing instance, and closes this one.
	 */
	public void openHowToUse() {

		Intent searchRestaurant = new Intent(getApplicationContext(), DemoStartPage.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);

		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	/**
	 * Items other than the drawer toggle map to the open helpers below; unknown ids go to the
	 * superclass, whose answer is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean itemChosen = true;

		// The toggle gets the first look, so the home button opens and closes the drawer and
		// returns true at once.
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

	/**
	 * Runs again after each supportInvalidateOptionsMenu from the drawer callbacks. The channels
	 * item is hidden when the stored company id is empty.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);

		DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
		String nCompanyId = dhDrawer.getCompanyId();

		if (nCompanyId.equals("")) {

			menu.findItem(R.id.action_channels).setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	private void displayView(int position) {

	}

	/**
	 * Keeps the title in mTitle so the drawer-close callback can restore it.
	 */
	@Override
	public void setTitle(CharSequence title) {

		mTitle = title;
		getSupportActionBar().setTitle(mTitle);

	}

	/**
	 * syncState after onCreate and state restore makes the drawer indicator match whether the
	 * drawer is open.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);

		mDrawerToggle.syncState();

	}

	/**
	 * Passes the new configuration to the toggle so it can update its indicator.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		mDrawerToggle.onConfigurationChanged(newConfig);

	}

	/**
	 * Rebuilds the sidebar from a groups-and-friends object with UserGroups, UserFriends and
	 * optional UserChannels, each a JSON array of string arrays. All containers are emptied first
	 * so repeated calls do not stack rows. Any exception, such as a missing UserGroups key, is
	 * swallowed and leaves the sidebar partly built.
	 */
	public void populateSideBar(JSONObject jObject) {

		try {

			// Empties the inner lists, the section containers and ll_area, so ll_sidebar and the
			// lists can be added again below without still having a parent.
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

			// UserGroups and UserFriends are required; a missing key throws and ends the method.
			UserGroupsStringSideBar = gson.fromJson(
					jObject.getString("UserGroups"), String[][].class);

			UserFriendsStringSideBar = gson.fromJson(
					jObject.getString("UserFriends"), String[][].class);

			// UserChannels is optional: a missing or bad value gives an empty array, which hides
			// the channels section, its header and its line.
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

			// Each group row shows the name and the count as "<count> members", for example "12
			// members"; the tag holds the group id and setId(k) stores the index that the click
			// reads back.
			for (int k = 0; k < UserGroupsStringSideBar.length; k++) {

				RelativeLayout view = (RelativeLayout) layoutInflater.inflate(
						R.layout.sidebar_groups, null);
				rl_groups_sidebar[k] = view;

				TextView tvGroupName = (TextView) view
						.findViewById(R.id.group_name);
				tvGroupName.setText(UserGroupsStringSideBar[k][1]);

				TextView tvNumberOfMembers = (TextView) view
						.findViewById(R.id.group_noofmembers);
				tvNumberOfMembers
						.setText(UserGroupsStringSideBar[k][2] + " members");

				rl_groups_sidebar[k].setTag(UserGroupsStringSideBar[k][0]);
				rl_groups_sidebar[k].setId(k);
				rl_groups_sidebar[k].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// getId() returns the index set above, for example 3 for the fourth group.
						int index = arg0.getId();

						// Opens the group page without closing this screen, passing id, name and
						// member count.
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
			
			// Channel rows are added only when index 3 is "1"; other rows still fill a slot in
			// rl_channels_sidebar but are left out of the sidebar.
			for (int k = 0; k < UserChannelsStringSideBar.length; k++) {

				RelativeLayout view = (RelativeLayout) layoutInflater.inflate(
						R.layout.sidebar_channels, null);
				rl_channels_sidebar[k] = view;

				// A green oval with 15 and 5 pixel padding becomes the badge background of
				// textView1.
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
					rl_channels_sidebar[k].setTag(Integer.toString(k));

					TextView tvgroupname = (TextView) rl_channels_sidebar[k]
							.findViewById(R.id.group_name);
					// Only the name text is tappable; its tag holds the index that the click
					// parses back.
					tvgroupname.setTag(Integer.toString(k));

					tvgroupname.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							
							String indexString = (String) arg0.getTag();
							int index = Integer.parseInt(indexString);

							// getChannelPage gets the channel id, paging values, the id again, the
							// name, index 2 as member count and "1" as member flag.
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

			// A new ListView is created on each call and added to the emptied friends container.
			lvFriends = new ListView(NotificationUpdateGroupPage.this);

			ll_friends_sidebar.addView(lvFriends);

			SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(
					this, UserFriendsStringSideBar, mImageLoader);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lvFriends
					.getLayoutParams();
			// Fixed height of 15 rows of 40dp: at a density of 2.0, 40dp is 80 pixels and the list
			// is 1200 pixels tall.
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

							// Opens the friend's feed using the tapped view's tag as the friend id
							// and the adapter's item id as the index for name and friendship id;
							// this screen stays open.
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

			// Touching the list while its first visible position is 0 or 1 re-enables scrolling of
			// the outer scrollView10; returning false lets the list handle the touch as usual.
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

							// When the outer scroll view reaches its bottom, for example child
							// bottom 2000, height 800 and scrollY 1200 giving diff 0, its own
							// scrolling is turned off so further drags reach the friends list; the
							// touch listener turns it back on near the list's top.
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

	/**
	 * Sends a logged-out user to LoginActivity after clearing the local login; a logged-in user
	 * gets the news feed from the local cache.
	 */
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

	/**
	 * Same login check, but this one also closes the screen when redirecting to login. Logged in,
	 * it opens GroupsListPage with the stored groups.
	 */
	public void openGroups() {

		final UserFunctions loginFunction = new UserFunctions(
				getApplicationContext());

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

	/**
	 * Logged in, fetches the profile from the server behind a loading dialog and opens
	 * ProfilePageTest with it.
	 */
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

	/**
	 * Logged in, opens FriendsPage with the stored friends list.
	 */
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

	/**
	 * Opens NotificationPage with message type "getFriends"; the task reads only the sixth
	 * argument.
	 */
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

	/**
	 * Opens NotificationPage with message type "getNotifications"; used by the menu item and by
	 * the count button.
	 */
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

	/**
	 * Only a logged-out user is sent to LoginActivity; for a logged-in user nothing happens.
	 */
	public void loginUser() {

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

	/**
	 * Logout runs as a task: the server call first, then the local logout on success.
	 */
	public void logoutUser() {

		new logoutUserAsync().execute();
	}

	public void openShareAppPage() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				ShareAppPage.class);
		startActivity(searchRestaurant);

		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/**
	 * Opens CheckinPage and closes this screen.
	 */
	public void openCheckin() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				CheckinPage.class);
		startActivity(searchRestaurant);

		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		finish();
	}

	/**
	 * Returns to HomePage, clearing activities above it, and closes this screen.
	 */
	public void openHome() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				HomePage.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);

		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		finish();
	}

	/**
	 * Refreshes the count button, since the count may have changed while the screen was hidden,
	 * then registers the receiver for the new_notification action. menu is null before the first
	 * onCreateOptionsMenu or for a logged-out user, and the refresh is then skipped.
	 */
	@Override
	public void onResume() {

		super.onResume();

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

		// Registered on the application context, so onPause must unregister from that same
		// context; each onResume registration is paired with the next onPause.
		getApplicationContext().registerReceiver(mMessageReceiver,
				new IntentFilter("new_notification"));
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Unregistering from the application context matches the registration in onResume.
		getApplicationContext().unregisterReceiver(mMessageReceiver);
	}

	/**
	 * Looks up a channel's name by id in the stored UserChannels list; the last matching row wins
	 * and no match gives "". Only JSONException is caught, so a Gson parse error reaches the
	 * caller.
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

	/**
	 * Same lookup over UserGroups, returning index 1 of the row whose index 0 equals the id.
	 */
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
	 * Finds the friend row whose index 1 equals the friendship id and returns its index 2, the
	 * profile id; "" when absent.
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

	/**
	 * Same search, returning index 0, the friend's name.
	 */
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

	
	/**
	 * Member count text for a group id, "" when absent; sent with the group-page button's request.
	 */
	public String getGroupMemberCount(String GroupId)
	{
		String MemberCount = "";
		try {
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			// each row holds the group id at index 0 and the member count at index 2
			String[][] UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
			for (int x = 0; x<UserGroupsString.length;x++)
			{
				if (UserGroupsString[x][0].equals(GroupId))
				{MemberCount = UserGroupsString[x][2];}
			}
		} catch (JSONException e) {MemberCount = "";}
		return MemberCount;
	}

	
	/**
	 * Opens MusicPage without closing this screen; openBooks, openTV and openMovies do the same
	 * for their pages.
	 */
	public void openMusic()
    {
    	Intent searchRestaurant = new Intent(getApplicationContext(), 
        		  MusicPage.class);
        		  startActivity(searchRestaurant);
        		  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    public void openBooks()
    {
    	Intent searchRestaurant = new Intent(getApplicationContext(), 
      		  BooksPage.class);
      		  startActivity(searchRestaurant);
      		  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    public void openTV()
    {
    	Intent searchRestaurant = new Intent(getApplicationContext(), 
      		  TVPage.class);
      		  startActivity(searchRestaurant);
      		  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    public void openMovies()
    {
    	Intent searchRestaurant = new Intent(getApplicationContext(), 
      		  MoviePage.class);
      		  startActivity(searchRestaurant);
      		  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    
    
    /**
     * Shows or hides v and sets iv's layout weight in a horizontal LinearLayout: 2 when v is
     * shown, 3 when hidden, with width 0 so the weight decides the width.
     */
    private void showHideImage(View v, View iv, boolean showFlag)
    {
    	if (showFlag==true){		v.setVisibility(View.VISIBLE);iv.setPadding(5, 5, 5, 5);iv.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT, 2f));}
    	else{v.setVisibility(View.GONE);iv.setPadding(5, 5, 5, 5);iv.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT, 3f));}
    	
    }
    public boolean URLinString(String str)
    {
    	String[] parts = str.split("\\s+");
    	boolean returnBool = false;
    	  for (String item : parts)
	        {
	           try
	           {
	               URL url = new URL(item);
	               returnBool = true;
	               break;
	           }catch (MalformedURLException e) {continue;}
	        }
    	return returnBool;
    }

    public String FirstURLinString(String str)
    {
    	String[] parts = str.split("\\s+");
    	String returnURL = "";
    	  for (String item : parts)
	        {
	           try
	           {
	               URL url = new URL(item);
	               returnURL = item;
	               break;
	           }catch (MalformedURLException e) {continue;}
	        }
    	return returnURL;
    }

    
    /**
     * EasyTracker reports the activity start and stop to analytics; activityStart and activityStop
     * are paired with onStart and onStop.
     */
    @Override
    public void onStart() {
      super.onStart();
      EasyTracker.getInstance(this).activityStart(this);
    }
    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }
    
        /**
         * Posts the GroupSharedMessage field, which must be set before execute, then builds its
         * row and puts it at the top of the feed. The dialog stays up until onPostExecute; any
         * exception is swallowed and leaves the feed unchanged.
         */
        private class EnterGroupSharedMessage extends AsyncTask<String, Void, Bundle > {
        	private ProgressDialog progressDialog;
    		@Override
            protected void onPreExecute() {
    			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "", getResources().getString(R.string.global_loading_str));
    				progressDialog.setCanceledOnTouchOutside(false);
    				progressDialog.setIndeterminate(true);
    					progressDialog.show();
            }
    		
    		@Override
            protected Bundle doInBackground(String... urls) {
    				Bundle NextLevelBundle = new Bundle();
    				try
    				{
    					// The reply supplies the Time and MessageId of the new message; both are
    					// copied into the message before it is stored in the row's tag.
    					JSONObject addMessageJSON = userFunction.addGroupSharedMessage(gson.toJson(GroupSharedMessage).toString());
    		         Update = (RelativeLayout) layoutInflater.inflate(R.layout.sharedmessage, null);
    		         TextView name = (TextView) Update.findViewById(R.id.profile_friend_name);
    		    	 name.setText(GroupSharedMessage.getUploaderName());
    		    	 Drawable d = userFunction.getProfileImageJSON(GroupSharedMessage.getUploaderProfileId());
    		    	 ((ImageView) Update.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
    		         TextView time = (TextView) Update.findViewById(R.id.friend_upload_time);
    		         String strTime = dateFormatter.getFeedsTimeString(addMessageJSON.getString("Time"));
    		         time.setText(strTime);
    		          TextView message = (TextView) Update.findViewById(R.id.message_text);
    		         message.setText(GroupSharedMessage.getMainMessage());
    		         TextView votes = (TextView) Update.findViewById(R.id.message_nooflikes);
    		         // A new message starts at "0 Votes," and "0 Replies".
    		         votes.setText("0 Votes,");
    		         TextView replies = (TextView) Update.findViewById(R.id.message_noofcomments);
    		         replies.setText("0 Replies");
    		         GroupSharedMessage.setTime(addMessageJSON.getString("Time"));
    		         GroupSharedMessage.setMessageId(addMessageJSON.getString("MessageId"));
    		         // The tag holds the message as JSON, so the click handler rebuilds it from
    		         // the tag each time and sees likes and comments added by earlier clicks.
    		         Update.setTag(gson.toJson(GroupSharedMessage).toString());
    		         ((TextView) Update.findViewById(R.id.message_nooflikes)).setText("0 Votes,");
    		         ((TextView) Update.findViewById(R.id.message_noofcomments)).setText("0 Replies");
    		    	 Update.setOnClickListener(new View.OnClickListener()
    		         {
    		         	// Builds a dialog around comment_layout for this message; the like and
    		         	// comment handlers below update the row's tag and labels.
    		         	public void onClick(final View v)
    		         	{
    		         		final GroupSharedMessages MessageShared = gson.fromJson((String) v.getTag(), GroupSharedMessages.class);
    		         		final Dialog dialog = new Dialog(NotificationUpdateGroupPage.this);
    		         		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		         		final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
    		         		((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
    		         		((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener
    		                 (new View.OnClickListener()
    		                 {
    		                   public void onClick(View v1)
    		                   {
    		           			try
    		        			{
    		           	  			 // Same like flow as the feed rows: the flag is set to 1 only
    		           	  			 // on success "101".
    		           	  			 likeUploadedFlag = 0;
    		             		 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
    		         		        Boolean isInternetPresent = cd.isConnectingToInternet();
    		        			if(isInternetPresent)
    		        			{
    		        					   UserFunctions userFunction;
    		    							userFunction = new UserFunctions(getApplicationContext());
    		    							JSONObject addMessageJSON = userFunction.addMessageLike(MessageShared.getMessageId(), (String) dh.getUserDetails().get("consumerAlroraId"));
    		             							     if (addMessageJSON.getString("success").equals("101"))
    		        							{
    		        						Toast.makeText(getBaseContext(),
    		                R.string.you_like_this, Toast.LENGTH_SHORT).show();
    		                likeUploadedFlag = 1;
    		        							}
    		        							     else
    		            							{
    								                    Toast.makeText(getBaseContext(),
    								                   R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
    		            							}
    		        			}
    		        			else
    		        			{
    		        			Toast.makeText(getBaseContext(),
    		                R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
    		        			}
    							
    		           			}catch (Exception e)
    		        			{
    		        			
    		        			}
    		           			
    		           			if (likeUploadedFlag == 1)
    		           			{
    		        	        	// Grow-by-one like append, then the updated message is written
    		        	        	// back to the row's tag; for example 0 likes become 1 and the
    		        	        	// row reads "1 Votes,".
    		        	        	GroupSharedMessageLike[] LikesId = new GroupSharedMessageLike[MessageShared.getLikesProfileIds().length+1];
    		        	        	for (int l = 0; l<LikesId.length-1;l++){LikesId[l] = MessageShared.getLikesProfileIds()[l];}
    		        	        	LikesId[MessageShared.getLikesProfileIds().length] = new GroupSharedMessageLike();
    		        	        	LikesId[MessageShared.getLikesProfileIds().length].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
    		        	        	MessageShared.setLikesProfileIds(LikesId);
    		        	        	v.setTag(gson.toJson(MessageShared).toString());
    		        	        	((TextView) v.findViewById(R.id.message_nooflikes)).setText(MessageShared.getLikesProfileIds().length+" Votes,");
    		        	        	((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
    		           			}
    		                   }
    		                 });
    		         		((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener
    		                 (new View.OnClickListener()
    		                 {
    		                   public void onClick(View v2)
    		                   {
    		                	   // Blank text only shows a toast; otherwise the comment is
    		                	   // uploaded through both paths as in the feed handlers and
    		                	   // appended.
    		                	   if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
    		                	   {
    		                	     Toast.makeText(getBaseContext(),
                                            R.string.global_enter_comment, Toast.LENGTH_SHORT).show();	 
    		                	   }
    		                	   else
    		                	   {
    		                		   ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				  		           		Boolean isInternetPresent = cd.isConnectingToInternet();
				  			                if(isInternetPresent)
				  			                {
				  			                final String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
				                  		    ((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
    		                		   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    		                		    imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
    		                		    GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
    		                		    MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
    		                		    MessageComment.setCommentThreadId(MessageShared.getMessageId());
    		                		    MessageComment.setComment(CommentStr);
    		                		    returnedComment = new SharedMessageComment();
    		                		    try
    		                			{
    		                			// Synchronous upload, then the addComment task with the
    		                			// uploader name added; the reply's time labels the new
    		                			// row.
    		                			JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
    		                			MessageComment.setUploaderName((String) dh.getUserDetails().get("name"));
    		                			returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
    		                			new addComment().execute(gson.toJson(MessageComment).toString());
    		                			MessageComment.setTime(returnedComment.getTime());
    		                			}
    		                		    catch (Exception err)
    		                			{
    		                		    	Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
    		                		    
    		                			}
    		                		    // Grow-by-one comment append, written back to the tag so
    		                		    // the next click sees it.
    		                		    GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[MessageShared.getComments().length+1];
    		                		    for (int l = 0; l<SharedComments.length-1;l++){SharedComments[l] = MessageShared.getComments()[l];}
    		                		    SharedComments[MessageShared.getComments().length] = MessageComment;
    		                		    MessageShared.setComments(SharedComments);
    		                		    v.setTag(gson.toJson(MessageShared).toString());
    		                		    ((TextView) v.findViewById(R.id.message_noofcomments)).setText(MessageShared.getComments().length+" Replies");
    		                		    ((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
	                		    final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);

	         		((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText((String) dh.getUserDetails().get("name"));
	         		((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
	         		((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
	         		
        				runOnUiThread(new Runnable() {
		             		  public void run() {
		 		             		UserFunctions userFunction;
			      				userFunction = new UserFunctions(getApplicationContext());
			      				Drawable d = userFunction.getProfileImageJSON((String) dh.getUserDetails().get("consumerAlroraId"));
			      				((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
	             		    	  } 
	             		   });

		      				((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
		      				
   		                		   }
				  			                else
	                 		    		{
		 		        			Toast.makeText(getBaseContext(),
		 				                R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
		 		        			}
    		                		   }  
    		              	}
    		                 });
    		         		// Lists the message's existing comments in the dialog; the Runnables
    		         		// read the field k at once because onClick runs on the UI thread.
    		         		final RelativeLayout[] Comments = new RelativeLayout[MessageShared.getComments().length];
		             		 for (k = 0; k<MessageShared.getComments().length;k++)
		             		 {
		             			
				         		Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
				         		((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(MessageShared.getComments()[k].getUploaderName());
				         		((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(MessageShared.getComments()[k].getTime()));
				         		((TextView) Comments[k].findViewById(R.id.user_comment)).setText(MessageShared.getComments()[k].getComment());
				         		
			      				runOnUiThread(new Runnable() {
			             		  public void run() {
			 		             		UserFunctions userFunction;
				      				userFunction = new UserFunctions(getApplicationContext());
				      				  Drawable d = userFunction.getProfileImageJSON(MessageShared.getComments()[k].getCommentatorProfileId());
				      				((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		             		    	  } 
		             		   });

				      				((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
				         		
		             		 }
    		         			}	
    		         });
    				
    				
    				// Inserts the new row on the UI thread: removes the kept rows from the top of
    				// llHomeFeeds, appends Update to the kept list and re-adds them newest first.
    				// With 2 kept rows, two views are removed at index 0 and three are re-added at
    				// positions 0 to 2.
    				runOnUiThread(new Runnable() {
		             		  public void run() {
		                     // Relies on the kept rows still being the first children of
		                     // llHomeFeeds, where populateFeeds put them.
		                     for (int y = 0;y<GroupSharedMessagesArrayListRL.size();y++){llHomeFeeds.removeViewAt(0);}
		     		    		 GroupSharedMessagesArrayListRL.add(Update);
		     		    		 ll.removeAllViews();
		     		             centreLayout.removeAllViews();
		     		    		 for (int z = GroupSharedMessagesArrayListRL.size()-1;z>=0;z--){llHomeFeeds.addView(GroupSharedMessagesArrayListRL.get(z),GroupSharedMessagesArrayListRL.size()-1-z);}
		     		    		 ll.addView(llHomeFeeds);
		     		             centreLayout.addView(ll);
		             		    	  } 
		             		   });    
    					}
    					catch (Exception e)
    					{
    					}
    				// The bundle is empty; onPostExecute only closes the dialog.
    				return NextLevelBundle;
    		}
    		
    		
    		@Override
            protected void onPostExecute(Bundle handleit) {
    					progressDialog.dismiss();
            }
    		}
    	
		 /**
		  * Logged in, opens ChannelListPage with the stored channels; otherwise logs out locally,
		  * goes to login and closes this screen.
		  */
		 public void openChannels()
	        {
	        	
	        	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		  	   if(loginFunction.isUserLoggedIn(getApplicationContext())){
					
		            new getUserChannels().execute((String)dh.getUserDetails().get("consumerAlroraId"));
		           
	    	    
				}
				else{
					loginFunction.logoutUser(getApplicationContext());
	     		 	 Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	  		   	  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  		       startActivity(i);
	  		      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	  		      finish();
				}
	      }
	

	/*Function to get the more feeds for the newsfeeds page*/
	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Loading dialog shown from onPreExecute until onPostExecute; it cannot be cancelled, not
		 * even by touching outside.
		 */
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
					getResources().getString(R.string.global_loading_str));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		/*Function to call the server to get the newsfeeds and append them to the ones already loaded*/
		@Override
		protected JSONObject doInBackground(String... args) {
			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			String jArrayGroupSharedMessagesReturn; String pageNoReturn = "";
			String jArrayGroupRecommendItemInStoreReturn; String jArrayGroupRecommendItemReturn;
			String jArrayGroupRecommendStoreReturn; String jArrayGroupCheckInReturn; String dateReturn = "";
			
			// Fetches the requested page by group id, page number, page size and the Date of the
			// first page.
			JSONObject jObjectReturn = userFunction.getGroupFeedsJSON(args[0], args[1], args[2], args[3]);
			
			try {
			// Text lengths of the current arrays; "[]" has length 2, so a length above 2 means the
			// array has items.
			int jArrayGroupSharedMessagesLength = jArrayGroupSharedMessages.toString().length();
			int jArrayGroupRecommendItemInStoreLength = jArrayGroupRecommendItemInStore.toString().length();
			int jArrayGroupRecommendItemLength = jArrayGroupRecommendItem.toString().length();
			int jArrayGroupRecommendStoreLength = jArrayGroupRecommendStore.toString().length();
			int jArrayGroupCheckInLength = jArrayGroupCheckIn.toString().length();
			
			// Splices the JSON text: with current "[a]" and new "[b]", dropping the current ']'
			// and the new '[' gives "[a,b]". If the new array is "[]" (length under 3) the current
			// text is kept; if the current one is empty, the new text is used as it is.
			if ((jArrayGroupSharedMessagesLength > 2) && (jObjectReturn.getString("getGroupSharedMessagesNewsFeedJSON").length() > 2)) {
				jArrayGroupSharedMessagesReturn = jArrayGroupSharedMessages.toString().substring(0, jArrayGroupSharedMessagesLength - 1) + "," +
						jObjectReturn.getString("getGroupSharedMessagesNewsFeedJSON").substring(1);
			} else if ((jArrayGroupSharedMessagesLength > 2) && (jObjectReturn.getString("getGroupSharedMessagesNewsFeedJSON").length() < 3)) {
				jArrayGroupSharedMessagesReturn = jArrayGroupSharedMessages.toString();
			} else {
				jArrayGroupSharedMessagesReturn = jObjectReturn.getString("getGroupSharedMessagesNewsFeedJSON");
			}
			
			// The same three cases run for each remaining category, so the merged page keeps every
			// row loaded so far plus the new page.
			if ((jArrayGroupRecommendItemInStoreLength > 2) && (jObjectReturn.getString("getGroupRecommendItemInStoreNewsFeedJSON").length() > 2)) {
				jArrayGroupRecommendItemInStoreReturn = jArrayGroupRecommendItemInStore.toString().substring(0, jArrayGroupRecommendItemInStoreLength - 1) + "," +
						jObjectReturn.getString("getGroupRecommendItemInStoreNewsFeedJSON").substring(1);
			} else if ((jArrayGroupRecommendItemInStoreLength > 2) && (jObjectReturn.getString("getGroupRecommendItemInStoreNewsFeedJSON").length() < 3)) {
				jArrayGroupRecommendItemInStoreReturn = jArrayGroupRecommendItemInStore.toString();
			} else {
				jArrayGroupRecommendItemInStoreReturn = jObjectReturn.getString("getGroupRecommendItemInStoreNewsFeedJSON");
			}
			
			if ((jArrayGroupRecommendItemLength > 2) && (jObjectReturn.getString("getGroupRecommendItemNewsFeedJSON").length() > 2)) {
				jArrayGroupRecommendItemReturn = jArrayGroupRecommendItem.toString().substring(0, jArrayGroupRecommendItemLength - 1) + "," +
						jObjectReturn.getString("getGroupRecommendItemNewsFeedJSON").substring(1);
			} else if ((jArrayGroupRecommendItemLength > 2) && (jObjectReturn.getString("getGroupRecommendItemNewsFeedJSON").length() < 3)) {
				jArrayGroupRecommendItemReturn = jArrayGroupRecommendItem.toString();
			} else {
				jArrayGroupRecommendItemReturn = jObjectReturn.getString("getGroupRecommendItemNewsFeedJSON");
			}
			
			if ((jArrayGroupRecommendStoreLength > 2) && (jObjectReturn.getString("getGroupRecommendStoreNewsFeedJSON").length() > 2)) {
				jArrayGroupRecommendStoreReturn = jArrayGroupRecommendStore.toString().substring(0, jArrayGroupRecommendStoreLength - 1) + "," +
						jObjectReturn.getString("getGroupRecommendStoreNewsFeedJSON").substring(1);
			} else if ((jArrayGroupRecommendStoreLength > 2) && (jObjectReturn.getString("getGroupRecommendStoreNewsFeedJSON").length() < 3)) {
				jArrayGroupRecommendStoreReturn = jArrayGroupRecommendStore.toString();
			} else {
				jArrayGroupRecommendStoreReturn = jObjectReturn.getString("getGroupRecommendStoreNewsFeedJSON");
			}
			
			if ((jArrayGroupCheckInLength > 2) && (jObjectReturn.getString("getGroupCheckInNewsFeedJSON").length() > 2)) {
				jArrayGroupCheckInReturn = jArrayGroupCheckIn.toString().substring(0, jArrayGroupCheckInLength - 1) + "," +
						jObjectReturn.getString("getGroupCheckInNewsFeedJSON").substring(1);
			} else if ((jArrayGroupCheckInLength > 2) && (jObjectReturn.getString("getGroupCheckInNewsFeedJSON").length() < 3)) {
				jArrayGroupCheckInReturn = jArrayGroupCheckIn.toString();
			} else {
				jArrayGroupCheckInReturn = jObjectReturn.getString("getGroupCheckInNewsFeedJSON");
			}
			// pageNo and Date come from the new page, so the next load-more asks for the page
			// after it.
			pageNoReturn = jObjectReturn.getString("pageNo");
			dateReturn = jObjectReturn.getString("Date");
			
			// Each merged array goes in as a string value, not as a nested array, so
			// readers of this object must parse each field again. The pageNo and Date keys sit
			// next to the five feed keys.
			
			JSONObject mergedJSON = new JSONObject();
			mergedJSON.put("getGroupRecommendItemInStoreNewsFeedJSON", jArrayGroupRecommendItemInStoreReturn);
			mergedJSON.put("getGroupRecommendItemNewsFeedJSON", jArrayGroupRecommendItemReturn);
			mergedJSON.put("getGroupRecommendStoreNewsFeedJSON", jArrayGroupRecommendStoreReturn);
			mergedJSON.put("getGroupSharedMessagesNewsFeedJSON", jArrayGroupSharedMessagesReturn);
			mergedJSON.put("getGroupCheckInNewsFeedJSON", jArrayGroupCheckInReturn);
			mergedJSON.put("pageNo", pageNoReturn);
			mergedJSON.put("Date", dateReturn);
			returnJSON = mergedJSON;
			} catch (Exception e) {}
			
			// Returns the field, so a failed merge returns the previous merge, or null before any;
			// populateFeeds then empties the screen and stops at its first read.
			return returnJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {
			// Closes the dialog and rebuilds the whole feed from the merged page, with all old and
			// new rows.
			this.progressDialog.dismiss();
			populateFeeds(returnJSON);
		}
	}
	
	/*This function is allow the user to open a restaurant page from the newsfeeds. 
	 * It contains back-end and page creation panel.*/
	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {
		/**
		 * The dialog can be cancelled with the back key, which cancels the task and closes the
		 * dialog; touching outside does nothing.
		 */
		private ProgressDialog progressDialog;
        
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
					getResources().getString(R.string.global_loading_str), 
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

		@Override
		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle;
			try {
			NextLevelBundle = new Bundle();
			// Fetches the restaurant profile for business id args[0] and user id args[1]; any
			// failure returns null.
			NextLevelBundle.putString("RestaurantProfileJSON", userFunction.getRestaurantProfileJSON(args[0], args[1]).toString());
			return NextLevelBundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			// null shows a retry toast; otherwise RestaurantPage opens with the profile JSON under
			// RestaurantProfileJSON, and this screen stays open.
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show(); 
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(), RestaurantPage.class);
	        	i.putExtras(NextLevelBundle);
	        	startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	
	/*This function is allow the user to open a artist page from the newsfeeds. 
	 * It contains back-end and page creation panel.*/
	private class getArtistPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
					getResources().getString(R.string.global_loading_str), 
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
		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle;
			try {
			NextLevelBundle = new Bundle();
			// Searches the artist's albums by args[0], which callers pass as either the
			// description or the item id.
			NextLevelBundle.putString("json", userFunction.getArtistsAlbumsSearchResultsJSON(args[0]).toString());
			return NextLevelBundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			progressDialog.dismiss();
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			} else {
			try {
		        // An empty json array in the result shows song_noalbums instead of opening
		        // ArtistPage; a result that cannot be read shows the retry toast.
		        int noOfResults = new JSONObject(NextLevelBundle.getString("json")).getJSONArray("json").length();
		        if (noOfResults == 0) {
		        	Toast.makeText(getBaseContext(), R.string.song_noalbums, Toast.LENGTH_SHORT).show();
		        } else {
		        	Intent i = new Intent(getApplicationContext(), ArtistPage.class);
		        	i.putExtras(NextLevelBundle);
		        	startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		        }
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
			}
		}
	}
	
	/*This function is allow the user to open a album page from the newsfeeds. 
	 * It contains back-end and page creation panel.*/
	private class getAlbumPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
					getResources().getString(R.string.global_loading_str), 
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
		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle;
			try {
			NextLevelBundle = new Bundle();
			// Fetches album details for args[0]; AlbumPage opens with them under json.
			NextLevelBundle.putString("json", userFunction.getAlbumDetailsJSON(args[0]).toString());
			return NextLevelBundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(), AlbumPage.class);
	          	i.putExtras(NextLevelBundle);
	        	startActivity(i);
	        	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	        	progressDialog.dismiss();
			}
		}
	}
	
	/*This function is allow the user to open a book author page from the newsfeeds. 
	 * It contains back-end and page creation panel.*/
	private class getAuthorPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
					getResources().getString(R.string.global_loading_str), 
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
		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle;
			try {
			NextLevelBundle = new Bundle();
			// args[1] is parsed as an int; the callers pass "1".
			NextLevelBundle.putString("json", userFunction.getAuthorIdSearchJSON(args[0], Integer.parseInt(args[1])).toString());
			return NextLevelBundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(), AuthorBooksPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	
	/*This function is allow the user to open a channel page from the newsfeeds. 
	 * It contains back-end and page creation panel.*/
	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {}

		/**
		 * Fetches the channel feed from the server with the first four arguments and stores id,
		 * name, member count and member flag for ChannelPage.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {
			j = userFunction.getChannelFeedsJSON(args[0], args[1], args[2], args[3]);
			NewsFeedBundle = new Bundle();
			NewsFeedBundle.putString("json",j.toString());
			NewsFeedBundle.putString("groupId",args[4]);
			NewsFeedBundle.putString("groupName",args[5]);
			NewsFeedBundle.putString("groupNoOfMembers",args[6]);
			NewsFeedBundle.putString("isMember",args[7]);
			return j;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(getApplicationContext(), ChannelPage.class);
				i.putExtras(NewsFeedBundle);
				// Started for a result with request code 3, without closing this screen.
				startActivityForResult(i,3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	
	/*This function is allow the user to open a friend's feeds from the newsfeeds. 
	 * It contains back-end and page creation panel.*/
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {
				// Reads the friend's cached feed from the local database and adds the friendship
				// id under FriendshipId before passing it on.
				j = new JSONObject(dh.getFriendFeeds(args[0]));
				j.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json",j.toString());
				NewsFeedBundle.putString("friendId", args[0]); 
				NewsFeedBundle.putString("friendName", args[4]);
			return j;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show(); 
			} else {
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				// This task closes the current screen after opening FriendFeeds;
				// getFriendFeedsActionBar does not.
				finish();
			}
		}
	}
	
	
	/**
	 * Same as getFriendFeeds but leaves this screen open; used by the sidebar friend list.
	 */
	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {	
			
			JSONObject json = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {				
				json = new JSONObject (dh.getFriendFeeds(args[0]));
				json.put("FriendshipId", args[5]);			
				
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
 			}
			catch(Exception e){ 
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			if(j == null)
            {
				Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
            }
			else
			{
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);		 	 				
				i.putExtras(NewsFeedBundle);
				startActivity(i);
	 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			}
		}

	}
	
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {				
			JSONObject json = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {				
				
				// Reads the cached feed for group id args[0] from the local database; args[4] to
				// args[6] become groupId, groupName and groupNoOfMembers.
				json = new JSONObject (dh.getGroupFeedsJSON(args[0]));				
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);		
 			}
			catch(Exception e){ 
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			if(j == null)
            {
				Toast.makeText(getApplicationContext(),
                        R.string.error_try_after_some_time, Toast.LENGTH_SHORT)
                        .show();
            }
			else
			{
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
	 		    startActivityForResult(i, 3);
	 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	 		    // Closes this screen after starting GroupPage for a result.
	 		    finish();
			}
		}

	}
	
	/**
	 * Same as getGroupPage but keeps this screen open; used by the sidebar group rows.
	 */
	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {				
			JSONObject json = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {				
				
				json = new JSONObject (dh.getGroupFeedsJSON(args[0]));				
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);		
 			}
			catch(Exception e){ 
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			if(j == null)
            {
				Toast.makeText(getApplicationContext(),
                        R.string.error_try_after_some_time, Toast.LENGTH_SHORT)
                        .show();
            }
			else
			{
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
	 		    startActivityForResult(i, 3);
	 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);	 		    
			}
		}

	}
	
	/**
	 * Shows a loading dialog, fetches a movie by id from args[0] and opens TVAboutPage with the
	 * JSON text.
	 */
	private class getMovieAboutPage extends AsyncTask<String, Void, Bundle> {
		
	
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
		            getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
		     
		      public void onCancel(DialogInterface dialog) {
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
				
			Bundle NextLevelBundle = null;
			try {			    
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.searchMovieByID(args[0]).toString());					    	
			}
			catch(Exception e){ 
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {				
			if(NextLevelBundle == null)
            {
				Toast.makeText(getBaseContext(),
                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
				progressDialog.dismiss();
            }	
			else
			{
				Intent i = new Intent(getApplicationContext(), TVAboutPage.class);		 	 
				i.putExtras(NextLevelBundle);
				startActivity(i);
	 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	 		   progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Same fetch as getMovieAboutPage, searchMovieByID with args[0], also opening TVAboutPage.
	 */
	private class getTVAboutPage extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
		            getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
		     
		      public void onCancel(DialogInterface dialog) {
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
				
			Bundle NextLevelBundle = null;
			try {			    
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.searchMovieByID(args[0]).toString());					    	
			}
			catch(Exception e){ 
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {				
			if(NextLevelBundle == null)
            {
				Toast.makeText(getBaseContext(),
                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
				progressDialog.dismiss();
            }	
			else
			{
				Intent i = new Intent(getApplicationContext(), TVAboutPage.class);		 	 
				i.putExtras(NextLevelBundle);
				startActivity(i);
	 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	 		   progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Fetches with searchTVEpisodeByID and opens TVSeriesAboutPage.
	 */
	private class getTVEpisodeAboutPage extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
			       getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
		     
			      public void onCancel(DialogInterface dialog) {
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
				
			Bundle NextLevelBundle = null;
			try {			    
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.searchTVEpisodeByID(args[0]).toString());					    	
			}
			catch(Exception e){ 
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {				
			if(NextLevelBundle == null)
            {
				Toast.makeText(getBaseContext(),
                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
				progressDialog.dismiss();
            }	
			else
			{
				Intent i = new Intent(getApplicationContext(), TVSeriesAboutPage.class);		 	 
				i.putExtras(NextLevelBundle);
				startActivity(i);
	 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	 		    progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Reads the stored channels JSON; null shows a retry toast, otherwise ChannelListPage opens
	 * with it under Channels.
	 */
	private class getUserChannels extends AsyncTask<String, Void, JSONObject> {

		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {				
			JSONObject json = null;						
			try {					    	
				json = new JSONObject (dh.getChannels());	
				
			}
			catch(Exception e){ 
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			Intent i = new Intent(getApplicationContext(), ChannelListPage.class);	
			try {
				Gson gson = new Gson(); 
				if(j == null)
	            {
					Toast.makeText(getApplicationContext(),
	                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
	                        .show();
	            }	
				else
				{
					i.putExtra("Channels", j.toString());
					startActivity(i);
		 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
				}				
			} 
			catch (Exception e) 
			{				
				Toast.makeText(getBaseContext(),
	                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
	                        .show();
			}				
			
		}

	}
	
	/**
	 * Reads the stored friends JSON and opens FriendsPage with it under Friends.
	 */
	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {				
			JSONObject json = null;		
			
			
			try {					    	
				json = new JSONObject (dh.getFriends());	
			}
			catch(Exception e){ 
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			try {
				Intent i = new Intent(getApplicationContext(), FriendsPage.class);	
				
				if(j == null)
	            {
					Toast.makeText(getBaseContext(),
	                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
	                        .show();
	            }	
				else
				{
					i.putExtra("Friends", j.toString());
					startActivity(i);
		 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
				}				
			} 
			catch (Exception e) 
			{				
				Toast.makeText(getBaseContext(),
	                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
	                        .show();
			}				
			
		}

	}
	
	/**
	 * Reads the stored groups JSON and opens GroupsListPage with it under Groups.
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject> {

		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {				
			JSONObject json = null;						
			try {					    	
				json = new JSONObject (dh.getGroups());	
				
			}
			catch(Exception e){ 
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);	
			try {
				Gson gson = new Gson(); 
				if(j == null)
	            {
					Toast.makeText(getApplicationContext(),
	                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
	                        .show();
	            }	
				else
				{
					i.putExtra("Groups", j.toString());
					startActivity(i);
		 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
				}				
			} 
			catch (Exception e) 
			{				
				Toast.makeText(getBaseContext(),
	                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
	                        .show();
			}				
			
		}

	}
	
	/**
	 * Opens NewsFeedPageTest with the cached news feed text under json; no dialog is shown.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		
	
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bundle doInBackground(String... args) {
				
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			Bundle NextLevelBundle = null;
			try {			    
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", dh.getNewsFeed());								    	
			}
			catch(Exception e){ 
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {				
			if(NextLevelBundle == null)
            {
				Toast.makeText(getBaseContext(),
                    R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
				// no dialog is shown by this task, so it may never have been created
				if(progressDialog != null)
				{
					progressDialog.dismiss();
				}
            }	
			else
			{
				Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);		 	 
				i.putExtras(NextLevelBundle);
				startActivity(i);
	 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			}
		}
	}
	
	/**
	 * Only builds the bundle with messageType from args[5]; doInBackground returns null every time
	 * and onPostExecute opens NotificationPage regardless.
	 */
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {

		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {				
		
			try {					    	
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);					    	
			}
			catch(Exception e){ 
				
			}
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
	 * Fetches the user's profile from the server behind a cancellable dialog and opens
	 * ProfilePageTest with it under Profile.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
		            getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
		     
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
		protected JSONObject doInBackground(String... args) {				
			JSONObject json = null;
			try {					
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
						
				json = userFunction.getUserProfile(args[0]);				
			 		
			} catch (Exception e) {
				
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
			if(j == null)
            {
            	Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                            .show();
            	progressDialog.dismiss();
            }
            else
            {
	            try {
	            	Gson gson = new Gson(); 					
					i.putExtra("Profile", j.toString());
					startActivity(i);
		 		    overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		 		    progressDialog.dismiss();
				} 
	            catch (Exception e) 
	            {
					Toast.makeText(getBaseContext(),
	                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
	                            .show();
				}	      
            }
		}
	}
	
	
	
	
	/**
	 * Loads a sidebar friend's image by index args[0], using index 2 of that friend row as the
	 * profile id, and puts it into imageView1 of rl_friends_sidebar at the same index.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {	 
			BusinessImageAsyncClass biac = null; 
			try {	
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				int iCount = Integer.parseInt(args[0]);
	    		biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[iCount][2]);
				biac.ivId = args[0];
 			}
			catch(Exception e){ 
				biac = null;
			}
			return biac;
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {				
			if(j != null)
            {
            	int viewId = Integer.parseInt(j.ivId);
            	 
            	 ImageView ivBusImg = (ImageView) rl_friends_sidebar[viewId].findViewById(R.id.imageView1);
                 
            	 ivBusImg.setImageDrawable(j.drawable);
            }           
            
		}

	}
	
	/**
	 * Logs out on the server; success 101 clears the local login and returns to LoginActivity,
	 * closing this screen. Any other reply, a null or an unreadable one shows the try-later toast.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
		            getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
		     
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
			JSONObject json = null;
			
			try {					
				
											
				json = userFunctions.logoutUserServer();				
			 		
			} catch (Exception e) {
				
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {				
			progressDialog.dismiss();
            
            if(j == null)
            {
            	Toast.makeText(getBaseContext(),
                        R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
                            .show();
            }
            else
            {
            	 try 
	             {	              				
					// success is read as an int here, while the like replies compare a string to
					// "101".
					int isSuccess = j.getInt("success");
					
					if(isSuccess == 101)
				    {
						userFunctions.logoutUser(getApplicationContext());
				        Intent i = new Intent(getApplicationContext(), LoginActivity.class);	 
				        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    	startActivity(i);
				    	overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
					    finish();
				    }
					else
					{
						Toast.makeText(getBaseContext(),
		                        R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
		                            .show();
					}					
	             } catch (Exception e) 
	             {
	            	 Toast.makeText(getBaseContext(),
                             R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
                                 .show();
				 }
            }
		}
	}
	    }
