package com.alrora;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class NotificationUpdatePage extends ActionBarActivity {
	
	UserFunctions userFunction;
	LayoutInflater layoutInflater;
	RelativeLayout[] listViewSharedMessages;
	RelativeLayout[] listViewRecommendItem;
	RelativeLayout[] listViewRecommendStore;
	RelativeLayout[] listViewReviewBusiness;
	RelativeLayout[] listViewCheckInBusiness;
	RelativeLayout[] listViewRecommendItemInStore;
	RelativeLayout[] listViewHomePageFeeds;
	/**
	 * These are fields, not loop locals. Listeners and Runnables created in the feed loops read
	 * their current values when they run.
	 */
	int i,k;
	/**
	 * timeFlag is the best time found in the current merge pass.
	 */
	long timeFlag;
	
		
	Button LoadMoreButton;
	Gson gson;
	
	
		
	JSONObject currentFeedsJSON;
	int pageNo;
	String refreshDate;
	
	JSONArray jArraySharedMessages;
	JSONArray jArrayReviewBusiness;
	JSONArray jArrayCheckIn;
	JSONArray jArrayRecommendItemInStore;
	JSONArray jArrayRecommendItem;
	JSONArray jArrayRecommendStore;
	SharedMessages[] SharedMessagesArray;
	RecommendItem[] RecommendItemArray;
	RecommendStore[] RecommendStoreArray;
	ReviewBusiness[] ReviewBusinessArray;
	CheckInBusiness[] CheckInBusinessArray;
	RecommendItemInStore[] RecommendItemInStoreArray;
	
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;
	LinearLayout centreLayout;
	LinearLayout ll;
	LinearLayout llHomeFeeds;
	SharedMessageComment returnedComment;
	/**
	 * This is shared by every like handler. It is 1 only after the most recent like call returned
	 * "101".
	 */
	int likeUploadedFlag;
	DatabaseHandler dh;
	SQLDateTimeFormatter dateFormatter;
	
	//Youtube
	Bypass bypass = new Bypass();
	/**
	 * The static YouTube client is used without a null check in the 6001 branch, so it must be set
	 * before populateFeeds handles such an item.
	 */
	private static YouTube youtube;
	/**
	 * The YouTube API key is sent with every videos.list request made by this activity.
	 */
	String apiKey = "YOUR_YOUTUBE_API_KEY";
	
	//Image
	ImageLoader mImageLoader;
		
	
	public void populateFeeds(JSONObject currentFeedsJSONInput){
		// A new Gson is created on every call and reused for parsing and for the comment JSON in
		// the listeners.
		gson = new Gson();
		currentFeedsJSON = currentFeedsJSONInput;
		// Clears all three containers before rebuilding. Without this, each call would stack
		// another copy of the feed.
		llHomeFeeds.removeAllViews();
		ll.removeAllViews();
		centreLayout.removeAllViews();
		// Re-adds the saved cards in reverse list order, so the last element goes to the top. For
		// the list [a, b, c], c goes to index 0, b to 1 and a to 2. The merged feed below is
		// appended after them.
		for(int j=SharedMessagesArrayListRL.size()-1;j>=0;j--){
			llHomeFeeds.addView(SharedMessagesArrayListRL.get(j),SharedMessagesArrayListRL.size()-1-j);
		}
		try {
			JSONObject jObject = currentFeedsJSONInput;
			// pageNo arrives as a string and is parsed here. A non-numeric value throws and skips
			// the whole rebuild through the outer catch.
			pageNo = Integer.parseInt(jObject.getString("pageNo"));
			refreshDate = jObject.getString("Date");
			// Each feed type is stored as a JSON array encoded inside a string field, hence
			// getString followed by new JSONArray. A missing key throws, and nothing past this
			// point is shown.
			jArraySharedMessages = new JSONArray(jObject.getString("getSharedMessagesNewsFeedJSON"));
			jArrayRecommendItemInStore = new JSONArray(jObject.getString("getRecommendItemInStoreNewsFeedJSON"));
			jArrayRecommendItem = new JSONArray(jObject.getString("getRecommendItemNewsFeedJSON"));
			jArrayRecommendStore = new JSONArray(jObject.getString("getRecommendStoreNewsFeedJSON"));
			jArrayReviewBusiness = new JSONArray(jObject.getString("getReviewBusinessNewsFeedJSON"));
			jArrayCheckIn = new JSONArray(jObject.getString("getCheckInNewsFeedJSON"));
			// The model array and the view array share an index. Index i in one always matches
			// index i in the other, and the merge loop relies on that.
			SharedMessagesArray = new SharedMessages[jArraySharedMessages.length()];
			listViewSharedMessages = new RelativeLayout[jArraySharedMessages.length()];
			for(i=0;i<jArraySharedMessages.length();i++){
				
					JSONObject jObjectData = jArraySharedMessages.getJSONObject(i);
					SharedMessagesArray[i] = gson.fromJson(jObjectData.toString(), SharedMessages.class);
					listViewSharedMessages[i] = (RelativeLayout) layoutInflater.inflate(R.layout.sharedmessage, null);
					((TextView)listViewSharedMessages[i].findViewById(R.id.profile_friend_name)).setText(SharedMessagesArray[i].getUploaderName());
					// The Runnable reads the field i when it runs, not the value i had when it was
					// posted. When it runs on the UI thread after the loop, i can point at a
					// different entry.
					runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
				    	  Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getUploaderProfileId());
				    	  ((ImageView)listViewSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
				      }
				    });
					((TextView)listViewSharedMessages[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(SharedMessagesArray[i].getTime()));
					((TextView)listViewSharedMessages[i].findViewById(R.id.message_text)).setText(SharedMessagesArray[i].getMainMessage());
					((TextView)listViewSharedMessages[i].findViewById(R.id.message_nooflikes)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes,");
					((TextView)listViewSharedMessages[i].findViewById(R.id.message_noofcomments)).setText(SharedMessagesArray[i].getComments().length + " Replies");
					// The tag stores the item's index as a string. Long-click handlers parse it
					// back to find the model entry.
					listViewSharedMessages[i].setTag(Integer.toString(i));
					// rl_commentbox is a single shared view on the activity, not part of the card.
					// Every item in every feed sets its like and comment listeners and its count
					// text in turn, so the last item processed owns them.
					final RelativeLayout dialogRL =(RelativeLayout)findViewById(R.id.rl_commentbox);
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes, " + SharedMessagesArray[i].getComments().length + " Replies");
					((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							
							try{
								// The flag is reset on each click. The local list is updated only
								// when the server answers success "101".
								likeUploadedFlag = 0;
								ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
								Boolean isInternetPresent = cd.isConnectingToInternet();
								if (isInternetPresent)
								{
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									// A success value of exactly "101" counts as a new like. Any
									// other value is treated as an existing like. A thrown
									// exception leaves the flag at 0 and is ignored.
									if(userFunction.addMessageLike(SharedMessagesArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101")){
										Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
										likeUploadedFlag = 1;	
									}
									else{
										Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
									}
								}
								else{
							        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
							    } 
			    			}catch(Exception e){}
							if(likeUploadedFlag == 1){
								// Arrays cannot grow, so the likes array is copied into one longer
								// by one. The current user's like goes in the last slot. For 3
								// likes, slots 0 to 2 are copied and slot 3 is new.
								SharedMessageLike[] LikesId = new SharedMessageLike[SharedMessagesArray[i].getLikesProfileIds().length+1];
								for(int l=0;l<LikesId.length-1;l++){
									LikesId[l] = SharedMessagesArray[i].getLikesProfileIds()[l];
								}
								LikesId[SharedMessagesArray[i].getLikesProfileIds().length] = new SharedMessageLike();
								LikesId[SharedMessagesArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
				    			SharedMessagesArray[i].setLikesProfileIds(LikesId);
				    			((TextView)listViewSharedMessages[i].findViewById(R.id.message_nooflikes)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes,");
				    			((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes, " + SharedMessagesArray[i].getComments().length + " Replies");
				    		}
						}
					});
			    	((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new OnClickListener(){
			    			@Override
				    		public void onClick(View view){
				    			// Whitespace-only input counts as empty and is rejected before any
				    			// connection check.
				    			if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")){
				    				Toast.makeText(getBaseContext(), R.string.global_enter_comment,Toast.LENGTH_SHORT).show();
				    			}
				    			else{
				    				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if (isInternetPresent)
									{
					    				final String CommentStr;
					    				final SharedMessageComment MessageComment;
					    				// The untrimmed text is kept and sent as the comment. Only
					    				// the emptiness check uses the trimmed form.
					    				CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
					    				((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
					    				
					    				
					    				//Hide the soft keyboard
					    				InputMethodManager imm = (InputMethodManager)getSystemService(
					    				      Context.INPUT_METHOD_SERVICE);
					    				// The window token is taken from the same input field that
					    				// was just cleared. It hides the keyboard opened for that
					    				// field.
					    				imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
		
					    				
				    					//server call to add
					    				MessageComment = new SharedMessageComment();
					    				MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
					    				MessageComment.setCommentThreadId(SharedMessagesArray[i].getMessageId());
					    				MessageComment.setComment(CommentStr);
					    				returnedComment = new SharedMessageComment();
					    				try{
					    					// This synchronous call runs before the name is set,
					    					// so its JSON does not include the uploader name. The
					    					// task below sends the JSON with the name.
					    					JSONObject jObject2 = userFunction.addUserComment(gson.toJson(MessageComment).toString());
					    					MessageComment.setUploaderName(dh.getUserDetails().get("name"));
					    					// The server response is read as a comment so that its
					    					// time can be reused for display.
					    					returnedComment = gson.fromJson(jObject2.toString(),SharedMessageComment.class);
					    					// This queues a second upload, through the background
					    					// task, with the name included.
					    					new addComment().execute(gson.toJson(MessageComment).toString());
					    					// If an exception occurs anywhere above, this line is
					    					// skipped. The comment keeps no time, while
					    					// returnedComment stays the empty object created
					    					// before the try.
					    					MessageComment.setTime(returnedComment.getTime());
					    				}
					    				catch(Exception e){
					    					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,Toast.LENGTH_SHORT).show();
					    				}
					    				// The comment is appended locally even when the upload
					    				// threw, because the copy happens outside the try. The
					    				// reply count still goes up by one.
					    				SharedMessageComment[] SharedComments = new SharedMessageComment[SharedMessagesArray[i].getComments().length+1];
					    				for(int l=0;l<SharedComments.length-1;l++){
					    					SharedComments[l] = SharedMessagesArray[i].getComments()[l];
					    				}
					    				SharedComments[SharedMessagesArray[i].getComments().length] = MessageComment;
					    				SharedMessagesArray[i].setComments(SharedComments);
					    				((TextView)listViewSharedMessages[i].findViewById(R.id.message_noofcomments)).setText(SharedMessagesArray[i].getComments().length + " Replies");
					    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(SharedMessagesArray[i].getLikesProfileIds().length + " Votes, " + SharedMessagesArray[i].getComments().length + " Replies");
					    				// The new comment is drawn straight into the shared
					    				// comment list. Its time text comes from returnedComment.
					    				final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
		    		    				((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
		    		    				((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
		    		    				((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
		    		    				runOnUiThread(new Runnable() {
		    					    	      @Override
		    					    	      public void run() {
		    					    	    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
		    					    	    	  Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
		    					    	    	  ((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		    					    	      }
		    					    	    });
		    		    				((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
									else{
								        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								    }
									
				    			}
				    		}
			    		});
					// The existing comments of every item are appended to the same shared
					// comments_ll. This view is not cleared here, so comments from all items build
					// up in it.
					RelativeLayout[] Comments = new RelativeLayout[SharedMessagesArray[i].getComments().length];
					for(k=0;k<SharedMessagesArray[i].getComments().length;k++){
						Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(SharedMessagesArray[i].getComments()[k].getUploaderName());
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(SharedMessagesArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(SharedMessagesArray[i].getComments()[k].getComment());
						// Like the other Runnables, this one reads the fields i and k when it
						// runs. By that time both may hold their loop-exit values.
						runOnUiThread(new Runnable() {
					      @Override
					      public void run() {
					    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
					    	  Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getComments()[k].getCommentatorProfileId());
					    	  ((ImageView)Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					      }
					    });
						((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						
					}
									
				}//for end
			
			//now process with recommended items in shop
			i=0;
			RecommendItemInStoreArray = new RecommendItemInStore[jArrayRecommendItemInStore.length()];
			listViewRecommendItemInStore = new RelativeLayout[jArrayRecommendItemInStore.length()];
			for(i=0;i<jArrayRecommendItemInStore.length();i++){
				
					JSONObject jObjectData = jArrayRecommendItemInStore.getJSONObject(i);
					RecommendItemInStoreArray[i] = gson.fromJson(jObjectData.toString(), RecommendItemInStore.class);
					listViewRecommendItemInStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.recommenditeminstore, null);
					((TextView)listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_name)).setText(RecommendItemInStoreArray[i].getUploaderName());
					((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemInStoreArray[i].getTime()));
					((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_uploader_message)).setText(RecommendItemInStoreArray[i].getMainMessage());
					((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_item)).setText(RecommendItemInStoreArray[i].getItemName());
					((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_store)).setText(RecommendItemInStoreArray[i].getBusinessName());
					runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
				    	  Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getUploaderProfileId());
				    	  ((ImageView)listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
				      }
				    });
					((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes,");
					((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemInStoreArray[i].getComments().length + " Replies");
					listViewRecommendItemInStore[i].setTag(Integer.toString(i));
					final RelativeLayout dialogRL =(RelativeLayout)findViewById(R.id.rl_commentbox);
					// Only business type "1" gets a long-press. It opens the restaurant page for
					// the business id and the current user id.
					if(RecommendItemInStoreArray[i].getBusinessType().equals("1")){
						listViewRecommendItemInStore[i].setLongClickable(true);
						listViewRecommendItemInStore[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								// The index comes from the clicked view's tag, not from i, so the
								// long-press always finds its own item.
								int recoNo = Integer.parseInt((String)v.getTag());
								new GetRestaurantPage().execute(RecommendItemInStoreArray[recoNo].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
								return true;
							}
						});
					}
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemInStoreArray[i].getComments().length + " Replies");
					((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							
							try{
								likeUploadedFlag = 0;
								ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
								Boolean isInternetPresent = cd.isConnectingToInternet();
								if (isInternetPresent)
								{
									if(userFunction.addMessageLike(RecommendItemInStoreArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101")){
										Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
										likeUploadedFlag = 1;	
									}
									else{
										Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
									}
								}
								else{
							        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
							    }
							    	
								
			    			}catch(Exception e){}
							if(likeUploadedFlag == 1){
								SharedMessageLike[] LikesId = new SharedMessageLike[RecommendItemInStoreArray[i].getLikesProfileIds().length+1];
								for(int l=0;l<LikesId.length-1;l++){
									LikesId[l] = RecommendItemInStoreArray[i].getLikesProfileIds()[l];
								}
								LikesId[RecommendItemInStoreArray[i].getLikesProfileIds().length] = new SharedMessageLike();
								LikesId[RecommendItemInStoreArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
								RecommendItemInStoreArray[i].setLikesProfileIds(LikesId);
			    				((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes,");
			    		    	((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemInStoreArray[i].getComments().length + " Replies");

							}
						}
					});
			    	((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new OnClickListener(){
			    			@Override
				    		public void onClick(View view){
				    			if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")){
				    				Toast.makeText(getBaseContext(), R.string.global_enter_comment,Toast.LENGTH_SHORT).show();
				    			}
				    			else{
				    				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if (isInternetPresent)
									{
					    				final String CommentStr;
					    				final SharedMessageComment MessageComment;
					    				CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
					    				((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
					    				
					    				
					    				//Hide the soft keyboard
					    				InputMethodManager imm = (InputMethodManager)getSystemService(
					    				      Context.INPUT_METHOD_SERVICE);
					    				imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
		
					    				
				    					//server call to add
					    				MessageComment = new SharedMessageComment();
					    				MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
					    				MessageComment.setCommentThreadId(RecommendItemInStoreArray[i].getMessageId());
					    				MessageComment.setComment(CommentStr);
					    				returnedComment = new SharedMessageComment();
					    				try{
					    					JSONObject jObject2 = userFunction.addUserComment(gson.toJson(MessageComment).toString());
					    					MessageComment.setUploaderName(dh.getUserDetails().get("name"));
					    					returnedComment = gson.fromJson(jObject2.toString(),SharedMessageComment.class);
					    					new addComment().execute(gson.toJson(MessageComment).toString());
					    					MessageComment.setTime(returnedComment.getTime());
					    				}
					    				catch(Exception e){
					    					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,Toast.LENGTH_SHORT).show();
					    				}
					    				SharedMessageComment[] SharedComments = new SharedMessageComment[RecommendItemInStoreArray[i].getComments().length+1];
					    				for(int l=0;l<SharedComments.length-1;l++){
					    					SharedComments[l] = RecommendItemInStoreArray[i].getComments()[l];
					    				}
					    				SharedComments[RecommendItemInStoreArray[i].getComments().length] = MessageComment;
					    				RecommendItemInStoreArray[i].setComments(SharedComments);
					    				((TextView)listViewRecommendItemInStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemInStoreArray[i].getComments().length + " Replies");
					    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemInStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemInStoreArray[i].getComments().length + " Replies");
					    				final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
		    		    				((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
		    		    				((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
		    		    				((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
		    		    				runOnUiThread(new Runnable() {
		    					    	      @Override
		    					    	      public void run() {
		    					    	    	  Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
		    					    	    	  ((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		    					    	      }
		    					    	    });
		    		    				((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
									else{
								        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								    }
									
				    			}
				    		}
			    		});
					RelativeLayout[] Comments = new RelativeLayout[RecommendItemInStoreArray[i].getComments().length];
					for(k=0;k<RecommendItemInStoreArray[i].getComments().length;k++){
						Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(RecommendItemInStoreArray[i].getComments()[k].getUploaderName());
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemInStoreArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(RecommendItemInStoreArray[i].getComments()[k].getComment());
						runOnUiThread(new Runnable() {
					      @Override
					      public void run() {
					    	  Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getComments()[k].getCommentatorProfileId());
					    	  ((ImageView)Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					      }
					    });
						((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						
					}
				
				}//for end
			
			//now process with recommended items
			i=0;
			RecommendItemArray = new RecommendItem[jArrayRecommendItem.length()];
			listViewRecommendItem = new RelativeLayout[jArrayRecommendItem.length()];
			for(i=0;i<jArrayRecommendItem.length();i++){
				
					JSONObject jObjectData = jArrayRecommendItem.getJSONObject(i);
					RecommendItemArray[i] = gson.fromJson(jObjectData.toString(), RecommendItem.class);
					listViewRecommendItem[i] = (RelativeLayout) layoutInflater.inflate(R.layout.recommenditem, null);
					((TextView)listViewRecommendItem[i].findViewById(R.id.profile_friend_name)).setText(RecommendItemArray[i].getUploaderName());
					((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemArray[i].getTime()));
					((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_uploader_message)).setText(RecommendItemArray[i].getMainMessage());
					((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_item)).setText(RecommendItemArray[i].getItemName());
					((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes,");
					runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
				    	  Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getUploaderProfileId());
				    	  ((ImageView)listViewRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
				      }
				    });
					((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemArray[i].getComments().length + " Replies");
					listViewRecommendItem[i].setTag(Integer.toString(i));
					//exception options for recommend item
					//long press options and display differently
					if(RecommendItemArray[i].getRecoType()==1001 || RecommendItemArray[i].getRecoType()==1002 || RecommendItemArray[i].getRecoType()==1003){
						if(RecommendItemArray[i].getRecoType()==1001) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==1002) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
						else if(RecommendItemArray[i].getRecoType()==1003) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
						//use longpress listener
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new getTVAboutPage().execute(RecommendItemArray[recoNo].getItemId());
								return true;
							}
						});
					}
					else if(RecommendItemArray[i].getRecoType()==1004 || RecommendItemArray[i].getRecoType()==1005 || RecommendItemArray[i].getRecoType()==1006){
						if(RecommendItemArray[i].getRecoType()==1004) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==1005) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
						else if(RecommendItemArray[i].getRecoType()==1006) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_from);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());
						//default text - rest going to long press
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								
								new getTVEpisodeAboutPage().execute(RecommendItemArray[recoNo].getItemId());
								return true;
							}
						});
					}
					else if(RecommendItemArray[i].getRecoType()==2001 || RecommendItemArray[i].getRecoType()==2002 || RecommendItemArray[i].getRecoType()==2003){
						if(RecommendItemArray[i].getRecoType()==2001) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==2002) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
						else if(RecommendItemArray[i].getRecoType()==2003) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
						//default text - rest going to long press
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new getMovieAboutPage().execute(RecommendItemArray[recoNo].getItemId());
								return true;
							}
						});
					}
					else if(RecommendItemArray[i].getRecoType()==3001 || RecommendItemArray[i].getRecoType()==3002){
						if(RecommendItemArray[i].getRecoType()==3001) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==3002) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new getArtistPage().execute(RecommendItemArray[recoNo].getDescription());
								return true;
							}
						});
					}
					else if(RecommendItemArray[i].getRecoType()==3003 || RecommendItemArray[i].getRecoType()==3004){
						if(RecommendItemArray[i].getRecoType()==3003) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==3004) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new getAlbumPage().execute(RecommendItemArray[recoNo].getItemId());
								return true;
							}
						});
					}
					else if(RecommendItemArray[i].getRecoType()==3005 || RecommendItemArray[i].getRecoType()==3006){
						if(RecommendItemArray[i].getRecoType()==3005) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==3006) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new getArtistPage().execute(RecommendItemArray[recoNo].getItemId());
								return true;
							}
						});
					}
					else if(RecommendItemArray[i].getRecoType()==4001 || RecommendItemArray[i].getRecoType()==4002){
						if(RecommendItemArray[i].getRecoType()==4001) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==4002) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_reading);
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								// The second argument "1" is passed unchanged to getAuthorPage for
								// both book groups.
								new getAuthorPage().execute(RecommendItemArray[recoNo].getItemId(), "1");
								return true;
							}
						});
					}
					else if(RecommendItemArray[i].getRecoType()==4003 || RecommendItemArray[i].getRecoType()==4004){
						if(RecommendItemArray[i].getRecoType()==4003) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
						else if(RecommendItemArray[i].getRecoType()==4004) ((TextView)listViewRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_reading);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
						((TextView)listViewRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(RecommendItemArray[i].getPageLink());
						listViewRecommendItem[i].setLongClickable(true);
						listViewRecommendItem[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								// In this group the author page is looked up by getDescription,
								// not getItemId.
								new getAuthorPage().execute(RecommendItemArray[recoNo].getDescription(), "1");
								return true;
							}
						});
					}
					//change textview/(description)/titleTextView appropriately
					else if(RecommendItemArray[i].getRecoType()==6001 || RecommendItemArray[i].getRecoType()==6002){
						
						((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_item)).setText("");					
						//fetch the video details from YouTube
						if(RecommendItemArray[i].getRecoType()==6001){
							// The item id is used as the YouTube video id, and only the "snippet"
							// part is requested.
							YouTube.Videos.List listVideosRequest = youtube.videos().list("snippet").setId(RecommendItemArray[i].getItemId());							
						    listVideosRequest.setKey(apiKey);
						    VideoListResponse listResponse = new VideoListResponse();
						    try{
						    	// This runs on the calling thread. On any exception the response
						    	// is given an empty item list, so the size check below skips the
						    	// video card.
						    	listResponse = listVideosRequest.execute();
						    }
						    catch(Exception e){
						    	listResponse.setItems(new ArrayList<Video>());
						    }
						    List<Video> videoList = listResponse.getItems();
							
						    // Only the first returned video is used. With no results the card
						    // keeps its default video area.
						    if(videoList.size()>0){
						    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
						    	View content = layoutInflater.inflate(R.layout.post_content_homepage, null);
						    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(content);
								
						    	((NetworkImageView)content.findViewById(R.id.image_post_set)).setImageUrl(videoList.get(0).getSnippet().getThumbnails().getHigh().getUrl(), mImageLoader);
						    	final TextView titleTextView = (TextView) content.findViewById(R.id.title);
						    	final TextView urlTextView = (TextView) content.findViewById(R.id.url);
						    	TextView descriptionTextView = (TextView) content.findViewById(R.id.description);
						    	
						    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(RecommendItemArray[i].getPageLink());
						    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setOnClickListener(new View.OnClickListener(){
						    		public void onClick(View arg0){
						    			String url = (String)arg0.getTag();
						    			// This local Intent named i hides the field i inside the
						    			// click handler. It does not change the feed index.
						    			Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse(url));
										startActivity(i);
						    		}
						    	});
						    	titleTextView.setText(videoList.get(0).getSnippet().getTitle());
						    	urlTextView.setText(RecommendItemArray[i].getPageLink());
						    }
						    
						    
						}
						//display the linked image
						else{
							((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
							View content = layoutInflater.inflate(R.layout.post_content_homepage, null);
							// The image view is attached only when there is a page link. Its
							// fields are still filled in even when it is not attached.
							if(!RecommendItemArray[i].getPageLink().equals("")){
								((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(content);
							}
								
							((NetworkImageView)content.findViewById(R.id.image_post_set)).setImageUrl(RecommendItemArray[i].getDescription(), mImageLoader);
					    	final TextView titleTextView = (TextView) content.findViewById(R.id.title);
					    	final TextView urlTextView = (TextView) content.findViewById(R.id.url);
					    	TextView descriptionTextView = (TextView) content.findViewById(R.id.description);
					    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(RecommendItemArray[i].getPageLink());
					    	((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setOnClickListener(new View.OnClickListener(){
					    		public void onClick(View arg0){
					    			String url = (String)arg0.getTag();
					    			Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(url));
									startActivity(i);
					    		}
					    	});
					    	
					    	titleTextView.setText(RecommendItemArray[i].getItemId());
					    	urlTextView.setText(RecommendItemArray[i].getPageLink());
					    	descriptionTextView.setText(RecommendItemArray[i].getItemName());
						}
					    	
					}
					else if(RecommendItemArray[i].getRecoType()==7001){
						// For 7001 the description is rendered from Markdown with Bypass. The
						// title and url views are filled but then hidden.
						Bypass bypass = new Bypass();
						new Bypass.Options();
						
						//clear the item name
						((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_item)).setText("");
						
						((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
			    		View content = layoutInflater.inflate(R.layout.post_content_homepage, null);
						((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(content);
						
						
						final TextView titleTextView = (TextView) content.findViewById(R.id.title);
						final TextView urlTextView = (TextView) content.findViewById(R.id.url);
						TextView descriptionTextView = (TextView) content.findViewById(R.id.description);
			    		
						//getItemId has title
						//getPageLink has url
						//getItemName has description if used Name rather than Description
						((LinearLayout)listViewRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(RecommendItemArray[i].getPageLink());
						titleTextView.setText(RecommendItemArray[i].getItemId());
						urlTextView.setText("");
						descriptionTextView.setText(bypass.markdownToSpannable(RecommendItemArray[i].getItemName()));
						
						//title and url are hidden
						titleTextView.setVisibility(View.GONE);
						urlTextView.setVisibility(View.GONE);
					}
					
					//make web links in the message clickable
					Linkify.addLinks(((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_uploader_message)), Linkify.WEB_URLS);
					((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_uploader_message)).setLinkTextColor(Color.parseColor("#3685B2"));
					
					final RelativeLayout dialogRL =(RelativeLayout)findViewById(R.id.rl_commentbox);
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemArray[i].getComments().length + " Replies");
					((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							
							try{
								likeUploadedFlag = 0;
								ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
								Boolean isInternetPresent = cd.isConnectingToInternet();
								if (isInternetPresent)
								{
									if(userFunction.addMessageLike(RecommendItemArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101")){
										Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
										likeUploadedFlag = 1;	
									}
									else{
										Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
									}
								}
								else{
							        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
							    }
							    	
			    				
			    			}catch(Exception e){}
							if(likeUploadedFlag == 1){
								SharedMessageLike[] LikesId = new SharedMessageLike[RecommendItemArray[i].getLikesProfileIds().length+1];
								for(int l=0;l<LikesId.length-1;l++){
									LikesId[l] = RecommendItemArray[i].getLikesProfileIds()[l];
								}
								LikesId[RecommendItemArray[i].getLikesProfileIds().length] = new SharedMessageLike();
								LikesId[RecommendItemArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
								RecommendItemArray[i].setLikesProfileIds(LikesId);
			    				((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes,");
			    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemArray[i].getComments().length + " Replies");

							}
						}
					});
			    	((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new OnClickListener(){
			    			@Override
				    		public void onClick(View view){
				    			if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")){
				    				Toast.makeText(getBaseContext(), R.string.global_enter_comment,Toast.LENGTH_SHORT).show();
				    			}
				    			else{
				    				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if (isInternetPresent)
									{
					    				final String CommentStr;
					    				final SharedMessageComment MessageComment;
					    				CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
					    				((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
					    				
					    				
					    				//Hide the soft keyboard
					    				InputMethodManager imm = (InputMethodManager)getSystemService(
					    				      Context.INPUT_METHOD_SERVICE);
					    				imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
		
					    				
				    					//server call to add
					    				MessageComment = new SharedMessageComment();
					    				MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
					    				MessageComment.setCommentThreadId(RecommendItemArray[i].getMessageId());
					    				MessageComment.setComment(CommentStr);
					    				returnedComment = new SharedMessageComment();
					    				try{
					    					JSONObject jObject2 = userFunction.addUserComment(gson.toJson(MessageComment).toString());
					    					MessageComment.setUploaderName(dh.getUserDetails().get("name"));
					    					returnedComment = gson.fromJson(jObject2.toString(),SharedMessageComment.class);
					    					new addComment().execute(gson.toJson(MessageComment).toString());
					    					MessageComment.setTime(returnedComment.getTime());
					    				}
					    				catch(Exception e){
					    					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,Toast.LENGTH_SHORT).show();
					    				}
					    				SharedMessageComment[] SharedComments = new SharedMessageComment[RecommendItemArray[i].getComments().length+1];
					    				for(int l=0;l<SharedComments.length-1;l++){
					    					SharedComments[l] = RecommendItemArray[i].getComments()[l];
					    				}
					    				SharedComments[RecommendItemArray[i].getComments().length] = MessageComment;
					    				RecommendItemArray[i].setComments(SharedComments);
					    				((TextView)listViewRecommendItem[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendItemArray[i].getComments().length + " Replies");
					    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendItemArray[i].getLikesProfileIds().length + " Votes, " + RecommendItemArray[i].getComments().length + " Replies");
					    				final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
		    		    				((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
		    		    				((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
		    		    				((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
		    		    				runOnUiThread(new Runnable() {
		    					    	      @Override
		    					    	      public void run() {
		    					    	    	  Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
		    					    	    	  ((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		    					    	      }
		    					    	    });
		    		    				((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
									else{
								        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								    }
									
				    			}
				    		}
			    		});
					RelativeLayout[] Comments = new RelativeLayout[RecommendItemArray[i].getComments().length];
					for(k=0;k<RecommendItemArray[i].getComments().length;k++){
						Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(RecommendItemArray[i].getComments()[k].getUploaderName());
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(RecommendItemArray[i].getComments()[k].getComment());
						runOnUiThread(new Runnable() {
					      @Override
					      public void run() {
					    	  Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getComments()[k].getCommentatorProfileId());
					    	  ((ImageView)Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					      }
					    });
						((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						
					}
									
				}//for end
			
			//now process with recommended store
			i=0;
			RecommendStoreArray = new RecommendStore[jArrayRecommendStore.length()];
			listViewRecommendStore = new RelativeLayout[jArrayRecommendStore.length()];
			for(i=0;i<jArrayRecommendStore.length();i++){
				
					JSONObject jObjectData = jArrayRecommendStore.getJSONObject(i);
					RecommendStoreArray[i] = gson.fromJson(jObjectData.toString(), RecommendStore.class);
					listViewRecommendStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.recommendstore, null);
					((TextView)listViewRecommendStore[i].findViewById(R.id.profile_friend_name)).setText(RecommendStoreArray[i].getUploaderName());
					((TextView)listViewRecommendStore[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendStoreArray[i].getTime()));
					((TextView)listViewRecommendStore[i].findViewById(R.id.recommend_uploader_message)).setText(RecommendStoreArray[i].getMainMessage());
					((TextView)listViewRecommendStore[i].findViewById(R.id.recommend_store)).setText(RecommendStoreArray[i].getBusinessName());
					((TextView)listViewRecommendStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes,");
					runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
				    	  Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getUploaderProfileId());
				    	  ((ImageView)listViewRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
				      }
				    });
					listViewRecommendStore[i].setTag(Integer.toString(i));
					final RelativeLayout dialogRL =(RelativeLayout)findViewById(R.id.rl_commentbox);
					if(RecommendStoreArray[i].getBusinessType().equals("1")){
						listViewRecommendStore[i].setLongClickable(true);
						listViewRecommendStore[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new GetRestaurantPage().execute(RecommendStoreArray[recoNo].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
								return true;
							}
						});
					}
					((TextView)listViewRecommendStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendStoreArray[i].getComments().length + " Replies");
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendStoreArray[i].getComments().length + " Replies");
					((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							
							try{
								likeUploadedFlag = 0;
								ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
								Boolean isInternetPresent = cd.isConnectingToInternet();
								if (isInternetPresent)
								{
									if(userFunction.addMessageLike(RecommendStoreArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101")){
										Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
										likeUploadedFlag = 1;	
									}
									else{
										Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
									}
								}
								else{
							        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
							    } 
			    			}catch(Exception e){}
							if(likeUploadedFlag == 1){
								SharedMessageLike[] LikesId = new SharedMessageLike[RecommendStoreArray[i].getLikesProfileIds().length+1];
								for(int l=0;l<LikesId.length-1;l++){
									LikesId[l] = RecommendStoreArray[i].getLikesProfileIds()[l];
								}
								LikesId[RecommendStoreArray[i].getLikesProfileIds().length] = new SharedMessageLike();
								LikesId[RecommendStoreArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
								RecommendStoreArray[i].setLikesProfileIds(LikesId);
				    			((TextView)listViewRecommendStore[i].findViewById(R.id.recommend_numberoflikes)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes,");
				    			((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendStoreArray[i].getComments().length + " Replies");
				    		}
						}
					});
			    	((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new OnClickListener(){
			    			@Override
				    		public void onClick(View view){
				    			if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")){
				    				Toast.makeText(getBaseContext(), R.string.global_enter_comment,Toast.LENGTH_SHORT).show();
				    			}
				    			else{
				    				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if (isInternetPresent)
									{
					    				final String CommentStr;
					    				final SharedMessageComment MessageComment;
					    				CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
					    				((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
					    				
					    				
					    				//Hide the soft keyboard
					    				InputMethodManager imm = (InputMethodManager)getSystemService(
					    				      Context.INPUT_METHOD_SERVICE);
					    				imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
		
					    				
				    					//server call to add
					    				MessageComment = new SharedMessageComment();
					    				MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
					    				MessageComment.setCommentThreadId(RecommendStoreArray[i].getMessageId());
					    				MessageComment.setComment(CommentStr);
					    				returnedComment = new SharedMessageComment();
					    				try{
					    					JSONObject jObject2 = userFunction.addUserComment(gson.toJson(MessageComment).toString());
					    					MessageComment.setUploaderName(dh.getUserDetails().get("name"));
					    					returnedComment = gson.fromJson(jObject2.toString(),SharedMessageComment.class);
					    					new addComment().execute(gson.toJson(MessageComment).toString());
					    					MessageComment.setTime(returnedComment.getTime());
					    				}
					    				catch(Exception e){
					    					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,Toast.LENGTH_SHORT).show();
					    				}
					    				SharedMessageComment[] SharedComments = new SharedMessageComment[RecommendStoreArray[i].getComments().length+1];
					    				for(int l=0;l<SharedComments.length-1;l++){
					    					SharedComments[l] = RecommendStoreArray[i].getComments()[l];
					    				}
					    				SharedComments[RecommendStoreArray[i].getComments().length] = MessageComment;
					    				RecommendStoreArray[i].setComments(SharedComments);
					    				((TextView)listViewRecommendStore[i].findViewById(R.id.recommend_noofcomments)).setText(RecommendStoreArray[i].getComments().length + " Replies");
					    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(RecommendStoreArray[i].getLikesProfileIds().length + " Votes, " + RecommendStoreArray[i].getComments().length + " Replies");
					    				final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
		    		    				((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
		    		    				((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
		    		    				((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
		    		    				runOnUiThread(new Runnable() {
		    					    	      @Override
		    					    	      public void run() {
		    					    	    	  Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
		    					    	    	  ((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		    					    	      }
		    					    	    });
		    		    				((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
									else{
								        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								    }
									
				    			}
				    		}
			    		});
					RelativeLayout[] Comments = new RelativeLayout[RecommendStoreArray[i].getComments().length];
					for(k=0;k<RecommendStoreArray[i].getComments().length;k++){
						Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(RecommendStoreArray[i].getComments()[k].getUploaderName());
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(RecommendStoreArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(RecommendStoreArray[i].getComments()[k].getComment());
						runOnUiThread(new Runnable() {
					      @Override
					      public void run() {
					    	  Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getComments()[k].getCommentatorProfileId());
					    	  ((ImageView)Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					      }
					    });
						((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						
					}
									
				}//for end
			
			//now process with reviewed business
			i=0;
			ReviewBusinessArray = new ReviewBusiness[jArrayReviewBusiness.length()];
			listViewReviewBusiness = new RelativeLayout[jArrayReviewBusiness.length()];
			for(i=0;i<jArrayReviewBusiness.length();i++){
				
					JSONObject jObjectData = jArrayReviewBusiness.getJSONObject(i);
					ReviewBusinessArray[i] = gson.fromJson(jObjectData.toString(), ReviewBusiness.class);
					listViewReviewBusiness[i] = (RelativeLayout) layoutInflater.inflate(R.layout.reviewbusiness, null);
					((TextView)listViewReviewBusiness[i].findViewById(R.id.profile_friend_name)).setText(ReviewBusinessArray[i].getUploaderName());
					((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(ReviewBusinessArray[i].getTime()));
					((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_uploader_message)).setText(ReviewBusinessArray[i].getReview());
					((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_review_title)).setText(ReviewBusinessArray[i].getReviewTitle());
					((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_store_name)).setText(ReviewBusinessArray[i].getBusinessName());
					((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes,");
					listViewReviewBusiness[i].setTag(Integer.toString(i));
					final RelativeLayout dialogRL =(RelativeLayout)findViewById(R.id.rl_commentbox);
					if(ReviewBusinessArray[i].getBusinessType().equals("1")){
						listViewReviewBusiness[i].setLongClickable(true);
						listViewReviewBusiness[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new GetRestaurantPage().execute(ReviewBusinessArray[recoNo].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
								return true;
							}
						});
					}
					runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
				    	  Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getUploaderProfileId());
				    	  ((ImageView)listViewReviewBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
				      }
				    });
					((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(ReviewBusinessArray[i].getComments().length + " Replies");
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes, " + ReviewBusinessArray[i].getComments().length + " Replies");
					((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							
							
							try{
								likeUploadedFlag = 0;
								ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
								Boolean isInternetPresent = cd.isConnectingToInternet();
								if (isInternetPresent)
								{
									if(userFunction.addMessageLike(ReviewBusinessArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101")){
										Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
										likeUploadedFlag = 1;	
									}
									else{
										Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
									}
								}
								else{
							        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
							    }
			    			}catch(Exception e){}
							if(likeUploadedFlag == 1){
								SharedMessageLike[] LikesId = new SharedMessageLike[ReviewBusinessArray[i].getLikesProfileIds().length+1];
								for(int l=0;l<LikesId.length-1;l++){
									LikesId[l] = ReviewBusinessArray[i].getLikesProfileIds()[l];
								}
								LikesId[ReviewBusinessArray[i].getLikesProfileIds().length] = new SharedMessageLike();
								LikesId[ReviewBusinessArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
								ReviewBusinessArray[i].setLikesProfileIds(LikesId);
			    				((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes,");
			    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes, " + ReviewBusinessArray[i].getComments().length + " Replies");

							}
						}
					});
			    	((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new OnClickListener(){
			    			@Override
				    		public void onClick(View view){
				    			if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")){
				    				Toast.makeText(getBaseContext(), R.string.global_enter_comment,Toast.LENGTH_SHORT).show();
				    			}
				    			else{
				    				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if (isInternetPresent)
									{
					    				final String CommentStr;
					    				final SharedMessageComment MessageComment;
					    				CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
					    				((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
					    				
					    				
					    				//Hide the soft keyboard
					    				InputMethodManager imm = (InputMethodManager)getSystemService(
					    				      Context.INPUT_METHOD_SERVICE);
					    				imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
		
					    				
				    					//server call to add
					    				MessageComment = new SharedMessageComment();
					    				MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
					    				MessageComment.setCommentThreadId(ReviewBusinessArray[i].getMessageId());
					    				MessageComment.setComment(CommentStr);
					    				returnedComment = new SharedMessageComment();
					    				try{
					    					JSONObject jObject2 = userFunction.addUserComment(gson.toJson(MessageComment).toString());
					    					MessageComment.setUploaderName(dh.getUserDetails().get("name"));
					    					returnedComment = gson.fromJson(jObject2.toString(),SharedMessageComment.class);
					    					new addComment().execute(gson.toJson(MessageComment).toString());
					    					MessageComment.setTime(returnedComment.getTime());
					    				}
					    				catch(Exception e){
					    					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,Toast.LENGTH_SHORT).show();
					    				}
					    				SharedMessageComment[] SharedComments = new SharedMessageComment[ReviewBusinessArray[i].getComments().length+1];
					    				for(int l=0;l<SharedComments.length-1;l++){
					    					SharedComments[l] = ReviewBusinessArray[i].getComments()[l];
					    				}
					    				SharedComments[ReviewBusinessArray[i].getComments().length] = MessageComment;
					    				ReviewBusinessArray[i].setComments(SharedComments);
					    				((TextView)listViewReviewBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(ReviewBusinessArray[i].getComments().length + " Replies");
					    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(ReviewBusinessArray[i].getLikesProfileIds().length + " Votes, " + ReviewBusinessArray[i].getComments().length + " Replies");
					    				final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
		    		    				((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
		    		    				((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
		    		    				((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
		    		    				runOnUiThread(new Runnable() {
		    					    	      @Override
		    					    	      public void run() {
		    					    	    	  Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
		    					    	    	  ((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		    					    	      }
		    					    	    });
		    		    				((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
									else{
								        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								    }
									
				    			}
				    		}
			    		});
					RelativeLayout[] Comments = new RelativeLayout[ReviewBusinessArray[i].getComments().length];
					for(k=0;k<ReviewBusinessArray[i].getComments().length;k++){
						Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(ReviewBusinessArray[i].getComments()[k].getUploaderName());
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(ReviewBusinessArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(ReviewBusinessArray[i].getComments()[k].getComment());
						runOnUiThread(new Runnable() {
					      @Override
					      public void run() {
					    	  Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getComments()[k].getCommentatorProfileId());
					    	  ((ImageView)Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					      }
					    });
						((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						
					}
	
				}//for end
			
			//now process with checked in businesses
			i=0;
			CheckInBusinessArray = new CheckInBusiness[jArrayCheckIn.length()];
			listViewCheckInBusiness = new RelativeLayout[jArrayCheckIn.length()];
			for(i=0;i<jArrayCheckIn.length();i++){
				
					JSONObject jObjectData = jArrayCheckIn.getJSONObject(i);
					CheckInBusinessArray[i] = gson.fromJson(jObjectData.toString(), CheckInBusiness.class);
					listViewCheckInBusiness[i] = (RelativeLayout) layoutInflater.inflate(R.layout.checkinbusiness, null);
					
					((TextView)listViewCheckInBusiness[i].findViewById(R.id.profile_friend_name)).setText(CheckInBusinessArray[i].getUploaderName());
					((TextView)listViewCheckInBusiness[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(CheckInBusinessArray[i].getTime()));
					((TextView)listViewCheckInBusiness[i].findViewById(R.id.recommend_uploader_message)).setText(CheckInBusinessArray[i].getMainMessage());
					((TextView)listViewCheckInBusiness[i].findViewById(R.id.recommend_store_name)).setText(CheckInBusinessArray[i].getBusinessName());
					((TextView)listViewCheckInBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes,");
					listViewCheckInBusiness[i].setTag(Integer.toString(i));
					// Check-ins have no shared-dialog setup before the long-press, unlike the
					// other types. The restaurant page rule is the same: business type "1" only.
					if(CheckInBusinessArray[i].getBusinessType().equals("1")){
						listViewCheckInBusiness[i].setLongClickable(true);
						listViewCheckInBusiness[i].setOnLongClickListener(new OnLongClickListener(){
							public boolean onLongClick(View v){
								int recoNo = Integer.parseInt((String)v.getTag());
								new GetRestaurantPage().execute(CheckInBusinessArray[recoNo].getBusinessAlroraId(), dh.getUserDetails().get("consumerAlroraId"));
								return true;
							}
						});
					}
					runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  UserFunctions userFunction = new UserFunctions(getApplicationContext());
				    	  Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getUploaderProfileId());
				    	  ((ImageView)listViewCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
				      }
				    });
					
					((TextView)listViewCheckInBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(CheckInBusinessArray[i].getComments().length + " Replies");
					final RelativeLayout dialogRL =(RelativeLayout)findViewById(R.id.rl_commentbox);
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes, " + CheckInBusinessArray[i].getComments().length + " Replies");
					((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							
							try{
								likeUploadedFlag = 0;
								ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
								Boolean isInternetPresent = cd.isConnectingToInternet();
								if (isInternetPresent)
								{
									if(userFunction.addMessageLike(CheckInBusinessArray[i].getMessageId(), dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101")){
										Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
										likeUploadedFlag = 1;	
									}
									else{
										Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
									}
								}
								else{
							        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
							    }
			    			}catch(Exception e){}
							if(likeUploadedFlag == 1){
								SharedMessageLike[] LikesId = new SharedMessageLike[CheckInBusinessArray[i].getLikesProfileIds().length+1];
								for(int l=0;l<LikesId.length-1;l++){
									LikesId[l] = CheckInBusinessArray[i].getLikesProfileIds()[l];
								}
								LikesId[CheckInBusinessArray[i].getLikesProfileIds().length] = new SharedMessageLike();
								LikesId[CheckInBusinessArray[i].getLikesProfileIds().length].setLikerProfileId(dh.getUserDetails().get("consumerAlroraId"));
								CheckInBusinessArray[i].setLikesProfileIds(LikesId);
			    				((TextView)listViewCheckInBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes,");
			    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes, " + CheckInBusinessArray[i].getComments().length + " Replies");
							}
						}
					});
			    	((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new OnClickListener(){
			    			@Override
				    		public void onClick(View view){
				    			if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals("")){
				    				Toast.makeText(getBaseContext(), R.string.global_enter_comment,Toast.LENGTH_SHORT).show();
				    			}
				    			else{
				    				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if (isInternetPresent)
									{
					    				final String CommentStr;
					    				final SharedMessageComment MessageComment;
					    				CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
					    				((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
					    				
					    				
					    				//Hide the soft keyboard
					    				InputMethodManager imm = (InputMethodManager)getSystemService(
					    				      Context.INPUT_METHOD_SERVICE);
					    				imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
		
					    				
				    					//server call to add
					    				MessageComment = new SharedMessageComment();
					    				MessageComment.setCommentatorProfileId(dh.getUserDetails().get("consumerAlroraId"));
					    				MessageComment.setCommentThreadId(CheckInBusinessArray[i].getMessageId());
					    				MessageComment.setComment(CommentStr);
					    				returnedComment = new SharedMessageComment();
					    				try{
					    					JSONObject jObject2 = userFunction.addUserComment(gson.toJson(MessageComment).toString());
					    					MessageComment.setUploaderName(dh.getUserDetails().get("name"));
					    					returnedComment = gson.fromJson(jObject2.toString(),SharedMessageComment.class);
					    					new addComment().execute(gson.toJson(MessageComment).toString());
					    					MessageComment.setTime(returnedComment.getTime());
					    				}
					    				catch(Exception e){
					    					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,Toast.LENGTH_SHORT).show();
					    				}
					    				SharedMessageComment[] SharedComments = new SharedMessageComment[CheckInBusinessArray[i].getComments().length+1];
					    				for(int l=0;l<SharedComments.length-1;l++){
					    					SharedComments[l] = CheckInBusinessArray[i].getComments()[l];
					    				}
					    				SharedComments[CheckInBusinessArray[i].getComments().length] = MessageComment;
					    				CheckInBusinessArray[i].setComments(SharedComments);
					    				((TextView)listViewCheckInBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(CheckInBusinessArray[i].getComments().length + " Replies");
					    				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(CheckInBusinessArray[i].getLikesProfileIds().length + " Votes, " + CheckInBusinessArray[i].getComments().length + " Replies");
					    				final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
		    		    				((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText(dh.getUserDetails().get("name"));
		    		    				((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
		    		    				((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
		    		    				runOnUiThread(new Runnable() {
		    					    	      @Override
		    					    	      public void run() {
		    					    	    	  Drawable d = userFunction.getProfileImageJSON(dh.getUserDetails().get("consumerAlroraId"));
		    					    	    	  ((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		    					    	      }
		    					    	    });
		    		    				((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									}
									else{
								        Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								    }
									
				    			}
				    		}
			    		});
					RelativeLayout[] Comments = new RelativeLayout[CheckInBusinessArray[i].getComments().length];
					for(k=0;k<CheckInBusinessArray[i].getComments().length;k++){
						Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(CheckInBusinessArray[i].getComments()[k].getUploaderName());
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(CheckInBusinessArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(CheckInBusinessArray[i].getComments()[k].getComment());
						runOnUiThread(new Runnable() {
					      @Override
					      public void run() {
					    	  Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getComments()[k].getCommentatorProfileId());
					    	  ((ImageView)Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					      }
					    });
						((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						
					}
									
				}//for end
			
			i=0;
			// Total number of cards from all six feed types. The merged array is sized from it,
			// with one slot per card.
			int noOfUpdates = 0;
			
			// The arrays were all assigned above, so these null checks only add 0. An empty JSON
			// array gives a length of 0.
			if(SharedMessagesArray==null) noOfUpdates+=0;
			else noOfUpdates+=SharedMessagesArray.length;
			if(RecommendItemInStoreArray==null) noOfUpdates+=0;
			else noOfUpdates+=RecommendItemInStoreArray.length;
			if(RecommendItemArray==null) noOfUpdates+=0;
			else noOfUpdates+=RecommendItemArray.length;
			if(RecommendStoreArray==null) noOfUpdates+=0;
			else noOfUpdates+=RecommendStoreArray.length;
			if(ReviewBusinessArray==null) noOfUpdates+=0;
			else noOfUpdates+=ReviewBusinessArray.length;
			if(CheckInBusinessArray==null) noOfUpdates+=0;
			else noOfUpdates+=CheckInBusinessArray.length;
			
			// tempFlag holds the last-modified time chosen in the previous pass. 0 means no pass
			// has run yet.
			long tempFlag = 0;
			listViewHomePageFeeds = new RelativeLayout[noOfUpdates];
			// Builds the merged feed newest first. Each pass picks the item with the greatest
			// last-modified time that is strictly below the previous pick (tempFlag). With times
			// 50, 30 and 40 across the arrays, the picks are 50, then 40, then 30.
			for(int i=0;i<noOfUpdates;i++){
				
				//pick the newest item that is older than the previous pick
				timeFlag = 0;
				// Each feed entry is wrapped in its own container. Only one inflated card is ever
				// left inside it, because every better candidate calls removeAllViews before
				// addView.
				listViewHomePageFeeds[i] = new RelativeLayout(NotificationUpdatePage.this);
				for(int k=0;k<SharedMessagesArray.length;k++){
					if(SharedMessagesArray[k].getLastModifiedTime() > timeFlag){
						// tempFlag == 0 marks the first pass, which has no upper bound. The
						// comparison is strict, so a second item with exactly the same time as the
						// previous pick is never chosen.
						if(tempFlag==0 || SharedMessagesArray[k].getLastModifiedTime() < tempFlag){
							listViewHomePageFeeds[i].removeAllViews();
							listViewHomePageFeeds[i].addView(listViewSharedMessages[k]);
							timeFlag= SharedMessagesArray[k].getLastModifiedTime();
						}
					}
				}
				for(int k=0;k<RecommendItemInStoreArray.length;k++){
					if(RecommendItemInStoreArray[k].getLastModifiedTime() > timeFlag){
						if(tempFlag==0 || RecommendItemInStoreArray[k].getLastModifiedTime() < tempFlag){
							listViewHomePageFeeds[i].removeAllViews();
							listViewHomePageFeeds[i].addView(listViewRecommendItemInStore[k]);
							timeFlag = RecommendItemInStoreArray[k].getLastModifiedTime();
						}
					}
				}
				for(int k=0;k<RecommendItemArray.length;k++){
					if(RecommendItemArray[k].getLastModifiedTime() > timeFlag){
						if(tempFlag==0 || RecommendItemArray[k].getLastModifiedTime() < tempFlag){
							listViewHomePageFeeds[i].removeAllViews();
							listViewHomePageFeeds[i].addView(listViewRecommendItem[k]);
							timeFlag = RecommendItemArray[k].getLastModifiedTime();
						}
					}
				}
				for(int k=0;k<RecommendStoreArray.length;k++){
					if(RecommendStoreArray[k].getLastModifiedTime() > timeFlag){
						if(tempFlag==0 || RecommendStoreArray[k].getLastModifiedTime() < tempFlag){
							listViewHomePageFeeds[i].removeAllViews();
							listViewHomePageFeeds[i].addView(listViewRecommendStore[k]);
							timeFlag = RecommendStoreArray[k].getLastModifiedTime();
						}
					}
				}
				for(int k=0;k<ReviewBusinessArray.length;k++){
					if(ReviewBusinessArray[k].getLastModifiedTime() > timeFlag){
						if(tempFlag==0 || ReviewBusinessArray[k].getLastModifiedTime() < tempFlag){
							listViewHomePageFeeds[i].removeAllViews();
							listViewHomePageFeeds[i].addView(listViewReviewBusiness[k]);
							timeFlag = ReviewBusinessArray[k].getLastModifiedTime();
						}
					}
				}
				for(int k=0;k<CheckInBusinessArray.length;k++){
					if(CheckInBusinessArray[k].getLastModifiedTime() > timeFlag){
						if(tempFlag==0 || CheckInBusinessArray[k].getLastModifiedTime() < tempFlag){
							listViewHomePageFeeds[i].removeAllViews();
							listViewHomePageFeeds[i].addView(listViewCheckInBusiness[k]);
							timeFlag = CheckInBusinessArray[k].getLastModifiedTime();
						}
					}
				}
				llHomeFeeds.addView(listViewHomePageFeeds[i]);
				// The pick just made becomes the exclusive upper bound for the next pass.
				tempFlag = timeFlag;
			}
			
		    // The listener reads pageNo and refreshDate when it is clicked, so it uses whatever
		    // the most recent populateFeeds call stored.
		    LoadMoreButton.setOnClickListener(new Button.OnClickListener(){
		    	public void onClick(View arg0){
		    		// Requests the next page with the same refresh date. It also passes the
		    		// current feed JSON so the next page can be combined with what is already
		    		// shown.
		    		new LoadMoreFeeds().execute(dh.getUserDetails().get("consumerAlroraId"), Integer.toString(pageNo+1), "10", refreshDate, currentFeedsJSON.toString());
		    	}
		    });
		    // The Load More button is shown only when this page held at least 10 items, which
		    // matches the page size of "10" passed to LoadMoreFeeds.
		    if(noOfUpdates>=10){
		    	llHomeFeeds.addView(LoadMoreButton);
		    }
		    ll.addView(llHomeFeeds);
			// ll is added to centreLayout only after llHomeFeeds is fully built. An exception
			// before this point leaves all three containers empty.
			centreLayout.addView(ll);
			}catch (Exception e) {
			}
	}
	
	
	
	/**
	 * Background task that sends one comment, already serialised to JSON, to the server. It
	 * returns null when the call throws, and onPostExecute shows the second "not uploaded" toast
	 * in that case.
	 */
	private class addComment extends AsyncTask<String, Void, JSONObject> {
		
		protected void onPreExecute(){
		}
		
		protected JSONObject doInBackground(String... args) { 
			    
			      JSONObject myJSON;
			      try{
					UserFunctions userFunction = new UserFunctions(getApplicationContext());
					// The flag is cleared before the call and set only after addUserCommentAsync
					// returns. It stays at 0 whenever the call throws.
					commentUploadedFlag=0;
					myJSON = userFunction.addUserCommentAsync(args[0]);
					commentUploadedFlag=1;
					return myJSON;
			      }catch(Exception e)
			      {
			    	  return null;
			      }
		}
		  protected void onPostExecute(JSONObject json) {
			  // A null result means doInBackground caught an exception. A successful response is
			  // not inspected further.
			  if(json==null){
					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_2,Toast.LENGTH_SHORT).show();
			  }
			    
		  }
  	}
	
}
