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
import alrora.social.group.notifications.GroupCheckInBusiness;
import alrora.social.group.notifications.GroupRecommendItem;
import alrora.social.group.notifications.GroupRecommendItemInStore;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.group.notifications.GroupSharedMessageComment;
import alrora.social.group.notifications.GroupSharedMessageLike;
import alrora.social.group.notifications.GroupSharedMessages;
import alrora.social.notifications.SharedMessageComment;

public class NotificationUpdateGroupPage extends ActionBarActivity 
{
	
    UserFunctions userFunction;
    DatabaseHandler dh;
    
    int pageNo;
    
    SQLDateTimeFormatter dateFormatter;
    
    Gson gson;
    
    int FriendOrGroupFlag;//0=group, 1=friend, 2=channel
    String FriendshipOrGroupId;
    String FriendOrGroupName;
    SharedMessageComment returnedComment;
    String FriendProfileId;
    
    RelativeLayout[] listViewGroupSharedMessages;
    RelativeLayout[] listViewGroupRecommendItemInStore;
    RelativeLayout[] listViewGroupRecommendItem;
    RelativeLayout[] listViewGroupRecommendStore;
    RelativeLayout[] listViewGroupCheckInBusiness;
    RelativeLayout[] listViewHomePageFeeds;
    int i, k;
    String GroupId;
    LinearLayout centreLayout;
    ImageLoader mImageLoader;
    GroupSharedMessages[] GroupSharedMessagesArray;
    GroupRecommendItemInStore[] GroupRecommendItemInStoreArray;
    GroupRecommendItem[] GroupRecommendItemArray;
    GroupRecommendStore[] GroupRecommendStoreArray;
    GroupCheckInBusiness[] GroupCheckInBusinessArray;
    
    JSONArray jArrayGroupSharedMessages;
    JSONArray jArrayGroupRecommendItemInStore; 
    JSONArray jArrayGroupRecommendItem;
    JSONArray jArrayGroupRecommendStore; 
    JSONArray jArrayGroupCheckIn;
    
    LayoutInflater layoutInflater;
    
    String refreshDate;
    long timeFlag; 
    Button LoadMoreButton;
    
