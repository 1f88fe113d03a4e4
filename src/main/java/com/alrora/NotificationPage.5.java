package com.alrora;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.alrora.library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONObject;
import alrora.social.notifications.SharedMessageComment;

/**
 * This is the notifications screen. Each inner task shows a cancellable loading dialog, makes one
 * request or packs one bundle, and then updates this activity or opens the next page.
 */
public class NotificationPage extends ActionBarActivity {
	
	JSONObject jObject;
	JSONObject returnJSON;
	JSONArray jArrayRecommendItemInStore;
	JSONArray jArrayRecommendItem;
	JSONArray jArrayRecommendStore;
	JSONArray jArrayReviewBusiness;
	JSONArray jArraySharedMessages;
	JSONArray jArrayCheckIn;
	JSONArray jArrayGroupRecommendItemInStore;
	JSONArray jArrayGroupRecommendItem;
	JSONArray jArrayGroupRecommendStore;
	JSONArray jArrayGroupCheckIn;
	JSONArray jArrayGroupSharedMessages;
	String[][] FriendRequests;	
	Bundle NewsFeedBundle;
	UserFunctions userFunction;	
	int i;
	int likeUploadedFlag;
	int commentUploadedFlag;
	int noOfResults;
	SharedMessageComment returnedComment;
	Gson gson;
	
	
	/**
	 * This task opens the group update page with the given feed JSON and blank group details.
	 */
	private class RenderGroupNewsFeedNotification extends AsyncTask<String, Void, Bundle>
	{	
		private ProgressDialog progressDialog;
		
