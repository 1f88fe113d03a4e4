/*
 * Runs the check-in screen. It lists the user's favorite businesses from the local database and a
 * trending list for the selected city, and it opens result or profile screens from category
 * buttons, a text search and row taps. A city picker dialog searches places, saves the chosen city
 * and reloads the trending list. A long-press on a favorite or trending row opens a share dialog
 * that posts a recommendation or check-in to the user's profile or to a group or friend. Most work
 * runs in AsyncTasks whose onPostExecute starts the next activity. The tasks share the
 * DatabaseHandler `dh` and array fields such as UserFav, TrendingPlaces and CitySearchResults,
 * which click handlers index through each row's view id or tag.
 */
package com.alrora;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionBarPolicy;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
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
import com.alrora.library.UserFunctions;
import com.alrora.library.urlimageviewhelper.BitmapLruCache;
import com.alrora.library.urlimageviewhelper.CustomVolleyRequestQueue;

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
 * The activity also acts as the ShowcaseView listener for the tutorial showcases that
 * onShowcaseViewDidHide builds with `this`; the first showcase built in onCreate uses its own
 * anonymous listener instead.
 */
public class CheckinPage extends ActionBarActivity implements OnShowcaseEventListener{
	
	// Declarations
	ConnectionDetector detect;
	/**
	 * Used on the UI thread to inflate every list row in this class: favorites, trending, sidebar,
	 * city results and group pickers.
	 */
	LayoutInflater layoutInflater;
	/**
	 * Written by getGroupPage, getFriendFeeds and getUserNotifications in doInBackground and read
	 * back in their onPostExecute as the extras for the next screen, so it must be filled before
	 * that screen is started.
	 */
	Bundle NewsFeedBundle;
	/**
	 * Set by the category button handlers just before GetPage runs. GetPage reads this field
	 * rather than its string argument, and its onPostExecute sends the value to the results screen
	 * as "searchType".
	 */
	int searchType;
	/**
	 * Rows of [city, state, country, countryCode] built on a background thread by both city search
	 * tasks. The city rows' click handlers read it through the row index stored in each tag, so a
	 * newer search replaces the data those rows point at.
	 */
	String[][] CitySearchResults;
	/**
	 * The inflated city picker layout; the text watcher and the search button read editText1 from
	 * it at the moment they run.
	 */
	RelativeLayout ll2;
	/**
	 * The results list inside the city picker. It is assigned each time the picker opens, and both
	 * city search tasks clear it and refill it.
	 */
	LinearLayout ll_results;
	/**
	 * The city picker dialog. A city row click dismisses it, while the share dialogs use a local
	 * variable of the same name and never touch this field.
	 */
	Dialog dialog;
	/**
	 * One row per UserFav entry. A row's view id equals its index in UserFav and FavRL, which is
	 * how loadFavoritesImages and the delete button find it again.
	 */
	RelativeLayout[] FavRL;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private LinearLayout mDrawerList;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private NavDrawerListAdapter adapter;
	private ArrayList<RelativeLayout> navDrawerItems;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	/**
	 * `json` is written by RegisterAsyncTask.doInBackground and read by its onPostExecute,
	 * `jsonProfile` holds the fetched profile after a registration, and `jObjectReturn` keeps
	 * GetPage's last search response.
	 */
	JSONObject json,jsonProfile,jsonFavBusinesses,jObjectReturn;
	String email,password;
	/**
	 * Assigned late in onCreate (after the sidebar and favorites setup begins), then used by the
	 * search, page, registration and city tasks and by onResume and the broadcast receiver.
	 */
	UserFunctions userFunction;
	/**
	 * Assigned early in onCreate and used for the login checks in the sidebar, the menu,
	 * notifications and logout.
	 */
	UserFunctions userFunctions;
	
	/**
	 * RegisterAsyncTask reads the success code and the user's name, email and consumerAlroraId
	 * through these keys.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_CONSUMER_ALRORA_ID= "consumerAlroraId";
	ImageLoader mImageLoader;
	JSONArray jArrayFavBusiness;
	DatabaseHandler db;
	/**
	 * Payload objects for the share dialog. Each long-press rebuilds all four for the pressed
	 * business; the message and group id are filled in later by the button handlers, and Gson
	 * serializes them at send time.
	 */
	RecommendStore recommendStore;
	RecommendItemInStore recommend;
	ReviewBusiness reviewBusiness;
	GroupCheckInBusiness GroupCheckin;
	GroupRecommendItemInStore GroupRecommend;
	Gson gson;
	GroupRecommendStore grouprecommendStore;
	CheckInBusiness Checkin;
	/**
	 * Shared database handler for the user id, city, favorites, trending cache, tutorial state and
	 * notification count. Tasks and click handlers read it after onCreate assigns it.
	 */
	DatabaseHandler dh;
	/**
	 * Stored only when a logged-in user's menu is created. It stays null otherwise, and onResume
	 * and the broadcast receiver check for that before updating the notification badge.
	 */
	Menu menu;
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	int dateSetFlag;
	private final ApiUtils apiUtils = new ApiUtils();
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Tutorial progress flags that go from 0 to 1 once each. onShowcaseViewDidHide advances steps
	 * 1 to 5 in order, and the hide callbacks read steps 2 and 5 to decide when to restart the
	 * screen.
	 */
	int tutorialStep1 = 0;
	int tutorialStep2 = 0;
	int tutorialStep3 = 0;
	int tutorialStep4 = 0;
	int tutorialStep5 = 0;
	int tutorialStep6 = 0;
	LinearLayout ll_sidebar;
	RelativeLayout[] UserGroupsRL,rl_groups_sidebar,rl_friends_sidebar,rl_channels_sidebar;
	/**
	 * Rows parsed from JSON with Gson. The code reads groups as [id, name, memberCount]. Picker
	 * friends are [name, id]. Sidebar friends use [0] as the name, [1] as the friendship id and
	 * [2] as the friend id. UserFav rows are [favId, businessId, name, businessType], and
	 * TrendingPlaces uses [0] as the label, [2] as the name, [4] as the business id and [5] as the
	 * numeric sort key.
	 */
	String[][] UserGroupsString,UserFriendsString,UserGroupsStringSideBar,UserFriendsStringSideBar,UserChannelsStringSideBar,UserFav,TrendingPlaces;
	LinearLayout ll_groups_sidebar,ll_friends_sidebar,sidebar_register;
	ListView lvFriends;
	ScrollView UserRatingRL;
	private int mYear,mMonth,mDay;
	RelativeLayout[] TrendingRL;
	LocationClass[] Locations;
	EditText inputEmail,inputPassword;
	TextView loginErrorMsg;
	
	/**
	 * Builds the whole screen: the action bar and drawer, the sidebar or registration form,
	 * favorite rows with their share dialogs, the city picker, the category and search buttons, a
	 * default location, a one-time tutorial and the trending list.
	 */
	@Override
	 public void onCreate(Bundle savedInstanceState) {
		// Every step runs inside this try with an empty catch, so an exception ends setup silently
		// and no later step in this method runs.
		try{
			
			new UserFunctions(getApplicationContext());
			
			// permitAll lets network calls run on the main thread. The share, check-in and delete
			// handlers in this class make theirs in AsyncTasks.
			StrictMode.ThreadPolicy policy = 
					new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			
			// Checked by the category buttons and the search button before they start a network
			// task.
			detect = new ConnectionDetector(getApplicationContext());
			super.onCreate(savedInstanceState);
			setContentView(R.layout.checkinpage);
			layoutInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			gson = new Gson();
			NewsFeedBundle = new Bundle();
			// Inflated here but attached to the drawer only by populateSideBar, after the group
			// and friend rows have been added to it.
			ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);
			mDrawerTitle = "";
			mTitle= "";
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
			navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
			ll_groups_sidebar = new LinearLayout(this);
			ll_friends_sidebar = new LinearLayout(this);
			ActionBarPolicy.get(this).showsOverflowMenuButton();ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
			ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
			userFunctions = new UserFunctions(getApplicationContext());
			// Creates the shared Volley request queue up front; mImageLoader below comes from the
			// same singleton and loads the sidebar friend photos.
			CustomVolleyRequestQueue.getInstance(this.getApplicationContext())
			        .getRequestQueue();
			int max_cache_size = 1000000;
			new BitmapLruCache(max_cache_size);
			mImageLoader = CustomVolleyRequestQueue.getInstance(this.getApplicationContext())
			        .getImageLoader();
			
			// Enabling the home button lets the drawer toggle receive home taps through
			// onOptionsItemSelected.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
			getSupportActionBar().setDisplayShowTitleEnabled(false);

			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
			
			// Both title strings passed here are the same empty resource. The open and close
			// callbacks swap the action bar title between mDrawerTitle and mTitle and invalidate
			// the menu so it is prepared again.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.drawable.ic_drawer, 
					R.string.empty_string, R.string.empty_string) {

				@Override
				public void onDrawerClosed(View view) {
					getSupportActionBar().setTitle(mTitle);
					supportInvalidateOptionsMenu();
				}

				@Override
				public void onDrawerOpened(View drawerView) {
					getSupportActionBar().setTitle(mDrawerTitle);
					supportInvalidateOptionsMenu();
				}
			};
			
			// Force the overflow menu button even on devices with a hardware menu key
			try {
			    ViewConfiguration config = ViewConfiguration.get(this);
			    // Reads a private framework field by reflection. If the field is absent or
			    // inaccessible, the empty catch leaves the device's menu-key behavior unchanged.
			    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			    if(menuKeyField != null) {
			        menuKeyField.setAccessible(true);
			        menuKeyField.setBoolean(config, false);
			    }
			} catch (Exception ex) {
			    
			}
			
			// Without this listener the drawer's slides would not reach the toggle, and the title
			// swap and indicator animation would not happen.
			mDrawerLayout.setDrawerListener(mDrawerToggle);
			if (savedInstanceState == null) {
				displayView(0);
			}
			
			// Must be created before the favorites, default-city, location label and tutorial
			// steps below, which all read it directly.
			dh = new DatabaseHandler(getApplicationContext());
			
