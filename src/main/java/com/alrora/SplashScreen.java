/*
 * Picks the first screen at launch. A user whom UserFunctions reports as logged in goes straight
 * to HomePage, and no layout is ever set. Anyone else sees the splash layout for SPLASH_TIME_OUT
 * milliseconds and then RegisterAfterSplash. onStart and onStop report each visible period to
 * EasyTracker.
 */
package com.alrora;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.analytics.tracking.android.EasyTracker;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity {
	/**
	 * Delay in milliseconds before leaving the splash; 2000 is two seconds.
	 */
	private int SPLASH_TIME_OUT = 2000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
      //User Session Manager
        UserFunctions userFunction = new UserFunctions(getApplicationContext());
        if(userFunction.isUserLoggedIn(getApplicationContext())){
			
			Intent i = new Intent(this, HomePage.class);
        	// Closing all the Activities
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(i);
        	overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        	// finish removes the splash from the back stack, so back from HomePage does not return
        	// here.
        	finish();
			
		}else{
			
        setContentView(R.layout.activity_splash);
        // The Handler is created on the main thread, so run executes on the UI thread once the
        // delay has passed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
            	// The tutorial JSON is read from the local database only when the delay ends, not
            	// when the activity is created.
            	DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
            	// The tutorial JSON is only parsed; both outcomes open the same screen
            	try {
					new JSONObject(dh.getTutorialJSON());
					Intent i = new Intent(SplashScreen.this, RegisterAfterSplash.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					// close this activity
					finish();
				} catch (JSONException e) {
					Intent i = new Intent(SplashScreen.this, RegisterAfterSplash.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					// close this activity
					finish();
				}
            }
        }, SPLASH_TIME_OUT);
		}
    }
    
    @Override
	public void onStart()
	{
		super.onStart();
		// The start in onStart and the stop in onStop bracket each period the activity is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
    
}
