package com.alrora;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.SourceContent;
import com.alrora.library.UserFunctions;
import com.alrora.library.urlimageviewhelper.UrlImageViewCallback;
import com.alrora.library.urlimageviewhelper.UrlImageViewHelper;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;
import alrora.social.notifications.RecommendItem;

public class NewsFeedPageTest extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener{

	DatabaseHandler dh;

	Gson gson;
	UserFunctions userFunction;	
	RecommendItem SharedRecommendItem;
	
	JSONObject jObject ;
	JSONObject returnJSON;
	
	private EditText editText;
	private EditText editTextTitlePost;
	private EditText editTextDescriptionPost;

	int commentUploadedFlag;
	
	private class RefreshPageTriggered extends AsyncTask<String, Void, JSONObject> {
		
		@Override
		protected void onPreExecute() {
		}	

		@Override
		protected JSONObject doInBackground(String... args) {
			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			
			try {
				
				// Any exception from the request becomes null. onPostExecute then skips the
				// update, so the feed on screen stays as it was.
				returnJSON = userFunction.getNewsFeedOverallJSON(dh.getUserDetails().get("consumerAlroraId") , "1" , "10" , "101"); //post to database
			
				} catch (Exception e) {
				return null;
			}
		
		return returnJSON;
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {
	    
			if(returnJSON != null)
			{	
				// The list is cleared only after a successful response, so the new feed replaces
				// the old one instead of being appended to it. A failed refresh leaves the old
				// items in place.
				SharedMessagesArrayListRL.clear();
				populateFeeds(returnJSON);
			}
		}
	} 
	public void openMovies()
	{
		Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
		startActivity(searchRestaurant);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		
	}
		
	public String extractYTId(String ytUrl) {
	    String vId = null;
	    // Group 1 captures the id after the matched marker and stops at '#', '&' or '?'. For
	    // example "youtu.be/abc123?t=5" gives "abc123", and "watch?v=XYZ&list=L" gives "XYZ". A
	    // URL with no marker does not match, so the method returns null.
	    Pattern pattern = Pattern.compile(".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*");
	    Matcher matcher = pattern.matcher(ytUrl);
	    if (matcher.matches()){
	        vId = matcher.group(1);
	    }
	    return vId;
	}

	private Bitmap[] currentImageSet;
	
	private Bitmap currentImage;
		
	int i;
	
	private int currentItem = 0;
	
	private void changeImage(final Button previousButton,final Button forwardButton, final int i , final SourceContent sourceThreeContent , final TextView countTextView,final ImageView imageSetThree, String ImageUrl, final int current) {
	      
	            // A bitmap already fetched for slot i is shown directly. Otherwise it loads
	            // asynchronously, and the callback stores it in slot i so going back to this image
	            // needs no reload.
	            if (currentImageSet[i] != null) {
	                currentImage = currentImageSet[i];
	                imageSetThree.setImageBitmap(currentImage);
	            } else
	            	UrlImageViewHelper.setUrlDrawable(imageSetThree, ImageUrl, new UrlImageViewCallback() {
	               			                	
	                	@Override
	               		public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url,
	               				boolean loadedFromCache) {
	               			if(loadedBitmap != null)
	               			{
	               				currentImage = loadedBitmap;
	               				currentImageSet[i] = loadedBitmap;
	               			}
	               		}
	               });

	            // currentItem moves to i at once, even while the image is still loading.
	            currentItem = i;

	            // The buttons are disabled at either end of the set, so i stays within 0 to
	            // size-1. With a single image, both buttons are disabled.
	            if(i == 0)
	            	previousButton.setEnabled(false);
	            else previousButton.setEnabled(true);
	            
	            if(i == sourceThreeContent.getImages().size()-1)
	            	forwardButton.setEnabled(false);
	            else forwardButton.setEnabled(true);

	            // The label is one-based, so i=0 of 5 images reads "1 of 5".
	            countTextView.setText((i+1) + " " + getString(R.string.of) + " " + sourceThreeContent.getImages().size());	              
	}
	
