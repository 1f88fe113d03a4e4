package com.alrora;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.SQLDateTimeFormatter;
import com.alrora.library.UserFunctions;
import java.util.ArrayList;
import org.json.JSONObject;
import alrora.social.notifications.SharedMessageComment;
import alrora.social.notifications.SharedMessageLike;
import alrora.social.notifications.SharedMessages;

public class HomePageNewsFeed extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	
	Activity parentActivity;
	UserFunctions userFunction;
	
	LinearLayout centreLayout;
		
	DatabaseHandler dh;
	private class EnterSharedMessage extends AsyncTask<String,Void,Bundle>{
		
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute(){
			
			// Cancelling the dialog also cancels the task. Work already posted to the UI thread
			// still runs.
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
		        Drawable d = userFunction.getProfileImageJSON(SharedMessage.getUploaderProfileId());
		        ((ImageView) Update.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
		        ((TextView) Update.findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(addMessageJSON.getString("Time")));
		        ((TextView) Update.findViewById(R.id.message_text)).setText(SharedMessage.getMainMessage());
		        // The stored time is the already formatted feed string, not the raw server value.
		        SharedMessage.setTime(dateFormatter.getFeedsTimeString(addMessageJSON.getString("Time")));
		        SharedMessage.setMessageId(addMessageJSON.getString("MessageId"));  
		        // An empty array, rather than none, lets the length read as 0 when the dialog
		        // shows the vote count.
		        SharedMessageLike[] MessageLikes = new SharedMessageLike[0];
		        SharedMessage.setLikesProfileIds(MessageLikes);
		        // The row's tag holds the message as JSON. The click handler rebuilds the dialog
		        // from it, and the like and reply handlers write the updated message back. The tag
		        // is therefore the only place the counts and the reply list survive between dialog
		        // openings.
		        Update.setTag(gson.toJson(SharedMessage).toString());
		        
		        ((TextView) Update.findViewById(R.id.message_nooflikes)).setText("0 Votes,");
		        ((TextView) Update.findViewById(R.id.message_noofcomments)).setText("0 Replies");
		        
		        //COMMENT BUTTON AND TEXTVIEW CLICK
		        Update.setOnClickListener(new View.OnClickListener() {		
		        	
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
			    					// The flag is reset on every tap. If the request throws, or
			    					// the server does not report a new like, the local count stays
			    					// unchanged.
			    					likeUploadedFlag = 0;
			    					
			    					ConnectionDetector cd = new ConnectionDetector(parentActivity.getApplicationContext());
		    						Boolean isInternetPresent = cd.isConnectingToInternet();
		    						if(isInternetPresent){
		    							UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				    					JSONObject json_message = userFunction.addMessageLike(MessageShared.getMessageId(),
				    							(String) dh.getUserDetails().get("consumerAlroraId"));
				    					
				    					// Only "101" counts as a new like. Any other value is
				    					// reported as already liked.
				    					if(json_message.getString("success").equals("101")){
				    						Toast.makeText(parentActivity.getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
				    						likeUploadedFlag = 1;
				    					}  
				    					else{
				    						Toast.makeText(parentActivity.getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
				    					}
		    						}
		    						else{
		    							Toast.makeText(parentActivity.getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT)
		    							.show(); 
		    						}
			    					
									
			    				}
			    				catch (Exception e) {
			    					
			    				}
								
			    				if(likeUploadedFlag == 1){
			    					// The likes array grows by one and keeps the old entries in
			    					// order. For example, two likes become an array of three, with
			    					// the current user at index 2.
			    					SharedMessageLike[] LikesId = new SharedMessageLike[ MessageShared.getLikesProfileIds().length+1 ];
			    					
			    					for(int l=0;l<(LikesId.length-1);l++){
			    						LikesId[l] = MessageShared.getLikesProfileIds()[l];
			    					}
			    					LikesId[ MessageShared.getLikesProfileIds().length ] = new SharedMessageLike();
			    					LikesId[ MessageShared.getLikesProfileIds().length ].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
			    					MessageShared.setLikesProfileIds(LikesId);
			    					// v is the feed row that opened the dialog, so its tag and its
			    					// vote label get the new count. The dialog label is updated
			    					// separately.
			    					v.setTag(gson.toJson(MessageShared).toString());  	
			    					((TextView) v.findViewById(R.id.message_nooflikes)).setText(MessageShared.getLikesProfileIds().length+" Votes,");
			    					((TextView) dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
			    				}
			    					
			    			}
			    		});
			    		
			    		//COMMENT BUTTON CLICK
			    		((ImageView) dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener(){
			    			public void onClick(View v2){
			    				// A comment made only of whitespace is rejected before any
			    				// connection check.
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
					    				imm.hideSoftInputFromWindow(((EditText) dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
					    				
					    				SharedMessageComment MessageComment = new SharedMessageComment();
					    				MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
					    				MessageComment.setCommentThreadId(MessageShared.getMessageId());
					    				MessageComment.setComment(CommentStr);
					    				returnedComment = new SharedMessageComment();
					    				try{
					    					
					    					JSONObject jObject = userFunction.addUserComment( gson.toJson(MessageComment).toString() );
					    					MessageComment.setUploaderName((String) dh.getUserDetails().get("name"));
					    					returnedComment = gson.fromJson( jObject.toString(), SharedMessageComment.class);
					    					
					    					// The copy sent here is serialized before the time is
					    					// set, so it carries no formatted time.
					    					new addComment().execute( gson.toJson(MessageComment).toString() );
					    					MessageComment.setTime(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
					    				}
					    				catch(Exception e){
					    					Toast.makeText(parentActivity.getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT)
					    					.show();
					    				}
					    				
					    				// The reply is appended locally after the try block. It is
					    				// added even when the upload above threw and the "not
					    				// uploaded" toast was shown.
					    				SharedMessageComment[] SharedComments = new SharedMessageComment[MessageShared.getComments().length+1];
					    				for(int l=0;l<(SharedComments.length-1);l++){
				    						SharedComments[l] = MessageShared.getComments()[l];
				    					}
				    					// The new comment goes at the last index, after copying
				    					// the existing ones. For example, three replies become
				    					// four, with the new one at index 3.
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
						// k is a field, so the loop counter is shared by the whole fragment and is
						// reset before each dialog build.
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
						// The content is set before show. The comment views were added to dialogRL
						// beforehand, so they appear on first display.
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
		            	// This removes as many views from the front of llHomeFeeds as the list
		            	// held before this message was added. It relies on the feed rows sitting
		            	// at the first positions, in list order.
		            	for(int y=0; y<SharedMessagesArrayListRL.size(); y++){
						    llHomeFeeds.removeViewAt(0);	
						}
		            	// The new row is added only after the old rows are removed, so the removal
		            	// count above covers exactly the rows already on screen.
		            	SharedMessagesArrayListRL.add(Update);
				 	   
				 	   // ll is cleared and llHomeFeeds is re-added, then centreLayout is cleared
				 	   // and ll re-added. This leaves exactly one copy of the feed in the centre.
				 	   ll.removeAllViews();
				 	   // This walks the list backwards so the newest row lands at index 0. For
				 	   // example, with [A,B,C] plus the new D, the loop places D at 0, C at 1, B
				 	   // at 2 and A at 3.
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
			
			return NextLevelBundle;
			
		}
		/**
		 * The dialog is dismissed whether the post succeeded or not. Failures inside
		 * doInBackground are swallowed and return an empty Bundle.
		 */
		protected void onPostExecute(Bundle NextLevelBundle){
			progressDialog.dismiss();
		}
		
	}
	
	
	
	
	int k;
	
	/**
	 * A task instance handles one ImageView. Only the first argument is used.
	 */
	private class DownloadProfileImage extends AsyncTask<ImageView,Void,Drawable>{
		ImageView imageView = null;
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute(){
			
		}
		@Override
		protected Drawable doInBackground(ImageView... imageView){
			Drawable d = null;
			
			try{
				UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
				commentUploadedFlag = 0;
				// The ImageView's tag must hold a profile id String. The cast fails on any other
				// type, and the image is then left unchanged.
				d = userFunction.getProfileImageJSON( (String)imageView[0].getTag() );	
				
				// The view is stored only if the fetch did not throw. onPostExecute touches it
				// only when d is non-null, which implies this line ran.
				this.imageView = imageView[0];
			}
			catch (Exception e) {
				d = null;
			} 			 
			return d;
			
		}
		
		/**
		 * A null drawable leaves the existing image in place.
		 */
		protected void onPostExecute(Drawable d){
			if(d != null){
				imageView.setImageDrawable(d);
			}
		}
	}

	
	/**
	 * This task sends an already serialized comment and only signals failure. It adds nothing to
	 * the screen.
	 */
	private class addComment extends AsyncTask<String,Void,JSONObject>{
		
		@Override
		protected void onPreExecute(){
		}
		@Override
		protected JSONObject doInBackground(String... comment){
			UserFunctions userFunction = new UserFunctions(parentActivity.getApplicationContext());
			commentUploadedFlag = 0;
			JSONObject jObject = userFunction.addUserCommentAsync(comment[0]);
			// The flag becomes 1 even if the call returned null. The null case is reported only by
			// the toast in onPostExecute.
			commentUploadedFlag = 1;
			return jObject;
			
		}
		
		protected void onPostExecute(JSONObject jObject){
			
			// A null reply means the comment was not stored remotely. It still stays in the local
			// reply list.
			if(jObject == null){
				Toast.makeText(parentActivity.getBaseContext(), R.string.comment_not_uploaded_2, Toast.LENGTH_SHORT)
				.show();
			}
		}
	}
	
	
	SharedMessages SharedMessage;
	RelativeLayout Update;
	JSONObject jObject;
	int likeUploadedFlag;
	LayoutInflater layoutInflater;
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;
	SharedMessageComment returnedComment;
	Gson gson;
	LinearLayout ll;
	LinearLayout llHomeFeeds;
	SQLDateTimeFormatter dateFormatter;
}
