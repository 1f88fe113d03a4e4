/*
 * Builds the profile screen for one travel retailer from a JSON profile passed in the launching
 * Intent, and wires every interaction on it. onCreate parses the profile into a
 * TravelRetailerProfile, then builds an information view, review lists, an events list and an
 * image grid, and keeps each in its own container. Top-bar buttons swap one of these containers
 * into ll_profile. A review button and a long-press share dialog build notification objects from
 * the profile and the stored user id, serialize them with Gson and hand them to UserFunctions. A
 * toast reports the server's "success" code.
 */
package com.alrora;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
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

import alrora.business.TravelRetailerProfile;
import alrora.social.group.notifications.GroupCheckInBusiness;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.notifications.CheckInBusiness;
import alrora.social.notifications.RecommendStore;
import alrora.social.notifications.ReviewBusiness;

/**
 * All setup happens once in onCreate. Afterwards the views built there are only detached and
 * reattached by the tab buttons, never rebuilt, except the review-button bar, which is inflated
 * again on each press of the reviews tab.
 */
public class TravelRetailerPage extends Activity {
	String currentTravelRetailer;
	/**
	 * Extras of the launching Intent. onCreate reads "TravelRetailerProfileJSON" from it, and
	 * nothing on the screen is filled in unless that key holds JSON that Gson can parse.
	 */
	Bundle PreviousLevelBundle;
	/**
	 * Shared store of the logged-in user's details. It is read for "consumerAlroraId" when the
	 * review payload is built, and closed after a review upload whose response was read without an
	 * exception.
	 */
	DatabaseHandler dh;
	Gson gson;
	String CategoryIdDupl;
	JSONObject jObjectUserGroups;
	String TravelRetailerId;
	// layouts with in travel retailer details
	LinearLayout ll_images, ll_information, ll_bar, ll_menu, ll_profile;
	/**
	 * Containers for the three list tabs and the review tab's button bar. They are built once and
	 * attached to ll_profile by the tab listeners.
	 */
	LinearLayout EventsLL, ReviewLL, ReviewLLSocial, reviewButtons;
	RelativeLayout DetailsRL, SubDetailsRL;
	RelativeLayout DetailsBarRL;
	// layout inflater
	LayoutInflater layoutInflater;
	
	// Complete Travel retailer variable
	TravelRetailerProfile TravelRetailer;

