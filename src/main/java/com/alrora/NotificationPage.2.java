package com.alrora;

import android.app.NotificationManager;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * Activity that shows the notification screen. It builds one row per feed entry, friend and group
 * alike, and stacks the rows that carry new activity, newest first.
 */
public class NotificationPage extends ActionBarActivity  {
	LinearLayout centreLayout,ll,llHomeFeeds;
	LayoutInflater layoutInflater;
	JSONObject currentFeedsJSON;
	
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;
	
	//FriendRequests
		String[][] FriendRequests;
		RelativeLayout[] listViewFriendRequests;
	
	//Home Feeds	
		JSONArray jArraySharedMessages,jArrayRecommendItem,jArrayRecommendItemInStore,jArrayRecommendStore,jArrayReviewBusiness,jArrayCheckIn;
		JSONArray jArrayGroupSharedMessages,jArrayGroupRecommendItem,jArrayGroupRecommendItemInStore,jArrayGroupRecommendStore,jArrayGroupCheckIn;
		SharedMessages[] SharedMessagesArray;
		RecommendItem[] RecommendItemArray;
		RecommendItemInStore[] RecommendItemInStoreArray;
		RecommendStore[] RecommendStoreArray;
		ReviewBusiness[] ReviewBusinessArray;
		CheckInBusiness[] CheckInBusinessArray;	
		RelativeLayout[] listViewSharedMessages;
		RelativeLayout[] listViewRecommendItem;
		RelativeLayout[] listViewRecommendItemInStore;
		RelativeLayout[] listViewRecommendStore;
		RelativeLayout[] listViewReviewBusiness;
		RelativeLayout[] listViewCheckInBusiness;
		GroupSharedMessages[] GroupSharedMessagesArray;
		GroupRecommendItem[] GroupRecommendItemArray;
		GroupRecommendItemInStore[] GroupRecommendItemInStoreArray;
		GroupRecommendStore[] GroupRecommendStoreArray;
		GroupCheckInBusiness[] GroupCheckInBusinessArray;	
		RelativeLayout[] listViewGroupSharedMessages;
		RelativeLayout[] listViewGroupRecommendItem;
		RelativeLayout[] listViewGroupRecommendItemInStore;
		RelativeLayout[] listViewGroupRecommendStore;
		RelativeLayout[] listViewGroupCheckInBusiness;
		RelativeLayout[] listViewHomePageFeeds;
		long timeFlag;
	
	
		int pageNo,noOfResults;
		String refreshDate,LastNotifiedString;
		Date lastNotifiedDateObj;
		
		SQLDateTimeFormatter dateFormatter;
		Gson gson;
		Button LoadMoreButton;
		int i,k;
		
		UserFunctions userFunction;
		DatabaseHandler dh;

