package com.alrora;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import org.json.JSONObject;
import alrora.social.notifications.SharedMessageComment;
import alrora.social.notifications.SharedMessageLike;
import alrora.social.notifications.SharedMessages;

public class NotificationUpdatePage extends ActionBarActivity {

    SharedMessages SharedMessage;
    SharedMessageComment returnedComment;
    RelativeLayout Update;
    SQLDateTimeFormatter dateFormatter;
    JSONObject jObject;

    UserFunctions userFunction;
    LayoutInflater layoutInflater;
    ArrayList<RelativeLayout> SharedMessagesArrayListRL;
    LinearLayout llHomeFeeds;
    DatabaseHandler dh;
    Gson gson;
    LinearLayout ll;
    LinearLayout centreLayout;
    int likeUploadedFlag=0;
    int k,i;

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

    private class addComment extends AsyncTask<String, Void, JSONObject>{
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected JSONObject doInBackground(String... args) {
            try{
                //comment flag
                UserFunctions userFunction = new UserFunctions(getApplicationContext());
                // commentUploadedFlag is an outer-class field, set to 0 before the upload and to 1
                // only on success, so it shows whether the last comment upload finished.
                commentUploadedFlag=0;
                JSONObject j=userFunction.addUserCommentAsync(args[0]);
                commentUploadedFlag=1;
                return j;
            }
            catch(Exception p){
                // A null result means failure. onPostExecute shows a toast for it instead of
                // throwing.
                JSONObject d=null;
                return d;
            }
        }
        @Override
        protected void onPostExecute(JSONObject j) {
            if (j ==null){
                Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_2,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class GetRestaurantPage extends AsyncTask<String, Void, Bundle>
    {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute()
        {

            // The dialog can be cancelled, which cancels the task. cancel(true) means
            // onPostExecute will not run, so the dialog is dismissed here instead.
            progressDialog =ProgressDialog.show(NotificationUpdatePage.this, "",
                    getResources().getString(R.string.global_loading_str),true,true,
                    new DialogInterface.OnCancelListener() {
                        /**
                         * On cancel on loading screen
                         * @param dialog
                         */
                        public void onCancel(DialogInterface dialog) {
                            // on cancel
                            GetRestaurantPage.this.cancel(true);
                            progressDialog.cancel();
                        } });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

        }
        @Override
        protected Bundle doInBackground(String... args)
        {
            try {
                Bundle NextLevelBundle = new Bundle();
                // args[0] and args[1] are passed unchanged to getRestaurantProfileJSON. Any
                // failure, including a null result, is reported as a null Bundle.
                NextLevelBundle.putString("RestaurantProfileJSON", userFunction.getRestaurantProfileJSON(args[0],args[1]).toString());
                return NextLevelBundle;
            }catch (Exception e){
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bundle NextLevelBundle)
        {
            // Both branches dismiss the dialog, so neither outcome leaves the loading screen up.
            if (NextLevelBundle==null) {
                Toast.makeText(getBaseContext(), R.string.error_please_try_again,
                        Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            } else {
                Intent i = new Intent(getApplicationContext(),
                        RestaurantPage.class);
                i.putExtras(NextLevelBundle);
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * find=true shows v and gives v2 a weight of 2; find=false hides v with GONE and gives v2 a
     * weight of 3, so v2 takes up the freed space. Width 0 with a weight assumes the parent is a
     * horizontal LinearLayout.
     */
    private void showHideImage(View v,View v2,boolean find){

        if (find) {
            v.setVisibility(View.VISIBLE);
            v2.setPadding(5, 5, 5, 5);
            v2.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
        }
        else
        {
            v.setVisibility(View.GONE);
            v2.setPadding(5, 5, 5, 5);
            v2.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 3f));
        }


    }

    //checks whether a String contains a URL
    public boolean URLinString(String value) {
        Boolean URLPresent=false;
        // Splits on runs of whitespace. An empty value yields one empty token, which fails to
        // parse, so the result is false.
        String[] parts = value.split("\\s+");

        for (String item : parts){
            try{
                URL k=new URL(item);
                URLPresent=true;
                break;
            }
            catch(MalformedURLException e){

            }
        }
        return URLPresent;
    }
    //returns the first URL in a String, or an empty String
    public String FirstURLinString(String value) {

        String[] parts = value.split("\\s+");
        // Stays empty when no token parses as a URL. Callers can test for "" instead of null.
        String URLStr="";

        for (String item : parts){
            try{
                URL k=new URL(item);
                URLStr=item;
                break;
            }
            catch(MalformedURLException e){

            }
        }
        return URLStr;
    }


    //opens channel activity
    public void openChannels(){
        UserFunctions debug = new UserFunctions(getApplicationContext());
        // A user who is not logged in is logged out first to clear stored state, then sent to
        // login. CLEAR_TOP removes activities above LoginActivity if it is already in the stack.
        if (!debug.isUserLoggedIn(this.getApplicationContext())) {
            debug.logoutUser(this.getApplicationContext());
            // Launching login screen
            Intent i = new Intent(this.getApplicationContext(),
                    LoginActivity.class);
            //clear back stack
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            //animation for back
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            finish();
        }
        else {
            // load the user's channels
            new getUserChannels().execute((String)dh.getUserDetails().get("consumerAlroraId"));
        }
    }

    @SuppressWarnings("unchecked")
    private class EnterSharedMessage extends AsyncTask<String, Void, Bundle>
    {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute()
        {

            // Unlike GetRestaurantPage, this dialog is not cancellable, because the shared message
            // has already been sent once the task starts.
            progressDialog =ProgressDialog.show(NotificationUpdatePage.this, "",
                    getResources().getString(R.string.global_loading_str));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected Bundle doInBackground(String... args) {

            Bundle NextLevelBundle = new Bundle();
            try{
                // Runs on the background thread and blocks until the server answers. Any exception
                // here or below, including a missing "Time" or "MessageId" key, skips the feed
                // update entirely but still returns an empty Bundle, so onPostExecute only
                // dismisses the dialog.
                JSONObject addMessageJSON=userFunction.addUserSharedMessage(gson.toJson(SharedMessage).toString());
                //add to array, to update current UI using a thread
                Update = (RelativeLayout)layoutInflater.inflate(R.layout.sharedmessage, null);
                //set profile name
                ((TextView)Update.findViewById(R.id.profile_friend_name)).setText(SharedMessage.getUploaderName());
                //set profile picture
                Drawable d=userFunction.getProfileImageJSON(SharedMessage.getUploaderProfileId());
                ((ImageView)Update.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
                //set time
                ((TextView)Update.findViewById(R.id.friend_upload_time)).setText(addMessageJSON.getString("Time"));
                //set message
                ((TextView)Update.findViewById(R.id.message_text)).setText(SharedMessage.getMainMessage());

                // Time and MessageId come from the server reply and must be set before the tag is
                // serialized, because the like and comment handlers read the message id back from
                // the tag.
                SharedMessage.setTime(addMessageJSON.getString("Time"));
                SharedMessage.setMessageId(addMessageJSON.getString("MessageId"));

                //set data to layout with tag
                Update.setTag(gson.toJson(SharedMessage).toString());

                //add like and  comment count
                ((TextView)Update.findViewById(R.id.message_nooflikes)).setText("0 Votes,");
                ((TextView)Update.findViewById(R.id.message_noofcomments)).setText("0 Replies");

                //set on click listener to open the comments dialog
                Update.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        //get data via tag

                        final SharedMessages MessageShared = gson.fromJson((String)v.getTag(), SharedMessages.class);
                        Dialog dialog = new Dialog(NotificationUpdatePage.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        final RelativeLayout dialogRL = (RelativeLayout) layoutInflater.inflate(R.layout.comment_layout, null);
                        //add like and  comment count
                        ((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(
                                String.valueOf(MessageShared.getLikesProfileIds().length) + " Votes, "+String.valueOf(MessageShared.getComments().length)+" Replies");
                        //set like on click listener
                        ((ImageView)dialogRL.findViewById(R.id.like_button)).setOnClickListener(new View.OnClickListener() {
                            @SuppressWarnings("unchecked")
                            public void onClick(View v1) {
                                try{
                                    //like flag
                                    likeUploadedFlag=0;
                                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                                    //check internet connection
                                    Boolean isInternetPresent = cd.isConnectingToInternet();
                                    if (isInternetPresent) {
                                        UserFunctions userFunction = new UserFunctions(getApplicationContext());
                                        // Runs on the UI thread as a blocking network call. A
                                        // "success" value of "101" is taken as a new like; any
                                        // other value is treated as already liked.
                                        JSONObject json = userFunction.addMessageLike(MessageShared.getMessageId(), (String)dh.getUserDetails().get("consumerAlroraId"));
                                        // check for response
                                        if (json.getString("success").equals("101")) {
                                            // user successfully like
                                            Toast.makeText(getBaseContext(), R.string.you_like_this,
                                                    Toast.LENGTH_SHORT).show();
                                            likeUploadedFlag=1;


                                        } else {
                                            //user already liked
                                            Toast.makeText(getBaseContext(), R.string.you_already_like_this,
                                                    Toast.LENGTH_SHORT).show();

                                        }
                                    } else {
                                        //no internet
                                        Toast.makeText(getBaseContext(), R.string.please_check_connection_2,
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                                catch(Exception e){
                                    //exception caught

                                }

                                // likeUploadedFlag is an activity field reset at the start of each
                                // click, so it only reflects the outcome of this click while
                                // clicks are handled one at a time on the UI thread.
                                if (likeUploadedFlag==1){
                                    //update like data and layout
                                    //updating like requires 1 size up
                                    SharedMessageLike[] LikesId = new SharedMessageLike[MessageShared.getLikesProfileIds().length+1];
                                    for (int i = 0; i < LikesId.length-1; i++){
                                        LikesId[i] = MessageShared.getLikesProfileIds()[i];
                                    }
                                    LikesId[MessageShared.getLikesProfileIds().length] = new SharedMessageLike();
                                    LikesId[MessageShared.getLikesProfileIds().length].setLikerProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
                                    MessageShared.setLikesProfileIds(LikesId);
                                    //update data in tag
                                    v.setTag(gson.toJson(MessageShared).toString());
                                    //update data in cards
                                    ((TextView)v.findViewById(R.id.message_nooflikes)).setText(
                                            String.valueOf(MessageShared.getLikesProfileIds().length) + " Votes,");
                                    //add like and  comment count
                                    ((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(
                                            String.valueOf(MessageShared.getLikesProfileIds().length) + " Votes, "+String.valueOf(MessageShared.getComments().length)+" Replies");
                                }
                            }
                        });
                        //set comment on click listener
                        ((ImageView)dialogRL.findViewById(R.id.comment_button)).setOnClickListener(new View.OnClickListener() {
                            @SuppressWarnings("unchecked")
                            public void onClick(View v2) {
                                // update to server here first
                                if (((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString().trim().equals(""))
                                {
                                    Toast.makeText(getBaseContext(), R.string.global_enter_comment ,
                                            Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                                    //check internet connection
                                    Boolean isInternetPresent = cd.isConnectingToInternet();
                                    if (isInternetPresent) {
                                        final String CommentStr = ((EditText)dialogRL.findViewById(R.id.comment_input_text)).getText().toString();
                                        ((EditText)dialogRL.findViewById(R.id.comment_input_text)).setText("");
                                        //close soft keyboard
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(((EditText)dialogRL.findViewById(R.id.comment_input_text)).getWindowToken(),0);
                                        final SharedMessageComment MessageComment = new SharedMessageComment();
                                        MessageComment.setCommentatorProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
                                        MessageComment.setCommentThreadId(MessageShared.getMessageId());
                                        MessageComment.setComment(CommentStr);
                                        //send to server
                                        returnedComment =new SharedMessageComment();
                                        try {
                                            // The comment is posted synchronously here and then
                                            // again via addComment, so a successful click sends it
                                            // to the server twice. The reply is used only to get
                                            // the server time.
                                            JSONObject jObject = userFunction.addUserComment(gson.toJson(MessageComment).toString());
                                            //set name here
                                            MessageComment.setUploaderName((String)dh.getUserDetails().get("name"));
                                            //set time to latest one
                                            returnedComment = gson.fromJson(jObject.toString(), SharedMessageComment.class);
                                            //sent to server after UI
                                            new addComment().execute(gson.toJson(MessageComment).toString());
                                            // If addUserComment throws, this line is skipped and
                                            // MessageComment keeps no time, but it is still
                                            // appended below with returnedComment holding its
                                            // default empty value.
                                            MessageComment.setTime(returnedComment.getTime());

                                        }
                                        catch(Exception e){
                                            Toast.makeText(getBaseContext(), R.string.comment_not_uploaded_,

                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        //update comment data and UI
                                        SharedMessageComment[] SharedComments = new SharedMessageComment[MessageShared.getComments().length +1];
                                        for (int i = 0; i < SharedComments.length-1; i++){
                                            SharedComments[i] = MessageShared.getComments()[i];
                                        }
                                        SharedComments[MessageShared.getComments().length] = MessageComment  ;
                                        MessageShared.setComments(SharedComments);
                                        //update data in tag
                                        v.setTag(gson.toJson(MessageShared).toString());
                                        //update data in cards
                                        ((TextView)v.findViewById(R.id.message_noofcomments)).setText(
                                                String.valueOf(MessageShared.getComments().length)+" Replies");
                                        //add like and  comment count
                                        ((TextView)dialogRL.findViewById(R.id.likecomment_text)).setText(
                                                String.valueOf(MessageShared.getLikesProfileIds().length) + " Votes, "+String.valueOf(MessageShared.getComments().length)+" Replies");
                                        //inflate UI
                                        final RelativeLayout NewComment=(RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
                                        ((TextView)NewComment.findViewById(R.id.profile_friend_name)).setText((String)dh.getUserDetails().get("name"));
                                        ((TextView)NewComment.findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(returnedComment.getTime()));
                                        ((TextView)NewComment.findViewById(R.id.user_comment)).setText(CommentStr);
                                        //set Image to Comment
                                        NotificationUpdatePage.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                UserFunctions userFunction = new UserFunctions(getApplicationContext());
                                                Drawable d=userFunction.getProfileImageJSON((String)dh.getUserDetails().get("consumerAlroraId"));
                                                ((ImageView)NewComment.findViewById(R.id.profile_friend_image)).setImageDrawable(d);
                                            }});
                                        ((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(NewComment);
                                    }
                                    else{
                                        //no internet
                                        Toast.makeText(getApplicationContext(), R.string.please_check_connection_2,
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        });
                        //create array of relative layouts for comments
                        final RelativeLayout[] Comments = new RelativeLayout[MessageShared.getComments().length];
                        // k is an activity field, not a loop local. The runnables below read k
                        // when they run, which can be after the loop has finished, when k equals
                        // the comment count.
                        for (k = 0; k < MessageShared.getComments().length; k++) {
                            Comments[k] = (RelativeLayout) layoutInflater.inflate(R.layout.user_comment, null);
                            ((TextView)Comments[k].findViewById(R.id.profile_friend_name)).setText(MessageShared.getComments()[k].getUploaderName());
                            ((TextView)Comments[k].findViewById(R.id.recommend_create_time)).setText(dateFormatter.getFeedsTimeString(MessageShared.getComments()[k].getTime()));
                            ((TextView)Comments[k].findViewById(R.id.user_comment)).setText(MessageShared.getComments()[k].getComment());
                            //set Image to Comment
                            NotificationUpdatePage.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    UserFunctions userFunction = new UserFunctions(getApplicationContext());
                                    // Indexes with the shared field k. If this runs after the loop
                                    // has ended, k is past the last index and the array access
                                    // throws.
                                    Drawable d=userFunction.getProfileImageJSON(MessageShared.getComments()[k].getCommentatorProfileId());
                                    ((ImageView)Comments[k].findViewById(R.id.profile_friend_image)).setImageDrawable(d);
                                }});
                            ((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(Comments[k]);
                        }
                        dialog.setContentView(dialogRL);
                        dialog.show();
                        // Set after show(). Back-press cancelling takes effect from this point on.
                        dialog.setCancelable(true);
                    }
                });

                //post update on UI thread
                NotificationUpdatePage.this.runOnUiThread(new Runnable() {
                    public void run() {
                        //remove the existing feed views
                        for (int y = 0;y<SharedMessagesArrayListRL.size();y++){
                            // Removes the first view once per entry already in
                            // SharedMessagesArrayListRL, so the feed views are assumed to sit at
                            // the start of llHomeFeeds, one per list entry. If llHomeFeeds holds
                            // fewer children, removeViewAt throws, and the exception is swallowed
                            // by the outer catch.
                            llHomeFeeds.removeViewAt(0);
                        }
                        //add new element to ArrayList
                        SharedMessagesArrayListRL.add(Update);

                        ll.removeAllViews();
                        //add new views again
                        //first add relative layouts to linear layout
                        //first add highest priority to start of array
                        for (int z = SharedMessagesArrayListRL.size() - 1; z >= 0; z--) {
                            llHomeFeeds.addView(SharedMessagesArrayListRL.get(z), SharedMessagesArrayListRL.size() - 1 - z);
                        }
                        // The order here matters: centreLayout is cleared before ll is added, and
                        // llHomeFeeds is re-added to ll after ll was emptied, so neither view ends
                        // up with two parents.
                        centreLayout.removeAllViews();
                        ll.addView(llHomeFeeds);
                        centreLayout.addView(ll);

                    }});

            } catch (Exception e) {
            }

            return NextLevelBundle;

        }

        @Override
        protected void onPostExecute(final Bundle NextLevelBundle)
        {
            progressDialog.dismiss();
        }
    }

}
