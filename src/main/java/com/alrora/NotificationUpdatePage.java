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

public class NotificationUpdatePage extends ActionBarActivity {
	LinearLayout ll;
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
	LinearLayout centreLayout;
	TextView loginErrorMsg;
	ImageLoader mImageLoader;
	HashMap<String, RecoItemURLTemplate> RecoItemURLMap = new HashMap<String, RecoItemURLTemplate>();

	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	 private static YouTube youtube;
	 String apiKey = "YOUR_API_KEY";
	private String navMenuTitles[];
	private TypedArray navMenuIcons;
	private ArrayList<RelativeLayout> navDrawerItems;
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
	RelativeLayout[] listViewSharedMessages;
	RelativeLayout[] listViewCheckInBusiness;
	RelativeLayout[] listViewReviewBusiness;
	RelativeLayout[] listViewRecommendItem;
	RelativeLayout[] listViewRecommendStore;
	RelativeLayout[] listViewRecommendItemInStore;
	RelativeLayout[] listViewHomePageFeeds;
	RelativeLayout[] listViewFriends;
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;
	EditText SharedMessageText;
	ImageButton ShareButton;
	Button LoadMoreButton;
	RelativeLayout LayoutAtI;
	RelativeLayout Update;
	LinearLayout ll_comments;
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
	JSONObject returnJSON;
	SharedMessageComment returnedComment;
 private NavDrawerListAdapter adapter;
 String[][] UserGroupsStringSideBar;
 String[][] UserChannelsStringSideBar;
 String[][] UserFriendsStringSideBar;
 String refreshDate;
	DatabaseHandler db, dh;
	UserFunctions userFunction, userFunctions;
	EditText inputEmail, inputPassword;
	String email, password;
	long timeFlag;
	SQLDateTimeFormatter dateFormatter;
	Menu menu;
	JSONObject jsonProfile;
	int likeUploadedFlag, commentUploadedFlag, dateSetFlag;
	private int mYear, mMonth, mDay;
	static final int DATE_DIALOG_ID = 0;
	JSONObject friendsJSON, currentFeedsJSON;
	JSONArray friendsJArray;
	private TextCrawler textCrawler;
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	       @Override
	       public void onReceive(Context context, Intent intent) {
	        	String broadcast;
	            broadcast = intent.getStringExtra("message");
	        	  // A broadcast with no "message" extra makes getStringExtra return null, so this
	        	  // call throws; only the exact value "new_notification" refreshes the badge.
	        	  if(broadcast.equals("new_notification")) {
	  				// Relies on onCreateOptionsMenu having already stored the menu; a broadcast
	  				// that arrives before the menu exists finds menu null and throws.
	  				MenuItem item = menu.findItem(R.id.action_notifications_new);
	  				String mNotifCount=dh.getNotifCount();
	  				// The action view is replaced on every broadcast, so the click listener below
	  				// has to be attached again each time to the new button.
	  				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
	  				Button notifCount = (Button) MenuItemCompat.getActionView(item);
	  				notifCount.setText(mNotifCount);
	  				// The count is compared as text, so only the exact string "0" hides the item;
	  				// an empty string or a value like "00" keeps it visible.
	  				if(mNotifCount.equals("0")){
	  					item.setVisible(false);
	  				}else{
	  					MenuItemCompat.setShowAsAction(item,
	  							MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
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

	LinearLayout sidebar_register;
	RelativeLayout rl, rl2, rl3;
	LinearLayout tempUpdateLL, ll_sidebar, ll_groups_sidebar, ll_friends_sidebar, ll_channels_sidebar;
	RelativeLayout[] rl_groups_sidebar, rl_friends_sidebar, rl_channels_sidebar;
	Gson gson;
	ProfileClass profile;
	Bundle NewsFeedBundle;	
	Bypass bypass = new Bypass();
	String SENDER_ID = "YOUR_SENDER_ID";
		@Override
		public void onCreate(final Bundle savedInstanceState) {
			UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		    	    // Allowing every thread policy lets the database and network calls below run
		    	    // on the main thread without StrictMode stopping them.
		    	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    	    StrictMode.setThreadPolicy(policy);
		       // A logged-out user is sent to LoginActivity, but the rest of onCreate still runs
		       // after finish(); finish() only ends the activity once this method returns.
		       if (loginFunction.isUserLoggedIn(getApplicationContext())) {
			  } else {

				Intent i = new Intent(getApplicationContext(), LoginActivity.class);
					// Closing all the Activities
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// Starting Login Activity
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
					finish();

			}
			
			// super.onCreate must run before setContentView and before any findViewById call
			// below.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.notificationnewsfeed);
			CustomVolleyRequestQueue.getInstance(this.getApplicationContext())
            .getRequestQueue();

			// With a limit of 1000000, the cache is meant to hold about one million units, which
			// is about 1 MB if BitmapLruCache counts bytes.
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
			
			dateFormatter = new SQLDateTimeFormatter();
			gson= new Gson();
			dh = new DatabaseHandler(getApplicationContext());
			
			LoadMoreButton = new Button(this);
			LoadMoreButton.setText("Load more");
			LayoutAtI=new RelativeLayout(this);
			SharedMessagesArrayListRL =new ArrayList<RelativeLayout>();
			ll_comments = new LinearLayout(this);
			ll_comments.setOrientation(LinearLayout.VERTICAL);
			 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			 userFunction = new UserFunctions(getApplicationContext());
			 
			 HttpTransport transport = AndroidHttp.newCompatibleTransport();
		        JsonFactory jsonFactory = new GsonFactory();
		      
		        // The initializer adds nothing to requests, so any key must be attached to each
		        // YouTube request where it is made.
		        youtube = new YouTube.Builder(transport, jsonFactory, new HttpRequestInitializer() {
		            @Override
		            public void initialize(HttpRequest request) throws IOException {
		            }
		        }).setApplicationName("Alrora").build();
			timeFlag=0;
			llFriends = new LinearLayout(this);
			llFriends.setOrientation(LinearLayout.VERTICAL);
			llHomeFeeds = new LinearLayout(this);
			llHomeFeeds.setOrientation(LinearLayout.VERTICAL);
			centreLayout = (LinearLayout) findViewById(R.id.linearLayout2);
			ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			homeFeedsLayoutFlag = 0;
			infoLayoutFlag = 0;
			friendsLayoutFlag = 0;

			try {
				Bundle PreviousLevelBundle = getIntent().getExtras();
				// The page needs the "json" extra from the previous screen; if the extras or the
				// key are missing, the outer catch stops the setup here and the drawer and feeds
				// are never built.
				jObject = new JSONObject(PreviousLevelBundle.getString("json"));
				gson= new Gson();
				layoutInflater = (LayoutInflater) getSystemService(
					      Context.LAYOUT_INFLATER_SERVICE);
				new SQLDateTimeFormatter();
				layoutInflater = (LayoutInflater) getSystemService(
					      Context.LAYOUT_INFLATER_SERVICE);
				
					gson= new Gson();
					NewsFeedBundle= new Bundle();
				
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

				// drawer_layout and list_slidermenu must be in notificationnewsfeed, which was set
				// as the content view above; if either is missing, later use fails inside the
				// outer catch.
				mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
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
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));

				// Both drawer descriptions use empty_string, so the toggle has no open or close
				// text.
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

				mDrawerLayout.setDrawerListener(mDrawerToggle);

				// displayView(0) only runs on a fresh start, so after the activity is re-created
				// the view restored from savedInstanceState is kept.
				if (savedInstanceState == null) {
					// on first time display view for first nav item
					displayView(0);
				}
				
				dh= new DatabaseHandler(getApplicationContext());
				// The side bar is filled from the cached groups and friends in the local database;
				// if that data is missing or not valid JSON, the side bar is left empty and the
				// feeds still load.
				if(userFunctions.isUserLoggedIn(getApplicationContext())){
					try{
						
						JSONObject jsonGroupsAndFriends = new JSONObject(
								dh.getGroupsAndFriends());
						
						populateSideBar(jsonGroupsAndFriends);

					}catch(Exception e){

						}
					}

				// Feeds are drawn before the profile image is loaded, so a failure while getting
				// the image does not stop the feeds from appearing.
				populateFeeds(jObject);

				// The image is looked up with the cached consumerAlroraId; if the user details do
				// not contain that key, a null id is passed on.
				Drawable d = userFunction.getProfileImageJSON((String) dh.getUserDetails().get("consumerAlroraId"));
				ImageView view = (ImageView) findViewById(R.id.like_button2);
				view.setImageDrawable(d);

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
	}
