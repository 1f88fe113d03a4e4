package com.alrora.library;

import android.content.Context;

import com.facebook.Session;
import com.google.android.gcm.GCMRegistrar;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Holds the request tag constants and the shared fields, and builds login,
 * registration and order requests that are sent through the JSON parser.
 */
public class UserFunctions {

	private JSONParser jsonParser;

	private static String loginURL = "https://api.login-host.example/android_login_api/";
	private static String registerURL = "https://api.login-host.example/android_login_api/";

	private static String localhostURL = "https://www.app-server.example/";
	private static String login_tag = "cloginmobile";
	private static String register_tag = "register_mobile_page1";
	private static String order_tag = "order";
	private static String restaurant_menu_tag="restaurantMenu";
	private static String order_number_tag = "orderNumber";
	private static String level_1_tag="level1";
	private static String level_2_tag="level2";
	private static String main_menu_level_number_tag="mainMenuLevelNumber";
	private static String consumer_current_order_list_tag="consumerCurrentOrderList";
	private static String consumer_current_order_status_confirm_tag="consumerCurrentOrderStatusConfirm";
	private static String favourite_tag="favourite";
	private static String list_favourite_tag="listFavouriteRestaurants";
	private static String list_favourite_items_tag = "listFavouriteItems";
	private static String list_pending_items = "listPendingItems";
	private static String order_history_by_date="orderHistoryByDate";
	private static String order_history_by_date_list="orderHistoryByDateList";
	private static String order_history_by_date_list_details="orderHistoryByDateListDetails";
	private static String order_history_by_restaurant="orderHistoryByRestaurant";
	private static String order_history_by_restaurant_list="orderHistoryByRestaurantList";
	private static String enter_main_item_tag="enterMainOrder";
	private static String enter_sub_item_tag="enterSubOrder";
	private static String confirm_order_entry="confirmOrderEntry";
	private static String enter_fav_main_item_tag="favOrderNumber";
	private static String enter_fav_sub_item_tag="favSubItemEntry";
	private static String fav_confirm_tag="favConfirm";
	private static String history_tag="listHistory";
	private static String order_type_tag="orderType";
	private static String list_history_bill_items="listHistoryBillItems";
	private static String restaurant_details_tag="restaurantDetails";
	private static String restaurant_reviews_tag="restaurantReviews";
	private static String restaurant_events_tag="restaurantEvents";
	private static String restaurant_cuisine_details_tag="restaurantCuisines";
	private static String search_results="restaurantDetailsResultsPage";
	
	private static String getUserReceipts_tags = "getUserReceipts";
	private static String getUserTravelReceipts_tags = "getUserTravelReceipts";
	private static String getUserRestaurantReceipts_tags="getUserRestaurantReceipts";
	
	private static String getUserMails_tags = "getUserMails";
	
	private static String getUserProfile_tags="getUserProfile";
	private static String getUserFriends_tags="getUserFriends";
	private static String addUserProfile_tag="addUserProfile";
	private static String addUserFriendShip_tag="addUserFriendShip";
	private static String addUserCheckin_tag="addUserCheckin";
	private static String addUserItemRecommendation_tag="addUserItemRecommendation";
	private static String addUserItemInStoreRecommendation_tag = "addUserItemInStoreRecommendation";
	private static String addUserStoreRecommendation_tag = "addUserStoreRecommendation";
	private static String addUserBusinessReview_tag="addUserBusinessReview";
	private static String addUserSharedMessage_tag = "addUserSharedMessage";
	private static String addUserComment_tag = "addUserComment";
	
	private static String getSharedMessageNewsFeedJSON_tag = "getSharedMessageNewsFeedJSON";
	private static String getSharedMessagesHomePageJSON_tag = "getSharedMessagesHomePageJSON";
	private static String getGroupSharedMessagesNewsFeedJSON_tag="getGroupSharedMessagesNewsFeedJSON";
	private static String getRecommendItemInStoreHomePageJSON_tag="getRecommendItemInStoreHomePageJSON";
	private static String getRecommendItemInStoreNewsFeedJSON_tag="getRecommendItemInStoreNewsFeedJSON";
	
