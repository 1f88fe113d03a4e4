/*
 * Part of the stand-in for the app's backend server (see StubServer): cities, place search and categories, favourites and trending, the restaurant, store and travel-agent pages and what is done there.
 */
package stubserver;

import java.util.Map;

final class Places {

	private Places() {
	}

	static void addTo(Map<String, StubServer.Endpoint> endpoints) {
	}
}