			// Logged-in users get their cached groups and friends in the drawer; otherwise the
			// drawer gets the registration form. A JSON parse failure leaves the drawer without
			// the sidebar.
			if(userFunctions.isUserLoggedIn(getApplicationContext())){
				try {
					populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
				} catch (Exception e) {
				}
			}else{
				sidebarRegister();
			}
			
			
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			userFunction = new UserFunctions(getApplicationContext());
			

		
			
			
			// Each favorite row takes its business id from column 1, its label from column 2 and
			// its type from column 3; the delete call uses column 0.
			UserFav = dh.getUserFavoriteBusinesses();
			FavRL = new RelativeLayout[UserFav.length];
			for(int i=0;i<UserFav.length;i++){
				FavRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.checkinpage_fav_trending_list, null);  
				// The tag holds the business id for the long-press lookup and the page request,
				// and the id holds the index used by the click handler and the image task.
				FavRL[i].setTag(UserFav[i][1]);
				FavRL[i].setId(i);
				// One image request per row. The index travels as a string and comes back in the
				// result so onPostExecute can find FavRL[index].
				new loadFavoritesImages().execute(new String[] {Integer.toString(i)});
	        	((TextView)FavRL[i].findViewById(R.id.results_restaurant_name)).setText(UserFav[i][2]);
	        	FavRL[i].setLongClickable(true);
	        	// The long-press builds a share dialog for this business with five actions: share
	        	// on profile, share with a friend or group, check in, check in with a friend or
	        	// group, and remove from favorites.
	        	FavRL[i].setOnLongClickListener(new OnLongClickListener(){
	        		@Override
					public boolean onLongClick(View v) {
	    		    	// This local dialog shadows the dialog field, so the buttons below close
	    		    	// the share dialog and never the city picker.
	    		    	final Dialog dialog = new Dialog(CheckinPage.this,R.style.myBackgroundStyle);
	    		    	ScrollView sv2 = new ScrollView(CheckinPage.this);
	    				LinearLayout ll2 = new LinearLayout(CheckinPage.this);
	    				ll2.setOrientation(LinearLayout.VERTICAL);
	    				final String BusinessId = (String) v.getTag();
	    				int index=0;
	    				// Finds the row whose business id equals the tag. With duplicate ids the
	    				// last match wins, and with no match index stays 0.
	    				for(int k=0;k<UserFav.length;k++){
	    					if(BusinessId.equals(UserFav[k][1])){
	    						index = k;
	    					}
	    				}
	    				sv2.removeAllViews();
	    				ll2.removeAllViews();
	    		    	// The typed text becomes the main message of whichever share or check-in
	    		    	// is sent, read when a button or group row is built or clicked.
	    		    	final EditText MessageRetail = new EditText(CheckinPage.this);
	    		    	ll2.addView(MessageRetail);
	        			
	    		    	Button addToMingle = (Button) getLayoutInflater().inflate (R.layout.dialogbuttonlayout, ll2,false);
	    				addToMingle.setText(R.string.gb_share_on_profile);
	    				ll2.addView(addToMingle);
	        			
	    		    	Button addToGroup = (Button) getLayoutInflater().inflate (R.layout.dialogbuttonlayout, ll2,false);
	    				addToGroup.setText(R.string.gb_share_with_friend_or_group);
	    				ll2.addView(addToGroup);
	    				
	    				Button checkInOnProfile = (Button) getLayoutInflater().inflate (R.layout.dialogbuttonlayout, ll2,false);
	    				checkInOnProfile.setText(R.string.gb_check_in);
	    				ll2.addView(checkInOnProfile);

	    				
	    				Button checkInOnGroup = (Button) getLayoutInflater().inflate (R.layout.dialogbuttonlayout, ll2,false);
	    				checkInOnGroup.setText(R.string.check_in_with_friend_or_group);
	    				ll2.addView(checkInOnGroup);
	    				
	    				Button deleteFav = (Button) getLayoutInflater().inflate (R.layout.dialogbuttonlayout, ll2,false);
	    				deleteFav.setText(R.string.remove_from_favorites);
	    				ll2.addView(deleteFav);

	    				// Copies the row's index onto the delete button so the handler can look up
	    				// the favorite without the outer loop variable.
	    				deleteFav.setId(v.getId());
	    				deleteFav.setOnClickListener(new OnClickListener(){
	    					@Override
	    					public void onClick(View favView) {
	    						final int index = favView.getId();
	    						final String favId = UserFav[index][0];
	    						// Deletes on the server off the UI thread. Only successCode 101
	    						// removes the local database row and the on-screen row. Any other
	    						// code just closes the dialog, and a null response throws inside
	    						// the try, which skips the dismiss.
	    						new AsyncTask<Void, Void, JSONObject>() {
	    							@Override
	    							protected JSONObject doInBackground(Void... params) {
	    								return userFunction.deleteFav(favId);}
	    							@Override
	    							protected void onPostExecute(JSONObject object) {
	    						try {
	    							if(object.getInt("successCode") == 101){
	    								dh.deleteUserFavouriteBusiness(UserFav[index][0]);
	    								((LinearLayout)findViewById(R.id.ll_fav_searchpage)).removeView(FavRL[index]);
	    							}
	    							dialog.dismiss();
	    						} catch (Exception e) {
	    							
	    						}}}.execute();
	    					}
	    				});
	    				
	    				
	    				// The scroll view gets the filled button list here and becomes the
	    				// dialog's content further down.
	    				sv2.addView(ll2);

	    				
	    				
	    				v.getId();
	    				// New payload objects replace the ones from any earlier long-press.
	    				// Business type "1" and platform 1 are the same for every payload built
	    				// here.
	    				recommendStore = new RecommendStore();
	    				grouprecommendStore = new GroupRecommendStore();
	    				Checkin = new CheckInBusiness();
	    				GroupCheckin = new GroupCheckInBusiness();
	    				// This local handler is used only to read the stored consumerAlroraId,
	    				// which becomes the uploader id on all four payloads.
	    				DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
	    										
	    				Checkin.setBusinessName((String) UserFav[index][2]);
    					Checkin.setBusinessAlroraId((String) UserFav[index][1]);
    					Checkin.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
    					Checkin.setBusinessType("1");
    					
    					GroupCheckin.setBusinessName((String) UserFav[index][2]);
    					GroupCheckin.setBusinessAlroraId((String) UserFav[index][1]);
    					GroupCheckin.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
    					GroupCheckin.setBusinessType("1");
    					GroupCheckin.setPlatformType(1);
    					
    					recommendStore.setBusinessName((String) UserFav[index][2]);
    					recommendStore.setBusinessAlroraId((String) UserFav[index][1]);
    					recommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
    					recommendStore.setPlatformType(1);
    					recommendStore.setBusinessType("1");
    					
    					grouprecommendStore.setBusinessName((String) UserFav[index][2]);
    					grouprecommendStore.setBusinessAlroraId((String) UserFav[index][1]);
    					grouprecommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
    					grouprecommendStore.setBusinessType("1");
    					grouprecommendStore.setPlatformType(1);
    					
    					// Opens a second dialog that lists the user's groups first and then
    					// friends; tapping a row sends the store recommendation to that id.
    					addToGroup.setOnClickListener(new OnClickListener(){
    						@Override
    						public void onClick(View v) {
    							
    							// Loading UserGroups and UserFriends
    							final Dialog dialogGroup = new Dialog(CheckinPage.this,R.style.myBackgroundStyle);
    	    					ScrollView sv2Group = new ScrollView(CheckinPage.this);
    	    					LinearLayout ll2Group = new LinearLayout(CheckinPage.this);
    	    					ll2Group.setOrientation(LinearLayout.VERTICAL);
    	    					sv2Group.addView(ll2Group);	
    	    					
    	    					
    	    					
    	    					ImageView tvGr = new ImageView(CheckinPage.this);
    	    					tvGr.setImageDrawable((Drawable) getResources().getDrawable ( R.drawable.ic_action_group_dark ) );
    	    					ll2Group.addView(tvGr);
    	    					
    	    					dialogGroup.setCancelable(true);
    	    					dialogGroup.setOnCancelListener(new OnCancelListener(){
    	    				        public void onCancel(DialogInterface dialog){
    	    				           dialog.dismiss();
    	    				        }
    	    				    });
    	    					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
    	    					UserFunctions userFunction = new UserFunctions(getApplicationContext());
    	    					// Loads the groups and friends JSON through UserFunctions, keyed
    	    					// by the stored user id. A null result or a missing key throws
    	    					// inside the try below, and then no picker appears.
    	    					JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String)dh.getUserDetails().get("consumerAlroraId"));
    	    					dh.close();
    	    					try {
									UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
									UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
									// Groups take indexes [0, g) and friends take [g, g+f). With 2
									// groups and 3 friends the array has 5 rows, and friend rows 2
									// to 4 read UserFriendsString[0] to [2].
									UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
									for(int j=0;j<UserGroupsString.length;j++){
										UserGroupsRL[j] =(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);  
										((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
										((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
										UserGroupsRL[j].setTag(UserGroupsString[j][0]);
									}
									
									for(int j=UserGroupsString.length;j<UserGroupsRL.length;j++){
										UserGroupsRL[j] =(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);  
										((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
										// Friend rows carry the friend's id in the tag, which the
										// click handler sends through the same group-id setter.
										UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
									}
									
									for(int j=0;j<UserGroupsRL.length;j++){
										// The message is copied while the list is being built, so
										// it is the text present when the picker opened, not at
										// the row tap. An empty list never sets it.
										grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
										UserGroupsRL[j].setOnClickListener(new OnClickListener(){
											
											@Override
				
											public void onClick(View v) {
											   String GroupId = (String)v.getTag();
											   grouprecommendStore.setGroupId(GroupId);
											   final UserFunctions userFunction = new UserFunctions(getApplicationContext());
											   // Serialized at tap time, so the group id just set
											   // is part of this request.
											   final String recommendJSON = gson.toJson(grouprecommendStore);
											   new AsyncTask<Void, Void, JSONObject>() {
											   	@Override
											   	protected JSONObject doInBackground(Void... params) {
											   		return userFunction.addGroupStoreRecommendation(recommendJSON);}
											   	@Override
											   	protected void onPostExecute(JSONObject object) {
											   try {
												   // A success code of 101 shows the shared message;
												   // any other code is reported as already shared.
												   if(object.getInt("success")==101){
														  Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();}
												   	else{Toast.makeText(getBaseContext(), R.string.you_have_already_shared_this, Toast.LENGTH_SHORT).show();}} catch (Exception e) {}}}.execute();
											// The picker closes right away; the toast appears
											// later, when the response arrives.
											dialogGroup.dismiss();} });
										// The person icon goes in once, just before the first
										// friend row, when j reaches the group count. For example,
										// with 2 groups it precedes row 2. With no friends the
										// loop never reaches that index, and no icon is added.
										if(j==UserGroupsString.length){
											ImageView tv = new ImageView(CheckinPage.this);
											tv.setImageDrawable((Drawable) getResources().getDrawable ( R.drawable.ic_action_person_dark ) );
											ll2Group.addView(tv);
										}
										ll2Group.addView(UserGroupsRL[j]);
									}
									dialogGroup.setContentView(sv2Group);
    								dialogGroup.show();
								} catch (Exception e) {}
    		    				 
    								
    						}});
    					// Sends the store recommendation to the user's own profile. Unlike the
    					// group path, the message is read at tap time.
    					addToMingle.setOnClickListener(new OnClickListener(){
    						@Override
    						public void onClick(View v) {
    		    		    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
    		    		    	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
    		    		    	Gson gson = new Gson();
    		    		    	recommendStore.setMainMessage(MessageRetail.getText().toString());
    							final String recommendJSON = gson.toJson(recommendStore).toString();
    							new AsyncTask<Void, Void, JSONObject>() {
    								@Override
    								protected JSONObject doInBackground(Void... params) {
    									return userFunction.addUserStoreRecommendation(recommendJSON);}
    								@Override
    								protected void onPostExecute(JSONObject object) {
    							try {
    			 					if(object.getInt("success")==101){
    			 						Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();}
    			 				else{Toast.makeText(getBaseContext(), R.string.error_processing, Toast.LENGTH_SHORT).show();}} catch (Exception e) {}}}.execute();
    		    		    	 // The share dialog closes as soon as the request is started,
    		    		    	 // before any response.
    		    		    	 dh.close();
    		    		    	 dialog.dismiss();}});
    					
    					
    					
    					// Same picker as the share-with-group button, but it sends GroupCheckin
    					// through addGroupCheckin and reports failure as a processing error.
    					checkInOnGroup.setOnClickListener(new OnClickListener(){
    						@Override
    						public void onClick(View v) {
    							
    							// Loading UserGroups and UserFriends
    							final Dialog dialogGroup = new Dialog(CheckinPage.this,R.style.myBackgroundStyle);
    	    					ScrollView sv2Group = new ScrollView(CheckinPage.this);
    	    					LinearLayout ll2Group = new LinearLayout(CheckinPage.this);
    	    					ll2Group.setOrientation(LinearLayout.VERTICAL);
    	    					sv2Group.addView(ll2Group);	
    	    					
    	    					
    	    					
    	    					ImageView tvGr = new ImageView(CheckinPage.this);
    	    					tvGr.setImageDrawable((Drawable) getResources().getDrawable ( R.drawable.ic_action_group_dark ) );
    	    					ll2Group.addView(tvGr);
    	    					
    	    					dialogGroup.setCancelable(true);
    	    					dialogGroup.setOnCancelListener(new OnCancelListener(){
    	    				        public void onCancel(DialogInterface dialog){
    	    				           dialog.dismiss();
    	    				        }
    	    				    });
    	    					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
    	    					UserFunctions userFunction = new UserFunctions(getApplicationContext());
    	    					JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String)dh.getUserDetails().get("consumerAlroraId"));
    	    					dh.close();
    	    					try {
									UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
									UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
									UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
									for(int j=0;j<UserGroupsString.length;j++){
										UserGroupsRL[j] =(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);  
										((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
										((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
										UserGroupsRL[j].setTag(UserGroupsString[j][0]);
									}
									
									for(int j=UserGroupsString.length;j<UserGroupsRL.length;j++){
										UserGroupsRL[j] =(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);  
										((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
										UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
									}
									
									for(int j=0;j<UserGroupsRL.length;j++){
										// As in the share picker, the check-in message is captured
										// when the list is built.
										GroupCheckin.setMainMessage(MessageRetail.getText().toString());
										UserGroupsRL[j].setOnClickListener(new OnClickListener(){
											
											@Override
				
											public void onClick(View v) {
											   String GroupId = (String)v.getTag();
											   GroupCheckin.setGroupId(GroupId);
											   final UserFunctions userFunction = new UserFunctions(getApplicationContext());
											   final String checkinJSON = gson.toJson(GroupCheckin);
											   new AsyncTask<Void, Void, JSONObject>() {
											   	@Override
											   	protected JSONObject doInBackground(Void... params) {
											   		return userFunction.addGroupCheckin(checkinJSON);}
											   	@Override
											   	protected void onPostExecute(JSONObject object) {
											   try {
												   if(object.getInt("success")==101){
														  Toast.makeText(getBaseContext(), R.string.you_ve_checked_in_, Toast.LENGTH_SHORT).show();}
												   	else{Toast.makeText(getBaseContext(), R.string.error_processing, Toast.LENGTH_SHORT).show();}} catch (Exception e) {}}}.execute();
											dialogGroup.dismiss();} });
										if(j==UserGroupsString.length){
											ImageView tv = new ImageView(CheckinPage.this);
											tv.setImageDrawable((Drawable) getResources().getDrawable ( R.drawable.ic_action_person_dark ) );
											ll2Group.addView(tv);
										}
										ll2Group.addView(UserGroupsRL[j]);
									}
									dialogGroup.setContentView(sv2Group);
    								dialogGroup.show();
								} catch (Exception e) {}
    		    				 
    								
    						}});

    					// Posts a check-in to the user's own profile with the message read at tap
    					// time; non-101 codes show the upload error.
    					checkInOnProfile.setOnClickListener(new OnClickListener(){
    						@Override
    						public void onClick(View v) {
    		    		    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
    		    		    	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
    		    		    	Gson gson = new Gson();
    							Checkin.setMainMessage(MessageRetail.getText().toString());
    							final String checkinJSON = gson.toJson(Checkin).toString();
    							new AsyncTask<Void, Void, JSONObject>() {
    								@Override
    								protected JSONObject doInBackground(Void... params) {
    									return userFunction.addUserCheckin(checkinJSON);}
    								@Override
    								protected void onPostExecute(JSONObject object) {
    			 				try {
    			 					if(object.getInt("success")==101){
    			 						Toast.makeText(getBaseContext(), R.string.you_ve_checked_in_, Toast.LENGTH_SHORT).show();}
    			 				else{Toast.makeText(getBaseContext(), R.string.error_uploading_message, Toast.LENGTH_SHORT).show();}} catch (Exception e) {}}}.execute();
    		    		    	 dh.close();
    		    		    	 dialog.dismiss();}});					
    					
    					
    					// The dialog is shown only after all button handlers are attached, and
    					// cancelling it just dismisses it.
    					dialog.setContentView(sv2);
    			    	dialog.setTitle(R.string.gb_dialog_share);
    	        		dialog.setCancelable(true);
    	        		dialog.setOnCancelListener(new OnCancelListener(){
    	        			@Override
    	        			public void onCancel(DialogInterface dialog){dialog.dismiss();}});
    			         dialog.show();
	    				
	        			// Returning true consumes the long-press, so the row's click handler does
	        			// not also open a business page.
	        			return true;
	        		}});
				
	        	FavRL[i].setOnClickListener(new OnClickListener(){
		        	@Override
					public void onClick(View clickedView) {
		        		
		        		// The type in column 3 picks the page: 1 restaurant, 2 retailer, 3 travel
		        		// retailer. Other numbers do nothing, and a non-numeric value throws
		        		// NumberFormatException out of this handler.
		        		int bType = Integer.parseInt(UserFav[clickedView.getId()][3]);
		        		
		        		if(bType==1){
		        			// Each page task gets the business id from the tag and the stored user
		        			// id.
		        			new GetRestaurantPage().execute(new String[] {(String) clickedView.getTag(), (String) dh.getUserDetails().get("consumerAlroraId")});
		        		}
		        		else if(bType==2){
		        			new GetRetailerPage().execute(new String[] {(String) clickedView.getTag(), (String) dh.getUserDetails().get("consumerAlroraId")});
		        		}
		        		else if(bType==3){
		        			new GetTravelRetailerPage().execute(new String[] {(String) clickedView.getTag(), (String) dh.getUserDetails().get("consumerAlroraId")});
		        		}
		        	}
		        });
	            ((LinearLayout) findViewById(R.id.ll_fav_searchpage)).addView(FavRL[i]);    
			}
			
			
			// Opens the city picker. Its rows save the chosen city, update the location label and
			// reload the trending list.
			RelativeLayout rl_user_set_location = (RelativeLayout) findViewById(R.id.rl_user_set_location);
			rl_user_set_location.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Stored in the field because the result rows of both city search tasks
					// dismiss it when a city is chosen.
					dialog = new Dialog(CheckinPage.this,R.style.myBackgroundStyle);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					ScrollView sv2 = new ScrollView(CheckinPage.this);
					ll2 = (RelativeLayout) layoutInflater.inflate (R.layout.choosecity, null);
					sv2.addView(ll2);
					ll_results = (LinearLayout) ll2.findViewById(R.id.ll_categorypage_items);
					ll_results = (LinearLayout) ll2.findViewById(R.id.ll_categorypage_items);
					
					((EditText) ll2.findViewById(R.id.editText1)).addTextChangedListener(new TextWatcher(){
				        @Override
				        public void afterTextChanged(Editable s) {}

				        @Override
				        public void beforeTextChanged(CharSequence s, int start,
				            int count, int after) {
				        }
				        @Override
				        public void onTextChanged(CharSequence s, int start,
				            int before, int count) {
				        	
				        	// Searches as the user types once the trimmed query has 4 or more
				        	// characters: "Lon" does nothing and "Lond" starts a search. Each
				        	// further keystroke starts a new task, and each finished task clears
				        	// and refills the list.
				        	String searchQuery = ((EditText) ll2.findViewById(R.id.editText1)).getText().toString();
							if(searchQuery.trim().length()>=4){
								new GetCitySearchDetailsWithoutDialog().execute(new String[] {searchQuery});
							}
				        }
				    });
					


					((ImageButton) ll2.findViewById(R.id.search_button)).setOnClickListener(new OnClickListener(){
			            @Override
			            public void onClick(View view){
			            	// A blank query only shows a toast; otherwise the list is cleared and
			            	// the version with a progress dialog runs.
			            	String searchQuery = ((EditText) ll2.findViewById(R.id.editText1)).getText().toString();
			            	if(searchQuery.trim().equals("")){Toast.makeText(getBaseContext(), R.string.please_enter_search_term,Toast.LENGTH_SHORT).show();}
							else{ll_results.removeAllViews();new GetCitySearchDetails().execute(new String[] {searchQuery});}}});

					
					dialog.setContentView(sv2);
					dialog.show();
				}});
			
			
			((Button) findViewById(R.id.checkin_cafe_button)).setOnClickListener(new OnClickListener()
	        {public void onClick(View view){searchType = 4;
	        if(!detect.isConnectingToInternet())
	        {Toast.makeText(getBaseContext() ,R.string.no_internet_connection , Toast.LENGTH_SHORT).show();}
	        else if(!detect.isConnectingToInternet())
	        {	Toast.makeText(getBaseContext(), R.string.no_internet_connection,Toast.LENGTH_SHORT).show();}
	        else{new GetPage().execute(new String[] {Integer.toString(searchType)});}
	        }});
			
			((Button) findViewById(R.id.checkin_restaurant_button)).setOnClickListener(new OnClickListener()
	        {public void onClick(View view){searchType = 1;
	        if(!detect.isConnectingToInternet())
	        {Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();}
	        else{new GetPage().execute(new String[] {Integer.toString(searchType)});}
	        }});
			
			((Button) findViewById(R.id.checkin_bar_button)).setOnClickListener(new OnClickListener()
	        {public void onClick(View view){searchType = 3;
	        if(!detect.isConnectingToInternet())
	        {Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();}
	        else{new GetPage().execute(new String[] {Integer.toString(searchType)});}
	        }});
			
			((Button) findViewById(R.id.checkin_fastfood_button)).setOnClickListener(new OnClickListener()
	        {public void onClick(View view){searchType = 2;
	        if(!detect.isConnectingToInternet())
	        {Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();}
	        else{new GetPage().execute(new String[] {Integer.toString(searchType)});}
	        }});
			
			// When no city or country is stored, the saved cities are cleared and a default is
			// written. ChangeCity takes country, city and state in that order, as in the city
			// picker.
			if(dh.getCity().length()==0 || dh.getCountry().length()==0){
				dh.deleteAllCities();
				dh.ChangeCity("United States", "San Francisco", "California");	
			}
			
			
			((TextView)findViewById(R.id.tv_user_location)).setText(dh.getSearchLocationString());
			
			// Search Button
			((ImageView)findViewById(R.id.checkin_search_button)).setOnClickListener(new OnClickListener()
	        	{@Override
	        	public void onClick(View view)	
		            {	String restaurantName = ((EditText) findViewById(R.id.checkin_restaurant_string)).getText().toString().toUpperCase();
		            	if (restaurantName.equals("")){Toast.makeText(getBaseContext(), R.string.please_enter_search_term, Toast.LENGTH_SHORT).show();}
		            	else{
		            		if(detect.isConnectingToInternet()){
		            			new GetSearchDetails().execute(new String[] {restaurantName,"1"});}
		            		else{Toast.makeText(getBaseContext() , R.string.no_internet_connection_2, Toast.LENGTH_SHORT).show();}}}});
			
			
			// A searchpage value of 0 is set to 1 and saved before the tutorial shows, so it
			// appears on one launch only. Because this is inside the outer try, a missing key
			// throws and also skips the trending load below.
			JSONObject jsonTutorial = new JSONObject(dh.getTutorialJSON());
		    if(jsonTutorial.getInt("searchpage") == 0){
		    	jsonTutorial.remove("searchpage");
	    		jsonTutorial.put("searchpage", 1);
	    		dh.setTutorialJSON(jsonTutorial.toString());
	    		
	    		// The first showcase points at the home button. Its own listener calls
	    		// searchButtonShowcase on hide, so the tutorialStep chain in the activity's
	    		// listener methods is not driven from here.
	    		new ShowcaseView.Builder(this)
			    .setTarget(new ActionViewTarget(this, ActionViewTarget.Type.HOME))
			    .setContentTitle("Register Slider")
			    .setContentText("This button introduces the left slider where you can register on Alrora")
			    .hideOnTouchOutside()
			    .setShowcaseEventListener(new OnShowcaseEventListener(){

					@Override
					public void onShowcaseViewHide(ShowcaseView showcaseView) {}

					@Override
					public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
						searchButtonShowcase();
						
					}

					@Override
					public void onShowcaseViewShow(ShowcaseView showcaseView) {}
			    })
			    .build();
		    }
			
		    
		    // Runs last, after the location default above, because it compares the stored city
		    // with the cached trending city.
		    new loadTrendingList().execute(new String[] {});
		    
		} catch (Exception e){}
		
	}
	
	/**
	 * Closes this screen with the same slide animation that the other transitions use, instead of
	 * the default back transition.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	// Method to inflate top menu regarding menu buttons is to be shown or not
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Logged-in users get the main menu with a notification badge button; others get the
		// logged-out menu and `menu` stays null.
		if(userFunctions.isUserLoggedIn(getApplicationContext())){ 
	    // Inflate the menu; this adds items to the action bar if it is present.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem item = menu.findItem(R.id.action_notifications_new);
		// The count is a string from the database; "0" hides the badge item, and any other text is
		// shown on the button.
		String mNotifCount = dh.getNotifCount();
		MenuItemCompat.setActionView(item, R.layout.feed_update_count);
        Button notifCount = (Button) MenuItemCompat.getActionView(item);
        notifCount.setText(mNotifCount);
        if(mNotifCount.equals("0")){item.setVisible(false);}
        notifCount.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				openNotifications();}});}
		else{getMenuInflater().inflate(R.menu.mainnotloggedin, menu);}
	    return true;
	}
	
	/**
	 * Clears the activities above the demo start screen if it is already in the stack, then
	 * finishes this one.
	 */
	public void openHowToUse(){
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        finish();
	}
	

	
	
	// Defining menu buttons behavior
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The drawer toggle consumes home taps first; only unhandled items reach the switch, and
	    // unknown ids fall back to the superclass.
	    boolean handled = mDrawerToggle.onOptionsItemSelected(item);
	    if (!handled){
	    	switch(item.getItemId()) {
		        
		    	case R.id.action_home:
		    		openHome();
		    		handled = true;
		            break;
		    	case R.id.action_notifications:
		    		openNotifications();
		    		handled = true;
		            break;
		    	case R.id.action_feed:
		    		openNewsFeed();
		    		handled = true;
		            break;
		    	case R.id.action_profile:
		    		openProfile();
		    		handled = true;
		            break;
		    	case R.id.action_friends:
					openFriends();
					handled = true;
		            break;
		    	case R.id.action_groups:
	    			openGroups();
	    			handled = true;
		            break;
		    	case R.id.action_logout:
		    		logoutUser();
		    		handled = true;
		            break;
		    	case R.id.action_home_notloggedin:
					openHomeNotLoggedin();
					handled = true;
		            break;
		    	case R.id.action_login:
					loginUser();
					handled = true;
		            break;
		    	case R.id.action_tellafriend:
					openShareAppPage();
					handled = true;
		            break;
		    	case R.id.action_howtouse:
		    		openHowToUse();
					handled = true;
		            break;
		        default:
		        	handled = super.onOptionsItemSelected(item);
		    		break;
		    }
		    
		}
		return handled;
	}