	private static String getRecommendItemHomePageJSON_tag="getRecommendItemHomePageJSON";
	private static String getRecommendItemNewsFeedJSON_tag="getRecommendItemNewsFeedJSON";
	private static String getRecommendStoreNewsFeedJSON_tag = "getRecommendStoreNewsFeedJSON";
	private static String getRecommendStoreHomePageJSON_tag = "getRecommendStoreHomePageJSON";
			
	private static String getReviewBusinessNewsFeedJSON_tag = "getReviewBusinessNewsFeedJSON";
	private static String getReviewBusinessHomePageJSON_tag="getReviewBusinessHomePageJSON";
			
	private static String getCheckInHomePageJSON_tag="getCheckInHomePageJSON";
	private static String getCheckInNewsFeedJSON_tag="getCheckInNewsFeedJSON";
	private static String getFriendsAddProfilePageJSON_tag="getFriendsAddProfilePageJSON";
	private static String getGroupPageJSON_tag="getGroupPageJSON";
	
	private static String getProfileImageJSON_tag="getProfileImageJSON";
	private static String getSearchResultsJSON_tag="getSearchResultsJSON";
	private static String getRestaurantProfileJSON_tag="getRestaurantProfileJSON";
	private static String getRetailerProfileJSON_tag="getRetailerProfileJSON";
	private static String getTravelRetailerProfileJSON_tag="getTravelRetailerProfileJSON";
	private static String getLocationsJSON_tag="getLocationsJSON";
	private static String getNameSearchJSON_tag="getNameSearchJSON";
	private static String addFriendRequestJSON_tag="addFriendRequestJSON";
	private static String acceptFriendRequestJSON_tag="acceptFriendRequestJSON";
	private static String rejectFriendRequestJSON_tag="rejectFriendRequestJSON";
	private static String getRandomProfile_tags="getRandomProfile";
	private static String getFriendOfFriendProfileJSON_tag="getFriendOfFriendProfileJSON";
	private static String getGroupSharedMessagesJSON_tag="getGroupSharedMessagesJSON";
			
	private static String getGroupRecommendItemInStoreJSON_tag="getGroupRecommendItemInStoreJSON";
	private static String getGroupRecommendItemJSON_tag="getGroupRecommendItemJSON";
	private static String getGroupRecommendStoreJSON_tag = "getGroupRecommendStoreJSON";
	
	private static String getGroupCheckInJSON_tag="getGroupCheckInJSON";
	private static String addGroupCheckin_tag="addGroupCheckin";
	private static String addGroupItemRecommendation_tag="addGroupItemRecommendation";
	private static String addGroupItemInStoreRecommendation_tag = "addGroupItemInStoreRecommendation";
	private static String addGroupStoreRecommendation_tag = "addGroupStoreRecommendation";
	private static String addGroupSharedMessage_tag="addGroupSharedMessageMobile";
	private static String getUserGroupsJSON_tag="getUserGroupsJSON";
	private static String addGroupJSON_tag="addGroupJSON";
	private static String addMemberToGroup_tag="addMemberToGroup";
			
	private static String getNewsFeedJSON_tag="getNewsFeedJSON";
			
	private static String getNewsFeedOverallJSON_tag="getNewsFeedOverallJSON";
	private static String getHomePageJSON_tag="getHomePageJSON";
	private static String getGroupFeedsJSON_tag="getGroupFeedsJSON";
	private static String removeMemberFromGroup_tag="removeMemberFromGroup";
	