    //youtube sdk
    private static YouTube youtube;
    Bypass bypass = new Bypass();
    String apiKey = "YOUR_YOUTUBE_API_KEY";
    ArrayList<RelativeLayout> GroupSharedMessagesArrayListRL;
    JSONObject currentFeedsJSON;
    int likeUploadedFlag;
    LinearLayout llHomeFeeds;
    LinearLayout ll;
        
    
    /**
     * Rebuilds the whole feed page from one server response: clears every container, re-adds the
     * kept shared-message rows, inflates a row for each item in the five feed arrays, merges all
     * rows newest first, and wires the "go to page" bar for the item processed last. Any exception
     * thrown anywhere in the body is caught at the end and dropped, so the page is left as far as
     * it got.
     */
    public void populateFeeds(JSONObject jFeedsObject)
    {	
	    	// Kept so the "load more" button can send the full current response back with the next
	    	// page request.
	    	currentFeedsJSON=jFeedsObject;
	    	llHomeFeeds.removeAllViews();
	    	
	    	ll.removeAllViews();
			centreLayout.removeAllViews();
			
			  // Re-adds the kept rows in reverse list order: with three rows, index 2 goes to
			  // position 0, index 1 to position 1 and index 0 to position 2, so the last-added row
			  // shows first.
			  for(int z=GroupSharedMessagesArrayListRL.size()-1; z>=0; z--)
				{
					llHomeFeeds.addView(GroupSharedMessagesArrayListRL.get(z), (GroupSharedMessagesArrayListRL.size()-1-z));
				}
			try{
    			
			// The response must hold "pageNo" as a decimal string and all five feed keys as JSON
			// array text. A missing key or a bad number throws, and the outer catch drops it
			// before any row is built.
			pageNo=Integer.parseInt(jFeedsObject.getString("pageNo"));
			refreshDate=jFeedsObject.getString("Date");
			jArrayGroupSharedMessages = new JSONArray(jFeedsObject.getString("getGroupSharedMessagesNewsFeedJSON"));
			jArrayGroupRecommendItemInStore = new JSONArray(jFeedsObject.getString("getGroupRecommendItemInStoreNewsFeedJSON"));
			jArrayGroupRecommendItem = new JSONArray(jFeedsObject.getString("getGroupRecommendItemNewsFeedJSON"));
			jArrayGroupRecommendStore = new JSONArray(jFeedsObject.getString("getGroupRecommendStoreNewsFeedJSON"));
			jArrayGroupCheckIn = new JSONArray(jFeedsObject.getString("getGroupCheckInNewsFeedJSON"));
			
			// Item array and row array share an index. The sort step and the long-click handlers
			// rely on row k belonging to item k.
			GroupSharedMessagesArray = new GroupSharedMessages[jArrayGroupSharedMessages.length()];
			listViewGroupSharedMessages = new RelativeLayout[jArrayGroupSharedMessages.length()];
			for(i=0;i<jArrayGroupSharedMessages.length();i++) 	
				{
				JSONObject e =  jArrayGroupSharedMessages.getJSONObject(i);
				GroupSharedMessagesArray[i]=gson.fromJson(e.toString(), GroupSharedMessages.class);
				listViewGroupSharedMessages[i] = 
					(RelativeLayout)layoutInflater
					.inflate(
							R.layout.sharedmessage, null);

			((TextView)listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_name)).setText(GroupSharedMessagesArray[i].getUploaderName());
			// The first three characters of the group id give the kind of conversation: "101" is a
			// group, "100" is a friend conversation and "102" is a channel (flag 0, 1 and 2). An
			// id shorter than three characters throws and ends the whole population. These fields
			// are overwritten for every item, so the "go to page" bar at the end uses the last
			// item processed, taking the categories in this order: shared messages, item-in-store,
			// item, store, check-in.
			if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("101"))
			{
				FriendOrGroupFlag=0;
				FriendshipOrGroupId=GroupSharedMessagesArray[i].getGroupId();
				FriendOrGroupName=GroupSharedMessagesArray[i].getGroupName();
			}
			else if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("100"))
			{
				FriendOrGroupFlag=1;
				FriendshipOrGroupId=GroupSharedMessagesArray[i].getGroupId();
				FriendOrGroupName=GroupSharedMessagesArray[i].getUploaderName();
				// Only friend conversations record the uploader's profile id. If that uploader is
				// the current user, it is swapped for the other party further down.
				FriendProfileId=GroupSharedMessagesArray[i].getUploaderProfileId();
			}
			else if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("102"))
			{
				FriendOrGroupFlag=2;
				FriendshipOrGroupId=GroupSharedMessagesArray[i].getGroupId();
				FriendOrGroupName=GroupSharedMessagesArray[i].getGroupName();
			}
			
			// The Runnable reads the fields i and listViewGroupSharedMessages when it runs, not
			// when it is posted, so it sees whatever they hold at that moment.
			runOnUiThread(new Runnable() {
                public void run() {
					UserFunctions userFunction = new UserFunctions(getApplicationContext());
					Drawable d = userFunction.getProfileImageJSON(GroupSharedMessagesArray[i].getUploaderProfileId());
					((ImageView) listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
                
    			}
            });
			/*
			 * Format the date and time
			 */
			((TextView)listViewGroupSharedMessages[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupSharedMessagesArray[i].getTime()));
			((TextView)listViewGroupSharedMessages[i].findViewById(R.id.message_text)).setText(GroupSharedMessagesArray[i].getMainMessage());
			
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)listViewGroupSharedMessages[i].findViewById(R.id.message_nooflikes)).setVisibility(View.GONE);
			}
			((TextView)listViewGroupSharedMessages[i].findViewById(R.id.message_nooflikes)).setText(GroupSharedMessagesArray[i].getLikesProfileIds().length+" Votes,");
			((TextView)listViewGroupSharedMessages[i].findViewById(R.id.message_noofcomments)).setText(GroupSharedMessagesArray[i].getComments().length+" Replies");
				
			// The index is stored as a string tag so that a listener given only the View can look
			// up its item again with Integer.parseInt.
			listViewGroupSharedMessages[i].setTag(Integer.toString(i));
				
				final RelativeLayout dialogRL;
				// rl_commentbox is a single view on the activity and is not per row. Every item in
				// every category rebinds its like and comment listeners and rewrites its text, so
				// the last binding made is the one that stays active.
				dialogRL = (RelativeLayout)findViewById(R.id.rl_commentbox);
				
				/*
				 * If it is group the likes are not given to friends
				 */
				if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("100"))
				{
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupSharedMessagesArray[i].getComments().length+" Replies");
					((ImageView)dialogRL.findViewById(R.id.like_button)).setVisibility(View.GONE);
				}
				else
				{
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupSharedMessagesArray[i].getLikesProfileIds().length+" Votes, "+GroupSharedMessagesArray[i].getComments().length+" Replies");
				}
				
				((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener(){
					
					// Sends a like for the message at the current value of i. Only a reply whose
					// "success" is "101" counts as accepted; any other value is shown as "already
					// liked". An exception from the request or the reply is swallowed, and the
					// flag stays 0, so the local count is left as it was.
					@Override
					public void onClick(View arg0) {
						try{
						 // Reset on every click so that a like accepted earlier does not make this
						 // click update the count.
						 likeUploadedFlag=0;
				    	 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				    	 Boolean isInternetPresent;
				    	 isInternetPresent = cd.isConnectingToInternet();
				    	 if(isInternetPresent)
				    	 {
	
							 UserFunctions userFunction = new UserFunctions(getApplicationContext());
								if(userFunction.addMessageLike(GroupSharedMessagesArray[i].getMessageId(), (String) dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101"))
								{
									Toast.makeText(getBaseContext(), R.string.you_like_this,
											Toast.LENGTH_SHORT).show();
									likeUploadedFlag=1;
								}
								else
								{
									Toast.makeText(getBaseContext(), R.string.you_already_like_this,
										Toast.LENGTH_SHORT).show();
								}
				    	}
						else
						{
							Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
									Toast.LENGTH_SHORT).show();
						}
						}
						catch(Exception e)
						{
							
						}
						
						if(likeUploadedFlag==1)
						{
							 
							 // The array is grown by one and the current user's like is appended.
							 // With 4 existing likes a new array of 5 is made, indices 0–3 are
							 // copied and index 4 gets the new entry. Only the local copy changes;
							 // the server result is not re-read.
							 GroupSharedMessageLike[] LikesId = new GroupSharedMessageLike[GroupSharedMessagesArray[i].getLikesProfileIds().length+1];
	
							 for(int l=0;l<LikesId.length-1;l++)
							 {
									 LikesId[l]=GroupSharedMessagesArray[i].getLikesProfileIds()[l];
							 }
							 
							 LikesId[GroupSharedMessagesArray[i].getLikesProfileIds().length]=new GroupSharedMessageLike();
							 
							 LikesId[GroupSharedMessagesArray[i].getLikesProfileIds().length].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
							 
							 GroupSharedMessagesArray[i].setLikesProfileIds(LikesId);
								
							((TextView)listViewGroupSharedMessages[i].findViewById(R.id.message_nooflikes)).setText(GroupSharedMessagesArray[i].getLikesProfileIds().length+" Votes,");
								/*
								 * If it is group the likes are not given to friends
								 */
								if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("100"))
								{
									((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupSharedMessagesArray[i].getComments().length+" Replies");
								}
								else
								{
									((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupSharedMessagesArray[i].getLikesProfileIds().length+" Votes, "+GroupSharedMessagesArray[i].getComments().length+" Replies");
								}
							
						}
					}
					});
				
				((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener(){
					
					// An empty or whitespace-only comment is rejected with a toast. Otherwise the
					// untrimmed text is sent, then appended both to the item's comment array and
					// to the comment list on screen.
					@Override
					public void onClick(View v) {
						//validate
						if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
						{
							Toast.makeText(getBaseContext(), R.string.global_enter_comment,
		   						      Toast.LENGTH_SHORT).show();
						}
						else
						{
							ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					    	 Boolean isInternetPresent;
					    	 isInternetPresent = cd.isConnectingToInternet();
					    	 if(isInternetPresent)
					    	 {
								// The text is read before the field is cleared, and the keyboard
								// is hidden after that, so the input is empty as soon as the
								// comment is sent.
								final String CommentStr =  ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
								((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
								InputMethodManager imm = (InputMethodManager)getSystemService(
									      Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0); 
									
									GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
									MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
									MessageComment.setCommentThreadId(GroupSharedMessagesArray[i].getMessageId());
							
									MessageComment.setComment(CommentStr);
									
									returnedComment = new SharedMessageComment();
									try {
											// The first request sends the comment without the
											// uploader name, because the name is set only
											// afterwards. The returned JSON is parsed only to get
											// the server time for the new comment. The async task
											// then sends the same comment again, this time
											// including the name.
											JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
											MessageComment.setUploaderName((String) dh.getUserDetails().get("name"));
											returnedComment =  gson.fromJson(jObject.toString(), SharedMessageComment.class);
											new addComment().execute(gson.toJson(MessageComment).toString());
											MessageComment.setTime(returnedComment.getTime());
										
									 } 
									 catch(Exception e)
									 {
										 // When the request fails, the comment is still appended
										 // locally. It then shows the time of the empty
										 // SharedMessageComment created just before the try block.
										 Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,
		    		   						      Toast.LENGTH_SHORT).show();
									 }
							
									 // Same grow-by-one copy as for likes: with 2 comments a new
									 // array of 3 is made, and the new comment goes in index 2.
									 GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[GroupSharedMessagesArray[i].getComments().length+1];
									 for(int l=0;l<SharedComments.length-1;l++)
									 {
											 SharedComments[l]=GroupSharedMessagesArray[i].getComments()[l];
									 }
									 SharedComments[GroupSharedMessagesArray[i].getComments().length]=MessageComment;
									
									 GroupSharedMessagesArray[i].setComments(SharedComments);
									
									((TextView)listViewGroupSharedMessages[i].findViewById(R.id.message_noofcomments)).setText(GroupSharedMessagesArray[i].getComments().length+" Replies");
									/*
									 * If it is group the comments are not given to friends
									 */
									if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("100"))
									{
										((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupSharedMessagesArray[i].getComments().length+" Replies");
									}
									else
									{
										((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupSharedMessagesArray[i].getLikesProfileIds().length+" Votes, "+GroupSharedMessagesArray[i].getComments().length+" Replies");
									}
									
									 
									 /*
									  * Add new comment to comment layout dynamically
									  */
									 	final RelativeLayout NewComment = (RelativeLayout)layoutInflater
											.inflate(
													R.layout.user_comment, null);
									 	((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText((String)dh.getUserDetails().get("name"));
										
										/*
										 * Format the date and time
										 */
										((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
										((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
										
										
										// Loads the current user's own picture for the newly added
										// comment row.
										runOnUiThread(new Runnable() {
							                public void run() {
							                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
												Drawable d = userFunction.getProfileImageJSON((String) dh.getUserDetails().get("consumerAlroraId"));
												((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
												
							    			}
							            });
										
										((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
									 
					    	 }
					    	 else
									{
										Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
		 		   						      Toast.LENGTH_SHORT).show();
									}
						}
						
					}
					});
				
				/*
				 * Add all comments to comment layout dynamically
				 */			 
				final RelativeLayout Comments[]=new RelativeLayout[GroupSharedMessagesArray[i].getComments().length];
				 // k is a field, not a loop local, so the Runnables posted in this loop read k and
				 // i as they stand when each one runs.
				 for(k=0;k<GroupSharedMessagesArray[i].getComments().length;k++) 	
							{
					
							// Each existing comment is inflated and added to the shared
							// comments_ll container. That container is not cleared here, so
							// comments from every item build up in it.
							Comments[k] = 
								(RelativeLayout)layoutInflater
								.inflate(
										R.layout.user_comment, null);
					
							((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(GroupSharedMessagesArray[i].getComments()[k].getUploaderName());
							
							/*
							 * Format the date and time
							 */
							((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupSharedMessagesArray[i].getComments()[k].getTime()));
							((TextView)Comments[k].findViewById(R.id.user_comment)).setText(GroupSharedMessagesArray[i].getComments()[k].getComment());
							
							runOnUiThread(new Runnable() {
				                public void run() {
				                	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Drawable d = userFunction.getProfileImageJSON(GroupSharedMessagesArray[i].getComments()[k].getCommentatorProfileId());
									((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									
				    			}
				            });
									
							((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
							}
				
				}
				
			// Item-in-store recommendations. Group and channel names come from the local lookups
			// getGroupName and getChannelName, not from the feed item.
			GroupRecommendItemInStoreArray = new GroupRecommendItemInStore[jArrayGroupRecommendItemInStore.length()];
			listViewGroupRecommendItemInStore = new RelativeLayout[jArrayGroupRecommendItemInStore.length()];
			for(i=0;i<jArrayGroupRecommendItemInStore.length();i++) 	
			{
			JSONObject e =  jArrayGroupRecommendItemInStore.getJSONObject(i);
			GroupRecommendItemInStoreArray[i]=gson.fromJson(e.toString(), GroupRecommendItemInStore.class);
			
			if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0,3).equals("101"))
			{
				FriendOrGroupFlag=0;
				FriendshipOrGroupId=GroupRecommendItemInStoreArray[i].getGroupId();
				FriendOrGroupName=getGroupName(GroupRecommendItemInStoreArray[i].getGroupId());
			}
			else if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0,3).equals("100"))
			{
				FriendOrGroupFlag=1;
				FriendshipOrGroupId=GroupRecommendItemInStoreArray[i].getGroupId();
				FriendOrGroupName=GroupRecommendItemInStoreArray[i].getUploaderName();
				FriendProfileId=GroupRecommendItemInStoreArray[i].getUploaderProfileId();
			}
			else if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0,3).equals("102"))
			{
				FriendOrGroupFlag=2;
				FriendshipOrGroupId=GroupRecommendItemInStoreArray[i].getGroupId();
				FriendOrGroupName=getChannelName(GroupRecommendItemInStoreArray[i].getGroupId());
			}
				
			listViewGroupRecommendItemInStore[i] = 
			(RelativeLayout)layoutInflater
				.inflate(
				R.layout.recommenditeminstore, null);

			((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_name)).setText(GroupRecommendItemInStoreArray[i].getUploaderName());
			
			/*
			 * Format the date and time
			 */
			((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemInStoreArray[i].getTime()));
			((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_uploader_message)).setText(GroupRecommendItemInStoreArray[i].getMainMessage());
	
			((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_item)).setText(GroupRecommendItemInStoreArray[i].getItemName());
			
			((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_store)).setText(GroupRecommendItemInStoreArray[i].getBusinessName());
			
			runOnUiThread(new Runnable() {
                public void run() {
                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
					Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemInStoreArray[i].getUploaderProfileId());
					((ImageView) listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		
    			}
            });
					
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_numberoflikes)).setVisibility(View.GONE);
			}
			((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupRecommendItemInStoreArray[i].getLikesProfileIds().length+" Votes,");
			((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_noofcomments)).setText(GroupRecommendItemInStoreArray[i].getComments().length+" Replies");
			
			listViewGroupRecommendItemInStore[i].setTag(Integer.toString(i));
			
			final RelativeLayout dialogRL3;
			dialogRL3 = (RelativeLayout)findViewById(R.id.rl_commentbox);
			
			// Only business type "1" gets a long-click that opens the restaurant page for that
			// business on behalf of the current user.
			if(GroupRecommendItemInStoreArray[i].getBusinessType().equals("1"))
			{
					listViewGroupRecommendItemInStore[i].setLongClickable(true);
					listViewGroupRecommendItemInStore[i].setOnLongClickListener(new View.OnLongClickListener() {
			    		public boolean onLongClick(View v) {
			    			
			                   // Reads the index back from the row tag, because the loop variable
			                   // has moved on by the time the long-click happens.
			                   int index = Integer.parseInt((String)v.getTag());
			                   //List Restaurants
				    		new GetRestaurantPage()
							.execute((GroupRecommendItemInStoreArray[index].getBusinessAlroraId()),
			    										(String) dh.getUserDetails().get("consumerAlroraId"));	
							   
			                   
			                   // Returning true consumes the long-click, so no ordinary click
			                   // fires after it.
			                   return true;
			    		 	}
					});
			}
			
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)dialogRL3.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemInStoreArray[i].getComments().length+" Replies");
				((ImageView)dialogRL3.findViewById(R.id.like_button)).setVisibility(View.GONE);
			}
			else
			{
				((TextView)dialogRL3.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemInStoreArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendItemInStoreArray[i].getComments().length+" Replies");
			}
			
			
			((ImageView)dialogRL3.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener(){
			
				// Same like flow as for shared messages, but for the item-in-store entry selected
				// by the current value of i. The dialog text is rewritten as votes plus replies
				// without the friend check.
				@Override
				public void onClick(View v) {
					try{
					 likeUploadedFlag=0;
			    	 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			    	 Boolean isInternetPresent;
			    	 isInternetPresent = cd.isConnectingToInternet();
			    	 if(isInternetPresent)
			    	 {

						 UserFunctions userFunction = new UserFunctions(getApplicationContext());
							if(userFunction.addMessageLike(GroupRecommendItemInStoreArray[i].getMessageId(), (String) dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101"))
							{
								Toast.makeText(getBaseContext(), R.string.you_like_this,
										Toast.LENGTH_SHORT).show();
								likeUploadedFlag=1;
							}
							else
							{
								Toast.makeText(getBaseContext(), R.string.you_already_like_this,
									Toast.LENGTH_SHORT).show();
							}
			    	}
					else
					{
						Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
								Toast.LENGTH_SHORT).show();
					}
					}
					catch(Exception e)
					{
						
					}
					
					if(likeUploadedFlag==1)
					{
					 
					 GroupSharedMessageLike[] LikesId = new GroupSharedMessageLike[GroupRecommendItemInStoreArray[i].getLikesProfileIds().length+1];
	
					 for(int l=0;l<LikesId.length-1;l++)
					 {
							 LikesId[l]=GroupRecommendItemInStoreArray[i].getLikesProfileIds()[l];
					 }
					 
					 LikesId[GroupRecommendItemInStoreArray[i].getLikesProfileIds().length]=new GroupSharedMessageLike();
					 
					 LikesId[GroupRecommendItemInStoreArray[i].getLikesProfileIds().length].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
					 
					 GroupRecommendItemInStoreArray[i].setLikesProfileIds(LikesId);
						
					
					((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupRecommendItemInStoreArray[i].getLikesProfileIds().length+" Votes,");
					((TextView)dialogRL3.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemInStoreArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendItemInStoreArray[i].getComments().length+" Replies");
					
					
					}
				}
				});
			
			((ImageView)dialogRL3.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener(){
				
				// Same comment flow as for shared messages, applied to the item-in-store entry.
				@Override
				public void onClick(View v) {
					//validate
					if(((EditText)dialogRL3.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
					{
						Toast.makeText(getBaseContext(), R.string.global_enter_comment,
	   						      Toast.LENGTH_SHORT).show();
					}
					else
					{
						ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				    	 Boolean isInternetPresent;
				    	 isInternetPresent = cd.isConnectingToInternet();
				    	 if(isInternetPresent)
				    	 {
							final String CommentStr =  ((EditText)dialogRL3.findViewById(R.id.comment_input_text)).getText().toString();
							((EditText)dialogRL3.findViewById(R.id.comment_input_text)).setText("");
							InputMethodManager imm = (InputMethodManager)getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(((EditText)dialogRL3.findViewById(R.id.comment_input_text)).getWindowToken(), 0); 
								
								GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
								MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
								MessageComment.setCommentThreadId(GroupRecommendItemInStoreArray[i].getMessageId());
						
								MessageComment.setComment(CommentStr);
								
								returnedComment = new SharedMessageComment();
								try {
										JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
										MessageComment.setUploaderName((String) dh.getUserDetails().get("name"));
										returnedComment =  gson.fromJson(jObject.toString(), SharedMessageComment.class);
										new addComment().execute(gson.toJson(MessageComment).toString());
										MessageComment.setTime(returnedComment.getTime());
									
								 } 
								 catch(Exception e)
								 {
									 Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,
	    		   						      Toast.LENGTH_SHORT).show();
								 }
						
								 GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[GroupRecommendItemInStoreArray[i].getComments().length+1];
								 for(int l=0;l<SharedComments.length-1;l++)
								 {
										 SharedComments[l]=GroupRecommendItemInStoreArray[i].getComments()[l];
								 }
								 SharedComments[GroupRecommendItemInStoreArray[i].getComments().length]=MessageComment;
								
								 GroupRecommendItemInStoreArray[i].setComments(SharedComments);
								
								((TextView)listViewGroupRecommendItemInStore[i].findViewById(R.id.recommend_noofcomments)).setText(GroupRecommendItemInStoreArray[i].getComments().length+" Replies");
								/*
								 * If it is group the comments are not given to friends
								 */
								if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0,3).equals("100"))
								{
									((TextView)dialogRL3.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemInStoreArray[i].getComments().length+" Replies");
								}
								else
								{
									((TextView)dialogRL3.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemInStoreArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendItemInStoreArray[i].getComments().length+" Replies");
								}
								 
								 /*
								  * Add new comment to comment layout dynamically
								  */
								 	final RelativeLayout NewComment = (RelativeLayout)layoutInflater
										.inflate(
												R.layout.user_comment, null);
								 	((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText((String)dh.getUserDetails().get("name"));
									
									/*
									 * Format the date and time
									 */
									((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
									((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
									
									
									runOnUiThread(new Runnable() {
						                public void run() {
						                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
											Drawable d = userFunction.getProfileImageJSON((String) dh.getUserDetails().get("consumerAlroraId"));
											((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
											
						    			}
						            });
									
									((LinearLayout)dialogRL3.findViewById(R.id.comments_ll)).addView(NewComment);
								 
				    	 }
				    	 else
								{
									Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
	 		   						      Toast.LENGTH_SHORT).show();
								}
					}
					
				}
				});
			
			/*
			 * Add all comments to comment layout dynamically
			 */			 
			final RelativeLayout Comments[]=new RelativeLayout[GroupRecommendItemInStoreArray[i].getComments().length];
			 for(k=0;k<GroupRecommendItemInStoreArray[i].getComments().length;k++) 	
						{
				
						Comments[k] = 
							(RelativeLayout)layoutInflater
							.inflate(
									R.layout.user_comment, null);
				
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(GroupRecommendItemInStoreArray[i].getComments()[k].getUploaderName());
						
						/*
						 * Format the date and time
						 */
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemInStoreArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(GroupRecommendItemInStoreArray[i].getComments()[k].getComment());
						
						
						runOnUiThread(new Runnable() {
			                public void run() {
			                	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
								Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemInStoreArray[i].getComments()[k].getCommentatorProfileId());
								((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
								
			    			}
			            });
						
						
						((LinearLayout)dialogRL3.findViewById(R.id.comments_ll)).addView(Comments[k]);
						}
			

			}
				 
			// General recommendations. The reco type picks the verb shown in textView3, the second
			// line, and the page that a long-click opens.
			GroupRecommendItemArray = new GroupRecommendItem[jArrayGroupRecommendItem.length()];
			listViewGroupRecommendItem = new RelativeLayout[jArrayGroupRecommendItem.length()];
			
			for(i=0;i<jArrayGroupRecommendItem.length();i++) 	
			{
			JSONObject e =  jArrayGroupRecommendItem.getJSONObject(i);
			GroupRecommendItemArray[i]=gson.fromJson(e.toString(), GroupRecommendItem.class);
			
			
			if(GroupRecommendItemArray[i].getGroupId().substring(0,3).equals("101"))
			{
				FriendOrGroupFlag=0;
				FriendshipOrGroupId=GroupRecommendItemArray[i].getGroupId();
				FriendOrGroupName=getGroupName(GroupRecommendItemArray[i].getGroupId());
			}
			else if(GroupRecommendItemArray[i].getGroupId().substring(0,3).equals("100"))
			{
				FriendOrGroupFlag=1;
				FriendshipOrGroupId=GroupRecommendItemArray[i].getGroupId();
				FriendOrGroupName=GroupRecommendItemArray[i].getUploaderName();
				FriendProfileId=GroupRecommendItemArray[i].getUploaderProfileId();
			}
			else if(GroupRecommendItemArray[i].getGroupId().substring(0,3).equals("102"))
			{
				FriendOrGroupFlag=2;
				FriendshipOrGroupId=GroupRecommendItemArray[i].getGroupId();
				FriendOrGroupName=getChannelName(GroupRecommendItemArray[i].getGroupId());
			}
			listViewGroupRecommendItem[i] = 
			(RelativeLayout)layoutInflater
				.inflate(
				R.layout.recommenditem, null);

			((TextView)listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_name)).setText(GroupRecommendItemArray[i].getUploaderName());
			
			/*
			 * Format the date and time
			 */
			((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemArray[i].getTime()));
			((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_uploader_message)).setText(GroupRecommendItemArray[i].getMainMessage());
	
			((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_item)).setText(GroupRecommendItemArray[i].getItemName());
		
			((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupRecommendItemArray[i].getLikesProfileIds().length+" Votes,");
		
			/*
			 * If it is group the likes are not given to friends
			 */
			
			if(GroupRecommendItemArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_numberoflikes)).setVisibility(View.GONE);
			}
			
			
			runOnUiThread(new Runnable() {
                public void run() {
                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
					Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemArray[i].getUploaderProfileId());
					((ImageView) listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					
    			}
            });
								
			((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_noofcomments)).setText(GroupRecommendItemArray[i].getComments().length+" Replies");
						
			listViewGroupRecommendItem[i].setTag(Integer.toString(i));
			
			// 1001–1003 are the shared, watching and watch-listed forms whose long-click opens the
			// TV about page.
			if(GroupRecommendItemArray[i].getRecoType()==1001)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==1002)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==1003)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
			}
			
			// 1004–1006 use the same three verbs and add a "from" line with the page link. Their
			// long-click opens the TV episode page.
			if(GroupRecommendItemArray[i].getRecoType()==1004)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==1005)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==1006)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
			}
			
			if(GroupRecommendItemArray[i].getRecoType()==1004|| GroupRecommendItemArray[i].getRecoType()==1005|| GroupRecommendItemArray[i].getRecoType()==1006)
			{
				/*
				 * 1st line set associated text for TV
				 */
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_from);
				/*
				 * 2nd line
				 */
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(GroupRecommendItemArray[i].getPageLink());
				
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                   int index = Integer.parseInt((String)v.getTag());
		                 
		                   new getTVEpisodeAboutPage()
								.execute(
												GroupRecommendItemArray[index].getItemId()
												);
		                   return true;
		    		 	}
				});
			}
			
			if(GroupRecommendItemArray[i].getRecoType()==1001|| GroupRecommendItemArray[i].getRecoType()==1002|| GroupRecommendItemArray[i].getRecoType()==1003)
			{
	
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                   int index = Integer.parseInt((String)v.getTag());
		                 
		                   new getTVAboutPage()
								.execute(
												GroupRecommendItemArray[index].getItemId()
												);
		                   return true;
		    		 	}
				});
			}

			// 2001–2003 use the same three verbs. Their long-click opens the movie page for the
			// item id.
			if(GroupRecommendItemArray[i].getRecoType()==2001)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
				
			}
			else if(GroupRecommendItemArray[i].getRecoType()==2002)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_watching);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==2003)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_watch_listed);
			}
			

			if(GroupRecommendItemArray[i].getRecoType()==2001|| GroupRecommendItemArray[i].getRecoType()==2002|| GroupRecommendItemArray[i].getRecoType()==2003)
			{
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                   int index = Integer.parseInt((String)v.getTag());
		                 
		                   new getMovieAboutPage()
								.execute(
												GroupRecommendItemArray[index].getItemId()
												);
		                   return true;
		    		 	}
				});
			}
			// 3001 and 3002 show "by" with the page link. Their long-click opens the artist page
			// using the description field, not the item id.
			if(GroupRecommendItemArray[i].getRecoType()==3001)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==3002)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
			}
			
			if(GroupRecommendItemArray[i].getRecoType()==3001|| GroupRecommendItemArray[i].getRecoType()==3002)
			{
				//1st line set associated text
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
				/*
				 * 2nd line
				 */
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(GroupRecommendItemArray[i].getPageLink());
				
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                   int index = Integer.parseInt((String)v.getTag());
		                 
		                   // The artist is looked up by the description text in this case.
		                   new getArtistPage()
								.execute(
												GroupRecommendItemArray[index].getDescription()
												);
		                   return true;
		    		 	}
				});
				 
			}
			// 3003 and 3004 show "by" with the page link. Their long-click opens the album page
			// for the item id.
			if(GroupRecommendItemArray[i].getRecoType()==3003)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==3004)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
			}
			if(GroupRecommendItemArray[i].getRecoType()==3003|| GroupRecommendItemArray[i].getRecoType()==3004)
			{
				//1st line set associated text
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
				/*
				 * 2nd line
				 */
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(GroupRecommendItemArray[i].getPageLink());
				
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                   int index = Integer.parseInt((String)v.getTag());
		                
		                   new getAlbumPage()
								.execute(
												GroupRecommendItemArray[index].getItemId()
												);
		                   return true;
		    		 	}
				});
				 
			}
			// 3005 and 3006 open the artist page using the item id, with no second line.
			if(GroupRecommendItemArray[i].getRecoType()==3005)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
			}
			else if(GroupRecommendItemArray[i].getRecoType()==3006)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_listening_to);
			}
			if(GroupRecommendItemArray[i].getRecoType()==3005|| GroupRecommendItemArray[i].getRecoType()==3006)
			{
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                   int index = Integer.parseInt((String)v.getTag());
		                 
		                   new getArtistPage()
								.execute(
												GroupRecommendItemArray[index].getItemId()
												);
		                   return true;
		    		 	}
				});
			}
			
			// 4001 and 4002 open the author page for the item id; "1" is passed as the second
			// argument.
			if(GroupRecommendItemArray[i].getRecoType()==4001|| GroupRecommendItemArray[i].getRecoType()==4002)
			{
				if(GroupRecommendItemArray[i].getRecoType()==4001)
				{
					((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
				}
				else if(GroupRecommendItemArray[i].getRecoType()==4002)
				{
					((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_reading);
				}
				
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                   int index = Integer.parseInt((String)v.getTag());
		                 
		                		 new getAuthorPage()
		    				.execute(
		    						GroupRecommendItemArray[index].getItemId(),
		    						"1");
		                   return true;
		    		 	}
				});
				
			}
			// 4003 and 4004 add a "by" line with the page link and open the author page using the
			// description field.
			if(GroupRecommendItemArray[i].getRecoType()==4003|| GroupRecommendItemArray[i].getRecoType()==4004)
			{
				//1st line set the Recommendation type
				if(GroupRecommendItemArray[i].getRecoType()==4003)
				{
					((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.global_shared);
				}
				else if(GroupRecommendItemArray[i].getRecoType()==4004)
				{
					((TextView)listViewGroupRecommendItem[i].findViewById(R.id.textView3)).setText(R.string.recoitem_is_reading);
				}	
				//Set associated text
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_assoc_middle)).setText(R.string.recoitem_by);
				/*
				 * 2nd line
				 */
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.tv_itemassoc)).setText(GroupRecommendItemArray[i].getPageLink());
				
				listViewGroupRecommendItem[i].setLongClickable(true);
				listViewGroupRecommendItem[i].setOnLongClickListener(new View.OnLongClickListener() {
		    		
		    		public boolean onLongClick(View v) {
		    			
		                    int index = Integer.parseInt((String)v.getTag());
		                 
		                 	new getAuthorPage()
				 			.execute(
			                    GroupRecommendItemArray[index].getDescription(),
			                    "1");
		                    return true;
		    		 	}
				});
				
			}
			
			// 6001 is a YouTube video, and 6002 is a link preview built from the item's own
			// fields. For both, the plain item name line is blanked.
			if(GroupRecommendItemArray[i].getRecoType()==6001|| GroupRecommendItemArray[i].getRecoType()==6002)
			{
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_item)).setText("");
			
				if(GroupRecommendItemArray[i].getRecoType()==6001)
				{
					 // Requests only the snippet part for the video whose id is the item id.
					 YouTube.Videos.List listVideosRequest = youtube.videos().list("snippet").setId(GroupRecommendItemArray[i].getItemId());
					 listVideosRequest.setKey(apiKey);
					 VideoListResponse listResponse = new VideoListResponse();
					 try{
					 // When the request fails, an empty item list is used instead, so the check
					 // below skips the preview and the row keeps its plain layout.
					 listResponse=listVideosRequest.execute();
					 }
					 catch(Exception ex)
					 {
						 listResponse.setItems(new ArrayList<Video>());
						
					 }
				
					 
					 List<Video> videoList = listResponse.getItems();
					
					 if (videoList.size()>0) {
						 ((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
						 // The preview shows the first result's high thumbnail and title. Tapping
						 // it opens the page link in whatever app handles ACTION_VIEW.
						 View inner = layoutInflater.inflate(R.layout.post_content_homepage, null);
						 ((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(inner);
						 ((NetworkImageView) inner.findViewById(R.id.image_post_set)).setImageUrl(videoList.get(0).getSnippet().getThumbnails().getHigh().getUrl(), mImageLoader);
					
					
				
						TextView titleTextView = (TextView)inner.findViewById(R.id.title);
						TextView urlTextView = (TextView)inner.findViewById(R.id.url);
						TextView descriptionTextView = (TextView)inner.findViewById(R.id.description);
						((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(GroupRecommendItemArray[i].getPageLink());
						((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The URL is taken from the tag set just above, not from the loop
								// variable, because the click comes after the loop has moved on.
								String url = (String) arg0.getTag();
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(url));
								startActivity(i);
								
							}
						});
						titleTextView.setText(videoList.get(0).getSnippet().getTitle());
						urlTextView.setText(GroupRecommendItemArray[i].getPageLink());
						}
				}
				else
				{
					((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
					final View inner = layoutInflater.inflate(R.layout.post_content_homepage, null);
					// The preview is attached only when the page link is non-empty. Otherwise the
					// view is still filled in but never shown.
					if(!GroupRecommendItemArray[i].getPageLink().equals("")) {
					((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(inner);
					}
					((NetworkImageView) inner.findViewById(R.id.image_post_set)).setImageUrl(GroupRecommendItemArray[i].getDescription(), mImageLoader);
				
					TextView titleTextView = (TextView)inner.findViewById(R.id.title);
					TextView urlTextView = (TextView)inner.findViewById(R.id.url);
					TextView descriptionTextView = (TextView)inner.findViewById(R.id.description);
					((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(GroupRecommendItemArray[i].getPageLink());
					((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String url = (String) arg0.getTag();
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							startActivity(i);
							
						}
					});
					titleTextView.setText(GroupRecommendItemArray[i].getItemId());
					urlTextView.setText(GroupRecommendItemArray[i].getPageLink());
					
					descriptionTextView.setText(GroupRecommendItemArray[i].getItemName());
					
				}
			}
			// 7001 is an article. The item name is rendered as markdown into the description view,
			// and the title and URL views are hidden.
			if(GroupRecommendItemArray[i].getRecoType()==7001)
			{
				//Article shown as markdown
				Bypass bypass = new Bypass();
				Bypass.Options bo = new Bypass.Options();
				((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_item)).setText("");
			
			
				((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).removeAllViews();
				final View inner = layoutInflater.inflate(R.layout.post_content_homepage, null);
				((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).addView(inner);
			
				TextView titleTextView = (TextView)inner.findViewById(R.id.title);
				TextView urlTextView = (TextView)inner.findViewById(R.id.url);
				TextView descriptionTextView = (TextView)inner.findViewById(R.id.description);
				((LinearLayout) listViewGroupRecommendItem[i].findViewById(R.id.linearLayout_video)).setTag(GroupRecommendItemArray[i].getPageLink());
				
				titleTextView.setText(GroupRecommendItemArray[i].getItemId());
				urlTextView.setText("");
				
				descriptionTextView.setText(bypass.markdownToSpannable(GroupRecommendItemArray[i].getItemName()));
				
				titleTextView.setVisibility(View.GONE);
				urlTextView.setVisibility(View.GONE);
				
			}
			
			// Turns web addresses in the uploader's message into links and colours them.
			Linkify.addLinks(((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_uploader_message)), Linkify.WEB_URLS);
			((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_uploader_message)).setLinkTextColor(Color.parseColor("#3685B2"));
			
			
			final RelativeLayout dialogRL2;
			dialogRL2 = (RelativeLayout)findViewById(R.id.rl_commentbox);
			
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupRecommendItemArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)dialogRL2.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemArray[i].getComments().length+" Replies");
				((ImageView)dialogRL2.findViewById(R.id.like_button)).setVisibility(View.GONE);
			}
			((TextView)dialogRL2.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendItemArray[i].getComments().length+" Replies");
			
			((ImageView)dialogRL2.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener(){
			
				// Same like flow, applied to the general recommendation at the current value of i.
				@Override
				public void onClick(View v) {
					try{
					 likeUploadedFlag=0;
			    	 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			    	 Boolean isInternetPresent;
			    	 isInternetPresent = cd.isConnectingToInternet();
			    	 if(isInternetPresent)
			    	 {

						 UserFunctions userFunction = new UserFunctions(getApplicationContext());
							if(userFunction.addMessageLike(GroupRecommendItemArray[i].getMessageId(), (String) dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101"))
							{
								Toast.makeText(getBaseContext(), R.string.you_like_this,
										Toast.LENGTH_SHORT).show();
								likeUploadedFlag=1;
							}
							else
							{
								Toast.makeText(getBaseContext(), R.string.you_already_like_this,
									Toast.LENGTH_SHORT).show();
							}
			    	}
					else
					{
						Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
								Toast.LENGTH_SHORT).show();
					}
					}
					catch(Exception e)
					{
						
					}
					
					if(likeUploadedFlag==1)
					{
					 
					 GroupSharedMessageLike[] LikesId = new GroupSharedMessageLike[GroupRecommendItemArray[i].getLikesProfileIds().length+1];
	
					 for(int l=0;l<LikesId.length-1;l++)
					 {
							 LikesId[l]=GroupRecommendItemArray[i].getLikesProfileIds()[l];
					 }
					 
					 LikesId[GroupRecommendItemArray[i].getLikesProfileIds().length]=new GroupSharedMessageLike();
					 
					 LikesId[GroupRecommendItemArray[i].getLikesProfileIds().length].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
					 
					 GroupRecommendItemArray[i].setLikesProfileIds(LikesId);
						
					
					((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupRecommendItemArray[i].getLikesProfileIds().length+" Votes,");
					((TextView)dialogRL2.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendItemArray[i].getComments().length+" Replies");
					
					
					}
				}
				});
			
			((ImageView)dialogRL2.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener(){
				
				// Same comment flow, applied to the general recommendation.
				@Override
				public void onClick(View v) {
					//validate
					if(((EditText)dialogRL2.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
					{
						Toast.makeText(getBaseContext(), R.string.global_enter_comment,
	   						      Toast.LENGTH_SHORT).show();
					}
					else
					{
						ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				    	 Boolean isInternetPresent;
				    	 isInternetPresent = cd.isConnectingToInternet();
				    	 if(isInternetPresent)
				    	 {
							final String CommentStr =  ((EditText)dialogRL2.findViewById(R.id.comment_input_text)).getText().toString();
							((EditText)dialogRL2.findViewById(R.id.comment_input_text)).setText("");
							InputMethodManager imm = (InputMethodManager)getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(((EditText)dialogRL2.findViewById(R.id.comment_input_text)).getWindowToken(), 0); 
								
								GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
								MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
								MessageComment.setCommentThreadId(GroupRecommendItemArray[i].getMessageId());
						
								MessageComment.setComment(CommentStr);
								
								returnedComment = new SharedMessageComment();
								try {
										JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
										MessageComment.setUploaderName((String) dh.getUserDetails().get("name"));
										returnedComment =  gson.fromJson(jObject.toString(), SharedMessageComment.class);
										new addComment().execute(gson.toJson(MessageComment).toString());
										MessageComment.setTime(returnedComment.getTime());
									
								 } 
								 catch(Exception e)
								 {
									 Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,
	    		   						      Toast.LENGTH_SHORT).show();
								 }
						
								 GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[GroupRecommendItemArray[i].getComments().length+1];
								 for(int l=0;l<SharedComments.length-1;l++)
								 {
										 SharedComments[l]=GroupRecommendItemArray[i].getComments()[l];
								 }
								 SharedComments[GroupRecommendItemArray[i].getComments().length]=MessageComment;
								
								 GroupRecommendItemArray[i].setComments(SharedComments);
								
								((TextView)listViewGroupRecommendItem[i].findViewById(R.id.recommend_noofcomments)).setText(GroupRecommendItemArray[i].getComments().length+" Replies");
								
								/*
								 * If it is group the comments are not given to friends
								 */
								if(GroupRecommendItemArray[i].getGroupId().substring(0,3).equals("100"))
								{
									((TextView)dialogRL2.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemArray[i].getComments().length+" Replies");
								}
								else
								{
									((TextView)dialogRL2.findViewById(R.id.likecomment_text)).setText(GroupRecommendItemArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendItemArray[i].getComments().length+" Replies");
								}
								
								 /*
								  * Add new comment to comment layout dynamically
								  */
								 	final RelativeLayout NewComment = (RelativeLayout)layoutInflater
										.inflate(
												R.layout.user_comment, null);
								 	((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText((String)dh.getUserDetails().get("name"));
									
									/*
									 * Format the date and time
									 */
									((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
									((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
									
									
									runOnUiThread(new Runnable() {
						                public void run() {
						                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
											Drawable d = userFunction.getProfileImageJSON((String) dh.getUserDetails().get("consumerAlroraId"));
											((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
											
						    			}
						            });
									
									((LinearLayout)dialogRL2.findViewById(R.id.comments_ll)).addView(NewComment);
								 
				    	 }
				    	 else
								{
									Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
	 		   						      Toast.LENGTH_SHORT).show();
								}
					}
					
				}
				});
			
			/*
			 * Add all comments to comment layout dynamically
			 */			 
			final RelativeLayout Comments[]=new RelativeLayout[GroupRecommendItemArray[i].getComments().length];
			 for(k=0;k<GroupRecommendItemArray[i].getComments().length;k++) 	
						{
				
						Comments[k] = 
							(RelativeLayout)layoutInflater
							.inflate(
									R.layout.user_comment, null);
				
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(GroupRecommendItemArray[i].getComments()[k].getUploaderName());
						
						/*
						 * Format the date and time
						 */
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(GroupRecommendItemArray[i].getComments()[k].getComment());
						
						runOnUiThread(new Runnable() {
			                public void run() {
			                	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
								Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemArray[i].getComments()[k].getCommentatorProfileId());
								((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
								
			    			}
			            });
								
						((LinearLayout)dialogRL2.findViewById(R.id.comments_ll)).addView(Comments[k]);
						}
			

			}

			// Store recommendations. They use the same id prefix rules, restaurant long-click and
			// like/comment wiring as the item-in-store rows.
			GroupRecommendStoreArray = new GroupRecommendStore[jArrayGroupRecommendStore.length()];
			listViewGroupRecommendStore = new RelativeLayout[jArrayGroupRecommendStore.length()];
			for(i=0;i<jArrayGroupRecommendStore.length();i++) 	
			{
			JSONObject e =  jArrayGroupRecommendStore.getJSONObject(i);
			GroupRecommendStoreArray[i]=gson.fromJson(e.toString(), GroupRecommendStore.class);
			
			if(GroupRecommendStoreArray[i].getGroupId().substring(0,3).equals("101"))
			{
				FriendOrGroupFlag=0;
				FriendshipOrGroupId=GroupRecommendStoreArray[i].getGroupId();
				FriendOrGroupName=getGroupName(GroupRecommendStoreArray[i].getGroupId());
			}
			else if(GroupRecommendStoreArray[i].getGroupId().substring(0,3).equals("100"))
			{
				FriendOrGroupFlag=1;
				FriendshipOrGroupId=GroupRecommendStoreArray[i].getGroupId();
				FriendOrGroupName=GroupRecommendStoreArray[i].getUploaderName();
				FriendProfileId=GroupRecommendStoreArray[i].getUploaderProfileId();
			}
			else if(GroupRecommendStoreArray[i].getGroupId().substring(0,3).equals("102"))
			{
				FriendOrGroupFlag=2;
				FriendshipOrGroupId=GroupRecommendStoreArray[i].getGroupId();
				FriendOrGroupName=getChannelName(GroupRecommendStoreArray[i].getGroupId());
			}

			listViewGroupRecommendStore[i] = 
			(RelativeLayout)layoutInflater
				.inflate(
				R.layout.recommendstore, null);

			((TextView)listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_name)).setText(GroupRecommendStoreArray[i].getUploaderName());
			/*
			 * Format the date and time
			 */
			((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendStoreArray[i].getTime()));
			((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_uploader_message)).setText(GroupRecommendStoreArray[i].getMainMessage());
	
			((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_store)).setText(GroupRecommendStoreArray[i].getBusinessName()); //GetName of Business
			
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupRecommendStoreArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_numberoflikes)).setVisibility(View.GONE);
			}
			((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupRecommendStoreArray[i].getLikesProfileIds().length+" Votes,");
			
			
			runOnUiThread(new Runnable() {
                public void run() {
                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
					Drawable d = userFunction.getProfileImageJSON(GroupRecommendStoreArray[i].getUploaderProfileId());
					((ImageView) listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
                
    			}
            });
			
			((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_noofcomments)).setText(GroupRecommendStoreArray[i].getComments().length+" Replies");
						
			listViewGroupRecommendStore[i].setTag(Integer.toString(i));
			
			// Business type "1" opens the restaurant page on long-click.
			if(GroupRecommendStoreArray[i].getBusinessType().equals("1"))
			{
					listViewGroupRecommendStore[i].setLongClickable(true);
					listViewGroupRecommendStore[i].setOnLongClickListener(new View.OnLongClickListener() {
			    		public boolean onLongClick(View v) {
			    			
			                   int index = Integer.parseInt((String)v.getTag());
			                   //List Restaurants
				    		new GetRestaurantPage()
							.execute((GroupRecommendStoreArray[index].getBusinessAlroraId()),
			    										(String) dh.getUserDetails().get("consumerAlroraId"));	
							   
			                   
			                   return true;
			    		 	}
					});
			}
			
			final RelativeLayout dialogRL;
			dialogRL = (RelativeLayout)findViewById(R.id.rl_commentbox);
			
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupRecommendStoreArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupRecommendStoreArray[i].getComments().length+" Replies");
				((ImageView)dialogRL.findViewById(R.id.like_button)).setVisibility(View.GONE);
			}
			((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupRecommendStoreArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendStoreArray[i].getComments().length+" Replies");
			
			((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener(){
			
				// Same like flow, applied to the store recommendation at the current value of i.
				@Override
				public void onClick(View v) {
					try{
					 likeUploadedFlag=0;
			    	 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			    	 Boolean isInternetPresent;
			    	 isInternetPresent = cd.isConnectingToInternet();
			    	 if(isInternetPresent)
			    	 {

						 UserFunctions userFunction = new UserFunctions(getApplicationContext());
							if(userFunction.addMessageLike(GroupRecommendStoreArray[i].getMessageId(), (String) dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101"))
							{
								Toast.makeText(getBaseContext(), R.string.you_like_this,
										Toast.LENGTH_SHORT).show();
								likeUploadedFlag=1;
							}
							else
							{
								Toast.makeText(getBaseContext(), R.string.you_already_like_this,
									Toast.LENGTH_SHORT).show();
							}
			    	}
					else
					{
						Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
								Toast.LENGTH_SHORT).show();
					}
					}
					catch(Exception e)
					{
						
					}
					
					if(likeUploadedFlag==1)
					{
					 
					 GroupSharedMessageLike[] LikesId = new GroupSharedMessageLike[GroupRecommendStoreArray[i].getLikesProfileIds().length+1];
	
					 for(int l=0;l<LikesId.length-1;l++)
					 {
							 LikesId[l]=GroupRecommendStoreArray[i].getLikesProfileIds()[l];
					 }
					 
					 LikesId[GroupRecommendStoreArray[i].getLikesProfileIds().length]=new GroupSharedMessageLike();
					 
					 LikesId[GroupRecommendStoreArray[i].getLikesProfileIds().length].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
					 
					 GroupRecommendStoreArray[i].setLikesProfileIds(LikesId);
						
					
					((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupRecommendStoreArray[i].getLikesProfileIds().length+" Votes,");
					((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupRecommendStoreArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendStoreArray[i].getComments().length+" Replies");
					
					
					}
				}
				});
			
			((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener(){
				
				// Same comment flow, applied to the store recommendation.
				@Override
				public void onClick(View v) {
					//validate
					if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
					{
						Toast.makeText(getBaseContext(), R.string.global_enter_comment,
	   						      Toast.LENGTH_SHORT).show();
					}
					else
					{
						ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				    	 Boolean isInternetPresent;
				    	 isInternetPresent = cd.isConnectingToInternet();
				    	 if(isInternetPresent)
				    	 {
							final String CommentStr =  ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
							((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
							InputMethodManager imm = (InputMethodManager)getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0); 
								
								GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
								MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
								MessageComment.setCommentThreadId(GroupRecommendStoreArray[i].getMessageId());
						
								MessageComment.setComment(CommentStr);
								
								returnedComment = new SharedMessageComment();
								try {
										JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
										MessageComment.setUploaderName((String) dh.getUserDetails().get("name"));
										returnedComment =  gson.fromJson(jObject.toString(), SharedMessageComment.class);
										new addComment().execute(gson.toJson(MessageComment).toString());
										MessageComment.setTime(returnedComment.getTime());
									
								 } 
								 catch(Exception e)
								 {
									 Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,
	    		   						      Toast.LENGTH_SHORT).show();
								 }
						
								 GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[GroupRecommendStoreArray[i].getComments().length+1];
								 for(int l=0;l<SharedComments.length-1;l++)
								 {
										 SharedComments[l]=GroupRecommendStoreArray[i].getComments()[l];
								 }
								 SharedComments[GroupRecommendStoreArray[i].getComments().length]=MessageComment;
								
								 GroupRecommendStoreArray[i].setComments(SharedComments);
								
								((TextView)listViewGroupRecommendStore[i].findViewById(R.id.recommend_noofcomments)).setText(GroupRecommendStoreArray[i].getComments().length+" Replies");
								
								/*
								 * If it is group the comments are not given to friends
								 */
								if(GroupRecommendStoreArray[i].getGroupId().substring(0,3).equals("100"))
								{
									((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupRecommendStoreArray[i].getComments().length+" Replies");
								}
								else
								{
									((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(GroupRecommendStoreArray[i].getLikesProfileIds().length+" Votes, "+GroupRecommendStoreArray[i].getComments().length+" Replies");
								}	
								 
								 /*
								  * Add new comment to comment layout dynamically
								  */
								 	final RelativeLayout NewComment = (RelativeLayout)layoutInflater
										.inflate(
												R.layout.user_comment, null);
								 	((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText((String)dh.getUserDetails().get("name"));
									
									/*
									 * Format the date and time
									 */
									((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
									((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
									
									
									runOnUiThread(new Runnable() {
						                public void run() {
						                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
											Drawable d = userFunction.getProfileImageJSON((String) dh.getUserDetails().get("consumerAlroraId"));
											((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
											
						    			}
						            });
									
									((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
								 
				    	 }
				    	 else
								{
									Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
	 		   						      Toast.LENGTH_SHORT).show();
								}
					}
					
				}
				});
			
			/*
			 * Add all comments to comment layout dynamically
			 */			 
			final RelativeLayout Comments[]=new RelativeLayout[GroupRecommendStoreArray[i].getComments().length];
			 for(k=0;k<GroupRecommendStoreArray[i].getComments().length;k++) 	
						{
				
						Comments[k] = 
							(RelativeLayout)layoutInflater
							.inflate(
									R.layout.user_comment, null);
				
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(GroupRecommendStoreArray[i].getComments()[k].getUploaderName());
						
						/*
						 * Format the date and time
						 */
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendStoreArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(GroupRecommendStoreArray[i].getComments()[k].getComment());
						
						runOnUiThread(new Runnable() {
			                public void run() {
			                	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
								Drawable d = userFunction.getProfileImageJSON(GroupRecommendStoreArray[i].getComments()[k].getCommentatorProfileId());
								((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
								
			    			}
			            });
								
						((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						}
			

			}
			
			// Check-ins. They use the same id prefix rules, restaurant long-click and like/comment
			// wiring as the store rows.
			GroupCheckInBusinessArray = new GroupCheckInBusiness[jArrayGroupCheckIn.length()];
			listViewGroupCheckInBusiness = new RelativeLayout[jArrayGroupCheckIn.length()];
			for(i=0;i<jArrayGroupCheckIn.length();i++) 	
			{
			JSONObject e =  jArrayGroupCheckIn.getJSONObject(i);
			GroupCheckInBusinessArray[i]=gson.fromJson(e.toString(), GroupCheckInBusiness.class);
			
			if(GroupCheckInBusinessArray[i].getGroupId().substring(0,3).equals("101"))
			{
				FriendOrGroupFlag=0;
				FriendshipOrGroupId=GroupCheckInBusinessArray[i].getGroupId();
				FriendOrGroupName=getGroupName(GroupCheckInBusinessArray[i].getGroupId());
			}
			else if(GroupCheckInBusinessArray[i].getGroupId().substring(0,3).equals("100"))
			{
				FriendOrGroupFlag=1;
				FriendshipOrGroupId=GroupCheckInBusinessArray[i].getGroupId();
				FriendOrGroupName=GroupCheckInBusinessArray[i].getUploaderName();
				FriendProfileId=GroupCheckInBusinessArray[i].getUploaderProfileId();
			}
			else if(GroupCheckInBusinessArray[i].getGroupId().substring(0,3).equals("102"))
			{
				FriendOrGroupFlag=2;
				FriendshipOrGroupId=GroupCheckInBusinessArray[i].getGroupId();
				FriendOrGroupName=getChannelName(GroupCheckInBusinessArray[i].getGroupId());
			}
			
			listViewGroupCheckInBusiness[i] = 
			(RelativeLayout)layoutInflater
				.inflate(
				R.layout.checkinbusiness, null);

			((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_name)).setText(GroupCheckInBusinessArray[i].getUploaderName());
			
			/*
			 * Format the date and time
			 */
			((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupCheckInBusinessArray[i].getTime()));
			((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_uploader_message)).setText(GroupCheckInBusinessArray[i].getMainMessage());
			
			((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_store_name)).setText(GroupCheckInBusinessArray[i].getBusinessName()); //GetName of Business
			
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupCheckInBusinessArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_numberoflikes)).setVisibility(View.GONE);
			}
			
			((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupCheckInBusinessArray[i].getLikesProfileIds().length+" Votes,");
			runOnUiThread(new Runnable() {
                public void run() {
                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
					Drawable d = userFunction.getProfileImageJSON(GroupCheckInBusinessArray[i].getUploaderProfileId());
					((ImageView) listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					
    			}
            });
			
								
			((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(GroupCheckInBusinessArray[i].getComments().length+" Replies");
						
			listViewGroupCheckInBusiness[i].setTag(Integer.toString(i));
			
			
			// Business type "1" opens the restaurant page on long-click.
			if(GroupCheckInBusinessArray[i].getBusinessType().equals("1"))
			{
					listViewGroupCheckInBusiness[i].setLongClickable(true);
					listViewGroupCheckInBusiness[i].setOnLongClickListener(new View.OnLongClickListener() {
			    		public boolean onLongClick(View v) {
			    			
			                   int index = Integer.parseInt((String)v.getTag());
			                   //List Restaurants
				    		new GetRestaurantPage()
							.execute((GroupCheckInBusinessArray[index].getBusinessAlroraId()),
			    										(String) dh.getUserDetails().get("consumerAlroraId"));	
							   
			                   
			                   return true;
			    		 	}
					});
			}
			
			final RelativeLayout dialogRL4;
			dialogRL4 = (RelativeLayout)findViewById(R.id.rl_commentbox);
			
			/*
			 * If it is group the likes are not given to friends
			 */
			if(GroupCheckInBusinessArray[i].getGroupId().substring(0,3).equals("100"))
			{
				((TextView)dialogRL4.findViewById(R.id.likecomment_text)).setText(GroupCheckInBusinessArray[i].getComments().length+" Replies");
				((ImageView)dialogRL4.findViewById(R.id.like_button)).setVisibility(View.GONE);
			}
			((TextView)dialogRL4.findViewById(R.id.likecomment_text)).setText(GroupCheckInBusinessArray[i].getLikesProfileIds().length+" Votes, "+GroupCheckInBusinessArray[i].getComments().length+" Replies");
			
			((ImageView)dialogRL4.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener(){
			
				// Same like flow, applied to the check-in at the current value of i.
				@Override
				public void onClick(View v) {
					try{
					 likeUploadedFlag=0;
			    	 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			    	 Boolean isInternetPresent;
			    	 isInternetPresent = cd.isConnectingToInternet();
			    	 if(isInternetPresent)
			    	 {

						 UserFunctions userFunction = new UserFunctions(getApplicationContext());
							if(userFunction.addMessageLike(GroupCheckInBusinessArray[i].getMessageId(), (String) dh.getUserDetails().get("consumerAlroraId")).getString("success").equals("101"))
							{
								Toast.makeText(getBaseContext(), R.string.you_like_this,
										Toast.LENGTH_SHORT).show();
								likeUploadedFlag=1;
							}
							else
							{
								Toast.makeText(getBaseContext(), R.string.you_already_like_this,
										Toast.LENGTH_SHORT).show();
							}
			    	}
					else
					{
						Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
								Toast.LENGTH_SHORT).show();
					}
					}
					catch(Exception e)
					{
						
					}
					
					if(likeUploadedFlag==1)
					{
					 
					 GroupSharedMessageLike[] LikesId = new GroupSharedMessageLike[GroupCheckInBusinessArray[i].getLikesProfileIds().length+1];
	
					 for(int l=0;l<LikesId.length-1;l++)
					 {
							 LikesId[l]=GroupCheckInBusinessArray[i].getLikesProfileIds()[l];
					 }
					 
					 LikesId[GroupCheckInBusinessArray[i].getLikesProfileIds().length]=new GroupSharedMessageLike();
					 
					 LikesId[GroupCheckInBusinessArray[i].getLikesProfileIds().length].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
					 
					 GroupCheckInBusinessArray[i].setLikesProfileIds(LikesId);
						
					
					((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_numberoflikes)).setText(GroupCheckInBusinessArray[i].getLikesProfileIds().length+" Votes,");
					((TextView)dialogRL4.findViewById(R.id.likecomment_text)).setText(GroupCheckInBusinessArray[i].getLikesProfileIds().length+" Votes, "+GroupCheckInBusinessArray[i].getComments().length+" Replies");
					
					
					}
				}
				});
			
			((ImageView)dialogRL4.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener(){
				
				// Same comment flow, applied to the check-in.
				@Override
				public void onClick(View v) {
					//validate
					if(((EditText)dialogRL4.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
					{
						Toast.makeText(getBaseContext(), R.string.global_enter_comment,
	   						      Toast.LENGTH_SHORT).show();
					}
					else
					{
						ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				    	 Boolean isInternetPresent;
				    	 isInternetPresent = cd.isConnectingToInternet();
				    	 if(isInternetPresent)
				    	 {
							final String CommentStr =  ((EditText)dialogRL4.findViewById(R.id.comment_input_text)).getText().toString();
							((EditText)dialogRL4.findViewById(R.id.comment_input_text)).setText("");
							InputMethodManager imm = (InputMethodManager)getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(((EditText)dialogRL4.findViewById(R.id.comment_input_text)).getWindowToken(), 0); 
								
								GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
								MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
								MessageComment.setCommentThreadId(GroupCheckInBusinessArray[i].getMessageId());
						
								MessageComment.setComment(CommentStr);
								
								returnedComment = new SharedMessageComment();
								try {
										JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
										MessageComment.setUploaderName((String) dh.getUserDetails().get("name"));
										returnedComment =  gson.fromJson(jObject.toString(), SharedMessageComment.class);
										new addComment().execute(gson.toJson(MessageComment).toString());
										MessageComment.setTime(returnedComment.getTime());
									
								 } 
								 catch(Exception e)
								 {
									 Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,
	    		   						      Toast.LENGTH_SHORT).show();
								 }
						
								 GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[GroupCheckInBusinessArray[i].getComments().length+1];
								 for(int l=0;l<SharedComments.length-1;l++)
								 {
										 SharedComments[l]=GroupCheckInBusinessArray[i].getComments()[l];
								 }
								 SharedComments[GroupCheckInBusinessArray[i].getComments().length]=MessageComment;
								
								 GroupCheckInBusinessArray[i].setComments(SharedComments);
								
								((TextView)listViewGroupCheckInBusiness[i].findViewById(R.id.recommend_noofcomments)).setText(GroupCheckInBusinessArray[i].getComments().length+" Replies");
								/*
								 * If it is group the comments are not given to friends
								 */
								if(GroupCheckInBusinessArray[i].getGroupId().substring(0,3).equals("100"))
								{
									((TextView)dialogRL4.findViewById(R.id.likecomment_text)).setText(GroupCheckInBusinessArray[i].getComments().length+" Replies");
								}
								else
								{
									((TextView)dialogRL4.findViewById(R.id.likecomment_text)).setText(GroupCheckInBusinessArray[i].getLikesProfileIds().length+" Votes, "+GroupCheckInBusinessArray[i].getComments().length+" Replies");
								}
								 
								 /*
								  * Add new comment to comment layout dynamically
								  */
								 	final RelativeLayout NewComment = (RelativeLayout)layoutInflater
										.inflate(
												R.layout.user_comment, null);
								 	((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText((String)dh.getUserDetails().get("name"));
									
									/*
									 * Format the date and time
									 */
									((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
									((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
									
									
									runOnUiThread(new Runnable() {
						                public void run() {
						                	UserFunctions userFunction = new UserFunctions(getApplicationContext());
											Drawable d = userFunction.getProfileImageJSON((String) dh.getUserDetails().get("consumerAlroraId"));
											((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
											
						    			}
						            });
									
									((LinearLayout)dialogRL4.findViewById(R.id.comments_ll)).addView(NewComment);
								 
				    	 }
				    	 else
								{
									Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
	 		   						      Toast.LENGTH_SHORT).show();
								}
					}
					
				}
				});
			
			/*
			 * Add all comments to comment layout dynamically
			 */			 
			final RelativeLayout Comments[]=new RelativeLayout[GroupCheckInBusinessArray[i].getComments().length];
			 for(k=0;k<GroupCheckInBusinessArray[i].getComments().length;k++) 	
						{
				
						Comments[k] = 
							(RelativeLayout)layoutInflater
							.inflate(
									R.layout.user_comment, null);
				
						((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(GroupCheckInBusinessArray[i].getComments()[k].getUploaderName());
						
						/*
						 * Format the date and time
						 */
						((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(GroupCheckInBusinessArray[i].getComments()[k].getTime()));
						((TextView)Comments[k].findViewById(R.id.user_comment)).setText(GroupCheckInBusinessArray[i].getComments()[k].getComment());
						
						
						runOnUiThread(new Runnable() {
			                public void run() {
			                	final UserFunctions userFunction = new UserFunctions(getApplicationContext());
								Drawable d = userFunction.getProfileImageJSON(GroupCheckInBusinessArray[i].getComments()[k].getCommentatorProfileId());
								((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
								
			    			}
			            });
								
						((LinearLayout)dialogRL4.findViewById(R.id.comments_ll)).addView(Comments[k]);
						}
			

			}
	        
			i=0;
			int noOfUpdates=0;
			// All five arrays are assigned above before this point, so the null checks only matter
			// if that changes. The later loops read .length directly.
			noOfUpdates=GroupSharedMessagesArray==null?0:GroupSharedMessagesArray.length;
			noOfUpdates=noOfUpdates+(GroupRecommendItemInStoreArray==null?0:GroupRecommendItemInStoreArray.length);
			noOfUpdates=noOfUpdates+(GroupRecommendItemArray==null?0:GroupRecommendItemArray.length);
			noOfUpdates=noOfUpdates+(GroupRecommendStoreArray==null?0:GroupRecommendStoreArray.length);
			noOfUpdates=noOfUpdates+(GroupCheckInBusinessArray==null?0:GroupCheckInBusinessArray.length);
			
			/*
			 * Sort updates by time
			 */
			listViewHomePageFeeds=new RelativeLayout[noOfUpdates];
			// Upper bound on time for the current pass. 0 means no bound.
			long tempFlag=0;
			
			// Selection by time, newest first. Each pass picks, across all five categories, the
			// row with the largest last-modified time that is strictly below the previous pick.
			// Example: times 50, 40 and 30 are picked as 50, 40, 30 in passes 0–2. Rows with equal
			// times produce only one pick, and later passes then find nothing and leave an empty
			// wrapper. A time of 0 or less is never picked.
			for(int i=0;i<noOfUpdates;i++)
			{
			timeFlag=0;
			// Each slot is a fresh wrapper holding at most one row. removeAllViews drops an
			// earlier candidate when a newer one below the bound turns up.
			listViewHomePageFeeds[i]=new RelativeLayout(NotificationUpdateGroupPage.this);
			int k;
			
			for(k=0;k<GroupSharedMessagesArray.length;k++)
			{
				if(GroupSharedMessagesArray[k].getLastModifiedTime()>timeFlag)
				{
					if(tempFlag==0||GroupSharedMessagesArray[k].getLastModifiedTime()<tempFlag)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupSharedMessages[k]);
						timeFlag=GroupSharedMessagesArray[k].getLastModifiedTime();
					}
				}
			}
			
			for(k=0;k<GroupRecommendItemInStoreArray.length;k++)
			{
				if(GroupRecommendItemInStoreArray[k].getLastModifiedTime()>timeFlag)
				{
					if(tempFlag==0||GroupRecommendItemInStoreArray[k].getLastModifiedTime()<tempFlag)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupRecommendItemInStore[k]);
						timeFlag=GroupRecommendItemInStoreArray[k].getLastModifiedTime();
					}
				}
			}
			
			for(k=0;k<GroupRecommendItemArray.length;k++)
			{
				if(GroupRecommendItemArray[k].getLastModifiedTime()>timeFlag)
				{
					if(tempFlag==0||GroupRecommendItemArray[k].getLastModifiedTime()<tempFlag)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupRecommendItem[k]);
						timeFlag=GroupRecommendItemArray[k].getLastModifiedTime();
					}
				}
			}
			
			for(k=0;k<GroupRecommendStoreArray.length;k++)
			{
				if(GroupRecommendStoreArray[k].getLastModifiedTime()>timeFlag)
				{
					if(tempFlag==0||GroupRecommendStoreArray[k].getLastModifiedTime()<tempFlag)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupRecommendStore[k]);
						timeFlag=GroupRecommendStoreArray[k].getLastModifiedTime();
					}
				}
			}
			
			for(k=0;k<GroupCheckInBusinessArray.length;k++)
			{
				if(GroupCheckInBusinessArray[k].getLastModifiedTime()>timeFlag)
				{
					if(tempFlag==0||GroupCheckInBusinessArray[k].getLastModifiedTime()<tempFlag)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupCheckInBusiness[k]);
						timeFlag=GroupCheckInBusinessArray[k].getLastModifiedTime();
					}
				}
			}
			
			
			llHomeFeeds.addView(listViewHomePageFeeds[i]);
			// The time just placed becomes the exclusive upper bound for the next pass.
			tempFlag=timeFlag;
			}
			// Requests the next page: group id, page number plus one, 10 items, the original
			// refresh date so paging stays on the same snapshot, and the current response so the
			// task can merge into it.
			LoadMoreButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					 LoadMoreFeeds loadMoreFeedsThread = new LoadMoreFeeds();
					 /*parameters=GroupId, PageNo, ReqItemCount, refreshDate, currentJSON*/
		        	 loadMoreFeedsThread.execute(GroupId, Integer.toString((pageNo+1)), "10", refreshDate, currentFeedsJSON.toString()); 
				}
			});
			// The button is added only when more than 10 rows are present. That count includes the
			// kept rows re-added at the top.
			if(llHomeFeeds.getChildCount()>10)
			{
				llHomeFeeds.addView(LoadMoreButton);
			}

			ll.addView(llHomeFeeds);
			centreLayout.addView(ll);
    			
    			
				
    			// Sets up the "go to page" bar from the last item processed: group page (0),
    			// friend conversation (1) or channel page (2). If no item carried a known prefix,
    			// the flag keeps its earlier value.
    			if(FriendOrGroupFlag==0)
    			{
    				((TextView)findViewById(R.id.tv_gotopage)).setText("Go to Group page");
    				((RelativeLayout)findViewById(R.id.relativeLayout332)).setOnClickListener(new View.OnClickListener() 
    				{
						@Override
						public void onClick(View v) 
						{
							// Opens page 1 with 10 items. The group id is passed both as the id
							// and as the target, together with the name and the member count from
							// the local lookup.
							new getGroupPage()
							.execute(FriendshipOrGroupId ,
											 "1", "10", "101", FriendshipOrGroupId, FriendOrGroupName, getGroupMemberCount(FriendshipOrGroupId));
							
							
						}
					});
    			}
    			else if(FriendOrGroupFlag==1)
    			{
    				((TextView)findViewById(R.id.tv_gotopage)).setText("Go to Conversation");
    				// When the last uploader is the current user, the friend id and name are
    				// replaced with the other party from the local friendship records, so the bar
    				// leads to the other person.
    				if(((String) dh.getUserDetails().get("consumerAlroraId")).equals(FriendProfileId))
    				{
    					FriendProfileId=getFriendId(FriendshipOrGroupId);
    					FriendOrGroupName=getFriendName(FriendshipOrGroupId);
    				}
    				
    				((RelativeLayout)findViewById(R.id.relativeLayout332)).setOnClickListener(new View.OnClickListener() 
    				{
						@Override
						public void onClick(View v) 
						{
				    		   // Opens the friend conversation at page 1, 10 items, using the
				    		   // friend's profile id, name and friendship id.
				    		   new getFriendFeeds()
				 	   				.execute(
				 	   						FriendProfileId ,
				 	   						"1", "10", "101",
				 	   						FriendOrGroupName, FriendshipOrGroupId);
				    		   					}
					});
    				
    				// Shows the friend's picture on the bar.
    				Drawable d = userFunction.getProfileImageJSON(FriendProfileId);
					((ImageView)findViewById(R.id.like_button2)).setImageDrawable(d);
    			}
    			else if(FriendOrGroupFlag==2)//Channel Page 
    			{
    				((TextView)findViewById(R.id.tv_gotopage)).setText("Go to Channel page");
    				((RelativeLayout)findViewById(R.id.relativeLayout332)).setOnClickListener(new View.OnClickListener() 
    				{
						@Override
						public void onClick(View v) 
						{
							//Get Channel Page Task Starts here
						
							new getChannelPage()
					  				.execute(
						                   FriendshipOrGroupId,
						                   "1", "10",
						                   "101",
						                   FriendshipOrGroupId, FriendOrGroupName,"0","1");  
				    			
							
						}
					});
    				
    			}
			} catch (Exception e)
			{
				
			}
			
    }
    
    /**
     * Sends a serialized comment in the background. A null result, either from an exception or
     * from the call itself, shows the "not uploaded" toast after completion.
     */
    private class addComment extends AsyncTask<String, Void, JSONObject>
   	{
   		@Override
            protected void onPreExecute() 
   		{         
            }
   		
   		@Override		
   		protected JSONObject doInBackground(String... args) 
   		{
   			// Stays null if the request throws, which is what makes onPostExecute show the failure
   			// toast.
   			JSONObject json = null;
   		 try{
   					UserFunctions userFunction = new UserFunctions(getApplicationContext());
   					// Cleared before the request and set only when it returns without throwing.
   					commentUploadedFlag=0;
   					json = userFunction.addUserCommentAsync(args[0]);
   					commentUploadedFlag=1;
   					
   			}
   			catch(Exception e)
   			{
   				
   			}
   			 return json; 
   		}
   		
   		@Override
		 protected void onPostExecute(JSONObject json) 
		 {
			 if (json == null) {
					Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_2,
			   						      Toast.LENGTH_SHORT).show();
				}
			
		}
   	}
}
