/*
 * Builds the check-in home screen as a support-library Fragment: a row for each favorite business
 * read from the local DatabaseHandler, a trending list for the stored city, four category buttons,
 * a free-text business search and a city picker. Long-pressing a favorite or trending row opens a
 * share dialog whose buttons post recommendation and check-in payloads through UserFunctions on
 * the main thread, while a tap starts an AsyncTask that fetches a business profile and opens its
 * page. The AsyncTasks make their requests in doInBackground and hand results on through fields
 * such as UserFav, TrendingPlaces, CitySearchResults, searchType and NewsFeedBundle, which click
 * handlers later index by the view id or tag given to each row. Picking a city saves it, rewrites
 * the location label and reruns loadTrendingList, so the trending rows follow the new city.
 */
package com.alrora;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.ApiUtils;
import com.google.gson.Gson;
import com.ibm.icu.text.Transliterator;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import alrora.business.LocationClass;
import alrora.social.group.notifications.GroupCheckInBusiness;
import alrora.social.group.notifications.GroupRecommendItemInStore;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.notifications.CheckInBusiness;
import alrora.social.notifications.RecommendItemInStore;
import alrora.social.notifications.RecommendStore;
import alrora.social.notifications.ReviewBusiness;

/**
 * Suppresses warnings for the deprecated platform calls used throughout, such as ProgressDialog
 * and Resources.getDrawable(int).
 */
@SuppressWarnings("deprecation")
public class HomePageCheckin extends Fragment{
	String SENDER_ID="YOUR_SENDER_ID";
	Activity parentActivity;
	/**
	 * Row views kept in step with their data arrays: FavRL[i] shows UserFav[i] and TrendingRL[i]
	 * shows TrendingPlaces[i], with i also set as the row's view id. UserGroupsRL holds every
	 * group row first and every friend row after them, so a friend's row index is its
	 * UserFriendsString index plus the group count.
	 */
	RelativeLayout[] UserGroupsRL,FavRL,TrendingRL;
	/**
	 * Column meanings as the code reads them: a UserGroupsString row is id, name, member count; a
	 * UserFriendsString row is name then id; a TrendingPlaces row has the shown name in column 0,
	 * the payload business name in column 2, the business id in column 4 and an integer rank in
	 * column 5.
	 */
	String[][] UserFriendsString,UserGroupsString,TrendingPlaces;
	/**
	 * Favorites as returned by the database: column 0 is the key passed to deleteFav and
	 * deleteUserFavouriteBusiness, column 1 the business id used as row tag and image key, column
	 * 2 the shown name, and column 3 a business type parsed as 1, 2 or 3 when the row is tapped.
	 */
	String[][] UserFav;
	JSONArray jArrayFavBusiness;
	/**
	 * jsonProfile receives the profile that RegisterAsyncTask fetches after a successful
	 * registration, just before it is written to the database.
	 */
	JSONObject jsonFavBusinesses,jsonProfile;
	DatabaseHandler dh;
	/**
	 * Result of the last category search; GetPage writes it on its worker thread and hands it to
	 * onPostExecute through its return value.
	 */
	JSONObject jObjectReturn;
	/**
	 * Extras for the feed, notification and group pages. The feed tasks replace it in
	 * doInBackground and read it again in onPostExecute, so two such tasks running at once share
	 * whichever bundle was written last.
	 */
	Bundle NewsFeedBundle;
	JSONObject json;
	/**
	 * The four share payloads are recreated on every long press and held in these fields; the
	 * dialog buttons fill in the message and group id at click time, so a dialog still open sends
	 * the objects built by the most recent long press.
	 */
	GroupRecommendItemInStore GroupRecommend;
	RecommendItemInStore recommend;
	GroupRecommendStore grouprecommendStore;
	RecommendStore recommendStore;
	GroupCheckInBusiness GroupCheckin;
	CheckInBusiness Checkin;
	/**
	 * City search rows of city, state, country and country code. Both city-search tasks replace
	 * this array on their worker thread, and each result row's click handler reads it back through
	 * the index stored in that row's tag.
	 */
	String[][] CitySearchResults;
	ScrollView UserRatingRL;
	ReviewBusiness reviewBusiness;
	/**
	 * Root of the city-picker dialog, kept in a field so the text watcher and search button can
	 * still reach its EditText after the opening onClick has returned.
	 */
	RelativeLayout ll2;
	private ActionBarDrawerToggle mDrawerToggle;
	private int mYear;
	private int mMonth;
	private int mDay;
	static final int DATE_DIALOG_ID = 0;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	int dateSetFlag;
	Gson gson;
	private final ApiUtils apiUtils = new ApiUtils();
	 /**
	  * Keys for the registration response; RegisterAsyncTask reads success, name, email and
	  * consumerAlroraId through them.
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
	  * Shared UserFunctions instance created in onCreateView; most tasks and the trending rows
	  * reach the server through it, while several click handlers make their own short-lived
	  * instance instead.
	  */
	 UserFunctions userFunction;
	 int counter5 = 0, counter6 = 0;
	 int counter1 = 0, counter2 = 0, counter3 = 0, counter4 = 0;
	 /**
	  * Category chosen by the last category button: the restaurant, fast-food, bar and cafe
	  * buttons set 1, 2, 3 and 4. GetPage reads this field in both doInBackground and
	  * onPostExecute rather than its execute argument, and it also maps 5 to 8 to travel searches
	  * and 9 and 10 to retailer searches.
	  */
	 int searchType;
	 LinearLayout ll_main;
	 EditText inputEmail;
	 TextView loginErrorMsg;
	 EditText inputPassword;
	 String email;
	 String password;
	 /**
	  * City-picker dialog. The city rows built by either search task dismiss it through this
	  * field; the long-press handlers declare a local final Dialog with the same name, which hides
	  * this field inside them.
	  */
	 Dialog dialog;
	 /**
	  * Result list inside the city picker, cleared before each search fills it.
	  */
	 LinearLayout ll_results;
	 LocationClass[] Locations;
	 // Connection detector class
	 ConnectionDetector detect;
	 DatabaseHandler db;
	 UserFunctions userFunctions;
	 /**
	  * System inflater fetched in onCreateView; the favorite, trending, group and city rows are
	  * all inflated through it with a null parent, so each row stays detached until addView puts
	  * it into a list.
	  */
	 LayoutInflater layoutInflater;

