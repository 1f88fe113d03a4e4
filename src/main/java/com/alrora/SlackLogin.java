/*
 * Logs a user in through Slack's OAuth authorize page, shown in an embedded WebView. onCreate
 * loads that page, and MyWebViewClient watches each navigation. When the redirect host is reached,
 * MyWebViewClient takes the "code" query parameter with getQueryParams and hands it to a
 * getSlackLoginDetails task. On a background thread the task clears the old session and caches,
 * exchanges the code through UserFunctions, and on success stores the user, token, company and
 * favourites in DatabaseHandler. onPostExecute then opens HomePage or shows a toast, reading the
 * shared json field that doInBackground filled.
 */
package com.alrora;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.FileCache;
import com.alrora.library.MemoryCache;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.UserFunctions;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlackLogin extends ActionBarActivity{

	
	Button btnLogin;
	EditText inputEmail;
	EditText inputPassword;
	String email;
	String password;
	/**
	 * Holds the login response, written by doInBackground and read again by onPostExecute; on a
	 * normal return it is the same object the task passes as its result.
	 */
	JSONObject json;
	JSONArray jArrayFavBusiness;
	JSONObject jsonFavBusinesses;

	
	static final int DATE_DIALOG_ID = 0;
	Bundle NewsFeedBundle;
	LayoutInflater layoutInflater;
    TextView loginErrorMsg;
    /**
     * The integer under this key decides the outcome; both doInBackground and onPostExecute treat
     * the value 101 as a successful login, and any other value as a failure.
     */
    private static String KEY_SUCCESS = "success";
    private static String KEY_ERROR = "error";
    private static String KEY_ERROR_MSG = "error_msg";
    private static String KEY_UID = "uid";
    private static String KEY_NAME = "name";
    private static String KEY_EMAIL = "email";
    private static String KEY_CREATED_AT = "created_at";
    private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
    private static final List<String> PERMISSIONS = Arrays.asList("user_friends","public_profile","email");
	AutoCompleteTextView countryNameTV;
	LinearLayout ll_sidebar,sidebar_register,ll_channels_sidebar,ll_groups_sidebar,ll_friends_sidebar;
	
	RelativeLayout rl_channels_sidebar[],rl_groups_sidebar[],rl_friends_sidebar[];

    private ArrayList<RelativeLayout> navDrawerItems;
    private NavDrawerListAdapter adapter;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private LinearLayout mDrawerList;
    DatabaseHandler dh;
    int dateSetFlag;
    Button btnLinkToRegister;
    Gson gson;
    String UserChannelsStringSideBar[][],UserGroupsStringSideBar[][],UserFriendsStringSideBar[][];
    UserFunctions userFunction;
	    String SENDER_ID = "YOUR_GCM_SENDER_ID";
	    DatabaseHandler db;
	    
	    private int mYear;
		private int mMonth;
		private int mDay;
	private UiLifecycleHelper uiHelper;
	private LoginButton loginBtn;
	UserFunctions userFunctions;
	private TypedArray navMenuIcons;
	private String[] navMenuTitles;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.slacklogin);
	        
	     // User Session Manager
	        userFunction = new UserFunctions(getApplicationContext());
	        // Shared with the login task, which writes the user data through it and closes it just
	        // before HomePage starts.
	        db = new DatabaseHandler(getApplicationContext());
	        String ss = "https://www.slack.com/oauth/authorize?client_id=YOUR_SLACK_CLIENT_ID&redirect_uri=https://www.login-redirect.example/slackredirect/&scope=read";
	        WebView myWebView = (WebView) findViewById(R.id.webView1);
	        // Set before loadUrl so that redirects followed after the first load pass through
	        // MyWebViewClient and the OAuth redirect can be caught.
	        myWebView.setWebViewClient(new MyWebViewClient());
	        myWebView.getSettings().setLoadWithOverviewMode(true);
	        myWebView.getSettings().setJavaScriptEnabled(true);
	        myWebView.loadUrl(ss);
	    }
	 
	 public class MyWebViewClient extends WebViewClient {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            boolean redirect= false;
	            // getHost() can be null for URLs without a host, so the literal is compared
	            // against it.
	            if ("www.slack.com".equals(Uri.parse(url).getHost())) {
	                view.loadUrl(url);
	            }
	            else if("www.login-redirect.example".equals(Uri.parse(url).getHost())){
	            	 // OAuth redirect reached: pass the authorization code on to the login task
	            	 Log.d("code",getQueryParams(url).get("code").get(0).toString());
	            	 // getQueryParams is run again here, and only the first value is sent if
	            	 // "code" appears more than once.
	            	 new getSlackLoginDetails().execute(getQueryParams(url).get("code").get(0).toString());
	            	redirect = true;
	            } else {
	                // Any other host is loaded into the same view and reported as handled.
	                view.loadUrl(url);
	                redirect = true;
	            }
	            return redirect;
	        }
	        
	        /**
	         * Splits the part after "?" on "&" and each pair on "=", URL-decoding both sides;
	         * repeated keys collect their values in order, and a key without "=" gets an empty
	         * value. Example: "x?code=a%20b&code=c&f" gives {code=[a b, c], f=[""]}. Only the text
	         * between the first and second "?" is read, a "#fragment" stays inside the last value,
	         * and in "k=a=b" everything after the second "=" is dropped, leaving "a". A URL with
	         * no "?" gives an empty map.
	         */
	        public  Map<String, List<String>> getQueryParams(String url) {
	            try {
	                Map<String, List<String>> params = new HashMap<String, List<String>>();
	                String[] urlParts = url.split("\\?");
	                if (urlParts.length > 1) {
	                    String query = urlParts[1];
	                    for (String param : query.split("&")) {
	                        String[] pair = param.split("=");
	                        String key = URLDecoder.decode(pair[0], "UTF-8");
	                        String value = "";
	                        if (pair.length > 1) {
	                            value = URLDecoder.decode(pair[1], "UTF-8");
	                        }
	         
	                        List<String> values = params.get(key);
	                        if (values == null) {
	                            values = new ArrayList<String>();
	                            params.put(key, values);
	                        }
	                        values.add(value);
	                    }
	                }
	                return params;
	            } catch (UnsupportedEncodingException ex) {
	                // UTF-8 is a charset every Java platform must support, so this branch is not
	                // expected to run.
	                throw new AssertionError(ex);
	            }
	        }
	    }
	 
	 /**
	  * Takes the authorization code as its only argument and returns the login JSON, or null if
	  * any step throws.
	  */
	 private class getSlackLoginDetails extends AsyncTask<String, Void, JSONObject> {
		    private ProgressDialog progressDialog;
		    
		    @Override     
		    protected void onPreExecute(){
		    	// The dialog can be cancelled with back; cancelling it calls cancel(true), so
		    	// AsyncTask skips onPostExecute and the dialog is the only thing closed.
		    	progressDialog = ProgressDialog.show(SlackLogin.this, "",
	    			    getResources().getString(R.string.global_loading_str), true,true,new DialogInterface.OnCancelListener() {
	
	                        @Override
	                        public void onCancel(DialogInterface dialog) {
	                                cancel(true);
	                                progressDialog.cancel();    
	                        }
	                       
	                });  
	    		progressDialog.setCanceledOnTouchOutside(false);
	    		progressDialog.setIndeterminate(true);
	    		progressDialog.show();
		            
		    }    
		    @Override
		    protected JSONObject doInBackground(String... args) {
		    	
		    	try
		    {
		    	new Gson();
		    	
		    	 // The previous session and both caches are cleared before the new login; the
		    	 // catch block repeats the same clearing, so any failure leaves the app logged
		    	 // out.
		    	 userFunction.logoutUser(getApplicationContext());
				    
		    	MemoryCache mc = new MemoryCache();
				 mc.clear();
				 
				 FileCache fc = new FileCache(getApplicationContext());
				 fc.clear();
		    	
		      json = userFunction.loginSlackMobile(args[0]);
		      
		      // The city table is reset to one fixed entry before the success check, so this
		      // happens even when the server rejects the login.
		      db.deleteAllCities();
		      db.addCities("United States", "San Francisco", "California");
		      
		      if(json.getInt(KEY_SUCCESS)==101)
				{
					json.getString(KEY_SUCCESS);
					JSONObject json_user = json.getJSONObject("user");
					  
					// A missing companyId or ChannelCreationRightsFlag is stored as an empty
					// string, so no value remains from an earlier user.
					if(json_user.has("companyId")){
						db.updateCompanyId(json_user.getString("companyId"));
					}else{
						db.updateCompanyId("");
					}
					
					if(json_user.has("ChannelCreationRightsFlag")){
						db.updateChannelCreationRightsFlag(json_user.getString("ChannelCreationRightsFlag"));
					}else{
						db.updateChannelCreationRightsFlag("");
					}

						// getString throws if name, email, consumerAlroraId, token or loginChannel
						// is absent, and control then goes to the catch block, which logs out and
						// returns null.
						db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL), json_user.getString(KEY_CONSUMER_ALRORA_ID),("{}"));
						
						db.updateToken(json_user.getString("token"));
						
						db.setloginChannel(json_user.getString("loginChannel"));
						
						// Favourites are fetched with the token just received; each entry of
						// favJSON becomes one row. A missing field in any entry sends control to
						// the catch block, and the rows already added stay in the database.
						jsonFavBusinesses = userFunction.getUserFavouriteBusiness(json.getJSONObject("user").getString("consumerAlroraId"),json_user.getString("token"));
						
						jArrayFavBusiness = jsonFavBusinesses.getJSONArray("favJSON");
						
						for(int i=0;i<jArrayFavBusiness.length();i++){
						    JSONObject e = jArrayFavBusiness.getJSONObject(i);
						    
						    db.addFavorites(e.getString("BusinessName"), e.getString("BusinessAlroraId"), e.getString("FavouriteId"), e.getString("BusinessType"));
						    }
						
					}
			
		    }
		    catch(Exception e)
		    {
		    	// Reached on any exception, from the network call, a JSON key or the database;
		    	// returning null makes onPostExecute show the retry toast.
		    	userFunction.logoutUser(getApplicationContext());
		    	    
		    	 MemoryCache mc = new MemoryCache();
				 mc.clear();
				 
				 FileCache fc = new FileCache(getApplicationContext());
				 fc.clear();
		    	return null;
		    }
		      
		      
		      // Also returned when success is not 101, so onPostExecute can tell a rejected login
		      // (a non-null object) from a failure (null).
		      return json;
		    }

		    @Override
		    protected void onPostExecute(JSONObject jsonobj) {
		    	
		    	// Null only comes from the catch block in doInBackground.
		    	if(jsonobj==null)
				{
    				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
    				progressDialog.dismiss();
				}
				else
				{
					
						try {
			    			if(json.getInt(KEY_SUCCESS)==101)
			    			{
			    				 
			        		    	Intent dashboard = new Intent(getApplicationContext(), HomePage.class);
			        		    	
			        		    	// The database is closed only on the success path, right
			        		    	// before control passes to HomePage.
			        		    	db.close();
			        				// Close all views before launching Dashboard
			        				dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        				// With FLAG_ACTIVITY_CLEAR_TOP, an existing HomePage in the
			        				// task is brought forward and the activities above it are
			        				// removed.
			        				startActivity(dashboard);
			        				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			        				// Close Login Screen
			        				
			        				progressDialog.dismiss();
			        				// Finishing here removes the login screen, so back does not
			        				// return to the OAuth page.
			        				finish();
			        				
			            }
			    			else
			    			{
			    				Toast.makeText(getApplicationContext(), "Something went wrong. Please check your details or try after some time", Toast.LENGTH_SHORT).show();
			    				progressDialog.dismiss();
			    			}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Something went wrong. Please check your details or try after some time", Toast.LENGTH_SHORT).show();
		    				progressDialog.dismiss();
						}
				}
		            
		    }
 }
	
}
