package stubserver;

/**
 * Test set-up for the people tests: what no app screen does (a company account is made on the
 * company's web page) in the stub server's Data, and what it stored.
 */
public final class PeopleRecords {

	private PeopleRecords() {
	}

	/** Makes the user a user of the company. */
	public static void joinCompany(String userId, String companyId) {
		synchronized (Data.class) {
			// An unknown userId gives null and a NullPointerException; register the user first.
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
}
