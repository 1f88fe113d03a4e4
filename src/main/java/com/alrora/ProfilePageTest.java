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

public class ProfilePageTest extends ActionBarActivity  implements SwipeRefreshLayout.OnRefreshListener {
	ImageLoader mImageLoader;
	DatabaseHandler db;
	static final int DATE_DIALOG_ID = 0;
	Menu menu;
	private LinearLayout mDrawerList;
	private DrawerLayout mDrawerLayout;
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
	
	JSONObject returnJSON;
	JSONObject currentFeedsJSON;
	SharedMessageComment returnedComment;

	
	ProfileClass profile;
	int friendsLayoutFlag;
	int homeFeedsLayoutFlag;
	int infoLayoutFlag;
	int commentUploadedFlag;
	int dateSetFlag;
	private int mYear;
	private int mMonth;
	private int mDay;
	DatabaseHandler dh;
	String[][] UserFriendsStringSideBar;
	String[][] UserGroupsStringSideBar;
	String[][] UserChannelsStringSideBar;

	long timeFlag;
	
	
	
	int likeUploadedFlag;
	int FriendsVisibleFlag;
	
	LinearLayout centreLayout;
	LinearLayout ll_sidebar;
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	LinearLayout ll_channels_sidebar;


	EditText inputEmail;
	EditText inputPassword;
	TextView loginErrorMsg;
	
	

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
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	


	String email,password;
	SQLDateTimeFormatter dateFormatter;

	JSONObject json;
	Gson gson;

	JSONObject jsonProfile;
	JSONObject jsonFavBusinesses;

	UserFunctions userFunction;
	UserFunctions userFunctions;

	

	RecommendStore[] RecommendStoreArray;
	RecommendItem[] RecommendItemArray;
	SharedMessages[] SharedMessagesArray;
	CheckInBusiness [] CheckInBusinessArray;
	ReviewBusiness []ReviewBusinessArray;
	RecommendItemInStore []RecommendItemInStoreArray;
	ProfileClass [] Friends;
	/////SIDE BAR OBJECTS START HERE//////
RelativeLayout rl;
RelativeLayout [] rl_friends_sidebar;
RelativeLayout [] rl_groups_sidebar;
RelativeLayout [] rl_channels_sidebar;
	/////SIDE BAR OBJECTS END HERE//////

	LayoutInflater layoutInflater;

	RelativeLayout[] listViewHomePageFeeds;
	RelativeLayout[] listViewSharedMessages;
	RelativeLayout[] listViewCheckInBusiness;
	RelativeLayout[] listViewReviewBusiness;
	RelativeLayout[] listViewRecommendStore;
	RelativeLayout[] listViewRecommendItem;
	RelativeLayout[] listViewRecommendItemInStore;
	RelativeLayout LayoutAtI;
	String refreshDate;

	
	int pageNo;
	int i;
	int k;
	int noOfResults;
	Button LoadMoreButton;
	RelativeLayout rl2;
	
	RelativeLayout rl3;

	
	/////FRIENDS VIEW STARTS HERE/////////
	RelativeLayout [] listViewFriends;
	LinearLayout llFriends;
	ListView lvFriends;
	ListView lvFriendsMain;
	String SENDER_ID="YOUR_GCM_SENDER_ID";
	JSONArray friendsJArray;
	JSONObject friendsJSON;

	//////FRIENDS VIEW ENDS HERE/////////

	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message=intent.getStringExtra("message");

