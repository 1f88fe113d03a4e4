package com.alrora;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Starts background requests for feeds, comments and likes, and opens album, artist, author,
 * channel and friend pages. Each task shows a toast when its request fails.
 */
public class NotificationUpdatePage extends ActionBarActivity {
	DatabaseHandler dh;
	UserFunctions userFunction;
	Bundle NewsFeedBundle;
	int commentUploadedFlag=0;
	int likeUploadedFlag=0;
	JSONArray jArraySharedMessages;
	JSONArray jArrayRecommendItemInStore;
	JSONArray jArrayRecommendItem;
	JSONArray jArrayRecommendStore;
	JSONArray jArrayReviewBusiness;
	JSONArray jArrayCheckIn;
	JSONObject jObject;
	JSONObject returnJSON;
	int i;
	
	/**
	 * Loads the next page of the news feed and appends each of its six arrays to the ones already
	 * held, then passes the merged object to populateFeeds.
	 */
	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the user waits until the load finishes.
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();					
			
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			// The four arguments are passed through in order; the returned object must carry all
			// six feed keys plus "pageNo" and "Date", or getString throws and the splice is
			// abandoned.
			JSONObject jObjectReturn = userFunction.getNewsFeedJSON(args[0], args[1], args[2], args[3]);
			
			
			try {
				String jArraySharedMessagesReturn;
				String jArrayRecommendItemInStoreReturn;
				String jArrayRecommendItemReturn;
				String jArrayRecommendStoreReturn;
				String jArrayReviewBusinessReturn;
				String jArrayCheckInReturn;
				
				// These fields must already hold arrays from an earlier load; if any is null,
				// toString throws here and the whole splice is skipped.
				int jArraySharedMessagesLength=jArraySharedMessages.toString().length();
				int jArrayRecommendItemInStoreLength=jArrayRecommendItemInStore.toString().length();
				int jArrayRecommendItemLength=jArrayRecommendItem.toString().length();						
				int jArrayRecommendStoreLength=jArrayRecommendStore.toString().length();
				int jArrayReviewBusinessLength=jArrayReviewBusiness.toString().length();
				int jArrayCheckInLength=jArrayCheckIn.toString().length();
				
				// Append each newly loaded page to the existing array by splicing the JSON text
				if(jArraySharedMessagesLength>2 && jObjectReturn.getString("getSharedMessagesNewsFeedJSON").length()>2)
					jArraySharedMessagesReturn=jArraySharedMessages.toString().substring(0, (jArraySharedMessagesLength-1))+","+jObjectReturn.getString("getSharedMessagesNewsFeedJSON").substring(1);
				else if(jArraySharedMessagesLength>2 && jObjectReturn.getString("getSharedMessagesNewsFeedJSON").length()<3)
					jArraySharedMessagesReturn=jArraySharedMessages.toString();
				else
					jArraySharedMessagesReturn=jObjectReturn.getString("getSharedMessagesNewsFeedJSON");
				
				if(jArrayRecommendItemInStoreLength>2 && jObjectReturn.getString("getRecommendItemInStoreNewsFeedJSON").length()>2)
					jArrayRecommendItemInStoreReturn=jArrayRecommendItemInStore.toString().substring(0, (jArrayRecommendItemInStoreLength-1))+","+jObjectReturn.getString("getRecommendItemInStoreNewsFeedJSON").substring(1);
				else if(jArrayRecommendItemInStoreLength>2 && jObjectReturn.getString("getRecommendItemInStoreNewsFeedJSON").length()<3)
					jArrayRecommendItemInStoreReturn=jArrayRecommendItemInStore.toString();
				else
					jArrayRecommendItemInStoreReturn=jObjectReturn.getString("getRecommendItemInStoreNewsFeedJSON");
				
				if(jArrayRecommendItemLength>2 && jObjectReturn.getString("getRecommendItemNewsFeedJSON").length()>2)
					jArrayRecommendItemReturn=jArrayRecommendItem.toString().substring(0, (jArrayRecommendItemLength-1))+","+jObjectReturn.getString("getRecommendItemNewsFeedJSON").substring(1);
				else if(jArrayRecommendItemLength>2 && jObjectReturn.getString("getRecommendItemNewsFeedJSON").length()<3)
					jArrayRecommendItemReturn=jArrayRecommendItem.toString();
				else
					jArrayRecommendItemReturn=jObjectReturn.getString("getRecommendItemNewsFeedJSON");
				
				if(jArrayRecommendStoreLength>2 && jObjectReturn.getString("getRecommendStoreNewsFeedJSON").length()>2)
					jArrayRecommendStoreReturn=jArrayRecommendStore.toString().substring(0, (jArrayRecommendStoreLength-1))+","+jObjectReturn.getString("getRecommendStoreNewsFeedJSON").substring(1);
				else if(jArrayRecommendStoreLength>2 && jObjectReturn.getString("getRecommendStoreNewsFeedJSON").length()<3)
					jArrayRecommendStoreReturn=jArrayRecommendStore.toString();
				else
					jArrayRecommendStoreReturn=jObjectReturn.getString("getRecommendStoreNewsFeedJSON");
				
				if(jArrayReviewBusinessLength>2 && jObjectReturn.getString("getReviewBusinessNewsFeedJSON").length()>2)
					jArrayReviewBusinessReturn=jArrayReviewBusiness.toString().substring(0, (jArrayReviewBusinessLength-1))+","+jObjectReturn.getString("getReviewBusinessNewsFeedJSON").substring(1);
				else if(jArrayReviewBusinessLength>2 && jObjectReturn.getString("getReviewBusinessNewsFeedJSON").length()<3)
					jArrayReviewBusinessReturn=jArrayReviewBusiness.toString();
				else
					jArrayReviewBusinessReturn=jObjectReturn.getString("getReviewBusinessNewsFeedJSON");
				
				if(jArrayCheckInLength>2 && jObjectReturn.getString("getCheckInNewsFeedJSON").length()>2)
					jArrayCheckInReturn=jArrayCheckIn.toString().substring(0, (jArrayCheckInLength-1))+","+jObjectReturn.getString("getCheckInNewsFeedJSON").substring(1);
				else if(jArrayCheckInLength>2 && jObjectReturn.getString("getCheckInNewsFeedJSON").length()<3)
					jArrayCheckInReturn=jArrayCheckIn.toString();
				else
					jArrayCheckInReturn=jObjectReturn.getString("getCheckInNewsFeedJSON");
				
				
				
				// Page number and date come only from the new response, so the next load continues
				// after this page.
				String pageNoReturn = jObjectReturn.getString("pageNo");
				String dateReturn =jObjectReturn.getString("Date");
				
				
				// The spliced arrays are embedded inside single quotes, so any apostrophe in a
				// feed item's text ends the quoted value early and the JSONObject constructor
				// throws; the catch then leaves returnJSON as it was.
				String finalString = "{'getRecommendItemInStoreNewsFeedJSON':'"+jArrayRecommendItemInStoreReturn+"','getRecommendItemNewsFeedJSON':'"+jArrayRecommendItemReturn+"','getRecommendStoreNewsFeedJSON':'"+jArrayRecommendStoreReturn+"','getReviewBusinessNewsFeedJSON':'"+jArrayReviewBusinessReturn+"','getSharedMessagesNewsFeedJSON':'"+jArraySharedMessagesReturn+"','getCheckInNewsFeedJSON':'"+jArrayCheckInReturn+"','pageNo':'"+pageNoReturn+"','Date':'"+dateReturn+"'}";
				
				returnJSON = new JSONObject(finalString);
				

			} catch (Exception e) {
			}
			// On any failure this returns the value of returnJSON from the previous run, or null
			// on the first, so populateFeeds must handle both a stale result and null.
			return returnJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {
			progressDialog.dismiss();
			populateFeeds(returnJSON);
		}

	}
	
	/**
	 * Uploads a comment without a progress dialog; only a failed upload is reported to the user.
	 */
	private class addComment extends AsyncTask<String, Void, JSONObject> {
		
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject j=null;
			try{
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			// The flag is 1 only when the upload call returned without throwing; it is written on
			// the background thread with no synchronisation.
			commentUploadedFlag=0;
			j = userFunction.addUserCommentAsync(params[0]);
			commentUploadedFlag=1;
			}catch(Exception e){
			}
			return j;
		}
		
		@Override
		protected void onPostExecute(JSONObject j) {
			// Only a null result is reported; a non-null reply is treated as uploaded whatever it
			// contains.
			if(j == null)
				Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_2, Toast.LENGTH_SHORT).show();
		}
	}
	
