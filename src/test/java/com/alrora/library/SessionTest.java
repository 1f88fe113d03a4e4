/*
 * Checks the local log-in state: a user stored as logIn stores one counts as logged in, holding
 * the token from the server's log-in reply, until logoutUser.
 */
package com.alrora.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The logged-in state that LoginActivity stores, and log-out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Test
	public void storedLoginIsLoggedInUntilLogout() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		UserFunctions userFunction = new UserFunctions(context);
		JSONObject user = logIn("dee", "dee@example.org");

		assertTrue(userFunction.isUserLoggedIn(context));
		// getUserDetails must return the token that updateToken stored, unchanged.
		assertEquals(user.getString("token"), new DatabaseHandler(context).getUserDetails().get("token"));

		userFunction.logoutUser(context);
		assertFalse(userFunction.isUserLoggedIn(context));
	}

	/** Registers and logs in through UserFunctions, and stores the user as LoginActivity's GetLoginDetails does. */
	public static JSONObject logIn(String username, String email) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		UserFunctions userFunction = new UserFunctions(context);
		userFunction.registerUserTest(username, "", username, "", "", "", "1930-01-01", email, "secret", "");
		// The reply's "user" carries the name, email, consumerAlroraId and token that are stored
		// below.
		JSONObject user = userFunction.loginUser(email, "secret").getJSONObject("user");
		// logoutUser runs first, and the test above shows it leaves isUserLoggedIn false, so the
		// user is stored from a logged-out state.
		userFunction.logoutUser(context);
		DatabaseHandler db = new DatabaseHandler(context);
		db.addUser(user.getString("name"), user.getString("email"), user.getString("consumerAlroraId"), "{}");
		// The token goes in through its own call after addUser, which takes no token.
		db.updateToken(user.getString("token"));
		return user;
	}
}
