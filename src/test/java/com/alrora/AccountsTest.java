package com.alrora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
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

	@Test
	public void welcomeScreenLeadsToEachWayIn() throws Exception {
		tourSeen();
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
		Activity welcome = Start.land(DemoSplashScreen.class);

		assertEquals(RegisterPage1.class.getName(), nextAfterClick(welcome, R.id.btnRegister).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), nextAfterClick(welcome, R.id.btnLogin).getComponent().getClassName());
		assertEquals(SlackLogin.class.getName(), nextAfterClick(welcome, R.id.btnLoginSlack).getComponent().getClassName());
		Intent company = nextAfterClick(welcome, R.id.btnRegisterCompany);
		assertEquals(Intent.ACTION_VIEW, company.getAction());
		assertEquals("https://www.bizportal.example/companyregister/", company.getDataString());
		Intent share = nextAfterClick(welcome, R.id.imageView4).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.whatsapp", share.getPackage());
		assertEquals(welcome.getString(R.string.shareapp_2_1), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Marks the tour as seen, so the start leads to the welcome screen. */
	static void tourSeen() throws Exception {
		DatabaseHandler dh = new DatabaseHandler(RuntimeEnvironment.getApplication());
		dh.setTutorialJSON(new JSONObject(dh.getTutorialJSON()).put("startTutorial", 1).toString());
	}

	static Intent nextAfterClick(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}
}
