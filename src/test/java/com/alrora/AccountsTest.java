package com.alrora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;

import com.alrora.library.DatabaseHandler;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The tour, the welcome screen, registration, log-in and log-out, from the start. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Test
	public void tourStepsOnAndFinishLeadsToTheWelcomeScreen() throws Exception {
		Activity tour = Start.land(DemoSplashScreen.class);
		ActionBarActivity demo = (ActionBarActivity) tour;

		tour.findViewById(R.id.sub_restaurant_tv_telno).performClick();
		assertEquals(1, demo.getSupportActionBar().getSelectedNavigationIndex());
		Start.settle();
		assertEquals(7, demo.getSupportActionBar().getSelectedNavigationIndex());

		tour.findViewById(R.id.demo_bottom_finish).performClick();
		assertEquals(1, new JSONObject(new DatabaseHandler(RuntimeEnvironment.getApplication()).getTutorialJSON()).getInt("startTutorial"));
		Intent next = shadowOf(tour).getNextStartedActivity();
		assertEquals(RegisterAfterSplash.class.getName(), next.getComponent().getClassName());
	}
}
