/*
 * Shows a list of TV episodes from search-result JSON passed in the launching intent, beside a
 * drawer sidebar that lists the user's groups and friends, or a registration form when nobody is
 * logged in. onCreate sets up the action bar and drawer, fills the sidebar from locally stored
 * JSON, then hands the intent's JSON to populateResults, which inflates one row per episode. Each
 * row opens the episode's detail page or, for a logged-in user, share dialogs that post to the
 * profile or to a chosen group or friend through AsyncTask subclasses. Menu items and sidebar rows
 * start further AsyncTasks that read the local database or the server and open the next activity
 * with the data in a Bundle. A broadcast receiver, registered in onResume and removed in onPause,
 * keeps the notification count in the action bar current.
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
 * Many fields are shared between lifecycle methods, click listeners and AsyncTask callbacks. Only
 * doInBackground runs off the main thread, so fields it writes, such as json and NewsFeedBundle,
 * are read afterwards in the matching onPostExecute.
 */
public class TVSeriesEpisodesResults extends ActionBarActivity {
	UserFunctions userFunction;
	DatabaseHandler dh;
	Gson gson;
	Bundle PreviousLevelBundle ;
	/**
	 * Loop index of populateResults, kept as a field. No listener reads it, because once the loop
	 * ends it holds the row count rather than any row's index.
	 */
	int i ;
	String Query;
	/**
	 * Keys read from the registration response in RegisterAsyncTask. KEY_SUCCESS carries the
	 * result code, and KEY_NAME, KEY_EMAIL and KEY_CONSUMER_ALRORA_ID are read from its user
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
	JSONObject jsonProfile;
	/**
	 * Last registration response. RegisterAsyncTask.doInBackground assigns it and its
	 * onPostExecute reads it.
	 */
	JSONObject json;
	EditText inputEmail;
	EditText inputPassword;
	TextView loginErrorMsg;
	LinearLayout sidebar_register;
	Button LoadMoreButton;
	/**
	 * Page counter for getMoreResults. As an int field it starts at 0 and is raised before each
	 * request.
	 */
	int pageNo;
	ListView lvFriends;
	
	
	static final int DATE_DIALOG_ID = 0;
	int dateSetFlag ;
	private int mYear;
	private int mMonth;
	private int mDay;
		
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Options menu, saved by onCreateOptionsMenu only for a logged-in user. onResume and the
	 * receiver skip the badge update while it is still null.
	 */
	Menu menu;
	DatabaseHandler db;
	
	LinearLayout ll_groups_sidebar ;
	LinearLayout ll_friends_sidebar ;
	LinearLayout ll_sidebar;
	/**
	 * Sidebar row views, indexed like UserGroupsStringSideBar and UserFriendsStringSideBar. Each
	 * row's view id is set to its index so its click listener can find its data.
	 */
	RelativeLayout[] rl_groups_sidebar ;
	RelativeLayout[] rl_friends_sidebar ;
	RelativeLayout[] RestaurantRetailProfilesSecondaryRL;
	RelativeLayout[ ] rl_channels_sidebar;
	/**
	 * Rows of the share-with-group dialog, with groups first and then friends. They are rebuilt
	 * each time that dialog opens.
	 */
	RelativeLayout[ ] UserGroupsRL;
	/**
	 * Groups and friends decoded from offline JSON for the share dialog, one inner array per row.
	 * Group rows use column 0 as id, 1 as name and 2 as member count; friend rows use column 0 as
	 * name and column 1 as the share target.
	 */
	String[][] UserGroupsString;
	String[][] UserFriendsString;
	LayoutInflater layoutInflater ;

	/**
	 * Sidebar copies of the same decoded data. Friend column 2 serves as the friend id for feeds
	 * and photos.
	 */
	String[][] UserChannelsStringSideBar ;
	String[][] UserGroupsStringSideBar ;
	String[][] UserFriendsStringSideBar ;
	/**
	 * One inflated row per episode, replaced on every populateResults call.
	 */
	RelativeLayout[] SongsRL;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	/**
	 * Extras passed from doInBackground to onPostExecute by getUserNotifications, getGroupPage and
	 * getFriendFeeds. Whichever task assigned it last supplies the extras.
	 */
	Bundle NewsFeedBundle;

	private ArrayList<RelativeLayout> navDrawerItems;
	private NavDrawerListAdapter adapter;
	private ActionBarDrawerToggle mDrawerToggle;

	String email ;
	String password ;
	JSONObject jsonFavBusinesses;
	JSONArray jArrayFavBusiness;
	/**
	 * The JSON last passed to populateResults; getMoreResults merges the next page into it.
	 */
	JSONObject jsonCurrent;
	JSONArray jArrayRestaurants;
	JSONArray jArrayRetail;
	JSONArray jArrayTravel;
	JSONArray jArrayRestaurantsSecondary;
	JSONArray jArrayRetailSecondary;
	JSONArray jArrayTravelSecondary;
	UserFunctions userFunctions;
	RecommendStore recommendStore;
	GroupRecommendStore grouprecommendStore;
	/**
	 * Id of the episode whose share dialog was opened most recently. The share buttons read it
	 * when clicked, not when the dialog was built.
	 */
	String EpisodeId ;
	/**
	 * True only between a registration in onResume and the next onPause, so the two calls stay
	 * paired.
	 */
	boolean receiverRegistered;
	
	 /**
	  * Order matters: the content view must be set before findViewById can find the drawer, and
	  * userFunctions and dh must exist before the login check. Sidebar errors are swallowed on
	  * their own, but null extras or a missing or malformed SearchResultsJSON end in the outer
	  * catch and leave the result list empty.
	  */
	 public void onCreate(Bundle savedInstanceState) {
			// Lets this thread do disk and network work without StrictMode complaints. Several
			// steps here and in onPostExecute callbacks, such as the profile fetch after
			// registration, run on the main thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			gson = new Gson();
			layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			super.onCreate(savedInstanceState);
			
			PreviousLevelBundle = getIntent().getExtras();
			userFunction = new UserFunctions(getApplicationContext());
			dh = new DatabaseHandler(getApplicationContext());
	        setContentView(R.layout.songsearchresultspage);
			
			
			
			try
			{
				// Forces the cached ViewConfiguration to report no hardware menu key, so the
				// action bar draws its overflow button. Any reflection failure, such as the field
				// being absent, is ignored.
				ViewConfiguration config = ViewConfiguration.get(this);     
				Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");     

				if(menuKeyField != null) {         
					menuKeyField.setAccessible(true);         
					menuKeyField.setBoolean(config, false);     
				  }
			}catch(Exception ex) {}
			


			
			layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			gson = new Gson();NewsFeedBundle = new Bundle();
			
			// Sidebar container for logged-in users. populateSideBar fills its group and friend
			// sections and then adds it to ll_area.
			ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout,null);

			// Both drawer states show an empty title; the action bar title is also hidden further
			// down.
			mTitle = mDrawerTitle = "";
			 navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
			 navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
			 mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			 mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
			
			// Column containers for sidebar rows. They must exist before populateSideBar appends
			// rows to them.
			ll_groups_sidebar = new LinearLayout(this);
			ll_friends_sidebar = new LinearLayout(this);
			
			
			 ActionBarPolicy abp = ActionBarPolicy.get(this); 
			boolean overFlow = abp.showsOverflowMenuButton();
						
			ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
			ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
	        userFunctions = new UserFunctions(getApplicationContext()); 
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setHomeButtonEnabled(true);
	        getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
	        getSupportActionBar().setDisplayShowTitleEnabled(false);
	        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
	        
