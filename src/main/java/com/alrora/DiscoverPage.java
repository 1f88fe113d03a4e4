package com.alrora;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The discover feed (getDiscoverFeedJSON, page 1): one row per post, "uploader: message".
 * DiscoverTopicPage shows a topic's feed the same way.
 */
public class DiscoverPage extends ActionBarActivity {
	static final String[] feedKeys = { "getSharedMessagesNewsFeedJSON",
			"getRecommendItemNewsFeedJSON", "getRecommendItemInStoreNewsFeedJSON",
			"getRecommendStoreNewsFeedJSON", "getReviewBusinessNewsFeedJSON",
			"getCheckInNewsFeedJSON" };
	DatabaseHandler dh;
	UserFunctions userFunctions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discoverpage);
		dh = new DatabaseHandler(getApplicationContext());
		userFunctions = new UserFunctions(getApplicationContext());
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
		new getFeed().execute();
	}

	JSONObject loadFeed() {
		return userFunctions.getDiscoverFeedJSON(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101");
	}

	public void populateFeeds(JSONObject json) throws Exception {
		LinearLayout ll = (LinearLayout) findViewById(R.id.discover_feed_ll);
		ll.removeAllViews();
		for (String key : feedKeys) {
			JSONArray items = new JSONArray(json.optString(key, "[]"));
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				TextView row = new TextView(this);
				row.setPadding(10, 10, 10, 10);
				row.setText(item.optString("UploaderName") + ": "
						+ item.optString("MainMessage", item.optString("Review")));
				ll.addView(row);
			}
		}
	}

	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	private class getFeed extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... args) {
			return loadFeed();
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			try {
				populateFeeds(json);
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
