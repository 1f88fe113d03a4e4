/*
 * Shows a list of book search results handed in by the launching Intent and lets a logged-in user
 * share any book to their profile or to a group or friend. onCreate sets up the action bar and
 * drawer. It then fills the drawer area with either the cached groups-and-friends sidebar or a
 * registration form, and passes the results JSON to populateResults, which inflates one row per
 * book and wires up its share icons. Network and local-database work runs in AsyncTask subclasses;
 * their onPostExecute either shows a toast or starts another activity with a Bundle of extras.
 * Shared fields such as jsonCurrent, SongsRL, BookId, NewsFeedBundle and the sidebar arrays carry
 * state between row builders, click handlers and tasks. A broadcast receiver, registered in
 * onResume when logged in and removed in onPause, keeps the notification badge current.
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

public class SubjectResultsPage extends ActionBarActivity{

	/**
	 * Keys read from server JSON replies. The success key holds the status code that the tasks
	 * compare against 101, 0 and 404; the others name fields of the user object saved after a
	 * registration.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";

	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	/**
	 * Rows decoded with Gson from the cached groups-and-friends JSON. In the sidebar a group row
	 * is read as id, name and member count at indices 0, 1 and 2. A friend row gives the name at
	 * 0, the value sent as FriendshipId at 1, and the friend id used for feeds and photos at 2.
	 */
	String[][] UserGroupsStringSideBar;
	String[][] UserFriendsStringSideBar;
	/**
	 * Rebuilt each time a share dialog's friend-or-group button is pressed. Unlike the sidebar,
	 * friend rows here take their click tag from index 1.
	 */
	String[][] UserGroupsString;
	String[][] UserFriendsString;
	/**
	 * One row view per group followed by one per friend, built for the share target dialog.
	 */
	RelativeLayout[] UserGroupsRL;
	/**
	 * Result rows, indexed the same as the "json" array in jsonCurrent; DownloadAlbumImages relies
	 * on that shared index to find the row for a cover image.
	 */
	RelativeLayout[] SongsRL;
	RelativeLayout[] RestaurantRetailProfilesSecondaryRL;
	String[][] UserChannelsStringSideBar;
	RelativeLayout[] rl_groups_sidebar;
	RelativeLayout[] rl_friends_sidebar;
	RelativeLayout[] rl_channels_sidebar;
	/**
	 * Search text taken from the launching Intent's extras.
	 */
	String Query;

	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private ArrayList<RelativeLayout> navDrawerItems;
	private NavDrawerListAdapter adapter;
	
	/**
	 * Starts at 0 as an int field and is incremented by getMoreResults before each request.
	 */
	int pageNo;

	LinearLayout ll_sidebar;
	EditText inputEmail;
	EditText inputPassword;
	TextView loginErrorMsg;
	UserFunctions userFunction;
	DatabaseHandler dh;
	JSONObject json;
	Gson gson;
	JSONObject jsonProfile;
	UserFunctions userFunctions;
	JSONObject jsonFavBusinesses;
	JSONArray jArrayFavBusiness;
	JSONArray jArrayRestaurantsSecondary;
	JSONArray jArrayRetailSecondary;
	JSONArray jArrayRestaurants;
	JSONArray jArrayTravelSecondary;
	JSONArray jArrayTravel;
	JSONArray jArrayRetail;
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	LinearLayout sidebar_register;
	
	/**
	 * Loop index of populateResults, kept as a field. The row click handlers do not read it; they
	 * take the book id from the tapped view's tag instead.
	 */
	int i; 
	
	
	/**
	 * Book id of the row whose share icon was tapped last. It is set when a share dialog opens and
	 * read by that dialog's buttons, so it always matches the most recently opened dialog.
	 */
	String BookId;
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	Menu menu;
	RecommendStore recommendStore;
	GroupRecommendStore grouprecommendStore;
	DatabaseHandler db;
	LayoutInflater layoutInflater;

	ListView lvFriends;
	/**
	 * Extras built in a task's doInBackground and read in its onPostExecute to start the next
	 * activity. Each task replaces it with a new Bundle, so tasks running at the same time share
	 * this one field.
	 */
	Bundle NewsFeedBundle;
	Bundle PreviousLevelBundle;
	/**
	 * The results object last passed to populateResults; DownloadAlbumImages and getMoreResults
	 * read it later.
	 */
	JSONObject jsonCurrent;
	Button LoadMoreButton;
	/**
	 * True between an onResume that registered mMessageReceiver and the next onPause. It keeps
	 * unregisterReceiver from being called for a receiver that was never registered, which the
	 * platform rejects with an exception.
	 */
	private boolean receiverRegistered;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// permitAll lets the main thread do disk and network work without StrictMode penalties. It
		// is applied first, before any database or network call later in onCreate.
		StrictMode.ThreadPolicy policy = 
			new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy); 

		gson = new Gson();
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		super.onCreate(savedInstanceState);

		// Extras from the launching Intent; onCreate reads SearchResultsJSON and Query from them.
		// Without extras this is null, the results step below throws, the outer catch swallows it,
		// and the list stays empty.
		PreviousLevelBundle= getIntent().getExtras();
		userFunction = new UserFunctions(getApplicationContext());
		dh=new DatabaseHandler(getApplicationContext());

		// The layout must be set before the findViewById calls below, such as the drawer and
		// result-container lookups.
		setContentView(R.layout.songsearchresultspage);
		
		  // Uses reflection to set ViewConfiguration's private static sHasPermanentMenuKey flag to
		  // false, so the action bar acts as if the device has no hardware menu key and shows its
		  // overflow button. Any failure, such as the field not existing on a platform version, is
		  // ignored and the default behaviour stays.
		  try{
	            ViewConfiguration config = ViewConfiguration.get(this);
	            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	            if(menuKeyField != null)
	            {
	                menuKeyField.setAccessible(true);
	                menuKeyField.setBoolean(config, false);
	            }
	        }
	        catch (Exception ex) {}

		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gson = new Gson();

		NewsFeedBundle =new Bundle();

		// The sidebar layout is inflated here but is only attached to ll_area by populateSideBar,
		// after the group and friend containers have been put into it.
		ll_sidebar=(LinearLayout)layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);

		mTitle = mDrawerTitle = "";

		// load slide menu items
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// nav drawer icons from resources
		navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);

		// Vertical containers for the sidebar group and friend rows. populateSideBar adds rows to
		// them and then places them inside ll_sidebar.
		ll_groups_sidebar=new LinearLayout(this);
		ll_friends_sidebar=new LinearLayout(this);
		ActionBarPolicy.get(this).showsOverflowMenuButton();
		ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
		ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
		// Action Bar
		userFunctions=new UserFunctions(getApplicationContext());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));

		// The toggle links the home button to the drawer. On open or close it resets the action
		// bar title and invalidates the options menu, so onCreateOptionsMenu and
		// onPrepareOptionsMenu run again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.empty_string, R.string.empty_string) {

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				supportInvalidateOptionsMenu();

			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				supportInvalidateOptionsMenu(); // creates call to onCreateOptionsMenu()

			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);


		if (savedInstanceState == null) {
			// on first time display view for first nav item
			displayView(0);
		}
		dh=new DatabaseHandler(getApplicationContext());
		try {                    	
			// A logged-in user gets the cached groups-and-friends sidebar; any error while parsing
			// that cache is swallowed so the results still load. Anyone else gets the registration
			// form in the same area.
			if (userFunctions.isUserLoggedIn(getApplicationContext())){
				try {
				JSONObject jObject=new JSONObject(dh.getGroupsAndFriends());
				populateSideBar(jObject);
				} catch (Exception ex) {}
			}
			else
				sidebarRegister();


			// The results step runs whether or not the user is logged in, but only if the sidebar
			// step did not throw, because both sit in the same outer try.
			JSONObject json=new JSONObject(PreviousLevelBundle.getString("SearchResultsJSON"));
			Query=PreviousLevelBundle.getString("Query");
			populateResults(json);
		}	catch (Exception e) {
		}



	}

	/**
	 * Replaces the visible list with one row per entry in the "json" array of the given object,
	 * which becomes jsonCurrent. Each entry must supply bookName, authors, bookImage and bookId. A
	 * missing key throws JSONException, which the catch swallows, and rows added before that entry
	 * stay on screen. The bookId becomes the tag on the row title and on both icons, and the click
	 * handlers read it back from the tapped view.
	 */
	public void populateResults(JSONObject json){

		final LayoutInflater layoutInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		jsonCurrent=json;
		((LinearLayout)findViewById(R.id.search_restaurant_ll_display)).removeAllViews();
		try {
			final Gson gson =new Gson();

			JSONArray jSonArray2 = jsonCurrent.getJSONArray("json");
			// The row array is sized to the entry count: 8 entries give SongsRL[0] to SongsRL[7].
			// That lets the image task turn its index string back into the row it belongs to.
			SongsRL = new RelativeLayout[jSonArray2.length()];

			for(i=0; i<jSonArray2.length(); i++){
				JSONObject e = jSonArray2.getJSONObject(i);
				SongsRL[i] = (RelativeLayout)layoutInflater.inflate(R.layout.books_list_layout, null);

				((TextView)SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setText(e.getString("bookName"));
				((TextView)SongsRL[i].findViewById(R.id.textView1)).setText(e.getString("authors"));
				((TextView)SongsRL[i].findViewById(R.id.textView2)).setVisibility(View.GONE);

				// A cover download starts only when bookImage is not empty; otherwise the row
				// keeps its layout image. The task receives the index as a string and looks the
				// image name up again in jsonCurrent when it runs.
				if (!e.getString("bookImage").equals("")) {
					new DownloadAlbumImages().execute(Integer.toString(i));
				}
				((ImageView)SongsRL[i].findViewById(R.id.imageView2)).setTag(e.getString("bookId"));
				((ImageView)SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setTag(e.getString("bookId"));
				((TextView)SongsRL[i].findViewById(R.id.restaurant_view_category_name)).setTag(e.getString("bookId"));

				// Sharing needs a logged-in user. If the user is logged in, both icons open the
				// share dialog; otherwise they only show a login toast. The check is made when the
				// rows are built, not when an icon is tapped.
				if (userFunction.isUserLoggedIn(getApplicationContext())) {
					((ImageView)SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new View.OnClickListener() {

						@SuppressWarnings("unused")
						@Override
						public void onClick(View v) {
							// The share dialog holds a message field and two buttons: one posts to
							// the user's profile through shareBook, the other opens a second
							// dialog of groups and friends. New dialog and view objects are made
							// on every tap, so nothing carries over from an earlier share except
							// the BookId field.
							final Dialog dialog = new Dialog(SubjectResultsPage.this,R.style.myBackgroundStyle);
							final ScrollView sv2 = new ScrollView (SubjectResultsPage.this);
							final LinearLayout ll2=new LinearLayout(SubjectResultsPage.this);

							ll2.setOrientation(LinearLayout.VERTICAL);

							// The tapped icon's tag holds the book id set in populateResults.
							BookId = (String)v.getTag();

							sv2.removeAllViews();
							ll2.removeAllViews();

							final EditText MessageRetail =new EditText(SubjectResultsPage.this);
							MessageRetail.setHint(R.string.global_enter_message);
							ll2.addView(MessageRetail);

							Button addToMingle=(Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							addToMingle.setText(R.string.gb_share_on_profile);
							ll2.addView(addToMingle);

							Button addToGroup=(Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							addToGroup.setText(R.string.gb_share_with_friend_or_group);
							ll2.addView(addToGroup);

							sv2.addView(ll2);

							v.getId();

							// Fresh store objects replace the fields on every tap. Only
							// grouprecommendStore gets a message below, and neither store is
							// passed to the share tasks.
							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							new DatabaseHandler(getApplicationContext());

							addToGroup.setOnClickListener(new View.OnClickListener() {

								@SuppressWarnings("unused")
								@Override
								public void onClick(View v) {
									// Second dialog listing groups first under a group icon, then
									// friends under a person icon. Tapping a row shares the book
									// using that row's tag as the target id.
									final Dialog dialogGroup = new Dialog(SubjectResultsPage.this,R.style.myBackgroundStyle);
									final ScrollView sv2Group = new ScrollView (SubjectResultsPage.this);							
									final LinearLayout ll2Group=new LinearLayout(SubjectResultsPage.this);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);
									ImageView tvGr=new ImageView(SubjectResultsPage.this);
									tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
									ll2Group.addView(tvGr);

									dialogGroup.setCancelable(true);
									dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener(){

										@Override
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();

										}

									});
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									// Groups and friends come from the offline store keyed by the
									// stored consumerAlroraId. Any parse failure below is
									// swallowed, and the group dialog is then never shown.
									JSONObject jObject=userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));
									dh.close();

									try {
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
										UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),String[][].class);

										// Groups fill the first indices and friends the rest. With
										// 2 groups and 3 friends the array has 5 slots: 0 and 1
										// are groups, and 2 to 4 are friends 0 to 2 (index minus
										// 2).
										UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
										for(int j=0;j<UserGroupsString.length;j++){
											UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);

											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2] + " members");
											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
										}
										// Friend rows show the name at index 0, are tagged with
										// index 1, and get no member count.
										for(int j=UserGroupsString.length;j<(UserGroupsRL.length);j++){
											UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);

											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
											UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
										}

										for(int j=0;j<UserGroupsRL.length;j++){
											// The store receives the message as typed when the
											// dialog opened, once per row. The share task reads
											// the text field again at click time.
											grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
											UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													String GroupId=(String)v.getTag();

													// The message is read when the row is clicked, so
													// text typed after the group dialog opened is still
													// sent. "4003" is the type code used for shares from
													// the arrow icon; the other icon uses "4004".
													new shareBookGroup().execute(BookId,MessageRetail.getText().toString(),GroupId,"4003");	
													dialogGroup.dismiss();	
												}

											});
											// The person icon is added once, just before the first
											// friend row. With no friends this condition is never
											// true, so no person icon is shown.
											if (j==UserGroupsString.length) {
												ImageView tv=new ImageView(SubjectResultsPage.this);
												tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
												ll2Group.addView(tv);
											}
											ll2Group.addView((UserGroupsRL[j]));
										}

										dialogGroup.setContentView(sv2Group);
										dialogGroup.show();
									}
									catch (Exception ex){

									}
								}


							});

							// Starts shareBook with the current BookId and message, then closes
							// the dialog without waiting. The task reports success or failure
							// through its own toast.
							addToMingle.setOnClickListener(new View.OnClickListener() {

								@SuppressWarnings("unused")
								@Override
								public void onClick(View v) {
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson=new Gson();

									new shareBook().execute(BookId,MessageRetail.getText().toString(),"4003");	

									dh.close();
									dialog.dismiss();
								}
							});	


							dialog.setContentView(sv2);
							dialog.setTitle(R.string.gb_dialog_share);

							dialog.setCancelable(true);
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

								@Override
								public void onCancel(DialogInterface dialog) {
									dialog.dismiss();

								}

							});

							dialog.show();
						}

					});
					((ImageView)SongsRL[i].findViewById(R.id.imageView2)).setOnClickListener(new View.OnClickListener() {

						@SuppressWarnings("unused")
						@Override
						public void onClick(View v) {
							// This handler is the same as the arrow-icon handler above, except
							// that it sends type code "4004".
							final Dialog dialog = new Dialog(SubjectResultsPage.this,R.style.myBackgroundStyle);
							final ScrollView sv2 = new ScrollView (SubjectResultsPage.this);
							final LinearLayout ll2=new LinearLayout(SubjectResultsPage.this);

							ll2.setOrientation(LinearLayout.VERTICAL);

							BookId = (String)v.getTag();

							sv2.removeAllViews();
							ll2.removeAllViews();

							final EditText MessageRetail =new EditText(SubjectResultsPage.this);
							MessageRetail.setHint(R.string.global_enter_message);
							ll2.addView(MessageRetail);

							Button addToMingle=(Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							addToMingle.setText(R.string.gb_share_on_profile);
							ll2.addView(addToMingle);

							Button addToGroup=(Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							addToGroup.setText(R.string.gb_share_with_friend_or_group);
							ll2.addView(addToGroup);

							sv2.addView(ll2);

							v.getId();

							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							new DatabaseHandler(getApplicationContext());

							addToGroup.setOnClickListener(new View.OnClickListener() {

								@SuppressWarnings("unused")
								@Override
								public void onClick(View v) {
									final Dialog dialogGroup = new Dialog(SubjectResultsPage.this,R.style.myBackgroundStyle);
									final ScrollView sv2Group = new ScrollView (SubjectResultsPage.this);

									final LinearLayout ll2Group=new LinearLayout(SubjectResultsPage.this);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);
									ImageView tvGr=new ImageView(SubjectResultsPage.this);
									tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
									ll2Group.addView(tvGr);

									dialogGroup.setCancelable(true);
									dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener(){

										@Override
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();

										}

									});
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									// The offline lookup runs on the main thread each time the
									// button is pressed, so the list reflects the cache at that
									// moment.
									JSONObject jObject=userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));
									dh.close();

									try {
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
										UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),String[][].class);

										UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
										for(int j=0;j<UserGroupsString.length;j++){
											UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);

											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
											((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2] + " members");
											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
										}
										for(int j=UserGroupsString.length;j<(UserGroupsRL.length);j++){
											UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);

											((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
											UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
										}

										for(int j=0;j<UserGroupsRL.length;j++){
											grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
											UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													String GroupId=(String)v.getTag();

													// "4004" marks shares started from imageView2.
													new shareBookGroup().execute(BookId,MessageRetail.getText().toString(),GroupId,"4004");	
													dialogGroup.dismiss();	
												}

											});
											if (j==UserGroupsString.length) {
												ImageView tv=new ImageView(SubjectResultsPage.this);
												tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
												ll2Group.addView(tv);
											}
											ll2Group.addView((UserGroupsRL[j]));
										}

										dialogGroup.setContentView(sv2Group);
										dialogGroup.show();
									}
									catch (Exception ex){

									}
								}


							});

							addToMingle.setOnClickListener(new View.OnClickListener() {

								@SuppressWarnings("unused")
								@Override
								public void onClick(View v) {
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson=new Gson();

									// This is the same profile share as the arrow icon, using type
									// code "4004".
									new shareBook().execute(BookId,MessageRetail.getText().toString(),"4004");	

									dh.close();
									dialog.dismiss();
								}
							});	


							dialog.setContentView(sv2);
							dialog.setTitle(R.string.gb_dialog_share);

							dialog.setCancelable(true);
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

								@Override
								public void onCancel(DialogInterface dialog) {
									dialog.dismiss();

								}

							});

							dialog.show();
						}

					});


				} else {

					((ImageView)SongsRL[i].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new View.OnClickListener() {

						@SuppressWarnings("unused")
						@Override
						public void onClick(View v) {
							// Shown instead of the dialog when the rows were built while logged
							// out.
							Toast.makeText(getBaseContext(), R.string.login_to_share, Toast.LENGTH_SHORT).show();
						}

					});
					((ImageView)SongsRL[i].findViewById(R.id.imageView2)).setOnClickListener(new View.OnClickListener() {

						@SuppressWarnings("unused")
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
	 * Returns a new array with arr2's elements followed by arr1's; neither input is changed.
	 * getMoreResults passes the new page as arr1 and the current results as arr2, so current [a,
	 * b] plus new [c] gives [a, b, c]. A JSONException from get propagates to the caller.
	 */
	private JSONArray concatJArray(JSONArray arr1,JSONArray arr2) throws JSONException{
		JSONArray result=new JSONArray();
		int i;
		for(i=0;i<arr2.length();i++){
			result.put(arr2.get(i));
		}
		for(i=0;i<arr1.length();i++){
			result.put(arr1.get(i));
		}
		return result;

	}


	@Override
	public void onBackPressed() {
		// finish comes first, and the slide animation is then applied to the closing transition.
		finish();
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}

	// ------------- MENU AND NAVIGATION ------------- //

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Logged-in users get the main menu with a notification badge showing the count from the
		// local database. The badge item is hidden when the count is the string "0", and tapping
		// it opens notifications. The menu is kept in a field so onResume and the receiver can
		// update the badge later; for logged-out users the field stays unset and the other menu is
		// used.
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			this.menu=menu;
			// Get the ActionView and interact with it
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item= menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button)MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			if (mNotifCount.equals("0")) {
				item.setVisible(false);

			}
			notifCount.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							openNotifications();
						}
					});
		}
		else {
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		}
		return true;
	}

	public void openHowToUse(){
		Intent i = new Intent(getApplicationContext(),DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		finish();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles home-button taps first. The remaining ids map to navigation
		// helpers, and unknown ids go to the superclass.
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


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	private void displayView(int position) {
	}

	@Override
	public void setTitle(CharSequence title) {
		// Stored so onDrawerClosed can restore it after the drawer title was shown.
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
	 * Puts a registration form in the drawer area for logged-out users. On submit it checks name,
	 * username, email and password for blank text. Each later check overwrites flag, so the toast
	 * names the last blank field: a blank name and a blank password give flag 6 and the password
	 * message. RegisterAsyncTask runs only when flag is 0 and there is a connection.
	 */
	public void sidebarRegister(){

		sidebar_register=(LinearLayout)layoutInflater.inflate(R.layout.login_sidebar, null);
		((LinearLayout)findViewById(R.id.ll_area)).addView(sidebar_register);


		Button btnRegister=(Button)sidebar_register.findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				String firstname = ((EditText)sidebar_register.findViewById(R.id.registerName)).getText().toString();
				String lastname = "";
				String username = ((EditText)sidebar_register.findViewById(R.id.registerUsername)).getText().toString();
				String address = "";
				String address2 = "";
				String gender = "";
				String email = ((EditText)sidebar_register.findViewById(R.id.registerEmail)).getText().toString();
				String password = ((EditText)sidebar_register.findViewById(R.id.registerPassword)).getText().toString();
				String dobFinal = "1930-01-01";
				int flag = 0;

				// Check for empty data in the form
				if (firstname.trim().length() == 0 ) {
					flag=2;	
				}
				if (username.trim().length() == 0) {
					flag=3;
				}
				if (email.trim().length() == 0) {
					flag=5;
				}
				if (password.trim().length() == 0) {
					flag=6;
				}

				if (flag==0){
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					if (cd.isConnectingToInternet()) {
						// Ten arguments in the order RegisterAsyncTask passes them to
						// registerUserTest. Last name, both addresses, gender and the final
						// argument are empty strings, and the birth date is fixed.
						new RegisterAsyncTask().execute(firstname, lastname, username, address, address2, gender, dobFinal, email, password,"");	 
					}
					else {
						Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
					}
				}
				else if (flag==1) {
					Toast.makeText(getBaseContext(), R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();
				}
				else if (flag==2) {
					Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
				}
				else if (flag==3) {
					Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();
				}
				else if (flag==4) {
					Toast.makeText(getBaseContext(), R.string.enter_country, Toast.LENGTH_SHORT).show();
				}
				else if (flag==5) {
					Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
				}
				else if (flag==6) {
					Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
				}
			}
		});


	}


	/**
	 * Builds the drawer's group and friend lists from a JSON object whose UserGroups and
	 * UserFriends values are Gson-encoded arrays of string rows. It does nothing when the user is
	 * not logged in. Any parse error stops it silently, possibly after some rows were added to the
	 * containers but before the sidebar is attached.
	 */
	public void populateSideBar(JSONObject jObject){
		try {
			if (userFunctions.isUserLoggedIn(getApplicationContext())) {
				JSONObject json_user=jObject;
				UserGroupsStringSideBar = gson.fromJson(json_user.getString("UserGroups"),String[][].class);
				UserFriendsStringSideBar = gson.fromJson(json_user.getString("UserFriends"),String[][].class);
				rl_groups_sidebar=new RelativeLayout[UserGroupsStringSideBar.length];
				rl_friends_sidebar=new RelativeLayout[UserFriendsStringSideBar.length];
				for(int j=0;j<UserGroupsStringSideBar.length;j++){
					rl_groups_sidebar[j] = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_groups, null);
					((TextView)rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
					((TextView)rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2] + " members");
					rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
					// Each row's view id is its array index, and the click handler uses getId to
					// find the row again. Group clicks pass the id, name and member count together
					// with the fixed strings "1", "10" and "101"; getGroupPage reads only
					// positions 0, 4, 5 and 6.
					rl_groups_sidebar[j].setId(j);
					rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							int index=arg0.getId();
							new getGroupPage().execute(UserGroupsStringSideBar[index][0],"1","10","101",UserGroupsStringSideBar[index][0],UserGroupsStringSideBar[index][1],UserGroupsStringSideBar[index][2]);
						}
					});
					ll_groups_sidebar.addView(rl_groups_sidebar[j]);;
				}
				for(int j=0;j<UserFriendsStringSideBar.length;j++){
					rl_friends_sidebar[j] = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_friends, null);
					((TextView)rl_friends_sidebar[j].findViewById(R.id.group_name)).setText(UserFriendsStringSideBar[j][0]);
					rl_friends_sidebar[j].setTag(UserFriendsStringSideBar[j][2]);	
					// Friend clicks pass the tag (index 2) as the friend id, index 0 as the name
					// and index 1 as FriendshipId; getFriendFeeds reads positions 0, 4 and 5.
					rl_friends_sidebar[j].setId(j);
					rl_friends_sidebar[j].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							int index=arg0.getId();
							new getFriendFeeds().execute((String)arg0.getTag(),"1","10","101",UserFriendsStringSideBar[index][0],UserFriendsStringSideBar[index][1]);
						}
					});
					// One photo task per friend, keyed by the row index as a string.
					new loadFriendPhotosSideBar().execute(Integer.toString(j));
					ll_friends_sidebar.addView(rl_friends_sidebar[j]);
				}

				((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
				((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);


				((LinearLayout)findViewById(R.id.ll_area)).addView(ll_sidebar);

			}
		}	catch (Exception ex){

		}

	}	

	// ------------- HOME PAGE NOT LOGGED IN ------------- //
	public void openHomeNotLoggedin(){
		// Acts only when the user is not logged in. It then clears the local session data, opens
		// the logged-out home page and finishes; when logged in it does nothing.
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), HomePageNotLoggedin.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

			finish();}
	}

	/**
	 * Logged-out users are sent to the login screen after local data is cleared, and this activity
	 * stays open. Logged-in users get the news feed through getUserNewsFeeds, which reads the
	 * cached feed from the local database.
	 */
	public void openNewsFeed(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);}

		else{
			new getUserNewsFeeds().execute(dh.getUserDetails().get("consumerAlroraId"),"1","10","101");
		}
	}

	/**
	 * Same login check as openNewsFeed, except that the logged-out path here also finishes this
	 * activity.
	 */
	public void openGroups(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			finish();
		}
		else{
			new getUserGroups().execute(dh.getUserDetails().get("consumerAlroraId"));
		}

	}

	/**
	 * The profile is fetched from the network in getUserProfile, behind a progress dialog.
	 */
	public void openProfile(){
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);}
		else{
			new getUserProfile().execute(dh.getUserDetails().get("consumerAlroraId"));
		}

	}

	/**
	 * Friends come from the local database through getUserFriends.
	 */
	public void openFriends(){

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (!loginFunction.isUserLoggedIn(getApplicationContext())) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);}
		else{
			new getUserFriends().execute(dh.getUserDetails().get("consumerAlroraId"));
		}



	}
	/**
	 * Both this and openNotifications start getUserNotifications with the same arguments except
	 * the last. Only that last value, "getFriends" here, reaches NotificationPage, as messageType.
	 */
	public void openNotificationFriends() {
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh =new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getFriends");

		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

		}
	}
	public void openNotifications(){

		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			DatabaseHandler dh =new DatabaseHandler(getApplicationContext());
			new getUserNotifications().execute(dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getNotifications");
		} else {
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

		}
	}
	public void loginUser(){

		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			finish();
		}
	}
	/**
	 * Local session data is cleared only after the server confirms the logout, inside
	 * logoutUserAsync.
	 */
	public void logoutUser(){
		new logoutUserAsync().execute();
	}


	/**
	 * Opens the share page on top of this one. This activity is not finished, so back returns
	 * here.
	 */
	public void openShareAppPage(){

		Intent searchRestaurant = new Intent(getApplicationContext(),ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}
	/**
	 * openCheckin and openHome finish this activity after starting the next, unlike the category
	 * openers further down.
	 */
	public void openCheckin(){

		Intent searchRestaurant = new Intent(getApplicationContext(),CheckinPage.class);
		startActivity(searchRestaurant);

		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		finish();
	}
	public void openHome(){
		Intent searchRestaurant = new Intent(getApplicationContext(),HomePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		finish();	}


	@Override
	public void onResume(){
		super.onResume();
		// The receiver is registered here only when the user is logged in. onPause unregisters it
		// only if it was registered here.
		if (userFunction.isUserLoggedIn(getApplicationContext())) {

			// The menu exists only after onCreateOptionsMenu has run for a logged-in user, so a
			// resume before that skips this block. Here the badge is also made visible again when
			// the count is not "0".
			if (menu!=null) {  

				MenuItem item= menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount = (Button)MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				if (mNotifCount.equals("0")) {
					item.setVisible(false);

				} else {                                         
					item.setVisible(true);
				}
				notifCount.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								openNotifications();
							}
						}
						);
			}
			// Registered on the application context for the "new_notification" action.
			getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));
			receiverRegistered = true;

		}
	}


	/**
	 * Refreshes the badge when a matching broadcast arrives. Unlike onResume, it also forces the
	 * item to show as an action whenever the count is not "0".
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a "message" extra, or before menu is set, is ignored.
			String message = intent.getStringExtra("message");

			if (userFunction.isUserLoggedIn(getApplicationContext())) {

				if (menu != null && "new_notification".equals(message)) {
					MenuItem item= menu.findItem(R.id.action_notifications_new);
					String mNotifCount = dh.getNotifCount();
					MenuItemCompat.setActionView(item, R.layout.feed_update_count);
					Button notifCount = (Button)MenuItemCompat.getActionView(item);
					notifCount.setText(mNotifCount);
					if (mNotifCount.equals("0")) {
						item.setVisible(false);

					} else {   
						MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
						item.setVisible(true);
					}

					notifCount.setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {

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
		// The receiver is unregistered only if onResume registered it, whatever the login state
		// is now.
		if (receiverRegistered) {

			getApplicationContext().unregisterReceiver(mMessageReceiver);
			receiverRegistered = false;


		}

	} 
	/**
	 * Forwards drawer list taps to displayView with the tapped position.
	 */
	private class SlideMenuClickListener implements
	ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}
	/**
	 * These category openers start their page on top of this one without finishing it.
	 */
	public void openMusic(){
		Intent searchRestaurant = new Intent(getApplicationContext(),MusicPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	} 
	public void openBooks(){
		Intent searchRestaurant = new Intent(getApplicationContext(),BooksPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}   
	public void openTV(){
		Intent searchRestaurant = new Intent(getApplicationContext(),TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}   
	public void openMovies(){
		Intent searchRestaurant = new Intent(getApplicationContext(),MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}

	/**
	 * Fetches one friend's sidebar photo in the background, using the friend id at index 2 of
	 * UserFriendsStringSideBar. The row index travels as a string through
	 * BusinessImageAsyncClass.ivId and is parsed back to find the row in rl_friends_sidebar. Any
	 * failure returns null, and the row keeps its layout image.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {


		@Override
		protected void onPreExecute() {

		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac=null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				int i = Integer.parseInt(args[0]);

				biac=new BusinessImageAsyncClass();
				biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[i][2]);
				biac.ivId = args[0];

			} catch (Exception e) {
				biac=null;
			}
			return biac;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {

			ImageView iv ;
			if (j!=null) {
				int k = Integer.parseInt(j.ivId);


				iv = (ImageView)rl_friends_sidebar[k].findViewById(R.id.imageView1);
				iv.setImageDrawable(j.drawable);

			}


		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Start and stop are paired with onStart and onStop, so analytics counts this activity as
		// active between them.
		EasyTracker.getInstance(this).activityStart(this);
		// Google Analytics
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		// Google Analytics
	}

	/**
	 * Downloads one cover image. It parses the row index from args[0] and reads that entry's
	 * bookImage from jsonCurrent when it runs, so it uses whatever result set is current at that
	 * moment. The drawable goes into imageView1 of the same SongsRL row; any failure returns null
	 * and nothing changes.
	 */
	private class DownloadAlbumImages extends AsyncTask<String, Void, BusinessImageAsyncClass> {


		@Override
		protected void onPreExecute() {

		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac=null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				int i = Integer.parseInt(args[0]);
				JSONArray jSonArray = jsonCurrent.getJSONArray("json");
				biac=new BusinessImageAsyncClass();
				biac.drawable = userFunction.getSongAlbumImageJSON(jSonArray.getJSONObject(i).getString("bookImage"));
				biac.ivId = args[0];

			} catch (Exception e) {
				biac=null;
			}
			return biac;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(BusinessImageAsyncClass j) {

			if (j!=null) {
				int k = Integer.parseInt(j.ivId);
				ImageView iv = (ImageView)SongsRL[k].findViewById(R.id.imageView1);
				iv.setImageDrawable(j.drawable);
			}

		}
	}

	/**
	 * Loads a restaurant profile from two arguments and opens RestaurantPage with it under
	 * RestaurantProfileJSON, leaving this activity open. Cancelling the progress dialog cancels
	 * the task. Any failure gives a null Bundle and a retry toast.
	 */
	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(SubjectResultsPage.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
			Bundle json=null;

			try {
				json = new Bundle();
				json.putString("RestaurantProfileJSON",userFunction.getRestaurantProfileJSON(args[0],args[1]).toString());

			} catch (Exception e) {
				json=null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle==null)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();progressDialog.dismiss();
			}

			else
			{	Intent i = new Intent(getApplicationContext(), RestaurantPage.class);
			i.putExtras(NextLevelBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			progressDialog.dismiss();
			}  

		}   
	}

	/**
	 * Same flow as GetRestaurantPage for a retailer profile under RetailerProfileJSON, but it
	 * finishes this activity after starting RetailerPage.
	 */
	private class GetRetailerPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(SubjectResultsPage.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
			Bundle json=null;

			try {
				json = new Bundle();
				json.putString("RetailerProfileJSON",userFunction.getRetailerProfileJSON(args[0],args[1]).toString());

			} catch (Exception e) {
				json=null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle==null)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();progressDialog.dismiss();
			}

			else
			{	Intent i = new Intent(getApplicationContext(), RetailerPage.class);
			i.putExtras(NextLevelBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			progressDialog.dismiss();
			finish();
			}  

		}   
	}

	/**
	 * Same flow again for a travel retailer profile under TravelRetailerProfileJSON; it also
	 * finishes this activity on success.
	 */
	private class GetTravelRetailerPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(SubjectResultsPage.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
			Bundle json=null;

			try {
				json = new Bundle();
				json.putString("TravelRetailerProfileJSON",userFunction.getTravelRetailerProfileJSON(args[0],args[1]).toString());

			} catch (Exception e) {
				json=null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle==null)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();progressDialog.dismiss();
			}

			else
			{	Intent i = new Intent(getApplicationContext(), TravelRetailerPage.class);
			i.putExtras(NextLevelBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			progressDialog.dismiss();
			finish();
			}  

		}   
	}

	/**
	 * Fetches the next page of results for the query in args[0] and the stored city, then shows
	 * the merged set. Errors leave json null, and the user sees a retry toast.
	 */
	private class getMoreResults extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(SubjectResultsPage.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
			JSONObject json=null;

			try {
				new Bundle();
				DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				// The page number is advanced in the background before the request. Starting from
				// 0, the first run sets pageNo to 1 and requests page "2"; the next run requests
				// "3".
				pageNo++;
				json = userFunction.getSearchResultsJSON(args[0],dh.getCity(),Integer.toString(pageNo+1));

			} catch (Exception e) {

			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject jObject) {
			if (jObject==null)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();progressDialog.dismiss();
			}

			else
			{
				// Append the newly loaded results to the ones already shown
				JSONObject jsonFinal=new JSONObject();
				try {
					// Each of the six result groups is merged separately with concatJArray,
					// current entries first. A missing key throws, ends the merge at that point,
					// and the partly filled object is still passed to populateResults.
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
	 * Posts a book share with book id, message and type code. A reply whose success value is 101
	 * gives the shared toast; any other value gives the retry toast. A null reply makes
	 * json.toString throw, json stays null, and onPostExecute shows the retry toast.
	 */
	private class shareBook extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(SubjectResultsPage.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
			JSONObject json=null;

			try {
				Bundle NextLevelBundle=new Bundle();

				json = userFunction
						.shareBook(args[0], args[1],
								args[2]);

				NextLevelBundle.putString("json", json.toString());


			} catch (Exception ex) {


			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {
			if (detailsJSON==null)
			{

				Toast.makeText(getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}

			else
			{
				try {



					progressDialog.dismiss(); 
					// The dialog is dismissed before the status check, so a reply without a
					// success key closes it and shows no toast.
					if (detailsJSON.getInt(KEY_SUCCESS)==101) {
						Toast.makeText(getBaseContext(), R.string.global_shared,Toast.LENGTH_SHORT).show();
					}
					else {
						Toast.makeText(getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception ex){

				}


			}  
		}
	} 

	/**
	 * Same as shareBook but with four arguments: book id, message, the group or friend id, then
	 * the type code.
	 */
	private class shareBookGroup extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(SubjectResultsPage.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
			JSONObject json=null;

			try {
				Bundle NextLevelBundle=new Bundle();

				json = userFunction
						.shareBookGroup(args[0], args[1],
								args[2],args[3]);

				NextLevelBundle.putString("json", json.toString());


			} catch (Exception ex) {


			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject detailsJSON) {
			if (detailsJSON==null)
			{

				Toast.makeText(getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}

			else
			{
				try {

					progressDialog.dismiss(); 
					if (detailsJSON.getInt(KEY_SUCCESS)==101) {
						Toast.makeText(getBaseContext(), R.string.global_shared,Toast.LENGTH_SHORT).show();
					}




					else {
						Toast.makeText(getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception ex){

				}

			}  
		}
	}


	/**
	 * Reads the cached feed for the friend id in args[0] from the local database and stores the
	 * feed, friend id and name in NewsFeedBundle for FriendFeeds. Any failure, such as a cached
	 * value that does not parse, gives the retry toast and no navigation.
	 */
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json=null;

			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {
				json=new JSONObject(dh.getFriendFeeds(args[0]));
				// FriendshipId goes into the feed object itself, while the friend id and name go
				// into the bundle as separate extras.
				json.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);


			} catch (Exception e) {
				json=null;

			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {

			if (j==null)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent i = new Intent(getApplicationContext(),FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			}


		}
	}

	/**
	 * Builds GroupPage extras from the cached group feed for args[0], plus the group id, name and
	 * member count from args 4 to 6. On success it starts GroupPage with request code 3; on
	 * failure it shows a different error toast than the other tasks.
	 */
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json=null;

			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {
				json=new JSONObject(dh.getGroupFeedsJSON(args[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);

			} catch (Exception e) {
				json=null;

			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {

			if (j == null) {

				Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time,
						Toast.LENGTH_SHORT).show();

			} else {

				Intent i = new Intent(getApplicationContext(),GroupPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i,3);
				overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			}





		}
	}

	/** LOG OUT Server **/
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(SubjectResultsPage.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
			JSONObject json=null;
			try {
				// Asks the server to end the session; any exception leaves the result null.
				json=userFunctions.logoutUserServer();

			} catch (Exception e){

			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			progressDialog.dismiss();
			if (j==null)
			{
				Toast.makeText(getBaseContext(), R.string.global_error_try_after_time,Toast.LENGTH_SHORT).show();
			}

			else
			{	
				try {
					// Only a reply with success 101 clears the local session, opens login with
					// clear-top and finishes this activity. A null reply, another code or a
					// missing key leaves the local session in place and shows the error toast.
					if (j.getInt("success")==101) {

						userFunctions.logoutUser(getApplicationContext());
						Intent i = new Intent(getApplicationContext(),LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
						finish();
					}


					else
					{
						Toast.makeText(getBaseContext(), R.string.global_error_try_after_time,Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e2) {

					Toast.makeText(getBaseContext(), R.string.global_error_try_after_time,Toast.LENGTH_SHORT).show();
				}} 	

		}   
	}

	/**
	 * Reads the cached groups JSON and passes it as the Groups extra to GroupsListPage. A null or
	 * unparsable cache gives a retry toast and no navigation.
	 */
	private class getUserGroups extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json=null;
			try {
				json=new JSONObject(dh.getGroups());

			} catch (Exception e) {


			}
			return json;

		}

		@Override
		protected void onPostExecute(JSONObject j) {

			Intent i = new Intent(getApplicationContext(),GroupsListPage.class);
			try {
				Gson gson = new Gson();
				if (j==null)
				{
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				}
				else
				{

					i.putExtra("Groups", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

				}
			}	catch (Exception ex) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
			}

		}
	}   

	/**
	 * Fetches the profile for args[0] over the network and hands it to ProfilePageTest as the
	 * Profile extra.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(SubjectResultsPage.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
			JSONObject json=null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				json = userFunction.getUserProfile(args[0]);

			} catch (Exception e) {


			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {

			Intent i = new Intent(getApplicationContext(),ProfilePageTest.class);
			if (j == null) 
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();progressDialog.dismiss();

			}
			else
			{
				try {
					Gson gson = new Gson();
					i.putExtra("Profile", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
					progressDialog.dismiss();

				}
				catch (Exception ex){

					Toast.makeText(getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
				}
			}




		}
	}

	/**
	 * Reads the cached friends JSON and passes it as the Friends extra to FriendsPage. A null or
	 * unparsable cache gives a retry toast.
	 */
	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json=null;

			try {
				json=new JSONObject(dh.getFriends());

			} catch (Exception e) {


			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {

			try {
				Intent i = new Intent(getApplicationContext(), FriendsPage.class);
				if (j==null)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
				}

				else {


					i.putExtra("Friends",j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
				}

			}
			catch (Exception ex){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
			}
		}
	}   

	/**
	 * doInBackground only stores args[5] as messageType in NewsFeedBundle and returns null every
	 * time. onPostExecute ignores that result and always starts NotificationPage with the bundle.
	 */
	private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json=null;

			try {
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", (String)args[5]);


			} catch (Exception e) {


			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject j) {



			Intent i = new Intent(getApplicationContext(), NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

		}
	}   

	/**
	 * Wraps the cached news feed string from dh.getNewsFeed() in a Bundle under json for
	 * NewsFeedPageTest; the value does not depend on the arguments.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;


		@Override
		protected void onPreExecute() {


		}

		@Override
		protected Bundle doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			Bundle json=null;
			try {
				json=new Bundle();
				json.putString("json",dh.getNewsFeed());

			} catch (Exception e) {
				json=null;

			}
			return json;
		}

		@Override
		protected void onPostExecute(Bundle j) {

			// progressDialog is never created in this task, so it is dismissed only if present.
			if (j==null)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				if (progressDialog != null) progressDialog.dismiss();
			}
			else
			{

				Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
				i.putExtras(j);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			}


		}
	}   


	/**
	 * Background Async Task to register the user on the server
	 */
	private class RegisterAsyncTask
	extends AsyncTask<String, Void, JSONObject>
	{

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute()
		{

			// The dialog can be cancelled with back, but its cancel listener does nothing. The
			// registration request keeps running, and onPostExecute still acts on its reply.
			progressDialog = ProgressDialog.show(SubjectResultsPage.this, "", "Registering...", true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

						}
					});
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... args)
		{
			JSONObject json = null;

			try { 


				// The reply is kept both in the local variable and in the activity's json field.
				json = SubjectResultsPage.this.json = userFunction
						.registerUserTest(args[0], args[1],
								args[2], args[3], args[4], args[5],
								args[6], args[7], args[8], args[9]);

				// On status 101 the local store is first reset through logoutUser, then the new
				// user, its token and, if the profile fetch returns something, the profile JSON
				// are saved, all before the UI reacts. An exception anywhere in this block makes
				// the task return null, so the UI shows the retry toast.
				if (json != null && json.getInt(KEY_SUCCESS)==101)
				{
					DatabaseHandler db =new DatabaseHandler(getApplicationContext());
					JSONObject json_user=json.getJSONObject("user");
					//Clear all previous data in database
					userFunction.logoutUser(getApplicationContext());

					db.addUser(json_user.getString(KEY_NAME),json_user.getString(KEY_EMAIL),json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
					db.updateToken(json_user.getString("token"));
					jsonProfile=userFunction.getUserProfileAtLogin(json_user.getString("consumerAlroraId"));
					if (jsonProfile != null) {
						db.updateProfileJSON(jsonProfile.toString());
					}
					db.close();
				}

			} catch (Exception ex) {

				json = null;


			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json)
		{
			try {

				if (json==null)
				{
					Toast.makeText(
							getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
				else 
				{

					// Status 101 moves on to FriendSuggestionsOnRegister and finishes. Status 0
					// shows the server message as a toast, 404 shows it in a dialog with an Ok
					// button, and any other code only closes the progress dialog.
					if (json.getInt(KEY_SUCCESS)==101)
					{

						// The local user and profile were stored in doInBackground.
						Intent dashboard = new Intent(getApplicationContext(), FriendSuggestionsOnRegister.class);
						dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(dashboard);
						overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
						progressDialog.dismiss();
						finish();


					}
					else if (json.getInt(KEY_SUCCESS)==0) {
						progressDialog.dismiss();
						Toast.makeText(
								getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
					}
					else if (json.getInt(KEY_SUCCESS)==404) {
						final Dialog dialog = new Dialog(SubjectResultsPage.this,R.style.myBackgroundStyle);
						final LinearLayout ll_message=new LinearLayout(SubjectResultsPage.this);
						ll_message.setOrientation(LinearLayout.VERTICAL);
						final ScrollView sv = new ScrollView (SubjectResultsPage.this);

						TextView tv_message = new TextView(SubjectResultsPage.this);
						tv_message.setText(json.getString("message"));
						ll_message.addView(tv_message);

						Button ok_button = new Button(SubjectResultsPage.this);
						ok_button.setText("Ok");
						ll_message.addView(ok_button);
						sv.addView(ll_message);

						ok_button.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						dialog.setContentView(sv);
						dialog.show();
						progressDialog.dismiss();
					}

					else 
					{
						progressDialog.dismiss();
					}

				} }catch (Exception ex) {
					Toast.makeText(
							getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}




		}
	}


	/**
	 * Runs a fresh search for args[0] in the stored city, page "1", and restarts this activity
	 * with the results; the current instance finishes once the new one is started.
	 */
	private class GetSearchDetails extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(SubjectResultsPage.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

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
			Bundle json=null;


			try {
				json = new Bundle();
				DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				// SearchResultsJSON and Query are the keys the new instance's onCreate reads;
				// pageNo is written alongside them.
				json.putString("SearchResultsJSON",userFunction.getSearchResultsJSON(args[0],dh.getCity(),"1").toString());
				json.putString("pageNo", "1");
				json.putString("Query", args[0]);

			} catch (Exception e) {
				json=null;
			}	return json;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle==null)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();progressDialog.dismiss();
			}

			else
			{	Intent i = new Intent(getApplicationContext(), SubjectResultsPage.class);
			i.putExtras(NextLevelBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			finish();
			progressDialog.dismiss();
			}  

		}   
	}


}
