package com.alrora.library;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserFunctions {

    private JSONParser jsonParser;
    private JSONObject json;

    private JSONObject jsonOriginal;

    // Database helper class
    private DatabaseHandler dh;

    /**
     * Base for every request. Each call appends its tag and a trailing slash, so this must end
     * with "/".
     */
    private static String localhostURL = "https://www.service-host.example/";
    
    private Context context;

    private static String getSearchResultsJSON_tag = "getSearchResultsJSON";
    private static String getRestaurantProfileJSON_tag = "getRestaurantProfileJSON";
    private static String getRetailerProfileJSON_tag = "getRetailerProfileJSON";
    private static String getTravelRetailerProfileJSON_tag = "getTravelRetailerProfileJSON";
    private static String getLocationsJSON_tag = "getLocationsJSON";
    private static String getNameSearchJSON_tag = "getNameSearchJSON";
    
    private static String addFriendRequestJSON_tag = "addFriendRequestJSON";
    private static String acceptFriendRequestJSON_tag = "acceptFriendRequestJSON";
    private static String rejectFriendRequestJSON_tag = "rejectFriendRequestJSON";
    private static String getFriendOfFriendProfileJSON_tag = "getFriendOfFriendProfileJSON";
    private static String getGroupSharedMessagesJSON_tag = "getGroupSharedMessagesJSON";
    private static String getGroupRecommendItemInStoreJSON_tag = "getGroupRecommendItemInStoreJSON";
    private static String getGroupRecommendItemJSON_tag = "getGroupRecommendItemJSON";
    private static String getGroupRecommendStoreJSON_tag = "getGroupRecommendStoreJSON";
    private static String getGroupCheckInJSON_tag = "getGroupCheckInJSON";
    private static String addGroupCheckin_tag = "addGroupCheckin";
    private static String addGroupItemRecommendation_tag = "addGroupItemRecommendation";
    private static String addGroupItemInStoreRecommendation_tag = "addGroupItemInStoreRecommendation";
    private static String addGroupStoreRecommendation_tag = "addGroupStoreRecommendation";
    /**
     * The endpoint tag carries a "Mobile" suffix that the constant name does not.
     */
    private static String addGroupSharedMessage_tag = "addGroupSharedMessageMobile";
    private static String getUserGroupsJSON_tag = "getUserGroupsJSON";
    /**
     * The tag names channels as well, though the constant name does not.
     */
    private static String getUserGroupsAndFriendsJSON_tag = "getUserGroupsChannelsAndFriendsJSON";
    private static String getUserChannelsJSON_tag = "getUserChannelsJSON";
    
    //Decodes image and scales it to reduce memory consumption
    private Bitmap decodeFileFullImage(File f){
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight and returns
            // no bitmap, so no pixel memory is used for the size probe.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f),null,o);

            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_WIDTH=  500;
            final int REQUIRED_HEIGHT = 500;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale_temp=1;
            while(true){
                // Halving stops as soon as either side would drop below the target, so the shorter
                // side ends between 500 and 999 px. An image already under 1000 px on a side keeps
                // scale 1.
                if(width_tmp/2<REQUIRED_WIDTH || height_tmp/2<REQUIRED_HEIGHT)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale_temp*=2;
            }
                        
            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize works in powers of two, which is why the loop only doubles scale_temp.
            o2.inSampleSize = scale_temp;
            
            return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {}
        
        return null;
    }
    
    
    //Decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f){
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            
            BitmapFactory.decodeStream(new FileInputStream(f),null,o);

            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_WIDTH=  75;
            final int REQUIRED_HEIGHT = 75;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale_temp=1;
            while(true){
                // The shorter side ends between 75 and 149 px, unless it starts below 150, which
                // leaves scale 1.
                if(width_tmp/2<REQUIRED_WIDTH || height_tmp/2<REQUIRED_HEIGHT)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale_temp*=2;
            }
            
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize    = scale_temp;
            // inScaled false keeps the decoded size to the sampled pixels only, with no extra
            // density scaling.
            o2.inScaled        = false;
            
            return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {}
        
        return null;
    }
    
    
    /**
     * Converts dp to px, then divides by 1.5, so output equals dp at 240 dpi rather than at 160.
     * Example: at densityDpi 480, 10 dp gives 10 * 3 = 30, and 30 / 1.5 = 20 px. At 160 dpi, 10 dp
     * gives about 6.67 px. This needs context to be set before the call.
     */
    public float convertDpToPixel(float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi is an int, so dividing by 160f keeps the ratio fractional. 240 dpi gives 1.5,
        // not 1.
        float px = dp * (metrics.densityDpi / 160f);
        px /= 1.5f;
        return px;
    }
    

    /**
     * Builds the POST list in a fixed order: user, token, tag, then call-specific fields. The URL
     * takes the tag from index 2, so "user" and "token" must stay in the first two slots or the
     * request goes to the wrong path. SearchQuery is trimmed before sending, so a null SearchQuery
     * throws here rather than being sent.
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
     * Same fixed layout, with user, token and tag at indexes 0 to 2, posting to
     * "getRestaurantProfileJSON/".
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
     * This is the only call without user and token, so the tag sits at index 0, and the URL below
     * reads index 0, not 2. Putting credentials ahead of the tag here would also mean changing
     * that index.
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
     * SearchQuery is trimmed, so a null query throws before any request. The tag at index 2
     * selects "getNameSearchJSON/".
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
     * The tag at index 2 selects "acceptFriendRequestJSON/". The credentials must stay ahead of
     * it.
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
     * The tag at index 2 selects "rejectFriendRequestJSON/".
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
     * The tag at index 2 selects "addFriendRequestJSON/".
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
     * The tag at index 2 selects "getFriendOfFriendProfileJSON/".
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
     * The tag at index 2 selects "getGroupSharedMessagesJSON/". This call goes straight to the
     * network, with no cache.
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
     * The tag at index 2 selects "getGroupRecommendItemInStoreJSON/".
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
     * The tag at index 2 selects "getGroupRecommendItemJSON/".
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
     * The tag at index 2 selects "getGroupRecommendStoreJSON/".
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
     * The tag at index 2 selects "getGroupCheckInJSON/".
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
     * Sends a pre-serialised JSON string as one form field. The tag at index 2 selects
     * "addGroupCheckin/".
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
     * The JSON string is passed through as is. The tag at index 2 selects
     * "addGroupItemRecommendation/".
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
     * The tag at index 2 selects "addGroupItemInStoreRecommendation/".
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
     * The tag at index 2 selects "addGroupStoreRecommendation/".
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
     * The tag value is "addGroupSharedMessageMobile", so the endpoint name differs from the method
     * name.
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
     * Cache first, then network. The stored groups are parsed and kept as the answer. If a
     * connection is detected, that answer is replaced by the server reply, which is also written
     * back to the database. Any exception returns null: an unparsable cached string, a failed
     * parse, or a null server reply when toString is called on it. The result is also kept in the
     * shared field json, so a later call on this instance overwrites what an earlier call
     * returned.
     */
    public JSONObject getUserGroupsJSON(String consumerAlroraId){
        
        // Creates new detector
        ConnectionDetector cd = new ConnectionDetector(context);
        
        try {
            
            // Both cached strings must parse as JSON objects even when online, because a parse
            // failure here skips the network fetch and returns null.
            json = new JSONObject(dh.getGroups());
            jsonOriginal = new JSONObject(dh.getGroupsListJSON());

            // Offline, the method returns the cached groups parsed above and sends nothing.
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
     * Same cache-then-network flow as getUserGroupsJSON, but for channels. Cached channels are
     * returned offline; online, the server reply replaces them and is saved. Any exception,
     * including a cached string that is not a JSON object, returns null. The shared field json
     * holds the result across calls.
     */
    public JSONObject getUserChannelsJSON(String consumerAlroraId){
        
        // Creates new detector
        ConnectionDetector cd = new ConnectionDetector(context);
        
        
        try {
            
            // Both cached channel strings must parse, or the method returns null without trying
            // the network.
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
     * Cache-then-network for groups and friends together. The tag sent is
     * "getUserGroupsChannelsAndFriendsJSON", so the endpoint name differs from the method name.
     * jsonOriginal is read from the groups list cache, not the combined cache, so that string must
     * parse too, or the call returns null.
     */
    public JSONObject getUserGroupsAndFriendsJSON(String consumerAlroraId){
        
        // Creates new detector
        ConnectionDetector cd = new ConnectionDetector(context);
        
        
        try {
            
            // A failure parsing either cached string ends the call with null before the connection
            // check.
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
}
