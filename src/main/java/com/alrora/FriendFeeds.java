/*
 * Shows one friend conversation as a feed screen. The feed cached in the intent extras is drawn at
 * once, page one is then fetched again in the background, and every result goes through
 * populateFeeds, which rebuilds the centre column from five item arrays sorted newest first. Text
 * from the post box is sent either as a link share or as a plain message. A plain message's row is
 * built by EnterGroupSharedMessage and kept in GroupSharedMessagesArrayListRL, so populateFeeds
 * puts it back on top until a refresh clears that list. Tapping a row opens a reply dialog that
 * reads and rewrites the row's JSON tag, and Load more merges the next page into the stored arrays
 * and saves the merged feed locally. The drawer lists groups, channels and friends from locally
 * stored JSON, and most navigation runs through AsyncTasks that fill a bundle in doInBackground
 * and start the next activity from onPostExecute.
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
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.adapters.SidebarFriendListAdapter;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONObject;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.SQLDateTimeFormatter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import alrora.social.group.notifications.GroupSharedMessageComment;
import alrora.social.group.notifications.GroupSharedMessageLike;
import alrora.social.group.notifications.GroupSharedMessages;
import alrora.social.notifications.SharedMessageComment;
import alrora.social.notifications.RecommendItem;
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
 * Activity behind the friend conversation screen; it registers itself as the swipe container's
 * refresh listener, so a pull-down gesture lands in onRefresh.
 */