	 @Override
	 public boolean onPrepareOptionsMenu(Menu menu) {
		 mDrawerLayout.isDrawerOpen(mDrawerList);
		 return super.onPrepareOptionsMenu(menu);
	 }

	private void displayView(int position) {
		
	}

	/**
	 * Storing the title lets onDrawerClosed restore it after the drawer has shown mDrawerTitle.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}

	/**
	 * Syncing after the restore makes the drawer indicator match whether the drawer is open.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	/**
	 * Forwards configuration changes so the toggle can reload its resources.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Adds the registration form to the drawer area for logged-out users. Each empty field sets a
	 * flag, and the last one checked wins, so with name and password both empty flag is 6 and the
	 * toast asks for the password.
	 */
	public void sidebarRegister(){
		sidebar_register = (LinearLayout) layoutInflater.inflate(R.layout.login_sidebar, null);
		((LinearLayout) findViewById(R.id.ll_area)).addView(sidebar_register);
		((Button) sidebar_register.findViewById(R.id.btnRegister)).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				String firstname = ((EditText) sidebar_register.findViewById(R.id.registerName)).getText().toString();
				String username = ((EditText) sidebar_register.findViewById(R.id.registerUsername)).getText().toString();
				String email = ((EditText) sidebar_register.findViewById(R.id.registerEmail)).getText().toString();
				String password = ((EditText) sidebar_register.findViewById(R.id.registerPassword)).getText().toString();
				String dateOfBirth = "1930-01-01";
				String gender = "";
				int flag = 0;
				if(firstname.trim().length()==0){flag = 2;}
				if(username.trim().length()==0){flag = 3;}
				if(email.trim().length()==0){flag = 5;}
				if(password.trim().length()==0){flag = 6;}
				if(flag==0){
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					if(cd.isConnectingToInternet()){
						// The ten arguments map by position to registerUserTest: first name at 0,
						// username at 2, gender at 5, date of birth at 6, email at 7 and password
						// at 8, with the other slots empty strings.
						new RegisterAsyncTask().execute(new String[] {firstname, "", username, "", "", gender, dateOfBirth, email, password, ""});}
					else{Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();}
				}
				else if(flag==1){Toast.makeText(getBaseContext(), R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();}
				else if(flag==2){Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();}
				else if(flag==3){Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();}
				else if(flag==4){Toast.makeText(getBaseContext(), R.string.enter_country, Toast.LENGTH_SHORT).show();}
				else if(flag==5){Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();}
				else if(flag==6){Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();}
			}});
	}

	/**
	 * Forwards a tapped drawer position to displayView.
	 */
	private class SlideMenuClickListener implements ListView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			displayView(position);
		}
	}
	
	/**
	 * Runs a text search in the stored city and opens SearchResultsPage. Cancelling the progress
	 * dialog cancels the task, and AsyncTask then calls onCancelled instead of onPostExecute, so
	 * no screen opens.
	 */
	private class GetSearchDetails extends AsyncTask<String, Void, Bundle>
	{private ProgressDialog progressDialog;
	
	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(CheckinPage.this, "","Getting results...", true, true,
				new DialogInterface.OnCancelListener(){public void onCancel(DialogInterface dialog) {
				GetSearchDetails.this.cancel(true);progressDialog.cancel();}});
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true); 
		progressDialog.show();
	}

	@Override
	protected Bundle doInBackground(String... args) {
		
		Bundle NextLevelBundle = new Bundle();
		try {		
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			// A null response throws on toString, and the catch turns that into a null bundle,
			// which onPostExecute reports with a toast. The results screen reads the keys
			// SearchResultsJSON, pageNo and Query.
			NextLevelBundle.putString("SearchResultsJSON",userFunction.getSearchResultsJSON(args[0], dh.getCity(),"1").toString());
			NextLevelBundle.putString("pageNo", "1");
			NextLevelBundle.putString("Query",args[0]);
		} catch (Exception e) {
			NextLevelBundle = null;
		}
		
	   return NextLevelBundle;}

	@Override
	protected void onPostExecute(Bundle NextLevelBundle) {
		if(NextLevelBundle == null){Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show(); progressDialog.dismiss();}
		else{Intent i = new Intent(getApplicationContext(), SearchResultsPage.class);
        i.putExtras(NextLevelBundle);
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        progressDialog.dismiss();}}}
	
	
	
	
	// Restaurants, Bars, FastFood, Cafes
	private class GetPage extends AsyncTask<String, Void, JSONObject>
	{
		/**
		 * Category searches with an empty query, page 1 and 15 results per page in the stored
		 * city, state and country. Types 1 to 4 use the restaurant endpoint, 5 to 8 the travel
		 * endpoint and 9 to 10 the retailer endpoint.
		 */
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(CheckinPage.this, "","Getting results...", true, true,
					new DialogInterface.OnCancelListener(){public void onCancel(DialogInterface dialog) {
					GetPage.this.cancel(true);progressDialog.cancel();}});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			
			
			JSONObject result = null;
			try {
				new Bundle();
				
				DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				
				// Search type is 1 for restaurants
				if(searchType==1){jObjectReturn = userFunction.getRestaurantSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());}
				// Search type is 2 for fastfood
				if(searchType==2){jObjectReturn = userFunction.getRestaurantSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());}
				// Search type is 3 for bars
				if(searchType==3){jObjectReturn = userFunction.getRestaurantSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());}
				// Search type is 4 for cafes
				if(searchType==4){jObjectReturn = userFunction.getRestaurantSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());}
				if(searchType==5){jObjectReturn = userFunction.getTravelSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());}
				if(searchType==6){jObjectReturn = userFunction.getTravelSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());}
				if(searchType==7){jObjectReturn = userFunction.getTravelSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());}
				if(searchType==8){jObjectReturn = userFunction.getTravelSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());}
				if(searchType==9){jObjectReturn = userFunction.getRetailerSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());}
				
				if(searchType==10){jObjectReturn = userFunction.getRetailerSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());}
				
				
				// Any other searchType leaves jObjectReturn as it was, so the task returns the
				// previous response, or null if there was none.
				result = jObjectReturn;
			} catch (Exception e){}
			return result;
		}
		
		
		@Override
		protected void onPostExecute(JSONObject jObject) {
			// The results screen receives all values as strings, including the page number, page
			// size and search type.
			if(jObject == null){Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show(); progressDialog.dismiss();}
			else{
				Intent i = new Intent(getApplicationContext(), SearchResultsPageNew.class);
		        Bundle SearchBundle = new Bundle();
		        try {
					SearchBundle.putString("pageNo", "1");
					SearchBundle.putString("SearchQuery", "");
					SearchBundle.putString("resultsPerPage","15");
					SearchBundle.putString("json",jObject.toString());
					SearchBundle.putString("searchType",Integer.toString(searchType));
					i.putExtras(SearchBundle);
			        startActivity(i);
			        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			        progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(),R.string.error_please_try_2, Toast.LENGTH_SHORT).show();
				}}}}	

	/**
	 * Fetches one favorite's image by business id (UserFav column 1) and returns it with the row
	 * index so onPostExecute can place it.
	 */
	private class loadFavoritesImages extends AsyncTask<String, Void, BusinessImageAsyncClass> {

 		@Override
         protected void onPreExecute() {}

 		@Override
         protected BusinessImageAsyncClass doInBackground(String... args) {
         BusinessImageAsyncClass biac = null;
         try {
        	 	
         		UserFunctions userFunction = new UserFunctions(getApplicationContext());
         		int index = Integer.parseInt(args[0]);
         		biac = new BusinessImageAsyncClass();
            	biac.drawable = userFunction.getBusinessImageJSON(UserFav[index][1]);
            	biac.ivId = args[0];
            	} catch (Exception e) {
         	biac = null;
         }finally {}
            
         return biac;}

 		@Override
         protected void onPostExecute(BusinessImageAsyncClass result) {
 			// A failed fetch returns null, and the row keeps whatever image its layout defines.
 			if(result==null){}
 			else{int index = Integer.parseInt(result.ivId);
             ((ImageView)FavRL[index].findViewById(R.id.imageView1)).setImageDrawable(result.drawable);}}}
 	
 	
 	/**
 	 * Loads a restaurant profile for (business id, user id) and opens RestaurantPage. Unlike the
 	 * retailer tasks, it does not finish this activity, so back returns here.
 	 */
 	private class GetRestaurantPage extends AsyncTask<String, Void, JSONObject>
	{
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(CheckinPage.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener(){public void onCancel(DialogInterface dialog) {
					GetRestaurantPage.this.cancel(true);progressDialog.cancel();}});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			
			JSONObject result = null;
			try {
				
				result = userFunction.getRestaurantProfileJSON(args[0],args[1]);
			} catch (Exception e){
				
			}
			return result;
		}
		
		
		@Override
		protected void onPostExecute(JSONObject detailsJSON) {
			// The profile JSON goes to RestaurantPage as a string under RestaurantProfileJSON.
			if(detailsJSON == null){Toast.makeText(getBaseContext(),R.string.error_please_try_2, Toast.LENGTH_SHORT).show(); progressDialog.dismiss();}
			else{Intent i = new Intent(getApplicationContext(), RestaurantPage.class);
        	try{Bundle NextLevelBundle = new Bundle();
        	NextLevelBundle.putString("RestaurantProfileJSON",detailsJSON.toString());
			Gson gson = new Gson();
        	i.putExtras(NextLevelBundle);
			startActivity(i);
        	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			progressDialog.dismiss();}
        	catch (Exception e){Toast.makeText(getBaseContext(),R.string.error_please_try_2, Toast.LENGTH_SHORT).show(); progressDialog.dismiss();}
        }}}
	
	/**
	 * Reads the friends JSON cached in the database, not from the network, and ignores its
	 * argument. The result goes to FriendsPage under "Friends".
	 */
	private class getUserFriends extends AsyncTask<String, Void, JSONObject>
    {@Override
    protected void onPreExecute() {}

    @Override
    protected JSONObject doInBackground(String... args) {
    
    JSONObject jObject = null;
    try {
    	jObject = new JSONObject(dh.getFriends());} 
    catch (Exception e){}
    return jObject;}

    @Override
    protected void onPostExecute(JSONObject result) {
		try {
	    	Intent i = new Intent(getApplicationContext(), FriendsPage.class);
	    	if(result == null){Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();}
	        else{i.putExtra("Friends", result.toString());
			startActivity(i);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);}}
		catch (Exception e) {Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();}}}

