package com.alrora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;

import org.json.JSONObject;
import alrora.social.notifications.SharedMessageComment;

public class HomePageNotifications extends Fragment {

	Gson gson;
	SharedMessageComment returnedComment;
	int likeUploadedFlag;
	int commentUploadedFlag;
	DatabaseHandler dh;
	String [][] FriendRequests;
	LinearLayout ll_main;
	UserFunctions userFunction;
	JSONObject jObject;
	Activity parentActivity;
	Bundle NewsFeedBundle;
	int i;  
	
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
				tv_notification_friend_requests.setText("+"+Integer.toString(FriendRequests.length));
				
	            progressDialog.dismiss();
			}
		}
	}
	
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
}
