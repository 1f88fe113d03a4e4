/*
 * Part of the stand-in for the app's backend server (see StubServer): what the logged-in home
 * shows, i.e. the sidebar's groups, channels and friends and the overall news feed.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Home {

	/** The sections of the overall news feed, each sent as a string holding a JSON array. */
	private static final String[] FEED_SECTIONS = { "getSharedMessagesNewsFeedJSON",
			"getRecommendItemInStoreNewsFeedJSON", "getRecommendItemNewsFeedJSON",
			"getRecommendStoreNewsFeedJSON", "getReviewBusinessNewsFeedJSON", "getCheckInNewsFeedJSON",
			"getGroupRecommendItemNewsFeedJSON", "getGroupSharedMessagesNewsFeedJSON" };

	private Home() {
	}

	static void addTo(Map<String, StubServer.Endpoint> endpoints) {
		endpoints.put("getUserGroupsChannelsAndFriendsJSON", Home::groupsChannelsAndFriends);
		endpoints.put("getNewsFeedOverallJSON", Home::newsFeedOverall);
	}

	/**
	 * Fields user, token, consumerAlroraId. Rows of strings: "UserGroups" [groupId, groupName,
	 * memberCount], "UserFriends" [friendName, friendshipId, friendId], "UserChannels"
	 * [channelId, channelName, memberCount, isMember "1"/"0"].
	 */
	private static JsonObject groupsChannelsAndFriends(Request request) {
		if (request.user() == null) {
			return Accounts.notLoggedIn();
		}
		Data.User user = Data.users.get(request.get("consumerAlroraId"));
		if (user == null) {
			return StubServer.failure(0, "No such user");
		}
		JsonArray groups = new JsonArray();
		for (Data.Group group : Data.groupsOf(user)) {
			groups.add(row(group.id, group.name, Integer.toString(group.memberIds.size())));
		}
		JsonArray friends = new JsonArray();
		for (Data.Friendship friendship : Data.friendshipsOf(user)) {
			friends.add(row(Data.users.get(friendship.friendId).name(), friendship.id, friendship.friendId));
		}
		JsonArray channels = new JsonArray();
		for (Data.Channel channel : Data.channelsOf(user)) {
			channels.add(row(channel.id, channel.name, Integer.toString(channel.memberIds.size()),
					channel.memberIds.contains(user.id) ? "1" : "0"));
		}
		JsonObject reply = new JsonObject();
		reply.add("UserGroups", groups);
		reply.add("UserFriends", friends);
		reply.add("UserChannels", channels);
		return reply;
	}

	/**
	 * Fields user, token, consumerAlroraId, pageNo, resultsPerPage, Date. One page of the feed
	 * entries the user may see (the user's and friends' posts, and posts to the user's groups),
	 * newest first, sorted into FEED_SECTIONS (Feeds.page).
	 */
	private static JsonObject newsFeedOverall(Request request) {
		if (request.user() == null) {
			return Accounts.notLoggedIn();
		}
		Data.User user = Data.users.get(request.get("consumerAlroraId"));
		if (user == null) {
			return StubServer.failure(0, "No such user");
		}
		List<String> posters = new ArrayList<String>();
		posters.add(user.id);
		for (Data.Friendship friendship : Data.friendshipsOf(user)) {
			posters.add(friendship.friendId);
		}
		List<String> groupIds = new ArrayList<String>();
		for (Data.Group group : Data.groupsOf(user)) {
			groupIds.add(group.id);
		}
		List<Data.FeedItem> visible = new ArrayList<Data.FeedItem>();
		for (int i = Data.feed.size() - 1; i >= 0; i--) {
			Data.FeedItem item = Data.feed.get(i);
			if (item.groupId == null ? posters.contains(item.posterId) : groupIds.contains(item.groupId)) {
				visible.add(item);
			}
		}
		return Feeds.page(request, visible, FEED_SECTIONS);
	}

	private static JsonArray row(String... values) {
		JsonArray row = new JsonArray();
		for (String value : values) {
			row.add(value);
		}
		return row;
	}
}
