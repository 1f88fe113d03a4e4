package com.alrora.library;

import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Holds methods that build a request of user, token and tag values plus item details,
 * send it through the JSON parser to the server URL, and return the JSON response.
 */
public class UserFunctions {

	/**
	 * Never assigned in this class, so it must be supplied before any request method runs or the
	 * call to getJSONFromUrl fails with a NullPointerException.
	 */
	private JSONParser jsonParser;

	private static String localhostURL = "https://www.mediashare.example/";

	/**
	 * Each tag is both sent as the "tag" parameter and used as the URL path segment, so renaming
	 * one changes the endpoint it reaches as well as the value the server sees.
	 */
	private static String searchMovieByID_tag 					= "searchMovieByID";
	private static String getSongSearchResultsJSON_tag 			= "getSongSearchResultsJSON";
	private static String getArtistSearchResultsJSON_tag 		= "getArtistSearchResultsJSON";
	private static String getAlbumSearchResultsJSON_tag 		= "getAlbumSearchResultsJSON";
	private static String getArtistsAlbumsSearchResultsJSON_tag = "getArtistsAlbumsSearchResultsJSON";
	private static String getAlbumDetailsJSON_tag 				= "getAlbumDetailsJSON";
	private static String shareTVSeries_tag 					= "shareTVSeries";
	private static String shareTVSeriesGroup_tag 				= "shareTVSeriesGroup";
	private static String shareTVEpisode_tag 					= "shareTVEpisode";
	private static String shareTVEpisodeGroup_tag 				= "shareTVEpisodeGroup";
	private static String addUserItemFavouriteBusinessJSON_tag  = "addUserItemFavouriteBusinessJSON";
	private static String shareSong_tag 						= "shareSong";
	private static String shareSongGroup_tag 					= "shareSongGroup";
	private static String shareAlbum_tag 						= "shareAlbum";
	private static String shareAlbumGroup_tag 					= "shareAlbumGroup";
	private static String shareArtist_tag 						= "shareArtist";
	private static String shareArtistGroup_tag 					= "shareArtistGroup";
	private static String shareAuthorGroup_tag 					= "shareAuthorGroup";
	private static String shareAuthor_tag 					    = "shareAuthor";
	private static String shareBookGroup_tag 					= "shareBookGroup";
	private static String shareBook_tag 					    = "shareBook";
	private static String getArtistListOnMobileJSON_tag 		= "getArtistListOnMobileJSON";
	private static String getArtistListOnMobileLoggedOutJSON_tag= "getArtistListOnMobileLoggedOutJSON";
	/**
	 * Sent with the "url" and "message" keys rather than the "MainMessage" key used by the other
	 * share requests.
	 */
	private static String addMobileSharedItem_tag  				= "addMobileSharedItem";
	private static String addMobileGroupSharedItem_tag  		= "addMobileGroupSharedItem";

	/**
	 * Source of the "consumerAlroraId" and "token" values attached to every request; if the stored
	 * details lack a key, the pair is added with a null value.
	 */
	private DatabaseHandler dh;
	
