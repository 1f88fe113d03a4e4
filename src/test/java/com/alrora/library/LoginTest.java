/*
 * Registers accounts through UserFunctions and checks the server's success codes: 101 for a new
 * account, 202 for a log-in with the right password, and neither of these for a wrong password or
 * an e-mail address already taken.
 */
package com.alrora.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Registration and password log-in, as the screens call them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	/**
	 * Each test uses its own e-mail address and username because the server's user list lasts
	 * across tests and its register refuses a taken e-mail address or username.
	 */
	private final UserFunctions userFunction = new UserFunctions(RuntimeEnvironment.getApplication());

	@Test
	public void registeredUserLogsInWithTheirPassword() throws Exception {
		JSONObject registered = userFunction.registerUserTest("Ann", "", "ann", "", "", "", "1930-01-01", "ann@example.org", "secret", "");
		assertEquals(101, registered.getInt("success"));

		JSONObject login = userFunction.loginUser("ann@example.org", "secret");
		assertEquals(202, login.getInt("success"));
		// Both replies must name the same consumerAlroraId, which ties the log-in to the account
		// just made.
		assertEquals(registered.getJSONObject("user").getString("consumerAlroraId"),
				login.getJSONObject("user").getString("consumerAlroraId"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		userFunction.registerUserTest("Bob", "", "bob", "", "", "", "1930-01-01", "bob@example.org", "secret", "");

		JSONObject login = userFunction.loginUser("bob@example.org", "guess");
		assertNotEquals(202, login.getInt("success"));
		// The refusal must also carry a non-empty message.
		assertFalse(login.getString("message").isEmpty());
	}

	@Test
	public void takenEmailIsRefused() throws Exception {
		userFunction.registerUserTest("Cy", "", "cy", "", "", "", "1930-01-01", "cy@example.org", "secret", "");

		JSONObject again = userFunction.registerUserTest("Cy", "", "cy2", "", "", "", "1930-01-01", "cy@example.org", "other", "");
		assertNotEquals(101, again.getInt("success"));
	}
}