	private static String getRestaurantSearchResultsJSON_tag="getRestaurantSearchResultsJSON";
	private static String getRetailerSearchResultsJSON_tag="getRetailSearchResultsJSON";
	private static String getTravelSearchResultsJSON_tag="getTravelSearchResultsJSON";
	private static String addMessageLike_tag="addMessageLike";
	private static String getGroupFeedsNotificationJSON_tag="getGroupFeedsNotificationJSON";
	private static String getNewsFeedNotificationJSON_tag="getNewsFeedNotificationJSON";
	private static String deleteFriendJSON_tag="deleteFriend";
	private static String deleteGroup_tag="deleteGroup";
	private static String addUserFavouriteBusinessJSON_tag="addUserFavouriteBusinessJSON";
	private static String addUserBusinessRatingJSON_tag="addUserBusinessRatingJSON";
	private static String getUserFavouriteBusinessJSON_tag="getUserFavouriteBusinessJSON";
	private static String getUserGroupsAndFriendsJSON_tag="getUserGroupsChannelsAndFriendsJSON";
	private static String getFriendFeedsJSON_tag="getFriendFeedsJSON";
	private static String edit_profile_tag="edit_profile_mobile";
	private static String getLocationSearchMobileJSON_tag="getLocationSearchMobileJSON";
	private static String setUserChangePassword_tag="setUserChangePassword";
	private static String sendReferral_tag="sendReferral";
	private static String deleteFav_tag="deleteFav";
	private static String sendRegId_tag="sendRegId";
	private static String logoutMobile_tag="logoutMobile";
	private static String friendEmailIds_tag="friendEmailIds";
	private static String getBookSearchJSON_tag="getBookSearchJSON";
	private static String getSubjectSearchJSON_tag="getSubjectSearchJSON";
	private static String getAuthorIdSearchJSON_tag="getAuthorIdSearchJSON";
	private static String getAuthorSearchJSON_tag="getAuthorSearchJSON";
	private static String getBookByIdSearchJSON_tag="getBookByIdSearchJSON";
	private static String searchTVByTitle_tag="searchTVByTitle";
	private static String searchMovieByTitle_tag="searchMovieByTitle";
	private static String searchTVEpisodeByTitle_tag="searchTVEpisodeByTitle";
	private static String searchTVEpisodeByID_tag="searchTVEpisodeByID";
	private static String searchMovieByID_tag="searchMovieByID";
	private static String getSongSearchResultsJSON_tag="getSongSearchResultsJSON";
	private static String getArtistSearchResultsJSON_tag="getArtistSearchResultsJSON";
	private static String getAlbumSearchResultsJSON_tag="getAlbumSearchResultsJSON";
	private static String getArtistsAlbumsSearchResultsJSON_tag="getArtistsAlbumsSearchResultsJSON";
	private static String getAlbumDetailsJSON_tag="getAlbumDetailsJSON";
	
	private static String shareTVSeries_tag="shareTVSeries";
	private static String shareTVSeriesGroup_tag="shareTVSeriesGroup";
	
	private static String shareTVEpisode_tag="shareTVEpisode";
	private static String shareTVEpisodeGroup_tag="shareTVEpisodeGroup";
	
	private static String addUserItemFavouriteBusinessJSON_tag="addUserItemFavouriteBusinessJSON";
	private static String getTrendingListMobile_tag="getTrendingListMobile";
	
	private static String shareSong_tag="shareSong";
	private static String shareSongGroup_tag="shareSongGroup";
	
	private static String shareAlbum_tag="shareAlbum";
	private static String shareAlbumGroup_tag="shareAlbumGroup";
	private static String shareArtist_tag="shareArtist";
	private static String shareArtistGroup_tag="shareArtistGroup";
	private static String shareAuthorGroup_tag="shareAuthorGroup";
	private static String shareAuthor_tag="shareAuthor";
	private static String shareBookGroup_tag="shareBookGroup";
	private static String shareBook_tag="shareBook";
	private static String getArtistListOnMobileJSON_tag="getArtistListOnMobileJSON";
	private static String getArtistListOnMobileLoggedOutJSON_tag="getArtistListOnMobileLoggedOutJSON";
	private static String addMobileSharedItem_tag = "addMobileSharedItem";
	private static String addMobileGroupSharedItem_tag = "addMobileGroupSharedItem";
	
	private static String loginFacebook_tag = "loginFacebook";
	private static String getFacebookFriendsMobile_tag = "getFacebookFriendsMobile";
	private static String getDiscoverFeedJSON_tag="getDiscoverFeedJSON";
	private static String getUserTopicsMobile_tag="getUserTopicsMobile";
	private static String addUserTopicsMobile_tag="addUserTopicsMobile";
	private static String getDiscoverFeedTopicJSON_tag="displayDiscoverTopicMobile";
	private static String getUserTopicsByCategoryMobile_tag="getUserTopicsByCategoryMobile";
	private static String getTopicsSearch_tag = "gettopicsearchmobile";
	private static String followTopicMobile_tag="followtopicmobile";
	private static String getUserSelectedTopicsMobile_tag="getUserSelectedTopicsMobile";
	private static String getTopicSuggestionsMobile_tag="getTopicSuggestionsMobile";
	
