package com.alrora;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.SQLDateTimeFormatter;
import com.alrora.library.UserFunctions;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import alrora.social.ProfileClass;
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
import alrora.social.notifications.SharedMessageComment;
import alrora.social.notifications.SharedMessages;

public class HomePageNotifications extends Fragment {
	Gson gson;
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	DatabaseHandler db;
	UserFunctions userFunction;
	UserFunctions userFunctions;
	ProfileClass profile;
	LayoutInflater layoutInflater;
	Button LoadMoreButton;
	RelativeLayout Update, rl, rl2, rl3, LayoutAtI;
	EditText SharedMessageText, inputEmail, inputPassword;
	TextView loginErrorMsg;
	Menu menu;
	ImageButton ShareButton;
	LinearLayout tempUpdateLL, ll, ll_main;
	RelativeLayout[] listViewHomePageFeeds, listViewFriendRequests,
			listViewFriends, listViewGroupSharedMessages,
			listViewGroupRecommendItem, listViewGroupRecommendItemInStore,
			listViewGroupRecommendStore, listViewGroupCheckInBusiness;
	LinearLayout llHomeFeeds, centreLayout, llFriends;
	SharedMessages SharedMessage;
	JSONArray jArraySharedMessages, jArrayRecommendItem,
			jArrayRecommendItemInStore, jArrayRecommendStore,
			jArrayFavBusiness, jArrayCheckIn, jArrayReviewBusiness,
			jArrayGroupSharedMessages, jArrayGroupRecommendItem,
			jArrayGroupRecommendItemInStore, jArrayGroupRecommendStore,
			jArrayGroupCheckIn, jArrayGroupReviewBusiness, friendsJArray;
	JSONObject jObjectSharedMessages, jObjectRecommendItem,
			jObjectRecommendItemInStore, jObjectRecommendStore, jObject,
			jObjectCheckIn, jObjectReviewBusiness, jObjectGroupSharedMessages,
			jObjectGroupRecommendItem, jObjectGroupRecommendItemInStore,
			jObjectGroupRecommendStore, jObjectGroupCheckIn,
			jObjectGroupReviewBusiness, json, jsonFavBusinesses, jsonProfile,
			returnJSON, currentFeedsJSON, friendsJSON;
	SharedMessages[] SharedMessagesArray;
	RecommendItem[] RecommendItemArray;
	RecommendItemInStore[] RecommendItemInStoreArray;
	RecommendStore[] RecommendStoreArray;
	ProfileClass[] Friends;
	GroupSharedMessages[] GroupSharedMessagesArray;
	GroupRecommendItem[] GroupRecommendItemArray;
	GroupRecommendItemInStore[] GroupRecommendItemInStoreArray;
	GroupRecommendStore[] GroupRecommendStoreArray;
	GroupCheckInBusiness[] GroupCheckInBusinessArray;
	SharedMessageComment returnedComment;
	CheckInBusiness[] CheckInBusinessArray;
	ReviewBusiness[] ReviewBusinessArray;
	RelativeLayout[] listViewSharedMessages, listViewRecommendItem,
			listViewRecommendItemInStore, listViewRecommendStore,
			listViewCheckInBusiness, listViewReviewBusiness;
	ArrayList<RelativeLayout> SharedMessagesArrayListRL;
	int i, k, homeFeedsLayoutFlag, infoLayoutFlag, friendsLayoutFlag,
			dateSetFlag, likeUploadedFlag, pageNo, commentUploadedFlag,
			noOfResults;
	long currentNotifiedDate, lastNotifiedDate;
	String[][] FriendRequests;
	Bundle NewsFeedBundle;
	DatabaseHandler dh;
	String email, password, refreshDate, LastNotifiedString, messageType,
			SENDER_ID = "YOUR_GCM_SENDER_ID";
	SQLDateTimeFormatter dateFormatter;
	Activity parentActivity;
	Date lastNotifiedDateObj;
	long timeFlag;
	static final int DATE_DIALOG_ID = 0;
	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentActivity = getActivity();
		final UserFunctions loginFunction = new UserFunctions(
				parentActivity.getApplicationContext());
		userFunctions = new UserFunctions(parentActivity.getApplicationContext());
		if (loginFunction.isUserLoggedIn(parentActivity
				.getApplicationContext())) {
		} else {
			// user is not logged in show login screen
			Intent i = new Intent(parentActivity.getApplicationContext(),
					LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			parentActivity.finish();
		}

		super.onCreate(savedInstanceState);
		/** Inflating the current view */
		ll_main = (LinearLayout) inflater.inflate(
				R.layout.homepagenotifications, container, false);
		try {
			((TextView) ll_main.findViewById(R.id.tv_restaurant_events_button))
					.setVisibility(View.GONE);
			((TextView) ll_main
					.findViewById(R.id.tv_notification_friend_requests))
					.setVisibility(View.GONE);
			gson = new Gson();
			dh = new DatabaseHandler(parentActivity.getApplicationContext());
			LoadMoreButton = new Button(parentActivity);
			LoadMoreButton.setText("Load more");
			LayoutAtI = new RelativeLayout(parentActivity);
			SharedMessagesArrayListRL = new ArrayList<RelativeLayout>();
			userFunction = new UserFunctions(
					parentActivity.getApplicationContext());
			dateFormatter = new SQLDateTimeFormatter();
			timeFlag = 0;
			llFriends = new LinearLayout(parentActivity);
			llFriends.setOrientation(LinearLayout.VERTICAL);
			llHomeFeeds = new LinearLayout(parentActivity);
			llHomeFeeds.setOrientation(LinearLayout.VERTICAL);
			centreLayout = (LinearLayout) ll_main
					.findViewById(R.id.results_display_layout);
			ll = new LinearLayout(parentActivity);
			ll.setOrientation(LinearLayout.VERTICAL);
			homeFeedsLayoutFlag = 0;
			infoLayoutFlag = 0;
			friendsLayoutFlag = 0;
			gson = new Gson();
			NewsFeedBundle = new Bundle();
			dh = new DatabaseHandler(parentActivity.getApplicationContext());

			// only load notifications when there are unread ones
			if (userFunctions.isUserLoggedIn(parentActivity
					.getApplicationContext()) == true
					&& !dh.getNotifCount().equals("0")) {
				messageType = "getNotifications";
				new loadUserNotifications()
						.execute((String) dh.getUserDetails().get(
								"consumerAlroraId"), 1 + "", 10 + "",
								101 + "", 101 + "");
			}
		} catch (Exception e) {
		}
		return ll_main;
	}
	
}
