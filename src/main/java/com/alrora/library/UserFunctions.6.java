package com.alrora.library;

import android.content.Context;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds tagged POST requests to the API host and, for feed methods, falls back to cached JSON
 * from the local database when offline. Every request carries the stored user id and token as the
 * first two pairs and the tag as the third.
 */
public class UserFunctions {
 	
	private JSONParser jsonParser;
	private DatabaseHandler dh;
	private static String localhostURL = "https://www.api-host.example/";
	
	// User Functions
	
	private static String addGroupJSON_tag = "addGroupJSON";
	private static String addMemberToGroup_tag = "addMemberToGroup";
	private static String getNewsFeedJSON_tag = "getNewsFeedJSON";
	private static String getNewsFeedOverallJSON_tag = "getNewsFeedOverallJSON";
	private static String getHomePageJSON_tag = "getHomePageJSON";
	private static String getGroupFeedsJSON_tag = "getGroupFeedsJSON";
	private static String removeMemberFromGroup_tag = "removeMemberFromGroup";
	private static String getRestaurantSearchResultsJSON_tag = "getRestaurantSearchResultsJSON";
	private static String getRetailerSearchResultsJSON_tag = "getRetailSearchResultsJSON";
	private static String getTravelSearchResultsJSON_tag = "getTravelSearchResultsJSON";
	private static String getGroupFeedsNotificationJSON_tag = "getGroupFeedsNotificationJSON";
	private static String getNewsFeedNotificationJSON_tag = "getNewsFeedNotificationJSON";
	private static String addchannelMobile_tag = "addchannelMobile";
	
	
	private Context context;
	
	/**
	 * Shared between the feed methods and overwritten on each call, so concurrent calls on one
	 * instance see each other's results.
	 */
	private JSONObject json;
	private JSONObject jsonEmpty;
	/**
	 * Set from the cache by the feed methods but never read within this class.
	 */
	private JSONObject jsonOriginal;
    
	/**
     * Reading from the database
     * */
     public JSONObject getUserGroupsAndFriendsJSONOffline(String consumerAlroraId){
     	// Stays null when the cached string does not parse, so callers must handle a null result.
     	JSONObject json = null;
    	String json1 = dh.getGroupsAndFriends();
    	
    	try {
    		
			json = new JSONObject(json1);
		} catch (JSONException e) {
			
		}
    	
    	return json;
     }
     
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
   
    	ConnectionDetector cd = new ConnectionDetector(context);
    	
    	try{
    	String json1 = dh.getNewsFeed();
    	json= new JSONObject(json1);
    	
    	String json2 = dh.getNewsFeedJSON();
    	jsonOriginal = new JSONObject(json2);
    	
    	// Template for a feed with all sections empty; Date is spliced in unescaped, so a quote in
    	// Date makes the parse throw and the method return null.
    	String json3 ="{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}";
    	jsonEmpty = new JSONObject(json3);
    	
 		// Online, every page goes to the server; offline, page 1 keeps the cached feed loaded
 		// above and later pages get an empty page.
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
 		// Only the "tag" pair sits at index 2, so the URL is the host plus "getNewsFeedJSON/".
 		json= jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);
 		// Every fetched page overwrites the cached feed, but only page 1 also replaces the stored
 		// original below.
 		dh.setNewsFeed(json.toString());
		// The database is closed before the page-1 update below, so that update relies on the
		// handler reopening it.
		dh.close();

		// pageNo is compared as a string, so "01" is not treated as the first page.
		if(pageNo.equals("1")){
				dh.updateNewsFeedJSON(json.toString());
		}
			
 		} else if (!(pageNo.equals("1"))){
			// offline load-more: an empty page
			JSONObject jsonLoadMore=null;
	
			try {
	
				// noOfResults 0 tells the caller there is nothing more to load while offline.
				String json4 ="{'noOfResults':0,'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}";
				jsonLoadMore= new JSONObject(json4);
	
			}
			catch(NullPointerException e){
	
			}
			
		
			// If parsing did not complete, jsonLoadMore is still null here and null is returned.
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
   
    	ConnectionDetector cd = new ConnectionDetector(context);
    	
    	try{
    	String json1 = dh.getNewsFeed();
    	json= new JSONObject(json1);
    	
    	String json2 = dh.getNewsFeedJSON();
    	jsonOriginal = new JSONObject(json2);
    	
    	// This overall-feed template also includes the group sections, unlike the plain news feed.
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
 		// Both news feed methods write to the same cache entry, so the last one fetched is what
 		// the other sees offline.
 		dh.setNewsFeed(json.toString());
		dh.close();

		if(pageNo.equals("1")){
				dh.updateNewsFeedJSON(json.toString());
		}
			
 		} else if (!(pageNo.equals("1"))){
			// offline load-more: an empty page
			String json4 ="{'noOfResults':0,'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}";
			// A JSONException here goes to the outer catch and returns null.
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
 		// Only page 1 of the logged-in user's own home page is cached; other profiles are never
 		// written.
 		if(pageNo.equals("1") && dh.getUserDetails().get("consumerAlroraId").equals(consumerAlroraId)){
 				dh.updateHomePageJSON(json.toString());
 		}
 			
 		} else if (!(pageNo.equals("1"))){
 			// offline load-more: an empty page
 			JSONObject jsonLoadMore=null;
 	
 			try {
 	
 				// The offline load-more page uses news feed section names, not the home page names
 				// in the template above.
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
   	
   	ConnectionDetector cd = new ConnectionDetector(context);
   	
    try{
    // Group feeds are cached per groupId; a group with no cached entry fails to parse and the
    // method returns null.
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

		// Only the first page replaces the group's cache, so later pages never overwrite it.
		if(pageNo.equals("1"))
		{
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
      	JSONObject jsonLoadMore = null;
      	
      	ConnectionDetector cd = new ConnectionDetector(context);
      	
    	  try{
      	String json1 = dh.getNotificationJSON();
      	json= new JSONObject(json1);
      	
      	String json2 =dh.getNotificationJSON();
      	jsonOriginal = new JSONObject(json2);
      	
      	// LastNotifiedDate is set to the caller's Date in this template but left empty in the
      	// offline load-more page below.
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
      		params.add(new BasicNameValuePair("LastNotifiedTempString", LastNotifiedTempString));
     		json= jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue()+"/", params);
      		
     		if(pageNo.equals("1")){
     				// Only page 1 replaces the cached notifications read when offline.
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

}
