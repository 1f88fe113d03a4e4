/*
 * Part of the stand-in for the app's backend server (see StubServer): everything the server
 * stores, in memory, for as long as the JVM runs. Endpoints read and write it with Data locked.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonObject;

final class Data {

	static final class User {
		String id;
		String firstName;
		String lastName;
		String username;
		String email;
		String password;
		String country;
		String city;
		String gender;
		String dateOfBirth;
		/** "" for a personal account; a company account's users share their company's id. */
		String companyId = "";
		/** The GCM registration id the app last sent, "" when none. */
		String regId = "";

		/** The name the app shows: first and last name. */
		String name() {
			return lastName.isEmpty() ? firstName : firstName + " " + lastName;
		}
	}

	/** Two users who are friends; the app passes the friendship's id around as FriendshipId. */
	static final class Friendship {
		String id;
		String userId;
		String friendId;
	}

	static final class Group {
		String id;
		String name;
		String creatorId;
		final List<String> memberIds = new ArrayList<String>();
		/** When it was created, "yyyy-MM-dd HH:mm:ss". */
		String creationDate;
	}

	/** A company's channel; its company's users may be members. */
	static final class Channel {
		String id;
		String name;
		String companyId;
		final List<String> memberIds = new ArrayList<String>();
		String creatorId;
		/** 1 public, 2 private (the app's channelType). */
		String type;
		/** When it was created, "yyyy-MM-dd HH:mm:ss". */
		String creationDate;
	}

	/** A business a user marked as favourite. */
	static final class Favourite {
		String id;
		String userId;
		String businessId;
		String businessName;
		String businessType;
	}

	/**
	 * One entry of a news-feed section (e.g. "getSharedMessagesNewsFeedJSON"), in the shape the
	 * app reads; groupId is null for an entry posted to the poster's friends.
	 */
	static final class FeedItem {
		String id;
		String section;
		String posterId;
		String groupId;
		JsonObject json;
		/** When it was added, in milliseconds (Feeds, Home: later pages leave out what came after their first). */
		long created = System.currentTimeMillis();
	}

	/** A friend request that the receiver has not yet accepted or rejected. */
	static final class FriendRequest {
		String id;
		String fromId;
		String toId;
	}

	/** A user's rating of a place (Places), each value 0 to 5; one per user and place. */
	static final class Rating {
		String userId;
		String businessId;
		double overall;
		double ambience;
		double food;
		double service;
		double fun;
		/** "yyyy-MM-dd HH:mm:ss" */
		String date;
	}

	// Accounts: referral e-mails a user sent.
	/** An e-mail address a user invited to the app. */
	static final class Referral {
		String userId;
		String email;
	}

	/** Users by id, in the order they registered. */
	static final Map<String, User> users = new LinkedHashMap<String, User>();
	/** Issued tokens: token to the id of its user. */
	static final Map<String, String> tokens = new HashMap<String, String>();
	static final List<Friendship> friendships = new ArrayList<Friendship>();
	static final List<Group> groups = new ArrayList<Group>();
	static final List<Channel> channels = new ArrayList<Channel>();
	static final List<Favourite> favourites = new ArrayList<Favourite>();
	/** Feed entries, oldest first. */
	static final List<FeedItem> feed = new ArrayList<FeedItem>();
	static final List<FriendRequest> friendRequests = new ArrayList<FriendRequest>();
	/** Feeds: when each user (by id) last read the notifications, "yyyy-MM-dd HH:mm:ss". */
	static final Map<String, String> lastNotified = new HashMap<String, String>();
	/** Feeds: the discover topics each user (by id) follows. */
	static final Map<String, List<String>> followedTopics = new HashMap<String, List<String>>();
	static final List<Rating> ratings = new ArrayList<Rating>();
	/** Books, films, series, episodes, songs, albums or artists users marked as favourite (Media): businessId the item's id, businessType its share code. */
	static final List<Favourite> itemFavourites = new ArrayList<Favourite>();
	// Accounts: referrals, and the account made for each Facebook token or Slack code.
	static final List<Referral> referrals = new ArrayList<Referral>();
	/** Facebook access token to the id of the user made for it. */
	static final Map<String, String> facebookUsers = new HashMap<String, String>();
	/** Slack authorisation code to the id of the user made for it. */
	static final Map<String, String> slackUsers = new HashMap<String, String>();

	private static int lastId = 1000;

	private Data() {
	}

	/** A new id, unique among everything the server stores. */
	static String newId() {
		lastId++;
		return Integer.toString(lastId);
	}

	/** Issues a new log-in token to the user. */
	static String newToken(User user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.id);
		return token;
	}

	/** Adds an entry to the feed under a new id; groupId null for one posted to the poster's friends. */
	static FeedItem addFeedItem(String section, String posterId, String groupId, JsonObject json) {
		FeedItem item = new FeedItem();
		item.id = newId();
		item.section = section;
		item.posterId = posterId;
		item.groupId = groupId;
		item.json = json;
		feed.add(item);
		return item;
	}

	/** The user whose e-mail address or username this is, or null. */
	static User userByLogin(String login) {
		for (User user : users.values()) {
			if (user.email.equalsIgnoreCase(login) || (!user.username.isEmpty() && user.username.equalsIgnoreCase(login))) {
				return user;
			}
		}
		return null;
	}

	/** The user's friendships, each seen from the user's side. */
	static List<Friendship> friendshipsOf(User user) {
		List<Friendship> found = new ArrayList<Friendship>();
		for (Friendship friendship : friendships) {
			if (friendship.userId.equals(user.id) || friendship.friendId.equals(user.id)) {
				Friendship seen = new Friendship();
				seen.id = friendship.id;
				seen.userId = user.id;
				seen.friendId = friendship.userId.equals(user.id) ? friendship.friendId : friendship.userId;
				found.add(seen);
			}
		}
		return found;
	}

	static List<Group> groupsOf(User user) {
		List<Group> found = new ArrayList<Group>();
		for (Group group : groups) {
			if (group.memberIds.contains(user.id)) {
				found.add(group);
			}
		}
		return found;
	}

	/** The channels of the user's company; none for a personal account. */
	static List<Channel> channelsOf(User user) {
		List<Channel> found = new ArrayList<Channel>();
		for (Channel channel : channels) {
			if (!user.companyId.isEmpty() && channel.companyId.equals(user.companyId)) {
				found.add(channel);
			}
		}
		return found;
	}
}
