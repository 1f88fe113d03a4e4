/*
 * Robolectric UI tests for the people screens: friends, people search, friend requests,
 * suggestions, profiles, groups and channels, all run against a stub server. Each test first seeds
 * accounts, friendships, groups, channels or feed items through the StubServer record classes and
 * UserFunctions. It then builds activities, clicks views and follows each started intent to build
 * the next screen. After every action the test calls Start.settle() before reading toasts, shown
 * texts, result intents or server records. The server is started once for the whole class, so each
 * test registers users with names of its own and logs in the user it needs.
 */
package com.alrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrora.library.DatabaseHandler;
import com.alrora.library.SessionTest;
import com.alrora.library.UserFunctions;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FeedsRecords;
import stubserver.PeopleRecords;
import stubserver.StubServer;

/** Friends, people search and friend requests, profiles, groups and channels. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

	/**
	 * Runs once, before any activity or UserFunctions call in the class needs the stub server.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	/**
	 * Seeds one friendship and checks the friends page. A tap on the row starts FriendFeeds with
	 * the friend's id. A long press followed by the dialog button tagged "0" removes the friend
	 * from the refreshed list and from the server's sidebar data.
	 */
	@Test
	public void friendsPageListsOpensAndDeletesFriends() throws Exception {
		// logIn returns the user JSON, and its consumerAlroraId is the id the server records key
		// this user by.
		String me = SessionTest.logIn("ann9", "ann9@example.org").getString("consumerAlroraId");
		String bob = register("bob9");
		FeedsRecords.befriend(me, bob);

		Activity friendsPage = open(HomePage.class, R.id.action_friends);
		assertEquals(FriendsPage.class, friendsPage.getClass());
		ListView list = friendsList(friendsPage);
		// Friend names are shown with a trailing space, so the expected text is "bob9 " and not
		// the bare username.
		assertEquals("bob9 ", rowName(list, 0));

		// The clicked row view is built fresh from the adapter instead of being read from the
		// list's children.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Start.settle();
		Intent conversation = shadowOf(friendsPage).getNextStartedActivity();
		assertEquals(FriendFeeds.class.getName(), conversation.getComponent().getClassName());
		assertEquals(bob, conversation.getStringExtra("friendId"));

		// The long-click listener is called directly. The dialog's buttons are then found by tag,
		// and the one tagged "0" is expected to remove the friend.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		((Button) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("0")).performClick();
		Start.settle();
		assertEquals(friendsPage.getString(R.string.removed_from_friends_list), ShadowToast.getTextOfLatestToast());
		((FriendsPage) friendsPage).onRefresh();
		Start.settle();
		assertEquals(0, friendsList(friendsPage).getAdapter().getCount());
		// Server-side check: the sidebar JSON's UserFriends array must now be empty.
		JSONObject sidebar = new UserFunctions(friendsPage).getUserGroupsAndFriendsJSON(me);
		assertEquals(0, sidebar.getJSONArray("UserFriends").length());
	}

	/**
	 * Simulates a pull-to-refresh: the spinner is turned on by hand and onRefresh is called as the
	 * layout would call it. The page must then turn the spinner off and still list the friend.
	 */
	@Test
	public void pullingTheFriendsListDownStopsTheSpinner() throws Exception {
		String me = SessionTest.logIn("ann.friends", "ann.friends@example.org").getString("consumerAlroraId");
		FeedsRecords.befriend(me, register("bob.friends"));
		FriendsPage friendsPage = (FriendsPage) open(HomePage.class, R.id.action_friends);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) friendsPage.findViewById(R.id.swipe_container);

		swipe.setRefreshing(true);
		friendsPage.onRefresh();
		Start.settle();
		assertFalse(swipe.isRefreshing());
		assertEquals("bob.friends ", rowName(friendsList(friendsPage), 0));
	}

	/**
	 * Walks from the home sidebar to the group page, then to group details, then taps the friend
	 * row. The conversation intent must carry the friend's name and the FriendshipId the server
	 * assigned.
	 */
	@Test
	public void aFriendInTheGroupDetailsSidebarOpensTheConversation() throws Exception {
		String me = SessionTest.logIn("cal.group", "cal.group@example.org").getString("consumerAlroraId");
		String dee = register("dee.group");
		FeedsRecords.befriend(me, dee);
		UserFunctions userFunction = new UserFunctions(RuntimeEnvironment.getApplication());
		userFunction.addGroup("{'GroupName':'G6 walkers','Members':[{'ProfileId':'" + dee + "'}]}");
		// Each UserFriends entry is itself an array, and index 1 of the first entry is kept as the
		// friendship id to compare with the intent's json extra.
		String friendshipId = userFunction.getUserGroupsAndFriendsJSON(me).getJSONArray("UserFriends").getJSONArray(0).getString(1);

		// HomePage is built directly instead of through open, because the group row sits in its
		// ll_area sidebar and not behind a menu item.
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		Start.settle();
		row(home.findViewById(R.id.ll_area), "G6 walkers").performClick();
		Start.settle();
		// Robolectric records started activities without launching them, so each next screen is
		// built here from the intent the previous screen recorded.
		GroupPage group = Robolectric.buildActivity(GroupPage.class, shadowOf(home).getNextStartedActivity()).setup().get();
		Start.settle();
		group.findViewById(R.id.group_page_title).performClick();
		Start.settle();
		GroupDetailsPage details = Robolectric.buildActivity(GroupDetailsPage.class, shadowOf(group).getNextStartedActivity()).setup().get();
		Start.settle();
		ListView friends = details.lvFriends;
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		Start.settle();
		Intent conversation = shadowOf(details).getNextStartedActivity();
		assertEquals(FriendFeeds.class.getName(), conversation.getComponent().getClassName());
		assertEquals("dee.group", conversation.getStringExtra("friendName"));
		assertEquals(friendshipId, new JSONObject(conversation.getStringExtra("json")).getString("FriendshipId"));
	}

	/**
	 * Searches "DA" over three people: a friend (dan9), a friend of that friend (dave9) and a
	 * stranger (daisy9). It then opens the stranger's profile and sends a request, and checks that
	 * request in the receiver's notifications.
	 */
	@Test
	public void friendsTabFindsPeopleAndSendsAFriendRequest() throws Exception {
		String me = SessionTest.logIn("cat9", "cat9@example.org").getString("consumerAlroraId");
		String dan = register("dan9");
		FeedsRecords.befriend(me, dan);
		FeedsRecords.befriend(dan, register("dave9"));
		String daisy = register("daisy9");

		// The query is upper case while the names are lower case, so matching is expected to
		// ignore case.
		HomePageFriends friendsTab = search("DA");
		View results = friendsTab.getView();
		// The expected list fixes the headings, which rows fall under Friends and which under
		// Results, and the order they appear in.
		assertEquals(Arrays.asList("Back", "Friends", "dan9 ", "Results", "dave9", "daisy9"),
				Start.shownTexts(results.findViewById(R.id.friends_display_layout)));

		row(results, "daisy9").performClick();
		Start.settle();
		Intent profile = shadowOf(friendsTab.getActivity()).getNextStartedActivity();
		assertEquals(RandomProfilePage.class.getName(), profile.getComponent().getClassName());
		Activity randomProfile = Robolectric.buildActivity(RandomProfilePage.class, profile).setup().get();
		Start.settle();
		assertTrue(shown(randomProfile).contains("daisy9 "));
		// linearLayout2 on the random profile is the view this test taps to send the request, and
		// the toast confirms it.
		randomProfile.findViewById(R.id.linearLayout2).performClick();
		Start.settle();
		assertEquals(randomProfile.getString(R.string.gb_friend_request_sent), ShadowToast.getTextOfLatestToast());
		// The notifications are fetched after logging in as the receiver.
		SessionTest.logIn("daisy9", "daisy9@example.org");
		JSONObject notifications = new UserFunctions(randomProfile).getNewsFeedNotificationJSON(daisy, "1", "10", "101", "101");
		// The request appears inside FriendRequestsJSON as the sender's id followed by the
		// sender's name, so a substring check is enough.
		assertTrue(notifications.getString("FriendRequestsJSON").contains("\"" + me + "\",\"cat9\""));
	}

	/**
	 * Taps the add-friend button on the same search row twice. The first tap sends the request,
	 * and the second must report it as pending.
	 */
	@Test
	public void secondFriendRequestToTheSamePersonIsRefused() throws Exception {
		SessionTest.logIn("eli9", "eli9@example.org");
		register("emma9");

		View results = search("EMMA").getView();
		row(results, "emma9").findViewById(R.id.add_as_friend_button).performClick();
		Start.settle();
		assertEquals(results.getContext().getString(R.string.gb_friend_request_sent), ShadowToast.getTextOfLatestToast());
		row(results, "emma9").findViewById(R.id.add_as_friend_button).performClick();
		Start.settle();
		assertEquals(results.getContext().getString(R.string.gb_friend_request_pending), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Device contacts hold one registered address and one unknown address. A package named
	 * com.whatsapp is installed so the share button has a target app.
	 */
	@Test
	public void friendSuggestionsMatchTheContactsAndShareTheApp() throws Exception {
		String me = SessionTest.logIn("gil9", "gil9@example.org").getString("consumerAlroraId");
		String hal = register("hal9");
		AccountsTest.contacts("hal9@example.org", "ivy9@nowhere.org");
		// A PackageInfo whose applicationInfo is set is what the shadow package manager installs
		// here.
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		whatsapp.applicationInfo = new ApplicationInfo();
		whatsapp.applicationInfo.packageName = "com.whatsapp";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);

		Activity friendsPage = open(HomePage.class, R.id.action_friends);
		friendsPage.findViewById(R.id.find_friends_tv).performClick();
		Intent next = shadowOf(friendsPage).getNextStartedActivity();
		Activity suggestions = Robolectric.buildActivity(FriendSuggestionsPage.class, next).setup().get();
		Start.settle();

		suggestions.findViewById(R.id.imageView4).performClick();
		// The started intent wraps the share intent in its EXTRA_INTENT extra, and that inner
		// intent is the one checked.
		Intent share = shadowOf(suggestions).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.whatsapp", share.getPackage());
		// The share text must end with a line carrying the user's own id.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nUsername - " + me));

		suggestions.findViewById(R.id.refer_friend_tv_perm).performClick();
		// The contact emails only show in friends_emails_layout after the alert dialog opened by
		// refer_friend_tv_perm is confirmed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.settle();
		List<String> shown = Start.shownTexts(suggestions.findViewById(R.id.friends_emails_layout));
		assertTrue(shown.contains("hal9@example.org"));
		assertTrue(shown.contains("ivy9@nowhere.org"));
		row(suggestions.findViewById(R.id.friends_display_layout), "hal9").findViewById(R.id.add_as_friend_button).performClick();
		Start.settle();
		assertEquals(suggestions.getString(R.string.gb_friend_request_sent), ShadowToast.getTextOfLatestToast());
		// Checks that the server recorded the request from this user to hal9, not just that a
		// toast appeared.
		assertTrue(PeopleRecords.friendRequestWaits(me, hal));
		// The unregistered address gets a referral through the textView1 in its row instead of a
		// friend request.
		row(suggestions.findViewById(R.id.friends_emails_layout), "ivy9@nowhere.org").findViewById(R.id.textView1).performClick();
		Start.settle();
		assertEquals(suggestions.getString(R.string.gb_referral_sent), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Eleven posts are seeded so the oldest one is only reached through Load more. Later posts
	 * then check the swipe refresh, the refreshTrigger broadcast and the profile's friends list.
	 */
	@Test
	public void profileShowsOwnFeedWithLoadMoreAndRefreshAndTheFriendsProfiles() throws Exception {
		String me = SessionTest.logIn("jo9", "jo9@example.org").getString("consumerAlroraId");
		String kim = register("kim9");
		FeedsRecords.befriend(me, kim);
		// LastModifiedTime comes from System.nanoTime, so post 11 is the newest. Since "post 1" is
		// missing before Load more, the first page holds fewer than eleven posts.
		for (int n = 1; n <= 11; n++) {
			post(me, "post " + n);
		}

		Activity profile = open(HomePage.class, R.id.action_profile);
		assertEquals(ProfilePageTest.class, profile.getClass());
		List<String> shown = shown(profile);
		assertTrue(shown.contains("jo9 "));
		assertTrue(shown.contains("post 11"));
		// List.contains compares whole strings, so "post 11" does not count as "post 1".
		assertFalse(shown.contains("post 1"));
		((ProfilePageTest) profile).LoadMoreButton.performClick();
		Start.settle();
		assertTrue(shown(profile).contains("post 1"));

		post(me, "post 12");
		((ProfilePageTest) profile).onRefresh();
		Start.settle();
		assertTrue(shown(profile).contains("post 12"));
		post(me, "post 13");
		// A local broadcast with action refreshTrigger is a second way to reload, and post 13 only
		// appears if the page reacts to it.
		LocalBroadcastManager.getInstance(profile).sendBroadcast(new Intent("refreshTrigger"));
		Start.settle();
		assertTrue(shown(profile).contains("post 13"));

		profile.findViewById(R.id.profile_friends).performClick();
		Start.settle();
		// lvFriendsMain is read after the profile_friends tap has settled.
		ListView friends = ((ProfilePageTest) profile).lvFriendsMain;
		assertEquals("kim9 ", rowName(friends, 0));
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		Start.settle();
		Intent friendProfile = shadowOf(profile).getNextStartedActivity();
		assertEquals(FriendProfilePageTest.class.getName(), friendProfile.getComponent().getClassName());
		Activity friendPage = Robolectric.buildActivity(FriendProfilePageTest.class, friendProfile).setup().get();
		assertTrue(shown(friendPage).contains("kim9 "));
	}

	/**
	 * The creator makes a group with one friend and seeds eleven messages. The group page then
	 * loads more and posts both text and a link. The details page opens a member, adds the second
	 * friend, removes the first and exits.
	 */
	@Test
	public void groupCreatorReadsPostsAndManagesMembers() throws Exception {
		String me = SessionTest.logIn("lou9", "lou9@example.org").getString("consumerAlroraId");
		String max = register("max9");
		String ned = register("ned9");
		FeedsRecords.befriend(me, max);
		FeedsRecords.befriend(me, ned);
		UserFunctions userFunction = new UserFunctions(RuntimeEnvironment.getApplication());
		// Only max9 is listed in Members. The later checks expect the creator as "(Admin)" in
		// details and as the first entry of the Members array.
		String groupId = userFunction.addGroup("{'GroupName':'Hikers','Members':[{'ProfileId':'" + max + "'}]}").getString("groupId");
		for (int n = 1; n <= 11; n++) {
			userFunction.addGroupSharedMessage("{'GroupId':'" + groupId + "','MainMessage':'walk " + n + "'}");
		}

		Activity groupsList = open(HomePage.class, R.id.action_groups);
		// The group list lives in a fragment of GroupsListPage and is refreshed explicitly before
		// its rows are searched.
		HomePageGroups groups = (HomePageGroups) ((GroupsListPage) groupsList).getSupportFragmentManager().findFragmentById(R.id.groups_fragment);
		groups.onRefresh();
		Start.settle();
		// The search starts from the decor view so it covers the fragment's views.
		row(groupsList.getWindow().getDecorView(), "Hikers").performClick();
		Start.settle();
		Intent next = shadowOf(groupsList).getNextStartedActivity();
		GroupPage group = Robolectric.buildActivity(GroupPage.class, next).setup().get();
		Start.settle();
		assertTrue(shown(group).contains("walk 11"));
		assertFalse(shown(group).contains("walk 1"));
		FeedsTest.clickText(group, "Load more");
		Start.settle();
		assertTrue(shown(group).contains("walk 1"));
		((EditText) group.findViewById(R.id.group_page_message)).setText("Sunday?");
		group.findViewById(R.id.group_page_post).performClick();
		Start.settle();
		assertTrue(shown(group).contains("Sunday?"));
		((EditText) group.findViewById(R.id.group_page_message)).setText("The route");
		((EditText) group.findViewById(R.id.group_page_link)).setText("http://maps.example.org/route");
		group.findViewById(R.id.group_page_post).performClick();
		Start.settle();
		assertTrue(shown(group).contains("http://maps.example.org/route"));

		group.findViewById(R.id.group_page_title).performClick();
		Start.settle();
		next = shadowOf(group).getNextStartedActivity();
		Activity details = Robolectric.buildActivity(GroupDetailsPage.class, next).setup().get();
		Start.settle();
		// The admin label follows the name and its trailing space, hence the double space.
		assertTrue(shown(details).containsAll(Arrays.asList("lou9  (Admin)", "max9 ")));
		row(details.findViewById(R.id.results_display_layout), "max9 ").performClick();
		Start.settle();
		assertEquals(FriendProfilePageTest.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		details.findViewById(R.id.group_add_member).performClick();
		// The add-member dialog lists friends with checkboxes. Checking ned9's box and pressing
		// add_to_group adds him.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((CheckBox) row(dialog, "ned9 ").findViewById(R.id.checkBox1)).setChecked(true);
		dialog.findViewById(R.id.add_to_group).performClick();
		Start.settle();
		row(details.findViewById(R.id.results_display_layout), "max9 ").performLongClick();
		((Button) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("1")).performClick();
		Start.settle();
		JSONObject members = userFunction.getGroupPageJSON(groupId);
		// Members must now be the creator and then ned9, in that order, with max9 gone.
		assertEquals(Arrays.asList(me, ned), profileIds(members.getJSONArray("Members")));

		details.findViewById(R.id.tv_exit_group).performClick();
		Start.settle();
		// After the creator exits, the creator's group list on the server is empty.
		assertEquals(0, userFunction.getUserGroupsJSON(me).getJSONArray("UserGroups").length());
	}

	/**
	 * The group is created while logged in as pam9, with oli9 and quin9 as members. The session
	 * then switches to oli9, who finds the group in the home sidebar.
	 */
	@Test
	public void groupMemberOpensTheGroupFromTheSidebarAndLeaves() throws Exception {
		String oli = register("oli9");
		String quin = register("quin9");
		SessionTest.logIn("pam9", "pam9@example.org");
		UserFunctions userFunction = new UserFunctions(RuntimeEnvironment.getApplication());
		String groupId = userFunction.addGroup("{'GroupName':'Readers','Members':[{'ProfileId':'" + oli + "'},{'ProfileId':'" + quin + "'}]}").getString("groupId");
		userFunction.addGroupSharedMessage("{'GroupId':'" + groupId + "','MainMessage':'Chapter one'}");
		SessionTest.logIn("oli9", "oli9@example.org");

		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		Start.settle();
		row(home.findViewById(R.id.ll_area), "Readers").performClick();
		Start.settle();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(groupId, next.getStringExtra("groupId"));
		GroupPage group = Robolectric.buildActivity(GroupPage.class, next).setup().get();
		Start.settle();
		assertTrue(shown(group).contains("Chapter one"));
		group.findViewById(R.id.group_page_title).performClick();
		Start.settle();
		Activity details = Robolectric.buildActivity(GroupDetailsPage.class, shadowOf(group).getNextStartedActivity()).setup().get();
		Start.settle();
		// For a plain member, the exit control reads "Exit from Group".
		assertEquals("Exit from Group", ((TextView) details.findViewById(R.id.tv_exit_group)).getText().toString());
		row(details.findViewById(R.id.results_display_layout), "quin9 ").performClick();
		Start.settle();
		// This test never befriends quin9, and tapping that member opens RandomProfilePage, while
		// a friend opens FriendProfilePageTest in the creator test.
		assertEquals(RandomProfilePage.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		details.findViewById(R.id.tv_exit_group).performClick();
		Start.settle();
		// Exiting sets a result intent with MESSAGE "101", and oli9's group list is then empty on
		// the server.
		assertEquals("101", shadowOf(details).getResultIntent().getStringExtra("MESSAGE"));
		assertEquals(0, new UserFunctions(details).getUserGroupsJSON(oli).getJSONArray("UserGroups").length());
	}

	/**
	 * Fills the add-group page and then hands its result back to the groups list by hand. Finally
	 * it checks the new group in both the list and the home sidebar.
	 */
	@Test
	public void newGroupFromTheGroupsListShowsInTheListAndSidebar() throws Exception {
		String me = SessionTest.logIn("rae9", "rae9@example.org").getString("consumerAlroraId");
		String sam = register("sam9");
		FeedsRecords.befriend(me, sam);

		Activity groupsList = open(HomePage.class, R.id.action_groups);
		Activity addGroup = newGroupPage(groupsList);
		((EditText) addGroup.findViewById(R.id.editText1)).setText("Climbers");
		((CheckBox) row(addGroup.findViewById(R.id.linearLayout2), "sam9 ").findViewById(R.id.checkBox1)).setChecked(true);
		addGroup.findViewById(R.id.textView2).performClick();
		Start.settle();
		// The page finishes with result code 5 and a success extra of "101", which the list is
		// given next.
		assertEquals(5, shadowOf(addGroup).getResultCode());
		assertEquals("101", shadowOf(addGroup).getResultIntent().getStringExtra("success"));

		// receiveResult delivers the add page's result to the groups list against the add page's
		// own intent, with the same code 5.
		shadowOf(groupsList).receiveResult(addGroup.getIntent(), 5, shadowOf(addGroup).getResultIntent());
		Start.settle();
		// "2 members" counts the creator plus sam9.
		assertTrue(shown(groupsList).containsAll(Arrays.asList("Climbers", "2 members")));
		// The returned JSON is not used. The call comes before HomePage is built, and the check
		// after it expects the new group in the sidebar.
		new UserFunctions(groupsList).getUserGroupsAndFriendsJSON(me);
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		assertTrue(row(home.findViewById(R.id.ll_area), "Climbers") != null);
	}

	/**
	 * Pressing create with no name, and then with a name but no member checked, gives a toast each
	 * time and leaves the page open.
	 */
	@Test
	public void newGroupNeedsANameAndAFriend() throws Exception {
		String me = SessionTest.logIn("tom9", "tom9@example.org").getString("consumerAlroraId");
		FeedsRecords.befriend(me, register("uma9"));

		Activity addGroup = newGroupPage(open(HomePage.class, R.id.action_groups));
		// No settle comes before the toast check, so the validation toast must be shown during the
		// click itself.
		addGroup.findViewById(R.id.textView2).performClick();
		assertEquals(addGroup.getString(R.string.please_enter_group_name), ShadowToast.getTextOfLatestToast());
		((EditText) addGroup.findViewById(R.id.editText1)).setText("Solo");
		addGroup.findViewById(R.id.textView2).performClick();
		assertEquals(addGroup.getString(R.string.please_select_group_members), ShadowToast.getTextOfLatestToast());
		assertFalse(addGroup.isFinishing());
	}

	/** Picks "New group" in the groups list's menu: the AddGroupPage it opens. */
	static Activity newGroupPage(Activity groupsList) {
		// clickMenuItem runs the groups list's options-item handling for action_new_group.
		shadowOf(groupsList).clickMenuItem(R.id.action_new_group);
		Start.settle();
		Intent next = shadowOf(groupsList).getNextStartedActivity();
		Activity addGroup = Robolectric.buildActivity(AddGroupPage.class, next).setup().get();
		Start.settle();
		return addGroup;
	}

	/**
	 * Company user wes9 creates a channel and posts one message. val9 of the same company then
	 * follows it from the channel list, sees it in the sidebar, reads it and finds both users in
	 * details. Finally val9 unfollows.
	 */
	@Test
	public void companyUserFollowsReadsAndUnfollowsAChannel() throws Exception {
		companyUser("wes9");
		UserFunctions userFunction = new UserFunctions(RuntimeEnvironment.getApplication());
		String channelId = userFunction.addChannel("{'GroupName':'Sports'}", "1").getString("channelId");
		userFunction.addGroupSharedMessage("{'GroupId':'" + channelId + "','MainMessage':'Kick-off at 8'}");
		// companyUser logs each user in, so the session ends on val9, the follower.
		String me = companyUser("val9");

		Activity channelsList = open(HomePage.class, R.id.action_channels);
		HomePageChannels channels = (HomePageChannels) ((ChannelListPage) channelsList).getSupportFragmentManager().findFragmentById(R.id.channels_fragment);
		channels.onRefresh();
		Start.settle();
		TextView follow = (TextView) row(channelsList.getWindow().getDecorView(), "Sports").findViewById(R.id.restaurant_view_main_item_arrow);
		assertEquals("Follow", follow.getText().toString());
		follow.performClick();
		Start.settle();
		// The label is read from a fresh lookup of the Sports row after the click.
		follow = (TextView) row(channelsList.getWindow().getDecorView(), "Sports").findViewById(R.id.restaurant_view_main_item_arrow);
		assertEquals("Unfollow", follow.getText().toString());
		new UserFunctions(channelsList).getUserGroupsAndFriendsJSON(me);
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		assertTrue(row(home.findViewById(R.id.ll_area), "Sports") != null);

		row(channelsList.getWindow().getDecorView(), "Sports").findViewById(R.id.group_name).performClick();
		Start.settle();
		Intent next = shadowOf(channelsList).getNextStartedActivity();
		// Once followed, the channel page is started with isMember "1".
		assertEquals("1", next.getStringExtra("isMember"));
		ChannelPage channel = Robolectric.buildActivity(ChannelPage.class, next).setup().get();
		Start.settle();
		assertTrue(shown(channel).contains("Kick-off at 8"));
		channel.findViewById(R.id.group_page_title).performClick();
		Start.settle();
		Activity details = Robolectric.buildActivity(ChannelDetailsPage.class, shadowOf(channel).getNextStartedActivity()).setup().get();
		Start.settle();
		assertTrue(shown(details).containsAll(Arrays.asList("wes9  (Admin)", "val9 ")));

		// This click uses the reference fetched after following, which showed "Unfollow".
		follow.performClick();
		Start.settle();
		follow = (TextView) row(channelsList.getWindow().getDecorView(), "Sports").findViewById(R.id.restaurant_view_main_item_arrow);
		assertEquals("Follow", follow.getText().toString());
	}

	/**
	 * Creates a private channel with one friend and feeds the result back to the list. The list
	 * must then show the channel as followed ("Unfollow").
	 */
	@Test
	public void companyUserCreatesAPrivateChannel() throws Exception {
		String me = companyUser("xia9");
		FeedsRecords.befriend(me, register("yul9"));

		Activity channelsList = open(HomePage.class, R.id.action_channels);
		shadowOf(channelsList).clickMenuItem(R.id.action_new_channel);
		Start.settle();
		Intent next = shadowOf(channelsList).getNextStartedActivity();
		Activity addChannel = Robolectric.buildActivity(AddChannelPage.class, next).setup().get();
		Start.settle();
		((EditText) addChannel.findViewById(R.id.editText1)).setText("Ops");
		((RadioButton) addChannel.findViewById(R.id.radioButton_private)).setChecked(true);
		((CheckBox) row(addChannel.findViewById(R.id.linearLayout2), "yul9 ").findViewById(R.id.checkBox1)).setChecked(true);
		addChannel.findViewById(R.id.textView2).performClick();
		Start.settle();
		assertEquals("101", shadowOf(addChannel).getResultIntent().getStringExtra("success"));

		// Here the result is delivered against next, the intent that started the add page.
		shadowOf(channelsList).receiveResult(next, 5, shadowOf(addChannel).getResultIntent());
		Start.settle();
		assertTrue(shown(channelsList).containsAll(Arrays.asList("Ops", "Unfollow")));
	}

	/** Registers the user as a user of a company and logs the user in on the device; the user's id. */
	static String companyUser(String name) throws Exception {
		// The server record (joinCompany) and the local DatabaseHandler are both given the same
		// company id, and the local write happens after logIn.
		String id = register(name);
		PeopleRecords.joinCompany(id, "acme9");
		SessionTest.logIn(name, name + "@example.org");
		new DatabaseHandler(RuntimeEnvironment.getApplication()).updateCompanyId("acme9");
		return id;
	}

	/** Opens the home's Friends tab, pulls it to refresh and searches people by the query. */
	static HomePageFriends search(String query) {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		Start.settle();
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
		Start.settle();
		HomePageFriends friendsTab = null;
		// The fragment is found by type among the manager's fragments. If none is attached,
		// friendsTab stays null and the onRefresh call below throws NullPointerException.
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof HomePageFriends) {
				friendsTab = (HomePageFriends) fragment;
			}
		}
		// The tab is refreshed before the search field is filled and the search button is pressed.
		friendsTab.onRefresh();
		Start.settle();
		((EditText) friendsTab.getView().findViewById(R.id.checkin_restaurant_string)).setText(query);
		friendsTab.getView().findViewById(R.id.checkin_search_button).performClick();
		Start.settle();
		return friendsTab;
	}

	/** The first row (a RelativeLayout) that shows the name, among the views under root. */
	static View row(View root, String name) {
		// Depth-first in child-index order, so the first match in layout order wins. For example,
		// a TextView "max9 " inside a LinearLayout inside a RelativeLayout returns that
		// RelativeLayout. If no RelativeLayout lies above the match, the getParent cast fails once
		// it reaches the view root.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(name)) {
			View row = (View) root.getParent();
			while (!(row instanceof RelativeLayout)) {
				row = (View) row.getParent();
			}
			return row;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = row(((ViewGroup) root).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		// null when no TextView under root shows exactly the name. Matching is exact, so a
		// trailing space counts.
		return null;
	}

	/**
	 * All texts that Start.shownTexts collects from the activity's whole window.
	 */
	static List<String> shown(Activity activity) {
		return Start.shownTexts(activity.getWindow().getDecorView());
	}

	/**
	 * Ids are kept in the array's order, so callers can compare order as well as content.
	 */
	static List<String> profileIds(JSONArray profiles) throws Exception {
		List<String> ids = new java.util.ArrayList<String>();
		for (int i = 0; i < profiles.length(); i++) {
			ids.add(profiles.getJSONObject(i).getString("ProfileId"));
		}
		return ids;
	}

	/** A message the user posted to friends, as the feeds' addUserSharedMessage stores it. */
	static void post(String userId, String message) {
		// The message is spliced into a single-quoted JSON string, so it must not contain a quote.
		// LastModifiedTime only grows within a run, so each later post counts as newer even though
		// the Time text is the same for all.
		FeedsRecords.feedItem("getSharedMessagesNewsFeedJSON", userId, null, "{'MainMessage':'" + message
				+ "','UploaderProfileId':'" + userId + "','Time':'2026-01-01 10:00:00','LastModifiedTime':"
				+ System.nanoTime() + ",'Comments':[],'LikesProfileIds':[]}");
	}

	/** Registers a user on the server only; the user's id. */
	static String register(String name) throws Exception {
		// The unused fields are left empty. The email is built from the name, the same way
		// companyUser passes it to logIn.
		return new UserFunctions(RuntimeEnvironment.getApplication())
				.registerUserTest(name, "", name, "", "", "", "1930-01-01", name + "@example.org", "secret", "")
				.getJSONObject("user").getString("consumerAlroraId");
	}

	/** Opens the screen and picks the menu item; the screen that opens. */
	static Activity open(Class<? extends Activity> screen, int menuItem) {
		// Returns the activity built from the started intent, not the screen the menu was picked
		// on.
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		Start.settle();
		shadowOf(activity).clickMenuItem(menuItem);
		Start.settle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// classOf turns the intent's component class name into the class to build.
		Activity opened = Robolectric.buildActivity(classOf(next), next).setup().get();
		Start.settle();
		return opened;
	}

	static ListView friendsList(Activity friendsPage) {
		// The ListView is expected as the first child of the page's ll_friends container.
		return (ListView) ((FriendsPage) friendsPage).ll_friends.getChildAt(0);
	}

	static String rowName(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		// The row is built from the adapter instead of being read from laid-out children, so any
		// position can be read.
		return ((TextView) adapter.getView(position, null, list).findViewById(R.id.profile_friend_name)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			// An unchecked cast. A missing class is rethrown as an unchecked IllegalStateException
			// so helpers need not declare ClassNotFoundException.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