public class FriendFeeds extends ActionBarActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	
	
	/**
	 * Drawer panel view, only passed to isDrawerOpen in onPrepareOptionsMenu; the drawer content
	 * itself is built in ll_sidebar and placed into ll_area.
	 */
	private LinearLayout mDrawerList;
	private DrawerLayout mDrawerLayout;
	/**
	 * Friend list inside the sidebar, recreated on every populateSideBar call; its touch listener
	 * and the outer ScrollViewExt listener hand scrolling back and forth between the two.
	 */
	ListView lvFriends;
	private ActionBarDrawerToggle mDrawerToggle;
	
	/**
	 * Action bar title kept across drawer opening and closing; it starts empty and changes only
	 * through setTitle.
	 */
	private CharSequence mTitle;

	private NavDrawerListAdapter adapter;
	/**
	 * Local database helper; it supplies the logged-in user's details, cached feeds, friends,
	 * groups, channels and the notification count used across the screen.
	 */
	DatabaseHandler dh;
	
	/**
	 * Login checks, menu setup and logout go through this instance, while feed rendering and most
	 * background calls use the separate userFunction field.
	 */
	UserFunctions userFunctions;
	/**
	 * One Gson instance converts feed items, messages and comments between JSON strings and model
	 * objects; the row tags depend on it to round-trip a message together with its replies.
	 */
	Gson gson;
	
	/**
	 * Intent extras this screen was started with; friendId and friendName are read from it again
	 * for every refresh, Load more request and shared post.
	 */
	Bundle PreviousLevelBundle;
    /**
     * Shared loop counter: populateFeeds uses this field, not a local, as its inner index over
     * each feed array.
     */
    int i;
    /**
     * One row per group, indexed like UserGroupsStringSideBar; each row's view id is its index so
     * the click handler can find its data.
     */
    RelativeLayout[] rl_groups_sidebar;
    /**
     * Channel rows by index; entries for channels that are not drawn stay null.
     */
    RelativeLayout[] rl_channels_sidebar;
    /**
     * Group table parsed from UserGroups: column 0 is passed on as the group id, column 1 is shown
     * as the name and column 2 is shown with " members" appended.
     */
    String[][] UserGroupsStringSideBar;
    /**
     * Friend table parsed from UserFriends: column 0 is passed on as friendName, column 1 as
     * FriendshipId and column 2 to the sidebar photo lookup.
     */
    String[][] UserFriendsStringSideBar;
    /**
     * Channel table parsed from UserChannels, or an empty array when that key is missing or
     * unreadable; column 3 equal to "1" decides whether a row is drawn.
     */
    String[][] UserChannelsStringSideBar;
    /**
     * Volley image loader handed to SidebarFriendListAdapter for the friend list.
     */
    ImageLoader mImageLoader;
    LayoutInflater layoutInflater;
    /**
     * Sized to the friend count in populateSideBar; loadFriendPhotosSideBar looks up rows in it by
     * index.
     */
    RelativeLayout[] rl_friends_sidebar;
    /**
     * Containers for group, friend and channel rows; populateSideBar empties and refills them,
     * then adds them to their slots in ll_sidebar.
     */
    LinearLayout ll_groups_sidebar;
    LinearLayout ll_friends_sidebar;
    LinearLayout ll_channels_sidebar;
    /**
     * Inflated sidebar layout holding the group, friend and channel slots; it is attached to
     * ll_area at the end of populateSideBar.
     */
    LinearLayout ll_sidebar;
    
	/**
	 * Startup order: login check, layout and action bar, post box wiring, drawer, sidebar from the
	 * local database, then the cached feed from the extras and a background fetch of page one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Allows every operation on the main thread; several calls in this class, such as the
		// profile image lookups in populateFeeds and addUserComment in the reply handlers, run on
		// the UI thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		//Check if user is already logged in
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		// A logged-out user is sent to LoginActivity with CLEAR_TOP and this activity is finished.
		if(!loginFunction.isUserLoggedIn(getApplicationContext()))
		{
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			finish();
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendfeeds);

		// force the overflow menu button even on devices with a hardware menu key
		try {
		    ViewConfiguration config = ViewConfiguration.get(this);
		    // Looks up the hidden static flag by name; getDeclaredField throws instead of
		    // returning null when the field is absent, and the empty catch below then leaves the
		    // default menu behaviour in place.
		    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		    if(menuKeyField != null) {
		        menuKeyField.setAccessible(true);
		        // With the flag false the platform acts as if there were no hardware menu key and
		        // shows the action bar overflow button.
		        menuKeyField.setBoolean(config, false);
		    }
		} catch (Exception e) {
		}

		CustomVolleyRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
		int max_cache_size=1000000;
		new BitmapLruCache(max_cache_size);
		// Kept for the sidebar friend adapter created in populateSideBar.
		mImageLoader=CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();

		dh=new DatabaseHandler(getApplicationContext());
		// Used for rendering and background calls; it must exist before populateFeeds runs near
		// the end of onCreate.
		userFunction=new UserFunctions(getApplicationContext());
		userFunctions=new UserFunctions(getApplicationContext());
		gson=new Gson();
		dateFormatter=new SQLDateTimeFormatter();
		layoutInflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Rows posted from this screen, oldest first; it must be created here because
		// populateFeeds reads it even when the first cached feed is drawn.
		GroupSharedMessagesArrayListRL=new ArrayList<RelativeLayout>();

		((SwipeRefreshLayout)findViewById(R.id.swipe_container)).setOnRefreshListener(this);

		// Feed rows live in llHomeFeeds, which sits inside ll, which sits inside centreLayout;
		// populateFeeds and EnterGroupSharedMessage tear down and rebuild that chain.
		llHomeFeeds=new LinearLayout(this);
		llHomeFeeds.setOrientation(LinearLayout.VERTICAL);
		ll=new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		centreLayout=(LinearLayout) findViewById(R.id.linearLayout2);

		// The post box: a message with a link in it is shared as the link (EnterSharedItem),
		// any other message is posted to the conversation as it is (EnterGroupSharedMessage).
		((Button) findViewById(R.id.sharedmessage_post)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText MessageBox = (EditText) findViewById(R.id.sharedmessage);
				String MessageStr = MessageBox.getText().toString();
				// A message of only spaces counts as empty and is refused with a toast; nothing is
				// sent.
				if (MessageStr.trim().equals("")) {
					Toast.makeText(getBaseContext(), R.string.global_enter_message, Toast.LENGTH_SHORT).show();
				} else if (URLinString(MessageStr)) {
					SharedRecommendItem = new RecommendItem();
					SharedRecommendItem.setPageLink(FirstURLinString(MessageStr));
					SharedRecommendItem.setMainMessage(MessageStr);
					MessageBox.setText("");
					// EnterSharedItem reads the link and text from the SharedRecommendItem field,
					// not from the box, which is already cleared at this point.
					new EnterSharedItem().execute();
				} else {
					// A plain message is addressed to GroupId, the conversation id taken from the
					// feed, and carries the current user's id and name from the local database.
					GroupSharedMessage = new GroupSharedMessages();
					GroupSharedMessage.setGroupId(GroupId);
					GroupSharedMessage.setGroupName(PreviousLevelBundle.getString("friendName"));
					GroupSharedMessage.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
					GroupSharedMessage.setUploaderName(dh.getUserDetails().get("name"));
					GroupSharedMessage.setMainMessage(MessageStr);
					GroupSharedMessage.setPlatformType(1);
					// An empty reply array lets the new row show "0 Replies" and lets the reply
					// dialog grow it one element at a time.
					GroupSharedMessage.setComments(new GroupSharedMessageComment[0]);
					MessageBox.setText("");
					// EnterGroupSharedMessage serializes the GroupSharedMessage field, so the
					// field must be fully filled before this call.
					new EnterGroupSharedMessage().execute();
				}
			}
		});

		// Inflated once with no parent; populateSideBar fills its slots and adds it to ll_area.
		ll_sidebar=(LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);

		mTitle ="";
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
		ll_groups_sidebar=new LinearLayout(this);
		ll_friends_sidebar=new LinearLayout(this);
		ll_channels_sidebar=new LinearLayout(this);
		ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
		ActionBarPolicy.get(this).showsOverflowMenuButton();
		ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
		ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));

		// Both drawer callbacks restore mTitle and invalidate the options menu, which makes the
		// system call onPrepareOptionsMenu again to recheck menu visibility.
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
		// Registering the toggle as drawer listener lets it animate the drawer icon; onPostCreate
		// and onConfigurationChanged keep it in step with the drawer state.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Called only on a fresh start, not when the activity is recreated from saved state.
		if (savedInstanceState == null) {
			displayView(0);
		}

		// The sidebar is drawn only for a logged-in user, from the stored groups-and-friends JSON;
		// any parse error leaves it empty.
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

		// The caller sends "json" (this friend's cached feed), "friendId" and "friendName". The
		// cached feed is shown at once and the first page is then fetched again.
		PreviousLevelBundle = getIntent().getExtras();
		try
		{
			// A missing or unreadable "json" extra throws here and skips the cached feed; the
			// network fetch at the end of onCreate still runs.
			jObject = new JSONObject(PreviousLevelBundle.getString("json"));
			// populateFeeds runs before GroupId is read on the next line; it already sets GroupId
			// from FriendshipId when present, and the next line reads the same key again with
			// getString.
			populateFeeds(jObject);
			// When the cached feed has no FriendshipId this throws, and GroupId keeps whatever
			// populateFeeds left in it.
			GroupId = jObject.getString("FriendshipId");
		}
		catch(Exception e)
		{
		}
		// Arguments are the friend id, then "1", "10" and "101", which getFriendFeedsOnStart
		// passes straight to getFriendFeedsJSON; the fifth, the friend name, is not read by that
		// task.
		new getFriendFeedsOnStart().execute(PreviousLevelBundle.getString("friendId"),"1","10","101",PreviousLevelBundle.getString("friendName"));
	}

	/**
	 * Registered for the "new_notification" action in onResume and unregistered in onPause, so the
	 * badge only updates while this screen is in front.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message=intent.getStringExtra("message");

			// Acts only when the options menu exists and the extra "message" is
			// "new_notification"; putting the constant first keeps a missing extra from throwing.
			if (menu != null && "new_notification".equals(message)) {
				MenuItem item=menu.findItem(R.id.action_notifications_new);
				String mNotifCount = dh.getNotifCount();

				// The action view is replaced on each broadcast, so the count button is a new view
				// and its click listener is attached again below.
				MenuItemCompat.setActionView(item, R.layout.feed_update_count);
				Button notifCount= (Button)MenuItemCompat.getActionView(item);

				notifCount.setText(mNotifCount);

				// A count of "0" hides the badge; any other value forces it into the action bar
				// and shows it.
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
					public void onClick(View arg0) {
						openNotifications();
					}
				});
			}
		}
	};

	/**
	 * Draws the five group-type arrays of a friend feed as feed cards, newest first (by
	 * LastModifiedTime), below the messages posted from this screen, and adds a "Load more" button
	 * when the page was full. A tap opens the reply dialog; a long press opens the shared item.
	 */
	public void populateFeeds(JSONObject jFeedsObject)
	{
		// Clearing all three levels first means a redraw never stacks on the previous one; on any
		// parse failure below only the posted rows are put back.
		llHomeFeeds.removeAllViews();
		ll.removeAllViews();
		centreLayout.removeAllViews();
		// Posted rows are reinserted newest first: for a list [A, B, C] with C posted last, z = 2
		// puts C at 0, z = 1 puts B at 1 and z = 0 puts A at 2, giving C, B, A above the server
		// rows.
		for(int z=GroupSharedMessagesArrayListRL.size()-1; z>=0; z--)
		{
			llHomeFeeds.addView(GroupSharedMessagesArrayListRL.get(z), (GroupSharedMessagesArrayListRL.size()-1-z));
		}
		try
		{
			// The page number and the page Date are held in finals for the Load more button; a
			// missing key throws and ends the pass with only the posted rows shown.
			final String pageNo = jFeedsObject.getString("pageNo");
			final String refreshDate = jFeedsObject.getString("Date");
			// The conversation's id, where posts go: the cached feed may not know it, the server's
			// page does.
			GroupId = jFeedsObject.optString("FriendshipId", GroupId);
			// optInt returns 0 when the key is absent, and 0 suppresses the Load more button
			// below.
			noOfResults = jFeedsObject.optInt("noOfResults");
			// Each type array is stored as a JSON string inside the page and parsed here; the
			// results go into fields so LoadMoreFeeds can append the next page to them.
			jArrayGroupSharedMessages = new JSONArray(jFeedsObject.getString("getGroupSharedMessagesNewsFeedJSON"));
			jArrayGroupRecommendItemInStore = new JSONArray(jFeedsObject.getString("getGroupRecommendItemInStoreNewsFeedJSON"));
			jArrayGroupRecommendItem = new JSONArray(jFeedsObject.getString("getGroupRecommendItemNewsFeedJSON"));
			jArrayGroupRecommendStore = new JSONArray(jFeedsObject.getString("getGroupRecommendStoreNewsFeedJSON"));
			jArrayGroupCheckIn = new JSONArray(jFeedsObject.getString("getGroupCheckInNewsFeedJSON"));

			// The two arrays run in parallel: index f picks both the data and the layout it is
			// drawn with, so their order must stay matched.
			JSONArray[] FeedArrays = {jArrayGroupSharedMessages, jArrayGroupRecommendItemInStore, jArrayGroupRecommendItem, jArrayGroupRecommendStore, jArrayGroupCheckIn};
			int[] FeedLayouts = {R.layout.sharedmessage, R.layout.recommenditeminstore, R.layout.recommenditem, R.layout.recommendstore, R.layout.checkinbusiness};
			ArrayList<RelativeLayout> FeedRows = new ArrayList<RelativeLayout>();
			ArrayList<Long> FeedTimes = new ArrayList<Long>();

			for(int f=0; f<FeedArrays.length; f++)
			{
				for(i=0; i<FeedArrays[f].length(); i++)
				{
					final JSONObject e = FeedArrays[f].getJSONObject(i);
					// Every item type is read into GroupSharedMessages for the common fields such
					// as uploader, time, message, replies and last modified time; type-specific
					// fields are read from the raw JSONObject e.
					GroupSharedMessages FeedItem = gson.fromJson(e.toString(), GroupSharedMessages.class);
					RelativeLayout FeedRow = (RelativeLayout) layoutInflater.inflate(FeedLayouts[f], null);
					((TextView) FeedRow.findViewById(R.id.profile_friend_name)).setText(FeedItem.getUploaderName());
					((ImageView) FeedRow.findViewById(R.id.profile_friend_image)).setImageDrawable(userFunction.getProfileImageJSON(FeedItem.getUploaderProfileId()));
					// Shared messages and the four recommendation layouts use different view ids
					// for the same fields, so each branch fills its own set.
					if(FeedLayouts[f]==R.layout.sharedmessage)
					{
						((TextView) FeedRow.findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(FeedItem.getTime()));
						((TextView) FeedRow.findViewById(R.id.message_text)).setText(FeedItem.getMainMessage());
						// likes are not given in a friend conversation
						((TextView) FeedRow.findViewById(R.id.message_nooflikes)).setText("");
						((TextView) FeedRow.findViewById(R.id.message_noofcomments)).setText(FeedItem.getComments().length+" Replies");
					}
					else
					{
						((TextView) FeedRow.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(FeedItem.getTime()));
						((TextView) FeedRow.findViewById(R.id.recommend_uploader_message)).setText(FeedItem.getMainMessage());
						((TextView) FeedRow.findViewById(R.id.recommend_numberoflikes)).setText("");
						((TextView) FeedRow.findViewById(R.id.recommend_noofcomments)).setText(FeedItem.getComments().length+" Replies");
						// Item name is shown for both item layouts, store name for the
						// item-in-store and store layouts, and the check-in layout uses its own
						// store name view; a missing key throws and aborts the whole pass.
						if(FeedLayouts[f]==R.layout.recommenditem || FeedLayouts[f]==R.layout.recommenditeminstore)
						{
							((TextView) FeedRow.findViewById(R.id.recommend_item)).setText(e.getString("ItemName"));
						}
						if(FeedLayouts[f]==R.layout.recommenditeminstore || FeedLayouts[f]==R.layout.recommendstore)
						{
							((TextView) FeedRow.findViewById(R.id.recommend_store)).setText(e.getString("BusinessName"));
						}
						if(FeedLayouts[f]==R.layout.checkinbusiness)
						{
							((TextView) FeedRow.findViewById(R.id.recommend_store_name)).setText(e.getString("BusinessName"));
						}
						// Only the plain item layout gets a verb and a long-press target chosen by
						// RecoType.
						if(FeedLayouts[f]==R.layout.recommenditem)
						{
							final int RecoType = e.getInt("RecoType");
							// Traced examples: 3004 and 4004 match the first two tests; 1001 is
							// below 3000 with remainder 2 and takes the watching text; 1002 and
							// 2001 have remainder 0 and take the watch-list text; 3001 or 2002
							// (remainder 1) fall through to the shared text.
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
							// Long press opens the item's detail page, the RecoType range picking
							// the task: 1005 goes to getTVEpisodeAboutPage with ItemId and 3001 to
							// getArtistPage with Description; unmatched types open a non-empty
							// PageLink in the browser, and any exception is ignored.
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
									// Returning true consumes the long press, so the tap listener
									// set below does not also fire.
									return true;
								}
							});
						}
						else if(e.optString("BusinessType").equals("1"))
						{
							// Non-item rows whose BusinessType is "1" open the business page on
							// long press with the business id and the current user's id; other
							// rows have no long-press action.
							FeedRow.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									new GetRestaurantPage().execute(e.optString("BusinessAlroraId"), dh.getUserDetails().get("consumerAlroraId"));
									return true;
								}
							});
						}
					}
					// The tag holds the item's full JSON; the tap handler parses it, and the reply
					// handler writes the updated message back, so reopening the dialog shows
					// replies added since the page was drawn.
					FeedRow.setTag(e.toString());
					FeedRow.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							// Parsed fresh on every tap, so each dialog starts from the tag's
							// current state rather than from the object built when the row was
							// drawn.
							final GroupSharedMessages MessageShared = gson.fromJson((String) v.getTag(), GroupSharedMessages.class);
							final Dialog dialog = new Dialog(FriendFeeds.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
							// Likes are not offered in this dialog, so the like button is hidden
							// and only the reply count is shown.
							dialogRL.findViewById(R.id.like_button).setVisibility(View.GONE);
							((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getComments().length+" Replies");
							((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v2) {
									if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {
										Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
									} else {
										final String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
										((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
										GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
										MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
										MessageComment.setCommentThreadId(MessageShared.getMessageId());
										MessageComment.setComment(CommentStr);
										MessageComment.setUploaderName(dh.getUserDetails().get("name"));
										returnedComment = new SharedMessageComment();
										try {
											// addUserComment runs on the UI thread and only its
											// reply is kept, for the time; the comment is
											// delivered through addComment, and setTime runs after
											// that call has already serialized the comment.
											JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
											returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
											new addComment().execute(gson.toJson(MessageComment).toString());
											MessageComment.setTime(returnedComment.getTime());
										} catch (Exception ex) {
											Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
										}

										// Replies are kept in an array, so adding one copies into
										// an array one longer: with 2 replies the new array has
										// length 3, indices 0 and 1 are copied and the new reply
										// goes at index 2.
										GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[MessageShared.getComments().length+1];
										for (int l=0; l<SharedComments.length-1; l++)
											SharedComments[l] = MessageShared.getComments()[l];
										SharedComments[MessageShared.getComments().length] = MessageComment;
										MessageShared.setComments(SharedComments);
										// Writing the updated JSON back to the row's tag is what
										// keeps the new reply for the next time the dialog opens.
										v.setTag(gson.toJson(MessageShared).toString());

										// The row may use either the message layout or a
										// recommendation layout, so the second id is tried when
										// the first is absent.
										TextView RowReplies = (TextView) v.findViewById(R.id.message_noofcomments);
										if (RowReplies == null)
											RowReplies = (TextView) v.findViewById(R.id.recommend_noofcomments);
										RowReplies.setText(MessageShared.getComments().length+" Replies");
										((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getComments().length+" Replies");

										// The new reply's time comes from returnedComment, which
										// stays a fresh empty object when the call above failed.
										RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
										((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
										((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
										((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
										((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId")));
										((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
								}
							});
							// Draws existing replies in array order, using the field k as counter.
							for (k=0; k<MessageShared.getComments().length; k++) {
								RelativeLayout Comment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
								((TextView) Comment.findViewById(R.id.profile_friend_name)).setText(MessageShared.getComments()[k].getUploaderName());
								((TextView) Comment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(MessageShared.getComments()[k].getTime()));
								((TextView) Comment.findViewById(R.id.user_comment)).setText(MessageShared.getComments()[k].getComment());
								((ImageView) Comment.findViewById(R.id.profile_friend_image)).setImageDrawable(userFunction.getProfileImageJSON(MessageShared.getComments()[k].getCommentatorProfileId()));
								((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comment);
							}
							dialog.setContentView(dialogRL);
							dialog.show();
							// Setting cancelable after show still applies, so back closes the
							// dialog.
							dialog.setCancelable(true);
						}
					});

					// newest first: the row goes before the first row that is older
					int pos=0;
					// Insertion keeps FeedTimes descending: with times [50, 30], a new 40 passes
					// 50 and stops before 30, giving [50, 40, 30]; a tie with 30 passes it because
					// of >=, so equal times keep the order of the five arrays.
					while(pos<FeedTimes.size() && FeedTimes.get(pos)>=FeedItem.getLastModifiedTime())
						pos++;
					FeedTimes.add(pos, FeedItem.getLastModifiedTime());
					FeedRows.add(pos, FeedRow);
				}
			}
			// Server rows go after the posted rows already at the head of llHomeFeeds.
			for(RelativeLayout FeedRow : FeedRows)
			{
				llHomeFeeds.addView(FeedRow);
			}

			// The button appears only for a non-zero multiple of ten: 10 or 20 results show it, 0
			// or 13 do not; after Load more the count comes from the latest page.
			if(noOfResults%10==0 && noOfResults!=0)
			{
				Button LoadMoreButton = new Button(this);
				LoadMoreButton.setText("Load more");
				LoadMoreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Requests the page after the one shown, ten items, passing the page's
						// Date as the fourth argument where the first fetch passes "101".
						new LoadMoreFeeds().execute(PreviousLevelBundle.getString("friendId"), Integer.toString(Integer.parseInt(pageNo)+1), "10", refreshDate);
					}
				});
				llHomeFeeds.addView(LoadMoreButton);
			}
		}
		catch(Exception e)
		{
		}
		// Attached even after a failure, so the posted rows stay visible.
		ll.addView(llHomeFeeds);
		centreLayout.addView(ll);
	}
    /**
     * Builds a bundle holding only the message type from args[5] and opens NotificationPage with
     * it.
     */
    private class getUserNotificationsActionBar extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				
				// Writes the activity-wide NewsFeedBundle that other tasks also fill;
				// onPostExecute reads it back.
				NewsFeedBundle= new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);
			}
			catch(Exception ex)
			{
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(getApplicationContext(),
					NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		}

	}
    /**
     * Returns a new array with every element of arr1 followed by every element of arr2: [c, d] and
     * [a, b] give [c, d, a, b]; neither input is changed.
     */
    private JSONArray concatJArray(JSONArray arr1, JSONArray arr2) throws Exception {
    	
    	JSONArray result = new JSONArray();
        for (int i = 0; i < arr1.length(); i++) {
            result.put(arr1.get(i));
        }
        for (int i = 0; i < arr2.length(); i++) {
            result.put(arr2.get(i));
        }
        return result;
    }
    
    /**
     * Finishes with the slide animation instead of calling the default back handling.
     */
    @Override
    public void onBackPressed() {
        
    	
					finish();
					overridePendingTransition(
							R.anim.right_slide_in, R.anim.right_slide_out);
    	
    }
    
    /**
     * The swipe spinner is stopped at once because getFriendFeeds shows its own progress dialog.
     */
    @Override
	public void onRefresh() {
		
    	
    	((SwipeRefreshLayout)findViewById(R.id.swipe_container)).setRefreshing(false);
    	// Same page-one request as at startup; getFriendFeeds also clears the posted rows before
    	// redrawing.
    	new getFriendFeeds().execute(PreviousLevelBundle.getString("friendId"),"1","10","101",PreviousLevelBundle.getString("friendName"));
	}


	/**
	 * Set only when the logged-in menu is inflated; the receiver and onResume skip the badge while
	 * it is null.
	 */
	Menu menu;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (userFunctions.isUserLoggedIn(getApplicationContext()))
		{
			this.menu = menu;
			// Logged-in menu; the notification item gets a count button as its action view, hidden
			// while the stored count is "0".
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item = menu
					.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			MenuItemCompat.setActionView(item,
					R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat
					.getActionView(item);
			notifCount.setText(mNotifCount);
			if (mNotifCount.equals("0")) {
				item.setVisible(false);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v)
	            {
	                // Perform action on clicks
	            	openNotifications();
	                                }
	        });
		}
		else
		{
			// Logged-out menu; the menu field stays null in this case.
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
			
					
		}
		return true;
	}

	

	

/**
 * Opens the demo page on a cleared stack and finishes this screen.
 */
public void openHowToUse() {
		
		
		Intent i = new Intent(getApplicationContext(),
				DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(
				R.anim.right_slide_in,
				R.anim.right_slide_out);
		finish();
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// toggle nav drawer on selecting action bar app icon/title
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			// The toggle claims the home icon tap to open or close the drawer; only other items
			// reach the switch.
			return true;
		}
		
		// Each menu id maps to one open method; unknown ids fall through to the default handling.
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
				// Handle your other action bar items...
		}

		return super.onOptionsItemSelected(item);
		
	}
	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		
		// A separate handler is created for this check; an empty company id hides the channels
		// entry.
		DatabaseHandler dhDrawer = new DatabaseHandler(
				getApplicationContext());
		
		// hide channels when the user has no company
		if(dhDrawer.getCompanyId().equals("")){
			
			menu.findItem(R.id.action_channels).setVisible(false);
			
		}
		return super.onPrepareOptionsMenu(menu);
	}

	private void displayView(int position) {
		
	}
	
	/**
	 * Stores the title so the drawer callbacks can restore it after opening and closing.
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
     * Rebuilds the drawer from a JSON object with UserGroups, UserFriends and optional
     * UserChannels tables, each a JSON array of string arrays. Every call starts by emptying the
     * containers, so repeated calls replace rather than append, and any exception outside the
     * channel parse ends the method without a message.
     */
    public void populateSideBar(JSONObject jObject)
    {
   	 
   	 try
   	 {
   		 
   		 
   		        		 // Emptying every container and ll_area first is what lets a second call
   		        		 // replace the sidebar instead of adding a second copy.
   		        		 ll_groups_sidebar.removeAllViews();
			         	 ll_friends_sidebar.removeAllViews();
			         	 ((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups)).removeAllViews();
			         	 ((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends)).removeAllViews();
			         	 ((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_channels)).removeAllViews();
			         	((LinearLayout)findViewById(R.id.ll_area)).removeAllViews();
			             
			     		// Both tables are required; a missing key throws to the outer catch,
			     		// leaving the sidebar emptied by the lines above.
			     		UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			     		UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			     		
			     		
			     		// Channels are optional: any failure here becomes an empty table, which
			     		// hides the whole channel section below.
			     		try
			     		{
			     		
			     			UserChannelsStringSideBar = gson.fromJson(jObject.getString("UserChannels"), String[][].class);
			     		}
			     		catch(Exception x)
			     		{
			     			UserChannelsStringSideBar =  new String[0][0];
			     		}
			     		
			     		rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
			     		rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];
			     		
			     		
			     		
			     		// With no channels, the channel list, its header row and its divider are
			     		// all hidden.
			     		if(UserChannelsStringSideBar.length==0)
			     		{
			     			
			     			((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_channels)).setVisibility(View.GONE);
				     		((RelativeLayout)ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl)).setVisibility(View.GONE);
				     		ll_sidebar.findViewById(R.id.ll_sidebar_channels_line).setVisibility(View.GONE);
			     		}
			     		
			     		
			     		
			     		rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
			     		
			     		
			     		for(int j=0 ; j<UserGroupsStringSideBar.length;j++){
			     			
			     			rl_groups_sidebar[j] = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_groups, null);
			     			
			     			((TextView)rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
			     			((TextView)rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText( UserGroupsStringSideBar[j][2] + " members");
				     		
			     			// Group id kept on the row as its tag; the click handler reads the
			     			// table again by index instead.
			     			rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
				     		
				     		// The row's view id is its index j, so onClick can read v.getId() back
				     		// as the table row.
				     		rl_groups_sidebar[j].setId(j);
				     		
				     		rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									int index = v.getId();
									
									// Passes the group id, then "1", "10" and "101", then id, name
									// and member count; getGroupPageActionBar reads the stored
									// feed by the first value and puts the last three into the
									// bundle.
									new getGroupPageActionBar().execute(UserGroupsStringSideBar[index][0],"1","10","101",UserGroupsStringSideBar[index][0],UserGroupsStringSideBar[index][1],UserGroupsStringSideBar[index][2]);
								}
							});
				     		
				     		ll_groups_sidebar.addView(rl_groups_sidebar[j]);
			     			
			     		}
			     		
			     		
			     		
			     		for(int j=0 ; j<UserChannelsStringSideBar.length;j++){
			     			
			     			rl_channels_sidebar[j] = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_channels, null);
			     			
			     			ShapeDrawable circle = new ShapeDrawable();
					          circle.setShape(new OvalShape());
					          circle.setPadding(15, 5, 15, 5);
					          
			     			
			     			// Only channels whose column 3 is "1" get a row; others leave a null
			     			// slot in rl_channels_sidebar and add nothing.
			     			if(UserChannelsStringSideBar[j][3].equals("1"))
			     			{
			     			
			     			// A filled oval behind textView1 marks the channel row.
			     			circle.getPaint().setColor(Color.parseColor("#81C98B"));
			     			TextView t = (TextView) rl_channels_sidebar[j].findViewById(R.id.textView1);
			     			t.setBackgroundDrawable(circle);
			     			
			     			((TextView)rl_channels_sidebar[j].findViewById(R.id.group_name)).setText(UserChannelsStringSideBar[j][1]);
			     			
			     			// The index is stored as a string tag on both row and name; the click
			     			// handler parses it back to find the channel.
			     			rl_channels_sidebar[j].setTag(Integer.toString(j));
			     			
				     		
			     			((TextView)rl_channels_sidebar[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));
			     			
			     			((TextView)rl_channels_sidebar[j].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {
				     			@Override
				 				public void onClick(View v) {
									String indexString = (String) v.getTag() ;
									int index = Integer.parseInt(indexString);
				 					// Same argument order as for groups, plus "1" as the isMember
				 					// extra for ChannelPage.
				 					new getChannelPage().execute(UserChannelsStringSideBar[index][0],"1","10","101",UserChannelsStringSideBar[index][0],UserChannelsStringSideBar[index][1],UserChannelsStringSideBar[index][2],"1");
				 					
				 					
				 				}
				 			});
    					
				     		ll_channels_sidebar.addView(rl_channels_sidebar[j]);
			     			}
			     			
			     		}
			     		// Initialize ListView
						lvFriends = new ListView(FriendFeeds.this);
						// Adding the list first gives it LinearLayout parameters, so the cast and
						// getLayoutParams below do not get null.
						ll_friends_sidebar.addView(lvFriends);
						
						
				    	SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(FriendFeeds.this, UserFriendsStringSideBar, mImageLoader);
				    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lvFriends
								.getLayoutParams();
				    	// Fixed height of 15 rows at 40dp each: at a density of 2.0 that is 80 px
				    	// times 15, so 1200 px, whatever the number of friends.
				    	int listheight = (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
										.getDisplayMetrics())
								* 15;
						lp.height = listheight;
						lvFriends.setLayoutParams(lp);
						
						lvFriends.setAdapter(adapter);
						lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
							{
								
								// Uses the tag on the tapped row view as the friend id and the
								// item id as the table row: column 0 goes on as friendName and
								// column 1 as FriendshipId.
								new getFriendFeedsActionBar().execute((String) view.getTag(),"1","10","101",UserFriendsStringSideBar[(int) id][0],UserFriendsStringSideBar[(int) id][1]);
								
							}
						});
						// Touching the list near its top, first visible position 0 or 1, turns the
						// outer scroll view's scrolling back on; returning false lets the list
						// handle the touch as usual.
						lvFriends.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if(lvFriends.getFirstVisiblePosition()<2)
								((ScrollViewExt) findViewById(R.id.scrollView10)).setEnableScrolling(true);
								
								
								return false;
							}
						});
			     		((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_groups)).addView(ll_groups_sidebar);
			     		((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_friends)).addView(ll_friends_sidebar);
						((LinearLayout)ll_sidebar.findViewById(R.id.ll_sidebar_channels)).addView(ll_channels_sidebar);
			         	 ((LinearLayout)findViewById(R.id.ll_area)).addView(ll_sidebar);
			         	 
			         	 ((ScrollViewExt) findViewById(R.id.scrollView10)).setScrollViewListener(new ScrollViewListener() {
									
									@Override
									public void onScrollChanged(ScrollViewExt scrollView,
											int x, int y, int oldx, int oldy) {
										// We take the last child in the scrollview
										View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
										// diff is zero when the last child's bottom meets the
										// visible bottom: a bottom of 2000 with height 800 and
										// scroll 1200 gives 0, and outer scrolling is turned off
										// so the friend list can take the gestures.
										int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));										
										if (diff == 0) {										
											scrollView.setEnableScrolling(false);					
										}
									}
								});
			    		   
         	 
   	 
   	 }
   	catch(Exception x){
   		
   	}
    }
    
    
	
    
    /**
     * A logged-out user is logged out locally and sent to login without finishing this screen;
     * otherwise the stored news feed is opened.
     */
    public void openNewsFeed() {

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


		}
		else
		{
			new getUserNewsFeeds().execute((String) dh.getUserDetails()
					.get("consumerAlroraId"),"1","10","101");
		}
		
	}
    
    /**
     * Same login check as openNewsFeed, but the logged-out path also finishes this screen; the
     * logged-in path opens the stored groups list.
     */
    public void openGroups() {
		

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
		}
		else	
		{
		new getUserGroupsActionBar().execute((String) dh.getUserDetails()
				.get("consumerAlroraId"));
		}
	}

