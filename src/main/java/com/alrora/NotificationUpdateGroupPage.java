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

// Activity showing a group's notification feed, with a side drawer, the action bar
// and a receiver that updates the notification count.
public class NotificationUpdateGroupPage extends ActionBarActivity{
		ProfileClass profile;
		   private TypedArray navMenuIcons;
		private CharSequence mTitle;
		private CharSequence mDrawerTitle;
		private TextCrawler textCrawler;
		private String[] navMenuTitles;
		private ArrayList<RelativeLayout> navDrawerItems;
		private DrawerLayout mDrawerLayout;
		private LinearLayout mDrawerList;
		private ActionBarDrawerToggle mDrawerToggle;
		private NavDrawerListAdapter adapter;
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
	    JSONObject  jObject,jsonFavBusinesses,jsonProfile,returnJSON,currentFeedsJSON,friendsJSON,json;
	    JSONArray  jArrayFavBusiness,jArrayReviewBusiness,friendsJArray;
	    JSONArray jArrayGroupSharedMessages;
	    JSONArray jArrayGroupCheckIn;
	    JSONObject jObjectGroupCheckIn;
	    JSONArray jArrayGroupRecommendStore;
	    JSONObject jObjectGroupRecommendStore;
	    JSONArray jArrayGroupRecommendItem;
	    JSONObject jObjectGroupRecommendItem;
	    JSONArray jArrayGroupRecommendItemInStore;
	    JSONObject jObjectGroupRecommendItemInStore;
	    GroupRecommendItemInStore[] GroupRecommendItemInStoreArray;
	    GroupRecommendStore[] GroupRecommendStoreArray;
	    GroupRecommendItem[] GroupRecommendItemArray;
	    JSONObject jObjectGroupSharedMessages;
	    JSONObject jObjectReviewBusiness;
	    Button LoadMoreButton;
	    String GroupId;
	    SharedMessageComment returnedComment;
	    EditText GroupSharedMessageText;
	    EditText inputEmail;
	    EditText inputPassword;
	    String[][] UserChannelsStringSideBar;
	    String[][] UserFriendsStringSideBar;
	    String[][] UserGroupsStringSideBar;
	    ImageButton ShareButton;
	    TextView loginErrorMsg;
	    private int mYear, mMonth, mDay;
	    DatabaseHandler db;
	    DatabaseHandler dh;
	    String GroupName,FriendProfileId,SENDER_ID = "YOUR_SENDER_ID",refreshDate;
	    String apiKey = "YOUR_API_KEY";
	    UserFunctions userFunction;
	    UserFunctions userFunctions;
	       int pageNo,noOfMembers,k,likeUploadedFlag,commentUploadedFlag,i,FriendOrGroupFlag,homeFeedsLayoutFlag,friendsLayoutFlag,dateSetFlag,infoLayoutFlag;
	    long timeFlag;
	    String email,password,FriendshipOrGroupId,FriendOrGroupName;
	    Menu menu;
	    ProfileClass[] Friends;
	    static final int DATE_DIALOG_ID = 0;
	    HashMap<String, RecoItemURLTemplate> RecoItemURLMap = new HashMap<String, RecoItemURLTemplate>();
	    Gson gson;
	    SQLDateTimeFormatter dateFormatter;
	    ImageLoader mImageLoader;
	    Bundle NewsFeedBundle;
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
	    ArrayList<RelativeLayout> GroupSharedMessagesArrayListRL;
	    RelativeLayout[] listViewGroupSharedMessages;
	    RelativeLayout[] listViewGroupCheckInBusiness;
	    RelativeLayout[] listViewGroupRecommendStore;
	    RelativeLayout[] listViewGroupRecommendItem;
	    RelativeLayout[] listViewGroupRecommendItemInStore;
	    GroupCheckInBusiness[] GroupCheckInBusinessArray;
		RelativeLayout Update,LayoutAtI;
	    Bypass bypass = new Bypass();
	    LayoutInflater layoutInflater;
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        UserFunctions loginFunction = new UserFunctions(getApplicationContext());
	        // Permits every operation on the main thread, including disk and network access, for
	        // the rest of this thread's life and for every activity that runs on it.
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);  
	        // A user who is not logged in is sent to the login screen and this activity is
	        // finished. finish() does not return early, so the rest of onCreate still runs once
	        // before the activity is torn down.
	        if(loginFunction.isUserLoggedIn(getApplicationContext())){
	        		
	            
	        }

	       else {
	            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(i);
	    		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	            finish();
	            }

	        
	        // super.onCreate comes after the login check, so the redirect intent is started before
	        // the activity itself is set up.
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.notificationgrouppage);
            // Clears the private flag that marks the device as having a hardware menu key, so the
            // action bar draws its overflow button instead of hiding items behind that key. The
            // field is read by reflection, so a platform without it throws, and the catch leaves
            // the default behaviour in place.
            try {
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
	       // Touching the shared queue first makes sure it exists before its image loader is taken
	       // below.
	       CustomVolleyRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
	       int max_cache_size = 1000000;
	       // The cache built here is not kept in any field, so only its construction has any
	       // effect.
	       new BitmapLruCache(max_cache_size);
	       mImageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();
	        LoadMoreButton = new Button(this);
	        LoadMoreButton.setText("Load more");
	        LayoutAtI = new RelativeLayout(this);
	        
	        GroupSharedMessagesArrayListRL = new ArrayList<RelativeLayout>();
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		    
	        
	        
	        
	        final HttpTransport	transport = AndroidHttp.newCompatibleTransport();
			final JsonFactory jsonFactory = new GsonFactory();
			youtube = new YouTube.Builder(transport, jsonFactory, new HttpRequestInitializer()
			{
				@Override
				public void initialize(HttpRequest request)
						throws IOException
				{ }
			}).setApplicationName("Alrora")
			.build();
	        
	        
	        


	       
	       
	        timeFlag=0;
	    
	    	llFriends = new LinearLayout(this);
	    	llFriends.setOrientation(LinearLayout.VERTICAL);
	    	llHomeFeeds = new LinearLayout(this);
	    	llHomeFeeds.setOrientation(LinearLayout.VERTICAL);
	    	centreLayout = (LinearLayout) findViewById(R.id.linearLayout2);
	    	ll  = new LinearLayout(this);
	    	ll.setOrientation(LinearLayout.VERTICAL);
	        layoutInflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	gson = new Gson();
	    	NewsFeedBundle = new Bundle();
	        ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);

	        mDrawerTitle = "";
	        mTitle = "";
	       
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
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setHomeButtonEnabled(true);
	        getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
	        getSupportActionBar().setDisplayShowTitleEnabled(false);
	        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));

	    	// Both description strings are the same empty resource, so accessibility services
	    	// announce nothing when the drawer opens or closes.
	    	mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.drawable.ic_drawer, R.string.empty_string, R.string.empty_string) {
	            public void onDrawerClosed(View view) {
	                // mTitle and mDrawerTitle are both empty, and the title is hidden by
	                // setDisplayShowTitleEnabled(false), so these calls mainly serve to trigger a
	                // menu rebuild through supportInvalidateOptionsMenu.
	                getSupportActionBar().setTitle(mTitle);
	                supportInvalidateOptionsMenu();
	            }

	            public void onDrawerOpened(View drawerView) {
	                getSupportActionBar().setTitle(mDrawerTitle);
	                supportInvalidateOptionsMenu();
	            }
	        };


	        
	
			mDrawerLayout.setDrawerListener(mDrawerToggle);
	        // The first screen is shown only on a fresh start. After a recreation the restored
	        // state keeps whatever view was showing before.
	        if (savedInstanceState == null) {
	            displayView(0);
	        }


	        dh = new DatabaseHandler(getApplicationContext());
	            // The sidebar is filled from the locally stored groups-and-friends JSON. A missing
	            // or malformed string throws and leaves the sidebar empty without any message.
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
	        // The caller must pass the extras "json", "groupName" and "groupId". If the extras or
	        // "json" are missing, the exception is swallowed and the feed stays empty.
	        try{
	        	Bundle PreviousLevelBundle = getIntent().getExtras();
	        	jObject = new JSONObject(PreviousLevelBundle.getString("json"));
	        	GroupName = PreviousLevelBundle.getString("groupName");
	        	GroupId = PreviousLevelBundle.getString("groupId");
	        	// The member count is reset to zero here; populateFeeds works on this fresh state.
	        	noOfMembers=0;
	        	
	        	gson = new Gson();
	        	layoutInflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	new SQLDateTimeFormatter();

	        	populateFeeds(jObject);
				
	    	}
	    	
	    	catch(Exception e){

	    		
	    		
	    	}

		

	}

	    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	          
	          @Override
	          public void onReceive(Context context, Intent intent) {

	              // getStringExtra returns null when the extra is absent, so a broadcast without
	              // "message" throws a NullPointerException here.
	              if(intent.getStringExtra("message").equals("new_notification")){
	            	   // menu is set only once the options menu has been created. A broadcast that
	            	   // arrives earlier dereferences null.
	            	   MenuItem item = 	menu.findItem(R.id.action_notifications_new);
	            	   String mNotifCount = dh.getNotifCount();
	            	  
	              	  // The count view is inflated again on every notification, so each time it
	              	  // replaces the previous button and its listener.
	              	  MenuItemCompat.setActionView(item, R.layout.feed_update_count);
	              	  Button notifCount = (Button) MenuItemCompat.getActionView(item);
	              	      
	              	       notifCount.setText(mNotifCount);
	              	       // The count comes back as a string, and only the exact text "0" hides
	              	       // the item. Any other value, such as "00" or an empty string, shows it.
	              	       if(mNotifCount.equals("0")){
	          	        	  item.setVisible(false);
	          	        }
	          	        else{
	          	      	  MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
	          	      	  item.setVisible(true);     
	          	        }
	              	      // Tapping the count button opens the notifications screen. This listener
	              	      // replaces the default menu item click because the item now has a custom
	              	      // action view.
	              	      notifCount.setOnClickListener(new View.OnClickListener() {
	      					
	      			    	
	      					@Override
	      					public void onClick(View v) {
                                openNotifications();
	      						
	      					}
	      				});
	              }
	          }
	      };
	    

	    }