	private static String channelFeedMobile_tag = "channelFeedMobile";
	private static String getUserChannelsJSON_tag = "getUserChannelsJSON";
	private static String addchannelMobile_tag = "addchannelMobile";
	private static String leaveChannelMobile_tag = "leaveChannelMobile";
	private static String joinChannelMobile_tag = "joinChannelMobile";
	private static String getChannelPageJSON_tag = "getChannelPageJSON";
	
	private static String loginSlackMobile_tag = "loginSlackMobile";
	
	private JSONObject json;
	private JSONObject jsonOriginal;
	private JSONObject jsonEmpty;
	private DatabaseHandler dh;
	private Context context;
	private DefaultHttpClient client = null;
	private ConnectionDetector connectionDetector;
	

	// constructor
	public UserFunctions(Context c){
		this.context = c;
		jsonParser = new JSONParser(c);
		connectionDetector = new ConnectionDetector(c);
		dh = new DatabaseHandler(c);
	}

	/**
	 * This request carries only the tag, username and password. It sends no stored user id or
	 * token, because none exists before login.
	 */
	public JSONObject loginUser(String email, String password){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", login_tag));
		params.add(new BasicNameValuePair("username", email));
		params.add(new BasicNameValuePair("password", password));
		// the first parameter (the tag) names the endpoint path
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(0).getValue()+"/", params);
		return json;
	}

	public JSONObject registerUserTest(String firstname, String lastname, String username , String country, String city, String gender, String dateOfBirth, String email, String password, String confirmedPassword){
		// Registration posts to the app server path built from the tag, so it goes to localhostURL
		// followed by "register_mobile_page1/", not to registerURL. The field values are handed to
		// the parser one by one rather than as name/value pairs.
		JSONObject json = jsonParser.sendRegistrationTest(localhostURL+register_tag+"/", firstname, lastname, username, country, city, gender, dateOfBirth, email, password, confirmedPassword);
		return json;
	}

	/**
	 * Function get Login status
	 * */
	public boolean isUserLoggedIn(Context context){
		DatabaseHandler db = new DatabaseHandler(context);
		// Any stored row at all counts as a login, whatever its content. An empty table, for
		// example after logoutUser has reset the tables, means logged out.
		int count = db.getRowCount();
		if (count > 0) {
			// user logged in
			return true;
		}
		return false;
	}

	/**
	 * Function to logout user Reset Database
	 * */
	public boolean logoutUser(Context context){
		// Closing facebook session if logged in from facebook
		Session fbSession = Session.getActiveSession();
		if (fbSession != null) {
			if (!fbSession.isClosed()) {
				fbSession.closeAndClearTokenInformation();
			}
		}
		else {
			// With no active session there may still be a token cached from an earlier Facebook
			// login. A fresh session is made active and then cleared so that the cached token is
			// removed as well.
			fbSession = new Session(context);
			Session.setActiveSession(fbSession);
			fbSession.closeAndClearTokenInformation();
		}
		DatabaseHandler db = new DatabaseHandler(context);
		// The stored registration id is deleted before unregistering from GCM. The tables are
		// reset last, so the user rows that isUserLoggedIn counts are removed only after the push
		// and Facebook state is cleared.
		db.deleteRegId();
		GCMRegistrar.unregister(context);
		db.resetTables();
		// This always returns true, since no step above reports a failure back to the caller.
		return true;
	}

	/**
	 * Function to place an order for an item
	 * */
	public JSONObject placeOrder(String restaurantName, String itemName, String price, String userName, String uoid){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The user id and the token are read from the local database again for every request. A
		// call made after logout therefore sends whatever the reset tables now return for these
		// keys.
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));

		params.add(new BasicNameValuePair("tag", order_tag));
		params.add(new BasicNameValuePair("restaurantName", restaurantName));
		params.add(new BasicNameValuePair("itemName", itemName));
		params.add(new BasicNameValuePair("price", price));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("uoid", uoid));

		// registerURL and loginURL hold the same address. The server tells the requests apart only
		// by the "tag" parameter, so each method here must send a distinct tag.
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		return json;
	}


	/**
	 * This sends only the restaurant name with the credentials. The reply is the parser's result
	 * for that restaurant's menu request.
	 */
	public JSONObject restaurantMenu(String restaurantName){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));

		params.add(new BasicNameValuePair("tag", restaurant_menu_tag));
		params.add(new BasicNameValuePair("restaurantName", restaurantName));

		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		return json;
	}
	
	public JSONObject getOrderNumber(String userName,String restaurantName,String noOfMainItems,String noOfSubItems,String totalPrice){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));


		params.add(new BasicNameValuePair("tag", order_number_tag));
		// The takeout and delivery requests share the tag "orderNumber" and differ only in this
		// "orderType" value and in the address fields that delivery adds.
		params.add(new BasicNameValuePair("orderType", "takeout"));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("restaurantName", restaurantName));
		params.add(new BasicNameValuePair("noOfMainItems", noOfMainItems));
		params.add(new BasicNameValuePair("noOfSubItems", noOfSubItems));
		// The caller's total is sent under the name "totalBillPrice". The counts and the price are
		// passed as strings exactly as given, with no check or formatting here.
		params.add(new BasicNameValuePair("totalBillPrice", totalPrice));

		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		return json;
	}

	public JSONObject getOrderNumberDelivery(String userName,String restaurantName,String noOfMainItems,String noOfSubItems,String totalPrice,String name,String addLine1, String addLine2, String suburb, String city, String pincode){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));

		params.add(new BasicNameValuePair("tag", order_number_tag));
		// Apart from the extra name and address fields that follow, this request must stay in step
		// with the takeout version in getOrderNumber. The server reads the same order fields for
		// both.
		params.add(new BasicNameValuePair("orderType", "delivery"));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("restaurantName", restaurantName));
		params.add(new BasicNameValuePair("noOfMainItems", noOfMainItems));
		params.add(new BasicNameValuePair("noOfSubItems", noOfSubItems));
		params.add(new BasicNameValuePair("totalBillPrice", totalPrice));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("addLine1", addLine1));
		params.add(new BasicNameValuePair("addLine2", addLine2));
		params.add(new BasicNameValuePair("suburb", suburb));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("pincode", pincode));


		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		return json;
	}

	/**
	 * This builds the same parameters as Level2Query and differs only in the tag it sends. The
	 * levelType argument is sent under the name "level".
	 */
	public JSONObject Level1Query(String restaurantName,String PLTitle, String PLItemName , String levelType, String title){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		
		params.add(new BasicNameValuePair("tag", level_1_tag));
		params.add(new BasicNameValuePair("restaurantName", restaurantName));
		params.add(new BasicNameValuePair("PLTitle", PLTitle));
		params.add(new BasicNameValuePair("PLItemName", PLItemName));
		params.add(new BasicNameValuePair("level", levelType));		
		params.add(new BasicNameValuePair("title", title));
		
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		return json;


	}

	/**
	 * Apart from the tag "level2", the parameter names and their order match Level1Query.
	 */
	public JSONObject Level2Query(String restaurantName,String PLTitle, String PLItemName, String levelType, String title){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));

		params.add(new BasicNameValuePair("tag", level_2_tag));
		params.add(new BasicNameValuePair("restaurantName", restaurantName));
		params.add(new BasicNameValuePair("PLTitle", PLTitle));
		params.add(new BasicNameValuePair("PLItemName", PLItemName));
		params.add(new BasicNameValuePair("level", levelType));		
		params.add(new BasicNameValuePair("title", title));
		
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		return json;
	}

	/**
	 * This uses the same credentials and restaurant name as restaurantMenu, with the tag
	 * "mainMenuLevelNumber".
	 */
	public JSONObject getMainMenuLevelNumber(String restaurantName){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		
		params.add(new BasicNameValuePair("tag", main_menu_level_number_tag));
		params.add(new BasicNameValuePair("restaurantName", restaurantName));
		 
		
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		return json;
	}

	/**
	 * The userName argument is sent separately from the stored user id under "user". Both fields
	 * go out in the request.
	 */
	public JSONObject getConsumerCurrentOrder(String userName){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		
		params.add(new BasicNameValuePair("tag", consumer_current_order_list_tag));
		params.add(new BasicNameValuePair("userName", userName));
		
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		return json;
	}
	
	/**
	 * This has the same parameters as getConsumerCurrentOrder and differs only in the tag
	 * "consumerCurrentOrderStatusConfirm".
	 */
	public JSONObject confirmConsumerCurrentOrderStatus(String userName){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		
		params.add(new BasicNameValuePair("tag", consumer_current_order_status_confirm_tag));
		params.add(new BasicNameValuePair("userName", userName));
		
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		return json;
	}
}
