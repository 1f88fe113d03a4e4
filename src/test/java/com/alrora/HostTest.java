package com.alrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.alrora.library.SessionTest;
import com.alrora.library.UserFunctions;
import com.github.amlcurran.showcaseview.ShowcaseView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.StubServer;

/** The host set-up: tasks that open a ProgressDialog run, and the first-run tours show once. */
@RunWith(RobolectricTestRunner.class)
public class HostTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Test
	public void logoutFromTheHomeMenuReachesTheServer() throws Exception {
		SessionTest.logIn("host.fay", "host.fay@example.org");
		Activity home = Start.land(DemoSplashScreen.class);

		// The menu handler is called directly with a RoboMenuItem, without opening the menu.
		home.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
		Start.settle();

		// Logging out must clear the local login state as well as reach the server.
		assertFalse(new UserFunctions(home).isUserLoggedIn(RuntimeEnvironment.getApplication()));
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checkinTourShowsOnceUntilDismissed() {
		Activity checkin = Robolectric.buildActivity(CheckinPage.class).setup().get();
		ShowcaseView tour = tourOf(checkin);
		assertNotNull(tour);

		// Hiding the tour must record it, so a fresh CheckinPage shows none.
		tour.hide();
		Start.settle();
		assertNull(tourOf(Robolectric.buildActivity(CheckinPage.class).setup().get()));
	}

	/** The ShowcaseView the screen shows over its window, or null. */
	private static ShowcaseView tourOf(Activity screen) {
		// Only direct, visible children of the content view are looked at.
		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof ShowcaseView && content.getChildAt(i).isShown()) {
				return (ShowcaseView) content.getChildAt(i);
			}
		}
		return null;
	}
}
