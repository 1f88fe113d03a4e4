/*
 * Turns app actions into form-encoded requests to the app server and returns the parsed JSON
 * reply, and also loads, crops and scales user, business and media images. Most requests start
 * with the stored user id and token from the DatabaseHandler, then a tag. Most methods then build
 * the URL from the server base plus the tag read back at list index 2, so the order of the pairs
 * decides the endpoint. Feed, profile, group and friend methods first fill the shared json,
 * jsonOriginal and jsonEmpty fields from the local database, refresh them from the network when a
 * connection is reported, and write fresh results back. Image loaders look in memory, then in a
 * file cache, then on the network, and fall back to bundled drawables on failure.
 */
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
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Date;
import alrora.social.notifications.SharedMessageComment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import com.alrora.R;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import java.io.FileInputStream;
import org.json.JSONException;
import org.apache.http.entity.mime.content.ByteArrayBody;
import android.os.AsyncTask;

/**
 * Holds the request tag constants and the shared fields, and builds login,
 * registration and order requests that are sent through the JSON parser.
 */
public class UserFunctions {

	/**
	 * Sends every request built in this class and turns the reply into a JSONObject. It is created
	 * in the constructor from the same Context, so it exists before any request method runs. Each
	 * request method returns whatever it yields without checking it.
	 */
	private JSONParser jsonParser;

	/**
	 * The login and register URLs both read the server base from the system property alrora.server
	 * and use the built-in host only when the property is unset. Each then appends the
	 * 'android_login_api/' path, so the two values are always equal.
	 */
	private static String loginURL = System.getProperty("alrora.server", "https://api.login-host.example/") + "android_login_api/";
	/**
	 * The ordering, menu, favourite and history methods post here. For these requests the tag is
	 * only a form field, not a path segment, so the order of their pairs does not change where
	 * they go.
	 */
	private static String registerURL = System.getProperty("alrora.server", "https://api.login-host.example/") + "android_login_api/";

	/**
	 * Server base for the tag-routed requests and for the consumer thumbnail URLs. The same
	 * alrora.server property overrides it, so one setting moves all three base URLs together.
	 * Paths are appended directly, so the base is expected to end with a slash.
	 */
	private static String localhostURL = System.getProperty("alrora.server", "https://www.app-server.example/");
	/**
	 * Values sent as the 'tag' form field. For methods that build the URL from the tag pair, the
	 * value also becomes the path segment followed by '/'. Changing a value here therefore moves
	 * that request to another endpoint as well as changing the field.
	 */
	private static String login_tag = "cloginmobile";
	/**
	 * Used directly as a path segment by registerUserTest, which gives localhostURL plus
	 * 'register_mobile_page1/' rather than the login API path.
	 */
	private static String register_tag = "register_mobile_page1";
	/**
	 * Tags for the older ordering flow, from placing an order through menu levels, favourites and
	 * history. All of them are posted to registerURL, where only the form field carries the tag.
	 */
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
	
	/**
	 * Receipt tags. Their methods append the value to localhostURL, for example
	 * 'getUserReceipts/', and send the requested userId beside the stored 'user' id.
	 */
	private static String getUserReceipts_tags = "getUserReceipts";
	private static String getUserTravelReceipts_tags = "getUserTravelReceipts";
	private static String getUserRestaurantReceipts_tags="getUserRestaurantReceipts";
	
	private static String getUserMails_tags = "getUserMails";
	
	/**
	 * getUserProfile_tags is shared by getUserProfile, getUserFriendProfile and
	 * getUserProfileAtLogin. All three therefore reach one endpoint and differ only in how they
	 * read and write the local cache.
	 */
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
	
	/**
	 * Feed tags for the separate news-feed and home-page sections. Each value is used as its own
	 * path segment by the method of the same name.
	 */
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
	
	/**
	 * Profile, search and friend-request tags. Several of these values are the path segments of
	 * the matching methods further down.
	 */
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
	/**
	 * The value carries a 'Mobile' suffix that the field name lacks. Since the value is what is
	 * appended to the URL, addGroupSharedMessage posts to 'addGroupSharedMessageMobile/'.
	 */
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
	/**
	 * The value says 'Retail' where the field name says 'Retailer'. The value is the one that
	 * reaches the URL, so getRetailerSearchResultsJSON posts to 'getRetailSearchResultsJSON/'.
	 */
	private static String getRetailerSearchResultsJSON_tag="getRetailSearchResultsJSON";
	private static String getTravelSearchResultsJSON_tag="getTravelSearchResultsJSON";
	private static String addMessageLike_tag="addMessageLike";
	private static String getGroupFeedsNotificationJSON_tag="getGroupFeedsNotificationJSON";
	private static String getNewsFeedNotificationJSON_tag="getNewsFeedNotificationJSON";
	/**
	 * Holds 'deleteFriend', which becomes the path 'deleteFriend/' for any request that carries
	 * this tag at index 2.
	 */
	private static String deleteFriendJSON_tag="deleteFriend";
	private static String deleteGroup_tag="deleteGroup";
	private static String addUserFavouriteBusinessJSON_tag="addUserFavouriteBusinessJSON";
	private static String addUserBusinessRatingJSON_tag="addUserBusinessRatingJSON";
	private static String getUserFavouriteBusinessJSON_tag="getUserFavouriteBusinessJSON";
	/**
	 * The value also names channels, so getUserGroupsAndFriendsJSON posts to
	 * 'getUserGroupsChannelsAndFriendsJSON/' even though the field name mentions only groups and
	 * friends.
	 */
	private static String getUserGroupsAndFriendsJSON_tag="getUserGroupsChannelsAndFriendsJSON";
	private static String getFriendFeedsJSON_tag="getFriendFeedsJSON";
	/**
	 * Used directly as a path by setUserEditProfile. That method passes an image body to the
	 * parser's sendEditProfile instead of building name-value pairs.
	 */
	private static String edit_profile_tag="edit_profile_mobile";
	private static String getLocationSearchMobileJSON_tag="getLocationSearchMobileJSON";
	private static String setUserChangePassword_tag="setUserChangePassword";
	private static String sendReferral_tag="sendReferral";
	private static String deleteFav_tag="deleteFav";
	private static String sendRegId_tag="sendRegId";
	private static String logoutMobile_tag="logoutMobile";
	private static String friendEmailIds_tag="friendEmailIds";
	/**
	 * Book, film, TV and music search tags. Each one is appended to localhostURL by its method,
	 * for example 'searchMovieByID/'.
	 */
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
	
	/**
	 * Sharing tags come in pairs. The plain form shares for the user, and the Group form adds a
	 * GroupId field to the request.
	 */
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
	
	/**
	 * Tags for third-party sign-in, topics and the discover feed. Their methods send them at index
	 * 2 like the other tag-routed requests.
	 */
	private static String loginFacebook_tag = "loginFacebook";
	private static String getFacebookFriendsMobile_tag = "getFacebookFriendsMobile";
	private static String getDiscoverFeedJSON_tag="getDiscoverFeedJSON";
	private static String getUserTopicsMobile_tag="getUserTopicsMobile";
	private static String addUserTopicsMobile_tag="addUserTopicsMobile";
	/**
	 * The field name and the value differ. The discover-topic feed therefore posts to
	 * 'displayDiscoverTopicMobile/'.
	 */
	private static String getDiscoverFeedTopicJSON_tag="displayDiscoverTopicMobile";
	private static String getUserTopicsByCategoryMobile_tag="getUserTopicsByCategoryMobile";
	/**
	 * These values are all lowercase, and paths are built from them exactly as written, for
	 * example 'gettopicsearchmobile/'.
	 */
	private static String getTopicsSearch_tag = "gettopicsearchmobile";
	private static String followTopicMobile_tag="followtopicmobile";
	private static String getUserSelectedTopicsMobile_tag="getUserSelectedTopicsMobile";
	private static String getTopicSuggestionsMobile_tag="getTopicSuggestionsMobile";
	
	/**
	 * Channel tags. The channel feed is fetched with channelFeedMobile_tag, but it is cached under
	 * the same per-id entry that group feeds use.
	 */
	private static String channelFeedMobile_tag = "channelFeedMobile";
	private static String getUserChannelsJSON_tag = "getUserChannelsJSON";
	private static String addchannelMobile_tag = "addchannelMobile";
	private static String leaveChannelMobile_tag = "leaveChannelMobile";
	private static String joinChannelMobile_tag = "joinChannelMobile";
	private static String getChannelPageJSON_tag = "getChannelPageJSON";
	
	/**
	 * Tag for loginSlackMobile, which posts a 'code' value supplied by the caller together with
	 * the stored credentials.
	 */
	private static String loginSlackMobile_tag = "loginSlackMobile";
	
	/**
	 * Result holder shared by the cache-backed methods. Each such method fills it from the
	 * database, may replace it with the server reply, and returns it. If a call assigns it in
	 * neither step, it returns whatever an earlier call left here.
	 */
	private JSONObject json;
	/**
	 * Second copy of the cached data, taken at the start of a cache-backed call.
	 * getUserProfileAtLogin and getUserFavouriteBusiness return it as their fallback, so its value
	 * depends on which method last set it.
	 */
	private JSONObject jsonOriginal;
	/**
	 * Empty-result skeleton built by the feed methods from the caller's Date. Its list keys hold
	 * the string '[]' and its page is '1'.
	 */
	private JSONObject jsonEmpty;
	/**
	 * Local store for the logged-in user's id, token and cached JSON. Most request methods read
	 * 'consumerAlroraId' and 'token' from it at call time, so a change to the stored user takes
	 * effect on the next request.
	 */
	private DatabaseHandler dh;
	private Context context;
	/**
	 * Pooled HTTP client. It stays null until getSongAlbumImageJSON2 calls createClient, and is
	 * then kept for later calls on the same instance.
	 */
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
	 * Sends only the tag, the username and the password. Unlike the authenticated requests, no
	 * stored id or token is added. The parser's reply is returned as it is, including a null if
	 * the parser gives one.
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

	/**
	 * Hands all ten registration values to the parser's sendRegistrationTest. It posts to
	 * localhostURL plus 'register_mobile_page1/' and adds no stored credentials. The password and
	 * its confirmation are not compared here.
	 */
	public JSONObject registerUserTest(String firstname, String lastname, String username , String country, String city, String gender, String dateOfBirth, String email, String password, String confirmedPassword){
		JSONObject json = jsonParser.sendRegistrationTest(localhostURL+register_tag+"/", firstname, lastname, username, country, city, gender, dateOfBirth, email, password, confirmedPassword);
		return json;
	}

	/**
	 * Function get Login status
	 * */
	public boolean isUserLoggedIn(Context context){
		// Counts the rows through a DatabaseHandler opened from the given Context, not through the
		// dh field. Any row at all counts as a logged-in user, and zero rows means logged out.
		DatabaseHandler db = new DatabaseHandler(context);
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
		// With an active session, only one that is still open is closed and its token cleared. An
		// already closed session is left as it is.
		if (fbSession != null) {
			if (!fbSession.isClosed()) {
				fbSession.closeAndClearTokenInformation();
			}
		}
		else {
			// When there is no active session, a new Session for this Context is made active only
			// so that closeAndClearTokenInformation can wipe any token cached on the device.
			fbSession = new Session(context);
			Session.setActiveSession(fbSession);
			fbSession.closeAndClearTokenInformation();
		}
		// The database steps run after the Facebook session is handled. deleteRegId and GCM
		// unregistration come before resetTables, and the method returns true whatever these calls
		// do.
		DatabaseHandler db = new DatabaseHandler(context);
		// The stored registration id is removed here. logoutUserServer reads it from the database,
		// so to send it to the server that method has to run before this one.
		db.deleteRegId();
		GCMRegistrar.unregister(context);
		db.resetTables();
		return true;
	}

