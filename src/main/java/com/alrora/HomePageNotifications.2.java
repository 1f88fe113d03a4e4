package com.alrora;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.SQLDateTimeFormatter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import alrora.social.group.notifications.GroupCheckInBusiness;
import alrora.social.group.notifications.GroupRecommendItem;
import alrora.social.group.notifications.GroupRecommendItemInStore;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.group.notifications.GroupSharedMessages;
import alrora.social.notifications.CheckInBusiness;
import alrora.social.notifications.RecommendItem;
import alrora.social.notifications.RecommendItemInStore;
import alrora.social.notifications.RecommendStore;
import alrora.social.notifications.ReviewBusiness;
import alrora.social.notifications.SharedMessages;

public class HomePageNotifications extends Fragment {

	UserFunctions userFunction;
	Activity parentActivity;
	LinearLayout centreLayout,ll;
	RelativeLayout[] listViewFriendRequests;
	RelativeLayout[] listViewSharedMessages;
	RelativeLayout[] listViewRecommendItemInStore;
	RelativeLayout[] listViewRecommendItem;
	RelativeLayout[] listViewRecommendStore;
	RelativeLayout[] listViewGroupSharedMessages;
	RelativeLayout[] listViewGroupRecommendItemInStore;
	RelativeLayout[] listViewGroupRecommendItem;
	RelativeLayout[] listViewGroupRecommendStore;
	RelativeLayout[] listViewReviewBusiness;
	RelativeLayout[] listViewCheckInBusiness;
	RelativeLayout[] listViewGroupCheckInBusiness;
	RelativeLayout[] listViewHomePageFeeds;
	
	String[][] FriendRequests;
	String LastNotifiedString;
	Button LoadMoreButton;
	LayoutInflater layoutInflater;
	Gson gson;
	JSONObject currentFeedsJSON;
	int noOfResults,pageNo;
	int i,k;
	long timeFlag;
	String refreshDate;
	DatabaseHandler dh;
	SharedMessages[] SharedMessagesArray;
	RecommendItemInStore[] RecommendItemInStoreArray;
	RecommendItem[] RecommendItemArray;
	RecommendStore[] RecommendStoreArray;
	ReviewBusiness[] ReviewBusinessArray;
	CheckInBusiness[] CheckInBusinessArray;
	GroupSharedMessages[] GroupSharedMessagesArray;
	GroupRecommendItemInStore[] GroupRecommendItemInStoreArray;
	GroupRecommendItem[] GroupRecommendItemArray;
	GroupRecommendStore[] GroupRecommendStoreArray;
	GroupCheckInBusiness[] GroupCheckInBusinessArray;
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;
	LinearLayout llHomeFeeds,ll_main;
	Date lastNotifiedDateObj;
	SQLDateTimeFormatter dateFormatter;
	JSONArray jArraySharedMessages;
	JSONArray jArrayRecommendItemInStore,jArrayRecommendItem,jArrayRecommendStore,jArrayReviewBusiness,jArrayCheckIn;
	JSONArray jArrayGroupSharedMessages,jArrayGroupRecommendItemInStore,jArrayGroupRecommendItem,jArrayGroupRecommendStore,jArrayGroupCheckIn;
	
