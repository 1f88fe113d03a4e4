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

public class RestaurantPage extends ActionBarActivity {
	
	/**
	 * Identifier for the date dialog; the mDay, mMonth and mYear fields hold its state.
	 */
	static final int DATE_DIALOG_ID = 0;
	
	// JSON response keys
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	
	RelativeLayout DetailsRL, DetailsBarRL;
	ScrollView  UserRatingRL;
	LinearLayout sidebar_register;
	
	RelativeLayout [] ReviewRL;
	LinearLayout ReviewLL;
	RelativeLayout [] EventsRL;
	LinearLayout EventsLL;
	RelativeLayout [] ReviewRLSocial;
	LinearLayout ReviewLLSocial;
	RelativeLayout [] RestaurantImagesLL;
	LinearLayout ll_information, ll_menu, ll_bar, ll_images, ll_profile, ll_menu_buttons, reviewButtons;
	ScrollView ratingsView;
	
	LinearLayout RatingsRLFriends;
	LinearLayout RatingsRLMain;
	LinearLayout RatingsRLPublic;
	LinearLayout RatingsRLUser;
	ScrollView[] friendsRatingRL;
	
	int ImageFrameFlag; // flag to inform the type of image frame
	
	int i;// other counter
	
	 // Stack Bundle for previous level
	Bundle PreviousLevelBundle;
	
	Bundle NewsFeedBundle;
	String PLTitle;
	JSONArray jArrayFavBusiness; 
	JSONObject jsonFavBusinesses;
	
	String NLTitleOfChecked; // string with the title of checked in restaurant
	String NLTypeOfChecked;
	
	JSONObject json;
	JSONObject jsonProfile;
	
	RestaurantRetailerProfile Restaurant; // custom Object for the info of restaurant
	
	// Server data vars
	String currentRestaurant,restaurantId;
	String cuisineString;
	String TelNo;
	
	/**
	 * Placeholder value named as the project number; it is assigned here and not read anywhere in
	 * this class.
	 */
	String SENDER_ID = "YOUR_SENDER_ID";// THIS IS THE PROJECT NUMBER
	
	DatabaseHandler dh;
	
	DatabaseHandler db;
	
	// Social notifications
	CheckInBusiness Checkin;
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
	String[][] UserFriendsString;
	String[][] UserFriendsStringSideBar;
	RelativeLayout[] UserGroupsRL;
	String[][] UserGroupsString;
	String[][] UserGroupsStringSideBar;
	LinearLayout ll_friends_sidebar;
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_sidebar;
	RelativeLayout[] rl_channels_sidebar;
	RelativeLayout[] rl_friends_sidebar;
	RelativeLayout[] rl_groups_sidebar;
	RelativeLayout rl_messagebox;
	ListView lvFriends;
	
	// Login form
	EditText inputEmail;
	EditText inputPassword;
	TextView loginErrorMsg;
	String email;
	String password;
	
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
	Menu menu;
	UserFunctions userFunctionImages;
	UserFunctions userFunctions;
	
	// Navigation drawer
	private NavDrawerListAdapter adapter;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ArrayList<RelativeLayout> navDrawerItems;
	private TypedArray navMenuIcons;
	private String[] navMenuTitles;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	
	  JSONObject jObjectUserGroups;
	
	  String CategoryIdDupl;
	
	
		   ////////////// BroadCast Receiver trigger //////////
		
		   
	  private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		    	
		    	// The extra "message" may be absent, in which case this is null; the equals call
		    	// below sits on the right of the &&, so a logged-out user never reaches it, but a
		    	// logged-in user with no extra would throw here.
		    	String message = intent.getStringExtra("message");
		    	
		    	// Only the literal "new_notification" message refreshes the badge; any other
		    	// message, or a logged-out user, leaves the menu untouched.
		    	if (userFunctions.isUserLoggedIn(getApplicationContext()) &&  message.equals("new_notification") ){
		    		
		    		
			       	 // Relies on menu having been set from the options menu before any broadcast
			       	 // arrives; if the receiver fires first, menu is still null.
			       	 MenuItem menuItem = menu.findItem(R.id.action_notifications_new);
			            
		                                                  
			             // The count comes back as text from the local database and is shown as
			             // is, so "0" must be the exact string for the hide branch below to
			             // trigger.
			             String mNotifCount = dh.getNotifCount();
			             // Replacing the action view on every broadcast discards the previous
			             // badge button, which is why the click listener is attached again further
			             // down.
			             MenuItemCompat.setActionView( menuItem,R.layout.feed_update_count);   
			                                
			                                                  
			             // The cast holds only while feed_update_count has a Button as its root
			             // view.
			             Button tv = (Button) MenuItemCompat.getActionView(menuItem); 
			             tv.setText(mNotifCount);
			                                                  
			             // A count of "0" hides the item entirely rather than showing an empty
			             // badge; any other string, including "00" or an empty one, shows it.
			             if (mNotifCount.equals("0")){
			                 menuItem.setVisible(false);
			             }
			             else{
			            	 
			            	 // Forcing the item into the action bar keeps the badge visible
			            	 // instead of folded into the overflow menu, where a custom action
			            	 // view would not show.
			            	 MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
							 menuItem.setVisible(true);
			            	 
			             }
			            
	                                                  
			             // The listener belongs to the freshly inflated button, so each refresh
			             // needs its own; without it, tapping the badge after an update would do
			             // nothing.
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

}
