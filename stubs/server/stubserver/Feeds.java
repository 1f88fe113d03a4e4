/*
 * Part of the stand-in for the app's backend server (see StubServer): the feeds and what is posted to them, i.e. posts, likes, comments, a friend's conversation, notifications and friend requests, the discover feed and its topics.
 *
 * Likes and comments are kept inside the feed entry they belong to (its "LikesProfileIds" and
 * "Comments"), found by the entry's id (Data.FeedItem.id, which every entry carries as
 * "MessageId"), so every feed that sends the entry shows them.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Feeds {

	/** The sections of a feed of entries posted to the poster's friends. */
	private static final String[] PERSONAL_SECTIONS = { "getSharedMessagesNewsFeedJSON",
			"getRecommendItemInStoreNewsFeedJSON", "getRecommendItemNewsFeedJSON", "getRecommendStoreNewsFeedJSON",
			"getReviewBusinessNewsFeedJSON", "getCheckInNewsFeedJSON" };

	/** The sections of a feed of entries posted to a group, channel or friend conversation. */
	private static final String[] GROUP_SECTIONS = { "getGroupSharedMessagesNewsFeedJSON",
			"getGroupRecommendItemInStoreNewsFeedJSON", "getGroupRecommendItemNewsFeedJSON",
			"getGroupRecommendStoreNewsFeedJSON", "getGroupCheckInNewsFeedJSON" };

	/** The format of a feed page's "Date", which the app only sends back. */
	private static final String PAGE_DATE = "yyyy-MM-dd HH:mm:ss.SSS";

	/** LastNotifiedDate of a user who never read the notifications. */
	private static final String NEVER = "2000-01-01 00:00:00";

	private Feeds() {
	}

	static void addTo(Map<String, StubServer.Endpoint> endpoints) {
		endpoints.put("addUserSharedMessage", Feeds::addSharedMessage);
		endpoints.put("addMobileSharedItem", Feeds::addSharedItem);
		endpoints.put("addMessageLike", Feeds::addLike);
		endpoints.put("addUserComment", Feeds::addComment);
		endpoints.put("getFriendFeedsJSON", Feeds::friendFeed);
		endpoints.put("getNewsFeedNotificationJSON", Feeds::notifications);
		endpoints.put("acceptFriendRequestJSON", Feeds::acceptFriendRequest);
		endpoints.put("rejectFriendRequestJSON", Feeds::rejectFriendRequest);
		endpoints.put("getDiscoverFeedJSON", Feeds::discoverFeed);
		endpoints.put("displayDiscoverTopicMobile", Feeds::discoverTopicFeed);
		endpoints.put("followtopicmobile", Feeds::followTopic);
		endpoints.put("getUserTopicsMobile", Feeds::userTopics);
		endpoints.put("gettopicsearchmobile", Feeds::searchTopics);
	}

	/**
	 * Fields user, token, SharedMessageClassJSON (a SharedMessages: MainMessage). Posts the
	 * message to the user's friends: 101 with its "MessageId" and "Time"; an empty message is
	 * refused.
	 */
	private static JsonObject addSharedMessage(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		JsonObject message = JsonParser.parseString(request.get("SharedMessageClassJSON")).getAsJsonObject();
		String text = message.has("MainMessage") ? message.get("MainMessage").getAsString() : "";
		if (text.trim().isEmpty()) {
			return StubServer.failure(0, "Please enter a message");
		}
		Data.FeedItem item = post("getSharedMessagesNewsFeedJSON", user);
		item.json.addProperty("MainMessage", text);
		JsonObject reply = StubServer.success(101);
		reply.addProperty("MessageId", item.id);
		reply.addProperty("Time", item.json.get("Time").getAsString());
		return reply;
	}

	/**
	 * Fields user, token, url, message. Shares the link, with the message, to the user's friends
	 * (addLink). 101; an empty link is refused.
	 */
	private static JsonObject addSharedItem(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		if (request.get("url").trim().isEmpty()) {
			return StubServer.failure(0, "Please enter a link");
		}
		Data.FeedItem item = post("getRecommendItemNewsFeedJSON", user);
		item.json.addProperty("MainMessage", request.get("message"));
		addLink(item.json, request.get("url").trim());
		return StubServer.success(101);
	}

	/**
	 * The item fields of a shared link: a YouTube video (RecoType 6001, ItemId the video's id, which
	 * the cards look up with videos.list) or any other link (6002, titled by its address).
	 */
	static void addLink(JsonObject json, String url) {
		int video = url.indexOf("youtube.com/watch?v=");
		json.addProperty("RecoType", video < 0 ? 6002 : 6001);
		json.addProperty("ItemId", video < 0 ? url : url.substring(video + "youtube.com/watch?v=".length()));
		json.addProperty("ItemName", "");
		json.addProperty("PageLink", url);
		json.addProperty("Description", "");
	}

	/**
	 * Fields user, token, ThreadId (the entry's MessageId), ProfileId. The user likes an entry the
	 * user can see: 101; 0 with a message when the user already likes it or can't see it.
	 */
	private static JsonObject addLike(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		Data.FeedItem item = visibleItem(user, request.get("ThreadId"));
		if (item == null) {
			return StubServer.failure(0, "No such message");
		}
		JsonArray likes = item.json.getAsJsonArray("LikesProfileIds");
		for (JsonElement like : likes) {
			if (like.getAsJsonObject().get("LikerProfileId").getAsString().equals(user.id)) {
				return StubServer.failure(0, "You already like this");
			}
		}
		JsonObject like = new JsonObject();
		like.addProperty("LikeId", Data.newId());
		like.addProperty("LikeThreadId", item.id);
		like.addProperty("LikerName", user.name());
		like.addProperty("LikerProfileId", user.id);
		like.addProperty("Time", now());
		likes.add(like);
		return StubServer.success(101);
	}

	/**
	 * Fields user, token, CommentClassJSON (a SharedMessageComment: CommentThreadId, the entry's
	 * MessageId, and Comment). The user's comment on an entry the user can see; it makes the entry
	 * the newest (LastModifiedTime). Replies with the stored comment and success 101; 0 with a
	 * message for an empty comment or an entry the user can't see.
	 */
	private static JsonObject addComment(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		JsonObject sent = JsonParser.parseString(request.get("CommentClassJSON")).getAsJsonObject();
		Data.FeedItem item = visibleItem(user, sent.has("CommentThreadId") ? sent.get("CommentThreadId").getAsString() : "");
		String text = sent.has("Comment") ? sent.get("Comment").getAsString() : "";
		if (item == null) {
			return StubServer.failure(0, "No such message");
		}
		if (text.trim().isEmpty()) {
			return StubServer.failure(0, "Please enter a comment");
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("MessageId", Data.newId());
		comment.addProperty("CommentThreadId", item.id);
		comment.addProperty("CommentatorProfileId", user.id);
		comment.addProperty("UploaderName", user.name());
		comment.addProperty("Comment", text);
		comment.addProperty("Time", now());
		comment.addProperty("LastModifiedTime", System.currentTimeMillis());
		item.json.getAsJsonArray("Comments").add(comment);
		item.json.addProperty("LastModifiedTime", System.currentTimeMillis());
		JsonObject reply = comment.deepCopy();
		reply.addProperty("success", 101);
		return reply;
	}

	/**
	 * Fields user, token, pageNo, resultsPerPage, Date, friendId, userId. One page of the user's
	 * conversation with the friend (entries posted to their friendship), newest first, in the
	 * group sections; "FriendshipId" names the conversation.
	 */
	private static JsonObject friendFeed(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		Data.Friendship friendship = null;
		for (Data.Friendship candidate : Data.friendshipsOf(user)) {
			if (candidate.friendId.equals(request.get("friendId"))) {
				friendship = candidate;
			}
		}
		if (friendship == null) {
			return StubServer.failure(0, "Not a friend");
		}
		List<Data.FeedItem> items = new ArrayList<Data.FeedItem>();
		for (int i = Data.feed.size() - 1; i >= 0; i--) {
			if (friendship.id.equals(Data.feed.get(i).groupId)) {
				items.add(Data.feed.get(i));
			}
		}
		JsonObject reply = page(request, items, GROUP_SECTIONS);
		reply.addProperty("FriendshipId", friendship.id);
		return reply;
	}

	/**
	 * Fields user, token, consumerAlroraId, pageNo, resultsPerPage, Date, LastNotifiedTempString.
	 * One page of what concerns the user, latest activity first: the user's own entries and those
	 * the user commented on, once someone else commented on them, and the entries others posted
	 * to the user's groups, channels and conversations; in the personal and group sections. Also
	 * "FriendRequestsJSON", the requests to the user, rows [requestId, fromId, firstName,
	 * lastName, fromId], and "LastNotifiedDate": on page 1 the time the user last asked for page
	 * 1 (which this request then makes now), on later pages LastNotifiedTempString.
	 */
	private static JsonObject notifications(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		List<String> placeIds = placeIds(user);
		List<Data.FeedItem> items = new ArrayList<Data.FeedItem>();
		for (Data.FeedItem item : Data.feed) {
			boolean concerned = item.posterId.equals(user.id) || commenters(item).contains(user.id);
			boolean othersCommented = false;
			for (String commenter : commenters(item)) {
				othersCommented |= !commenter.equals(user.id);
			}
			if ((concerned && othersCommented)
					|| (item.groupId != null && placeIds.contains(item.groupId) && !item.posterId.equals(user.id))) {
				items.add(item);
			}
		}
		items.sort((a, b) -> Long.compare(lastModified(b), lastModified(a)));

		JsonObject reply = page(request, items, PERSONAL_SECTIONS);
		JsonObject groupPage = page(request, items, GROUP_SECTIONS);
		for (String section : GROUP_SECTIONS) {
			reply.add(section, groupPage.get(section));
		}
		JsonArray requests = new JsonArray();
		for (Data.FriendRequest friendRequest : Data.friendRequests) {
			if (friendRequest.toId.equals(user.id)) {
				Data.User from = Data.users.get(friendRequest.fromId);
				requests.add(row(friendRequest.id, from.id, from.firstName, from.lastName, from.id));
			}
		}
		reply.addProperty("FriendRequestsJSON", requests.toString());
		if (request.get("pageNo").equals("1")) {
			String lastNotified = Data.lastNotified.get(user.id);
			reply.addProperty("LastNotifiedDate", lastNotified == null ? NEVER : lastNotified);
			Data.lastNotified.put(user.id, now());
		} else {
			reply.addProperty("LastNotifiedDate", request.get("LastNotifiedTempString"));
		}
		return reply;
	}

	/**
	 * Fields user, token, RequestId. The receiver of the request accepts it: the two become
	 * friends (a friendship whose id starts with "100", as the app tells conversations by it).
	 * 101.
	 */
	private static JsonObject acceptFriendRequest(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		Data.FriendRequest friendRequest = friendRequest(user, request.get("RequestId"));
		if (friendRequest == null) {
			return StubServer.failure(0, "No such friend request");
		}
		Data.friendRequests.remove(friendRequest);
		Data.Friendship friendship = new Data.Friendship();
		friendship.id = "100" + Data.newId();
		friendship.userId = friendRequest.fromId;
		friendship.friendId = user.id;
		Data.friendships.add(friendship);
		return StubServer.success(101);
	}

	/** Fields user, token, RequestId. The receiver of the request rejects it. 101. */
	private static JsonObject rejectFriendRequest(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		Data.FriendRequest friendRequest = friendRequest(user, request.get("RequestId"));
		if (friendRequest == null) {
			return StubServer.failure(0, "No such friend request");
		}
		Data.friendRequests.remove(friendRequest);
		return StubServer.success(101);
	}

	/**
	 * Fields user, token, consumerAlroraId, pageNo, resultsPerPage, Date. One page of what
	 * everyone posted to their friends, newest first, in the personal sections.
	 */
	private static JsonObject discoverFeed(Request request) {
		if (request.user() == null) {
			return Accounts.notLoggedIn();
		}
		return page(request, discoverable(""), PERSONAL_SECTIONS);
	}

	/**
	 * Fields user, token, consumerAlroraId (the topic's id, which is its name), pageNo,
	 * resultsPerPage, Date. The discover feed's entries whose message or item name holds the
	 * topic, as getDiscoverFeedJSON sends them.
	 */
	private static JsonObject discoverTopicFeed(Request request) {
		if (request.user() == null) {
			return Accounts.notLoggedIn();
		}
		return page(request, discoverable(request.get("consumerAlroraId")), PERSONAL_SECTIONS);
	}

	/**
	 * Fields user, token, topicId. Follows the topic, or unfollows it when the user follows it:
	 * success 101 and "follow" "1" or "0".
	 */
	private static JsonObject followTopic(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		List<String> topics = Data.followedTopics.get(user.id);
		if (topics == null) {
			topics = new ArrayList<String>();
			Data.followedTopics.put(user.id, topics);
		}
		boolean follows = !topics.remove(request.get("topicId"));
		if (follows) {
			topics.add(request.get("topicId"));
		}
		JsonObject reply = StubServer.success(101);
		reply.addProperty("follow", follows ? "1" : "0");
		return reply;
	}

	/**
	 * Fields user, token. The topics the user follows (followtopicmobile): success 101,
	 * "selectedTopics" (a string holding a JSON array of their ids) and "allTopics", each with its
	 * "topic" (id) and "name"; a topic's id is its name.
	 */
	private static JsonObject userTopics(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		JsonArray selected = new JsonArray();
		JsonArray all = new JsonArray();
		for (String topic : Data.followedTopics.getOrDefault(user.id, new ArrayList<String>())) {
			selected.add(topic);
			JsonObject row = new JsonObject();
			row.addProperty("topic", topic);
			row.addProperty("name", topic);
			all.add(row);
		}
		JsonObject reply = StubServer.success(101);
		reply.addProperty("selectedTopics", selected.toString());
		reply.add("allTopics", all);
		return reply;
	}

	/**
	 * Fields user, token, term. The topics anyone follows whose name holds the term, ignoring
	 * case: success 101 and "topics", each with its "name" and "id" (the same).
	 */
	private static JsonObject searchTopics(Request request) {
		if (request.user() == null) {
			return Accounts.notLoggedIn();
		}
		List<String> found = new ArrayList<String>();
		for (List<String> topics : Data.followedTopics.values()) {
			for (String topic : topics) {
				if (topic.toLowerCase().contains(request.get("term").trim().toLowerCase()) && !found.contains(topic)) {
					found.add(topic);
				}
			}
		}
		JsonArray rows = new JsonArray();
		for (String topic : found) {
			JsonObject row = new JsonObject();
			row.addProperty("name", topic);
			row.addProperty("id", topic);
			rows.add(row);
		}
		JsonObject reply = StubServer.success(101);
		reply.add("topics", rows);
		return reply;
	}

	/** A new entry of the user's to the user's friends, with the fields every feed card has. */
	private static Data.FeedItem post(String section, Data.User user) {
		JsonObject json = new JsonObject();
		Data.FeedItem item = Data.addFeedItem(section, user.id, null, json);
		json.addProperty("MessageId", item.id);
		json.addProperty("UploaderProfileId", user.id);
		json.addProperty("UploaderName", user.name());
		json.addProperty("Time", now());
		json.addProperty("LastModifiedTime", System.currentTimeMillis());
		json.addProperty("PlatformType", 1);
		json.add("Comments", new JsonArray());
		json.add("LikesProfileIds", new JsonArray());
		return item;
	}

	/**
	 * The entry with this id, when the user may see it: the user's or a friend's entry to
	 * friends, or one in a group, channel or conversation of the user's; else null.
	 */
	private static Data.FeedItem visibleItem(Data.User user, String id) {
		List<String> posterIds = new ArrayList<String>();
		posterIds.add(user.id);
		for (Data.Friendship friendship : Data.friendshipsOf(user)) {
			posterIds.add(friendship.friendId);
		}
		List<String> placeIds = placeIds(user);
		for (Data.FeedItem item : Data.feed) {
			if (item.id.equals(id)) {
				return (item.groupId == null ? posterIds.contains(item.posterId) : placeIds.contains(item.groupId)) ? item : null;
			}
		}
		return null;
	}

	/** The ids of the user's groups, channels and friendships. */
	private static List<String> placeIds(Data.User user) {
		List<String> ids = new ArrayList<String>();
		for (Data.Group group : Data.groupsOf(user)) {
			ids.add(group.id);
		}
		for (Data.Channel channel : Data.channels) {
			if (channel.memberIds.contains(user.id)) {
				ids.add(channel.id);
			}
		}
		for (Data.Friendship friendship : Data.friendshipsOf(user)) {
			ids.add(friendship.id);
		}
		return ids;
	}

	private static List<String> commenters(Data.FeedItem item) {
		List<String> ids = new ArrayList<String>();
		if (item.json.has("Comments")) {
			for (JsonElement comment : item.json.getAsJsonArray("Comments")) {
				ids.add(comment.getAsJsonObject().get("CommentatorProfileId").getAsString());
			}
		}
		return ids;
	}

	/** The entries posted to friends whose message or item name holds the topic, newest first. */
	private static List<Data.FeedItem> discoverable(String topic) {
		List<Data.FeedItem> items = new ArrayList<Data.FeedItem>();
		for (int i = Data.feed.size() - 1; i >= 0; i--) {
			Data.FeedItem item = Data.feed.get(i);
			String text = (text(item, "MainMessage") + " " + text(item, "ItemName")).toLowerCase();
			if (item.groupId == null && text.contains(topic.toLowerCase())) {
				items.add(item);
			}
		}
		return items;
	}

	private static long lastModified(Data.FeedItem item) {
		return item.json.has("LastModifiedTime") ? item.json.get("LastModifiedTime").getAsLong() : 0;
	}

	private static String text(Data.FeedItem item, String key) {
		return item.json.has(key) ? item.json.get(key).getAsString() : "";
	}

	/**
	 * The page pageNo of resultsPerPage entries, each section sent as a string holding a JSON
	 * array; "noOfResults" counts the page's entries, "pageNo" is echoed and "Date" is the time
	 * of the first page, which later pages send back: they leave out the entries added after it,
	 * so no entry moves on to a page already sent.
	 */
	static JsonObject page(Request request, List<Data.FeedItem> items, String[] sections) {
		int pageNo = Integer.parseInt(request.get("pageNo"));
		int perPage = Integer.parseInt(request.get("resultsPerPage"));
		long until = until(request);
		items = new ArrayList<Data.FeedItem>(items);
		items.removeIf(item -> item.created > until);
		List<Data.FeedItem> page = items.subList(Math.min(items.size(), (pageNo - 1) * perPage),
				Math.min(items.size(), pageNo * perPage));
		JsonObject reply = new JsonObject();
		for (String section : sections) {
			JsonArray entries = new JsonArray();
			for (Data.FeedItem item : page) {
				if (item.section.equals(section)) {
					entries.add(item.json);
				}
			}
			reply.addProperty(section, entries.toString());
		}
		reply.addProperty("noOfResults", page.size());
		reply.addProperty("pageNo", Integer.toString(pageNo));
		reply.addProperty("Date", date(until));
		return reply;
	}

	/**
	 * The time a feed page shows the entries up to: now for page 1, else the "Date" that page 1
	 * sent (to the millisecond); now when the request's "Date" is none of those.
	 */
	static long until(Request request) {
		if (!request.get("pageNo").equals("1")) {
			try {
				return new SimpleDateFormat(PAGE_DATE).parse(request.get("Date")).getTime();
			} catch (ParseException e) {
				// a caller that sends no page-1 date gets the entries up to now
			}
		}
		return System.currentTimeMillis();
	}

	/** A feed page's "Date". */
	static String date(long time) {
		return new SimpleDateFormat(PAGE_DATE).format(new Date(time));
	}

	private static Data.FriendRequest friendRequest(Data.User receiver, String id) {
		for (Data.FriendRequest friendRequest : Data.friendRequests) {
			if (friendRequest.id.equals(id) && friendRequest.toId.equals(receiver.id)) {
				return friendRequest;
			}
		}
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonArray row(String... values) {
		JsonArray row = new JsonArray();
		for (String value : values) {
			row.add(value);
		}
		return row;
	}
}
