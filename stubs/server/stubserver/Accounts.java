/*
 * Part of the stand-in for the app's backend server (see StubServer): the account endpoints, i.e.
 * registration, log-in (password, Facebook, Slack), profile and its edits, password change,
 * favourite businesses, contacts matching and referrals, GCM registration id, log-out.
 */
package stubserver;

import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
		endpoints.put("loginFacebook", Accounts::loginFacebook);
		endpoints.put("loginSlackMobile", Accounts::loginSlack);
		endpoints.put("friendEmailIds", Accounts::registeredFriends);
		endpoints.put("sendReferral", Accounts::sendReferral);
		endpoints.put("edit_profile_mobile", Accounts::editProfile);
		endpoints.put("setUserChangePassword", Accounts::changePassword);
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

	/**
	 * Field facebook_access_token. 101 with "user" and a new token: the account kept for this
	 * token, made on its first use (Facebook's servers, which would name the person, can't be had).
	 */
	private static JsonObject loginFacebook(Request request) {
		String accessToken = request.get("facebook_access_token");
		if (accessToken.isEmpty()) {
			return StubServer.failure(0, "Facebook did not sign you in");
		}
		return outsideLogin(Data.facebookUsers, accessToken, "Facebook user", "facebook");
	}

	/** Field code (Slack's authorisation code). 101 with "user" and a new token, as loginFacebook. */
	private static JsonObject loginSlack(Request request) {
		String code = request.get("code");
		if (code.isEmpty()) {
			return StubServer.failure(0, "Slack did not sign you in");
		}
		return outsideLogin(Data.slackUsers, code, "Slack user", "slack");
	}

	/** Logs in the account kept under key, making it first when there is none. */
	private static JsonObject outsideLogin(Map<String, String> accounts, String key, String name, String channel) {
		Data.User user = Data.users.get(accounts.get(key));
		if (user == null) {
			user = new Data.User();
			user.id = Data.newId();
			user.firstName = name;
			user.lastName = "";
			user.username = "";
			user.email = "";
			user.password = UUID.randomUUID().toString();
			user.country = "";
			user.city = "";
			user.gender = "";
			user.dateOfBirth = "";
			Data.users.put(user.id, user);
			accounts.put(key, user.id);
		}
		JsonObject reply = StubServer.success(101);
		JsonObject json = userJson(user, Data.newToken(user));
		json.addProperty("loginChannel", channel);
		reply.add("user", json);
		return reply;
	}

	/**
	 * Fields user, token, friendEmailIds (a JSON array of e-mail addresses). "jArray": the other
	 * registered users with one of these addresses, each {name, consumerAlroraId}.
	 */
	private static JsonObject registeredFriends(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return notLoggedIn();
		}
		JsonArray emails = JsonParser.parseString(request.get("friendEmailIds")).getAsJsonArray();
		JsonArray found = new JsonArray();
		for (Data.User other : Data.users.values()) {
			for (JsonElement email : emails) {
				if (other != user && !other.email.isEmpty() && other.email.equalsIgnoreCase(email.getAsString())) {
					JsonObject json = new JsonObject();
					json.addProperty("name", other.name());
					json.addProperty("consumerAlroraId", other.id);
					found.add(json);
					break;
				}
			}
		}
		JsonObject reply = StubServer.success(101);
		reply.add("jArray", found);
		return reply;
	}

	/** Fields user, token, friendEmailId. 202 once the invitation is stored; 0 for an empty address. */
	private static JsonObject sendReferral(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return notLoggedIn();
		}
		String email = request.get("friendEmailId").trim();
		if (email.isEmpty()) {
			return StubServer.failure(0, "Please enter an e-mail address");
		}
		Data.Referral referral = new Data.Referral();
		referral.userId = user.id;
		referral.email = email;
		Data.referrals.add(referral);
		return StubServer.success(202);
	}

	/**
	 * setUserEditProfile's multipart request (no tag field: named by its path). Fields country,
	 * city, imageSuccessCode, user, token (and a picture, which is not kept). 101 once stored.
	 */
	private static JsonObject editProfile(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return notLoggedIn();
		}
		user.city = request.get("city").trim();
		user.country = request.get("country").trim();
		return StubServer.success(101);
	}

	/**
	 * Fields user, token, oldpassword, newpassword, confirmnewpassword. 202 with a new "token"
	 * (the old ones are taken back); 404 when the old password is wrong, 303 when the new ones
	 * differ, 101 when the new one is empty.
	 */
	private static JsonObject changePassword(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return notLoggedIn();
		}
		if (!user.password.equals(request.get("oldpassword"))) {
			return StubServer.failure(404, "You entered the wrong password");
		}
		if (!request.get("newpassword").equals(request.get("confirmnewpassword"))) {
			return StubServer.failure(303, "New passwords don't match");
		}
		if (request.get("newpassword").isEmpty()) {
			return StubServer.failure(101, "Please enter a new password");
		}
		user.password = request.get("newpassword");
		Data.tokens.values().removeIf(user.id::equals);
		JsonObject reply = StubServer.success(202);
		reply.addProperty("token", Data.newToken(user));
		return reply;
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
