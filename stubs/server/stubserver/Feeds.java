/*
 * Part of the stand-in for the app's backend server (see StubServer): the feeds and what is posted to them, i.e. posts, likes, comments, a friend's conversation, notifications and friend requests, the discover feed.
 */
package stubserver;

import java.util.Map;

final class Feeds {

	private Feeds() {
	}

	static void addTo(Map<String, StubServer.Endpoint> endpoints) {
	}
}
