package com.alrora.library;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/*
 * Builds the request parameters for the user's orders, favourites, history, restaurant and receipt
 * lookups, sends them through the JSON parser, and loads the user's profile.
 */
public class UserFunctions {

	// JSON parser used to send the requests
	private JSONParser jsonParser;
	
	// Database class instance to use database
	private DatabaseHandler dh;
	
	// Hard coded URL link to the login api file
	private static String registerURL = "https://login-api.example/android_login_api/";
	
	// Hard coded URL link to the main api
	private static String localhostURL = "https://www.main-api.example/";
	
	// JSON Object to store the json values from the query URL
	private JSONObject json;
	
	// JSON Object to store the json values from the query URL
	private JSONObject jsonOriginal;
	
	// Tag for adding the favourite tag field to the parameter list
	private static String favourite_tag = "favourite";
	
	// Tag for adding the list_favourite_tag tag field to the parameter list
	private static String list_favourite_tag = "listFavouriteRestaurants";
	
	// Tag for adding the list_favourite_items_tag tag field to the parameter list
	private static String list_favourite_items_tag = "listFavouriteItems";
	
	// Tag for adding the list_pending_items tag field to the parameter list 
	private static String list_pending_items = "listPendingItems";
	
	// Tags added to the parameter list for order history 
	private static String order_history_by_date = "orderHistoryByDate";
	/**
	 * These tag values are sent verbatim as the "tag" parameter, and the server dispatches on
	 * them. Renaming a value changes which server action runs.
	 */
	private static String order_history_by_date_list = "orderHistoryByDateList";
	private static String order_history_by_date_list_details = "orderHistoryByDateListDetails";
	private static String order_history_by_restaurant = "orderHistoryByRestaurant";
	
	// Tags for order entry
	private static String enter_main_item_tag = "enterMainOrder";
	/**
	 * The order-entry tags go with enterMainItem, enterSubItem and confirmEntry, which all send
	 * the same orderId.
	 */
	private static String enter_sub_item_tag = "enterSubOrder";
	private static String confirm_order_entry = "confirmOrderEntry";
	
	// Tags for fav order entry
	private static String enter_fav_main_item_tag = "favOrderNumber";
	/**
	 * These tag strings are sent exactly as written. Keep them as they are, since the server
	 * matches on the literal value.
	 */
	private static String enter_fav_sub_item_tag = "favSubItemEntry";
	private static String fav_confirm_tag = "favConfirm";
	
	// Tag for adding the history tag field to the parameter list
	private static String history_tag = "listHistory";
	// Tag for getting the restaurant bill items
	private static String list_history_bill_items = "listHistoryBillItems";
	
	// Tag for adding the restaurant details
	private static String restaurant_details_tag = "restaurantDetails";
	// Tag for adding the restaurant reviews
	private static String restaurant_reviews_tag = "restaurantReviews";
	// Tag for adding the restaurant events
	private static String restaurant_events_tag = "restaurantEvents";
	// Tag for adding the restaurant cuisine details
	private static String restaurant_cuisine_details_tag = "restaurantCuisines";
	// Tag for adding the search results
	private static String search_results = "restaurantDetailsResultsPage";
	
	// Tag for adding the user receipts
	private static String getUserReceipts_tags = "getUserReceipts";
	// Tag for adding the user travel receipts
	private static String getUserTravelReceipts_tags = "getUserTravelReceipts";
	// Tag for adding the user restaurant receipts
	private static String getUserRestaurantReceipts_tags = "getUserRestaurantReceipts";
	// Tag for adding the user mails
	private static String getUserMails_tags = "getUserMails";
	// Tag for adding the user profile
	private static String getUserProfile_tags = "getUserProfile";
	
