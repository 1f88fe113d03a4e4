/*
 * Shows the logged-in user's channels as a scrolling column of rows, each with a follow or
 * unfollow button and a clickable name, and sends the user on to other screens. onCreateView first
 * draws whatever channel JSON the DatabaseHandler has cached, then may fetch a fresh copy in the
 * background. A pull-to-refresh always fetches, saves and redraws. The parsed rows live in
 * UserGroupsString: displayGroups rebuilds the views from it, and the follow and leave tasks
 * change it in place before redrawing. Each AsyncTask does its lookup in doInBackground and only
 * touches views or starts an activity in onPostExecute, and several tasks hand extras to the next
 * screen through the shared NewsFeedBundle field.
 */
package com.alrora;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.SQLDateTimeFormatter;
import com.alrora.library.UserFunctions;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets the swipe container call onRefresh when the user pulls the
 * list down; onCreateView registers this instance as the listener.
 */
public class HomePageChannels extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	static final int DATE_DIALOG_ID = 0;
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	Activity parentActivity;
	DatabaseHandler db;
	private int mYear;
	private int mMonth;
	private int mDay;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	LinearLayout ll;
	LayoutInflater layoutInflater;
    LinearLayout ll_main,centreLayout;
    /**
     * Holds one inflated row per channel, in the same order as UserGroupsString, so row j shows
     * grid entry j.
     */
    RelativeLayout [] UserGroupsRL;
    /**
     * Created in onCreateView. openNotificationFriends, openNotifications, loginUser and
     * logoutUserAsync read this field rather than making their own, so they need onCreateView to
     * have run first.
     */
    UserFunctions userFunctions;
    /**
     * Carries extras from a task's doInBackground to that same task's onPostExecute. Each task
     * that uses it replaces it with a new Bundle before filling it.
     */
    Bundle NewsFeedBundle;
    int i;
    ArrayList<RelativeLayout> SharedMessagesArrayListRL;
    DatabaseHandler dh;
    Gson gson;
    JSONObject jObjectUserGroups;
    /**
     * Channel grid parsed from the "UserChannels" JSON. In each row, index 0 is the id sent to the
     * server and index 1 is the name shown. Index 2 is passed on as groupNoOfMembers. Index 3 is
     * "1" when the user follows the channel and any other value when they do not.
     */
    String [][]UserGroupsString;
    EditText inputEmail;
	EditText inputPassword;
	JSONObject json;
	JSONObject jsonProfile;
	JSONArray jArrayFavBusiness;
	TextView loginErrorMsg;
	LinearLayout tempUpdateLL;
	JSONObject jsonFavBusinesses;
	int dateSetFlag;
	long timeFlag;
	Menu menu;
	
	String password,email;
	
	private static String KEY_SUCCESS = "success";
    private static String KEY_ERROR = "error";
    private static String KEY_ERROR_MSG = "error_msg";
    private static String KEY_UID = "uid";
    private static String KEY_NAME = "name";
    private static String KEY_EMAIL = "email";
    private static String KEY_CREATED_AT = "created_at";
    private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";

    /**
     * Pull-to-refresh wrapper around the list; getUserGroups turns its spinner off when the fetch
     * ends.
     */
    SwipeRefreshLayout swipeLayout;
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		parentActivity=getActivity();
    	
		userFunctions=new UserFunctions(parentActivity.getApplicationContext());
		// When the login check fails, the user is sent to LoginActivity and the hosting activity
		// finishes, but the method still goes on to build and return the layout.
		if(userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())){
			
		}else{
			Intent n=new Intent(parentActivity.getApplicationContext(),com.alrora.LoginActivity.class);
		   	n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(n);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			parentActivity.finish();
		}
		
		super.onCreate(savedInstanceState);
		ll_main=(LinearLayout)inflater.inflate(R.layout.home_groups_fragment, container, false);
		/** Cancel the pending notification */
		NotificationManager manager = (NotificationManager) parentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// NotificationManager only removes a notification posted under this same id, so it must
		// match the id used where the notification is shown.
		manager.cancel(23425431);
		
		swipeLayout = (SwipeRefreshLayout) ll_main.findViewById(R.id.swipe_container);
		// The three colours cycle in the refresh spinner while a pull-to-refresh is running.
		swipeLayout.setColorSchemeResources(R.color.refresh_progress_1,
				R.color.refresh_progress_2,R.color.refresh_progress_3);
		swipeLayout.setRefreshing(false);
		swipeLayout.setOnRefreshListener(this);
		gson = new Gson();
		dh=new DatabaseHandler(parentActivity.getApplicationContext());
		layoutInflater = (LayoutInflater)parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ll =(LinearLayout)ll_main.findViewById(R.id.linearLayout2);
		layoutInflater = (LayoutInflater)parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gson = new Gson();
        NewsFeedBundle=new Bundle();
        Bundle extras = parentActivity.getIntent().getExtras();
        try {
            // Draws the cached channels straight away so the list isn't blank while any fetch
            // runs. If the cached text isn't valid JSON, the exception is swallowed and the list
            // stays empty.
            JSONObject jsonc=new JSONObject(dh.getChannels());
            displayGroups(jsonc);
        } catch (JSONException e) {

        }
        int GroupsLengthForLoading=0;
        try{
            // This only counts the cached "UserChannels" entries to decide whether to reload. Any
            // failure leaves the count at 0.
            JSONObject jsonc=new JSONObject(dh.getChannels());
            JSONArray jArray=jsonc.getJSONArray("UserChannels");
            GroupsLengthForLoading=jArray.length();
        }
        catch(Exception e){

        }
        //Randomly decide whether to reload the user's channels in the background
        Random rand = new Random();
        // randomLoading is uniform over 1 to 10. With no cached channels, a value from 1 to 5
        // starts a background load, so roughly half of such launches fetch. A draw of 7, for
        // example, skips the fetch and leaves the empty list as it is.
        int randomLoading = rand.nextInt(10) + 1;
        if ((randomLoading<1&&GroupsLengthForLoading>0)||(randomLoading<6&&GroupsLengthForLoading==0)) {
            // The user id comes from the stored user details. On success the task saves and
            // redraws the list; on failure it shows nothing.
            new getUserGroupsOnStart().execute(new String[]{dh.getUserDetails().get("consumerAlroraId")});
        }
		return ll_main;
    }
    
    /** Groups Section Starts Here */

	public void displayGroups(JSONObject jsonc) {
	    try{
            // Clearing first means a failure later in this method leaves only the rows added so
            // far. A missing "UserChannels" key fails on the next line and leaves the list empty.
            ll.removeAllViews();
            /** Getting string extras from the intent */
            Bundle extras = parentActivity.getIntent().getExtras();
            // Gson reads the text as a two-dimensional string array. Each row needs at least four
            // entries, because index 3 is read below and a shorter row throws into the catch.
            UserGroupsString=gson.fromJson(jsonc.getString("UserChannels"),String[][].class);
            timeFlag = 0;
            // The row array is sized to the channel count, so zero channels gives an empty list
            // with no rows.
            UserGroupsRL = new RelativeLayout[UserGroupsString.length];
            for (int j = 0; j < UserGroupsRL.length; j++) {
                UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.channel_list_row, null);
                ShapeDrawable drawable = new ShapeDrawable();
                drawable.setShape(new OvalShape());
                drawable.setPadding(18, 10, 18, 10);
                ((TextView) UserGroupsRL[j].findViewById(R.id.restaurant_view_main_item_arrow)).setTag(Integer.toString(j));
                parentActivity.getApplicationContext().getResources().getDrawable(R.drawable.channel_member_background);
                //check member or not
                if (UserGroupsString[j][3].equals("1")) {
                    drawable.getPaint().setColor(Color.parseColor("#81C98B"));
                    parentActivity.getApplicationContext().getResources().getDrawable(R.drawable.channel_member_background);
                    ((TextView) UserGroupsRL[j].findViewById(R.id.restaurant_view_main_item_arrow)).setText("Unfollow");

                    ((TextView) UserGroupsRL[j].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Only the row index travels to the task; leaveChannel looks up the
                            // channel id itself from UserGroupsString.
                            new leaveChannel().execute(new String[]{(String) arg0.getTag()});
                        }
                    });
                    ((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));
                    ((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            String indexString = (String) arg0.getTag();
                            int index = Integer.parseInt(indexString);
                            // The arguments are the channel id and three fixed strings passed
                            // straight to getChannelFeedsJSON. Then come the id, the name, the
                            // index-2 value and the member flag, which getChannelPage stores under
                            // groupId, groupName, groupNoOfMembers and isMember. For a followed
                            // channel in row 4, this reads UserGroupsString[4][0] to [4][2] and
                            // sends "1" last.
                            new getChannelPage().execute(new String[]{UserGroupsString[index][0],"1","10","101",UserGroupsString[index][0],UserGroupsString[index][1],UserGroupsString[index][2],"1"});
                        }
                    });
                    //It means it is a member
                } else {
                    drawable.getPaint().setColor(getResources().getColor(R.color.gray));
                    parentActivity.getApplicationContext().getResources().getDrawable(R.drawable.channel_not_member_background);
                    ((TextView) UserGroupsRL[j].findViewById(R.id.restaurant_view_main_item_arrow)).setText("Follow");
                    ((TextView) UserGroupsRL[j].findViewById(R.id.restaurant_view_main_item_arrow)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            new followChannel().execute(new String[]{(String) arg0.getTag()});
                        }
                    });
                    ((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));
                    ((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            String indexString = (String) arg0.getTag();
                            int index = Integer.parseInt(indexString);
                            // Same call as for a followed channel, except the last argument is
                            // "0", so the channel page gets isMember "0".
                            new getChannelPage().execute(new String[]{UserGroupsString[index][0],"1","10","101",UserGroupsString[index][0],UserGroupsString[index][1],UserGroupsString[index][2],"0"});
                        }
                    });
                }
                ((TextView) UserGroupsRL[j].findViewById(R.id.textView1)).setBackgroundDrawable(drawable);
                ((TextView) UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
                UserGroupsRL[j].setTag(Integer.toString(j));

                // Rows are appended in grid order, so the on-screen order follows the order of the
                // cache or server data.
                ll.addView(UserGroupsRL[j]);
            }
            SQLDateTimeFormatter ST = new SQLDateTimeFormatter();
        }
        catch(Exception e){

        }
    }

    /** when you pull down the screen in Groups **/
    public void onRefresh(){
        // Unlike the random start-up load, this always fetches and shows a toast when the fetch
        // fails.
        new getUserGroups().execute(new String[]{dh.getUserDetails().get("consumerAlroraId")});
    }

    public void openNewsFeed(){
        UserFunctions userFunctions=new UserFunctions(parentActivity.getApplicationContext());
        if(userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())){
            // Opens the news feed from the cached feed text; getUserNewsFeeds reads none of its
            // arguments.
            new getUserNewsFeeds().execute(new String[]{dh.getUserDetails().get("consumerAlroraId"),"1","10","101"});;
        }else{
            // On the logged-out path, the local login state is cleared before LoginActivity opens.
            // This method leaves the current activity running.
            userFunctions.logoutUser(parentActivity.getApplicationContext());
            Intent n=new Intent(parentActivity.getApplicationContext(),com.alrora.LoginActivity.class);
            n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(n);
            parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }


    public void openGroups(){
        UserFunctions userFunctions=new UserFunctions(parentActivity.getApplicationContext());
        if(userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())){
            // The task reads the cached groups and opens GroupsListPage, so no server call is made
            // here.
            new getUserGroupsActionBar().execute(new String[]{dh.getUserDetails().get("consumerAlroraId")});
        }else{
            userFunctions.logoutUser(parentActivity.getApplicationContext());
            Intent n=new Intent(parentActivity.getApplicationContext(),com.alrora.LoginActivity.class);
            n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(n);
            parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            // Among the logged-out redirects in the open methods, this is the only one that also
            // finishes the activity.
            parentActivity.finish();
        }
    }

    public void openProfile(){
        UserFunctions userFunctions=new UserFunctions(parentActivity.getApplicationContext());
        if(userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())){
            // The profile is fetched from the server by user id, with a progress dialog shown
            // while it loads.
            new getUserProfile().execute(new String[]{dh.getUserDetails().get("consumerAlroraId")});
        }else{
            userFunctions.logoutUser(parentActivity.getApplicationContext());
            Intent n=new Intent(parentActivity.getApplicationContext(),com.alrora.LoginActivity.class);
            n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(n);
            parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }

    public void openFriends(){
        UserFunctions userFunctions=new UserFunctions(parentActivity.getApplicationContext());
        if(userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())){
            // Opens FriendsPage with the cached friends JSON; no server call is made.
            new getUserFriendsActionBar().execute(new String[]{dh.getUserDetails().get("consumerAlroraId")});
        }else{
            userFunctions.logoutUser(parentActivity.getApplicationContext());
            Intent n=new Intent(parentActivity.getApplicationContext(),com.alrora.LoginActivity.class);
            n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(n);
            parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }

    public void openNotificationFriends(){
        //Checking user is logged in or not
        if(userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())){
            DatabaseHandler dh=new DatabaseHandler(parentActivity.getApplicationContext());
            // getUserNotificationsActionBar reads only the last argument, which becomes the
            // messageType extra ("getFriends" here).
            new getUserNotificationsActionBar().execute(new String[]{dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getFriends"});
        }else{
            userFunctions.logoutUser(parentActivity.getApplicationContext());
            Intent login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
            login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(login);
            parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }

    public void openNotifications(){
        //Checking user is logged in or not
        if(userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())){
            DatabaseHandler dh=new DatabaseHandler(parentActivity.getApplicationContext());
            // Takes the same path as openNotificationFriends but sends messageType
            // "getNotifications".
            new getUserNotificationsActionBar().execute(new String[]{dh.getUserDetails().get("consumerAlroraId"),"1","10","101","101","getNotifications"});
        }else{
            userFunctions.logoutUser(parentActivity.getApplicationContext());
            Intent login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
            login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(login);
            parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }


    public void loginUser(){
        // Does nothing when the user is logged in; otherwise it opens LoginActivity and closes the
        // current activity.
        if(!userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())){
            Intent n=new Intent(parentActivity.getApplicationContext(),com.alrora.LoginActivity.class);
            n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(n);
            parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            parentActivity.finish();
        }
    }


    public void logoutUser(){
            // The server logout runs first. Local login state is cleared only when the server
            // replies with success 101.
            new logoutUserAsync().execute();
    }

    public void openShareAppPage(){
        Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(),ShareAppPage.class);
        // Opens the share page on top of the current activity, which stays in the back stack.
        startActivity(searchRestaurant);
        parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    public void openCheckin() {
        Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(),CheckinPage.class);
        startActivity(searchRestaurant);
        parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        // Finishing the activity means Back from CheckinPage won't return here.
        parentActivity.finish();
    }

    public void openHome() {
        Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(),HomePage.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomePage in the task,
        // and finish closes the current one as well.
        searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(searchRestaurant);
        parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        parentActivity.finish();
    }

    /**
     * Async Task to get the channels of the logged in user *
     */
    private class getUserGroups extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject json = null;
            try {
                UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
                // Any exception from the fetch becomes a null result, which onPostExecute reports
                // with a toast.
                json = userFunction.getUserChannelsJSON(args[0]);
            } catch (Exception e) {
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The spinner is stopped before the result is checked, so it also stops when the fetch
            // fails.
            swipeLayout.setRefreshing(false);
            Intent i = new Intent(parentActivity.getApplicationContext(), HomePageChannels.class);
            try {
                Gson gson = new Gson();
                if (json == null) {
                    Toast.makeText(parentActivity.getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                } else {
                    // The reply is saved before drawing, so the next onCreateView shows this copy
                    // straight from the cache.
                    dh.setChannels(json.toString());
                    displayGroups(json);
                }
            } catch (Exception e) {
                // Also catches failures from saving or from displayGroups setup, showing the same
                // retry message.
                Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class getUserGroupsOnStart extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject json = null;
            try {
                UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
                // Same server fetch as getUserGroups, but it is started from onCreateView and
                // doesn't touch the spinner.
                json = userFunction.getUserChannelsJSON(args[0]);
            } catch (Exception e) {
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            Intent i = new Intent(parentActivity.getApplicationContext(), HomePageChannels.class);
            try {
                Gson gson = new Gson();
                // A failed start-up fetch stays silent and keeps the cached rows that onCreateView
                // already drew.
                if (json == null) {
                    //don't do anything.
                } else {
                    dh.setChannels(json.toString());
                    displayGroups(json);
                }

            } catch (Exception e) {
                Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
            }
        }
    }


    /** Async Task to get User group for the logged in user **/
    private class getUserGroupsActionBar  extends AsyncTask<String, Void, JSONObject>
    {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject json=null;
            try{
                // This reads the cached groups only, with no network call, and hands them to a new
                // GroupsListPage screen as the "Groups" extra.
                json=new JSONObject(dh.getGroups());
            }
            catch(Exception e){
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            Intent i = new Intent(parentActivity.getApplicationContext(), GroupsListPage.class);
            try{
                Gson gson = new Gson();
                if(json==null){
                    Toast.makeText(parentActivity.getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                }
                else{
                    // The cached groups JSON is passed as text in the "Groups" extra;
                    // GroupsListPage opens only when the cache parsed.
                    i.putExtra("Groups",json.toString());
                    startActivity(i);
                    parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }


            }catch(Exception e){
                Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Async Task to get User Profile for the logged in user **/
    private class getUserProfile  extends AsyncTask<String, Void, JSONObject> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            /*setting progress bar */
            progressDialog= ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    getUserProfile.this.cancel(true);
                    progressDialog.cancel();
                }
            });
            // Touches outside the dialog don't cancel it; only Back does.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject json=null;
            try{
                UserFunctions userFunction=new UserFunctions(parentActivity.getApplicationContext());
                // The server profile for the user id in args[0]; any exception leaves the result
                // null.
                json=userFunction.getUserProfile(args[0]);
            }
            catch(Exception e){
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            Intent i = new Intent(parentActivity.getApplicationContext(), ProfilePageTest.class);
            if(json==null){
                Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }else{
                try{
                    Gson gson = new Gson();
                    // The profile JSON goes to ProfilePageTest as text under "Profile", and the
                    // dialog closes after the activity starts.
                    i.putExtra("Profile",json.toString());
                    startActivity(i);
                    parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                    progressDialog.dismiss();
                }catch(Exception e){
                    Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /** Async Task to get User friends for the logged in user **/
    private class getUserFriendsActionBar  extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject json=null;
            try{
                // Reads the cached friends. Invalid or absent cache text throws here, and the null
                // result shows a toast instead of opening FriendsPage.
                json=new JSONObject(dh.getFriends());
            }
            catch(Exception e){}
            return json;
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            try{
                Intent i = new Intent(parentActivity.getApplicationContext(), FriendsPage.class);
                if(json==null){
                    Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
                }else{
                    i.putExtra("Friends",json.toString());
                    startActivity(i);
                    parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }
            }catch(Exception e){
                Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     Async Task to get User friend feeds
     **
     */
    private class getFriendFeedsActionBar  extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject json=null;
            UserFunctions userFunction=new UserFunctions(parentActivity.getApplicationContext());
            try {
                // Reads the cached feed for the friend id in args[0]. args[4] and args[5] supply
                // the friend name and friendship id, and args[1] to args[3] are not read.
                json=new JSONObject(dh.getFriendFeeds(args[0]));
                // FriendshipId is written into the feed JSON itself, so FriendFeeds receives it
                // inside the "json" extra.
                json.put("FriendshipId",args[5]);

                // The bundle is filled on the background thread; onPostExecute only forwards it
                // and runs after doInBackground has finished.
                NewsFeedBundle=new Bundle();
                NewsFeedBundle.putString("json",json.toString());
                NewsFeedBundle.putString("friendId", args[0]);
                NewsFeedBundle.putString("friendName",args[4]);
            }catch (Exception e){
                // Any failure, including a missing args entry, turns the result into null so that
                // onPostExecute shows a toast.
                json=null;
            }
            return json;
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            if(json==null)
            {
                Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,Toast.LENGTH_SHORT).show();
            }
            else{
                Intent i=new Intent(parentActivity.getApplicationContext(),FriendFeeds.class);
                i.putExtras(NewsFeedBundle);
                startActivity(i);
                parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            }

        }
    }

    /**
     Async Task to get User News Feeds
     **
     */
    private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bundle doInBackground(String... args) {
            Bundle bundle = null;
            UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
            try {
                bundle = new Bundle();
                // Only the cached news feed text is passed on, under the "json" key; no server
                // call is made.
                bundle.putString("json", dh.getNewsFeed());
            } catch (Exception e) {
                bundle = null;
            }
            return bundle;
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
            if (bundle == null) {
                Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.dismiss();
            } else {
                Intent i = new Intent(parentActivity.getApplicationContext(), NewsFeedPageTest.class);
                i.putExtras(bundle);
                startActivity(i);
                parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            }
        }
    }

    private class getUserNotificationsActionBar  extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                // Only args[5] is read; it is stored as messageType for NotificationPage.
                NewsFeedBundle=new Bundle();
                NewsFeedBundle.putString("messageType",args[5]);
            } catch (Exception e) {

            }
            // Returns null every time; onPostExecute ignores its argument and always opens
            // NotificationPage with NewsFeedBundle.
            return null;
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            Intent i = new Intent(parentActivity.getApplicationContext(), NotificationPage.class);
            i.putExtras(NewsFeedBundle);
            startActivity(i);
            parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }

    private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
        private ProgressDialog progressDialog1;
        @Override
        protected void onPreExecute() {
            /*setting progress bar */
            progressDialog1= ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    logoutUserAsync.this.cancel(true);
                    progressDialog1.cancel();
                }
            });
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.setIndeterminate(true);
            progressDialog1.show();
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject json=null;
            try {
                // Uses the fragment's userFunctions field, which onCreateView created.
                json=userFunctions.logoutUserServer();
            }
            catch (Exception e){
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The dialog is dismissed before the reply is checked, so it closes on both failure
            // and success.
            progressDialog1.dismiss();
            if(json==null){
                Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time,Toast.LENGTH_SHORT).show();
            }else{
                try {
                    // Only a success value of 101 clears the local login and returns to
                    // LoginActivity. A missing or non-numeric success key throws into the catch,
                    // which shows the error toast.
                    if(json.getInt("success")==101){
                                userFunctions.logoutUser(parentActivity.getApplicationContext());
                                Intent login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
                                login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(login);
                                parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                                parentActivity.finish();
                    }
                    else {
                        Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time,Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                        Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /** AsyncTask to follow a channel **/
    private class followChannel extends AsyncTask<String, Void, JSONObject> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            // The cancelable dialog blocks further taps while joining; cancelling it skips the
            // redraw in onPostExecute.
            progressDialog= ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    followChannel.this.cancel(true);
                    progressDialog.cancel();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject json_following = null;
            try {
                // args[0] is the row index taken from the button tag, not a channel id.
                int index = Integer.parseInt(args[0]);
                UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
                json_following = userFunction.joinChannelMobile(UserGroupsString[index][0]);
                // The index travels inside the reply so that onPostExecute knows which row to
                // flip. A null reply makes this put throw, and the catch turns it into a null
                // result.
                json_following.put("index", args[0]);
            } catch (Exception e) {
                json_following = null;
            }
            return json_following;
        }

        @Override
        protected void onPostExecute(JSONObject json_following) {
            progressDialog.dismiss();
            if (json_following == null) {
                Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    if (json_following.getInt("success") == 101) {
                        // Marks the row as followed in memory and redraws from the grid,
                        // re-serialized with Gson, without a refetch. For example, following row 2
                        // sets UserGroupsString[2][3] to "1", and after the redraw that row's
                        // button reads Unfollow. The cached copy in dh is written only by the
                        // fetch tasks.
                        UserGroupsString[Integer.parseInt(json_following.getString("index"))][3] = "1";
                        JSONObject j = new JSONObject();
                        j.put("UserChannels", gson.toJson(UserGroupsString));
                        displayGroups(j);
                    } else {
                        Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private class leaveChannel extends AsyncTask<String, Void, JSONObject> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog= ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    leaveChannel.this.cancel(true);
                    progressDialog.cancel();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject json_following = null;
            try {
                int index = Integer.parseInt(args[0]);
                UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
                json_following = userFunction.leaveChannelMobile(UserGroupsString[index][0]);
                json_following.put("index", args[0]);
            } catch (Exception e) {
                json_following = null;
            }
            return json_following;
        }

        @Override
        protected void onPostExecute(JSONObject json_following) {
            progressDialog.dismiss();
            if (json_following == null) {
                Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    if (json_following.getInt("success") == 101) {
                        // Mirrors the follow case: the row flag becomes "0", and after the redraw
                        // the row shows a gray dot and a Follow button.
                        UserGroupsString[Integer.parseInt(json_following.getString("index"))][3] = "0";
                        JSONObject j = new JSONObject();
                        j.put("UserChannels", gson.toJson(UserGroupsString));
                        displayGroups(j);
                    } else {
                            // On any other success value, the server's "error" text is shown. If
                            // the reply has no such key, getString throws and the generic message
                            // appears instead.
                            Toast.makeText(parentActivity.getBaseContext(), json_following.getString("error"),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

        /**
         * Async Task to open the feed page of a channel **
         */
        private class getChannelPage extends AsyncTask<String, Void, JSONObject> {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected JSONObject doInBackground(String... args) {
                JSONObject json = null;
                UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
                try {
                    // The first four arguments go to the server; args[4] to args[7] only describe
                    // the channel to the next screen.
                    json = userFunction.getChannelFeedsJSON(args[0], args[1], args[2], args[3]);

                    NewsFeedBundle = new Bundle();
                    // If getChannelFeedsJSON returns null, toString throws here and the catch
                    // returns null, so no channel page opens.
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

            @Override
            protected void onPostExecute(JSONObject json) {
                if (json == null) {
                    Toast.makeText(parentActivity.getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(parentActivity.getApplicationContext(), ChannelPage.class);
                    i.putExtras(NewsFeedBundle);
                    // Starting ChannelPage for a result with request code 3 means this fragment's
                    // onActivityResult receives that code when ChannelPage returns a result.
                    startActivityForResult(i, 3);
                    parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }

            }
        }
}
