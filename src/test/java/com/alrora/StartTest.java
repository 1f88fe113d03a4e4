/*
 * Checks which activity Start.land opens: the tour on a first run, registration once the tutorial
 * JSON marks the tour started or when SplashScreen is used, and HomePage for a user stored by
 * SessionTest.logIn.
 */
package com.alrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;

import com.alrora.library.DatabaseHandler;
import com.alrora.library.SessionTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The start: where each splash screen leads, and the home it opens for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started before any test, since the logged-in case registers and logs in over HTTP.
		StubServer.ensureStarted();
	}

	@Test
	public void firstRunShowsTheTour() {
		assertEquals(DemoStartPage.class, Start.land(DemoSplashScreen.class).getClass());
	}

	@Test
	public void afterTheTourRegistrationOpens() throws Exception {
		DatabaseHandler dh = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// Sets startTutorial to 1 in the stored tutorial JSON, keeping its other keys, before
		// landing, so the same splash screen now skips the tour.
		dh.setTutorialJSON(new JSONObject(dh.getTutorialJSON()).put("startTutorial", 1).toString());

		assertEquals(RegisterAfterSplash.class, Start.land(DemoSplashScreen.class).getClass());
	}

	@Test
	public void splashScreenSkipsTheTour() {
		assertEquals(RegisterAfterSplash.class, Start.land(SplashScreen.class).getClass());
	}

	@Test
	public void loggedInUserGetsHomeWithTabsAndSidebar() throws Exception {
		SessionTest.logIn("eve", "eve@example.org");

		Activity home = Start.land(DemoSplashScreen.class);
		assertEquals(HomePage.class, home.getClass());
		// Five action-bar tabs and a non-empty ll_area show that both the tabs and the sidebar
		// were built.
		assertEquals(5, ((ActionBarActivity) home).getSupportActionBar().getTabCount());
		assertTrue(((ViewGroup) home.findViewById(R.id.ll_area)).getChildCount() > 0);
	}
}