	// Context of the class
	private Context context;
	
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
        // Every request starts with the stored consumer id and token, reading the user details
        // from the database once for each value. The server receives the session on every call,
        // not just at login.
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", favourite_tag));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("restaurantName", restaurantName));
        params.add(new BasicNameValuePair("order", order));
        params.add(new BasicNameValuePair("price", price));
        params.add(new BasicNameValuePair("type", type));
        // All values are sent as strings, so price and type reach the server as the caller
        // formatted them.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", list_favourite_tag));
        // userName is sent separately from the stored consumer id in "user", and both are part of
        // the request.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", list_favourite_items_tag));
        params.add(new BasicNameValuePair("restaurantName", restaurantName));
        // The restaurant name is added before userName. Order here does not matter, because this
        // request goes to a fixed URL.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", order_history_by_date));
        // This asks only for the dates; OrderHistoryByDateList then fetches one date.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", order_history_by_date_list));
        params.add(new BasicNameValuePair("userName", userName));
        // dateString is forwarded as given, so it must already be in the server's format.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", order_history_by_date_list_details));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("dateString", dateString));
        // All three of user name, date and restaurant are sent together to narrow the details to
        // one date and one restaurant.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", order_history_by_restaurant));
        // This asks only for the restaurants; OrderHistoryByRestaurantList then fetches one
        // restaurant.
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
        // This sends the same orderHistoryByRestaurant tag as OrderHistoryByRestaurant. The only
        // difference in the request is the extra restaurantName parameter.
        params.add(new BasicNameValuePair("tag", order_history_by_restaurant));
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", list_pending_items));
        // Pending items are listed by userName together with the stored session values.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", enter_main_item_tag));
        // The orderId here must match the one later passed to confirmEntry for the same order.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", enter_sub_item_tag));
        // Sub items are tied to a main item through the shared orderId and itemNo values.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", confirm_order_entry));
        // Only the orderId is sent, so confirmation applies to everything entered under that id.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", enter_fav_main_item_tag));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("restaurantName", restaurantName));
        params.add(new BasicNameValuePair("mainItemId", mainItemId));
        // noOfSubItems is passed through as a string with no check here.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", enter_fav_sub_item_tag));
        // favId links this sub item to the favourite created by the main-item call.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", fav_confirm_tag));
        // Confirmation sends both favId and mainItemId, so both must match the favourite being
        // confirmed.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", history_tag));
        params.add(new BasicNameValuePair("userName", userName));
        // sortBy "default" marks this as the unfiltered history query sharing the listHistory tag.
        params.add(new BasicNameValuePair("sortBy", "default"));
        // pageNo is an int here and is sent as its decimal string, for example 2 becomes "2". The
        // search, review and event queries take it as a String already.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", history_tag));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("restaurantName", restaurantName));
        // sortBy "restaurant" goes with the restaurantName parameter added just above.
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
        // The dates are joined as year-month-day with no zero padding. For example, "2014", "3",
        // "7" becomes "2014-3-7". Callers must pass the parts already in whatever width the server
        // expects.
        String startDate = yearFrom+"-"+monthFrom+"-"+dayFrom;
        String endDate = yearTo+"-"+monthTo+"-"+dayTo;
        params.add(new BasicNameValuePair("userName", userName));
        // All three history queries send the same listHistory tag. The sortBy value of "default",
        // "restaurant" or "date" is what distinguishes them.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", list_history_bill_items));
        // Only the orderId selects the bill. The user and token still come from the stored
        // session.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", restaurant_details_tag));
        // All restaurant lookups go to the login API URL, not the main API used for receipts and
        // the profile.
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
        // The name is trimmed before sending, so leading and trailing spaces do not change the
        // search. A null name throws here before any request is made.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", restaurant_reviews_tag));
        params.add(new BasicNameValuePair("restaurantId", restaurantId));
        // pageNo is passed through unchanged as a string.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", restaurant_events_tag));
        params.add(new BasicNameValuePair("restaurantId", restaurantId));
        // Events use the same restaurantId and pageNo pairing as reviews, under a different tag.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        // The tag sits at index 2 here too. The request URL is formed as localhostURL +
        // "getUserTravelReceipts" + "/", so the order of these additions decides the endpoint.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        // The index-2 position of the tag sets the URL path. Keep "user" and "token" as the first
        // two entries so this stays true.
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
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        // The URL path is read back from params.get(2), so the tag must remain the third entry.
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
		
		// Everything, including the database reads and the network call, is inside one try block.
		// Any failure at any step makes the method return null, even if a stored profile was
		// already loaded.
		try {
			// Getting the JSON from the database
			if(isUserLoggedIn(context) && dh.getUserDetails().get("consumerAlroraId").equals(userId)) {
				// The profile string is parsed twice into two separate objects, so changing json
				// does not change jsonOriginal.
				json = new JSONObject(dh.getUserProfileJSON());
				jsonOriginal = new JSONObject(dh.getUserProfileJSON());
			}
			
			// Checking for internet connection
			if(connection.isConnectingToInternet()) {
				 // Building Parameters
        		List<NameValuePair> params = new ArrayList<NameValuePair>();
        		// When online, the network result replaces any stored profile that was loaded
        		// above. The stored copy is what remains only when there is no connection.
        		params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        		params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        		// The tag must stay at index 2, because the profile URL below is built from
        		// params.get(2).getValue().
        		params.add(new BasicNameValuePair("tag", getUserProfile_tags));
        		params.add(new BasicNameValuePair("userId", userId));
        		// getting JSON Object
        		json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
        		// Updating the stored JSON only for the user's own profile
        		if(dh.getUserDetails().get("consumerAlroraId").equals(userId)) {
        			// The stored profile is overwritten only when the requested id is the
        			// logged-in user's own id. Other users' profiles are never cached. This call
        			// uses json.toString(), so a null network result ends up in the catch and the
        			// method returns null.
        			dh.updateProfileJSON(json.toString());
        		}
			} 
		} catch(Exception ex) {
			// Returning null here discards both the stored and the fetched profile, so callers
			// must handle a null result.
			return null;
		}
		
        // return json
        return json;
    }
}
