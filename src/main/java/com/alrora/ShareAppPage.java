/*
 * Builds a screen of share buttons that each send a text or link to one chosen messaging or social
 * app, plus a side drawer that shows either the cached friends, groups and channels of a logged-in
 * user or a registration form. onCreate computes messageToShare once, wires the buttons, and
 * chooses the sidebar branch from the login state. Menu items and sidebar clicks start AsyncTasks
 * that read cached JSON from DatabaseHandler or call UserFunctions, put the result into an Intent
 * or into the shared NewsFeedBundle field, and open the next activity from onPostExecute. A
 * BroadcastReceiver registered in onResume and removed in onPause refreshes the notification badge
 * in the stored menu.
 */
package com.alrora;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ShareCompat;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.github.amlcurran.showcaseview.ApiUtils;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ActionViewTarget;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.adapters.SidebarFriendListAdapter;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;
import com.alrora.library.urlimageviewhelper.BitmapLruCache;
import com.alrora.library.urlimageviewhelper.CustomVolleyRequestQueue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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
 * Implements OnShowcaseEventListener so that showcase callbacks without their own listener land in
 * the three activity-level methods near the end of the class.
 */
public class ShareAppPage extends ActionBarActivity implements OnShowcaseEventListener {
	/**
	 * Local database handler used on the UI thread for user details, the notification count, the
	 * cached friends, groups and feeds, and the tutorial flags. onCreate creates it before any
	 * other member reads it.
	 */
	CheckInBusiness 					Checkin;
	DatabaseHandler						dh;
	
	String SENDER_ID 					= "YOUR_GCM_SENDER_ID";
	
	private CharSequence 				mTitle;
	private CharSequence 				mDrawerTitle;
	private String[] 					navMenuTitles;
	private TypedArray 					navMenuIcons;
	private DrawerLayout 				mDrawerLayout;
	private LinearLayout 				mDrawerList;
	private ActionBarDrawerToggle 		mDrawerToggle;
	
	private ArrayList<RelativeLayout> 	navDrawerItems;
	private NavDrawerListAdapter 		adapter;
	
	LayoutInflater 						layoutInflater;
	Gson 								gson;
	LinearLayout 						ll_results,sidebar_register;
	
	ConnectionDetector 					detect;
	
	String[][] 							UserFriendsString, UserGroupsString,UserChannelsStringSideBar ,UserFav;
	
	/**
	 * Set only in the logged-in branch of onCreateOptionsMenu. While it is null, onResume and
	 * mMessageReceiver skip the badge refresh.
	 */
	Menu 								menu;
	/**
	 * Shared by the feed and notification tasks. Each task replaces it in doInBackground and reads
	 * it back in onPostExecute, so the extras that are sent are whatever the last task wrote.
	 */
	Bundle 								NewsFeedBundle;
	
	/**
	 * Friend rows parsed from the cached "UserFriends" JSON. A row's index equals its position in
	 * lvFriends. Columns 0 and 1 go to getFriendFeeds, and column 2 goes to
	 * loadFriendPhotosSideBar.
	 */
	String[][] 							UserFriendsStringSideBar;
	/**
	 * Group rows parsed from "UserGroups". Column 0 is sent as args[0] and args[4], column 1 is
	 * shown as the name, and column 2 is shown with " members" appended.
	 */
	String[][]							UserGroupsStringSideBar;
	
	UserFunctions 						userFunctions;
	
	LinearLayout 						ll_sidebar;
	LinearLayout 						ll_groups_sidebar, ll_friends_sidebar, ll_channels_sidebar;
	RelativeLayout 						ll2;
	RelativeLayout 						UserGroupsRL[];
	/**
	 * Each array has one slot per row of the matching string array, so a slot index is also the
	 * row index used by that row's click handler.
	 */
	RelativeLayout 						rl_groups_sidebar[], rl_friends_sidebar[], rl_channels_sidebar[];
	ListView 							lvFriends;
	/**
	 * Assigned as the last step of onCreate. onResume, mMessageReceiver and RegisterAsyncTask call
	 * it, so they depend on onCreate having run to the end.
	 */
	UserFunctions 						userFunction;
	
	
	/**
	 * Among these keys, RegisterAsyncTask reads KEY_SUCCESS, KEY_NAME, KEY_EMAIL and
	 * KEY_CONSUMER_ALRORA_ID from the registration response.
	 */
	private static String 				KEY_SUCCESS 		= "success";
	private static String 				KEY_ERROR 			= "error";
	private static String 				KEY_ERROR_MSG 		= "error_msg";
	private static String 				KEY_UID 			= "uid";
	private static String 				KEY_NAME 			= "name";
	private static String 				KEY_EMAIL 			= "email";
	private static String 				KEY_CREATED_AT 		= "created_at";
	private static String 				KEY_CONSUMER_ALRORA_ID	="consumerAlroraId";
	EditText 							inputEmail;
	EditText 							inputPassword;
	String 								email;
	String 								password;
	TextView 							loginErrorMsg;
	/**
	 * Written by RegisterAsyncTask.doInBackground and read again in its onPostExecute to get the
	 * status code and the user object.
	 */
	JSONObject 							json;
	JSONObject 							jsonProfile;
	RelativeLayout						FavRL[];
	LocationClass 						Locations[];
	RecommendStore 						recommendStore;
	ReviewBusiness	 					reviewBusiness;
	GroupRecommendItemInStore 			GroupRecommend;
	GroupCheckInBusiness 				GroupCheckin;
	GroupRecommendStore 				grouprecommendStore;
	RecommendItemInStore 				recommend;
	JSONObject 							jsonFavBusinesses;
	JSONArray 							jArrayFavBusiness;
	JSONObject 							jObjectReturn;
	
	Dialog 								dialog;
	DatabaseHandler 					db;
	
	/**
	 * Image loader from the shared Volley queue, handed to SidebarFriendListAdapter to load the
	 * friend pictures.
	 */
	ImageLoader 						mImageLoader;
	
	String[][] 							CitySearchResults;
	
	ScrollView 							UserRatingRL;
	
	static final int 					DATE_DIALOG_ID = 0;
	
	private final ApiUtils 				apiUtils = new ApiUtils();
	
