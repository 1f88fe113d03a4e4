/*
 * Part of the stand-in for the app's backend server (see StubServer): one request's form fields,
 * and the user whose log-in token it carries.
 */
package stubserver;

import java.util.Map;

final class Request {

	private final Map<String, String> form;

	Request(Map<String, String> form) {
		this.form = form;
	}

	/** A form field, "" when it was not sent. */
	String get(String name) {
		String value = form.get(name);
		return value == null ? "" : value;
	}

	/**
	 * The user named by the "user" field, when the "token" field is a token the server issued to
	 * that user at log-in or registration and has not taken back at log-out; otherwise null.
	 */
	Data.User user() {
		String owner = Data.tokens.get(get("token"));
		if (owner == null || !owner.equals(get("user"))) {
			return null;
		}
		return Data.users.get(owner);
	}
}
