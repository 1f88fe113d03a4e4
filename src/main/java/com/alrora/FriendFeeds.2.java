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
import android.view.ViewGroup.LayoutParams;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import org.json.JSONObject;
import alrora.social.group.notifications.GroupSharedMessageComment;
import alrora.social.group.notifications.GroupSharedMessageLike;
import alrora.social.group.notifications.GroupSharedMessages;
import alrora.social.notifications.SharedMessageComment;

public class FriendFeeds extends ActionBarActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    JSONObject jObject;
    DatabaseHandler dh;
    LayoutInflater layoutInflater;
    Gson gson;
    UserFunctions userFunction;
    int likeUploadedFlag;
    RelativeLayout Update;
    SQLDateTimeFormatter dateFormatter;
    GroupSharedMessages GroupSharedMessage;
    ArrayList<RelativeLayout> GroupSharedMessagesArrayListRL;
    int i, k;
    LinearLayout ll, llHomeFeeds, centreLayout;
    SharedMessageComment returnedComment;

    private class EnterGroupSharedMessage extends
            AsyncTask<String, Void, Bundle> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(FriendFeeds.this, "",
                    "Posting your message...", true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            EnterGroupSharedMessage.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected Bundle doInBackground(String... args) {
            Bundle NextLevelBundle = new Bundle();
            JSONObject addMessageJSON;
            try {
                addMessageJSON = userFunction.addGroupSharedMessage(gson
                        .toJson(GroupSharedMessage).toString());
                // The row is inflated with a null parent, so it has no parent until the UI-thread
                // block adds it to llHomeFeeds.
                Update = (RelativeLayout) layoutInflater.inflate(
                        R.layout.sharedmessage, null);

                ((TextView) Update.findViewById(R.id.profile_friend_name))
                        .setText(GroupSharedMessage.getUploaderName());

                Drawable d = userFunction
                        .getProfileImageJSON(GroupSharedMessage
                                .getUploaderProfileId());
                ((ImageView) Update.findViewById(R.id.profile_friend_image))
                        .setImageDrawable(d);

                ((TextView) Update.findViewById(R.id.friend_upload_time))
                        .setText(dateFormatter.getFeedsTimeString(addMessageJSON
                                .getString("Time")));
                ((TextView) Update.findViewById(R.id.message_text))
                        .setText(GroupSharedMessage.getMainMessage());

                ((TextView) Update.findViewById(R.id.message_nooflikes))
                        .setText("");
                ((TextView) Update.findViewById(R.id.message_noofcomments))
                        .setText("0 Replies");

                // Time and MessageId come from the server reply. They have to be set before the
                // tag is written, because comments use getMessageId() as their thread id.
                GroupSharedMessage.setTime(addMessageJSON.getString("Time"));

                GroupSharedMessage.setMessageId(addMessageJSON
                        .getString("MessageId"));

                // A new post starts with an empty likes array instead of null, so the like path
                // can read getLikesProfileIds().length without a null check.
                GroupSharedMessageLike[] MessageLikes = new GroupSharedMessageLike[0];
                GroupSharedMessage.setLikesProfileIds(MessageLikes);
                // The tag holds the whole message as JSON. The click handler reads its state from
                // the tag, and the like and comment handlers write the updated message back, so
                // the tag carries the row's state between clicks.
                Update.setTag(gson.toJson(GroupSharedMessage).toString());
                ((TextView) Update.findViewById(R.id.message_nooflikes))
                        .setText("");
                ((TextView) Update.findViewById(R.id.message_noofcomments))
                        .setText("0 Replies");

                Update.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {

                        // Each click parses a fresh copy of the message from the tag, so likes and
                        // comments added on earlier clicks are shown again.
                        final GroupSharedMessages MessageShared = gson
                                .fromJson((String) v.getTag(),
                                        GroupSharedMessages.class);
                        final Dialog dialog = new Dialog(FriendFeeds.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        final RelativeLayout dialogRL = (RelativeLayout) layoutInflater
                                .inflate(R.layout.comment_layout, null);
                        // The like button is hidden here, so its listener below only runs if
                        // something makes the button visible again.
                        dialogRL.findViewById(R.id.like_button).setVisibility(
                                View.GONE);
                        ((TextView) dialogRL
                                .findViewById(R.id.likecomment_text))
                                .setText(MessageShared.getComments().length
                                        + " Replies");
                        ((ImageView) dialogRL.findViewById(R.id.like_button))
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v1) {
                                        JSONObject addLike;
                                        try {
                                            // Reset on every click so a like from an earlier click
                                            // is not added to the array a second time.
                                            likeUploadedFlag = 0;
                                            ConnectionDetector cd = new ConnectionDetector(
                                                    getApplicationContext());
                                            Boolean isInternetPresent = cd
                                                    .isConnectingToInternet();
                                            if (isInternetPresent) {
                                                UserFunctions userFunction = new UserFunctions(
                                                        getApplicationContext());
                                                addLike = userFunction
                                                        .addMessageLike(
                                                                MessageShared
                                                                        .getMessageId(),
                                                                dh.getUserDetails()
                                                                        .get("consumerAlroraId"));
                                                // Only a "success" value of "101" counts as a new
                                                // like. Any other value is shown as already liked
                                                // and leaves the count unchanged.
                                                if (addLike.getString(
                                                        "success").equals("101")) {
                                                    Toast.makeText(
                                                            getBaseContext(),
                                                            R.string.you_like_this,
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                    likeUploadedFlag = 1;
                                                } else
                                                    Toast.makeText(
                                                            getBaseContext(),
                                                            R.string.you_already_like_this,
                                                            Toast.LENGTH_SHORT)
                                                            .show();

                                            } else {
                                                Toast.makeText(
                                                        getBaseContext(),
                                                        R.string.please_check_connection_2,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        } catch (Exception e) {
                                        }
                                        // This runs after the try, so an exception in the network
                                        // call leaves the flag at 0 and nothing is appended.
                                        if (likeUploadedFlag == 1) {
                                            // Grows the likes array by one. With 3 existing likes,
                                            // the new array has length 4, slots 0 to 2 are copied,
                                            // and the current user goes into slot 3.
                                            GroupSharedMessageLike[] LikesId = new GroupSharedMessageLike[MessageShared
                                                    .getLikesProfileIds().length + 1];
                                            for (int l = 0; l < LikesId.length - 1; l++)
                                                LikesId[l] = MessageShared
                                                        .getLikesProfileIds()[l];

                                            LikesId[MessageShared
                                                    .getLikesProfileIds().length] = new GroupSharedMessageLike();
                                            LikesId[MessageShared
                                                    .getLikesProfileIds().length]
                                                    .setLikerProfileId(dh
                                                            .getUserDetails()
                                                            .get("consumerAlroraId"));
                                            MessageShared
                                                    .setLikesProfileIds(LikesId);
                                            // v is the feed row that was clicked, not the dialog,
                                            // so its tag and its counters are what get updated.
                                            v.setTag(gson.toJson(MessageShared)
                                                    .toString());

                                            ((TextView) v
                                                    .findViewById(R.id.message_nooflikes))
                                                    .setText(MessageShared
                                                            .getLikesProfileIds().length
                                                            + " Votes,");
                                            ((TextView) dialogRL
                                                    .findViewById(R.id.likecomment_text))
                                                    .setText(MessageShared
                                                            .getComments().length
                                                            + " Replies");
                                        }
                                    }
                                });

                        ((ImageView) dialogRL.findViewById(R.id.comment_button))
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v2) {
                                        // A comment that is blank after trimming is rejected, but
                                        // CommentStr keeps the text untrimmed.
                                        if (((EditText) dialogRL
                                                .findViewById(R.id.comment_input_text))
                                                .getText().toString().trim()
                                                .equals("")) {
                                            Toast.makeText(getBaseContext(),
                                                    R.string.global_enter_comment,
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            ConnectionDetector cd = new ConnectionDetector(
                                                    getApplicationContext());
                                            Boolean isInternetPresent = cd
                                                    .isConnectingToInternet();
                                            if (isInternetPresent) {
                                                final String CommentStr = ((EditText) dialogRL
                                                        .findViewById(R.id.comment_input_text))
                                                        .getText().toString();
                                                ((EditText) dialogRL
                                                        .findViewById(R.id.comment_input_text))
                                                        .setText("");
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(
                                                        ((EditText) dialogRL
                                                                .findViewById(R.id.comment_input_text))
                                                                .getWindowToken(),
                                                        0);

                                                GroupSharedMessageComment MessageComment = new GroupSharedMessageComment();
                                                MessageComment
                                                        .setCommentatorProfileId(dh
                                                                .getUserDetails()
                                                                .get("consumerAlroraId"));

                                                MessageComment
                                                        .setCommentThreadId(MessageShared
                                                                .getMessageId());
                                                MessageComment
                                                        .setComment(CommentStr);
                                                // A fresh, empty result is created each time, so a
                                                // failed call does not reuse the time from a
                                                // previous comment.
                                                returnedComment = new SharedMessageComment();
                                                JSONObject jObject;
                                                try {
                                                    // This first upload call runs on the click thread.
                                                    // Its reply supplies the time for the new comment.
                                                    jObject = userFunction
                                                            .addUserComment(gson
                                                                    .toJson(MessageComment)
                                                                    .toString());
                                                    MessageComment
                                                            .setUploaderName(dh
                                                                    .getUserDetails()
                                                                    .get("name"));
                                                    returnedComment = gson
                                                            .fromJson(jObject
                                                                    .toString(),
                                                                    SharedMessageComment.class);
                                                    // The same comment is also sent through addComment.
                                                    // At this point the serialized comment has the
                                                    // uploader name but not the time, because setTime
                                                    // runs after it.
                                                    new addComment()
                                                            .execute(gson
                                                                    .toJson(MessageComment)
                                                                    .toString());
                                                    // setTime comes after the background post is
                                                    // started, so only the local copy of the comment
                                                    // carries the formatted time.
                                                    MessageComment
                                                            .setTime(dateFormatter
                                                                    .getFeedsTimeString(returnedComment
                                                                            .getTime()));

                                                } catch (Exception e) {
                                                    Toast.makeText(
                                                            getBaseContext(),
                                                            R.string.comment_not_uploaded_,
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                                // The local comment list grows even when the upload
                                                // above failed. In that case the comment keeps
                                                // whatever time it had before. Sizing works like the
                                                // likes array: 2 existing comments give length 3,
                                                // and the new comment goes into slot 2.
                                                GroupSharedMessageComment[] SharedComments = new GroupSharedMessageComment[MessageShared
                                                        .getComments().length + 1];
                                                for (int l = 0; l < SharedComments.length - 1; l++)
                                                    SharedComments[l] = MessageShared
                                                            .getComments()[l];

                                                SharedComments[MessageShared
                                                        .getComments().length] = MessageComment;
                                                MessageShared
                                                        .setComments(SharedComments);
                                                v.setTag(gson.toJson(
                                                        MessageShared)
                                                        .toString());

                                                ((TextView) v
                                                        .findViewById(R.id.message_noofcomments))
                                                        .setText(MessageShared
                                                                .getComments().length
                                                                + " Replies");
                                                ((TextView) dialogRL
                                                        .findViewById(R.id.likecomment_text))
                                                        .setText(MessageShared
                                                                .getComments().length
                                                                + " Replies");

                                                final RelativeLayout NewComment = (RelativeLayout) layoutInflater
                                                        .inflate(
                                                                R.layout.user_comment,
                                                                null);
                                                ((TextView) NewComment
                                                        .findViewById(R.id.profile_friend_name))
                                                        .setText(dh
                                                                .getUserDetails()
                                                                .get("name"));
                                                ((TextView) NewComment
                                                        .findViewById(R.id.recommend_create_time))
                                                        .setText(dateFormatter
                                                                .getFeedsTimeString(returnedComment
                                                                        .getTime()));
                                                ((TextView) NewComment
                                                        .findViewById(R.id.user_comment))
                                                        .setText(CommentStr);
                                                // The avatar is set through runOnUiThread. The click
                                                // already runs on the UI thread, so the image fetch
                                                // runs there as well.
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        UserFunctions userFunction = new UserFunctions(
                                                                getApplicationContext());
                                                        Drawable d = userFunction
                                                                .getProfileImageJSON(dh
                                                                        .getUserDetails()
                                                                        .get("consumerAlroraId"));
                                                        ((ImageView) NewComment
                                                                .findViewById(R.id.profile_friend_image))
                                                                .setImageDrawable(d);
                                                    }
                                                });
                                                ((LinearLayout) dialogRL
                                                        .findViewById(R.id.comments_ll))
                                                        .addView(NewComment);
                                                ((ScrollView) dialogRL
                                                        .findViewById(R.id.scrollView1))
                                                        .post(new Runnable() {

                                                            @Override
                                                            public void run() {

                                                                ((ScrollView) dialogRL
                                                                        .findViewById(R.id.scrollView1))
                                                                        .fullScroll(ScrollView.FOCUS_DOWN);
                                                            }
                                                        });

                                            } else {
                                                Toast.makeText(
                                                        getBaseContext(),
                                                        R.string.please_check_connection_2,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }
                                    }
                                });
                        // One view is built per stored comment. With zero comments the array is
                        // empty and only the input area is shown.
                        final RelativeLayout[] Comments = new RelativeLayout[MessageShared
                                .getComments().length];
                        // k is a field, not a local variable, because the anonymous Runnable below
                        // reads it. It works only because runOnUiThread from the UI thread runs
                        // the Runnable at once, before k changes.
                        for (k = 0; k < MessageShared.getComments().length; k++) {
                            Comments[k] = (RelativeLayout) layoutInflater
                                    .inflate(R.layout.user_comment, null);

                            ((TextView) Comments[k]
                                    .findViewById(R.id.profile_friend_name))
                                    .setText(MessageShared.getComments()[k]
                                            .getUploaderName());
                            ((TextView) Comments[k]
                                    .findViewById(R.id.recommend_create_time))
                                    .setText(dateFormatter
                                            .getFeedsTimeString(MessageShared
                                                    .getComments()[k].getTime()));
                            ((TextView) Comments[k]
                                    .findViewById(R.id.user_comment))
                                    .setText(MessageShared.getComments()[k]
                                            .getComment());

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    UserFunctions userFunction = new UserFunctions(
                                            getApplicationContext());
                                    Drawable d = userFunction
                                            .getProfileImageJSON(MessageShared
                                                    .getComments()[k]
                                                    .getCommentatorProfileId());
                                    ((ImageView) Comments[k]
                                            .findViewById(R.id.profile_friend_image))
                                            .setImageDrawable(d);
                                }
                            });

                            ((LinearLayout) dialogRL
                                    .findViewById(R.id.comments_ll))
                                    .addView(Comments[k]);
                        }

                        ((ScrollView) dialogRL.findViewById(R.id.scrollView1))
                                .post(new Runnable() {

                                    @Override
                                    public void run() {

                                        ((ScrollView) dialogRL
                                                .findViewById(R.id.scrollView1))
                                                .fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });

                        // Every comment view is in place before the dialog is shown, so it opens
                        // already scrolled to the last comment.
                        dialog.setContentView(dialogRL);
                        dialog.show();
                        dialog.setCancelable(true);
                    }
                });
                // The row is built in doInBackground, but attaching it to the live hierarchy has
                // to run on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Removes exactly as many leading children as posts stored before this
                        // one. This assumes the feed's first children are those post views in that
                        // order, so any other view placed at the top of llHomeFeeds would be
                        // removed in their place.
                        for (int y = 0; y < GroupSharedMessagesArrayListRL
                                .size(); y++)
                            llHomeFeeds.removeViewAt(0);
                        // The new row must be added after the removal loop, because that loop
                        // reads the list size to decide how many views to strip.
                        GroupSharedMessagesArrayListRL.add(Update);
                        // ll and centreLayout are emptied before llHomeFeeds and ll are added
                        // back, because a view that already has a parent cannot be added to
                        // another layout.
                        ll.removeAllViews();
                        centreLayout.removeAllViews();
                        // Rebuilds the feed with the newest post on top. With stored posts A, B
                        // and the new post C (size 3), the loop puts list[2]=C at index 0, B at 1
                        // and A at 2, so list order is oldest first and screen order is newest
                        // first.
                        for (int z = GroupSharedMessagesArrayListRL.size() - 1; z >= 0; z--)
                            llHomeFeeds.addView(GroupSharedMessagesArrayListRL
                                    .get(z),
                                    GroupSharedMessagesArrayListRL.size() - 1
                                            - z);
                        ll.addView(llHomeFeeds);
                        centreLayout.addView(ll);
                    }
                });
            } catch (Exception e) {
            }
            return NextLevelBundle;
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
            JSONObject uploadComment = null;
            try {
                UserFunctions userFunction = new UserFunctions(
                        getApplicationContext());
                // The flag is set to 1 only if addUserCommentAsync returns without throwing.
                commentUploadedFlag = 0;
                uploadComment = userFunction.addUserCommentAsync(args[0]);
                commentUploadedFlag = 1;
            } catch (Exception e) {
            }
            return uploadComment;

        }

        @Override
        protected void onPostExecute(JSONObject uploadComment) {
            // A null result means the call threw or returned null, and only then is the user told
            // that the comment was not delivered.
            if (uploadComment == null) {
                Toast.makeText(getBaseContext(), R.string.comment_not_delivered,
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * flag switches the image between visible and gone. The parent's layout weight is 2 while the
     * image shows and 3 while it is gone, with width 0 so the weight decides the width.
     */
    private void showHideImage(View imgView, View parentView, boolean flag) {
        if (flag) {
            imgView.setVisibility(View.VISIBLE);
            parentView.setPadding(5, 5, 5, 5);
            parentView.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 2));
        } else {
            imgView.setVisibility(View.GONE);
            parentView.setPadding(5, 5, 5, 5);
            parentView.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 3));
        }
    }

    /**
     * Splits on runs of whitespace and returns true as soon as one token parses as a URL. A token
     * needs a protocol that java.net.URL recognises, so "example.com" alone does not count.
     */
    public boolean URLinString(String composite) {
        boolean containsURL = false;
        for (String part : composite.split("\\s+")) {
            try {
                new URL(part);
                containsURL = true;
                break;
            } catch (MalformedURLException e) {

            }
        }
        return containsURL;
    }

    /**
     * Uses the same test as URLinString but returns the first matching token. If no token matches,
     * it returns an empty string, so callers should check URLinString first or test for an empty
     * result.
     */
    public String FirstURLinString(String composite) {
        String retURL = "";
        for (String part : composite.split("\\s+")) {
            try {
                new URL(part);
                retURL=part;
                break;
            } catch (MalformedURLException e) {

            }
        }
        return retURL;
    }
    
    /**
     * If the user is not logged in, the session is cleared and the app goes to LoginActivity.
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above it, and finish() closes this screen.
     * Otherwise the user's channels are loaded.
     */
    public void openChannels() {
		UserFunctions ulg = new UserFunctions(getApplicationContext());
		if (ulg.isUserLoggedIn(getApplicationContext()) == false) {
			ulg.logoutUser(getApplicationContext());
			Intent frontScreen = new Intent(getApplicationContext(),
					LoginActivity.class);
			frontScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(frontScreen);
			overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
			finish();
		} else {
			new getUserChannels().execute(dh.getUserDetails().get(
					"consumerAlroraId"));

		}
	}
}
