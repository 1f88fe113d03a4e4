/*
 * Shows one restaurant's profile and lets the user rate, review, share, check in, favourite, call
 * and map it; the profile is decoded with Gson from the RestaurantProfileJSON extra. onCreate
 * builds the information, events, review and photo panels up front, and five tab buttons swap
 * which panel sits in ll_profile. The menu panel is rebuilt on demand by getMainMenu,
 * getCategoryPage and getTopItems. Share dialogs fill recommendation objects kept in fields and
 * post them through UserFunctions, with a second dialog that lists groups and friends. Inner
 * AsyncTask classes post ratings and reviews, load photos and open other screens, and a receiver
 * registered in onResume refreshes the notification badge.
 */
package com.alrora;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.SQLDateTimeFormatter;
import com.alrora.library.UserFunctions;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;

import alrora.business.RestaurantRetailerProfile;
import alrora.social.group.notifications.GroupCheckInBusiness;
import alrora.social.group.notifications.GroupRecommendItemInStore;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.notifications.CheckInBusiness;
import alrora.social.notifications.RecommendItemInStore;
import alrora.social.notifications.RecommendStore;
import alrora.social.notifications.ReviewBusiness;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.support.v7.view.ActionBarPolicy;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import java.lang.reflect.Field;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import alrora.business.restaurant.ItemCategory;
import alrora.business.restaurant.BusinessTimings;
import android.app.AlertDialog;
import android.content.res.Configuration;
import com.alrora.library.ConnectionDetector;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.widget.AdapterView;
import com.google.analytics.tracking.android.EasyTracker;
import com.alrora.library.BusinessImageAsyncClass;

public class RestaurantPage extends ActionBarActivity {
	
	static final int DATE_DIALOG_ID = 0;
	
	// JSON response keys
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	/**
	 * KEY_SUCCESS, KEY_NAME, KEY_EMAIL and KEY_CONSUMER_ALRORA_ID are the keys RegisterAsyncTask
	 * reads from the registration reply: the status code sits at the top level, and the user's
	 * name, email and consumerAlroraId sit inside its nested "user" object.
	 */
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	
	/**
	 * DetailsRL is the inflated information panel. The telephone row, cuisines, cost, address,
	 * timings and facility rows are all looked up inside it, and onCreate adds it to
	 * ll_information once they are filled.
	 */
	RelativeLayout DetailsRL, DetailsBarRL;
	ScrollView  UserRatingRL;
	LinearLayout sidebar_register;
	
	/**
	 * One inflated row per entry of getReviews(), in the same order, so ReviewRL[k] shows review
	 * k. The rows are added to ReviewLL, the panel that the all-reviews button shows.
	 */
	RelativeLayout [] ReviewRL;
	LinearLayout ReviewLL;
	RelativeLayout [] EventsRL;
	LinearLayout EventsLL;
	/**
	 * Rows for the friends' reviews, built like ReviewRL and collected in ReviewLLSocial.
	 * addReview appends a new row to ReviewLLSocial directly, so after a review is posted the
	 * layout holds one more row than this array.
	 */
	RelativeLayout [] ReviewRLSocial;
	LinearLayout ReviewLLSocial;
	/**
	 * Photo grid rows. Each is an inflated restaurant_images_layout holding up to three image
	 * views, iv1, iv2 and iv3. Once an image has been fetched, loadImagesOnStart finds its target
	 * row here by index, so the array has to stay in place while those tasks run.
	 */
	RelativeLayout [] RestaurantImagesLL;
	/**
	 * Panels that the tab buttons swap into ll_profile, the one container whose children change.
	 * ll_menu_buttons is the menu/top-items bar, shown only on the menu tab, and reviewButtons is
	 * inflated anew on each click of the review tab.
	 */
	LinearLayout ll_information, ll_menu, ll_bar, ll_images, ll_profile, ll_menu_buttons, reviewButtons;
	/**
	 * Root of the rating dialog, inflated from restaurantrating2 when the main rating bar is
	 * touched. The tab listeners inside the dialog look up their headers and cards through it.
	 */
	ScrollView ratingsView;
	
	LinearLayout RatingsRLFriends;
	/**
	 * RatingsRLMain is the area that the three rating tabs clear and refill. RatingsRLPublic is a
	 * single aggregate card inside the dialog that both the public tab and the friends tab reuse,
	 * which is why each of those tabs empties RatingsRLMain before adding the card back.
	 */
	LinearLayout RatingsRLMain;
	LinearLayout RatingsRLPublic;
	LinearLayout RatingsRLUser;
	/**
	 * One card per friend's rating, in getFriendsRating() order. A card's header carries its index
	 * as a tag string, so its click listener can find the card again here.
	 */
	ScrollView[] friendsRatingRL;
	
	int ImageFrameFlag; // flag to inform the type of image frame
	
	/**
	 * The loops in onCreate, getCategoryPage, getTopItems and getMainMenu count with this field
	 * instead of a local variable, so anything that reads it has to do so before the next
	 * iteration moves it on. The listeners built in those loops read a view's id or tag instead.
	 */
	int i;// other counter
	
	 // Stack Bundle for previous level
	Bundle PreviousLevelBundle;
	
	/**
	 * Extras for the next screen. getUserNotifications, getFriendFeeds and getGroupPage write this
	 * bundle in doInBackground and hand it over in onPostExecute. Because the field is shared,
	 * each of these tasks relies on no other of them replacing it between those two steps.
	 */
	Bundle NewsFeedBundle;
	String PLTitle;
	JSONArray jArrayFavBusiness; 
	JSONObject jsonFavBusinesses;
	
	String NLTitleOfChecked; // string with the title of checked in restaurant
	String NLTypeOfChecked;
	
	JSONObject json;
	JSONObject jsonProfile;
	
	/**
	 * Decoded once in onCreate and read by the panels, dialogs and tasks below. addReview is the
	 * one place that changes it, replacing the friends' review array with a longer copy.
	 */
	RestaurantRetailerProfile Restaurant; // custom Object for the info of restaurant
	
	// Server data vars
	String currentRestaurant,restaurantId;
	String cuisineString;
	/**
	 * Dial string built in onCreate as "tel:" followed by each number and "; ". For example, two
	 * numbers give "tel:111; 222; ". Both call listeners parse it into an ACTION_CALL intent.
	 */
	String TelNo;
	
	String SENDER_ID = "YOUR_SENDER_ID";// THIS IS THE PROJECT NUMBER
	
	DatabaseHandler dh;
	
	DatabaseHandler db;
	
	// Social notifications
	CheckInBusiness Checkin;
	/**
	 * These payload objects are fields because the listeners that post them are created inside
	 * other listeners. Opening a share or check-in dialog creates fresh objects, so the fields
	 * hold the data of the dialog opened most recently.
	 */
	GroupCheckInBusiness GroupCheckin;
	GroupRecommendItemInStore GroupRecommend;
	GroupRecommendItemInStore GroupRecommendExternal;
	GroupRecommendStore grouprecommendStore;
	RecommendItemInStore recommend;
	RecommendItemInStore recommendExternal;
	RecommendStore recommendStore;
	ReviewBusiness reviewBusiness;
	
	// Sidebar data
	String[][] UserChannelsStringSideBar;
	/**
	 * UserGroupsString and UserFriendsString are decoded from offline JSON each time a group
	 * picker opens. Group rows hold the id in column 0, the name in column 1 and the member count
	 * in column 2. Friend rows hold the name in column 0 and, in column 1, the id used as the
	 * row's tag.
	 */
	String[][] UserFriendsString;
	String[][] UserFriendsStringSideBar;
	/**
	 * Rows of the group picker: groups first, then friends. An index j below
	 * UserGroupsString.length is a group, and any later index is friend j minus that length.
	 */
	RelativeLayout[] UserGroupsRL;
	String[][] UserGroupsString;
	/**
	 * populateSideBar fills the SideBar arrays once. The sidebar click listeners read them again
	 * later, and so does loadFriendPhotosSideBar, which looks up a friend's column 2 by row index.
	 */
	String[][] UserGroupsStringSideBar;
	LinearLayout ll_friends_sidebar;
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_sidebar;
	RelativeLayout[] rl_channels_sidebar;
	/**
	 * Sidebar rows for friends and groups. Each row's view id is set to its index, so the click
	 * listeners and loadFriendPhotosSideBar can map a row back to the SideBar arrays.
	 */
	RelativeLayout[] rl_friends_sidebar;
	RelativeLayout[] rl_groups_sidebar;
	/**
	 * Message box that only the menu tab shows; the other tab buttons hide it.
	 */
	RelativeLayout rl_messagebox;
	ListView lvFriends;
	
	// Login form
	EditText inputEmail;
	EditText inputPassword;
	TextView loginErrorMsg;
	String email;
	String password;
	
	/**
	 * Shared-message field from the page layout. The sharebutton dialog copies its text into the
	 * item name of both recommendations and then clears it.
	 */
	EditText ItemNameEdit;
	
	// Date picker state
	int dateSetFlag;
	private int mDay;
	private int mMonth;
	private int mYear;
	
	ArrayList<RelativeLayout> eventsLayouts;
	ArrayList<RelativeLayout> userReviewLayouts;
	ArrayList<HashMap<String, String>> userReviews;
	
	SQLDateTimeFormatter formatter;
	Gson gson;
	LayoutInflater layoutInflater;
	/**
	 * Options menu, saved by onCreateOptionsMenu only for a logged-in user. The broadcast receiver
	 * and onResume check it for null before they touch the badge item.
	 */
	Menu menu;
	UserFunctions userFunctionImages;
	/**
	 * userFunctionImages and userFunctions are two UserFunctions over the application context. The
	 * login checks and server calls in this class go through one or the other, or through
	 * short-lived local instances.
	 */
	UserFunctions userFunctions;
	
	// Navigation drawer
	private NavDrawerListAdapter adapter;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ArrayList<RelativeLayout> navDrawerItems;
	private TypedArray navMenuIcons;
	private String[] navMenuTitles;
	/**
	 * Drawer toggle, created in onCreate. onPostCreate, onConfigurationChanged and
	 * onOptionsItemSelected all forward to it, so they rely on onCreate having got as far as
	 * creating it.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	
	  JSONObject jObjectUserGroups;
	
	  /**
	   * Comma-terminated index path of the category page shown last, such as "2,0,". The back
	   * button reads it when clicked, not when created, so it follows the page currently on
	   * screen.
	   */
	  String CategoryIdDupl;
	
	
		   ////////////// BroadCast Receiver trigger //////////
		
		   
	  boolean receiverRegistered;
	  /**
	   * Registered on the application context in onResume for a logged-in user, with
	   * receiverRegistered recording this so onPause unregisters it once. Unregistering a receiver
	   * that is not registered throws IllegalArgumentException.
	   */
	  private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		    	
		    	// The extra "message" may be absent, in which case this is null.
		    	String message = intent.getStringExtra("message");
		    	
