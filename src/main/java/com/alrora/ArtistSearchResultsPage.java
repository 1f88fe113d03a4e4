/*
 * Shows a list of artist search results handed over by the launching intent, and lets a logged-in
 * user share an artist to their profile or to one of their groups or friends. A guest instead gets
 * a registration form in the side panel. onCreate reads the "SearchResultsJSON" and "Query"
 * extras, and populateResults inflates one row per result. Row and menu clicks start AsyncTasks
 * that either call UserFunctions or read DatabaseHandler's cache, then open the next activity with
 * the result in its extras. Fields such as AuthorId, NewsFeedBundle, UserFriendsStringSideBar and
 * rl_friends_sidebar are written by one callback and read later by a task or listener. The
 * action-bar notification count is refreshed in onCreateOptionsMenu, in onResume and by a
 * broadcast receiver that is registered in onResume and unregistered in onPause.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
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

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.UserFunctions;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.notifications.RecommendStore;

/**
 * Extends the support-library ActionBarActivity, so every action-bar call goes through
 * getSupportActionBar rather than getActionBar.
 */
public class ArtistSearchResultsPage extends ActionBarActivity {
	
	static final int DATE_DIALOG_ID = 0;
	
	/**
	 * Filled from the nav_drawer_items and nav_drawer_icons resource arrays in onCreate.
	 */
	private TypedArray navMenuIcons;
	private String[] navMenuTitles;
	private NavDrawerListAdapter adapter;
 
	/**
	 * dh is the handler this class uses on the main thread and in most tasks. It serves cached
	 * groups, friends and feeds, user details and the notification count.
	 */
	DatabaseHandler db, dh;
	/**
	 * SongsRL holds one inflated row per search result, indexed like the "json" array. The
	 * imageView1 click listener looks up its row here by that index.
	 */
	RelativeLayout[] RestaurantRetailProfilesSecondaryRL, SongsRL;
	Bundle PreviousLevelBundle, NewsFeedBundle;
	LayoutInflater layoutInflater;
	LinearLayout ll_sidebar, ll_groups_sidebar, ll_friends_sidebar;
	
	/**
	 * Keys into the registration response. KEY_SUCCESS holds the status code that
	 * RegisterAsyncTask compares with 101, 0 and 404.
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
     * The SideBar arrays are filled by populateSideBar, and the other two each time a
     * share-to-group dialog opens. Group rows are read as [id, name, member count]. The share
     * dialog reads friend rows as [name, id]. The sidebar reads them as [name, value passed as
     * FriendshipId, friend id].
     */
    String[][] UserChannelsStringSideBar, UserFriendsStringSideBar, UserGroupsStringSideBar, UserGroupsString, UserFriendsString;
    /**
     * Starts at 0 and is advanced only by getMoreResults before each further page request.
     */
    int pageNo;
    int dateSetFlag;
    private int mYear, mMonth, mDay;
    