	/**
	 * Rebuilds the notifications screen from one server response. It fills the friend-request
	 * badge and list, renders every feed type, counts new updates, orders them newest first and
	 * wires paging. Any exception, including a missing key or an unparsable date, is swallowed by
	 * the final catch. The screen is then left as far as it got.
	 */
	public void populateFeeds(final JSONObject jObject) {
		
		gson = new Gson();
		currentFeedsJSON = jObject;
		// Everything is cleared first because this method is called again by the events button.
		// Without the clear, views would be added twice and addView would fail on children that
		// already have a parent.
		llHomeFeeds.removeAllViews();
		ll.removeAllViews();
		centreLayout.removeAllViews();
		// Resets the stored notification count, so opening this screen counts as having seen the
		// notifications.
		dh.resetNotifCount();
		
		// Re-adds the kept views in reverse list order. Element z goes to index size-1-z, so the
		// last list element ends up at the top. The views must be detached first, which the
		// removeAllViews just above ensures.
		for(int z=SharedMessagesArrayListRL.size()-1;z>=0;z--)
		{
			llHomeFeeds.addView(SharedMessagesArrayListRL.get(z),SharedMessagesArrayListRL.size()-1-z);
		}
		
		try {

			noOfResults = jObject.getInt("noOfResults");
			// Each friend request is a string row. The code reads index 2 and index 3 as the two
			// name parts and index 4 as the profile image id, so every row needs at least five
			// entries.
			FriendRequests = gson.fromJson(jObject.getString("FriendRequestsJSON"), String[][].class);
			// The date must match yyyy-MM-dd HH:mm:ss. Otherwise a ParseException aborts the whole
			// method through the outer catch. Every comment time is compared against this value.
			lastNotifiedDateObj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jObject.getString("LastNotifiedDate"));
			LastNotifiedString = jObject.getString("LastNotifiedDate");
			gson = new Gson();
			
			
			layoutInflater = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			SQLDateTimeFormatter dateFormatter = new SQLDateTimeFormatter();
			
			((ImageView) ll_main.findViewById(R.id.restaurant_events_button)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Re-runs the whole rebuild from the stored response, with no new network
					// fetch.
					populateFeeds(currentFeedsJSON);
					
				}
			});
			
			// An empty friend-request array hides the badge. Otherwise the badge shows "+n".
			if(FriendRequests.length == 0)
			{
				((TextView) ll_main.findViewById(R.id.tv_notification_friend_requests)).setVisibility(View.GONE);
			}
			else
			{
				((TextView) ll_main.findViewById(R.id.tv_notification_friend_requests)).setText("+" + Integer.toString(FriendRequests.length));
				((TextView) ll_main.findViewById(R.id.tv_notification_friend_requests)).setVisibility(View.VISIBLE);
			}
			
			((ImageView) ll_main.findViewById(R.id.notification_friend_requests)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					NotificationManager notificationManager = (NotificationManager)parentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
					// Clears the posted system notification with this id once the user opens the
					// friend requests.
					notificationManager.cancel(23425434);
			
					// The centre area is rebuilt on each tap, so repeat taps do not stack the
					// rows.
					centreLayout.removeAllViews();
					listViewFriendRequests = new RelativeLayout[FriendRequests.length];
					
					for (i = 0; i < FriendRequests.length; i++) {
						
						listViewFriendRequests[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfriendrequest, null);
						((TextView) listViewFriendRequests[i].findViewById(R.id.profile_friend_name)).setText(FriendRequests[i][2] + " " + FriendRequests[i][3] + " sent you a friend request");
						((Button) listViewFriendRequests[i].findViewById(R.id.imageView1)).setTag(Integer.toString(i));
						((Button) listViewFriendRequests[i].findViewById(R.id.imageView2)).setTag(Integer.toString(i));
						
						((Button) listViewFriendRequests[i].findViewById(R.id.imageView1)).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View view) {
								new acceptFriendRequest().execute(new String[] {
									(String)view.getTag()
								});
								
							}
						});
						
						((Button) listViewFriendRequests[i].findViewById(R.id.imageView2)).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View view) {
								new rejectFriendRequest().execute(new String[] {
									(String)view.getTag()
								});
								
							}
						});
							
						// The profile image is loaded through runOnUiThread after the row is
						// built. It reads i when the runnable runs, not when it is posted.
						parentActivity.runOnUiThread(new Runnable() {

						    public void run() {
						    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
						    	Drawable d = userFunction.getProfileImageJSON(FriendRequests[i][4]);
						    	((ImageView) listViewFriendRequests[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
						    }
						});
							
						centreLayout.addView(listViewFriendRequests[i]);
					}
			
			       
				}
			});
			
			
			// pageNo comes as a string and is parsed. The next page requested is pageNo+1.
			pageNo = Integer.parseInt(jObject.getString("pageNo"));
			refreshDate = jObject.getString("Date");
			
			NotificationManager nManager = (NotificationManager)parentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears the posted system notification with this id, because the feed updates are now
			// on screen.
			nManager.cancel(23425433);
			
			// Every section key must be present and hold a JSON array string. A missing key throws
			// a JSONException and stops the rebuild.
			jArraySharedMessages = new JSONArray(jObject.getString("getSharedMessagesNewsFeedJSON"));
	        jArrayRecommendItemInStore = new JSONArray(jObject.getString("getRecommendItemInStoreNewsFeedJSON"));
	        jArrayRecommendItem = new JSONArray(jObject.getString("getRecommendItemNewsFeedJSON"));
	        jArrayRecommendStore = new JSONArray(jObject.getString("getRecommendStoreNewsFeedJSON"));
	        jArrayReviewBusiness = new JSONArray(jObject.getString("getReviewBusinessNewsFeedJSON"));
	        jArrayCheckIn = new JSONArray(jObject.getString("getCheckInNewsFeedJSON"));
	        jArrayGroupSharedMessages = new JSONArray(jObject.getString("getGroupSharedMessagesNewsFeedJSON"));
	        jArrayGroupRecommendItemInStore = new JSONArray(jObject.getString("getGroupRecommendItemInStoreNewsFeedJSON"));
	        jArrayGroupRecommendItem = new JSONArray(jObject.getString("getGroupRecommendItemNewsFeedJSON"));
	        jArrayGroupRecommendStore = new JSONArray(jObject.getString("getGroupRecommendStoreNewsFeedJSON"));
	        jArrayGroupCheckIn = new JSONArray(jObject.getString("getGroupCheckInNewsFeedJSON"));
	        
	        // The model array and the view array are sized alike, so index i links an entry to its
	        // row in the selection loop.
	        SharedMessagesArray = new SharedMessages[jArraySharedMessages.length()];
	        listViewSharedMessages = new RelativeLayout[jArraySharedMessages.length()];
	        
	        String Notification;
	        
	        for (i = 0; i < jArraySharedMessages.length(); i++) {
	        	JSONObject e = jArraySharedMessages.getJSONObject(i);
	        	SharedMessagesArray[i] = gson.fromJson(e.toString(),SharedMessages.class);
	        					
	        	listViewSharedMessages[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
	        					
	        	Notification = "";
	        	int noOfNonUserComments = 0,counter = 0;
	        		
	        	// First pass over the comments: counts the qualifying comments so the second pass
	        	// knows which name is last. A comment qualifies when its author is not the current
	        	// user, it is newer than lastNotifiedDateObj, and isSharedMessageMultipleComment
	        	// accepts it.
	        	for(int j = 0;j<SharedMessagesArray[i].getComments().length;j++)
	        	{
	        		Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
	        		if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        			&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(),j))
	        		noOfNonUserComments++;
	        		
	        	}
	        				
	        	// Second pass: builds the text from the qualifying commenters in array order.
	        	// Worked results: one comment gives "A commented on your message ". Two give "A
	        	// and B commented on ... message ". Three give "A, B  and 1 others commented on
	        	// ... message ". Five give "A, B,  and 3 others commented on ... message ". The
	        	// third qualifying name is never printed; the break at 246 replaces it and the
	        	// rest with the count.
	        	for(int j = 0;j<SharedMessagesArray[i].getComments().length;j++)
	        	{
	        		Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
	        		if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        			&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(),j))
	        		{
	        			counter++;
	        			// counter == 3 is checked first, so from three commenters upward the
	        			// sentence always ends with " and n-2 others" and the loop stops.
	        			if(counter == 3)
	        			{
	        				// "your " is used when the current user uploaded the entry. Otherwise
	        				// the uploader's name plus "'s " is used.
	        				Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (SharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(SharedMessagesArray[i].getUploaderName().concat("'s ")))  + "message ";
	        				break;
	        			}
	        					
	        			else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
	        			{
	        				Notification += " and " + SharedMessagesArray[i].getComments()[j].getUploaderName() + " commented on " + (SharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(SharedMessagesArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
	        			}
	        			else if(noOfNonUserComments == 1)
	        			{
	        				Notification += SharedMessagesArray[i].getComments()[j].getUploaderName() + " commented on " + (SharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(SharedMessagesArray[i].getUploaderName().concat("'s ")))  + "message ";	
	        			}	
	        			else if(counter == noOfNonUserComments-1)
	        			{
	        				Notification += SharedMessagesArray[i].getComments()[j].getUploaderName() + " ";
	        			}
	        			else
	        			{
	        				Notification += SharedMessagesArray[i].getComments()[j].getUploaderName() + ", ";
	        			}
	        		}
	        				
	        	}
	        	// Fallback when no comment qualified, for example when every new comment came from
	        	// the current user or all are older than the last notification.
	        	if(Notification.equals(""))
	        	{
	        		Notification = "New comments on " + SharedMessagesArray[i].getUploaderName() + "'s message";
	        	}
	        					
	        	((TextView) listViewSharedMessages[i].findViewById(R.id.profile_friend_name)).setText(Notification);
	        				
	        	// Sets the avatar from the first qualifying commenter, or from the uploader when
	        	// the entry has no comments at all. An entry with comments of which none qualify
	        	// keeps the layout's default image. A parse failure here only skips the avatar.
	        	parentActivity.runOnUiThread(new Runnable() {

	        		public void run() {
	        			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
	        			try{
	        				for(int j = 0;j<SharedMessagesArray[i].getComments().length;j++)
	        				{
	        					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
	        					if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(),j))	        					{
	        						Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getComments()[j].getCommentatorProfileId());
	        						((ImageView) listViewSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
	        						break;
	        					}
	        				}
	        			
	        				if(SharedMessagesArray[i].getComments().length == 0)
	        				{
	        					Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getUploaderProfileId());
	        					((ImageView) listViewSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
	        				}
	        					
	        					

	        			}catch(ParseException e){

	        			}
	        		}
	        	});
	        			
	        			
	        	((TextView) listViewSharedMessages[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(SharedMessagesArray[i].getTime()));
	    		// The tag holds a one-entry payload shaped like the feed JSON: this entry's
	    		// section carries the serialized object and every other section is an empty list.
	    		// The click handler hands the tag string to RenderNewsFeedNotification.
	    		listViewSharedMessages[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[" + gson.toJson(SharedMessagesArray[i]) + "]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
	        			
	        	// The view's own tag is read at click time, so each row opens its own entry
	        	// without capturing the loop index.
	        	listViewSharedMessages[i].setOnClickListener(new OnClickListener() {
	        		
	        		@Override
	        		public void onClick(View arg0) {
	        			new RenderNewsFeedNotification().execute(new String[] {
	        					(String)arg0.getTag()
	        			});
	        			
	        		}
	        	});
	        }
	        
	        RecommendItemInStoreArray = new RecommendItemInStore[jArrayRecommendItemInStore.length()];
	        listViewRecommendItemInStore = new RelativeLayout[jArrayRecommendItemInStore.length()];
	        
	        for (i = 0; i < jArrayRecommendItemInStore.length(); i++) {
				JSONObject e = jArrayRecommendItemInStore.getJSONObject(i);
				RecommendItemInStoreArray[i] = gson.fromJson(e.toString(),RecommendItemInStore.class);
								
				listViewRecommendItemInStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<RecommendItemInStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
					if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<RecommendItemInStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
					if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (RecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendItemInStoreArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (RecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendItemInStoreArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (RecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendItemInStoreArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + RecommendItemInStoreArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<RecommendItemInStoreArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
								if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(RecommendItemInStoreArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getUploaderProfileId());
								((ImageView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewRecommendItemInStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemInStoreArray[i].getTime()));
				listViewRecommendItemInStore[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[" + gson.toJson(RecommendItemInStoreArray[i]) + "]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
							
				listViewRecommendItemInStore[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						new RenderNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        			
	        }
	        
	        RecommendItemArray = new RecommendItem[jArrayRecommendItem.length()];
	        listViewRecommendItem = new RelativeLayout[jArrayRecommendItem.length()];
	        
	        for (i = 0; i < jArrayRecommendItem.length(); i++) {
				JSONObject e = jArrayRecommendItem.getJSONObject(i);
				RecommendItemArray[i] = gson.fromJson(e.toString(),RecommendItem.class);
								
				listViewRecommendItem[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<RecommendItemArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
					if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<RecommendItemArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
					if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (RecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendItemArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + RecommendItemArray[i].getComments()[j].getUploaderName() + " commented on " + (RecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendItemArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += RecommendItemArray[i].getComments()[j].getUploaderName() + " commented on " + (RecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendItemArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += RecommendItemArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += RecommendItemArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + RecommendItemArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewRecommendItem[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<RecommendItemArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
								if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(RecommendItemArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getUploaderProfileId());
								((ImageView) listViewRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
					   	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewRecommendItem[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemArray[i].getTime()));
				listViewRecommendItem[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[" + gson.toJson(RecommendItemArray[i]) + "]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
							
				listViewRecommendItem[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        RecommendStoreArray = new RecommendStore[jArrayRecommendStore.length()];
	        listViewRecommendStore = new RelativeLayout[jArrayRecommendStore.length()];
	        
	        for (i = 0; i < jArrayRecommendStore.length(); i++) {
				JSONObject e = jArrayRecommendStore.getJSONObject(i);
				RecommendStoreArray[i] = gson.fromJson(e.toString(),RecommendStore.class);
								
				listViewRecommendStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<RecommendStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
					if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<RecommendStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
					if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (RecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendStoreArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + RecommendStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (RecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendStoreArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += RecommendStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (RecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(RecommendStoreArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += RecommendStoreArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += RecommendStoreArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + RecommendStoreArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewRecommendStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<RecommendStoreArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
								if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(RecommendStoreArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getUploaderProfileId());
								((ImageView) listViewRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewRecommendStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(RecommendStoreArray[i].getTime()));
				listViewRecommendStore[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[" + gson.toJson(RecommendStoreArray[i]) + "]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
							
				listViewRecommendStore[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        ReviewBusinessArray = new ReviewBusiness[jArrayReviewBusiness.length()];
	        listViewReviewBusiness = new RelativeLayout[jArrayReviewBusiness.length()];
	        
	        for (i = 0; i < jArrayReviewBusiness.length(); i++) {
				JSONObject e = jArrayReviewBusiness.getJSONObject(i);
				ReviewBusinessArray[i] = gson.fromJson(e.toString(),ReviewBusiness.class);
								
				listViewReviewBusiness[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<ReviewBusinessArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
					if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<ReviewBusinessArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
					if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (ReviewBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(ReviewBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + ReviewBusinessArray[i].getComments()[j].getUploaderName() + " commented on " + (ReviewBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(ReviewBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += ReviewBusinessArray[i].getComments()[j].getUploaderName() + " commented on " + (ReviewBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(ReviewBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += ReviewBusinessArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += ReviewBusinessArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + ReviewBusinessArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<ReviewBusinessArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
								if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(ReviewBusinessArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getUploaderProfileId());
								((ImageView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewReviewBusiness[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(ReviewBusinessArray[i].getTime()));
				listViewReviewBusiness[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[" + gson.toJson(ReviewBusinessArray[i]) + "]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
							
				listViewReviewBusiness[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        CheckInBusinessArray = new CheckInBusiness[jArrayCheckIn.length()];
	        listViewCheckInBusiness = new RelativeLayout[jArrayCheckIn.length()];
	        
	        for (i = 0; i < jArrayCheckIn.length(); i++) {
				JSONObject e = jArrayCheckIn.getJSONObject(i);
				CheckInBusinessArray[i] = gson.fromJson(e.toString(),CheckInBusiness.class);
								
				listViewCheckInBusiness[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<CheckInBusinessArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
					if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<CheckInBusinessArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
					if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (CheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(CheckInBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + CheckInBusinessArray[i].getComments()[j].getUploaderName() + " commented on " + (CheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(CheckInBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += CheckInBusinessArray[i].getComments()[j].getUploaderName() + " commented on " + (CheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(CheckInBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += CheckInBusinessArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += CheckInBusinessArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + CheckInBusinessArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<CheckInBusinessArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
								if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(CheckInBusinessArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getUploaderProfileId());
								((ImageView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewCheckInBusiness[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(CheckInBusinessArray[i].getTime()));
				listViewCheckInBusiness[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[" + gson.toJson(CheckInBusinessArray[i]) + "]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
							
				listViewCheckInBusiness[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        GroupSharedMessagesArray = new GroupSharedMessages[jArrayGroupSharedMessages.length()];
	        listViewGroupSharedMessages = new RelativeLayout[jArrayGroupSharedMessages.length()];
	        
	        for (i = 0; i < jArrayGroupSharedMessages.length(); i++) {
				JSONObject e = jArrayGroupSharedMessages.getJSONObject(i);
				GroupSharedMessagesArray[i] = gson.fromJson(e.toString(),GroupSharedMessages.class);
								
				listViewGroupSharedMessages[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<GroupSharedMessagesArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
					if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<GroupSharedMessagesArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
					if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupSharedMessagesArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupSharedMessagesArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupSharedMessagesArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}				
				}
				// For a group entry with no comments posted by someone else, this "just posted"
				// text replaces the comment sentence. It runs before the empty-text fallback
				// below.
				if(GroupSharedMessagesArray[i].getComments().length == 0 && !GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")))
				{
					Notification = GroupSharedMessagesArray[i].getUploaderName() + " just posted a message";
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + GroupSharedMessagesArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<GroupSharedMessagesArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
								if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(GroupSharedMessagesArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(GroupSharedMessagesArray[i].getUploaderProfileId());
								((ImageView) listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewGroupSharedMessages[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupSharedMessagesArray[i].getTime()));
				
				// substring(0,3) throws when the group id is shorter than three characters. The
				// catch at the end of the method then ends the whole rebuild. Ids starting with
				// "100" are labelled "Conversation"; all other ids get the group icon instead.
				if(GroupSharedMessagesArray[i].getGroupId().substring(0,3).equals("100"))
				{
					((TextView) listViewGroupSharedMessages[i].findViewById(R.id.groupname)).setText("Conversation");
				}
				else
				{
					((ImageView) listViewGroupSharedMessages[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				}
				
				// Group entries use the group section keys, and the click goes to
				// RenderGroupNewsFeedNotification rather than the personal renderer.
				listViewGroupSharedMessages[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[" + gson.toJson(GroupSharedMessagesArray[i]) + "]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
							
				listViewGroupSharedMessages[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderGroupNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        GroupRecommendItemInStoreArray = new GroupRecommendItemInStore[jArrayGroupRecommendItemInStore.length()];
	        listViewGroupRecommendItemInStore = new RelativeLayout[jArrayGroupRecommendItemInStore.length()];
	        
	        for (i = 0; i < jArrayGroupRecommendItemInStore.length(); i++) {
				JSONObject e = jArrayGroupRecommendItemInStore.getJSONObject(i);
				GroupRecommendItemInStoreArray[i] = gson.fromJson(e.toString(),GroupRecommendItemInStore.class);
								
				listViewGroupRecommendItemInStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<GroupRecommendItemInStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
					if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<GroupRecommendItemInStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
					if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendItemInStoreArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendItemInStoreArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendItemInStoreArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}				
				}
				if(GroupRecommendItemInStoreArray[i].getComments().length == 0 && !GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")))
				{
					// Items in a group with no comments and posted by someone else read "just
					// shared an item".
					Notification = GroupRecommendItemInStoreArray[i].getUploaderName() + " just shared an item";
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + GroupRecommendItemInStoreArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<GroupRecommendItemInStoreArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
								if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(GroupRecommendItemInStoreArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemInStoreArray[i].getUploaderProfileId());
								((ImageView) listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewGroupRecommendItemInStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemInStoreArray[i].getTime()));
				
				if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0,3).equals("100"))
				{
					((TextView) listViewGroupRecommendItemInStore[i].findViewById(R.id.groupname)).setText("Conversation");
				}
				else
				{
					((ImageView) listViewGroupRecommendItemInStore[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				}
				
				listViewGroupRecommendItemInStore[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[" + gson.toJson(GroupRecommendItemInStoreArray[i]) + "]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
							
				listViewGroupRecommendItemInStore[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderGroupNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        GroupRecommendItemArray = new GroupRecommendItem[jArrayGroupRecommendItem.length()];
	        listViewGroupRecommendItem = new RelativeLayout[jArrayGroupRecommendItem.length()];
	        
	        for (i = 0; i < jArrayGroupRecommendItem.length(); i++) {
				JSONObject e = jArrayGroupRecommendItem.getJSONObject(i);
				GroupRecommendItemArray[i] = gson.fromJson(e.toString(),GroupRecommendItem.class);
								
				listViewGroupRecommendItem[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<GroupRecommendItemArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
					if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<GroupRecommendItemArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
					if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendItemArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + GroupRecommendItemArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendItemArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += GroupRecommendItemArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendItemArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += GroupRecommendItemArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += GroupRecommendItemArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}				
				}
				if(GroupRecommendItemArray[i].getComments().length == 0 && !GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")))
				{
					Notification = GroupRecommendItemArray[i].getUploaderName() + " just shared an item";
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + GroupRecommendItemArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<GroupRecommendItemArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
								if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(GroupRecommendItemArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemArray[i].getUploaderProfileId());
								((ImageView) listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewGroupRecommendItem[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemArray[i].getTime()));
				
				if(GroupRecommendItemArray[i].getGroupId().substring(0,3).equals("100"))
				{
					((TextView) listViewGroupRecommendItem[i].findViewById(R.id.groupname)).setText("Conversation");
				}
				else
				{
					((ImageView) listViewGroupRecommendItem[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				}
				
				listViewGroupRecommendItem[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[" + gson.toJson(GroupRecommendItemArray[i]) + "]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
							
				listViewGroupRecommendItem[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderGroupNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        GroupRecommendStoreArray = new GroupRecommendStore[jArrayGroupRecommendStore.length()];
	        listViewGroupRecommendStore = new RelativeLayout[jArrayGroupRecommendStore.length()];
	        
	        for (i = 0; i < jArrayGroupRecommendStore.length(); i++) {
				JSONObject e = jArrayGroupRecommendStore.getJSONObject(i);
				GroupRecommendStoreArray[i] = gson.fromJson(e.toString(),GroupRecommendStore.class);
								
				listViewGroupRecommendStore[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<GroupRecommendStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
					if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<GroupRecommendStoreArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
					if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendStoreArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendStoreArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupRecommendStoreArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}				
				}
				if(GroupRecommendStoreArray[i].getComments().length == 0 && !GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")))
				{
					Notification = GroupRecommendStoreArray[i].getUploaderName() + " just posted a message";
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + GroupRecommendStoreArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<GroupRecommendStoreArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
								if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(GroupRecommendStoreArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(GroupRecommendStoreArray[i].getUploaderProfileId());
								((ImageView) listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewGroupRecommendStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendStoreArray[i].getTime()));
				
				if(GroupRecommendStoreArray[i].getGroupId().substring(0,3).equals("100"))
				{
					((TextView) listViewGroupRecommendStore[i].findViewById(R.id.groupname)).setText("Conversation");
				}
				else
				{
					((ImageView) listViewGroupRecommendStore[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				}
				
				listViewGroupRecommendStore[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[" + gson.toJson(GroupRecommendStoreArray[i]) + "]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
							
				listViewGroupRecommendStore[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderGroupNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	       
	        GroupCheckInBusinessArray = new GroupCheckInBusiness[jArrayGroupCheckIn.length()];
	        listViewGroupCheckInBusiness = new RelativeLayout[jArrayGroupCheckIn.length()];
	        
	        for (i = 0; i < jArrayGroupCheckIn.length(); i++) {
				JSONObject e = jArrayGroupCheckIn.getJSONObject(i);
				GroupCheckInBusinessArray[i] = gson.fromJson(e.toString(),GroupCheckInBusiness.class);
								
				listViewGroupCheckInBusiness[i] = (RelativeLayout) layoutInflater.inflate(R.layout.notificationfeedslayout, null);
								
				Notification = "";
				int noOfNonUserComments = 0,counter = 0;
					
				for(int j = 0;j<GroupCheckInBusinessArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
					if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(),j))
					noOfNonUserComments++;
					
				}
							
				for(int j = 0;j<GroupCheckInBusinessArray[i].getComments().length;j++)
				{
					Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
					if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
						&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(),j))
					{
						counter++;
						if(counter == 3)
						{
							Notification += " and " + Integer.toString(noOfNonUserComments-2) + " others commented on " + (GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupCheckInBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";
							break;
						}
								
						else if(counter == noOfNonUserComments && noOfNonUserComments != 1)
						{
							Notification += " and " + GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupCheckInBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";		        					
						}
						else if(noOfNonUserComments == 1)
						{
							Notification += GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + " commented on " + (GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))?"your ":(GroupCheckInBusinessArray[i].getUploaderName().concat("'s ")))  + "message ";	
						}	
						else if(counter == noOfNonUserComments-1)
						{
							Notification += GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + " ";
						}
						else
						{
							Notification += GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + ", ";
						}
					}				
				}
				if(GroupCheckInBusinessArray[i].getComments().length == 0 && !GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")))
				{
					// Check-ins in a group with no comments and posted by someone else name the
					// business they were made at.
					Notification = GroupCheckInBusinessArray[i].getUploaderName() + " just checked into " + GroupCheckInBusinessArray[i].getBusinessName();
				}
				if(Notification.equals(""))
				{
					Notification = "New comments on " + GroupCheckInBusinessArray[i].getUploaderName() + "'s message";
				}
							
				((TextView) listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_name)).setText(Notification);
							
				parentActivity.runOnUiThread(new Runnable() {

				    public void run() {
				    	UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    	try{
				    		for(int j = 0;j<GroupCheckInBusinessArray[i].getComments().length;j++)
							{
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
								if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(),j))				    					
								{
									Drawable d = userFunction.getProfileImageJSON(GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId());
									((ImageView) listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
									break;
								}
							}
				    	
				    		if(GroupCheckInBusinessArray[i].getComments().length == 0)
							{
								Drawable d = userFunction.getProfileImageJSON(GroupCheckInBusinessArray[i].getUploaderProfileId());
								((ImageView) listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);	        							    			
							}
								
								

				    	}catch(ParseException e){

				    	}
				    }
				});
							
							
				((TextView) listViewGroupCheckInBusiness[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupCheckInBusinessArray[i].getTime()));
				
				if(GroupCheckInBusinessArray[i].getGroupId().substring(0,3).equals("100"))
				{
					((TextView) listViewGroupCheckInBusiness[i].findViewById(R.id.groupname)).setText("Conversation");
				}
				else
				{
					((ImageView) listViewGroupCheckInBusiness[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				}
				
				listViewGroupCheckInBusiness[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[" + gson.toJson(GroupCheckInBusinessArray[i]) + "]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
							
				listViewGroupCheckInBusiness[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						new RenderGroupNewsFeedNotification().execute(new String[] {
								(String)arg0.getTag()
						});
						
					}
				});
	        }
	        
	        
	        // Counts the entries the badge should report. Personal types count when they have a
	        // qualifying comment. Group types also count a post by someone else that is newer than
	        // lastNotifiedDateObj.
	        int noOfUpdates = 0;
	        
	        // The arrays were allocated just above, so these null branches are never taken here.
	        // The count comes from the loops in the else parts.
	        if(SharedMessagesArray == null)
	        	noOfUpdates = 0;
	        else
	        {
	        	for (i = 0; i < jArraySharedMessages.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<SharedMessagesArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
	        			if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		if(noOfNonUserComments > 0)
	        			noOfUpdates++;        			
	        	}	        	
	        }
	        
	        if(RecommendItemInStoreArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayRecommendItemInStore.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<RecommendItemInStoreArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
	        			if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		if(noOfNonUserComments > 0)
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(RecommendItemArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayRecommendItem.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<RecommendItemArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
	        			if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		if(noOfNonUserComments > 0)
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(RecommendStoreArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayRecommendStore.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<RecommendStoreArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
	        			if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		if(noOfNonUserComments > 0)
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(ReviewBusinessArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayReviewBusiness.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<ReviewBusinessArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
	        			if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		if(noOfNonUserComments > 0)
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(CheckInBusinessArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayCheckIn.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<CheckInBusinessArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
	        			if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		if(noOfNonUserComments > 0)
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(GroupSharedMessagesArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayGroupSharedMessages.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupSharedMessagesArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
	        			if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
	        		Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getTime());
	        		
	        		
	        		// A group post counts either for new comments from others or because someone
	        		// else posted it after the last notification time.
	        		if(noOfNonUserComments > 0 || (!GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
        					&&  MessDate.after(lastNotifiedDateObj)))
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(GroupRecommendItemInStoreArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayGroupRecommendItemInStore.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupRecommendItemInStoreArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
	        			if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
	        		Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getTime());
	        		if(noOfNonUserComments > 0 || (!GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  MessDate.after(lastNotifiedDateObj)))
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(GroupRecommendItemArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayGroupRecommendItem.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupRecommendItemArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
	        			if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getTime());
	        		if(noOfNonUserComments > 0 || (!GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        				&&  MessDate.after(lastNotifiedDateObj)))
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        if(GroupRecommendStoreArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayGroupRecommendStore.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupRecommendStoreArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
	        			if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getTime());
	        		if(noOfNonUserComments > 0 || (!GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        				&&  MessDate.after(lastNotifiedDateObj)))
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        
	        if(GroupCheckInBusinessArray == null)
	        	noOfUpdates = noOfUpdates;
	        else
	        {
	        	for (i = 0; i < jArrayGroupCheckIn.length(); i++) {
	        		int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupCheckInBusinessArray[i].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
	        			if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getTime());
	        		if(noOfNonUserComments > 0 || (!GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        				&&  MessDate.after(lastNotifiedDateObj)))
	        			noOfUpdates++;
	        					
	        	}	        	
	        }
	        
	        
	        long tempFlag = 0;
	        
	        // One wrapper is allocated per counted update. The selection loop below fills exactly
	        // noOfUpdates slots, whatever the candidates turn out to be.
	        listViewHomePageFeeds = new RelativeLayout[noOfUpdates]; 
	        
	        // The badge is hidden when there is nothing new, and otherwise shows "+n", for example
	        // "+4".
	        if(noOfUpdates == 0)
	        {
	        	((TextView) ll_main.findViewById(R.id.tv_restaurant_events_button)).setVisibility(View.GONE);
	        }
	        else
	        {
	        	((TextView) ll_main.findViewById(R.id.tv_restaurant_events_button)).setText("+" + noOfUpdates);
				((TextView) ll_main.findViewById(R.id.tv_restaurant_events_button)).setVisibility(View.VISIBLE);
	        }
	        
			// each slot takes the newest update that is older than the one placed before it
			for(int i = 0;i<noOfUpdates;i++)
			{
				// timeFlag is reset for each slot so the running maximum starts over. If no entry
				// qualifies, it stays 0 and the slot's container is added empty.
				timeFlag = 0;
				
				
				// Each slot gets its own wrapper layout. The chosen feed view is swapped into it
				// with removeAllViews/addView whenever a better candidate turns up later in the
				// scan.
				listViewHomePageFeeds[i] = new RelativeLayout(parentActivity);
				
				
				for(int k = 0;k<SharedMessagesArray.length;k++)
				{	
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<SharedMessagesArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[k].getComments()[j].getTime());
	        			if(!SharedMessagesArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
					
	        		// Personal feed types qualify only when they have at least one counted comment
	        		// from someone else. The comment must be newer than lastNotifiedDateObj and
	        		// pass isSharedMessageMultipleComment.
	        		if(SharedMessagesArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || SharedMessagesArray[k].getLastModifiedTime() < tempFlag) && noOfNonUserComments > 0)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewSharedMessages[k]);
						timeFlag = SharedMessagesArray[k].getLastModifiedTime();
					}
						
				}


				for(int k = 0;k<RecommendItemInStoreArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<RecommendItemInStoreArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[k].getComments()[j].getTime());
	        			if(!RecommendItemInStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemInStoreArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
					if(RecommendItemInStoreArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || RecommendItemInStoreArray[k].getLastModifiedTime() < tempFlag) && noOfNonUserComments > 0)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewRecommendItemInStore[k]);
						timeFlag = RecommendItemInStoreArray[k].getLastModifiedTime();
					}
				}				
				
				for(int k = 0;k<RecommendItemArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<RecommendItemArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[k].getComments()[j].getTime());
	        			if(!RecommendItemArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
					
					if(RecommendItemArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || RecommendItemArray[k].getLastModifiedTime() < tempFlag) && noOfNonUserComments > 0)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewRecommendItem[k]);
						timeFlag = RecommendItemArray[k].getLastModifiedTime();						
					}

				}	
				
				for(int k = 0;k<RecommendStoreArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<RecommendStoreArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[k].getComments()[j].getTime());
	        			if(!RecommendStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
	        		if(RecommendStoreArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || RecommendStoreArray[k].getLastModifiedTime() < tempFlag) && noOfNonUserComments > 0)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewRecommendStore[k]);
						timeFlag = RecommendStoreArray[k].getLastModifiedTime();						
					}

				}	
				
				for(int k = 0;k<ReviewBusinessArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<ReviewBusinessArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[k].getComments()[j].getTime());
	        			if(!ReviewBusinessArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(ReviewBusinessArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
					if(ReviewBusinessArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || ReviewBusinessArray[k].getLastModifiedTime() < tempFlag) && noOfNonUserComments > 0)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewReviewBusiness[k]);
						timeFlag = ReviewBusinessArray[k].getLastModifiedTime();						
					}
				}	
				
				for(int k = 0;k<CheckInBusinessArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<CheckInBusinessArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[k].getComments()[j].getTime());
	        			if(!CheckInBusinessArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(CheckInBusinessArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
					if(CheckInBusinessArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || CheckInBusinessArray[k].getLastModifiedTime() < tempFlag) && noOfNonUserComments > 0)
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewCheckInBusiness[k]);
						timeFlag = CheckInBusinessArray[k].getLastModifiedTime();						
					}

				}
				
				for(int k = 0;k<GroupSharedMessagesArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupSharedMessagesArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[k].getComments()[j].getTime());
	        			if(!GroupSharedMessagesArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
	        		// Group feed types use a wider test than the personal ones. An entry qualifies
	        		// if the current user did not upload it, or if it has counted comments. Unlike
	        		// the count at 1596, this test does not compare the post time with
	        		// lastNotifiedDateObj.
	        		if(GroupSharedMessagesArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || GroupSharedMessagesArray[k].getLastModifiedTime() < tempFlag) && (!GroupSharedMessagesArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0))
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupSharedMessages[k]);
						timeFlag = GroupSharedMessagesArray[k].getLastModifiedTime();						
					}
				}

				for(int k = 0;k<GroupRecommendItemInStoreArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupRecommendItemInStoreArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[k].getComments()[j].getTime());
	        			if(!GroupRecommendItemInStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
					if(GroupRecommendItemInStoreArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || GroupRecommendItemInStoreArray[k].getLastModifiedTime() < tempFlag) && (!GroupRecommendItemInStoreArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0))
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupRecommendItemInStore[k]);
						timeFlag = GroupRecommendItemInStoreArray[k].getLastModifiedTime();						
					}			
				}
				
				for(int k = 0;k<GroupRecommendItemArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupRecommendItemArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[k].getComments()[j].getTime());
	        			if(!GroupRecommendItemArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}					
	        		
					if(GroupRecommendItemArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || GroupRecommendItemArray[k].getLastModifiedTime() < tempFlag) && (!GroupRecommendItemArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0))
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupRecommendItem[k]);
						timeFlag = GroupRecommendItemArray[k].getLastModifiedTime();						
					}
				}
				
				for(int k = 0;k<GroupRecommendStoreArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupRecommendStoreArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[k].getComments()[j].getTime());
	        			if(!GroupRecommendStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
	        		if(GroupRecommendStoreArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || GroupRecommendStoreArray[k].getLastModifiedTime() < tempFlag) && (!GroupRecommendStoreArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0))
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupRecommendStore[k]);
						timeFlag = GroupRecommendStoreArray[k].getLastModifiedTime();						
					}
				}
				
				for(int k = 0;k<GroupCheckInBusinessArray.length;k++)
				{
					int noOfNonUserComments = 0;
	        		
	        		for(int j = 0;j<GroupCheckInBusinessArray[k].getComments().length;j++)
	        		{
	        			Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[k].getComments()[j].getTime());
	        			if(!GroupCheckInBusinessArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) 
	        					&&  CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[k].getComments(),j))
	        				noOfNonUserComments++;
	        					
	        		}
	        		
					if(GroupCheckInBusinessArray[k].getLastModifiedTime() > timeFlag &&  (tempFlag == 0 || GroupCheckInBusinessArray[k].getLastModifiedTime() < tempFlag) && (!GroupCheckInBusinessArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0) )
					{
						listViewHomePageFeeds[i].removeAllViews();
						listViewHomePageFeeds[i].addView(listViewGroupCheckInBusiness[k]);
						timeFlag = GroupCheckInBusinessArray[k].getLastModifiedTime();						
					}
				}
				
				llHomeFeeds.addView(listViewHomePageFeeds[i]);
				
				// Lowers the upper bound so the next slot picks the next older entry. Setting it
				// to 0 after an empty slot would lift the bound again.
				tempFlag = timeFlag;
				
			}


			// The load-more request sends the user id, the next page, a page size of "10", the
			// refresh date, the last-notified time and the current response. The next page can
			// then be merged with what is shown.
			LoadMoreButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					new LoadMoreFeeds().execute(new String[] {
							(String)(dh.getUserDetails().get("consumerAlroraId")),
							Integer.toString(pageNo+1),"10",refreshDate,LastNotifiedString,currentFeedsJSON.toString()
					});
				}
			});
			
			// Paging stays on only when the result count is a non-zero multiple of 10, which means
			// the last page came back full. With 25 results, or with 0, the scroll listener is
			// removed and no more pages are fetched automatically.
			if((noOfResults % 10) != 0  || noOfResults == 0)
			{
				((ScrollViewExt) ll_main.findViewById(R.id.scrollView1)).setScrollViewListener(null);
			}
			else
			{
				ScrollViewExt sv = (ScrollViewExt) ll_main.findViewById(R.id.scrollView1); 
				sv.setScrollViewListener(new ScrollViewListener() {
					
					@Override
					public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx,
							int oldy) {
						
			            // The last child of the scroll view is the content. Its bottom is compared
			            // with the bottom of the visible area.
			            View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);

						
			            int diff = (view.getBottom()-(scrollView.getHeight() + scrollView.getScrollY()));// Calculate the scrolldiff
			            if( diff == 0 ){   // if diff is zero, then the bottom has been reached

			            	// The listener is removed before the click, so reaching the bottom
			            	// fires only one load. The next populate call attaches it again if
			            	// paging still applies.
			            	scrollView.setScrollViewListener(null);
			            	LoadMoreButton.performClick();
			            }
					}
				});
			}
			
			// The feed container is attached last, after all rows are in place, and ll goes into
			// the centre area, which was cleared at the start.
			ll.addView(llHomeFeeds);
						
			centreLayout.addView(ll);
			
			} catch (Exception e) {
				
				
			}

	}
	
	

}