		    	// Only the literal "new_notification" message refreshes the badge; any other
		    	// message, a logged-out user, or a menu not yet created leaves the menu untouched.
		    	if (userFunctions.isUserLoggedIn(getApplicationContext()) &&  "new_notification".equals(message) && menu != null){
		    		
		    		
			       	 // The badge is an action view. setActionView inflates feed_update_count anew
			       	 // on each broadcast, and the Button inside it carries the count text.
			       	 MenuItem menuItem = menu.findItem(R.id.action_notifications_new);
			            
		                                                  
			             String mNotifCount = dh.getNotifCount();
			             MenuItemCompat.setActionView( menuItem,R.layout.feed_update_count);   
			                                
			                                                  
			             Button tv = (Button) MenuItemCompat.getActionView(menuItem); 
			             tv.setText(mNotifCount);
			                                                  
			             // A count string of exactly "0" hides the item. Any other text, such as
			             // "3", shows the item pinned to the action bar with
			             // SHOW_AS_ACTION_ALWAYS.
			             if (mNotifCount.equals("0")){
			                 menuItem.setVisible(false);
			             }
			             else{
			            	 
			            	 MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
							 menuItem.setVisible(true);
			            	 
			             }
			            
	                                                  
			             // The click listener has to be attached again because setActionView above
			             // replaced the view with a freshly inflated button.
			             tv.setOnClickListener( new View.OnClickListener() {
			                                                      
			                @Override
			                public void onClick(View arg0) {
			                	openNotifications();
			                }
			                 });  
		    		
		    		
		    	}
		      
		    }
		  };
		  
		  //------------------------------------ End of BroadCastReceiver trigger-----------------------


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// permitAll turns off StrictMode checks for the main thread. The disk and server calls
		// that the listeners below make directly on the UI thread are therefore not reported or
		// blocked by a thread policy.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Outer guard for the whole setup. Any exception that escapes the inner try, including one
		// from the tutorial step, is swallowed here, and the rest of the page is left unbuilt.
		try {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			formatter = new SQLDateTimeFormatter();

			super.onCreate(savedInstanceState);
			layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dh = new DatabaseHandler(getApplicationContext());
			setContentView(R.layout.restaurantpagenew);
			try {
				// Reflection clears ViewConfiguration's private sHasPermanentMenuKey flag, so the
				// action bar shows its overflow button even on devices that report a hardware menu
				// key. If the field is missing, the exception is ignored and the default stays.
				ViewConfiguration config = ViewConfiguration.get(this);
				Field menuKeyField = ViewConfiguration.class
						.getDeclaredField("sHasPermanentMenuKey");
				if (menuKeyField != null) {
					menuKeyField.setAccessible(true);
					menuKeyField.setBoolean(config, false);
				}
			} catch (Exception e) {
				// Ignore
			}

			ItemNameEdit = (EditText) findViewById(R.id.sharedmessage);

			// Extras from the launching intent; the RestaurantProfileJSON entry inside them
			// carries the whole profile. Without extras, the getString call below throws and the
			// inner catch skips the remaining setup.
			PreviousLevelBundle = this.getIntent().getExtras();
			cuisineString = "";

			userReviewLayouts = new ArrayList<RelativeLayout>();
			eventsLayouts = new ArrayList<RelativeLayout>();
			// ll_profile is the container whose children are replaced by the tab buttons, the menu
			// pages and the review buttons.
			ll_profile = (LinearLayout) findViewById(R.id.results_display_layout);
			dh = new DatabaseHandler(getApplicationContext());
			// These panels are built in code rather than inflated. They are filled later in
			// onCreate and swapped into ll_profile by the tab buttons.
			ll_images = new LinearLayout(RestaurantPage.this);
			ll_images.setOrientation(LinearLayout.VERTICAL);
			ll_bar = new LinearLayout(RestaurantPage.this);
			ll_bar.setOrientation(LinearLayout.VERTICAL);

			ll_information = new LinearLayout(RestaurantPage.this);
			ll_menu_buttons = (LinearLayout) findViewById(R.id.ll_menu_button);
			rl_messagebox = (RelativeLayout) findViewById(R.id.rl_message);
			ll_information.setOrientation(LinearLayout.VERTICAL);
			try {
				gson = new Gson();
				// Gson maps the profile JSON onto RestaurantRetailerProfile field by field. Gson
				// returns null for a null string; the first getter call on a null Restaurant then
				// throws into the inner catch.
				Restaurant = gson
						.fromJson(
								PreviousLevelBundle.getString("RestaurantProfileJSON"),
								RestaurantRetailerProfile.class);

				layoutInflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				gson = new Gson();

				NewsFeedBundle = new Bundle();
				// Sidebar content, inflated without a parent. For a logged-in user populateSideBar
				// fills and attaches it; otherwise sidebarRegister attaches a registration form in
				// the same area.
				ll_sidebar = (LinearLayout) layoutInflater.inflate(
						R.layout.sidebar_friends_groups_layout, null);
				mDrawerTitle = "";
				mTitle = "";
				// load slide menu items
				navMenuTitles = getResources().getStringArray(
						R.array.nav_drawer_items);

				// nav drawer icons from resources
				navMenuIcons = getResources().obtainTypedArray(
						R.array.nav_drawer_icons);

				mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);

				ll_groups_sidebar = new LinearLayout(RestaurantPage.this);
				ll_friends_sidebar = new LinearLayout(RestaurantPage.this);

				ActionBarPolicy abp = ActionBarPolicy.get(this);
				abp.showsOverflowMenuButton();
				ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
				ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
				userFunctions = new UserFunctions(getApplicationContext());
				// enabling action bar app icon and behaving it as toggle button
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				getSupportActionBar().setBackgroundDrawable(
						new ColorDrawable(Color.parseColor("#5F7DBD")));
				// The toggle links the drawer to the action bar's home icon. Both of its
				// accessibility descriptions use empty_string.
				mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
						mDrawerLayout, /* DrawerLayout object */
						R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
						R.string.empty_string, /* "open drawer" description for accessibility */
						R.string.empty_string /* "close drawer" description for accessibility */
				) {
					// supportInvalidateOptionsMenu makes the support library call
					// onPrepareOptionsMenu again, so the action items are redrawn for the new
					// drawer state.
					public void onDrawerClosed(View view) {
						getSupportActionBar().setTitle(mTitle);
						// calling onPrepareOptionsMenu() to show action bar
						// icons
						supportInvalidateOptionsMenu();
					}

					public void onDrawerOpened(View drawerView) {
						getSupportActionBar().setTitle(mDrawerTitle);
						// calling onPrepareOptionsMenu() to hide action bar
						// icons
						supportInvalidateOptionsMenu();
					}
				};
				mDrawerLayout.setDrawerListener(mDrawerToggle);
				if (savedInstanceState == null) {
					// on first time display view for first nav item
					displayView(0);
				}
				dh = new DatabaseHandler(getApplicationContext());
				// A logged-in user gets the groups and friends sidebar, built from stored JSON.
				// Anyone else gets the registration form in the same area.
				if (userFunctions.isUserLoggedIn(getApplicationContext())) {
					try {
						// getGroupsAndFriends returns JSON text. If the text does not parse, the
						// exception is ignored and the sidebar stays empty.
						JSONObject jUserDetailsGroupsAndFriends = new JSONObject(
								dh.getGroupsAndFriends());
						populateSideBar(jUserDetailsGroupsAndFriends);
					} catch (Exception e1) {
					}

				} else {
					sidebarRegister();
				}

				// A profile without an id or a name shows a toast and finishes. finish() only
				// schedules the close, so the code below still runs, and anything it throws falls
				// to the inner catch.
				if (Restaurant.getRestaurantAlroraId() == null
						|| Restaurant.getRestaurantName() == null) {
					Toast.makeText(getBaseContext(),
							R.string.restaurant_does_not_exist,
							Toast.LENGTH_SHORT).show();
					finish();

				}

				((TextView) findViewById(R.id.restaurant_name))
						.setText(Restaurant.getRestaurantName());
				// The location line reads "Suburb, City" when a suburb is present and only the
				// city otherwise. getSuburb() must not return null here, since length() is called
				// on it.
				if (Restaurant.getSuburb().length() != 0)
					((TextView) findViewById(R.id.restaurant_suburb_city))
							.setText(Restaurant.getSuburb() + ", "
									+ Restaurant.getCity());
				else
					((TextView) findViewById(R.id.restaurant_suburb_city))
							.setText(Restaurant.getCity());

				// One review payload, prepared up front with the business id, business type "1"
				// and the uploader's consumerAlroraId. The review dialog later adds the title and
				// text and posts it through addReview.
				reviewBusiness = new ReviewBusiness();
				reviewBusiness.setBusinessAlroraId(Restaurant
						.getRestaurantAlroraId());
				reviewBusiness.setBusinessType("1");
				reviewBusiness.setUploaderProfileId((String) dh.getUserDetails().get(
						"consumerAlroraId"));
				userFunctionImages = new UserFunctions(getApplicationContext());
				// share code begin

				((Button) findViewById(R.id.sharebutton))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The item-share dialog requires login; a logged-out user gets a
								// toast and no dialog.
								if (!userFunctions
										.isUserLoggedIn(getApplicationContext())) {
									Toast.makeText(getBaseContext(),
											R.string.log_in_to_share_item,
											Toast.LENGTH_SHORT).show();
								} else {
									final Dialog dialog = new Dialog(
											RestaurantPage.this,
											R.style.myBackgroundStyle);
									// Dialog body: a message field, then the share-to-feed button,
									// then the share-with-group button added further down. ll2 is
									// final so the listeners can reach it.
									ScrollView sv2 = new ScrollView(
											RestaurantPage.this);
									final LinearLayout ll2 = new LinearLayout(
											RestaurantPage.this);
									ll2.setPadding(15, 10, 15, 10);
									ll2.setOrientation(LinearLayout.VERTICAL);
									Button addToMingle = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToMingle
											.setText(R.string.gb_share_item);
									final EditText Message = new EditText(
											RestaurantPage.this);
									Message.setHint("Write message");
									ll2.addView(Message);
									ll2.addView(addToMingle);
									sv2.addView(ll2);

									// Both payloads are built when the dialog opens, so the item
									// name is whatever ItemNameEdit holds at that moment. The
									// message is read later, when a button is pressed.
									recommend = new RecommendItemInStore();
									recommend.setBusinessName(Restaurant.getRestaurantName());
									recommend.setBusinessAlroraId(Restaurant.getRestaurantAlroraId());
									recommend.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
									recommend.setBusinessType("1");
									recommend.setDescription("");
									recommend.setItemName(ItemNameEdit.getText()
											.toString());
									recommend.setItemId("");
									// This share uses RecoSource 0 and RecoType 1. The event share
									// uses 1 and 0, and the menu shares use 1 and 1, so changing a
									// pair changes what the server receives for that kind of
									// share.
									recommend.setRecoSource(0);
									recommend.setRecoType(1);
									recommend.setPlatformType(1);
									recommend.setEventId("");
									recommend.setDBItemId("");
									recommend.setPageLink("");

									GroupRecommend = new GroupRecommendItemInStore();
									GroupRecommend.setBusinessName(Restaurant
											.getRestaurantName());
									GroupRecommend
											.setBusinessAlroraId(Restaurant
													.getRestaurantAlroraId());
									GroupRecommend.setUploaderProfileId((String) dh
											.getUserDetails().get(
													"consumerAlroraId"));
									GroupRecommend.setBusinessType("1");
									GroupRecommend.setPlatformType(1);
									GroupRecommend.setDescription("");
									GroupRecommend.setItemName(ItemNameEdit
											.getText().toString());
									GroupRecommend.setItemId("");
									GroupRecommend
											.setRecoSource(0);
									GroupRecommend
											.setRecoType(1);

									GroupRecommend
											.setPlatformType(1);
									GroupRecommend.setEventId("");
									GroupRecommend.setDBItemId("");
									GroupRecommend.setPageLink("");

									// The field is cleared, and the soft keyboard closed through
									// its window token, only after its text has been copied into
									// both payloads above.
									ItemNameEdit.setText("");
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(ItemNameEdit
											.getWindowToken(), 0);

									Button addToGroup = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToGroup
											.setText(R.string.gb_share_item_with_friend_group);
									ll2.addView(addToGroup);

									// Opens a second dialog that lists the user's groups and
									// friends. Choosing a row posts GroupRecommend for that id.
									addToGroup
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// Dialog
													final Dialog dialogGroup = new Dialog(
															RestaurantPage.this,
															R.style.myBackgroundStyle);
													ScrollView sv2Group = new ScrollView(
															RestaurantPage.this);
													LinearLayout ll2Group = new LinearLayout(
															RestaurantPage.this);
													ll2Group.setPadding(15, 10,
															15, 10);
													ll2Group.setOrientation(LinearLayout.VERTICAL);
													sv2Group.addView(ll2Group);
													ImageView tvGr = new ImageView(
															RestaurantPage.this);
													tvGr.setImageDrawable(getResources()
															.getDrawable(
																	R.drawable.ic_action_group_dark));
													ll2Group.addView(tvGr);
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													// Groups and friends come from
													// getUserGroupsAndFriendsJSONOffline for the current
													// consumerAlroraId. The result is a JSON object
													// whose UserGroups and UserFriends values are arrays
													// encoded as strings.
													JSONObject jObject = userFunction
															.getUserGroupsAndFriendsJSONOffline((String) dh
																	.getUserDetails()
																	.get("consumerAlroraId"));
													dh.close();
													try {
														// Gson turns each encoded array into String[][]
														// rows. If either key is missing or the object is
														// null, the exception is caught below and no picker
														// appears.
														UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),
																String[][].class);
														UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),
																String[][].class);
														int j = 0;
														// Groups and friends share one row array. For
														// example, 2 groups and 3 friends give 5 rows:
														// indexes 0 and 1 are groups, and rows 2 to 4 show
														// friends 0 to 2, found by subtracting 2.
														UserGroupsRL = new RelativeLayout[UserGroupsString.length
																+ UserFriendsString.length];

														for (j = 0; j < UserGroupsString.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);

															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserGroupsString[j][1]);
															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_noofmembers))
																	.setText(UserGroupsString[j][2]
																			+ " members");

															// A group row's tag is the group id from column 0;
															// the click listener reads it back from the tag.
															UserGroupsRL[j].setTag(UserGroupsString[j][0]);
														}
														for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);
															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserFriendsString[j
																			- UserGroupsString.length][0]);
															// A friend row's tag is column 1 of the friend
															// entry, so when a friend is chosen the same
															// setGroupId call receives the friend's id.
															UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);
														}
														for (j = 0; j < UserGroupsRL.length; j++) {
															UserGroupsRL[j]
																	.setOnClickListener(new View.OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			// The message is read here, at the moment of the
																			// choice, so text typed after the first dialog
																			// opened is included.
																			String GroupId = (String) v
																					.getTag();

																			GroupRecommend
																					.setGroupId(GroupId);
																			GroupRecommend
																					.setMainMessage(Message
																							.getText()
																							.toString());
																			UserFunctions userFunction = new UserFunctions(
																					getApplicationContext());
																			// A success code of 101 in the reply means the post
																			// went through. Any other code shows the
																			// already-shared toast, and a reply without that key
																			// is ignored by the catch.
																			JSONObject object1 = userFunction.addGroupItemInStoreRecommendation(gson
																					.toJson(GroupRecommend));
																			try {
																				if (object1
																						.getInt("success") == 101) {
																					Toast.makeText(
																							getBaseContext(),
																							R.string.global_done,
																							Toast.LENGTH_SHORT)
																							.show();
																				} else {
																					Toast.makeText(
																							getBaseContext(),
																							R.string.you_have_already_shared_this,
																							Toast.LENGTH_SHORT)
																							.show();
																				}
																			} catch (Exception e) {
																			}
																			dialogGroup
																					.dismiss();
																		}
																	});

															// A person icon separates the groups from the
															// friends. It goes before the first friend row,
															// where j equals the group count. With no friends
															// that index is never reached, so no icon appears.
															if (j == UserGroupsString.length) {
																ImageView tv = new ImageView(
																		RestaurantPage.this);
																tv.setImageDrawable(getResources()
																		.getDrawable(
																				R.drawable.ic_action_person_dark));
																ll2Group.addView(tv);
															}
															ll2Group.addView(UserGroupsRL[j]);
														}
														dialogGroup
																.setContentView(sv2Group);
														dialogGroup.show();

													} catch (Exception e) {
													}

												}

											});

									// Posts the item to the user's own feed with the typed
									// message. The reply is not checked, so the dialog closes
									// whatever the server answers.
									addToMingle
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													DatabaseHandler dh = new DatabaseHandler(
															getApplicationContext());
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													Gson gson = new Gson();
													recommend.setMainMessage(Message
															.getText()
															.toString());
													userFunction.addUserItemInStoreRecommendation(gson
															.toJson(recommend)
															.toString());
													dh.close();
													dialog.dismiss();

												}
											});

									dialog.setContentView(sv2);
									dialog.setTitle(R.string.gb_dialog_share);
									dialog.show();

								}

							}
						});
				// share code end

				// RatingBar code begin.
				((RatingBar) findViewById(R.id.ratingBar1)).setRating((float) Restaurant
						.getOverallRating());
				((RatingBar) findViewById(R.id.ratingBar1))
						.setOnTouchListener(new View.OnTouchListener() {

							// Touching the page's rating bar opens the three-tab rating dialog,
							// built from a fresh inflation on each call.
							@Override
							public boolean onTouch(View v, MotionEvent event) {

								ratingsView = (ScrollView) layoutInflater
										.inflate(R.layout.restaurantrating2,
												null);
								// A logged-out user keeps only the public tab: the header for
								// friends' ratings (TextView02) and the header for the user's own
								// rating (TextView01) are hidden.
								if (!userFunctionImages
										.isUserLoggedIn(getApplicationContext())) {
									((TextView) ratingsView
											.findViewById(R.id.TextView02))
											.setVisibility(View.GONE);
									((TextView) ratingsView
											.findViewById(R.id.TextView01))
											.setVisibility(View.GONE);
								}
								RatingsRLMain = (LinearLayout) ratingsView
										.findViewById(R.id.relativeLayoutRatingsMain);
								RatingsRLPublic = (LinearLayout) ratingsView
										.findViewById(R.id.relativeLayoutRatingsPublic);

								// A plain Dialog with a title, unlike the styled share dialogs.
								// Its content is set only after the public tab has been selected
								// below.
								final Dialog dialog = new Dialog(
										RestaurantPage.this);
								dialog.setTitle("Rate this restaurant");

								((TextView) ratingsView
										.findViewById(R.id.TextView03))
										.setOnClickListener(new View.OnClickListener() {
											// Public tab: highlights its own header, dims the
											// other two, and shows the restaurant's aggregate
											// ratings in the reused RatingsRLPublic card.
											@SuppressWarnings("deprecation")
											@Override
											public void onClick(View v) {

												((TextView) ratingsView
														.findViewById(R.id.TextView03))
														.setTextColor(Color
																.parseColor("#567ACA"));
												((TextView) ratingsView
														.findViewById(R.id.TextView02))
														.setTextColor(Color
																.parseColor("#000000"));
												((TextView) ratingsView
														.findViewById(R.id.TextView01))
														.setTextColor(Color
																.parseColor("#000000"));
												// Emptying the area first detaches RatingsRLPublic
												// from its previous parent. Adding a view that still
												// has a parent throws IllegalStateException, so this
												// step must come before the addView call below.
												RatingsRLMain.removeAllViews();
												((TextView) RatingsRLPublic
														.findViewById(R.id.rest_overall_rating))
														.setText("Overall Rating");
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_overall_ratingBar))
														.setRating((float) Restaurant
																.getOverallRating());
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_ambience_ratingBar))
														.setRating((float) Restaurant
																.getAmbienceRating());
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_food_ratingBar))
														.setRating((float) Restaurant
																.getFoodRating());
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_fun_ratingBar))
														.setRating((float) Restaurant
																.getFunRating());
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_service_ratingBar))
														.setRating((float) Restaurant
																.getServiceRating());
												((RelativeLayout) RatingsRLPublic
														.findViewById(R.id.relativeLayout7))
														.performClick();
												RatingsRLMain
														.addView(RatingsRLPublic);
											}
										});
								((TextView) ratingsView
										.findViewById(R.id.TextView02))
										.setOnClickListener(new View.OnClickListener() {

											// Friends tab: the same aggregate card shows averages
											// over friends, followed by one card per friend's
											// rating.
											@SuppressWarnings("deprecation")
											@Override
											public void onClick(View v) {

												((TextView) ratingsView
														.findViewById(R.id.TextView02))
														.setTextColor(Color
																.parseColor("#567ACA"));
												((TextView) ratingsView
														.findViewById(R.id.TextView03))
														.setTextColor(Color
																.parseColor("#000000"));
												((TextView) ratingsView
														.findViewById(R.id.TextView01))
														.setTextColor(Color
																.parseColor("#000000"));
												RatingsRLMain.removeAllViews();
												// Friends tab: each category is averaged only over
												// friends who gave that category a value above 0.
												// For example, food ratings of 4, 0 and 2 average to
												// 3; a category nobody rated shows 0.
												double sumFun = 0, sumAmbience = 0, sumService = 0, sumFood = 0, sumOverall = 0;
												double countFun = 0, countAmbience = 0, countService = 0, countFood = 0, countOverall = 0;

												for (int i = 0; i < Restaurant
														.getFriendsRating().length; i++) {
													if (Restaurant
															.getFriendsRating()[i]
															.getOverallRating() > 0.0) {
														sumOverall += Restaurant
																.getFriendsRating()[i]
																.getOverallRating();
														countOverall += 1.0;
													}
													if (Restaurant
															.getFriendsRating()[i]
															.getFoodRating() > 0.0) {
														sumFood += Restaurant
																.getFriendsRating()[i]
																.getFoodRating();
														countFood += 1.0;
													}
													if (Restaurant
															.getFriendsRating()[i]
															.getAmbienceRating() > 0.0) {
														sumAmbience += Restaurant
																.getFriendsRating()[i]
																.getAmbienceRating();
														countAmbience += 1.0;
													}
													if (Restaurant
															.getFriendsRating()[i]
															.getServiceRating() > 0.0) {
														sumService += Restaurant
																.getFriendsRating()[i]
																.getServiceRating();
														countService += 1.0;
													}
													if (Restaurant
															.getFriendsRating()[i]
															.getFunRating() > 0.0) {
														sumFun += Restaurant
																.getFriendsRating()[i]
																.getFunRating();
														countFun += 1.0;
													}
												}
												((TextView) RatingsRLPublic
														.findViewById(R.id.rest_overall_rating))
														.setText("Friends Overall Rating");
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_overall_ratingBar))
														.setRating((float) (countOverall == 0 ? 0 : sumOverall / countOverall));
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_ambience_ratingBar))
														.setRating((float) (countAmbience == 0 ? 0 : sumAmbience / countAmbience));
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_food_ratingBar))
														.setRating((float) (countFood == 0 ? 0 : sumFood / countFood));
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_fun_ratingBar))
														.setRating((float) (countFun == 0 ? 0 : sumFun / countFun));
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_service_ratingBar))
														.setRating((float) (countService == 0 ? 0 : sumService / countService));

												((RelativeLayout) RatingsRLPublic
														.findViewById(R.id.relativeLayout11))
														.setVisibility(View.GONE);

												((RelativeLayout) RatingsRLPublic
														.findViewById(R.id.relativeLayout7))
														.setOnClickListener(new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																// Tapping the card's header toggles its detail block
																// between GONE and VISIBLE; the block starts hidden.
																if (((RelativeLayout) RatingsRLPublic
																		.findViewById(R.id.relativeLayout11))
																		.getVisibility() == View.GONE) {
																	((RelativeLayout) RatingsRLPublic
																			.findViewById(R.id.relativeLayout11))
																			.setVisibility(View.VISIBLE);
																} else {
																	((RelativeLayout) RatingsRLPublic
																			.findViewById(R.id.relativeLayout11))
																			.setVisibility(View.GONE);
																}
															}
														});
												RatingsRLMain
														.addView(RatingsRLPublic);

												// Built anew on each visit to the friends tab: one
												// card per entry of getFriendsRating(), in order.
												friendsRatingRL = new ScrollView[Restaurant
														.getFriendsRating().length];
												for (int i = 0; i < Restaurant
														.getFriendsRating().length; i++) {
													friendsRatingRL[i] = (ScrollView) layoutInflater
															.inflate(
																	R.layout.restaurantrating,
																	null);

													((RatingBar) friendsRatingRL[i]
															.findViewById(R.id.rest_overall_ratingBar))
															.setRating((float) Restaurant
																	.getFriendsRating()[i]
																	.getOverallRating());
													((RatingBar) friendsRatingRL[i]
															.findViewById(R.id.rest_ambience_ratingBar))
															.setRating((float) Restaurant
																	.getFriendsRating()[i]
																	.getAmbienceRating());
													((RatingBar) friendsRatingRL[i]
															.findViewById(R.id.rest_food_ratingBar))
															.setRating((float) Restaurant
																	.getFriendsRating()[i]
																	.getFoodRating());
													((RatingBar) friendsRatingRL[i]
															.findViewById(R.id.rest_fun_ratingBar))
															.setRating((float) Restaurant
																	.getFriendsRating()[i]
																	.getFunRating());
													((RatingBar) friendsRatingRL[i]
															.findViewById(R.id.rest_service_ratingBar))
															.setRating((float) Restaurant
																	.getFriendsRating()[i]
																	.getServiceRating());

													((TextView) friendsRatingRL[i]
															.findViewById(R.id.TextView03))
															.setText(Restaurant
																	.getFriendsRating()[i]
																	.getRaterName());
													((ImageView) friendsRatingRL[i]
															.findViewById(R.id.imageView2)).setImageDrawable(userFunctionImages
															.getProfileImageJSON(Restaurant
																	.getFriendsRating()[i]
																	.getRaterAlroraId()));
													((RelativeLayout) friendsRatingRL[i]
															.findViewById(R.id.relativeLayout7))
															.setTag(Integer
																	.toString(i));
													((RelativeLayout) friendsRatingRL[i]
															.findViewById(R.id.relativeLayout11))
															.setVisibility(View.GONE);

													((RelativeLayout) friendsRatingRL[i]
															.findViewById(R.id.relativeLayout7))
															.setOnClickListener(new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	// The header's tag holds its card index as a string,
																	// for example "2", which picks the card whose detail
																	// block to toggle.
																	int index = Integer
																			.parseInt((String) v
																					.getTag());
																	if (((RelativeLayout) friendsRatingRL[index]
																			.findViewById(R.id.relativeLayout11))
																			.getVisibility() == View.GONE) {
																		((RelativeLayout) friendsRatingRL[index]
																				.findViewById(R.id.relativeLayout11))
																				.setVisibility(View.VISIBLE);
																	} else {
																		((RelativeLayout) friendsRatingRL[index]
																				.findViewById(R.id.relativeLayout11))
																				.setVisibility(View.GONE);
																	}

																}
															});
													// Each friend card gets a 20-pixel top margin to
													// separate it from the card above.
													LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
															new ViewGroup.LayoutParams(
																	ViewGroup.LayoutParams.MATCH_PARENT,
																	ViewGroup.LayoutParams.MATCH_PARENT));
													lp.setMargins(0, 20, 0, 0);
													friendsRatingRL[i]
															.setLayoutParams(lp);
													RatingsRLMain
															.addView(friendsRatingRL[i]);
												}

											}

										});
								((TextView) ratingsView
										.findViewById(R.id.TextView01))
										.setOnClickListener(new View.OnClickListener() {

											// My-rating tab: shows the user's stored rating
											// read-only if there is one, or else a blank card
											// whose bars can be set. A button that submits the
											// values follows in both cases.
											@SuppressWarnings("deprecation")
											@Override
											public void onClick(View v) {

												((TextView) ratingsView
														.findViewById(R.id.TextView01))
														.setTextColor(Color
																.parseColor("#567ACA"));
												((TextView) ratingsView
														.findViewById(R.id.TextView02))
														.setTextColor(Color
																.parseColor("#000000"));
												((TextView) ratingsView
														.findViewById(R.id.TextView03))
														.setTextColor(Color
																.parseColor("#000000"));
												RatingsRLMain.removeAllViews();

												// My-rating tab: the signed-in user's existing
												// rating is looked up among the friends' ratings by
												// matching consumerAlroraId.
												int isUserRatingPresent = 0;
												// Inflated on each visit. The no-rating branch below
												// fills this card too, so it exists whichever way
												// the lookup goes.
												UserRatingRL = (ScrollView) layoutInflater
														.inflate(
																R.layout.restaurantratinguser,
																null);

												for (int i = 0; i < Restaurant
														.getFriendsRating().length; i++) {
													if (Restaurant
															.getFriendsRating()[i]
															.getRaterAlroraId()
															.equals(dh
																	.getUserDetails()
																	.get("consumerAlroraId"))) {
														// On a match, the card mirrors the stored values and
														// its bar listeners are empty, so the bars only show
														// the previous rating.
														isUserRatingPresent = 1;

														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_overall_ratingBar))
																.setRating((float) Restaurant
																		.getFriendsRating()[i]
																		.getOverallRating());
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_ambience_ratingBar))
																.setRating((float) Restaurant
																		.getFriendsRating()[i]
																		.getAmbienceRating());
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_food_ratingBar))
																.setRating((float) Restaurant
																		.getFriendsRating()[i]
																		.getFoodRating());
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_fun_ratingBar))
																.setRating((float) Restaurant
																		.getFriendsRating()[i]
																		.getFunRating());
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_service_ratingBar))
																.setRating((float) Restaurant
																		.getFriendsRating()[i]
																		.getServiceRating());

														((RelativeLayout) UserRatingRL
																.findViewById(R.id.relativeLayout11))
																.setVisibility(View.GONE);
														((RelativeLayout) UserRatingRL
																.findViewById(R.id.relativeLayout7))
																.setOnClickListener(new View.OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {
																		if (((RelativeLayout) UserRatingRL
																				.findViewById(R.id.relativeLayout11))
																				.getVisibility() == View.GONE) {
																			((RelativeLayout) UserRatingRL
																					.findViewById(R.id.relativeLayout11))
																					.setVisibility(View.VISIBLE);
																		} else {
																			((RelativeLayout) UserRatingRL
																					.findViewById(R.id.relativeLayout11))
																					.setVisibility(View.GONE);
																		}
																	}
																});

														// Do Nothing in
														// OnRatingChanged
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_overall_ratingBar))
																.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																	@Override
																	public void onRatingChanged(
																			RatingBar ratingBar,
																			float rating,
																			boolean fromUser) {
																	}
																});
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_ambience_ratingBar))
																.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																	@Override
																	public void onRatingChanged(
																			RatingBar ratingBar,
																			float rating,
																			boolean fromUser) {
																	}
																});
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_food_ratingBar))
																.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																	@Override
																	public void onRatingChanged(
																			RatingBar ratingBar,
																			float rating,
																			boolean fromUser) {
																	}
																});
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_fun_ratingBar))
																.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																	@Override
																	public void onRatingChanged(
																			RatingBar ratingBar,
																			float rating,
																			boolean fromUser) {
																	}
																});
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_service_ratingBar))
																.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																	@Override
																	public void onRatingChanged(
																			RatingBar ratingBar,
																			float rating,
																			boolean fromUser) {
																	}
																});

														((TextView) UserRatingRL
																.findViewById(R.id.TextView03))
																.setText((CharSequence) dh
																		.getUserDetails()
																		.get("name"));
														((ImageView) UserRatingRL
																.findViewById(R.id.imageView2)).setImageDrawable(userFunctionImages
																.getProfileImageJSON((String) dh
																		.getUserDetails()
																		.get("consumerAlroraId")));

														RatingsRLMain
																.addView(UserRatingRL);
													}
												}

												// The submit button's label shows whether a rating
												// exists: "Change Rating" after a match, or the
												// rate-this-restaurant string otherwise.
												Button RateBusiness = new Button(
														RestaurantPage.this);
												// Without a stored rating, the card shows the user's
												// name and profile picture, starts the five bars at
												// 0 and is added to the area.
												if (isUserRatingPresent == 1) {
													RateBusiness
															.setText("Change Rating");
												} else {
													((TextView) UserRatingRL
															.findViewById(R.id.TextView03))
															.setText((CharSequence) dh
																	.getUserDetails()
																	.get("name"));
													((ImageView) UserRatingRL
															.findViewById(R.id.imageView2)).setImageDrawable(userFunctionImages
															.getProfileImageJSON((String) dh
																	.getUserDetails()
																	.get("consumerAlroraId")));
													RateBusiness
															.setText(R.string.restdemo_rate_this_restaurant);

													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_overall_ratingBar))
															.setRating((float) 0);
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_ambience_ratingBar))
															.setRating((float) 0);
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_food_ratingBar))
															.setRating((float) 0);
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_fun_ratingBar))
															.setRating((float) 0);
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_service_ratingBar))
															.setRating((float) 0);
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_overall_ratingBar))
															.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																@Override
																public void onRatingChanged(
																		RatingBar ratingBar,
																		float rating,
																		boolean fromUser) {
																	// Writes the chosen value back to the bar; the
																	// submit button reads it from there.
																	ratingBar
																			.setRating(rating);
																}
															});
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_ambience_ratingBar))
															.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																@Override
																public void onRatingChanged(
																		RatingBar ratingBar,
																		float rating,
																		boolean fromUser) {
																	ratingBar
																			.setRating(rating);
																}
															});
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_food_ratingBar))
															.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																@Override
																public void onRatingChanged(
																		RatingBar ratingBar,
																		float rating,
																		boolean fromUser) {
																	ratingBar
																			.setRating(rating);
																}
															});
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_fun_ratingBar))
															.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																@Override
																public void onRatingChanged(
																		RatingBar ratingBar,
																		float rating,
																		boolean fromUser) {
																	ratingBar
																			.setRating(rating);
																}
															});
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_service_ratingBar))
															.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																@Override
																public void onRatingChanged(
																		RatingBar ratingBar,
																		float rating,
																		boolean fromUser) {
																	ratingBar
																			.setRating(rating);
																}
															});
													RatingsRLMain
															.addView(UserRatingRL);

												}
												// The button goes after the card, and both are
												// children of RatingsRLMain; the submit listener
												// relies on this when it searches its parent.
												RatingsRLMain
														.addView(RateBusiness);

												RateBusiness
														.setOnClickListener(new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																// v.getParent() is RatingsRLMain, and findViewById
																// returns the first matching descendant. That is the
																// user card's bar, because this tab has just cleared
																// the public and friends cards out of the area.
																float overallRatingUser = ((RatingBar) (((LinearLayout) v
																		.getParent())
																		.findViewById(R.id.rest_overall_ratingBar)))
																		.getRating();
																float ambienceRatingUser = ((RatingBar) (((LinearLayout) v
																		.getParent())
																		.findViewById(R.id.rest_ambience_ratingBar)))
																		.getRating();
																float foodRatingUser = ((RatingBar) (((LinearLayout) v
																		.getParent())
																		.findViewById(R.id.rest_food_ratingBar)))
																		.getRating();
																float serviceRatingUser = ((RatingBar) (((LinearLayout) v
																		.getParent())
																		.findViewById(R.id.rest_service_ratingBar)))
																		.getRating();
																float funRatingUser = ((RatingBar) (((LinearLayout) v
																		.getParent())
																		.findViewById(R.id.rest_fun_ratingBar)))
																		.getRating();

																// An overall rating above 0 is required; the other
																// four ratings may stay at 0. For example, overall 4
																// with food 0 is sent, while overall 0 shows the
																// enter-overall-rating toast and keeps the dialog
																// open.
																if (overallRatingUser > 0.0F) {
																	JSONObject rateJSON = new JSONObject();
																	try {
																		// The JSON carries the five float values, the
																		// rater's consumerAlroraId and the restaurant id.
																		// addRatingsAsync sends its string form.
																		rateJSON.put(
																				"overallRatingUser",
																				overallRatingUser);
																		rateJSON.put(
																				"ambienceRatingUser",
																				ambienceRatingUser);
																		rateJSON.put(
																				"foodRatingUser",
																				foodRatingUser);
																		rateJSON.put(
																				"serviceRatingUser",
																				serviceRatingUser);
																		rateJSON.put(
																				"funRatingUser",
																				funRatingUser);
																		rateJSON.put(
																				"RaterAlroraId",
																				dh.getUserDetails()
																						.get("consumerAlroraId"));
																		rateJSON.put(
																				"BusinessAlroraId",
																				Restaurant.getRestaurantAlroraId());
																		new addRatingsAsync()
																				.execute(rateJSON
																						.toString());
																	} catch (Exception e) {
																	}
																	// The dialog closes at once; the toast from
																	// addRatingsAsync reports the result when the post
																	// finishes.
																	dialog.dismiss();
																} else {
																	Toast.makeText(
																			getBaseContext(),
																			R.string.enter_overall_rating,
																			Toast.LENGTH_SHORT)
																			.show();
																}
															}
														});

											}
										});
								((TextView) ratingsView
										.findViewById(R.id.TextView03))
										.performClick();
								// The public tab was clicked just above, so the dialog opens
								// showing the aggregate ratings.
								dialog.setContentView(ratingsView);
								dialog.show();
								dialog.setCancelable(true);

								// Returning false lets the RatingBar go on handling the same touch
								// event itself.
								return false;
							}

						});

				// Review Code begin
				((ImageView) findViewById(R.id.review_button))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The review dialog requires login, which a fresh UserFunctions
								// checks at click time.
								final UserFunctions userFunctionPutReview = new UserFunctions(
										getApplicationContext());
								if (!userFunctionPutReview
										.isUserLoggedIn(getApplicationContext())) {
									Toast.makeText(getBaseContext(),
											R.string.login_to_review,
											Toast.LENGTH_SHORT).show();
								} else {
									final Dialog dialog = new Dialog(
											RestaurantPage.this);
									final RelativeLayout dialogRL = (RelativeLayout) layoutInflater
											.inflate(R.layout.review_layout,
													null);
									// requestWindowFeature must be called before setContentView,
									// which happens below; otherwise the dialog raises an
									// exception.
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									((ImageView) dialogRL
											.findViewById(R.id.comment_button))
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													String title = ((EditText) dialogRL
															.findViewById(R.id.editText1))
															.getText()
															.toString();
													String review = ((EditText) dialogRL
															.findViewById(R.id.editText2))
															.getText()
															.toString();
													// Both fields must be non-blank after trimming. If
													// both are blank, only the title toast shows, since
													// that branch is checked first.
													if (!title.trim().equals(
															"")
															&& !review.trim()
																	.equals("")) {
														reviewBusiness
																.setReviewTitle(title);
														reviewBusiness
																.setReview(review);
														Gson gson = new Gson();
														// Posts off the UI thread. The same reviewBusiness
														// object is reused, so a second review replaces the
														// title and text of the first before it is
														// serialized again.
														new addReview()
																.execute(gson
																		.toJson(reviewBusiness)
																		.toString());
														dh.close();
														dialog.dismiss();

													} else if (title.trim()
															.equals("")) {
														Toast.makeText(
																getBaseContext(),
																R.string.gb_enter_review_title,
																Toast.LENGTH_SHORT)
																.show();
													} else if (review.trim()
															.equals("")) {
														Toast.makeText(
																getBaseContext(),
																R.string.gb_enter_review,
																Toast.LENGTH_SHORT)
																.show();
													}

												}
											});
									dialog.setContentView(dialogRL);
									dialog.show();
									dialog.setCancelable(true);
								}

							}

						});
				// Review Code Code end

				if (userFunctionImages
						.isUserLoggedIn(getApplicationContext())) {
					((Button) findViewById(R.id.tv_sharearea_share))
							.setOnClickListener(new View.OnClickListener() {

								// Restaurant share dialog. The login check for this button runs
								// once in onCreate, so the listener chosen here stays until the
								// page is recreated.
								@Override
								public void onClick(View v) {

									final Dialog dialog = new Dialog(
											RestaurantPage.this,
											R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(
											RestaurantPage.this);
									final LinearLayout ll2 = new LinearLayout(
											RestaurantPage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									String tag = (String) v.getTag();
									sv2.removeAllViews();
									ll2.removeAllViews();
									final EditText MessageRetail = new EditText(
											RestaurantPage.this);
									MessageRetail.setHint("Add a message");
									ll2.addView(MessageRetail);
									Button addToMingle = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToMingle
											.setText(R.string.gb_share_this_restaurant2);

									ll2.addView(addToMingle);

									Button addToGroup = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToGroup
											.setText(R.string.gb_share_r_with_friend_group);
									ll2.addView(addToGroup);

									sv2.addView(ll2);
									int i = (int) v.getId();

									// Opening the dialog recreates all four payloads, including
									// the check-in ones. It fills the two store recommendations
									// with the restaurant name and id, the uploader, platform 1
									// and business type "1".
									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();
									Checkin = new CheckInBusiness();
									GroupCheckin = new GroupCheckInBusiness();

									DatabaseHandler dh = new DatabaseHandler(
											getApplicationContext());

									recommendStore.setBusinessName(Restaurant
											.getRestaurantName());
									recommendStore
											.setBusinessAlroraId(Restaurant
													.getRestaurantAlroraId());
									recommendStore.setUploaderProfileId((String) dh
											.getUserDetails().get(
													"consumerAlroraId"));
									recommendStore.setPlatformType(1);
									recommendStore.setBusinessType("1");

									grouprecommendStore
											.setBusinessName(Restaurant
													.getRestaurantName());
									grouprecommendStore
											.setBusinessAlroraId(Restaurant
													.getRestaurantAlroraId());
									grouprecommendStore.setUploaderProfileId((String) dh
											.getUserDetails().get(
													"consumerAlroraId"));

									grouprecommendStore.setBusinessType("1");
									grouprecommendStore.setPlatformType(1);

									addToGroup
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// Dialog
													final Dialog dialogGroup = new Dialog(
															RestaurantPage.this,
															R.style.myBackgroundStyle);
													ScrollView sv2Group = new ScrollView(
															RestaurantPage.this);
													LinearLayout ll2Group = new LinearLayout(
															RestaurantPage.this);
													ll2Group.setOrientation(LinearLayout.VERTICAL);
													sv2Group.addView(ll2Group);
													ImageView tvGr = new ImageView(
															RestaurantPage.this);
													tvGr.setImageDrawable(getResources()
															.getDrawable(
																	R.drawable.ic_action_group_dark));
													ll2Group.addView(tvGr);
													ll2Group.setPadding(15, 10,
															15, 10);
													dialogGroup
															.setCancelable(true);
													// Cancelling with back or an outside touch dismisses
													// the picker dialog.
													dialogGroup
															.setOnCancelListener(new DialogInterface.OnCancelListener() {

																@Override
																public void onCancel(
																		DialogInterface dialog) {
																	dialog.dismiss();
																}
															});
													DatabaseHandler dh = new DatabaseHandler(
															getApplicationContext());
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													JSONObject jObject = userFunction
															.getUserGroupsAndFriendsJSONOffline((String) dh
																	.getUserDetails()
																	.get("consumerAlroraId"));
													dh.close();

													try {
														UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),
																String[][].class);
														UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),
																String[][].class);
														int j = 0;
														UserGroupsRL = new RelativeLayout[UserGroupsString.length
																+ UserFriendsString.length];

														for (j = 0; j < UserGroupsString.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);

															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserGroupsString[j][1]);
															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_noofmembers))
																	.setText(UserGroupsString[j][2]
																			+ " members");

															UserGroupsRL[j]
																	.setTag(UserGroupsString[j][0]);
														}
														for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);
															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserFriendsString[j
																			- UserGroupsString.length][0]);
															UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);
														}
														// The message is copied into grouprecommendStore
														// while the picker is being built. It is therefore
														// the text present when the picker opened, not when
														// a row is tapped.
														for (j = 0; j < UserGroupsRL.length; j++) {
															grouprecommendStore
																	.setMainMessage(MessageRetail
																			.getText()
																			.toString());
															UserGroupsRL[j]
																	.setOnClickListener(new View.OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			String GroupId = (String) v
																					.getTag();

																			grouprecommendStore
																					.setGroupId(GroupId);
																			UserFunctions userFunction = new UserFunctions(
																					getApplicationContext());
																			// Posts the store recommendation to the chosen group
																			// or friend. Code 101 shows the success toast;
																			// anything else shows the already-shared toast.
																			JSONObject object1 = userFunction
																					.addGroupStoreRecommendation(gson
																							.toJson(grouprecommendStore));
																			try {
																				if (object1
																						.getInt("success") == 101) {
																					Toast.makeText(
																							getBaseContext(),
																							R.string.gb_shared_success,
																							Toast.LENGTH_SHORT)
																							.show();
																				} else {
																					Toast.makeText(
																							getBaseContext(),
																							R.string.you_have_already_shared_this,
																							Toast.LENGTH_SHORT)
																							.show();
																				}
																			} catch (Exception e) {
																			}

																			dialogGroup
																					.dismiss();
																		}
																	});

															if (j == UserGroupsString.length) {
																ImageView tv = new ImageView(
																		RestaurantPage.this);
																tv.setImageDrawable(getResources()
																		.getDrawable(
																				R.drawable.ic_action_person_dark));
																ll2Group.addView(tv);
															}
															ll2Group.addView(UserGroupsRL[j]);
														}
														dialogGroup
																.setContentView(sv2Group);
														dialogGroup.show();

													} catch (Exception e) {
													}
												}
											});

									// Shares the restaurant to the user's own feed, reading the
									// message at tap time. Code 101 shows success, any other code
									// shows an error toast, and a reply without the key is
									// ignored.
									addToMingle
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													DatabaseHandler dh = new DatabaseHandler(
															getApplicationContext());
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													Gson gson = new Gson();

													recommendStore
															.setMainMessage(MessageRetail
																	.getText()
																	.toString());
													JSONObject object1 = userFunction
															.addUserStoreRecommendation(gson
																	.toJson(recommendStore)
																	.toString());
													try {
														if (object1
																.getInt("success") == 101) {
															Toast.makeText(
																	getBaseContext(),
																	R.string.gb_shared_success,
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															Toast.makeText(
																	getBaseContext(),
																	"Error check in",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} catch (Exception e) {
													}
													dh.close();
													dialog.dismiss();
												}
											});

									dialog.setContentView(sv2);
									dialog.setTitle(R.string.gb_dialog_share);
									dialog.setCancelable(true);
									// Cancelling dismisses the dialog explicitly. The payload
									// objects stay in their fields until the next dialog replaces
									// them.
									dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface dialog) {
											dialog.dismiss();
										}
									});
									dialog.show();

								}
							});
				} else {
					((Button) findViewById(R.id.tv_sharearea_share))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Toast.makeText(getBaseContext(),
											R.string.need_to_login_to_share,
											Toast.LENGTH_SHORT).show();
								}
							});

				}
				if (userFunctionImages
						.isUserLoggedIn(getApplicationContext())) {
					((Button) findViewById(R.id.tv_sharearea_checkin))
							.setOnClickListener(new View.OnClickListener() {

								// Check-in dialog, laid out like the share dialog: a message
								// field, a check-in button and a check-in-with-group button.
								@Override
								public void onClick(View v) {

									final Dialog dialog = new Dialog(
											RestaurantPage.this,
											R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(
											RestaurantPage.this);
									final LinearLayout ll2 = new LinearLayout(
											RestaurantPage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									String tag = (String) v.getTag();
									sv2.removeAllViews();
									ll2.removeAllViews();

									final EditText MessageRetail = new EditText(
											RestaurantPage.this);
									MessageRetail.setHint("Add a message");
									ll2.addView(MessageRetail);

									Button addToMingle = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToMingle.setText(R.string.gb_check_in);

									ll2.addView(addToMingle);

									Button addToGroup = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToGroup
											.setText(R.string.check_in_with_friend_group);
									ll2.addView(addToGroup);

									sv2.addView(ll2);
									int i = (int) v.getId();

									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();
									Checkin = new CheckInBusiness();
									GroupCheckin = new GroupCheckInBusiness();

									DatabaseHandler dh = new DatabaseHandler(
											getApplicationContext());

									// Only the two check-in payloads are filled here. The store
									// recommendations created alongside them stay empty until the
									// share dialog fills its own.
									Checkin.setBusinessName(Restaurant
											.getRestaurantName());
									Checkin.setBusinessAlroraId(Restaurant
											.getRestaurantAlroraId());
									Checkin.setUploaderProfileId((String) dh
											.getUserDetails().get(
													"consumerAlroraId"));
									Checkin.setBusinessType("1");

									GroupCheckin.setBusinessName(Restaurant
											.getRestaurantName());
									GroupCheckin.setBusinessAlroraId(Restaurant
											.getRestaurantAlroraId());
									GroupCheckin.setUploaderProfileId((String) dh
											.getUserDetails().get(
													"consumerAlroraId"));
									GroupCheckin.setBusinessType("1");
									GroupCheckin.setPlatformType(1);

									addToGroup
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// Dialog
													final Dialog dialogGroup = new Dialog(
															RestaurantPage.this,
															R.style.myBackgroundStyle);
													ScrollView sv2Group = new ScrollView(
															RestaurantPage.this);
													LinearLayout ll2Group = new LinearLayout(
															RestaurantPage.this);
													ll2Group.setPadding(15, 10,
															15, 10);
													ll2Group.setOrientation(LinearLayout.VERTICAL);
													sv2Group.addView(ll2Group);
													ImageView tvGr = new ImageView(
															RestaurantPage.this);
													tvGr.setImageDrawable(getResources()
															.getDrawable(
																	R.drawable.ic_action_group_dark));
													ll2Group.addView(tvGr);

													dialogGroup
															.setCancelable(true);
													dialogGroup
															.setOnCancelListener(new DialogInterface.OnCancelListener() {

																@Override
																public void onCancel(
																		DialogInterface dialog) {
																	dialog.dismiss();
																}
															});
													DatabaseHandler dh = new DatabaseHandler(
															getApplicationContext());
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													JSONObject jObject = userFunction
															.getUserGroupsAndFriendsJSONOffline((String) dh
																	.getUserDetails()
																	.get("consumerAlroraId"));
													dh.close();

													try {
														UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),
																String[][].class);
														UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),
																String[][].class);
														int j = 0;
														UserGroupsRL = new RelativeLayout[UserGroupsString.length
																+ UserFriendsString.length];

														for (j = 0; j < UserGroupsString.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);

															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserGroupsString[j][1]);
															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_noofmembers))
																	.setText(UserGroupsString[j][2]
																			+ " members");

															UserGroupsRL[j]
																	.setTag(UserGroupsString[j][0]);
														}
														for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);
															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserFriendsString[j
																			- UserGroupsString.length][0]);
															UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);
														}
														// As in the share picker, the message is copied into
														// GroupCheckin when the picker is built, not when a
														// row is chosen.
														for (j = 0; j < UserGroupsRL.length; j++) {
															GroupCheckin
																	.setMainMessage(MessageRetail
																			.getText()
																			.toString());
															UserGroupsRL[j]
																	.setOnClickListener(new View.OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			String GroupId = (String) v
																					.getTag();

																			GroupCheckin
																					.setGroupId(GroupId);
																			UserFunctions userFunction = new UserFunctions(
																					getApplicationContext());
																			JSONObject object1 = userFunction
																					.addGroupCheckin(gson
																							.toJson(GroupCheckin));
																			try {
																				if (object1
																						.getInt("success") == 101) {
																					Toast.makeText(
																							getBaseContext(),
																							R.string.you_ve_checked_in_,
																							Toast.LENGTH_SHORT)
																							.show();
																				} else {
																					Toast.makeText(
																							getBaseContext(),
																							R.string.error_please_try_again_5,
																							Toast.LENGTH_SHORT)
																							.show();
																				}
																			} catch (Exception e) {
																			}

																			// Choosing a row closes both the picker and the
																			// check-in dialog beneath it.
																			dialogGroup
																					.dismiss();
																			dialog.dismiss();
																		}
																	});

															if (j == UserGroupsString.length) {
																ImageView tv = new ImageView(
																		RestaurantPage.this);
																tv.setImageDrawable(getResources()
																		.getDrawable(
																				R.drawable.ic_action_person_dark));
																ll2Group.addView(tv);
															}
															ll2Group.addView(UserGroupsRL[j]);
														}
														dialogGroup
																.setContentView(sv2Group);
														dialogGroup.show();

													} catch (Exception e) {
													}
												}
											});

									addToMingle
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													DatabaseHandler dh = new DatabaseHandler(
															getApplicationContext());
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													Gson gson = new Gson();
													// The solo check-in reads the message at tap time.
													// Code 101 shows the checked-in toast; any other
													// code shows the upload-error toast.
													Checkin.setMainMessage(MessageRetail
															.getText()
															.toString());

													JSONObject object1 = userFunction
															.addUserCheckin(gson
																	.toJson(Checkin)
																	.toString());
													try {
														if (object1
																.getInt("success") == 101) {
															Toast.makeText(
																	getBaseContext(),
																	R.string.you_ve_checked_in_,
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															Toast.makeText(
																	getBaseContext(),
																	R.string.gb_error_uploading_message,
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} catch (Exception e) {
													}
													dh.close();
													dialog.dismiss();
												}
											});

									dialog.setContentView(sv2);
									dialog.setTitle("Checkin");
									dialog.setCancelable(true);
									dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface dialog) {
											dialog.dismiss();
										}
									});
									dialog.show();

								}
							});

				} else {
					((Button) findViewById(R.id.tv_sharearea_checkin))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Toast.makeText(getBaseContext(),
											R.string.login_to_checkin,
											Toast.LENGTH_SHORT).show();
								}
							});
				}
				if (userFunctionImages.isUserLoggedIn(getApplicationContext())) {
					// A getUserLike() value of 0 makes the button active. Any other value shows
					// the favourite label at once and leaves the button without a listener.
					if (Restaurant.getUserLike() == 0) {
						((Button) findViewById(R.id.tv_sharearea_favorite))
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										DatabaseHandler dh = new DatabaseHandler(
												getApplicationContext());
										UserFunctions userFunction = new UserFunctions(
												getApplicationContext());
										JSONObject jObject = userFunction
												.addUserFavouriteBusiness(Restaurant
														.getRestaurantAlroraId());
										try {
											// The favourite reply uses the key successCode, not
											// success. 101 means added, 303 means already a
											// favourite, and any other value shows an error toast.
											if (jObject.getInt("successCode") == 101) {
												Toast.makeText(
														getBaseContext(),
														R.string.gb_added_to_favorites,
														Toast.LENGTH_SHORT)
														.show();
												// On success the favourite is also recorded locally,
												// with the returned favId and business type "1", and
												// the button switches to its favourite label.
												dh.addUserFavouriteBusiness(
														jObject.getString("favId"),
														Restaurant.getRestaurantAlroraId(),
														Restaurant.getRestaurantName(),
														"1");
												((Button) findViewById(R.id.tv_sharearea_favorite))
														.setText(R.string.resturantpage_favorite_str);
												((Button) findViewById(R.id.tv_sharearea_favorite))
														.setOnClickListener(new View.OnClickListener() {

															// The replacement listener does nothing, so taps
															// after a successful add send no further requests.
															@Override
															public void onClick(
																	View v) {
																// Do Nothing
															}
														});
											} else if (jObject
													.getInt("successCode") == 303) {
												Toast.makeText(
														getBaseContext(),
														R.string.gb_already_a_favorite,
														Toast.LENGTH_SHORT)
														.show();
											} else {
												Toast.makeText(
														getBaseContext(),
														R.string.error_favoriting_this_place,
														Toast.LENGTH_SHORT)
														.show();
											}
										} catch (Exception e) {
										}
										dh.close();

									}
								});
					} else {
						((Button) findViewById(R.id.tv_sharearea_favorite))
								.setText(R.string.resturantpage_favorite_str);
					}
				} else {
					((Button) findViewById(R.id.tv_sharearea_favorite))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Toast.makeText(getBaseContext(),
											R.string.login_to_favorite,
											Toast.LENGTH_SHORT).show();
								}
							});
				}

				// Numbers are joined two ways: for display, with ", " between them and no trailing
				// separator, and for dialing, after "tel:" with "; " after each number. For
				// ["111","222"] the results are "111, 222" and "tel:111; 222; ".
				String PhoneNumbers = "";
				TelNo = "tel:";
				for (int j = 0; j < Restaurant.getContactNumbers().length; j++) {
					if (j == (Restaurant.getContactNumbers().length - 1)) {
						PhoneNumbers += Restaurant.getContactNumbers()[j];
						TelNo += (Restaurant.getContactNumbers()[j] + "; ");

					} else {
						PhoneNumbers += (Restaurant.getContactNumbers()[j] + ", ");
						TelNo += (Restaurant.getContactNumbers()[j] + "; ");
					}
				}
				((TextView) findViewById(R.id.restaurant_telephone_number))
						.setText(PhoneNumbers);

				// The call listener is attached only when there is at least one number. Tapping
				// starts ACTION_CALL, which requires the CALL_PHONE permission.
				if (Restaurant.getContactNumbers().length > 0
						&& Restaurant.getContactNumbers() != null) {
					((TextView) findViewById(R.id.restaurant_telephone_number))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent callIntent = new Intent(
											Intent.ACTION_CALL);
									callIntent.setData(Uri.parse(TelNo));
									startActivity(callIntent);
								}
							});
				}
				// The information panel is inflated unattached. The checks below fill or hide its
				// rows before it is added to ll_information.
				DetailsRL = (RelativeLayout) layoutInflater.inflate(
						R.layout.restaurant_information_layout, null);
				// With no numbers, the whole telephone row is hidden. Otherwise the panel shows
				// the same text as the header, and its phone icon dials TelNo.
				if (PhoneNumbers.equals("")) {
					DetailsRL.findViewById(R.id.rl_telno)
							.setVisibility(View.GONE);
				} else {
					((TextView) DetailsRL
							.findViewById(R.id.restaurant_tv_telno))
							.setText(PhoneNumbers);
					if (Restaurant.getContactNumbers().length > 0
							&& Restaurant.getContactNumbers() != null) {
						((ImageView) DetailsRL.findViewById(R.id.im_telicon))
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent callIntent = new Intent(
												Intent.ACTION_CALL);
										callIntent.setData(Uri.parse(TelNo));
										startActivity(callIntent);
									}
								});
					}
				}
				// ----- map code begin

				((ImageView) DetailsRL.findViewById(R.id.imageView2))
						.setOnClickListener(new View.OnClickListener() {
							// Opens a maps search in whatever app handles ACTION_VIEW for the URL.
							// The query is the name, address, suburb and city joined by spaces.
							public void onClick(View arg0) {
								String map;
								if (((Restaurant.getAddressLine1().length() <= 15) && (StringUtils
										.countMatches(Restaurant
												.getAddressLine1(), ",") <= 1))
										|| Restaurant.getAddressLine2().length() <= 0) {
									map = "http://maps.google.co.in/maps?q="
											+ Restaurant.getRestaurantName()
											+ " "
											+ Restaurant.getAddressLine1()
											+ " " + Restaurant.getAddressLine2()
											+ " " + Restaurant.getSuburb()
											+ " " + Restaurant.getCity();
								} else {
									map = "http://maps.google.co.in/maps?q="
											+ Restaurant.getRestaurantName()
											+ " " + Restaurant.getAddressLine2()
											+ " " + Restaurant.getSuburb()
											+ " " + Restaurant.getCity();
								}
								Intent i = new Intent(Intent.ACTION_VIEW, Uri
										.parse(map));
								startActivity(i);
							}

						});

				// Cuisines are joined with ", " and no trailing separator, so ["Thai","Chinese"]
				// gives "Thai, Chinese". An empty array leaves the text empty, and "Info not
				// available" is shown instead.
				String CuisinesString = "";
				for (int i = 0; i < Restaurant.getCuisines().length; i++) {

					if (i == (Restaurant.getCuisines().length - 1)) {
						CuisinesString += Restaurant.getCuisines()[i];
					} else {
						CuisinesString += (Restaurant.getCuisines()[i] + ", ");
					}
				}
				if (!CuisinesString.equals(""))
					((TextView) DetailsRL.findViewById(R.id.restaurant_tv_cuisines))
							.setText(CuisinesString);
				else
					((TextView) DetailsRL.findViewById(R.id.restaurant_tv_cuisines))
							.setText("Info not available");

				// A cost of exactly 0.0 hides the cost text and its icon. Otherwise the cast to
				// long drops any fraction, so 1250.75 shows as "Cost for two : " followed by the
				// currency code and "1250".
				if (Restaurant.getCostForTwo() == 0.0) {
					((TextView) DetailsRL.findViewById(R.id.tv_costfortwo))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL.findViewById(R.id.imageView4))
							.setVisibility(View.GONE);
				} else {
					((TextView) DetailsRL.findViewById(R.id.tv_costfortwo))
							.setText("Cost for two : "
									+ Restaurant.getCurrencyCode()
									+ " "
									+ (long) Restaurant.getCostForTwo());
				}
				((TextView) DetailsRL.findViewById(R.id.restaurant_tv_address))
						.setText(Restaurant.getAddressLine1() + "\n"
								+ Restaurant.getAddressLine2());

				// ---code to populate the timings begin

				String timingsDetails = "";

				// Each day whose getTimingsString result is non-empty appends a line such as
				// "\nMonday -\t10:00 am to 2:00 pm" to timingsDetails. The timings shown on screen
				// come from BTimingsString2 further down instead.
				if (!getTimingsString(
						Restaurant.getBTimings().getMonTimingsFrom1(),
						Restaurant.getBTimings().getMonTimingsTo1(),
						Restaurant.getBTimings().getMonTimingsFrom1(),
						Restaurant.getBTimings().getMonTimingsTo2()).equals("")) {
					timingsDetails += ("\nMonday -\t" + getTimingsString(
							Restaurant.getBTimings().getMonTimingsFrom1(),
							Restaurant.getBTimings().getMonTimingsTo1(),
							Restaurant.getBTimings().getMonTimingsFrom1(),
							Restaurant.getBTimings().getMonTimingsTo2()));
				}
				if (!getTimingsString(
						Restaurant.getBTimings().getTueTimingsFrom1(),
						Restaurant.getBTimings().getTueTimingsTo1(),
						Restaurant.getBTimings().getTueTimingsFrom1(),
						Restaurant.getBTimings().getTueTimingsTo2()).equals("")) {
					timingsDetails += ("\nTuesday -\t" + getTimingsString(
							Restaurant.getBTimings().getTueTimingsFrom1(),
							Restaurant.getBTimings().getTueTimingsTo1(),
							Restaurant.getBTimings().getTueTimingsFrom1(),
							Restaurant.getBTimings().getTueTimingsTo2()));
				}

				if (!getTimingsString(
						Restaurant.getBTimings().getWedTimingsFrom1(),
						Restaurant.getBTimings().getWedTimingsTo1(),
						Restaurant.getBTimings().getWedTimingsFrom1(),
						Restaurant.getBTimings().getWedTimingsTo2()).equals("")) {
					timingsDetails += ("\nWednesday - "
							+ getTimingsString(
									Restaurant.getBTimings().getWedTimingsFrom1(),
									Restaurant.getBTimings().getWedTimingsTo1(),
									Restaurant.getBTimings()
											.getWedTimingsFrom1(), Restaurant
											.getBTimings().getWedTimingsTo2()));
				}

				if (!getTimingsString(
						Restaurant.getBTimings().getThurTimingsFrom1(),
						Restaurant.getBTimings().getThurTimingsTo1(),
						Restaurant.getBTimings().getThurTimingsFrom1(),
						Restaurant.getBTimings().getThurTimingsTo2()).equals("")) {
					timingsDetails += ("\nThursday -\t"
							+ getTimingsString(
									Restaurant.getBTimings()
											.getThurTimingsFrom1(),
									Restaurant.getBTimings().getThurTimingsTo1(),
									Restaurant.getBTimings()
											.getThurTimingsFrom1(), Restaurant
											.getBTimings().getThurTimingsTo2()));
				}

				if (!getTimingsString(
						Restaurant.getBTimings().getFriTimingsFrom1(),
						Restaurant.getBTimings().getFriTimingsTo1(),
						Restaurant.getBTimings().getFriTimingsFrom1(),
						Restaurant.getBTimings().getFriTimingsTo2()).equals("")) {
					timingsDetails += ("\nFriday -\t" + getTimingsString(
							Restaurant.getBTimings().getFriTimingsFrom1(),
							Restaurant.getBTimings().getFriTimingsTo1(),
							Restaurant.getBTimings().getFriTimingsFrom1(),
							Restaurant.getBTimings().getFriTimingsTo2()));
				}

				if (!getTimingsString(
						Restaurant.getBTimings().getSatTimingsFrom1(),
						Restaurant.getBTimings().getSatTimingsTo1(),
						Restaurant.getBTimings().getSatTimingsFrom1(),
						Restaurant.getBTimings().getSatTimingsTo2()).equals("")) {
					timingsDetails += ("\nSaturday -\t" + getTimingsString(
							Restaurant.getBTimings().getSatTimingsFrom1(),
							Restaurant.getBTimings().getSatTimingsTo1(),
							Restaurant.getBTimings().getSatTimingsFrom1(),
							Restaurant.getBTimings().getSatTimingsTo2()));
				}

				if (!getTimingsString(
						Restaurant.getBTimings().getSunTimingsFrom1(),
						Restaurant.getBTimings().getSunTimingsTo1(),
						Restaurant.getBTimings().getSunTimingsFrom1(),
						Restaurant.getBTimings().getSunTimingsTo2()).equals("")) {
					timingsDetails += ("\nSunday -\t" + getTimingsString(
							Restaurant.getBTimings().getSunTimingsFrom1(),
							Restaurant.getBTimings().getSunTimingsTo1(),
							Restaurant.getBTimings().getSunTimingsFrom1(),
							Restaurant.getBTimings().getSunTimingsTo2()));
				}
				((LinearLayout) DetailsRL.findViewById(R.id.ll_timings))
						.addView(BTimingsString2(Restaurant.getBTimings()));

				// The grouped timings rows are added just above. When isTimingsSet reports that
				// all 28 values are "00:00:00", the timings block and its clock icon are hidden.
				if (isTimingsSet(Restaurant.getBTimings()) == false) {
					((LinearLayout) DetailsRL.findViewById(R.id.ll_timings))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL.findViewById(R.id.imageView3))
							.setVisibility(View.GONE);
				}
				// ---code to populate the timings end

				// ---code to populate if restaurant has wifi,air conditions

				if (Restaurant.getWifiFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.ll_restaurant_wifi))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_wifi))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_wifi))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				// A facility flag of 0 hides that facility's row in the panel and gives its status
				// icon the unavailable drawable. A non-zero flag keeps the row and the icon from
				// the layout. Wifi above and the remaining flags below follow the same pattern.
				if (Restaurant.getAcFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.ll_restaurant_air_conditioning))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_air_conditioning))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_air_conditioning))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getCreditCardAcceptFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.ll_restaurant_credit_cards))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_credit_cards))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_credit_cards))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getValetParkingFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.ll_restaurant_valet_parking))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_valet_parking))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_valet_parking))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getSmokingAreaFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.ll_restaurant_smoking_area))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_smoking_area))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_smoking_area))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getLiveMusicFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.ll_restaurant_live_music))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_live_music))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_live_music))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getTakeoutAvailableFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.LinearLayout01))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_take_out))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_take_out))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getHomeDeliveryAvailableFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.LinearLayout03))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_home_delivery))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_home_delivery))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getRestaurantHasBarFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.LinearLayout02))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_bar_available))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_bar_available))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}

				// The filled information panel goes into ll_information, which the information tab
				// places in ll_profile.
				ll_information.addView(DetailsRL);

				// Bar Layout code begin

				DetailsBarRL = (RelativeLayout) layoutInflater.inflate(
						R.layout.restaurant_bar_layout, null);

				// HH timings text, built like the timings text above: one line per day whose
				// getHHTimingsString result is non-empty.
				String HHtimingsDetails = "";

				if (!getHHTimingsString(
						Restaurant.getHHTimings().getMonTimingsFrom(),
						Restaurant.getHHTimings().getMonTimingsTo()).equals("")) {
					HHtimingsDetails += ("\nMonday\t-\t" + getHHTimingsString(
							Restaurant.getHHTimings().getMonTimingsFrom(),
							Restaurant.getHHTimings().getMonTimingsTo()));
				}
				if (!getHHTimingsString(
						Restaurant.getHHTimings().getTueTimingsFrom(),
						Restaurant.getHHTimings().getTueTimingsTo()).equals("")) {
					HHtimingsDetails += ("\nTuesday\t-\t" + getHHTimingsString(
							Restaurant.getHHTimings().getTueTimingsFrom(),
							Restaurant.getHHTimings().getTueTimingsTo()));
				}

				if (!getHHTimingsString(
						Restaurant.getHHTimings().getWedTimingsFrom(),
						Restaurant.getHHTimings().getWedTimingsTo()).equals("")) {
					HHtimingsDetails += ("\nWednesday\t-\t"
							+ getHHTimingsString(
									Restaurant.getHHTimings()
											.getWedTimingsFrom(), Restaurant
											.getHHTimings().getWedTimingsTo()));
				}

				if (!getHHTimingsString(
						Restaurant.getHHTimings().getThurTimingsFrom(),
						Restaurant.getHHTimings().getThurTimingsTo()).equals("")) {
					HHtimingsDetails += ("\nThursday\t-\t"
							+ getHHTimingsString(
									Restaurant.getHHTimings()
											.getThurTimingsFrom(), Restaurant
											.getHHTimings().getThurTimingsTo()));
				}

				if (!getHHTimingsString(
						Restaurant.getHHTimings().getFriTimingsFrom(),
						Restaurant.getHHTimings().getFriTimingsTo()).equals("")) {
					HHtimingsDetails += ("\nFriday\t-\t" + getHHTimingsString(
							Restaurant.getHHTimings().getFriTimingsFrom(),
							Restaurant.getHHTimings().getFriTimingsTo()));
				}

				if (!getHHTimingsString(
						Restaurant.getHHTimings().getSatTimingsFrom(),
						Restaurant.getHHTimings().getSatTimingsTo()).equals("")) {
					HHtimingsDetails += ("\nSaturday\t-\t" + getHHTimingsString(
							Restaurant.getHHTimings().getSatTimingsFrom(),
							Restaurant.getHHTimings().getSatTimingsTo()));
				}

				if (!getHHTimingsString(
						Restaurant.getHHTimings().getSunTimingsFrom(),
						Restaurant.getHHTimings().getSunTimingsTo()).equals("")) {
					HHtimingsDetails += ("\nSunday\t-\t" + getHHTimingsString(
							Restaurant.getHHTimings().getSunTimingsFrom(),
							Restaurant.getHHTimings().getSunTimingsTo()));
				}

				// Bar Layout code end

				// Review Layout code begin

				ReviewLL = new LinearLayout(RestaurantPage.this);
				// Containers for all reviews, friends' reviews and events. The review tab and the
				// events tab add them to ll_profile when chosen.
				ReviewLL.setOrientation(LinearLayout.VERTICAL);
				ReviewLLSocial = new LinearLayout(RestaurantPage.this);
				ReviewLLSocial.setOrientation(LinearLayout.VERTICAL);

				EventsLL = new LinearLayout(RestaurantPage.this);
				EventsLL.setOrientation(LinearLayout.VERTICAL);
				// The row arrays are sized from the profile arrays, so those getters must return
				// non-null arrays. An empty array simply gives an empty panel.
				ReviewRL = new RelativeLayout[Restaurant.getReviews().length];
				ReviewRLSocial = new RelativeLayout[Restaurant.getReviewsFriends().length];

				EventsRL = new RelativeLayout[Restaurant.getEvents().length];

				// Each review row shows the title, the text, the formatted time and the uploader's
				// name; formatter.getFeedsTimeString turns the stored time into display text.
				for (i = 0; i < Restaurant.getReviews().length; i++) {
					ReviewRL[i] = (RelativeLayout) layoutInflater.inflate(
							R.layout.restaurant_review_layout, null);
					((TextView) ReviewRL[i].findViewById(R.id.review_title))
							.setText(Restaurant.getReviews()[i]
									.getReviewTitle());
					((TextView) ReviewRL[i].findViewById(R.id.review_review))
							.setText(Restaurant.getReviews()[i].getReview());
					((TextView) ReviewRL[i].findViewById(R.id.review_date))
							.setText(formatter.getFeedsTimeString(Restaurant
									.getReviews()[i].getTime()));
					((TextView) ReviewRL[i].findViewById(R.id.review_user_name))
							.setText(Restaurant.getReviews()[i]
									.getUploaderName());
					// onCreate already runs on the UI thread, so runOnUiThread runs this Runnable
					// at once. It therefore reads the counter field while the field still holds
					// this row's index.
					runOnUiThread(new Runnable() {

						public void run() {

							UserFunctions userFunction = new UserFunctions(
									getApplicationContext());
							((ImageView) ReviewRL[i]
									.findViewById(R.id.list_image_cb)).setImageDrawable(userFunction
									.getProfileImageJSON(Restaurant
											.getReviews()[i]
											.getUploaderProfileId()));
						}
					});
					ReviewLL.addView(ReviewRL[i]);
				}
				// Friends' reviews are built the same way into ReviewLLSocial, which the friends
				// button on the review tab shows.
				for (i = 0; i < Restaurant.getReviewsFriends().length; i++) {
					ReviewRLSocial[i] = (RelativeLayout) layoutInflater
							.inflate(R.layout.restaurant_review_layout, null);
					((TextView) ReviewRLSocial[i]
							.findViewById(R.id.review_title))
							.setText(Restaurant.getReviewsFriends()[i]
									.getReviewTitle());
					((TextView) ReviewRLSocial[i]
							.findViewById(R.id.review_review))
							.setText(Restaurant.getReviewsFriends()[i]
									.getReview());
					((TextView) ReviewRLSocial[i]
							.findViewById(R.id.review_date))
							.setText(formatter.getFeedsTimeString(Restaurant
									.getReviewsFriends()[i].getTime()));
					((TextView) ReviewRLSocial[i]
							.findViewById(R.id.review_user_name))
							.setText(Restaurant.getReviewsFriends()[i]
									.getUploaderName());
					// This Runnable also runs at once, so the shared counter still indexes this
					// friend's review.
					runOnUiThread(new Runnable() {

						public void run() {

							UserFunctions userFunction = new UserFunctions(
									getApplicationContext());
							Drawable d = userFunction
									.getProfileImageJSON(Restaurant
											.getReviewsFriends()[i]
											.getUploaderProfileId());
							((ImageView) ReviewRLSocial[i]
									.findViewById(R.id.list_image_cb)).setImageDrawable(d);
						}
					});
					ReviewLLSocial.addView(ReviewRLSocial[i]);
				}

				// Event rows are inflated against EventsLL without being attached, so they take
				// its layout params; each is added at the end of its iteration.
				for (i = 0; i < Restaurant.getEvents().length; i++) {
					EventsRL[i] = (RelativeLayout) layoutInflater.inflate(
							R.layout.restaurant_events_layout, EventsLL, false);
					((TextView) EventsRL[i].findViewById(R.id.event_title))
							.setText(Restaurant.getEvents()[i].getEventName());
					// The row id is the event's index. The click listener reads it back with
					// v.getId() to find the event being shared.
					EventsRL[i].setId(i);
					((TextView) EventsRL[i].findViewById(R.id.event_date))
							.setText("Date : "
									+ formatter.getDateString(Restaurant
											.getEvents()[i]
											.getEventStartDate())
									+ " to "
									+ formatter.getDateString(Restaurant
											.getEvents()[i].getEventEndDate()));
					((TextView) EventsRL[i].findViewById(R.id.event_address))
							.setText("Address : "
									+ Restaurant.getEvents()[i]
											.getEventAddress());
					((TextView) EventsRL[i]
							.findViewById(R.id.event_phone_number))
							.setText("Phone Number : "
									+ Restaurant.getEvents()[i]
											.getEventPhoneNumber());
					((TextView) EventsRL[i].findViewById(R.id.event_description))
							.setText(Restaurant.getEvents()[i]
									.getEventDescription());
					// Tapping an event opens a share dialog for it, with the same two-button
					// layout as the item share.
					EventsRL[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							final Dialog dialog = new Dialog(
									RestaurantPage.this,
									R.style.myBackgroundStyle);
							ScrollView sv2 = new ScrollView(RestaurantPage.this);
							LinearLayout ll2 = new LinearLayout(
									RestaurantPage.this);
							ll2.setOrientation(LinearLayout.VERTICAL);
							ll2.setPadding(15, 10, 15, 10);
							Button addToMingle = (Button) getLayoutInflater()
									.inflate(R.layout.dialogbuttonlayout, ll2,
											false);
							addToMingle
									.setText(R.string.restpage_share_event);
							final EditText Message = new EditText(
									RestaurantPage.this);
							Message.setHint("Write message");
							ll2.addView(Message);
							ll2.addView(addToMingle);
							sv2.addView(ll2);
							// the clicked row's id is the index of its event
							int i = (int) v.getId();
							// The event share names the item after the event and sets its event
							// id, with RecoSource 1 and RecoType 0.
							recommend = new RecommendItemInStore();
							recommend.setBusinessName(Restaurant
									.getRestaurantName());
							recommend.setBusinessAlroraId(Restaurant
									.getRestaurantAlroraId());
							recommend.setUploaderProfileId((String) dh.getUserDetails()
									.get("consumerAlroraId"));
							recommend.setBusinessType("1");
							recommend.setDescription("");
							recommend.setItemName(Restaurant.getEvents()[i]
									.getEventName());
							recommend.setItemId("");
							recommend.setRecoSource(1);
							recommend.setRecoType(0);
							recommend.setPlatformType(1);
							recommend.setEventId(Restaurant.getEvents()[i]
									.getEventId());
							recommend.setDBItemId("");
							recommend.setPageLink("");

							GroupRecommend = new GroupRecommendItemInStore();
							GroupRecommend.setBusinessName(Restaurant
									.getRestaurantName());
							GroupRecommend.setBusinessAlroraId(Restaurant
									.getRestaurantAlroraId());
							GroupRecommend.setUploaderProfileId((String) dh
									.getUserDetails().get("consumerAlroraId"));
							GroupRecommend.setBusinessType("1");
							GroupRecommend.setPlatformType(1);
							GroupRecommend.setDescription("");
							GroupRecommend.setItemName(Restaurant.getEvents()[i]
									.getEventName());
							GroupRecommend.setItemId("");
							GroupRecommend
									.setRecoSource(1);
							GroupRecommend
									.setRecoType(0);
							GroupRecommend.setPlatformType(1);
							GroupRecommend.setEventId(Restaurant.getEvents()[i]
									.getEventId());
							GroupRecommend.setDBItemId("");
							GroupRecommend.setPageLink("");

							Button addToGroup = (Button) getLayoutInflater()
									.inflate(R.layout.dialogbuttonlayout, ll2,
											false);
							addToGroup
									.setText(R.string.share_event_with_friend_group);
							ll2.addView(addToGroup);

							addToGroup.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Dialog
									final Dialog dialogGroup = new Dialog(
											RestaurantPage.this,
											R.style.myBackgroundStyle);
									ScrollView sv2Group = new ScrollView(
											RestaurantPage.this);
									LinearLayout ll2Group = new LinearLayout(
											RestaurantPage.this);
									ll2Group.setPadding(15, 10, 15, 10);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);
									ImageView tvGr = new ImageView(
											RestaurantPage.this);
									tvGr.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.ic_action_group_dark));
									ll2Group.addView(tvGr);
									UserFunctions userFunction = new UserFunctions(
											getApplicationContext());
									JSONObject jObject = userFunction
											.getUserGroupsAndFriendsJSONOffline((String) dh
													.getUserDetails().get(
															"consumerAlroraId"));
									dh.close();

									try {
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),
												String[][].class);
										UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),
												String[][].class);
										int j = 0;
										UserGroupsRL = new RelativeLayout[UserGroupsString.length
												+ UserFriendsString.length];

										for (j = 0; j < UserGroupsString.length; j++) {
											UserGroupsRL[j] = (RelativeLayout) layoutInflater
													.inflate(
															R.layout.groups_list_row,
															null);

											((TextView) UserGroupsRL[j]
													.findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
											((TextView) UserGroupsRL[j]
													.findViewById(R.id.group_noofmembers))
													.setText(UserGroupsString[j][2]
															+ " members");

											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
										}
										for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
											UserGroupsRL[j] = (RelativeLayout) layoutInflater
													.inflate(R.layout.groups_list_row, null);
											((TextView) UserGroupsRL[j].findViewById(R.id.group_name))
													.setText(UserFriendsString[j - UserGroupsString.length][0]);
											UserGroupsRL[j]
													.setTag(UserFriendsString[j
															- UserGroupsString.length][1]);
										}
										for (j = 0; j < UserGroupsRL.length; j++) {
											UserGroupsRL[j]
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(View v) {
															String GroupId = (String) v
																	.getTag();

															GroupRecommend
																	.setGroupId(GroupId);
															GroupRecommend
																	.setMainMessage(Message
																			.getText()
																			.toString());
															UserFunctions userFunction = new UserFunctions(
																	getApplicationContext());
															JSONObject object1 = userFunction
																	.addGroupItemInStoreRecommendation(gson
																			.toJson(GroupRecommend));
															try {
																if (object1
																		.getInt("success") == 101) {
																	// Code 101 shows the shared greeting; other codes
																	// show the already-shared toast.
																	Toast.makeText(
																			getBaseContext(),
																			R.string.global_shared_greet,
																			Toast.LENGTH_SHORT)
																			.show();
																} else {
																	Toast.makeText(
																			getBaseContext(),
																			R.string.you_have_already_shared_this,
																			Toast.LENGTH_SHORT)
																			.show();
																}
															} catch (Exception e) {
															}

															dialogGroup
																	.dismiss();

														}
													});

											if (j == UserGroupsString.length) {
												ImageView tv = new ImageView(
														RestaurantPage.this);
												tv.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.ic_action_person_dark));
												ll2Group.addView(tv);
											}
											ll2Group.addView(UserGroupsRL[j]);
										}
										dialogGroup.setContentView(sv2Group);
										dialogGroup.show();

									} catch (Exception e) {
									}

								}

							});
							addToMingle
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											DatabaseHandler dh = new DatabaseHandler(
													getApplicationContext());
											UserFunctions userFunction = new UserFunctions(
													getApplicationContext());
											Gson gson = new Gson();
											recommend
													.setMainMessage(Message
															.getText()
															.toString());
											userFunction.addUserItemInStoreRecommendation(gson
													.toJson(recommend)
													.toString());
											dh.close();
											dialog.dismiss();
										}
									});

							dialog.setContentView(sv2);
							dialog.setTitle(R.string.gb_dialog_share);
							dialog.show();

						}
					});
					EventsLL.addView(EventsRL[i]);
				}
				// Each row holds three images, so length / 3 + 1 rows cover every image. Seven
				// links give 3 rows: two full rows, and a third holding only the seventh image in
				// iv1.
				RestaurantImagesLL = new RelativeLayout[Restaurant.getImagesLink().length / 3 + 1];
				// ImageFrameFlag is the index of the row being filled; it moves on after a row's
				// third image.
				ImageFrameFlag = 0;
				try {

					for (i = 0; i < Restaurant.getImagesLink().length; i++) {
						// Position 0 of a row inflates the row, tags iv1 with the image index and
						// starts its fetch. Positions 1 and 2 fill iv2 and iv3 of the same row.
						if (i % 3 == 0) {
							RestaurantImagesLL[ImageFrameFlag] = (RelativeLayout) layoutInflater
									.inflate(R.layout.restaurant_images_layout,
											null);
							((ImageView) RestaurantImagesLL[ImageFrameFlag]
									.findViewById(R.id.iv1))
									.setTag(Integer.toString(i));
							((ImageView) RestaurantImagesLL[ImageFrameFlag]
									.findViewById(R.id.iv1))
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Tapping opens the full-size image. The thumbnail
											// link is rewritten, for example ".../thumbnail/a.png"
											// to ".../full/a.jpeg", fetched through
											// getImageLinksEnlargedJSON and passed to loadPhoto.
											loadPhoto(
													userFunctionImages
															.getImageLinksEnlargedJSON(Restaurant
																	.getImagesLink()[Integer
																	.parseInt((String) v
																			.getTag())]
																	.replace(
																			"/thumbnail/",
																			"/full/")
																	.replace(
																			".png",
																			".jpeg")),
													600, 600);
										}

									});

							// The fetch receives the view name, the image index and the row index
							// as strings, which loadImagesOnStart parses back to place the result.
							new loadImagesOnStart().execute("iv1",
									Integer.toString(i),
									Integer.toString(ImageFrameFlag));
							// If the last image sits at position 0, the row is added now, because
							// no position-2 step will add it. iv1 and iv2 are cleared;
							// onPostExecute cannot run until onCreate returns, so iv1 is filled
							// when its fetch completes.
							if (i == Restaurant.getImagesLink().length - 1) {
								ll_images
										.addView(RestaurantImagesLL[ImageFrameFlag]);
								((ImageView) RestaurantImagesLL[ImageFrameFlag]
										.findViewById(R.id.iv2))
										.setImageResource(0);
								((ImageView) RestaurantImagesLL[ImageFrameFlag]
										.findViewById(R.id.iv1))
										.setImageResource(0);
							}
						}
						// Position 1 adds the row only if it holds the last image. iv2 is cleared
						// here and refilled by its fetch.
						if (i % 3 == 1) {
							((ImageView) RestaurantImagesLL[ImageFrameFlag]
									.findViewById(R.id.iv2))
									.setTag(Integer.toString(i));
							((ImageView) RestaurantImagesLL[ImageFrameFlag]
									.findViewById(R.id.iv2))
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											loadPhoto(
													userFunctionImages
															.getImageLinksEnlargedJSON(Restaurant
																	.getImagesLink()[Integer
																	.parseInt((String) v
																			.getTag())]
																	.replace(
																			"/thumbnail/",
																			"/full/")
																	.replace(
																			".png",
																			".jpeg")),
													600, 600);
										}

									});

							new loadImagesOnStart().execute("iv2",
									Integer.toString(i),
									Integer.toString(ImageFrameFlag));
							if (i == Restaurant.getImagesLink().length - 1) {
								ll_images
										.addView(RestaurantImagesLL[ImageFrameFlag]);
							}
							((ImageView) RestaurantImagesLL[ImageFrameFlag]
									.findViewById(R.id.iv2))
									.setImageResource(0);
						}
						// Position 2 completes the row: the row is added and ImageFrameFlag
						// advances to the next row.
						if (i % 3 == 2) {
							((ImageView) RestaurantImagesLL[ImageFrameFlag]
									.findViewById(R.id.iv3))
									.setTag(Integer.toString(i));
							((ImageView) RestaurantImagesLL[ImageFrameFlag]
									.findViewById(R.id.iv3))
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											loadPhoto(
													userFunctionImages
															.getImageLinksEnlargedJSON(Restaurant
																	.getImagesLink()[Integer
																	.parseInt((String) v
																			.getTag())]
																	.replace(
																			"/thumbnail/",
																			"/full/")
																	.replace(
																			".png",
																			".jpeg")),
													600, 600);
										}

									});
							new loadImagesOnStart().execute("iv3",
									Integer.toString(i),
									Integer.toString(ImageFrameFlag));
							ll_images
									.addView(RestaurantImagesLL[ImageFrameFlag]);
							ImageFrameFlag++;
						}
					}
				} catch (Exception e) {
				}

				// With no photos at all, the photos tab button is hidden.
				if (Restaurant.getImagesLink().length == 0) {
					((ImageView) findViewById(R.id.restaurant_photos_button))
							.setVisibility(View.GONE);
				}
				((ImageView) findViewById(R.id.restaurant_information_button))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Each tab button highlights itself, hides the menu bar and the
								// message box, and replaces ll_profile's content. onCreate clicks
								// this button once, right after wiring the events tab, so the page
								// opens on the information panel.
								changeBackgroundButton(R.id.restaurant_information_button);
								ll_menu_buttons.setVisibility(View.GONE);
								rl_messagebox.setVisibility(View.GONE);
								ll_profile.removeAllViews();
								ll_profile.addView(ll_information);
							}
						});
				((ImageView) findViewById(R.id.restaurant_events_button))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								changeBackgroundButton(R.id.restaurant_events_button);
								ll_menu_buttons.setVisibility(View.GONE);
								rl_messagebox.setVisibility(View.GONE);
								ll_profile.removeAllViews();
								ll_profile.addView(EventsLL);
							}
						});
				((ImageView) findViewById(R.id.restaurant_information_button))
						.performClick();
				((ImageView) findViewById(R.id.restaurant_menu_button))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {

								changeBackgroundButton(R.id.restaurant_menu_button);
								// Only the menu tab shows the menu bar and the message box. Its
								// two text buttons are re-wired on each click; the first one
								// clicks this tab again to return to the top-level menu.
								ll_menu_buttons.setVisibility(View.VISIBLE);
								rl_messagebox.setVisibility(View.VISIBLE);
								((TextView) ll_menu_buttons
										.findViewById(R.id.menu_menu_tv))
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												((ImageView) findViewById(R.id.restaurant_menu_button))
														.performClick();
											}
										});
								((TextView) ll_menu_buttons
										.findViewById(R.id.menu_top10_tv))
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												getTopItems();
											}

										});
								// A menu with no categories hides the menu text and shows the top
								// items instead. Otherwise the top-level categories are listed.
								if (Restaurant.getMenu().getCategories().length == 0) {
									((TextView) findViewById(R.id.menu_menu_tv))
											.setVisibility(View.GONE);
									((TextView) ll_menu_buttons
											.findViewById(R.id.menu_top10_tv))
											.performClick();
								} else {
									getMainMenu();
								}

							}
						});
				((ImageView) findViewById(R.id.restaurant_review_button))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The review tab rebuilds its buttons on each click, and places
								// them in ll_profile only when the restaurant has reviews.
								changeBackgroundButton(R.id.restaurant_review_button);
								ll_menu_buttons.setVisibility(View.GONE);
								rl_messagebox.setVisibility(View.GONE);
								ll_profile.removeAllViews();

								reviewButtons = (LinearLayout) layoutInflater
										.inflate(
												R.layout.restaurant_review_buttons,
												null);
								if (Restaurant.getReviews().length > 0) {
									ll_profile.addView(reviewButtons);
								}
								((TextView) reviewButtons
										.findViewById(R.id.reviews_all_button))
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												ll_profile.removeAllViews();
												ll_profile
														.addView(reviewButtons);
												ll_profile.addView(ReviewLL);
											}
										});
								if (Restaurant.getReviews().length == 0) {
									((TextView) reviewButtons
											.findViewById(R.id.reviews_all_button))
											.setVisibility(View.GONE);
								}
								UserFunctions userFunctionRev = new UserFunctions(
										getApplicationContext());
								// A logged-in user starts on the friends' reviews, selected by
								// clicking that button here. A logged-out user gets only a prompt
								// to log in.
								if (userFunctionRev
										.isUserLoggedIn(getApplicationContext())) {
									((TextView) reviewButtons
											.findViewById(R.id.reviews_friends_button))
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													ll_profile
															.removeAllViews();
													ll_profile
															.addView(reviewButtons);
													ll_profile
															.addView(ReviewLLSocial);
												}
											});
									((TextView) reviewButtons
											.findViewById(R.id.reviews_friends_button))
											.performClick();
								} else {
									((TextView) reviewButtons
											.findViewById(R.id.reviews_friends_button))
											.setVisibility(View.GONE);
									// This text replaces the panel's content, including any review
									// buttons added above.
									TextView tv = new TextView(
											RestaurantPage.this);
									tv.setText("Login to see Friend reviews");
									ll_profile.removeAllViews();
									ll_profile.addView(tv);
								}
							}

						});
				((ImageView) findViewById(R.id.restaurant_photos_button))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The photos tab shows the image grid built in onCreate.
								changeBackgroundButton(R.id.restaurant_photos_button);
								ll_menu_buttons.setVisibility(View.GONE);
								rl_messagebox.setVisibility(View.GONE);
								ll_profile.removeAllViews();
								ll_profile.addView(ll_images);
							}
						});

			} catch (Exception e) {
			}
			// The tutorial JSON holds a restaurantpage flag, where 0 means the walkthrough has not
			// been shown. The flag is set to 1 and stored before the first showcase appears.
			JSONObject jsonTutorial = new JSONObject(dh.getTutorialJSON());
			if (jsonTutorial.getInt("restaurantpage") == 0) {
				jsonTutorial.remove("restaurantpage");
				jsonTutorial.put("restaurantpage", 1);
				dh.setTutorialJSON(jsonTutorial.toString());
				// Three showcases run in sequence: the restaurant name, then the rating bar, then
				// the review button. Each one is built in the previous one's
				// onShowcaseViewDidHide, so hiding one shows the next.
				new ShowcaseView.Builder(this)
						.setTarget(
								new ViewTarget(
										(TextView) findViewById(R.id.restaurant_name)))
						.setContentTitle(R.string.rest_share_and_check_in)
						.setContentText(
								R.string.restdemo_1)
						.hideOnTouchOutside()
						.setShowcaseEventListener(
								new OnShowcaseEventListener() {

									@Override
									public void onShowcaseViewDidHide(
											ShowcaseView showcaseView) {
										new ShowcaseView.Builder(
												RestaurantPage.this)
												.setTarget(
														new ViewTarget(
																(RatingBar) findViewById(R.id.ratingBar1)))
												.setContentTitle(
														R.string.restdemo_rate_this_restaurant)
												.setContentText(
														R.string.restdemo_3)
												.hideOnTouchOutside()
												.setShowcaseEventListener(
														new OnShowcaseEventListener() {

															@Override
															public void onShowcaseViewHide(
																	ShowcaseView showcaseView) {

															}

															@Override
															public void onShowcaseViewDidHide(
																	ShowcaseView showcaseView) {
																new ShowcaseView.Builder(
																		RestaurantPage.this)
																		.setTarget(
																				new ViewTarget(
																						(ImageView) findViewById(R.id.review_button)))
																		.setContentTitle(
																				R.string.restdemo_rev)
																		.setContentText(
																				R.string.restdemo_rev_text)
																		.hideOnTouchOutside()
																		.setShowcaseEventListener(
																				new OnShowcaseEventListener() {

																					@Override
																					public void onShowcaseViewHide(
																							ShowcaseView showcaseView) {

																					}

																					@Override
																					public void onShowcaseViewDidHide(
																							ShowcaseView showcaseView) {
																						// The last showcase writes the restaurantpage flag
																						// of 1 once more; a JSON parse failure is ignored.
																						try {
																							JSONObject jsonTutorial = new JSONObject(
																									dh.getTutorialJSON());
																							jsonTutorial
																									.remove("restaurantpage");
																							jsonTutorial
																									.put("restaurantpage",
																											1);
																							dh.setTutorialJSON(jsonTutorial
																									.toString());
																						} catch (JSONException e) {
																						}
																					}

																					@Override
																					public void onShowcaseViewShow(
																							ShowcaseView showcaseView) {

																					}
																				})
																		.build();
															}

															@Override
															public void onShowcaseViewShow(
																	ShowcaseView showcaseView) {

															}
														}).build();
									}

									@Override
									public void onShowcaseViewHide(
											ShowcaseView showcaseView) {

									}

									@Override
									public void onShowcaseViewShow(
											ShowcaseView showcaseView) {

									}
								}).build();
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Posts the rating JSON built by the my-rating tab and reports the outcome with a toast.
	 */
	private class addRatingsAsync extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject object = null;
			try {
				// A thrown exception leaves the result null, which onPostExecute treats as
				// failure. Any non-null reply counts as success, whatever it contains.
				object = userFunctions.addUserBusinessRating(args[0]);
			} catch (Exception e) {
			}
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(), R.string.error_rating,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getBaseContext(), R.string.rated_success,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

    /**
     * Shows one menu category: a back and home bar, then its subcategories, then its items.
     * CategoryId is a comma-terminated index path such as "2,0,", which getCategory resolves.
     */
    public void getCategoryPage(final String CategoryId) {
        ll_profile.removeAllViews();

        // getCategory throws on a malformed path, and the exception leaves this method, since
        // getCategoryPage has no catch of its own.
        final ItemCategory Category = getCategory(CategoryId);
        RelativeLayout[] SubCategories = new RelativeLayout[Category.getCategories().length];
        RelativeLayout[] SubItems = new RelativeLayout[Category.getItems().length];

        // The bar with the back and home buttons is inflated for each page and added first.
        LinearLayout BackButtons = (LinearLayout) layoutInflater.inflate(R.layout.restaurant_menu_buttons, null);
        // Stored in a field so that the back button, when clicked, reads the path of the page on
        // screen.
        CategoryIdDupl = CategoryId;
        ImageView backButton = (ImageView) BackButtons.findViewById(R.id.menu_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A single comma means a top-level category; otherwise go up one level
                if (CategoryIdDupl.indexOf(",") == CategoryIdDupl.lastIndexOf(",")) {
                    getMainMenu();
                } else {
                    // Drops the last index. For "2,0,3," the string without its final comma is
                    // "2,0,3", whose last comma is at index 3; keeping everything up to and
                    // including that comma gives "2,0,", the parent page.
                    String NewCategory = CategoryIdDupl.substring(0, CategoryIdDupl.length() - 1).substring(0, CategoryIdDupl.substring(0, CategoryIdDupl.length() - 1).lastIndexOf(",") + 1);
                    getCategoryPage(NewCategory);
                }

            }
        });

        // Home returns to the top-level category list.
        ImageView homeButton = (ImageView) BackButtons.findViewById(R.id.menu_home_button);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainMenu();
            }
        });

        ll_profile.addView(BackButtons);

        for (i = 0; i < Category.getCategories().length; i++) {

            SubCategories[i] = (RelativeLayout) layoutInflater.inflate(R.layout.list_restaurant_categories, null);

            // A subcategory's path extends the page's path. On page "2,0," the second subcategory
            // (index 1) gets "2,0,1,", which its click passes back into getCategoryPage.
            SubCategories[i].setTag(CategoryId + Integer.toString(i) + ",");

            // The view id is the subcategory's index, which the long-press dialog uses to pick its
            // name and description.
            SubCategories[i].setId(i);
            SubCategories[i].setLongClickable(true);


            // Long-press sharing is wired only for a logged-in user, though setLongClickable above
            // is set either way.
            if (userFunctions.isUserLoggedIn(getApplicationContext())) {
                SubCategories[i].setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        final Dialog dialog = new Dialog(RestaurantPage.this, R.style.myBackgroundStyle);

                        ScrollView sv2 = new ScrollView(RestaurantPage.this);
                        LinearLayout ll2 = new LinearLayout(RestaurantPage.this);
                        ll2.setOrientation(LinearLayout.VERTICAL);
                        ll2.setPadding(15, 10, 15, 10);
                        Button addToMingle = (Button) getLayoutInflater().inflate(
                                R.layout.dialogbuttonlayout, ll2, false);

                        addToMingle.setText(R.string.gb_share_item_in_this_store);

                        final EditText Message = new EditText(RestaurantPage.this);
                        Message.setHint("Write message");
                        ll2.addView(Message);
                        ll2.addView(addToMingle);

                        sv2.addView(ll2);

                        // receiptIndex comes from the pressed row's id, so it points at the
                        // subcategory that row shows.
                        final int receiptIndex = v.getId();

                        recommend = new RecommendItemInStore();

                        recommend.setBusinessName(Restaurant.getRestaurantName());
                        recommend.setBusinessAlroraId(Restaurant.getRestaurantAlroraId());
                        recommend.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
                        recommend.setBusinessType("1");
                        recommend.setItemId("");
                        recommend.setRecoSource(1);
                        recommend.setRecoType(1);
                        recommend.setPlatformType(1);
                        recommend.setEventId("");
                        recommend.setDBItemId("");
                        recommend.setPageLink("");

                        dh.close();
                        // The shared item is the subcategory itself: its name and description
                        // become the item name and description of both payloads.
                        recommend.setDescription(Category.getCategories()[receiptIndex].getCategoryDescription());
                        recommend.setItemName(Category.getCategories()[receiptIndex].getCategoryName());
                        recommend.setPlatformType(1);
                        GroupRecommend = new GroupRecommendItemInStore();

                        GroupRecommend.setBusinessName(Restaurant.getRestaurantName());
                        GroupRecommend.setBusinessAlroraId(Restaurant.getRestaurantAlroraId());
                        GroupRecommend.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
                        GroupRecommend.setBusinessType("1");
                        GroupRecommend.setPlatformType(1);
                        GroupRecommend.setDescription(Category.getCategories()[receiptIndex].getCategoryDescription());
                        GroupRecommend.setItemName(Category.getCategories()[receiptIndex].getCategoryName());
                        GroupRecommend.setItemId("");
                        GroupRecommend.setRecoSource(1);
                        GroupRecommend.setRecoType(1);
                        GroupRecommend.setPlatformType(1);
                        GroupRecommend.setEventId("");
                        GroupRecommend.setDBItemId("");
                        GroupRecommend.setPageLink("");

                        Button addToGroup = (Button) getLayoutInflater().inflate(
                                R.layout.dialogbuttonlayout, ll2, false);

                        addToGroup.setText(R.string.gb_share_item_with_friend_group);
                        ll2.addView(addToGroup);

                        addToGroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                final Dialog dialogGroup = new Dialog(RestaurantPage.this, R.style.myBackgroundStyle);

                                ScrollView sv2Group = new ScrollView(RestaurantPage.this);
                                LinearLayout ll2Group = new LinearLayout(RestaurantPage.this);
                                ll2Group.setOrientation(LinearLayout.VERTICAL);
                                ll2Group.setPadding(15, 10, 15, 10);
                                sv2Group.addView(ll2Group);

                                ImageView tvGr = new ImageView(RestaurantPage.this);

                                tvGr.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_action_group_dark));

                                ll2Group.addView(tvGr);

                                final JSONObject jObject;
                                UserFunctions userFunction = new UserFunctions(getApplicationContext());
                                jObject = userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));
                                dh.close();
                                try {

                                    UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
                                    UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);

                                    // Groups first, then friends
                                    UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];

                                    int j;

                                    for (j = 0; j < UserGroupsString.length; j++) {
                                        UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
                                        TextView txtForGroupName = (TextView) UserGroupsRL[j].findViewById(R.id.group_name);
                                        txtForGroupName.setText(UserGroupsString[j][1]);
                                        TextView txtForNoOfMembers = (TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers);
                                        txtForNoOfMembers.setText(UserGroupsString[j][2] + " members");
                                        UserGroupsRL[j].setTag(UserGroupsString[j][0]);
                                    }


                                    for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {

                                        UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
                                        TextView txtForGroupName = (TextView) UserGroupsRL[j].findViewById(R.id.group_name);
                                        txtForGroupName.setText(UserFriendsString[j - UserGroupsString.length][0]);
                                        UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);
                                    }


                                    for (j = 0; j < UserGroupsRL.length; j++) {
                                        UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                String GroupId = (String) v.getTag();

                                                GroupRecommend.setGroupId(GroupId);
                                                GroupRecommend.setMainMessage(Message.getText().toString());
                                                UserFunctions userFunction = new UserFunctions(getApplicationContext());
                                                JSONObject object = userFunction.addGroupItemInStoreRecommendation(gson.toJson(GroupRecommend));
                                                try {
                                                    if (object.getInt("success") == 101)
                                                        Toast.makeText(getBaseContext(), R.string.global_shared_greet,
                                                                Toast.LENGTH_SHORT)
                                                                .show();
                                                    else
                                                        Toast.makeText(getBaseContext(),
                                                                R.string.you_have_already_shared_this,
                                                                Toast.LENGTH_SHORT).show();
                                                } catch (Exception e) {

                                                }
                                                dialogGroup.dismiss();
                                            }
                                        });
                                        // Separator icon before the first friend row
                                        if (j == UserGroupsString.length) {
                                            ImageView tv = new ImageView(RestaurantPage.this);
                                            tv.setImageDrawable(getResources().getDrawable(
                                                    R.drawable.ic_action_person_dark));
                                            ll2Group.addView(tv);
                                        }

                                        ll2Group.addView(UserGroupsRL[j]);
                                    }

                                    dialogGroup.setContentView(sv2Group);


                                    dialogGroup.show();

                                } catch (Exception e) {


                                }
                            }
                        });



                // Posting to the user's own feed reads the message at tap time. The reply is not
                // checked, and the dialog closes.
                addToMingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
                        final UserFunctions userFunction = new UserFunctions(getApplicationContext());
                        Gson gson = new Gson();
                        recommend.setMainMessage(Message.getText().toString());
                        userFunction.addUserItemInStoreRecommendation(gson.toJson(recommend).toString());
                        dh.close();
                        dialog.dismiss();
                    }
                });

                dialog.setContentView(sv2);
                dialog.setTitle(R.string.gb_dialog_share);
                dialog.show();

                // Returning true consumes the long press, so the row's ordinary click, which opens
                // the subcategory, does not fire as well.
                return true;
            }
        });

        }

        ((TextView) SubCategories[i].findViewById(R.id.restaurant_view_category_name)).setText(Category.getCategories()[i].getCategoryName());
        // A plain tap opens the subcategory page, using the path stored in the row's tag.
        SubCategories[i].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getCategoryPage((String) v.getTag());
            }
        });


        ll_profile.addView(SubCategories[i]);
    }

        // Items follow the subcategories on the same page. Each row shows the item name and the
        // currency code plus the unit cost.
        for(i=0;i<

    Category.getItems().length;i++)

    {
        SubItems[i] = (RelativeLayout) layoutInflater.inflate(R.layout.list_restaurant_items_rows, null);
        // An item's tag is the page path plus its index, without a trailing comma: for example
        // "2,0,1" for item 1 on page "2,0,".
        SubItems[i].setTag(CategoryId + Integer.toString(i));


        ((TextView) SubItems[i].findViewById(R.id.restaurant_view_item_name)).

                setText(Category.getItems()[i].getItemName());


        ((TextView) SubItems[i].

                findViewById(R.id.restaurant_view_item_price_rb)).

                setText(Restaurant.getCurrencyCode() + " " +Category.getItems()[i].getUnitCostPrice());
        // The row id is the item's index, which the long-press dialog reads back to fill the
        // payloads.
        SubItems[i].setId(i);
        SubItems[i].setLongClickable(true);
        if (userFunctions.isUserLoggedIn(getApplicationContext())) {
            SubItems[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    final Dialog dialog = new Dialog(RestaurantPage.this, R.style.myBackgroundStyle);

                    ScrollView sv2 = new ScrollView(RestaurantPage.this);
                    LinearLayout ll2 = new LinearLayout(RestaurantPage.this);
                    ll2.setPadding(15, 10, 15, 10);
                    ll2.setOrientation(LinearLayout.VERTICAL);
                    Button addToMingle = (Button) getLayoutInflater().inflate(
                            R.layout.dialogbuttonlayout, ll2, false);

                    addToMingle.setText(R.string.gb_share_item_in_this_store);

                    final EditText Message = new EditText(RestaurantPage.this);
                    Message.setHint("Write message");
                    ll2.addView(Message);
                    ll2.addView(addToMingle);

                    sv2.addView(ll2);


                    final int receiptIndex = v.getId();

                    recommend = new RecommendItemInStore();


                    recommend.setBusinessName(Restaurant.getRestaurantName());
                    recommend.setBusinessAlroraId(Restaurant.getRestaurantAlroraId());
                    recommend.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
                    recommend.setBusinessType("1");
                    recommend.setPlatformType(1);

                    dh.close();
                    // Item shares take the item's name and description, and set RecoSource and
                    // RecoType both to 1, as category shares do.
                    recommend.setDescription(Category.getItems()[receiptIndex].getDescription());
                    recommend.setItemName(Category.getItems()[receiptIndex].getItemName());

                    recommend.setItemId("");
                    recommend.setRecoSource(1);
                    recommend.setRecoType(1);
                    recommend.setPlatformType(1);
                    recommend.setEventId("");
                    recommend.setDBItemId("");
                    recommend.setPageLink("");

                    GroupRecommend = new GroupRecommendItemInStore();
                    GroupRecommend.setBusinessName(Restaurant.getRestaurantName());
                    GroupRecommend.setBusinessAlroraId(Restaurant.getRestaurantAlroraId());
                    GroupRecommend.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
                    GroupRecommend.setBusinessType("1");
                    GroupRecommend.setPlatformType(1);

                    GroupRecommend.setDescription(Category.getItems()[receiptIndex].getDescription());
                    GroupRecommend.setItemName(Category.getItems()[receiptIndex].getItemName());

                    GroupRecommend.setItemId("");
                    GroupRecommend.setRecoSource(1);
                    GroupRecommend.setRecoType(1);
                    GroupRecommend.setPlatformType(1);
                    GroupRecommend.setEventId("");
                    GroupRecommend.setDBItemId("");
                    GroupRecommend.setPageLink("");

                    Button addToGroup = (Button) getLayoutInflater().inflate(
                            R.layout.dialogbuttonlayout, ll2, false);

                    addToGroup.setText(R.string.gb_share_item_with_friend_group);
                    ll2.addView(addToGroup);

                    addToGroup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            final Dialog dialogGroup = new Dialog(RestaurantPage.this, R.style.myBackgroundStyle);

                            ScrollView sv2Group = new ScrollView(RestaurantPage.this);
                            LinearLayout ll2Group = new LinearLayout(RestaurantPage.this);
                            ll2Group.setPadding(15, 10, 15, 10);
                            ll2Group.setOrientation(LinearLayout.VERTICAL);
                            sv2Group.addView(ll2Group);

                            ImageView tvGr = new ImageView(RestaurantPage.this);

                            tvGr.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_action_group_dark));

                            ll2Group.addView(tvGr);

                            final JSONObject jObject;
                            UserFunctions userFunction = new UserFunctions(getApplicationContext());
                            jObject = userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));
                            dh.close();
                            try {

                                UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
                                UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);

                                // Groups first, then friends
                                UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];

                                int j;

                                for (j = 0; j < UserGroupsString.length; j++) {
                                    UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
                                    TextView txtForGroupName = (TextView) UserGroupsRL[j].findViewById(R.id.group_name);
                                    txtForGroupName.setText(UserGroupsString[j][1]);
                                    TextView txtForNoOfMembers = (TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers);
                                    txtForNoOfMembers.setText(UserGroupsString[j][2] + " members");
                                    UserGroupsRL[j].setTag(UserGroupsString[j][0]);
                                }


                                for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {

                                    UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
                                    TextView txtForGroupName = (TextView) UserGroupsRL[j].findViewById(R.id.group_name);
                                    txtForGroupName.setText(UserFriendsString[j - UserGroupsString.length][0]);
                                    UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);
                                }


                                for (j = 0; j < UserGroupsRL.length; j++) {
                                    UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            String GroupId = (String) v.getTag();

                                            GroupRecommend.setGroupId(GroupId);
                                            GroupRecommend.setMainMessage(Message.getText().toString());
                                            UserFunctions userFunction = new UserFunctions(getApplicationContext());
                                            JSONObject object = userFunction.addGroupItemInStoreRecommendation(gson.toJson(GroupRecommend));
                                            try {
                                                if (object.getInt("success") == 101)
                                                    Toast.makeText(getBaseContext(), R.string.global_shared_greet,
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                else
                                                    Toast.makeText(getBaseContext(),
                                                            R.string.you_have_already_shared_this,
                                                            Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {

                                            }
                                            dialogGroup.dismiss();
                                        }
                                    });
                                    // Separator icon before the first friend row
                                    if (j == UserGroupsString.length) {
                                        ImageView tv = new ImageView(RestaurantPage.this);
                                        tv.setImageDrawable(getResources().getDrawable(
                                                R.drawable.ic_action_person_dark));
                                        ll2Group.addView(tv);
                                    }

                                    ll2Group.addView(UserGroupsRL[j]);
                                }

                                dialogGroup.setContentView(sv2Group);


                                dialogGroup.show();

                            } catch (Exception e) {


                            }
                        }
                    });


                    addToMingle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
                            final UserFunctions userFunction = new UserFunctions(getApplicationContext());
                            Gson gson = new Gson();
                            recommend.setMainMessage(Message.getText().toString());
                            userFunction.addUserItemInStoreRecommendation(gson.toJson(recommend).toString());
                            dh.close();
                            dialog.dismiss();
                        }
                    });


                    dialog.setContentView(sv2);
                    dialog.setTitle(R.string.gb_dialog_share);
                    dialog.show();

                    return true;
                }
            });

        }

        ll_profile.addView(SubItems[i]);
    }
}
	// Builds the list of top recommended items for the restaurant and, for a
	// logged-in user, wires up a long-click dialog to share each item with
	// a message or with a group or friend.
	public void getTopItems() {
		// Each top item is a row of strings: column 0 is the name, column 1 the item id sent as
		// DBItemId, column 2 a numeric source code as text, and column 3 a value shown after a "+"
		// sign, so a row ending in "12" shows "+12".
		try {
			
			ll_profile.removeAllViews();
			RelativeLayout[] SubCategories = new RelativeLayout[Restaurant
					.getTopRecoItems().length];

			for (i = 0; i < Restaurant.getTopRecoItems().length; i++) {
				SubCategories[i] = (RelativeLayout) layoutInflater
						.inflate(R.layout.list_restaurant_items_rows, null);
				SubCategories[i].setTag(Integer.toString(i));
				((TextView) SubCategories[i]
						.findViewById(R.id.restaurant_view_item_name))
						.setText(Restaurant.getTopRecoItems()[i][0]);
				((TextView) SubCategories[i]
						.findViewById(R.id.restaurant_view_item_price_rb))
						.setText("+"
								+ Restaurant.getTopRecoItems()[i][3]);

				SubCategories[i].setId(i);
				SubCategories[i].setLongClickable(true);
				if (userFunctions.isUserLoggedIn(getApplicationContext())) {
					SubCategories[i]
							.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(final View v) {

									final Dialog dialog = new Dialog(
											RestaurantPage.this,
											R.style.myBackgroundStyle);

									ScrollView sv2 = new ScrollView(
											RestaurantPage.this);
									final LinearLayout ll2 = new LinearLayout(
											RestaurantPage.this);
									ll2.setPadding(15, 10, 15, 10);
									ll2.setOrientation(LinearLayout.VERTICAL);
									Button addToMingle = (Button) getLayoutInflater()
											.inflate(R.layout.dialogbuttonlayout,
													ll2, false);
									addToMingle
											.setText(R.string.restpage_share_this_item);
									final EditText Message = new EditText(
											RestaurantPage.this);
									Message.setHint("Write message");
									ll2.addView(Message);
									ll2.addView(addToMingle);
									sv2.addView(ll2);
									// The row id set in the loop picks the pressed item.
									final int receiptIndex = v.getId();
									recommend = new RecommendItemInStore();
									recommend
											.setBusinessName(Restaurant
													.getRestaurantName());
									recommend.setBusinessAlroraId(Restaurant
											.getRestaurantAlroraId());
									recommend.setUploaderProfileId(dh
											.getUserDetails().get(
													"consumerAlroraId"));
									recommend.setBusinessType("1");
									recommend.setItemId("");

									// An empty or blank column 2 gives source 0; otherwise the
									// column is parsed as an int, so "1" becomes 1.
									if (Restaurant
											.getTopRecoItems()[receiptIndex][2]
											.trim().length() == 0) {
										recommend.setRecoSource(0);
									} else {
										recommend.setRecoSource(Integer
												.parseInt(Restaurant
														.getTopRecoItems()[receiptIndex][2]));
									}
									recommend.setRecoType(1);
									recommend.setPlatformType(1);
									recommend.setEventId("");

									recommend
											.setDBItemId(Restaurant
													.getTopRecoItems()[receiptIndex][1]);
									recommend.setPageLink("");
									dh.close();
									recommend.setDescription("");
									recommend
											.setItemName(Restaurant
													.getTopRecoItems()[receiptIndex][0]);
									
									// This is for Share recommendation in group
									GroupRecommend = new GroupRecommendItemInStore();
									GroupRecommend
											.setBusinessName(Restaurant.getRestaurantName());
									GroupRecommend
											.setBusinessAlroraId(Restaurant
													.getRestaurantAlroraId());
									GroupRecommend
											.setUploaderProfileId(dh
													.getUserDetails().get(
															"consumerAlroraId"));
									GroupRecommend.setBusinessType("1");
									GroupRecommend.setDescription("");
									GroupRecommend
											.setItemName(Restaurant
													.getTopRecoItems()[receiptIndex][0]);
									GroupRecommend.setItemId("");
									if (Restaurant
											.getTopRecoItems()[receiptIndex][2]
											.trim().length() == 0) {
										GroupRecommend.setRecoSource(0);
										
									} else {
										GroupRecommend.setRecoSource(Integer
												.parseInt(Restaurant
														.getTopRecoItems()[receiptIndex][2]));
									}
									GroupRecommend.setRecoType(1);
									GroupRecommend.setPlatformType(1);
									GroupRecommend.setEventId("");
									GroupRecommend
											.setDBItemId(Restaurant
													.getTopRecoItems()[receiptIndex][1]);
									GroupRecommend.setPageLink("");
									
									Button addToGroup = (Button) getLayoutInflater()
											.inflate(R.layout.dialogbuttonlayout,
													ll2, false);
									addToGroup
											.setText(R.string.gb_share_item_with_friend_group);
									ll2.addView(addToGroup);
									

									addToGroup
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													final Dialog dialogGroup = new Dialog(
															RestaurantPage.this,
															R.style.myBackgroundStyle);

													ScrollView sv2Group = new ScrollView(
															RestaurantPage.this);
													LinearLayout ll2Group = new LinearLayout(
															RestaurantPage.this);
													ll2Group.setPadding(15, 10,
															15, 10);
													ll2Group.setOrientation(LinearLayout.VERTICAL);
													sv2Group.addView(ll2Group);

													ImageView tvGr = new ImageView(
															RestaurantPage.this);
													tvGr.setImageDrawable(getResources()
															.getDrawable(
																	R.drawable.ic_action_group_dark));
													ll2Group.addView(tvGr);

													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());

													JSONObject jObject = userFunction
															.getUserGroupsAndFriendsJSONOffline(dh
																	.getUserDetails()
																	.get("consumerAlroraId"));
													dh.close();
													try {

														UserGroupsString = gson
																.fromJson(
																		jObject.getString("UserGroups"),
																		String[][].class);
														UserFriendsString = gson
																.fromJson(
																		jObject.getString("UserFriends"),
																		String[][].class);
														UserGroupsRL = new RelativeLayout[UserGroupsString.length
																+ UserFriendsString.length];
														int j = 0;
														for (j = 0; j < UserGroupsString.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);

															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserGroupsString[j][1]);

															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_noofmembers))
																	.setText(UserGroupsString[j][2]
																			+ " members");
															UserGroupsRL[j]
																	.setTag(UserGroupsString[j][0]);

														}

														// This bound equals UserGroupsRL.length, written as
														// the sum of the two array lengths.
														for (j = UserGroupsString.length; j < UserGroupsString.length
																+ UserFriendsString.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);
															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserFriendsString[j
																			- UserGroupsString.length][0]);
															UserGroupsRL[j]
																	.setTag(UserFriendsString[j
																			- UserGroupsString.length][1]);
														}

														// Code for showing the groups and
														// friends on the dialog box
														View.OnClickListener groupClicker = new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																String GroupId = (String) v
																		.getTag();

																GroupRecommend.setGroupId(GroupId);
																GroupRecommend.setMainMessage(Message.getText().
																		toString());
																UserFunctions userFunction = new UserFunctions(
																		getApplicationContext());
																JSONObject object = userFunction
																		.addGroupItemInStoreRecommendation(gson.
																				toJson(GroupRecommend));
																try {
																	if(object.getInt("success")==101){
																		Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
																	}else{
																		Toast.makeText(getBaseContext(), R.string.you_have_already_shared_this, Toast.LENGTH_SHORT).show();
																	}
																} catch (Exception e) {
																	
																}
																dialogGroup.dismiss();

															}
														};
														// One listener serves all rows, because it reads the
														// target id from the tag of the tapped row.
														for (j = 0; j < UserGroupsRL.length; j++) {
															UserGroupsRL[j]
																	.setOnClickListener(groupClicker);
															if (j == UserGroupsString.length) {
																ImageView tv = new ImageView(RestaurantPage.this);
																tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
																ll2Group.addView(tv);
															}
															ll2Group.addView(UserGroupsRL[j]);

														}

														dialogGroup
																.setContentView(sv2Group);
														dialogGroup.show();

													} catch (Exception e) {
													}
												}
											});
									
									addToMingle.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
											UserFunctions userFunction = new UserFunctions(getApplicationContext());
											Gson gson = new Gson();
											recommend.setMainMessage(Message.getText().toString());
											userFunction.addUserItemInStoreRecommendation(gson.toJson(recommend).toString());
											dh.close();
											dialog.dismiss();
										}
									});
									dialog.setContentView(sv2);
									dialog.setTitle(R.string.gb_dialog_share);
									dialog.show();

									return true;
								}
							});
				}

				ll_profile.addView(SubCategories[i]);
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Lists the menu's top-level categories with the menu bar visible. Tapping one hides the bar
	 * and opens its category page.
	 */
	public void getMainMenu()
	{
		try
		{
			ll_profile.removeAllViews();
            ll_menu_buttons.setVisibility(LinearLayout.VISIBLE);
			final RelativeLayout[] SubCategories=new RelativeLayout[Restaurant.getMenu().getCategories().length];
	    	for(i=0;i<Restaurant.getMenu().getCategories().length;i++)
	    	{
	    		
				SubCategories[i] = (RelativeLayout) layoutInflater.inflate(R.layout.list_restaurant_categories, null);
				// A top-level path is the index followed by a comma, such as "3,", the form that
				// getCategoryPage and getCategory expect.
				SubCategories[i].setTag(Integer.toString(i)+",");
				
				((TextView) SubCategories[i].findViewById(R.id.restaurant_view_category_name))
				.setText(Restaurant.getMenu().getCategories()[i].getCategoryName());
			
				
				SubCategories[i].setOnClickListener(new View.OnClickListener(){
					public void onClick(View view)
					{
                    ll_menu_buttons.setVisibility(LinearLayout.GONE);
					getCategoryPage((String) view.getTag());
					}
				});
				SubCategories[i].setId(i);
				SubCategories[i].setLongClickable(true);
				
				
				// Long-press sharing is attached only for a logged-in user, because the
				// recommendation carries the user's consumerAlroraId.
				if(userFunctions.isUserLoggedIn(getApplicationContext()))
				{
				SubCategories[i].setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
				
					final Dialog dialog = new Dialog(RestaurantPage.this, R.style.myBackgroundStyle); 
					ScrollView sv2=new ScrollView(RestaurantPage.this);
					LinearLayout ll2 = new LinearLayout(RestaurantPage.this);
					ll2.setPadding(15,10,15,10);
					ll2.setOrientation(LinearLayout.VERTICAL);
					final Button addToMingle = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
					addToMingle.setText(R.string.restpage_share_this_item);
					final EditText Message=new EditText(RestaurantPage.this);
					Message.setHint("Write message");
					
					ll2.addView(Message);
					ll2.addView(addToMingle);
					sv2.addView(ll2);
					
					// A long press shares the whole category, using its name and description, with
					// RecoSource 1 and RecoType 1.
					final int receiptIndex = v.getId();
					recommend  = new RecommendItemInStore();
					recommend.setBusinessName(Restaurant.getRestaurantName());
					recommend.setBusinessAlroraId(Restaurant.getRestaurantAlroraId());
					recommend.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
					
					recommend.setBusinessType("1");
			    	recommend.setItemId("");
			    	recommend.setRecoSource(1);
			    	recommend.setRecoType(1);
			    	recommend.setPlatformType(1);
			    	recommend.setEventId("");
			    	recommend.setDBItemId("");
			    	recommend.setPageLink("");
					dh.close();

					recommend.setDescription(Restaurant.getMenu().getCategories()[receiptIndex].getCategoryDescription());
				  	recommend.setItemName(Restaurant.getMenu().getCategories()[receiptIndex].getCategoryName());	
					
				  	
				  	GroupRecommend = new GroupRecommendItemInStore();

				GroupRecommend.setBusinessName(Restaurant.getRestaurantName());
				GroupRecommend.setBusinessAlroraId(Restaurant.getRestaurantAlroraId());
				GroupRecommend.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));

				GroupRecommend.setBusinessType("1");
				GroupRecommend.setDescription(Restaurant.getMenu().getCategories()[receiptIndex].getCategoryDescription());
				GroupRecommend.setItemName(Restaurant.getMenu().getCategories()[receiptIndex].getCategoryName());
				GroupRecommend.setItemId("");
				GroupRecommend.setRecoSource(1);
				GroupRecommend.setRecoType(1);
				GroupRecommend.setPlatformType(1);
				GroupRecommend.setEventId("");
				GroupRecommend.setDBItemId("");
				GroupRecommend.setPageLink("");
				
				Button addToGroup = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
				addToGroup.setText(R.string.gb_share_item_with_friend_group);
				ll2.addView(addToGroup);
				
				// The group picker here declares its own dialog and layout under the same names.
				// Inside this listener those names refer to the picker, so choosing a row
				// dismisses the picker.
				addToGroup.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						/*
						 * DECLARING DIALOG POPUP
						 */
						final Dialog dialog = new Dialog(RestaurantPage.this, R.style.myBackgroundStyle); 
						ScrollView sv2=new ScrollView(RestaurantPage.this);
						LinearLayout ll2 = new LinearLayout(RestaurantPage.this);
						ll2.setPadding(15,10,15,10);
						ll2.setOrientation(LinearLayout.VERTICAL);
						
						sv2.addView(ll2);
						ImageView tvGr=new ImageView(RestaurantPage.this);
						tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
						ll2.addView(tvGr);
						UserFunctions userFunction = new UserFunctions(getApplicationContext());
						JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String)dh.getUserDetails().get("consumerAlroraId"));
						dh.close();
						
						try {
							UserGroupsString=gson.fromJson(jObject.getString("UserGroups"),String[][].class);
							UserFriendsString=gson.fromJson(jObject.getString("UserFriends"),String[][].class);
							UserGroupsRL=new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
							int j;
							for(j=0;j<UserGroupsString.length;j++)
							{
								
								UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
								((TextView) UserGroupsRL[j].findViewById(R.id.group_name))
								.setText(UserGroupsString[j][1]);
								
								((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers))
								.setText(UserGroupsString[j][2] + " members");
								UserGroupsRL[j].setTag(UserGroupsString[j][0]);
							}
							
							for(j=UserGroupsString.length;j<UserGroupsString.length+UserFriendsString.length;j++)
							{
								
								UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
								((TextView) UserGroupsRL[j].findViewById(R.id.group_name))
								.setText(UserFriendsString[j-UserGroupsString.length][0]);
								
								UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
							}
							for(j=0;j<UserGroupsRL.length;j++)
							{
								UserGroupsRL[j].setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View v) {
										
										String GroupId = (String) v.getTag();
										GroupRecommend.setGroupId(GroupId);						
										GroupRecommend.setMainMessage(Message.getText().toString());
										
										UserFunctions userFunction = new UserFunctions(getApplicationContext());
										JSONObject object = userFunction.addGroupItemInStoreRecommendation(gson.toJson(GroupRecommend));	
								    	try {
											if(object.getInt("success")==101)
											{
												Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
											}		
											else
											{
												Toast.makeText(getBaseContext(), R.string.you_have_already_shared_this, Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
											
										}
										dialog.dismiss();
									}
								});
								if(j==UserGroupsString.length)
								{
									ImageView tv=new ImageView(RestaurantPage.this);
									tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
									ll2.addView(tv);
								}
								ll2.addView(UserGroupsRL[j]);
							}
							dialog.setContentView(sv2);
							
							
							dialog.show();
						
						} catch (Exception e) {
						}
					
					}
				});
				
				addToMingle.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
						UserFunctions userFunction = new UserFunctions(getApplicationContext());
						
						Gson gson = new Gson();
						recommend.setMainMessage(Message.getText().toString());
						userFunction.addUserItemInStoreRecommendation(gson.toJson(recommend).toString());
						dh.close();
						dialog.dismiss();
					}
				});
					dialog.setContentView(sv2);
					dialog.setTitle(R.string.gb_dialog_share);
					dialog.show();
					return true;
					}
				});}
            
				ll_profile.addView(SubCategories[i]);
	    	}		
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Resolves a path such as "2,0,3,": it indexes the top-level categories with 2, then that
	 * category's subcategories with 0, then theirs with 3. Each index must be followed by a comma;
	 * a string without one makes substring throw, and an out-of-range index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public ItemCategory getCategory(String CategoryId)
	{
		int start=0,end=0;
		int length=CategoryId.length();
		length=length/2;
		end=CategoryId.length();
		String tempString=CategoryId;
		String MainCat="";
		MainCat = ""+ tempString.substring(start, tempString.indexOf(","));
		ItemCategory Category=Restaurant.getMenu().getCategories()[Integer.parseInt(MainCat)];
		
		tempString=tempString.substring(tempString.indexOf(",")+1);
		// Each pass strips one "index," prefix; the loop ends when the remaining string is empty.
		while(tempString.length()>0)
		{
		MainCat = ""+ tempString.substring(start, tempString.indexOf(","));
		Category=Category.getCategories()[Integer.parseInt(MainCat)];
		tempString=tempString.substring(tempString.indexOf(",")+1);
		}
		Gson gson=new Gson();
		return Category;
	}
	/**
	 * Lowercases the text, then uppercases its first character and every character that follows a
	 * space, so "hELLO wORLD" becomes "Hello World". An empty string throws at charAt(0).
	 */
	public String getSentenceCase(String text)
	{
		text=text.toLowerCase();
	    String s0=Character.toString(text.charAt(0)).toUpperCase();
	    for(int i=1;i<text.length();i++)
	    {
	    	if(text.charAt(i-1)==' ')
	    		s0=s0+Character.toString(text.charAt(i)).toUpperCase();
	    	else
	    	{
	    		s0=s0+Character.toString(text.charAt(i));
	    	}
	    }
	    return s0;
	}
	
	/**
	 * Returns display text for a day's two time ranges. For example, "10:00:00", "14:00:00",
	 * "18:00:00", "22:00:00" gives "10:00 am to 2:00 pm", a new line, and "6:00 pm to 10:00 pm". A
	 * null From1 gives an empty string.
	 */
	public String getTimingsString(String From1,String To1,String From2,String To2)
	{
		String finalString = "";
		if(From1!=null)
		{
		// A range is added only when neither of its ends is "00:00:00"; the second range starts on
		// a new line.
		if(!From1.equals("00:00:00")&&!To1.equals("00:00:00"))
			finalString=finalString+formatTime(From1)+" to "+formatTime(To1);
		if(!From2.equals("00:00:00")&&!To2.equals("00:00:00"))
			finalString=finalString+"\n"+formatTime(From2)+" to "+formatTime(To2);
		
		// These overrides replace any ranges built above. From1 and To1 both starting with "00:00"
		// give "Closed", and a From1 equal to "00:00:24" gives "Open 24 hours".
		if(From1.indexOf("00:00")==0&&To1.indexOf("00:00")==0)
			finalString="Closed";
		else if(From1.equals("00:00:24"))
			finalString="Open 24 hours";
		
		}
		return finalString;
	}
	/**
	 * Returns "From to To" for one range. It returns an empty string when From1 is null or either
	 * end is "00:00:00", and callers use that empty string to skip the day.
	 */
	public String getHHTimingsString(String From1,String To1)
	{
		String finalString = "";
		if(From1!=null)
		{
		if((From1.equals("00:00:00")||To1.equals("00:00:00")))
		{
			
		}
		else
		{
		if(From1.equals("00:00:00")||To1.equals("00:00:00"))
			finalString=finalString+"";
		else
			finalString=finalString+formatTime(From1)+" to "+formatTime(To1);
		}

		}
		return finalString;
	}
	/**
	 * Turns an "HH:mm:ss" string into 12-hour text, using its first two characters and its fourth
	 * and fifth. "18:30:00" gives "6:30 pm", "12:05:00" gives "12:05 pm" and "00:15:00" gives
	 * "12:15 am". "09:00:00" keeps its leading zero as "09:00 am", because hours below 13 are not
	 * reformatted.
	 */
	public String formatTime(String SQLDateTimeString)
	{
		String hours=SQLDateTimeString.substring(0, 2);
		String mins=SQLDateTimeString.substring(3, 5);
		String ampm;
		if(Integer.parseInt(hours)>12)
    	{
    		ampm="pm";
    		hours=Integer.toString(Integer.parseInt(hours)-12);
    	}
    	else
    	{
    		// noon hour is pm, midnight hour shows as 12 am
    		ampm=Integer.parseInt(hours)==12?"pm":"am";
    		if(Integer.parseInt(hours)==0)
    		{
    			hours="12";
    		}
    	}
		return hours+":"+mins+" "+ampm;
	}


    /**
     * Back closes the page with the right-slide transition instead of the default one.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition( R.anim.right_slide_in, R.anim.right_slide_out);
    }
	// Lists the week's timings, one line per run of consecutive days with the same hours
	public String BTimingsString(BusinessTimings restTimings){
		// Walks from Monday to Sunday, keeping the current run's start day and its four values. A
		// day whose values differ closes the run as one line and starts a new run at that day. If
		// Monday to Friday share one set of hours and Saturday and Sunday another, the result is
		// two lines: "Monday to Friday" and "Saturday to Sunday".
		String outputString="";
		String days="Monday";
		String timingsFrom1=restTimings.getMonTimingsFrom1();;
		String timingsFrom2=restTimings.getMonTimingsFrom2();;
		String timingsTo1=restTimings.getMonTimingsTo1();;
		String timingsTo2=restTimings.getMonTimingsTo2();;
		if (!restTimings.getTueTimingsFrom1().equals(timingsFrom1) ||
			!restTimings.getTueTimingsTo2().equals(timingsTo2) ||
			!restTimings.getTueTimingsTo1().equals(timingsTo1) ||		
			!restTimings.getTueTimingsFrom2().equals(timingsFrom2)){
			
			outputString+="\n"+days+" \t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2; 
			
			timingsFrom1=restTimings.getTueTimingsFrom1();
			timingsFrom2=restTimings.getTueTimingsFrom2();
			timingsTo1=restTimings.getTueTimingsTo1();
			timingsTo2=restTimings.getTueTimingsTo2();
			days="Tuesday";		
		}
		if (!restTimings.getWedTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getWedTimingsTo2().equals(timingsTo2) ||
				!restTimings.getWedTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getWedTimingsFrom2().equals(timingsFrom2)){
			// A run that began on the day just before is written with that day alone; otherwise it
			// is written as "start day to previous day".
			if(days.equals("Tuesday")){
				outputString+="\n"+days+" \t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}else{
				outputString+="\n"+days+" to Tuesday\t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}
			timingsFrom1=restTimings.getWedTimingsFrom1();
			timingsFrom2=restTimings.getWedTimingsFrom2();
			timingsTo1=restTimings.getWedTimingsTo1();
			timingsTo2=restTimings.getWedTimingsTo2();
			days="Wednesday";
		
      }
		if (!restTimings.getThurTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getThurTimingsTo2().equals(timingsTo2) ||
				!restTimings.getThurTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getThurTimingsFrom2().equals(timingsFrom2)){
			if(days.equals("Wednesday")){
				outputString+="\n"+days+" \t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}else{
				outputString+="\n"+days+" to Wednesday\t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}
			timingsFrom1=restTimings.getThurTimingsFrom1();
			timingsFrom2=restTimings.getThurTimingsFrom2();
			timingsTo1=restTimings.getThurTimingsTo1();
			timingsTo2=restTimings.getThurTimingsTo2();
			days="Thursday";
		
		}
		if (!restTimings.getFriTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getFriTimingsTo2().equals(timingsTo2) ||
				!restTimings.getFriTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getFriTimingsFrom2().equals(timingsFrom2)){
			if(days.equals("Thursday")){
				outputString+="\n"+days+" \t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}else{
				outputString+="\n"+days+" to Thursday\t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}
			timingsFrom1=restTimings.getFriTimingsFrom1();
			timingsFrom2=restTimings.getFriTimingsFrom2();
			timingsTo1=restTimings.getFriTimingsTo1();
			timingsTo2=restTimings.getFriTimingsTo2();
			days="Friday";
		
		}
		if (!restTimings.getSatTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getSatTimingsTo2().equals(timingsTo2) ||
				!restTimings.getSatTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getSatTimingsFrom2().equals(timingsFrom2)){
			if(days.equals("Friday")){
				outputString+="\n"+days+" \t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}else{
				outputString+="\n"+days+" to Friday\t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}
			timingsFrom1=restTimings.getSatTimingsFrom1();
			timingsFrom2=restTimings.getSatTimingsFrom2();
			timingsTo1=restTimings.getSatTimingsTo1();
			timingsTo2=restTimings.getSatTimingsTo2();
			days="Saturday";
		
		}
		// Sunday's test is inverted. When Sunday matches, the open run ends at Sunday; when it
		// differs, the run ends at Saturday and Sunday gets a line of its own.
		if (restTimings.getSunTimingsFrom1().equals(timingsFrom1) &&
				restTimings.getSunTimingsTo2().equals(timingsTo2) &&
				restTimings.getSunTimingsTo1().equals(timingsTo1) &&		
				restTimings.getSunTimingsFrom2().equals(timingsFrom2)){
			outputString+="\n"+days+" to Sunday\t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
		}else{

			outputString+="\n"+days+" to Saturday\t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;  
			
			timingsFrom1=restTimings.getSunTimingsFrom1();
			timingsFrom2=restTimings.getSunTimingsFrom2();
			timingsTo1=restTimings.getSunTimingsTo1();
			timingsTo2=restTimings.getSunTimingsTo2();
			  
			days="Sunday";
			
			outputString+="\n"+days+" \t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2; 
		}
		return outputString;
	}

	
	// Fills one row per run of days only to count the runs; BTimingsString3 builds the layout
	public LinearLayout BTimingsString2(BusinessTimings restTimings){
		// Follows the same day comparisons as BTimingsString3. It adds one entry to tempLLan for
		// each row that method will create, two when Sunday starts its own run, and then passes
		// the count along.
		LinearLayout retMainLL = new LinearLayout(RestaurantPage.this);	
		retMainLL.setOrientation(LinearLayout.VERTICAL);
		ArrayList<LinearLayout> tempLLan = new ArrayList<LinearLayout>(); 
	LinearLayout tempLL;
	try{
		String days="Monday";
		 tempLL = (LinearLayout)layoutInflater.inflate(R.layout.timingslayout, null);
		String timingsFrom1=restTimings.getMonTimingsFrom1();
		String timingsFrom2=restTimings.getMonTimingsFrom2();
		String timingsTo1=restTimings.getMonTimingsTo1();
		String timingsTo2=restTimings.getMonTimingsTo2();
		if (!restTimings.getTueTimingsFrom1().equals(timingsFrom1) ||
			!restTimings.getTueTimingsTo2().equals(timingsTo2) ||
			!restTimings.getTueTimingsTo1().equals(timingsTo1) ||		
			!restTimings.getTueTimingsFrom2().equals(timingsFrom2)){
			
			((TextView)tempLL.findViewById(R.id.dayRange)).setText(days);
			((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
			tempLLan.add(tempLL);
			timingsFrom1=restTimings.getTueTimingsFrom1();
			timingsFrom2=restTimings.getTueTimingsFrom2();
			timingsTo1=restTimings.getTueTimingsTo1();
			timingsTo2=restTimings.getTueTimingsTo2();
			days="Tuesday";	
		}
		if (!restTimings.getWedTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getWedTimingsTo2().equals(timingsTo2) ||
				!restTimings.getWedTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getWedTimingsFrom2().equals(timingsFrom2)){
			if(days.equals("Tuesday")){
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days);
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}else{
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days+" to Tuesday");
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}
			timingsFrom1=restTimings.getWedTimingsFrom1();
			timingsFrom2=restTimings.getWedTimingsFrom2();
			timingsTo1=restTimings.getWedTimingsTo1();
			timingsTo2=restTimings.getWedTimingsTo2();
			days="Wednesday";		
      }
		if (!restTimings.getThurTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getThurTimingsTo2().equals(timingsTo2) ||
				!restTimings.getThurTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getThurTimingsFrom2().equals(timingsFrom2)){
			if(days.equals("Wednesday")){
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days);
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}else{
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days+" to Wednesday");
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}
			timingsFrom1=restTimings.getThurTimingsFrom1();
			timingsFrom2=restTimings.getThurTimingsFrom2();
			timingsTo1=restTimings.getThurTimingsTo1();
			timingsTo2=restTimings.getThurTimingsTo2();
			days="Thursday";		
		}
		if (!restTimings.getFriTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getFriTimingsTo2().equals(timingsTo2) ||
				!restTimings.getFriTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getFriTimingsFrom2().equals(timingsFrom2)){
			if(days.equals("Thursday")){
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days);
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}else{
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days+" to Thursday");
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}
			timingsFrom1=restTimings.getFriTimingsFrom1();
			timingsFrom2=restTimings.getFriTimingsFrom2();
			timingsTo1=restTimings.getFriTimingsTo1();
			timingsTo2=restTimings.getFriTimingsTo2();
			days="Friday";		
		}
		if (!restTimings.getSatTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getSatTimingsTo2().equals(timingsTo2) ||
				!restTimings.getSatTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getSatTimingsFrom2().equals(timingsFrom2)){
			if(days.equals("Friday")){
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days);
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}else{
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days+" to Friday");
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}
			timingsFrom1=restTimings.getSatTimingsFrom1();
			timingsFrom2=restTimings.getSatTimingsFrom2();
			timingsTo1=restTimings.getSatTimingsTo1();
			timingsTo2=restTimings.getSatTimingsTo2();
			days="Saturday";		
		}
		if (restTimings.getSunTimingsFrom1().equals(timingsFrom1) &&
				restTimings.getSunTimingsTo2().equals(timingsTo2) &&
				restTimings.getSunTimingsTo1().equals(timingsTo1) &&		
				restTimings.getSunTimingsFrom2().equals(timingsFrom2)){
			((TextView)tempLL.findViewById(R.id.dayRange)).setText(days+" to Sunday");
			((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
			tempLLan.add(tempLL);
		}else{
			timingsFrom1=restTimings.getSunTimingsFrom1();
			timingsFrom2=restTimings.getSunTimingsFrom2();
			timingsTo1=restTimings.getSunTimingsTo1();
			timingsTo2=restTimings.getSunTimingsTo2();
			
			((TextView)tempLL.findViewById(R.id.dayRange)).setText(days+" to Saturday");
			((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
			
			tempLLan.add(tempLL);  
			days="Sunday";
			((TextView)tempLL.findViewById(R.id.dayRange)).setText(days);
			((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
			tempLLan.add(tempLL);
					}
		
	}catch(Exception e){}
		// A null value that stops this walk stops BTimingsString3 at the same comparison, so the
		// count still covers the rows that method fills.
		return BTimingsString3(restTimings, tempLLan.size());

	}
	/**
	 * Builds the grouped opening hours as rows of timingslayout, each with a day range and the
	 * getTimingsString text. timings_count must be at least the number of rows the walk produces,
	 * because the rows are pre-inflated into a fixed array.
	 */
	public LinearLayout BTimingsString3(BusinessTimings businesstimings, int timings_count) {
		int i = 0, j;
		String s = "", repeatTimeFrom1, repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2;
		LinearLayout fullTimings = new LinearLayout(this);
		fullTimings.setOrientation(LinearLayout.VERTICAL);
		ArrayList<LinearLayout> timingsLayout = new ArrayList<LinearLayout>();
		LinearLayout[] ll = new LinearLayout[timings_count];
		for (j = 0; j < timings_count; j++) {
			ll[j] = (LinearLayout) layoutInflater.inflate(R.layout.timingslayout, null);
		}
		try {
			repeatTimeFrom1 = businesstimings.getMonTimingsFrom1();
			repeatTimeFrom2 = businesstimings.getMonTimingsFrom2();
			repeatTimeTo1 = businesstimings.getMonTimingsTo1();
			repeatTimeTo2 = businesstimings.getMonTimingsTo2();
			s = "Monday";
			if (!businesstimings.getTueTimingsFrom1().equals(repeatTimeFrom1)
					|| !businesstimings.getTueTimingsTo2().equals(repeatTimeTo2)
					|| !businesstimings.getTueTimingsTo1().equals(repeatTimeTo1)
					|| !businesstimings.getTueTimingsFrom2().equals(repeatTimeFrom2)) {
				((TextView) ll[i].findViewById(R.id.dayRange)).setText(s);
				((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1, repeatTimeTo1,
						repeatTimeFrom2, repeatTimeTo2));
				timingsLayout.add(ll[i]);
				i++;
				repeatTimeFrom1 = businesstimings.getTueTimingsFrom1();
				repeatTimeFrom2 = businesstimings.getTueTimingsFrom2();
				repeatTimeTo1 = businesstimings.getTueTimingsTo1();
				repeatTimeTo2 = businesstimings.getTueTimingsTo2();
				s = "Tuesday";
			}
			if (!businesstimings.getWedTimingsFrom1().equals(repeatTimeFrom1)
					|| !businesstimings.getWedTimingsTo2().equals(repeatTimeTo2)
					|| !businesstimings.getWedTimingsTo1().equals(repeatTimeTo1)
					|| !businesstimings.getWedTimingsFrom2().equals(repeatTimeFrom2)) {
				if (s.equals("Tuesday")) {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s);
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				} else {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s + " to " + "Tuesday");
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				}
				repeatTimeFrom1 = businesstimings.getWedTimingsFrom1();
				repeatTimeFrom2 = businesstimings.getWedTimingsFrom2();
				repeatTimeTo1 = businesstimings.getWedTimingsTo1();
				repeatTimeTo2 = businesstimings.getWedTimingsTo2();
				s = "Wednesday";
			}
			if (!businesstimings.getThurTimingsFrom1().equals(repeatTimeFrom1)
					|| !businesstimings.getThurTimingsTo2().equals(repeatTimeTo2)
					|| !businesstimings.getThurTimingsTo1().equals(repeatTimeTo1)
					|| !businesstimings.getThurTimingsFrom2().equals(repeatTimeFrom2)) {
				if (s.equals("Wednesday")) {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s);
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				} else {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s + " to " + "Wednesday");
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				}
				repeatTimeFrom1 = businesstimings.getThurTimingsFrom1();
				repeatTimeFrom2 = businesstimings.getThurTimingsFrom2();
				repeatTimeTo1 = businesstimings.getThurTimingsTo1();
				repeatTimeTo2 = businesstimings.getThurTimingsTo2();
				s = "Thursday";
			}
			if (!businesstimings.getFriTimingsFrom1().equals(repeatTimeFrom1)
					|| !businesstimings.getFriTimingsTo2().equals(repeatTimeTo2)
					|| !businesstimings.getFriTimingsTo1().equals(repeatTimeTo1)
					|| !businesstimings.getFriTimingsFrom2().equals(repeatTimeFrom2)) {
				if (s.equals("Thursday")) {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s);
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				} else {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s + " to " + "Thursday");
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				}
				repeatTimeFrom1 = businesstimings.getFriTimingsFrom1();
				repeatTimeFrom2 = businesstimings.getFriTimingsFrom2();
				repeatTimeTo1 = businesstimings.getFriTimingsTo1();
				repeatTimeTo2 = businesstimings.getFriTimingsTo2();
				s = "Friday";
			}
			if (!businesstimings.getSatTimingsFrom1().equals(repeatTimeFrom1)
					|| !businesstimings.getSatTimingsTo2().equals(repeatTimeTo2)
					|| !businesstimings.getSatTimingsTo1().equals(repeatTimeTo1)
					|| !businesstimings.getSatTimingsFrom2().equals(repeatTimeFrom2)) {
				if (s.equals("Friday")) {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s);
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				} else {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s + " to " + "Friday");
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				}
				repeatTimeFrom1 = businesstimings.getSatTimingsFrom1();
				repeatTimeFrom2 = businesstimings.getSatTimingsFrom2();
				repeatTimeTo1 = businesstimings.getSatTimingsTo1();
				repeatTimeTo2 = businesstimings.getSatTimingsTo2();
				s = "Saturday";
			}
			// When Sunday differs, two rows are written: the open run, ending at Saturday, and a
			// row for Sunday alone.
			if (!businesstimings.getSunTimingsFrom1().equals(repeatTimeFrom1)
					|| !businesstimings.getSunTimingsTo2().equals(repeatTimeTo2)
					|| !businesstimings.getSunTimingsTo1().equals(repeatTimeTo1)
					|| !businesstimings.getSunTimingsFrom2().equals(repeatTimeFrom2)) {
				if (s.equals("Saturday")) {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s);
				} else {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s + " to " + "Saturday");
				}
				((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
						repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
				timingsLayout.add(ll[i]);
				i++;
				repeatTimeFrom1 = businesstimings.getSunTimingsFrom1();
				repeatTimeFrom2 = businesstimings.getSunTimingsFrom2();
				repeatTimeTo1 = businesstimings.getSunTimingsTo1();
				repeatTimeTo2 = businesstimings.getSunTimingsTo2();
				((TextView) ll[i].findViewById(R.id.dayRange)).setText("Sunday");
				((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
						repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
				timingsLayout.add(ll[i]);
				i++;
			} else {
				((TextView) ll[i].findViewById(R.id.dayRange)).setText(s + " to " + "Sunday");
				((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
						repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
				timingsLayout.add(ll[i]);
				i++;
			}
			// Rows are attached only after the walk finishes, so an exception partway through
			// leaves the returned layout empty.
			for (j = 0; j < timingsLayout.size(); j++) {
				fullTimings.addView(timingsLayout.get(j));
			}
		} catch (Exception e) {

		}
		return fullTimings;
	}
	/**
	 * Returns false only when all 28 time values, four per day, are exactly "00:00:00"; a single
	 * other value makes it return true. A null value throws NullPointerException.
	 */
	public boolean isTimingsSet(BusinessTimings businesstimings) {
		if (businesstimings.getMonTimingsFrom1().equals("00:00:00")
				&& businesstimings.getMonTimingsTo1().equals("00:00:00")
				&& businesstimings.getMonTimingsFrom2().equals("00:00:00")
				&& businesstimings.getMonTimingsTo2().equals("00:00:00")
				&& businesstimings.getTueTimingsFrom1().equals("00:00:00")
				&& businesstimings.getTueTimingsTo1().equals("00:00:00")
				&& businesstimings.getTueTimingsFrom2().equals("00:00:00")
				&& businesstimings.getTueTimingsTo2().equals("00:00:00")
				&& businesstimings.getWedTimingsFrom1().equals("00:00:00")
				&& businesstimings.getWedTimingsTo1().equals("00:00:00")
				&& businesstimings.getWedTimingsFrom2().equals("00:00:00")
				&& businesstimings.getWedTimingsTo2().equals("00:00:00")
				&& businesstimings.getThurTimingsFrom1().equals("00:00:00")
				&& businesstimings.getThurTimingsTo1().equals("00:00:00")
				&& businesstimings.getThurTimingsFrom2().equals("00:00:00")
				&& businesstimings.getThurTimingsTo2().equals("00:00:00")
				&& businesstimings.getFriTimingsFrom1().equals("00:00:00")
				&& businesstimings.getFriTimingsTo1().equals("00:00:00")
				&& businesstimings.getFriTimingsFrom2().equals("00:00:00")
				&& businesstimings.getFriTimingsTo2().equals("00:00:00")
				&& businesstimings.getSatTimingsFrom1().equals("00:00:00")
				&& businesstimings.getSatTimingsTo1().equals("00:00:00")
				&& businesstimings.getSatTimingsFrom2().equals("00:00:00")
				&& businesstimings.getSatTimingsTo2().equals("00:00:00")
				&& businesstimings.getSunTimingsFrom1().equals("00:00:00")
				&& businesstimings.getSunTimingsTo1().equals("00:00:00")
				&& businesstimings.getSunTimingsFrom2().equals("00:00:00")
				&& businesstimings.getSunTimingsTo2().equals("00:00:00")) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Shows a drawable in a cancelable alert dialog built from custom_fullimage_dialog, with no
	 * padding around the view.
	 */
	private void loadPhoto(Drawable imageView, int width, int height) {
		Drawable tempImageView = imageView;
		AlertDialog.Builder imageDialog1 = new AlertDialog.Builder(RestaurantPage.this);
		AlertDialog imageDialog = imageDialog1.create();
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_fullimage_dialog,
				(ViewGroup) findViewById(R.id.layout_root));
		ImageView image = (ImageView) layout.findViewById(R.id.fullimage);
		image.setImageDrawable(tempImageView);
		imageDialog.setView(layout, 0, 0, 0, 0);
		imageDialog.setCancelable(true);
		imageDialog.show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {

		// A logged-in user gets the main menu with a notification badge, and the menu is kept in
		// the menu field for later updates. Anyone else gets the logged-out menu, and the field
		// stays unchanged.
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			this.menu = menu1;
			getMenuInflater().inflate(R.menu.main, menu1);
			MenuItem item = menu1.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			// A count of "0" hides the badge item. Unlike onResume, nothing here makes it visible
			// again.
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
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu1);
		}
		return true;
	}
	/**
	 * Opens the demo start page with CLEAR_TOP and closes this page.
	 */
	public void openHowToUse() {
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action bar actions click
		switch (item.getItemId()) {
		// Each action returns true to mark the item as handled; unknown ids go to the superclass.
		case R.id.action_home:
			openHome();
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
		case R.id.action_notifications:
			openNotifications();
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
	public boolean onPrepareOptionsMenu(Menu menu1) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu1);
	}
	private void displayView(int position) {
	}
	/**
	 * Keeps the title in mTitle so that onDrawerClosed can restore it.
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
	 * Registration form shown in the sidebar area for a logged-out user. Its button validates four
	 * fields and starts RegisterAsyncTask when a connection is available.
	 */
	public void sidebarRegister() {
		sidebar_register = (LinearLayout) layoutInflater.inflate(R.layout.login_sidebar, null);
		((LinearLayout) findViewById(R.id.ll_area)).addView(sidebar_register);
		((Button) sidebar_register.findViewById(R.id.btnRegister)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String firstname = ((EditText) sidebar_register.findViewById(R.id.registerName)).getText()
						.toString();
				String username = ((EditText) sidebar_register.findViewById(R.id.registerUsername)).getText()
						.toString();
				String email = ((EditText) sidebar_register.findViewById(R.id.registerEmail)).getText()
						.toString();
				String password = ((EditText) sidebar_register.findViewById(R.id.registerPassword)).getText()
						.toString();
				String lastname = "";
				String country = "";
				String dateOfBirth = "1930-01-01";
				String gender = "";
				String paypal_id = "";
				// Later checks overwrite earlier ones, so the message names the last empty field
				// in the order first name, username, email, password. With the first name and the
				// email blank, the flag ends at 5 and the enter-email toast shows.
				int flag = 0; // 0: no error ; 1:password mismatch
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
				if (flag == 0) {
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					// Without a connection, a toast is shown instead of starting the task.
					if (cd.isConnectingToInternet()) {
						// registerUserTest takes its arguments by position: first name, last name,
						// username, country, an empty string, gender, date of birth, email,
						// password and payment id. Fields the form lacks get fixed values.
						new RegisterAsyncTask().execute(new String[] { firstname, lastname, username, country, "",
								gender, dateOfBirth, email, password, paypal_id });
					} else {
						Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
					}
				} else {
					if (flag == 1) {
						Toast.makeText(getBaseContext(), R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();
					} else if (flag == 2) {
						Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
					} else if (flag == 3) {
						Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();
					} else if (flag == 4) {
						Toast.makeText(getBaseContext(), R.string.enter_country, Toast.LENGTH_SHORT).show();
					} else if (flag == 5) {
						Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
					} else if (flag == 6) {
						Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
    @Override
    public void onStart() {
        // Analytics activity tracking starts here and stops in onStop, matching the activity's
        // visible lifetime.
        super.onStart();
        //Get an Analytics tracker to report activity starts
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stop the analytics tracking
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Sets the side bar.
     *
     * @param jObject the JSON object containing user info
     */
	public void populateSideBar(JSONObject jObject){
		// Builds the sidebar lists for a logged-in user. Group rows show the name and member count
		// and open the group feed. Friend rows show the name, load a photo in the background and
		// open that friend's feed.
		try {
			if(userFunctions.isUserLoggedIn(getApplicationContext())){
				UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
				UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
				rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
				rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
				for(int i=0;i<UserGroupsStringSideBar.length;i++){
					rl_groups_sidebar[i] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);
					((TextView)rl_groups_sidebar[i].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[i][1]);
					((TextView)rl_groups_sidebar[i].findViewById(R.id.group_noofmembers)).setText(new StringBuilder(String.valueOf(UserGroupsStringSideBar[i][2])).append(" members").toString());
					rl_groups_sidebar[i].setTag(UserGroupsStringSideBar[i][0]);
					rl_groups_sidebar[i].setId(i);
					rl_groups_sidebar[i].setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
			                // The row id is the row's index into UserGroupsStringSideBar, so the
			                // group's id, name and member count are read from that row.
			                final int position = arg0.getId();
			                // getGroupPage reads the group id from argument 0 and passes arguments
			                // 4, 5 and 6 (id, name, member count) on to the group screen. The
			                // three arguments in between are fixed values.
			                new getGroupPage().execute(new String[]{UserGroupsStringSideBar[position][0],"1","10","101",UserGroupsStringSideBar[position][0],UserGroupsStringSideBar[position][1],UserGroupsStringSideBar[position][2]});
						}
					});
					ll_groups_sidebar.addView(rl_groups_sidebar[i]);
				}
				for(int i=0;i<UserFriendsStringSideBar.length;i++){
					rl_friends_sidebar[i] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_friends, null);
					((TextView)rl_friends_sidebar[i].findViewById(R.id.group_name)).setText(UserFriendsStringSideBar[i][0]);
					// A friend row's tag is column 2 of the friend entry, the id that
					// getFriendFeeds and loadFriendPhotosSideBar use.
					rl_friends_sidebar[i].setTag(UserFriendsStringSideBar[i][2]);
					rl_friends_sidebar[i].setId(i);
					rl_friends_sidebar[i].setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							final int position = arg0.getId();
			                // getFriendFeeds receives the tag as the friend id, column 0 as the
			                // name, and column 1 as the value stored under FriendshipId.
			                new getFriendFeeds().execute(new String[]{(String) arg0.getTag(),"1","10","101",UserFriendsStringSideBar[position][0],UserFriendsStringSideBar[position][1]});
						}
					});
					// The photo task receives the row index as text and sets the image on that row
					// when it finishes.
					new loadFriendPhotosSideBar().execute(new String[]{Integer.toString(i)});
					ll_friends_sidebar.addView(rl_friends_sidebar[i]);
				}
				((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
				((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
				((LinearLayout)findViewById(R.id.ll_area)).addView(ll_sidebar);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
     * Starts news feed activity
     */
	public void openNewsFeed(){
		
		// Each open* helper for a member screen checks login first. A logged-out user is logged
		// out locally and sent to the login screen with CLEAR_TOP.
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Starting Login Activity
			startActivity(loginIntent);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			// getUserNewsFeeds builds its bundle from getNewsFeed() and opens the feed screen.
			new getUserNewsFeeds().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101"});
		}
	}
	
	/**
     * Starts groups activity
     */
	public void openGroups(){
		
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Starting Login Activity
			startActivity(loginIntent);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			// Unlike the other helpers, the groups path also finishes this page after starting
			// login.
			finish();
		}else{
			new getUserGroups().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
	}

	/**
     * Starts profile activity
     */
	public void openProfile(){
		
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Starting Login Activity
			startActivity(loginIntent);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			new getUserProfile().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
	}
	
	/**
     * Starts friends activity
     */
	public void openFriends(){
		
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			loginFunction.logoutUser(getApplicationContext());
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Starting Login Activity
			startActivity(loginIntent);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			new getUserFriends().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
	}
	
	/**
     * Starts friends notifications activity
     */
	public void openNotificationFriends(){
		
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getFriends"});
		}else{
			userFunctions.logoutUser(getApplicationContext());
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Starting Login Activity
            startActivity(loginIntent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	
	/**
     * Starts notifications activity
     */
	public void openNotifications(){
		
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			// getUserNotifications uses argument 5 as the messageType extra: "getNotifications"
			// here and "getFriends" in openNotificationFriends.
			new getUserNotifications().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getNotifications"});
		}else{
			userFunctions.logoutUser(getApplicationContext());
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Starting Login Activity
            startActivity(loginIntent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	/**
     * Starts login Activity for user to log in
     */
	public void loginUser(){
		// Does nothing for a user who is already logged in.
		if(!userFunctions.isUserLoggedIn(getApplicationContext())){
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			// Closing all the Activities
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        // Starting Login Activity
	        startActivity(loginIntent);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	        finish();
		}
	}
	
	/**
     * Starts async task to logout
     */
	public void logoutUser(){
		// Logout waits for a server reply; logoutUserAsync clears local state only on success.
		new logoutUserAsync().execute(new String[]{});
	}
	
	/**
     * Starts share app activity
     */
	public void openShareAppPage(){
		Intent intent = new Intent(getApplicationContext(), ShareAppPage.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
     * Starts Checkin activity
     */
	public void openCheckin(){
		// Opens the check-in screen and closes this page.
		Intent intent = new Intent(getApplicationContext(), CheckinPage.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}
	
	/**
     * Starts Home activity
     */
	public void openHome(){
		// Opens the home screen and closes this page; this is what the home action triggers.
		Intent intent = new Intent(getApplicationContext(), HomePage.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}
	
	/**
	 * changes the background of the button. used for sub menu
	 * @param buttonId Id of sub menu
	 */
	public void changeBackgroundButton(int buttonId){
		((ImageView)findViewById(R.id.restaurant_events_button)).setBackgroundResource(R.drawable.button_background);
		((ImageView)findViewById(R.id.restaurant_photos_button)).setBackgroundResource(R.drawable.button_background);
		((ImageView)findViewById(R.id.restaurant_review_button)).setBackgroundResource(R.drawable.button_background);
		((ImageView)findViewById(R.id.restaurant_menu_button)).setBackgroundResource(R.drawable.button_background);
		((ImageView)findViewById(R.id.restaurant_information_button)).setBackgroundResource(R.drawable.button_background);
		((ImageView)findViewById(buttonId)).setBackgroundColor(Color.parseColor("#C1E0B8"));
	}
	
	/**
	 * changes the background of the button. used for sub menu
	 * @param buttonId Id of sub menu
	 */
	public void changeBackgroundInfoButton(int buttonId){
		((ImageView)findViewById(R.id.im_telicon)).setBackgroundColor(Color.parseColor("#FFFFFF"));
		((ImageView)findViewById(R.id.imageView2)).setBackgroundColor(Color.parseColor("#FFFFFF"));
		((ImageView)findViewById(buttonId)).setBackgroundColor(Color.parseColor("#C1E0B8"));
	}
	
	/**
	 * Refreshes the badge from the current count, which may have changed while the page was
	 * paused, then registers the receiver for "new_notification" broadcasts.
	 */
	@Override
	public void onResume() {
	    super.onResume(); // Always call the superclass method first
	    
	    if(userFunctions.isUserLoggedIn(getApplicationContext())){
	        // menu is null until onCreateOptionsMenu has run for a logged-in user, so the first
	        // onResume may skip the badge.
	        if(menu != null){
	        	//Notif count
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
		        notifCount.setOnClickListener(new View.OnClickListener(){
	
					public void onClick(View arg0) {
						openNotifications();					
					}
		        	
		        });
	        }	        
	        //receiver
	        getApplicationContext().registerReceiver(mMessageReceiver,
		            new IntentFilter("new_notification"));
	        // The flag records the registration above, so onPause unregisters only what was
	        // registered.
	        receiverRegistered = true;
	    }
	}
	
	@Override
	protected void onPause() {
       // Unregistering in onPause pairs with registering in onResume, so broadcasts update the
       // badge only while the page is in the foreground.
       super.onPause();
       // Only a receiver that onResume registered is unregistered.
       if(receiverRegistered){
           // Unregister since the activity is not visible
    	   getApplicationContext().unregisterReceiver(mMessageReceiver);
    	   receiverRegistered = false;
       }
    }
	
	/**
     * Starts music activity
     */
	public void openMusic(){
		// The media helpers open their screens and keep this page on the back stack, unlike
		// openHome and openCheckin.
		Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);
		startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
     * Starts books activity
     */
	public void openBooks(){
		Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);
		startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
     * Starts TV activity
     */
	public void openTV(){
		Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);
		startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
     * Starts Movies activity
     */
	public void openMovies(){
		Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
		startActivity(searchRestaurant);
    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
	 * Registers a new account from the sidebar form and stores the returned user. It then fetches
	 * the profile and opens the friend-suggestions step.
	 */
	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Indeterminate progress with a cancel listener that does nothing, so cancelling hides
			// the dialog while the task keeps running.
			progressDialog = ProgressDialog.show(RestaurantPage.this,
					"",
					"Registering...", true, true,
					new DialogInterface.OnCancelListener() {

						public void onCancel(DialogInterface dialog) {

						}
					});
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				// The reply is also kept in the json field, which onPostExecute reads for the
				// status codes.
				json = userFunctions.registerUserTest(args[0], args[1], args[2],
						args[3], args[4], args[5], args[6], args[7], args[8],
						args[9]);
				return json;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject jsonRet) {
			try {
				// A null reply, from an exception or no answer, shows a retry toast. Otherwise the
				// success code decides: 101 stores the user, 0 shows the server's message as a
				// toast, 404 shows it in a dialog with an Ok button, and other codes only close
				// the progress dialog.
				if (jsonRet == null) {
					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									R.string.error_please_try_again,
									Toast.LENGTH_SHORT);
					toast.show();
					progressDialog.dismiss();
				} else {
					// Check for register response
					if (json.getInt(KEY_SUCCESS) == 101) {
						final DatabaseHandler db = new DatabaseHandler(
								getApplicationContext());
						// The new user is stored with name, email, consumerAlroraId and an empty
						// profile "{}", and its token is saved, after any previous local data has
						// been cleared.
						JSONObject json_user = json.getJSONObject("user");
						// Clear all previous data in database
						userFunctions.logoutUser(getApplicationContext());
						db.addUser(json_user.getString(KEY_NAME),
								json_user.getString(KEY_EMAIL),
								json_user.getString(KEY_CONSUMER_ALRORA_ID),
								"{}");
						db.updateToken(json_user.getString("token"));
						// The profile is fetched off the UI thread, before the next activity
						// starts.
						final String alroraId = json.getJSONObject("user").getString("consumerAlroraId");
						new AsyncTask<Void, Void, JSONObject>() {
							@Override
							protected JSONObject doInBackground(Void... params) {
								try {
									return userFunctions.getUserProfileAtLogin(alroraId);
								} catch (Exception e) {
									return null;
								}
							}

							@Override
							protected void onPostExecute(JSONObject profile) {
								try {
									// A null profile makes toString throw; the catch turns that
									// into a retry toast without leaving the page.
									jsonProfile = profile;
									db.updateProfileJSON(jsonProfile.toString());
									// Launch second registration step
									Intent dashboard = new Intent(
											getApplicationContext(),
											FriendSuggestionsOnRegister.class);
									db.close();
									// Close all views before launching it
									dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(dashboard);
									overridePendingTransition(
											R.anim.right_slide_in,
											R.anim.right_slide_out);
									progressDialog.dismiss();

									// Close this screen
									finish();
								} catch (Exception e) {
									Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
									progressDialog.dismiss();
								}
							}
						}.execute();
					} else if (json.getInt(KEY_SUCCESS) == 0) {
						// Error in registration
						progressDialog.dismiss();
						Toast.makeText(getBaseContext(),
								json.getString("message"),
								Toast.LENGTH_SHORT).show();
					} else if (json.getInt(KEY_SUCCESS) == 404) {
						// Status 404 shows the server's message in a small dialog that the Ok
						// button closes.
						final Dialog dialog = new Dialog(
								RestaurantPage.this);
						LinearLayout ll_message = new LinearLayout(RestaurantPage.this);
						ll_message.setOrientation(LinearLayout.VERTICAL);
						ScrollView sv = new ScrollView(
								RestaurantPage.this);
						TextView tv_message = new TextView(RestaurantPage.this);
						tv_message.setText(json.getString("message"));
						ll_message.addView(tv_message);
						Button ok_button = new Button(RestaurantPage.this);
						ok_button.setText("Ok");
						ll_message.addView(ok_button);
						sv.addView(ll_message);
						ok_button.setOnClickListener(new View.OnClickListener() {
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
				Toast toast = Toast
						.makeText(
								getApplicationContext(),
								R.string.error_please_try_again,
								Toast.LENGTH_SHORT);
				toast.show();
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Drawer item clicks go to displayView with the item's position.
	 */
	private class SlideMenuClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			displayView(position);
		}

	}
	
	/**
	 * Opens the notification screen. The background step makes no request; it only builds the
	 * bundle carrying the messageType from argument 5.
	 */
	private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {


			try {
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", arg0[5]);
			} catch (Exception e) {
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// The result is ignored; NewsFeedBundle, as set in doInBackground, becomes the extras.
			Intent return_intent = new Intent(getApplicationContext(), NotificationPage.class);
			return_intent.putExtras(NewsFeedBundle);
			startActivity(return_intent);
	    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
}
	
	/**
	 * Posts a review and, when the call does not throw, shows it at once in the friends' review
	 * list without reloading the profile.
	 */
	private class addReview extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			String json = null;
			try {
				// The posted JSON itself is returned as the result, so onPostExecute can rebuild
				// the review from it. A thrown exception returns null.
				userFunction.addUserBusinessReview(args[0]);
				json = args[0];
				return json;
			} catch (Exception e) {
			}
			return json; 
		}

		@Override
		protected void onPostExecute(String j) {
			if (j != null) {
				ReviewBusiness[] rvTemp = Restaurant.getReviewsFriends(); //orignal array
				ReviewBusiness[] rvTemp2 = new ReviewBusiness[rvTemp.length + 1]; //new array with one more space
				
				for(int i = 0; i < rvTemp.length; i++){
				    rvTemp2[i] = rvTemp[i];
				}
				ReviewBusiness addedNew = gson.fromJson(j, ReviewBusiness.class);
				// The new review gets a local message id: a random double, floored to a whole
				// number below 1000000 and written with Double.toString, for example "482913.0".
				addedNew.setMessageId(Double.toString(Math.floor(Math.random() * 1000000)));
				rvTemp2[rvTemp.length] = addedNew;
				// The longer array replaces the friends' reviews and the review gets its row in
				// the friends' review list.
				Restaurant.setReviewsFriends(rvTemp2);
				// The new row shows the title, the text and the user's name, but no date or
				// picture, unlike the rows built in onCreate.
				RelativeLayout addedRow = (RelativeLayout) layoutInflater.inflate(R.layout.restaurant_review_layout, null);
				((TextView) addedRow.findViewById(R.id.review_title)).setText(addedNew.getReviewTitle());
				((TextView) addedRow.findViewById(R.id.review_review)).setText(addedNew.getReview());
				((TextView) addedRow.findViewById(R.id.review_user_name)).setText(dh.getUserDetails().get("name"));
				ReviewLLSocial.addView(addedRow);
				
				Toast.makeText(getApplicationContext(), R.string.review_posted_success, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * Fetches the user's profile behind a modal progress dialog and opens the profile screen with
	 * the JSON in the Profile extra.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			this.progressDialog = ProgressDialog.show(RestaurantPage.this, "", getResources().getString(R.string.global_loading_str), true, true, 
					new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog also cancels the task, so onPostExecute does not run
					// and no screen opens.
					getUserProfile.this.cancel(true);
					progressDialog.cancel();
				}
			});
			this.progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				json = userFunction.getUserProfile(args[0]);
				return json;
			} catch (Exception e) {
			}
			return json; 
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
			if (j == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {
					Gson gson = new Gson();
					// The profile travels as its JSON string under the Profile key.
					i.putExtra("Profile", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
	/**
	 * Reads the stored news feed into a bundle and opens the feed screen.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bundle doInBackground(String... args) {
			Bundle bundle = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			
			try {
				bundle = new Bundle();
				// The feed's JSON text is passed unparsed under the json key.
				bundle.putString("json", dh.getNewsFeed());
				return bundle;
			} catch (Exception e) {
			}
			return null; 
		}

		@Override
		protected void onPostExecute(Bundle bundle) {
			if (bundle == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				// no dialog is shown by this task
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} else {
				
				Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
				i.putExtras(bundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
		
	}
	
	/**
	 * Reads the stored groups JSON and opens the group list with it as the Groups extra. JSON that
	 * does not parse gives null and a retry toast.
	 */
	private class getUserGroups extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				json = new JSONObject(dh.getGroups());
				return json;
			} catch (Exception e) {
			}
			return json; 
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
			try {
				Gson gson = new Gson();
				if (j == null){
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				} else {
					i.putExtra("Groups", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**
	 * Same pattern for friends, whose JSON is passed as the Friends extra.
	 */
	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				json = new JSONObject(dh.getFriends());
				return json;
			} catch (Exception e) {
			}
			return json; 
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			try {
				Intent i = new Intent(getApplicationContext(), FriendsPage.class);
				if (j == null){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				} else {
					i.putExtra("Friends", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**
	 * Fetches one photo of the grid. Its arguments are the view name ("iv1", "iv2" or "iv3"), the
	 * image index and the row index, all as strings.
	 */
	private class loadImagesOnStart extends AsyncTask<String, Void, BusinessImageAsyncClass> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac = null;		
			
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				biac = new BusinessImageAsyncClass();

				// The background fetch uses the image index from argument 1. An invalid index or a
				// failed fetch leaves biac null, and nothing is set.
				biac.drawable = userFunction.getImageLinksJSON(Restaurant.getImagesLink()[Integer.parseInt((args[1]))]);
				biac.ivId = args[0]; 
				
				
				biac.loopFlag = args[1];
				biac.ImageFrameFlag = args[2];
				
				
				return biac;
			} catch (Exception e) {
				biac = null;
			}
			return biac; 
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null) {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				
				int loopFlag = Integer.parseInt(j.loopFlag);
				int ImageFrameFlag = Integer.parseInt(j.ImageFrameFlag);
				
				// The view name picks the image view within the row at ImageFrameFlag, and
				// getImageLinksJSON is called for the link at loopFlag to fill it.
				if(j.ivId.equals("iv1")){
					ImageView iv1 = (ImageView) RestaurantImagesLL[ImageFrameFlag].findViewById(R.id.iv1);
					iv1.setImageDrawable(userFunction.getImageLinksJSON(Restaurant.getImagesLink()[loopFlag]));
				} else if(j.ivId.equals("iv2")){
					ImageView iv2 = (ImageView) RestaurantImagesLL[ImageFrameFlag].findViewById(R.id.iv2);
					iv2.setImageDrawable(userFunction.getImageLinksJSON(Restaurant.getImagesLink()[loopFlag]));
				} else if(j.ivId.equals("iv3")){
					ImageView iv3 = (ImageView) RestaurantImagesLL[ImageFrameFlag].findViewById(R.id.iv3);
					iv3.setImageDrawable(userFunction.getImageLinksJSON(Restaurant.getImagesLink()[loopFlag]));
				}
			}
		}
		
	}
	
	/**
	 * Loads one friend's sidebar photo. Argument 0 is the row index, used both to read column 2 of
	 * UserFriendsStringSideBar and to find the row again.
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
				int currentPos = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();

				biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[currentPos][2]);
				biac.ivId = args[0]; 
				return biac;
			} catch (Exception e) {
				biac = null;
			}
			return biac; 
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null) {
				int ivId = Integer.parseInt(j.ivId);
					
				// The drawable fetched in the background goes into imageView1 of that friend's
				// row.
				ImageView iv = (ImageView) rl_friends_sidebar[ivId].findViewById(R.id.imageView1);
				iv.setImageDrawable(j.drawable);
			}
		}
		
	}
	
	/**
	 * Reads a friend's stored feed and opens the friend feed screen with it.
	 */
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			
			try {
				json = new JSONObject(dh.getFriendFeeds(args[0]));
				// Argument 5 is added to the feed JSON as FriendshipId, so the next screen
				// receives it inside the json extra.
				json.put("FriendshipId", args[5]);
				
				// friendId and friendName come from arguments 0 and 4.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
				return json;
			} catch (Exception e) {
				json = null;
			}
			return json; 
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
		
	}
	
	/**
	 * Logs out on the server first. Only code 101 clears local state and returns to login, closing
	 * this page.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			this.progressDialog = ProgressDialog.show(RestaurantPage.this, "", getResources().getString(R.string.global_loading_str), true, true, 
					new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					logoutUserAsync.this.cancel(true);
					progressDialog.cancel();
				}
			});
			this.progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				json = userFunctions.logoutUserServer();
				return json;
			} catch (Exception e) {
			}
			return json; 
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			progressDialog.dismiss();
			
			if (j == null){
				Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
			} else {
				try {
					
					// Any other code, a null reply or a reply without success shows the try-later
					// toast and keeps the user logged in.
					if (j.getInt("success") == 101) {
						userFunctions.logoutUser(getApplicationContext());
						Intent i = new Intent(getApplicationContext(), LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						finish();
					} else {
						Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
	/**
	 * Reads a group's stored feed and opens the group screen for a result, with request code 3.
	 */
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			
			try {
				// The stored feed is looked up by argument 0 and must parse as JSON. groupId,
				// groupName and groupNoOfMembers come from arguments 4 to 6.
				json = new JSONObject(dh.getGroupFeedsJSON(args[0]));
				
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
				return json;
			} catch (Exception e) {
				json = null;
			}
			return json; 
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null){
				Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
		
	}
}
