package com.alrora;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

@SuppressWarnings("deprecation")
public class NewsFeedPageTest extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener{
	LinearLayout llHomeFeeds,ll,centreLayout;
	JSONObject jObject;
	int i;
	int k;
	RelativeLayout Update;
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;
	Gson gson;
	UserFunctions userFunction;
	DatabaseHandler dh;
	LayoutInflater layoutInflater;
	int likeUploadedFlag;
	SharedMessages SharedMessage;
	SharedMessageComment returnedComment;
	SQLDateTimeFormatter dateFormatter;

	private class GetRestaurantPage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "",
					getResources().getString(R.string.global_loading_str), true,
					true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the loading dialog also cancels the task. After that,
							// onPostExecute does not run, so the dialog is closed here.
							GetRestaurantPage.this.cancel(true);
							progressDialog.cancel();
						}
					});

			// A touch outside the dialog does not close it. The back key can still cancel it
			// because it was created cancelable.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... args) {
			try {
				Bundle NextLevelBundle = new Bundle();//notes bundle
				// args[0] and args[1] are passed straight through as the two arguments of
				// getRestaurantProfileJSON.
				NextLevelBundle.putString("RestaurantProfileJSON", userFunction.getRestaurantProfileJSON(args[0],args[1]).toString());
				return NextLevelBundle;
			} catch (Exception e) {
				// A null bundle tells onPostExecute that the profile fetch failed, and a retry
				// toast is shown instead of opening the page.
				return null;
			}

		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(getApplicationContext(),RestaurantPage.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				 overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				progressDialog.dismiss();
			}
		}
	}

	private class EnterSharedMessage extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			//show a progressdialog saying that message is being posted
			progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "",
					"Posting your message...",
					true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// When the dialog is cancelled, the task is cancelled and
							// onPostExecute is skipped, so the dialog is closed in this handler.
							EnterSharedMessage.this.cancel(true);
							progressDialog.cancel();
						}
					});

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... args) {
			try {
				Bundle NextLevelBundle = new Bundle();//notes bundle

				JSONObject j;//for json object return by doing addUserSharedMessage()
				
				//upload the shared message using Gson object
				j = userFunction.addUserSharedMessage(gson.toJson(SharedMessage).toString());
				
				//get layout for message
				Update = (RelativeLayout) layoutInflater.inflate(R.layout.sharedmessage, null);
				
				//set name and profile image of uploader
				((TextView)Update.findViewById(R.id.profile_friend_name)).setText(SharedMessage.getUploaderName());
				Drawable d = userFunction.getProfileImageJSON(SharedMessage.getUploaderProfileId());
				((ImageView)Update.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
				
				//Set time and message text
				((TextView)Update.findViewById(R.id.friend_upload_time)).setText(dateFormatter.getFeedsTimeString(j.getString("Time")));
				((TextView)Update.findViewById(R.id.message_text)).setText(SharedMessage.getMainMessage());
				// Both the message object and the layout show the time returned by the server for
				// this post.
				SharedMessage.setTime(dateFormatter.getFeedsTimeString(j.getString("Time")));
				SharedMessage.setMessageId(j.getString("MessageId"));
				
				// A new message starts with an empty like array, so the like count reads 0 and the
				// array can grow from length 0.
				SharedMessageLike NewLike[] = new SharedMessageLike[0];
				SharedMessage.setLikesProfileIds(NewLike);
				// The tag is set only after the server time and message id are stored, so the JSON
				// in the tag carries both.
				Update.setTag(gson.toJson(SharedMessage).toString());
				
				((TextView)Update.findViewById(R.id.message_nooflikes)).setText("0 Votes,");
				((TextView)Update.findViewById(R.id.message_noofcomments)).setText("0 Replies");
				
				Update.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						// The tag holds the message as JSON and is decoded on every click, so the
						// dialog shows the likes and comments saved by earlier clicks.
						final SharedMessages MessageShared = gson.fromJson((String)v.getTag(),SharedMessages.class);
						//open dialog for comments
						final Dialog dialog = new Dialog(NewsFeedPageTest.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						final RelativeLayout dialogRL = (RelativeLayout)layoutInflater.inflate(R.layout.comment_layout, null);
						//set votes and replies
						((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
						
						//set function for a LIKE
						((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v1) {
								try{
									JSONObject LikeJSON;
									// The flag is reset on every click, and only a "101" reply
									// sets it, so a refused or failed request never adds a like
									// locally.
									likeUploadedFlag=0;
									ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if (isInternetPresent) {
										UserFunctions userFunction = new UserFunctions(getApplicationContext());
										//notify the server about the like this post
										LikeJSON = userFunction.addMessageLike(MessageShared.getMessageId(), (String)dh.getUserDetails().get("consumerAlroraId") );
										// Only the "101" success code counts as a new like. Any
										// other code is shown as already liked.
										if(LikeJSON.getString("success").equals("101")){
											Toast.makeText(getBaseContext(), R.string.you_like_this, Toast.LENGTH_SHORT).show();
											likeUploadedFlag=1;
										}
										else
											Toast.makeText(getBaseContext(), R.string.you_already_like_this, Toast.LENGTH_SHORT).show();
									}
									else
										Toast.makeText(getBaseContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
									} catch(Exception e){}
								
								// This runs even when the request threw, because the exception is
								// swallowed above. The reset flag then stays 0 and nothing is
								// added.
								if(likeUploadedFlag == 1){
									//add the like to the SharedMessage Object
									SharedMessageLike[] LikesId = new SharedMessageLike[MessageShared.getLikesProfileIds().length+1];
									for(int l=0;l<LikesId.length -1;l++){
										LikesId[l] = MessageShared.getLikesProfileIds()[l];
									}
									LikesId[MessageShared.getLikesProfileIds().length] = new SharedMessageLike();
									LikesId[MessageShared.getLikesProfileIds().length].setLikerProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
									
									MessageShared.setLikesProfileIds(LikesId);
									// The tag is rewritten so the next dialog opened from this
									// message starts from the updated like list.
									v.setTag(gson.toJson(MessageShared).toString());
									//set the no of likes in the SharedMessage layout and in the comment_layout
									((TextView)v.findViewById(R.id.message_nooflikes)).setText(MessageShared.getLikesProfileIds().length+" Votes,");
									((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
								}
							}
						});
						
						//set function for a COMMENT
						((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v2) {
								// A comment made only of whitespace counts as empty and is not
								// sent.
								if(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
									Toast.makeText(getBaseContext(), R.string.global_enter_comment, Toast.LENGTH_SHORT).show();
								else{
									ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									Boolean isInternetPresent = cd.isConnectingToInternet();
									if(isInternetPresent){
										JSONObject jObject;
										String CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
										((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
										InputMethodManager imm = (InputMethodManager) getSystemService(
												Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(), 0);
										SharedMessageComment MessageComment = new SharedMessageComment();
										MessageComment.setCommentatorProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
										MessageComment.setCommentThreadId(MessageShared.getMessageId());
										MessageComment.setComment(CommentStr);
										
										//Upload the comment and get the TIME and other details from the server
										returnedComment = new SharedMessageComment();
										try{
											jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
											MessageComment.setUploaderName((String)dh.getUserDetails().get("name"));
											//take server return values for the same
											returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
											// This uploads the comment a second time in the
											// background, now with the uploader name set.
											new addComment().execute(gson.toJson(MessageComment).toString());
											// If an earlier step throws, this line is skipped and
											// the comment is still added to the list below, but
											// without a time.
											MessageComment.setTime(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
										} catch(Exception e){ 
											Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_, Toast.LENGTH_SHORT).show(); 
										}
										//Add the comment to the SharedMessage
										SharedMessageComment[] SharedComments = new SharedMessageComment[MessageShared.getComments().length+1];
										//Copy the Old Comments
										for(int l=0;l<SharedComments.length -1;l++){
											SharedComments[l] = MessageShared.getComments()[l];
										}
										SharedComments[MessageShared.getComments().length] = MessageComment;
										//set the SharedMessage obj in the tag
										MessageShared.setComments(SharedComments);
										// The tag is rewritten here too, so a reopened dialog
										// lists this comment and counts it.
										v.setTag(gson.toJson(MessageShared).toString());
										//set the no of replies in the SharedMessage layout
										((TextView)v.findViewById(R.id.message_noofcomments)).setText(MessageShared.getComments().length+" Replies");
										//set the no of replies in the comment_layout
										((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(MessageShared.getLikesProfileIds().length+" Votes, "+MessageShared.getComments().length+" Replies");
										
										//create a new layout and add the comment to it
										RelativeLayout NewComment = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
										((TextView) NewComment.findViewById(R.id.profile_friend_name)).setText((CharSequence)dh.getUserDetails().get("name"));
							    		((TextView) NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
										((TextView) NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
										((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setTag(dh.getUserDetails().get("consumerAlroraId"));
										new DownloadProfileImage().execute((ImageView)NewComment.findViewById(R.id.profile_friend_image));
										((ImageView) NewComment.findViewById(R.id.profile_friend_image)).setTag(dh.getUserDetails().get("consumerAlroraId"));
							    		new DownloadProfileImage().execute((ImageView) NewComment.findViewById(R.id.profile_friend_image));
							    		((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
							    		
							    		((ScrollView)dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() {
							                public void run() {
							                	((ScrollView)dialogRL.findViewById(R.id.scrollView1)).fullScroll(ScrollView.FOCUS_DOWN);
							                }
							            });
								    }
									else
										Toast.makeText(getApplicationContext(), R.string.please_check_connection_2, Toast.LENGTH_SHORT).show();
								}
							
							}
						});
						
						//display the comments fetched already on the comment layout dialog
						RelativeLayout[] Comments = new RelativeLayout[MessageShared.getComments().length];		    		
						// The field k is the loop counter here, so its value after the loop equals
						// the number of comments.
						for(k=0; k< MessageShared.getComments().length; k++){
							Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
				    		((TextView) Comments[k].findViewById(R.id.profile_friend_name)).setText(MessageShared.getComments()[k].getUploaderName());
				    		((TextView) Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(MessageShared.getComments()[k].getTime()));
				    		((TextView) Comments[k].findViewById(R.id.user_comment)).setText(MessageShared.getComments()[k].getComment());
				    		((ImageView) Comments[k].findViewById(R.id.profile_friend_image)).setTag(dh.getUserDetails().get("consumerAlroraId"));
				    		new DownloadProfileImage().execute((ImageView) Comments[k].findViewById(R.id.profile_friend_image));
				    		((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
						}
						((ScrollView)dialogRL.findViewById(R.id.scrollView1)).post(new Runnable() {
			                public void run() {
			                	((ScrollView)dialogRL.findViewById(R.id.scrollView1)).fullScroll(ScrollView.FOCUS_DOWN);
			                }
			            });
						
						//display the layout in a dialog and show
						dialog.setContentView(dialogRL);
						dialog.show();
						// This is set after show and takes effect on the dialog that is already
						// showing.
						dialog.setCancelable(true);
					}
					});
				// The built layout is attached to the feed from here, because views on screen must
				// be changed on the UI thread and doInBackground runs on a worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//clear all from centre layout
						int y;
						// The count is read before the new layout is added, so this removes
						// exactly the message views added on earlier posts, always from the front.
						for(y=0;y<SharedMessagesArrayListRL.size();y++)
							llHomeFeeds.removeViewAt(0);
						SharedMessagesArrayListRL.add(Update);
						ll.removeAllViews();
						// The list is oldest first, so walking it backwards and inserting at
						// size-1-z puts the newest message on top. With three entries, z=2 goes to
						// position 0, z=1 to 1 and z=0 to 2.
						for(int z=SharedMessagesArrayListRL.size() -1; z>=0; z--)
							llHomeFeeds.addView(SharedMessagesArrayListRL.get(z), (SharedMessagesArrayListRL.size() -1 -z));
						centreLayout.removeAllViews();
						ll.addView(llHomeFeeds);
						centreLayout.addView(ll);
					}
				});
				
				return NextLevelBundle;
			}catch(Exception e){
				// Any failure returns an empty bundle instead of null, so onPostExecute only
				// dismisses the dialog and shows no error.
				return new Bundle();
			}

		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			progressDialog.dismiss();
		}
	}
	
	private class addComment extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions UF = new UserFunctions(getApplicationContext());
			commentUploadedFlag = 0;
			//upload the comment to the server
			JSONObject j = UF.addUserCommentAsync(args[0]);
			commentUploadedFlag = 1;
			return j;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// A null result means the background upload failed, and this toast is the only notice
			// the user gets.
			if(j==null)
				Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_2, Toast.LENGTH_SHORT).show();
		}
	}
	
	private class DownloadProfileImage extends AsyncTask<ImageView, Void, Drawable> {
		ImageView imageView = null;
			private ProgressDialog progressDialog;
			
			@Override
			protected void onPreExecute() {
				
			}

			@Override
			protected Drawable doInBackground(ImageView... args) {
				UserFunctions UF = new UserFunctions(getApplicationContext());
				commentUploadedFlag = 0;
				// The tag set on the ImageView is passed as the profile id whose image is fetched.
				Drawable d = UF.getProfileImageJSON((String)args[0].getTag());
				imageView = args[0];
				return d;
			}

			@Override
			protected void onPostExecute(Drawable d) {
				// imageView is stored in doInBackground, so it is set by the time onPostExecute
				// runs on the UI thread.
				imageView.setImageDrawable(d);
			}
		}

}
