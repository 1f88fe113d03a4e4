package com.alrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

import alrora.social.notifications.CheckInBusiness;

import com.alrora.library.DatabaseHandler;
import com.alrora.library.SessionTest;
import com.alrora.library.UserFunctions;

import stubserver.StubServer;

/** The places screens: city, place search, the place pages and what is done there. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Test
	public void pickingACityStoresItAndShowsIt() throws Exception {
		SessionTest.logIn("cora", "cora@example.org");
		toursSeen();
		CheckinPage page = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();
		// as on a device, the first text field has the focus
		shadowOf(page).setCurrentFocus(page.findViewById(R.id.checkin_restaurant_string));

		page.findViewById(R.id.rl_user_set_location).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText("pari");
		Start.settle();
		LinearLayout results = (LinearLayout) dialog.findViewById(R.id.ll_categorypage_items);
		assertEquals(1, results.getChildCount());
		results.getChildAt(0).performClick();
		Start.settle();

		assertEquals("Paris", new DatabaseHandler(page).getCity());
		assertEquals("Paris, France", ((TextView) page.findViewById(R.id.tv_user_location)).getText().toString());
	}

	@Test
	public void searchingByNameListsThePlacesPageByPage() throws Exception {
		SessionTest.logIn("dora", "dora@example.org");
		toursSeen();
		CheckinPage page = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();

		((EditText) page.findViewById(R.id.checkin_restaurant_string)).setText("cafe");
		page.findViewById(R.id.checkin_search_button).performClick();
		Start.settle();
		Intent shown = shadowOf(page).getNextStartedActivity();
		SearchResultsPage results = Robolectric.buildActivity(SearchResultsPage.class, shown).setup().get();
		LinearLayout rows = (LinearLayout) results.findViewById(R.id.search_restaurant_ll_display);
		assertEquals(15, rows.getChildCount());
		assertEquals("Cafe Supply Co", nameIn(rows.getChildAt(0)));
		assertEquals("Cafe Mission Bay", nameIn(rows.getChildAt(1)));

		ScrollView scroll = (ScrollView) results.findViewById(R.id.scrollView1);
		scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
		Start.settle();

		assertEquals(17, rows.getChildCount());
		assertEquals("Presidio Social", nameIn(rows.getChildAt(16)));
	}

	@Test
	public void aCategorySearchedAgainByNameKeepsTheNameForMore() throws Exception {
		SessionTest.logIn("edna", "edna@example.org");
		toursSeen();
		CheckinPage page = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();

		page.findViewById(R.id.checkin_cafe_button).performClick();
		Start.settle();
		SearchResultsPageNew cafes = Robolectric.buildActivity(SearchResultsPageNew.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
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

		assertEquals(16, rows.getChildCount());
		assertEquals("Presidio Social", nameIn(rows.getChildAt(15)));
	}

	@Test
	public void aSearchWithNoResultsSaysSo() throws Exception {
		SessionTest.logIn("fern", "fern@example.org");
		toursSeen();
		CheckinPage page = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();

		((EditText) page.findViewById(R.id.checkin_restaurant_string)).setText("zzzz");
		page.findViewById(R.id.checkin_search_button).performClick();
		Start.settle();
		SearchResultsPage results = Robolectric.buildActivity(SearchResultsPage.class,
				shadowOf(page).getNextStartedActivity()).setup().get();

		assertEquals(Arrays.asList("No results found"),
				Start.shownTexts(results.findViewById(R.id.search_restaurant_ll_display)));
	}

	@Test
	public void aResultOpensThePageOfItsKind() throws Exception {
		SessionTest.logIn("gail", "gail@example.org");
		toursSeen();
		SearchResultsPage cafes = searchFor("cafe");
		LinearLayout rows = (LinearLayout) cafes.findViewById(R.id.search_restaurant_ll_display);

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
		store.findViewById(R.id.retailer_photos_button).performClick();
		ViewGroup photos = (ViewGroup) ((ViewGroup) store.findViewById(R.id.results_display_layout)).getChildAt(0);
		assertNotNull(photos.getChildAt(0).findViewById(R.id.iv3));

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

	@Test
	public void trendingPlacesOfTheCityOpenAndBecomeFavourites() throws Exception {
		SessionTest.logIn("ivan", "ivan@example.org");
		checkIn("B121");
		checkIn("B121");
		checkIn("B123");
		JSONObject hana = SessionTest.logIn("hana", "hana@example.org");
		toursSeen();
		CheckinPage page = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();
		pickCity(page, "diego");

		LinearLayout trending = (LinearLayout) page.findViewById(R.id.ll_trends_list);
		assertEquals(Arrays.asList("Harbor Fish House", "Gaslamp Tacos"), Start.shownTexts(trending));
		trending.getChildAt(0).performClick();
		Start.settle();
		RestaurantPage restaurant = Robolectric.buildActivity(RestaurantPage.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		restaurant.findViewById(R.id.tv_sharearea_favorite).performClick();
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());

		CheckinPage again = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();
		LinearLayout favourites = (LinearLayout) again.findViewById(R.id.ll_fav_searchpage);
		assertEquals(Arrays.asList("Harbor Fish House"), Start.shownTexts(favourites));
		favourites.getChildAt(0).performLongClick();
		buttonOf(ShadowDialog.getLatestDialog(), "Remove from favourites").performClick();

		assertEquals(0, favourites.getChildCount());
		assertEquals(0, new UserFunctions(again)
				.getUserFavouriteBusiness(hana.getString("consumerAlroraId"), hana.getString("token")).getJSONArray("favJSON").length());
	}

	@Test
	public void aFavouriteTwiceIsAlreadyOne() throws Exception {
		SessionTest.logIn("jack", "jack@example.org");
		toursSeen();
		SearchResultsPage results = searchFor("lucca");
		View row = ((LinearLayout) results.findViewById(R.id.search_restaurant_ll_display)).getChildAt(0);
		row.performClick();
		Start.settle();
		RestaurantPage first = Robolectric.buildActivity(RestaurantPage.class, shadowOf(results).getNextStartedActivity())
				.setup().get();
		row.performClick();
		Start.settle();
		RestaurantPage second = Robolectric.buildActivity(RestaurantPage.class, shadowOf(results).getNextStartedActivity())
				.setup().get();

		first.findViewById(R.id.tv_sharearea_favorite).performClick();
		second.findViewById(R.id.tv_sharearea_favorite).performClick();

		assertEquals("Already one of your favourites", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new DatabaseHandler(first).getUserFavoriteBusinesses().length);
	}

	@Test
	public void aRecommendationAndACheckInShowInTheFeed() throws Exception {
		JSONObject kate = SessionTest.logIn("kate", "kate@example.org");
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
		messageBoxOf(checkin).setText("Lunch");
		buttonOf(checkin, "Check in").performClick();
		assertEquals("You've checked in!", ShadowToast.getTextOfLatestToast());

		JSONObject feed = new UserFunctions(restaurant).getNewsFeedOverallJSON(kate.getString("consumerAlroraId"), "1", "10", "");
		JSONObject recommended = new JSONArray(feed.getString("getRecommendStoreNewsFeedJSON")).getJSONObject(0);
		assertEquals("Cafe Dolores", recommended.getString("BusinessName"));
		JSONObject checkedIn = new JSONArray(feed.getString("getCheckInNewsFeedJSON")).getJSONObject(0);
		assertEquals("Cafe Dolores", checkedIn.getString("BusinessName"));
		assertEquals("Lunch", checkedIn.getString("MainMessage"));
		assertEquals("kate", checkedIn.getString("UploaderName"));
	}

	/** Checks the logged-in user in at the place, as the app's check-in buttons do. */
	private static void checkIn(String placeId) {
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
		page.findViewById(R.id.rl_user_set_location).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(typed);
		Start.settle();
		((LinearLayout) dialog.findViewById(R.id.ll_categorypage_items)).getChildAt(0).performClick();
		Start.settle();
	}

	/** The button of the dialog that shows this text. */
	private static View buttonOf(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/** The message box of a share dialog. */
	private static EditText messageBoxOf(Dialog dialog) {
		ArrayList<View> views = new ArrayList<View>();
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
		CheckinPage page = Robolectric.buildActivity(CheckinPage.class).setup().get();
		Start.settle();
		((EditText) page.findViewById(R.id.checkin_restaurant_string)).setText(name);
		page.findViewById(R.id.checkin_search_button).performClick();
		Start.settle();
		return Robolectric.buildActivity(SearchResultsPage.class, shadowOf(page).getNextStartedActivity()).setup().get();
	}

	private static String nameIn(View row) {
		return ((TextView) row.findViewById(R.id.results_restaurant_name)).getText().toString();
	}

	/** The first-run tours of the places screens are marked as seen, as after a first visit. */
	private static void toursSeen() throws Exception {
		DatabaseHandler dh = new DatabaseHandler(RuntimeEnvironment.getApplication());
		JSONObject tutorial = new JSONObject(dh.getTutorialJSON());
		tutorial.put("searchpage", 1);
		tutorial.put("searchresultspage", 1);
		tutorial.put("restaurantpage", 1);
		dh.setTutorialJSON(tutorial.toString());
	}
}
