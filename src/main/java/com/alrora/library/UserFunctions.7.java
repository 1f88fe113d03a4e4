package com.alrora.library;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Wraps each server call: builds a form parameter list and posts it to a URL made from the base
 * address and the request tag. Most calls read the user id and token from the local database on
 * every call.
 */
public class UserFunctions {
	
	private JSONParser jsonParser;
	private Context context;
	
	/**
	 * Base address; every endpoint is this value, then the tag, then a trailing slash.
	 */
	private static String localhostURL = "https://www.service.example/";
	
	private static String deleteFriendJSON_tag = "deleteFriend";
	private static String deleteGroup_tag = "deleteGroup";
	private static String addUserFavouriteBusinessJSON_tag = "addUserFavouriteBusinessJSON";
	private static String addUserBusinessRatingJSON_tag = "addUserBusinessRatingJSON";
	private static String getUserFavouriteBusinessJSON_tag = "getUserFavouriteBusinessJSON";
	private static String getFriendFeedsJSON_tag = "getFriendFeedsJSON";
	private static String edit_profile_tag = "edit_profile_mobile";
	private static String getLocationSearchMobileJSON_tag = "getLocationSearchMobileJSON";
	private static String setUserChangePassword_tag = "setUserChangePassword";
	private static String sendReferral_tag = "sendReferral";
	private static String deleteFav_tag = "deleteFav";
	private static String sendRegId_tag = "sendRegId";
	private static String logoutMobile_tag = "logoutMobile";
	private static String friendEmailIds_tag = "friendEmailIds";
	private static String getBookSearchJSON_tag="getBookSearchJSON";
	private static String getSubjectSearchJSON_tag ="getSubjectSearchJSON";
	private static String getAuthorIdSearchJSON_tag ="getAuthorIdSearchJSON";
	private static String getAuthorSearchJSON_tag= "getAuthorSearchJSON";
	private static String getBookByIdSearchJSON_tag = "getBookByIdSearchJSON";
	private static String searchTVByTitle_tag = "searchTVByTitle";
	private static String searchMovieByTitle_tag = "searchMovieByTitle";
	private static String searchTVEpisodeByTitle_tag ="searchTVEpisodeByTitle";
	private static String searchTVEpisodeByID_tag ="searchTVEpisodeByID";
	private static String getTrendingListMobile_tag = "getTrendingListMobile";
	private DatabaseHandler dh;
	/**
	 * Shared across calls: getUserFavouriteBusiness and getFriendFeedsJSON store their results
	 * here, so a later call can see state left by an earlier one.
	 */
	private JSONObject json;
	private JSONObject jsonOriginal;
	private JSONObject jsonEmpty;

