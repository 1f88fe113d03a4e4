/*
 * Runs the entry screen shown after the splash. It routes to login, to the first registration
 * page, to SlackLogin or to a web page for company sign-up, and it shares an invite text through
 * whichever of five messaging packages are installed. onCreate builds the share text, gives each
 * installed package's icon a click handler, and hides the share row when none is found. Every
 * lifecycle callback forwards to UiLifecycleHelper. onResume starts getFacebookLoginDetails when
 * the Facebook session is open and no user is stored; that task rebuilds the local user data and
 * opens HomePage on success. RegisterAsyncTask and getFacebookLoginDetails both write the shared
 * json field in the background and read it back in onPostExecute.
 */
package com.alrora;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.FileCache;
import com.alrora.library.MemoryCache;
import com.alrora.library.UserFunctions;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterAfterSplash extends ActionBarActivity {
	LinearLayout ll_friends,ll_groups;
	/**
	 * Invite text sent by every share icon; it is set once in onCreate and read at click time.
	 */
	String messageToShare;
	ByteArrayBody bab;
	UserFunctions userFunction;
	ImageView imageView;
	private int SPLASH_TIME_OUT=100000;
	static final int DATE_DIALOG_ID = 0;
	private static final int SELECT_PICTURE = 0;
	String email;
	String password;
	AutoCompleteTextView countryNameTV;
	
	Button btnRegister,btnRegisterCompany;
	Button btnLinkToLogin;
	EditText inputFullName;
	EditText inputEmail;
	EditText inputPassword;
	TextView registerErrorMsg;

	// JSON response keys
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";

	int dateSetFlag;
	private int mYear;
	private int mMonth;
	private int mDay;
	 Gson gson;
     private UiLifecycleHelper uiHelper;
     private LoginButton loginBtn;
     DatabaseHandler dh;
     
     /**
      * Passed to UiLifecycleHelper; neither branch acts on a state change, so the reaction to an
      * opened session happens in onResume instead.
      */
     private Session.StatusCallback statusCallback = new Session.StatusCallback() {

         @Override
         public void call(Session activeSession, SessionState state, Exception e) {
             if (state.isOpened()) {
            	
             } else if (state.isClosed()) {
            	
             }
         }
     };  
    
   LayoutInflater layoutInflater;

	
	/**
	 * Read permissions given to the login button; checkPermissions compares the session's grants
	 * to this list as a set, so order does not matter.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList(
			"user_friends", "public_profile", "email");


     JSONObject jsonFavBusinesses;
     JSONArray jArrayFavBusiness;
     /**
      * Shared response slot: each background task stores the server reply here and its
      * onPostExecute reads the status code back from this field.
      */
     JSONObject json;
     JSONObject jsonProfile;


     DatabaseHandler db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		userFunction = new UserFunctions(getApplicationContext());
		setContentView(R.layout.registeraftersplash);
		/*
		 * Hide the physical/software menu button
		 */
		   try {
		      ViewConfiguration config = ViewConfiguration.get(this);
		      // The reflective lookup and write can throw if the field is absent or inaccessible;
		      // the catch swallows any such exception so onCreate carries on with the default menu
		      // behaviour.
		      Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		      if(menuKeyField != null) {
		         menuKeyField.setAccessible(true);
		         menuKeyField.setBoolean(config, false);
		       }
		    }
		    catch (Exception ex) {
		       
		     }
	    
		// FACEBOOK LOGIN
        uiHelper = new UiLifecycleHelper(this, statusCallback);
        // The saved state is passed so the helper can restore the Facebook session; the lifecycle
        // methods further down forward to the same helper.
        uiHelper.onCreate(savedInstanceState);

        loginBtn = (LoginButton) findViewById(R.id.fb_login_button);
	    loginBtn.setReadPermissions(PERMISSIONS);
        loginBtn.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
            @Override
            public void onUserInfoFetched(GraphUser user) {
            }
        });

		// Importing all assets like buttons, text fields
		db = new DatabaseHandler(getApplicationContext());
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegisterCompany = (Button) findViewById(R.id.btnRegisterCompany);
		btnLinkToLogin = (Button) findViewById(R.id.btnLinkToLoginScreen);
		registerErrorMsg = (TextView) findViewById(R.id.register_error);
				
		final Button btnSlack = (Button) findViewById(R.id.btnLoginSlack);
				
		if (userFunction.isUserLoggedIn(getApplicationContext())) {
			// The share text includes the stored consumerAlroraId only when a user is already
			// logged in.
			String user = db.getUserDetails().get("consumerAlroraId");
			messageToShare = new StringBuilder().append(getResources().getString(R.string.shareapp_2_1)).append("\nUsername - ").append(user).toString();
		} else {
			messageToShare = getResources().getString(R.string.shareapp_2_1);
		}
		
		// Setting up action bar title
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
        getSupportActionBar().setDisplayShowTitleEnabled(false); 
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
		
				btnSlack.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
							Intent i = new Intent(getApplicationContext(),
									SlackLogin.class);
							startActivity(i);
							// close this activity
							overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
							finish();
					}
				});
		
		// Counts how many of the five target packages are installed; each present one gets a share
		// handler on its icon and each absent one has its icon hidden.
		int counterApps = 0;
		// import whatsapp
		if (isPackageExisted("com.whatsapp")) {
			counterApps++;
			ImageView iv = (ImageView)findViewById(R.id.imageView4);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent waIntent = new Intent(Intent.ACTION_SEND);
					waIntent.setType("text/plain");
					// Read at click time, so the text is the value built earlier in onCreate.
					String textToShare = messageToShare;
					// setPackage limits the send intent to that one app, so the chooser offers
					// only it.
					waIntent.setPackage("com.whatsapp");
					// Checked again on click because the package may have been removed after
					// onCreate ran; in that case a toast is shown instead of the chooser.
					if(isPackageExisted("com.whatsapp")){
						waIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
						startActivity(Intent.createChooser(waIntent, "Share with"));				
					}else{
						Toast.makeText(getApplicationContext(), R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
					}	
				}
			});
		} else {
			((ImageView)findViewById(R.id.imageView4)).setVisibility(View.GONE);
		}
		// import viber
		if (isPackageExisted("com.viber.voip")) {
			counterApps++;
			ImageView iv = (ImageView)findViewById(R.id.imageView5);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent waIntent = new Intent(Intent.ACTION_SEND);
					waIntent.setType("text/plain");
					String textToShare = messageToShare;
					waIntent.setPackage("com.viber.voip");
					if(isPackageExisted("com.viber.voip")){
						waIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
						startActivity(Intent.createChooser(waIntent, "Share with"));				
					}else{
						Toast.makeText(getApplicationContext(), R.string.viber_not_installed, Toast.LENGTH_SHORT).show();
					}	
				}
			});
		} else {
			((ImageView)findViewById(R.id.imageView5)).setVisibility(View.GONE);
		}
		if (isPackageExisted("com.tencent.mm")) {
			counterApps++;
			ImageView iv = (ImageView)findViewById(R.id.imageView6);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent waIntent = new Intent(Intent.ACTION_SEND);
					waIntent.setType("text/plain");
					String textToShare = messageToShare;
					waIntent.setPackage("com.tencent.mm");
					if(isPackageExisted("com.tencent.mm")){
						waIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
						startActivity(Intent.createChooser(waIntent, "Share with"));				
					}else{
						Toast.makeText(getApplicationContext(), R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
					}	
				}
			});
		} else {
			((ImageView)findViewById(R.id.imageView6)).setVisibility(View.GONE);
		}
		if (isPackageExisted("jp.naver.line.android")) {
			counterApps++;
			ImageView iv = (ImageView)findViewById(R.id.imageView7);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent waIntent = new Intent(Intent.ACTION_SEND);
					waIntent.setType("text/plain");
					String textToShare = messageToShare;
					waIntent.setPackage("jp.naver.line.android");
					if(isPackageExisted("jp.naver.line.android")){
						waIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
						startActivity(Intent.createChooser(waIntent, "Share with"));				
					}else{
						Toast.makeText(getApplicationContext(), R.string.line_not_installed, Toast.LENGTH_SHORT).show();
					}	
				}
			});
		} else {
			((ImageView)findViewById(R.id.imageView7)).setVisibility(View.GONE);
		}
		if (isPackageExisted("com.bsb.hike")) {
			counterApps++;
			ImageView iv = (ImageView)findViewById(R.id.imageView8);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent waIntent = new Intent(Intent.ACTION_SEND);
					waIntent.setType("text/plain");
					String textToShare = messageToShare;
					waIntent.setPackage("com.bsb.hike");
					if(isPackageExisted("com.bsb.hike")){
						waIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
						startActivity(Intent.createChooser(waIntent, "Share with"));				
					}else{
						Toast.makeText(getApplicationContext(), R.string.line_not_installed, Toast.LENGTH_SHORT).show();
					}	
				}
			});
		} else {
			((ImageView)findViewById(R.id.imageView8)).setVisibility(View.GONE);
		}
		// Example: with none of the five packages installed, counterApps stays 0 and the whole
		// share row is hidden rather than left empty.
		if (counterApps == 0) {
			((LinearLayout)findViewById(R.id.ll_refer_other_app)).setVisibility(View.GONE);
		}
		// Listening to Login Screen link
		Button loginbtn = (Button) findViewById(R.id.btnLogin);
		loginbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				// Navigates only when no user is stored locally; with a logged-in user the click
				// does nothing.
				if (!userFunction.isUserLoggedIn(getApplicationContext())) {
					Intent i = new Intent(getApplicationContext(),
							LoginActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					// close this activity
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					finish();
				}
			}
		});
		
		
		
		// Register Button Click event
		btnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				// Same guard as the login button: a logged-in user stays on this screen.
				if (!userFunction.isUserLoggedIn(getApplicationContext())) {

					Intent i = new Intent(getApplicationContext(),
							RegisterPage1.class);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					// Close Registration Screen
					finish();
				}

			}
		});
		
		// Register Company Button Click event
		
		btnRegisterCompany.setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View arg0) {

			  String url = "https://www.bizportal.example/companyregister/";
			        
			  // Opens the fixed company sign-up page in whatever app handles ACTION_VIEW for that
			  // URI.
			  Intent i = new Intent(Intent.ACTION_VIEW);
			  i.setData(Uri.parse(url));
			  startActivity(i);

			 }
			});

	}
	/**
	 * Scans every installed application and matches the package name exactly, stopping at the
	 * first hit; an empty list yields false. PackageManager is queried again on each call,
	 * including at click time.
	 */
	public boolean isPackageExisted(String targetPackage){
		boolean toReturn = false;
		PackageManager pm=getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			if(packageInfo.packageName.equals(targetPackage)) {
				toReturn = true;
				break;
			}
		}
		return toReturn;
	}
	
	@Override
	public void onStart()
	{
	    super.onStart();
	    // Analytics start and stop are paired with onStart and onStop so each visible period of
	    // the screen is tracked.
	    EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	
	/**
	 * Sends ten registration fields, in the order registerUserTest takes them, and acts on the
	 * server status code: 101 stores the user and moves on, 0 toasts the message, 404 shows it in
	 * a dialog, and any other code only closes the progress dialog.
	 */
	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		
		
		@Override
		protected void onPreExecute() {
			// The dialog can be cancelled, but the cancel listener is empty, so cancelling only
			// hides the dialog while the request keeps running.
			progressDialog = ProgressDialog.show(RegisterAfterSplash.this,
					"", "Registering...", true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				// Fewer than ten arguments raise an index exception, which is caught, so the task
				// returns null and a toast is shown.
				json = userFunction.registerUserTest(args[0], args[1],
						args[2], args[3], args[4], args[5], args[6],args[7],args[8],args[9]);
			} catch (Exception e) {
				return null;
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject jsonRet) {

			try {
                // A null result means the request threw, so only the generic error toast is shown.
                if(jsonRet == null) {
                			// Error in registration
                			Toast.makeText(getApplicationContext(), R.string.something_went_wrong_6 , Toast.LENGTH_SHORT).show();
                			progressDialog.dismiss();
                		} else {
                			
                if (json.getInt(KEY_SUCCESS)==101) {
					// user successfully registred
					// Store user details in SQLite Database
					final DatabaseHandler db = new DatabaseHandler(
							getApplicationContext());
					JSONObject json_user = json
							.getJSONObject("user");

					// Clear all previous data in database
					userFunction.logoutUser(getApplicationContext());
					db.addUser(json_user.getString(KEY_NAME),
							json_user.getString(KEY_EMAIL),
							json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
					db.updateToken(json_user.getString("token"));
					// An empty string is stored when the response has no companyId, so the
					// previous company value never survives a new registration.
					if (json_user.has("companyId"))
						db.updateCompanyId(json_user.getString("companyId"));
					else
						db.updateCompanyId("");
					// The stored profile is fetched using the consumerAlroraId from the
					// registration response, not from the local database.
					final String alroraId = json.getJSONObject("user").getString("consumerAlroraId");
					// The profile is fetched on a second background task because onPostExecute
					// runs on the UI thread. The progress dialog stays open until this task
					// finishes.
					new AsyncTask<Void, Void, JSONObject>() {
						@Override
						protected JSONObject doInBackground(Void... params) {
							try {
								return userFunction.getUserProfileAtLogin(alroraId);
							} catch (Exception e) {
								return null;
							}
						}

						@Override
						protected void onPostExecute(JSONObject profile) {
							try {
								// A null profile makes toString throw; the catch below then shows
								// a toast and the screen stays open with the user already stored.
								jsonProfile = profile;
								db.updateProfileJSON(jsonProfile.toString());
								// Launch next registration step
								Intent dashboard = new Intent(
										getApplicationContext(),
										FriendSuggestionsOnRegister.class);
								// The database handle is closed before the next screen starts,
								// since this screen is finished right after.
								db.close();
								// Close all views before launching the next step
								dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(dashboard);
								overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
								progressDialog.dismiss();

								// Close Registration Screen
								finish();
							} catch (Exception e) {
								Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
								progressDialog.dismiss();
							}
						}
					}.execute();
                             } else if (json.getInt(KEY_SUCCESS)==0) {
					 progressDialog.dismiss();
                                       Toast.makeText(getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
				} 
                            else if (json.getInt(KEY_SUCCESS)==404){
					 		
					 		// Build the dialog
					 		final Dialog dialog = new Dialog(RegisterAfterSplash.this);
					          
					        LinearLayout ll_message = new LinearLayout(RegisterAfterSplash.this);
					        ll_message.setOrientation(LinearLayout.VERTICAL);
					        
					        ScrollView sv = new ScrollView(RegisterAfterSplash.this);
					        
					        TextView tv_message = new TextView(RegisterAfterSplash.this);
					        tv_message.setText(json.getString("message"));
					        ll_message.addView(tv_message);
					        
					        
					        Button ok_button = new Button(RegisterAfterSplash.this);	        
					        ok_button.setText("Ok");
					        ll_message.addView(ok_button);
					        
					        sv.addView(ll_message);
					        
					        ok_button.setOnClickListener(new View.OnClickListener() {
							
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					        
					        dialog.setContentView(sv);
					 		dialog.show();
					 		progressDialog.dismiss();
					 	} 
                            else {
                                      // Any other status code just closes the progress dialog,
                                      // with no message.
                                      progressDialog.dismiss();
				}
                }
			} catch (Exception e) {
				// A missing key in the response throws a JSONException that lands here, so the
				// user sees the generic retry toast.
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}

		}

	}
	

	/**
	 * Example: grants {email, public_profile, user_friends} give true; any extra or missing grant
	 * gives false, as does having no active session.
	 */
	public boolean checkPermissions() {
	    Session s = Session.getActiveSession();
	    if (s != null) {
	        Set<String> granted = new HashSet<String>(s.getPermissions());
	        return granted.equals(new HashSet<String>(PERMISSIONS));
	    } else 
	        return false;
	}


	/**
	 * Asks for the same list again, as publish permissions, on the active session; with no session
	 * it does nothing.
	 */
	public void requestPermissions() {
	    Session s = Session.getActiveSession();
	    if (s != null)
	        s.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PERMISSIONS));
	}
	
	@Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();

        Session thisSession = Session.getActiveSession();
        // The login task starts only when the session is open and no local user exists, so
        // returning to this screen while logged in does not log in again.
        if (thisSession.isOpened()) {
        	UserFunctions uf = new UserFunctions(getApplicationContext());
        	if (!uf.isUserLoggedIn(getApplicationContext())) {
        		new getFacebookLoginDetails().execute(thisSession.getAccessToken());
        	}
        }
    }

			
    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarding the result lets the Facebook login flow finish updating the session, after
		// which onResume can see it opened.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        uiHelper.onSaveInstanceState(savedState);
    }
	
	// End of Facebook Login
	
    private class getFacebookLoginDetails extends AsyncTask<String, Void, JSONObject> {
        private ProgressDialog progressDialog;
        
        
		@Override
        protected void onPreExecute() {
        	   // Cancelling calls cancel(true), so AsyncTask skips onPostExecute and no navigation
        	   // happens after the user backs out.
        	   progressDialog = ProgressDialog.show(RegisterAfterSplash.this, "", getResources().getString(R.string.global_loading_str), true, true,new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
						progressDialog.cancel();
					}
				  });
        	   // Touching outside does not cancel; only the back key triggers the cancel listener.
        	   progressDialog.setCanceledOnTouchOutside(false);
        	   progressDialog.setIndeterminate(true);
        	   progressDialog.show();
        }
        
        @Override
        protected JSONObject doInBackground(String... args) {
        	// Local profile and both caches are cleared before the login call, so data from a
        	// previous user never mixes with the new one.
        	try { 
        		new Gson();
        		
        		// Clear user profile
                userFunction.logoutUser(getApplicationContext());
                // Clear cache
                MemoryCache mc = new MemoryCache();
                mc.clear();
                FileCache fc = new FileCache(getApplicationContext());
                fc.clear();
                
        		json = userFunction.loginFacebook(args[0]);
        		// The city table is reset to one default entry on every attempt, whatever the
        		// login result.
        		db.deleteAllCities();
    			db.addCities("United States", "San Francisco", "California");
        		// Only status 101 stores the user; other codes are returned as they are, and
        		// onPostExecute shows their message.
        		if (json.getInt(KEY_SUCCESS)==101) {
        			json.getString(KEY_SUCCESS);
     				JSONObject json_user = json.getJSONObject("user");

       			    db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL), json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");            
       			    db.updateToken(json_user.getString("token"));
       				db.setloginChannel(json_user.getString("loginChannel"));
       				
       				// Favourites are fetched with the token just received. Each array entry
       				// becomes one favourites row, and a missing key throws into the catch below.
       				jsonFavBusinesses = userFunction.getUserFavouriteBusiness(json.getJSONObject("user").getString("consumerAlroraId"), json_user.getString("token"));
    				jArrayFavBusiness = jsonFavBusinesses.getJSONArray("favJSON");
    				
    				
    				for (int i = 0; i < jArrayFavBusiness.length(); i++) {
    					JSONObject e = jArrayFavBusiness.getJSONObject(i);
    					
    					db.addFavorites(e.getString("BusinessName"), e.getString("BusinessAlroraId"), e.getString("FavouriteId"), e.getString("BusinessType"));
    					
    				}
			}
	 		} catch (Exception e) {
	 			// The catch repeats the cleanup, so a failure after addUser leaves no partial user
	 			// or cached data, and null tells onPostExecute to show the retry toast.
	 			userFunction.logoutUser(getApplicationContext());
	 			MemoryCache mc = new MemoryCache();
	 			mc.clear();
	 			FileCache fc = new FileCache(getApplicationContext());
	 			fc.clear();
	 			return null;
	 		}
			return json;
        }
        
        @Override
        protected void onPostExecute(final JSONObject jsonObj) {

        	   if(jsonObj == null) {
        			// Error in login
        			Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        			progressDialog.dismiss();
        		} else {
			        try {
                       // The status is read from the shared json field, which doInBackground set
                       // to this same response.
                       if (json.getInt(KEY_SUCCESS)==101) {
                    	    registerErrorMsg.setText("");
					        // Launch Dashboard Screen
					        Intent dashboard = new Intent(getApplicationContext(),
						         HomePage.class);
					         db.close();
					      		// Close all views before launching Dashboard
					       dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					       startActivity(dashboard);
					       overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						       progressDialog.dismiss();
						      	// Close Registration Screen
						       finish();
                       } else {
                    	   // For any status other than 101 the server's message is shown inline in
                    	   // the error text view, and the user stays on this screen.
                    	   registerErrorMsg.setText(json.getString("message"));
	       	   	    	 	progressDialog.dismiss();
                       }
			       } catch (Exception e) {
				    	// Reached when the response lacks a status or message key.
				    	registerErrorMsg.setText("Something went wrong. Please check your details or try after some time");
				    	progressDialog.dismiss();
			       }
        		}
        }
        
    }

}
