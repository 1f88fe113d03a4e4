package com.alrora;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.SQLDateTimeFormatter;
import com.alrora.library.UserFunctions;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import alrora.social.group.notifications.GroupSharedMessageComment;
import alrora.social.group.notifications.GroupSharedMessageLike;
import alrora.social.group.notifications.GroupSharedMessages;
import alrora.social.notifications.SharedMessageComment;

public class NotificationUpdateGroupPage extends ActionBarActivity {
	
	SharedMessageComment returnedComment;
	SQLDateTimeFormatter dateFormatter;

	UserFunctions userFunction;
	GroupSharedMessages GroupSharedMessage;
	Gson gson;
	int i,k;
	DatabaseHandler dh;
	JSONObject jObject;
	int likeUploadedFlag;
	LinearLayout centreLayout, ll, llHomeFeeds;
	RelativeLayout Update;
	ArrayList<RelativeLayout> GroupSharedMessagesArrayListRL;
	LayoutInflater layoutInflater;

	
	/**
	 * Returns the member count as text for the group with this id, or "" when no row matches or
	 * the stored JSON cannot be parsed. If several rows match, the last one wins.
	 */
	public String getGroupMemberCount(String GroupId)
	{
		String MemberCount = "";
		try {
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			// each row holds the group id at index 0 and the member count at index 2
			String[][] UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),String[][].class);
			// Each row must have at least 3 entries, or indexing at 2 throws.
			for (int x = 0; x<UserGroupsString.length;x++)
			{
				if (UserGroupsString[x][0].equals(GroupId))
				{MemberCount = UserGroupsString[x][2];}
			}
		} catch (JSONException e) {MemberCount = "";}
		return MemberCount;
	}

	
	public void openMusic()
    {
    	Intent searchRestaurant = new Intent(getApplicationContext(), 
        		  MusicPage.class);
        		  startActivity(searchRestaurant);
        		  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    public void openBooks()
    {
    	Intent searchRestaurant = new Intent(getApplicationContext(), 
      		  BooksPage.class);
      		  startActivity(searchRestaurant);
      		  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    public void openTV()
    {
    	Intent searchRestaurant = new Intent(getApplicationContext(), 
      		  TVPage.class);
      		  startActivity(searchRestaurant);
      		  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    public void openMovies()
    {
    	Intent searchRestaurant = new Intent(getApplicationContext(), 
      		  MoviePage.class);
      		  startActivity(searchRestaurant);
      		  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    
    
    /**
     * Shows or hides v and resizes iv to match. iv gets layout weight 2 when v is visible and 3
     * when it is gone, so iv widens to take up the freed space.
     */
    private void showHideImage(View v, View iv, boolean showFlag)
    {
    	if (showFlag==true){		v.setVisibility(View.VISIBLE);iv.setPadding(5, 5, 5, 5);iv.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT, 2f));}
    	else{v.setVisibility(View.GONE);iv.setPadding(5, 5, 5, 5);iv.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT, 3f));}
    	
    }
    /**
     * Reports whether any whitespace-separated token parses as a java.net.URL. That requires a
     * protocol the platform knows, so a bare host such as "example.com" does not count.
     */
    public boolean URLinString(String str)
    {
    	// A leading space yields an empty first token, which simply fails to parse and is skipped.
    	String[] parts = str.split("\\s+");
    	boolean returnBool = false;
    	  for (String item : parts)
	        {
	           try
	           {
	               URL url = new URL(item);
	               returnBool = true;
	               break;
	           }catch (MalformedURLException e) {continue;}
	        }
    	return returnBool;
    }

    /**
     * Returns the first token that parses as a URL, or "" when none does, including for an empty
     * input string.
     */
    public String FirstURLinString(String str)
    {
    	String[] parts = str.split("\\s+");
    	String returnURL = "";
    	  for (String item : parts)
	        {
	           try
	           {
	               URL url = new URL(item);
	               returnURL = item;
	               break;
	           }catch (MalformedURLException e) {continue;}
	        }
    	return returnURL;
    }

    
    /**
     * The analytics start here must be matched by the stop in onStop so the session is closed.
     */
    @Override
    public void onStart() {
      super.onStart();
      EasyTracker.getInstance(this).activityStart(this);
    }
    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }
    
        private class EnterGroupSharedMessage extends AsyncTask<String, Void, Bundle > {
        	private ProgressDialog progressDialog;
    		@Override
            protected void onPreExecute() {
    			// The dialog cannot be dismissed by touching outside it, which keeps the user from
    			// interacting while the post is in flight.
    			progressDialog = ProgressDialog.show(NotificationUpdateGroupPage.this, "", getResources().getString(R.string.global_loading_str));
    				progressDialog.setCanceledOnTouchOutside(false);
    				progressDialog.setIndeterminate(true);
    					progressDialog.show();
            }
    		
    		@Override
            protected Bundle doInBackground(String... urls) {
    				Bundle NextLevelBundle = new Bundle();
    				try
    				{
    					JSONObject addMessageJSON = userFunction.addGroupSharedMessage(gson.toJson(GroupSharedMessage).toString());
    		         // Update is a field, so it is replaced on every run. The UI runnable below
    		         // attaches whatever Update holds at the moment it runs.
    		         Update = (RelativeLayout) layoutInflater.inflate(R.layout.sharedmessage, null);
    		         TextView name = (TextView) Update.findViewById(R.id.profile_friend_name);
    		    	 name.setText(GroupSharedMessage.getUploaderName());
    		    	 Drawable d = userFunction.getProfileImageJSON(GroupSharedMessage.getUploaderProfileId());
    		    	 ((ImageView) Update.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
    		         TextView time = (TextView) Update.findViewById(R.id.friend_upload_time);
    		         // The display time and the ids come from the server response, not from the
    		         // local object. If "Time" or "MessageId" is missing, getString throws and the
    		         // whole block is skipped, so nothing is added to the feed.
    		         String strTime = dateFormatter.getFeedsTimeString(addMessageJSON.getString("Time"));
    		         time.setText(strTime);
    		          TextView message = (TextView) Update.findViewById(R.id.message_text);
    		         message.setText(GroupSharedMessage.getMainMessage());
    		         TextView votes = (TextView) Update.findViewById(R.id.message_nooflikes);
    		         // A freshly posted message always starts with no votes and no replies.
    		         votes.setText("0 Votes,");
    		         TextView replies = (TextView) Update.findViewById(R.id.message_noofcomments);
    		         replies.setText("0 Replies");
    		         GroupSharedMessage.setTime(addMessageJSON.getString("Time"));
    		         GroupSharedMessage.setMessageId(addMessageJSON.getString("MessageId"));
    		         // The tag carries the message as JSON, including the server's id and time.
    		         // The click handlers rebuild their state from it, so it must be set before
    		         // any click can happen.
    		         Update.setTag(gson.toJson(GroupSharedMessage).toString());
    		         ((TextView) Update.findViewById(R.id.message_nooflikes)).setText("0 Votes,");
    		         ((TextView) Update.findViewById(R.id.message_noofcomments)).setText("0 Replies");
    		    	 Update.setOnClickListener(new View.OnClickListener()
    		         {
    		         	public void onClick(final View v)
    		         	{
    		         		// State is re-read from the tag on every click. Likes and comments
    		         		// added through earlier dialogs are written back to the tag, so they
    		         		// show up in later counts.
    		         		final GroupSharedMessages MessageShared = gson.fromJson((String) v.getTag(), GroupSharedMessages.class);
    		         		final Dialog dialog = new Dialog(NotificationUpdateGroupPage.this);
    		         		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		         		final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
    		         		((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
    		         		((ImageView) dialogRL.findViewById(R.id.like_button)).setOnClickListener
    		                 (new View.OnClickListener()
    		                 {
    		                   public void onClick(View v1)
    		                   {
    		           			try
    		        			{
    		           	  			 // The flag is reset on each press. When the device is
    		           	  			 // offline, the server refuses, or an exception is swallowed,
    		           	  			 // it stays 0 and the like list is left unchanged.
    		           	  			 likeUploadedFlag = 0;
    		             		 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
    		         		        Boolean isInternetPresent = cd.isConnectingToInternet();
    		        			if(isInternetPresent)
    		        			{
    		        					   UserFunctions userFunction;
    		    							userFunction = new UserFunctions(getApplicationContext());
    		    							JSONObject addMessageJSON = userFunction.addMessageLike(MessageShared.getMessageId(), (String) dh.getUserDetails().get("consumerAlroraId"));
    		             							     // Only the reply code "101" counts as an accepted
    		             							     // like. Any other code is reported to the user as
    		             							     // already liked.
    		             							     if (addMessageJSON.getString("success").equals("101"))
    		        							{
    		        						Toast.makeText(getBaseContext(),
    		                R.string.you_like_this, Toast.LENGTH_SHORT).show();
    		                likeUploadedFlag = 1;
    		        							}
    		        							     else
    		            							{
    								                    Toast.makeText(getBaseContext(),
    								                   R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
    		            							}
    		        			}
    		        			else
    		        			{
    		        			Toast.makeText(getBaseContext(),
    		                R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
    		        			}
    							
    		           			}catch (Exception e)
    		        			{
    		        			
    		        			}
    		           			
    		           			if (likeUploadedFlag == 1)
    		           			{
    		        	        	// The like array is copied into one a slot longer and the
    		        	        	// current user goes in the last slot. For example, 3 likes
    		        	        	// becomes 4, with the new like at index 3.
    		        	        	GroupSharedMessageLike[] LikesId = new GroupSharedMessageLike[MessageShared.getLikesProfileIds().length+1];
    		        	        	for (int l = 0; l<LikesId.length-1;l++){LikesId[l] = MessageShared.getLikesProfileIds()[l];}
    		        	        	LikesId[MessageShared.getLikesProfileIds().length] = new GroupSharedMessageLike();
    		        	        	LikesId[MessageShared.getLikesProfileIds().length].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
    		        	        	MessageShared.setLikesProfileIds(LikesId);
    		        	        	v.setTag(gson.toJson(MessageShared).toString());
    		        	        	((TextView) v.findViewById(R.id.message_nooflikes)).setText(MessageShared.getLikesProfileIds().length+" Votes,");
    		        	        	((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
    		           			}
    		                   }
    		                 });
    		         		((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener
    		                 (new View.OnClickListener()
    		                 {
    		                   public void onClick(View v2)
    		                   {
    		                	   // A comment made only of whitespace is rejected before any
    		                	   // network check is made.
    		                	   if (((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
    		                	   {
    		                	     Toast.makeText(getBaseContext(),
                                            R.string.global_enter_comment, Toast.LENGTH_SHORT).show();	 
    		                	   }
    		                	   else
    		                	   {
    		                		   ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				  		           		Boolean isInternetPresent = cd.isConnectingToInternet();
				  			                if(isInternetPresent)
				  			                {
				  			                // The text is captured before the input box is
				  			                // cleared, because the same text is used for the
				  			                // upload and for the new comment view.
				  			                final String CommentStr = ((EditText) dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
				                  		    ((EditText) dialogRL.findViewById(R.id.comment_input_text)).setText("");
    		                		   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    		                		    imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
    		                		    GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
    		                		    MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
    		                		    MessageComment.setCommentThreadId(MessageShared.getMessageId());
    		                		    MessageComment.setComment(CommentStr);
    		                		    // returnedComment starts as an empty object, so if the
    		                		    // upload throws, the time shown below comes from that
    		                		    // empty object.
    		                		    returnedComment = new SharedMessageComment();
    		                		    try
    		                			{
    		                			JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
    		                			MessageComment.setUploaderName((String) dh.getUserDetails().get("name"));
    		                			returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
    		                			// The async upload is started with the comment after the
    		                			// uploader name has been set, and before its time is
    		                			// copied from the server reply.
    		                			new addComment().execute(gson.toJson(MessageComment).toString());
    		                			MessageComment.setTime(returnedComment.getTime());
    		                			}
    		                		    catch (Exception err)
    		                			{
    		                		    	Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show();
    		                		    
    		                			}
    		                		    // The comment is appended locally even when the upload
    		                		    // above threw. For example, 2 comments become 3, with the
    		                		    // new one at index 2.
    		                		    GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[MessageShared.getComments().length+1];
    		                		    for (int l = 0; l<SharedComments.length-1;l++){SharedComments[l] = MessageShared.getComments()[l];}
    		                		    SharedComments[MessageShared.getComments().length] = MessageComment;
    		                		    MessageShared.setComments(SharedComments);
    		                		    v.setTag(gson.toJson(MessageShared).toString());
    		                		    ((TextView) v.findViewById(R.id.message_noofcomments)).setText(MessageShared.getComments().length+" Replies");
    		                		    ((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
	                		    final RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);

	         		((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText((String) dh.getUserDetails().get("name"));
	         		((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
	         		((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
	         		
        				runOnUiThread(new Runnable() {
		             		  public void run() {
		 		             		UserFunctions userFunction;
			      				userFunction = new UserFunctions(getApplicationContext());
			      				Drawable d = userFunction.getProfileImageJSON((String) dh.getUserDetails().get("consumerAlroraId"));
			      				((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
	             		    	  } 
	             		   });

		      				((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
		      				
   		                		   }
				  			                else
	                 		    		{
		 		        			Toast.makeText(getBaseContext(),
		 				                R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
		 		        			}
    		                		   }  
    		              	}
    		                 });
    		         		// One view is inflated for each existing comment, in stored order,
    		         		// below the input area.
    		         		final RelativeLayout[] Comments = new RelativeLayout[MessageShared.getComments().length];
		             		 for (k = 0; k<MessageShared.getComments().length;k++)
		             		 {
		             			
				         		Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
				         		((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(MessageShared.getComments()[k].getUploaderName());
				         		((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(MessageShared.getComments()[k].getTime()));
				         		((TextView) Comments[k].findViewById(R.id.user_comment)).setText(MessageShared.getComments()[k].getComment());
				         		
			      				runOnUiThread(new Runnable() {
			             		  public void run() {
			 		             		UserFunctions userFunction;
				      				userFunction = new UserFunctions(getApplicationContext());
				      				  Drawable d = userFunction.getProfileImageJSON(MessageShared.getComments()[k].getCommentatorProfileId());
				      				((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		             		    	  } 
		             		   });

				      				((LinearLayout) dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
				         		
		             		 }
    		         			}	
    		         });
    				
    				
    				// The views are inflated and filled on the background thread, but they are
    				// attached to the visible layouts only here, on the UI thread.
    				runOnUiThread(new Runnable() {
		             		  public void run() {
		                     // Every feed view that this activity previously added is removed from
		                     // the front of llHomeFeeds. The list then gets the new view, and all
		                     // of them are re-added so that the count of views stays matched to
		                     // the list size.
		                     for (int y = 0;y<GroupSharedMessagesArrayListRL.size();y++){llHomeFeeds.removeViewAt(0);}
		     		    		 GroupSharedMessagesArrayListRL.add(Update);
		     		    		 ll.removeAllViews();
		     		             centreLayout.removeAllViews();
		     		    		 // The list is re-added in reverse, so the newest entry lands at
		     		    		 // index 0 and the feed reads newest first. For example, with 3
		     		    		 // entries, entry 2 goes to index 0, entry 1 to index 1 and entry
		     		    		 // 0 to index 2.
		     		    		 for (int z = GroupSharedMessagesArrayListRL.size()-1;z>=0;z--){llHomeFeeds.addView(GroupSharedMessagesArrayListRL.get(z),GroupSharedMessagesArrayListRL.size()-1-z);}
		     		    		 ll.addView(llHomeFeeds);
		     		             centreLayout.addView(ll);
		             		    	  } 
		             		   });    
    					}
    					catch (Exception e)
    					{
    					}
    				return NextLevelBundle;
    		}
    		
    		
    		@Override
            protected void onPostExecute(Bundle handleit) {
    					// The dialog is dismissed on every path, because doInBackground always
    					// returns a Bundle, empty, even after an exception.
    					progressDialog.dismiss();
            }
    		}
    	
		 private class addComment extends AsyncTask<String, Void, JSONObject> {
		    		@Override
		    		protected void onPreExecute() {
		    		}
		    		    @Override
		    		    protected JSONObject doInBackground(String... urls) {
		    		    	try{
		    		    	UserFunctions userFunction = new UserFunctions(getApplicationContext());


		    	  		 commentUploadedFlag = 0;
		    	  		 

	           			 // A null result means the call threw. onPostExecute treats null as a
	           			 // failed upload.
	           			 JSONObject jObject = null;
	           			jObject = userFunction.addUserCommentAsync(urls[0]);
	           			
	           			commentUploadedFlag = 1;
		    		    	return jObject;
		           			}catch (Exception e)
		        			{
		        				return null;
		        			}
		    		    }
		    		    @Override
		    		    protected void onPostExecute(JSONObject result) {
		    		    	// Only a failure shows a message. A successful upload is silent.
		    		    	if (result == null)
		    		    	{
		    		    		Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_2, Toast.LENGTH_SHORT).show();

		    		    	}
		    		}
		    	}
    	
		 /**
		  * When the user is logged in, the channels are loaded for the stored user id. Otherwise
		  * the session is cleared, the login screen opens over a cleared stack, and this activity
		  * finishes.
		  */
		 public void openChannels()
	        {
	        	
	        	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		  	   if(loginFunction.isUserLoggedIn(getApplicationContext())){
					
		            new getUserChannels().execute((String)dh.getUserDetails().get("consumerAlroraId"));
		           
	    	    
				}
				else{
					loginFunction.logoutUser(getApplicationContext());
	     		 	 Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	  		   	  // CLEAR_TOP removes any activities above an existing login screen, so Back does
	  		   	  // not return into the signed-out pages.
	  		   	  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  		       startActivity(i);
	  		      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	  		      finish();
				}
	      }
		
}
