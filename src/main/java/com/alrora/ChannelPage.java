package com.alrora;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * A channel's own feed page, opened from the channel rows of the sidebar and the channels list.
 * It is the group page for a channel: the header adds Follow/Unfollow (the box to post shows
 * only while the user follows), and its details page is ChannelDetailsPage.
 * Extras: "json" (the channel feed), "groupId" (the channel id), "groupName",
 * "groupNoOfMembers", "isMember" ("1" or "0").
 */
public class ChannelPage extends GroupPage {

	String IsMember;

	@Override
	void setUpHeader() {
		super.setUpHeader();
		IsMember = getIntent().getExtras().getString("isMember");
		showMembership();
		((Button) GroupHeader.findViewById(R.id.group_page_follow)).setVisibility(View.VISIBLE);
		((Button) GroupHeader.findViewById(R.id.group_page_follow)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new followChannel().execute(GroupId);
			}
		});
	}

	void showMembership() {
		if ("1".equals(IsMember)) {
			((Button) GroupHeader.findViewById(R.id.group_page_follow)).setText("Unfollow");
			GroupHeader.findViewById(R.id.group_page_postbox).setVisibility(View.VISIBLE);
		} else {
			((Button) GroupHeader.findViewById(R.id.group_page_follow)).setText("Follow");
			GroupHeader.findViewById(R.id.group_page_postbox).setVisibility(View.GONE);
		}
	}

	@Override
	JSONObject getPageJSON() {
		return userFunction.getChannelPageJSON(GroupId);
	}

	@Override
	Class<?> getDetailsPage() {
		return ChannelDetailsPage.class;
	}

	@Override
	JSONObject getFeedJSON() {
		return userFunction.getChannelFeedsJSON(GroupId, "1", "10", "101");
	}

	/**
	 * Follows the channel, or unfollows it when the user already follows it.
	 */
	private class followChannel extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ChannelPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							followChannel.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json_following = null;
			try {
				if ("1".equals(IsMember)) {
					json_following = userFunction.leaveChannelMobile(args[0]);
				} else {
					json_following = userFunction.joinChannelMobile(args[0]);
				}
			} catch (Exception e) {
				json_following = null;
			}
			return json_following;
		}

		@Override
		protected void onPostExecute(JSONObject json_following) {
			progressDialog.dismiss();
			try {
				if (json_following.getInt("success") == 101) {
					IsMember = "1".equals(IsMember) ? "0" : "1";
					showMembership();
				} else {
					Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