	/**
	 * Delete Friend
	 * */
	public JSONObject deleteFriend(String ProfileId, String FriendProfileId){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The tag must stay the third parameter (index 2) here and in the methods below, because
		// the URL path is read from params.get(2). Adding a parameter before it changes the
		// endpoint.
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", deleteFriendJSON_tag));
		params.add(new BasicNameValuePair("ProfileId", ProfileId));
		params.add(new BasicNameValuePair("FriendProfileId", FriendProfileId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		// return json
		return json;
	}
	
	/**
	 * Sends the same tag and parameters as deleteFriend, so it reaches the same endpoint.
	 */
	public JSONObject getToken(String ProfileId, String FriendProfileId){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", deleteFriendJSON_tag));
		params.add(new BasicNameValuePair("ProfileId", ProfileId));
		params.add(new BasicNameValuePair("FriendProfileId", FriendProfileId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		// return json
		return json;
	}
	
	public JSONObject addUserFavouriteBusiness(String BusinessAlroraId) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", addUserFavouriteBusinessJSON_tag));
		params.add(new BasicNameValuePair("BusinessAlroraId", BusinessAlroraId));
		// The user id is sent twice, once as "user" and once as "userId".
		params.add(new BasicNameValuePair("userId",(String) dh.getUserDetails().get("consumerAlroraId")));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		// return json
		return json;
    }

	public JSONObject addUserBusinessRating(String addUserBusinessRatingJSON) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", addUserBusinessRatingJSON_tag));
		params.add(new BasicNameValuePair("userId",(String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("addUserBusinessRatingJSON", addUserBusinessRatingJSON));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		// return json
		return json;
    }

	/**
	 * Uses the id and token passed in rather than the stored ones. Returns the server response
	 * when online and null on any exception. Offline, it returns jsonOriginal, which is refreshed
	 * only when no user is logged in. Otherwise it holds whatever an earlier call left there, or
	 * null.
	 */
	public JSONObject getUserFavouriteBusiness(String consumerAlroraId, String token) {
		ConnectionDetector cd = new ConnectionDetector(context);
		try {
			// Load the stored profile from the local DB when no user is logged in
			if(!isUserLoggedIn(context)){
				// Both fields are parsed separately from the same stored text, so each is its own
				// object.
				json = new JSONObject(dh.getUserProfileJSON());
				jsonOriginal = new JSONObject(dh.getUserProfileJSON());
			}
			
			// When online, the server result is returned directly and the stored profile read
			// above is not used.
			if(cd.isConnectingToInternet()){
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("user", consumerAlroraId));
				params.add(new BasicNameValuePair("token", token));
				params.add(new BasicNameValuePair("tag", getUserFavouriteBusinessJSON_tag));
				params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
				params.add(new BasicNameValuePair("userId",consumerAlroraId));
				return jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
			}
		} catch (Exception e) {
			return null;
		}
		// offline: fall back to the stored profile
		return jsonOriginal;
    }
	
	/**
	 * Starts from the cached feed for this friend. Online, it replaces that with the server
	 * result. Offline on page 1, it returns the cached feed. Offline on a later page, it returns
	 * an empty page with noOfResults 0. Any parse or network exception returns null.
	 */
	public JSONObject getFriendFeedsJSON(String friendId, String pageNo, String resultsPerPage, String Date){
		ConnectionDetector cd = new ConnectionDetector(context);
		try {
			json = new JSONObject(dh.getFriendFeeds(friendId));
			// Date is pasted into JSON text, so a Date containing a quote makes the parse throw
			// and the method return null.
			jsonEmpty = new JSONObject("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}");
			if(cd.isConnectingToInternet()){
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
				params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
				params.add(new BasicNameValuePair("tag", getFriendFeedsJSON_tag));
				params.add(new BasicNameValuePair("pageNo", pageNo));
				params.add(new BasicNameValuePair("resultsPerPage", resultsPerPage));
				params.add(new BasicNameValuePair("Date", Date));
				params.add(new BasicNameValuePair("friendId", friendId));
				params.add(new BasicNameValuePair("userId",(String) dh.getUserDetails().get("consumerAlroraId")));
				// Page and result count are passed through as strings, for example pageNo "2" with
				// resultsPerPage "10" asks for the second batch of ten.
				json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
				// cache only the first page
				if(pageNo.equals("1")){
					dh.setFriendFeeds(friendId, json.toString());
				}
			} else if(!pageNo.equals("1")){
				// The empty page still reports pageNo '1' whatever page was asked for.
				json = new JSONObject("{'noOfResults':0,'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}");
			}
		} catch (Exception e) {
			return null;
		}
		return json;
    }
	
	/**
	 * Sends no user or token. The tag is the first parameter here, so the URL uses index 0. A null
	 * Query throws on trim.
	 */
	public JSONObject getLocationSearchMobileJSON(String Query) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", getLocationSearchMobileJSON_tag));
		params.add(new BasicNameValuePair("LocationQuery", Query.trim()));
		
		// Index 0 must stay the tag for this call.
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(0).getValue()+"/", params);
		// return json
		return json;
	}
	
	public JSONObject setUserEditProfile(String city, String country, String imageSuccessCode, ByteArrayBody registration_ProfilePic, String user, String token) {
    	// Builds a multipart request through sendEditProfile instead of the form list. The picture
    	// body is passed through as given.
    	JSONObject json = jsonParser.sendEditProfile(localhostURL+edit_profile_tag+"/", country, city, imageSuccessCode, registration_ProfilePic, user, token);
    	return json;
	}
	
	/**
	 * Change User Password
	 * */
	public JSONObject setUserChangePassword(String oldpassword, String newpassword, String confirmnewpassword){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", setUserChangePassword_tag));
		params.add(new BasicNameValuePair("oldpassword", oldpassword));
		params.add(new BasicNameValuePair("newpassword", newpassword));
		params.add(new BasicNameValuePair("confirmnewpassword", confirmnewpassword));

		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		// return json
		return json;
	}
	
	public JSONObject deleteGroup(String GroupId) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", deleteGroup_tag));
		params.add(new BasicNameValuePair("GroupId",GroupId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		// return json
		return json;
    }
	
	public JSONObject sendReferral(String friendEmailId) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", sendReferral_tag));
		params.add(new BasicNameValuePair("friendEmailId",friendEmailId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		// return json
		return json;
	}
	
	public JSONObject getTrendingListMobile(String cityName) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getTrendingListMobile_tag));
		params.add(new BasicNameValuePair("city",cityName));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		// return json
		return json;
	}
	