			// The "message" extra must be present, or equals() on null throws inside the receiver.
			if (message.equals("new_notification")) {
				// menu is only set once the options menu has been created; a broadcast arriving
				// before that would hit a null menu.
				MenuItem item=menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
		
				// The action view is replaced on every broadcast, so the click listener must be
				// attached again to the new button each time.
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount= (Button)MenuItemCompat.getActionView(item);
				
				notifCount.setText(mNotifCount);
				
				// The count is compared as text, so only the exact string "0" hides the item; a
				// null count would already have failed at setText above.
				if(mNotifCount.equals("0"))
				{
					item.setVisible(false);
				}
				else
				{
					MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
				
					item.setVisible(true);
					}

				notifCount.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						openNotifications();
					}
				});
			}
		}
	};
	Bypass bypass=new Bypass();

	String apiKey="YOUR_API_KEY";
	private static YouTube youtube;


	LinearLayout ll;
	LinearLayout llHomeFeeds;
	LinearLayout sidebar_register;
	SwipeRefreshLayout swipeLayout;
	Bundle NewsFeedBundle;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// permitAll lifts the main-thread network and disk checks, so calls made on the UI thread
		// here do not throw NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

	

	
		//Check if user is already logged in
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		// The login check runs before super.onCreate; finish() does not return, so the rest of
		// onCreate still executes after redirecting to LoginActivity and any failure there is
		// swallowed by the outer catch.
		if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			
			finish();
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.profilepage);
		
		// force the overflow menu button even on devices with a hardware menu key
		try {
		    ViewConfiguration config = ViewConfiguration.get(this);
		    // Reflection on a private framework field; if the field is absent on a device the
		    // exception is ignored and the hardware menu key behaviour stays as it is.
		    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		    if(menuKeyField != null) {
		        menuKeyField.setAccessible(true);
		        menuKeyField.setBoolean(config, false);
		    }
		} catch (Exception e) {
		}
		
		//clear notifications
		NotificationManager nManager=(NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels only the notification posted with this exact id; notifications with any other id
		// stay in the tray.
		nManager.cancel(23425429);

		
		CustomVolleyRequestQueue.getInstance(getApplicationContext()).getRequestQueue();

		// Size passed to the cache, 1000000 units.
		int max_cache_size=1000000;
		// The cache is created and discarded at once; images go through the loader from the shared
		// request queue below.
		new BitmapLruCache(max_cache_size);
		mImageLoader=CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();
		
		
	
			
		
			
		try
		{
			
			// This receiver is registered with LocalBroadcastManager; every "refreshTrigger"
			// broadcast starts a new RefreshPageTriggered task.
			LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,new IntentFilter("refreshTrigger"));

			dh=new DatabaseHandler(getApplicationContext());
			LayoutAtI=new RelativeLayout(this);

			dateFormatter=new SQLDateTimeFormatter();
			LoadMoreButton =new Button(this);
			LoadMoreButton.setText("Load more");


			userFunction=new UserFunctions(getApplicationContext());
			swipeLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_container);
			// Scheme colors for animation
			swipeLayout.setColorSchemeResources(R.color.refresh_progress_1,
					R.color.refresh_progress_2,
					R.color.refresh_progress_3);
			swipeLayout.setRefreshing(false);
			swipeLayout.setOnRefreshListener(this);


			layoutInflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			gson=new Gson();
			NewsFeedBundle=new Bundle();


			ll_sidebar=(LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);

			///CODE FOR DRAWER
				
			
			mTitle = mDrawerTitle ="";

			// load slide menu items
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

			// nav drawer icons from resources
			navMenuIcons = getResources()
					.obtainTypedArray(R.array.nav_drawer_icons);

			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
			ll_groups_sidebar=new LinearLayout(this);
			ll_friends_sidebar=new LinearLayout(this);
			ll_channels_sidebar=new LinearLayout(this);
			ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
			ActionBarPolicy abc=ActionBarPolicy.get(this);
			abc.showsOverflowMenuButton();

			ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
			ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);

			userFunctions=new UserFunctions(getApplicationContext());

			HttpTransport transport = AndroidHttp.newCompatibleTransport();
			JsonFactory jsonFactory = new GsonFactory();
			youtube = new YouTube.Builder(transport, jsonFactory, new HttpRequestInitializer() {
				public void initialize(HttpRequest request) throws IOException {
					// requests are sent without extra configuration
				}
			}).setApplicationName("Alrora").build();

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
			NewsFeedBundle=new Bundle();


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

			// On recreation from saved state the first nav view is not shown again, so it relies
			// on the restored state.
			if (savedInstanceState == null) {

				// on first time display view for first nav item
				displayView(0);
			}
			
			dh=new DatabaseHandler(getApplicationContext());
			if(userFunctions.isUserLoggedIn(getApplicationContext()))
			{
				try
				{
					// Side bar content comes from the local database; malformed or missing JSON is
					// ignored and the side bar stays empty.
					JSONObject returnJSON = new JSONObject(dh.getGroupsAndFriends());
					populateSideBar(returnJSON);
				}
				catch(Exception e)
				{
				}

			}
			

			homeFeedsLayoutFlag=0;
			infoLayoutFlag=0;
			friendsLayoutFlag=0;
			
			timeFlag=0;
			gson=new Gson();

			
			///////////////CODE FOR FRIENDS START HERE/
			
			llFriends=new LinearLayout(this);
			llFriends.setOrientation(LinearLayout.VERTICAL);

			
			/////////////CODE FOR FRIENDS END HERE/////
			
			llHomeFeeds=new LinearLayout(this);
			llHomeFeeds.setOrientation(LinearLayout.VERTICAL);

			gson=new Gson();
			layoutInflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			Bundle PreviousLevelBundle = getIntent().getExtras();

			// The caller must put a "Profile" JSON string in the extras; without extras getString
			// throws and the outer catch hides it.
			profile=gson.fromJson(PreviousLevelBundle.getString("Profile"),ProfileClass.class);

			// finish() does not stop this method, so the remaining setup still runs against a
			// profile without an id.
			if(profile.getProfileId()==null)
			{
				Toast.makeText(getBaseContext(),R.string.error_please_try_4,Toast.LENGTH_SHORT).show();
				finish();
				

			}

			Button edit_profile_button=(Button)findViewById(R.id.edit_profile_button);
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

					// This screen closes when editing starts, so returning from EditProfile does
					// not land back here.
					finish();

				}
			});

			

			new SQLDateTimeFormatter();


			
				ImageView im_profile_pic=((ImageView)findViewById(R.id.profile_pic));

				im_profile_pic.setBackgroundResource(0);
			
				TextView txt_profile_name=((TextView)findViewById(R.id.profile_name));
				txt_profile_name.setText(profile.getFirstName()+" "+profile.getLastName());
			
			boolean cityIsEmpty=false;
			boolean countryIsEmpty=false;
			String liveInCityOrCountryText="";
			// Null and empty city or country are treated the same; when both are empty the text
			// stays "".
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
				// Both present gives, for example, "Lives in Paris, France".
				liveInCityOrCountryText="Lives in "+profile.getCity()+", "+profile.getCountry();
			}
			
			
			
			
				TextView txt_profile_city=((TextView)findViewById(R.id.profile_city));
				txt_profile_city.setText(liveInCityOrCountryText);
				
				TextView txt_profile_date_of_birth=((TextView)findViewById(R.id.profile_date_of_birth));
				txt_profile_date_of_birth.setText("");

				im_profile_pic.setBackgroundResource(0);


			
			centreLayout=(LinearLayout)findViewById(R.id.linearLayout3);

			ll=new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			ImageView im_profile_news_feeds=(ImageView) findViewById(R.id.profile_news_feeds);

			im_profile_news_feeds.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					DatabaseHandler dh=new DatabaseHandler(getApplicationContext());

					FriendsVisibleFlag=0;
					// Flag 0 means the feed has never been loaded: the first click fetches page
					// "1" with "10" results and the task fills the layout; later clicks only swap
					// the cached llHomeFeeds back into the centre.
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

						// The arguments are passed in this order: user id, page number, result
						// count, and a final value of "101".
						new getHomePageFeeds().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),"1","10","101");  
						
					}





				}
			});
			// Simulates the first click so the news feed is the starting view.
			im_profile_news_feeds.performClick();

		
			DatabaseHandler dh=new DatabaseHandler(getApplicationContext());

		
			//load the profile picture of the logged-in user
			new getProfilePic().execute(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));

			// This handle was only used for the id lookup; the task below received the id as a
			// string before the handle closed.
			dh.close();

			
			ImageView im_profile_friends=(ImageView) findViewById(R.id.profile_friends);

			im_profile_friends.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					DatabaseHandler dh=new DatabaseHandler(getApplicationContext());

					FriendsVisibleFlag=1;
					// Same caching rule as the news feed: the friends list is fetched once, then
					// the stored llFriends is reused.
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
	 * Loads a Drawable for the given user id off the UI thread and sets it on the profile picture;
	 * a null result leaves the view with no image.
	 */
	private class getProfilePic extends AsyncTask<String, Void,  Drawable>{

		private ProgressDialog progressDialog ;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Drawable doInBackground(String... args) {	
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			Drawable d=userFunction.getProfileImageJSON(args[0]);
			return d; 
		}

		@Override
		protected void onPostExecute(Drawable d) {


			ImageView im_profile_pic=((ImageView)findViewById(R.id.profile_pic));
			im_profile_pic.setImageDrawable(d);

		}
	}

	
	
	
	
	
	
	
	
	
	/**
	 * Reloads the first page of home feeds in the background; on any exception it returns null and
	 * the current feed stays unchanged.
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

				// Writes the shared returnJSON field from the background thread and uses the
				// activity's dh, which must have been set in onCreate.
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

			if(returnedJSON!=null)
			{
				populateFeeds(returnedJSON);
			}
		}
		
		
	}

	
	
	
	

	/**
	 * Each broadcast starts a new task, so rapid triggers can run several refreshes at once, and
	 * each result is passed to populateFeeds in turn.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {


			new RefreshPageTriggered().execute();


		}
	};
	
}