		protected void onPreExecute()
		{
			// Cancelling the dialog also cancels the task. Touches outside the dialog are ignored,
			// so only the back key cancels it.
			progressDialog=ProgressDialog.show(NotificationPage.this,"",getResources().getString(R.string.global_loading_str),true,true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					RenderGroupNewsFeedNotification.this.cancel(true);
					progressDialog.cancel();
				}
			});	
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();  
		}
		
		protected Bundle doInBackground(String... args)
		{
			// No network work happens here. The task only packs the JSON string passed in args[0]
			// for the next page.
			Bundle NewsFeedBundle = new Bundle();
			NewsFeedBundle.putString("json", args[0]);
			// Blank group fields are sent so the group page always finds these keys.
			NewsFeedBundle.putString("groupId", "");
			NewsFeedBundle.putString("groupName", "");
			NewsFeedBundle.putString("groupNoOfMembers", "");
			return NewsFeedBundle;
		} 

		protected void onPostExecute(Bundle NewsFeedBundle) {
			Intent i = new Intent(getApplicationContext(),NotificationUpdateGroupPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			progressDialog.dismiss();
		}
	}
	
	/**
	 * This task fetches the next page of every feed, appends the held arrays and hands the merged
	 * object to populateFeeds.
	 */
	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject>
	{
		private ProgressDialog progressDialog;
		
		protected void onPreExecute()
		{
			// The same cancel rule applies as in the other tasks. Back cancels both the dialog and
			// the load.
			progressDialog=ProgressDialog.show(NotificationPage.this,"",getResources().getString(R.string.global_loading_str),true,true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					LoadMoreFeeds.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		
		protected JSONObject doInBackground(String... args)
		{ 
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
						
			try
			{
				JSONObject jObjectReturn = userFunction.getNewsFeedNotificationJSON(args[0], args[1], args[2], args[3], args[4]);

				// The result count is stored on the activity before the merge, so it is kept even
				// if a later step throws.
				noOfResults=jObjectReturn.getInt("noOfResults");
				
				// Touch every loaded feed array so a missing one aborts before merging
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
				
				JSONArray jArraySharedMessagesReturn = concatJArray(new JSONArray(jObjectReturn.getString("getSharedMessagesNewsFeedJSON")), jArraySharedMessages);
				JSONArray jArrayRecommendItemInStoreReturn = concatJArray (new JSONArray(jObjectReturn.getString("getRecommendItemInStoreNewsFeedJSON")), jArrayRecommendItemInStore);
				JSONArray jArrayRecommendItemReturn = concatJArray (new JSONArray(jObjectReturn.getString("getRecommendItemNewsFeedJSON")), jArrayRecommendItem);
				JSONArray jArrayRecommendStoreReturn = concatJArray (new JSONArray(jObjectReturn.getString("getRecommendStoreNewsFeedJSON")), jArrayRecommendStore);
				JSONArray jArrayReviewBusinessReturn = concatJArray (new JSONArray(jObjectReturn.getString("getReviewBusinessNewsFeedJSON")), jArrayReviewBusiness);
				JSONArray jArrayCheckInReturn = concatJArray (new JSONArray(jObjectReturn.getString("getCheckInNewsFeedJSON")), jArrayCheckIn);
				
				JSONArray jArrayGroupSharedMessagesReturn = concatJArray(new JSONArray(jObjectReturn.getString("getGroupSharedMessagesNewsFeedJSON")), jArrayGroupSharedMessages);
				JSONArray jArrayGroupRecommendItemInStoreReturn = concatJArray (new JSONArray(jObjectReturn.getString("getGroupRecommendItemInStoreNewsFeedJSON")), jArrayGroupRecommendItemInStore);
				JSONArray jArrayGroupRecommendItemReturn = concatJArray (new JSONArray(jObjectReturn.getString("getGroupRecommendItemNewsFeedJSON")), jArrayGroupRecommendItem);
				JSONArray jArrayGroupRecommendStoreReturn = concatJArray (new JSONArray(jObjectReturn.getString("getGroupRecommendStoreNewsFeedJSON")), jArrayGroupRecommendStore);					
				JSONArray jArrayGroupCheckInReturn = concatJArray (new JSONArray(jObjectReturn.getString("getGroupCheckInNewsFeedJSON")), jArrayGroupCheckIn);
				
				String pageNoReturn = jObjectReturn.getString("pageNo");
				String dateReturn = jObjectReturn.getString("Date");
				
				// Any exception before this line leaves returnJSON as it was. The task then
				// returns the previous merged result, or null if none was ever built.
				returnJSON = new JSONObject();
				
				returnJSON.put("getRecommendItemInStoreNewsFeedJSON", jArrayRecommendItemInStoreReturn.toString());					
				returnJSON.put("getRecommendItemNewsFeedJSON", jArrayRecommendItemReturn.toString());
				returnJSON.put("getRecommendStoreNewsFeedJSON", jArrayRecommendStoreReturn.toString());
				returnJSON.put("getReviewBusinessNewsFeedJSON", jArrayReviewBusinessReturn.toString());
				returnJSON.put("getSharedMessagesNewsFeedJSON", jArraySharedMessagesReturn.toString());
				returnJSON.put("getCheckInNewsFeedJSON", jArrayCheckInReturn.toString());
				
				returnJSON.put("getGroupRecommendItemInStoreNewsFeedJSON", jArrayGroupRecommendItemInStoreReturn.toString());
				returnJSON.put("getGroupRecommendItemNewsFeedJSON", jArrayGroupRecommendItemReturn.toString());
				returnJSON.put("getGroupRecommendStoreNewsFeedJSON", jArrayGroupRecommendStoreReturn.toString());
				returnJSON.put("getGroupSharedMessagesNewsFeedJSON", jArrayGroupSharedMessagesReturn.toString());
				returnJSON.put("getGroupCheckInNewsFeedJSON", jArrayGroupCheckInReturn.toString());
				
				returnJSON.put("pageNo", pageNoReturn);
				returnJSON.put("Date", dateReturn);
				returnJSON.put("noOfResults", jObjectReturn.getInt("noOfResults"));
				// Loading more never brings friend requests, so this key always holds an empty
				// list.
				returnJSON.put("FriendRequestsJSON", "[]");
				returnJSON.put("LastNotifiedDate", jObjectReturn.getString("LastNotifiedDate"));
			}
			
			catch (Exception e) { }
			
			// This returns the activity field itself, so populateFeeds sees the same object that
			// later loads will overwrite.
			return returnJSON;
		}
 
		protected void onPostExecute(JSONObject returnJSON) {

			// The dialog is dismissed before rendering, so populateFeeds must handle a null or
			// previous result itself.
			progressDialog.dismiss();
			populateFeeds(returnJSON);

		}
	}
	
	/**
	 * This task accepts one pending friend request and removes it from FriendRequests.
	 */
	private class acceptFriendRequest extends AsyncTask<String, Void, JSONObject>
	{
		private ProgressDialog progressDialog;
		
		protected void onPreExecute()
		{
			progressDialog=ProgressDialog.show(NotificationPage.this,"",getResources().getString(R.string.global_loading_str),true,true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					acceptFriendRequest.this.cancel(true);
					progressDialog.cancel();
				}
			});	
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();  
		}
		
		protected JSONObject doInBackground(String... args)
		{ 			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			// args[0] is the position of the request in FriendRequests, as a decimal string.
			int index = Integer.parseInt(args[0]);
			JSONObject jObject = userFunction.acceptFriendRequestJSON(FriendRequests[index][0]);
			
			try
			{
				if(jObject.getString("success").equals("101"))
				{
					// Drop the accepted request from the pending list
					int index1 = 0;
					int k =0;
					// Copy every row except the accepted one, keeping their order. For example,
					// three requests with index 1 keep rows 0 and 2 in a new array of length 2. An
					// index outside the array makes k run past the end and throw. The catch then
					// turns that into a null result.
					String[][] RequestsModified = new String[FriendRequests.length-1][4];
					while(index1< FriendRequests.length)
					{
						if(index1 != index)
						{
							RequestsModified[k] = FriendRequests[index1];
							k++;
						}
						index1++;
					}
					// FriendRequests is swapped here on the worker thread, and onPostExecute reads
					// the new length. The old array is only replaced after a "101" reply.
					FriendRequests = RequestsModified;
				}
			}
			catch (Exception e) {jObject = null;}
			return jObject;
		}

		protected void onPostExecute(JSONObject j) {
			
			if(j == null)
			{
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			
			else
			{
				// A missing "success" key leaves this empty, so the accepted toast is skipped but
				// the list still refreshes.
				String successString = "";
				try {successString = j.getString("success");} catch (Exception e) {}
				
				if(successString.equals("101"))
				{
					Toast.makeText(getBaseContext(), R.string.gb_friend_requested_accepted, Toast.LENGTH_SHORT).show();
				}
				
				((ImageView) findViewById(R.id.notification_friend_requests)).performClick();
				((TextView) findViewById(R.id.tv_notification_friend_requests)).setText("+"+Integer.toString(FriendRequests.length));
				
				progressDialog.dismiss();
			}
		}
	} 
	
	private class RenderNewsFeedNotification extends AsyncTask<String, Void, Bundle>
	{	
		private ProgressDialog progressDialog;
		
		protected void onPreExecute()
		{
			progressDialog=ProgressDialog.show(NotificationPage.this,"",getResources().getString(R.string.global_loading_str),true,true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					RenderNewsFeedNotification.this.cancel(true);
					progressDialog.cancel();
				}
			});	
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();  
		}
		
		protected Bundle doInBackground(String... args)
		{
			// Only the JSON passed in args[0] is forwarded. No request is made.
			Bundle NotificationBundle = new Bundle();
			NotificationBundle.putString("json", args[0]);
			return NotificationBundle;
		} 

		protected void onPostExecute(Bundle  NotificationBundle) 
		{
			Intent i = new Intent(getApplicationContext(),NotificationUpdatePage.class);
			i.putExtras(NotificationBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			progressDialog.dismiss();
		}
	}
	
		/**
		 * This task sends a like for a message. args[0] and args[1] are passed unchanged to
		 * addMessageLike.
		 */
		private class addLike extends AsyncTask<String, Void, JSONObject>
	{
		private ProgressDialog progressDialog;
		
		protected void onPreExecute()
		{
			progressDialog=ProgressDialog.show(NotificationPage.this,"",getResources().getString(R.string.global_loading_str),true,true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					addLike.this.cancel(true);
					progressDialog.cancel();
				}
			});		
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();  
		}
		
		protected JSONObject doInBackground(String... args)
		{ 			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			// The flag is cleared before the upload. It becomes 1 only when the server answers
			// "101".
			likeUploadedFlag = 0;
			JSONObject jObject = userFunction.addMessageLike(args[0], args[1]);
			
			return jObject;
		}

		protected void onPostExecute(JSONObject j) {
			try
			{
				// A null reply throws here. The catch lets the dialog still be dismissed with no
				// toast.
				if(j.getString("success").equals("101"))
				{
					Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
					likeUploadedFlag = 1;
				}
				else
				{
					Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
				}

			}
			catch (Exception e) {}
			progressDialog.dismiss();
		}
	}
	
	/**
	 * This task uploads a comment and keeps the server's copy in returnedComment.
	 */
	private class addComment extends AsyncTask<String, Void, JSONObject>
	{
		private ProgressDialog progressDialog;
		
		protected void onPreExecute()
		{
			progressDialog=ProgressDialog.show(NotificationPage.this,"",getResources().getString(R.string.global_loading_str),true,true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					addComment.this.cancel(true);
					progressDialog.cancel();
				}
			});		
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();  
		}
		
		protected JSONObject doInBackground(String... args)
		{ 			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			// The flag becomes 1 only after the reply has been parsed into returnedComment. A
			// failed parse leaves it at 0.
			commentUploadedFlag = 0;
			JSONObject jObject = userFunction.addUserComment(args[0]);
			returnedComment= new SharedMessageComment();
			// gson is an activity field and must be set before this task runs.
			returnedComment=gson.fromJson(jObject.toString(), SharedMessageComment.class);
			commentUploadedFlag = 1;
			return jObject;
		}
		
		protected void onPostExecute(JSONObject j) {
			progressDialog.dismiss();
		}

	}
	
	/**
	 * This task loads a channel's feed and opens ChannelPage with it. It has no dialog, so nothing
	 * blocks the screen while it runs.
	 */
	private class getChannelPage extends AsyncTask<String, Void, JSONObject>
	{
		protected void onPreExecute()
		{
		}
		
		/**
		 * This expects eight args. The first four go to the request, and args[4] to args[7] are
		 * the group id, name, member count and membership flag.
		 */
		protected JSONObject doInBackground(String... args)
		{ 			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try
			{
				JSONObject jObject = userFunction.getChannelFeedsJSON(args[0], args[1], args[2], args[3]);
				// The bundle is kept in a field so onPostExecute can attach it to the intent. It
				// is only rebuilt when the request succeeds.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", jObject.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
				NewsFeedBundle.putString("isMember", args[7]);
				
				return jObject; 
			}
			catch (Exception e) {return null;}
		}
		
		protected void onPostExecute(JSONObject j) 
		{ 
			if(j == null)
			{
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
			
			else
			{
				Intent i = new Intent(getApplicationContext(),ChannelPage.class);
				i.putExtras(NewsFeedBundle);
				// Request code 3 identifies the result that ChannelPage returns to this activity.
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
			
		} 
	}
	
}
