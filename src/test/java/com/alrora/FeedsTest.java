/*
 * Robolectric tests for the social feeds: the home feed tab, the separate feed page, likes and
 * comments on cards, card long-presses that open item pages, a friend's conversation, the
 * notifications pages, a group page and the discover pages. Each test first seeds data through the
 * stub server, either by posting and commenting as the logged-in user through UserFunctions or by
 * planting records with FeedsRecords. It then opens a screen, presses views and checks the texts
 * that are shown. Within this class each test logs in under its own user names. The static helpers
 * at the bottom find views by id, text or type, and MediaTest reuses texts.
 */
package com.alrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrora.library.DatabaseHandler;
import com.alrora.library.SessionTest;
import com.alrora.library.UserFunctions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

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

import stubserver.FeedsRecords;
import stubserver.StubServer;

/** Feeds: the news feed, posting, likes and comments, a friend's conversation, notifications, the discover feed. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

	/**
	 * Runs once before any test, because every test seeds its data through the stub server.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Test
	public void feedTabShowsPostsPagesAndRefreshes() throws Exception {
		SessionTest.logIn("fern8", "fern8@example.org");
		List<String> posted = new ArrayList<String>();
		// Posts 1 to 22 are stored before the home opens. `posted` is kept newest first by
		// inserting at the front, so after the loop it reads post 22, post 21, …, post 1.
		for (int n = 1; n <= 22; n++) {
			post("post " + n);
			posted.add(0, "post " + n);
		}
		Activity home = Start.land(DemoSplashScreen.class);

		// The first page holds the ten newest posts, post 22 down to post 13.
		assertEquals(posted.subList(0, 10), texts(home, R.id.message_text));
		// a post while the feed is read moves no entry to the next page
		post("post 23");
		// Later pages count from the feed as it was first read. The second page adds post 12 down
		// to post 3 even though post 23 now sits on top on the server, so no post repeats.
		clickText(home, "Load more");
		Start.settle();
		assertEquals(posted.subList(0, 20), texts(home, R.id.message_text));
		clickText(home, "Load more");
		Start.settle();
		// The third page holds only the two oldest posts, post 2 and post 1, which makes all 22 in
		// order.
		assertEquals(posted, texts(home, R.id.message_text));

		((HomePageNewsFeed) fragment(home)).onRefresh();
		// A refresh drops the loaded pages and starts again from page one, so post 23 now leads
		// and only ten cards are shown.
		Start.settle();
		assertEquals("post 23", texts(home, R.id.message_text).get(0));
		assertEquals(10, texts(home, R.id.message_text).size());
	}

	@Test
	public void postBoxPostsAMessageAndRefusesAnEmptyOne() throws Exception {
		SessionTest.logIn("gus8", "gus8@example.org");
		Activity home = Start.land(DemoSplashScreen.class);

		// Pressing post with the box still empty sends nothing and only shows the enter-a-message
		// toast.
		home.findViewById(R.id.sharedmessage_post).performClick();
		assertEquals(home.getString(R.string.global_enter_message), ShadowToast.getTextOfLatestToast());

		((EditText) home.findViewById(R.id.sharedmessage)).setText("hello feed");
		home.findViewById(R.id.sharedmessage_post).performClick();
		Start.settle();
		assertEquals("hello feed", texts(home, R.id.message_text).get(0));

		((EditText) home.findViewById(R.id.sharedmessage)).setText("look http://example.org/page");
		// The text with a link is checked against every shown text on the screen, not only the
		// message_text views.
		home.findViewById(R.id.sharedmessage_post).performClick();
		Start.settle();
		assertTrue(Start.shownTexts(home.getWindow().getDecorView()).contains("look http://example.org/page"));
	}

	@Test
	public void feedPageFromTheMenuShowsTheFeedAndPosts() throws Exception {
		SessionTest.logIn("tia8", "tia8@example.org");
		post("first news");
		// HomePage is built directly, with the session already set by logIn, instead of landing
		// through the splash screen.
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		Start.settle();
		// The feed menu item starts NewsFeedPageTest as its own activity. Robolectric only records
		// that start, so the test builds the activity from the recorded intent.
		shadowOf(home).clickMenuItem(R.id.action_feed);
		Start.settle();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsFeedPageTest.class.getName(), next.getComponent().getClassName());
		Activity feed = Robolectric.buildActivity(NewsFeedPageTest.class, next).setup().get();
		Start.settle();
		assertEquals(Arrays.asList("first news"), texts(feed, R.id.message_text));

		((EditText) feed.findViewById(R.id.sharedmessage)).setText("second news");
		feed.findViewById(R.id.sharedmessage_post).performClick();
		Start.settle();
		// The message posted from this page is listed above the one posted before it opened.
		assertEquals(Arrays.asList("second news", "first news"), texts(feed, R.id.message_text));
	}

	@Test
	public void likeAndCommentOnACard() throws Exception {
		SessionTest.logIn("hal8", "hal8@example.org");
		post("like me");
		Activity home = Start.land(DemoSplashScreen.class);

		// The first message_text is the only post. cardOf climbs to the card that takes taps, and
		// tapping it opens a dialog that holds the like and comment controls.
		View card = cardOf(home.findViewById(R.id.message_text));
		card.performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewById(R.id.like_button).performClick();
		Start.settle();
		// The like count on the card itself changes, not just in the dialog, and the label keeps
		// its trailing comma.
		assertEquals("1 Votes,", ((TextView) card.findViewById(R.id.message_nooflikes)).getText().toString());
		// A second like from the same user is refused with a toast, and the count stays at one.
		dialog.findViewById(R.id.like_button).performClick();
		Start.settle();
		assertEquals(home.getString(R.string.you_already_like_this), ShadowToast.getTextOfLatestToast());
		assertEquals("1 Votes,", ((TextView) card.findViewById(R.id.message_nooflikes)).getText().toString());

		((EditText) dialog.findViewById(R.id.comment_input_text)).setText("nice one");
		dialog.findViewById(R.id.comment_button).performClick();
		Start.settle();
		// The new comment shows in the dialog, and the card's reply count goes from 0 to 1.
		assertTrue(Start.shownTexts(dialog).contains("nice one"));
		assertEquals("1 Replies", ((TextView) card.findViewById(R.id.message_noofcomments)).getText().toString());

		// what the server stored: a fresh feed shows the like and the comment
		((HomePageNewsFeed) fragment(home)).onRefresh();
		// The refresh rebuilds the card views, so the card is looked up again before its counts
		// are read. Matching counts show that the like and the comment reached the server, not
		// only the local views.
		Start.settle();
		card = cardOf(home.findViewById(R.id.message_text));
		assertEquals("1 Votes,", ((TextView) card.findViewById(R.id.message_nooflikes)).getText().toString());
		assertEquals("1 Replies", ((TextView) card.findViewById(R.id.message_noofcomments)).getText().toString());
	}

	@Test
	public void aLinkCardOpensItsLink() throws Exception {
		SessionTest.logIn("ida8", "ida8@example.org");
		// A shared item is seeded with a link and a message. Its card is found from the
		// recommend_uploader_message view, and a long press opens the link with ACTION_VIEW.
		new UserFunctions(RuntimeEnvironment.getApplication()).addMobileSharedItem("http://example.org/a", "read this");
		Activity home = Start.land(DemoSplashScreen.class);

		cardOf(home.findViewById(R.id.recommend_uploader_message)).performLongClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://example.org/a", opened.getDataString());
	}

	@Test
	public void cardsOpenTheirItemsPages() throws Exception {
		String me = SessionTest.logIn("xan8", "xan8@example.org").getString("consumerAlroraId");
		// Each row holds, in order: the RecoType and ItemId put on a seeded card, its Description,
		// the page class the long press must start, the intent extra key that carries the item's
		// JSON, and a text that JSON must contain.
		Object[][] cards = { { 3003, "al1", "", AlbumPage.class, "json", "Blue Rooms" },
				{ 3005, "ar1", "", ArtistPage.class, "json", "Blue Rooms" },
				{ 4001, "au1", "", AuthorBooksPage.class, "json", "The Silent Harbour" },
				{ 2001, "fm1", "", TVAboutPage.class, "json", "Northern Static" },
				{ 1004, "ep1", "", TVSeriesAboutPage.class, "json", "Pilot" } };
		for (Object[] card : cards) {
			// Each card is seeded as an entry in the user's own recommended-item feed. It is named
			// "item " plus its id so the loop below can find it by text.
			FeedsRecords.feedItem("getRecommendItemNewsFeedJSON", me, null, entry(me).put("RecoType", card[0])
					.put("ItemId", card[1]).put("ItemName", "item " + card[1]).put("Description", card[2]).put("PageLink", "").toString());
		}
		// A store card is seeded under its own feed key. It must open RestaurantPage with the
		// business id inside the RestaurantProfileJSON extra.
		FeedsRecords.feedItem("getRecommendStoreNewsFeedJSON", me, null, entry(me).put("BusinessType", "1")
				.put("BusinessAlroraId", "B101").put("BusinessName", "Cafe Mission Bay").toString());
		Activity home = Start.land(DemoSplashScreen.class);

		for (Object[] card : cards) {
			// Each card is found by its item name and long-pressed. The started intent is read and
			// consumed before the next card, so each check sees only that card's intent.
			cardOf(findViewWithText(home, "item " + card[1])).performLongClick();
			Start.settle();
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) card[3]).getName(), opened.getComponent().getClassName());
			assertTrue(opened.getStringExtra((String) card[4]).contains((String) card[5]));
		}
		cardOf(findViewWithText(home, "Cafe Mission Bay")).performLongClick();
		Start.settle();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(RestaurantPage.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getStringExtra("RestaurantProfileJSON").contains("B101"));
	}

	@Test
	public void friendConversationShowsPagesAndPosts() throws Exception {
		// The two logIns run one after the other, so kim ends up as the current user. befriend
		// returns the friendship id, which is used as the conversation's GroupId.
		String jon = SessionTest.logIn("jon8", "jon8@example.org").getString("consumerAlroraId");
		String kim = SessionTest.logIn("kim8", "kim8@example.org").getString("consumerAlroraId");
		String friendship = FeedsRecords.befriend(jon, kim);
		for (int n = 1; n <= 11; n++) {
			// Eleven conversation messages are seeded from jon with LastModifiedTime 1 to 11. The
			// highest is listed first, so hi 11 leads.
			FeedsRecords.feedItem("getGroupSharedMessagesNewsFeedJSON", jon, friendship, new JSONObject()
					.put("GroupId", friendship).put("UploaderProfileId", jon).put("UploaderName", "jon8").put("MainMessage", "hi " + n)
					.put("Time", "2026-01-01 10:00:00").put("LastModifiedTime", n).put("Comments", new JSONArray())
					.put("LikesProfileIds", new JSONArray()).toString());
		}
		Activity home = Start.land(DemoSplashScreen.class);

		// The friends list is the first ListView found under ll_area. Pressing its first row
		// starts the conversation with that friend.
		ListView friends = (ListView) findView(home.findViewById(R.id.ll_area), ListView.class);
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		Start.settle();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(FriendFeeds.class.getName(), next.getComponent().getClassName());
		Activity conversation = Robolectric.buildActivity(FriendFeeds.class, next).setup().get();
		Start.settle();
		// A page holds ten messages, so hi 1 shows only after Load more, which makes eleven.
		assertEquals(10, texts(conversation, R.id.message_text).size());
		assertEquals("hi 11", texts(conversation, R.id.message_text).get(0));
		clickText(conversation, "Load more");
		Start.settle();
		assertEquals(11, texts(conversation, R.id.message_text).size());

		((EditText) conversation.findViewById(R.id.sharedmessage)).setText("hello jon");
		conversation.findViewById(R.id.sharedmessage_post).performClick();
		Start.settle();
		// A message posted from the conversation goes to the top.
		assertEquals("hello jon", texts(conversation, R.id.message_text).get(0));

		View card = cardOf(findViewWithText(conversation, "hi 11"));
		card.performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.comment_input_text)).setText("see you");
		dialog.findViewById(R.id.comment_button).performClick();
		Start.settle();
		assertEquals("1 Replies", ((TextView) card.findViewById(R.id.message_noofcomments)).getText().toString());
		((FriendFeeds) conversation).onRefresh();
		Start.settle();
		// onRefresh rebuilds the card, so it is found again by its text. A count of 1 then comes
		// from what the server stored.
		assertEquals("1 Replies", ((TextView) cardOf(findViewWithText(conversation, "hi 11")).findViewById(R.id.message_noofcomments)).getText().toString());
	}

	@Test
	public void aFriendOpenedFromTheFriendsPageTakesAPost() throws Exception {
		String una = SessionTest.logIn("una8", "una8@example.org").getString("consumerAlroraId");
		// The logIn inside the argument runs before befriend, which leaves uli8 as the current
		// user and a friend of una8.
		FeedsRecords.befriend(SessionTest.logIn("uli8", "uli8@example.org").getString("consumerAlroraId"), una);
		Activity friendsPage = PeopleTest.open(HomePage.class, R.id.action_friends);

		ListView friends = PeopleTest.friendsList(friendsPage);
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		Start.settle();
		Activity conversation = Robolectric.buildActivity(FriendFeeds.class, shadowOf(friendsPage).getNextStartedActivity()).setup().get();
		Start.settle();
		((EditText) conversation.findViewById(R.id.sharedmessage)).setText("hello una");
		conversation.findViewById(R.id.sharedmessage_post).performClick();
		Start.settle();
		((FriendFeeds) conversation).onRefresh();
		Start.settle();
		// Only the posted message is listed after a refresh, which shows the post was stored in
		// this friendship's conversation.
		assertEquals(Arrays.asList("hello una"), texts(conversation, R.id.message_text));
	}

	@Test
	public void notificationsShowRequestsAndReplies() throws Exception {
		String lea = SessionTest.logIn("lea8", "lea8@example.org").getString("consumerAlroraId");
		// post returns the server's answer. Its MessageId is the thread that the later comment
		// attaches to.
		String postId = post("lea8's news").getString("MessageId");
		String max = SessionTest.logIn("max8", "max8@example.org").getString("consumerAlroraId");
		String ned = SessionTest.logIn("ned8", "ned8@example.org").getString("consumerAlroraId");
		FeedsRecords.befriend(lea, ned);
		// The comment is made as ned, the last user logged in and lea's friend. The two friend
		// requests follow, one from max and one from ned.
		comment(postId, "well done");
		FeedsRecords.friendRequest(max, lea);
		FeedsRecords.friendRequest(ned, lea);
		// Logging lea in again makes that account the current user for the notifications page.
		SessionTest.logIn("lea8", "lea8@example.org");
		// The local notification count is raised before the page opens, so the check below shows
		// that opening the page resets it to "0".
		new DatabaseHandler(RuntimeEnvironment.getApplication()).increaseNotifCount();
		Activity page = openNotifications();

		assertTrue(Start.shownTexts(page.getWindow().getDecorView()).contains("ned8 replied to your message "));
		assertEquals("0", new DatabaseHandler(page).getNotifCount());
		// The friend-request label shows "+" followed by the number of pending requests, two here.
		assertEquals("+2", ((TextView) page.findViewById(R.id.tv_notification_friend_requests)).getText().toString());
		page.findViewById(R.id.notification_friend_requests).performClick();
		// Each request text has two spaces between the name and the rest, as the page builds them.
		assertEquals(Arrays.asList("max8  sent you a friend request", "ned8  sent you a friend request"), texts(page, R.id.profile_friend_name));

		((View) findViewWithText(page, "max8  sent you a friend request").getParent()).findViewById(R.id.imageView1).performClick();
		// The press on imageView1 in max8's row accepts that request: the accepted toast shows and
		// the row leaves the list.
		Start.settle();
		assertEquals(page.getString(R.string.gb_friend_requested_accepted), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("ned8  sent you a friend request"), texts(page, R.id.profile_friend_name));
		// imageView2 is looked up on the whole page, which by now holds only ned's row. Pressing
		// it empties the list.
		page.findViewById(R.id.imageView2).performClick();
		Start.settle();
		assertEquals(0, texts(page, R.id.profile_friend_name).size());

		// lea ends with two friends: ned from befriend and max from the accepted request. Entry 1,
		// field 2, holds max's id.
		JSONArray friends = new UserFunctions(page).getUserGroupsAndFriendsJSON(lea).getJSONArray("UserFriends");
		assertEquals(2, friends.length());
		assertEquals(max, friends.getJSONArray(1).getString(2));
	}

	@Test
	public void notificationsLoadMoreKeepsTheFriendRequests() throws Exception {
		String uma = SessionTest.logIn("uma8", "uma8@example.org").getString("consumerAlroraId");
		List<String> posts = new ArrayList<String>();
		// Eleven posts, each commented on by vic below, give eleven reply notifications. That is
		// one more than the first page holds.
		for (int n = 1; n <= 11; n++) {
			posts.add(post("uma8's news " + n).getString("MessageId"));
		}
		String vic = SessionTest.logIn("vic8", "vic8@example.org").getString("consumerAlroraId");
		FeedsRecords.befriend(uma, vic);
		for (String postId : posts) {
			comment(postId, "seen");
		}
		// A single friend request comes from a third user, so the label must read +1 both before
		// and after loading more.
		FeedsRecords.friendRequest(SessionTest.logIn("wes8", "wes8@example.org").getString("consumerAlroraId"), uma);
		SessionTest.logIn("uma8", "uma8@example.org");
		NotificationPage page = (NotificationPage) openNotifications();
		// friend_upload_time appears once in each notification row, so its count is the number of
		// rows shown.
		assertEquals(10, texts(page, R.id.friend_upload_time).size());

		// what reaching the bottom of the list does
		page.LoadMoreButton.performClick();
		Start.settle();
		// Loading more adds the eleventh notification and leaves the friend-request label and list
		// as they were.
		assertEquals(11, texts(page, R.id.friend_upload_time).size());
		assertEquals("+1", ((TextView) page.findViewById(R.id.tv_notification_friend_requests)).getText().toString());
		page.findViewById(R.id.notification_friend_requests).performClick();
		assertEquals(Arrays.asList("wes8  sent you a friend request"), texts(page, R.id.profile_friend_name));
	}

	@Test
	public void oneNotificationsItemTakesLikesAndComments() throws Exception {
		String mia = SessionTest.logIn("mia8", "mia8@example.org").getString("consumerAlroraId");
		String postId = post("mia8's news").getString("MessageId");
		String oli = SessionTest.logIn("oli8", "oli8@example.org").getString("consumerAlroraId");
		FeedsRecords.befriend(mia, oli);
		comment(postId, "great");
		SessionTest.logIn("mia8", "mia8@example.org");
		Activity page = openNotifications();

		// Pressing the reply notification starts NotificationUpdatePage for the post that was
		// commented on.
		findViewWithText(page, "oli8 replied to your message ").performClick();
		Start.settle();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(NotificationUpdatePage.class.getName(), next.getComponent().getClassName());
		Activity item = Robolectric.buildActivity(NotificationUpdatePage.class, next).setup().get();
		Start.settle();
		assertEquals(Arrays.asList("mia8's news"), texts(item, R.id.message_text));
		assertTrue(texts(item, R.id.user_comment).contains("great"));

		// There is no settle between the like and the check, so the like count must change at once
		// on this page.
		item.findViewById(R.id.like_button).performClick();
		assertEquals("1 Votes,", texts(item, R.id.message_nooflikes).get(0));
		((EditText) item.findViewById(R.id.comment_input_text)).setText("thanks");
		item.findViewById(R.id.comment_button).performClick();
		Start.settle();
		// Two replies: the friend's earlier comment plus the one just added.
		assertEquals("2 Replies", texts(item, R.id.message_noofcomments).get(0));
		assertTrue(texts(item, R.id.user_comment).contains("thanks"));
	}

	@Test
	public void aNotificationsItemWithQuotesOpens() throws Exception {
		String ann = SessionTest.logIn("ann.quotes", "ann.quotes@example.org").getString("consumerAlroraId");
		// The message holds double quotes, which must survive the trip to NotificationUpdatePage
		// in the intent.
		String postId = post("say \"cheese\"").getString("MessageId");
		FeedsRecords.befriend(ann, SessionTest.logIn("bob.quotes", "bob.quotes@example.org").getString("consumerAlroraId"));
		comment(postId, "done");
		SessionTest.logIn("ann.quotes", "ann.quotes@example.org");
		Activity page = openNotifications();

		findViewWithText(page, "bob.quotes replied to your message ").performClick();
		Start.settle();
		Activity item = Robolectric.buildActivity(NotificationUpdatePage.class, shadowOf(page).getNextStartedActivity()).setup().get();
		Start.settle();
		assertEquals(Arrays.asList("say \"cheese\""), texts(item, R.id.message_text));
	}

	@Test
	public void aConversationsNotificationTakesCommentsAndLeadsToTheConversation() throws Exception {
		String rae = SessionTest.logIn("rae8", "rae8@example.org").getString("consumerAlroraId");
		String sam = SessionTest.logIn("sam8", "sam8@example.org").getString("consumerAlroraId");
		String friendship = FeedsRecords.befriend(rae, sam);
		// A conversation message from sam is seeded with the current time and with GroupName set
		// to rae8.
		FeedsRecords.feedItem("getGroupSharedMessagesNewsFeedJSON", sam, friendship, new JSONObject()
				.put("GroupId", friendship).put("GroupName", "rae8").put("UploaderProfileId", sam).put("UploaderName", "sam8")
				.put("MainMessage", "hey rae").put("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("LastModifiedTime", System.currentTimeMillis()).put("Comments", new JSONArray())
				.put("LikesProfileIds", new JSONArray()).toString());
		SessionTest.logIn("rae8", "rae8@example.org");
		Activity page = openNotifications();

		// The conversation message shows in the notifications as a just-posted entry and opens
		// NotificationUpdateGroupPage.
		findViewWithText(page, "sam8 just posted a message").performClick();
		Start.settle();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(NotificationUpdateGroupPage.class.getName(), next.getComponent().getClassName());
		Activity item = Robolectric.buildActivity(NotificationUpdateGroupPage.class, next).setup().get();
		Start.settle();
		assertEquals(Arrays.asList("hey rae"), texts(item, R.id.message_text));
		((EditText) item.findViewById(R.id.comment_input_text)).setText("hi sam");
		item.findViewById(R.id.comment_button).performClick();
		Start.settle();
		assertEquals("1 Replies", texts(item, R.id.message_noofcomments).get(0));

		// relativeLayout332 leads to the conversation, and its friendId extra is the uploader's
		// id.
		item.findViewById(R.id.relativeLayout332).performClick();
		Start.settle();
		Intent conversation = shadowOf(item).getNextStartedActivity();
		assertEquals(FriendFeeds.class.getName(), conversation.getComponent().getClassName());
		assertEquals(sam, conversation.getStringExtra("friendId"));
	}

	@Test
	public void aGroupsCommentBoxTakesTheTappedPost() throws Exception {
		SessionTest.logIn("ada.groupbox", "ada.groupbox@example.org");
		UserFunctions userFunction = new UserFunctions(RuntimeEnvironment.getApplication());
		// addGroup takes a JSON string written with single quotes. Its groupId feeds both messages
		// and the GroupPage intent, which gets the group's feed as its json extra.
		String groupId = userFunction.addGroup("{'GroupName':'Walkers'}").getString("groupId");
		userFunction.addGroupSharedMessage("{'GroupId':'" + groupId + "','MainMessage':'first walk'}");
		userFunction.addGroupSharedMessage("{'GroupId':'" + groupId + "','MainMessage':'second walk'}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPage.class).putExtra("groupId", groupId)
				.putExtra("json", userFunction.getGroupFeedsJSON(groupId, "1", "10", "101").toString())
				.putExtra("groupName", "Walkers").putExtra("groupNoOfMembers", "1");
		Activity group = Robolectric.buildActivity(GroupPage.class, intent).setup().get();
		Start.settle();

		// Tapping the second walk card picks the post that the page's like and comment controls
		// act on. The counts below show that only this card changed.
		cardOf(findViewWithText(group, "second walk")).performClick();
		group.findViewById(R.id.like_button).performClick();
		((EditText) group.findViewById(R.id.comment_input_text)).setText("count me in");
		group.findViewById(R.id.comment_button).performClick();
		Start.settle();
		// The cards stay newest first, with the like and the reply counted only on second walk.
		assertEquals(Arrays.asList("second walk", "first walk"), texts(group, R.id.message_text));
		assertEquals(Arrays.asList("1 Votes,", "0 Votes,"), texts(group, R.id.message_nooflikes));
		assertEquals(Arrays.asList("1 Replies", "0 Replies"), texts(group, R.id.message_noofcomments));
	}

	@Test
	public void discoverShowsEveryonesPostsAndATopic() throws Exception {
		SessionTest.logIn("pat8", "pat8@example.org");
		// Two posts. The discover feed shows each one as the uploader's name, a colon and the
		// message.
		post("hiking in the hills");
		post("a quiet day");
		HomePage home = (HomePage) Start.land(DemoSplashScreen.class);

		home.openDiscover();
		Intent next = shadowOf(home).getNextStartedActivity();
		Activity discover = Robolectric.buildActivity(DiscoverPage.class, next).setup().get();
		Start.settle();
		List<String> shown = Start.shownTexts(discover.findViewById(R.id.discover_feed_ll));
		assertTrue(shown.contains("pat8: hiking in the hills"));
		assertTrue(shown.contains("pat8: a quiet day"));

		// The topic page is built from a hand-made intent. For the hiking topic it shows only the
		// hiking post.
		Intent topicIntent = new Intent(home, DiscoverTopicPage.class).putExtra("topicId", "hiking").putExtra("topicName", "Hiking");
		Activity topic = Robolectric.buildActivity(DiscoverTopicPage.class, topicIntent).setup().get();
		Start.settle();
		assertEquals(Arrays.asList("pat8: hiking in the hills"), Start.shownTexts(topic.findViewById(R.id.discover_feed_ll)));
		// Following the topic turns the button text into Following.
		topic.findViewById(R.id.discover_follow).performClick();
		Start.settle();
		assertEquals("Following", ((TextView) topic.findViewById(R.id.discover_follow)).getText().toString());
	}

	@Test
	public void aLikeTheServerRefusesIsNotCounted() throws Exception {
		SessionTest.logIn("quin8", "quin8@example.org");
		post("not for long");
		Activity home = Start.land(DemoSplashScreen.class);
		// the session ends on the server (log-out elsewhere): the server refuses what follows
		new UserFunctions(home).logoutUserServer();

		// With the server session ended, the like press shows the already-like toast and the count
		// stays at 0, so a refused like is not added to the card.
		View card = cardOf(home.findViewById(R.id.message_text));
		card.performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewById(R.id.like_button).performClick();
		Start.settle();
		assertEquals(home.getString(R.string.you_already_like_this), ShadowToast.getTextOfLatestToast());
		assertEquals("0 Votes,", ((TextView) card.findViewById(R.id.message_nooflikes)).getText().toString());
	}

	/** The fields every feed entry has, posted by the user now. */
	static JSONObject entry(String posterId) throws Exception {
		// UploaderName is always xan8 whatever posterId is given. Time and LastModifiedTime come
		// from the current clock, and comments and likes start empty. Callers add the fields for
		// their card type.
		return new JSONObject().put("UploaderProfileId", posterId).put("UploaderName", "xan8").put("MainMessage", "")
				.put("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("LastModifiedTime", System.currentTimeMillis()).put("Comments", new JSONArray()).put("LikesProfileIds", new JSONArray());
	}

	/**
	 * Opens notifications the way a user does: a fresh HomePage, a press on its notifications menu
	 * item, then NotificationPage built from the intent that press recorded.
	 */
	static Activity openNotifications() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		Start.settle();
		shadowOf(home).clickMenuItem(R.id.action_notifications);
		Start.settle();
		Intent next = shadowOf(home).getNextStartedActivity();
		Activity page = Robolectric.buildActivity(NotificationPage.class, next).setup().get();
		Start.settle();
		return page;
	}

	/** Comments on an entry as the logged-in user, as a card's reply box does. */
	static void comment(String messageId, String text) throws Exception {
		// The CommentThreadId is the MessageId that post returned.
		new UserFunctions(RuntimeEnvironment.getApplication()).addUserCommentAsync(
				new JSONObject().put("CommentThreadId", messageId).put("Comment", text).toString());
	}

	/**
	 * Searches depth first in child order. It returns the view itself if it matches, else the
	 * first matching descendant, or null when none matches.
	 */
	static View findView(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findView(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static View findViewWithText(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches views whose text contains the given text, ignoring case, so a
		// short text can match a longer one. The first match in tree order is returned, and the
		// assert names the text when nothing matches.
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertTrue("no " + text, !found.isEmpty());
		return found.get(0);
	}

	/** Posts a message as the logged-in user, as the post box does. */
	static JSONObject post(String message) throws Exception {
		// Returns the server's answer, from which callers read MessageId.
		return new UserFunctions(RuntimeEnvironment.getApplication()).addUserSharedMessage(new JSONObject().put("MainMessage", message).toString());
	}

	static android.support.v4.app.Fragment fragment(Activity home) {
		// Returns the first HomePageNewsFeed among the activity's support fragments. The screen
		// must be a FragmentActivity, and a missing feed tab fails the test.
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
		// isShown is false when the view or any of its ancestors is not visible, so a hidden
		// subtree adds nothing.
		if (!view.isShown()) {
			return;
		}
		// A parent is checked before its children, and children in index order, which gives a
		// depth-first order.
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
		// A view that has its own click listener is returned as is. Otherwise the parents are
		// climbed, so the view must sit inside one that handles taps.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		return view;
	}

	/**
	 * Presses the first view whose text contains the given text, matched as findViewWithText
	 * matches it.
	 */
	static void clickText(Activity screen, String text) {
		findViewWithText(screen, text).performClick();
	}
}
