package com.alrora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start command (README): runs the launcher, DemoSplashScreen, under Robolectric against the
 * stub server, follows the screens it opens, and prints what the screen it lands on shows.
 * Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Test
	public void start() {
		Activity screen = land(DemoSplashScreen.class);
		System.out.println("Landed on " + screen.getClass().getSimpleName() + ", which shows:");
		for (String text : shownTexts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}

	/** Opens the screen, lets its timers and tasks run, and follows each screen it starts. */
	static Activity land(Class<? extends Activity> launcher) {
		Activity screen = Robolectric.buildActivity(launcher).setup().get();
		settle();
		Intent next;
		// Each call takes the queued intent off the shadow, so the loop stops at the first screen
		// that starts nothing.
		while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
			// The intent is passed on so its extras reach the next screen.
			screen = Robolectric.buildActivity(classOf(next), next).setup().get();
			settle();
		}
		return screen;
	}

	/** Runs the main looper, the splash delay included, until background tasks have answered. */
	static void settle() {
		// Twenty rounds give 20 × 2.5 s = 50 s of looper time, and 20 × 100 ms = about 2 s of real
		// time for background threads to post their answers.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends settling early, leaving whatever the looper has run so far.
				return;
			}
		}
	}

	static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden view hides its whole subtree, so none of its children are visited.
		if (!view.isShown()) {
			return texts;
		}
		// Empty text views are left out of the list.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The cast is unchecked: the started component is taken to be an Activity loadable
			// here.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
