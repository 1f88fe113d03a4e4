package com.alrora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.ActionBarActivity;
import android.widget.EditText;

import com.alrora.library.SessionTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The logged-in home: invitations, pushes, tabs, sidebar and menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Test
	public void invitationsGoOutByShareIconsAndByReferral() throws Exception {
		installed("com.facebook.katana", "com.google.android.apps.plus", "com.whatsapp");
		String id = SessionTest.logIn("mo", "mo@example.org").getString("consumerAlroraId");
		Activity home = Start.land(DemoSplashScreen.class);

		shadowOf(home).clickMenuItem(R.id.action_tellafriend);
		Activity share = AccountsTest.open(shadowOf(home).getNextStartedActivity());
		Intent facebook = AccountsTest.nextAfterClick(share, R.id.imageView1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", facebook.getPackage());
		assertEquals("https://play.google.com/store/apps/details?id=com.alrora", facebook.getStringExtra(Intent.EXTRA_TEXT));
		Intent googlePlus = AccountsTest.nextAfterClick(share, R.id.imageView3);
		assertEquals("com.google.android.apps.plus", googlePlus.getPackage());
		assertEquals(share.getString(R.string.share_1), googlePlus.getStringExtra(Intent.EXTRA_TEXT));
		Intent whatsapp = AccountsTest.nextAfterClick(share, R.id.imageView4).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(share.getString(R.string.shareapp_2_1) + "\nUsername - " + id, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

		((ActionBarActivity) home).getSupportActionBar().setSelectedNavigationItem(2);
		Start.settle();
		home.findViewById(R.id.refer_friend_tv).performClick();
		Dialog referral = ShadowDialog.getLatestDialog();
		((EditText) referral.findViewById(R.id.editText1)).setText("ned@example.org");
		referral.findViewById(R.id.search_button).performClick();
		Start.settle();
		assertEquals(home.getString(R.string.gb_referral_sent), ShadowToast.getTextOfLatestToast());
	}

	static void installed(String... packageNames) {
		for (String packageName : packageNames) {
			PackageInfo info = new PackageInfo();
			info.packageName = packageName;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}
}
