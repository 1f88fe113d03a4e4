/*
 * Picks the screen to open at app launch. A logged-in user, as reported by UserFunctions, goes
 * straight to HomePage and never sees the splash layout. Anyone else sees the splash for
 * SPLASH_TIME_OUT ms (2000, so 2 seconds). Then the tutorial JSON from DatabaseHandler decides:
 * startTutorial equal to 1 leads to RegisterAfterSplash, any other value or a missing key leads to
 * DemoStartPage, and a JSONException leads to RegisterAfterSplash. Every branch calls finish(), so
 * Back from the next screen does not return here. onStart and onStop pair the EasyTracker start
 * and stop calls.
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

public class DemoSplashScreen extends Activity {

	// Splash screen timer
	private int SPLASH_TIME_OUT = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UserFunctions userFunction = new UserFunctions(
				getApplicationContext());
		// The login check runs before setContentView, so a logged-in user skips both the splash
		// layout and the delay.
		if (userFunction.isUserLoggedIn(getApplicationContext())) {

			// user already logged in, take him to home page
			Intent i = new Intent(DemoSplashScreen.this, HomePage.class);
			// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing HomePage in the task
			// instead of stacking a second copy.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			finish();
		} else {

			setContentView(R.layout.activity_splash);

			// The Handler is created on the main thread, so run() executes there after the delay
			// and can start activities directly.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// This method will be executed once the timer is over
					
					// check if user is starting the tutorial for 
					// first time or not
					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
					try {
						// If the stored text is not valid JSON, parsing throws and control drops
						// to the catch below, which opens registration.
						JSONObject jsonTutorial = 
								new JSONObject(dh.getTutorialJSON());
						// A missing key counts as a first run and opens the tutorial.
						if(jsonTutorial.has("startTutorial")){
							int startTutorial = jsonTutorial.getInt("startTutorial");
							
							// DemoStartPage writes startTutorial = 1 in its onCreate. So after one
							// tutorial visit, later launches land here and open
							// RegisterAfterSplash.
							if(startTutorial == 1){
								

								// Starting Register_Page activity
								Intent i = new Intent(DemoSplashScreen.this,
										RegisterAfterSplash.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);

								overridePendingTransition(R.anim.right_slide_in,
										R.anim.right_slide_out);
								finish();
								
							}else{
								
								// Starting tutorial start page
								Intent i = new Intent(DemoSplashScreen.this,
										DemoStartPage.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);

								overridePendingTransition(R.anim.right_slide_in,
										R.anim.right_slide_out);
								finish();
								
							}
						}else{
							
							// Starting tutorial start page
							Intent i = new Intent(DemoSplashScreen.this,
									DemoStartPage.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);

							overridePendingTransition(R.anim.right_slide_in,
									R.anim.right_slide_out);
							finish();
							
						}
					} catch (JSONException e) {

						// Starting Register_Page activity
						Intent i = new Intent(DemoSplashScreen.this,
								RegisterAfterSplash.class);
						// getInt also throws JSONException when the stored value is not numeric,
						// so that case opens registration too.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);

						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);
						finish();
						
					}
				}
			}, SPLASH_TIME_OUT);
		}
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}

}
