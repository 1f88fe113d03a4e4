package stubserver;

/**
 * Test set-up for the people tests: what another issue's endpoint (a friend request accepted)
 * or no app screen (a company account, made on the company's web page) puts in the stub
 * server's Data.
 */
public final class PeopleRecords {

	private PeopleRecords() {
	}

	/** Makes the two users friends, as an accepted friend request does. */
	public static void befriend(String userId, String friendId) {
		synchronized (Data.class) {
			Data.Friendship friendship = new Data.Friendship();
			friendship.id = Data.newId();
			friendship.userId = userId;
			friendship.friendId = friendId;
			Data.friendships.add(friendship);
		}
	}

	/** Makes the user a user of the company. */
	public static void joinCompany(String userId, String companyId) {
		synchronized (Data.class) {
			Data.users.get(userId).companyId = companyId;
		}
	}

	/** Whether a friend request from one user to the other waits. */
	public static boolean friendRequestWaits(String fromId, String toId) {
		synchronized (Data.class) {
			for (Data.FriendRequest request : Data.friendRequests) {
				if (request.fromId.equals(fromId) && request.toId.equals(toId)) {
					return true;
				}
			}
			return false;
		}
	}

	/** Adds a message the user posted to friends, as the feeds' posting endpoint stores it. */
	public static void post(String userId, String message) {
		synchronized (Data.class) {
			com.google.gson.JsonObject json = new com.google.gson.JsonObject();
			Data.FeedItem item = Data.addFeedItem("getSharedMessagesNewsFeedJSON", userId, null, json);
			json.addProperty("MessageId", item.id);
			json.addProperty("MainMessage", message);
			json.addProperty("UploaderProfileId", userId);
			json.addProperty("UploaderName", Data.users.get(userId).name());
			json.addProperty("Time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			json.addProperty("LastModifiedTime", Long.parseLong(item.id));
			json.addProperty("PlatformType", 1);
			json.add("Comments", new com.google.gson.JsonArray());
			json.add("LikesProfileIds", new com.google.gson.JsonArray());
		}
	}
}