			// Links the app icon to the drawer. Each open or close swaps the action bar title and
			// rebuilds the menu through onPrepareOptionsMenu.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
					R.drawable.ic_drawer, //nav menu toggle icon
					R.string.empty_string, // nav drawer open - description for accessibility
					R.string.empty_string // nav drawer close - description for accessibility
					) {
				public void onDrawerClosed(View view) {
					getSupportActionBar().setTitle(mTitle);
					// calling onPrepareOptionsMenu() to show action bar icons
					supportInvalidateOptionsMenu();
				}
	 
				public void onDrawerOpened(View drawerView) {
					getSupportActionBar().setTitle(mDrawerTitle);
					// calling onPrepareOptionsMenu() to hide action bar icons
					supportInvalidateOptionsMenu();
				}
			};
			mDrawerLayout.setDrawerListener(mDrawerToggle);
			
			if (savedInstanceState == null) {
				// on first time display view for first nav item
				displayView(0);
			}

			dh = new DatabaseHandler(getApplicationContext());
			
			// Logged-in users get the sidebar built from the groups-and-friends JSON stored
			// locally; other users get the registration form in its place.
			try {
				if(userFunctions.isUserLoggedIn(getApplicationContext()))
				{
					try {
					populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
					} catch (Exception ex) {}
				}
				else
				{
					sidebarRegister();
				}
				
				// This runs after the sidebar step, which catches its own failure.
				JSONObject json = new JSONObject(PreviousLevelBundle.getString("SearchResultsJSON"));
				Query = PreviousLevelBundle.getString("Query");

				populateResults(json);
				
			}catch (Exception ex)
			{
				
			}
		}

	 /**
	  * Replaces the result list with one row per element of the "json" array, reading id_, "long
	  * imdb title", season and episode from each; an element with season 2 and episode 5 shows
	  * "Season 2 Episode 5". The id is copied into the tags of the title and the three icons, and
	  * every listener reads it back from the clicked view. Login state at render time decides
	  * whether the icons open share dialogs or show a toast.
	  */
	 public void populateResults(JSONObject json)
	 {
		 final LayoutInflater layoutInflater = ( LayoutInflater )getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			jsonCurrent = json;
			
			LinearLayout ll_restaurent_results = (LinearLayout)findViewById(R.id.search_restaurant_ll_display);
			
			// Clearing first means a later call, such as the one from getMoreResults, shows only
			// the JSON it is given and does not append to the old rows.
			ll_restaurent_results.removeAllViews();


			try
			{
				
				
				final Gson gson = new Gson();
				// Throws when the key is missing, and the outer catch then leaves the list empty.
				JSONArray jArraySongs = json.getJSONArray("json");
				SongsRL = new RelativeLayout[jArraySongs.length()];
				for(i=0 ; i <jArraySongs.length() ; i++ )
				{
					JSONObject e = jArraySongs.getJSONObject(i);
					SongsRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.tv_episode_list_layout,null);
					// A missing id_ throws here, outside the inner try, and ends the whole loop
					// through the outer catch. Rows added before that point stay on screen.
					SongsRL[i].setTag(e.getString("id_"));
					// Failures here are swallowed per row: fields after the failing one stay
					// unset, but the row is still wired and added.
					try
					{
						((TextView)SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setTag(e.getString("id_"));
						((TextView)SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setText(e.getString("long imdb title"));
						((TextView)SongsRL[i].findViewById(R.id.textView1)).setText("Season "+e.getString("season")+" Episode "+e.getString("episode"));
						
						((TextView)SongsRL[i].findViewById(R.id.textView2)).setVisibility(View.GONE);
						((ImageView)SongsRL[i].findViewById(R.id.imageView2)).setTag(e.getString("id_"));
						((ImageView)SongsRL[i].findViewById(R.id.imageView1)).setTag(e.getString("id_"));
						((ImageView)SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setTag(e.getString("id_"));
					}catch(Exception e2)
					{
						
					}
					((TextView)SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View arg0) 
						{
							String movieID = (String)arg0.getTag();								
							// Opens the detail page for the id stored on the tapped title.
							new getTVEpisodeAboutPage().execute(new String[]{movieID });
						}
					});
					
					// Login is checked once per row at render time, so logging in later does not
					// rewire existing rows until populateResults runs again.
					if(userFunction.isUserLoggedIn(getApplicationContext()))
					{
						((ImageView)SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(final View v) 
							{
								// Builds a share dialog with a message box and two buttons. The
								// arrow, imageView2 and imageView1 handlers repeat this code and
								// differ only in the code string sent with each share: "1004",
								// "1005" and "1006" in that order.
								final Dialog dialog = new Dialog(TVSeriesEpisodesResults.this, R.style.myBackgroundStyle);
								final ScrollView sv2 = new ScrollView(TVSeriesEpisodesResults.this);
								final LinearLayout ll2 = new LinearLayout(TVSeriesEpisodesResults.this);

								ll2.setOrientation(LinearLayout.VERTICAL);
								// Saves the tapped row's id in the EpisodeId field for the buttons
								// below.
								EpisodeId = (String)v.getTag();
								
								sv2.removeAllViews();
								ll2.removeAllViews();
								
								final EditText MessageRetail = new EditText(TVSeriesEpisodesResults.this);
								MessageRetail.setHint(R.string.global_enter_message);
								ll2.addView(MessageRetail);
								final Button addToMingle = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2,false);
								addToMingle.setText(R.string.gb_share_on_profile);								
								ll2.addView(addToMingle );
								
								final Button addToGroup = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2,false);
								addToGroup.setText(R.string.gb_share_with_friend_or_group);								
								ll2.addView(addToGroup );
								
								sv2.addView(ll2);

								v.getId();
								
								// Fresh stores for each dialog. grouprecommendStore is given the
								// message text when the group list is built.
								recommendStore=new RecommendStore();
								grouprecommendStore=new GroupRecommendStore();
								final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
								

								
								// Opens a second dialog with the user's groups under a group icon,
								// then friends under a person icon, taken from JSON stored offline
								// for the logged-in user's id. Tapping a row shares EpisodeId with
								// the message text read at tap time and the row's tag as target,
								// then closes only this list; the first dialog stays open.
								addToGroup.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										final Dialog dialogGroup = new Dialog(TVSeriesEpisodesResults.this, R.style.myBackgroundStyle);
										final ScrollView sv2Group = new ScrollView(TVSeriesEpisodesResults.this);
										final LinearLayout ll2Group = new LinearLayout(TVSeriesEpisodesResults.this);
										ll2Group.setOrientation(LinearLayout.VERTICAL);
										sv2Group.addView(ll2Group);
										
										final ImageView tvGr = new ImageView(TVSeriesEpisodesResults.this);
										tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
										ll2Group.addView(tvGr);
										
										dialogGroup.setCancelable(true);
				        				dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener()
				        				{
				        					@Override
				        					public void onCancel(DialogInterface dialog) 
				        					{
				        						dialog.dismiss();
				        					}
				        				});
										
										   	 final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
										   	 final UserFunctions userFunction = new UserFunctions(getApplicationContext());
											    // Offline lookup by the stored consumerAlroraId. dh
											    // is closed at once because nothing else in this
											    // handler uses it.
											    JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String)dh.getUserDetails().get("consumerAlroraId"));
											   	dh.close();
											    try{
													UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
													UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),String[][].class);
													// Sized for groups plus friends. For example, 2
													// groups and 3 friends give 5 rows: indices 0-1 are
													// groups and 2-4 are friends, and friend row j reads
													// UserFriendsString[j-2].
													UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];

													int j;
													for(j=0;j<UserGroupsString.length;j++)
													{
														UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
														((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
														((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
														// Group rows use column 0 as their tag, which
														// becomes the share target.
														UserGroupsRL[j].setTag(UserGroupsString[j][0]);
													}

													for(j=UserGroupsString.length ;j<UserGroupsRL.length;j++)
													{
														UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
														((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
														// Friend rows use column 1 as the tag and show
														// column 0 as the name.
														UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
													}

													for(j=0;j<UserGroupsRL.length;j++)
													{
														// Runs once per row with the message as it is when
														// the list opens, not when a row is tapped.
														grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
														UserGroupsRL[j].setOnClickListener(new OnClickListener()
														{

															@Override
															public void onClick(View v) {
																String GroupId = (String)v.getTag();
																// Arguments in order: episode id, message, target
																// tag, share code.
																new shareTVEpisodeGroup().execute(new String[]{EpisodeId,MessageRetail.getText().toString(),GroupId,"1004" });
										                		dialogGroup.dismiss();
															}
														});
														// The person icon goes before the first friend row.
														// With no friends, j never equals
														// UserGroupsString.length inside this loop, so no
														// icon is added.
														if(j==UserGroupsString.length)
														{
															final ImageView tv = new ImageView(TVSeriesEpisodesResults.this);
															tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
															ll2Group.addView(tv );
														}
														ll2Group.addView( UserGroupsRL[j]);
														
														
													}
													
												    // Reached only when every step above succeeded. A
												    // missing key or malformed offline JSON means no
												    // list appears.
												    dialogGroup.setContentView(sv2Group);
				                					dialogGroup.show();

											    }catch(Exception e)
											    {
													
											    }										
									}
								});

								// Shares to the user's own profile with code "1004", then closes
								// the dialog without waiting for the task to finish.
								addToMingle.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v) 
									{
										final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
								    	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
								    	final Gson gson = new Gson();
								    	
								    	new shareTVEpisode().execute(new String[]{EpisodeId,MessageRetail.getText().toString(),"1004" });
								    	dh.close();
								    	dialog.dismiss();
									}
								});
								
								dialog.setContentView(sv2);
								dialog.setTitle(R.string.gb_dialog_share);
								
								// Cancelling with back or an outside touch only dismisses the
								// dialog; nothing is shared.
								dialog.setCancelable(true);
				        		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				        		{
				        			@Override
				        			public void onCancel(DialogInterface dialog) 
				        			{
				        				dialog.dismiss();
				        			}
				        		});
								dialog.show();
							}
						});
						
						
						
						
						
						
						
						
						((ImageView)SongsRL[i].findViewById(R.id.imageView2)).setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								// Same dialog as the arrow handler, but both share paths send code
								// "1005".
								final Dialog dialog = new Dialog(TVSeriesEpisodesResults.this, R.style.myBackgroundStyle);
								final ScrollView sv2 = new ScrollView(TVSeriesEpisodesResults.this);
								final LinearLayout ll2 = new LinearLayout(TVSeriesEpisodesResults.this);

								ll2.setOrientation(LinearLayout.VERTICAL);
								
								EpisodeId = (String)v.getTag();
								
								sv2.removeAllViews();
								ll2.removeAllViews();
								
								final EditText MessageRetail = new EditText(TVSeriesEpisodesResults.this);
								MessageRetail.setHint(R.string.global_enter_message);
								ll2.addView(MessageRetail);
								final Button addToMingle = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2,false);
								addToMingle.setText(R.string.gb_share_on_profile);								
								ll2.addView(addToMingle );
								
								final Button addToGroup = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2,false);
								addToGroup.setText(R.string.gb_share_with_friend_or_group);								
								ll2.addView(addToGroup );
								
								sv2.addView(ll2);

								v.getId();
								
								recommendStore=new RecommendStore();
								grouprecommendStore=new GroupRecommendStore();
								final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
								

								
								addToGroup.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										final Dialog dialogGroup = new Dialog(TVSeriesEpisodesResults.this, R.style.myBackgroundStyle);
										final ScrollView sv2Group = new ScrollView(TVSeriesEpisodesResults.this);
										final LinearLayout ll2Group = new LinearLayout(TVSeriesEpisodesResults.this);
										ll2Group.setOrientation(LinearLayout.VERTICAL);
										sv2Group.addView(ll2Group);
										
										final ImageView tvGr = new ImageView(TVSeriesEpisodesResults.this);
										tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
										ll2Group.addView(tvGr);
										
										dialogGroup.setCancelable(true);
				        				dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener()
				        				{
				        					@Override
				        					public void onCancel(DialogInterface dialog) 
				        					{
				        						dialog.dismiss();
				        					}
				        				});
										
										   	 final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
										   	 final UserFunctions userFunction = new UserFunctions(getApplicationContext());
											    JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String)dh.getUserDetails().get("consumerAlroraId"));
											   	dh.close();
											    try{
													UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
													UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),String[][].class);
													UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];

													int j;
													for(j=0;j<UserGroupsString.length;j++)
													{
														UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
														((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
														((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
														UserGroupsRL[j].setTag(UserGroupsString[j][0]);
													}

													for(j=UserGroupsString.length ;j<UserGroupsRL.length;j++)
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
															public void onClick(View v) {
																String GroupId = (String)v.getTag();
																// Group or friend share with code "1005"; the target
																// is the tapped row's tag.
																new shareTVEpisodeGroup().execute(new String[]{EpisodeId,MessageRetail.getText().toString(),GroupId,"1005" });
										                		dialogGroup.dismiss();
															}
														});
														if(j==UserGroupsString.length)
														{
															final ImageView tv = new ImageView(TVSeriesEpisodesResults.this);
															tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
															ll2Group.addView(tv );
														}
														ll2Group.addView( UserGroupsRL[j]);
														
														
													}
													
												    dialogGroup.setContentView(sv2Group);
				                					dialogGroup.show();

											    }catch(Exception e)
											    {
													
											    }										
									}
								});

								addToMingle.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v) 
									{
										final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
								    	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
								    	final Gson gson = new Gson();
								    	
								    	// Profile share with code "1005".
								    	new shareTVEpisode().execute(new String[]{EpisodeId,MessageRetail.getText().toString(),"1005" });
								    	dh.close();
								    	dialog.dismiss();
									}
								});
								
								dialog.setContentView(sv2);
								dialog.setTitle(R.string.gb_dialog_share);
								
								dialog.setCancelable(true);
				        		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				        		{
				        			@Override
				        			public void onCancel(DialogInterface dialog) 
				        			{
				        				dialog.dismiss();
				        			}
				        		});
								dialog.show();
								
								
								
								
							}
						});

						((ImageView)SongsRL[i].findViewById(R.id.imageView1)).setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								// Same dialog once more, with code "1006" on both share paths.
								final Dialog dialog = new Dialog(TVSeriesEpisodesResults.this, R.style.myBackgroundStyle);
								final ScrollView sv2 = new ScrollView(TVSeriesEpisodesResults.this);
								final LinearLayout ll2 = new LinearLayout(TVSeriesEpisodesResults.this);

								ll2.setOrientation(LinearLayout.VERTICAL);
								
								EpisodeId = (String)v.getTag();
								
								sv2.removeAllViews();
								ll2.removeAllViews();
								
								final EditText MessageRetail = new EditText(TVSeriesEpisodesResults.this);
								MessageRetail.setHint(R.string.global_enter_message);
								ll2.addView(MessageRetail);
								final Button addToMingle = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2,false);
								addToMingle.setText(R.string.gb_share_on_profile);								
								ll2.addView(addToMingle );
								
								final Button addToGroup = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2,false);
								addToGroup.setText(R.string.gb_share_with_friend_or_group);								
								ll2.addView(addToGroup );
								
								sv2.addView(ll2);

								v.getId();
								
								recommendStore=new RecommendStore();
								grouprecommendStore=new GroupRecommendStore();
								final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
								

								
								addToGroup.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										final Dialog dialogGroup = new Dialog(TVSeriesEpisodesResults.this, R.style.myBackgroundStyle);
										final ScrollView sv2Group = new ScrollView(TVSeriesEpisodesResults.this);
										final LinearLayout ll2Group = new LinearLayout(TVSeriesEpisodesResults.this);
										ll2Group.setOrientation(LinearLayout.VERTICAL);
										sv2Group.addView(ll2Group);
										
										final ImageView tvGr = new ImageView(TVSeriesEpisodesResults.this);
										tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
										ll2Group.addView(tvGr);
										
										dialogGroup.setCancelable(true);
				        				dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener()
				        				{
				        					@Override
				        					public void onCancel(DialogInterface dialog) 
				        					{
				        						dialog.dismiss();
				        					}
				        				});
										
										   	 final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
										   	 final UserFunctions userFunction = new UserFunctions(getApplicationContext());
											    JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String)dh.getUserDetails().get("consumerAlroraId"));
											   	dh.close();
											    try{
													UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
													UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),String[][].class);
													UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];

													int j;
													for(j=0;j<UserGroupsString.length;j++)
													{
														UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
														((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
														((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
														UserGroupsRL[j].setTag(UserGroupsString[j][0]);
													}

													for(j=UserGroupsString.length ;j<UserGroupsRL.length;j++)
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
															public void onClick(View v) {
																String GroupId = (String)v.getTag();
																// Group or friend share with code "1006".
																new shareTVEpisodeGroup().execute(new String[]{EpisodeId,MessageRetail.getText().toString(),GroupId,"1006" });
										                		dialogGroup.dismiss();
															}
														});
														if(j==UserGroupsString.length)
														{
															final ImageView tv = new ImageView(TVSeriesEpisodesResults.this);
															tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
															ll2Group.addView(tv );
														}
														ll2Group.addView( UserGroupsRL[j]);
														
														
													}
													
												    dialogGroup.setContentView(sv2Group);
				                					dialogGroup.show();

											    }catch(Exception e)
											    {
													
											    }										
									}
								});

								addToMingle.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v) 
									{
										final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
								    	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
								    	final Gson gson = new Gson();
								    	
								    	// Profile share with code "1006".
								    	new shareTVEpisode().execute(new String[]{EpisodeId,MessageRetail.getText().toString(),"1006" });
								    	dh.close();
								    	dialog.dismiss();
									}
								});
								
								dialog.setContentView(sv2);
								dialog.setTitle(R.string.gb_dialog_share);
								
								dialog.setCancelable(true);
				        		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				        		{
				        			@Override
				        			public void onCancel(DialogInterface dialog) 
				        			{
				        				dialog.dismiss();
				        			}
				        		});
								dialog.show();
								
								
								
								
							}
						});
					}
					else
					{

						((ImageView)SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(final View v) 
							{
								// Without a login, each of the three icons only shows a toast
								// asking the user to log in.
								Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
							}
						});
						
						
						
						
						((ImageView)SongsRL[i].findViewById(R.id.imageView2)).setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
							}
						});

						((ImageView)SongsRL[i].findViewById(R.id.imageView1)).setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
							}
						});

					}
					// Added after its listeners are attached, so every row that reaches the list
					// can be tapped.
					ll_restaurent_results.addView(SongsRL[i]);
				}
				
				
				
			}catch(Exception ex2)
			{
				
			}
	 }
	 
	 /**
	  * Returns a new array with arr2's elements followed by arr1's, leaving both inputs unchanged.
	  * For arr1 = [c] and arr2 = [a, b] the result is [a, b, c], and an empty input adds nothing.
	  * getMoreResults passes the new page as arr1 and the current data as arr2, so older entries
	  * stay in front.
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
		 * Finishes instead of calling super, then sets the slide animation that applies to this
		 * exit.
		 */
		public void onBackPressed() {	
			this.finish();
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		
		/**
		 * Inflates the logged-in or logged-out menu. For a logged-in user the notification item
		 * gets a button as its action view showing the stored count; the item is hidden when the
		 * count is the string "0", and the button opens notifications. The menu is kept in a field
		 * so onResume and the receiver can update the badge.
		 */
		public boolean onCreateOptionsMenu(Menu menu)
		{
			if(userFunctions.isUserLoggedIn(getApplicationContext()))
			{
				this.menu = menu;
				
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.main, menu);
				MenuItem item = menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
				
				final Button notifCount;

				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
		    	notifCount = (Button) MenuItemCompat.getActionView(item);

		    	
				if(mNotifCount.equals("0"))
				{
					item.setVisible(false);
				}
				notifCount.setText(mNotifCount);

				
				notifCount.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0) 
					{
						openNotifications();
					}
				});
			}
			else
			{
    			MenuInflater inflater = getMenuInflater();
    			inflater.inflate(R.menu.mainnotloggedin, menu);

			}
			
					
			return true;
		}
		
		
		public void openHowToUse()
		{
			Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			this.finish();
		}		

		/**
		 * The drawer toggle handles the event first, so tapping the app icon opens or closes the
		 * drawer. Ids from both menus are handled here because only one menu is inflated at a
		 * time.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// toggle nav drawer on selecting action bar app icon/title
			if (mDrawerToggle.onOptionsItemSelected(item)) {
				return true;
			}
			 switch(item.getItemId())
		        {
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
		
		/***
		 * Called when invalidateOptionsMenu() is triggered
		 */
		@Override
		public boolean onPrepareOptionsMenu(Menu menu) {
			boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
			return super.onPrepareOptionsMenu(menu);
		}
		
		private void displayView(int position) {

		}

		//Setting ActionBar Title
		@Override
		public void setTitle(CharSequence title) {
			mTitle = title;
			getSupportActionBar().setTitle(mTitle);
		}
		 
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
		 * Adds the registration form to ll_area. The button handler rejects a blank name,
		 * username, email or password; each check overwrites flag, so the last failing field wins.
		 * For example, a blank first name plus a blank email gives flag 5 and the email toast.
		 * Registration starts only when all four are filled and a connection is available.
		 */
		public void sidebarRegister()
		{
			sidebar_register = (LinearLayout) layoutInflater.inflate(R.layout.login_sidebar, null);
			
			((LinearLayout)findViewById(R.id.ll_area)).addView(sidebar_register);
			Button btnregister = (Button) sidebar_register.findViewById(R.id.btnRegister);

			btnregister.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					String firstname = ((EditText)sidebar_register.findViewById(R.id.registerName)).getText().toString();
					String lastname = "";
					String username = ((EditText)sidebar_register.findViewById(R.id.registerUsername)).getText().toString();
					String country = "";
					String city = "";
					String dateOfBirth = "1930-01-01";
					String gender = "";
					String email = ((EditText)sidebar_register.findViewById(R.id.registerEmail)).getText().toString();
					String password = ((EditText)sidebar_register.findViewById(R.id.registerPassword)).getText().toString();
					String mobile = "";
					
					int flag=0;
					//0 : Everything was ok
					//1: Passwords don't match
					//2: firstname empty
					//3: username empty
					//4: country empty
					//5: email empty
					//6: password empty

					if(firstname.trim().length() == 0)
					{
						flag = 2;
					}
					if(username.trim().length() == 0)
					{
						flag = 3;
					}
					if(email.trim().length() == 0)
					{
						flag = 5;
					}
					if(password.trim().length() == 0)
					{
						flag = 6;
					}
					
					if(flag == 0)
					{
						
				    	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				    	if(cd.isConnectingToInternet())
				    	{
							// Argument order must match registerUserTest, because
							// RegisterAsyncTask passes args[0] to args[9] through unchanged.
							// Unused fields go as empty strings along with a fixed birth date.
							new RegisterAsyncTask().execute(new String[]{firstname,lastname,username,country,city,gender,dateOfBirth,email,password,mobile});					    		
				    	}
				    	else
				    	{
				    		Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
				    	}
					}
					else if(flag== 1)
					{
						Toast.makeText(getBaseContext(), R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();
					}
					else if(flag== 2)
					{
						Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
					}
					else if(flag== 3)
					{
						Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();
					}
					else if(flag== 4)
					{
						Toast.makeText(getBaseContext(), R.string.enter_country, Toast.LENGTH_SHORT).show();
					}
					else if(flag== 5)
					{
						Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
					}
					else if(flag== 6)
					{
						Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		/**
		 * Builds the sidebar from JSON holding UserGroups and UserFriends, each decoded by Gson
		 * into String[][]. Group rows show columns 1 and 2 and open the group page; friend rows
		 * show column 0, carry column 2 as their tag, open that friend's feed and load a photo in
		 * the background. Group and friend row ids overlap, but each listener reads only its own
		 * array. A failure before the final addView keeps the sidebar off the screen.
		 */
		public void populateSideBar(JSONObject jObject)
		{
			try
			{
				if(userFunctions.isUserLoggedIn(getApplicationContext()))
				{
					UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
					UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"),String[][].class);
								
					rl_groups_sidebar=new RelativeLayout[UserGroupsStringSideBar.length];
					rl_friends_sidebar=new RelativeLayout[UserFriendsStringSideBar.length];				
					int i=0;
					for(i=0 ; i< UserGroupsStringSideBar.length ; i++)
					{
						rl_groups_sidebar[i] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);
						((TextView)rl_groups_sidebar[i].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[i][1]);
						((TextView)rl_groups_sidebar[i].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[i][2]+" members");
						rl_groups_sidebar[i].setTag(UserGroupsStringSideBar[i][0]);
						rl_groups_sidebar[i].setId(i);
						
						rl_groups_sidebar[i].setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View arg0) 
							{
								int index = arg0.getId();
								// Arguments: the group id for the database lookup, three strings
								// getGroupPage does not read, then id, name and member count for
								// the next page.
								new getGroupPage().execute(new String[]{UserGroupsStringSideBar[index][0],"1","10","101",UserGroupsStringSideBar[index][0],UserGroupsStringSideBar[index][1],UserGroupsStringSideBar[index][2]});

							}
						});
						
						ll_groups_sidebar.addView(rl_groups_sidebar[i]);
					}
					for(i=0 ; i< UserFriendsStringSideBar.length ; i++)
					{
						rl_friends_sidebar[i] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_friends, null);
						((TextView)rl_friends_sidebar[i].findViewById(R.id.group_name)).setText(UserFriendsStringSideBar[i][0]);
						rl_friends_sidebar[i].setTag(UserFriendsStringSideBar[i][2]);
						rl_friends_sidebar[i].setId(i);
						rl_friends_sidebar[i].setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View arg0) 
							{
								int index = arg0.getId();
								// Sends the tag (column 2) as friend id, column 0 as name, and
								// column 1 as args[5], which getFriendFeeds stores as
								// FriendshipId.
								new getFriendFeeds().execute(new String[]{(String)arg0.getTag(),"1","10","101",UserFriendsStringSideBar[index][0],UserFriendsStringSideBar[index][1]});
							}
						});
						
						// Passes the row index as a string. The task reads that friend from
						// UserFriendsStringSideBar and writes the image into the row with the same
						// index.
						new loadFriendPhotosSideBar().execute(new String[]{Integer.toString(i)});
						
						ll_friends_sidebar.addView(rl_friends_sidebar[i]);
					}

					
					((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
					((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
					((LinearLayout)findViewById(R.id.ll_area)).addView(ll_sidebar);
				}
			}
			catch(Exception e)
			{
				
			}
		}
		
		/**
		 * Acts only when nobody is logged in: it clears session data, opens the logged-out home
		 * page and finishes. For a logged-in user the tap does nothing.
		 */
		public void openHomeNotLoggedin()
		{
			final UserFunctions loginFunction = new UserFunctions(getApplicationContext());
        	if(!loginFunction.isUserLoggedIn(getApplicationContext()))
        	{
				loginFunction.logoutUser(getApplicationContext());
				Intent i = new Intent(getApplicationContext(), HomePageNotLoggedin.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

				this.finish();
        	}			
		}

		/**
		 * A logged-out user is sent to the login page after session data is cleared. Otherwise the
		 * cached feed is loaded through getUserNewsFeeds with the stored user id.
		 */
		public void openNewsFeed()
		{
			final UserFunctions loginFunction = new UserFunctions(getApplicationContext());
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
				new getUserNewsFeeds().execute(new String[]{(String)dh.getUserDetails().get("consumerAlroraId"),"1","10","101"});
        	}
		}
		
		/**
		 * Same pattern as openNewsFeed, but the logged-out path also finishes this activity.
		 */
		public void openGroups()
		{
			final UserFunctions loginFunction = new UserFunctions(getApplicationContext());
        	if(!loginFunction.isUserLoggedIn(getApplicationContext()))
        	{
				loginFunction.logoutUser(getApplicationContext());
				Intent i = new Intent(getApplicationContext(), LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				this.finish();
        	}
        	else
        	{
				new getUserGroups().execute(new String[]{(String)dh.getUserDetails().get("consumerAlroraId")});
        	}
		}

		/**
		 * Logged-out users go to login; otherwise the profile for the stored user id is fetched
		 * through getUserProfile.
		 */
		public void openProfile()
		{
			final UserFunctions loginFunction = new UserFunctions(getApplicationContext());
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
				new getUserProfile().execute(new String[]{(String)dh.getUserDetails().get("consumerAlroraId")});
        	}
		}
		
		/**
		 * Logged-out users go to login; otherwise locally stored friends open through
		 * getUserFriends.
		 */
		public void openFriends()
		{
			final UserFunctions loginFunction = new UserFunctions(getApplicationContext());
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
				new getUserFriends().execute(new String[]{(String)dh.getUserDetails().get("consumerAlroraId")});
        	}
		}
		
		/**
		 * Both notification entry points start getUserNotifications and differ only in args[5],
		 * the messageType passed to NotificationPage: "getFriends" here and "getNotifications" in
		 * openNotifications.
		 */
		public void openNotificationFriends()
		{
			if(userFunctions.isUserLoggedIn(getApplicationContext()))
			{
				final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				new getUserNotifications().execute(new String[]{(String)dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getFriends"});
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
				final DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				new getUserNotifications().execute(new String[]{(String)dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getNotifications"});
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
		 * Registers the account in the background. On success code 101, it stores the returned
		 * user and token locally and continues to FriendSuggestionsOnRegister.
		 */
		private class RegisterAsyncTask extends AsyncTask<String,Void,JSONObject> {
			private ProgressDialog progressDialog;
			/**
			 * Cancelling this progress dialog only closes it; the registration request keeps
			 * running.
			 */
			protected void onPreExecute() {
				progressDialog= ProgressDialog.show(TVSeriesEpisodesResults.this, "", "Registering...", true,true,new DialogInterface.OnCancelListener()
				     {
				         public void onCancel(DialogInterface dialog) 
				         {
				         }
				     });
				
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
			
			/**
			 * Stores the response in the json field as well as returning it. onPostExecute reads
			 * that field, which is the same object whenever jsonRet is non-null.
			 */
			@Override
			protected JSONObject doInBackground(String... args) {
				JSONObject result = null;
				try
				{
				json = userFunction.registerUserTest(args[0],args[1],args[2],args[3],args[4],args[5],args[6],args[7],args[8],args[9]);
				result=json;
				}catch(Exception e)
				{
					
				}
				return result;
		    }
			@Override
			protected void onPostExecute(JSONObject jsonRet) {
				try {
					if (jsonRet == null)
					{
		         		Toast.makeText(getApplicationContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		         		progressDialog.dismiss();
					}
					else
					{
						// Code 101 replaces the local session with the returned user and token and
						// fetches the profile on the main thread, which the StrictMode policy from
						// onCreate allows. It then opens friend suggestions and finishes.
						if (json.getInt(KEY_SUCCESS) == 101){
							DatabaseHandler db = new DatabaseHandler(getApplicationContext());
							JSONObject json_user = json.getJSONObject("user");
							
							// Runs before addUser, so whatever logoutUser clears cannot remove the
							// user added next.
							userFunction.logoutUser(getApplicationContext());
							db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL), json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");

							db.updateToken(json_user.getString("token"));

							jsonProfile = userFunction.getUserProfileAtLogin(json.getJSONObject("user").getString("consumerAlroraId"));
							db.updateProfileJSON(jsonProfile.toString());
							
							// Launch the second registration step
							Intent dashboard = new Intent(getApplicationContext(), FriendSuggestionsOnRegister.class);
							db.close();
							// Close all views before launching it
							dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(dashboard);
							overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
							
							progressDialog.dismiss();
							finish();
						}
						else if (json.getInt(KEY_SUCCESS) == 0){
							// Error in registration
							progressDialog.dismiss();
			         		// Code 0 shows the server's message as a toast; code 404 below shows
			         		// it in a dialog closed by Ok.
			         		Toast.makeText(getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
							
						}
						else if(json.getInt(KEY_SUCCESS) == 404)
						{
							final Dialog dialog = new Dialog(TVSeriesEpisodesResults.this, R.style.myBackgroundStyle);
							LinearLayout ll_message = new LinearLayout(TVSeriesEpisodesResults.this);
							ll_message.setOrientation(LinearLayout.VERTICAL);
							ScrollView sv = new ScrollView(TVSeriesEpisodesResults.this);
							sv.addView(ll_message);
							
							TextView tv_message = new TextView(TVSeriesEpisodesResults.this);
							tv_message.setText(json.getString("message"));
							ll_message.addView(tv_message);
							
							Button ok_button = new Button(TVSeriesEpisodesResults.this);
							ok_button.setText("Ok");
							ll_message.addView(ok_button);

							ok_button.setOnClickListener(new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog.dismiss();
								}
							});
							dialog.setContentView(sv);
							dialog.show();
							progressDialog.dismiss();
						}
						else
						{
							// Any other code only dismisses the progress dialog.
							progressDialog.dismiss();
						}
					}
				}
				catch (Exception e) {
					Toast.makeText(getApplicationContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
			
			}
		}
		
		/**
		 * Opens the login page and finishes only when nobody is logged in; for a logged-in user it
		 * does nothing.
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
	    * logoutUser uses asynctask to logout the user at server & deletes user data from local database and logs out
	    */
	   public void logoutUser()
		{
			new logoutUserAsync().execute(new String[]{});
		}
	   
		/**
		 * Cancelling the progress dialog cancels the task, so onPostExecute does not run. Only a
		 * server code of 101 clears the local session and returns to login; any other result, or a
		 * failure, leaves the user logged in and shows a toast.
		 */
		private class logoutUserAsync extends AsyncTask <String, Void, JSONObject>
		{
			private ProgressDialog progressDialog;
			
			protected void onPreExecute() {
				progressDialog=ProgressDialog.show(TVSeriesEpisodesResults.this, "", getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener()
				     {
				         public void onCancel(DialogInterface dialog) 
				         {
				         	logoutUserAsync.this.cancel(true);
				         	logoutUserAsync.this.progressDialog.cancel();
				         }
				     });
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
			@Override
			protected JSONObject doInBackground(String... args) {
		    	JSONObject result = null;
		    	try
		    	{
					result=userFunctions.logoutUserServer();
		    	}
		    	catch(Exception e)
		    	{
		    		
		    	}
				return result;
		    }
			@Override
			protected void onPostExecute(JSONObject result)
			{
				progressDialog.dismiss(); 				
				if(result == null)
				{
			   		Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
				else
				{
					try
					{
						if(result.getInt("success") == 101)
						{
						   	userFunctions.logoutUser(getApplicationContext());

							Intent i = new Intent(getApplicationContext(), LoginActivity.class);
							// Closing all the Activities
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// Starting Login Activity
							startActivity(i);
							overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
							finish();
						}
						else
						{
				    		Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();

						}
					}catch(Exception ex)
					{
			    		Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}
				}
			}
	    }

	   public void openShareAppPage()
	   {
			Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
			startActivity(searchRestaurant);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	   }

	   /**
	    * openCheckin and openHome finish this activity after launching; openShareAppPage keeps it
	    * on the back stack.
	    */
	   public void openCheckin()
	    {
			Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
			startActivity(searchRestaurant);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			this.finish();
	    }
	   public void openHome()
	    {
			Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
			startActivity(searchRestaurant);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			this.finish();
	    }
	   
		/**
		 * For a logged-in user this refreshes the badge once the menu exists and then registers
		 * the receiver. Unlike onCreateOptionsMenu, it also shows the item again when the count is
		 * no longer "0".
		 */
		@Override 
		public void onResume()
		{
			super.onResume();
			if(userFunction.isUserLoggedIn(getApplicationContext()))
			{

				if(menu!=null)
				{
					MenuItem item = menu.findItem(R.id.action_notifications_new);
					final Button notifCount;



					String mNotifCount = dh.getNotifCount();
					MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			    	notifCount = (Button) MenuItemCompat.getActionView(item);

			    	
					
					notifCount.setText(mNotifCount);

					
					if(mNotifCount.equals("0"))
					{
						item.setVisible(false);
					}
					else
					{
						item.setVisible(true);
					}
					
					notifCount.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View arg0) 
						{
							// Launch the notifications page
							openNotifications();
						}
					});
				}
				// Registration is tied to being logged in. onPause unregisters only when this
				// registration took place.
				getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));
				receiverRegistered = true;
			}
		}

	   /**
	    * Acts only when a user is logged in, a menu exists and the intent's "message" extra is
	    * "new_notification". It re-reads the count from the database, pins the item to the action
	    * bar when non-zero, and hides it at "0".
	    */
	   private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		      @Override
		      	public void onReceive(Context context, Intent intent) {
		        	String message=intent.getStringExtra("message");
		        	if(userFunction.isUserLoggedIn(getApplicationContext()))
		        	{
			      		if(menu != null && "new_notification".equals(message))
			      		{
		        			MenuItem item = menu.findItem(R.id.action_notifications_new);
		    		    	final Button notifCount;
		    		    	
		    		    	String mNotifCount = dh.getNotifCount();
		    		    	
		    		    	MenuItemCompat.setActionView(item, R.layout.feed_update_count);
		    		    	notifCount = (Button) MenuItemCompat.getActionView(item);
		    		    	notifCount.setText(mNotifCount);
		    				if(mNotifCount.equals("0"))
		    				{
		    					item.setVisible(false);
		    				}
		    				else
		    				{
		    					MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
		    					item.setVisible(true);
		    				}
		    				
		    				notifCount.setOnClickListener(new OnClickListener()
		    				{
		    					@Override
		    					public void onClick(View arg0) 
		    					{
		    						// Launch the notifications page
			    					openNotifications();
		    					}
		    				});
		        		}
		        	}
		      	}
		    };

		    @Override
		protected void onPause() {
			super.onPause();
			if(receiverRegistered)
			{
				receiverRegistered = false;
				getApplicationContext().unregisterReceiver(mMessageReceiver);
			}
		}
		
		/**
		 * These media-page launchers keep this activity on the back stack.
		 */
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
		 * Reports this activity's start and stop to Google Analytics through EasyTracker.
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
		
	    private class SlideMenuClickListener implements ListView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// display view for selected nav drawer item
				displayView(position);
			}
		}
	    
		/**
		 * Fetches a restaurant profile with args[0] and args[1] and opens RestaurantPage with it
		 * as RestaurantProfileJSON. Any failure, including a null profile whose toString throws,
		 * gives a null bundle and a retry toast. Cancelling the progress dialog cancels the task.
		 */
		private class GetRestaurantPage extends AsyncTask<String,Void,Bundle> {
			private ProgressDialog progressDialog;
			
			protected void onPreExecute() {

				progressDialog=ProgressDialog.show(TVSeriesEpisodesResults.this, "", getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener()
				     {
				         public void onCancel(DialogInterface dialog) 
				         {
				         	GetRestaurantPage.this.cancel(true);
				         	GetRestaurantPage.this.progressDialog.cancel();
				         }
				     });
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
			
			@Override
			protected Bundle doInBackground(String... args) 
			{
				Bundle NextLevelBundle = null;
				try
				{
				    NextLevelBundle = new Bundle();
					NextLevelBundle.putString("RestaurantProfileJSON", userFunction.getRestaurantProfileJSON(args[0],args[1]).toString());
				}catch(Exception e)
				{
					NextLevelBundle = null;
				}
				return NextLevelBundle;
		    }
			@Override
			protected void onPostExecute(Bundle NextLevelBundle) {
					if (NextLevelBundle == null)
					{
		         		Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		         		progressDialog.dismiss();
					}
					else
					{
						Intent i = new Intent(getApplicationContext(), RestaurantPage.class);
						i.putExtras(NextLevelBundle);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						progressDialog.dismiss();
					}
			}
		}
		/**
		 * Same pattern for retailers, except that it finishes this activity after opening
		 * RetailerPage.
		 */
		private class GetRetailerPage extends AsyncTask<String,Void,Bundle> {
			private ProgressDialog progressDialog;
			
			protected void onPreExecute() {

				progressDialog=ProgressDialog.show(TVSeriesEpisodesResults.this, "", getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener()
				     {
				         public void onCancel(DialogInterface dialog) 
				         {
				         	GetRetailerPage.this.cancel(true);
				         	GetRetailerPage.this.progressDialog.cancel();
				         }
				     });
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
			
			@Override
			protected Bundle doInBackground(String... args) 
			{
				Bundle NextLevelBundle = null;
				try
				{
				    NextLevelBundle = new Bundle();
					NextLevelBundle.putString("RetailerProfileJSON", userFunction.getRetailerProfileJSON(args[0],args[1]).toString());
				}catch(Exception e)
				{
					NextLevelBundle = null;
				}
				return NextLevelBundle;
		    }
			@Override
			protected void onPostExecute(Bundle NextLevelBundle) {
					if (NextLevelBundle == null)
					{
		         		Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		         		progressDialog.dismiss();
					}
					else
					{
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
		 * Same pattern for travel retailers, also finishing after opening TravelRetailerPage.
		 */
		private class GetTravelRetailerPage extends AsyncTask<String,Void,Bundle> {
			private ProgressDialog progressDialog;
			
			protected void onPreExecute() {

				progressDialog=ProgressDialog.show(TVSeriesEpisodesResults.this, "", getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener()
				     {
				         public void onCancel(DialogInterface dialog) 
				         {
				         	GetTravelRetailerPage.this.cancel(true);
				         	GetTravelRetailerPage.this.progressDialog.cancel();
				         }
				     });
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
			
			@Override
			protected Bundle doInBackground(String... args) 
			{
				Bundle NextLevelBundle = null;
				try
				{
				    NextLevelBundle = new Bundle();
					NextLevelBundle.putString("TravelRetailerProfileJSON", userFunction.getTravelRetailerProfileJSON(args[0],args[1]).toString());
				}catch(Exception e)
				{
					NextLevelBundle = null;
				}
				return NextLevelBundle;
		    }
			@Override
			protected void onPostExecute(Bundle NextLevelBundle) {
					if (NextLevelBundle == null)
					{
		         		Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		         		progressDialog.dismiss();
					}
					else
					{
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
	     * Runs a fresh search for args[0] in the stored city and reopens this activity with page 1
	     * of the results. The current instance finishes, so the new results replace it.
	     */
	    private class GetSearchDetails extends AsyncTask<String, Void, Bundle> {
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {

				progressDialog=ProgressDialog.show(TVSeriesEpisodesResults.this, "", getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener()
				     {
				         public void onCancel(DialogInterface dialog) 
				         {
				         	GetSearchDetails.this.cancel(true);
				         	GetSearchDetails.this.progressDialog.cancel();
				         }
				     });
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
			
			@Override
			protected Bundle doInBackground(String... args) {
				Bundle NextLevelBundle = null;
				try
				{
				    NextLevelBundle = new Bundle();
					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
					// Puts the search JSON, pageNo "1" and the query under the keys onCreate
					// reads.
					NextLevelBundle.putString("SearchResultsJSON", userFunction.getSearchResultsJSON(args[0],dh.getCity(),"1").toString());
					NextLevelBundle.putString("pageNo", "1");
					NextLevelBundle.putString("Query", args[0]);
				}catch(Exception e)
				{
					NextLevelBundle = null;
				}
				return NextLevelBundle;
		    }
			@Override
			protected void onPostExecute(Bundle NextLevelBundle) {
					if (NextLevelBundle == null)
					{
		         		Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		         		progressDialog.dismiss();
					}
					else
					{
						Intent i = new Intent(getApplicationContext(), TVSeriesEpisodesResults.class);
						i.putExtras(NextLevelBundle);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						finish();
						progressDialog.dismiss();
					}
			}
	    }
	    /**
	     * Fetches the profile for args[0] and opens ProfilePageTest with its JSON in the Profile
	     * extra. A null result shows a retry toast.
	     */
	    private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
			private ProgressDialog progressDialog;

			protected void onPreExecute() {

				progressDialog=ProgressDialog.show(TVSeriesEpisodesResults.this, "", getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener()
				     {
				         public void onCancel(DialogInterface dialog) 
				         {
				         	getUserProfile.this.cancel(true);
				         	getUserProfile.this.progressDialog.cancel();
				         }
				     });
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);
				progressDialog.show();

			}
			@Override
			protected JSONObject doInBackground(String... args) {
				JSONObject jObject=null;
				try
				{
		        	UserFunctions ufun = new UserFunctions(getApplicationContext());
					jObject=ufun.getUserProfile(args[0]);									
				}catch(Exception e){}
				return jObject;
		    }
			@Override
			protected void onPostExecute(JSONObject j) {
					Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
				      if(j==null)
				      {
				    	  Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				    	  progressDialog.dismiss();
				      }
				      else
				      {
				    	  	try{ 
				    	  		Gson gson = new Gson();
				    	  		i.putExtra("Profile",j.toString());
				    	  		startActivity(i);
				    	  		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				    	  		progressDialog.dismiss();
				    	  		}catch(Exception e)
						    	  {
				    	    		Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				    	    	  }
				      }
			}
	    }
	    /**
	     * Reads friends JSON from the local database rather than the network and opens FriendsPage
	     * with it. A parse failure gives null and a toast.
	     */
	    private class getUserFriends extends AsyncTask<String, Void, JSONObject> {
			@Override
			protected void onPreExecute() {

			}
			@Override
			protected JSONObject doInBackground(String... args) {
				JSONObject jObject=null;
				try
				{
					jObject=new JSONObject(dh.getFriends());
					
				}catch(Exception e){}
				return jObject;
		    }
			@Override
			protected void onPostExecute(JSONObject j) {
				try {

					Intent i = new Intent(getApplicationContext(), FriendsPage.class);
				      if(j==null)
				      {
				    	  Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				      }
				      else
				      {
				    	  	i.putExtra("Friends", j.toString());
				    	  	startActivity(i);
				    	  	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				      }
				}
				catch (Exception e) {
					Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
	    }
	    /**
	     * Reads groups JSON from the local database and opens GroupsListPage with it in the Groups
	     * extra. A null result shows a toast.
	     */
	    private class getUserGroups extends AsyncTask<String, Void, JSONObject> {
			@Override
			protected void onPreExecute() {

			}
			@Override
			protected JSONObject doInBackground(String... args) {
				JSONObject jObject=null;
				try
				{
					jObject=new JSONObject(dh.getGroups());
				}catch(Exception e){}
				return jObject;
		    }
			@Override
			protected void onPostExecute(JSONObject j) {
				Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
				try {
					Gson gson = new Gson();
				      if(j==null)
				      {
				    	  Toast.makeText(getApplicationContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				      }
				      else
				      {
				    	  	i.putExtra("Groups", j.toString());
				    	  	startActivity(i);
				    	  	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				      }
				}
				catch (Exception e) {
					Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
	    }
	    /**
	     * doInBackground only records args[5] as messageType in NewsFeedBundle and always returns
	     * null. onPostExecute ignores the result and opens NotificationPage with that bundle.
	     */
	    private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {
			@Override
			protected void onPreExecute() {

			}
			@Override
			protected JSONObject doInBackground(String... args) {
				JSONObject jObject=null;
				try
				{
					NewsFeedBundle = new Bundle();
					NewsFeedBundle.putString("messageType", args[5]);
					
				}catch(Exception e){}
				return jObject;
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
	     * Wraps the news feed stored in the local database under "json" and opens
	     * NewsFeedPageTest. A database failure gives null and a toast.
	     */
	    private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() 
			{
			}
			@Override
			protected Bundle doInBackground(String... args) 
			{
				Bundle b = null;
				UserFunctions ufun = new UserFunctions(getApplicationContext());
				try
				{
					b = new Bundle();
					b.putString("json", dh.getNewsFeed());
					
					
				}catch(Exception e){b = null; }
				return b;
		    }
			@Override
			protected void onPostExecute(Bundle b) {
					if (b==null)
					{
		         		Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					}
					else
					{
						Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
						i.putExtras(b);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					}
			}
	    }
	    /**
	     * Loads the stored group feed by the id in args[0], then fills NewsFeedBundle with it plus
	     * the id, name and member count from args[4] to args[6]. On success GroupPage starts for a
	     * result with request code 3.
	     */
	    private class getGroupPage extends AsyncTask<String, Void, JSONObject> {
			@Override
			protected void onPreExecute() {

			}
			@Override
			protected JSONObject doInBackground(String... args) {
				JSONObject jObject=null;
				UserFunctions ufun = new UserFunctions(getApplicationContext());
				String grid = args[0];
				try
				{
					jObject=new JSONObject(dh.getGroupFeedsJSON(grid));
					NewsFeedBundle = new Bundle();
					NewsFeedBundle.putString("json", jObject.toString());
					NewsFeedBundle.putString("groupId", args[4]);
					NewsFeedBundle.putString("groupName", args[5]);
					NewsFeedBundle.putString("groupNoOfMembers", args[6]);
					
					
				}
				catch(Exception e)
				{
					jObject = null;
				}
				return jObject;
		    }
			@Override
			protected void onPostExecute(JSONObject j) {				      
			      if(j==null)
			      {
			    	  Toast.makeText(getApplicationContext(),R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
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
	     * Loads the stored feed for the friend id in args[0], adds args[5] as FriendshipId, and
	     * opens FriendFeeds with the feed, friend id and name (args[4]) in NewsFeedBundle.
	     */
	    private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {
			@Override
			protected void onPreExecute() {

			}
			@Override
			protected JSONObject doInBackground(String... args) {
				JSONObject jObject=null;
				final UserFunctions ufun = new UserFunctions(getApplicationContext());
				
				try
				{
					jObject=new JSONObject(dh.getFriendFeeds(args[0]));
					jObject.put("FriendshipId", args[5]);
					NewsFeedBundle = new Bundle();
					NewsFeedBundle.putString("json", jObject.toString());
					NewsFeedBundle.putString("friendId", args[0]);
					NewsFeedBundle.putString("friendName", args[4]);
				}
				catch(Exception e)
				{
					jObject = null;
				}
				return jObject;
		    }
			@Override
			protected void onPostExecute(JSONObject j) {
						      
			      if(j==null)
			      {
			    	  Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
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
         * Runs once per sidebar friend row. The index travels as a string in
         * BusinessImageAsyncClass.ivId, so onPostExecute writes each image to the row it was
         * loaded for even when tasks finish out of order. A failed load returns null and the row
         * keeps its layout image.
         */
        private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
			@Override
			protected void onPreExecute() {

			}
			@Override
			protected BusinessImageAsyncClass doInBackground(String... args) {
				BusinessImageAsyncClass biac = null;
		    	try
		    	{
		        	UserFunctions ufun = new UserFunctions(getApplicationContext());
		        	int i = Integer.parseInt(args[0]);
		        	biac=new BusinessImageAsyncClass();
		        	biac.drawable = ufun.getSidebarProfileImageJSON(UserFriendsStringSideBar[i][2]);
		        	biac.ivId=args[0];
		        }
		    	catch(Exception e)
		    	{
		    		biac = null;
		    	}
				return biac;
		    }
			@Override
			protected void onPostExecute(BusinessImageAsyncClass j) {
					if(j != null)
					{
						int i= Integer.parseInt(j.ivId);
						((ImageView)rl_friends_sidebar[i].findViewById(R.id.imageView1)).setImageDrawable(j.drawable);						
					}

			}
	    }
        
	    /**
	     * Posts a profile share with episode id, message and share code. A success value of 101
	     * shows the shared toast; any other value or a failed call shows the retry toast.
	     */
	    private class shareTVEpisode extends AsyncTask<String, Void, JSONObject> {
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {

				progressDialog=ProgressDialog.show(TVSeriesEpisodesResults.this, "", getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener()
				     {
				         public void onCancel(DialogInterface dialog) 
				         {
				        	 shareTVEpisode.this.cancel(true);
				        	 shareTVEpisode.this.progressDialog.cancel();
				         }
				     });
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
			@Override
			protected JSONObject doInBackground(String... args) {
				Bundle NextLevelBundle = null;
				JSONObject jobj = null;
				try
				{
				    NextLevelBundle = new Bundle();
					jobj = userFunction.shareTVEpisode(args[0],args[1],args[2]);
					NextLevelBundle.putString("json", jobj.toString());
				}catch(Exception e){jobj = null; }
				return jobj;
		    }
			@Override
			protected void onPostExecute(JSONObject detailsJSON) {
					if (detailsJSON == null)
					{
			         	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			         	progressDialog.dismiss();
					}
					else
					{
						try 
						{
							progressDialog.dismiss();
							if(detailsJSON.getInt("success") == 101)
							{
								Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e){}
						
					}
			}
	    }
		    
	    /**
	     * Group or friend variant: args are episode id, message, target tag and share code, with
	     * the same handling of 101.
	     */
	    private class shareTVEpisodeGroup extends AsyncTask<String, Void, JSONObject> {
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {

				progressDialog=ProgressDialog.show(TVSeriesEpisodesResults.this, "", getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener()
				     {
				         public void onCancel(DialogInterface dialog) 
				         {
				        	 shareTVEpisodeGroup.this.cancel(true);
				        	 shareTVEpisodeGroup.this.progressDialog.cancel();
				         }
				     });
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
			@Override
			protected JSONObject doInBackground(String... args) {
				Bundle NextLevelBundle = null;
				JSONObject jobj = null;
				try
				{
				    NextLevelBundle = new Bundle();
					jobj = userFunction.shareTVEpisodeGroup(args[0],args[1],args[2],args[3]);
					NextLevelBundle.putString("json", jobj.toString());
				}catch(Exception e){jobj = null; }
				return jobj;
		    }
			@Override
			protected void onPostExecute(JSONObject detailsJSON) {
					if (detailsJSON == null)
					{
			         	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			         	progressDialog.dismiss();
					}
					else
					{
						try 
						{
							progressDialog.dismiss();
							if(detailsJSON.getInt("success") == 101)
							{
								Toast.makeText(getBaseContext(), R.string.global_shared, Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e){}
						
					}
			}
	    }

	    /**
	     * Fetches the episode by id and opens TVSeriesAboutPage with the JSON under "json"; a
	     * failure shows a retry toast.
	     */
	    private class getTVEpisodeAboutPage extends AsyncTask<String, Void, Bundle> {
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {

				progressDialog=ProgressDialog.show(TVSeriesEpisodesResults.this, "", getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener()
				     {
				         public void onCancel(DialogInterface dialog) 
				         {
				        	 getTVEpisodeAboutPage.this.cancel(true);
				        	 getTVEpisodeAboutPage.this.progressDialog.cancel();
				         }
				     });
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
			@Override
			protected Bundle doInBackground(String... args) {
				Bundle NextLevelBundle = null;
				try
				{
					NextLevelBundle = new Bundle();
					NextLevelBundle.putString("json", userFunction.searchTVEpisodeByID(args[0]).toString());
				}catch(Exception e){NextLevelBundle = null; }
				return NextLevelBundle;
		    }
			@Override
			protected void onPostExecute(Bundle NextLevelBundle) {
					if (NextLevelBundle == null)
					{
			         	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			         	progressDialog.dismiss();
					}
					else
					{
						Intent i = new Intent(getApplicationContext(), TVSeriesAboutPage.class);
						i.putExtras(NextLevelBundle);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						progressDialog.dismiss();
					}
			}
	    }
	    
		   /**
		    * Fetches another page of search results for args[0] in the stored city and merges it
		    * into jsonCurrent key by key before redrawing the list.
		    */
		   private class getMoreResults extends AsyncTask<String, Void, JSONObject> {
				private ProgressDialog progressDialog;

				@Override
				protected void onPreExecute() {

					progressDialog=ProgressDialog.show(TVSeriesEpisodesResults.this, "", getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener()
					     {
					         public void onCancel(DialogInterface dialog) 
					         {
					        	 getMoreResults.this.cancel(true);
					        	 getMoreResults.this.progressDialog.cancel();
					         }
					     });
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setIndeterminate(true);
					progressDialog.show();
				}
				@Override
				protected JSONObject doInBackground(String... args) {
					Bundle NextLevelBundle = null;
					JSONObject jObject=null;
					try
					{
					    NextLevelBundle = new Bundle();
						DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
						// pageNo is raised and then one more is added for the request. From the
						// starting 0, the first call stores 1 and asks for page "2".
						pageNo=pageNo+1;
						jObject=userFunction.getSearchResultsJSON(args[0],dh.getCity(),Integer.toString(pageNo+1));
						
					}catch(Exception e){NextLevelBundle = null; }
					return jObject;
			    }
				@Override
				protected void onPostExecute(JSONObject j) {
					
						if (j == null)
					      {
					    	  Toast.makeText(getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					    	  progressDialog.dismiss();
					      }
						else
						{
							// Each of six result keys is merged with concatJArray, current entries
							// first. If a key is missing, the catch stops further merging and
							// populateResults gets only the keys added so far.
							JSONObject jsonFinal=new JSONObject();
							try
							{
								
								jsonFinal.put("Retail", concatJArray(new JSONArray(j.getString("Retail")), new JSONArray(jsonCurrent.getString("Retail"))));	
								jsonFinal.put("TravelRetail", concatJArray(new JSONArray(j.getString("TravelRetail")), new JSONArray(jsonCurrent.getString("TravelRetail"))));	
								jsonFinal.put("RestaurantRetail", concatJArray(new JSONArray(j.getString("RestaurantRetail")), new JSONArray(jsonCurrent.getString("RestaurantRetail"))));	
								jsonFinal.put("RetailSecondary", concatJArray(new JSONArray(j.getString("RetailSecondary")), new JSONArray(jsonCurrent.getString("RetailSecondary"))));	
								jsonFinal.put("TravelRetailSecondary", concatJArray(new JSONArray(j.getString("TravelRetailSecondary")), new JSONArray(jsonCurrent.getString("TravelRetailSecondary"))));	
								jsonFinal.put("RestaurantRetailSecondary", concatJArray(new JSONArray(j.getString("RestaurantRetailSecondary")), new JSONArray(jsonCurrent.getString("RestaurantRetailSecondary"))));
								
								
							}catch(Exception e)
							{
							}
							populateResults(jsonFinal);
							progressDialog.dismiss();
						}
					}
				}
}
