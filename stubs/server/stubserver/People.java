/*
 * Part of the stand-in for the app's backend server (see StubServer): friends, people search, friend requests, profiles, groups and channels with their members.
 */
package stubserver;

import java.util.Map;

final class People {

	private People() {
	}

	static void addTo(Map<String, StubServer.Endpoint> endpoints) {
	}
}
