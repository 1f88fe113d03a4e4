/*
 * Part of the stand-in for the app's backend server (see StubServer): books, films, TV, music, their shares, and the YouTube Data API requests of the related videos.
 * Searches read the catalogue (Catalogue); a share becomes a feed entry (Data.feed), and the
 * trending lists are ranked from those entries. The "search" and "videos" endpoints are a
 * stand-in for YouTube's Data API v3 (youtube/v3/search and youtube/v3/videos, which the app's
 * YouTube client sends to the address in the system property "alrora.youtube"): they answer from
 * the catalogue's videos in the JSON shape the client library parses.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Media {

	/** Results per page of the paged book searches. */
	private static final int PAGE_SIZE = 10;

	/** The sections a share goes to: to the poster's friends, or to a group or friend. */
	private static final String SHARE_SECTION = "getRecommendItemNewsFeedJSON";
	private static final String GROUP_SHARE_SECTION = "getGroupRecommendItemNewsFeedJSON";

	/** What each share tag shares: its catalogue sections, the sections' id key and the id's form field. */
	private static final Map<String, String[]> SHARED = new LinkedHashMap<String, String[]>();

	static {
		SHARED.put("shareBook", new String[] { "books", "bookId", "BookId" });
		SHARED.put("shareAuthor", new String[] { "authors", "authorId", "AuthorId" });
		SHARED.put("shareTVSeries", new String[] { "films,series", "id_", "MovieID" });
		SHARED.put("shareTVEpisode", new String[] { "episodes", "id_", "EpisodeID" });
		SHARED.put("shareSong", new String[] { "songs", "id", "SongId" });
		SHARED.put("shareAlbum", new String[] { "albums", "id", "AlbumId" });
		SHARED.put("shareArtist", new String[] { "artists", "id", "ArtistId" });
	}

	private Media() {
	}

	static void addTo(Map<String, StubServer.Endpoint> endpoints) {
		endpoints.put("getBookSearchJSON", Media::bookSearch);
		endpoints.put("getAuthorSearchJSON", Media::authorSearch);
		endpoints.put("getAuthorIdSearchJSON", Media::authorBooks);
		endpoints.put("getSubjectSearchJSON", Media::subjectSearch);
		endpoints.put("searchMovieByTitle", Media::movieSearch);
		endpoints.put("searchTVByTitle", Media::seriesSearch);
		endpoints.put("searchMovieByID", Media::movieById);
		endpoints.put("searchTVEpisodeByTitle", Media::episodeSearch);
		endpoints.put("searchTVEpisodeByID", Media::episodeById);
		endpoints.put("getSongSearchResultsJSON", Media::songSearch);
		endpoints.put("getArtistSearchResultsJSON", Media::artistSearch);
		endpoints.put("getAlbumSearchResultsJSON", Media::albumSearch);
		endpoints.put("getArtistsAlbumsSearchResultsJSON", Media::artistAlbums);
		endpoints.put("getAlbumDetailsJSON", Media::albumDetails);
		endpoints.put("addUserItemFavouriteBusinessJSON", Media::itemFavourite);
		for (String tag : SHARED.keySet()) {
			endpoints.put(tag, Media::share);
			endpoints.put(tag + "Group", Media::share);
		}
		endpoints.put("search", Media::youtubeSearch);
		endpoints.put("videos", Media::youtubeVideos);
	}

	/**
	 * Puts the media rows of getTrendingListMobile's reply (Places) into it: "musicStr",
	 * "bookStr", "tvStr", "movieStr", ranked from what was shared. Each is a string holding a
	 * JSON array of rows: bookStr [authorName, authorId, rank] (as BooksPage reads it), the
	 * others [id, title or name, rank] (MoviePage, TVPage); rank 1 is the most shared.
	 */
	static void addTrending(JsonObject reply) {
		Map<String, Integer> authors = new LinkedHashMap<String, Integer>();
		Map<String, Integer> films = new LinkedHashMap<String, Integer>();
		Map<String, Integer> series = new LinkedHashMap<String, Integer>();
		Map<String, Integer> artists = new LinkedHashMap<String, Integer>();
		for (Data.FeedItem item : Data.feed) {
			int code = item.json.has("RecoType") ? item.json.get("RecoType").getAsInt() : 0;
			if (code < 1001 || code > 4004 || !item.json.has("Description")) {
				continue;
			}
			String itemId = item.json.get("ItemId").getAsString();
			String ownerId = item.json.get("Description").getAsString();
			if (code >= 4001 && code <= 4004) {
				count(authors, code <= 4002 ? itemId : ownerId);
			} else if (code >= 2001 && code <= 2003) {
				count(films, itemId);
			} else if (code >= 1001 && code <= 1006) {
				count(series, code <= 1003 ? itemId : ownerId);
			} else if (code >= 3001 && code <= 3006) {
				count(artists, code >= 3005 ? itemId : ownerId);
			}
		}
		reply.addProperty("bookStr", ranked(authors, "authors", "authorId", "authorname", true).toString());
		reply.addProperty("movieStr", ranked(films, "films", "id_", "title", false).toString());
		reply.addProperty("tvStr", ranked(series, "series", "id_", "title", false).toString());
		reply.addProperty("musicStr", ranked(artists, "artists", "id", "name", false).toString());
	}

	/** Fields bookname, pageNo. "json": [{bookId, bookName, authors, bookImage, ...}] of the books whose name matches. */
	private static JsonObject bookSearch(Request request) {
		return page(request, matching("books", "bookName", request.get("bookname")));
	}

	/** Fields authorname, pageNo. "json": [{authorId, authorname}] of the authors whose name matches. */
	private static JsonObject authorSearch(Request request) {
		return page(request, matching("authors", "authorname", request.get("authorname")));
	}

	/** Fields authorid, pageNo. "json": the author's books, as the book search lists them. */
	private static JsonObject authorBooks(Request request) {
		return page(request, equal("books", "authorId", request.get("authorid")));
	}

	/** Field movieTitle. "json": [{id_, title, year}] of the films whose title matches. */
	private static JsonObject movieSearch(Request request) {
		return titles(matching("films", "title", request.get("movieTitle")));
	}

	/** Field movieTitle. "json": [{id_, title, year}] of the series whose title matches. */
	private static JsonObject seriesSearch(Request request) {
		return titles(matching("series", "title", request.get("movieTitle")));
	}

	/** Field authorname (an artist's name). "json": [{id, name}] of the artists whose name matches. */
	private static JsonObject artistSearch(Request request) {
		return list(matching("artists", "name", request.get("authorname")));
	}

	/** Field albumname. "json": [{id, albumname, artistname, albumcoverurl}] of the albums whose name matches. */
	private static JsonObject albumSearch(Request request) {
		return albums(matching("albums", "albumname", request.get("albumname")));
	}

	/** Field artist_id. "json": the artist's albums, as the album search lists them; empty for an artist without albums. */
	private static JsonObject artistAlbums(Request request) {
		return albums(equal("albums", "artist_id", request.get("artist_id")));
	}

	/**
	 * Fields subject, pageNo. "json": the books one of whose subjects contains what was typed,
	 * as the book search lists them.
	 */
	private static JsonObject subjectSearch(Request request) {
		JsonArray found = new JsonArray();
		for (JsonElement book : Catalogue.section("books")) {
			for (JsonElement subject : book.getAsJsonObject().getAsJsonArray("subjects")) {
				if (contains(subject.getAsString(), request.get("subject"))) {
					found.add(book);
					break;
				}
			}
		}
		return page(request, found);
	}

	/**
	 * Field MovieID, a film's or a series' id. "json": the film, or the series with "number of
	 * seasons", "number of episodes" and "episodes" {season: {episode: {id_, title}}} from the
	 * catalogue's episodes.
	 */
	private static JsonObject movieById(Request request) {
		JsonObject found = find("films", "id_", request.get("MovieID"));
		if (found == null) {
			found = find("series", "id_", request.get("MovieID"));
			if (found == null) {
				return StubServer.failure(0, "No such film or series");
			}
			found = found.deepCopy();
			JsonObject seasons = new JsonObject();
			int episodes = 0;
			for (JsonElement element : equal("episodes", "series", request.get("MovieID"))) {
				JsonObject episode = element.getAsJsonObject();
				String season = episode.get("season").getAsString();
				if (!seasons.has(season)) {
					seasons.add(season, new JsonObject());
				}
				JsonObject row = new JsonObject();
				row.add("id_", episode.get("id_"));
				row.add("title", episode.get("title"));
				seasons.getAsJsonObject(season).add(episode.get("episode").getAsString(), row);
				episodes++;
			}
			found.addProperty("number of seasons", seasons.size());
			found.addProperty("number of episodes", episodes);
			found.add("episodes", seasons);
		}
		JsonObject reply = new JsonObject();
		reply.add("json", found);
		return reply;
	}

	/** Field Episode. "json": [{id_, "long imdb title", season, episode}] of the episodes whose title matches. */
	private static JsonObject episodeSearch(Request request) {
		JsonArray rows = new JsonArray();
		for (JsonElement element : matching("episodes", "title", request.get("Episode"))) {
			JsonObject episode = element.getAsJsonObject();
			JsonObject row = new JsonObject();
			row.add("id_", episode.get("id_"));
			row.addProperty("long imdb title", "\"" + owner(episode).get("title").getAsString() + "\" "
					+ episode.get("title").getAsString() + " (" + episode.get("year").getAsString() + ")");
			row.add("season", episode.get("season"));
			row.add("episode", episode.get("episode"));
			rows.add(row);
		}
		JsonObject reply = new JsonObject();
		reply.add("json", rows);
		return reply;
	}

	/** Field EpisodeID. "json": the episode with "episode of" {id_, title} of its series. */
	private static JsonObject episodeById(Request request) {
		JsonObject episode = find("episodes", "id_", request.get("EpisodeID"));
		if (episode == null) {
			return StubServer.failure(0, "No such episode");
		}
		episode = episode.deepCopy();
		JsonObject series = new JsonObject();
		series.add("id_", owner(episode).get("id_"));
		series.add("title", owner(episode).get("title"));
		episode.add("episode of", series);
		JsonObject reply = new JsonObject();
		reply.add("json", episode);
		return reply;
	}

	/** Field songname. "json": [{id, name, artist_name, album}] of the songs whose name matches. */
	private static JsonObject songSearch(Request request) {
		JsonArray rows = new JsonArray();
		for (JsonElement element : matching("songs", "name", request.get("songname"))) {
			JsonObject song = element.getAsJsonObject();
			JsonObject album = find("albums", "id", song.get("albumid").getAsString());
			JsonObject row = new JsonObject();
			row.add("id", song.get("id"));
			row.add("name", song.get("name"));
			row.add("artist_name", owner(song).get("name"));
			row.add("album", album.get("albumname"));
			rows.add(row);
		}
		JsonObject reply = new JsonObject();
		reply.add("json", rows);
		return reply;
	}

	/**
	 * Field release_id, an album's id. "albumcoverurl", and "json": the album's songs [{albumname,
	 * albumid, artist_name, id, songname, length (ms)}].
	 */
	private static JsonObject albumDetails(Request request) {
		JsonObject album = find("albums", "id", request.get("release_id"));
		if (album == null) {
			return StubServer.failure(0, "No such album");
		}
		JsonArray songs = new JsonArray();
		for (JsonElement element : equal("songs", "albumid", request.get("release_id"))) {
			JsonObject song = element.getAsJsonObject();
			JsonObject row = new JsonObject();
			row.add("albumname", album.get("albumname"));
			row.add("albumid", album.get("id"));
			row.add("artist_name", owner(album).get("name"));
			row.add("id", song.get("id"));
			row.add("songname", song.get("name"));
			row.add("length", song.get("length"));
			songs.add(row);
		}
		JsonObject reply = new JsonObject();
		reply.add("albumcoverurl", album.get("albumcoverurl"));
		reply.add("json", songs);
		return reply;
	}

	/**
	 * Fields user, token, ItemId, ItemType (the share code of the item's kind, e.g. "1001" for a
	 * series). Marks the item as the user's favourite: success 101, or 505 when it already is.
	 */
	private static JsonObject itemFavourite(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		for (Data.Favourite favourite : Data.itemFavourites) {
			if (favourite.userId.equals(user.id) && favourite.businessId.equals(request.get("ItemId"))
					&& favourite.businessType.equals(request.get("ItemType"))) {
				return StubServer.failure(505, "Already a favourite");
			}
		}
		Data.Favourite favourite = new Data.Favourite();
		favourite.id = Data.newId();
		favourite.userId = user.id;
		favourite.businessId = request.get("ItemId");
		favourite.businessType = request.get("ItemType");
		favourite.businessName = "";
		Data.itemFavourites.add(favourite);
		return StubServer.success(101);
	}

	/**
	 * The share* and share*Group tags: fields user, token, the item's id (BookId, AuthorId,
	 * MovieID, EpisodeID, SongId, AlbumId or ArtistId), MainMessage, RecoType, and for a *Group
	 * tag GroupId (a group of the user's, or a friendship's id for a friend). Adds a feed entry
	 * as the feed cards read it (RecommendItem: ItemId, ItemName, RecoType, and Description /
	 * PageLink the id / name of the item's author, artist or series); success 101.
	 */
	private static JsonObject share(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		String[] shared = SHARED.get(request.get("tag").replaceFirst("Group$", ""));
		String id = request.get(shared[2]);
		JsonObject item = null;
		for (String section : shared[0].split(",")) {
			item = item == null ? find(section, shared[1], id) : item;
		}
		if (item == null) {
			return StubServer.failure(0, "No such item");
		}
		String groupId = request.get("tag").endsWith("Group") ? request.get("GroupId") : null;
		String groupName = groupId == null ? null : targetName(user, groupId);
		if (groupId != null && groupName == null) {
			return StubServer.failure(0, "No such group or friend");
		}
		JsonObject owner = owner(item);
		JsonObject json = new JsonObject();
		json.addProperty("UploaderProfileId", user.id);
		json.addProperty("UploaderName", user.name());
		json.addProperty("MainMessage", request.get("MainMessage"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		json.addProperty("Time", format.format(new Date()));
		json.addProperty("LastModifiedTime", System.currentTimeMillis());
		json.addProperty("PlatformType", 1);
		json.addProperty("RecoType", Integer.parseInt(request.get("RecoType")));
		json.addProperty("ItemId", id);
		json.addProperty("ItemName", name(item));
		json.addProperty("Description", owner == null ? "" : owner.get(idKeyOf(owner)).getAsString());
		json.addProperty("PageLink", owner == null ? "" : name(owner));
		json.add("Comments", new JsonArray());
		json.add("LikesProfileIds", new JsonArray());
		if (groupId != null) {
			json.addProperty("GroupId", groupId);
			json.addProperty("GroupName", groupName);
		}
		Data.FeedItem entry = Data.addFeedItem(groupId == null ? SHARE_SECTION : GROUP_SHARE_SECTION, user.id, groupId, json);
		json.addProperty("MessageId", entry.id);
		return StubServer.success(101);
	}

	/**
	 * YouTube Data API v3 search.list stand-in: query fields q, maxResults. The catalogue's
	 * videos whose title or description holds every word of q, as search results.
	 */
	private static JsonObject youtubeSearch(Request request) {
		JsonArray items = new JsonArray();
		for (JsonElement element : Catalogue.section("videos")) {
			JsonObject video = element.getAsJsonObject();
			String text = video.get("title").getAsString() + " " + video.get("description").getAsString();
			boolean matches = true;
			// Each word of q must appear as a substring of the title or description, ignoring
			// case, and results keep catalogue order. An empty q splits to one empty word, which
			// never matches, so it returns no items. YouTube instead ranks its results by
			// relevance.
			for (String word : request.get("q").trim().split("\\s+")) {
				matches &= contains(text, word);
			}
			// An absent maxResults leaves the count unlimited, and no upper bound is applied.
			// YouTube returns 5 results when maxResults is absent and accepts at most 50.
			if (matches && (request.get("maxResults").isEmpty() || items.size() < Integer.parseInt(request.get("maxResults")))) {
				JsonObject id = new JsonObject();
				id.addProperty("kind", "youtube#video");
				id.add("videoId", video.get("id"));
				JsonObject item = new JsonObject();
				item.addProperty("kind", "youtube#searchResult");
				item.add("id", id);
				item.add("snippet", snippet(video));
				items.add(item);
			}
		}
		// Only "kind" and "items" are sent, with no pageInfo or nextPageToken. YouTube's
		// search.list response carries those, so a client here never gets a second page.
		JsonObject reply = new JsonObject();
		reply.addProperty("kind", "youtube#searchListResponse");
		reply.add("items", items);
		return reply;
	}

	/**
	 * YouTube Data API v3 videos.list stand-in: query field id, comma-separated video ids. Those
	 * of the catalogue's videos, with snippet and statistics (counts as strings, as YouTube sends them).
	 */
	private static JsonObject youtubeVideos(Request request) {
		JsonArray items = new JsonArray();
		for (String id : request.get("id").split(",")) {
			JsonObject video = find("videos", "id", id.trim());
			if (video != null) {
				JsonObject statistics = new JsonObject();
				statistics.addProperty("viewCount", video.get("viewCount").getAsString());
				statistics.addProperty("likeCount", video.get("likeCount").getAsString());
				JsonObject item = new JsonObject();
				item.addProperty("kind", "youtube#video");
				item.add("id", video.get("id"));
				item.add("snippet", snippet(video));
				item.add("statistics", statistics);
				items.add(item);
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("kind", "youtube#videoListResponse");
		reply.add("items", items);
		return reply;
	}

	private static JsonObject snippet(JsonObject video) {
		JsonObject thumbnail = new JsonObject();
		thumbnail.add("url", video.get("thumbnail"));
		JsonObject thumbnails = new JsonObject();
		thumbnails.add("default", thumbnail);
		// Both sizes share one url and carry no width or height. YouTube gives each thumbnail size
		// its own image and dimensions.
		thumbnails.add("high", thumbnail);
		JsonObject snippet = new JsonObject();
		snippet.add("title", video.get("title"));
		snippet.add("description", video.get("description"));
		snippet.add("thumbnails", thumbnails);
		return snippet;
	}

	/** The name of a group of the user's or of the friend of one of the user's friendships; null when it is neither. */
	private static String targetName(Data.User user, String groupId) {
		for (Data.Group group : Data.groupsOf(user)) {
			if (group.id.equals(groupId)) {
				return group.name;
			}
		}
		for (Data.Friendship friendship : Data.friendshipsOf(user)) {
			if (friendship.id.equals(groupId)) {
				return Data.users.get(friendship.friendId).name();
			}
		}
		return null;
	}

	/** The catalogue entry a book, song, album or episode belongs to (its author, artist or series); null for others. */
	private static JsonObject owner(JsonObject item) {
		if (item.has("authorId")) {
			return item.has("bookId") ? find("authors", "authorId", item.get("authorId").getAsString()) : null;
		} else if (item.has("artist_id")) {
			return find("artists", "id", item.get("artist_id").getAsString());
		} else if (item.has("series")) {
			return find("series", "id_", item.get("series").getAsString());
		}
		return null;
	}

	private static String idKeyOf(JsonObject item) {
		return item.has("authorId") ? "authorId" : item.has("id_") ? "id_" : "id";
	}

	private static String name(JsonObject item) {
		for (String key : new String[] { "bookName", "authorname", "title", "albumname", "name" }) {
			if (item.has(key)) {
				return item.get(key).getAsString();
			}
		}
		return "";
	}

	private static void count(Map<String, Integer> counts, String id) {
		counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
	}

	/** Rows for the shared ids, most shared first; bookStr puts the name before the id. */
	private static JsonArray ranked(Map<String, Integer> counts, String section, String idKey, String nameKey, boolean nameFirst) {
		List<String> ids = new ArrayList<String>(counts.keySet());
		ids.sort((a, b) -> counts.get(b) - counts.get(a));
		JsonArray rows = new JsonArray();
		for (String id : ids) {
			JsonObject item = find(section, idKey, id);
			if (item != null) {
				JsonArray row = new JsonArray();
				row.add(nameFirst ? item.get(nameKey).getAsString() : id);
				row.add(nameFirst ? id : item.get(nameKey).getAsString());
				row.add(Integer.toString(rows.size() + 1));
				rows.add(row);
			}
		}
		return rows;
	}

	/** "json": one page (field pageNo, from 1) of the found entries. */
	private static JsonObject page(Request request, JsonArray found) {
		int pageNo = request.get("pageNo").isEmpty() ? 1 : Integer.parseInt(request.get("pageNo"));
		JsonArray rows = new JsonArray();
		for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(found.size(), pageNo * PAGE_SIZE); i++) {
			rows.add(found.get(i));
		}
		JsonObject reply = new JsonObject();
		reply.add("json", rows);
		return reply;
	}

	private static JsonObject list(JsonArray found) {
		JsonObject reply = new JsonObject();
		reply.add("json", found);
		return reply;
	}

	/** "json": [{id_, title, year}] of films or series. */
	private static JsonObject titles(JsonArray found) {
		JsonArray rows = new JsonArray();
		for (JsonElement element : found) {
			JsonObject row = new JsonObject();
			row.add("id_", element.getAsJsonObject().get("id_"));
			row.add("title", element.getAsJsonObject().get("title"));
			row.add("year", element.getAsJsonObject().get("year"));
			rows.add(row);
		}
		return list(rows);
	}

	/** "json": [{id, albumname, artistname, albumcoverurl}] of albums. */
	private static JsonObject albums(JsonArray found) {
		JsonArray rows = new JsonArray();
		for (JsonElement element : found) {
			JsonObject album = element.getAsJsonObject();
			JsonObject row = new JsonObject();
			row.add("id", album.get("id"));
			row.add("albumname", album.get("albumname"));
			row.add("artistname", owner(album).get("name"));
			row.add("albumcoverurl", album.get("albumcoverurl"));
			rows.add(row);
		}
		return list(rows);
	}

	/** The section's entries whose field contains the typed text, ignoring case. */
	private static JsonArray matching(String section, String key, String typed) {
		JsonArray found = new JsonArray();
		for (JsonElement entry : Catalogue.section(section)) {
			if (contains(entry.getAsJsonObject().get(key).getAsString(), typed)) {
				found.add(entry);
			}
		}
		return found;
	}

	/** The section's entries whose field is the given value. */
	private static JsonArray equal(String section, String key, String value) {
		JsonArray found = new JsonArray();
		for (JsonElement entry : Catalogue.section(section)) {
			if (entry.getAsJsonObject().get(key).getAsString().equals(value)) {
				found.add(entry);
			}
		}
		return found;
	}

	private static JsonObject find(String section, String key, String value) {
		JsonArray found = equal(section, key, value);
		return found.size() == 0 ? null : found.get(0).getAsJsonObject();
	}

	private static boolean contains(String text, String typed) {
		return !typed.trim().isEmpty() && text.toLowerCase(Locale.ROOT).contains(typed.trim().toLowerCase(Locale.ROOT));
	}
}
