/*
 * Shows the signed-in user's notification screen inside a support-library Fragment. onCreateView
 * checks the session and inflates the layout. When the locally stored unread count is not "0", it
 * starts loadUserNotifications, whose JSON result goes to populateFeeds on the main thread.
 * populateFeeds turns the eleven feed sections of that JSON into one row per entry, writes a
 * sentence naming who commented, counts the entries that are new since the last-notified time and
 * lays them out newest first, one wrapper per counted update. Friend requests live in a string
 * table that the accept and reject tasks shrink before clicking the friend-requests icon again to
 * redraw the list, while load-more merges the next page with the held section arrays and calls
 * populateFeeds again. Most state is kept in fields shared by click listeners, onPostExecute
 * callbacks and background work, so onCreateView must have run before any other member is used.
 */
package com.alrora;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.SQLDateTimeFormatter;
import com.alrora.library.UserFunctions;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import alrora.social.ProfileClass;
import alrora.social.group.notifications.GroupCheckInBusiness;
import alrora.social.group.notifications.GroupRecommendItem;
import alrora.social.group.notifications.GroupRecommendItemInStore;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.group.notifications.GroupSharedMessages;
import alrora.social.notifications.CheckInBusiness;
import alrora.social.notifications.RecommendItem;
import alrora.social.notifications.RecommendItemInStore;
import alrora.social.notifications.RecommendStore;
import alrora.social.notifications.ReviewBusiness;
import alrora.social.notifications.SharedMessageComment;
import alrora.social.notifications.SharedMessages;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import org.json.JSONException;
import alrora.social.group.notifications.GroupSharedMessageComment;
import android.widget.Toast;

/**
 * Almost everything between fetching and drawing is kept in fields rather than locals: the parsed
 * section arrays, their row views, the friend-request table, the cut-off date and the paging
 * numbers. They are written by populateFeeds or by a task's doInBackground and read later by click
 * listeners and onPostExecute callbacks. Each rebuild replaces them wholesale.
 */
public class HomePageNotifications extends Fragment {
	/**
	 * One Gson instance, reassigned several times in onCreateView and populateFeeds. addComment
	 * parses with it on a background thread, and LoadMoreFeeds serializes FriendRequests with it,
	 * so it has to be set before either task runs.
	 */
	Gson gson;
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	DatabaseHandler db;
	/**
	 * Two UserFunctions fields exist side by side. userFunction is created inside the try block of
	 * onCreateView and is the one the album, artist, author, movie and TV lookup tasks call.
	 * userFunctions is created before that block and backs the login checks, the notification
	 * openers and the logout task.
	 */
	UserFunctions userFunction;
	UserFunctions userFunctions;
	ProfileClass profile;
	LayoutInflater layoutInflater;
	/**
	 * Created in code in onCreateView with its label. populateFeeds gives it the click listener
	 * that starts LoadMoreFeeds, and the scroll listener presses it with performClick when the
	 * bottom of the list is reached.
	 */
	Button LoadMoreButton;
	RelativeLayout Update, rl, rl2, rl3, LayoutAtI;
	EditText SharedMessageText, inputEmail, inputPassword;
	TextView loginErrorMsg;
	Menu menu;
	ImageButton ShareButton;
	LinearLayout tempUpdateLL, ll, ll_main;
	/**
	 * These row arrays run parallel to the model arrays: entry k of a model array is drawn by
	 * entry k of the matching RelativeLayout array. listViewHomePageFeeds is different. It holds
	 * one empty wrapper per counted update, and each wrapper receives its chosen row during the
	 * newest-first selection.
	 */
	RelativeLayout[] listViewHomePageFeeds, listViewFriendRequests,
			listViewFriends, listViewGroupSharedMessages,
			listViewGroupRecommendItem, listViewGroupRecommendItemInStore,
			listViewGroupRecommendStore, listViewGroupCheckInBusiness;
	/**
	 * llHomeFeeds collects the ordered wrappers, ll wraps llHomeFeeds, and centreLayout, taken
	 * from the inflated layout, hosts ll. After a tap on the friend-requests icon, centreLayout
	 * holds the request rows instead.
	 */
	LinearLayout llHomeFeeds, centreLayout, llFriends;
	SharedMessages SharedMessage;
	/**
	 * The section arrays of the response most recently passed to populateFeeds. LoadMoreFeeds
	 * appends them after the next page, so they grow with every loaded page. For example, 10 held
	 * entries plus a 10-entry page give 20, and the next load merges a further page with those 20.
	 */
	JSONArray jArraySharedMessages, jArrayRecommendItem,
			jArrayRecommendItemInStore, jArrayRecommendStore,
			jArrayFavBusiness, jArrayCheckIn, jArrayReviewBusiness,
			jArrayGroupSharedMessages, jArrayGroupRecommendItem,
			jArrayGroupRecommendItemInStore, jArrayGroupRecommendStore,
			jArrayGroupCheckIn, jArrayGroupReviewBusiness, friendsJArray;
	JSONObject jObjectSharedMessages, jObjectRecommendItem,
			jObjectRecommendItemInStore, jObjectRecommendStore, jObject,
			jObjectCheckIn, jObjectReviewBusiness, jObjectGroupSharedMessages,
			jObjectGroupRecommendItem, jObjectGroupRecommendItemInStore,
			jObjectGroupRecommendStore, jObjectGroupCheckIn,
			jObjectGroupReviewBusiness, json, jsonFavBusinesses, jsonProfile,
			returnJSON, currentFeedsJSON, friendsJSON;
	/**
	 * Model arrays decoded by Gson from the section arrays. Each is allocated with the same length
	 * as its section array and as its row array, so one index links all three.
	 */
	SharedMessages[] SharedMessagesArray;
	RecommendItem[] RecommendItemArray;
	RecommendItemInStore[] RecommendItemInStoreArray;
	RecommendStore[] RecommendStoreArray;
	ProfileClass[] Friends;
	GroupSharedMessages[] GroupSharedMessagesArray;
	GroupRecommendItem[] GroupRecommendItemArray;
	GroupRecommendItemInStore[] GroupRecommendItemInStoreArray;
	GroupRecommendStore[] GroupRecommendStoreArray;
	GroupCheckInBusiness[] GroupCheckInBusinessArray;
	SharedMessageComment returnedComment;
	CheckInBusiness[] CheckInBusinessArray;
	ReviewBusiness[] ReviewBusinessArray;
	RelativeLayout[] listViewSharedMessages, listViewRecommendItem,
			listViewRecommendItemInStore, listViewRecommendStore,
			listViewCheckInBusiness, listViewReviewBusiness;
	/**
	 * Starts empty in onCreateView. On every rebuild, populateFeeds places its views at the top of
	 * llHomeFeeds, ahead of the freshly chosen rows.
	 */
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;
	/**
	 * i is a field, not a local. The section loops and the friend-request loop in populateFeeds
	 * share it with the runnables they post. noOfResults and pageNo come from the last response
	 * and drive the paging decision and the next page number.
	 */
	int i, k, homeFeedsLayoutFlag, infoLayoutFlag, friendsLayoutFlag,
			dateSetFlag, likeUploadedFlag, pageNo, commentUploadedFlag,
			noOfResults;
	long currentNotifiedDate, lastNotifiedDate;
	/**
	 * Friend-request rows as decoded from FriendRequestsJSON. Column 0 is what the accept and
	 * reject tasks send to the server, columns 2 and 3 are joined into the displayed name, and
	 * column 4 is passed to the profile image lookup.
	 */
	String[][] FriendRequests;
	/**
	 * A bundle field that getUserNotificationsActionBar, getFriendFeedsActionBar and
	 * getGroupPageActionBar fill in doInBackground and then read back in onPostExecute as the
	 * extras of the screen they open.
	 */
	Bundle NewsFeedBundle;
	/**
	 * Local database helper. It supplies the current user's details, the unread count, and the
	 * stored friends, groups, news feed and friend or group feeds that the action-bar tasks read
	 * instead of calling the server.
	 */
	DatabaseHandler dh;
	/**
	 * refreshDate and LastNotifiedString keep the raw Date and LastNotifiedDate strings of the
	 * last response, because the load-more request sends them back unchanged. messageType tells
	 * loadUserNotifications whether to open the friend-request list after populating.
	 */
	String email, password, refreshDate, LastNotifiedString, messageType,
			SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * populateFeeds declares a local formatter with this same name, so the time text on its rows
	 * comes from that local instance and not from this field.
	 */
	SQLDateTimeFormatter dateFormatter;
	/**
	 * Captured once in onCreateView. Every task and open method uses it for contexts, transitions,
	 * toasts and finish, so none of them may run before onCreateView.
	 */
	Activity parentActivity;
	/**
	 * Parsed from LastNotifiedDate. A comment, or a group post, counts as new only when its time
	 * is strictly after this instant. An equal time does not count.
	 */
	Date lastNotifiedDateObj;
	/**
	 * Running maximum of last-modified times within one selection slot. It is reset to 0 at the
	 * start of each slot and ends as the time of the row that slot holds.
	 */
	long timeFlag;
	static final int DATE_DIALOG_ID = 0;
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * The session check runs before anything else. When the user is not logged in, LoginActivity
	 * is started and the parent is finished, but the method does not return there. It still
	 * inflates and returns the layout, and the fetch further down is skipped because it repeats
	 * the login test.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentActivity = getActivity();
		final UserFunctions loginFunction = new UserFunctions(
				parentActivity.getApplicationContext());
		userFunctions = new UserFunctions(parentActivity.getApplicationContext());
		if (loginFunction.isUserLoggedIn(parentActivity
				.getApplicationContext())) {
		} else {
			// user is not logged in show login screen
			Intent i = new Intent(parentActivity.getApplicationContext(),
					LoginActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, an existing LoginActivity in the task is brought
			// forward and the activities above it are closed, instead of a second copy being
			// stacked on top.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			// The parent activity is finished, so pressing back on the login screen does not
			// return to a signed-out notifications page.
			parentActivity.finish();
		}

		super.onCreate(savedInstanceState);
		/** Inflating the current view */
		ll_main = (LinearLayout) inflater.inflate(
				R.layout.homepagenotifications, container, false);
		// Both badges start hidden; populateFeeds shows them with a "+n" text only when it finds
		// updates or requests. Everything from here to the fetch is guarded by one catch that
		// discards errors. The layout is then returned even if setup stopped part way, leaving the
		// later fields unset.
		try {
			((TextView) ll_main.findViewById(R.id.tv_restaurant_events_button))
					.setVisibility(View.GONE);
			((TextView) ll_main
					.findViewById(R.id.tv_notification_friend_requests))
					.setVisibility(View.GONE);
			gson = new Gson();
			dh = new DatabaseHandler(parentActivity.getApplicationContext());
			// The button is built in code with its label only. populateFeeds attaches the
			// load-more listener to it on each rebuild, replacing any earlier listener.
			LoadMoreButton = new Button(parentActivity);
			LoadMoreButton.setText("Load more");
			LayoutAtI = new RelativeLayout(parentActivity);
			SharedMessagesArrayListRL = new ArrayList<RelativeLayout>();
			userFunction = new UserFunctions(
					parentActivity.getApplicationContext());
			dateFormatter = new SQLDateTimeFormatter();
			// timeFlag starts at 0, the same value the selection loop resets it to at the start of
			// every slot.
			timeFlag = 0;
			llFriends = new LinearLayout(parentActivity);
			llFriends.setOrientation(LinearLayout.VERTICAL);
			llHomeFeeds = new LinearLayout(parentActivity);
			llHomeFeeds.setOrientation(LinearLayout.VERTICAL);
			// centreLayout is the one container from the inflated layout that populateFeeds and
			// the friend-request handler clear and refill, so the feed and the request list take
			// turns in it.
			centreLayout = (LinearLayout) ll_main
					.findViewById(R.id.results_display_layout);
			// ll and llHomeFeeds are vertical layouts built in code. At the end of each rebuild,
			// populateFeeds puts llHomeFeeds into ll and ll into centreLayout.
			ll = new LinearLayout(parentActivity);
			ll.setOrientation(LinearLayout.VERTICAL);
			homeFeedsLayoutFlag = 0;
			infoLayoutFlag = 0;
			friendsLayoutFlag = 0;
			gson = new Gson();
			// A fresh bundle, so the action-bar notification task always has one to fill and pass
			// on.
			NewsFeedBundle = new Bundle();
			dh = new DatabaseHandler(parentActivity.getApplicationContext());

			// only load notifications when there are unread ones
			if (userFunctions.isUserLoggedIn(parentActivity
					.getApplicationContext()) == true
					&& !dh.getNotifCount().equals("0")) {
				// Set before the task starts because loadUserNotifications reads it in
				// onPostExecute. With "getNotifications", the friend-request list is not opened
				// automatically after populating.
				messageType = "getNotifications";
				// Five strings go to getNewsFeedNotificationJSON: the user id, "1", "10", and then
				// "101" twice. The two "101" values sit in the places where the load-more request
				// sends refreshDate and LastNotifiedString.
				new loadUserNotifications()
						.execute((String) dh.getUserDetails().get(
								"consumerAlroraId"), 1 + "", 10 + "",
								101 + "", 101 + "");
			}
		} catch (Exception e) {
		}
		// The view is returned at once. The rows appear only later, when loadUserNotifications
		// finishes and calls populateFeeds on the main thread.
		return ll_main;
	}
	
	
	/**
	 * Rebuilds the notifications screen from one server response. It fills the friend-request
	 * badge and list, renders every feed type, counts new updates, orders them newest first and
	 * wires paging. Any exception, including a missing key or an unparsable date, is swallowed by
	 * the final catch. The screen is then left as far as it got.
	 */
	public void populateFeeds(final JSONObject jObject) {
		
		gson = new Gson();
		// The response is stored before anything can fail, so the events button and the load-more
		// request reuse this exact object. When LoadMoreFeeds passes null, the clears below still
		// run and the first read in the try throws, which leaves the screen empty.
		currentFeedsJSON = jObject;
		// Everything is cleared first because this method is called again by the events button.
		// Without the clear, views would be added twice and addView would fail on children that
		// already have a parent.
		llHomeFeeds.removeAllViews();
		// ll is emptied so that llHomeFeeds can be added to it again at the end without already
		// having a parent.
		ll.removeAllViews();
		// Clearing centreLayout also drops any friend-request rows shown there, so a rebuild
		// always ends by showing the feed.
		centreLayout.removeAllViews();
		// Resets the stored notification count, so opening this screen counts as having seen the
		// notifications.
		dh.resetNotifCount();
		
		// Re-adds the kept views in reverse list order. Element z goes to index size-1-z, so the
		// last list element ends up at the top. The views must be detached first, which the
		// removeAllViews just above ensures.
		for(int z=SharedMessagesArrayListRL.size()-1;z>=0;z--)
		{
			// For example, three kept views [A, B, C] are added as follows. C goes in at index 0,
			// B at index 1 and A at index 2, so the layout reads C, B, A before the selected rows
			// follow.
			llHomeFeeds.addView(SharedMessagesArrayListRL.get(z),SharedMessagesArrayListRL.size()-1-z);
		}
		
		// The feed container is attached to centreLayout only at the very end. A failure anywhere
		// before that therefore leaves the centre area empty, even though rows and badges were
		// already built.
		try {

			// Read first and kept in the field for the paging test at the end. A missing or
			// non-integer value stops the rebuild here, before any badge changes.
			noOfResults = jObject.getInt("noOfResults");
			// Each friend request is a string row. The code reads index 2 and index 3 as the two
			// name parts and index 4 as the profile image id, so every row needs at least five
			// entries.
			FriendRequests = gson.fromJson(jObject.getString("FriendRequestsJSON"), String[][].class);
			// The date must match yyyy-MM-dd HH:mm:ss. Otherwise a ParseException aborts the whole
			// method through the outer catch. Every comment time is compared against this value.
			lastNotifiedDateObj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jObject.getString("LastNotifiedDate"));
			// The raw string is kept alongside the parsed date because the load-more request sends
			// it back unchanged as its fifth argument.
			LastNotifiedString = jObject.getString("LastNotifiedDate");
			gson = new Gson();
			
			
			// The inflater is kept in a field because the friend-request click handler inflates
			// rows after this method has returned.
			layoutInflater = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// This local shadows the dateFormatter field for the rest of the method, including the
			// row time text of every section.
			SQLDateTimeFormatter dateFormatter = new SQLDateTimeFormatter();
			
			((ImageView) ll_main.findViewById(R.id.restaurant_events_button)).setOnClickListener(new OnClickListener() {
				
				// The events button only re-renders the stored response. The unread count was
				// already reset by the first pass, so a second pass shows the same rows, with the
				// kept views re-added at the top.
				@Override
				public void onClick(View arg0) {
					
					// Re-runs the whole rebuild from the stored response, with no new network
					// fetch.
					populateFeeds(currentFeedsJSON);
					
				}
			});
			
			// An empty friend-request array hides the badge. Otherwise the badge shows "+n".
			if(FriendRequests.length == 0)
			{
				((TextView) ll_main.findViewById(R.id.tv_notification_friend_requests)).setVisibility(View.GONE);
			}
			else
			{
				((TextView) ll_main.findViewById(R.id.tv_notification_friend_requests)).setText("+" + Integer.toString(FriendRequests.length));
				((TextView) ll_main.findViewById(R.id.tv_notification_friend_requests)).setVisibility(View.VISIBLE);
			}
			
			((ImageView) ll_main.findViewById(R.id.notification_friend_requests)).setOnClickListener(new OnClickListener() {
				
				// Friend requests are drawn on demand into centreLayout, replacing the feed until
				// the next rebuild. FriendRequests is read at tap time, so the list reflects any
				// accept or reject that has already finished.
				@Override
				public void onClick(View arg0) {
					
					// Looked up on every tap, so the cancel below runs each time the list is
					// opened, even when the notification is already gone.
					NotificationManager notificationManager = (NotificationManager)parentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
					// Clears the posted system notification with this id once the user opens the
					// friend requests.
					notificationManager.cancel(23425434);
			
					// The centre area is rebuilt on each tap, so repeat taps do not stack the
					// rows.
					centreLayout.removeAllViews();
					// Sized from the current table, so after an accept or reject shrinks it, the
					// redraw has one row fewer.
					listViewFriendRequests = new RelativeLayout[FriendRequests.length];
					
					// The loop index is the field i, which the section loops of populateFeeds also
					// use. The buttons therefore carry their row number in their tag instead of
					// reading i when clicked.
					for (i = 0; i < FriendRequests.length; i++) {
						
						// Each row is inflated without a parent and added to centreLayout at the
						// end of its iteration.
						listViewFriendRequests[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfriendrequest, null);
						((TextView) listViewFriendRequests[i].findViewById(R.id.profile_friend_name)).setText(FriendRequests[i][2] + " " + FriendRequests[i][3] + " sent you a friend request");
						((Button) listViewFriendRequests[i].findViewById(R.id.imageView1)).setTag(Integer.toString(i));
						((Button) listViewFriendRequests[i].findViewById(R.id.imageView2)).setTag(Integer.toString(i));
						
						((Button) listViewFriendRequests[i].findViewById(R.id.imageView1)).setOnClickListener(new OnClickListener() {
							
							// Accept sends the button's tag, the row index as a string, which
							// acceptFriendRequest parses back to find column 0 of that row.
							@Override
							public void onClick(View view) {
								new acceptFriendRequest().execute(new String[] {
									(String)view.getTag()
								});
								
							}
						});
						
						((Button) listViewFriendRequests[i].findViewById(R.id.imageView2)).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View view) {
								// Reject works the same way through rejectFriendRequest, using the
								// identical tag on the second button.
								new rejectFriendRequest().execute(new String[] {
									(String)view.getTag()
								});
								
							}
						});
							
						// The profile image is loaded through runOnUiThread after the row is
						// built. It reads i when the runnable runs, not when it is posted.
						parentActivity.runOnUiThread(new Runnable() {

						    // This click handler runs on the main thread, and runOnUiThread runs
						    // its action at once when called there. The image is therefore set
						    // while i still names this row.
						    public void run() {
						    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
						    	// Column 4 of the request row is the value handed to the profile
						    	// image lookup.
						    	Drawable d = userFunction.getProfileImageJSON(FriendRequests[i][4]);
						    	((ImageView) listViewFriendRequests[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
						    }
						});
							
						centreLayout.addView(listViewFriendRequests[i]);
					}
			
			       
				}
			});
			
			
			// pageNo comes as a string and is parsed. The next page requested is pageNo+1.
			pageNo = Integer.parseInt(jObject.getString("pageNo"));
			// Kept for the load-more request, which sends it back as its fourth argument.
			refreshDate = jObject.getString("Date");
			
