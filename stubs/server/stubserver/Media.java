/*
 * Part of the stand-in for the app's backend server (see StubServer): books, films, TV, music, their shares, and the YouTube Data API requests of the related videos.
 */
package stubserver;

import java.util.Map;

import com.google.gson.JsonObject;

final class Media {

	private Media() {
	}

	static void addTo(Map<String, StubServer.Endpoint> endpoints) {
	}

	/**
	 * Puts the media rows of getTrendingListMobile's reply (Places) into it: "musicStr",
	 * "bookStr", "tvStr", "movieStr", ranked from what was shared.
	 */
	static void addTrending(JsonObject reply) {
	}
}
