package com.alrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrora.library.SessionTest;
import com.alrora.library.UserFunctions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Feeds: the news feed, posting, likes and comments, a friend's conversation, notifications, the discover feed. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Test
	public void feedTabShowsPostsPagesAndRefreshes() throws Exception {
		SessionTest.logIn("fern", "fern@example.org");
		for (int n = 1; n <= 12; n++) {
			post("post " + n);
		}
		Activity home = Start.land(DemoSplashScreen.class);

		assertEquals(10, texts(home, R.id.message_text).size());
		assertEquals("post 12", texts(home, R.id.message_text).get(0));
		clickText(home, "Load more");
		Start.settle();
		List<String> shown = texts(home, R.id.message_text);
		assertEquals(12, shown.size());
		assertEquals("post 1", shown.get(11));

		post("post 13");
		((HomePageNewsFeed) fragment(home)).onRefresh();
		Start.settle();
		assertEquals("post 13", texts(home, R.id.message_text).get(0));
	}

	@Test
	public void postBoxPostsAMessageAndRefusesAnEmptyOne() throws Exception {
		SessionTest.logIn("gus", "gus@example.org");
		Activity home = Start.land(DemoSplashScreen.class);

		home.findViewById(R.id.sharedmessage_post).performClick();
		assertEquals(home.getString(R.string.global_enter_message), ShadowToast.getTextOfLatestToast());

		((EditText) home.findViewById(R.id.sharedmessage)).setText("hello feed");
		home.findViewById(R.id.sharedmessage_post).performClick();
		Start.settle();
		assertEquals("hello feed", texts(home, R.id.message_text).get(0));

		((EditText) home.findViewById(R.id.sharedmessage)).setText("look http://example.org/page");
		home.findViewById(R.id.sharedmessage_post).performClick();
		Start.settle();
		assertTrue(Start.shownTexts(home.getWindow().getDecorView()).contains("look http://example.org/page"));
	}

	@Test
	public void likeAndCommentOnACard() throws Exception {
		SessionTest.logIn("hal", "hal@example.org");
		post("like me");
		Activity home = Start.land(DemoSplashScreen.class);

		View card = cardOf(home.findViewById(R.id.message_text));
		card.performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewById(R.id.like_button).performClick();
		assertEquals("1 Votes,", ((TextView) card.findViewById(R.id.message_nooflikes)).getText().toString());
		dialog.findViewById(R.id.like_button).performClick();
		assertEquals(home.getString(R.string.you_already_like_this), ShadowToast.getTextOfLatestToast());
		assertEquals("1 Votes,", ((TextView) card.findViewById(R.id.message_nooflikes)).getText().toString());

		((EditText) dialog.findViewById(R.id.comment_input_text)).setText("nice one");
		dialog.findViewById(R.id.comment_button).performClick();
		Start.settle();
		assertTrue(Start.shownTexts(dialog).contains("nice one"));
		assertEquals("1 Replies", ((TextView) card.findViewById(R.id.message_noofcomments)).getText().toString());

		// what the server stored: a fresh feed shows the like and the comment
		((HomePageNewsFeed) fragment(home)).onRefresh();
		Start.settle();
		card = cardOf(home.findViewById(R.id.message_text));
		assertEquals("1 Votes,", ((TextView) card.findViewById(R.id.message_nooflikes)).getText().toString());
		assertEquals("1 Replies", ((TextView) card.findViewById(R.id.message_noofcomments)).getText().toString());
	}

	/** Posts a message as the logged-in user, as the post box does. */
	static JSONObject post(String message) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		return new UserFunctions(context).addUserSharedMessage(new JSONObject().put("MainMessage", message).toString());
	}

	static android.support.v4.app.Fragment fragment(Activity home) {
		for (android.support.v4.app.Fragment fragment : ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments()) {
			if (fragment instanceof HomePageNewsFeed) {
				return fragment;
			}
		}
		throw new AssertionError("no feed tab");
	}

	/** The texts of the shown views with this id, top to bottom. */
	static List<String> texts(Activity screen, int id) {
		List<String> found = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), id, found);
		return found;
	}

	private static void collect(View view, int id, List<String> found) {
		if (!view.isShown()) {
			return;
		}
		if (view.getId() == id && view instanceof TextView) {
			found.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), id, found);
			}
		}
	}

	/** The feed card the view is drawn in: the first of its parents that takes a tap. */
	static View cardOf(View view) {
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		return view;
	}

	static void clickText(Activity screen, String text) {
		List<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
		assertTrue("no " + text, !found.isEmpty());
		found.get(0).performClick();
	}
}
