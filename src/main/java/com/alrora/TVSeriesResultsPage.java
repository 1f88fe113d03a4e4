/*
 * Shows a list of TV series search results that arrive as JSON in the launching intent, and lets a
 * logged-in user share any entry to their profile or to a group or friend. It also carries the
 * app's navigation drawer, action-bar menu and sidebar. onCreate sets up the action bar and drawer
 * toggle, then builds the sidebar. When logged in, the sidebar lists groups and friends read from
 * the local DatabaseHandler; otherwise it shows a registration form. onCreate then hands the
 * result JSON to populateResults, which tags every row and icon with the series id so click
 * handlers can read it back and start getTVAboutPage, shareTVSeries or shareTVSeriesGroup. Most
 * other work runs in AsyncTask subclasses that fetch data off the UI thread and start another
 * activity from onPostExecute, passing data in Intent extras. A BroadcastReceiver registered in
 * onResume and removed in onPause refreshes the notification badge.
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
 * Builds on the support ActionBarActivity so getSupportActionBar and supportInvalidateOptionsMenu
 * are available. Its state lives in instance fields that the inner tasks and anonymous listeners
 * read and write, so those fields change both from UI callbacks and from onPostExecute.
 */
public class TVSeriesResultsPage extends ActionBarActivity {
		  
	  /**
	   * i is the row counter of populateResults. Because it is a field and has moved past the last
	   * row by the time anyone taps, the listeners built in that loop identify their row through
	   * view tags rather than through i.
	   */
	  int i,dateSetFlag;
	  private int mDay, mMonth, mYear;
	  
	  /**
	   * SongsRL holds one inflated row per result, in the same order as the elements of the "json"
	   * array; it is reallocated on every populateResults call.
	   */
	  RelativeLayout SongsRL[],RestaurantRetailProfilesSecondaryRL[];
	  private LinearLayout mDrawerList;
	  LinearLayout ll_sidebar,ll_groups_sidebar,ll_friends_sidebar;
	  UserFunctions userFunction,userFunctions;
	  String Query;
	  Gson gson;
	  Bundle PreviousLevelBundle;
	  /**
	   * Set from the tag of the share icon that opened the current dialog. The share buttons read
	   * this field when they are tapped, so the id sent is the one of the series whose dialog is
	   * open at that moment.
	   */
	  String TVSeriesID;
	  /**
	   * Starts at the int default of 0 and is advanced only inside getMoreResults, which uses it
	   * to choose the next page number to request.
	   */
	  int pageNo;
	  JSONArray jArrayRestaurantsSecondary,jArrayRetailSecondary,jArrayTravelSecondary,jArrayRestaurants,jArrayRetail,jArrayTravel,jArrayFavBusiness ;
	  private String[] navMenuTitles;
	  private TypedArray navMenuIcons;
	  
	  String SENDER_ID = "YOUR_SENDER_ID";
	  private CharSequence mDrawerTitle;
	  private CharSequence mTitle;
	  LayoutInflater layoutInflater;
	  /**
	   * Carries data from doInBackground to onPostExecute for getFriendFeeds, getGroupPage and
	   * getUserNotifications. Each of those tasks replaces it with a new Bundle before filling it,
	   * and reads it back when it starts the next activity.
	   */
	  Bundle NewsFeedBundle;
	  static final int DATE_DIALOG_ID = 0;
	  private DrawerLayout mDrawerLayout;
	  private ArrayList<RelativeLayout> navDrawerItems;
	  private NavDrawerListAdapter adapter;
	  private ActionBarDrawerToggle mDrawerToggle;

	  	    /**
	  	     * Names of fields in the server's JSON replies. RegisterAsyncTask reads KEY_SUCCESS
	  	     * from the reply and KEY_NAME, KEY_EMAIL and KEY_CONSUMER_ALRORA_ID from its "user"
	  	     * object.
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
	  	     * jsonCurrent holds the object last passed to populateResults, which getMoreResults
	  	     * merges with the next page; json holds the latest registration reply, written in the
	  	     * background and read in onPostExecute.
	  	     */
	  	    JSONObject jsonProfile,jsonCurrent,jsonFavBusinesses,json;
	  	    EditText inputEmail, inputPassword ;
	  	    TextView loginErrorMsg;
	  	    String email,password;
	  	    /**
	  	     * Set only when the logged-in menu is inflated. onResume and the notification receiver
	  	     * skip the badge refresh while it is still null.
	  	     */
	  	    Menu menu;
	  	    /**
	  	     * Each entry is a string row decoded by Gson from the local groups-and-friends JSON.
	  	     * Group rows hold the id, name and member count at indexes 0, 1 and 2. Friend rows
	  	     * hold the name at 0 and two id values at 1 and 2, which different handlers read for
	  	     * different purposes.
	  	     */
	  	    String[][] UserGroupsString,UserChannelsStringSideBar,UserFriendsString,UserFriendsStringSideBar,UserGroupsStringSideBar;
	  	    /**
	  	     * UserGroupsRL holds the rows of the share-to-group-or-friend dialog. The sidebar
	  	     * arrays hold drawer rows whose view id is set to their array index, so a click
	  	     * handler can map a tapped view back to its data row.
	  	     */
	  	    RelativeLayout[] UserGroupsRL,rl_groups_sidebar,rl_channels_sidebar,rl_friends_sidebar;
	  	    LinearLayout sidebar_register;
	  	    DatabaseHandler db,dh;
	  	    GroupRecommendStore grouprecommendStore;
	  	    RecommendStore recommendStore;
	  	    ListView lvFriends;
	  	    Button LoadMoreButton;	  	
	  /**
	   * The order of steps matters: super.onCreate runs before setContentView, setContentView runs
	   * before any findViewById, and mDrawerToggle must exist before onPostCreate calls syncState
	   * on it.
	   */
	  public void onCreate(Bundle savedInstanceState) {
		  // permitAll turns off StrictMode thread checks for this thread. As a result, work done
		  // directly on the UI thread, such as the profile fetch inside
		  // RegisterAsyncTask.onPostExecute, is not reported.
		  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
          StrictMode.setThreadPolicy(policy);
          gson = new Gson();
          layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        super.onCreate(savedInstanceState);
	        // The extras of the launching intent. If the intent carried none, this is null, and
	        // the later getString call throws inside the try block, so the result list simply
	        // stays empty.
	        PreviousLevelBundle = getIntent().getExtras();
	        userFunction = new UserFunctions(getApplicationContext());
	        dh = new DatabaseHandler(getApplicationContext());
	        setContentView(R.layout.songsearchresultspage);
	      	              
	          try
	              {
	                  // Setting the private sHasPermanentMenuKey flag of ViewConfiguration to
	                  // false makes the framework treat the device as having no hardware menu key,
	                  // so the action bar draws its overflow button. Any reflection failure is
	                  // caught and ignored, which leaves the platform default in place.
	                  ViewConfiguration config = ViewConfiguration.get(this);

	                 Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

	                 if(menuKeyField != null)
	                 {
	                        menuKeyField.setAccessible(true);
	                         menuKeyField.setBoolean(config, false);
	                }
	                }
	                catch(Exception ex)
	                { }
	                          
	              
	                          layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                          gson = new Gson();
	                          NewsFeedBundle  = new Bundle();
	                          // Inflated without a parent. It is attached to ll_area only at the
	                          // end of populateSideBar, so a logged-out user never sees it.
	                          ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);
	                              
	                          // Both titles are empty and title display is turned off below, so
	                          // opening or closing the drawer leaves no visible title text.
	                          mTitle = mDrawerTitle = "";
	                          
	                          // load slide menu items
	                          navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
	                          
	                          // nav drawer icons from resources
	                          navMenuIcons = getResources()
	                                .obtainTypedArray(R.array.nav_drawer_icons);