	/**
	 * One inflated row per review, friend review or event. Each array is sized from the matching
	 * profile array before its loop fills it.
	 */
	RelativeLayout[] ReviewRL, ReviewRLSocial, EventsRL;
	RelativeLayout[] TravelRetailerImagesLL;
	/**
	 * Index of the image row being filled. It advances after each third image, so image n lands in
	 * row n / 3.
	 */
	int ImageFrameFlag;
	RelativeLayout[] UserGroupsRL;
	String cuisineString;
	ArrayList<HashMap<String, String>> userReviews;
	/**
	 * Groups parsed from the server's "UserGroups" value. In each row, column 0 is the group id
	 * used as the row tag, 1 is the group name and 2 is the member count. Group recommend and
	 * group check-in both overwrite it each time their list opens.
	 */
	String[][] UserGroupsString;
	ArrayList<RelativeLayout> userReviewLayouts;
	ArrayList<RelativeLayout> eventsLayouts;
	/**
	 * Payloads for the share dialog. All five are created again on every long press and filled
	 * from the same profile and user id, so no message or group id carries over from an earlier
	 * press.
	 */
	RecommendStore recommendStore;
	GroupRecommendStore grouprecommendStore;
	ReviewBusiness reviewBusiness;
	CheckInBusiness Checkin;
	GroupCheckInBusiness GroupCheckin;
	String NLTypeOfChecked, NLTitleOfChecked, PLTitle;
	// shared loop index, read by the Runnables posted inside the loops
	int i;
	/**
	 * Parses the profile and builds all views and listeners in one pass. The work inside the try
	 * runs in order, so an exception at any step silently skips every step after it, including the
	 * tab listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		new UserFunctions(getApplicationContext());
		super.onCreate(savedInstanceState);
		gson = new Gson();
		setContentView(R.layout.retailerpagenew);

		// getExtras can return null, and the getString call below then throws inside the try, so
		// the screen stays unfilled.
		PreviousLevelBundle = getIntent().getExtras();
		cuisineString = "";
		userReviewLayouts = new ArrayList<RelativeLayout>();
		eventsLayouts = new ArrayList<RelativeLayout>();
		
		ll_profile = (LinearLayout) findViewById(R.id.results_display_layout);
		layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// Both info layouts are inflated without a parent and are attached later to
		// ll_information. SubDetailsRL is attached only for travel agents.
		DetailsRL = (RelativeLayout) layoutInflater.inflate(
				R.layout.travel_retailer_info, null);
		SubDetailsRL = (RelativeLayout) layoutInflater.inflate(
				R.layout.travel_sub_info, null);

		ll_images = new LinearLayout(this);
		ll_images.setOrientation(LinearLayout.VERTICAL);
		ll_bar = new LinearLayout(this);
		ll_bar.setOrientation(LinearLayout.VERTICAL);
		ll_information = new LinearLayout(this);
		ll_information.setOrientation(LinearLayout.VERTICAL);
		
		dh = new DatabaseHandler(getApplicationContext());
		try {
			// Gson maps the JSON onto TravelRetailerProfile fields. Every later getter call,
			// including array lengths, depends on this object and the arrays it holds.
			TravelRetailer = gson.fromJson(PreviousLevelBundle
					.getString("TravelRetailerProfileJSON"),TravelRetailerProfile.class);


			reviewBusiness = new ReviewBusiness();
			reviewBusiness.setBusinessAlroraId(TravelRetailer.getRetailerAlroraId());
			reviewBusiness.setBusinessType("Travel");
			// The uploader id comes from the locally stored user details under "consumerAlroraId".
			reviewBusiness.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
			// clicking the review button//
			((ImageView) findViewById(R.id.review_button))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							
							// A logged-out user is sent to LoginActivity, and this page is
							// finished, so returning does not reopen it.
							UserFunctions userFunctionPutReview=new UserFunctions(getApplicationContext()); 
				      	      if (!userFunctionPutReview.isUserLoggedIn(getApplicationContext())) {
				      	    	Intent login = new Intent(getApplicationContext(), LoginActivity.class);
				      	    	startActivity(login);
				      	    	finish();
				      	    	return;
				      	      }
							// A new dialog and review layout are made on every press, so the
							// fields start empty each time.
							final Dialog dialog = new Dialog(TravelRetailerPage.this);

							final RelativeLayout dialogRL = (RelativeLayout) layoutInflater
									.inflate(R.layout.review_layout, null);
							

							((ImageView) dialogRL.findViewById(R.id.comment_button))
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											// Title and body are read when the comment button is
											// pressed, not when the dialog opens.
											String title = ((EditText) dialogRL
													.findViewById(R.id.editText1))
													.getText().toString();
											String review = ((EditText) dialogRL
													.findViewById(R.id.editText2))
													.getText().toString();
											// Both must be non-blank after trimming before
											// anything is sent. If both are blank, only the title
											// toast appears, because the title branch is tested
											// first.
											if (!title.trim().equals("") && !review.trim().equals("")) {

												reviewBusiness.setReviewTitle(title);
												reviewBusiness.setReview(review);
												UserFunctions userFunction = new UserFunctions(getApplicationContext());
												Gson gson = new Gson();
												// The shared reviewBusiness already holds the
												// retailer id, the "Travel" type and the uploader id
												// set in onCreate. Only the title and the text
												// change per submission.
												String BusinessReviewjson = gson
														.toJson(reviewBusiness)
														.toString();
												JSONObject object = userFunction
														.addUserBusinessReview(BusinessReviewjson);
												try {
													// The server signals success with 101. Any other
													// value shows the error toast, and a missing key or
													// null response shows an error toast and keeps the
													// dialog open.
													if (object
															.getInt("success") == 101) {
														Toast.makeText(
																getBaseContext(),
																"Recommendation done!",
																Toast.LENGTH_SHORT)
																.show();
													} else {
														Toast.makeText(
																getBaseContext(),
																"Error check in",
																Toast.LENGTH_SHORT)
																.show();
														
													}
												} catch (Exception e1) {
													Toast.makeText(getBaseContext(),
															R.string.gb_error_uploading_message,Toast.LENGTH_SHORT).show();
													return;
												}
												// This is reached only when the response parsed
												// without an exception. On any result code it runs,
												// and then the dialog closes.
												dh.close();

												dialog.dismiss();
											} else if (title.trim().equals("")) {
												Toast.makeText(getBaseContext(),
														R.string.gb_enter_review_title,Toast.LENGTH_SHORT).show();
											} else if (review.trim().equals("")) {
												Toast.makeText(getBaseContext(),
														R.string.gb_enter_review,Toast.LENGTH_SHORT).show();
											}
										}
									});
							dialog.setContentView(dialogRL);
							dialog.show();
							// Back or a touch outside closes the dialog with no upload.
							dialog.setCancelable(true);
						}
					});
			// ////////////////Recommend////////////////
			((RelativeLayout) findViewById(R.id.relativeLayout1))
					.setLongClickable(true);
			((RelativeLayout) findViewById(R.id.relativeLayout1))
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(final View v) {
							// A long press on the header opens the share dialog. It has a message
							// field and four buttons stacked in a scroll view, and all of them
							// share the message typed here.
							final Dialog dialog = new Dialog(
									TravelRetailerPage.this);
							ScrollView sv2 = new ScrollView(TravelRetailerPage.this);
							final LinearLayout ll = new LinearLayout(
									TravelRetailerPage.this);
							ll.setOrientation(LinearLayout.VERTICAL);
							String tag = (String) v.getTag();

							sv2.removeAllViews();
							ll.removeAllViews();
							final EditText MessageRetail = new EditText(
									TravelRetailerPage.this);
							ll.addView(MessageRetail);

							Button addToMingle = new Button(
									TravelRetailerPage.this);
							addToMingle.setText("Recommend Store on Profile");
							ll.addView(addToMingle);

							final Button addToGroup = new Button(
									TravelRetailerPage.this);
							addToGroup.setText("Recommend Store on Group");
							ll.addView(addToGroup);

							final Button checkInOnProfile = new Button(
									TravelRetailerPage.this);
							checkInOnProfile.setText("Check-in on Profile");
							ll.addView(checkInOnProfile);

							final Button checkInOnGroup = new Button(
									TravelRetailerPage.this);
							checkInOnGroup.setText("Check-in on Group");
							ll.addView(checkInOnGroup);

							sv2.addView(ll);

							v.getId();

							// New payload objects per press. The listeners below capture these
							// fields, so a later long press replaces what an already open dialog
							// would send.
							recommendStore = new RecommendStore();
							grouprecommendStore = new GroupRecommendStore();
							Checkin = new CheckInBusiness();
							GroupCheckin = new GroupCheckInBusiness();

							// A local handler used only to read the user id for the four payloads
							// below.
							DatabaseHandler dh = new DatabaseHandler(getApplicationContext());

							// All four payloads get the same name, id, uploader and "Travel" type.
							// They differ only in message and group id, which are set when a
							// button is used.
							recommendStore.setBusinessName(TravelRetailer.getRetailerName());
							recommendStore.setBusinessAlroraId(TravelRetailer.getRetailerAlroraId());
							recommendStore.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
							recommendStore.setBusinessType("Travel");

							grouprecommendStore.setBusinessName(TravelRetailer.getRetailerName());
							grouprecommendStore.setBusinessAlroraId(TravelRetailer.getRetailerAlroraId());
							grouprecommendStore.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
							grouprecommendStore.setBusinessType("Travel");

							Checkin.setBusinessName(TravelRetailer.getRetailerName());
							Checkin.setBusinessAlroraId(TravelRetailer.getRetailerAlroraId());
							Checkin.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
							Checkin.setBusinessType("Travel");

							GroupCheckin.setBusinessName(TravelRetailer.getRetailerName());
							GroupCheckin.setBusinessAlroraId(TravelRetailer.getRetailerAlroraId());
							GroupCheckin.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
							GroupCheckin.setBusinessType("Travel");

							// Opens a second dialog listing the user's groups. Picking a row sends
							// a group recommendation for that group.
							addToGroup.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final Dialog dialogGroup = new Dialog(TravelRetailerPage.this);

									ScrollView sv2Group = new ScrollView(
											TravelRetailerPage.this);

									LinearLayout ll2Group = new LinearLayout(
											TravelRetailerPage.this);
									ll2Group.setOrientation(LinearLayout.VERTICAL);

									sv2Group.addView(ll2Group);

									dialogGroup.setCancelable(true);
									dialogGroup.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
										}
									});
									DatabaseHandler dh = new DatabaseHandler(
											getApplicationContext());
									UserFunctions userFunction = new UserFunctions(
											getApplicationContext());
									// Fetches the groups for the stored user id before the list is
									// built. The handler is closed right after, because only this
									// read needs it.
									JSONObject jObject = userFunction.getUserGroupsJSON(dh.getUserDetails().get("consumerAlroraId"));
									dh.close();
									try {
										// If the response is null or lacks "UserGroups", this
										// throws, the empty catch below swallows it, and no group
										// dialog appears.
										UserGroupsString = gson.fromJson(
												jObject.getString("UserGroups"),
												String[][].class);
										UserGroupsRL = new RelativeLayout[UserGroupsString.length];

										// One row per group. For example, a group row of id "7",
										// name "Hikers" and count "12" shows "Hikers" and "12
										// members" and is tagged "7".
										for (int j = 0; j < UserGroupsRL.length; j++) {
											UserGroupsRL[j] = (RelativeLayout) layoutInflater
													.inflate(R.layout.groups_list_row, null);
											((TextView) UserGroupsRL[j]
													.findViewById(R.id.group_name))
													.setText(UserGroupsString[j][1]);
											((TextView) UserGroupsRL[j]
													.findViewById(R.id.group_noofmembers))
													.setText(UserGroupsString[j][2]+ " members");

											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
				    		    			// The message is copied from the share dialog's field
				    		    			// when the group list is built. Text edited after the
				    		    			// list opens is not sent.
				    		    			grouprecommendStore.setMainMessage(MessageRetail.getText().toString());
											UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
											    	// The tag set on the row carries the group id, so
											    	// each row sends its own group without per-row
											    	// fields.
											    	String GroupId = (String) v.getTag();
											    	grouprecommendStore.setGroupId(GroupId);

											        UserFunctions userFunction = new UserFunctions(getApplicationContext());
													String jsonBusinessReco = gson.toJson(grouprecommendStore);
													JSONObject object = userFunction.addGroupStoreRecommendation(jsonBusinessReco);
													try {
														// Code 101 means the recommendation was stored. Any
														// other code shows the "already recommended" toast.
														if (object.getInt("success")==101) { 
															Toast.makeText(getBaseContext(), "Recommendation done", Toast.LENGTH_SHORT).show(); 
														} else {
															Toast.makeText(getBaseContext(), "You have already recommended this", Toast.LENGTH_SHORT).show();		
														}
													} catch (Exception e1) {
													}
													// Only the group list closes. The share dialog
													// behind it stays open.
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
							addToMingle.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson = new Gson();
									// Unlike the group variants, the message is read at click
									// time.
									recommendStore.setMainMessage(MessageRetail.getText().toString());
									String json = gson.toJson(recommendStore).toString();
									JSONObject object = userFunction.addUserStoreRecommendation(json);
									try {
										if (object.getInt("success") == 101) {
											Toast.makeText(getBaseContext(),
													"Recommendation done",
													Toast.LENGTH_SHORT).show(); 
										} else {
											Toast.makeText(getBaseContext(),
													R.string.gb_error_uploading_message,
													Toast.LENGTH_SHORT).show(); 
										}
									} catch (Exception e1) {
									}
									dh.close();
									// Closes the share dialog whatever the server returned.
									dialog.dismiss();
								}
							});

							// Works the same way as group recommend, but sends a
							// GroupCheckInBusiness through addGroupCheckin.
							checkInOnGroup.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final Dialog dialogGroup = new Dialog(TravelRetailerPage.this);

									ScrollView sv2Group = new ScrollView(
											TravelRetailerPage.this);

									LinearLayout ll2Group = new LinearLayout(
											TravelRetailerPage.this);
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
									UserFunctions userFunction = new UserFunctions(
											getApplicationContext());
									JSONObject jObject = userFunction.getUserGroupsJSON((dh.getUserDetails()).get("consumerAlroraId"));
									dh.close();
									try {
										UserGroupsString = gson.fromJson(
												jObject.getString("UserGroups"),
												String[][].class);
										UserGroupsRL = new RelativeLayout[UserGroupsString.length];

										for (int j = 0; j < UserGroupsRL.length; j++) {
											UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
											((TextView) UserGroupsRL[j].findViewById(R.id.group_name))
													.setText(UserGroupsString[j][1]);
											((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers))
													.setText(UserGroupsString[j][2]+ " members");

											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
				    		    			// The check-in message is captured when the list is
				    		    			// built, as for group recommend.
				    		    			GroupCheckin.setMainMessage(MessageRetail.getText().toString());

											UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													String GroupId = (String) v.getTag();
													GroupCheckin.setGroupId(GroupId);
													UserFunctions userFunction = new UserFunctions(getApplicationContext());
													String jsonBusinessReco = gson.toJson(GroupCheckin);
													JSONObject object = userFunction.addGroupCheckin(jsonBusinessReco);
													try {
														if (object.getInt("success") == 101) {
															Toast.makeText(getBaseContext(),
																	R.string.you_ve_checked_in_,
																	Toast.LENGTH_SHORT).show(); 
														} else {
															// Any code other than 101 shows the same "already
															// recommended" text used for recommendations.
															Toast.makeText(getBaseContext(),
																	"You have already recommended this",
																	Toast.LENGTH_SHORT).show(); 
														}
													} catch (Exception e1) {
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
							// Sends a profile check-in with the message read at click time, then
							// closes the share dialog.
							checkInOnProfile.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
									UserFunctions userFunction = new UserFunctions(getApplicationContext());
									Gson gson = new Gson();
									Checkin.setMainMessage(MessageRetail.getText().toString());
									String json = gson.toJson(Checkin).toString();
									JSONObject object = userFunction.addUserCheckin(json);
									try {
										if (object.getInt("success") == 101) {
											Toast.makeText(getBaseContext(), R.string.you_ve_checked_in_,Toast.LENGTH_SHORT).show(); 
										} else {
											Toast.makeText(getBaseContext(), R.string.gb_error_uploading_message,Toast.LENGTH_SHORT).show(); 
										}
									} catch (Exception e1) {
									}
									dh.close();
									dialog.dismiss();
								}
							});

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

			// ///////////////Availability//////////////////////
			if (TravelRetailer.getHasOnlineBooking() == 0) {
				((ImageView) DetailsRL.findViewById(R.id.is_online_booking))
						.setBackgroundResource(0);
				((ImageView) DetailsRL.findViewById(R.id.is_online_booking))
						.setBackgroundResource(R.drawable.unavailable_icon);
			}
			// Each booking flag equal to 0 swaps its icon to the unavailable one, after clearing
			// the background. Any other value leaves the icon from the layout.
			if (TravelRetailer.getHasTelephoneBooking() == 0) {
				((ImageView) DetailsRL.findViewById(R.id.is_telephone_booking))
						.setBackgroundResource(0);
				((ImageView) DetailsRL.findViewById(R.id.is_telephone_booking))
						.setBackgroundResource(R.drawable.unavailable_icon);
			}

			if (TravelRetailer.getHasInPersonBooking() == 0) {
				((ImageView) DetailsRL.findViewById(R.id.is_personal_booking))
						.setBackgroundResource(0);
				((ImageView) DetailsRL.findViewById(R.id.is_personal_booking))
						.setBackgroundResource(R.drawable.unavailable_icon);
			}

			// These four flags mark icons in SubDetailsRL, which is shown only when the agent flag
			// below is 1.
			if (TravelRetailer.getHasAirlineBookingFlag() == 0) {
				((ImageView) SubDetailsRL.findViewById(R.id.is_airline_booking))
						.setBackgroundResource(0);
				((ImageView) SubDetailsRL.findViewById(R.id.is_airline_booking))
						.setBackgroundResource(R.drawable.unavailable_icon);
			}

			if (TravelRetailer.getHasBusBookingFlag() == 0) {
				((ImageView) SubDetailsRL.findViewById(R.id.is_bus_booking))
						.setBackgroundResource(0);
				((ImageView) SubDetailsRL.findViewById(R.id.is_bus_booking))
						.setBackgroundResource(R.drawable.unavailable_icon);
			}

			if (TravelRetailer.getHasTrainBookingFlag() == 0) {
				((ImageView) SubDetailsRL.findViewById(R.id.is_train_booking))
						.setBackgroundResource(0);
				((ImageView) SubDetailsRL.findViewById(R.id.is_train_booking))
						.setBackgroundResource(R.drawable.unavailable_icon);
			}

			if (TravelRetailer.getHasCabBookingFlag() == 0) {
				((ImageView) SubDetailsRL.findViewById(R.id.is_cab_booking))
						.setBackgroundResource(0);
				((ImageView) SubDetailsRL.findViewById(R.id.is_cab_booking))
						.setBackgroundResource(R.drawable.unavailable_icon);
			}

			// /retailer details

			((TextView) DetailsRL.findViewById(R.id.retailer_address))
					.setText(TravelRetailer.getAddressLine1()
							+ "\n"
							+ TravelRetailer.getAddressLine2());

			((TextView) DetailsRL.findViewById(R.id.retailer_website))
					.setText(TravelRetailer.getWebpageLink());

			((TextView) findViewById(R.id.retailer_name))
					.setText(TravelRetailer.getRetailerName());
			((TextView) findViewById(R.id.retailer_suburb_city))
					.setText(TravelRetailer.getSuburb()
							+ ", " + TravelRetailer.getCity());

			
			// The numbers are joined with ", " and with no trailing separator. For example,
			// ["111", "222", "333"] becomes "111, 222, 333". An empty array leaves the text empty.
			String PhoneNumbers = "";
			for (int j = 0; j < TravelRetailer.getContactNumbers().length; j++) {
				if (j != TravelRetailer.getContactNumbers().length - 1) {
					PhoneNumbers += TravelRetailer.getContactNumbers()[j]
							+ ", ";
				} else {
					PhoneNumbers += TravelRetailer.getContactNumbers()[j];
				}

			}
			((TextView) findViewById(R.id.retailer_telephone_number))
					.setText(PhoneNumbers);

			// add retailer details and, for travel agents, sub details
			ll_information.addView(DetailsRL);
			// Only a flag of exactly 1 adds the sub-details block under the main details.
			if (TravelRetailer.getIsTravelAgentFlag() == 1) {
				ll_information.addView(SubDetailsRL);
			}

			ReviewLL = new LinearLayout(this);
			ReviewLL.setOrientation(LinearLayout.VERTICAL);

			ReviewLLSocial = new LinearLayout(this);
			ReviewLLSocial.setOrientation(LinearLayout.VERTICAL);

			EventsLL = new LinearLayout(this);
			EventsLL.setOrientation(LinearLayout.VERTICAL);

			// These arrays must come from the same profile arrays the loops below iterate over, or
			// the row indexes would run past them.
			ReviewRL = new RelativeLayout[TravelRetailer.getReviews().length];
			ReviewRLSocial = new RelativeLayout[TravelRetailer.getReviewsFriends().length];
			EventsRL = new RelativeLayout[TravelRetailer.getEvents().length];
			
			// Logs both review counts for debugging.
			Log.d("no of all reviews:",
					Integer.toString(TravelRetailer.getReviews().length));
			Log.d("no of friends reviews:",
					Integer.toString(TravelRetailer.getReviewsFriends().length));

			// The loop uses the field i, so its value persists after the loop. Each row is filled
			// synchronously, and only the uploader's picture is loaded later.
			for (i = 0; i < TravelRetailer.getReviews().length; i++) {
				Log.d("inside for loop:", Integer.toString(i));
				ReviewRL[i] = (RelativeLayout) layoutInflater.inflate(
						R.layout.restaurant_review_layout, null);
				((TextView) ReviewRL[i].findViewById(R.id.review_title))
						.setText(TravelRetailer.getReviews()[i].getReviewTitle());
				((TextView) ReviewRL[i].findViewById(R.id.review_review))
						.setText(TravelRetailer.getReviews()[i].getReview());
				((TextView) ReviewRL[i].findViewById(R.id.review_date))
						.setText(TravelRetailer.getReviews()[i]
								.getTime());
				((TextView) ReviewRL[i].findViewById(R.id.review_user_name))
						.setText(TravelRetailer.getReviews()[i]
								.getUploaderName());

				
		        // The image is fetched on a background thread, so the index is copied first; the
		        // loop moves on before the fetch ends.
		        final int reviewIndex = i;
		        // The Callable runs off the UI thread and asks the server for the uploader's
		        // profile image. It reads the review by the copied index, not by the field i.
		        Utils.loadImageInBackground(TravelRetailerPage.this, (ImageView) ReviewRL[i].findViewById(R.id.list_image_cb), new Callable<Drawable>() {
					@Override
					public Drawable call() {
						UserFunctions userFunction = new UserFunctions(getApplicationContext());
						return userFunction
								.getProfileImageJSON(TravelRetailer.getReviews()[reviewIndex]
										.getUploaderProfileId());
		         	 }
		         });
		        
				
				ReviewLL.addView(ReviewRL[i]);
			}

			// Friends' reviews use the same row layout and image loading as all reviews. They go
			// into ReviewLLSocial, which only the friends button shows.
			for (i = 0; i < TravelRetailer.getReviewsFriends().length; i++) {
				ReviewRLSocial[i] = (RelativeLayout) layoutInflater.inflate(
						R.layout.restaurant_review_layout, null);
				((TextView) ReviewRLSocial[i].findViewById(R.id.review_title))
						.setText(TravelRetailer.getReviewsFriends()[i].getReviewTitle());
				((TextView) ReviewRLSocial[i].findViewById(R.id.review_review))
						.setText(TravelRetailer.getReviewsFriends()[i].getReview());
				((TextView) ReviewRLSocial[i].findViewById(R.id.review_date))
						.setText(TravelRetailer.getReviewsFriends()[i]
								.getTime());
				((TextView) ReviewRLSocial[i]
						.findViewById(R.id.review_user_name))
						.setText(TravelRetailer.getReviewsFriends()[i].getUploaderName());

				final int friendIndex = i;
				// The index is copied per iteration so each Callable fetches its own friend's
				// picture.
				Utils.loadImageInBackground(TravelRetailerPage.this, (ImageView) ReviewRLSocial[i].findViewById(R.id.list_image_cb), new Callable<Drawable>() {
					@Override
					public Drawable call() {
						UserFunctions userFunction = new UserFunctions(getApplicationContext());
						return userFunction.getProfileImageJSON(TravelRetailer.getReviewsFriends()[friendIndex].getUploaderProfileId());
		         	 }
		         });
				
				ReviewLLSocial.addView(ReviewRLSocial[i]);
			}
			
			
			
			////////////EVENTS////////////
			
			for (i = 0; i < TravelRetailer.getEvents().length; i++) {
				// Each event row shows the name, the "start to end" dates, the address, the phone
				// and the description.
				EventsRL[i] = (RelativeLayout) layoutInflater.inflate(
						R.layout.restaurant_events_layout, null);
				((TextView) EventsRL[i].findViewById(R.id.event_title))
						.setText(TravelRetailer.getEvents()[i].getEventName());
				((TextView) EventsRL[i].findViewById(R.id.event_date))
						.setText("Date : "+ TravelRetailer.getEvents()[i].getEventStartDate() + " to " + TravelRetailer.getEvents()[i].getEventEndDate());
				((TextView) EventsRL[i].findViewById(R.id.event_address))
						.setText("Address : "
								+ TravelRetailer.getEvents()[i].getEventAddress());
				((TextView) EventsRL[i]
						.findViewById(R.id.event_phone_number))
						.setText("Phone Number : " + TravelRetailer.getEvents()[i].getEventPhoneNumber());
				((TextView) EventsRL[i].findViewById(R.id.event_description))
						.setText(TravelRetailer.getEvents()[i]
								.getEventDescription());
				final int eventIndex = i;
				// The event's id is passed to the same image lookup used for profile pictures.
				Utils.loadImageInBackground(TravelRetailerPage.this, (ImageView) EventsRL[i].findViewById(R.id.list_image_cb), new Callable<Drawable>() {
					@Override
					public Drawable call() {
						UserFunctions userFunction = new UserFunctions(getApplicationContext());
						return userFunction.getProfileImageJSON(TravelRetailer.getEvents()[eventIndex].getEventId());
		         	 }
		         });
				
				EventsLL.addView(EventsRL[i]);
			}
			
			
			// images are grouped three to a row
			int ImageFrameLength = (TravelRetailer.getImagesLink().length / 3) + 1;
			// There is one row slot per three links, plus one. For example, 7 links give 7 / 3 + 1
			// = 3 slots. 6 links also give 3 slots, of which only two are used.
			TravelRetailerImagesLL = new RelativeLayout[ImageFrameLength];
			ImageFrameFlag = 0;
			for (i = 0; i < TravelRetailer.getImagesLink().length; i++) {
				// Index 0 of each triple inflates a new row into the current slot before its first
				// image is requested. Indexes 1 and 2 then fill iv2 and iv3 of that same row.
				if (i % 3 == 0) {
					TravelRetailerImagesLL[ImageFrameFlag] = (RelativeLayout) layoutInflater
							.inflate(R.layout.restaurant_images_layout, null);
					final int imageIndex = i;
					Utils.loadImageInBackground(TravelRetailerPage.this, (ImageView) TravelRetailerImagesLL[ImageFrameFlag].findViewById(R.id.iv1), new Callable<Drawable>() {
						@Override
						public Drawable call() {
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							return userFunction.getImageLinksJSON(TravelRetailer.getImagesLink()[imageIndex]);
			         	 }
			         });
				}
				if (i % 3 == 1) {
					final int imageIndex = i;
					Utils.loadImageInBackground(TravelRetailerPage.this, (ImageView) TravelRetailerImagesLL[ImageFrameFlag].findViewById(R.id.iv2), new Callable<Drawable>() {
						@Override
						public Drawable call() {
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							return userFunction.getImageLinksJSON(TravelRetailer.getImagesLink()[imageIndex]);
			         	 }
			         });
				}
				if (i % 3 == 2) {
					final int imageIndex = i;
					Utils.loadImageInBackground(TravelRetailerPage.this, (ImageView) TravelRetailerImagesLL[ImageFrameFlag].findViewById(R.id.iv3), new Callable<Drawable>() {
						@Override
						public Drawable call() {
							UserFunctions userFunction = new UserFunctions(getApplicationContext());
							return userFunction.getImageLinksJSON(TravelRetailer.getImagesLink()[imageIndex]);
			         	 }
			         });
					// A full row is attached when its third slot (i % 3 == 2) is reached; a last,
					// shorter row after the loop.
					ll_images.addView(TravelRetailerImagesLL[ImageFrameFlag]);
					ImageFrameFlag += 1;
				}

			}
			// After the loop, i equals the number of links. For 7 links, i = 7, and 7 % 3 = 1, so
			// row 2, holding only image 6, is attached here. For 6 links, both rows were already
			// attached in the loop. For 0 links, nothing is attached.
			if (i % 3 != 0) {
				ll_images.addView(TravelRetailerImagesLL[ImageFrameFlag]);
			}

			// top bar arrange
			((ImageView) findViewById(R.id.retailer_photos_button))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Each tab empties ll_profile and attaches its own prebuilt container,
							// so only one section shows at a time.
							ll_profile.removeAllViews();
							ll_profile.addView(ll_images);

						}
					});

			((ImageView) findViewById(R.id.retailer_alrora_icon))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// Goes to HomePage and finishes this page.
							Intent dashboard = new Intent(getApplicationContext(),
									HomePage.class);
							startActivity(dashboard);
							finish();

						}
					});

			((ImageView) findViewById(R.id.retailer_information_button))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Shows the details block. The click performed just after this
							// listener is registered makes it the default section when the screen
							// opens.
							ll_profile.removeAllViews();
							ll_profile.addView(ll_information);

						}
					});

			((ImageView) findViewById(R.id.retailer_events_button))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							ll_profile.removeAllViews();
							ll_profile.addView(EventsLL);

						}
					});

			((ImageView) findViewById(R.id.retailer_information_button)).performClick();
			
			((ImageView) findViewById(R.id.retailer_review_button))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							ll_profile.removeAllViews();
							// The button bar is inflated again on every press of the reviews tab,
							// and its listeners are attached to that new instance.
							reviewButtons = (LinearLayout) layoutInflater
									.inflate(R.layout.restaurant_review_buttons,
											null);
							// The bar is added only when there are reviews, but the performed
							// click below always shows ReviewLL under it.
							if (TravelRetailer.getReviews().length > 0) {
								ll_profile.addView(reviewButtons);
							}

							// buttons//
							((TextView) reviewButtons
									.findViewById(R.id.reviews_all_button))
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											ll_profile.removeAllViews();
											ll_profile.addView(reviewButtons);
											ll_profile.addView(ReviewLL);
										}
									});

							((TextView) reviewButtons
									.findViewById(R.id.reviews_all_button))
									.performClick();

							// The friends button is wired only for logged-in users. Otherwise it
							// is hidden, so ReviewLLSocial cannot be shown.
							UserFunctions userFunctionRev=new UserFunctions(getApplicationContext()); 
							if (userFunctionRev.isUserLoggedIn(getApplicationContext())) {
								((TextView) reviewButtons
										.findViewById(R.id.reviews_friends_button))
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												ll_profile.removeAllViews();
												ll_profile.addView(reviewButtons);
												ll_profile.addView(ReviewLLSocial);

											}
										});
							}else{
								((TextView) reviewButtons
										.findViewById(R.id.reviews_friends_button)).setVisibility(View.GONE);
							}
						}
					});

		} catch (Exception e) {
		}
	}

	/**
	 * Lowercases the text and then capitalizes its first character and each character that follows
	 * a space. For example, "hello WORLD" becomes "Hello World". Characters after other whitespace
	 * stay lowercase.
	 */
	public String getSentenceCase(String text) {
		text = text.toLowerCase();
		// The first character is uppercased unconditionally, so the text needs at least one
		// character.
		String sCase = Character.toString(text.charAt(0)).toUpperCase();
		for (int i = 1; i < text.length(); i++) {
			// Only a space triggers capitalization, so in "a  b", where two spaces follow "a", the
			// second space is kept as it is and "b" is uppercased.
			if (text.charAt(i - 1) == ' ') {
				sCase += Character.toString(text.charAt(i)).toUpperCase();
			} else {
				sCase += Character.toString(text.charAt(i));
			}
		}
		return sCase;
	}

}