			// Cancels a posted system notification by a fixed id. It is a different id from the
			// one the friend-request tap cancels.
			NotificationManager nManager = (NotificationManager)parentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears the posted system notification with this id, because the feed updates are now
			// on screen.
			nManager.cancel(23425433);
			
			// Every section key must be present and hold a JSON array string. A missing key throws
			// a JSONException and stops the rebuild.
			jArraySharedMessages = new JSONArray(jObject.getString("getSharedMessagesNewsFeedJSON"));
	        jArrayRecommendItemInStore = new JSONArray(jObject.getString("getRecommendItemInStoreNewsFeedJSON"));
	        jArrayRecommendItem = new JSONArray(jObject.getString("getRecommendItemNewsFeedJSON"));
	        jArrayRecommendStore = new JSONArray(jObject.getString("getRecommendStoreNewsFeedJSON"));
	        jArrayReviewBusiness = new JSONArray(jObject.getString("getReviewBusinessNewsFeedJSON"));
	        jArrayCheckIn = new JSONArray(jObject.getString("getCheckInNewsFeedJSON"));
	        // The group sections use the same key pattern with a Group prefix. Their rows are
	        // built with the group comment check and open the group renderer when tapped.
	        jArrayGroupSharedMessages = new JSONArray(jObject.getString("getGroupSharedMessagesNewsFeedJSON"));
	        jArrayGroupRecommendItemInStore = new JSONArray(jObject.getString("getGroupRecommendItemInStoreNewsFeedJSON"));
	        jArrayGroupRecommendItem = new JSONArray(jObject.getString("getGroupRecommendItemNewsFeedJSON"));
	        jArrayGroupRecommendStore = new JSONArray(jObject.getString("getGroupRecommendStoreNewsFeedJSON"));
	        jArrayGroupCheckIn = new JSONArray(jObject.getString("getGroupCheckInNewsFeedJSON"));
	        
	        // The model array and the view array are sized alike, so index i links an entry to its
	        // row in the selection loop.
	        SharedMessagesArray = new SharedMessages[jArraySharedMessages.length()];
	        listViewSharedMessages = new RelativeLayout[jArraySharedMessages.length()];
	        
	        // One string is reused for every entry of every section. It is reset to empty before
	        // each entry is described, and the group and fallback branches overwrite it.
	        String Notification;
	        
	        // Each entry is decoded, given its own row and described here. The row is not attached
	        // in this loop; it is placed only during the newest-first selection further down.
	        for (i = 0; i < jArraySharedMessages.length(); i++) {
	        	JSONObject e = jArraySharedMessages.getJSONObject(i);
	        	// The JSON entry is turned back into text and decoded by Gson into the model
	        	// class, whose getters drive the rest of the loop.
	        	SharedMessagesArray[i] = gson.fromJson(e.toString(),SharedMessages.class);
	        					
	        	// Every section uses this same row layout. Only the text, avatar, time, tag and,
	        	// for group sections, the group label differ.
	        	listViewSharedMessages[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
	        					
	        	Notification = "";
	        	// Both counters restart for each entry. noOfNonUserComments becomes the total from
	        	// the first pass, and counter tracks the position reached in the second.
	        	int noOfNonUserComments = 0,counter = 0;
	        		
	        	// First pass over the comments: counts the qualifying comments so the second pass
	        	// knows which name is last. A comment qualifies when its author is not the current
	        	// user, it is newer than lastNotifiedDateObj, and isSharedMessageMultipleComment
	        	// accepts it.
	        	for(int j = 0;j<SharedMessagesArray[i].getComments().length;j++)
	        	{
	        		// A comment time that is not in yyyy-MM-dd HH:mm:ss throws a ParseException
	        		// here. That ends the whole rebuild through the outer catch, not just this
	        		// entry.
	        		Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
	        		// The current user's id is read from the local database for every comment
	        		// tested. Comments by that user never count, whatever their time.
	        		if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        			&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(),j))
	        		noOfNonUserComments++;
	        		
	        	}
	        				
