package com.alrora;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.google.gson.Gson;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * This screen shows one friend's feed and starts the navigation tasks behind its action bar and
 * sidebar. Each task passes its data to the next screen as a JSON string in the intent extras.
 */
public class FriendFeeds extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {


	Bundle NewsFeedBundle;
	JSONObject jObject;
	ArrayList<RelativeLayout> GroupSharedMessagesArrayListRL;
	UserFunctions userFunction;
	UserFunctions userFunctions;
	String[][] UserFriendsStringSideBar;
	RelativeLayout[] rl_friends_sidebar;
	int i;
	
	DatabaseHandler dh;

	
	/**
	 * This task loads the first page of the friend feed from the server. f[0] to f[3] are passed
	 * straight to getFriendFeedsJSON.
	 */
	private class getFriendFeedsOnStart extends AsyncTask<String, Void, JSONObject>
	{

		@Override
		protected void onPreExecute(){



		}

		@Override
		protected JSONObject doInBackground(String... f){


			JSONObject feedObj = null;


			try{

				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				feedObj = userFunction.getFriendFeedsJSON(f[0],f[1],f[2],f[3]);



			}catch(Exception e){

			}   
			// Null means the request failed or threw an exception. Both show the same toast.
			return feedObj;
		}

		protected void onPostExecute(JSONObject jObj) {

			if(jObj==null)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

			}else
			{
				populateFeeds(jObj);
	

			}


		}


}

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

				// The friend feed comes from the local database, keyed by the friend id in f[0].
				// The friendship id from f[5] is added to the same object, so it travels inside
				// the "json" extra.
				feedObj = new JSONObject(dh.getFriendFeeds(f[0]));
				feedObj.put("FriendshipId", f[5]);

				// The bundle is built on the worker thread and read in onPostExecute. It is a
				// field of the activity, so a second task started in between can replace it before
				// it is read.
				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("json", feedObj.toString());
				NewsFeedBundle.putString("friendId", f[0]);
				NewsFeedBundle.putString("friendName", f[4]);
		


			}catch(Exception e){
				// Any failure, including bad JSON from the database or a short argument array,
				// becomes null. The caller then shows a retry toast instead of opening the page.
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
			
				
				// This opens another FriendFeeds on top of the current one for the chosen friend.
				// It carries the same extras keys ("json", "friendId", "friendName") that this
				// screen reads.
				Intent j = new Intent(getApplicationContext(),FriendFeeds.class);
				j.putExtras(NewsFeedBundle);

				startActivity(j);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);


			}

		
		}


}
	/**
	 * This task is the pull-to-refresh version of the feed load. It fails silently instead of
	 * showing a toast.
	 */
	private class getFriendFeedsTriggered extends AsyncTask<String, Void, JSONObject>
	{

		@Override
		protected void onPreExecute(){



		}

		@Override
		protected JSONObject doInBackground(String... f){


			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			// There is no try block here, so an exception from the request is not turned into null
			// the way it is in the other tasks.
			JSONObject feedObj = userFunction.getFriendFeedsJSON(f[0],f[1],f[2],f[3]);

			return feedObj;
		}

		protected void onPostExecute(JSONObject jObj) {
			
			if(jObj!=null){
				// Old rows are dropped only after a new feed has arrived. A failed refresh returns
				// null and leaves the current list on screen.
				GroupSharedMessagesArrayListRL.clear();
				populateFeeds(jObj);

				

			}

		
		}


}

	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject>
	{

		@Override
		protected void onPreExecute(){

		

		}

		@Override
		protected JSONObject doInBackground(String... f){


			JSONObject feedObj = null;


			try{

				
				// Friends, groups and channels are all read from the local database, not fetched
				// from the server. Each string must parse as a JSON object or the task yields
				// null.
				feedObj = new JSONObject(dh.getFriends());
		



			}catch(Exception e){

			}   
			return feedObj;
		}

		protected void onPostExecute(JSONObject jObj) {
		

			try{
			// The whole launch sits inside the try block, so a failure while starting the page
			// shows the same toast as an empty result.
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

					// The groups JSON is sent as a string extra under "Groups", which
					// GroupsListPage reads.
					j.putExtra("Groups", jObj.toString());
					startActivity(j);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

				}

			} catch (Exception e) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();	
			}

		}

}
	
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

				// Indexes f[4] to f[6] must be present. A shorter array throws, which is caught,
				// and the user sees the "try after some time" message.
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

				// Request code 3 identifies this launch when the group page returns a result to
				// onActivityResult.
				startActivityForResult(j,3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);


			}
			
		}


}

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
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject>
	{

		@Override
		protected void onPreExecute(){



		}

		@Override
		protected JSONObject doInBackground(String... f){


			

			try{

				// Only the message type in f[5] is passed on. The result is always null, so
				// onPostExecute ignores its argument and always opens the notification page.
				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("messageType",f[5]);
				
		

			}catch(Exception e){

			}   
			return null;
		}

		protected void onPostExecute(JSONObject jObj) {
		
			
			Intent j = new Intent(getApplicationContext(),NotificationPage.class);
			j.putExtras(NewsFeedBundle);
			startActivity(j);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		
		}


}
	private class getUserProfile extends AsyncTask<String, Void, JSONObject>
	{
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute(){

			progressDialog = ProgressDialog.show(FriendFeeds.this, "",getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

							// Cancelling the task stops its background work from being delivered:
							// onPostExecute is then never called, so the dialog has to be closed
							// here instead.
							FriendFeeds.getUserProfile.this.cancel(true);
							FriendFeeds.getUserProfile.this.progressDialog.cancel();



						}
					} 
					);
			// Touching outside does not close the dialog; only the back key reaches the cancel
			// listener above.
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
		

			// The intent is created before the null check but used only on success.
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
			     // The dialog is dismissed only after the next activity has been started, so the
			     // loading spinner covers the launch.
			     progressDialog.dismiss();
				}catch(Exception e)
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

				}
				}

		}

}
	
	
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
				
				
				// The episode lookup runs over the network on this worker thread. Its JSON is
				// stored as text because a Bundle cannot hold a JSONObject directly.
				NextLevelBundle.putString("json", userFunction.searchTVEpisodeByID(f[0]).toString());


			}catch(Exception e){
				// Discarding the half-built bundle makes onPostExecute treat any failure as "no
				// result".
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
				
				
				// This page uses the same lookup by id as the movie page. Only the target activity
				// differs.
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
				 
					Intent j = new Intent(getApplicationContext(),MovieAboutPage.class);
					j.putExtras(NextLevelBundle);
				 startActivity(j);
			     overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			     progressDialog.dismiss();
				}

		}

}
	
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle>
	{
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute(){

	


		}

		@Override
		protected Bundle doInBackground(String... f){


			// This local variable shadows the field of the same name. The bundle built here is
			// independent of any other running task.
			Bundle NewsFeedBundle = null;

			UserFunctions userFunction = new UserFunctions(getApplicationContext());

			try{

				NewsFeedBundle = new Bundle();

				// The news feed is read from the local database and passed on unparsed as the
				// "json" extra.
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
				// f[0] is a string holding the sidebar row index. It selects both the row's image
				// URL (column 2 of UserFriendsStringSideBar) and, later, the row view.
				int index = Integer.parseInt(f[0]);
				
				bi=new BusinessImageAsyncClass();
				bi.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
				// The index travels back as text in ivId, so onPostExecute can find the right row
				// even when several image loads finish out of order.
				bi.ivId=f[0];
				
			
				
			

			}catch(Exception e){
				bi=null;
			}   
			return bi;
		}

		protected void onPostExecute(BusinessImageAsyncClass j) {
		
					
					// A failed download leaves that row's current image unchanged.
					if(j!=null)
					{
						
					
						int index = Integer.parseInt(j.ivId);

						// The index must still be within rl_friends_sidebar when the image
						// arrives, or this throws on the UI thread.
						ImageView iv = (ImageView) rl_friends_sidebar[index].findViewById(R.id.imageView1);
						iv.setImageDrawable(j.drawable);
					}
					
					
			
			
		}

}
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

			// This local variable shadows the activity's jObject field. Only the server response
			// is kept here.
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
				// The dialog is closed before the response is parsed, so it goes away even if
				// parsing throws.
				progressDialog.dismiss();

				try {

					int success = j.getInt("success");

					// Only the value 101 in "success" counts as a completed server logout. Any
					// other value, a missing key or a parse error keeps the user signed in and
					// shows an error.
					if(success==101)
					{
						// Local session data is cleared only after the server has confirmed the
						// logout.
						userFunctions.logoutUser(getApplicationContext());
						Intent j1 = new Intent(getApplicationContext(),LoginActivity.class);

						// Clear the activities above the login screen
						j1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						// Starting Login Activity
						startActivity(j1);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						// finish() removes this screen as well, so back from the login page does
						// not return to the feed.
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
