/*
 * Robolectric tests that walk the sign-in screens as a user would, against a server that
 * StubServer starts for the class. Each test prepares state through UserFunctions, SessionTest or
 * DatabaseHandler and opens the start screen with Start.land. It then clicks views, calls
 * Start.settle after steps that reach the server, and checks the next started Intent, toasts, view
 * texts or the local database. The static helpers at the end fill and send forms, turn a started
 * Intent into a live activity and fake the phone's contacts. Each test uses its own accounts, so
 * records left by other tests do not clash.
 */
package com.alrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alrora.library.DatabaseHandler;
import com.alrora.library.SessionTest;
import com.alrora.library.UserFunctions;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.github.amlcurran.showcaseview.ShowcaseView;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The tour, the welcome screen, registration, log-in and log-out, from the start. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * BeforeClass runs once before the first test, so all tests in the class share one server and
	 * every account created on it.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Test
	public void tourStepsOnAndFinishLeadsToTheWelcomeScreen() throws Exception {
		Activity tour = Start.land(DemoSplashScreen.class);
		ActionBarActivity demo = (ActionBarActivity) tour;

		((ShowcaseView) ((ViewGroup) tour.findViewById(android.R.id.content)).getChildAt(1)).hide();
		// The showcase overlay, expected as the second child of the content view, is hidden first.
		// Four seconds of main-looper time then move the tour from its first step to index 1
		// without any input.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(1, demo.getSupportActionBar().getSelectedNavigationIndex());
		// A tap on this view moves the tour one step, to index 2; settling then lets it run on to
		// index 7.
		tour.findViewById(R.id.sub_restaurant_tv_telno).performClick();
		assertEquals(2, demo.getSupportActionBar().getSelectedNavigationIndex());
		Start.settle();
		assertEquals(7, demo.getSupportActionBar().getSelectedNavigationIndex());

		tour.findViewById(R.id.demo_bottom_finish).performClick();
		// Finishing records startTutorial 1 in the tutorial JSON, the same mark tourSeen sets
		// directly, and starts RegisterAfterSplash.
		assertEquals(1, new JSONObject(new DatabaseHandler(RuntimeEnvironment.getApplication()).getTutorialJSON()).getInt("startTutorial"));
		Intent next = shadowOf(tour).getNextStartedActivity();
		assertEquals(RegisterAfterSplash.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void welcomeScreenLeadsToEachWayIn() throws Exception {
		tourSeen();
		// A package installed under this name in the shadow package manager makes the share button
		// address its ACTION_SEND to that package. The intent the click starts carries the share
		// intent in EXTRA_INTENT.
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
		Activity welcome = Start.land(DemoSplashScreen.class);

		// Each nextAfterClick takes one intent off the shadow's queue, so every button's intent is
		// read right after its own click.
		assertEquals(RegisterPage1.class.getName(), nextAfterClick(welcome, R.id.btnRegister).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), nextAfterClick(welcome, R.id.btnLogin).getComponent().getClassName());
		assertEquals(SlackLogin.class.getName(), nextAfterClick(welcome, R.id.btnLoginSlack).getComponent().getClassName());
		Intent company = nextAfterClick(welcome, R.id.btnRegisterCompany);
		// The company button opens a web page through ACTION_VIEW rather than an activity of the
		// app.
		assertEquals(Intent.ACTION_VIEW, company.getAction());
		assertEquals("https://www.bizportal.example/companyregister/", company.getDataString());
		Intent share = nextAfterClick(welcome, R.id.imageView4).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.whatsapp", share.getPackage());
		assertEquals(welcome.getString(R.string.shareapp_2_1), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void registeringFindsFriendsInContactsAndInvitesTheOthers() throws Exception {
		// Registers one account straight through UserFunctions, with the same ten arguments
		// RegisterPage1 sends. That way exactly one of the two fake contacts matches an existing
		// user.
		new UserFunctions(RuntimeEnvironment.getApplication()).registerUserTest("Fay", "", "fay7", "", "", "", "1930-01-01",
				"fay7@example.org", "secret", "");
		contacts("fay7@example.org", "gus7@example.org");
		tourSeen();
		Activity form = open(nextAfterClick(Start.land(DemoSplashScreen.class), R.id.btnRegister));

		// The returned intent is opened as a real activity, giving the suggestions screen, and by
		// then the new account is already in the local database.
		Activity suggestions = open(register(form, "Hal", "hal7", "hal7@example.org", "secret"));
		assertEquals(FriendSuggestionsOnRegister.class, suggestions.getClass());
		assertEquals("hal7@example.org", new DatabaseHandler(suggestions).getUserDetails().get("email"));
		// This tap asks for contacts access, and the dialog's positive button grants it. After
		// that, the registered contact's name is listed among friends and the other address among
		// those to invite.
		suggestions.findViewById(R.id.refer_friend_tv_perm).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.settle();
		assertTrue(Start.shownTexts(suggestions.findViewById(R.id.friends_display_layout)).contains("Fay"));
		assertTrue(Start.shownTexts(suggestions.findViewById(R.id.friends_emails_layout)).contains("gus7@example.org"));

		// PeopleTest.row finds the row for that name in the friends list. Its add button sends a
		// friend request, which a toast confirms.
		PeopleTest.row(suggestions.findViewById(R.id.friends_display_layout), "Fay").findViewById(R.id.add_as_friend_button).performClick();
		Start.settle();
		assertEquals(suggestions.getString(R.string.gb_friend_request_sent), ShadowToast.getTextOfLatestToast());
		((ViewGroup) suggestions.findViewById(R.id.friends_emails_layout)).getChildAt(1).findViewById(R.id.textView1).performClick();
		// The invite text on child 1 of the e-mail list sends a referral, which a toast confirms;
		// skip_tv then leads to HomePage.
		Start.settle();
		assertEquals(suggestions.getString(R.string.gb_referral_sent), ShadowToast.getTextOfLatestToast());
		assertEquals(HomePage.class.getName(), nextAfterClick(suggestions, R.id.skip_tv).getComponent().getClassName());
	}

	@Test
	public void takenEmailAndEmptyFieldAreRefused() throws Exception {
		// Pre-registers the address, so the form's first send below is refused by the server and
		// its own message shows as a toast.
		new UserFunctions(RuntimeEnvironment.getApplication()).registerUserTest("Ida", "", "ida7", "", "", "", "1930-01-01",
				"ida7@example.org", "secret", "");
		tourSeen();
		Activity form = open(nextAfterClick(Start.land(DemoSplashScreen.class), R.id.btnRegister));

		register(form, "Ida", "ida72", "ida7@example.org", "secret");
		assertEquals("This e-mail address is already registered", ShadowToast.getTextOfLatestToast());
		// With the username blank, the form stops before any request and the toast is the local
		// enter_username text.
		register(form, "Ida", "", "ida7@example.org", "secret");
		assertEquals(form.getString(R.string.enter_username), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logInByPasswordThenLogOutFromAPageMenu() throws Exception {
		// Creates and logs in the account, adds a favourite on the server, then logs out on the
		// device. The later password log-in must therefore bring the favourite back from the
		// server.
		SessionTest.logIn("jo7", "jo7@example.org");
		UserFunctions userFunction = new UserFunctions(RuntimeEnvironment.getApplication());
		userFunction.addUserFavouriteBusiness("B109");
		userFunction.logoutUser(RuntimeEnvironment.getApplication());
		tourSeen();
		Activity login = open(nextAfterClick(Start.land(DemoSplashScreen.class), R.id.btnLogin));
		// The forgot-password link opens a web page, read from the data of the started intent.
		assertEquals("http://www.loginsite.example/forgotPassword/",
				nextAfterClick(login, R.id.btnLinkToForgotPassword).getDataString());

		// A wrong password starts no activity, so logIn returns null, and the form shows the
		// server's message in login_error.
		assertEquals(null, logIn(login, "jo7@example.org", "guess"));
		assertEquals("Incorrect e-mail address or password", ((TextView) login.findViewById(R.id.login_error)).getText().toString());

		Activity home = open(logIn(login, "jo7@example.org", "secret"));
		assertEquals(HomePage.class, home.getClass());
		assertEquals("jo7@example.org", new DatabaseHandler(home).getUserDetails().get("email"));
		// Column 2 of the first favourite row is the business name, and it can only have come from
		// the server because local data was cleared at log-out.
		assertEquals("Harbor Grill", new DatabaseHandler(home).getUserFavoriteBusinesses()[0][2]);
		// Log-out is done from the share screen's menu, reached through tell-a-friend. Afterwards
		// the user is logged out and LoginActivity has been started.
		shadowOf(home).clickMenuItem(R.id.action_tellafriend);
		Activity share = open(shadowOf(home).getNextStartedActivity());
		shadowOf(share).clickMenuItem(R.id.action_logout);
		Start.settle();
		assertFalse(new UserFunctions(share).isUserLoggedIn(share));
		assertEquals(LoginActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggingOutFromTheShareScreenReleasesItsNotificationReceiver() throws Exception {
		SessionTest.logIn("ann.share", "ann.share@example.org");
		Activity home = Start.land(DemoSplashScreen.class);
		shadowOf(home).clickMenuItem(R.id.action_tellafriend);
		Activity share = open(shadowOf(home).getNextStartedActivity());
		shadowOf(share).clickMenuItem(R.id.action_logout);
		Start.settle();
		// After log-out the screen is paused, and no registered receiver may have a class name
		// starting with ShareAppPage's. The prefix check also covers its inner and anonymous
		// classes, whose names add a $ suffix.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(share);
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(receiver.getBroadcastReceiver().getClass().getName().startsWith(ShareAppPage.class.getName()));
		}
	}

	@Test
	public void facebookSignInLogsInThroughTheServer() throws Exception {
		tourSeen();
		Activity welcome = Start.land(DemoSplashScreen.class);

		// Opens a Facebook session with a fixed token. Pausing and resuming the welcome screen
		// makes it look at the session, and settling lets the log-in reach the server.
		Session.openActiveSessionWithAccessToken(welcome, AccessToken.createFromExistingAccessToken("facebook-token-1", null, null,
				AccessTokenSource.FACEBOOK_APPLICATION_NATIVE, Arrays.asList("public_profile")), null);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(welcome);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(welcome);
		Start.settle();
		assertEquals(HomePage.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertEquals("facebook", new DatabaseHandler(welcome).getloginChannel());
		// The stored id must equal the one the server returns for the same token, so the account
		// came from the server and not from local data.
		assertEquals(new DatabaseHandler(welcome).getUserDetails().get("consumerAlroraId"), new UserFunctions(welcome)
				.loginFacebook("facebook-token-1").getJSONObject("user").getString("consumerAlroraId"));
	}

	@Test
	public void slackRedirectLogsInThroughTheServer() throws Exception {
		tourSeen();
		Activity slack = open(nextAfterClick(Start.land(DemoSplashScreen.class), R.id.btnLoginSlack));
		WebView page = (WebView) slack.findViewById(R.id.webView1);

		// Calls the web view client with the redirect URL directly, as the sign-in page would
		// after approval; the screen then logs in using the code in it.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.login-redirect.example/slackredirect/?code=slack-code-1");
		Start.settle();
		assertEquals(HomePage.class.getName(), shadowOf(slack).getNextStartedActivity().getComponent().getClassName());
		assertEquals("slack", new DatabaseHandler(slack).getloginChannel());
	}

	@Test
	public void loggedOutHomeAsksToLogInAndRegistersFromItsDrawer() throws Exception {
		tourSeen();
		Activity login = open(nextAfterClick(Start.land(DemoSplashScreen.class), R.id.btnLogin));
		// Opens the logged-out HomePage from LoginActivity's menu.
		shadowOf(login).clickMenuItem(R.id.action_home_notloggedin);
		ActionBarActivity home = (ActionBarActivity) open(shadowOf(login).getNextStartedActivity());

		// The logged-out home has five tabs and shows the not-logged-in message inside its pager.
		// Both its button and its menu item lead to LoginActivity.
		assertEquals(5, home.getSupportActionBar().getTabCount());
		assertTrue(Start.shownTexts(home.findViewById(R.id.pager)).contains(home.getString(R.string.notloggedin_message)));
		assertEquals(LoginActivity.class.getName(), nextAfterClick(home, R.id.notloggedin_login).getComponent().getClassName());
		shadowOf(home).clickMenuItem(R.id.action_login);
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The drawer form checks in a different order from RegisterPage1. With name and e-mail
		// both blank it reports the e-mail, where RegisterPage1 would report the name, and it
		// starts no activity.
		assertEquals(null, register(home, "", "kim7", "", "secret"));
		assertEquals(home.getString(R.string.enter_email), ShadowToast.getTextOfLatestToast());
		Intent next = register(home, "Kim", "kim7", "kim7@example.org", "secret");
		assertEquals(FriendSuggestionsOnRegister.class.getName(), next.getComponent().getClassName());
		assertEquals("kim7@example.org", new DatabaseHandler(home).getUserDetails().get("email"));
		// Logging out again lets the share screen's drawer show the same logged-out form for a
		// second account.
		new UserFunctions(home).logoutUser(home);

		shadowOf(home).clickMenuItem(R.id.action_tellafriend);
		Activity share = open(shadowOf(home).getNextStartedActivity());
		next = register(share, "Kai", "kai7", "kai7@example.org", "secret");
		assertEquals(FriendSuggestionsOnRegister.class.getName(), next.getComponent().getClassName());
		assertEquals("kai7@example.org", new DatabaseHandler(share).getUserDetails().get("email"));
	}

	@Test
	public void profileEditSavesCityAndCountryAndPasswordChanges() throws Exception {
		// Opens the profile, edit and change-password screens in turn, each from the intent the
		// previous screen started.
		SessionTest.logIn("lee7", "lee7@example.org");
		Activity home = Start.land(DemoSplashScreen.class);
		shadowOf(home).clickMenuItem(R.id.action_profile);
		Start.settle();
		Activity profile = open(shadowOf(home).getNextStartedActivity());
		Activity edit = open(nextAfterClick(profile, R.id.edit_profile_button));
		Activity change = open(nextAfterClick(edit, R.id.editprofile_change_password));

		// Three sends on the change-password form: a wrong old password, then new passwords that
		// differ, then a valid change, which finishes the screen. Afterwards the server accepts
		// the new password with success code 202.
		changePassword(change, "guess", "secret2", "secret2");
		assertEquals("You entered the wrong password", ((TextView) change.findViewById(R.id.register_error)).getText().toString());
		changePassword(change, "secret", "secret2", "secret3");
		assertEquals("New Passwords don't match", ((TextView) change.findViewById(R.id.register_error)).getText().toString());
		changePassword(change, "secret", "secret2", "secret2");
		assertTrue(change.isFinishing());
		assertEquals(202, new UserFunctions(change).loginUser("lee7@example.org", "secret2").getInt("success"));

		((EditText) edit.findViewById(R.id.editprofile_city)).setText("Oslo");
		((EditText) edit.findViewById(R.id.editprofile_country)).setText("Norway");
		// The edit screen is still alive behind the finished change screen, so its city and
		// country can be saved. Saving opens ProfilePageTest with the profile JSON in the
		// "Profile" extra.
		edit.findViewById(R.id.editprofile_save).performClick();
		Start.settle();
		Activity saved = open(shadowOf(edit).getNextStartedActivity());
		assertEquals(ProfilePageTest.class, saved.getClass());
		JSONObject stored = new JSONObject(saved.getIntent().getStringExtra("Profile"));
		assertEquals("Oslo", stored.getString("City"));
		assertEquals("Norway", stored.getString("Country"));
	}

	/**
	 * The change-password form reuses the btnRegister id for its send button.
	 */
	static void changePassword(Activity change, String old, String password, String repeated) {
		((EditText) change.findViewById(R.id.old_password)).setText(old);
		((EditText) change.findViewById(R.id.new_password)).setText(password);
		((EditText) change.findViewById(R.id.new_password_repeat)).setText(repeated);
		change.findViewById(R.id.btnRegister).performClick();
		Start.settle();
	}

	/** Fills LoginActivity's form, sends it and returns the screen it opens (null if none). */
	static Intent logIn(Activity login, String email, String password) {
		((EditText) login.findViewById(R.id.loginEmail)).setText(email);
		((EditText) login.findViewById(R.id.loginPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		Start.settle();
		return shadowOf(login).getNextStartedActivity();
	}

	/** Fills the registration form (RegisterPage1's or a drawer's), sends it and returns the screen it opens (null if none). */
	static Intent register(Activity form, String name, String username, String email, String password) {
		((EditText) form.findViewById(R.id.registerName)).setText(name);
		((EditText) form.findViewById(R.id.registerUsername)).setText(username);
		((EditText) form.findViewById(R.id.registerEmail)).setText(email);
		((EditText) form.findViewById(R.id.registerPassword)).setText(password);
		form.findViewById(R.id.btnRegister).performClick();
		Start.settle();
		return shadowOf(form).getNextStartedActivity();
	}

	/** The phone's contacts: one contact for each e-mail address. */
	static void contacts(final String... emails) {
		// Registers a provider for the contacts authority that answers every query with the same
		// rows, ignoring uri and selection. Row i holds id i+1 and the address twice, so
		// contacts("a@x", "b@x") gives (1, a@x, a@x) and (2, b@x, b@x). MatrixCursor needs one
		// value per projected column, so a query for other than three columns throws
		// IllegalArgumentException.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
				MatrixCursor cursor = new MatrixCursor(projection);
				for (int i = 0; i < emails.length; i++) {
					cursor.addRow(new Object[] { i + 1, emails[i], emails[i] });
				}
				return cursor;
			}

			@Override
			public String getType(Uri uri) {
				// The remaining methods return no data and change nothing.
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] selectionArgs) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
				return 0;
			}
		});
	}

	@SuppressWarnings("unchecked")
	static Activity open(Intent intent) throws Exception {
		// Takes the class from the intent's component, builds that activity with the intent and
		// runs it through setup: create, start and resume. A null intent, from a step that started
		// nothing, fails here with NullPointerException.
		Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
		Start.settle();
		return screen;
	}

	/** Marks the tour as seen, so the start leads to the welcome screen. */
	static void tourSeen() throws Exception {
		DatabaseHandler dh = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// Reads the stored tutorial JSON, sets only startTutorial and writes it back, so its other
		// keys keep their values.
		dh.setTutorialJSON(new JSONObject(dh.getTutorialJSON()).put("startTutorial", 1).toString());
	}

	static Intent nextAfterClick(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so later calls see only activities
		// started after it, or null.
		return shadowOf(screen).getNextStartedActivity();
	}
}
