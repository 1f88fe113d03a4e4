package com.alrora.library;

import android.content.Context;
import android.os.AsyncTask;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Wraps each server call as a POST-style parameter list sent through JSONParser. Each call carries
 * the stored user id and token from DatabaseHandler plus a tag that also names the endpoint path.
 */
public class UserFunctions {

	private JSONParser jsonParser;
	/**
	 * Every endpoint URL is this base followed by a tag value and a trailing slash.
	 */
	private static String localhostURL  = "https://www.alrora.com/";
    
	private static String logoutMobile_tag = "logoutMobile"; 
	private static String loginFacebook_tag = "loginFacebook";
	private static String getFacebookFriendsMobile_tag = "getFacebookFriendsMobile";

	/* News Feed */
	private static String getDiscoverFeedJSON_tag = "getDiscoverFeedJSON";
	
	/* Topics */
	private static String getUserTopicsMobile_tag = "getUserTopicsMobile";
	private static String addUserTopicsMobile_tag = "addUserTopicsMobile";
	private static String getDiscoverFeedTopicJSON_tag = "displayDiscoverTopicMobile";
	private static String getUserTopicsByCategoryMobile_tag = "getUserTopicsByCategoryMobile";
	private static String getTopicsSearch_tag = "gettopicsearchmobile";
	private static String followTopicMobile_tag = "followtopicmobile";
	private static String getUserSelectedTopicsMobile_tag = "getUserSelectedTopicsMobile";
	private static String getTopicSuggestionsMobile_tag = "getTopicSuggestionsMobile";

	/* Channel */
	private static String channelFeedMobile_tag = "channelFeedMobile";
	private static String leaveChannelMobile_tag = "leaveChannelMobile";
	private static String joinChannelMobile_tag = "joinChannelMobile";
	private static String getChannelPageJSON_tag = "getChannelPageJSON";

    /* Slack */
    private static String loginSlackMobile_tag = "loginSlackMobile";

	/**
	 * These fields are shared by all feed methods. Concurrent calls on one instance would
	 * overwrite each other's results.
	 */
	private JSONObject json, jsonOriginal, jsonEmpty;
	private Context context; 
	private DatabaseHandler dh; 

    public JSONObject loginFacebook(String facebook_access_token) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", loginFacebook_tag));
        params.add(new BasicNameValuePair("facebook_access_token", facebook_access_token));
        // The URL path is the value at index 2, which is the "tag" pair. Every request builder
        // here adds "user", "token" and then "tag" in that order, so inserting a pair before "tag"
        // would change the endpoint. With this tag the request goes to the base URL followed by
        // "loginFacebook" and a trailing slash.
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);

        return json;
    }

    public JSONObject getFacebookFriends() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getFacebookFriendsMobile_tag));
        JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);

        return json;
    }

	public JSONObject getUserTopicsMobile() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getUserTopicsMobile_tag));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
		
		return json;
	}

	/**
	 * topicsJSON is sent as a single string parameter. The caller must serialise it beforehand.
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
		ConnectionDetector cd = new ConnectionDetector(context);

		try {
			/* Start from the cached feed */
			this.json = new JSONObject(dh.getDiscoverFeed());
			this.jsonOriginal = new JSONObject(dh.getDiscoverFeed());
			// org.json accepts single-quoted keys and values here. Date is spliced in unescaped,
			// so a Date containing a single quote makes this parse throw and the method return
			// null.
			this.jsonEmpty = new JSONObject("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}");
			// This only decides whether a request is tried. A request that fails anyway ends in
			// the catch block.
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
		ConnectionDetector cd = new ConnectionDetector(context);

		try {
			/* Start from the cached feed */
			this.json = new JSONObject(dh.getDiscoverFeed());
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


	public JSONObject getUserTopicsByCategoryMobile() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getUserTopicsByCategoryMobile_tag));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
		
		return json;
	}
	
	/**
	 * term is sent as given. An empty or null term is left to the server to handle.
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
	 * The parameter is sent under the lowercase key "topicId".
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
	
	public JSONObject getUserSelectedTopicsMobile() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", getUserSelectedTopicsMobile_tag));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
		
		return json;
	}
	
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
		ConnectionDetector cd = new ConnectionDetector(context);

		try {
			/* Start from the cached feed */
			this.json = new JSONObject(dh.getGroupFeedsJSON(groupId));
			this.jsonOriginal = new JSONObject(dh.getGroupFeedsJSON(groupId));
			// The channel feed uses the getGroup-prefixed keys, not the discover feed keys.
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

					// Only the first page is cached. Caching later pages would replace the cached
					// first page with a partial one.
					if (pageNo.equals("1")) 
						dh.updateGroupsFeedJSON(groupId, this.json.toString());
					
			} else {
				/* No Internet Connection */
				if (!pageNo.equals("1")) {
					// An empty group feed with noOfResults 0 is returned so offline paging ends
					// after the cached first page.
					this.json = new JSONObject("{'noOfResults':0,'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'"+Date+"'}");
				}
			}
			return this.json;

		} catch (Exception e) {
			return null;

		}		

	}

	/**
	 * Joining and leaving send the same parameters and differ only in the tag, which selects the
	 * endpoint.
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

	public JSONObject leaveChannelMobile(String channelId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params.add(new BasicNameValuePair("tag", leaveChannelMobile_tag));
        	params.add(new BasicNameValuePair("channelId", channelId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
		
		return json;
	}
	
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
     * code is forwarded unchanged alongside the stored user id and token.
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
     * Sends the logout request off the UI thread. args[0] is the registration id and must be
     * present, or an index exception is thrown. The return value is always an empty string, so the
     * server reply is discarded.
     */
    private class logoutUserAsync extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
		}

		@Override 
		protected String doInBackground(String... args) {
	    	List<NameValuePair> params = new ArrayList<NameValuePair>();
		        params.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
		        params.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
	            params.add(new BasicNameValuePair("tag", logoutMobile_tag));
	            params.add(new BasicNameValuePair("regId", args[0]));
	    		// The response is ignored. A failed logout request is not reported back to the
	    		// caller.
	    		jsonParser.getJSONFromUrl(localhostURL + params.get(2).getValue() + "/", params);
	    	return "";
		}

		// Takes a JSONObject, so it does not override AsyncTask.onPostExecute(String)
		protected void onPostExecute(JSONObject j) {
			// Only a non-null result triggers the local logout.
			if (j != null) {
				logoutUser(context);
			}
		}
	}
}
