/*
 * Puts records straight into the stub server's Data so feeds tests start from a known state. Each
 * helper holds the Data.class lock while it draws an id and appends one record.
 */
package stubserver;

import com.google.gson.JsonParser;

/**
 * Test set-up for the feeds tests: what endpoints of other areas (a friend request sent, an item
 * shared or a check-in) or an earlier test step put in the stub server's Data.
 */
public final class FeedsRecords {

	private FeedsRecords() {
	}

	/** A friend request from one user to the other, as addFriendRequestJSON stores it. */
	public static void friendRequest(String fromId, String toId) {
		synchronized (Data.class) {
			Data.FriendRequest request = new Data.FriendRequest();
			request.id = Data.newId();
			request.fromId = fromId;
			request.toId = toId;
			Data.friendRequests.add(request);
		}
	}

	/** Makes the two users friends, as an accepted friend request does; returns the friendship's id. */
	public static String befriend(String userId, String friendId) {
		synchronized (Data.class) {
			Data.Friendship friendship = new Data.Friendship();
			// Prefixes "100" to the fresh id, so a newId of "1005" gives the friendship the id
			// "1001005".
			friendship.id = "100" + Data.newId();
			friendship.userId = userId;
			friendship.friendId = friendId;
			Data.friendships.add(friendship);
			return friendship.id;
		}
	}

	/** A feed entry (json: its fields), carrying its id as "MessageId"; returns the id. */
	public static String feedItem(String section, String posterId, String groupId, String json) {
		synchronized (Data.class) {
			// Json that is malformed, or that is not an object, throws here, before any entry is
			// added.
			Data.FeedItem item = Data.addFeedItem(section, posterId, groupId, JsonParser.parseString(json).getAsJsonObject());
			// The stored entry keeps this same JsonObject, so the id written after adding still
			// shows in the feed.
			item.json.addProperty("MessageId", item.id);
			return item.id;
		}
	}
}
