/*
 * Shows the detail page for one TV episode record. The record arrives as a JSON string extra and
 * is drawn as plot, cast and YouTube video tabs, next to share, watching and watchlist buttons
 * that post it with a message to the user's profile or to a chosen group or friend. Logged-in
 * users also get a sidebar of groups and friends built from JSON stored by DatabaseHandler, and a
 * notification counter in the action bar that a broadcast receiver refreshes between onResume and
 * onPause; logged-out users get a registration form instead. Most lookups run in inner AsyncTasks
 * whose onPostExecute opens the next activity and finishes this one. Click handlers and tasks pass
 * state through fields such as jsonCurrent, EpisodeId, SharedRecommendItem and NewsFeedBundle, so
 * a task reads what the handler that started it stored there.
 */
package com.alrora;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.Joiner;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.gson.Gson;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.UserFunctions;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrora.social.group.notifications.GroupRecommendItem;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.group.notifications.GroupSharedMessageComment;
import alrora.social.group.notifications.GroupSharedMessageLike;
import alrora.social.notifications.RecommendStore;

/**
 * Keeps its screen state in fields rather than locals so that the many anonymous listeners and
 * inner AsyncTasks can read and overwrite it; the most recent click therefore decides values such
 * as EpisodeId and SharedRecommendItem that a later step reads.
 */
public class TVSeriesAboutPage extends ActionBarActivity{
	private NavDrawerListAdapter adapter;
	
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * One YouTube client shared by all instances of this class; populateVideos rebuilds it on the
	 * UI thread before each lookup, and its background thread then reads it.
	 */
	private static YouTube youtube;
	/**
	 * ll_videos is created once in onCreate and collects the video rows; once videosLoadedFlag is
	 * 1 it is re-attached to the results area instead of being rebuilt.
	 */
	LinearLayout ll_videos,ll_albums;
	LayoutInflater layoutInflater;
	Gson gson;
	/**
	 * Loop counter kept as a field; the cast tab uses it as its index, so after that tab runs it
	 * holds the number of cast rows added.
	 */
	int i = 0;
	/**
	 * Page counter for getMoreResults; it starts at 0 and is raised in the background before each
	 * request.
	 */
	int pageNo;
	
	/**
	 * videosLoadedFlag goes from 0 to 1 only after populateVideos has attached its list, and the
	 * videos button checks it to choose between re-showing and searching again.
	 */
	int videosLoadedFlag = 0, albumLoadedFlag = 0;
	/**
	 * Set in onResume when the receiver is registered and cleared in onPause, so unregistering
	 * happens only for a receiver that was actually registered.
	 */
	private boolean receiverRegistered = false;
	
	/**
	 * Extras for the next activity; getUserNotifications, getFriendFeeds and getGroupPage each
	 * replace it with a new bundle in doInBackground and hand it to the started activity in
	 * onPostExecute.
	 */
	Bundle NewsFeedBundle;
    
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Both stores are recreated each time an episode share dialog opens; grouprecommendStore
	 * receives the message text as it stands when the group picker is built.
	 */
	GroupRecommendStore grouprecommendStore;
	RecommendStore recommendStore;
	
	
	/**
	 * Rows decoded by Gson from the groups-and-friends JSON. Group rows are read as id at index 0,
	 * name at 1 and member count at 2, and friend rows have the name at index 0. The share picker
	 * uses friend index 1 as the target id, while the sidebar uses index 2 as the friend id, so
	 * the two sets of arrays are kept apart.
	 */
	String UserGroupsString[][], UserGroupsStringSideBar[][];
	String UserFriendsString[][], UserFriendsStringSideBar[][];
	String UserChannelsStringSideBar[][];
	
	/**
	 * Row views for the various lists; UserGroupsRL puts groups first and friends after them, so
	 * one index covers both in the share picker.
	 */
	LinearLayout[] SeasonsRL;
	
	RelativeLayout[] RestaurantRetailProfilesSecondaryRL;
	RelativeLayout[] SongsRL;
	RelativeLayout[] UserGroupsRL, rl_groups_sidebar, rl_friends_sidebar, rl_channels_sidebar;
	
	
	LinearLayout ll_sidebar, ll_groups_sidebar,ll_friends_sidebar;
	/**
	 * EpisodeId is copied from the tag of the share-area button that was tapped, which
	 * populateResults sets to the record's id_; URLtoShare is the watch link of the video whose
	 * share icon was tapped last.
	 */
	String Query, URLtoShare, EpisodeId;
	
	LinearLayout sidebar_register;
	Button LoadMoreButton;
	
	/**
	 * jsonCurrent is the record on screen, and the tabs, the share buttons and the video search
	 * all read its inner "json" object. The field json is written by RegisterAsyncTask in the
	 * background and read again in its onPostExecute.
	 */
	JSONObject json, jsonCurrent, jsonProfile;
	JSONArray jArrayRestaurants, jArrayRetail, jArrayTravel,jArrayRestaurantsSecondary, jArrayRetailSecondary, jArrayTravelSecondary ;
	JSONArray jArrayFavBusiness;
	JSONObject jsonFavBusinesses;
    
	/**
	 * Keys into the registration response: the outcome is read through KEY_SUCCESS and the new
	 * user's details from its nested "user" object.
	 */
	private static String KEY_SUCCESS = "success";
    private static String KEY_ERROR = "error";
    private static String KEY_ERROR_MSG = "error_msg";
    private static String KEY_UID = "uid";
    private static String KEY_NAME = "name";
    private static String KEY_EMAIL = "email";
    private static String KEY_CREATED_AT = "created_at";
    private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	
    /**
     * Built when a video's share icon is tapped. It holds the uploader id and name from
     * DatabaseHandler, empty comment and like arrays, and the video link, and later the message
     * and the group id. shareLink and shareLinkGroup take all their values from it, so it must be
     * filled before either executes.
     */
    GroupRecommendItem SharedRecommendItem;
    
    Bundle PreviousLevelBundle;
    
    String email;
    String password;
    EditText inputEmail;
    EditText inputPassword;
    TextView loginErrorMsg;
    
    
 // Title navigation string
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    
    private ArrayList<RelativeLayout> navDrawerItems;
    /**
     * Two UserFunctions instances, both made in onCreate; the login checks below use either one,
     * and dh and a new DatabaseHandler per call serve the database reads.
     */
    UserFunctions userFunction;
    UserFunctions userFunctions;
    DatabaseHandler dh;
    DatabaseHandler db;
    ListView lvFriends;
    /**
     * Stored by onCreateOptionsMenu only when a user is logged in; the receiver and onResume leave
     * the counter alone while it is still null.
     */
    Menu menu;
    
    private CharSequence mDrawerTitle;
 	private CharSequence mTitle;
    static final int DATE_DIALOG_ID = 0;
    private int mYear;
    private int mMonth;
    private int mDay;
    int dateSetFlag;
    
