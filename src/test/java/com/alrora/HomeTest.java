/*
 * Robolectric tests drive the logged-in home screen against a stub server that is started once for
 * the class. Each test logs a user in through SessionTest.logIn, reaches the home with Start.land
 * on the splash screen, then presses menu items, tabs, sidebar rows or dialog buttons. It checks
 * the intent the home starts next, the latest toast or the texts shown. Start.settle is called
 * after each action, before its effects are asserted. The static helpers feed a push through the
 * app's broadcast receiver and then run GCMIntentService by hand, search the view tree for shown
 * text, and register installed packages with the shadow package manager.
 */
package com.alrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alrora.library.DatabaseHandler;
import com.alrora.library.SessionTest;
import com.alrora.library.UserFunctions;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FeedsRecords;
import stubserver.PeopleRecords;
import stubserver.StubServer;

/** The logged-in home: invitations, pushes, tabs, sidebar and menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before any test in the class, so the stub server is up before the first login
		// reaches it.
		StubServer.ensureStarted();
	}

	@Test
	public void invitationsGoOutByShareIconsAndByReferral() throws Exception {
		// Registers these packages with the shadow package manager before the share screen opens;
		// the getPackage assertions below expect exactly these names.
		installed("com.facebook.katana", "com.google.android.apps.plus", "com.whatsapp");
		// The consumerAlroraId from the login reply is kept because the third share text must end
		// with it.
		String id = SessionTest.logIn("mo7", "mo7@example.org").getString("consumerAlroraId");
		Activity home = Start.land(DemoSplashScreen.class);

		shadowOf(home).clickMenuItem(R.id.action_tellafriend);
		// The tell-a-friend item only starts an intent, so AccountsTest.open builds the share
		// screen from it.
		Activity share = AccountsTest.open(shadowOf(home).getNextStartedActivity());
		// The first and third icons start a wrapper intent whose EXTRA_INTENT holds the actual
		// send intent. The second icon's intent carries its package and text directly, which is
		// why the unwrapping differs between them.
		Intent facebook = AccountsTest.nextAfterClick(share, R.id.imageView1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", facebook.getPackage());
		assertEquals("https://play.google.com/store/apps/details?id=com.alrora", facebook.getStringExtra(Intent.EXTRA_TEXT));
		Intent googlePlus = AccountsTest.nextAfterClick(share, R.id.imageView3);
		assertEquals("com.google.android.apps.plus", googlePlus.getPackage());
		assertEquals(share.getString(R.string.share_1), googlePlus.getStringExtra(Intent.EXTRA_TEXT));
		Intent whatsapp = AccountsTest.nextAfterClick(share, R.id.imageView4).getParcelableExtra(Intent.EXTRA_INTENT);
		// The expected text is the share string, a newline, "Username - " and the id read at
		// login.
		assertEquals(share.getString(R.string.shareapp_2_1) + "\nUsername - " + id, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

		((ActionBarActivity) home).getSupportActionBar().setSelectedNavigationItem(2);
		// Selecting navigation item index 2 is followed by a settle before refer_friend_tv is
		// looked up in the home.
		Start.settle();
		home.findViewById(R.id.refer_friend_tv).performClick();
		// The referral dialog is found as the newest dialog shown after the click.
		Dialog referral = ShadowDialog.getLatestDialog();
		((EditText) referral.findViewById(R.id.editText1)).setText("ned7@example.org");
		referral.findViewById(R.id.search_button).performClick();
		Start.settle();
		// Success of the referral is checked only through the toast text.
		assertEquals(home.getString(R.string.gb_referral_sent), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushesAreCountedShownAndOpenTheirScreen() throws Exception {
		SessionTest.logIn("pat7", "pat7@example.org");
		Activity home = Start.land(DemoSplashScreen.class);
		Intent registration;
		// Drains started services until the one carrying a registration_id extra, skipping earlier
		// service starts. The body is empty because the condition both fetches and tests.
		while ((registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
				&& !registration.hasExtra("registration_id")) {
		}
		// Running that service intent is what stores the registration id that
		// DatabaseHandler.getRegId returns.
		deliver(registration);
		DatabaseHandler dh = new DatabaseHandler(home);
		assertEquals(registration.getStringExtra("registration_id"), dh.getRegId());

		push("openNotifications", "Ann commented");
		NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// While the home is resumed, a push raises no system notification; instead a Button
		// showing "1" is expected somewhere in the shown view tree.
		assertEquals(0, shadowOf(notifications).size());
		View badge = shown(home.getWindow().getDecorView(), "1");
		assertTrue(badge instanceof Button);
		badge.performClick();
		Start.settle();
		// Tapping the badge starts a screen, which is built here. After the home is paused and
		// resumed, no shown view reads "1" any more.
		AccountsTest.open(shadowOf(home).getNextStartedActivity());
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		assertNull(shown(home.getWindow().getDecorView(), "1"));

		// With the home paused, each push is expected to post a notification under the id listed
		// beside its message type.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		// All three pushes arrive before any is tapped; each notification opens its own screen.
		String[][] screens = { { "openDiscover", "23425434", DiscoverPage.class.getName() },
				{ "openGroups", "23425431", GroupsListPage.class.getName() },
				{ "openNotifications", "23425433", NotificationPage.class.getName() } };
		// All three pushes are sent before any notification is looked at, so each one must keep
		// its own id and text.
		for (String[] screen : screens)
			push(screen[0], "News for " + screen[0]);
		for (String[] screen : screens) {
			Notification shown = shadowOf(notifications).getNotification(Integer.parseInt(screen[1]));
			assertEquals("News for " + screen[0], shadowOf(shown).getContentText().toString());
			// Clears earlier started activities so the next one read belongs to this notification.
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			Activity reopened = AccountsTest.open(shadowOf(shown.contentIntent).getSavedIntent());
			// The screen saved in the notification must start exactly one activity, the expected
			// class, and nothing after it.
			assertEquals(screen[2], shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
			assertNull(shadowOf(reopened).getNextStartedActivity());
			// Each reopened screen is paused before the next notification is opened.
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(reopened);
		}
	}

	@Test
	public void homeMenuOpensItsScreens() throws Exception {
		SessionTest.logIn("quin7", "quin7@example.org");
		Activity home = Start.land(DemoSplashScreen.class);

		// Each pair is a menu item id and the class of the activity the home must start for it.
		Object[][] items = { { R.id.action_notifications, NotificationPage.class }, { R.id.action_feed, NewsFeedPageTest.class },
				{ R.id.action_profile, ProfilePageTest.class }, { R.id.action_friends, FriendsPage.class },
				{ R.id.action_groups, GroupsListPage.class }, { R.id.action_tellafriend, ShareAppPage.class },
				{ R.id.action_howtouse, DemoStartPage.class } };
		for (Object[] item : items) {
			// The menu item id is unboxed from the Object array before the click.
			shadowOf(home).clickMenuItem((Integer) item[0]);
			Start.settle();
			assertEquals(((Class<?>) item[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theMenuOpensTheTopicChooserItsSearchAndATopic() throws Exception {
		SessionTest.logIn("ora7d", "ora7d@example.org");
		// Two users each follow one topic. The second login stays active, so pia7d is the user on
		// the home and follows only "sailing".
		new UserFunctions(RuntimeEnvironment.getApplication()).followTopicMobile("kayaking");
		SessionTest.logIn("pia7d", "pia7d@example.org");
		new UserFunctions(RuntimeEnvironment.getApplication()).followTopicMobile("sailing");
		Activity home = Start.land(DemoSplashScreen.class);

		shadowOf(home).clickMenuItem(R.id.action_discover_topics);
		Start.settle();
		Dialog chooser = ShadowDialog.getLatestDialog();
		// Before anything is typed, the chooser lists the current user's own topic marked
		// "Following".
		assertEquals(Arrays.asList("sailing", "Following"), Start.shownTexts(chooser.findViewById(R.id.friends_emails_layout)));
		((EditText) chooser.findViewById(R.id.editText1)).setText("KAYAK");
		// After "KAYAK" is typed, the other user's "kayaking" is listed with a Follow label, so
		// the search matches regardless of case.
		Start.settle();
		assertEquals(Arrays.asList("Follow", "kayaking"), Start.shownTexts(chooser.findViewById(R.id.linearLayout1)));
		// Tapping the topic's name starts DiscoverTopicPage, with the topic passed as the topicId
		// extra.
		chooser.findViewById(R.id.restaurant_view_category_name).performClick();
		Intent topic = shadowOf(home).getNextStartedActivity();
		assertEquals(DiscoverTopicPage.class.getName(), topic.getComponent().getClassName());
		assertEquals("kayaking", topic.getStringExtra("topicId"));

		((EditText) chooser.findViewById(R.id.editText1)).setText("");
		// An empty search field gives a toast instead of a search.
		chooser.findViewById(R.id.search_button).performClick();
		assertEquals(home.getString(R.string.please_enter_search_term), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void companyHomeHasItsTabsAndSidebarChannelAndFriend() throws Exception {
		UserFunctions userFunction = new UserFunctions(RuntimeEnvironment.getApplication());
		// Registers Tom without logging him in; his id comes from the user object inside the
		// reply.
		String tom = userFunction.registerUserTest("Tom", "", "tom7", "", "", "", "1930-01-01", "tom7@example.org", "secret", "")
				.getJSONObject("user").getString("consumerAlroraId");
		String sue = SessionTest.logIn("sue7", "sue7@example.org").getString("consumerAlroraId");
		// Sue joins company 77 and is made Tom's friend, then a channel named Sales is added while
		// she is still logged in.
		PeopleRecords.joinCompany(sue, "77");
		FeedsRecords.befriend(sue, tom);
		userFunction.addChannel("{'GroupName':'Sales','Members':[]}", "1");
		// After logout, Sue must log in again through the login screen that the splash screen's
		// login button starts.
		userFunction.logoutUser(RuntimeEnvironment.getApplication());
		AccountsTest.tourSeen();
		Activity login = AccountsTest.open(AccountsTest.nextAfterClick(Start.land(DemoSplashScreen.class), R.id.btnLogin));

		// AccountsTest.logIn returns the intent the login screen starts, and that intent is built
		// into the home.
		ActionBarActivity home = (ActionBarActivity) AccountsTest.open(AccountsTest.logIn(login, "sue7@example.org", "secret"));
		// A company member's home shows these four tabs in this order.
		String[] tabs = { "Feed", "Channels", "Friends", "Groups" };
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(tabs[i], home.getSupportActionBar().getTabAt(i).getText());
		}
		shadowOf(home).clickMenuItem(R.id.action_channels);
		Start.settle();
		assertEquals(ChannelListPage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The Sales row in the sidebar area opens ChannelPage.
		PeopleTest.row(home.findViewById(R.id.ll_area), "Sales").findViewById(R.id.group_name).performClick();
		Start.settle();
		assertEquals(ChannelPage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The friends ListView sits two levels down as first children of ll_sidebar_friends. Tom
		// is Sue's only friend, so position 0 is Tom; the row view is built from the adapter
		// because performItemClick needs one.
		ListView friends = (ListView) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.ll_sidebar_friends)).getChildAt(0)).getChildAt(0);
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		Start.settle();
		Intent friendFeeds = shadowOf(home).getNextStartedActivity();
		assertEquals(FriendFeeds.class.getName(), friendFeeds.getComponent().getClassName());
		assertEquals("Tom", friendFeeds.getStringExtra("friendName"));
	}

	@Test
	public void channelsTheServerSendsAfterAnEmptyCacheShowInTheSidebar() throws Exception {
		String ann = SessionTest.logIn("ann.channels", "ann.channels@example.org").getString("consumerAlroraId");
		PeopleRecords.joinCompany(ann, "73");
		// The company id is stored locally as well as on the server before the home is landed.
		new DatabaseHandler(RuntimeEnvironment.getApplication()).updateCompanyId("73");
		new UserFunctions(RuntimeEnvironment.getApplication()).addChannel("{'GroupName':'g3 Support','Members':[]}", "1");
		Activity home = Start.land(DemoSplashScreen.class);

		View channels = home.findViewById(R.id.ll_sidebar_channels);
		// After landing, the channel sidebar section must be visible and contain a row named "g3
		// Support".
		assertEquals(View.VISIBLE, channels.getVisibility());
		assertTrue(PeopleTest.row(channels, "g3 Support") != null);
	}

	/** Sends a push as GCM would: to the GCM receiver, which hands it to the app's service. */
	static void push(String messageType, String message) {
		// The broadcast is restricted to the app's package.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage("com.alrora");
		// messageType chooses the screen the push leads to. photoId is left empty and title is
		// fixed.
		push.putExtra("messageType", messageType).putExtra("message", message).putExtra("photoId", "").putExtra("title", "Alrora");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		Start.settle();
		// The receiver only starts a service, so the started service intent is taken and run by
		// deliver.
		deliver(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/** Runs the service start the GCM stand-in asked for. */
	static void deliver(Intent serviceIntent) {
		// Builds the service with the given intent, creates it and runs one startCommand with
		// flags 0 and start id 1; it is never destroyed here.
		Robolectric.buildService(GCMIntentService.class, serviceIntent).create().startCommand(0, 1);
		Start.settle();
	}

	/** The shown view with this text. */
	static View shown(View root, String text) {
		// A TextView matches only when its text is equal and isShown is true, which requires it
		// and all its ancestors to be visible.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
			return root;
		}
		// Depth-first in child order: the first match found is returned, and null is returned when
		// no view matches. For a non-ViewGroup, the loop condition is false at once.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = shown(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void installed(String... packageNames) {
		for (String packageName : packageNames) {
			// Each package is given a bare PackageInfo with only its packageName set.
			PackageInfo info = new PackageInfo();
			info.packageName = packageName;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}
}
