/*
 * Shows the signed-in user's news feed with a pull-to-refresh centre column, a drawer sidebar of
 * groups, channels and friends, and an options menu with a notification badge. onCreate sets up
 * the views, draws any feed passed in the "json" extra, builds the sidebar from the
 * groups-and-friends JSON in DatabaseHandler, and then runs startAsync to fetch the first page.
 * Every redraw of the centre column goes through populateFeeds, which merges eight feed arrays
 * into one list ordered by last-modified time and places it below the rows in
 * SharedMessagesArrayListRL, the messages posted from this screen. RefreshPage and
 * RefreshPageTriggered clear those posted rows before redrawing, while LoadMoreFeeds joins the
 * next page to the arrays kept in the jArray fields, saves the merged feed and redraws. Menu items
 * and sidebar taps run AsyncTasks that write a Bundle or a shared field such as NewsFeedBundle in
 * doInBackground and start the next activity from onPostExecute.
 */
package com.alrora;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.alrora.adapters.SidebarFriendListAdapter;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import com.google.analytics.tracking.android.EasyTracker;
import com.alrora.library.SourceContent;
import com.alrora.library.urlimageviewhelper.UrlImageViewCallback;
import com.alrora.library.urlimageviewhelper.UrlImageViewHelper;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import alrora.social.notifications.RecommendItem;
import android.app.Dialog;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ScrollView;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.SQLDateTimeFormatter;
import java.util.ArrayList;
import alrora.social.notifications.SharedMessageComment;
import alrora.social.notifications.SharedMessageLike;
import alrora.social.notifications.SharedMessages;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.alrora.library.BusinessImageAsyncClass;
import android.content.BroadcastReceiver;
import android.graphics.drawable.ColorDrawable;
import android.os.StrictMode;
import android.view.ViewConfiguration;
import android.support.v7.view.ActionBarPolicy;
import java.lang.reflect.Field;
import android.net.Uri;
import com.alrora.library.urlimageviewhelper.BitmapLruCache;
import com.alrora.library.urlimageviewhelper.CustomVolleyRequestQueue;

/**
 * News feed screen activity with a navigation drawer, an options menu and a
 * sidebar listing the user's groups, channels and friends.
 */
