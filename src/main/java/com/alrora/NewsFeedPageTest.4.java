package com.alrora;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFeedPageTest extends ActionBarActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	SwipeRefreshLayout swipeLayout;

	int noOfResults;

	int likeUploadedFlag;
	int commentUploadedFlag;

	DatabaseHandler dh;
	UserFunctions userFunction;

	JSONArray jArrayRecommendStore;
	JSONArray jArrayReviewBusiness;
	JSONArray jArrayRecommendItem;
	JSONArray jArrayRecommendItemInStore;
	JSONArray jArraySharedMessages;
	JSONArray jArrayGroupRecommendItem;
	JSONArray jArrayGroupSharedMessages;
	JSONArray jArrayCheckIn;

	JSONObject returnJSON;
	JSONObject jObject;

	Bundle NewsFeedBundle;

	ArrayList<RelativeLayout> SharedMessagesArrayListRL;

	int i;

	private class RefreshPage extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... params) {

			// Both refresh tasks fetch the same fixed request ("1", "10", "101"), so a refresh
			// always reloads the first page and drops any pages added by LoadMoreFeeds.
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject j = null;

			try {

				// The result goes into the shared returnJSON field and is also returned. Any
				// exception, including a missing "consumerAlroraId", ends in null, which
				// onPostExecute treats as a failure.
				returnJSON = userFunction.getNewsFeedOverallJSON(dh
						.getUserDetails().get("consumerAlroraId"), "1", "10",
						"101");

			} catch (Exception e) {

				return j;

			}

			return returnJSON;

		}

		protected void onPostExecute(JSONObject j) {

			// The spinner is stopped before the null check so it also stops when the request
			// fails.
			swipeLayout.setRefreshing(false);

			if (j == null) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();

			} else {

				// The old rows are cleared before repopulating. Without this, every refresh would
				// append a second copy of the feed.
				SharedMessagesArrayListRL.clear();
				populateFeeds(j);

			}

		}
	}

	private class RefreshPageTriggered extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... params) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject j = null;

			try {

				returnJSON = userFunction.getNewsFeedOverallJSON(dh
						.getUserDetails().get("consumerAlroraId"), "1", "10",
						"101");

			} catch (Exception e) {

				return j;

			}

			return returnJSON;

		}

		protected void onPostExecute(JSONObject j) {

			// This refresh runs without user feedback, so a failure is ignored and the current
			// feed stays on screen.
			if (j != null) {

				SharedMessagesArrayListRL.clear();
				populateFeeds(j);

			}

		}
	}

	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The dialog can be cancelled with back, which cancels the task so onPostExecute does
			// not run. Outside touches are disabled so a stray tap cannot cancel it.
			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected JSONObject doInBackground(String... params) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject j = null;

			try {

				// params are passed through unchanged as the four arguments of
				// getNewsFeedOverallJSON. noOfResults is written here, on the background thread,
				// before the arrays are merged.
				JSONObject feeds = userFunction.getNewsFeedOverallJSON(
						params[0], params[1], params[2], params[3]);
				noOfResults = feeds.getInt("noOfResults");

				// JSON Arrays for all NEWS FEEDS (concatenated with previous
				// jsonArray)
				JSONArray jArraySharedMessagesReturn = concatJArray(
						new JSONArray(feeds
								.getString("getSharedMessagesNewsFeedJSON")),
						jArraySharedMessages);
				// Each concatJArray call combines the new page with the array already held for
				// that feed type. If any of the eight keys is missing or not an array string, the
				// whole load fails and returns null.
				JSONArray jArrayRecommendItemInStoreReturn = concatJArray(
						new JSONArray(feeds
								.getString("getRecommendItemInStoreNewsFeedJSON")),
						jArrayRecommendItemInStore);
				JSONArray jArrayRecommendItemReturn = concatJArray(
						new JSONArray(feeds
								.getString("getRecommendItemNewsFeedJSON")),
						jArrayRecommendItem);
				JSONArray jArrayRecommendStoreReturn = concatJArray(
						new JSONArray(feeds
								.getString("getRecommendStoreNewsFeedJSON")),
						jArrayRecommendStore);
				JSONArray jArrayReviewBusinessReturn = concatJArray(
						new JSONArray(feeds
								.getString("getReviewBusinessNewsFeedJSON")),
						jArrayReviewBusiness);
				JSONArray jArrayCheckInReturn = concatJArray(
						new JSONArray(feeds
								.getString("getCheckInNewsFeedJSON")),
						jArrayCheckIn);
				JSONArray jArrayGroupRecommendItemReturn = concatJArray(
						new JSONArray(feeds
								.getString("getGroupRecommendItemNewsFeedJSON")),
						jArrayGroupRecommendItem);
				JSONArray jArrayGroupSharedMessagesReturn = concatJArray(
						new JSONArray(feeds
								.getString("getGroupSharedMessagesNewsFeedJSON")),
						jArrayGroupSharedMessages);

				// All other parameters remain the same
				String pageNoReturn = feeds.getString("pageNo");
				String dateReturn = feeds.getString("Date");

				// Form final JSON with update jsonArrays and other parameters
				// intact
				returnJSON = new JSONObject();

				// The arrays are stored as strings, not JSONArray values, matching the form read
				// back with getString above. Keep this form so the cached copy and later merges
				// parse the same way.
				returnJSON.put("getRecommendItemInStoreNewsFeedJSON",
						jArrayRecommendItemInStoreReturn.toString());
				returnJSON.put("getRecommendItemNewsFeedJSON",
						jArrayRecommendItemReturn.toString());
				returnJSON.put("getRecommendStoreNewsFeedJSON",
						jArrayRecommendStoreReturn.toString());
				returnJSON.put("getReviewBusinessNewsFeedJSON",
						jArrayReviewBusinessReturn.toString());
				returnJSON.put("getSharedMessagesNewsFeedJSON",
						jArraySharedMessagesReturn.toString());
				returnJSON.put("getCheckInNewsFeedJSON",
						jArrayCheckInReturn.toString());
				returnJSON.put("getGroupRecommendItemNewsFeedJSON",
						jArrayGroupRecommendItemReturn.toString());
				returnJSON.put("getGroupSharedMessagesNewsFeedJSON",
						jArrayGroupSharedMessagesReturn.toString());
				// pageNo and Date come from the newest page, so after a merge they describe the
				// last page loaded, not the first.
				returnJSON.put("pageNo", pageNoReturn);
				returnJSON.put("Date", dateReturn);
				returnJSON.put("noOfResults", noOfResults);

			} catch (Exception e) {

				return j;

			}

			return returnJSON;

		}

		protected void onPostExecute(JSONObject j) {

			if (j == null) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {

				progressDialog.dismiss();
				// The merged feed is cached before display, so the cache holds all pages loaded so
				// far.
				dh.setNewsFeed(j.toString());
				populateFeeds(j);

			}

		}
	}

	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... params) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject j = null;

			try {

				// params[0..3] go to the request and params[4..7] go into the bundle. The caller
				// must pass at least eight values, or the index error ends in null and a toast.
				j = userFunction.getChannelFeedsJSON(params[0], params[1],
						params[2], params[3]);

				// Write to bundle
				NewsFeedBundle = new Bundle();

				// NewsFeedBundle is a field built on the background thread and read in
				// onPostExecute. Starting another channel or friend task in between would replace
				// it.
				NewsFeedBundle.putString("json", j.toString());
				NewsFeedBundle.putString("groupId", params[4]);
				NewsFeedBundle.putString("groupName", params[5]);
				NewsFeedBundle.putString("groupNoOfMembers", params[6]);
				NewsFeedBundle.putString("isMember", params[7]);

			} catch (Exception e) {

				return null;

			}

			return j;

		}

		protected void onPostExecute(JSONObject j) {

			if (j == null) {

				Toast.makeText(getApplicationContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();

			} else {

				// Go to Channel Page
				Intent i = new Intent(getApplicationContext(), ChannelPage.class);
				i.putExtras(NewsFeedBundle);
				// The request code 3 identifies this result when ChannelPage returns.
				startActivityForResult(i, 3);

				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}

		}
	}

	private class getFriendFeedsActionBar extends
			AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... params) {

			new UserFunctions(getApplicationContext());

			JSONObject j = null;

			try {

				// Friend feeds are read from the local database, not the network. Only params[0],
				// [4] and [5] are used, so the caller must still pass at least six values.
				j = new JSONObject(dh.getFriendFeeds(params[0]));
				j.put("FriendshipId", params[5]);
				// Write to bundle
				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("json", j.toString());
				NewsFeedBundle.putString("friendId", params[0]);
				NewsFeedBundle.putString("friendName", params[4]);

			} catch (Exception e) {

				return null;

			}

			return j;

		}

		protected void onPostExecute(JSONObject j) {

			if (j == null) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();

			} else {

				// Go to FriendFeeds
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);

				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}

		}
	}

	private class addLike extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		protected JSONObject doInBackground(String... params) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			// The flag is reset before the call, so a stale 1 from an earlier like is never seen
			// while this request runs.
			likeUploadedFlag = 0;

			JSONObject j = userFunction.addMessageLikeAsync(params[0],
					params[1]);
			return j;

		}

		protected void onPostExecute(JSONObject j) {

			try {

				// Only "101" counts as a new like. Any other value is shown as "already liked". A
				// null result or a missing "success" key is swallowed and shows no message.
				if (j.getString("success").equals("101")) {

					Toast.makeText(getBaseContext(), R.string.you_like_this,
							Toast.LENGTH_SHORT).show();
					likeUploadedFlag = 1;

				} else {

					Toast.makeText(getBaseContext(),
							R.string.you_already_like_this,
							Toast.LENGTH_SHORT).show();

				}

			} catch (Exception e) {

			}
			// This dismiss sits outside the try so the dialog closes on every path.
			progressDialog.dismiss();

		}
	}

	private class addComment extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		protected JSONObject doInBackground(String... params) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			commentUploadedFlag = 0;

			JSONObject j = userFunction.addUserCommentAsync(params[0]);
			// The flag is set to 1 once the call returns, even when it returned null.
			// onPostExecute tells the user about a null result, but the flag does not.
			commentUploadedFlag = 1;
			return j;

		}

		protected void onPostExecute(JSONObject j) {

			if (j == null) {

				Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_2,
						Toast.LENGTH_SHORT).show();

			}

		}
	}

	private class getArtistPage extends
			AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		protected Bundle doInBackground(String... params) {

			Bundle j = null;

			try {

				j = new Bundle();
				// This uses the activity's userFunction field rather than a local instance, and a
				// null field ends in the catch. The result is kept as a string so it can travel in
				// the Intent extras.
				j.putString("json",
						userFunction.getArtistsAlbumsSearchResultsJSON(
								params[0]).toString());

			} catch (Exception e) {

				return null;

			}

			return j;

		}

		protected void onPostExecute(Bundle j) {

			// The dialog is dismissed first so it closes on success, on an empty result and on a
			// parse error alike.
			progressDialog.dismiss();

			if (j == null) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();

			} else {

				try {

					JSONObject jObject1 = new JSONObject(j.getString("json"));
					// An empty "json" array means the artist has no albums, so no page is opened.
					// Parsing errors fall to the catch below and show the generic error.
					if (jObject1.getJSONArray("json").length() == 0) {

						// Oops! No results
						Toast.makeText(getBaseContext(),
								R.string.song_noalbums,
								Toast.LENGTH_SHORT).show();

					} else {

						// Go to ArtistPage
						Intent i = new Intent(getApplicationContext(),
								ArtistPage.class);
						i.putExtras(j);
						startActivity(i);

						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);

					}

				} catch (Exception e) {

					Toast.makeText(getBaseContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();

				}
			}

		}
	}

	private class getAuthorPage extends
			AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		protected Bundle doInBackground(String... params) {

			Bundle j = null;

			try {

				j = new Bundle();
				// params[1] must be an integer string. A NumberFormatException is caught and
				// reported like a network failure.
				j.putString(
						"json",
						userFunction.getAuthorIdSearchJSON(params[0],
								Integer.parseInt(params[1])).toString());

			} catch (Exception e) {

				return null;

			}

			return j;

		}

		protected void onPostExecute(Bundle j) {

			if (j == null) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {

				// Go to AuthorPage
				Intent i = new Intent(getApplicationContext(),
						AuthorBooksPage.class);
				// Unlike the artist task, the result is not checked for emptiness before
				// AuthorBooksPage is opened.
				i.putExtras(j);
				startActivity(i);

				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();

			}

		}
	}

	private class getAlbumPage extends
			AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		protected Bundle doInBackground(String... params) {

			Bundle NextLevelBundle = null;

			try {

				NextLevelBundle = new Bundle();
				// The album details are passed through unchanged as a string under "json" for
				// AlbumPage to parse.
				NextLevelBundle.putString("json", userFunction
						.getAlbumDetailsJSON(params[0]).toString());

			} catch (Exception e) {

				return null;

			}

			return NextLevelBundle;

		}

		protected void onPostExecute(Bundle j) {

			if (j == null) {

				Toast.makeText(getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();

			} else {

				// Go to AlbumPage
				Intent i = new Intent(getApplicationContext(), AlbumPage.class);
				i.putExtras(j);
				startActivity(i);

				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();

			}

		}
	}
	
	private class SlideMenuClickListener implements
	AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked list position is passed straight to displayView, so menu order must
			// match what displayView expects for each index.
			displayView(position);
		}

	}

}
