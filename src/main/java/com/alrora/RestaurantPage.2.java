package com.alrora;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionBarPolicy;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.gson.Gson;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.SQLDateTimeFormatter;
import com.alrora.library.UserFunctions;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import alrora.business.RestaurantRetailerProfile;
import alrora.social.group.notifications.GroupCheckInBusiness;
import alrora.social.group.notifications.GroupRecommendItemInStore;
import alrora.social.group.notifications.GroupRecommendStore;
import alrora.social.notifications.CheckInBusiness;
import alrora.social.notifications.RecommendItemInStore;
import alrora.social.notifications.RecommendStore;
import alrora.social.notifications.ReviewBusiness;

public class RestaurantPage extends ActionBarActivity {
	Gson gson;
	RestaurantRetailerProfile Restaurant;

	Bundle PreviousLevelBundle, NewsFeedBundle;

	DatabaseHandler dh;
	RecommendItemInStore recommend;
	RecommendStore recommendStore;
	ReviewBusiness reviewBusiness;
	CheckInBusiness Checkin;
	GroupCheckInBusiness GroupCheckin;
	GroupRecommendStore grouprecommendStore;
	GroupRecommendItemInStore GroupRecommend;
	String[][] UserGroupsString;
	String[][] UserFriendsString;
	String cuisineString, TelNo;
	RelativeLayout DetailsRL, DetailsBarRL;
	RelativeLayout[] ReviewRLSocial, ReviewRL, UserGroupsRL, EventsRL,
			RestaurantImagesLL;
	EditText ItemNameEdit;
	ScrollView[] friendsRatingRL;
	int ImageFrameFlag, i;

	ArrayList<RelativeLayout> userReviewLayouts;
	ArrayList<RelativeLayout> eventsLayouts;

	LinearLayout EventsLL, ReviewLL, ReviewLLSocial, ll_profile,
			ll_information, ll_images, ll_bar, ll_menu_buttons,
			ll_friends_sidebar, ll_groups_sidebar, ll_sidebar;
	LinearLayout reviewButtons;
	ScrollView ratingsView, UserRatingRL;
	LinearLayout RatingsRLMain, RatingsRLPublic;
	RelativeLayout rl_messagebox;

	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	// nav drawer title
	private CharSequence mDrawerTitle;

	// used to store app title
	private CharSequence mTitle;

	// slide menu items
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	LayoutInflater layoutInflater;
	UserFunctions userFunctions, userFunctionImages;

	SQLDateTimeFormatter formatter;

	private ActionBarDrawerToggle mDrawerToggle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Permitting everything on this thread lets the synchronous UserFunctions and
		// DatabaseHandler calls made from click handlers below run on the main thread without
		// StrictMode penalties.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());
			formatter = new SQLDateTimeFormatter();

			// super.onCreate must run before setContentView and before any findViewById lookup
			// below.
			super.onCreate(savedInstanceState);
			layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dh = new DatabaseHandler(getApplicationContext());
			setContentView(R.layout.restaurantpagenew);
			try {
				ViewConfiguration config = ViewConfiguration.get(this);
				// Clearing this ViewConfiguration field makes the action bar show its overflow
				// button even on devices with a hardware menu key. If the field is absent or
				// inaccessible, the failure is ignored and the default menu behaviour stays.
				Field menuKeyField = ViewConfiguration.class
						.getDeclaredField("sHasPermanentMenuKey");
				if (menuKeyField != null) {
					menuKeyField.setAccessible(true);
					menuKeyField.setBoolean(config, false);
				}
			} catch (Exception e) {
				// Ignore
			}

			ItemNameEdit = (EditText) findViewById(R.id.sharedmessage);

			PreviousLevelBundle = this.getIntent().getExtras();
			cuisineString = "";

			userReviewLayouts = new ArrayList<RelativeLayout>();
			eventsLayouts = new ArrayList<RelativeLayout>();
			ll_profile = (LinearLayout) findViewById(R.id.results_display_layout);
			dh = new DatabaseHandler(getApplicationContext());
			ll_images = new LinearLayout(RestaurantPage.this);
			ll_images.setOrientation(LinearLayout.VERTICAL);
			ll_bar = new LinearLayout(RestaurantPage.this);
			ll_bar.setOrientation(LinearLayout.VERTICAL);

			ll_information = new LinearLayout(RestaurantPage.this);
			ll_menu_buttons = (LinearLayout) findViewById(R.id.ll_menu_button);
			rl_messagebox = (RelativeLayout) findViewById(R.id.rl_message);
			ll_information.setOrientation(LinearLayout.VERTICAL);
			try {
				gson = new Gson();
				// The whole page is built from the profile JSON passed in the launching Intent
				// under "RestaurantProfileJSON". Any exception while building it is swallowed by
				// the surrounding catch, leaving the page only partly populated.
				Restaurant = gson
						.fromJson(
								PreviousLevelBundle.getString("RestaurantProfileJSON"),
								RestaurantRetailerProfile.class);

				layoutInflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				gson = new Gson();

				NewsFeedBundle = new Bundle();
				ll_sidebar = (LinearLayout) layoutInflater.inflate(
						R.layout.sidebar_friends_groups_layout, null);
				mDrawerTitle = "";
				mTitle = "";
				// load slide menu items
				navMenuTitles = getResources().getStringArray(
						R.array.nav_drawer_items);

				// nav drawer icons from resources
				navMenuIcons = getResources().obtainTypedArray(
						R.array.nav_drawer_icons);

				mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);

				ll_groups_sidebar = new LinearLayout(RestaurantPage.this);
				ll_friends_sidebar = new LinearLayout(RestaurantPage.this);