    JSONArray jArrayRestaurants, jArrayRestaurantsSecondary, jArrayRetail, jArrayRetailSecondary, jArrayTravel, jArrayTravelSecondary, jArrayFavBusiness;
    /**
     * jsonCurrent is the object last passed to populateResults. getMoreResults merges a new page
     * into it.
     */
    JSONObject json, jsonProfile, jsonFavBusinesses, jsonCurrent;
    Gson gson;
    /**
     * AuthorId holds the artist id of the share icon clicked last. Both share buttons and the
     * nested group dialog read it when they fire, so opening another share dialog overwrites it.
     */
    String email, password, Query, AuthorId;
    Button LoadMoreButton;
    /**
     * A field, not a local, so the row listeners cannot capture it. Once the loop in
     * populateResults ends it equals the row count, which is why the listeners carry their row
     * through view tags instead.
     */
    int i;
    /**
     * Set only in onCreateOptionsMenu for a logged-in user. It stays null for guests, and onResume
     * and the receiver check for that before touching the notification item.
     */
    Menu menu;
    ListView lvFriends;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private ArrayList<RelativeLayout> navDrawerItems;
    /**
     * Both stores are recreated whenever a share dialog opens; the group store receives the typed
     * message.
     */
    RecommendStore recommendStore;
    GroupRecommendStore grouprecommendStore;
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    
    EditText inputEmail;
    EditText inputPassword;
    RelativeLayout[] rl_channels_sidebar, rl_groups_sidebar, rl_friends_sidebar, UserGroupsRL;
    TextView loginErrorMsg;
    /**
     * Two UserFunctions instances, both built on the application context in onCreate. The code
     * uses them interchangeably for login checks and server calls.
     */
    UserFunctions userFunction, userFunctions;
    LinearLayout sidebar_register;
    /**
     * Starts false, so a pause before any logged-in resume skips unregisterReceiver, which throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean receiverRegistered;
    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Replaces the main thread's StrictMode policy with one that permits everything. The
		// database reads done directly in onCreate, menu creation and click handlers therefore
		// raise no policy violations. It is set before super.onCreate so it also covers that call.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        gson = new Gson();
        // The inflater is used for the sidebar, the result rows and the group rows in the share
        // dialog.
        layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        super.onCreate(savedInstanceState);
        PreviousLevelBundle = getIntent().getExtras();
        userFunction = new UserFunctions(getApplicationContext());
        dh = new DatabaseHandler(getApplicationContext());
        // Must come before the findViewById calls below, which look up the drawer and its content
        // inside this layout.
        setContentView(R.layout.songsearchresultspage);
        layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gson = new Gson();
        
        // Through reflection, sets the private static ViewConfiguration field sHasPermanentMenuKey
        // to false. The action bar then treats the device as having no hardware menu key and shows
        // its overflow button. getDeclaredField throws NoSuchFieldException when the field is
        // absent, and the catch below absorbs that.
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
        
        NewsFeedBundle = new Bundle();
        // Inflated without a parent. It is attached to ll_area only at the end of populateSideBar,
        // so a logged-out user or a failed parse leaves it off screen.
        ll_sidebar = (LinearLayout)layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);
        
        // Both titles start empty. The drawer callbacks restore them, while title display itself
        // is switched off below.
        mDrawerTitle = mTitle = "";
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
        // Containers built in code for the sidebar group and friend rows. populateSideBar fills
        // them and nests them inside ll_sidebar.
        ll_groups_sidebar = new LinearLayout(this);
        ll_friends_sidebar = new LinearLayout(this);
        
        ActionBarPolicy abp = ActionBarPolicy.get(this);
        abp.showsOverflowMenuButton();

        ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
        ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
        
        userFunctions = new UserFunctions(getApplicationContext());
        
        // With home-as-up enabled, the home icon press reaches onOptionsItemSelected, where the
        // drawer toggle gets it first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
        
        // Ties the drawer to the action-bar home icon. Empty strings serve as the open and close
        // descriptions. Each open or close resets the title and calls
        // supportInvalidateOptionsMenu, so onPrepareOptionsMenu runs again.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.empty_string, R.string.empty_string) {
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                supportInvalidateOptionsMenu();
            }
 
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                supportInvalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        
        // Runs only on a fresh creation, not when the activity is recreated with saved state.
        if (savedInstanceState == null) {
            displayView(0);
        }

		dh = new DatabaseHandler(getApplicationContext());
		try {
  			// A logged-in user gets the sidebar built from the cached groups-and-friends string; a
  			// parse failure is swallowed and the sidebar is left out. A guest gets the
  			// registration form instead.
  			if (userFunctions.isUserLoggedIn(getApplicationContext())) {
  				try {
  					JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
  					populateSideBar(jObject);
  				} catch (Exception ex) {
  				}
  			} else {
  				sidebarRegister();
  			}
  			// The caller must supply the "SearchResultsJSON" and "Query" extras. Any exception in
  			// this block is swallowed and leaves the result list empty. A sidebar failure only
  			// leaves the sidebar out.
  			JSONObject jsonObject = new JSONObject(PreviousLevelBundle.getString("SearchResultsJSON"));
  			Query = PreviousLevelBundle.getString("Query");
  			populateResults(jsonObject);
  		} catch (Exception ex) {
  		}
        
	}
	
	/**
	 * Rebuilds the result list from json's "json" array; each element must have "id" and "name".
	 * The container is cleared first, so calling again replaces rows instead of adding to them.
	 * Each row is appended as soon as it is built. An exception partway, for example a missing
	 * "name", stops the loop silently and keeps the rows already shown.
	 */
	public void populateResults(JSONObject json) {
		LayoutInflater layoutInflater = (LayoutInflater)ArtistSearchResultsPage.this.getSystemService(LAYOUT_INFLATER_SERVICE);
		// Saved before parsing so getMoreResults can merge later pages with exactly what was
		// passed here.
		jsonCurrent = json;
		((LinearLayout) findViewById(R.id.search_restaurant_ll_display)).removeAllViews();
		try {
    		
    		Gson gson = new Gson();
		    // getJSONArray throws JSONException when the key is missing or not an array. The catch
		    // at the end then leaves the list empty.
		    JSONArray jArraySongs = json.getJSONArray("json");
		    
		    // Sized to the result count; an empty array yields no rows and an empty container.
		    SongsRL = new RelativeLayout[jArraySongs.length()];
		    
		    for (i = 0; i < jArraySongs.length(); i++) {
		    	JSONObject jObject = jArraySongs.getJSONObject(i);
		    	SongsRL[i] = (RelativeLayout)layoutInflater.inflate(R.layout.album_list_layout, null);
		    	// The row, the name text, imageView2 and the arrow all carry the artist id as
		    	// their tag. imageView1 carries the row index as a string instead.
		    	SongsRL[i].setTag(jObject.getString("id"));
		    	((TextView)SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setText(jObject.getString("name"));
		    	((TextView)SongsRL[i].findViewById(R.id.textView1)).setVisibility(View.GONE);
		    	((TextView)SongsRL[i].findViewById(R.id.textView2)).setVisibility(View.GONE);
		    	((ImageView)SongsRL[i].findViewById(R.id.imageView2)).setTag(jObject.getString("id"));
		    	((ImageView)SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setTag(jObject.getString("id"));
		    	((TextView)SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setTag(jObject.getString("id"));
		    	((ImageView)SongsRL[i].findViewById(R.id.imageView1)).setTag(Integer.toString(i));
		    	((ImageView)SongsRL[i].findViewById(R.id.imageView1)).setOnClickListener(new OnClickListener() {
		 			@Override
		 			public void onClick(View arg0) {
		 				// The index comes back from the tag because the field i has moved on. For
		 				// example, tapping imageView1 in the third row parses "2" and clicks
		 				// SongsRL[2]'s name text. That fires the listener below with that row's
		 				// artist id.
		 				int index = Integer.parseInt((String) arg0.getTag());
		 				((TextView)SongsRL[index].findViewById(R.id.restaurant_view_category_name)).performClick();
		 			}
		 		});
		    	((TextView)SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setOnClickListener(new OnClickListener() {
		 			@Override
		 			public void onClick(View arg0) {
		 				// The name text's tag is the artist id. getArtistPage fetches that
		 				// artist's albums and opens ArtistPage only when there is at least one.
		 				String artistId = (String) arg0.getTag();
		 				new getArtistPage().execute(new String[] {artistId});
		 			}
		 		});
		    	// Login state is checked once per row as it is built. A later login or logout does
		    	// not rewire the icons until populateResults runs again.
		    	if (userFunction.isUserLoggedIn(getApplicationContext())) {
		    		((ImageView)SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new OnClickListener() {
		     			@Override
		     			public void onClick(final View v) {
		     				// The share dialog is built in code: a ScrollView around a vertical
		     				// layout holding a message field, a "share on profile" button and a
		     				// "share with friend or group" button.
		     				final Dialog dialog = new Dialog(ArtistSearchResultsPage.this, R.style.myBackgroundStyle);
		     				ScrollView sv2 = new ScrollView(ArtistSearchResultsPage.this);
		    			   	LinearLayout ll2 = new LinearLayout(ArtistSearchResultsPage.this);
		    		        ll2.setOrientation(LinearLayout.VERTICAL);
		    		        
		    		        // The arrow's tag is the row's artist id. It goes into the shared
		    		        // field that every button inside this dialog reads.
		    		        AuthorId = (String) v.getTag();
		    		        sv2.removeAllViews();
		    		        ll2.removeAllViews();
		    		        
		    		        final EditText MessageRetail = new EditText(ArtistSearchResultsPage.this);
		    		        MessageRetail.setHint(R.string.global_enter_message);
		    		        ll2.addView(MessageRetail);
		    		        
		    		        final Button addToMingle = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
		    		        addToMingle.setText(R.string.gb_share_on_profile);
		    		        ll2.addView(addToMingle);
		    		        
		    		        final Button addToGroup = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
		    		        addToGroup.setText(R.string.gb_share_with_friend_or_group);
		    		        ll2.addView(addToGroup);
		    		        
		    		        sv2.addView(ll2);
		    		        
		    		        int index = v.getId();
		    		        
		    		        recommendStore = new RecommendStore();
		    		        grouprecommendStore = new GroupRecommendStore();
		    		        final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());

		    		        addToGroup.setOnClickListener(new OnClickListener() {
		        				@Override
		        				public void onClick(View v) {
		        					// Second-level dialog listing groups first, then friends, read
		        					// from the offline cache for the current user's
		        					// consumerAlroraId.
		        					final Dialog dialogGroup = new Dialog(ArtistSearchResultsPage.this, R.style.myBackgroundStyle);
		        					ScrollView sv2Group = new ScrollView(ArtistSearchResultsPage.this);
		       					   	LinearLayout ll2Group = new LinearLayout(ArtistSearchResultsPage.this);
		       				        ll2Group.setOrientation(LinearLayout.VERTICAL);
		       				        sv2Group.addView(ll2Group);
		       				      // A group icon heads the list. The person icon added in the row
		       				      // loop later marks where the friends start.
		       				      ImageView tvGr = new ImageView(ArtistSearchResultsPage.this);
		       						 tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
		       				      ll2Group.addView(tvGr);
		        					dialogGroup.setCancelable(true);
		        					dialogGroup.setOnCancelListener(new OnCancelListener() {
		        						@Override
		        						public void onCancel(DialogInterface dialog) {
		        							dialog.dismiss();
		        				        }
		        					});
		        					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		        					UserFunctions userFunction = new UserFunctions(getApplicationContext());
		        					// The current user's id is read from the stored user details,
		        					// and the cached groups-and-friends object is fetched for it.
		        					// The handler is closed right after that read.
		        					JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId"));
		        					dh.close();
		        	  				try {
		        	  					// Gson turns the two embedded JSON strings into String[][]
		        	  					// tables. A missing key throws JSONException; the catch
		        	  					// below then swallows it and the dialog is never shown.
		        	  					UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
		        	  					UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
		        	  					// Groups take the first slots and friends the rest. With 2
		        	  					// groups and 3 friends the array has length 5: slots 0–1
		        	  					// are groups, and slots 2–4 hold friends 0–2 via j - 2.
		        	  					UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];
		        	  					int j;
		   	  		    		    	for (j = 0; j < UserGroupsString.length; j++) {
		   	  		    		    		// Group row: [1] is shown as the name, [2] gets "
		   	  		    		    		// members" appended, and [0] becomes the tag used as
		   	  		    		    		// the share target.
		   	  		    		    		UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);
		   	  		    		    		((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
		   	  		    		    		((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
		   	  		    		    		UserGroupsRL[j].setTag(UserGroupsString[j][0]);
		   	  		    		    	}
		   	  		    		    	for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
		   	  		    		    		// Friend row: [0] is shown as the name and [1] becomes
		   	  		    		    		// the tag used as the share target.
		   	  		    		    		UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);
		   	  		    		    		((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
		   	  		    		    		UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
		   	  		    		    	}
		   	  		    		    	for (j = 0; j < UserGroupsRL.length; j++) {
		   		   		        			// The message is copied into the store once per row,
		   		   		        			// as typed at the moment the dialog is built. The
		   		   		        			// share call below reads the field again at click
		   		   		        			// time.
		   		   		        			grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
		   		   		        			UserGroupsRL[j].setOnClickListener(new OnClickListener() {
		   		           		    		 	@Override
		   		           		    		    public void onClick(View v) {
		   		           		    		 		String GroupId = (String) v.getTag();
		   		           		    		 		// The target comes from the clicked row's tag, so
		   		           		    		 		// groups and friends go through the same call. This
		   		           		    		 		// arrow-triggered path passes "3005" as the last
		   		           		    		 		// argument; the imageView2 path passes "3006".
		   		           		    		 		new shareArtistGroup().execute(new String[] {AuthorId, MessageRetail.getText().toString(), GroupId, "3005"});
		   		           		    		 		dialogGroup.dismiss();
		   		           		    		    }
		   		           		    		 });
		   		         		        // Inserts the person icon when j reaches the first friend
		   		         		        // slot, which is j == 2 in the example above. With no
		   		         		        // friends j never reaches that value and no icon appears.
		   		         		        // With no groups it appears right after the group icon.
		   		         		        if (j == UserGroupsString.length) {
		   		         		        	ImageView tv = new ImageView(ArtistSearchResultsPage.this);
		   		        	  				tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
		   		        	  				ll2Group.addView(tv);
		   		         		        }
		   	           		    		ll2Group.addView(UserGroupsRL[j]);
		   	  		    		    	}
		        	  					// Content is set only after every row is built, so an
		        	  					// exception in the loops leaves this dialog unshown.
		        	  					dialogGroup.setContentView(sv2Group);
		        	  			        dialogGroup.show();
		        	  				} catch (Exception e) {
		        	  				}
		        				}
		        			});
		    		        
		    		        addToMingle.setOnClickListener(new OnClickListener() {
		             			@Override
		             			public void onClick(View v) {
		             				final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		             				UserFunctions userFunction = new UserFunctions(getApplicationContext());
		             				Gson gson = new Gson();
		             				// Shares to the user's own profile with the artist id, the
		             				// typed message and "3005", then closes the share dialog at
		             				// once; the task reports its outcome with a toast.
		             				new shareArtist().execute(new String[] {AuthorId, MessageRetail.getText().toString(), "3005"});
		             				dh.close();
		             				dialog.dismiss();
		             			}
		             		});
		     				dialog.setContentView(sv2);
		     				dialog.setTitle(R.string.gb_dialog_share);
		     				dialog.setCancelable(true);
		     				// Cancelling with back or a touch outside dismisses the dialog through
		     				// this listener.
		     				dialog.setOnCancelListener(new OnCancelListener() {
		     					@Override
		     					public void onCancel(DialogInterface dialog) {
		     						dialog.dismiss();
		     			        }
		     				});
		     				dialog.show();
		     			}
		     		});
		    		((ImageView)SongsRL[i].findViewById(R.id.imageView2)).setOnClickListener(new OnClickListener() {
		     			@Override
		     			public void onClick(final View v) {
		     				final Dialog dialog = new Dialog(ArtistSearchResultsPage.this, R.style.myBackgroundStyle);
		     				ScrollView sv2 = new ScrollView(ArtistSearchResultsPage.this);
		    			   	LinearLayout ll2 = new LinearLayout(ArtistSearchResultsPage.this);
		    		        ll2.setOrientation(LinearLayout.VERTICAL);
		    		        
		    		        AuthorId = (String) v.getTag();
		    		        sv2.removeAllViews();
		    		        ll2.removeAllViews();
		    		        
		    		        final EditText MessageRetail = new EditText(ArtistSearchResultsPage.this);
		    		        MessageRetail.setHint(R.string.global_enter_message);
		    		        ll2.addView(MessageRetail);
		    		        
		    		        final Button addToMingle = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
		    		        addToMingle.setText(R.string.gb_share_on_profile);
		    		        ll2.addView(addToMingle);
		    		        
		    		        final Button addToGroup = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
		    		        addToGroup.setText(R.string.gb_share_with_friend_or_group);
		    		        ll2.addView(addToGroup);
		    		        
		    		        sv2.addView(ll2);
		    		        
		    		        int index = v.getId();
		    		        
		    		        recommendStore = new RecommendStore();
		    		        grouprecommendStore = new GroupRecommendStore();
		    		        final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());

		    		        addToGroup.setOnClickListener(new OnClickListener() {
		        				@Override
		        				public void onClick(View v) {
		        					final Dialog dialogGroup = new Dialog(ArtistSearchResultsPage.this, R.style.myBackgroundStyle);
		        					ScrollView sv2Group = new ScrollView(ArtistSearchResultsPage.this);
		       					   	LinearLayout ll2Group = new LinearLayout(ArtistSearchResultsPage.this);
		       				        ll2Group.setOrientation(LinearLayout.VERTICAL);
		       				        sv2Group.addView(ll2Group);
		       				      ImageView tvGr = new ImageView(ArtistSearchResultsPage.this);
		       						 tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
		       				      ll2Group.addView(tvGr);
		        					dialogGroup.setCancelable(true);
		        					dialogGroup.setOnCancelListener(new OnCancelListener() {
		        						@Override
		        						public void onCancel(DialogInterface dialog) {
		        							dialog.dismiss();
		        				        }
		        					});
		        					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		        					UserFunctions userFunction = new UserFunctions(getApplicationContext());
		        					JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId"));
		        					dh.close();
		        	  				try {
		        	  					UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
		        	  					UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
		        	  					UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];
		        	  					int j;
		   	  		    		    	for (j = 0; j < UserGroupsString.length; j++) {
		   	  		    		    		UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);
		   	  		    		    		((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
		   	  		    		    		((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
		   	  		    		    		UserGroupsRL[j].setTag(UserGroupsString[j][0]);
		   	  		    		    	}
		   	  		    		    	for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
		   	  		    		    		UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);
		   	  		    		    		((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
		   	  		    		    		UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
		   	  		    		    	}
		   	  		    		    	for (j = 0; j < UserGroupsRL.length; j++) {
		   		   		        			grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
		   		   		        			UserGroupsRL[j].setOnClickListener(new OnClickListener() {
		   		           		    		 	@Override
		   		           		    		    public void onClick(View v) {
		   		           		    		 		String GroupId = (String) v.getTag();
		   		           		    		 		// The imageView2 path sends "3006" here, where the
		   		           		    		 		// arrow path sends "3005".
		   		           		    		 		new shareArtistGroup().execute(new String[] {AuthorId, MessageRetail.getText().toString(), GroupId, "3006"});
		   		           		    		 		dialogGroup.dismiss();
		   		           		    		    }
		   		           		    		 });
		   		         		        if (j == UserGroupsString.length) {
		   		         		        	ImageView tv = new ImageView(ArtistSearchResultsPage.this);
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
		    		        
		    		        addToMingle.setOnClickListener(new OnClickListener() {
		             			@Override
		             			public void onClick(View v) {
		             				final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		             				UserFunctions userFunction = new UserFunctions(getApplicationContext());
		             				Gson gson = new Gson();
		             				// Profile share from the imageView2 path, also with "3006".
		             				new shareArtist().execute(new String[] {AuthorId, MessageRetail.getText().toString(), "3006"});
		             				dh.close();
		             				dialog.dismiss();
		             			}
		             		});
		     				dialog.setContentView(sv2);
		     				dialog.setTitle(R.string.gb_dialog_share);
		     				dialog.setCancelable(true);
		     				dialog.setOnCancelListener(new OnCancelListener() {
		     					@Override
		     					public void onCancel(DialogInterface dialog) {
		     						dialog.dismiss();
		     			        }
		     				});
		     				dialog.show();
		     			}
		     		});
		    	} else {
		    		((ImageView)SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new OnClickListener() {
		     			@Override
		     			public void onClick(final View v) {
		     				Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
		     			}
		     		});
		    		((ImageView)SongsRL[i].findViewById(R.id.imageView2)).setOnClickListener(new OnClickListener() {
		     			@Override
		     			public void onClick(final View v) {
		     				Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
		     			}
		     		});
		    	}
		    	((LinearLayout) findViewById(R.id.search_restaurant_ll_display)).addView(SongsRL[i]);
		    }
    	} catch (Exception ex) {
    		
    	}
	}
	
	/**
	 * Returns a new array holding arr2's items first, then arr1's; neither input is modified.
	 * getMoreResults passes the new page as arr1 and the current data as arr2. So with current [a,
	 * b] and new [c] the result is [a, b, c]: the older entries stay on top.
	 */
	private JSONArray concatJArray(JSONArray arr1, JSONArray arr2) throws JSONException {
		JSONArray result = new JSONArray();
		int i;
		for (i = 0; i < arr2.length(); i++) {
			result.put(arr2.get(i));
		}
		for (i = 0; i < arr1.length(); i++) {
			result.put(arr1.get(i));
		}
	    
	    return result;
	}
	
	/**
	 * The transition override has to follow finish directly to apply to this closing animation.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
	 * A logged-in user gets the main menu, and the activity keeps a reference for later count
	 * updates. The notification item's action view is replaced by a Button that shows the cached
	 * count string and is hidden when the count is "0". The button's own click listener opens
	 * notifications, because clicks on an action view do not reach onOptionsItemSelected. Guests
	 * get the shorter menu and menu stays null.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	if (userFunctions.isUserLoggedIn(getApplicationContext())) {
    		this.menu = menu;
    		MenuInflater inflater = getMenuInflater();
    		inflater.inflate(R.menu.main, menu);
    		final MenuItem item = menu.findItem(R.id.action_notifications_new);
    		final String mNotifCount = dh.getNotifCount();
    		MenuItemCompat.setActionView(item, R.layout.feed_update_count);
    		final Button notifCount = (Button) MenuItemCompat.getActionView(item);
    		notifCount.setText(mNotifCount);
    		if (mNotifCount.equals("0")) {
    			item.setVisible(false);
    		}
    		notifCount.setOnClickListener(new OnClickListener() {
	             @Override
	             public void onClick(View arg0) {
	            	 openNotifications();
	             }
	         });
    	} else {
    		MenuInflater inflater = getMenuInflater();
    		inflater.inflate(R.menu.mainnotloggedin, menu);
    	}
		return true;
	}
	
	/**
	 * CLEAR_TOP drops activities above an existing DemoStartPage in the task; this one finishes
	 * after starting it.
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
        // The toggle consumes the home/up press to open or close the drawer before any menu id is
        // checked.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
              return true;
        }
        // Handle presses on the action bar items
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
        case R.id.action_home_notloggedin:
            openHomeNotLoggedin();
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
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
        return super.onPrepareOptionsMenu(menu);
    }
    
    /**
     * Forwards the tapped position to displayView.
     */
    private class SlideMenuClickListener implements
    ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // display view for selected nav drawer item
            displayView(position);
        }
    }

    private void displayView(int position) {
	   
	}

    /**
     * Keeps the title in mTitle so onDrawerClosed can put it back.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }
 
    /**
     * syncState runs after restore so the drawer indicator matches the drawer's actual open or
     * closed state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }
 
    /**
     * Passes configuration changes to the toggle so its indicator follows them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    
    /**
     * Adds the registration form to ll_area. The register button validates the four entered fields
     * and, if they pass and the device is online, sends a registration request.
     */
    public void sidebarRegister() {
    	sidebar_register = (LinearLayout)layoutInflater.inflate(R.layout.login_sidebar, null);
    	((LinearLayout)findViewById(R.id.ll_area)).addView(sidebar_register);
    	((Button)sidebar_register.findViewById(R.id.btnRegister)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String firstname = ((EditText)sidebar_register.findViewById(R.id.registerName)).getText().toString();
		        // Fields the form does not collect are sent as empty strings, and dateOfBirth as a
		        // fixed value.
		        String lastname = "";
		        String country = "";
		        String username = ((EditText)sidebar_register.findViewById(R.id.registerUsername)).getText().toString();
		        String handle = "";
		        String homepageUrl = "";
		        String gender = "";
		        String dateOfBirth = "1930-01-01";
		        String email = ((EditText)sidebar_register.findViewById(R.id.registerEmail)).getText().toString();
		        String password = ((EditText)sidebar_register.findViewById(R.id.registerPassword)).getText().toString();
		        String password1 = "";
		 
		        // Each check overwrites flag, so only the last empty field's message is shown.
		        // With name and password both empty flag ends as 6, and the toast asks for the
		        // password.
		        int flag = 0;
		 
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
		 
		        
				// flag stays 0 only when all four fields are non-blank after trimming;
				// connectivity is checked before any request.
				if (flag != 1 && flag != 2 && flag != 3 && flag != 5 && flag != 6) {
		        	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		        	if (cd.isConnectingToInternet()) {
		        		// Argument order is firstname, lastname, username, handle, country,
		        		// gender, dateOfBirth, email, password, password1. RegisterAsyncTask
		        		// passes args[0] to args[9] to registerUserTest in that same order.
		        		new RegisterAsyncTask().execute(new String[] {firstname, lastname, username, handle, country, gender, dateOfBirth, email, password, password1});
		        	} else {
		        		Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
		        	}
		        } else if (flag == 1) {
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
    	});
    	
    }
    
    /**
     * Builds the sidebar from the cached object's "UserGroups" and "UserFriends" strings. Row
     * views go into ll_groups_sidebar and ll_friends_sidebar, and ll_sidebar is attached to
     * ll_area only after both loops finish. An exception partway is swallowed and leaves
     * ll_sidebar unattached.
     */
    public void populateSideBar(JSONObject jObject) {
    	try {
    		if(userFunctions.isUserLoggedIn(getApplicationContext())) {
		    	UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
		    	UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
		    	rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
			    rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
			    
			    int j;
			    for (j = 0; j < UserGroupsStringSideBar.length; j++) {
			    	rl_groups_sidebar[j] = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_groups, null);
			    	((TextView)rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
			    	((TextView)rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2]+" members");
			    	rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
			    	// The loop index doubles as the view id so the click handler can find the
			    	// matching table row. Group and friend rows reuse the same ids 0..n-1, but
			    	// each listener reads only its own table.
			    	rl_groups_sidebar[j].setId(j);
			    	rl_groups_sidebar[j].setOnClickListener(new OnClickListener() {
			 			@Override
			 			public void onClick(View arg0) {
			 				int index = arg0.getId();
			 				// getGroupPage reads args[0] as the group to load and args[4] to
			 				// args[6] as id, name and member count for the next screen. For
			 				// example a row ["g1", "Band", "12"] sends "g1", "1", "10", "101",
			 				// "g1", "Band", "12".
			 				new getGroupPage().execute(new String[] {UserGroupsStringSideBar[index][0], "1", "10", "101", UserGroupsStringSideBar[index][0], UserGroupsStringSideBar[index][1], UserGroupsStringSideBar[index][2]});
			 			}
			 		});
			    	ll_groups_sidebar.addView(rl_groups_sidebar[j]);
			    }
			    for (j = 0; j < UserFriendsStringSideBar.length; j++) {
			    	rl_friends_sidebar[j] = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_friends, null);
			    	((TextView)rl_friends_sidebar[j].findViewById(R.id.group_name)).setText(UserFriendsStringSideBar[j][0]);
			    	// Friend rows carry [2] as their tag. The click sends it as the friend id and
			    	// sends [1] in the slot that getFriendFeeds stores as FriendshipId.
			    	rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);
			    	rl_friends_sidebar[j].setId(j);
			    	rl_friends_sidebar[j].setOnClickListener(new OnClickListener() {
			 			@Override
			 			public void onClick(View arg0) {
			 				int index = arg0.getId();
			 				new getFriendFeeds().execute(new String[] {(String) arg0.getTag(), "1", "10", "101", UserFriendsStringSideBar[index][0], UserFriendsStringSideBar[index][1]});
			 			}
			 		});
			    	// One photo task per friend, identified by the index string. Its result is
			    	// written into rl_friends_sidebar[index], so both sidebar arrays must keep
			    	// their contents until the tasks finish.
			    	new loadFriendPhotosSideBar().execute(new String[] {Integer.toString(j)});
			    	ll_friends_sidebar.addView(rl_friends_sidebar[j]);
			    }
			    ((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
			    ((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
			    ((LinearLayout)findViewById(R.id.ll_area)).addView(ll_sidebar);
    		}
    	} catch (Exception ex) {
    		
    	}
	}
    
    /**
     * Acts only for a user who is not logged in: it calls logoutUser on the local state, then
     * returns to the guest home page and finishes this one.
     */
    public void openHomeNotLoggedin() {
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), HomePageNotLoggedin.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            finish();
    	}
    }
    

    /**
     * Guests go to the login screen and this activity stays on the stack. For a logged-in user
     * getUserNewsFeeds reads the cached feed; it does not use the id and paging strings passed
     * here.
     */
    public void openNewsFeed() {
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	} else {
    		new getUserNewsFeeds().execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101"});
    	}
    }
    
    /**
     * Unlike openProfile, openNewsFeed and openFriends, a guest's redirect to login also finishes
     * this activity. A logged-in user gets the cached groups list.
     */
    public void openGroups() {
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            finish();
    	} else {
    		new getUserGroups().execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId")});
    	}
    }
    
    public void openProfile() {
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	} else {
    		// The profile is fetched from the server for the stored consumerAlroraId.
    		new getUserProfile().execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId")});
    	}
    }
    
    /**
     * A logged-in user gets the cached friends list. getUserFriends reads dh.getFriends() and
     * ignores the id passed in.
     */
    public void openFriends() {
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
    		loginFunction.logoutUser(getApplicationContext());
    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	} else {
        	new getUserFriends().execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId")});
    	}
	}
    
    /**
     * Only args[5] is read by getUserNotifications. "getFriends" here and "getNotifications" in
     * openNotifications are what NotificationPage receives as messageType.
     */
    public void openNotificationFriends() {
    	if (userFunctions.isUserLoggedIn(getApplicationContext())) {
    		DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
    		new getUserNotifications().execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101", "101", "getFriends"});
    	} else {
    		userFunctions.logoutUser(getApplicationContext());
    		Intent login = new Intent(getApplicationContext(), LoginActivity.class);
        	login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(login);
        	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	}
    }
    
    public void openNotifications() {
    	if (userFunctions.isUserLoggedIn(getApplicationContext())) {
    		DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
    		new getUserNotifications().execute(new String[] {(String) dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101", "101", "getNotifications"});
    	} else {
    		userFunctions.logoutUser(getApplicationContext());
    		Intent login = new Intent(getApplicationContext(), LoginActivity.class);
        	login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(login);
        	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	}
    }
    
    /**
     * Does nothing for a user who is already logged in.
     */
    public void loginUser() {
    	if (!userFunctions.isUserLoggedIn(getApplicationContext())) {
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
    }
    
    /**
     * The server logout runs first; local state is cleared only when the server replies with code
     * 101.
     */
    public void logoutUser() {
    	new logoutUserAsync().execute(new String[] {});
    }
    
    
    /**
     * Opened on top of this activity, which stays on the stack.
     */
    public void openShareAppPage() {
    	Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    
    /**
     * Checkin and home replace this activity: both finish it after starting the next one.
     */
    public void openCheckin() {
    	Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
    }

    
    public void openHome() {
    	Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	finish();
    }
    
    /**
     * Refreshes the count because it may have changed while the activity was in the background.
     * Unlike onCreateOptionsMenu, this path also makes the item visible again when the count is
     * non-zero.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	if (userFunction.isUserLoggedIn(getApplicationContext())) {
    		if (menu != null) {
    			final MenuItem item = menu.findItem(R.id.action_notifications_new);
        		final String mNotifCount = dh.getNotifCount();
        		MenuItemCompat.setActionView(item, R.layout.feed_update_count);
        		final Button notifCount = (Button) MenuItemCompat.getActionView(item);
        		notifCount.setText(mNotifCount);
        		if (mNotifCount.equals("0")) {
        			item.setVisible(false);
        		} else {
        			item.setVisible(true);
        		}
        		notifCount.setOnClickListener(new OnClickListener() {
		             @Override
		             public void onClick(View arg0) {
		            	 openNotifications();
		             }
        		});
    		}
    		// Registering on the application context must be paired with the unregister in
    		// onPause. A flag records the registration, so onPause unregisters only what was
    		// registered.
    		getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));
    		receiverRegistered = true;
    	}
    }


    @Override
    protected void onPause() {
      super.onPause();
      if (receiverRegistered) {
    	  getApplicationContext().unregisterReceiver(mMessageReceiver);
    	  receiverRegistered = false;
      }
    }
    
    /**
     * Compared with onResume, a non-zero count here also forces the item to show as an action in
     * the bar rather than in the overflow.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	      @Override
	      public void onReceive(Context context, Intent intent) {
	        // Acts only when the "message" extra is exactly "new_notification" and the menu has
	        // been created.
	        String message = intent.getStringExtra("message");
	        if (userFunction.isUserLoggedIn(getApplicationContext())) {
	        	if (menu != null && "new_notification".equals(message)) {
    				MenuItem item = menu.findItem(R.id.action_notifications_new);
    	    		// Read from the database on the main thread, inside the receiver callback.
    	    		String mNotifCount = dh.getNotifCount();
    	    		MenuItemCompat.setActionView(item, R.layout.feed_update_count);
    	    		Button notifCount = (Button) MenuItemCompat.getActionView(item);
    	    		notifCount.setText(mNotifCount);
    	    		if (mNotifCount.equals("0")) {
    	    			item.setVisible(false);
    	    		} else {
    	    			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
    	    			item.setVisible(true);
    	    		}
    	    		notifCount.setOnClickListener(new OnClickListener() {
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
	 * The media pages open on top of this activity without finishing it.
	 */
	public void openMusic() {
        Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    
    public void openBooks() {
    	Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    
    public void openTV() {
    	Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    
    public void openMovies() {
    	Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    
   /**
    * Requests the next page of the current query and merges it with the data currently shown. Its
    * progress dialog can be cancelled by back but not by touching outside; cancelling also cancels
    * the task.
    */
   private class getMoreResults extends AsyncTask<String, Void, JSONObject> {

 		private ProgressDialog progressDialog;

 			   @Override
 			    protected void onPreExecute() {
 		    	    progressDialog = ProgressDialog.show(ArtistSearchResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                	     getMoreResults.this.cancel(true);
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
 			    		Bundle NextLevelBundle = new Bundle();
			            DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			            // Advanced before the request. From the initial 0 the first call requests
			            // "2" and the next "3", which follows page "1" loaded by GetSearchDetails.
			            // The counter changes on the background thread.
			            pageNo++;
			            json = userFunction.getSearchResultsJSON(args[0], dh.getCity(), Integer.toString(pageNo+1));
 			    	} catch (Exception ex) {

                    }
 					return json;
 		   	    }

 			   @Override
 			    protected void onPostExecute(JSONObject jObject) {
 		    	   
 		    	    // A null result covers both a failed call and an exception caught in
 		    	    // doInBackground.
 		    	    if(jObject == null) {
 			    	    Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
 			    	    progressDialog.dismiss();
 		    	    } else {
 		    	    	// Each of the six category arrays is merged as current entries followed by
 		    	    	// the new page. A failure on any key stops the merging, and the partly
 		    	    	// filled object is still passed on.
 		    	    	JSONObject jsonFinal = new JSONObject();
 		    	    	try {
 		    	    		jsonFinal.put("Retail", concatJArray(new JSONArray(jObject.getString("Retail")), new JSONArray(jsonCurrent.getString("Retail"))));
 		    	    		jsonFinal.put("TravelRetail", concatJArray(new JSONArray(jObject.getString("TravelRetail")), new JSONArray(jsonCurrent.getString("TravelRetail"))));
 		    	    		jsonFinal.put("RestaurantRetail", concatJArray(new JSONArray(jObject.getString("RestaurantRetail")), new JSONArray(jsonCurrent.getString("RestaurantRetail"))));
 		    	    		
 		    	    		jsonFinal.put("RetailSecondary", concatJArray(new JSONArray(jObject.getString("RetailSecondary")), new JSONArray(jsonCurrent.getString("RetailSecondary"))));
 		    	    		jsonFinal.put("TravelRetailSecondary", concatJArray(new JSONArray(jObject.getString("TravelRetailSecondary")), new JSONArray(jsonCurrent.getString("TravelRetailSecondary"))));
 		    	    		jsonFinal.put("RestaurantRetailSecondary", concatJArray(new JSONArray(jObject.getString("RestaurantRetailSecondary")), new JSONArray(jsonCurrent.getString("RestaurantRetailSecondary"))));
 		    	    	} catch (Exception ex) {
 		    	    		
 		    	    	}
 		    	    	
 		    	    	populateResults(jsonFinal);
 		    			progressDialog.dismiss();
 		    	    }
 			   }
 			  
 		}
   
   /**
    * Fetches album details for args[0] and opens AlbumPage with the result as the "json" extra.
    * Any exception, including a null response, becomes a null bundle and a retry toast.
    */
   private class getAlbumPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

			   @Override
			    protected void onPreExecute() {
		    	    progressDialog = ProgressDialog.show(ArtistSearchResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {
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
					try {
						Bundle NextLevelBundle = new Bundle();
						JSONObject albumDetailsJSON = userFunction.getAlbumDetailsJSON(args[0]);
						NextLevelBundle.putString("json", albumDetailsJSON.toString());
						return NextLevelBundle;
					} catch (Exception ex) {
						return null;
					}
		   	    }

			   @Override
			    protected void onPostExecute(Bundle NextLevelBundle) {
		    	   
		    	    if(NextLevelBundle == null) {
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
   
   /**
    * Fetches an artist's albums for args[0]. onPostExecute dismisses the progress dialog first, so
    * every outcome below closes it.
    */
   private class getArtistPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

			   @Override
			    protected void onPreExecute() {
		    	    progressDialog = ProgressDialog.show(ArtistSearchResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {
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
					try {
						Bundle NextLevelBundle = new Bundle();
						JSONObject artistDetailsJSON = userFunction.getArtistsAlbumsSearchResultsJSON(args[0]);
						NextLevelBundle.putString("json", artistDetailsJSON.toString());
						return NextLevelBundle;
					} catch (Exception ex) {
						return null;
					}
		   	    }

			   @Override
			    protected void onPostExecute(Bundle NextLevelBundle) {
				   progressDialog.dismiss();
		    	    if(NextLevelBundle == null) {
			    	    Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		    	    } else {
		    	    	try {
		    	    		// The bundle's "json" string is parsed again on the main thread to
		    	    		// check the album count. An empty "json" array shows the no-albums
		    	    		// toast instead of opening ArtistPage.
		    	    		JSONObject detailsJSON = new JSONObject(NextLevelBundle.getString("json"));
		    	    		JSONArray jArraySongs = detailsJSON.getJSONArray("json");
        		    		if (jArraySongs.length() == 0) {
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
   
   /**
    * Fetches the profile for args[0] and opens ProfilePageTest with it as the "Profile" string
    * extra.
    */
   private class getUserProfile extends AsyncTask<String, Void, JSONObject> {

 		private ProgressDialog progressDialog;

			   @Override
			    protected void onPreExecute() {
		    	    progressDialog = ProgressDialog.show(ArtistSearchResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {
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
			    	try {
			    		UserFunctions userFunction = new UserFunctions(getApplicationContext());
			    		JSONObject json = userFunction.getUserProfile(args[0]);
						return json;
			    	} catch (Exception ex) {
			    		return null;
			    	}
		   	    }

			   /**
			    * The intent is created before the null check; it is started only when a profile
			    * came back.
			    */
			   @Override
			    protected void onPostExecute(JSONObject j) {
			    		Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
			    	    if(j == null) {
			    		    Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			    		    progressDialog.dismiss();
			    	    } else {
			    	    	try {
				    	    	Gson gson = new Gson();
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
    * No progress dialog; the group feed comes from the local cache keyed by args[0].
    * NewsFeedBundle is rebuilt on the background thread and read in onPostExecute, so overlapping
    * tasks that write this field can pass each other's data.
    */
   private class getGroupPage extends AsyncTask<String, Void, JSONObject> {

  		@Override
 			    protected void onPreExecute() {
  		    	    
 			    }		

  		@Override
 			    protected JSONObject doInBackground(String... args) {
  					try {
  						UserFunctions userFunction = new UserFunctions(getApplicationContext());
  						JSONObject json = new JSONObject(dh.getGroupFeedsJSON(args[0]));
  						NewsFeedBundle = new Bundle();
  						NewsFeedBundle.putString("json", json.toString());
  						NewsFeedBundle.putString("groupId", args[4]);
  						NewsFeedBundle.putString("groupName", args[5]);
  						NewsFeedBundle.putString("groupNoOfMembers", args[6]);
  						return json;
  					} catch (Exception ex) {
  						return null;
  					}
  		   	    }

  		@Override
 			    protected void onPostExecute(JSONObject j) {
  		    	    if(j == null) {
 			    	    Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
 		    	    } else {
 		    	    	Intent i = new Intent(getApplicationContext(), GroupPage.class);
 			    	    i.putExtras(NewsFeedBundle);
 			    	    // Started for a result with request code 3.
 			    	    startActivityForResult(i, 3);
 	 			    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
 		    	    }
 			   }
 			  
  		}
   
   /**
    * Reads the cached feed for the friend id in args[0] and adds args[5] to it as "FriendshipId".
    * It then passes the feed, the friend id and the name (args[4]) to FriendFeeds.
    */
   private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {

   		@Override
  			    protected void onPreExecute() {
   		    	    
  			    }		

   		@Override
  			    protected JSONObject doInBackground(String... args) {
   					try {
   						UserFunctions userFunction = new UserFunctions(getApplicationContext());
   						JSONObject json = new JSONObject(dh.getFriendFeeds(args[0]));
   						json.put("FriendshipId", args[5]);
   						NewsFeedBundle = new Bundle();
   						NewsFeedBundle.putString("json", json.toString());
   						NewsFeedBundle.putString("friendId", args[0]);
   						NewsFeedBundle.putString("friendName", args[4]);
   						return json;
   					} catch (Exception ex) {
   						return null;
   					}
   		   	    }

   		@Override
  			    protected void onPostExecute(JSONObject j) {
   		    	    if(j == null) {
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
    * progressDialog is never assigned, so the null check before dismiss is what keeps the failure
    * path from throwing.
    */
   private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {

 		private ProgressDialog progressDialog;

			   @Override
			    protected void onPreExecute() {
			    }		

			   @Override
			    protected Bundle doInBackground(String... args) {
			    	UserFunctions userFunction = new UserFunctions(getApplicationContext());
			    	try {
			    		Bundle NextLevelBundle = new Bundle();
			    		String userNewsFeedJSON = dh.getNewsFeed();
			    		NextLevelBundle.putString("json", userNewsFeedJSON);
					    return NextLevelBundle;
			    	} catch (Exception ex) {
			    		return null;
			    	}
		   	    }

			   @Override
			    protected void onPostExecute(Bundle b) {
		    	    if(b == null) {
			    	    Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			    	    if (progressDialog != null)
			    	    	progressDialog.dismiss();
		    	    } else {
		    	    	Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
		    	    	i.putExtras(b);
			    	    startActivity(i);
			    	    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		    	    }
			   }
 		}
   
   /**
    * doInBackground only records args[5] as "messageType" and returns null on both paths.
    * onPostExecute ignores that value and always opens NotificationPage with the bundle.
    */
   private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {

   		@Override
  			    protected void onPreExecute() {
   		    	    
  			    }		

   		@Override
  			    protected JSONObject doInBackground(String... args) {
   					try {
   						NewsFeedBundle = new Bundle();
   						NewsFeedBundle.putString("messageType", args[5]);
   						return null;
   					} catch (Exception ex) {
   						return null;
   					}
   		   	    }

   		@Override
  			    protected void onPostExecute(JSONObject j) {
   			    	Intent i = new Intent(getApplicationContext(), NotificationPage.class);
   			    	i.putExtras(NewsFeedBundle);
   		    	    startActivity(i);
   		    	    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
   			   }
  			  
   		}
   
   /**
    * Loads the cached friends JSON; a parse failure leaves j null and shows a retry toast.
    */
   private class getUserFriends extends AsyncTask<String, Void, JSONObject> {

   			   @Override
   			    protected void onPreExecute() {
   		    	    
   			    }		

   			   @Override
   			    protected JSONObject doInBackground(String... args) {
   			    	JSONObject j = null;
   			    	try {
   			    		j = new JSONObject(dh.getFriends());
   					} catch (Exception ex) {
   						
   			     	}
   					return j;
   		   	    }

   			   @Override
   			    protected void onPostExecute(JSONObject j) {
   			    	try {
   			    		Intent i = new Intent(getApplicationContext(), FriendsPage.class);
   			    	    if(j == null) {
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
    * Loads the cached groups JSON and passes it to GroupsListPage as the "Groups" extra.
    */
   private class getUserGroups extends AsyncTask<String, Void, JSONObject> {

			   @Override
			    protected void onPreExecute() {
		    	    
			    }		

			   @Override
			    protected JSONObject doInBackground(String... args) {
			    	JSONObject j = null;
					try {
						j = new JSONObject(dh.getGroups());
					} catch (Exception e) {

			     	}
			    	return j;
		   	    }

			   @Override
			    protected void onPostExecute(JSONObject j) {
			    	Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
			    	try {
			    		Gson gson = new Gson();
			    	    if(j == null) {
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
    * The progress dialog is cancelable, but its cancel listener is empty. Cancelling only hides
    * the dialog, and the registration keeps running and still acts on its result.
    */
   private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {

 		private ProgressDialog progressDialog;

			   @Override
			    protected void onPreExecute() {
		    	    progressDialog = ProgressDialog.show(ArtistSearchResultsPage.this, "", "Registering...", true, true, new OnCancelListener() {
                       public void onCancel(DialogInterface dialog) {

                       }
		    	    });
		    	    progressDialog.setIndeterminate(true);
		    	    progressDialog.show();
			    }		

			   @Override
			    protected JSONObject doInBackground(String... args) {
			    	try {
			    		// The response goes into the activity field json, which onPostExecute
			    		// reads instead of its parameter. An exception returns null before that
			    		// field is read again.
			    		json = userFunction.registerUserTest(args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9]);
			    		// On code 101 the previous local session is logged out before the new user
			    		// is stored with "{}" as an empty profile JSON object. The token is saved,
			    		// and the profile fetched from the server replaces "{}" only when the
			    		// fetch returns non-null.
			    		if (json != null && json.getInt(KEY_SUCCESS) == 101) {
			    			DatabaseHandler db = new DatabaseHandler(getApplicationContext());
			    			JSONObject json_user = json.getJSONObject("user");
			    			userFunction.logoutUser(getApplicationContext());
			    			db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL), json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
			    			db.updateToken(json_user.getString("token"));
			    			jsonProfile = userFunction.getUserProfileAtLogin(json.getJSONObject("user").getString("consumerAlroraId"));
			    			if (jsonProfile != null) {
			    				db.updateProfileJSON(jsonProfile.toString());
			    			}
			    			db.close();
			    		}
			    	} catch (Exception e) {
			    		return null;
			    	}
		    	    
			    	
		    	    return json;
		   	    }

			   @Override
			    protected void onPostExecute(JSONObject jsonRet) {
				   try {
		    	    if(jsonRet == null) {
		    	    	Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		    	        progressDialog.dismiss();
		    	    } else {
			            // 101 opens friend suggestions and closes this screen. 0 shows the
			            // server's message as a toast. 404 shows it in a dialog with an Ok button.
			            // Any other code only closes the progress dialog.
			            if (json.getInt(KEY_SUCCESS) == 101) {
		                    // The local user and profile were stored in doInBackground.
		                    Intent dashboard = new Intent(getApplicationContext(), FriendSuggestionsOnRegister.class);
		                    dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                    startActivity(dashboard);
		                    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		                    progressDialog.dismiss();
		                    finish();
			            } else if (json.getInt(KEY_SUCCESS) == 0) {
			            	progressDialog.dismiss();
			            	Toast.makeText(getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
			            } else if (json.getInt(KEY_SUCCESS) == 404) {
		                    final Dialog dialog = new Dialog(ArtistSearchResultsPage.this, R.style.myBackgroundStyle);
		                    LinearLayout ll_message = new LinearLayout(ArtistSearchResultsPage.this);
		                    ll_message.setOrientation(LinearLayout.VERTICAL);
		                    ScrollView sv = new ScrollView(ArtistSearchResultsPage.this);
		                    TextView tv_message = new TextView(ArtistSearchResultsPage.this);
		                    tv_message.setText(json.getString("message"));
		                    ll_message.addView(tv_message);
		                    Button ok_button = new Button(ArtistSearchResultsPage.this);
		                    ok_button.setText("Ok");
		                    ll_message.addView(ok_button);
		                    sv.addView(ll_message);
		                    ok_button.setOnClickListener(new OnClickListener() {
		             			@Override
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
					   Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					   progressDialog.dismiss(); 
				   }
 		   	    }
 		}
   
   /**
    * Runs a new search for args[0] as page "1" in the stored city. It starts a fresh instance of
    * this activity with the "SearchResultsJSON", "pageNo" and "Query" extras, then finishes this
    * instance.
    */
   private class GetSearchDetails extends AsyncTask<String, Void, Bundle> {
   		
		private ProgressDialog progressDialog;

			   @Override
			    protected void onPreExecute() {
		    	    progressDialog = ProgressDialog.show(ArtistSearchResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {
                     public void onCancel(DialogInterface dialog) {
             	     GetSearchDetails.this.cancel(true);
             	     progressDialog.cancel();
                     }
		    	    });
		    	    progressDialog.setCanceledOnTouchOutside(false);
		    	    progressDialog.setIndeterminate(true);
		    	    progressDialog.show();
			    }		

			   @Override
			    protected Bundle doInBackground(String... args) {
					try {
						Bundle NextLevelBundle = new Bundle();
						DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
						JSONObject searchResultsJSON = userFunction.getSearchResultsJSON(args[0], dh.getCity(), "1");
						NextLevelBundle.putString("SearchResultsJSON", searchResultsJSON.toString());
						NextLevelBundle.putString("pageNo", "1");
						NextLevelBundle.putString("Query", args[0]);
						return NextLevelBundle;
					} catch (Exception ex) {
						return null;
					}
		   	    }

			   @Override
			    protected void onPostExecute(Bundle NextLevelBundle) {
		    	    if(NextLevelBundle == null) {
			    	    Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			    	    progressDialog.dismiss();
		    	    } else {
		    	    	Intent i = new Intent(getApplicationContext(), ArtistSearchResultsPage.class);
		    	    	i.putExtras(NextLevelBundle);
			    	    startActivity(i);
		                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		                finish();
		                progressDialog.dismiss();
		    	    }
			   }
			  
		}
   
   /**
    * Shares artist args[0] with message args[1] and code args[2] to the user's profile. Only a
    * "success" value of 101 counts as shared; any other code shows a retry toast.
    */
   private class shareArtist extends AsyncTask<String, Void, JSONObject> {
	  
   		
		private ProgressDialog progressDialog;

			   @Override
			    protected void onPreExecute() {
		    	    progressDialog = ProgressDialog.show(ArtistSearchResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {
                     public void onCancel(DialogInterface dialog) {
             	     shareArtist.this.cancel(true);
             	     progressDialog.cancel();
                     }
		    	    });
		    	    progressDialog.setCanceledOnTouchOutside(false);
		    	    progressDialog.setIndeterminate(true);
		    	    progressDialog.show();
			    }		

			   @Override
			    protected JSONObject doInBackground(String... args) {
					try {
						Bundle NextLevelBundle = new Bundle();
						// A null response makes toString throw, which the catch turns into a null
						// result and a retry toast.
						JSONObject detailsJSON = userFunction.shareArtist(args[0], args[1], args[2]);
						NextLevelBundle.putString("json", detailsJSON.toString());
						return detailsJSON;
					} catch (Exception ex) {
						return null;
					}
		   	    }

			   @Override
			    protected void onPostExecute(JSONObject detailsJSON) {
				   
		    	    if(detailsJSON == null) {
			    	    Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			    	    progressDialog.dismiss();
		    	    } else {
		    	    	try {
		    	    		progressDialog.dismiss();
		    	    		if (detailsJSON.getInt("success") == 101) {
		    	    			Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();
		    	    		} else {
		    	    			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		    	    		}
		    	    	} catch (Exception eget) {
		    				
		    			}
		    	    }
			   }
			  
		}
   
   /**
    * Like shareArtist, with args[2] as the target group or friend id and args[3] as the code.
    */
   private class shareArtistGroup extends AsyncTask<String, Void, JSONObject> {
		  
   		
		private ProgressDialog progressDialog;

			   @Override
			    protected void onPreExecute() {
		    	    progressDialog = ProgressDialog.show(ArtistSearchResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {
                     public void onCancel(DialogInterface dialog) {
             	     shareArtistGroup.this.cancel(true);
             	     progressDialog.cancel();
                     }
		    	    });
		    	    progressDialog.setCanceledOnTouchOutside(false);
		    	    progressDialog.setIndeterminate(true);
		    	    progressDialog.show();
			    }		

			   @Override
			    protected JSONObject doInBackground(String... args) {
					try {
						Bundle NextLevelBundle = new Bundle();
						JSONObject detailsJSON = userFunction.shareArtistGroup(args[0], args[1], args[2], args[3]);
						NextLevelBundle.putString("json", detailsJSON.toString());
						return detailsJSON;
					} catch (Exception ex) {
						return null;
					}
		   	    }

			   @Override
			    protected void onPostExecute(JSONObject detailsJSON) {
				   
		    	    if(detailsJSON == null) {
			    	    Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			    	    progressDialog.dismiss();
		    	    } else {
		    	    	try {
		    	    		progressDialog.dismiss();
		    	    		if (detailsJSON.getInt("success") == 101) {
		    	    			Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();
		    	    		} else {
		    	    			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		    	    		}
		    	    	} catch (Exception eget) {
		    				
		    			}
		    	    }
			   }
			  
		}
   
   /**
    * Fetches a restaurant profile from args[0] and args[1] and opens RestaurantPage on top of this
    * activity, which stays open.
    */
   private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

			   @Override
			    protected void onPreExecute() {
		    	    progressDialog = ProgressDialog.show(ArtistSearchResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {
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
					try {
						Bundle NextLevelBundle = new Bundle();
						JSONObject restaurantProfileJSON = userFunction.getRestaurantProfileJSON(args[0], args[1]);
						NextLevelBundle.putString("RestaurantProfileJSON", restaurantProfileJSON.toString());
						return NextLevelBundle;
					} catch (Exception ex) {
						return null;
					}
		   	    }

			   @Override
			    protected void onPostExecute(Bundle NextLevelBundle) {
		    	    if(NextLevelBundle == null) {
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
   
   /**
    * Same flow as GetRestaurantPage for a retailer, except that this activity finishes after
    * RetailerPage starts.
    */
   private class GetRetailerPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

			   @Override
			    protected void onPreExecute() {
		    	    progressDialog = ProgressDialog.show(ArtistSearchResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {
                     public void onCancel(DialogInterface dialog) {
             	     GetRetailerPage.this.cancel(true);
             	     progressDialog.cancel();
                     }
		    	    });
		    	    progressDialog.setCanceledOnTouchOutside(false);
		    	    progressDialog.setIndeterminate(true);
		    	    progressDialog.show();
			    }		

			   @Override
			    protected Bundle doInBackground(String... args) {
					try {
						Bundle NextLevelBundle = new Bundle();
						JSONObject retailerProfileJSON = userFunction.getRetailerProfileJSON(args[0], args[1]);
						NextLevelBundle.putString("RetailerProfileJSON", retailerProfileJSON.toString());
						return NextLevelBundle;
					} catch (Exception ex) {
						return null;
					}
		   	    }

			   @Override
			    protected void onPostExecute(Bundle NextLevelBundle) {
		    	    if(NextLevelBundle == null) {
			    	    Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			    	    progressDialog.dismiss();
		    	    } else {
		    	    	Intent i = new Intent(getApplicationContext(), RetailerPage.class);
		    	    	i.putExtras(NextLevelBundle);
			    	    startActivity(i);
		                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		                progressDialog.dismiss();
		                finish();
		    	    }
			   }
			  
		}
   
   /**
    * Same flow for a travel retailer; this activity finishes after TravelRetailerPage starts.
    */
   private class GetTravelRetailerPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

			   @Override
			    protected void onPreExecute() {
		    	    progressDialog = ProgressDialog.show(ArtistSearchResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {
                     public void onCancel(DialogInterface dialog) {
             	     GetTravelRetailerPage.this.cancel(true);
             	     progressDialog.cancel();
                     }
		    	    });
		    	    progressDialog.setCanceledOnTouchOutside(false);
		    	    progressDialog.setIndeterminate(true);
		    	    progressDialog.show();
			    }		

			   @Override
			    protected Bundle doInBackground(String... args) {
					try {
						Bundle NextLevelBundle = new Bundle();
						JSONObject travelRetailerProfileJSON = userFunction.getTravelRetailerProfileJSON(args[0], args[1]);
						NextLevelBundle.putString("TravelRetailerProfileJSON", travelRetailerProfileJSON.toString());
						return NextLevelBundle;
					} catch (Exception ex) {
						return null;
					}
		   	    }

			   @Override
			    protected void onPostExecute(Bundle NextLevelBundle) {
		    	    if(NextLevelBundle == null) {
			    	    Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			    	    progressDialog.dismiss();
		    	    } else {
		    	    	Intent i = new Intent(getApplicationContext(), TravelRetailerPage.class);
		    	    	i.putExtras(NextLevelBundle);
			    	    startActivity(i);
		                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		                progressDialog.dismiss();
		                finish();
		    	    }
			   }
			  
		}
    
   /**
    * Loads one sidebar friend's image. The friend's [2] value is passed to
    * getSidebarProfileImageJSON, and the index string is carried through BusinessImageAsyncClass
    * so onPostExecute can find the matching row. A failure returns null and leaves the row's image
    * unchanged.
    */
   private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {

 			   @Override
 			    protected void onPreExecute() {
 			    }		

 			   @Override
 			    protected BusinessImageAsyncClass doInBackground(String... args) {
 					try {
 						UserFunctions userFunction = new UserFunctions(getApplicationContext());
 						int index = Integer.parseInt(args[0]);
 						BusinessImageAsyncClass biac = new BusinessImageAsyncClass();
 						biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
 						biac.ivId = args[0];
 						return biac;
 					} catch (Exception ex) {
 						return null;
 					}
 		   	    }

 			   @Override
 			    protected void onPostExecute(BusinessImageAsyncClass j) {
 		    	    if(j != null) {
 	    	    		int index = Integer.parseInt(j.ivId);
 	    	    		((ImageView)rl_friends_sidebar[index].findViewById(R.id.imageView1)).setImageDrawable(j.drawable);
 		    	    }
 			   }
 			  
 		}
   
   /**
    * Logs out on the server. A null response, a non-101 code or a parse error shows the try-later
    * toast and leaves the user logged in.
    */
   private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

			   @Override
			    protected void onPreExecute() {
		    	    progressDialog = ProgressDialog.show(ArtistSearchResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new OnCancelListener() {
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
					try {
						JSONObject json;
						json = userFunctions.logoutUserServer();
						return json;
					} catch (Exception e) {

			     	}
					return null;
		   	    }

			   @Override
			    protected void onPostExecute(JSONObject j) {
				   progressDialog.dismiss();
		    	    if(j == null) {
			    	    Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
		    	    } else {
		    	    	try {
		    	    		if (j.getInt("success") == 101) {
		    	    			// Local session data is cleared only after the server has
		    	    			// confirmed the logout. The login screen then replaces this
		    	    			// activity.
		    	    			userFunctions.logoutUser(getApplicationContext());
					    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
					    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    		    startActivity(i);
				    		    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				    		    finish();
		    	    		} else {
		    	    			Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
		    	    		}
		    	    		
				    	} catch (Exception ex) {
		    	    		Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
		    	    	}
			    	    
		    	    }
			   }
			  
		}

	  /**
	   * Starts the Google Analytics EasyTracker session for this activity; onStop pairs it with
	   * activityStop.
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
}