    /**
     * Keeps the action bar's notification counter current while the page is visible; it is
     * registered in onResume and unregistered in onPause on the application context.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
    	  @Override
    	  public void onReceive(Context context, Intent intent) {
    	    // Extract data included in the Intent
    	    String message = intent.getStringExtra("message");
    	    // The broadcast carries a "message" extra. Anything other than "new_notification",
    	    // or a broadcast before the menu is stored, is ignored.
    	    if(userFunction.isUserLoggedIn(getApplicationContext())){
	    	    // The count comes from DatabaseHandler as a string: exactly "0" hides the item,
	    	    // and any other value forces it to show as an action. A new action view is set on
	    	    // each broadcast, so the click listener that opens notifications has to be
	    	    // attached again to the new button.
	    	    if(menu != null && "new_notification".equals(message)){
	    			MenuItem item = menu.findItem(R.id.action_notifications_new);
	    			String mNotifCount = dh.getNotifCount();
	    			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
	    			Button notifCount = (Button)MenuItemCompat.getActionView(item);
	    			notifCount.setText(mNotifCount);
	    			if(mNotifCount.equals("0")) {
	    				item.setVisible(false);
	    			}else{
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
	
	/**
	 * Builds the page in a fixed order: the thread policy, the layout, the action bar and drawer
	 * toggle, then either the stored sidebar or the registration form, and finally populateResults
	 * from the "json" extra. The last block shares one try, so a missing or unparsable extra
	 * leaves the results area unfilled with no message.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Every check is turned off for the UI thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// The policy is installed before super.onCreate, so it covers everything that later runs
		// on this thread, including the database reads done further down.
		StrictMode.setThreadPolicy(policy);
		gson= new Gson();
		 layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		super.onCreate(savedInstanceState);

		// The launching Intent's extras; onCreate reads "json" and "Query" from them, and a launch
		// without extras makes those reads throw into the catch at the end.
		PreviousLevelBundle = getIntent().getExtras();
		userFunction = new UserFunctions(getApplicationContext());
		dh =  new DatabaseHandler(getApplicationContext());

		setContentView(R.layout.movieaboutpage);
		// Uses reflection to force ViewConfiguration's private flag for a permanent menu key to
		// false, so that the action bar shows an overflow button even on devices with a hardware
		// menu key. Any failure, such as the field not existing on a platform version, is ignored
		// and the default menu behaviour stays.
		try
		{
		    ViewConfiguration config = ViewConfiguration.get(this);
		    Field menuKeyField;
			
				menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			
		    
		    if(menuKeyField != null)
		    {
		        menuKeyField.setAccessible(true);
		        menuKeyField.setBoolean(config, false);
		    }
		}
		catch (Exception e) {}
		
		layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 gson= new Gson();
		 
		 NewsFeedBundle = new Bundle();
		 // The sidebar layout is inflated here but is only attached to ll_area by populateSideBar,
		 // which first puts the group and friend columns into it.
		 ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout,  null);

		 mDrawerTitle = "";
		 mTitle = "";

		 // load slide menu items
	        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

	        // nav drawer icons from resources
	        navMenuIcons = getResources()
	                .obtainTypedArray(R.array.nav_drawer_icons);


	        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	    	mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
		 // Vertical containers that populateSideBar fills with one row per group and per friend.
		 ll_groups_sidebar = new LinearLayout(this);
		 ll_friends_sidebar = new LinearLayout(this);
		 
		 ActionBarPolicy.get(this).showsOverflowMenuButton();

	    ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
	    ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
		userFunctions = new UserFunctions(getApplicationContext());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
		// The toggle switches the action bar title between mTitle and mDrawerTitle, both empty at
		// this point, and rebuilds the options menu on each open and close so that
		// onPrepareOptionsMenu runs again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.empty_string,
				R.string.empty_string) {
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				// rebuild the options menu
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				// rebuild the options menu
				supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	
		// Created once per activity; populateVideos appends its rows here, and after the first
		// load the videos button only re-attaches this layout.
		ll_videos = new LinearLayout(this);
		ll_videos.setOrientation(LinearLayout.VERTICAL);
		
		ll_albums = new LinearLayout(this);
		ll_albums.setOrientation(LinearLayout.VERTICAL);
		
		ll_videos.setPadding(5, 5, 5, 5);

		// Runs only on a fresh start, not when the activity is recreated from saved state.
		if (savedInstanceState == null) {
		        // on first time display view for first nav item
		        displayView(0);
		    }
		
		 dh = new DatabaseHandler(getApplicationContext());
			
		
		// A logged-in user gets the sidebar built from the groups-and-friends JSON that
		// DatabaseHandler returns; a parse failure there has its own catch, so the record below
		// still loads. Any other user gets the registration form.
		try{
			if(userFunctions.isUserLoggedIn(getApplicationContext())){
				
				try {
				JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
				populateSideBar(jObject);
				} catch (Exception e) {
				}
			}else{
				sidebarRegister();
			}
			// The record arrives as a string extra named "json". populateResults expects the
			// parsed object to contain another "json" object that holds the record fields.
			JSONObject json = new JSONObject(PreviousLevelBundle.getString("json"));
			Query = PreviousLevelBundle.getString("Query");
			populateResults(json);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Shows one record and wires the page around it. It stores the object in jsonCurrent, tags the
	 * three share-area buttons with the record's id_, attaches share dialogs for logged-in users
	 * or login toasts otherwise, attaches the cast, videos and plot tabs, and then opens the plot
	 * tab, or the cast tab if the plot is empty or missing. A second call replaces jsonCurrent and
	 * the listeners but leaves ll_videos and videosLoadedFlag as they were.
	 */
	public void populateResults(JSONObject json){
		final LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		jsonCurrent = json;
		
		
		((TextView) findViewById(R.id.tv_related))
		.setVisibility(View.GONE);
		((Button) findViewById(R.id.tv_sharearea_favorite))
		.setVisibility(View.GONE);
		// Each button's tag carries the record id, which the dialogs read back with v.getTag().
		// The id is read before any tag is set, so a record without id_ leaves all three buttons
		// untagged and the dialogs then read null.
		try {
						JSONObject jObj = jsonCurrent.getJSONObject("json");
						((Button) findViewById(R.id.tv_sharearea_watching))
								.setTag(jObj.getString("id_"));
						((Button) findViewById(R.id.tv_sharearea_watchlist))
								.setTag(jObj.getString("id_"));
						((Button) findViewById(R.id.tv_sharearea_share))
								.setTag(jObj.getString("id_"));
					} catch (Exception e2) {
					}
		
		
		// For a logged-in user the share, watching and watchlist buttons open the same two-step
		// dialog. They differ only in the code passed as the last task argument: 1004 for share,
		// 1005 for watching and 1006 for watchlist.
		if(userFunction.isUserLoggedIn(getApplicationContext()))
		{
				
				((Button) findViewById(R.id.tv_sharearea_share))
				.setOnClickListener(new View.OnClickListener() {
					// First dialog: a message field and two buttons, one posting to the user's own
					// profile and one opening the group and friend picker. The record id is copied
					// from the tapped button's tag into EpisodeId, which both inner actions read
					// when they run.
					public void onClick(final View v) {
						final Dialog dialog = new Dialog(TVSeriesAboutPage.this,R.style.myBackgroundStyle);
						ScrollView sv2 = new ScrollView(TVSeriesAboutPage.this);
						LinearLayout ll2 = new LinearLayout(TVSeriesAboutPage.this);
						ll2.setOrientation(LinearLayout.VERTICAL);
						EpisodeId = (String) v.getTag();
			    		
						sv2.removeAllViews();
						ll2.removeAllViews();
						
						final EditText MessageRetail = new EditText(TVSeriesAboutPage.this);
						MessageRetail.setHint(R.string.global_enter_message);
						ll2.addView(MessageRetail);
						final Button addToMingle = (Button) getLayoutInflater()
								.inflate(R.layout.dialogbuttonlayout,
										ll2, false);
						addToMingle
								.setText(R.string.gb_share_on_profile);
						ll2.addView(addToMingle);
						
						final Button addToGroup = (Button) getLayoutInflater()
								.inflate(R.layout.dialogbuttonlayout,
										ll2, false);
						addToGroup
								.setText(R.string.gb_share_with_friend_or_group);
						ll2.addView(addToGroup);
						
						sv2.addView(ll2);
						v.getId();
						recommendStore=new RecommendStore();
						grouprecommendStore=new GroupRecommendStore();
						new DatabaseHandler(getApplicationContext());
						// Opens a second dialog that lists groups, then a person icon, then
						// friends. Tapping a row sends the record with the message from the first
						// dialog to that row's id and closes only the picker; the first dialog
						// stays open.
						addToGroup.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								final Dialog dialogGroup = new Dialog(TVSeriesAboutPage.this,R.style.myBackgroundStyle);
								ScrollView sv2Group = new ScrollView(TVSeriesAboutPage.this);
								
								LinearLayout ll2Group = new LinearLayout(TVSeriesAboutPage.this);
								ll2Group.setOrientation(LinearLayout.VERTICAL);
								sv2Group.addView(ll2Group); 
								
								ImageView tvGr = new ImageView(TVSeriesAboutPage.this);
								tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
								ll2Group.addView(tvGr);
								
								dialogGroup.setCancelable(true);
								dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
									
									public void onCancel(DialogInterface dialog) {
										dialog.dismiss();
									}
								});
								
								// The picker reads the logged-in user's groups and friends through
								// UserFunctions' offline JSON, keyed by the stored
								// consumerAlroraId, and overwrites the shared UserGroupsString,
								// UserFriendsString and UserGroupsRL fields each time it opens.
								DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
								UserFunctions userFunction = new UserFunctions(getApplicationContext());
								JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));
					    		dh.close();
								try {
									
									// Both lists go into one row array, groups first. For example,
									// 2 groups and 3 friends give 5 rows: indexes 0 to 1 are
									// groups, and indexes 2 to 4 are friends read at j minus 2.
									UserGroupsString=gson.fromJson(jObject.getString("UserGroups"), String[][].class);
									UserFriendsString=gson.fromJson(jObject.getString("UserFriends"),String[][].class);
									UserGroupsRL=new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
									for(int j=0; j<UserGroupsString.length; j++){
										UserGroupsRL[j]=(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
										((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
										((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
										UserGroupsRL[j].setTag(UserGroupsString[j][0]);
									}
									// Friend rows reuse the group row layout but set only the
									// name. Their tag is the friend's index-1 value, so the shared
									// click handler treats group and friend ids alike.
									for(int j=UserGroupsString.length; j<UserGroupsRL.length; j++){
										UserGroupsRL[j]=(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
										((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
										UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
									}
									// grouprecommendStore receives the message as it stands while
									// the list is built, but each row's click reads the EditText
									// again, so the task sends whatever is typed at tap time.
									for(int j=0; j<UserGroupsRL.length; j++){
										grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
										UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
									
											@Override
											public void onClick(View v) {
												String GroupId = (String) v.getTag();
												
												// EpisodeId is the field set when this dialog
												// opened, the row's tag supplies the target id, and
												// 1004 marks a send from the share button.
												new shareTVEpisodeGroup().execute(new String[]{EpisodeId, MessageRetail.getText().toString(), GroupId, "1004"});
												dialogGroup.dismiss();
											}
										});
										// The person icon goes in just before the first friend
										// row, at the index equal to the group count; with no
										// friends that index is never reached and no icon appears.
										if(j==UserGroupsString.length){
											ImageView tv = new ImageView(TVSeriesAboutPage.this);
											tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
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
						// The profile share sends the record id, the message and the share code,
						// then closes the dialog at once; the task reports the outcome with a
						// toast.
						addToMingle
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(final View v) {
									   
										
										DatabaseHandler dh = new DatabaseHandler(
												getApplicationContext());
										new UserFunctions(getApplicationContext());
										new Gson();
										
										 new shareTVEpisode().execute(new String[]{EpisodeId, MessageRetail.getText().toString(), "1004"});
										
										
										dh.close();
										
										dialog.dismiss();

										
									}
								});
						dialog.setContentView(sv2);

						dialog.setTitle(R.string.gb_dialog_share);
						dialog.setCancelable(true);
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
							}
						});
						dialog.show();

					}
				});
				
				
				/* Watched Or Watching button */
				((Button) findViewById(R.id.tv_sharearea_watching))
				.setOnClickListener(new View.OnClickListener() {
					// Builds the same two-step dialog as the share button, but both the profile
					// action and the picker rows pass 1005 as the code.
					public void onClick(final View v) {
						final Dialog dialog = new Dialog(TVSeriesAboutPage.this,R.style.myBackgroundStyle);
						ScrollView sv2 = new ScrollView(TVSeriesAboutPage.this);
						LinearLayout ll2 = new LinearLayout(TVSeriesAboutPage.this);
						ll2.setOrientation(LinearLayout.VERTICAL);
						EpisodeId = (String) v.getTag();
			    		
						sv2.removeAllViews();
						ll2.removeAllViews();
						
						final EditText MessageRetail = new EditText(TVSeriesAboutPage.this);
						MessageRetail.setHint(R.string.global_enter_message);
						ll2.addView(MessageRetail);
						final Button addToMingle = (Button) getLayoutInflater()
								.inflate(R.layout.dialogbuttonlayout,
										ll2, false);
						addToMingle
								.setText(R.string.gb_share_on_profile);
						ll2.addView(addToMingle);
						
						final Button addToGroup = (Button) getLayoutInflater()
								.inflate(R.layout.dialogbuttonlayout,
										ll2, false);
						addToGroup
								.setText(R.string.gb_share_with_friend_or_group);
						ll2.addView(addToGroup);
						
						sv2.addView(ll2);
						v.getId();
						recommendStore=new RecommendStore();
						grouprecommendStore=new GroupRecommendStore();
						new DatabaseHandler(getApplicationContext());
						addToGroup.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								final Dialog dialogGroup = new Dialog(TVSeriesAboutPage.this,R.style.myBackgroundStyle);
								ScrollView sv2Group = new ScrollView(TVSeriesAboutPage.this);
								
								LinearLayout ll2Group = new LinearLayout(TVSeriesAboutPage.this);
								ll2Group.setOrientation(LinearLayout.VERTICAL);
								sv2Group.addView(ll2Group); 
								
								ImageView tvGr = new ImageView(TVSeriesAboutPage.this);
								tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
								ll2Group.addView(tvGr);
								
								dialogGroup.setCancelable(true);
								dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
									
									public void onCancel(DialogInterface dialog) {
										dialog.dismiss();
									}
								});
								
								// As in the share dialog, the picker rebuilds its rows from the
								// offline JSON each time it opens, so a change to the stored
								// groups shows on the next open.
								DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
								UserFunctions userFunction = new UserFunctions(getApplicationContext());
								JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));
					    		dh.close();
								try {
									
									UserGroupsString=gson.fromJson(jObject.getString("UserGroups"), String[][].class);
									UserFriendsString=gson.fromJson(jObject.getString("UserFriends"),String[][].class);
									UserGroupsRL=new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
									for(int j=0; j<UserGroupsString.length; j++){
										UserGroupsRL[j]=(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
										((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
										((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
										UserGroupsRL[j].setTag(UserGroupsString[j][0]);
									}
									for(int j=UserGroupsString.length; j<UserGroupsRL.length; j++){
										UserGroupsRL[j]=(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
										((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
										UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
									}
									for(int j=0; j<UserGroupsRL.length; j++){
										grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
										UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
									
											@Override
											public void onClick(View v) {
												String GroupId = (String) v.getTag();
												
												// The group or friend id comes from the tapped row's
												// tag, and 1005 marks a send from the watching
												// button.
												new shareTVEpisodeGroup().execute(new String[]{EpisodeId, MessageRetail.getText().toString(), GroupId, "1005"});
												dialogGroup.dismiss();
											}
										});
										if(j==UserGroupsString.length){
											ImageView tv = new ImageView(TVSeriesAboutPage.this);
											tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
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
									public void onClick(final View v) {
									   
										
										DatabaseHandler dh = new DatabaseHandler(
												getApplicationContext());
										new UserFunctions(getApplicationContext());
										new Gson();
										
										 // Profile share from the watching dialog; it sends the
										 // record id, the message and 1005.
										 new shareTVEpisode().execute(new String[]{EpisodeId, MessageRetail.getText().toString(), "1005"});
										
										
										dh.close();
										
										dialog.dismiss();

										
									}
								});
						dialog.setContentView(sv2);

						dialog.setTitle(R.string.gb_dialog_share);
						dialog.setCancelable(true);
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
							}
						});
						dialog.show();

					}
				});
				

				/* Watchlist button */
				((Button) findViewById(R.id.tv_sharearea_watchlist))
				.setOnClickListener(new View.OnClickListener() {
					// Builds the same two-step dialog again for the watchlist button, passing 1006
					// from both actions.
					public void onClick(final View v) {
						final Dialog dialog = new Dialog(TVSeriesAboutPage.this,R.style.myBackgroundStyle);
						ScrollView sv2 = new ScrollView(TVSeriesAboutPage.this);
						LinearLayout ll2 = new LinearLayout(TVSeriesAboutPage.this);
						ll2.setOrientation(LinearLayout.VERTICAL);
						EpisodeId = (String) v.getTag();
		    		
						sv2.removeAllViews();
						ll2.removeAllViews();
						
						final EditText MessageRetail = new EditText(TVSeriesAboutPage.this);
						MessageRetail.setHint(R.string.global_enter_message);
						ll2.addView(MessageRetail);
						final Button addToMingle = (Button) getLayoutInflater()
								.inflate(R.layout.dialogbuttonlayout,
										ll2, false);
						addToMingle
								.setText(R.string.gb_share_on_profile);
						ll2.addView(addToMingle);
					
						final Button addToGroup = (Button) getLayoutInflater()
								.inflate(R.layout.dialogbuttonlayout,
										ll2, false);
						addToGroup
								.setText(R.string.gb_share_with_friend_or_group);
						ll2.addView(addToGroup);
					
						sv2.addView(ll2);
						v.getId();
						recommendStore=new RecommendStore();
						grouprecommendStore=new GroupRecommendStore();
						new DatabaseHandler(getApplicationContext());
					addToGroup.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							final Dialog dialogGroup = new Dialog(TVSeriesAboutPage.this,R.style.myBackgroundStyle);
							ScrollView sv2Group = new ScrollView(TVSeriesAboutPage.this);
							
							LinearLayout ll2Group = new LinearLayout(TVSeriesAboutPage.this);
							ll2Group.setOrientation(LinearLayout.VERTICAL);
							sv2Group.addView(ll2Group); 
							
							ImageView tvGr = new ImageView(TVSeriesAboutPage.this);
							tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
							ll2Group.addView(tvGr);
							
							dialogGroup.setCancelable(true);
							dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
								
								public void onCancel(DialogInterface dialog) {
									dialog.dismiss();
								}
							});
							
							// The picker's data is read fresh from the offline JSON each time, and
							// the shared row fields are replaced.
							DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));
				    		dh.close();
							try {
								
								UserGroupsString=gson.fromJson(jObject.getString("UserGroups"), String[][].class);
								UserFriendsString=gson.fromJson(jObject.getString("UserFriends"),String[][].class);
								UserGroupsRL=new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
								for(int j=0; j<UserGroupsString.length; j++){
									UserGroupsRL[j]=(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
									((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
									((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
									UserGroupsRL[j].setTag(UserGroupsString[j][0]);
								}
								for(int j=UserGroupsString.length; j<UserGroupsRL.length; j++){
									UserGroupsRL[j]=(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
									((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
									UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
								}
								for(int j=0; j<UserGroupsRL.length; j++){
									grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
									UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
								
										@Override
										public void onClick(View v) {
											String GroupId = (String) v.getTag();
											
											// The row's tag gives the target id, and 1006 marks a
											// send from the watchlist button.
											new shareTVEpisodeGroup().execute(new String[]{EpisodeId, MessageRetail.getText().toString(), GroupId, "1006"});
											dialogGroup.dismiss();
										}
									});
									if(j==UserGroupsString.length){
										ImageView tv = new ImageView(TVSeriesAboutPage.this);
										tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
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
								public void onClick(final View v) {
								   
									
									DatabaseHandler dh = new DatabaseHandler(
											getApplicationContext());
									new UserFunctions(getApplicationContext());
									new Gson();
									
									 // Profile share from the watchlist dialog; it sends the
									 // record id, the message and 1006.
									 new shareTVEpisode().execute(new String[]{EpisodeId, MessageRetail.getText().toString(), "1006"});
									
									
									dh.close();
									
									dialog.dismiss();

									
								}
							});
					dialog.setContentView(sv2);

					dialog.setTitle(R.string.gb_dialog_share);
					dialog.setCancelable(true);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
						}
					});
					dialog.show();

				}
			});
				
		}else{
			
			((Button) findViewById(R.id.tv_sharearea_share))
			.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
						Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
				}
					

					});
			((Button) findViewById(R.id.tv_sharearea_watching))
			.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
						Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
				}
					

					});
			((Button) findViewById(R.id.tv_sharearea_watchlist))
			.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
						Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
				}
					

					});
		}
			
		
		((TextView) findViewById(R.id.tv_cast))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				((LinearLayout) findViewById(R.id.results_display_layout))
				.removeAllViews();
				try {
					new Gson();
					JSONObject jObj = jsonCurrent.getJSONObject("json");
					((TextView) findViewById(R.id.restaurant_name))
							.setText(jObj.getString("title"));

					((TextView) findViewById(R.id.restaurant_suburb_city))
							.setText(jObj.getString("year"));
					JSONArray jArr = jObj.getJSONArray("cast");
					
					SongsRL = new RelativeLayout[jArr.length()];
					// Uses the field i as its counter; an entry without "name" stops the loop, and
					// the rows added before it stay.
					for (i = 0; i < jArr.length(); i++) {
						JSONObject e = jArr.getJSONObject(i);

						SongsRL[i] = (RelativeLayout) layoutInflater
								.inflate(R.layout.actor_list_layout, null);

						((TextView) SongsRL[i]
								.findViewById(R.id.restaurant_view_category_name))
								.setText(e.getString("name"));
						((TextView) SongsRL[i].findViewById(R.id.textView2)).setVisibility(View.GONE);
						((TextView) SongsRL[i].findViewById(R.id.textView1)).setVisibility(View.GONE);
						((LinearLayout) findViewById(R.id.results_display_layout))
						.addView(SongsRL[i]);
					}
				} catch (Exception e) {
				}
			}

		});
		
		((Button) findViewById(R.id.tv_videos))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
							
						// After the first successful load, ll_videos is only re-added to the
						// results area. Before that, every tap calls populateVideos, which makes
						// its network calls off the UI thread.
						if(videosLoadedFlag==1){
							((LinearLayout) findViewById(R.id.results_display_layout))
							.removeAllViews();
							((LinearLayout) findViewById(R.id.results_display_layout))
							.addView(ll_videos);
							
						}else{						
					populateVideos();
						}
					}
					

					});
		((TextView) findViewById(R.id.tv_plot))
		.setOnClickListener(new View.OnClickListener() {
			// The plot tab always clears the area and adds a padded TextView. If the title, year
			// or plot is missing, the fields read before the failure are shown and the text stays
			// empty.
			public void onClick(View arg0) {
				((LinearLayout) findViewById(R.id.results_display_layout))
				.removeAllViews();
				
				
				TextView tvPlot = new TextView(TVSeriesAboutPage.this);
				tvPlot.setPadding(10, 10, 10, 10);
				try {
					JSONObject jObj = jsonCurrent.getJSONObject(
							"json");
					((TextView) findViewById(R.id.restaurant_name))
							.setText(jObj.getString("title"));
					
					((TextView) findViewById(R.id.restaurant_suburb_city))
					.setText(jObj.getString("year"));
					tvPlot.setText(jsonCurrent.getJSONObject("json").getString("plot"));
				} catch (JSONException e) {
				}
				
				((LinearLayout) findViewById(R.id.results_display_layout))
				.addView(tvPlot);
			}

		});
		
		// Opens a tab at once: plot when the record has a non-empty plot, otherwise the plot tab
		// is hidden and cast is opened. If the record has no plot key or no inner "json", cast is
		// opened and the plot tab stays visible.
		try{
			if(!jsonCurrent.getJSONObject("json").getString("plot").equals(""))
			{
				((TextView)findViewById(R.id.tv_plot)).performClick();
			}else{
				((TextView)findViewById(R.id.tv_plot)).setVisibility(View.GONE);
				((TextView)findViewById(R.id.tv_cast)).performClick();
			}
		}catch(Exception e){
			((TextView)findViewById(R.id.tv_cast)).performClick();
		}
	}
	 /**
	  * Returns a new array with all of arr2's items followed by all of arr1's, leaving both inputs
	  * unchanged. For example, arr1 [c] and arr2 [a, b] give [a, b, c]. getMoreResults passes the
	  * new page as arr1 and the current results as arr2, so the new items come last.
	  */
	 private JSONArray concatJArray(JSONArray arr1,JSONArray arr2) throws JSONException
	 {
	     JSONArray result = new JSONArray();
	     for(int i =0; i<arr2.length(); i++)
	     {
	         result.put(arr2.get(i));
	     }
	     for(int i =0; i<arr1.length(); i++)
	     {
	         result.put(arr1.get(i));
	     }
	     return result;
	 }

	 /**
	  * Closes the page with the right-slide transition instead of the default back handling.
	  */
	 @Override
	 public void onBackPressed()
	 {
		 finish();
	         overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);
		 finish();
	 }
	 
	// Action bar 
		 @Override
		    public boolean onCreateOptionsMenu(Menu menu) {
			 // A logged-in user gets the main menu, with a notification counter as the action view
			 // of action_notifications_new. The menu is kept in the field so that onResume and the
			 // receiver can update the count later. Other users get the logged-out menu, and the
			 // field is not set.
			 if(userFunctions.isUserLoggedIn(getApplicationContext()) ){
				 this.menu = menu;
		        getMenuInflater().inflate(R.menu.main, menu);
					MenuItem item = menu.findItem(R.id.action_notifications_new);
					String mNotifCount = dh.getNotifCount();
					MenuItemCompat.setActionView(item, R.layout.feed_update_count);
					Button notifCount = (Button)MenuItemCompat.getActionView(item);
					notifCount.setText(mNotifCount);
					// A count of "0" hides the item; any other count leaves the visibility the
					// menu resource gives, whereas onResume sets the item visible.
					if(mNotifCount.equals("0")) { 
						item.setVisible(false);
					}
		    			   notifCount.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
								    openNotifications();
								}
						});
		        }
			 else{
			        getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
			 }
		        return true;
		    }
		 /**
		  * Opens the demo page with CLEAR_TOP and the right-slide transition, then closes this
		  * page.
		  */
		 public void openHowToUse()
		 {
			 Intent i = new Intent(
							getApplicationContext(),
							DemoStartPage.class);
	    	  	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	  	startActivity(i);
	    	  	overridePendingTransition(
							R.anim.right_slide_in,
							R.anim.right_slide_out);
	    	  	finish();
	    	  	finish();
		 }
		 /**
		  * The drawer toggle gets the item first, which covers the home button. Other ids go to
		  * the matching open or account method, and unknown ones go to the superclass. The method
		  * returns true unless the superclass declines the item.
		  */
		 @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		        boolean b=true;
		        if (mDrawerToggle.onOptionsItemSelected(item)) {
		        		}else{
		        	  // Handle presses on the action bar items
		            switch (item.getItemId()) {
		           case R.id.action_home:
			    		    openHome();
			    		    break;
		           case R.id.action_profile:
		        	   openProfile();
		        	   break;
		           case R.id.action_feed:
		        	   openNewsFeed();
		        	   break;
		           case R.id.action_notifications:
		        	   openNotifications();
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
		            case R.id.action_home_notloggedin:
		            	openHomeNotLoggedin();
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
		                b = super.onOptionsItemSelected(item);
		            }
		        }
		        return b;
		    }
		    @Override
		    public boolean onPrepareOptionsMenu(Menu menu) {
		      // Leaves the menu as built and returns the superclass's result.
		      mDrawerLayout.isDrawerOpen(mDrawerList);
		      return super.onPrepareOptionsMenu(menu);
		    }

		    private void displayView(int position) {
		    }

		  /**
		   * Keeps the title in mTitle so that closing the drawer restores it, and shows it at
		   * once.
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
		     * Slide menu item click listener
		     * */
		    private class SlideMenuClickListener implements
		            AdapterView.OnItemClickListener {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position,
		                long id) {
		            // display view for selected nav drawer item
		            displayView(position);
		        }
		    }
		    
		    /**
		     * Adds the registration form to ll_area for a logged-out user. The button checks the
		     * fields in the order name, username, email, password, and a later empty field
		     * overwrites the flag of an earlier one: with name and password both empty, the
		     * password message is shown. RegisterAsyncTask starts only when all four are filled
		     * and a connection is detected.
		     */
		    public void sidebarRegister(){
		    	sidebar_register =  (LinearLayout) layoutInflater
								.inflate(
										R.layout.login_sidebar,
										null);
				((LinearLayout) findViewById(R.id.ll_area))
						.addView(sidebar_register);
				((Button)sidebar_register.findViewById(R.id.btnRegister)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						String firstname = ((EditText)sidebar_register.findViewById(R.id.registerName)).getText().toString();
						String username = ((EditText)sidebar_register.findViewById(R.id.registerUsername)).getText().toString();
						String email = ((EditText)sidebar_register.findViewById(R.id.registerEmail)).getText().toString();
						String password = ((EditText)sidebar_register.findViewById(R.id.registerPassword)).getText().toString();
						// The form has no date of birth or gender fields, so a fixed date and an
						// empty gender go into the request.
						String dob = "1930-01-01";
						String gender = "";
						
						int flag =0;
						
						if(firstname.trim().length()==0)
						{
							flag = 2;
						}if(username.trim().length()==0)
						{
							flag = 3;
						}if(email.trim().length()==0)
						{
							flag = 5;
						}if(password.trim().length()==0)
						{
							flag = 6;
						}
						if(flag==0){
							ConnectionDetector cd = new ConnectionDetector(
									getApplicationContext());
			
							// Check for internet connection
							if (cd.isConnectingToInternet()) {
								// The arguments are, in order: name, empty, username, empty,
								// empty, gender, date of birth, email, password, empty.
								// RegisterAsyncTask passes args[0] to args[9] on unchanged.
								new RegisterAsyncTask().execute(new String[]{ firstname, "", username, "", "", gender, dob, 
										email, password, "" });
							} else {
								Toast.makeText(getBaseContext(), R.string.no_internet_connection,
									Toast.LENGTH_SHORT).show();
								
							}
						}else {
							if(flag==1)
							{
								Toast.makeText(getBaseContext(), R.string.passwords_don_t_match,
										Toast.LENGTH_SHORT).show();
							}
							else if(flag==2)
							{
								Toast.makeText(getBaseContext(), R.string.enter_firstname,
										Toast.LENGTH_SHORT).show();
							}
							else if(flag==3)
							{
								Toast.makeText(getBaseContext(), R.string.enter_username,
										Toast.LENGTH_SHORT).show();
								
							}
							else if(flag==4)
							{
								Toast.makeText(getBaseContext(), R.string.enter_country,
										Toast.LENGTH_SHORT).show();
							}
							else if(flag==5)
							{
								Toast.makeText(getBaseContext(), R.string.enter_email,
										Toast.LENGTH_SHORT).show();
							}
							else if(flag==6)
							{
								Toast.makeText(getBaseContext(), R.string.enter_password,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				
		}
		    /**
		     * Builds the sidebar's group and friend lists from the same JSON shape as the share
		     * picker, then attaches the sidebar to ll_area. Each row's view id is set to its array
		     * index, which its click handler reads back to look the row up. A photo task starts
		     * for each friend row. An exception stops the build before the sidebar is attached, so
		     * none of it is shown.
		     */
		    public void populateSideBar(JSONObject jObject){
		    	try {
					if(userFunctions.isUserLoggedIn(getApplicationContext()) ){
						
						UserGroupsStringSideBar=gson.fromJson(jObject.getString("UserGroups"), String[][].class);
						UserFriendsStringSideBar=gson.fromJson(jObject.getString("UserFriends"),String[][].class);
					
					
						 rl_groups_sidebar=new RelativeLayout[UserGroupsStringSideBar.length];
						 rl_friends_sidebar=new RelativeLayout[UserFriendsStringSideBar.length];
						for(int j=0; j<UserGroupsStringSideBar.length; j++){
							rl_groups_sidebar[j]=(RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);
							((TextView)rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
							((TextView)rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2]+" members");
							rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
							// The view id doubles as the index into UserGroupsStringSideBar, so
							// the click handler finds its own row without holding the loop
							// variable.
							rl_groups_sidebar[j].setId(j);
							rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									int index = arg0.getId();
									// The group id is passed twice, as args[0] for the feed lookup
									// and as args[4] for the bundle, and the name and member count
									// follow as args[5] and args[6].
									new getGroupPage().execute(new String[]{UserGroupsStringSideBar[index][0], "1", "10", "101", UserGroupsStringSideBar[index][0], UserGroupsStringSideBar[index][1], UserGroupsStringSideBar[index][2]});
								}
							});
							ll_groups_sidebar.addView(rl_groups_sidebar[j]);
						}
						for(int j=0; j<UserFriendsStringSideBar.length; j++){
							rl_friends_sidebar[j]=(RelativeLayout) layoutInflater.inflate(R.layout.sidebar_friends, null);
							((TextView)rl_friends_sidebar[j].findViewById(R.id.group_name)).setText(UserFriendsStringSideBar[j][0]);
							// A friend row's tag is its index-2 value; the click passes it as the
							// friend id, and loadFriendPhotosSideBar uses the same value to fetch
							// the picture.
							rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);

							rl_friends_sidebar[j].setId(j);
							rl_friends_sidebar[j].setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									int index = arg0.getId();
									// getFriendFeeds receives the friend id as args[0], the name
									// as args[4] and the row's index-1 value as args[5], which it
									// stores under FriendshipId.
									new getFriendFeeds().execute(new String[]{(String) arg0.getTag(),"1", "10", "101", UserFriendsStringSideBar[index][0], UserFriendsStringSideBar[index][1]});
								}
							});

							// The task gets the row index as a string and sets the photo on
							// rl_friends_sidebar at that index when it finishes; the array is
							// assigned before any task starts.
							new loadFriendPhotosSideBar().execute(new String[]{Integer.toString(j)});
							ll_friends_sidebar.addView(rl_friends_sidebar[j]);
						}
						
						
						((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
						((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
						
						((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);
					}
				} catch (Exception e) {
				}
		    }
		
			/**
			 * Acts only when no user is logged in: it calls logoutUser, then opens the logged-out
			 * home page with CLEAR_TOP and closes this page.
			 */
			public void openHomeNotLoggedin()
			{
				UserFunctions loginFunction = new UserFunctions(getApplicationContext());
				if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
						loginFunction.logoutUser(getApplicationContext());
					   Intent i = new Intent(getApplicationContext(),
								HomePageNotLoggedin.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(
								R.anim.right_slide_in,
								R.anim.right_slide_out);
						finish();
						finish();
		   	}
		}
			/**
			 * The open methods below share one shape: a logged-out user is logged out, sent to the
			 * login page with CLEAR_TOP, and this page closes. A logged-in user here gets
			 * getUserNewsFeeds, which reads the stored feed and opens the feed page.
			 */
			public void openNewsFeed(){
				UserFunctions loginFunction = new UserFunctions(getApplicationContext());
				if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
						loginFunction.logoutUser(getApplicationContext());
					    Intent i = new Intent(getApplicationContext(),
								LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(
								R.anim.right_slide_in,
								R.anim.right_slide_out);
						finish();
		   	}else {
		   	 new getUserNewsFeeds().execute(new String[]{(String) 
		   	 dh.getUserDetails().get("consumerAlroraId"),"1","10","101"});
		   	 }
		   }
			
			/**
			 * The logged-in path reads the stored groups through getUserGroups, which opens the
			 * groups list page.
			 */
			public void openGroups(){
				UserFunctions loginFunction = new UserFunctions(getApplicationContext());
				if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
						loginFunction.logoutUser(getApplicationContext());
					    Intent i = new Intent(getApplicationContext(),
								LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(
								R.anim.right_slide_in,
								R.anim.right_slide_out);
						finish();
						finish();
		   	}else {
		   		new getUserGroups().execute(new String[]{dh.getUserDetails().get("consumerAlroraId")});
		   	 }
		   }
			/**
			 * The logged-in path fetches the stored user's profile through getUserProfile, which
			 * opens the profile page.
			 */
			public void openProfile(){
		   	   UserFunctions loginFunction = new UserFunctions(getApplicationContext());
			    if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
					loginFunction.logoutUser(getApplicationContext());
				   Intent i = new Intent(getApplicationContext(),
							LoginActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(
							R.anim.right_slide_in,
							R.anim.right_slide_out);
					finish();
		   	}else {
		   	    new getUserProfile().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		   	    }
		   } 
			/**
			 * The logged-in path reads the stored friends through getUserFriends, which opens the
			 * friends page.
			 */
			public void openFriends(){
				UserFunctions loginFunction = new UserFunctions(getApplicationContext());
			   if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
					loginFunction.logoutUser(getApplicationContext());
					Intent i = new Intent(getApplicationContext(),
							LoginActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(
							R.anim.right_slide_in,
							R.anim.right_slide_out);
					finish();
		   	    }else { 
		    		new getUserFriends().execute(new String[]{(String) dh.getUserDetails().get("consumerAlroraId")});
		   }
		   }
			
	    	/**
	    	 * Same as openNotifications but with messageType "getFriends"; the notification page
	    	 * receives only that value in its bundle.
	    	 */
	    	public void openNotificationFriends(){
	    		
	    		if(userFunctions.isUserLoggedIn(getApplicationContext()))
	    		{
	    			DatabaseHandler dh = new DatabaseHandler(
	    					getApplicationContext());
	    			new getUserNotifications().execute(new String[]{dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101", "101", "getFriends"});
	    		}
	    		else
				{
					userFunctions.logoutUser(getApplicationContext());
					Intent login = new Intent(getApplicationContext(),
							LoginActivity.class);
					login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(login);
					overridePendingTransition(
							R.anim.right_slide_in,
							R.anim.right_slide_out);
					finish();
				}
	    }
		/**
		 * The logged-in path starts getUserNotifications, which puts args[5], here
		 * "getNotifications", into NewsFeedBundle as messageType and opens the notification page.
		 */
		public void openNotifications(){
			
			if(userFunctions.isUserLoggedIn(getApplicationContext()))
	    	{
	    		DatabaseHandler dh = new DatabaseHandler(getApplicationContext());

				new getUserNotifications().execute(new String[]{dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101", "101", "getNotifications"});
	    	}
	   else
			{
				userFunctions.logoutUser(getApplicationContext());
				Intent login = new Intent(getApplicationContext(),
						LoginActivity.class);
				login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(login);
				overridePendingTransition(
						R.anim.right_slide_in,
						R.anim.right_slide_out);
				finish();
			}
		}
		/**
		 * Does nothing if a user is already logged in; otherwise it opens the login page and
		 * closes this one.
		 */
		public void loginUser(){
			if (!userFunctions.isUserLoggedIn(getApplicationContext())) {

			    Intent i = new Intent(getApplicationContext(),
						LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(
						R.anim.right_slide_in,
						R.anim.right_slide_out);
				finish();
				finish();
		    }
		}
		/**
		 * Hands logout to logoutUserAsync, which decides from the server's reply whether to log
		 * out locally.
		 */
		public void logoutUser(){
			new logoutUserAsync().execute(new String[]{});
		 }
		 /**
		  * Opens the share-app page without CLEAR_TOP and closes this page.
		  */
		 public void openShareAppPage() {
				Intent searchRestaurant = new Intent(
						getApplicationContext(),
						ShareAppPage.class);
				startActivity(searchRestaurant);
				overridePendingTransition(
						R.anim.right_slide_in,
						R.anim.right_slide_out);
				finish();
			}
		 public void openCheckin(){
    		 Intent searchRestaurant = new Intent(
 					getApplicationContext(),
 					CheckinPage.class);
 			startActivity(searchRestaurant);
 			overridePendingTransition(
 					R.anim.right_slide_in,
 					R.anim.right_slide_out);
 			finish();
 			finish();
		 }
		 /**
		  * Opens the home page with the right-slide transition and closes this page.
		  */
		 public void openHome(){
    		 Intent searchRestaurant = new Intent(
 					getApplicationContext(),
 					HomePage.class);
 			startActivity(searchRestaurant);
 			overridePendingTransition(
 					R.anim.right_slide_in,
 					R.anim.right_slide_out);
 			finish();
 			finish();
		 }
		 @Override
		 public void onResume() {
		 	super.onResume();
		 	// Only a logged-in user gets the counter refresh and the receiver. The refresh matches
		 	// the receiver's, except that it sets the item visible whenever the count isn't "0".
		 	if(userFunction.isUserLoggedIn(getApplicationContext()) ){
			 	if(menu!=null){
					MenuItem item = menu.findItem(R.id.action_notifications_new);
					String mNotifCount = dh.getNotifCount();
					MenuItemCompat.setActionView(item, R.layout.feed_update_count);
					Button notifCount = (Button)MenuItemCompat.getActionView(item);
						notifCount.setText(mNotifCount);
					if(mNotifCount.equals("0")) {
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
		 	   // The receiver is registered on the application context only while logged in, and
		 	   // onPause unregisters it only if it was registered here.
		 	   getApplicationContext().registerReceiver(mMessageReceiver,
		 		      new IntentFilter("new_notification"));
		 	   receiverRegistered = true;
		 	}
		 }


		 @Override
		 protected void onPause() {
		 	super.onPause();
		 	// Clearing the flag makes a second onPause without an onResume in between skip the
		 	// unregister.
		 	if(receiverRegistered){
		 	getApplicationContext().unregisterReceiver(mMessageReceiver);
		 	receiverRegistered = false;
		 	}// Unregister since the activity is not visible
		 }
		 /**
		  * Opens the music page and closes this one; openBooks, openTV and openMovies below follow
		  * the same steps for their pages.
		  */
		 public void openMusic(){
    		 Intent searchRestaurant = new Intent(
 					getApplicationContext(),
 					MusicPage.class);
 			
 			startActivity(searchRestaurant);
 			overridePendingTransition(
 					R.anim.right_slide_in,
 					R.anim.right_slide_out);
 			finish();
		 }
		 public void openBooks(){
    		 Intent searchRestaurant = new Intent(
 					getApplicationContext(),
 					BooksPage.class);
 			
 			startActivity(searchRestaurant);
 			overridePendingTransition(
 					R.anim.right_slide_in,
 					R.anim.right_slide_out);
 			finish();
		 }
		 public void openTV(){
    		 Intent searchRestaurant = new Intent(
 					getApplicationContext(),
 					TVPage.class);
 			
 			startActivity(searchRestaurant);
 			overridePendingTransition(
 					R.anim.right_slide_in,
 					R.anim.right_slide_out);
 			finish();
		 }
		 public void openMovies() {
	    		 Intent searchRestaurant = new Intent(
	 					getApplicationContext(),
	 					MoviePage.class);
	 			startActivity(searchRestaurant);
	 			overridePendingTransition(
	 					R.anim.right_slide_in,
	 					R.anim.right_slide_out);
	 			finish();
			}
	   /**
	    * Reports the activity's start to Google Analytics through EasyTracker; onStop reports the
	    * matching stop.
	    */
	   @Override
	   public void onStart() {
	     super.onStart();

	     EasyTracker.getInstance(this).activityStart(this);

	   
	   }
	   @Override
	   public void onStop() {
	     super.onStop();

	     // Stop the analytics tracking
	     EasyTracker.getInstance(this).activityStop(this);
	   }
	   


				/**
				 * Builds the YouTube client on the UI thread, then on a new thread searches for up
				 * to 50 videos and fetches their snippets and statistics. It orders them by
				 * like-to-view percentage, highest first, and posts the building of the rows back
				 * to the UI thread. Any failure along the way is swallowed, and the videos area is
				 * left as it was. The client's root URL can be replaced through a system property
				 * and otherwise defaults to the library's.
				 */
				public void populateVideos() {

					HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
			        JsonFactory jsonFactory = new GsonFactory();
			        youtube = new YouTube.Builder(httpTransport, jsonFactory,
			                new HttpRequestInitializer() {
			                    @Override
			                    public void initialize(HttpRequest hr) throws IOException {
			                    }
			                }).setApplicationName("Alrora").setRootUrl(System.getProperty("alrora.youtube", YouTube.DEFAULT_ROOT_URL)).build();
			        
				   // The two requests run off the main thread and the list is built on the UI thread.
				   new Thread(new Runnable() {
				   public void run() {
				   try {
						// The query is the record's title, a space, and the title of its "episode
						// of" object; for example, "A" and "B" give "A B". A record without
						// "episode of" throws here and nothing is searched.
						String queryTerm =jsonCurrent.getJSONObject("json").getString("title")+" "+ jsonCurrent.getJSONObject("json").getJSONObject("episode of").getString("title");
			            YouTube.Search.List search = youtube.search().list("id,snippet");
			            String apiKey = "YOUR_YOUTUBE_API_KEY";
			            search.setKey(apiKey);
			            search.setOrder("relevance");
			            search.setQ(queryTerm);
			            search.setType("video");
			            // The fields mask trims the search response to ids, titles and default
			            // thumbnail URLs, but only the ids are used here, since titles and
			            // thumbnails are read from the second request.
			            search.setFields("items(id/kind,id/videoId,snippet/title,snippet/thumbnails/default/url)");
			            search.setMaxResults((long) 50);
						List<SearchResult> searchResultList;
							searchResultList = search.execute().getItems();
						List<String> videoIds = new ArrayList<String>();
						// With no items nothing else happens and videosLoadedFlag stays 0, so the
						// next tap on the videos button searches again.
						if (searchResultList != null) {
			                for (SearchResult searchResult : searchResultList) {
			                    videoIds.add(searchResult.getId().getVideoId());
			                }
			                Joiner stringJoiner = Joiner.on(',');
			                // The ids are joined with commas so one videos request fetches them
			                // all; for example, ids a, b and c become "a,b,c".
			                String videoId = stringJoiner.join(videoIds);
			                // Asks for snippet and statistics, and the statistics supply the like
			                // and view counts that the ordering uses.
			                YouTube.Videos.List listVideosRequest = youtube.videos().list("snippet, statistics").setId(videoId);
			                listVideosRequest.setKey(apiKey);
			                List<Video> videoList = listVideosRequest.execute().getItems();
			                // like/view ratio (in percent) of each video
			                List<Double> videoRatios = new ArrayList<Double>();
			                // For example, 30 likes on 2000 views give 30 / 2000 * 100 = 1.5. Both
			                // counts are converted to double first, so zero views give infinity or
			                // NaN rather than an exception.
			                for(int j=0; j<videoList.size(); j++){
			                	videoRatios.add(videoList.get(j).getStatistics().getLikeCount().doubleValue()/videoList.get(j).getStatistics().getViewCount().doubleValue()*100);
			                }
			                // A raw HashSet drops equal ratios, so videos sharing a ratio collapse
			                // to one entry. Sorting and reversing leaves the highest ratio first.
			                HashSet hs = new HashSet();
			                hs.addAll(videoRatios);
			                videoRatios.clear();
			                videoRatios.addAll(hs);
			                // Ascending sort and then reverse give descending order; for example,
			                // ratios 1.5, 4.0 and 0.2 become 4.0, 1.5, 0.2.
			                Collections.sort(videoRatios);
			                Collections.reverse(videoRatios);
			                
			                List<Video> videoListSorted = new ArrayList<Video>();
			                // For each remaining ratio, this takes every video whose recomputed
			                // ratio matches exactly, in videoList order. A NaN ratio (no likes on
			                // no views) never equals itself, so such a video is never added.
			                for(int j=0; j<videoRatios.size(); j++){
			                	for(int k=0; k<videoList.size(); k++){
			                		double ratio = videoRatios.get(j);
			                		double checkRatio = videoList.get(k).getStatistics().getLikeCount().doubleValue()/videoList.get(k).getStatistics().getViewCount().doubleValue()*100;
			                		if(ratio==checkRatio){
			                			videoListSorted.add(videoList.get(k));
			                		}
			                	}
			                }
			                runOnUiThread(new Runnable() {
			                public void run() {
			                try {
			                // A second tap made while the first lookup was running builds
			                // nothing once the first list is shown.
			                if (videoListSorted != null && videosLoadedFlag == 0) {
								((LinearLayout) findViewById(R.id.results_display_layout))
										.removeAllViews();
								// One frame per sorted video, inflated without a parent and
								// appended to ll_videos, which is attached to the results area
								// after the loop.
								FrameLayout[] fl = new FrameLayout[videoListSorted.size()];
								for (int i = 0; i < fl.length; i++) {
									fl[i] = (FrameLayout) layoutInflater.inflate(
											R.layout.youtube_video_list_item, null,
											false);
									((TextView) fl[i].findViewById(R.id.video_title))
											.setText(videoListSorted.get(i).getSnippet().getTitle());
									// Picasso loads the high-resolution thumbnail into each row in
									// the background, so rows can appear before their images.
									Picasso.with(getApplicationContext())
											.load(videoListSorted.get(i).getSnippet().getThumbnails().getHigh().getUrl()).into((ImageView) fl[i].findViewById(R.id.video_thumbnail));
									// The frame's and the thumbnail's tags hold the video id, and
									// the thumbnail click builds a watch URL from the tag of the
									// view that was clicked.
									fl[i].setTag(videoListSorted.get(i).getId());
									((ImageView) fl[i].findViewById(R.id.video_thumbnail)).setTag(videoListSorted.get(i).getId());
									((ImageView) fl[i].findViewById(R.id.video_share))
									.setTag("http://www.youtube.com/watch?v="+videoListSorted.get(i).getId());
									((ImageView) fl[i].findViewById(R.id.video_share)).setOnClickListener(new View.OnClickListener() {
										public void onClick(final View v) {
											final Dialog dialog = new Dialog(TVSeriesAboutPage.this,R.style.myBackgroundStyle);
											ScrollView sv2 = new ScrollView(TVSeriesAboutPage.this);
											LinearLayout ll2 = new LinearLayout(TVSeriesAboutPage.this);
											ll2.setOrientation(LinearLayout.VERTICAL);
											// The icon's tag holds the watch URL, which is copied
											// into URLtoShare. SharedRecommendItem is then rebuilt
											// from the current user's id and name in
											// DatabaseHandler plus that link, each time the icon
											// is tapped.
											URLtoShare = (String) v.getTag();
											SharedRecommendItem = new GroupRecommendItem();
											SharedRecommendItem.setUploaderProfileId(dh.getUserDetails().get(
											"consumerAlroraId"));
											SharedRecommendItem
											.setComments(new GroupSharedMessageComment[] {});
											SharedRecommendItem
											.setLikesProfileIds(new GroupSharedMessageLike[] {});

									SharedRecommendItem.setUploaderName(dh.getUserDetails().get("name"));
									SharedRecommendItem.setPageLink(URLtoShare); 
									
											sv2.removeAllViews();
											ll2.removeAllViews();
											
											final EditText MessageRetail = new EditText(TVSeriesAboutPage.this);
											MessageRetail.setHint(R.string.global_enter_message);
											ll2.addView(MessageRetail);
											final Button addToMingle = (Button) getLayoutInflater()
													.inflate(R.layout.dialogbuttonlayout,
															ll2, false);
											addToMingle
													.setText(R.string.gb_share_on_profile);
											ll2.addView(addToMingle);
											
											final Button addToGroup = (Button) getLayoutInflater()
													.inflate(R.layout.dialogbuttonlayout,
															ll2, false);
											addToGroup
													.setText(R.string.gb_share_with_friend_or_group);
											ll2.addView(addToGroup);
											
											sv2.addView(ll2);
											v.getId();
											
											new DatabaseHandler(getApplicationContext());
											
											// The same picker as in the episode dialogs, except
											// that a row tap stores the row's id in
											// SharedRecommendItem and starts shareLinkGroup, which
											// reads all its values from that object.
											addToGroup.setOnClickListener(new View.OnClickListener() {
												
												public void onClick(View v) {
													final Dialog dialogGroup = new Dialog(TVSeriesAboutPage.this,R.style.myBackgroundStyle);
													ScrollView sv2Group = new ScrollView(TVSeriesAboutPage.this);
													
													LinearLayout ll2Group = new LinearLayout(TVSeriesAboutPage.this);
													ll2Group.setOrientation(LinearLayout.VERTICAL);
													sv2Group.addView(ll2Group); 
													
													ImageView tvGr = new ImageView(TVSeriesAboutPage.this);
													tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
													ll2Group.addView(tvGr);
													
													dialogGroup.setCancelable(true);
													dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
														
														public void onCancel(DialogInterface dialog) {
															dialog.dismiss();
														}
													});
													
													// Groups and friends come from the offline JSON for
													// the stored user id, and the shared row fields are
													// replaced as in the episode pickers.
													DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
													UserFunctions userFunction = new UserFunctions(getApplicationContext());
													JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));
										    		dh.close();
													try {
														
														UserGroupsString=gson.fromJson(jObject.getString("UserGroups"), String[][].class);
														UserFriendsString=gson.fromJson(jObject.getString("UserFriends"),String[][].class);
														UserGroupsRL=new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
														for(int j=0; j<UserGroupsString.length; j++){
															UserGroupsRL[j]=(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
															((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
															((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
															UserGroupsRL[j].setTag(UserGroupsString[j][0]);
														}
														for(int j=UserGroupsString.length; j<UserGroupsRL.length; j++){
															UserGroupsRL[j]=(RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
															((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
															UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
														}
														for(int j=0; j<UserGroupsRL.length; j++){
															// The message is copied into SharedRecommendItem
															// while the list is built, so shareLinkGroup sends
															// the text typed before the picker opened, not text
															// typed afterward.
															SharedRecommendItem.setMainMessage(MessageRetail.getText().toString());
															UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
														
																@Override
																public void onClick(View v) {
																	String GroupId = (String) v.getTag();
																	SharedRecommendItem.setGroupId(GroupId);
																	new shareLinkGroup().execute();
																	dialogGroup.dismiss();
																}
															});
															if(j==UserGroupsString.length){
																ImageView tv = new ImageView(TVSeriesAboutPage.this);
																tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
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
														public void onClick(final View v) {
														   
															
															DatabaseHandler dh = new DatabaseHandler(
																	getApplicationContext());
															new UserFunctions(getApplicationContext());
															new Gson();
															
															 // The profile share passes the URL and the current
															 // message as arguments. That task reads
															 // SharedRecommendItem, whose page link is set when
															 // the dialog opens and its message here.
															 SharedRecommendItem.setMainMessage(MessageRetail.getText().toString());
															 new shareLink().execute(new String[]{URLtoShare, MessageRetail.getText().toString(), "4004"});
															
															
															 dh.close();
															
															dialog.dismiss();

															
														}
													});
											dialog.setContentView(sv2);

											dialog.setTitle(R.string.gb_dialog_share);
											dialog.setCancelable(true);
											dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
												
												@Override
												public void onCancel(DialogInterface dialog) {
													dialog.dismiss();
												}
											});
											dialog.show();
											
										}
									});
									
									((ImageView) fl[i].findViewById(R.id.video_thumbnail)).setOnClickListener(new View.OnClickListener() {
										public void onClick(View view) {
											try{
											// This reads the thumbnail view's own tag.
											Intent intent = new Intent(Intent.ACTION_VIEW,
												      Uri.parse("http://www.youtube.com/watch?v="+(String)view.getTag()));
												startActivity(intent);
											}catch(Exception e){
												
											}
										}
									});
									ll_videos.addView(fl[i]);
								}
								// Set only after all rows exist; from then on the videos button
								// re-attaches ll_videos instead of searching again.
								videosLoadedFlag = 1;
								((LinearLayout) findViewById(R.id.results_display_layout))
										.addView(ll_videos);
			                }
			                } catch (Exception e) {
			                }
			                }
			                });
			            }
			        } catch (Exception e) {
			        }           
				   }
				   }).start();
	}

			
			
				
		//Utility Classes Below

				
				private class GetSearchDetails extends
				AsyncTask<String, Void, Bundle> {
					/**
					 * Runs a search for args[0] in the city stored by DatabaseHandler, page 1, and
					 * opens a new instance of this activity with the results under
					 * SearchResultsJSON, plus pageNo and Query.
					 */
					private ProgressDialog progressDialog;

					/**
					 * Before starting background thread Show Progress Dialog
					 * */
					@Override
					protected void onPreExecute() {
						// The loading dialog can be cancelled but not dismissed by touching
						// outside it, and its cancel listener cancels the task; AsyncTask then
						// calls onCancelled instead of onPostExecute, so no page opens.
						progressDialog = ProgressDialog.show(TVSeriesAboutPage.this, "", getResources().getString(R.string.global_loading_str), true,
								true, new DialogInterface.OnCancelListener() {

									public void onCancel(DialogInterface dialog) {
										// Kill this task once dialog is cancelled by the user!
										GetSearchDetails.this.cancel(true);
										progressDialog.cancel();
									}
								});
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setIndeterminate(true);
						progressDialog.show();
					}

					/**
					 * Getting search results JSON
					 * */
					@Override
					protected Bundle doInBackground(String... args) {
						DatabaseHandler dh;
						try {
							// Any exception, including a null response, becomes a null bundle,
							// which onPostExecute answers with a retry toast while the user stays
							// on this page.
							Bundle NextLevelBundle = new Bundle();
							dh =  new DatabaseHandler(getApplicationContext());
						
							JSONObject jsonSearchItems = userFunction
									.getSearchResultsJSON(args[0], dh.getCity(), "1");
							NextLevelBundle.putString("SearchResultsJSON", jsonSearchItems.toString());
							NextLevelBundle.putString("pageNo", "1");
							NextLevelBundle.putString("Query", args[0]);
							return NextLevelBundle;
						} catch (Exception e) {
							return null;
						}
					}

					@Override
					protected void onPostExecute(Bundle NextLevelBundle) {
						if (NextLevelBundle == null) {
							Toast.makeText(getBaseContext(), R.string.error_please_try_again,
									Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();
						} else {		 
							Intent i = new Intent(getApplicationContext(),
									TVSeriesAboutPage.class);
							i.putExtras(NextLevelBundle);
							startActivity(i);
							overridePendingTransition(
									R.anim.right_slide_in,
									R.anim.right_slide_out);
							finish();
							finish();
							progressDialog.dismiss();
						}
					}

				}
				
				
				private class GetRestaurantPage extends
				AsyncTask<String, Void, Bundle> {
					/**
					 * Fetches a restaurant profile for the two given values and opens
					 * RestaurantPage with it under RestaurantProfileJSON, closing this page; a
					 * failure shows a retry toast.
					 */
					private ProgressDialog progressDialog;

					/**
					 * Before starting background thread Show Progress Dialog
					 * */
					@Override
					protected void onPreExecute() {
						progressDialog = ProgressDialog.show(TVSeriesAboutPage.this, "", getResources().getString(R.string.global_loading_str), true,
								true, new DialogInterface.OnCancelListener() {

									public void onCancel(DialogInterface dialog) {
										// Kill this task once dialog is cancelled by the user!
										GetRestaurantPage.this.cancel(true);
										progressDialog.cancel();
									}
								});
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setIndeterminate(true);
						progressDialog.show();
					}

					/**
					 * Getting restaurant profile JSON
					 * */
					@Override
					protected Bundle doInBackground(String... args) {
						
						try {
							Bundle NextLevelBundle = new Bundle();
							
							JSONObject jsonSearchItems = userFunction
									.getRestaurantProfileJSON(args[0], args[1]);
							NextLevelBundle.putString("RestaurantProfileJSON", jsonSearchItems.toString());
							return NextLevelBundle;
						} catch (Exception e) {
							return null;
						}
					}

					@Override
					protected void onPostExecute(Bundle NextLevelBundle) {
						if (NextLevelBundle == null) {
							Toast.makeText(getBaseContext(), R.string.error_please_try_again,
									Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();
						} else {		 
							Intent i = new Intent(getApplicationContext(),
									RestaurantPage.class);
							i.putExtras(NextLevelBundle);
							startActivity(i);
							overridePendingTransition(
									R.anim.right_slide_in,
									R.anim.right_slide_out);
							finish();
							progressDialog.dismiss();
						}
					}

				}
				
				private class GetRetailerPage extends
				AsyncTask<String, Void, Bundle> {
					/**
					 * Fetches a retailer profile for the two given values and opens RetailerPage
					 * with it under RetailerProfileJSON; a failure shows a retry toast.
					 */
					private ProgressDialog progressDialog;

					/**
					 * Before starting background thread Show Progress Dialog
					 * */
					@Override
					protected void onPreExecute() {
						progressDialog = ProgressDialog.show(TVSeriesAboutPage.this, "", getResources().getString(R.string.global_loading_str), true,
								true, new DialogInterface.OnCancelListener() {

									public void onCancel(DialogInterface dialog) {
										// Kill this task once dialog is cancelled by the user!
										GetRetailerPage.this.cancel(true);
										progressDialog.cancel();
									}
								});
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setIndeterminate(true);
						progressDialog.show();
					}

					/**
					 * Getting retailer profile JSON
					 * */
					@Override
					protected Bundle doInBackground(String... args) {
						
						try {
							Bundle NextLevelBundle = new Bundle();
							
							JSONObject jsonSearchItems = userFunction
									.getRetailerProfileJSON(args[0], args[1]);
							NextLevelBundle.putString("RetailerProfileJSON", jsonSearchItems.toString());
							return NextLevelBundle;
						} catch (Exception e) {
							return null;
						}
					}

					@Override
					protected void onPostExecute(Bundle NextLevelBundle) {
						if (NextLevelBundle == null) {
							Toast.makeText(getBaseContext(), R.string.error_please_try_again,
									Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();
						} else {		 
							Intent i = new Intent(getApplicationContext(),
									RetailerPage.class);
							i.putExtras(NextLevelBundle);
							startActivity(i);
							overridePendingTransition(
									R.anim.right_slide_in,
									R.anim.right_slide_out);
							finish();
							progressDialog.dismiss();
							finish();
						}
					}

				}
				
				private class GetTravelRetailerPage extends
				AsyncTask<String, Void, Bundle> {
					/**
					 * Fetches a travel retailer profile for the two given values and opens
					 * TravelRetailerPage with it under TravelRetailerProfileJSON; a failure shows
					 * a retry toast.
					 */
					private ProgressDialog progressDialog;

					/**
					 * Before starting background thread Show Progress Dialog
					 * */
					@Override
					protected void onPreExecute() {
						progressDialog = ProgressDialog.show(TVSeriesAboutPage.this, "", getResources().getString(R.string.global_loading_str), true,
								true, new DialogInterface.OnCancelListener() {

									public void onCancel(DialogInterface dialog) {
										// Kill this task once dialog is cancelled by the user!
										GetTravelRetailerPage.this.cancel(true);
										progressDialog.cancel();
									}
								});
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setIndeterminate(true);
						progressDialog.show();
					}

					/**
					 * Getting travel retailer profile JSON
					 * */
					@Override
					protected Bundle doInBackground(String... args) {
						
						try {
							Bundle NextLevelBundle = new Bundle();
							
							JSONObject jsonSearchItems = userFunction
									.getTravelRetailerProfileJSON(args[0], args[1]);
							NextLevelBundle.putString("TravelRetailerProfileJSON", jsonSearchItems.toString());
							return NextLevelBundle;
						} catch (Exception e) {
							return null;
						}
					}

					@Override
					protected void onPostExecute(Bundle NextLevelBundle) {
						if (NextLevelBundle == null) {
							Toast.makeText(getBaseContext(), R.string.error_please_try_again,
									Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();
						} else {		 
							Intent i = new Intent(getApplicationContext(),
									TravelRetailerPage.class);
							i.putExtras(NextLevelBundle);
							startActivity(i);
							overridePendingTransition(
									R.anim.right_slide_in,
									R.anim.right_slide_out);
							finish();
							progressDialog.dismiss();
							finish();
						}
					}

				}
					    
					    /**
					     * Reads the stored news feed from DatabaseHandler and opens the feed page
					     * with it as "json". It shows no progress dialog of its own, which is why
					     * onPostExecute checks progressDialog for null before dismissing it.
					     */
					    private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
						    	private ProgressDialog progressDialog;
						    	
					    		@Override
					    		protected void onPreExecute()
									{
	 									               }
					    		@Override
			    		protected Bundle doInBackground(String... args) {
	 								new UserFunctions(getApplicationContext());
					    			Bundle NextLevelBundle = new Bundle();
									try {
										NextLevelBundle.putString("json", dh.getNewsFeed());
										return NextLevelBundle;
	 			} catch (Exception e) {
										return null;
									}
				    		}
				    		
							protected void onPostExecute(Bundle NextLevelBundle)
						    {
								if(NextLevelBundle == null){
							    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
									if(progressDialog != null){
										progressDialog.dismiss();
									}
						    	}else{
						    	Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
									i.putExtras(NextLevelBundle);
									startActivity(i);
									overridePendingTransition(
											R.anim.right_slide_in,
											R.anim.right_slide_out);
									finish();
					            }
							}
				    	}
			    
			

				    /**
				     * Parses the stored groups JSON and opens GroupsListPage with it under
				     * "Groups"; a missing or unparsable value gives null and a retry toast, and
				     * the user stays here.
				     */
				    private class getUserGroups extends AsyncTask<String, Void, JSONObject>{
				    		@Override
						protected void onPreExecute(){
				    		
						}

						@Override
						protected JSONObject doInBackground(String... args) {
							
							JSONObject json = null;
							try {
								 json = new JSONObject(dh.getGroups());
								
								return json;
							} catch (Exception e) {
								return json;
							}
						}
				    	@Override
				    	protected void onPostExecute(JSONObject j)
				    	{
				    			Intent i = new Intent(getApplicationContext(),
									GroupsListPage.class);
				    			try {								
									new Gson();
									if(j == null){
										Toast.makeText(getApplicationContext(), R.string.error_please_try_again , Toast.LENGTH_SHORT).show();					    		
									}else{	
										i.putExtra("Groups", j.toString());
										startActivity(i);
										overridePendingTransition(
												R.anim.right_slide_in,
												R.anim.right_slide_out);
										finish();
									}
							}catch(Exception e){
									Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
								}
				        }
	 						
				    	}
	 						
				    
	 				/**
	 				 * Asks the server to log out. Only when the response's success value is 101
	 				 * does it call logoutUser and open the login page with CLEAR_TOP. A null
	 				 * response, another value or a parse failure shows a toast without calling
	 				 * logoutUser.
	 				 */
	 				private class logoutUserAsync extends AsyncTask<String, Void, JSONObject>{
	 						private ProgressDialog progressDialog;
						@Override
	 					protected void onPreExecute(){
								progressDialog = ProgressDialog.show(TVSeriesAboutPage.this, "", getResources().getString(R.string.global_loading_str), true,
										true, new DialogInterface.OnCancelListener() {
										public void onCancel(DialogInterface dialog) {
											// Kill this task once dialog is cancelled by the user!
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
	 							return json;
	 						} catch (Exception e) {
	 							return json;
	 						}
	 					}
	 					@Override
	 					protected void onPostExecute(JSONObject j)
	 					{
	 						// The dialog is closed first, so each outcome below leaves it closed.
	 						progressDialog.dismiss();	
							if(j == null){
						    	Toast.makeText(getBaseContext(),  R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();			    		
						    }else{
			    					try {
	 									if(j.getInt("success")==101 )
	 									{
	 										userFunctions.logoutUser(getApplicationContext());
    	 									Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	    									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);
											overridePendingTransition(
													R.anim.right_slide_in,
													R.anim.right_slide_out);
	 				    						finish();
	 										finish();
	    								}
	 									else{
	 										Toast.makeText(getBaseContext(),  R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
	 									}
									} catch (Exception e) {
	    								Toast.makeText(getBaseContext(),  R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
	 								}
				        }
	 					}

				    }
	 				/**
	 				 * Sends no request: doInBackground only puts args[5] into a new NewsFeedBundle
	 				 * as messageType, and onPostExecute opens NotificationPage with that bundle
	 				 * and closes this page. The result is null in each case, so onPostExecute
	 				 * doesn't look at it.
	 				 */
	 				private class getUserNotifications extends AsyncTask<String, Void, JSONObject>{
	 					
						@Override
	 					protected void onPreExecute(){
	 					}

	 					@Override
	 					protected JSONObject doInBackground(String... args) {
	 						
		 					try {
	 							NewsFeedBundle = new Bundle();
	 				    		NewsFeedBundle.putString("messageType", args[5]);
								} catch (Exception e) {
								}
	 				    		return null;   		
	 					}
	 					@Override
	 					protected void onPostExecute(JSONObject j)
	 					{
	 							    	Intent i = new Intent(getApplicationContext(), NotificationPage.class);
	 				    			i.putExtras(NewsFeedBundle);
	 				    			startActivity(i);
	 				   				overridePendingTransition(
	 				   						R.anim.right_slide_in,
	 				   						R.anim.right_slide_out);
	 				   				finish();
	 				    		}
	 						
	 					}
	 				/**
	 				 * Fetches the profile for args[0] and opens ProfilePageTest with it under
	 				 * "Profile"; a null result shows a retry toast and closes the loading dialog.
	 				 */
	 				private class getUserProfile extends AsyncTask<String, Void, JSONObject>{
	 					private ProgressDialog progressDialog;

						@Override
	 					protected void onPreExecute(){
							progressDialog = ProgressDialog.show(TVSeriesAboutPage.this, "", getResources().getString(R.string.global_loading_str), true,
									true, new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										// Kill this task once dialog is cancelled by the user!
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
		 						return json;
		 					} catch (Exception e) {
		 						return json;
	 						}
	 					}
	 					@Override
	 					protected void onPostExecute(JSONObject j)
	 					{
	 					    Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
	 							if(j == null){
	 							   	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
									progressDialog.dismiss();	    		
	 							}else{
	 								try {
									new Gson();
	 											i.putExtra("Profile", j.toString());
	 													startActivity(i);
	 							overridePendingTransition(
	 									R.anim.right_slide_in,
	 												R.anim.right_slide_out);
	 											finish();
										progressDialog.dismiss();	
									}catch(Exception e){
	 								    	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	 									}
	 				        }
	 					}

	 				}
	 				/**
	 				 * Reads the stored feed for friend args[0], adds args[5] under FriendshipId,
	 				 * and fills NewsFeedBundle with the JSON, the friend id and args[4] as
	 				 * friendName before FriendFeeds opens with it.
	 				 */
	 				private class getFriendFeeds extends AsyncTask<String, Void, JSONObject>{

							@Override
	 					protected void onPreExecute(){
	 						
	 					}

	 					@Override
	 					protected JSONObject doInBackground(String... args) {
	 						JSONObject json = null;
	 						new UserFunctions(getApplicationContext());
		 						try {
	 							// A null or unparsable stored feed makes the task return null,
	 							// which shows a retry toast instead of opening the page.
	 							json = new JSONObject(dh.getFriendFeeds(args[0]));
	 							json.put("FriendshipId", args[5]);
		 							NewsFeedBundle = new Bundle();
 									NewsFeedBundle.putString("json", json.toString());
	 				    			NewsFeedBundle.putString("friendId", args[0]);
	 				    			NewsFeedBundle.putString("friendName", args[4]);
		 				    		return json;
		 				    	} catch (Exception e) {
		 				    		return null;
		 				    		}
	 						
	 					}
	 					@Override
	 					protected void onPostExecute(JSONObject j)
	 					    {
	 					    	if(j == null){
	 				    			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();		    		
	 					    	}else{	
		 				    			Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
	 							    	i.putExtras(NewsFeedBundle);	
	 				    			startActivity(i);
	 				   				overridePendingTransition(
	 				   						R.anim.right_slide_in,
	 				   						R.anim.right_slide_out);
	 				   				finish();
	 				        }
	 					}
	 				}
	 				/**
	 				 * Reads the stored feed of group args[0] and fills NewsFeedBundle with it and
	 				 * with args[4] to args[6] as groupId, groupName and groupNoOfMembers before
	 				 * GroupPage opens.
	 				 */
	 				private class getGroupPage extends AsyncTask<String, Void, JSONObject>{

						@Override
	 					protected void onPreExecute(){
	 					}

	 					@Override
	 					protected JSONObject doInBackground(String... args) {
	 						JSONObject json = null;
	 						new UserFunctions(getApplicationContext());
	 						try {
	 							json = new JSONObject(dh.getGroupFeedsJSON(args[0]));
		 							 						NewsFeedBundle = new Bundle();
 									NewsFeedBundle.putString("json", json.toString());
	 				    			NewsFeedBundle.putString("groupId", args[4]);
	 				    			NewsFeedBundle.putString("groupName", args[5]);
	 				    			NewsFeedBundle.putString("groupNoOfMembers", args[6]);
		 				    		return json;
		 				    	} catch (Exception e) {
		 				    		return null;
		 				    	}
	 					}
	 					@Override
	 					protected void onPostExecute(JSONObject j)
	 					    {
	 					    	if(j == null){
	 				    			Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time , Toast.LENGTH_SHORT).show();		    		
	 					    	}else{	
		 				    			Intent i = new Intent(getApplicationContext(), GroupPage.class);
	 							    	i.putExtras(NewsFeedBundle);	
	 							    	startActivityForResult(i, 3);
	 				   				overridePendingTransition(
	 				   						R.anim.right_slide_in,
	 				   						R.anim.right_slide_out);
	 				   				finish();
	 				        }
	 					}
	 				}
	 				
	 				 /**
	 				  * Parses the stored friends JSON and opens FriendsPage with it under
	 				  * "Friends"; a missing or unparsable value shows a retry toast.
	 				  */
	 				 private class getUserFriends extends AsyncTask<String, Void, JSONObject>{
				    	 
							@Override
				    		protected void onPreExecute(){
				    	
							}
							@Override
							protected JSONObject doInBackground(String... args) {
								
								JSONObject json = null;
								try {
									 json = new JSONObject(dh.getFriends());
										
									return json;
								} catch (Exception e) {
											return json;
								}
							}
								
								@Override
						    	protected void onPostExecute(JSONObject j)
						    	{
						    		try{
										Intent i = new Intent(getApplicationContext(), FriendsPage.class);
										if(j == null){
											Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();			    		
										}else{
											i.putExtra("Friends", j.toString());
												startActivity(i);
												overridePendingTransition(
														R.anim.right_slide_in,
														R.anim.right_slide_out);
												finish();
								            }
							}catch(Exception e){
							    		Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
							}
				 						
				    	}
				    }
						/**
						 * Registers a new account with the ten form values. Its progress dialog
						 * can be cancelled, but the cancel listener is empty, so the task keeps
						 * running and onPostExecute still handles the reply.
						 */
						private class RegisterAsyncTask extends
					AsyncTask<String, Void, JSONObject> {
						private ProgressDialog progressDialog;

						/**
						 * Before starting background thread Show Progress Dialog
						 * */
						@Override
						protected void onPreExecute() {
							progressDialog = ProgressDialog.show(TVSeriesAboutPage.this, "", "Registering...", true,
									true, new DialogInterface.OnCancelListener() {

										public void onCancel(DialogInterface dialog) {
										}
									});
							progressDialog.setIndeterminate(true);
							progressDialog.show();
						}

						@Override
						protected JSONObject doInBackground(String... args) {
							try {
								// The reply is stored in the field json as well as returned;
								// onPostExecute checks the returned value for null and then reads
								// the field.
								json = userFunction.registerUserTest(args[0], args[1], args[2],args[3],args[4],args[5],args[6],args[7],args[8],args[9]);
								return json;
							} catch (Exception e) {
								return null;
							}

						}

						@Override
						protected void onPostExecute(JSONObject jsonRet) {
							try{
								   if(jsonRet== null){
							    	Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
									progressDialog.dismiss();
								}else {
								    // On a success value of 101 the previous local user is logged
								    // out first, then the new user's name, email, id and token are
								    // stored, the profile is fetched and stored, and the friend
								    // suggestions page opens with CLEAR_TOP. A value of 0 shows
								    // the server's message as a toast, 404 shows it in a dialog
								    // with an Ok button, and any other value only closes the
								    // loading dialog.
								    if (json.getInt(KEY_SUCCESS) == 101) {
								    	
								    	DatabaseHandler db = new DatabaseHandler(getApplicationContext());
										JSONObject json_user = json.getJSONObject("user");
	 
	 					            	/**
	 					            	 * Removes all the previous data in the SQlite database
	 					            	 * and logs in the new user with the details provided just now
	 					            	 * */
			 		               userFunction.logoutUser(getApplicationContext());
			 			            db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL), json_user.getString(KEY_CONSUMER_ALRORA_ID),"{}");
			 			            db.updateToken(json_user.getString("token"));
			 			            jsonProfile = userFunction.getUserProfileAtLogin(json.getJSONObject("user").getString("consumerAlroraId"));
			 			            db.updateProfileJSON(jsonProfile.toString());
				 			            Intent dashboard = new Intent(getApplicationContext(), FriendSuggestionsOnRegister.class);
				 			         	db.close();
				 			         	dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 			           	startActivity(dashboard);
				 						overridePendingTransition(
												R.anim.right_slide_in,
												R.anim.right_slide_out);
				 							finish();
										progressDialog.dismiss();
				 							finish();
				 					}
								    else if(json.getInt(KEY_SUCCESS) == 0){
				 						progressDialog.dismiss();
	 										Toast.makeText(getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
								}else if(json.getInt(KEY_SUCCESS) == 404){
									final Dialog dialog = new Dialog(TVSeriesAboutPage.this,R.style.myBackgroundStyle);
				 					LinearLayout ll_message = new LinearLayout(TVSeriesAboutPage.this);
				 					ll_message.setOrientation(LinearLayout.VERTICAL);
				 					ScrollView sv = new ScrollView(TVSeriesAboutPage.this);
				 					TextView tv_message = new TextView(TVSeriesAboutPage.this);
				 					tv_message.setText(json.getString("message"));
				 					ll_message.addView(tv_message);
				 					Button ok_button = new Button(TVSeriesAboutPage.this);
				 					ok_button.setText("Ok");
				 					ll_message.addView(ok_button);
				 					sv.addView(ll_message);
				 					ok_button.setOnClickListener(new View.OnClickListener() {
														public void onClick(final View v) {
							    						dialog.dismiss();
							    					}
							    				});
				 					dialog.setContentView(sv);
										dialog.show();
				 							       	progressDialog.dismiss();
							}else{
								progressDialog.dismiss();
	 							}			
	 						}
	 				       }catch(Exception e){
	 				    	   Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				    	   progressDialog.dismiss();
				       }
						}

					}
		
					    /**
					     * Loads another page of search results for args[0] in the stored city and
					     * merges it into the current record before redrawing with populateResults.
					     */
					    private class getMoreResults extends AsyncTask<String, Void, JSONObject>{
				    	private ProgressDialog progressDialog;

				    	protected void onPreExecute()
							{
								progressDialog = ProgressDialog.show(TVSeriesAboutPage.this, "", getResources().getString(R.string.global_loading_str), true,
										true, new DialogInterface.OnCancelListener() {
										public void onCancel(DialogInterface dialog) {
											// Kill this task once dialog is cancelled by the user!
											getMoreResults.this.cancel(true);
											progressDialog.cancel();
										}
								});
								progressDialog.setCanceledOnTouchOutside(false);
								progressDialog.setIndeterminate(true);
								progressDialog.show();
							}	
				    	
				    	@Override
				    	protected JSONObject doInBackground(final String... args) {
				    		JSONObject j =null;
				    		try {
								new Bundle();
								DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
								// The counter is raised and then one more is added in the request:
								// the first run moves pageNo from 0 to 1 and asks for page "2",
								// and the next asks for page "3".
								pageNo = pageNo + 1;
								j = userFunction.getSearchResultsJSON(args[0], dh.getCity(), Integer.toString(pageNo+1));
							} catch (Exception e) {
				    			
							}
				        	
				        	return j;
				    	}
				    	
					    @Override
				    	protected void onPostExecute(JSONObject jObject)
				    	{
					    	if(jObject == null){
				    			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	
				    			progressDialog.dismiss();			    		
				    		}else{
				    			// For each of the six keys, the current items come first and the
				    			// new page's items after them, per concatJArray. A failure on one
				    			// key stops the merge, keeping the keys already merged, and
				    			// populateResults still runs with that partial object.
				    			JSONObject jsonFinal = new JSONObject();
								try {
									jsonFinal.put("Retail", concatJArray(new JSONArray(jObject.getString("Retail")), new JSONArray(jsonCurrent.getString("Retail"))));
									jsonFinal.put("TravelRetail", concatJArray(new JSONArray(jObject.getString("TravelRetail")), new JSONArray(jsonCurrent.getString("TravelRetail"))));
									jsonFinal.put("RestaurantRetail", concatJArray(new JSONArray(jObject.getString("RestaurantRetail")), new JSONArray(jsonCurrent.getString("RestaurantRetail"))));
									jsonFinal.put("RetailSecondary", concatJArray(new JSONArray(jObject.getString("RetailSecondary")), new JSONArray(jsonCurrent.getString("RetailSecondary"))));
									jsonFinal.put("TravelRetailSecondary", concatJArray(new JSONArray(jObject.getString("TravelRetailSecondary")), new JSONArray(jsonCurrent.getString("TravelRetailSecondary"))));
									jsonFinal.put("RestaurantRetailSecondary", concatJArray(new JSONArray(jObject.getString("RestaurantRetailSecondary")), new JSONArray(jsonCurrent.getString("RestaurantRetailSecondary"))));
								} catch (Exception e) {
									
								}
				    			
				    			populateResults(jsonFinal);
				    			progressDialog.dismiss();
							}
				    	}  
					}
					    /**
					     * Looks up a record by args[0] through searchMovieByID and opens a new
					     * instance of this page with it as the "json" extra that onCreate reads,
					     * closing this one.
					     */
					    private class getTVSeriesAboutPage extends AsyncTask<String, Void, Bundle> {
					    	private ProgressDialog progressDialog;
					    	
				    		@Override
				    		protected void onPreExecute()
								{
			    						progressDialog = ProgressDialog.show(TVSeriesAboutPage.this, "", getResources().getString(R.string.global_loading_str), true,
				    								true, new DialogInterface.OnCancelListener() {
				    								public void onCancel(DialogInterface dialog) {
				    									// Kill this task once dialog is cancelled by the user!
				    									getTVSeriesAboutPage.this.cancel(true);
				    									progressDialog.cancel();
				    								}
				    						});
				    						progressDialog.setCanceledOnTouchOutside(false);
				    						progressDialog.setIndeterminate(true);
				    						progressDialog.show();
				    					}
				    		@Override
				    		protected Bundle doInBackground(String... args) {
				    			JSONObject json = null;
		    						try {
		    							Bundle NextLevelBundle = new Bundle();
		    							json = userFunction.searchMovieByID(args[0]);
		    				    		NextLevelBundle.putString("json", json.toString());
		    						return NextLevelBundle;
		    						} catch (Exception e) {
		    				    		return null;
		    						}
				    		}
				    		
							protected void onPostExecute(Bundle NextLevelBundle)
						    {
			    						if(NextLevelBundle == null){
				    				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				    				progressDialog.dismiss();			    		
				    			}else{
				    					Intent i = new Intent(getApplicationContext(), TVSeriesAboutPage.class);
				    				i.putExtras(NextLevelBundle);
			    					startActivity(i);
			    					overridePendingTransition(
			    							R.anim.right_slide_in,
			    							R.anim.right_slide_out);
			    					finish();
			    						progressDialog.dismiss();
			    					}
							}
				    	}
					    	
				    /**
				     * Fetches the picture for one sidebar friend. args[0] is the row index as a
				     * string; it picks the friend's index-2 value for the request and travels in
				     * ivId so onPostExecute can find the row's ImageView. A failure returns null,
				     * and the row keeps its layout's image.
				     */
				    private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass>{

				    	
						@Override
				    		protected void onPreExecute(){
				    			
							}
							@Override
							protected BusinessImageAsyncClass doInBackground(String... args) {
								
								BusinessImageAsyncClass biac;
								try {
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									int index = Integer.parseInt(args[0]);
									 biac = new BusinessImageAsyncClass();
									biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
									biac.ivId = args[0];
									return biac;
								} catch (Exception e) {
											return null;
								}
							}
								
								@Override
						    	protected void onPostExecute(BusinessImageAsyncClass j)
						    	{
						    			if(j != null){
						    				int index = Integer.parseInt(j.ivId);
						    				((ImageView)rl_friends_sidebar[index].findViewById(R.id.imageView1)).setImageDrawable(j.drawable);
						    		}
									
						}
				    }
				    /**
				     * Posts SharedRecommendItem's page link and message as a shared item, so that
				     * object must be filled before execute. A reply whose success value isn't 101
				     * is turned into null in the background and shown as a retry toast.
				     */
				    private class shareLink extends AsyncTask<String, Void, JSONObject>{
				    	private ProgressDialog progressDialog;
						@Override
				    	protected void onPreExecute(){
				    		progressDialog = ProgressDialog.show(TVSeriesAboutPage.this, "", getResources().getString(R.string.global_loading_str), true,
									true, new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										// Kill this task once dialog is cancelled by the user!
										shareLink.this.cancel(true);
										progressDialog.cancel();
									}
							});
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.setIndeterminate(true);
						progressDialog.show();
							}
				    	@Override
				    	protected JSONObject doInBackground(String... args) {
				    		JSONObject detailsJSON = null;
				    		try{
			    				new Bundle();
							         detailsJSON = userFunction.addMobileSharedItem(SharedRecommendItem.getPageLink(), SharedRecommendItem.getMainMessage());
							     		if(detailsJSON.getInt("success")!=101){
							     		return null;}
							     		else
				    			{
						    		return detailsJSON;
				    		}
				    		}catch (Exception e) {
				    			return null;
				    		}
				    	}

					    @Override
				    	protected void onPostExecute(final JSONObject detailsJSON)
				    	{
					    	if(detailsJSON == null){
				    			Toast.makeText(TVSeriesAboutPage.this, R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				    			progressDialog.dismiss();			    		
				    		}else{
				    			try {
				    			progressDialog.dismiss();
							if(detailsJSON.getInt("success")==101){
				    				Toast.makeText(TVSeriesAboutPage.this, R.string.global_shared, Toast.LENGTH_SHORT).show();
			    					
			    					}
							else
			    			{
				    				Toast.makeText(TVSeriesAboutPage.this, R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				    			}
						}catch(Exception e){
				    			
			    				}
					        }
				    	}  
				    }
						/**
						 * Same as shareLink, plus SharedRecommendItem's group id. Here the raw
						 * reply is returned and its success value is checked in onPostExecute,
						 * where 101 shows the shared toast and anything else a retry toast.
						 */
						private class shareLinkGroup extends AsyncTask<String, Void, JSONObject>{
				    		private ProgressDialog progressDialog;
								@Override
				    		protected void onPreExecute(){
				    			progressDialog = ProgressDialog.show(TVSeriesAboutPage.this, "", getResources().getString(R.string.global_loading_str), true,
											true, new DialogInterface.OnCancelListener() {
											public void onCancel(DialogInterface dialog) {
												// Kill this task once dialog is cancelled by the user!
												shareLinkGroup.this.cancel(true);
												progressDialog.cancel();
											}
									});
									progressDialog.setCanceledOnTouchOutside(false);
									progressDialog.setIndeterminate(true);
								progressDialog.show();
							}
				    	@Override
				    	protected JSONObject doInBackground(String... args) {
				    		JSONObject detailsJSON = null;
				    		try{
			    				new Bundle();
							         detailsJSON = userFunction.addMobileGroupSharedItem(SharedRecommendItem.getPageLink(), SharedRecommendItem.getMainMessage(), SharedRecommendItem.getGroupId());
							return detailsJSON;
				    		}catch (Exception e) {
				    			return detailsJSON;
				    		}
				    	}

					    @Override
				    	protected void onPostExecute(final JSONObject detailsJSON)
				    	{
					    	if(detailsJSON == null){
				    			Toast.makeText(TVSeriesAboutPage.this, R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				    			progressDialog.dismiss();			    		
				    		}else{
				    			try {
				    			progressDialog.dismiss();
							if(detailsJSON.getInt("success")==101){
				    				Toast.makeText(TVSeriesAboutPage.this, R.string.global_shared, Toast.LENGTH_SHORT).show();
			    					
			    					}
							else
			    			{
				    				Toast.makeText(TVSeriesAboutPage.this, R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				    			}
						}catch(Exception e){
				    			
			    				}
					        }
				    	}  
				    }
						/**
						 * Sends the record id, the message and the code of the button that opened
						 * the dialog (1004, 1005 or 1006). An exception returns null and shows a
						 * retry toast; otherwise a success value of 101 shows the shared toast.
						 */
						private class shareTVEpisode extends AsyncTask<String, Void, JSONObject>{
				    		private ProgressDialog progressDialog;

								@Override
				    		protected void onPreExecute(){
				    			progressDialog = ProgressDialog.show(TVSeriesAboutPage.this, "", getResources().getString(R.string.global_loading_str), true,
											true, new DialogInterface.OnCancelListener() {
											public void onCancel(DialogInterface dialog) {
												// Kill this task once dialog is cancelled by the user!
												shareTVEpisode.this.cancel(true);
												progressDialog.cancel();
											}
									});
									progressDialog.setCanceledOnTouchOutside(false);
									progressDialog.setIndeterminate(true);
								progressDialog.show();
							}
				    	@Override
				    	protected JSONObject doInBackground(String... args) {
				    		JSONObject detailsJSON, json = null;
				    			
				    				try{
			    				Bundle NextLevelBundle = new Bundle();
							         detailsJSON = userFunction.shareTVEpisode(args[0], args[1], args[2]);
							        NextLevelBundle.putString("json", detailsJSON.toString());
							return detailsJSON;
				    		}catch (Exception e) {
					    			return json;
					   			}
				    	}

					    @Override
				    	protected void onPostExecute(final JSONObject detailsJSON)
				    	{
					    	if(detailsJSON == null){
					    			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					    			progressDialog.dismiss();			    		
				    		}else{
				    			try {
				    			progressDialog.dismiss();
							if(detailsJSON.getInt("success")==101){
					    			Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();
			    					
			    					}
							else
			    			{
					    			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				    			}
						}catch(Exception e){
				    			
			    				}
				        }
				    	}  
				    }
						/**
						 * Same as shareTVEpisode, with the target group or friend id from the
						 * picker row placed as the third argument, before the code.
						 */
						private class shareTVEpisodeGroup extends AsyncTask<String, Void, JSONObject>{
				    		private ProgressDialog progressDialog;
								@Override
				    		protected void onPreExecute(){
				    			progressDialog = ProgressDialog.show(TVSeriesAboutPage.this, "", getResources().getString(R.string.global_loading_str), true,
											true, new DialogInterface.OnCancelListener() {
											public void onCancel(DialogInterface dialog) {
												// Kill this task once dialog is cancelled by the user!
												shareTVEpisodeGroup.this.cancel(true);
												progressDialog.cancel();
											}
									});
									progressDialog.setCanceledOnTouchOutside(false);
									progressDialog.setIndeterminate(true);
								progressDialog.show();
							}
				    	@Override
				    	protected JSONObject doInBackground(String... args) {
				    		JSONObject detailsJSON, json = null;
				    			
				    				try{
			    				Bundle NextLevelBundle = new Bundle();
							         detailsJSON = userFunction.shareTVEpisodeGroup(args[0], args[1], args[2], args[3]);
							        NextLevelBundle.putString("json", detailsJSON.toString());
							return detailsJSON;
				    		}catch (Exception e) {
					    			return json;
					   			}
				    	}

					    @Override
				    	protected void onPostExecute(final JSONObject detailsJSON)
				    	{
					    	if(detailsJSON == null){
					    			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					    			progressDialog.dismiss();			    		
				    		}else{
				    			try {
				    			progressDialog.dismiss();
							if(detailsJSON.getInt("success")==101){
					    			Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();
			    					
			    					}
							else
			    			{
					    			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				    			}
						}catch(Exception e){
				    			
			    				}
				        }
				    	}  
				    }
	
}
