package com.alrora;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.gson.Gson;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.SQLDateTimeFormatter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;

import in.uncod.android.bypass.Bypass;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import alrora.social.notifications.CheckInBusiness;
import alrora.social.notifications.RecommendItem;
import alrora.social.notifications.RecommendItemInStore;
import alrora.social.notifications.RecommendStore;
import alrora.social.notifications.ReviewBusiness;
import alrora.social.notifications.SharedMessageComment;
import alrora.social.notifications.SharedMessageLike;
import alrora.social.notifications.SharedMessages;

/**
 * Activity that rebuilds a merged, time-ordered feed of six kinds of posts and opens a like/reply
 * dialog for each post on tap.
 */
public class ProfilePageTest extends ActionBarActivity
		implements SwipeRefreshLayout.OnRefreshListener {

	UserFunctions userFunction;
	SQLDateTimeFormatter dateFormatter;
	long timeFlag;
	DatabaseHandler dh;
	Gson gson;

	Bypass bypass = new Bypass();
	
	LayoutInflater layoutInflater;
	LinearLayout ll;
	LinearLayout centreLayout;
	
	Button LoadMoreButton;
	int pageNo;

	int noOfResults;

	LinearLayout llHomeFeeds;

	JSONObject currentFeedsJSON;

	String refreshDate;
	ImageLoader mImageLoader;
	
	int FriendsVisibleFlag;

	int likeUploadedFlag;
	SharedMessageComment returnedComment;

	// Loop indices shared with the runnables and listeners created while populating the feeds
	int i;
	int k;

	JSONArray jArraySharedMessages;
	JSONArray jArrayRecommendItemInStore;
	JSONArray jArrayRecommendItem;
	JSONArray jArrayRecommendStore;
	JSONArray jArrayReviewBusiness;
	JSONArray jArrayCheckIn;

	SharedMessages[] SharedMessagesArray;
	RecommendItemInStore[] RecommendItemInStoreArray;
	RecommendItem[] RecommendItemArray;
	RecommendStore[] RecommendStoreArray;
	ReviewBusiness[] ReviewBusinessArray;
	CheckInBusiness[] CheckInBusinessArray;

	RelativeLayout[] listViewSharedMessages;
	RelativeLayout[] listViewRecommendItemInStore;
	RelativeLayout[] listViewRecommendItem;
	RelativeLayout[] listViewRecommendStore;
	RelativeLayout[] listViewReviewBusiness;
	RelativeLayout[] listViewCheckInBusiness;
	RelativeLayout[] listViewHomePageFeeds;

	private static YouTube youtube;
	
    String apiKey = "YOUR_YOUTUBE_API_KEY";
	
	/**
	 * Background task that sends one serialized comment; args[0] is the JSON string built from a
	 * SharedMessageComment.
	 */
	private class addComment extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject object;
			try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				// Stays 0 if addUserCommentAsync throws, so a value of 1 means the call returned.
				commentUploadedFlag = 0;
				object = userFunction.addUserCommentAsync(args[0]);
				commentUploadedFlag = 1;
			} catch (Exception e) {
				// A null result is the only failure signal onPostExecute checks.
				object = null;
			}
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// Runs on the UI thread, so the toast can be shown directly.
			if (j == null) {
				Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_2, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Clears the three container layouts and rebuilds every feed view from jObject. Any exception
	 * stops the rebuild at that point, and views already cleared stay cleared.
	 */
	public void populateFeeds(JSONObject jObject) {
		this.currentFeedsJSON = jObject;
		// The containers must be emptied first: later steps add views to them again, and repeated
		// calls would otherwise pile up entries.
		llHomeFeeds.removeAllViews();
		ll.removeAllViews();
		centreLayout.removeAllViews();
		ScrollViewExt cS = (ScrollViewExt) findViewById(R.id.scrollView1);
		// Scrolling is turned back on each time the feed is rebuilt.
		cS.setEnableScrolling(true);
		
    	try {
    		
    		// pageNo is kept so the load-more button can ask for pageNo + 1.
    		pageNo = Integer.parseInt(jObject.getString("pageNo"));
    		// refreshDate is sent with every later page request so each one uses the same cutoff
    		// as this load.
    		refreshDate = jObject.getString("Date");

				// Each of the six lists arrives as a JSON string inside jObject and is parsed on
				// its own; a missing key throws and ends the rebuild.
				jArraySharedMessages = new JSONArray(jObject.getString("getSharedMessagesHomePageJSON"));
				jArrayRecommendItemInStore = new JSONArray(jObject.getString("getRecommendItemInStoreHomePageJSON"));
				jArrayRecommendItem = new JSONArray(jObject.getString("getRecommendItemHomePageJSON"));
				jArrayRecommendStore = new JSONArray(jObject.getString("getRecommendStoreHomePageJSON"));
				jArrayReviewBusiness = new JSONArray(jObject.getString("getReviewBusinessHomePageJSON"));
				jArrayCheckIn = new JSONArray(jObject.getString("getCheckInHomePageJSON"));
				// The model array and view array for each kind share one index, so item i always
				// matches view i.
				SharedMessagesArray = new SharedMessages[jArraySharedMessages.length()];
				listViewSharedMessages = new RelativeLayout[jArraySharedMessages.length()];
				for (i=0; i<jArraySharedMessages.length(); i++) {
					JSONObject e = jArraySharedMessages.getJSONObject(i);
					SharedMessagesArray[i] = gson.fromJson(e.toString(), SharedMessages.class);
				
					listViewSharedMessages[i] = (RelativeLayout) layoutInflater.inflate(R.layout.sharedmessage, null);
					((TextView) listViewSharedMessages[i].findViewById(R.id.profile_friend_name)).setText(SharedMessagesArray[i].getUploaderName());

					runOnUiThread(new Runnable() {
						public void run() {
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getUploaderProfileId());
							((ImageView) listViewSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
						}
					});
					
					((TextView) listViewSharedMessages[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(SharedMessagesArray[i].getTime()));
					((TextView) listViewSharedMessages[i].findViewById(R.id.message_text)).setText(SharedMessagesArray[i].getMainMessage());
					((TextView) listViewSharedMessages[i].findViewById(R.id.message_nooflikes)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes,");
					((TextView) listViewSharedMessages[i].findViewById(R.id.message_noofcomments)).setText(SharedMessagesArray[i].getComments().length + " Replies");
					// The position is stored as a String tag so the click handler reads the row it
					// belongs to, not the shared field i, which has moved on by the time the user
					// taps.
					listViewSharedMessages[i].setTag(Integer.toString(i));
					listViewSharedMessages[i].setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// The final local i shadows the field, so the nested like and reply
							// handlers all use this row's index.
							final int i = Integer.parseInt((String) v.getTag());
							final Dialog dialog = new Dialog(ProfilePageTest.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
							((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes, " + SharedMessagesArray[i].getComments().length + " Replies");

							((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									
									try {
										likeUploadedFlag=0;
										ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

								        Boolean isInternetPresent = cd.isConnectingToInternet();
								        if (isInternetPresent){
								        	
											// A "success" value of "101" is the only reply treated
											// as a new like; any other value shows the
											// already-liked toast.
											JSONObject jObject = userFunction.addMessageLike(SharedMessagesArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId"));
											if (jObject.getString("success").equals("101")) {
												Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
												likeUploadedFlag=1;
											} else {
												Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
											}
									       
								        } else {
								            // Internet connection is not present
								        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								        }
									} catch (Exception e) {
										
									}
									
									// The local like list and counters change only after the
									// server call reports success; a thrown exception leaves
									// likeUploadedFlag at 0.
									if (likeUploadedFlag==1) {
										// Arrays cannot grow, so likes are copied into one slot
										// longer and the new like goes last, e.g. 3 likes become 4
										// with the new one at index 3.
										SharedMessageLike[] LikesId = new SharedMessageLike[SharedMessagesArray[i].getLikesProfileIds().length+1];
										for (int l=0; l<LikesId.length-1; l++) {
											LikesId[l] = SharedMessagesArray[i].getLikesProfileIds()[l];
											
										}
										LikesId[SharedMessagesArray[i].getLikesProfileIds().length] = new SharedMessageLike();
										LikesId[SharedMessagesArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
										SharedMessagesArray[i].setLikesProfileIds(LikesId);
										((TextView) listViewSharedMessages[i].findViewById(R.id.message_nooflikes)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes,");
										((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes, " + SharedMessagesArray[i].getComments().length + " Replies");
									}
									
								}
								
							});
							
							
							((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									// Input that is empty after trimming is rejected before any
									// connection check or request.
									if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {

										Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
									} else {
										ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

								        Boolean isInternetPresent = cd.isConnectingToInternet();
								        if (isInternetPresent){
								    		// The text is read before the field is cleared, so the
								    		// comment keeps what was typed.
								    		String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
								        	((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
								        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								        	imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
								        	SharedMessageComment MessageComment = new SharedMessageComment();
								        	MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
								        	MessageComment.setCommentThreadId(SharedMessagesArray[i].getMessageId());
								        	MessageComment.setComment(CommentStr);
								        	returnedComment = new SharedMessageComment();
											try {
												// Only the object built here is posted
												// synchronously; the server reply supplies the time
												// shown for the new comment.
												JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
												// The uploader name is set after the first send, so
												// only the copy passed to addComment carries it.
												MessageComment.setUploaderName(dh.getUserDetails().get("name"));
									        	returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
									        	new addComment().execute(gson.toJson(MessageComment).toString());
									        	MessageComment.setTime(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
											}
											catch (Exception e) {
												Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
											}

											// The comment is appended locally even when the
											// request above threw, so the counters and list still
											// grow by one.
											SharedMessageComment[] SharedComments = new SharedMessageComment[SharedMessagesArray[i].getComments().length+1];
								        	for (int l=0; l<SharedComments.length-1; l++) {
								        		SharedComments[l] = SharedMessagesArray[i].getComments()[l];
								        	}
								        	
								        	// The new comment goes in the last slot, after the
								        	// copied existing ones, keeping the list in posting
								        	// order.
								        	SharedComments[SharedMessagesArray[i].getComments().length] = MessageComment;
								        	SharedMessagesArray[i].setComments(SharedComments);
								        	((TextView) listViewSharedMessages[i].findViewById(R.id.message_noofcomments)).setText(SharedMessagesArray[i].getComments().length + " Replies");
								        	((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes, " + SharedMessagesArray[i].getComments().length + " Replies");
								        	final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
								        	((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
								        	((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
								        	((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
											runOnUiThread(new Runnable() {
												public void run() {
													Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
													((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
												}
											});
								        	((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
								        	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
									            public void run() { 
									            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
									            } 
									        });
								        	
								        } else {
								            // Internet connection is not present
								        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								        }
									}

								}
								
							});
							
							// One row per existing comment is built each time the dialog opens, so
							// the dialog always reflects the latest local comment list.
							final RelativeLayout[] Comments = new RelativeLayout[SharedMessagesArray[i].getComments().length];
							for (k=0; k<SharedMessagesArray[i].getComments().length; k++) {
								Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
								((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(SharedMessagesArray[i].getComments()[k].getUploaderName());
					        	((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(SharedMessagesArray[i].getComments()[k].getTime()));
					        	((TextView) Comments[k].findViewById(R.id.user_comment)).setText(SharedMessagesArray[i].getComments()[k].getComment());
	
								runOnUiThread(new Runnable() {
									public void run() {
										Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getComments()[k].getCommentatorProfileId());
										((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									}
								});

								((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
								
							}
							((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
					            public void run() { 
					            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
					            } 
					        }); 
							// Content is set before show(); FEATURE_NO_TITLE must be requested
							// before content is set.
							dialog.setContentView(dialogRL);
							dialog.show();
							dialog.setCancelable(true);
						}
						
					});
				}
	
				RecommendItemInStoreArray = new RecommendItemInStore[jArrayRecommendItemInStore.length()];
				listViewRecommendItemInStore = new RelativeLayout[jArrayRecommendItemInStore.length()];
				for (i=0; i<jArrayRecommendItemInStore.length(); i++) {
					JSONObject e = jArrayRecommendItemInStore.getJSONObject(i);
					RecommendItemInStoreArray[i] = gson.fromJson(e.toString(), RecommendItemInStore.class);
				
					listViewRecommendItemInStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.recommenditeminstore, null);
					((TextView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_name)).setText(RecommendItemInStoreArray[i].getUploaderName());
		        	((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemInStoreArray[i].getTime()));
		        	((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_uploader_message)).setText(RecommendItemInStoreArray[i].getMainMessage());
		        	((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_item)).setText(RecommendItemInStoreArray[i].getItemName());	       
		        	((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_store)).setText(RecommendItemInStoreArray[i].getBusinessName());
					
					runOnUiThread(new Runnable() {
						public void run() {
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getUploaderProfileId());
							((ImageView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
						}
					});
					
					((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes,");
					((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemInStoreArray[i].getComments().length + " Replies");
					listViewRecommendItemInStore[i].setTag(Integer.toString(i));
					// Only business type "1" gets a long press, which opens the restaurant page
					// for that business and the current user.
					if (RecommendItemInStoreArray[i].getBusinessType().equals("1")) {
						listViewRecommendItemInStore[i].setLongClickable(true);
						listViewRecommendItemInStore[i].setOnLongClickListener(new View.OnLongClickListener()  {
						    @Override
						    public boolean onLongClick(View v) {
						    	int i = Integer.parseInt((String) v.getTag());
						    	new GetRestaurantPage().execute(RecommendItemInStoreArray[i].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
			
						    	return true;
						    }
						});

					}
					
					listViewRecommendItemInStore[i].setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							final int i = Integer.parseInt((String) v.getTag());
							final Dialog dialog = new Dialog(ProfilePageTest.this);								
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
							((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemInStoreArray[i].getComments().length + " Replies");
							((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									try {
										likeUploadedFlag=0;
										ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

								        Boolean isInternetPresent = cd.isConnectingToInternet();
								        if (isInternetPresent){
								        	
											JSONObject jObject = userFunction.addMessageLike(RecommendItemInStoreArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId"));
											if (jObject.getString("success").equals("101")) {
												Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
												likeUploadedFlag=1;
											} else {
												Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
											}
									       
								        } else {
								            // Internet connection is not present
								        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								        }
									} catch (Exception e) {
										
									}
									
									if (likeUploadedFlag==1) {
										SharedMessageLike[] LikesId = new SharedMessageLike[RecommendItemInStoreArray[i].getLikesProfileIds().length+1];
										for (int l=0; l<LikesId.length-1; l++) {
											LikesId[l] = RecommendItemInStoreArray[i].getLikesProfileIds()[l];
											
										}
										LikesId[RecommendItemInStoreArray[i].getLikesProfileIds().length] = new SharedMessageLike();
										LikesId[RecommendItemInStoreArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
										RecommendItemInStoreArray[i].setLikesProfileIds(LikesId);
										((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes,");
										((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemInStoreArray[i].getComments().length + " Replies");
									}
									
								}
								
							});
							
							
							((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {

										Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
									} else {
										ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

								        Boolean isInternetPresent = cd.isConnectingToInternet();
								        if (isInternetPresent){
								    		String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
								        	((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
								        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								        	imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
								        	SharedMessageComment MessageComment = new SharedMessageComment();
								        	MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
								        	MessageComment.setCommentThreadId(RecommendItemInStoreArray[i].getMessageId());
								        	MessageComment.setComment(CommentStr);
								        	returnedComment = new SharedMessageComment();
											try {
												JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
												MessageComment.setUploaderName(dh.getUserDetails().get("name"));
									        	returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
									        	new addComment().execute(gson.toJson(MessageComment).toString());
									        	MessageComment.setTime(returnedComment.getTime());
											}
											catch (Exception e) {
												Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
											}

											SharedMessageComment[] SharedComments = new SharedMessageComment[RecommendItemInStoreArray[i].getComments().length+1];
								        	for (int l=0; l<SharedComments.length-1; l++) {
								        		SharedComments[l] = RecommendItemInStoreArray[i].getComments()[l];
								        	}
								        	
								        	SharedComments[RecommendItemInStoreArray[i].getComments().length] = MessageComment;
								        	RecommendItemInStoreArray[i].setComments(SharedComments);
								        	((TextView) listViewRecommendItemInStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemInStoreArray[i].getComments().length + " Replies");
								        	((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemInStoreArray[i].getComments().length + " Replies");
								        	final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
								        	((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
								        	((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
								        	((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
											runOnUiThread(new Runnable() {
												public void run() {
													Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
													((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
												}
											});
								        	((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
								        	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
									            public void run() { 
									            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
									            } 
									        });
								        	
								        } else {
								            // Internet connection is not present
								        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								        }
									}

								}
								
							});
							
							final RelativeLayout[] Comments = new RelativeLayout[RecommendItemInStoreArray[i].getComments().length];
							for (k=0; k<RecommendItemInStoreArray[i].getComments().length; k++) {
								Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
								((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(RecommendItemInStoreArray[i].getComments()[k].getUploaderName());
					        	((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemInStoreArray[i].getComments()[k].getTime()));
					        	((TextView) Comments[k].findViewById(R.id.user_comment)).setText(RecommendItemInStoreArray[i].getComments()[k].getComment());
	
								runOnUiThread(new Runnable() {
									public void run() {
										Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getComments()[k].getCommentatorProfileId());
										((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									}
								});

								((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
								
							}
							((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
					            public void run() { 
					            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
					            } 
					        }); 
							dialog.setContentView(dialogRL);
							dialog.show();										
							dialog.setCancelable(true);
						}
						
					});
				}
				
				RecommendItemArray = new RecommendItem[jArrayRecommendItem.length()];
				listViewRecommendItem = new RelativeLayout[jArrayRecommendItem.length()];
					for (i=0; i<jArrayRecommendItem.length(); i++) {
						JSONObject e = jArrayRecommendItem.getJSONObject(i);
						RecommendItemArray[i] = gson.fromJson(e.toString(), RecommendItem.class);
					
						listViewRecommendItem[i] = (RelativeLayout) layoutInflater.inflate(R.layout.recommenditem, null);
						((TextView) listViewRecommendItem[i].findViewById(R.id.profile_friend_name)).setText(RecommendItemArray[i].getUploaderName());
			        	((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemArray[i].getTime()));
			        	((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_uploader_message)).setText(RecommendItemArray[i].getMainMessage());
			        	((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_item)).setText(RecommendItemArray[i].getItemName());				
						runOnUiThread(new Runnable() {
							public void run() {
								UserFunctions userFunction = new UserFunctions(getApplicationContext());
								Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getUploaderProfileId());
								((ImageView) listViewRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							}
						});
						
						((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes,");
						((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemArray[i].getComments().length + " Replies");
						listViewRecommendItem[i].setTag(Integer.toString(i));

						// Recommendation types come in groups; each group sets its own verb text
						// and its own long-press target page.
						if (RecommendItemArray[i].getRecoType() == 1001 || RecommendItemArray[i].getRecoType() == 1002 || RecommendItemArray[i].getRecoType() == 1003) {

							if (RecommendItemArray[i].getRecoType() == 1001) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 1002) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
							} else if (RecommendItemArray[i].getRecoType() == 1003) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
							}
							
							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	new getTVAboutPage().execute(RecommendItemArray[i].getItemId());
								
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 1004 || RecommendItemArray[i].getRecoType() == 1005 || RecommendItemArray[i].getRecoType() == 1006) {
							
							if (RecommendItemArray[i].getRecoType() == 1004) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 1005) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
							} else if (RecommendItemArray[i].getRecoType() == 1006) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
							}
							
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_from);
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());
							
							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	new getTVEpisodeAboutPage().execute(RecommendItemArray[i].getItemId());
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 2001 || RecommendItemArray[i].getRecoType() == 2002 || RecommendItemArray[i].getRecoType() == 2003) {

							if (RecommendItemArray[i].getRecoType() == 2001) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 2002) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
							} else if (RecommendItemArray[i].getRecoType() == 2003) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
							}
							
							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	new getMovieAboutPage().execute(RecommendItemArray[i].getItemId());
								
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 3001 || RecommendItemArray[i].getRecoType() == 3002) {
							
							if (RecommendItemArray[i].getRecoType() == 3001) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 3002) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
							}
							
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());

							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	new getArtistPage().execute(RecommendItemArray[i].getDescription());
								
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 3005 || RecommendItemArray[i].getRecoType() == 3006) {
							
							if (RecommendItemArray[i].getRecoType() == 3005) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 3006) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
							}
							
							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	new getArtistPage().execute(RecommendItemArray[i].getItemId());
								
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 3003 || RecommendItemArray[i].getRecoType() == 3004) {
							
							if (RecommendItemArray[i].getRecoType() == 3003) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 3004) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
							}
							
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());
							
							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	new getAlbumPage().execute(RecommendItemArray[i].getItemId());
								
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 4001 || RecommendItemArray[i].getRecoType() == 4002) {
							
							if (RecommendItemArray[i].getRecoType() == 4001) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 4002) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_reading);
							}
							
							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	// The second argument "1" is passed unchanged to getAuthorPage
							    	// for both author branches.
							    	new getAuthorPage().execute(RecommendItemArray[i].getItemId(), "1");
								
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 4003 || RecommendItemArray[i].getRecoType() == 4004) {
							
							if (RecommendItemArray[i].getRecoType() == 4003) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
							} else if (RecommendItemArray[i].getRecoType() == 4004) {
								((TextView) listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_reading);
							}
							
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
							((TextView) listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());
							
							listViewRecommendItem[i].setLongClickable(true);
							listViewRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener()  {
							    @Override
							    public boolean onLongClick(View v) {
							    	int i = Integer.parseInt((String) v.getTag());
							    	// This branch passes the description to the author page,
							    	// unlike the branch above, which passes the item id.
							    	new getAuthorPage().execute(RecommendItemArray[i].getDescription(), "1");
								
							    	return true;
							    }
							});
						} else if (RecommendItemArray[i].getRecoType() == 6001 || RecommendItemArray[i].getRecoType() == 6002) {
							
							((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_item)).setText("");
							
							    			if (RecommendItemArray[i].getRecoType() == 6001) {
										    	
									    		// Item id is used as the video id for a snippet
									    		// lookup; this runs inline while the feed is being
									    		// built.
									    		YouTube.Videos.List listVideosRequest = youtube.videos().list("snippet").setId(RecommendItemArray[i].getItemId());
									    		listVideosRequest.setKey(apiKey);
									    		
												VideoListResponse listResponse = new VideoListResponse();
									    		try {
									    			listResponse = listVideosRequest.execute();
									    		} catch (Exception e1) {
									    			// On any request failure an empty list is set, so
									    			// the size check below skips the preview rather than
									    			// throwing.
									    			listResponse.setItems(new ArrayList<Video>());
									    		}
										    	List<Video> videoList = listResponse.getItems();
										    	
										    	// The first returned video supplies the thumbnail
										    	// and title; with no result the row keeps its layout
										    	// unchanged.
										    	if (videoList.size()>0) {
											    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
											    	View content = layoutInflater.inflate(R.layout.post_content_homepage, null);
											    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(content);
											    	
													((NetworkImageView) content.findViewById(R.id.image_post_set)).setImageUrl(videoList.get(0).getSnippet().getThumbnails().getHigh().getUrl(), mImageLoader);
													TextView titleTextView = (TextView) content.findViewById(R.id.title);
													TextView urlTextView = (TextView) content.findViewById(R.id.url);
													TextView descriptionTextView = (TextView) content.findViewById(R.id.description);
													
													((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(RecommendItemArray[i].getPageLink());

													((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setOnClickListener(new View.OnClickListener() {
														
														public void onClick(View arg0) {
															String url = (String) arg0.getTag();
															Intent i = new Intent(Intent.ACTION_VIEW);
															i.setData(Uri.parse(url));
															startActivity(i);
															
														}
													});
													
													titleTextView.setText(videoList.get(0).getSnippet().getTitle());
													urlTextView.setText(RecommendItemArray[i].getPageLink());
													
										    	}
									    		
									    	} else {
										    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
										    	View content = layoutInflater.inflate(R.layout.post_content_homepage, null);
										    	// The preview is only attached when there is a page
										    	// link; otherwise it is built but never shown.
										    	if (!RecommendItemArray[i].getPageLink().equals("")) {
											    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(content);
										    	}
										    	
												((NetworkImageView) content.findViewById(R.id.image_post_set)).setImageUrl(RecommendItemArray[i].getDescription(), mImageLoader);
												TextView titleTextView = (TextView) content.findViewById(R.id.title);
												TextView urlTextView = (TextView) content.findViewById(R.id.url);
												TextView descriptionTextView = (TextView) content.findViewById(R.id.description);
												
												((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(RecommendItemArray[i].getPageLink());

												((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setOnClickListener(new View.OnClickListener() {
													
													public void onClick(View arg0) {
														String url = (String) arg0.getTag();
														Intent i = new Intent(Intent.ACTION_VIEW);
														i.setData(Uri.parse(url));
														startActivity(i);
														
													}
												});
												
												titleTextView.setText(RecommendItemArray[i].getItemId());
												urlTextView.setText(RecommendItemArray[i].getPageLink());
												descriptionTextView.setText(RecommendItemArray[i].getItemName());
									    	}
							    			
						} else if (RecommendItemArray[i].getRecoType() == 7001) {
							
							// A fresh Bypass instance renders the item name as Markdown into the
							// description line.
							Bypass bypass = new Bypass();
							new Bypass.Options();
							((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_item)).setText("");
							((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
					    	View content = layoutInflater.inflate(R.layout.post_content_homepage, null);
					    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(content);
							
							TextView titleTextView = (TextView) content.findViewById(R.id.title);
							TextView urlTextView = (TextView) content.findViewById(R.id.url);
							TextView descriptionTextView = (TextView) content.findViewById(R.id.description);
							
							((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(RecommendItemArray[i].getPageLink());

							titleTextView.setText(RecommendItemArray[i].getItemId());
							urlTextView.setText("");
							descriptionTextView.setText(bypass.markdownToSpannable(RecommendItemArray[i].getItemName()));
							
							// Only the rendered description stays visible; title and link lines
							// are hidden.
							titleTextView.setVisibility(View.GONE);
							urlTextView.setVisibility(View.GONE);
							
						}
						
						// Web URLs in the uploader message become tappable; this runs for every
						// recommendation type.
						Linkify.addLinks(((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_uploader_message)),Linkify.WEB_URLS);
						((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_uploader_message)).setLinkTextColor(Color.parseColor("#3685B2"));
						
						listViewRecommendItem[i].setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								final int i = Integer.parseInt((String) v.getTag());
								final Dialog dialog = new Dialog(ProfilePageTest.this);								
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
								((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemArray[i].getComments().length + " Replies");
								((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
									
									public void onClick(View v) {
										
										try {
											likeUploadedFlag=0;
											ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

									        Boolean isInternetPresent = cd.isConnectingToInternet();
									        if (isInternetPresent){
									        	
												JSONObject jObject = userFunction.addMessageLike(RecommendItemArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId"));
												if (jObject.getString("success").equals("101")) {
													Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
													likeUploadedFlag=1;
												} else {
													Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
												}
										       
									        } else {
									            // Internet connection is not present
									        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
									        }
										} catch (Exception e) {
											
										}
										
										if (likeUploadedFlag==1) {
											SharedMessageLike[] LikesId = new SharedMessageLike[RecommendItemArray[i].getLikesProfileIds().length+1];
											for (int l=0; l<LikesId.length-1; l++) {
												LikesId[l] = RecommendItemArray[i].getLikesProfileIds()[l];
												
											}
											LikesId[RecommendItemArray[i].getLikesProfileIds().length] = new SharedMessageLike();
											LikesId[RecommendItemArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
											RecommendItemArray[i].setLikesProfileIds(LikesId);
											((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes,");
											((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemArray[i].getComments().length + " Replies");
										}
										
									}
									
								});
								
								
								((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {
									
									public void onClick(View v) {
										if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {

											Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
										} else {
											ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

									        Boolean isInternetPresent = cd.isConnectingToInternet();
									        if (isInternetPresent){
									    		String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
									        	((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
									        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
									        	imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
									        	SharedMessageComment MessageComment = new SharedMessageComment();
									        	MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
									        	MessageComment.setCommentThreadId(RecommendItemArray[i].getMessageId());
									        	MessageComment.setComment(CommentStr);
									        	returnedComment = new SharedMessageComment();
												try {
													JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
													MessageComment.setUploaderName(dh.getUserDetails().get("name"));
										        	returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
										        	new addComment().execute(gson.toJson(MessageComment).toString());
										        	MessageComment.setTime(returnedComment.getTime());
												}
												catch (Exception e) {
													Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
												}

												SharedMessageComment[] SharedComments = new SharedMessageComment[RecommendItemArray[i].getComments().length+1];
									        	for (int l=0; l<SharedComments.length-1; l++) {
									        		SharedComments[l] = RecommendItemArray[i].getComments()[l];
									        	}
									        	
									        	SharedComments[RecommendItemArray[i].getComments().length] = MessageComment;
									        	RecommendItemArray[i].setComments(SharedComments);
									        	((TextView) listViewRecommendItem[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemArray[i].getComments().length + " Replies");
									        	((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemArray[i].getComments().length + " Replies");
									        	final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
									        	((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
									        	((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
									        	((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
												runOnUiThread(new Runnable() {
													public void run() {
														Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
														((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
													}
												});
									        	((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									        	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
										            public void run() { 
										            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
										            } 
										        });
									        	
									        } else {
									            // Internet connection is not present
									        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
									        }
										}
	
									}
									
								});
								
								final RelativeLayout[] Comments = new RelativeLayout[RecommendItemArray[i].getComments().length];
								for (k=0; k<RecommendItemArray[i].getComments().length; k++) {
									Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
									((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(RecommendItemArray[i].getComments()[k].getUploaderName());
						        	((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemArray[i].getComments()[k].getTime()));
						        	((TextView) Comments[k].findViewById(R.id.user_comment)).setText(RecommendItemArray[i].getComments()[k].getComment());

									runOnUiThread(new Runnable() {
										public void run() {
											Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getComments()[k].getCommentatorProfileId());
											((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
										}
									});

									((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
									
								}
								((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
						            public void run() { 
						            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
						            } 
						        }); 
								dialog.setContentView(dialogRL);
								dialog.show();										
								dialog.setCancelable(true);
							}
							
						});
					}
					
					RecommendStoreArray = new RecommendStore[jArrayRecommendStore.length()];
					listViewRecommendStore = new RelativeLayout[jArrayRecommendStore.length()];
						for (i=0; i<jArrayRecommendStore.length(); i++) {
							JSONObject e = jArrayRecommendStore.getJSONObject(i);
							RecommendStoreArray[i] = gson.fromJson(e.toString(), RecommendStore.class);
							listViewRecommendStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.recommendstore, null);
							((TextView) listViewRecommendStore[i].findViewById(R.id.profile_friend_name)).setText(RecommendStoreArray[i].getUploaderName());
				        	((TextView) listViewRecommendStore[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendStoreArray[i].getTime()));
				        	((TextView) listViewRecommendStore[i].findViewById(R.id.recommend_uploader_message)).setText(RecommendStoreArray[i].getMainMessage());

				        	((TextView) listViewRecommendStore[i].findViewById(R.id.recommend_store)).setText(RecommendStoreArray[i].getBusinessName());
				        	((TextView) listViewRecommendStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes,");
				        	
							runOnUiThread(new Runnable() {
								public void run() {
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getUploaderProfileId());
									((ImageView) listViewRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
								}
							});
							
							((TextView) listViewRecommendStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendStoreArray[i].getComments().length + " Replies");
							listViewRecommendStore[i].setTag(Integer.toString(i));
							if (RecommendStoreArray[i].getBusinessType().equals("1")) {
								listViewRecommendStore[i].setLongClickable(true);
								listViewRecommendStore[i].setOnLongClickListener(new View.OnLongClickListener()  {
								    @Override
								    public boolean onLongClick(View v) {
								    	int i = Integer.parseInt((String) v.getTag());
								    	new GetRestaurantPage().execute(RecommendStoreArray[i].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
									
								    	return true;
								    }
								});

							}
							
							listViewRecommendStore[i].setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									final int i = Integer.parseInt((String) v.getTag());
									final Dialog dialog = new Dialog(ProfilePageTest.this);								
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
									((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendStoreArray[i].getComments().length + " Replies");
									((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
										
										public void onClick(View v) {
											try {
												likeUploadedFlag=0;
												ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

										        Boolean isInternetPresent = cd.isConnectingToInternet();
										        if (isInternetPresent){
										        	
													JSONObject jObject = userFunction.addMessageLike(RecommendStoreArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId"));
													if (jObject.getString("success").equals("101")) {
														Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
														likeUploadedFlag=1;
													} else {
														Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
													}
											       
										        } else {
										            // Internet connection is not present
										        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
										        }
											} catch (Exception e) {
												
											}
											
											if (likeUploadedFlag==1) {
												SharedMessageLike[] LikesId = new SharedMessageLike[RecommendStoreArray[i].getLikesProfileIds().length+1];
												for (int l=0; l<LikesId.length-1; l++) {
													LikesId[l] = RecommendStoreArray[i].getLikesProfileIds()[l];
													
												}
												LikesId[RecommendStoreArray[i].getLikesProfileIds().length] = new SharedMessageLike();
												LikesId[RecommendStoreArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
												RecommendStoreArray[i].setLikesProfileIds(LikesId);
												((TextView) listViewRecommendStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes,");
												((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendStoreArray[i].getComments().length + " Replies");
											}
											
										}
										
									});
									
									
									((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {
										
										public void onClick(View v) {
											if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {

												Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
											} else {
												ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

										        Boolean isInternetPresent = cd.isConnectingToInternet();
										        if (isInternetPresent){
										    		String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
										        	((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
										        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
										        	imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
										        	SharedMessageComment MessageComment = new SharedMessageComment();
										        	MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
										        	MessageComment.setCommentThreadId(RecommendStoreArray[i].getMessageId());
										        	MessageComment.setComment(CommentStr);
										        	returnedComment = new SharedMessageComment();
													try {
														JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
														MessageComment.setUploaderName(dh.getUserDetails().get("name"));
											        	returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
											        	new addComment().execute(gson.toJson(MessageComment).toString());
											        	MessageComment.setTime(returnedComment.getTime());
													}
													catch (Exception e) {
														Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
													}

													SharedMessageComment[] SharedComments = new SharedMessageComment[RecommendStoreArray[i].getComments().length+1];
										        	for (int l=0; l<SharedComments.length-1; l++) {
										        		SharedComments[l] = RecommendStoreArray[i].getComments()[l];
										        	}
										        	
										        	SharedComments[RecommendStoreArray[i].getComments().length] = MessageComment;
										        	RecommendStoreArray[i].setComments(SharedComments);
										        	((TextView) listViewRecommendStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendStoreArray[i].getComments().length + " Replies");
										        	((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendStoreArray[i].getComments().length + " Replies");
										        	final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
										        	((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
										        	((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
										        	((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
													runOnUiThread(new Runnable() {
														public void run() {
															Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
															((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
														}
													});
										        	((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
										        	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
											            public void run() { 
											            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
											            } 
											        });
										        	
										        } else {
										            // Internet connection is not present
										        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
										        }
											}
		
										}
										
									});

									final RelativeLayout[] Comments = new RelativeLayout[RecommendStoreArray[i].getComments().length];
									for (k=0; k<RecommendStoreArray[i].getComments().length; k++) {
										Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
										((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(RecommendStoreArray[i].getComments()[k].getUploaderName());
							        	((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendStoreArray[i].getComments()[k].getTime()));
							        	((TextView) Comments[k].findViewById(R.id.user_comment)).setText(RecommendStoreArray[i].getComments()[k].getComment());

										runOnUiThread(new Runnable() {
											public void run() {
												Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getComments()[k].getCommentatorProfileId());
												((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
											}
										});

										((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
										
									}
									((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
							            public void run() { 
							            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
							            } 
							        }); 
									dialog.setContentView(dialogRL);
									dialog.show();										
									dialog.setCancelable(true);
								}
								
							});
						}
						
						ReviewBusinessArray = new ReviewBusiness[jArrayReviewBusiness.length()];
						listViewReviewBusiness = new RelativeLayout[jArrayReviewBusiness.length()];
						for (i=0; i<jArrayReviewBusiness.length(); i++) {
							JSONObject e = jArrayReviewBusiness.getJSONObject(i);
							ReviewBusinessArray[i] = gson.fromJson(e.toString(), ReviewBusiness.class);
							listViewReviewBusiness[i] = (RelativeLayout) layoutInflater.inflate(R.layout.reviewbusiness, null);
							((TextView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_name)).setText(ReviewBusinessArray[i].getUploaderName());
				        	((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(ReviewBusinessArray[i].getTime()));
				        	((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_uploader_message)).setText(ReviewBusinessArray[i].getReview());
				        	((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_review_title)).setText(ReviewBusinessArray[i].getReviewTitle());
				        	((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_store_name)).setText(ReviewBusinessArray[i].getBusinessName());
				        	((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes,");
							listViewReviewBusiness[i].setTag(Integer.toString(i));
							if (ReviewBusinessArray[i].getBusinessType().equals("1")) {
								listViewReviewBusiness[i].setLongClickable(true);
								listViewReviewBusiness[i].setOnLongClickListener(new View.OnLongClickListener()  {
								    @Override
								    public boolean onLongClick(View v) {
								    	int i = Integer.parseInt((String) v.getTag());
								    	new GetRestaurantPage().execute(ReviewBusinessArray[i].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
									
								    	return true;
								    }
								});

							}

								runOnUiThread(new Runnable() {
									public void run() {
										UserFunctions userFunction = new UserFunctions(getApplicationContext());
										Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getUploaderProfileId());
										((ImageView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									}
								});
							((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(ReviewBusinessArray[i].getComments().length + " Replies");
							listViewReviewBusiness[i].setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									final int i = Integer.parseInt((String) v.getTag());
									final Dialog dialog = new Dialog(ProfilePageTest.this);								
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
									((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes, " + ReviewBusinessArray[i].getComments().length + " Replies");
									((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
										
										public void onClick(View v) {
											
											try {
												likeUploadedFlag=0;
												ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

										        Boolean isInternetPresent = cd.isConnectingToInternet();
										        if (isInternetPresent){
										        	
													JSONObject jObject = userFunction.addMessageLike(ReviewBusinessArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId"));
													if (jObject.getString("success").equals("101")) {
														Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
														likeUploadedFlag=1;
													} else {
														Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
													}
											       
										        } else {
										            // Internet connection is not present
										        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
										        }
											} catch (Exception e) {
												
											}
											
											if (likeUploadedFlag==1) {
												SharedMessageLike[] LikesId = new SharedMessageLike[ReviewBusinessArray[i].getLikesProfileIds().length+1];
												for (int l=0; l<LikesId.length-1; l++) {
													LikesId[l] = ReviewBusinessArray[i].getLikesProfileIds()[l];
													
												}
												LikesId[ReviewBusinessArray[i].getLikesProfileIds().length] = new SharedMessageLike();
												LikesId[ReviewBusinessArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
												ReviewBusinessArray[i].setLikesProfileIds(LikesId);
												((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes,");
												((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes, " + ReviewBusinessArray[i].getComments().length + " Replies");
											}
											
										}
										
									});
									
									
									((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {
										
										public void onClick(View v) {
											if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {

												Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
											} else {
												ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

										        Boolean isInternetPresent = cd.isConnectingToInternet();
										        if (isInternetPresent){
										    		String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
										        	((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
										        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
										        	imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
										        	SharedMessageComment MessageComment = new SharedMessageComment();
										        	MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
										        	MessageComment.setCommentThreadId(ReviewBusinessArray[i].getMessageId());
										        	MessageComment.setComment(CommentStr);
										        	returnedComment = new SharedMessageComment();
													try {
														JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
														MessageComment.setUploaderName(dh.getUserDetails().get("name"));
											        	returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
											        	new addComment().execute(gson.toJson(MessageComment).toString());
											        	MessageComment.setTime(returnedComment.getTime());
													}
													catch (Exception e) {
														Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
													}

													SharedMessageComment[] SharedComments = new SharedMessageComment[ReviewBusinessArray[i].getComments().length+1];
										        	for (int l=0; l<SharedComments.length-1; l++) {
										        		SharedComments[l] = ReviewBusinessArray[i].getComments()[l];
										        	}
										        	
										        	SharedComments[ReviewBusinessArray[i].getComments().length] = MessageComment;
										        	ReviewBusinessArray[i].setComments(SharedComments);
										        	((TextView) listViewReviewBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(ReviewBusinessArray[i].getComments().length + " Replies");
										        	((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes, " + ReviewBusinessArray[i].getComments().length + " Replies");
										        	final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
										        	((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
										        	((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
										        	((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
													runOnUiThread(new Runnable() {
														public void run() {
															Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
															((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
														}
													});
										        	((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
										        	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
											            public void run() { 
											            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
											            } 
											        });
										        	
										        } else {
										            // Internet connection is not present
										        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
										        }
											}
		
										}
										
									});
									
									final RelativeLayout[] Comments = new RelativeLayout[ReviewBusinessArray[i].getComments().length];
									for (k=0; k<ReviewBusinessArray[i].getComments().length; k++) {
										Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
										((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(ReviewBusinessArray[i].getComments()[k].getUploaderName());
							        	((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(ReviewBusinessArray[i].getComments()[k].getTime()));
							        	((TextView) Comments[k].findViewById(R.id.user_comment)).setText(ReviewBusinessArray[i].getComments()[k].getComment());
										runOnUiThread(new Runnable() {
											public void run() {
												Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getComments()[k].getCommentatorProfileId());
												((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
											}
										});
										((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
										
									}
									((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
							            public void run() { 
							            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
							            } 
							        }); 
									dialog.setContentView(dialogRL);
									dialog.show();
									dialog.setCancelable(true);										
								}
								
							});
						}
						
						CheckInBusinessArray = new CheckInBusiness[jArrayCheckIn.length()];
						listViewCheckInBusiness = new RelativeLayout[jArrayCheckIn.length()];
							for (i=0; i<jArrayCheckIn.length(); i++) {
								JSONObject e = jArrayCheckIn.getJSONObject(i);
								CheckInBusinessArray[i] = gson.fromJson(e.toString(), CheckInBusiness.class);
								listViewCheckInBusiness[i] = (RelativeLayout) layoutInflater.inflate(R.layout.checkinbusiness, null);
								((TextView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_name)).setText(CheckInBusinessArray[i].getUploaderName());
					        	((TextView) listViewCheckInBusiness[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(CheckInBusinessArray[i].getTime()));
					        	((TextView) listViewCheckInBusiness[i].findViewById(R.id.recommend_uploader_message)).setText(CheckInBusinessArray[i].getMainMessage());
					        	((TextView) listViewCheckInBusiness[i].findViewById(R.id.recommend_store_name)).setText(CheckInBusinessArray[i].getBusinessName());	       
					        	((TextView) listViewCheckInBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes,");
								runOnUiThread(new Runnable() {
									public void run() {
										UserFunctions userFunction = new UserFunctions(getApplicationContext());
										Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getUploaderProfileId());
										((ImageView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									}
								});
							
								((TextView) listViewCheckInBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(CheckInBusinessArray[i].getComments().length + " Replies");
								listViewCheckInBusiness[i].setTag(Integer.toString(i));
								if (CheckInBusinessArray[i].getBusinessType().equals("1")) {
									listViewCheckInBusiness[i].setLongClickable(true);
									listViewCheckInBusiness[i].setOnLongClickListener(new View.OnLongClickListener()  {
									    @Override
									    public boolean onLongClick(View v) {
									    	int i = Integer.parseInt((String) v.getTag());
									    	new GetRestaurantPage().execute(CheckInBusinessArray[i].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
										
									    	return true;
									    }
									});

								}
								
								listViewCheckInBusiness[i].setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										final int i = Integer.parseInt((String) v.getTag());
										final Dialog dialog = new Dialog(ProfilePageTest.this);								
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
										((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes, " + CheckInBusinessArray[i].getComments().length + " Replies");
										((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
											
											public void onClick(View v) {
												try {
													likeUploadedFlag=0;
													ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

											        Boolean isInternetPresent = cd.isConnectingToInternet();
											        if (isInternetPresent){
											        	
														JSONObject jObject = userFunction.addMessageLike(CheckInBusinessArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId"));
														if (jObject.getString("success").equals("101")) {
															Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
															likeUploadedFlag=1;
														} else {
															Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
														}
												       
											        } else {
											            // Internet connection is not present
											        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
											        }
												} catch (Exception e) {
													
												}
												
												if (likeUploadedFlag==1) {
													SharedMessageLike[] LikesId = new SharedMessageLike[CheckInBusinessArray[i].getLikesProfileIds().length+1];
													for (int l=0; l<LikesId.length-1; l++) {
														LikesId[l] = CheckInBusinessArray[i].getLikesProfileIds()[l];
														
													}
													LikesId[CheckInBusinessArray[i].getLikesProfileIds().length] = new SharedMessageLike();
													LikesId[CheckInBusinessArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
													CheckInBusinessArray[i].setLikesProfileIds(LikesId);
													((TextView) listViewCheckInBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes,");
													((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes, " + CheckInBusinessArray[i].getComments().length + " Replies");
												}
												
											}
											
										});
										
										
										((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {
											
											public void onClick(View v) {
												if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")) {

													Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
												} else {
													ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

											        Boolean isInternetPresent = cd.isConnectingToInternet();
											        if (isInternetPresent){
											    		String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
											        	((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
											        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
											        	imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
											        	SharedMessageComment MessageComment = new SharedMessageComment();
											        	MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
											        	MessageComment.setCommentThreadId(CheckInBusinessArray[i].getMessageId());
											        	MessageComment.setComment(CommentStr);
											        	returnedComment = new SharedMessageComment();
														try {
															JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
															MessageComment.setUploaderName(dh.getUserDetails().get("name"));
												        	returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
												        	new addComment().execute(gson.toJson(MessageComment).toString());
												        	MessageComment.setTime(returnedComment.getTime());
														}
														catch (Exception e) {
															Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
														}

														SharedMessageComment[] SharedComments = new SharedMessageComment[CheckInBusinessArray[i].getComments().length+1];
											        	for (int l=0; l<SharedComments.length-1; l++) {
											        		SharedComments[l] = CheckInBusinessArray[i].getComments()[l];
											        	}
											        	
											        	SharedComments[CheckInBusinessArray[i].getComments().length] = MessageComment;
											        	CheckInBusinessArray[i].setComments(SharedComments);
											        	((TextView) listViewCheckInBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(CheckInBusinessArray[i].getComments().length + " Replies");
											        	((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes, " + CheckInBusinessArray[i].getComments().length + " Replies");
											        	final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
											        	((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
											        	((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
											        	((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
														runOnUiThread(new Runnable() {
															public void run() {
																Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
																((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
															}
														});
											        	((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
											        	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
												            public void run() { 
												            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
												            } 
												        });
											        	
											        } else {
											            // Internet connection is not present
											        	Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
											        }
												}
			
											}
											
										});
										
										final RelativeLayout[] Comments = new RelativeLayout[CheckInBusinessArray[i].getComments().length];
										for (k=0; k<CheckInBusinessArray[i].getComments().length; k++) {
											Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
											((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(CheckInBusinessArray[i].getComments()[k].getUploaderName());
								        	((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(CheckInBusinessArray[i].getComments()[k].getTime()));
								        	((TextView) Comments[k].findViewById(R.id.user_comment)).setText(CheckInBusinessArray[i].getComments()[k].getComment());
		
											runOnUiThread(new Runnable() {
												public void run() {
													Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getComments()[k].getCommentatorProfileId());
													((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
												}
											});

											((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
											
										}
										((ScrollView) dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() { 
								            public void run() { 
								            	((ScrollView) dialogRL.findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN); 
								            } 
								        }); 
										dialog.setContentView(dialogRL);
										dialog.show();										
										dialog.setCancelable(true);
									}
									
								});
						}
					
					// The total counts every parsed item; each count is zero when its array is
					// null.
					int noOfUpdates = 0;
					noOfUpdates += (SharedMessagesArray==null)?0:SharedMessagesArray.length;
					noOfUpdates += (RecommendItemInStoreArray==null)?0:RecommendItemInStoreArray.length;
					noOfUpdates += (RecommendItemArray==null)?0:RecommendItemArray.length;
					noOfUpdates += (RecommendStoreArray==null)?0:RecommendStoreArray.length;
					noOfUpdates += (ReviewBusinessArray==null)?0:ReviewBusinessArray.length;
					noOfUpdates += (CheckInBusinessArray==null)?0:CheckInBusinessArray.length;
					// tempFlag holds the time of the item placed in the previous slot; 0 means no
					// slot has been filled yet.
					long tempFlag = 0;
					listViewHomePageFeeds = new RelativeLayout[noOfUpdates];
					// Each slot takes the newest remaining item older than the previous slot's item
					for (int i=0; i<noOfUpdates; i++) {
						// Reset per slot so any unplaced item newer than 0 can win the scan.
						timeFlag=0;
						listViewHomePageFeeds[i] = new RelativeLayout(this);
						int k;
						for (k=0; k<SharedMessagesArray.length; k++) {
							// getParent() == null skips views already placed in an earlier slot; a
							// view can have only one parent.
							if (SharedMessagesArray[k].getLastModifiedTime()>timeFlag && (tempFlag == 0 || SharedMessagesArray[k].getLastModifiedTime()<tempFlag) && listViewSharedMessages[k].getParent() == null) {
								// A later, newer candidate replaces the one chosen so far, so the
								// slot ends up holding only the newest match.
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewSharedMessages[k]);
								timeFlag=SharedMessagesArray[k].getLastModifiedTime();
							}
						}
						
						for (k=0; k<RecommendItemInStoreArray.length; k++) {
							if (RecommendItemInStoreArray[k].getLastModifiedTime()>timeFlag && (tempFlag == 0 || RecommendItemInStoreArray[k].getLastModifiedTime()<tempFlag) && listViewRecommendItemInStore[k].getParent() == null) {
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewRecommendItemInStore[k]);
								timeFlag=RecommendItemInStoreArray[k].getLastModifiedTime();

							}
						}
						
						for (k=0; k<RecommendItemArray.length; k++) {
							if (RecommendItemArray[k].getLastModifiedTime()>timeFlag && (tempFlag == 0 || RecommendItemArray[k].getLastModifiedTime()<tempFlag) && listViewRecommendItem[k].getParent() == null) {
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewRecommendItem[k]);
								timeFlag=RecommendItemArray[k].getLastModifiedTime();

							}
						}
						
						for (k=0; k<RecommendStoreArray.length; k++) {
							if (RecommendStoreArray[k].getLastModifiedTime()>timeFlag && (tempFlag == 0 || RecommendStoreArray[k].getLastModifiedTime()<tempFlag) && listViewRecommendStore[k].getParent() == null) {
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewRecommendStore[k]);
								timeFlag=RecommendStoreArray[k].getLastModifiedTime();

							}
						}
						
						for (k=0; k<ReviewBusinessArray.length; k++) {
							if (ReviewBusinessArray[k].getLastModifiedTime()>timeFlag && (tempFlag == 0 || ReviewBusinessArray[k].getLastModifiedTime()<tempFlag) && listViewReviewBusiness[k].getParent() == null) {
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewReviewBusiness[k]);
								timeFlag=ReviewBusinessArray[k].getLastModifiedTime();

							}
						}
						
						for (k=0; k<CheckInBusinessArray.length; k++) {
							if (CheckInBusinessArray[k].getLastModifiedTime()>timeFlag && (tempFlag == 0 || CheckInBusinessArray[k].getLastModifiedTime()<tempFlag) && listViewCheckInBusiness[k].getParent() == null) {
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewCheckInBusiness[k]);
								timeFlag=CheckInBusinessArray[k].getLastModifiedTime();

							}
						}

						llHomeFeeds.addView(listViewHomePageFeeds[i]);
						// Because the next slot requires a strictly smaller time, an item whose
						// time equals an already placed one is never chosen, and its slot stays
						// empty.
						tempFlag = timeFlag;
					}
					
					LoadMoreButton.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View arg0) {
							// Requests the next page of 10, passing the same refreshDate and the
							// current feed JSON.
							new LoadMoreFeeds().execute(dh.getUserDetails().get("consumerAlroraId"), Integer.toString(pageNo+1), "10", refreshDate, currentFeedsJSON.toString());
						}
					});
					// Auto-load is armed only when the result count is a positive multiple of 10;
					// otherwise the listener is removed.
					if (noOfResults%10 == 0 && noOfResults != 0) {
						ScrollViewExt sv = (ScrollViewExt) findViewById(R.id.scrollView1);
						sv.setScrollViewListener(new ScrollViewListener() {
							
							public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
							// We take the last child in the scrollview
						        View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
						        // Distance from the bottom of the last child to the bottom of the
						        // visible area; 0 means the user has scrolled to the end.
						        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
	
						        // if diff is equal to 0, the scrollview reached the end
						        if (diff == 0 && FriendsVisibleFlag == 0) {
						        	// The listener removes itself before loading, so reaching the
						        	// end triggers one load, not one per scroll event.
						        	scrollView.setScrollViewListener(null);
						        	LoadMoreButton.performClick();
	
						        }
							
							}
						});
					} else {
						ScrollViewExt sv = (ScrollViewExt) findViewById(R.id.scrollView1);
						sv.setScrollViewListener(null);
					}
					// The containers are attached only after all rows are built; they were emptied
					// at the start so adding them again does not duplicate.
					ll.addView(llHomeFeeds);
					centreLayout.addView(ll);
			} catch (Exception e) {

			}
	}


}