	    public HomePageCheckin() {
	        // Empty constructor required for fragment subclasses
	    }
	    /**
	     * Builds the screen and wires every handler. Order matters: parentActivity, the thread
	     * policy and dh come first, then ll_main is inflated and layoutInflater, gson and
	     * userFunction are set before the favorites loop, because the loop and its listeners use
	     * all of them. Any exception stops the build and returns ll_main as far as it got, which
	     * is still null if the failure came before inflation.
	     */
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	    	parentActivity = getActivity();
	    	// Allow network calls on the UI thread.
	    	try{
			// This instance is not stored; userFunction gets its own instance further down.
			new UserFunctions(parentActivity.getApplicationContext());
		    	// The policy applies to the calling thread, the main thread here; the delete and
		    	// share button handlers, and RegisterAsyncTask's profile fetch in onPostExecute,
		    	// make UserFunctions calls on that thread.
		    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    	StrictMode.setThreadPolicy(policy);
		    	dh = new DatabaseHandler(parentActivity.getApplicationContext());
		    	 // create class object
		        detect = new ConnectionDetector(parentActivity.getApplicationContext());
		    	
		    	super.onCreate(savedInstanceState);
		    	// Inflated without attaching, since onCreateView must return a root that the
		    	// container attaches itself.
		    	ll_main = (LinearLayout) inflater.inflate(R.layout.homepagecheckin, container, false);

		  		layoutInflater = (LayoutInflater)parentActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		  		gson = new Gson();
				NewsFeedBundle = new Bundle();
				userFunction = new UserFunctions(parentActivity.getApplicationContext());
				// An empty favorites array makes FavRL empty, and the loop below then adds no
				// rows.
				UserFav = dh.getUserFavoriteBusinesses();
				FavRL = new RelativeLayout[UserFav.length];
				//
				// Fill up and draw a list of their favorites
				//
				for (int i=0; i< UserFav.length; i++){
					// Row i gets tag UserFav[i][1] and view id i. The tap handler reads the
					// business type through the id, the delete button copies the id, and the
					// long-press handler finds the row again by its tag.
					FavRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.checkinpage_fav_trending_list, null);
					FavRL[i].setTag(UserFav[i][1]);
					FavRL[i].setId(i);
					// The index goes to the image task as a string; its onPostExecute parses it
					// back and sets the drawable on FavRL[q], which is already assigned at this
					// point.
					new loadFavoritesImages().execute(Integer.toString(i));
					((TextView) FavRL[i].findViewById(R.id.results_restaurant_name)).setText(UserFav[i][2]);

					// Long press opens the share dialog for this favorite: a message field plus
					// buttons to share on the profile, share with a friend or group, check in,
					// check in with a friend or group, and remove from favorites.
					FavRL[i].setLongClickable(true);
					FavRL[i].setOnLongClickListener(new OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							final Dialog dialog = new Dialog(parentActivity,R.style.myBackgroundStyle);
							ScrollView sv2 = new ScrollView(parentActivity);
							LinearLayout ll2 = new LinearLayout(parentActivity);
							ll2.setOrientation(LinearLayout.VERTICAL);
						
							// Finds the data row by tag. When several rows carry the same id the
							// last one wins, and when none matches Index stays 0; for tags A, B, A
							// and tag A the loop ends with Index 2.
							String BusinessId = (String) v.getTag();
							int Index = 0;
							for (int k=0; k<UserFav.length; k++){
								if (BusinessId.equals(UserFav[k][1])){
									Index = k;
								}
							}
							sv2.removeAllViews();
							ll2.removeAllViews();
							
							
					        // One message field shared by all four share actions; each action
					        // reads its text when that action runs or, for the list-based actions,
					        // when their list is built.
					        final EditText MessageRetail = new EditText(parentActivity);
							ll2.addView(MessageRetail);
    
	
							Button addToMingle = (Button) parentActivity.getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							addToMingle.setText(R.string.gb_share_on_profile);
							ll2.addView(addToMingle);
							
							Button addToGroup = (Button) parentActivity.getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							addToGroup.setText(R.string.gb_share_with_friend_or_group);
							ll2.addView(addToGroup);
							
							Button checkInOnProfile = (Button) parentActivity.getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							checkInOnProfile.setText(R.string.gb_check_in);
							ll2.addView(checkInOnProfile);
							
							Button checkInOnGroup = (Button) parentActivity.getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							checkInOnGroup.setText(R.string.check_in_with_friend_or_group);
							ll2.addView(checkInOnGroup);

							Button deleteFav = (Button) parentActivity.getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
							deleteFav.setText(R.string.remove_from_favorites);
							ll2.addView(deleteFav);

							// The button carries the row index as its id, because inside the
							// delete handler the clicked view is the button, not the row.
							deleteFav.setId(v.getId());
							deleteFav.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Deletion runs on the main thread. Only a successCode of 101
									// removes the favorite from the database and its row from the
									// list; this call is checked under successCode, the share
									// calls under success. The arrays are not compacted, so the
									// remaining rows keep their ids and stay in step with UserFav.
									int Index = (int)v.getId();
									JSONObject obj = userFunction.deleteFav(UserFav[Index][0]);
									try{
										if(obj.getInt("successCode")==101){
											dh.deleteUserFavouriteBusiness(UserFav[Index][0]);
											((LinearLayout) ll_main.findViewById(R.id.ll_fav_searchpage)).removeView(FavRL[Index]);
										}
										// The dialog closes for any response code, but an
										// exception from getInt, for example on a null response,
										// skips the dismiss and leaves it open.
										dialog.dismiss();
									}catch(Exception e){
										
									}
									
								}
							});
							sv2.addView(ll2);
							final int Id = v.getId();
							
							// Builds the four payloads from the favorite's name and id and the
							// logged-in user's consumerAlroraId. Business type is "1" on all four,
							// and platform type 1 is set on every payload except Checkin.
							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							Checkin = new CheckInBusiness();
							GroupCheckin = new GroupCheckInBusiness();
							// A local handler that hides the dh field inside this listener; here
							// it only reads the user details.
							final DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
							
							Checkin.setBusinessName(UserFav[Index][2]);
							Checkin.setBusinessAlroraId(UserFav[Index][1]);
							// The uploader id is the stored consumerAlroraId of the logged-in
							// user, read again for each object.
							Checkin.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
							Checkin.setBusinessType("1");
							
							GroupCheckin.setBusinessName(UserFav[Index][2]);
							GroupCheckin.setBusinessAlroraId(UserFav[Index][1]);
							GroupCheckin.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
							GroupCheckin.setBusinessType("1");
							GroupCheckin.setPlatformType(1);
							
							recommendStore.setBusinessName(UserFav[Index][2]);
							recommendStore.setBusinessAlroraId(UserFav[Index][1]);
							recommendStore.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
							recommendStore.setPlatformType(1);
							recommendStore.setBusinessType("1");
							
							grouprecommendStore.setBusinessName(UserFav[Index][2]);
							grouprecommendStore.setBusinessAlroraId(UserFav[Index][1]);
							grouprecommendStore.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
							grouprecommendStore.setBusinessType("1");
							grouprecommendStore.setPlatformType(1);
							
							
							
							
							
							
							// Shares the favorite with a group or friend: opens a second dialog
							// listing the user's groups and then friends from offline data, and a
							// tap on a row posts grouprecommendStore with that row's tag as group
							// id.
							addToGroup.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// This inner dialog hides the share dialog of the same name,
									// so a row tap closes only the list and leaves the share
									// dialog open.
									final Dialog dialog = new Dialog(parentActivity,R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(parentActivity);
									LinearLayout ll2 = new LinearLayout(parentActivity);
									ll2.setOrientation(LinearLayout.VERTICAL);
									sv2.addView(ll2);
									
									ImageView tvGr = new ImageView(parentActivity);
							        tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
							        ll2.addView(tvGr);
									
									dialog.setCancelable(true);
									dialog.setOnCancelListener(new OnCancelListener() {
										
										@Override
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
										}
									});
									
									DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
									UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
									// Groups and friends come from the local copy, so no network
									// call is made here; dh is closed as soon as the user id and
									// JSON have been read.
									JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId")); 
									dh.close();
									try{
										// Gson turns each JSON array of arrays into rows of
										// strings, keeping the column order the rows below rely
										// on.
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
										 UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
										 // Groups first, then friends: with 2 groups and 3 friends
										 // the array has 5 rows, indices 0 and 1 are groups and
										 // indices 2 to 4 are friends 0 to 2.
										 UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
										 for (int j=0; j< UserGroupsString.length; j++){
											 UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
												((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
												((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
												UserGroupsRL[j].setTag(UserGroupsString[j][0]);
											}
										 for (int j=UserGroupsString.length; j< UserGroupsRL.length; j++){
											 // Friend rows show only the name from column 0 and
											 // are tagged with the id from column 1; their
											 // member-count text is not set.
											 UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
												((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
												UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
											}
										 
										 for (int j=0; j< UserGroupsRL.length; j++){
											 // The message is copied into the payload while the
											 // list is built, so the text sent is what the field
											 // held when this list opened; typing afterwards does
											 // not change what this list sends.
											 grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
											 UserGroupsRL[j].setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														// Group and friend rows are handled alike: the tag,
														// a group id or a friend id, is sent as the group
														// id.
														String GroupId = (String)v.getTag();
														 grouprecommendStore.setGroupId(GroupId);
														 UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
														 JSONObject obj = userFunction.addGroupStoreRecommendation(gson.toJson(grouprecommendStore));
														try{
															// A success of 101 shows the shared toast; any other
															// value shows the already-shared toast. The list
															// closes afterwards in both cases, including after
															// an exception.
															if (obj.getInt("success")==101){
																Toast.makeText(parentActivity.getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
															} else{
																Toast.makeText(parentActivity.getBaseContext(), R.string.you_have_already_shared_this, Toast.LENGTH_SHORT).show();
															}
														
														} catch(Exception e){
															
															
														}
														dialog.dismiss();
												    }
													});
										        // The person icon goes in once, just before the
										        // first friend row, where j equals the group count;
										        // with no friends it is never added.
										        if (j==UserGroupsString.length){
										        	ImageView tv = new ImageView(parentActivity);
											        tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
											        ll2.addView(tv);
										        }
										        ll2.addView(UserGroupsRL[j]);
										   }
									// Shown only if the whole build succeeded; a missing
									// UserGroups or UserFriends key, or a null offline result,
									// throws before this line and no list appears.
									dialog.setContentView(sv2);
									dialog.show();
									}catch(Exception e){
										
										
									}
								
								}
							});
							
							// Shares the favorite on the user's own profile with the message as it
							// is at click time. The outer share dialog closes after the call,
							// whatever the response.
							addToMingle.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
									UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
									Gson gson = new Gson();
									recommendStore.setMainMessage(MessageRetail.getText().toString());
									JSONObject obj = userFunction.addUserStoreRecommendation(gson.toJson(recommendStore).toString());
									
									try{
										// 101 gives the shared toast and anything else the
										// processing-error toast; a null response throws and shows
										// nothing.
										if (obj.getInt("success")==101){
											Toast.makeText(parentActivity.getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
										}
										else{
											Toast.makeText(parentActivity.getBaseContext(), R.string.error_processing, Toast.LENGTH_SHORT).show();
										}
									} catch(Exception e){
										
									}
									dh.close();
									dialog.dismiss();
								}
							});
							
						// Same flow as the group share above, but sends GroupCheckin through
						// addGroupCheckin; a non-101 response shows the processing-error toast
						// rather than the already-shared one.
						checkInOnGroup.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								final Dialog dialog = new Dialog(parentActivity,R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(parentActivity);
									LinearLayout ll2 = new LinearLayout(parentActivity);
									ll2.setOrientation(LinearLayout.VERTICAL);
									sv2.addView(ll2);
									
								ImageView tvGr = new ImageView(parentActivity);
							    tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
							    ll2.addView(tvGr);
									
									dialog.setCancelable(true);
									dialog.setOnCancelListener(new OnCancelListener() {
										
										@Override
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
										}
									});
									
									DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
									UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
									JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId")); 
									dh.close();
									try{
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
										 UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
										 UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
										 for (int j=0; j< UserGroupsString.length; j++){
											 UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
												((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
												((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
												UserGroupsRL[j].setTag(UserGroupsString[j][0]);
											}
										 for (int j=UserGroupsString.length; j< UserGroupsRL.length; j++){
											 UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
												((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
												UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
											}
										 
										 for (int j=0; j< UserGroupsRL.length; j++){
											 // As with the group share, the check-in message is
											 // captured while the list is built.
											 GroupCheckin.setMainMessage(MessageRetail.getText().toString());
											 UserGroupsRL[j].setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														String GroupId = (String)v.getTag();
														GroupCheckin.setGroupId(GroupId);
														 UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
														 JSONObject obj = userFunction.addGroupCheckin(gson.toJson(GroupCheckin));
														try{
															if (obj.getInt("success")==101){
																Toast.makeText(parentActivity.getBaseContext(), R.string.you_ve_checked_in_, Toast.LENGTH_SHORT).show();
															} else{
																Toast.makeText(parentActivity.getBaseContext(), R.string.error_processing, Toast.LENGTH_SHORT).show();
															}
														
														} catch(Exception e){
															
															
														}
														dialog.dismiss();
												    }
													});
										        if (j==UserGroupsString.length){
										        	ImageView tv = new ImageView(parentActivity);
											        tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
											        ll2.addView(tv);
										        }
										        ll2.addView(UserGroupsRL[j]);
										   }
									dialog.setContentView(sv2);
									dialog.show();
									}catch(Exception e){
										
										
									}
								}
							});	
							
							// Checks in on the user's own profile with the current message; any
							// response other than 101 shows the upload-error toast, and the share
							// dialog closes afterwards.
							checkInOnProfile.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
								UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
								Gson gson = new Gson();
								Checkin.setMainMessage(MessageRetail.getText().toString());
								JSONObject obj = userFunction.addUserCheckin(gson.toJson(Checkin).toString());
								
								try{
									if (obj.getInt("success")==101){
										Toast.makeText(parentActivity.getBaseContext(), R.string.you_ve_checked_in_, Toast.LENGTH_SHORT).show();
									}
									else{
										Toast.makeText(parentActivity.getBaseContext(), R.string.error_uploading_message, Toast.LENGTH_SHORT).show();
									}
								} catch(Exception e){
									
								}
								dh.close();
								dialog.dismiss();
							}
						});	
						
							
							
							// Content is set only after all five buttons are wired; cancelling by
							// back or an outside touch just dismisses it.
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
							
							
							
							
							// Returning true consumes the long press, so the row's click handler
							// does not also open the business page.
							return true;
						}

								
						
					});
					
					
					
					
					// A tap opens the business page chosen by UserFav[id][3]: 1 restaurant, 2
					// retailer, 3 travel retailer. Any other number starts nothing. Each task gets
					// the business id from the tag and the user's consumerAlroraId.
					FavRL[i].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							int bType = Integer.parseInt(UserFav[arg0.getId()][3]);
							if (bType == 1){
							new GetRestaurantPage().execute((String)arg0.getTag(),(String)dh.getUserDetails().get("consumerAlroraId"));
							}
							else if (bType==2){
								new GetRetailerPage().execute((String)arg0.getTag(),(String)dh.getUserDetails().get("consumerAlroraId"));							
							}
							else if (bType==3){
								new GetTravelRetailerPage().execute((String)arg0.getTag(),(String)dh.getUserDetails().get("consumerAlroraId"));							
							}
					}
					});
					
					

					((LinearLayout) ll_main.findViewById(R.id.ll_fav_searchpage)).addView(FavRL[i]);
					
				}

				// Location picker
		        ((RelativeLayout)ll_main.findViewById(R.id.rl_user_set_location)).setOnClickListener(new OnClickListener() {
					// Opens the city picker. The dialog and its root go into fields so the search
					// tasks and the rows they build can reach them after this method returns.
					@Override
					public void onClick(View view) {
						dialog = new Dialog(parentActivity,R.style.myBackgroundStyle);
					    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						ScrollView sv2 = new ScrollView(parentActivity);
						ll2 = (RelativeLayout) layoutInflater.inflate(R.layout.choosecity, null);
					    sv2.addView(ll2);
						ll_results = (LinearLayout) ll2.findViewById(R.id.ll_categorypage_items);
						
						
						LinearLayout layout = (LinearLayout) ll2.findViewById(R.id.ll_categorypage_items);
						EditText etFoo = (EditText) ll2.findViewById(R.id.editText1);
						etFoo.addTextChangedListener(new TextWatcher() {
						    @Override
						    public void afterTextChanged(Editable s) {}
						    @Override
						    public void beforeTextChanged(CharSequence s, int start,
						            int count, int after) {}

							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {
								// Searching starts as soon as the trimmed text has four or more
								// characters: "Pari" starts a task, "Par" does not. Every later
								// keystroke starts another task, and each one that finishes clears
								// and refills the results list.
								String SearchQuery = ((EditText) ll2.findViewById(R.id.editText1)).getText().toString();
								if (SearchQuery.trim().length()>=4){
									new GetCitySearchDetailsWithoutDialog().execute(SearchQuery);
								}
							}
						});
						
						 ImageButton search_button;
						 search_button = (ImageButton) ll2.findViewById(R.id.search_button);
						// add a click listener to the button
						 search_button.setOnClickListener(new OnClickListener() {
							public void onClick(View view) {
								String SearchQuery = ((EditText) ll2.findViewById(R.id.editText1)).getText().toString();
								// Whitespace-only text counts as empty. Otherwise the list is
								// cleared at once and the untrimmed text is searched with a
								// progress dialog.
								if (SearchQuery.trim().equals("")){
									Toast.makeText(parentActivity.getBaseContext(), R.string.please_enter_search_term, Toast.LENGTH_SHORT).show();
								}
								else{
									ll_results.removeAllViews();
									new GetCitySearchDetails().execute(SearchQuery);
								}
							}
						});
						

						dialog.setContentView(sv2);

						dialog.show();
						
					}
				});
		        
			

			
			// The four category buttons share one pattern: store the category code, check
			// connectivity, then start GetPage.
			final Button checkin_cafe_button = (Button) ll_main.findViewById(R.id.checkin_cafe_button);
			// add a click listener to the button
			checkin_cafe_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The code is stored before the connectivity check, so it changes even when no
					// search starts.
					searchType = 4;
					if (!detect.isConnectingToInternet()) {
						// Internet Connection is not present
						
						Toast.makeText(parentActivity.getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
						return;

					}
					if (!detect.isConnectingToInternet()) {
						// Internet Connection is not present
						
						Toast.makeText(parentActivity.getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
						 return;

					}
					else{
					// GetPage ignores this argument and reads searchType instead.
					new GetPage().execute("4");
					}
				}
				

			});

			final Button checkin_restaurant_button = (Button) ll_main.findViewById(R.id.checkin_restaurant_button);
			// add a click listener to the button
			checkin_restaurant_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Restaurant search, code 1; like the fast-food, bar and cafe codes it goes
					// through the restaurant search call in GetPage.
					searchType = 1;
					if (!detect.isConnectingToInternet()) {
						// Internet Connection is not present
						
						Toast.makeText(parentActivity.getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
						 return;

					}
					else{
					new GetPage().execute("1");
					}
				}
				

			});

			
			final Button checkin_bar_button = (Button) ll_main.findViewById(R.id.checkin_bar_button);
			// add a click listener to the button
			checkin_bar_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Bar search, code 3.
					searchType = 3;
					if (!detect.isConnectingToInternet()) {
						// Internet Connection is not present
						
						Toast.makeText(parentActivity.getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
						 return;

					}
					else{
					new GetPage().execute("3");
					}
				}
				

			});
			final Button checkin_fastfood_button = (Button) ll_main.findViewById(R.id.checkin_fastfood_button);
			// add a click listener to the button
			checkin_fastfood_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Fast-food search, code 2.
					searchType = 2;
					if (!detect.isConnectingToInternet()) {
						// Internet Connection is not present
						
						Toast.makeText(parentActivity.getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
						 return;

					}
					else{
					new GetPage().execute("2");
					}
				}
				

			});
			
			// get city
			String CityStr = dh.getCity();
			// When either stored city or country is empty, the city table is cleared and a default
			// city is saved; ChangeCity takes country, city and state in that order, as the city
			// rows also pass them.
			String CountryStr = dh.getCountry();
			if (CityStr.length() == 0 || CountryStr.length()==0) {
				dh.deleteAllCities();
				dh.ChangeCity("United States","San Francisco","California");
			}
			((TextView) ll_main.findViewById(R.id.tv_user_location)).setText(dh.getSearchLocationString());

	        
				
			((ImageView) ll_main.findViewById(R.id.checkin_search_button)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The query is upper-cased before the empty check; a whitespace-only query is
					// not trimmed and so passes on to the search.
					String restaurantName = ((EditText) ll_main.findViewById(R.id.checkin_restaurant_string)).getText().toString();
					restaurantName = restaurantName.toUpperCase();
					if (restaurantName.equals("")) {
						Toast.makeText(parentActivity.getBaseContext(), R.string.please_enter_search_term, Toast.LENGTH_SHORT).show();
						return;
					}
					// The search starts only with a connection; GetSearchDetails reads just the
					// query argument and sets page 1 itself.
					if (!detect.isConnectingToInternet()) {
						// Internet Connection is not present
						
						Toast.makeText(parentActivity.getBaseContext(), R.string.no_internet_connection_2, Toast.LENGTH_SHORT).show();
						 return;

					} else {
						// all okay, proceed
						new GetSearchDetails().execute(restaurantName,"1");
						
					}
				}

			});
			
			// Started last, once ll_main exists, because its onPostExecute fills the trends list
			// inside it.
			new loadTrendingList().execute();
			
			
			return ll_main;
	    	}catch(Exception e){
	    		return ll_main;
	    	}
}
	/**
	 * Opens the demo start page with CLEAR_TOP and finishes the host activity; the transition
	 * override comes after startActivity so it applies to that launch.
	 */
	public void openHowToUse(){
	 	  Intent i = new Intent(parentActivity.getApplicationContext(),DemoStartPage.class);
	 	  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	     startActivity(i);
	 		parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	 		parentActivity.finish();
	    	 
	     }
	
	 /**
	  * Reads the friends list stored in the database off the main thread, parses it as a JSON
	  * object and, on success, opens FriendsPage with the JSON text under Friends. Missing or
	  * unparsable data leaves the result null and shows the retry toast.
	  */
	 private class getUserFriends extends AsyncTask<String, Void, JSONObject> {
	        @Override
	        protected void onPreExecute() {
	       	        }

	        @Override
	        protected JSONObject doInBackground(String... args) {
	        	JSONObject json_user = null;
	        	try{
	        		json_user = new JSONObject(dh.getFriends());
	        	
	        
	        	}catch(Exception e){
	         		   
	         	   }
	            return json_user;
	        }

	        @Override
	        protected void onPostExecute(JSONObject j) {
	        	try{
	        		Intent i = new Intent(parentActivity.getApplicationContext(), FriendsPage.class);
	        		
	            	 if (j == null){
	            		 Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

	            	 }
	    			
	            	 else  {
	            		 
	            		 i.putExtra("Friends", j.toString());
	            		 startActivity(i);
		            	 parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		            	 
		            	 
		            
	            	 }

	        	}catch(Exception e){
	        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        	
	        	}
	        
	        }}
	
	 /**
	  * Same pattern for groups: the stored groups text is parsed and passed to GroupsListPage
	  * under Groups; a null result shows the retry toast.
	  */
	 private class getUserGroups extends AsyncTask<String, Void, JSONObject> {
	        @Override
	        protected void onPreExecute() {
	       	        }

	        @Override
	        protected JSONObject doInBackground(String... args) {
	        	JSONObject jObject = null;
	        	try{
	        		
	        		jObject = new JSONObject(dh.getGroups());
	        	
	        	}catch(Exception e){
	         		   
	         	   }
	            return jObject;
	        }

	        @Override
	        protected void onPostExecute(JSONObject j) {
	        	Intent i = new Intent(parentActivity.getApplicationContext(), GroupsListPage.class);
	        	try{
	        		 Gson gson = new Gson();
	            	 if (j == null){
	            		 Toast.makeText(parentActivity.getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

	            	 }
	    			
	            	 else  {
	            		 i.putExtra("Groups", j.toString());
	            		 startActivity(i);
		            	 parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		            		
		            	 
		            
	            	 }

	        	}catch(Exception e){
	        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        	
	        	}
	        
	        }}
	
	
	

	 /**
	  * Logs out on the server behind a cancellable progress dialog. Cancelling calls cancel(true),
	  * so AsyncTask skips onPostExecute for this run.
	  */
	 private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		 private ProgressDialog progressDialog;
	        @Override
	        protected void onPreExecute() {
	        	progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
					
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
	        	try{
	        		json = userFunctions.logoutUserServer();
	        	
	        	
	        	}catch(Exception e){
	         		   
	         	   }
	            return json;
	        }

	        @Override
	        protected void onPostExecute(JSONObject j) {
	        	
	        	if (j==null){
	        		progressDialog.dismiss();
	        		Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
	        	}
	        	else {
	        		progressDialog.dismiss();
	        		try{
	        			// Only 101 clears the local session with logoutUser, opens LoginActivity
	        			// with CLEAR_TOP and finishes the host; other codes, a null result and
	        			// parse errors all show the try-later toast after the dialog closes.
	        			if (j.getInt("success")==101){
	        				userFunctions.logoutUser(parentActivity.getApplicationContext());
				            Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
				            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            startActivity(i);
				            // Close the current activity
				    		parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				    		parentActivity.finish();
				    	
	        			}
	        			else{
	        				Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
	        			}
	        		}catch(Exception e){
	        			Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
	        		}
	        	}
	        }}
	 

	 /**
	  * Fetches a profile by the id in args[0] behind a cancellable progress dialog and opens
	  * ProfilePageTest with the JSON text under Profile; a null result shows the retry toast.
	  */
	 private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		 private ProgressDialog progressDialog;
	        @Override
	        protected void onPreExecute() {
	        	progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
					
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
	        	try{
	        		UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());

	        		json = userFunction.getUserProfile(args[0]);
	        	
	        	}catch(Exception e){
	         		   
	         	   }
	            return json;
	        }

	        @Override
	        protected void onPostExecute(JSONObject j) {
	        	Intent i = new Intent(parentActivity.getApplicationContext(), ProfilePageTest.class);
				
	        	if (j==null){
	        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        		progressDialog.dismiss();
	        	}
	        	else  {
					
					 try{
						 Gson gson = new Gson();

						i.putExtra("Profile", j.toString());
	            		startActivity(i);
		            	parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		            		progressDialog.dismiss();
		            			            	 
		            	}        	
					 catch(Exception e){
	        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        	}
	        }
	        }}
	 
	 /**
	  * Loads the stored news feed into a bundle under json and opens NewsFeedPageTest.
	  * progressDialog is never created in this task, which is why the failure branch checks it for
	  * null.
	  */
	 private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		 private ProgressDialog progressDialog;
	        @Override
	        protected void onPreExecute() {
	        }

	        @Override
	        protected Bundle doInBackground(String... args) {
	        	Bundle b = null;
	        	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
	
	        	try{
	        		b = new Bundle();
	        		b.putString("json", dh.getNewsFeed());
	        		
	        	
	        	}catch(Exception e){
	        		b = null;
	         	   }
	            return b;
	        }

	        @Override
	        protected void onPostExecute(Bundle j) {
	        	
	        	if (j==null){
	        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        		if (progressDialog != null) progressDialog.dismiss();
	        	}

	        	 else {
					
	        		 Intent i = new Intent(parentActivity.getApplicationContext(), NewsFeedPageTest.class);					 
	            	 i.putExtras(j);
	            		 startActivity(i);
		            	 parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	            	 }
	        }}

	 /**
	  * Expects at least six arguments and puts args[5] into NewsFeedBundle as messageType.
	  * doInBackground returns null and onPostExecute ignores its argument, opening
	  * NotificationPage every time; with fewer arguments the new bundle stays empty, since it is
	  * created before args[5] is read.
	  */
	 private class getUserNotifications extends AsyncTask<String, Void, JSONObject> {
	        @Override
	        protected void onPreExecute() {
	        	
	       	        }

	        @Override
	        protected JSONObject doInBackground(String... args) {
	
	        	try{
	        		
	        		NewsFeedBundle = new Bundle();
	        		NewsFeedBundle.putString("messageType", args[5]);
	        		
	        		
	        	
	        	}catch(Exception e){
	         		   
	         	   }
	            return null;
	        }

	        @Override
	        protected void onPostExecute(JSONObject j) {
       		
					
	        		 Intent i = new Intent(parentActivity.getApplicationContext(), NotificationPage.class);					 
	            	 i.putExtras(NewsFeedBundle);
	            		 startActivity(i);
		            	 parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	            	 }
	        }
	 /**
	  * Reads stored feeds for the friend id in args[0], adds args[5] as FriendshipId, and puts the
	  * JSON text, args[0] as friendId and args[4] as friendName into NewsFeedBundle before
	  * FriendFeeds opens with it.
	  */
	 private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {
	        @Override
	        protected void onPreExecute() {
	        	
	       	        }

	        @Override
	        protected JSONObject doInBackground(String... args) {
	        	JSONObject j = null;
	        	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
	
	        	try{
	        		j = new JSONObject(dh.getFriendFeeds(args[0]));
	        		j.put("FriendshipId",args[5]);
	        		NewsFeedBundle = new Bundle();
	        		NewsFeedBundle.putString("json", j.toString());
	        		
	        		
	        		NewsFeedBundle.putString("friendId",args[0]);
	        		NewsFeedBundle.putString("friendName",args[4]);
	        		
	        	
	        	}catch(Exception e){
	        		j = null;
	         	   }
	            return j;
	        }

	        @Override
	        protected void onPostExecute(JSONObject j) {
	        	
	        	if (j==null){
	        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				 }
	        

	        	 else {
	        		 
	        		 Intent i = new Intent(parentActivity.getApplicationContext(), FriendFeeds.class);					 
	        		 i.putExtras(NewsFeedBundle);
	            		 startActivity(i);
		            	 parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	            	 }
	        }}
	 
	 
	 /**
	  * Builds the group page extras from stored feeds for args[0], with groupId, groupName and
	  * groupNoOfMembers taken from args[4], args[5] and args[6].
	  */
	 private class getGroupPage extends AsyncTask<String, Void, JSONObject> {
	        @Override
	        protected void onPreExecute() {
	        	
	       	        }

	        @Override
	        protected JSONObject doInBackground(String... args) {
	        	JSONObject j = null;
	        	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
	
	        	try{
	        		j = new JSONObject(dh.getGroupFeedsJSON(args[0]));
	        		NewsFeedBundle = new Bundle();
	        		NewsFeedBundle.putString("json", j.toString());
	        		NewsFeedBundle.putString("groupId", args[4]);
	        		NewsFeedBundle.putString("groupName", args[5]);
	        		NewsFeedBundle.putString("groupNoOfMembers", args[6]);
	        	
	        	}catch(Exception e){
	        		j = null;
	         	   }
	            return j;
	        }

	        @Override
	        protected void onPostExecute(JSONObject j) {
	        	
	        	if (j==null){
	        		Toast.makeText(parentActivity.getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();
	        		}

	        	
	        	 else {
	        		 Intent i = new Intent(parentActivity.getApplicationContext(), GroupPage.class);					 
	            	 i.putExtras(NewsFeedBundle);
	            		 // Started with request code 3, so GroupPage's result is delivered back to
	            		 // this fragment.
	            		 startActivityForResult(i,3);
		            	 parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	            	 }
		            }
	        }
	 
	
	 //-----------------------------------------------------------------------------------------------------------------------------
	 private class GetTravelRetailerPage extends AsyncTask<String, Void, Bundle> {
		 /**
		  * Fetches a travel retailer profile behind a cancellable progress dialog, opens
		  * TravelRetailerPage with it, and then finishes the host activity, unlike the restaurant
		  * page task.
		  */
		 private ProgressDialog progressDialog;
		 	@Override
	        protected void onPreExecute() {
	    		// Cancelling the dialog cancels the task with interruption, so onPostExecute does
	    		// not run for that request.
	    		progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
					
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

	        	Bundle NextLevelBundle;
	        	NextLevelBundle = new Bundle();
	        	// args[0] is the business id and args[1] the user's consumer id. A failing call
	        	// returns null.
	        	try{
	        	// If the call returns null, toString throws here and the catch returns a null
	        	// bundle as well.
	        	NextLevelBundle.putString("TravelRetailerProfileJSON", userFunction.getTravelRetailerProfileJSON((String)args[0],(String)args[1]).toString());
	        	}catch(Exception e){
	        		return null;
	        	}
	        	return NextLevelBundle;
	        }

	        @Override
	        protected void onPostExecute(Bundle NextLevelBundle) {
	        	if (NextLevelBundle == null){
	        		// A null bundle toasts and closes the dialog; the return keeps the page launch
	        		// below from running.
	        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        		progressDialog.dismiss();
	        		return;
	        	}
	    			Intent i = new Intent(parentActivity.getApplicationContext(), TravelRetailerPage.class);		
	        		i.putExtras(NextLevelBundle);
	        		 startActivity(i);
		        	 parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		        	 progressDialog.dismiss();
		        	 parentActivity.finish();
	        }

	    }
	 
	 //-----------------------------------------------------------------------------------------------------------------------------	 
	 
	 private class GetRestaurantPage extends AsyncTask<String, Void, JSONObject> {
		 /**
		  * Fetches a restaurant profile for the business id and user id behind a cancellable
		  * progress dialog and opens RestaurantPage; the host activity is left open.
		  */
		 private ProgressDialog progressDialog;
		 	@Override
	        protected void onPreExecute() {
		 		progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
					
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
	        JSONObject jObject = null;
	        	
	        	try{
	        		
	        		// Any exception leaves jObject null, which onPostExecute treats the same as a
	        		// null response.
	        		jObject = userFunction.getRestaurantProfileJSON((String)args[0],(String)args[1]);
	        	}catch(Exception e){
	        		
	         		   
	         	   }
	            return jObject;
	        }

	        @Override
	        protected void onPostExecute(JSONObject detailsJSON) {
	        	if (detailsJSON==null){
	        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_2, Toast.LENGTH_SHORT).show();
	        		 progressDialog.dismiss();}
	        	else{Intent i = new Intent(parentActivity.getApplicationContext(), RestaurantPage.class);		
	        	try{
	        		
	 				Bundle NextLevelBundle = new Bundle();
					
					// The profile travels to RestaurantPage as JSON text under
					// RestaurantProfileJSON.
					NextLevelBundle.putString("RestaurantProfileJSON", detailsJSON.toString());
					Gson gson = new Gson();
					i.putExtras(NextLevelBundle);
	        		startActivity(i);
		        	parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		        	progressDialog.dismiss();
	           	 }catch(Exception e){
		        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_2, Toast.LENGTH_SHORT).show();
		        		progressDialog.dismiss();
		        	}
	        	}
	        }

	    }
	 //-----------------------------------------------------------------------------------------------------------------------------
	 
	 private class GetRetailerPage extends AsyncTask<String, Void, Bundle> {
		 /**
		  * Retailer profile flow: same steps as the travel page task, including finishing the host
		  * activity after RetailerPage starts.
		  */
		 private ProgressDialog progressDialog;
		 	@Override
	        protected void onPreExecute() {
		 		progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
					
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

	        	Bundle NextLevelBundle;
	        	NextLevelBundle = new Bundle();
	        	// As with the travel page, a failing call returns null. The result reaches
	        	// RetailerPage under "RetailerProfileJSON".
	        	try{
	        	NextLevelBundle.putString("RetailerProfileJSON", userFunction.getRetailerProfileJSON((String)args[0],(String)args[1]).toString());
	        	}catch(Exception e){
	        		return null;
	        	}
	        	return NextLevelBundle;
	        }

	        @Override
	        protected void onPostExecute(Bundle NextLevelBundle) {
	        	if (NextLevelBundle == null){
	        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        		progressDialog.dismiss();
	        		return;
	        	}
	    			Intent i = new Intent(parentActivity.getApplicationContext(), RetailerPage.class);		
	        		i.putExtras(NextLevelBundle);
	        		 startActivity(i);
		        	 parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		        	 progressDialog.dismiss();
		        	 parentActivity.finish();
	        }

	    }
	 
	 //-----------------------------------------------------------------------------------------------------------------------------	 
	 private class loadTrendingImages extends AsyncTask<String, Void, BusinessImageAsyncClass> {
	    	
	    	
	        /**
	         * Downloads one trending row's image. args[0] is the row index as text; the business
	         * id comes from TrendingPlaces column 4, and the index rides back in ivId so
	         * onPostExecute can find TrendingRL[q]. Any failure returns null and the row keeps its
	         * layout image.
	         */
	        @Override
	        protected void onPreExecute() {
	   
	       	        }

	        @Override
	        protected BusinessImageAsyncClass doInBackground(String... args) {
	        	BusinessImageAsyncClass biac = null;
	        	UserFunctions userFunction;
	        	try{
	        		 userFunction = new UserFunctions(parentActivity.getApplicationContext());
	        		 int q = Integer.parseInt(args[0]);
	        		  biac = new BusinessImageAsyncClass();
	        		 biac.drawable = userFunction.getBusinessImageJSON(TrendingPlaces[q][4]);
	        		 biac.ivId = args[0];
	        	}catch(Exception e){
	        		biac = null;
	        	}
	            return biac;
	        }

	        @Override
	        protected void onPostExecute(BusinessImageAsyncClass j) {
	        	if (j!=null){
	        		 int q = Integer.parseInt(j.ivId);
	        		 ((ImageView) TrendingRL[q].findViewById(R.id.imageView1)).setImageDrawable(j.drawable);
	        		}
	        }
}
	 //-----------------------------------------------------------------------------------------------------------------------------	 
	 private class loadFavoritesImages extends AsyncTask<String, Void, BusinessImageAsyncClass> {
	    	
	    	
	        /**
	         * Image loader for a favorite row; it works like the trending loader except that the
	         * image key is UserFav column 1 and the target is FavRL[q].
	         */
	        @Override
	        protected void onPreExecute() {
	   
	       	        }

	        @Override
	        protected BusinessImageAsyncClass doInBackground(String... args) {
	        	BusinessImageAsyncClass biac = null;
	        	UserFunctions userFunction;
	        	try{
	        		 userFunction = new UserFunctions(parentActivity.getApplicationContext());
	        		 int q = Integer.parseInt(args[0]);
	        		  biac = new BusinessImageAsyncClass();
	        		 biac.drawable = userFunction.getBusinessImageJSON(UserFav[q][1]);
	        		 biac.ivId = args[0];
	        	}catch(Exception e){
	        		biac = null;
	        	}
	            return biac;
	        }

	        @Override
	        protected void onPostExecute(BusinessImageAsyncClass j) {
	        	if (j!=null){
	        		 int q = Integer.parseInt(j.ivId);
	        		 ((ImageView) FavRL[q].findViewById(R.id.imageView1)).setImageDrawable(j.drawable);
	        		}
	        }
}
	 
	 //-----------------------------------------------------------------------------------------------------------------------------	 
	 private class loadTrendingList extends AsyncTask<String, Void, String[][]> {
	    	
	    	
	        /**
	         * Loads trending places for the stored city, from the cached copy when it is fresh or
	         * from the server otherwise, then rebuilds the trends list sorted by rank.
	         * onCreateView runs it once and each city pick runs it again.
	         */
	        @Override
	        protected void onPreExecute() {
	   
	       	        }

	        @Override
	        protected String[][] doInBackground(String... args) {
	        	String[][] TrendResults = null;
	        	DatabaseHandler dhTrends;
	        	try{
	        		Calendar cal;
	        		 // A second handler for the cache fields; the city comparison itself goes
	        		 // through the dh field.
	        		 dhTrends = new DatabaseHandler(parentActivity.getApplicationContext());
	        		 
	        		 // Reuse the cached list if it is for the same city and less than a day old
	        		 boolean toDoFlag = true;
	        		 // The cache counts only when the cached city name equals the current city and
	        		 // a date was saved.
	        		 if (dh.getCityTrendingCityName().equals(dh.getCity())){
	        			 cal = Calendar.getInstance();
	        			 if (!dhTrends.getCityTrendingDate().equals("")){
		        			 Calendar cal2 = gson.fromJson(dhTrends.getCityTrendingDate(),Calendar.class);
		        			 // Age in whole days, truncated by toDays and taken as an absolute
		        			 // value: 23 hours 59 minutes gives 0 and reuses the cache, 24 hours
		        			 // gives 1 and refreshes; a saved date in the future is measured the
		        			 // same way.
		        			 long diffdays = TimeUnit.MILLISECONDS.toDays(Math.abs(cal2.getTimeInMillis()-cal.getTimeInMillis()));
		        			 if (diffdays<1){
			        			 toDoFlag = false;
		        			 }
	        			 }	
	        		 }
	        		
	        		 if (toDoFlag){
	        		 // A refresh stores the city name, five trending strings and the current
	        		 // Calendar as Gson JSON, but only cityStr becomes the returned rows. Any
	        		 // exception, such as a missing key, ends with null, and onPostExecute then
	        		 // leaves the current list alone.
	        		 JSONObject jsonTrends = userFunction.getTrendingListMobile(dhTrends.getCity());
	        		 dhTrends.setCityTrendingCityName(dh.getCity());
	        		 dhTrends.setCityTrending(jsonTrends.getString("cityStr"));
	        		 dhTrends.setArtistTrending(jsonTrends.getString("musicStr"));
	        		 dhTrends.setAuthorsTrending(jsonTrends.getString("bookStr"));
	        		 dhTrends.setTVTrending(jsonTrends.getString("tvStr"));
	        		 dhTrends.setMovieTrending(jsonTrends.getString("movieStr"));
	        		 dhTrends.setCityTrendingDate(gson.toJson(Calendar.getInstance()).toString());
	        		 TrendResults = gson.fromJson((String)jsonTrends.getString("cityStr"), String[][].class);
	        		 }
	        		 else{
	        			 // Cached path: the stored cityStr JSON is parsed the same way as a fresh
	        			 // one.
	        			 TrendResults = gson.fromJson((String)dhTrends.getCityTrending(), String[][].class);
	        		 }
	        	}catch(Exception e){
	        		
	        	}
	            return TrendResults;
	        }

	        @Override
	        protected void onPostExecute(String[][] j) {
	        	try{
		        	// A null result changes nothing on screen; otherwise the old rows are removed
		        	// before sorting.
		        	if (j!=null){
		        		((LinearLayout)ll_main.findViewById(R.id.ll_trends_list)).removeAllViews();
		        		TrendingPlaces = j;
		        		int n = TrendingPlaces.length;
		        		int vald, valdplus1;
		        		// Bubble sort by column 5 parsed as int, ascending. For ranks 3, 1, 2 the
		        		// first pass swaps twice to 1, 2, 3 and the second pass swaps nothing;
		        		// with zero or one row no pass runs. A non-numeric rank throws into the
		        		// outer catch after the old rows were removed, leaving the list empty.
		        		for (int c = 0; c < ( n - 1 ); c++)
			        	{
			               for (int d = 0; d < n - c - 1; d++)
			               {
			                 vald = Integer.parseInt(TrendingPlaces[d][5]);
			                 valdplus1 = Integer.parseInt(TrendingPlaces[d+1][5]);
			                 if (vald > valdplus1) /* For decreasing order use < */
			                 {
			                   String[] swap       = TrendingPlaces[d];
			                   TrendingPlaces[d] = TrendingPlaces[d+1];
			                   TrendingPlaces[d+1]   = swap;
			                 }
			               }
			           }
		        		// Each trending row gets id i and tag TrendingPlaces[i][4], matching what
		        		// the image task and the handlers read back.
		        		TrendingRL = new RelativeLayout[TrendingPlaces.length];
		        		for (int i=0;i<TrendingPlaces.length;i++){
		        			
		        			TrendingRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.checkinpage_fav_trending_list, null);
		        			TrendingRL[i].setTag(TrendingPlaces[i][4]);
		        			TrendingRL[i].setId(i);
		        			new loadTrendingImages().execute(Integer.toString(i));
		        			((TextView) TrendingRL[i].findViewById(R.id.results_restaurant_name)).setText(TrendingPlaces[i][0]);

		        			// Share actions are offered only to a logged-in user; the tap handler
		        			// below is set for everyone.
		        			if(userFunction.isUserLoggedIn(parentActivity.getApplicationContext())){
		        			TrendingRL[i].setLongClickable(true);
		        			TrendingRL[i].setOnLongClickListener(new OnLongClickListener() {
								
							@Override
							public boolean onLongClick(View v) {
								// Share dialog for a trending place, built like the favorite
								// version but without a remove button.
								final Dialog dialog = new Dialog(parentActivity,R.style.myBackgroundStyle);
								ScrollView sv2 = new ScrollView(parentActivity);
								LinearLayout ll2 = new LinearLayout(parentActivity);
								ll2.setOrientation(LinearLayout.VERTICAL);
							
								String BusinessId = (String) v.getTag();
								int Index = 0;
								// Same lookup as for favorites, this time matching column 4; the
								// last match wins and no match leaves 0.
								for (int k=0; k<TrendingPlaces.length; k++){
									if (BusinessId.equals(TrendingPlaces[k][4])){
										Index = k;
									}
								}
								sv2.removeAllViews();
								ll2.removeAllViews();
								
								
						        final EditText MessageRetail = new EditText(parentActivity);
								ll2.addView(MessageRetail);
								
								
								Button addToMingle = (Button) parentActivity.getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
								addToMingle.setText(R.string.gb_share_on_profile);
								ll2.addView(addToMingle);
								
								Button addToGroup = (Button) parentActivity.getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
								addToGroup.setText(R.string.gb_share_with_friend_or_group);
								ll2.addView(addToGroup);
								
								Button checkInOnProfile = (Button) parentActivity.getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
								checkInOnProfile.setText(R.string.gb_check_in);
								ll2.addView(checkInOnProfile);
								
								Button checkInOnGroup = (Button) parentActivity.getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
								checkInOnGroup.setText(R.string.check_in_with_friend_or_group);
								ll2.addView(checkInOnGroup);

								sv2.addView(ll2);
								final int Id = v.getId();
								
								recommendStore = new RecommendStore();
								grouprecommendStore = new GroupRecommendStore();
								Checkin = new CheckInBusiness();
								GroupCheckin = new GroupCheckInBusiness();
								final DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
								
								// The payloads name the business from column 2 while the row shows
								// column 0, and take the id from column 4.
								Checkin.setBusinessName(TrendingPlaces[Index][2]);
								Checkin.setBusinessAlroraId(TrendingPlaces[Index][4]);
								Checkin.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
								Checkin.setBusinessType("1");
								
								GroupCheckin.setBusinessName(TrendingPlaces[Index][2]);
								GroupCheckin.setBusinessAlroraId(TrendingPlaces[Index][4]);
								GroupCheckin.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
								GroupCheckin.setBusinessType("1");
								GroupCheckin.setPlatformType(1);
								
								recommendStore.setBusinessName(TrendingPlaces[Index][2]);
								recommendStore.setBusinessAlroraId(TrendingPlaces[Index][4]);
								recommendStore.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
								recommendStore.setPlatformType(1);
								recommendStore.setBusinessType("1");
								
								grouprecommendStore.setBusinessName(TrendingPlaces[Index][2]);
								grouprecommendStore.setBusinessAlroraId(TrendingPlaces[Index][4]);
								grouprecommendStore.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
								grouprecommendStore.setBusinessType("1");
								grouprecommendStore.setPlatformType(1);
								
								
								
								// Group or friend share for the trending place; it rebuilds the
								// groups-then-friends list from offline data and posts
								// grouprecommendStore on a row tap, as the favorite version does.
								addToGroup.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										final Dialog dialog = new Dialog(parentActivity,R.style.myBackgroundStyle);
										ScrollView sv2 = new ScrollView(parentActivity);
										LinearLayout ll2 = new LinearLayout(parentActivity);
										ll2.setOrientation(LinearLayout.VERTICAL);
										sv2.addView(ll2);
										
										ImageView tvGr = new ImageView(parentActivity);
								        tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
								        ll2.addView(tvGr);
										
										dialog.setCancelable(true);
										dialog.setOnCancelListener(new OnCancelListener() {
											
											@Override
											public void onCancel(DialogInterface dialog) {
												dialog.dismiss();
											}
										});
										
										DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
										UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
										JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId")); 
										dh.close();
										try{
											UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
											 UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
											 // Sized as groups plus friends; friend j sits at
											 // index group count plus j.
											 UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
											 for (int j=0; j< UserGroupsString.length; j++){
												 UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
													UserGroupsRL[j].setTag(UserGroupsString[j][0]);
												}
											 for (int j=UserGroupsString.length; j< UserGroupsRL.length; j++){
												 UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
													UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
												}
											 
											 for (int j=0; j< UserGroupsRL.length; j++){
												 // The message is captured per list at build time, as
												 // in the favorite version.
												 grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
												 UserGroupsRL[j].setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															String GroupId = (String)v.getTag();
															 grouprecommendStore.setGroupId(GroupId);
															 UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
															 JSONObject obj = userFunction.addGroupStoreRecommendation(gson.toJson(grouprecommendStore));
															try{
																if (obj.getInt("success")==101){
																	Toast.makeText(parentActivity.getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
																} else{
																	Toast.makeText(parentActivity.getBaseContext(), R.string.you_have_already_shared_this, Toast.LENGTH_SHORT).show();
																}
															
															} catch(Exception e){
																
																
															}
															dialog.dismiss();
													    }
														});
											        // The person icon goes in only before the first
											        // friend row.
											        if (j==UserGroupsString.length){
											        	ImageView tv = new ImageView(parentActivity);
												        tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
												        ll2.addView(tv);
											        }
											        ll2.addView(UserGroupsRL[j]);
											   }
										dialog.setContentView(sv2);
										dialog.show();
										}catch(Exception e){
											
											
										}
									
									}
								});
								
								// Profile share for the trending place; the outer dialog closes
								// after the call whatever the answer.
								addToMingle.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
										UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
										Gson gson = new Gson();
										recommendStore.setMainMessage(MessageRetail.getText().toString());
										JSONObject obj = userFunction.addUserStoreRecommendation(gson.toJson(recommendStore).toString());
										
										try{
											if (obj.getInt("success")==101){
												Toast.makeText(parentActivity.getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
											}
											else{
												Toast.makeText(parentActivity.getBaseContext(), R.string.error_processing, Toast.LENGTH_SHORT).show();
											}
										} catch(Exception e){
											
										}
										dh.close();
										dialog.dismiss();
									}
								});
								
							// Group check-in for the trending place, sending GroupCheckin through
							// addGroupCheckin with the tapped row's tag as group id.
							checkInOnGroup.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									final Dialog dialog = new Dialog(parentActivity,R.style.myBackgroundStyle);
										ScrollView sv2 = new ScrollView(parentActivity);
										LinearLayout ll2 = new LinearLayout(parentActivity);
										ll2.setOrientation(LinearLayout.VERTICAL);
										sv2.addView(ll2);
										
									ImageView tvGr = new ImageView(parentActivity);
								    tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
								    ll2.addView(tvGr);
										
										dialog.setCancelable(true);
										dialog.setOnCancelListener(new OnCancelListener() {
											
											@Override
											public void onCancel(DialogInterface dialog) {
												dialog.dismiss();
											}
										});
										
										DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
										UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
										JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String) dh.getUserDetails().get("consumerAlroraId")); 
										dh.close();
										try{
											UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
											 UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
											 UserGroupsRL = new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
											 for (int j=0; j< UserGroupsString.length; j++){
												 UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2]+" members");
													UserGroupsRL[j].setTag(UserGroupsString[j][0]);
												}
											 for (int j=UserGroupsString.length; j< UserGroupsRL.length; j++){
												 UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
													((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserFriendsString[j-UserGroupsString.length][0]);
													UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
												}
											 
											 for (int j=0; j< UserGroupsRL.length; j++){
												 GroupCheckin.setMainMessage(MessageRetail.getText().toString());
												 UserGroupsRL[j].setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															String GroupId = (String)v.getTag();
															GroupCheckin.setGroupId(GroupId);
															 UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
															 JSONObject obj = userFunction.addGroupCheckin(gson.toJson(GroupCheckin));
															try{
																if (obj.getInt("success")==101){
																	Toast.makeText(parentActivity.getBaseContext(), R.string.you_ve_checked_in_, Toast.LENGTH_SHORT).show();
																} else{
																	Toast.makeText(parentActivity.getBaseContext(), R.string.error_processing, Toast.LENGTH_SHORT).show();
																}
															
															} catch(Exception e){
																
																
															}
															dialog.dismiss();
													    }
														});
											        if (j==UserGroupsString.length){
											        	ImageView tv = new ImageView(parentActivity);
												        tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
												        ll2.addView(tv);
											        }
											        ll2.addView(UserGroupsRL[j]);
											   }
										dialog.setContentView(sv2);
										dialog.show();
										}catch(Exception e){
											
											
										}
									}
								});	
								
								// Profile check-in for the trending place with the message as it
								// is when the button is pressed.
								checkInOnProfile.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
									UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
									Gson gson = new Gson();
									Checkin.setMainMessage(MessageRetail.getText().toString());
									JSONObject obj = userFunction.addUserCheckin(gson.toJson(Checkin).toString());
									
									try{
										if (obj.getInt("success")==101){
											Toast.makeText(parentActivity.getBaseContext(), R.string.you_ve_checked_in_, Toast.LENGTH_SHORT).show();
										}
										else{
											Toast.makeText(parentActivity.getBaseContext(), R.string.error_uploading_message, Toast.LENGTH_SHORT).show();
										}
									} catch(Exception e){
										
									}
									dh.close();
									dialog.dismiss();
								}
							});	
							
							
							
							
							
							
								
								
								// Shown only after all four buttons are wired.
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
								
								
								
								
								// Consumes the long press so the tap handler does not also fire.
								return true;
							}

									
							
			        			});
		        			}
		        			// A trending row tap opens the restaurant page with the row's business
		        			// id; unlike favorites, no business type is checked.
		        			TrendingRL[i].setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									new GetRestaurantPage().execute((String)arg0.getTag(),(String)dh.getUserDetails().get("consumerAlroraId"));
							}
							});
		        			((LinearLayout) ll_main.findViewById(R.id.ll_trends_list)).addView(TrendingRL[i]);
		        		}
		        		
		        		
		        		}
	        	
	        		}
	        	catch (Exception e){
	        		
	        	}
	        	}}

	 //-----------------------------------------------------------------------------------------------------------------------------
	 	private class GetSearchDetails extends AsyncTask<String, Void, Bundle> {
		 /**
		  * Text search for the entered name in the stored city, first page only, behind a
		  * cancellable progress dialog; SearchResultsPage receives the JSON, page number 1 and the
		  * query.
		  */
		 private ProgressDialog progressDialog;
		 	@Override
	        protected void onPreExecute() {
		 		progressDialog = ProgressDialog.show(parentActivity, "", "Getting results...", true, true, new DialogInterface.OnCancelListener() {
					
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

	        Bundle NextLevelBundle = null;
	        	
	        	try{
	        		
	        		NextLevelBundle = new Bundle();
	        		 DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
	        		// The third argument is fixed at "1"; a null response makes toString throw,
	        		// and the catch turns the bundle into null.
	        		NextLevelBundle.putString("SearchResultsJSON", userFunction.getSearchResultsJSON((String)args[0],dh.getCity(),"1").toString());  
	        		NextLevelBundle.putString("pageNo", "1");
	        		NextLevelBundle.putString("Query", args[0]);
	        	}catch(Exception e){
	        		NextLevelBundle = null;
	         	   }
	            return NextLevelBundle;
	        }

	        @Override
	        protected void onPostExecute(Bundle NextLevelBundle) {
	        	if (NextLevelBundle == null){
	        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        		
	        		 progressDialog.dismiss();}
	        	else {
	        		Intent i = new Intent(parentActivity.getApplicationContext(), SearchResultsPage.class);	
       		 	i.putExtras(NextLevelBundle);
       		 	startActivity(i);
           	 	parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
           	 	
	        	 progressDialog.dismiss();
	        	} 
	        	
	        }

	    }
	 
	 //-----------------------------------------------------------------------------------------------------------------------------	 
	    private class GetPage extends AsyncTask<String, Void, JSONObject> {
			 /**
			  * Category search behind a cancellable progress dialog. The request uses searchType,
			  * an empty query, page 1 and 15 results per page with the stored city, state and
			  * country.
			  */
			 private ProgressDialog progressDialog;
			 	@Override
		        protected void onPreExecute() {
			 		progressDialog = ProgressDialog.show(parentActivity, "","Getting results...", true, true, new DialogInterface.OnCancelListener() {
						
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
		        Bundle NextLevelBundle = null;
	        	JSONObject SearchResults = null;
	        	try{
	        		
	        		NextLevelBundle = new Bundle(); 
	        		DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
	    			// Codes 1 to 4 use the restaurant search, 5 to 8 the travel search and 9 and
	    			// 10 the retailer search. Any other value makes no request and returns the
	    			// previous jObjectReturn, which is null before the first search.
	    			if (searchType==1){
	    				jObjectReturn = userFunction.getRestaurantSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
	    			}
	    			if (searchType==2){
	    				jObjectReturn = userFunction.getRestaurantSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
	    			}
	    			if (searchType==3){
	    				jObjectReturn = userFunction.getRestaurantSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
	    			}
	    			if (searchType==4){
	    				jObjectReturn = userFunction.getRestaurantSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
	    			}
	    			if (searchType==5){
	    				jObjectReturn = userFunction.getTravelSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
	    			}
	    			if (searchType==6){
	    				jObjectReturn = userFunction.getTravelSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
	    			}
	    			if (searchType==7){
	    				jObjectReturn = userFunction.getTravelSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
	    			}
	    			if (searchType==8){
	    				jObjectReturn = userFunction.getTravelSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
	    			}
	    			if (searchType==9){
	    				jObjectReturn = userFunction.getRetailerSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
	    			}
	    			if (searchType==10){
	    				jObjectReturn = userFunction.getRetailerSearchResultsJSON("",dh.getCity(),1,15,searchType,dh.getState(),dh.getCountry());
	    			}
	    			SearchResults = jObjectReturn;
	        	}catch(Exception e){
	        		
	         		   
	         	   }
	            return SearchResults;
	        }

	        @Override
	        protected void onPostExecute(JSONObject jObject) {
	        	if (jObject == null){
	        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	        		
	        		 progressDialog.dismiss();}
	        	else {
	        		Intent i = new Intent(parentActivity.getApplicationContext(), SearchResultsPageNew.class);	
	        		
	        		
	        		try{
	        			
	         		 	// The extras repeat the request settings so SearchResultsPageNew can page
	         		 	// further: page 1, an empty query, 15 per page, the JSON and the category
	         		 	// as text.
	         		 	Bundle SearchBundle = new Bundle(); 
	        		 	SearchBundle.putString("pageNo", "1");
	        		 	SearchBundle.putString("SearchQuery", "");
	        		 	SearchBundle.putString("resultsPerPage", "15");
	        		 	SearchBundle.putString("json", jObject.toString());
	        		 	SearchBundle.putString("searchType", Integer.toString(searchType));   		 
	        		 	i.putExtras(SearchBundle);
	        		 	startActivity(i);
	            	 	parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	            	 	progressDialog.dismiss();
	        		}catch(Exception e){
		        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_2, Toast.LENGTH_SHORT).show();
		        			        	}
	        		} 
	        	
	        }

	    }
	    //-----------------------------------------------------------------------------------------------------------------------------	

	    	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
				 /**
				  * Registers a user from ten string arguments passed straight through in order.
				  * The progress dialog can be dismissed with back, but its cancel listener does
				  * nothing, so the request still finishes and onPostExecute still runs.
				  */
				 private ProgressDialog progressDialog;
				 
				 	@Override
			        protected void onPreExecute() {
				 		progressDialog = ProgressDialog.show(parentActivity, "", "Registering...", true, true, new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
			                   
							}
						});
				 		progressDialog.setIndeterminate(true);
				 		progressDialog.show();
			        }

			        @Override
			        protected JSONObject doInBackground(String... args) {
			        	JSONObject object = null;
			        	try{
			        		// The response goes into the json field as well as the return value;
			        		// onPostExecute checks the returned copy for null and then reads the
			        		// field.
			        		json = userFunction.registerUserTest(args[0],args[1],args[2],args[3],args[4],args[5],args[6],args[7],args[8],args[9]);
			        	}catch(Exception e){
			        		return object;
			         	   }
			        	object = json;
			            return object;
			        }

			       
			        @Override
			        protected void onPostExecute(JSONObject jsonRet) {
			        	 	        		try{
			        		if (jsonRet==null){
			        			Toast.makeText(parentActivity.getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			        			progressDialog.dismiss();
			        		}
			        		else{
			        			// 101: previous local data is cleared, the new user and token are
			        			// stored with an empty profile "{}", then the full profile is
			        			// fetched on the main thread and stored before
			        			// FriendSuggestionsOnRegister opens with CLEAR_TOP and the host
			        			// finishes.
			        			if (json.getInt(KEY_SUCCESS)==101){
			        				DatabaseHandler db = new DatabaseHandler(parentActivity.getApplicationContext());
				        			JSONObject json_user = json.getJSONObject("user");
				        			// Clear all previous data in database
			                        userFunction.logoutUser(parentActivity.getApplicationContext());
			                        db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL), json_user.getString(KEY_CONSUMER_ALRORA_ID),"{}");
			                        db.updateToken(json_user.getString("token"));
			                        jsonProfile = userFunction.getUserProfileAtLogin(json.getJSONObject("user").getString("consumerAlroraId"));
			        				db.updateProfileJSON(jsonProfile.toString());
					                // Launch Dashboard Screen
					                Intent dashboard = new Intent(parentActivity.getApplicationContext(), FriendSuggestionsOnRegister.class);
					                db.close();
					                // Close all views before launching Dashboard
					                dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					                startActivity(dashboard);
					                parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					                progressDialog.dismiss();
					                // Close the current activity
					                parentActivity.finish();
				        			
			        			}
			        			else if(json.getInt(KEY_SUCCESS)==0){
			        				// 0: the server's message is shown as a toast.
			        				progressDialog.dismiss();
			        				 Toast.makeText(parentActivity.getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
			        			}
			        			else if(json.getInt(KEY_SUCCESS)==404){
			        				
			        				// custom dialog
								final Dialog dialog = new Dialog(parentActivity,R.style.myBackgroundStyle);
								// 404: the server's message is shown in a dialog with an Ok button
								// that dismisses it; any other code just closes the progress
								// dialog.
								LinearLayout ll_message = new LinearLayout(parentActivity);
								ll_message.setOrientation(LinearLayout.VERTICAL);
								ScrollView sv = new ScrollView(parentActivity);
								TextView tv_message = new TextView(parentActivity);
								tv_message.setText(json.getString("message"));
								ll_message.addView(tv_message);
								Button ok_button = new Button(parentActivity);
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
			        			}
			        			else{
			        				progressDialog.dismiss();
			        			}
			        			
			        			}
			        		} catch(Exception e){
			        			// Any exception in these branches, such as a missing user object,
			        			// shows the retry toast.
			        			Toast.makeText(parentActivity.getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			        			progressDialog.dismiss();
					}
			        	}
	    	}
	
	

 
	 //-----------------------------------------------------------------------------------------------------------------------------	 
	//--------------------------------------------------------------------------------------------------------------------------
	 	private class GetCitySearchDetails extends AsyncTask<String, Void, JSONObject> {
			 /**
			  * City search with a progress dialog, run by the picker's search button.
			  */
			 private ProgressDialog progressDialog;
			 	@Override
		        protected void onPreExecute() {
				 	progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
						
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
		                Bundle NextLevelBundle;
		                	NextLevelBundle = new Bundle();
		                	// Each entry of searchResults must have City, State, Country and
		                	// CountryCode; a missing key or a null response throws, the task
		                	// returns null, and the retry toast shows.
		                	json = userFunction.getLocationSearchMobileJSON((String)args[0]);
		                	JSONArray jArray = json.getJSONArray("searchResults");
		                	CitySearchResults = new String[jArray.length()][4];
		                	for(int i=0; i<jArray.length();i++){
    				    		JSONObject e = jArray.getJSONObject(i);
    				    		CitySearchResults[i][0] = e.getString("City");
    				    		CitySearchResults[i][1] = e.getString("State");
    				    		CitySearchResults[i][2] = e.getString("Country");	
    				    		CitySearchResults[i][3] = e.getString("CountryCode");
    					 	}
		                
		            } catch (Exception e) {
		               json = null;
		            }
		            return json;
		        }

		        @Override
		        protected void onPostExecute(JSONObject json) {
		        	// The progress dialog closes before any result handling, so the error paths
		        	// below only need to toast.
		        	progressDialog.dismiss();
		        	if (json == null){
		        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();}
		        	else {
		        		ll_results.removeAllViews();
		        		RelativeLayout[] CountriesRL;
		        		
		        		CountriesRL = new RelativeLayout[CitySearchResults.length];
		                 try {
		                	 // An empty result shows the no-results toast and adds no rows.
		                	 if(CitySearchResults.length==0){
		                		 Toast.makeText(parentActivity.getBaseContext(), R.string.no_results_found, Toast.LENGTH_SHORT).show();
		         	        }
		                	 for(int j=0;j<CitySearchResults.length;j++) {
		         		        CountriesRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.list_city, null);
		         		      // The device language picks an ICU transliteration target: zh Han,
		         		      // ko Hangul, ja Hiragana, ru Cyrillic, th Thai. Other languages keep
		         		      // the Latin text.
		         		      String LocalLanguageCode = Locale.getDefault().getLanguage();
		         		        String TargetLanguage = "";
		         		        if (LocalLanguageCode.equals("zh")){
		         		        	TargetLanguage = "Han";
		         		        }
		         		        else if(LocalLanguageCode.equals("ko")){
										TargetLanguage = "Hangul";
								}
		         		        else if(LocalLanguageCode.equals("ja")){
									TargetLanguage = "Hiragana";
								}
		         		        else if(LocalLanguageCode.equals("ru")){
									TargetLanguage = "Cyrillic";
								}
								else if(LocalLanguageCode.equals("th")){
									TargetLanguage = "Thai";
								}
		         		        String CityText = "";
		         		        if (!TargetLanguage.equals("")){
		         		       		String CountryText = "";
		         		        	// Forms the ICU transliterator id, for example Latin-Cyrillic
		         		        	// when the device language is ru.
		         		        	String TargetLangConversion = "Latin-";
		         		        	TargetLangConversion += TargetLanguage;
		         		        	int foundFlag = 0;
		         		        	Locale local = Locale.getDefault();
		         		        	 String[] countries = Locale.getISOCountries();
		         		        	 // Looks up the row's country code in
		         		        	 // Locale.getISOCountries(), whose entries are upper-case
		         		        	 // two-letter codes; on a match the label joins the
		         		        	 // transliterated city name and the country's name in the
		         		        	 // device locale.
		         		        	 for (String countriesIso : countries){
		         	                 		 if (countriesIso.equals((String)CitySearchResults[j][3]) || countriesIso.equals(((String)CitySearchResults[j][3]).toLowerCase())){
		         	                            	Locale locale = new Locale("", countriesIso);
		         	                            	CountryText = locale.getDisplayCountry(local);
		         	                            	 try{
		              	                            	Transliterator ChineseToLatinTrans = Transliterator.getInstance(TargetLangConversion);
		              	                            	CityText = ChineseToLatinTrans.transliterate((String)CitySearchResults[j][0]);
		              	                            	}
		              	                            	catch(Exception e){
		              	                            		// If the transliterator cannot be created or
		              	                            		// applied, the city name is used as returned.
		              	                            		CityText = (String)CitySearchResults[j][0];
		              	                            	}
		         	                            	CityText = CityText + ", " + CountryText;
		         	                            	foundFlag = 1;
		         	                            	}
		         	                        }
		         		        	 // No matching code: the label falls back to the city and the
		         		        	 // country field from the search.
		         		        	 if (foundFlag == 0){
		         		        		CityText = CitySearchResults[j][0] + ", " +(String)CitySearchResults[j][2];
		         		        	 }
		         		        
		         		        	
		         		       }
		         		       else{
		         		    	  // Without transliteration the city stays as returned and only
		         		    	  // the country name is localized when the code matches; otherwise
		         		    	  // the country field is used.
		         		    	  String CountryText = "";
		         		    	  try{
		         		    		  Locale local = Locale.getDefault();
			         		    	  for (String countriesIso : Locale.getISOCountries()){
			         	                 		 if (countriesIso.equals((String)CitySearchResults[j][3]) || countriesIso.equals(((String)CitySearchResults[j][3]).toLowerCase())){
			         	                            	Locale locale = new Locale("", countriesIso);
			         	                            	CountryText = locale.getDisplayCountry(local);
			     	                            	}
			         	                        }
		         	                        }
		         	                        catch (Exception e){
		         	                        	CountryText = "";
		         	                        }
		         		    	 if (CountryText.equals("")){
		         		    		CityText = CitySearchResults[j][0] + ", " + (String)CitySearchResults[j][2];
		         		    	 }
		         		    	 else
		         		    		CityText = CitySearchResults[j][0] + ", " +CountryText;
		         		       }
		             		 	((TextView) CountriesRL[j].findViewById(R.id.restaurant_view_item_name)).setText(CityText);
		             		 	String UserLocation= "";
							  if(userFunction.isUserLoggedIn(parentActivity.getApplicationContext())){
								  UserLocation = dh.getCity().toUpperCase().trim();
							  }
		             		 	
		             		 	
		             		 	
		             		
								
								
									// The tag holds the row index as text, so the click handler
									// can find this row in CitySearchResults.
									CountriesRL[j].setTag(Integer.toString(j));
									
									ll_results.addView(CountriesRL[j]);
									
									CountriesRL[j].setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View view) {
											String indString = (String) view.getTag();
											int index = Integer.parseInt(indString);
											// Saves the chosen city first, then rebuilds the
											// label. In the transliteration branch the label is
											// built from the city just saved through dh, and its
											// fallback uses the saved city and country instead of
											// the search row.
											dh.ChangeCity((String)CitySearchResults[index][2],(String)CitySearchResults[index][0],(String)CitySearchResults[index][1]);
											String LocalLanguageCode = Locale.getDefault().getLanguage();
						         		        String TargetLanguage = "";
						         		        if (LocalLanguageCode.equals("zh")){
						         		        	TargetLanguage = "Han";
						         		        }
						         		        else if(LocalLanguageCode.equals("ko")){
														TargetLanguage = "Hangul";
												}
						         		        else if(LocalLanguageCode.equals("ja")){
													TargetLanguage = "Hiragana";
												}
						         		        else if(LocalLanguageCode.equals("ru")){
													TargetLanguage = "Cyrillic";
												}
												else if(LocalLanguageCode.equals("th")){
													TargetLanguage = "Thai";
												}
						         		        String CityText = "";
						         		        if (!TargetLanguage.equals("")){
						         		       		String CountryText = "";
						         		        	String TargetLangConversion = "Latin-";
						         		        	TargetLangConversion += TargetLanguage;
						         		        	int foundFlag = 0;
						         		        	Locale local = Locale.getDefault();
						         		        	 String[] countries = Locale.getISOCountries();
						         		        	 for (String countriesIso : countries){
						         	                 		 if (countriesIso.equals((String)CitySearchResults[index][3]) || countriesIso.equals(((String)CitySearchResults[index][3]).toLowerCase())){
						         	                            	Locale locale = new Locale("", countriesIso);
						         	                            	CountryText = locale.getDisplayCountry(local);
						         	                            	 try{
						              	                            	Transliterator ChineseToLatinTrans = Transliterator.getInstance(TargetLangConversion);
						              	                            	CityText = ChineseToLatinTrans.transliterate(dh.getCity());
						              	                            	}
						              	                            	catch(Exception e){
						              	                            		CityText = (String)CitySearchResults[index][0];
						              	                            	}
						         	                            	CityText = CityText + ", " + CountryText;
						         	                            	foundFlag = 1;
						         	                            	}
						         	                        }
						         		        	 if (foundFlag == 0){
						         		        		CityText = dh.getCity() + ", " +dh.getCountry();
						         		        	 }
						         		        
						         		        	
						         		       }
						         		       else{
						         		    	  String CountryText = "";
						         		    	  try{
						         		    		  Locale local = Locale.getDefault();
							         		    	  for (String countriesIso : Locale.getISOCountries()){
							         	                 		 if (countriesIso.equals((String)CitySearchResults[index][3]) || countriesIso.equals(((String)CitySearchResults[index][3]).toLowerCase())){
							         	                            	Locale locale = new Locale("", countriesIso);
							         	                            	CountryText = locale.getDisplayCountry(local);
							     	                            	}
							         	                        }
						         	                        }
						         	                        catch (Exception e){
						         	                        	CountryText = "";
						         	                        }
						         		    	 if (CountryText.equals("")){
						         		    		CityText = CitySearchResults[index][0] + ", " + CitySearchResults[index][2];
						         		    	 }
						         		    	 else
						         		    		CityText = CitySearchResults[index][0] + ", " + CountryText;
						         		       }
						         		      // The label is saved for the next start, where
						         		      // onCreateView reads it back, and shown at once.
						         		      dh.setSearchLocationString(CityText);
									 		((TextView) ll_main.findViewById(R.id.tv_user_location)).setText(CityText);
											// Hides the keyboard of the currently focused view
											// before the picker closes.
											InputMethodManager inputManager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
											inputManager.hideSoftInputFromWindow(parentActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
											dialog.dismiss();
											// Reloads trending for the new city; because the
											// cached city name no longer matches, this fetches
											// from the server unless the cached list was for this
											// city and under a day old.
											new loadTrendingList().execute();
									    }
										
									});
									
								
								
							
		             		 	
		                	 }
		         		        
		         		      
		         		      
		         		      
		         		        } catch (Exception e) {
		         		            // A failure while building rows toasts; rows added before the
		         		            // failure stay in the list.
		         		            Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		         		            progressDialog.dismiss();
		         	}
		                 }
		            }

		    }
	 	/**
	 	 * Quiet variant of the city search used by the text watcher: same request and rows, but no
	 	 * progress dialog and no no-results toast, so typing is not interrupted.
	 	 */
	 	private class GetCitySearchDetailsWithoutDialog extends AsyncTask<String, Void, JSONObject> {
			 
			 	@Override
		        protected void onPreExecute() {
				 	
		        }

		        
		        @Override
		        protected JSONObject doInBackground(String... args) {
		        	JSONObject json = null;
		        	try {
		                Bundle NextLevelBundle;
		                	NextLevelBundle = new Bundle();
		                	json = userFunction.getLocationSearchMobileJSON((String)args[0]);
		                	JSONArray jArray = json.getJSONArray("searchResults");
		                	// Replaces CitySearchResults while rows from an earlier search may
		                	// still be showing; their tags index into whatever array is current
		                	// when they are tapped.
		                	CitySearchResults = new String[jArray.length()][4];
		                	for(int i=0; i<jArray.length();i++){
    				    		JSONObject e = jArray.getJSONObject(i);
    				    		CitySearchResults[i][0] = e.getString("City");
    				    		CitySearchResults[i][1] = e.getString("State");
    				    		CitySearchResults[i][2] = e.getString("Country");	
    				    		CitySearchResults[i][3] = e.getString("CountryCode");
    					 	}
		                
		            } catch (Exception e) {
		               json = null;
		            }
		            return json;
		        }

		        @Override
		        protected void onPostExecute(JSONObject json) {
		        
		        	if (json == null){
		        		Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();}
		        	else {
		        		// Clears the rows of any earlier search before adding new ones.
		        		ll_results.removeAllViews();
		        		RelativeLayout[] CountriesRL;
		        		
		        		CountriesRL = new RelativeLayout[CitySearchResults.length];
		                 try {
		                	 for(int j=0;j<CitySearchResults.length;j++) {
		         		        CountriesRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.list_city, null);
		         		      String LocalLanguageCode = Locale.getDefault().getLanguage();
		         		        String TargetLanguage = "";
		         		        if (LocalLanguageCode.equals("zh")){
		         		        	TargetLanguage = "Han";
		         		        }
		         		        else if(LocalLanguageCode.equals("ko")){
										TargetLanguage = "Hangul";
								}
		         		        else if(LocalLanguageCode.equals("ja")){
									TargetLanguage = "Hiragana";
								}
		         		        else if(LocalLanguageCode.equals("ru")){
									TargetLanguage = "Cyrillic";
								}
								else if(LocalLanguageCode.equals("th")){
									TargetLanguage = "Thai";
								}
		         		        String CityText = "";
		         		        if (!TargetLanguage.equals("")){
		         		       		String CountryText = "";
		         		        	String TargetLangConversion = "Latin-";
		         		        	TargetLangConversion += TargetLanguage;
		         		        	int foundFlag = 0;
		         		        	Locale local = Locale.getDefault();
		         		        	 String[] countries = Locale.getISOCountries();
		         		        	 for (String countriesIso : countries){
		         	                 		 if (countriesIso.equals((String)CitySearchResults[j][3]) || countriesIso.equals(((String)CitySearchResults[j][3]).toLowerCase())){
		         	                            	Locale locale = new Locale("", countriesIso);
		         	                            	CountryText = locale.getDisplayCountry(local);
		         	                            	 try{
		              	                            	Transliterator ChineseToLatinTrans = Transliterator.getInstance(TargetLangConversion);
		              	                            	CityText = ChineseToLatinTrans.transliterate((String)CitySearchResults[j][0]);
		              	                            	}
		              	                            	catch(Exception e){
		              	                            		CityText = (String)CitySearchResults[j][0];
		              	                            	}
		         	                            	CityText = CityText + ", " + CountryText;
		         	                            	foundFlag = 1;
		         	                            	}
		         	                        }
		         		        	 if (foundFlag == 0){
		         		        		CityText = CitySearchResults[j][0] + ", " +(String)CitySearchResults[j][2];
		         		        	 }
		         		        
		         		        	
		         		       }
		         		       else{
		         		    	  String CountryText = "";
		         		    	  try{
		         		    		  Locale local = Locale.getDefault();
			         		    	  for (String countriesIso : Locale.getISOCountries()){
			         	                 		 if (countriesIso.equals((String)CitySearchResults[j][3]) || countriesIso.equals(((String)CitySearchResults[j][3]).toLowerCase())){
			         	                            	Locale locale = new Locale("", countriesIso);
			         	                            	CountryText = locale.getDisplayCountry(local);
			     	                            	}
			         	                        }
		         	                        }
		         	                        catch (Exception e){
		         	                        	CountryText = "";
		         	                        }
		         		    	 if (CountryText.equals("")){
		         		    		CityText = CitySearchResults[j][0] + ", " + (String)CitySearchResults[j][2];
		         		    	 }
		         		    	 else
		         		    		CityText = CitySearchResults[j][0] + ", " +CountryText;
		         		       }
		             		 	((TextView) CountriesRL[j].findViewById(R.id.restaurant_view_item_name)).setText(CityText);
		             		 	String UserLocation= "";
							  if(userFunction.isUserLoggedIn(parentActivity.getApplicationContext())){
								  UserLocation = dh.getCity().toUpperCase().trim();
							  }
		             		 	
		             		 	
		             		
								
								
									CountriesRL[j].setTag(Integer.toString(j));
									
									ll_results.addView(CountriesRL[j]);
									
									CountriesRL[j].setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View view) {
											String indString = (String) view.getTag();
											int index = Integer.parseInt(indString);
											// Same selection steps as the dialog variant: save the
											// city, rebuild and store the label, hide the
											// keyboard, close the picker and reload trending.
											dh.ChangeCity((String)CitySearchResults[index][2],(String)CitySearchResults[index][0],(String)CitySearchResults[index][1]);
											String LocalLanguageCode = Locale.getDefault().getLanguage();
						         		        String TargetLanguage = "";
						         		        if (LocalLanguageCode.equals("zh")){
						         		        	TargetLanguage = "Han";
						         		        }
						         		        else if(LocalLanguageCode.equals("ko")){
														TargetLanguage = "Hangul";
												}
						         		        else if(LocalLanguageCode.equals("ja")){
													TargetLanguage = "Hiragana";
												}
						         		        else if(LocalLanguageCode.equals("ru")){
													TargetLanguage = "Cyrillic";
												}
												else if(LocalLanguageCode.equals("th")){
													TargetLanguage = "Thai";
												}
						         		        String CityText = "";
						         		        if (!TargetLanguage.equals("")){
						         		       		String CountryText = "";
						         		        	String TargetLangConversion = "Latin-";
						         		        	TargetLangConversion += TargetLanguage;
						         		        	int foundFlag = 0;
						         		        	Locale local = Locale.getDefault();
						         		        	 String[] countries = Locale.getISOCountries();
						         		        	 for (String countriesIso : countries){
						         	                 		 if (countriesIso.equals((String)CitySearchResults[index][3]) || countriesIso.equals(((String)CitySearchResults[index][3]).toLowerCase())){
						         	                            	Locale locale = new Locale("", countriesIso);
						         	                            	CountryText = locale.getDisplayCountry(local);
						         	                            	 try{
						              	                            	Transliterator ChineseToLatinTrans = Transliterator.getInstance(TargetLangConversion);
						              	                            	CityText = ChineseToLatinTrans.transliterate(dh.getCity());
						              	                            	}
						              	                            	catch(Exception e){
						              	                            		CityText = (String)CitySearchResults[index][0];
						              	                            	}
						         	                            	CityText = CityText + ", " + CountryText;
						         	                            	foundFlag = 1;
						         	                            	}
						         	                        }
						         		        	 if (foundFlag == 0){
						         		        		CityText = dh.getCity() + ", " +dh.getCountry();
						         		        	 }
						         		        
						         		        	
						         		       }
						         		       else{
						         		    	  String CountryText = "";
						         		    	  try{
						         		    		  Locale local = Locale.getDefault();
							         		    	  for (String countriesIso : Locale.getISOCountries()){
							         	                 		 if (countriesIso.equals((String)CitySearchResults[index][3]) || countriesIso.equals(((String)CitySearchResults[index][3]).toLowerCase())){
							         	                            	Locale locale = new Locale("", countriesIso);
							         	                            	CountryText = locale.getDisplayCountry(local);
							     	                            	}
							         	                        }
						         	                        }
						         	                        catch (Exception e){
						         	                        	CountryText = "";
						         	                        }
						         		    	 if (CountryText.equals("")){
						         		    		CityText = CitySearchResults[index][0] + ", " + CitySearchResults[index][2];
						         		    	 }
						         		    	 else
						         		    		CityText = CitySearchResults[index][0] + ", " + CountryText;
						         		       }
						         		      dh.setSearchLocationString(CityText);
									 		((TextView) ll_main.findViewById(R.id.tv_user_location)).setText(CityText);
											InputMethodManager inputManager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
											inputManager.hideSoftInputFromWindow(parentActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
											dialog.dismiss();
											new loadTrendingList().execute();
									    }
										
									});
									
								
								
							
		             		 	
		                	 }
		         		        
		         		      
		         		      
		         		      
		         		        } catch (Exception e) {
		         		            // A failure only toasts, as this task has no progress dialog
		         		            // to close.
		         		            Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		         	}
		                 }
		            }

		    }
	 	
	}
