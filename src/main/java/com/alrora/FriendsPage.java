/*
 * Shows the signed-in user's friends as a list built from the JSON passed in the "Friends" extra,
 * then refreshes it from the server once on start and again on each swipe-down. It also runs a
 * name search, lets the user send friend requests, delete friends and refer someone by email, and
 * fills a navigation drawer with groups, channels and friends from JSON cached in the
 * DatabaseHandler. Most actions go through a small AsyncTask: doInBackground fetches from the
 * server or reads from dh, then onPostExecute either redraws views here or starts another activity
 * with the result as extras. State shared across methods includes dh, the parsed Friends array,
 * the sidebar string tables, NewsFeedBundle (filled in a background step and read in
 * onPostExecute) and the options menu, which is kept so the notification badge can be refreshed
 * later. The notification receiver is registered in onResume and unregistered in onPause, so those
 * two calls must stay paired.
 */
package com.alrora;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.adapters.FriendListAdapter;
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

import org.json.JSONArray;
import org.json.JSONObject;

import alrora.social.ProfileClass;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so the activity itself receives the
 * pull-to-refresh callback once onCreate passes `this` to swipeLayout.
 */
public class FriendsPage extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * resultsJSON holds the latest name-search response. GetSearchDetails writes it in
	 * doInBackground and reads its "SecondLevel" and "Random" arrays back in onPostExecute.
	 */
	JSONObject json, jsonProfile, jsonFavBusinesses, resultsJSON;

	EditText inputEmail;
	EditText inputPassword;
	Button btnSubmit;
	TextView loginErrorMsg;
	Gson gson;
	int numberOfItems;
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	String password;
	int dateSetFlag;
	private int mYear;
	private int mMonth;
	private int mDay;
	LinearLayout sidebar_register;

	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	static final int DATE_DIALOG_ID = 0;
	ImageView btnBackToDashboard;
	UserFunctions userFunction, userFunctions;
	String email;
	LinearLayout ll;

	/**
	 * i is the loop index in displayFriends and in the search display. friendsIndex and
	 * Friends_Result_Second_Index count the rows already placed in FriendsResultRL and ResultsRL
	 * during one search.
	 */
	int Friends_Result_Second_Index, i, friendsIndex;

	/**
	 * Rows for the two search sections. FriendsResultRL holds matching friends. ResultsRL holds
	 * second-level rows first and random rows after them. Each array is sized to the exact number
	 * of rows it will hold.
	 */
	RelativeLayout[] ResultsRL, FriendsResultRL;
	RelativeLayout[] FriendsRL;
	JSONArray jArray, jArrayFavBusiness;

	ConnectionDetector connection;
	/**
	 * Local store the screen reads from throughout: the user's consumerAlroraId, cached friends,
	 * groups, channels, feeds, company id and notification count.
	 */
	DatabaseHandler db;
	DatabaseHandler dh;
	LayoutInflater layoutInflater;
	String searchQuery;

	LinearLayout ll_friends,ll_results,ll_friends_results, view;
	ListView lvFriends, lvFriendsMain;
	/**
	 * Parsed from the "FriendsJSON" array in displayFriends. Array position equals list position,
	 * so click handlers use a list id or a view id as the index into this array.
	 */
	ProfileClass Friends[];
	SwipeRefreshLayout swipeLayout;
	private NavDrawerListAdapter adapter;
	ImageLoader mImageLoader;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	/**
	 * Filled by several tasks in doInBackground and attached as extras to the activity that their
	 * onPostExecute starts.
	 */
	Bundle NewsFeedBundle;
	String SearchQuery;
	/**
	 * Each row is an array of strings. In the SecondLevel and Random tables, column 0 is a profile
	 * id (compared against getProfileId) and column 1 is the display name. Sidebar group rows are
	 * id, name, member count. A channel row is shown only when column 3 is "1".
	 */
	String[][] Friends_Result_Second, Random_Results, UserGroupsStringSideBar, UserFriendsStringSideBar, UserChannelsStringSideBar;
	RelativeLayout[] rl_friends_sidebar, rl_groups_sidebar, rl_channels_sidebar;
	String[] SearchResults;
	LinearLayout ll_groups_sidebar, ll_friends_sidebar, ll_channels_sidebar, ll_sidebar;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;

	private CharSequence mTitle;
	private ArrayList<RelativeLayout> navDrawerItems;
	/**
	 * Set in onCreateOptionsMenu only for a logged-in user and null before that, so onResume and
	 * the receiver check it before touching the badge item.
	 */
	Menu menu;
	private TypedArray navMenuIcons;

	private String[] navMenuTitles;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A permit-all thread policy stops StrictMode from flagging disk or network work that runs
		// on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try{
			super.onCreate(savedInstanceState);
			UserFunctions loginFunction = new UserFunctions(getApplicationContext());
			// When the user is logged in, nothing happens here. Otherwise LoginActivity is started
			// with CLEAR_TOP and this activity is finished.
			if (loginFunction.isUserLoggedIn(getApplicationContext())) {
			}else{
			   Intent i =  new Intent(getApplicationContext(), LoginActivity.class);
			   i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   startActivity(i); 
			   overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			   finish();
			}

			Bundle PreviousLevelBundle = getIntent().getExtras();
			dh = new DatabaseHandler(getApplicationContext());
			setContentView(R.layout.friendslistlayout);
			// Forces the private static sHasPermanentMenuKey flag of ViewConfiguration to false
			// through reflection, so the action bar shows an overflow button even on devices with
			// a hardware menu key. Any reflection failure is swallowed and the default behaviour
			// stays.
			try {
				ViewConfiguration config = ViewConfiguration.get(this);
				Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
				if(menuKeyField != null) {
					menuKeyField.setAccessible(true);
					menuKeyField.setBoolean(config, false);
				}
			} catch (Exception ex) {
				// Ignore
			}
			swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

			// Set up the colors of the ProgressBar
			swipeLayout.setColorSchemeResources(R.color.refresh_progress_1,
					R.color.refresh_progress_2,
					R.color.refresh_progress_3);

			// The swipe spinner starts hidden. From now on a pull-down gesture calls onRefresh on
			// this activity.
			swipeLayout.setRefreshing(false);

			// Set the OnRefreshListener on the SwipeRefreshLayout
			swipeLayout.setOnRefreshListener(this);	

			// Keeps the soft keyboard closed when the screen opens, even though the layout has a
			// search field.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Three containers built in code. ll_friends holds the main list; ll_results and
			// ll_friends_results hold the search sections. They are swapped in and out of `view`
			// instead of being part of the layout file.
			ll_friends = new LinearLayout(this);
			ll_friends.setOrientation(LinearLayout.VERTICAL);
			ll_results = new LinearLayout(this);
			ll_results.setOrientation(LinearLayout.VERTICAL);
			ll_friends_results = new LinearLayout(this);
			ll_friends_results.setOrientation(LinearLayout.VERTICAL);

			CustomVolleyRequestQueue.getInstance(getApplicationContext()).getRequestQueue();

			// LruCache for Image
			int max_cache_size = 1000000;
			new BitmapLruCache(max_cache_size);

			// Image Loader
			mImageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();

			NotificationManager nManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels the posted notification that has this id, so opening the friends screen
			// clears it from the status bar.
			nManager.cancel(23425432);
			layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			gson = new Gson();

			NewsFeedBundle = new Bundle();
			// The sidebar layout is inflated once here. populateSideBar later empties and refills
			// its sections and attaches it under ll_area.
			ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);

			mDrawerTitle = "";
			mTitle = "";

			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
			navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);

			ll_groups_sidebar = new LinearLayout(this);
			ll_friends_sidebar = new LinearLayout(this);
			ll_channels_sidebar = new LinearLayout(this);
			ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
			ActionBarPolicy.get(this).showsOverflowMenuButton();			
			ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
			ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);

			userFunctions = new UserFunctions(getApplicationContext());

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));

			// Opening or closing the drawer swaps the action bar title and invalidates the options
			// menu, so onPrepareOptionsMenu runs again for the new drawer state.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
					R.drawable.ic_drawer, R.string.empty_string, R.string.empty_string){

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
			mDrawerLayout.setDrawerListener(mDrawerToggle);
			if (savedInstanceState == null) {
				displayView(0);
			}

			dh = new DatabaseHandler(getApplicationContext());

			// The sidebar is filled only for a logged-in user, from the cached groups-and-friends
			// JSON. A parse failure leaves the sidebar empty without any message.
			if (userFunctions.isUserLoggedIn(getApplicationContext())){
				try {
					populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
				} catch (Exception e) {
				}
			}

			// Importing the functions from UserFunctions.java library

			userFunction = new UserFunctions(getApplicationContext());

			// Gson for parsing the JSON results

			gson = new Gson();

			// Setting up the layout inflater, view and showing the results

			layoutInflater  = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = (LinearLayout) findViewById(R.id.friends_display_layout);

			// Setting up the invite friends

			TextView refer_friends_tv = (TextView) findViewById(R.id.refer_friend_tv);	
			// The referral dialog inflates sendreferral. Its OK button sends the typed email text
			// to sendReferral as it is and closes the dialog straight away, without waiting for
			// the result.
			refer_friends_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					final Dialog dialog = new Dialog(FriendsPage.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					final RelativeLayout sv = (RelativeLayout) layoutInflater.inflate(R.layout.sendreferral, null);
					final EditText tv_email = (EditText) sv.findViewById(R.id.editText1);
					Button ok_button = (Button) sv.findViewById(R.id.search_button);

					ok_button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							new sendReferral().execute(tv_email.getText().toString());
							dialog.dismiss();
						}
					});

					dialog.setContentView(sv);
					dialog.show();
				}
			});

			// When the stored company id is not empty, both the refer-a-friend and find-friends
			// links are hidden.
			if (!dh.getCompanyId().equals("")){
				((TextView) findViewById(R.id.refer_friend_tv)).setVisibility(View.GONE);
				((TextView) findViewById(R.id.find_friends_tv)).setVisibility(View.GONE);
			}

			// Find friends

			TextView find_friends_tv = (TextView) findViewById(R.id.find_friends_tv);
			find_friends_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent searchRestaurant = new Intent(getApplicationContext(), FriendSuggestionsPage.class);
					startActivity(searchRestaurant);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			});

			// Search friends list

			ImageButton checkin_search_button = (ImageButton) findViewById(R.id.checkin_search_button);
			checkin_search_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The query is upper-cased here. A blank or whitespace-only query only shows a
					// toast. Otherwise the three containers are cleared so rows from an earlier
					// search do not stack before the new one is drawn.
					searchQuery = ((EditText) findViewById(R.id.checkin_restaurant_string)).getText().toString().toUpperCase();
					if (searchQuery.trim().equals("")){
						Toast.makeText(getBaseContext(), R.string.please_enter_search_term, Toast.LENGTH_SHORT).show();
					}else{
						view.removeAllViews();
						ll_results.removeAllViews();
						ll_friends_results.removeAllViews();
						new GetSearchDetails().execute(searchQuery);
					}
				}
			});	

			// Displaying the friends list	

			displayFriends(new JSONObject(PreviousLevelBundle.getString("Friends")));

			// Updating the friends list	

			new getUserFriendsOnStart().execute(dh.getUserDetails().get("consumerAlroraId"));

		}catch (Exception e) {
		}
	}
	
	///////////////////////////
	// To display the friends list
	///////////////////////////	
	
	public void displayFriends(JSONObject json){

		// Rebuilds the friends list from scratch on each call: it empties ll_friends, creates a
		// new ListView, parses the array into Friends, attaches the adapter and listeners, and
		// adds ll_friends to `view`. It is called from onCreate, from getUserFriends after a swipe
		// refresh and from getUserFriendsOnStart. Any exception is printed and the rest of the
		// rebuild is skipped.
		try {
			ll_friends.removeAllViews();
			lvFriendsMain = new ListView(this);
			ViewGroup.LayoutParams lp = lvFriendsMain.getLayoutParams(); 
			// A new ListView has no layout params until it is added to a parent
			if (lp == null){
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// The list is sized to the current height of scrollView1. Before the first layout pass
			// that height is 0, so the size is set again once the layout has run.
			final ScrollView sizingScrollView = (ScrollView) findViewById(R.id.scrollView1);
			lp.height=sizingScrollView.getHeight(); 
			lvFriendsMain.setLayoutParams(lp);
			if (lp.height == 0){
				final ListView sizedList = lvFriendsMain;
				sizingScrollView.post(new Runnable(){
					public void run() {
						ViewGroup.LayoutParams sizedLp = sizedList.getLayoutParams();
						sizedLp.height = sizingScrollView.getHeight();
						sizedList.setLayoutParams(sizedLp);
					}
				});
			}
			ll_friends.addView(lvFriendsMain);

			jArray = json.getJSONArray("FriendsJSON");
			int friendsLength = jArray.length();
			// Friends and FriendsRL get the array's length. Each element is converted back to text
			// and parsed by Gson into a ProfileClass. An empty array gives an empty list.
			Friends = new ProfileClass[friendsLength];

			FriendsRL = new RelativeLayout[friendsLength];
			for (i = 0; i < jArray.length(); i++) {
				JSONObject e;
				e = jArray.getJSONObject(i);
				Friends[i] = gson.fromJson(e.toString(), ProfileClass.class );
			}

			FriendListAdapter adapter = new FriendListAdapter(this, Friends, mImageLoader);
			lvFriendsMain.setAdapter(adapter);

			lvFriendsMain.setOnScrollListener(new OnScrollListener() {

				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					// Swipe-to-refresh is enabled only while the first row is visible and its top
					// is not above the list edge. For example, firstVisibleItem 0 with a top of
					// -15 disables it, so a pull-down scrolls the list instead. An empty list
					// counts as top 0 and keeps refresh enabled.
					int topRowVerticalPosition =
							(lvFriendsMain == null || lvFriendsMain.getChildCount() == 0) ?
									0 : lvFriendsMain.getChildAt(0).getTop();
									swipeLayout.setEnabled((firstVisibleItem == 0 && topRowVerticalPosition >= 0));
				}
			});

			lvFriendsMain.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The tapped row's tag is passed as the friend id (args[0]), and the adapter
					// id indexes Friends to build the full name that getFriendFeeds stores as
					// "friendName" (args[4]).
					new getFriendFeeds().execute((String) view.getTag(), "1", "10","101", Friends[(int) id].getFirstName()+" "+Friends[(int) id].getLastName());
				}
			});

			lvFriendsMain.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {

					final Dialog dialog = new Dialog(FriendsPage.this);
					ScrollView sv = new ScrollView(FriendsPage.this);
					LinearLayout ll = new LinearLayout(FriendsPage.this);
					ll.setOrientation(LinearLayout.VERTICAL);

					Button removeFromGroup = new Button(FriendsPage.this);
					removeFromGroup.setText("Delete Friend");
					ll.addView(removeFromGroup);
					// The adapter id is stored on the button as a string tag and parsed back in
					// onClick to index Friends. For example, id 3 gives the tag "3" and then
					// Friends[3]. The delete request sends the user's id and that friend's profile
					// id.
					removeFromGroup.setTag(Long.toString(id));

					sv.addView(ll);

					removeFromGroup.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int index = Integer.parseInt((String) v.getTag());
							new deleteFriend().execute(dh.getUserDetails().get("consumerAlroraId"), Friends[index].getProfileId());
							dialog.dismiss();
						}
					});

					dialog.setContentView(sv);
					dialog.show();

					return true;
				}
			});

			view.addView(ll_friends);
		} catch (Exception e1) {
			e1.printStackTrace();
		}		
	}
	
	

	///////////////////////////////////////////////////
	// Asynchronous Task to search for a friend in the list 
	///////////////////////////////////////////////////	

	private class GetSearchDetails extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Search task. It shows a cancellable spinner, runs the name search on the server in the
		 * background, then on the UI thread builds a "Friends" section from local matches and a
		 * "Results" section from the server's lists, with a back button that restores the full
		 * list.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The spinner can be cancelled. Doing so also cancels this task with interruption, and
			// a cancelled AsyncTask does not reach onPostExecute.
			progressDialog = ProgressDialog.show(FriendsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				Bundle b = new Bundle();
				// The response is kept in the resultsJSON field as well, because onPostExecute
				// reads the result lists from that field rather than from its parameter. Any
				// exception leaves json null, which leads to the error toast.
				resultsJSON = userFunction.getNameSearchJSON(args[0], dh.getUserDetails().get("consumerAlroraId"));
				dh.close();
				json = resultsJSON;


			} catch (Exception e) {
			}
			return json;
		}

		protected void onPostExecute(JSONObject jObj) {
			if (jObj != null) {
				final LinearLayout backButton = (LinearLayout) layoutInflater.inflate(R.layout.friendspage_backbutton, null);
				TextView tv_Friends = new TextView(FriendsPage.this);
				tv_Friends.setText("Friends");
				TextView tv_Results = new TextView(FriendsPage.this);
				tv_Results.setText("Results");
				///////"Friends" category
				int friendsCounter = 0;
				for (int j=0;j<Friends.length;j++){
					String Name = Friends[j].getFirstName()+" "+Friends[j].getLastName();
					if (Name.toUpperCase().indexOf(searchQuery.toUpperCase())!=-1){
						friendsCounter++;
					}					
				}
				FriendsResultRL = new RelativeLayout[friendsCounter];
				friendsIndex = 0;
				for (i=0;i<Friends.length;i++){
					String Name = Friends[i].getFirstName()+" "+Friends[i].getLastName();
					if (Name.toUpperCase().indexOf(searchQuery.toUpperCase())!=-1){
						FriendsResultRL[friendsIndex] = (RelativeLayout) layoutInflater.inflate(R.layout.profile_friends, null);
						((TextView) FriendsResultRL[friendsIndex].findViewById(R.id.profile_friend_name)).setText(Friends[i].getFirstName()+ " " +Friends[i].getLastName());
						FriendsResultRL[friendsIndex].setTag(Friends[i].getProfileId());
						// The view id stores the Friends index, so the click handler can rebuild
						// the name from Friends[getId()]. The tag carries the profile id.
						FriendsResultRL[friendsIndex].setId(i);
						FriendsResultRL[friendsIndex].setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								new getFriendFeeds().execute((String) arg0.getTag(), "1", "10","101", Friends[arg0.getId()].getFirstName()+" "+Friends[arg0.getId()].getLastName());
							}
						});			

						runOnUiThread(new Runnable(){
							public void run() {
								UserFunctions userFunction = new UserFunctions(getApplicationContext());
								Drawable d = userFunction.getProfileImageJSON(Friends[i].getProfileId());
								((ImageView)FriendsResultRL[friendsIndex].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							}
						});
						ll_friends_results.addView(FriendsResultRL[friendsIndex]);
						friendsIndex++;
					}
				}
				///////"Results" category
				try {
					// Flags start at 1 (show) and are cleared to 0 (hide) by the three matching
					// loops below. Missing keys or malformed arrays throw into the silent catch at
					// the end, and then no result rows are shown.
					Friends_Result_Second = gson.fromJson(resultsJSON.getString("SecondLevel"), String[][].class);
					Random_Results = gson.fromJson(resultsJSON.getString("Random"),String[][].class);
					int[] ExcludeIndexFlagRandom = new int[Random_Results.length];
					int[] ExcludeIndexFlag2ndLevel = new int[Friends_Result_Second.length];
					for (int n=0;n<Random_Results.length;n++){
						ExcludeIndexFlagRandom[n] = 1;
					}
					for (int n=0;n<Friends_Result_Second.length;n++){
						ExcludeIndexFlag2ndLevel[n] = 1;
					}
					// A random row is hidden when its id also appears among the second-level rows.
					for (int l=0;l<Friends_Result_Second.length;l++){
						for (int m=0;m<Random_Results.length;m++){
							if (Friends_Result_Second[l][0].equals(Random_Results[m][0])){
								ExcludeIndexFlagRandom[m] = 0;
							}
						}
					}
					// A second-level row is hidden when that profile is already a friend. For
					// example, SecondLevel ids [a, b], Random ids [b, c] and friend a give
					// second-level flags [0, 1] and random flags [0, 1], so b and c are drawn.
					for (int l=0;l<Friends.length;l++){
						for (int m=0;m<Friends_Result_Second.length;m++){
							if (Friends[l].getProfileId().equals(Friends_Result_Second[m][0])){
								ExcludeIndexFlag2ndLevel[m] = 0;
							}
						}
					}
					// A random row is also hidden when that profile is already a friend.
					for (int l=0;l<Friends.length;l++){
						for (int m=0;m<Random_Results.length;m++){
							if (Friends[l].getProfileId().equals(Random_Results[m][0])){
								ExcludeIndexFlagRandom[m] = 0;
							}
						}
					}
					int randomCounter = 0;
					for (int m=0;m<Random_Results.length;m++){
						if (ExcludeIndexFlagRandom[m]!=0){
							randomCounter++;
						}
					}
					int Search2ndLevelCounter = 0;
					for (int m=0;m<Friends_Result_Second.length;m++){
						if (ExcludeIndexFlag2ndLevel[m]!=0){
							Search2ndLevelCounter++;
						}
					}
					// ResultsRL holds the visible second-level rows followed by the visible random
					// rows. One counter, Friends_Result_Second_Index, runs through both loops. In
					// the example above it ends at 2.
					ResultsRL = new RelativeLayout[Search2ndLevelCounter + randomCounter];
					Friends_Result_Second_Index = 0;
					for (i=0;i<Friends_Result_Second.length;i++){
						if (ExcludeIndexFlag2ndLevel[i]!=0){
							ResultsRL[Friends_Result_Second_Index] = (RelativeLayout) layoutInflater.inflate(R.layout.profile_friends_random, null);
							((TextView) ResultsRL[Friends_Result_Second_Index].findViewById(R.id.profile_friend_name)).setText(Friends_Result_Second[i][1]);
							((ImageView) ResultsRL[Friends_Result_Second_Index].findViewById(R.id.add_as_friend_button)).setTag(Friends_Result_Second[i][0]);
							ResultsRL[Friends_Result_Second_Index].setTag(Friends_Result_Second[i][0]);
							ResultsRL[Friends_Result_Second_Index].setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									new getRandomProfile().execute((String)arg0.getTag());
								}
							});
							((ImageView) ResultsRL[Friends_Result_Second_Index].findViewById(R.id.add_as_friend_button)).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									String FriendId = (String) arg0.getTag();
									connection = new ConnectionDetector(getApplicationContext());
									if (connection.isConnectingToInternet()){
										// Calling a background thread to send request
										new sendFriendRequest().execute(dh.getUserDetails().get("consumerAlroraId"), FriendId);
									}else{
										Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
									}						
								}
							});										
							runOnUiThread(new Runnable(){
								public void run() {
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									((ImageView)ResultsRL[Friends_Result_Second_Index].findViewById(R.id.profile_friend_image)).setImageDrawable(userFunction.getProfileImageJSON(Friends_Result_Second[i][0]));
								}
							});
							ll_results.addView(ResultsRL[Friends_Result_Second_Index]);
							Friends_Result_Second_Index++;
						}
					}
					for (i=0;i<Random_Results.length;i++){
						if (ExcludeIndexFlagRandom[i]!=0){
							ResultsRL[Friends_Result_Second_Index] = (RelativeLayout) layoutInflater.inflate(R.layout.profile_friends_random, null);
							((TextView) ResultsRL[Friends_Result_Second_Index].findViewById(R.id.profile_friend_name)).setText(Random_Results[i][1]);
							((ImageView) ResultsRL[Friends_Result_Second_Index].findViewById(R.id.add_as_friend_button)).setTag(Random_Results[i][0]);
							ResultsRL[Friends_Result_Second_Index].setTag(Random_Results[i][0]);
							ResultsRL[Friends_Result_Second_Index].setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									new getRandomProfile().execute((String)arg0.getTag());
								}
							});
							((ImageView) ResultsRL[Friends_Result_Second_Index].findViewById(R.id.add_as_friend_button)).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									String FriendId = (String) arg0.getTag();
									connection = new ConnectionDetector(getApplicationContext());
									if (connection.isConnectingToInternet()){
										// Calling a background thread to send request
										new sendFriendRequest().execute(dh.getUserDetails().get("consumerAlroraId"), FriendId);
									}else{
										Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
									}						
								}
							});										
							runOnUiThread(new Runnable(){
								public void run() {
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									((ImageView)ResultsRL[Friends_Result_Second_Index].findViewById(R.id.profile_friend_image)).setImageDrawable(userFunction.getProfileImageJSON(Random_Results[i][0]));
								}
							});
							ll_results.addView(ResultsRL[Friends_Result_Second_Index]);
							Friends_Result_Second_Index++;
						}
					}
					// Going back shows the full friend list again without fetching it anew;
					// ll_friends still holds the list built earlier.
					backButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							view.removeAllViews();
							view.addView(ll_friends);
						}
					});
					// `view` is rebuilt as back button, then each section with its header only
					// when it has at least one row. With no matches anywhere, only the back button
					// remains.
					view.removeAllViews();
					view.addView(backButton);
					if (FriendsResultRL.length!=0){
						view.addView(tv_Friends);
						view.addView(ll_friends_results);						
					}
					if (ResultsRL.length!=0){
						view.addView(tv_Results);
						view.addView(ll_results);
					}
				} catch (Exception e) {
				}

				// The spinner is dismissed here whether or not the results section threw.
				progressDialog.dismiss();
			}else{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show(); 
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onBackPressed(){
		// Finishes with the same slide animation the other screens use, instead of the default
		// back transition.
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	///////////////////////////////////////////////////
	// Callback after swipe refresh
	///////////////////////////////////////////////////	

	@Override
	public void onRefresh(){
		// A pull-down reloads the list from the server. getUserFriends stores the new list,
		// redraws it and stops the swipe spinner.
		new getUserFriends().execute(dh.getUserDetails().get("consumerAlroraId"));
	}

	///////////////////////////////////////////////////
	// Get email details
	///////////////////////////////////////////////////	

	public String[][] getNameEmailDetails() {
		// Two passes over the contacts. The first counts contact emails so the result can be sized
		// exactly; the second fills it. Each contact gets its own query on the Email table, and
		// rows whose email is null are skipped. Result rows hold [name, email]; for example, two
		// contacts with 1 and 2 addresses give a 3x2 array.
		ContentResolver cr = getContentResolver(); 
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,null, null, null, null); 
		int counter = 0;
		if (cur.getCount() > 0) { 
			while (cur.moveToNext()) {
				String id = cur.getString( cur.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor cur1 = cr.query( 
						ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
						null, 
						ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", 
						new String[]{id}, null); 
				while (cur1.moveToNext()) { 
					//to get the contact names
					String name = cur1.getString(cur1.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)); 
					String email = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)); 
					if(email!=null){ 
						counter++;
					} 

				} 
				cur1.close(); 
			}

		}
		String[][] emailAddresses = new String[counter][2];
		// moveToFirst then moveToPrevious leaves the cursor before the first row, so the
		// while(moveToNext) loop below visits every contact again from the start.
		cur.moveToFirst();
		cur.moveToPrevious();
		counter = 0;
		if (cur.getCount() > 0) { 
			while (cur.moveToNext()) {
				String id = cur.getString( cur.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor cur1 = cr.query( 
						ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
						null, 
						ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", 
						new String[]{id}, null); 
				while (cur1.moveToNext()) { 
					//to get the contact names
					String name = cur1.getString(cur1.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)); 
					String email = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)); 
					if(email!=null){ 
						emailAddresses[counter][0] = name;
						emailAddresses[counter][1] = email;
						counter++;
					} 

				} 
				cur1.close(); 
			}
		}
		return emailAddresses;
	}

	/**
	 * Reads name and email from the Email table in one query and keeps only non-empty addresses,
	 * in cursor order. The result holds emails only. The cursor is closed in finally even if
	 * reading a row throws.
	 */
	public String[] getNameEmailDetails2() {
		ContentResolver cr = getContentResolver();
		final String[] PROJECTION = { Email.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME, Email.DATA, };

		ArrayList<String> al_contacts = new ArrayList<String>();
		Cursor cursor = cr.query(Email.CONTENT_URI, PROJECTION, null, null,null);
		if (cursor != null) {
			try {
				final int contactIdIdx = cursor.getColumnIndex(Email.CONTACT_ID);
				final int displayNameIdx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				final int emailIdx = cursor.getColumnIndex(Email.DATA);
				while (cursor.moveToNext()) {
					final long id = cursor.getLong(contactIdIdx);
					final String displayName = cursor.getString(displayNameIdx);
					final String email = cursor.getString(emailIdx);
					if (email==null || email.length()==0){
						continue;
					}else{
						al_contacts.add(email);
					}
				}
			} finally {
				cursor.close();
			}
		}
		String[] emailAddresses = new String[al_contacts.size()];
		for (int j=0;j<al_contacts.size();j++){
			emailAddresses[j] = al_contacts.get(j);
		}
		return emailAddresses;
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// For a logged-in user, this keeps the menu for later badge updates, fills the badge
		// button from dh.getNotifCount() and hides the item when the count is "0". Tapping the
		// badge opens notifications. Logged-out users get the other menu file.
		if (userFunctions.isUserLoggedIn(getApplicationContext()) == true){
			this.menu = menu;
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			if (mNotifCount.equals("0")){
				item.setVisible(false);
			}
			notifCount.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View arg0) 
				{
					openNotifications();
				}
			});

		}else{
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		}
		return true;
	}


	public void openHowToUse() {
		Intent i =  new Intent(getApplicationContext(), DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i); 
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();		
	}
	
	///////////////////////////////////////////////////
	// Options Menu
	///////////////////////////////////////////////////

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first chance at each item: a tap on the home icon opens or
		// closes the drawer and stops here. Other ids go to the matching open method.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}else{
			switch (item.getItemId()) {
			case R.id.action_home:
				openHome();
				return true;
			case R.id.action_notifications:
				openNotifications();
				return true;
			case R.id.action_channels:
				openChannels();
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
	} 

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
		// The channels entry is hidden when no company id is stored.
		if (dhDrawer.getCompanyId().equals("")){
			menu.findItem(R.id.action_channels).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	};


	///////////////////"Side Navigation View"///////////////////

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
		switch (position) {

		}
	}


	@Override
	public void setTitle(CharSequence title) {
		// mTitle is kept so onDrawerClosed can put it back on the action bar.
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
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	///////////////////////////////////////////////////////////////	

	public void populateSideBar(JSONObject jObject){

		// Rebuilds the whole drawer from a JSON object with "UserGroups", "UserFriends" and an
		// optional "UserChannels" array of string rows. Every container is emptied first, so
		// repeated calls replace rows instead of adding them. Any failure after that is swallowed
		// and leaves the drawer partly built.
		try {
			ll_groups_sidebar.removeAllViews();
			ll_friends_sidebar.removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).removeAllViews();
			((LinearLayout) findViewById(R.id.ll_area)).removeAllViews();
			UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			// Channels are optional: if the key is missing or does not parse, an empty table is
			// used and the channels section with its header and divider is hidden.
			try {
				UserChannelsStringSideBar = gson.fromJson(jObject.getString("UserChannels"), String[][].class);				
			} catch (Exception e) {
				UserChannelsStringSideBar = new String[0][0];
			}
			rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
			rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];
			if (UserChannelsStringSideBar.length==0){
				((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_channels)).setVisibility(View.GONE);
				((RelativeLayout)ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl)).setVisibility(View.GONE);
				((View)ll_sidebar.findViewById(R.id.ll_sidebar_channels_line)).setVisibility(View.GONE);
			}
			rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
			for (int j=0;j<UserGroupsStringSideBar.length;j++){
				rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);
				((TextView) rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
				((TextView) rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2]+" members");
				// The row keeps the group id as its tag and its array index as its view id. The
				// click handler reads the index back to pass id, name and member count to
				// getGroupPageActionBar.
				rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
				rl_groups_sidebar[j].setId(j);
				rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View arg0) 
					{
						int index = arg0.getId();
						new getGroupPageActionBar().execute(UserGroupsStringSideBar[index][0], "1", "10","101", UserGroupsStringSideBar[index][0], UserGroupsStringSideBar[index][1], UserGroupsStringSideBar[index][2]);
					}
				});	
				ll_groups_sidebar.addView(rl_groups_sidebar[j]);
			}
			for (int j=0;j<UserChannelsStringSideBar.length;j++){
				rl_channels_sidebar[j] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_channels, null);
				ShapeDrawable background = new ShapeDrawable();
				background.setShape(new OvalShape());
				background.setPadding(15, 5, 15, 5);
				// Only channels whose column 3 is "1" get a row, with a green oval badge. The
				// index is stored as a string tag on the name view and parsed back on click.
				if (UserChannelsStringSideBar[j][3].equals("1")){
					background.getPaint().setColor(Color.parseColor("#81C98B"));
					((TextView) rl_channels_sidebar[j].findViewById(R.id.textView1)).setBackgroundDrawable(background);
					((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setText(UserChannelsStringSideBar[j][1]);
					rl_channels_sidebar[j].setTag(Integer.toString(j));
					((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));
					((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View arg0) 
						{
							String indexString = (String) arg0.getTag();
							int index = Integer.parseInt(indexString);
							new getChannelPage().execute(UserChannelsStringSideBar[index][0], "1", "10","101", UserChannelsStringSideBar[index][0], UserChannelsStringSideBar[index][1], UserChannelsStringSideBar[index][2], "1");
						}
					});	
					ll_channels_sidebar.addView(rl_channels_sidebar[j]);
				}
			}
			lvFriends = new ListView(this);
			// The list is added to its LinearLayout before getLayoutParams is read, because
			// addView gives it default layout params. The height is fixed to 15 rows of 40dp; at a
			// density of 2.0 that is 80 * 15 = 1200 px.
			ll_friends_sidebar.addView(lvFriends);

			SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(this, UserFriendsStringSideBar, mImageLoader);
			ViewGroup.LayoutParams lp = lvFriends.getLayoutParams();
			lp.height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())*15;
			lvFriends.setLayoutParams(lp);
			lvFriends.setAdapter(adapter);

			lvFriends.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Column 0 of the friend row is passed as "friendName" (args[4]) and column 1
					// is put into the JSON as "FriendshipId" (args[5]). The row tag is the friend
					// id.
					new getFriendFeedsActionBar().execute((String) view.getTag(), "1", "10", "101", UserFriendsStringSideBar[(int)id][0], UserFriendsStringSideBar[(int)id][1]);
				}
			});

			lvFriends.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event)
				{

					// A touch on the list while one of its first two rows is showing gives
					// scrolling back to the outer ScrollViewExt. The listener below turns outer
					// scrolling off again at the bottom.
					if (lvFriends.getFirstVisiblePosition()<2){
						((ScrollViewExt) findViewById(R.id.scrollView10)).setEnableScrolling(true);;// Allow ScrollView to intercept touch events once again. 
					}
					return false;
				}
			});	

			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);			
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);			
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).addView(ll_channels_sidebar);
			((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);

			ScrollViewExt sv = (ScrollViewExt) findViewById(R.id.scrollView10);
			sv.setScrollViewListener(new ScrollViewListener() {

				@Override
				public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {

					// diff is the distance from the visible bottom to the end of the content. For
					// example, a content bottom of 2000 with a height of 800 and scrollY 1200
					// gives 0, so outer scrolling stops and the fixed-height friends list can
					// scroll on its own.
					View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
					int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
							.getScrollY()));

					if (diff == 0) {
						scrollView.setEnableScrolling(false);
					} 
				}
			});
		} catch (Exception e) {
		}
	}
	
	///////////////////////////////////////////////////
	// Functions open various activities
	///////////////////////////////////////////////////		

	
	public void openNewsFeed() {

		// Each open method repeats this check. A logged-out user has the local session cleared and
		// is sent to LoginActivity with CLEAR_TOP; a logged-in user gets a task that loads the
		// data, mostly from dh, and opens the target screen.
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext()) == false) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i =  new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i); 
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			new getUserNewsFeeds().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10","101");
		}
	}

	public void openGroups() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext()) == false) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i =  new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i); 
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}else{
			// Unlike openNewsFeed, the logged-out branch of this method also finishes the
			// activity.
			new getUserGroupsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}
	public void openProfile() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext()) == false) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i =  new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i); 
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			new getUserProfile().execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}
	
	public void openFriends() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext()) == false) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i =  new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i); 
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}else{
			new getUserFriendsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}	
	
	public void openNotificationFriends() {

		if (userFunctions.isUserLoggedIn(getApplicationContext()) == true){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			// The last argument becomes the "messageType" extra of NotificationPage: "getFriends"
			// here, "getNotifications" in openNotifications.
			new getUserNotificationsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101", "101", "getFriends");
		}
		else{
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	public void openNotifications() {
		
		if (userFunctions.isUserLoggedIn(getApplicationContext()) == true){
			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
			new getUserNotificationsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101", "101", "getNotifications");
		}
		else{
			userFunctions.logoutUser(getApplicationContext());
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	
	public void loginUser() {

		// Does nothing for a user who is already logged in.
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
		}else{
			Intent i =  new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}
	}

	public void logoutUser() {

		// The server logout runs first. The local session is cleared only when the server answers
		// with success code 101.
		new logoutUserAsync().execute();
	}

	public void openShareAppPage(){
		Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openCheckin(){
		Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}
	public void openHome(){
		Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
		// CLEAR_TOP plus finish returns to an existing HomePage instead of stacking a new one
		// above this screen.
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	///////////////////////////////////////////////////
	// Callback after new notification received
	///////////////////////////////////////////////////	

	@Override
	public void onResume() {  // After a pause OR at startup
		super.onResume();
		// The count may have changed while the activity was paused, so the badge is refreshed
		// here. Unlike onCreateOptionsMenu, a non-zero count also makes the item visible again.
		if (menu!=null){
			MenuItem item = menu.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			if (mNotifCount.equals("0")){
				item.setVisible(false);
			}else{
				item.setVisible(true);
			}
			notifCount.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View arg0) 
				{
					openNotifications();
				}
			});
		}
		// Registered on the application context for the "new_notification" action. onPause
		// unregisters it, so each onResume registration is matched by exactly one removal.
		getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		getApplicationContext().unregisterReceiver(mMessageReceiver);
	}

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

	@Override
	public void onStart() {
		super.onStart();
		// Analytics session start, paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void openChannels() {

		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext()) == false) {
			loginFunction.logoutUser(getApplicationContext());
			Intent i =  new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i); 
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}else{
			new getUserChannels().execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}

	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This only reacts to the "new_notification" message, and only once the menu has
			// been created.
			if (menu != null && "new_notification".equals(intent.getStringExtra("message"))){
				// When the count is non-zero, the badge item is also pinned to the action bar with
				// SHOW_AS_ACTION_ALWAYS, not just made visible.
				MenuItem item = menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount = (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				if (mNotifCount.equals("0")){
					item.setVisible(false);
				}else{
					MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setVisible(true);
				}
				notifCount.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View arg0) 
					{
						openNotifications();
					}
				});
			}
		}
	};

	
	///////////////////////////////////////////////////
	// Various Asynchronous Tasks
	///////////////////////////////////////////////////
	

	///////////////////////////////////////////////////
	// Asynchronous Task to open a channel page
	///////////////////////////////////////////////////	
	
	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject json = null;
			try {
				// args[0] to args[3] go to the server request and args[4] to args[7] go into the
				// bundle for ChannelPage. If the request returns null, json.toString() throws, the
				// catch sets json to null, and the user gets the error toast.
				json = userFunction.getChannelFeedsJSON(args[0], args[1], args[2],args[3]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
				NewsFeedBundle.putString("isMember", args[7]);
			} catch (Exception e) {
				json = null;
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
			if (j!=null){
				Intent i = new Intent(getApplicationContext(), ChannelPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}else{
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	
			}
		}
	}

	///////////////////////////////////////////////////
	// Asynchronous Task to open a friend's feeds
	///////////////////////////////////////////////////	

	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject json = null;
			try {
				// Reads the friend's feed JSON cached in dh, keyed by the friend id. A missing or
				// unparseable entry lands in the catch and ends with the error toast.
				json =  new JSONObject(dh.getFriendFeeds(args[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
			} catch (Exception e) {
				json = null;
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
			if (j!=null){
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}else{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	
			}
		}
	}

	///////////////////////////////////////////////////
	// Asynchronous Task to open a friend's feeds from the sidebar
	///////////////////////////////////////////////////	

	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject json = null;
			try {
				json =  new JSONObject(dh.getFriendFeeds(args[0]));
				// Same as getFriendFeeds, except that the sidebar's FriendshipId value is added
				// into the JSON before it is passed on.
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
		protected void onPostExecute(JSONObject j) {
			if (j!=null){
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}else{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	
			}
		}
	}

	///////////////////////////////////////////////////
	// Asynchronous Task to open the news feed
	///////////////////////////////////////////////////	

	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bundle doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			Bundle b = null;
			try {
				b = new Bundle();
				// The news feed string from dh goes into the bundle without being parsed here, so
				// only an exception from dh leads to the error toast.
				b.putString("json", dh.getNewsFeed());
			} catch (Exception e) {
				b = null;
			}
			return b;
		}
		protected void onPostExecute(Bundle j) {
			if (j == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();					
				if (progressDialog != null){
					progressDialog.dismiss();
				}
			}else{
				Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
				i.putExtras(j);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}

	///////////////////////////////////////////////////
	// Asynchronous Task to check for groups
	///////////////////////////////////////////////////	

	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				// Parsing the cached groups string checks that it is valid JSON before
				// GroupsListPage receives it as the "Groups" extra.
				json = new JSONObject(dh.getGroups());
			} catch (Exception e) {
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
			try {
				Gson gson = new Gson();
				if (j == null){
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	
				}else{
					i.putExtra("Groups", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();					
			}
		}
	}

	///////////////////////////////////////////////////
	// Asynchronous Task to check for friends
	///////////////////////////////////////////////////	

	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				// Relaunches this activity with the cached friends as the "Friends" extra, which
				// is exactly the input onCreate expects.
				json = new JSONObject(dh.getFriends());
			} catch (Exception e) {
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
			try {
				Intent i = new Intent(getApplicationContext(), FriendsPage.class);
				if (j == null){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();					
				}else{
					i.putExtra("Friends", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();					
			}
		}
	}	

	///////////////////////////////////////////////////
	// Asynchronous Task to get channels
	///////////////////////////////////////////////////	


	private class getUserChannels extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				// Parsing the cached channels string checks that it is valid JSON before
				// ChannelListPage receives it as the "Channels" extra.
				json = new JSONObject(dh.getChannels());
			} catch (Exception e) {
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), ChannelListPage.class);
			try {
				Gson gson = new Gson();
				if (j == null){
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	
				}else{
					i.putExtra("Channels", j.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();					
			}
		}
	}	

	///////////////////////////////////////////////////
	// Asynchronous Task to reload friends on swipe refresh
	///////////////////////////////////////////////////	

	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// A cancelled task skips onPostExecute, so the swipe spinner has to be stopped
					// here as well.
					getUserFriends.this.cancel(true);
					swipeLayout.setRefreshing(false);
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
				UserFunctions userFunction = new UserFunctions(FriendsPage.this);
				json = userFunction.getUserFriends(args[0]);
			} catch (Exception e) {
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
			// The swipe spinner is stopped first, so it ends in every outcome, including failure.
			swipeLayout.setRefreshing(false);
			try {
				Intent i = new Intent(getApplicationContext(), FriendsPage.class);
				if (j == null){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}else{
					progressDialog.dismiss();
					// The new list is stored in dh before it is drawn, so later launches through
					// openFriends start from the refreshed copy.
					dh.setFriends(j.toString());
					displayFriends(j);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
		}
	}

	///////////////////////////////////////////////////
	// Asynchronous Task to update friends
	///////////////////////////////////////////////////	

	private class getUserFriendsOnStart extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(FriendsPage.this);
				json = userFunction.getUserFriends(args[0]);
			} catch (Exception e) {
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
			try {
				Intent i = new Intent(getApplicationContext(), FriendsPage.class);
				// A quiet refresh. A null response leaves the list from the intent in place with
				// no message; only an exception while storing or drawing shows a toast.
				if (j != null){
					dh.setFriends(j.toString());
					displayFriends(j);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();					
			}
		}
	}

	///////////////////////////////////////////////////
	// Asynchronous Task to fetch friend profile
	///////////////////////////////////////////////////	
	
	private class getFriendProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					getFriendProfile.this.cancel(true);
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
				// Fetches a friend's profile from the server. onPostExecute passes it to
				// FriendProfilePageTest as the "Profile" extra or shows an error toast.
				json = userFunction.getUserFriendProfile(args[0]);
			} catch (Exception e) {
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
			if (j != null){
				Intent i = new Intent(getApplicationContext(), FriendProfilePageTest.class);
				Gson gson = new Gson();
				i.putExtra("Profile",j.toString());  
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}else{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	
				progressDialog.dismiss();
			}
		}
	}

	///////////////////////////////////////////////////
	// Asynchronous Task to get groups page details
	///////////////////////////////////////////////////	
	
	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject json = null;
			try {
				// Reads the group's feed JSON cached in dh. args[4] to args[6] become the group
				// id, name and member count extras of GroupPage.
				json =  new JSONObject(dh.getGroupFeedsJSON(args[0]));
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
		protected void onPostExecute(JSONObject j) {
			if (j!=null){
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}else{
				Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			}
		}
	}

	///////////////////////////////////////////////////
	// Asynchronous Task to get notifications
	///////////////////////////////////////////////////	
	
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				// No data is fetched. The background step only builds the bundle holding
				// messageType, and onPostExecute opens NotificationPage whatever the result.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);
			} catch (Exception e) {
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
				Intent i = new Intent(getApplicationContext(), NotificationPage.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}	

	///////////////////////////////////////////////////
	// Asynchronous Task to get profile details
	///////////////////////////////////////////////////	
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// Fetches the user's own profile. On success ProfilePageTest receives it as the
				// "Profile" extra; on null the spinner is dismissed and a toast is shown.
				json = userFunction.getUserProfile(args[0]);
			} catch (Exception e) {
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
			if (j == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();					
				progressDialog.dismiss();
			}else{
				try {
					Gson gson = new Gson();
					i.putExtra("Profile",j.toString());  
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();					
				}
			}
		}
	}

	///////////////////////////////////////////////////
	// Asynchronous Task to send friend request
	///////////////////////////////////////////////////	
	
	private class sendFriendRequest extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					sendFriendRequest.this.cancel(true);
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
				json = userFunction.addFriendRequestJSON(args[0], args[1]);
			} catch (Exception e) {
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
			if (j == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();					
				progressDialog.dismiss();
			}else{
				progressDialog.dismiss();
				try {
					// Success code 101 means the request was sent; any other code shows the
					// pending message. A response without "success" throws into the empty catch,
					// so no toast appears.
					if(j.getInt("success") == 101){
						Toast.makeText(getBaseContext(), R.string.gb_friend_request_sent, Toast.LENGTH_SHORT).show();					
					}else{
						Toast.makeText(getBaseContext(), R.string.gb_friend_request_pending, Toast.LENGTH_SHORT).show();						
					}
				} catch (Exception e) {
				}
			}
		}
	}

	///////////////////////////////////////////////////
	// Asynchronous Task to delete friend
	///////////////////////////////////////////////////	
	
	private class deleteFriend extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					deleteFriend.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = null;
			JSONObject json = null;
			try {
				userFunction = new UserFunctions(getApplicationContext());
				json = userFunction.deleteFriend(args[0], args[1]);
			} catch (Exception e) {
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
			if (j == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();					
				progressDialog.dismiss();
			}else{
				try {
					// Code 101 confirms the removal and any other code shows an error. The spinner
					// is dismissed in every branch that has a response.
					if (j.getInt("success") == 101) {
						Toast.makeText(getBaseContext(), R.string.removed_from_friends_list, Toast.LENGTH_SHORT).show();	
					}else{
						Toast.makeText(getBaseContext(), R.string.error_please_try_again_5, Toast.LENGTH_SHORT).show();	
					}
				} catch (Exception e) {
				}
				progressDialog.dismiss();
			}

		}
	}	

	///////////////////////////////////////////////////
	// Asynchronous Task to log out user
	///////////////////////////////////////////////////	
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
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
			JSONObject json = null;
			try {
				// Calls the server logout through the shared userFunctions instance. A null result
				// or an exception leads to the generic error toast.
				json = userFunctions.logoutUserServer();
			} catch (Exception e) {
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
			progressDialog.dismiss();
			if (j == null){
				Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();	
			}else{
				try {
					// Only code 101 clears the local session, opens LoginActivity with CLEAR_TOP
					// and finishes. Any other code keeps the user logged in.
					if(j.getInt(KEY_SUCCESS) == 101){
						userFunctions.logoutUser(getApplicationContext());
						Intent i =  new Intent(getApplicationContext(), LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						finish();
					}else{
						Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();	
					}
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();					
				}
			}
		}
	}	

	///////////////////////////////////////////////////
	// Asynchronous Task to get random profile
	///////////////////////////////////////////////////	
	
	private class getRandomProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					getRandomProfile.this.cancel(true);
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
				// Fetches a non-friend's profile for a tapped search row. RandomProfilePage
				// receives it as the "Profile" extra.
				json = userFunction.getRandomProfile(args[0]);
			} catch (Exception e) {
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
			if (j != null){
				Intent i = new Intent(getApplicationContext(), RandomProfilePage.class);
				Gson gson = new Gson();
				i.putExtra("Profile",j.toString());  
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}else{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	
				progressDialog.dismiss();
			}
		}
	}	

	///////////////////////////////////////////////////
	// Asynchronous Task to refer friends
	///////////////////////////////////////////////////	

	private class sendReferral extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					sendReferral.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = null;
			JSONObject json = null;
			try {
				userFunction = new UserFunctions(getApplicationContext());
				json = userFunction.sendReferral(args[0]);
			} catch (Exception e) {
			}
			return json;
		}
		protected void onPostExecute(JSONObject j) {
			if (j == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();					
				progressDialog.dismiss();
			}else{
				try {
					// This endpoint signals success with code 202, not the 101 used by the friend
					// tasks.
					if (j.getInt("success") == 202) {
						Toast.makeText(getBaseContext(), R.string.gb_referral_sent, Toast.LENGTH_SHORT).show();	
					}else{
						Toast.makeText(getBaseContext(), R.string.error_please_try_again_5, Toast.LENGTH_SHORT).show();	
					}
				} catch (Exception e) {
				}
				progressDialog.dismiss();
			}

		}
	}	

	///////////////////////////////////////////////////
	// Asynchronous Task to load the profile images
	///////////////////////////////////////////////////	
	
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {
			BusinessImageAsyncClass biac=null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// The row index travels as a string in args[0] and comes back through ivId, so
				// onPostExecute on the UI thread knows which sidebar row gets the image. Column 2
				// of the friend row is used for the image lookup. A bad index or a failed fetch
				// gives null, and nothing is changed.
				int index = Integer.parseInt(args[0]);
				biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
				biac.ivId = args[0];
			} catch (Exception e) {
				biac = null;
			}
			return biac;
		}

		protected void onPostExecute(BusinessImageAsyncClass j) {
			if (j != null){
				int index = Integer.parseInt(j.ivId);
				((ImageView)rl_friends_sidebar[index].findViewById(R.id.imageView1)).setImageDrawable(j.drawable);
			}else{
			}
		}
	}	

}