	/**
	 * Looks up a single movie by its id and returns the server's JSON reply unchanged.
	 */
	public JSONObject searchMovieByID(String MovieID) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Every method reads the stored user details twice, once for the id and once for the
		// token; dh must be set before any call, since nothing in this class assigns it.
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", searchMovieByID_tag));
		params.add(new BasicNameValuePair("MovieID", MovieID));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json of searchresults
		return json;
	}

	/**
	 * Sends the song name as typed; no trimming or empty check is done here, so an empty name
	 * reaches the server as is.
	 */
	public JSONObject getSongSearchResultsJSON(String songname) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getSongSearchResultsJSON_tag));
		params.add(new BasicNameValuePair("songname", songname));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json of searchresults
		return json;
	}

	/**
	 * The argument is sent under the key "authorname" even though the request targets artist
	 * search.
	 */
	public JSONObject getArtistSearchResultsJSON(String authorname) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getArtistSearchResultsJSON_tag));
		params.add(new BasicNameValuePair("authorname", authorname));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json of searchresults
		return json;
	}

	public JSONObject getAlbumSearchResultsJSON(String albumname) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getAlbumSearchResultsJSON_tag));
		params.add(new BasicNameValuePair("albumname", albumname));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json of searchresults
		return json;
	}

	/**
	 * Fetches the albums of one artist, identified by the "artist_id" key.
	 */
	public JSONObject getArtistsAlbumsSearchResultsJSON(String artist_id) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getArtistsAlbumsSearchResultsJSON_tag));
		params.add(new BasicNameValuePair("artist_id", artist_id));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json of searchresults
		return json;
	}

	/**
	 * Fetches details of one release, identified by the "release_id" key.
	 */
	public JSONObject getAlbumDetailsJSON(String release_id) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getAlbumDetailsJSON_tag));
		params.add(new BasicNameValuePair("release_id", release_id));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * The parameter named MovieID is the series id; the server receives it under "MovieID".
	 */
	public JSONObject shareTVSeries(String MovieID, String MainMessage, String RecoType){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", shareTVSeries_tag));
		params.add(new BasicNameValuePair("MovieID", MovieID));
		params.add(new BasicNameValuePair("MainMessage", MainMessage));
		params.add(new BasicNameValuePair("RecoType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * Same as shareTVSeries plus "GroupId", which is added before "RecoType"; the order matters
	 * only for the tag at index 2.
	 */
	public JSONObject shareTVSeriesGroup(String MovieID, String MainMessage, String GroupId, String RecoType){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", shareTVSeriesGroup_tag));
		params.add(new BasicNameValuePair("MovieID", MovieID));
		params.add(new BasicNameValuePair("MainMessage", MainMessage));
		params.add(new BasicNameValuePair("GroupId", GroupId));
		params.add(new BasicNameValuePair("RecoType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * Shares one episode by its id with a message and a recommendation type.
	 */
	public JSONObject shareTVEpisode(String EpisodeID, String MainMessage, String RecoType){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", shareTVEpisode_tag));
		params.add(new BasicNameValuePair("EpisodeID", EpisodeID));
		params.add(new BasicNameValuePair("MainMessage", MainMessage));
		params.add(new BasicNameValuePair("RecoType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * Group variant of shareTVEpisode; it adds "GroupId" and uses its own tag and endpoint.
	 */
	public JSONObject shareTVEpisodeGroup(String EpisodeID, String MainMessage, String GroupId, String RecoType){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", shareTVEpisodeGroup_tag));
		params.add(new BasicNameValuePair("EpisodeID", EpisodeID));
		params.add(new BasicNameValuePair("MainMessage", MainMessage));
		params.add(new BasicNameValuePair("GroupId", GroupId));
		params.add(new BasicNameValuePair("RecoType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * RecoType is sent under the key "ItemType", not "RecoType" as in the share requests.
	 */
	public JSONObject addUserItemFavouriteBusinessJSON(String ItemId, String RecoType) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", addUserItemFavouriteBusinessJSON_tag));
		params.add(new BasicNameValuePair("ItemId", ItemId));
		params.add(new BasicNameValuePair("ItemType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * The argument named EpisodeID is sent as "SongId"; the name of the parameter does not match
	 * the key the server receives.
	 */
	public JSONObject shareSong(String EpisodeID, String MainMessage, String RecoType){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", shareSong_tag));
		params.add(new BasicNameValuePair("SongId", EpisodeID));
		params.add(new BasicNameValuePair("MainMessage", MainMessage));
		params.add(new BasicNameValuePair("RecoType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * Group variant of shareSong; the EpisodeID argument again goes out as "SongId".
	 */
	public JSONObject shareSongGroup(String EpisodeID, String MainMessage, String GroupId, String RecoType){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", shareSongGroup_tag));
		params.add(new BasicNameValuePair("SongId", EpisodeID));
		params.add(new BasicNameValuePair("MainMessage", MainMessage));
		params.add(new BasicNameValuePair("GroupId", GroupId));
		params.add(new BasicNameValuePair("RecoType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * Shares one album by its id with a message and a recommendation type.
	 */
	public JSONObject shareAlbum(String AlbumId, String MainMessage, String RecoType){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", shareAlbum_tag));
		params.add(new BasicNameValuePair("AlbumId", AlbumId));
		params.add(new BasicNameValuePair("MainMessage", MainMessage));
		params.add(new BasicNameValuePair("RecoType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * Group variant of shareAlbum with an extra "GroupId" pair.
	 */
	public JSONObject shareAlbumGroup(String AlbumId, String MainMessage, String GroupId, String RecoType){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", shareAlbumGroup_tag));
		params.add(new BasicNameValuePair("AlbumId", AlbumId));
		params.add(new BasicNameValuePair("MainMessage", MainMessage));
		params.add(new BasicNameValuePair("GroupId", GroupId));
		params.add(new BasicNameValuePair("RecoType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * Shares one artist by its id with a message and a recommendation type.
	 */
	public JSONObject shareArtist(String ArtistId, String MainMessage, String RecoType){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", shareArtist_tag));
		params.add(new BasicNameValuePair("ArtistId", ArtistId));
		params.add(new BasicNameValuePair("MainMessage", MainMessage));
		params.add(new BasicNameValuePair("RecoType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * Group variant of shareArtist with an extra "GroupId" pair.
	 */
	public JSONObject shareArtistGroup(String ArtistId, String MainMessage, String GroupId, String RecoType){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", shareArtistGroup_tag));
		params.add(new BasicNameValuePair("ArtistId", ArtistId));
		params.add(new BasicNameValuePair("MainMessage", MainMessage));
		params.add(new BasicNameValuePair("GroupId", GroupId));
		params.add(new BasicNameValuePair("RecoType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * The ArtistId argument is sent under the key "AuthorId".
	 */
	public JSONObject shareAuthorGroup(String ArtistId, String MainMessage, String GroupId, String RecoType){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", shareAuthorGroup_tag));
		params.add(new BasicNameValuePair("AuthorId", ArtistId));
		params.add(new BasicNameValuePair("MainMessage", MainMessage));
		params.add(new BasicNameValuePair("GroupId", GroupId));
		params.add(new BasicNameValuePair("RecoType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * Like shareAuthorGroup without a group; ArtistId is again sent as "AuthorId".
	 */
	public JSONObject shareAuthor(String ArtistId, String MainMessage, String RecoType){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", shareAuthor_tag));
		params.add(new BasicNameValuePair("AuthorId", ArtistId));
		params.add(new BasicNameValuePair("MainMessage", MainMessage));
		params.add(new BasicNameValuePair("RecoType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * Group variant of shareBook with an extra "GroupId" pair.
	 */
	public JSONObject shareBookGroup(String BookId, String MainMessage, String GroupId, String RecoType){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", shareBookGroup_tag));
		params.add(new BasicNameValuePair("BookId", BookId));
		params.add(new BasicNameValuePair("MainMessage", MainMessage));
		params.add(new BasicNameValuePair("GroupId", GroupId));
		params.add(new BasicNameValuePair("RecoType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * Shares one book by its id with a message and a recommendation type.
	 */
	public JSONObject shareBook(String BookId, String MainMessage, String RecoType){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", shareBook_tag));
		params.add(new BasicNameValuePair("BookId", BookId));
		params.add(new BasicNameValuePair("MainMessage", MainMessage));
		params.add(new BasicNameValuePair("RecoType", RecoType));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * ArtistJSON is sent as a single string value, so the caller must serialize the list before
	 * calling.
	 */
	public JSONObject getArtistListOnMobileJSON(String ArtistJSON){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getArtistListOnMobileJSON_tag));
		params.add(new BasicNameValuePair("ArtistJSON", ArtistJSON));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;

	}

	/**
	 * Despite the logged-out name, this still reads and sends the stored user id and token, so the
	 * stored details are consulted even when no user is logged in.
	 */
	public JSONObject getArtistListOnMobileLoggedOutJSON(String ArtistJSON){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getArtistListOnMobileLoggedOutJSON_tag));
		params.add(new BasicNameValuePair("ArtistJSON", ArtistJSON));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;

	}

	/**
	 * Shares an arbitrary URL with a message; the URL is passed through as given.
	 */
	public JSONObject addMobileSharedItem(String URL, String MainMessage){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", addMobileSharedItem_tag));
		params.add(new BasicNameValuePair("url", URL));
		params.add(new BasicNameValuePair("message", MainMessage));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

	/**
	 * Group variant of addMobileSharedItem; "GroupId" follows "message" in the request.
	 */
	public JSONObject addMobileGroupSharedItem(String URL, String MainMessage, String GroupId){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", addMobileGroupSharedItem_tag));
		params.add(new BasicNameValuePair("url", URL));
		params.add(new BasicNameValuePair("message", MainMessage));
		params.add(new BasicNameValuePair("GroupId", GroupId));

		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+ params.get(2).getValue()+"/", params);

		// Return json response
		return json;
	}

}
