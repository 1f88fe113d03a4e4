/*
 * Shows a merged feed of updates passed in the intent's "json" extra. Around it sit an action-bar
 * menu with a notification badge and a drawer sidebar of groups, channels and friends read from
 * the local database. onCreate checks the login and sets up the Volley image loader, the YouTube
 * client, the action bar and the drawer, then calls populateSideBar and populateFeeds.
 * populateFeeds turns six JSON arrays into cards and orders them newest first; the Load more
 * button runs LoadMoreFeeds, which splices the next page onto those arrays and calls populateFeeds
 * again to rebuild every card. The inner AsyncTask classes do their loading in doInBackground and
 * open other activities, and several share activity fields such as NewsFeedBundle, returnedComment
 * and the like and comment flags. The badge is refreshed in onCreateOptionsMenu, in onResume and
 * by a broadcast receiver that onResume registers and onPause unregisters.
 */
package com.alrora;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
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
import alrora.social.notifications.CheckInBusiness;
import alrora.social.notifications.RecommendItem;
import alrora.social.notifications.RecommendItemInStore;
import alrora.social.notifications.RecommendStore;
import alrora.social.notifications.ReviewBusiness;
import alrora.social.notifications.SharedMessageComment;
import alrora.social.notifications.SharedMessages;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.util.Linkify;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import com.android.volley.toolbox.NetworkImageView;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.alrora.library.ConnectionDetector;
import java.util.List;
import alrora.social.notifications.SharedMessageLike;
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
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Window;
import com.google.analytics.tracking.android.EasyTracker;
import java.net.MalformedURLException;
import java.net.URL;
import android.content.DialogInterface.OnCancelListener;
import com.alrora.library.BusinessImageAsyncClass;

/**
 * The fields below are shared by onCreate, populateFeeds and the inner tasks, and many are
 * reassigned on every populateFeeds pass. Listeners created in an earlier pass that read these
 * fields, such as the model arrays, see whatever the latest pass stored there rather than the
 * values present when they were created.
 */
public class NotificationUpdatePage extends ActionBarActivity {
	/**
	 * Vertical wrapper that holds llHomeFeeds. populateFeeds empties it, adds llHomeFeeds back and
	 * places it in centreLayout, so ll itself must be detached from centreLayout before it is
	 * added again, which the removeAllViews calls take care of.
	 */
	LinearLayout ll;
	/**
	 * Feed JSON parsed from the intent's "json" extra in onCreate and handed to the first
	 * populateFeeds call; populateFeeds declares a local of the same name for whatever object it
	 * is given.
	 */
	JSONObject jObject, jsonFavBusinesses;
	LayoutInflater layoutInflater;

	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	/**
	 * The R.id.linearLayout2 container from the activity layout. populateFeeds and the
	 * posted-message runnable clear it and add ll back as its only child, so anything else placed
	 * in it is removed on the next rebuild.
	 */
	LinearLayout centreLayout;
	TextView loginErrorMsg;
	/**
	 * Volley image loader taken from the shared CustomVolleyRequestQueue instance; the
	 * NetworkImageView thumbnails in video and image cards and the sidebar friend adapter load
	 * their images through it.
	 */
	ImageLoader mImageLoader;
	HashMap<String, RecoItemURLTemplate> RecoItemURLMap = new HashMap<String, RecoItemURLTemplate>();

	/**
	 * Drawer root found in onCreate; mDrawerToggle is attached to it as its listener, and
	 * onPrepareOptionsMenu asks it whether mDrawerList is open.
	 */
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Both titles are set to empty text in onCreate, and the toggle writes one of them to the
	 * action bar whenever the drawer opens or closes, so the bar shows no title text on either
	 * transition unless setTitle stored something else in mTitle.
	 */
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	 /**
	  * Static YouTube Data API client rebuilt in every onCreate; populateFeeds uses it for
	  * recoType 6001 cards to request the video snippet for the item id.
	  */
	 private static YouTube youtube;
	 /**
	  * Key attached to each YouTube video list request through setKey before it is executed.
	  */
	 String apiKey = "YOUR_API_KEY";
	private String navMenuTitles[];
	private TypedArray navMenuIcons;
	private ArrayList<RelativeLayout> navDrawerItems;
	/**
	 * i and k are fields, not locals. populateFeeds uses them as loop counters, and each outer
	 * loop copies i into a final local so its listeners keep their own row. pageNo holds the page
	 * number parsed from the feed JSON, and Load more requests pageNo + 1.
	 */
	int homeFeedsLayoutFlag, infoLayoutFlag, friendsLayoutFlag, i, k, pageNo;
	RecommendItem[] RecommendItemArray;
	RecommendStore[] RecommendStoreArray;
	RecommendItemInStore[] RecommendItemInStoreArray;
	ReviewBusiness[] ReviewBusinessArray;
	CheckInBusiness[] CheckInBusinessArray;
	ProfileClass[] Friends;
	SharedMessages SharedMessage;
	LinearLayout llFriends, llHomeFeeds;
	ListView lvFriends;
	SharedMessages[] SharedMessagesArray;
	/**
	 * Cards built by populateFeeds, one array per category. Index n of each array is the card for
	 * index n of the matching model array, and the card's tag holds that index as text so
	 * long-press listeners can find their model item.
	 */
	RelativeLayout[] listViewSharedMessages;
	RelativeLayout[] listViewCheckInBusiness;
	RelativeLayout[] listViewReviewBusiness;
	RelativeLayout[] listViewRecommendItem;
	RelativeLayout[] listViewRecommendStore;
	RelativeLayout[] listViewRecommendItemInStore;
	/**
	 * Wrapper slots filled by the merge step at the end of populateFeeds, one per update across
	 * all six categories; each slot holds at most one card once its pass ends.
	 */
	RelativeLayout[] listViewHomePageFeeds;
	RelativeLayout[] listViewFriends;
	/**
	 * Cards for messages posted through EnterSharedMessage, kept in posting order. populateFeeds
	 * and EnterSharedMessage put them at the top of llHomeFeeds in reverse order, so the most
	 * recently posted card is first.
	 */
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;
	EditText SharedMessageText;
	ImageButton ShareButton;
	/**
	 * Created once in onCreate and reused on every rebuild. populateFeeds sets its listener each
	 * time and appends it to llHomeFeeds only when at least ten updates were placed.
	 */
	Button LoadMoreButton;
	RelativeLayout LayoutAtI;
	/**
	 * Card built by EnterSharedMessage for a newly posted message; the runnable it posts to the
	 * main thread reads this field to append the card to SharedMessagesArrayListRL.
	 */
	RelativeLayout Update;
	LinearLayout ll_comments;
	/**
	 * Current feed arrays set by populateFeeds. LoadMoreFeeds reads their JSON text in the
	 * background to splice the next page onto them.
	 */
	JSONArray jArraySharedMessages;
	JSONArray jArrayRecommendItem;
	JSONArray jArrayRecommendStore;
	JSONArray jArrayRecommendItemInStore;
	JSONArray jArrayReviewBusiness;
	JSONArray jArrayCheckIn;
	JSONArray jArrayFavBusiness;
	JSONObject jObjectSharedMessages;
	JSONObject jObjectRecommendItem;
	JSONObject jObjectRecommendStore;
	JSONObject jObjectRecommendItemInStore;
	JSONObject jObjectReviewBusiness;
	JSONObject jObjectCheckIn;
	JSONObject json;
	/**
	 * Result of the last LoadMoreFeeds splice; its doInBackground returns this field, and
	 * onPostExecute passes it to populateFeeds.
	 */
	JSONObject returnJSON;
	/**
	 * Parsed reply of addUserComment. Only its time is used, for the new comment's time label and
	 * for the time stored on the comment object; it is replaced on every comment tap.
	 */
	SharedMessageComment returnedComment;
 private NavDrawerListAdapter adapter;
 String[][] UserGroupsStringSideBar;
 String[][] UserChannelsStringSideBar;
 String[][] UserFriendsStringSideBar;
 /**
  * The "Date" value of the current feed JSON. It is sent back with every Load more request and
  * replaced by the date of each loaded page when populateFeeds reads the spliced JSON.
  */
 String refreshDate;
	/**
	 * dh is the local DatabaseHandler used for user details, the notification count and the cached
	 * groups, friends, channels and feeds; several methods also create their own local instance.
	 */
	DatabaseHandler db, dh;
	UserFunctions userFunction, userFunctions;
	EditText inputEmail, inputPassword;
	String email, password;
	/**
	 * Last-modified time of the best card found so far in the current pass of the merge in
	 * populateFeeds; it is reset to 0 at the start of each pass and becomes the next pass's upper
	 * bound.
	 */
	long timeFlag;
	SQLDateTimeFormatter dateFormatter;
	/**
	 * Set only in onCreateOptionsMenu for a logged-in user. The receiver and onResume skip the
	 * badge update while it is null, so a logged-out page never touches the badge item.
	 */
	Menu menu;
	JSONObject jsonProfile;
	/**
	 * likeUploadedFlag becomes 1 only after a like reply with success "101"; each like handler
	 * resets it first and reads it right after the request to decide whether to grow the local
	 * like list. commentUploadedFlag is written by the addComment task.
	 */
	int likeUploadedFlag, commentUploadedFlag, dateSetFlag;
	private int mYear, mMonth, mDay;
	static final int DATE_DIALOG_ID = 0;
	JSONObject friendsJSON, currentFeedsJSON;
	JSONArray friendsJArray;
	private TextCrawler textCrawler;
	/**
	 * Receiver for the "new_notification" action. onResume registers it on the application context
	 * and onPause unregisters it, so it updates the badge only while this page is in the
	 * foreground.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	       @Override
	       public void onReceive(Context context, Intent intent) {
	        	String broadcast;
	            // getStringExtra returns null when the extra is absent; the constant is the
	            // receiver of equals below so a null message simply fails the test.
	            broadcast = intent.getStringExtra("message");
	        	  // Only the exact value "new_notification" refreshes the badge, and only once
	        	  // onCreateOptionsMenu has stored the menu.
	        	  if(menu != null && "new_notification".equals(broadcast)) {
	  				MenuItem item = menu.findItem(R.id.action_notifications_new);
	  				// The count comes from the local database as text, so the zero test below
	  				// compares against the string "0" rather than a number.
	  				String mNotifCount=dh.getNotifCount();
	  				// setActionView inflates a new feed_update_count view on every refresh, which
	  				// is why the button text and its click listener are set again each time.
	  				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
	  				// The root view of feed_update_count must be a Button for this cast to
	  				// succeed.
	  				Button notifCount = (Button) MenuItemCompat.getActionView(item);
	  				notifCount.setText(mNotifCount);
	  				// A count of "0" hides the badge item; any other text shows it and forces it
	  				// into the action bar so it is not folded into the overflow menu.
	  				if(mNotifCount.equals("0")){
	  					item.setVisible(false);
	  				}else{
	  					MenuItemCompat.setShowAsAction(item,
	  							MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
	  					item.setVisible(true);
	  				}
	  				
	  				// Tapping the badge runs openNotifications, which checks the login before
	  				// opening the notification list.
	  				notifCount.setOnClickListener(new View.OnClickListener() {
	  					
	  					@Override
	  					public void onClick(View arg0) {
	  						openNotifications();
	  					}
	  				});
	  				
	  		}
	         }
	     };

	LinearLayout sidebar_register;
	RelativeLayout rl, rl2, rl3;
	LinearLayout tempUpdateLL, ll_sidebar, ll_groups_sidebar, ll_friends_sidebar, ll_channels_sidebar;
	RelativeLayout[] rl_groups_sidebar, rl_friends_sidebar, rl_channels_sidebar;
	Gson gson;
	ProfileClass profile;
	Bundle NewsFeedBundle;	
	Bypass bypass = new Bypass();
	String SENDER_ID = "YOUR_SENDER_ID";
		/**
		 * Order matters: the login check runs first, setContentView comes before any findViewById,
		 * and layoutInflater, dateFormatter, gson, dh and centreLayout are all created before
		 * populateSideBar and populateFeeds, which rely on them.
		 */
		@Override
		public void onCreate(final Bundle savedInstanceState) {
			UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		    	    // Lifts every StrictMode thread restriction, so the UserFunctions and
		    	    // DatabaseHandler calls made directly from this activity's main-thread code
		    	    // and click handlers run without StrictMode penalties.
		    	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    	    StrictMode.setThreadPolicy(policy);
		       // When no user is logged in, LoginActivity is started and finish() is requested.
		       // finish() does not return from onCreate, so the setup below still runs before the
		       // activity closes.
		       if (loginFunction.isUserLoggedIn(getApplicationContext())) {
			  } else {

				// CLEAR_TOP removes the activities above an existing LoginActivity in the task so
				// it comes to the front instead of stacking a second copy.
				Intent i = new Intent(getApplicationContext(), LoginActivity.class);
					// Closing all the Activities
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// Starting Login Activity
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
					finish();

			}
			
			super.onCreate(savedInstanceState);
			// The layout must be set before the findViewById calls below; centreLayout, the drawer
			// views, the comment box and the profile image view all come from
			// notificationnewsfeed.
			setContentView(R.layout.notificationnewsfeed);
			// Requesting the queue here makes the CustomVolleyRequestQueue instance exist before
			// its image loader is taken below; the returned queue itself is not kept.
			CustomVolleyRequestQueue.getInstance(this.getApplicationContext())
            .getRequestQueue();

			int max_cache_size = 1000000;
			BitmapLruCache cache = new BitmapLruCache(max_cache_size);
mImageLoader  = CustomVolleyRequestQueue.getInstance(this.getApplicationContext()).getImageLoader();

			// Force the overflow menu button even on devices with a hardware menu key
			try {
				ViewConfiguration config = ViewConfiguration.get(this);
				Field menuKeyField = ViewConfiguration.class
						.getDeclaredField("sHasPermanentMenuKey");
				if (menuKeyField != null) {
					menuKeyField.setAccessible(true);
					menuKeyField.setBoolean(config, false);
				}
			} catch (Exception ex) {
				// Ignore
			}
			
			// Shared formatter used for every time label in the feed cards and comments.
			dateFormatter = new SQLDateTimeFormatter();
			gson= new Gson();
			// dh is created here and again later in onCreate; the badge, user id lookups and
			// cached sidebar data all read through it.
			dh = new DatabaseHandler(getApplicationContext());
			
			// The Load more button and the vertical containers are built in code, so they exist
			// even if the feed JSON fails to parse further down.
			LoadMoreButton = new Button(this);
			LoadMoreButton.setText("Load more");
			LayoutAtI=new RelativeLayout(this);
			SharedMessagesArrayListRL =new ArrayList<RelativeLayout>();
			ll_comments = new LinearLayout(this);
			ll_comments.setOrientation(LinearLayout.VERTICAL);
			 // Keeps the soft keyboard closed when the page opens, even though the comment box in
			 // the layout has an input field.
			 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			 userFunction = new UserFunctions(getApplicationContext());
			 
			 // The YouTube client uses the Android HTTP transport and Gson for JSON. Its request
			 // initializer adds nothing, because the key is set on each request instead.
			 HttpTransport transport = AndroidHttp.newCompatibleTransport();
		        JsonFactory jsonFactory = new GsonFactory();
		      
		        // The root URL can be overridden with the "alrora.youtube" system property;
		        // without it the library's default root is used.
		        youtube = new YouTube.Builder(transport, jsonFactory, new HttpRequestInitializer() {
		            @Override
		            public void initialize(HttpRequest request) throws IOException {
		            }
		        }).setApplicationName("Alrora").setRootUrl(System.getProperty("alrora.youtube", YouTube.DEFAULT_ROOT_URL)).build();
			timeFlag=0;
			llFriends = new LinearLayout(this);
			llFriends.setOrientation(LinearLayout.VERTICAL);
			llHomeFeeds = new LinearLayout(this);
			llHomeFeeds.setOrientation(LinearLayout.VERTICAL);
			// centreLayout must be found here, before populateFeeds runs, because populateFeeds
			// clears it before its own try block.
			centreLayout = (LinearLayout) findViewById(R.id.linearLayout2);
			ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			homeFeedsLayoutFlag = 0;
			infoLayoutFlag = 0;
			friendsLayoutFlag = 0;

			// Everything from here to the end of onCreate sits in one try block. A missing "json"
			// extra, bad JSON or a missing view stops the rest of the setup silently, leaving the
			// sidebar and feed partly built.
			try {
				Bundle PreviousLevelBundle = getIntent().getExtras();
				// getExtras returns null when the intent carries no extras; the exception that
				// follows is caught by the surrounding catch.
				jObject = new JSONObject(PreviousLevelBundle.getString("json"));
				gson= new Gson();
				layoutInflater = (LayoutInflater) getSystemService(
					      Context.LAYOUT_INFLATER_SERVICE);
				new SQLDateTimeFormatter();
				layoutInflater = (LayoutInflater) getSystemService(
					      Context.LAYOUT_INFLATER_SERVICE);
				
					gson= new Gson();
					NewsFeedBundle= new Bundle();
				
				// Sidebar content is inflated without a parent. populateSideBar fills its group,
				// friend and channel sections and then adds it to R.id.ll_area.
				ll_sidebar=(LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);
				mDrawerTitle = "";
				mTitle = "";

				/**
				 * THIS IS SIDEBAR CODE MENU - GROUPS AND FRIENDS
				 */
				// load slide menu items
				navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

				// nav drawer icons from resources
				navMenuIcons = getResources()
						.obtainTypedArray(R.array.nav_drawer_icons);

				// These ids come from notificationnewsfeed, so this depends on setContentView
				// having run above.
				mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
				// Separate holders for groups, friends and channels; populateSideBar clears them
				// and places one inside each sidebar section.
				ll_groups_sidebar = new LinearLayout(this);
				ll_friends_sidebar = new LinearLayout(this);
				ll_channels_sidebar = new LinearLayout(this);
					ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
				
				ActionBarPolicy abp = ActionBarPolicy.get(this);
				boolean v = abp.showsOverflowMenuButton();
					ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
					ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
				userFunctions = new UserFunctions(getApplicationContext());

				// enabling action bar app icon and behaving it as toggle button
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
				// The title text is hidden, so the titles the drawer toggle writes are not visible
				// while this setting is off.
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));