	                          mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	                          mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);

	                          
	                          // Plain vertical containers that populateSideBar fills with one row
	                          // per group or friend and then places into ll_sidebar's group and
	                          // friend slots.
	                          ll_groups_sidebar = new LinearLayout(this);
	                          ll_friends_sidebar = new LinearLayout(this);
	                          ActionBarPolicy.get(this).showsOverflowMenuButton();
	                          ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
	                          ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
	                          userFunctions = new UserFunctions(getApplicationContext());                        
	                              
	                          // Home-as-up together with the drawer toggle makes the app icon open
	                          // and close the drawer instead of navigating up.
	                          getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	                          getSupportActionBar().setHomeButtonEnabled(true);
	                          getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
	                          getSupportActionBar().setDisplayShowTitleEnabled(false);
	                          getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
	                          // enable ActionBar app icon to behave as action to toggle nav drawer
	                          
	                          mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
	                               R.drawable.ic_drawer, 
	                             R.string.empty_string, 
	                             R.string.empty_string
	                            ){
	                                  public void onDrawerClosed(View view) {
	                                          getSupportActionBar().setTitle(mTitle);
	                         supportInvalidateOptionsMenu();
	                      }
	              
	                                      public void onDrawerOpened(View drawerView) {
	                                          getSupportActionBar().setTitle(mDrawerTitle);
	                           supportInvalidateOptionsMenu();
	                      }
	                };
	              
	                // Without registering the toggle as the drawer listener, the open and close
	                // callbacks above never fire and the drawer indicator does not follow the
	                // drawer.
	                mDrawerLayout.setDrawerListener(mDrawerToggle);

	              
	                // Runs only on first creation; when the activity is recreated from saved
	                // state, this call is skipped.
	                if (savedInstanceState == null) {
	                    displayView(0);
	                }

	              
	                dh = new DatabaseHandler(getApplicationContext());
	                
	                // The login state selects exactly one sidebar. If building the
	                // groups-and-friends sidebar fails, the inner catch swallows the error so the
	                // search results below still load.
	                try {
		                if(userFunctions.isUserLoggedIn(getApplicationContext())){
		                	try {
		                    JSONObject SidebarArrayJsonObj = new JSONObject(dh.getGroupsAndFriends());
		    			   	populateSideBar(SidebarArrayJsonObj);
		                	} catch (Exception e) {}
		                }
		                else
		                {
		                	sidebarRegister();
		                }
		                
	                // The launching intent must carry "SearchResultsJSON" and "Query". A missing
	                // extra leaves the list empty without any message.
	                JSONObject searchResults = new JSONObject(PreviousLevelBundle.getString("SearchResultsJSON"));  
	                // Query is only stored here; the rows shown come entirely from the
	                // SearchResultsJSON object.
	                Query = PreviousLevelBundle.getString("Query");
	                populateResults(searchResults);	                
	                } catch (Exception e) {
	                	
	                }
	                
	    }
	  
	  /**
	   * Replaces the result list with rows built from the "json" array of searchResults; every
	   * element must have "id_", "title" and "year" strings. A missing key throws JSONException,
	   * which the outer catch swallows. Each row is attached at the end of its own iteration, so
	   * rows finished before the failure stay visible. Example: with three elements where the
	   * second lacks "year", only the first row appears.
	   */
	  public void populateResults(JSONObject searchResults)
	  {
		  LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  // Stored before parsing, so getMoreResults later merges with this object even if the
		  // rows below fail to build.
		  jsonCurrent = searchResults;
		  ((LinearLayout)findViewById(R.id.search_restaurant_ll_display)).removeAllViews();		  
		  try {
			
			  			  
			  Gson gson = new Gson();
			  JSONArray jArraySongs = searchResults.getJSONArray("json");
			  				  	  	
			  					  
			  	SongsRL = new RelativeLayout[jArraySongs.length()];
			  	
			  for(i=0;i<jArraySongs.length();i++)
			  {
				  
				  JSONObject currentSong = jArraySongs.getJSONObject(i);
				  // Inflated with a null parent and added to the container at the end of the
				  // iteration, after all of its listeners are set.
				  SongsRL[i] = (RelativeLayout)layoutInflater.inflate(R.layout.tv_episode_list_layout, null);
				  SongsRL[i].setTag(currentSong.getString("id_"));
				  ((TextView)SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setText(currentSong.getString("title"));
				  ((TextView)SongsRL[i].findViewById(R.id.textView1)).setText(currentSong.getString("year"));
				  ((TextView)SongsRL[i].findViewById(R.id.textView2)).setVisibility(View.GONE);
				  
				  // The id goes on the row and on every clickable child because a listener
				  // receives only the view that was tapped; v.getTag() recovers the id of that
				  // row.
				  SongsRL[i].setTag(currentSong.getString("id_"));			    
			    ((TextView)SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setTag(currentSong.getString("id_"));
			    ((ImageView)SongsRL[i].findViewById(R.id.imageView2)).setTag(currentSong.getString("id_"));
			    ((ImageView)SongsRL[i].findViewById(R.id.imageView1)).setTag(currentSong.getString("id_"));
			    ((ImageView)SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setTag(currentSong.getString("id_"));
			    
			    ((TextView)SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setOnClickListener(new OnClickListener()
			    {
			    @Override
			    public void onClick(View arg0) {
			    	
			    // Tapping the title fetches the series details by this id in getTVAboutPage, which
			    // then opens TVAboutPage.
			    String movieID = (String) arg0.getTag();
			    new getTVAboutPage().execute(new String[]{movieID});
			    } });
			    
			    // Login state is checked once per row when the row is built. Rows keep the
			    // listeners they got until populateResults runs again, even if the user logs in or
			    // out in the meantime.
			    if(userFunction.isUserLoggedIn(getApplicationContext()))
			    {
			    
			   ((ImageView)SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new OnClickListener() {
	  		 
	  			  @Override
	  			  public void onClick(View v) {
	  				  
	  				  // Each of the three share icons opens the same dialog: a message box, a
	  				  // share-on-profile button and a share-with-group-or-friend button. The only
	  				  // difference between the three handlers is the code passed with the share:
	  				  // "1001" for this arrow icon, "1002" for imageView2 and "1003" for
	  				  // imageView1.
	  				  final Dialog dialog = new Dialog(TVSeriesResultsPage.this,  R.style.myBackgroundStyle);
	  		    	  		final ScrollView sv2 = new ScrollView(TVSeriesResultsPage.this);
	  		    	    		final LinearLayout ll2 = new LinearLayout(TVSeriesResultsPage.this);
	  		    	    ll2.setOrientation(LinearLayout.VERTICAL);
	  		    	    
	  		    	     
	  		    	    
	  		    	    // Records which series this dialog shares; both buttons below read the
	  		    	    // field when they are tapped.
	  		    	    TVSeriesID = (String) v.getTag();
	  		    	    
	  		    	    sv2.removeAllViews();
	  		    	    ll2.removeAllViews();
	  		    	    final EditText MessageRetail = new EditText(TVSeriesResultsPage.this);
		    	    MessageRetail.setHint(R.string.global_enter_message);
		    	    ll2.addView(MessageRetail);
		    	    
		    	    // Inflating with ll2 as root but attachToRoot false gives the button ll2's
		    	    // LayoutParams from the XML without attaching it; addView attaches it
		    	    // afterwards.
		    	    final Button addToMingle =  (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
				    addToMingle.setText(R.string.gb_share_on_profile);
				    ll2.addView(addToMingle);
				    
				    final Button addToGroup =  (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
				    addToGroup.setText(R.string.gb_share_with_friend_or_group);
				    
				    ll2.addView(addToGroup);			    
				    // A ScrollView accepts a single direct child, so the message box and both
				    // buttons are stacked in ll2 and ll2 alone goes into sv2.
				    sv2.addView(ll2);
				    
				    Integer categoryID = v.getId();
				    // Fresh stores are created each time the dialog opens. The share calls
				    // themselves send the text of MessageRetail as it is when tapped, not a value
				    // taken from these stores.
				    recommendStore = new RecommendStore();
				    grouprecommendStore = new GroupRecommendStore();
				    new DatabaseHandler(getApplicationContext());				  
				 // Opens a second dialog that lists the user's groups first and then their
				 // friends, built from the offline groups-and-friends JSON stored for the
				 // logged-in consumerAlroraId.
				 addToGroup.setOnClickListener(new OnClickListener() {
				    		
				    		@Override
				    		public void onClick(View arg0) {
				    			
			  		    	  		final Dialog dialogGroup = new Dialog(TVSeriesResultsPage.this,  R.style.myBackgroundStyle);
			  		    	  		final ScrollView sv2Group = new ScrollView(TVSeriesResultsPage.this);
			  		    	    		final LinearLayout ll2Group = new LinearLayout(TVSeriesResultsPage.this);
			  		    	    ll2Group.setOrientation(LinearLayout.VERTICAL);
			  		    	    // ll2Group is the scroll view's only child; the group icon, the
			  		    	    // rows and the person icon are all added to it.
			  		    	    sv2Group.addView(ll2Group);
			  		    	    
			  		    	    ImageView tvGr = new ImageView(TVSeriesResultsPage.this);
			  		    	    tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
			  		    	    ll2Group.addView(tvGr);
	
			  		    	    									  		    	    
			  		    	    // Back or an outside tap cancels, and the cancel listener
			  		    	    // dismisses the dialog.
			  		    	    dialogGroup.setCancelable(true);
			  		    	    dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
			  		    	        public void onCancel(DialogInterface dialog) {
			  		    	            dialog.dismiss();
			  		    	           
			  		    	        }
			  		    	    });
			  		    	  			  		    	  DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			  		    	  			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			  		    	  			JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));
			  		    	  			// The handler is closed once the JSON object is in hand,
			  		    	  			// because every later step works only on that object.
			  		    	  			dh.close();
			  		    	    try {
			  		    	    	
			  		    	    	
			  		    	    	// Both strings decode into rows of strings; a missing key or
			  		    	    	// malformed JSON throws, and the catch below then shows no
			  		    	    	// dialog.
			  		    	    	UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			  		    	    	UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			  		    	    	
			  			    	   
			  			    	  // One slot per group plus one per friend. Example: with 2 groups
			  			    	  // and 3 friends the length is 5, indexes 0–1 are groups and 2–4
			  			    	  // are friends, and index 3 reads UserFriendsString[3 − 2], which
			  			    	  // is UserFriendsString[1].
			  			    	  UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
			  			    	    int j;
			  			    	    
			  			    	    for(j=0;j<UserGroupsString.length;j++)
			  			    	    {
			  			    	    	UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
			  			    	    	
			  			    	    	    	((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
			  				   		    	((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
			  				   		    	// A group row's tag is the group id from index 0 of
			  				   		    	// its data row.
			  				   		    	UserGroupsRL[j].setTag(UserGroupsString[j][0]);
			  			    	    	
			  			    	    	}										    	    
			  					    	    
			  					    	    for(j=UserGroupsString.length;j<UserGroupsRL.length;j++)
			  					    	    {
			  					    	    	UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
			  					    	    	
			  					    	    	    	((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
			  						   		    	// A friend row's tag is index 1 of the friend's data
			  						   		    	// row; the tap handler sends it in the same argument
			  						   		    	// position as a group id.
			  						   		    	UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
			  					    	    	
			  					    	    	}
			  					    	    // Rows are added in index order. The person icon goes
			  					    	    // in just before the first friend row, at j equal to
			  					    	    // the group count; with no friends, j never reaches
			  					    	    // that value, so the icon is not added.
			  					    	    for(j=0;j<UserGroupsRL.length;j++)
			  					    	    {
			  					    	    	grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
					  		    	    				UserGroupsRL[j].setOnClickListener(new OnClickListener()
					  		    	    				{
					  		    	    					
					  		    	    					@Override
					  		    	    					public void onClick(View v)
					  		    	    					{
					  		    	    						
					  		    	    						String GroupId = (String) v.getTag();
					  		    	    						// Sends the series id, the message text at tap time,
					  		    	    						// the tapped row's tag and this icon's code, in that
					  		    	    						// order.
					  		    	    						new shareTVSeriesGroup().execute(new String[]{TVSeriesID,MessageRetail.getText().toString(),GroupId,"1001"});
					  		    	    						// Only the group dialog closes; the first share
					  		    	    						// dialog stays open behind it.
					  		    	    						dialogGroup.dismiss();
					  		    	    						
					  		    	    					}
					  		    	    				});
					  		    	    	
					  		    		    	    if(j==UserGroupsString.length)
					  		    		    	    {
					  		    		    	    	ImageView tv = new ImageView(TVSeriesResultsPage.this);
					  		    		    	    	tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
					  		    		    	    	ll2Group.addView(tv);
					  		    		    	    }
					  		    	    	
					  		    	    	ll2Group.addView(UserGroupsRL[j]);
					  		    	    }
			  					    	    
			  					    	    dialogGroup.setContentView(sv2Group);
			  		    		  		

					  		 	   		dialogGroup.show();
			  		    	    }
			  		    	    catch(Exception e){}
							  		    	    
							  		    	  		
				    		}
				    	});
				    
				    // Posts the share to the user's profile through shareTVSeries and closes the
				    // share dialog. The handler and Gson created here take no part in the call.
				    addToMingle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
	  	    			UserFunctions userFunction = new UserFunctions(getApplicationContext());
	  	    			Gson gson = new Gson();
	  	    			new shareTVSeries().execute(new String[]{TVSeriesID,MessageRetail.getText().toString(),"1001"});
	  	    			dh.close();
	  	    			dialog.dismiss();
	  	    			
				}
				
			});
				    
				    // The dialog is filled, titled and made cancelable before show.
				    dialog.setContentView(sv2);
				    
				    dialog.setTitle(R.string.gb_dialog_share);
				    dialog.setCancelable(true);
				    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				        public void onCancel(DialogInterface dialog) {
				            dialog.dismiss();
				           
				        }
				    });
				    
				    
				    
				    dialog.show();
				    				    
	  			  }
	  		      });
			   
			   ((ImageView)SongsRL[i].findViewById(R.id.imageView2)).setOnClickListener(new OnClickListener() {
		  		 
		  			  @Override
		  			  public void onClick(View v) {
		  				  
		  				// Same dialog as the arrow icon's handler; every share from it carries the
		  				// code "1002".
		  				final Dialog dialog = new Dialog(TVSeriesResultsPage.this,  R.style.myBackgroundStyle);
		  		    	  		final ScrollView sv2 = new ScrollView(TVSeriesResultsPage.this);
		  		    	    		final LinearLayout ll2 = new LinearLayout(TVSeriesResultsPage.this);
		  		    	    ll2.setOrientation(LinearLayout.VERTICAL);
		  		    	    
		  		    	     
		  		    	    
		  		    	    // Overwrites the series id shared by all dialogs with the id of this
		  		    	    // row's imageView2.
		  		    	    TVSeriesID = (String) v.getTag();
		  		    	    
		  		    	    sv2.removeAllViews();
		  		    	    ll2.removeAllViews();
		  		    	    final EditText MessageRetail = new EditText(TVSeriesResultsPage.this);
			    	    MessageRetail.setHint(R.string.global_enter_message);
			    	    ll2.addView(MessageRetail);
			    	    
			    	    final Button addToMingle =  (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
					    addToMingle.setText(R.string.gb_share_on_profile);
					    ll2.addView(addToMingle);
					    
					    final Button addToGroup =  (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
					    addToGroup.setText(R.string.gb_share_with_friend_or_group);
					    
					    ll2.addView(addToGroup);			    
					    sv2.addView(ll2);
					    
					    Integer categoryID = v.getId();
					    recommendStore = new RecommendStore();
					    grouprecommendStore = new GroupRecommendStore();
					    new DatabaseHandler(getApplicationContext());
					    

					    
					 addToGroup.setOnClickListener(new OnClickListener() {
					    		
					    		@Override
					    		public void onClick(View arg0) {
					    			
				  		    	  		final Dialog dialogGroup = new Dialog(TVSeriesResultsPage.this,  R.style.myBackgroundStyle);
				  		    	  		final ScrollView sv2Group = new ScrollView(TVSeriesResultsPage.this);
				  		    	    		final LinearLayout ll2Group = new LinearLayout(TVSeriesResultsPage.this);
				  		    	    ll2Group.setOrientation(LinearLayout.VERTICAL);
				  		    	    sv2Group.addView(ll2Group);
				  		    	    
				  		    	    ImageView tvGr = new ImageView(TVSeriesResultsPage.this);
				  		    	    tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
				  		    	    ll2Group.addView(tvGr);
		
				  		    	    									  		    	    
				  		    	    dialogGroup.setCancelable(true);
				  		    	    dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
				  		    	        public void onCancel(DialogInterface dialog) {
				  		    	            dialog.dismiss();
				  		    	           
				  		    	        }
				  		    	    });
				  		    	  			  		    	  DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				  		    	  			UserFunctions userFunction = new UserFunctions(getApplicationContext());
				  		    	  			JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));
				  		    	  			dh.close();
				  		    	    try {
				  		    	    	
				  		    	    	
				  		    	    	UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
				  		    	    	UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
				  		    	    	
				  			    	   
				  			    	  UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
				  			    	    int j;
				  			    	    
				  			    	    for(j=0;j<UserGroupsString.length;j++)
				  			    	    {
				  			    	    	UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
				  			    	    	
				  			    	    	    	((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
				  				   		    	((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
				  				   		    	UserGroupsRL[j].setTag(UserGroupsString[j][0]);
				  			    	    	
				  			    	    	}										    	    
				  					    	    
				  					    	    for(j=UserGroupsString.length;j<UserGroupsRL.length;j++)
				  					    	    {
				  					    	    	UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
				  					    	    	
				  					    	    	    	((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
				  						   		    	UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
				  					    	    	
				  					    	    	}
				  					    	    for(j=0;j<UserGroupsRL.length;j++)
				  					    	    {
				  					    	    	grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
						  		    	    				UserGroupsRL[j].setOnClickListener(new OnClickListener()
						  		    	    				{
						  		    	    					
						  		    	    					@Override
						  		    	    					public void onClick(View v)
						  		    	    					{
						  		    	    						
						  		    	    						String GroupId = (String) v.getTag();
						  		    	    						// Group or friend share from the imageView2 dialog,
						  		    	    						// tagged "1002".
						  		    	    						new shareTVSeriesGroup().execute(new String[]{TVSeriesID,MessageRetail.getText().toString(),GroupId,"1002"});
						  		    	    						dialogGroup.dismiss();
						  		    	    						
						  		    	    					}
						  		    	    				});
						  		    	    	
						  		    		    	    if(j==UserGroupsString.length)
						  		    		    	    {
						  		    		    	    	ImageView tv = new ImageView(TVSeriesResultsPage.this);
						  		    		    	    	tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
						  		    		    	    	ll2Group.addView(tv);
						  		    		    	    }
						  		    	    	
						  		    	    	ll2Group.addView(UserGroupsRL[j]);
						  		    	    }
				  					    	    
				  					    	    dialogGroup.setContentView(sv2Group);
				  		    		  		

						  		 	   		dialogGroup.show();
				  		    	    }
				  		    	    catch(Exception e){}
								  		    	    
								  		    	  		
					    		}
					    	});
					    
					    addToMingle.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			  	    			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			  	    			Gson gson = new Gson();
			  	    			// Profile share from the imageView2 dialog, tagged "1002".
			  	    			new shareTVSeries().execute(new String[]{TVSeriesID,MessageRetail.getText().toString(),"1002"});
			  	    			dh.close();
			  	    			dialog.dismiss();
			  	    			
						}
						
					});
					    
					    dialog.setContentView(sv2);
					    
					    dialog.setTitle(R.string.gb_dialog_share);
					    dialog.setCancelable(true);
					    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					        public void onCancel(DialogInterface dialog) {
					            dialog.dismiss();
					           
					        }
					    });
					    
					    
					    
					    dialog.show();
		  		    				  	    
		  			  }
		  		      });
			   
			   ((ImageView)SongsRL[i].findViewById(R.id.imageView1)).setOnClickListener(new OnClickListener() {
			  		 
		  			  @Override
		  			  public void onClick(View v) {
		  				  
		  				// Same dialog again, this time for imageView1; every share from it carries
		  				// the code "1003".
		  				final Dialog dialog = new Dialog(TVSeriesResultsPage.this,  R.style.myBackgroundStyle);
		  		    	  		final ScrollView sv2 = new ScrollView(TVSeriesResultsPage.this);
		  		    	    		final LinearLayout ll2 = new LinearLayout(TVSeriesResultsPage.this);
		  		    	    ll2.setOrientation(LinearLayout.VERTICAL);
		  		    	    
		  		    	     
		  		    	    
		  		    	    TVSeriesID = (String) v.getTag();
		  		    	    
		  		    	    sv2.removeAllViews();
		  		    	    ll2.removeAllViews();
		  		    	    final EditText MessageRetail = new EditText(TVSeriesResultsPage.this);
			    	    MessageRetail.setHint(R.string.global_enter_message);
			    	    ll2.addView(MessageRetail);
			    	    
			    	    final Button addToMingle =  (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
					    addToMingle.setText(R.string.gb_share_on_profile);
					    ll2.addView(addToMingle);
					    
					    final Button addToGroup =  (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
					    addToGroup.setText(R.string.gb_share_with_friend_or_group);
					    
					    ll2.addView(addToGroup);			    
					    sv2.addView(ll2);
					    
					    Integer categoryID = v.getId();
					    recommendStore = new RecommendStore();
					    grouprecommendStore = new GroupRecommendStore();
					    new DatabaseHandler(getApplicationContext());
					 addToGroup.setOnClickListener(new OnClickListener() {
					    		
					    		@Override
					    		public void onClick(View arg0) {
					    			
				  		    	  		final Dialog dialogGroup = new Dialog(TVSeriesResultsPage.this,  R.style.myBackgroundStyle);
				  		    	  		final ScrollView sv2Group = new ScrollView(TVSeriesResultsPage.this);
				  		    	    		final LinearLayout ll2Group = new LinearLayout(TVSeriesResultsPage.this);
				  		    	    ll2Group.setOrientation(LinearLayout.VERTICAL);
				  		    	    sv2Group.addView(ll2Group);
				  		    	    
				  		    	    ImageView tvGr = new ImageView(TVSeriesResultsPage.this);
				  		    	    tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
				  		    	    ll2Group.addView(tvGr);
		
				  		    	    									  		    	    
				  		    	    dialogGroup.setCancelable(true);
				  		    	    dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
				  		    	        public void onCancel(DialogInterface dialog) {
				  		    	            dialog.dismiss();
				  		    	           
				  		    	        }
				  		    	    });
				  		    	  			  		    	  DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				  		    	  			UserFunctions userFunction = new UserFunctions(getApplicationContext());
				  		    	  			JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));
				  		    	  			dh.close();
				  		    	    try {
				  		    	    	
				  		    	    	
				  		    	    	UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
				  		    	    	UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
				  		    	    	
				  			    	   
				  			    	  UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
				  			    	    int j;
				  			    	    
				  			    	    for(j=0;j<UserGroupsString.length;j++)
				  			    	    {
				  			    	    	UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
				  			    	    	
				  			    	    	    	((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
				  				   		    	((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
				  				   		    	UserGroupsRL[j].setTag(UserGroupsString[j][0]);
				  			    	    	
				  			    	    	}										    	    
				  					    	    
				  					    	    for(j=UserGroupsString.length;j<UserGroupsRL.length;j++)
				  					    	    {
				  					    	    	UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
				  					    	    	
				  					    	    	    	((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
				  						   		    	UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
				  					    	    	
				  					    	    	}
				  					    	    for(j=0;j<UserGroupsRL.length;j++)
				  					    	    {
				  					    	    	grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
						  		    	    				UserGroupsRL[j].setOnClickListener(new OnClickListener()
						  		    	    				{
						  		    	    					
						  		    	    					@Override
						  		    	    					public void onClick(View v)
						  		    	    					{
						  		    	    						
						  		    	    						String GroupId = (String) v.getTag();
						  		    	    						// Group or friend share from the imageView1 dialog,
						  		    	    						// tagged "1003".
						  		    	    						new shareTVSeriesGroup().execute(new String[]{TVSeriesID,MessageRetail.getText().toString(),GroupId,"1003"});
						  		    	    						dialogGroup.dismiss();
						  		    	    						
						  		    	    					}
						  		    	    				});
						  		    	    	
						  		    		    	    if(j==UserGroupsString.length)
						  		    		    	    {
						  		    		    	    	ImageView tv = new ImageView(TVSeriesResultsPage.this);
						  		    		    	    	tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
						  		    		    	    	ll2Group.addView(tv);
						  		    		    	    }
						  		    	    	
						  		    	    	ll2Group.addView(UserGroupsRL[j]);
						  		    	    }
				  					    	    
				  					    	    dialogGroup.setContentView(sv2Group);
				  		    		  		

						  		 	   		dialogGroup.show();
				  		    	    }
				  		    	    catch(Exception e){}
								  		    	    
								  		    	  		
					    		}
					    	});
					    
					    addToMingle.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			  	    			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			  	    			Gson gson = new Gson();
			  	    			// Profile share from the imageView1 dialog, tagged "1003".
			  	    			new shareTVSeries().execute(new String[]{TVSeriesID,MessageRetail.getText().toString(),"1003"});
			  	    			dh.close();
			  	    			dialog.dismiss();
			  	    			
						}
						
					});
					    
					    dialog.setContentView(sv2);
					    
					    dialog.setTitle(R.string.gb_dialog_share);
					    dialog.setCancelable(true);
					    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					        public void onCancel(DialogInterface dialog) {
					            dialog.dismiss();
					           
					        }
					    });
					    
					    
					    
					    dialog.show();
		  		    				  	    
		  			  }
		  		      });
			    }
			    else
			    {
			    	
			    	 ((ImageView)SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new OnClickListener() {
				  		 
			  			  @Override
			  			  public void onClick(View v) {
			  				  
			  		    	    // When logged out, each share icon only shows the login_to_share
			  		    	    // toast, so no share request is ever sent.
			  		    	    Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();				    
			  			  }
			  		      });
					   
					   ((ImageView)SongsRL[i].findViewById(R.id.imageView2)).setOnClickListener(new OnClickListener() {
				  		 
				  			  @Override
				  			  public void onClick(View v) {
				  				  
				  		    	    Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
				  		    				  	    
				  			  }
				  		      });
					   
					   ((ImageView)SongsRL[i].findViewById(R.id.imageView1)).setOnClickListener(new OnClickListener() {
					  		 
				  			  @Override
				  			  public void onClick(View v) {				  				  
			  				  
			  		    	    Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();				    
				  			  }
				  		      });
			    	
			    
			    }
			  
				  ((LinearLayout)findViewById(R.id.search_restaurant_ll_display)).addView(SongsRL[i]);
			  
			  }
			 
			  
			
		} catch (Exception e) {
			
		}
	  } 
	    
	  /**
	   * Builds a new array holding the elements of arr2 followed by those of arr1, so the argument
	   * order decides what comes first. Example: arr1 = [c] and arr2 = [a, b] give [a, b, c]. If
	   * either array is empty, the result has the other's elements in their order.
	   */
	  private JSONArray concatJArray(JSONArray arr1, JSONArray arr2) throws JSONException {
		    JSONArray result = new JSONArray();
		    
		    for (int i = 0 ; i < arr2.length() ; i++) {
		        result.put(arr2.get(i));
		    }
		    
		    for (int i = 0 ; i < arr1.length() ; i++) {
		        result.put(arr1.get(i));
		    } 
		    
		    return result;
	  }
	
	  @Override
	  public void onBackPressed() {
		  // Finishes the activity without calling super, then applies the slide animation to the
		  // exit transition.
		  finish();
	      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	  }
	  
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu){
		 // Chooses between the two menu resources by login state; only the logged-in branch stores
		 // the menu and sets up the notification badge.
		 if(userFunctions.isUserLoggedIn(getApplicationContext()))
			{
		 this.menu = menu;
		// Inflate the menu; this adds items to the action bar if it is present.
		   getMenuInflater().inflate(R.menu.main, menu);
		   
			MenuItem item = menu.findItem(R.id.action_notifications_new);
	        // The stored unread count is shown as text on a button used as the item's action view.
	        // A count of exactly "0" hides the item; here it is never set visible again, which
	        // onResume and the receiver handle.
	        String mNotifCount = dh.getNotifCount();
	        MenuItemCompat.setActionView(item, R.layout.feed_update_count);
	        Button notifCount = (Button) MenuItemCompat.getActionView(item);		        
	        notifCount.setText(mNotifCount);
	        if (mNotifCount.equals("0")) {
	            item.setVisible(false);
	        }
	        // Tapping the badge opens the notifications page, the same as the menu entry.
	        notifCount.setOnClickListener(new OnClickListener()
	        {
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
	  * CLEAR_TOP followed by finish leaves this page off the back stack once the demo page opens.
	  */
	 public void openHowToUse()
	    {
	    	
	    	Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	        finish();
	    	
	    }
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    
	        // Pass the event to ActionBarDrawerToggle, if it returns
	      // true, then it has handled the app icon touch event
	    	
	        if (mDrawerToggle.onOptionsItemSelected(item)) {
	         return true;
	         }
	  
	        
	      // Handle item selection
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
	        

	        default:
	        return super.onOptionsItemSelected(item);
	       }
	    }
	  
	    @Override
	    public boolean onPrepareOptionsMenu(Menu menu) {
	        mDrawerLayout.isDrawerOpen(mDrawerList);
	        return super.onPrepareOptionsMenu(menu);
	    }
	  
	  /**
	   * Forwards the tapped position of a drawer list item to displayView.
	   */
	  private class SlideMenuClickListener implements ListView.OnItemClickListener 
	  {
	  	@Override
	  	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	  		
	  		displayView(position);
	  		
	  	}
	  		
	   }
	  
	
	  private void displayView(int position) {
	  	}
	  
	    @Override
	    public void setTitle(CharSequence title) {
	        // Stored in mTitle so onDrawerClosed restores it when the drawer shuts.
	        mTitle = title;
	        getSupportActionBar().setTitle(mTitle);
	    }
	  
	      @Override
	      protected void onPostCreate(Bundle savedInstanceState) {
	      	// syncState runs after the saved state has been restored, so the drawer indicator
	      	// matches whether the drawer is open.
	      	super.onPostCreate(savedInstanceState);
	          // Sync the toggle state after onRestoreInstanceState has occurred.
	         mDrawerToggle.syncState();
	     }
	  
	    @Override
	  public void onConfigurationChanged(Configuration newConfig) {
	      // Passes the new configuration to the toggle so its indicator is redrawn for the new
	      // size or orientation.
	      super.onConfigurationChanged(newConfig);
	          // Pass any configuration change to the drawer toggle
	          mDrawerToggle.onConfigurationChanged(newConfig);
	     }
	    
	    
	    /**
	     * Adds a registration form to ll_area. Its button checks that the fields are filled,
	     * checks connectivity and starts RegisterAsyncTask; each failed check ends in a toast.
	     */
	    public void sidebarRegister()
	  	 
	  	   {
	  	    
	  	     
	    	sidebar_register = (LinearLayout) layoutInflater.inflate(R.layout.login_sidebar, null);
	  	    ((LinearLayout)findViewById(R.id.ll_area)).addView(sidebar_register);

	  	  ((Button)sidebar_register.findViewById(R.id.btnRegister)).setOnClickListener(new View.OnClickListener() {
	  		    
	  		  @Override
	  		  public void onClick(View view) {
	  			  
	            String firstname = ((EditText)sidebar_register.findViewById(R.id.registerName)).getText().toString();
	            String username = ((EditText)sidebar_register.findViewById(R.id.registerUsername)).getText().toString();
	            String email = ((EditText)sidebar_register.findViewById(R.id.registerEmail)).getText().toString();
	            String password = ((EditText)sidebar_register.findViewById(R.id.registerPassword)).getText().toString();
	            String lastname = "";
					String dateOfBirth = "1930-01-01";
					String gender = "";
					String localPassword = "";	               
	                // check if any of the fields are vacant
	                // Check if First Name is empty
	                int flag=0;
	                // The checks run in order and each later one overwrites flag, so only the last
	                // empty field is reported. Example: with the name and email empty, flag ends
	                // at 5 and the user sees only the enter-email toast.
	                if (firstname.trim().length() == 0 ) {	                 
	                	flag=2;
	                }
	                // Check if Username is empty
	                if(username.trim().length() == 0) {	                  
	                	flag=3;
	                }
	                // Check if Email is empty
	                if(email.trim().length() == 0) {
	                	flag=5;
	                }
	                // Check if Password is empty
	                if(password.trim().length() == 0) {
	                	flag=6;
	                }
	                // Registration starts only when every field has text after trimming; even
	                // then, a missing connection stops it with a toast.
	                if(flag==0)
	                {
	                ConnectionDetector cd = new ConnectionDetector(
	           		 getApplicationContext());
	           boolean isInternetPresent = cd.isConnectingToInternet();
	                             if (isInternetPresent) {
	                    // Ten positional arguments for registerUserTest: the first name, an empty
	                    // last name, the username, empty local password, an empty value, empty
	                    // gender, the fixed dateOfBirth string, the email, the password, and an
	                    // empty value.
	                    new RegisterAsyncTask().execute(new String[]{firstname,lastname,username,localPassword,"",gender,dateOfBirth,email,password,""});
	                }
	              else
	              {
	           	   Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
	              }
	                }
	                else if(flag==1)
	                {
	              	  Toast.makeText(getBaseContext(), R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();
	                }
	                else if(flag==2)
	                {
	              	  Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
	                }
	                else if(flag==3)
	                {
	              	  Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();
	                }
	                else if(flag==4)
	                {
	              	  Toast.makeText(getBaseContext(), R.string.enter_country, Toast.LENGTH_SHORT).show();
	                }
	                else if(flag==5)
	                {
	              	  Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
	                }
	                else if(flag==6)
	                {
	              	  Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
	                }
	  		  }
	  	});
	  		  
	  		  
  	  
	  	   }
	   
	   
	    /**
	     * Registers the user in the background. When the server accepts, it stores the new account
	     * in the local database and moves on to FriendSuggestionsOnRegister; otherwise it reports
	     * the outcome and stays on this page.
	     */
	    private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
            private ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
            	
            	
                // The cancel listener is empty, so Back only hides the progress dialog; the task
                // keeps running and onPostExecute still handles the reply.
                progressDialog = ProgressDialog.show(TVSeriesResultsPage.this, "", "Registering...", true, true, new DialogInterface.OnCancelListener() {
                	
                        @Override
                        public void onCancel(DialogInterface dialog) {	                        	
                        }
                        
                        
                      });
                
                progressDialog.setIndeterminate(true);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(String... args) {
             JSONObject result = null;
                try {
                	
                	// The reply is also kept in the json field, and onPostExecute reads that field
                	// for every check after the null test.
                	json = userFunction.registerUserTest(args[0],args[1],args[2],args[3],args[4],args[5],args[6],args[7],args[8],args[9]);
                	result = json;
                	
                } catch (Exception e) {

                }
                return result;
            }
    
            @Override
            protected void onPostExecute(JSONObject jsonRet) { 	
            	try {
                // A null reply means the call failed or threw in the background.
                if (jsonRet == null) {
                	Toast.makeText(getApplicationContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();                	
                	progressDialog.dismiss();
                } else if (json.getInt(KEY_SUCCESS) == 101) {                    
                	DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                	JSONObject json_user = json.getJSONObject("user");
                	// logoutUser runs before addUser, so whatever it resets is done before the new
                	// user's details are written.
                	userFunction.logoutUser(getApplicationContext());                	
                	db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL), json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
                	db.updateToken(json_user.getString("token"));
                	// This fetch runs in onPostExecute, which is on the UI thread.
                	jsonProfile = userFunction.getUserProfileAtLogin(json.getJSONObject("user").getString("consumerAlroraId"));
                	db.updateProfileJSON(jsonProfile.toString());                	
                	Intent dashboard = new Intent(getApplicationContext(), FriendSuggestionsOnRegister.class);
                	// The database handler is closed before the next activity starts; the intent
                	// only needs the class and flags.
                	db.close();
                	dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                    
                	startActivity(dashboard);                	
                	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                	progressDialog.dismiss();
                	finish();	                	
                } else if (json.getInt(KEY_SUCCESS) == 0) {
                	progressDialog.dismiss();
                	Toast.makeText(getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();                	
                } else if (json.getInt(KEY_SUCCESS) == 404) {                  	
                  	final Dialog dialog = new Dialog(TVSeriesResultsPage.this,  R.style.myBackgroundStyle);
		    		final LinearLayout ll_message = new LinearLayout(TVSeriesResultsPage.this);
		    		ll_message.setOrientation(LinearLayout.VERTICAL);
		    		final ScrollView sv = new ScrollView(TVSeriesResultsPage.this);
		    		TextView tv_message = new TextView(TVSeriesResultsPage.this);
		    		tv_message.setText(json.getString("message"));
		    		ll_message.addView(tv_message);
		    		Button ok_button = new Button(TVSeriesResultsPage.this);
		    		ok_button.setText("Ok");
		    		ll_message.addView(ok_button);
		    		sv.addView(ll_message);
		    		ok_button.setOnClickListener(new OnClickListener(){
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
            } catch (Exception e) {
            	Toast.makeText(getApplicationContext() ,R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            	progressDialog.dismiss();
            }
            }
      }
	    
	    /**
	     * Loads the sidebar photo of one friend. The argument is the friend's index as a string;
	     * doInBackground fetches the image using index 2 of that friend's row, and onPostExecute
	     * puts it on the same index in rl_friends_sidebar. Any failure yields null and leaves the
	     * row's image unchanged.
	     */
	    private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
	    	
	        @Override
	        protected void onPreExecute() {

	        }

	        @Override
	        protected BusinessImageAsyncClass doInBackground(String... args) {
	                BusinessImageAsyncClass biac = null;
	        	try {
	                UserFunctions uf = new UserFunctions(getApplicationContext());
	            	int id = Integer.parseInt(args[0]);
	                
	                biac = new BusinessImageAsyncClass();
	                biac.drawable = uf.getSidebarProfileImageJSON(UserFriendsStringSideBar[id][2]);
	                biac.ivId = args[0];

	        	} catch (Exception e) {
	        		biac = null;
	        	}	        	
	            return biac;
	        }

	        @Override
	        protected void onPostExecute(BusinessImageAsyncClass j) {
                if (j != null) {
                    int i = Integer.parseInt(j.ivId);	                	
                	ImageView iv = (ImageView)rl_friends_sidebar[i].findViewById(R.id.imageView1);                	
                    iv.setImageDrawable(j.drawable);
                    
                }
	            
	            } 
	        	
	        
	    }
	  /**
	   * Reads a friend's cached feed from the local database and opens FriendFeeds. args[0] is the
	   * friend id, args[4] the friend's name and args[5] the value added as "FriendshipId";
	   * positions 1 to 3 are not read.
	   */
	  private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {
	    	
	        @Override
	        protected void onPreExecute() {        	
	            
	            
	        }

	        @Override
	        protected JSONObject doInBackground(String... args) {
	        
	                UserFunctions userFunction = new UserFunctions(getApplicationContext());	                
	                JSONObject json = null;
	                
	        	try {	        		
		         	json = new JSONObject(dh.getFriendFeeds(args[0]));
		         	// The friendship id goes into the feed JSON itself as well as travelling with
		         	// the friend id and name in NewsFeedBundle.
		         	json.put("FriendshipId", args[5]);
		         	NewsFeedBundle = new Bundle();              	
		         	NewsFeedBundle.putString("json", json.toString());
		         	NewsFeedBundle.putString("friendId", args[0]);
		         	NewsFeedBundle.putString("friendName", args[4]);
	        	} catch (Exception e) {
	        		json = null;
	        	}	        	
	            return json;
	        }

	        @Override
	        protected void onPostExecute(JSONObject j) {
	        	// A null result means the lookup or the JSON parse failed.
	        	if (j == null) {
		        	Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        	} else {   
		        	
        		   Intent i = new Intent(getApplicationContext(), FriendFeeds.class); 
        		  
        		   i.putExtras(NewsFeedBundle);
   	                startActivity(i);
   	                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	  	      	                  
                  
	            }
	        } 
	        	
	        
	    }
	    
	
	  /**
	   * Reads a group's cached feed from the local database by args[0], then opens GroupPage with
	   * the group id, name and member count from args[4] to args[6]; positions 1 to 3 are not
	   * read.
	   */
	  private class getGroupPage extends AsyncTask<String, Void, JSONObject> {
		 	
	        @Override
	        protected void onPreExecute() {	        	
                 	
	        }

	        @Override
	        protected JSONObject doInBackground(String... args) {
	        	
	                UserFunctions userFunction = new UserFunctions(getApplicationContext());	                
	                JSONObject json = null;
	                
	        	try {	        		
	        		json = new JSONObject(dh.getGroupFeedsJSON(args[0]));
		         	NewsFeedBundle = new Bundle();              	
		         	NewsFeedBundle.putString("json", json.toString());
	        		NewsFeedBundle.putString("groupId", args[4]);
	        		NewsFeedBundle.putString("groupName", args[5]);
	        		NewsFeedBundle.putString("groupNoOfMembers", args[6]);
	                
	        	} catch (Exception e) {
	        		json = null;
	        	}	        	
	            return json;
	        }

	        @Override
	        protected void onPostExecute(JSONObject j) {
	        	if (j == null) {
		        	Toast.makeText(getApplicationContext(),R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();	                 
	        	} else {                	
	                Intent i = new Intent(getApplicationContext(), GroupPage.class);
	                i.putExtras(NewsFeedBundle);
                   // Started for a result with request code 3.
                   startActivityForResult(i,3);
                   overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	  	      	                  
	            }
	        } 
	        	
	        
	    }
	  
	    
	    /**
	     * Builds the drawer's group and friend lists from the local groups-and-friends JSON and
	     * attaches the sidebar to ll_area. A decode or inflate error is swallowed, and the sidebar
	     * is then not attached.
	     */
	    public void populateSideBar(JSONObject jObject)
    	{
	    	try
	    	  {	    		 	    			
	    		if (userFunctions.isUserLoggedIn(getApplicationContext())) {        		
	    		UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
	    		UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);

		      	// Each array is sized to its data, so a row's index matches the index of its data
		      	// row.
		      	rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
		      	rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
		    	  
		    	    int j;
		    	    
		    	    for(j=0;j<UserGroupsStringSideBar.length;j++)
		    	    {
		    	    	    		rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);
			    	    	
		    	    	    	((TextView)rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
		    	    	    	((TextView)rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2]+" members");
			    	    	rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
			    	    	// The view id equals the array index, and the click handler uses it to
			    	    	// look up the group's id, name and member count.
			    	    	rl_groups_sidebar[j].setId(j);
			    	    	
			    	    	rl_groups_sidebar[j].setOnClickListener(new OnClickListener()
				    	    				{
			    	    		

	  				    	    					@Override
	  				    	    					public void onClick(View arg0) {
	  				    	    						int index = arg0.getId();
	  				    	    						// Sends the group id twice, at positions 0 and 4,
	  				    	    						// because getGroupPage reads the database key from
	  				    	    						// position 0 and the bundle values from positions 4
	  				    	    						// to 6.
	  				    	    						new getGroupPage().execute(new String[]{UserGroupsStringSideBar[index][0],"1","10","101",UserGroupsStringSideBar[index][0],UserGroupsStringSideBar[index][1],UserGroupsStringSideBar[index][2]});
	  				    	    						
	  				    	    					}
				    	    					
	  				    	    				});


		    	    	ll_groups_sidebar.addView(rl_groups_sidebar[j]);
		    	    	    		    	    		    	    
		    	    }								
		    	    
		    	    	
		    	    for(j=0;j<UserFriendsStringSideBar.length;j++)
		    	    {
		    	    	rl_friends_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_friends, null);
		    	    	((TextView)rl_friends_sidebar[j].findViewById(R.id.group_name)).setText(UserFriendsStringSideBar[j][0]);			    	    	
			    	    	// A friend row's tag is index 2 of its data row, and the click handler
			    	    	// passes it as the friend id.
			    	    	rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);
			    	    	rl_friends_sidebar[j].setId(j);


			    	    	rl_friends_sidebar[j].setOnClickListener(new OnClickListener()
		    	    				{

	  				    	    					@Override
	  				    	    					public void onClick(View arg0) {
	  				    	    						int index = arg0.getId();
		  				    	    					// The tag gives the friend id; the view id is used
		  				    	    					// as the index for the friend's name and the other
		  				    	    					// id value.
		  				    	    					String friendId = (String) arg0.getTag();	  				    	    						
		  				    	    					new getFriendFeeds().execute(new String[]{friendId,"1","10","101",UserFriendsStringSideBar[index][0],UserFriendsStringSideBar[index][1]});
	  				    	    						
	  				    	    					}

	  				    	    				});
			    	    	// One photo task starts per friend as its row is built; the task finds
			    	    	// its row again by the index it is given.
			    	    	new loadFriendPhotosSideBar().execute(new String[]{Integer.toString(j)});


			    	    	ll_friends_sidebar.addView(rl_friends_sidebar[j]);
		    	    }
		    	    
		    	    
		    	    ((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
		    	    ((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
		    	    
		    	    ((LinearLayout)findViewById(R.id.ll_area)).addView(ll_sidebar);
	    			   									    	
	    		}
	    		
	    	  } catch (Exception e) {
		         	
		        }
    		
	    	
    	}
	   
	    /**
	     * Acts only when the user is logged out: it resets the session, opens the logged-out home
	     * page and finishes this page. When logged in it does nothing.
	     */
	    public void openHomeNotLoggedin()
	    {
	    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
	        
	        if(loginFunction.isUserLoggedIn(getApplicationContext())){	        	
	        }
	        else
	        {				
		        loginFunction.logoutUser(getApplicationContext());
		           Intent i = new Intent(getApplicationContext(), HomePageNotLoggedin.class); 
		           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		           startActivity(i);
		           overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		           finish();
	        }
	    	
	    }
	    
	   /**
	    * When logged in, opens the news feed from the locally stored copy. Otherwise it logs out
	    * and opens LoginActivity without finishing this page.
	    */
	   public void openNewsFeed(){		
		   	
		   	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
	        
	        if(loginFunction.isUserLoggedIn(getApplicationContext())){	        	
	        	
	        	// The three fixed values after the id are not read by getUserNewsFeeds.
	        	new getUserNewsFeeds().execute(new String[]{dh.getUserDetails().get("consumerAlroraId"),"1","10","101"});
	     	      	             
	        }
	        else
	        {				
		        loginFunction.logoutUser(getApplicationContext());
		           Intent i = new Intent(getApplicationContext(), LoginActivity.class); 
		           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		           startActivity(i);
		           overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		           
	        }
		   
	   }
	   
	   
	   /**
	    * Puts the locally stored news feed into a bundle under "json" and opens NewsFeedPageTest
	    * with it.
	    */
	   private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
	        private ProgressDialog progressDialog;
	    	
	        @Override
	        protected void onPreExecute() {
	        } 
	       
	        @Override
	        protected Bundle doInBackground(String... args) {	        	
	                UserFunctions userFunction = new UserFunctions(getApplicationContext());	                
	                Bundle bundle = null;	                	        	
	        	try {	        		        											
		         	bundle = new Bundle();              	
		         	bundle.putString("json", dh.getNewsFeed());
		         					       					
	                
	        	} catch (Exception e) {	        		
	        		bundle = null;
	        	}	        	
	            return bundle;
	        }

		    @Override
	        protected void onPostExecute(Bundle NextLevelBundle) {
	        	// progressDialog is never created in this task, so it is dismissed only when
	        	// the dialog field is set.
	        	if (NextLevelBundle == null) {
		        	Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		        	if (progressDialog != null) progressDialog.dismiss();
	        	} else {   
		        	
		           Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
		           i.putExtras(NextLevelBundle);
	                startActivity(i);
	                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);                
	            }
	     } 

}
	   
	   /**
	    * Unlike openProfile and openFriends, the logged-out branch here also finishes this page.
	    */
	   public void openGroups()
	   {	
				   
		   	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
	        
	        if(loginFunction.isUserLoggedIn(getApplicationContext())){	        	
	        	
	        	 // The id argument is not read; getUserGroups loads the groups from the local
	        	 // database.
	        	 new getUserGroups().execute(new String[]{dh.getUserDetails().get("consumerAlroraId")});	      	             
	        }
	        else
	        {				
		        loginFunction.logoutUser(getApplicationContext());
		           Intent i = new Intent(getApplicationContext(), LoginActivity.class); 
		           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		           startActivity(i);
		           overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		           finish();
	        }
		   
		   
		   
	   }
	   
	   /**
	    * When logged in, fetches the user's profile through getUserProfile; otherwise it logs out
	    * and opens LoginActivity.
	    */
	   public void openProfile()
	   {
		   UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		   
		   if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		   {
			   loginFunction.logoutUser(getApplicationContext());
			   Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			   i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   startActivity(i);
			   overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		   }else
		   {
			   String consumerAlroraId = dh.getUserDetails().get("consumerAlroraId");
			   new getUserProfile().execute(consumerAlroraId);
		   }
	   }
	   
	   /**
	    * When logged in, loads the friend list through getUserFriends; otherwise it logs out and
	    * opens LoginActivity.
	    */
	   public void openFriends()
	   {
		   UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		   
		   if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		   {
			   loginFunction.logoutUser(getApplicationContext());
			   Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			   i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   startActivity(i);
			   overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		   }else
		   {
			   String consumerAlroraId = dh.getUserDetails().get("consumerAlroraId");
			   new getUserFriends().execute(consumerAlroraId);
		   }
	   }
	   
	   
	   /**
	    * Fetches the profile for the given consumerAlroraId through UserFunctions and opens
	    * ProfilePageTest with it in the "Profile" extra.
	    */
	   private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		   
	   private ProgressDialog progressDialog;

	        @Override
	        protected void onPreExecute() {
	        	progressDialog = ProgressDialog.show(TVSeriesResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                	
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    	// Cancelling the task means AsyncTask calls onCancelled instead of
                    	// onPostExecute, so no page opens after the user backs out.
                    	cancel(true);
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
		         					       					
	                
	        	} catch (Exception e) {	        		
	        	}	        	
	            return json;
	        }

		    @Override
	        protected void onPostExecute(JSONObject json) {
		    	// The intent is created up front but started only when a profile came back.
		    	Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
	        	if (json == null) {
		        	Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		        	progressDialog.dismiss();
	        	} else {   
		        	
		        	try {
		            	Gson gson = new Gson();
		            	
		            	i.putExtra("Profile", json.toString());
		            	startActivity(i);
		                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		                progressDialog.dismiss();	        	
		        	} catch (Exception e) {
			        	Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		        	}
	            }
	        }
	   }

	 /**
	  * Loads the groups JSON from the local database and opens GroupsListPage with it in the
	  * "Groups" extra; a missing or unparsable value gives the retry toast.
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
	                
	        	} catch (Exception e) {	        	}	        	
	            return json;
	        }

		    @Override
	        protected void onPostExecute(JSONObject json) {
	        	Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
	        	try {
	            	Gson gson = new Gson();	            
	                if (json == null) {
	                	Toast.makeText(getApplicationContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	                	
	                } else { 
	                	i.putExtra("Groups", json.toString());
	                	startActivity(i);
	                    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	                }	            
	            } catch (Exception e) {
	            	Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	            }
	     } 

}
	 
	  /**
	   * Loads the friends JSON from the local database and opens FriendsPage with it in the
	   * "Friends" extra; a missing or unparsable value gives the retry toast.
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
	                
	        	} catch (Exception e) {	        	}	        	
	            return json;
	        }

		    @Override
	        protected void onPostExecute(JSONObject json) {
	        	
		    	Intent i = new Intent(getApplicationContext(), FriendsPage.class);
	        	try {
	        		
	                if (json == null) {
	                	Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	                	
	                } else { 
	                	i.putExtra("Friends", json.toString());
	                	startActivity(i);
	                	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	                }	            
	            } catch (Exception e) {
	            	Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	            }
	     } 	 
	 }

	  /**
	   * Opens the notifications page in its "getFriends" mode when logged in; otherwise it logs
	   * out and opens LoginActivity.
	   */
	  public void openNotificationFriends()
      {
        if (userFunctions.isUserLoggedIn(getApplicationContext())) {
                DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
                new getUserNotifications().execute(new String[] {dh.getUserDetails().get("consumerAlroraId"),
                                "1", "10", "101", "101", "getFriends"});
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
  public void openNotifications()
  {
	if (userFunctions.isUserLoggedIn(getApplicationContext())) {
		DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		// Of these arguments, getUserNotifications reads only the last one, which becomes the
		// page's "messageType".
		new getUserNotifications().execute(new String[] { dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101", "101", "getNotifications"});
	} else {
		userFunctions.logoutUser(getApplicationContext());
		Intent login = new Intent(getApplicationContext(), LoginActivity.class);
		login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(login);
		overridePendingTransition( R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}	
	   
	   /**
	    * Opens LoginActivity and finishes this page only when no user is logged in; otherwise it
	    * does nothing.
	    */
	   public void loginUser()
	    {
	        if(userFunctions.isUserLoggedIn(getApplicationContext())){	        	
	        	
	     	      	             
	        }
	        else
	        {
	        	 Intent i = new Intent(getApplicationContext(), LoginActivity.class); 
		           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		           startActivity(i);
		           overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		           finish();
	        }
	    }
	    
	    
	   public void logoutUser()
	    {
	    	new logoutUserAsync().execute(new String[]{});
	    		    	
	    }
	   
	   
	   /**
	    * Logs out on the server first. The local session is cleared and LoginActivity opened only
	    * when the reply has success 101; any other result leaves the user logged in and shows a
	    * toast.
	    */
	   private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		   
		   	private ProgressDialog progressDialog;

	        @Override
	        protected void onPreExecute() {
	        	progressDialog = ProgressDialog.show(TVSeriesResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                	
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    	cancel(true);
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
		         					       					
	                
	        	} catch (Exception e) {	        		
	        	}	        	
	            return json;
	        }

		    @Override
	        protected void onPostExecute(JSONObject json) { 
		    	// Dismissed first, so every branch below runs with the progress dialog gone.
		    	progressDialog.dismiss();
	        	if (json == null) {
		        	Toast.makeText(getBaseContext(),R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();		        	
	        	} else {   
		        	
		        	try {
		        		if (json.getInt("success") == 101) {
		        			userFunctions.logoutUser(getApplicationContext());
				           Intent i = new Intent(getApplicationContext(), LoginActivity.class); 
				           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           startActivity(i);
				           overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				           finish();
		        		} else {
		        			Toast.makeText(getBaseContext(),R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();		        	
		        		}
		        	} catch (Exception e) {
	        			Toast.makeText(getBaseContext(),R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();

		        	}
	            }
	        }
	   }

	  
	   /**
	    * Opens the share-app page and keeps this page on the back stack.
	    */
	   public void openShareAppPage(){
	   	
	   	
	   	 Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
	          
             
	        startActivity(searchRestaurant);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);            
	     
	   }
	   
	   public void openCheckin()
	   {
		   
		   	 Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
	          
             
		        startActivity(searchRestaurant);
		        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		        finish();
		     
	   }
	   
	   
	   /**
	    * Opens HomePage and finishes this page.
	    */
	   public void openHome()
	   {
		   
		   	 Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
	          
             
		        startActivity(searchRestaurant);
		        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		        finish();
		     
	   }
	   /**
	    * Refreshes the badge each time the page returns to the foreground. Unlike
	    * onCreateOptionsMenu, a non-zero count sets the item visible again, so a badge hidden
	    * earlier can reappear.
	    */
	   @Override
		 public void onResume()
		 {  
			 super.onResume();			
		    if(userFunction.isUserLoggedIn(getApplicationContext()))
			{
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
		        notifCount.setOnClickListener(new OnClickListener()
		        {
					@Override
					public void onClick(View arg0) {
						
						openNotifications();
					}
		        });
		    }
		        // The receiver is registered only while logged in, and onPause unregisters it
		        // only if it was registered here.
		        getApplicationContext().registerReceiver(mMessageReceiver,new IntentFilter("new_notification"));
		        receiverRegistered = true;
			   
			   
			}
		        
		 
		 }
		 	
		 @Override
		 protected void onPause()
		 {
			 super.onPause();
			 // The flag ensures only a receiver registered in onResume is unregistered;
			 // unregistering a receiver that is not registered throws IllegalArgumentException.
			 if(receiverRegistered)
				{
			 getApplicationContext().unregisterReceiver(mMessageReceiver);
			 receiverRegistered = false;
				}
		 }
	   boolean receiverRegistered;
	   /**
	    * Registered on the application context, so it stays active until unregisterReceiver is
	    * called explicitly; onPause does that.
	    */
	   private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	// The refresh applies only to a "new_notification" message and once the options
	        	// menu has been created; other broadcasts are ignored.
	        	String message = intent.getStringExtra("message");   
	        	if(userFunction.isUserLoggedIn(getApplicationContext())){
	        		
		        	if(menu != null && "new_notification".equals(message)){
		        		MenuItem item = menu.findItem(R.id.action_notifications_new);
		        		String mNotifCount = dh.getNotifCount();
		        		MenuItemCompat.setActionView(item, R.layout.feed_update_count);
		        		Button notifCount = (Button) MenuItemCompat.getActionView(item);		        
		        		notifCount.setText(mNotifCount);
		        		if (mNotifCount.equals("0")) {
		        			item.setVisible(false);
		        		} else {
		        			MenuItemCompat.setShowAsAction(item, 2);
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
	   * Starts NotificationPage with "messageType" taken from args[5]. doInBackground returns null
	   * every time and onPostExecute ignores its argument, so the page opens on every run.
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
	                
	        	} catch (Exception e) {}	        	
	            return null;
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
	     * Fetches the full details for a series id through searchMovieByID and opens TVAboutPage
	     * with them under "json". If the call returns null, toString throws, the bundle becomes
	     * null and a retry toast is shown instead.
	     */
	    private class getTVAboutPage extends AsyncTask<String, Void, Bundle> {
		    
		       private ProgressDialog progressDialog;	
		    
		        @Override
		        protected void onPreExecute() {
			        	progressDialog = ProgressDialog.show(TVSeriesResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
		            	
		                @Override
		                public void onCancel(DialogInterface dialog) {
		                	cancel(true);
		                	progressDialog.cancel();
		               }    
		              });
			        	progressDialog.setCanceledOnTouchOutside(false);
			        	progressDialog.setIndeterminate(true);
		                progressDialog.show();
		        } 
		       
		        @Override
		        protected Bundle doInBackground(String... args) {	        	
		                Bundle bundle = null;	                	        	
		        	try {
		        		bundle = new Bundle();
		        		bundle.putString("json", userFunction.searchMovieByID(args[0]).toString());
		                
		        	} catch (Exception e) {	        		
		        		bundle = null;
		        	}	        	
		            return bundle;
		        }

			    @Override
		        protected void onPostExecute(Bundle NextLevelBundle) { 			    	 
			        	if (NextLevelBundle == null) {
				        	Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				        	progressDialog.dismiss();
			        	} else {   			        		
				        	Intent i = new Intent(getApplicationContext(), TVAboutPage.class);			           
				           i.putExtras(NextLevelBundle);
				                  startActivity(i);
				                  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				                  
				                progressDialog.dismiss();
				                
				         }
		        }
	    
		    
	    }
	    
	    public void openMusic()
	    {
	    	
	    	Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);
	          
            
	        startActivity(searchRestaurant);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);            
	    	
	    }
	    
	    
	    public void openBooks()
	    {
	    	
	    	 Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);
	          
            
	        startActivity(searchRestaurant);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);            
	    	
	    }
	    
	    
	    public void openTV()
	    {
	    	
	    	Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);
	          
            
	        startActivity(searchRestaurant);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);            
	    	
	    }
	    
	    public void openMovies()
	    {
	    	
	    	Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
	          
            
	        startActivity(searchRestaurant);
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);            
	    	
	    }
	    
	    /**
	     * Shares a series to the user's profile. The arguments are the series id, the message text
	     * and the source code. A reply with success 101 shows the shared toast; a null reply,
	     * including one where toString on a null result threw, shows the retry toast.
	     */
	    private class shareTVSeries extends AsyncTask<String, Void, JSONObject> {
	        private ProgressDialog progressDialog;

	        @Override
	        protected void onPreExecute() {	        	
	            
	        	progressDialog = ProgressDialog.show(TVSeriesResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                	
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    	cancel(true);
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
	                try {
	                	Bundle NextLevelBundle = new Bundle();
	                    detailsJSON = userFunction.shareTVSeries(args[0], args[1],args[2]);
	                    NextLevelBundle.putString("json", detailsJSON.toString());	                    
	                } catch (Exception e) {
	                	detailsJSON = null;
	                }
	            return detailsJSON;
	        }

	        @Override
	        protected void onPostExecute(JSONObject detailsJSON) {
	            if (detailsJSON == null) {
	            	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	            	
	            	progressDialog.dismiss();
	            } else {            
	            	try {
	            		progressDialog.dismiss();
	            		if (detailsJSON.getInt("success") == 101) {
	            			Toast.makeText(getBaseContext(), R.string.global_shared,Toast.LENGTH_SHORT).show();
	            		} else {
	            			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	            		}
	            	} catch (Exception e) {	            		
	            	}
	            }	                        	           
	        }
	    }
	    
	    /**
	     * Shares a series with one group or friend. The arguments are the series id, the message,
	     * the row's tag and the source code; replies are handled the same way as in shareTVSeries.
	     */
	    private class shareTVSeriesGroup extends AsyncTask<String, Void, JSONObject> {
	        private ProgressDialog progressDialog;

	        @Override
	        protected void onPreExecute() {	        	
	            
	        	progressDialog = ProgressDialog.show(TVSeriesResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                	
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    	cancel(true);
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
	                try {
	                	Bundle NextLevelBundle = new Bundle();
	                    detailsJSON = userFunction.shareTVSeriesGroup(args[0], args[1],args[2],args[3]);
	                    NextLevelBundle.putString("json", detailsJSON.toString());	                    
	                } catch (Exception e) {
	                	detailsJSON = null;
	                }
	            return detailsJSON;
	        }

	        @Override
	        protected void onPostExecute(JSONObject detailsJSON) {
	            if (detailsJSON == null) {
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
	            	} catch (Exception e) {	            		
	            	}
	            }	                        	           
	        }
	    }
	 
	  	@Override
	    public void onStart() {
	        super.onStart();
	        // Reports the page start and stop to analytics, paired across onStart and onStop.
	        EasyTracker.getInstance(this).activityStart(this);
	    }

	    @Override
	    public void onStop() {
	        super.onStop();
	        EasyTracker.getInstance(this).activityStop(this);
	    }
	  
	  /**
	   * Fetches a restaurant profile for two arguments and opens RestaurantPage with it under
	   * "RestaurantProfileJSON"; this page stays on the back stack.
	   */
	  private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {
	        private ProgressDialog progressDialog;

	        @Override
	        protected void onPreExecute() {	        	
	            
	        	progressDialog = ProgressDialog.show(TVSeriesResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                	
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    	cancel(true);
                    	progressDialog.cancel();
                   }    
                  });
	        	progressDialog.setCanceledOnTouchOutside(false);
	        	progressDialog.setIndeterminate(true);
                progressDialog.show();
	        }

	        @Override
	        protected Bundle doInBackground(String... args) {
	                Bundle bundle = null;
	                try {
	        bundle = new Bundle();
	        
	        bundle.putString("RestaurantProfileJSON", userFunction.getRestaurantProfileJSON(args[0], args[1]).toString());
	                } catch (Exception e) {
	                	bundle = null;
	                }
	            return bundle;
	        }

	        @Override
	        protected void onPostExecute(Bundle NextLevelBundle) {
	            if (NextLevelBundle == null) {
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
	   * Like GetRestaurantPage but for RetailerPage under "RetailerProfileJSON", and it finishes
	   * this page after opening the next.
	   */
	  private class GetRetailerPage extends AsyncTask<String, Void, Bundle> {
	        private ProgressDialog progressDialog;

	        @Override
		        protected void onPreExecute() {	        	
		            
		        	progressDialog = ProgressDialog.show(TVSeriesResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
	                	
	                    @Override
	                    public void onCancel(DialogInterface dialog) {
	                    	cancel(true);
	                    	progressDialog.cancel();
	                   }    
	                  });
		        	progressDialog.setCanceledOnTouchOutside(false);
		        	progressDialog.setIndeterminate(true);
	                progressDialog.show();
		        }

	        @Override
	        protected Bundle doInBackground(String... args) {
	                Bundle bundle = null;
	                try {
	        bundle = new Bundle();
	        
	        bundle.putString("RetailerProfileJSON", userFunction.getRetailerProfileJSON(args[0], args[1]).toString());
	                } catch (Exception e) {
	                	bundle = null;
	                }
	            return bundle;
	        }

	        @Override
	        protected void onPostExecute(Bundle NextLevelBundle) {
	            if (NextLevelBundle == null) {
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
	   * Like GetRetailerPage but for TravelRetailerPage under "TravelRetailerProfileJSON"; it also
	   * finishes this page.
	   */
	  private class GetTravelRetailerPage extends AsyncTask<String, Void, Bundle> {
	        private ProgressDialog progressDialog;

	        @Override
		        protected void onPreExecute() {	        	
		            
		        	progressDialog = ProgressDialog.show(TVSeriesResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
	                	
	                    @Override
	                    public void onCancel(DialogInterface dialog) {
	                    	cancel(true);
	                    	progressDialog.cancel();
	                   }    
	                  });
		        	progressDialog.setCanceledOnTouchOutside(false);
		        	progressDialog.setIndeterminate(true);
	                progressDialog.show();
		        }

	        @Override
	        protected Bundle doInBackground(String... args) {
	                Bundle bundle = null;
	                try {
	        bundle = new Bundle();
	        
	        bundle.putString("TravelRetailerProfileJSON", userFunction.getTravelRetailerProfileJSON(args[0], args[1]).toString());
	                } catch (Exception e) {
	                	bundle = null;
	                }
	            return bundle;
	        }

	        @Override
	        protected void onPostExecute(Bundle NextLevelBundle) {
	            if (NextLevelBundle == null) {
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
	 	   * Runs a search for args[0] in the stored city and reopens this activity with
	 	   * "SearchResultsJSON", "pageNo" set to "1" and "Query", the extras onCreate reads, then
	 	   * finishes the current instance.
	 	   */
	 	  private class GetSearchDetails extends AsyncTask<String, Void, Bundle> {
	  	        private ProgressDialog progressDialog;

	  	        @Override
	  	        protected void onPreExecute() {	        	
	  	            
	  	        	progressDialog = ProgressDialog.show(TVSeriesResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
	                  	
	                      @Override
	                      public void onCancel(DialogInterface dialog) {
	                      	cancel(true);
	                      	progressDialog.cancel();
	                     }    
	                    });
	  	        	progressDialog.setCanceledOnTouchOutside(false);
	  	        	progressDialog.setIndeterminate(true);
	                  progressDialog.show();
	  	        }

	  	        @Override
	  	        protected Bundle doInBackground(String... args) {
	  	                Bundle bundle = null;
	  	                try {	                

	  		        		
	  		         	bundle = new Bundle();
	  		         	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
	  		         	bundle.putString("SearchResultsJSON", userFunction.getSearchResultsJSON(args[0], dh.getCity(),"1").toString());
	  		         	bundle.putString("pageNo", "1");
	  		         	bundle.putString("Query", args[0]);
	  		         	
	  	                } catch (Exception e) {
	  	                	bundle = null;
	  	                }
	  	            return bundle;
	  	        }

	  	        @Override
	  	        protected void onPostExecute(Bundle NextLevelBundle) {
	  	            if (NextLevelBundle == null) {
	  	            	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	      
	  	                progressDialog.dismiss();
	  	            } else {                
	  	            	Intent i = new Intent(getApplicationContext(), TVSeriesResultsPage.class);
	  	                i.putExtras(NextLevelBundle);
	  	                startActivity(i);
	  	                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	  	                finish();  
	  	                progressDialog.dismiss();
	  	            }	                	           
	  	        }
	  	    }
	  
	 /**
	  * Fetches another page of results for the query in args[0] and the stored city, merges it
	  * with jsonCurrent, and redraws the list through populateResults.
	  */
	 private class getMoreResults extends AsyncTask<String, Void, JSONObject> {
	        private ProgressDialog progressDialog;

	        @Override
	        protected void onPreExecute() {	        	
	            
	        	progressDialog = ProgressDialog.show(TVSeriesResultsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                	
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    	cancel(true);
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
	                	Bundle bundle = new Bundle();
	        		DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
	        		// pageNo is incremented here and then one is added to it again for the
	        		// request. Example: from the initial 0, the first call sets pageNo to 1 and
	        		// asks for page "2"; the next call sets 2 and asks for "3".
	        		pageNo++;
		         	 json = userFunction.getSearchResultsJSON(args[0], dh.getCity(), Integer.toString(pageNo+1));
		         	
	                } catch (Exception e) {
	                	
	                }
	            return json;
	        }

	        @Override
	        protected void onPostExecute(JSONObject jObject) {
	            if (jObject == null) {
	            	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	            	progressDialog.dismiss();	            	
	            } else {                
	            	JSONObject jsonFinal = new JSONObject();
	        		
		        	try {
		        		// For each of the six keys, concatJArray receives the new page as arr1 and
		        		// the current results as arr2, so existing entries come first and new ones
		        		// follow. A missing key stops the merge there, and the keys already copied
		        		// are all that populateResults receives.
		        		jsonFinal.put("Retail", concatJArray(new JSONArray(jObject.getString("Retail")),new JSONArray(jsonCurrent.getString("Retail"))));
		        		jsonFinal.put("TravelRetail", concatJArray(new JSONArray(jObject.getString("TravelRetail")),new JSONArray(jsonCurrent.getString("TravelRetail"))));
		        		jsonFinal.put("RestaurantRetail", concatJArray(new JSONArray(jObject.getString("RestaurantRetail")),new JSONArray(jsonCurrent.getString("RestaurantRetail"))));
		        		jsonFinal.put("RetailSecondary", concatJArray(new JSONArray(jObject.getString("RetailSecondary")),new JSONArray(jsonCurrent.getString("RetailSecondary"))));
		        		jsonFinal.put("TravelRetailSecondary", concatJArray(new JSONArray(jObject.getString("TravelRetailSecondary")),new JSONArray(jsonCurrent.getString("TravelRetailSecondary"))));
		        		jsonFinal.put("RestaurantRetailSecondary", concatJArray(new JSONArray(jObject.getString("RestaurantRetailSecondary")),new JSONArray(jsonCurrent.getString("RestaurantRetailSecondary"))));
		        		
		        	} catch (Exception e) {
		 				
		 			}
	                
	                populateResults(jsonFinal);
	                progressDialog.dismiss();
	            }	                	           
	        }
	    }
	    
}
