package com.alrora;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * One discover topic (extras "topicId", "topicName"): its name, a Follow/Following switch kept
 * in step with the followed topics stored in DatabaseHandler (UserDiscoverTopics), and the
 * topic's feed (getDiscoverFeedTopicJSON, page 1), shown as DiscoverPage shows its feed.
 */
public class DiscoverTopicPage extends DiscoverPage {
	String topicId, topicName;
	Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle TopicBundle = getIntent().getExtras();
		topicId = TopicBundle.getString("topicId");
		topicName = TopicBundle.getString("topicName");
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.discover_title)).setText(topicName);
		TextView tvFollow = (TextView) findViewById(R.id.discover_follow);
		tvFollow.setVisibility(View.VISIBLE);
		tvFollow.setText(userTopics().contains(topicId) ? "Following" : "Follow");
		tvFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new followTopic().execute(topicId);
			}
		});
	}

	@Override
	JSONObject loadFeed() {
		return userFunctions.getDiscoverFeedTopicJSON(topicId, "1", "10", "101");
	}

	ArrayList<String> userTopics() {
		return new ArrayList<String>(Arrays.asList(gson.fromJson(dh.getUserDiscoverTopics(), String[].class)));
	}

	/**
	 * followTopicMobile toggles: success "101" with follow "1" means followed, "0" unfollowed
	 * (as HomePage reads it).
	 */
	private class followTopic extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... args) {
			return userFunctions.followTopicMobile(args[0]);
		}

		@Override
		protected void onPostExecute(JSONObject jObj) {
			try {
				ArrayList<String> topics = userTopics();
				topics.remove(topicId);
				if (jObj.getString("success").equals("101") && jObj.getString("follow").equals("1")) {
					topics.add(topicId);
					Toast.makeText(getBaseContext(), "Followed!", Toast.LENGTH_SHORT).show();
					((TextView) findViewById(R.id.discover_follow)).setText("Following");
				} else if (jObj.getString("success").equals("101") && jObj.getString("follow").equals("0")) {
					Toast.makeText(getBaseContext(), "Unfollowed!", Toast.LENGTH_SHORT).show();
					((TextView) findViewById(R.id.discover_follow)).setText("Follow");
				} else {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					return;
				}
				dh.setUserDiscoverTopics(gson.toJson(topics));
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
