/*
 * Shows one retailer's profile, read from a JSON string in the launching intent's extras, and lets
 * the user review, recommend or check in at that retailer. onCreate deserializes the profile into
 * a RetailerProfile. It fills an information panel, photo rows, event rows and two review lists,
 * then wires bar buttons that swap one of these into the single container ll_profile. Review,
 * recommendation and check-in actions each fill a payload object from the retailer and the locally
 * stored user id, send its Gson JSON through UserFunctions, and treat a "success" value of 101 as
 * done. Pictures are fetched through Utils.loadImageInBackground with Callables that read the
 * shared Retailer field.
 */
package com.alrora;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import com.alrora.library.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import alrora.business.RetailerProfile;
import alrora.social.group.notifications.GroupCheckInBusiness;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.notifications.CheckInBusiness;
import alrora.social.notifications.RecommendStore;
import alrora.social.notifications.ReviewBusiness;

/**
 * The fields are filled once in onCreate and then read by the many click handlers it registers.
 * The Retailer field in particular must stay set for as long as any handler or background image
 * load can run.
 */
public class RetailerPage extends Activity{

	String CategoryIdDupl;
	String currentRetailer;
	/**
	 * Shared Gson instance. It deserializes the profile and the user-group lists, and serializes
	 * the group payloads; some handlers create their own instance instead.
	 */
	Gson gson;
	/**
	 * Opened in onCreate and closed after a review upload that gets a readable response. Other
	 * handlers open and use their own local DatabaseHandler.
	 */
	DatabaseHandler dh;
	/**
	 * The launching intent's extras. They must hold the profile JSON under "RetailerProfileJSON",
	 * or the setup in onCreate stops at its first use.
	 */
	Bundle PreviousLevelBundle;
	String PLTitle;
	JSONObject jObjectUserGroups;
	LayoutInflater layoutInflater;
	/**
	 * Shared loop counter for every list built in onCreate. Its value after the photo loop (the
	 * image count) decides whether a last, partial photo row is added.
	 */
	int i;
	ArrayList<HashMap<String, String>> userReviews;
	/**
	 * ll_profile is the on-screen container; ll_images, ll_information and the review and event
	 * layouts are the tab contents swapped into it.
	 */
	LinearLayout ll_profile, ll_images, ll_bar, ll_information ,ll_menu;
	RelativeLayout DetailsRL, DetailsBarRL;
	LinearLayout ReviewLL, ReviewLLSocial , EventsLL, reviewButtons;
	/**
	 * Each array holds one inflated row per review, friend review, event or user group, sized from
	 * the matching array length.
	 */
	RelativeLayout[] ReviewRL, ReviewRLSocial,  EventsRL,UserGroupsRL;
	ArrayList<RelativeLayout> userReviewLayouts;
	ArrayList<RelativeLayout> eventsLayouts;
	RetailerProfile Retailer;
	/**
	 * Index of the photo row being filled; it advances after every third image.
	 */
	int ImageFrameFlag;
	RelativeLayout[] RetailerImagesLL;
	String RetailerId;
	/**
	 * Payloads for the share dialog. Apart from reviewBusiness, they are rebuilt on each long
	 * press.
	 */
	RecommendStore recommendStore;
	CheckInBusiness Checkin;
	GroupRecommendStore grouprecommendStore;
	GroupCheckInBusiness GroupCheckin;
	ReviewBusiness reviewBusiness;
	String NLTitleOfChecked;
	String NLTypeOfChecked;
	String cuisineString;
	/**
	 * Rows of the user's groups, replaced each time a group list is loaded. Index 0 is the group
	 * id, 1 the name, 2 the member count.
	 */
	String[][] UserGroupsString;
	/**
	 * Builds every view and handler in one pass inside a single try block. Any exception, such as
	 * missing extras or a null array in the profile, ends the setup at that point without a
	 * message, leaving the remaining views unfilled and their handlers unset.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Lets network calls run on the main thread. The review, recommendation and check-in
		// calls in this class run synchronously inside click handlers. Images load on background threads.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy); 
		new UserFunctions(getApplicationContext());
		super.onCreate(savedInstanceState);
		gson = new Gson();
		dh = new DatabaseHandler(getApplicationContext());
		setContentView(R.layout.retailerpagenew);
		// getExtras returns null when the intent carries no extras, and the getString call below
		// then throws into the outer catch.
		PreviousLevelBundle = getIntent().getExtras(); 
		cuisineString = "";
		userReviewLayouts = new ArrayList<RelativeLayout>();
		eventsLayouts = new ArrayList<RelativeLayout>();
		ll_profile = (LinearLayout)findViewById(R.id.results_display_layout);
		layoutInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent so it can be added to ll_information later.
		DetailsRL = (RelativeLayout)layoutInflater.inflate(R.layout.retailer_info_layout, null);
		ll_images = new LinearLayout(RetailerPage.this);
		ll_images.setOrientation(LinearLayout.VERTICAL);
		ll_bar = new LinearLayout(RetailerPage.this);
		ll_bar.setOrientation(LinearLayout.VERTICAL);
		ll_information = new LinearLayout(RetailerPage.this);
		ll_information.setOrientation(LinearLayout.VERTICAL);
		try {
			// Every later step reads from this object, so a failed parse skips all of them.
			Retailer = gson.fromJson(PreviousLevelBundle.getString("RetailerProfileJSON"), RetailerProfile.class);
			// Built once per activity; each submitted review only overwrites its title and text
			// before sending.
			reviewBusiness = new ReviewBusiness();
			reviewBusiness.setBusinessAlroraId(Retailer.getRetailerAlroraId());
			reviewBusiness.setBusinessType("Retail");
			// The uploader id is taken from the locally stored user details under
			// "consumerAlroraId". It is not taken from the server.
			reviewBusiness.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
			((ImageView)findViewById(R.id.review_button)).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// A user who is not logged in is sent to LoginActivity, and this page is
					// finished instead of opening the dialog.
					UserFunctions userFunctionPutReview = new UserFunctions(getApplicationContext());
					if(!userFunctionPutReview.isUserLoggedIn(getApplicationContext())){
						Intent login = new Intent(getApplicationContext(), LoginActivity.class);
						startActivity(login);
						finish();
						return;
					}
					// A new dialog and layout are made on each press, so the fields start empty
					// each time.
					final Dialog dialog = new Dialog(RetailerPage.this);
					final RelativeLayout dialogRL = (RelativeLayout)layoutInflater.inflate(R.layout.review_layout, null);

					ImageView MessageWriteButton = (ImageView) dialogRL.findViewById(R.id.comment_button);
					MessageWriteButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String title = ((EditText)dialogRL.findViewById(R.id.editText1)).getText().toString();
							String review = ((EditText)dialogRL.findViewById(R.id.editText2)).getText().toString();
							// Both fields must hold more than whitespace. For example, title "  "
							// with review "Nice" fails here and reaches the title-missing toast;
							// if both are blank, only the title toast shows.
							if(!(title.trim().equals("")) && !(review.trim().equals(""))){
								reviewBusiness.setReviewTitle(title);
								reviewBusiness.setReview(review);

								UserFunctions userFunction = new UserFunctions(getApplicationContext());
								Gson gson = new Gson();
								// The payload carries the business id, type and uploader id set in
								// onCreate, plus the title and text just entered.
								JSONObject object = userFunction.addUserBusinessReview(gson.toJson(reviewBusiness).toString());
								try {
									// A "success" value of 101 is the only result treated as done.
									// Any other value shows the error toast. A missing key or a
									// null response shows an error toast and keeps the dialog open.
									if(object.getInt("success") == 101){
										Toast.makeText(getBaseContext(), "Recommendation done!", Toast.LENGTH_SHORT).show();
									}
									else{
										Toast.makeText(getBaseContext(), "Error check in", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									Toast.makeText(getBaseContext(), R.string.gb_error_uploading_message, Toast.LENGTH_SHORT).show();
									return;
								}
								// Reached after any readable response, with 101 or not. It closes
								// the activity-wide handler and then the dialog.
								dh.close();
								dialog.dismiss();
							}
							else if(title.trim().equals("")){
								Toast.makeText(getBaseContext(), R.string.gb_enter_review_title, Toast.LENGTH_SHORT).show();
							}
							else if(review.trim().equals("")){
								Toast.makeText(getBaseContext(), R.string.gb_enter_review, Toast.LENGTH_SHORT).show();
							}
						}
					});


					dialog.setContentView(dialogRL);
					dialog.show();
					dialog.setCancelable(true);

				}

			});
			((RelativeLayout)findViewById(R.id.relativeLayout1)).setLongClickable(true);
			((RelativeLayout)findViewById(R.id.relativeLayout1)).setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					final Dialog dialog = new Dialog(RetailerPage.this);
					final ScrollView sv2 = new ScrollView(RetailerPage.this);
					final LinearLayout ll2 = new LinearLayout(RetailerPage.this);
					ll2.setOrientation(LinearLayout.VERTICAL);

					String tag = (String)v.getTag();
					sv2.removeAllViews();
					ll2.removeAllViews();
					// The text typed here is read when an action is chosen; group actions read it
					// when their group list is built.
					final EditText MessageRetail = new EditText(RetailerPage.this);
					ll2.addView(MessageRetail);
					Button reviewStoreButton = new Button(RetailerPage.this);
					reviewStoreButton.setText("Review this Store");
					ll2.addView(reviewStoreButton);
					reviewStoreButton.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Reuses the review button's handler, so the login check and review
							// dialog behave the same as a direct tap.
							findViewById(R.id.review_button).performClick();
						}
					});
					Button addToMingle = new Button(RetailerPage.this);
					addToMingle.setText("Recommend Store on Profile");
					ll2.addView(addToMingle);

					final Button addToGroup = new Button(RetailerPage.this);
					addToGroup.setText("Recommend Store on Group");
					ll2.addView(addToGroup);

					Button checkInOnProfile = new Button(RetailerPage.this);
					checkInOnProfile.setText("Check-in on Profile");
					ll2.addView(checkInOnProfile);

					Button checkInOnGroup = new Button(RetailerPage.this);
					checkInOnGroup.setText("Check-in on Group");
					ll2.addView(checkInOnGroup);

					sv2.addView(ll2);

					v.getId();
					// Fresh payloads on every long press, so a group id set during an earlier
					// share does not carry over.
					recommendStore = new RecommendStore();
					grouprecommendStore = new GroupRecommendStore();
					Checkin = new CheckInBusiness();
					GroupCheckin = new GroupCheckInBusiness();


					// Each payload gets the same retailer name, id, uploader id and business type;
					// only the message and, for group payloads, the group id are set later.
					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
					recommendStore.setBusinessName(Retailer.getRetailerName());
					recommendStore.setBusinessAlroraId(Retailer.getRetailerAlroraId());
					recommendStore.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
					recommendStore.setBusinessType("Retail");
					grouprecommendStore.setBusinessName(Retailer.getRetailerName());
					grouprecommendStore.setBusinessAlroraId(Retailer.getRetailerAlroraId());
					grouprecommendStore.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
					grouprecommendStore.setBusinessType("Retail");
					Checkin.setBusinessName(Retailer.getRetailerName());
					Checkin.setBusinessAlroraId(Retailer.getRetailerAlroraId());
					Checkin.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
					Checkin.setBusinessType("Retail");
					GroupCheckin.setBusinessName(Retailer.getRetailerName());
					GroupCheckin.setBusinessAlroraId(Retailer.getRetailerAlroraId());
					GroupCheckin.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
					GroupCheckin.setBusinessType("Retail");
					addToGroup.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							final Dialog dialogGroup = new Dialog(RetailerPage.this);
							final ScrollView sv2Group = new ScrollView(RetailerPage.this);
							final LinearLayout ll2Group = new LinearLayout(RetailerPage.this);
							ll2Group.setOrientation(LinearLayout.VERTICAL);
							sv2Group.addView(ll2Group);
							dialogGroup.setCancelable(true);
							dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									dialog.dismiss();

								}
							});
							DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							// Fetches the user's groups from the server synchronously, using the
							// locally stored user id.
							JSONObject jObject = userFunction.getUserGroupsJSON((String)dh.getUserDetails().get("consumerAlroraId"));
							dh.close();
							try {
								// For example, a UserGroups value of [["g1","Hikers","12"]] gives
								// one row showing "Hikers" and "12 members", tagged "g1".
								UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
								UserGroupsRL = new RelativeLayout[UserGroupsString.length];
								for (int j = 0; j < UserGroupsRL.length; j++) {
									UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);
									((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
									((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2] + " members");
									UserGroupsRL[j].setTag(UserGroupsString[j][0]);
									// The message is copied when the list is built, so text typed
									// into the share dialog after that is not sent.
									grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
									UserGroupsRL[j].setOnClickListener(new View.OnClickListener(){

										@Override
										public void onClick(View v) {
											// The row's tag holds the group id set above, so each
											// row sends to its own group.
											String GroupId = (String)v.getTag();
											grouprecommendStore.setGroupId(GroupId);
											UserFunctions userFunction = new UserFunctions(getApplicationContext());
											JSONObject object = userFunction.addGroupStoreRecommendation(gson.toJson(grouprecommendStore));
											try {
												// Any reply other than 101 is reported as an earlier
												// recommendation; a response that cannot be read
												// shows no toast at all.
												if(object.getInt("success") == 101)
													Toast.makeText(getBaseContext(), "Recommendation done", Toast.LENGTH_SHORT).show();
												else
													Toast.makeText(getBaseContext(), "You have already recommended this", Toast.LENGTH_SHORT).show();

											} catch (Exception e) {
											}
											// Only the group list closes; the share dialog beneath
											// it stays open.
											dialogGroup.dismiss();
										}
									});
									ll2Group.addView(UserGroupsRL[j]);
								}
								dialogGroup.setContentView(sv2Group);
								dialogGroup.show();
							} catch (Exception e1) {
							}
						}

					});

					addToMingle.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							Gson gson = new Gson();
							// The message is read at click time, then sent as the profile
							// recommendation.
							recommendStore.setMainMessage(MessageRetail.getText().toString());
							JSONObject object = userFunction.addUserStoreRecommendation(gson.toJson(recommendStore).toString());
							try {
								if(object.getInt("success") == 101)
									Toast.makeText(getBaseContext(), "Recommendation done", Toast.LENGTH_SHORT).show();
								else
									Toast.makeText(getBaseContext(), R.string.gb_error_uploading_message, Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
							}
							dh.close();
							// Closes the share dialog whatever the outcome.
							dialog.dismiss();
						}
					});

					checkInOnGroup.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							final Dialog dialogGroup = new Dialog(RetailerPage.this);
							final ScrollView sv2Group = new ScrollView(RetailerPage.this);
							final LinearLayout ll2Group = new LinearLayout(RetailerPage.this);
							ll2Group.setOrientation(LinearLayout.VERTICAL);
							sv2Group.addView(ll2Group);
							dialogGroup.setCancelable(true);
							dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									dialog.dismiss();

								}
							});
							DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							JSONObject jObject = userFunction.getUserGroupsJSON((String)dh.getUserDetails().get("consumerAlroraId"));
							dh.close();
							try {
								// Same group list as for group recommendations; here a row press
								// sends a group check-in.
								UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
								UserGroupsRL = new RelativeLayout[UserGroupsString.length];
								for (int j = 0; j < UserGroupsRL.length; j++) {
									UserGroupsRL[j] = (RelativeLayout)layoutInflater.inflate(R.layout.groups_list_row, null);
									((TextView)UserGroupsRL[j].findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
									((TextView)UserGroupsRL[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsString[j][2] + " members");
									UserGroupsRL[j].setTag(UserGroupsString[j][0]);
									// As for group recommendations, the message is copied when the
									// list is built.
									GroupCheckin.setMainMessage(MessageRetail.getText().toString());
									UserGroupsRL[j].setOnClickListener(new View.OnClickListener(){

										@Override
										public void onClick(View v) {
											String GroupId = (String)v.getTag();
											GroupCheckin.setGroupId(GroupId);
											UserFunctions userFunction = new UserFunctions(getApplicationContext());
											JSONObject object = userFunction.addGroupCheckin(gson.toJson(GroupCheckin));
											try {
												// 101 means checked in; any other value asks the
												// user to try again.
												if(object.getInt("success") == 101)
													Toast.makeText(getBaseContext(), R.string.you_ve_checked_in_, Toast.LENGTH_SHORT).show();
												else
													Toast.makeText(getBaseContext(), "Error! Please try again", Toast.LENGTH_SHORT).show();

											} catch (Exception e) {
											}
											dialogGroup.dismiss();
										}
									});
									ll2Group.addView(UserGroupsRL[j]);
								}
								dialogGroup.setContentView(sv2Group);
								dialogGroup.show();
							} catch (Exception e1) {
							}
						}

					});

					checkInOnProfile.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							Gson gson = new Gson();
							// The check-in carries the message as typed at the moment of the tap.
							Checkin.setMainMessage(MessageRetail.getText().toString());
							JSONObject object = userFunction.addUserCheckin(gson.toJson(Checkin).toString());
							try {
								if(object.getInt("success") == 101)
									Toast.makeText(getBaseContext(), R.string.you_ve_checked_in_, Toast.LENGTH_SHORT).show();
								else
									Toast.makeText(getBaseContext(), R.string.gb_error_uploading_message, Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
							}
							dh.close();
							dialog.dismiss();
						}
					});

					// The dialog shows the scrollable column built above.
					dialog.setContentView(sv2);
					dialog.setTitle(R.string.gb_dialog_share);
					dialog.setCancelable(true);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();

						}
					});
					dialog.show();
					return true;
				}
			});
			// A flag of 0 swaps in the unavailable icon; any other value keeps the layout's
			// default icon.
			if(Retailer.getHasPhysicalStoreFlag() == 0 ){
				((ImageView)DetailsRL.findViewById(R.id.is_store)).setBackgroundResource(0);
				((ImageView)DetailsRL.findViewById(R.id.is_store)).setBackgroundResource(R.drawable.unavailable_icon);
			}

			if(Retailer.getHasEcommerceStoreFlag() == 0 ){
				((ImageView)DetailsRL.findViewById(R.id.is_online_store)).setBackgroundResource(0);
				((ImageView)DetailsRL.findViewById(R.id.is_online_store)).setBackgroundResource(R.drawable.unavailable_icon);
			}

			if(Retailer.getHomeDeliveryAvailableFlag() == 0 ){
				((ImageView)DetailsRL.findViewById(R.id.is_home_delivery)).setBackgroundResource(0);
				((ImageView)DetailsRL.findViewById(R.id.is_home_delivery)).setBackgroundResource(R.drawable.unavailable_icon);
			}

			((TextView)DetailsRL.findViewById(R.id.retailer_tv_address)).setText(Retailer.getAddressLine1() + "\n" +
					Retailer.getAddressLine2());
			((TextView)DetailsRL.findViewById(R.id.retailer_website)).setText(Retailer.getWebpageLink());
			((TextView)findViewById(R.id.retailer_name)).setText(Retailer.getRetailerName());
			((TextView)findViewById(R.id.retailer_suburb_city)).setText(Retailer.getSuburb() + ", " + Retailer.getCity());
			// Joins numbers with ", ", for example ["111","222"] gives "111, 222". An empty array
			// gives "".
			String PhoneNumbers = "";
			for (int j = 0; j < Retailer.getContactNumbers().length; j++) {
				if(j != Retailer.getContactNumbers().length - 1)
					PhoneNumbers += (Retailer.getContactNumbers())[j] + ", ";
				else
					PhoneNumbers += (Retailer.getContactNumbers())[j];
			}
			((TextView)findViewById(R.id.retailer_telephone_number)).setText(PhoneNumbers);

			// The details panel is the content of the information tab.
			ll_information.addView(DetailsRL);

			ReviewLL = new LinearLayout(this);
			ReviewLL.setOrientation(LinearLayout.VERTICAL);
			ReviewLLSocial = new LinearLayout(this);
			ReviewLLSocial.setOrientation(LinearLayout.VERTICAL);
			EventsLL = new LinearLayout(this);
			EventsLL.setOrientation(LinearLayout.VERTICAL);
			// Rows match the profile arrays one to one; a null array throws here and ends setup.
			ReviewRL = new RelativeLayout[Retailer.getReviews().length];
			ReviewRLSocial = new RelativeLayout[Retailer.getReviewsFriends().length];
			EventsRL = new RelativeLayout[Retailer.getEvents().length];

			// The loop counter is the field i, not a local variable. Each image load below copies
			// it first.
			for (i = 0; i < Retailer.getReviews().length; i++) {
				// Rows are inflated without a parent and added to ReviewLL, which is shown only on
				// the reviews tab.
				ReviewRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.restaurant_review_layout, null);
				((TextView)ReviewRL[i].findViewById(R.id.review_title)).setText(Retailer.getReviews()[i].getReviewTitle());
				((TextView)ReviewRL[i].findViewById(R.id.review_review)).setText(Retailer.getReviews()[i].getReview());
				((TextView)ReviewRL[i].findViewById(R.id.review_date)).setText(Retailer.getReviews()[i].getTime());
				((TextView)ReviewRL[i].findViewById(R.id.review_user_name)).setText(Retailer.getReviews()[i].getUploaderName());

				// The image is fetched on a background thread, so the index is copied first; the
				// loop moves on before the fetch ends.
				final int reviewIndex = i;
				Utils.loadImageInBackground(RetailerPage.this, (ImageView)ReviewRL[i].findViewById(R.id.list_image_cb), new Callable<Drawable>() {
					@Override
					public Drawable call() {
						UserFunctions userFunction = new UserFunctions(getApplicationContext());
						return userFunction.getProfileImageJSON(Retailer.getReviews()[reviewIndex].getUploaderProfileId());
					}
				});
				ReviewLL.addView(ReviewRL[i]);
			}
			// Friends' reviews fill a second list, shown only through the friends button to a
			// logged-in user.
			for (i = 0; i < Retailer.getReviewsFriends().length; i++) {
				ReviewRLSocial[i] = (RelativeLayout) layoutInflater.inflate(R.layout.restaurant_review_layout, null);
				((TextView)ReviewRLSocial[i].findViewById(R.id.review_title)).setText(Retailer.getReviewsFriends()[i].getReviewTitle());
				((TextView)ReviewRLSocial[i].findViewById(R.id.review_review)).setText(Retailer.getReviewsFriends()[i].getReview());
				((TextView)ReviewRLSocial[i].findViewById(R.id.review_date)).setText(Retailer.getReviewsFriends()[i].getTime());
				((TextView)ReviewRLSocial[i].findViewById(R.id.review_user_name)).setText(Retailer.getReviewsFriends()[i].getUploaderName());

				final int friendIndex = i;
				Utils.loadImageInBackground(RetailerPage.this, (ImageView)ReviewRLSocial[i].findViewById(R.id.list_image_cb), new Callable<Drawable>() {
					@Override
					public Drawable call() {
						UserFunctions userFunction = new UserFunctions(getApplicationContext());
						return userFunction.getProfileImageJSON(Retailer.getReviewsFriends()[friendIndex].getUploaderProfileId());
					}
				});
				ReviewLLSocial.addView(ReviewRLSocial[i]);
			}


			// Event rows show name, date range, address, phone number and description.
			for (i = 0; i < Retailer.getEvents().length; i++) {
				EventsRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.restaurant_events_layout, null);
				((TextView)EventsRL[i].findViewById(R.id.event_title)).setText(Retailer.getEvents()[i].getEventName());
				((TextView)EventsRL[i].findViewById(R.id.event_date)).setText("Date : " + Retailer.getEvents()[i].getEventStartDate() + " to " + Retailer.getEvents()[i].getEventEndDate());
				((TextView)EventsRL[i].findViewById(R.id.event_address)).setText("Address : " + Retailer.getEvents()[i].getEventAddress());
				((TextView)EventsRL[i].findViewById(R.id.event_phone_number)).setText("Phone Number : " + Retailer.getEvents()[i].getEventPhoneNumber());
				((TextView)EventsRL[i].findViewById(R.id.event_description)).setText(Retailer.getEvents()[i].getEventDescription());

				final int eventIndex = i;
				Utils.loadImageInBackground(RetailerPage.this, (ImageView)EventsRL[i].findViewById(R.id.list_image_cb), new Callable<Drawable>() {
					@Override
					public Drawable call() {
						UserFunctions userFunction = new UserFunctions(getApplicationContext());
						// The event picture is fetched by the event id through the same call used
						// for reviewer pictures.
						return userFunction.getProfileImageJSON(Retailer.getEvents()[eventIndex].getEventId());
					}
				});
				EventsLL.addView(EventsRL[i]);
			}

			// Images are laid out three per row
			int ImageFrameLength = Retailer.getImagesLink().length/3 + 1;
			// Worked sizes: 7 images give 7/3+1 = 3 rows, all used; 6 images also give 3 rows, of
			// which only 2 are filled; 0 images give 1 row that is never added.
			RetailerImagesLL = new RelativeLayout[ImageFrameLength];
			ImageFrameFlag = 0;
			for (i = 0; i < Retailer.getImagesLink().length; i++) {
				// The first image of each group of three inflates a new row and fills its first
				// slot.
				if(i%3 == 0){
					RetailerImagesLL[ImageFrameFlag] = (RelativeLayout) layoutInflater.inflate(R.layout.restaurant_images_layout, null);
					final int imageIndex = i;
					Utils.loadImageInBackground(RetailerPage.this, (ImageView)RetailerImagesLL[ImageFrameFlag].findViewById(R.id.iv1), new Callable<Drawable>() {
						@Override
						public Drawable call() {
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							return userFunction.getImageLinksJSON(Retailer.getImagesLink()[imageIndex]);
						}
					});
				}
				// The second and third images go into the row made at the last index divisible by
				// three, which always comes first.
				if(i%3 == 1){
					final int imageIndex = i;
					Utils.loadImageInBackground(RetailerPage.this, (ImageView)RetailerImagesLL[ImageFrameFlag].findViewById(R.id.iv2), new Callable<Drawable>() {
						@Override
						public Drawable call() {
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							return userFunction.getImageLinksJSON(Retailer.getImagesLink()[imageIndex]);
						}
					});
				}
				if(i%3 == 2){
					final int imageIndex = i;
					Utils.loadImageInBackground(RetailerPage.this, (ImageView)RetailerImagesLL[ImageFrameFlag].findViewById(R.id.iv3), new Callable<Drawable>() {
						@Override
						public Drawable call() {
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							return userFunction.getImageLinksJSON(Retailer.getImagesLink()[imageIndex]);
						}
					});
					// A full row is added to the photos tab when its third image is reached (a last,
					// shorter row after the loop). The row index then advances.
					ll_images.addView(RetailerImagesLL[ImageFrameFlag]);
					ImageFrameFlag++;
				}
			}
			// After the loop, i equals the image count. For 7 images, rows 0 and 1 are added
			// inside the loop (at i = 2 and 5), and 7 % 3 = 1 adds row 2 here. For 6 or 0 images
			// nothing is added.
			if(i%3 != 0){
				ll_images.addView(RetailerImagesLL[ImageFrameFlag]);
			}


			//Bar Buttons
			((ImageView)findViewById(R.id.retailer_photos_button)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Each tab button empties the container before adding its own content, so only
					// one tab shows at a time.
					ll_profile.removeAllViews();
					ll_profile.addView(ll_images);

				}
			});
			((ImageView)findViewById(R.id.retailer_alrora_icon)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Goes to HomePage and finishes this page, so Back does not return here.
					Intent dashboard = new Intent(getApplicationContext(), HomePage.class);
					startActivity(dashboard);
					finish();

				}
			});
			((ImageView)findViewById(R.id.retailer_information_button)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// onCreate also triggers this with performClick, so the information tab is the
					// one shown first.
					ll_profile.removeAllViews();
					ll_profile.addView(ll_information);
				}
			});
			((ImageView)findViewById(R.id.retailer_events_button)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Shows the event rows built in onCreate; with no events the container stays
					// empty.
					ll_profile.removeAllViews();
					ll_profile.addView(EventsLL);

				}
			});

			((ImageView)findViewById(R.id.retailer_information_button)).performClick();
			((ImageView)findViewById(R.id.retailer_review_button)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// A new button bar is inflated on each visit and replaces the field, so the
					// nested handlers refer to the current bar.
					ll_profile.removeAllViews();
					reviewButtons = (LinearLayout)layoutInflater.inflate(R.layout.restaurant_review_buttons, null);
					if(Retailer.getReviews().length > 0)
						ll_profile.addView(reviewButtons);
					((TextView)reviewButtons.findViewById(R.id.reviews_all_button)).setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							// Shows the bar followed by all public reviews. The click triggered
							// right after this setup runs this immediately.
							ll_profile.removeAllViews();
							ll_profile.addView(reviewButtons);
							ll_profile.addView(ReviewLL);

						}
					});
					((TextView)reviewButtons.findViewById(R.id.reviews_all_button)).performClick();
					// The friends-review button is wired only for a logged-in user; otherwise it
					// is hidden.
					UserFunctions userFunctionRev = new UserFunctions(getApplicationContext());
					if(userFunctionRev.isUserLoggedIn(getApplicationContext())){
						((TextView)reviewButtons.findViewById(R.id.reviews_friends_button)).setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View arg0) {
								// Swaps the list under the bar to the friends' reviews.
								ll_profile.removeAllViews();
								ll_profile.addView(reviewButtons);
								ll_profile.addView(ReviewLLSocial);
							}
						});
					}
					else
						((TextView)reviewButtons.findViewById(R.id.reviews_friends_button)).setVisibility(View.GONE);

				}

			});

		} catch (Exception e) {
		}
	}
	/**
	 * Lower-cases the text, then upper-cases the first character and every character that follows
	 * a space. For example, "hello WORLD" gives "Hello World". An empty string throws at
	 * charAt(0), and null throws a NullPointerException.
	 */
	public String  getSentenceCase(String str)
	{
		str = str.toLowerCase();
		String output=Character.toString(str.charAt(0)).toUpperCase();

		// Builds the result one character at a time, checking each original character's
		// predecessor for a space.
		for(int i=1;i<str.length();i++)
		{        
			if(str.charAt(i-1)==' ')
			{
				output=output+Character.toString(str.charAt(i)).toUpperCase();
			}
			else{
				output=output+Character.toString(str.charAt(i));
			}

		}
		return output;        
	}
}