/**
 * Opens the profile fetched from the server for the current user id, or the login screen when
 * logged out.
 */
public void openProfile() {
		
		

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

			
		}
		else
		{
				new getUserProfile().execute((String) dh.getUserDetails()
				.get("consumerAlroraId"));
		}
	}


/**
 * Opens the locally stored friends list, or the login screen when logged out.
 */
public void openFriends() {
	
	
	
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

		
	}
	else
	{
			new getUserFriendsActionBar().execute((String) dh.getUserDetails()
			.get("consumerAlroraId"));
		}
	}

/**
 * Both notification entry points share getUserNotificationsActionBar and differ only in the last
 * argument, "getFriends" here and "getNotifications" in openNotifications, which becomes the
 * messageType extra.
 */
public void openNotificationFriends() {
	if (userFunctions.isUserLoggedIn(getApplicationContext())) {
		DatabaseHandler dh = new DatabaseHandler(
				getApplicationContext());
		new getUserNotificationsActionBar().execute((String) dh
				.getUserDetails().get("consumerAlroraId"), "1",
				"10", "101","101","getFriends");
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

public void openNotifications() {
	if (userFunctions.isUserLoggedIn(getApplicationContext())) {
		DatabaseHandler dh = new DatabaseHandler(
				getApplicationContext());
		new getUserNotificationsActionBar().execute((String) dh
				.getUserDetails().get("consumerAlroraId"), "1",
				"10", "101","101","getNotifications");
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

/**
 * Does nothing when the user is already logged in.
 */
public void loginUser() {

		if (!userFunctions.isUserLoggedIn(getApplicationContext())) {
			Intent i = new Intent(getApplicationContext(),
					LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(
					R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
	
}

/**
 * Local logout waits for the server's answer; see logoutUserAsync.
 */
public void logoutUser() {

	new logoutUserAsync().execute();
}

public void openShareAppPage() {
	Intent searchRestaurant = new Intent(getApplicationContext(),
					ShareAppPage.class);
			startActivity(searchRestaurant);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

	
}
/**
 * Unlike the music, books, TV and movie openers, check-in and home finish this screen after
 * starting the next one.
 */
public void openCheckin() {
	Intent searchRestaurant = new Intent(getApplicationContext(),
			CheckinPage.class);
	startActivity(searchRestaurant);
	overridePendingTransition(R.anim.right_slide_in,
			R.anim.right_slide_out);
	finish();
	
}



public void openHome() {
	
	Intent searchRestaurant = new Intent(getApplicationContext(),
			HomePage.class);
	searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(searchRestaurant);
	overridePendingTransition(R.anim.right_slide_in,
			R.anim.right_slide_out);
	finish();
	
}

/**
 * Rereads the stored count each time the screen comes to the front, replacing the action view and
 * its listener the same way the receiver does.
 */
@Override
public void onResume() {
	super.onResume();
	
		
	// menu is null before onCreateOptionsMenu has run or when logged out, and the badge is then
	// skipped.
	if(this.menu!=null){
	MenuItem item = menu.findItem(R.id.action_notifications_new);
	
	String mNotifCount = dh.getNotifCount();
	 
	MenuItemCompat.setActionView(item, R.layout.feed_update_count);
	Button notifCount = (Button) MenuItemCompat.getActionView(item);
	notifCount.setText(mNotifCount);
	if (mNotifCount.equals("0")) {
		item.setVisible(false);
	}
	else
	{
		item.setVisible(true);
	}
	notifCount.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Perform action on clicks
        	openNotifications();
                            }
    });

	}
	// Registered on the application context with the "new_notification" action; onPause removes
	// it, so the two calls must stay paired.
	getApplicationContext().registerReceiver(mMessageReceiver,
			new IntentFilter("new_notification"));
	
}

@Override
protected void onPause() {
	super.onPause();
	// Unregisters from the same application context the receiver was registered on.
	getApplicationContext().unregisterReceiver(mMessageReceiver);
}


public void openMusic() {
	Intent searchRestaurant = new Intent(getApplicationContext(),
			MusicPage.class);
	startActivity(searchRestaurant);
	overridePendingTransition(R.anim.right_slide_in,
			R.anim.right_slide_out);
}

public void openBooks() {
	Intent searchRestaurant = new Intent(getApplicationContext(),
			BooksPage.class);
	startActivity(searchRestaurant);
	overridePendingTransition(R.anim.right_slide_in,
			R.anim.right_slide_out);
}

public void openTV() {
	Intent searchRestaurant = new Intent(getApplicationContext(),
			TVPage.class);
	startActivity(searchRestaurant);
	overridePendingTransition(R.anim.right_slide_in,
			R.anim.right_slide_out);
	}

public void openMovies() {
	Intent searchRestaurant = new Intent(getApplicationContext(),
			MoviePage.class);
	startActivity(searchRestaurant);
	overridePendingTransition(R.anim.right_slide_in,
			R.anim.right_slide_out);
	}

@Override
public void onStart() {
    super.onStart();
    // Analytics session start and stop are paired with onStart and onStop.
    EasyTracker.getInstance(this).activityStart(this);
}

@Override
public void onStop() {
    super.onStop();
    EasyTracker.getInstance(this).activityStop(this);
}

    /**
     * Feed parsed from the "json" extra in onCreate; only its FriendshipId is read afterwards.
     */
    JSONObject jObject;
    /**
     * Used by populateFeeds, the reply handlers and several tasks; created in onCreate.
     */
    UserFunctions userFunction;
    /**
     * Set to 1 only when the server reports a new like; the like handler updates counts only then.
     */
    int likeUploadedFlag;
    /**
     * Row being built by EnterGroupSharedMessage; the UI runnable at the end of that task adds it
     * to GroupSharedMessagesArrayListRL.
     */
    RelativeLayout Update;
    SQLDateTimeFormatter dateFormatter;
    /**
     * Outgoing message filled by the post button and completed with time and id by
     * EnterGroupSharedMessage.
     */
    GroupSharedMessages GroupSharedMessage;
    ArrayList<RelativeLayout> GroupSharedMessagesArrayListRL;
    /**
     * Shared counter for the reply loops in the dialogs; the runnables in EnterGroupSharedMessage
     * read it while it holds the current index.
     */
    int k;
    LinearLayout ll, llHomeFeeds, centreLayout;
    /**
     * Reply to the last comment call; its time labels the reply just added.
     */
    SharedMessageComment returnedComment;

    /**
     * Sends the GroupSharedMessage field, builds its feed row with a tap-to-reply dialog, and
     * inserts the row at the top on the UI thread. The returned bundle is empty in every case and
     * onPostExecute only closes the progress dialog, so a failed post shows no message and adds no
     * row.
     */
    private class EnterGroupSharedMessage extends
            AsyncTask<String, Void, Bundle> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Cancelling the dialog cancels the task; with setCanceledOnTouchOutside false only
            // back cancels it.
            progressDialog = ProgressDialog.show(FriendFeeds.this, "",
                    "Posting your message...", true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            EnterGroupSharedMessage.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected Bundle doInBackground(String... args) {
            Bundle NextLevelBundle = new Bundle();
            JSONObject addMessageJSON;
            try {
                // The server reply must contain Time and MessageId; a missing key throws and the
                // catch drops the row.
                addMessageJSON = userFunction.addGroupSharedMessage(gson
                        .toJson(GroupSharedMessage).toString());
                Update = (RelativeLayout) layoutInflater.inflate(
                        R.layout.sharedmessage, null);

                ((TextView) Update.findViewById(R.id.profile_friend_name))
                        .setText(GroupSharedMessage.getUploaderName());

                Drawable d = userFunction
                        .getProfileImageJSON(GroupSharedMessage
                                .getUploaderProfileId());
                ((ImageView) Update.findViewById(R.id.profile_friend_image))
                        .setImageDrawable(d);

                ((TextView) Update.findViewById(R.id.friend_upload_time))
                        .setText(dateFormatter.getFeedsTimeString(addMessageJSON
                                .getString("Time")));
                ((TextView) Update.findViewById(R.id.message_text))
                        .setText(GroupSharedMessage.getMainMessage());

                ((TextView) Update.findViewById(R.id.message_nooflikes))
                        .setText("");
                ((TextView) Update.findViewById(R.id.message_noofcomments))
                        .setText("0 Replies");

                // Time and MessageId are set before the tag is written, so replies made through
                // the dialog carry this message's id as their thread id.
                GroupSharedMessage.setTime(addMessageJSON.getString("Time"));

                GroupSharedMessage.setMessageId(addMessageJSON
                        .getString("MessageId"));

                // Starts with no likes so the like handler can extend the array.
                GroupSharedMessageLike[] MessageLikes = new GroupSharedMessageLike[0];
                GroupSharedMessage.setLikesProfileIds(MessageLikes);
                Update.setTag(gson.toJson(GroupSharedMessage).toString());
                ((TextView) Update.findViewById(R.id.message_nooflikes))
                        .setText("");
                ((TextView) Update.findViewById(R.id.message_noofcomments))
                        .setText("0 Replies");

                Update.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {

                        // Same tag round-trip as the feed rows: parsed on each tap and written
                        // back after a like or reply.
                        final GroupSharedMessages MessageShared = gson
                                .fromJson((String) v.getTag(),
                                        GroupSharedMessages.class);
                        final Dialog dialog = new Dialog(FriendFeeds.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        final RelativeLayout dialogRL = (RelativeLayout) layoutInflater
                                .inflate(R.layout.comment_layout, null);
                        dialogRL.findViewById(R.id.like_button).setVisibility(
                                View.GONE);
                        ((TextView) dialogRL
                                .findViewById(R.id.likecomment_text))
                                .setText(MessageShared.getComments().length
                                        + " Replies");
                        ((ImageView) dialogRL.findViewById(R.id.like_button))
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v1) {
                                        JSONObject addLike;
                                        try {
                                            // The flag is reset first so a failed or refused like
                                            // leaves the counts untouched; only a "success" value
                                            // of "101" sets it.
                                            likeUploadedFlag = 0;
                                            ConnectionDetector cd = new ConnectionDetector(
                                                    getApplicationContext());
                                            Boolean isInternetPresent = cd
                                                    .isConnectingToInternet();
                                            // Without a connection only a toast is shown.
                                            if (isInternetPresent) {
                                                UserFunctions userFunction = new UserFunctions(
                                                        getApplicationContext());
                                                addLike = userFunction
                                                        .addMessageLike(
                                                                MessageShared
                                                                        .getMessageId(),
                                                                dh.getUserDetails()
                                                                        .get("consumerAlroraId"));
                                                if (addLike.getString(
                                                        "success").equals("101")) {
                                                    Toast.makeText(
                                                            getBaseContext(),
                                                            R.string.you_like_this,
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                    likeUploadedFlag = 1;
                                                } else
                                                    Toast.makeText(
                                                            getBaseContext(),
                                                            R.string.you_already_like_this,
                                                            Toast.LENGTH_SHORT)
                                                            .show();

                                            } else {
                                                Toast.makeText(
                                                        getBaseContext(),
                                                        R.string.please_check_connection_2,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        } catch (Exception e) {
                                        }
                                        if (likeUploadedFlag == 1) {
                                            // Same grow-by-one copy as for replies, with the new
                                            // like holding the current user's id.
                                            GroupSharedMessageLike[] LikesId = new GroupSharedMessageLike[MessageShared
                                                    .getLikesProfileIds().length + 1];
                                            for (int l = 0; l < LikesId.length - 1; l++)
                                                LikesId[l] = MessageShared
                                                        .getLikesProfileIds()[l];

                                            LikesId[MessageShared
                                                    .getLikesProfileIds().length] = new GroupSharedMessageLike();
                                            LikesId[MessageShared
                                                    .getLikesProfileIds().length]
                                                    .setLikerProfileId(dh
                                                            .getUserDetails()
                                                            .get("consumerAlroraId"));
                                            MessageShared
                                                    .setLikesProfileIds(LikesId);
                                            // The row shows the likes count as "N Votes,"; the
                                            // dialog header keeps the reply count.
                                            v.setTag(gson.toJson(MessageShared)
                                                    .toString());

                                            ((TextView) v
                                                    .findViewById(R.id.message_nooflikes))
                                                    .setText(MessageShared
                                                            .getLikesProfileIds().length
                                                            + " Votes,");
                                            ((TextView) dialogRL
                                                    .findViewById(R.id.likecomment_text))
                                                    .setText(MessageShared
                                                            .getComments().length
                                                            + " Replies");
                                        }
                                    }
                                });

                        ((ImageView) dialogRL.findViewById(R.id.comment_button))
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v2) {
                                        // Empty or whitespace-only replies are refused before any
                                        // connection check.
                                        if (((EditText) dialogRL
                                                .findViewById(R.id.comment_input_text))
                                                .getText().toString().trim()
                                                .equals("")) {
                                            Toast.makeText(getBaseContext(),
                                                    R.string.global_enter_comment,
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            ConnectionDetector cd = new ConnectionDetector(
                                                    getApplicationContext());
                                            Boolean isInternetPresent = cd
                                                    .isConnectingToInternet();
                                            // Without a connection the reply is neither sent nor
                                            // shown.
                                            if (isInternetPresent) {
                                                final String CommentStr = ((EditText) dialogRL
                                                        .findViewById(R.id.comment_input_text))
                                                        .getText().toString();
                                                ((EditText) dialogRL
                                                        .findViewById(R.id.comment_input_text))
                                                        .setText("");
                                                // Hides the keyboard attached to the input box once
                                                // its text has been taken.
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(
                                                        ((EditText) dialogRL
                                                                .findViewById(R.id.comment_input_text))
                                                                .getWindowToken(),
                                                        0);

                                                GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
                                                MessageComment
                                                        .setCommentatorProfileId(dh
                                                                .getUserDetails()
                                                                .get("consumerAlroraId"));

                                                MessageComment
                                                        .setCommentThreadId(MessageShared
                                                                .getMessageId());
                                                MessageComment
                                                        .setComment(CommentStr);
                                                returnedComment = new SharedMessageComment();
                                                JSONObject jObject;
                                                try {
                                                    // addUserComment builds the comment locally; its
                                                    // reply supplies the time for the new comment.
                                                    jObject = userFunction
                                                            .addUserComment(gson
                                                                    .toJson(MessageComment)
                                                                    .toString());
                                                    // The uploader name is set after addUserComment has
                                                    // serialized the comment and before addComment does,
                                                    // so only the second call carries it.
                                                    MessageComment
                                                            .setUploaderName(dh
                                                                    .getUserDetails()
                                                                    .get("name"));
                                                    returnedComment = gson
                                                            .fromJson(jObject
                                                                    .toString(),
                                                                    SharedMessageComment.class);
                                                    // The comment is sent to the server through addComment.
                                                    // At this point the serialized comment has the
                                                    // uploader name but not the time, because setTime
                                                    // runs after it.
                                                    new addComment()
                                                            .execute(gson
                                                                    .toJson(MessageComment)
                                                                    .toString());
                                                    // setTime comes after the background post is
                                                    // started, so only the local copy of the comment
                                                    // carries the time.
                                                    MessageComment
                                                            .setTime(returnedComment
                                                                    .getTime());

                                                } catch (Exception e) {
                                                    Toast.makeText(
                                                            getBaseContext(),
                                                            R.string.comment_not_uploaded_,
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                                // Same grow-by-one copy as in the feed rows; a
                                                // failed upload above still appends the reply here.
                                                GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[MessageShared
                                                        .getComments().length + 1];
                                                for (int l = 0; l < SharedComments.length - 1; l++)
                                                    SharedComments[l] = MessageShared
                                                            .getComments()[l];

                                                SharedComments[MessageShared
                                                        .getComments().length] = MessageComment;
                                                MessageShared
                                                        .setComments(SharedComments);
                                                // Written back so reopening the dialog from this row
                                                // shows the reply.
                                                v.setTag(gson.toJson(
                                                        MessageShared)
                                                        .toString());

                                                ((TextView) v
                                                        .findViewById(R.id.message_noofcomments))
                                                        .setText(MessageShared
                                                                .getComments().length
                                                                + " Replies");
                                                ((TextView) dialogRL
                                                        .findViewById(R.id.likecomment_text))
                                                        .setText(MessageShared
                                                                .getComments().length
                                                                + " Replies");

                                                final RelativeLayout NewComment = (RelativeLayout) layoutInflater
                                                        .inflate(
                                                                R.layout.user_comment,
                                                                null);
                                                ((TextView) NewComment
                                                        .findViewById(R.id.profile_friend_name))
                                                        .setText(dh
                                                                .getUserDetails()
                                                                .get("name"));
                                                ((TextView) NewComment
                                                        .findViewById(R.id.recommend_create_time))
                                                        .setText(dateFormatter
                                                                .getFeedsTimeString(returnedComment
                                                                        .getTime()));
                                                ((TextView) NewComment
                                                        .findViewById(R.id.user_comment))
                                                        .setText(CommentStr);
                                                // The click already runs on the UI thread, so
                                                // runOnUiThread runs this at once, before the reply
                                                // row is added below.
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        UserFunctions userFunction = new UserFunctions(
                                                                getApplicationContext());
                                                        Drawable d = userFunction
                                                                .getProfileImageJSON(dh
                                                                        .getUserDetails()
                                                                        .get("consumerAlroraId"));
                                                        ((ImageView) NewComment
                                                                .findViewById(R.id.profile_friend_image))
                                                                .setImageDrawable(d);
                                                    }
                                                });
                                                ((LinearLayout) dialogRL
                                                        .findViewById(R.id.comments_ll))
                                                        .addView(NewComment);
                                                ((ScrollView) dialogRL
                                                        .findViewById(R.id.scrollView1))
                                                        .post(new Runnable() {

                                                            // Queued with post so the scroll happens after the
                                                            // new reply has been laid out and fullScroll can
                                                            // reach the real bottom.
                                                            @Override
                                                            public void run() {

                                                                ((ScrollView) dialogRL
                                                                        .findViewById(R.id.scrollView1))
                                                                        .fullScroll(ScrollView.FOCUS_DOWN);
                                                            }
                                                        });

                                            } else {
                                                Toast.makeText(
                                                        getBaseContext(),
                                                        R.string.please_check_connection_2,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }
                                    }
                                });
                        // Holds the reply rows so each runnable can set the image on its own row.
                        final RelativeLayout[] Comments = new RelativeLayout[MessageShared
                                .getComments().length];
                        for (k = 0; k < MessageShared.getComments().length; k++) {
                            Comments[k] = (RelativeLayout) layoutInflater
                                    .inflate(R.layout.user_comment, null);

                            ((TextView) Comments[k]
                                    .findViewById(R.id.profile_friend_name))
                                    .setText(MessageShared.getComments()[k]
                                            .getUploaderName());
                            ((TextView) Comments[k]
                                    .findViewById(R.id.recommend_create_time))
                                    .setText(dateFormatter
                                            .getFeedsTimeString(MessageShared
                                                    .getComments()[k].getTime()));
                            ((TextView) Comments[k]
                                    .findViewById(R.id.user_comment))
                                    .setText(MessageShared.getComments()[k]
                                            .getComment());

                            // Runs at once because onClick is on the UI thread, so k still holds
                            // this loop's index when the runnable reads it.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    UserFunctions userFunction = new UserFunctions(
                                            getApplicationContext());
                                    Drawable d = userFunction
                                            .getProfileImageJSON(MessageShared
                                                    .getComments()[k]
                                                    .getCommentatorProfileId());
                                    ((ImageView) Comments[k]
                                            .findViewById(R.id.profile_friend_image))
                                            .setImageDrawable(d);
                                }
                            });

                            ((LinearLayout) dialogRL
                                    .findViewById(R.id.comments_ll))
                                    .addView(Comments[k]);
                        }

                        ((ScrollView) dialogRL.findViewById(R.id.scrollView1))
                                .post(new Runnable() {

                                    // Opens the dialog scrolled to the latest reply.
                                    @Override
                                    public void run() {

                                        ((ScrollView) dialogRL
                                                .findViewById(R.id.scrollView1))
                                                .fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });

                        dialog.setContentView(dialogRL);
                        dialog.show();
                        dialog.setCancelable(true);
                    }
                });
                // Rebuilds the top block on the UI thread: the N posted rows at the head of
                // llHomeFeeds are removed, the new row joins the list and all N + 1 are put back
                // newest first; with 2 posted rows, views 0 and 1 go and three rows return at 0 to
                // 2.
                runOnUiThread(new Runnable() {
                    public void run() {
                        for (int y = 0; y < GroupSharedMessagesArrayListRL
                                .size(); y++)
                            llHomeFeeds.removeViewAt(0);
                        GroupSharedMessagesArrayListRL.add(Update);
                        // ll and centreLayout are emptied and reattached around llHomeFeeds, the
                        // same nesting populateFeeds builds.
                        ll.removeAllViews();
                        centreLayout.removeAllViews();
                        for (int z = GroupSharedMessagesArrayListRL.size() - 1; z >= 0; z--)
                            llHomeFeeds.addView(GroupSharedMessagesArrayListRL
                                    .get(z),
                                    GroupSharedMessagesArrayListRL.size() - 1
                                            - z);
                        ll.addView(llHomeFeeds);
                        centreLayout.addView(ll);
                    }
                });
            } catch (Exception e) {
            }
            return NextLevelBundle;
        }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends a serialized reply in the background with addUserCommentAsync; a null result,
     * including any exception, shows the not-delivered toast. The flag becomes 1 only after the
     * call returns without throwing.
     */
    private class addComment extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject uploadComment = null;
            try {
                UserFunctions userFunction = new UserFunctions(
                        getApplicationContext());
                commentUploadedFlag = 0;
                uploadComment = userFunction.addUserCommentAsync(args[0]);
                commentUploadedFlag = 1;
            } catch (Exception e) {
            }
            return uploadComment;

        }

        @Override
        protected void onPostExecute(JSONObject uploadComment) {
            if (uploadComment == null) {
                Toast.makeText(getBaseContext(), R.string.comment_not_delivered,
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Shows or hides an image and sets its parent's share of a horizontal LinearLayout: width 0
     * with weight 2 when shown and weight 3 when hidden, so the weight alone decides the width.
     */
    private void showHideImage(View imgView, View parentView, boolean flag) {
        if (flag) {
            imgView.setVisibility(View.VISIBLE);
            parentView.setPadding(5, 5, 5, 5);
            parentView.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 2));
        } else {
            imgView.setVisibility(View.GONE);
            parentView.setPadding(5, 5, 5, 5);
            parentView.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 3));
        }
    }

    public boolean URLinString(String composite) {
        boolean containsURL = false;
        for (String part : composite.split("\\s+")) {
            try {
                new URL(part);
                containsURL = true;
                break;
            } catch (MalformedURLException e) {

            }
        }
        return containsURL;
    }

    /**
     * Same token test as URLinString, returning the first accepted token, or "" when none is
     * found; the post button calls it only after URLinString returned true.
     */
    public String FirstURLinString(String composite) {
        String retURL = "";
        for (String part : composite.split("\\s+")) {
            try {
                new URL(part);
                retURL=part;
                break;
            } catch (MalformedURLException e) {

            }
        }
        return retURL;
    }
    
    /**
     * Opens the stored channel list, or sends a logged-out user to login and finishes this screen.
     */
    public void openChannels() {
		UserFunctions ulg = new UserFunctions(getApplicationContext());
		if (ulg.isUserLoggedIn(getApplicationContext()) == false) {
			ulg.logoutUser(getApplicationContext());
			Intent frontScreen = new Intent(getApplicationContext(),
					LoginActivity.class);
			frontScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(frontScreen);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			finish();
		} else {
			new getUserChannels().execute(dh.getUserDetails().get(
					"consumerAlroraId"));

		}
	}
	/**
	 * Shared hand-off between tasks: filled in doInBackground and read by the same task's
	 * onPostExecute to build the next intent.
	 */
	Bundle NewsFeedBundle;

	// GroupRelatedFields
	String GroupId;

	// SharedMessages
	RecommendItem SharedRecommendItem;
	/**
	 * Set by addComment: 0 before the call, 1 after a call that did not throw.
	 */
	int commentUploadedFlag;

	// FriendFeeds
	JSONArray jArrayGroupCheckIn, jArrayGroupRecommendStore,
			jArrayGroupSharedMessages, jArrayGroupRecommendItem,
			jArrayGroupRecommendItemInStore;
	/**
	 * Result count of the last page drawn; it decides whether Load more appears.
	 */
	int noOfResults;
	/**
	 * Merged feed built by LoadMoreFeeds; it is also saved locally and drawn.
	 */
	JSONObject returnJSON;

	/**
	 * Fetches page one without a progress dialog so the cached feed stays usable while it loads.
	 * Unlike getFriendFeeds it keeps GroupSharedMessagesArrayListRL, so rows posted here stay on
	 * top of the fresh page; a null result shows the retry toast.
	 */
	private class getFriendFeedsOnStart extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				j = userFunction.getFriendFeedsJSON(args[0], args[1], args[2],
						args[3]);
			} catch (Exception e) {

			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				populateFeeds(j);
			}
		}
	}

	/**
	 * Page-one fetch with a cancelable progress dialog, used by swipe refresh.
	 */
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject j = userFunction.getFriendFeedsJSON(args[0], args[1],
					args[2], args[3]);
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {

			progressDialog.dismiss();

			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				// Clearing first means the redraw shows only the server's rows, without the rows
				// posted from this screen.
				GroupSharedMessagesArrayListRL.clear();
				populateFeeds(j);
			}
		}
	}

	/**
	 * Fetches the channel feed with the first four arguments and puts it, with id, name, member
	 * count and membership flag, into NewsFeedBundle; a null feed throws at toString and becomes
	 * null. A result opens ChannelPage with request code 3.
	 */
	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject j = null;
			try {
				j = userFunction.getChannelFeedsJSON(args[0], args[1], args[2],
						args[3]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", j.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
				NewsFeedBundle.putString("isMember", args[7]);

			} catch (Exception e) {
				j = null;
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {

			if (j == null) {

				Toast.makeText(getApplicationContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent i = new Intent(getApplicationContext(),
						ChannelPage.class);
				i.putExtras(NewsFeedBundle);

				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}
		}
	}

	/**
	 * Looks up the author from args[0] with args[1] parsed as an int; a non-numeric second
	 * argument throws, becomes null and ends in the retry toast.
	 */
	private class getAuthorPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
				bundle.putString(
						"json",
						userFunction
								.getAuthorIdSearchJSON(args[0],
										Integer.parseInt(args[1])).toString());

			} catch (Exception e) {
				bundle = null;
			}
			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						AuthorBooksPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Loads album details for the id and opens AlbumPage with them under "json".
	 */
	private class getAlbumPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
				bundle.putString("json",
						userFunction.getAlbumDetailsJSON(args[0]).toString());

			} catch (Exception e) {
				bundle = null;
			}
			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(), AlbumPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Opens ArtistPage only if the result's "json" array has at least one album; an empty array
	 * shows the no-albums toast and an unreadable result the retry toast.
	 */
	private class getArtistPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
				bundle.putString("json",
						userFunction.getArtistsAlbumsSearchResultsJSON(args[0])
								.toString());

			} catch (Exception e) {
				bundle = null;
			}
			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {

			progressDialog.dismiss();

			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(
							NextLevelBundle.getString("json"));
					JSONArray jsonArray = jsonObject.getJSONArray("json");
					if (jsonArray.length() == 0) {
						Toast.makeText(getBaseContext(),
								R.string.song_noalbums, Toast.LENGTH_SHORT)
								.show();
					} else {
						Intent i = new Intent(getApplicationContext(),
								ArtistPage.class);
						i.putExtras(NextLevelBundle);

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
	 * Fetches the business profile for the business id and the user id, and hands it to
	 * RestaurantPage under RestaurantProfileJSON.
	 */
	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
				bundle.putString("RestaurantProfileJSON", userFunction
						.getRestaurantProfileJSON(args[0], args[1]).toString());

			} catch (Exception e) {
				bundle = null;
			}
			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {

			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						RestaurantPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Needs two successful calls, the group page and the user's friends; if either throws, no page
	 * opens and a toast is shown.
	 */
	private class GetGroupInfo extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());

				JSONObject jObjectReturn = userFunction.getGroupPageJSON(
						args[0]);
				JSONObject jObjectFriends = userFunction
						.getUserFriends(dh.getUserDetails().get(
								"consumerAlroraId"));

				bundle = new Bundle();
				bundle.putString("json", jObjectReturn.toString());
				bundle.putString("jsonFriends", jObjectFriends.toString());
			} catch (Exception e) {
				bundle = null;
			}

			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle GroupDetailsBundle) {

			if (GroupDetailsBundle == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						GroupDetailsPage.class);
				i.putExtras(GroupDetailsBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Fetches the next page and appends the arrays drawn so far after each of its arrays, so page
	 * two's ten shared messages come before page one's ten. The merged object keeps the new page's
	 * number, date and count, takes FriendshipId from GroupId, is saved locally under the friend
	 * id and then drawn. Because populateFeeds stores the merged arrays in the fields, the next
	 * Load more appends to all pages loaded so far, while display order still comes from the time
	 * sort.
	 */
	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject j = null;
			try {
				j = userFunction.getFriendFeedsJSON(args[0], args[1], args[2],
						args[3]);

				JSONArray jArrayGroupSharedMessagesReturn = concatJArray(
						new JSONArray(j
								.getString("getGroupSharedMessagesNewsFeedJSON")),
						jArrayGroupSharedMessages);

				JSONArray jArrayGroupRecommendItemInStoreReturn = concatJArray(
						new JSONArray(j
								.getString("getGroupRecommendItemInStoreNewsFeedJSON")),
						jArrayGroupRecommendItemInStore);

				JSONArray jArrayGroupRecommendItemReturn = concatJArray(
						new JSONArray(
								j.getString("getGroupRecommendItemNewsFeedJSON")),
						jArrayGroupRecommendItem);

				JSONArray jArrayGroupRecommendStoreReturn = concatJArray(
						new JSONArray(
								j.getString("getGroupRecommendStoreNewsFeedJSON")),
						jArrayGroupRecommendStore);

				JSONArray jArrayGroupCheckInReturn = concatJArray(new JSONArray(
						j.getString("getGroupCheckInNewsFeedJSON")),
						jArrayGroupCheckIn);

				String pageNoReturn = j.getString("pageNo");
				String dateReturn = j.getString("Date");
				// Here noOfResults is required; a page without it throws and shows the error
				// toast.
				noOfResults = j.getInt("noOfResults");

				returnJSON = new JSONObject();
				returnJSON.put("getGroupRecommendItemInStoreNewsFeedJSON",
						jArrayGroupRecommendItemInStoreReturn.toString());
				returnJSON.put("getGroupRecommendItemNewsFeedJSON",
						jArrayGroupRecommendItemReturn.toString());
				returnJSON.put("getGroupRecommendStoreNewsFeedJSON",
						jArrayGroupRecommendStoreReturn.toString());
				returnJSON.put("getGroupSharedMessagesNewsFeedJSON",
						jArrayGroupSharedMessagesReturn.toString());
				returnJSON.put("getGroupCheckInNewsFeedJSON",
						jArrayGroupCheckInReturn.toString());
				returnJSON.put("pageNo", pageNoReturn);
				returnJSON.put("Date", dateReturn);
				returnJSON.put("noOfResults", noOfResults);
				returnJSON.put("FriendshipId", GroupId);
				// Saving the merged feed means a later visit through getFriendFeedsActionBar
				// starts from all loaded pages.
				dh.setFriendFeeds(PreviousLevelBundle.getString("friendId"), returnJSON.toString());
				j = returnJSON;
			} catch (Exception e) {
				j = null;
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_3, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				progressDialog.dismiss();
				populateFeeds(j);
			}
		}
	}

	/**
	 * Sends the link, the full text and GroupId; only a success value of 101 counts, and then page
	 * one is fetched again through getFriendFeedsOnStart, which keeps the locally posted rows.
	 */
	private class EnterSharedItem extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					"Posting your message...", true, true,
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

			Bundle bundle = new Bundle();
			JSONObject j = null;
			try {
				j = userFunction.addMobileGroupSharedItem(
						SharedRecommendItem.getPageLink(),
						SharedRecommendItem.getMainMessage(), GroupId);

				if (j.getInt("success") == 101) {
					return j;
				}

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {

			if (returnJSON == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				progressDialog.dismiss();
				new getFriendFeedsOnStart().execute(PreviousLevelBundle
						.getString("friendId"), "1", "10", "101", PreviousLevelBundle
								.getString("friendName"));
			}
		}
	}

	/**
	 * Opens another FriendFeeds instance for a sidebar friend from the locally stored feed, adding
	 * f[5] as FriendshipId so posts there go to that conversation. A friend with no stored feed
	 * fails to parse and only shows a toast.
	 */
	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject>
	{

		@Override
		protected void onPreExecute(){



		}

		@Override
		protected JSONObject doInBackground(String... f){


			JSONObject feedObj = null;

			UserFunctions userFunction = new UserFunctions(getApplicationContext());

			try{

				feedObj = new JSONObject(dh.getFriendFeeds(f[0]));
				feedObj.put("FriendshipId", f[5]);

				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("json", feedObj.toString());
				NewsFeedBundle.putString("friendId", f[0]);
				NewsFeedBundle.putString("friendName", f[4]);
		


			}catch(Exception e){
				feedObj = null;
			}   
			return feedObj;
		}

		protected void onPostExecute(JSONObject jObj) {
			
			if(jObj==null)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

			}else
			{
			
				
				// Started as a new activity on top of this one; this screen stays in the back
				// stack.
				Intent j = new Intent(getApplicationContext(),FriendFeeds.class);
				j.putExtras(NewsFeedBundle);

				startActivity(j);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);


			}

		
		}


}
	/**
	 * Silent refresh: a null result is ignored, a page replaces the feed and clears the posted
	 * rows.
	 */
	private class getFriendFeedsTriggered extends AsyncTask<String, Void, JSONObject>
	{

		@Override
		protected void onPreExecute(){



		}

		@Override
		protected JSONObject doInBackground(String... f){


			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject feedObj = userFunction.getFriendFeedsJSON(f[0],f[1],f[2],f[3]);

			return feedObj;
		}

		protected void onPostExecute(JSONObject jObj) {
			
			if(jObj!=null){
				GroupSharedMessagesArrayListRL.clear();
				populateFeeds(jObj);

				

			}

		
		}


}

	/**
	 * Reads the stored friends JSON and opens FriendsPage with it under "Friends".
	 */
	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject>
	{

		@Override
		protected void onPreExecute(){

		

		}

		@Override
		protected JSONObject doInBackground(String... f){


			JSONObject feedObj = null;


			try{

				
				feedObj = new JSONObject(dh.getFriends());
		



			}catch(Exception e){

			}   
			return feedObj;
		}

		protected void onPostExecute(JSONObject jObj) {
		

			try{
			Intent j = new Intent(getApplicationContext(),FriendsPage.class);

			
			   
				if(jObj==null)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				
				}else
				{
				 
				 
					j.putExtra("Friends",jObj.toString());
					
				 startActivity(j);
			     overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				 
				}
				}catch(Exception e)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

				}

		}

}
	
	/**
	 * Reads the stored groups JSON and opens GroupsListPage with it under "Groups".
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject>
	{

		@Override
		protected void onPreExecute(){

		

		}

		@Override
		protected JSONObject doInBackground(String... f){


			JSONObject feedObj = null;


			try{

				
				feedObj = new JSONObject(dh.getGroups());
		



			}catch(Exception e){

			}   
			return feedObj;
		}

		protected void onPostExecute(JSONObject jObj) {
		

			Intent j = new Intent(getApplicationContext(),GroupsListPage.class);
			try {
				Gson gson = new Gson();

				if(jObj==null)
				{

					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();


				}
				else
				{

					j.putExtra("Groups", jObj.toString());
					startActivity(j);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

				}

			} catch (Exception e) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	
			}

		}

}
	
	/**
	 * Opens GroupPage for result with request code 3 from the stored group feed; f[4] to f[6]
	 * become the id, name and member count extras.
	 */
	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject>
	{

		@Override
		protected void onPreExecute(){



		}

		@Override
		protected JSONObject doInBackground(String... f){


			JSONObject feedObj = null;

			UserFunctions userFunction = new UserFunctions(getApplicationContext());

			try{

				feedObj = new JSONObject(dh.getGroupFeedsJSON(f[0]));

				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("json", feedObj.toString());
				NewsFeedBundle.putString("groupId", f[4]);
				NewsFeedBundle.putString("groupName", f[5]);
				NewsFeedBundle.putString("groupNoOfMembers", f[6]);


			}catch(Exception e){
				feedObj = null;
			}   
			return feedObj;
		}

		protected void onPostExecute(JSONObject jObj) {
			



			if(jObj==null)
			{
				Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();

			
			}else
			{
				

				Intent j = new Intent(getApplicationContext(),GroupPage.class);
				j.putExtras(NewsFeedBundle);

				startActivityForResult(j,3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);


			}
			
		}


}

	/**
	 * Reads the stored channels JSON and opens ChannelListPage with it under "Channels".
	 */
	private class getUserChannels extends AsyncTask<String, Void, JSONObject>
	{

		@Override
		protected void onPreExecute(){

	

		}

		@Override
		protected JSONObject doInBackground(String... f){


			JSONObject feedObj = null;


			try{

				
				feedObj = new JSONObject(dh.getChannels());
		



			}catch(Exception e){

			}   
			return feedObj;
		}

		protected void onPostExecute(JSONObject jObj) {
		

			Intent j = new Intent(getApplicationContext(),ChannelListPage.class);
			try {
				Gson gson = new Gson();

				if(jObj==null)
				{

					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();


				}
				else
				{

					j.putExtra("Channels", jObj.toString());
					startActivity(j);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

				}

			} catch (Exception e) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	
			}

		}

}
	/**
	 * Fetches the user's profile from the server and opens ProfilePageTest with it under
	 * "Profile".
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject>
	{
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute(){

			progressDialog = ProgressDialog.show(FriendFeeds.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

							FriendFeeds.getUserProfile.this.cancel(true);
							FriendFeeds.getUserProfile.this.progressDialog.cancel();



						}
					} 
					);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);	
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... f){


			JSONObject feedObj = null;


			try{

				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				feedObj = userFunction.getUserProfile(f[0]);



			}catch(Exception e){

			}   
			return feedObj;
		}

		protected void onPostExecute(JSONObject jObj) {
		

			Intent j = new Intent(getApplicationContext(),ProfilePageTest.class);

				if(jObj==null)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}else
				{
				try{
				 
				 Gson gson = new Gson();
					j.putExtra("Profile",jObj.toString());
					
				 startActivity(j);
			     overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			     progressDialog.dismiss();
				}catch(Exception e)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

				}
				}

		}

}
	
	
	/**
	 * Same flow as getUserProfile for a friend's profile, opening FriendProfilePageTest.
	 */
	private class getFriendProfile extends AsyncTask<String, Void, JSONObject>
	{
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute(){

			progressDialog = ProgressDialog.show(FriendFeeds.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

							FriendFeeds.getFriendProfile.this.cancel(true);
							FriendFeeds.getFriendProfile.this.progressDialog.cancel();



						}
					} 
					);
			progressDialog.setCanceledOnTouchOutside(false);

			progressDialog.setIndeterminate(true);	
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... f){


			JSONObject feedObj = null;


			try{

				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				feedObj = userFunction.getUserFriendProfile(f[0]);



			}catch(Exception e){

			}   
			return feedObj;
		}

		protected void onPostExecute(JSONObject jObj) {
		

				if(jObj==null)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}else
				{
					Intent j = new Intent(getApplicationContext(),FriendProfilePageTest.class);
				 
				 Gson gson = new Gson();
					j.putExtra("Profile",jObj.toString());
					
				 startActivity(j);
			     overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			     progressDialog.dismiss();
				}

		}

}
	
	/**
	 * Looks up an episode by id and opens TVSeriesAboutPage with the result under "json".
	 */
	private class getTVEpisodeAboutPage extends AsyncTask<String, Void, Bundle>
	{
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute(){

			progressDialog = ProgressDialog.show(FriendFeeds.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

							FriendFeeds.getTVEpisodeAboutPage.this.cancel(true);
							FriendFeeds.getTVEpisodeAboutPage.this.progressDialog.cancel();



						}
					} 
					);
			
			progressDialog.setCanceledOnTouchOutside(false);

			progressDialog.setIndeterminate(true);	
			progressDialog.show();

		}

		@Override
		protected Bundle doInBackground(String... f){


			
			 Bundle NextLevelBundle=null;

			try{

				

				NextLevelBundle=new Bundle();
				
				
				NextLevelBundle.putString("json", userFunction.searchTVEpisodeByID(f[0]).toString());


			}catch(Exception e){
				NextLevelBundle=null;
			}   
			return NextLevelBundle;
		}

		protected void onPostExecute(Bundle NextLevelBundle) {
		

			
				if(NextLevelBundle==null)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}else
				{
				 
					Intent j = new Intent(getApplicationContext(),TVSeriesAboutPage.class);
					j.putExtras(NextLevelBundle);
				 startActivity(j);
			     overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			     progressDialog.dismiss();
				}

		}

}
	
	
	/**
	 * Looks up the id with searchMovieByID and opens TVAboutPage with the result under "json".
	 */
	private class getTVAboutPage extends AsyncTask<String, Void, Bundle>
	{
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute(){

			progressDialog = ProgressDialog.show(FriendFeeds.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

							FriendFeeds.getTVAboutPage.this.cancel(true);
							FriendFeeds.getTVAboutPage.this.progressDialog.cancel();



						}
					} 
					);
			
			progressDialog.setCanceledOnTouchOutside(false);

			progressDialog.setIndeterminate(true);	
			progressDialog.show();

		}

		@Override
		protected Bundle doInBackground(String... f){


			
			 Bundle NextLevelBundle=null;

			try{

				

				NextLevelBundle=new Bundle();
				
				
				NextLevelBundle.putString("json", userFunction.searchMovieByID(f[0]).toString());


			}catch(Exception e){
				NextLevelBundle=null;
			}   
			return NextLevelBundle;
		}

		protected void onPostExecute(Bundle NextLevelBundle) {
		

			
				if(NextLevelBundle==null)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}else
				{
				 
					Intent j = new Intent(getApplicationContext(),TVAboutPage.class);
					j.putExtras(NextLevelBundle);
				 startActivity(j);
			     overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			     progressDialog.dismiss();
				}

		}

}
	
	
	/**
	 * Uses the same lookup and the same target page as getTVAboutPage.
	 */
	private class getMovieAboutPage extends AsyncTask<String, Void, Bundle>
	{
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute(){

			progressDialog = ProgressDialog.show(FriendFeeds.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

							FriendFeeds.getMovieAboutPage.this.cancel(true);
							FriendFeeds.getMovieAboutPage.this.progressDialog.cancel();



						}
					} 
					);
			
			progressDialog.setCanceledOnTouchOutside(false);

			progressDialog.setIndeterminate(true);	
			progressDialog.show();

		}

		@Override
		protected Bundle doInBackground(String... f){


			
			 Bundle NextLevelBundle=null;

			try{

				

				NextLevelBundle=new Bundle();
				
				
				NextLevelBundle.putString("json", userFunction.searchMovieByID(f[0]).toString());


			}catch(Exception e){
				NextLevelBundle=null;
			}   
			return NextLevelBundle;
		}

		protected void onPostExecute(Bundle NextLevelBundle) {
		

			
				if(NextLevelBundle==null)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}else
				{
				 
					Intent j = new Intent(getApplicationContext(),TVAboutPage.class);
					j.putExtras(NextLevelBundle);
				 startActivity(j);
			     overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			     progressDialog.dismiss();
				}

		}

}
	
	/**
	 * Opens NewsFeedPageTest with the stored news feed; no progress dialog is ever created here,
	 * so the dismiss sits behind a null check.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle>
	{
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute(){

	


		}

		@Override
		protected Bundle doInBackground(String... f){


			Bundle NewsFeedBundle = null;

			UserFunctions userFunction = new UserFunctions(getApplicationContext());

			try{

				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("json", dh.getNewsFeed());



			}catch(Exception e){
				NewsFeedBundle = null;
			}   
			return NewsFeedBundle;
		}

		protected void onPostExecute(Bundle NewsFeedBundle) {
		
			
			if(NewsFeedBundle==null)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				if(progressDialog!=null)
					progressDialog.dismiss();
			}else
			{
			 
				 Intent j = new Intent(getApplicationContext(),NewsFeedPageTest.class);
				 
				j.putExtras(NewsFeedBundle);
				startActivity(j);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}



		}

}

	

	/**
	 * Loads the sidebar photo for friend row f[0] using column 2 of the friend table and sets it
	 * on that row's imageView1 in rl_friends_sidebar; any failure returns null and changes
	 * nothing.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass>
	{

		@Override
		protected void onPreExecute(){

		

		}

		@Override
		protected BusinessImageAsyncClass doInBackground(String... f){


			BusinessImageAsyncClass bi=null;

		
			
			try{
				
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				int index = Integer.parseInt(f[0]);
				
				bi=new BusinessImageAsyncClass();
				bi.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
				bi.ivId=f[0];
				
			
				
			

			}catch(Exception e){
				bi=null;
			}   
			return bi;
		}

		protected void onPostExecute(BusinessImageAsyncClass j) {
		
					
					if(j!=null)
					{
						
					
						int index = Integer.parseInt(j.ivId);

						ImageView iv = (ImageView) rl_friends_sidebar[index].findViewById(R.id.imageView1);
						iv.setImageDrawable(j.drawable);
					}
					
					
			
			
		}

}
	/**
	 * Asks the server to log out; only a success value of 101 clears the local login and opens the
	 * login screen on a cleared stack. A null reply, another code or a parse error keeps the user
	 * here with a toast.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject>
	{
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute(){

			progressDialog = ProgressDialog.show(FriendFeeds.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

							logoutUserAsync.this.cancel(true);
							logoutUserAsync.this.progressDialog.cancel();



						}
					} 
					);
			
			progressDialog.setCanceledOnTouchOutside(false);

			progressDialog.setIndeterminate(true);	
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... f){

			JSONObject jObject = null;

			try{


				jObject = userFunctions.logoutUserServer();


			}catch(Exception e){

			}   
			return jObject;
		}

		protected void onPostExecute(JSONObject j) {
			
			if(j==null)
			{
				Toast.makeText(getBaseContext(),R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else
			{
				progressDialog.dismiss();

				try {

					int success = j.getInt("success");

					if(success==101)
					{
						userFunctions.logoutUser(getApplicationContext());
						Intent j1 = new Intent(getApplicationContext(),LoginActivity.class);

						// Clear the activities above the login screen
						j1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						// Starting Login Activity
						startActivity(j1);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						finish();	



					}
					else
					{
						Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					
					Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}

			}

		}

}
    
}