public class NewsFeedPageTest extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Root drawer container; onPrepareOptionsMenu asks it about the state of mDrawerList.
	 */
	private DrawerLayout mDrawerLayout;
	/**
	 * The sliding drawer pane itself, a LinearLayout rather than a list.
	 */
	private LinearLayout mDrawerList;
	/**
	 * Links the action bar home icon to the drawer; onOptionsItemSelected, onPostCreate and
	 * onConfigurationChanged all pass through it.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Title restored on the action bar by both drawer callbacks and by setTitle; it starts as an
	 * empty string.
	 */
	private CharSequence mTitle;
	private NavDrawerListAdapter adapter;
	/**
	 * One Gson instance turns feed JSON into SharedMessages and sidebar JSON into String[][]
	 * tables, and turns edited messages back into row tags.
	 */
	Gson gson;
	/**
	 * Volley image loader from CustomVolleyRequestQueue, handed to SidebarFriendListAdapter for
	 * the friends list.
	 */
	ImageLoader mImageLoader;
	/**
	 * Set only in onCreateOptionsMenu when the user is logged in; the broadcast receiver and
	 * onResume skip the badge update while it is null.
	 */
	Menu menu;
	/**
	 * Sidebar layout inflated once in onCreate; populateSideBar empties and refills its group,
	 * friend and channel containers on each call.
	 */
	LinearLayout ll_sidebar;	
	LinearLayout ll_groups_sidebar;
	LinearLayout ll_friends_sidebar;
	LinearLayout ll_channels_sidebar;
	/**
	 * Friends list created anew by each populateSideBar call inside ll_friends_sidebar.
	 */
	ListView lvFriends;
	LayoutInflater layoutInflater;
	/**
	 * Local store for the user details, notification count, cached feeds, groups, friends,
	 * channels and tutorial flags used throughout the screen.
	 */
	DatabaseHandler dh;
	/**
	 * Shared loop index for the inner loop of populateFeeds; the listeners built there capture the
	 * final JSONObject e, so later changes to this field do not reach them.
	 */
	int i;
	/**
	 * Row views for the sidebar, each array sized to the matching String[][] table so index n in
	 * the array is row n of that table.
	 */
	RelativeLayout[] rl_groups_sidebar;
	RelativeLayout[] rl_friends_sidebar;
	RelativeLayout[] rl_channels_sidebar;
	/**
	 * Used for login checks, logout and the server logout call; the separate userFunction field
	 * serves the posting and lookup tasks.
	 */
	UserFunctions userFunctions;
	/**
	 * Channel table parsed from "UserChannels": column 0 is sent as the channel id, column 1 is
	 * shown as its name, column 2 goes into the bundle as groupNoOfMembers, and only rows whose
	 * column 3 is "1" get a sidebar row.
	 */
	String[][] UserChannelsStringSideBar;
	/**
	 * Group table parsed from "UserGroups": column 0 is the id sent to getGroupPageActionBar,
	 * column 1 the shown name and column 2 the member count shown as "N members".
	 */
	String[][] UserGroupsStringSideBar;
	/**
	 * Friend table parsed from "UserFriends"; columns 0 and 1 go to getFriendFeedsActionBar as
	 * friendName and FriendshipId, and column 2 is read by loadFriendPhotosSideBar and
	 * getFriendId.
	 */
	String[][] UserFriendsStringSideBar;

	/**
	 * Order matters here: StrictMode is relaxed and login is checked before the layout is set,
	 * views must be found after setContentView, and the cached feed is drawn before startAsync
	 * replaces it with a fresh page.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Lifts StrictMode's thread checks, so the DatabaseHandler reads and the direct
		// addUserComment and addMessageLike calls made from click handlers on the UI thread are
		// not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		//Check if user is already logged in
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		// A logged-out user is sent to LoginActivity; CLEAR_TOP removes activities above an
		// existing LoginActivity in the task, and finish() closes this screen.
		if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			finish();
		}

		super.onCreate(savedInstanceState);
		// Must come before every findViewById call below, since they search this layout.
		setContentView(R.layout.newsfeedpagetest);

		// force the overflow menu button even on devices with a hardware menu key
		try {
		    ViewConfiguration config = ViewConfiguration.get(this);
		    // sHasPermanentMenuKey is a private static field of ViewConfiguration; forcing it to
		    // false makes the action bar show its overflow button. Any failure, such as the field
		    // not existing on the running platform, is swallowed and the device keeps its default
		    // menu behaviour.
		    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		    if(menuKeyField != null) {
		        menuKeyField.setAccessible(true);
		        menuKeyField.setBoolean(config, false);
		    }
		} catch (Exception e) {
		}

		CustomVolleyRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
		int max_cache_size=1000000;
		new BitmapLruCache(max_cache_size);
		// The same singleton that owns the request queue supplies the image loader later passed to
		// the friends list adapter.
		mImageLoader=CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();

		dh=new DatabaseHandler(getApplicationContext());
		// userFunction serves the posting, comment and lookup tasks; userFunctions, created next,
		// serves login checks and logout.
		userFunction=new UserFunctions(getApplicationContext());
		userFunctions=new UserFunctions(getApplicationContext());
		gson=new Gson();
		// Turns server time strings into the display strings shown on every feed row and comment
		// via getFeedsTimeString.
		dateFormatter=new SQLDateTimeFormatter();
		layoutInflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Holds the rows for messages posted from this screen; populateFeeds puts them above the
		// server feed on each redraw, and RefreshPage and RefreshPageTriggered clear it.
		SharedMessagesArrayListRL=new ArrayList<RelativeLayout>();

		// Pull-to-refresh calls onRefresh, which runs RefreshPage; that task turns the spinner off
		// in onPostExecute whether or not the fetch worked.
		swipeLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_container);
		swipeLayout.setColorSchemeResources(R.color.refresh_progress_1,
				R.color.refresh_progress_2,
				R.color.refresh_progress_3);
		swipeLayout.setRefreshing(false);
		swipeLayout.setOnRefreshListener(this);

		// The feed rows live in llHomeFeeds, which is wrapped in ll, which sits in centreLayout on
		// screen; populateFeeds and EnterSharedMessage take this chain apart and put it back on
		// each redraw.
		llHomeFeeds=new LinearLayout(this);
		llHomeFeeds.setOrientation(LinearLayout.VERTICAL);
		ll=new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		centreLayout=(LinearLayout) findViewById(R.id.linearLayout2);

		// The post box: a message with a link in it is shared as the link (EnterSharedItem),
		// any other message is posted as it is (EnterSharedMessage).
		((Button) findViewById(R.id.sharedmessage_post)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The post box is read on each tap; a message that is blank after trimming only
				// shows a toast and nothing is sent.
				EditText MessageBox = (EditText) findViewById(R.id.sharedmessage);
				String MessageStr = MessageBox.getText().toString();
				if (MessageStr.trim().equals("")) {
					Toast.makeText(getBaseContext(), R.string.global_enter_message, Toast.LENGTH_SHORT).show();
				} else if (URLinString(MessageStr)) {
					SharedRecommendItem = new RecommendItem();
					SharedRecommendItem.setPageLink(FirstURLinString(MessageStr));
					SharedRecommendItem.setMainMessage(MessageStr);
					// The box is cleared before the upload starts; EnterSharedMessage puts the
					// text back if its upload fails.
					MessageBox.setText("");
					new EnterSharedItem().execute();
				} else {
					SharedMessage = new SharedMessages();
					// Uploader id and name come from the locally stored user details under
					// "consumerAlroraId" and "name".
					SharedMessage.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
					SharedMessage.setUploaderName(dh.getUserDetails().get("name"));
					SharedMessage.setMainMessage(MessageStr);
					SharedMessage.setPlatformType(1);
					// An empty comments array lets the dialog and row code read
					// getComments().length without a null check.
					SharedMessage.setComments(new SharedMessageComment[0]);
					MessageBox.setText("");
					new EnterSharedMessage().execute();
				}
			}
		});

		// Inflated with no parent; populateSideBar later adds it to the ll_area container on
		// screen.
		ll_sidebar=(LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);

		mTitle ="";
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
		// These three containers hold the group rows, the friends list and the channel rows, and
		// are moved into ll_sidebar by populateSideBar.
		ll_groups_sidebar=new LinearLayout(this);
		ll_friends_sidebar=new LinearLayout(this);
		ll_channels_sidebar=new LinearLayout(this);
		ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
		ActionBarPolicy.get(this).showsOverflowMenuButton();
		ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
		ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);

		// Home-as-up with the home button enabled routes icon taps to onOptionsItemSelected, where
		// mDrawerToggle opens or closes the drawer.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));

		// Both drawer callbacks restore mTitle and invalidate the options menu, so
		// onPrepareOptionsMenu runs again and rechecks channel visibility each time the drawer
		// opens or closes.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.empty_string, R.string.empty_string) {
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mTitle);
				supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		if (savedInstanceState == null) {
			displayView(0);
		}

		// Builds the sidebar from the locally stored groups-and-friends JSON; if it is missing or
		// does not parse, the exception is swallowed and the sidebar stays empty.
		if(userFunctions.isUserLoggedIn(getApplicationContext()))
		{
			try
			{
				JSONObject returnJSON = new JSONObject(dh.getGroupsAndFriends());
				populateSideBar(returnJSON);
			}
			catch(Exception e)
			{
			}
		}

		// The caller sends "json", the cached news feed. It is shown at once and the first page is
		// then fetched again.
		try
		{
			// Missing extras or a missing "json" key throw here and are swallowed, leaving the
			// centre column empty until startAsync returns.
			Bundle PreviousLevelBundle = getIntent().getExtras();
			jObject = new JSONObject(PreviousLevelBundle.getString("json"));
			populateFeeds(jObject);
		}
		catch(Exception e)
		{
		}
		// Always fetches the first page (slice 1 to 10, count 101) in the background, whether or
		// not a cached feed was drawn.
		new startAsync().execute();
	}

	/**
	 * Registered in onResume and removed in onPause, so badge updates only arrive while the screen
	 * is in the foreground.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message=intent.getStringExtra("message");

			// Reacts only when the intent's "message" extra is "new_notification" and the menu has
			// been created; a missing extra gives null, which the equals call on the literal
			// handles.
			if (menu != null && "new_notification".equals(message)) {
				MenuItem item=menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();

				// Replaces the menu item's view with the feed_update_count layout, whose root is
				// the Button that shows the count.
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount= (Button)MenuItemCompat.getActionView(item);

				notifCount.setText(mNotifCount);

				// The count is compared as a string: "0" hides the badge, and any other value,
				// such as "3", pins it to the action bar and shows it.
				if(mNotifCount.equals("0"))
				{
					item.setVisible(false);
				}
				else
				{
					MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
					item.setVisible(true);
				}

				// The action view replaces the normal menu item, so the badge needs its own click
				// listener to reach openNotifications.
				notifCount.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						openNotifications();
					}
				});
			}
		}
	};

	/**
	 * Draws the eight news-feed arrays as feed cards, newest first (by LastModifiedTime), below the
	 * messages posted from this screen, and adds a "Load more" button when the page was full. A tap
	 * opens the vote/reply dialog; a long press opens the shared place or item.
	 */
	public void populateFeeds(JSONObject jFeedsObject)
	{
		// All three containers are emptied before rebuilding, so views can be re-added without
		// already having a parent.
		llHomeFeeds.removeAllViews();
		ll.removeAllViews();
		centreLayout.removeAllViews();
		// Puts the posted-message rows back newest first: with three rows, z=2 goes to position 0,
		// z=1 to 1 and z=0 to 2, so the last row added to the list ends up on top.
		for(int z=SharedMessagesArrayListRL.size()-1; z>=0; z--)
		{
			llHomeFeeds.addView(SharedMessagesArrayListRL.get(z), (SharedMessagesArrayListRL.size()-1-z));
		}
		// Any missing key or bad row throws and stops the rebuild at that point; the catch
		// swallows it and the containers are still put back below, showing the posted rows plus
		// whatever was built.
		try
		{
			// Both values are final because the Load more listener below captures them to ask for
			// the next page against the same refresh date.
			final String pageNo = jFeedsObject.getString("pageNo");
			final String refreshDate = jFeedsObject.getString("Date");
			// optInt gives 0 when the key is missing or not a number, which also suppresses the
			// Load more button.
			noOfResults = jFeedsObject.optInt("noOfResults");
			// Each array is kept in a field so LoadMoreFeeds can join the next page onto it; every
			// key is read with getString and parsed, so a feed must carry all eight keys or the
			// whole build stops.
			jArraySharedMessages = new JSONArray(jFeedsObject.getString("getSharedMessagesNewsFeedJSON"));
			jArrayRecommendItemInStore = new JSONArray(jFeedsObject.getString("getRecommendItemInStoreNewsFeedJSON"));
			jArrayRecommendItem = new JSONArray(jFeedsObject.getString("getRecommendItemNewsFeedJSON"));
			jArrayRecommendStore = new JSONArray(jFeedsObject.getString("getRecommendStoreNewsFeedJSON"));
			jArrayReviewBusiness = new JSONArray(jFeedsObject.getString("getReviewBusinessNewsFeedJSON"));
			jArrayCheckIn = new JSONArray(jFeedsObject.getString("getCheckInNewsFeedJSON"));
			jArrayGroupRecommendItem = new JSONArray(jFeedsObject.getString("getGroupRecommendItemNewsFeedJSON"));
			jArrayGroupSharedMessages = new JSONArray(jFeedsObject.getString("getGroupSharedMessagesNewsFeedJSON"));

			// FeedArrays and FeedLayouts run in parallel by index; group recommended items reuse
			// the recommenditem layout and group messages reuse the sharedmessage layout.
			JSONArray[] FeedArrays = {jArraySharedMessages, jArrayRecommendItemInStore, jArrayRecommendItem, jArrayRecommendStore, jArrayReviewBusiness, jArrayCheckIn, jArrayGroupRecommendItem, jArrayGroupSharedMessages};
			int[] FeedLayouts = {R.layout.sharedmessage, R.layout.recommenditeminstore, R.layout.recommenditem, R.layout.recommendstore, R.layout.reviewbusiness, R.layout.checkinbusiness, R.layout.recommenditem, R.layout.sharedmessage};
			// FeedRows and FeedTimes stay in the same order, so the position found in FeedTimes is
			// also the row's place in FeedRows.
			ArrayList<RelativeLayout> FeedRows = new ArrayList<RelativeLayout>();
			ArrayList<Long> FeedTimes = new ArrayList<Long>();

			for(int f=0; f<FeedArrays.length; f++)
			{
				for(i=0; i<FeedArrays[f].length(); i++)
				{
					final JSONObject e = FeedArrays[f].getJSONObject(i);
					// Every kind of feed entry is read through the SharedMessages model for the
					// common fields; kind-specific fields such as ItemName or BusinessName are
					// read straight from the raw JSON e.
					SharedMessages FeedItem = gson.fromJson(e.toString(), SharedMessages.class);
					RelativeLayout FeedRow = (RelativeLayout) layoutInflater.inflate(FeedLayouts[f], null);
					((TextView) FeedRow.findViewById(R.id.profile_friend_name)).setText(FeedItem.getUploaderName());
					// The profile id in the image view's tag is what DownloadProfileImage reads to
					// fetch the picture.
					FeedRow.findViewById(R.id.profile_friend_image).setTag(FeedItem.getUploaderProfileId());
					new DownloadProfileImage().execute((ImageView) FeedRow.findViewById(R.id.profile_friend_image));
					// The two layout families use different view ids: sharedmessage uses the
					// message_ ids, and every other layout uses the recommend_ ids.
					if(FeedLayouts[f]==R.layout.sharedmessage)
					{
						((TextView) FeedRow.findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(FeedItem.getTime()));
						((TextView) FeedRow.findViewById(R.id.message_text)).setText(FeedItem.getMainMessage());
						((TextView) FeedRow.findViewById(R.id.message_nooflikes)).setText(FeedItem.getLikesProfileIds().length+" Votes,");
						((TextView) FeedRow.findViewById(R.id.message_noofcomments)).setText(FeedItem.getComments().length+" Replies");
					}
					else
					{
						((TextView) FeedRow.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(FeedItem.getTime()));
						((TextView) FeedRow.findViewById(R.id.recommend_uploader_message)).setText(FeedItem.getMainMessage());
						((TextView) FeedRow.findViewById(R.id.recommend_numberoflikes)).setText(FeedItem.getLikesProfileIds().length+" Votes,");
						((TextView) FeedRow.findViewById(R.id.recommend_noofcomments)).setText(FeedItem.getComments().length+" Replies");
						// The layout id, not the array index, decides the extra fields, so group
						// recommended items also get the ItemName, label and long-press handling
						// of recommenditem.
						if(FeedLayouts[f]==R.layout.recommenditem || FeedLayouts[f]==R.layout.recommenditeminstore)
						{
							((TextView) FeedRow.findViewById(R.id.recommend_item)).setText(e.getString("ItemName"));
						}
						if(FeedLayouts[f]==R.layout.recommenditeminstore || FeedLayouts[f]==R.layout.recommendstore)
						{
							((TextView) FeedRow.findViewById(R.id.recommend_store)).setText(e.getString("BusinessName"));
						}
						if(FeedLayouts[f]==R.layout.reviewbusiness || FeedLayouts[f]==R.layout.checkinbusiness)
						{
							((TextView) FeedRow.findViewById(R.id.recommend_store_name)).setText(e.getString("BusinessName"));
						}
						// Reviews overwrite the main message set above with the "Review" text and
						// also show "ReviewTitle".
						if(FeedLayouts[f]==R.layout.reviewbusiness)
						{
							((TextView) FeedRow.findViewById(R.id.recommend_review_title)).setText(e.getString("ReviewTitle"));
							((TextView) FeedRow.findViewById(R.id.recommend_uploader_message)).setText(e.getString("Review"));
						}
						if(FeedLayouts[f]==R.layout.recommenditem)
						{
							// Final so the long-press listener below can read it.
							final int RecoType = e.getInt("RecoType");
							// The first matching test sets the label: 3004 gives
							// recoitem_is_listening_to, 2003 gives 2003 % 3 = 2 and is_watching,
							// 2001 gives 0 and watch_listed, and 3001 matches none of the tests
							// and shows global_shared.
							if(RecoType==3002 || RecoType==3004 || RecoType==3006)
								((TextView) FeedRow.findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
							else if(RecoType==4002 || RecoType==4004)
								((TextView) FeedRow.findViewById(R.id.textView3)).setText(R.string.recoitem_is_reading);
							else if(RecoType<3000 && RecoType%3==2)
								((TextView) FeedRow.findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
							else if(RecoType<3000 && RecoType%3==0)
								((TextView) FeedRow.findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
							else
								((TextView) FeedRow.findViewById(R.id.textView3)).setText(R.string.global_shared);
							// Long press opens a detail page chosen by RecoType range, passing
							// "ItemId" or "Description" as the key; any other type opens
							// "PageLink" in a browser through ACTION_VIEW when it is not empty. A
							// missing key or a failed start is swallowed.
							FeedRow.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									try {
										if(RecoType>=1001 && RecoType<=1003)
											new getTVAboutPage().execute(e.getString("ItemId"));
										else if(RecoType>=1004 && RecoType<=1006)
											new getTVEpisodeAboutPage().execute(e.getString("ItemId"));
										else if(RecoType>=2001 && RecoType<=2003)
											new getMovieAboutPage().execute(e.getString("ItemId"));
										else if(RecoType==3001 || RecoType==3002)
											new getArtistPage().execute(e.getString("Description"));
										else if(RecoType==3005 || RecoType==3006)
											new getArtistPage().execute(e.getString("ItemId"));
										else if(RecoType==3003 || RecoType==3004)
											new getAlbumPage().execute(e.getString("ItemId"));
										else if(RecoType==4001 || RecoType==4002)
											new getAuthorPage().execute(e.getString("ItemId"), "1");
										else if(RecoType==4003 || RecoType==4004)
											new getAuthorPage().execute(e.getString("Description"), "1");
										else if(!e.getString("PageLink").equals(""))
											startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(e.getString("PageLink"))));
									} catch (Exception ex) {
									}
									// Returning true marks the long press as handled, so the row's
									// click listener does not also fire.
									return true;
								}
							});
						}
						else if(e.optString("BusinessType").equals("1"))
						{
							FeedRow.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									// GetRestaurantPage takes the business id first and the
									// viewer's own id second.
									new GetRestaurantPage().execute(e.optString("BusinessAlroraId"), dh.getUserDetails().get("consumerAlroraId"));
									return true;
								}
							});
						}
					}
					// The row's tag carries its raw JSON; the like and reply handlers write the
					// updated message back into it, so opening the dialog again shows the new
					// counts and comments.
					FeedRow.setTag(e.toString());
					FeedRow.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							// Parsed from the tag on each tap rather than captured, so the dialog
							// reflects earlier likes and replies on this row.
							final SharedMessages MessageShared = gson.fromJson((String) v.getTag(), SharedMessages.class);
							final Dialog dialog = new Dialog(NewsFeedPageTest.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
							((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
							((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v1) {
									// addLike tells the server and shows its answer; a new like also counts on the card
									new addLike() {
										@Override
										protected void onPostExecute(JSONObject j) {
											// The base onPostExecute shows the toast and sets
											// likeUploadedFlag, so it must run before the flag is
											// checked.
											super.onPostExecute(j);
											if (likeUploadedFlag == 1) {
												// Copies the existing likes into an array one longer
												// and adds the viewer's like at the end: two likes
												// become three and the card shows "3 Votes,".
												SharedMessageLike[] LikesId = new SharedMessageLike[MessageShared.getLikesProfileIds().length+1];
												for (int l=0; l<LikesId.length-1; l++)
													LikesId[l] = MessageShared.getLikesProfileIds()[l];
												LikesId[LikesId.length-1] = new SharedMessageLike();
												LikesId[LikesId.length-1].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
												MessageShared.setLikesProfileIds(LikesId);
												v.setTag(gson.toJson(MessageShared).toString());
												// Only the sharedmessage layout has
												// message_nooflikes; a null lookup means a
												// recommend-style row, whose count lives in
												// recommend_numberoflikes.
												TextView RowLikes = (TextView) v.findViewById(R.id.message_nooflikes);
												if (RowLikes == null)
													RowLikes = (TextView) v.findViewById(R.id.recommend_numberoflikes);
												RowLikes.setText(LikesId.length+" Votes,");
												((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(LikesId.length+" Votes, "+MessageShared.getComments().length+" Replies");
											}
										}
									}.execute(MessageShared.getMessageId(), dh.getUserDetails().get("consumerAlroraId"));
								}
							});
							((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v2) {
									// A reply that is blank after trimming only shows a toast and
									// is not sent.
									if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {
										Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
									} else {
										final String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
										((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
										SharedMessageComment MessageComment = new SharedMessageComment();
										MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
										MessageComment.setCommentThreadId(MessageShared.getMessageId());
										MessageComment.setComment(CommentStr);
										MessageComment.setUploaderName(dh.getUserDetails().get("name"));
										returnedComment = new SharedMessageComment();
										try {
											// addUserComment runs here on the UI thread and its
											// reply supplies the comment time; addComment then
											// sends the same JSON in the background. If anything
											// throws, a toast shows, but the comment is still
											// added to the dialog and the row below.
											JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
											returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
											new addComment().execute(gson.toJson(MessageComment).toString());
											MessageComment.setTime(returnedComment.getTime());
										} catch (Exception ex) {
											Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
										}

										// Same append pattern as likes: four comments become an
										// array of five with the new one at index 4, and the tag
										// and both counts are updated from it.
										SharedMessageComment[] SharedComments = new SharedMessageComment[MessageShared.getComments().length+1];
										for (int l=0; l<SharedComments.length-1; l++)
											SharedComments[l] = MessageShared.getComments()[l];
										SharedComments[MessageShared.getComments().length] = MessageComment;
										MessageShared.setComments(SharedComments);
										v.setTag(gson.toJson(MessageShared).toString());

										// Falls back to the recommend layout's reply counter when
										// the row has no message_noofcomments view.
										TextView RowReplies = (TextView) v.findViewById(R.id.message_noofcomments);
										if (RowReplies == null)
											RowReplies = (TextView) v.findViewById(R.id.recommend_noofcomments);
										RowReplies.setText(MessageShared.getComments().length+" Replies");
										((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");

										// The new comment row shows the user's stored name and the
										// time from returnedComment, and its picture loads through
										// DownloadProfileImage from the profile id in the tag.
										RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
										((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
										((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
										((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
										NewComment.findViewById(R.id.profile_friend_image).setTag(dh.getUserDetails().get("consumerAlroraId"));
										new DownloadProfileImage().execute((ImageView) NewComment.findViewById(R.id.profile_friend_image));
										((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
								}
							});
							// Uses the shared field k as the index; one user_comment row per
							// existing comment, each loading its author's picture by commentator
							// id.
							for (k=0; k<MessageShared.getComments().length; k++) {
								RelativeLayout Comment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
								((TextView) Comment.findViewById(R.id.profile_friend_name)).setText(MessageShared.getComments()[k].getUploaderName());
								((TextView) Comment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(MessageShared.getComments()[k].getTime()));
								((TextView) Comment.findViewById(R.id.user_comment)).setText(MessageShared.getComments()[k].getComment());
								Comment.findViewById(R.id.profile_friend_image).setTag(MessageShared.getComments()[k].getCommentatorProfileId());
								new DownloadProfileImage().execute((ImageView) Comment.findViewById(R.id.profile_friend_image));
								((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comment);
							}
							// The dialog is filled before it is shown and stays cancelable by the
							// back key or an outside tap.
							dialog.setContentView(dialogRL);
							dialog.show();
							dialog.setCancelable(true);
						}
					});

					// newest first: the row goes before the first row that is older
					int pos=0;
					// Walks past every row with a time greater than or equal to the new one, so
					// rows with equal times keep their arrival order: times [9,5,3] plus a new 5
					// give [9,5,5,3] with the new row after the old 5.
					while(pos<FeedTimes.size() && FeedTimes.get(pos)>=FeedItem.getLastModifiedTime())
						pos++;
					FeedTimes.add(pos, FeedItem.getLastModifiedTime());
					FeedRows.add(pos, FeedRow);
				}
			}
			// Rows are added after the posted-message rows placed at the top earlier.
			for(RelativeLayout FeedRow : FeedRows)
			{
				llHomeFeeds.addView(FeedRow);
			}

			// The button appears only for a nonzero multiple of ten: 20 results show it, while 25
			// or 0 do not.
			if(noOfResults%10==0 && noOfResults!=0)
			{
				Button LoadMoreButton = new Button(NewsFeedPageTest.this);
				LoadMoreButton.setText("Load more");
				LoadMoreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Asks for page pageNo + 1 with a slice of "10" and the date of this
						// response; for pageNo "2" the request is page "3".
						new LoadMoreFeeds().execute(dh.getUserDetails().get("consumerAlroraId"), Integer.toString(Integer.parseInt(pageNo)+1), "10", refreshDate);
					}
				});
				llHomeFeeds.addView(LoadMoreButton);
			}
		}
		catch(Exception e)
		{
		}
		// Runs even after a failed build, so the centre column is always re-attached.
		ll.addView(llHomeFeeds);
		centreLayout.addView(ll);
	}
	/**
	 * Opens NotificationPage; doInBackground does no network work and only stores the sixth
	 * argument, "getNotifications" or "getFriends" from the callers here, as messageType in
	 * NewsFeedBundle.
	 */
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {
		
		@Override
	    protected void onPreExecute() {
	        
	    }
		
		@Override
		protected JSONObject doInBackground(String... args) {
			try{
	            String messageType =args[5];
				
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType",messageType);
			}
			catch(Exception ex){
			
			
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(JSONObject j) {
						// NewsFeedBundle is the shared field written in doInBackground just before
						// this runs.
						Intent i = new Intent(getApplicationContext(), NotificationPage.class);
						i.putExtras(NewsFeedBundle);
				    	startActivity(i);
				    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
		         }
		
		}
	/**
	 * Returns a new array with every element of arr1 followed by every element of arr2, leaving
	 * both inputs unchanged: [a,b] and [c] give [a,b,c].
	 */
	private JSONArray concatJArray(JSONArray arr1, JSONArray arr2) throws JSONException {
        JSONArray result = new JSONArray();
        for(int i = 0; i < arr1.length(); i++) {
            result.put(arr1.get(i));
        }
        
        for(int i = 0; i < arr2.length(); i++) {             
            result.put(arr2.get(i));
        }

        return result;

    }
	/**
	 * Finishes without calling super, so the slide animation below is applied to the close.
	 */
	@Override	
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}

	/**
	 * Triggered by the swipe gesture; RefreshPage stops the spinner when it finishes.
	 */
	@Override
	public void onRefresh() {
		new RefreshPage().execute();		
	}
	
	//NavigationDrawers
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Logged-in and logged-out users get different menu resources; only the logged-in branch
		// keeps the menu and sets up the notification badge.
		boolean loggedIn = userFunctions.isUserLoggedIn(getApplicationContext());
		
		if (loggedIn){
			// Kept so the broadcast receiver and onResume can update the badge later.
			this.menu=menu;
		// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			
			MenuItem item = menu.findItem(R.id.action_notifications_new);
		   	String mNotifCount = dh.getNotifCount();
		   	
			// Same badge setup as the broadcast receiver: the action view is a Button showing the
			// stored count.
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			    Button notifCount = (Button) MenuItemCompat.getActionView(item);
			    notifCount.setText(mNotifCount);
			    
			    // A count of "0" hides the item here; other counts leave the visibility the menu
			    // resource sets.
			    if (mNotifCount.equals("0")){
			    	item.setVisible(false);
			    }
			    notifCount.setOnClickListener(new View.OnClickListener() {
			        @Override 
			        public void onClick(View arg0) {
			        	openNotifications();
			        }
			    });

		}
		else  {
			// This menu has no notification item, and menu stays null, so badge updates are
			// skipped.
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
		}
	   
		return true;

	}
	
	/**
	 * Starts the demo pages with CLEAR_TOP and closes this screen.
	 */
	public void openHowToUse(){
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		// Closing all the Activities
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	finish();
		
	}
		

	/**
	 * The drawer toggle gets first say so a home-icon tap opens or closes the drawer; otherwise
	 * each known item runs its open method, and unknown items go to the superclass.
	 */
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {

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
		  // Unhandled ids fall through to the default handling; every handled id returns true
		  // after the switch.
		  return super.onOptionsItemSelected(item);
   } 

  return true;

 }
	/**
	 * Runs each time the menu is invalidated, including after every drawer open and close.
	 */
	@Override 
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
	     // A fresh handler is created here rather than using dh; an empty company id hides the
	     // channels item.
	     DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
	     // Channels are only available to users linked to a company
	     if (dhDrawer.getCompanyId().equals("")) {
		  menu.findItem(R.id.action_channels).setVisible(false); 
	     }
	     return super.onPrepareOptionsMenu(menu);
	}

	 private void displayView(int position) {
	 }
	 
	 /**
	  * Stores the title so the drawer callbacks can restore it after opening or closing.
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
	 
	// To populate Side Bar
		
		 public void populateSideBar(JSONObject jObject){
		          
		          // One try covers the whole rebuild; any missing key or bad row stops it and is
		          // swallowed, leaving the containers that were already cleared empty.
		          try {
		        	   // Clears every container first so repeated calls do not duplicate rows or
		        	   // add views that already have a parent.
		        	   ll_groups_sidebar.removeAllViews();
		             
		        	   ll_friends_sidebar.removeAllViews();
		        	   
		        	   ((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).removeAllViews();
		        	   ((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).removeAllViews();
		               ((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).removeAllViews();
		              
		               ((LinearLayout) findViewById(R.id.ll_area)).removeAllViews(); 
		               
		               // Groups and friends are required: getString throws if either key is
		               // missing.
		               String UserGroupsString = jObject.getString("UserGroups");
		      		UserGroupsStringSideBar = gson.fromJson(UserGroupsString, String[][].class);
		      		
		      		String UserFriendsString = jObject.getString("UserFriends");
		      		UserFriendsStringSideBar = gson.fromJson(UserFriendsString, String[][].class);
		      		
		      		// Channels are optional; a missing key or bad value leaves an empty table,
		      		// which also hides the channel section below.
		      		try{
		      		String UserChannelsString = jObject.getString("UserChannels");
		      		UserChannelsStringSideBar = gson.fromJson(UserChannelsString, String[][].class);
		      		
		      		}
		      		catch (Exception ex){
		      			UserChannelsStringSideBar = new String[0][0];
		      		}
		              
		              // Arrays sized to the tables so each row view shares its index with its data
		              // row.
		              rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
		              rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];
		              // With no channels, the channel container, its header and its divider line
		              // are all hidden.
		              if (UserChannelsStringSideBar.length==0){
		            	  ((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).setVisibility(View.GONE);
		            	   ((RelativeLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl)).setVisibility(View.GONE);
		            	   ll_sidebar.findViewById(R.id.ll_sidebar_channels_line).setVisibility(View.GONE);
		            	  
		              }
		              rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];

		              // looping through All groups
		              for (int i = 0; i < UserGroupsStringSideBar.length; i++) {
		            	  
		            	  // Each group row shows column 1 as the name and column 2 followed by "
		            	  // members".
		            	  rl_groups_sidebar[i] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_groups, null);					
		            	  ((TextView)rl_groups_sidebar[i].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[i][1]);
		            	  ((TextView)rl_groups_sidebar[i].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[i][2] + " members");
		            	  
		            	  rl_groups_sidebar[i].setTag(UserGroupsStringSideBar[i][0]);
		            	  // The view id is set to the row index so the shared click listener can
		            	  // find the data row again.
		            	  rl_groups_sidebar[i].setId(i);
		            	
		            	  rl_groups_sidebar[i].setOnClickListener(new View.OnClickListener() {
		      		        
		      		        @Override
		      		        public void onClick(View arg0) {
		      		            
		      		            // the view id holds the group's index
		      		        	int index = arg0.getId();
		      	      	// getGroupPageActionBar reads index 0 to load the cached group feed and
		      	      	// indexes 4 to 6 for the id, name and member count it passes on.
		      	      	new getGroupPageActionBar().execute(UserGroupsStringSideBar[index][0],"1","10","101",UserGroupsStringSideBar[index][0],UserGroupsStringSideBar[index][1],UserGroupsStringSideBar[index][2]);
		      		        }
		      		    });

		      		    ll_groups_sidebar.addView(rl_groups_sidebar[i]);

		              }
		              // looping through All channels
		              for (int i = 0; i < UserChannelsStringSideBar.length; i++) {
		            	  
		            	  // Only rows whose column 3 is "1" are inflated and added; for the others
		            	  // the slot in rl_channels_sidebar stays null.
		            	  rl_channels_sidebar[i] = (RelativeLayout) layoutInflater.inflate(R.layout.sidebar_channels, null);		
		            	  
		            	  // An oval ShapeDrawable painted with a fixed colour becomes the
		            	  // background of the channel's textView1 marker.
		            	  final ShapeDrawable background = new ShapeDrawable();
		            	  
		            	  background.setShape(new OvalShape());
		            	  
		            	  background.setPadding(15, 5, 15, 5);
		            	  
		            	  if (UserChannelsStringSideBar[i][3].equals("1")){
		            	   
		            	   background.getPaint().setColor(Color.parseColor("#81C98B"));
		            	   
		            	   ((TextView)rl_channels_sidebar[i].findViewById(R.id.textView1)).setBackgroundDrawable(background);
		            	   
		            	   ((TextView)rl_channels_sidebar[i].findViewById(R.id.group_name)).setText(UserChannelsStringSideBar[i][1]);
		            	   
		            	   // The index is stored as a string tag on both the row and the name
		            	   // view; only the name view has a click listener.
		            	   rl_channels_sidebar[i].setTag(Integer.toString(i));
		            	   ((TextView)rl_channels_sidebar[i].findViewById(R.id.group_name)).setTag(Integer.toString(i));
		      		    ((TextView)rl_channels_sidebar[i].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {
		      		        
		      		        @Override
		      		        public void onClick(View arg0) {
		      		        
		      		            // the tag holds the channel's index
		      		        	String indexString = (String) arg0.getTag();
		      		        	int index = Integer.parseInt(indexString);
		      		        	
		      		        	// getChannelPage sends indexes 0 to 3 to getChannelFeedsJSON and
		      		        	// puts 4 to 7 into the bundle, with "1" as isMember.
		      		        	new getChannelPage().execute(UserChannelsStringSideBar[index][0],"1","10","101",UserChannelsStringSideBar[index][0],UserChannelsStringSideBar[index][1],UserChannelsStringSideBar[index][2],"1");
		      		        }
		      		    });
		      		    
		      		  ll_channels_sidebar.addView(rl_channels_sidebar[i]);

		            	  }

		              }

		              // Adding the list without parameters gives it default
		              // LinearLayout.LayoutParams, which is what lets the cast below succeed.
		              ll_friends_sidebar.addView(lvFriends = new ListView(this));
		              
					// The adapter gets the whole friend table and the Volley image loader.
					SidebarFriendListAdapter fr_adapter = new SidebarFriendListAdapter(this, UserFriendsStringSideBar, mImageLoader);
					
						 LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)lvFriends.getLayoutParams();

						 // Gives the list a fixed height of fifteen 40 dp rows; the dp value is
						 // cast to int before multiplying, so at density 2.0 each row is 80 px and
						 // the list is 1200 px.
						 lp.height = 15 * (int)TypedValue.applyDimension(
						 TypedValue.COMPLEX_UNIT_DIP, 40, 
						 getResources().getDisplayMetrics()); 

						lvFriends.setLayoutParams(lp);

						lvFriends.setAdapter(fr_adapter);
		      		    // Reads the clicked view's tag as the friend id and uses the item id as
		      		    // the row index into the friend table.
		      		    lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		      				@Override

		      				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		      					// getFriendFeedsActionBar reads index 0 as the friend id for the
		      					// cached feed, index 4 as friendName and index 5 as FriendshipId.
		      					new getFriendFeedsActionBar().execute((String) view.getTag(),"1","10","101",UserFriendsStringSideBar[(int) id][0],UserFriendsStringSideBar[(int) id][1]);
		      				}

		      			});

		      		    // Works with the scroll listener below: once the list is showing its first
		      		    // two rows, the outer scroll view may scroll again.
		      		    lvFriends.setOnTouchListener(new View.OnTouchListener() {
		                    // Setting on Touch Listener for handling the touch inside ScrollView
		                    @Override
		                    public boolean onTouch(View v, MotionEvent event) {
		                    	if (lvFriends.getFirstVisiblePosition() < 2) {
		                				((ScrollViewExt) findViewById(R.id.scrollView10)).setEnableScrolling(true);
		                			}
		                        // Returning false lets the list handle the touch itself as usual.
		                        return false;
		                    }
		                });
		              

		      		    ((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
		      		    ((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
		      		    ((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).addView(ll_channels_sidebar);
		      		  ((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);

		      		    ((ScrollViewExt) findViewById(R.id.scrollView10)).setScrollViewListener(new ScrollViewListener() {

		      			    // When the outer scroll view reaches its bottom it stops scrolling
		      			    // itself, handing gestures to the friends list; the list's touch
		      			    // listener turns scrolling back on near the list's top.
		      			    @Override
		      			    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
		      			        // We take the last son in the scrollview
		      			        View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
		      			    	// The gap between the last child's bottom and the visible bottom:
		      			    	// a child ending at 2000 px with an 800 px view scrolled to 1200
		      			    	// gives 0.
		      			    	int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

		      			        // if diff is zero, then the bottom has been reached
		      			        if (diff == 0) {
		      			    		 ((ScrollViewExt) scrollView).setEnableScrolling(false);
		      			        }
		      			    }
	      			});

		          } catch (Exception e) {
		      

		          }

		        }
		 
		 /**
		  * getUserNewsFeeds reads only the cached feed from dh and opens a new copy of this screen
		  * with it.
		  */
		 public void openNewsFeed() {
		 		
		 		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		 		final boolean loggedIn = loginFunction.isUserLoggedIn(getApplicationContext());
		 	    // A logged-out user has local login state cleared by logoutUser and is sent to
		 	    // LoginActivity; this screen stays open in that branch.
		 	    if (loggedIn == false) {
		 	    	
		 	    	loginFunction.logoutUser(getApplicationContext()); 	    	
		 			
		 	    	Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		 			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 	    	startActivity(i);
		 	    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		 			
		 		}
		 	    else{
		 	        
		 	        HashMap<String, String> user = dh.getUserDetails();
		 	        final String consumerAlroraId =user.get("consumerAlroraId");
		 	        
		 	        String begSlice = "1";
		 	        String endSlice = "10";
		 	        String noOfFeeds = "101";
		 	        
		 	       new getUserNewsFeeds().execute(consumerAlroraId,begSlice,endSlice,noOfFeeds);
		 	    }
		 	
		 	}
		 
		 
		// opens Groups Page
		 
		 public void openGroups() {
		   	 	
		   	 	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		   	 	final boolean loggedIn = loginFunction.isUserLoggedIn(getApplicationContext());
		   	 	
		   	 	if (loggedIn == false) {
		   	 		
		   	 	loginFunction.logoutUser(getApplicationContext());
		      	
		   	    	Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		   			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   	    	startActivity(i);
		   	    	
		   	    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		   			finish();
		   			
		   	 	}
		   	 	
		   	 	else {
		   	 		HashMap<String, String> user = dh.getUserDetails();
		   	        final String consumerAlroraId = user.get("consumerAlroraId");
		   	        
		   	 		new getUserGroupsActionBar().execute(consumerAlroraId);
		   	    }
		   	        
		   	    }
			
		 
		 // opens Profile Page
		 public void openProfile() {
		     	 	// Opens the profile page after a server fetch by the user's id, or sends a
		     	 	// logged-out user to login without closing this screen.
		     	 	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		     		final boolean loggedIn = loginFunction.isUserLoggedIn(getApplicationContext());
		     		if (loggedIn == false) {
		     		loginFunction.logoutUser(getApplicationContext());
		     			
		     	    	Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		     			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		     	    	startActivity(i);
		     	    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		     			
		     		}
		     	 	else{
		     	 		    HashMap<String, String> user = dh.getUserDetails();
		     	 		final String consumerAlroraId = user.get("consumerAlroraId");
		     	 		
		     	 		new getUserProfile().execute(consumerAlroraId);
		     	 		
		     	 	}
		     	}
		 
		 // opens Friends Page
		 
		 public void openFriends() {
		     	 	
		     	 	// Opens the friends list from locally stored friends, or sends a logged-out
		     	 	// user to login without closing this screen.
		     	 	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		     	 	final boolean loggedIn = loginFunction.isUserLoggedIn(getApplicationContext());
		     	 	
		     	 	if (loggedIn == false) {
		     	 		
		     	 	loginFunction.logoutUser(getApplicationContext());
		          	
		     	    	Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		     			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		     	    	startActivity(i);
		     	    	
		     	    	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		     			
		     	 	}
		     	 	
		     	 	else{
		     	 		HashMap<String, String> user = dh.getUserDetails();
		     	 		final String consumerAlroraId = user.get("consumerAlroraId");
		     	 		
		     	 		new getUserFriendsActionBar().execute(consumerAlroraId);
		     	 	}
					
		     	}

		 /**
		  * Same flow as openNotifications but tags the request "getFriends", so NotificationPage
		  * receives that as its messageType.
		  */
		 public void openNotificationFriends(){
		     	 	
		     	 if (userFunctions.isUserLoggedIn(getApplicationContext()) == false) {
		     	    		userFunctions.logoutUser(getApplicationContext());
		     	    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		     	    		// Closing all the Activities
		     	    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		     	    		
		     	    		startActivity(i);
		     	    		                    
		     	    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		     	    	
		     	    	}
		     	    else {
		     	    	// A local handler shadows the dh field here.
		     	    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		     	        HashMap<String, String> user = dh.getUserDetails();
		     	        final String consumerAlroraId = user.get("consumerAlroraId");
		     	        
		     			String begSlice = "1";
		     			String endSlice = "10";
		     			String noOfFeeds = "101";
		     	    	
		     	    new getUserNotificationsActionBar().execute(consumerAlroraId,begSlice,endSlice,noOfFeeds,"101","getFriends");
		     	    }
		 
		 }
		 
	 /**
	  * Used by the menu item and both badge listeners; the sixth argument "getNotifications"
	  * becomes NotificationPage's messageType.
	  */
	 public void openNotifications() {
		 	 	
		 	 if (userFunctions.isUserLoggedIn(getApplicationContext()) == false) {
		 	    		userFunctions.logoutUser(getApplicationContext());
		 	    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		 	    		// Closing all the Activities
		 	    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 	    		
		 	    		startActivity(i);
		 	    		                    
		 	    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		 	    	
		 	    	}
		 	    else {
		 	    	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		 	        HashMap<String, String> user = dh.getUserDetails();
		 	        final String consumerAlroraId = user.get("consumerAlroraId");
		 	        
		 			String begSlice = "1";
		 			String endSlice = "10";
		 			String noOfFeeds = "101";
		 	    	
		 	    new getUserNotificationsActionBar().execute(consumerAlroraId,begSlice,endSlice,noOfFeeds,"101","getNotifications");
		 	    }
		 
		 }

	// to open Login
		public void loginUser() {
			
			// Does nothing when the user is already logged in.
			if (userFunctions.isUserLoggedIn(getApplicationContext()) == false) {
		    	
		    	Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		    	finish();
			}
		}
		
		
		/**
		 * The logout happens in logoutUserAsync, which tells the server first and clears local
		 * state only when the server answers with success 101.
		 */
		public void logoutUser() {
			new logoutUserAsync().execute();
			
		}

		 	 /**
		 	  * Opens the share page and keeps this screen in the back stack.
		 	  */
		 	 public void openShareAppPage(){
				 Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
				 startActivity(searchRestaurant);
				 
				 overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				 
			 }
	  /**
	   * Opens the check-in page and closes this screen.
	   */
	  public void openCheckin() {
		  
		  Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
		  startActivity(searchRestaurant);
		  
		  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		  finish();
	  
	  }
	  
	  /**
	   * CLEAR_TOP removes activities above an existing HomePage, and this screen closes.
	   */
	  public void openHome() {
		  
		  Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
		  searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(searchRestaurant);		  
		  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		  finish();
	  
	  }
	  
//called when resuming
	 @Override
	 public void onResume() {
	     // Paired with activityPaused in onPause.
	     super.onResume();
	       ActivityForegroundStatus.activityResumed();

	// menu stays null until onCreateOptionsMenu has run for a logged-in user, so the badge is
	// refreshed only after that.
	if (menu!=null){
		  MenuItem item = menu.findItem(R.id.action_notifications_new);
		  
		  	String mNotifCount = dh.getNotifCount();
		  	
			// Rebuilds the badge from the stored count each time the screen returns, so counts
			// that changed elsewhere are shown.
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			    Button notifCount = (Button) MenuItemCompat.getActionView(item);
			    notifCount.setText(mNotifCount);
			    // Unlike onCreateOptionsMenu, a nonzero count here also makes the item visible
			    // again.
			    if (mNotifCount.equals("0")){
			    	item.setVisible(false);
			    }
			    else {
			    	item.setVisible(true);
			    }
			    notifCount.setOnClickListener(new View.OnClickListener() {
			        @Override 
			        public void onClick(View arg0) {
			        	openNotifications();
			        }
			    });
	}
				
   // Registered on the application context; onPause unregisters the same receiver from the same
   // context, so each resume is matched by one unregister.
   getApplicationContext().registerReceiver(mMessageReceiver,new IntentFilter("new_notification"));
		 
	 }

	@Override      
	protected void onPause() {     
	    super.onPause();  
	    ActivityForegroundStatus.activityPaused();
	    // Must use the same context as the register call in onResume.
	    getApplicationContext().unregisterReceiver(mMessageReceiver);
	    }

	 /**
	  * openMusic, openBooks and openTV each open a media page and keep this screen in the back
	  * stack.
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
	/**
	 * Used by the posting tasks, the comment handlers and the lookup tasks.
	 */
	UserFunctions userFunction;	
	/**
	 * Filled by the post button just before EnterSharedItem runs, which reads its link and
	 * message.
	 */
	RecommendItem SharedRecommendItem;
	
	/**
	 * Holds the feed passed in the "json" extra.
	 */
	JSONObject jObject ;
	/**
	 * Written by the fetch tasks in doInBackground before they return it.
	 */
	JSONObject returnJSON;
	
	/**
	 * Read by hideSoftKeyboard; the title and description boxes are checked for null before use.
	 */
	private EditText editText;
	private EditText editTextTitlePost;
	private EditText editTextDescriptionPost;

	/**
	 * Set to 0 and 1 by addComment and reset by DownloadProfileImage.
	 */
	int commentUploadedFlag;
	
	/**
	 * Fetches the first page after a shared link is posted; on success the posted-message rows are
	 * dropped and the feed is redrawn, and on failure nothing changes and no message is shown.
	 */
	private class RefreshPageTriggered extends AsyncTask<String, Void, JSONObject> {
		
		@Override
		protected void onPreExecute() {
		}	

		@Override
		protected JSONObject doInBackground(String... args) {
			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			
			try {
				
				// Same first-page request as startAsync and RefreshPage; any exception returns
				// null.
				returnJSON = userFunction.getNewsFeedOverallJSON(dh.getUserDetails().get("consumerAlroraId") , "1" , "10" , "101"); //post to database
			
				} catch (Exception e) {
				return null;
			}
		
		return returnJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {
	    
			if(returnJSON != null)
			{	
				// Cleared before the redraw so only the fetched feed appears.
				SharedMessagesArrayListRL.clear();
				populateFeeds(returnJSON);
			}
		}
	} 
	public void openMovies()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		
	}
		
	public String extractYTId(String ytUrl) {
	    String vId = null;
	    Pattern pattern = Pattern.compile(".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*");
	    Matcher matcher = pattern.matcher(ytUrl);
	    if (matcher.matches()){
	        vId = matcher.group(1);
	    }
	    return vId;
	}

	private Bitmap[] currentImageSet;
	
	private Bitmap currentImage;
	
	private int currentItem = 0;
	
	/**
	 * Shows image i from currentImageSet or, if not loaded yet, fetches ImageUrl and stores the
	 * bitmap at index i when it arrives; then sets the buttons and the counter. i must be within
	 * both currentImageSet and the source's image list.
	 */
	private void changeImage(final Button previousButton,final Button forwardButton, final int i , final SourceContent sourceThreeContent , final TextView countTextView,final ImageView imageSetThree, String ImageUrl, final int current) {
	      
	            // The cache array avoids a second download when the user steps back to an image
	            // already seen.
	            if (currentImageSet[i] != null) {
	                currentImage = currentImageSet[i];
	                imageSetThree.setImageBitmap(currentImage);
	            } else
	            	UrlImageViewHelper.setUrlDrawable(imageSetThree, ImageUrl, new UrlImageViewCallback() {
	               			                	
	                	@Override
	               		public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url,
	               				boolean loadedFromCache) {
	               			// A failed load leaves the slot empty, so the next visit tries the URL
	               			// again.
	               			if(loadedBitmap != null)
	               			{
	               				currentImage = loadedBitmap;
	               				currentImageSet[i] = loadedBitmap;
	               			}
	               		}
	               });

	            currentItem = i;

	            // The buttons are disabled at the ends: for i=0 of 3 images, back is off, forward
	            // is on and the counter reads "1 of 3".
	            if(i == 0)
	            	previousButton.setEnabled(false);
	            else previousButton.setEnabled(true);
	            
	            if(i == sourceThreeContent.getImages().size()-1)
	            	forwardButton.setEnabled(false);
	            else forwardButton.setEnabled(true);

	            countTextView.setText((i+1) + " " + getString(R.string.of) + " " + sourceThreeContent.getImages().size());	              
	}
	
	/**
	 * Hides the keyboard for the main text box and, when they exist, the title and description
	 * boxes.
	 */
	private void hideSoftKeyboard()
	{
		hideSoftKeyboard(editText);
		if(editTextTitlePost != null)
			hideSoftKeyboard(editTextTitlePost);
		if(editTextDescriptionPost != null)
			hideSoftKeyboard(editTextDescriptionPost);
	}
	
	/**
	 * The window token ties the hide request to the window that holds the given box.
	 */
	private void hideSoftKeyboard(EditText editText)
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(
			    Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	/**
	 * A width of 0 with a weight lets the parent LinearLayout share the row by weight: the text
	 * gets weight 2 while the image shows and 3 once it is gone.
	 */
	private void showHideImage(final View imageElement, final View textElement, boolean showImage)
	{
		if(showImage)
		{
			imageElement.setVisibility(View.VISIBLE);
			textElement.setPadding(5, 5, 5, 5);
			textElement.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,2));
		}else{
			imageElement.setVisibility(View.GONE);
			textElement.setPadding(5, 5, 5, 5);
    		textElement.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,3));}
	}
	
	/**
	 * Loads a profile picture for the ImageView passed in, using the profile id stored in its tag;
	 * one task handles one view.
	 */
	private class DownloadProfileImage extends AsyncTask<ImageView, Void, Drawable> {
        /**
         * Kept from doInBackground so onPostExecute, on the UI thread, knows which view to update.
         */
        ImageView imageView = null;	
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Drawable doInBackground(ImageView... imageViews) {
      	      
    		UserFunctions userFunction = new UserFunctions(getApplicationContext());
    		
    		commentUploadedFlag = 0;
			
			// The tag must hold the profile id as a String; the callers set it just before
			// starting the task.
			Drawable d = userFunction.getProfileImageJSON((String) imageViews[0].getTag());
			
        	imageView = imageViews[0];
               	
             return d;
        }

        @Override
        protected void onPostExecute(Drawable result) {    
            // Runs on the UI thread, where setting the drawable is allowed; a null result clears
            // the image.
            imageView.setImageDrawable(result);
        }
    }

	public boolean URLinString(String value) 
	{ 
	    String[] parts = value.split("\\s+"); 
        boolean chk = false;
	    for( String item : parts )
	        {
	        try 
	        {
	            @SuppressWarnings("unused")
				URL url = new URL(item);
	      	  chk = true;
	            break;
	        } catch (MalformedURLException e) 
	        {
	      	  
	        }
 	    } 
	    return chk;
	}

	/**
	 * Same scan as URLinString but returns the first accepted token, or "" when there is none.
	 */
	public String FirstURLinString(String value) 
	{ 
		String retURL = "";
	    String[] parts = value.split("\\s+"); 
	    for( String item : parts )
	    {
	    try 
	        {
	            @SuppressWarnings("unused")
				URL url = new URL(item);
	            retURL = item;
	            break;
	        } catch (MalformedURLException e) 
	        {
	        }
 	    } 
	    return retURL;
	}
   
	/**
	 * Google Analytics activity tracking starts here and stops in onStop.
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
	 * Opens the channel list from locally stored channels, or logs out locally, sends the user to
	 * login and closes this screen.
	 */
	public void openChannels()
	{
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			
			boolean sessionLoggedIn = userFunction.isUserLoggedIn(getApplicationContext());
			
			if(!sessionLoggedIn)
			{
				userFunction.logoutUser(getApplicationContext());
		        Intent i = new Intent(getApplicationContext(), LoginActivity.class);

		        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		        // Starting Login Activity
		        startActivity(i);
		        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		        // Closing this screen
		        finish();
			}else
			{
			
				String Param1 = dh.getUserDetails().get("consumerAlroraId");
			
				new getUserChannels().execute(Param1);
			}
	}
	
	/**
	 * Reparses the stored groups-and-friends JSON on each call and returns column 1 of the channel
	 * whose column 0 equals GroupId; the last match wins, no match gives "", and a JSONException
	 * gives "".
	 */
	public String getChannelName(String GroupId)
	{
		 String GroupName = "";
		
		try {
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String UserGroupsString[][] = gson.fromJson(jObject.getString("UserChannels"), String[][].class);
		
			for(int x = 0 ; x < UserGroupsString.length ;x++)
			{
				if(UserGroupsString[x][0].equals(GroupId))
					GroupName = UserGroupsString[x][1];
			}
		 
         return GroupName;
		 
	    } catch (JSONException e) {
	        return "";
	    }
	}

	/**
	 * Same lookup over "UserGroups": returns column 1 for the row whose column 0 matches.
	 */
	public String getGroupName(String GroupId)
	{
		 String GroupName = "";
		
		try {
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String UserGroupsString[][] = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
		
			for(int x = 0 ; x < UserGroupsString.length ;x++)
			{
				if(UserGroupsString[x][0].equals(GroupId))
					GroupName = UserGroupsString[x][1];
			}
		 
         return GroupName;
		 
	    } catch (JSONException e) {
	        return "";
	    }
	}

	/**
	 * Looks up "UserFriends" by column 1 and returns column 2 of the last matching row, or "".
	 */
	public String getFriendId(String FriendshipId)
	{
		 String FriendUserId = "";
		
		try {
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String UserFriendsString[][] = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
		
			for(int x = 0 ; x < UserFriendsString.length ;x++)
			{
				if(UserFriendsString[x][1].equals(FriendshipId))
					FriendUserId = UserFriendsString[x][2];
			}
		 
         return FriendUserId;
		 
	    } catch (JSONException e) {
	        return "";
	    }
	}

	/**
	 * Looks up "UserFriends" by column 1 and returns column 0 of the last matching row, or "".
	 */
	public String getFriendName(String FriendshipId)
	{
		 String FriendUserId = "";
		
		try {
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String UserFriendsString[][] = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
		
			for(int x = 0 ; x < UserFriendsString.length ;x++)
			{
				if(UserFriendsString[x][1].equals(FriendshipId))
					FriendUserId = UserFriendsString[x][0];
			}
		 
         return FriendUserId;
		 
	    } catch (JSONException e) {
	        return "";
	    }
	}
	
	/**
	 * Returns column 2 of the group row whose column 0 matches, the value shown as the member
	 * count in the sidebar.
	 */
	public String getGroupMemberCount(String GroupId)
	{
		 String GroupCount = "";
		
		try {
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String UserGroupsString[][] = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
		
			for(int x = 0 ; x < UserGroupsString.length ;x++)
			{
				if(UserGroupsString[x][0].equals(GroupId))
					GroupCount = UserGroupsString[x][2];
			}
		 
         return GroupCount;
		 
	    } catch (JSONException e) {
	        return "";
	    }
	}
    
	/**
	 * Posts a message that contains a link, then redraws the feed through RefreshPageTriggered; a
	 * cancelled dialog cancels the task, and AsyncTask then skips onPostExecute.
	 */
	private class EnterSharedItem extends AsyncTask<String, Void, JSONObject> {
		
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			 // Cancelable but not by an outside tap; cancel(true) also interrupts the background
			 // work.
			 progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "", "Posting your message...", true,true, new DialogInterface.OnCancelListener() {
		    		@Override
		    		public void onCancel(DialogInterface dialog)
		    		{
		    			EnterSharedItem.this.cancel(true);
		                progressDialog.cancel();
		    		}
		    	});
	    		progressDialog.setCanceledOnTouchOutside(false);
	    		progressDialog.setIndeterminate(true);
	    		progressDialog.show(); 
		}	

		@Override
		protected JSONObject doInBackground(String... args) {
			
			Bundle inputMsg = new Bundle();
			
				try {
					
					// Uses the link and text stored in SharedRecommendItem by the post button.
					JSONObject object = userFunction.addMobileSharedItem( SharedRecommendItem.getPageLink() , SharedRecommendItem.getMainMessage()); //post to database
							
					// Only a success value of 101 counts; anything else, or any exception, returns
					// null and shows a retry toast.
					if(object.getInt("success") == 101 )
					{
					return object;
					}
					else
						return null;
				} catch (Exception e) {
					return null;
				}
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {
	    
			if(returnJSON == null)
			{	
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				progressDialog.dismiss();
				// The new item reaches the screen only through this refresh; no row is built
				// locally.
				new RefreshPageTriggered().execute(new String[]{});
			}
		}
	}
	/**
	 * The container chain for the centre column: rows in llHomeFeeds, wrapped by ll, shown in
	 * centreLayout.
	 */
	LinearLayout llHomeFeeds,ll,centreLayout;
	/**
	 * Shared comment index used by the dialog-building loops.
	 */
	int k;
	/**
	 * The row built for the latest message posted by EnterSharedMessage, added to
	 * SharedMessagesArrayListRL on the UI thread.
	 */
	RelativeLayout Update;
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;
	/**
	 * Reset to 0 and set to 1 on a successful like; the like handlers read it to decide whether to
	 * add the like locally.
	 */
	int likeUploadedFlag;
	/**
	 * The message being posted; set by the post button and completed with server time and id by
	 * EnterSharedMessage.
	 */
	SharedMessages SharedMessage;
	/**
	 * The server's reply to the last comment upload; its time is shown on the new comment row.
	 */
	SharedMessageComment returnedComment;
	SQLDateTimeFormatter dateFormatter;

	/**
	 * Fetches a restaurant profile by business id and viewer id and opens RestaurantPage with it
	 * under "RestaurantProfileJSON".
	 */
	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "",
					getResources().getString(R.string.global_loading_str), true,
					true, new DialogInterface.OnCancelListener() {
						@Override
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
				Bundle NextLevelBundle = new Bundle();//notes bundle
				// Any exception, including a null reply, returns null and gives a retry toast.
				NextLevelBundle.putString("RestaurantProfileJSON", userFunction.getRestaurantProfileJSON(args[0],args[1]).toString());
				return NextLevelBundle;
			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),RestaurantPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				 overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Uploads a plain message, builds its feed row with a like-and-reply dialog, and puts it at
	 * the top of the centre column through runOnUiThread.
	 */
	private class EnterSharedMessage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			//show a progressdialog saying that message is being posted
			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "",
					"Posting your message...",
					true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							EnterSharedMessage.this.cancel(true);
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
				Bundle NextLevelBundle = new Bundle();//notes bundle

				// The upload reply supplies the "Time" and "MessageId" used for the new row and
				// the tag.
				JSONObject j;//for json object return by doing addUserSharedMessage()
				
				//upload the shared message using Gson object
				j = userFunction.addUserSharedMessage(gson.toJson(SharedMessage).toString());
				
				//get layout for message
				Update = (RelativeLayout) layoutInflater.inflate(R.layout.sharedmessage, null);
				
				//set name and profile image of uploader
				((TextView)Update.findViewById(R.id.profile_friend_name)).setText(SharedMessage.getUploaderName());
				// The uploader's picture is fetched directly in this task rather than through
				// DownloadProfileImage.
				Drawable d = userFunction.getProfileImageJSON(SharedMessage.getUploaderProfileId());
				((ImageView)Update.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
				
				//Set time and message text
				((TextView)Update.findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(j.getString("Time")));
				((TextView)Update.findViewById(R.id.message_text)).setText(SharedMessage.getMainMessage());
				// The stored time is the display string, already formatted.
				SharedMessage.setTime(dateFormatter.getFeedsTimeString(j.getString("Time")));
				SharedMessage.setMessageId(j.getString("MessageId"));
				
				// An empty likes array so the dialog counts start at zero.
				SharedMessageLike NewLike[] = new SharedMessageLike[0];
				SharedMessage.setLikesProfileIds(NewLike);
				// Same tag convention as populateFeeds: the row carries its message JSON, which
				// the dialog handlers update.
				Update.setTag(gson.toJson(SharedMessage).toString());
				
				((TextView)Update.findViewById(R.id.message_nooflikes)).setText("0 Votes,");
				((TextView)Update.findViewById(R.id.message_noofcomments)).setText("0 Replies");
				
				// The dialog here mirrors the one in populateFeeds but uploads likes and comments
				// directly in the handlers after a connection check.
				Update.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						final SharedMessages MessageShared = gson.fromJson((String)v.getTag(),SharedMessages.class);
						//open dialog for comments
						final Dialog dialog = new Dialog(NewsFeedPageTest.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						final RelativeLayout dialogRL = (RelativeLayout)layoutInflater.inflate(R.layout.comment_layout, null);
						//set votes and replies
						((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
						
						//set function for a LIKE
						((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v1) {
								// Sends the like on the UI thread; success "101" shows
								// you_like_this and sets the flag, other answers show
								// you_already_like_this, and no connection shows a toast.
								try{
									JSONObject LikeJSON;
									likeUploadedFlag=0;
									ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if (isInternetPresent) {
										UserFunctions userFunction = new UserFunctions(getApplicationContext());
										//notify the server about the like this post
										LikeJSON = userFunction.addMessageLike(MessageShared.getMessageId(), (String)dh.getUserDetails().get("consumerAlroraId") );
										if(LikeJSON.getString("success").equals("101")){
											Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
											likeUploadedFlag=1;
										}
										else
											Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
									}
									else
										Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
									} catch(Exception e){}
								
								// Appends the like only after the server accepted it: two likes
								// become three, and both the row and dialog counters show "3
								// Votes,".
								if(likeUploadedFlag == 1){
									//add the like to the SharedMessage Object
									SharedMessageLike[] LikesId = new SharedMessageLike[MessageShared.getLikesProfileIds().length+1];
									for(int l=0;l<LikesId.length -1;l++){
										LikesId[l] = MessageShared.getLikesProfileIds()[l];
									}
									LikesId[MessageShared.getLikesProfileIds().length] = new SharedMessageLike();
									LikesId[MessageShared.getLikesProfileIds().length].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
									
									MessageShared.setLikesProfileIds(LikesId);
									v.setTag(gson.toJson(MessageShared).toString());
									//set the no of likes in the SharedMessage layout and in the comment_layout
									((TextView)v.findViewById(R.id.message_nooflikes)).setText(MessageShared.getLikesProfileIds().length+" Votes,");
									((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
								}
							}
						});
						
						//set function for a COMMENT
						((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v2) {
								// A blank reply only shows a toast; with no connection, nothing is
								// sent and the typed text is kept.
								if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
									Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
								else{
									ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if(isInternetPresent){
										JSONObject jObject;
										String CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
										((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
										InputMethodManager imm = (InputMethodManager) getSystemService(
												Context.INPUT_METHOD_SERVICE);
										// Hides the keyboard so the new comment row stays visible.
										imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
										SharedMessageComment MessageComment = new SharedMessageComment();
										MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
										MessageComment.setCommentThreadId(MessageShared.getMessageId());
										MessageComment.setComment(CommentStr);
										
										//Upload the comment and get the TIME and other details from the server
										returnedComment = new SharedMessageComment();
										try{
											jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
											MessageComment.setUploaderName((String)dh.getUserDetails().get("name"));
											//take server return values for the same
											returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
											// This uploads the comment in the background, now
											// with the uploader name set.
											new addComment().execute(gson.toJson(MessageComment).toString());
											MessageComment.setTime(returnedComment.getTime());
										} catch(Exception e){ 
											Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show(); 
										}
										//Add the comment to the SharedMessage
										SharedMessageComment[] SharedComments = new SharedMessageComment[MessageShared.getComments().length+1];
										//Copy the Old Comments
										for(int l=0;l<SharedComments.length -1;l++){
											SharedComments[l] = MessageShared.getComments()[l];
										}
										SharedComments[MessageShared.getComments().length] = MessageComment;
										//set the SharedMessage obj in the tag
										MessageShared.setComments(SharedComments);
										v.setTag(gson.toJson(MessageShared).toString());
										//set the no of replies in the SharedMessage layout
										((TextView)v.findViewById(R.id.message_noofcomments)).setText(MessageShared.getComments().length+" Replies");
										//set the no of replies in the comment_layout
										((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
										
										//create a new layout and add the comment to it
										RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
										((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText((CharSequence)dh.getUserDetails().get("name"));
							    		((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
										((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
										((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setTag(dh.getUserDetails().get("consumerAlroraId"));
										new DownloadProfileImage().execute((ImageView)NewComment.findViewById(R.id.profile_friend_image));
										((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setTag(dh.getUserDetails().get("consumerAlroraId"));
							    		new DownloadProfileImage().execute((ImageView) NewComment.findViewById(R.id.profile_friend_image));
							    		((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
							    		
							    		((ScrollView)dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() {
							                // Posted so the scroll runs after the new comment row
							                // has been added and laid out, which brings it into
							                // view.
							                public void run() {
							                	((ScrollView)dialogRL.findViewById(R.id.scrollView1)).fullScroll(ScrollView.FOCUS_DOWN);
							                }
							            });
								    }
									else
										Toast.makeText(getApplicationContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								}
							
							}
						});
						
						//display the comments fetched already on the comment layout dialog
						RelativeLayout[] Comments = new RelativeLayout[MessageShared.getComments().length];		    		
						// Builds one user_comment row per existing comment, with the author's
						// picture loaded by commentator id.
						for(k=0; k< MessageShared.getComments().length; k++){
							Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
				    		((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(MessageShared.getComments()[k].getUploaderName());
				    		((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(MessageShared.getComments()[k].getTime()));
				    		((TextView) Comments[k].findViewById(R.id.user_comment)).setText(MessageShared.getComments()[k].getComment());
				    		((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setTag(MessageShared.getComments()[k].getCommentatorProfileId());
				    		new DownloadProfileImage().execute((ImageView) Comments[k].findViewById(R.id.profile_friend_image));
				    		((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						}
						((ScrollView)dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() {
			                // Scrolls to the newest comment once the dialog content is laid out.
			                public void run() {
			                	((ScrollView)dialogRL.findViewById(R.id.scrollView1)).fullScroll(ScrollView.FOCUS_DOWN);
			                }
			            });
						
						//display the layout in a dialog and show
						dialog.setContentView(dialogRL);
						dialog.show();
						dialog.setCancelable(true);
					}
					});
				// Runs the view changes on the UI thread and puts the new row on top of the
				// column.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//clear all from centre layout
						int y;
						// The posted rows occupy the first positions of llHomeFeeds, so removing
						// index 0 once per stored row takes them all out.
						for(y=0;y<SharedMessagesArrayListRL.size();y++)
							llHomeFeeds.removeViewAt(0);
						// The new row goes last in the list, and the reinsert loop below puts the
						// last entry at position 0; with two earlier rows, the new one lands on
						// top, followed by the other two, newest first.
						SharedMessagesArrayListRL.add(Update);
						ll.removeAllViews();
						for(int z=SharedMessagesArrayListRL.size() -1; z>=0; z--)
							llHomeFeeds.addView(SharedMessagesArrayListRL.get(z), (SharedMessagesArrayListRL.size() -1 -z));
						// The chain is detached and re-attached so centreLayout shows the rebuilt
						// llHomeFeeds.
						centreLayout.removeAllViews();
						ll.addView(llHomeFeeds);
						centreLayout.addView(ll);
					}
				});
				
				// The empty bundle only marks success; onPostExecute checks it for null.
				return NextLevelBundle;
			}catch(Exception e){
				// Any failure returns null, so onPostExecute shows an error and puts the message
				// back in the input.
				return null;
			}

		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			progressDialog.dismiss();
			// On failure the typed message is put back in the box so the user can retry.
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				((EditText) findViewById(R.id.sharedmessage)).setText(SharedMessage.getMainMessage());
			}
		}
	}
	
	/**
	 * Sends a comment JSON in the background with addUserCommentAsync; a null reply shows
	 * comment_not_uploaded_2.
	 */
	private class addComment extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions UF = new UserFunctions(getApplicationContext());
			commentUploadedFlag = 0;
			//upload the comment to the server
			JSONObject j = UF.addUserCommentAsync(args[0]);
			commentUploadedFlag = 1;
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// Runs on the UI thread, where the toast can be shown.
			if(j==null)
				Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_2, Toast.LENGTH_SHORT).show();
		}
	}

	SwipeRefreshLayout swipeLayout;

	/**
	 * Results count of the last page handled; populateFeeds and LoadMoreFeeds both write it, and
	 * populateFeeds uses it to decide on the Load more button.
	 */
	int noOfResults;

	/**
	 * Each array holds every entry shown so far for its kind; LoadMoreFeeds joins the next page
	 * onto these.
	 */
	JSONArray jArrayRecommendStore;
	JSONArray jArrayReviewBusiness;
	JSONArray jArrayRecommendItem;
	JSONArray jArrayRecommendItemInStore;
	JSONArray jArraySharedMessages;
	JSONArray jArrayGroupRecommendItem;
	JSONArray jArrayGroupSharedMessages;
	JSONArray jArrayCheckIn;

	/**
	 * Written in doInBackground by the navigation tasks and read in the same task's onPostExecute,
	 * so it holds whatever the task that wrote it last put there.
	 */
	Bundle NewsFeedBundle;

	/**
	 * Pull-to-refresh fetch of the first page; success clears the posted rows and redraws, failure
	 * shows a retry toast.
	 */
	private class RefreshPage extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... params) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject j = null;

			try {

				// The result goes into the shared returnJSON field and is also returned. Any
				// exception, including a missing "consumerAlroraId", ends in null, which
				// onPostExecute treats as a failure.
				returnJSON = userFunction.getNewsFeedOverallJSON(dh
						.getUserDetails().get("consumerAlroraId"), "1", "10",
						"101");

			} catch (Exception e) {

				return j;

			}

			return returnJSON;

		}

		protected void onPostExecute(JSONObject j) {

			// The spinner is stopped on both outcomes.
			swipeLayout.setRefreshing(false);

			if (j == null) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();

			} else {

				SharedMessagesArrayListRL.clear();
				populateFeeds(j);

			}

		}
	}

	/**
	 * Fetches the next page, joins each of its eight arrays to what is already shown, saves the
	 * merged feed and redraws it.
	 */
	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							// Cancelling the dialog cancels the task, so no redraw happens.
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected JSONObject doInBackground(String... params) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject j = null;

			try {

				JSONObject feeds = userFunction.getNewsFeedOverallJSON(
						params[0], params[1], params[2], params[3]);
				// Updated before the merge so the redraw decides on the Load more button from this
				// page's count; a full page of 10 keeps the button, a shorter one removes it.
				noOfResults = feeds.getInt("noOfResults");

				// JSON Arrays for all NEWS FEEDS (concatenated with previous
				// jsonArray)
				JSONArray jArraySharedMessagesReturn = concatJArray(
						new JSONArray(feeds
								.getString("getSharedMessagesNewsFeedJSON")),
						jArraySharedMessages);
				// Each merged array holds the new page first and then the older entries; the order
				// does not matter, since populateFeeds sorts all rows by last-modified time.
				JSONArray jArrayRecommendItemInStoreReturn = concatJArray(
						new JSONArray(feeds
								.getString("getRecommendItemInStoreNewsFeedJSON")),
						jArrayRecommendItemInStore);
				JSONArray jArrayRecommendItemReturn = concatJArray(
						new JSONArray(feeds
								.getString("getRecommendItemNewsFeedJSON")),
						jArrayRecommendItem);
				JSONArray jArrayRecommendStoreReturn = concatJArray(
						new JSONArray(feeds
								.getString("getRecommendStoreNewsFeedJSON")),
						jArrayRecommendStore);
				JSONArray jArrayReviewBusinessReturn = concatJArray(
						new JSONArray(feeds
								.getString("getReviewBusinessNewsFeedJSON")),
						jArrayReviewBusiness);
				JSONArray jArrayCheckInReturn = concatJArray(
						new JSONArray(feeds
								.getString("getCheckInNewsFeedJSON")),
						jArrayCheckIn);
				JSONArray jArrayGroupRecommendItemReturn = concatJArray(
						new JSONArray(feeds
								.getString("getGroupRecommendItemNewsFeedJSON")),
						jArrayGroupRecommendItem);
				JSONArray jArrayGroupSharedMessagesReturn = concatJArray(
						new JSONArray(feeds
								.getString("getGroupSharedMessagesNewsFeedJSON")),
						jArrayGroupSharedMessages);

				// All other parameters remain the same
				String pageNoReturn = feeds.getString("pageNo");
				// pageNo and Date come from the new page, so the next Load more asks for the page
				// after this one.
				String dateReturn = feeds.getString("Date");

				// Form final JSON with update jsonArrays and other parameters
				// intact
				returnJSON = new JSONObject();

				// The arrays are stored as strings, the same shape populateFeeds reads with
				// getString and parses.
				returnJSON.put("getRecommendItemInStoreNewsFeedJSON",
						jArrayRecommendItemInStoreReturn.toString());
				returnJSON.put("getRecommendItemNewsFeedJSON",
						jArrayRecommendItemReturn.toString());
				returnJSON.put("getRecommendStoreNewsFeedJSON",
						jArrayRecommendStoreReturn.toString());
				returnJSON.put("getReviewBusinessNewsFeedJSON",
						jArrayReviewBusinessReturn.toString());
				returnJSON.put("getSharedMessagesNewsFeedJSON",
						jArraySharedMessagesReturn.toString());
				returnJSON.put("getCheckInNewsFeedJSON",
						jArrayCheckInReturn.toString());
				returnJSON.put("getGroupRecommendItemNewsFeedJSON",
						jArrayGroupRecommendItemReturn.toString());
				returnJSON.put("getGroupSharedMessagesNewsFeedJSON",
						jArrayGroupSharedMessagesReturn.toString());
				returnJSON.put("pageNo", pageNoReturn);
				returnJSON.put("Date", dateReturn);
				returnJSON.put("noOfResults", noOfResults);

			} catch (Exception e) {

				// Any failure returns null and gives a retry toast; the feed on screen stays
				// unchanged.
				return j;

			}

			return returnJSON;

		}

		protected void onPostExecute(JSONObject j) {

			if (j == null) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {

				progressDialog.dismiss();
				// Saved as the cached feed, which getUserNewsFeeds later passes to a new copy of
				// this screen.
				dh.setNewsFeed(j.toString());
				populateFeeds(j);

			}

		}
	}

	/**
	 * Fetches a channel's feed from the server and opens ChannelPage with it and the channel
	 * details.
	 */
	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... params) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject j = null;

			try {

				// Indexes 0 to 3 go to the server call; 4 to 7 become groupId, groupName,
				// groupNoOfMembers and isMember in the bundle.
				j = userFunction.getChannelFeedsJSON(params[0], params[1],
						params[2], params[3]);

				// Write to bundle
				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("json", j.toString());
				NewsFeedBundle.putString("groupId", params[4]);
				NewsFeedBundle.putString("groupName", params[5]);
				NewsFeedBundle.putString("groupNoOfMembers", params[6]);
				NewsFeedBundle.putString("isMember", params[7]);

			} catch (Exception e) {

				return null;

			}

			return j;

		}

		protected void onPostExecute(JSONObject j) {

			if (j == null) {

				Toast.makeText(getApplicationContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();

			} else {

				// Go to Channel Page
				Intent i = new Intent(getApplicationContext(), ChannelPage.class);
				i.putExtras(NewsFeedBundle);
				// Started for a result with request code 3, the same code getGroupPageActionBar
				// uses.
				startActivityForResult(i, 3);

				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}

		}
	}

	/**
	 * Opens FriendFeeds with the friend's locally stored feed, adding the friendship id to that
	 * JSON.
	 */
	private class getFriendFeedsActionBar extends
			AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... params) {

			new UserFunctions(getApplicationContext());

			JSONObject j = null;

			try {

				// params[0] is the friend id from the list row's tag; params[4] and params[5] are
				// the name and friendship id.
				j = new JSONObject(dh.getFriendFeeds(params[0]));
				j.put("FriendshipId", params[5]);
				// Write to bundle
				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("json", j.toString());
				NewsFeedBundle.putString("friendId", params[0]);
				NewsFeedBundle.putString("friendName", params[4]);

			} catch (Exception e) {

				return null;

			}

			return j;

		}

		protected void onPostExecute(JSONObject j) {

			if (j == null) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();

			} else {

				// Go to FriendFeeds
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);

				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}

		}
	}

	/**
	 * Sends a like in the background and reports the answer; the subclass in populateFeeds adds
	 * the like to the row when likeUploadedFlag is 1.
	 */
	private class addLike extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		protected JSONObject doInBackground(String... params) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			// Reset before the call so a failed or rejected like leaves the flag at 0.
			likeUploadedFlag = 0;

			JSONObject j = userFunction.addMessageLikeAsync(params[0],
					params[1]);
			return j;

		}

		protected void onPostExecute(JSONObject j) {

			try {

				// A null reply throws here and is caught, so no toast shows and the flag stays 0.
				if (j.getString("success").equals("101")) {

					Toast.makeText(getBaseContext(), R.string.you_like_this,
							Toast.LENGTH_SHORT).show();
					likeUploadedFlag = 1;

				} else {

					Toast.makeText(getBaseContext(),
							R.string.you_already_like_this,
							Toast.LENGTH_SHORT).show();

				}

			} catch (Exception e) {

			}
			// Dismissed on every outcome.
			progressDialog.dismiss();

		}
	}

	/**
	 * Looks up an artist's albums and opens ArtistPage, or shows song_noalbums when the result's
	 * "json" array is empty.
	 */
	private class getArtistPage extends
			AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		protected Bundle doInBackground(String... params) {

			Bundle j = null;

			try {

				j = new Bundle();
				// params[0] is the ItemId or Description from the feed entry, depending on
				// RecoType.
				j.putString("json",
						userFunction.getArtistsAlbumsSearchResultsJSON(
								params[0]).toString());

			} catch (Exception e) {

				return null;

			}

			return j;

		}

		protected void onPostExecute(Bundle j) {

			// Dismissed first, so every branch below runs without the dialog.
			progressDialog.dismiss();

			if (j == null) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();

			} else {

				try {

					JSONObject jObject1 = new JSONObject(j.getString("json"));
					// The bundle's "json" string is parsed again to check that the result is not
					// empty before opening the page.
					if (jObject1.getJSONArray("json").length() == 0) {

						// Oops! No results
						Toast.makeText(getBaseContext(),
								R.string.song_noalbums,
								Toast.LENGTH_SHORT).show();

					} else {

						// Go to ArtistPage
						Intent i = new Intent(getApplicationContext(),
								ArtistPage.class);
						i.putExtras(j);
						startActivity(i);

						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);

					}

				} catch (Exception e) {

					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();

				}
			}

		}
	}

	/**
	 * Looks up an author and opens AuthorBooksPage; params[1] is parsed as an int, "1" from the
	 * feed's long press.
	 */
	private class getAuthorPage extends
			AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		protected Bundle doInBackground(String... params) {

			Bundle j = null;

			try {

				j = new Bundle();
				j.putString(
						"json",
						userFunction.getAuthorIdSearchJSON(params[0],
								Integer.parseInt(params[1])).toString());

			} catch (Exception e) {

				return null;

			}

			return j;

		}

		protected void onPostExecute(Bundle j) {

			if (j == null) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {

				// Go to AuthorPage
				Intent i = new Intent(getApplicationContext(),
						AuthorBooksPage.class);
				i.putExtras(j);
				startActivity(i);

				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();

			}

		}
	}

	/**
	 * Fetches album details by id and opens AlbumPage with them under "json".
	 */
	private class getAlbumPage extends
			AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		protected Bundle doInBackground(String... params) {

			Bundle NextLevelBundle = null;

			try {

				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction
						.getAlbumDetailsJSON(params[0]).toString());

			} catch (Exception e) {

				return null;

			}

			return NextLevelBundle;

		}

		protected void onPostExecute(Bundle j) {

			if (j == null) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {

				// Go to AlbumPage
				Intent i = new Intent(getApplicationContext(), AlbumPage.class);
				i.putExtras(j);
				startActivity(i);

				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();

			}

		}
	}
	
	private class SlideMenuClickListener implements
	AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			displayView(position);
		}

	}


	/**
	 * Opens GroupPage with the group's locally stored feed and the id, name and member count from
	 * the sidebar row.
	 */
	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			//Do Nothing

		}

		protected JSONObject doInBackground(String... arg) {

			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject json = null;
			try {
				// Any failure, including a missing cached feed, gives error_try_after_some_time.
				json = new JSONObject(dh.getGroupFeedsJSON(arg[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", arg[4]);
				NewsFeedBundle.putString("groupName", arg[5]);
				NewsFeedBundle.putString("groupNoOfMembers", arg[6]);


			} catch (Exception e1) {
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			if (json == null) {
				Toast.makeText(getApplicationContext(),
						R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			} else {
				//Open Group Page
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}


	}

	/**
	 * Fetches by searchMovieByID and opens TVAboutPage with the result under "json".
	 */
	private class getMovieAboutPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			DialogInterface.OnCancelListener oc = new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					progressDialog.cancel();

				}
			};		
			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "", getResources().getString(R.string.global_loading_str), true, true,oc);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();


		}

		protected Bundle doInBackground(String... arg) {
			Bundle NextLevelBundle = null;
			try { 
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.searchMovieByID(arg[0]).toString());	
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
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

	/**
	 * Same request and target page as getMovieAboutPage, used for the first RecoType range.
	 */
	private class getTVAboutPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			DialogInterface.OnCancelListener oc = new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					progressDialog.cancel();

				}
			};		
			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "", getResources().getString(R.string.global_loading_str), true, true,oc);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();


		}

		protected Bundle doInBackground(String... arg) {
			Bundle NextLevelBundle = null;
			try { 
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.searchMovieByID(arg[0]).toString());	
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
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

	/**
	 * Fetches by searchTVEpisodeByID and opens TVSeriesAboutPage with the result under "json".
	 */
	private class getTVEpisodeAboutPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			DialogInterface.OnCancelListener oc = new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					progressDialog.cancel();

				}
			};		
			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "", getResources().getString(R.string.global_loading_str), true, true,oc);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();


		}

		protected Bundle doInBackground(String... arg) {
			Bundle NextLevelBundle = null;
			try { 
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.searchTVEpisodeByID(arg[0]).toString());	
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();	

			} else {

				Intent i = new Intent(getApplicationContext(), TVSeriesAboutPage.class);
				i.putExtras(NextLevelBundle);

				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();

			}

		}
	}


	/**
	 * Reads the locally stored channels and opens ChannelListPage with them under "Channels";
	 * missing or unparsable data shows a retry toast.
	 */
	private class getUserChannels extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected void onPreExecute() {
			// Do Nothing
		}

		protected JSONObject doInBackground(String... arg) {

			JSONObject json = null;
			try {
				json = new JSONObject(dh.getChannels());				
			} catch (Exception e1) {
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {



			Intent i = new Intent(getApplicationContext(), ChannelListPage.class);

			try {
				Gson gson = new Gson();	
				if(json == null) {		

					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

				} else {			
					i.putExtra("Channels",json.toString());					
					startActivity(i);	
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}

			} catch (Exception e) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();


			}

		}


	}

	/**
	 * Reads the locally stored friends and opens FriendsPage with them under "Friends".
	 */
	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected void onPreExecute() {
			// Do Nothing
		}

		protected JSONObject doInBackground(String... arg) {

			JSONObject json = null;
			try {
				json = new JSONObject(dh.getFriends());				
			} catch (Exception e1) {
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {



			Intent i = new Intent(getApplicationContext(), FriendsPage.class);


			try {

				if (json == null) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

				} else {

					i.putExtra("Friends",json.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);	
				}

			} catch (Exception e) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();

			}



		}


	}

	/**
	 * Reads the locally stored groups and opens GroupsListPage with them under "Groups".
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected void onPreExecute() {
			// Do Nothing
		}

		protected JSONObject doInBackground(String... arg) {

			JSONObject json = null;
			try {
				json = new JSONObject(dh.getGroups());				
			} catch (Exception e1) {
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {



			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);

			try {
				Gson gson = new Gson();	
				if(json == null) {		

					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

				} else {			
					i.putExtra("Groups",json.toString());					
					startActivity(i);	
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}

			} catch (Exception e) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();


			}

		}


	}

	/**
	 * Opens a new instance of this same activity with the cached feed. progressDialog is never
	 * created here, so the null branch dismisses it only when it exists.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

		}

		protected Bundle doInBackground(String... arg) {

			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			Bundle NextLevelBundle = null;
			try {
				NextLevelBundle = new Bundle();
				// The cached feed that LoadMoreFeeds saves; onCreate of the new screen reads it
				// from the "json" extra.
				NextLevelBundle.putString("json", dh.getNewsFeed());

			} catch (Exception e1) {
				NextLevelBundle = null;
			}

			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {



			if (NextLevelBundle == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				if (progressDialog != null)
					progressDialog.dismiss();

			} 
			else {

				//Open News Feed page
				Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);

				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}


		}


	}

	/**
	 * Fetches the user's profile from the server and opens ProfilePageTest with it under
	 * "Profile"; any failure shows a retry toast.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			DialogInterface.OnCancelListener oc = new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					progressDialog.cancel();

				}
			};		
			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "", getResources().getString(R.string.global_loading_str), true, true,oc);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		protected JSONObject doInBackground(String... arg1) {

			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());	
				// Exceptions leave json null, which onPostExecute handles as a failure.
				json = userFunction.getUserProfile(arg1[0]);
			} catch (Exception e1) {
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);

			if(json == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {
				try {
					Gson gson = new Gson();
					i.putExtra("Profile",json.toString());

					startActivity(i);

					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();

				}
				
			}

		}
	}

	/**
	 * Loads one friend's sidebar picture; the argument is the row index as a string, used both for
	 * the friend table and for the row view to update.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
		@Override
		protected void onPreExecute() {

		}



		@Override
		protected BusinessImageAsyncClass doInBackground(String... arg0) {


			BusinessImageAsyncClass biac = null;
			
			try {
				
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				int i = Integer.parseInt(arg0[0]);

				biac = new BusinessImageAsyncClass();
				// Column 2 of the friend row is the id sent for the picture.
				biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[i][2]);
				biac.ivId = arg0[0];

			} catch (Exception e) {
				biac = null;

			}
			return biac;
		}


		protected void onPostExecute(BusinessImageAsyncClass biac) {

			if(biac != null) {
				
				// The index travels with the result so the right row is updated on the UI thread.
				int i = Integer.parseInt(biac.ivId);

				ImageView im = (ImageView) rl_friends_sidebar[i].findViewById(R.id.imageView1);

				im.setImageDrawable(biac.drawable);
			}

		}

	}

	/**
	 * Logs out on the server first; only a success of 101 clears local login state, opens
	 * LoginActivity with CLEAR_TOP and closes this screen.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			DialogInterface.OnCancelListener oc = new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

					cancel(true);
					progressDialog.cancel();

				}
			};		
			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "", getResources().getString(R.string.global_loading_str), true, true,oc);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();



		}

		protected JSONObject doInBackground(String... arg0) {


			JSONObject json = null;
			try  {

				// A failed or thrown call leaves json null, which shows
				// global_error_try_after_time.
				json = userFunctions.logoutUserServer();

			} catch(Exception e1) {
				json = null;
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {


			progressDialog.dismiss();
			if (json == null) {

				Toast.makeText(getBaseContext(),
						R.string.global_error_try_after_time,
						Toast.LENGTH_SHORT).show(); 

			} else {
				try {
					// Any other success value, or a missing key, keeps the user logged in and
					// shows an error toast.
					if(json.getInt("success") == 101) {

						userFunctions.logoutUser(getApplicationContext());
						Intent login = new Intent(getApplicationContext(), LoginActivity.class);
						login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(login);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

						finish();
					 
						
					} else {
						Toast.makeText(getBaseContext(),
								R.string.global_error_try_after_time,
								Toast.LENGTH_SHORT).show();
					}
				} catch(Exception e) {
					Toast.makeText(getBaseContext(),
							R.string.global_error_try_after_time,
							Toast.LENGTH_SHORT).show();

				}
			}
		}


	}   

	/**
	 * Fetches the first page when the screen opens, draws it, and shows the news feed tutorial
	 * once.
	 */
	private class startAsync extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... arg0) {

			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject j = null;
			try {

				// The request uses the stored user id, slice "1" to "10" and count "101"; failure
				// leaves the feed already drawn from the extra in place.
				returnJSON = userFunction.getNewsFeedOverallJSON(dh.getUserDetails().get("consumerAlroraId"),"1","10","101");
				j = returnJSON;
			} catch (Exception e) {
				j = null;
			}

			return j;
		}


		protected void onPostExecute(JSONObject j) {

			//Populate the news feeds
			if(j != null) {
				// A null result skips both the redraw and the tutorial.
				populateFeeds(j);
				
				//See if there is a Tutorial, push up the needed one
				try {

					// The tutorial runs only while "newsfeedpage" is 0 in the stored tutorial
					// JSON; a missing key or bad JSON throws and skips it.
					JSONObject json = new JSONObject(dh.getTutorialJSON());
					// The flag is saved as 1 before anything is shown, so the tutorial is not
					// offered again even if the user leaves halfway.
					if(json.getInt("newsfeedpage") == 0) {
						json.remove("newsfeedpage");
						json.put("newsfeedpage", 1);
						dh.setTutorialJSON(json.toString());

						// Two showcases run in sequence over the post box: the second is built
						// only after the first has fully hidden.
						new ShowcaseView.Builder(NewsFeedPageTest.this)
						.setTarget(new ViewTarget(((EditText) findViewById(R.id.sharedmessage))))
						.setContentTitle(R.string.demo_udate_your_status)
						.setContentText(R.string.demo_update_newsfeed)
						.hideOnTouchOutside()
						.setShowcaseEventListener(new OnShowcaseEventListener() {

							@Override
							public void onShowcaseViewHide(ShowcaseView showcaseView) {

							}

							@Override
							public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

								new ShowcaseView.Builder(NewsFeedPageTest.this)
								.setTarget(new ViewTarget(((EditText) findViewById(R.id.sharedmessage))))
								.setContentTitle(R.string.demo_news_feeds1)
								.setContentText(R.string.demo_nf_message)
								.hideOnTouchOutside()
								.setShowcaseEventListener(new OnShowcaseEventListener() {

									@Override
									public void onShowcaseViewHide(ShowcaseView showcaseView) {

									}

									@Override
									public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

										// Writes the flag as 1 again after the second showcase
										// hides; errors are swallowed.
										try {
											JSONObject json = new JSONObject(dh.getTutorialJSON());
											json.remove("newsfeedpage");
											json.put("newsfeedpage", 1);
											dh.setTutorialJSON(json.toString());
										} catch (Exception e) {

										}
									}

									@Override
									public void onShowcaseViewShow(ShowcaseView showcaseView) {

									}
								})
								.build();
							}

							@Override
							public void onShowcaseViewShow(ShowcaseView showcaseView) {

							}
						})
						.build();
					}
					

				} catch (Exception e) {
					
					
					//Do Nothing here
				}
			}

		}
	}
}
