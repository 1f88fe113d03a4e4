package com.alrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrora.library.DatabaseHandler;
import com.alrora.library.SessionTest;
import com.alrora.library.UserFunctions;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PeopleRecords;
import stubserver.StubServer;

/** Friends, people search and friend requests, profiles, groups and channels. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Test
	public void friendsPageListsOpensAndDeletesFriends() throws Exception {
		String me = SessionTest.logIn("ann9", "ann9@example.org").getString("consumerAlroraId");
		String bob = register("bob9");
		PeopleRecords.befriend(me, bob);

		Activity friendsPage = open(HomePage.class, R.id.action_friends);
		assertEquals(FriendsPage.class, friendsPage.getClass());
		ListView list = friendsList(friendsPage);
		assertEquals("bob9 ", rowName(list, 0));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Start.settle();
		Intent conversation = shadowOf(friendsPage).getNextStartedActivity();
		assertEquals(FriendFeeds.class.getName(), conversation.getComponent().getClassName());
		assertEquals(bob, conversation.getStringExtra("friendId"));

		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		((Button) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("0")).performClick();
		Start.settle();
		assertEquals(friendsPage.getString(R.string.removed_from_friends_list), ShadowToast.getTextOfLatestToast());
		((FriendsPage) friendsPage).onRefresh();
		Start.settle();
		assertEquals(0, friendsList(friendsPage).getAdapter().getCount());
		JSONObject sidebar = new UserFunctions(friendsPage).getUserGroupsAndFriendsJSON(me);
		assertEquals(0, sidebar.getJSONArray("UserFriends").length());
	}

	/** Registers a user on the server only; the user's id. */
	static String register(String name) throws Exception {
		return new UserFunctions(RuntimeEnvironment.getApplication())
				.registerUserTest(name, "", name, "", "", "", "1930-01-01", name + "@example.org", "secret", "")
				.getJSONObject("user").getString("consumerAlroraId");
	}

	/** Opens the screen and picks the menu item; the screen that opens. */
	static Activity open(Class<? extends Activity> screen, int menuItem) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		Start.settle();
		shadowOf(activity).clickMenuItem(menuItem);
		Start.settle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		Activity opened = Robolectric.buildActivity(classOf(next), next).setup().get();
		Start.settle();
		return opened;
	}

	static ListView friendsList(Activity friendsPage) {
		return (ListView) ((android.view.ViewGroup) ((FriendsPage) friendsPage).ll_friends).getChildAt(0);
	}

	static String rowName(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		return ((TextView) adapter.getView(position, null, list).findViewById(R.id.profile_friend_name)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
