/*
 * Part of the stand-in for the app's backend server (see StubServer): the account endpoints, i.e.
 * registration, log-in (password), profile, favourite businesses, GCM registration id, log-out.
 */
package stubserver;

import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Accounts {

	private Accounts() {
	}

	static void addTo(Map<String, StubServer.Endpoint> endpoints) {
		endpoints.put("register_mobile_page1", Accounts::register);
		endpoints.put("cloginmobile", Accounts::login);
		endpoints.put("getUserProfile", Accounts::profile);
		endpoints.put("getUserFavouriteBusinessJSON", Accounts::favouriteBusinesses);
		endpoints.put("sendRegId", Accounts::sendRegId);
		endpoints.put("logoutMobile", Accounts::logout);
	}

	/**
	 * Fields firstname, lastname, username, country, city, gender, dateOfBirth, email, password,
	 * confirmedPassword. 101 with "user" (and a token: the new user is logged in); 0 with a
	 * "message" when the e-mail address or password is missing or the e-mail address or
	 * username is taken.
	 */
	private static JsonObject register(Request request) {
		String email = request.get("email").trim();
		String username = request.get("username").trim();
		if (email.isEmpty() || request.get("password").isEmpty()) {
			return StubServer.failure(0, "Please enter an e-mail address and a password");
		}
		for (Data.User other : Data.users.values()) {
			if (other.email.equalsIgnoreCase(email)) {
				return StubServer.failure(0, "This e-mail address is already registered");
			}
			if (!username.isEmpty() && other.username.equalsIgnoreCase(username)) {
				return StubServer.failure(0, "This username is already taken");
			}
		}
		Data.User user = new Data.User();
		user.id = Data.newId();
		user.firstName = request.get("firstname").trim();
		user.lastName = request.get("lastname").trim();
		user.username = username;
		user.email = email;
		user.password = request.get("password");
		user.country = request.get("country");
		user.city = request.get("city");
		user.gender = request.get("gender");
		user.dateOfBirth = request.get("dateOfBirth");
		Data.users.put(user.id, user);
		JsonObject reply = StubServer.success(101);
		reply.add("user", userJson(user, Data.newToken(user)));
		return reply;
	}

	/**
	 * Fields username (an e-mail address or username) and password. 202 with "user" and a new
	 * token when the password is the stored one; else 0 with a "message".
	 */
	private static JsonObject login(Request request) {
		Data.User user = Data.userByLogin(request.get("username").trim());
		if (user == null || !user.password.equals(request.get("password"))) {
			return StubServer.failure(0, "Incorrect e-mail address or password");
		}
		JsonObject reply = StubServer.success(202);
		reply.add("user", userJson(user, Data.newToken(user)));
		return reply;
	}

	/** Fields user, token, userId. The profile of userId, in ProfileClass's field names. */
	private static JsonObject profile(Request request) {
		if (request.user() == null) {
			return notLoggedIn();
		}
		Data.User user = Data.users.get(request.get("userId"));
		if (user == null) {
			return StubServer.failure(0, "No such profile");
		}
		JsonObject profile = profileJson(user);
		profile.addProperty("Email", user.email);
		profile.addProperty("Gender", user.gender);
		profile.addProperty("DateOfBirth", user.dateOfBirth);
		JsonArray friends = new JsonArray();
		for (Data.Friendship friendship : Data.friendshipsOf(user)) {
			friends.add(profileJson(Data.users.get(friendship.friendId)));
		}
		profile.add("Friends", friends);
		JsonArray groups = new JsonArray();
		for (Data.Group group : Data.groupsOf(user)) {
			JsonObject json = new JsonObject();
			json.addProperty("GroupId", group.id);
			json.addProperty("GroupName", group.name);
			json.addProperty("GroupCreatorProfileId", group.creatorId);
			groups.add(json);
		}
		profile.add("Groups", groups);
		return profile;
	}

	/** Fields user, token, consumerAlroraId, userId. "favJSON": the user's favourite businesses. */
	private static JsonObject favouriteBusinesses(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return notLoggedIn();
		}
		JsonArray favourites = new JsonArray();
		for (Data.Favourite favourite : Data.favourites) {
			if (favourite.userId.equals(user.id)) {
				JsonObject json = new JsonObject();
				json.addProperty("BusinessName", favourite.businessName);
				json.addProperty("BusinessAlroraId", favourite.businessId);
				json.addProperty("FavouriteId", favourite.id);
				json.addProperty("BusinessType", favourite.businessType);
				favourites.add(json);
			}
		}
		JsonObject reply = StubServer.success(101);
		reply.add("favJSON", favourites);
		return reply;
	}

	/** Fields user, token, regId. 101 once the id is stored for the user. */
	private static JsonObject sendRegId(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return notLoggedIn();
		}
		user.regId = request.get("regId");
		return StubServer.success(101);
	}

	/** Fields user, token, regId. 101: the token is taken back and the registration id dropped. */
	private static JsonObject logout(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return notLoggedIn();
		}
		Data.tokens.remove(request.get("token"));
		if (user.regId.equals(request.get("regId"))) {
			user.regId = "";
		}
		return StubServer.success(101);
	}

	/** The reply to a request whose user and token don't match a log-in. */
	static JsonObject notLoggedIn() {
		return StubServer.failure(0, "Please log in again");
	}

	/** "user" of the log-in and registration replies, as LoginActivity and the register callers read it. */
	private static JsonObject userJson(Data.User user, String token) {
		JsonObject json = new JsonObject();
		json.addProperty("name", user.name());
		json.addProperty("email", user.email);
		json.addProperty("consumerAlroraId", user.id);
		json.addProperty("token", token);
		json.addProperty("companyId", user.companyId);
		json.addProperty("loginChannel", "alrora");
		return json;
	}

	/** The fields of a profile that friends' lists show too. */
	static JsonObject profileJson(Data.User user) {
		JsonObject json = new JsonObject();
		json.addProperty("ProfileId", user.id);
		json.addProperty("FirstName", user.firstName);
		json.addProperty("LastName", user.lastName);
		json.addProperty("City", user.city);
		json.addProperty("Country", user.country);
		return json;
	}
}