/**
 * Same pattern as getUserFriends, using the cached groups and the "Groups" extra for
 * GroupsListPage.
 */
private class getUserGroups extends AsyncTask<String, Void, JSONObject>
{
  @Override
  protected void onPreExecute() {}

  @Override
  protected JSONObject doInBackground(String... args) {
  
  JSONObject jObject = null;
  try {
  	jObject = new JSONObject(dh.getGroups());} 
  catch (Exception e){}
  return jObject;}

  @Override
  protected void onPostExecute(JSONObject result) {
	  	Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
	  	try {
		  	Gson gson = new Gson();
			if(result == null){Toast.makeText(getApplicationContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();}
		    else{i.putExtra("Groups", result.toString());
			startActivity(i);
		    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);}}
	  	catch (Exception e){Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();}}}

/**
 * Puts the cached news feed into a bundle under "json". progressDialog is never assigned here,
 * which is why the dismiss is guarded by a null check.
 */
private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle>
{private ProgressDialog progressDialog;
  
  @Override
    protected void onPreExecute() {}

    @Override
    protected Bundle doInBackground(String... args) {
    
    
    JSONObject jObject = null;
    UserFunctions userFunction = new UserFunctions(getApplicationContext());
    Bundle NewsFeedBundle = null;
   
    
    try {
    	NewsFeedBundle = new Bundle();
    	NewsFeedBundle.putString("json", dh.getNewsFeed());	
    } catch (Exception e){
    	NewsFeedBundle = null;}
	    
    return NewsFeedBundle;}

    @Override
    protected void onPostExecute(Bundle NewsFeedBundle) {
    	if(NewsFeedBundle == null){Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show(); if (progressDialog != null) progressDialog.dismiss();}
        else{Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
        i.putExtras(NewsFeedBundle);
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);}}}

/**
 * Opens a group's feed from cached data. It reads args[0] as the feed key and args 4 to 6 as the
 * group id, name and member count; the values at indexes 1 to 3 are not read.
 */
private class getGroupPage extends AsyncTask<String, Void, JSONObject>
{

    @Override
    protected void onPreExecute() {}

    @Override
    protected JSONObject doInBackground(String... args) {
    
    
    JSONObject jObject = null;
    UserFunctions userFunction = new UserFunctions(getApplicationContext());
    
    try {
    	jObject = new JSONObject(dh.getGroupFeedsJSON(args[0]));
    	NewsFeedBundle = new Bundle();
    	NewsFeedBundle.putString("json", jObject.toString());
		NewsFeedBundle.putString("groupId", args[4]);
		NewsFeedBundle.putString("groupName", args[5]);
		NewsFeedBundle.putString("groupNoOfMembers", args[6]);
    } catch (Exception e){
    	jObject = null;
    }

    return jObject;}

    @Override
    protected void onPostExecute(JSONObject result) {
        
        if(result == null){Toast.makeText(getApplicationContext(),R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();}
        else{Intent i = new Intent(getApplicationContext(), GroupPage.class);
        i.putExtras(NewsFeedBundle);
        // Started with request code 3, so a result from GroupPage comes back to this activity
        // under that code.
        startActivityForResult(i, 3);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);}

    }}

/**
 * Opens a friend's feed from the cache. args[0] is the friend id, args[4] the name and args[5] the
 * friendship id, which is also added into the feed JSON.
 */
private class getFriendFeeds extends AsyncTask<String, Void, JSONObject>
{

  @Override
  protected void onPreExecute() {}

  @Override
  protected JSONObject doInBackground(String... args) {
  
  
  JSONObject jObject = null;
  UserFunctions userFunction = new UserFunctions(getApplicationContext());
  
  try {
  	jObject = new JSONObject(dh.getFriendFeeds(args[0]));
  	jObject.put("FriendshipId", args[5]);
  	NewsFeedBundle = new Bundle();
  	NewsFeedBundle.putString("json", jObject.toString());
  	NewsFeedBundle.putString("friendId", args[0]);
  	NewsFeedBundle.putString("friendName", args[4]);
  } catch (Exception e){
  	jObject = null;
  }

  return jObject;}

  @Override
  protected void onPostExecute(JSONObject result) {
      
      if(result == null){Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();}
      else{Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
      i.putExtras(NewsFeedBundle);
      startActivity(i);
      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);}

  }}

/**
 * Always returns null and only stores args[5] as messageType ("getFriends" or "getNotifications"
 * from the callers); onPostExecute ignores the result and always opens NotificationPage.
 */
private class getUserNotifications extends AsyncTask<String, Void, JSONObject>
{
  @Override
  protected void onPreExecute() {}

  @Override
  protected JSONObject doInBackground(String... args) {
  
  JSONObject jObject = null;
  try {NewsFeedBundle = new Bundle();
  NewsFeedBundle.putString("messageType", args[5]);}
  catch (Exception e){}
  return jObject;}

  @Override
  protected void onPostExecute(JSONObject result) {
      Intent i = new Intent(getApplicationContext(), NotificationPage.class);
      i.putExtras(NewsFeedBundle);
      startActivity(i);
      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
  }}

/**
 * Fetches the user's profile from the server by consumerAlroraId and passes it to ProfilePageTest
 * as "Profile".
 */
private class getUserProfile extends AsyncTask<String, Void, JSONObject>
{
  private ProgressDialog progressDialog;

  @Override
  protected void onPreExecute() {
	  progressDialog = ProgressDialog.show(CheckinPage.this,"", getResources().getString(R.string.global_loading_str), true, true,
				new DialogInterface.OnCancelListener(){public void onCancel(DialogInterface dialog) {
				getUserProfile.this.cancel(true);progressDialog.cancel();}});
	  progressDialog.setCanceledOnTouchOutside(false);
	  progressDialog.setIndeterminate(true);
	  progressDialog.show();
  }

  @Override
  protected JSONObject doInBackground(String... args) {
  
  
	  JSONObject jObject = null;
  
	  try {
		  UserFunctions userFunction = new UserFunctions(getApplicationContext());
		  jObject = userFunction.getUserProfile(args[0]);
	  } catch (Exception e){jObject = null;}

	  return jObject;}