				// On each open or close the toggle writes the stored title and calls
				// supportInvalidateOptionsMenu, which makes the framework call
				// onPrepareOptionsMenu again.
				mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
						R.drawable.ic_drawer, R.string.empty_string,
						R.string.empty_string) {
					@Override
					public void onDrawerClosed(View view) {
						getSupportActionBar().setTitle(mTitle);
						// calling onPrepareOptionsMenu() to hide action bar
						// icons
						supportInvalidateOptionsMenu();
					}

					@Override
					public void onDrawerOpened(View drawerView) {
						getSupportActionBar().setTitle(mDrawerTitle);
						// calling onPrepareOptionsMenu() to show action bar
						// icons
						supportInvalidateOptionsMenu();
					}

				};

				// The toggle is registered as the drawer listener so it receives the open, close
				// and slide events that drive the home icon.
				mDrawerLayout.setDrawerListener(mDrawerToggle);

				if (savedInstanceState == null) {
					// on first time display view for first nav item
					displayView(0);
				}
				
				dh= new DatabaseHandler(getApplicationContext());
				// The sidebar is built only for a logged-in user and only from the
				// groups-and-friends JSON cached in the local database; any failure leaves it
				// empty.
				if(userFunctions.isUserLoggedIn(getApplicationContext())){
					try{
						
						JSONObject jsonGroupsAndFriends = new JSONObject(
								dh.getGroupsAndFriends());
						
						// populateSideBar reads groups, friends and an optional channels table
						// from this one cached object.
						populateSideBar(jsonGroupsAndFriends);

					}catch(Exception e){

						}
					}

				// Builds the feed from the intent JSON; LoadMoreFeeds later calls the same method
				// with the spliced JSON.
				populateFeeds(jObject);

				// The image is looked up with the cached consumerAlroraId; if the user details do
				// not contain that key, a null id is passed on.
				Drawable d = userFunction.getProfileImageJSON((String) dh.getUserDetails().get("consumerAlroraId"));
				// The view with id like_button2 receives the current user's profile image fetched
				// on the line above.
				ImageView view = (ImageView) findViewById(R.id.like_button2);
				view.setImageDrawable(d);

    	      // Tapping relativeLayout332 opens the main news feed from the local cache through
    	      // openNewsFeed.
    	      RelativeLayout rl332=(RelativeLayout)findViewById(R.id.relativeLayout332);
				rl332.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						openNewsFeed();
					}
				});
					
			} catch (Exception e) {
				
				}

		}
		
	
	/**
	 * Rebuilds the whole feed: clears the containers, re-adds posted-message cards, builds one
	 * card per item in six categories, merges them by last-modified time newest first, and adds
	 * Load more when at least ten updates were placed. The object needs "pageNo", "Date" and the
	 * six NewsFeedJSON keys; any failure is swallowed and centreLayout, already cleared, stays
	 * empty. It touches views directly and is called from onCreate and
	 * LoadMoreFeeds.onPostExecute, both on the main thread.
	 */
	public void populateFeeds(JSONObject currentFeedsJSONInput){
		gson = new Gson();
		// The input is kept so Load more can send it back as the current feed.
		currentFeedsJSON = currentFeedsJSONInput;
		// Clearing from the inner container outwards detaches every old card from its parent, so
		// the rebuilt cards and the posted-message cards can be added again.
		llHomeFeeds.removeAllViews();
		ll.removeAllViews();
		centreLayout.removeAllViews();
		// Re-adds the posted-message cards in reverse list order: with cards A, B, C added in that
		// order, C goes to position 0, B to 1 and A to 2, so the latest post sits on top.
		for(int j=SharedMessagesArrayListRL.size()-1;j>=0;j--){
			llHomeFeeds.addView(SharedMessagesArrayListRL.get(j),SharedMessagesArrayListRL.size()-1-j);
		}
		try {
			JSONObject jObject = currentFeedsJSONInput;
			// pageNo arrives as text and is parsed; a non-numeric value throws and ends the
			// rebuild with an empty feed.
			pageNo = Integer.parseInt(jObject.getString("pageNo"));
			refreshDate = jObject.getString("Date");
			// Each category is read as text and reparsed as a JSONArray, which matches
			// LoadMoreFeeds storing the spliced arrays as strings.
			jArraySharedMessages = new JSONArray(jObject.getString("getSharedMessagesNewsFeedJSON"));
			jArrayRecommendItemInStore = new JSONArray(jObject.getString("getRecommendItemInStoreNewsFeedJSON"));
			jArrayRecommendItem = new JSONArray(jObject.getString("getRecommendItemNewsFeedJSON"));
			jArrayRecommendStore = new JSONArray(jObject.getString("getRecommendStoreNewsFeedJSON"));
			jArrayReviewBusiness = new JSONArray(jObject.getString("getReviewBusinessNewsFeedJSON"));
			jArrayCheckIn = new JSONArray(jObject.getString("getCheckInNewsFeedJSON"));
			// The model and card arrays are sized from the JSON array, so both use index n for
			// item n.
			SharedMessagesArray = new SharedMessages[jArraySharedMessages.length()];
			listViewSharedMessages = new RelativeLayout[jArraySharedMessages.length()];
			for(i=0;i<jArraySharedMessages.length();i++){
					// this row's index, for the like and comment listeners that run after the loop
					final int i = this.i;
				
					JSONObject jObjectData = jArraySharedMessages.getJSONObject(i);
					// Gson maps the item JSON onto a SharedMessages object at the same index as
					// the card inflated next.
					SharedMessagesArray[i] = gson.fromJson(jObjectData.toString(), SharedMessages.class);
					listViewSharedMessages[i] = (RelativeLayout) layoutInflater.inflate(R.layout.sharedmessage, null);
					((TextView)listViewSharedMessages[i].findViewById(R.id.profile_friend_name)).setText(SharedMessagesArray[i].getUploaderName());
					// populateFeeds runs on the main thread, and runOnUiThread runs a Runnable at
					// once when called from that thread, so the profile image is set before the
					// loop moves on.
					runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
				    	  // The drawable comes from the uploader's profile id and goes straight
				    	  // into the card's profile image view.
				    	  Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getUploaderProfileId());
				    	  ((ImageView)listViewSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
				      }
				    });
					((TextView)listViewSharedMessages[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(SharedMessagesArray[i].getTime()));
					((TextView)listViewSharedMessages[i].findViewById(R.id.message_text)).setText(SharedMessagesArray[i].getMainMessage());
					((TextView)listViewSharedMessages[i].findViewById(R.id.message_nooflikes)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes,");
					((TextView)listViewSharedMessages[i].findViewById(R.id.message_noofcomments)).setText(SharedMessagesArray[i].getComments().length + " Replies");
					// The tag stores the index as text; long-press listeners in the other
					// categories parse the same kind of tag back to find their model item.
					listViewSharedMessages[i].setTag(Integer.toString(i));
					// rl_commentbox is one comment box in the activity layout, looked up again for
					// every item. Its counts text, both button listeners and its comment list are
					// written on each pass, and each setOnClickListener call replaces the listener
					// set for the item before, so only the most recently processed item's handlers
					// stay attached.
					final RelativeLayout dialogRL =(RelativeLayout)findViewById(R.id.rl_commentbox);
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes, " + SharedMessagesArray[i].getComments().length + " Replies");
					((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							
							try{
								// The flag is reset before the request, so a failure or a reply
								// other than "101" leaves it at 0 and skips the local update
								// below.
								likeUploadedFlag = 0;
								// Connectivity is checked before sending; without a connection
								// only the connection toast appears and nothing is sent.
								ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
								Boolean isInternetPresent = cd.isConnectingToInternet();
								if (isInternetPresent)
								{
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									// Only a "success" value of "101" shows the liked toast and
									// sets the flag; any other value shows the already-liked
									// toast, and an exception from the request or from reading the
									// reply is swallowed by the empty catch.
									if(userFunction.addMessageLike(SharedMessagesArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101")){
										Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
										likeUploadedFlag = 1;	
									}
									else{
										Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
									}
								}
								else{
							        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
							    } 
			    			}catch(Exception e){}
							if(likeUploadedFlag == 1){
								// Arrays cannot grow, so a new one a slot larger is filled: with 3
								// existing likes, indexes 0 to 2 are copied and the current user's
								// like goes into index 3, giving the label "4 Votes,".
								SharedMessageLike[] LikesId = new SharedMessageLike[SharedMessagesArray[i].getLikesProfileIds().length+1];
								for(int l=0;l<LikesId.length-1;l++){
									LikesId[l] = SharedMessagesArray[i].getLikesProfileIds()[l];
								}
								LikesId[SharedMessagesArray[i].getLikesProfileIds().length] = new SharedMessageLike();
								LikesId[SharedMessagesArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
				    			// The grown array replaces the model's list, so a later tap on the
				    			// same item grows from the new count.
				    			SharedMessagesArray[i].setLikesProfileIds(LikesId);
				    			((TextView)listViewSharedMessages[i].findViewById(R.id.message_nooflikes)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes,");
				    			((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes, " + SharedMessagesArray[i].getComments().length + " Replies");
				    		}
						}
					});
			    	((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new OnClickListener(){
			    			@Override
				    		public void onClick(View view){
				    			// Input that is empty after trimming shows only a prompt; no
				    			// request is made and the field is left as it is.
				    			if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")){
				    				Toast.makeText(getBaseContext(), R.string.global_enter_comment,Toast.LENGTH_SHORT).show();
				    			}
				    			else{
				    				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if (isInternetPresent)
									{
					    				final String CommentStr;
					    				final SharedMessageComment MessageComment;
					    				// The text is read before the field is cleared, and the
					    				// keyboard is then hidden using the field's window token.
					    				CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
					    				((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
					    				
					    				
					    				//Hide the soft keyboard
					    				InputMethodManager imm = (InputMethodManager)getSystemService(
					    				      Context.INPUT_METHOD_SERVICE);
					    				imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
		
					    				
				    					//server call to add
					    				MessageComment = new SharedMessageComment();
					    				// The comment carries the stored user id, this item's
					    				// message id as its thread id and the typed text.
					    				MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
					    				MessageComment.setCommentThreadId(SharedMessagesArray[i].getMessageId());
					    				MessageComment.setComment(CommentStr);
					    				// returnedComment starts as an empty comment so the time
					    				// label below has an object to read even when the request
					    				// fails.
					    				returnedComment = new SharedMessageComment();
					    				try{
					    					// The comment is serialized twice. The copy sent to
					    					// addUserComment has no uploader name, while the copy
					    					// handed to the addComment task is taken after
					    					// setUploaderName but before setTime, so it carries
					    					// the name but not the time.
					    					JSONObject jObject2 = userFunction.addUserComment(gson.toJson(MessageComment).toString());
					    					MessageComment.setUploaderName(dh.getUserDetails().get("name"));
					    					returnedComment = gson.fromJson(jObject2.toString(),SharedMessageComment.class);
					    					new addComment().execute(gson.toJson(MessageComment).toString());
					    					MessageComment.setTime(returnedComment.getTime());
					    				}
					    				catch(Exception e){
					    					// After a failure the comment is still appended to the
					    					// local list and shown below, with its time read from
					    					// the empty returnedComment.
					    					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,Toast.LENGTH_SHORT).show();
					    				}
					    				// Same grow-by-one copy as for likes: with 2 comments the
					    				// new array has 3 slots and the new comment goes into
					    				// index 2, giving "3 Replies".
					    				SharedMessageComment[] SharedComments = new SharedMessageComment[SharedMessagesArray[i].getComments().length+1];
					    				for(int l=0;l<SharedComments.length-1;l++){
					    					SharedComments[l] = SharedMessagesArray[i].getComments()[l];
					    				}
					    				SharedComments[SharedMessagesArray[i].getComments().length] = MessageComment;
					    				SharedMessagesArray[i].setComments(SharedComments);
					    				((TextView)listViewSharedMessages[i].findViewById(R.id.message_noofcomments)).setText(SharedMessagesArray[i].getComments().length + " Replies");
					    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes, " + SharedMessagesArray[i].getComments().length + " Replies");
					    				// The new comment view uses the stored user name and the
					    				// time from returnedComment and is appended to the comment
					    				// list of the shared box.
					    				final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
		    		    				((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
		    		    				((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
		    		    				((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
		    		    				runOnUiThread(new Runnable() {
		    					    	      @Override
		    					    	      public void run() {
		    					    	    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
		    					    	    	  Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
		    					    	    	  ((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		    					    	      }
		    					    	    });
		    		    				((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
									else{
								        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								    }
									
				    			}
				    		}
			    		});
					// Existing comments of this item are inflated and appended to comments_ll of
					// the shared comment box; the list is not emptied here, so it collects the
					// comments of every item processed.
					RelativeLayout[] Comments = new RelativeLayout[SharedMessagesArray[i].getComments().length];
					for(k=0;k<SharedMessagesArray[i].getComments().length;k++){
						Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(SharedMessagesArray[i].getComments()[k].getUploaderName());
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(SharedMessagesArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(SharedMessagesArray[i].getComments()[k].getComment());
						// This Runnable reads the field k when it runs; by that time it may hold
						// its loop-exit value.
						runOnUiThread(new Runnable() {
					      @Override
					      public void run() {
					    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
					    	  Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getComments()[k].getCommentatorProfileId());
					    	  ((ImageView)Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					      }
					    });
						((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						
					}
									
				}//for end
			
			//now process with recommended items in shop
			i=0;
			// Item-in-store recommendations follow the shared-message pattern, adding the item and
			// business names and a long press for businesses of type "1".
			RecommendItemInStoreArray = new RecommendItemInStore[jArrayRecommendItemInStore.length()];
			listViewRecommendItemInStore = new RelativeLayout[jArrayRecommendItemInStore.length()];
			for(i=0;i<jArrayRecommendItemInStore.length();i++){
					// this row's index, for the like and comment listeners that run after the loop
					final int i = this.i;
				
					JSONObject jObjectData = jArrayRecommendItemInStore.getJSONObject(i);
					// The model is parsed first because every text set on the card below comes
					// from it.
					RecommendItemInStoreArray[i] = gson.fromJson(jObjectData.toString(), RecommendItemInStore.class);
					listViewRecommendItemInStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.recommenditeminstore, null);
					((TextView)listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_name)).setText(RecommendItemInStoreArray[i].getUploaderName());
					((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemInStoreArray[i].getTime()));
					((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_uploader_message)).setText(RecommendItemInStoreArray[i].getMainMessage());
					((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_item)).setText(RecommendItemInStoreArray[i].getItemName());
					((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_store)).setText(RecommendItemInStoreArray[i].getBusinessName());
					runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
				    	  Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getUploaderProfileId());
				    	  ((ImageView)listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
				      }
				    });
					((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes,");
					((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemInStoreArray[i].getComments().length + " Replies");
					// The index tag is what the long-press listener below reads back to find this
					// item.
					listViewRecommendItemInStore[i].setTag(Integer.toString(i));
					final RelativeLayout dialogRL =(RelativeLayout)findViewById(R.id.rl_commentbox);
					// Only a business type of "1" gets a long press; it opens GetRestaurantPage
					// with the business id and the stored user id.
					if(RecommendItemInStoreArray[i].getBusinessType().equals("1")){
						listViewRecommendItemInStore[i].setLongClickable(true);
						listViewRecommendItemInStore[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								// The row is recovered from the tag rather than captured: for tag
								// "3" it opens the business of RecommendItemInStoreArray[3], read
								// from the array current when the press happens.
								int recoNo = Integer.parseInt((String)v.getTag());
								new GetRestaurantPage().execute(RecommendItemInStoreArray[recoNo].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
								return true;
							}
						});
					}
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemInStoreArray[i].getComments().length + " Replies");
					((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							
							try{
								likeUploadedFlag = 0;
								ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
								Boolean isInternetPresent = cd.isConnectingToInternet();
								if (isInternetPresent)
								{
									// This handler and the ones in the later categories use the
									// activity's userFunction field; the request and the "101"
									// check are the same as for shared messages.
									if(userFunction.addMessageLike(RecommendItemInStoreArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101")){
										Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
										likeUploadedFlag = 1;	
									}
									else{
										Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
									}
								}
								else{
							        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
							    }
							    	
								
			    			}catch(Exception e){}
							// On a stored like the model's list grows by one and both the card's
							// count and the shared box's counts text are updated.
							if(likeUploadedFlag == 1){
								SharedMessageLike[] LikesId = new SharedMessageLike[RecommendItemInStoreArray[i].getLikesProfileIds().length+1];
								for(int l=0;l<LikesId.length-1;l++){
									LikesId[l] = RecommendItemInStoreArray[i].getLikesProfileIds()[l];
								}
								LikesId[RecommendItemInStoreArray[i].getLikesProfileIds().length] = new SharedMessageLike();
								LikesId[RecommendItemInStoreArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
								RecommendItemInStoreArray[i].setLikesProfileIds(LikesId);
			    				((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes,");
			    		    	((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemInStoreArray[i].getComments().length + " Replies");

							}
						}
					});
			    	((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new OnClickListener(){
			    			@Override
				    		public void onClick(View view){
				    			if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")){
				    				Toast.makeText(getBaseContext(), R.string.global_enter_comment,Toast.LENGTH_SHORT).show();
				    			}
				    			else{
				    				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if (isInternetPresent)
									{
					    				final String CommentStr;
					    				final SharedMessageComment MessageComment;
					    				CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
					    				((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
					    				
					    				
					    				//Hide the soft keyboard
					    				InputMethodManager imm = (InputMethodManager)getSystemService(
					    				      Context.INPUT_METHOD_SERVICE);
					    				imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
		
					    				
				    					//server call to add
					    				MessageComment = new SharedMessageComment();
					    				MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
					    				MessageComment.setCommentThreadId(RecommendItemInStoreArray[i].getMessageId());
					    				MessageComment.setComment(CommentStr);
					    				returnedComment = new SharedMessageComment();
					    				try{
					    					JSONObject jObject2 = userFunction.addUserComment(gson.toJson(MessageComment).toString());
					    					MessageComment.setUploaderName(dh.getUserDetails().get("name"));
					    					returnedComment = gson.fromJson(jObject2.toString(),SharedMessageComment.class);
					    					new addComment().execute(gson.toJson(MessageComment).toString());
					    					MessageComment.setTime(returnedComment.getTime());
					    				}
					    				catch(Exception e){
					    					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,Toast.LENGTH_SHORT).show();
					    				}
					    				SharedMessageComment[] SharedComments = new SharedMessageComment[RecommendItemInStoreArray[i].getComments().length+1];
					    				for(int l=0;l<SharedComments.length-1;l++){
					    					SharedComments[l] = RecommendItemInStoreArray[i].getComments()[l];
					    				}
					    				SharedComments[RecommendItemInStoreArray[i].getComments().length] = MessageComment;
					    				RecommendItemInStoreArray[i].setComments(SharedComments);
					    				((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemInStoreArray[i].getComments().length + " Replies");
					    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemInStoreArray[i].getComments().length + " Replies");
					    				final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
		    		    				((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
		    		    				((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
		    		    				((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
		    		    				runOnUiThread(new Runnable() {
		    					    	      @Override
		    					    	      public void run() {
		    					    	    	  Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
		    					    	    	  ((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		    					    	      }
		    					    	    });
		    		    				((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
									else{
								        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								    }
									
				    			}
				    		}
			    		});
					// Existing comments are added to the same shared comments_ll as in the other
					// categories.
					RelativeLayout[] Comments = new RelativeLayout[RecommendItemInStoreArray[i].getComments().length];
					for(k=0;k<RecommendItemInStoreArray[i].getComments().length;k++){
						Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(RecommendItemInStoreArray[i].getComments()[k].getUploaderName());
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemInStoreArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(RecommendItemInStoreArray[i].getComments()[k].getComment());
						runOnUiThread(new Runnable() {
					      @Override
					      public void run() {
					    	  Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getComments()[k].getCommentatorProfileId());
					    	  ((ImageView)Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					      }
					    });
						((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						
					}
				
				}//for end
			
			//now process with recommended items
			i=0;
			// Items recommended on their own. Each one's recoType picks the label in textView3,
			// the optional extra line in tv_assoc_middle and tv_itemassoc, and which page a long
			// press opens.
			RecommendItemArray = new RecommendItem[jArrayRecommendItem.length()];
			listViewRecommendItem = new RelativeLayout[jArrayRecommendItem.length()];
			for(i=0;i<jArrayRecommendItem.length();i++){
					// this row's index, for the like and comment listeners that run after the loop
					final int i = this.i;
				
					JSONObject jObjectData = jArrayRecommendItem.getJSONObject(i);
					// Gson fills getRecoType, which the chain of branches below compares against
					// fixed codes; a code matching no branch keeps the layout's default texts and
					// gets no long press.
					RecommendItemArray[i] = gson.fromJson(jObjectData.toString(), RecommendItem.class);
					listViewRecommendItem[i] = (RelativeLayout) layoutInflater.inflate(R.layout.recommenditem, null);
					((TextView)listViewRecommendItem[i].findViewById(R.id.profile_friend_name)).setText(RecommendItemArray[i].getUploaderName());
					((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemArray[i].getTime()));
					((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_uploader_message)).setText(RecommendItemArray[i].getMainMessage());
					((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_item)).setText(RecommendItemArray[i].getItemName());
					((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes,");
					runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
				    	  Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getUploaderProfileId());
				    	  ((ImageView)listViewRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
				      }
				    });
					((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemArray[i].getComments().length + " Replies");
					// The tag holds the index read by whichever long-press listener the branches
					// below attach.
					listViewRecommendItem[i].setTag(Integer.toString(i));
					//exception options for recommend item
					//long press options and display differently
					if(RecommendItemArray[i].getRecoType()==1001 || RecommendItemArray[i].getRecoType()==1002 || RecommendItemArray[i].getRecoType()==1003){
						if(RecommendItemArray[i].getRecoType()==1001) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==1002) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
						else if(RecommendItemArray[i].getRecoType()==1003) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
						//use longpress listener
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								// recoNo is parsed from the pressed view's tag, so the listener
								// reads RecommendItemArray as it stands when the press happens.
								int recoNo = Integer.parseInt((String)v.getTag());
								new getTVAboutPage().execute(RecommendItemArray[recoNo].getItemId());
								return true;
							}
						});
					}
					else if(RecommendItemArray[i].getRecoType()==1004 || RecommendItemArray[i].getRecoType()==1005 || RecommendItemArray[i].getRecoType()==1006){
						// 1004 to 1006 use the same three labels, add the recoitem_from text
						// followed by the page link, and a long press opens getTVEpisodeAboutPage
						// with the item id.
						if(RecommendItemArray[i].getRecoType()==1004) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==1005) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
						else if(RecommendItemArray[i].getRecoType()==1006) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_from);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());
						//default text - rest going to long press
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								
								new getTVEpisodeAboutPage().execute(RecommendItemArray[recoNo].getItemId());
								return true;
							}
						});
					}
					else if(RecommendItemArray[i].getRecoType()==2001 || RecommendItemArray[i].getRecoType()==2002 || RecommendItemArray[i].getRecoType()==2003){
						// 2001 to 2003 use the same three labels without an extra line, and a long
						// press opens getMovieAboutPage with the item id.
						if(RecommendItemArray[i].getRecoType()==2001) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==2002) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
						else if(RecommendItemArray[i].getRecoType()==2003) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
						//default text - rest going to long press
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new getMovieAboutPage().execute(RecommendItemArray[recoNo].getItemId());
								return true;
							}
						});
					}
					else if(RecommendItemArray[i].getRecoType()==3001 || RecommendItemArray[i].getRecoType()==3002){
						// 3001 shows global_shared and 3002 recoitem_is_listening_to, with the
						// page link after recoitem_by; the long press passes the description, not
						// the item id, to getArtistPage.
						if(RecommendItemArray[i].getRecoType()==3001) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==3002) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new getArtistPage().execute(RecommendItemArray[recoNo].getDescription());
								return true;
							}
						});
					}
					else if(RecommendItemArray[i].getRecoType()==3003 || RecommendItemArray[i].getRecoType()==3004){
						// 3003 and 3004 use the same labels and extra line, and a long press opens
						// getAlbumPage with the item id.
						if(RecommendItemArray[i].getRecoType()==3003) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==3004) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new getAlbumPage().execute(RecommendItemArray[recoNo].getItemId());
								return true;
							}
						});
					}
					else if(RecommendItemArray[i].getRecoType()==3005 || RecommendItemArray[i].getRecoType()==3006){
						// 3005 and 3006 show no extra line, and their long press sends the item id
						// to getArtistPage instead of the description used by 3001 and 3002.
						if(RecommendItemArray[i].getRecoType()==3005) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==3006) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new getArtistPage().execute(RecommendItemArray[recoNo].getItemId());
								return true;
							}
						});
					}
					else if(RecommendItemArray[i].getRecoType()==4001 || RecommendItemArray[i].getRecoType()==4002){
						// 4001 shows global_shared and 4002 recoitem_is_reading; the long press
						// calls getAuthorPage with the item id and "1", which that task parses as
						// an int.
						if(RecommendItemArray[i].getRecoType()==4001) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==4002) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_reading);
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new getAuthorPage().execute(RecommendItemArray[recoNo].getItemId(), "1");
								return true;
							}
						});
					}
					else if(RecommendItemArray[i].getRecoType()==4003 || RecommendItemArray[i].getRecoType()==4004){
						// 4003 and 4004 add the page link after recoitem_by, and their long press
						// passes the description to getAuthorPage instead of the item id.
						if(RecommendItemArray[i].getRecoType()==4003) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==4004) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_reading);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new getAuthorPage().execute(RecommendItemArray[recoNo].getDescription(), "1");
								return true;
							}
						});
					}
					//change textview/(description)/titleTextView appropriately
					else if(RecommendItemArray[i].getRecoType()==6001 || RecommendItemArray[i].getRecoType()==6002){
						
						((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_item)).setText("");					
						//fetch the video details from YouTube
						if(RecommendItemArray[i].getRecoType()==6001){
							// 6001 and 6002 first clear the item name. For 6001 the request asks
							// only for the snippet part of the video whose id is the item id; it
							// is built here on the main thread and executed on the thread started
							// below.
							final YouTube.Videos.List listVideosRequest = youtube.videos().list("snippet").setId(RecommendItemArray[i].getItemId());							
						    listVideosRequest.setKey(apiKey);
						    // The row and link are copied into finals because the thread finishes
						    // later, possibly after populateFeeds has replaced
						    // listViewRecommendItem and RecommendItemArray.
						    final RelativeLayout videoRow = listViewRecommendItem[i];
						    final String videoPageLink = RecommendItemArray[i].getPageLink();
						    // The request runs off the main thread and the card is filled in on the UI thread.
						    new Thread(new Runnable() {
						    public void run() {
						    VideoListResponse listResponse = new VideoListResponse();
						    try{
						    	// On any exception the response
						    	// is given an empty item list, so the size check below skips the
						    	// video card.
						    	listResponse = listVideosRequest.execute();
						    }
						    catch(Exception e){
						    	listResponse.setItems(new ArrayList<Video>());
						    }
						    // The result list is handed to the main thread, because the card's
						    // views may only be changed there.
						    final List<Video> videoList = listResponse.getItems();
						    runOnUiThread(new Runnable() {
						    public void run() {
							
						    // Only the first result is used: its high thumbnail loads through
						    // mImageLoader and its title is shown, with the page link as url text
						    // and as the tag read by the click listener.
						    if(videoList.size()>0){
						    	((LinearLayout)videoRow.findViewById(R.id.linearLayout_video)).removeAllViews();
						    	// The post_content_homepage view replaces whatever
						    	// linearLayout_video held, so a repeated result does not stack a
						    	// second card.
						    	View content = layoutInflater.inflate(R.layout.post_content_homepage, null);
						    	((LinearLayout)videoRow.findViewById(R.id.linearLayout_video)).addView(content);
								
						    	((NetworkImageView)content.findViewById(R.id.image_post_set)).setImageUrl(videoList.get(0).getSnippet().getThumbnails().getHigh().getUrl(), mImageLoader);
						    	final TextView titleTextView = (TextView) content.findViewById(R.id.title);
						    	final TextView urlTextView = (TextView) content.findViewById(R.id.url);
						    	TextView descriptionTextView = (TextView) content.findViewById(R.id.description);
						    	
						    	((LinearLayout)videoRow.findViewById(R.id.linearLayout_video)).setTag(videoPageLink);
						    	((LinearLayout)videoRow.findViewById(R.id.linearLayout_video)).setOnClickListener(new View.OnClickListener(){
						    		public void onClick(View arg0){
						    			String url = (String)arg0.getTag();
						    			// This local Intent named i hides the row index i inside
						    			// the click handler. It does not change the feed index.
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
						    
						    
						}
						//display the linked image
						else{
							((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
							View content = layoutInflater.inflate(R.layout.post_content_homepage, null);
							// For 6002 the image card is attached only when the page link is not
							// empty text. It is filled in below either way: the description as
							// image URL, the item id as title, the page link as url and the item
							// name as description.
							if(!RecommendItemArray[i].getPageLink().equals("")){
								((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(content);
							}
								
							((NetworkImageView)content.findViewById(R.id.image_post_set)).setImageUrl(RecommendItemArray[i].getDescription(), mImageLoader);
					    	final TextView titleTextView = (TextView) content.findViewById(R.id.title);
					    	final TextView urlTextView = (TextView) content.findViewById(R.id.url);
					    	TextView descriptionTextView = (TextView) content.findViewById(R.id.description);
					    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(RecommendItemArray[i].getPageLink());
					    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setOnClickListener(new View.OnClickListener(){
					    		// The click reads the URL from the container's tag and opens it
					    		// with an ACTION_VIEW intent, leaving the choice of app to the
					    		// system.
					    		public void onClick(View arg0){
					    			String url = (String)arg0.getTag();
					    			Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(url));
									startActivity(i);
					    		}
					    	});
					    	
					    	titleTextView.setText(RecommendItemArray[i].getItemId());
					    	urlTextView.setText(RecommendItemArray[i].getPageLink());
					    	descriptionTextView.setText(RecommendItemArray[i].getItemName());
						}
					    	
					}
					else if(RecommendItemArray[i].getRecoType()==7001){
						// 7001 shows a text post: the item name is rendered from Markdown by
						// Bypass into the description view of a post_content_homepage card.
						Bypass bypass = new Bypass();
						new Bypass.Options();
						
						//clear the item name
						((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_item)).setText("");
						
						((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
			    		// The card replaces the contents of linearLayout_video in the same way as
			    		// the video and image cards.
			    		View content = layoutInflater.inflate(R.layout.post_content_homepage, null);
						((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(content);
						
						
						final TextView titleTextView = (TextView) content.findViewById(R.id.title);
						final TextView urlTextView = (TextView) content.findViewById(R.id.url);
						TextView descriptionTextView = (TextView) content.findViewById(R.id.description);
			    		
						//getItemId has title
						//getPageLink has url
						//getItemName has description if used Name rather than Description
						((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(RecommendItemArray[i].getPageLink());
						titleTextView.setText(RecommendItemArray[i].getItemId());
						urlTextView.setText("");
						// markdownToSpannable returns styled text, so the description view shows
						// the formatting instead of the raw Markdown markers.
						descriptionTextView.setText(bypass.markdownToSpannable(RecommendItemArray[i].getItemName()));
						
						//title and url are hidden
						titleTextView.setVisibility(View.GONE);
						urlTextView.setVisibility(View.GONE);
					}
					
					//make web links in the message clickable
					Linkify.addLinks(((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_uploader_message)), Linkify.WEB_URLS);
					((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_uploader_message)).setLinkTextColor(Color.parseColor("#3685B2"));
					
					// The shared comment box is looked up again and its counts text and both
					// listeners are rewritten for this item, as in the other categories.
					final RelativeLayout dialogRL =(RelativeLayout)findViewById(R.id.rl_commentbox);
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemArray[i].getComments().length + " Replies");
					((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							
							try{
								// Same like flow as the shared messages; only the model and card
								// arrays differ.
								likeUploadedFlag = 0;
								ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
								Boolean isInternetPresent = cd.isConnectingToInternet();
								if (isInternetPresent)
								{
									if(userFunction.addMessageLike(RecommendItemArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101")){
										Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
										likeUploadedFlag = 1;	
									}
									else{
										Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
									}
								}
								else{
							        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
							    }
							    	
			    				
			    			}catch(Exception e){}
							if(likeUploadedFlag == 1){
								// Grow-by-one copy of the like list, then the card's
								// recommend_numberoflikes label and the box's counts text are
								// refreshed.
								SharedMessageLike[] LikesId = new SharedMessageLike[RecommendItemArray[i].getLikesProfileIds().length+1];
								for(int l=0;l<LikesId.length-1;l++){
									LikesId[l] = RecommendItemArray[i].getLikesProfileIds()[l];
								}
								LikesId[RecommendItemArray[i].getLikesProfileIds().length] = new SharedMessageLike();
								LikesId[RecommendItemArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
								RecommendItemArray[i].setLikesProfileIds(LikesId);
			    				((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes,");
			    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemArray[i].getComments().length + " Replies");

							}
						}
					});
			    	((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new OnClickListener(){
			    			@Override
				    		public void onClick(View view){
				    			if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")){
				    				Toast.makeText(getBaseContext(), R.string.global_enter_comment,Toast.LENGTH_SHORT).show();
				    			}
				    			else{
				    				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if (isInternetPresent)
									{
					    				final String CommentStr;
					    				final SharedMessageComment MessageComment;
					    				CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
					    				((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
					    				
					    				
					    				//Hide the soft keyboard
					    				InputMethodManager imm = (InputMethodManager)getSystemService(
					    				      Context.INPUT_METHOD_SERVICE);
					    				imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
		
					    				
				    					//server call to add
					    				MessageComment = new SharedMessageComment();
					    				MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
					    				MessageComment.setCommentThreadId(RecommendItemArray[i].getMessageId());
					    				MessageComment.setComment(CommentStr);
					    				returnedComment = new SharedMessageComment();
					    				try{
					    					JSONObject jObject2 = userFunction.addUserComment(gson.toJson(MessageComment).toString());
					    					MessageComment.setUploaderName(dh.getUserDetails().get("name"));
					    					returnedComment = gson.fromJson(jObject2.toString(),SharedMessageComment.class);
					    					new addComment().execute(gson.toJson(MessageComment).toString());
					    					MessageComment.setTime(returnedComment.getTime());
					    				}
					    				catch(Exception e){
					    					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,Toast.LENGTH_SHORT).show();
					    				}
					    				SharedMessageComment[] SharedComments = new SharedMessageComment[RecommendItemArray[i].getComments().length+1];
					    				for(int l=0;l<SharedComments.length-1;l++){
					    					SharedComments[l] = RecommendItemArray[i].getComments()[l];
					    				}
					    				SharedComments[RecommendItemArray[i].getComments().length] = MessageComment;
					    				RecommendItemArray[i].setComments(SharedComments);
					    				((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemArray[i].getComments().length + " Replies");
					    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemArray[i].getComments().length + " Replies");
					    				final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
		    		    				((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
		    		    				((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
		    		    				((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
		    		    				runOnUiThread(new Runnable() {
		    					    	      @Override
		    					    	      public void run() {
		    					    	    	  Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
		    					    	    	  ((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		    					    	      }
		    					    	    });
		    		    				((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
									else{
								        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								    }
									
				    			}
				    		}
			    		});
					// Existing comments of this item join the shared comments_ll, with each
					// commentator's image set at once through runOnUiThread.
					RelativeLayout[] Comments = new RelativeLayout[RecommendItemArray[i].getComments().length];
					for(k=0;k<RecommendItemArray[i].getComments().length;k++){
						Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(RecommendItemArray[i].getComments()[k].getUploaderName());
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(RecommendItemArray[i].getComments()[k].getComment());
						runOnUiThread(new Runnable() {
					      @Override
					      public void run() {
					    	  Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getComments()[k].getCommentatorProfileId());
					    	  ((ImageView)Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					      }
					    });
						((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						
					}
									
				}//for end
			
			//now process with recommended store
			i=0;
			// Store recommendations without an item; the business name fills recommend_store, and
			// businesses of type "1" get the restaurant long press.
			RecommendStoreArray = new RecommendStore[jArrayRecommendStore.length()];
			listViewRecommendStore = new RelativeLayout[jArrayRecommendStore.length()];
			for(i=0;i<jArrayRecommendStore.length();i++){
					// this row's index, for the like and comment listeners that run after the loop
					final int i = this.i;
				
					JSONObject jObjectData = jArrayRecommendStore.getJSONObject(i);
					// Gson maps the item onto RecommendStore at the same index as its card.
					RecommendStoreArray[i] = gson.fromJson(jObjectData.toString(), RecommendStore.class);
					listViewRecommendStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.recommendstore, null);
					((TextView)listViewRecommendStore[i].findViewById(R.id.profile_friend_name)).setText(RecommendStoreArray[i].getUploaderName());
					((TextView)listViewRecommendStore[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendStoreArray[i].getTime()));
					((TextView)listViewRecommendStore[i].findViewById(R.id.recommend_uploader_message)).setText(RecommendStoreArray[i].getMainMessage());
					((TextView)listViewRecommendStore[i].findViewById(R.id.recommend_store)).setText(RecommendStoreArray[i].getBusinessName());
					((TextView)listViewRecommendStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes,");
					runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
				    	  Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getUploaderProfileId());
				    	  ((ImageView)listViewRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
				      }
				    });
					listViewRecommendStore[i].setTag(Integer.toString(i));
					final RelativeLayout dialogRL =(RelativeLayout)findViewById(R.id.rl_commentbox);
					// As for item-in-store cards, only type "1" gets a long press, and it reads
					// its row back from the tag.
					if(RecommendStoreArray[i].getBusinessType().equals("1")){
						listViewRecommendStore[i].setLongClickable(true);
						listViewRecommendStore[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new GetRestaurantPage().execute(RecommendStoreArray[recoNo].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
								return true;
							}
						});
					}
					((TextView)listViewRecommendStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendStoreArray[i].getComments().length + " Replies");
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendStoreArray[i].getComments().length + " Replies");
					((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							
							try{
								likeUploadedFlag = 0;
								ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
								Boolean isInternetPresent = cd.isConnectingToInternet();
								if (isInternetPresent)
								{
									if(userFunction.addMessageLike(RecommendStoreArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101")){
										Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
										likeUploadedFlag = 1;	
									}
									else{
										Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
									}
								}
								else{
							        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
							    } 
			    			}catch(Exception e){}
							if(likeUploadedFlag == 1){
								SharedMessageLike[] LikesId = new SharedMessageLike[RecommendStoreArray[i].getLikesProfileIds().length+1];
								for(int l=0;l<LikesId.length-1;l++){
									LikesId[l] = RecommendStoreArray[i].getLikesProfileIds()[l];
								}
								LikesId[RecommendStoreArray[i].getLikesProfileIds().length] = new SharedMessageLike();
								LikesId[RecommendStoreArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
								RecommendStoreArray[i].setLikesProfileIds(LikesId);
				    			((TextView)listViewRecommendStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes,");
				    			((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendStoreArray[i].getComments().length + " Replies");
				    		}
						}
					});
			    	((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new OnClickListener(){
			    			@Override
				    		public void onClick(View view){
				    			if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")){
				    				Toast.makeText(getBaseContext(), R.string.global_enter_comment,Toast.LENGTH_SHORT).show();
				    			}
				    			else{
				    				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if (isInternetPresent)
									{
					    				final String CommentStr;
					    				final SharedMessageComment MessageComment;
					    				CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
					    				((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
					    				
					    				
					    				//Hide the soft keyboard
					    				InputMethodManager imm = (InputMethodManager)getSystemService(
					    				      Context.INPUT_METHOD_SERVICE);
					    				imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
		
					    				
				    					//server call to add
					    				MessageComment = new SharedMessageComment();
					    				MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
					    				MessageComment.setCommentThreadId(RecommendStoreArray[i].getMessageId());
					    				MessageComment.setComment(CommentStr);
					    				returnedComment = new SharedMessageComment();
					    				try{
					    					JSONObject jObject2 = userFunction.addUserComment(gson.toJson(MessageComment).toString());
					    					MessageComment.setUploaderName(dh.getUserDetails().get("name"));
					    					returnedComment = gson.fromJson(jObject2.toString(),SharedMessageComment.class);
					    					new addComment().execute(gson.toJson(MessageComment).toString());
					    					MessageComment.setTime(returnedComment.getTime());
					    				}
					    				catch(Exception e){
					    					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,Toast.LENGTH_SHORT).show();
					    				}
					    				SharedMessageComment[] SharedComments = new SharedMessageComment[RecommendStoreArray[i].getComments().length+1];
					    				for(int l=0;l<SharedComments.length-1;l++){
					    					SharedComments[l] = RecommendStoreArray[i].getComments()[l];
					    				}
					    				SharedComments[RecommendStoreArray[i].getComments().length] = MessageComment;
					    				RecommendStoreArray[i].setComments(SharedComments);
					    				((TextView)listViewRecommendStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendStoreArray[i].getComments().length + " Replies");
					    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendStoreArray[i].getComments().length + " Replies");
					    				final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
		    		    				((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
		    		    				((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
		    		    				((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
		    		    				runOnUiThread(new Runnable() {
		    					    	      @Override
		    					    	      public void run() {
		    					    	    	  Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
		    					    	    	  ((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		    					    	      }
		    					    	    });
		    		    				((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
									else{
								        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								    }
									
				    			}
				    		}
			    		});
					RelativeLayout[] Comments = new RelativeLayout[RecommendStoreArray[i].getComments().length];
					for(k=0;k<RecommendStoreArray[i].getComments().length;k++){
						Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(RecommendStoreArray[i].getComments()[k].getUploaderName());
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendStoreArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(RecommendStoreArray[i].getComments()[k].getComment());
						runOnUiThread(new Runnable() {
					      @Override
					      public void run() {
					    	  Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getComments()[k].getCommentatorProfileId());
					    	  ((ImageView)Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					      }
					    });
						((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						
					}
									
				}//for end
			
			//now process with reviewed business
			i=0;
			ReviewBusinessArray = new ReviewBusiness[jArrayReviewBusiness.length()];
			listViewReviewBusiness = new RelativeLayout[jArrayReviewBusiness.length()];
			// Business reviews use getReview as the message text and add the review title and the
			// business name.
			for(i=0;i<jArrayReviewBusiness.length();i++){
					// this row's index, for the like and comment listeners that run after the loop
					final int i = this.i;
				
					JSONObject jObjectData = jArrayReviewBusiness.getJSONObject(i);
					// Gson maps the item onto ReviewBusiness at the same index as its card.
					ReviewBusinessArray[i] = gson.fromJson(jObjectData.toString(), ReviewBusiness.class);
					listViewReviewBusiness[i] = (RelativeLayout) layoutInflater.inflate(R.layout.reviewbusiness, null);
					((TextView)listViewReviewBusiness[i].findViewById(R.id.profile_friend_name)).setText(ReviewBusinessArray[i].getUploaderName());
					((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(ReviewBusinessArray[i].getTime()));
					((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_uploader_message)).setText(ReviewBusinessArray[i].getReview());
					((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_review_title)).setText(ReviewBusinessArray[i].getReviewTitle());
					((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_store_name)).setText(ReviewBusinessArray[i].getBusinessName());
					((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes,");
					listViewReviewBusiness[i].setTag(Integer.toString(i));
					final RelativeLayout dialogRL =(RelativeLayout)findViewById(R.id.rl_commentbox);
					// Reviews of type "1" businesses open GetRestaurantPage on long press, with
					// the business id and the stored user id.
					if(ReviewBusinessArray[i].getBusinessType().equals("1")){
						listViewReviewBusiness[i].setLongClickable(true);
						listViewReviewBusiness[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new GetRestaurantPage().execute(ReviewBusinessArray[recoNo].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
								return true;
							}
						});
					}
					runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
				    	  Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getUploaderProfileId());
				    	  ((ImageView)listViewReviewBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
				      }
				    });
					((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(ReviewBusinessArray[i].getComments().length + " Replies");
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes, " + ReviewBusinessArray[i].getComments().length + " Replies");
					((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							
							
							try{
								likeUploadedFlag = 0;
								ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
								Boolean isInternetPresent = cd.isConnectingToInternet();
								if (isInternetPresent)
								{
									if(userFunction.addMessageLike(ReviewBusinessArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101")){
										Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
										likeUploadedFlag = 1;	
									}
									else{
										Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
									}
								}
								else{
							        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
							    }
			    			}catch(Exception e){}
							if(likeUploadedFlag == 1){
								SharedMessageLike[] LikesId = new SharedMessageLike[ReviewBusinessArray[i].getLikesProfileIds().length+1];
								for(int l=0;l<LikesId.length-1;l++){
									LikesId[l] = ReviewBusinessArray[i].getLikesProfileIds()[l];
								}
								LikesId[ReviewBusinessArray[i].getLikesProfileIds().length] = new SharedMessageLike();
								LikesId[ReviewBusinessArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
								ReviewBusinessArray[i].setLikesProfileIds(LikesId);
			    				((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes,");
			    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes, " + ReviewBusinessArray[i].getComments().length + " Replies");

							}
						}
					});
			    	((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new OnClickListener(){
			    			@Override
				    		public void onClick(View view){
				    			if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")){
				    				Toast.makeText(getBaseContext(), R.string.global_enter_comment,Toast.LENGTH_SHORT).show();
				    			}
				    			else{
				    				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if (isInternetPresent)
									{
					    				final String CommentStr;
					    				final SharedMessageComment MessageComment;
					    				CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
					    				((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
					    				
					    				
					    				//Hide the soft keyboard
					    				InputMethodManager imm = (InputMethodManager)getSystemService(
					    				      Context.INPUT_METHOD_SERVICE);
					    				imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
		
					    				
				    					//server call to add
					    				MessageComment = new SharedMessageComment();
					    				MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
					    				MessageComment.setCommentThreadId(ReviewBusinessArray[i].getMessageId());
					    				MessageComment.setComment(CommentStr);
					    				returnedComment = new SharedMessageComment();
					    				try{
					    					JSONObject jObject2 = userFunction.addUserComment(gson.toJson(MessageComment).toString());
					    					MessageComment.setUploaderName(dh.getUserDetails().get("name"));
					    					returnedComment = gson.fromJson(jObject2.toString(),SharedMessageComment.class);
					    					new addComment().execute(gson.toJson(MessageComment).toString());
					    					MessageComment.setTime(returnedComment.getTime());
					    				}
					    				catch(Exception e){
					    					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,Toast.LENGTH_SHORT).show();
					    				}
					    				SharedMessageComment[] SharedComments = new SharedMessageComment[ReviewBusinessArray[i].getComments().length+1];
					    				for(int l=0;l<SharedComments.length-1;l++){
					    					SharedComments[l] = ReviewBusinessArray[i].getComments()[l];
					    				}
					    				SharedComments[ReviewBusinessArray[i].getComments().length] = MessageComment;
					    				ReviewBusinessArray[i].setComments(SharedComments);
					    				((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(ReviewBusinessArray[i].getComments().length + " Replies");
					    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes, " + ReviewBusinessArray[i].getComments().length + " Replies");
					    				final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
		    		    				((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
		    		    				((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
		    		    				((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
		    		    				runOnUiThread(new Runnable() {
		    					    	      @Override
		    					    	      public void run() {
		    					    	    	  Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
		    					    	    	  ((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		    					    	      }
		    					    	    });
		    		    				((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
									else{
								        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								    }
									
				    			}
				    		}
			    		});
					RelativeLayout[] Comments = new RelativeLayout[ReviewBusinessArray[i].getComments().length];
					for(k=0;k<ReviewBusinessArray[i].getComments().length;k++){
						Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(ReviewBusinessArray[i].getComments()[k].getUploaderName());
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(ReviewBusinessArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(ReviewBusinessArray[i].getComments()[k].getComment());
						runOnUiThread(new Runnable() {
					      @Override
					      public void run() {
					    	  Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getComments()[k].getCommentatorProfileId());
					    	  ((ImageView)Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					      }
					    });
						((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						
					}
	
				}//for end
			
			//now process with checked in businesses
			i=0;
			CheckInBusinessArray = new CheckInBusiness[jArrayCheckIn.length()];
			listViewCheckInBusiness = new RelativeLayout[jArrayCheckIn.length()];
			// Check-ins show the main message and the business name and follow the same like,
			// comment and long-press pattern as the other business categories.
			for(i=0;i<jArrayCheckIn.length();i++){
					// this row's index, for the like and comment listeners that run after the loop
					final int i = this.i;
				
					JSONObject jObjectData = jArrayCheckIn.getJSONObject(i);
					// Gson maps the item onto CheckInBusiness at the same index as its card.
					CheckInBusinessArray[i] = gson.fromJson(jObjectData.toString(), CheckInBusiness.class);
					listViewCheckInBusiness[i] = (RelativeLayout) layoutInflater.inflate(R.layout.checkinbusiness, null);
					
					((TextView)listViewCheckInBusiness[i].findViewById(R.id.profile_friend_name)).setText(CheckInBusinessArray[i].getUploaderName());
					((TextView)listViewCheckInBusiness[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(CheckInBusinessArray[i].getTime()));
					((TextView)listViewCheckInBusiness[i].findViewById(R.id.recommend_uploader_message)).setText(CheckInBusinessArray[i].getMainMessage());
					((TextView)listViewCheckInBusiness[i].findViewById(R.id.recommend_store_name)).setText(CheckInBusinessArray[i].getBusinessName());
					((TextView)listViewCheckInBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes,");
					listViewCheckInBusiness[i].setTag(Integer.toString(i));
					// The long press is set up only for business type "1", before the profile
					// image is loaded.
					if(CheckInBusinessArray[i].getBusinessType().equals("1")){
						listViewCheckInBusiness[i].setLongClickable(true);
						listViewCheckInBusiness[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new GetRestaurantPage().execute(CheckInBusinessArray[recoNo].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
								return true;
							}
						});
					}
					runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
				    	  Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getUploaderProfileId());
				    	  ((ImageView)listViewCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
				      }
				    });
					
					((TextView)listViewCheckInBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(CheckInBusinessArray[i].getComments().length + " Replies");
					final RelativeLayout dialogRL =(RelativeLayout)findViewById(R.id.rl_commentbox);
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes, " + CheckInBusinessArray[i].getComments().length + " Replies");
					((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							
							try{
								likeUploadedFlag = 0;
								ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
								Boolean isInternetPresent = cd.isConnectingToInternet();
								if (isInternetPresent)
								{
									if(userFunction.addMessageLike(CheckInBusinessArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101")){
										Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
										likeUploadedFlag = 1;	
									}
									else{
										Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
									}
								}
								else{
							        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
							    }
			    			}catch(Exception e){}
							if(likeUploadedFlag == 1){
								SharedMessageLike[] LikesId = new SharedMessageLike[CheckInBusinessArray[i].getLikesProfileIds().length+1];
								for(int l=0;l<LikesId.length-1;l++){
									LikesId[l] = CheckInBusinessArray[i].getLikesProfileIds()[l];
								}
								LikesId[CheckInBusinessArray[i].getLikesProfileIds().length] = new SharedMessageLike();
								LikesId[CheckInBusinessArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
								CheckInBusinessArray[i].setLikesProfileIds(LikesId);
			    				((TextView)listViewCheckInBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes,");
			    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes, " + CheckInBusinessArray[i].getComments().length + " Replies");
							}
						}
					});
			    	((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new OnClickListener(){
			    			@Override
				    		public void onClick(View view){
				    			if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")){
				    				Toast.makeText(getBaseContext(), R.string.global_enter_comment,Toast.LENGTH_SHORT).show();
				    			}
				    			else{
				    				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if (isInternetPresent)
									{
					    				final String CommentStr;
					    				final SharedMessageComment MessageComment;
					    				CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
					    				((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
					    				
					    				
					    				//Hide the soft keyboard
					    				InputMethodManager imm = (InputMethodManager)getSystemService(
					    				      Context.INPUT_METHOD_SERVICE);
					    				imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
		
					    				
				    					//server call to add
					    				MessageComment = new SharedMessageComment();
					    				MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
					    				MessageComment.setCommentThreadId(CheckInBusinessArray[i].getMessageId());
					    				MessageComment.setComment(CommentStr);
					    				returnedComment = new SharedMessageComment();
					    				try{
					    					JSONObject jObject2 = userFunction.addUserComment(gson.toJson(MessageComment).toString());
					    					MessageComment.setUploaderName(dh.getUserDetails().get("name"));
					    					returnedComment = gson.fromJson(jObject2.toString(),SharedMessageComment.class);
					    					new addComment().execute(gson.toJson(MessageComment).toString());
					    					MessageComment.setTime(returnedComment.getTime());
					    				}
					    				catch(Exception e){
					    					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,Toast.LENGTH_SHORT).show();
					    				}
					    				SharedMessageComment[] SharedComments = new SharedMessageComment[CheckInBusinessArray[i].getComments().length+1];
					    				for(int l=0;l<SharedComments.length-1;l++){
					    					SharedComments[l] = CheckInBusinessArray[i].getComments()[l];
					    				}
					    				SharedComments[CheckInBusinessArray[i].getComments().length] = MessageComment;
					    				CheckInBusinessArray[i].setComments(SharedComments);
					    				((TextView)listViewCheckInBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(CheckInBusinessArray[i].getComments().length + " Replies");
					    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes, " + CheckInBusinessArray[i].getComments().length + " Replies");
					    				final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
		    		    				((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
		    		    				((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
		    		    				((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
		    		    				runOnUiThread(new Runnable() {
		    					    	      @Override
		    					    	      public void run() {
		    					    	    	  Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
		    					    	    	  ((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		    					    	      }
		    					    	    });
		    		    				((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
									else{
								        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								    }
									
				    			}
				    		}
			    		});
					RelativeLayout[] Comments = new RelativeLayout[CheckInBusinessArray[i].getComments().length];
					for(k=0;k<CheckInBusinessArray[i].getComments().length;k++){
						Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(CheckInBusinessArray[i].getComments()[k].getUploaderName());
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(CheckInBusinessArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(CheckInBusinessArray[i].getComments()[k].getComment());
						runOnUiThread(new Runnable() {
					      @Override
					      public void run() {
					    	  Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getComments()[k].getCommentatorProfileId());
					    	  ((ImageView)Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					      }
					    });
						((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						
					}
									
				}//for end
			
			i=0;
			// noOfUpdates totals the items of all six categories and fixes how many wrapper slots
			// the merge creates.
			int noOfUpdates = 0;
			
			if(SharedMessagesArray==null) noOfUpdates+=0;
			else noOfUpdates+=SharedMessagesArray.length;
			if(RecommendItemInStoreArray==null) noOfUpdates+=0;
			else noOfUpdates+=RecommendItemInStoreArray.length;
			if(RecommendItemArray==null) noOfUpdates+=0;
			else noOfUpdates+=RecommendItemArray.length;
			if(RecommendStoreArray==null) noOfUpdates+=0;
			else noOfUpdates+=RecommendStoreArray.length;
			if(ReviewBusinessArray==null) noOfUpdates+=0;
			else noOfUpdates+=ReviewBusinessArray.length;
			if(CheckInBusinessArray==null) noOfUpdates+=0;
			else noOfUpdates+=CheckInBusinessArray.length;
			
			// tempFlag 0 marks that no pick has been made yet.
			long tempFlag = 0;
			listViewHomePageFeeds = new RelativeLayout[noOfUpdates];
			// Builds the merged feed newest first. Each pass picks the not yet placed item with the
			// greatest last-modified time at or below the previous pick (tempFlag). With times
			// 50, 30 and 40 across the arrays, the picks are 50, then 40, then 30.
			for(int i=0;i<noOfUpdates;i++){
				
				//pick the newest item that is older than the previous pick
				timeFlag = 0;
				// A fresh wrapper per slot. A pass may add several cards to it one after another;
				// removeAllViews before each addView detaches the earlier candidate, whose
				// getParent becomes null again, so it stays available for a later pass.
				listViewHomePageFeeds[i] = new RelativeLayout(NotificationUpdatePage.this);
				for(int k=0;k<SharedMessagesArray.length;k++){
					// Categories are scanned in a fixed order, shared messages first and check-ins
					// last, and the test is strictly greater, so of two equal times the one
					// scanned first fills the slot. An item whose time is 0 or less never passes
					// this test and is never placed.
					if(SharedMessagesArray[k].getLastModifiedTime() > timeFlag){
						// tempFlag == 0 marks the first pass, which has no upper bound. An item
						// with the same time as the previous pick can still be chosen; cards
						// already placed have a parent and are skipped.
						if((tempFlag==0 || SharedMessagesArray[k].getLastModifiedTime() <= tempFlag) && listViewSharedMessages[k].getParent()==null){
							listViewHomePageFeeds[i].removeAllViews();
							listViewHomePageFeeds[i].addView(listViewSharedMessages[k]);
							timeFlag= SharedMessagesArray[k].getLastModifiedTime();
						}
					}
				}
				for(int k=0;k<RecommendItemInStoreArray.length;k++){
					if(RecommendItemInStoreArray[k].getLastModifiedTime() > timeFlag){
						if((tempFlag==0 || RecommendItemInStoreArray[k].getLastModifiedTime() <= tempFlag) && listViewRecommendItemInStore[k].getParent()==null){
							listViewHomePageFeeds[i].removeAllViews();
							listViewHomePageFeeds[i].addView(listViewRecommendItemInStore[k]);
							timeFlag = RecommendItemInStoreArray[k].getLastModifiedTime();
						}
					}
				}
				for(int k=0;k<RecommendItemArray.length;k++){
					if(RecommendItemArray[k].getLastModifiedTime() > timeFlag){
						if((tempFlag==0 || RecommendItemArray[k].getLastModifiedTime() <= tempFlag) && listViewRecommendItem[k].getParent()==null){
							listViewHomePageFeeds[i].removeAllViews();
							listViewHomePageFeeds[i].addView(listViewRecommendItem[k]);
							timeFlag = RecommendItemArray[k].getLastModifiedTime();
						}
					}
				}
				for(int k=0;k<RecommendStoreArray.length;k++){
					if(RecommendStoreArray[k].getLastModifiedTime() > timeFlag){
						if((tempFlag==0 || RecommendStoreArray[k].getLastModifiedTime() <= tempFlag) && listViewRecommendStore[k].getParent()==null){
							listViewHomePageFeeds[i].removeAllViews();
							listViewHomePageFeeds[i].addView(listViewRecommendStore[k]);
							timeFlag = RecommendStoreArray[k].getLastModifiedTime();
						}
					}
				}
				for(int k=0;k<ReviewBusinessArray.length;k++){
					if(ReviewBusinessArray[k].getLastModifiedTime() > timeFlag){
						if((tempFlag==0 || ReviewBusinessArray[k].getLastModifiedTime() <= tempFlag) && listViewReviewBusiness[k].getParent()==null){
							listViewHomePageFeeds[i].removeAllViews();
							listViewHomePageFeeds[i].addView(listViewReviewBusiness[k]);
							timeFlag = ReviewBusinessArray[k].getLastModifiedTime();
						}
					}
				}
				for(int k=0;k<CheckInBusinessArray.length;k++){
					if(CheckInBusinessArray[k].getLastModifiedTime() > timeFlag){
						if((tempFlag==0 || CheckInBusinessArray[k].getLastModifiedTime() <= tempFlag) && listViewCheckInBusiness[k].getParent()==null){
							listViewHomePageFeeds[i].removeAllViews();
							listViewHomePageFeeds[i].addView(listViewCheckInBusiness[k]);
							timeFlag = CheckInBusinessArray[k].getLastModifiedTime();
						}
					}
				}
				// The wrapper is added even when no card qualified in this pass, so llHomeFeeds
				// always gets noOfUpdates slots.
				llHomeFeeds.addView(listViewHomePageFeeds[i]);
				// The pick just made becomes the inclusive upper bound for the next pass.
				tempFlag = timeFlag;
			}
			
		    LoadMoreButton.setOnClickListener(new Button.OnClickListener(){
		    	public void onClick(View arg0){
		    		// Sends the user id, the next page number, a page size of "10", the stored
		    		// refresh date and the current feed JSON; LoadMoreFeeds passes the first four
		    		// to getNewsFeedJSON.
		    		new LoadMoreFeeds().execute(dh.getUserDetails().get("consumerAlroraId"), Integer.toString(pageNo+1), "10", refreshDate, currentFeedsJSON.toString());
		    	}
		    });
		    // Load more appears when at least ten updates were placed in total, not per category:
		    // with 4 messages and 6 reviews it is shown.
		    if(noOfUpdates>=10){
		    	llHomeFeeds.addView(LoadMoreButton);
		    }
		    // ll goes into centreLayout last, so nothing of the new feed appears until every card
		    // has been built.
		    ll.addView(llHomeFeeds);
			centreLayout.addView(ll);
			}catch (Exception e) {
			}
	}

	@Override
	public void onBackPressed() {
		// Finishes directly so the slide animation set next runs for this exit.
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// A logged-in user gets the main menu with the notification badge. Otherwise the reduced
		// menu is inflated and the menu field stays unset, so later badge updates are skipped.
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			this.menu = menu;
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			// Here a count of "0" hides the badge, while a non-zero count leaves visibility as the
			// menu resource defines it; the receiver and onResume set it visible explicitly.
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

		// The drawer toggle has already had its chance to consume the item above. Each menu id
		// maps to a helper that starts another activity or runs a task, and unknown ids go to the
		// default handling.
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

		// An empty company id in the local database hides the channels item each time the menu is
		// prepared, including after the drawer opens or closes.
		DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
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

	/**
	 * Fills the drawer sidebar from "UserGroups", "UserFriends" and an optional "UserChannels"
	 * value, each JSON text of a table of strings. Group rows use column 0 as id, 1 as name and 2
	 * as member count; channel rows add column 3, and only rows whose column 3 is "1" are shown.
	 * Any failure is swallowed, which can leave the sidebar partly filled.
	 */
	public void populateSideBar(JSONObject jObject) {
		try {

			// Every holder and sidebar section is cleared first so a second call does not
			// duplicate rows.
			ll_groups_sidebar.removeAllViews();
			ll_friends_sidebar.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups))
					.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends))
					.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels))
					.removeAllViews();
			((LinearLayout) findViewById(R.id.ll_area)).removeAllViews();

			// Gson turns the JSON text into a table of strings; a missing "UserGroups" or
			// "UserFriends" key throws and ends the method early.
			UserGroupsStringSideBar = gson.fromJson(
					jObject.getString("UserGroups"), String[][].class);
			UserFriendsStringSideBar = gson.fromJson(
					jObject.getString("UserFriends"), String[][].class);
			// A missing or unreadable "UserChannels" value gives an empty table, which hides the
			// channel section, its header and its line below.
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
				// The row index becomes the view id, so the click listener can read it back with
				// getId: the third group row has id 2.
				rl_groups_sidebar[j].setId(j);
				rl_groups_sidebar[j]
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								int index = arg0.getId();
								// Passes the group id, page "1", size "10", "101" and then id,
								// name and member count again; getGroupPageActionBar reads the id
								// from the first argument and puts the last three into the bundle.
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
				// A channel row is inflated for every entry but added to the sidebar only when
				// column 3 is "1"; those rows get a green oval behind textView1.
				if (UserChannelsStringSideBar[j][3].equals("1")) {
					mDrawable.getPaint().setColor(Color.parseColor("#81C98B"));
					((TextView) rl_channels_sidebar[j]
							.findViewById(R.id.textView1))
							.setBackgroundDrawable(mDrawable);

					((TextView) rl_channels_sidebar[j]
							.findViewById(R.id.group_name))
							.setText(UserChannelsStringSideBar[j][1]);
					// The index is stored as a text tag on both the row and its name view; only
					// the name view has a click listener.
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
									// The final "1" becomes "isMember" in the channel page bundle.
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
			// The friends are shown in a ListView placed inside the friends holder.
			lvFriends = new ListView(NotificationUpdatePage.this);
			ll_friends_sidebar.addView(lvFriends);

			// adding friends
			SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(
					this, UserFriendsStringSideBar, mImageLoader);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lvFriends
					.getLayoutParams();
			// The list height is fixed at fifteen rows of 40dp converted to pixels: at a density
			// of 2.0 that is 80 px per row, so 1200 px.
			lp.height = ((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
							.getDisplayMetrics())) * 15;
			lvFriends.setLayoutParams(lp);
			lvFriends.setAdapter(adapter);
			lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The clicked view's tag is passed as the friend id; columns 0 and 1 of the
					// row selected by the item id go to "friendName" and "FriendshipId" in
					// getFriendFeedsActionBar.
					new getFriendFeedsActionBar()
							.execute((String) view.getTag(), "1", "10", "101",
									UserFriendsStringSideBar[(int) id][0],
									UserFriendsStringSideBar[(int) id][1]);
				}
			});
			lvFriends.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Touching the list while its first visible row is 0 or 1 turns scrolling of
					// the outer scroll view back on; returning false lets the list handle the
					// touch as usual.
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
							// diff is the distance between the bottom of the last child and the
							// bottom of the visible area. With a child bottom of 2000, a height of
							// 800 and a scroll of 1200 it is 0, so outer scrolling is disabled
							// until the touch listener above turns it back on.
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

		/**
		 * Runs after doInBackground has replaced NewsFeedBundle, so NotificationPage receives the
		 * message type just stored.
		 */
		@Override
		protected void onPostExecute(JSONObject json) {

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

			// Only the sixth argument is used: it becomes "messageType" in a new NewsFeedBundle,
			// "getNotifications" from openNotifications or "getFriends" from
			// openNotificationFriends.
			try {
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);

			} catch (Exception e) {

			}

			return null;

		}
	}

	/**
	 * When the session is gone the stored login is cleared through logoutUser and LoginActivity is
	 * opened; otherwise getUserNewsFeeds opens the news feed from the local cache.
	 */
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
			// Only the user id is meaningful to the caller here; getUserNewsFeeds reads the cached
			// feed without using its arguments.
			new getUserNewsFeeds().execute(dh.getUserDetails().get(
					"consumerAlroraId"), "1", "10", "101"

			);

		}
	}

	/**
	 * Same login check as openNewsFeed, but this path also finishes the activity; the groups list
	 * comes from the local database through getUserGroupsActionBar.
	 */
	public void openGroups() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());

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

	/**
	 * The profile is fetched by getUserProfile behind a cancellable progress dialog.
	 */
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

	/**
	 * The friends list is read from the local database through getUserFriendsActionBar for a
	 * logged-in user.
	 */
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

		
		// Asks getUserNotificationsActionBar for the "getFriends" type; that task ignores the
		// first five arguments.
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {

			DatabaseHandler dh = new DatabaseHandler(
					getApplicationContext());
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

	/**
	 * Same flow as openNotificationFriends with the "getNotifications" type; the badge buttons
	 * call this method.
	 */
	public void openNotifications() {

		
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {

			DatabaseHandler dh = new DatabaseHandler(
					getApplicationContext());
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

	/**
	 * Opens login and closes this page only when no user is logged in; for a logged-in user it
	 * does nothing.
	 */
	public void loginUser() {
		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {

			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}

	}

	/**
	 * Logout runs through logoutUserAsync, which asks the server first and clears the local login
	 * only on a 101 reply.
	 */
	public void logoutUser() {
		new logoutUserAsync().execute();
	}

	/**
	 * The share page and the media pages below are started on top of this one, so back returns
	 * here.
	 */
	public void openShareAppPage() {

		Intent searchRestaurant = new Intent(getApplicationContext(),
				ShareAppPage.class);

		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

	}

	/**
	 * The check-in page replaces this one because finish follows the start.
	 */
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
		// CLEAR_TOP brings an existing HomePage forward by removing the activities above it, and
		// finish closes this page as well.
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	/**
	 * Refreshes the badge from the database each time the page returns to the foreground, since
	 * notifications can arrive while the receiver is unregistered, then registers the receiver.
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
		// Registered on the application context for the "new_notification" action. onPause
		// unregisters the same receiver, and the calls must stay paired, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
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

	// Stops the broadcast receiver
	@Override
	protected void onPause() {
		// Pairs with the registration in onResume, so broadcasts are no longer delivered while the
		// page is paused.
		super.onPause();
		getApplicationContext().unregisterReceiver(mMessageReceiver);
	}

    @Override
    public void onStart() {
        super.onStart();
        // Starts analytics tracking for this activity; onStop stops it.
        EasyTracker.getInstance(this).activityStart(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Loads a business profile by business id and user id behind a cancellable progress dialog and
     * opens RestaurantPage with the JSON under "RestaurantProfileJSON".
     */
    private class GetRestaurantPage extends AsyncTask<String, Void, Bundle>
    {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute()
        {

            // The dialog is cancelable and cancelling it also cancels the task; a cancelled
            // AsyncTask calls onCancelled instead of onPostExecute, so no page opens.
            progressDialog =ProgressDialog.show(NotificationUpdatePage.this, "",
                    getResources().getString(R.string.global_loading_str),true,true,
                    new DialogInterface.OnCancelListener() {
                        /**
                         * On cancel on loading screen
                         * @param dialog
                         */
                        public void onCancel(DialogInterface dialog) {
                            // on cancel
                            GetRestaurantPage.this.cancel(true);
                            progressDialog.cancel();
                        } });
            // Touches outside the dialog do not cancel it; only the back key does.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

        }
        @Override
        protected Bundle doInBackground(String... args)
        {
            try {
                Bundle NextLevelBundle = new Bundle();
                // args[0] is the business id and args[1] the user id; any exception, including a
                // null reply, makes the task return null.
                NextLevelBundle.putString("RestaurantProfileJSON", userFunction.getRestaurantProfileJSON(args[0],args[1]).toString());
                return NextLevelBundle;
            }catch (Exception e){
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle)
        {
            // A null bundle means the load failed; the dialog is dismissed in both branches.
            if (NextLevelBundle==null) {
                Toast.makeText(getBaseContext(), R.string.error_please_try_again,
                        Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            } else {
                Intent i = new Intent(getApplicationContext(),
                        RestaurantPage.class);
                i.putExtras(NextLevelBundle);
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                progressDialog.dismiss();
            }
        }
    }

    private void showHideImage(View v,View v2,boolean find){

        if (find) {
            v.setVisibility(View.VISIBLE);
            v2.setPadding(5, 5, 5, 5);
            v2.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
        }
        else
        {
            v.setVisibility(View.GONE);
            v2.setPadding(5, 5, 5, 5);
            v2.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 3f));
        }


    }

    //checks whether a String contains a URL
    public boolean URLinString(String value) {
        Boolean URLPresent=false;
        // Splits on runs of whitespace and returns true at the first word that java.net.URL
        // accepts. A word starting with a known protocol such as "http:" parses, while a host name
        // written without a protocol throws MalformedURLException and is skipped.
        String[] parts = value.split("\\s+");

        for (String item : parts){
            try{
                // The URL is constructed only as a test; the object is discarded.
                URL k=new URL(item);
                URLPresent=true;
                break;
            }
            catch(MalformedURLException e){

            }
        }
        return URLPresent;
    }
    //returns the first URL in a String, or an empty String
    public String FirstURLinString(String value) {

        // Same whitespace split and URL test as URLinString, but it returns the first accepted
        // word itself, or URLStr unchanged when no word parses.
        String[] parts = value.split("\\s+");
        String URLStr="";

        for (String item : parts){
            try{
                URL k=new URL(item);
                URLStr=item;
                break;
            }
            catch(MalformedURLException e){

            }
        }
        return URLStr;
    }


    //opens channel activity
    public void openChannels(){
        // Redirects to login and closes this page when logged out; otherwise getUserChannels reads
        // the channel list from the local database.
        UserFunctions debug = new UserFunctions(getApplicationContext());
        if (!debug.isUserLoggedIn(this.getApplicationContext())) {
            debug.logoutUser(this.getApplicationContext());
            // Launching login screen
            Intent i = new Intent(this.getApplicationContext(),
                    LoginActivity.class);
            //clear back stack
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            //animation for back
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            finish();
        }
        else {
            // load the user's channels
            new getUserChannels().execute((String)dh.getUserDetails().get("consumerAlroraId"));
        }
    }

    /**
     * Posts the SharedMessage field through addUserSharedMessage and builds a card for it, whose
     * tag holds the message JSON and whose tap opens a comment dialog. A runnable on the main
     * thread then puts the card on top of the feed. This progress dialog cannot be cancelled.
     */
    @SuppressWarnings("unchecked")
    private class EnterSharedMessage extends AsyncTask<String, Void, Bundle>
    {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute()
        {

            progressDialog =ProgressDialog.show(NotificationUpdatePage.this, "",
                    getResources().getString(R.string.global_loading_str));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected Bundle doInBackground(String... args) {

            Bundle NextLevelBundle = new Bundle();
            try{
                // The reply supplies "Time" and "MessageId", which are copied into SharedMessage
                // before it is serialized into the card's tag.
                JSONObject addMessageJSON=userFunction.addUserSharedMessage(gson.toJson(SharedMessage).toString());
                //add to array, to update current UI using a thread
                Update = (RelativeLayout)layoutInflater.inflate(R.layout.sharedmessage, null);
                //set profile name
                ((TextView)Update.findViewById(R.id.profile_friend_name)).setText(SharedMessage.getUploaderName());
                //set profile picture
                Drawable d=userFunction.getProfileImageJSON(SharedMessage.getUploaderProfileId());
                ((ImageView)Update.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
                //set time
                ((TextView)Update.findViewById(R.id.friend_upload_time)).setText(addMessageJSON.getString("Time"));
                //set message
                ((TextView)Update.findViewById(R.id.message_text)).setText(SharedMessage.getMainMessage());

                SharedMessage.setTime(addMessageJSON.getString("Time"));
                SharedMessage.setMessageId(addMessageJSON.getString("MessageId"));

                //set data to layout with tag
                Update.setTag(gson.toJson(SharedMessage).toString());

                //add like and  comment count
                ((TextView)Update.findViewById(R.id.message_nooflikes)).setText("0 Votes,");
                ((TextView)Update.findViewById(R.id.message_noofcomments)).setText("0 Replies");

                //set on click listener to open the comments dialog
                Update.setOnClickListener(new View.OnClickListener() {
                    // Each tap rebuilds the dialog from the JSON in the card's tag, so counts
                    // changed by earlier taps carry over.
                    public void onClick(final View v) {
                        //get data via tag

                        final SharedMessages MessageShared = gson.fromJson((String)v.getTag(), SharedMessages.class);
                        // A new untitled dialog holds a freshly inflated comment_layout, so unlike
                        // the feed's shared box its buttons belong to this message only.
                        Dialog dialog = new Dialog(NotificationUpdatePage.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
                        //add like and  comment count
                        ((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(
                                String.valueOf(MessageShared.getLikesProfileIds().length) + " Votes, "+String.valueOf(MessageShared.getComments().length)+" Replies");
                        //set like on click listener
                        ((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
                            @SuppressWarnings("unchecked")
                            public void onClick(View v1) {
                                try{
                                    //like flag
                                    likeUploadedFlag=0;
                                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                                    //check internet connection
                                    Boolean isInternetPresent = cd.isConnectingToInternet();
                                    if (isInternetPresent) {
                                        UserFunctions userFunction = new UserFunctions(getApplicationContext());
                                        JSONObject json = userFunction.addMessageLike(MessageShared.getMessageId(), (String)dh.getUserDetails().get("consumerAlroraId"));
                                        // check for response
                                        if (json.getString("success").equals("101")) {
                                            // user successfully like
                                            Toast.makeText(getBaseContext(), R.string.you_like_this,
                                                    Toast.LENGTH_SHORT).show();
                                            likeUploadedFlag=1;


                                        } else {
                                            //user already liked
                                            Toast.makeText(getBaseContext(), R.string.you_already_like_this,
                                                    Toast.LENGTH_SHORT).show();

                                        }
                                    } else {
                                        //no internet
                                        Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                                catch(Exception e){
                                    //exception caught

                                }

                                // After a stored like the model grows by one like, is written back
                                // into the tag of the tapped card v, and the card's and dialog's
                                // counts are updated.
                                if (likeUploadedFlag==1){
                                    //update like data and layout
                                    //updating like requires 1 size up
                                    SharedMessageLike[] LikesId = new SharedMessageLike[MessageShared.getLikesProfileIds().length+1];
                                    for (int i = 0; i < LikesId.length-1; i++){
                                        LikesId[i] = MessageShared.getLikesProfileIds()[i];
                                    }
                                    LikesId[MessageShared.getLikesProfileIds().length] = new SharedMessageLike();
                                    LikesId[MessageShared.getLikesProfileIds().length].setLikerProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
                                    MessageShared.setLikesProfileIds(LikesId);
                                    //update data in tag
                                    v.setTag(gson.toJson(MessageShared).toString());
                                    //update data in cards
                                    ((TextView)v.findViewById(R.id.message_nooflikes)).setText(
                                            String.valueOf(MessageShared.getLikesProfileIds().length) + " Votes,");
                                    //add like and  comment count
                                    ((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(
                                            String.valueOf(MessageShared.getLikesProfileIds().length) + " Votes, "+String.valueOf(MessageShared.getComments().length)+" Replies");
                                }
                            }
                        });
                        //set comment on click listener
                        ((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {
                            @SuppressWarnings("unchecked")
                            public void onClick(View v2) {
                                // update to server here first
                                if (((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
                                {
                                    Toast.makeText(getBaseContext(), R.string.global_enter_comment ,
                                            Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                                    //check internet connection
                                    Boolean isInternetPresent = cd.isConnectingToInternet();
                                    if (isInternetPresent) {
                                        final String CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
                                        ((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
                                        //close soft keyboard
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(),0);
                                        // The new comment carries the stored user id, this
                                        // message's id as thread id and the typed text.
                                        final SharedMessageComment MessageComment = new SharedMessageComment();
                                        MessageComment.setCommentatorProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
                                        MessageComment.setCommentThreadId(MessageShared.getMessageId());
                                        MessageComment.setComment(CommentStr);
                                        //send to server
                                        returnedComment =new SharedMessageComment();
                                        try {
                                            // addUserComment builds the comment locally and
                                            // addComment sends it to the server. The local reply
                                            // is used only to get the time.
                                            JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
                                            //set name here
                                            MessageComment.setUploaderName((String)dh.getUserDetails().get("name"));
                                            //set time to latest one
                                            returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
                                            //sent to server after UI
                                            new addComment().execute(gson.toJson(MessageComment).toString());
                                            MessageComment.setTime(returnedComment.getTime());

                                        }
                                        catch(Exception e){
                                            Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,

                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        //update comment data and UI
                                        SharedMessageComment[] SharedComments = new SharedMessageComment[MessageShared.getComments().length +1];
                                        // Grow-by-one copy of the comment list; the grown model is
                                        // then written back into the card's tag so the next tap
                                        // sees it.
                                        for (int i = 0; i < SharedComments.length-1; i++){
                                            SharedComments[i] = MessageShared.getComments()[i];
                                        }
                                        SharedComments[MessageShared.getComments().length] = MessageComment  ;
                                        MessageShared.setComments(SharedComments);
                                        //update data in tag
                                        v.setTag(gson.toJson(MessageShared).toString());
                                        //update data in cards
                                        ((TextView)v.findViewById(R.id.message_noofcomments)).setText(
                                                String.valueOf(MessageShared.getComments().length)+" Replies");
                                        //add like and  comment count
                                        ((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(
                                                String.valueOf(MessageShared.getLikesProfileIds().length) + " Votes, "+String.valueOf(MessageShared.getComments().length)+" Replies");
                                        //inflate UI
                                        final RelativeLayout NewComment=(RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
                                        ((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText((String)dh.getUserDetails().get("name"));
                                        ((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
                                        ((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
                                        //set Image to Comment
                                        NotificationUpdatePage.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                UserFunctions userFunction = new UserFunctions(getApplicationContext());
                                                Drawable d=userFunction.getProfileImageJSON((String)dh.getUserDetails().get("consumerAlroraId"));
                                                ((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
                                            }});
                                        ((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
                                    }
                                    else{
                                        //no internet
                                        Toast.makeText(getApplicationContext(), R.string.please_check_connection_2,
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        });
                        //create array of relative layouts for comments
                        final RelativeLayout[] Comments = new RelativeLayout[MessageShared.getComments().length];
                        // k is the activity field shared with populateFeeds; the image Runnable
                        // reads it when it runs.
                        for (k = 0; k < MessageShared.getComments().length; k++) {
                            Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
                            ((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(MessageShared.getComments()[k].getUploaderName());
                            ((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(MessageShared.getComments()[k].getTime()));
                            ((TextView)Comments[k].findViewById(R.id.user_comment)).setText(MessageShared.getComments()[k].getComment());
                            //set Image to Comment
                            NotificationUpdatePage.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    UserFunctions userFunction = new UserFunctions(getApplicationContext());
                                    Drawable d=userFunction.getProfileImageJSON(MessageShared.getComments()[k].getCommentatorProfileId());
                                    ((ImageView)Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
                                }});
                            ((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
                        }
                        dialog.setContentView(dialogRL);
                        dialog.show();
                        dialog.setCancelable(true);
                    }
                });

                //post update on UI thread
                NotificationUpdatePage.this.runOnUiThread(new Runnable() {
                    public void run() {
                        //remove the existing feed views
                        for (int y = 0;y<SharedMessagesArrayListRL.size();y++){
                            llHomeFeeds.removeViewAt(0);
                        }
                        //add new element to ArrayList
                        SharedMessagesArrayListRL.add(Update);

                        // ll and centreLayout are emptied and refilled so llHomeFeeds is attached
                        // again after the changes.
                        ll.removeAllViews();
                        //add new views again
                        //first add relative layouts to linear layout
                        //first add highest priority to start of array
                        for (int z = SharedMessagesArrayListRL.size() - 1; z >= 0; z--) {
                            llHomeFeeds.addView(SharedMessagesArrayListRL.get(z), SharedMessagesArrayListRL.size() - 1 - z);
                        }
                        centreLayout.removeAllViews();
                        ll.addView(llHomeFeeds);
                        centreLayout.addView(ll);

                    }});

            } catch (Exception e) {
            }

            return NextLevelBundle;

        }

        @Override
        protected void onPostExecute(final Bundle NextLevelBundle)
        {
            // The dialog closes when the background work returns, which also happens after an
            // exception because the catch falls through to the return.
            progressDialog.dismiss();
        }
    }
	
	/**
	 * Fetches the next page, splices each of its six arrays onto the current ones as JSON text,
	 * and rebuilds the feed with populateFeeds. The arguments are user id, page number, page size,
	 * refresh date and current feed JSON; only the first four are sent.
	 */
	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();					
			
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			// The request runs before the try block; its reply is only read inside it, where a
			// null reply throws and is caught.
			JSONObject jObjectReturn = userFunction.getNewsFeedJSON(args[0], args[1], args[2], args[3]);
			
			
			try {
				String jArraySharedMessagesReturn;
				String jArrayRecommendItemInStoreReturn;
				String jArrayRecommendItemReturn;
				String jArrayRecommendStoreReturn;
				String jArrayReviewBusinessReturn;
				String jArrayCheckInReturn;
				
				// Lengths of the current arrays as JSON text; "[]" has length 2, so a length above
				// 2 means the array has at least one item.
				int jArraySharedMessagesLength=jArraySharedMessages.toString().length();
				int jArrayRecommendItemInStoreLength=jArrayRecommendItemInStore.toString().length();
				int jArrayRecommendItemLength=jArrayRecommendItem.toString().length();						
				int jArrayRecommendStoreLength=jArrayRecommendStore.toString().length();
				int jArrayReviewBusinessLength=jArrayReviewBusiness.toString().length();
				// Splicing joins two non-empty arrays as text: the current "[{a}]" loses its
				// closing bracket and the new "[{b}]" its opening one, giving "[{a},{b}]". An
				// empty new page keeps the current text, and an empty current array takes the new
				// page as it is.
				int jArrayCheckInLength=jArrayCheckIn.toString().length();
				
				// Append each newly loaded page to the existing array by splicing the JSON text
				if(jArraySharedMessagesLength>2 && jObjectReturn.getString("getSharedMessagesNewsFeedJSON").length()>2)
					jArraySharedMessagesReturn=jArraySharedMessages.toString().substring(0, (jArraySharedMessagesLength-1))+","+jObjectReturn.getString("getSharedMessagesNewsFeedJSON").substring(1);
				else if(jArraySharedMessagesLength>2 && jObjectReturn.getString("getSharedMessagesNewsFeedJSON").length()<3)
					jArraySharedMessagesReturn=jArraySharedMessages.toString();
				else
					jArraySharedMessagesReturn=jObjectReturn.getString("getSharedMessagesNewsFeedJSON");
				
				if(jArrayRecommendItemInStoreLength>2 && jObjectReturn.getString("getRecommendItemInStoreNewsFeedJSON").length()>2)
					jArrayRecommendItemInStoreReturn=jArrayRecommendItemInStore.toString().substring(0, (jArrayRecommendItemInStoreLength-1))+","+jObjectReturn.getString("getRecommendItemInStoreNewsFeedJSON").substring(1);
				else if(jArrayRecommendItemInStoreLength>2 && jObjectReturn.getString("getRecommendItemInStoreNewsFeedJSON").length()<3)
					jArrayRecommendItemInStoreReturn=jArrayRecommendItemInStore.toString();
				else
					jArrayRecommendItemInStoreReturn=jObjectReturn.getString("getRecommendItemInStoreNewsFeedJSON");
				
				if(jArrayRecommendItemLength>2 && jObjectReturn.getString("getRecommendItemNewsFeedJSON").length()>2)
					jArrayRecommendItemReturn=jArrayRecommendItem.toString().substring(0, (jArrayRecommendItemLength-1))+","+jObjectReturn.getString("getRecommendItemNewsFeedJSON").substring(1);
				else if(jArrayRecommendItemLength>2 && jObjectReturn.getString("getRecommendItemNewsFeedJSON").length()<3)
					jArrayRecommendItemReturn=jArrayRecommendItem.toString();
				else
					jArrayRecommendItemReturn=jObjectReturn.getString("getRecommendItemNewsFeedJSON");
				
				if(jArrayRecommendStoreLength>2 && jObjectReturn.getString("getRecommendStoreNewsFeedJSON").length()>2)
					jArrayRecommendStoreReturn=jArrayRecommendStore.toString().substring(0, (jArrayRecommendStoreLength-1))+","+jObjectReturn.getString("getRecommendStoreNewsFeedJSON").substring(1);
				else if(jArrayRecommendStoreLength>2 && jObjectReturn.getString("getRecommendStoreNewsFeedJSON").length()<3)
					jArrayRecommendStoreReturn=jArrayRecommendStore.toString();
				else
					jArrayRecommendStoreReturn=jObjectReturn.getString("getRecommendStoreNewsFeedJSON");
				
				if(jArrayReviewBusinessLength>2 && jObjectReturn.getString("getReviewBusinessNewsFeedJSON").length()>2)
					jArrayReviewBusinessReturn=jArrayReviewBusiness.toString().substring(0, (jArrayReviewBusinessLength-1))+","+jObjectReturn.getString("getReviewBusinessNewsFeedJSON").substring(1);
				else if(jArrayReviewBusinessLength>2 && jObjectReturn.getString("getReviewBusinessNewsFeedJSON").length()<3)
					jArrayReviewBusinessReturn=jArrayReviewBusiness.toString();
				else
					jArrayReviewBusinessReturn=jObjectReturn.getString("getReviewBusinessNewsFeedJSON");
				
				if(jArrayCheckInLength>2 && jObjectReturn.getString("getCheckInNewsFeedJSON").length()>2)
					jArrayCheckInReturn=jArrayCheckIn.toString().substring(0, (jArrayCheckInLength-1))+","+jObjectReturn.getString("getCheckInNewsFeedJSON").substring(1);
				else if(jArrayCheckInLength>2 && jObjectReturn.getString("getCheckInNewsFeedJSON").length()<3)
					jArrayCheckInReturn=jArrayCheckIn.toString();
				else
					jArrayCheckInReturn=jObjectReturn.getString("getCheckInNewsFeedJSON");
				
				
				
				// The loaded page's number and date replace the current ones once populateFeeds
				// reads this object.
				String pageNoReturn = jObjectReturn.getString("pageNo");
				String dateReturn =jObjectReturn.getString("Date");
				
				
				// The spliced arrays are stored as string values, which populateFeeds reads back
				// with getString.
				JSONObject finalJSON = new JSONObject();
				// The spliced texts go in under the same keys populateFeeds reads.
				finalJSON.put("getRecommendItemInStoreNewsFeedJSON", jArrayRecommendItemInStoreReturn);
				finalJSON.put("getRecommendItemNewsFeedJSON", jArrayRecommendItemReturn);
				finalJSON.put("getRecommendStoreNewsFeedJSON", jArrayRecommendStoreReturn);
				finalJSON.put("getReviewBusinessNewsFeedJSON", jArrayReviewBusinessReturn);
				finalJSON.put("getSharedMessagesNewsFeedJSON", jArraySharedMessagesReturn);
				finalJSON.put("getCheckInNewsFeedJSON", jArrayCheckInReturn);
				finalJSON.put("pageNo", pageNoReturn);
				finalJSON.put("Date", dateReturn);
				
				returnJSON = finalJSON;
				

			} catch (Exception e) {
			}
			return returnJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {
			progressDialog.dismiss();
			// A null result shows an error and leaves the current feed untouched; otherwise the
			// whole feed is rebuilt from the spliced JSON.
			if(returnJSON == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				return;
			}
			populateFeeds(returnJSON);
		}

	}
	
	/**
	 * Sends a serialized comment in the background. The caller has already added the comment to
	 * the screen, so this task only reports a failed upload.
	 */
	private class addComment extends AsyncTask<String, Void, JSONObject> {
		
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject j=null;
			try{
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			// The flag is 0 while the request runs and becomes 1 only if addUserCommentAsync
			// returns without throwing.
			commentUploadedFlag=0;
			j = userFunction.addUserCommentAsync(params[0]);
			commentUploadedFlag=1;
			}catch(Exception e){
			}
			return j;
		}
		
		@Override
		protected void onPostExecute(JSONObject j) {
			// A null reply, whether from an exception or from the call itself, shows the
			// comment_not_uploaded_2 message.
			if(j == null)
				Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_2, Toast.LENGTH_SHORT).show();
		}
	}
	
/**
 * Sends a like for params[0], a message id, by params[1], a user id, behind a progress dialog, and
 * shows a toast for the outcome.
 */
private class addLike extends AsyncTask<String, Void, JSONObject> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();					
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			likeUploadedFlag=0;
			JSONObject j = userFunction.addMessageLike(params[0],params[1]);
			return j;
		}
		
		@Override
		protected void onPostExecute(JSONObject j) {
			try{
			
				// "101" sets likeUploadedFlag to 1; a null reply throws inside the try, and then
				// only the dialog is dismissed.
				if(j.getString("success").equals("101")){
				Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
				likeUploadedFlag=1;
				}
				else
					Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
					
			}catch(Exception e){
				
			}
			progressDialog.dismiss();
			
		}
	}
	
/**
 * Loads album details for params[0] and opens AlbumPage with them under "json"; failures show the
 * retry toast instead.
 */
private class getAlbumPage extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			Bundle NextLevelBundle;
			try{
			NextLevelBundle = new Bundle();
			NextLevelBundle.putString("json",userFunction.getAlbumDetailsJSON(params[0]).toString());
			}catch(Exception e){
				NextLevelBundle=null;
				
			}
			return NextLevelBundle;
		}
		
		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{			
				Intent i = new Intent(getApplicationContext(), AlbumPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Searches an artist's albums by params[0], which is the description or item id from the card,
	 * and opens ArtistPage only when the result has albums.
	 */
	private class getArtistPage extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			Bundle NextLevelBundle;
			try{
			NextLevelBundle = new Bundle();
			NextLevelBundle.putString("json",userFunction.getArtistsAlbumsSearchResultsJSON(params[0]).toString());
			}catch(Exception e){
				NextLevelBundle=null;
			}
			return NextLevelBundle;
		}
		
		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			// Unlike the other page tasks, the dialog is dismissed before either branch runs.
			progressDialog.dismiss();
			if(NextLevelBundle == null)
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			else{
				try {
					// The result is parsed again from the bundle text; an empty "json" array shows
					// song_noalbums, and a result without that array shows the retry toast.
					if(new JSONObject(NextLevelBundle.getString("json")).getJSONArray("json").length()==0)
						Toast.makeText(getBaseContext(), R.string.song_noalbums, Toast.LENGTH_SHORT).show();
					else{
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

	/**
	 * Searches an author by params[0] and opens AuthorBooksPage with the result under "json".
	 */
	private class getAuthorPage extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			Bundle NextLevelBundle;
			try{
			NextLevelBundle = new Bundle();
			// params[1] is parsed to an int before the search, so a non-numeric value ends in the
			// retry toast.
			NextLevelBundle.putString("json",userFunction.getAuthorIdSearchJSON(params[0],Integer.parseInt(params[1])).toString());
			}catch(Exception e){
				NextLevelBundle=null;
				
			}
			return NextLevelBundle;
		}
		
		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				
			Intent i = new Intent(getApplicationContext(), AuthorBooksPage.class);
			i.putExtras(NextLevelBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Loads channel feeds with the first four parameters and stores the channel id, name, member
	 * count and membership flag in NewsFeedBundle for ChannelPage.
	 */
	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject j;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try{
			// NewsFeedBundle is assigned only after the request succeeds, so a failure leaves the
			// previous bundle and returns null.
			j= userFunction.getChannelFeedsJSON(params[0], params[1], params[2], params[3]);
			NewsFeedBundle = new Bundle();
			NewsFeedBundle.putString("json", j.toString());
			NewsFeedBundle.putString("groupId", params[4]);
			NewsFeedBundle.putString("groupName", params[5]);
			NewsFeedBundle.putString("groupNoOfMembers", params[6]);
			NewsFeedBundle.putString("isMember", params[7]);
			}catch(Exception e){
				j=null;
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if(j == null)
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			else {
				Intent i = new Intent(getApplicationContext(), ChannelPage.class);
				i.putExtras(NewsFeedBundle);
				// ChannelPage is started for a result with request code 3, the same code used for
				// GroupPage.
				startActivityForResult(i, 3);
	    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			}
		}

	}
	
	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject j;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try{
			
			// The friend feed comes from the local database, keyed by params[0]; params[5] is
			// added to it as "FriendshipId" before it is stored in the bundle.
			j= new JSONObject(dh.getFriendFeeds(params[0]));
			j.put("FriendshipId", params[5]);
			NewsFeedBundle = new Bundle();
			NewsFeedBundle.putString("json", j.toString());
			NewsFeedBundle.putString("friendId", params[0]);
			NewsFeedBundle.putString("friendName", params[4]);
			}catch(Exception e){
				j=null;
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if(j == null)
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			else {
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
	    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			}
		}

	}
	/**
	* This class is for logout the user. Connects to server and tries to logout the user, 
	* else display error message
	*/
	private class logoutUserAsync extends AsyncTask <String, Void, JSONObject > {
		private ProgressDialog progressDialog;
		protected void onPreExecute() { 
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {

				public void onCancel(DialogInterface arg0) {
					logoutUserAsync.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}
		protected JSONObject doInBackground(String... arguments) {
			JSONObject jsonObject = null;
			try {
				//ask the server to log the user out
				jsonObject = userFunctions.logoutUserServer();
			} catch (Exception e) {
				//if any exceptions, just return null
			}
			//return here
			return jsonObject;
		}
		protected void onPostExecute(final JSONObject json) {
			progressDialog.dismiss();
			//if no data, just show message to user
			if (json == null) {
				Toast.makeText(getBaseContext(),
						R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					// The local login is cleared only when the reply's integer "success" is 101;
					// any other value or a malformed reply keeps the user logged in and shows an
					// error.
					if (json.getInt("success") == 101) {
						//get rid of user data
						userFunctions.logoutUser(getApplicationContext());
						//back to the login screen
						Intent i = new Intent(getApplicationContext(),
								LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						// CLEAR_TOP plus finish leaves LoginActivity as the visible page.
						finish();
					} else {
						Toast.makeText(getBaseContext(),
								R.string.global_error_try_after_time,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception p) {
					Toast.makeText(getBaseContext(),
							R.string.global_error_try_after_time,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/*
	 * Async loop to load friend photos
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
		protected void onPreExecute() { }
		/**
		 * arguments[0] is a friend row index as text; the image is fetched with column 2 of that
		 * row, and onPostExecute sets it on the matching rl_friends_sidebar row's imageView1.
		 */
		protected BusinessImageAsyncClass doInBackground(String... arguments) {
			BusinessImageAsyncClass async = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				int id = Integer.parseInt(arguments[0]);
				async= new BusinessImageAsyncClass();
				async.drawable = (userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[id][2]));
				async.ivId = arguments[0];
			} catch (Exception e) {
				async = null;
			}
			return async;
		}
		protected void onPostExecute(BusinessImageAsyncClass j) {
			if(j != null)
			{
				int id = Integer.parseInt(j.ivId);
				ImageView iv = (ImageView) rl_friends_sidebar[id].findViewById(R.id.imageView1);
				iv.setImageDrawable(j.drawable);
			}
		}
	}
	/**
	 * Reads the groups from the local database and opens the groups list
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() { }

		protected JSONObject doInBackground(String... arguments) {
			JSONObject jObject = null;
			try {
				// Reads the cached groups as JSON text; unreadable text leaves jObject null, and
				// onPostExecute then shows the retry toast.
				jObject = new JSONObject(dh.getGroups());
			} catch (Exception e) {
			}
			return jObject;
		}

		protected void onPostExecute(final JSONObject json) {
			Intent GroupsListPageIntent = new Intent(getApplicationContext(), GroupsListPage.class);
			try
			{
				Gson gson = new Gson();
				if (json == null) 
				{
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else
				{
					GroupsListPageIntent.putExtra("Groups", json.toString());
					startActivity(GroupsListPageIntent);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Reads a group's feed from the local database and opens the group page
	 */
	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() { }

		protected JSONObject doInBackground(String... arguments) {
			JSONObject jObject = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {
				// arguments[0] selects the cached group feed; arguments 4 to 6 go into the bundle
				// as group id, name and member count.
				jObject = new JSONObject(dh.getGroupFeedsJSON(arguments[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("groupId", arguments[4]);
				NewsFeedBundle.putString("groupName", arguments[5]);
				NewsFeedBundle.putString("groupNoOfMembers", arguments[6]);
			} catch (Exception e) {
				jObject = null;
			}
			return jObject;
		}

		protected void onPostExecute(final JSONObject json) {
			if (json == null) 
			{
				Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			}
			else{
				Intent GroupPageIntent = new Intent(getApplicationContext(), GroupPage.class);
				GroupPageIntent.putExtras(NewsFeedBundle);
				startActivityForResult(GroupPageIntent, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	/**
	 * Reads the friends from the local database and opens the friends page
	 */
	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() { }

		protected JSONObject doInBackground(String... arguments) {
			JSONObject jObject = null;
			try {
				// Reads the cached friends; the JSON text is passed to FriendsPage under "Friends"
				// when it parses.
				jObject = new JSONObject(dh.getFriends());
			} catch (Exception e) {
			}
			return jObject;
		}

		protected void onPostExecute(final JSONObject json) {
			try
			{
				Intent FriendsPageIntent = new Intent(getApplicationContext(), FriendsPage.class);
				if (json == null) 
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else
				{
					FriendsPageIntent.putExtra("Friends", json.toString());
					startActivity(FriendsPageIntent);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Reads the channels from the local database and opens the channel list
	 */
	private class getUserChannels extends AsyncTask<String, Void, JSONObject> {

		protected void onPreExecute() { }

		protected JSONObject doInBackground(String... arguments) {
			JSONObject jObject = null;
			try {
				// Reads the cached channels; the JSON text is passed to ChannelListPage under
				// "Channels" when it parses.
				jObject = new JSONObject(dh.getChannels());
			} catch (Exception e) {
			}
			return jObject;
		}

		protected void onPostExecute(final JSONObject json) {
			Intent ChannelListPageIntent = new Intent(getApplicationContext(), ChannelListPage.class);
			try
			{
				Gson gson = new Gson();
				if (json == null) 
				{
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else
				{
					ChannelListPageIntent.putExtra("Channels", json.toString());
					startActivity(ChannelListPageIntent);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Reads the news feed from the local database and opens the news feed page
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;
		protected void onPreExecute() { }

		protected Bundle doInBackground(String... arguments) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			Bundle NewsFeedBundle = null;
			try {
				NewsFeedBundle = new Bundle();
				// The cached news feed text is put into the bundle under "json" without being
				// parsed here.
				NewsFeedBundle.putString("json", dh.getNewsFeed());
			} catch (Exception e) {
				NewsFeedBundle = null;
			}
			return NewsFeedBundle;
		}

		protected void onPostExecute(final Bundle bundle) {
			if (bundle == null) 
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				// This task never creates its progress dialog, so the field is checked for null
				// before dismissing.
				if (progressDialog != null) progressDialog.dismiss();
			}
			else
			{
				Intent NewsFeedIntent = new Intent(getApplicationContext(), NewsFeedPageTest.class);
				NewsFeedIntent.putExtras(bundle);
				startActivity(NewsFeedIntent);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	/**
	 * Loads a friend's profile and opens the friend profile page
	 */
	private class getFriendProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() { 
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {

				public void onCancel(DialogInterface arg0) {
					getFriendProfile.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected JSONObject doInBackground(String... arguments) {
			JSONObject jObject = null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// Fetches a friend's profile by the id in arguments[0]; a null reply or an
				// exception leads to the retry toast.
				jObject = userFunction.getUserFriendProfile(arguments[0]);
			} catch (Exception e) {
			}
			return jObject;
		}

		protected void onPostExecute(final JSONObject json) {
			if (json == null) 
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else
			{
				Intent FriendProfileIntent = new Intent(getApplicationContext(), FriendProfilePageTest.class);
				Gson gson = new Gson();
				FriendProfileIntent.putExtra("Profile", json.toString());
				startActivity(FriendProfileIntent);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	/**
	 * Loads the user's profile and opens the profile page
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() { 
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {

				public void onCancel(DialogInterface arg0) {
					getUserProfile.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected JSONObject doInBackground(String... arguments) {
			JSONObject jObject = null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// Fetches the user's own profile; the JSON text is passed to ProfilePageTest under
				// "Profile".
				jObject = userFunction.getUserProfile(arguments[0]);
			} catch (Exception e) {
			}
			return jObject;
		}

		protected void onPostExecute(final JSONObject json) {
			Intent ProfilePageIntent = new Intent(getApplicationContext(), ProfilePageTest.class);
			if (json == null) 
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else
			{
				try
				{
					Gson gson = new Gson();
					ProfilePageIntent.putExtra("Profile", json.toString());
					startActivity(ProfilePageIntent);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Loads a movie by id and opens the movie page
	 */
	private class getMovieAboutPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;
		protected void onPreExecute() { 
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {

				public void onCancel(DialogInterface arg0) {
					getMovieAboutPage.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected Bundle doInBackground(String... arguments) {
			Bundle NextLevelBundle = null;
			try {
				NextLevelBundle = new Bundle();
				// Searches by id with searchMovieByID and opens TVAboutPage with the result under
				// "json".
				NextLevelBundle.putString("json", userFunction.searchMovieByID(arguments[0]).toString());
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		protected void onPostExecute(final Bundle NextLevelBundle) {
			if (NextLevelBundle == null) 
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				Intent ThisMovieIntent = new Intent(getApplicationContext(), TVAboutPage.class);
				ThisMovieIntent.putExtras(NextLevelBundle);
				startActivity(ThisMovieIntent);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	/**
	 * Loads a TV show by id and opens the TV page
	 */
	private class getTVAboutPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() { 
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {

				public void onCancel(DialogInterface arg0) {
					getTVAboutPage.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected Bundle doInBackground(String... arguments) {
			Bundle NextLevelBundle = null;
			try {
				NextLevelBundle = new Bundle();
				// Uses the same searchMovieByID call and target page as getMovieAboutPage; the
				// 1001 to 1003 cards start it on long press.
				NextLevelBundle.putString("json", userFunction.searchMovieByID(arguments[0]).toString());
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		protected void onPostExecute(final Bundle NextLevelBundle) {
			if (NextLevelBundle == null) 
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else
			{
				Intent ThisMovieIntent = new Intent(getApplicationContext(), TVAboutPage.class);
				ThisMovieIntent.putExtras(NextLevelBundle);
				startActivity(ThisMovieIntent);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	/**
	 * Loads a TV episode by id and opens the TV series page
	 */
	private class getTVEpisodeAboutPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() { 
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {

				public void onCancel(DialogInterface arg0) {
					getTVEpisodeAboutPage.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected Bundle doInBackground(String... arguments) {
			Bundle NextLevelBundle = null;
			try {
				NextLevelBundle = new Bundle();
				// searchTVEpisodeByID looks up the id from the 1004 to 1006 cards, and the result
				// opens TVSeriesAboutPage.
				NextLevelBundle.putString("json", userFunction.searchTVEpisodeByID(arguments[0]).toString());
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		protected void onPostExecute(final Bundle NextLevelBundle) {
			if (NextLevelBundle == null) 
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else
			{
				Intent ThisTVEpisodeIntent = new Intent(getApplicationContext(), TVSeriesAboutPage.class);
				ThisTVEpisodeIntent.putExtras(NextLevelBundle);
				startActivity(ThisTVEpisodeIntent);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	}