	/**
	 * Flags read by the activity-level showcase callbacks. All of them start at 0, and only p1 is
	 * assigned in this class.
	 */
	int p1=0,p2=0,p3=0,p4=0,p5=0,p6=0;
	
	private int 						mYear;
    private int 						mMonth;
    private int 						mDay;
    int 								dateSetFlag;
	
	/**
	 * Stays empty until onCreate builds it. onCreate does so before any button listener exists, so
	 * every click sees the final text.
	 */
	String 								messageToShare="";
	
	int 								searchType;
	
	/**
	 * Every step runs inside one try block, so an exception at any point silently skips the rest.
	 * That leaves later buttons, the drawer or userFunction unset.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
		UserFunctions loginFunction=new UserFunctions(getApplicationContext());
		// Lifts all thread-policy checks, so the DatabaseHandler reads done on the main thread
		// here and in onCreateOptionsMenu are not flagged by StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	    dh=new DatabaseHandler(getApplicationContext());
	    // Gets the shared request queue before getImageLoader is called below, so the loader is
	    // built on an existing queue.
	    CustomVolleyRequestQueue.getInstance(this.getApplicationContext()).getRequestQueue();
	    int max_cache_size = 1000000;
	    new BitmapLruCache(max_cache_size);
	    mImageLoader=CustomVolleyRequestQueue.getInstance(this.getApplicationContext()).getImageLoader();
		// A logged-in user's share text gets the consumerAlroraId appended on a new line. The
		// WhatsApp, Viber, WeChat, Line and Hike buttons send messageToShare; Facebook sends a
		// store link and Twitter and Google+ send share_1.
		if(loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			// For a stored consumerAlroraId of "abc", the result is the shareapp_2_1 text, then a
			// newline, then "Username - abc".
			messageToShare=this.getResources().getString(R.string.shareapp_2_1)+"\nUsername - "+dh.getUserDetails().get("consumerAlroraId");
		}else{
			messageToShare=this.getResources().getString(R.string.shareapp_2_1);
		}
		
		detect = new ConnectionDetector(getApplicationContext());
		// super.onCreate runs after the message is built. setContentView must precede every
		// findViewById call below, or those calls return null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareapppage);
		
		// Uses reflection to make ViewConfiguration report no permanent menu key, which makes the
		// action bar show its overflow button. If the field is absent or not accessible, the
		// exception is ignored and the default stays.
		try{
		    ViewConfiguration config = ViewConfiguration.get(this);
		    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		    if (menuKeyField != null) 
		    {
		        menuKeyField.setAccessible(true);
		        menuKeyField.setBoolean(config, false);
		    }
		}catch (Exception ex) {}
		
		// setPackage limits the chooser to the one target package. The install check runs first,
		// so the user sees a toast instead of a chooser that has no matching app.
		ImageView facebookButton=(ImageView)findViewById(R.id.imageView1);
		facebookButton.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				Intent waIntent = new Intent(Intent.ACTION_SEND);
				waIntent.setType("text/plain");
				String text = "https://play.google.com/store/apps/details?id=com.alrora";
	    		waIntent.setPackage("com.facebook.katana");
				if(isPackageExisted("com.facebook.katana")){
					waIntent.putExtra(Intent.EXTRA_TEXT, text);
					startActivity(Intent.createChooser(waIntent, "Share with"));
				}else{
					Toast.makeText(getApplicationContext(), R.string.facebook_not_installed, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		ImageView twitterButton=(ImageView)findViewById(R.id.imageView2);
		twitterButton.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {


		        // Instead of checking installed packages, this button asks PackageManager which
		        // activities accept a plain-text ACTION_SEND. It then targets the first one found.
		        Intent twitt = new Intent(Intent.ACTION_SEND);
		        twitt.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_1));
		        twitt.setType("text/plain");
		        PackageManager pm = getPackageManager();
		        boolean resolved = false;
		        // MATCH_DEFAULT_ONLY keeps only activities with the default category. startsWith
		        // accepts any package whose name begins with the prefix, and the first match in
		        // the returned order wins. setClassName then makes the intent explicit, so no
		        // chooser appears.
		        for(final ResolveInfo app : pm.queryIntentActivities(twitt, PackageManager.MATCH_DEFAULT_ONLY)){
		            if(app.activityInfo.packageName.startsWith("com.twitter.android")){
		                twitt.setClassName(app.activityInfo.packageName, app.activityInfo.name);
		                resolved = true;
		                break;
		            }
		        }
		        if(resolved){
		            startActivity(twitt);
		        }else {
		        	Toast.makeText(getApplicationContext(), R.string.twitter_app_not_found, Toast.LENGTH_LONG).show();
		        }
		    
			}
		});
		ImageView googleplusButton=(ImageView)findViewById(R.id.imageView3);
		googleplusButton.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				if(isPackageExisted("com.google.android.apps.plus")){
					// ShareCompat builds the ACTION_SEND intent, and setPackage is applied to the
					// intent it returns. The intent is started directly, without a chooser.
					Intent shareIntent = ShareCompat.IntentBuilder.from(ShareAppPage.this)
					        .setText(getString(R.string.share_1))
					        .setType("text/plain")
					        .getIntent()
					        .setPackage("com.google.android.apps.plus");
					startActivity(shareIntent);
				}else{
					Toast.makeText(getApplicationContext(), R.string.google_plus_not_installed, Toast.LENGTH_SHORT).show();
				}
			}
		});
		ImageView whatsappButton=(ImageView)findViewById(R.id.imageView4);
		whatsappButton.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				// Follows the same check-then-chooser pattern as the first button but sends
				// messageToShare. The next three buttons differ only in the target package and the
				// not-installed toast.
				Intent waIntent = new Intent(Intent.ACTION_SEND);
				waIntent.setType("text/plain");
				String text = messageToShare;
	    		waIntent.setPackage("com.whatsapp");
				if(isPackageExisted("com.whatsapp")){
					waIntent.putExtra(Intent.EXTRA_TEXT, text);
					startActivity(Intent.createChooser(waIntent, "Share with"));
				}else{
					Toast.makeText(getApplicationContext(), R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
				}
			}
		});
		ImageView viberButton=(ImageView)findViewById(R.id.imageView5);
		viberButton.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				Intent waIntent = new Intent(Intent.ACTION_SEND);
				waIntent.setType("text/plain");
				String text = messageToShare;
	    		waIntent.setPackage("com.viber.voip");
				if(isPackageExisted("com.viber.voip")){
					waIntent.putExtra(Intent.EXTRA_TEXT, text);
					startActivity(Intent.createChooser(waIntent, "Share with"));
				}else{
					Toast.makeText(getApplicationContext(), R.string.viber_not_installed, Toast.LENGTH_SHORT).show();
				}
			}
		});
		ImageView wechatButton=(ImageView)findViewById(R.id.imageView6);
		wechatButton.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				Intent waIntent = new Intent(Intent.ACTION_SEND);
				waIntent.setType("text/plain");
				String text = messageToShare;
	    		waIntent.setPackage("com.tencent.mm");
				if(isPackageExisted("com.tencent.mm")){
					waIntent.putExtra(Intent.EXTRA_TEXT, text);
					startActivity(Intent.createChooser(waIntent, "Share with"));
				}else{
					Toast.makeText(getApplicationContext(), R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
				}
			}
		});
		ImageView lineButton=(ImageView)findViewById(R.id.imageView8);
		lineButton.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				Intent waIntent = new Intent(Intent.ACTION_SEND);
				waIntent.setType("text/plain");
				String text = messageToShare;
	    		waIntent.setPackage("jp.naver.line.android");
				if(isPackageExisted("jp.naver.line.android")){
					waIntent.putExtra(Intent.EXTRA_TEXT, text);
					startActivity(Intent.createChooser(waIntent, "Share with"));
				}else{
					Toast.makeText(getApplicationContext(), R.string.line_not_installed, Toast.LENGTH_SHORT).show();
				}
			}
		});
		ImageView hikeButton=(ImageView)findViewById(R.id.imageView7);
		hikeButton.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				Intent waIntent = new Intent(Intent.ACTION_SEND);
				waIntent.setType("text/plain");
				String text = messageToShare;
	    		waIntent.setPackage("com.bsb.hike");
				if(isPackageExisted("com.bsb.hike")){
					waIntent.putExtra(Intent.EXTRA_TEXT, text);
					startActivity(Intent.createChooser(waIntent, "Share with"));
				}else{
					Toast.makeText(getApplicationContext(), R.string.hike_not_installed, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// populateSideBar and sidebarRegister both inflate views with layoutInflater, so it must
		// be set before the login branch below calls either one.
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE );
		gson = new Gson();
		NewsFeedBundle = new Bundle();
		
		// Inflated without a parent. populateSideBar attaches it to ll_area only after filling its
		// group, friend and channel containers.
		ll_sidebar = (LinearLayout) layoutInflater.inflate( R.layout.sidebar_friends_groups_layout, null );
		mDrawerTitle = "";
		mTitle = "";
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
		
		// These three containers are created in code rather than taken from the layout.
		// populateSideBar empties and refills them on each call before adding them to ll_sidebar.
		ll_groups_sidebar = new LinearLayout(this);
		ll_friends_sidebar = new LinearLayout(this);
		ll_channels_sidebar = new LinearLayout(this);
		
		ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
		ActionBarPolicy.get(this).showsOverflowMenuButton();
		
		ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
		ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
		
		userFunctions = new UserFunctions(getApplicationContext());
		
		// Turns on the home button so that mDrawerToggle can treat taps on it as drawer open and
		// close requests in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
		
		
		// Both accessibility strings point to the same empty resource. On each open or close, the
		// title is swapped between mDrawerTitle and mTitle, and the options menu is invalidated so
		// onPrepareOptionsMenu runs again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer,
				R.string.empty_string, 
				R.string.empty_string
				) {

			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				supportInvalidateOptionsMenu();
			}
		};
		// The drawer reports its open and close events to mDrawerToggle, which needs them to run
		// the title callbacks above.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		
		if (savedInstanceState == null) {
			displayView(0);
		}
		
		// The logged-in branch builds the sidebar from the cached groups-and-friends JSON string
		// held in the database. Otherwise the registration form goes into the same ll_area slot.
		if(userFunctions.isUserLoggedIn(getApplicationContext()))
			{
				JSONObject object = new JSONObject(dh.getGroupsAndFriends());
				populateSideBar(object);
			}
		else
			{
				sidebarRegister();
			}
		
		// Keeps the soft keyboard closed when the screen opens, even though the sidebar
		// registration form contains EditText fields.
		this.getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		userFunction=new UserFunctions(getApplicationContext());
		
		}catch(Exception uee){}
	}
	
	/**
	 * Does a linear scan of every installed application, with flags 0, comparing exact package
	 * names. It returns false on an empty list, and its cost grows with the number of installed
	 * apps on every share click.
	 */
	public boolean isPackageExisted(String targetPackage){
	    PackageManager pm = getPackageManager();
	    List<ApplicationInfo> packages = pm.getInstalledApplications(0);
	    for (ApplicationInfo packageInfo : packages) {
	        if (packageInfo.packageName.equals(targetPackage)) {
	            return true;
	        }
	    }
	    return false;
	}
	
	
	/**
	 * Finishes the activity instead of using the default back handling. overridePendingTransition
	 * is called right after finish so the slide animation applies to that exit.
	 */
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
	 * Logged-in users get the main menu, with the notification item turned into a button that
	 * shows the cached count. Other users get the not-logged-in menu, and the menu field is left
	 * as it was.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(userFunctions.isUserLoggedIn(getApplicationContext()))
		{
			this.menu=menu;
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item = menu.findItem(R.id.action_notifications_new); 
			String mNotifCount=dh.getNotifCount();
			// Replaces the item's view with the feed_update_count layout. The cast on the next
			// line requires that layout's root to be a Button.
			MenuItemCompat.setActionView(item, R.layout.feed_update_count); 
			Button notifCount=(Button) MenuItemCompat.getActionView(item); 
			notifCount.setText(mNotifCount);
			// The count is compared as text, so only the exact string "0" hides the badge. For
			// example, "3" stays visible and shows 3.
			if(mNotifCount.equals("0"))
			{
				item.setVisible(false);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {

				

				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});
		}
		else
		{
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		}
		
		
		return true;
	}
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing DemoStartPage, and finish also
	 * closes this screen.
	 */
	public void openHowToUse(){
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	    finish();
	}
	/**
	 * mDrawerToggle gets the first chance to handle the item, so a home-button tap opens or closes
	 * the drawer and never reaches the switch.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		switch (item.getItemId()) {
		case R.id.action_home:
			openHome();
			return true;
		case R.id.action_notifications:
			openNotifications();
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
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Forwards the clicked row position unchanged to displayView.
	 */
	private class SlideMenuClickListener implements
	ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			displayView(position);
		}
	}


	private void displayView(int position) {
	}

	/**
	 * Stores the title in mTitle as well, so onDrawerClosed restores it after the drawer shows
	 * mDrawerTitle.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during onPostCreate() 
	 * and onConfigurationChanged()...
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
	 * Adds the login_sidebar form to ll_area and wires its register button. Input is checked on
	 * the UI thread before any network call is made.
	 */
	public void sidebarRegister()
	{
		sidebar_register = (LinearLayout) layoutInflater.inflate(R.layout.login_sidebar, null);
		LinearLayout ll1 = (LinearLayout)findViewById(R.id.ll_area);
		ll1.addView(sidebar_register);
		
		Button btnRegister = (Button) sidebar_register.findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Zero means every required field has non-blank text.
				int errocode=0;
				String name = ((EditText) sidebar_register.findViewById(R.id.registerName)).getText().toString();
				String login = ((EditText) sidebar_register.findViewById(R.id.registerUsername)).getText().toString();
				String email = ((EditText) sidebar_register.findViewById(R.id.registerEmail)).getText().toString();
				String password = ((EditText) sidebar_register.findViewById(R.id.registerPassword)).getText().toString();
				// Fixed values fill the birth date and gender parameters, because this short form
				// has no inputs for them.
				String dateOfBirth = "1930-01-01";
				String gender = "";
				
				
				
				// later checks override earlier ones, so the last empty field is reported
				if(name.trim().length()==0) errocode=2;
				if(login.trim().length()==0) errocode=3;
				if(email.trim().length()==0) errocode=5;
				if(password.trim().length()==0) errocode=6;
				
				if(errocode==0)
				{
					// The ten arguments map to registerUserTest by position: name, "", username,
					// "", "", gender, birth date, email, password, "".
					new RegisterAsyncTask().execute(name,"",login,"","",gender,dateOfBirth,email,password,"");
				}
				else if(errocode==1)
				{
					Toast.makeText(getBaseContext(), R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();
				}
				else if(errocode==2)
				{
					Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
				}
				else if(errocode==3)
				{
					Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();
				}
				else if(errocode==4)
				{
					Toast.makeText(getBaseContext(), R.string.enter_country, Toast.LENGTH_SHORT).show();
				}
				else if(errocode==5)
				{
					Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
				}
				else if(errocode==6)
				{
					Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Rebuilds the whole sidebar from the JSON object. Any exception, such as a missing
	 * "UserGroups" key, is swallowed and leaves the sidebar partly built.
	 */
	public void populateSideBar(JSONObject jObject)
	{
		try{
			// Clears every container first, so calling this again does not add duplicate rows or
			// attach ll_sidebar twice.
			ll_groups_sidebar.removeAllViews();
			ll_friends_sidebar.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).removeAllViews();
			((LinearLayout) findViewById(R.id.ll_area)).removeAllViews();

			// "UserGroups" and "UserFriends" are required. If getString throws, the method stops
			// before any rows are built.
			UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			
			// "UserChannels" is optional. A missing or unparsable value becomes an empty array,
			// which hides the channel section below.
			try{
				UserChannelsStringSideBar = gson.fromJson(jObject.getString("UserChannels"), String[][].class);
			}catch(Exception e)
			{
				UserChannelsStringSideBar = new String[0][0];
				
			}
			
			rl_groups_sidebar= new RelativeLayout[UserGroupsStringSideBar.length];
			rl_channels_sidebar= new RelativeLayout[UserChannelsStringSideBar.length];
			
			// With no channel rows, the channel container, its heading and its separator line are
			// all hidden.
			if(UserChannelsStringSideBar.length==0)
			{
				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).setVisibility(View.GONE);
				((RelativeLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl)).setVisibility(View.GONE);
				((View)ll_sidebar.findViewById(R.id.ll_sidebar_channels_line)).setVisibility(View.GONE);
			}
			
			rl_friends_sidebar= new RelativeLayout[UserFriendsStringSideBar.length];

			
			for(int j=0;j<UserGroupsStringSideBar.length;j++)
			{
				rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);
				((TextView) rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
				((TextView) rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2]+" members");
				rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
				// The row index becomes the view id, and onClick reads it back. For example, the
				// third group row has id 2 and opens UserGroupsStringSideBar[2].
				rl_groups_sidebar[j].setId(j);
				rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {

					

					@Override
					public void onClick(View arg0) {
						int index=arg0.getId();
						// Column 0 is sent twice, as args[0] and args[4]. getGroupPage ignores
						// args[1] to args[3].
						new getGroupPage().execute(new String[]{UserGroupsStringSideBar[index][0],"1","10","101",UserGroupsStringSideBar[index][0],UserGroupsStringSideBar[index][1],UserGroupsStringSideBar[index][2]});
						
					}
				});
				ll_groups_sidebar.addView(rl_groups_sidebar[j]);
			}
			for(int j=0;j<UserChannelsStringSideBar.length;j++)
			{
				rl_channels_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_channels, null);
		        ShapeDrawable circle= new ShapeDrawable();
		        circle.setShape(new OvalShape());
		        circle.setPadding(15, 5, 15, 5);
				// Only rows whose column 3 is exactly "1" are configured and added. Other rows are
				// inflated but never attached.
				if(UserChannelsStringSideBar[j][3].equals("1"))
				{
					circle.getPaint().setColor(Color.parseColor("#81C98B"));
					(( TextView) rl_channels_sidebar[j].findViewById(R.id.textView1)).setBackgroundDrawable(circle);
					(( TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setText(UserChannelsStringSideBar[j][1]);
					// The index is kept as a string tag on the row and on its name view. Only the
					// name view receives the click, which parses the tag back; for example, tag
					// "4" reads row 4.
					rl_channels_sidebar[j].setTag(Integer.toString(j));
					(( TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));
					(( TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {

						

						@Override
						public void onClick(View arg0) {
							String indexString=(String) arg0.getTag();
							int index=Integer.parseInt(indexString);
							// Unlike the group click, this passes args[1] to args[3] on to the
							// remote channel call and adds "1" as args[7].
							new getChannelPage().execute(new String[]{UserChannelsStringSideBar[index][0],"1","10","101",UserChannelsStringSideBar[index][0],UserChannelsStringSideBar[index][1],UserChannelsStringSideBar[index][2],"1"});
						}
					});
					
				
				ll_channels_sidebar.addView(rl_channels_sidebar[j]);
				}
			}
			// Friends are shown in a ListView driven by SidebarFriendListAdapter, placed inside
			// ll_friends_sidebar.
			lvFriends = new ListView(this);
			ll_friends_sidebar.addView(lvFriends);
			SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(this, UserFriendsStringSideBar,mImageLoader);
			// getLayoutParams is non-null only because addView above assigned default layout
			// parameters to lvFriends.
			ViewGroup.LayoutParams lp = lvFriends.getLayoutParams();
			// The height is fifteen rows of 40dp. The float is cast to int before multiplying: at
			// density 2.0 this gives 80 × 15 = 1200 px, and at 1.33 it gives 53 × 15 = 795 px.
			lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())*15;
			lvFriends.setLayoutParams(lp);
			lvFriends.setAdapter(adapter);
			lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// args[0] is the tag the adapter set on the clicked row view. args[4] and
					// args[5] are columns 0 and 1 of the friend row at the clicked id.
					new getFriendFeeds().execute(new String[]{(String) view.getTag(),"1","10","101",UserFriendsStringSideBar[(int) id][0],UserFriendsStringSideBar[(int) id][1]});
				}
			});
			lvFriends.setOnTouchListener(new View.OnTouchListener() {

				

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// When the list is near its top (first visible position 0 or 1), scrolling of
					// the outer ScrollViewExt is turned back on, so it can scroll again once the
					// list reaches its top.
					if (lvFriends.getFirstVisiblePosition() < 2)
						((ScrollViewExt) findViewById(R.id.scrollView10)).setEnableScrolling(true);
					return false;
				}
			});
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
			
			
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).addView(ll_channels_sidebar);
			((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);
			((ScrollViewExt) findViewById(R.id.scrollView10)).setScrollViewListener(new ScrollViewListener() {

				@Override
				public void onScrollChanged(ScrollViewExt scrollView, int x,
						int y, int oldx, int oldy) {
					// diff is the gap between the bottom of the last child and the bottom of the
					// visible area. For example, with a child bottom of 2000, a height of 800 and
					// scrollY 1200, diff is 0 and outer scrolling stops, leaving touches to the
					// friend list.
					View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
					int diff = (view.getBottom() - (scrollView.getHeight() +  scrollView.getScrollY()));

					if (diff == 0) {
						scrollView.setEnableScrolling(false);
					}
				}
			});
			
		}catch(Exception e){}
	}
	/**
	 * Users who are not logged in have their local session cleared and are sent to login; this
	 * screen stays on the back stack. Logged-in users trigger getUserNewsFeeds, which only reads
	 * the cached feed.
	 */
	public void openNewsFeed()
	{
		UserFunctions loginFunction=new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(i);
		    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		else
		{
			new getUserNewsFeeds().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101"});
		}
	}
	/**
	 * Same login check as openNewsFeed. This one also finishes the screen when it redirects to
	 * login.
	 */
	public void openGroups()
	{
		UserFunctions loginFunction=new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(i);
		    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		    finish();
		}
		else
		{
			new getUserGroups().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
	}
	public void openProfile()
	{
		UserFunctions loginFunction=new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(i);
		    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		else
		{
			// Passes the stored consumerAlroraId as args[0] to getUserProfile, which fetches the
			// profile remotely.
			new getUserProfile().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
	}
	public void openFriends()
	{
		UserFunctions loginFunction=new UserFunctions(getApplicationContext());
		if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(i);
		    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		else
		{
			new getUserFriends().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		}
	}
	/**
	 * Differs from openNotifications only in args[5], here "getFriends", which becomes the
	 * messageType extra. The local dh shadows the field.
	 */
	public void openNotificationFriends()
	{
		if(userFunctions.isUserLoggedIn(getApplicationContext()))
		{
			DatabaseHandler dh=new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getFriends"});
		}
		else
		{
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	public void openNotifications()
	{
		if(userFunctions.isUserLoggedIn(getApplicationContext()))
		{
			DatabaseHandler dh=new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getNotifications"});
		}
		else
		{
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	
	/**
	 * Acts only when no user is logged in. A logged-in user choosing login gets no response.
	 */
	public void loginUser()
	{
		if(!userFunctions.isUserLoggedIn(getApplicationContext()))
		{
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(i);
		    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
	}
	
	/**
	 * The server logout runs first. The local session is cleared only if the server returns
	 * success 101.
	 */
	public void logoutUser()
	{
		(new logoutUserAsync()).execute(new String[]{});
		}
	
	/**
	 * Starts another instance of this activity on top without finishing this one, so back returns
	 * here.
	 */
	public void openShareAppPage(){
		Intent searchRestaurant = new Intent(getApplicationContext(),ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	/**
	 * Targets this same activity but finishes the current one, so the new instance replaces it.
	 * This is the last step of the showcase chain.
	 */
	public void openCheckin(){
		Intent searchRestaurant = new Intent(getApplicationContext(),ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}
	public void openHome(){
		Intent searchRestaurant = new Intent(getApplicationContext(),HomePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}
	/**
	 * Reads the cached friends JSON off the UI thread and hands it to FriendsPage as a string
	 * extra. A parse failure gives null and a retry toast.
	 */
	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
             
        }
         
        protected JSONObject doInBackground(String... args) {
            JSONObject json_group=null;
            try{
            	json_group = new JSONObject(dh.getFriends());
            }catch(Exception gnc){}
            
            return json_group;
        }
         
		protected void onPostExecute(JSONObject j) {
			try{
				Intent i = new Intent(getApplicationContext(), FriendsPage.class);
				
				if(j==null)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else
				{
					i.putExtra("Friends",j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}
			catch(Exception e)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
    }
/**
 * Same flow as getUserFriends, but for the cached groups, sent to GroupsListPage under "Groups".
 */
private class getUserGroups extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
             
        }
         
        protected JSONObject doInBackground(String... args) {
            JSONObject json_group=null;
            try{
            	json_group = new JSONObject(dh.getGroups());
            }catch(Exception gnc){}
            
            return json_group;
        }
         
        protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
			try{
				Gson gson=new Gson();
				if(j==null)
				{
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else
				{
					i.putExtra("Groups",j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}
			catch(Exception e)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
    }
	/**
	 * Shows a cancellable progress dialog while UserFunctions logs out on the server. Cancelling
	 * the dialog also cancels the task.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> 
	{
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ShareAppPage.this, "", getResources().getString(R.string.global_loading_str),true,true,
					new DialogInterface.OnCancelListener(){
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
		protected JSONObject doInBackground(String... params) {
			JSONObject jsonProfile=null;
			try{
				jsonProfile = userFunctions.logoutUserServer();
			}catch(Exception uee){}
			return jsonProfile;
		}
		
		protected void onPostExecute(JSONObject j) {
			if(j==null)
			{
				progressDialog.dismiss();
				Toast.makeText(getBaseContext(),  R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
			}
			else
			{
				progressDialog.dismiss();
				try {
					// Only success 101 clears local data and goes to login with CLEAR_TOP. Any
					// other code, or a missing "success" key, shows the error toast and keeps the
					// user here.
					if(j.getInt("success")==101){
						userFunctions.logoutUser(getApplicationContext());
						Intent i = new Intent(getApplicationContext(), LoginActivity.class);
					    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    startActivity(i);
					    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					    finish();
					}else{
						Toast.makeText(getBaseContext(),  R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getBaseContext(),  R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			
		}
		
		/**
		 * Does no fetch. It only puts args[5] into a new NewsFeedBundle under "messageType" and
		 * returns null. onPostExecute ignores its argument and always opens NotificationPage with
		 * that bundle.
		 */
		protected JSONObject doInBackground(String... args) {
			JSONObject json_group=null;
			try{
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType",args[5]);
			}catch(Exception gnc){
			}
			return json_group;
		}
		
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle>
   {
	private ProgressDialog progressDialog;
	@Override
	protected void onPreExecute() {
	}
	
	/**
	 * Wraps the cached feed string under "json". An exception turns the result into null, which
	 * onPostExecute reports with a toast.
	 */
	protected Bundle doInBackground(String... args) {
		UserFunctions userFunction = new UserFunctions(getApplicationContext());
		Bundle NewsFeedBundle=null;
		try{
			NewsFeedBundle = new Bundle();
			NewsFeedBundle.putString("json",  dh.getNewsFeed());
		}catch(Exception gnc){
			NewsFeedBundle=null;
		}
		return NewsFeedBundle;
	}
	
	protected void onPostExecute(Bundle bundle) {
		if(bundle==null)
		{
			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			// progressDialog is never assigned in this task, so it is only dismissed if present.
			if(progressDialog!=null) progressDialog.dismiss();
		}
		else
		{
			Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
			i.putExtras(bundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
   }
/**
 * The only task here, besides logout, registration and channels, that calls the network. A null
 * result from getUserProfile ends in a toast instead of opening ProfilePageTest.
 */
private class getUserProfile extends AsyncTask<String, Void, JSONObject>{
	private ProgressDialog progressDialog;
	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(ShareAppPage.this, "", getResources().getString(R.string.global_loading_str),true,true,
				new DialogInterface.OnCancelListener(){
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
	
	protected JSONObject doInBackground(String... args) {
		JSONObject json_profile=null;
		
		try{
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			json_profile = userFunction.getUserProfile(args[0]);
		}catch(Exception e){
			
		}
		
		return json_profile;
	}
	
	protected void onPostExecute(JSONObject j) {
		Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
		if(j==null)
		{
			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}
		else
		{
			try{
				Gson gson=new Gson();
				i.putExtra("Profile", j.toString());
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}catch(Exception e)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
	
	@Override
	protected void onPreExecute() {
		
	}
	
	/**
	 * args[0] is a row index as a decimal string. Column 2 of that friend row is handed to
	 * getSidebarProfileImageJSON, and the index is carried back in ivId.
	 */
	protected BusinessImageAsyncClass doInBackground(String... args) {
		Drawable d=null;
		BusinessImageAsyncClass biac = null;
		try {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			int index=Integer.parseInt(args[0]);
			biac =new BusinessImageAsyncClass();
			d=userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
			biac.drawable=d;
			biac.ivId=args[0];					
		}catch(Exception e)
		{
			biac = null;
		}
		return biac;
	}
	
	/**
	 * The index is parsed back from ivId to choose the row view whose imageView1 gets the
	 * drawable. A null result leaves the image unchanged.
	 */
	protected void onPostExecute(BusinessImageAsyncClass j) {
		if(j!=null){
			int index=Integer.parseInt(j.ivId);
			((ImageView) rl_friends_sidebar[index].findViewById(R.id.imageView1)).setImageDrawable(j.drawable);
		}
	}
}

	/**
	 * Refreshes the badge in case the count changed while paused, then listens for
	 * "new_notification" broadcasts on the application context. Both happen only for logged-in
	 * users.
	 */
	@Override
	public void onResume() {
		super.onResume();
        
        //NEW NOTIFICATIONS
		
		if(userFunction.isUserLoggedIn(getApplicationContext()))
		{
			if(menu!=null){
				MenuItem item = menu.findItem(R.id.action_notifications_new); 
				String mNotifCount=dh.getNotifCount();
				MenuItemCompat.setActionView(item, R.layout.feed_update_count); 
				Button notifCount=(Button) MenuItemCompat.getActionView(item); 
				notifCount.setText(mNotifCount);
				// Unlike onCreateOptionsMenu, both branches set visibility, so a badge that was
				// hidden earlier reappears once the count is no longer "0".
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
			getApplicationContext().registerReceiver(mMessageReceiver,
					new IntentFilter("new_notification"));
		}
		
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, for
	 * example after onResume ran while logged out. That case is caught and ignored.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try
			{
			getApplicationContext().unregisterReceiver(mMessageReceiver);  
		}catch(IllegalArgumentException e){}
	}

	// Set menu buttons numbers
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		// The extra "message" must also equal "new_notification", and a menu must exist. Other
		// broadcasts reaching this receiver change nothing.
		@Override
		public void onReceive(Context context, Intent intent) {
			// Extract data included in the Intent
			String message = intent.getStringExtra("message");
			if(userFunction.isUserLoggedIn(getApplicationContext()))
			{
				if("new_notification".equals(message) && menu!=null)
				{
					MenuItem item = menu.findItem(R.id.action_notifications_new); 
					String mNotifCount=dh.getNotifCount();
					MenuItemCompat.setActionView(item, R.layout.feed_update_count); 
					Button notifCount=(Button) MenuItemCompat.getActionView(item); 
					notifCount.setText(mNotifCount);
					if(mNotifCount.equals("0")){
						item.setVisible(false);
					}else{
						// A nonzero count forces the item into the action bar, so the badge is not
						// left inside the overflow menu.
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
		}
	};
private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {
        
        @Override
        protected void onPreExecute() {
             
        }
         
        /**
         * args[0] selects the cached friend feed. args[5] is added to it as "FriendshipId", and
         * args[0] and args[4] go into the bundle as friendId and friendName.
         */
        protected JSONObject doInBackground(String... args) {
            UserFunctions c = new UserFunctions(getApplicationContext());
            JSONObject json_groups=null;
            try{
            	json_groups = new JSONObject(dh.getFriendFeeds(args[0]));
            	json_groups.put("FriendshipId", args[5]);
            	NewsFeedBundle = new Bundle();
            	NewsFeedBundle.putString("json", json_groups.toString());
            	NewsFeedBundle.putString("friendId", args[0]);
            	NewsFeedBundle.putString("friendName", args[4]);
            }catch(Exception gnc){
            	json_groups=null;
            }
            return json_groups;
        }
         
        protected void onPostExecute(JSONObject j) {
			if(j==null)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
    }
	/**
	 * Reads a cached group feed keyed by args[0] and opens GroupPage with request code 3. A
	 * missing or bad cache entry shows a toast instead.
	 */
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {
        
        @Override
        protected void onPreExecute() {
             
        }
         
        protected JSONObject doInBackground(String... args) {
            UserFunctions c = new UserFunctions(getApplicationContext());
            JSONObject json_groups=null;
            try{
            	json_groups = new JSONObject(dh.getGroupFeedsJSON(args[0]));
	            	
            	NewsFeedBundle = new Bundle();
    			NewsFeedBundle.putString("json", json_groups.toString());
    			NewsFeedBundle.putString("groupId", args[4]);
    			NewsFeedBundle.putString("groupName", args[5]);
    			NewsFeedBundle.putString("groupNoOfMembers", args[6]);
            }catch(Exception gnc){
            	json_groups=null;
            }
            return json_groups;
        }
         
        protected void onPostExecute(JSONObject j) {
			if(j==null)
			{
				Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
    }
	/**
	 * Fetches the channel feed remotely using args[0] to args[3], then adds the display fields and
	 * isMember. If getChannelFeedsJSON returns null, toString throws and the task reports failure.
	 */
	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
             
        }
         
        protected JSONObject doInBackground(String... args) {
            UserFunctions c = new UserFunctions(getApplicationContext());
            JSONObject json_groups=null;
            try{
            	json_groups = c.getChannelFeedsJSON(args[0], args[1], args[2], args[3]);
            	
            	NewsFeedBundle = new Bundle();
    			NewsFeedBundle.putString("json", json_groups.toString());
    			NewsFeedBundle.putString("groupId", args[4]);
    			NewsFeedBundle.putString("groupName", args[5]);
    			NewsFeedBundle.putString("groupNoOfMembers", args[6]);
    			NewsFeedBundle.putString("isMember", args[7]);

            }catch(Exception gnc){
            	json_groups=null;
            }
            
            return json_groups;
        }
         
        protected void onPostExecute(JSONObject j) {
			if(j==null)
			{
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent i = new Intent(getApplicationContext(), ChannelPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
    }
	/**
	 * Sends the sidebar registration. On success == 101 it stores the user locally, fetches the
	 * profile, listens for notifications and moves on to FriendSuggestionsOnRegister.
	 */
	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			// The dialog can be cancelled, and cancelling it also cancels the registration task.
			progressDialog = ProgressDialog.show(ShareAppPage.this, "", "Registering...",true,true,
					new DialogInterface.OnCancelListener(){
			            @Override
			            public void onCancel(DialogInterface dialog) {
			                RegisterAsyncTask.this.cancel(true);
			                progressDialog.cancel();
			            }
			        });
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				// Stores the response in the json field as well as returning it, because
				// onPostExecute reads its status from that field.
				json =userFunction.registerUserTest(args[0],args[1],args[2],args[3],args[4],args[5],args[6],args[7],args[8],args[9]);
				return json;
			} catch (Exception e) {
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(JSONObject jsonRet) {
			try {
				if(jsonRet==null)
				{
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
				else if (json.getInt(KEY_SUCCESS) == 101) {
					// user successfully registred
					// Store user details in SQLite Database
					final DatabaseHandler db = new DatabaseHandler(getApplicationContext());
					// logoutUser runs first to clear any previous local user. Then the new user is
					// stored with an empty "{}" profile and its token.
					JSONObject json_user = json.getJSONObject("user");
	
					// Clear all previous data in database
					userFunction.logoutUser(getApplicationContext());
					db.addUser(json_user.getString(KEY_NAME),json_user.getString(KEY_EMAIL),json_user.getString(KEY_CONSUMER_ALRORA_ID),"{}");
					db.updateToken(json_user.getString("token"));
					
					final String alroraId = json.getJSONObject("user").getString("consumerAlroraId");
					// Second background step. It fetches the full profile, saves it over the "{}"
					// placeholder, and registers the notification receiver before moving on. A
					// null profile makes toString throw, which shows the retry toast.
					new AsyncTask<Void, Void, JSONObject>() {
						@Override
						protected JSONObject doInBackground(Void... params) {
							try {
								return userFunction.getUserProfileAtLogin(alroraId);
							} catch (Exception e) {
								return null;
							}
						}

						@Override
						protected void onPostExecute(JSONObject profile) {
							try {
								jsonProfile=profile;
								db.updateProfileJSON(jsonProfile.toString());


								getApplicationContext().registerReceiver(mMessageReceiver,
										new IntentFilter("new_notification"));
								// Launch Dashboard Screen
								Intent dashboard = new Intent(getApplicationContext(),
										FriendSuggestionsOnRegister.class);
								// The database is closed before moving on. FLAG_ACTIVITY_CLEAR_TOP
								// and finish keep this screen from remaining beneath
								// FriendSuggestionsOnRegister.
								db.close();
								// Close all views before launching Dashboard
								dashboard
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(dashboard);

								overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
								progressDialog.dismiss();
								finish();
							} catch (Exception e) {
								Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
								progressDialog.dismiss();
							}
						}
					}.execute();
				} else if (json.getInt(KEY_SUCCESS) == 0) {
					progressDialog.dismiss();
					Toast.makeText(getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
				} else if(json.getInt(KEY_SUCCESS) == 404) {
					// For status 404 the server message goes into a scrollable dialog with an Ok
					// button that closes it. Status 0 shows the message as a toast instead.
					final Dialog dialog = new Dialog(ShareAppPage.this,R.style.myBackgroundStyle);
					LinearLayout ll_message=new LinearLayout(ShareAppPage.this);
			        ll_message.setOrientation(LinearLayout.VERTICAL);
			        ScrollView sv = new ScrollView(ShareAppPage.this);
			        TextView tv_message=new TextView(ShareAppPage.this);
			        tv_message.setText(json.getString("message"));
			        ll_message.addView(tv_message);
			        Button ok_button = new Button(ShareAppPage.this);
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
					// Any other status code closes the progress dialog without telling the user
					// anything.
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
		}
	}
	public void searchButtonShowcase(){
	}
	/**
	 * First step of a three-step tutorial. Hiding this overlay starts hangoutShowcase, which in
	 * turn starts locationShowcase.
	 */
	public void overflowButtonShowcase(){
		new ShowcaseView.Builder(this)
	    .setTarget(new ActionViewTarget(this, ActionViewTarget.Type.OVERFLOW))
	    .setContentTitle(R.string.demo_user_menu)
	    .setContentText("Press this button to:\n1) Login or Logout \n2) See your News Feed \n3) See your Profile Page \n4) Search for your Friends \n5) Create or explore your Groups \n6) See your Notifications")
	    .hideOnTouchOutside()
	    .setShowcaseEventListener(new OnShowcaseEventListener() {
			
			@Override
			public void onShowcaseViewShow(ShowcaseView showcaseView) {
				
			}
			
			@Override
			public void onShowcaseViewHide(ShowcaseView showcaseView) {
				
			}
			
			@Override
			public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
					hangoutShowcase();
			}
		})
	    .build();
	}
	/**
	 * Targets checkin_cafe_button. findViewById must find that view in the current layout for the
	 * ViewTarget to have something to point at.
	 */
	public void hangoutShowcase(){
		new ShowcaseView.Builder(this)
	    .setTarget(new ViewTarget((Button) findViewById(R.id.checkin_cafe_button)))
	    .setContentTitle("Hangout!")
	    .setContentText(R.string.search_awesome_places)
	    .hideOnTouchOutside()
	    .setShowcaseEventListener(new OnShowcaseEventListener() {
			
			@Override
			public void onShowcaseViewShow(ShowcaseView showcaseView) {
				
			}
			
			@Override
			public void onShowcaseViewHide(ShowcaseView showcaseView) {
				
			}
			
			@Override
			public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
				locationShowcase();
			}
		})
	    .build();
	}
	/**
	 * Points at imageView1. When this last overlay hides, the "searchpage" tutorial flag is stored
	 * as 1 and openCheckin runs.
	 */
	public void locationShowcase(){
		new ShowcaseView.Builder(this)
	    .setTarget(new ViewTarget((ImageView) findViewById(R.id.imageView1)))
	    .setContentTitle("Select your location!")
	    .setContentText("Press this button to select your city")
	    .hideOnTouchOutside()
	    .setShowcaseEventListener(new OnShowcaseEventListener() {
			
			@Override
			public void onShowcaseViewShow(ShowcaseView showcaseView) {
				
			}
			
			@Override
			public void onShowcaseViewHide(ShowcaseView showcaseView) {
				
			}
			
			@Override
			public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
				try {
					// A JSONException while reading or writing the tutorial JSON skips saving the
					// flag, but openCheckin still runs.
					JSONObject jsonTutorial = new JSONObject(dh.getTutorialJSON());
					jsonTutorial.remove("searchpage");
					jsonTutorial.put("searchpage", 1);
					dh.setTutorialJSON(jsonTutorial.toString());
				} catch (JSONException e) {
				}
				openCheckin();
			}
		})
	    .build();
	}
	/**
	 * The EasyTracker activityStart and activityStop calls are paired with onStart and onStop so
	 * each visible period of the screen is tracked.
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
	 * Applies only when p2 is 1 and the first-page tutorial is not yet done. Marking it done
	 * before openCheckin stops the same redirect from repeating.
	 */
	@Override
	public void onShowcaseViewHide(ShowcaseView showcaseView) {
		if(p2==1){
			if(dh.getFirstPageTutorialDone()==false){
				dh.setFirstPageTutorialDone("1");
				openCheckin();
			}
		}
	}
	/**
	 * Same guard as onShowcaseViewHide, but keyed on p5. p1 is moved from 0 to 1 on the first call
	 * and stays 1.
	 */
	@Override
	public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
		if(p5==1){
			if(dh.getFirstPageTutorialDone()==false){
				dh.setFirstPageTutorialDone("1");
				openCheckin();
			}
		}
		if(p1==0)
		{
			p1=1;
		}
	}
	@Override
	public void onShowcaseViewShow(ShowcaseView showcaseView) {
	}
	
	/**
	 * This method and the three after it each open one page on top of this screen, with the slide
	 * animation and without finishing it.
	 */
	public void openMusic(){
		Intent searchRestaurant = new Intent(getApplicationContext(),MusicPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	public void openBooks(){
		Intent searchRestaurant = new Intent(getApplicationContext(),BooksPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	public void openTV(){
		Intent searchRestaurant = new Intent(getApplicationContext(),TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	public void openMovies(){
		Intent searchRestaurant = new Intent(getApplicationContext(),MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
}
