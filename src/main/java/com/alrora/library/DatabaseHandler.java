/*
 * Keeps the app's local state in an SQLite database of six tables built in onCreate and in one
 * named preference file, which every preference accessor reopens through
 * ObscuredSharedPreferences. The login table gets a placeholder row with isDefault "1" at creation
 * and again in resetTables. addUser swaps that row for a real one with isDefault "0". The login
 * getters then read whichever row the cursor returns first, by fixed column position. Location
 * getters keep the last location row, so appending a row changes the current city, and onUpgrade
 * wipes both the tables and the preferences.
 */
package com.alrora.library;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import alrora.business.LocationClass;

/**
 * Opens the app's SQLite store and wraps the shared encrypted preference file "alrora_det_v1". The
 * login table keeps one placeholder row plus any real user rows. Most feed and flag values live in
 * preferences instead, as JSON or "0"/"1" strings.
 */
public class DatabaseHandler extends SQLiteOpenHelper {



	    // All Static variables
	    // Database Version
	    private static final int DATABASE_VERSION = 4;
	 
	    // Database Name
	    private static final String DATABASE_NAME = "database536_alrora";
	 
	    // Login table name
	    private static final String TABLE_LOGIN = "login";
	    
	    // User Favorite Restaurants Table- Column name
	    private static final String TABLE_USER_FAVORITES_JSON = "userFavoritesJSON";
	    
	    private static final String TABLE_RESTAURANT_SEARCH = "restaurantSearch";
	    
	    /**
	     * Holds country, state and city rows, created in that order. getCity, getCountry and
	     * getState keep the last row the cursor returns, so ChangeCity and addCities set the
	     * current location by appending.
	     */
	    private static final String TABLE_LOCATIONS = "locations";
	    
	    // User GROUPS TABLE
	    
	    private static final String TABLE_USER_GROUPS_JSON = "userGroupsJSON";
	    
	    // Item link info table
	    private static final String TABLE_ITEM_LINK_INFO = "userItemLinks";
	    
	    
	    // Login Table Columns names
	    private static final String KEY_ID = "id";
	    private static final String KEY_NAME = "name";
	    /**
	     * Declared UNIQUE in the login table, so inserting a second row with an email already
	     * present makes SQLiteDatabase.insert return -1 and add nothing. The placeholder's empty
	     * email takes part in that check too.
	     */
	    private static final String KEY_EMAIL = "email";

	    /**
	     * Used as a column name in both the login table and the locations table.
	     */
	    private static final String KEY_COUNTRY = "country";
	    private static final String KEY_SUBURB_ID = "suburb";
	    /**
	     * Has the same string as KEY_CITY: the login table's city column and the locations table's
	     * city column share the name "city".
	     */
	    private static final String KEY_CITY_ID = "city";
	    
	    //News Feed Columns
	    private static final String KEY_NOTIFICATION = "notificationJSON";
	    private static final String KEY_NEWSFEED = "newsFeedJSON";
	    private static final String KEY_HOMEPAGE = "homePageJSON";
	    private static final String KEY_GROUP_LIST = "groupListJSON";
	    
	    private static final String KEY_CHANNEL_LIST = "channelsListJSON";
	    private static final String KEY_FRIEND_LIST = "friendListJSON";
	    private static final String KEY_PROFILE_JSON = "userProfileJSON";
	    
	    // Table Columns names FAVORITES JSON
	    					
	    private static final String KEY_FAVORITES_ID = "favId";
	    /**
	     * Favorites rows are created as favId, businessId, favName, businessType, which is the
	     * positional order getUserFavoriteBusinesses copies into each inner array.
	     */
	    private static final String KEY_FAVORITES_BUSINESS_ID = "businessId";
	    private static final String KEY_FAVORITES_NAME = "favName";
	    private static final String KEY_FAVORITES_BUSINESS_TYPE = "businessType";
	    
	    
	    // Users Table Columns names
	    private static final String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	   
	    
	    /**
	     * Kept from the constructor to open the preference file, build FileCache instances and
	     * read display metrics. onUpgrade needs it as well, because the helper callbacks are given
	     * only the database.
	     */
	    Context appContext;
	    
	    
	    private static final String KEY_RESTAURANT_NAME = "restaurantName";
	    /**
	     * The login column with this name is only ever written as an empty string. updateToken and
	     * getUserDetails use the preference key "token" instead.
	     */
	    private static final String KEY_TOKEN = "token";
	    
	    
	    
    
    //User Groups Tables Columns Names
	    private static final String KEY_GROUP_ID = "groupId";
	    /**
	     * userGroupsJSON has groupId at position 0 and this JSON at position 1, the position
	     * getGroupFeedsJSON reads.
	     */
	    private static final String KEY_GROUP_JSON = "groupJSON";
	    
	    //Locations Columns Names
	    private static final String KEY_CITY = "city";
	    private static final String KEY_STATE = "state";
	    
	    // Users Favorites Columns Names
	    private static final String KEY_FAVORITE_JSON = "favJSON";
	    
	    /**
	     * Stored as the text "1" for the placeholder row and "0" for rows from addUser. addUser
	     * deletes the "1" rows and getRowCount counts only the "0" rows.
	     */
	    private static final String KEY_IS_DEFAULT = "isDefault";
	    
	    // Item link info Columns Names
	    private static final String KEY_URL = "url";
	    /**
	     * The item link table is created as url, title, Description, canonicalURL, and
	     * getItemLinkInfo reads positions 0 to 3 in that order.
	     */
	    private static final String KEY_TITLE = "title";
	    private static final String KEY_Description = "Description";
	    private static final String KEY_CanonicalURL = "canonicalURL";
	    
	    public DatabaseHandler(Context context) {
	        // SQLiteOpenHelper opens nothing here. onCreate or onUpgrade runs on the first
	        // getWritableDatabase or getReadableDatabase call. Raising DATABASE_VERSION starts
	        // onUpgrade, which erases all stored data.
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        appContext = context;
	                
	    }
	 
	    // Creating Tables
	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        // id is INTEGER PRIMARY KEY, so SQLite assigns it whenever an insert leaves it out, as
	        // addUser and addDefaultUser both do.
	        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_LOGIN + "("
	                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
	                + KEY_EMAIL + " TEXT UNIQUE," + KEY_CONSUMER_ALRORA_ID + " TEXT," + KEY_COUNTRY + " TEXT,"
	                + KEY_SUBURB_ID + " TEXT," + KEY_CITY_ID + " TEXT," + KEY_NOTIFICATION + " TEXT," + KEY_NEWSFEED + " TEXT," + KEY_HOMEPAGE + " TEXT,"
	                + KEY_GROUP_LIST + " TEXT," + KEY_FRIEND_LIST + " TEXT," + KEY_PROFILE_JSON + " TEXT," 
	                + KEY_TOKEN + " TEXT," + KEY_FAVORITE_JSON + " TEXT," + KEY_IS_DEFAULT + " TEXT," + KEY_CHANNEL_LIST + " TEXT" + ")";
	        db.execSQL(CREATE_LOGIN_TABLE);
	        
	        // This statement is built here but run only after the locations table exists. The
	        // order among these CREATE statements does not matter, since none of them refers to
	        // another table.
	        String CREATE_RESTAURANT_SEARCH_TABLE = "CREATE TABLE " + TABLE_RESTAURANT_SEARCH + "("
	                + KEY_RESTAURANT_NAME + " TEXT"+ ")";
	        