	        	// Second pass: builds the text from the qualifying commenters in array order.
	        	// Worked results: one comment gives "A commented on your message ". Two give "A
	        	// and B commented on ... message ". Three give "A, B  and 1 others commented on
	        	// ... message ". Five give "A, B,  and 3 others commented on ... message ". The
	        	// third qualifying name is never printed; the break at 246 replaces it and the
	        	// rest with the count.
	        	for(int j = 0;j<SharedMessagesArray[i].getComments().length;j++)
	        	{
	        		Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
	        		if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        			&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(),j))
	        		{
	        			counter++;
	        			// counter == 3 is checked first, so from three commenters upward the
	        			// sentence always ends with " and n-2 others" and the loop stops.
	        			if(counter == 3)
	        			{
	        				// "your " is used when the current user uploaded the entry. Otherwise
	        				// the uploader's name plus "'s " is used.
	        				Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (SharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(SharedMessagesArray[i].getUploaderName().concat("'s ")))  + "message ";
	        				// The loop stops at the third qualifying comment, so the names of
	        				// later commenters are never read.
	        				break;
	        			}
	        					
	        			else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
	        			{
	        				// Reached for the last name only when there are exactly two qualifying
	        				// comments, because with three or more the loop has already stopped.
	        				// For an entry uploaded by U and commented by A then B, the parts are
	        				// "A " and " and B commented on U's message ", which leaves two spaces
	        				// before "and".
	        				Notification += " and " + SharedMessagesArray[i].getComments()[j].getUploaderName() + " commented on " + (SharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(SharedMessagesArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
	        			}
	        			else if(noOfNonUserComments == 1)
	        			{
	        				// The single-commenter form: the name is followed directly by the
	        				// verb, with no "and".
	        				Notification += SharedMessagesArray[i].getComments()[j].getUploaderName() + " commented on " + (SharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(SharedMessagesArray[i].getUploaderName().concat("'s ")))  + "message ";	
	        			}	
	        			else if(counter == noOfNonUserComments-1)
	        			{
	        				// Reached for the first of exactly two qualifying names, or the second
	        				// of exactly three. The trailing space joins the name to the " and"
	        				// text that follows.
	        				Notification += SharedMessagesArray[i].getComments()[j].getUploaderName() + " ";
	        			}
	        			else
	        			{
	        				// Used for the first name when there are three or more qualifying
	        				// comments, and for the second name as well when there are four or
	        				// more. Each of these names gets ", " appended.
	        				Notification += SharedMessagesArray[i].getComments()[j].getUploaderName() + ", ";
	        			}
	        		}
	        				
	        	}
	        	// Fallback when no comment qualified, for example when every new comment came from
	        	// the current user or all are older than the last notification.
	        	if(Notification.equals(""))
	        	{
	        		Notification = "New comments on " + SharedMessagesArray[i].getUploaderName() + "'s message";
	        	}
	        					
	        	((TextView) listViewSharedMessages[i].findViewById(R.id.profile_friend_name)).setText(Notification);
	        				
	        	// Sets the avatar from the first qualifying commenter, or from the uploader when
	        	// the entry has no comments at all. An entry with comments of which none qualify
	        	// keeps the layout's default image. A parse failure here only skips the avatar.
	        	parentActivity.runOnUiThread(new Runnable() {

	        		// populateFeeds runs on the main thread here, so this runnable runs before
	        		// runOnUiThread returns and reads the same i as the surrounding loop.
	        		public void run() {
	        			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
	        			// Only a ParseException is caught inside the runnable. The same comment
	        			// times were already parsed by the passes above, so a parse failure would
	        			// have ended the rebuild before this point.
	        			try{
	        				for(int j = 0;j<SharedMessagesArray[i].getComments().length;j++)
	        				{
	        					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
	        					if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(),j))	        					{
	        						// The avatar is taken from the first qualifying comment in
	        						// array order, the same comment whose author is named first in
	        						// the text.
	        						Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getComments()[j].getCommentatorProfileId());
	        						((ImageView) listViewSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
	        						break;
	        					}
	        				}
	        			
	        				// Entries with no comments at all show the uploader's image instead.
	        				if(SharedMessagesArray[i].getComments().length == 0)
	        				{
	        					Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getUploaderProfileId());
	        					((ImageView) listViewSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
	        				}
	        					
	        					

	        			}catch(ParseException e){

	        			}
	        		}
	        	});
	        			
	        			
	        	((TextView) listViewSharedMessages[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(SharedMessagesArray[i].getTime()));
	    		// The tag holds a one-entry payload shaped like the feed JSON: this entry's
	    		// section carries the serialized object and every other section is an empty list.
	    		// The click handler hands the tag string to RenderNewsFeedNotification.
	    		listViewSharedMessages[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[" + gson.toJson(SharedMessagesArray[i]).replace("\\", "\\\\") + "]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
	        			
	        	// The view's own tag is read at click time, so each row opens its own entry
	        	// without capturing the loop index.
	        	listViewSharedMessages[i].setOnClickListener(new OnClickListener() {
	        		
	        		@Override
	        		public void onClick(View arg0) {
	        			// The handler reads the tag of the row that was clicked and hands it to
	        			// RenderNewsFeedNotification, which passes the string on unchanged.
	        			new RenderNewsFeedNotification().execute(new String[] {
	        					(String)arg0.getTag()
	        			});
	        			
	        		}
	        	});
	        }
	        
	        // Item-in-store recommendations follow the same build as shared messages. There are
	        // two passes over the comments, the same sentence rules ending in "message ", the
	        // avatar from the first qualifying commenter, and a single-entry tag.
	        RecommendItemInStoreArray = new RecommendItemInStore[jArrayRecommendItemInStore.length()];
	        listViewRecommendItemInStore = new RelativeLayout[jArrayRecommendItemInStore.length()];
	        
	        for (i = 0; i < jArrayRecommendItemInStore.length(); i++) {
				JSONObject e = jArrayRecommendItemInStore.getJSONObject(i);
				RecommendItemInStoreArray[i] = gson.fromJson(e.toString(),RecommendItemInStore.class);
								
				listViewRecommendItemInStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				// These comments are checked with isSharedMessageMultipleComment, the same
				// first-comment-per-author rule the shared messages use.
				for(int j = 0;j<RecommendItemInStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
					if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<RecommendItemInStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
					if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							// Four qualifying commenters give noOfNonUserComments - 2 = 2 here, so
							// the sentence ends " and 2 others commented on " followed by "your "
							// or the uploader's name.
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (RecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendItemInStoreArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (RecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendItemInStoreArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (RecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendItemInStoreArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}
				}
				// The fallback names the uploader even when the current user uploaded the entry,
				// unlike the "your " wording used in the sentences above.
				if(Notification.equals(""))
				{
					Notification = "New comments on " + RecommendItemInStoreArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<RecommendItemInStoreArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
								if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(RecommendItemInStoreArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getUploaderProfileId());
								((ImageView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewRecommendItemInStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemInStoreArray[i].getTime()));
				// The entry is placed inside a single-quoted string value, so its backslashes are
				// doubled first. Parsing the outer object turns each pair back into one, and the
				// inner JSON keeps its escapes. org.json accepts the single quotes used here for
				// keys and values.
				listViewRecommendItemInStore[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[" + gson.toJson(RecommendItemInStoreArray[i]).replace("\\", "\\\\") + "]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
							
				listViewRecommendItemInStore[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						new RenderNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        			
	        }
	        
	        // Item recommendations are built with the same steps. Only the model class and the
	        // section key in the row's tag differ.
	        RecommendItemArray = new RecommendItem[jArrayRecommendItem.length()];
	        listViewRecommendItem = new RelativeLayout[jArrayRecommendItem.length()];
	        
	        for (i = 0; i < jArrayRecommendItem.length(); i++) {
				JSONObject e = jArrayRecommendItem.getJSONObject(i);
				RecommendItemArray[i] = gson.fromJson(e.toString(),RecommendItem.class);
								
				listViewRecommendItem[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<RecommendItemArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
					if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<RecommendItemArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
					if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (RecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendItemArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + RecommendItemArray[i].getComments()[j].getUploaderName() + " commented on " + (RecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendItemArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += RecommendItemArray[i].getComments()[j].getUploaderName() + " commented on " + (RecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendItemArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += RecommendItemArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += RecommendItemArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + RecommendItemArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewRecommendItem[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<RecommendItemArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
								if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(RecommendItemArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getUploaderProfileId());
								((ImageView) listViewRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
					   	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewRecommendItem[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemArray[i].getTime()));
				// Here the serialized entry fills getRecommendItemNewsFeedJSON, the other five
				// personal sections stay empty, and pageNo is "1".
				listViewRecommendItem[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[" + gson.toJson(RecommendItemArray[i]).replace("\\", "\\\\") + "]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
							
				listViewRecommendItem[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        // Store recommendations, built like the personal sections above, with the same
	        // sentence wording.
	        RecommendStoreArray = new RecommendStore[jArrayRecommendStore.length()];
	        listViewRecommendStore = new RelativeLayout[jArrayRecommendStore.length()];
	        
	        for (i = 0; i < jArrayRecommendStore.length(); i++) {
				JSONObject e = jArrayRecommendStore.getJSONObject(i);
				RecommendStoreArray[i] = gson.fromJson(e.toString(),RecommendStore.class);
								
				listViewRecommendStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<RecommendStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
					if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<RecommendStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
					if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (RecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendStoreArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + RecommendStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (RecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendStoreArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += RecommendStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (RecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendStoreArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += RecommendStoreArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += RecommendStoreArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + RecommendStoreArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewRecommendStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<RecommendStoreArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
								if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(RecommendStoreArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getUploaderProfileId());
								((ImageView) listViewRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewRecommendStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(RecommendStoreArray[i].getTime()));
				// The store entry goes under getRecommendStoreNewsFeedJSON, so the tag string
				// carries a feed containing only this one entry.
				listViewRecommendStore[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[" + gson.toJson(RecommendStoreArray[i]).replace("\\", "\\\\") + "]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
							
				listViewRecommendStore[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        // Business reviews are built the same way. Their text also ends in "message ", because
	        // the sentence wording does not depend on the section.
	        ReviewBusinessArray = new ReviewBusiness[jArrayReviewBusiness.length()];
	        listViewReviewBusiness = new RelativeLayout[jArrayReviewBusiness.length()];
	        
	        for (i = 0; i < jArrayReviewBusiness.length(); i++) {
				JSONObject e = jArrayReviewBusiness.getJSONObject(i);
				ReviewBusinessArray[i] = gson.fromJson(e.toString(),ReviewBusiness.class);
								
				listViewReviewBusiness[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<ReviewBusinessArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
					if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<ReviewBusinessArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
					if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (ReviewBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(ReviewBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + ReviewBusinessArray[i].getComments()[j].getUploaderName() + " commented on " + (ReviewBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(ReviewBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += ReviewBusinessArray[i].getComments()[j].getUploaderName() + " commented on " + (ReviewBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(ReviewBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += ReviewBusinessArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += ReviewBusinessArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + ReviewBusinessArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<ReviewBusinessArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
								if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(ReviewBusinessArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getUploaderProfileId());
								((ImageView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewReviewBusiness[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(ReviewBusinessArray[i].getTime()));
				// The review is placed in getReviewBusinessNewsFeedJSON of the tag, and the other
				// sections stay empty.
				listViewReviewBusiness[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[" + gson.toJson(ReviewBusinessArray[i]).replace("\\", "\\\\") + "]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
							
				listViewReviewBusiness[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        // Check-ins are read from getCheckInNewsFeedJSON and built like the other personal
	        // sections.
	        CheckInBusinessArray = new CheckInBusiness[jArrayCheckIn.length()];
	        listViewCheckInBusiness = new RelativeLayout[jArrayCheckIn.length()];
	        
	        for (i = 0; i < jArrayCheckIn.length(); i++) {
				JSONObject e = jArrayCheckIn.getJSONObject(i);
				CheckInBusinessArray[i] = gson.fromJson(e.toString(),CheckInBusiness.class);
								
				listViewCheckInBusiness[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<CheckInBusinessArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
					if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<CheckInBusinessArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
					if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (CheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(CheckInBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + CheckInBusinessArray[i].getComments()[j].getUploaderName() + " commented on " + (CheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(CheckInBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += CheckInBusinessArray[i].getComments()[j].getUploaderName() + " commented on " + (CheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(CheckInBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += CheckInBusinessArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += CheckInBusinessArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + CheckInBusinessArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<CheckInBusinessArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
								if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(CheckInBusinessArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getUploaderProfileId());
								((ImageView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewCheckInBusiness[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(CheckInBusinessArray[i].getTime()));
				// The check-in goes into getCheckInNewsFeedJSON. As in every personal tag, no
				// group keys are present.
				listViewCheckInBusiness[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[" + gson.toJson(CheckInBusinessArray[i]).replace("\\", "\\\\") + "]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
							
				listViewCheckInBusiness[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        // Group sections differ from personal ones in three ways. Comments are tested with
	        // isGroupSharedMessageMultipleComment, an uncommented post by someone else gets its
	        // own sentence, and the row is labelled as a conversation or a group and opens the
	        // group renderer.
	        GroupSharedMessagesArray = new GroupSharedMessages[jArrayGroupSharedMessages.length()];
	        listViewGroupSharedMessages = new RelativeLayout[jArrayGroupSharedMessages.length()];
	        
	        for (i = 0; i < jArrayGroupSharedMessages.length(); i++) {
				JSONObject e = jArrayGroupSharedMessages.getJSONObject(i);
				GroupSharedMessagesArray[i] = gson.fromJson(e.toString(),GroupSharedMessages.class);
								
				listViewGroupSharedMessages[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<GroupSharedMessagesArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
					if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<GroupSharedMessagesArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
					if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupSharedMessagesArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupSharedMessagesArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupSharedMessagesArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}				
				}
				// For a group entry with no comments posted by someone else, this "just posted"
				// text replaces the comment sentence. It runs before the empty-text fallback
				// below.
				if(GroupSharedMessagesArray[i].getComments().length == 0 && !GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")))
				{
					// This sits after both passes, so it only replaces an empty text: with no
					// comments, the passes added nothing.
					Notification = GroupSharedMessagesArray[i].getUploaderName() + " just posted a message";
				}
				if(Notification.equals(""))
				{
					// Reached when comments exist but none qualify, or when the current user
					// uploaded a post that has no comments.
					Notification = "New comments on " + GroupSharedMessagesArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<GroupSharedMessagesArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
								if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(GroupSharedMessagesArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(GroupSharedMessagesArray[i].getUploaderProfileId());
								((ImageView) listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewGroupSharedMessages[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupSharedMessagesArray[i].getTime()));
				
				// substring(0,3) throws when the group id is shorter than three characters. The
				// catch at the end of the method then ends the whole rebuild. Ids starting with
				// "100" are labelled "Conversation"; all other ids get the group icon instead.
				if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("100"))
				{
					((TextView) listViewGroupSharedMessages[i].findViewById(R.id.groupname)).setText("Conversation");
				}
				else
				{
					((ImageView) listViewGroupSharedMessages[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				}
				
				// Group entries use the group section keys, and the click goes to
				// RenderGroupNewsFeedNotification rather than the personal renderer.
				listViewGroupSharedMessages[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[" + gson.toJson(GroupSharedMessagesArray[i]).replace("\\", "\\\\") + "]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
							
				listViewGroupSharedMessages[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// Group rows go to RenderGroupNewsFeedNotification, which adds empty group
						// id, name and member-count entries to the bundle.
						new RenderGroupNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        // Group item-in-store posts use the same group build. An uncommented post by someone
	        // else reads "just shared an item".
	        GroupRecommendItemInStoreArray = new GroupRecommendItemInStore[jArrayGroupRecommendItemInStore.length()];
	        listViewGroupRecommendItemInStore = new RelativeLayout[jArrayGroupRecommendItemInStore.length()];
	        
	        for (i = 0; i < jArrayGroupRecommendItemInStore.length(); i++) {
				JSONObject e = jArrayGroupRecommendItemInStore.getJSONObject(i);
				GroupRecommendItemInStoreArray[i] = gson.fromJson(e.toString(),GroupRecommendItemInStore.class);
								
				listViewGroupRecommendItemInStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<GroupRecommendItemInStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
					if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<GroupRecommendItemInStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
					if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendItemInStoreArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendItemInStoreArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendItemInStoreArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}				
				}
				if(GroupRecommendItemInStoreArray[i].getComments().length == 0 && !GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")))
				{
					// Items in a group with no comments and posted by someone else read "just
					// shared an item".
					Notification = GroupRecommendItemInStoreArray[i].getUploaderName() + " just shared an item";
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + GroupRecommendItemInStoreArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<GroupRecommendItemInStoreArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
								if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(GroupRecommendItemInStoreArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemInStoreArray[i].getUploaderProfileId());
								((ImageView) listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewGroupRecommendItemInStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemInStoreArray[i].getTime()));
				
				// Only rows whose group id does not start with "100" get the group icon. Rows that
				// do start with it keep the layout's image and get the "Conversation" label
				// instead.
				if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0,3).equals("100"))
				{
					((TextView) listViewGroupRecommendItemInStore[i].findViewById(R.id.groupname)).setText("Conversation");
				}
				else
				{
					((ImageView) listViewGroupRecommendItemInStore[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				}
				
				// The group tag carries five group keys and no personal ones, with this entry
				// under getGroupRecommendItemInStoreNewsFeedJSON.
				listViewGroupRecommendItemInStore[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[" + gson.toJson(GroupRecommendItemInStoreArray[i]).replace("\\", "\\\\") + "]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
							
				listViewGroupRecommendItemInStore[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderGroupNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        // Group item recommendations follow the same wording rules as group items in store,
	        // including "just shared an item".
	        GroupRecommendItemArray = new GroupRecommendItem[jArrayGroupRecommendItem.length()];
	        listViewGroupRecommendItem = new RelativeLayout[jArrayGroupRecommendItem.length()];
	        
	        for (i = 0; i < jArrayGroupRecommendItem.length(); i++) {
				JSONObject e = jArrayGroupRecommendItem.getJSONObject(i);
				GroupRecommendItemArray[i] = gson.fromJson(e.toString(),GroupRecommendItem.class);
								
				listViewGroupRecommendItem[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<GroupRecommendItemArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
					if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<GroupRecommendItemArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
					if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendItemArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + GroupRecommendItemArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendItemArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += GroupRecommendItemArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendItemArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += GroupRecommendItemArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += GroupRecommendItemArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}				
				}
				if(GroupRecommendItemArray[i].getComments().length == 0 && !GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")))
				{
					Notification = GroupRecommendItemArray[i].getUploaderName() + " just shared an item";
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + GroupRecommendItemArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<GroupRecommendItemArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
								if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(GroupRecommendItemArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemArray[i].getUploaderProfileId());
								((ImageView) listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewGroupRecommendItem[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemArray[i].getTime()));
				
				if(GroupRecommendItemArray[i].getGroupId().substring(0,3).equals("100"))
				{
					((TextView) listViewGroupRecommendItem[i].findViewById(R.id.groupname)).setText("Conversation");
				}
				else
				{
					((ImageView) listViewGroupRecommendItem[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				}
				
				listViewGroupRecommendItem[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[" + gson.toJson(GroupRecommendItemArray[i]).replace("\\", "\\\\") + "]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
							
				listViewGroupRecommendItem[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderGroupNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        // Group store recommendations. Here an uncommented post by someone else reads "just
	        // posted a message", the same wording as group messages.
	        GroupRecommendStoreArray = new GroupRecommendStore[jArrayGroupRecommendStore.length()];
	        listViewGroupRecommendStore = new RelativeLayout[jArrayGroupRecommendStore.length()];
	        
	        for (i = 0; i < jArrayGroupRecommendStore.length(); i++) {
				JSONObject e = jArrayGroupRecommendStore.getJSONObject(i);
				GroupRecommendStoreArray[i] = gson.fromJson(e.toString(),GroupRecommendStore.class);
								
				listViewGroupRecommendStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<GroupRecommendStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
					if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<GroupRecommendStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
					if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendStoreArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendStoreArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendStoreArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}				
				}
				if(GroupRecommendStoreArray[i].getComments().length == 0 && !GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")))
				{
					Notification = GroupRecommendStoreArray[i].getUploaderName() + " just posted a message";
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + GroupRecommendStoreArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<GroupRecommendStoreArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
								if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(GroupRecommendStoreArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(GroupRecommendStoreArray[i].getUploaderProfileId());
								((ImageView) listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewGroupRecommendStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendStoreArray[i].getTime()));
				
				if(GroupRecommendStoreArray[i].getGroupId().substring(0,3).equals("100"))
				{
					((TextView) listViewGroupRecommendStore[i].findViewById(R.id.groupname)).setText("Conversation");
				}
				else
				{
					((ImageView) listViewGroupRecommendStore[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				}
				
				listViewGroupRecommendStore[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[" + gson.toJson(GroupRecommendStoreArray[i]).replace("\\", "\\\\") + "]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
							
				listViewGroupRecommendStore[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderGroupNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	       
	        // Group check-ins are built like the other group sections, but their no-comment
	        // sentence names the business.
	        GroupCheckInBusinessArray = new GroupCheckInBusiness[jArrayGroupCheckIn.length()];
	        listViewGroupCheckInBusiness = new RelativeLayout[jArrayGroupCheckIn.length()];
	        
	        for (i = 0; i < jArrayGroupCheckIn.length(); i++) {
				JSONObject e = jArrayGroupCheckIn.getJSONObject(i);
				GroupCheckInBusinessArray[i] = gson.fromJson(e.toString(),GroupCheckInBusiness.class);
								
				listViewGroupCheckInBusiness[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<GroupCheckInBusinessArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
					if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<GroupCheckInBusinessArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
					if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupCheckInBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupCheckInBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupCheckInBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}				
				}
				if(GroupCheckInBusinessArray[i].getComments().length == 0 && !GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")))
				{
					// Check-ins in a group with no comments and posted by someone else name the
					// business they were made at.
					Notification = GroupCheckInBusinessArray[i].getUploaderName() + " just checked into " + GroupCheckInBusinessArray[i].getBusinessName();
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + GroupCheckInBusinessArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<GroupCheckInBusinessArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
								if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(GroupCheckInBusinessArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(GroupCheckInBusinessArray[i].getUploaderProfileId());
								((ImageView) listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewGroupCheckInBusiness[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupCheckInBusinessArray[i].getTime()));
				
				if(GroupCheckInBusinessArray[i].getGroupId().substring(0,3).equals("100"))
				{
					((TextView) listViewGroupCheckInBusiness[i].findViewById(R.id.groupname)).setText("Conversation");
				}
				else
				{
					((ImageView) listViewGroupCheckInBusiness[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				}
				
				// The check-in is placed under getGroupCheckInNewsFeedJSON of the group tag.
				listViewGroupCheckInBusiness[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[" + gson.toJson(GroupCheckInBusinessArray[i]).replace("\\", "\\\\") + "]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
							
				listViewGroupCheckInBusiness[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderGroupNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        
	        // Counts the entries the badge should report. Personal types count when they have a
	        // qualifying comment. Group types also count a post by someone else that is newer than
	        // lastNotifiedDateObj.
	        int noOfUpdates = 0;
	        
	        // The arrays were allocated just above, so these null branches are never taken here.
	        // The count comes from the loops in the else parts.
	        if(SharedMessagesArray == null)
	        	noOfUpdates = 0;
	        else
	        {
	        	// Each entry's qualifying comments are counted again from scratch, because the
	        	// totals computed while the rows were built were local to those loops.
	        	for (i = 0; i < jArraySharedMessages.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<SharedMessagesArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
	        			if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		// An entry adds one to the count however many commenters qualify. For example,
	        		// three entries with 4, 0 and 1 qualifying comments add 2.
	        		if(noOfNonUserComments > 0)
	        			noOfUpdates++;        			
	        	}	        	
	        }
	        
	        if(RecommendItemInStoreArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayRecommendItemInStore.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<RecommendItemInStoreArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
	        			if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		if(noOfNonUserComments > 0)
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(RecommendItemArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayRecommendItem.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<RecommendItemArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
	        			if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		if(noOfNonUserComments > 0)
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(RecommendStoreArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayRecommendStore.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<RecommendStoreArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
	        			if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		if(noOfNonUserComments > 0)
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(ReviewBusinessArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayReviewBusiness.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<ReviewBusinessArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
	        			if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		if(noOfNonUserComments > 0)
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(CheckInBusinessArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayCheckIn.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<CheckInBusinessArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
	        			if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		if(noOfNonUserComments > 0)
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(GroupSharedMessagesArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayGroupSharedMessages.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupSharedMessagesArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
	        			if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
	        		// The post's own time must parse too. A malformed one stops the rebuild here,
	        		// after the rows are built but before any are placed.
	        		Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getTime());
	        		
	        		
	        		// A group post counts either for new comments from others or because someone
	        		// else posted it after the last notification time.
	        		if(noOfNonUserComments > 0 || (!GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
        					&&  MessDate.after(lastNotifiedDateObj)))
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(GroupRecommendItemInStoreArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayGroupRecommendItemInStore.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupRecommendItemInStoreArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
	        			if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
	        		Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getTime());
	        		if(noOfNonUserComments > 0 || (!GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  MessDate.after(lastNotifiedDateObj)))
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(GroupRecommendItemArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayGroupRecommendItem.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupRecommendItemArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
	        			if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getTime());
	        		if(noOfNonUserComments > 0 || (!GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        				&&  MessDate.after(lastNotifiedDateObj)))
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(GroupRecommendStoreArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayGroupRecommendStore.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupRecommendStoreArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
	        			if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getTime());
	        		if(noOfNonUserComments > 0 || (!GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        				&&  MessDate.after(lastNotifiedDateObj)))
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        
	        if(GroupCheckInBusinessArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayGroupCheckIn.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupCheckInBusinessArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
	        			if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getTime());
	        		if(noOfNonUserComments > 0 || (!GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        				&&  MessDate.after(lastNotifiedDateObj)))
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        
	        // tempFlag caps the time a slot may take, and 0 means no cap, as for the first slot.
	        long tempFlag = 0;
	        
	        // One wrapper is allocated per counted update. The selection loop below fills exactly
	        // noOfUpdates slots, whatever the candidates turn out to be.
	        listViewHomePageFeeds = new RelativeLayout[noOfUpdates]; 
	        
	        // The badge is hidden when there is nothing new, and otherwise shows "+n", for example
	        // "+4".
	        if(noOfUpdates == 0)
	        {
	        	((TextView) ll_main.findViewById(R.id.tv_restaurant_events_button)).setVisibility(View.GONE);
	        }
	        else
	        {
	        	((TextView) ll_main.findViewById(R.id.tv_restaurant_events_button)).setText("+" + noOfUpdates);
				((TextView) ll_main.findViewById(R.id.tv_restaurant_events_button)).setVisibility(View.VISIBLE);
	        }
	        
			// each slot takes the newest update not yet placed and not newer than the one placed before it
			for(int i = 0;i<noOfUpdates;i++)
			{
				// timeFlag is reset for each slot so the running maximum starts over. If no entry
				// qualifies, it stays 0 and the slot's container is added empty.
				timeFlag = 0;
				
				
				// Each slot gets its own wrapper layout. The chosen feed view is swapped into it
				// with removeAllViews/addView whenever a better candidate turns up later in the
				// scan.
				listViewHomePageFeeds[i] = new RelativeLayout(parentActivity);
				
				
				// Inside this loop the slot index is a local i that hides the field i, so the
				// section arrays are scanned with k.
				for(int k = 0;k<SharedMessagesArray.length;k++)
				{	
					// The comment count is recomputed for every candidate in every slot, so each
					// comment date is parsed once per slot.
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<SharedMessagesArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[k].getComments()[j].getTime());
	        			if(!SharedMessagesArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
					
	        		// Personal feed types qualify only when they have at least one counted comment
	        		// from someone else. The comment must be newer than lastNotifiedDateObj and
	        		// pass isSharedMessageMultipleComment.
	        		if(SharedMessagesArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || SharedMessagesArray[k].getLastModifiedTime() <= tempFlag) && listViewSharedMessages[k].getParent()==null && noOfNonUserComments > 0)
					{
						// Removing the earlier candidate clears its parent, so that candidate
						// stays available for a later slot.
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewSharedMessages[k]);
						// For example, times 50, 40 and 40 with no cap put 50 in slot 0. Slot 1,
						// capped at 50, takes the first 40 it meets. Slot 2, capped at 40, skips
						// that row because it now has a parent and takes the other 40. An entry
						// whose time is 0 can never beat the starting timeFlag.
						timeFlag = SharedMessagesArray[k].getLastModifiedTime();
					}
						
				}


				// Candidates from every section compete for the same slot. Because a row must be
				// strictly newer to replace the current choice, ties go to the earliest section
				// and index scanned.
				for(int k = 0;k<RecommendItemInStoreArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<RecommendItemInStoreArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[k].getComments()[j].getTime());
	        			if(!RecommendItemInStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemInStoreArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
					// Personal rows without a qualifying comment are still built above, but this
					// test keeps them out of every slot, so they never reach llHomeFeeds.
					if(RecommendItemInStoreArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || RecommendItemInStoreArray[k].getLastModifiedTime() <= tempFlag) && listViewRecommendItemInStore[k].getParent()==null && noOfNonUserComments > 0)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewRecommendItemInStore[k]);
						timeFlag = RecommendItemInStoreArray[k].getLastModifiedTime();
					}
				}				
				
				for(int k = 0;k<RecommendItemArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<RecommendItemArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[k].getComments()[j].getTime());
	        			if(!RecommendItemArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
					
					if(RecommendItemArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || RecommendItemArray[k].getLastModifiedTime() <= tempFlag) && listViewRecommendItem[k].getParent()==null && noOfNonUserComments > 0)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewRecommendItem[k]);
						timeFlag = RecommendItemArray[k].getLastModifiedTime();						
					}

				}	
				
				for(int k = 0;k<RecommendStoreArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<RecommendStoreArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[k].getComments()[j].getTime());
	        			if(!RecommendStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
	        		if(RecommendStoreArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || RecommendStoreArray[k].getLastModifiedTime() <= tempFlag) && listViewRecommendStore[k].getParent()==null && noOfNonUserComments > 0)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewRecommendStore[k]);
						timeFlag = RecommendStoreArray[k].getLastModifiedTime();						
					}

				}	
				
				for(int k = 0;k<ReviewBusinessArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<ReviewBusinessArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[k].getComments()[j].getTime());
	        			if(!ReviewBusinessArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(ReviewBusinessArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
					if(ReviewBusinessArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || ReviewBusinessArray[k].getLastModifiedTime() <= tempFlag) && listViewReviewBusiness[k].getParent()==null && noOfNonUserComments > 0)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewReviewBusiness[k]);
						timeFlag = ReviewBusinessArray[k].getLastModifiedTime();						
					}
				}	
				
				for(int k = 0;k<CheckInBusinessArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<CheckInBusinessArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[k].getComments()[j].getTime());
	        			if(!CheckInBusinessArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(CheckInBusinessArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
					if(CheckInBusinessArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || CheckInBusinessArray[k].getLastModifiedTime() <= tempFlag) && listViewCheckInBusiness[k].getParent()==null && noOfNonUserComments > 0)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewCheckInBusiness[k]);
						timeFlag = CheckInBusinessArray[k].getLastModifiedTime();						
					}

				}
				
				for(int k = 0;k<GroupSharedMessagesArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupSharedMessagesArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[k].getComments()[j].getTime());
	        			if(!GroupSharedMessagesArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
	        		// Group feed types use a wider test than the personal ones. An entry qualifies
	        		// if the current user did not upload it, or if it has counted comments. Unlike
	        		// the count at 1596, this test does not compare the post time with
	        		// lastNotifiedDateObj.
	        		if(GroupSharedMessagesArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || GroupSharedMessagesArray[k].getLastModifiedTime() <= tempFlag) && listViewGroupSharedMessages[k].getParent()==null && (!GroupSharedMessagesArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0))
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupSharedMessages[k]);
						timeFlag = GroupSharedMessagesArray[k].getLastModifiedTime();						
					}
				}

				for(int k = 0;k<GroupRecommendItemInStoreArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupRecommendItemInStoreArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[k].getComments()[j].getTime());
	        			if(!GroupRecommendItemInStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
					if(GroupRecommendItemInStoreArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || GroupRecommendItemInStoreArray[k].getLastModifiedTime() <= tempFlag) && listViewGroupRecommendItemInStore[k].getParent()==null && (!GroupRecommendItemInStoreArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0))
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupRecommendItemInStore[k]);
						timeFlag = GroupRecommendItemInStoreArray[k].getLastModifiedTime();						
					}			
				}
				
				for(int k = 0;k<GroupRecommendItemArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupRecommendItemArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[k].getComments()[j].getTime());
	        			if(!GroupRecommendItemArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}					
	        		
					if(GroupRecommendItemArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || GroupRecommendItemArray[k].getLastModifiedTime() <= tempFlag) && listViewGroupRecommendItem[k].getParent()==null && (!GroupRecommendItemArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0))
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupRecommendItem[k]);
						timeFlag = GroupRecommendItemArray[k].getLastModifiedTime();						
					}
				}
				
				for(int k = 0;k<GroupRecommendStoreArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupRecommendStoreArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[k].getComments()[j].getTime());
	        			if(!GroupRecommendStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
	        		if(GroupRecommendStoreArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || GroupRecommendStoreArray[k].getLastModifiedTime() <= tempFlag) && listViewGroupRecommendStore[k].getParent()==null && (!GroupRecommendStoreArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0))
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupRecommendStore[k]);
						timeFlag = GroupRecommendStoreArray[k].getLastModifiedTime();						
					}
				}
				
				for(int k = 0;k<GroupCheckInBusinessArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupCheckInBusinessArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[k].getComments()[j].getTime());
	        			if(!GroupCheckInBusinessArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
					if(GroupCheckInBusinessArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || GroupCheckInBusinessArray[k].getLastModifiedTime() <= tempFlag) && listViewGroupCheckInBusiness[k].getParent()==null && (!GroupCheckInBusinessArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0) )
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupCheckInBusiness[k]);
						timeFlag = GroupCheckInBusinessArray[k].getLastModifiedTime();						
					}
				}
				
				// The wrapper is added even when no candidate matched, which leaves an empty row
				// at that position.
				llHomeFeeds.addView(listViewHomePageFeeds[i]);
				
				// Lowers the upper bound so the next slot picks the next entry not yet placed. Setting it
				// to 0 after an empty slot would lift the bound again.
				tempFlag = timeFlag;
				
			}


			// The load-more request sends the user id, the next page, a page size of "10", the
			// refresh date, the last-notified time and the current response. The next page can
			// then be merged with what is shown.
			LoadMoreButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// pageNo + 1 is worked out when the button is pressed, from the pageNo of the
					// response most recently rendered.
					new LoadMoreFeeds().execute(new String[] {
							(String)(dh.getUserDetails().get("consumerAlroraId")),
							Integer.toString(pageNo+1),"10",refreshDate,LastNotifiedString,currentFeedsJSON.toString()
					});
				}
			});
			
			// Paging stays on only when the result count is a non-zero multiple of 10, which means
			// the last page came back full. With 25 results, or with 0, the scroll listener is
			// removed and no more pages are fetched automatically.
			if((noOfResults % 10) != 0  || noOfResults == 0)
			{
				((ScrollViewExt) ll_main.findViewById(R.id.scrollView1)).setScrollViewListener(null);
			}
			else
			{
				// The scroll listener is only set up when the last page came back full.
				ScrollViewExt sv = (ScrollViewExt) ll_main.findViewById(R.id.scrollView1); 
				sv.setScrollViewListener(new ScrollViewListener() {
					
					@Override
					public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx,
							int oldy) {
						
			            // The last child of the scroll view is the content. Its bottom is compared
			            // with the bottom of the visible area.
			            View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);

						
			            // diff is 0 exactly when the bottom edge of the content lines up with the
			            // bottom of the visible area.
			            int diff = (view.getBottom()-(scrollView.getHeight() + scrollView.getScrollY()));// Calculate the scrolldiff
			            if( diff == 0 ){   // if diff is zero, then the bottom has been reached

			            	// The listener is removed before the click, so reaching the bottom
			            	// fires only one load. The next populate call attaches it again if
			            	// paging still applies.
			            	scrollView.setScrollViewListener(null);
			            	LoadMoreButton.performClick();
			            }
					}
				});
			}
			
			// The feed container is attached last, after all rows are in place, and ll goes into
			// the centre area, which was cleared at the start.
			ll.addView(llHomeFeeds);
						
			centreLayout.addView(ll);
			
			} catch (Exception e) {
				
				
			}

	}

	// *************************** Notifications Background Task
	// ***************************************
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {

		/**
		 * Nothing is shown while this task runs.
		 */
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				// The bundle is filled off the main thread and read in onPostExecute; it holds
				// only the message type from args[5], so callers must pass six arguments or the
				// bundle keeps its earlier value.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// NotificationPage is started whatever the background step produced,
			// because the returned result is always null and is ignored.
			Intent i = new Intent(parentActivity.getApplicationContext(), NotificationPage.class);
			// NotificationPage receives whatever NewsFeedBundle holds at this point, which
			// normally is just the messageType entry.
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	// ****************************************** Helpers
	// ****************************************************
	public boolean isSharedMessageMultipleComment(SharedMessageComment[] Comments, int index) {
		// flag turns to 1 once a matching earlier comment is found and then stays 1. The loop
		// keeps scanning, but the result is already fixed.
		int flag = 0;
		// A comment counts as the first by its author only if no earlier entry in the array, from
		// 0 up to index minus one, has the same commentator and a time after lastNotifiedDateObj;
		// the method returns true in that case.
		String CommentAtIndexAlroraId = Comments[index].getCommentatorProfileId();

		// Only indexes below index are scanned, so index 0 always gives true. For example, with a
		// cut-off of 10:00 and comments by X at 10:05, Y at 10:06 and X at 10:07, indexes 0 and 1
		// give true and index 2 gives false. If X's first comment were at 9:55, index 2 would give
		// true.
		for (int j = 0; j < index; j++) {
			try {
				// Times must be in the form yyyy-MM-dd HH:mm:ss, for example 2019-01-05 14:30:00;
				// an entry that fails to parse is skipped and never marks the author as seen.
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// If lastNotifiedDateObj is null the comparison throws, the catch swallows it, and
				// every entry is skipped, so the method then returns true.
				Date CommentDate = sdf1.parse(Comments[j].getTime());
				if (Comments[j].getCommentatorProfileId().equals(CommentAtIndexAlroraId)
						&& CommentDate.after(lastNotifiedDateObj)) {
					flag = 1;
				}
			} catch (Exception e) {
			}
		}

		// Returns true when no earlier recent comment by the same author exists, so a caller can
		// show one notification per author.
		if (flag == 0)
			return true;
		else
			return false;
	}

	/**
	 * The same test for group comment arrays. It returns true when no earlier comment in the array
	 * has the same author and a time after lastNotifiedDateObj.
	 */
	public boolean isGroupSharedMessageMultipleComment(GroupSharedMessageComment[] Comments, int index) {
		int flag = 0;
		// Same rule as the shared message check, but only a ParseException is caught here, so a
		// null time, null profile id or null lastNotifiedDateObj escapes to the caller.
		String CommentAtIndexAlroraId = Comments[index].getCommentatorProfileId();

		// As in the shared-message version, index 0 never enters the loop and always returns true.
		for (int j = 0; j < index; j++) {
			try {
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date CommentDate = sdf1.parse(Comments[j].getTime());
				if (Comments[j].getCommentatorProfileId().equals(CommentAtIndexAlroraId)
						&& CommentDate.after(lastNotifiedDateObj)) {
					flag = 1;
				}
			} catch (ParseException e) {
			}
		}

		if (flag == 0)
			return true;
		else
			return false;
	}

	/**
	 * Builds a new array holding all of arr1 followed by all of arr2, leaving both inputs
	 * unchanged; for example [a, b] and [c] give [a, b, c]. Either argument being null throws.
	 */
	private JSONArray concatJArray(JSONArray arr1, JSONArray arr2) throws JSONException {
		JSONArray result = new JSONArray();
		int i;
		// One counter serves both loops. Elements are appended by reference, so nested objects in
		// the result are the same instances as in the inputs.
		for (i = 0; i < arr1.length(); i++) {
			result.put(arr1.get(i));
		}
		for (i = 0; i < arr2.length(); i++) {
			result.put(arr2.get(i));
		}
		return result;
	}

	// ************************************************* How To Use **** Login
	// - Logout - Notifications**************************************
	public void openHowToUse() {
		// Clearing the top and finishing the parent keeps the back stack from returning to the
		// screen that opened the guide.
		Intent i = new Intent(parentActivity.getApplicationContext(), DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		parentActivity.finish();
	}

	public void openNewsFeed() {
		// Builds its own UserFunctions for the check instead of using the fields.
		UserFunctions loginFunction;
		loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		// A stale session is logged out before the login screen opens so no leftover user details
		// are used afterwards.
		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		} else {
			// The news feed request passes the user id, then page 1, a page size of 10 and a code
			// of 101.
			new getUserNewsFeeds().execute(
					new String[] { dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101" });
		}
	}

	public void openGroups() {
		UserFunctions loginFunction;
		loginFunction = new UserFunctions(parentActivity.getApplicationContext());

		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			// Only the groups path finishes the parent when redirecting to login; the other open
			// methods leave it on the back stack.
			parentActivity.finish();
		} else {
			// The groups list comes from the local database through getUserGroupsActionBar, which
			// shows no dialog.
			new getUserGroupsActionBar().execute(new String[] { dh.getUserDetails().get("consumerAlroraId") });
		}
	}

	public void openProfile() {
		UserFunctions loginFunction;
		loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		} else {
			// The profile task shows a loading dialog while it fetches the profile for this id
			// from the server.
			new getUserProfile().execute(new String[] { dh.getUserDetails().get("consumerAlroraId") });
		}
	}

	public void openFriends() {
		UserFunctions loginFunction;
		loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		} else {
			// Opens FriendsPage from the locally stored friends list.
			new getUserFriendsActionBar().execute(new String[] { dh.getUserDetails().get("consumerAlroraId") });
		}
	}

	public void openNotificationFriends() {
		Intent login;
		// These methods rely on userFunctions having been set elsewhere, unlike the ones above
		// that build their own UserFunctions.
		if (userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())) {
			DatabaseHandler dh;
			// This local DatabaseHandler hides the dh field for the rest of the branch.
			dh = new DatabaseHandler(parentActivity.getApplicationContext());
			// The sixth argument picks which list the notifications screen shows; here it asks for
			// friend requests.
			new getUserNotificationsActionBar().execute(new String[] { dh.getUserDetails().get("consumerAlroraId"), "1",
					"10", "101", "101", "getFriends" });
		} else {
			userFunctions.logoutUser(parentActivity.getApplicationContext());
			login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	public void openNotifications() {
		Intent login;
		// Relies on userFunctions, which onCreateView sets before its try block.
		if (userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())) {
			DatabaseHandler dh;
			dh = new DatabaseHandler(parentActivity.getApplicationContext());
			// Same request as for friends, but the last argument asks for general notifications.
			new getUserNotificationsActionBar().execute(new String[] { dh.getUserDetails().get("consumerAlroraId"), "1",
					"10", "101", "101", "getNotifications" });
		} else {
			userFunctions.logoutUser(parentActivity.getApplicationContext());
			login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	/**
	 * In the signed-out case, the parent is finished after LoginActivity starts, so back does not
	 * return here.
	 */
	public void loginUser() {
		// Nothing happens when the user is already logged in.
		if (!userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())) {
			Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			parentActivity.finish();
		}
	}

	public void logoutUser() {
		// An empty argument list is passed, and the task reads nothing from it.
		new logoutUserAsync().execute(new String[] {});
	}

	public void openShareAppPage() {
		// The parent is not finished, so back returns to this screen.
		Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), ShareAppPage.class);
		startActivity(searchRestaurant);
		parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openCheckin() {

		// The parent is finished here without FLAG_ACTIVITY_CLEAR_TOP, so only this one activity
		// leaves the back stack.
		Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		parentActivity.finish();
	}

	public void openHome() {
		Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), HomePage.class);
		// Clearing the top returns to an existing HomePage if one is in the task, and the parent
		// is finished as well.
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		parentActivity.finish();
	}

	// ******************************************************* LoadMoreFeeds
	// ******************************************************
	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Kept in a field so that both the cancel listener and onPostExecute can close the same
		 * dialog.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The dialog can be cancelled by the back button, which also cancels the task;
			// touching outside it does not dismiss it.
			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							LoadMoreFeeds.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			// A new UserFunctions is built on the background thread for this request.
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			try {

				JSONObject jObjectReturn;
				// The server response is fetched with the five caller arguments passed straight
				// through, so the caller must supply at least five strings or args[4] throws and
				// the whole load is dropped by the catch below.
				jObjectReturn = userFunction.getNewsFeedNotificationJSON(args[0], args[1], args[2], args[3], args[4]);
				// The field is updated on the background thread from the new page. The same count
				// is copied into the merged object, which populateFeeds reads again.
				noOfResults = jObjectReturn.getInt("noOfResults");

				// These toString calls throw a NullPointerException if any held page array is
				// still null, which lands in the catch and leaves returnJSON at its previous
				// value, so all eleven arrays must be set before more feeds are loaded.
				jArraySharedMessages.toString().length();
				jArrayRecommendItemInStore.toString().length();
				jArrayRecommendItem.toString().length();
				jArrayRecommendStore.toString().length();
				jArrayReviewBusiness.toString().length();
				jArrayCheckIn.toString().length();

				jArrayGroupSharedMessages.toString().length();
				jArrayGroupRecommendItemInStore.toString().length();
				jArrayGroupRecommendItem.toString().length();
				jArrayGroupRecommendStore.toString().length();
				jArrayGroupCheckIn.toString().length();

				// Each merged array puts the newly fetched page first and the items already held
				// after it, so the new entries come ahead of the earlier ones in every list.
				JSONArray jArraySharedMessagesReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getSharedMessagesNewsFeedJSON")), jArraySharedMessages);
				JSONArray jArrayRecommendItemInStoreReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getRecommendItemInStoreNewsFeedJSON")),
						jArrayRecommendItemInStore);
				JSONArray jArrayRecommendItemReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getRecommendItemNewsFeedJSON")), jArrayRecommendItem);
				JSONArray jArrayRecommendStoreReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getRecommendStoreNewsFeedJSON")), jArrayRecommendStore);
				JSONArray jArrayReviewBusinessReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getReviewBusinessNewsFeedJSON")), jArrayReviewBusiness);
				JSONArray jArrayCheckInReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getCheckInNewsFeedJSON")), jArrayCheckIn);

				JSONArray jArrayGroupSharedMessagesReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getGroupSharedMessagesNewsFeedJSON")),
						jArrayGroupSharedMessages);
				JSONArray jArrayGroupRecommendItemInStoreReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getGroupRecommendItemInStoreNewsFeedJSON")),
						jArrayGroupRecommendItemInStore);
				JSONArray jArrayGroupRecommendItemReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getGroupRecommendItemNewsFeedJSON")),
						jArrayGroupRecommendItem);
				JSONArray jArrayGroupRecommendStoreReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getGroupRecommendStoreNewsFeedJSON")),
						jArrayGroupRecommendStore);

				JSONArray jArrayGroupCheckInReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getGroupCheckInNewsFeedJSON")), jArrayGroupCheckIn);
				// pageNo and Date come from the new page, so the next load asks for the page after
				// it.
				String pageNoReturn = jObjectReturn.getString("pageNo");
				String dateReturn = jObjectReturn.getString("Date");
				// A fresh object is built only after every fetch and merge has succeeded; if any
				// step above throws, the task returns whatever returnJSON held from an earlier
				// run, which may be null.
				returnJSON = new JSONObject();

				// ***************************ConstructJSON****************************************
				returnJSON.put("getRecommendItemInStoreNewsFeedJSON", jArrayRecommendItemInStoreReturn.toString());
				returnJSON.put("getRecommendItemNewsFeedJSON", jArrayRecommendItemReturn.toString());
				returnJSON.put("getRecommendStoreNewsFeedJSON", jArrayRecommendStoreReturn.toString());
				returnJSON.put("getReviewBusinessNewsFeedJSON", jArrayReviewBusinessReturn.toString());
				returnJSON.put("getSharedMessagesNewsFeedJSON", jArraySharedMessagesReturn.toString());
				returnJSON.put("getCheckInNewsFeedJSON", jArrayCheckInReturn.toString());

				returnJSON.put("getGroupRecommendItemInStoreNewsFeedJSON",
						jArrayGroupRecommendItemInStoreReturn.toString());
				returnJSON.put("getGroupRecommendItemNewsFeedJSON", jArrayGroupRecommendItemReturn.toString());
				returnJSON.put("getGroupRecommendStoreNewsFeedJSON", jArrayGroupRecommendStoreReturn.toString());
				returnJSON.put("getGroupSharedMessagesNewsFeedJSON", jArrayGroupSharedMessagesReturn.toString());
				returnJSON.put("getGroupCheckInNewsFeedJSON", jArrayGroupCheckInReturn.toString());

				returnJSON.put("pageNo", pageNoReturn);
				returnJSON.put("Date", dateReturn);
				// This is the new page's count, not the merged total, so the paging test judges
				// only the page just fetched.
				returnJSON.put("noOfResults", jObjectReturn.getInt("noOfResults"));
				// The pending friend requests stay as they are.
				returnJSON.put("FriendRequestsJSON", gson.toJson(FriendRequests));
				// The cut-off comes from the new response, so all merged entries, old and new, are
				// judged against it.
				returnJSON.put("LastNotifiedDate", jObjectReturn.getString("LastNotifiedDate"));

			} catch (Exception e) {
			}

			return returnJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {
			// After a cancel onPostExecute does not run, so a cancelled load never reaches
			// populateFeeds.
			progressDialog.dismiss();
			// populateFeeds rebuilds everything from the merged object, so the whole list is
			// redrawn rather than appended to.
			populateFeeds(returnJSON);
		}

	}
	
	/**
	 * Opens NotificationUpdatePage for one personal row, with that row's tag string as the json
	 * extra.
	 */
	private class RenderNewsFeedNotification extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener() 
			{
			 public void onCancel(DialogInterface dialog) 
			 {
				 // Cancelling the dialog also cancels the task, so onPostExecute does not run and
				 // no page is opened. The same pairing is used in every task with a dialog.
				 RenderNewsFeedNotification.this.cancel(true);
				 progressDialog.cancel();
			 }
			});
			// Only the back key cancels the dialog; touches outside it are ignored.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		
		
		@Override
		protected Bundle doInBackground(String... args) {
			Bundle NotificationBundle = new Bundle();
			// The JSON string passes straight through, and the task exists to show the loading
			// dialog before NotificationUpdatePage opens.
			NotificationBundle.putString("json", args[0]);
			return NotificationBundle;
		}
		
		
		@Override
		protected void onPostExecute(Bundle NotificationBundle) {
    		Intent i = new Intent(parentActivity.getApplicationContext(), NotificationUpdatePage.class);
			i.putExtras(NotificationBundle);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

            // The dialog is dismissed after startActivity, so it stays up until the next page has
            // been requested.
            progressDialog.dismiss();
		}
	}
	
	/**
	 * Group counterpart of RenderNewsFeedNotification, which opens NotificationUpdateGroupPage
	 * instead.
	 */
	private class RenderGroupNewsFeedNotification extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener() 
			{
			 public void onCancel(DialogInterface dialog) 
			 {
				 RenderGroupNewsFeedNotification.this.cancel(true);
				 progressDialog.cancel();
			 }
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		
		
		@Override
		protected Bundle doInBackground(String... args) {
			// This local bundle hides the NewsFeedBundle field, so the field is left untouched.
			Bundle NewsFeedBundle = new Bundle();
			NewsFeedBundle.putString("json", args[0]);
			// group details are left empty for a notification update
			NewsFeedBundle.putString("groupId", "");
			NewsFeedBundle.putString("groupName", "");
			NewsFeedBundle.putString("groupNoOfMembers", "");
			return NewsFeedBundle;
		}
		
		
		@Override
		protected void onPostExecute(Bundle NewsFeedBundle) {
    		Intent i = new Intent(parentActivity.getApplicationContext(), NotificationUpdateGroupPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

            progressDialog.dismiss();
		}
	}
	
	
	/**
	 * Looks up an album by args[0] with the userFunction field and opens AlbumPage with the result
	 * as json.
	 */
	private class getAlbumPage extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener() 
			{
			 public void onCancel(DialogInterface dialog) 
			 {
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
			Bundle NextLevelBundle;
			try
			{
				NextLevelBundle = new Bundle();
				// Any failure here, including a null JSON result, is caught and returned as null.
				// onPostExecute treats null as "show an error and stay on this screen".
				NextLevelBundle.putString("json", userFunction.getAlbumDetailsJSON(args[0]).toString());
			}
			catch(Exception e)
			{
				NextLevelBundle = null;
			}
			
			return NextLevelBundle;
		}
		
		
		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null)
			{
				// The dialog is dismissed on both branches. Leaving it out of either one would
				// keep the screen blocked.
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else
			{
				Intent i = new Intent(parentActivity.getApplicationContext(), AlbumPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

	            progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Same pattern as getAlbumPage, using the artists-albums search and opening ArtistPage.
	 */
	private class getArtistPage extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener() 
			{
			 public void onCancel(DialogInterface dialog) 
			 {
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
			Bundle NextLevelBundle;
			try
			{
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.getArtistsAlbumsSearchResultsJSON(args[0]).toString());
			}
			catch(Exception e)
			{
				NextLevelBundle = null;
			}
			
			return NextLevelBundle;
		}
		
		
		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null)
			{
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else
			{
				Intent i = new Intent(parentActivity.getApplicationContext(), ArtistPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

	            progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Looks up an author by args[0] and the parsed args[1], then opens AuthorBooksPage.
	 */
	private class getAuthorPage extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener() 
			{
			 public void onCancel(DialogInterface dialog) 
			 {
				 getAuthorPage.this.cancel(true);
				 progressDialog.cancel();
			 }
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		
		
		@Override
		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle;
			try
			{
				NextLevelBundle = new Bundle();
				// args[1] must parse as an int. A non-numeric value takes the same null path as a
				// failed request and shows the retry toast.
				NextLevelBundle.putString("json", userFunction.getAuthorIdSearchJSON(args[0], Integer.parseInt(args[1])).toString());
			}
			catch(Exception e)
			{
				NextLevelBundle = null;
			}
			
			return NextLevelBundle;
		}
		
		
		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null)
			{
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else
			{
				Intent i = new Intent(parentActivity.getApplicationContext(), AuthorBooksPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

	            progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Opens FriendFeeds from the friend's feeds stored locally, with the friendship id added to
	 * that JSON.
	 */
	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject> {
		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected JSONObject doInBackground(String... args) {
			// The UserFunctions created here is discarded. The lookup reads feeds from the local
			// DatabaseHandler.
			new UserFunctions(parentActivity.getApplicationContext());
			JSONObject friendFeedsJson;
			try
			{
				// args[0] is the friend id used for the local lookup and also stored as friendId.
				friendFeedsJson = new JSONObject(dh.getFriendFeeds(args[0]));
				// Reads args[5] as well as args[0] and args[4], so callers must pass at least six
				// strings. A shorter array throws inside the try, and the task reports an error
				// instead of opening FriendFeeds.
				friendFeedsJson.put("FriendshipId", args[5]);
				// NewsFeedBundle is a fragment field shared with getGroupPageActionBar. It is
				// filled here and read in onPostExecute, so two tasks running together can
				// overwrite each other's extras.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", friendFeedsJson.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
			}
			catch(Exception e)
			{
				friendFeedsJson = null;
			}
			
			return friendFeedsJson;
		}
		
		
		@Override
		protected void onPostExecute(JSONObject friendFeedsJson) {
			if(friendFeedsJson == null)
			{
				// The action-bar tasks show no progress dialog, so the error path has nothing to
				// dismiss.
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent i = new Intent(parentActivity.getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			}
		}
	}
	
	/**
	 * Opens GroupPage with the group's stored feeds and the group id, name and member count taken
	 * from the arguments.
	 */
	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {
		
		@Override
		protected void onPreExecute() {

		}
		
		@Override
		protected JSONObject doInBackground(String... args) {
			new UserFunctions(parentActivity.getApplicationContext());
			JSONObject GroupFeedsJson;
			try
			{
				// Reads args[4] to args[6], so callers must pass at least seven strings. A missing
				// value falls into the catch and shows the try-later toast.
				GroupFeedsJson = new JSONObject(dh.getGroupFeedsJSON(args[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", GroupFeedsJson.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
			}
			catch(Exception e)
			{
				GroupFeedsJson = null;
			}
			
			return GroupFeedsJson;
		}
		
		
		@Override
		protected void onPostExecute(JSONObject GroupFeedsJson) {
			if(GroupFeedsJson == null)
			{
				// This failure uses the try-after-some-time message and the application context,
				// unlike the retry toasts elsewhere.
				Toast.makeText(parentActivity.getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent i = new Intent(parentActivity.getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				// Request code 3 identifies the GroupPage result in this fragment's
				// onActivityResult.
				startActivityForResult(i, 3);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	
	/**
	 * Accepts request args[0] on the server, removes it from FriendRequests on success and then
	 * redraws the request list.
	 */
	private class acceptFriendRequest extends AsyncTask<String, Void, JSONObject> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener() 
			{
			 public void onCancel(DialogInterface dialog) 
			 {
				 acceptFriendRequest.this.cancel(true);
				 progressDialog.cancel();
			 }
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		
		
		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			JSONObject acceptFriendRequestJSON;
			// args[0] is the row index into FriendRequests as a decimal string. An index outside
			// the array throws before the try block, so it escapes doInBackground rather than
			// producing a null result.
			int x = Integer.parseInt(args[0]);
			// Column 0 of the chosen row is sent to the server. This call runs outside the try.
			acceptFriendRequestJSON = userFunction.acceptFriendRequestJSON(FriendRequests[x][0]);
			try
			{
				// The list is shortened only when the server answers "101". Any other code leaves
				// the array as it was, but the response is still returned and the view is still
				// refreshed.
				if(acceptFriendRequestJSON.getString("success").equals("101"))
				{
					
					int y=0;
					// Builds a copy one row shorter with request x left out; row order is kept. On
					// an empty array the length is -1 and the constructor throws
					// NegativeArraySizeException, which the catch turns into a null result.
					String [][] RequestsModified = new String [FriendRequests.length-1][4];
					
					//to remove the id from friendrequests
					for(int i=0;i<FriendRequests.length;i++)
					{ 
						if(i!=x)
						{ 
							// The four-column rows allocated with the new array are replaced by
							// references to the original rows. Each kept row therefore keeps all
							// its columns, including the image id in column 4.
							RequestsModified[y] = FriendRequests[i];
							y++;
						}
					}
					// The field is replaced from the background thread, and onPostExecute then
					// reads the new length for the badge. For example, 3 pending requests with x =
					// 1 leave rows 0 and 2, and the badge shows "+2".
					FriendRequests = RequestsModified;
				}
					
			}
			catch(Exception e)
			{
				acceptFriendRequestJSON = null;
			}
			
			return acceptFriendRequestJSON;
		}
		
		
		@Override
		protected void onPostExecute(JSONObject acceptFriendRequestJSON) {
			if(acceptFriendRequestJSON == null)
			{
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else
			{
				
				String isFriendRequestAccepted = "";
				try {
					// A missing key leaves the empty string, so no toast is shown but the list is
					// still redrawn.
					isFriendRequestAccepted = acceptFriendRequestJSON.getString("success");
					
				} catch (Exception e) {
				}
				if(isFriendRequestAccepted.equals("101"))
				{
					Toast.makeText(parentActivity.getBaseContext(), R.string.gb_friend_requested_accepted, Toast.LENGTH_SHORT).show();
				}
				
				//refresh the view
				ImageView friendRequestOption = (ImageView)ll_main.findViewById(R.id.notification_friend_requests);
				// Simulating a tap on the friend-requests option rebuilds the list from the
				// updated FriendRequests array.
				friendRequestOption.performClick();
				
				TextView tv_notification_friend_requests = (TextView)ll_main.findViewById(R.id.tv_notification_friend_requests);
				// The badge text follows the new table length, while its visibility is left as it
				// was.
				tv_notification_friend_requests.setText("+"+Integer.toString(FriendRequests.length));
				
	            progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Posts a like with args[0] and args[1] and reports the outcome in a toast.
	 */
	private class addLike extends AsyncTask<String, Void, JSONObject> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener() 
			{
			 public void onCancel(DialogInterface dialog) 
			 {
				 addLike.this.cancel(true);
				 progressDialog.cancel();
			 }
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		
		
		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			// The flag is reset before the request so that a stale 1 from an earlier like is not
			// read. It becomes 1 only on success code "101".
			likeUploadedFlag = 0;
			
			// The raw response is returned even when it is null; onPostExecute deals with that
			// case.
			JSONObject LikeResposne = userFunction.addMessageLike(args[0],args[1]);
			return LikeResposne;
		}
		
		
		@Override
		protected void onPostExecute(JSONObject LikeResponse) {
				
			try {
				// A null response or a missing "success" key throws here and is swallowed. No
				// toast is shown, but the dialog below is still dismissed.
				if(LikeResponse.getString("success").equals("101"))
            	{
					Toast.makeText(parentActivity.getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
                    likeUploadedFlag = 1;
            	}
				else
				{
					// Every non-"101" code is reported as already liked.
					Toast.makeText(parentActivity.getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Posts a comment built from args[0], stores the server's answer as a SharedMessageComment and
	 * then only closes the dialog.
	 */
	private class addComment extends AsyncTask<String, Void, JSONObject> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener() 
			{
			 public void onCancel(DialogInterface dialog) 
			 {
				 addComment.this.cancel(true);
				 progressDialog.cancel();
			 }
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		
		
		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			// The flag stays 0 if addUserComment or the Gson parse throws, because then the
			// assignment to 1 is never reached.
			commentUploadedFlag = 0;
			
			JSONObject CommentResponse = userFunction.addUserComment(args[0]);
			returnedComment = new SharedMessageComment();
			// The comment object is parsed on the background thread and stored in a field. The new
			// instance on the line above is replaced straight away.
			returnedComment = gson.fromJson(CommentResponse.toString(), SharedMessageComment.class);
			// Set only after the parse has succeeded, so 1 means returnedComment holds this
			// answer.
			commentUploadedFlag = 1;
			return CommentResponse;
		}
		
		
		@Override
		protected void onPostExecute(JSONObject commentResponse) {
			
			
			// Only the dialog is closed here. The parsed comment and the flag are left in the
			// fields for other code to read.
			progressDialog.dismiss();
		}
	}

	/**
	 * Looks up a movie by id and opens TVAboutPage with the json result.
	 */
	private class getMovieAboutPage extends
			AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the dialog also cancels the task, so onPostExecute does
							// not run and no page is opened after the user has backed out.
							getMovieAboutPage.this.cancel(true);
							progressDialog.cancel();
						}
					});

			// Only the back key cancels; touches outside the dialog are ignored so a stray tap
			// cannot abort loading.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... params) {
			try {
				Bundle NextLevelBundle = new Bundle();
				// Any failure, including a null result from the lookup, ends in a null bundle,
				// which onPostExecute reports as a retry error.
				NextLevelBundle.putString("json", userFunction
						.searchMovieByID(params[0]).toString());
				return NextLevelBundle;
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				// The movie result opens TVAboutPage, the same page the TV task opens.
				Intent i = new Intent(
						parentActivity.getApplicationContext(),
						TVAboutPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Same steps as getMovieAboutPage, including the movie lookup and the target page.
	 */
	private class getTVAboutPage extends
			AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							getTVAboutPage.this.cancel(true);
							progressDialog.cancel();
						}
					});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... params) {
			try {
				Bundle NextLevelBundle = new Bundle();
				// This calls the movie lookup with the TV id, the same call the movie task makes.
				NextLevelBundle.putString("json", userFunction
						.searchMovieByID(params[0]).toString());
				return NextLevelBundle;
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(
						parentActivity.getApplicationContext(),
						TVAboutPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Looks up a TV episode by id and opens TVSeriesAboutPage with the result.
	 */
	private class getTVEpisodeAboutPage extends
			AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							getTVEpisodeAboutPage.this.cancel(true);
							progressDialog.cancel();
						}
					});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... params) {
			try {
				Bundle NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction
						.searchTVEpisodeByID(params[0]).toString());
				return NextLevelBundle;
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(
						parentActivity.getApplicationContext(),
						TVSeriesAboutPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Opens FriendsPage with the locally stored friends as a string extra. No dialog is shown.
	 */
	private class getUserFriendsActionBar extends
			AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				// The friends list comes from the local database rather than the server; text that
				// is not valid JSON gives null and an error toast.
				JSONObject j = new JSONObject(dh.getFriends());
				return j;
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			try {
				// The intent is built before the null test, so both branches sit inside the same
				// try.
				Intent i = new Intent(parentActivity.getApplicationContext(),
						FriendsPage.class);
				if (j == null) {
					Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				} else {
					// FriendsPage receives the friends JSON as text under the Friends extra.
					i.putExtra("Friends", j.toString());
					startActivity(i);
					parentActivity.overridePendingTransition(
							R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The groups counterpart of the friends task, opening GroupsListPage with the Groups extra.
	 */
	private class getUserGroupsActionBar extends
			AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				// Local groups data is parsed the same way; parsing fails give null.
				JSONObject j = new JSONObject(dh.getGroups());
				return j;
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(parentActivity.getApplicationContext(),
					GroupsListPage.class);
			try {
				Gson gson = new Gson();
				if (j == null) {
					Toast.makeText(parentActivity.getApplicationContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				} else {
					i.putExtra("Groups", j.toString());
					startActivity(i);
					parentActivity.overridePendingTransition(
							R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Opens NewsFeedPageTest with the locally stored news feed as the json extra.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bundle doInBackground(String... params) {
			UserFunctions userFunction = new UserFunctions(
					parentActivity.getApplicationContext());
			try {
				Bundle subBundle = new Bundle();
				// The news feed is read from the local database; the UserFunctions created above
				// is not used.
				subBundle.putString("json", dh.getNewsFeed());
				return subBundle;
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Bundle Bundle) {

			if (Bundle == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				// This task never creates progressDialog, so the field is still null at this
				// point.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} else {
				Intent i = new Intent(
						parentActivity.getApplicationContext(),
						NewsFeedPageTest.class);
				i.putExtras(Bundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}

		}
	}

	/**
	 * Fetches a profile from the server behind a loading dialog and opens ProfilePageTest with it.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str), true, true,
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
		protected JSONObject doInBackground(String... params) {
			JSONObject j = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						parentActivity.getApplicationContext());
				// The profile is fetched by the id in params[0]; an exception leaves j null, which
				// the UI reports as an error.
				j = userFunction.getUserProfile(params[0]);
				return j;
			} catch (Exception e) {

			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(parentActivity.getApplicationContext(),
					ProfilePageTest.class);
			if (j == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {
					Gson gson = new Gson();
					// The profile is passed as text under the Profile extra.
					i.putExtra("Profile", j.toString());
					startActivity(i);
					parentActivity.overridePendingTransition(
							R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * The first fetch of the screen. It shows no dialog, so the layout appears without rows until
	 * the response arrives.
	 */
	private class loadUserNotifications extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject j = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						parentActivity.getApplicationContext());
				// Needs five arguments, forwarded in order; an exception leaves j null and the
				// user sees a retry message.
				j = userFunction.getNewsFeedNotificationJSON(params[0],
						params[1], params[2], params[3], params[4]);

			} catch (Exception e) {
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// On failure populateFeeds is not called, so both badges stay hidden and the centre
			// area stays empty.
			if (j == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
			} else {
				populateFeeds(j);
				// When the screen was opened to show friend requests, a click is simulated on the
				// icon once the feed is populated, so the list opens without a tap.
				if (messageType.equals("getFriends")) {
					ImageView imageView = (ImageView) ll_main
							.findViewById(R.id.notification_friend_requests);
					imageView.performClick();
				}
			}
		}
	}

	/**
	 * Shows a loading dialog, asks the server to end the session and moves to LoginActivity when
	 * the server agrees.
	 */
	private class logoutUserAsync extends
			AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str), true, true,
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
		protected JSONObject doInBackground(String... params) {
			JSONObject j = null;

			try {
				// Uses the userFunctions field set in onCreateView.
				j = userFunctions.logoutUserServer();
				return j;
			} catch (Exception e) {

			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// Dismissed first so the dialog goes away on every outcome, including the error paths
			// below.
			progressDialog.dismiss();
			if (j == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Logout is treated as successful only when "success" is the integer 101; any
					// other value leaves the session in place and shows an error.
					if (j.getInt("success") == 101) {
						// Local session data is cleared only after the server confirms, so a
						// failed request keeps the user logged in on both sides.
						userFunctions.logoutUser(parentActivity
								.getApplicationContext());
						Intent i = new Intent(
								parentActivity.getApplicationContext(),
								LoginActivity.class);
						// Clear the activities on top of the login screen
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						parentActivity.overridePendingTransition(
								R.anim.right_slide_in, R.anim.right_slide_out);
						// Finishing the parent keeps the signed-out screen off the back stack.
						parentActivity.finish();
					} else {
						Toast.makeText(parentActivity.getBaseContext(),
								R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Rejects request params[0] on the server and, on success, drops it from FriendRequests before
	 * redrawing the list.
	 */
	private class rejectFriendRequest extends
			AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							rejectFriendRequest.this.cancel(true);
							progressDialog.cancel();
						}
					});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject j = null;
			UserFunctions userFunction = new UserFunctions(
					parentActivity.getApplicationContext());
			// params[0] is the row index into FriendRequests, passed as a string; a non-numeric
			// value throws here, outside the try, and fails the task.
			int i = Integer.parseInt(params[0]);
			// Runs before the try, so a failure in the request itself is not turned into a null
			// result here; only a failure while reading "success" is.
			j = userFunction.rejectFriendRequestJSON(FriendRequests[i][0]);
			try {
				// The list is shrunk only when the server answers with the string "101"; any other
				// answer returns j unchanged and the list is left as it was.
				if (j.getString("success").equals("101")) {
					int count = 0;
					// Rebuilds the array one row shorter, keeping every row except index i in its
					// original order. The rows are shared, not copied. With three requests and i =
					// 1, rows 0 and 2 become rows 0 and 1.
					String[][] RequestsModified = new String[FriendRequests.length - 1][4];
					for (int k = 0; k < FriendRequests.length; k++) {
						if (k != i) {
							RequestsModified[count] = FriendRequests[k];
							count++;
						}
					}
					// FriendRequests is replaced from the background thread, and onPostExecute
					// reads its new length for the counter.
					FriendRequests = RequestsModified;
					return j;
				}
			} catch (Exception e) {
				j = null;
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				// Starts empty so that a missing "success" key skips the confirmation toast but
				// still refreshes the list.
				String successString = "";
				try {
					successString = j.getString("success");
				} catch (Exception e) {
				}
				if (successString.equals("101")) {
					Toast.makeText(parentActivity.getBaseContext(),
							R.string.gb_friend_requested_declined, Toast.LENGTH_SHORT).show();

				}
				// Clicking the friend-requests icon again redraws the list from the current
				// FriendRequests, so the rejected row disappears.
				ImageView imageView = (ImageView) ll_main
						.findViewById(R.id.notification_friend_requests);
				imageView.performClick();
				TextView tv = (TextView) ll_main
						.findViewById(R.id.tv_notification_friend_requests);
				// Shows the number of requests still pending, for example "+2" after one of three
				// is rejected.
				tv.setText("+"
						+ Integer.toString(FriendRequests.length));
				// The dialog is closed last, after the list and the badge have been redrawn.
				progressDialog.dismiss();
			}
		}
	}
}
