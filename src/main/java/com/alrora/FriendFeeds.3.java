package com.alrora;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import alrora.social.notifications.RecommendItem;

/**
 * Activity showing one friend's feed. Each network call runs in its own AsyncTask subclass, and
 * every task reports failure the same way: it returns null from doInBackground, and onPostExecute
 * turns that into a toast.
 */
public class FriendFeeds extends ActionBarActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	JSONObject jObject;
	UserFunctions userFunction;
	DatabaseHandler dh;
	Bundle PreviousLevelBundle, NewsFeedBundle;

	// GroupRelatedFields
	String GroupId;

	// SharedMessages
	RecommendItem SharedRecommendItem;
	/**
	 * Set to 0 before an addComment upload and to 1 only after the upload call returns without
	 * throwing.
	 */
	int commentUploadedFlag;

	// FriendFeeds
	JSONArray jArrayGroupCheckIn, jArrayGroupRecommendStore,
			jArrayGroupSharedMessages, jArrayGroupRecommendItem,
			jArrayGroupRecommendItemInStore;
	/**
	 * Views built for shared messages. The refresh path clears this list before repopulating, so a
	 * reload does not add to the old entries.
	 */
	ArrayList<RelativeLayout> GroupSharedMessagesArrayListRL;
	/**
	 * noOfResults is overwritten from each LoadMoreFeeds response.
	 */
	int i, noOfResults;
	/**
	 * Merged feed from the last LoadMoreFeeds. It is written on the background thread.
	 */
	JSONObject returnJSON;

	/**
	 * Loads the feed without a progress dialog. Any exception is swallowed and leaves j null,
	 * which onPostExecute turns into a toast.
	 */
	private class getFriendFeedsOnStart extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				// Only args[0] to args[3] are read. Callers may pass more, and the extras are
				// ignored.
				j = userFunction.getFriendFeedsJSON(args[0], args[1], args[2],
						args[3]);
			} catch (Exception e) {

			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				populateFeeds(j);
			}
		}
	}

	/**
	 * Full reload with a cancelable progress dialog. Unlike getFriendFeedsOnStart, exceptions from
	 * the fetch are not caught here.
	 */
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Once cancel(true) is called, AsyncTask runs onCancelled instead of
							// onPostExecute. The dialog is therefore closed here, because
							// onPostExecute will not dismiss it.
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

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject j = userFunction.getFriendFeedsJSON(args[0], args[1],
					args[2], args[3]);
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {

			progressDialog.dismiss();

			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				// Drop the old views before rebuilding, otherwise the refreshed feed would be
				// drawn after the previous one.
				GroupSharedMessagesArrayListRL.clear();
				populateFeeds(j);
			}
		}
	}

	/**
	 * Fetches a channel feed and opens ChannelPage. args[4] to args[7] are only copied into the
	 * extras and are not sent in the request.
	 */
	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject j = null;
			try {
				j = userFunction.getChannelFeedsJSON(args[0], args[1], args[2],
						args[3]);
				// NewsFeedBundle is an activity field filled on the background thread and read in
				// onPostExecute. It must be complete before j is returned non-null.
				NewsFeedBundle = new Bundle();
				// If the fetch returned null, toString throws here and the catch turns the result
				// into null.
				NewsFeedBundle.putString("json", j.toString());
				NewsFeedBundle.putString("groupId", args[4]);
				NewsFeedBundle.putString("groupName", args[5]);
				NewsFeedBundle.putString("groupNoOfMembers", args[6]);
				NewsFeedBundle.putString("isMember", args[7]);

			} catch (Exception e) {
				j = null;
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {

			if (j == null) {

				Toast.makeText(getApplicationContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent i = new Intent(getApplicationContext(),
						ChannelPage.class);
				i.putExtras(NewsFeedBundle);

				// Request code 3 identifies this launch when the result comes back.
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}
		}
	}

	/**
	 * Every page-opening task below follows the same shape: build a Bundle in the background,
	 * return null on any exception, and start the target activity only for a non-null bundle.
	 */
	private class getAuthorPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
		protected Bundle doInBackground(String... args) {

			Bundle bundle = null;

			try {
				bundle = new Bundle();
				// Integer.parseInt throws on a non-numeric args[1]. That exception is caught below
				// and surfaces as the retry toast.
				bundle.putString(
						"json",
						userFunction
								.getAuthorIdSearchJSON(args[0],
										Integer.parseInt(args[1])).toString());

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
						AuthorBooksPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	private class getAlbumPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
		protected Bundle doInBackground(String... args) {

			Bundle bundle = null;

			try {
				bundle = new Bundle();
				bundle.putString("json",
						userFunction.getAlbumDetailsJSON(args[0]).toString());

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
				Intent i = new Intent(getApplicationContext(), AlbumPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	private class getArtistPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
		protected Bundle doInBackground(String... args) {

			Bundle bundle = null;

			try {

				bundle = new Bundle();
				bundle.putString("json",
						userFunction.getArtistsAlbumsSearchResultsJSON(args[0])
								.toString());

			} catch (Exception e) {
				bundle = null;
			}
			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {

			// Dismissed first because every branch below ends without the dialog.
			progressDialog.dismiss();

			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(
							NextLevelBundle.getString("json"));
					JSONArray jsonArray = jsonObject.getJSONArray("json");
					// A response that parses but lists no albums gets its own message instead of
					// opening an empty ArtistPage.
					if (jsonArray.length() == 0) {
						Toast.makeText(getBaseContext(),
								R.string.song_noalbums, Toast.LENGTH_SHORT)
								.show();
					} else {
						Intent i = new Intent(getApplicationContext(),
								ArtistPage.class);
						i.putExtras(NextLevelBundle);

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

	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
		protected Bundle doInBackground(String... args) {

			Bundle bundle = null;

			try {
				bundle = new Bundle();
				// The key here is "RestaurantProfileJSON", not "json" as in the other pages.
				bundle.putString("RestaurantProfileJSON", userFunction
						.getRestaurantProfileJSON(args[0], args[1]).toString());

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
						RestaurantPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	private class GetGroupInfo extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
		protected Bundle doInBackground(String... args) {

			Bundle bundle = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());

				// Two requests are made. If either one fails, the whole bundle becomes null and
				// the group page does not open.
				JSONObject jObjectReturn = userFunction.getGroupPageJSON(
						args[0]);
				// The friend list is fetched for the logged-in user, looked up from the local
				// database, not for the group.
				JSONObject jObjectFriends = userFunction
						.getUserFriends(dh.getUserDetails().get(
								"consumerAlroraId"));

				bundle = new Bundle();
				bundle.putString("json", jObjectReturn.toString());
				bundle.putString("jsonFriends", jObjectFriends.toString());
			} catch (Exception e) {
				bundle = null;
			}

			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle GroupDetailsBundle) {

			if (GroupDetailsBundle == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),
						GroupDetailsPage.class);
				i.putExtras(GroupDetailsBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Fetches the next page and merges it into the arrays already held. The merged result is then
	 * redrawn and cached.
	 */
	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {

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
		protected JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			JSONObject j = null;
			try {
				j = userFunction.getGroupFeedsJSON(args[0], args[1], args[2],
						args[3]);

				// Each category is merged as concatJArray(newPage, held). A missing key or an
				// unparsable array in the response aborts the whole merge through the catch.
				JSONArray jArrayGroupSharedMessagesReturn = concatJArray(
						new JSONArray(j
								.getString("getGroupSharedMessagesNewsFeedJSON")),
						jArrayGroupSharedMessages);

				JSONArray jArrayGroupRecommendItemInStoreReturn = concatJArray(
						new JSONArray(j
								.getString("getGroupRecommendItemInStoreNewsFeedJSON")),
						jArrayGroupRecommendItemInStore);

				JSONArray jArrayGroupRecommendItemReturn = concatJArray(
						new JSONArray(
								j.getString("getGroupRecommendItemNewsFeedJSON")),
						jArrayGroupRecommendItem);

				JSONArray jArrayGroupRecommendStoreReturn = concatJArray(
						new JSONArray(
								j.getString("getGroupRecommendStoreNewsFeedJSON")),
						jArrayGroupRecommendStore);

				JSONArray jArrayGroupCheckInReturn = concatJArray(new JSONArray(
						j.getString("getGroupCheckInNewsFeedJSON")),
						jArrayGroupCheckIn);

				// pageNo and Date come from the new response, so the next request continues from
				// this page.
				String pageNoReturn = j.getString("pageNo");
				String dateReturn = j.getString("Date");
				noOfResults = j.getInt("noOfResults");

				returnJSON = new JSONObject();
				returnJSON.put("getGroupRecommendItemInStoreNewsFeedJSON",
						jArrayGroupRecommendItemInStoreReturn.toString());
				returnJSON.put("getGroupRecommendItemNewsFeedJSON",
						jArrayGroupRecommendItemReturn.toString());
				returnJSON.put("getGroupRecommendStoreNewsFeedJSON",
						jArrayGroupRecommendStoreReturn.toString());
				returnJSON.put("getGroupSharedMessagesNewsFeedJSON",
						jArrayGroupSharedMessagesReturn.toString());
				returnJSON.put("getGroupCheckInNewsFeedJSON",
						jArrayGroupCheckInReturn.toString());
				returnJSON.put("pageNo", pageNoReturn);
				returnJSON.put("Date", dateReturn);
				returnJSON.put("noOfResults", noOfResults);
				// The merged feed is cached per friend id. A later load can then start from
				// everything fetched so far instead of only the first page.
				dh.setFriendFeeds(PreviousLevelBundle.getString("friendId"), returnJSON.toString());
				j = returnJSON;
			} catch (Exception e) {
				j = null;
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_3, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				progressDialog.dismiss();
				populateFeeds(j);
			}
		}
	}

	/**
	 * Posts a comment with no dialog. Only failure is reported to the user.
	 */
	private class addComment extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject j = null;

			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				commentUploadedFlag = 0;
				// On an exception j stays null and the flag stays 0.
				j = userFunction.addUserCommentAsync(args[0]);
				commentUploadedFlag = 1;
			} catch (Exception e) {

			}
			return j;

		}

		@Override
		protected void onPostExecute(JSONObject j) {

			if (j == null) {

				Toast.makeText(getBaseContext(),
						R.string.comment_not_delivered, Toast.LENGTH_SHORT)
						.show();

			}

		}
	}

	/**
	 * Posts SharedRecommendItem to group GroupId, then reloads the feed on success.
	 */
	private class EnterSharedItem extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(FriendFeeds.this, "",
					"Posting your message...", true, true,
					new DialogInterface.OnCancelListener() {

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
		protected JSONObject doInBackground(String... args) {

			Bundle bundle = new Bundle();
			JSONObject j = null;
			try {
				j = userFunction.addMobileGroupSharedItem(
						SharedRecommendItem.getPageLink(),
						SharedRecommendItem.getMainMessage(), GroupId);

				// Only success code 101 counts as posted. Any other code, or a null response
				// throwing here, falls through to return null.
				if (j.getInt("success") == 101) {
					return j;
				}

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {

			if (returnJSON == null) {

				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				progressDialog.dismiss();
				// Reload from page "1" with "10" items. Extra arguments past the fourth are
				// ignored by getFriendFeedsOnStart.
				new getFriendFeedsOnStart().execute(PreviousLevelBundle
						.getString("friendId"), "1", "10", "101", PreviousLevelBundle
								.getString("friendName"));
			}
		}
	}

}
