package com.alrora;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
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
import org.json.JSONObject;

import alrora.social.ProfileClass;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so that swipeLayout can deliver pull gestures to
 * onRefresh.
 */
public class FriendSuggestionsPage extends ActionBarActivity  implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Sidebar friends list; populateSideBar creates a new one on every call, and its touch
	 * listener reads it to decide when outer scrolling resumes.
	 */
	ListView lvFriends;
	/**
	 * Email addresses read by loadContacts. loadRegisteredContacts serialises this same array with
	 * Gson, so it must be filled before that task starts, which holds because loadContacts starts
	 * it from its own onPostExecute.
	 */
	String contacts[];
	/**
	 * Rows for contacts that already have accounts, in the order of the server's jArray.
	 * loadImagesOnStart gets a row index and sets the image on that entry. loadContacts uses a
	 * local array of the same name for its email rows, so this field only ever holds
	 * registered-contact rows.
	 */
	RelativeLayout[] contactsRL;
	Gson gson;
	
	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/** SwipeRefreshLayout allows the user to swipe the screen down to trigger a manual refresh */
	SwipeRefreshLayout swipeLayout;
	

	Button btnSubmit;
	EditText inputEmail;
	EditText inputPassword;
	TextView loginErrorMsg;
	ImageView btnBackToDashboard;
	LinearLayout sidebar_register;
	UserFunctions userFunctions;

	// JSON Response node names
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";

	/**
	 * The friends_display_layout container. It holds the permission panel while access has not
	 * been granted, and is later cleared and refilled by loadRegisteredContacts.
	 */
	LinearLayout view;
	/**
	 * Loop index kept as a field and used by the onPostExecute loops of loadContacts and
	 * loadRegisteredContacts. Both loops run to the end on the UI thread, so they never
	 * interleave.
	 */
	int i;
	private NavDrawerListAdapter adapter;
	/**
	 * Extras passed from a task's doInBackground to its own onPostExecute, which attaches them to
	 * the Intent for the next page. Each task assigns a new Bundle before filling it, so the
	 * Intent receives the bundle most recently assigned.
	 */
	Bundle NewsFeedBundle;
	ConnectionDetector connection;
	LayoutInflater layoutInflater; // "Inflate" our contact layout

	String email;
	String password;

	JSONObject json;
	JSONObject jsonProfile;
	JSONArray jArray;
	String searchQuery;
	JSONArray jArrayFavBusiness;
	JSONObject jsonFavBusinesses;
	private int mYear;
	private int mMonth;
	private int mDay;
	static final int DATE_DIALOG_ID = 0;
	int dateSetFlag;
	DatabaseHandler db; 
	String SearchQuery;	
	String[][] Random_Results;
	JSONObject resultsJSON;
	RelativeLayout[] ResultsRL;
	String[] SearchResults;
	UserFunctions userFunction;
	String[][] UserChannelsStringSideBar;
	RelativeLayout[] rl_channels_sidebar;
	int numberOfItems;
	LinearLayout ll_channels_sidebar;
	String[][] Friends_Result_Second;
	RelativeLayout[] FriendsResultRL;
	int Friends_Result_Second_Index;
	LinearLayout ll_results, ll_friends_results;
	RelativeLayout[] FriendsRL;
	int friendsIndex;
	ProfileClass[] Friends;
	ProgressBar spinner1;
	ProgressBar spinner2;
	// for sidebar
	LinearLayout ll_emails;
	private DrawerLayout mDrawerLayout;
	/**
	 * Text sent by every share button. It is built once in onCreate, and the click handlers read
	 * the field only when tapped.
	 */
	String messageToShare = "";
	private ActionBarDrawerToggle mDrawerToggle;
	private ArrayList<RelativeLayout> navDrawerItems;
	// nav drawer title
	private CharSequence mDrawerTitle;
	// used to store app title
	private CharSequence mTitle;
	// slide menu items
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private LinearLayout mDrawerList;
	String[][] UserGroupsStringSideBar;
	RelativeLayout rl_groups_sidebar[];
	LinearLayout ll_sidebar,ll_groups_sidebar;
	
	
	
	ImageLoader mImageLoader;
	
	LinearLayout ll;
	/**
	 * Friend rows parsed from the cached UserFriends JSON. The list click handler and
	 * loadFriendPhotosSideBar index into it by row, so it has to match the array the adapter was
	 * built from.
	 */
	String[][] UserFriendsStringSideBar;
	RelativeLayout[] rl_friends_sidebar;

	LinearLayout  ll_friends_sidebar;
	/**
	 * Menu saved in onCreateOptionsMenu, and only for a logged-in user. While it is null, the
	 * receiver and onResume skip the badge update.
	 */
	Menu menu;

	/**
	 * Inflated contact-permission panel. It also holds the share icons, so their listeners are set
	 * up whether or not the panel is ever added to the screen.
	 */
	LinearLayout  ll_friends, ll_getPermission;
	/**
	 * Updates the notification badge. The filter passes only broadcasts with action
	 * new_notification, and onReceive additionally needs the message extra to equal
	 * new_notification.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Get extra data included in the Intent
			String message = intent.getStringExtra("message");
			// Both tests are needed: the extra may carry other messages, and before
			// onCreateOptionsMenu runs, or for a logged-out user, there is no menu item to update.
			if("new_notification".equals(message) && menu != null)
			{
				MenuItem item = menu.findItem(R.id.action_notifications_new);

				// The count is read from the local store on each broadcast rather than from the
				// Intent, so the badge shows whatever was last saved there.
				String mNotifCount = dh.getNotifCount();

				// Setting the action view again inflates a fresh feed_update_count button, which
				// is why the click listener below is attached on every update.
				MenuItemCompat.setActionView(item,R.layout.feed_update_count);
				Button notifCount = (Button) MenuItemCompat.getActionView(item);
				notifCount.setText(mNotifCount);
				// The count is compared as a string: exactly "0" hides the item, and any other
				// value, for example "3", shows it pinned to the bar.
				if(mNotifCount.equals("0"))
				{
					item.setVisible(false);
				}
				else
				{
					MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
					item.setVisible(true);
				}
				notifCount.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openNotifications();

					}
				});
			}
		}
	};

	/**
	 * Local store used throughout the class for user details, cached JSON, flags and the
	 * notification count; assigned near the start of onCreate.
	 */
	DatabaseHandler dh;
	
	/**
	 * Builds the screen in this order: login redirect, layout, swipe container, share buttons,
	 * contact-permission flow, referral dialog, drawer and sidebar.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// permitAll lifts StrictMode's disk and network checks for the main thread, so calls made
		// on it from here on are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Every step of the setup runs inside this try. An exception is caught at the end and
		// ignored, and the steps after the one that threw do not run.
		try{
		super.onCreate(savedInstanceState);
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		// A logged-out user is sent to LoginActivity, with activities above it cleared, and this
		// activity is finished.
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			finish();
		}

		getIntent().getExtras();

		dh = new DatabaseHandler(getApplicationContext());
		setContentView(R.layout.friendsuggestionslayout);
		try
		{
			// Forces the overflow button. Clearing ViewConfiguration's private
			// sHasPermanentMenuKey flag makes the action bar behave as if the device has no
			// hardware menu key. Any reflection failure is ignored and the platform default stays.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		}
		catch (Exception ex) {
		}

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout .setColorSchemeResources(R.color.refresh_progress_1,R.color.refresh_progress_2,R.color.refresh_progress_3);
		// The spinner starts hidden; pulls go to onRefresh through the listener set next.
		swipeLayout.setRefreshing(false);
		swipeLayout.setOnRefreshListener(this);
		
		// Keeps the soft keyboard hidden when the window first takes focus.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		ll_emails = (LinearLayout) findViewById(R.id.friends_emails_layout);
		NotificationManager nManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		nManager.cancel(23425432);
		userFunction = new UserFunctions(getApplicationContext());

		gson = new Gson();
		
		// layoutInflater inflates every dynamic row and panel, so it must be set before the
		// permission panel is inflated below.
		layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view = (LinearLayout) findViewById(R.id.friends_display_layout);
		btnBackToDashboard = (ImageView) findViewById(R.id.restaurant_alrora_icon);
		
		// Inflated without a parent so it can be added to view, or later removed from it,
		// depending on the access flag.
		ll_getPermission = (LinearLayout) layoutInflater.inflate(R.layout.contactpermissionlayout,null);



		// Sets up the shared request queue, then takes the image loader from the same singleton.
		// The loader is handed to the sidebar friends adapter in populateSideBar.
		CustomVolleyRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
		int max_cache_size = 1* 1000 * 1000;
		new BitmapLruCache(max_cache_size);
		mImageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();

		
		
		

		if(loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			// The share text ends with the user's consumerAlroraId when logged in, and is the
			// plain resource string otherwise.
			messageToShare = getResources().getString(R.string.shareapp_2_1) + "\nUsername - " + dh.getUserDetails().get("consumerAlroraId");
		}
		else
		{
			messageToShare = getResources().getString(R.string.shareapp_2_1);
		}
		
		// Each share icon gets a listener only if its app is installed, and is hidden otherwise.
		// The click handler checks again, so an app removed after the screen opened produces a
		// toast instead of an Intent.
		if(isPackageExisted("com.whatsapp"))
		{
				ImageView shareViaWhatsapp = ((ImageView) ll_getPermission.findViewById(R.id.imageView4));
				shareViaWhatsapp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

							// A text/plain ACTION_SEND limited by setPackage to one app, so the
							// chooser lists only that app's share targets.
							Intent waIntent = new Intent(Intent.ACTION_SEND);
							waIntent.setType("text/plain");
							String text = messageToShare;
							waIntent.setPackage("com.whatsapp");
							if(isPackageExisted("com.whatsapp"))
							{
								waIntent.putExtra(Intent.EXTRA_TEXT, text);
								startActivity(Intent.createChooser(waIntent, "Share with"));
							}
							else
							{
								Toast.makeText(getApplicationContext(), R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
							}
					}
				});
		}
		else
		{
			((ImageView) ll_getPermission.findViewById(R.id.imageView4)).setVisibility(View.GONE);
		}

		// Same pattern as the first icon, for imageView5 and its package.
		if(isPackageExisted("com.viber.voip"))
		{
				ImageView shareViaViber = ((ImageView) ll_getPermission.findViewById(R.id.imageView5));
				shareViaViber.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

							Intent waIntent = new Intent(Intent.ACTION_SEND);
							waIntent.setType("text/plain");
							String text = messageToShare;

							waIntent.setPackage("com.viber.voip");
							if(isPackageExisted("com.viber.voip"))
							{
								waIntent.putExtra(Intent.EXTRA_TEXT, text);
								startActivity(Intent.createChooser(waIntent, "Share with"));
							}
							else
							{
								Toast.makeText(getApplicationContext(), R.string.viber_not_installed, Toast.LENGTH_SHORT).show();
							}
					}
				});
		}
		else
		{
			((ImageView) ll_getPermission.findViewById(R.id.imageView5)).setVisibility(View.GONE);
		}

		// Same pattern, for imageView6 and its package.
		if(isPackageExisted("com.tencent.mm"))
		{
				ImageView shareViaWechat = ((ImageView) ll_getPermission.findViewById(R.id.imageView6));
				shareViaWechat.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

							Intent waIntent = new Intent(Intent.ACTION_SEND);
							waIntent.setType("text/plain");
							String text = messageToShare;

							waIntent.setPackage("com.tencent.mm");
							if(isPackageExisted("com.tencent.mm"))
							{
								waIntent.putExtra(Intent.EXTRA_TEXT, text);
								startActivity(Intent.createChooser(waIntent, "Share with"));
							}
							else
							{
								Toast.makeText(getApplicationContext(), R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
							}
					}
				});
		}
		else
		{
			((ImageView) ll_getPermission.findViewById(R.id.imageView6)).setVisibility(View.GONE);
		}

		// Same pattern, for imageView7 and its package.
		if(isPackageExisted("jp.naver.line.android"))
		{
				ImageView shareViaLine = ((ImageView) ll_getPermission.findViewById(R.id.imageView7));
				shareViaLine.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

							Intent waIntent = new Intent(Intent.ACTION_SEND);
							waIntent.setType("text/plain");
							String text = messageToShare;

							waIntent.setPackage("jp.naver.line.android");
							if(isPackageExisted("jp.naver.line.android"))
							{
								waIntent.putExtra(Intent.EXTRA_TEXT, text);
								startActivity(Intent.createChooser(waIntent, "Share with"));
							}
							else
							{
								Toast.makeText(getApplicationContext(), R.string.line_not_installed, Toast.LENGTH_SHORT).show();
							}
					}
				});
		}
		else
		{
			((ImageView) ll_getPermission.findViewById(R.id.imageView7)).setVisibility(View.GONE);
		}

		// Same pattern, for imageView8 and its package.
		if(isPackageExisted("com.bsb.hike"))
		{
				ImageView shareViaHike = ((ImageView) ll_getPermission.findViewById(R.id.imageView8));
				shareViaHike.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

							Intent waIntent = new Intent(Intent.ACTION_SEND);
							waIntent.setType("text/plain");
							String text = messageToShare;

							waIntent.setPackage("com.bsb.hike");
							if(isPackageExisted("com.bsb.hike"))
							{
								waIntent.putExtra(Intent.EXTRA_TEXT, text);
								startActivity(Intent.createChooser(waIntent, "Share with"));
							}
							else
							{
								Toast.makeText(getApplicationContext(), R.string.line_not_installed, Toast.LENGTH_SHORT).show();
							}
					}
				});
		}
		else
		{
			((ImageView) ll_getPermission.findViewById(R.id.imageView8)).setVisibility(View.GONE);
		}

		// Any stored flag other than "0" loads contacts at once. "0" shows the permission panel,
		// whose dialog sets the flag to "1" on OK.
		if(!dh.getAccessEmailFlag().equals("0"))
		{
			// Start lengthy operation in a background thread
			new loadContacts().execute();
		}
		else
		{

			view.addView(ll_getPermission);

			TextView beginEmailSearch = (TextView) ll_getPermission.findViewById(R.id.refer_friend_tv_perm);

			beginEmailSearch.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						final AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(FriendSuggestionsPage.this);

						myAlertDialog.setTitle("Find your friends");

						myAlertDialog.setMessage("We will securely upload your contacts to help you find your friends and add or refer them on Bluefinch");

						myAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface arg0, int arg1) {

										// The flag is saved first so later visits skip the panel.
										// The panel is removed before the contacts load starts.
										dh.setAccessEmailFlag("1");
										view.removeView(ll_getPermission);
										// Start lengthy operation in a background thread
									new loadContacts().execute();
								}});

						// Cancel only closes the dialog; the panel stays on screen and the flag
						// stays "0".
						myAlertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {

								}
							});
						myAlertDialog.show();
					}
				});
		}

		// Opens a dialog whose text is sent as a referral exactly as typed, empty included.
		final TextView referAFriendOnRandomProfile = (TextView) findViewById(R.id.refer_friend_tv);

		referAFriendOnRandomProfile.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					final Dialog dialog = new Dialog(FriendSuggestionsPage.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					final RelativeLayout sv = (RelativeLayout)layoutInflater.inflate(R.layout.sendreferral, null);

					final EditText tv_email = (EditText) sv.findViewById(R.id.editText1);
					
					final Button ok_button = (Button) sv.findViewById(R.id.search_button);
					
					ok_button.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
									// sendReferral shows its own ProgressDialog, so this dialog
									// can close as soon as the task has started.
									new sendReferral().execute(tv_email.getText().toString());
									dialog.dismiss();
						}
					});

					dialog.setContentView(sv);
					dialog.show();
				}
		});

		// Sidebar
		layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gson = new Gson();
		NewsFeedBundle = new Bundle();

		// Sidebar template with groups, friends and channels sections. populateSideBar fills it
		// and places it in ll_area.
		ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);
		mDrawerTitle = "";
		mTitle = "";

		// load slide menu items
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// nav drawer icons from resources
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
	 
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);

		// Make the groups layout.
		ll_groups_sidebar = new LinearLayout(this);
		// Containers for the dynamic sidebar rows; vertical so rows stack. populateSideBar clears
		// and refills them.
		ll_friends_sidebar = new LinearLayout(this);
		// Make the channels layout.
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

		// Opening and closing set the title from mDrawerTitle or mTitle, both "" at first, and
		// call supportInvalidateOptionsMenu so that onPrepareOptionsMenu runs again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.empty_string, R.string.empty_string){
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
		
		// The sidebar is built from the locally cached groups-and-friends JSON, not a fresh
		// request, and only for a logged-in user.
		if(userFunctions.isUserLoggedIn(getApplicationContext())){
			JSONObject profileJSONGroupsAndFriends;
			profileJSONGroupsAndFriends = new JSONObject(dh.getGroupsAndFriends());
			populateSideBar(profileJSONGroupsAndFriends);
		}
		}
		catch(Exception e)
		{
			
		}
	}


	/**
	 * Scans getInstalledApplications(0) for an exact package-name match and returns false if none
	 * match. It runs once per share icon during setup and again on each tap.
	 */
	public boolean isPackageExisted(String targetPackage){
	    PackageManager pm=getPackageManager();
    	boolean found = false;

	    List<ApplicationInfo> packages = pm.getInstalledApplications(0);
	    for (ApplicationInfo packageInfo : packages) {
	        if (packageInfo.packageName.equals(targetPackage)) {
		        found = true;
		        break;
	        }
	    }
	    return found;		
	}

	/**
	 * Closes the page without calling super, then plays the same slide animation these screens
	 * use.
	 */
	@Override
	public void onBackPressed() {
		
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	
	/**
	 * Callback for pulls on swipeLayout; the body is empty, so a pull reloads nothing.
	 */
	public void onRefresh() {
		
	}

	/**
	 * Returns name and email pairs for every contact email, using two passes over the contacts.
	 * The first pass counts non-null addresses to size the array, and the second fills it in the
	 * same order. For contact A with two emails and contact B with none, the count is 2 and the
	 * result is a 2x2 array. With no contacts, the array has length 0.
	 */
	public String[][] getNameEmailDetails() {
	    ContentResolver cr = getContentResolver();
	    Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,null, null, null, null);
	    int counter = 0;
	    if (cur.getCount() > 0) {
	        while (cur.moveToNext()) {
	            String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
	            // One Email-table query per contact, filtered by CONTACT_ID. Both passes must
	            // apply the same null test, or the fill pass would write past the sized array.
	            Cursor cur1 = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
	            while (cur1.moveToNext()) {
	                //to get the contact names
	                String name = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
	                String email = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
	                if(email!=null){
	                    counter++;
	                }
	            }
	            cur1.close();
	        }
	    }
		String emailAddresses[][] = new String[counter][2];
		// moveToFirst followed by moveToPrevious leaves the cursor before row 0, so the second
		// loop's moveToNext starts again from the first contact.
		cur.moveToFirst();
		cur.moveToPrevious();
		int flag = 0;
	    if (cur.getCount() > 0) {
	        while (cur.moveToNext()) {
	            String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
	            Cursor cur1 = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
	            while (cur1.moveToNext()) {
	                //to get the contact names
	                String name = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
	                String email = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
	                if(email!=null)
	                {
	                	emailAddresses[flag][0] = name;
	                	emailAddresses[flag][1] = email;
	                	flag++;
	                }
	            }
	            cur1.close();
	        }
			return emailAddresses;
	    }
		else
		{
			return emailAddresses;
		}
	}
	
	/**
	 * A single query over the Email table. Null or empty addresses are skipped and the rest are
	 * copied in provider order. Duplicates are kept, so an address stored under two contacts
	 * appears twice.
	 */
	public String[] getNameEmailDetails2() {
		String email;
        ArrayList<String> al_contacts = new ArrayList<String>();		
        ContentResolver cr = getContentResolver();
        String[] PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Email.DATA,
        };
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                final int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
                final int displayNameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                final int emailIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

                while (cursor.moveToNext()) {
                    final long contactId = cursor.getLong(contactIdIndex);
                    final String displayName = cursor.getString(displayNameIndex);
                    email = cursor.getString(emailIndex);
                    if ((email == null) || (email.length() == 0)) {
                        continue;
                    }
                    al_contacts.add(email);
                }
            } finally {
                cursor.close();
            }
        }
        String[] emailAddresses = new String[al_contacts.size()];
        for(int j = 0; j<al_contacts.size();j++){
            emailAddresses[j] = al_contacts.get(j);
        }
        return emailAddresses;
    }
	
	
	
	
	/**
	 * A logged-in user gets menu_groupslistpage with the notification badge, and the menu is saved
	 * for later updates. Anyone else gets mainnotloggedin, and menu stays null.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if(userFunctions.isUserLoggedIn(getApplicationContext()))
		{
			this.menu = menu;
			getMenuInflater().inflate(R.menu.menu_groupslistpage, menu);

			MenuItem item = menu.findItem(R.id.action_notifications_new);

			String mNotifCount = dh.getNotifCount();

			// The action view is a button that shows the stored count; tapping it opens
			// notifications.
			MenuItemCompat.setActionView(item,R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			if(mNotifCount.equals("0"))
			{
				item.setVisible(false);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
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
	 * Opens the demo pages with activities above them cleared, then finishes this screen.
	 */
	public void openHowToUse()
	{
		Intent i = new Intent(getApplicationContext(),
			                              DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	/**
	 * The drawer toggle handles the home button first. Menu ids then map to the navigation helpers
	 * below, and unknown ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
			case R.id.action_home:
				 openHome();
				break;
	 		case R.id.action_notifications:
				openNotifications();
				break;
			case R.id.action_channels:
				openChannels();
				break;
			case R.id.action_feed:
				openNewsFeed();
				break;
			case R.id.action_profile:
				openProfile();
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
				return super.onOptionsItemSelected(item);
		}
		return true;
	}


	/**
	 * Runs again after each drawer open or close, because the toggle callbacks invalidate the
	 * menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);

		DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());

		// Channels are only shown to users with a company
		if(dhDrawer.getCompanyId().equals(""))
		{
			menu.findItem(R.id.action_channels).setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Called from onCreate only when there is no saved state; the body is empty.
	 */
	private void displayView(int position) {
	}
	 
	/**
	 * Stores the title so that the drawer's close callback can restore it.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}
	 
	/**
	* When using the ActionBarDrawerToggle, you must call it during onPostCreate() and onConfigurationChanged()...
	*/
	 
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}
	 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Passes the new configuration to the toggle so that its indicator matches the rebuilt
		// action bar.
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Rebuilds the sidebar from a JSON object whose UserGroups and UserFriends keys, and optional
	 * UserChannels key, each hold a string matrix encoded as a JSON string. Every container is
	 * cleared first, so repeat calls replace rows instead of appending them. An exception stops
	 * the build at the point where it happened.
	 */
	public void populateSideBar(JSONObject jObject)
	{
		try
		{
			ll_groups_sidebar.removeAllViews();
			ll_friends_sidebar.removeAllViews();
			
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).removeAllViews();
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).removeAllViews();

			((LinearLayout) findViewById(R.id.ll_area)).removeAllViews();

			// Gson turns each string into String[][]. A missing UserGroups or UserFriends key
			// throws and ends the build, while UserChannels falls back to an empty array.
			UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			try
			{
				UserChannelsStringSideBar = gson.fromJson(jObject.getString("UserChannels"), String[][].class);
			}
			catch(Exception e)
			{
				UserChannelsStringSideBar = new String[0][0];
			}
			
			rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
			rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];

			// With no channels, the section, its header row and its divider are hidden.
			if(UserChannelsStringSideBar.length == 0)
			{
				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).setVisibility(View.GONE);
				((RelativeLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl)).setVisibility(View.GONE);
				((View) ll_sidebar.findViewById(R.id.ll_sidebar_channels_line)).setVisibility(View.GONE);
			}
				
			rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
							
			for (int j = 0; j < UserGroupsStringSideBar.length ; j++) 
			{
				rl_groups_sidebar[j] = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_groups, null);
				((TextView) rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
				((TextView) rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2] + " members");
				rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);

				// The row's view id is its array index, and the listener reads it back to pick the
				// group row. The group id is also kept as the row's tag.
				rl_groups_sidebar[j].setId(j);

				rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							int index = v.getId();
							// The arguments are the group id twice, then "1", "10" and "101", then
							// the name and the member count. getGroupPageActionBar reads positions
							// 0, 4, 5 and 6.
							new getGroupPageActionBar().execute(UserGroupsStringSideBar[index][0], "1", "10", "101", UserGroupsStringSideBar[index][0], UserGroupsStringSideBar[index][1], UserGroupsStringSideBar[index][2]);								
						}
				});
				ll_groups_sidebar.addView(rl_groups_sidebar[j]);
			}

				for (int j = 0; j < UserChannelsStringSideBar.length ; j++) 
				{
					rl_channels_sidebar[j] = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_channels, null);
					ShapeDrawable circle = new ShapeDrawable();
					circle.setShape(new OvalShape());
					circle.setPadding(15, 5, 15, 5);

					// Only channels whose fourth column is "1" get a row. Skipped channels keep
					// their array slot, so tag indexes still point into UserChannelsStringSideBar.
					if(UserChannelsStringSideBar[j][3].equals("1"))
					{
						circle.getPaint().setColor(Color.parseColor("#81C98B"));
						((TextView) rl_channels_sidebar[j].findViewById(R.id.textView1)).setBackgroundDrawable(circle);
						((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setText(UserChannelsStringSideBar[j][1]);
						// The index is stored as a string tag, and the click handler parses it
						// back to find the channel row.
						rl_channels_sidebar[j].setTag(Integer.toString(j));
						
						((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));

						((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String indexString = (String) v.getTag();
									int index = Integer.parseInt(indexString);
								
									// Eight arguments: the channel id twice, three paging values,
									// the name, the third column and "1". getChannelPage fetches
									// feeds with the first four and puts the last four into its
									// bundle.
									new getChannelPage().execute(UserChannelsStringSideBar[index][0], "1", "10", "101", UserChannelsStringSideBar[index][0], UserChannelsStringSideBar[index][1], UserChannelsStringSideBar[index][2], "1");								
								}
						});
						ll_channels_sidebar.addView(rl_channels_sidebar[j]);
					}
				}
			
			// A new ListView is created on each call; the previous one went with removeAllViews
			// above.
			lvFriends = new ListView(this);

			ll_friends_sidebar.addView(lvFriends);

			
			SidebarFriendListAdapter adapter;

			adapter = new SidebarFriendListAdapter(FriendSuggestionsPage.this, UserFriendsStringSideBar, mImageLoader);

			// The addView above gave the list default LinearLayout params, so getLayoutParams is
			// not null here; only the height is changed.
			ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) lvFriends.getLayoutParams();
			
			// The height is fixed at fifteen rows of 40dp. applyDimension converts 40dp to pixels
			// and the cast truncates before the multiply: density 1.5 gives 60 x 15 = 900 px, and
			// density 2.0 gives 1200 px.
			lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())*15;

			lvFriends.setLayoutParams(lp);
			
			lvFriends.setAdapter(adapter);
			
			lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		       		@Override
          			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          				// The clicked row's tag becomes the friend id. Column 0 of that row
          				// becomes args[4], which getFriendFeedsActionBar stores as friendName, and
          				// column 1 becomes args[5], which it stores as FriendshipId.
          				new getFriendFeedsActionBar().execute((String)view.getTag(), "1", "10", "101", UserFriendsStringSideBar[(int) id][0], UserFriendsStringSideBar[(int) id][1]);								
          			}
          	});

          	lvFriends.setOnTouchListener(new View.OnTouchListener() {
          		@Override
          		public boolean onTouch(View v, MotionEvent event) {
          			// When the first visible position is 0 or 1, outer scrolling is turned back
          			// on. Returning false lets the list still handle the touch.
          			if(lvFriends.getFirstVisiblePosition() < 2)
          			{
          				((ScrollViewExt) findViewById(R.id.scrollView10)).setEnableScrolling(true);
          			}
          			return false;
          		}
          	});

			
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);	
			
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
			
			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).addView(ll_channels_sidebar);
			
			((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);

			((ScrollViewExt) findViewById(R.id.scrollView10)).setScrollViewListener(new ScrollViewListener() {
				
					// diff is the gap between the last child's bottom and the bottom of the
					// visible area. For example, a child bottom of 2000, a height of 800 and
					// scrollY 1200 give 0. At exactly 0, outer scrolling is turned off, so the
					// friends list takes further gestures.
					public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {

						View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);

						int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
						// if diff is zero, then the bottom has been reached
						if (diff == 0) {
							scrollView.setEnableScrolling(false);
						}
					}
			});
		}
		catch (Exception e) {
		
		}
	}
	
	/**
	 * A logged-out user is logged out locally and sent to login. Otherwise getUserNewsFeeds opens
	 * the cached feed; that task does not read the "1", "10" and "101" arguments.
	 */
	public void openNewsFeed()
	{
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());

		if(!loginFunction.isUserLoggedIn(getApplicationContext())){

			loginFunction.logoutUser(getApplicationContext());

			Intent i = new Intent(getApplicationContext(),
                                          LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		else
		{
			new getUserNewsFeeds().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101");
		}
	}


	/**
	 * Same login check; on the logout path this page is also finished. Otherwise groups come from
	 * the local cache through getUserGroupsActionBar.
	 */
	public void openGroups()
	{
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){

			loginFunction.logoutUser(getApplicationContext());

			Intent i = new Intent(getApplicationContext(),
                                          LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			finish();
		}
		else
		{
			new getUserGroupsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}


	/**
	 * For a logged-in user, the profile is fetched behind a ProgressDialog by getUserProfile.
	 */
	public void openProfile()
	{
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());

		if(!loginFunction.isUserLoggedIn(getApplicationContext())){

			loginFunction.logoutUser(getApplicationContext());

			Intent i = new Intent(getApplicationContext(),
                                          LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		else
		{
			new getUserProfile().execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}



	/**
	 * For a logged-in user, opens FriendsPage with the cached friends JSON.
	 */
	public void openFriends()
	{
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		
		if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			
			loginFunction.logoutUser(getApplicationContext());

			Intent i = new Intent(getApplicationContext(),
                                          LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		else
		{
			new getUserFriendsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}




	/**
	 * Of the six arguments, getUserNotificationsActionBar reads only the sixth, getFriends, which
	 * it stores as messageType for NotificationPage.
	 */
	public void openNotificationFriends()
	{
		if(userFunctions.isUserLoggedIn(getApplicationContext())){

			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());												

			new getUserNotificationsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101", "101", "getFriends");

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
	 * Same as openNotificationFriends but with messageType getNotifications. The badge buttons and
	 * the menu item both lead here.
	 */
	public void openNotifications()
	{
		if(userFunctions.isUserLoggedIn(getApplicationContext())){

			DatabaseHandler dh = new DatabaseHandler(getApplicationContext());												

			new getUserNotificationsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101", "101", "getNotifications");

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
	 * Does nothing for a user who is already logged in.
	 */
	public void loginUser()
	{
		if(!userFunctions.isUserLoggedIn(getApplicationContext())){

			Intent i = new Intent(getApplicationContext(),
                                          LoginActivity.class);

			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			finish();
		}
	}

	/**
	 * The server logout runs first; the local session is cleared only after a success reply in
	 * logoutUserAsync.
	 */
	public void logoutUser()
	{
		new logoutUserAsync().execute();
	}

	/**
	 * Opened on top of this page, which stays in the back stack.
	 */
	public void openShareAppPage()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(),ShareAppPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	/**
	 * Opens the check-in page and finishes this one.
	 */
	public void openCheckin()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(),CheckinPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		finish();
	}

	/**
	 * Clears activities above HomePage and finishes this page.
	 */
	public void openHome()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(),HomePage.class);
			searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		finish();
	}
	
	/**
	 * Rebuilds the badge from the current stored count, which may have changed while the page was
	 * paused, then registers the receiver on the application context. onPause must unregister on
	 * the same context.
	 */
	@Override
	public void onResume() {
		super.onResume();



		if(menu != null) 
		{
			MenuItem item = menu.findItem(R.id.action_notifications_new);

			String mNotifCount = dh.getNotifCount();

			MenuItemCompat.setActionView(item,R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);

			if(mNotifCount.equals("0"))
			{
				item.setVisible(false);
			}
			else
			{
				item.setVisible(true);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openNotifications();
					}
			});
		}

		// The IntentFilter action limits delivery to new_notification broadcasts; the receiver
		// then also checks the message extra.
		getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));
	}


	/**
	 * Balances the registerReceiver call in onResume. Unregistering a receiver that is not
	 * registered throws, so the two calls must stay paired.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		getApplicationContext().unregisterReceiver(mMessageReceiver);
	}


	/**
	 * openMusic, openBooks, openTV and openMovies each open their page on top without finishing
	 * this one.
	 */
	public void openMusic()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(),MusicPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	
	public void openBooks()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(),BooksPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	
	
	public void openTV()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(),TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	
	public void openMovies()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(),MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	

	
	/**
	 * Analytics start and stop are tied to onStart and onStop, so tracking follows the time the
	 * page is visible.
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
	 * Same login check as openGroups; otherwise the cached channel list goes to ChannelListPage
	 * through getUserChannels.
	 */
	public void openChannels()
	{
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());

		if(!loginFunction.isUserLoggedIn(getApplicationContext())){

			loginFunction.logoutUser(getApplicationContext());

			Intent i = new Intent(getApplicationContext(),
                                          LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			finish();
		}
		else
		{
			new getUserChannels().execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}
	
	/**
	 * Loads the cached feeds for group id args[0] and stores them, together with the id, name and
	 * member count from args[4] to args[6], in NewsFeedBundle for GroupPage. args[1] to args[3]
	 * are not read.
	 */
	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {
		

	    @Override
	    protected void onPreExecute() {        

	    }

	    @Override
		protected JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject groupFeedsJSON;
			try {
				// A missing or malformed cache entry makes new JSONObject throw, which returns
				// null and ends in a toast.
				groupFeedsJSON = new JSONObject(dh.getGroupFeedsJSON(args[0]));
	
				NewsFeedBundle = new Bundle(); 
				NewsFeedBundle.putString("json", groupFeedsJSON.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);

				return groupFeedsJSON;
			} 
			catch (Exception e)
			{
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			
			if(result == null){

					Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();

			}else{
				Intent i = new Intent(getApplicationContext(),
                                          GroupPage.class);
				i.putExtras(NewsFeedBundle);
				// Request code 3 is also used by getChannelPage.
				startActivityForResult(i, 3);
				
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
	    }
	}
	

	/**
	 * Reads the cached channels JSON and passes it as the Channels extra to ChannelListPage. A
	 * parse error gives null and a toast instead.
	 */
	private class getUserChannels extends AsyncTask<String, Void, JSONObject> {
		

	    @Override
	    protected void onPreExecute() {        

	    }

	    @Override
		protected JSONObject doInBackground(String... args) {

			JSONObject channelsJSON;
			try {
				channelsJSON = new JSONObject(dh.getChannels());
	
				return channelsJSON;
			} 
			catch (Exception e)
			{
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			
			Intent i = new Intent(getApplicationContext(),
                                          	ChannelListPage.class);
			try
			{
				Gson gson = new Gson();

				if(result == null){
	
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	
				}else{

					i.putExtra("Channels", result.toString());
	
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
	 * Reads the cached friends JSON and passes it as the Friends extra to FriendsPage; a parse
	 * error shows a toast.
	 */
	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject> {
		

	    @Override
	    protected void onPreExecute() {        


	    }

	    @Override
		protected JSONObject doInBackground(String... args) {

			JSONObject friendsJSON;
			
			try {
				friendsJSON = new JSONObject(dh.getFriends());

				return friendsJSON;
			} 
			catch (Exception e)
			{
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try
			{
				Intent i = new Intent(getApplicationContext(),
                                          	FriendsPage.class);

				if(result == null){

					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

				}else{

					i.putExtra("Friends", result.toString());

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
	 * Reads the cached groups JSON and passes it as the Groups extra to GroupsListPage; a parse
	 * error shows a toast.
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject> {
		

	    @Override
	    protected void onPreExecute() {        

	    }

	    @Override
		protected JSONObject doInBackground(String... args) {

			JSONObject groupsJSON;
			try {
				groupsJSON = new JSONObject(dh.getGroups());
	
				return groupsJSON;
			} 
			catch (Exception e)
			{
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			
			Intent i = new Intent(getApplicationContext(),
                                          	GroupsListPage.class);
			try
			{
				Gson gson = new Gson();

				if(result == null){

					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

				}else{

					i.putExtra("Groups", result.toString());
	
					startActivity(i);

					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

				}
			return;
			}
			catch(Exception e)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
	    }
	}

	/**
	 * Loads nothing. It records args[5] as messageType and returns null, and onPostExecute ignores
	 * the result and opens NotificationPage regardless.
	 */
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {
		


	    @Override
	    protected void onPreExecute() {        

	    }

	    @Override
		protected JSONObject doInBackground(String... args) {

			try {

				NewsFeedBundle = new Bundle(); 
				NewsFeedBundle.putString("messageType", args[5]);

			} 
			catch (Exception e)
			{

			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			
				Intent i = new Intent(getApplicationContext(),
                                          	NotificationPage.class);

				i.putExtras(NewsFeedBundle);

				startActivity(i);

				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

	    }
	}
	

	/**
	 * Wraps the cached feed string under the key json for NewsFeedPageTest. No ProgressDialog is
	 * created, so progressDialog stays null and the guarded dismiss is skipped.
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

				Bundle bundle = new Bundle(); 
				
				bundle.putString("json", dh.getNewsFeed());

				return bundle;
			} 
			catch (Exception e)
			{
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(Bundle result) {
			
			if(result == null){

					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

					if(progressDialog != null) progressDialog.dismiss();

					

			}
			else
			{
				Intent i = new Intent(getApplicationContext(),
                                          	NewsFeedPageTest.class);

				
				i.putExtras(result);

				startActivity(i);

				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			}
	    }
	}


	/**
	 * Shows a cancelable loading dialog, fetches the user's profile through UserFunctions and
	 * passes it as the Profile extra. Cancelling the dialog cancels the task with interrupt, and
	 * AsyncTask then calls onCancelled instead of onPostExecute, so no page opens.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog; 

	    @Override
	    protected void onPreExecute() {        

		// ProgressDialog.show already displays the dialog, cancelable and with this listener. The
		// calls below block outside touches from dismissing it and show it again.
		progressDialog = ProgressDialog.show(FriendSuggestionsPage.this, "", getResources().getString(R.string.global_loading_str), true, true,
				    new DialogInterface.OnCancelListener() {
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

	    @Override
		protected JSONObject doInBackground(String... args) {

			JSONObject profileJSON;

			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());

				profileJSON = userFunction.getUserProfile(args[0]);
	
				return profileJSON;
			} 
			catch (Exception e)
			{
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			

			Intent i = new Intent(getApplicationContext(),
				    ProfilePageTest.class);

			if(result == null){

					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

					progressDialog.dismiss();


			}else{
				try
				{
					Gson gson = new Gson();
					i.putExtra("Profile", result.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				}
				catch(Exception e)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
	    }
	}

	/**
	 * Removes a friend through UserFunctions using args[0] and args[1]. A success value of 101
	 * shows the removed toast and any other value a retry toast. A missing success key throws
	 * inside the try and shows no toast, but the dialog is still dismissed.
	 */
	private class deleteFriend extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog; 

	    @Override
	    protected void onPreExecute() {        
		progressDialog = ProgressDialog.show(FriendSuggestionsPage.this, "", getResources().getString(R.string.global_loading_str), true, true,
				    new DialogInterface.OnCancelListener() {
			          @Override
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

			JSONObject deleteFriendJSON;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				deleteFriendJSON = userFunction.deleteFriend(args[0], args[1]);
				return deleteFriendJSON;
			} 
			catch (Exception e)
			{
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			if(result == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

				progressDialog.dismiss();

			}
			else
			{
				try
				{
					if(result.getInt(KEY_SUCCESS)==101)
					{
						Toast.makeText(getBaseContext(), R.string.removed_from_friends_list, Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(getBaseContext(), R.string.error_please_try_again_5, Toast.LENGTH_SHORT).show();
					}
				}
				catch(Exception e)
				{
				}
				progressDialog.dismiss();
			}
	    }
	}

	/**
	 * Same dialog pattern; opens FriendProfilePageTest with the friend profile JSON for id
	 * args[0].
	 */
	private class getFriendProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog; 

	    @Override
	    protected void onPreExecute() {        

		progressDialog = ProgressDialog.show(FriendSuggestionsPage.this, "", getResources().getString(R.string.global_loading_str), true, true,
				    new DialogInterface.OnCancelListener() {
			          @Override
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

			JSONObject profileJSON;
	
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				profileJSON = userFunction.getUserFriendProfile(args[0]);
				return profileJSON;
			} 
			catch (Exception e)
			{
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			
			if(result == null){

					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

					progressDialog.dismiss();


			}else{
				Intent i = new Intent(getApplicationContext(),
					    FriendProfilePageTest.class);
				Gson gson = new Gson();
				i.putExtra("Profile", result.toString());
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
	    }
	}

	/**
	 * Same dialog pattern; it runs when a registered-contact name is tapped and passes the
	 * returned profile to RandomProfilePage.
	 */
	private class getRandomProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog; 

	    @Override
	    protected void onPreExecute() {        

		progressDialog = ProgressDialog.show(FriendSuggestionsPage.this, "", getResources().getString(R.string.global_loading_str), true, true,
				    new DialogInterface.OnCancelListener() {
			          @Override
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

			JSONObject profileJSON;
	
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// Profile of a contact found on the service, opened from a registered-contact row
				// by its consumerAlroraId.
				profileJSON = userFunction.getRandomProfile(args[0]);
				return profileJSON;
			} 
			catch (Exception e)
			{
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			

			if(result == null){

					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

					progressDialog.dismiss();


			}else{
				Intent i = new Intent(getApplicationContext(),
					    RandomProfilePage.class);
				Gson gson = new Gson();
				i.putExtra("Profile", result.toString());
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
	    }
	}



	/**
	 * Fetches channel feeds with the first four arguments and stores them, with the id, name,
	 * third column and membership flag, in NewsFeedBundle for ChannelPage. A null reply makes
	 * toString throw, which returns null and shows a toast.
	 */
	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {

	    @Override
	    protected void onPreExecute() {        
	    }

	    @Override
		protected JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject channelFeedsJSON;
	
			try {
				channelFeedsJSON = userFunction.getChannelFeedsJSON(args[0], args[1], args[2], args[3]);
				
				NewsFeedBundle = new Bundle(); 
				NewsFeedBundle.putString("json", channelFeedsJSON.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
				NewsFeedBundle.putString("isMember", args[7]);

				return channelFeedsJSON;
			} 
			catch (Exception e)
			{
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			
			if(result == null){

					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

			}else{
				Intent i = new Intent(getApplicationContext(),
                                          ChannelPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
	    }
	}


	/**
	 * Like getFriendFeedsActionBar, but without adding a FriendshipId key to the JSON.
	 */
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {

	    @Override
	    protected void onPreExecute() {        
	    }

	    @Override
		protected JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject friendFeedsJSON;
	
			try {
				friendFeedsJSON = new JSONObject(dh.getFriendFeeds(args[0]));
				
				NewsFeedBundle = new Bundle(); 
				NewsFeedBundle.putString("json", friendFeedsJSON.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);

				return friendFeedsJSON;
			} 
			catch (Exception e)
			{
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			
			if(result == null){

					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

			}else{

				Intent i = new Intent(getApplicationContext(),
                                          FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			}
	    }
	}

	/**
	 * Adds args[5] to the cached feed JSON as FriendshipId before serialising it, so FriendFeeds
	 * receives it inside the json extra. friendId is args[0] and friendName is args[4].
	 */
	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject> {

	    @Override
	    protected void onPreExecute() {        
	    }

	    @Override
		protected JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject friendFeedsJSON;
	
			try {
				friendFeedsJSON = new JSONObject(dh.getFriendFeeds(args[0]));
				friendFeedsJSON.put("FriendshipId", args[5]);

				
				NewsFeedBundle = new Bundle(); 
				NewsFeedBundle.putString("json", friendFeedsJSON.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);

				return friendFeedsJSON;
			} 
			catch (Exception e)
			{
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			
			if(result == null){

					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

			}else{

				Intent i = new Intent(getApplicationContext(),
                                          FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			}
	    }
	}

	/**
	 * Reads every non-empty contact email off the main thread, saves the list to the local store
	 * as JSON and shows one referral row per address. On success it starts loadRegisteredContacts,
	 * which reads the contacts field this task filled.
	 */
	private class loadContacts extends AsyncTask<String, Void, String[]> {
		// Declare Dialog
		private ProgressDialog progressDialog;

		@Override
	    protected void onPreExecute() {        

		progressDialog = ProgressDialog.show(FriendSuggestionsPage.this, "", "Loading your contacts", true, true,
		    new DialogInterface.OnCancelListener() {
			          @Override
			          public void onCancel(DialogInterface dialog) {
			                     loadContacts.this.cancel(true);
			                     progressDialog.cancel();
					}
				});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}


	    @Override
		protected String[] doInBackground(String... args) {          

	       try{
	        	String email;
		        ArrayList<String> al_contacts = new ArrayList<String>();		
		        ContentResolver cr = getContentResolver();
		        String[] PROJECTION = new String[]{
		            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
		            ContactsContract.Contacts.DISPLAY_NAME,
		            ContactsContract.CommonDataKinds.Email.DATA,
		        };
		        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, null, null, null);
		        if (cursor != null) {
		            try {
		                final int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
		                final int displayNameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		                final int emailIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

		                // Same scan as getNameEmailDetails2: null or empty addresses are skipped
		                // and duplicates are kept.
		                while (cursor.moveToNext()) {
		                    final long contactId = cursor.getLong(contactIdIndex);
		                    final String displayName = cursor.getString(displayNameIndex);
		                    email = cursor.getString(emailIndex);
		                    if ((email == null) || (email.length() == 0)) {
		                        continue;
		                    }
		                    al_contacts.add(email);
		                }
		            } finally {
		                cursor.close();
		            }
		        }
		        // Stored in the field rather than a local because loadRegisteredContacts later
		        // sends this exact array.
		        contacts = new String[al_contacts.size()];
		        for(int j = 0; j<al_contacts.size();j++){
		            contacts[j] = al_contacts.get(j);
		        }

				// Gson writes the array as a JSON array of strings before the rows are shown, so
				// the stored list matches the rows.
				dh.setEmailList(gson.toJson(contacts));
				
	        	return contacts;
	       } 
	       catch (Exception e) {        
			// Any failure, including a SecurityException when contact access is denied, returns
			// null, which onPostExecute handles like an empty list.
			return null;
	       }
		}

	    @Override
        protected void onPostExecute(String[] names) 
        {
			// Null and empty both show error_check_contacts and close the dialog, so
			// loadRegisteredContacts starts only when at least one address was found.
			if (names!=null && names.length!=0)
			{
				// A local array; these email rows are not looked up later, which leaves the field
				// of the same name for registered-contact rows.
				RelativeLayout[] contactsRL = new RelativeLayout[names.length];

				for(i=0;i<names.length;i++)
				{				
					contactsRL[i] = (RelativeLayout)layoutInflater.inflate(R.layout.friend_emails, null);

					((TextView) contactsRL[i].findViewById(R.id.profile_friend_name)).setText(names[i]);
					((TextView) contactsRL[i].findViewById(R.id.textView1)).setTag(names[i]);
					((TextView) contactsRL[i].findViewById(R.id.textView1)).setOnClickListener(new View.OnClickListener() {
							@Override
            					public void onClick(View v) {
								new sendReferral().execute((String)v.getTag());
							}
					});

					ll_emails.addView(contactsRL[i]);
				}
				progressDialog.dismiss();

				if(names!=null && names.length>0)
				{
					new loadRegisteredContacts().execute();
				}
			}
			else
			{
		            Toast.makeText(getBaseContext(), R.string.error_check_contacts, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
        }
	}

	/**
	 * Sends a referral to args[0] through UserFunctions. A success value of 202 shows the sent
	 * toast and any other value a retry toast. A missing key shows nothing, and the dialog is
	 * dismissed in both cases.
	 */
	private class sendReferral extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog; 

	    @Override
	    protected void onPreExecute() {        

		progressDialog = ProgressDialog.show(FriendSuggestionsPage.this, "", getResources().getString(R.string.global_loading_str), true, true,
				    new DialogInterface.OnCancelListener() {
			          @Override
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

			JSONObject addFriendRequestJSON;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				addFriendRequestJSON = userFunction.sendReferral(args[0]);
			return addFriendRequestJSON;
			} 
			catch (Exception e)
			{
			return null;
			}
			
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			

			if(result == null){
					
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

					progressDialog.dismiss();


			}else{
				try
				{
					if(result.getInt(KEY_SUCCESS)==202)
					{
						Toast.makeText(getBaseContext(), R.string.gb_referral_sent, Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(getBaseContext(), R.string.error_please_try_again_5, Toast.LENGTH_SHORT).show();
					}
				}
				catch(Exception e)
				{
					
				}
				progressDialog.dismiss();
			}
	    }
	}

	/**
	 * Calls the server logout. onPostExecute closes the dialog first, and only a success value of
	 * 101 clears the local session and returns to LoginActivity. Null, other values and a missing
	 * key all show the same error toast and keep the user on this page.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		
		private ProgressDialog progressDialog; 

	    @Override
	    protected void onPreExecute() {        

		progressDialog = ProgressDialog.show(FriendSuggestionsPage.this, "", getResources().getString(R.string.global_loading_str), true, true,
				    new DialogInterface.OnCancelListener() {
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
		protected JSONObject doInBackground(String... args) {

			try {
				
				// Any exception falls through to the null return below.
				return userFunctions.logoutUserServer();				
			} 
			catch (Exception e)
			{

			}
			
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			

			progressDialog.dismiss();

			if(result == null){

				Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();

				
			}else{
				try
				{

					if(result.getInt(KEY_SUCCESS) == 101){
						userFunctions.logoutUser(getApplicationContext());

						Intent i = new Intent(getApplicationContext(), LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

						finish();
					}
					else
					{
						Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}
				}
				catch(Exception e)
				{
					Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					
				}
			}
	    }
	}

	/**
	 * Sends the email list gathered by loadContacts as one JSON string and reads the jArray array
	 * of matches, each with name and consumerAlroraId. view is cleared and refilled with one row
	 * per match, and each row's photo is loaded by its own loadImagesOnStart task.
	 */
	private class loadRegisteredContacts extends AsyncTask<String, Void, JSONArray> 
	{
	    @Override
	    protected void onPreExecute() {         
	    }

	    @Override
		protected JSONArray doInBackground(String... args) {

	        try
	        {
				// Reads the contacts field, which was set in loadContacts.doInBackground; that
				// finished before this task was started from its onPostExecute.
				return userFunction.getRegisteredFriends(gson.toJson(contacts).toString()).getJSONArray("jArray");

	        }
	        catch (Exception e) {          
	        }

	        return null;
		}

		@Override
		protected void onPostExecute(JSONArray contacts) {

			try
			{
				if (contacts!=null)
				{
					view.removeAllViews();
					// The field array is sized to the reply before any image task starts, so every
					// loadImagesOnStart result has a row at its index.
					contactsRL = new RelativeLayout[contacts.length()];
					for(i=0;i<contacts.length();i++)
					{
						// getString throws on a missing key, which ends the loop; rows added
						// before that point stay on screen.
						JSONObject contactObj = contacts.getJSONObject(i);
						
						contactsRL[i] = (RelativeLayout)layoutInflater.inflate(R.layout.profile_friends_random, null);

						((TextView) contactsRL[i].findViewById(R.id.profile_friend_name)).setText(contactObj.getString("name"));
						((TextView) contactsRL[i].findViewById(R.id.profile_friend_name)).setTag(contactObj.getString("consumerAlroraId"));

						((ImageView) contactsRL[i].findViewById(R.id.add_as_friend_button)).setTag(contactObj.getString("consumerAlroraId"));
						
						((TextView) contactsRL[i].findViewById(R.id.profile_friend_name)).setOnClickListener(new View.OnClickListener() {
								@Override
            					public void onClick(View v) {
								new getRandomProfile().execute((String)v.getTag());
							}
						});
						
						((ImageView) contactsRL[i].findViewById(R.id.add_as_friend_button)).setOnClickListener(new View.OnClickListener() {
								@Override
            					public void onClick(View v) {
        							String FriendId = (String) v.getTag();
							
								// Connectivity is checked at tap time; with no connection only a
								// toast is shown.
								connection = new ConnectionDetector(getApplicationContext());
    							if (connection.isConnectingToInternet()) 
    							{
								// Sends the user's own consumerAlroraId and the contact id held in
								// the button's tag.
								new sendFriendRequest().execute(dh.getUserDetails().get("consumerAlroraId"), FriendId); 
    							}
    							else
    							{
            							Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
    							}
							}
						});
						// The row index goes along as a string, so each result reaches its own row
						// even when tasks finish out of order.
						new loadImagesOnStart().execute(contactObj.getString("consumerAlroraId"), Integer.toString(i));

						view.addView(contactsRL[i]);

					}
				} 
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fetches a profile image for id args[0] through UserFunctions and returns it with the row
	 * index args[1]. onPostExecute parses the index and sets the image on that row of the
	 * contactsRL field.
	 */
	private class loadImagesOnStart extends AsyncTask<String, Void, BusinessImageAsyncClass> {
		

	    @Override
	    protected void onPreExecute() {        

	    }

	    @Override
		protected BusinessImageAsyncClass doInBackground(String... args) {

			try {

				UserFunctions userFunction = new UserFunctions(getApplicationContext());
								
				BusinessImageAsyncClass bm = new BusinessImageAsyncClass();

				bm.drawable = userFunction.getProfileImageJSON(args[0]);
				bm.ivId = args[1];

				bm.loopFlag = args[1];

				return bm;

				
			} 
			catch (Exception e)
			{
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass result) {

			if(result!=null)
			{
				int index = Integer.parseInt(result.ivId);
				((ImageView) contactsRL[index].findViewById(R.id.profile_friend_image)).setImageDrawable(result.drawable);
			}
		}
	}

	/**
	 * Takes a row index as a string, loads the image for column 2 of that friend row, and sets it
	 * on imageView1 of rl_friends_sidebar at the same index.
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
				
				BusinessImageAsyncClass bm = new BusinessImageAsyncClass();

				bm.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
				bm.ivId = args[0];

				return bm;

				
			} 
			catch (Exception e)
			{
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass result) {

			if(result!=null)
			{
				int index = Integer.parseInt(result.ivId);
				((ImageView) rl_friends_sidebar[index].findViewById(R.id.imageView1)).setImageDrawable(result.drawable);
			}
		}
	}

	/**
	 * Sends a friend request from args[0] to args[1] behind a cancelable dialog. The dialog closes
	 * before the reply is read. A success value of 101 shows request sent, any other value request
	 * pending, and a missing key shows nothing.
	 */
	private class sendFriendRequest extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog; 

	    @Override
	    protected void onPreExecute() {        

		progressDialog = ProgressDialog.show(FriendSuggestionsPage.this, "", getResources().getString(R.string.global_loading_str), true, true,
				    new DialogInterface.OnCancelListener() {
			          @Override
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

			JSONObject addFriendRequestJSON;
			

			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				addFriendRequestJSON =userFunction.addFriendRequestJSON(args[0], args[1]);
			
			return addFriendRequestJSON;
			} 
			catch (Exception e)
			{

			return null;
			}
			
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			

			if(result == null){
					
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

				progressDialog.dismiss();


			}else{
	
				progressDialog.dismiss();

				try
				{
					if(result.getInt(KEY_SUCCESS)==101)
					{
						Toast.makeText(getBaseContext(), R.string.gb_friend_request_sent, Toast.LENGTH_SHORT).show();

					}
					else
					{
						Toast.makeText(getBaseContext(), R.string.gb_friend_request_pending, Toast.LENGTH_SHORT).show();
					}
				}
				catch(Exception e)
				{
					
				}
			}
	    }
	}
}