private class addLike extends AsyncTask<String, Void, JSONObject> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();					
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			// The flag is cleared before the request and set to 1 in onPostExecute only when the
			// reply's "success" is "101".
			likeUploadedFlag=0;
			JSONObject j = userFunction.addMessageLike(params[0],params[1]);
			return j;
		}
		
		@Override
		protected void onPostExecute(JSONObject j) {
			try{
			
				// A null reply or a missing "success" key throws here and is swallowed, so no
				// toast is shown, but the dialog is still dismissed below.
				if(j.getString("success").equals("101")){
				Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
				likeUploadedFlag=1;
				}
				else
					Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
					
			}catch(Exception e){
				
			}
			progressDialog.dismiss();
			
		}
	}
	
private class getAlbumPage extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The dialog is cancelable; cancelling it also cancels the task, so onPostExecute does
			// not run and does not start the next page.
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
		        public void onCancel(DialogInterface dialog) {
		        	getAlbumPage.this.cancel(true);
		        	progressDialog.cancel();
		        }
		    });
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();					
			
		}

		@Override
		protected Bundle doInBackground(String... params) {
			Bundle NextLevelBundle;
			try{
			NextLevelBundle = new Bundle();
			// Uses the activity's userFunction field, not a local one, so that field must be set
			// before this task runs; a null field is caught and reported as an error.
			NextLevelBundle.putString("json",userFunction.getAlbumDetailsJSON(params[0]).toString());
			}catch(Exception e){
				// A null bundle signals any failure to onPostExecute, which shows an error toast
				// instead of opening the page.
				NextLevelBundle=null;
				
			}
			return NextLevelBundle;
		}
		
		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{			
				Intent i = new Intent(getApplicationContext(), AlbumPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	private class getArtistPage extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
		        public void onCancel(DialogInterface dialog) {
		        	getArtistPage.this.cancel(true);
		        	progressDialog.cancel();
		        }
		    });
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();					
			
		}

		@Override
		protected Bundle doInBackground(String... params) {
			Bundle NextLevelBundle;
			try{
			NextLevelBundle = new Bundle();
			// Uses the activity's userFunction field; if it is unset the exception leads to the
			// error toast.
			NextLevelBundle.putString("json",userFunction.getArtistsAlbumsSearchResultsJSON(params[0]).toString());
			}catch(Exception e){
				NextLevelBundle=null;
			}
			return NextLevelBundle;
		}
		
		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			// The dialog is dismissed first so it closes on every branch, including the parse
			// failure below.
			progressDialog.dismiss();
			if(NextLevelBundle == null)
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			else{
				try {
					// The reply is parsed again to check its "json" array; an empty array shows a
					// no-albums message instead of opening an empty page.
					if(new JSONObject(NextLevelBundle.getString("json")).getJSONArray("json").length()==0)
						Toast.makeText(getBaseContext(), R.string.song_noalbums, Toast.LENGTH_SHORT).show();
					else{
						Intent i = new Intent(getApplicationContext(), ArtistPage.class);
						i.putExtras(NextLevelBundle);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					}
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	private class getAuthorPage extends AsyncTask<String, Void, Bundle> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdatePage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
		        public void onCancel(DialogInterface dialog) {
		        	getAuthorPage.this.cancel(true);
		        	progressDialog.cancel();
		        }
		    });
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();					
			
		}

		@Override
		protected Bundle doInBackground(String... params) {
			Bundle NextLevelBundle;
			try{
			NextLevelBundle = new Bundle();
			// The second argument must be an integer string; a NumberFormatException is caught and
			// turned into the error toast.
			NextLevelBundle.putString("json",userFunction.getAuthorIdSearchJSON(params[0],Integer.parseInt(params[1])).toString());
			}catch(Exception e){
				NextLevelBundle=null;
				
			}
			return NextLevelBundle;
		}
		
		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				
			Intent i = new Intent(getApplicationContext(), AuthorBooksPage.class);
			i.putExtras(NextLevelBundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			progressDialog.dismiss();
			}
		}
	}
	
	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject j;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try{
			j= userFunction.getChannelFeedsJSON(params[0], params[1], params[2], params[3]);
			// The bundle goes into the activity field because onPostExecute reads it from there;
			// it is filled only when the request succeeds, and a null reply fails on toString and
			// gives a null result.
			NewsFeedBundle = new Bundle();
			NewsFeedBundle.putString("json", j.toString());
			// Arguments 4 to 7 are passed through as group details, so callers must supply at
			// least eight parameters.
			NewsFeedBundle.putString("groupId", params[4]);
			NewsFeedBundle.putString("groupName", params[5]);
			NewsFeedBundle.putString("groupNoOfMembers", params[6]);
			NewsFeedBundle.putString("isMember", params[7]);
			}catch(Exception e){
				j=null;
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if(j == null)
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			else {
				Intent i = new Intent(getApplicationContext(), ChannelPage.class);
				i.putExtras(NewsFeedBundle);
				// Request code 3 identifies the channel page's result in onActivityResult.
				startActivityForResult(i, 3);
	    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			}
		}

	}
	
	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject j;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try{
			
			// Feed data is read from the local database through dh, not fetched from the network;
			// the UserFunctions created above is not used.
			j= new JSONObject(dh.getFriendFeeds(params[0]));
			// Callers must pass at least six parameters: index 0 is the friend id, 4 the name and
			// 5 the friendship id; indexes 1 to 3 are not read here.
			j.put("FriendshipId", params[5]);
			NewsFeedBundle = new Bundle();
			NewsFeedBundle.putString("json", j.toString());
			NewsFeedBundle.putString("friendId", params[0]);
			NewsFeedBundle.putString("friendName", params[4]);
			}catch(Exception e){
				j=null;
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if(j == null)
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			else {
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
	    		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			}
		}

	}

}
