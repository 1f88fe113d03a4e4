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
import org.json.JSONObject;

public class ProfilePageTest extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener{
	
	Bundle NewsFeedBundle;
	String[][] UserFriendsStringSideBar;
	DatabaseHandler dh;
	int i;
	RelativeLayout[] rl_friends_sidebar;
	UserFunctions userFunction;
	UserFunctions userFunctions;
	
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject>{

	 	private ProgressDialog progressDialog;
	 	
		@Override
        protected void onPreExecute() {
        	progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
                    getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {
            // Cancelling the dialog with Back also cancels the task. onPostExecute then never
            // runs, and no logout or navigation happens.
            public void onCancel(DialogInterface dialog) {
                logoutUserAsync.this.cancel(true);
                progressDialog.cancel();
            }
        });
        // Touches outside the dialog are ignored, so only Back can cancel the request.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
	 	}
		 
		@Override
		protected JSONObject doInBackground(String... param) {
			
			JSONObject json_user = null;
			
			try{
				
				 json_user = userFunctions.logoutUserServer();
				 
			} catch (Exception e){
				
			}
			return json_user;
		}
		
		@Override 
		protected void onPostExecute(JSONObject jsonUser) {
			
			 progressDialog.dismiss();
			
			 if(jsonUser == null){
				 	Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
			} else{
				
					try{
						int isSuccess = jsonUser.getInt("success");
						// The server reports success with the code 101. Any other value, or a
						// missing "success" key, shows the error toast and leaves the local
						// session untouched.
						if (isSuccess == 101){
							
							// The local session is cleared only after the server has confirmed the
							// logout, so a failed request never leaves the two sides out of step.
							userFunctions.logoutUser(getApplicationContext());
							
							// Launch Login View
							Intent login = new Intent(getApplicationContext(), LoginActivity.class);
							// CLEAR_TOP removes any activities above an existing LoginActivity,
							// and finish() closes this page, so Back cannot return to the profile
							// after logout.
							login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(login);
							overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
							finish();
							
						} else {
						 	Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
						}
						
					} catch (Exception e){
						Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}
			}
		}


	}
	
	
	private class getUserProfile extends AsyncTask<String, Void, JSONObject>{

		private ProgressDialog progressDialog;
		
		@Override
        protected void onPreExecute() {
	   		progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
           getResources().getString(R.string.global_loading_str), true, true,
           new DialogInterface.OnCancelListener() {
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
		protected JSONObject doInBackground(String... arg0) {
			
			JSONObject json = null;
			
			try{
				
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// arg0[0] is required. An empty argument array throws here, the exception is
				// swallowed and null is returned.
				json = userFunction.getUserProfile(arg0[0]); 
								
			} catch (Exception e){
				
			}
			return json;
		}
	 
		@Override 
		protected void onPostExecute(JSONObject json) {
			 	
				Intent newIntent = new Intent(getApplicationContext(), ProfilePageTest.class);
			
			 	// json is null
				if(json == null) {
					
				 	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				 	// The dialog is dismissed on each path that reaches it, but an exception
				 	// thrown before dismiss() in the try block leaves it showing.
				 	progressDialog.dismiss(); // didn't succeed, dismissing bar
				
					// json is not null
				} else {
				
					try{
						
						Gson gson = new Gson();
						
							// The profile is passed to the new page as raw JSON text under the key
							// "Profile".
							newIntent.putExtra("Profile", json.toString());
				      
			            // Open the profile page
			            startActivity(newIntent);
			            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			            progressDialog.dismiss();
						
						
					} catch (Exception e){
						Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					}
				
				}
		}
	}
	
	
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle>{
		
		private ProgressDialog progressDialog;
		@Override
        protected void onPreExecute() {
		}
		@Override
		protected Bundle doInBackground(String... arg0) {
			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			Bundle json;
			
			try{
				
				json = new Bundle();
				
				// The news feed comes from the local database, not the network. Any failure turns
				// the whole bundle into null.
				json.putString("json", dh.getNewsFeed());
								
			} catch (Exception e){
				json = null;
			} 
			return json;
		} 
		
		@Override 
		protected void onPostExecute(Bundle bundle) {

			 	
				if(bundle == null){
						 	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
							// the dialog is never shown by this task
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
				} else{
				
					Intent newIntent = new Intent(getApplicationContext(), NewsFeedPageTest.class);
					
					newIntent.putExtras(bundle);
					
		            // Open the news feed page
		            startActivity(newIntent);
		            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		            
				}

		}
	}

	
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject>{
		
		@Override
        protected void onPreExecute() {
		}

		@Override 
		protected JSONObject doInBackground(String... param) {
			
			JSONObject json = null;
			try{
				
				// getGroups must return valid JSON object text. Otherwise the parse fails and the
				// caller sees null.
				json = new JSONObject(dh.getGroups());
								
			} catch (Exception e){}
			
			return json;
		}
		
		@Override 
		protected void onPostExecute(JSONObject jsonGroups) {
		
			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
			
				try {
					Gson gson = new Gson();
					
					if(jsonGroups == null){
						
							 Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
						
						} else {
							
							i.putExtra("Groups", jsonGroups.toString());
					        startActivity(i);
							overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

					
				}
				} catch (Exception e){
					
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
	}

	
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject>{
		
		@Override
        protected void onPreExecute() {
		}

		@Override 
		protected JSONObject doInBackground(String... param) {
			
			try{

				// This writes the activity field from the background thread, and onPostExecute
				// reads that field rather than the returned value, which is always null.
				NewsFeedBundle = new Bundle();
				
				// The caller must pass at least six parameters. With fewer, the exception is
				// swallowed and NewsFeedBundle stays empty but not null.
				NewsFeedBundle.putString("messageType", param[5]);
				
								
			} catch (Exception e){}
			
			return null;
		}
		
		@Override 
		protected void onPostExecute(JSONObject jsonNotifications) {
			
			Intent newIntent = new Intent(getApplicationContext(), NotificationPage.class);
			
			newIntent.putExtras(NewsFeedBundle);
			
            // Open the notifications page
            startActivity(newIntent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			
		}
	}

	
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
		 
		@Override
		protected void onPreExecute() {}
 
		@Override
		protected BusinessImageAsyncClass doInBackground(String... params) {
			
			BusinessImageAsyncClass  j;
			
			try{
				
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// params[0] is both the row index into UserFriendsStringSideBar and the index into
				// rl_friends_sidebar. Column 2 of that row is handed to
				// getSidebarProfileImageJSON.
				int i = Integer.parseInt(params[0]); // gets the index
				
					j = new BusinessImageAsyncClass();
					    j.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[i][2]);
					    // The index is carried back as a string so that onPostExecute updates the
					    // same sidebar row it loaded for, even when several loads finish out of
					    // order.
					    j.ivId = params[0] ;
				
			} catch (Exception e){
				j = null;
			}
			
			return j;
			
		}
 
		@Override
		protected void onPostExecute(BusinessImageAsyncClass result) {
			
			// A null result means the load failed, and the row keeps its current image.
			if(result != null){
			    int indexOfImage = Integer.parseInt(result.ivId);
			    RelativeLayout rl = rl_friends_sidebar[indexOfImage];
			    ImageView imageView = (ImageView) rl.findViewById(R.id.imageView1);
			    imageView.setImageDrawable(result.drawable);
			}
			
		}
	} 
	
}
