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

/**
 * Notifications screen. Holds the background tasks that load notifications,
 * open the related pages, reject friend requests and log the user out.
 */
public class HomePageNotifications extends Fragment {

	Activity parentActivity;
	UserFunctions userFunctions;
	UserFunctions userFunction;
	JSONObject jObject;
	int i;
	DatabaseHandler dh;
	Bundle NewsFeedBundle;
	String[][] FriendRequests;
    String messageType;
    LinearLayout ll_main;

	private class getMovieAboutPage extends
			AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the dialog also cancels the task, so onPostExecute does
							// not run and no page is opened after the user has backed out.
							getMovieAboutPage.this.cancel(true);
							progressDialog.cancel();
						}
					});

			// Only the back key cancels; touches outside the dialog are ignored so a stray tap
			// cannot abort loading.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... params) {
			try {
				Bundle NextLevelBundle = new Bundle();
				// Any failure, including a null result from the lookup, ends in a null bundle,
				// which onPostExecute reports as a retry error.
				NextLevelBundle.putString("json", userFunction
						.searchMovieByID(params[0]).toString());
				return NextLevelBundle;
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(
						parentActivity.getApplicationContext(),
						MovieAboutPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	private class getTVAboutPage extends
			AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							getTVAboutPage.this.cancel(true);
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
				Bundle NextLevelBundle = new Bundle();
				// This calls the movie lookup with the TV id, the same call the movie task makes.
				NextLevelBundle.putString("json", userFunction
						.searchMovieByID(params[0]).toString());
				return NextLevelBundle;
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(
						parentActivity.getApplicationContext(),
						TVAboutPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	private class getTVEpisodeAboutPage extends
			AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							getTVEpisodeAboutPage.this.cancel(true);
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
				Bundle NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction
						.searchTVEpisodeByID(params[0]).toString());
				return NextLevelBundle;
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(
						parentActivity.getApplicationContext(),
						TVSeriesAboutPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	private class getUserFriendsActionBar extends
			AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				// The friends list comes from the local database rather than the server; text that
				// is not valid JSON gives null and an error toast.
				JSONObject j = new JSONObject(dh.getFriends());
				return j;
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			try {
				Intent i = new Intent(parentActivity.getApplicationContext(),
						FriendsPage.class);
				if (j == null) {
					Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				} else {
					i.putExtra("Friends", j.toString());
					startActivity(i);
					parentActivity.overridePendingTransition(
							R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class getUserGroupsActionBar extends
			AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				// Local groups data is parsed the same way; parsing fails give null.
				JSONObject j = new JSONObject(dh.getGroups());
				return j;
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(parentActivity.getApplicationContext(),
					GroupsListPage.class);
			try {
				Gson gson = new Gson();
				if (j == null) {
					Toast.makeText(parentActivity.getApplicationContext(),
							R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				} else {
					i.putExtra("Groups", j.toString());
					startActivity(i);
					parentActivity.overridePendingTransition(
							R.anim.right_slide_in, R.anim.right_slide_out);
				}
			} catch (Exception e) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bundle doInBackground(String... params) {
			UserFunctions userFunction = new UserFunctions(
					parentActivity.getApplicationContext());
			try {
				Bundle subBundle = new Bundle();
				// The news feed is read from the local database; the UserFunctions created above
				// is not used.
				subBundle.putString("json", dh.getNewsFeed());
				return subBundle;
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Bundle Bundle) {

			if (Bundle == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				// This task never creates progressDialog, so the field is still null at this
				// point.
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(
						parentActivity.getApplicationContext(),
						NewsFeedPageTest.class);
				i.putExtras(Bundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}

		}
	}

	private class getUserNotificationsActionBar extends
			AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				NewsFeedBundle = new Bundle();
				// Reads the sixth argument, so the caller must pass at least six values; with
				// fewer, the exception is swallowed and NewsFeedBundle stays empty.
				NewsFeedBundle.putString("messageType", params[5]);
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(parentActivity.getApplicationContext(),
					HomePageNotifications.class);
			// NewsFeedBundle is a field set in doInBackground; this uses whatever that step left
			// in it.
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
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
		protected JSONObject doInBackground(String... params) {
			JSONObject j = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						parentActivity.getApplicationContext());
				// The profile is fetched by the id in params[0]; an exception leaves j null, which
				// the UI reports as an error.
				j = userFunction.getUserProfile(params[0]);
				return j;
			} catch (Exception e) {

			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			Intent i = new Intent(parentActivity.getApplicationContext(),
					ProfilePageTest.class);
			if (j == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				try {
					Gson gson = new Gson();
					i.putExtra("Profile", j.toString());
					startActivity(i);
					parentActivity.overridePendingTransition(
							R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	private class loadUserNotifications extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject j = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						parentActivity.getApplicationContext());
				// Needs five arguments, forwarded in order; an exception leaves j null and the
				// user sees a retry message.
				j = userFunction.getNewsFeedNotificationJSON(params[0],
						params[1], params[2], params[3], params[4]);

			} catch (Exception e) {
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
			} else {
				populateFeeds(j);
				// When the screen was opened to show friend requests, a click is simulated on the
				// icon once the feed is populated, so the list opens without a tap.
				if (messageType.equals("getFriends")) {
					ImageView imageView = (ImageView) ll_main
							.findViewById(R.id.notification_friend_requests);
					imageView.performClick();
				}
			}
		}
	}

	private class logoutUserAsync extends
			AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							logoutUserAsync.this.cancel(true);
							progressDialog.cancel();
						}
					});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject j = null;

			try {
				j = userFunctions.logoutUserServer();
				return j;
			} catch (Exception e) {

			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// Dismissed first so the dialog goes away on every outcome, including the error paths
			// below.
			progressDialog.dismiss();
			if (j == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Logout is treated as successful only when "success" is the integer 101; any
					// other value leaves the session in place and shows an error.
					if (j.getInt("success") == 101) {
						// Local session data is cleared only after the server confirms, so a
						// failed request keeps the user logged in on both sides.
						userFunctions.logoutUser(parentActivity
								.getApplicationContext());
						Intent i = new Intent(
								parentActivity.getApplicationContext(),
								LoginActivity.class);
						// Clear the activities on top of the login screen
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						parentActivity.overridePendingTransition(
								R.anim.right_slide_in, R.anim.right_slide_out);
						parentActivity.finish();
					} else {
						Toast.makeText(parentActivity.getBaseContext(),
								R.string.global_error_try_after_time, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private class rejectFriendRequest extends
			AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							rejectFriendRequest.this.cancel(true);
							progressDialog.cancel();
						}
					});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject j = null;
			UserFunctions userFunction = new UserFunctions(
					parentActivity.getApplicationContext());
			// params[0] is the row index into FriendRequests, passed as a string; a non-numeric
			// value throws here, outside the try, and fails the task.
			int i = Integer.parseInt(params[0]);
			// Runs before the try, so a failure in the request itself is not turned into a null
			// result here; only a failure while reading "success" is.
			j = userFunction.rejectFriendRequestJSON(FriendRequests[i][0]);
			try {
				// The list is shrunk only when the server answers with the string "101"; any other
				// answer returns j unchanged and the list is left as it was.
				if (j.getString("success").equals("101")) {
					int count = 0;
					// Rebuilds the array one row shorter, keeping every row except index i in its
					// original order. The rows are shared, not copied. With three requests and i =
					// 1, rows 0 and 2 become rows 0 and 1.
					String[][] RequestsModified = new String[FriendRequests.length - 1][4];
					for (int k = 0; k < FriendRequests.length; k++) {
						if (k != i) {
							RequestsModified[count] = FriendRequests[k];
							count++;
						}
					}
					// FriendRequests is replaced from the background thread, and onPostExecute
					// reads its new length for the counter.
					FriendRequests = RequestsModified;
					return j;
				}
			} catch (Exception e) {
				j = null;
			}
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if (j == null) {
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				// Starts empty so that a missing "success" key skips the confirmation toast but
				// still refreshes the list.
				String successString = "";
				try {
					successString = j.getString("success");
				} catch (Exception e) {
				}
				if (successString.equals("101")) {
					Toast.makeText(parentActivity.getBaseContext(),
							R.string.gb_friend_requested_declined, Toast.LENGTH_SHORT).show();

				}
				// Clicking the friend-requests icon again redraws the list from the current
				// FriendRequests, so the rejected row disappears.
				ImageView imageView = (ImageView) ll_main
						.findViewById(R.id.notification_friend_requests);
				imageView.performClick();
				TextView tv = (TextView) ll_main
						.findViewById(R.id.tv_notification_friend_requests);
				// Shows the number of requests still pending, for example "+2" after one of three
				// is rejected.
				tv.setText("+"
						+ Integer.toString(FriendRequests.length));
				progressDialog.dismiss();
			}
		}
	}

}