	/**
	 * Function to place an order for an item
	 * */
	public JSONObject placeOrder(String restaurantName, String itemName, String price, String userName, String uoid){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The first two pairs are always the stored user id and token, under the keys 'user' and
		// 'token'. Each getUserDetails call reads the stored details again.
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));

		// The 'order' tag is only a form field here, because registerURL is not built from it. The
		// item, price, userName and uoid follow as plain strings.
		params.add(new BasicNameValuePair("tag", order_tag));
		params.add(new BasicNameValuePair("restaurantName", restaurantName));
		params.add(new BasicNameValuePair("itemName", itemName));
		params.add(new BasicNameValuePair("price", price));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("uoid", uoid));

		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		return json;
	}


	/**
	 * Requests the menu of the named restaurant from registerURL with tag 'restaurantMenu'. Apart
	 * from the credentials, the restaurant name is the only value sent.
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
	
	/**
	 * Requests a takeout order number. orderType is fixed to 'takeout', and the item counts and
	 * total are passed through as strings, so any number formatting is left to the caller.
	 */
	public JSONObject getOrderNumber(String userName,String restaurantName,String noOfMainItems,String noOfSubItems,String totalPrice){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));


		params.add(new BasicNameValuePair("tag", order_number_tag));
		params.add(new BasicNameValuePair("orderType", "takeout"));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("restaurantName", restaurantName));
		params.add(new BasicNameValuePair("noOfMainItems", noOfMainItems));
		params.add(new BasicNameValuePair("noOfSubItems", noOfSubItems));
		params.add(new BasicNameValuePair("totalBillPrice", totalPrice));

		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		return json;
	}

	/**
	 * Uses the same tag and the same first fields as getOrderNumber. The two differ only in
	 * orderType, which is 'delivery' here, and in the six name and address fields added after the
	 * total.
	 */
	public JSONObject getOrderNumberDelivery(String userName,String restaurantName,String noOfMainItems,String noOfSubItems,String totalPrice,String name,String addLine1, String addLine2, String suburb, String city, String pincode){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));

		params.add(new BasicNameValuePair("tag", order_number_tag));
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
	 * Sends the parent list title and item name together with levelType, which goes under the key
	 * 'level', and a title. Tag 'level1' goes to registerURL.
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
	 * Sends exactly the same fields as Level1Query. Only the tag differs, 'level2' instead of
	 * 'level1'.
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
	 * Posts the restaurant name with tag 'mainMenuLevelNumber' to registerURL. It returns the
	 * reply unchanged.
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
	 * userName is sent in addition to the stored 'user' id, so the request carries both the
	 * account name and the stored id.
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
	 * Same fields as getConsumerCurrentOrder under tag 'consumerCurrentOrderStatusConfirm'. Only
	 * the tag separates the listing from the confirmation request.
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
	
	/**
	 * Function to insert favourite order
	 * @param userName
	 * @param restaurantName
	 * @param order
	 * @param price
	 * @param type
	 * @param mainItemName
	 * @return
	 */
	public JSONObject insertFavouriteOrder(String userName, String restaurantName, String order, String price, String type, String mainItemName)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // All six values, including price and type, go to registerURL as strings under tag
        // 'favourite'. Nothing is validated or converted here.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", favourite_tag));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("restaurantName", restaurantName));
        params.add(new BasicNameValuePair("order", order));
        params.add(new BasicNameValuePair("price", price));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("mainItemName", mainItemName));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to list user's favourite restaurants
	 * @param userName
	 * @return
	 */
	public JSONObject listFavouriteRestaurants(String userName)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only userName besides the credentials and tag. The reply is the parser's result for
        // 'listFavouriteRestaurants'.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", list_favourite_tag));
        params.add(new BasicNameValuePair("userName", userName));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to list user's favourite items for the selected restaurant
	 * @param userName
	 * @param restaurantName
	 * @return
	 */
	public JSONObject listFavouriteItems(String restaurantName, String userName)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // restaurantName comes first in the argument list but is sent after the tag. The order of
        // pairs does not affect the URL for these registerURL requests.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", list_favourite_items_tag));
        params.add(new BasicNameValuePair("restaurantName", restaurantName));
        params.add(new BasicNameValuePair("userName", userName));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to list the user's order history only by dates
	 * @param userName
	 * @return
	 */
	public JSONObject OrderHistoryByDate(String userName)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Asks only for the dates that have orders, under tag 'orderHistoryByDate'. The per-date
        // lists come from OrderHistoryByDateList.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", order_history_by_date));
        params.add(new BasicNameValuePair("userName", userName));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to list the user's order history for the given date
	 * @param userName
	 * @param dateString
	 * @return
	 */
	public JSONObject OrderHistoryByDateList(String userName, String dateString)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // dateString is forwarded as given. No parsing or formatting happens here, so it must
        // already be in the form the server accepts.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", order_history_by_date_list));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("dateString", dateString));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to list the user's order history details for the given date and restaurant
	 * @param userName
	 * @param dateString
	 * @param restaurantString
	 * @return
	 */
	public JSONObject OrderHistoryByDateListDetails(String userName, String dateString, String restaurantString)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Narrows the by-date history to one restaurant by adding restaurantString beside
        // dateString. Both values are forwarded unchanged.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", order_history_by_date_list_details));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("dateString", dateString));
        params.add(new BasicNameValuePair("restaurantString", restaurantString));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to list the user's order history only by restaurant
	 * @param userName
	 * @return
	 */
	public JSONObject OrderHistoryByRestaurant(String userName)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The restaurant-grouped counterpart of OrderHistoryByDate. It sends only userName under
        // tag 'orderHistoryByRestaurant'.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", order_history_by_restaurant));
        params.add(new BasicNameValuePair("userName", userName));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to list the user's order history for the given restaurant
	 * @param userName
	 * @param restaurantName
	 * @return
	 */
	public JSONObject OrderHistoryByRestaurantList(String userName, String restaurantName)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        // This sends the orderHistoryByRestaurantList tag together with the restaurantName
        // parameter, so the server returns that restaurant's order list.
        params.add(new BasicNameValuePair("tag", order_history_by_restaurant_list));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("restaurantName", restaurantName));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to list pending items
	 * @param userName
	 * @return
	 */
	public JSONObject listPendingItems(String userName)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Tag 'listPendingItems' with userName. The reply is returned without any local caching.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", list_pending_items));
        params.add(new BasicNameValuePair("userName", userName));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to enter a main order item
	 * @param orderId
	 * @param itemNo
	 * @param mainItemName
	 * @param mainItemId
	 * @param quantity
	 * @param price
	 * @return
	 */
	public JSONObject enterMainItem(String orderId, String itemNo, String mainItemName, String mainItemId, String quantity, String price)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Adds one main item to the order named by orderId. itemNo, quantity and price all travel
        // as strings, and no numeric check is made.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", enter_main_item_tag));
        params.add(new BasicNameValuePair("orderId", orderId));
        params.add(new BasicNameValuePair("itemNo", itemNo));
        params.add(new BasicNameValuePair("mainItemName", mainItemName));
        params.add(new BasicNameValuePair("mainItemId", mainItemId));
        params.add(new BasicNameValuePair("quantity", quantity));
        params.add(new BasicNameValuePair("price", price));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to enter a sub order item
	 * @param orderId
	 * @param itemNo
	 * @param subItemName
	 * @param subItemId
	 * @param type
	 * @param typeId
	 * @param price
	 * @return
	 */
	public JSONObject enterSubItem(String orderId, String itemNo, String subItemName, String subItemId, String type, String typeId, String price)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Adds a sub item under item itemNo of the same order, with its type and typeId. Like
        // enterMainItem, it sends everything as strings to registerURL.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", enter_sub_item_tag));
        params.add(new BasicNameValuePair("orderId", orderId));
        params.add(new BasicNameValuePair("itemNo", itemNo));
        params.add(new BasicNameValuePair("subItemName", subItemName));
        params.add(new BasicNameValuePair("subItemId", subItemId));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("typeId", typeId));
        params.add(new BasicNameValuePair("price", price));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to confirm entry
	 * @param orderId
	 * @return
	 */
	public JSONObject confirmEntry(String orderId)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends only orderId under tag 'confirmOrderEntry'. It is meant to follow the
        // enterMainItem and enterSubItem calls for that order.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", confirm_order_entry));
        params.add(new BasicNameValuePair("orderId", orderId));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to enter fav main item
	 * @param userName
	 * @param restaurantName
	 * @param mainItemId
	 * @param noOfSubItems
	 * @return
	 */
	public JSONObject enterFavMainItem(String userName, String restaurantName, String mainItemId, String noOfSubItems)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Starts a favourite from a main item, sending mainItemId and noOfSubItems with the
        // restaurant and user names under tag 'favOrderNumber'.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", enter_fav_main_item_tag));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("restaurantName", restaurantName));
        params.add(new BasicNameValuePair("mainItemId", mainItemId));
        params.add(new BasicNameValuePair("noOfSubItems", noOfSubItems));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }

	/**
	 * Function to enter fav sub item
	 * @param favId
	 * @param subItemId
	 * @return
	 */
	public JSONObject enterFavSubItem(String favId, String subItemId)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends only favId and subItemId besides the credentials and tag. favId must therefore
        // name an existing favourite.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", enter_fav_sub_item_tag));
        params.add(new BasicNameValuePair("favId", favId));
        params.add(new BasicNameValuePair("subItemId", subItemId));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to confirm fav item
	 * @param favId
	 * @param mainItemId
	 * @return
	 */
	public JSONObject confirmFavItem(String favId, String mainItemId)
	{
    	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends favId and mainItemId under tag 'favConfirm'. This is the confirm step of the
        // favourite flow.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", fav_confirm_tag));
        params.add(new BasicNameValuePair("favId", favId));
        params.add(new BasicNameValuePair("mainItemId", mainItemId));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to get the history details
	 * by default
	 * @param userName
	 * @param pageNo
	 * @return
	 */
	public JSONObject getHistoryDefault(String userName, int pageNo)
	{
	   	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // pageNo is converted with Integer.toString, so page 2 is sent as '2'. sortBy is fixed to
        // 'default'.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", history_tag));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("sortBy", "default"));
        params.add(new BasicNameValuePair("pageNo", Integer.toString(pageNo)));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to get the history details
	 * by restaurant
	 * @param userName
	 * @param pageNo
	 * @param restaurantName
	 * @return
	 */
	public JSONObject getHistoryRestaurant(String userName, int pageNo, String restaurantName)
	{
	   	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The three history methods share tag 'listHistory' and are told apart only by sortBy:
        // 'default', 'restaurant' or 'date'. This one also sends restaurantName.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", history_tag));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("restaurantName", restaurantName));
        params.add(new BasicNameValuePair("sortBy", "restaurant"));
        params.add(new BasicNameValuePair("pageNo", Integer.toString(pageNo)));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to get the history details
	 * by date
	 * @param userName
	 * @param pageNo
	 * @param dayFrom
	 * @param monthFrom
	 * @param yearFrom
	 * @param dayTo
	 * @param monthTo
	 * @param yearTo
	 * @return
	 */
	public JSONObject getHistoryTimeRange(String userName, int pageNo, String dayFrom, String monthFrom, String yearFrom, String dayTo, String monthTo, String yearTo)
	{
	   	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", history_tag));
        // The range is joined as year-month-day with hyphens and no zero padding. The parts must
        // therefore arrive already padded if the server expects two-digit months and days.
        String startDate = yearFrom+"-"+monthFrom+"-"+dayFrom;
        String endDate = yearTo+"-"+monthTo+"-"+dayTo;
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("sortBy", "date"));
        params.add(new BasicNameValuePair("startDate", startDate));
        params.add(new BasicNameValuePair("endDate", endDate));
        params.add(new BasicNameValuePair("pageNo", Integer.toString(pageNo)));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to get the history items
	 * @param orderId
	 * @return
	 */
	public JSONObject listHistoryBillItems(String orderId)
	{
	   	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends one orderId under tag 'listHistoryBillItems', the bill items for a history entry.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", list_history_bill_items));
        params.add(new BasicNameValuePair("orderId", orderId));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to get restaurant details
	 * @param restaurantId
	 * @return
	 */
	public JSONObject getRestaurantDetails(String restaurantId)
	{
	   	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Looks up a restaurant by restaurantId under tag 'restaurantDetails' on registerURL.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", restaurant_details_tag));
        params.add(new BasicNameValuePair("restaurantId", restaurantId));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to get restaurant cuisine details
	 * @param restaurantId
	 * @return
	 */
	public JSONObject getRestaurantCuisineDetails(String restaurantId)
	{
	   	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Same request as getRestaurantDetails with tag 'restaurantCuisines'. Only the tag
        // changes.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", restaurant_cuisine_details_tag));
        params.add(new BasicNameValuePair("restaurantId", restaurantId));
         
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to get restaurant search results
	 * @param restaurantName
	 * @param pageNo 
	 * @return
	 */
	public JSONObject getSearchResults(String restaurantName, String pageNo)
	{
	   	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", search_results));
        // The name is trimmed before sending. A null restaurantName throws NullPointerException
        // here, before any request is made.
        params.add(new BasicNameValuePair("restaurantName", restaurantName.trim()));
        params.add(new BasicNameValuePair("pageNo", pageNo));

        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to get restaurant reviews
	 * @param restaurantId
	 * @param pageNo
	 * @return
	 */
	public JSONObject getRestaurantReviewsDetails(String restaurantId, String pageNo)
	{
	   	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Paged reviews. pageNo is a string here, unlike the int page of the history methods, and
        // is sent unchanged.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", restaurant_reviews_tag));
        params.add(new BasicNameValuePair("restaurantId", restaurantId));
        params.add(new BasicNameValuePair("pageNo", pageNo));
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to get restaurant events
	 * @param restaurantId
	 * @param pageNo
	 * @return
	 */
	public JSONObject getRestaurantEventsDetails(String restaurantId, String pageNo)
	{
	   	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Paged events for a restaurant, with the same fields as getRestaurantReviewsDetails under
        // tag 'restaurantEvents'.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", restaurant_events_tag));
        params.add(new BasicNameValuePair("restaurantId", restaurantId));
        params.add(new BasicNameValuePair("pageNo", pageNo));
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        // return json
        return json;
    }
	
	/**
	 * Function to get user receipts details
	 * @param userId
	 * @return
	 */
	public JSONObject getUserReceipts(String userId)
	{
	   	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // From here on the tag is the third pair, and the URL is localhostURL plus
        // params.get(2).getValue() plus '/', for example 'getUserReceipts/'. Inserting a pair
        // before the tag would send the request to a different path.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getUserReceipts_tags));
        params.add(new BasicNameValuePair("userId", userId));
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
        // return json
        return json;
    }
	
	/**
	 * Function to get user travel receipt details
	 * @param userId
	 * @return
	 */
	public JSONObject getUserTravelReceipts(String userId)
	{
	   	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Same layout as getUserReceipts. The path is 'getUserTravelReceipts/' and userId is sent
        // as the fourth pair.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getUserTravelReceipts_tags));
        params.add(new BasicNameValuePair("userId", userId));
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
        // return json
        return json;
    }
	
	/**
	 * Function to get user restaurant receipt details
	 * @param userId
	 * @return
	 */
	public JSONObject getUserRestaurantReceipts(String userId)
	{
	   	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Same layout again, with path 'getUserRestaurantReceipts/'.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getUserRestaurantReceipts_tags));
        params.add(new BasicNameValuePair("userId", userId));
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
        // return json
        return json;
    }
	
	/**
	 * Function to get user mails
	 * @param userId
	 * @return
	 */
	public JSONObject getUserMails(String userId)
	{
	   	 // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Same layout, with path 'getUserMails/'. The requested userId is separate from the stored
        // 'user' id, so other users' ids can be sent.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getUserMails_tags));
        params.add(new BasicNameValuePair("userId", userId));
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
        // return json
        return json;
    }
	
	/**
	 * Function to get user profile details
	 * @param userId
	 * @return
	 */
	public JSONObject getUserProfile(String userId)
	{
		// Getting connectionDetector
		ConnectionDetector connection = new ConnectionDetector(context);
		
		// Any exception, including a stored profile that fails to parse, makes the method return
		// null rather than a cached value.
		try {
			// Getting the JSON from the database
			if(isUserLoggedIn(context) && dh.getUserDetails().get("consumerAlroraId").equals(userId)) {
				// Only the logged-in user's own profile is read from the cache. For any other id,
				// json keeps whatever an earlier call left there until the network reply replaces
				// it.
				json = new JSONObject(dh.getUserProfileJSON());
				jsonOriginal = new JSONObject(dh.getUserProfileJSON());
			}
			
			// Checking for internet connection
			if(connection.isConnectingToInternet()) {
				 // Building Parameters
        		List<NameValuePair> params = new ArrayList<NameValuePair>();
        		// Runs only when a connection is reported. Offline, the method returns the cached
        		// own profile, or the previous json value for other ids.
        		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        		params.add(new BasicNameValuePair("tag", getUserProfile_tags));
        		params.add(new BasicNameValuePair("userId", userId));
        		// getting JSON Object
        		json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
        		// Updating the stored JSON only for the user's own profile
        		if(dh.getUserDetails().get("consumerAlroraId").equals(userId)) {
        			// Only the user's own profile is written back to the database. If the parser
        			// returns null, toString throws here and the catch returns null.
        			dh.updateProfileJSON(json.toString());
        		}
			} 
		} catch(Exception ex) {
			return null;
		}
		
        // return json
        return json;
    }

    /**
     * function get a Friend's Profile; without a connection the last loaded json is returned
     * @param userName
     * @return json
     */
    public JSONObject getUserFriendProfile(String userName){

        // Building Parameters
        List<NameValuePair> params2 = new ArrayList<NameValuePair>();

        // Like getUserProfile, but it neither reads the profile cache nor writes the reply back to
        // it.
        ConnectionDetector cd = new ConnectionDetector(context);

        try
        {
            if (isUserLoggedIn(context)){
                // Whenever a user is logged in, the shared jsonOriginal is reset to an empty
                // object. Methods that fall back to jsonOriginal will then find that empty object.
                this.jsonOriginal = new JSONObject("{}");}

            // check for internet connection


            if(cd.isConnectingToInternet()){

                params2.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
                params2.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
                params2.add(new BasicNameValuePair("tag", getUserProfile_tags));
                params2.add(new BasicNameValuePair("userId", userName));


                // Uses the same 'getUserProfile/' endpoint as getUserProfile, with userName sent
                // as 'userId'. The reply replaces the shared json field.
                json = jsonParser.getJSONFromUrl(this.localhostURL+params2.get(2).getValue()+"/", params2);
            }

            return json;

        } catch (Exception e) {
                return null;
            }
    }

    /**
     * Function get Profile Only For Login
     * */
    public JSONObject getUserProfileAtLogin(String userName) {
        // Builds its request inside the connectivity check, so offline it makes no request at all.
        ConnectionDetector cd = new ConnectionDetector(context);

        try
        {

            // The stored profile is read into json and jsonOriginal only while isUserLoggedIn is
            // false, that is while the database has no rows.
            if (!isUserLoggedIn(context)){
                this.json = new JSONObject(dh.getUserProfileJSON());
                this.jsonOriginal = new JSONObject(dh.getUserProfileJSON());

            }

            // check for internet connection

            if(cd.isConnectingToInternet()){
                // Building Parameters
                List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                params2.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
                params2.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
                params2.add(new BasicNameValuePair("tag", getUserProfile_tags));
                params2.add(new BasicNameValuePair("userId", userName));

                json = jsonParser.getJSONFromUrl(this.localhostURL+params2.get(2).getValue()+"/", params2);

                // Every successful fetch overwrites the stored profile whatever userName was
                // requested. A null reply throws here and the catch returns jsonOriginal.
                dh.updateProfileJSON(json.toString());
            }

            return json;

        } catch (Exception e) {
            // On any failure this returns jsonOriginal. That is the cached profile when the cache
            // step ran; otherwise it is whatever an earlier call left there, possibly null.
            return this.jsonOriginal;
        }
    }


    /**
     * function get a Random Profile
     * @param userName
     * */
    public JSONObject getRandomProfile(String userName){

        // Building Parameters
        List<NameValuePair> params2 = new ArrayList<NameValuePair>();

        // Has no cache or connectivity check. userName goes under 'userId' to 'getRandomProfile/',
        // and the reply is returned directly.
        params2.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params2.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params2.add(new BasicNameValuePair("tag", getRandomProfile_tags));
        params2.add(new BasicNameValuePair("userId", userName));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params2.get(2).getValue()+"/", params2);

        return json;
    }

    /**
     * function get User Friends; the own friends list is cached in the database
     * @param userName
     * */
    public JSONObject getUserFriends(String userName){

        // Building Parameters
        List<NameValuePair> params2 = new ArrayList<NameValuePair>();

        ConnectionDetector cd = new ConnectionDetector(context);

        try
        {
            // Only the logged-in user's own friend list is read from the cache. For other ids json
            // starts with its previous value.
            if (dh.getUserDetails().get("consumerAlroraId").equals(userName)){
                this.json = new JSONObject(dh.getFriends());}

            // An empty FriendsJSON skeleton in the single-quoted form that org.json accepts. It is
            // stored in jsonEmpty but not returned by this method.
            this.jsonEmpty = new JSONObject("{'FriendsJSON': []}");

            // check for internet connection
            if(cd.isConnectingToInternet()){

                params2.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
                params2.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
                params2.add(new BasicNameValuePair("tag", getUserFriends_tags));
                params2.add(new BasicNameValuePair("userId", userName));


                json = jsonParser.getJSONFromUrl(this.localhostURL+params2.get(2).getValue()+"/", params2);

                if (dh.getUserDetails().get("consumerAlroraId").equals(userName)){
                    // Only the user's own list is written back. Friends of other users are
                    // returned but never cached.
                    dh.updateFriendsListJSON(json.toString());}

            }

            // Offline, this returns the cached own list, or the previous json value for other ids.
            // Any exception returns null.
            return json;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * function make Add User Profile
     * @param profileClass
     * */
    public JSONObject addUserProfile(String profileClass){

        // Building Parameters
        List<NameValuePair> params3 = new ArrayList<NameValuePair>();

        // profileClass is a JSON string sent whole under 'ProfileClassJSON' to 'addUserProfile/'.
        // It is not parsed or checked here.
        params3.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params3.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params3.add(new BasicNameValuePair("tag", addUserProfile_tag));
        params3.add(new BasicNameValuePair("ProfileClassJSON", profileClass));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params3.get(2).getValue()+"/", params3);

        return json;
    }

    /**
     * function make Add User Checkin
     * @param checkinClass
     * */
    public JSONObject addUserCheckin(String checkinClass){

        // Building Parameters
        List<NameValuePair> params4 = new ArrayList<NameValuePair>();

        // The check-in JSON string goes whole under 'CheckinJSON'. The path is taken from the tag
        // at index 2, 'addUserCheckin/'.
        params4.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params4.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params4.add(new BasicNameValuePair("tag", addUserCheckin_tag));
        params4.add(new BasicNameValuePair("CheckinJSON", checkinClass));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params4.get(2).getValue()+"/", params4);

        return json;
    }
    /**
     * function make Add User Item Recommendation
     * @param checkinClass
     * */
    public JSONObject addUserItemRecommendation(String checkinClass){

        // Building Parameters
        List<NameValuePair> params4 = new ArrayList<NameValuePair>();

        // Despite the parameter name, the value is sent under 'RecommendItemClassJSON' to
        // 'addUserItemRecommendation/'.
        params4.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params4.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params4.add(new BasicNameValuePair("tag", addUserItemRecommendation_tag));
        params4.add(new BasicNameValuePair("RecommendItemClassJSON", checkinClass));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params4.get(2).getValue()+"/", params4);

        return json;
    }
    /**
     * function make Add User Item In Store Recommendation
     * @param checkinClass
     * */
    public JSONObject addUserItemInStoreRecommendation(String checkinClass){

        // Building Parameters
        List<NameValuePair> params4 = new ArrayList<NameValuePair>();

        // The value is sent under 'RecommendIteminStoreClassJSON', with a lowercase 'in', to
        // 'addUserItemInStoreRecommendation/'.
        params4.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params4.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params4.add(new BasicNameValuePair("tag", addUserItemInStoreRecommendation_tag));
        params4.add(new BasicNameValuePair("RecommendIteminStoreClassJSON", checkinClass));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params4.get(2).getValue()+"/", params4);

        return json;
    }
    /**
     * function make Add User Store Recommendation
     * @param checkinClass
     * */
    public JSONObject addUserStoreRecommendation(String checkinClass){

        // Building Parameters
        List<NameValuePair> params4 = new ArrayList<NameValuePair>();

        // The value is sent under 'RecommendStoreClassJSON' to 'addUserStoreRecommendation/'.
        params4.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params4.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params4.add(new BasicNameValuePair("tag", addUserStoreRecommendation_tag));
        params4.add(new BasicNameValuePair("RecommendStoreClassJSON", checkinClass));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params4.get(2).getValue()+"/", params4);

        return json;
    }
    /**
     * function make Add User Business Review
     * @param checkinClass
     * */
    public JSONObject addUserBusinessReview(String checkinClass){

        // Building Parameters
        List<NameValuePair> params4 = new ArrayList<NameValuePair>();

        // The review JSON goes under 'ReviewBusinessClassJSON' to 'addUserBusinessReview/'.
        params4.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params4.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params4.add(new BasicNameValuePair("tag", addUserBusinessReview_tag));
        params4.add(new BasicNameValuePair("ReviewBusinessClassJSON", checkinClass));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params4.get(2).getValue()+"/", params4);

        return json;
    }
    /**
     * function make Add User Shared Message
     * @param checkinClass
     * */
    public JSONObject addUserSharedMessage(String checkinClass){

        // Building Parameters
        List<NameValuePair> params4 = new ArrayList<NameValuePair>();

        // The message JSON goes under 'SharedMessageClassJSON' to 'addUserSharedMessage/'.
        params4.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params4.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params4.add(new BasicNameValuePair("tag", addUserSharedMessage_tag));
        params4.add(new BasicNameValuePair("SharedMessageClassJSON", checkinClass));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params4.get(2).getValue()+"/", params4);

        return json;
    }
    /**
     * function make Add User FriendShip
     * */
    public JSONObject addUserFriendShip(String ProfileId,String FriendProfileId,String EmailAddress,String FriendEmailAddress){

        // Building Parameters
        List<NameValuePair> params4 = new ArrayList<NameValuePair>();

        // Sends both profile ids and both email addresses as separate fields. The keys start with
        // lowercase letters even though the arguments are capitalised.
        params4.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params4.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params4.add(new BasicNameValuePair("tag", addUserFriendShip_tag));
        params4.add(new BasicNameValuePair("profileId", ProfileId));
        params4.add(new BasicNameValuePair("friendProfileId", FriendProfileId));
        params4.add(new BasicNameValuePair("emailAddress", EmailAddress));
        params4.add(new BasicNameValuePair("friendEmailAddress", FriendEmailAddress));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params4.get(2).getValue()+"/", params4);

        return json;
    }
    /**
     * function make Add User Comment; builds a local placeholder comment, null if it cannot be serialized
     * @param checkinClass
     * */
    public JSONObject addUserComment(String checkinClass){

        // No request is sent. A comment object is built locally with messageId 'unknown' and the
        // current time, and it is returned as JSON.
        alrora.social.notifications.SharedMessageComment smc = new alrora.social.notifications.SharedMessageComment();

        Date dt = new Date();

        // The time is formatted to the second, in the device's default time zone, with a 24-hour
        // clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String currentTime = sdf.format(dt);

        smc.setMessageId("unknown");
        smc.setTime(currentTime);

        Gson gson = new Gson();

        new JSONObject();
        JSONObject j = null;

        try
        {

            // Gson writes the object's fields to a JSON string, and that string is parsed back
            // into a JSONObject.
            j = new JSONObject(gson.toJson(smc));

        } catch (Exception e) {

        }

        return j;

    }

    /**
     * function make Add User Comment Asynch
     * @param checkinClass
     * */
    public JSONObject addUserCommentAsync(String checkinClass){

        // Building Parameters
        List<NameValuePair> params4 = new ArrayList<NameValuePair>();

        // Posts the comment JSON under 'CommentClassJSON' to 'addUserComment/'. This is the
        // comment method that reaches the server.
        params4.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params4.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params4.add(new BasicNameValuePair("tag", addUserComment_tag));
        params4.add(new BasicNameValuePair("CommentClassJSON", checkinClass));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params4.get(2).getValue()+"/", params4);

        return json;
    }

    /**
     * function make Message Like
     * @param ThreadId
     * @param ProfileId
     *
     * */
    public JSONObject addMessageLike(String ThreadId,String ProfileId){

        // Building Parameters
        List<NameValuePair> params4 = new ArrayList<NameValuePair>();

        // ThreadId and ProfileId keep their capitalised keys. The request goes to
        // 'addMessageLike/'.
        params4.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params4.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params4.add(new BasicNameValuePair("tag", addMessageLike_tag));
        params4.add(new BasicNameValuePair("ThreadId", ThreadId));
        params4.add(new BasicNameValuePair("ProfileId", ProfileId));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params4.get(2).getValue()+"/", params4);

        return json;
    }

    /**
     * function make Message Like
     * @param ThreadId
     * @param ProfileId
     *
     * */
    public JSONObject addMessageLikeAsync(String ThreadId,String ProfileId){

        // Building Parameters
        List<NameValuePair> params4 = new ArrayList<NameValuePair>();

        // Builds exactly the same request as addMessageLike and also returns the parser's reply.
        // The two calls reach the same endpoint with the same fields.
        params4.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params4.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params4.add(new BasicNameValuePair("tag", addMessageLike_tag));
        params4.add(new BasicNameValuePair("ThreadId", ThreadId));
        params4.add(new BasicNameValuePair("ProfileId", ProfileId));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params4.get(2).getValue()+"/", params4);

        return json;
    }

    /**
     * function get Shared Message News Feed
     * */
    public JSONObject getSharedMessageNewsFeedJSON(String ProfileId){

        // Building Parameters
        List<NameValuePair> params5 = new ArrayList<NameValuePair>();

        // Here the requested profile goes under "consumerAlroraId", the same name the stored-user
        // lookup uses. It sits alongside the separate "user" pair carrying the logged-in id.
        params5.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params5.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params5.add(new BasicNameValuePair("tag", getSharedMessageNewsFeedJSON_tag));
        params5.add(new BasicNameValuePair("consumerAlroraId", ProfileId));


        // The path is 'getSharedMessageNewsFeedJSON/'. The reply is returned without caching; the
        // cached feed is handled by getNewsFeedJSON.
        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params5.get(2).getValue()+"/", params5);

        return json;
    }

    /**
     * function get Shared Messages Home Page
     * */
    public JSONObject getSharedMessagesHomePageJSON(String ProfileId){

        // Building Parameters
        List<NameValuePair> params5 = new ArrayList<NameValuePair>();

        // ProfileId goes under 'consumerAlroraId', next to the separate 'user' pair, and the path
        // is 'getSharedMessagesHomePageJSON/'.
        params5.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params5.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params5.add(new BasicNameValuePair("tag", getSharedMessagesHomePageJSON_tag));
        params5.add(new BasicNameValuePair("consumerAlroraId", ProfileId));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params5.get(2).getValue()+"/", params5);

        return json;
    }

    /**
     * function get Group Shared Messages News Feed
     * */
    public JSONObject getGroupSharedMessagesNewsFeedJSON(String ProfileId){

        // Building Parameters
        List<NameValuePair> params5 = new ArrayList<NameValuePair>();

        // Same layout, with path 'getGroupSharedMessagesNewsFeedJSON/'. It sends a profile id, not
        // a group id.
        params5.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params5.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params5.add(new BasicNameValuePair("tag", getGroupSharedMessagesNewsFeedJSON_tag));
        params5.add(new BasicNameValuePair("consumerAlroraId", ProfileId));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params5.get(2).getValue()+"/", params5);

        return json;
    }
    /**
     * function get Recommend Item In Store Home Page
     * */
    public JSONObject getRecommendItemInStoreHomePageJSON(String ProfileId){

        // Building Parameters
        List<NameValuePair> params5 = new ArrayList<NameValuePair>();

        // Same layout, with path 'getRecommendItemInStoreHomePageJSON/'.
        params5.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params5.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params5.add(new BasicNameValuePair("tag", getRecommendItemInStoreHomePageJSON_tag));
        params5.add(new BasicNameValuePair("consumerAlroraId", ProfileId));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params5.get(2).getValue()+"/", params5);

        return json;
    }
    /**
     * function get Recommend Item In Store News Feed
     * */
    public JSONObject getRecommendItemInStoreNewsFeedJSON(String ProfileId){

        // Building Parameters
        List<NameValuePair> params5 = new ArrayList<NameValuePair>();

        // Same layout, with path 'getRecommendItemInStoreNewsFeedJSON/'.
        params5.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params5.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params5.add(new BasicNameValuePair("tag", getRecommendItemInStoreNewsFeedJSON_tag));
        params5.add(new BasicNameValuePair("consumerAlroraId", ProfileId));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params5.get(2).getValue()+"/", params5);

        return json;
    }
    /**
     * function get Recommend Item Home Page
     * */
    public JSONObject getRecommendItemHomePageJSON(String ProfileId){

        // Building Parameters
        List<NameValuePair> params5 = new ArrayList<NameValuePair>();

        // Same layout, with path 'getRecommendItemHomePageJSON/'.
        params5.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params5.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params5.add(new BasicNameValuePair("tag", getRecommendItemHomePageJSON_tag));
        params5.add(new BasicNameValuePair("consumerAlroraId", ProfileId));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params5.get(2).getValue()+"/", params5);

        return json;
    }
    /**
     * function get Recommend Item News Feed
     * */
    public JSONObject getRecommendItemNewsFeedJSON(String ProfileId){

        // Building Parameters
        List<NameValuePair> params5 = new ArrayList<NameValuePair>();

        // Same layout, with path 'getRecommendItemNewsFeedJSON/'.
        params5.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params5.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params5.add(new BasicNameValuePair("tag", getRecommendItemNewsFeedJSON_tag));
        params5.add(new BasicNameValuePair("consumerAlroraId", ProfileId));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params5.get(2).getValue()+"/", params5);

        return json;
    }
    /**
     * function get Recommend Store News Feed
     * */
    public JSONObject getRecommendStoreNewsFeedJSON(String ProfileId){

        // Building Parameters
        List<NameValuePair> params5 = new ArrayList<NameValuePair>();

        // Same layout, with path 'getRecommendStoreNewsFeedJSON/'.
        params5.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params5.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params5.add(new BasicNameValuePair("tag", getRecommendStoreNewsFeedJSON_tag));
        params5.add(new BasicNameValuePair("consumerAlroraId", ProfileId));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params5.get(2).getValue()+"/", params5);

        return json;
    }
    /**
     * function get Recommend Store Home Page
     * */
    public JSONObject getRecommendStoreHomePageJSON(String ProfileId){

        // Building Parameters
        List<NameValuePair> params5 = new ArrayList<NameValuePair>();

        // Same layout, with path 'getRecommendStoreHomePageJSON/'.
        params5.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params5.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params5.add(new BasicNameValuePair("tag", getRecommendStoreHomePageJSON_tag));
        params5.add(new BasicNameValuePair("consumerAlroraId", ProfileId));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params5.get(2).getValue()+"/", params5);

        return json;
    }
    /**
     * function get Review Business News Feed
     * */
    public JSONObject getReviewBusinessNewsFeedJSON(String ProfileId){

        // Building Parameters
        List<NameValuePair> params5 = new ArrayList<NameValuePair>();

        // Same layout, with path 'getReviewBusinessNewsFeedJSON/'. The reply is returned directly.
        params5.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params5.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params5.add(new BasicNameValuePair("tag", getReviewBusinessNewsFeedJSON_tag));
        params5.add(new BasicNameValuePair("consumerAlroraId", ProfileId));


        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params5.get(2).getValue()+"/", params5);

        return json;
    }
	
	

	/**
	 * The requested profile goes under 'consumerAlroraId', the same key the stored-user lookup
	 * reads. The request also carries the logged-in id under 'user'.
	 */
	public JSONObject getReviewBusinessHomePageJSON(String consumerAlroraId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getReviewBusinessHomePageJSON_tag));
		params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
		// the tag doubles as the endpoint path
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		return json;
	}

	/**
	 * Same layout as getReviewBusinessHomePageJSON, with path 'getCheckInHomePageJSON/'.
	 */
	public JSONObject getCheckInHomePageJSON(String consumerAlroraId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getCheckInHomePageJSON_tag));
		params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		return json;
	}

	/**
	 * Same layout, with path 'getCheckInNewsFeedJSON/'.
	 */
	public JSONObject getCheckInNewsFeedJSON(String consumerAlroraId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getCheckInNewsFeedJSON_tag));
		params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		return json;
	}

	/**
	 * Same layout, with path 'getFriendsAddProfilePageJSON/'.
	 */
	public JSONObject getFriendsAddProfilePageJSON(String consumerAlroraId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getFriendsAddProfilePageJSON_tag));
		params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		return json;
	}

	public JSONObject getGroupPageJSON(String groupId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getGroupPageJSON_tag));
		// The group page sends groupId in the fourth slot where the other page requests send
		// consumerAlroraId.
		params.add(new BasicNameValuePair("groupId", groupId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		return json;
	}

	/**
	 * Builds the thumbnail URL with no network or cache access. The id becomes the file name with
	 * '.png' added, so id 42 gives 'media/pictures/user/consumer/thumbnail/42.png' after
	 * localhostURL.
	 */
	public String getProfileImageURL(String consumerAlroraId){
		return localhostURL+"media/pictures/user/consumer/thumbnail/"+consumerAlroraId+".png";
	}

	/**
	 * Loads the same thumbnail that getProfileImageURL names and returns it as a 75 by 75 pixel
	 * bitmap. It does no cropping and no dp conversion, and returns null on any failure.
	 */
	public Bitmap getProfileImageJSONNotification(String consumerAlroraId){
		String url = localhostURL+"media/pictures/user/consumer/thumbnail/"+consumerAlroraId+".png";
		Bitmap rounded;
		Bitmap originalBitmap;
try{
			Bitmap b = null;
			MemoryCache memoryCache = new MemoryCache();
		        // Looks in memory first, then decodes the file-cache copy, and downloads only when
		        // both miss.
		        b = memoryCache.get(url);
		
		        if (b==null){
		        	FileCache fileCache = new FileCache(context);
		 		    File f = fileCache.getFile(url);
		
			            //from SD cache
			            b = decodeFile(f);
			            if (b == null){ //from web
			            	// The download is written to the cache file and then decoded from it.
			            	// decodeFile therefore reduces the size of network images too, and
			            	// later calls find the file on disk.
			            	InputStream is = (InputStream) new URL(url).getContent();
			                OutputStream os = new FileOutputStream(f);
			                Utils.CopyStream(is, os);
			    		    os.close();
			    		    b = decodeFile(f);
			                // Only bitmaps loaded from the network are put in memory. A bitmap
			                // decoded from the file cache is returned without being added.
			                memoryCache.put(url, b);
			            	
			            }
			
			
		        }
		        // Density 0 removes the density tag, so the bitmap is not rescaled for the screen.
		        // If decoding failed, b is null here, and the exception is caught, so the method
		        // returns null.
		        b.setDensity(0);
		originalBitmap = b;
		// The size is a fixed 75 pixels, not converted with convertDpToPixel as the Drawable
		// loaders do.
		rounded = Bitmap.createScaledBitmap(originalBitmap,75,75, true);
		}catch(Exception e){
			rounded = null;
		}
		
	        
		return rounded;
		
	}
	
	

	
	/**
	 * Returns the business thumbnail as a 75 dp drawable. It uses the same memory, file and
	 * network order as the profile loaders and falls back to the bundled restaurant_75 image.
	 */
	public Drawable getBusinessImageJSON(String businessAlroraId){
		// This path starts with '/', unlike the consumer thumbnail paths, so the slash ends up
		// directly after localhostURL.
		String url = localhostURL+"/media/pictures/user/business/thumbnail/"+businessAlroraId+".png";
		
		Bitmap originalBitmap;
		Drawable d;
		
		MemoryCache memoryCache = new MemoryCache();
		DatabaseHandler dh = new DatabaseHandler(context);
		try{
			Bitmap b = null;
			// URLs that earlier failed with FileNotFoundException are in this list. They get the
			// bundled image without another network attempt.
			if(dh.isDefaultProfileImageList(url)){
				d = context.getResources().getDrawable(R.drawable.restaurant_75);
			}else{
		        b = memoryCache.get(url);
		
		        if (b==null){
		        	FileCache fileCache = new FileCache(context);
		 		    File f = fileCache.getFile(url);
		
			            //from SD cache
			            b = decodeFile(f);
			            if (b == null){ //from web
			            	InputStream is = (InputStream) new URL(url).getContent();
			                OutputStream os = new FileOutputStream(f);
			                Utils.CopyStream(is, os);
			    		    os.close();
			    		    b = decodeFile(f);
			                memoryCache.put(url, b);
			            	
			            }
			
			
		        }
		        b.setDensity(0);
		originalBitmap = b;
		// Scaled to 75 dp square through convertDpToPixel. At 240 dpi that is 75 pixels, and at
		// 480 dpi it is 150.
		d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(originalBitmap,(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
		// An intrinsic height of 0 or -1 means the drawable has no usable size, so the bundled
		// image is used instead.
		if(d.getIntrinsicHeight() == 0 || d.getIntrinsicHeight() == -1){
			d = context.getResources().getDrawable(R.drawable.restaurant_75); 
        }
			}
		}catch(FileNotFoundException f){
			// A missing image, which URL content fetching reports as FileNotFoundException, is
			// recorded in the database list so that later calls skip the download.
			d = context.getResources().getDrawable(R.drawable.restaurant_75);
			dh.addDefaultProfileImageList(url);
			
		}catch(Exception e){
				// Other failures, such as a decode that leaves b null, give the same image. They
				// are not recorded, so the next call tries again.
				d = context.getResources().getDrawable(R.drawable.restaurant_75);
		}
		
	        
		return d;
		
	}
	 /**
	  * Builds the client used by getSongAlbumImageJSON2. It registers plain sockets on port 80 and
	  * the default SSL factory on 443, and uses a thread-safe connection manager so that one
	  * client can run several requests at once.
	  */
	 public void createClient()
	 {
	  BasicHttpParams params = new BasicHttpParams();
	  SchemeRegistry schemeRegistry = new SchemeRegistry();
	  schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	  schemeRegistry.register(new Scheme("https",SSLSocketFactory.getSocketFactory() , 443));
	  ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,schemeRegistry);
	  client = new DefaultHttpClient(ccm, params);
	 }
	
	 
	 
	 /**
	  * Downloads the image with a new client on every call, without the memory or file cache, and
	  * scales it to 96 dp square.
	  */
	 public Drawable getAlbumPageImage(String imageUrl) {
         Drawable d;
	        try {
	        DefaultHttpClient httpClient = new DefaultHttpClient();
	        HttpGet httpGet = new HttpGet(imageUrl);

	        HttpResponse httpResponse = httpClient.execute(httpGet);
	        InputStream imgStream = httpResponse.getEntity().getContent();

	         Bitmap imageBitmap = BitmapFactory.decodeStream(imgStream);

	         // If the stream does not decode, imageBitmap is null and createScaledBitmap throws
	         // NullPointerException. Neither catch below handles it, so it reaches the caller.
	         d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(imageBitmap,(int)convertDpToPixel(96), (int)convertDpToPixel(96), true));
	        } catch (ClientProtocolException e) {                
	         // Protocol and I/O errors both give the bundled ic_action_play_over_video drawable.
	         d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video);
	        } catch (IOException e) {

	            d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video);

	        }

	    return d;
	    }
	 
	 
	 
	 
	
	
	
	
	

    /**
     * Same steps as getAlbumPageImage, with the same fallback icon, but the image is scaled to 75
     * dp square instead of 96.
     */
    public Drawable getSongAlbumImageJSON(String imageUrl) {
        Drawable d;
	        try {
	        DefaultHttpClient httpClient = new DefaultHttpClient();
	        HttpGet httpGet = new HttpGet(imageUrl);

	        HttpResponse httpResponse = httpClient.execute(httpGet);
	        InputStream imgStream = httpResponse.getEntity().getContent();

	         Bitmap imageBitmap = BitmapFactory.decodeStream(imgStream);

	         d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(imageBitmap,(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
	        } catch (ClientProtocolException e) {                
	         d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video);
	        } catch (IOException e) {

	            d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video);

	        }

	    return d;
	    }
	

	/**
	 * Uses the shared pooled client, creating it on the first call, and returns the drawable at
	 * its decoded size without scaling.
	 */
	public Drawable getSongAlbumImageJSON2(String url) {
	       
        InputStream is=null;
  Drawable d;
  try {
	  
	  if(client==null)
		  createClient();
	  
	  
	  
	  // Connect and read timeouts of 30000 ms are set on the shared client's params on every call.
	  // They also apply to any other request made through client.
	  HttpParams httpParams = client.getParams();
   httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,30000);
   httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);

   HttpGet httpGet = new HttpGet(url);
   HttpResponse httpResponse = client.execute(httpGet);
   is = httpResponse.getEntity().getContent();

   // The second argument is only a source name for the drawable; nothing is fetched from it.
   d = Drawable.createFromStream(is, "src name"); 
   is.close();
   
   
  
  }catch (Exception e) {
   // Any exception, including a network timeout, gives the play-over-video icon.
   d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video);
  }

  return d;
 }
	
	
	/**
	 * Decodes straight from the URL stream, with no size reduction or caching, then scales the
	 * result to 75 dp square.
	 */
	public Drawable getSongAlbumImageJSON1(String url){
		Drawable d;
		
		DatabaseHandler dh = new DatabaseHandler(context);
		try{
			Bitmap b = BitmapFactory.decodeStream((InputStream) new URL(url).getContent());

		        b.setDensity(0);
		
		d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(b,(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
		if(d.getIntrinsicHeight() == 0 || d.getIntrinsicHeight() == -1){
			Log.d("height null","");
			d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video); 
        }
		}catch(FileNotFoundException io){
			d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video);
			// The URL is added to the same default-image list that the profile and business
			// loaders check before downloading.
			dh.addDefaultProfileImageList(url);
			
		}catch(Exception e){
			
				d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video);
			
		}
		
	        
		return d;
		
	}
	
	
	/**
	 * Returns a new bitmap in which the source, scaled to radius by radius pixels, shows only
	 * inside a circle, and everything outside it is transparent.
	 */
	public static Bitmap getCroppedBitmap(Bitmap bmp, int radius) {
	    Bitmap sbmp;

	    // radius is used as the side length. A 200 by 150 bitmap with radius 75 is scaled to 75 by
	    // 75 without filtering, while one already that size is used as it is.
	    if(bmp.getWidth() != radius || bmp.getHeight() != radius)
	        sbmp = Bitmap.createScaledBitmap(bmp, radius, radius, false);
	        
	    else
	        sbmp = bmp;
	    // ARGB_8888 keeps an alpha channel, so the area outside the circle can stay transparent.
	    Bitmap output = Bitmap.createBitmap(sbmp.getWidth(),
	        sbmp.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, sbmp.getWidth(), sbmp.getHeight());

	    paint.setAntiAlias(true);
	    paint.setFilterBitmap(true);
	    paint.setDither(true);
	    // Clears the output to fully transparent before the mask is drawn.
	    canvas.drawARGB(0, 0, 0, 0);
	    // The paint colour only marks the circle's area. SRC_IN later keeps bitmap pixels only
	    // where this circle is opaque, so the colour itself never shows.
	    paint.setColor(Color.parseColor("#BAB399"));
	    // For side 75, 75/2 is 37 in integer division, so the centre is at 37.7,37.7 and the
	    // radius is 37.1.
	    canvas.drawCircle(sbmp.getWidth() / 2 + 0.7f, sbmp.getHeight() / 2 + 0.7f,
	    		sbmp.getWidth() / 2 + 0.1f, paint);
	    // SRC_IN draws each bitmap pixel only where the destination already has the circle. That
	    // produces the round crop.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(sbmp, rect, rect, paint);


	    return output;
	}
	
	
	/**
	 * Returns the consumer thumbnail as a round 75 dp drawable. The bundled defaultprofile image,
	 * cropped the same way, is used whenever the thumbnail is listed as missing, fails to load, or
	 * has no size.
	 */
	public Drawable getProfileImageJSON(String consumerAlroraId){
		String url = localhostURL+"media/pictures/user/consumer/thumbnail/"+consumerAlroraId+".png";
		
		Bitmap originalBitmap;
		Drawable d;
		
		MemoryCache memoryCache = new MemoryCache();
		DatabaseHandler dh = new DatabaseHandler(context);
		try{
			Bitmap b = null;
			if(dh.isDefaultProfileImageList(url)){
				
				// For a listed URL, the bundled image is cropped to a 75 pixel circle and then
				// scaled to 75 dp square, with no network access.
				d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75),(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
			}else{
		        b = memoryCache.get(url);
		
		        if (b==null){
		        	FileCache fileCache = new FileCache(context);
		 		    File f = fileCache.getFile(url);
		
			            //from SD cache
			            b = decodeFile(f);
			            if (b == null){ //from web
			            	InputStream is = (InputStream) new URL(url).getContent();
			                OutputStream os = new FileOutputStream(f);
			                Utils.CopyStream(is, os);
			    		    os.close();
			    		    b = decodeFile(f);
			                memoryCache.put(url, b);
			            	
			            }
			
			
		        }
		        b.setDensity(0);
				// The bitmap is cropped to a 75 pixel circle before scaling. On denser screens
				// that 75 pixel circle is then enlarged to the dp size.
				b = getCroppedBitmap(b,75);
		originalBitmap = b;
		d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(originalBitmap,(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
		if(d.getIntrinsicHeight() == 0 || d.getIntrinsicHeight() == -1){
			d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75),(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
        }
			}
		}catch(FileNotFoundException f){
			// A missing thumbnail is recorded before the fallback is built, so later calls go
			// straight to the default image. Other failures are not recorded.
			dh.addDefaultProfileImageList(url);
			d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75),(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
		}catch(Exception e){
				d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75),(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
		}
		
	        
		return d;
		
	}

	/**
	 * Like getProfileImageJSON, but it crops to 100 pixels before scaling to 75 dp. The default
	 * image here is cropped to 75 pixels and not scaled by dp.
	 */
	public Drawable getSidebarProfileImageJSON(String consumerAlroraId){
		String url = localhostURL+"media/pictures/user/consumer/thumbnail/"+consumerAlroraId+".png";
		
		Bitmap originalBitmap;
		Drawable d;
		
		MemoryCache memoryCache = new MemoryCache();
		DatabaseHandler dh = new DatabaseHandler(context);
		try{
			Bitmap b = null;
			if(dh.isDefaultProfileImageList(url)){
				d = new BitmapDrawable(context.getResources() ,getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75));
			}else{
		        b = memoryCache.get(url);
		
		        if (b==null){
		        	FileCache fileCache = new FileCache(context);
		 		    File f = fileCache.getFile(url);
		
			            //from SD cache
			            b = decodeFile(f);
			            if (b == null){ //from web
			            	InputStream is = (InputStream) new URL(url).getContent();
			                OutputStream os = new FileOutputStream(f);
			                Utils.CopyStream(is, os);
			    		    os.close();
			    		    b = decodeFile(f);
			                memoryCache.put(url, b);
			            	
			            }
			
			
		        }
		        b.setDensity(0);
				// A 100 pixel circle scaled down to 75 dp keeps more detail on low-density screens
				// than the 75 pixel crop used by getProfileImageJSON.
				b = getCroppedBitmap(b,100);
		originalBitmap = b;
		d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(originalBitmap,(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
		if(d.getIntrinsicHeight() == 0 || d.getIntrinsicHeight() == -1){
			d = new BitmapDrawable(context.getResources() ,getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75));
        }
			}
		}catch(FileNotFoundException f){
			// Unlike getProfileImageJSON, a missing thumbnail is not added to the default list
			// here, so the download is retried on every call.
			d = new BitmapDrawable(context.getResources() ,getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75));
		}catch(Exception e){
			d = new BitmapDrawable(context.getResources() ,getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75));
		}
		
	        
		return d;
		
	}
	
	public Drawable getImageLinksJSON(String imageString){
		// load the thumbnail variant of the given full-size image path
		String url = "https://www.photohub.example"+imageString.replace(".jpeg", ".png").replace("/full/", "/thumbnail/");
		// As an example of the rewrite above, imageString '/a/full/x.jpeg' becomes the path
		// '/a/thumbnail/x.png'. A path without those parts is used unchanged.
		Bitmap b;
		Drawable d;
		MemoryCache memoryCache = new MemoryCache();
		try{
			b = memoryCache.get(url);
			if(b == null){
				FileCache fileCache = new FileCache(context);
				File f = fileCache.getFile(url);
				
				b = decodeFile(f);
				if(b == null){
					InputStream is = (InputStream) new URL(url).getContent();
	                OutputStream os = new FileOutputStream(f);
	                Utils.CopyStream(is, os);
	    		    os.close();
	    		    b = decodeFile(f);
	                memoryCache.put(url, b);
				}
				
			}
			
		
			b.setDensity(0);
			// Scaled to 115 dp square, larger than the 75 dp profile and business images.
			d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(b,(int)convertDpToPixel(115), (int)convertDpToPixel(115), true));
			if(d.getIntrinsicHeight() == 0 || d.getIntrinsicHeight() == -1){
				// A drawable with no usable size is replaced by the uncropped defaultprofile
				// drawable.
				d = context.getResources().getDrawable(R.drawable.defaultprofile);
			}
		}catch(Exception e){
			d= context.getResources().getDrawable(R.drawable.defaultprofile);
		}
		return d;
	}
	
	/**
	 * Always downloads the full image, overwriting its file-cache entry, then decodes it with
	 * decodeFileFullImage and scales it to 500 pixels wide, keeping the aspect ratio.
	 */
	public Drawable getImageLinksEnlargedJSON(String imageString){
		String url = "https://www.photohub.example"+imageString;
		
		Bitmap b;
		Drawable d;
		MemoryCache memoryCache = new MemoryCache();
		try{
				FileCache fileCache = new FileCache(context);
				File f = fileCache.getFile(url);
				
				InputStream is = (InputStream) new URL(url).getContent();
	            OutputStream os = new FileOutputStream(f);
	            Utils.CopyStream(is, os);
	    		os.close();
	    		b = decodeFileFullImage(f);
			
		
			b.setDensity(0);
			
			// The height follows the width ratio. A 1200 by 900 decode gives 900*500/1200 = 375,
			// so the result is 500 by 375 pixels.
			d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(b,500, b.getHeight()*500/b.getWidth(), true));
			if(d.getIntrinsicHeight() == 0 || d.getIntrinsicHeight() == -1){
				d = context.getResources().getDrawable(0);
			}
		}catch(Exception e){
			// Any failure, including a download or decode error, gives the bundled restaurant60
			// drawable.
			d= context.getResources().getDrawable(R.drawable.restaurant60);
		}
		return d;
	}
    
    //Decodes image and scales it to reduce memory consumption
    private Bitmap decodeFileFullImage(File f){
        // Reads only the bounds first, through inJustDecodeBounds, so no pixel memory is used. It
        // then decodes again with a power-of-two inSampleSize.
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis,null,o);
            fis.close();

            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_WIDTH=  500;
            final int REQUIRED_HEIGHT = 500;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale_temp=1;
            // Halves while both halves stay at least 500. A 2400 by 1800 image becomes 1200 by 900
            // at scale 2, then stops because 450 is below 500, so it decodes at about 1200 by 900.
            while(true){
                if(width_tmp/2<REQUIRED_WIDTH || height_tmp/2<REQUIRED_HEIGHT)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale_temp*=2;
            }
                        
            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale_temp;
            
            FileInputStream fis2 = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(fis2, null, o2);
            fis2.close();
            return bitmap;
        } catch (IOException e) {}
        
        // An IOException, such as a missing file, returns null. A file that is not an image also
        // yields null from decodeStream.
        return null;
    }
    
    
    //Decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f){
        // Decodes a cache file at reduced size for the 75-sized thumbnails. A missing file throws
        // FileNotFoundException, which is caught and returned as null, and the callers treat that
        // as a cache miss and download.
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis,null,o);
            fis.close();

            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_WIDTH=  75;
            final int REQUIRED_HEIGHT = 75;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale_temp=1;
            while(true){
                // Halves while both halves stay at least 75. A 600 by 400 image goes to 300 by 200
                // and then 150 by 100, and stops because 50 is below 75, so it uses scale 4.
                if(width_tmp/2<REQUIRED_WIDTH || height_tmp/2<REQUIRED_HEIGHT)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale_temp*=2;
            }
            
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize    = scale_temp;
            // inScaled false keeps the sampled size, with no further density scaling during the
            // decode.
            o2.inScaled        = false;
            
            FileInputStream fis2 = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(fis2, null, o2);
            fis2.close();
            return bitmap;
        } catch (IOException e) {}
        
        return null;
    }
    
    
    /**
     * Multiplies by densityDpi/160 and then divides by 1.5. So 75 dp is 50 pixels at 160 dpi, 75
     * at 240 dpi and 150 at 480 dpi.
     */
    public float convertDpToPixel(float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        px /= 1.5f;
        return px;
    }
    

    /**
     * SearchQuery is trimmed, so a null query throws NullPointerException before any request. City
     * and pageNo pass through unchanged to 'getSearchResultsJSON/'.
     */
    public JSONObject getSearchResultsJSON(String SearchQuery, String City, String pageNo){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));

        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", getSearchResultsJSON_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("SearchQuery", SearchQuery.trim()));
        params.add(new BasicNameValuePair("City", City));
        params.add(new BasicNameValuePair("pageNo", pageNo));
        
        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }
    

    /**
     * The two ids keep their capitalised keys. The path is 'getRestaurantProfileJSON/', and the
     * reply is returned directly.
     */
    public JSONObject getRestaurantProfileJSON(String RestaurantAlroraId, String ProfileId){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));

        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", getRestaurantProfileJSON_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("RestaurantAlroraId", RestaurantAlroraId));
        params.add(new BasicNameValuePair("ProfileId", ProfileId));
        
        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }

    
    /**
     * The argument RetailerId is sent under the key "RetailerAlroraId". The tag at index 2 selects
     * "getRetailerProfileJSON/".
     */
    public JSONObject getRetailerProfileJSON(String RetailerId, String ProfileId){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));

        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", getRetailerProfileJSON_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("RetailerAlroraId", RetailerId));
        params.add(new BasicNameValuePair("ProfileId", ProfileId));
        
        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }
    
    
    /**
     * The argument named RestaurantAlroraId is sent under the key "TravelRetailerAlroraId". The
     * tag at index 2 selects "getTravelRetailerProfileJSON/".
     */
    public JSONObject getTravelRetailerProfileJSON(String RestaurantAlroraId, String ProfileId){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));

        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", getTravelRetailerProfileJSON_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("TravelRetailerAlroraId", RestaurantAlroraId));
        params.add(new BasicNameValuePair("ProfileId", ProfileId));
        
        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }


    /**
     * Sends only the tag, with no stored id or token. Because the tag is at index 0, the path is
     * built from params.get(0).
     */
    public JSONObject getLocationsJSON(){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", getLocationsJSON_tag));
                
        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(0).getValue() +"/", params);
        
        //return JSON
        return json;
    }




    /**
     * The query is trimmed; the ConsumerAlroraId argument is sent under a capitalised key,
     * separate from the lowercase stored id.
     */
    public JSONObject getNameSearchJSON(String SearchQuery, String ConsumerAlroraId){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", getNameSearchJSON_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("SearchQuery", SearchQuery.trim()));
        params.add(new BasicNameValuePair("ConsumerAlroraId", ConsumerAlroraId));
        
        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }



    /**
     * Sends one RequestId to 'acceptFriendRequestJSON/'.
     */
    public JSONObject acceptFriendRequestJSON(String RequestId){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", acceptFriendRequestJSON_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("RequestId", RequestId));

        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }


    /**
     * Same request as acceptFriendRequestJSON; only the tag differs, giving
     * 'rejectFriendRequestJSON/'.
     */
    public JSONObject rejectFriendRequestJSON(String RequestId){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", rejectFriendRequestJSON_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("RequestId", RequestId));

        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }


    /**
     * Both profile ids are sent. The sender id is taken from the argument, not from the stored
     * 'user' value.
     */
    public JSONObject addFriendRequestJSON(String ProfileId, String FriendProfileId){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", addFriendRequestJSON_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("ProfileId", ProfileId));
        params.add(new BasicNameValuePair("FriendProfileId", FriendProfileId));

        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }


    /**
     * Sends both ids to 'getFriendOfFriendProfileJSON/'. There is no caching.
     */
    public JSONObject getFriendOfFriendProfileJSON(String ProfileId, String FriendOfFriendProfileId){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token"))); 
        
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", getFriendOfFriendProfileJSON_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("ProfileId", ProfileId));
        params.add(new BasicNameValuePair("FriendOfFriendProfileId", FriendOfFriendProfileId));

        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }




    /**
     * The group feed sections each have their own request. This one sends groupId to
     * 'getGroupSharedMessagesJSON/'.
     */
    public JSONObject getGroupSharedMessagesJSON(String groupId){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));  
        
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", getGroupSharedMessagesJSON_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("groupId", groupId));

        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }


    /**
     * Same layout, with path 'getGroupRecommendItemInStoreJSON/'.
     */
    public JSONObject getGroupRecommendItemInStoreJSON(String groupId){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token"))); 
        
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", getGroupRecommendItemInStoreJSON_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("groupId", groupId));

        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }


    /**
     * Same layout, with path 'getGroupRecommendItemJSON/'.
     */
    public JSONObject getGroupRecommendItemJSON(String groupId){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));  
       
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", getGroupRecommendItemJSON_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("groupId", groupId));

        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }


    /**
     * Same layout, with path 'getGroupRecommendStoreJSON/'.
     */
    public JSONObject getGroupRecommendStoreJSON(String groupId){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", getGroupRecommendStoreJSON_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("groupId", groupId));

        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }


    /**
     * Same layout, with path 'getGroupCheckInJSON/'.
     */
    public JSONObject getGroupCheckInJSON(String groupId){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));  
        
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", getGroupCheckInJSON_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("groupId", groupId));

        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }

 

    /**
     * The group check-in JSON string goes whole under 'GroupCheckinJSON' to 'addGroupCheckin/'.
     */
    public JSONObject addGroupCheckin(String GroupCheckinJSON){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token"))); 
        
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", addGroupCheckin_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("GroupCheckinJSON", GroupCheckinJSON));

        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }


    /**
     * The group item recommendation JSON string goes whole under 'GroupRecommendItemClassJSON'.
     */
    public JSONObject addGroupItemRecommendation(String GroupRecommendItemClassJSON){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", addGroupItemRecommendation_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("GroupRecommendItemClassJSON", GroupRecommendItemClassJSON));
 
        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }


    /**
     * The value goes under 'GroupRecommendIteminStoreClassJSON', with a lowercase 'in'.
     */
    public JSONObject addGroupItemInStoreRecommendation(String GroupRecommendIteminStoreClassJSON){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", addGroupItemInStoreRecommendation_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("GroupRecommendIteminStoreClassJSON", GroupRecommendIteminStoreClassJSON));

        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }


    /**
     * The value goes under 'GroupRecommendStoreClassJSON' to 'addGroupStoreRecommendation/'.
     */
    public JSONObject addGroupStoreRecommendation(String GroupRecommendStoreClassJSON){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
       
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", addGroupStoreRecommendation_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("GroupRecommendStoreClassJSON", GroupRecommendStoreClassJSON));

        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }


    /**
     * The path comes from the tag value, so this posts to 'addGroupSharedMessageMobile/'.
     */
    public JSONObject addGroupSharedMessage(String GroupSharedMessageClassJSON){

        // List of arguments we need to wire up the post.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adding the user id and token to the POST parameter list.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));        
        
        // Adding the "tag" to the POST parameter list to indicate the requested function.
        params.add(new BasicNameValuePair("tag", addGroupSharedMessage_tag));
        
        // Adding other parameters wired to the function in question.
        params.add(new BasicNameValuePair("GroupSharedMessageClassJSON", GroupSharedMessageClassJSON));

        // Use the parser to get the JSON object of the request.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
        
        //return JSON
        return json;
    }

    
    /**
     * Starts from two cached slots: getGroups fills json and getGroupsListJSON fills jsonOriginal.
     * Online, the reply replaces json and is written to the list slot. Any exception returns null.
     */
    public JSONObject getUserGroupsJSON(String consumerAlroraId){
        
        // Creates new detector
        ConnectionDetector cd = new ConnectionDetector(context);
        
        try {
            
            // Both cached strings must parse. If either is missing or unreadable the catch returns
            // null, even when a network fetch would have worked.
            json = new JSONObject(dh.getGroups());
            jsonOriginal = new JSONObject(dh.getGroupsListJSON());

            if(cd.isConnectingToInternet()){

                // List of arguments we need to wire up the post.
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                // Adding the user id and token to the POST parameter list.
                params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
                params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));  
                        
                // Adding the "tag" to the POST parameter list to indicate the requested function.
                params.add(new BasicNameValuePair("tag", getUserGroupsJSON_tag));
            
                // Adding other parameters wired to the function in question.
                params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
                
                // Use the parser to get the JSON object of the request.
                json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
                

                // Save the fetched list in the database
                dh.updateGroupsListJSON(json.toString());     
            }
            
        } catch (Exception e) {
            return null;
        }

        //return JSON
        return json;
    }

    
    /**
     * Same flow as getUserGroupsJSON, but it uses the channel cache slots and the
     * 'getUserChannelsJSON/' path.
     */
    public JSONObject getUserChannelsJSON(String consumerAlroraId){
        
        // Creates new detector
        ConnectionDetector cd = new ConnectionDetector(context);
        
        
        try {
            
            json = new JSONObject(dh.getChannels());
            jsonOriginal = new JSONObject(dh.getChannelsListJSON());

            if(cd.isConnectingToInternet()){

                // List of arguments we need to wire up the post.
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                // Adding the user id and token to the POST parameter list.
                params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
                params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
                
                // Adding the "tag" to the POST parameter list to indicate the requested function.
                params.add(new BasicNameValuePair("tag", getUserChannelsJSON_tag));
            
                // Adding other parameters wired to the function in question.
                params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
                                
                // Use the parser to get the JSON object of the request.
                json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
                

                // Save the fetched list in the database
                dh.updateChannelsListJSON(json.toString());     
            }
            
        } catch (Exception e) {
            return null;
        }

        //return JSON
        return json;
    }
    
    
    /**
     * Starts from the combined groups-and-friends cache. It reads jsonOriginal from the
     * groups-list slot, and online it writes the reply back with setGroupsAndFriends.
     */
    public JSONObject getUserGroupsAndFriendsJSON(String consumerAlroraId){
        
        // Creates new detector
        ConnectionDetector cd = new ConnectionDetector(context);
        
        
        try {
            
            json = new JSONObject(dh.getGroupsAndFriends());
            jsonOriginal = new JSONObject(dh.getGroupsListJSON());
        
            if(cd.isConnectingToInternet()){

                // List of arguments we need to wire up the post.
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                // Adding the user id and token to the POST parameter list.
                params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
                params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));  
                
                // Adding the "tag" to the POST parameter list to indicate the requested function.
                params.add(new BasicNameValuePair("tag", getUserGroupsAndFriendsJSON_tag));
            
                // Adding other parameters wired to the function in question.
                params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));

                // Use the parser to get the JSON object of the request.
                json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() +"/", params);
                

                // Save the fetched list in the database
                dh.setGroupsAndFriends(json.toString());     
            }
            
        } catch (Exception e) {
            return null;
        }
                    
        //return JSON
        return json;
    }
    
	/**
     * Reading from the database
     * */
     public JSONObject getUserGroupsAndFriendsJSONOffline(String consumerAlroraId){
     	// Reads the cached groups-and-friends string without any network access. A JSONException
     	// leaves the result null, and consumerAlroraId is not used.
     	JSONObject json = null;
    	String json1 = dh.getGroupsAndFriends();
    	
    	try {
    		
			json = new JSONObject(json1);
		} catch (JSONException e) {
			
		}
    	
    	return json;
     }
     
     /**
      * The new group's JSON string is sent whole under 'addGroupJSON'.
      */
     public JSONObject addGroup(String addGroup) {
 		// Building Parameters
 		List<NameValuePair> params = new ArrayList<NameValuePair>();
 		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
 		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
 		params.add(new BasicNameValuePair("tag", addGroupJSON_tag));
 		params.add(new BasicNameValuePair("addGroupJSON", addGroup));
 		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);
 		return json;
 	}
     
     /**
      * Sends the channel JSON and channelType to 'addchannelMobile/'.
      */
     public JSONObject addChannel(String addChannel, String channelType) {
  		// Building Parameters
  		List<NameValuePair> params = new ArrayList<NameValuePair>();
  		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
  		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
  		params.add(new BasicNameValuePair("tag", addchannelMobile_tag));
  		params.add(new BasicNameValuePair("addChannelJSON", addChannel));
  		params.add(new BasicNameValuePair("channelType", channelType));
  		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);
  		return json;
  	}
     
     /**
      * The member's id argument is sent under 'ProfileId', beside 'GroupId'.
      */
     public JSONObject addMemberToGroup(String ConsumerAlroraId, String GroupId) {
 		// Building Parameters
 		List<NameValuePair> params = new ArrayList<NameValuePair>();
 		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
 		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
 		params.add(new BasicNameValuePair("tag", addMemberToGroup_tag));
 		params.add(new BasicNameValuePair("ProfileId", ConsumerAlroraId));
 		params.add(new BasicNameValuePair("GroupId", GroupId));
 		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);
 		return json;
 	}
     
     /**
      * Function to get user news feed data
      * */
     public JSONObject getNewsFeedJSON(String consumerAlroraId, String pageNo, String resultsPerPage, String Date) {
   
    	// Cache-first feed. The stored feed fills json and jsonOriginal. Online, the page is
    	// fetched and cached; offline, page 1 returns the cached feed and later pages return an
    	// empty page. Any exception closes dh and returns null.
    	ConnectionDetector cd = new ConnectionDetector(context);
    	
    	try{
    	// A missing or unreadable stored feed throws here, so the method returns null even when a
    	// network fetch would have worked.
    	String json1 = dh.getNewsFeed();
    	json= new JSONObject(json1);
    	
    	String json2 = dh.getNewsFeedJSON();
    	jsonOriginal = new JSONObject(json2);
    	
    	// The skeleton uses single-quoted keys and values, which org.json accepts. The list keys
    	// hold the string '[]', and the caller's Date is inserted as it is.
    	String json3 ="{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}";
    	jsonEmpty = new JSONObject(json3);
    	
 		if(cd.isConnectingToInternet()){
 		 		
 		// Building Parameters
 		List<NameValuePair> params = new ArrayList<NameValuePair>();
 		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
 		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
 		params.add(new BasicNameValuePair("tag", getNewsFeedJSON_tag));
 		params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
 		params.add(new BasicNameValuePair("pageNo", pageNo));
 		params.add(new BasicNameValuePair("resultsPerPage", resultsPerPage));
 		params.add(new BasicNameValuePair("Date", Date));
 		json= jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);
 		// setNewsFeed stores every fetched page. For page 1 the reply is also stored below through
 		// updateNewsFeedJSON.
 		dh.setNewsFeed(json.toString());
		dh.close();

		if(pageNo.equals("1")){
				dh.updateNewsFeedJSON(json.toString());
		}
			
 		} else if (!(pageNo.equals("1"))){
			// offline load-more: an empty page
			JSONObject jsonLoadMore=null;
	
			try {
	
				// Offline requests for later pages get an empty page with noOfResults 0, instead
				// of the cached first page repeated.
				String json4 ="{'noOfResults':0,'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}";
				jsonLoadMore= new JSONObject(json4);
	
			}
			catch(NullPointerException e){
	
			}
			
		
			// A JSONException from the skeleton is not caught by the inner NullPointerException
			// handler. It reaches the outer catch, which returns null.
			json=jsonLoadMore;
			
		}
    	} catch(Exception e){
    		dh.close();
    		return null;
    	}
    	
 		return json;
 		
 	}

     /**
      * Function to get user overall news feed data
      * */
     public JSONObject getNewsFeedOverallJSON(String consumerAlroraId, String pageNo, String resultsPerPage, String Date) {
   
    	// Same flow and the same cache slots as getNewsFeedJSON, so the two methods read and
    	// overwrite one stored feed. Its skeletons add group list keys, and the request goes to
    	// 'getNewsFeedOverallJSON/'.
    	ConnectionDetector cd = new ConnectionDetector(context);
    	
    	try{
    	String json1 = dh.getNewsFeed();
    	json= new JSONObject(json1);
    	
    	String json2 = dh.getNewsFeedJSON();
    	jsonOriginal = new JSONObject(json2);
    	
    	String json3 ="{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}";
    	jsonEmpty = new JSONObject(json3);
    	
 		if(cd.isConnectingToInternet()){
 		 		
 		// Building Parameters
 		List<NameValuePair> params = new ArrayList<NameValuePair>();
 		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
 		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
 		params.add(new BasicNameValuePair("tag", getNewsFeedOverallJSON_tag));
 		params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
 		params.add(new BasicNameValuePair("pageNo", pageNo));
 		params.add(new BasicNameValuePair("resultsPerPage", resultsPerPage));
 		params.add(new BasicNameValuePair("Date", Date));
 		json= jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);
 		dh.setNewsFeed(json.toString());
		dh.close();

		if(pageNo.equals("1")){
				dh.updateNewsFeedJSON(json.toString());
		}
			
 		} else if (!(pageNo.equals("1"))){
			// offline load-more: an empty page
			String json4 ="{'noOfResults':0,'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}";
			// The offline load-more page is built directly, without the inner try block that
			// getNewsFeedJSON uses.
			json= new JSONObject(json4);
			
		}
    	} catch(Exception e){
    		dh.close();
    		return null;
    	}
    	
 		return json;
 		
 	}

     /**
      * Function to get user home page data
      * */
     public JSONObject getHomePageJSON(String consumerAlroraId, String pageNo, String resultsPerPage, String Date) {
    	
    	// Cache-first home page. It uses the cache only for the logged-in user's own page and
    	// stores only page 1 of that page. Offline requests for later pages get an empty page, and
    	// any exception returns null.
    	ConnectionDetector cd = new ConnectionDetector(context);
    	
    	try{
    	String json1 = dh.getHomePage();
    	json= new JSONObject(json1);
    	
    	String json2 = dh.getHomePageJSON();
    	jsonOriginal = new JSONObject(json2);
    	
    	String json3 ="{'getRecommendItemInStoreHomePageJSON':'[]','getRecommendItemHomePageJSON':'[]','getRecommendStoreHomePageJSON':'[]','getReviewBusinessHomePageJSON':'[]','getSharedMessagesHomePageJSON':'[]','getCheckInHomePageJSON':'[]','pageNo':'1','Date':'"+Date+"'}";
    	jsonEmpty = new JSONObject(json3);
    	
    	// the cached home page belongs to the logged-in user only
    	if(!dh.getUserDetails().get("consumerAlroraId").equals(consumerAlroraId))
    	{
    		json=jsonEmpty;
    		jsonOriginal = jsonEmpty;
    	}
    	
 		if(cd.isConnectingToInternet()){
 		 		
 		// Building Parameters
 		List<NameValuePair> params = new ArrayList<NameValuePair>();
 		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
 		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
 		params.add(new BasicNameValuePair("tag", getHomePageJSON_tag));
 		params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
 		params.add(new BasicNameValuePair("pageNo", pageNo));
 		params.add(new BasicNameValuePair("resultsPerPage", resultsPerPage));
 		params.add(new BasicNameValuePair("Date", Date));
 		json= jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);
 		// Both conditions must hold before caching: page 1 and the user's own id. Other users'
 		// pages are returned but never stored.
 		if(pageNo.equals("1") && dh.getUserDetails().get("consumerAlroraId").equals(consumerAlroraId)){
 				dh.updateHomePageJSON(json.toString());
 		}
 			
 		} else if (!(pageNo.equals("1"))){
 			// offline load-more: an empty page
 			JSONObject jsonLoadMore=null;
 	
 			try {
 	
 				String json4 ="{'noOfResults':0,'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}";
 				jsonLoadMore= new JSONObject(json4);
 	
 			}
 			catch(NullPointerException e){
 	
 			}
 			
 		
 			json=jsonLoadMore;
 			
 		}
    	} catch(Exception e){
    		return null;
    	}
    	
 		return json;
 	}

    /**
     * Function to get user group feed data
     * */
    public JSONObject getGroupFeedsJSON(String groupId, String pageNo, String resultsPerPage, String Date) {
   	
   	// Cache-first group feed, keyed by groupId. Online, page 1 is written back under the same key;
   	// offline, later pages get an empty group skeleton.
   	ConnectionDetector cd = new ConnectionDetector(context);
   	
    try{
    // The group's cached feed is read twice, once into json and once into a separate jsonOriginal
    // object.
    String json1 = dh.getGroupFeedsJSON(groupId);
   	json= new JSONObject(json1);
   	
   	String json2 = dh.getGroupFeedsJSON(groupId);
   	jsonOriginal = new JSONObject(json2);
   	
   	String json3 ="{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}";
   	jsonEmpty = new JSONObject(json3);
   	
		if(cd.isConnectingToInternet()){
		 		
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getGroupFeedsJSON_tag));
		params.add(new BasicNameValuePair("groupId", groupId));
		params.add(new BasicNameValuePair("pageNo", pageNo));
		params.add(new BasicNameValuePair("resultsPerPage", resultsPerPage));
		params.add(new BasicNameValuePair("Date", Date));
		json= jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);

		if(pageNo.equals("1"))
		{
				// Only the first page is cached, so an offline page 1 shows the most recent first
				// page fetched for this group.
				dh.updateGroupsFeedJSON(groupId,json.toString());
		}
			
		} else if (!(pageNo.equals("1"))){
			// offline load-more: an empty page
			JSONObject jsonLoadMore=null;
	
			try {
	
				String json4 ="{'noOfResults':0,'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"
						+Date+"'}";
				jsonLoadMore= new JSONObject(json4);
	
			}
			catch(NullPointerException e){
	
			}
			
		
			json=jsonLoadMore;
			
		}
   	} catch(Exception e){
   		return null;
   	}
   	
		return json;
		
	}

    /**
     * The member's id argument goes under 'ProfileId'. The request mirrors addMemberToGroup with
     * tag 'removeMemberFromGroup'.
     */
    public JSONObject removeMemberFromGroup(String ConsumerAlroraId, String GroupId) {
 		// Building Parameters
 		List<NameValuePair> params = new ArrayList<NameValuePair>();
 		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
 		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
 		params.add(new BasicNameValuePair("tag", removeMemberFromGroup_tag));
 		params.add(new BasicNameValuePair("ProfileId", ConsumerAlroraId));
 		params.add(new BasicNameValuePair("GroupId", GroupId));
 		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);
 		return json;
 	}

    /**
     * Function to get user restaurant search data
     * */
    public JSONObject getRestaurantSearchResultsJSON(String SearchQuery, String City, int pageNo,int resultsPerPage, int searchType, String State, String Country) {
 		
 		// Building Parameters
 		List<NameValuePair> params = new ArrayList<NameValuePair>();
   		// The int arguments are converted with Integer.toString. Only SearchQuery is trimmed, and
   		// a null query throws before any request.
   		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
 		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
 		params.add(new BasicNameValuePair("tag", getRestaurantSearchResultsJSON_tag));
 		params.add(new BasicNameValuePair("SearchQuery", SearchQuery.trim()));
 		params.add(new BasicNameValuePair("City", City));
 		params.add(new BasicNameValuePair("State", State));
 		params.add(new BasicNameValuePair("Country", Country));
 		params.add(new BasicNameValuePair("pageNo", Integer.toString(pageNo)));
 		params.add(new BasicNameValuePair("resultsPerPage", Integer.toString(resultsPerPage)));
 		params.add(new BasicNameValuePair("searchType", Integer.toString(searchType)));
 		
 			JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);
 		
 		
 		
 		return json;
 	}

    /**
     * Function to get user travel search data
     * */
    public JSONObject getTravelSearchResultsJSON(String SearchQuery, String City, int pageNo,int resultsPerPage, int searchType, String State, String Country) {
  		
  		// Building Parameters
  		List<NameValuePair> params = new ArrayList<NameValuePair>();
    		// Same fields as getRestaurantSearchResultsJSON, sent to
    		// 'getTravelSearchResultsJSON/'.
    		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
  		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
  		params.add(new BasicNameValuePair("tag", getTravelSearchResultsJSON_tag));
  		params.add(new BasicNameValuePair("SearchQuery", SearchQuery.trim()));
  		params.add(new BasicNameValuePair("City", City));
  		params.add(new BasicNameValuePair("State", State));
  		params.add(new BasicNameValuePair("Country", Country));
  		params.add(new BasicNameValuePair("pageNo", Integer.toString(pageNo)));
  		params.add(new BasicNameValuePair("resultsPerPage", Integer.toString(resultsPerPage)));
  		params.add(new BasicNameValuePair("searchType", Integer.toString(searchType)));
  		
  			JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);
  		
  		
  		
  		return json;
  	}

    /**
     * Function to get user retail search data
     * */
    public JSONObject getRetailerSearchResultsJSON(String SearchQuery, String City, int pageNo, int resultsPerPage, int searchType, String State, String Country) {
 		
 		// Building Parameters
 		List<NameValuePair> params = new ArrayList<NameValuePair>();
 		// Same fields again; the path comes from the tag value 'getRetailSearchResultsJSON'.
 		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
 		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
 		params.add(new BasicNameValuePair("tag", getRetailerSearchResultsJSON_tag));
 		params.add(new BasicNameValuePair("SearchQuery", SearchQuery.trim()));
 		params.add(new BasicNameValuePair("City", City));
 		params.add(new BasicNameValuePair("State", State));
 		params.add(new BasicNameValuePair("Country", Country));
 		params.add(new BasicNameValuePair("pageNo", Integer.toString(pageNo)));
 		params.add(new BasicNameValuePair("resultsPerPage", Integer.toString(resultsPerPage)));
 		params.add(new BasicNameValuePair("searchType", Integer.toString(searchType)));
 		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);
 		return json;
 	}
    
    /**
     * Function to get user notifications data
     * */
    public JSONObject getNewsFeedNotificationJSON(String consumerAlroraId, String pageNo, String resultsPerPage, String Date, String LastNotifiedTempString)
    {
      	// Cache-first notifications: json and jsonOriginal are both read from the stored
      	// notification JSON. Online, page 1 replaces the stored copy; offline, later pages get an
      	// empty notification page.
      	JSONObject jsonLoadMore = null;
      	
      	ConnectionDetector cd = new ConnectionDetector(context);
      	
    	  try{
      	String json1 = dh.getNotificationJSON();
      	json= new JSONObject(json1);
      	
      	String json2 =dh.getNotificationJSON();
      	jsonOriginal = new JSONObject(json2);
      	
      	// In this skeleton LastNotifiedDate is set to the caller's Date. The offline load-more
      	// skeleton below leaves it as an empty string.
      	String json3 ="{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','FriendRequestsJSON':'[]','pageNo':'1','LastNotifiedDate':'"+Date+"','Date':'"+Date+"'}";
      	jsonEmpty = new JSONObject(json3);
      	
      		if(cd.isConnectingToInternet()){
      		 		
      		// Building Parameters
      		List<NameValuePair> params = new ArrayList<NameValuePair>();
      		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
      		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
      		params.add(new BasicNameValuePair("tag", getNewsFeedNotificationJSON_tag));
      		params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
      		params.add(new BasicNameValuePair("pageNo", pageNo));
      		params.add(new BasicNameValuePair("resultsPerPage", resultsPerPage));
      		params.add(new BasicNameValuePair("Date", Date));
      		// LastNotifiedTempString is sent only online. It plays no part in the offline results.
      		params.add(new BasicNameValuePair("LastNotifiedTempString", LastNotifiedTempString));
     		json= jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);
      		
     		if(pageNo.equals("1")){
     				dh.updateNotificationJSON(json.toString());
     				
     		}
      			
      		} else if (!(pageNo.equals("1"))){
      			// offline load-more: an empty page
      			try {
      	
      				String json4 ="{'noOfResults':0,'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','FriendRequestsJSON':'[]','pageNo':'1','LastNotifiedDate':'','Date':'"+Date+"'}";
      				jsonLoadMore= new JSONObject(json4);
      	
      			}
      			catch(NullPointerException e){
      	
      			}
      			
      		
      			json=jsonLoadMore;
      			
      		}
    	  } catch(Exception e){
    		  return null;
    	  }
    	  	return json;
 	}
    
    /**
     * Function to get user group feed notification data
     * */
    public JSONObject getGroupFeedsNotificationJSON(String consumerAlroraId, String pageNo, String resultsPerPage, String Date) {
 		// Building Parameters
   		List<NameValuePair> params = new ArrayList<NameValuePair>();
   		// There is no cache here: the reply from 'getGroupFeedsNotificationJSON/' is returned
   		// directly.
   		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
   		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
   		params.add(new BasicNameValuePair("tag", getGroupFeedsNotificationJSON_tag));
   		params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
   		params.add(new BasicNameValuePair("pageNo", pageNo));
   		params.add(new BasicNameValuePair("resultsPerPage", resultsPerPage));
   		params.add(new BasicNameValuePair("Date", Date));
   		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);

		return json;
		
	}

	/**
	 * Delete Friend
	 * */
	public JSONObject deleteFriend(String ProfileId, String FriendProfileId){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends both profile ids to 'deleteFriend/'. The local friend cache is not touched.
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", deleteFriendJSON_tag));
		params.add(new BasicNameValuePair("ProfileId", ProfileId));
		params.add(new BasicNameValuePair("FriendProfileId", FriendProfileId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		// return json
		return json;
	}
	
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
		// The stored user id is sent twice, as 'user' and again as 'userId'.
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
		// Same double id as addUserFavouriteBusiness. The rating JSON string is sent whole.
		params.add(new BasicNameValuePair("userId",(String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("addUserBusinessRatingJSON", addUserBusinessRatingJSON));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		// return json
		return json;
    }

	/**
	 * Uses the consumerAlroraId and token passed in, not the stored ones, for both the credentials
	 * and the ids in the request.
	 */
	public JSONObject getUserFavouriteBusiness(String consumerAlroraId, String token) {
		ConnectionDetector cd = new ConnectionDetector(context);
		try {
			// Load the stored profile from the local DB when no user is logged in
			if(!isUserLoggedIn(context)){
				json = new JSONObject(dh.getUserProfileJSON());
				jsonOriginal = new JSONObject(dh.getUserProfileJSON());
			}
			
			if(cd.isConnectingToInternet()){
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("user", consumerAlroraId));
				params.add(new BasicNameValuePair("token", token));
				params.add(new BasicNameValuePair("tag", getUserFavouriteBusinessJSON_tag));
				params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
				params.add(new BasicNameValuePair("userId",consumerAlroraId));
				// Online, the server reply is returned directly and is neither cached nor stored
				// in json.
				return jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
			}
		} catch (Exception e) {
			return null;
		}
		// offline: fall back to the stored profile
		return jsonOriginal;
    }
	
	/**
	 * Cache-first feed keyed by friendId. Online, page 1 is stored with setFriendFeeds. Offline,
	 * later pages get an empty group-style skeleton. Any exception returns null.
	 */
	public JSONObject getFriendFeedsJSON(String friendId, String pageNo, String resultsPerPage, String Date){
		ConnectionDetector cd = new ConnectionDetector(context);
		try {
			json = new JSONObject(dh.getFriendFeeds(friendId));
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
				json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
				// cache only the first page
				if(pageNo.equals("1")){
					dh.setFriendFeeds(friendId, json.toString());
				}
			} else if(!pageNo.equals("1")){
				// The offline load-more page uses the group feed key names and noOfResults 0, like
				// the group and channel feeds.
				json = new JSONObject("{'noOfResults':0,'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}");
			}
		} catch (Exception e) {
			return null;
		}
		return json;
    }
	
	/**
	 * Sends no stored credentials. The tag is at index 0 and builds the path, and the query is
	 * trimmed, so a null query throws before any request.
	 */
	public JSONObject getLocationSearchMobileJSON(String Query) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", getLocationSearchMobileJSON_tag));
		params.add(new BasicNameValuePair("LocationQuery", Query.trim()));
		
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(0).getValue()+"/", params);
		// return json
		return json;
	}
	
	/**
	 * Passes the country, city, image status code and image body, together with the given user and
	 * token, to sendEditProfile. The path is built from the tag directly.
	 */
	public JSONObject setUserEditProfile(String city, String country, String imageSuccessCode, ByteArrayBody registration_ProfilePic, String user, String token) {
    	JSONObject json = jsonParser.sendEditProfile(localhostURL+edit_profile_tag+"/", country, city, imageSuccessCode, registration_ProfilePic, user, token);
    	return json;
	}
	
	/**
	 * Change User Password
	 * */
	public JSONObject setUserChangePassword(String oldpassword, String newpassword, String confirmnewpassword){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// All three password values are sent as entered. No check that the new and confirmed
		// passwords match is made here.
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
	
	/**
	 * Sends only GroupId to 'deleteGroup/'. The cached group list is not updated here.
	 */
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
	
	/**
	 * Sends one friend email address to 'sendReferral/'.
	 */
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
	
	/**
	 * Sends the city name under 'city' to 'getTrendingListMobile/'.
	 */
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
	
	/**
	 * Sends FavId to 'deleteFav/'.
	 */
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

    /**
     * Sends the push registration id under 'regId' with the stored credentials. Nothing is stored
     * locally.
     */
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
    
    public JSONObject getRegisteredFriends(String friendEmailIds) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", friendEmailIds_tag));
		params.add(new BasicNameValuePair("friendEmailIds",friendEmailIds));
		JSONObject json = null;
		// The cached list is used unless it is the string 'null'. If getFriendSuggestionsList
		// returns an actual null, equals throws, and the catch makes the call return null.
		try {
			// use the cached list most of the time, refresh it from the server about one call in ten
			if(!dh.getFriendSuggestionsList().equals("null") && Math.random()>0.1){
				json = new JSONObject(dh.getFriendSuggestionsList());
			} else {
				json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
				// Every network reply replaces the cached list, so the cache is refreshed only on
				// the random branch or when it holds 'null'.
				dh.setFriendSuggestionsList(json.toString());
			}
		} catch (Exception e) {
			json = null;
		}
		// return json
		return json;
    }
    
    public JSONObject logoutUserServer() {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", logoutMobile_tag));
		// Reads the stored registration id and credentials, so this has to run before logoutUser
		// deletes them. Failures are swallowed and give null.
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

	/**
	 * pageNo is converted with Integer.toString, and bookname is sent untrimmed to
	 * 'getBookSearchJSON/'.
	 */
	public JSONObject getBookSearchJSON(String bookname, int pageNo) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getBookSearchJSON_tag));
		params.add(new BasicNameValuePair("bookname", bookname));
		params.add(new BasicNameValuePair("pageNo",Integer.toString(pageNo)));
		JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL + params.get(2).getValue() + "/", params);
		return json;
	}

	/**
	 * Same layout as getBookSearchJSON, with 'subject' and path 'getSubjectSearchJSON/'.
	 */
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

	/**
	 * Same layout, with 'authorid' and path 'getAuthorIdSearchJSON/'.
	 */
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

	/**
	 * Same layout, with 'authorname' and path 'getAuthorSearchJSON/'.
	 */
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

	/**
	 * Same layout, with 'bookId' and path 'getBookByIdSearchJSON/'.
	 */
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

	/**
	 * The title is sent untrimmed under 'movieTitle' to 'searchMovieByTitle/'.
	 */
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
	 * Uses the same 'movieTitle' key as searchMovieByTitle; only the tag differs, giving
	 * 'searchTVByTitle/'.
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

	/**
	 * Sends the episode text under 'Episode' to 'searchTVEpisodeByTitle/'.
	 */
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

	/**
	 * Sends 'EpisodeID' to 'searchTVEpisodeByID/'.
	 */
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
	
	/**
	 * Sends 'MovieID' to 'searchMovieByID/'.
	 */
	public JSONObject searchMovieByID(String MovieID) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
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
	 * Music searches take a single string and no page number. This one sends 'songname'.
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
	 * The artist name is sent under the key 'authorname', the same key the book author search
	 * uses.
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

	/**
	 * Sends 'albumname' to 'getAlbumSearchResultsJSON/'.
	 */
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
	 * Sends 'artist_id' to 'getArtistsAlbumsSearchResultsJSON/'.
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
	 * Sends 'release_id' to 'getAlbumDetailsJSON/'.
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
	 * MovieID identifies the series. MainMessage and RecoType are passed through unchanged to
	 * 'shareTVSeries/'.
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
	 * Same as shareTVSeries, with GroupId added and path 'shareTVSeriesGroup/'.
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
	 * Sends 'EpisodeID' with the message and RecoType to 'shareTVEpisode/'.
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
	 * Same as shareTVEpisode, with GroupId added.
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
	 * The RecoType argument is sent under the key 'ItemType'.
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
	 * The argument named EpisodeID is sent under the key 'SongId'.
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
	 * Same as shareSong, with GroupId added; the EpisodeID argument again goes under 'SongId'.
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
	 * Sends 'AlbumId', the message and RecoType to 'shareAlbum/'.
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
	 * Same as shareAlbum, with GroupId added.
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
	 * Sends 'ArtistId' to 'shareArtist/'.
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
	 * Same as shareArtist, with GroupId added.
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
	 * The argument named ArtistId is sent under the key 'AuthorId'.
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
	 * The argument named ArtistId is sent under the key 'AuthorId' to 'shareAuthor/'.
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
	 * Sends 'BookId' and GroupId to 'shareBookGroup/'.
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
	 * Sends 'BookId' to 'shareBook/'.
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
	 * The artist list is sent as one JSON string under 'ArtistJSON'.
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
	 * Same fields as getArtistListOnMobileJSON. Only the tag differs, and it still sends whatever
	 * id and token are stored.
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
	 * The URL argument goes under 'url' and MainMessage under 'message'.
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
	 * Same as addMobileSharedItem, with GroupId added.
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

    /**
     * Sends the Facebook access token together with any stored id and token. The reply is returned
     * as it is.
     */
    public JSONObject loginFacebook(String facebook_access_token) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", loginFacebook_tag));
        params.add(new BasicNameValuePair("facebook_access_token", facebook_access_token));
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);

        return json;
    }

    /**
     * Sends only the stored credentials and the tag.
     */
    public JSONObject getFacebookFriends() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getFacebookFriendsMobile_tag));
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);

        return json;
    }

	/**
	 * Sends only the stored credentials and the tag, to 'getUserTopicsMobile/'.
	 */
	public JSONObject getUserTopicsMobile() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getUserTopicsMobile_tag));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
		
		return json;
	}

	/**
	 * The topics JSON string goes whole under 'topics'.
	 */
	public JSONObject addUserTopicsMobile(String topicsJSON) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", addUserTopicsMobile_tag));
        params.add(new BasicNameValuePair("topics", topicsJSON));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
		
		return json;
	}

	/*
	 * Discover Feed
	 */
	public JSONObject getDiscoverFeedJSON(String consumerAlroraId, String pageNo, String resultsPerPage, String Date) {
		// Cache-first discover feed. Online, every fetched page is written to the discover cache.
		// Offline, later pages get an empty page. Any exception closes dh and returns null.
		ConnectionDetector cd = new ConnectionDetector(context);

		try {
			/* Start from the cached feed */
			this.json = new JSONObject(dh.getDiscoverFeed());
			// jsonOriginal reads the same cache again, into a separate object.
			this.jsonOriginal = new JSONObject(dh.getDiscoverFeed());
			this.jsonEmpty = new JSONObject("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}");
			if (cd.isConnectingToInternet()) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
		        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		        params.add(new BasicNameValuePair("tag", getDiscoverFeedJSON_tag));
				params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
				params.add(new BasicNameValuePair("pageNo", pageNo));
				params.add(new BasicNameValuePair("resultsPerPage", resultsPerPage));
				params.add(new BasicNameValuePair("Date", Date));
				
				this.json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);

        				dh.setDiscoverFeed(this.json.toString());
                        dh.close();

                        
						if (pageNo.equals("1"))
							dh.setDiscoverFeed(this.json.toString());

			} else {
				/* No Internet Connection */
				if (!pageNo.equals("1")) {
					// When offline, only page 1 returns the cached feed; every later page returns
					// this empty result with noOfResults 0.
					this.json = new JSONObject("{'noOfResults':0,'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}");
				}
			}
			return this.json;

		} catch (Exception e) {
			dh.close();
			return null;
		}		

	}
	
	/*
	 * Discover Feed From Topic Page
	 */
	public JSONObject getDiscoverFeedTopicJSON(String consumerAlroraId, String pageNo, String resultsPerPage, String Date) {
		// Same flow as getDiscoverFeedJSON, but the cache entry is keyed by consumerAlroraId and
		// the path is 'displayDiscoverTopicMobile/'.
		ConnectionDetector cd = new ConnectionDetector(context);

		try {
			/* Start from the cached feed */
			this.json = new JSONObject(dh.getDiscoverFeedTopic(consumerAlroraId));
			this.jsonOriginal = new JSONObject(dh.getDiscoverFeedTopic(consumerAlroraId));
			this.jsonEmpty = new JSONObject("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}");
			if (cd.isConnectingToInternet()) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
		        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		        params.add(new BasicNameValuePair("tag", getDiscoverFeedTopicJSON_tag));
				params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
				params.add(new BasicNameValuePair("pageNo", pageNo));
				params.add(new BasicNameValuePair("resultsPerPage", resultsPerPage));
				params.add(new BasicNameValuePair("Date", Date));
				
				this.json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);

				// The reply is stored under the requested consumerAlroraId, so each profile's
				// topic feed is cached separately.
				dh.setDiscoverFeedTopic(this.json.toString(), consumerAlroraId);
                dh.close();

				if (pageNo.equals("1"))
					dh.setDiscoverFeedTopic(this.json.toString(), consumerAlroraId);
					
			} else {
				/* No Internet Connection */
				if (!pageNo.equals("1")) {
					this.json = new JSONObject("{'noOfResults':0,'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}");

				}
			}
			return this.json;

		} catch (Exception e) {
			dh.close();
			return null;
		}		

	}


	/**
	 * Sends only the stored credentials and the tag, to 'getUserTopicsByCategoryMobile/'.
	 */
	public JSONObject getUserTopicsByCategoryMobile() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getUserTopicsByCategoryMobile_tag));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
		
		return json;
	}
	
	/**
	 * The search term is sent untrimmed under 'term'.
	 */
	public JSONObject getTopicsSearch(String term) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getTopicsSearch_tag));
        params.add(new BasicNameValuePair("term", term));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
		
		return json;
	}
	
	/**
	 * Sends 'topicId' to 'followtopicmobile/'.
	 */
	public JSONObject followTopicMobile(String TopicId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", followTopicMobile_tag));
        params.add(new BasicNameValuePair("topicId", TopicId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
		
		return json;
	}
	
	/**
	 * Sends only the stored credentials and the tag.
	 */
	public JSONObject getUserSelectedTopicsMobile() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getUserSelectedTopicsMobile_tag));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
		
		return json;
	}
	
	/**
	 * Sends 'topicId' to 'getTopicSuggestionsMobile/'.
	 */
	public JSONObject getTopicSuggestionsMobile(String topicId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getTopicSuggestionsMobile_tag));
		params.add(new BasicNameValuePair("topicId", topicId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
		
		return json;
	}

	/*
	 * Channel Feed
	 */
	public JSONObject getChannelFeedsJSON(String groupId, String pageNo, String resultsPerPage, String Date) {
		// Channel feeds use the same per-id slot as getGroupFeedsJSON, read with getGroupFeedsJSON
		// and written with updateGroupsFeedJSON. A channel and a group with the same id therefore
		// share one stored entry.
		ConnectionDetector cd = new ConnectionDetector(context);

		try {
			/* Start from the cached feed */
			this.json = new JSONObject(dh.getGroupFeedsJSON(groupId));
			this.jsonOriginal = new JSONObject(dh.getGroupFeedsJSON(groupId));
			this.jsonEmpty = new JSONObject("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}");
			if (cd.isConnectingToInternet()) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
		        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
		        params.add(new BasicNameValuePair("tag", channelFeedMobile_tag));
				params.add(new BasicNameValuePair("groupId", groupId));
				params.add(new BasicNameValuePair("pageNo", pageNo));
				params.add(new BasicNameValuePair("resultsPerPage", resultsPerPage));
				params.add(new BasicNameValuePair("Date", Date));
				
				this.json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);

					// Only page 1 is written back. Offline, later pages get the empty group-style
					// skeleton below.
					if (pageNo.equals("1")) 
						dh.updateGroupsFeedJSON(groupId, this.json.toString());
					
			} else {
				/* No Internet Connection */
				if (!pageNo.equals("1")) {
					this.json = new JSONObject("{'noOfResults':0,'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}");
				}
			}
			return this.json;

		} catch (Exception e) {
			return null;

		}		

	}

	/**
	 * Sends 'channelId' to 'joinChannelMobile/'. The cached channel list is not updated here.
	 */
	public JSONObject joinChannelMobile(String channelId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", joinChannelMobile_tag));
        params.add(new BasicNameValuePair("channelId", channelId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
		
		return json;
	}

	/**
	 * Sends 'channelId' to 'leaveChannelMobile/'.
	 */
	public JSONObject leaveChannelMobile(String channelId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", leaveChannelMobile_tag));
        	params.add(new BasicNameValuePair("channelId", channelId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
		
		return json;
	}
	
	/**
	 * Sends 'channelId' to 'getChannelPageJSON/'.
	 */
	public JSONObject getChannelPageJSON(String channelId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getChannelPageJSON_tag));
        params.add(new BasicNameValuePair("channelId", channelId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
		
		return json;
	}

    /**
     * Sends the given 'code' with the stored credentials. The tag selects 'loginSlackMobile/'.
     */
    public JSONObject loginSlackMobile(String code) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", loginSlackMobile_tag));
        params.add(new BasicNameValuePair("code", code));
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);

        return json;
    }

    /**
     * Background task that posts the logout request, with the push registration id taken from its
     * first argument.
     */
    private class logoutUserAsync extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
		}

		@Override 
		protected String doInBackground(String... args) {
	    	// Reads the stored id and token on the background thread. The reply is discarded and
	    	// an empty string is returned.
	    	List<NameValuePair> params = new ArrayList<NameValuePair>();
		        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
	            params.add(new BasicNameValuePair("tag", logoutMobile_tag));
	            params.add(new BasicNameValuePair("regId", args[0]));
	    		jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
	    	return "";
		}

		// Takes a JSONObject, so it does not override AsyncTask.onPostExecute(String)
		protected void onPostExecute(JSONObject j) {
			// A non-null reply runs logoutUser, which clears the session, the registration id and
			// the local tables.
			if (j != null) {
				logoutUser(context);
			}
		}
	}
}