		/**
		 * Rebuilds the whole notification screen from one server response. Every key read below
		 * must be present, or the first missing one throws and the rest of the screen is left
		 * unbuilt. Everything runs inside one try whose catch is empty, so any parse or JSON
		 * failure just stops the rebuild where it is.
		 */
		public void populateFeeds(JSONObject jObject) {
			
			gson = new Gson();
			
			currentFeedsJSON = jObject;
			// CLEAR PREVIOUS DATA
			llHomeFeeds.removeAllViews();
			ll.removeAllViews();
			centreLayout.removeAllViews();
			// The stored count of unseen notifications goes back to zero each time the screen is
			// rebuilt. That includes rebuilds started from the feeds button.
			dh.resetNotifCount();
			
			//Adding shared message notifications 
			for(int z = SharedMessagesArrayListRL.size()-1;z>=0;z--){	
					llHomeFeeds.addView(SharedMessagesArrayListRL.get(z), SharedMessagesArrayListRL.size()-1-z);
			}
			
		try {
			        noOfResults = jObject.getInt("noOfResults");
			        FriendRequests = gson.fromJson(jObject.getString("FriendRequestsJSON"), String[][].class);
			        // This date is the cut-off for "new" activity. Only comments and posts after
			        // it count as updates. It must match yyyy-MM-dd HH:mm:ss, or parse throws and
			        // nothing below is built.
			        lastNotifiedDateObj= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jObject.getString("LastNotifiedDate"));
			        LastNotifiedString = jObject.getString("LastNotifiedDate");
			        
					gson= new Gson();
					layoutInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
					
					SQLDateTimeFormatter dateFormatter=new SQLDateTimeFormatter();
					
					ImageView imgRestaurantEvent = (ImageView) findViewById(R.id.restaurant_events_button);
					
					// The feeds button calls this method again with the saved response. That
					// re-runs the whole build, including the reset of the unseen count.
					imgRestaurantEvent.setOnClickListener(new View.OnClickListener() {
					    @Override
					    public void onClick(View arg0) {
							populateFeeds(currentFeedsJSON);
					    }
					});
					
					//Friend requests
					if(FriendRequests.length == 0)
						((TextView) findViewById(R.id.tv_notification_friend_requests)).setVisibility(View.GONE);
					else{
						((TextView) findViewById(R.id.tv_notification_friend_requests)).setText("+"+Integer.toString(FriendRequests.length));
						((TextView) findViewById(R.id.tv_notification_friend_requests)).setVisibility(View.VISIBLE);
					}
					
					ImageView imgFriendRequets = (ImageView) findViewById(R.id.notification_friend_requests);
					
					imgFriendRequets.setOnClickListener(new View.OnClickListener() {
					    @Override
					    public void onClick(View arg0) {
					    	
					    	// Opening friend requests clears the system notification with that id.
					    	// The other id is cleared at line 182 when the feeds load.
					    	NotificationManager mNotificationManager =(NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
							mNotificationManager.cancel(23425434);
					    	
					    	centreLayout.removeAllViews();
								// Rows are rebuilt from FriendRequests on every tap. Each request
								// uses indexes 2 and 3 as the name parts and index 4 as the
								// profile image key. The row index is stored as a string tag on
								// both buttons, so the accept and reject tasks know which request
								// was tapped.
								listViewFriendRequests=new RelativeLayout[FriendRequests.length];
								for(i=0;i<FriendRequests.length;i++)
								{
							        listViewFriendRequests[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfriendrequest, null);
							        ((TextView) listViewFriendRequests[i].findViewById(R.id.profile_friend_name)).setText(FriendRequests[i][2]+" "+FriendRequests[i][3]+" sent you a friend request");
							        ((Button) listViewFriendRequests[i].findViewById(R.id.imageView1)).setTag(Integer.toString(i));
							        ((Button) listViewFriendRequests[i].findViewById(R.id.imageView2)).setTag(Integer.toString(i));
							        ((Button) listViewFriendRequests[i].findViewById(R.id.imageView1)).setOnClickListener(new View.OnClickListener() {
							    	    @Override
							    	    public void onClick(View arg0) {
							    	        new acceptFriendRequest().execute(new String[]{(String)arg0.getTag()});
							    	    }
							    	});
							        ((Button) listViewFriendRequests[i].findViewById(R.id.imageView2)).setOnClickListener(new View.OnClickListener() {
							    	    @Override
							    	    public void onClick(View arg0) {
							    	        new rejectFriendRequest().execute(new String[]{(String)arg0.getTag()});
							    	    }
							    	});
							        
							        // The image lookup reads the field i when the runnable runs,
							        // not when it is posted. A later value of i can be seen if the
							        // runnable is deferred.
							        runOnUiThread(new Runnable () {
							    	    public void run() {
						    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
						    	    		Drawable d = userFunction.getProfileImageJSON(FriendRequests[i][4]);
						    	    		((ImageView) listViewFriendRequests[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    }
							    	});
							        
							        centreLayout.addView(listViewFriendRequests[i]);
								}
					    }
					});
					
					// pageNo arrives as a string and is parsed. A non-numeric value throws and
					// ends the rebuild. Load more asks for pageNo+1.
					pageNo = Integer.parseInt( jObject.getString("pageNo") );
					refreshDate = jObject.getString("Date");
					
					NotificationManager nManager =(NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
					nManager.cancel(23425433);
					

					// Each list arrives as a JSON string nested in the response, so it is parsed a
					// second time. The keys must match the server's field names exactly.
					jArraySharedMessages= new JSONArray(jObject.getString("getSharedMessagesNewsFeedJSON"));
					jArrayRecommendItemInStore= new JSONArray(jObject.getString("getRecommendItemInStoreNewsFeedJSON"));
					jArrayRecommendItem= new JSONArray(jObject.getString("getRecommendItemNewsFeedJSON"));
					jArrayRecommendStore= new JSONArray(jObject.getString("getRecommendStoreNewsFeedJSON"));
					jArrayReviewBusiness= new JSONArray(jObject.getString("getReviewBusinessNewsFeedJSON"));
					jArrayCheckIn= new JSONArray(jObject.getString("getCheckInNewsFeedJSON"));
					
					jArrayGroupSharedMessages= new JSONArray(jObject.getString("getGroupSharedMessagesNewsFeedJSON"));
					jArrayGroupRecommendItemInStore= new JSONArray(jObject.getString("getGroupRecommendItemInStoreNewsFeedJSON"));
					jArrayGroupRecommendItem= new JSONArray(jObject.getString("getGroupRecommendItemNewsFeedJSON"));
					jArrayGroupRecommendStore= new JSONArray(jObject.getString("getGroupRecommendStoreNewsFeedJSON"));
					jArrayGroupCheckIn= new JSONArray(jObject.getString("getGroupCheckInNewsFeedJSON"));
				
					
					// Both arrays are sized from the JSON length, so index i lines up between the
					// model and its row. The selection pass below relies on that pairing.
					SharedMessagesArray=new SharedMessages[jArraySharedMessages.length()];
					listViewSharedMessages=new RelativeLayout[jArraySharedMessages.length()];
					for(i=0;i<jArraySharedMessages.length();i++)
					{
						JSONObject e = jArraySharedMessages.getJSONObject(i);        
						SharedMessagesArray[i]=gson.fromJson(e.toString(), SharedMessages.class);
						
				        listViewSharedMessages[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
				        // Counts comments that are not the user's own, are newer than the cut-off,
				        // and pass isSharedMessageMultipleComment. That count decides the wording
				        // of the sentence built below.
				        int noOfNonUserComments = 0;	
						for(int j = 0;j<SharedMessagesArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
							if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						// Builds a sentence naming up to two commenters. Example with 2 qualifying
						// comments by A and B: "A  and B replied to your message ". Example with
						// 4: "A, B,  and 2 others replied to your message ". The loop stops at the
						// third qualifying comment.
						int counter = 0;
						for(int j = 0;j<SharedMessagesArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
							if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(), j)){
								counter++;
								if(counter == 3)
									{
									 	// The uploader is called "your" when the uploader's id is
									 	// the logged-in user's, otherwise "<name>'s".
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (SharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (SharedMessagesArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + SharedMessagesArray[i].getComments()[j].getUploaderName() + " replied to " + (SharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (SharedMessagesArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += SharedMessagesArray[i].getComments()[j].getUploaderName() + " replied to " + (SharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (SharedMessagesArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += SharedMessagesArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += SharedMessagesArray[i].getComments()[j].getUploaderName() + ", ";
							}
						}
				        // When no comment qualifies, a generic line is shown, so a row never has
				        // empty text.
				        if(Notification.equals(""))
				        	Notification = "New comments on " + SharedMessagesArray[i].getUploaderName() + "'s message";
						((TextView) listViewSharedMessages[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        // The image comes from the first qualifying commenter. When there are no
				        // comments at all, the uploader's image is used. When comments exist but
				        // none qualify, no image is set.
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<SharedMessagesArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
									
					    	    		if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		// This fallback checks the total number of comments, not the
				    	    		// qualifying count.
				    	    		if(SharedMessagesArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(SharedMessagesArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        
				        ((TextView) listViewSharedMessages[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(SharedMessagesArray[i].getTime()));
				        // The tag is a single-entry feed response in the same key layout the
				        // server sends. The click handler passes it as-is to
				        // RenderNewsFeedNotification. Only this row's list holds data; the other
				        // lists are empty "[]".
				        listViewSharedMessages[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'["+gson.toJson(SharedMessagesArray[i])+"]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
				        listViewSharedMessages[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        // When the response holds exactly one result, its row is opened at once
				        // through performClick.
				        if(noOfResults == 1)
				        	listViewSharedMessages[i].performClick();
				        
					}
					RecommendItemInStoreArray=new RecommendItemInStore[jArrayRecommendItemInStore.length()];
					listViewRecommendItemInStore=new RelativeLayout[jArrayRecommendItemInStore.length()];
					for(i=0;i<jArrayRecommendItemInStore.length();i++)
					{
						JSONObject e = jArrayRecommendItemInStore.getJSONObject(i);        
						RecommendItemInStoreArray[i]=gson.fromJson(e.toString(), RecommendItemInStore.class);
						
				        listViewRecommendItemInStore[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<RecommendItemInStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
							if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<RecommendItemInStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
							if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(), j)){
								// In this block counter is raised only after the checks. The
								// thresholds are therefore compared against the count of earlier
								// qualifying comments.
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (RecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendItemInStoreArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (RecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendItemInStoreArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (RecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendItemInStoreArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += RecommendItemInStoreArray[i].getComments()[j].getUploaderName() + ", ";
								counter ++;
							}
						}
				        if(Notification.equals(""))
				        	Notification = "New comments on " + RecommendItemInStoreArray[i].getUploaderName() + "'s message";
						((TextView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<RecommendItemInStoreArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
									
					    	    		if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(RecommendItemInStoreArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(RecommendItemInStoreArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        
				        
				        ((TextView) listViewRecommendItemInStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemInStoreArray[i].getTime()));
				        listViewRecommendItemInStore[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'["+gson.toJson(RecommendItemInStoreArray[i])+"]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
				        listViewRecommendItemInStore[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewRecommendItemInStore[i].performClick();
				        
					}
					RecommendItemArray=new RecommendItem[jArrayRecommendItem.length()];
					listViewRecommendItem=new RelativeLayout[jArrayRecommendItem.length()];
					for(i=0;i<jArrayRecommendItem.length();i++)
					{
						JSONObject e = jArrayRecommendItem.getJSONObject(i);        
						RecommendItemArray[i]=gson.fromJson(e.toString(), RecommendItem.class);
						
				        listViewRecommendItem[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<RecommendItemArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
							if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<RecommendItemArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
							if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(), j)){
								if(counter == 3)
								{
								 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (RecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendItemArray[i].getUploaderName()+"'s ")) + "message ";
								 	break;
								}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + RecommendItemArray[i].getComments()[j].getUploaderName() + " replied to " + (RecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendItemArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += RecommendItemArray[i].getComments()[j].getUploaderName() + " replied to " + (RecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendItemArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += RecommendItemArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += RecommendItemArray[i].getComments()[j].getUploaderName() + ", ";
								counter ++;
							}
						}	
				        if(Notification.equals(""))
				        	Notification = "New comments on " + RecommendItemArray[i].getUploaderName() + "'s message";
						((TextView) listViewRecommendItem[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<RecommendItemArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
									
					    	    		if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(RecommendItemArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(RecommendItemArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        
				        
				        ((TextView) listViewRecommendItem[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(RecommendItemArray[i].getTime()));
				        listViewRecommendItem[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'["+gson.toJson(RecommendItemArray[i])+"]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
				        listViewRecommendItem[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewRecommendItem[i].performClick();
				        
					}
					
					RecommendStoreArray=new RecommendStore[jArrayRecommendStore.length()];
					listViewRecommendStore=new RelativeLayout[jArrayRecommendStore.length()];
					for(i=0;i<jArrayRecommendStore.length();i++)
					{
						JSONObject e = jArrayRecommendStore.getJSONObject(i);        
						RecommendStoreArray[i]=gson.fromJson(e.toString(), RecommendStore.class);
						
				        listViewRecommendStore[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<RecommendStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
							if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<RecommendStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
							if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(), j)){
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (RecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendStoreArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + RecommendStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (RecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendStoreArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += RecommendStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (RecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (RecommendStoreArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += RecommendStoreArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += RecommendStoreArray[i].getComments()[j].getUploaderName() + ", ";
								counter ++;
							}
						}	
				        if(Notification.equals(""))
				        	Notification = "New comments on " + RecommendStoreArray[i].getUploaderName() + "'s message";
						((TextView) listViewRecommendStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<RecommendStoreArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
									
					    	    		if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(RecommendStoreArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(RecommendStoreArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        
				        
				        ((TextView) listViewRecommendStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(RecommendStoreArray[i].getTime()));
				        listViewRecommendStore[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'["+gson.toJson(RecommendStoreArray[i])+"]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
				        listViewRecommendStore[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewRecommendStore[i].performClick();
				        
					}
					
					ReviewBusinessArray=new ReviewBusiness[jArrayReviewBusiness.length()];
					listViewReviewBusiness=new RelativeLayout[jArrayReviewBusiness.length()];
					for(i=0;i<jArrayReviewBusiness.length();i++)
					{
						JSONObject e = jArrayReviewBusiness.getJSONObject(i);        
						ReviewBusinessArray[i]=gson.fromJson(e.toString(), ReviewBusiness.class);
						
				        listViewReviewBusiness[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<ReviewBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
							if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<ReviewBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
							if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(), j)){
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (ReviewBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (ReviewBusinessArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + ReviewBusinessArray[i].getComments()[j].getUploaderName() + " replied to " + (ReviewBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (ReviewBusinessArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += ReviewBusinessArray[i].getComments()[j].getUploaderName() + " replied to " + (ReviewBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (ReviewBusinessArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += ReviewBusinessArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += ReviewBusinessArray[i].getComments()[j].getUploaderName() + ", ";
								counter ++;
							}
						}	
				        if(Notification.equals(""))
				        	Notification = "New comments on " + ReviewBusinessArray[i].getUploaderName() + "'s message";
						((TextView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<ReviewBusinessArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
									
					    	    		if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(ReviewBusinessArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(ReviewBusinessArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewReviewBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        ((TextView) listViewReviewBusiness[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(ReviewBusinessArray[i].getTime()));
				        listViewReviewBusiness[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'["+gson.toJson(ReviewBusinessArray[i])+"]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
				        listViewReviewBusiness[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewReviewBusiness[i].performClick();
				        
					}
					
					CheckInBusinessArray=new CheckInBusiness[jArrayCheckIn.length()];
					listViewCheckInBusiness=new RelativeLayout[jArrayCheckIn.length()];
					for(i=0;i<jArrayCheckIn.length();i++)
					{
						JSONObject e = jArrayCheckIn.getJSONObject(i);        
						CheckInBusinessArray[i]=gson.fromJson(e.toString(), CheckInBusiness.class);
						
				        listViewCheckInBusiness[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<CheckInBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
							if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<CheckInBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
							if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(), j)){
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (CheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (CheckInBusinessArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + CheckInBusinessArray[i].getComments()[j].getUploaderName() + " replied to " + (CheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (CheckInBusinessArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += CheckInBusinessArray[i].getComments()[j].getUploaderName() + " replied to " + (CheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (CheckInBusinessArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += CheckInBusinessArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += CheckInBusinessArray[i].getComments()[j].getUploaderName() + ", ";
								counter ++;
							}
						}	
				        if(Notification.equals(""))
				        	Notification = "New comments on " + CheckInBusinessArray[i].getUploaderName() + "'s message";
						((TextView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<CheckInBusinessArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
									
					    	    		if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(CheckInBusinessArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(CheckInBusinessArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        ((TextView) listViewCheckInBusiness[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(CheckInBusinessArray[i].getTime()));
				        listViewCheckInBusiness[i].setTag("{'getRecommendItemInStoreNewsFeedJSON':'[]','getRecommendItemNewsFeedJSON':'[]','getRecommendStoreNewsFeedJSON':'[]','getReviewBusinessNewsFeedJSON':'[]','getSharedMessagesNewsFeedJSON':'[]','getCheckInNewsFeedJSON':'["+gson.toJson(CheckInBusinessArray[i])+"]','pageNo':'1','Date':'2013-07-10 23:55:03'}");
				        listViewCheckInBusiness[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewCheckInBusiness[i].performClick();
				        
					}
					
					GroupSharedMessagesArray=new GroupSharedMessages[jArrayGroupSharedMessages.length()];
					listViewGroupSharedMessages=new RelativeLayout[jArrayGroupSharedMessages.length()];
					for(i=0;i<jArrayGroupSharedMessages.length();i++)
					{
						JSONObject e = jArrayGroupSharedMessages.getJSONObject(i);        
						GroupSharedMessagesArray[i]=gson.fromJson(e.toString(), GroupSharedMessages.class);
						
				        listViewGroupSharedMessages[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
				        int noOfNonUserComments = 0;	
						for(int j = 0;j<GroupSharedMessagesArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
							if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<GroupSharedMessagesArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
							if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(), j)){
								counter++;
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupSharedMessagesArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupSharedMessagesArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupSharedMessagesArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += GroupSharedMessagesArray[i].getComments()[j].getUploaderName() + ", ";
							}
						}
						// In group feeds, a post with no comments made by someone else gets a
						// "just posted" line. It replaces the comment sentence, which is empty in
						// that case.
						if(GroupSharedMessagesArray[i].getComments().length == 0 && (!GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))))
							Notification = GroupSharedMessagesArray[i].getUploaderName() + " just posted a message";
				        if(Notification.equals(""))
				        	Notification = "New comments on " + GroupSharedMessagesArray[i].getUploaderName() + "'s message";
						((TextView) listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_name)).setText(Notification);			        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<GroupSharedMessagesArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
									
					    	    		if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(GroupSharedMessagesArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(GroupSharedMessagesArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewGroupSharedMessages[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        ((TextView) listViewGroupSharedMessages[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupSharedMessagesArray[i].getTime()));
				        
				        //Setting Group name
				        if(GroupSharedMessagesArray[i].getGroupId().substring(0, 3).equals("100"))
				        	((TextView) listViewGroupSharedMessages[i].findViewById(R.id.groupname)).setText("Conversation");
				        else if(GroupSharedMessagesArray[i].getGroupId().substring(0, 3).equals("101"))
				        	((ImageView) listViewGroupSharedMessages[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				        else if(GroupSharedMessagesArray[i].getGroupId().substring(0, 3).equals("102"))
				        	((TextView) listViewGroupSharedMessages[i].findViewById(R.id.groupname)).setText("Channel");
				        else
				        	((TextView) listViewGroupSharedMessages[i].findViewById(R.id.groupname)).setText("");
				        
				        // The group tag uses the group key layout and goes to
				        // RenderGroupNewsFeedNotification instead of the friend renderer.
				        listViewGroupSharedMessages[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'["+gson.toJson(GroupSharedMessagesArray[i])+"]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
				        listViewGroupSharedMessages[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderGroupNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewGroupSharedMessages[i].performClick();
				        
				        
				        
					}

					GroupRecommendItemInStoreArray=new GroupRecommendItemInStore[jArrayGroupRecommendItemInStore.length()];
					listViewGroupRecommendItemInStore=new RelativeLayout[jArrayGroupRecommendItemInStore.length()];
					for(i=0;i<jArrayGroupRecommendItemInStore.length();i++)
					{
						JSONObject e = jArrayGroupRecommendItemInStore.getJSONObject(i);        
						GroupRecommendItemInStoreArray[i]=gson.fromJson(e.toString(), GroupRecommendItemInStore.class);
						
				        listViewGroupRecommendItemInStore[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupRecommendItemInStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
							if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<GroupRecommendItemInStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
							if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(), j)){
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendItemInStoreArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendItemInStoreArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendItemInStoreArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += GroupRecommendItemInStoreArray[i].getComments()[j].getUploaderName() + ", ";
								counter ++;
							}
						}
						if(GroupRecommendItemInStoreArray[i].getComments().length == 0 && (!GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))))
							Notification = GroupRecommendItemInStoreArray[i].getUploaderName() + " just shared an item";
				        if(Notification.equals(""))
				        	Notification = "New comments on " + GroupRecommendItemInStoreArray[i].getUploaderName() + "'s message";
						((TextView) listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<GroupRecommendItemInStoreArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
									
					    	    		if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(GroupRecommendItemInStoreArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemInStoreArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewGroupRecommendItemInStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        ((TextView) listViewGroupRecommendItemInStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemInStoreArray[i].getTime()));

				        if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0, 3).equals("100"))
				        	((TextView) listViewGroupRecommendItemInStore[i].findViewById(R.id.groupname)).setText("Conversation");
				        else if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0, 3).equals("101"))
				        	((ImageView) listViewGroupRecommendItemInStore[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				        else if(GroupRecommendItemInStoreArray[i].getGroupId().substring(0, 3).equals("102"))
				        	((TextView) listViewGroupRecommendItemInStore[i].findViewById(R.id.groupname)).setText("Channel");
				        
				        listViewGroupRecommendItemInStore[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'["+gson.toJson(GroupRecommendItemInStoreArray[i])+"]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
				        listViewGroupRecommendItemInStore[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderGroupNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewGroupRecommendItemInStore[i].performClick();
				        
					}

					GroupRecommendItemArray=new GroupRecommendItem[jArrayGroupRecommendItem.length()];
					listViewGroupRecommendItem=new RelativeLayout[jArrayGroupRecommendItem.length()];
					for(i=0;i<jArrayGroupRecommendItem.length();i++)
					{
						JSONObject e = jArrayGroupRecommendItem.getJSONObject(i);        
						GroupRecommendItemArray[i]=gson.fromJson(e.toString(), GroupRecommendItem.class);
						
				        listViewGroupRecommendItem[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupRecommendItemArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
							if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<GroupRecommendItemArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
							if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(), j)){
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendItemArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + GroupRecommendItemArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendItemArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += GroupRecommendItemArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendItemArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += GroupRecommendItemArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += GroupRecommendItemArray[i].getComments()[j].getUploaderName() + ", ";
								counter ++;
							}
						}	
						if(GroupRecommendItemArray[i].getComments().length == 0 && (!GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))))
							Notification = GroupRecommendItemArray[i].getUploaderName() + " " + getGroupItemSharedString(GroupRecommendItemArray[i]);
				        if(Notification.equals(""))
				        	Notification = "New comments on " + GroupRecommendItemArray[i].getUploaderName() + "'s message";
						((TextView) listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<GroupRecommendItemArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
									
					    	    		if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(GroupRecommendItemArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(GroupRecommendItemArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewGroupRecommendItem[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        
				        
				        ((TextView) listViewGroupRecommendItem[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendItemArray[i].getTime()));

				        if(GroupRecommendItemArray[i].getGroupId().substring(0, 3).equals("100"))
				        	((TextView) listViewGroupRecommendItem[i].findViewById(R.id.groupname)).setText("Conversation");
				        else if(GroupRecommendItemArray[i].getGroupId().substring(0, 3).equals("101"))
				        	((ImageView) listViewGroupRecommendItem[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				        else if(GroupRecommendItemArray[i].getGroupId().substring(0, 3).equals("102"))
				        	((TextView) listViewGroupRecommendItem[i].findViewById(R.id.groupname)).setText("Channel");
				        
				        listViewGroupRecommendItem[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'["+gson.toJson(GroupRecommendItemArray[i])+"]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
				        listViewGroupRecommendItem[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderGroupNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewGroupRecommendItem[i].performClick();
				        
					}

					GroupRecommendStoreArray=new GroupRecommendStore[jArrayGroupRecommendStore.length()];
					listViewGroupRecommendStore=new RelativeLayout[jArrayGroupRecommendStore.length()];
					for(i=0;i<jArrayGroupRecommendStore.length();i++)
					{
						JSONObject e = jArrayGroupRecommendStore.getJSONObject(i);        
						GroupRecommendStoreArray[i]=gson.fromJson(e.toString(), GroupRecommendStore.class);
						
				        listViewGroupRecommendStore[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupRecommendStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
							if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<GroupRecommendStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
							if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(), j)){
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendStoreArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendStoreArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupRecommendStoreArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += GroupRecommendStoreArray[i].getComments()[j].getUploaderName() + ", ";
								counter ++;
							}
						}	
						if(GroupRecommendStoreArray[i].getComments().length == 0 && (!GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))))
							Notification = GroupRecommendStoreArray[i].getUploaderName() + " just posted a message";
				        if(Notification.equals(""))
				        	Notification = "New comments on " + GroupRecommendStoreArray[i].getUploaderName() + "'s message";
						((TextView) listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<GroupRecommendStoreArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
									
					    	    		if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(GroupRecommendStoreArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(GroupRecommendStoreArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewGroupRecommendStore[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        
				        
				        ((TextView) listViewGroupRecommendStore[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupRecommendStoreArray[i].getTime()));

				        if(GroupRecommendStoreArray[i].getGroupId().substring(0, 3).equals("100"))
				        	((TextView) listViewGroupRecommendStore[i].findViewById(R.id.groupname)).setText("Conversation");
				        else if(GroupRecommendStoreArray[i].getGroupId().substring(0, 3).equals("101"))
				        	((ImageView) listViewGroupRecommendStore[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				        else if(GroupRecommendStoreArray[i].getGroupId().substring(0, 3).equals("102"))
				        	((TextView) listViewGroupRecommendStore[i].findViewById(R.id.groupname)).setText("Channel");
				        
				        listViewGroupRecommendStore[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'["+gson.toJson(GroupRecommendStoreArray[i])+"]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'[]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
				        listViewGroupRecommendStore[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderGroupNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewGroupRecommendStore[i].performClick();
				        
					}

					GroupCheckInBusinessArray=new GroupCheckInBusiness[jArrayGroupCheckIn.length()];
					listViewGroupCheckInBusiness=new RelativeLayout[jArrayGroupCheckIn.length()];
					for(i=0;i<jArrayGroupCheckIn.length();i++)
					{
						JSONObject e = jArrayGroupCheckIn.getJSONObject(i);        
						GroupCheckInBusinessArray[i]=gson.fromJson(e.toString(), GroupCheckInBusiness.class);
						
				        listViewGroupCheckInBusiness[i]=(RelativeLayout)layoutInflater.inflate(R.layout.notificationfeedslayout, null);
				        
				        String Notification = "";
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupCheckInBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
							if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						int counter = 0;
						for(int j = 0;j<GroupCheckInBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
							if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(), j)){
								if(counter == 3)
									{
									 	Notification += " and " + (noOfNonUserComments - 2) + " others replied to " + (GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupCheckInBusinessArray[i].getUploaderName()+"'s ")) + "message ";
									 	break;
									}
								else if(counter == noOfNonUserComments && noOfNonUserComments!=1)
									Notification += " and " + GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupCheckInBusinessArray[i].getUploaderName()+"'s ")) + "message ";
								else if(noOfNonUserComments == 1)
									Notification += GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + " replied to " + (GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) ? "your " : (GroupCheckInBusinessArray[i].getUploaderName()+"'s ")) + "message ";						
								else if(counter == noOfNonUserComments - 1)
									Notification += GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + " ";
								else
									Notification += GroupCheckInBusinessArray[i].getComments()[j].getUploaderName() + ", ";
								counter ++;
							}
						}	

						if(GroupCheckInBusinessArray[i].getComments().length == 0 && (!GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))))
							Notification = GroupCheckInBusinessArray[i].getUploaderName() + " just checked into " + GroupCheckInBusinessArray[i].getBusinessName();
				        if(Notification.equals(""))
				        	Notification = "New comments on " + GroupCheckInBusinessArray[i].getUploaderName() + "'s message";
						((TextView) listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_name)).setText(Notification);
				        
				        
				        runOnUiThread(new Runnable () {
				    	    public void run() {
				    	    	try {
				    	    		UserFunctions userFunction=new UserFunctions(getApplicationContext());
				    	    		for(int j =0; j<GroupCheckInBusinessArray[i].getComments().length;j++){
										Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
									
					    	    		if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(), j)){
					    	    			Drawable d = userFunction.getProfileImageJSON(GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId());
							    	    	((ImageView) listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
							    	    	break; 
					    	    		}
				    	    		}
				    	    		if(GroupCheckInBusinessArray[i].getComments().length == 0){
						    	    	Drawable d = userFunction.getProfileImageJSON(GroupCheckInBusinessArray[i].getUploaderProfileId());
						    	    	((ImageView) listViewGroupCheckInBusiness[i].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
					    	    	}
				    	    	} catch (ParseException e) {
	
								} 
				    	    }
				    	});
				        
				        ((TextView) listViewGroupCheckInBusiness[i].findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(GroupCheckInBusinessArray[i].getTime()));

				        if(GroupCheckInBusinessArray[i].getGroupId().substring(0, 3).equals("100"))
				        	((TextView) listViewGroupCheckInBusiness[i].findViewById(R.id.groupname)).setText("Conversation");
				        else if(GroupCheckInBusinessArray[i].getGroupId().substring(0, 3).equals("101"))
				        	((ImageView) listViewGroupCheckInBusiness[i].findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.groupsicon_15));
				        else if(GroupCheckInBusinessArray[i].getGroupId().substring(0, 3).equals("102"))
				        	((TextView) listViewGroupCheckInBusiness[i].findViewById(R.id.groupname)).setText("Channel");
				        
				        listViewGroupCheckInBusiness[i].setTag("{'getGroupRecommendItemInStoreNewsFeedJSON':'[]','getGroupRecommendItemNewsFeedJSON':'[]','getGroupRecommendStoreNewsFeedJSON':'[]','getGroupSharedMessagesNewsFeedJSON':'[]','getGroupCheckInNewsFeedJSON':'["+gson.toJson(GroupCheckInBusinessArray[i])+"]','pageNo':'1','Date':'2013-07-11 00:09:33'}");
				        listViewGroupCheckInBusiness[i].setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        new RenderGroupNewsFeedNotification().execute(new String[]{(String) arg0.getTag()});
				    	    }
				    	});
				        
				        if(noOfResults == 1)
				        	listViewGroupCheckInBusiness[i].performClick();
				        
					}
					
					// Counts entries with new activity, one per entry rather than one per comment.
					// This total sizes listViewHomePageFeeds and sets the badge.
					int noOfUpdates = 0;
					//Shared Messsage Updates
					for(i=0;i<jArraySharedMessages.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<SharedMessagesArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[i].getComments()[j].getTime());
							if(!SharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						if(noOfNonUserComments > 0)
							noOfUpdates ++;
					}
					// The array was assigned above, so this check sees a non-null value whenever
					// the code gets this far.
					if(SharedMessagesArray == null)
						noOfUpdates = 0;
					//RecommendItemInStore Updates
					int temporaryUpdates = 0;
					for(i=0;i<jArrayRecommendItemInStore.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<RecommendItemInStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[i].getComments()[j].getTime());
							if(!RecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemInStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						if(noOfNonUserComments > 0)
							temporaryUpdates ++;
					}					
					if(RecommendItemInStoreArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//RecommendItem Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayRecommendItem.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<RecommendItemArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[i].getComments()[j].getTime());
							if(!RecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						if(noOfNonUserComments > 0)
							temporaryUpdates ++;
					}
					if(RecommendItemArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//ReccommendStore Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayRecommendStore.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<RecommendStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[i].getComments()[j].getTime());
							if(!RecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						if(noOfNonUserComments > 0)
							temporaryUpdates ++;
					}
					if(RecommendStoreArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//ReviewBusiness Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayReviewBusiness.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<ReviewBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[i].getComments()[j].getTime());
							if(!ReviewBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(ReviewBusinessArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						if(noOfNonUserComments > 0)
							temporaryUpdates ++;
					}
					if(ReviewBusinessArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//CheckIn Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayCheckIn.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<CheckInBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[i].getComments()[j].getTime());
							if(!CheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(CheckInBusinessArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						if(noOfNonUserComments > 0)
							temporaryUpdates ++;
					}
					if(CheckInBusinessArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//Grop Shared messsage Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayGroupSharedMessages.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupSharedMessagesArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getComments()[j].getTime());
							if(!GroupSharedMessagesArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						// Group entries also count as an update when another member posted after
						// the cut-off, even with no new comments. The post time must parse, or the
						// rebuild stops here.
						Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[i].getTime());
						if(noOfNonUserComments > 0 || ((!GroupSharedMessagesArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))) && MessDate.after(lastNotifiedDateObj)))
							temporaryUpdates ++;
					}
					if(GroupSharedMessagesArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//GroupRecommendItemInStore Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayGroupRecommendItemInStore.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupRecommendItemInStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getComments()[j].getTime());
							if(!GroupRecommendItemInStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[i].getTime());
						if(noOfNonUserComments > 0 || ((!GroupRecommendItemInStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))) && MessDate.after(lastNotifiedDateObj)))
							temporaryUpdates ++;
					}
					if(GroupRecommendItemInStoreArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//GroupRecommendItem Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayGroupRecommendItem.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupRecommendItemArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getComments()[j].getTime());
							if(!GroupRecommendItemArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[i].getTime());
						if(noOfNonUserComments > 0 || ((!GroupRecommendItemArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))) && MessDate.after(lastNotifiedDateObj)))
							temporaryUpdates ++;
					}
					if(GroupRecommendItemArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;	
					//GroupRecommendStore Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayGroupRecommendStore.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupRecommendStoreArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getComments()[j].getTime());
							if(!GroupRecommendStoreArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj)  && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[i].getTime());
						if(noOfNonUserComments > 0 || ((!GroupRecommendStoreArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))) && MessDate.after(lastNotifiedDateObj)))
							temporaryUpdates ++;
					}
					if(GroupRecommendStoreArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					//GroupCheckIn Updates
					temporaryUpdates = 0;
					for(i=0;i<jArrayGroupCheckIn.length();i++)
					{
						int noOfNonUserComments = 0;
						for(int j = 0;j<GroupCheckInBusinessArray[i].getComments().length;j++){
							Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getComments()[j].getTime());
							if(!GroupCheckInBusinessArray[i].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[i].getComments(), j))
								noOfNonUserComments ++;
						}
						Date MessDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[i].getTime());
						if(noOfNonUserComments > 0 || ((!GroupCheckInBusinessArray[i].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))) && MessDate.after(lastNotifiedDateObj)))
							temporaryUpdates ++;
					}
					if(GroupCheckInBusinessArray == null)
						temporaryUpdates = 0;
					noOfUpdates += temporaryUpdates;
					// tempFlag is the lastModifiedTime placed in the previous slot. Zero means no
					// upper bound, which is the case for the first slot.
					long tempFlag = 0;
		          	listViewHomePageFeeds = new RelativeLayout[noOfUpdates];
		          	if(noOfUpdates==0)
		          		((TextView) findViewById(R.id.tv_restaurant_events_button)).setVisibility(View.GONE);
		          	else{
						((TextView) findViewById(R.id.tv_restaurant_events_button)).setText("+" + noOfUpdates);
		          		((TextView) findViewById(R.id.tv_restaurant_events_button)).setVisibility(View.VISIBLE);
		          	}
					// Each slot takes the newest remaining entry older than the previous slot's
					for(int i = 0 ; i < noOfUpdates; i++)
					{
						timeFlag = 0;
						// Each slot is a new wrapper, and a candidate row is swapped in whenever a
						// newer fit is found. removeAllViews keeps only the latest winner.
						listViewHomePageFeeds[i] = new RelativeLayout(this);
						for(int k = 0 ; k < SharedMessagesArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<SharedMessagesArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedMessagesArray[k].getComments()[j].getTime());
								if(!SharedMessagesArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(SharedMessagesArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							// Friend entries qualify only when they have qualifying comments.
							if(SharedMessagesArray[k].getLastModifiedTime()>timeFlag && (tempFlag==0 || SharedMessagesArray[k].getLastModifiedTime()<tempFlag) && noOfNonUserComments>0){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewSharedMessages[k]);
								timeFlag = SharedMessagesArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < RecommendItemInStoreArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<RecommendItemInStoreArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemInStoreArray[k].getComments()[j].getTime());
								if(!RecommendItemInStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemInStoreArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(RecommendItemInStoreArray[k].getLastModifiedTime()>timeFlag && (tempFlag==0 || RecommendItemInStoreArray[k].getLastModifiedTime()<tempFlag) && noOfNonUserComments>0){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewRecommendItemInStore[k]);
								timeFlag = RecommendItemInStoreArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < RecommendItemArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<RecommendItemArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendItemArray[k].getComments()[j].getTime());
								if(!RecommendItemArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendItemArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(RecommendItemArray[k].getLastModifiedTime()>timeFlag && (tempFlag==0 || RecommendItemArray[k].getLastModifiedTime()<tempFlag) && noOfNonUserComments>0){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewRecommendItem[k]);
								timeFlag = RecommendItemArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < RecommendStoreArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<RecommendStoreArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RecommendStoreArray[k].getComments()[j].getTime());
								if(!RecommendStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(RecommendStoreArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(RecommendStoreArray[k].getLastModifiedTime()>timeFlag && (tempFlag==0 || RecommendStoreArray[k].getLastModifiedTime()<tempFlag) && noOfNonUserComments>0){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewRecommendStore[k]);
								timeFlag = RecommendStoreArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < ReviewBusinessArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<ReviewBusinessArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ReviewBusinessArray[k].getComments()[j].getTime());
								if(!ReviewBusinessArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(ReviewBusinessArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(ReviewBusinessArray[k].getLastModifiedTime()>timeFlag && (tempFlag==0 || ReviewBusinessArray[k].getLastModifiedTime()<tempFlag) && noOfNonUserComments>0){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewReviewBusiness[k]);
								timeFlag = ReviewBusinessArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < CheckInBusinessArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<CheckInBusinessArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CheckInBusinessArray[k].getComments()[j].getTime());
								if(!CheckInBusinessArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isSharedMessageMultipleComment(CheckInBusinessArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(CheckInBusinessArray[k].getLastModifiedTime()>timeFlag && (tempFlag==0 || CheckInBusinessArray[k].getLastModifiedTime()<tempFlag) && noOfNonUserComments>0){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewCheckInBusiness[k]);
								timeFlag = CheckInBusinessArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < GroupSharedMessagesArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<GroupSharedMessagesArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupSharedMessagesArray[k].getComments()[j].getTime());
								if(!GroupSharedMessagesArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupSharedMessagesArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							// Group entries also qualify when the uploader is someone else. Unlike
							// the count at line 1231, the post time is not checked here.
							if(GroupSharedMessagesArray[k].getLastModifiedTime() > timeFlag && (tempFlag==0 || GroupSharedMessagesArray[k].getLastModifiedTime() < tempFlag) && (!GroupSharedMessagesArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0)){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewGroupSharedMessages[k]);
								timeFlag = GroupSharedMessagesArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < GroupRecommendItemInStoreArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<GroupRecommendItemInStoreArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemInStoreArray[k].getComments()[j].getTime());
								if(!GroupRecommendItemInStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemInStoreArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(GroupRecommendItemInStoreArray[k].getLastModifiedTime() > timeFlag && (tempFlag==0 || GroupRecommendItemInStoreArray[k].getLastModifiedTime() < tempFlag) && (!GroupRecommendItemInStoreArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0)){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewGroupRecommendItemInStore[k]);
								timeFlag = GroupRecommendItemInStoreArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < GroupRecommendItemArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<GroupRecommendItemArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendItemArray[k].getComments()[j].getTime());
								if(!GroupRecommendItemArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendItemArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(GroupRecommendItemArray[k].getLastModifiedTime() > timeFlag && (tempFlag==0 || GroupRecommendItemArray[k].getLastModifiedTime() < tempFlag) && (!GroupRecommendItemArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0)){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewGroupRecommendItem[k]);
								timeFlag = GroupRecommendItemArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < GroupRecommendStoreArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<GroupRecommendStoreArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupRecommendStoreArray[k].getComments()[j].getTime());
								if(!GroupRecommendStoreArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupRecommendStoreArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(GroupRecommendStoreArray[k].getLastModifiedTime() > timeFlag && (tempFlag==0 || GroupRecommendStoreArray[k].getLastModifiedTime() < tempFlag) && (!GroupRecommendStoreArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0)){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewGroupRecommendStore[k]);
								timeFlag = GroupRecommendStoreArray[k].getLastModifiedTime();
							}
						}
						for(int k = 0 ; k < GroupCheckInBusinessArray.length; k++){
							int noOfNonUserComments = 0;
							for(int j = 0;j<GroupCheckInBusinessArray[k].getComments().length;j++){
								Date CommentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(GroupCheckInBusinessArray[k].getComments()[j].getTime());
								if(!GroupCheckInBusinessArray[k].getComments()[j].getCommentatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) && CommentDate.after(lastNotifiedDateObj) && isGroupSharedMessageMultipleComment(GroupCheckInBusinessArray[k].getComments(), j))
									noOfNonUserComments ++;
							}
							if(GroupCheckInBusinessArray[k].getLastModifiedTime() > timeFlag && (tempFlag==0 || GroupCheckInBusinessArray[k].getLastModifiedTime() < tempFlag) && (!GroupCheckInBusinessArray[k].getUploaderProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) || noOfNonUserComments > 0)){
								listViewHomePageFeeds[i].removeAllViews();
								listViewHomePageFeeds[i].addView(listViewGroupCheckInBusiness[k]);
								timeFlag = GroupCheckInBusinessArray[k].getLastModifiedTime();
							}
						}
						llHomeFeeds.addView(listViewHomePageFeeds[i]);
						// The chosen time becomes the upper bound for the next slot, which gives
						// strictly decreasing order.
						tempFlag = timeFlag;
					}
					LoadMoreButton.setOnClickListener(new View.OnClickListener() {
				    	    @Override
				    	    public void onClick(View arg0) {
				    	        // The load-more request sends the user id, the next page, a page
				    	        // size of 10, the refresh date, the cut-off and the current
				    	        // response. That lets the task merge the new page into the current
				    	        // one.
				    	        new LoadMoreFeeds().execute(new String[]{(String)dh.getUserDetails().get("consumerAlroraId"),Integer.toString(pageNo+1),"10",refreshDate,LastNotifiedString,currentFeedsJSON.toString()});
				    	    }
				    	});
					//Load more feeds once the scroll view reaches the bottom
					if(noOfResults%10==0 && noOfResults!=0){
						final ScrollViewExt sv = (ScrollViewExt) findViewById(R.id.scrollView1);
						sv.setScrollViewListener(new ScrollViewListener(){
				            @Override
						    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
						        // We take the last son in the scrollview
						        View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
						        // diff is zero when the last child's bottom edge meets the visible
						        // bottom. It is an exact pixel match, so overscroll past it does
						        // not trigger.
						        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
						        if (diff == 0) {
						                // if diff is zero, then the bottom has been reached
						            	scrollView.setScrollViewListener(null); 
						            	LoadMoreButton.performClick();
						        }
						    }
						});
					}
					else
					{
						final ScrollViewExt sv = (ScrollViewExt) findViewById(R.id.scrollView1);
						sv.setScrollViewListener(null);
					}
					// The container is attached only after every row is in place. An exception
					// earlier leaves the centre layout empty.
					ll.addView(llHomeFeeds);
					centreLayout.addView(ll);
					
		} catch (Exception e) {
			
		}
				
	}
}
