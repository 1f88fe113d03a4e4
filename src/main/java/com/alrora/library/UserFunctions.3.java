package com.alrora.library;

import android.content.Context;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import alrora.social.notifications.SharedMessageComment;

public class UserFunctions {

    private Context context;

    /**
     * Tags are appended directly after this base URL, so it must keep its trailing slash. Without
     * it, the host and path would run together.
     */
    private static String localhostURL = "https://www.social-feed.example/";

    private JSONParser jsonParser;

    /**
     * These fields are shared by the profile and friends methods. A value left by one call can be
     * what another call returns when offline.
     */
    private JSONObject json,jsonOriginal,jsonEmpty;

    // Database handler class
    private DatabaseHandler dh;

    // Tags for the web service calls
    private static String getUserProfile_tags = "getUserProfile";
    /**
     * Each tag is sent both as the "tag" parameter and as the URL path segment, so both sides must
     * use the same spelling.
     */
    private static String getUserFriends_tags = "getUserFriends";
    private static String addUserProfile_tag = "addUserProfile";
    private static String addUserFriendShip_tag = "addUserFriendShip";
    private static String addUserCheckin_tag = "addUserCheckin";
    private static String addUserItemRecommendation_tag = "addUserItemRecommendation";
    private static String addUserItemInStoreRecommendation_tag = "addUserItemInStoreRecommendation";
    private static String addUserStoreRecommendation_tag = "addUserStoreRecommendation";
    private static String addUserBusinessReview_tag = "addUserBusinessReview";
    private static String addUserSharedMessage_tag = "addUserSharedMessage";
    private static String addUserComment_tag = "addUserComment";
    private static String getSharedMessageNewsFeedJSON_tag = "getSharedMessageNewsFeedJSON";
    private static String getSharedMessagesHomePageJSON_tag = "getSharedMessagesHomePageJSON";
    private static String getGroupSharedMessagesNewsFeedJSON_tag = "getGroupSharedMessagesNewsFeedJSON";
    private static String getRecommendItemInStoreHomePageJSON_tag = "getRecommendItemInStoreHomePageJSON";
    private static String getRecommendItemInStoreNewsFeedJSON_tag = "getRecommendItemInStoreNewsFeedJSON";
    private static String getRecommendItemHomePageJSON_tag = "getRecommendItemHomePageJSON";
    private static String getRecommendItemNewsFeedJSON_tag = "getRecommendItemNewsFeedJSON";
    private static String getRecommendStoreNewsFeedJSON_tag = "getRecommendStoreNewsFeedJSON";
    private static String getRecommendStoreHomePageJSON_tag = "getRecommendStoreHomePageJSON";
    private static String getReviewBusinessNewsFeedJSON_tag = "getReviewBusinessNewsFeedJSON";
    private static String getRandomProfile_tags = "getRandomProfile";
    private static String addMessageLike_tag = "addMessageLike";

    /**
     * function get a Friend's Profile; without a connection the last loaded json is returned
     * @param userName
     * @return json
     */
    public JSONObject getUserFriendProfile(String userName){

        // Building Parameters
        List<NameValuePair> params2 = new ArrayList<NameValuePair>();

        // Connectivity is checked only in the profile and friends lookups. Every other method
        // sends its request without checking.
        ConnectionDetector cd = new ConnectionDetector(context);

        try
        {
            // For a logged-in user, the fallback copy is reset to an empty object on every call.
            // This method never returns that copy, though; its catch returns null.
            if (isUserLoggedIn(context)){
                this.jsonOriginal = new JSONObject("{}");}

            // check for internet connection


            if(cd.isConnectingToInternet()){

                params2.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
                params2.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
                params2.add(new BasicNameValuePair("tag", getUserProfile_tags));
                params2.add(new BasicNameValuePair("userId", userName));


                // The URL is built from params2.get(2), so the "tag" pair must stay third in the
                // list. With the tag "getUserProfile" the request goes to the base URL followed by
                // "getUserProfile/".
                json = jsonParser.getJSONFromUrl(this.localhostURL+params2.get(2).getValue()+"/", params2);
            }

            // Offline, this returns whatever the shared json field last held, which may come from
            // a different method or user. It is null if no earlier call has set it.
            return json;

        } catch (Exception e) {
                // Any failure here, including one from the database lookups or the parser, gives
                // the caller null rather than cached data.
                return null;
            }
    }

