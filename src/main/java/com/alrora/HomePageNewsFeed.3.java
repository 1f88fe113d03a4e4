package com.alrora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageNewsFeed extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	//on refresh
	SwipeRefreshLayout swipeLayout;
	int noOfResults;
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;
	Activity parentActivity;
	JSONObject jObject;
	JSONObject returnJSON;
	int i;
	UserFunctions userFunction;
	DatabaseHandler dh;
	JSONArray jArrayRecommendItemInStore, jArrayRecommendItem, jArrayRecommendStore, jArrayReviewBusiness, jArraySharedMessages, jArrayCheckIn, jArrayGroupRecommendItem, jArrayGroupSharedMessages;
	int commentUploadedFlag;
	int likeUploadedFlag;
	
	/**
	 * Async Task to load the next page of feeds and append it to the feeds already loaded.
	 * */
	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject>{
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute(){

			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str),true, true, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the task with interruption means onPostExecute is not called, so
					// the dialog must be closed here.
					cancel(true);
					progressDialog.cancel();
				}

			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args){
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			JSONObject jObject = null;
			try{
				jObject = userFunction.getNewsFeedOverallJSON(args[0], args[1], args[2], args[3]);
				// Runs on the background thread but writes the fragment field, so noOfResults
				// changes before onPostExecute runs; it is copied into returnJSON below.
				noOfResults = jObject.getInt("noOfResults");
				// Each section arrives as a string holding a JSON array. A missing key or text
				// that is not an array throws, which the catch turns into null.
				JSONArray jArrayGetSharedMessagesJSON = new JSONArray(jObject.getString("getSharedMessagesNewsFeedJSON"));
				JSONArray jArrayGetRecommendItemInStoreJSON = new JSONArray(jObject.getString("getRecommendItemInStoreNewsFeedJSON"));
				JSONArray jArrayGetRecommendItemJSON = new JSONArray(jObject.getString("getRecommendItemNewsFeedJSON"));
				JSONArray jArrayGetRecommendStoreJSON = new JSONArray(jObject.getString("getRecommendStoreNewsFeedJSON"));
				JSONArray jArrayGetReviewBusinessJSON = new JSONArray(jObject.getString("getReviewBusinessNewsFeedJSON"));
				JSONArray jArrayGetCheckInJSON = new JSONArray(jObject.getString("getCheckInNewsFeedJSON"));
				JSONArray jArrayGetGroupRecommendItemJSON = new JSONArray(jObject.getString("getGroupRecommendItemNewsFeedJSON"));
				JSONArray jArrayGetGroupSharedMessagesJSON = new JSONArray(jObject.getString("getGroupSharedMessagesNewsFeedJSON"));
				String jSONpageNo = jObject.getString("pageNo");
				String jSONDate = jObject.getString("Date");

				// merge the newly loaded page with the feeds already held
				JSONArray jArrayGetSharedMessagesJSONInternal = concatJArray(jArrayGetSharedMessagesJSON, jArraySharedMessages);
				// Each call merges one section of the fetched page with the array the fragment
				// already holds, so the result covers every page loaded so far.
				JSONArray jArrayGetRecommendItemInStoreJSONInternal = concatJArray(jArrayGetRecommendItemInStoreJSON, jArrayRecommendItemInStore);
				JSONArray jArrayGetRecommendItemJSONInternal = concatJArray(jArrayGetRecommendItemJSON, jArrayRecommendItem);
				JSONArray jArrayGetRecommendStoreJSONInternal = concatJArray(jArrayGetRecommendStoreJSON, jArrayRecommendStore);
				JSONArray jArrayGetReviewBusinessJSONInternal = concatJArray(jArrayGetReviewBusinessJSON, jArrayReviewBusiness);
				JSONArray jArrayGetCheckInJSONInternal = concatJArray(jArrayGetCheckInJSON, jArrayCheckIn);
				JSONArray jArrayGetGroupRecommendItemJSONInternal = concatJArray(jArrayGetGroupRecommendItemJSON, jArrayGroupRecommendItem);
				JSONArray jArrayGetGroupSharedMessagesJSONInternal = concatJArray(jArrayGetGroupSharedMessagesJSON, jArrayGroupSharedMessages);

				// Assigns the shared field rather than a local, so other tasks in this fragment
				// that write returnJSON can overwrite it. The local copy passed to onPostExecute
				// is the one rendered.
				returnJSON = new JSONObject();
				returnJSON.put("getRecommendItemInStoreNewsFeedJSON", jArrayGetRecommendItemInStoreJSONInternal.toString());
				returnJSON.put("getRecommendItemNewsFeedJSON", jArrayGetRecommendItemJSONInternal.toString());
				returnJSON.put("getRecommendStoreNewsFeedJSON", jArrayGetRecommendStoreJSONInternal.toString());
				returnJSON.put("getReviewBusinessNewsFeedJSON", jArrayGetReviewBusinessJSONInternal.toString());
				returnJSON.put("getSharedMessagesNewsFeedJSON", jArrayGetSharedMessagesJSONInternal.toString());
				returnJSON.put("getCheckInNewsFeedJSON", jArrayGetCheckInJSONInternal.toString());
				returnJSON.put("getGroupRecommendItemNewsFeedJSON", jArrayGetGroupRecommendItemJSONInternal.toString());
				returnJSON.put("getGroupSharedMessagesNewsFeedJSON", jArrayGetGroupSharedMessagesJSONInternal.toString());
				// pageNo and Date are taken from the newest response, while the feed arrays hold
				// the merged content.
				returnJSON.put("pageNo", jSONpageNo);
				returnJSON.put("Date", jSONDate);
				returnJSON.put("noOfResults", noOfResults);

			}catch(Exception e){
				return null;
			}

			return returnJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON){
			if(returnJSON == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				progressDialog.dismiss();
				// The merged feed is saved before rendering, so the stored copy matches what
				// populateFeeds shows.
				dh.setNewsFeed(returnJSON.toString());
				populateFeeds(returnJSON);
			}
		}

	}
	
	/**
	 * Async Task to reload the feeds on a swipe refresh
	 * */
	private class RefreshPage extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute(){
		}

		@Override
		protected JSONObject doInBackground(String... args){
	    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
	    	try{
	    		// Always asks for the first page with the same fixed arguments as
	    		// RefreshPageTriggered, so a refresh discards pages loaded through LoadMoreFeeds.
	    		// A missing user id or a failed call gives null.
	    		returnJSON = userFunction.getNewsFeedOverallJSON((String) dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101");
	    	}catch(Exception e){
	    		return null;
	    	}
			return returnJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON){
			// The spinner is stopped before the branch, so it ends on both success and failure.
			swipeLayout.setRefreshing(false);
			if(returnJSON == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}else{
				// The row list is emptied first, so populateFeeds starts from an empty list
				// instead of appending to the old rows.
				SharedMessagesArrayListRL.clear();
				populateFeeds(returnJSON);
			}
		}

	}
	
	/**
	 * Async Task to refresh feeds
	 * */
	private class RefreshPageTriggered extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute(){
		}

		@Override
		protected JSONObject doInBackground(String... args){
	    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
	    	try{
	    		returnJSON = userFunction.getNewsFeedOverallJSON((String) dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101");
	    	}catch(Exception e){
	    		return null;
	    	}
			return returnJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON){
			// Unlike the swipe refresh, a failure here shows no toast and leaves the current feed
			// on screen.
			if(returnJSON != null){
				SharedMessagesArrayListRL.clear();
				populateFeeds(returnJSON);
			}
		}

	}
	
	/**
	 * Async Task to post a comment
	 * */
	private class addComment extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args){
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			// The flag is 0 while the upload runs. It becomes 1 once the call returns, even when
			// the result is null.
			commentUploadedFlag = 0;
			JSONObject jObject = userFunction.addUserCommentAsync(args[0]);
			commentUploadedFlag = 1;
			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if(j==null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.comment_not_uploaded_2, Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * Async Task to post a like
	 * */
	private class addLike extends AsyncTask<String, Void, JSONObject>{
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str),true, true, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the task with interruption means onPostExecute is not called, so
					// the dialog must be closed here.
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
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			likeUploadedFlag = 0;
			// args[0] and args[1] go to addMessageLikeAsync in that order. likeUploadedFlag stays
			// 0 unless onPostExecute sees success.
			JSONObject jObject = userFunction.addMessageLikeAsync(args[0], args[1]);
			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			try{
				// Only "success" equal to "101" counts as a new like. Any other value is shown as
				// an existing like.
				if(j.getString("success").equals("101")){
					Toast.makeText(parentActivity.getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
					likeUploadedFlag = 1;
				}else{
					Toast.makeText(parentActivity.getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				//do nothing
			}
			progressDialog.dismiss();
		}

	}
	
	/**
	 * Async Task to get the restaurant page
	 * */
	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle>{
		private ProgressDialog progressDialog;

	    @Override
	    protected void onPreExecute(){
			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str),true, true, new DialogInterface.OnCancelListener() {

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
	    protected Bundle doInBackground(String... args){
			Bundle NextLevelBundle = null;
			try{
				NextLevelBundle = new Bundle();
				// Uses the fragment's userFunction field, not a local, so that field must be set
				// before this task runs. A null field or a failed call gives null and the retry
				// toast.
				NextLevelBundle.putString("RestaurantProfileJSON", userFunction.getRestaurantProfileJSON(args[0], args[1]).toString());
			}catch(Exception e){
				return null;
			}
			return NextLevelBundle;
	    }

	    @SuppressWarnings("deprecation")
		@Override
	    protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				// The profile JSON goes to RestaurantPage under the key "RestaurantProfileJSON".
				// The dialog is dismissed only after the activity is started.
				Intent i = new Intent(parentActivity.getApplicationContext(), RestaurantPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
			
	    }
	}
	
	/**
	 * Async Task to get album page
	 * */
	private class getAlbumPage extends AsyncTask<String, Void, Bundle>{
		private ProgressDialog progressDialog;

	    @Override
	    protected void onPreExecute(){
			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str),true, true, new DialogInterface.OnCancelListener() {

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
	    protected Bundle doInBackground(String... args){
	    	Bundle NextLevelBundle = null;
	    	try{
	    		NextLevelBundle = new Bundle();
	    		// Uses the fragment's userFunction field. AlbumPage receives the response under
	    		// the key "json".
	    		NextLevelBundle.putString("json", userFunction.getAlbumDetailsJSON(args[0]).toString());
	    	}catch(Exception e){
	    		return null;
	    	}
			return NextLevelBundle;
	    }

	    @SuppressWarnings("deprecation")
		@Override
	    protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				Intent i = new Intent(parentActivity.getApplicationContext(), AlbumPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
			
	    }
	}

	/**
	 * Async Task to get artist page
	 * */
	private class getArtistPage extends AsyncTask<String, Void, Bundle>{
		private ProgressDialog progressDialog;

	    @Override
	    protected void onPreExecute(){
			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str),true, true, new DialogInterface.OnCancelListener() {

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
	    protected Bundle doInBackground(String... args){
	    	Bundle NextLevelBundle = null;
	    	try{
	    		NextLevelBundle = new Bundle();
	    		// Uses the fragment's userFunction field. The search response is read back in
	    		// onPostExecute before ArtistPage is opened.
	    		NextLevelBundle.putString("json", userFunction.getArtistsAlbumsSearchResultsJSON(args[0]).toString());
	    	}catch(Exception e){
	    		return null;
	    	}
			return NextLevelBundle;
	    }

		@Override
	    protected void onPostExecute(Bundle NextLevelBundle) {
			// Dismissed first because every branch below ends the task, including the parse
			// failure.
			progressDialog.dismiss();
			if(NextLevelBundle == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}else{
				try{
					JSONObject jObject = new JSONObject(NextLevelBundle.getString("json"));
					JSONArray jArray = jObject.getJSONArray("json");
					// An artist with no albums shows a message instead of opening an empty page.
					if(jArray.length()==0){
						Toast.makeText(parentActivity.getBaseContext(), R.string.song_noalbums, Toast.LENGTH_SHORT).show();
					}else{
						Intent i = new Intent(parentActivity.getApplicationContext(), ArtistPage.class);
						i.putExtras(NextLevelBundle);
						startActivity(i);
						parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					}
				}catch(Exception e){
					Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
			
	    }
	}
	
	/**
	 * Async Task to get author page
	 * */
	private class getAuthorPage extends AsyncTask<String, Void, Bundle>{
		private ProgressDialog progressDialog;

	    @Override
	    protected void onPreExecute(){
			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str),true, true, new DialogInterface.OnCancelListener() {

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
	    protected Bundle doInBackground(String... args){
	    	Bundle NextLevelBundle = null;
	    	try{
	    		NextLevelBundle = new Bundle();
	    		// args[1] must be numeric. A NumberFormatException is caught below and leads to
	    		// the retry toast, like a network failure.
	    		NextLevelBundle.putString("json", userFunction.getAuthorIdSearchJSON(args[0], Integer.parseInt(args[1])).toString());
	    	}catch(Exception e){
	    		return null;
	    	}
			return NextLevelBundle;
	    }

	    @SuppressWarnings("deprecation")
		@Override
	    protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				Intent i = new Intent(parentActivity.getApplicationContext(), AuthorBooksPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
			
	    }
	}

}