	        String CREATE_USER_GROUPS_TABLE = "CREATE TABLE " + TABLE_USER_GROUPS_JSON + "("
	        		+ KEY_GROUP_ID + " TEXT," + KEY_GROUP_JSON + " TEXT"+")";
	        db.execSQL(CREATE_USER_GROUPS_TABLE);
	        
	        String CREATE_USER_FAVORITES_TABLE = "CREATE TABLE " + TABLE_USER_FAVORITES_JSON + "("
	        		+ KEY_FAVORITES_ID + " TEXT,"+ KEY_FAVORITES_BUSINESS_ID + " TEXT,"+KEY_FAVORITES_NAME + " TEXT,"+KEY_FAVORITES_BUSINESS_TYPE + " TEXT"+")";
	        db.execSQL(CREATE_USER_FAVORITES_TABLE);
	        
	       
	      
	        String CREATE_LOCATIONS_TABLE = "CREATE TABLE " + TABLE_LOCATIONS + "("
	                + KEY_COUNTRY+ " TEXT,"+KEY_STATE + " TEXT," + KEY_CITY	+ " TEXT" +")";
	        db.execSQL(CREATE_LOCATIONS_TABLE);
	        db.execSQL(CREATE_RESTAURANT_SEARCH_TABLE);
	        
	        String CREATE_ITEM_URL_TABLE = "CREATE TABLE " + TABLE_ITEM_LINK_INFO + "("
	                + KEY_URL+ " TEXT,"+KEY_TITLE + " TEXT," + KEY_Description + " TEXT,"+KEY_CanonicalURL + " TEXT" +")";
	        db.execSQL(CREATE_ITEM_URL_TABLE);
	        
	        
	        
