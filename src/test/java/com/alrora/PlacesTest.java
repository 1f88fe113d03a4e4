/*
 * Robolectric tests that drive the places screens end to end. They move from the check-in page to
 * search results and then to restaurant, store and travel-agent pages, and check what the UI shows
 * and what the server later returns. Most tests share one pattern: log in, mark the tours as seen,
 * build an activity, act on a view, settle, then build the next activity from the intent the
 * previous one started. Private helpers find views by their shown text, open result pages and hold
 * background tasks, so a test can check the screen before any network answer arrives.
 */
package com.alrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.gson.Gson;

import alrora.social.notifications.CheckInBusiness;

import com.alrora.library.DatabaseHandler;
import com.alrora.library.SessionTest;
import com.alrora.library.UserFunctions;

import stubserver.FeedsRecords;
import stubserver.StubServer;

/** The places screens: city, place search, the place pages and what is done there. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

	/**
	 * Runs once before any test of the class, so every test talks to the same server.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	/**
	 * The Japanese case runs on the same page after Paris, so it also shows that a second pick
	 * replaces the first label.
	 */
	@Test
	public void pickingACityStoresItAndShowsIt() throws Exception {
		// Each test logs in a user of its own, so favourites, check-ins and feeds from other tests
		// never show up in its assertions.
		SessionTest.logIn("cora.places", "cora.places@example.org");
		toursSeen();
		// setup() takes the activity through create, start and resume, so its views exist and can
		// be found right away.
		CheckinPage page = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();

		pickCity(page, "pari");

		// The city is checked twice: the name stored in the local database, and the label with its
		// country on the page.
		assertEquals("Paris", new DatabaseHandler(page).getCity());
		assertEquals("Paris, France", ((TextView) page.findViewById(R.id.tv_user_location)).getText().toString());
		// in Japanese the city is transliterated and the country named in Japanese
		Locale before = Locale.getDefault();
		// Locale.setDefault is JVM-wide, so it must be restored in finally even if pickCity
		// throws, or later tests would run in Japanese.
		Locale.setDefault(Locale.JAPANESE);
		try {
			pickCity(page, "toky");
		} finally {
			Locale.setDefault(before);
		}
		// Read after the locale is restored, which shows the label keeps the text it got while
		// Japanese was the default.
		assertEquals("ときょ, 日本", ((TextView) page.findViewById(R.id.tv_user_location)).getText().toString());
	}

	/**
	 * Results load a page at a time, and scrolling to the bottom of the list asks for the next
	 * page.
	 */
	@Test
	public void searchingByNameListsThePlacesPageByPage() throws Exception {
		SessionTest.logIn("dora.places", "dora.places@example.org");
		toursSeen();
		CheckinPage page = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();

		((EditText) page.findViewById(R.id.checkin_restaurant_string)).setText("cafe");
		page.findViewById(R.id.checkin_search_button).performClick();
		Start.settle();
		// The search button only starts the results activity by intent; the test builds that
		// activity itself from the recorded intent.
		Intent shown = shadowOf(page).getNextStartedActivity();
		SearchResultsPage results = Robolectric.buildActivity(SearchResultsPage.class, shown).setup().get();
		LinearLayout rows = (LinearLayout) results.findViewById(R.id.search_restaurant_ll_display);
		// The first page holds 15 rows.
		assertEquals(15, rows.getChildCount());
		assertEquals("Cafe Supply Co", nameIn(rows.getChildAt(0)));
		assertEquals("Cafe Mission Bay", nameIn(rows.getChildAt(1)));

		ScrollView scroll = (ScrollView) results.findViewById(R.id.scrollView1);
		// Scrolling to the bottom of the ScrollView's only child is what triggers loading more
		// rows.
		scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
		Start.settle();

		// The second page adds 2 rows, 15 + 2 = 17, so the last row is at index 16.
		assertEquals(17, rows.getChildCount());
		assertEquals("Presidio Social", nameIn(rows.getChildAt(16)));
	}

	/**
	 * A category button opens SearchResultsPageNew. Typing a name there and searching opens
	 * another SearchResultsPageNew, whose next page must still be filtered by that name.
	 */
	@Test
	public void aCategorySearchedAgainByNameKeepsTheNameForMore() throws Exception {
		SessionTest.logIn("edna.places", "edna.places@example.org");
		toursSeen();
		CheckinPage page = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();

		page.findViewById(R.id.checkin_cafe_button).performClick();
		Start.settle();
		SearchResultsPageNew cafes = Robolectric.buildActivity(SearchResultsPageNew.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		// The category search alone also returns a first page of 15 rows.
		assertEquals(15, ((LinearLayout) cafes.findViewById(R.id.search_restaurant_ll_display)).getChildCount());

		((EditText) cafes.findViewById(R.id.editText1)).setText("cafe");
		cafes.findViewById(R.id.imageButton1).performClick();
		Start.settle();
		SearchResultsPageNew named = Robolectric.buildActivity(SearchResultsPageNew.class,
				shadowOf(cafes).getNextStartedActivity()).setup().get();
		LinearLayout rows = (LinearLayout) named.findViewById(R.id.search_restaurant_ll_display);
		assertEquals(15, rows.getChildCount());
		ScrollView scroll = (ScrollView) named.findViewById(R.id.scrollView1);
		scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
		Start.settle();

		// Only one more row arrives this time, 15 + 1 = 16, so the last row is at index 15. The
		// name-filtered second page differs from the one reached from the check-in page.
		assertEquals(16, rows.getChildCount());
		assertEquals("Presidio Social", nameIn(rows.getChildAt(15)));
	}

	/**
	 * Background tasks are held only after the results page has loaded. Otherwise the page's own
	 * loading would be held too.
	 */
	@Test
	public void aResultSharedOnTheProfileIsSentOffTheUIThread() throws Exception {
		SessionTest.logIn("nora.places", "nora.places@example.org");
		toursSeen();
		CheckinPage page = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();
		page.findViewById(R.id.checkin_cafe_button).performClick();
		Start.settle();
		SearchResultsPageNew cafes = Robolectric.buildActivity(SearchResultsPageNew.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		((LinearLayout) cafes.findViewById(R.id.search_restaurant_ll_display)).getChildAt(0).performLongClick();

		// From here on, an AsyncTask started by the share button waits in this list instead of
		// running.
		List<Runnable> background = holdBackgroundTasks();
		buttonOf(ShadowDialog.getLatestDialog(), "Share on your profile").performClick();
		// No toast yet, because the request is held. This proves the click itself did not do the
		// network call on the UI thread.
		assertEquals("the screen waits for no answer", 0, ShadowToast.shownToastCount());
		// Running the held tasks lets the answer reach the screen, and only then does the
		// confirmation toast appear.
		runHeld(background);
		assertEquals("Shared. Thank you!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSearchWithNoResultsSaysSo() throws Exception {
		SessionTest.logIn("fern.places", "fern.places@example.org");
		toursSeen();
		CheckinPage page = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();

		((EditText) page.findViewById(R.id.checkin_restaurant_string)).setText("zzzz");
		page.findViewById(R.id.checkin_search_button).performClick();
		Start.settle();
		SearchResultsPage results = Robolectric.buildActivity(SearchResultsPage.class,
				shadowOf(page).getNextStartedActivity()).setup().get();

		// An empty result shows exactly one text in the list, so the list holds the message and no
		// place rows.
		assertEquals(Arrays.asList("No results found"),
				Start.shownTexts(results.findViewById(R.id.search_restaurant_ll_display)));
	}

	/**
	 * Which activity a result opens depends on the kind of place it is. Rows of one results list
	 * can open a RestaurantPage, a RetailerPage or a TravelRetailerPage.
	 */
	@Test
	public void aResultOpensThePageOfItsKind() throws Exception {
		SessionTest.logIn("gail.places", "gail.places@example.org");
		toursSeen();
		SearchResultsPage cafes = searchFor("cafe");
		LinearLayout rows = (LinearLayout) cafes.findViewById(R.id.search_restaurant_ll_display);

		// Row 1 is the restaurant and row 0 is the store, so the clicks go in that order.
		rows.getChildAt(1).performClick();
		Start.settle();
		RestaurantPage restaurant = Robolectric.buildActivity(RestaurantPage.class,
				shadowOf(cafes).getNextStartedActivity()).setup().get();
		assertEquals("Cafe Mission Bay", ((TextView) restaurant.findViewById(R.id.restaurant_name)).getText().toString());

		rows.getChildAt(0).performClick();
		Start.settle();
		RetailerPage store = Robolectric.buildActivity(RetailerPage.class, shadowOf(cafes).getNextStartedActivity())
				.setup().get();
		assertEquals("Cafe Supply Co", ((TextView) store.findViewById(R.id.retailer_name)).getText().toString());
		// The photos button fills results_display_layout. Its first child is the photo grid.
		store.findViewById(R.id.retailer_photos_button).performClick();
		ViewGroup photos = (ViewGroup) ((ViewGroup) store.findViewById(R.id.results_display_layout)).getChildAt(0);
		assertNotNull(photos.getChildAt(0).findViewById(R.id.iv3));
		// The grid's first row holds a view with id iv3, and the fourth image falls into a second
		// row, so the grid has 2 children.
		assertEquals("its fourth image in a second row", 2, photos.getChildCount());

		((EditText) cafes.findViewById(R.id.editText1)).setText("travel");
		cafes.findViewById(R.id.imageButton1).performClick();
		Start.settle();
		SearchResultsPage travel = Robolectric.buildActivity(SearchResultsPage.class,
				shadowOf(cafes).getNextStartedActivity()).setup().get();
		((LinearLayout) travel.findViewById(R.id.search_restaurant_ll_display)).getChildAt(0).performClick();
		Start.settle();
		TravelRetailerPage agent = Robolectric.buildActivity(TravelRetailerPage.class,
				shadowOf(travel).getNextStartedActivity()).setup().get();
		assertEquals("Bay Travel Agency", ((TextView) agent.findViewById(R.id.retailer_name)).getText().toString());
	}

	/**
	 * Another user first checks in at B121 twice and at B123 once. The place with more check-ins
	 * then leads the trending list of the picked city.
	 */
	@Test
	public void trendingPlacesOfTheCityOpenAndBecomeFavourites() throws Exception {
		SessionTest.logIn("ivan.places", "ivan.places@example.org");
		// These calls run while the first user is logged in, before the second logIn switches the
		// session, so the visits count as someone else's.
		checkIn("B121");
		checkIn("B121");
		checkIn("B123");
		// The returned login JSON carries the consumerAlroraId and token used at the end to ask
		// the server for this user's favourites.
		JSONObject hana = SessionTest.logIn("hana.places", "hana.places@example.org");
		toursSeen();
		CheckinPage page = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();
		pickCity(page, "diego");

		LinearLayout trending = (LinearLayout) page.findViewById(R.id.ll_trends_list);
		assertEquals(Arrays.asList("Harbor Fish House", "Gaslamp Tacos"), Start.shownTexts(trending));
		// A long press on a trending row opens a dialog offering a check-in. A plain click opens
		// the place page.
		trending.getChildAt(1).performLongClick();
		buttonOf(ShadowDialog.getLatestDialog(), "Check in").performClick();
		Start.settle();
		assertEquals("You've checked in!", ShadowToast.getTextOfLatestToast());
		trending.getChildAt(0).performClick();
		Start.settle();
		RestaurantPage restaurant = Robolectric.buildActivity(RestaurantPage.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		// Tapping favourite gives a toast and also changes the same view's label.
		restaurant.findViewById(R.id.tv_sharearea_favorite).performClick();
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		assertEquals("In favourites", ((TextView) restaurant.findViewById(R.id.tv_sharearea_favorite)).getText().toString());

		// A fresh CheckinPage reads the favourites again, so the one just added is listed.
		CheckinPage again = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();
		LinearLayout favourites = (LinearLayout) again.findViewById(R.id.ll_fav_searchpage);
		assertEquals(Arrays.asList("Harbor Fish House"), Start.shownTexts(favourites));
		favourites.getChildAt(0).performLongClick();
		buttonOf(ShadowDialog.getLatestDialog(), "Remove from favourites").performClick();
		Start.settle();

		// Removal is checked in both places: the row is gone from the page and the server's
		// favJSON array is empty.
		assertEquals(0, favourites.getChildCount());
		assertEquals(0, new UserFunctions(again)
				.getUserFavouriteBusiness(hana.getString("consumerAlroraId"), hana.getString("token")).getJSONArray("favJSON").length());
	}

	/**
	 * Both the server and the local database are given the same favourite, with the same favId,
	 * before the page is built, so the page lists it.
	 */
	@Test
	public void removingAFavouriteAsksTheServerOffTheUIThread() throws Exception {
		SessionTest.logIn("opal.places", "opal.places@example.org");
		toursSeen();
		String favId = new UserFunctions(RuntimeEnvironment.getApplication()).addUserFavouriteBusiness("B121").getString("favId");
		// The local row ties B121 to its name. The server id from the line above lets removal
		// refer to the same favourite.
		new DatabaseHandler(RuntimeEnvironment.getApplication()).addUserFavouriteBusiness(favId, "B121", "Harbor Fish House", "1");
		CheckinPage page = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();
		LinearLayout favourites = (LinearLayout) page.findViewById(R.id.ll_fav_searchpage);
		favourites.getChildAt(0).performLongClick();

		List<Runnable> background = holdBackgroundTasks();
		buttonOf(ShadowDialog.getLatestDialog(), "Remove from favourites").performClick();
		// With the removal request held, the row stays on screen. The row goes only when the
		// answer comes back.
		assertEquals("the screen waits for no answer", 1, favourites.getChildCount());
		runHeld(background);
		assertEquals(0, favourites.getChildCount());
	}

	/**
	 * Two pages of the same restaurant are opened from one results row. Each page starts its own
	 * add, and the second add must be refused rather than stored twice.
	 */
	@Test
	public void aFavouriteTwiceIsAlreadyOne() throws Exception {
		SessionTest.logIn("jack.places", "jack.places@example.org");
		toursSeen();
		SearchResultsPage results = searchFor("lucca");
		View row = ((LinearLayout) results.findViewById(R.id.search_restaurant_ll_display)).getChildAt(0);
		row.performClick();
		Start.settle();
		RestaurantPage first = Robolectric.buildActivity(RestaurantPage.class, shadowOf(results).getNextStartedActivity())
				.setup().get();
		// Clicking the same row again starts a second intent, so there are two separate
		// RestaurantPage instances.
		row.performClick();
		Start.settle();
		RestaurantPage second = Robolectric.buildActivity(RestaurantPage.class, shadowOf(results).getNextStartedActivity())
				.setup().get();

		first.findViewById(R.id.tv_sharearea_favorite).performClick();
		second.findViewById(R.id.tv_sharearea_favorite).performClick();

		assertEquals("Already one of your favourites", ShadowToast.getTextOfLatestToast());
		// The local database holds a single favourite after both taps.
		assertEquals(1, new DatabaseHandler(first).getUserFavoriteBusinesses().length);
	}

	/**
	 * A recommendation and a check-in land in two different arrays of the overall news feed, and
	 * the newest entry is at index 0 in each.
	 */
	@Test
	public void aRecommendationAndACheckInShowInTheFeed() throws Exception {
		JSONObject kate = SessionTest.logIn("kate.places", "kate.places@example.org");
		toursSeen();
		SearchResultsPage results = searchFor("dolores");
		View row = ((LinearLayout) results.findViewById(R.id.search_restaurant_ll_display)).getChildAt(0);
		row.performLongClick();
		buttonOf(ShadowDialog.getLatestDialog(), "Share on your profile").performClick();
		assertEquals("Shared. Thank you!", ShadowToast.getTextOfLatestToast());
		row.performClick();
		Start.settle();
		RestaurantPage restaurant = Robolectric.buildActivity(RestaurantPage.class,
				shadowOf(results).getNextStartedActivity()).setup().get();
		restaurant.findViewById(R.id.tv_sharearea_checkin).performClick();
		Dialog checkin = ShadowDialog.getLatestDialog();
		// The message typed in the check-in dialog comes back as MainMessage of the feed entry.
		messageBoxOf(checkin).setText("Lunch");
		buttonOf(checkin, "Check in").performClick();
		assertEquals("You've checked in!", ShadowToast.getTextOfLatestToast());

		JSONObject feed = new UserFunctions(restaurant).getNewsFeedOverallJSON(kate.getString("consumerAlroraId"), "1", "10", "");
		// Each feed array is sent as a JSON string inside the response, so it is parsed again with
		// new JSONArray.
		JSONObject recommended = new JSONArray(feed.getString("getRecommendStoreNewsFeedJSON")).getJSONObject(0);
		assertEquals("Cafe Dolores", recommended.getString("BusinessName"));
		JSONObject checkedIn = new JSONArray(feed.getString("getCheckInNewsFeedJSON")).getJSONObject(0);
		assertEquals("Cafe Dolores", checkedIn.getString("BusinessName"));
		assertEquals("Lunch", checkedIn.getString("MainMessage"));
		assertEquals("kate.places", checkedIn.getString("UploaderName"));
	}

	@Test
	public void aRestaurantShowsItsInformationCallsAndMaps() throws Exception {
		SessionTest.logIn("lena.places", "lena.places@example.org");
		toursSeen();
		RestaurantPage page = openRestaurant("lucca");

		// shownTexts collects every text under the information layout, so containsAll checks the
		// texts in any order and ignores extras.
		List<String> information = Start.shownTexts(page.findViewById(R.id.results_display_layout));
		assertTrue(information.containsAll(Arrays.asList("Cafe, Italian", "Cost for two : USD 35", "Monday to Friday",
				"07:00 am to 3:00 pm", "Sunday", "Closed")));
		// The phone icon starts an ACTION_CALL intent, which Robolectric records rather than
		// running.
		page.findViewById(R.id.im_telicon).performClick();
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+1 415 555 0103; ", call.getDataString());
		((ViewGroup) page.findViewById(R.id.results_display_layout)).findViewById(R.id.imageView2).performClick();
		Intent map = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertTrue(map.getDataString().startsWith("http://maps.google.co.in/maps?q="));
	}

	/**
	 * Sharing a menu item makes it show in the restaurant's top items the next time the page is
	 * opened.
	 */
	@Test
	public void aSharedMenuItemBecomesATopItem() throws Exception {
		SessionTest.logIn("mona.places", "mona.places@example.org");
		toursSeen();
		RestaurantPage page = openRestaurant("tartine");
		page.findViewById(R.id.restaurant_menu_button).performClick();
		// rowWithText clicks the row around the text: first the Starters section, then the dish
		// inside it.
		rowWithText(page, "Starters").performClick();
		rowWithText(page, "Bakery Soup").performLongClick();
		buttonOf(ShadowDialog.getLatestDialog(), "Share this item").performClick();

		// A new page is opened, so the top items come from a fresh load and not from the page that
		// shared the item.
		RestaurantPage again = openRestaurant("tartine");
		again.findViewById(R.id.restaurant_menu_button).performClick();
		again.findViewById(R.id.menu_top10_tv).performClick();
		assertTrue(Start.shownTexts(again.findViewById(R.id.results_display_layout)).contains("Bakery Soup"));
	}

	/**
	 * The review must show both on the page where it was posted and on a page opened later.
	 */
	@Test
	public void aReviewShowsAtOnceAndAfterwards() throws Exception {
		SessionTest.logIn("nina.places", "nina.places@example.org");
		toursSeen();
		RestaurantPage page = openRestaurant("castro corner");
		page.findViewById(R.id.review_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText("Great sandwiches");
		((EditText) dialog.findViewById(R.id.editText2)).setText("Small and busy at noon");
		dialog.findViewById(R.id.comment_button).performClick();
		Start.settle();

		assertEquals("Review posted", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.restaurant_review_button).performClick();
		assertTrue(Start.shownTexts(page.findViewById(R.id.results_display_layout)).contains("Great sandwiches"));
		RestaurantPage again = openRestaurant("castro corner");
		again.findViewById(R.id.restaurant_review_button).performClick();
		assertTrue(Start.shownTexts(again.findViewById(R.id.results_display_layout)).contains("Small and busy at noon"));
	}

	/**
	 * The ratings dialog has two tabs. TextView02 shows the friends' rating and TextView01 rates
	 * for the public.
	 */
	@Test
	public void aRatingCountsForThePublicAndFriends() throws Exception {
		SessionTest.logIn("olga.places", "olga.places@example.org");
		toursSeen();
		RestaurantPage page = openRestaurant("fog city");
		ratingsDialogOf(page).findViewById(R.id.TextView02).performClick();
		// Before anyone rates, the friends' tab shows 0. After the rating of 4, both the page's
		// bar and the friends' tab show 4.
		assertEquals(0f, ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rest_overall_ratingBar)).getRating(), 0);
		// Each tab click opens a new dialog, so getLatestDialog is asked again after every click.
		ShadowDialog.getLatestDialog().findViewById(R.id.TextView01).performClick();
		((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rest_overall_ratingBar)).setRating(4);
		buttonOf(ShadowDialog.getLatestDialog(), "Rate this restaurant").performClick();
		Start.settle();

		RestaurantPage again = openRestaurant("fog city");
		assertEquals(4f, ((RatingBar) again.findViewById(R.id.ratingBar1)).getRating(), 0);
		ratingsDialogOf(again).findViewById(R.id.TextView02).performClick();
		assertEquals(4f, ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rest_overall_ratingBar)).getRating(), 0);
	}

	/**
	 * No toursSeen call here, so the first visit shows the tour and records it, and the second
	 * visit skips it.
	 */
	@Test
	public void theRestaurantPageTourShowsOnce() throws Exception {
		SessionTest.logIn("pia.places", "pia.places@example.org");
		RestaurantPage page = openRestaurant("presidio");
		RestaurantPage again = openRestaurant("presidio");

		assertTrue(showsTour(page));
		assertFalse(showsTour(again));
	}

	/**
	 * Only direct children of the content view are scanned. isShown is false if the ShowcaseView
	 * or any of its parents is hidden.
	 */
	private static boolean showsTour(Activity page) {
		ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof ShowcaseView && content.getChildAt(i).isShown()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A store and a travel agent share the long-press dialog on relativeLayout1. Its buttons check
	 * in or recommend, and the results come back through the feed.
	 */
	@Test
	public void aStoreAndATravelAgentAreReviewedRecommendedAndCheckedIn() throws Exception {
		JSONObject quinn = SessionTest.logIn("quinn.places", "quinn.places@example.org");
		toursSeen();
		RetailerPage store = (RetailerPage) openFirstResult("cycles", RetailerPage.class);
		store.findViewById(R.id.review_button).performClick();
		Dialog review = ShadowDialog.getLatestDialog();
		((EditText) review.findViewById(R.id.editText1)).setText("Fixed my bike");
		((EditText) review.findViewById(R.id.editText2)).setText("Quick and friendly");
		review.findViewById(R.id.comment_button).performClick();
		assertEquals("Recommendation done!", ShadowToast.getTextOfLatestToast());
		// A long press on the header opens the profile actions dialog.
		store.findViewById(R.id.relativeLayout1).performLongClick();
		buttonOf(ShadowDialog.getLatestDialog(), "Check-in on Profile").performClick();
		assertEquals("You've checked in!", ShadowToast.getTextOfLatestToast());

		TravelRetailerPage agent = (TravelRetailerPage) openFirstResult("travel", TravelRetailerPage.class);
		agent.findViewById(R.id.retailer_events_button).performClick();
		assertTrue(Start.shownTexts(agent.findViewById(R.id.results_display_layout)).contains("Travel Fair"));
		agent.findViewById(R.id.relativeLayout1).performLongClick();
		buttonOf(ShadowDialog.getLatestDialog(), "Recommend Store on Profile").performClick();

		RetailerPage again = (RetailerPage) openFirstResult("cycles", RetailerPage.class);
		again.findViewById(R.id.retailer_review_button).performClick();
		assertTrue(Start.shownTexts(again.findViewById(R.id.results_display_layout)).contains("Fixed my bike"));
		JSONObject feed = new UserFunctions(again).getNewsFeedOverallJSON(quinn.getString("consumerAlroraId"), "1", "10", "");
		// The check-in entry comes from the store and the recommendation entry from the travel
		// agent, so each feed array's first entry names a different place.
		assertEquals("Mission Cycles", new JSONArray(feed.getString("getCheckInNewsFeedJSON")).getJSONObject(0).getString("BusinessName"));
		assertEquals("Bay Travel Agency",
				new JSONArray(feed.getString("getRecommendStoreNewsFeedJSON")).getJSONObject(0).getString("BusinessName"));
	}

	/**
	 * A review can also be written from the store's long-press dialog, not only from its review
	 * button.
	 */
	@Test
	public void aStoreIsReviewedFromItsLongPressDialog() throws Exception {
		SessionTest.logIn("tess.places", "tess.places@example.org");
		toursSeen();
		RetailerPage store = (RetailerPage) openFirstResult("books", RetailerPage.class);
		store.findViewById(R.id.relativeLayout1).performLongClick();
		buttonOf(ShadowDialog.getLatestDialog(), "Review this Store").performClick();
		Dialog review = ShadowDialog.getLatestDialog();
		((EditText) review.findViewById(R.id.editText1)).setText("Rare finds");
		((EditText) review.findViewById(R.id.editText2)).setText("Worth an afternoon");
		review.findViewById(R.id.comment_button).performClick();

		RetailerPage again = (RetailerPage) openFirstResult("books", RetailerPage.class);
		again.findViewById(R.id.retailer_review_button).performClick();
		assertTrue(Start.shownTexts(again.findViewById(R.id.results_display_layout)).contains("Rare finds"));
	}

	/**
	 * Three sharing paths are covered: a check-in with a group, a restaurant shared with a friend,
	 * and a store recommended to a group. Each is checked in the group feed or the friend's
	 * conversation feed.
	 */
	@Test
	public void placesAreSharedWithAGroupAndAFriend() throws Exception {
		String sam = SessionTest.logIn("sam.places", "sam.places@example.org").getString("consumerAlroraId");
		// The second logIn leaves that user logged in, so the actions below are theirs. The other
		// user is the friend and the only group member.
		String rosa = SessionTest.logIn("rosa.places", "rosa.places@example.org").getString("consumerAlroraId");
		FeedsRecords.befriend(rosa, sam);
		UserFunctions userFunction = new UserFunctions(RuntimeEnvironment.getApplication());
		String groupId = userFunction.addGroup("{'GroupName':'Lunch club','Members':[{'ProfileId':'" + sam + "'}]}")
				.getString("groupId");
		userFunction.getUserGroupsAndFriendsJSON(rosa);
		toursSeen();

		RestaurantPage restaurant = openRestaurant("noodle");
		restaurant.findViewById(R.id.tv_sharearea_checkin).performClick();
		buttonOf(ShadowDialog.getLatestDialog(), "Check in with a friend or group").performClick();
		// Picking a group row sends the check-in at once, and the toast confirms it.
		rowOf(ShadowDialog.getLatestDialog(), "Lunch club").performClick();
		assertEquals("You've checked in!", ShadowToast.getTextOfLatestToast());
		restaurant.findViewById(R.id.tv_sharearea_share).performClick();
		buttonOf(ShadowDialog.getLatestDialog(), "Share this restaurant with a friend or group").performClick();
		rowOf(ShadowDialog.getLatestDialog(), "sam").performClick();
		RetailerPage store = (RetailerPage) openFirstResult("cycles", RetailerPage.class);
		store.findViewById(R.id.relativeLayout1).performLongClick();
		buttonOf(ShadowDialog.getLatestDialog(), "Recommend Store on Group").performClick();
		rowOf(ShadowDialog.getLatestDialog(), "Lunch club").performClick();
		assertEquals("Recommendation done", ShadowToast.getTextOfLatestToast());

		JSONObject group = userFunction.getGroupFeedsJSON(groupId, "1", "10", "");
		assertEquals("Noodle House", new JSONArray(group.getString("getGroupCheckInNewsFeedJSON")).getJSONObject(0)
				.getString("BusinessName"));
		assertEquals("Mission Cycles", new JSONArray(group.getString("getGroupRecommendStoreNewsFeedJSON")).getJSONObject(0)
				.getString("BusinessName"));
		JSONObject conversation = userFunction.getFriendFeedsJSON(sam, "1", "10", "");
		// What is shared with a friend comes back under the same key name that the group
		// recommendations use.
		assertEquals("Noodle House", new JSONArray(conversation.getString("getGroupRecommendStoreNewsFeedJSON"))
				.getJSONObject(0).getString("BusinessName"));
	}

	/**
	 * No logIn call, and Robolectric builds a fresh application for each test, so the page runs
	 * with no session.
	 */
	@Test
	public void aReviewLoggedOutAsksToLogIn() throws Exception {
		toursSeen();
		RetailerPage store = (RetailerPage) openFirstResult("books", RetailerPage.class);
		store.findViewById(R.id.review_button).performClick();

		// The review button sends the user to LoginActivity and also finishes the store page.
		assertEquals(LoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
		assertTrue(store.isFinishing());
	}

	/** Background tasks started from now on wait in the returned list instead of running. */
	private static List<Runnable> holdBackgroundTasks() {
		List<Runnable> held = new ArrayList<Runnable>();
		// Robolectric passes each AsyncTask runnable to this executor. held::add queues the
		// runnable and runs nothing until runHeld.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** Runs the held background tasks, then lets their answers reach the screen. */
	private static void runHeld(List<Runnable> held) {
		// The executor is restored before the tasks run. A task started by a held task then runs
		// normally instead of being added to the list, which would break the for-each loop with a
		// ConcurrentModificationException.
		ShadowPausedAsyncTask.reset();
		for (Runnable task : held) {
			task.run();
		}
		Start.settle();
	}

	/** Searches places by name and opens the first result's page, of this class. */
	private static Activity openFirstResult(String name, Class<? extends Activity> pageClass) {
		SearchResultsPage results = searchFor(name);
		((LinearLayout) results.findViewById(R.id.search_restaurant_ll_display)).getChildAt(0).performClick();
		Start.settle();
		// The caller casts the result to pageClass; building the wrong class from the intent would
		// fail that cast.
		return Robolectric.buildActivity(pageClass, shadowOf(results).getNextStartedActivity()).setup().get();
	}

	/** Touches the rating bar and returns the ratings dialog it opens. */
	private static Dialog ratingsDialogOf(RestaurantPage page) {
		// A single ACTION_DOWN at (1, 1), with down and event time 0, is enough to open the
		// dialog. No ACTION_UP follows.
		page.findViewById(R.id.ratingBar1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		return ShadowDialog.getLatestDialog();
	}

	/** The list row that shows this text. */
	private static View rowWithText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case.
		// The first match wins, and get(0) throws IndexOutOfBoundsException if nothing matches.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// The parent is returned because the click listener sits on the row, not on its text view.
		return (View) found.get(0).getParent();
	}

	/** Searches a restaurant by name and opens the first result's page. */
	private static RestaurantPage openRestaurant(String name) {
		SearchResultsPage results = searchFor(name);
		((LinearLayout) results.findViewById(R.id.search_restaurant_ll_display)).getChildAt(0).performClick();
		Start.settle();
		return Robolectric.buildActivity(RestaurantPage.class, shadowOf(results).getNextStartedActivity()).setup().get();
	}

	/** Checks the logged-in user in at the place, as the app's check-in buttons do. */
	private static void checkIn(String placeId) {
		// Gson turns the bean's fields into the JSON body sent with addUserCheckin. The main
		// message is left empty.
		CheckInBusiness checkin = new CheckInBusiness();
		checkin.setBusinessAlroraId(placeId);
		checkin.setBusinessType("1");
		checkin.setPlatformType(1);
		checkin.setMainMessage("");
		new UserFunctions(RuntimeEnvironment.getApplication()).addUserCheckin(new Gson().toJson(checkin));
	}

	/** Picks the first city that location search finds for the typed text. */
	private static void pickCity(CheckinPage page, String typed) {
		// as on a device, the first text field has the focus
		shadowOf(page).setCurrentFocus(page.findViewById(R.id.checkin_restaurant_string));
		// The location row opens a dialog. Typing into its field starts a location search, and the
		// first result row picks the city.
		page.findViewById(R.id.rl_user_set_location).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(typed);
		// Settling after typing lets the search answer fill ll_categorypage_items before its first
		// row is clicked.
		Start.settle();
		((LinearLayout) dialog.findViewById(R.id.ll_categorypage_items)).getChildAt(0).performClick();
		Start.settle();
	}

	/** The group or friend row of a picker dialog that shows this name. */
	private static View rowOf(Dialog dialog, String name) {
		// The name's text view is matched, and its parent is the clickable row of the picker.
		return (View) buttonOf(dialog, name).getParent();
	}

	/** The button of the dialog that shows this text. */
	private static View buttonOf(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Dialog buttons are found by label, so renaming a label in the app breaks the tests that
		// use it.
		return found.get(0);
	}

	/** The message box of a share dialog. */
	private static EditText messageBoxOf(Dialog dialog) {
		ArrayList<View> views = new ArrayList<View>();
		// Focusables are collected in forward order, so the first EditText in that order is taken
		// as the message box.
		dialog.getWindow().getDecorView().addFocusables(views, View.FOCUS_FORWARD);
		for (View view : views) {
			if (view instanceof EditText) {
				return (EditText) view;
			}
		}
		throw new AssertionError("no message box");
	}

	/** Searches places by name from CheckinPage and opens the results page it starts. */
	private static SearchResultsPage searchFor(String name) {
		// A new CheckinPage is built on every call, so each search starts from a fresh page.
		CheckinPage page = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();
		((EditText) page.findViewById(R.id.checkin_restaurant_string)).setText(name);
		page.findViewById(R.id.checkin_search_button).performClick();
		Start.settle();
		// The results activity is built from the intent the search button started, as a device
		// would do.
		return Robolectric.buildActivity(SearchResultsPage.class, shadowOf(page).getNextStartedActivity()).setup().get();
	}

	private static String nameIn(View row) {
		// Each result row holds its name in results_restaurant_name; the search tests use it to
		// check row order.
		return ((TextView) row.findViewById(R.id.results_restaurant_name)).getText().toString();
	}

	/** The first-run tours of the places screens are marked as seen, as after a first visit. */
	private static void toursSeen() throws Exception {
		DatabaseHandler dh = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// The stored tutorial JSON is read, changed and written back, so flags for other screens
		// are kept. Invalid stored JSON would throw here.
		JSONObject tutorial = new JSONObject(dh.getTutorialJSON());
		// A value of 1 marks the tour of that screen as seen, so no ShowcaseView covers the page
		// and intercepts clicks.
		tutorial.put("searchpage", 1);
		tutorial.put("searchresultspage", 1);
		tutorial.put("restaurantpage", 1);
		dh.setTutorialJSON(tutorial.toString());
	}
}
