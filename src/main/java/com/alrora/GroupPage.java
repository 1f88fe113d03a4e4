package com.alrora;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import alrora.social.group.notifications.GroupSharedMessageComment;
import alrora.social.group.notifications.GroupSharedMessageLike;
import alrora.social.group.notifications.GroupSharedMessages;

/**
 * A group's own feed page, opened from the group rows of the sidebar and the groups list. The feed
 * is drawn, liked, commented and paged as NotificationUpdateGroupPage does it; on top of it sit
 * the group's name and member count (tap: GroupDetailsPage) and a box to post to the group.
 * Extras: "json" (the group feed), "groupId", "groupName", "groupNoOfMembers".
 */
public class GroupPage extends NotificationUpdateGroupPage {

	LinearLayout GroupHeader;

	/**
	 * Draws the feed of the extra (cached on the phone, empty for a group never opened here), then
	 * loads the first page from the server and draws it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new GetGroupFeed().execute();
	}

	/**
	 * Draws the feed, hides the "go to group page" bar (it would lead back here) and puts the
	 * header back on top, as populateFeeds empties the page each time.
	 */
	@Override
	public void populateFeeds(JSONObject jFeedsObject) {
		super.populateFeeds(jFeedsObject);
		findViewById(R.id.relativeLayout332).setVisibility(View.GONE);
		if (GroupHeader == null) {
			setUpHeader();
		}
		if (GroupHeader.getParent() == null) {
			centreLayout.addView(GroupHeader, 0);
		}
	}

	void setUpHeader() {
		Bundle PreviousLevelBundle = getIntent().getExtras();
		GroupHeader = (LinearLayout) layoutInflater.inflate(R.layout.grouppage, null);
		((TextView) GroupHeader.findViewById(R.id.group_page_title)).setText(PreviousLevelBundle.getString("groupName")
				+ "\n" + PreviousLevelBundle.getString("groupNoOfMembers") + " members");
		((TextView) GroupHeader.findViewById(R.id.group_page_title)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetGroupInfo().execute(GroupId);
			}
		});
		((Button) GroupHeader.findViewById(R.id.group_page_post)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = ((EditText) GroupHeader.findViewById(R.id.group_page_message)).getText().toString();
				String link = ((EditText) GroupHeader.findViewById(R.id.group_page_link)).getText().toString();
				if (link.trim().length() > 0) {
					new PostGroupMessage().execute(message, link.trim());
				} else if (message.trim().length() > 0) {
					new PostGroupMessage().execute(message);
				}
			}
		});
	}

	JSONObject getPageJSON() {
		return userFunction.getGroupPageJSON(GroupId);
	}

	Class<?> getDetailsPage() {
		return GroupDetailsPage.class;
	}

	JSONObject getFeedJSON() {
		return userFunction.getGroupFeedsJSON(GroupId, "1", "10", "101");
	}

	/**
	 * GroupDetailsPage answers with result 2: MESSAGE "101" when the user left or deleted the
	 * group, so its page closes too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2 && data != null && "101".equals(data.getStringExtra("MESSAGE"))) {
			finish();
		}
	}

	private class GetGroupFeed extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... args) {
			return getFeedJSON();
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// A failed load keeps the feed drawn from the extra.
			if (json != null) {
				populateFeeds(json);
			}
		}
	}

	/**
	 * Opens the details page with the group (json) and the user's friends (jsonFriends), from
	 * which members can be added.
	 */
	private class GetGroupInfo extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(GroupPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							GetGroupInfo.this.cancel(true);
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
				JSONObject jObjectReturn = getPageJSON();
				JSONObject jObjectFriends = userFunction.getUserFriends(dh.getUserDetails().get("consumerAlroraId"));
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
			progressDialog.dismiss();
			if (GroupDetailsBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(getApplicationContext(), getDetailsPage());
				i.putExtras(GroupDetailsBundle);
				startActivityForResult(i, 2);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}

	/**
	 * Posts the message to the group (or, given a link as well, shares the link with it), then
	 * reloads the first page of the feed and draws it.
	 */
	private class PostGroupMessage extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(GroupPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							PostGroupMessage.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = null;
			try {
				if (args.length > 1) {
					// A link is shared with the message; only success 101 means it was posted.
					if (userFunction.addMobileGroupSharedItem(args[1], args[0], GroupId).getInt("success") != 101) {
						return null;
					}
					return getFeedJSON();
				}
				GroupSharedMessages message = new GroupSharedMessages();
				message.setGroupId(GroupId);
				message.setGroupName(GroupName);
				message.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
				message.setUploaderName(dh.getUserDetails().get("name"));
				message.setMainMessage(args[0]);
				message.setPlatformType(1);
				message.setComments(new GroupSharedMessageComment[0]);
				message.setLikesProfileIds(new GroupSharedMessageLike[0]);
				// The reply carries the new message's id; without it the post failed.
				userFunction.addGroupSharedMessage(gson.toJson(message)).getString("MessageId");
				json = getFeedJSON();
			} catch (Exception e) {
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			progressDialog.dismiss();
			if (json == null) {
				Toast.makeText(getBaseContext(), R.string.error_uploading_message, Toast.LENGTH_SHORT).show();
			} else {
				((EditText) GroupHeader.findViewById(R.id.group_page_message)).setText("");
				((EditText) GroupHeader.findViewById(R.id.group_page_link)).setText("");
				populateFeeds(json);
			}
		}
	}
}