    /**
     * Function get Profile Only For Login
     * */
    public JSONObject getUserProfileAtLogin(String userName) {
        ConnectionDetector cd = new ConnectionDetector(context);

        try
        {

            // When not logged in, both fields are seeded from the profile cached in the database.
            // Offline callers get that cached copy, and it is also the fallback if the request
            // fails.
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

                // This path uses the same tag and parameter names as getUserFriendProfile. Only
                // the caching and fallback behaviour differ.
                json = jsonParser.getJSONFromUrl(this.localhostURL+params2.get(2).getValue()+"/", params2);

                // The cache is overwritten only after a response arrives. If json is null,
                // toString throws and the catch returns jsonOriginal, so the stored profile is
                // left untouched.
                dh.updateProfileJSON(json.toString());
            }

            return json;

        } catch (Exception e) {
            // This is the seeded cached profile when the user was not logged in. Otherwise it is
            // whatever another method left in the shared field.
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

        // This method has no try/catch, so an exception from the database handler or the parser
        // reaches the caller. A null from the parser is returned as is.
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
            // Only a request for the user's own id reads the friends cache. Other users' lists
            // depend entirely on the network, and offline they return the stale shared json field.
            // If the stored id is null, equals throws and the method returns null.
            if (dh.getUserDetails().get("consumerAlroraId").equals(userName)){
                this.json = new JSONObject(dh.getFriends());}

            this.jsonEmpty = new JSONObject("{'FriendsJSON': []}");

            // check for internet connection
            if(cd.isConnectingToInternet()){

                params2.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
                params2.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
                params2.add(new BasicNameValuePair("tag", getUserFriends_tags));
                params2.add(new BasicNameValuePair("userId", userName));


                // Online, the server response replaces the cached copy loaded above, even when the
                // response is null.
                json = jsonParser.getJSONFromUrl(this.localhostURL+params2.get(2).getValue()+"/", params2);

                // Only the user's own friends list is written back to the database, so fetching
                // another user's friends never replaces the cached list.
                if (dh.getUserDetails().get("consumerAlroraId").equals(userName)){
                    dh.updateFriendsListJSON(json.toString());}

            }

            return json;

        } catch (Exception e) {
            // An exception from the cache, JSON parsing or the request gives null, not the cached
            // or empty friends list.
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

        // Every request starts with the stored user id and token, then the tag. The tag's position
        // at index 2 is what the URL concatenation depends on.
        params3.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params3.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params3.add(new BasicNameValuePair("tag", addUserProfile_tag));
        params3.add(new BasicNameValuePair("ProfileClassJSON", profileClass));


        // The profile payload is sent as one JSON string under "ProfileClassJSON". Its shape is
        // defined by the caller, not checked here.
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

        params4.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params4.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params4.add(new BasicNameValuePair("tag", addUserCheckin_tag));
        params4.add(new BasicNameValuePair("CheckinJSON", checkinClass));


        // This has no connectivity check, unlike the profile and friends lookups. It always
        // attempts the request and does not consult any cache.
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

        // The user id and token identify the caller, while profileId may differ from them. Both
        // profile ids and both email addresses are passed through unchanged.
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

        // This builds a comment object locally and sends no request. The only fields it sets are
        // the placeholder message id and the current time.
        alrora.social.notifications.SharedMessageComment smc = new alrora.social.notifications.SharedMessageComment();

        Date dt = new Date();

        // This pattern gives a 19-character, second-precision timestamp in the device's default
        // time zone, for example "yyyy-MM-dd HH:mm:ss" filled as 4-2-2 2:2:2 digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String currentTime = sdf.format(dt);

        smc.setMessageId("unknown");
        smc.setTime(currentTime);

        Gson gson = new Gson();

        new JSONObject();
        JSONObject j = null;

        try
        {

            // The comment is converted to JSON with Gson and then parsed back into an org.json
            // object. If either step throws, j stays null and null is returned.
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

        // This sends the same request shape as the other add calls. The comment JSON travels under
        // "CommentClassJSON", and the tag at index 2 selects the URL path.
        params4.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params4.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params4.add(new BasicNameValuePair("tag", addUserComment_tag));
        params4.add(new BasicNameValuePair("CommentClassJSON", checkinClass));


        // Errors propagate to the caller here, since there is no try/catch.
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

        // Apart from the method name, this builds exactly the same request as addMessageLikeAsync:
        // same tag, same thread and profile pair names.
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

        params4.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params4.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params4.add(new BasicNameValuePair("tag", addMessageLike_tag));
        params4.add(new BasicNameValuePair("ThreadId", ThreadId));
        params4.add(new BasicNameValuePair("ProfileId", ProfileId));


        // Identical to addMessageLike: the same request is built and sent on the calling thread.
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


        // This fetch method keeps nothing in fields or the database, so repeated calls always hit
        // the server.
        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params5.get(2).getValue()+"/", params5);

        return json;
    }

    /**
     * function get Shared Messages Home Page
     * */
    public JSONObject getSharedMessagesHomePageJSON(String ProfileId){

        // Building Parameters
        List<NameValuePair> params5 = new ArrayList<NameValuePair>();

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

        params5.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params5.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params5.add(new BasicNameValuePair("tag", getGroupSharedMessagesNewsFeedJSON_tag));
        params5.add(new BasicNameValuePair("consumerAlroraId", ProfileId));


        // Group feed requests use the same parameter layout as the personal feed. Only the tag
        // differs.
        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params5.get(2).getValue()+"/", params5);

        return json;
    }
    /**
     * function get Recommend Item In Store Home Page
     * */
    public JSONObject getRecommendItemInStoreHomePageJSON(String ProfileId){

        // Building Parameters
        List<NameValuePair> params5 = new ArrayList<NameValuePair>();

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

        params5.add(new BasicNameValuePair("user", dh.getUserDetails().get("consumerAlroraId")));
        params5.add(new BasicNameValuePair("token", dh.getUserDetails().get("token")));
        params5.add(new BasicNameValuePair("tag", getReviewBusinessNewsFeedJSON_tag));
        params5.add(new BasicNameValuePair("consumerAlroraId", ProfileId));


        // As with the other feed calls, the response is returned unchanged, and a parser failure
        // surfaces to the caller.
        JSONObject json = jsonParser.getJSONFromUrl(this.localhostURL+params5.get(2).getValue()+"/", params5);

        return json;
    }

}
