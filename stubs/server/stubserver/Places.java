/*
 * Part of the stand-in for the app's backend server (see StubServer): cities, place search and categories, favourites and trending, the restaurant, store and travel-agent pages and what is done there.
 *
 * The places and cities come from the catalogue's "places" and "cities" sections; each place is
 * its profile in the field names of RestaurantRetailerProfile (BusinessType "1"), RetailerProfile
 * ("2") or TravelRetailerProfile ("3"). Check-ins, recommendations and reviews are stored as feed
 * entries, ratings as Data.Rating; profiles and trending lists are computed from them.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class Places {

	/** Results per page of getSearchResultsJSON (SearchResultsPage loads more after 15 rows). */
	private static final int SEARCH_PAGE_SIZE = 15;

	/** The six result lists of a place search, in the order the places are ranked into pages. */
	private static final String[] RESULT_LISTS = { "Retail", "RestaurantRetail", "TravelRetail", "RetailSecondary",
			"RestaurantRetailSecondary", "TravelRetailSecondary" };

	private Places() {
	}

	static void addTo(Map<String, StubServer.Endpoint> endpoints) {
		endpoints.put("getLocationSearchMobileJSON", Places::locationSearch);
		endpoints.put("getSearchResultsJSON", Places::searchResults);
		endpoints.put("getRestaurantSearchResultsJSON", Places::categorySearchResults);
		endpoints.put("getTravelSearchResultsJSON", Places::categorySearchResults);
		endpoints.put("getRetailSearchResultsJSON", Places::categorySearchResults);
		endpoints.put("getRestaurantProfileJSON", request -> profile(request, request.get("RestaurantAlroraId"), "1"));
		endpoints.put("getRetailerProfileJSON", request -> profile(request, request.get("RetailerAlroraId"), "2"));
		endpoints.put("getTravelRetailerProfileJSON", request -> profile(request, request.get("TravelRetailerAlroraId"), "3"));
		endpoints.put("addUserFavouriteBusinessJSON", Places::addFavourite);
		endpoints.put("deleteFav", Places::deleteFavourite);
		endpoints.put("getTrendingListMobile", Places::trending);
		endpoints.put("addUserStoreRecommendation",
				request -> post(request, "RecommendStoreClassJSON", "getRecommendStoreNewsFeedJSON", false));
		endpoints.put("addGroupStoreRecommendation",
				request -> post(request, "GroupRecommendStoreClassJSON", "getGroupRecommendStoreNewsFeedJSON", true));
		endpoints.put("addUserCheckin", request -> post(request, "CheckinJSON", "getCheckInNewsFeedJSON", false));
		endpoints.put("addGroupCheckin", request -> post(request, "GroupCheckinJSON", "getGroupCheckInNewsFeedJSON", true));
		endpoints.put("addUserItemInStoreRecommendation",
				request -> post(request, "RecommendIteminStoreClassJSON", "getRecommendItemInStoreNewsFeedJSON", false));
		endpoints.put("addGroupItemInStoreRecommendation", request -> post(request, "GroupRecommendIteminStoreClassJSON",
				"getGroupRecommendItemInStoreNewsFeedJSON", true));
		endpoints.put("addUserBusinessReview",
				request -> post(request, "ReviewBusinessClassJSON", "getReviewBusinessNewsFeedJSON", false));
		endpoints.put("addUserBusinessRatingJSON", Places::addRating);
	}

	/**
	 * Field LocationQuery (sent without a log-in). "searchResults": the catalogue's cities whose
	 * name contains the query, each {City, State, Country, CountryCode}.
	 */
	private static JsonObject locationSearch(Request request) {
		String query = request.get("LocationQuery").trim().toLowerCase(Locale.ROOT);
		JsonArray found = new JsonArray();
		for (JsonElement city : Catalogue.section("cities")) {
			if (!query.isEmpty() && city.getAsJsonObject().get("City").getAsString().toLowerCase(Locale.ROOT).contains(query)) {
				found.add(city);
			}
		}
		JsonObject reply = StubServer.success(101);
		reply.add("searchResults", found);
		return reply;
	}

	/**
	 * Fields SearchQuery, City, pageNo. Page pageNo (15 places) of the city's places whose name
	 * contains the query, then those whose cuisines, type or suburb do ("...Secondary"), in the
	 * six lists RESULT_LISTS; 0 with a "message" and no lists when nothing matches.
	 */
	private static JsonObject searchResults(Request request) {
		List<JsonObject> places = new ArrayList<JsonObject>();
		for (JsonElement place : Catalogue.section("places")) {
			if (inCity(place.getAsJsonObject(), request.get("City"))) {
				places.add(place.getAsJsonObject());
			}
		}
		return resultPage(places, request.get("SearchQuery"), Integer.parseInt(request.get("pageNo")), SEARCH_PAGE_SIZE);
	}

	/**
	 * Fields SearchQuery, City, State, Country, pageNo, resultsPerPage, searchType. The city's
	 * places of one category, matched and paged as by getSearchResultsJSON, with "pageNo" echoed.
	 * searchType: 1 restaurants, 2 fast food, 3 bars, 4 cafés; 5 travel, 6 travel agents, 7 travel
	 * providers, 8 online booking; 9 stores, 10 online stores.
	 */
	private static JsonObject categorySearchResults(Request request) {
		int searchType = Integer.parseInt(request.get("searchType"));
		List<JsonObject> places = new ArrayList<JsonObject>();
		for (JsonElement element : Catalogue.section("places")) {
			JsonObject place = element.getAsJsonObject();
			if (inCity(place, request.get("City")) && inCategory(place, searchType)) {
				places.add(place);
			}
		}
		JsonObject reply = resultPage(places, request.get("SearchQuery"), Integer.parseInt(request.get("pageNo")),
				Integer.parseInt(request.get("resultsPerPage")));
		reply.addProperty("pageNo", request.get("pageNo"));
		return reply;
	}

	/**
	 * Fields user, token (when logged in), the place's id, ProfileId. The place's profile with
	 * what was stored about it: "Reviews" (newest first) and "ReviewsFriends" (those by the user
	 * and the user's friends), and for a restaurant the average ratings, "FriendsRating" (the
	 * user's and friends' ratings), "TopRecoItems" [itemName, DBItemId, RecoSource, count] from
	 * the shared menu items, and "UserLike" 1 when it is one of the user's favourites. 0 with a
	 * "message" when there is no such place of that type.
	 */
	private static JsonObject profile(Request request, String placeId, String businessType) {
		JsonObject place = place(placeId);
		if (place == null || !place.get("BusinessType").getAsString().equals(businessType)) {
			return StubServer.failure(0, "No such place");
		}
		Data.User user = request.user();
		List<String> circle = new ArrayList<String>();
		if (user != null) {
			circle.add(user.id);
			for (Data.Friendship friendship : Data.friendshipsOf(user)) {
				circle.add(friendship.friendId);
			}
		}
		JsonObject profile = place.deepCopy();
		JsonArray reviews = new JsonArray();
		JsonArray friendsReviews = new JsonArray();
		for (int i = Data.feed.size() - 1; i >= 0; i--) {
			Data.FeedItem item = Data.feed.get(i);
			if (item.section.equals("getReviewBusinessNewsFeedJSON") && placeId.equals(stringOf(item.json, "BusinessAlroraId"))) {
				reviews.add(item.json);
				if (circle.contains(item.posterId)) {
					friendsReviews.add(item.json);
				}
			}
		}
		profile.add("Reviews", reviews);
		profile.add("ReviewsFriends", friendsReviews);
		JsonArray likes = new JsonArray();
		int userLike = 0;
		for (Data.Favourite favourite : Data.favourites) {
			if (favourite.businessId.equals(placeId)) {
				likes.add(favourite.userId);
				if (user != null && favourite.userId.equals(user.id)) {
					userLike = 1;
				}
			}
		}
		profile.add("LikeProfileIds", likes);
		if (businessType.equals("1")) {
			profile.addProperty("UserLike", userLike);
			addRatings(profile, placeId, circle);
			profile.add("TopRecoItems", topItems(placeId));
		}
		return profile;
	}

	/**
	 * Fields user, token, BusinessAlroraId, userId. "successCode" 101 with the new "favId", 303
	 * when the place already is one of the user's favourites.
	 */
	private static JsonObject addFavourite(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		JsonObject place = place(request.get("BusinessAlroraId"));
		if (place == null) {
			return StubServer.failure(0, "No such place");
		}
		for (Data.Favourite favourite : Data.favourites) {
			if (favourite.userId.equals(user.id) && favourite.businessId.equals(request.get("BusinessAlroraId"))) {
				JsonObject reply = StubServer.failure(0, "Already a favourite");
				reply.addProperty("successCode", 303);
				return reply;
			}
		}
		Data.Favourite favourite = new Data.Favourite();
		favourite.id = Data.newId();
		favourite.userId = user.id;
		favourite.businessId = request.get("BusinessAlroraId");
		favourite.businessName = nameOf(place);
		favourite.businessType = place.get("BusinessType").getAsString();
		Data.favourites.add(favourite);
		JsonObject reply = StubServer.success(101);
		reply.addProperty("successCode", 101);
		reply.addProperty("favId", favourite.id);
		return reply;
	}

	/** Fields user, token, FavId. "successCode" 101 once the user's favourite is removed, else 0. */
	private static JsonObject deleteFavourite(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		for (Data.Favourite favourite : Data.favourites) {
			if (favourite.id.equals(request.get("FavId")) && favourite.userId.equals(user.id)) {
				Data.favourites.remove(favourite);
				JsonObject reply = StubServer.success(101);
				reply.addProperty("successCode", 101);
				return reply;
			}
		}
		JsonObject reply = StubServer.failure(0, "No such favourite");
		reply.addProperty("successCode", 0);
		return reply;
	}

	/**
	 * Field city. "cityStr": a string holding rows [name, suburb, name, BusinessType, id, rank] of
	 * the city's restaurants that were checked in at or recommended, rank 1 the most often; the
	 * media rows ("musicStr", "bookStr", "tvStr", "movieStr") come from Media.addTrending.
	 */
	private static JsonObject trending(Request request) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Data.FeedItem item : Data.feed) {
			if (item.section.equals("getCheckInNewsFeedJSON") || item.section.equals("getGroupCheckInNewsFeedJSON")
					|| item.section.equals("getRecommendStoreNewsFeedJSON")
					|| item.section.equals("getGroupRecommendStoreNewsFeedJSON")) {
				JsonObject place = place(stringOf(item.json, "BusinessAlroraId"));
				if (place != null && place.get("BusinessType").getAsString().equals("1") && inCity(place, request.get("city"))) {
					String id = place.get("RestaurantAlroraId").getAsString();
					counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
				}
			}
		}
		List<String> ranked = new ArrayList<String>(counts.keySet());
		ranked.sort((a, b) -> counts.get(b) - counts.get(a));
		JsonArray rows = new JsonArray();
		for (int i = 0; i < ranked.size(); i++) {
			JsonObject place = place(ranked.get(i));
			JsonArray row = new JsonArray();
			row.add(nameOf(place));
			row.add(place.get("Suburb").getAsString());
			row.add(nameOf(place));
			row.add("1");
			row.add(ranked.get(i));
			row.add(Integer.toString(i + 1));
			rows.add(row);
		}
		JsonObject reply = StubServer.success(101);
		reply.addProperty("cityStr", rows.toString());
		Media.addTrending(reply);
		return reply;
	}

	/**
	 * Fields user, token and jsonField: a check-in, recommendation or review of a place in the
	 * field names of the app's notification classes; to a group (GroupId: one of the user's
	 * groups, or a friendship id for a friend) when toGroup. 101 once it is stored as a feed entry
	 * of section, with the uploader, time and ids filled in; 0 for an unknown place or group.
	 */
	private static JsonObject post(Request request, String jsonField, String section, boolean toGroup) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		JsonObject json = JsonParser.parseString(request.get(jsonField)).getAsJsonObject();
		JsonObject place = place(stringOf(json, "BusinessAlroraId"));
		if (place == null) {
			return StubServer.failure(0, "No such place");
		}
		String groupId = null;
		if (toGroup) {
			groupId = stringOf(json, "GroupId");
			String groupName = groupName(user, groupId);
			if (groupName == null) {
				return StubServer.failure(0, "No such group or friend");
			}
			json.addProperty("GroupName", groupName);
		}
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		json.addProperty("BusinessName", nameOf(place));
		json.addProperty("UploaderProfileId", user.id);
		json.addProperty("UploaderName", user.name());
		json.addProperty("Time", format.format(now));
		json.addProperty("LastModifiedTime", now.getTime());
		json.add("Comments", new JsonArray());
		json.add("LikesProfileIds", new JsonArray());
		Data.FeedItem item = Data.addFeedItem(section, user.id, groupId, json);
		json.addProperty("MessageId", item.id);
		return StubServer.success(101);
	}

	/**
	 * Fields user, token, userId, addUserBusinessRatingJSON {overallRatingUser,
	 * ambienceRatingUser, foodRatingUser, serviceRatingUser, funRatingUser, RaterAlroraId,
	 * BusinessAlroraId}. 101 once it is the user's rating of the place (replacing an earlier one).
	 */
	private static JsonObject addRating(Request request) {
		Data.User user = request.user();
		if (user == null) {
			return Accounts.notLoggedIn();
		}
		JsonObject json = JsonParser.parseString(request.get("addUserBusinessRatingJSON")).getAsJsonObject();
		String placeId = stringOf(json, "BusinessAlroraId");
		if (place(placeId) == null) {
			return StubServer.failure(0, "No such place");
		}
		Data.ratings.removeIf(rating -> rating.userId.equals(user.id) && rating.businessId.equals(placeId));
		Data.Rating rating = new Data.Rating();
		rating.userId = user.id;
		rating.businessId = placeId;
		rating.overall = json.get("overallRatingUser").getAsDouble();
		rating.ambience = json.get("ambienceRatingUser").getAsDouble();
		rating.food = json.get("foodRatingUser").getAsDouble();
		rating.service = json.get("serviceRatingUser").getAsDouble();
		rating.fun = json.get("funRatingUser").getAsDouble();
		rating.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Data.ratings.add(rating);
		return StubServer.success(101);
	}

	/**
	 * The page of places matching the query (all of them for an empty one), in RESULT_LISTS; a
	 * refusal without the lists when nothing matches at all.
	 */
	private static JsonObject resultPage(List<JsonObject> places, String query, int pageNo, int perPage) {
		String wanted = query.trim().toLowerCase(Locale.ROOT);
		Map<String, List<JsonObject>> lists = new LinkedHashMap<String, List<JsonObject>>();
		for (String list : RESULT_LISTS) {
			lists.put(list, new ArrayList<JsonObject>());
		}
		for (JsonObject place : places) {
			String kind = place.get("BusinessType").getAsString().equals("1") ? "RestaurantRetail"
					: place.get("BusinessType").getAsString().equals("2") ? "Retail" : "TravelRetail";
			if (nameOf(place).toLowerCase(Locale.ROOT).contains(wanted)) {
				lists.get(kind).add(place);
			} else if (describes(place, wanted)) {
				lists.get(kind + "Secondary").add(place);
			}
		}
		List<String> order = new ArrayList<String>();
		List<JsonObject> ranked = new ArrayList<JsonObject>();
		for (String list : RESULT_LISTS) {
			for (JsonObject place : lists.get(list)) {
				order.add(list);
				ranked.add(place);
			}
		}
		if (ranked.isEmpty() && pageNo == 1) {
			return StubServer.failure(0, "No results found");
		}
		JsonObject reply = new JsonObject();
		for (String list : RESULT_LISTS) {
			reply.add(list, new JsonArray());
		}
		for (int i = (pageNo - 1) * perPage; i < Math.min(ranked.size(), pageNo * perPage); i++) {
			reply.getAsJsonArray(order.get(i)).add(ranked.get(i));
		}
		return reply;
	}

	/** Whether the place's cuisines, type or suburb contain the (lower-case) query. */
	private static boolean describes(JsonObject place, String wanted) {
		List<String> words = new ArrayList<String>();
		words.add(stringOf(place, "Suburb"));
		words.add(stringOf(place, "RetailerType"));
		if (place.has("Cuisines")) {
			for (JsonElement cuisine : place.getAsJsonArray("Cuisines")) {
				words.add(cuisine.getAsString());
			}
		}
		for (String word : words) {
			if (word.toLowerCase(Locale.ROOT).contains(wanted)) {
				return true;
			}
		}
		return false;
	}

	private static boolean inCategory(JsonObject place, int searchType) {
		String type = place.get("BusinessType").getAsString();
		switch (searchType) {
		case 1:
			return type.equals("1");
		case 2:
			return type.equals("1") && place.get("IsFastFoodFlag").getAsInt() == 1;
		case 3:
			return type.equals("1") && place.get("RestaurantHasBarFlag").getAsInt() == 1;
		case 4:
			return type.equals("1") && place.get("IsCafeFlag").getAsInt() == 1;
		case 5:
			return type.equals("3");
		case 6:
			return type.equals("3") && place.get("isTravelAgentFlag").getAsInt() == 1;
		case 7:
			return type.equals("3") && place.get("isTravelProviderFlag").getAsInt() == 1;
		case 8:
			return type.equals("3") && place.get("HasOnlineBooking").getAsInt() == 1;
		case 9:
			return type.equals("2");
		case 10:
			return type.equals("2") && place.get("HasEcommerceStoreFlag").getAsInt() == 1;
		default:
			return false;
		}
	}

	/**
	 * Puts into a restaurant's profile the averages of all its ratings and "FriendsRating": the
	 * ratings by the users of circle, as RatingBase.
	 */
	private static void addRatings(JsonObject profile, String placeId, List<String> circle) {
		double[] sums = new double[5];
		int count = 0;
		JsonArray friendsRatings = new JsonArray();
		for (Data.Rating rating : Data.ratings) {
			if (rating.businessId.equals(placeId)) {
				count++;
				sums[0] += rating.overall;
				sums[1] += rating.ambience;
				sums[2] += rating.food;
				sums[3] += rating.service;
				sums[4] += rating.fun;
				if (circle.contains(rating.userId)) {
					JsonObject json = new JsonObject();
					json.addProperty("RaterAlroraId", rating.userId);
					json.addProperty("RaterName", Data.users.get(rating.userId).name());
					json.addProperty("RatingDate", rating.date);
					json.addProperty("OverallRating", rating.overall);
					json.addProperty("AmbienceRating", rating.ambience);
					json.addProperty("FoodRating", rating.food);
					json.addProperty("ServiceRating", rating.service);
					json.addProperty("FunRating", rating.fun);
					friendsRatings.add(json);
				}
			}
		}
		String[] names = { "OverallRating", "AmbienceRating", "FoodRating", "ServiceRating", "FunRating" };
		for (int i = 0; i < names.length; i++) {
			profile.addProperty(names[i], count == 0 ? 0 : sums[i] / count);
		}
		profile.add("FriendsRating", friendsRatings);
	}

	/** Rows [itemName, DBItemId, RecoSource, count] of the restaurant's shared menu items, most shared first. */
	private static JsonArray topItems(String placeId) {
		Map<String, JsonArray> rows = new LinkedHashMap<String, JsonArray>();
		for (Data.FeedItem item : Data.feed) {
			if ((item.section.equals("getRecommendItemInStoreNewsFeedJSON")
					|| item.section.equals("getGroupRecommendItemInStoreNewsFeedJSON"))
					&& placeId.equals(stringOf(item.json, "BusinessAlroraId")) && stringOf(item.json, "EventId").isEmpty()
					&& !stringOf(item.json, "ItemName").isEmpty()) {
				String name = stringOf(item.json, "ItemName");
				JsonArray row = rows.get(name);
				if (row == null) {
					row = new JsonArray();
					row.add(name);
					row.add(stringOf(item.json, "DBItemId"));
					row.add(stringOf(item.json, "RecoSource"));
					row.add("0");
					rows.put(name, row);
				}
				row.set(3, new JsonPrimitive(Integer.toString(Integer.parseInt(row.get(3).getAsString()) + 1)));
			}
		}
		List<JsonArray> ranked = new ArrayList<JsonArray>(rows.values());
		ranked.sort((a, b) -> Integer.parseInt(b.get(3).getAsString()) - Integer.parseInt(a.get(3).getAsString()));
		JsonArray top = new JsonArray();
		for (JsonArray row : ranked) {
			top.add(row);
		}
		return top;
	}

	/** The name the app shows for a group id the user may post to: a group's or a friend's; null if neither. */
	private static String groupName(Data.User user, String groupId) {
		for (Data.Group group : Data.groupsOf(user)) {
			if (group.id.equals(groupId)) {
				return group.name;
			}
		}
		for (Data.Friendship friendship : Data.friendshipsOf(user)) {
			if (friendship.id.equals(groupId)) {
				return Data.users.get(friendship.friendId).name();
			}
		}
		return null;
	}

	/** The catalogue's place of this id, or null. */
	static JsonObject place(String id) {
		for (JsonElement element : Catalogue.section("places")) {
			JsonObject place = element.getAsJsonObject();
			if (!id.isEmpty() && (id.equals(stringOf(place, "RestaurantAlroraId")) || id.equals(stringOf(place, "RetailerAlroraId")))) {
				return place;
			}
		}
		return null;
	}

	static String nameOf(JsonObject place) {
		return place.has("RestaurantName") ? place.get("RestaurantName").getAsString() : place.get("RetailerName").getAsString();
	}

	private static boolean inCity(JsonObject place, String city) {
		return place.get("City").getAsString().equalsIgnoreCase(city.trim());
	}

	/** A string member, "" when it is missing or null. */
	private static String stringOf(JsonObject json, String name) {
		return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
	}
}