	public JSONObject deleteFav(String FavId) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", deleteFav_tag));
		params.add(new BasicNameValuePair("FavId",FavId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		// return json
		return json;
	}

    public JSONObject sendRegId(String regId){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
    	params.add(new BasicNameValuePair("tag", sendRegId_tag));
    	params.add(new BasicNameValuePair("regId", regId));
    	JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
    	// return json
    	return json;
    }
    
    /**
     * Reads the cached suggestion list about nine times in ten (Math.random() > 0.1). It asks the
     * server when nothing is cached, meaning the stored value is the text "null", and on the
     * remaining calls. Any exception returns null.
     */
    public JSONObject getRegisteredFriends(String friendEmailIds) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", friendEmailIds_tag));
		params.add(new BasicNameValuePair("friendEmailIds",friendEmailIds));
		JSONObject json = null;
		try {
			// use the cached list most of the time, refresh it from the server about one call in ten
			if(!dh.getFriendSuggestionsList().equals("null") && Math.random()>0.1){
				json = new JSONObject(dh.getFriendSuggestionsList());
			} else {
				json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
				// If the server call returns null, toString throws and the method returns null,
				// and the cache is left unchanged.
				dh.setFriendSuggestionsList(json.toString());
			}
		} catch (Exception e) {
			json = null;
		}
		// return json
		return json;
    }
    
    /**
     * Sends the stored registration id with the logout request so the server can drop it.
     * Exceptions are swallowed, so null means the call failed or returned nothing.
     */
    public JSONObject logoutUserServer() {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", logoutMobile_tag));
		params.add(new BasicNameValuePair("regId",dh.getRegId()));
		JSONObject json = null;
		try {
			json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		} catch (Exception e) {
			// do nothing for exceptions
		}
		// return json
		return json;
    }

	public JSONObject getBookSearchJSON(String bookname, int pageNo) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getBookSearchJSON_tag));
		params.add(new BasicNameValuePair("bookname", bookname));
		// pageNo is sent as its decimal string, for example 3 becomes "3". The search methods
		// below do the same.
		params.add(new BasicNameValuePair("pageNo",Integer.toString(pageNo)));
		JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL + params.get(2).getValue() + "/", params);
		return json;
	}

	public JSONObject getSubjectSearchJSON(String subject, int pageNo) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getSubjectSearchJSON_tag));
		params.add(new BasicNameValuePair("subject", subject));
		params.add(new BasicNameValuePair("pageNo",Integer.toString(pageNo)));
		JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL + params.get(2).getValue() + "/", params);
		return json;
	}

	public JSONObject getAuthorIdSearchJSON(String authorid, int pageNo) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getAuthorIdSearchJSON_tag));
		params.add(new BasicNameValuePair("authorid", authorid));
		params.add(new BasicNameValuePair("pageNo",Integer.toString(pageNo)));
		JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL + params.get(2).getValue() + "/", params);
		return json;
	}

	public JSONObject getAuthorSearchJSON(String authorname, int pageNo) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getAuthorSearchJSON_tag));
		params.add(new BasicNameValuePair("authorname", authorname));
		params.add(new BasicNameValuePair("pageNo",Integer.toString(pageNo)));
		JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL + params.get(2).getValue() + "/", params);
		return json;
	}

	public JSONObject getBookByIdSearchJSON(String bookId, int pageNo) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getBookByIdSearchJSON_tag));
		params.add(new BasicNameValuePair("bookId", bookId));
		params.add(new BasicNameValuePair("pageNo",Integer.toString(pageNo)));
		JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL + params.get(2).getValue() + "/", params);
		return json;
	}

	public JSONObject searchMovieByTitle(String movieTitle) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", searchMovieByTitle_tag));
		params.add(new BasicNameValuePair("movieTitle", movieTitle));
		JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL + params.get(2).getValue() + "/", params);
		return json;
	}

	/**
	 * The title is sent under the key "movieTitle" for TV searches too, so the server sees the
	 * same key for both.
	 */
	public JSONObject searchTVByTitle(String movieTitle) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", searchTVByTitle_tag));
		params.add(new BasicNameValuePair("movieTitle", movieTitle));
		JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL + params.get(2).getValue() + "/", params);
		return json;
	}

	public JSONObject searchTVEpisodeByTitle(String Episode) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", searchTVEpisodeByTitle_tag));
		params.add(new BasicNameValuePair("Episode", Episode));
		JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL + params.get(2).getValue() + "/", params);
		return json;
	}

	public JSONObject searchTVEpisodeByID(String EpisodeID) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", searchTVEpisodeByID_tag));
		params.add(new BasicNameValuePair("EpisodeID", EpisodeID));
		JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL + params.get(2).getValue() + "/", params);
		return json;
	}
	
}
