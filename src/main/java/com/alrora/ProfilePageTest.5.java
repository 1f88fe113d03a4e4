package com.alrora;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.alrora.adapters.FriendListAdapter;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONObject;

import alrora.social.ProfileClass;

/**
 * Activity hosting a user's profile page; inner AsyncTasks fetch data off the UI thread and open
 * detail screens or rebuild the centre layout.
 */
public class ProfilePageTest extends ActionBarActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    DatabaseHandler dh;
    UserFunctions userFunction;
    Bundle NewsFeedBundle;
    JSONObject jObjectReturnFromAsync;
    LinearLayout centreLayout, ll;
    ImageLoader mImageLoader;
    private NavDrawerListAdapter adapter;
    ProfileClass[] Friends;
    RelativeLayout[] listViewFriends;
    JSONArray friendsJArray;
    JSONObject friendsJSON;
    int noOfResults;
    Gson gson;
    int i, friendsLayoutFlag;
    LinearLayout llFriends;
    ListView lvFriendsMain;

    /**
     * Builds a friend feed from the local database and opens FriendFeeds. Expects at least six
     * args: 0 is the friend id, 4 the friend name, 5 the friendship id.
     */
    private class getFriendFeedsActionBar extends
            AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject temp_obj_2 = null;
            UserFunctions userFunctions = new UserFunctions(
                    getApplicationContext());
            try {
                // Indexing args[5] with fewer than six arguments throws, which the catch turns
                // into a null result and the error toast.
                temp_obj_2 = new JSONObject(dh.getFriendFeeds(args[0]));
                temp_obj_2.put("FriendshipId", args[5]);
                // NewsFeedBundle is an activity field written on the worker thread and read in
                // onPostExecute; two overlapping tasks would overwrite each other's bundle.
                NewsFeedBundle = new Bundle();
                NewsFeedBundle.putString("json", temp_obj_2.toString());
                NewsFeedBundle.putString("friendId", args[0]);
                NewsFeedBundle.putString("friendName", args[4]);

            } catch (Exception e) {
                temp_obj_2 = null;
            }

            return temp_obj_2;
        }

        @Override
        protected void onPostExecute(JSONObject jObjectReturn) {
            if (jObjectReturn == null) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
            } else {

                Intent i = new Intent(getApplicationContext(),
                        FriendFeeds.class);
                i.putExtras(NewsFeedBundle);
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

            }
        }
    }

    /**
     * Loads one friend's profile from the server and opens FriendProfilePageTest with the raw JSON
     * string under "Profile".
     */
    private class getFriendProfile extends AsyncTask<String, Void, JSONObject> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
        	
        	// setup the dialog
            progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
            		getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {
                        // Cancelling the dialog also cancels the task, so onPostExecute is skipped
                        // and no screen opens after the user backs out.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // code to handle cancel event here
                            getFriendProfile.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            // Only the back key cancels; touches outside the dialog are ignored so a stray tap
            // does not abort the load.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        	
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject temp_obj_2 = null;
            try {
                UserFunctions userFunction = new UserFunctions(
                        getApplicationContext());
                // Any exception leaves the result null, so network and parse failures both end in
                // the same retry toast.
                temp_obj_2 = userFunction.getUserFriendProfile(args[0]);
            } catch (Exception e) {
            }
            return temp_obj_2;
        }

        @Override
        protected void onPostExecute(JSONObject jObjectReturn) {
            if (jObjectReturn == null) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
                progressDialog.dismiss();
            } else {
                Intent i = new Intent(getApplicationContext(),
                        FriendProfilePageTest.class);
                new Gson();
                i.putExtra("Profile", jObjectReturn.toString());
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Opens GroupPage from locally stored group feeds. Expects at least seven args: 0 is the
     * lookup key, 4 to 6 are the group id, name and member count.
     */
    private class getGroupPageActionBar extends
            AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject temp_obj_2 = null;
            UserFunctions userFunctions = new UserFunctions(
                    getApplicationContext());
            try {
                temp_obj_2 = new JSONObject(dh.getGroupFeedsJSON(args[0]));
                NewsFeedBundle = new Bundle();
                NewsFeedBundle.putString("json", temp_obj_2.toString());
                NewsFeedBundle.putString("groupId", args[4]);
                NewsFeedBundle.putString("groupName", args[5]);
                NewsFeedBundle.putString("groupNoOfMembers", args[6]);
            } catch (Exception e) {
                temp_obj_2 = null;
            }

            return temp_obj_2;
        }

        @Override
        protected void onPostExecute(JSONObject jObjectReturn) {
            if (jObjectReturn == null) {
                Toast.makeText(getApplicationContext(),
                        R.string.error_try_after_some_time, Toast.LENGTH_SHORT)
                        .show();

            } else {
                Intent i = new Intent(getApplicationContext(), GroupPage.class);
                i.putExtras(NewsFeedBundle);
                // Started for a result with request code 3; the result is handled outside these
                // tasks.
                startActivityForResult(i, 3);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

            }
        }
    }

    /**
     * Fetches the home page feed from the server with four arguments, caches it in SQLite and
     * renders it.
     */
    private class getHomePageFeeds extends
            AsyncTask<String, Void, JSONObject> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
        	progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
            		getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // code to handle cancel event here
                            getHomePageFeeds.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject temp_obj_2 = null;
            UserFunctions userFunction = new UserFunctions(
                    getApplicationContext());
            try {
                jObjectReturnFromAsync = userFunction.getHomePageJSON(args[0],
                        args[1], args[2], args[3]);
                temp_obj_2 = jObjectReturnFromAsync;
            } catch (Exception ex) {
            }

            return temp_obj_2;
        }

        @Override
        protected void onPostExecute(JSONObject jObjectReturn) {
            if (jObjectReturn == null) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
                progressDialog.dismiss();
            } else {
                try {
                    // noOfResults is read before caching; if the key is missing the exception also
                    // skips the cache write, yet populateFeeds still runs.
                    noOfResults = jObjectReturn.getInt("noOfResults");

                    // store this json in sqlite
                    dh.setHomePage(jObjectReturn.toString());

                } catch (Exception e) {

                }
                populateFeeds(jObjectReturn);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Looks up a movie by id and opens MovieAboutPage with the JSON under "json".
     */
    private class getMovieAboutPage extends
            AsyncTask<String, Void, Bundle> {

        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            // setup the dialog
            progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
            		getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // code to handle cancel event here
                            getMovieAboutPage.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected Bundle doInBackground(String... args) {
            // A failed lookup, including a null result whose toString throws, yields a null bundle
            // and the retry toast.
            Bundle bundle = null;
            try {

                bundle = new Bundle();
                bundle.putString("json",
                        userFunction.searchMovieByID(args[0]).toString());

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
                        MovieAboutPage.class);
                i.putExtras(NextLevelBundle);
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Loads the profile picture for args[0] and shows it in R.id.profile_pic; no exception
     * handling, so a failure inside the call reaches the task.
     */
    private class getProfilePic extends AsyncTask<String, Void, Drawable> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Drawable doInBackground(String... args) {
            UserFunctions userFunctions;
            userFunctions = new UserFunctions(getApplicationContext());
            Drawable d = userFunctions.getProfileImageJSON((args[0]));
            return d;
        }

        @Override
        protected void onPostExecute(Drawable d) {
            ImageView iv = (ImageView) findViewById(R.id.profile_pic);
            iv.setImageDrawable(d);
        }
    }

    /**
     * Same lookup as getMovieAboutPage (searchMovieByID) but opens TVAboutPage.
     */
    private class getTVAboutPage extends AsyncTask<String, Void, Bundle> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
        	progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
            		getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // code to handle cancel event here
                            getTVAboutPage.this.cancel(true);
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
                        userFunction.searchMovieByID(args[0]).toString());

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
                        TVAboutPage.class);
                i.putExtras(NextLevelBundle);
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Looks up a TV episode by id and opens TVSeriesAboutPage with the JSON under "json".
     */
    private class getTVEpisodeAboutPage extends
            AsyncTask<String, Void, Bundle> {

        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
        	progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
            		getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // code to handle cancel event here
                            getTVEpisodeAboutPage.this.cancel(true);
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
                        userFunction.searchTVEpisodeByID(args[0]).toString());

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
                        TVSeriesAboutPage.class);
                i.putExtras(NextLevelBundle);
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Reads channels from the local database and opens ChannelListPage with them under "Channels".
     */
    private class getUserChannels extends
            AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject temp_obj_channels = null;
            try {
                temp_obj_channels = new JSONObject(dh.getChannels());
            } catch (Exception e) {
            }

            return temp_obj_channels;
        }

        @Override
        protected void onPostExecute(JSONObject c) {
            Intent i = new Intent(getApplicationContext(),
                    ChannelListPage.class);
            try {
                Gson gson = new Gson();
                if (c == null) {
                    Toast.makeText(getApplicationContext(),
                            R.string.error_please_try_again, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    i.putExtra("Channels", c.toString());
                    startActivity(i);
                    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }
            } catch (Exception e) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Reads the cached friend list from the local database and opens FriendsPage with it under
     * "Friends".
     */
    private class getUserFriendsActionBar extends
            AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject temp_obj_friends = null;
            try {
                temp_obj_friends = new JSONObject(dh.getFriends());
            } catch (Exception e) {
            }

            return temp_obj_friends;
        }

        @Override
        protected void onPostExecute(JSONObject f) {
            Intent i;
            try {
                i = new Intent(getApplicationContext(), FriendsPage.class);
                if (f == null) {
                    Toast.makeText(getBaseContext(),
                            R.string.error_please_try_again, Toast.LENGTH_SHORT)
                            .show();

                } else {
                    i.putExtra("Friends", f.toString());
                    startActivity(i);
                    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }

            } catch (Exception e) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Fetches the friend list of user args[0] from the server and shows it in place of the centre
     * content.
     */
    private class getUserFriendsView extends
            AsyncTask<String, Void, JSONObject> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
        	
        	progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
            		getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // code to handle cancel event here
                            getUserFriendsView.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            
            
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject temp_obj_friends = null;
            try {
                UserFunctions userFunction = new UserFunctions(getApplicationContext());
                temp_obj_friends = userFunction.getUserFriends(args[0]);
            } catch (Exception e) {
            }

            return temp_obj_friends;
        }

        @Override
        protected void onPostExecute(JSONObject f) {
            if (f == null) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();

                progressDialog.dismiss();

            } else {
            	
            	friendsJSON = f;
            	
            	// if the server sent friends json array
            	try {
            		
            		Context context = getApplicationContext();
            		DatabaseHandler dh = new DatabaseHandler(context);
            		// set friends layout flag to TRUE
            		friendsLayoutFlag = 1;
            		friendsJArray = friendsJSON.getJSONArray("FriendsJSON");
            		
            		// ll is cleared first, since llFriends is added to it again below and the
            		// previous contents must not remain.
            		ll.removeAllViews();
            		
            	    lvFriendsMain = new ListView(ProfilePageTest.this);
            		llFriends.addView(lvFriendsMain);
            		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lvFriendsMain
            				.getLayoutParams();
            		// The list gets the scroll view's current height and outer scrolling is
            		// switched off, so only the ListView scrolls and it is not nested in a
            		// scrolling parent.
            		lp.height = ((ScrollViewExt)findViewById(R.id.scrollView1)).getHeight();
            		lvFriendsMain.setLayoutParams(lp);
            		
            		((ScrollViewExt)findViewById(R.id.scrollView1)).setEnableScrolling(false);
            		
            		// Arrays are sized to the server array; an empty "FriendsJSON" array gives an
            		// empty adapter, while a missing key throws and leaves the layout unchanged.
            		Friends = new ProfileClass[friendsJArray.length()];
            		listViewFriends = new RelativeLayout[friendsJArray.length()];
            		// Uses the activity field i as loop counter, so its value stays at the array
            		// length afterwards.
            		for (i = 0; i < friendsJArray.length(); i++) {
            			JSONObject temp_obj = friendsJArray.getJSONObject(i);
            			Friends[i] = gson.fromJson(temp_obj.toString(),
            					ProfileClass.class);
            		}

            		FriendListAdapter FriendsListViewAdapter = new FriendListAdapter(
            				ProfilePageTest.this, Friends, mImageLoader);
            		lvFriendsMain.setAdapter(FriendsListViewAdapter);
            		
            		lvFriendsMain
            		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            			@Override
            			public void onItemClick(
            					AdapterView<?> parent,
            					View view,
            					int position,
            					long id) {
            				// The row's tag holds the friend id, later passed to getFriendProfile.
            				String friendName = (String) view.getTag();
                            DatabaseHandler dh = new DatabaseHandler(
                                    getApplicationContext());
                            ConnectionDetector cd = new ConnectionDetector(
                                    getApplicationContext());
            				if (cd.isConnectingToInternet()) {

                                String friendId = (String) view.getTag();

                                ConnectionDetector connection = new ConnectionDetector(
                                        getApplicationContext());
                                if (connection
                                        .isConnectingToInternet()) {
                                    new getFriendProfile()
                                            .execute(friendId);
                                } else {
                                    Toast.makeText(getBaseContext(),
                                            R.string.please_check_connection_2,
                                            Toast.LENGTH_SHORT).show();
                                }

            				} else {

            					Toast.makeText(getApplicationContext(),
            							R.string.please_check_connection_2,
            							Toast.LENGTH_SHORT).show();

            				}
            			}
            		});
            		
            		// remove already added view before setting a new
            		// one
            		centreLayout.removeAllViews();
            		// Order matters: centreLayout is emptied before ll is re-added, so ll is never
            		// attached twice.
            		ll.addView(llFriends);
            		centreLayout.addView(ll);
                } catch (Exception e) {
                }

                // The dialog is dismissed even when building the list failed, since the catch
                // swallows the exception.
                progressDialog.dismiss();
            }
        }
    }

}