				ActionBarPolicy abp = ActionBarPolicy.get(this);
				abp.showsOverflowMenuButton();
				ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
				ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
				userFunctions = new UserFunctions(getApplicationContext());
				// enabling action bar app icon and behaving it as toggle button
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				getSupportActionBar().setBackgroundDrawable(
						new ColorDrawable(Color.parseColor("#5F7DBD")));
				mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
						mDrawerLayout, /* DrawerLayout object */
						R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
						R.string.empty_string, /* "open drawer" description for accessibility */
						R.string.empty_string /* "close drawer" description for accessibility */
				) {
					public void onDrawerClosed(View view) {
						getSupportActionBar().setTitle(mTitle);
						// calling onPrepareOptionsMenu() to show action bar
						// icons
						supportInvalidateOptionsMenu();
					}

					public void onDrawerOpened(View drawerView) {
						getSupportActionBar().setTitle(mDrawerTitle);
						// calling onPrepareOptionsMenu() to hide action bar
						// icons
						supportInvalidateOptionsMenu();
					}
				};
				mDrawerLayout.setDrawerListener(mDrawerToggle);
				// The first drawer entry is shown only on a fresh start. After recreation,
				// savedInstanceState is non-null and the first entry is not shown again here.
				if (savedInstanceState == null) {
					// on first time display view for first nav item
					displayView(0);
				}
				dh = new DatabaseHandler(getApplicationContext());
				// A logged-in user gets a sidebar filled from the locally stored groups and
				// friends JSON. A guest gets the register prompt instead.
				if (userFunctions.isUserLoggedIn(getApplicationContext())) {
					try {
						JSONObject jUserDetailsGroupsAndFriends = new JSONObject(
								dh.getGroupsAndFriends());
						populateSideBar(jUserDetailsGroupsAndFriends);
					} catch (Exception e1) {
					}

				} else {
					sidebarRegister();
				}

				// finish() does not stop this method, so the code below still runs against the
				// incomplete profile until onCreate returns.
				if (Restaurant.getRestaurantAlroraId() == null
						|| Restaurant.getRestaurantName() == null) {
					Toast.makeText(getBaseContext(),
							R.string.restaurant_does_not_exist,
							Toast.LENGTH_SHORT).show();
					finish();

				}

				((TextView) findViewById(R.id.restaurant_name))
						.setText(Restaurant.getRestaurantName());
				// The suburb is shown as a prefix only when it is non-empty, giving "Suburb, City"
				// or just "City".
				if (Restaurant.getSuburb().length() != 0)
					((TextView) findViewById(R.id.restaurant_suburb_city))
							.setText(Restaurant.getSuburb() + ", "
									+ Restaurant.getCity());
				else
					((TextView) findViewById(R.id.restaurant_suburb_city))
							.setText(Restaurant.getCity());

				reviewBusiness = new ReviewBusiness();
				reviewBusiness.setBusinessAlroraId(Restaurant
						.getRestaurantAlroraId());
				// "1" is the business type used for restaurants in every payload this page sends.
				reviewBusiness.setBusinessType("1");
				reviewBusiness.setUploaderProfileId((String) dh.getUserDetails().get(
						"consumerAlroraId"));
				userFunctionImages = new UserFunctions(getApplicationContext());
				// share code begin

				((Button) findViewById(R.id.sharebutton))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!userFunctions
										.isUserLoggedIn(getApplicationContext())) {
									Toast.makeText(getBaseContext(),
											R.string.log_in_to_share_item,
											Toast.LENGTH_SHORT).show();
								} else {
									// The share dialog is rebuilt on each tap. Both payloads are
									// filled from the current text of ItemNameEdit, and that field
									// is then cleared and the keyboard hidden.
									final Dialog dialog = new Dialog(
											RestaurantPage.this,
											R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(
											RestaurantPage.this);
									final LinearLayout ll2 = new LinearLayout(
											RestaurantPage.this);
									ll2.setPadding(15, 10, 15, 10);
									ll2.setOrientation(LinearLayout.VERTICAL);
									Button addToMingle = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToMingle
											.setText(R.string.gb_share_item);
									final EditText Message = new EditText(
											RestaurantPage.this);
									Message.setHint("Write message");
									ll2.addView(Message);
									ll2.addView(addToMingle);
									sv2.addView(ll2);

									recommend = new RecommendItemInStore();
									recommend.setBusinessName(Restaurant.getRestaurantName());
									recommend.setBusinessAlroraId(Restaurant.getRestaurantAlroraId());
									recommend.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));
									recommend.setBusinessType("1");
									recommend.setDescription("");
									recommend.setItemName(ItemNameEdit.getText()
											.toString());
									recommend.setItemId("");
									// An item share uses recoSource 0 and recoType 1. Event shares
									// below use recoSource 1 and recoType 0.
									recommend.setRecoSource(0);
									recommend.setRecoType(1);
									recommend.setPlatformType(1);
									recommend.setEventId("");
									recommend.setDBItemId("");
									recommend.setPageLink("");

									GroupRecommend = new GroupRecommendItemInStore();
									GroupRecommend.setBusinessName(Restaurant
											.getRestaurantName());
									GroupRecommend
											.setBusinessAlroraId(Restaurant
													.getRestaurantAlroraId());
									GroupRecommend.setUploaderProfileId((String) dh
											.getUserDetails().get(
													"consumerAlroraId"));
									GroupRecommend.setBusinessType("1");
									GroupRecommend.setPlatformType(1);
									GroupRecommend.setDescription("");
									GroupRecommend.setItemName(ItemNameEdit
											.getText().toString());
									GroupRecommend.setItemId("");
									GroupRecommend
											.setRecoSource(0);
									GroupRecommend
											.setRecoType(1);

									GroupRecommend
											.setPlatformType(1);
									GroupRecommend.setEventId("");
									GroupRecommend.setDBItemId("");
									GroupRecommend.setPageLink("");

									ItemNameEdit.setText("");
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(ItemNameEdit
											.getWindowToken(), 0);

									Button addToGroup = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToGroup
											.setText(R.string.gb_share_item_with_friend_group);
									ll2.addView(addToGroup);

									addToGroup
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// Dialog
													final Dialog dialogGroup = new Dialog(
															RestaurantPage.this,
															R.style.myBackgroundStyle);
													ScrollView sv2Group = new ScrollView(
															RestaurantPage.this);
													LinearLayout ll2Group = new LinearLayout(
															RestaurantPage.this);
													ll2Group.setPadding(15, 10,
															15, 10);
													ll2Group.setOrientation(LinearLayout.VERTICAL);
													sv2Group.addView(ll2Group);
													ImageView tvGr = new ImageView(
															RestaurantPage.this);
													tvGr.setImageDrawable(getResources()
															.getDrawable(
																	R.drawable.ic_action_group_dark));
													ll2Group.addView(tvGr);
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													JSONObject jObject = userFunction
															.getUserGroupsAndFriendsJSONOffline((String) dh
																	.getUserDetails()
																	.get("consumerAlroraId"));
													dh.close();
													try {
														// The offline JSON holds two string matrices.
														// UserGroups rows are [id, name, memberCount] and
														// UserFriends rows are [name, id]. A missing key or
														// bad shape throws, and the group dialog is then
														// silently not shown.
														UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),
																String[][].class);
														UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),
																String[][].class);
														int j = 0;
														// One array holds group rows first, then friend
														// rows. For example, 2 groups and 3 friends give
														// indexes 0–1 for groups and 2–4 for friends.
														UserGroupsRL = new RelativeLayout[UserGroupsString.length
																+ UserFriendsString.length];

														for (j = 0; j < UserGroupsString.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);

															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserGroupsString[j][1]);
															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_noofmembers))
																	.setText(UserGroupsString[j][2]
																			+ " members");

															// The row tag carries the id sent as GroupId when
															// the row is tapped. For a group it is the group id;
															// for a friend it is the friend's id from column 1.
															UserGroupsRL[j].setTag(UserGroupsString[j][0]);
														}
														for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);
															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserFriendsString[j
																			- UserGroupsString.length][0]);
															// The friend index is offset by the number of
															// groups. With 2 groups, row 3 reads
															// UserFriendsString[1].
															UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);
														}
														for (j = 0; j < UserGroupsRL.length; j++) {
															UserGroupsRL[j]
																	.setOnClickListener(new View.OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			String GroupId = (String) v
																					.getTag();

																			GroupRecommend
																					.setGroupId(GroupId);
																			// The message is read at tap time, so edits made
																			// after the group list opens are included.
																			GroupRecommend
																					.setMainMessage(Message
																							.getText()
																							.toString());
																			UserFunctions userFunction = new UserFunctions(
																					getApplicationContext());
																			JSONObject object1 = userFunction.addGroupItemInStoreRecommendation(gson
																					.toJson(GroupRecommend));
																			try {
																				// A success code of 101 means the share was stored.
																				// Any other code is reported as already shared.
																				if (object1
																						.getInt("success") == 101) {
																					Toast.makeText(
																							getBaseContext(),
																							R.string.global_done,
																							Toast.LENGTH_SHORT)
																							.show();
																				} else {
																					Toast.makeText(
																							getBaseContext(),
																							R.string.you_have_already_shared_this,
																							Toast.LENGTH_SHORT)
																							.show();
																				}
																			} catch (Exception e) {
																			}
																			dialogGroup
																					.dismiss();
																		}
																	});

															// The person icon is added exactly once, just before
															// the first friend row. When there are no friends,
															// no icon is added.
															if (j == UserGroupsString.length) {
																ImageView tv = new ImageView(
																		RestaurantPage.this);
																tv.setImageDrawable(getResources()
																		.getDrawable(
																				R.drawable.ic_action_person_dark));
																ll2Group.addView(tv);
															}
															ll2Group.addView(UserGroupsRL[j]);
														}
														dialogGroup
																.setContentView(sv2Group);
														dialogGroup.show();

													} catch (Exception e) {
													}

												}

											});

									addToMingle
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													DatabaseHandler dh = new DatabaseHandler(
															getApplicationContext());
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													Gson gson = new Gson();
													recommend.setMainMessage(Message
															.getText()
															.toString());
													// The server response for a plain item share is not
													// checked. The dialog closes regardless of the
													// result.
													userFunction.addUserItemInStoreRecommendation(gson
															.toJson(recommend)
															.toString());
													dh.close();
													dialog.dismiss();

												}
											});

									dialog.setContentView(sv2);
									dialog.setTitle(R.string.gb_dialog_share);
									dialog.show();

								}

							}
						});
				// share code end

				// RatingBar code begin.
				((RatingBar) findViewById(R.id.ratingBar1)).setRating((float) Restaurant
						.getOverallRating());
				((RatingBar) findViewById(R.id.ratingBar1))
						.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {

								ratingsView = (ScrollView) layoutInflater
										.inflate(R.layout.restaurantrating2,
												null);
								// Guests see only the public ratings tab, because the friends and
								// user tab labels are hidden.
								if (!userFunctionImages
										.isUserLoggedIn(getApplicationContext())) {
									((TextView) ratingsView
											.findViewById(R.id.TextView02))
											.setVisibility(View.GONE);
									((TextView) ratingsView
											.findViewById(R.id.TextView01))
											.setVisibility(View.GONE);
								}
								RatingsRLMain = (LinearLayout) ratingsView
										.findViewById(R.id.relativeLayoutRatingsMain);
								RatingsRLPublic = (LinearLayout) ratingsView
										.findViewById(R.id.relativeLayoutRatingsPublic);

								final Dialog dialog = new Dialog(
										RestaurantPage.this);
								dialog.setTitle("Rate this restaurant");

								((TextView) ratingsView
										.findViewById(R.id.TextView03))
										.setOnClickListener(new View.OnClickListener() {
											@SuppressWarnings("deprecation")
											@Override
											public void onClick(View v) {

												((TextView) ratingsView
														.findViewById(R.id.TextView03))
														.setTextColor(Color
																.parseColor("#567ACA"));
												((TextView) ratingsView
														.findViewById(R.id.TextView02))
														.setTextColor(Color
																.parseColor("#000000"));
												((TextView) ratingsView
														.findViewById(R.id.TextView01))
														.setTextColor(Color
																.parseColor("#000000"));
												// Public tab: the restaurant's stored aggregate
												// ratings fill the shared RatingsRLPublic panel.
												RatingsRLMain.removeAllViews();
												((TextView) RatingsRLPublic
														.findViewById(R.id.rest_overall_rating))
														.setText("Overall Rating");
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_overall_ratingBar))
														.setRating((float) Restaurant
																.getOverallRating());
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_ambience_ratingBar))
														.setRating((float) Restaurant
																.getAmbienceRating());
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_food_ratingBar))
														.setRating((float) Restaurant
																.getFoodRating());
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_fun_ratingBar))
														.setRating((float) Restaurant
																.getFunRating());
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_service_ratingBar))
														.setRating((float) Restaurant
																.getServiceRating());
												((RelativeLayout) RatingsRLPublic
														.findViewById(R.id.relativeLayout7))
														.performClick();
												RatingsRLMain
														.addView(RatingsRLPublic);
											}
										});
								((TextView) ratingsView
										.findViewById(R.id.TextView02))
										.setOnClickListener(new View.OnClickListener() {

											@SuppressWarnings("deprecation")
											@Override
											public void onClick(View v) {

												((TextView) ratingsView
														.findViewById(R.id.TextView02))
														.setTextColor(Color
																.parseColor("#567ACA"));
												((TextView) ratingsView
														.findViewById(R.id.TextView03))
														.setTextColor(Color
																.parseColor("#000000"));
												((TextView) ratingsView
														.findViewById(R.id.TextView01))
														.setTextColor(Color
																.parseColor("#000000"));
												RatingsRLMain.removeAllViews();
												// Friends tab: each category is averaged only over
												// friends who gave that category a value above 0.
												// For example, food ratings of 4, 0 and 2 average to
												// 3.
												double sumFun = 0, sumAmbience = 0, sumService = 0, sumFood = 0, sumOverall = 0;
												double countFun = 0, countAmbience = 0, countService = 0, countFood = 0, countOverall = 0;

												for (int i = 0; i < Restaurant
														.getFriendsRating().length; i++) {
													if (Restaurant
															.getFriendsRating()[i]
															.getOverallRating() > 0.0) {
														sumOverall += Restaurant
																.getFriendsRating()[i]
																.getOverallRating();
														countOverall += 1.0;
													}
													if (Restaurant
															.getFriendsRating()[i]
															.getFoodRating() > 0.0) {
														sumFood += Restaurant
																.getFriendsRating()[i]
																.getFoodRating();
														countFood += 1.0;
													}
													if (Restaurant
															.getFriendsRating()[i]
															.getAmbienceRating() > 0.0) {
														sumAmbience += Restaurant
																.getFriendsRating()[i]
																.getAmbienceRating();
														countAmbience += 1.0;
													}
													if (Restaurant
															.getFriendsRating()[i]
															.getServiceRating() > 0.0) {
														sumService += Restaurant
																.getFriendsRating()[i]
																.getServiceRating();
														countService += 1.0;
													}
													if (Restaurant
															.getFriendsRating()[i]
															.getFunRating() > 0.0) {
														sumFun += Restaurant
																.getFriendsRating()[i]
																.getFunRating();
														countFun += 1.0;
													}
												}
												((TextView) RatingsRLPublic
														.findViewById(R.id.rest_overall_rating))
														.setText("Friends Overall Rating");
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_overall_ratingBar))
														.setRating((float) (sumOverall / countOverall));
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_ambience_ratingBar))
														.setRating((float) (sumAmbience / countAmbience));
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_food_ratingBar))
														.setRating((float) (sumFood / countFood));
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_fun_ratingBar))
														.setRating((float) (sumFun / countFun));
												((RatingBar) RatingsRLPublic
														.findViewById(R.id.rest_service_ratingBar))
														.setRating((float) (sumService / countService));

												((RelativeLayout) RatingsRLPublic
														.findViewById(R.id.relativeLayout11))
														.setVisibility(View.GONE);

												((RelativeLayout) RatingsRLPublic
														.findViewById(R.id.relativeLayout7))
														.setOnClickListener(new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																if (((RelativeLayout) RatingsRLPublic
																		.findViewById(R.id.relativeLayout11))
																		.getVisibility() == View.GONE) {
																	((RelativeLayout) RatingsRLPublic
																			.findViewById(R.id.relativeLayout11))
																			.setVisibility(View.VISIBLE);
																} else {
																	((RelativeLayout) RatingsRLPublic
																			.findViewById(R.id.relativeLayout11))
																			.setVisibility(View.GONE);
																}
															}
														});
												RatingsRLMain
														.addView(RatingsRLPublic);

												// One panel is inflated per friend rating, and each
												// header is tagged with its index so the shared
												// click handler can find its own panel.
												friendsRatingRL = new ScrollView[Restaurant
														.getFriendsRating().length];
												for (int i = 0; i < Restaurant
														.getFriendsRating().length; i++) {
													friendsRatingRL[i] = (ScrollView) layoutInflater
															.inflate(
																	R.layout.restaurantrating,
																	null);

													((RatingBar) friendsRatingRL[i]
															.findViewById(R.id.rest_overall_ratingBar))
															.setRating((float) Restaurant
																	.getFriendsRating()[i]
																	.getOverallRating());
													((RatingBar) friendsRatingRL[i]
															.findViewById(R.id.rest_ambience_ratingBar))
															.setRating((float) Restaurant
																	.getFriendsRating()[i]
																	.getAmbienceRating());
													((RatingBar) friendsRatingRL[i]
															.findViewById(R.id.rest_food_ratingBar))
															.setRating((float) Restaurant
																	.getFriendsRating()[i]
																	.getFoodRating());
													((RatingBar) friendsRatingRL[i]
															.findViewById(R.id.rest_fun_ratingBar))
															.setRating((float) Restaurant
																	.getFriendsRating()[i]
																	.getFunRating());
													((RatingBar) friendsRatingRL[i]
															.findViewById(R.id.rest_service_ratingBar))
															.setRating((float) Restaurant
																	.getFriendsRating()[i]
																	.getServiceRating());

													((TextView) friendsRatingRL[i]
															.findViewById(R.id.TextView03))
															.setText(Restaurant
																	.getFriendsRating()[i]
																	.getRaterName());
													((ImageView) friendsRatingRL[i]
															.findViewById(R.id.imageView2)).setImageDrawable(userFunctionImages
															.getProfileImageJSON(Restaurant
																	.getFriendsRating()[i]
																	.getRaterAlroraId()));
													((RelativeLayout) friendsRatingRL[i]
															.findViewById(R.id.relativeLayout7))
															.setTag(Integer
																	.toString(i));
													((RelativeLayout) friendsRatingRL[i]
															.findViewById(R.id.relativeLayout11))
															.setVisibility(View.GONE);

													((RelativeLayout) friendsRatingRL[i]
															.findViewById(R.id.relativeLayout7))
															.setOnClickListener(new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	int index = Integer
																			.parseInt((String) v
																					.getTag());
																	if (((RelativeLayout) friendsRatingRL[index]
																			.findViewById(R.id.relativeLayout11))
																			.getVisibility() == View.GONE) {
																		((RelativeLayout) friendsRatingRL[index]
																				.findViewById(R.id.relativeLayout11))
																				.setVisibility(View.VISIBLE);
																	} else {
																		((RelativeLayout) friendsRatingRL[index]
																				.findViewById(R.id.relativeLayout11))
																				.setVisibility(View.GONE);
																	}

																}
															});
													LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
															new ViewGroup.LayoutParams(
																	ViewGroup.LayoutParams.MATCH_PARENT,
																	ViewGroup.LayoutParams.MATCH_PARENT));
													// A 20-pixel top margin separates consecutive friend
													// panels.
													lp.setMargins(0, 20, 0, 0);
													friendsRatingRL[i]
															.setLayoutParams(lp);
													RatingsRLMain
															.addView(friendsRatingRL[i]);
												}

											}

										});
								((TextView) ratingsView
										.findViewById(R.id.TextView01))
										.setOnClickListener(new View.OnClickListener() {

											@SuppressWarnings("deprecation")
											@Override
											public void onClick(View v) {

												((TextView) ratingsView
														.findViewById(R.id.TextView01))
														.setTextColor(Color
																.parseColor("#567ACA"));
												((TextView) ratingsView
														.findViewById(R.id.TextView02))
														.setTextColor(Color
																.parseColor("#000000"));
												((TextView) ratingsView
														.findViewById(R.id.TextView03))
														.setTextColor(Color
																.parseColor("#000000"));
												RatingsRLMain.removeAllViews();

												// My-rating tab: the signed-in user's existing
												// rating is looked up among the friends' ratings by
												// matching consumerAlroraId.
												int isUserRatingPresent = 0;
												UserRatingRL = (ScrollView) layoutInflater
														.inflate(
																R.layout.restaurantratinguser,
																null);

												for (int i = 0; i < Restaurant
														.getFriendsRating().length; i++) {
													if (Restaurant
															.getFriendsRating()[i]
															.getRaterAlroraId()
															.equals(dh
																	.getUserDetails()
																	.get("consumerAlroraId"))) {
														isUserRatingPresent = 1;

														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_overall_ratingBar))
																.setRating((float) Restaurant
																		.getFriendsRating()[i]
																		.getOverallRating());
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_ambience_ratingBar))
																.setRating((float) Restaurant
																		.getFriendsRating()[i]
																		.getAmbienceRating());
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_food_ratingBar))
																.setRating((float) Restaurant
																		.getFriendsRating()[i]
																		.getFoodRating());
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_fun_ratingBar))
																.setRating((float) Restaurant
																		.getFriendsRating()[i]
																		.getFunRating());
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_service_ratingBar))
																.setRating((float) Restaurant
																		.getFriendsRating()[i]
																		.getServiceRating());

														((RelativeLayout) UserRatingRL
																.findViewById(R.id.relativeLayout11))
																.setVisibility(View.GONE);
														((RelativeLayout) UserRatingRL
																.findViewById(R.id.relativeLayout7))
																.setOnClickListener(new View.OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {
																		if (((RelativeLayout) UserRatingRL
																				.findViewById(R.id.relativeLayout11))
																				.getVisibility() == View.GONE) {
																			((RelativeLayout) UserRatingRL
																					.findViewById(R.id.relativeLayout11))
																					.setVisibility(View.VISIBLE);
																		} else {
																			((RelativeLayout) UserRatingRL
																					.findViewById(R.id.relativeLayout11))
																					.setVisibility(View.GONE);
																		}
																	}
																});

														// Do Nothing in
														// OnRatingChanged
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_overall_ratingBar))
																.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																	@Override
																	public void onRatingChanged(
																			RatingBar ratingBar,
																			float rating,
																			boolean fromUser) {
																	}
																});
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_ambience_ratingBar))
																.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																	@Override
																	public void onRatingChanged(
																			RatingBar ratingBar,
																			float rating,
																			boolean fromUser) {
																	}
																});
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_food_ratingBar))
																.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																	@Override
																	public void onRatingChanged(
																			RatingBar ratingBar,
																			float rating,
																			boolean fromUser) {
																	}
																});
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_fun_ratingBar))
																.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																	@Override
																	public void onRatingChanged(
																			RatingBar ratingBar,
																			float rating,
																			boolean fromUser) {
																	}
																});
														((RatingBar) UserRatingRL
																.findViewById(R.id.rest_service_ratingBar))
																.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																	@Override
																	public void onRatingChanged(
																			RatingBar ratingBar,
																			float rating,
																			boolean fromUser) {
																	}
																});

														((TextView) UserRatingRL
																.findViewById(R.id.TextView03))
																.setText((CharSequence) dh
																		.getUserDetails()
																		.get("name"));
														((ImageView) UserRatingRL
																.findViewById(R.id.imageView2)).setImageDrawable(userFunctionImages
																.getProfileImageJSON((String) dh
																		.getUserDetails()
																		.get("consumerAlroraId")));

														RatingsRLMain
																.addView(UserRatingRL);
													}
												}

												Button RateBusiness = new Button(
														RestaurantPage.this);
												// With an existing rating, the button label changes
												// to "Change Rating". Otherwise, empty bars are
												// shown for entering a new rating.
												if (isUserRatingPresent == 1) {
													RateBusiness
															.setText("Change Rating");
												} else {
													((TextView) UserRatingRL
															.findViewById(R.id.TextView03))
															.setText((CharSequence) dh
																	.getUserDetails()
																	.get("name"));
													((ImageView) UserRatingRL
															.findViewById(R.id.imageView2)).setImageDrawable(userFunctionImages
															.getProfileImageJSON((String) dh
																	.getUserDetails()
																	.get("consumerAlroraId")));
													RateBusiness
															.setText(R.string.restdemo_rate_this_restaurant);

													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_overall_ratingBar))
															.setRating((float) 0);
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_ambience_ratingBar))
															.setRating((float) 0);
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_food_ratingBar))
															.setRating((float) 0);
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_fun_ratingBar))
															.setRating((float) 0);
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_service_ratingBar))
															.setRating((float) 0);
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_overall_ratingBar))
															.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																@Override
																public void onRatingChanged(
																		RatingBar ratingBar,
																		float rating,
																		boolean fromUser) {
																	ratingBar
																			.setRating(rating);
																}
															});
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_ambience_ratingBar))
															.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																@Override
																public void onRatingChanged(
																		RatingBar ratingBar,
																		float rating,
																		boolean fromUser) {
																	ratingBar
																			.setRating(rating);
																}
															});
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_food_ratingBar))
															.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																@Override
																public void onRatingChanged(
																		RatingBar ratingBar,
																		float rating,
																		boolean fromUser) {
																	ratingBar
																			.setRating(rating);
																}
															});
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_fun_ratingBar))
															.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																@Override
																public void onRatingChanged(
																		RatingBar ratingBar,
																		float rating,
																		boolean fromUser) {
																	ratingBar
																			.setRating(rating);
																}
															});
													((RatingBar) UserRatingRL
															.findViewById(R.id.rest_service_ratingBar))
															.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

																@Override
																public void onRatingChanged(
																		RatingBar ratingBar,
																		float rating,
																		boolean fromUser) {
																	ratingBar
																			.setRating(rating);
																}
															});
													RatingsRLMain
															.addView(UserRatingRL);

												}
												RatingsRLMain
														.addView(RateBusiness);

												RateBusiness
														.setOnClickListener(new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																// The bars are found through the button's parent,
																// which is RatingsRLMain. The first matching bar in
																// that layout is the one read.
																float overallRatingUser = ((RatingBar) (((LinearLayout) v
																		.getParent())
																		.findViewById(R.id.rest_overall_ratingBar)))
																		.getRating();
																float ambienceRatingUser = ((RatingBar) (((LinearLayout) v
																		.getParent())
																		.findViewById(R.id.rest_ambience_ratingBar)))
																		.getRating();
																float foodRatingUser = ((RatingBar) (((LinearLayout) v
																		.getParent())
																		.findViewById(R.id.rest_food_ratingBar)))
																		.getRating();
																float serviceRatingUser = ((RatingBar) (((LinearLayout) v
																		.getParent())
																		.findViewById(R.id.rest_service_ratingBar)))
																		.getRating();
																float funRatingUser = ((RatingBar) (((LinearLayout) v
																		.getParent())
																		.findViewById(R.id.rest_fun_ratingBar)))
																		.getRating();

																// A rating is submitted only when the overall value
																// is above 0. The other categories may be 0.
																if (overallRatingUser > 0.0F) {
																	JSONObject rateJSON = new JSONObject();
																	try {
																		rateJSON.put(
																				"overallRatingUser",
																				overallRatingUser);
																		rateJSON.put(
																				"ambienceRatingUser",
																				ambienceRatingUser);
																		rateJSON.put(
																				"foodRatingUser",
																				foodRatingUser);
																		rateJSON.put(
																				"serviceRatingUser",
																				serviceRatingUser);
																		rateJSON.put(
																				"funRatingUser",
																				funRatingUser);
																		rateJSON.put(
																				"RaterAlroraId",
																				dh.getUserDetails()
																						.get("consumerAlroraId"));
																		rateJSON.put(
																				"BusinessAlroraId",
																				Restaurant.getRestaurantAlroraId());
																		// The submission runs on an AsyncTask, and the
																		// dialog is dismissed without waiting for the
																		// result.
																		new addRatingsAsync()
																				.execute(rateJSON
																						.toString());
																	} catch (Exception e) {
																	}
																	dialog.dismiss();
																} else {
																	Toast.makeText(
																			getBaseContext(),
																			R.string.enter_overall_rating,
																			Toast.LENGTH_SHORT)
																			.show();
																}
															}
														});

											}
										});
								((TextView) ratingsView
										.findViewById(R.id.TextView03))
										.performClick();
								dialog.setContentView(ratingsView);
								dialog.show();
								dialog.setCancelable(true);

								return false;
							}

						});

				// Review Code begin
				((ImageView) findViewById(R.id.review_button))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								final UserFunctions userFunctionPutReview = new UserFunctions(
										getApplicationContext());
								if (!userFunctionPutReview
										.isUserLoggedIn(getApplicationContext())) {
									Toast.makeText(getBaseContext(),
											R.string.login_to_review,
											Toast.LENGTH_SHORT).show();
								} else {
									final Dialog dialog = new Dialog(
											RestaurantPage.this);
									final RelativeLayout dialogRL = (RelativeLayout) layoutInflater
											.inflate(R.layout.review_layout,
													null);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									((ImageView) dialogRL
											.findViewById(R.id.comment_button))
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													String title = ((EditText) dialogRL
															.findViewById(R.id.editText1))
															.getText()
															.toString();
													String review = ((EditText) dialogRL
															.findViewById(R.id.editText2))
															.getText()
															.toString();
													// Both the title and the body must be non-blank
													// after trimming. When both are blank, the title
													// prompt is shown first.
													if (!title.trim().equals(
															"")
															&& !review.trim()
																	.equals("")) {
														reviewBusiness
																.setReviewTitle(title);
														reviewBusiness
																.setReview(review);
														Gson gson = new Gson();
														new addReview()
																.execute(gson
																		.toJson(reviewBusiness)
																		.toString());
														dh.close();
														dialog.dismiss();

													} else if (title.trim()
															.equals("")) {
														Toast.makeText(
																getBaseContext(),
																R.string.gb_enter_review_title,
																Toast.LENGTH_SHORT)
																.show();
													} else if (review.trim()
															.equals("")) {
														Toast.makeText(
																getBaseContext(),
																R.string.gb_enter_review,
																Toast.LENGTH_SHORT)
																.show();
													}

												}
											});
									dialog.setContentView(dialogRL);
									dialog.show();
									dialog.setCancelable(true);
								}

							}

						});
				// Review Code Code end

				if (userFunctionImages
						.isUserLoggedIn(getApplicationContext())) {
					((Button) findViewById(R.id.tv_sharearea_share))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									final Dialog dialog = new Dialog(
											RestaurantPage.this,
											R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(
											RestaurantPage.this);
									final LinearLayout ll2 = new LinearLayout(
											RestaurantPage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									// tag and i are read here but not used by this dialog.
									String tag = (String) v.getTag();
									sv2.removeAllViews();
									ll2.removeAllViews();
									final EditText MessageRetail = new EditText(
											RestaurantPage.this);
									MessageRetail.setHint("Add a message");
									ll2.addView(MessageRetail);
									Button addToMingle = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToMingle
											.setText(R.string.gb_share_this_restaurant2);

									ll2.addView(addToMingle);

									Button addToGroup = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToGroup
											.setText(R.string.gb_share_r_with_friend_group);
									ll2.addView(addToGroup);

									sv2.addView(ll2);
									int i = (int) v.getId();

									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();
									Checkin = new CheckInBusiness();
									GroupCheckin = new GroupCheckInBusiness();

									DatabaseHandler dh = new DatabaseHandler(
											getApplicationContext());

									recommendStore.setBusinessName(Restaurant
											.getRestaurantName());
									recommendStore
											.setBusinessAlroraId(Restaurant
													.getRestaurantAlroraId());
									recommendStore.setUploaderProfileId((String) dh
											.getUserDetails().get(
													"consumerAlroraId"));
									recommendStore.setPlatformType(1);
									recommendStore.setBusinessType("1");

									grouprecommendStore
											.setBusinessName(Restaurant
													.getRestaurantName());
									grouprecommendStore
											.setBusinessAlroraId(Restaurant
													.getRestaurantAlroraId());
									grouprecommendStore.setUploaderProfileId((String) dh
											.getUserDetails().get(
													"consumerAlroraId"));

									grouprecommendStore.setBusinessType("1");
									grouprecommendStore.setPlatformType(1);

									addToGroup
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// Dialog
													final Dialog dialogGroup = new Dialog(
															RestaurantPage.this,
															R.style.myBackgroundStyle);
													ScrollView sv2Group = new ScrollView(
															RestaurantPage.this);
													LinearLayout ll2Group = new LinearLayout(
															RestaurantPage.this);
													ll2Group.setOrientation(LinearLayout.VERTICAL);
													sv2Group.addView(ll2Group);
													ImageView tvGr = new ImageView(
															RestaurantPage.this);
													tvGr.setImageDrawable(getResources()
															.getDrawable(
																	R.drawable.ic_action_group_dark));
													ll2Group.addView(tvGr);
													ll2Group.setPadding(15, 10,
															15, 10);
													dialogGroup
															.setCancelable(true);
													dialogGroup
															.setOnCancelListener(new DialogInterface.OnCancelListener() {

																@Override
																public void onCancel(
																		DialogInterface dialog) {
																	dialog.dismiss();
																}
															});
													DatabaseHandler dh = new DatabaseHandler(
															getApplicationContext());
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													JSONObject jObject = userFunction
															.getUserGroupsAndFriendsJSONOffline((String) dh
																	.getUserDetails()
																	.get("consumerAlroraId"));
													dh.close();

													try {
														UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),
																String[][].class);
														UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),
																String[][].class);
														int j = 0;
														UserGroupsRL = new RelativeLayout[UserGroupsString.length
																+ UserFriendsString.length];

														for (j = 0; j < UserGroupsString.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);

															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserGroupsString[j][1]);
															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_noofmembers))
																	.setText(UserGroupsString[j][2]
																			+ " members");

															UserGroupsRL[j]
																	.setTag(UserGroupsString[j][0]);
														}
														for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);
															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserFriendsString[j
																			- UserGroupsString.length][0]);
															UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);
														}
														for (j = 0; j < UserGroupsRL.length; j++) {
															// The message is captured when the friend list is
															// built, not when a row is tapped. Text typed
															// afterwards is not sent with the group share.
															grouprecommendStore
																	.setMainMessage(MessageRetail
																			.getText()
																			.toString());
															UserGroupsRL[j]
																	.setOnClickListener(new View.OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			String GroupId = (String) v
																					.getTag();

																			grouprecommendStore
																					.setGroupId(GroupId);
																			UserFunctions userFunction = new UserFunctions(
																					getApplicationContext());
																			JSONObject object1 = userFunction
																					.addGroupStoreRecommendation(gson
																							.toJson(grouprecommendStore));
																			try {
																				if (object1
																						.getInt("success") == 101) {
																					Toast.makeText(
																							getBaseContext(),
																							R.string.gb_shared_success,
																							Toast.LENGTH_SHORT)
																							.show();
																				} else {
																					Toast.makeText(
																							getBaseContext(),
																							R.string.you_have_already_shared_this,
																							Toast.LENGTH_SHORT)
																							.show();
																				}
																			} catch (Exception e) {
																			}

																			dialogGroup
																					.dismiss();
																		}
																	});

															if (j == UserGroupsString.length) {
																ImageView tv = new ImageView(
																		RestaurantPage.this);
																tv.setImageDrawable(getResources()
																		.getDrawable(
																				R.drawable.ic_action_person_dark));
																ll2Group.addView(tv);
															}
															ll2Group.addView(UserGroupsRL[j]);
														}
														dialogGroup
																.setContentView(sv2Group);
														dialogGroup.show();

													} catch (Exception e) {
													}
												}
											});

									addToMingle
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													DatabaseHandler dh = new DatabaseHandler(
															getApplicationContext());
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													Gson gson = new Gson();

													recommendStore
															.setMainMessage(MessageRetail
																	.getText()
																	.toString());
													JSONObject object1 = userFunction
															.addUserStoreRecommendation(gson
																	.toJson(recommendStore)
																	.toString());
													try {
														if (object1
																.getInt("success") == 101) {
															Toast.makeText(
																	getBaseContext(),
																	R.string.gb_shared_success,
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															// Any code other than 101 shows this fixed error
															// text.
															Toast.makeText(
																	getBaseContext(),
																	"Error check in",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} catch (Exception e) {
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
										public void onCancel(
												DialogInterface dialog) {
											dialog.dismiss();
										}
									});
									dialog.show();

								}
							});
				} else {
					((Button) findViewById(R.id.tv_sharearea_share))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Toast.makeText(getBaseContext(),
											R.string.need_to_login_to_share,
											Toast.LENGTH_SHORT).show();
								}
							});

				}
				if (userFunctionImages
						.isUserLoggedIn(getApplicationContext())) {
					((Button) findViewById(R.id.tv_sharearea_checkin))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									final Dialog dialog = new Dialog(
											RestaurantPage.this,
											R.style.myBackgroundStyle);
									ScrollView sv2 = new ScrollView(
											RestaurantPage.this);
									final LinearLayout ll2 = new LinearLayout(
											RestaurantPage.this);
									ll2.setOrientation(LinearLayout.VERTICAL);
									String tag = (String) v.getTag();
									sv2.removeAllViews();
									ll2.removeAllViews();

									final EditText MessageRetail = new EditText(
											RestaurantPage.this);
									MessageRetail.setHint("Add a message");
									ll2.addView(MessageRetail);

									Button addToMingle = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToMingle.setText(R.string.gb_check_in);

									ll2.addView(addToMingle);

									Button addToGroup = (Button) getLayoutInflater()
											.inflate(
													R.layout.dialogbuttonlayout,
													ll2, false);
									addToGroup
											.setText(R.string.check_in_with_friend_group);
									ll2.addView(addToGroup);

									sv2.addView(ll2);
									int i = (int) v.getId();

									recommendStore = new RecommendStore();
									grouprecommendStore = new GroupRecommendStore();
									Checkin = new CheckInBusiness();
									GroupCheckin = new GroupCheckInBusiness();

									DatabaseHandler dh = new DatabaseHandler(
											getApplicationContext());

									Checkin.setBusinessName(Restaurant
											.getRestaurantName());
									Checkin.setBusinessAlroraId(Restaurant
											.getRestaurantAlroraId());
									Checkin.setUploaderProfileId((String) dh
											.getUserDetails().get(
													"consumerAlroraId"));
									Checkin.setBusinessType("1");

									GroupCheckin.setBusinessName(Restaurant
											.getRestaurantName());
									GroupCheckin.setBusinessAlroraId(Restaurant
											.getRestaurantAlroraId());
									GroupCheckin.setUploaderProfileId((String) dh
											.getUserDetails().get(
													"consumerAlroraId"));
									GroupCheckin.setBusinessType("1");
									GroupCheckin.setPlatformType(1);

									addToGroup
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// Dialog
													final Dialog dialogGroup = new Dialog(
															RestaurantPage.this,
															R.style.myBackgroundStyle);
													ScrollView sv2Group = new ScrollView(
															RestaurantPage.this);
													LinearLayout ll2Group = new LinearLayout(
															RestaurantPage.this);
													ll2Group.setPadding(15, 10,
															15, 10);
													ll2Group.setOrientation(LinearLayout.VERTICAL);
													sv2Group.addView(ll2Group);
													ImageView tvGr = new ImageView(
															RestaurantPage.this);
													tvGr.setImageDrawable(getResources()
															.getDrawable(
																	R.drawable.ic_action_group_dark));
													ll2Group.addView(tvGr);

													dialogGroup
															.setCancelable(true);
													dialogGroup
															.setOnCancelListener(new DialogInterface.OnCancelListener() {

																@Override
																public void onCancel(
																		DialogInterface dialog) {
																	dialog.dismiss();
																}
															});
													DatabaseHandler dh = new DatabaseHandler(
															getApplicationContext());
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													JSONObject jObject = userFunction
															.getUserGroupsAndFriendsJSONOffline((String) dh
																	.getUserDetails()
																	.get("consumerAlroraId"));
													dh.close();

													try {
														UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),
																String[][].class);
														UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),
																String[][].class);
														int j = 0;
														UserGroupsRL = new RelativeLayout[UserGroupsString.length
																+ UserFriendsString.length];

														for (j = 0; j < UserGroupsString.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);

															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserGroupsString[j][1]);
															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_noofmembers))
																	.setText(UserGroupsString[j][2]
																			+ " members");

															UserGroupsRL[j]
																	.setTag(UserGroupsString[j][0]);
														}
														for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);
															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserFriendsString[j
																			- UserGroupsString.length][0]);
															UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);
														}
														for (j = 0; j < UserGroupsRL.length; j++) {
															// As with the store share, the group check-in
															// message is taken when the list is built.
															GroupCheckin
																	.setMainMessage(MessageRetail
																			.getText()
																			.toString());
															UserGroupsRL[j]
																	.setOnClickListener(new View.OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			String GroupId = (String) v
																					.getTag();

																			GroupCheckin
																					.setGroupId(GroupId);
																			UserFunctions userFunction = new UserFunctions(
																					getApplicationContext());
																			JSONObject object1 = userFunction
																					.addGroupCheckin(gson
																							.toJson(GroupCheckin));
																			try {
																				if (object1
																						.getInt("success") == 101) {
																					Toast.makeText(
																							getBaseContext(),
																							R.string.you_ve_checked_in_,
																							Toast.LENGTH_SHORT)
																							.show();
																				} else {
																					Toast.makeText(
																							getBaseContext(),
																							R.string.error_please_try_again_5,
																							Toast.LENGTH_SHORT)
																							.show();
																				}
																			} catch (Exception e) {
																			}

																			dialogGroup
																					.dismiss();
																			// A successful group pick also closes the outer
																			// check-in dialog.
																			dialog.dismiss();
																		}
																	});

															if (j == UserGroupsString.length) {
																ImageView tv = new ImageView(
																		RestaurantPage.this);
																tv.setImageDrawable(getResources()
																		.getDrawable(
																				R.drawable.ic_action_person_dark));
																ll2Group.addView(tv);
															}
															ll2Group.addView(UserGroupsRL[j]);
														}
														dialogGroup
																.setContentView(sv2Group);
														dialogGroup.show();

													} catch (Exception e) {
													}
												}
											});

									addToMingle
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													DatabaseHandler dh = new DatabaseHandler(
															getApplicationContext());
													UserFunctions userFunction = new UserFunctions(
															getApplicationContext());
													Gson gson = new Gson();
													Checkin.setMainMessage(MessageRetail
															.getText()
															.toString());

													JSONObject object1 = userFunction
															.addUserCheckin(gson
																	.toJson(Checkin)
																	.toString());
													try {
														if (object1
																.getInt("success") == 101) {
															Toast.makeText(
																	getBaseContext(),
																	R.string.you_ve_checked_in_,
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															Toast.makeText(
																	getBaseContext(),
																	R.string.gb_error_uploading_message,
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} catch (Exception e) {
													}
													dh.close();
													dialog.dismiss();
												}
											});

									dialog.setContentView(sv2);
									dialog.setTitle("Checkin");
									dialog.setCancelable(true);
									dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface dialog) {
											dialog.dismiss();
										}
									});
									dialog.show();

								}
							});

				} else {
					((Button) findViewById(R.id.tv_sharearea_checkin))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Toast.makeText(getBaseContext(),
											R.string.login_to_checkin,
											Toast.LENGTH_SHORT).show();
								}
							});
				}
				if (userFunctionImages.isUserLoggedIn(getApplicationContext())) {
					// The favourite action is wired only when getUserLike() is 0. Otherwise, the
					// button just shows the favourited label and keeps no click action from this
					// block.
					if (Restaurant.getUserLike() == 0) {
						((Button) findViewById(R.id.tv_sharearea_favorite))
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										DatabaseHandler dh = new DatabaseHandler(
												getApplicationContext());
										UserFunctions userFunction = new UserFunctions(
												getApplicationContext());
										JSONObject jObject = userFunction
												.addUserFavouriteBusiness(Restaurant
														.getRestaurantAlroraId());
										try {
											// A successCode of 101 adds the favourite: it is
											// stored locally under the returned favId, the label
											// changes, and later taps do nothing. A code of 303
											// means it was already a favourite.
											if (jObject.getInt("successCode") == 101) {
												Toast.makeText(
														getBaseContext(),
														R.string.gb_added_to_favorites,
														Toast.LENGTH_SHORT)
														.show();
												dh.addUserFavouriteBusiness(
														jObject.getString("favId"),
														Restaurant.getRestaurantAlroraId(),
														Restaurant.getRestaurantName(),
														"1");
												((Button) findViewById(R.id.tv_sharearea_favorite))
														.setText(R.string.resturantpage_favorite_str);
												((Button) findViewById(R.id.tv_sharearea_favorite))
														.setOnClickListener(new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																// Do Nothing
															}
														});
											} else if (jObject
													.getInt("successCode") == 303) {
												Toast.makeText(
														getBaseContext(),
														R.string.gb_already_a_favorite,
														Toast.LENGTH_SHORT)
														.show();
											} else {
												Toast.makeText(
														getBaseContext(),
														R.string.error_favoriting_this_place,
														Toast.LENGTH_SHORT)
														.show();
											}
										} catch (Exception e) {
										}
										dh.close();

									}
								});
					} else {
						((Button) findViewById(R.id.tv_sharearea_favorite))
								.setText(R.string.resturantpage_favorite_str);
					}
				} else {
					((Button) findViewById(R.id.tv_sharearea_favorite))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Toast.makeText(getBaseContext(),
											R.string.login_to_favorite,
											Toast.LENGTH_SHORT).show();
								}
							});
				}

				// The display text joins numbers with ", ", while the dial URI joins them with ";
				// " and keeps a trailing separator. For example, ["111","222"] gives "111, 222"
				// and "tel:111; 222; ".
				String PhoneNumbers = "";
				TelNo = "tel:";
				for (int j = 0; j < Restaurant.getContactNumbers().length; j++) {
					if (j == (Restaurant.getContactNumbers().length - 1)) {
						PhoneNumbers += Restaurant.getContactNumbers()[j];
						TelNo += (Restaurant.getContactNumbers()[j] + "; ");

					} else {
						PhoneNumbers += (Restaurant.getContactNumbers()[j] + ", ");
						TelNo += (Restaurant.getContactNumbers()[j] + "; ");
					}
				}
				((TextView) findViewById(R.id.restaurant_telephone_number))
						.setText(PhoneNumbers);

				// getContactNumbers() has already been dereferenced above, so the null check on
				// the right adds nothing.
				if (Restaurant.getContactNumbers().length > 0
						&& Restaurant.getContactNumbers() != null) {
					((TextView) findViewById(R.id.restaurant_telephone_number))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent callIntent = new Intent(
											Intent.ACTION_CALL);
									// ACTION_CALL places the call directly and needs the
									// CALL_PHONE permission.
									callIntent.setData(Uri.parse(TelNo));
									startActivity(callIntent);
								}
							});
				}
				DetailsRL = (RelativeLayout) layoutInflater.inflate(
						R.layout.restaurant_information_layout, null);
				if (PhoneNumbers.equals("")) {
					DetailsRL.findViewById(R.id.rl_telno)
							.setVisibility(View.GONE);
				} else {
					((TextView) DetailsRL
							.findViewById(R.id.restaurant_tv_telno))
							.setText(PhoneNumbers);
					if (Restaurant.getContactNumbers().length > 0
							&& Restaurant.getContactNumbers() != null) {
						((ImageView) DetailsRL.findViewById(R.id.im_telicon))
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent callIntent = new Intent(
												Intent.ACTION_CALL);
										callIntent.setData(Uri.parse(TelNo));
										startActivity(callIntent);
									}
								});
					}
				}
				// ----- map code begin

				((ImageView) DetailsRL.findViewById(R.id.imageView2))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								String map;
								// Both address lines go into the map query when line 1 is short
								// (at most 15 characters with at most one comma) or line 2 is
								// empty. Otherwise, line 1 is dropped and the query uses only line
								// 2.
								if (((Restaurant.getAddressLine1().length() <= 15) && (StringUtils
										.countMatches(Restaurant
												.getAddressLine1(), ",") <= 1))
										|| Restaurant.getAddressLine2().length() <= 0) {
									map = "http://maps.google.co.in/maps?q="
											+ Restaurant.getRestaurantName()
											+ " "
											+ Restaurant.getAddressLine1()
											+ " " + Restaurant.getAddressLine2()
											+ " " + Restaurant.getSuburb()
											+ " " + Restaurant.getCity();
								} else {
									map = "http://maps.google.co.in/maps?q="
											+ Restaurant.getRestaurantName()
											+ " " + Restaurant.getAddressLine2()
											+ " " + Restaurant.getSuburb()
											+ " " + Restaurant.getCity();
								}
								Intent i = new Intent(Intent.ACTION_VIEW, Uri
										.parse(map));
								startActivity(i);
							}

						});

				String CuisinesString = "";
				// Cuisines are comma-joined without a trailing separator. For example, ["A","B"]
				// gives "A, B". An empty list shows "Info not available".
				for (int i = 0; i < Restaurant.getCuisines().length; i++) {

					if (i == (Restaurant.getCuisines().length - 1)) {
						CuisinesString += Restaurant.getCuisines()[i];
					} else {
						CuisinesString += (Restaurant.getCuisines()[i] + ", ");
					}
				}
				if (!CuisinesString.equals(""))
					((TextView) DetailsRL.findViewById(R.id.restaurant_tv_cuisines))
							.setText(CuisinesString);
				else
					((TextView) DetailsRL.findViewById(R.id.restaurant_tv_cuisines))
							.setText("Info not available");

				// A cost of 0 hides the cost row and its icon. A nonzero cost is truncated to a
				// whole number for display.
				if (Restaurant.getCostForTwo() == 0.0) {
					((TextView) DetailsRL.findViewById(R.id.tv_costfortwo))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL.findViewById(R.id.imageView4))
							.setVisibility(View.GONE);
				} else {
					((TextView) DetailsRL.findViewById(R.id.tv_costfortwo))
							.setText("Cost for two : "
									+ Restaurant.getCurrencyCode()
									+ " "
									+ (long) Restaurant.getCostForTwo());
				}
				((TextView) DetailsRL.findViewById(R.id.restaurant_tv_address))
						.setText(Restaurant.getAddressLine1() + "\n"
								+ Restaurant.getAddressLine2());

				// ---code to populate the timings begin

				String timingsDetails = "";

				// timingsDetails is assembled here but not displayed. The timings block shown
				// comes from BTimingsString2.
				if (!getTimingsString(
						Restaurant.getBTimings().getMonTimingsFrom1(),
						Restaurant.getBTimings().getMonTimingsTo1(),
						Restaurant.getBTimings().getMonTimingsFrom1(),
						Restaurant.getBTimings().getMonTimingsTo2()).equals("")) {
					timingsDetails += ("\nMonday -\t" + getTimingsString(
							Restaurant.getBTimings().getMonTimingsFrom1(),
							Restaurant.getBTimings().getMonTimingsTo1(),
							Restaurant.getBTimings().getMonTimingsFrom1(),
							Restaurant.getBTimings().getMonTimingsTo2()));
				}
				if (!getTimingsString(
						Restaurant.getBTimings().getTueTimingsFrom1(),
						Restaurant.getBTimings().getTueTimingsTo1(),
						Restaurant.getBTimings().getTueTimingsFrom1(),
						Restaurant.getBTimings().getTueTimingsTo2()).equals("")) {
					timingsDetails += ("\nTuesday -\t" + getTimingsString(
							Restaurant.getBTimings().getTueTimingsFrom1(),
							Restaurant.getBTimings().getTueTimingsTo1(),
							Restaurant.getBTimings().getTueTimingsFrom1(),
							Restaurant.getBTimings().getTueTimingsTo2()));
				}

				if (!getTimingsString(
						Restaurant.getBTimings().getWedTimingsFrom1(),
						Restaurant.getBTimings().getWedTimingsTo1(),
						Restaurant.getBTimings().getWedTimingsFrom1(),
						Restaurant.getBTimings().getWedTimingsTo2()).equals("")) {
					timingsDetails += ("\nWednesday - "
							+ getTimingsString(
									Restaurant.getBTimings().getWedTimingsFrom1(),
									Restaurant.getBTimings().getWedTimingsTo1(),
									Restaurant.getBTimings()
											.getWedTimingsFrom1(), Restaurant
											.getBTimings().getWedTimingsTo2()));
				}

				if (!getTimingsString(
						Restaurant.getBTimings().getThurTimingsFrom1(),
						Restaurant.getBTimings().getThurTimingsTo1(),
						Restaurant.getBTimings().getThurTimingsFrom1(),
						Restaurant.getBTimings().getThurTimingsTo2()).equals("")) {
					timingsDetails += ("\nThursday -\t"
							+ getTimingsString(
									Restaurant.getBTimings()
											.getThurTimingsFrom1(),
									Restaurant.getBTimings().getThurTimingsTo1(),
									Restaurant.getBTimings()
											.getThurTimingsFrom1(), Restaurant
											.getBTimings().getThurTimingsTo2()));
				}

				if (!getTimingsString(
						Restaurant.getBTimings().getFriTimingsFrom1(),
						Restaurant.getBTimings().getFriTimingsTo1(),
						Restaurant.getBTimings().getFriTimingsFrom1(),
						Restaurant.getBTimings().getFriTimingsTo2()).equals("")) {
					timingsDetails += ("\nFriday -\t" + getTimingsString(
							Restaurant.getBTimings().getFriTimingsFrom1(),
							Restaurant.getBTimings().getFriTimingsTo1(),
							Restaurant.getBTimings().getFriTimingsFrom1(),
							Restaurant.getBTimings().getFriTimingsTo2()));
				}

				if (!getTimingsString(
						Restaurant.getBTimings().getSatTimingsFrom1(),
						Restaurant.getBTimings().getSatTimingsTo1(),
						Restaurant.getBTimings().getSatTimingsFrom1(),
						Restaurant.getBTimings().getSatTimingsTo2()).equals("")) {
					timingsDetails += ("\nSaturday -\t" + getTimingsString(
							Restaurant.getBTimings().getSatTimingsFrom1(),
							Restaurant.getBTimings().getSatTimingsTo1(),
							Restaurant.getBTimings().getSatTimingsFrom1(),
							Restaurant.getBTimings().getSatTimingsTo2()));
				}

				if (!getTimingsString(
						Restaurant.getBTimings().getSunTimingsFrom1(),
						Restaurant.getBTimings().getSunTimingsTo1(),
						Restaurant.getBTimings().getSunTimingsFrom1(),
						Restaurant.getBTimings().getSunTimingsTo2()).equals("")) {
					timingsDetails += ("\nSunday -\t" + getTimingsString(
							Restaurant.getBTimings().getSunTimingsFrom1(),
							Restaurant.getBTimings().getSunTimingsTo1(),
							Restaurant.getBTimings().getSunTimingsFrom1(),
							Restaurant.getBTimings().getSunTimingsTo2()));
				}
				((LinearLayout) DetailsRL.findViewById(R.id.ll_timings))
						.addView(BTimingsString2(Restaurant.getBTimings()));

				// The timings section and its icon are hidden when no timings are set.
				if (isTimingsSet(Restaurant.getBTimings()) == false) {
					((LinearLayout) DetailsRL.findViewById(R.id.ll_timings))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL.findViewById(R.id.imageView3))
							.setVisibility(View.GONE);
				}
				// ---code to populate the timings end

				// ---code to populate if restaurant has wifi,air conditions

				if (Restaurant.getWifiFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.ll_restaurant_wifi))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_wifi))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_wifi))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getAcFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.ll_restaurant_air_conditioning))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_air_conditioning))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_air_conditioning))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getCreditCardAcceptFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.ll_restaurant_credit_cards))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_credit_cards))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_credit_cards))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getValetParkingFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.ll_restaurant_valet_parking))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_valet_parking))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_valet_parking))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getSmokingAreaFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.ll_restaurant_smoking_area))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_smoking_area))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_smoking_area))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getLiveMusicFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.ll_restaurant_live_music))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_live_music))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_available_live_music))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getTakeoutAvailableFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.LinearLayout01))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_take_out))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_take_out))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getHomeDeliveryAvailableFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.LinearLayout03))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_home_delivery))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_home_delivery))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}
				if (Restaurant.getRestaurantHasBarFlag() == 0) {
					((LinearLayout) DetailsRL
							.findViewById(R.id.LinearLayout02))
							.setVisibility(View.GONE);
					((ImageView) DetailsRL
							.findViewById(R.id.is_bar_available))
							.setBackgroundResource(0);
					((ImageView) DetailsRL
							.findViewById(R.id.is_bar_available))
							.setBackgroundResource(R.drawable.unavailable_icon);
				}

				ll_information.addView(DetailsRL);

				// Bar Layout code begin

				DetailsBarRL = (RelativeLayout) layoutInflater.inflate(
						R.layout.restaurant_bar_layout, null);

				// HHtimingsDetails is built but not added to any view here.
				String HHtimingsDetails = "";

				if (!getHHTimingsString(
						Restaurant.getHHTimings().getMonTimingsFrom(),
						Restaurant.getHHTimings().getMonTimingsTo()).equals("")) {
					HHtimingsDetails += ("\nMonday\t-\t" + getHHTimingsString(
							Restaurant.getHHTimings().getMonTimingsFrom(),
							Restaurant.getHHTimings().getMonTimingsTo()));
				}
				if (!getHHTimingsString(
						Restaurant.getHHTimings().getTueTimingsFrom(),
						Restaurant.getHHTimings().getTueTimingsTo()).equals("")) {
					HHtimingsDetails += ("\nTuesday\t-\t" + getHHTimingsString(
							Restaurant.getHHTimings().getTueTimingsFrom(),
							Restaurant.getHHTimings().getTueTimingsTo()));
				}

				if (!getHHTimingsString(
						Restaurant.getHHTimings().getWedTimingsFrom(),
						Restaurant.getHHTimings().getWedTimingsTo()).equals("")) {
					HHtimingsDetails += ("\nWednesday\t-\t"
							+ getHHTimingsString(
									Restaurant.getHHTimings()
											.getWedTimingsFrom(), Restaurant
											.getHHTimings().getWedTimingsTo()));
				}

				if (!getHHTimingsString(
						Restaurant.getHHTimings().getThurTimingsFrom(),
						Restaurant.getHHTimings().getThurTimingsTo()).equals("")) {
					HHtimingsDetails += ("\nThursday\t-\t"
							+ getHHTimingsString(
									Restaurant.getHHTimings()
											.getThurTimingsFrom(), Restaurant
											.getHHTimings().getThurTimingsTo()));
				}

				if (!getHHTimingsString(
						Restaurant.getHHTimings().getFriTimingsFrom(),
						Restaurant.getHHTimings().getFriTimingsTo()).equals("")) {
					HHtimingsDetails += ("\nFriday\t-\t" + getHHTimingsString(
							Restaurant.getHHTimings().getFriTimingsFrom(),
							Restaurant.getHHTimings().getFriTimingsTo()));
				}

				if (!getHHTimingsString(
						Restaurant.getHHTimings().getSatTimingsFrom(),
						Restaurant.getHHTimings().getSatTimingsTo()).equals("")) {
					HHtimingsDetails += ("\nSaturday\t-\t" + getHHTimingsString(
							Restaurant.getHHTimings().getSatTimingsFrom(),
							Restaurant.getHHTimings().getSatTimingsTo()));
				}

				if (!getHHTimingsString(
						Restaurant.getHHTimings().getSunTimingsFrom(),
						Restaurant.getHHTimings().getSunTimingsTo()).equals("")) {
					HHtimingsDetails += ("\nSunday\t-\t" + getHHTimingsString(
							Restaurant.getHHTimings().getSunTimingsFrom(),
							Restaurant.getHHTimings().getSunTimingsTo()));
				}

				// Bar Layout code end

				// Review Layout code begin

				ReviewLL = new LinearLayout(RestaurantPage.this);
				ReviewLL.setOrientation(LinearLayout.VERTICAL);
				ReviewLLSocial = new LinearLayout(RestaurantPage.this);
				ReviewLLSocial.setOrientation(LinearLayout.VERTICAL);

				EventsLL = new LinearLayout(RestaurantPage.this);
				EventsLL.setOrientation(LinearLayout.VERTICAL);
				ReviewRL = new RelativeLayout[Restaurant.getReviews().length];
				ReviewRLSocial = new RelativeLayout[Restaurant.getReviewsFriends().length];

				EventsRL = new RelativeLayout[Restaurant.getEvents().length];

				for (i = 0; i < Restaurant.getReviews().length; i++) {
					ReviewRL[i] = (RelativeLayout) layoutInflater.inflate(
							R.layout.restaurant_review_layout, null);
					((TextView) ReviewRL[i].findViewById(R.id.review_title))
							.setText(Restaurant.getReviews()[i]
									.getReviewTitle());
					((TextView) ReviewRL[i].findViewById(R.id.review_review))
							.setText(Restaurant.getReviews()[i].getReview());
					((TextView) ReviewRL[i].findViewById(R.id.review_date))
							.setText(formatter.getFeedsTimeString(Restaurant
									.getReviews()[i].getTime()));
					((TextView) ReviewRL[i].findViewById(R.id.review_user_name))
							.setText(Restaurant.getReviews()[i]
									.getUploaderName());
					// onCreate already runs on the UI thread, so runOnUiThread executes this
					// immediately. The field i therefore still holds the current loop index when
					// it is read.
					runOnUiThread(new Runnable() {

						public void run() {

							UserFunctions userFunction = new UserFunctions(
									getApplicationContext());
							((ImageView) ReviewRL[i]
									.findViewById(R.id.list_image_cb)).setImageDrawable(userFunction
									.getProfileImageJSON(Restaurant
											.getReviews()[i]
											.getUploaderProfileId()));
						}
					});
					ReviewLL.addView(ReviewRL[i]);
				}
				for (i = 0; i < Restaurant.getReviewsFriends().length; i++) {
					ReviewRLSocial[i] = (RelativeLayout) layoutInflater
							.inflate(R.layout.restaurant_review_layout, null);
					((TextView) ReviewRLSocial[i]
							.findViewById(R.id.review_title))
							.setText(Restaurant.getReviewsFriends()[i]
									.getReviewTitle());
					((TextView) ReviewRLSocial[i]
							.findViewById(R.id.review_review))
							.setText(Restaurant.getReviewsFriends()[i]
									.getReview());
					((TextView) ReviewRLSocial[i]
							.findViewById(R.id.review_date))
							.setText(formatter.getFeedsTimeString(Restaurant
									.getReviewsFriends()[i].getTime()));
					((TextView) ReviewRLSocial[i]
							.findViewById(R.id.review_user_name))
							.setText(Restaurant.getReviewsFriends()[i]
									.getUploaderName());
					runOnUiThread(new Runnable() {

						public void run() {

							UserFunctions userFunction = new UserFunctions(
									getApplicationContext());
							Drawable d = userFunction
									.getProfileImageJSON(Restaurant
											.getReviewsFriends()[i]
											.getUploaderProfileId());
							((ImageView) ReviewRLSocial[i]
									.findViewById(R.id.list_image_cb)).setImageDrawable(d);
						}
					});
					ReviewLLSocial.addView(ReviewRLSocial[i]);
				}

				for (i = 0; i < Restaurant.getEvents().length; i++) {
					EventsRL[i] = (RelativeLayout) layoutInflater.inflate(
							R.layout.restaurant_events_layout, EventsLL, false);
					((TextView) EventsRL[i].findViewById(R.id.event_title))
							.setText(Restaurant.getEvents()[i].getEventName());
					// The view id doubles as the event index, and the click handler reads it back.
					EventsRL[i].setId(i);
					((TextView) EventsRL[i].findViewById(R.id.event_date))
							.setText("Date : "
									+ formatter.getDateString(Restaurant
											.getEvents()[i]
											.getEventStartDate())
									+ " to "
									+ formatter.getDateString(Restaurant
											.getEvents()[i].getEventEndDate()));
					((TextView) EventsRL[i].findViewById(R.id.event_address))
							.setText("Address : "
									+ Restaurant.getEvents()[i]
											.getEventAddress());
					((TextView) EventsRL[i]
							.findViewById(R.id.event_phone_number))
							.setText("Phone Number : "
									+ Restaurant.getEvents()[i]
											.getEventPhoneNumber());
					((TextView) EventsRL[i].findViewById(R.id.event_description))
							.setText(Restaurant.getEvents()[i]
									.getEventDescription());
					EventsRL[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							final Dialog dialog = new Dialog(
									RestaurantPage.this,
									R.style.myBackgroundStyle);
							ScrollView sv2 = new ScrollView(RestaurantPage.this);
							LinearLayout ll2 = new LinearLayout(
									RestaurantPage.this);
							ll2.setOrientation(LinearLayout.VERTICAL);
							ll2.setPadding(15, 10, 15, 10);
							Button addToMingle = (Button) getLayoutInflater()
									.inflate(R.layout.dialogbuttonlayout, ll2,
											false);
							addToMingle
									.setText(R.string.restpage_share_event);
							final EditText Message = new EditText(
									RestaurantPage.this);
							Message.setHint("Write message");
							ll2.addView(Message);
							ll2.addView(addToMingle);
							sv2.addView(ll2);
							// the clicked row's id is the index of its event
							int i = (int) v.getId();
							recommend = new RecommendItemInStore();
							recommend.setBusinessName(Restaurant
									.getRestaurantName());
							recommend.setBusinessAlroraId(Restaurant
									.getRestaurantAlroraId());
							recommend.setUploaderProfileId((String) dh.getUserDetails()
									.get("consumerAlroraId"));
							recommend.setBusinessType("1");
							recommend.setDescription("");
							recommend.setItemName(Restaurant.getEvents()[i]
									.getEventName());
							recommend.setItemId("");
							recommend.setRecoSource(1);
							recommend.setRecoType(0);
							recommend.setPlatformType(1);
							recommend.setEventId(Restaurant.getEvents()[i]
									.getEventId());
							recommend.setDBItemId("");
							recommend.setPageLink("");

							GroupRecommend = new GroupRecommendItemInStore();
							GroupRecommend.setBusinessName(Restaurant
									.getRestaurantName());
							GroupRecommend.setBusinessAlroraId(Restaurant
									.getRestaurantAlroraId());
							GroupRecommend.setUploaderProfileId((String) dh
									.getUserDetails().get("consumerAlroraId"));
							GroupRecommend.setBusinessType("1");
							GroupRecommend.setPlatformType(1);
							GroupRecommend.setDescription("");
							GroupRecommend.setItemName(Restaurant.getEvents()[i]
									.getEventName());
							GroupRecommend.setItemId("");
							GroupRecommend
									.setRecoSource(1);
							GroupRecommend
									.setRecoType(0);
							GroupRecommend.setPlatformType(1);
							GroupRecommend.setEventId(Restaurant.getEvents()[i]
									.getEventId());
							GroupRecommend.setDBItemId("");
							GroupRecommend.setPageLink("");

							Button addToGroup = (Button) getLayoutInflater()
									.inflate(R.layout.dialogbuttonlayout, ll2,
											false);
							addToGroup
									.setText(R.string.share_event_with_friend_group);
							ll2.addView(addToGroup);

							addToGroup.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Dialog
									final Dialog dialogGroup = new Dialog(
											RestaurantPage.this,
											R.style.myBackgroundStyle);
									ScrollView sv2Group = new ScrollView(
											RestaurantPage.this);
									LinearLayout ll2Group = new LinearLayout(
											RestaurantPage.this);
									ll2Group.setPadding(15, 10, 15, 10);
									ll2Group.setOrientation(LinearLayout.VERTICAL);
									sv2Group.addView(ll2Group);
									ImageView tvGr = new ImageView(
											RestaurantPage.this);
									tvGr.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.ic_action_group_dark));
									ll2Group.addView(tvGr);
									UserFunctions userFunction = new UserFunctions(
											getApplicationContext());
									JSONObject jObject = userFunction
											.getUserGroupsAndFriendsJSONOffline((String) dh
													.getUserDetails().get(
															"consumerAlroraId"));
									dh.close();

									try {
										UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),
												String[][].class);
										UserFriendsString = gson.fromJson(jObject.getString("UserFriends"),
												String[][].class);
										int j = 0;
										UserGroupsRL = new RelativeLayout[UserGroupsString.length
												+ UserFriendsString.length];

										for (j = 0; j < UserGroupsString.length; j++) {
											UserGroupsRL[j] = (RelativeLayout) layoutInflater
													.inflate(
															R.layout.groups_list_row,
															null);

											((TextView) UserGroupsRL[j]
													.findViewById(R.id.group_name)).setText(UserGroupsString[j][1]);
											((TextView) UserGroupsRL[j]
													.findViewById(R.id.group_noofmembers))
													.setText(UserGroupsString[j][2]
															+ " members");

											UserGroupsRL[j].setTag(UserGroupsString[j][0]);
										}
										for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {
											UserGroupsRL[j] = (RelativeLayout) layoutInflater
													.inflate(R.layout.groups_list_row, null);
											((TextView) UserGroupsRL[j].findViewById(R.id.group_name))
													.setText(UserFriendsString[j - UserGroupsString.length][0]);
											UserGroupsRL[j]
													.setTag(UserFriendsString[j
															- UserGroupsString.length][1]);
										}
										for (j = 0; j < UserGroupsRL.length; j++) {
											UserGroupsRL[j]
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(View v) {
															String GroupId = (String) v
																	.getTag();

															GroupRecommend
																	.setGroupId(GroupId);
															GroupRecommend
																	.setMainMessage(Message
																			.getText()
																			.toString());
															UserFunctions userFunction = new UserFunctions(
																	getApplicationContext());
															JSONObject object1 = userFunction
																	.addGroupItemInStoreRecommendation(gson
																			.toJson(GroupRecommend));
															try {
																if (object1
																		.getInt("success") == 101) {
																	Toast.makeText(
																			getBaseContext(),
																			R.string.global_shared_greet,
																			Toast.LENGTH_SHORT)
																			.show();
																} else {
																	Toast.makeText(
																			getBaseContext(),
																			R.string.you_have_already_shared_this,
																			Toast.LENGTH_SHORT)
																			.show();
																}
															} catch (Exception e) {
															}

															dialogGroup
																	.dismiss();

														}
													});

											if (j == UserGroupsString.length) {
												ImageView tv = new ImageView(
														RestaurantPage.this);
												tv.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.ic_action_person_dark));
												ll2Group.addView(tv);
											}
											ll2Group.addView(UserGroupsRL[j]);
										}
										dialogGroup.setContentView(sv2Group);
										dialogGroup.show();

									} catch (Exception e) {
									}

								}

							});
							addToMingle
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											DatabaseHandler dh = new DatabaseHandler(
													getApplicationContext());
											UserFunctions userFunction = new UserFunctions(
													getApplicationContext());
											Gson gson = new Gson();
											recommend
													.setMainMessage(Message
															.getText()
															.toString());
											userFunction.addUserItemInStoreRecommendation(gson
													.toJson(recommend)
													.toString());
											dh.close();
											dialog.dismiss();
										}
									});

							dialog.setContentView(sv2);
							dialog.setTitle(R.string.gb_dialog_share);
							dialog.show();

						}
					});
					EventsLL.addView(EventsRL[i]);
				}
				// Images are laid out three per row. With 7 images, 7/3+1 gives 3 rows: images
				// 0–2, 3–5 and 6.
				RestaurantImagesLL = new RelativeLayout[Restaurant.getImagesLink().length / 3 + 1];
				ImageFrameFlag = 0;
				try {

					for (i = 0; i < Restaurant.getImagesLink().length; i++) {
						// Position i%3 selects slot iv1, iv2 or iv3. A row is added to the grid
						// when its third slot is filled, or at the last image when the row is
						// partial.
						if (i % 3 == 0) {
							RestaurantImagesLL[ImageFrameFlag] = (RelativeLayout) layoutInflater
									.inflate(R.layout.restaurant_images_layout,
											null);
							((ImageView) RestaurantImagesLL[ImageFrameFlag]
									.findViewById(R.id.iv1))
									.setTag(Integer.toString(i));
							((ImageView) RestaurantImagesLL[ImageFrameFlag]
									.findViewById(R.id.iv1))
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// The enlarged image link swaps "/thumbnail/" for
											// "/full/" and ".png" for ".jpeg" before loading it at
											// 600x600.
											loadPhoto(
													userFunctionImages
															.getImageLinksEnlargedJSON(Restaurant
																	.getImagesLink()[Integer
																	.parseInt((String) v
																			.getTag())]
																	.replace(
																			"/thumbnail/",
																			"/full/")
																	.replace(
																			".png",
																			".jpeg")),
													600, 600);
										}

									});

							// Arguments are the slot name, the image index and the row index, each
							// as a string.
							new loadImagesOnStart().execute("iv1",
									Integer.toString(i),
									Integer.toString(ImageFrameFlag));
							if (i == Restaurant.getImagesLink().length - 1) {
								ll_images
										.addView(RestaurantImagesLL[ImageFrameFlag]);
								((ImageView) RestaurantImagesLL[ImageFrameFlag]
										.findViewById(R.id.iv2))
										.setImageResource(0);
								((ImageView) RestaurantImagesLL[ImageFrameFlag]
										.findViewById(R.id.iv1))
										.setImageResource(0);
							}
						}
						if (i % 3 == 1) {
							((ImageView) RestaurantImagesLL[ImageFrameFlag]
									.findViewById(R.id.iv2))
									.setTag(Integer.toString(i));
							((ImageView) RestaurantImagesLL[ImageFrameFlag]
									.findViewById(R.id.iv2))
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											loadPhoto(
													userFunctionImages
															.getImageLinksEnlargedJSON(Restaurant
																	.getImagesLink()[Integer
																	.parseInt((String) v
																			.getTag())]
																	.replace(
																			"/thumbnail/",
																			"/full/")
																	.replace(
																			".png",
																			".jpeg")),
													600, 600);
										}

									});

							new loadImagesOnStart().execute("iv2",
									Integer.toString(i),
									Integer.toString(ImageFrameFlag));
							if (i == Restaurant.getImagesLink().length - 1) {
								ll_images
										.addView(RestaurantImagesLL[ImageFrameFlag]);
							}
							((ImageView) RestaurantImagesLL[ImageFrameFlag]
									.findViewById(R.id.iv2))
									.setImageResource(0);
						}
						if (i % 3 == 2) {
							((ImageView) RestaurantImagesLL[ImageFrameFlag]
									.findViewById(R.id.iv3))
									.setTag(Integer.toString(i));
							((ImageView) RestaurantImagesLL[ImageFrameFlag]
									.findViewById(R.id.iv3))
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											loadPhoto(
													userFunctionImages
															.getImageLinksEnlargedJSON(Restaurant
																	.getImagesLink()[Integer
																	.parseInt((String) v
																			.getTag())]
																	.replace(
																			"/thumbnail/",
																			"/full/")
																	.replace(
																			".png",
																			".jpeg")),
													600, 600);
										}

									});
							new loadImagesOnStart().execute("iv3",
									Integer.toString(i),
									Integer.toString(ImageFrameFlag));
							ll_images
									.addView(RestaurantImagesLL[ImageFrameFlag]);
							ImageFrameFlag++;
						}
					}
				} catch (Exception e) {
				}

				// With no images, the photos tab button is hidden.
				if (Restaurant.getImagesLink().length == 0) {
					((ImageView) findViewById(R.id.restaurant_photos_button))
							.setVisibility(View.GONE);
				}
				((ImageView) findViewById(R.id.restaurant_information_button))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								changeBackgroundButton(R.id.restaurant_information_button);
								ll_menu_buttons.setVisibility(View.GONE);
								rl_messagebox.setVisibility(View.GONE);
								ll_profile.removeAllViews();
								ll_profile.addView(ll_information);
							}
						});
				((ImageView) findViewById(R.id.restaurant_events_button))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								changeBackgroundButton(R.id.restaurant_events_button);
								ll_menu_buttons.setVisibility(View.GONE);
								rl_messagebox.setVisibility(View.GONE);
								ll_profile.removeAllViews();
								ll_profile.addView(EventsLL);
							}
						});
				((ImageView) findViewById(R.id.restaurant_information_button))
						.performClick();
				((ImageView) findViewById(R.id.restaurant_menu_button))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {

								changeBackgroundButton(R.id.restaurant_menu_button);
								ll_menu_buttons.setVisibility(View.VISIBLE);
								rl_messagebox.setVisibility(View.VISIBLE);
								((TextView) ll_menu_buttons
										.findViewById(R.id.menu_menu_tv))
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												((ImageView) findViewById(R.id.restaurant_menu_button))
														.performClick();
											}
										});
								((TextView) ll_menu_buttons
										.findViewById(R.id.menu_top10_tv))
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												getTopItems();
											}

										});
								// When the menu has no categories, the menu link is hidden and the
								// top-10 list opens instead.
								if (Restaurant.getMenu().getCategories().length == 0) {
									((TextView) findViewById(R.id.menu_menu_tv))
											.setVisibility(View.GONE);
									((TextView) ll_menu_buttons
											.findViewById(R.id.menu_top10_tv))
											.performClick();
								} else {
									getMainMenu();
								}

							}
						});
				((ImageView) findViewById(R.id.restaurant_review_button))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								changeBackgroundButton(R.id.restaurant_review_button);
								ll_menu_buttons.setVisibility(View.GONE);
								rl_messagebox.setVisibility(View.GONE);
								ll_profile.removeAllViews();

								reviewButtons = (LinearLayout) layoutInflater
										.inflate(
												R.layout.restaurant_review_buttons,
												null);
								// The review sub-buttons are shown only when there are public
								// reviews.
								if (Restaurant.getReviews().length > 0) {
									ll_profile.addView(reviewButtons);
								}
								((TextView) reviewButtons
										.findViewById(R.id.reviews_all_button))
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												ll_profile.removeAllViews();
												ll_profile
														.addView(reviewButtons);
												ll_profile.addView(ReviewLL);
											}
										});
								if (Restaurant.getReviews().length == 0) {
									((TextView) reviewButtons
											.findViewById(R.id.reviews_all_button))
											.setVisibility(View.GONE);
								}
								UserFunctions userFunctionRev = new UserFunctions(
										getApplicationContext());
								// A logged-in user starts on friends' reviews. A guest gets only a
								// login prompt in place of the reviews.
								if (userFunctionRev
										.isUserLoggedIn(getApplicationContext())) {
									((TextView) reviewButtons
											.findViewById(R.id.reviews_friends_button))
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													ll_profile
															.removeAllViews();
													ll_profile
															.addView(reviewButtons);
													ll_profile
															.addView(ReviewLLSocial);
												}
											});
									((TextView) reviewButtons
											.findViewById(R.id.reviews_friends_button))
											.performClick();
								} else {
									((TextView) reviewButtons
											.findViewById(R.id.reviews_friends_button))
											.setVisibility(View.GONE);
									TextView tv = new TextView(
											RestaurantPage.this);
									tv.setText("Login to see Friend reviews");
									ll_profile.removeAllViews();
									ll_profile.addView(tv);
								}
							}

						});
				((ImageView) findViewById(R.id.restaurant_photos_button))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								changeBackgroundButton(R.id.restaurant_photos_button);
								ll_menu_buttons.setVisibility(View.GONE);
								rl_messagebox.setVisibility(View.GONE);
								ll_profile.removeAllViews();
								ll_profile.addView(ll_images);
							}
						});

			} catch (Exception e) {
			}
			JSONObject jsonTutorial = new JSONObject(dh.getTutorialJSON());
			// The tutorial runs only when the "restaurantpage" flag is 0. The flag is set to 1
			// before the first step shows, so it is not repeated.
			if (jsonTutorial.getInt("restaurantpage") == 0) {
				jsonTutorial.remove("restaurantpage");
				jsonTutorial.put("restaurantpage", 1);
				dh.setTutorialJSON(jsonTutorial.toString());
				// The three showcase steps are chained: each step is built when the previous one
				// finishes hiding.
				new ShowcaseView.Builder(this)
						.setTarget(
								new ViewTarget(
										(TextView) findViewById(R.id.restaurant_name)))
						.setContentTitle(R.string.rest_share_and_check_in)
						.setContentText(
								R.string.restdemo_1)
						.hideOnTouchOutside()
						.setShowcaseEventListener(
								new OnShowcaseEventListener() {

									@Override
									public void onShowcaseViewDidHide(
											ShowcaseView showcaseView) {
										new ShowcaseView.Builder(
												RestaurantPage.this)
												.setTarget(
														new ViewTarget(
																(RatingBar) findViewById(R.id.ratingBar1)))
												.setContentTitle(
														R.string.restdemo_rate_this_restaurant)
												.setContentText(
														R.string.restdemo_3)
												.hideOnTouchOutside()
												.setShowcaseEventListener(
														new OnShowcaseEventListener() {

															@Override
															public void onShowcaseViewHide(
																	ShowcaseView showcaseView) {

															}

															@Override
															public void onShowcaseViewDidHide(
																	ShowcaseView showcaseView) {
																new ShowcaseView.Builder(
																		RestaurantPage.this)
																		.setTarget(
																				new ViewTarget(
																						(ImageView) findViewById(R.id.review_button)))
																		.setContentTitle(
																				R.string.restdemo_rev)
																		.setContentText(
																				R.string.restdemo_rev_text)
																		.hideOnTouchOutside()
																		.setShowcaseEventListener(
																				new OnShowcaseEventListener() {

																					@Override
																					public void onShowcaseViewHide(
																							ShowcaseView showcaseView) {

																					}

																					@Override
																					public void onShowcaseViewDidHide(
																							ShowcaseView showcaseView) {
																						try {
																							JSONObject jsonTutorial = new JSONObject(
																									dh.getTutorialJSON());
																							jsonTutorial
																									.remove("restaurantpage");
																							jsonTutorial
																									.put("restaurantpage",
																											1);
																							dh.setTutorialJSON(jsonTutorial
																									.toString());
																						} catch (JSONException e) {
																						}
																					}

																					@Override
																					public void onShowcaseViewShow(
																							ShowcaseView showcaseView) {

																					}
																				})
																		.build();
															}

															@Override
															public void onShowcaseViewShow(
																	ShowcaseView showcaseView) {

															}
														}).build();
									}

									@Override
									public void onShowcaseViewHide(
											ShowcaseView showcaseView) {

									}

									@Override
									public void onShowcaseViewShow(
											ShowcaseView showcaseView) {

									}
								}).build();
			}

		} catch (Exception e) {
		}

	}

	private class addRatingsAsync extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject object = null;
			try {
				object = userFunctions.addUserBusinessRating(args[0]);
			} catch (Exception e) {
			}
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject j) {
			// A null result, whether from an exception or a null response, is reported as a rating
			// error. Any non-null object is reported as success without checking its contents.
			if (j == null) {
				Toast.makeText(getBaseContext(), R.string.error_rating,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getBaseContext(), R.string.rated_success,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