  @Override
  protected void onPostExecute(JSONObject result) {
	  Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
      if(result == null){Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show(); progressDialog.dismiss();}
      else{try{
      Gson gson = new Gson();
      
      i.putExtra("Profile", result.toString());
      startActivity(i);
      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
      progressDialog.dismiss();
      }catch (Exception e){Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();}}}}
	
	/**
	 * Builds the drawer's group and friend rows from the groups-and-friends JSON. Each row's id is
	 * its index into the matching string array, and the filled lists are attached through
	 * ll_sidebar into ll_area. Parse errors are ignored, and the drawer then has no list.
	 */
	public void populateSideBar(JSONObject jObject){
	try {		
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			
				UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
				UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			
				rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
				rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
				int j;
				
				// Group rows show column 1 as the name and column 2 as the member count, and carry
				// column 0, the group id, as the tag.
				for(j=0;j<UserGroupsStringSideBar.length;j++){
					rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);	
					((TextView)rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
					((TextView)rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2]+" members");
					rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
					rl_groups_sidebar[j].setId(j);
					
					rl_groups_sidebar[j].setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View clickedView) {
							int i = clickedView.getId();
							// The group id is passed at both index 0 and index 4 because
							// getGroupPage reads it from both places; "1", "10" and "101" fill
							// positions it does not read.
							new getGroupPage().execute(new String[] {UserGroupsStringSideBar[i][0],"1","10","101",UserGroupsStringSideBar[i][0],UserGroupsStringSideBar[i][1],UserGroupsStringSideBar[i][2]});
						}});
					ll_groups_sidebar.addView(rl_groups_sidebar[j]);
					}

				
				// Friend rows use column 2 as the tag and as the profile image id, and load the
				// image through Volley with a default placeholder.
				for(j=0;j<UserFriendsStringSideBar.length;j++){
					rl_friends_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_friends, null);	
					((TextView)rl_friends_sidebar[j].findViewById(R.id.group_name)).setText(UserFriendsStringSideBar[j][0]);
					rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);
					rl_friends_sidebar[j].setId(j);
					
					rl_friends_sidebar[j].setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View clickedView) {
							int i = clickedView.getId();
								// The tag (column 2) becomes the friend id and column 1 the
								// friendship id, matching the argument positions getFriendFeeds
								// reads.
								new getFriendFeeds().execute(new String[] {(String) clickedView.getTag(),"1","10","101",UserFriendsStringSideBar[i][0],UserFriendsStringSideBar[i][1]});
						}});
					((NetworkImageView)rl_friends_sidebar[j].findViewById(R.id.imageView1)).setDefaultImageResId(R.drawable.defaultprofile);
					((NetworkImageView)rl_friends_sidebar[j].findViewById(R.id.imageView1)).setImageUrl(userFunctions.getProfileImageURL(UserFriendsStringSideBar[j][2]), mImageLoader);

					ll_friends_sidebar.addView(rl_friends_sidebar[j]);}	

				((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
				((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
				((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);
		}
	} catch (Exception e){}
	}

	
	/**
	 * Acts only when logged out: it clears the local session and returns to the logged-out home
	 * screen, finishing this one. For a logged-in user it does nothing.
	 */
	public void openHomeNotLoggedin(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())) {
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), HomePageNotLoggedin.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        	finish();}}
	
	/**
	 * A logged-out user is sent to login with local state cleared and this screen stays in the
	 * stack; otherwise the cached feed is opened.
	 */
	public void openNewsFeed(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())) {
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			
		}else{new getUserNewsFeeds().execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101"});	}}
	
	/**
	 * Same login guard as openNewsFeed, except that a logged-out user also finishes this activity.
	 */
	public void openGroups(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())) {
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        	finish();}
		else{new getUserGroups().execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId")});}}
	
	public void openProfile(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())) {
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);}
		else{new getUserProfile().execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId")});}}
	
	public void openFriends(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())) {
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);}
		else{new getUserFriends().execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId")});}}
	
	
	/**
	 * Opens the notification screen filtered to friend messages; the guard mirrors
	 * openNotifications.
	 */
	public void openNotificationFriends(){
		 if(userFunctions.isUserLoggedIn(getApplicationContext())){
			 DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			 new getUserNotifications().execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getFriends"});}
		 else{userFunctions.logoutUser(getApplicationContext());
       	 Intent login = new Intent(getApplicationContext(), LoginActivity.class);
           login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(login);
           overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);}}
	
	/**
	 * Only the sixth argument matters to getUserNotifications; "getNotifications" selects the
	 * general list.
	 */
	public void openNotifications(){
		 if(userFunctions.isUserLoggedIn(getApplicationContext())){
			 DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			 new getUserNotifications().execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getNotifications"});}
		 else{userFunctions.logoutUser(getApplicationContext());
       	 Intent login = new Intent(getApplicationContext(), LoginActivity.class);
           login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(login);
           overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);}}
	
	/**
	 * Goes to login only when no user is stored, finishing this screen.
	 */
	public void loginUser(){
		if(!userFunctions.isUserLoggedIn(getApplicationContext())){
		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	finish();	
		}}
	
	/**
	 * Logs out on the server first; logoutUserAsync clears the local session only after a success
	 * code.
	 */
	public void logoutUser(){
		new logoutUserAsync().execute(new String[] {});
		}
	
	public void openShareAppPage(){
		Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
    	startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
	 * Restarts this screen by starting a new instance and finishing the current one, so onCreate
	 * runs again with the current database state.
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
	
	/**
	 * Server logout behind a cancellable progress dialog. A success code of 101 clears the local
	 * session and opens login with CLEAR_TOP; null or other codes show an error and leave the user
	 * on this screen.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject>
    {private ProgressDialog progressDialog;
    
    @Override
    protected void onPreExecute() {
    	progressDialog = ProgressDialog.show(CheckinPage.this,"", getResources().getString(R.string.global_loading_str), true, true,
				new DialogInterface.OnCancelListener(){public void onCancel(DialogInterface dialog) {
				logoutUserAsync.this.cancel(true);progressDialog.cancel();}});
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();}

    @Override
    protected JSONObject doInBackground(String... args) {
    	JSONObject jObject = null;
    	try {
    		jObject = userFunctions.logoutUserServer();} 
    	catch (Exception e){}
    	return jObject;}

    @Override
    protected void onPostExecute(JSONObject result) {
    	if(result == null){progressDialog.dismiss();Toast.makeText(getBaseContext(),R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show(); }
        else{
        	progressDialog.dismiss();
        	try {if(result.getInt("success")==101){
        		userFunctions.logoutUser(getApplicationContext());
        		Intent i = new Intent(getApplicationContext(), LoginActivity.class); 
        		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		startActivity(i);
        		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        		finish();}
        		else{Toast.makeText(getBaseContext(),R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();}}
        	catch (Exception e){Toast.makeText(getBaseContext(),R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();}}}}
	 
	/**
	 * Refreshes the badge each time the screen returns. Here a non-zero count makes the item
	 * visible again, which onCreateOptionsMenu never does.
	 */
	@Override
	public void onResume(){super.onResume();
	// The receiver is registered only for logged-in users. onPause unregisters it whenever it is
	// registered, even after a logout from the menu.
	if(userFunction.isUserLoggedIn(getApplicationContext())){
		if(menu!=null){
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
	        Button notifCount = (Button) MenuItemCompat.getActionView(item);
	        notifCount.setText(mNotifCount);
	        if(mNotifCount.equals("0")){item.setVisible(false);}
	        else{item.setVisible(true);}
	        notifCount.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					openNotifications();}});}

		// The receiver is registered on the application context for the action "new_notification",
		// and onPause removes it from that same context.
		getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));}}
	
	@Override
	protected void onPause() {
	  super.onPause();
	  try{
		  // unregisterReceiver throws IllegalArgumentException for a receiver that is not
		  // registered; catching it lets a pause without an earlier registration pass.
		  getApplicationContext().unregisterReceiver(mMessageReceiver);}catch(IllegalArgumentException e){}}
	
	/**
	 * Called when a showcase built with this listener starts hiding. Once step 2 is set and the
	 * first-page tutorial is not yet done, it marks that tutorial done and restarts the screen.
	 */
	@Override
	public void onShowcaseViewHide(ShowcaseView showcaseView) {
		if(tutorialStep2 == 1 && !dh.getFirstPageTutorialDone()){
			dh.setFirstPageTutorialDone("1");
			openCheckin();
		}
	}
	
	/**
	 * The ifs run one after another in one call, and each sees the update made by the one above.
	 * Traced from all zeros, a single call sets steps 1 to 5 to 1 and builds the overflow, cafe
	 * and location showcases in that same pass. The next call finds step 5 set and restarts the
	 * screen, unless the first-page tutorial is already done.
	 */
	@Override
	public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
		if(tutorialStep5 == 1 && !dh.getFirstPageTutorialDone()){
			dh.setFirstPageTutorialDone("1");
			openCheckin();
		}
		// Steps 1 and 2 have no showcase of their own; they only open the way for the conditions
		// below.
		if(tutorialStep1 == 0){tutorialStep1 = 1;}
		if(tutorialStep1 == 1 && tutorialStep2 == 0){tutorialStep2 = 1;}
		if(tutorialStep1 == 1 && tutorialStep2 == 1 && tutorialStep3 == 0){
			tutorialStep3 = 1;
			// Each showcase built here uses this activity as its listener, so hiding it calls
			// onShowcaseViewHide and onShowcaseViewDidHide again.
			new ShowcaseView.Builder(this)
			.setTarget(new ActionViewTarget(this, ActionViewTarget.Type.OVERFLOW))
			.setContentTitle(R.string.demo_user_menu)
			.setContentText(R.string.demo_steps)
			.hideOnTouchOutside()
			.setShowcaseEventListener(this)
			.build();
		}
		if(tutorialStep1 == 1 && tutorialStep2 == 1 && tutorialStep3 == 1 && tutorialStep4 == 0){
			tutorialStep4 = 1;
			new ShowcaseView.Builder(this)
			.setTarget(new ViewTarget((Button) findViewById(R.id.checkin_cafe_button)))
			.setContentTitle("Hangout!")
			.setContentText(R.string.search_awesome_places)
			.hideOnTouchOutside()
			.setShowcaseEventListener(this)
			.build();
		}
		if(tutorialStep1 == 1 && tutorialStep2 == 1 && tutorialStep3 == 1 && tutorialStep4 == 1 && tutorialStep5 == 0){
			tutorialStep5 = 1;
			new ShowcaseView.Builder(this)
			.setTarget(new ViewTarget((RelativeLayout) findViewById(R.id.rl_loc_bottom)))
			.setContentTitle(R.string.demo_select_your_location)
			.setContentText(R.string.select_city_button)
			.hideOnTouchOutside()
			.setShowcaseEventListener(this)
			.build();
		}
	}
	
	@Override
	public void onShowcaseViewShow(ShowcaseView showcaseView) {}
	
	public void searchButtonShowcase(){}
	
	/**
	 * Starts a chain in which hiding each showcase builds the next: overflow menu, then the cafe
	 * button, then the location view. Hiding the last one marks the tutorial done and restarts the
	 * screen.
	 */
	public void overflowButtonShowcase(){
		new ShowcaseView.Builder(this)
		.setTarget(new ActionViewTarget(this, ActionViewTarget.Type.OVERFLOW))
		.setContentTitle(R.string.demo_user_menu)
		.setContentText(R.string.demo_steps)
		.hideOnTouchOutside()
		.setShowcaseEventListener(new OnShowcaseEventListener(){

			@Override
			public void onShowcaseViewHide(ShowcaseView showcaseView) {}

			@Override
			public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
				hangoutShowcase();
			}

			@Override
			public void onShowcaseViewShow(ShowcaseView showcaseView) {}
		})
		.build();
	}
	
	public void hangoutShowcase(){
		new ShowcaseView.Builder(this)
		.setTarget(new ViewTarget((Button) findViewById(R.id.checkin_cafe_button)))
		.setContentTitle("Hangout!")
		.setContentText(R.string.search_awesome_places)
		.hideOnTouchOutside()
		.setShowcaseEventListener(new OnShowcaseEventListener(){

			@Override
			public void onShowcaseViewHide(ShowcaseView showcaseView) {}

			@Override
			public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
				locationShowcase();
			}

			@Override
			public void onShowcaseViewShow(ShowcaseView showcaseView) {}
		})
		.build();
	}
	
	/**
	 * The target is the first view with id imageView1 that findViewById finds in the activity's
	 * view tree.
	 */
	public void locationShowcase(){
		new ShowcaseView.Builder(this)
		.setTarget(new ViewTarget((ImageView) findViewById(R.id.imageView1)))
		.setContentTitle(R.string.demo_select_your_location)
		.setContentText(R.string.select_city_button)
		.hideOnTouchOutside()
		.setShowcaseEventListener(new OnShowcaseEventListener(){

			@Override
			public void onShowcaseViewHide(ShowcaseView showcaseView) {}

			@Override
			public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
				// Sets searchpage to 1 the same way onCreate does. A JSONException leaves the
				// stored value as it was, but the screen still restarts.
				try {
					JSONObject jsonTutorial = new JSONObject(dh.getTutorialJSON());
					jsonTutorial.remove("searchpage");
					jsonTutorial.put("searchpage", 1);
					dh.setTutorialJSON(jsonTutorial.toString());
				} catch (JSONException e) {}
				openCheckin();
			}

			@Override
			public void onShowcaseViewShow(ShowcaseView showcaseView) {}
		})
		.build();
	}
	
	/**
	 * These open the media pages without finishing this screen, so back returns here.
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
	 * Paired with onStop so the analytics tracker records this activity's visible period.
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
	 * Refreshes the notification badge when a broadcast arrives while the screen is between
	 * onResume and onPause, or after a registration has registered it.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@SuppressWarnings("deprecation")
		@Override
		  public void onReceive(Context context, Intent intent) {
			// The filter matches the action, but the badge update also requires the "message"
			// extra to carry the same text.
			String message = intent.getStringExtra("message");
			if(userFunction.isUserLoggedIn(getApplicationContext())){
			  // Only broadcasts whose message extra equals "new_notification" refresh the badge,
			  // once the menu is stored.
			  if(menu != null && "new_notification".equals(message)){
				  MenuItem item = menu.findItem(R.id.action_notifications_new);
				  String mNotifCount = dh.getNotifCount();
				  MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				  Button notifCount = (Button) MenuItemCompat.getActionView(item);
				  notifCount.setText(mNotifCount);
				  if(mNotifCount.equals("0")){item.setVisible(false);}
				  else{MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);item.setVisible(true);}
				  notifCount.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View arg0) {
							openNotifications();}});}}}};
	
	/**
	 * Registers a user from the drawer form. The progress dialog's cancel listener does nothing,
	 * so cancelling it only hides the dialog while the request continues.
	 */
	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject>
	{private ProgressDialog progressDialog;
	
	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(CheckinPage.this, "","Registering...", true, true,
				new DialogInterface.OnCancelListener(){public void onCancel(DialogInterface dialog) {}});
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

	@Override
	protected JSONObject doInBackground(String... args) {
		try {
			// The response is kept in the json field as well as returned; onPostExecute uses the
			// returned value only for the null check and reads the field for everything else.
			json = userFunction.registerUserTest(args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9]);
		} catch (Exception e){return null;}
		return json;}

	@Override
	protected void onPostExecute(JSONObject result) {
		try {
			if(result == null){Toast.makeText(getApplicationContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show(); progressDialog.dismiss();}
			else if(json.getInt(KEY_SUCCESS) == 101){
				// On success, any earlier local session is cleared, then the new user is stored
				// with an empty profile "{}" and the token, and the full profile is fetched before
				// moving on.
				final DatabaseHandler db = new DatabaseHandler(getApplicationContext());
				JSONObject json_user = json.getJSONObject("user");
				userFunction.logoutUser(getApplicationContext());
				db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL), json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
				db.updateToken(json_user.getString("token"));
				final String alroraId = json.getJSONObject("user").getString("consumerAlroraId");
				// The profile is fetched off the UI thread and stored before moving on.
				new AsyncTask<Void, Void, JSONObject>() {
					@Override
					protected JSONObject doInBackground(Void... params) {
						return userFunction.getUserProfileAtLogin(alroraId);}
					@Override
					protected void onPostExecute(JSONObject profile) {
				try {
				jsonProfile = profile;
				db.updateProfileJSON(jsonProfile.toString());
				// The new user counts as logged in from here, so the notification receiver is
				// registered before the friend-suggestions screen opens and this activity
				// finishes.
				getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));
				Intent dashboard = new Intent(getApplicationContext(), FriendSuggestionsOnRegister.class);
				db.close();
				dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(dashboard);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
				finish();
				} catch (Exception e){Toast.makeText(getApplicationContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show(); progressDialog.dismiss();}}}.execute();}
			else if(json.getInt(KEY_SUCCESS) == 0){
				// A code of 0 shows the server's message as a toast.
				progressDialog.dismiss();
				Toast.makeText(getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();}
			else if(json.getInt(KEY_SUCCESS) == 404){
				// A code of 404 shows the server's message in a dialog with an OK button; any
				// other code just closes the progress dialog.
				final Dialog dialog = new Dialog(CheckinPage.this,R.style.myBackgroundStyle);
				LinearLayout ll_message = new LinearLayout(CheckinPage.this);
				ll_message.setOrientation(LinearLayout.VERTICAL);
				ScrollView sv = new ScrollView(CheckinPage.this);
				TextView tv_message = new TextView(CheckinPage.this);
				tv_message.setText(json.getString("message"));
				ll_message.addView(tv_message);
				Button ok_button = new Button(CheckinPage.this);
				ok_button.setText("Ok");
				ll_message.addView(ok_button);
				sv.addView(ll_message);
				ok_button.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.dismiss();}});
				dialog.setContentView(sv);
				dialog.show();
				progressDialog.dismiss();}
			else{progressDialog.dismiss();}
		} catch (Exception e){Toast.makeText(getApplicationContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show(); progressDialog.dismiss();}}}
						
	/**
	 * Loads a travel retailer profile for (business id, user id) and opens TravelRetailerPage,
	 * finishing this activity once the new one starts.
	 */
	private class GetTravelRetailerPage extends AsyncTask<String, Void, Bundle>
	{ private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(CheckinPage.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener(){public void onCancel(DialogInterface dialog) {
					GetTravelRetailerPage.this.cancel(true);progressDialog.cancel();}});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... args) {Bundle NextLevelBundle = new Bundle();
		// A null response is caught here and returned as a null bundle.
		try {NextLevelBundle.putString("TravelRetailerProfileJSON",userFunction.getTravelRetailerProfileJSON(args[0],args[1]).toString());}
		catch (Exception e){NextLevelBundle = null;}
		return NextLevelBundle;}
		
		
		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null){Toast.makeText(getBaseContext(),R.string.error_please_try_2, Toast.LENGTH_SHORT).show(); progressDialog.dismiss(); return;}
			Intent i = new Intent(getApplicationContext(), TravelRetailerPage.class);
        		i.putExtras(NextLevelBundle);	
			 startActivity(i);
        	 overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        	 progressDialog.dismiss();
        	 finish();}}
			
	/**
	 * Same flow as GetTravelRetailerPage for ordinary retailers, with the RetailerProfileJSON
	 * extra.
	 */
	private class GetRetailerPage extends AsyncTask<String, Void, Bundle>
	{ private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(CheckinPage.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener(){public void onCancel(DialogInterface dialog) {
					GetRetailerPage.this.cancel(true);progressDialog.cancel();}});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... args) {Bundle NextLevelBundle = new Bundle();
		try {NextLevelBundle.putString("RetailerProfileJSON",userFunction.getRetailerProfileJSON(args[0],args[1]).toString());}
		catch (Exception e){NextLevelBundle = null;}
		return NextLevelBundle;}
		
		
		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null){Toast.makeText(getBaseContext(),R.string.error_please_try_2, Toast.LENGTH_SHORT).show(); progressDialog.dismiss(); return;}
			Intent i = new Intent(getApplicationContext(), RetailerPage.class);
        		i.putExtras(NextLevelBundle);	
			 startActivity(i);
        	 overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        	 progressDialog.dismiss();
        	 finish();}}
        	 
	/**
	 * City search behind a progress dialog. doInBackground fills CitySearchResults from the
	 * searchResults array, and onPostExecute builds one labeled, clickable row per result. Any
	 * error in the response gives a toast.
	 */
	private class GetCitySearchDetails extends AsyncTask<String, Void, JSONObject>
	{private ProgressDialog progressDialog;
	
	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(CheckinPage.this, "",getResources().getString(R.string.global_loading_str), true, true,
				new DialogInterface.OnCancelListener(){public void onCancel(DialogInterface dialog) {
				GetCitySearchDetails.this.cancel(true);progressDialog.cancel();}});
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true); 
		progressDialog.show();
	}

	@Override
	protected JSONObject doInBackground(String... args) {
		
		JSONObject locationSearchMobileJSON = null;
		
		try {Bundle NextLevelBundle = new Bundle();
			locationSearchMobileJSON = userFunction.getLocationSearchMobileJSON(args[0]);
			JSONArray itemsJArray = locationSearchMobileJSON.getJSONArray("searchResults");
			// Sized from the response, so an empty array gives zero rows, and onPostExecute then
			// shows the no-results toast.
			CitySearchResults = new String[itemsJArray.length()][4];
			for(int i = 0; i < itemsJArray.length(); i++) 
		       {JSONObject c = itemsJArray.getJSONObject(i);
		    	   CitySearchResults[i][0] = (String) c.getString("City");
		    	   
		    	   CitySearchResults[i][1] = (String) c.getString("State");
		    	   CitySearchResults[i][2] = (String) c.getString("Country");
		    	   CitySearchResults[i][3] = (String) c.getString("CountryCode");
		       }
		}catch (Exception e){
				locationSearchMobileJSON = null;
		}
	   return locationSearchMobileJSON;}

	@Override
	protected void onPostExecute(JSONObject json) {
		progressDialog.dismiss();
		if(json == null){Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();}
		else{	ll_results.removeAllViews();
				RelativeLayout[] CountriesRL = new RelativeLayout[CitySearchResults.length];
		    	try {
		    		if(CitySearchResults.length == 0){Toast.makeText(getBaseContext(),R.string.no_results_found, Toast.LENGTH_SHORT).show();}
		    		for(int j=0;j<CitySearchResults.length;j++){
		    			
		    			CountriesRL[j] =(RelativeLayout) layoutInflater.inflate(R.layout.list_city, null);  
		    			
		    			// The device language picks an ICU script to show city names in: zh to
		    			// Han, ko to Hangul, ja to Hiragana, ru to Cyrillic and th to Thai. Any
		    			// other language leaves the name as it came from the server.
		    			String LocalLanguageCode = Locale.getDefault().getLanguage();
		    			String TargetLanguage = "";
		    			if(LocalLanguageCode.equals("zh")){TargetLanguage = "Han";}else if(LocalLanguageCode.equals("ko")){TargetLanguage = "Hangul";}
		    			else if(LocalLanguageCode.equals("ja")){TargetLanguage = "Hiragana";}else if(LocalLanguageCode.equals("ru")){TargetLanguage = "Cyrillic";}
		    			else if(LocalLanguageCode.equals("th")){TargetLanguage = "Thai";}
		    			
		    			String RestaurantText = "";
		    			
		    			if(!TargetLanguage.equals("")){
		    				String TargetLangConversion = "Latin-"+TargetLanguage;
		    				Transliterator ChnsLatintoBrowserTrans ;
		    				Locale defaultLocale = Locale.getDefault();
							// Scans the ISO country list for this row's country code to get its
							// display name in the device locale; when no code matches, flag stays
							// 0 and the label uses the raw country string.
							String[] countries = Locale.getISOCountries();
							int flag = 0;
							for (String country : countries) {
							    if (country.equals(CitySearchResults[j][3]) || (country.equals(CitySearchResults[j][3].toLowerCase()))) {
							    	
							    	Locale obj = new Locale("", country);
							    	String CountryText = obj.getDisplayCountry(defaultLocale);
							    	
							    	String CityText = "";
							    	// Transliterates the city name from Latin to the chosen
							    	// script; if the transliterator can't be created or used, the
							    	// original name is kept.
							    	try{ChnsLatintoBrowserTrans = Transliterator.getInstance(TargetLangConversion);
		    						CityText = ChnsLatintoBrowserTrans.transliterate(CitySearchResults[j][0]);}catch (Exception e){CityText = CitySearchResults[j][0];}
							    	
		    						RestaurantText = CityText + ", " + CountryText;
		    						flag = 1;
							    }
							}
							if(flag==0){RestaurantText = CitySearchResults[j][0] + ", " + CitySearchResults[j][2];}
							
		    			}
		    			else{
		    				// Without a target script the city stays as given and only the country
		    				// is localized. For example, with a French default locale and code
		    				// "DE", the label becomes "city, Allemagne"; with an unknown code it
		    				// becomes "city, country" from the response.
		    				String Country = "";
		    				try{Locale defaultLocale = Locale.getDefault();
							String[] countries = Locale.getISOCountries();
							for (String country : countries) {
							    if (country.equals(CitySearchResults[j][3]) || (country.equals(CitySearchResults[j][3].toLowerCase()))) {
							    	
							    	Locale obj = new Locale("", country);
							    	Country = obj.getDisplayCountry(defaultLocale);
							    }}
		    				}catch (Exception e){Country = "";}
		    				if(Country.equals("")){RestaurantText = CitySearchResults[j][0] + ", " + CitySearchResults[j][2];
		    				}else{
		    					RestaurantText = CitySearchResults[j][0] + ", " + Country;
		    				}
		    			}
		    			
		    			((TextView)CountriesRL[j].findViewById(R.id.restaurant_view_item_name)).setText(RestaurantText);
		    			
		    			
	        			if(userFunction.isUserLoggedIn(getApplicationContext())){
	        				String city = dh.getCity();
	        				city = city.toUpperCase().trim();
	        			}	
	        			// The tag holds the row index as a string; the click handler parses it
	        			// back to read CitySearchResults[index].
	        			CountriesRL[j].setTag(Integer.toString(j));
	        			 ll_results.addView(CountriesRL[j]);
	        			 
	        			 CountriesRL[j].setOnClickListener(new OnClickListener(){
	        				@Override
					 		public void onClick(View view) {
	        					String IndexString = (String) view.getTag();
	        					int index = Integer.parseInt(IndexString);
	        					// Saves the chosen city first, because the label below is built
	        					// from the newly stored values in the script branch.
	        					dh.ChangeCity(CitySearchResults[index][2], CitySearchResults[index][0], CitySearchResults[index][1]);
	        					String RestaurantText = "";
	        					String LocalLanguageCode = Locale.getDefault().getLanguage();
		                    	String TargetLanguage = "";
		                    	if(LocalLanguageCode.equals("zh")){TargetLanguage = "Han";}else if(LocalLanguageCode.equals("ko")){TargetLanguage = "Hangul";}
		                    	else if(LocalLanguageCode.equals("ja")){TargetLanguage = "Hiragana";}else if(LocalLanguageCode.equals("ru")){TargetLanguage = "Cyrillic";}
		                    	else if(LocalLanguageCode.equals("th")){TargetLanguage = "Thai";}
		                    	if(!TargetLanguage.equals("")){
		    	    				String TargetLangConversion = "Latin-"+TargetLanguage;
		    	    				Transliterator ChnsLatintoBrowserTrans ;
		    	    				Locale defaultLocale = Locale.getDefault();
		    						String[] countries = Locale.getISOCountries();
		    						int flag = 0;
									for (String country : countries) {
										if (country.equals(CitySearchResults[index][3]) || (country.equals(CitySearchResults[index][3].toLowerCase()))) {
									    	Locale obj = new Locale("", country);
									    	String CountryText = obj.getDisplayCountry(defaultLocale);
									    	String CityText = "";
									    	try{ChnsLatintoBrowserTrans = Transliterator.getInstance(TargetLangConversion);
				    						CityText = ChnsLatintoBrowserTrans.transliterate(dh.getCity());
				    						}catch (Exception e){CityText = CitySearchResults[index][0];}
				    						RestaurantText = CityText + ", " + CountryText;
				    						flag = 1;}}
									// If the code matches no ISO country, the label falls back to
									// the stored city and country just saved.
									if(flag==0){RestaurantText = dh.getCity() + ", " + dh.getCountry();}
		    							
		    			}
		    			else{
				    				String Country = "";
				    				try{Locale defaultLocale = Locale.getDefault();
									String[] countries = Locale.getISOCountries();
									for (String country : countries) {
									    if (country.equals(CitySearchResults[index][3]) || (country.equals(CitySearchResults[index][3].toLowerCase()))) {
									    	Locale obj = new Locale("", country);
									    	Country = obj.getDisplayCountry(defaultLocale);}}
				    				}catch (Exception e){Country = "";}
				    				if(Country.equals("")){RestaurantText = CitySearchResults[index][0] + ", " + CitySearchResults[index][2];
				    				}else{RestaurantText = CitySearchResults[index][0] + ", " + Country;}}
	        					
	        					// Saving the label lets onCreate show it on the next launch, and
	        					// the text view shows it right away.
	        					dh.setSearchLocationString(RestaurantText);
	        					((TextView)findViewById(R.id.tv_user_location)).setText(RestaurantText);
	        					
	        					InputMethodManager inputManager = (InputMethodManager) 
			    			    	      getSystemService(Context.INPUT_METHOD_SERVICE); 
		
			    			    	// Hides the keyboard opened for the search field; this needs a
			    			    	// focused view for the window token.
			    			    	inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		
	        					dialog.dismiss();
	        					
	        					// Reloads trending for the new city; the cached list no longer
	        					// matches the city, so loadTrendingList fetches a new one.
	        					new loadTrendingList().execute(new String[] {});
	        					
	        					}}); 
	        			 }
	        		}catch (Exception e){Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	progressDialog.dismiss();}}}}

   /**
    * The text-watcher version of GetCitySearchDetails: same parsing, labels and row clicks, but
    * without a progress dialog and without a toast when there are no results.
    */
   private class GetCitySearchDetailsWithoutDialog extends AsyncTask<String, Void, JSONObject>
   {
	
	@Override
	protected void onPreExecute() {}

	@Override
	protected JSONObject doInBackground(String... args) {
		
		JSONObject locationSearchMobileJSON = null;
		
		try {Bundle NextLevelBundle = new Bundle();
			 locationSearchMobileJSON = userFunction.getLocationSearchMobileJSON(args[0]);
			 JSONArray itemsJArray = locationSearchMobileJSON.getJSONArray("searchResults");
			 CitySearchResults = new String[itemsJArray.length()][4];
			 for(int i = 0; i < itemsJArray.length(); i++) 
		       {JSONObject c = itemsJArray.getJSONObject(i);
		    	   CitySearchResults[i][0] = (String) c.getString("City");
		    	   CitySearchResults[i][1] = (String) c.getString("State");
		    	   CitySearchResults[i][2] = (String) c.getString("Country");
		    	   CitySearchResults[i][3] = (String) c.getString("CountryCode");
		       }
		}catch (Exception e){
				locationSearchMobileJSON = null;
		}
	   return locationSearchMobileJSON;}

	@Override
	protected void onPostExecute(JSONObject json) {
		
		if(json == null){Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();}
		else{	ll_results.removeAllViews();
				RelativeLayout[] CountriesRL = new RelativeLayout[CitySearchResults.length];
		    	try {
		    		for(int j=0;j<CitySearchResults.length;j++){
		    			
		    			CountriesRL[j] =(RelativeLayout) layoutInflater.inflate(R.layout.list_city, null);  
		    			
		    			String LocalLanguageCode = Locale.getDefault().getLanguage();
		    			String TargetLanguage = "";
		    			if(LocalLanguageCode.equals("zh")){TargetLanguage = "Han";}else if(LocalLanguageCode.equals("ko")){TargetLanguage = "Hangul";}
		    			else if(LocalLanguageCode.equals("ja")){TargetLanguage = "Hiragana";}else if(LocalLanguageCode.equals("ru")){TargetLanguage = "Cyrillic";}
		    			else if(LocalLanguageCode.equals("th")){TargetLanguage = "Thai";}
		    			
		    			String RestaurantText = "";
		    			
		    			if(!TargetLanguage.equals("")){
		    				String TargetLangConversion = "Latin-"+TargetLanguage;
		    				Transliterator ChnsLatintoBrowserTrans ;
		    				Locale defaultLocale = Locale.getDefault();
							String[] countries = Locale.getISOCountries();
							int flag = 0;
							for (String country : countries) {
							    if (country.equals(CitySearchResults[j][3]) || (country.equals(CitySearchResults[j][3].toLowerCase()))) {
							    	
							    	Locale obj = new Locale("", country);
							    	String CountryText = obj.getDisplayCountry(defaultLocale);
							    	
							    	String CityText = "";
							    	try{ChnsLatintoBrowserTrans = Transliterator.getInstance(TargetLangConversion);
		    						CityText = ChnsLatintoBrowserTrans.transliterate(CitySearchResults[j][0]);}catch (Exception e){CityText = CitySearchResults[j][0];}
							    	
		    						RestaurantText = CityText + ", " + CountryText;
		    						flag = 1;
							    }
							}
							if(flag==0){RestaurantText = CitySearchResults[j][0] + ", " + CitySearchResults[j][2];}
							
		    			}
		    			else{
		    				String Country = "";
		    				try{Locale defaultLocale = Locale.getDefault();
							String[] countries = Locale.getISOCountries();
							for (String country : countries) {
							    if (country.equals(CitySearchResults[j][3]) || (country.equals(CitySearchResults[j][3].toLowerCase()))) {
							    	
							    	Locale obj = new Locale("", country);
							    	Country = obj.getDisplayCountry(defaultLocale);
							    }}
		    				}catch (Exception e){Country = "";}
		    				if(Country.equals("")){RestaurantText = CitySearchResults[j][0] + ", " + CitySearchResults[j][2];
		    				}else{
		    					RestaurantText = CitySearchResults[j][0] + ", " + Country;
		    				}
		    			}
		    			
		    			((TextView)CountriesRL[j].findViewById(R.id.restaurant_view_item_name)).setText(RestaurantText);
		    			
		    			
	        			if(userFunction.isUserLoggedIn(getApplicationContext())){
	        				String city = dh.getCity();
	        				city = city.toUpperCase().trim();
	        			}	
	        			
	        			// Rows built here also dismiss the dialog field and reload trending,
	        			// exactly as in GetCitySearchDetails.
	        			CountriesRL[j].setTag(Integer.toString(j));
	        			 ll_results.addView(CountriesRL[j]);
	        			 
	        			 CountriesRL[j].setOnClickListener(new OnClickListener(){
	        				@Override
					 		public void onClick(View view) {
	        					String IndexString = (String) view.getTag();
	        					int index = Integer.parseInt(IndexString);
	        					dh.ChangeCity(CitySearchResults[index][2], CitySearchResults[index][0], CitySearchResults[index][1]);
	        					String RestaurantText = "";
	        					String LocalLanguageCode = Locale.getDefault().getLanguage();
		                    	String TargetLanguage = "";
		                    	if(LocalLanguageCode.equals("zh")){TargetLanguage = "Han";}else if(LocalLanguageCode.equals("ko")){TargetLanguage = "Hangul";}
		                    	else if(LocalLanguageCode.equals("ja")){TargetLanguage = "Hiragana";}else if(LocalLanguageCode.equals("ru")){TargetLanguage = "Cyrillic";}
		                    	else if(LocalLanguageCode.equals("th")){TargetLanguage = "Thai";}
		                    	if(!TargetLanguage.equals("")){
		    	    				String TargetLangConversion = "Latin-"+TargetLanguage;
		    	    				Transliterator ChnsLatintoBrowserTrans ;
		    	    				Locale defaultLocale = Locale.getDefault();
		    						String[] countries = Locale.getISOCountries();
		    						int flag = 0;
									for (String country : countries) {
										if (country.equals(CitySearchResults[index][3]) || (country.equals(CitySearchResults[index][3].toLowerCase()))) {
									    	Locale obj = new Locale("", country);
									    	String CountryText = obj.getDisplayCountry(defaultLocale);
									    	String CityText = "";
									    	try{ChnsLatintoBrowserTrans = Transliterator.getInstance(TargetLangConversion);
				    						CityText = ChnsLatintoBrowserTrans.transliterate(dh.getCity());
				    						}catch (Exception e){CityText = CitySearchResults[index][0];}
				    						RestaurantText = CityText + ", " + CountryText;
				    						flag = 1;}}
									if(flag==0){RestaurantText = dh.getCity() + ", " + dh.getCountry();}
		    							
		    			}
		    			else{
				    				String Country = "";
				    				try{Locale defaultLocale = Locale.getDefault();
									String[] countries = Locale.getISOCountries();
									for (String country : countries) {
									    if (country.equals(CitySearchResults[index][3]) || (country.equals(CitySearchResults[index][3].toLowerCase()))) {
									    	Locale obj = new Locale("", country);
									    	Country = obj.getDisplayCountry(defaultLocale);}}
				    				}catch (Exception e){Country = "";}
				    				if(Country.equals("")){RestaurantText = CitySearchResults[index][0] + ", " + CitySearchResults[index][2];
				    				}else{RestaurantText = CitySearchResults[index][0] + ", " + Country;}}
	        					
	        					dh.setSearchLocationString(RestaurantText);
	        					((TextView)findViewById(R.id.tv_user_location)).setText(RestaurantText);
	        					
	        					InputMethodManager inputManager = (InputMethodManager) 
			    			    	      getSystemService(Context.INPUT_METHOD_SERVICE); 
		
			    			    	inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		
	        					dialog.dismiss();
	        					
	        					new loadTrendingList().execute(new String[] {});
	        					
	        					}}); 
	        			 }
	        		}catch (Exception e){Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();}}}}

	/**
	 * Fetches one trending place's image by its business id in column 4 and returns the row index
	 * with it for placement.
	 */
	private class loadTrendingImages extends AsyncTask<String, Void, BusinessImageAsyncClass> {

 		@Override
         protected void onPreExecute() {}

 		@Override
         protected BusinessImageAsyncClass doInBackground(String... args) {
         BusinessImageAsyncClass biac = null;
         try {
        	 	
         		UserFunctions userFunction = new UserFunctions(getApplicationContext());
         		int index = Integer.parseInt(args[0]);
         		biac = new BusinessImageAsyncClass();
            	biac.drawable = userFunction.getBusinessImageJSON(TrendingPlaces[index][4]);
            	biac.ivId = args[0];
            	} catch (Exception e) {
         	biac = null;
         }finally {}
            
         return biac;}

 		@Override
         protected void onPostExecute(BusinessImageAsyncClass result) {
 			if(result==null){}
 			else{
 				int index = Integer.parseInt(result.ivId);
 				((ImageView)TrendingRL[index].findViewById(R.id.imageView1)).setImageDrawable(result.drawable);}}}

 	
 	/**
 	 * Fetches a sidebar friend's picture by the id in column 2 and places it in rl_friends_sidebar
 	 * at the returned index.
 	 */
 	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {

 		@Override
         protected void onPreExecute() {}

 		@Override
         protected BusinessImageAsyncClass doInBackground(String... args) {
         BusinessImageAsyncClass biac = null;
         try {
        	 	
         		UserFunctions userFunction = new UserFunctions(getApplicationContext());
         		int index = Integer.parseInt(args[0]);
         		biac = new BusinessImageAsyncClass();
            	biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
            	biac.ivId = args[0];
            	} catch (Exception e) {
         	biac = null;
         }finally {}
            
         return biac;}

 		@Override
         protected void onPostExecute(BusinessImageAsyncClass result) {
 			if(result==null){}
 			else{int index = Integer.parseInt(result.ivId);
             ((ImageView)rl_friends_sidebar[index].findViewById(R.id.imageView1)).setImageDrawable(result.drawable);}}}
		     
		     /**
		      * Loads the trending places for the stored city, using the cached list when it fits
		      * and the server otherwise. It then sorts the places and builds clickable rows, which
		      * get share dialogs for logged-in users.
		      */
		     private class loadTrendingList extends AsyncTask<String, Void, String[][]> {
		    	 
		    	 @Override
		           protected void onPreExecute() {}

		       @Override
		           protected String[][] doInBackground(String... args) {
		           // Stays null when any step throws, and onPostExecute then leaves the current
		           // list untouched.
		           String[][] trending = null;
		           try {
		               
		        	   int toDoFlag = 1;
		        	   DatabaseHandler dhTrends = new DatabaseHandler(getApplicationContext());
		        	   Calendar cal; 
		        	   
		        	   // Reuse the cached trending list if it is for the same city and less than a day old
		        	   if(dh.getCityTrendingCityName().equals(dh.getCity())){
		        		   cal = Calendar.getInstance();
		        		   if(!(dhTrends.getCityTrendingDate().equals(""))){
		        			   // The cache date is a Gson-serialized Calendar, written by the
		        			   // fetch branch below.
		        			   Calendar cal2 = gson.fromJson(dhTrends.getCityTrendingDate(), Calendar.class);
		        			   // The age is rounded down to whole days. A list saved 23 hours ago
		        			   // gives 0 and is reused; one saved 25 hours ago gives 1 and is
		        			   // fetched again.
		        			   long days = TimeUnit.MILLISECONDS.toDays(Math.abs(cal2.getTimeInMillis() - cal.getTimeInMillis()));
		        			   if(days<1){
		        				   toDoFlag=0;
		        			   }
		        		   }
		        	   }
		        	   
		        	   if(toDoFlag==1){
		        		   // A fetch stores the city name, the five trend strings and the current
		        		   // time together, so the next run can check the cache.
		        		   JSONObject jsonTrends = userFunction.getTrendingListMobile(dhTrends.getCity());
		        		   dhTrends.setCityTrendingCityName(dh.getCity());
		        		   dhTrends.setCityTrending(jsonTrends.getString("cityStr"));
		        		   dhTrends.setArtistTrending(jsonTrends.getString("musicStr"));
		        		   dhTrends.setAuthorsTrending(jsonTrends.getString("bookStr"));
		        		   dhTrends.setTVTrending(jsonTrends.getString("tvStr"));
		        		   dhTrends.setMovieTrending(jsonTrends.getString("movieStr"));
		        		   dhTrends.setCityTrendingDate(gson.toJson(Calendar.getInstance()).toString());     		   
		        		   trending = gson.fromJson(jsonTrends.getString("cityStr"), String[][].class);
		        	   }
		        	   else{
		        		   trending = gson.fromJson(dhTrends.getCityTrending(), String[][].class);
		        	   }
		               
		           } catch (Exception e) {
		           
		       }finally {}
		          
		           return trending;
		           }

		       @Override
		           protected void onPostExecute(String[][] result) {
		    	   try{
		           if(result==null){}
		           else{
		        	((LinearLayout) findViewById(R.id.ll_trends_list)).removeAllViews();
		           TrendingPlaces = result;
		           int n = TrendingPlaces.length;  
		   		   String[] swap;
		   		   // Bubble sort, ascending by the integer in column 5. For keys [3, 1, 2] the
		   		   // first pass gives [1, 2, 3]. With zero or one place the loops don't run. A
		   		   // non-numeric key throws into the outer catch after the list was already
		   		   // cleared, which leaves it empty.
		   		   for (int c = 0; c < ( n - 1 ); c++) {
		   		      for (int d = 0; d < n - c - 1; d++) {
		   		         int vald = Integer.parseInt(TrendingPlaces[d][5]);
		   		         int valdplus1 = Integer.parseInt(TrendingPlaces[d+1][5]);
		   		         if (vald > valdplus1) // For descending order use <
		   		         {
		   		           swap       = TrendingPlaces[d];
		   		           TrendingPlaces[d]   = TrendingPlaces[d+1];
		   		           TrendingPlaces[d+1] = swap;}}}
		   		   
		   		// Rows are rebuilt in sorted order, and each row's id is its sorted index, which
		   		// the image task uses to place its result.
		   		TrendingRL = new RelativeLayout[TrendingPlaces.length];
		   		for(int i=0;i<TrendingPlaces.length;i++){
		   			TrendingRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.checkinpage_fav_trending_list, null);
		   			// Column 4, the business id, goes in the tag for the long-press lookup and the
		   			// restaurant page request.
		   			TrendingRL[i].setTag(TrendingPlaces[i][4]);
		   			TrendingRL[i].setId(i);
		   			new loadTrendingImages().execute(new String[] {Integer.toString(i)});
		   			((TextView)TrendingRL[i].findViewById(R.id.results_restaurant_name)).setText(TrendingPlaces[i][0]);
		   			
		   			// Long-press sharing is attached only for logged-in users, since it needs the
		   			// stored consumerAlroraId.
		   			if(userFunction.isUserLoggedIn(getApplicationContext())){
			        	 
						TrendingRL[i].setLongClickable(true);
						TrendingRL[i].setOnLongClickListener(new OnLongClickListener(){
				        	@Override
							public boolean onLongClick(View v) {
				        		
				    	    	final Dialog dialog = new Dialog(CheckinPage.this,R.style.myBackgroundStyle);
				    	    	ScrollView sv2 = new ScrollView(CheckinPage.this);
				    			LinearLayout ll2 = new LinearLayout(CheckinPage.this);
				    			ll2.setOrientation(LinearLayout.VERTICAL);
				    			final String BusinessId = (String) v.getTag();
				    			int index=0;
				    			// Finds the index the same way as the favorites dialog: the last
				    			// place with a matching business id wins, and index stays 0 if
				    			// none matches.
				    			for(int k=0;k<TrendingPlaces.length;k++){
				    				if(BusinessId.equals(TrendingPlaces[k][4])){
				    					index = k;
				    				}
				    			}
				    			sv2.removeAllViews();
				    			ll2.removeAllViews();
				    	    	final EditText MessageRetail = new EditText(CheckinPage.this);
				    	    	ll2.addView(MessageRetail);
				        		
				    	    	Button addToMingle = (Button) getLayoutInflater().inflate (R.layout.dialogbuttonlayout, ll2,false);
				    			addToMingle.setText(R.string.gb_share_on_profile);
				    			ll2.addView(addToMingle);
				        		
				    	    	Button addToGroup = (Button) getLayoutInflater().inflate (R.layout.dialogbuttonlayout, ll2,false);
				    			addToGroup.setText(R.string.gb_share_with_friend_or_group);
				    			ll2.addView(addToGroup);
				    			
				    			Button checkInOnProfile = (Button) getLayoutInflater().inflate (R.layout.dialogbuttonlayout, ll2,false);
				    			checkInOnProfile.setText(R.string.gb_check_in);
				    			ll2.addView(checkInOnProfile);
	
				    			
				    			Button checkInOnGroup = (Button) getLayoutInflater().inflate (R.layout.dialogbuttonlayout, ll2,false);
				    			checkInOnGroup.setText(R.string.check_in_with_friend_or_group);
				    			ll2.addView(checkInOnGroup);
				    			
				    			
				    			// This dialog has the same four share and check-in actions as the
				    			// favorites dialog, but no remove button.
				    			sv2.addView(ll2);

				    			
				    			
				    			v.getId();
				    			recommendStore = new RecommendStore();
				    			grouprecommendStore = new GroupRecommendStore();
				    			Checkin = new CheckInBusiness();
				    			GroupCheckin = new GroupCheckInBusiness();
				    			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				    			
				    			
				    			// Payload names come from column 2, while the row label shows
				    			// column 0.
				    			Checkin.setBusinessName((String) TrendingPlaces[index][2]);
		    					Checkin.setBusinessAlroraId((String) TrendingPlaces[index][4]);
		    					Checkin.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
		    					Checkin.setBusinessType("1");
		    					
		    					GroupCheckin.setBusinessName((String) TrendingPlaces[index][2]);
		    					GroupCheckin.setBusinessAlroraId((String) TrendingPlaces[index][4]);
		    					GroupCheckin.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
		    					GroupCheckin.setBusinessType("1");
		    					GroupCheckin.setPlatformType(1);
		    					
		    					recommendStore.setBusinessName((String) TrendingPlaces[index][2]);
		    					recommendStore.setBusinessAlroraId((String) TrendingPlaces[index][4]);
		    					recommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
		    					recommendStore.setPlatformType(1);
		    					recommendStore.setBusinessType("1");
		    					
		    					grouprecommendStore.setBusinessName((String) TrendingPlaces[index][2]);
		    					grouprecommendStore.setBusinessAlroraId((String) TrendingPlaces[index][4]);
		    					grouprecommendStore.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
		    					grouprecommendStore.setBusinessType("1");
		    					grouprecommendStore.setPlatformType(1);
		    					
		    					// Same group picker as in the favorites dialog; the recommendation
		    					// message is again captured when the list is built.
		    					addToGroup.setOnClickListener(new OnClickListener(){
		    						@Override
		    						public void onClick(View v) {
		    							
		    							// Loading UserGroups and UserFriends
		    							final Dialog dialogGroup = new Dialog(CheckinPage.this,R.style.myBackgroundStyle);
		    	    					ScrollView sv2Group = new ScrollView(CheckinPage.this);
		    	    					LinearLayout ll2Group = new LinearLayout(CheckinPage.this);
		    	    					ll2Group.setOrientation(LinearLayout.VERTICAL);
		    	    					sv2Group.addView(ll2Group);	
		    	    					
		    	    					
		    	    					
		    	    					ImageView tvGr = new ImageView(CheckinPage.this);
		    	    					tvGr.setImageDrawable((Drawable) getResources().getDrawable ( R.drawable.ic_action_group_dark ) );
		    	    					ll2Group.addView(tvGr);
		    	    					
		    	    					dialogGroup.setCancelable(true);
		    	    					dialogGroup.setOnCancelListener(new OnCancelListener(){
		    	    				        public void onCancel(DialogInterface dialog){
		    	    				           dialog.dismiss();
		    	    				        }
		    	    				    });
		    	    					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		    	    					UserFunctions userFunction = new UserFunctions(getApplicationContext());
		    	    					JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String)dh.getUserDetails().get("consumerAlroraId"));
		    	    					dh.close();
		    	    					try {
											UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
											UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
											UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
											for(int j=0;j<UserGroupsString.length;j++){
												UserGroupsRL[j] =(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);  
												((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
												((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
												UserGroupsRL[j].setTag(UserGroupsString[j][0]);
											}
											
											for(int j=UserGroupsString.length;j<UserGroupsRL.length;j++){
												UserGroupsRL[j] =(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);  
												((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
												UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
											}
											
											for(int j=0;j<UserGroupsRL.length;j++){
												grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
												UserGroupsRL[j].setOnClickListener(new OnClickListener(){
													
													@Override
						
													public void onClick(View v) {
													   String GroupId = (String)v.getTag();
													   grouprecommendStore.setGroupId(GroupId);
													   final UserFunctions userFunction = new UserFunctions(getApplicationContext());
													   final String recommendJSON = gson.toJson(grouprecommendStore);
													   new AsyncTask<Void, Void, JSONObject>() {
													   	@Override
													   	protected JSONObject doInBackground(Void... params) {
													   		return userFunction.addGroupStoreRecommendation(recommendJSON);}
													   	@Override
													   	protected void onPostExecute(JSONObject object) {
													   try {
														   if(object.getInt("success")==101){
																  Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();}
														   	else{Toast.makeText(getBaseContext(), R.string.you_have_already_shared_this, Toast.LENGTH_SHORT).show();}} catch (Exception e) {}}}.execute();
													dialogGroup.dismiss();} });
												if(j==UserGroupsString.length){
													ImageView tv = new ImageView(CheckinPage.this);
													tv.setImageDrawable((Drawable) getResources().getDrawable ( R.drawable.ic_action_person_dark ) );
													ll2Group.addView(tv);
												}
												ll2Group.addView(UserGroupsRL[j]);
											}
											dialogGroup.setContentView(sv2Group);
		    								dialogGroup.show();
										} catch (Exception e) {}
		    		    				 
		    								
		    						}});
		    					addToMingle.setOnClickListener(new OnClickListener(){
		    						@Override
		    						public void onClick(View v) {
		    		    		    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		    		    		    	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
		    		    		    	Gson gson = new Gson();
		    		    		    	recommendStore.setMainMessage(MessageRetail.getText().toString());
		    							final String recommendJSON = gson.toJson(recommendStore).toString();
		    							new AsyncTask<Void, Void, JSONObject>() {
		    								@Override
		    								protected JSONObject doInBackground(Void... params) {
		    									return userFunction.addUserStoreRecommendation(recommendJSON);}
		    								@Override
		    								protected void onPostExecute(JSONObject object) {
		    							try {
		    			 					if(object.getInt("success")==101){
		    			 						Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();}
		    			 				else{Toast.makeText(getBaseContext(), R.string.error_processing, Toast.LENGTH_SHORT).show();}} catch (Exception e) {}}}.execute();
		    		    		    	 dh.close();
		    		    		    	 dialog.dismiss();}});
		    					
		    					
		    					
		    					// Same group check-in picker as in the favorites dialog, sending
		    					// GroupCheckin with the message captured when the list is built.
		    					checkInOnGroup.setOnClickListener(new OnClickListener(){
		    						@Override
		    						public void onClick(View v) {
		    	    					
		    	    					// Loading UserGroups and UserFriends
		    							final Dialog dialogGroup = new Dialog(CheckinPage.this,R.style.myBackgroundStyle);
		    	    					ScrollView sv2Group = new ScrollView(CheckinPage.this);
		    	    					LinearLayout ll2Group = new LinearLayout(CheckinPage.this);
		    	    					ll2Group.setOrientation(LinearLayout.VERTICAL);
		    	    					sv2Group.addView(ll2Group);	
		    	    					
		    	    					
		    	    					
		    	    					ImageView tvGr = new ImageView(CheckinPage.this);
		    	    					tvGr.setImageDrawable((Drawable) getResources().getDrawable ( R.drawable.ic_action_group_dark ) );
		    	    					ll2Group.addView(tvGr);
		    	    					
		    	    					dialogGroup.setCancelable(true);
		    	    					dialogGroup.setOnCancelListener(new OnCancelListener(){
		    	    				        public void onCancel(DialogInterface dialog){
		    	    				           dialog.dismiss();
		    	    				        }
		    	    				    });
		    	    					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		    	    					UserFunctions userFunction = new UserFunctions(getApplicationContext());
		    	    					JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String)dh.getUserDetails().get("consumerAlroraId"));
		    	    					dh.close();
		    	    					try {
											UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
											UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
											UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
											for(int j=0;j<UserGroupsString.length;j++){
												UserGroupsRL[j] =(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);  
												((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
												((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
												UserGroupsRL[j].setTag(UserGroupsString[j][0]);
											}
											
											for(int j=UserGroupsString.length;j<UserGroupsRL.length;j++){
												UserGroupsRL[j] =(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);  
												((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
												UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
											}
											
											for(int j=0;j<UserGroupsRL.length;j++){
												GroupCheckin.setMainMessage(MessageRetail.getText().toString());
												UserGroupsRL[j].setOnClickListener(new OnClickListener(){
													
													@Override
						
													public void onClick(View v) {
													   String GroupId = (String)v.getTag();
													   GroupCheckin.setGroupId(GroupId);
													   final UserFunctions userFunction = new UserFunctions(getApplicationContext());
													   final String checkinJSON = gson.toJson(GroupCheckin);
													   new AsyncTask<Void, Void, JSONObject>() {
													   	@Override
													   	protected JSONObject doInBackground(Void... params) {
													   		return userFunction.addGroupCheckin(checkinJSON);}
													   	@Override
													   	protected void onPostExecute(JSONObject object) {
													   try {
														   if(object.getInt("success")==101){
																  Toast.makeText(getBaseContext(), R.string.you_ve_checked_in_, Toast.LENGTH_SHORT).show();}
														   	else{Toast.makeText(getBaseContext(), R.string.error_processing, Toast.LENGTH_SHORT).show();}} catch (Exception e) {}}}.execute();
													dialogGroup.dismiss();} });
												if(j==UserGroupsString.length){
													ImageView tv = new ImageView(CheckinPage.this);
													tv.setImageDrawable((Drawable) getResources().getDrawable ( R.drawable.ic_action_person_dark ) );
													ll2Group.addView(tv);
												}
												ll2Group.addView(UserGroupsRL[j]);
											}
											dialogGroup.setContentView(sv2Group);
		    								dialogGroup.show();
										} catch (Exception e) {}
		    		    				 
		    								
		    						}});
		    					
		    					
		    					
		    					// Checks in on the user's own profile with the message read at tap
		    					// time.
		    					checkInOnProfile.setOnClickListener(new OnClickListener(){
		    						@Override
		    						public void onClick(View v) {
		    		    		    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		    		    		    	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
		    		    		    	Gson gson = new Gson();
		    	    					Checkin.setMainMessage(MessageRetail.getText().toString());
		    	    					final String checkinJSON = gson.toJson(Checkin).toString();
		    	    					new AsyncTask<Void, Void, JSONObject>() {
		    	    						@Override
		    	    						protected JSONObject doInBackground(Void... params) {
		    	    							return userFunction.addUserCheckin(checkinJSON);}
		    	    						@Override
		    	    						protected void onPostExecute(JSONObject object) {
		    			 				try {
		    			 					if(object.getInt("success")==101){
		    			 						Toast.makeText(getBaseContext(), R.string.you_ve_checked_in_, Toast.LENGTH_SHORT).show();}
		    			 				else{Toast.makeText(getBaseContext(), R.string.error_uploading_message, Toast.LENGTH_SHORT).show();}} catch (Exception e) {}}}.execute();
		    		    		    	 dh.close();
		    		    		    	 dialog.dismiss();}});
				    					
		    					
		    					
		    					dialog.setContentView(sv2);
		    			    	dialog.setTitle(R.string.gb_dialog_share);
		    	        		dialog.setCancelable(true);
		    	        		dialog.setOnCancelListener(new OnCancelListener(){
		    	        			@Override
		    	        			public void onCancel(DialogInterface dialog){dialog.dismiss();}});
		    			         dialog.show();
		    	    				
		    	        			// Consuming the long-press keeps the row's click handler from
		    	        			// opening the restaurant page as well.
		    	        			return true;
				        	}});
			        	
			        	}
		   			
		   			TrendingRL[i].setOnClickListener(new OnClickListener(){
			        	@Override
						public void onClick(View clickedView) {
			        		// Trending rows always open the restaurant page, unlike favorites,
			        		// which choose the page by business type.
			        		new GetRestaurantPage().execute(new String[] {(String) clickedView.getTag(), (String) dh.getUserDetails().get("consumerAlroraId")});
			        	}
			        });
		   			((LinearLayout) findViewById(R.id.ll_trends_list)).addView(TrendingRL[i]);
		   		}
		           }}catch (Exception e){}}}

}
