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
import android.widget.LinearLayout;
import android.widget.Toast;
import com.google.analytics.tracking.android.EasyTracker;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfilePageTest extends ActionBarActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	
	JSONObject returnJSON;
	int i, noOfResults, commentUploadedFlag;
	DatabaseHandler dh;
	UserFunctions userFunction;
	Bundle NewsFeedBundle;

	JSONArray jArraySharedMessages, jArrayRecommendItemInStore,
	jArrayRecommendItem, jArrayRecommendStore, jArrayCheckIn,
	jArrayReviewBusiness;
	


	SwipeRefreshLayout swipeLayout;

	public void openTV() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				TVPage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public void openMovies() {
		Intent searchRestaurant = new Intent(getApplicationContext(),
				MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	/**
	 * Both branches keep a zero width with a layout weight, so the parent's width comes from its
	 * share of the row: weight 2 when the image shows, 3 when it is hidden.
	 */
	private void showHideImage(View image, View parent, boolean show){
		if(show){
			image.setVisibility(View.VISIBLE);
			parent.setPadding(5, 5, 5, 5);
			parent.setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		}else{
			image.setVisibility(View.GONE);
			parent.setPadding(5, 5, 5, 5);
			parent.setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		}
	}
	public boolean URLinString(String text) {
		boolean extracted = false;
		// Text that starts with whitespace yields an empty first token, which fails to parse and
		// is skipped.
		String[] parts = text.split("\\s+"); 

		for (String item : parts)
			try {
				URL url = new URL(item);
				extracted = true;
				break;
			} catch (MalformedURLException e) {
				
			}
		return extracted;
	}
	/**
	 * Returns the first token that parses as a URL, or an empty string when none does; callers
	 * should test for emptiness rather than null.
	 */
	public String FirstURLinString(String text) {

		String[] parts = text.split("\\s+"); 
		String retURL = "";
		for (String item : parts)
			try {
				
				URL url = new URL(item);
				retURL = item;
				break;
			} catch (MalformedURLException e) {
				
			}
		return retURL;
	}
	@Override
	public void onStart() {
		super.onStart();

		// Pairs with activityStop in onStop so the analytics session matches the activity's
		// visible lifetime.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}
	public void openChannels() {
		UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		if (loginFunction.isUserLoggedIn(getApplicationContext())) {
			getUserChannels getUserChannelsTask = new getUserChannels();

			// The user id is read from the local database at call time, so it is only present
			// after a login has stored it.
			getUserChannelsTask.execute((String) dh.getUserDetails().get(
					"consumerAlroraId"));
		} else {
			// A session that is not logged in is cleared and sent to the login screen;
			// FLAG_ACTIVITY_CLEAR_TOP with finish() keeps this screen from staying on the back
			// stack.
			loginFunction.logoutUser(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		}
	}

	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The dialog is cancelable; cancelling it also cancels the task so onPostExecute does
			// not open the next page after the user backed out.
			progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
					getResources()
							.getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							GetRestaurantPage.this.cancel(true);
							progressDialog.cancel();
						}
					});
			// Touches outside do not dismiss it, so only the back key cancels the load.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... params) {

			try {

				Bundle retBundle = new Bundle();
				// Expects two params in order: date string, then page number.
				String dateString = params[0];
				String pageNo = params[1];

				retBundle.putString("RestaurantProfileJSON", userFunction
						.getRestaurantProfileJSON(dateString, pageNo)
						.toString());
				return retBundle;
			} catch (Exception e) {
				// Any failure, including a null reply from the profile request, becomes null and
				// shows the retry toast.
				return null;
			}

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

	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
					getResources()
							.getString(R.string.global_loading_str),
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							LoadMoreFeeds.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			JSONObject jObjectReturn = null;
			try {
				// Expects four params in order: user id, page number, date, GPS flag; fewer throws
				// ArrayIndexOutOfBounds, which the catch turns into a null result.
				String userAlroraId = params[0], pageNo = params[1], date = params[2], GPSActive=params[3];
				jObjectReturn = userFunction.getHomePageJSON(userAlroraId, pageNo, date,GPSActive);
				// Runs on the worker thread and writes the shared noOfResults field, so the UI
				// thread should read it only after onPostExecute.
				noOfResults = jObjectReturn.getInt("noOfResults");
				// merge the newly loaded page with the feeds already shown
				JSONArray jArraySharedMessagesReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getSharedMessagesHomePageJSON")),
						jArraySharedMessages);
				JSONArray jArrayRecommendItemInStoreReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getRecommendItemInStoreHomePageJSON")),
						jArrayRecommendItemInStore);
				JSONArray jArrayRecommendItemReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getRecommendItemHomePageJSON")),
						jArrayRecommendItem);
				JSONArray jArrayRecommendStoreReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getRecommendStoreHomePageJSON")),
						jArrayRecommendStore);
				JSONArray jArrayReviewBusinessReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getReviewBusinessHomePageJSON")),
						jArrayReviewBusiness);
				JSONArray jArrayCheckInReturn = concatJArray(
						new JSONArray(jObjectReturn.getString("getCheckInHomePageJSON")),
						jArrayCheckIn);
				String pageNoReturn = jObjectReturn.getString("pageNo"),
						dateReturn = jObjectReturn.getString("Date");
				// The merged page replaces the shared returnJSON field, so a refresh running at
				// the same time may be overwritten by whichever task finishes last.
				returnJSON = new JSONObject();
				returnJSON.put("getRecommendItemInStoreHomePageJSON",
						jArrayRecommendItemInStoreReturn.toString());
				returnJSON.put("getRecommendItemHomePageJSON",
						jArrayRecommendItemReturn.toString());
				returnJSON.put("getRecommendStoreHomePageJSON",
						jArrayRecommendStoreReturn.toString());
				returnJSON.put("getReviewBusinessHomePageJSON",
						jArrayReviewBusinessReturn.toString());
				returnJSON.put("getSharedMessagesHomePageJSON",
						jArraySharedMessagesReturn.toString());
				returnJSON.put("getCheckInHomePageJSON",
						jArrayCheckInReturn.toString());
				returnJSON.put("pageNo", pageNoReturn);
				returnJSON.put("Date", dateReturn);
				returnJSON.put("noOfResults", noOfResults);
				// The merged feed is cached here and cached again in onPostExecute with the same
				// content; the second write only happens when this task is not cancelled.
				dh.setHomePage(returnJSON.toString());
				
				return returnJSON;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {

			// Any failure in doInBackground, including a missing key in the server reply, arrives
			// here as null and only shows a toast; the feed already shown is left unchanged.
			if (returnJSON == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();

			} else {
				progressDialog.dismiss();
				dh.setHomePage(returnJSON.toString());
				populateFeeds(returnJSON);
			}
		}
	}

	private class RefreshPage extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			try {
				// Always asks for the first page with fixed arguments, so a pull-to-refresh drops
				// any pages merged in by LoadMoreFeeds.
				returnJSON = userFunction.getHomePageJSON(
						(String) dh.getUserDetails().get("consumerAlroraId"),
						"1", "10", "101");

				return returnJSON;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {
			// The spinner is stopped before the null check so it also stops when the request
			// failed.
			swipeLayout.setRefreshing(false);
			if (returnJSON == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				populateFeeds(returnJSON);
			}
		}
	}

	/**
	 * Same request as RefreshPage but with no swipe spinner to reset and no error toast, so a
	 * failure leaves the screen unchanged.
	 */
	private class RefreshPageTriggered extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			try {
				returnJSON = userFunction.getHomePageJSON(
						(String) dh.getUserDetails().get("consumerAlroraId"),
						"1", "10", "101");

				return returnJSON;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {

			// A failed request is ignored without any message.
			if (returnJSON != null) {
				populateFeeds(returnJSON);
			}
		}
	}

	private class getAuthorPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
					getResources()
							.getString(R.string.global_loading_str),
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
		protected Bundle doInBackground(String... params) {

			try {
				String authorName = params[0];
				// A non-numeric page number throws NumberFormatException, which the catch turns
				// into the error toast.
				int pageNo = Integer.parseInt(params[1]);
				Bundle retBundle = new Bundle();

				retBundle.putString("json", userFunction
						.getAuthorIdSearchJSON(authorName, pageNo).toString());

				return retBundle;
			} catch (Exception e) {
				return null;
			}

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
			progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
					getResources()
							.getString(R.string.global_loading_str),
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
		protected Bundle doInBackground(String... params) {

			try {
				String albumName = params[0];
				Bundle retBundle = new Bundle();
				retBundle.putString("json",
						userFunction.getAlbumDetailsJSON(albumName).toString());
				return retBundle;
			} catch (Exception e) {
				return null;
			}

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
			progressDialog = ProgressDialog.show(ProfilePageTest.this, "",
					getResources()
							.getString(R.string.global_loading_str),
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
		protected Bundle doInBackground(String... params) {

			try {
				String artistName = params[0];
				Bundle retBundle = new Bundle();
				retBundle.putString("json", userFunction
						.getArtistsAlbumsSearchResultsJSON(artistName)
						.toString());
				return retBundle;
			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			// The dialog is dismissed first because every branch below, including the parse
			// failure, needs it gone.
			progressDialog.dismiss();
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					JSONArray res = new JSONObject(
							NextLevelBundle.getString("json"))
							.getJSONArray("json");
					// An artist with no albums stays on this screen with a toast instead of
					// opening an empty ArtistPage.
					if (res.length() == 0) {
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
							R.string.error_please_try_again, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject j = null;

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			try {
				// Expects eight params: the first four go to the feed request and the last four
				// are copied into the bundle; fewer throws and the task returns null.
				j = userFunction.getChannelFeedsJSON(params[0],
						params[1],
						params[2],
						params[3]);

				// The bundle is kept in a field rather than returned, so onPostExecute reads
				// whatever the most recent getChannelPage task stored.
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", j.toString());
				NewsFeedBundle.putString("groupId", params[4]);
				NewsFeedBundle.putString("groupName", params[5]);
				NewsFeedBundle.putString("groupNoOfMembers", params[6]);
				NewsFeedBundle.putString("isMember", params[7]);

				return j;

			} catch (Exception e) {
				return null;
			}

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
				// Request code 3 identifies this launch when the ChannelPage result comes back.
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}
		}
	}

	private class addComment extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject j;
			try {
				UserFunctions userFunction = new UserFunctions(
						getApplicationContext());
				// The flag is reset before the upload and set to 1 only if addUserCommentAsync
				// returns without throwing; it stays 0 on failure.
				commentUploadedFlag = 0;
				j = userFunction.addUserCommentAsync(params[0]);
				commentUploadedFlag = 1;
				return j;
			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(JSONObject j) {

			// A successful upload shows nothing; only a failure is reported.
			if (j == null)
				Toast.makeText(getBaseContext(),
						R.string.comment_not_uploaded_2, Toast.LENGTH_SHORT)
						.show();

		}

	}

	private class SlideMenuClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}




}
