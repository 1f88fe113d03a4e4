/*
 * Shows a news feed of posts, recommendations, reviews and check-ins, and lets the user post, vote
 * and reply. On creation startAsync fetches page 1 in the background, and populateFeeds turns the
 * eight feed arrays in the reply into cards sorted newest first. A tap on a card opens a
 * vote/reply dialog, and a long press on some kinds opens a detail page through one of the loader
 * tasks. Text typed into the post box goes to the server through EnterSharedMessage, whose card is
 * kept in SharedMessagesArrayListRL and drawn above the server feed, or, when it holds a URL,
 * through EnterSharedItem followed by a full reload. Swipe-to-refresh reloads page 1, and Load
 * more merges the next page into the arrays held in fields and caches the merged result in the
 * local database. Most state lives in fields shared by the inner AsyncTasks, such as the feed
 * arrays, the loop indexes i and k, and likeUploadedFlag.
 */
package com.alrora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import alrora.social.notifications.RecommendItem;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.SQLDateTimeFormatter;
import java.util.ArrayList;
import alrora.social.notifications.SharedMessageComment;
import alrora.social.notifications.SharedMessageLike;
import alrora.social.notifications.SharedMessages;
import android.view.ViewGroup;
import android.net.Uri;
import android.widget.Button;

public class HomePageNewsFeed extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * The hosting activity, captured at the start of onCreateView; the listeners and background
	 * tasks below take their contexts, toasts, activity starts and transitions from it, so they
	 * assume the view has already been created.
	 */
	Activity parentActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentActivity = getActivity();
		/** Inflating the current view */
		LinearLayout ll_main = (LinearLayout) inflater.inflate(
				R.layout.homepagenewsfeed, container, false);
		// Any exception thrown while wiring up the screen lands in the empty catch below, and the
		// inflated layout is still returned, so a failure part-way leaves a screen without some
		// listeners or without the first load.
		try {
			gson = new Gson();
			dh = new DatabaseHandler(parentActivity.getApplicationContext());
			// Two separate UserFunctions fields are filled: userFunction serves the posting,
			// comment and detail-page calls, while userFunctions serves the login checks and the
			// server logout in the open and logout methods.
			userFunction = new UserFunctions(parentActivity.getApplicationContext());
			userFunctions = new UserFunctions(parentActivity.getApplicationContext());
			dateFormatter = new SQLDateTimeFormatter();
			layoutInflater = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Holds the cards of messages posted from this screen, oldest first; populateFeeds and
			// EnterSharedMessage draw them above the server feed in reverse order, and only the
			// two refresh tasks clear it.
			SharedMessagesArrayListRL = new ArrayList<RelativeLayout>();
			NewsFeedBundle = new Bundle();

			swipeLayout = (SwipeRefreshLayout) ll_main.findViewById(R.id.swipe_container);
			swipeLayout.setColorSchemeResources(R.color.refresh_progress_1,
					R.color.refresh_progress_2,
					R.color.refresh_progress_3);
			// The spinner starts off; onRefresh runs RefreshPage on a pull-down, and RefreshPage
			// turns the spinner off again when its result arrives, whether or not the fetch
			// worked.
			swipeLayout.setRefreshing(false);
			swipeLayout.setOnRefreshListener(this);

			// Cards are drawn into llHomeFeeds, which sits inside ll, which sits inside
			// centreLayout from the layout file; populateFeeds and EnterSharedMessage detach and
			// reattach this chain each time they redraw.
			llHomeFeeds = new LinearLayout(parentActivity);
			llHomeFeeds.setOrientation(LinearLayout.VERTICAL);
			ll = new LinearLayout(parentActivity);
			ll.setOrientation(LinearLayout.VERTICAL);
			centreLayout = (LinearLayout) ll_main
					.findViewById(R.id.results_display_layout);

			// The post box: a message with a link in it is shared as the link (EnterSharedItem),
			// any other message is posted as it is (EnterSharedMessage).
			((Button) ll_main.findViewById(R.id.sharedmessage_post)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditText MessageBox = (EditText) ll_main.findViewById(R.id.sharedmessage);
					String MessageStr = MessageBox.getText().toString();
					// A message of only spaces counts as empty, because trim makes it equal to the
					// empty string, so only a toast is shown and the text box keeps its contents.
					if (MessageStr.trim().equals("")) {
						Toast.makeText(parentActivity.getBaseContext(), R.string.global_enter_message, Toast.LENGTH_SHORT).show();
					} else if (URLinString(MessageStr)) {
						SharedRecommendItem = new RecommendItem();
						SharedRecommendItem.setPageLink(FirstURLinString(MessageStr));
						SharedRecommendItem.setMainMessage(MessageStr);
						MessageBox.setText("");
						new EnterSharedItem().execute();
					} else {
						SharedMessage = new SharedMessages();
						// The uploader id and name come from the logged-in user's row in the local
						// database, read through getUserDetails under the keys consumerAlroraId
						// and name.
						SharedMessage.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
						SharedMessage.setUploaderName(dh.getUserDetails().get("name"));
						SharedMessage.setMainMessage(MessageStr);
						SharedMessage.setPlatformType(1);
						// An empty comment array is set here, and EnterSharedMessage sets an empty
						// likes array, because the tap dialog reads getComments().length and
						// getLikesProfileIds().length from the card's message.
						SharedMessage.setComments(new SharedMessageComment[0]);
						MessageBox.setText("");
						// EnterSharedMessage reads the SharedMessage field rather than execute
						// arguments, so the field must be set before the task starts.
						new EnterSharedMessage().execute();
					}
				}
			});

			// Page 1 is requested in the background; if the request fails, the feed area stays
			// empty and no toast is shown.
			new startAsync().execute();
		} catch (Exception e) {
		}
		return ll_main;
	}

	/**
	 * Draws the eight news-feed arrays as feed cards, newest first (by LastModifiedTime), below the
	 * messages posted from this screen, and adds a "Load more" button when the page was full. A tap
	 * opens the vote/reply dialog; a long press opens the shared place or item.
	 */
	public void populateFeeds(JSONObject jFeedsObject)
	{
		// All three containers are emptied first so the chain llHomeFeeds, ll, centreLayout can be
		// reattached at the end; adding a view that still has a parent would throw.
		llHomeFeeds.removeAllViews();
		ll.removeAllViews();
		centreLayout.removeAllViews();
		// Session cards are laid out newest first: with three stored cards, z=2 goes to index 0,
		// z=1 to index 1 and z=0 to index 2, so the last one posted is on top.
		for(int z=SharedMessagesArrayListRL.size()-1; z>=0; z--)
		{
			llHomeFeeds.addView(SharedMessagesArrayListRL.get(z), (SharedMessagesArrayListRL.size()-1-z));
		}
		try
		{
			// pageNo and Date are required; a missing key or a malformed array anywhere in this
			// block sends control to the empty catch, so the rows gathered so far are dropped and
			// only the session cards remain.
			final String pageNo = jFeedsObject.getString("pageNo");
			final String refreshDate = jFeedsObject.getString("Date");
			// optInt yields 0 when noOfResults is absent or not a number, and 0 keeps the Load
			// more button away.
			noOfResults = jFeedsObject.optInt("noOfResults");
			// The parsed arrays are kept in fields because LoadMoreFeeds appends the next page to
			// them; each key holds a JSON array as a string, hence the extra parse.
			jArraySharedMessages = new JSONArray(jFeedsObject.getString("getSharedMessagesNewsFeedJSON"));
			jArrayRecommendItemInStore = new JSONArray(jFeedsObject.getString("getRecommendItemInStoreNewsFeedJSON"));
			jArrayRecommendItem = new JSONArray(jFeedsObject.getString("getRecommendItemNewsFeedJSON"));
			jArrayRecommendStore = new JSONArray(jFeedsObject.getString("getRecommendStoreNewsFeedJSON"));
			jArrayReviewBusiness = new JSONArray(jFeedsObject.getString("getReviewBusinessNewsFeedJSON"));
			jArrayCheckIn = new JSONArray(jFeedsObject.getString("getCheckInNewsFeedJSON"));
			jArrayGroupRecommendItem = new JSONArray(jFeedsObject.getString("getGroupRecommendItemNewsFeedJSON"));
			jArrayGroupSharedMessages = new JSONArray(jFeedsObject.getString("getGroupSharedMessagesNewsFeedJSON"));

			// FeedArrays and FeedLayouts are parallel: index f picks an array and its card layout.
			// The group recommend-item and group message arrays reuse the recommenditem and
			// sharedmessage layouts, so every layout test below also applies to them.
			JSONArray[] FeedArrays = {jArraySharedMessages, jArrayRecommendItemInStore, jArrayRecommendItem, jArrayRecommendStore, jArrayReviewBusiness, jArrayCheckIn, jArrayGroupRecommendItem, jArrayGroupSharedMessages};
			int[] FeedLayouts = {R.layout.sharedmessage, R.layout.recommenditeminstore, R.layout.recommenditem, R.layout.recommendstore, R.layout.reviewbusiness, R.layout.checkinbusiness, R.layout.recommenditem, R.layout.sharedmessage};
			ArrayList<RelativeLayout> FeedRows = new ArrayList<RelativeLayout>();
			ArrayList<Long> FeedTimes = new ArrayList<Long>();

			for(int f=0; f<FeedArrays.length; f++)
			{
				// The row index is the field i, not a local variable.
				for(i=0; i<FeedArrays[f].length(); i++)
				{
					final JSONObject e = FeedArrays[f].getJSONObject(i);
					// Every entry, whatever its kind, is mapped onto SharedMessages for the common
					// fields: name, profile id, time, message, votes, replies and
					// LastModifiedTime. Kind-specific fields such as ItemName or BusinessName are
					// read straight from the JSON object e.
					SharedMessages FeedItem = gson.fromJson(e.toString(), SharedMessages.class);
					RelativeLayout FeedRow = (RelativeLayout) layoutInflater.inflate(FeedLayouts[f], null);
					((TextView) FeedRow.findViewById(R.id.profile_friend_name)).setText(FeedItem.getUploaderName());
					// The uploader id goes in the image's tag because DownloadProfileImage takes
					// the id to fetch from the ImageView's tag, not from an argument.
					FeedRow.findViewById(R.id.profile_friend_image).setTag(FeedItem.getUploaderProfileId());
					new DownloadProfileImage().execute((ImageView) FeedRow.findViewById(R.id.profile_friend_image));
					// Message cards use the message_* and friend_upload_time ids, while every
					// other layout uses the recommend_* ids, so the counts are written to
					// different views in the two branches.
					if(FeedLayouts[f]==R.layout.sharedmessage)
					{
						((TextView) FeedRow.findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(FeedItem.getTime()));
						((TextView) FeedRow.findViewById(R.id.message_text)).setText(FeedItem.getMainMessage());
						((TextView) FeedRow.findViewById(R.id.message_nooflikes)).setText(FeedItem.getLikesProfileIds().length+" Votes,");
						((TextView) FeedRow.findViewById(R.id.message_noofcomments)).setText(FeedItem.getComments().length+" Replies");
					}
					else
					{
						((TextView) FeedRow.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(FeedItem.getTime()));
						((TextView) FeedRow.findViewById(R.id.recommend_uploader_message)).setText(FeedItem.getMainMessage());
						((TextView) FeedRow.findViewById(R.id.recommend_numberoflikes)).setText(FeedItem.getLikesProfileIds().length+" Votes,");
						((TextView) FeedRow.findViewById(R.id.recommend_noofcomments)).setText(FeedItem.getComments().length+" Replies");
						// Item names show on both recommend-item layouts and business names on the
						// in-store and store layouts; review and check-in cards put the business
						// name in a separate recommend_store_name view.
						if(FeedLayouts[f]==R.layout.recommenditem || FeedLayouts[f]==R.layout.recommenditeminstore)
						{
							((TextView) FeedRow.findViewById(R.id.recommend_item)).setText(e.getString("ItemName"));
						}
						if(FeedLayouts[f]==R.layout.recommenditeminstore || FeedLayouts[f]==R.layout.recommendstore)
						{
							((TextView) FeedRow.findViewById(R.id.recommend_store)).setText(e.getString("BusinessName"));
						}
						if(FeedLayouts[f]==R.layout.reviewbusiness || FeedLayouts[f]==R.layout.checkinbusiness)
						{
							((TextView) FeedRow.findViewById(R.id.recommend_store_name)).setText(e.getString("BusinessName"));
						}
						// A review card overwrites the message text set above with the Review
						// field and adds the review title.
						if(FeedLayouts[f]==R.layout.reviewbusiness)
						{
							((TextView) FeedRow.findViewById(R.id.recommend_review_title)).setText(e.getString("ReviewTitle"));
							((TextView) FeedRow.findViewById(R.id.recommend_uploader_message)).setText(e.getString("Review"));
						}
						if(FeedLayouts[f]==R.layout.recommenditem)
						{
							// RecoType picks the verb. 3002, 3004 and 3006 give
							// recoitem_is_listening_to, and 4002 and 4004 give
							// recoitem_is_reading. Below 3000, a remainder of 2 mod 3 gives
							// recoitem_is_watching and 0 gives recoitem_watch_listed. For example
							// 1001 (333×3+2) is watching and 1002 is watch-listed, while 1003 and
							// 4001 fall to global_shared.
							final int RecoType = e.getInt("RecoType");
							if(RecoType==3002 || RecoType==3004 || RecoType==3006)
								((TextView) FeedRow.findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
							else if(RecoType==4002 || RecoType==4004)
								((TextView) FeedRow.findViewById(R.id.textView3)).setText(R.string.recoitem_is_reading);
							else if(RecoType<3000 && RecoType%3==2)
								((TextView) FeedRow.findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
							else if(RecoType<3000 && RecoType%3==0)
								((TextView) FeedRow.findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
							else
								((TextView) FeedRow.findViewById(R.id.textView3)).setText(R.string.global_shared);
							// The long press dispatches by RecoType. 1001–1003 start
							// getTVAboutPage, 1004–1006 getTVEpisodeAboutPage, 2001–2003
							// getMovieAboutPage and 3003–3004 getAlbumPage. 3001–3002 and
							// 3005–3006 start getArtistPage, and 4001–4004 getAuthorPage. Codes
							// 3001, 3002, 4003 and 4004 pass Description instead of ItemId; any
							// other code opens a non-empty PageLink in a browser.
							FeedRow.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									try {
										if(RecoType>=1001 && RecoType<=1003)
											new getTVAboutPage().execute(e.getString("ItemId"));
										else if(RecoType>=1004 && RecoType<=1006)
											new getTVEpisodeAboutPage().execute(e.getString("ItemId"));
										else if(RecoType>=2001 && RecoType<=2003)
											new getMovieAboutPage().execute(e.getString("ItemId"));
										else if(RecoType==3001 || RecoType==3002)
											new getArtistPage().execute(e.getString("Description"));
										else if(RecoType==3005 || RecoType==3006)
											new getArtistPage().execute(e.getString("ItemId"));
										else if(RecoType==3003 || RecoType==3004)
											new getAlbumPage().execute(e.getString("ItemId"));
										else if(RecoType==4001 || RecoType==4002)
											new getAuthorPage().execute(e.getString("ItemId"), "1");
										else if(RecoType==4003 || RecoType==4004)
											new getAuthorPage().execute(e.getString("Description"), "1");
										else if(!e.getString("PageLink").equals(""))
											startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(e.getString("PageLink"))));
									} catch (Exception ex) {
									}
									// Returning true consumes the long press, so the tap listener
									// set below does not also fire; a missing JSON key is
									// swallowed, and then nothing opens.
									return true;
								}
							});
						}
						else if(e.optString("BusinessType").equals("1"))
						{
							// Reached only for in-store, store, review and check-in cards whose
							// BusinessType is "1" (optString gives "" when absent). The long press
							// loads the page for BusinessAlroraId, with the current user's id as
							// the second argument.
							FeedRow.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									new GetRestaurantPage().execute(e.optString("BusinessAlroraId"), dh.getUserDetails().get("consumerAlroraId"));
									return true;
								}
							});
						}
					}
					// The card's tag holds its entry as JSON text. Each tap parses it afresh, and
					// the vote and reply handlers write the updated message back into the tag, so
					// the next dialog opens with the new counts.
					FeedRow.setTag(e.toString());
					FeedRow.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							// v is the card itself, while the dialog's buttons get their own v1
							// and v2, so the updates below reach the card through v.
							final SharedMessages MessageShared = gson.fromJson((String) v.getTag(), SharedMessages.class);
							final Dialog dialog = new Dialog(parentActivity);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
							((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
							((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v1) {
									// addLike tells the server and shows its answer; a new like also counts on the card
									new addLike() {
										@Override
										protected void onPostExecute(JSONObject j) {
											// super.onPostExecute sets likeUploadedFlag and
											// dismisses the progress dialog, so it must run before
											// the flag is read.
											super.onPostExecute(j);
											if (likeUploadedFlag == 1) {
												// The likes array grows by one: with 2 likes, a
												// 3-slot array gets the two old entries and the
												// current user last, and both the card and the
												// dialog then show 3 Votes.
												SharedMessageLike[] LikesId = new SharedMessageLike[MessageShared.getLikesProfileIds().length+1];
												for (int l=0; l<LikesId.length-1; l++)
													LikesId[l] = MessageShared.getLikesProfileIds()[l];
												LikesId[LikesId.length-1] = new SharedMessageLike();
												LikesId[LikesId.length-1].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
												MessageShared.setLikesProfileIds(LikesId);
												v.setTag(gson.toJson(MessageShared).toString());
												// findViewById returns null when the id is absent
												// from the card, so a non-message card falls back to
												// recommend_numberoflikes; replies below use the
												// same fallback.
												TextView RowLikes = (TextView) v.findViewById(R.id.message_nooflikes);
												if (RowLikes == null)
													RowLikes = (TextView) v.findViewById(R.id.recommend_numberoflikes);
												RowLikes.setText(LikesId.length+" Votes,");
												((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(LikesId.length+" Votes, "+MessageShared.getComments().length+" Replies");
											}
										}
									}.execute(MessageShared.getMessageId(), dh.getUserDetails().get("consumerAlroraId"));
								}
							});
							((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v2) {
									if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {
										Toast.makeText(parentActivity.getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
									} else {
										// The untrimmed text is sent and shown; trim was used only
										// for the emptiness check.
										final String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
										((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
										SharedMessageComment MessageComment = new SharedMessageComment();
										MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
										MessageComment.setCommentThreadId(MessageShared.getMessageId());
										MessageComment.setComment(CommentStr);
										MessageComment.setUploaderName(dh.getUserDetails().get("name"));
										returnedComment = new SharedMessageComment();
										try {
											// addUserComment runs here on the UI thread, and its
											// answer supplies the comment time; addComment then
											// sends the same JSON in the background. If the first
											// call throws, a toast shows, but the comment is still
											// added to the card and dialog below with
											// returnedComment left blank.
											JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
											returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
											new addComment().execute(gson.toJson(MessageComment).toString());
											MessageComment.setTime(returnedComment.getTime());
										} catch (Exception ex) {
											Toast.makeText(parentActivity.getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
										}

										// Replies grow like votes: 4 existing replies give a
										// 5-slot array whose last slot is the new comment, and the
										// card and dialog then show 5 Replies.
										SharedMessageComment[] SharedComments = new SharedMessageComment[MessageShared.getComments().length+1];
										for (int l=0; l<SharedComments.length-1; l++)
											SharedComments[l] = MessageShared.getComments()[l];
										SharedComments[MessageShared.getComments().length] = MessageComment;
										MessageShared.setComments(SharedComments);
										v.setTag(gson.toJson(MessageShared).toString());

										TextView RowReplies = (TextView) v.findViewById(R.id.message_noofcomments);
										if (RowReplies == null)
											RowReplies = (TextView) v.findViewById(R.id.recommend_noofcomments);
										RowReplies.setText(MessageShared.getComments().length+" Replies");
										((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");

										// The new reply row is built locally from the user's own
										// name and profile id rather than read back from the
										// server.
										RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
										((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
										((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
										((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
										NewComment.findViewById(R.id.profile_friend_image).setTag(dh.getUserDetails().get("consumerAlroraId"));
										new DownloadProfileImage().execute((ImageView) NewComment.findViewById(R.id.profile_friend_image));
										((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
								}
							});
							// Earlier replies are listed in array order, each image loaded by the
							// commentator's id put in its tag; k is a field, not a local variable.
							for (k=0; k<MessageShared.getComments().length; k++) {
								RelativeLayout Comment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
								((TextView) Comment.findViewById(R.id.profile_friend_name)).setText(MessageShared.getComments()[k].getUploaderName());
								((TextView) Comment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(MessageShared.getComments()[k].getTime()));
								((TextView) Comment.findViewById(R.id.user_comment)).setText(MessageShared.getComments()[k].getComment());
								Comment.findViewById(R.id.profile_friend_image).setTag(MessageShared.getComments()[k].getCommentatorProfileId());
								new DownloadProfileImage().execute((ImageView) Comment.findViewById(R.id.profile_friend_image));
								((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comment);
							}
							// The content view is set before show, and setCancelable(true) lets
							// the back key close the dialog.
							dialog.setContentView(dialogRL);
							dialog.show();
							dialog.setCancelable(true);
						}
					});

					// newest first: the row goes before the first row that is older
					int pos=0;
					// Scanning stops at the first row strictly older than this one, so equal times
					// keep arrival order. For times [50,30], a new 40 stops at index 1 and gives
					// [50,40,30], while a new 30 goes after the existing 30. Arrays earlier in
					// FeedArrays therefore win ties.
					while(pos<FeedTimes.size() && FeedTimes.get(pos)>=FeedItem.getLastModifiedTime())
						pos++;
					FeedTimes.add(pos, FeedItem.getLastModifiedTime());
					FeedRows.add(pos, FeedRow);
				}
			}
			// Server rows follow the session cards already placed at the top of llHomeFeeds.
			for(RelativeLayout FeedRow : FeedRows)
			{
				llHomeFeeds.addView(FeedRow);
			}

			// A page count that is a positive multiple of 10 means more may follow: 10 or 20
			// results show the button, while 15 or 0 do not.
			if(noOfResults%10==0 && noOfResults!=0)
			{
				Button LoadMoreButton = new Button(parentActivity);
				LoadMoreButton.setText("Load more");
				LoadMoreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The next request asks for pageNo+1 ("2" becomes "3") with page size 10
						// and the Date of the reply this button was built from.
						new LoadMoreFeeds().execute(dh.getUserDetails().get("consumerAlroraId"), Integer.toString(Integer.parseInt(pageNo)+1), "10", refreshDate);
					}
				});
				llHomeFeeds.addView(LoadMoreButton);
			}
		}
		catch(Exception e)
		{
		}
		// Reattaching happens after the catch, so the list is shown again even when parsing
		// failed.
		ll.addView(llHomeFeeds);
		centreLayout.addView(ll);
	}
	/**
	 * Runs after a link is posted. It fetches page 1 like RefreshPage, but without the swipe
	 * spinner or a failure toast, and it also stores the reply in the returnJSON field.
	 */
	private class RefreshPageTriggered extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			try {
				HomePageNewsFeed.this.returnJSON = userFunction.getNewsFeedOverallJSON(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101");
				return HomePageNewsFeed.this.returnJSON;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {
			if (returnJSON != null) {
				// Session cards are dropped before redrawing, so only what the server returns for
				// page 1 is shown.
				SharedMessagesArrayListRL.clear();
				populateFeeds(returnJSON);
			}
		}
	}
	/**
	 * Only args[5] is used: the two notification methods pass "getFriends" or "getNotifications",
	 * which reaches NotificationPage as messageType.
	 */
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected JSONObject doInBackground(String... args) {
		try {
			// A fresh bundle is made before args is read, so with fewer than six arguments
			// NotificationPage still opens, with an empty bundle.
			NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", args[5]);

		} catch (Exception e) {
			}
		    return null;
		}
		@Override
		protected void onPostExecute(JSONObject j) {
			// The page opens whatever happened in the background, because doInBackground returns
			// null on every path and onPostExecute ignores its argument.
			Intent i = new Intent(parentActivity.getApplicationContext(), NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		}

	}

	/**
	 * Link post waiting for EnterSharedItem, set by the post button just before the task starts.
	 */
	RecommendItem SharedRecommendItem;
	UserFunctions userFunctions;
	DatabaseHandler dh;
	/**
	 * commentUploadedFlag is reset by DownloadProfileImage and written by addComment; i is the row
	 * index of populateFeeds.
	 */
	int commentUploadedFlag, i;
	Gson gson;
	/**
	 * returnJSON is overwritten by the startup, refresh and load-more tasks, each keeping its
	 * latest reply or merged page.
	 */
	JSONObject jObject, returnJSON;
	UserFunctions userFunction;
	/**
	 * Returns a new array with all of jArray1 followed by all of jArray2, e.g. [a,b] and [c] give
	 * [a,b,c], without changing either input. Display order is set later by the time sort in
	 * populateFeeds, so this order matters only for equal times.
	 */
	private JSONArray concatJArray(JSONArray jArray1, JSONArray jArray2) throws JSONException {
	    JSONArray newJSONArray = new JSONArray();
	    int i;
	    for (i = 0; i < jArray1.length(); i++) {
	        newJSONArray.put(jArray1.get(i));
	    }
	    for (i = 0; i < jArray2.length(); i++) {
	        newJSONArray.put(jArray2.get(i));
	    }
		return newJSONArray;
	}
	@Override
	public void onRefresh() {
		// Called by SwipeRefreshLayout on a pull-down gesture.
		new RefreshPage().execute();
	}
	/**
	 * Opens DemoStartPage, clearing activities above it if it is already in the stack, and
	 * finishes the host activity.
	 */
	public void openHowToUse() {
		Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), DemoStartPage.class);
		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchRestaurant);
		parentActivity.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
		parentActivity.finish();
	}
	/**
	 * When the stored login is gone, the local session is cleared and LoginActivity starts;
	 * otherwise the feed cached in the local database is handed to NewsFeedPageTest. The four
	 * arguments are passed, but getUserNewsFeeds does not read them.
	 */
	public void openNewsFeed() {
		UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());	
			Intent i = new Intent(parentActivity.getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		} else {
			new getUserNewsFeeds().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101");
		}
	}
	/**
	 * Same login check as openNewsFeed, but this one also finishes the host activity on the login
	 * path; the groups list comes from the local database.
	 */
	public void openGroups() {
		UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {

			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			parentActivity.finish();
		} else {
			new getUserGroupsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}
	/**
	 * Same login check; getUserProfile fetches the current user's profile from the server.
	 */
	public void openProfile() {
		UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());	
			Intent i = new Intent(parentActivity.getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		} else {
			new getUserProfile().execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}
	/**
	 * Same login check; the friends list comes from the local database through
	 * getUserFriendsActionBar.
	 */
	public void openFriends() {
		UserFunctions loginFunction = new UserFunctions(parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());	
			Intent i = new Intent(parentActivity.getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		} else {
			new getUserFriendsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"));
		}
	}
	/**
	 * The sixth argument picks the NotificationPage mode, and this method asks for friends. The
	 * DatabaseHandler made here hides the dh field.
	 */
	public void openNotificationFriends() {
        if (userFunctions.isUserLoggedIn(parentActivity.getApplicationContext()))
        	{
     		DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
        	new getUserNotificationsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101","101","getFriends");
        	}
        else
    		{userFunctions.logoutUser(parentActivity.getApplicationContext());	
			Intent login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);}
	}
	/**
	 * Same as openNotificationFriends except for the mode getNotifications.
	 */
	public void openNotifications() {
        if (userFunctions.isUserLoggedIn(parentActivity.getApplicationContext()))
        	{
     		DatabaseHandler dh = new DatabaseHandler(parentActivity.getApplicationContext());
        	new getUserNotificationsActionBar().execute(dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101","101","getNotifications");
        	}
        else
    		{userFunctions.logoutUser(parentActivity.getApplicationContext());	
			Intent login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);}
	}
	/**
	 * Does nothing while a login is stored; otherwise it opens LoginActivity and finishes the host
	 * activity.
	 */
	public void loginUser() {
		if (!userFunctions.isUserLoggedIn(parentActivity.getApplicationContext())) {
			Intent i = new Intent(parentActivity.getApplicationContext(),LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			parentActivity.finish();
		}
	}
	/**
	 * The server is told first, and logoutUserAsync clears the local login only after a success
	 * reply.
	 */
	public void logoutUser() {
		new logoutUserAsync().execute();
	}
	/**
	 * Opens ShareAppPage on top; unlike openCheckin and openHome, the host activity stays.
	 */
	public void openShareAppPage() {
        Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), ShareAppPage.class);
        startActivity(searchRestaurant);
        parentActivity.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);	    
	}	
	public void openCheckin() {
        Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), CheckinPage.class);
        startActivity(searchRestaurant);
        parentActivity.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
        parentActivity.finish();
	}
	/**
	 * Opens HomePage, clearing activities above it, and finishes the host activity.
	 */
	public void openHome() {
        Intent searchRestaurant = new Intent(parentActivity.getApplicationContext(), HomePage.class);
        searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(searchRestaurant);
        parentActivity.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);	        
        parentActivity.finish();

	}

	// Shows or hides the image and widens the text column when the image is hidden
	private void showHideImage(View image, View parent, boolean show) {
		// A width of 0 lets the weight size the column: 2 with the image shown, 3 when it is
		// hidden, with 5 padding on every side either way.
		if (show) {
			image.setVisibility(View.VISIBLE);
			parent.setPadding(5, 5, 5, 5);
			parent.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0F));
		} else {
			image.setVisibility(View.GONE);
			parent.setPadding(5, 5, 5, 5);
			parent.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0F));
		}
	}

	/**
	 * Loads a profile picture for the ImageView passed in, using the profile id stored in its tag;
	 * the view is remembered in a field so onPostExecute can set the drawable.
	 */
	private class DownloadProfileImage extends AsyncTask<ImageView, Void, Drawable> {

		private ProgressDialog progressDialog;
		ImageView imageView = null;
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Drawable doInBackground(ImageView... args) {
			try {
				UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				// Resets the shared commentUploadedFlag that addComment also writes.
				commentUploadedFlag = 0;
				Drawable bitMapImage = userFunction.getProfileImageJSON((String) args[0].getTag());
				imageView = args[0];
				return bitMapImage;

			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * A null drawable, from a failed fetch or an exception, leaves the view's current image in
		 * place.
		 */
		protected void onPostExecute(Drawable d) {
			if (d != null){
				imageView.setImageDrawable(d);
			}
		}
	}	
	/**
	 * Posts the link and message of SharedRecommendItem. The reply counts only when its success
	 * field is 101, and then the whole feed is reloaded through RefreshPageTriggered.
	 */
	private class EnterSharedItem extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			// The back key cancels the dialog and the task; a cancelled AsyncTask skips
			// onPostExecute, so no reload follows.
			progressDialog = ProgressDialog.show(parentActivity, "", "Posting your message...", true, true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					EnterSharedItem.this.cancel(true);
					progressDialog.cancel();
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			
			JSONObject json = null;
			Bundle loginLogoutBundle;
			try {
				
				loginLogoutBundle = new Bundle();
				json = userFunction.addMobileSharedItem(SharedRecommendItem.getPageLink(),  SharedRecommendItem.getMainMessage());
				int osNew = json.getInt("success");
				// Any other success value, a missing key or a network error all end as null, which
				// shows a retry toast.
				if(osNew == 101)
				return json; 
				} catch (Exception e) 
				{}
			return null;
		}	
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(JSONObject returnJSON) {
			if(returnJSON == null)
			{
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else {
				progressDialog.dismiss();	
				// No card is built locally here; page 1 is fetched again and the session cards are
				// cleared.
				new RefreshPageTriggered().execute(new String[]{});
			}
		}
	}	
	public boolean URLinString(String stringToCheck)
	{
		String[] exploded = stringToCheck.split("\\s+");
	    boolean urlFound=false;
		for(String strDum: exploded) {
		    try {
		    	new URL(strDum);
		    	urlFound = true;
		    	break;
		    } catch (MalformedURLException e) {
		    	urlFound = false;
		    }
		}
		return urlFound;
	}
	
	/**
	 * Same test as URLinString, returning the first accepted token, or "" when there is none; the
	 * post button calls it only after URLinString returned true.
	 */
	public String FirstURLinString(String stringToCheck)
	{
		String[] exploded = stringToCheck.split("\\s+");
	    String retURL = "";
		for(String strDum: exploded) {
		    try {
		    	new URL(strDum);
		    } catch (MalformedURLException e) {
				continue;
		    }
	    	retURL = strDum;
	    	break;
		}
		return retURL;
	}
	
	/**
	 * Searches UserChannels in the groups-and-friends JSON cached in the local database, matching
	 * column 0 and returning column 1. For rows [["7","A"],["9","B"]], "9" gives "B". The scan
	 * runs to the end, so the last match wins among duplicates; no match or a JSONException gives
	 * "".
	 */
	public String getChannelName(String GroupId) {
		String str="";
		try
		{
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String[][] UserGroupsString = gson.fromJson(jObject.getString("UserChannels"), String[][].class);
			for (int x=0;x<UserGroupsString.length;x++)
			{
				if(UserGroupsString[x][0].equals(GroupId))
					str = UserGroupsString[x][1];
			}
		}
		catch (JSONException e) 
		{
			return str;
		}
		return str;
	}
	/**
	 * Same lookup over UserGroups: column 0 is matched and column 1 returned.
	 */
	public String getGroupName(String GroupId) {
		String str="";
		try
		{
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String[][] UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			for (int x=0;x<UserGroupsString.length;x++)
			{
				if(UserGroupsString[x][0].equals(GroupId))
					str = UserGroupsString[x][1];
			}
		}
		catch (JSONException e) 
		{
			return str;
		}
		return str;
	}	
	/**
	 * UserFriends rows are matched on column 1 and column 2 is returned.
	 */
	public String getFriendId(String FriendshipId) {
		String str="";
		try
		{
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String[][] UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			for (int x=0;x<UserFriendsString.length;x++)
			{
				if(UserFriendsString[x][1].equals(FriendshipId))
					str = UserFriendsString[x][2];
			}
		}
		catch (JSONException e) 
		{
			return str;
		}
		return str;
	}	
	/**
	 * Matches the same UserFriends column as getFriendId but returns column 0.
	 */
	public String getFriendName(String FriendshipId) {
		String str="";
		try
		{
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String[][] UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
			for (int x=0;x<UserFriendsString.length;x++)
			{
				if(UserFriendsString[x][1].equals(FriendshipId))
					str = UserFriendsString[x][0];
			}
		}
		catch (JSONException e) 
		{
			return str;
		}
		return str;
	}	
	/**
	 * UserGroups again, returning column 2 of the row whose column 0 matches.
	 */
	public String getGroupMemberCount(String GroupId) {
		String str="";
		try
		{
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String[][] UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
			for (int x=0;x<UserGroupsString.length;x++)
			{
				if(UserGroupsString[x][0].equals(GroupId))
					str = UserGroupsString[x][2];
			}
		}
		catch (JSONException e) 
		{
			return str;
		}
		return str;
	}
	
	LinearLayout centreLayout;
	/**
	 * Posts the SharedMessage field, builds its card and puts the card on top of the feed without
	 * a reload. The server call and the card building run in doInBackground, and only the final
	 * re-layout is sent to the UI thread through runOnUiThread.
	 */
	private class EnterSharedMessage extends AsyncTask<String,Void,Bundle>{
		
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute(){
			
			progressDialog = ProgressDialog.show(parentActivity, "", "Posting your message...", true, true,
	                new DialogInterface.OnCancelListener() {
	                    @Override
	                    public void onCancel(DialogInterface dialog) {
	                        cancel(true);
	                        progressDialog.cancel();
	                    }
					}
	        );
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		@Override
		protected Bundle doInBackground(String... MessagesString){
			
			Bundle NextLevelBundle = new Bundle();
			try{		
				//UPDATE ON SERVER
				JSONObject addMessageJSON = userFunction.addUserSharedMessage( gson.toJson(SharedMessage).toString() );
				
				//UPDATE ON SCREEN
				Update = (RelativeLayout) layoutInflater.inflate(R.layout.sharedmessage, null);
		        ((TextView) Update.findViewById(R.id.profile_friend_name)).setText(SharedMessage.getUploaderName());
		        // The uploader's image is fetched here in the background directly, not through
		        // DownloadProfileImage.
		        Drawable d = userFunction.getProfileImageJSON(SharedMessage.getUploaderProfileId());
		        ((ImageView) Update.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		        ((TextView) Update.findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(addMessageJSON.getString("Time")));
		        ((TextView) Update.findViewById(R.id.message_text)).setText(SharedMessage.getMainMessage());
		        // The server's Time is stored in the message already formatted, and its MessageId
		        // is kept so that votes and replies can name this message.
		        SharedMessage.setTime(dateFormatter.getFeedsTimeString(addMessageJSON.getString("Time")));
		        SharedMessage.setMessageId(addMessageJSON.getString("MessageId"));  
		        SharedMessageLike[] MessageLikes = new SharedMessageLike[0];
		        // An empty likes array makes the dialog's vote count start at 0.
		        SharedMessage.setLikesProfileIds(MessageLikes);
		        // The tag carries the message with its server id as JSON, which the tap handler
		        // below parses.
		        Update.setTag(gson.toJson(SharedMessage).toString());
		        
		        ((TextView) Update.findViewById(R.id.message_nooflikes)).setText("0 Votes,");
		        ((TextView) Update.findViewById(R.id.message_noofcomments)).setText("0 Replies");
		        
		        //COMMENT BUTTON AND TEXTVIEW CLICK
		        Update.setOnClickListener(new View.OnClickListener() {		
		        	
		            // The same vote/reply dialog as in populateFeeds, plus a connection check
		            // before each action, a keyboard hide after sending and a scroll to the newest
		            // reply.
		            public void onClick(View v){

		            	SharedMessages MessageShared = gson.fromJson( (String)v.getTag(), SharedMessages.class);
		            	Dialog dialog = new Dialog(parentActivity);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout,null);
			    		
			    		((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
			    		
			    		//LIKE BUTTON CLICK
			    		((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener(){
			    			public void onClick(View v1){
			    				
			    				try{
			    					// Reset here and again in addLike.doInBackground, so a vote
			    					// cannot see a 1 left by an earlier vote.
			    					likeUploadedFlag = 0;
			    					
			    					ConnectionDetector cd = new ConnectionDetector(parentActivity.getApplicationContext());
		    						// Without a connection only a toast shows, and no task starts.
		    						Boolean isInternetPresent = cd.isConnectingToInternet();
		    						if(isInternetPresent){
				    					new addLike(){
				    						@Override
				    						protected void onPostExecute(JSONObject j){
				    							super.onPostExecute(j);
				    							if(likeUploadedFlag == 1){
				    								SharedMessageLike[] LikesId = new SharedMessageLike[ MessageShared.getLikesProfileIds().length+1 ];
				    								for(int l=0;l<(LikesId.length-1);l++){
				    									LikesId[l] = MessageShared.getLikesProfileIds()[l];
				    								}
				    								LikesId[ MessageShared.getLikesProfileIds().length ] = new SharedMessageLike();
				    								LikesId[ MessageShared.getLikesProfileIds().length ].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
				    								MessageShared.setLikesProfileIds(LikesId);
				    								// This card always uses the sharedmessage layout, so
				    								// message_nooflikes exists and no fallback is
				    								// needed.
				    								v.setTag(gson.toJson(MessageShared).toString());
				    								((TextView) v.findViewById(R.id.message_nooflikes)).setText(MessageShared.getLikesProfileIds().length+" Votes,");
				    								((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
				    							}
				    						}
				    					}.execute(MessageShared.getMessageId(),
				    							(String) dh.getUserDetails().get("consumerAlroraId"));
				    					
		    						}
		    						else{
		    							Toast.makeText(parentActivity.getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT)
		    							.show(); 
		    						}
			    					
									
			    				}
			    				catch (Exception e) {
			    					
			    				}
			    					
			    			}
			    		});
			    		
			    		//COMMENT BUTTON CLICK
			    		((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener(){
			    			public void onClick(View v2){
			    				if( ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("") ){
			    					Toast.makeText(parentActivity.getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT)
			    					.show();
			    				}
			    				else{
			    					ConnectionDetector cd = new ConnectionDetector(parentActivity.getApplicationContext());
		    						Boolean isInternetPresent = cd.isConnectingToInternet();
		    						if(isInternetPresent){
		    							String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
					    				((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
					    				//Hide keyboard
					    				InputMethodManager imm = (InputMethodManager)parentActivity.getSystemService( Context.INPUT_METHOD_SERVICE);
					    				// The keyboard is hidden through the input field's window
					    				// token.
					    				imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
					    				
					    				SharedMessageComment MessageComment = new SharedMessageComment();
					    				MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
					    				MessageComment.setCommentThreadId(MessageShared.getMessageId());
					    				MessageComment.setComment(CommentStr);
					    				returnedComment = new SharedMessageComment();
					    				try{
					    					
					    					// This copy is serialized before the uploader name is
					    					// set, so only the copy sent later by addComment
					    					// carries the name.
					    					JSONObject jObject = userFunction.addUserComment( gson.toJson(MessageComment).toString() );
					    					MessageComment.setUploaderName((String) dh.getUserDetails().get("name"));
					    					returnedComment = gson.fromJson( jObject.toString(), SharedMessageComment.class);
					    					
					    					// The copy sent here is serialized before the time is
					    					// set, so it carries no time.
					    					new addComment().execute( gson.toJson(MessageComment).toString() );
					    					MessageComment.setTime(returnedComment.getTime());
					    				}
					    				catch(Exception e){
					    					Toast.makeText(parentActivity.getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT)
					    					.show();
					    				}
					    				
					    				// Same append as in populateFeeds: n replies become n+1,
					    				// with the new one last.
					    				SharedMessageComment[] SharedComments = new SharedMessageComment[MessageShared.getComments().length+1];
					    				for(int l=0;l<(SharedComments.length-1);l++){
				    						SharedComments[l] = MessageShared.getComments()[l];
				    					}
				    					SharedComments[MessageShared.getComments().length] = MessageComment;
				    					MessageShared.setComments(SharedComments);
				    					v.setTag(gson.toJson(MessageShared).toString());  
				    					((TextView) v.findViewById(R.id.message_noofcomments)).setText(MessageShared.getComments().length+" Replies");
				    					
				    					((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
				    					
				    					RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
				    					((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText((String) dh.getUserDetails().get("name"));
				    					((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText( dateFormatter.getFeedsTimeString(returnedComment.getTime()) );
				    					((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
				    					((ImageView) NewComment.findViewById(R.id.profile_friend_image))
				    					.setTag( dh.getUserDetails().get("consumerAlroraId") );
				    					new DownloadProfileImage().execute((ImageView) NewComment.findViewById(R.id.profile_friend_image));
				    					
				    					((ImageView) NewComment.findViewById(R.id.profile_friend_image))
				    					.setTag( dh.getUserDetails().get("consumerAlroraId") );
				    					new DownloadProfileImage().execute((ImageView) NewComment.findViewById(R.id.profile_friend_image));
				    					
				    					((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView( NewComment );
				    					
				    					((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() {        
				    						// Posted so that it runs after layout, which means the
				    						// scroll view already contains the new row when it
				    						// scrolls to the bottom.
				    						public void run() { ((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); }
				    					});
		    						}
		    						else{
		    							Toast.makeText(parentActivity.getApplicationContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT)
		    							.show(); 
		    						}
			    				}
			    			}
			    		});
			    		
			    		//SET PREVIOUS COMMENTS
				    	RelativeLayout[] Comments = new RelativeLayout[MessageShared.getComments().length];
						// k is the shared field index, also used by the dialog in populateFeeds.
						k = 0;
						while(k < MessageShared.getComments().length)
						{
							Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
							
							((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(MessageShared.getComments()[k].getUploaderName());
							((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText( dateFormatter.getFeedsTimeString(MessageShared.getComments()[k].getTime()) );
							((TextView) Comments[k].findViewById(R.id.user_comment)).setText(MessageShared.getComments()[k].getComment());
							((ImageView) Comments[k].findViewById(R.id.profile_friend_image))
							.setTag( dh.getUserDetails().get("consumerAlroraId") );
							new DownloadProfileImage().execute((ImageView) Comments[k].findViewById(R.id.profile_friend_image));
							((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView( Comments[k] );
							
							k++;
						}
						((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() {        
							public void run() { ((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); }
						});
						dialog.setContentView(dialogRL);					
						dialog.show();
						dialog.setCancelable(true);
		            }
		        });
		        
		        //Rebuild the feed with the new message on top
		        parentActivity.runOnUiThread(new Runnable()
		        {
		            public void run()
		            {
		            	// The first N children of llHomeFeeds are the N session cards drawn at the
		            	// top, so removing index 0 N times strips exactly them. With 2 cards, for
		            	// example, the first two children go before the list grows to 3.
		            	for(int y=0; y<SharedMessagesArrayListRL.size(); y++){
						    llHomeFeeds.removeViewAt(0);	
						}
		            	SharedMessagesArrayListRL.add(Update);
				 	   
				 	   // ll and centreLayout are emptied so that llHomeFeeds and ll have no parent
				 	   // when added back; the server cards stay in llHomeFeeds below the re-added
				 	   // session cards.
				 	   ll.removeAllViews();
				 	   for(int z=SharedMessagesArrayListRL.size()-1;z>=0;z--){
				 		   llHomeFeeds.addView(SharedMessagesArrayListRL.get(z), SharedMessagesArrayListRL.size()-1-z);
				 	   }
				 	   centreLayout.removeAllViews();
				 	   ll.addView(llHomeFeeds);
				 	   centreLayout.addView(ll);
		            }
		        });
			}
			catch (Exception e) {
				
			}  			 
			
			// The bundle is always empty; onPostExecute only closes the progress dialog, also
			// after an exception has gone into the empty catch.
			return NextLevelBundle;
			
		}
		protected void onPostExecute(Bundle NextLevelBundle){
			progressDialog.dismiss();
		}
		
	}
	
	
	
	
	/**
	 * Reply-loop index shared by both dialogs.
	 */
	int k;
	
	
	/**
	 * Message waiting for EnterSharedMessage, set by the post button.
	 */
	SharedMessages SharedMessage;
	/**
	 * Card built by the latest EnterSharedMessage; its UI-thread runnable reads the card from
	 * here.
	 */
	RelativeLayout Update;
	/**
	 * Set to 1 by addLike.onPostExecute after a 101 reply; the vote handlers read it right after
	 * calling super.
	 */
	int likeUploadedFlag;
	LayoutInflater layoutInflater;
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;
	SharedMessageComment returnedComment;
	LinearLayout ll;
	LinearLayout llHomeFeeds;
	SQLDateTimeFormatter dateFormatter;
	//on refresh
	SwipeRefreshLayout swipeLayout;
	/**
	 * Result count of the last page loaded, 0 when absent; the Load more test uses it.
	 */
	int noOfResults;
	/**
	 * Arrays from the last drawn reply, merged ones included; LoadMoreFeeds appends the next page
	 * to these.
	 */
	JSONArray jArrayRecommendItemInStore, jArrayRecommendItem, jArrayRecommendStore, jArrayReviewBusiness, jArraySharedMessages, jArrayCheckIn, jArrayGroupRecommendItem, jArrayGroupSharedMessages;
	
	/**
	 * Async Task to load the next page of feeds and append it to the feeds already loaded.
	 * */
	private class LoadMoreFeeds extends AsyncTask<String, Void, JSONObject>{
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute(){

			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str),true, true, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					progressDialog.cancel();
				}

			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args){
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			JSONObject jObject = null;
			try{
				// The arguments are user id, page number, page size and the Date of the first
				// reply, as built by the Load more button.
				jObject = userFunction.getNewsFeedOverallJSON(args[0], args[1], args[2], args[3]);
				// Unlike the optInt in populateFeeds, getInt throws when noOfResults is missing,
				// which turns the whole load into the retry toast.
				noOfResults = jObject.getInt("noOfResults");
				JSONArray jArrayGetSharedMessagesJSON = new JSONArray(jObject.getString("getSharedMessagesNewsFeedJSON"));
				JSONArray jArrayGetRecommendItemInStoreJSON = new JSONArray(jObject.getString("getRecommendItemInStoreNewsFeedJSON"));
				JSONArray jArrayGetRecommendItemJSON = new JSONArray(jObject.getString("getRecommendItemNewsFeedJSON"));
				JSONArray jArrayGetRecommendStoreJSON = new JSONArray(jObject.getString("getRecommendStoreNewsFeedJSON"));
				JSONArray jArrayGetReviewBusinessJSON = new JSONArray(jObject.getString("getReviewBusinessNewsFeedJSON"));
				JSONArray jArrayGetCheckInJSON = new JSONArray(jObject.getString("getCheckInNewsFeedJSON"));
				JSONArray jArrayGetGroupRecommendItemJSON = new JSONArray(jObject.getString("getGroupRecommendItemNewsFeedJSON"));
				JSONArray jArrayGetGroupSharedMessagesJSON = new JSONArray(jObject.getString("getGroupSharedMessagesNewsFeedJSON"));
				String jSONpageNo = jObject.getString("pageNo");
				String jSONDate = jObject.getString("Date");

				// merge the newly loaded page with the feeds already held
				JSONArray jArrayGetSharedMessagesJSONInternal = concatJArray(jArrayGetSharedMessagesJSON, jArraySharedMessages);
				JSONArray jArrayGetRecommendItemInStoreJSONInternal = concatJArray(jArrayGetRecommendItemInStoreJSON, jArrayRecommendItemInStore);
				JSONArray jArrayGetRecommendItemJSONInternal = concatJArray(jArrayGetRecommendItemJSON, jArrayRecommendItem);
				JSONArray jArrayGetRecommendStoreJSONInternal = concatJArray(jArrayGetRecommendStoreJSON, jArrayRecommendStore);
				JSONArray jArrayGetReviewBusinessJSONInternal = concatJArray(jArrayGetReviewBusinessJSON, jArrayReviewBusiness);
				JSONArray jArrayGetCheckInJSONInternal = concatJArray(jArrayGetCheckInJSON, jArrayCheckIn);
				JSONArray jArrayGetGroupRecommendItemJSONInternal = concatJArray(jArrayGetGroupRecommendItemJSON, jArrayGroupRecommendItem);
				JSONArray jArrayGetGroupSharedMessagesJSONInternal = concatJArray(jArrayGetGroupSharedMessagesJSON, jArrayGroupSharedMessages);

				// The merged object has the same keys as a server reply, so populateFeeds draws it
				// unchanged. pageNo and Date come from the new page, so the next button asks for
				// the page after it.
				returnJSON = new JSONObject();
				returnJSON.put("getRecommendItemInStoreNewsFeedJSON", jArrayGetRecommendItemInStoreJSONInternal.toString());
				returnJSON.put("getRecommendItemNewsFeedJSON", jArrayGetRecommendItemJSONInternal.toString());
				returnJSON.put("getRecommendStoreNewsFeedJSON", jArrayGetRecommendStoreJSONInternal.toString());
				returnJSON.put("getReviewBusinessNewsFeedJSON", jArrayGetReviewBusinessJSONInternal.toString());
				returnJSON.put("getSharedMessagesNewsFeedJSON", jArrayGetSharedMessagesJSONInternal.toString());
				returnJSON.put("getCheckInNewsFeedJSON", jArrayGetCheckInJSONInternal.toString());
				returnJSON.put("getGroupRecommendItemNewsFeedJSON", jArrayGetGroupRecommendItemJSONInternal.toString());
				returnJSON.put("getGroupSharedMessagesNewsFeedJSON", jArrayGetGroupSharedMessagesJSONInternal.toString());
				returnJSON.put("pageNo", jSONpageNo);
				returnJSON.put("Date", jSONDate);
				returnJSON.put("noOfResults", noOfResults);

			}catch(Exception e){
				return null;
			}

			return returnJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON){
			if(returnJSON == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				progressDialog.dismiss();
				// The merged feed replaces the one cached in the local database, which
				// getUserNewsFeeds later passes to NewsFeedPageTest. Session cards are not
				// cleared, so they stay above the redrawn list; with 10 messages on page 1 and 10
				// on page 2, for example, 20 message rows follow them.
				dh.setNewsFeed(returnJSON.toString());
				populateFeeds(returnJSON);
			}
		}

	}
	
	/**
	 * Async Task to reload the feeds on a swipe refresh
	 * */
	private class RefreshPage extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute(){
		}

		@Override
		protected JSONObject doInBackground(String... args){
	    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
	    	try{
	    		returnJSON = userFunction.getNewsFeedOverallJSON((String) dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101");
	    	}catch(Exception e){
	    		return null;
	    	}
			return returnJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON){
			// The spinner stops before the result is checked, so it also stops on failure.
			swipeLayout.setRefreshing(false);
			if(returnJSON == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}else{
				// Session cards are dropped here, as in RefreshPageTriggered.
				SharedMessagesArrayListRL.clear();
				populateFeeds(returnJSON);
			}
		}

	}
	
	/**
	 * Async Task to post a comment
	 * */
	private class addComment extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args){
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			// The flag becomes 1 once the call returns, whatever it returned; a null reply shows
			// comment_not_uploaded_2.
			commentUploadedFlag = 0;
			JSONObject jObject = userFunction.addUserCommentAsync(args[0]);
			commentUploadedFlag = 1;
			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			if(j==null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.comment_not_uploaded_2, Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * Async Task to post a like
	 * */
	private class addLike extends AsyncTask<String, Void, JSONObject>{
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str),true, true, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					progressDialog.cancel();
				}

			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			// Reset before the request; only onPostExecute sets it to 1.
			likeUploadedFlag = 0;
			JSONObject jObject = userFunction.addMessageLikeAsync(args[0], args[1]);
			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			try{
				// A success value other than "101" is shown as an earlier vote. A null reply
				// throws inside the try and skips both toasts, and the dialog is still dismissed.
				if(j.getString("success").equals("101")){
					Toast.makeText(parentActivity.getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
					likeUploadedFlag = 1;
				}else{
					Toast.makeText(parentActivity.getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				//do nothing
			}
			progressDialog.dismiss();
		}

	}
	
	/**
	 * Async Task to get the restaurant page
	 * */
	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle>{
		private ProgressDialog progressDialog;

	    @Override
	    protected void onPreExecute(){
			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str),true, true, new DialogInterface.OnCancelListener() {

	            @Override
	            public void onCancel(DialogInterface dialog) {
	                cancel(true);
	                progressDialog.cancel();  
	            }  

	        });
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
	    }

	    @Override
	    protected Bundle doInBackground(String... args){
			Bundle NextLevelBundle = null;
			try{
				NextLevelBundle = new Bundle();
				// args[0] is the business id and args[1] the current user id, as passed from the
				// card's long press; the profile JSON travels as text under RestaurantProfileJSON.
				NextLevelBundle.putString("RestaurantProfileJSON", userFunction.getRestaurantProfileJSON(args[0], args[1]).toString());
			}catch(Exception e){
				return null;
			}
			return NextLevelBundle;
	    }

	    @SuppressWarnings("deprecation")
		@Override
	    protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				Intent i = new Intent(parentActivity.getApplicationContext(), RestaurantPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
			
	    }
	}
	
	/**
	 * Async Task to get album page
	 * */
	private class getAlbumPage extends AsyncTask<String, Void, Bundle>{
		private ProgressDialog progressDialog;

	    @Override
	    protected void onPreExecute(){
			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str),true, true, new DialogInterface.OnCancelListener() {

	            @Override
	            public void onCancel(DialogInterface dialog) {
	                cancel(true);
	                progressDialog.cancel();  
	            }  

	        });
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
	    }

	    @Override
	    protected Bundle doInBackground(String... args){
	    	Bundle NextLevelBundle = null;
	    	try{
	    		NextLevelBundle = new Bundle();
	    		// The album JSON reaches AlbumPage as text under "json"; any failure shows the
	    		// retry toast.
	    		NextLevelBundle.putString("json", userFunction.getAlbumDetailsJSON(args[0]).toString());
	    	}catch(Exception e){
	    		return null;
	    	}
			return NextLevelBundle;
	    }

	    @SuppressWarnings("deprecation")
		@Override
	    protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				Intent i = new Intent(parentActivity.getApplicationContext(), AlbumPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
			
	    }
	}

	/**
	 * Async Task to get artist page
	 * */
	private class getArtistPage extends AsyncTask<String, Void, Bundle>{
		private ProgressDialog progressDialog;

	    @Override
	    protected void onPreExecute(){
			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str),true, true, new DialogInterface.OnCancelListener() {

	            @Override
	            public void onCancel(DialogInterface dialog) {
	                cancel(true);
	                progressDialog.cancel();  
	            }  

	        });
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
	    }

	    @Override
	    protected Bundle doInBackground(String... args){
	    	Bundle NextLevelBundle = null;
	    	try{
	    		NextLevelBundle = new Bundle();
	    		NextLevelBundle.putString("json", userFunction.getArtistsAlbumsSearchResultsJSON(args[0]).toString());
	    	}catch(Exception e){
	    		return null;
	    	}
			return NextLevelBundle;
	    }

		@Override
	    protected void onPostExecute(Bundle NextLevelBundle) {
			// The dialog closes first, on every path.
			progressDialog.dismiss();
			if(NextLevelBundle == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}else{
				try{
					JSONObject jObject = new JSONObject(NextLevelBundle.getString("json"));
					// ArtistPage opens only when the reply's own "json" array is non-empty; an
					// empty array gives song_noalbums, and unreadable text gives the retry toast.
					JSONArray jArray = jObject.getJSONArray("json");
					if(jArray.length()==0){
						Toast.makeText(parentActivity.getBaseContext(), R.string.song_noalbums, Toast.LENGTH_SHORT).show();
					}else{
						Intent i = new Intent(parentActivity.getApplicationContext(), ArtistPage.class);
						i.putExtras(NextLevelBundle);
						startActivity(i);
						parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					}
				}catch(Exception e){
					Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
			
	    }
	}
	
	/**
	 * Async Task to get author page
	 * */
	private class getAuthorPage extends AsyncTask<String, Void, Bundle>{
		private ProgressDialog progressDialog;

	    @Override
	    protected void onPreExecute(){
			progressDialog = ProgressDialog.show(parentActivity, "", getResources().getString(R.string.global_loading_str),true, true, new DialogInterface.OnCancelListener() {

	            @Override
	            public void onCancel(DialogInterface dialog) {
	                cancel(true);
	                progressDialog.cancel();  
	            }  

	        });
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
	    }

	    @Override
	    protected Bundle doInBackground(String... args){
	    	Bundle NextLevelBundle = null;
	    	try{
	    		NextLevelBundle = new Bundle();
	    		// args[1] is parsed to an int (the feed passes "1"); a non-number ends as the
	    		// retry toast.
	    		NextLevelBundle.putString("json", userFunction.getAuthorIdSearchJSON(args[0], Integer.parseInt(args[1])).toString());
	    	}catch(Exception e){
	    		return null;
	    	}
			return NextLevelBundle;
	    }

	    @SuppressWarnings("deprecation")
		@Override
	    protected void onPostExecute(Bundle NextLevelBundle) {
			if(NextLevelBundle == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				Intent i = new Intent(parentActivity.getApplicationContext(), AuthorBooksPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
			
	    }
	}
	/**
	 * Extras for the next screen, filled in doInBackground and read in onPostExecute of the same
	 * task.
	 */
	Bundle NewsFeedBundle;

	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			// Showing progress dialog before making http request
			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str),true,true,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					getUserProfile.this.cancel(true);
					progressDialog.cancel();
				}
			});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}		
		@Override
		protected JSONObject doInBackground(String... arg) {

			UserFunctions userFunction;
			JSONObject json = null;
			try{
				userFunction = new UserFunctions(parentActivity.getApplicationContext());
				json =  userFunction.getUserProfile(arg[0]);
			}catch(Exception e){
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			// The profile JSON goes to ProfilePageTest as text under Profile.
			Intent start = new Intent(parentActivity.getApplicationContext(),ProfilePageTest.class);
			if(json == null)
			{
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				try{
					Gson gsonObj =new Gson();
					start.putExtra("Profile", json.toString());
					startActivity(start);
					parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					progressDialog.dismiss();
				}catch(Exception e){
					Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Reads the friend's feed from the local database by arg[0] and opens FriendFeeds with it;
	 * arg[4] is the friend's name, and arg[5] is added to the JSON as FriendshipId.
	 */
	private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}		
		@Override
		protected JSONObject doInBackground(String... arg) {
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			JSONObject json = null;
			try{
				json = new JSONObject(dh.getFriendFeeds(arg[0]));
				json.put("FriendshipId", arg[5]);

				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("friendId", arg[0]);
				NewsFeedBundle.putString("friendName", arg[4]);
			}catch(Exception e){
				return null;
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if(json == null)
			{
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
			else{

				Intent start = new Intent(parentActivity.getApplicationContext(),FriendFeeds.class);
				start.putExtras(NewsFeedBundle);
				startActivity(start);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}


	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		
		}		
		@Override
		protected JSONObject doInBackground(String... arg) {				
			JSONObject json = null;
			try{
				// The group list is read from the local database; a parse failure leaves json
				// null, which shows a retry toast.
				json = new JSONObject(dh.getGroups());
			}catch(Exception e){
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			Intent friendPage = new Intent(parentActivity.getApplicationContext(),GroupsListPage.class);
			try{
				Gson gsonObj =new Gson();
				if(json == null)
				{
					Toast.makeText(parentActivity.getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else{
					friendPage.putExtra("Groups", json.toString());
					startActivity(friendPage);
					parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}catch(Exception e){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}		
		@Override
		protected JSONObject doInBackground(String... arg) {				
			JSONObject json = null;
			try{
				// Same as the groups task, but reading friends for FriendsPage.
				json = new JSONObject(dh.getFriends());
			}catch(Exception e){
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			try{
				Intent friendPage = new Intent(parentActivity.getApplicationContext(),FriendsPage.class);
				if(json == null)
				{
					Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else{
					friendPage.putExtra("Friends", json.toString());
					startActivity(friendPage);
					parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				}
			}catch(Exception e){
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Wraps the cached news feed string in the "json" extra and opens NewsFeedPageTest with it.
	 */
	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
		}		
		@Override
		protected Bundle doInBackground(String... arg) {

			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());

			Bundle NextLevelBundle;
			try {
				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", dh.getNewsFeed());
			} catch (Exception e2) {
				return null;
			}
			return NextLevelBundle;
		}
		@Override
		protected void onPostExecute(Bundle bundle) {

			if(bundle ==null)
			{
				Toast.makeText(parentActivity.getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				// progressDialog is not assigned in this task, hence the null check before
				// dismiss.
				if (progressDialog != null) progressDialog.dismiss();
			}
			else{
				Intent start = new Intent(parentActivity.getApplicationContext(),NewsFeedPageTest.class);
				start.putExtras(bundle);
				startActivity(start);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}

	private class startAsync extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}		
		@Override
		protected JSONObject doInBackground(String... arg0) {
			// Startup load of page 1; unlike the refresh tasks it keeps the session cards, and a
			// failure shows nothing.
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			JSONObject finalJSON;
			try
			{
				returnJSON = userFunction.getNewsFeedOverallJSON(dh.getUserDetails().get("consumerAlroraId"),"1","10","101");				
			}catch(Exception e)
			{
				finalJSON = null;

				return finalJSON;
			}
			finalJSON = returnJSON;
			return finalJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {

			if(returnJSON != null)
			{
				populateFeeds(returnJSON);				
			}

		}
	}

	/**
	 * arg0[0] is the id to look up. The whole response is passed to TVAboutPage as text under
	 * "json".
	 */
	private class getMovieAboutPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str),true,true,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					getMovieAboutPage.this.cancel(true);
					progressDialog.cancel();
				}
			});


			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}		
		@Override
		protected Bundle doInBackground(String... arg0) {

			Bundle NextLevelBundle;
			try {
				NextLevelBundle = new Bundle();
				// getMovieAboutPage and getTVAboutPage both call searchMovieByID and open
				// TVAboutPage; they differ only in which RecoType range starts them.
				NextLevelBundle.putString("json", userFunction.searchMovieByID(arg0[0]).toString());
			} catch (Exception e2) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(final Bundle NextLevelBundle) {
			if(NextLevelBundle == null)
			{
				Toast.makeText(parentActivity.getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				Intent moviePageIntent = new Intent(parentActivity.getApplicationContext(),TVAboutPage.class);
				moviePageIntent.putExtras(NextLevelBundle);
				startActivity(moviePageIntent);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	private class getTVAboutPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str),true,true,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					getTVAboutPage.this.cancel(true);
					progressDialog.cancel();
				}
			});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}		
		@Override
		protected Bundle doInBackground(String... arg0) {

			Bundle NextLevelBundle;
			try {


				NextLevelBundle = new Bundle();
				NextLevelBundle.putString("json", userFunction.searchMovieByID(arg0[0]).toString());
			} catch (Exception e2) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(final Bundle NextLevelBundle) {

			if(NextLevelBundle == null)
			{
				Toast.makeText(parentActivity.getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				Intent tvPageIntent = new Intent(parentActivity.getApplicationContext(),TVAboutPage.class);
				tvPageIntent.putExtras(NextLevelBundle);
				startActivity(tvPageIntent);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	private class getTVEpisodeAboutPage extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Showing progress dialog before making http request
			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str),true,true,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					getTVEpisodeAboutPage.this.cancel(true);
					progressDialog.cancel();
				}
			});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}		
		@Override
		protected Bundle doInBackground(String... arg0) {

			Bundle NextLevelBundle;


			try {


				NextLevelBundle = new Bundle();
				// Episodes use searchTVEpisodeByID and open TVSeriesAboutPage.
				NextLevelBundle.putString("json", userFunction.searchTVEpisodeByID(arg0[0]).toString());

			} catch (Exception e2) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(final Bundle NextLevelBundle) {

			if(NextLevelBundle == null)
			{
				Toast.makeText(parentActivity.getBaseContext(),R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				Intent tvSeriesPageIntent = new Intent(parentActivity.getApplicationContext(),TVSeriesAboutPage.class);
				tvSeriesPageIntent.putExtras(NextLevelBundle);
				startActivity(tvSeriesPageIntent);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			// Showing progress dialog before making http request
			progressDialog = ProgressDialog.show(parentActivity, "",getResources().getString(R.string.global_loading_str),true,true,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					logoutUserAsync.this.cancel(true);
					progressDialog.cancel();
				}
			});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}		
		@Override
		protected JSONObject doInBackground(String... arg) {
			JSONObject response;

			try
			{
				// The server logout uses userFunctions; a thrown exception becomes null, which
				// shows a try-later toast.
				response = userFunctions.logoutUserServer();
			}catch(Exception e)
			{
				return null;
			}

			return response;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			progressDialog.dismiss();

			if(json == null)
			{
				Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
			}else
			{
				try {
					// Only a success of 101 clears the local login, opens LoginActivity above a
					// cleared stack and finishes the host; other values and missing keys keep the
					// user logged in and show a toast.
					if (json.getInt("success") == 101)
					{
						userFunctions.logoutUser(parentActivity.getApplicationContext());
						Intent login = new Intent(parentActivity.getApplicationContext(), LoginActivity.class);
						login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(login);
						parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						parentActivity.finish();
					}
					else{
						Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(parentActivity.getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
			}	
		}
	}

	private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}		
		@Override
		protected JSONObject doInBackground(String... arg) {
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			JSONObject json = null;
			try{
				// arg[0] picks the cached group feed, while arg[4], arg[5] and arg[6] carry the
				// group id, name and member count to GroupPage.
				json = new JSONObject(dh.getGroupFeedsJSON(arg[0]));

				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", arg[4]);
				NewsFeedBundle.putString("groupName", arg[5]);
				NewsFeedBundle.putString("groupNoOfMembers", arg[6]);
			}catch(Exception e){
				return null;
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if(json == null)
			{
				Toast.makeText(parentActivity.getApplicationContext(), R.string.error_try_after_some_time,Toast.LENGTH_SHORT).show();
			}
			else{
				Intent groupPage = new Intent(parentActivity.getApplicationContext(), GroupPage.class);
				groupPage.putExtras(NewsFeedBundle);
				// GroupPage is started through the fragment with request code 3.
				startActivityForResult(groupPage,3);
				parentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}	
}
