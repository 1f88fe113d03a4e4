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

public class NotificationUpdateGroupPage extends ActionBarActivity{
    
    JSONObject returnJSON;
    JSONArray jArrayGroupRecommendItemInStore;
	
	DatabaseHandler dh;
	JSONArray jArrayGroupRecommendItem;
	JSONArray jArrayGroupRecommendStore;
	JSONArray jArrayGroupSharedMessages;
	JSONArray jArrayGroupCheckIn;
	Bundle NewsFeedBundle;
	int i;
	
	UserFunctions userFunction;
	int commentUploadedFlag;
	

	/*Function to get the more feeds for the newsfeeds page*/
	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, unlike the page-opening tasks below, so it stays up
			// until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
					getResources().getString(R.string.global_loading_str));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		/*Function to call the server to get the newsfeeds and append them to the ones already loaded*/
		@Override
		protected JSONObject doInBackground(String... args) {
			
			// This local instance hides the activity's userFunction field inside this method.
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			String jArrayGroupSharedMessagesReturn; String pageNoReturn = "";
			String jArrayGroupRecommendItemInStoreReturn; String jArrayGroupRecommendItemReturn;
			String jArrayGroupRecommendStoreReturn; String jArrayGroupCheckInReturn; String dateReturn = "";
			
			// The four arguments are passed through to the server call in order.
			JSONObject jObjectReturn = userFunction.getGroupFeedsJSON(args[0], args[1], args[2], args[3]);
			
			try {
			// Each length is that of the array's JSON text, so a value above 2 means the array
			// holds at least one element, since an empty array prints as "[]".
			int jArrayGroupSharedMessagesLength = jArrayGroupSharedMessages.toString().length();
			int jArrayGroupRecommendItemInStoreLength = jArrayGroupRecommendItemInStore.toString().length();
			int jArrayGroupRecommendItemLength = jArrayGroupRecommendItem.toString().length();
			int jArrayGroupRecommendStoreLength = jArrayGroupRecommendStore.toString().length();
			int jArrayGroupCheckInLength = jArrayGroupCheckIn.toString().length();
			
			// Appends the new page to the loaded array by text: the old text loses its closing
			// bracket and the new text loses its opening one. For example "[a,b]" and "[c]" give
			// "[a,b" + "," + "c]" = "[a,b,c]".
			if ((jArrayGroupSharedMessagesLength > 2) && (jObjectReturn.getString("getGroupSharedMessagesNewsFeedJSON").length() > 2)) {
				jArrayGroupSharedMessagesReturn = jArrayGroupSharedMessages.toString().substring(0, jArrayGroupSharedMessagesLength - 1) + "," +
						jObjectReturn.getString("getGroupSharedMessagesNewsFeedJSON").substring(1);
			} else if ((jArrayGroupSharedMessagesLength > 2) && (jObjectReturn.getString("getGroupSharedMessagesNewsFeedJSON").length() < 3)) {
				jArrayGroupSharedMessagesReturn = jArrayGroupSharedMessages.toString();
			} else {
				jArrayGroupSharedMessagesReturn = jObjectReturn.getString("getGroupSharedMessagesNewsFeedJSON");
			}
			
			// Same merge as for shared messages: keep the old items and append the new page.
			if ((jArrayGroupRecommendItemInStoreLength > 2) && (jObjectReturn.getString("getGroupRecommendItemInStoreNewsFeedJSON").length() > 2)) {
				jArrayGroupRecommendItemInStoreReturn = jArrayGroupRecommendItemInStore.toString().substring(0, jArrayGroupRecommendItemInStoreLength - 1) + "," +
						jObjectReturn.getString("getGroupRecommendItemInStoreNewsFeedJSON").substring(1);
			} else if ((jArrayGroupRecommendItemInStoreLength > 2) && (jObjectReturn.getString("getGroupRecommendItemInStoreNewsFeedJSON").length() < 3)) {
				jArrayGroupRecommendItemInStoreReturn = jArrayGroupRecommendItemInStore.toString();
			} else {
				jArrayGroupRecommendItemInStoreReturn = jObjectReturn.getString("getGroupRecommendItemInStoreNewsFeedJSON");
			}
			
			// Same merge as for shared messages.
			if ((jArrayGroupRecommendItemLength > 2) && (jObjectReturn.getString("getGroupRecommendItemNewsFeedJSON").length() > 2)) {
				jArrayGroupRecommendItemReturn = jArrayGroupRecommendItem.toString().substring(0, jArrayGroupRecommendItemLength - 1) + "," +
						jObjectReturn.getString("getGroupRecommendItemNewsFeedJSON").substring(1);
			} else if ((jArrayGroupRecommendItemLength > 2) && (jObjectReturn.getString("getGroupRecommendItemNewsFeedJSON").length() < 3)) {
				jArrayGroupRecommendItemReturn = jArrayGroupRecommendItem.toString();
			} else {
				jArrayGroupRecommendItemReturn = jObjectReturn.getString("getGroupRecommendItemNewsFeedJSON");
			}
			
			// Same merge as for shared messages.
			if ((jArrayGroupRecommendStoreLength > 2) && (jObjectReturn.getString("getGroupRecommendStoreNewsFeedJSON").length() > 2)) {
				jArrayGroupRecommendStoreReturn = jArrayGroupRecommendStore.toString().substring(0, jArrayGroupRecommendStoreLength - 1) + "," +
						jObjectReturn.getString("getGroupRecommendStoreNewsFeedJSON").substring(1);
			} else if ((jArrayGroupRecommendStoreLength > 2) && (jObjectReturn.getString("getGroupRecommendStoreNewsFeedJSON").length() < 3)) {
				jArrayGroupRecommendStoreReturn = jArrayGroupRecommendStore.toString();
			} else {
				jArrayGroupRecommendStoreReturn = jObjectReturn.getString("getGroupRecommendStoreNewsFeedJSON");
			}
			
			// Same merge as for shared messages.
			if ((jArrayGroupCheckInLength > 2) && (jObjectReturn.getString("getGroupCheckInNewsFeedJSON").length() > 2)) {
				jArrayGroupCheckInReturn = jArrayGroupCheckIn.toString().substring(0, jArrayGroupCheckInLength - 1) + "," +
						jObjectReturn.getString("getGroupCheckInNewsFeedJSON").substring(1);
			} else if ((jArrayGroupCheckInLength > 2) && (jObjectReturn.getString("getGroupCheckInNewsFeedJSON").length() < 3)) {
				jArrayGroupCheckInReturn = jArrayGroupCheckIn.toString();
			} else {
				jArrayGroupCheckInReturn = jObjectReturn.getString("getGroupCheckInNewsFeedJSON");
			}
			// The page number and date come only from the latest server reply, not from the loaded
			// state.
			pageNoReturn = jObjectReturn.getString("pageNo");
			dateReturn = jObjectReturn.getString("Date");
			
			// Each merged array goes in as a single-quoted string value, not as a nested array, so
			// readers of this object must parse each field again. The pageNo and Date keys sit
			// next to the five feed keys.
			String finalString = "{'getGroupRecommendItemInStoreNewsFeedJSON':'" + jArrayGroupRecommendItemInStoreReturn + "'," + 
								"'getGroupRecommendItemNewsFeedJSON':'" + jArrayGroupRecommendItemReturn + "'," + 
								"'getGroupRecommendStoreNewsFeedJSON':'" + jArrayGroupRecommendStoreReturn + "'," +
								"'getGroupSharedMessagesNewsFeedJSON':'" + jArrayGroupSharedMessagesReturn + "'," +
								"'getGroupCheckInNewsFeedJSON':'" + jArrayGroupCheckInReturn + "'," +
								"'pageNo':'" + pageNoReturn + "'," + "'Date':'" + dateReturn + "'}";
			
			// If any step above throws, for example a missing key in the reply, the exception is
			// swallowed and the field keeps its earlier value. That can be a result from an
			// earlier call or null.
			returnJSON = new JSONObject(finalString);
			} catch (Exception e) {}
			
			return returnJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {
			this.progressDialog.dismiss();
			// The merged object, or null or an earlier result after a failure, is passed straight
			// to populateFeeds.
			populateFeeds(returnJSON);
		}
	}
	
	/*Function for making a comment on a post*/
	private class addComment extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// The flag is 0 while the upload runs and becomes 1 only if addUserCommentAsync
				// returns without throwing. A null return still sets it to 1.
				commentUploadedFlag = 0;
				j = userFunction.addUserCommentAsync(args[0]);  
				commentUploadedFlag = 1;
				return j;
			} catch (Exception e) {
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				// A null result covers both a thrown exception and a null reply from
				// addUserCommentAsync.
				Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_2, Toast.LENGTH_SHORT).show(); 
			}
		}
	}
	
	/*This function is allow the user to open a restaurant page from the newsfeeds. 
	 * It contains back-end and page creation panel.*/
	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;
        
		@Override
		protected void onPreExecute() {
			// The cancelable dialog's cancel listener also cancels the task, so a back press stops
			// the work in progress.
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
					getResources().getString(R.string.global_loading_str), 
					true, true, new DialogInterface.OnCancelListener() {
	                    @Override
	                    public void onCancel(DialogInterface dialog) {
	                        GetRestaurantPage.this.cancel(true);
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
			try {
			NextLevelBundle = new Bundle();
			// Uses the activity's userFunction field, not a fresh instance. Any exception here,
			// such as a null profile, ends in a null Bundle.
			NextLevelBundle.putString("RestaurantProfileJSON", userFunction.getRestaurantProfileJSON(args[0], args[1]).toString());
			return NextLevelBundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			// Null means the fetch failed. The dialog is dismissed on both branches.
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show(); 
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(), RestaurantPage.class);
	        	i.putExtras(NextLevelBundle);
	        	startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	
	/*This function is allow the user to open a artist page from the newsfeeds. 
	 * It contains back-end and page creation panel.*/
	private class getArtistPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
					getResources().getString(R.string.global_loading_str), 
					true, true, new DialogInterface.OnCancelListener() {
	                    @Override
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
		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle;
			try {
			NextLevelBundle = new Bundle();
			// The search result is stored under "json". onPostExecute reads its "json" array back
			// to count the albums.
			NextLevelBundle.putString("json", userFunction.getArtistsAlbumsSearchResultsJSON(args[0]).toString());
			return NextLevelBundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			// The dialog is dismissed first, so every branch below, including the parse failure,
			// leaves it closed.
			progressDialog.dismiss();
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			} else {
			try {
		        int noOfResults = new JSONObject(NextLevelBundle.getString("json")).getJSONArray("json").length();
		        // When the artist has no albums, a message is shown and no page is opened.
		        if (noOfResults == 0) {
		        	Toast.makeText(getBaseContext(), R.string.song_noalbums, Toast.LENGTH_SHORT).show();
		        } else {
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
	
	/*This function is allow the user to open a album page from the newsfeeds. 
	 * It contains back-end and page creation panel.*/
	private class getAlbumPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
					getResources().getString(R.string.global_loading_str), 
					true, true, new DialogInterface.OnCancelListener() {
	                    @Override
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
		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle;
			try {
			NextLevelBundle = new Bundle();
			// Any exception, such as a null reply, gives a null Bundle and the retry message.
			NextLevelBundle.putString("json", userFunction.getAlbumDetailsJSON(args[0]).toString());
			return NextLevelBundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(), AlbumPage.class);
	          	i.putExtras(NextLevelBundle);
	        	startActivity(i);
	        	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	        	progressDialog.dismiss();
			}
		}
	}
	
	/*This function is allow the user to open a book author page from the newsfeeds. 
	 * It contains back-end and page creation panel.*/
	private class getAuthorPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "",
					getResources().getString(R.string.global_loading_str), 
					true, true, new DialogInterface.OnCancelListener() {
	                    @Override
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
		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle;
			try {
			NextLevelBundle = new Bundle();
			// args[1] must be an integer string. A NumberFormatException is caught like any other
			// failure and gives a null Bundle.
			NextLevelBundle.putString("json", userFunction.getAuthorIdSearchJSON(args[0], Integer.parseInt(args[1])).toString());
			return NextLevelBundle;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(), AuthorBooksPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}
	
	/*This function is allow the user to open a channel page from the newsfeeds. 
	 * It contains back-end and page creation panel.*/
	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {
			// args[0..3] go to the feed request. args[4..7] are copied only into the bundle for
			// ChannelPage.
			j = userFunction.getChannelFeedsJSON(args[0], args[1], args[2], args[3]);
			// NewsFeedBundle is an activity field that onPostExecute reads. It is only rebuilt
			// when the fetch succeeds.
			NewsFeedBundle = new Bundle();
			NewsFeedBundle.putString("json",j.toString());
			NewsFeedBundle.putString("groupId",args[4]);
			NewsFeedBundle.putString("groupName",args[5]);
			NewsFeedBundle.putString("groupNoOfMembers",args[6]);
			NewsFeedBundle.putString("isMember",args[7]);
			return j;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(getApplicationContext(), ChannelPage.class);
				i.putExtras(NewsFeedBundle);
				// The page is started for a result with request code 3, so the answer comes back
				// to this activity's onActivityResult.
				startActivityForResult(i,3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
	
	/*This function is allow the user to open a friend's feeds from the newsfeeds. 
	 * It contains back-end and page creation panel.*/
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j;
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			try {
				// Friend feeds are read from the local database, not the server. args[0] is the
				// friend id, args[4] the name and args[5] the friendship id. args[1..3] are not
				// read here.
				j = new JSONObject(dh.getFriendFeeds(args[0]));
				// The friendship id is added to the feed JSON itself, not only to the bundle.
				j.put("FriendshipId", args[5]);
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json",j.toString());
				NewsFeedBundle.putString("friendId", args[0]); 
				NewsFeedBundle.putString("friendName", args[4]);
			return j;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show(); 
			} else {
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				// This page closes after FriendFeeds opens, so going back does not return here.
				// The other page-opening tasks keep this page open.
				finish();
			}
		}
	}
}