	        // The placeholder row goes in during this same onCreate, so a newly created database
	        // already holds one login row for the getters that call moveToFirst without checking
	        // the count.
	        addDefaultUser(db);
	    }
	    /**
	     * WHERE 1 matches every row, so this empties the locations table. getCity, getCountry and
	     * getState then return "" until a row is added, and the next getSearchLocationString call
	     * would insert the default location.
	     */
	    public void deleteAllCities(){
	    	SQLiteDatabase db = this.getWritableDatabase();
	    	String Delete_all_Rows="Delete from " + TABLE_LOCATIONS+ " where 1" ;
	    	db.execSQL(Delete_all_Rows);
	    	
	    }
	    // Upgrading database
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Drop older table if existed
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
	        // All six tables are dropped whatever oldVersion and newVersion are, so any upgrade
	        // throws away every stored row instead of carrying it over.
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESTAURANT_SEARCH);
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATIONS);
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_GROUPS_JSON);
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_FAVORITES_JSON);
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEM_LINK_INFO);
	        
	        // The preferences are cleared as well, so the token, regId, cached feeds and tutorial
	        // state do not outlive the tables, and unlike resetTables nothing is kept. onCreate
	        // then rebuilds the tables and the placeholder row.
	        SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			//ensure any existing preference data is removed
			prefs.edit()
			.clear().commit();
	        // Create tables again
	        onCreate(db);
	    }
	 
	    /**
	     * Storing user details in database
	     * */
	    public void addUser(String Name,String Email, String ConsumerAlroraId, String ProfileJSON) {
	        SQLiteDatabase db = this.getWritableDatabase();
	        // The placeholder row goes, so the getters that read the first row read this user.
	        db.delete(TABLE_LOGIN, KEY_IS_DEFAULT+"=?", new String[]{"1"});
	 
	        // The new row starts with the same default location and empty-list JSON values as the
	        // placeholder. It adds the caller's name, email, user id and profile JSON, and sets
	        // isDefault "0" so getRowCount counts it.
	        ContentValues values = new ContentValues();
	        values.put(KEY_NAME, Name); // Name
	        values.put(KEY_EMAIL, Email); // Email
	        values.put(KEY_CONSUMER_ALRORA_ID, ConsumerAlroraId); // Alrora user id
	        
	        values.put(KEY_COUNTRY, "United States");
	        values.put(KEY_SUBURB_ID, "San Francisc");
	        values.put(KEY_CITY_ID, "San Francisco");
	        values.put(KEY_NOTIFICATION, "{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','FriendRequestsJSON':'[]','pageNo':'1','LastNotifiedDate':'2013-07-01 00:08:19','Date':'2013-07-01 00:08:19'}");
	        values.put(KEY_NEWSFEED, "{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-06-30 23:59:29'}");
	        values.put(KEY_HOMEPAGE, "{'getRecommendItemInStoreHomePageJSON':'[]','getRecommendItemHomePageJSON':'[]','getRecommendStoreHomePageJSON':'[]','getReviewBusinessHomePageJSON':'[]','getSharedMessagesHomePageJSON':'[]','getCheckInHomePageJSON':'[]','pageNo':'1','Date':'2013-07-01 00:01:14'}");
	        values.put(KEY_GROUP_LIST, "{'UserGroups':'[]'}");
	        values.put(KEY_FRIEND_LIST, "{'FriendsJSON': []}");
	        values.put(KEY_PROFILE_JSON, ProfileJSON);
	        values.put(KEY_FAVORITE_JSON, "{'favJSON': []}");
	        values.put(KEY_TOKEN,"");
	        values.put(KEY_IS_DEFAULT, "0");
	        values.put(KEY_CHANNEL_LIST, "{'UserChannels':'[]'}");
	         
	        // Inserting Row
	        db.insert(TABLE_LOGIN, null, values);
	        db.close(); // Closing database connection
	    }
	    
	    /**
	     * Storing the default (placeholder) user row in database
	     * */
	    public void addDefaultUser(SQLiteDatabase db) {
	    	
	    	// Works on the caller's open handle rather than calling getWritableDatabase, because
	    	// SQLiteOpenHelper does not allow that call from inside onCreate. It leaves db open
	    	// for the caller to manage.
	    	String Name="";
	    	String Email="";
	    	String ConsumerAlroraId="";
			
	    	
	    	String ProfileJSON = "{'getRecommendItemInStoreHomePageJSON':'[]','getRecommendItemHomePageJSON':'[]','getRecommendStoreHomePageJSON':'[]','getReviewBusinessHomePageJSON':'[]','getSharedMessagesHomePageJSON':'[]','getCheckInHomePageJSON':'[]','pageNo':'1','Date':'";
			
	 
	        ContentValues values = new ContentValues();
	        values.put(KEY_NAME, Name); // Name
	        values.put(KEY_EMAIL, Email); // Email
	        values.put(KEY_CONSUMER_ALRORA_ID, ConsumerAlroraId); // Alrora user id
	        
	        values.put(KEY_COUNTRY, "United States");
	        values.put(KEY_SUBURB_ID, "San Francisc");
	        values.put(KEY_CITY_ID, "San Francisco");
	        values.put(KEY_NOTIFICATION, "{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','FriendRequestsJSON':'[]','pageNo':'1','LastNotifiedDate':'2013-07-01 00:08:19','Date':'2013-07-01 00:08:19'}");
	        values.put(KEY_NEWSFEED, "{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-06-30 23:59:29'}");
	        values.put(KEY_HOMEPAGE, "{'getRecommendItemInStoreHomePageJSON':'[]','getRecommendItemHomePageJSON':'[]','getRecommendStoreHomePageJSON':'[]','getReviewBusinessHomePageJSON':'[]','getSharedMessagesHomePageJSON':'[]','getCheckInHomePageJSON':'[]','pageNo':'1','Date':'2013-07-01 00:01:14'}");
	        values.put(KEY_GROUP_LIST, "{'UserGroups':'[]'}");
	        values.put(KEY_CHANNEL_LIST, "{'UserChannels':'[]'}");
	        values.put(KEY_FRIEND_LIST, "{'FriendsJSON': []}");
	        values.put(KEY_PROFILE_JSON, ProfileJSON);
	        values.put(KEY_FAVORITE_JSON, "{'favJSON': []}");
	        values.put(KEY_TOKEN,"");
	        // isDefault "1" marks this as the row that addUser deletes and getRowCount ignores.
	        values.put(KEY_IS_DEFAULT, "1");
	         
	        // Inserting Row
	        db.insert(TABLE_LOGIN, null, values);
	    }
	    /**
	     * WHERE 1 updates every login row. After addUser that is the signed-in row; before it, the
	     * placeholder. bindString throws IllegalArgumentException on a null argument, so the JSON
	     * passed in must be non-null.
	     */
	    public void updateNotificationJSON(String NotificationJSON)
	    {
	    	SQLiteDatabase db = this.getWritableDatabase();
		    String selectQuery="UPDATE "+ TABLE_LOGIN +" SET "+KEY_NOTIFICATION+"=? WHERE 1";
	    	SQLiteStatement stmt = db.compileStatement(selectQuery);
	    	stmt.bindString(1, NotificationJSON);
	    	stmt.execute();
	    	db.close();
	    }
	    
	    /**
	     * Same whole-table update as updateNotificationJSON, applied to the favJSON column
	     * (position 14).
	     */
	    public void updateFavoriteJSON(String favoriteJSON)
	    {
	    	SQLiteDatabase db = this.getWritableDatabase();
		    String selectQuery="UPDATE "+ TABLE_LOGIN +" SET "+KEY_FAVORITE_JSON+"=? WHERE 1";
	    	SQLiteStatement stmt = db.compileStatement(selectQuery);
	    	stmt.bindString(1, favoriteJSON);
	    	stmt.execute();
	    	db.close();
	    }
	    
	    /**
	     * Same whole-table update on the homePageJSON column, position 9, which getHomePageJSON
	     * reads back.
	     */
	    public void updateHomePageJSON(String HomePageJSON)
	    {
	    	SQLiteDatabase db = this.getWritableDatabase();
		    String selectQuery="UPDATE "+ TABLE_LOGIN +" SET "+KEY_HOMEPAGE+"=? WHERE 1";
	    	SQLiteStatement stmt = db.compileStatement(selectQuery);
	    	stmt.bindString(1, HomePageJSON);
	    	stmt.execute();
	    	db.close();
	    }
	    
	    /**
	     * The token goes to the preference file under "token", not to the login table's token
	     * column. getUserDetails reads it from here, and resetTables and onUpgrade erase it.
	     */
	    public void updateToken(String Token)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("token", Token).commit();
	    }
	    
	    /**
	     * Kept only in preferences. getCompanyId returns "" until this runs, and again after the
	     * file is cleared.
	     */
	    public void updateCompanyId(String companyId)
	    {
	    	
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("companyId", companyId).commit();
	    
	    }
	    
	    public String getCompanyId()
	    {
	    	
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("companyId", "");
	    
	    }
	    
	    
	    /**
	     * Stores whatever string the caller passes. The getter returns "" when nothing is stored,
	     * so an unset flag and a stored empty flag look the same.
	     */
	    public void updateChannelCreationRightsFlag(String ChannelCreationRightsFlag)
	    {
	    	
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
	    	prefs.edit().putString("ChannelCreationRightsFlag", ChannelCreationRightsFlag).commit();
	    }
	    
	    
	    public String getChannelCreationRightsFlag()
	    {
	    	
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
	    	return prefs.getString("ChannelCreationRightsFlag", "");
	    	
	    	
	    }
	    
	    
	    /**
	     * Written under "regId", the same key hasRegId checks and deleteRegId removes.
	     */
	    public void updateRegId(String regId)
	    {
	    	
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("regId", regId).commit();
	    
	    }
	    
	    /**
	     * Returns "" when absent. Use hasRegId to tell an absent value from a stored empty string.
	     */
	    public String getRegId()
	    {
	    	
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("regId", "");
	    
	    }
	    
	    
	    
	    /**
	     * The preference key "newsFeed" is separate from the login table's newsFeedJSON column
	     * that updateNewsFeedJSON writes; no method here keeps the two in step.
	     */
	    public void setNewsFeed(String newsFeedJSON)
	    {
	    	
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("newsFeed", newsFeedJSON).commit();
	    	
	    }
	    
	    /**
	     * The fallback is an empty feed with noOfResults 0 and pageNo "1", so callers get
	     * parseable JSON before anything has been stored.
	     */
	    public String getNewsFeed()
	    {
	    	
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("newsFeed", "{'noOfResults':0,'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-06-30 23:59:29'}");
	    	
	    }
	    
	    /**
	     * Stored under "discoverFeed"; per-topic feeds go to separate keys through
	     * setDiscoverFeedTopic.
	     */
	    public void setDiscoverFeed(String discoverFeedJSON)
	    {
	    	
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("discoverFeed", discoverFeedJSON).commit();
	    	
	    }
	    
	    public String getDiscoverFeed()
	    {
	    	
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("discoverFeed", "{'noOfResults':0,'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-06-30 23:59:29'}");
	    	
	    }
	    
	    /**
	     * Replaces the whole stored list in one commit. addDefaultProfileImageList calls it with
	     * the extended array.
	     */
	    public void setDefaultProfileImageList(String defaultimages)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("defaultimages", defaultimages).commit();
	    }
	    
	    public String getDefaultProfileImageList()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("defaultimages", "[]");
	    }
	    
	    /**
	     * Parses the stored JSON array with Gson and compares every entry to url with equals. Any
	     * exception, such as malformed JSON or a null entry, gives false. Example: stored
	     * ["a","b"] with url "b" gives true, and url "c" gives false.
	     */
	    public boolean isDefaultProfileImageList(String url)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

	    	Gson gson = new Gson();
	    	try
	    	{
			String[] deflist = gson.fromJson(prefs.getString("defaultimages", "[]"), String[].class);
			boolean found=false;
			
			for(int i = 0;i<deflist.length;i++){
				if(deflist[i].equals(url)){ found=true; }
			}
			return found;
	    	}
	    	catch(Exception e)
	    	{
	    		return false;
	    	}
	    }
	    
	    /**
	     * A null url is ignored. Otherwise the list is parsed outside any try, so malformed stored
	     * JSON sends a Gson exception to the caller. Example: ["a","b"] with url "c" becomes
	     * ["a","b","c"], while url "b" matches and nothing is written.
	     */
	    public void addDefaultProfileImageList(String url)
	    {
	    	if(url!=null)
	    	{
		    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
		    	Gson gson = new Gson();
				String[] deflist = gson.fromJson(prefs.getString("defaultimages", "[]"), String[].class);
				boolean found=false;
				
				for(int i = 0;i<deflist.length;i++){
					if(deflist[i].equals(url)){ found=true;}
				}
				if(found==false)
				{
					// Copies into an array one slot longer and puts url in the last slot, keeping
					// the existing order.
					String[] temp= new String[deflist.length+1];
					for(int i=0;i<deflist.length;i++){
						temp[i]=deflist[i];
					}
					temp[deflist.length]=url;
					// Serialises back to JSON and writes through setDefaultProfileImageList, which
					// opens the preference file again and commits.
					setDefaultProfileImageList(gson.toJson(temp).toString());

				}
	    	}
	    }
	    
	    
	    /**
	     * Separate from the login table's homePageJSON column. getHomePage falls back to empty
	     * lists with noOfResults 0.
	     */
	    public void setHomePage(String homePageJSON)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("homePage", homePageJSON).commit();
	    }
	    
	    public String getHomePage()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("homePage", "{'noOfResults':0,'getRecommendItemInStoreHomePageJSON':'[]','getRecommendItemHomePageJSON':'[]','getRecommendStoreHomePageJSON':'[]','getReviewBusinessHomePageJSON':'[]','getSharedMessagesHomePageJSON':'[]','getCheckInHomePageJSON':'[]','pageNo':'1','Date':'2013-07-01 00:01:14'}");
	    }
	    
	    /**
	     * The "friends" key is distinct from the per-friend "friends-" keys used by
	     * setFriendFeeds.
	     */
	    public void setFriends(String FriendsJSON)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("friends", FriendsJSON).commit();;
	    }
	    
	    public String getFriends()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("friends", "{'FriendsJSON': []}");
	    	
	    }
	    
	    /**
	     * Each friend has its own key, "friends-" followed by FriendId, so feeds for different
	     * friends never overwrite each other. String concatenation turns a null FriendId into the
	     * key "friends-null".
	     */
	    public void setFriendFeeds(String FriendId,String FriendsJSON)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("friends-"+FriendId, FriendsJSON).commit();;
	    }
	    
	    /**
	     * A friend with no stored feed gets a default JSON with an empty FriendshipId, noOfResults
	     * 10 and empty group feed lists.
	     */
	    public String getFriendFeeds(String FriendId)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("friends-"+FriendId,"{'FriendshipId':'','noOfResults':10,'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-01 14:29:23'}");
	    	
	    }
	    
	    public void setGroupsAndFriends(String GroupsAndFriendsJSON)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("friendsAndGroups", GroupsAndFriendsJSON).commit();;
	    }
	    
	    /**
	     * The default holds empty UserGroups, UserFriends and UserChannels arrays.
	     */
	    public String getGroupsAndFriends()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("friendsAndGroups", "{'UserGroups':[],'UserFriends':[],'UserChannels':[]}");
	    	
	    }
	    
	    public void setNotificationsFlag(String flag)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("NotificationsFlag", flag).commit();;
	    }

	    /**
	     * Returns the raw stored string, defaulting to "1" when the key was never set.
	     */
	    public String getNotificationsFlag()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("NotificationsFlag", "1");
	    }
	    
	    /**
	     * True only for the exact string "1", so any other stored value, "true" included, turns
	     * notifications off. With no stored value the default "1" gives true.
	     */
	    public boolean getDoNotifications()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return (prefs.getString("NotificationsFlag", "1").equals("1")? true:false);
	    }
	    
	    
	    public void setEmailList(String ContactsJSON)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("emailList", ContactsJSON).commit();
	    }
	    
	    /**
	     * Returns the four-character string "null" when no list is stored, not a Java null.
	     */
	    public String getEmailList()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
	    	return prefs.getString("emailList", "null");
	    }
	    
	    public void setFirstPageTutorialDone(String flag)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("FirstPageTutorialDone", flag).commit();;
	    }
	    
	    /**
	     * True only when the stored string is "1". The default "0" gives false before the first
	     * set.
	     */
	    public boolean getFirstPageTutorialDone()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return (prefs.getString("FirstPageTutorialDone", "0").equals("1")? true:false);
	    }

	    
	    /**
	     * CityTrendsJSON, CityTrendsCityName and CityTrendsDate are three independent keys, and
	     * nothing here ties the stored trends to the stored city name or date.
	     */
	    public void setCityTrending(String CityTrendsJSON)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("CityTrendsJSON", CityTrendsJSON).commit();;
	    }
	    
	    public String getCityTrending()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("CityTrendsJSON", "[]");
	    }
	    
	    /**
	     * Each trending list, like the author, movie, TV and topic lists below, has its own key
	     * and falls back to an empty JSON array "[]".
	     */
	    public void setArtistTrending(String ArtistTrendsJSON)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("ArtistTrendsJSON", ArtistTrendsJSON).commit();;
	    }
	    
	    public String getArtistTrending()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("ArtistTrendsJSON", "[]");
	    }
	    
	    
	    public void setAuthorsTrending(String AuthorsTrendsJSON)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("AuthorsTrendsJSON", AuthorsTrendsJSON).commit();;
	    }
	    
	    public String getAuthorsTrending()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("AuthorsTrendsJSON", "[]");
	    }
	    
	    public void setUserDiscoverTopics(String UserDiscoverTopics)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("UserDiscoverTopics", UserDiscoverTopics).commit();;
	    }
	    
	    public String getUserDiscoverTopics()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("UserDiscoverTopics", "[]");
	    }
	    
	    public void setMovieTrending(String MovieTrendsJSON)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("MovieTrendsJSON", MovieTrendsJSON).commit();;
	    }
	    
	    public String getMovieTrending()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("MovieTrendsJSON", "[]");
	    }
	    
	    public void setTVTrending(String TVTrendsJSON)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("TVTrendsJSON", TVTrendsJSON).commit();;
	    }
	    
	    public String getTVTrending()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("TVTrendsJSON", "[]");
	    }
	    
	    /**
	     * The key is "topic~" plus topicId, one entry per topic. The JSON comes first in the
	     * parameter list and the id second.
	     */
	    public void setDiscoverFeedTopic(String DiscoverFeedTopicJSON,String topicId)
	    {
	    	
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("topic~"+topicId, DiscoverFeedTopicJSON).commit();
	    	
	    }
	    
	    /**
	     * A topic never stored returns an empty discover-style feed with noOfResults 0.
	     */
	    public String getDiscoverFeedTopic(String topicId)
	    {
	    	
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("topic~"+topicId, "{'noOfResults':0,'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-06-30 23:59:29'}");
	    	
	    }
	    
	    /**
	     * Only a city name string is stored here; the locations table is not touched.
	     */
	    public void setCityTrendingCityName(String CityName)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("CityTrendsCityName", CityName).commit();;
	    	
	    }
	    
	    
	    public String getCityTrendingCityName()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("CityTrendsCityName", "");
	    	
	    }
	    
	    
	    public void setCityTrendingDate(String Date)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("CityTrendsDate", Date).commit();;
	    	
	    }
	    
	    
	    public String getCityTrendingDate()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("CityTrendsDate", "");
	    	
	    }
	    
	    
	    
	    
	    
	    public void setSearchLocationString(String cityCountryString)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			
	    	prefs.edit().putString("SearchLocationString", cityCountryString).commit();
	    }
	    
	    /**
	     * When the locations table is empty, or its last row has an empty country or city, this
	     * first inserts a default row through ChangeCity, so a read can write to the database. It
	     * then returns the stored SearchLocationString or, if none was set, "city, country" from
	     * the last location row.
	     */
	    public String getSearchLocationString()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

	    	if(getCountry().equals("") || getCity().equals(""))
	    	{
	    		//Default Location
	    		ChangeCity("United States", "San Francisco", "California");
	    	}
	    	// The default argument is built on every call, so getCity and getCountry each open and
	    	// close the database again even when a stored value is returned.
	    	return prefs.getString("SearchLocationString", getCity()+", "+getCountry());
	    	
	    }
		
	    public void setTutorialJSON(String TutorialJSON)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("TutorialJSON", TutorialJSON).commit();
	    }
	    
	    /**
	     * Every screen flag starts at 0. resetTables keeps this key while clearing everything
	     * else.
	     */
	    public String getTutorialJSON()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("TutorialJSON", "{'restauranttelno':0,'restaurantmap':0,'restaurantreviews':0,'restaurantinfo':0,'restaurantmenu':0,'searchpage':0,'newsfeedpage':0,'searchresultspage':0,'grouplistpage':0,'grouppage':0,'homepage':0,'notificationpage':0,'restaurantpage':0,'restaurantpageloggedin':0,'startTutorial':0}");

	    }
	    
	    /**
	     * The count is kept as a decimal string, so it is parsed, incremented and written back:
	     * "4" becomes "5". A stored value that is not an integer makes Integer.parseInt throw
	     * NumberFormatException.
	     */
	    public void increaseNotifCount()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			String countStr = prefs.getString("notifCount", "0");
			int count = Integer.parseInt(countStr);
			count++;
	    	prefs.edit().putString("notifCount", Integer.toString(count)).commit();
	    	
	    }
	    
	    
	    /**
	     * Stored under "loginChannel"; the getter returns "" when nothing was set.
	     */
	    public void setloginChannel(String loginChannel)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
			prefs.edit().putString("loginChannel", loginChannel).commit();
	    	
	    }
	    
	    public String getloginChannel()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
			return prefs.getString("loginChannel", "");
	    	
	    }
	    
	    /**
	     * Writes the string "0", which increaseNotifCount then parses as its starting point.
	     */
	    public void resetNotifCount()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			int count=0;
	    	prefs.edit().putString("notifCount", Integer.toString(count)).commit();
	    	
	    }
	    
	    /**
	     * Returns the count as a string, "0" when never set.
	     */
	    public String getNotifCount()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			return prefs.getString("notifCount", "0");
	    	
	    }
	    
	    
	    public void setFriendSuggestionsList(String FriendSuggestionsJSON)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("FriendSuggestions", FriendSuggestionsJSON).commit();
	    }
	    
	    /**
	     * Like getEmailList, returns the string "null" when nothing is stored.
	     */
	    public String getFriendSuggestionsList()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
	    	return prefs.getString("FriendSuggestions","null");
	    }
	    
	    
	    public void setAccessEmailFlag(String accessEmailFlag)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("accessEmailFlag", accessEmailFlag).commit();
	    }
	    
	    /**
	     * Defaults to "0" when the flag was never stored.
	     */
	    public String getAccessEmailFlag()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
	    	return prefs.getString("accessEmailFlag","0");
	    }
	    
	    public void setAvailableArtists(String availableArtists)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));

			prefs.edit().putString("availableArtists", availableArtists).commit();
	    }

	    /**
	     * The default wraps an empty array under the key json.
	     */
	    public String getAvailableArtists()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
	    	return prefs.getString("availableArtists", "{'json':[]}");
	    }
	    
	    
	    public void setGroups(String GroupsJSON)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
			
	    	prefs.edit().putString("groups", GroupsJSON).commit();
	    }
	    
	    /**
	     * The default holds an empty UserGroups array.
	     */
	    public String getGroups()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
			return prefs.getString("groups", "{'UserGroups': []}");
	    	
	    }
	    
	    
	    /**
	     * Writes under "channels"; getChannels falls back to an empty UserChannels array.
	     */
	    public void setChannels(String GroupsJSON)
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
			prefs.edit().putString("channels", GroupsJSON).commit();
	    	
	    }
	    
	    public String getChannels()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
			return prefs.getString("channels", "{'UserChannels': []}");
	    	
	    }
	    
	    
	    /**
	     * Checks whether the key is present, not its value, so a stored empty string still counts.
	     */
	    public boolean hasRegId()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
	    	return prefs.contains("regId");
	    	
	    }
	    
	    /**
	     * Removes the key when present and returns true in every case, including when there was
	     * nothing to remove.
	     */
	    public boolean deleteRegId()
	    {
	    	SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
	    	if(prefs.contains("regId"))
	    	{
	    		prefs.edit().remove("regId").commit();
	    	}
	    	
	    	return true;	    	
	    }
	    
	    /**
	     * Writes column 12 on every login row, the position getUserProfileJSON reads.
	     */
	    public void updateProfileJSON(String ProfileJSON)
	    {
	    	SQLiteDatabase db = this.getWritableDatabase();
		    String selectQuery="UPDATE "+ TABLE_LOGIN +" SET "+KEY_PROFILE_JSON+"=? WHERE 1";
	    	SQLiteStatement stmt = db.compileStatement(selectQuery);
	    	stmt.bindString(1, ProfileJSON);
	    	stmt.execute();
	    	db.close();
	    }
	    
	    /**
	     * Writes column 8, read by getNewsFeedJSON; the "newsFeed" preference is left untouched.
	     */
	    public void updateNewsFeedJSON(String NewsFeedJSON)
	    {
	    	SQLiteDatabase db = this.getWritableDatabase();
		    String selectQuery="UPDATE "+ TABLE_LOGIN +" SET "+KEY_NEWSFEED+"=? WHERE 1";
	    	SQLiteStatement stmt = db.compileStatement(selectQuery);
	    	stmt.bindString(1, NewsFeedJSON);
	    	stmt.execute();
	    	db.close();
	    }
	    
	    /**
	     * Writes column 10, read by getGroupsListJSON.
	     */
	    public void updateGroupsListJSON(String GroupsListJSON)
	    {
	    	SQLiteDatabase db = this.getWritableDatabase();
		    String selectQuery="UPDATE "+ TABLE_LOGIN +" SET "+KEY_GROUP_LIST+"=? WHERE 1";
	    	SQLiteStatement stmt = db.compileStatement(selectQuery);
	    	stmt.bindString(1, GroupsListJSON);
	    	stmt.execute();
	    	db.close();
	    }
	    
	    /**
	     * Writes column 16, read by getChannelsListJSON, even though the parameter is named
	     * GroupsListJSON.
	     */
	    public void updateChannelsListJSON(String GroupsListJSON)
	    {
	    	SQLiteDatabase db = this.getWritableDatabase();
		    String selectQuery="UPDATE "+ TABLE_LOGIN +" SET "+KEY_CHANNEL_LIST+"=? WHERE 1";
	    	SQLiteStatement stmt = db.compileStatement(selectQuery);
	    	stmt.bindString(1, GroupsListJSON);
	    	stmt.execute();
	    	db.close();
	    }
	    
	    /**
	     * Writes column 11, read by getFriendsListJSON.
	     */
	    public void updateFriendsListJSON(String FriendsListJSON)
	    {
	    	SQLiteDatabase db = this.getWritableDatabase();
		    String selectQuery="UPDATE "+ TABLE_LOGIN +" SET "+KEY_FRIEND_LIST+"=? WHERE 1";
	    	SQLiteStatement stmt = db.compileStatement(selectQuery);
	    	stmt.bindString(1, FriendsListJSON);
	    	stmt.execute();
	    	db.close();
	    }
	    
	    /**
	     * Works as an upsert keyed by groupId: the SELECT decides between updating the matching
	     * row's JSON and inserting a new row. Example: the first call for "7" inserts ("7", json),
	     * and a later call for "7" overwrites that row's JSON.
	     */
	    public void updateGroupsFeedJSON(String GroupId,String GroupsFeedJSON)
	    {
	    	SQLiteDatabase db = this.getWritableDatabase();
		    String selectQuery="Select * from "+ TABLE_USER_GROUPS_JSON+" where "+ KEY_GROUP_ID+"=?";
		    Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(GroupId)});
		    if (cursor.getCount() > 0) {
		    	selectQuery="UPDATE "+ TABLE_USER_GROUPS_JSON+" SET "+ KEY_GROUP_JSON+"=? WHERE "+ KEY_GROUP_ID+"=?";
		    	SQLiteStatement stmt = db.compileStatement(selectQuery);
		    	stmt.bindString(1, GroupsFeedJSON);
		    	stmt.bindString(2, String.valueOf(GroupId));
		    	stmt.execute();
		    }
		    else{
		    	 ContentValues values = new ContentValues();
				        values.put(KEY_GROUP_ID, GroupId); 
				        values.put(KEY_GROUP_JSON, GroupsFeedJSON); 
					    db.insert(TABLE_USER_GROUPS_JSON, null, values);
		    }
		    db.close();
	    }
	    
	    
	    /**
	     * Reads the first row without checking the count, so an empty login table makes getString
	     * throw CursorIndexOutOfBoundsException. The placeholder row from onCreate and resetTables
	     * normally prevents that.
	     */
	    public String getFriendsListJSON() 
	    {
	    	String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	    	cursor.moveToFirst();
	    	// Index 11 is friendListJSON in the login CREATE order: id 0, name 1, email 2,
	    	// consumerAlroraId 3, country 4, suburb 5, city 6, notification 7, newsFeed 8,
	    	// homePage 9, groupList 10, friendList 11, profile 12, token 13, favJSON 14, isDefault
	    	// 15, channels 16. Reordering the columns in onCreate silently shifts every getString
	    	// index in this class.
	    	String result=cursor.getString(11);
	    	cursor.close();
	        db.close();
	        return result;
	    }
	    
	    /**
	     * Unlike the other login JSON getters, this checks the count and returns "{}" for an empty
	     * table.
	     */
	    public String getUserProfileJSON() 
	    {
	    	String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;
	    	String result="{}";
			SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	    	if(cursor.getCount()>0)
	    	{
	    		cursor.moveToFirst();
	    		result=cursor.getString(12);
	    	}
				
	    	cursor.close();
	        db.close();
	        return result;
	    }
	    
	    /**
	     * With no row for GroupId it returns a default group feed with noOfResults 10. Otherwise
	     * it returns column 1, the JSON last stored by updateGroupsFeedJSON.
	     */
	    public String getGroupFeedsJSON(String GroupId)
	    {
	    	String selectQuery = "SELECT  * FROM " + TABLE_USER_GROUPS_JSON+" where "+ KEY_GROUP_ID+"=?";
	    	String result="{'noOfResults':10,'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-01 14:29:23'}";
			SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(GroupId)});
	    	if(cursor.getCount()>0)
	    	{
	    		cursor.moveToFirst();
	    		result=cursor.getString(1);
	    	}
	    	cursor.close();
	        db.close();
	        return result;
	    	
	    }
	    
	    /**
	     * Column 7 holds the value last set by updateNotificationJSON, or the starting JSON from
	     * row creation. The same empty-table precondition as getFriendsListJSON applies.
	     */
	    public String getNotificationJSON() 
	    {
	    	String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	    	cursor.moveToFirst();
	    	String result=cursor.getString(7);
	    	cursor.close();
	        db.close();
	        return result;
	    }
	    
	    /**
	     * Column 9, written by updateHomePageJSON; same precondition of at least one login row.
	     */
	    public String getHomePageJSON() 
	    {
	    	String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	    	cursor.moveToFirst();
	    	String result=cursor.getString(9);
	    	cursor.close();
	        db.close();
	        return result;
	    }
	    
	    /**
	     * Column 8, written by updateNewsFeedJSON; same precondition of at least one login row.
	     */
	    public String getNewsFeedJSON() 
	    {
	    	String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	    	cursor.moveToFirst();
	    	
	    	String result=cursor.getString(8);
	    	
	    	cursor.close();
	        db.close();
	        return result;
	    }
	    
	    /**
	     * Column 10, written by updateGroupsListJSON; same precondition of at least one login row.
	     */
	    public String getGroupsListJSON() 
	    {
	    	String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	    	cursor.moveToFirst();
	    	String result=cursor.getString(10);
	    	cursor.close();
	        db.close();
	        return result;
	    }
	    
	    /**
	     * Column 16, the last login column, written by updateChannelsListJSON.
	     */
	    public String getChannelsListJSON() 
	    {
	    	String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	    	cursor.moveToFirst();
	    	String result=cursor.getString(16);
	    	cursor.close();
	        db.close();
	        return result;
	    }
	    
	    
	    /**
	     * Adding a location row to database
	     * */
	   
	    public void ChangeCity(String CountryName,String CityName,String State)
	    {
	    	// Appends a row instead of replacing one, so earlier locations stay in the table and
	    	// getCities keeps listing them. The single-value getters keep the last row the cursor
	    	// returns.
	    	SQLiteDatabase db = this.getWritableDatabase();
	 
	        ContentValues values = new ContentValues();
	        values.put(KEY_COUNTRY, CountryName);
	        values.put(KEY_CITY, CityName);
	        values.put(KEY_STATE,State);

	        
	        db.insert(TABLE_LOCATIONS, null, values);
	        db.close(); // Closing database connection
	    }
	    
	    
	    /**
	     * The same insert as ChangeCity; both add one row holding country, city and state.
	     */
	    public void addCities(String CountryName,String CityName,String State)
	    {
	    	SQLiteDatabase db = this.getWritableDatabase();
	    	
	    	
	        ContentValues values = new ContentValues();
	        values.put(KEY_COUNTRY, CountryName);
	        values.put(KEY_CITY, CityName);
	        values.put(KEY_STATE,State);
	         
	        // Inserting Row
	        db.insert(TABLE_LOCATIONS, null, values);
	        db.close(); // Closing database connection
	    }
	    
	    
	    /**
	     * Adding favorites to database *** Used to store the user's favorite restaurants
	     * */
	    public void addFavorites(String BusinessName, String BusinessId, String FavId,String BusinessType) {
	        // Inserts without looking for an existing favId, so repeated calls store duplicates.
	        // deleteUserFavouriteBusiness removes every row that shares a favId.
	        SQLiteDatabase db = this.getWritableDatabase();
	    	
	        ContentValues values = new ContentValues();
	        values.put(KEY_FAVORITES_NAME, BusinessName); 
	        values.put(KEY_FAVORITES_ID, FavId);
	        values.put(KEY_FAVORITES_BUSINESS_ID, BusinessId);
	        values.put(KEY_FAVORITES_BUSINESS_TYPE, BusinessType);
	        db.insert(TABLE_USER_FAVORITES_JSON, null, values);
	        db.close(); // Closing database connection
	    }
	    
	    
	    /**
	     * Getting user data from database
	     * */
	    public HashMap<String, String> getUserDetails(){
	        // Returns an empty map when the login table has no row. Otherwise it holds the first
	        // row's fields plus the token from preferences, which is null if updateToken never ran
	        // or the preferences were cleared since.
	        HashMap<String,String> user = new HashMap<String,String>();
	        String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;
	         
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	        Gson gson = new Gson();
	        cursor.moveToFirst();
	        if(cursor.getCount()>0)
	        {
	        // Indices 1 to 6 follow the CREATE order: name, email, consumerAlroraId, country,
	        // suburb, city.
	        user.put("name", cursor.getString(1));
	        user.put("email", cursor.getString(2));
	        user.put("consumerAlroraId", cursor.getString(3));
	        user.put("country", cursor.getString(4));
	        user.put("suburb", cursor.getString(5));
	        user.put("city", cursor.getString(6));
	        
	        SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
			String token = prefs.getString("token", null);
			
			user.put("token", token);
	        }
	        cursor.close();
	        db.close();
	        // return user
	        return user;
	    }
	    
	    
	    
	    
	    /**
	     * Getting cities from database
	     * */
	    public LocationClass[] getCities() {
	        // The array is sized from getCount before the loop, one LocationClass per row. Only
	        // country (position 0) and city (position 2) are copied; the state at position 1 is
	        // not.
	        String selectQuery = "SELECT  * FROM " + TABLE_LOCATIONS;
	         
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	    	LocationClass[] Locations = new LocationClass[cursor.getCount()];
	    	cursor.moveToFirst();
	    	int cityCounter=0;
	    	while (!cursor.isAfterLast()) 
	        {
	    		Locations[cityCounter]=new LocationClass();
	    		Locations[cityCounter].setCountry(cursor.getString(0));
	    		Locations[cityCounter].setCity(cursor.getString(2));
	    		
	            cityCounter++;
	            cursor.moveToNext();
	        }
	        cursor.close();
	        db.close();
	        return Locations;
	    }
	    
	    /**
	     * Walks every row and keeps overwriting city, so the result is the last row's column 2, or
	     * "" when the table is empty.
	     */
	    public String getCity() {
	        String selectQuery = "SELECT  * FROM " + TABLE_LOCATIONS;
	         
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	    	String city="";
	    	cursor.moveToFirst();
	    	while (!cursor.isAfterLast()) 
	        {
	    		city=cursor.getString(2);
	            cursor.moveToNext();
	        }
	        cursor.close();
	        db.close();
	        return city;
	    }
	    
	    /**
	     * Column 0 of the last location row, or "" on an empty table.
	     */
	    public String getCountry() {
	        String selectQuery = "SELECT  * FROM " + TABLE_LOCATIONS;
	         
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	    	String city="";
	    	cursor.moveToFirst();
	    	while (!cursor.isAfterLast()) 
	        {
	    		city=cursor.getString(0);
	            cursor.moveToNext();
	        }
	        cursor.close();
	        db.close();
	        return city;
	    }
	    
	    /**
	     * Column 1, the state, of the last location row, or "" on an empty table.
	     */
	    public String getState() {
	        String selectQuery = "SELECT  * FROM " + TABLE_LOCATIONS;
	         
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	    	String city="";
	    	cursor.moveToFirst();
	    	while (!cursor.isAfterLast()) 
	        {
	    		city=cursor.getString(1);
	            cursor.moveToNext();
	        }
	        cursor.close();
	        db.close();
	        return city;
	    }

	    /**
	     * SQLite matches column names without regard to case, so Country selects the country
	     * column. DISTINCT collapses repeats: rows for two cities in one country and one in
	     * another give two entries.
	     */
	    public String[] getCountries() {
	        String selectQuery = "SELECT DISTINCT Country FROM " + TABLE_LOCATIONS;
	         
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	    	String[] Countries = new String[cursor.getCount()];
	    	cursor.moveToFirst();
	    	int countryCounter=0;
	    	while (!cursor.isAfterLast()) 
	        {
	    		Countries[countryCounter]=cursor.getString(0);
	            countryCounter++;
	            cursor.moveToNext();
	        }
	        cursor.close();
	        db.close();
	        return Countries;
	    }
	    
	
	    /**
	     * Getting user login status
	     * returns the number of non-default login rows
	     * */
	    public int getRowCount() {
	        // The placeholder's isDefault is "1", so a fresh or reset database gives 0, and a
	        // successful addUser adds one counted row.
	        String countQuery = "SELECT  * FROM " + TABLE_LOGIN+" where "+KEY_IS_DEFAULT+" = '0'";
	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery(countQuery, null);
	        int rowCount = cursor.getCount();
		    db.close();
	        cursor.close();
	        

	        return rowCount;
	    }
	     
	    /**
	     * Clear user tables and preferences (keeping the tutorial state)
	     * and unregister from GCM
	     * */
	    public void resetTables(){
	    	 // The deletes and the placeholder insert run on one handle without a transaction, so
	    	 // each statement commits on its own. The method ends by unregistering through
	    	 // GCMRegistrar.unregister.
	    	 SQLiteDatabase db = this.getWritableDatabase();
	        // Delete All Rows
	        db.delete(TABLE_LOGIN, null, null);
	        // Restore the placeholder row that the unchecked getters rely on.
	        addDefaultUser(db);
	        // Group feeds and favorites are removed. Location and item-link rows are kept, so the
	        // current city and cached link previews survive a reset.
	        db.delete(TABLE_USER_GROUPS_JSON, null, null);
	        db.delete(TABLE_USER_FAVORITES_JSON, null, null);
	        
	        SharedPreferences prefs = new ObscuredSharedPreferences(appContext, appContext.getSharedPreferences("alrora_det_v1", Context.MODE_PRIVATE));
	        // The tutorial JSON is read before the clear so it can be written back afterwards.
	        // Every other key, token and regId included, is gone after the clear.
	        String tutorStr = prefs.getString("TutorialJSON", "{'restauranttelno':0,'restaurantmap':0,'restaurantreviews':0,'restaurantinfo':0,'restaurantmenu':0,'searchpage':0,'newsfeedpage':0,'searchresultspage':0,'grouplistpage':0,'grouppage':0,'homepage':0,'notificationpage':0,'restaurantpage':0,'restaurantpageloggedin':0,'startTutorial':0}");

			//ensure any existing preference data is removed
			prefs.edit()
			.clear().commit();
			
			prefs.edit().putString("TutorialJSON", tutorStr).commit();
			// This UPDATE runs after the login rows were deleted, so it changes only the placeholder row.
			String selectQuery="UPDATE "+ TABLE_LOGIN +" SET "+KEY_COUNTRY+"='United States', "+KEY_CITY_ID+"='San Francisco' WHERE 1";
	    	db.execSQL(selectQuery);
			//UnregisterService
			GCMRegistrar.unregister(appContext);
			db.close();
	    }
	    
	    
	    /**
	     * Selects only the name column, so getColumnIndex(KEY_NAME) resolves to 0. It returns the
	     * first row's name, which is the placeholder's empty name when nobody is signed in, and it
	     * throws on an empty table like the other unchecked getters.
	     */
	    public String getUserName(){
	    	
	    	String searchQuery = "SELECT  name" + " FROM " + TABLE_LOGIN;
	    	
	    	SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery(searchQuery, null);
	        cursor.moveToFirst();
	        String user = cursor.getString(cursor.getColumnIndex(KEY_NAME));
	        cursor.close();
	        db.close();
			return user;
	    }
	    
	    /**
	     * Getting the user's favorite businesses from database
	     * */
	   
	    public String[][] getUserFavoriteBusinesses()
	    {

	    	 // Returns a rows-by-4 array in column order: favId, businessId, name, type. An empty
	    	 // table gives an outer array of length zero.
	    	 String selectQuery = "SELECT *  FROM " + TABLE_USER_FAVORITES_JSON ;
	         
	    	SQLiteDatabase db = this.getReadableDatabase();
	         Cursor cursor = db.rawQuery(selectQuery, null);

	         int favCounter=0;
	         String[][] UserFavBusinesses = new String[cursor.getCount()][4];
	 	  	// looping through all rows and adding to list
	 	  	 cursor.moveToFirst();
	 	  	
	 	  	while (!cursor.isAfterLast()) 
	         {
	             // Adding to each favorite
	         	UserFavBusinesses[favCounter][0]=cursor.getString(0);
	         	UserFavBusinesses[favCounter][1]=cursor.getString(1);
	         	UserFavBusinesses[favCounter][2]=cursor.getString(2);
	         	UserFavBusinesses[favCounter][3]=cursor.getString(3);
	             favCounter++;
	             cursor.moveToNext();
	         }
 	  	cursor.close();
 		db.close();
	        return UserFavBusinesses;
	    }
	    
	    
	    /**
	     * The same insert as addFavorites, with FavId first in the parameter list; neither method
	     * checks for duplicates.
	     */
	    public void addUserFavouriteBusiness(String FavId,String BusinessId, String Name,String type)
	    {
	    	 SQLiteDatabase db = this.getWritableDatabase();
	 	    ContentValues values = new ContentValues();
	         values.put(KEY_FAVORITES_ID, FavId);
	         values.put(KEY_FAVORITES_BUSINESS_ID, BusinessId);
	         values.put(KEY_FAVORITES_NAME, Name);
	         values.put(KEY_FAVORITES_BUSINESS_TYPE, type);

	 	    db.insert(TABLE_USER_FAVORITES_JSON, null, values);
	 		db.close();
	    }
	    
	    /**
	     * Removes every row whose favId matches. A FavId with no row deletes nothing and raises no
	     * error.
	     */
	    public void deleteUserFavouriteBusiness(String FavId)
	    {
	    	 SQLiteDatabase db = this.getWritableDatabase();
	    	 String Delete_all_Rows="Delete from " + TABLE_USER_FAVORITES_JSON+ " where "+ KEY_FAVORITES_ID+"=?" ;
	 	     db.execSQL(Delete_all_Rows, new Object[]{String.valueOf(FavId)});
	 	     db.close();
	    }

	    
	    
	    ///***** URL Link Info functions *****///
	    
	    public void enterItemLinkInfo(RecoItemURLTemplate obj)
		{
	    	// Stores the link's metadata only the first time a URL is seen; a later call with the
	    	// same URL keeps the old title, description and canonical URL. Any exception from the
	    	// database or the file I/O is caught and dropped, so callers cannot tell whether
	    	// anything was stored.
	    	SQLiteDatabase db = this.getWritableDatabase();
			
	    	try
	    	{
			    	String selectQuery="Select * from "+ TABLE_ITEM_LINK_INFO+" where "+ KEY_URL+"=?";
				    Cursor cursor = db.rawQuery(selectQuery, new String[]{obj.getURL()});
				    if (cursor.getCount() == 0) {
				    	 ContentValues values = new ContentValues();
						        values.put(KEY_URL, obj.getURL()); 
						        values.put(KEY_TITLE, obj.getTitle()); 
						        values.put(KEY_CanonicalURL, obj.getCanonicalURL()); 
						        values.put(KEY_Description, obj.getDescription()); 
							    db.insert(TABLE_ITEM_LINK_INFO, null, values);
				    }
				    cursor.close();
				    db.close();
				    // The image goes to the FileCache file for this URL. It is written only when
				    // decodeFile cannot read a bitmap already there, so an existing cached image
				    // is never replaced.
				    if(obj.getPostImage()!=null)
				    {
				    	FileCache fileCache = new FileCache(appContext);
		 				File f = fileCache.getFile(obj.getURL());
		 				Bitmap fileCacheBitmap = decodeFile(f);
		 				if(fileCacheBitmap==null)
				    	{
		 					//save bitmap here as well
				    		OutputStream os;
				    		os = new FileOutputStream(f);
							// PNG is lossless, so the quality argument 100 has no effect on the
							// output.
							obj.getPostImage().compress(Bitmap.CompressFormat.PNG, 100, os);
							os.close();
				    	}		
				    }
			}
	    	catch(Exception e)
	    	{
	    		
	    	}
		}
	    
	    /**
	     * Decodes in two passes: the first reads only the dimensions, and the second decodes at a
	     * power-of-two reduction. A missing file raises FileNotFoundException, an IOException
	     * caught here, so the result is null, as it is when decodeStream cannot decode the data.
	     */
	    private Bitmap decodeFile(File f){
	        Bitmap bitmap=null;
	        try {
	            BitmapFactory.Options o = new BitmapFactory.Options();
	            o.inJustDecodeBounds = true;
	            FileInputStream fis = new FileInputStream(f);
	            BitmapFactory.decodeStream(fis,null,o);
	            fis.close();
	            final int REQUIRED_SIZE=75;
	            int width_tmp=o.outWidth, height_tmp=o.outHeight;
	            int scale=1;
	            // Halves the dimensions until halving again would drop either below 75. Example:
	            // 640x480 gives 320x240 (scale 2), then 160x120 (scale 4), then stops because
	            // 120/2 = 60 < 75, so scale is 4.
	            while(true){
	                if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
	                    break;
	                width_tmp/=2;
	                height_tmp/=2;
	                scale*=2;
	            }
	            //decode with inSampleSize
	            BitmapFactory.Options o2 = new BitmapFactory.Options();
	            // inSampleSize makes each decoded dimension 1/scale of the original. inScaled
	            // false skips density scaling, so the output size depends on scale alone.
	            o2.inSampleSize=scale;
	            o2.inScaled=false;
	            FileInputStream fis2 = new FileInputStream(f);
	            bitmap = BitmapFactory.decodeStream(fis2, null, o2);
	            fis2.close();
	        } catch (IOException e) {}
	        return bitmap;
	    }
	    
	    /**
	     * Multiplies dp by densityDpi/160 and then divides by 1.5. Example: 10 dp at densityDpi
	     * 240 gives 10 * 1.5 / 1.5 = 10, and at 320 gives 20 / 1.5 ≈ 13.33.
	     */
	    public float convertDpToPixel(float dp){
	            Resources resources = appContext.getResources();
	            DisplayMetrics metrics = resources.getDisplayMetrics();
	            float px = (dp * (metrics.densityDpi / 160f))/1.5f;
	            return px;
	    }
		
		/**
		 * Never returns null. A miss gives empty strings and a null image, so callers can test for
		 * an empty URL. A hit copies columns 0 to 3 and attaches the cached bitmap when decodeFile
		 * can read the FileCache file for this URL.
		 */
		public RecoItemURLTemplate getItemLinkInfo(String URL)
		{
			RecoItemURLTemplate obj=new RecoItemURLTemplate();
			SQLiteDatabase db = this.getReadableDatabase();
		    String selectQuery="Select * from "+ TABLE_ITEM_LINK_INFO+" where "+ KEY_URL+"=?";
		    Cursor cursor = db.rawQuery(selectQuery, new String[]{URL});
		    if (cursor.getCount() > 0) {
		    	cursor.moveToFirst();
			    obj.setURL(cursor.getString(0));
		        obj.setTitle(cursor.getString(1));
		        obj.setDescription(cursor.getString(2));
		        obj.setCanonicalURL(cursor.getString(3));
		        FileCache fileCache = new FileCache(appContext);
				File f = fileCache.getFile(URL);
			    Bitmap fileCacheBitmap = decodeFile(f);
			    if(fileCacheBitmap!=null)
			    {
			        obj.setPostImage(fileCacheBitmap);
			    }
			    else
			    {
			    	obj.setPostImage(null);
			    }
		    }
		    else
		    {
		    	obj.setURL("");
		        obj.setTitle("");
		        obj.setDescription("");
		        obj.setCanonicalURL("");
		        obj.setPostImage(null);
		    }
		    cursor.close();
		    db.close();
			return obj;
		}
	    
	    ///***** End URL Link Info *****////

}
