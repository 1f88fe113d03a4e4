/*
 * Robolectric tests for the media screens reached from the home's Discover tab: book, film, TV and
 * music searches, the pages they open, sharing on the profile or with a friend, and related
 * videos. Most tests log in a new user through fromDiscover, which lands on the home, selects the
 * Discover tab and presses one of its frames. search then types a query, checks a radio choice,
 * presses search and builds whatever screen was started. next turns each recorded start into a
 * built activity. Shares are checked by reading the feeds back from the stub server through
 * UserFunctions.
 */
package com.alrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alrora.library.DatabaseHandler;
import com.alrora.library.SessionTest;
import com.alrora.library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.FeedsRecords;
import stubserver.StubServer;

/** Books, films, TV and music from the home's Discover tab, their shares and related videos. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	/**
	 * Runs once before the tests, all of which search, share and read feeds through the stub
	 * server.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Test
	public void booksByTitleAuthorAndSubject() throws Exception {
		// fromDiscover logs in a fresh user and returns the screen that the book button started.
		Activity books = fromDiscover("mediabookworm", R.id.frame_book);
		assertEquals(BooksPage.class, books.getClass());

		// On the books page radio0 searches titles, radio1 authors and radio2 subjects, and each
		// search returns the results screen it started.
		Activity titles = search(books, R.id.radio0, "harbour");
		assertEquals(BookResultsPage.class, titles.getClass());
		assertTrue(shown(titles).contains("The Silent Harbour"));
		assertTrue(shown(titles).contains("Harbour Winds"));

		Activity authors = search(books, R.id.radio1, "verell");
		// Pressing the first row's name opens that author's books.
		authors.findViewById(R.id.restaurant_view_category_name).performClick();
		Start.settle();
		Activity authorBooks = next(authors);
		assertEquals(AuthorBooksPage.class, authorBooks.getClass());
		assertTrue(shown(authorBooks).contains("A Short History of Clocks"));

		Activity subject = search(books, R.id.radio2, "poetry");
		assertEquals(SubjectResultsPage.class, subject.getClass());
		assertTrue(shown(subject).contains("Gardens of Salt"));
	}

	@Test
	public void searchWithoutResultsSaysSo() throws Exception {
		Activity books = fromDiscover("medianofinds", R.id.frame_book);

		// search returns null when no screen was started, and the page shows the no-results toast
		// instead.
		assertNull(search(books, R.id.radio0, "zebra"));
		assertEquals(books.getString(R.string.no_results_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void filmSearchOpensTheFilm() throws Exception {
		Activity movies = fromDiscover("mediafilmfan", R.id.frame_movie);

		// Choice 0 leaves the page's choice as it is, so the film page is searched by the typed
		// text alone.
		Activity results = search(movies, 0, "static");
		assertEquals(MovieResultsPage.class, results.getClass());
		assertTrue(shown(results).contains("Static Bloom"));
		results.findViewById(R.id.restaurant_view_category_name).performClick();
		Start.settle();
		Activity film = next(results);
		assertEquals(TVAboutPage.class, film.getClass());
		assertTrue(shown(film).contains("Directed by - Lena Brandt"));
		assertTrue(shown(film).contains("A radio operator on a northern island hears a voice that should not be there."));
	}

	@Test
	public void signUpFromTheFilmResultsSidebar() {
		// There is no login here. MoviePage is built directly, and the results page is rebuilt
		// from the intent its search started.
		Activity movies = Robolectric.buildActivity(MoviePage.class).setup().get();
		Intent found = search(movies, 0, "static").getIntent();
		ActivityController<MovieResultsPage> results = Robolectric.buildActivity(MovieResultsPage.class, found).setup();

		// Registering from the results page leads to friend suggestions, and the page is paused
		// afterwards.
		Intent next = AccountsTest.register(results.get(), "Gus", "gus.films", "gus.films@example.org", "secret");
		assertEquals(FriendSuggestionsOnRegister.class.getName(), next.getComponent().getClassName());
		results.pause();
	}

	@Test
	public void seriesSeasonsFavouriteAndEpisode() throws Exception {
		Activity tv = fromDiscover("mediaviewer", R.id.frame_tv);
		// On the TV page radio1 searches episodes and radio0 searches series.
		Activity episodes = search(tv, R.id.radio1, "shift");
		assertEquals(TVSeriesEpisodesResults.class, episodes.getClass());
		assertTrue(shown(episodes).contains("Season 1 Episode 2"));

		Activity results = search(tv, R.id.radio0, "harbour");
		assertEquals(TVSeriesResultsPage.class, results.getClass());
		results.findViewById(R.id.restaurant_view_category_name).performClick();
		Start.settle();
		Activity series = next(results);
		assertTrue(shown(series).contains("The keepers of a lighthouse town and the ships that pass it."));
		// The first favourite press shares and shows the shared toast. The second is refused as
		// already a favourite.
		series.findViewById(R.id.tv_sharearea_favorite).performClick();
		Start.settle();
		assertEquals(series.getString(R.string.global_shared), ShadowToast.getTextOfLatestToast());
		series.findViewById(R.id.tv_sharearea_favorite).performClick();
		Start.settle();
		assertEquals(series.getString(R.string.gb_already_a_favorite), ShadowToast.getTextOfLatestToast());

		// The related tab lists the seasons with their episodes. The first row in
		// results_display_layout is the pilot episode.
		series.findViewById(R.id.tv_related).performClick();
		assertTrue(shown(series).containsAll(java.util.Arrays.asList("Season 1", "Pilot", "Low Tide", "Season 2", "The Return")));
		series.findViewById(R.id.results_display_layout).findViewById(R.id.restaurant_view_category_name).performClick();
		Start.settle();
		Activity pilot = next(series);
		assertEquals(TVSeriesAboutPage.class, pilot.getClass());
		assertTrue(shown(pilot).contains("A new keeper arrives at the lighthouse."));
		// The cast tab adds the cast names to the shown texts.
		pilot.findViewById(R.id.tv_cast).performClick();
		assertTrue(shown(pilot).contains("Rosa Lind"));
	}

	@Test
	public void musicSongsArtistsAndAlbums() throws Exception {
		Activity music = fromDiscover("medialistener", R.id.frame_music);
		// On the music page radio0 searches songs, radio1 artists and radio2 albums.
		assertTrue(shown(search(music, R.id.radio0, "moon")).contains("Paper Moon"));

		Activity artists = search(music, R.id.radio1, "amber");
		artists.findViewById(R.id.restaurant_view_category_name).performClick();
		Start.settle();
		Activity artist = next(artists);
		assertEquals(ArtistPage.class, artist.getClass());
		assertTrue(shown(artist).containsAll(java.util.Arrays.asList("Blue Rooms", "Morning Static")));

		Activity albums = search(music, R.id.radio2, "blue rooms");
		albums.findViewById(R.id.restaurant_view_category_name).performClick();
		Start.settle();
		Activity album = next(albums);
		assertEquals(AlbumPage.class, album.getClass());
		// The album page lists its artist, its tracks and the track lengths.
		assertTrue(shown(album).containsAll(java.util.Arrays.asList("Blue Rooms", "Kit Amber", "Paper Moon", "3:35", "Night Train", "4:02")));
	}

	@Test
	public void artistWithoutAlbumsSaysSo() throws Exception {
		Activity artists = search(fromDiscover("mediaquietfan", R.id.frame_music), R.id.radio1, "quiet");
		artists.findViewById(R.id.restaurant_view_category_name).performClick();
		Start.settle();

		// The artist has no albums, so the row press starts nothing and a toast says so.
		assertNull(next(artists));
		assertEquals(artists.getString(R.string.song_noalbums), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharedBookShowsInTheFeed() throws Exception {
		Activity books = fromDiscover("mediasharer", R.id.frame_book);
		Activity subject = search(books, R.id.radio2, "the sea");

		// The book is shared from the first subject row's arrow. The user's own feed then starts
		// with it, and its PageLink holds the author's name.
		shareOnProfile(subject.findViewById(R.id.restaurant_view_main_item_arrow), "Read this");
		assertEquals(subject.getString(R.string.global_shared), ShadowToast.getTextOfLatestToast());
		JSONObject shared = ownFeed(subject).getJSONObject(0);
		assertEquals("The Silent Harbour", shared.getString("ItemName"));
		assertEquals("Mara Quill", shared.getString("PageLink"));
		assertEquals(4003, shared.getInt("RecoType"));
	}

	@Test
	public void trendingRowsOpenAndShare() throws Exception {
		// Two other users first share an author and a film. These are the rows that the later
		// users find listed on the books and films pages.
		shareOnProfile(search(fromDiscover("mediapoetryfan", R.id.frame_book), R.id.radio1, "okafor")
				.findViewById(R.id.restaurant_view_main_item_arrow), "A fine poet");
		shareOnProfile(search(fromDiscover("mediaorchardfan", R.id.frame_movie), 0, "orchard")
				.findViewById(R.id.restaurant_view_main_item_arrow), "A fine film");

		Activity books = fromDiscover("mediatrendwatcher", R.id.frame_book);
		row(books, "Ines Okafor").findViewById(R.id.restaurant_view_category_name).performClick();
		Start.settle();
		Activity authorBooks = next(books);
		assertEquals(AuthorBooksPage.class, authorBooks.getClass());
		assertTrue(shown(authorBooks).contains("Gardens of Salt"));
		Activity movies = fromDiscover("mediatrendsharer", R.id.frame_movie);
		shareOnProfile(row(movies, "The Glass Orchard").findViewById(R.id.restaurant_view_main_item_arrow), "Trending");
		// A film shared from a listed row carries the same RecoType as one shared from the film's
		// own page.
		assertEquals(2001, ownFeed(movies).getJSONObject(0).getInt("RecoType"));
	}

	@Test
	public void bookSharedWithAFriendShowsInTheirConversation() throws Exception {
		JSONObject pal = SessionTest.logIn("mediapal", "mediapal@example.org");
		JSONObject sharer = SessionTest.logIn("mediapalsharer", "mediapalsharer@example.org");
		FeedsRecords.befriend(sharer.getString("consumerAlroraId"), pal.getString("consumerAlroraId"));
		// sharer is the current user after the second logIn, and discover reuses that session
		// without logging in again.
		Activity results = search(discover(R.id.frame_book), R.id.radio0, "clocks");

		// imageView2 opens the share dialog. In its inner layout, child 0 is the message box and
		// child 2 is the share-with-a-friend button.
		results.findViewById(R.id.imageView2).performClick();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		((EditText) buttons.getChildAt(0)).setText("For you");
		buttons.getChildAt(2).performClick();
		ViewGroup targets = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// A second dialog lists the share targets, and its last child is pressed.
		targets.getChildAt(targets.getChildCount() - 1).performClick();
		Start.settle();
		assertEquals(results.getString(R.string.global_shared), ShadowToast.getTextOfLatestToast());
		// The friend reads the conversation with the sharer. The feed key holds a JSON array as a
		// string, so it is parsed a second time.
		SessionTest.logIn("mediapal", "mediapal@example.org");
		JSONObject conversation = new UserFunctions(results).getFriendFeedsJSON(sharer.getString("consumerAlroraId"), "1", "10", "");
		JSONObject shared = new JSONArray(conversation.getString("getGroupRecommendItemNewsFeedJSON")).getJSONObject(0);
		assertEquals("A Short History of Clocks", shared.getString("ItemName"));
		assertEquals("For you", shared.getString("MainMessage"));
		assertEquals(4004, shared.getInt("RecoType"));
	}

	@Test
	public void loggedOutShareAsksToLogIn() {
		Activity books = Robolectric.buildActivity(BooksPage.class).setup().get();
		Activity results = search(books, R.id.radio0, "clocks");

		// This test does no login, and the arrow press is refused with the login toast.
		results.findViewById(R.id.restaurant_view_main_item_arrow).performClick();
		assertEquals(results.getString(R.string.login_to_share), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registeringFromTheResultsDrawerLeavesThePageCleanly() {
		Activity books = Robolectric.buildActivity(BooksPage.class).setup().get();
		((RadioButton) books.findViewById(R.id.radio2)).setChecked(true);
		((EditText) books.findViewById(R.id.checkin_restaurant_string)).setText("poetry");
		// The subject search is done by hand here so the controller is kept, which lets the test
		// pause and stop the page after registering.
		books.findViewById(R.id.checkin_search_button).performClick();
		Start.settle();
		org.robolectric.android.controller.ActivityController<SubjectResultsPage> subject = Robolectric
				.buildActivity(SubjectResultsPage.class, shadowOf(books).getNextStartedActivity()).setup();
		Start.settle();

		Intent next = AccountsTest.register(subject.get(), "Gil", "gil.subjects", "gil.subjects@example.org", "secret");
		assertEquals(FriendSuggestionsOnRegister.class.getName(), next.getComponent().getClassName());
		// DatabaseHandler holds the new account's email once registration has finished.
		assertEquals("gil.subjects@example.org", new DatabaseHandler(subject.get()).getUserDetails().get("email"));
		// Pausing and then stopping the page after registering must finish without error.
		subject.pause().stop();
	}

	@Test
	public void relatedVideosOpenInTheViewer() throws Exception {
		Activity episodes = search(fromDiscover("mediawatcher", R.id.frame_tv), R.id.radio1, "pilot");
		episodes.findViewById(R.id.restaurant_view_category_name).performClick();
		Start.settle();
		Activity pilot = next(episodes);

		// The videos tab loads the related videos, and the pilot has one.
		pilot.findViewById(R.id.tv_videos).performClick();
		Start.settle();
		assertEquals(java.util.Arrays.asList("Harbour Lights: Pilot recap"), titles(pilot));
		// Pressing the thumbnail opens the video's link with ACTION_VIEW.
		pilot.findViewById(R.id.video_thumbnail).performClick();
		Intent watch = shadowOf(pilot).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		assertEquals("http://www.youtube.com/watch?v=hLpilot0003", watch.getDataString());
		// The video shared from its share button shows among the home feed's recommend messages.
		shareOnProfile(pilot.findViewById(R.id.video_share), "Watch this");
		assertEquals(pilot.getString(R.string.global_shared), ShadowToast.getTextOfLatestToast());
		assertTrue(FeedsTest.texts(Start.land(DemoSplashScreen.class), R.id.recommend_uploader_message).contains("Watch this"));
	}

	@Test
	public void videosTabTapReturnsBeforeTheListArrives() throws Exception {
		Activity tv = fromDiscover("ines.videos", R.id.frame_tv);
		Activity series = search(tv, R.id.radio0, "harbour");
		series.findViewById(R.id.restaurant_view_category_name).performClick();
		Start.settle();
		// For a series, an episode and an album page, two quick taps still list each video once.
		assertEquals(java.util.Arrays.asList("Harbour Lights - Season 1 Trailer", "Harbour Lights review"), videosAfterTwoTaps(next(series)));
		Activity episodes = search(tv, R.id.radio1, "pilot");
		episodes.findViewById(R.id.restaurant_view_category_name).performClick();
		Start.settle();
		assertEquals(java.util.Arrays.asList("Harbour Lights: Pilot recap"), videosAfterTwoTaps(next(episodes)));
		Activity albums = search(discover(R.id.frame_music), R.id.radio2, "blue rooms");
		albums.findViewById(R.id.restaurant_view_category_name).performClick();
		Start.settle();
		assertEquals(java.util.Arrays.asList("Kit Amber - Blue Rooms (full album)", "Kit Amber - Paper Moon (live)"), videosAfterTwoTaps(next(albums)));
	}

	/** Taps the videos button twice before YouTube answers, then lets it answer: the titles listed. */
	static java.util.List<String> videosAfterTwoTaps(Activity page) {
		page.findViewById(R.id.tv_videos).performClick();
		// The list is still empty after the first tap because no answer has been let through yet.
		assertTrue(titles(page).isEmpty());
		page.findViewById(R.id.tv_videos).performClick();
		Start.settle();
		return titles(page);
	}

	@Test
	public void filmSharedFromItsPageIsAFilm() throws Exception {
		Activity results = search(fromDiscover("mediafilmsharer", R.id.frame_movie), 0, "bloom");
		results.findViewById(R.id.restaurant_view_category_name).performClick();
		Start.settle();
		Activity film = next(results);

		shareOnProfile(film.findViewById(R.id.tv_sharearea_share), "A quiet film");
		JSONObject shared = ownFeed(film).getJSONObject(0);
		// The shared entry carries the film's ItemId and RecoType 2001.
		assertEquals("fm3", shared.getString("ItemId"));
		assertEquals(2001, shared.getInt("RecoType"));
		// row fails the test unless the film is listed on another user's films page.
		row(fromDiscover("mediafilmwatcher", R.id.frame_movie), "Static Bloom");
	}

	/** Presses the share icon, types the message and shares it on the profile. */
	static void shareOnProfile(View icon, String message) {
		icon.performClick();
		// The dialog content's first child holds a layout whose child 0 is the message box and
		// child 1 the share-on-profile button.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		buttons = (ViewGroup) buttons.getChildAt(0);
		((EditText) buttons.getChildAt(0)).setText(message);
		buttons.getChildAt(1).performClick();
		Start.settle();
	}

	/** The titles of the listed videos. */
	static java.util.List<String> titles(Activity screen) {
		java.util.List<String> titles = new java.util.ArrayList<String>();
		ViewGroup list = (ViewGroup) screen.findViewById(R.id.results_display_layout);
		// getTouchables yields the touchable views of the list. Each video_thumbnail among them
		// has its title read from its parent's video_title.
		for (View video : list.getTouchables()) {
			if (video.getId() == R.id.video_thumbnail) {
				titles.add(((TextView) ((View) video.getParent()).findViewById(R.id.video_title)).getText().toString());
			}
		}
		return titles;
	}

	/** The shares of the logged-in user's own news feed, newest first. */
	static JSONArray ownFeed(Activity screen) throws Exception {
		// The current user's id comes from DatabaseHandler. The answer stores the recommended
		// items as a JSON array string, which is parsed again.
		JSONObject feed = new UserFunctions(screen).getNewsFeedOverallJSON(new DatabaseHandler(screen).getUserDetails().get("consumerAlroraId"), "1", "10", "");
		return new JSONArray(feed.getString("getRecommendItemNewsFeedJSON"));
	}

	/** The listed row whose name is the given one. */
	static View row(Activity screen, String name) {
		ViewGroup list = (ViewGroup) screen.findViewById(R.id.search_restaurant_ll_display);
		// Names are matched exactly, unlike findViewWithText. An unlisted name fails the test.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.restaurant_view_category_name)).getText().toString().equals(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	/** Logs a new user in, lands on the home, opens its Discover tab and presses one of its buttons. */
	static Activity fromDiscover(String name, int button) throws Exception {
		SessionTest.logIn(name, name + "@example.org");
		return discover(button);
	}

	/** Lands on the home, opens its Discover tab and presses one of its buttons. */
	static Activity discover(int button) {
		ActionBarActivity home = (ActionBarActivity) Start.land(DemoSplashScreen.class);
		ActionBar actionBar = home.getSupportActionBar();
		// Selects tab index 4. The frame is pressed with a touch down and then up at (0, 0), and
		// the screen it started is opened.
		actionBar.selectTab(actionBar.getTabAt(4));
		Start.settle();
		View frame = home.findViewById(button);
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return next(home);
	}

	/** Types the query on a search page with the given choice checked, presses search and opens what it starts. */
	static Activity search(Activity page, int choice, String typed) {
		// Choice 0 checks no radio button, for pages searched by text alone.
		if (choice != 0) {
			((RadioButton) page.findViewById(choice)).setChecked(true);
		}
		((EditText) page.findViewById(R.id.checkin_restaurant_string)).setText(typed);
		page.findViewById(R.id.checkin_search_button).performClick();
		Start.settle();
		return next(page);
	}

	/** Opens the screen the given one started last, or returns null when it started none. */
	static Activity next(Activity from) {
		// Reading the intent consumes it, so the next call sees the following start or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			// The activity class is loaded by name from the intent and set up with that intent. A
			// class that cannot be loaded turns into an IllegalStateException.
			Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			Start.settle();
			return screen;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static java.util.List<String> shown(Activity screen) {
		// Every text shown on the screen, as Start.shownTexts collects it from the decor view.
		return Start.shownTexts(screen.getWindow().getDecorView());
	}
}
