package com.alrora;

import android.app.Dialog;
import android.support.v7.app.ActionBarActivity;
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
import org.json.JSONObject;

import alrora.business.RestaurantRetailerProfile;
import alrora.social.group.notifications.GroupRecommendItemInStore;
import alrora.social.notifications.RecommendItemInStore;

public class RestaurantPage extends ActionBarActivity {

	Gson gson;
	DatabaseHandler dh;

	UserFunctions userFunctions;
	LinearLayout ll_profile;
	LayoutInflater layoutInflater;
	RestaurantRetailerProfile Restaurant;
	int i;

	String[][] UserGroupsString;
	String[][] UserFriendsString;
	RelativeLayout[] UserGroupsRL;
	GroupRecommendItemInStore GroupRecommend;

	RecommendItemInStore recommend;

	// Builds the list of top recommended items for the restaurant and, for a
	// logged-in user, wires up a long-click dialog to share each item with
	// a message or with a group or friend.
	public void getTopItems() {
		// Any exception aborts the rest of the list silently, leaving the rows added so far.
		try {
			
			// Clearing first keeps repeated calls from stacking duplicate rows.
			ll_profile.removeAllViews();
			RelativeLayout[] SubCategories = new RelativeLayout[Restaurant
					.getTopRecoItems().length];

			// The loop counter is the field i, not a local; the listeners below never read it,
			// they recover the index from the clicked view's id instead.
			for (i = 0; i < Restaurant.getTopRecoItems().length; i++) {
				SubCategories[i] = (RelativeLayout) layoutInflater
						.inflate(R.layout.list_restaurant_items_rows, null);
				SubCategories[i].setTag(Integer.toString(i));
				((TextView) SubCategories[i]
						.findViewById(R.id.restaurant_view_item_name))
						.setText(Restaurant.getTopRecoItems()[i][0]);
				((TextView) SubCategories[i]
						.findViewById(R.id.restaurant_view_item_price_rb))
						.setText("+"
								+ Restaurant.getTopRecoItems()[i][3]);

				SubCategories[i].setId(i);
				SubCategories[i].setLongClickable(true);
				// Long-click sharing is wired only for a logged-in user; otherwise rows are shown
				// without any listener.
				if (userFunctions.isUserLoggedIn(getApplicationContext())) {
					SubCategories[i]
							.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(final View v) {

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
											.inflate(R.layout.dialogbuttonlayout,
													ll2, false);
									addToMingle
											.setText(R.string.restpage_share_this_item);
									final EditText Message = new EditText(
											RestaurantPage.this);
									Message.setHint("Write message");
									ll2.addView(Message);
									ll2.addView(addToMingle);
									sv2.addView(ll2);
									// The row's id was set to its index in the top-items list, so
									// it selects the matching row of getTopRecoItems() for this
									// item.
									final int receiptIndex = v.getId();
									recommend = new RecommendItemInStore();
									recommend
											.setBusinessName(Restaurant
													.getRestaurantName());
									recommend.setBusinessAlroraId(Restaurant
											.getRestaurantAlroraId());
									// The handler is closed after this read but reopened by the
									// later getUserDetails calls in the group recommendation.
									recommend.setUploaderProfileId(dh
											.getUserDetails().get(
													"consumerAlroraId"));
									recommend.setBusinessType("1");
									recommend.setItemId("");

									// Column 2 holds the recommendation source; a blank value
									// becomes 0, otherwise it must parse as an int or parseInt
									// throws.
									if (Restaurant
											.getTopRecoItems()[receiptIndex][2]
											.trim().length() == 0) {
										recommend.setRecoSource(0);
									} else {
										recommend.setRecoSource(Integer
												.parseInt(Restaurant
														.getTopRecoItems()[receiptIndex][2]));
									}
									recommend.setRecoType(1);
									recommend.setPlatformType(1);
									recommend.setEventId("");

									// Column 1 is the item's database id and column 0 its display
									// name, the same columns shown in the list row.
									recommend
											.setDBItemId(Restaurant
													.getTopRecoItems()[receiptIndex][1]);
									recommend.setPageLink("");
									dh.close();
									recommend.setDescription("");
									recommend
											.setItemName(Restaurant
													.getTopRecoItems()[receiptIndex][0]);
									
									// This is for Share recommendation in group
									GroupRecommend = new GroupRecommendItemInStore();
									GroupRecommend
											.setBusinessName(Restaurant.getRestaurantName());
									GroupRecommend
											.setBusinessAlroraId(Restaurant
													.getRestaurantAlroraId());
									GroupRecommend
											.setUploaderProfileId(dh
													.getUserDetails().get(
															"consumerAlroraId"));
									GroupRecommend.setBusinessType("1");
									GroupRecommend.setDescription("");
									GroupRecommend
											.setItemName(Restaurant
													.getTopRecoItems()[receiptIndex][0]);
									GroupRecommend.setItemId("");
									// Same blank-means-0 rule as for the personal recommendation,
									// so both objects carry the same source for one item.
									if (Restaurant
											.getTopRecoItems()[receiptIndex][2]
											.trim().length() == 0) {
										GroupRecommend.setRecoSource(0);
										
									} else {
										GroupRecommend.setRecoSource(Integer
												.parseInt(Restaurant
														.getTopRecoItems()[receiptIndex][2]));
									}
									GroupRecommend.setRecoType(1);
									GroupRecommend.setPlatformType(1);
									GroupRecommend.setEventId("");
									GroupRecommend
											.setDBItemId(Restaurant
													.getTopRecoItems()[receiptIndex][1]);
									GroupRecommend.setPageLink("");
									
									Button addToGroup = (Button) getLayoutInflater()
											.inflate(R.layout.dialogbuttonlayout,
													ll2, false);
									addToGroup
											.setText(R.string.gb_share_item_with_friend_group);
									ll2.addView(addToGroup);
									

									addToGroup
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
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

													// Groups and friends come from the offline copy, so
													// the list reflects what was last stored locally.
													JSONObject jObject = userFunction
															.getUserGroupsAndFriendsJSONOffline(dh
																	.getUserDetails()
																	.get("consumerAlroraId"));
													dh.close();
													// A missing key or malformed JSON throws here and
													// the group dialog is simply not shown.
													try {

														UserGroupsString = gson
																.fromJson(
																		jObject.getString("UserGroups"),
																		String[][].class);
														UserFriendsString = gson
																.fromJson(
																		jObject.getString("UserFriends"),
																		String[][].class);
														// One row array holds groups first and then friends,
														// so index j below the group count is a group and
														// the rest are friends offset by that count.
														UserGroupsRL = new RelativeLayout[UserGroupsString.length
																+ UserFriendsString.length];
														int j = 0;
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
															// A group row's tag is column 0 of the group entry;
															// groupClicker reads the tag back as the id to share
															// with.
															UserGroupsRL[j]
																	.setTag(UserGroupsString[j][0]);

														}

														for (j = UserGroupsString.length; j < UserGroupsString.length
																+ UserFriendsString.length; j++) {
															UserGroupsRL[j] = (RelativeLayout) layoutInflater
																	.inflate(
																			R.layout.groups_list_row,
																			null);
															((TextView) UserGroupsRL[j]
																	.findViewById(R.id.group_name))
																	.setText(UserFriendsString[j
																			- UserGroupsString.length][0]);
															// For a friend the tag comes from column 1 and the
															// name from column 0, the reverse of the group
															// columns.
															UserGroupsRL[j]
																	.setTag(UserFriendsString[j
																			- UserGroupsString.length][1]);
														}

														// Code for showing the groups and
														// friends on the dialog box
														View.OnClickListener groupClicker = new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																String GroupId = (String) v
																		.getTag();

																// The same GroupRecommend object is reused for every
																// click, so the group id and message are overwritten
																// each time before it is serialized.
																GroupRecommend.setGroupId(GroupId);
																GroupRecommend.setMainMessage(Message.getText().
																		toString());
																UserFunctions userFunction = new UserFunctions(
																		getApplicationContext());
																JSONObject object = userFunction
																		.addGroupItemInStoreRecommendation(gson.
																				toJson(GroupRecommend));
																try {
																	// A success code of 101 is treated as a new share;
																	// any other code is reported as already shared.
																	if(object.getInt("success")==101){
																		Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
																	}else{
																		Toast.makeText(getBaseContext(), R.string.you_have_already_shared_this, Toast.LENGTH_SHORT).show();
																	}
																} catch (Exception e) {
																	
																}
																dialogGroup.dismiss();

															}
														};
														for (j = 0; j < UserGroupsRL.length; j++) {
															UserGroupsRL[j]
																	.setOnClickListener(groupClicker);
															// When j reaches the group count the first friend
															// row follows, so the person icon is inserted once
															// as a divider before it; with no friends it never
															// appears.
															if (j == UserGroupsString.length) {
																ImageView tv = new ImageView(RestaurantPage.this);
																tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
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
									
									// This handler builds its own DatabaseHandler and Gson rather
									// than using the activity fields.
									addToMingle.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
											UserFunctions userFunction = new UserFunctions(getApplicationContext());
											Gson gson = new Gson();
											// The message is read at click time, so whatever the
											// user typed after the dialog opened is sent.
											recommend.setMainMessage(Message.getText().toString());
											userFunction.addUserItemInStoreRecommendation(gson.toJson(recommend).toString());
											dh.close();
											dialog.dismiss();
										}
									});
									dialog.setContentView(sv2);
									dialog.setTitle(R.string.gb_dialog_share);
									dialog.show();

									return true;
								}
							});
				}

				ll_profile.addView(SubCategories[i]);
			}
		} catch (Exception e) {

		}
	}
}