	private void hideSoftKeyboard()
	{
		hideSoftKeyboard(editText);
		// The title and description fields may be null, so they are hidden only when present.
		if(editTextTitlePost != null)
			hideSoftKeyboard(editTextTitlePost);
		if(editTextDescriptionPost != null)
			hideSoftKeyboard(editTextDescriptionPost);
	}
	
	private void hideSoftKeyboard(EditText editText)
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(
			    Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	private void showHideImage(final View imageElement, final View textElement, boolean showImage)
	{
		if(showImage)
		{
			imageElement.setVisibility(View.VISIBLE);
			textElement.setPadding(5, 5, 5, 5);
			// Width 0 lets the weight set the size. The text takes weight 2 beside the image and
			// widens to weight 3 when the image is gone.
			textElement.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,2));
		}else{
			imageElement.setVisibility(View.GONE);
			textElement.setPadding(5, 5, 5, 5);
    		textElement.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,3));}
	}
	
	private class DownloadProfileImage extends AsyncTask<ImageView, Void, Drawable> {
        ImageView imageView = null;	
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Drawable doInBackground(ImageView... imageViews) {
      	      
    		UserFunctions userFunction = new UserFunctions(getApplicationContext());
    		
    		// commentUploadedFlag is reset to 0 every time a profile image download starts.
    		commentUploadedFlag = 0;
			
			// The view's tag carries the value passed to getProfileImageJSON, so it must be set
			// before execute.
			Drawable d = userFunction.getProfileImageJSON((String) imageViews[0].getTag());
			
        	// The view is kept so onPostExecute, which runs on the UI thread, can set the
        	// drawable.
        	imageView = imageViews[0];
               	
             return d;
        }

        @Override
        protected void onPostExecute(Drawable result) {    
            imageView.setImageDrawable(result);
        }
    }

	public boolean URLinString(String value) 
	{ 
	    String[] parts = value.split("\\s+"); 
        boolean chk = false;
	    for( String item : parts )
	        {
	        try 
	        {
	            @SuppressWarnings("unused")
				URL url = new URL(item);
	      	  chk = true;
	            break;
	        } catch (MalformedURLException e) 
	        {
	      	  
	        }
 	    } 
	    return chk;
	}

	public String FirstURLinString(String value) 
	{ 
		// Returns "" when no token parses as a URL, for example for an empty or text-only message.
		String retURL = "";
	    String[] parts = value.split("\\s+"); 
	    for( String item : parts )
	    {
	    try 
	        {
	            @SuppressWarnings("unused")
				URL url = new URL(item);
	            retURL = item;
	            break;
	        } catch (MalformedURLException e) 
	        {
	        }
 	    } 
	    return retURL;
	}
   
	@Override
    public void onStart() {
        super.onStart();
    	// The start here pairs with activityStop in onStop so the screen is tracked for exactly
    	// its visible time.
    	EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    	EasyTracker.getInstance(this).activityStop(this);
    }
	
	public void openChannels()
	{
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			
			boolean sessionLoggedIn = userFunction.isUserLoggedIn(getApplicationContext());
			
			// Without a session, the stored login is cleared, the back stack above LoginActivity
			// is cleared, and this screen closes.
			if(!sessionLoggedIn)
			{
				userFunction.logoutUser(getApplicationContext());
		        Intent i = new Intent(getApplicationContext(), LoginActivity.class);

		        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		        // Starting Login Activity
		        startActivity(i);
		        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		        // Closing this screen
		        finish();
			}else
			{
			
				String Param1 = dh.getUserDetails().get("consumerAlroraId");
			
				new getUserChannels().execute(Param1);
			}
	}
	
	public String getChannelName(String GroupId)
	{
		 String GroupName = "";
		
		try {
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			// Each row is read as [id, name]. If ids repeat, the last match wins. Returns "" when
			// nothing matches or the stored JSON cannot be parsed.
			String UserGroupsString[][] = gson.fromJson(jObject.getString("UserChannels"), String[][].class);
		
			for(int x = 0 ; x < UserGroupsString.length ;x++)
			{
				if(UserGroupsString[x][0].equals(GroupId))
					GroupName = UserGroupsString[x][1];
			}
		 
         return GroupName;
		 
	    } catch (JSONException e) {
	        return "";
	    }
	}

	public String getGroupName(String GroupId)
	{
		 String GroupName = "";
		
		try {
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			// Group rows are [id, name, member count]. getGroupMemberCount reads column 2 from the
			// same data.
			String UserGroupsString[][] = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
		
			for(int x = 0 ; x < UserGroupsString.length ;x++)
			{
				if(UserGroupsString[x][0].equals(GroupId))
					GroupName = UserGroupsString[x][1];
			}
		 
         return GroupName;
		 
	    } catch (JSONException e) {
	        return "";
	    }
	}

	public String getFriendId(String FriendshipId)
	{
		 String FriendUserId = "";
		
		try {
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			// Friend rows are [name, friendship id, user id]. Matching is on column 1 and the user
			// id comes from column 2.
			String UserFriendsString[][] = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
		
			for(int x = 0 ; x < UserFriendsString.length ;x++)
			{
				if(UserFriendsString[x][1].equals(FriendshipId))
					FriendUserId = UserFriendsString[x][2];
			}
		 
         return FriendUserId;
		 
	    } catch (JSONException e) {
	        return "";
	    }
	}

	public String getFriendName(String FriendshipId)
	{
		 String FriendUserId = "";
		
		try {
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			// Uses the same friend rows as getFriendId but returns column 0.
			String UserFriendsString[][] = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
		
			for(int x = 0 ; x < UserFriendsString.length ;x++)
			{
				if(UserFriendsString[x][1].equals(FriendshipId))
					FriendUserId = UserFriendsString[x][0];
			}
		 
         return FriendUserId;
		 
	    } catch (JSONException e) {
	        return "";
	    }
	}
	
	public String getGroupMemberCount(String GroupId)
	{
		 String GroupCount = "";
		
		try {
			JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
			String UserGroupsString[][] = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
		
			for(int x = 0 ; x < UserGroupsString.length ;x++)
			{
				if(UserGroupsString[x][0].equals(GroupId))
					GroupCount = UserGroupsString[x][2];
			}
		 
         return GroupCount;
		 
	    } catch (JSONException e) {
	        return "";
	    }
	}
    
	private class EnterSharedItem extends AsyncTask<String, Void, JSONObject> {
		
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			 // The dialog can be cancelled. Cancelling it also cancels the task, so onPostExecute
			 // does not run and no refresh follows.
			 progressDialog = ProgressDialog.show(NewsFeedPageTest.this, "", "Posting your message...", true,true, new DialogInterface.OnCancelListener() {
		    		@Override
		    		public void onCancel(DialogInterface dialog)
		    		{
		    			EnterSharedItem.this.cancel(true);
		                progressDialog.cancel();
		    		}
		    	});
	    		// Touches outside the dialog do not dismiss it, so only the back key can cancel
	    		// the post.
	    		progressDialog.setCanceledOnTouchOutside(false);
	    		progressDialog.setIndeterminate(true);
	    		progressDialog.show(); 
		}	

		@Override
		protected JSONObject doInBackground(String... args) {
			
			Bundle inputMsg = new Bundle();
			
				try {
					
					JSONObject object = userFunction.addMobileSharedItem( SharedRecommendItem.getPageLink() , SharedRecommendItem.getMainMessage()); //post to database
							
					// The post counts as successful only when "success" equals 101. Any other
					// value or any exception returns null, which shows the retry toast.
					if(object.getInt("success") == 101 )
					{
					return object;
					}
					else
						return null;
				} catch (Exception e) {
					return null;
				}
		}

		@Override
		protected void onPostExecute(JSONObject returnJSON) {
	    
			if(returnJSON == null)
			{	
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else{
				progressDialog.dismiss();
				// After a successful post the feed is reloaded, so the new item appears.
				new RefreshPageTriggered().execute(new String[]{});
			}
		}
	}	
}
