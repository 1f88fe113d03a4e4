/*
 * Shows the signed-in user's friends in a fragment, and lets the user search, delete and refer
 * friends. onCreateView builds the layout and wires the referral dialog, the suggestions link and
 * the name search. It then passes the cached friends JSON from DatabaseHandler to displayFriends,
 * which fills the shared Friends array used by list clicks, long-click delete and search
 * filtering. Each network or cache action runs in an inner AsyncTask: doInBackground fetches, and
 * onPostExecute updates the views or the cache, or starts another activity. Search results replace
 * the list inside the container view until their back button restores it. The public open* methods
 * check login before navigating.
 */
package com.alrora;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.google.gson.Gson;
import com.alrora.adapters.FriendListAdapter;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import com.alrora.library.urlimageviewhelper.BitmapLruCache;
import com.alrora.library.urlimageviewhelper.CustomVolleyRequestQueue;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import alrora.social.ProfileClass;

public class HomePageFriends extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	
	final static int DATE_DIALOG_ID = 0;
	/**
	 * Key of the integer status code in server replies; sendReferral expects 202 for success,
	 * while the delete, friend-request and logout tasks expect 101.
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
	 * view is the inflated area whose children swap between ll_friends and the search results;
	 * ll_friends holds the ListView, ll_friends_results holds matching existing friends, and
	 * ll_results holds suggested profiles.
	 */
	LinearLayout view, ll_friends, ll_results, ll_friends_results, ll_main;
	Gson gson;
	Menu menu;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private int mYear, mMonth, mDay;
	LayoutInflater layoutInflater;
	DatabaseHandler dh;
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
    JSONObject json;
    JSONObject jsonProfile;
    JSONObject jsonFavBusinesses;
    /**
     * Replaced by each displayFriends call and indexed by list row ids, delete tags and search row
     * view ids; it starts empty, so a search before any load finds no local matches.
     */
    ProfileClass[] Friends = new ProfileClass[0];
    UserFunctions userFunctions, userFunction;
    JSONArray jArray;
    JSONArray jArrayFavBusiness;
    int numberOfItems;
    String SearchQuery;
    String[] SearchResults;
    Bundle NewsFeedBundle;
    Activity parentActivity;
    RelativeLayout[] FriendsRL;
    RelativeLayout[] FriendsResultRL, ResultsRL;
    /**
     * i is a field rather than a local, so the loops in displayFriends and in the search display
     * share it, and the search Runnables read it.
     */
    int dateSetFlag, i, friendsIndex, Friends_Result_Second_Index;
    JSONObject resultsJSON;
    /**
     * Each row from the search reply is used as [profile id, display name]: index 0 is compared
     * with getProfileId and sent in requests, and index 1 is shown as text.
     */
    String[][] Friends_Result_Second, Random_Results;
	ImageLoader mImageLoader;
	private LinearLayout mDrawerList;
	Button btnSubmit;
	String email, password;
	String searchQuery;
	EditText inputEmail;
    EditText inputPassword;
    DatabaseHandler db;
    TextView loginErrorMsg;
    ListView lvFriends;
    ImageView btnBackToDashboard;
	ConnectionDetector connection;
	LinearLayout ll;
	SwipeRefreshLayout swipeLayout;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Installs a thread policy that permits all operations, so StrictMode does not flag
        // blocking work done on the main thread by this fragment.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Every task and listener below reaches the context, resources and navigation through this
        // cached activity reference.
        parentActivity = getActivity();
        try {
        	super.onCreate(savedInstanceState);
    		UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
    		userFunctions = loginFunction;
            // When no user is logged in, the host activity is finished and the login screen
            // started, but the setup below still runs; any exception in it ends in the empty catch
            // at the bottom.
            if(!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())){
                Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                parentActivity.finish();
            }
            // Local store used throughout for the cached friends, groups and feeds and for the
            // user details, whose "consumerAlroraId" entry identifies the user in server calls.
            dh = new DatabaseHandler(parentActivity.getApplicationContext());
    		
    		ll_main = (LinearLayout) inflater.inflate(R.layout.homepagefriends, container, false);
    		
    		swipeLayout = (SwipeRefreshLayout) ll_main.findViewById(R.id.swipe_container);
    		swipeLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
    		swipeLayout.setRefreshing(false);
    		// Routes a pull-down gesture to onRefresh; the list's scroll listener enables or
    		// disables the gesture.
    		swipeLayout.setOnRefreshListener(this);
    		
    		//Initializing Volley RequestQueue and ImageLoader
    		CustomVolleyRequestQueue.getInstance(parentActivity.getApplicationContext()).getRequestQueue();
    		int max_cache_size = 1000000;
    		new BitmapLruCache(max_cache_size);
    		// Image loader from the shared Volley queue singleton, handed to FriendListAdapter for
    		// the row images.
    		mImageLoader = CustomVolleyRequestQueue.getInstance(parentActivity.getApplicationContext()).getImageLoader();
    		
    		// Keeps the soft keyboard hidden when the page opens, even though the layout has a
    		// search field.
    		parentActivity.getWindow().setSoftInputMode(
    		    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    		
    	
            // These three containers are built in code and reused: displayFriends refills
            // ll_friends, and each search clears and refills the other two.
            ll_friends = new LinearLayout(parentActivity);
            ll_friends.setOrientation(LinearLayout.VERTICAL);
            ll_results = new LinearLayout(parentActivity);
            ll_results.setOrientation(LinearLayout.VERTICAL);
            ll_friends_results = new LinearLayout(parentActivity);
            ll_friends_results.setOrientation(LinearLayout.VERTICAL);
            
            
            //Nullifying the Notifications on this particular page
            NotificationManager notificationManager = (NotificationManager) parentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears any notification shown under this fixed id when the page opens.
            notificationManager.cancel(23425432);
            
            layoutInflater = (LayoutInflater) parentActivity.getSystemService(parentActivity.LAYOUT_INFLATER_SERVICE);
            gson = new Gson();
            NewsFeedBundle = new Bundle();
            userFunction = new UserFunctions(parentActivity.getApplicationContext());
            gson = new Gson();

            layoutInflater =(LayoutInflater) parentActivity.getSystemService(parentActivity.LAYOUT_INFLATER_SERVICE);
            view = (LinearLayout)ll_main.findViewById(R.id.friends_display_layout);
            
            // A non-empty company id hides both the referral and the find-friends links, so their
            // click listeners below cannot be reached.
            if(!dh.getCompanyId().equals("")){
            	((TextView)ll_main.findViewById(R.id.refer_friend_tv)).setVisibility(View.GONE);
            	((TextView)ll_main.findViewById(R.id.find_friends_tv)).setVisibility(View.GONE);
            }
            
            ((TextView)ll_main.findViewById(R.id.refer_friend_tv)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A title-less dialog from the sendreferral layout collects one email address.
					final Dialog dialog = new Dialog(parentActivity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					RelativeLayout sv = (RelativeLayout) layoutInflater.inflate(R.layout.sendreferral, null);
					final EditText tv_email = (EditText) sv.findViewById(R.id.editText1);
					
					Button ok_button = (Button) sv.findViewById(R.id.search_button);
					ok_button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Sends the typed text as it is and closes the dialog at once; the
							// outcome appears later as a toast from sendReferral.
							new sendReferral().execute(tv_email.getText().toString());
							dialog.dismiss();
						}
					});
					dialog.setContentView(sv);
					dialog.show();
				}
            });
			
			
			((TextView)ll_main.findViewById(R.id.find_friends_tv)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(),
							FriendSuggestionsPage.class);
					startActivity(searchRestaurant);
					parentActivity.overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
				}
            });
			
			((ImageButton)ll_main.findViewById(R.id.checkin_search_button)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					// The query is upper-cased before the search; the friend-name matching
					// upper-cases both sides again, so letter case never affects matches.
					searchQuery = ((EditText)ll_main.findViewById(R.id.checkin_restaurant_string)).getText().toString().toUpperCase();
			        // Input of only whitespace is rejected, but a query that is accepted keeps its
			        // surrounding spaces when passed on.
			        if (searchQuery.trim().equals("")) {
						Toast.makeText(parentActivity.getBaseContext(),R.string.please_enter_search_term,Toast.LENGTH_SHORT).show();
					}   
					else{
						// Clearing all three containers first stops new results from stacking
						// under earlier ones.
						view.removeAllViews();
						ll_results.removeAllViews();
						ll_friends_results.removeAllViews();
			        	new GetSearchDetails().execute(searchQuery);
					}
				}
            });
			// Number of cached friends; it stays 0 when the cache is missing or cannot be parsed,
			// because the empty catch swallows the error.
			int FriendsLengthForLoading = 0;
            try{
            	JSONObject jsFriendsForLoading = new JSONObject(dh.getFriends());
    			JSONArray jArrayFriendsForLoading = jsFriendsForLoading.getJSONArray("FriendsJSON");
    			FriendsLengthForLoading = jArrayFriendsForLoading.length();
            } catch (Exception e) {}
			// Shows the cached list before any network call. If the cache string is not valid
			// JSON, this constructor throws, and the outer catch skips the background refresh
			// below.
			displayFriends(new JSONObject(dh.getFriends())); 
            /******* Refreshing the friends list from the server only on some launches ******/
	    	Random r = new Random();
	    	// randomLoading falls between 1 and 10. With an empty cache, values 1 to 5 start a
	    	// fetch, so about half of those launches hit the server.
	    	int randomLoading = r.nextInt(10)+1;
	    	if( (randomLoading<1 && FriendsLengthForLoading>0) || (randomLoading<6 && FriendsLengthForLoading==0)){
	    		// The fetch stores the reply in the cache and redisplays it, and it shows nothing
	    		// if the call fails.
	    		new getUserFriendsOnStart().execute(dh.getUserDetails().get("consumerAlroraId"));
	    	}
            
            
        } 
        catch(Exception e){
    	}
        // If an exception occurs before the layout is inflated, ll_main is still null and null is
        // returned.
        return ll_main;
    };
    
    /******************** Display Friends and Display Friends oncreate **************/
    public void displayFriends(JSONObject json){
    	try{
        	// Removing the old ListView means each refresh replaces the list instead of adding a
        	// second one.
        	ll_friends.removeAllViews();
	        lvFriends = new ListView(parentActivity);
	    	ll_friends.addView(lvFriends);
	    	jArray = json.getJSONArray("FriendsJSON");
	    	int friendsLength = jArray.length();
	    	Friends = new ProfileClass[friendsLength];
	        FriendsRL = new RelativeLayout[friendsLength];
	    	for(i=0;i<jArray.length();i++){
	    		JSONObject e = jArray.getJSONObject(i);
	    		// Gson maps each array element onto ProfileClass by field name; Friends[i] follows
	    		// the same order as the JSON array.
	    		Friends[i]=gson.fromJson(e.toString(), ProfileClass.class);
	    	}
	        
	        // The adapter gets the whole Friends array, so a row's position equals its index in
	        // Friends.
	        FriendListAdapter adapter = new FriendListAdapter(parentActivity,Friends,mImageLoader);
			lvFriends.setAdapter(adapter);
			lvFriends.setOnScrollListener(new AbsListView.OnScrollListener(){
 
	            @Override
	            public void onScrollStateChanged(AbsListView view, int scrollState) {
	            }
	     
	            @Override
	            public void onScroll(AbsListView view, int firstVisibleItem,
	                    int visibleItemCount, int totalItemCount) {
	            	// Only allow swipe-to-refresh when the list is scrolled to the top
	            	int topRowVerticalPosition = (lvFriends == null || lvFriends.getChildCount() == 0) ?
	                        0 : lvFriends.getChildAt(0).getTop();
	            	// For example, an empty list gives a position of 0 and keeps refresh enabled,
	            	// while a first row scrolled 5 px up gives -5 and turns it off.
	            	swipeLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
	            }});
	        
			 //React to user clicks on item
			lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row's tag is read as the friend id, and the name comes from Friends[id].
					// This relies on the adapter's item id matching the array index.
					// getFriendFeeds reads only the first and fifth arguments.
					new getFriendFeeds().execute((String) view.getTag(),"1","10","101",Friends[(int)id].getFirstName()+" "+Friends[(int)id].getLastName());
	              }  
			});
			
			lvFriends.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
					
					// The long-press dialog offers a single "Delete Friend" button in a scrollable
					// column.
					final Dialog dialog = new Dialog(parentActivity);
		            ScrollView sv2 = new ScrollView(parentActivity);

		            LinearLayout ll2 = new LinearLayout(parentActivity);
		            ll2.setOrientation(LinearLayout.VERTICAL);
					
					Button removeFromGroup = new Button(parentActivity);
					removeFromGroup.setText("Delete Friend");
					ll2.addView(removeFromGroup);
					// The row id is stored as a string tag so the click handler can recover the
					// Friends index; for example, a long press on the third row stores "2".
					removeFromGroup.setTag(Long.toString(id));
					sv2.addView(ll2);
					
					removeFromGroup.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int index = Integer.parseInt((String) v.getTag());
							// Deletion needs the user's own id and the friend's profile id. On
							// success, deleteFriend refetches the whole list.
							new deleteFriend().execute(dh.getUserDetails().get("consumerAlroraId"),Friends[index].getProfileId());
					        dialog.dismiss();
						}
					});
					dialog.setContentView(sv2);
	                dialog.show();
					
					return true;
				}});
        	// Attaches the list container to the display area that search results also use.
        	view.addView(ll_friends);
        } catch(Exception e){
    	}
    }
    
    
    /************************    Swipe To Refresh   *****************************/
    @Override
    public void onRefresh() {
    	// Reloads from the server; getUserFriends stops the refresh spinner whether the call
    	// succeeds or fails.
    	new getUserFriends().execute(dh.getUserDetails().get("consumerAlroraId"));
    }
    /********************* Swipe To Refresh Ends ***************************/
    
    
    
    /******************send Referral request **************************/
    private class sendReferral extends AsyncTask<String,Void,JSONObject>{
    	private ProgressDialog progressDialog; 
    	protected void onPreExecute() {
    		// Cancelling the dialog cancels the task as well, so onPostExecute does not run and no
    		// toast appears.
    		progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
    			public void onCancel(DialogInterface dialog) {
    				sendReferral.this.cancel(true);
    				progressDialog.cancel();
    			}
    		});
    		progressDialog.setCanceledOnTouchOutside(false);
    		progressDialog.setIndeterminate(true);
    		progressDialog.show();
    	}
		protected JSONObject doInBackground(String... args) {
			try  { JSONObject json;
				UserFunctions userFunctions = new UserFunctions(parentActivity.getApplicationContext());
				json = userFunctions.sendReferral(args[0]);
			return json;
			} catch(Exception e){
				// Any exception becomes null, which onPostExecute reports with the generic retry
				// toast.
				return null;
			}
		}
		protected void onPostExecute(JSONObject json) {
			if (json == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else {
			    try { JSONObject reEdits = json;
			        // This call treats status 202 as success; every other status, and any parse
			        // error, falls to the error toast or is skipped.
			        if (reEdits.getInt(KEY_SUCCESS) == 202) {
			        	Toast.makeText(parentActivity.getBaseContext(), R.string.gb_referral_sent,Toast.LENGTH_SHORT).show();
			            }
			        else{
			        	//Error Message
			        	Toast.makeText(parentActivity.getBaseContext(),R.string.error_please_try_again_5,Toast.LENGTH_SHORT).show();
			        }
			    } 
			    catch (Exception e) {}
			progressDialog.dismiss();
			}
		}
}
    /**************************send Referral request ends**************************/

    /************************************* Contact about their email address ****************************/
    public String[][] getNameEmailDetails() {
    	ContentResolver cr = parentActivity.getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,null, null, null);
		
		//This part for only counting the number of email addresses
		int counter=0;
		if (cur.getCount() > 0) { 
			while (cur.moveToNext()) { 
				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID)); 
				Cursor cur1 = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,null,ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",new String[]{id}, null); 
				while (cur1.moveToNext()) { 
					String name = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME)); 
					String emailAddress = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)); 
					if(emailAddress!=null) {
						counter+=1;
					}
				}
				cur1.close(); 
			}
		} 
		
		// Now creating the String with the specific size
		int[] sizeNameEmail = {counter,2};
		// Array.newInstance with the dimensions {counter, 2} builds a String[counter][2]; with no
		// emails it is a zero-length array.
		String[][] emailAddresses = (String[][]) Array.newInstance(String.class, sizeNameEmail);
		
		// Now assigning details to the arraylist
		cur.moveToFirst(); 
		cur.moveToPrevious();
		int flag =0;
		
		if (cur.getCount() > 0) { 
			while (cur.moveToNext()) { 
				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID)); 
				Cursor cur1 = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,null,ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",new String[]{id}, null); 
				while (cur1.moveToNext()) { 
					String displayName = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME)); 
					String emailAddress = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)); 
					if(emailAddress!=null) {
						// flag can never pass counter, because both passes skip exactly the same
						// null addresses.
						emailAddresses[flag][0]=displayName;
						emailAddresses[flag][1]=emailAddress;
						flag++;
					}
				}
				cur1.close(); 
			}
			return emailAddresses;
		}
		return emailAddresses;
	}
    
    /**
     * Reads every email row in one query instead of one query per contact, and returns the
     * addresses that are not empty in cursor order. Duplicate addresses are kept. A null cursor
     * gives an empty array.
     */
    public String[] getNameEmailDetails2() {
    	ContentResolver cr = parentActivity.getContentResolver();
        String[] PROJECTION = new String[] {ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA,};
        ArrayList<String> al_contacts = new ArrayList<String>();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                final int contactIdIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
                final int nameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
                final int emailIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                long cId = 0;
                while (cursor.moveToNext()) {
                    cId = cursor.getLong(contactIdIdx);
                    String name = cursor.getString(nameIdx);
                    String email = cursor.getString(emailIdx);
                    if(email != null && email.length() != 0) {
                    	al_contacts.add(email);
                    }
                }
            } finally {
                // The finally block closes the cursor even if reading a column throws.
                cursor.close();
            }
        }
        // Copies the list into an array of exactly its size; for example, three kept addresses
        // give a String[3].
        String[] temp = new String[al_contacts.size()];
        for(int j=0;j<al_contacts.size();j++) temp[j]=al_contacts.get(j);
        return temp;
    }
	/************************************* Contact about their email address ends ****************************/

    /*************************************ACTION BAR FUNCTIONS*****************************************/
    public void openNewsFeed(){
        UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
        if(!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())){
        	loginFunction.logoutUser(parentActivity.getApplicationContext());
            Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }           
        else{
        	// getUserNewsFeeds reads none of these arguments; it loads the feed string from the
        	// database.
        	new getUserNewsFeeds().execute(dh.getUserDetails().get("consumerAlroraId"),"1","10","101");                              
        }
   }
    
    /**
     * Unlike openNewsFeed and openProfile, the logged-out branch here also finishes the host
     * activity.
     */
    public void openGroups(){
    	UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
        if(!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())){
        	loginFunction.logoutUser(parentActivity.getApplicationContext());
            Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            parentActivity.finish();
        }           
        else{
        	// The groups screen is filled from the cached groups JSON, not from a server call.
        	new getUserGroupsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"));
        }
    }
    
    public void openProfile(){
    	UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
        if(!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())){
            loginFunction.logoutUser(parentActivity.getApplicationContext());
            Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }           
        else{
        	// Unlike the cached views, the profile is fetched from the server, with a progress
        	// dialog.
        	new getUserProfile().execute(dh.getUserDetails().get("consumerAlroraId"));
        }
    }
    
    public void openFriends(){
    	UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
        if(!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())){
            loginFunction.logoutUser(parentActivity.getApplicationContext());
            Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }           
        else{
        	// Passes the cached friends JSON to FriendsPage without contacting the server.
        	new getUserFriendsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"));

        }
    }
    
    /**
     * Uses the userFunctions field set in onCreateView, so it must run after the view has been
     * created.
     */
    public void openNotificationFriends(){
		if(userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
			// Only the sixth argument matters: it becomes the "messageType" extra that
			// NotificationPage receives, here "getFriends".
			new getUserNotificationsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getFriends");
		}
		else{
			userFunctions.logoutUser(parentActivity.getApplicationContext());
	        Intent login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
	        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(login);
	        parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out); 					
		}   
    } 
    
    public void openNotifications(){
		if(userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())){
			DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
			// Same route as openNotificationFriends, but with the message type "getNotifications".
			new getUserNotificationsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getNotifications");
		}
		else{
			userFunctions.logoutUser(parentActivity.getApplicationContext());
	        Intent login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
	        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(login);
	        parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out); 					
		}
    }    
    
    /**
     * Only acts when logged out: it opens login and finishes the host; otherwise it does nothing.
     */
    public void loginUser(){
        if(!userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())){
            Intent i = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            parentActivity.finish();
        }
    }
    public void logoutUser(){
    	// The local session is cleared only after the server confirms the logout; see
    	// logoutUserAsync.
    	new logoutUserAsync().execute();
    }
    
    public void openShareAppPage(){
		Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(),ShareAppPage.class);
		startActivity(searchRestaurant);
		parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    public void openCheckin() {
		Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		// Finishes the host activity after starting the check-in page, unlike the share page.
		parentActivity.finish();
    }
    
    public void openHome(){
		Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), HomePage.class);
		// FLAG_ACTIVITY_CLEAR_TOP lets an existing HomePage instance be reused, with the
		// activities above it closed.
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
    	startActivity(searchRestaurant);
		parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	parentActivity.finish();
    }

    
    /*************************************ACTION BAR FUNCTIONS ENDS *****************************************/

    
    /******************************* getSearch and Display SearchResults    *************************************/
    private class GetSearchDetails extends AsyncTask<String,Void,JSONObject>{
		private ProgressDialog progressDialog;   
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					GetSearchDetails.this.cancel(true);progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			}
		protected JSONObject doInBackground(String...strings){	
			JSONObject json = null;
			try { 
				Bundle SearchBundle = new Bundle();
				// The reply is kept in the resultsJSON field because onPostExecute reads the
				// "SecondLevel" and "Random" arrays from the field, not from its argument.
				resultsJSON = userFunction.getNameSearchJSON(strings[0],dh.getUserDetails().get("consumerAlroraId"));
				dh.close();
				json = resultsJSON;
			} catch(Exception e){
		    }
			// Null here means the call failed, and onPostExecute then restores the plain friends
			// list.
			return json;
		    }
		protected void onPostExecute(JSONObject jObj) {
			if(jObj!=null){
				// Getting back button
		   		LinearLayout backButton = (LinearLayout)layoutInflater.inflate(R.layout.friendspage_backbutton, null);
	     		TextView tv_Friends =  new TextView(parentActivity);
	     		tv_Friends.setText("Friends");
	     		TextView tv_Results =  new TextView(parentActivity);
	     		tv_Results.setText("Results");
				
				// Now displaying the friends results and the random profiles
				// First Finding number of results in the Friends already Added
	     		int friendsCounter=0;
	     		for(int j=0;j<Friends.length;j++){
	     			String Name = Friends[j].getFirstName()+" "+Friends[j].getLastName();
	     			if(Name.toUpperCase().indexOf(searchQuery.toUpperCase())!=-1){
	     				friendsCounter+=1;
	     			}
	     		}
	     		FriendsResultRL=new RelativeLayout[friendsCounter];
	     		friendsIndex=0;
	     		for(i=0;i<Friends.length;i++){
	     			String Name = Friends[i].getFirstName()+" "+Friends[i].getLastName();
	     				if(Name.toUpperCase().indexOf(searchQuery.toUpperCase())!=-1){
	     					FriendsResultRL[friendsIndex]=(RelativeLayout) layoutInflater.inflate(R.layout.profile_friends, null);
	     					((TextView)FriendsResultRL[friendsIndex].findViewById(R.id.profile_friend_name)).setText(Friends[i].getFirstName()+" "+Friends[i].getLastName());
	     					// The profile id goes in the tag for the feed request, and the view id
	     					// holds the Friends index, so the click handler can rebuild the name.
	     					FriendsResultRL[friendsIndex].setTag(Friends[i].getProfileId());
	     					FriendsResultRL[friendsIndex].setId(i);
	     		            // Opening the friend's feeds.
	     					FriendsResultRL[friendsIndex].setOnClickListener(new View.OnClickListener() {
	     					    public void onClick(View v) {
     					        	new getFriendFeeds().execute((String) v.getTag(),"1","10","101",Friends[v.getId()].getFirstName()+" "+Friends[v.getId()].getLastName());
	     					    }
	     					});
     						// onPostExecute already runs on the UI thread, so runOnUiThread runs
     						// this at once, while i and friendsIndex still point at the current
     						// row.
     						parentActivity.runOnUiThread(new Runnable() {
     							public void run() {
     								UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
     								Drawable d = userFunction.getProfileImageJSON(Friends[i].getProfileId());
     								((ImageView) FriendsResultRL[friendsIndex].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
     							}
     						});
	        	 
	     				ll_friends_results.addView(FriendsResultRL[friendsIndex]);
	     				friendsIndex+=1;
	     			}
	     		}
				
				// Now displaying the random results from server side.
				try {
					// First getting all the data into two string arrays of familiar names and random stranger profiles.
					Friends_Result_Second = gson.fromJson(resultsJSON.getString("SecondLevel"),String[][].class);
					Random_Results = gson.fromJson(resultsJSON.getString("Random"),String[][].class);
					//Now finding no of items in the Random String excluding the familiar results
					int ExcludeIndexFlagRandom[] = new int[Random_Results.length];
					int ExcludeIndexFlag2ndLevel[] = new int[Friends_Result_Second.length];
						
				    // assigning a sitution 1 for each of them.
					for(int j=0;j<Random_Results.length;j++){
						ExcludeIndexFlagRandom[j] = 1; 
					}
					for(int j=0;j<Friends_Result_Second.length;j++){
						ExcludeIndexFlag2ndLevel[j] = 1; 
					} 
					
					// If they are matching anywhere in the arrays then assign them zero
				    for(int j=0;j<Friends_Result_Second.length;j++){
				    	for(int k=0;k<Random_Results.length;k++){
				    		if(Friends_Result_Second[j][0].equals(Random_Results[k][0])){
				    			ExcludeIndexFlagRandom[k]=0;
				    		}
				    	}
				    } 
				    // Second-level suggestions who are already friends are hidden.
				    for(int j=0;j<Friends.length;j++){
				    	for(int k=0;k<Friends_Result_Second.length;k++){
				    		if(Friends[j].getProfileId().equals(Friends_Result_Second[k][0])){
				    			ExcludeIndexFlag2ndLevel[k]=0;
				    		}
				    	}
				    }
				    // and eliminate if they are same as the results random results
				    for(int j=0;j<Friends.length;j++){
				    	for(int k=0;k<Random_Results.length;k++){
				    		if(Friends[j].getProfileId().equals(Random_Results[k][0])){
				    			ExcludeIndexFlagRandom[k] = 0;
				    		}
				    	}
				    } 
				    
					// Now each of them and done with looping so it is time to create and display
					int randomCounter = 0;
					for(int j=0;j<Random_Results.length;j++){
						if(ExcludeIndexFlagRandom[j]!=0){
							randomCounter+=1;
						}
					}
					int Search2ndLevelCounter = 0;
					for(int j=0;j<Friends_Result_Second.length;j++){
						if(ExcludeIndexFlag2ndLevel[j]!=0){
							Search2ndLevelCounter+=1;
						}
					}
					
					// The array is sized to the rows left after filtering; both sections write
					// into it through the one running index.
					ResultsRL = new RelativeLayout[Search2ndLevelCounter+randomCounter];
					Friends_Result_Second_Index=0;
					
					// Displaying the 2nd level profiles first
		     		for(i=0;i<Friends_Result_Second.length;i++){
		     				if(ExcludeIndexFlag2ndLevel[i]!=0){
		     					ResultsRL[Friends_Result_Second_Index]=(RelativeLayout) layoutInflater.inflate(R.layout.profile_friends_random, null);
		     					((TextView)ResultsRL[Friends_Result_Second_Index].findViewById(R.id.profile_friend_name)).setText(Friends_Result_Second[i][1]);
		     					((ImageView)ResultsRL[Friends_Result_Second_Index].findViewById(R.id.add_as_friend_button)).setTag(Friends_Result_Second[i][0]);
		     					ResultsRL[Friends_Result_Second_Index].setTag(Friends_Result_Second[i][0]);
		     					ResultsRL[Friends_Result_Second_Index].setOnClickListener(new View.OnClickListener() {
		     					    public void onClick(View v) {
		     					        // Tapping the row itself opens the stranger's profile
		     					        // page; only the button sends a request.
		     					        new getRandomProfile().execute((String)v.getTag());
		     					    }
		     					});
		     		            // For sending a friend request.
		     					((ImageView)ResultsRL[Friends_Result_Second_Index].findViewById(R.id.add_as_friend_button)).setOnClickListener(new View.OnClickListener() {
		     					    public void onClick(View v) {
		     					        String FriendId = (String) v.getTag();
		     							connection = new ConnectionDetector(parentActivity.getApplicationContext());
		     							// The connection is checked before sending, so with no
		     							// connection the user gets a toast instead of a failed
		     							// call.
		     							if(connection.isConnectingToInternet()){
		     								new sendFriendRequest().execute(dh.getUserDetails().get("consumerAlroraId"),FriendId);
		     							}
		     							else{
		     								Toast.makeText(parentActivity.getBaseContext(),R.string.please_check_connection_2,Toast.LENGTH_SHORT).show();
		     							}
		     					    }
		     					});
	     						// Runs at once for the same reason as above, so i still indexes
	     						// Friends_Result_Second.
	     						parentActivity.runOnUiThread(new Runnable() {
	     							public void run() {
	     								UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
	     								Drawable d = userFunction.getProfileImageJSON(Friends_Result_Second[i][0]);
	     								((ImageView) ResultsRL[Friends_Result_Second_Index].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
	     							}
	     						});
		        	 
		     				ll_results.addView(ResultsRL[Friends_Result_Second_Index]);
		     				Friends_Result_Second_Index+=1;
		     			}
		     		}
				    // Displaying the Random Profiles
		     		for(i=0;i<Random_Results.length;i++){
		     			if(ExcludeIndexFlagRandom[i]!=0){
		     				// Random rows continue after the second-level rows in ResultsRL,
		     				// because Friends_Result_Second_Index is not reset.
		     				ResultsRL[Friends_Result_Second_Index]=(RelativeLayout) layoutInflater.inflate(R.layout.profile_friends_random, null);
		     				((TextView)ResultsRL[Friends_Result_Second_Index].findViewById(R.id.profile_friend_name)).setText(Random_Results[i][1]);
	     					((ImageView)ResultsRL[Friends_Result_Second_Index].findViewById(R.id.add_as_friend_button)).setTag(Random_Results[i][0]);
	     					ResultsRL[Friends_Result_Second_Index].setTag(Random_Results[i][0]);
		     				ResultsRL[Friends_Result_Second_Index].setOnClickListener(new View.OnClickListener() {
		     					    public void onClick(View v) {
		     					        new getRandomProfile().execute((String)v.getTag());
		     					    }
		     					});
		     				((ImageView)ResultsRL[Friends_Result_Second_Index].findViewById(R.id.add_as_friend_button)).setOnClickListener(new View.OnClickListener() {
	     					    public void onClick(View v) {
	     					        String FriendId = (String) v.getTag();
	     							connection = new ConnectionDetector(parentActivity.getApplicationContext());
	     							if(connection.isConnectingToInternet()){
	     								new sendFriendRequest().execute(dh.getUserDetails().get("consumerAlroraId"),FriendId);
	     							}
	     							else{
	     								Toast.makeText(parentActivity.getBaseContext(),R.string.please_check_connection_2,Toast.LENGTH_SHORT).show();
	     							}
	     					    }
	     					});
	     						parentActivity.runOnUiThread(new Runnable() {
	     							public void run() {
	     								UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
	     								Drawable d = userFunction.getProfileImageJSON(Random_Results[i][0]);
	     								((ImageView) ResultsRL[Friends_Result_Second_Index].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
	     							}
	     						});
		        	 
		     				ll_results.addView(ResultsRL[Friends_Result_Second_Index]);
		     				Friends_Result_Second_Index+=1;
		     				
		     			}
		     		}
		     		
			    	// The back button restores ll_friends without refetching, so the last
			    	// displayed list comes back.
			    	backButton.setOnClickListener(new View.OnClickListener() {
		    			public void onClick(View v) {
		    				view.removeAllViews();
		    				view.addView(ll_friends);
		    			}
		    		});
			   		
			    	// A section header and its rows are added only when that section has entries,
			    	// so an empty search shows just the back button.
			    	view.removeAllViews();
			   		view.addView(backButton);
			   		
			   		if(FriendsResultRL.length!=0){
			   			view.addView(tv_Friends);
			   			view.addView(ll_friends_results);
			   		}
			   		if(ResultsRL.length!=0){
			   			view.addView(tv_Results);
			   			view.addView(ll_results);
			   		}
				}
				catch (Exception e) {
				} 
		   		
		   	progressDialog.dismiss();
			}
			else{
			    	// On failure, the plain friends list is put back, because the containers were
			    	// cleared before the search started.
			    	Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
			    view.removeAllViews();
			    view.addView(ll_friends);				
			    progressDialog.dismiss();
			}
		}
    }
    /******************************** Search and Display SearchResults ends *********************************/

    /*********************************        Delete friend         *********************************/
    private class deleteFriend extends AsyncTask<String,Void,JSONObject>{
		private ProgressDialog progressDialog; 
		protected void onPreExecute() {
		progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				deleteFriend.this.cancel(true);
				progressDialog.cancel();
				}
		});
		progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
		}
		protected JSONObject doInBackground(String...strings){
			JSONObject json = null;
			try {   UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
					json = userFunction.deleteFriend(strings[0],strings[1]);
			} catch(Exception e){
			    }
			return json;
		    }
		protected void onPostExecute(JSONObject json) {
			if (json == null){
			Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			}
			else {
			    try { JSONObject reEdits = json;
			        // Status 101 means removed. The list is then refetched, which updates both the
			        // cache and the display.
			        if (reEdits.getInt(KEY_SUCCESS) == 101) {
			        	Toast.makeText(parentActivity.getBaseContext(), R.string.removed_from_friends_list,Toast.LENGTH_SHORT).show();
			        	// Reload the view
			        	new getUserFriends().execute(dh.getUserDetails().get("consumerAlroraId"));
			        	
			        }
			        else{
			        	//Error Message
			        	Toast.makeText(parentActivity.getBaseContext(),R.string.error_please_try_again_5,Toast.LENGTH_SHORT).show();
			        }
			    } 
			    catch (Exception e) {}
			progressDialog.dismiss();
			}
		}
	}
    /********************************* Delete Friend Ends           *********************************/
    
    
    /*********************************Loading the friend request*********************************/
    private class sendFriendRequest extends AsyncTask<String,Void,JSONObject>{
    	private ProgressDialog progressDialog; 
    	protected void onPreExecute() {
    		progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
    			public void onCancel(DialogInterface dialog) {
    				sendFriendRequest.this.cancel(true);
    				progressDialog.cancel();
    			}
    		});
    		progressDialog.setCanceledOnTouchOutside(false);
    		progressDialog.setIndeterminate(true);
    		progressDialog.show();
    	}
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try  { UserFunctions userFunctions = new UserFunctions(parentActivity.getApplicationContext());
				json = userFunctions.addFriendRequestJSON(args[0],args[1]);
			} catch(Exception e){
			}
			return json;
		}
		protected void onPostExecute(JSONObject json) {
			if (json == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else {
				// The dialog closes before the reply is parsed, so a parse error leaves no dialog
				// behind.
				progressDialog.dismiss();
			    try {
			    	JSONObject reEdits = json;
			        if (reEdits.getInt(KEY_SUCCESS) == 101) {Toast.makeText(parentActivity.getBaseContext(), R.string.gb_friend_request_sent,Toast.LENGTH_SHORT).show();}
			        else{Toast.makeText(parentActivity.getBaseContext(), R.string.gb_friend_request_pending,Toast.LENGTH_SHORT).show();}
			    } 
			    catch (Exception e) {}
			}
		}
    }
    /********************************** Loading the friend request ends *********************************/
    
    
    private class getFriendProfile extends AsyncTask<String,Void,JSONObject>{
    	private ProgressDialog progressDialog;
    	protected void onPreExecute() {
    		progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
    			public void onCancel(DialogInterface dialog) {
    				getFriendProfile.this.cancel(true);
    				progressDialog.cancel();
    			}
    		});
    		progressDialog.setCanceledOnTouchOutside(false);
    		progressDialog.setIndeterminate(true);
    		progressDialog.show();
    	}
    	protected JSONObject doInBackground(String... args){
			JSONObject json = null;
			try  {UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			json = userFunction.getUserFriendProfile(args[0]);
			} catch(Exception e){}
			return json;
		}
    	protected void onPostExecute(JSONObject json) {
    		Intent i = new Intent(parentActivity.getApplicationContext(), FriendProfilePageTest.class);
    		Gson gson = new Gson();
    		if (json == null){
    			Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
    			progressDialog.dismiss();
    		}
    		else {
    			i.putExtra("Profile", json.toString());
    			startActivity(i);
    			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    			progressDialog.dismiss();
    		}
    	}
    }
    
    /**
     * Quiet refresh used at startup, with no progress dialog. A failed call changes nothing and
     * shows no message.
     */
    private class getUserFriendsOnStart extends AsyncTask<String,Void,JSONObject>{
		protected void onPreExecute() {}
		protected JSONObject doInBackground(String... args){
			JSONObject json = null;
			try  {UserFunctions userFunctions = new UserFunctions(parentActivity);
			json = userFunctions.getUserFriends(args[0]);
			} catch(Exception e){}
			return json;
			}
		protected void onPostExecute(JSONObject json) {
			try{
						Intent i = new Intent(parentActivity.getApplicationContext(), HomePageFriends.class);
						if (json != null){
							// The reply is cached before it is displayed, so the next launch
							// starts from this list.
							dh.setFriends(json.toString());
							displayFriends(json);
						}
			} catch(Exception e){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
			}
			}
	    }
    
    /**
     * Refresh used by pull-down and after a deletion; unlike the startup variant, it shows a toast
     * when the call fails.
     */
    private class getUserFriends extends AsyncTask<String,Void,JSONObject>{
		protected void onPreExecute() {}
		protected JSONObject doInBackground(String... args){
			JSONObject json = null;
			try  {
				UserFunctions userFunctions = new UserFunctions(parentActivity);
				json = userFunctions.getUserFriends(args[0]);
			} catch(Exception e){
			}
			return json;
			}
		protected void onPostExecute(JSONObject json) {
			// The spinner stops first, so it never keeps spinning after a failure.
			swipeLayout.setRefreshing(false);
			try{	Intent i = new Intent(parentActivity.getApplicationContext(), HomePageFriends.class);
						if (json == null){
							Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
						}
						else {
							dh.setFriends(json.toString());
							displayFriends(json);
						}
			} catch(Exception e){Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();}
			}
	    }

    /**
     * Reads the cached friends in the background; an unreadable cache becomes null and shows the
     * retry toast instead of opening FriendsPage.
     */
    private class getUserFriendsActionBar extends AsyncTask<String,Void,JSONObject>{
		protected void onPreExecute() {}
		protected JSONObject doInBackground(String... args){
			JSONObject json = null;
			try  {
				json = new JSONObject(dh.getFriends());
			} catch(Exception e){
				
			}
			return json;
			}
		protected void onPostExecute(JSONObject json) {
			try{	Intent i = new Intent(parentActivity.getApplicationContext(), FriendsPage.class);
						if (json == null){
							Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
						}
						else {
							i.putExtra("Friends", json.toString());
							startActivity(i);
							parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						}
			} catch(Exception e){Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();}
			}
	    }
    
    /**
     * Same pattern as getUserFriendsActionBar, but for the cached groups, which go to
     * GroupsListPage as the "Groups" extra.
     */
    private class getUserGroupsActionBar extends AsyncTask<String,Void,JSONObject>{
		protected void onPreExecute() {}
		protected JSONObject doInBackground(String... args){
			JSONObject json = null;
			try  {
				json = new JSONObject(dh.getGroups());
			} catch(Exception e){
				
			}
			return json;
			}
		protected void onPostExecute(JSONObject json) {
			Intent i = new Intent(parentActivity.getApplicationContext(), GroupsListPage.class);
			Gson gson = new Gson();
			try{	
						if (json == null){
							Toast.makeText(parentActivity.getApplicationContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
						}
						else {
							i.putExtra("Groups", json.toString());
							startActivity(i);
							parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						}
			} catch(Exception e){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
			}
			}
	    }
    
    /**
     * Fetches the user's own profile from the server and passes its JSON string to
     * ProfilePageTest.
     */
    private class getUserProfile extends AsyncTask<String,Void,JSONObject>{
    	private ProgressDialog progressDialog;
    	protected void onPreExecute() {
    		progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
    			public void onCancel(DialogInterface dialog) {
    				getUserProfile.this.cancel(true);
    				progressDialog.cancel();
    			}
    		});
    		progressDialog.setCanceledOnTouchOutside(false);
    		progressDialog.setIndeterminate(true);
    		progressDialog.show();
    	}
    	protected JSONObject doInBackground(String... args){
			JSONObject json = null;
			try  {UserFunctions userFunctions = new UserFunctions(parentActivity.getApplicationContext());
			json = userFunctions.getUserProfile(args[0]);
			} catch(Exception e){}
			return json;
		}
    	protected void onPostExecute(JSONObject json) {
    		Intent i = new Intent(parentActivity.getApplicationContext(), ProfilePageTest.class);
    		if (json == null){
    			Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
    			progressDialog.dismiss();
    		}
    		else {
    			try{
	    			Gson gson = new Gson();
	    			i.putExtra("Profile", json.toString());
	    			startActivity(i);
	    			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	    			// The dialog is dismissed only after the next activity has started.
	    			progressDialog.dismiss();
    			} catch(Exception e){
    				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
    			}
    		}
    	}
    }
    
    /**
     * Does no fetching: the background step only builds a bundle with messageType from args[5], so
     * it needs at least six arguments. The result is always null and is ignored.
     */
    private class getUserNotificationsActionBar extends AsyncTask<String,Void,JSONObject>{
    	protected void onPreExecute() {}
    	protected JSONObject doInBackground(String... args){
			try{
				// The bundle passes between the two steps through the shared NewsFeedBundle field,
				// which the feed tasks also overwrite.
				NewsFeedBundle = new Bundle();
		        NewsFeedBundle.putString("messageType", args[5]);
			}	catch(Exception e){}
			return null;
		}
    	protected void onPostExecute(JSONObject json) {
	    		Intent i = new Intent(parentActivity.getApplicationContext(), NotificationPage.class);
	    		i.putExtras(NewsFeedBundle);
	    		startActivity(i);
	    		parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	}
    }
    
    /**
     * Wraps the cached news feed string in a bundle under "json" for NewsFeedPageTest. The
     * progressDialog is never created here, hence the null check below.
     */
    private class getUserNewsFeeds extends AsyncTask<String,Void,Bundle>{
    	private ProgressDialog progressDialog;
    	protected void onPreExecute() {}
    	protected Bundle doInBackground(String... args){
			Bundle bundleNewsFeed = null;
			UserFunctions userFunctions = new UserFunctions(parentActivity.getApplicationContext());
			try {	bundleNewsFeed = new Bundle();
					bundleNewsFeed.putString("json", dh.getNewsFeed());
			}	catch(Exception e){
				bundleNewsFeed = null;
			}
			return bundleNewsFeed;
		}
    	protected void onPostExecute(Bundle bundle) {
	    		if (bundle == null){
	    			Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
	    			if (progressDialog != null) progressDialog.dismiss();
	    		}
	    		else {
	    			Intent i = new Intent(parentActivity.getApplicationContext(), NewsFeedPageTest.class);
	    			i.putExtras(bundle);
	    			startActivity(i);
	    			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	    		}
    		}
    	}
    
    /**
     * Loads a non-friend's profile by id for search results and opens RandomProfilePage with the
     * raw JSON.
     */
    private class getRandomProfile extends AsyncTask<String,Void,JSONObject>{
    	private ProgressDialog progressDialog;
    	protected void onPreExecute() {
    		progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
    			public void onCancel(DialogInterface dialog) {
    				getRandomProfile.this.cancel(true);
    				progressDialog.cancel();
    			}
    		});
    		progressDialog.setCanceledOnTouchOutside(false);
    		progressDialog.setIndeterminate(true);
    		progressDialog.show();
    	}
    	protected JSONObject doInBackground(String... args){
			JSONObject json = null;
			try  {UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			json = userFunction.getRandomProfile(args[0]);
			} catch(Exception e){}
			return json;
		}
    	protected void onPostExecute(JSONObject json) {
    		Intent i = new Intent(parentActivity.getApplicationContext(), RandomProfilePage.class);
    		Gson gson = new Gson();
    		if (json == null){
    			Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
    			progressDialog.dismiss();
    		}
    		else {
    			i.putExtra("Profile", json.toString());
    			startActivity(i);
    			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    			progressDialog.dismiss();
    		}
    	}
    }
    
    /**
     * Opens a group page from the cached group feed. It needs at least seven arguments: [0] is the
     * group id for the lookup, and [4], [5] and [6] are the id, name and member count put in the
     * bundle.
     */
    private class getGroupPageActionBar extends AsyncTask<String,Void,JSONObject>{
		protected void onPreExecute() {}
    	protected JSONObject doInBackground(String... args){
			JSONObject json = null;
			UserFunctions userFunctions = new UserFunctions(parentActivity.getApplicationContext());
			try {
				json = new JSONObject(dh.getGroupFeedsJSON(args[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
			} catch(Exception e) {
				json = null;
			}
			return json;
		}
    	protected void onPostExecute(JSONObject json) {
    		if (json == null){
    			Toast.makeText(parentActivity.getApplicationContext(), R.string.error_try_after_some_time,Toast.LENGTH_SHORT).show();
    		}
    		else {
    			Intent i = new Intent(parentActivity.getApplicationContext(), GroupPage.class);
    			i.putExtras(NewsFeedBundle);
    			// Started with request code 3, so any result returns to this fragment's
    			// onActivityResult.
    			startActivityForResult(i,3);
    			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    		}
    	}
    }

    
    /**
     * Opens a friend's feed from the cached feeds. args[0] is the friend id, used both for the
     * lookup and as the "friendId" extra; args[4] is the display name. Fewer than five arguments
     * end in the null branch and a toast.
     */
    private class getFriendFeeds extends AsyncTask<String,Void,JSONObject>{
		protected void onPreExecute() {}
    	protected JSONObject doInBackground(String... args){
			JSONObject json = null;
			UserFunctions userFunctions = new UserFunctions(parentActivity.getApplicationContext());
			try {
				json = new JSONObject(dh.getFriendFeeds(args[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
			} catch(Exception e) {
				json = null;
			}
			return json;
		}
    	protected void onPostExecute(JSONObject json) {
    		if (json == null){
    			Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
    		}
    		else {
    			Intent i = new Intent(parentActivity.getApplicationContext(), FriendFeeds.class);
    			i.putExtras(NewsFeedBundle);
    			startActivity(i);
    			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    		}
    	}
    }
    
    /**
     * Like getFriendFeeds, but it needs six arguments and also writes args[5] into the feed JSON
     * as "FriendshipId" before bundling it.
     */
    private class getFriendFeedsActionBar extends AsyncTask<String,Void,JSONObject>{
		protected void onPreExecute() {}
    	protected JSONObject doInBackground(String... args){
			JSONObject json = null;
			UserFunctions userFunctions = new UserFunctions(parentActivity.getApplicationContext());
			try {
				json = new JSONObject(dh.getFriendFeeds(args[0]));
				json.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("friendId", args[0]);
				NewsFeedBundle.putString("friendName", args[4]);
			} catch(Exception e) {
				json = null;
			}
			return json;
		}
    	protected void onPostExecute(JSONObject json) {
    		if (json == null){
    			Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
    		}
    		else {
    			Intent i = new Intent(parentActivity.getApplicationContext(), FriendFeeds.class);
    			i.putExtras(NewsFeedBundle);
    			startActivity(i);
    			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    		}
    	}
    }

    /**
     * Logs out on the server first. Only a 101 status clears the local session and returns to
     * login with the host finished; a null reply or any other status only shows a toast.
     */
    private class logoutUserAsync extends AsyncTask<String,Void,JSONObject>{
    	private ProgressDialog progressDialog; 
    	protected void onPreExecute() {
    		progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
    			public void onCancel(DialogInterface dialog) {logoutUserAsync.this.cancel(true);progressDialog.cancel();}});
    		progressDialog.setCanceledOnTouchOutside(false);
    		progressDialog.setIndeterminate(true);
    		progressDialog.show();
    	}
    	protected JSONObject doInBackground(String...strings){
    	JSONObject json = null;
    	try { 
	    			json = userFunctions.logoutUserServer();
    	} catch(Exception e){
    	    }
    	return json;
        }

    	protected void onPostExecute(JSONObject json) {
    		// Dismissed before the reply is checked, so every branch below runs with the dialog
    		// already closed.
    		progressDialog.dismiss();
    		if (json == null){Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time,Toast.LENGTH_SHORT).show();}
    		else {
		    	  try { JSONObject reEdits = json;
	    		        if (reEdits.getInt(KEY_SUCCESS) == 101) {
	    	    	        userFunctions.logoutUser(parentActivity.getApplicationContext());
	    	    	        Intent login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
	    	    	        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	    	        startActivity(login);
	    	    			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	    	    	        parentActivity.finish();
	    	            }
	    		        else{Toast.makeText(parentActivity.getBaseContext(),R.string.global_error_try_after_time,Toast.LENGTH_SHORT).show();}
    			    } 
    			    catch (Exception e) {Toast.makeText(parentActivity.getBaseContext(),R.string.global_error_try_after_time,Toast.LENGTH_SHORT).show();}
    		
    			
    		}
    	}
    }
    
}
