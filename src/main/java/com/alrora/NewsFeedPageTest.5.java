package com.alrora;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.gson.Gson;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import org.json.JSONObject;

/**
 * Screen that hosts the news feed and launches the channel, friend, group, notification, profile,
 * movie, TV and logout flows, each through its own AsyncTask; it also refreshes on swipe.
 */
public class NewsFeedPageTest extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Shared between tasks: getGroupPageActionBar and getUserNotificationsActionBar both fill it
	 * on a worker thread and read it in onPostExecute, so a second task started before the first
	 * finishes replaces the extras the first will send.
	 */
	Bundle NewsFeedBundle;

	UserFunctions userFunction;
	UserFunctions userFunctions;
	DatabaseHandler dh;
	JSONObject returnJSON;
	
	/**
	 * Index-matched with UserFriendsStringSideBar: row i of the strings belongs to view i here,
	 * and loadFriendPhotosSideBar passes that index as its first argument.
	 */
	RelativeLayout[] rl_friends_sidebar;
	String [][] UserFriendsStringSideBar;
	int i;


	/**
	 * Expects at least seven arguments: arg[0] is the local group key, and arg[4] to arg[6] are
	 * the id, name and member count. Fewer arguments throw inside the try, so the user sees the
	 * error toast and no page opens.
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
				// Reads the feed for this group from the local database, not from the network.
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
				// Carries the bundle built in doInBackground; the null check above makes sure it
				// was filled before it is used here.
				i.putExtras(NewsFeedBundle);
				// Request code 3 marks the result that comes back from GroupPage.
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}


	}

	private class getMovieAboutPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			// A back press cancels both the task and the dialog. setCanceledOnTouchOutside(false)
			// below keeps a tap outside the dialog from doing the same.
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
				// The network lookup runs here, off the UI thread. Any failure, including a null
				// result, throws and turns into a null bundle, so onPostExecute shows the retry
				// toast.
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
				// The dialog is dismissed on both branches, so it never stays on screen after the
				// task ends.
				progressDialog.dismiss();	

			} else {

				Intent i = new Intent(getApplicationContext(), MovieAboutPage.class);
				i.putExtras(NextLevelBundle);

				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();

			}

		}
	}

	/**
	 * Same flow as getMovieAboutPage, but it opens TVAboutPage. The lookup below also calls
	 * searchMovieByID.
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
	 * Looks up an episode by id but opens TVSeriesAboutPage with the result.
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


	private class getUserChannels extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected void onPreExecute() {
			// Do Nothing
		}

		protected JSONObject doInBackground(String... arg) {

			JSONObject json = null;
			try {
				// A parse failure leaves json null, so onPostExecute shows the retry toast instead
				// of opening the page.
				json = new JSONObject(dh.getChannels());				
			} catch (Exception e1) {
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {



			// The intent is built before the null check and is only started when json is present.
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

	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected void onPreExecute() {
			// Do Nothing
		}

		protected JSONObject doInBackground(String... arg) {

			JSONObject json = null;
			try {
				// Friends are read from the local database; a failure is handled the same way as
				// in getUserChannels.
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

	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected void onPreExecute() {
			// Do Nothing
		}

		protected JSONObject doInBackground(String... arg) {

			JSONObject json = null;
			try {
				// Groups are read from the local database; a failure is handled the same way as in
				// getUserChannels.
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
	 * created here, so the null branch calls dismiss on a null field.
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
				// The feed string is put in as-is. A null from the database still counts as a
				// bundle, so it goes down the success path.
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
	 * arg[5] must exist. If it does not, the exception is swallowed and NewsFeedBundle keeps
	 * whatever a previous task left in it, or stays null.
	 */
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected void onPreExecute() {
			// Do Nothing
		}

		protected JSONObject doInBackground(String... arg) {

			JSONObject json = null;
			try {
				// json is always null here, so onPostExecute does not use it and always opens
				// NotificationPage.
				json = null;

				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", arg[5]);

			} catch (Exception e1) {
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			//Open Notification Page
			Intent i = new Intent(getApplicationContext(), NotificationPage.class);


			// Relies on NewsFeedBundle having been set by doInBackground of this task.
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		}


	}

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

		/**
		 * arg1[0] is the id of the profile to load. A network failure leaves json null.
		 */
		protected JSONObject doInBackground(String... arg1) {

			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());	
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
					// On the success path the dialog is dismissed only after the new activity has
					// started. If putExtra or startActivity throws, the catch shows a toast but
					// leaves the dialog open.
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
	 * arg0[0] is a decimal index into both UserFriendsStringSideBar and rl_friends_sidebar; column
	 * 2 of that row is what getSidebarProfileImageJSON loads.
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
				biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[i][2]);
				// The index goes back as a string so onPostExecute can find the matching view.
				// Reading the loop field i instead would give a value that may have moved on by
				// then.
				biac.ivId = arg0[0];

			} catch (Exception e) {
				biac = null;

			}
			return biac;
		}


		protected void onPostExecute(BusinessImageAsyncClass biac) {

			// A null result, from a bad index or a failed download, leaves the current image
			// unchanged.
			if(biac != null) {
				
				int i = Integer.parseInt(biac.ivId);

				ImageView im = (ImageView) rl_friends_sidebar[i].findViewById(R.id.imageView1);

				im.setImageDrawable(biac.drawable);
			}

		}

	}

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

				// Uses the userFunctions field, which must be set before this task runs. If it is
				// not, the null result shows the error toast.
				json = userFunctions.logoutUserServer();

			} catch(Exception e1) {
				json = null;
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {


			// Dismissed first so that every branch below leaves no dialog behind.
			progressDialog.dismiss();
			if (json == null) {

				Toast.makeText(getBaseContext(),
						R.string.global_error_try_after_time,
						Toast.LENGTH_SHORT).show(); 

			} else {
				try {
					// Only a success code of 101 logs out locally. Any other value, or a missing
					// key, keeps the user signed in and shows an error.
					if(json.getInt("success") == 101) {

						userFunctions.logoutUser(getApplicationContext());
						Intent login = new Intent(getApplicationContext(), LoginActivity.class);
						// CLEAR_TOP together with finish() removes this screen, so back does not
						// return to a signed-in page.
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

	private class startAsync extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... arg0) {

			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			JSONObject j = null;
			try {

				// The literal arguments "1", "10" and "101" are passed exactly as the server call
				// expects them. The result is also kept in returnJSON for later use.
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
				populateFeeds(j);
				
				//See if there is a Tutorial, push up the needed one
				try {

					JSONObject json = new JSONObject(dh.getTutorialJSON());
					// A tutorial is shown only when its flag is 0. The flag is saved as 1 before
					// showing, so a crash during the walkthrough does not show it again.
					if(json.getInt("newsfeedpage") == 0) {
						json.remove("newsfeedpage");
						json.put("newsfeedpage", 1);
						dh.setTutorialJSON(json.toString());

						// The second showcase is chained from onShowcaseViewDidHide, so the two
						// never overlap.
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

										try {
											// Saves the flag again after the last step; this write
											// is separate from the first one and fails silently.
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
