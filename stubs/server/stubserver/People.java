/*
 * Part of the stand-in for the app's backend server (see StubServer): friends, people search,
 * friend requests, profiles and the own activity feed, groups and channels with their members
 * and feeds.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class People {

	/**
	 * The sections of a group's, channel's or friend conversation's feed, each sent as a string
	 * holding a JSON array.
	 */
	private static final String[] GROUP_FEED_SECTIONS = { "getGroupRecommendItemInStoreNewsFeedJSON",
			"getGroupRecommendItemNewsFeedJSON", "getGroupRecommendStoreNewsFeedJSON",
			"getGroupSharedMessagesNewsFeedJSON", "getGroupCheckInNewsFeedJSON" };

	/**
	 * The sections of a user's own activity feed (the profile): an entry of the news-feed
	 * section X...NewsFeedJSON is in X...HomePageJSON.
	 */
	private static final String[] HOME_PAGE_SECTIONS = { "getSharedMessagesHomePageJSON",
			"getRecommendItemInStoreHomePageJSON", "getRecommendItemHomePageJSON", "getRecommendStoreHomePageJSON",
			"getReviewBusinessHomePageJSON", "getCheckInHomePageJSON" };

	private People() {
	}

	static void addTo(Map<String, StubServer.Endpoint> endpoints) {
		endpoints.put("getUserFriends", People::friends);
		endpoints.put("deleteFriend", People::deleteFriend);
		endpoints.put("getNameSearchJSON", People::nameSearch);
		endpoints.put("getRandomProfile", People::randomProfile);
		endpoints.put("addFriendRequestJSON", People::addFriendRequest);
		endpoints.put("getFriendOfFriendProfileJSON", People::friendOfFriendProfile);
		endpoints.put("getHomePageJSON", People::homePage);
		endpoints.put("getUserGroupsJSON", People::groups);
		endpoints.put("addGroupJSON", People::addGroup);
		endpoints.put("getGroupPageJSON", People::groupPage);
		endpoints.put("getGroupFeedsJSON", People::groupFeed);
		endpoints.put("addGroupSharedMessageMobile", People::addGroupSharedMessage);
		endpoints.put("addMobileGroupSharedItem", People::addGroupSharedItem);
		endpoints.put("addMemberToGroup", People::addMember);
		endpoints.put("removeMemberFromGroup", People::removeMember);
		endpoints.put("deleteGroup", People::deleteGroup);
		endpoints.put("getUserChannelsJSON", People::channels);
		endpoints.put("addchannelMobile", People::addChannel);
		endpoints.put("getChannelPageJSON", People::channelPage);
		endpoints.put("channelFeedMobile", People::channelFeed);
		endpoints.put("joinChannelMobile", People::joinChannel);
		endpoints.put("leaveChannelMobile", People::leaveChannel);
	}

	/** Fields user, token, userId. "FriendsJSON": the profiles of userId's friends. */
	private static JsonObject friends(Request request) {
		if (request.user() == null) {
			return Accounts.notLoggedIn();
		}
		Data.User user = Data.users.get(request.get("userId"));
		if (user == null) {
			return StubServer.failure(0, "No such user");
		}
		JsonArray friends = new JsonArray();
		for (Data.Friendship friendship : Data.friendshipsOf(user)) {
			friends.add(Accounts.profileJson(Data.users.get(friendship.friendId)));
		}
		JsonObject reply = StubServer.success(101);
		reply.add("FriendsJSON", friends);
		return reply;
	}

	/** Fields user, token, ProfileId (the user), FriendProfileId. 101 once the two are no longer friends. */
	private static JsonObject deleteFriend(Request request) {
		Data.User user = request.user();
		if (user == null || !user.id.equals(request.get("ProfileId"))) {
			return Accounts.notLoggedIn();
		}
		Data.Friendship friendship = friendship(user.id, request.get("FriendProfileId"));
		if (friendship == null) {
			return StubServer.failure(0, "Not a friend");
		}
		Data.friendships.remove(friendship);
		return StubServer.success(101);
	}

	/**
	 * Fields user, token, SearchQuery, ConsumerAlroraId. Rows [profileId, name] of the people
	 * whose name holds the query (any case), the searcher left out: "SecondLevel" the friends of
	 * the searcher's friends, "Random" everyone else who matches (friends included: the app
	 * drops the ones it already knows).
	 */
	private static JsonObject nameSearch(Request request) {
		if (request.user() == null) {
			return Accounts.notLoggedIn();
		}
		Data.User user = Data.users.get(request.get("ConsumerAlroraId"));
		if (user == null) {
			return StubServer.failure(0, "No such user");
		}
		String query = request.get("SearchQuery").trim().toUpperCase();
		List<String> friendIds = friendIds(user);
		List<String> secondLevelIds = new ArrayList<String>();
		for (String friendId : friendIds) {
			for (String id : friendIds(Data.users.get(friendId))) {
				if (!id.equals(user.id) && !friendIds.contains(id) && !secondLevelIds.contains(id)) {
					secondLevelIds.add(id);
				}
			}
		}
		JsonArray secondLevel = new JsonArray();
		JsonArray random = new JsonArray();
		for (Data.User other : Data.users.values()) {
			if (other.id.equals(user.id) || !other.name().toUpperCase().contains(query)) {
				continue;
			}
			JsonArray row = new JsonArray();
			row.add(other.id);
			row.add(other.name());
			(secondLevelIds.contains(other.id) ? secondLevel : random).add(row);
		}
		JsonObject reply = StubServer.success(101);
		reply.add("SecondLevel", secondLevel);
		reply.add("Random", random);
		return reply;
	}

	/** Fields user, token, userId. The profile of userId, in ProfileClass's field names. */
	private static JsonObject randomProfile(Request request) {
		if (request.user() == null) {
			return Accounts.notLoggedIn();
		}
		Data.User user = Data.users.get(request.get("userId"));
		if (user == null) {
			return StubServer.failure(0, "No such profile");
		}
		return Accounts.profileJson(user);
	}

	/**
	 * Fields user, token, ProfileId (the user), FriendProfileId. 101 once the request is stored
	 * for the other user to accept; 0 when the two are the same, already friends or a request
	 * between them waits.
	 */
	private static JsonObject addFriendRequest(Request request) {
		Data.User user = request.user();
		if (user == null || !user.id.equals(request.get("ProfileId"))) {
			return Accounts.notLoggedIn();
		}
		Data.User other = Data.users.get(request.get("FriendProfileId"));
		if (other == null || other == user) {
			return StubServer.failure(0, "No such user");
		}
		if (friendship(user.id, other.id) != null) {
			return StubServer.failure(0, "You are already friends");
		}
		for (Data.FriendRequest waiting : Data.friendRequests) {
			if ((waiting.fromId.equals(user.id) && waiting.toId.equals(other.id))
					|| (waiting.fromId.equals(other.id) && waiting.toId.equals(user.id))) {
				return StubServer.failure(0, "A friend request is pending");
			}
		}
		Data.FriendRequest friendRequest = new Data.FriendRequest();
		friendRequest.id = Data.newId();
		friendRequest.fromId = user.id;
		friendRequest.toId = other.id;
		Data.friendRequests.add(friendRequest);
		return StubServer.success(101);
	}

	/**
	 * Fields user, token, ProfileId, FriendOfFriendProfileId. "profileType" "Friend" when the two
	 * are friends, else "Random"; "profileJSON" the profile of FriendOfFriendProfileId.
	 */
	private static JsonObject friendOfFriendProfile(Request request) {
		if (request.user() == null) {
			return Accounts.notLoggedIn();
		}
		Data.User other = Data.users.get(request.get("FriendOfFriendProfileId"));
		if (other == null) {
			return StubServer.failure(0, "No such profile");
		}
		JsonObject reply = StubServer.success(101);
		reply.addProperty("profileType", friendship(request.get("ProfileId"), other.id) != null ? "Friend" : "Random");
		reply.addProperty("profileJSON", Accounts.profileJson(other).toString());
		return reply;
	}

	/**
	 * Fields user, token, consumerAlroraId, pageNo, resultsPerPage, Date. One page of what
	 * consumerAlroraId posted to friends (not to groups), newest first, in HOME_PAGE_SECTIONS
	 * (see feedPage).
	 */
	private static JsonObject homePage(Request request) {
		if (request.user() == null) {
			return Accounts.notLoggedIn();
		}
		List<Data.FeedItem> posts = new ArrayList<Data.FeedItem>();
		for (int i = Data.feed.size() - 1; i >= 0; i--) {
			Data.FeedItem item = Data.feed.get(i);
			if (item.groupId == null && item.posterId.equals(request.get("consumerAlroraId"))) {
				posts.add(item);
			}
		}
		return feedPage(request, posts, HOME_PAGE_SECTIONS, "HomePageJSON");
	}

	/** Fields user, token, consumerAlroraId. "UserGroups": rows [groupId, groupName, memberCount]. */
	private static JsonObject groups(Request request) {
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
		JsonObject reply = StubServer.success(101);
		reply.add("UserGroups", groups);
		return reply;
	}

	/**
	 * Fields user, token, addGroupJSON (a GroupClass: GroupName, Members with their ProfileId).
	 * 101 with the new "groupId"; the user creates it and is a member with the listed users.
	 */
	private static JsonObject addGroup(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		JsonObject json = JsonParser.parseString(request.get("addGroupJSON")).getAsJsonObject();
		String name = json.has("GroupName") ? json.get("GroupName").getAsString().trim() : "";
		if (name.isEmpty()) {
			return StubServer.failure(0, "Please enter a group name");
		}
		Data.Group group = new Data.Group();
		// The app tells a group by the "101" its id starts with (a conversation "100", a channel "102").
		group.id = "101" + Data.newId();
		group.name = name;
		group.creatorId = user.id;
		group.creationDate = now();
		group.memberIds.addAll(memberIds(user, json));
		Data.groups.add(group);
		JsonObject reply = StubServer.success(101);
		reply.addProperty("groupId", group.id);
		return reply;
	}

	/** Fields user, token, groupId. The group as a GroupClass, its members' profiles in "Members". */
	private static JsonObject groupPage(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		Data.Group group = group(request.get("groupId"));
		if (group == null || !group.memberIds.contains(user.id)) {
			return StubServer.failure(0, "No such group");
		}
		return groupJson(group.id, group.name, "Private Group", 1, group.creatorId, group.creationDate, group.memberIds);
	}

	/**
	 * Fields user, token, groupId, pageNo, resultsPerPage, Date. One page of the group's feed for
	 * its members, or of a channel's (the channel page loads its later pages here) for the users
	 * who may see it (see feedPage).
	 */
	private static JsonObject groupFeed(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		String groupId = request.get("groupId");
		Data.Group group = group(groupId);
		if (group != null ? !group.memberIds.contains(user.id) : visibleChannel(user, groupId) == null) {
			return StubServer.failure(0, "No such group");
		}
		return feedPage(request, groupId);
	}

	/**
	 * Fields user, token, GroupSharedMessageClassJSON (a GroupSharedMessages: GroupId,
	 * MainMessage). Posts the message to the group, followed channel or friend conversation
	 * (GroupId a friendship's id) the user belongs to: 101 with its "MessageId" and "Time".
	 */
	private static JsonObject addGroupSharedMessage(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		JsonObject message = JsonParser.parseString(request.get("GroupSharedMessageClassJSON")).getAsJsonObject();
		String groupId = message.has("GroupId") ? message.get("GroupId").getAsString() : "";
		String groupName = placeName(user, groupId);
		if (groupName == null) {
			return StubServer.failure(0, "You are not a member");
		}
		String text = message.has("MainMessage") ? message.get("MainMessage").getAsString() : "";
		Data.FeedItem item = post("getGroupSharedMessagesNewsFeedJSON", user, groupId, groupName);
		item.json.addProperty("MainMessage", text);
		JsonObject reply = StubServer.success(101);
		reply.addProperty("MessageId", item.id);
		reply.addProperty("Time", item.json.get("Time").getAsString());
		return reply;
	}

	/**
	 * Fields user, token, url, message, GroupId. Shares the link, with the message, where
	 * addGroupSharedMessage posts (Feeds.addLink). 101.
	 */
	private static JsonObject addGroupSharedItem(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		String groupName = placeName(user, request.get("GroupId"));
		if (groupName == null) {
			return StubServer.failure(0, "You are not a member");
		}
		if (request.get("url").trim().isEmpty()) {
			return StubServer.failure(0, "Please enter a link");
		}
		Data.FeedItem item = post("getGroupRecommendItemNewsFeedJSON", user, request.get("GroupId"), groupName);
		item.json.addProperty("MainMessage", request.get("message"));
		Feeds.addLink(item.json, request.get("url").trim());
		return StubServer.success(101);
	}

	/**
	 * Fields user, token, ProfileId, GroupId. A member of the group or channel adds the user
	 * ProfileId: 101.
	 */
	private static JsonObject addMember(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		List<String> memberIds = memberIdsOf(request.get("GroupId"));
		Data.User member = Data.users.get(request.get("ProfileId"));
		if (memberIds == null || !memberIds.contains(user.id) || member == null) {
			return StubServer.failure(0, "No such group");
		}
		if (!memberIds.contains(member.id)) {
			memberIds.add(member.id);
		}
		return StubServer.success(101);
	}

	/**
	 * Fields user, token, ProfileId, GroupId. The user leaves (ProfileId the user) or, as its
	 * creator, removes ProfileId from the group or channel: 101.
	 */
	private static JsonObject removeMember(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		String groupId = request.get("GroupId");
		List<String> memberIds = memberIdsOf(groupId);
		String memberId = request.get("ProfileId");
		if (memberIds == null || !memberIds.contains(memberId)
				|| !(memberId.equals(user.id) || user.id.equals(creatorOf(groupId)))) {
			return StubServer.failure(0, "Not a member");
		}
		memberIds.remove(memberId);
		return StubServer.success(101);
	}

	/** Fields user, token, GroupId. Its creator deletes the group or channel, its posts with it: 101. */
	private static JsonObject deleteGroup(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		String groupId = request.get("GroupId");
		if (!user.id.equals(creatorOf(groupId))) {
			return StubServer.failure(0, "Only the group's creator may delete it");
		}
		Data.groups.remove(group(groupId));
		Data.channels.remove(channel(groupId));
		for (Iterator<Data.FeedItem> items = Data.feed.iterator(); items.hasNext();) {
			if (groupId.equals(items.next().groupId)) {
				items.remove();
			}
		}
		return StubServer.success(101);
	}

	/**
	 * Fields user, token, consumerAlroraId. "UserChannels": the channels of the user's company,
	 * rows [channelId, name, memberCount, isMember "1"/"0"]; private channels only for members.
	 */
	private static JsonObject channels(Request request) {
		if (request.user() == null) {
			return Accounts.notLoggedIn();
		}
		Data.User user = Data.users.get(request.get("consumerAlroraId"));
		if (user == null) {
			return StubServer.failure(0, "No such user");
		}
		JsonArray channels = new JsonArray();
		for (Data.Channel channel : Data.channelsOf(user)) {
			boolean member = channel.memberIds.contains(user.id);
			if (member || !"2".equals(channel.type)) {
				channels.add(row(channel.id, channel.name, Integer.toString(channel.memberIds.size()), member ? "1" : "0"));
			}
		}
		JsonObject reply = StubServer.success(101);
		reply.add("UserChannels", channels);
		return reply;
	}

	/**
	 * Fields user, token, addChannelJSON (a GroupClass: GroupName, Members), channelType (1
	 * public, 2 private). A company user creates a channel of the company, with the user and
	 * the listed users as members: 101 with the new "channelId".
	 */
	private static JsonObject addChannel(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		if (user.companyId.isEmpty()) {
			return StubServer.failure(0, "Only company accounts have channels");
		}
		JsonObject json = JsonParser.parseString(request.get("addChannelJSON")).getAsJsonObject();
		String name = json.has("GroupName") ? json.get("GroupName").getAsString().trim() : "";
		if (name.isEmpty()) {
			return StubServer.failure(0, "Please enter a channel name");
		}
		Data.Channel channel = new Data.Channel();
		channel.id = "102" + Data.newId();
		channel.name = name;
		channel.companyId = user.companyId;
		channel.creatorId = user.id;
		channel.type = request.get("channelType");
		channel.creationDate = now();
		channel.memberIds.addAll(memberIds(user, json));
		Data.channels.add(channel);
		JsonObject reply = StubServer.success(101);
		reply.addProperty("channelId", channel.id);
		return reply;
	}

	/** Fields user, token, channelId. The channel as a GroupClass, its members' profiles in "Members". */
	private static JsonObject channelPage(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		Data.Channel channel = visibleChannel(user, request.get("channelId"));
		if (channel == null) {
			return StubServer.failure(0, "No such channel");
		}
		return groupJson(channel.id, channel.name, "2".equals(channel.type) ? "Private Channel" : "Public Channel",
				Integer.parseInt(channel.type), channel.creatorId, channel.creationDate, channel.memberIds);
	}

	/**
	 * Fields user, token, groupId (the channel), pageNo, resultsPerPage, Date. One page of the
	 * channel's feed for the users of its company (see feedPage).
	 */
	private static JsonObject channelFeed(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		Data.Channel channel = visibleChannel(user, request.get("groupId"));
		if (channel == null) {
			return StubServer.failure(0, "No such channel");
		}
		return feedPage(request, channel.id);
	}

	/** Fields user, token, channelId. A user of the channel's company follows a public channel: 101. */
	private static JsonObject joinChannel(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		Data.Channel channel = visibleChannel(user, request.get("channelId"));
		if (channel == null) {
			return StubServer.failure(0, "No such channel");
		}
		if (!channel.memberIds.contains(user.id)) {
			channel.memberIds.add(user.id);
		}
		return StubServer.success(101);
	}

	/** Fields user, token, channelId. The user stops following the channel: 101; else "error" says why. */
	private static JsonObject leaveChannel(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		Data.Channel channel = channel(request.get("channelId"));
		if (channel == null || !channel.memberIds.remove(user.id)) {
			JsonObject reply = StubServer.failure(0, "You do not follow this channel");
			reply.addProperty("error", "You do not follow this channel");
			return reply;
		}
		return StubServer.success(101);
	}

	/** One page of the posts to groupId, newest first, in GROUP_FEED_SECTIONS (see the other feedPage). */
	private static JsonObject feedPage(Request request, String groupId) {
		List<Data.FeedItem> posts = new ArrayList<Data.FeedItem>();
		for (int i = Data.feed.size() - 1; i >= 0; i--) {
			if (groupId.equals(Data.feed.get(i).groupId)) {
				posts.add(Data.feed.get(i));
			}
		}
		return feedPage(request, posts, GROUP_FEED_SECTIONS, "NewsFeedJSON");
	}

	/**
	 * The page pageNo (resultsPerPage entries) of the posts, each under its section with the
	 * ending "NewsFeedJSON" replaced by the given one; "noOfResults" counts the page's entries,
	 * "pageNo" is echoed and "Date" is the time of the first page, which later pages send back.
	 */
	private static JsonObject feedPage(Request request, List<Data.FeedItem> posts, String[] sections, String ending) {
		int pageNo = Integer.parseInt(request.get("pageNo"));
		int perPage = Integer.parseInt(request.get("resultsPerPage"));
		List<Data.FeedItem> page = posts.subList(Math.min(posts.size(), (pageNo - 1) * perPage),
				Math.min(posts.size(), pageNo * perPage));
		JsonObject reply = new JsonObject();
		for (String section : sections) {
			JsonArray entries = new JsonArray();
			for (Data.FeedItem item : page) {
				if (item.section.replace("NewsFeedJSON", ending).equals(section)) {
					entries.add(item.json);
				}
			}
			reply.addProperty(section, entries.toString());
		}
		reply.addProperty("noOfResults", page.size());
		reply.addProperty("pageNo", Integer.toString(pageNo));
		reply.addProperty("Date", pageNo == 1 ? now() : request.get("Date"));
		return reply;
	}

	/** A new post of the user's to groupId, with the fields every group feed card has. */
	private static Data.FeedItem post(String section, Data.User user, String groupId, String groupName) {
		JsonObject json = new JsonObject();
		Data.FeedItem item = Data.addFeedItem(section, user.id, groupId, json);
		json.addProperty("MessageId", item.id);
		json.addProperty("GroupId", groupId);
		json.addProperty("GroupName", groupName);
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
	 * The name of the place the user may post to: a group the user is in, a channel the user
	 * follows, or a friendship of the user's (named by the friend); null for any other id.
	 */
	private static String placeName(Data.User user, String groupId) {
		Data.Group group = group(groupId);
		if (group != null) {
			return group.memberIds.contains(user.id) ? group.name : null;
		}
		Data.Channel channel = channel(groupId);
		if (channel != null) {
			return channel.memberIds.contains(user.id) ? channel.name : null;
		}
		for (Data.Friendship friendship : Data.friendshipsOf(user)) {
			if (friendship.id.equals(groupId)) {
				return Data.users.get(friendship.friendId).name();
			}
		}
		return null;
	}

	/** A GroupClass: the group's or channel's fields and its members' profiles. */
	private static JsonObject groupJson(String id, String name, String description, int type, String creatorId,
			String creationDate, List<String> memberIds) {
		JsonObject json = new JsonObject();
		json.addProperty("GroupId", id);
		json.addProperty("GroupName", name);
		json.addProperty("GroupDescription", description);
		json.addProperty("GroupType", type);
		json.addProperty("GroupCreatorProfileId", creatorId);
		json.addProperty("CreationDate", creationDate);
		JsonArray members = new JsonArray();
		for (String memberId : memberIds) {
			members.add(Accounts.profileJson(Data.users.get(memberId)));
		}
		json.add("Members", members);
		return json;
	}

	/** The creator and the registered users among a GroupClass's Members, each once. */
	private static List<String> memberIds(Data.User creator, JsonObject json) {
		List<String> ids = new ArrayList<String>();
		ids.add(creator.id);
		if (json.has("Members")) {
			for (JsonElement member : json.getAsJsonArray("Members")) {
				String id = member.getAsJsonObject().has("ProfileId") ? member.getAsJsonObject().get("ProfileId").getAsString() : "";
				if (Data.users.containsKey(id) && !ids.contains(id)) {
					ids.add(id);
				}
			}
		}
		return ids;
	}

	private static Data.Friendship friendship(String userId, String friendId) {
		for (Data.Friendship friendship : Data.friendships) {
			if ((friendship.userId.equals(userId) && friendship.friendId.equals(friendId))
					|| (friendship.userId.equals(friendId) && friendship.friendId.equals(userId))) {
				return friendship;
			}
		}
		return null;
	}

	private static List<String> friendIds(Data.User user) {
		List<String> ids = new ArrayList<String>();
		for (Data.Friendship friendship : Data.friendshipsOf(user)) {
			ids.add(friendship.friendId);
		}
		return ids;
	}

	private static Data.Group group(String id) {
		for (Data.Group group : Data.groups) {
			if (group.id.equals(id)) {
				return group;
			}
		}
		return null;
	}

	private static Data.Channel channel(String id) {
		for (Data.Channel channel : Data.channels) {
			if (channel.id.equals(id)) {
				return channel;
			}
		}
		return null;
	}

	/** A channel of the user's company that the user may see: public, or private with the user a member. */
	private static Data.Channel visibleChannel(Data.User user, String id) {
		Data.Channel channel = channel(id);
		if (channel == null || !Data.channelsOf(user).contains(channel)
				|| ("2".equals(channel.type) && !channel.memberIds.contains(user.id))) {
			return null;
		}
		return channel;
	}

	/** The members of the group or channel with this id, null when there is none. */
	private static List<String> memberIdsOf(String id) {
		if (group(id) != null) {
			return group(id).memberIds;
		}
		return channel(id) == null ? null : channel(id).memberIds;
	}

	private static String creatorOf(String id) {
		if (group(id) != null) {
			return group(id).creatorId;
		}
		return channel(id) == null ? null : channel(id).creatorId;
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
