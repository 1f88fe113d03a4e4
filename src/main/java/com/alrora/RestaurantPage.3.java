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
import alrora.business.restaurant.ItemCategory;
import alrora.social.group.notifications.GroupRecommendItemInStore;
import alrora.social.notifications.RecommendItemInStore;

public class RestaurantPage extends ActionBarActivity {

    LayoutInflater layoutInflater;
    RestaurantRetailerProfile Restaurant;
    LinearLayout ll_profile;
    RecommendItemInStore recommend;
    int i;

    Gson gson;
    GroupRecommendItemInStore GroupRecommend;
    String[][] UserGroupsString;
    String[][] UserFriendsString;
    DatabaseHandler dh;
    UserFunctions userFunctions;
    String CategoryIdDupl;

    RelativeLayout[] UserGroupsRL;

    public void getCategoryPage(final String CategoryId) {
        // Each page replaces the whole contents of ll_profile, so navigating between categories
        // never stacks old rows underneath the new ones.
        ll_profile.removeAllViews();

        final ItemCategory Category = getCategory(CategoryId);
        // Sized from the category's own arrays, so an empty category yields empty arrays and only
        // the back and home buttons are shown.
        RelativeLayout[] SubCategories = new RelativeLayout[Category.getCategories().length];
        RelativeLayout[] SubItems = new RelativeLayout[Category.getItems().length];

        LinearLayout BackButtons = (LinearLayout) layoutInflater.inflate(R.layout.restaurant_menu_buttons, null);
        // The back button reads this field rather than the parameter, so it always reflects the
        // page most recently built, even after getCategoryPage has been called again from a
        // sub-category click.
        CategoryIdDupl = CategoryId;
        ImageView backButton = (ImageView) BackButtons.findViewById(R.id.menu_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A single comma means a top-level category; otherwise go up one level
                if (CategoryIdDupl.indexOf(",") == CategoryIdDupl.lastIndexOf(",")) {
                    getMainMenu();
                } else {
                    // Strip the trailing comma, then cut after the last remaining comma, keeping
                    // the parent path with its trailing comma. For example "0,2,5," becomes
                    // "0,2,5", the last comma is at index 3, and the result is "0,2,", the parent
                    // category.
                    String NewCategory = CategoryIdDupl.substring(0, CategoryIdDupl.length() - 1).substring(0, CategoryIdDupl.substring(0, CategoryIdDupl.length() - 1).lastIndexOf(",") + 1);
                    getCategoryPage(NewCategory);
                }

            }
        });

        ImageView homeButton = (ImageView) BackButtons.findViewById(R.id.menu_home_button);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainMenu();
            }
        });

        ll_profile.addView(BackButtons);

        // The loop counter is the field i rather than a local, so none of the listeners created
        // here may read i when they run.
        for (i = 0; i < Category.getCategories().length; i++) {

            SubCategories[i] = (RelativeLayout) layoutInflater.inflate(R.layout.list_restaurant_categories, null);

            // The tag is the child's full path: the parent path, this index and a trailing comma.
            // For example a parent of "0,2," and i = 1 gives "0,2,1,". The back button's trimming
            // depends on every path ending in a comma.
            SubCategories[i].setTag(CategoryId + Integer.toString(i) + ",");

            // The view id holds the index into Category.getCategories(). The long-click handler
            // reads it back through v.getId() because the loop counter i is a field and has moved
            // on by the time a click arrives.
            SubCategories[i].setId(i);
            SubCategories[i].setLongClickable(true);


            // Share dialogs are attached only when a user is logged in, and this is checked once
            // while the page is built. Logging in later has no effect until the page is rebuilt.
            if (userFunctions.isUserLoggedIn(getApplicationContext())) {
                SubCategories[i].setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        final Dialog dialog = new Dialog(RestaurantPage.this, R.style.myBackgroundStyle);

                        ScrollView sv2 = new ScrollView(RestaurantPage.this);
                        LinearLayout ll2 = new LinearLayout(RestaurantPage.this);
                        ll2.setOrientation(LinearLayout.VERTICAL);
                        ll2.setPadding(15, 10, 15, 10);
                        Button addToMingle = (Button) getLayoutInflater().inflate(
                                R.layout.dialogbuttonlayout, ll2, false);

                        addToMingle.setText(R.string.gb_share_item_in_this_store);

                        final EditText Message = new EditText(RestaurantPage.this);
                        Message.setHint("Write message");
                        ll2.addView(Message);
                        ll2.addView(addToMingle);

                        sv2.addView(ll2);

                        // The index comes from the id set on the row, not from i, which is shared
                        // and points past the end after the loop.
                        final int receiptIndex = v.getId();

                        recommend = new RecommendItemInStore();

                        recommend.setBusinessName(Restaurant.getRestaurantName());
                        recommend.setBusinessAlroraId(Restaurant.getRestaurantAlroraId());
                        // The uploader id is read from the local user details before dh.close().
                        // Later code calls getUserDetails again on the same handler after that
                        // close.
                        recommend.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
                        // The same fixed values are set on both the personal and the group
                        // recommendation, so the two records describe the item identically.
                        recommend.setBusinessType("1");
                        recommend.setItemId("");
                        recommend.setRecoSource(1);
                        recommend.setRecoType(1);
                        recommend.setPlatformType(1);
                        recommend.setEventId("");
                        recommend.setDBItemId("");
                        recommend.setPageLink("");

                        dh.close();
                        recommend.setDescription(Category.getCategories()[receiptIndex].getCategoryDescription());
                        recommend.setItemName(Category.getCategories()[receiptIndex].getCategoryName());
                        recommend.setPlatformType(1);
                        // GroupRecommend is a field, so opening another long-press dialog replaces
                        // it. A group row tapped afterwards sends whichever object was built last.
                        GroupRecommend = new GroupRecommendItemInStore();

                        GroupRecommend.setBusinessName(Restaurant.getRestaurantName());
                        GroupRecommend.setBusinessAlroraId(Restaurant.getRestaurantAlroraId());
                        GroupRecommend.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
                        GroupRecommend.setBusinessType("1");
                        GroupRecommend.setPlatformType(1);
                        GroupRecommend.setDescription(Category.getCategories()[receiptIndex].getCategoryDescription());
                        GroupRecommend.setItemName(Category.getCategories()[receiptIndex].getCategoryName());
                        GroupRecommend.setItemId("");
                        GroupRecommend.setRecoSource(1);
                        GroupRecommend.setRecoType(1);
                        GroupRecommend.setPlatformType(1);
                        GroupRecommend.setEventId("");
                        GroupRecommend.setDBItemId("");
                        GroupRecommend.setPageLink("");

                        Button addToGroup = (Button) getLayoutInflater().inflate(
                                R.layout.dialogbuttonlayout, ll2, false);

                        addToGroup.setText(R.string.gb_share_item_with_friend_group);
                        ll2.addView(addToGroup);

                        addToGroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                final Dialog dialogGroup = new Dialog(RestaurantPage.this, R.style.myBackgroundStyle);

                                ScrollView sv2Group = new ScrollView(RestaurantPage.this);
                                LinearLayout ll2Group = new LinearLayout(RestaurantPage.this);
                                ll2Group.setOrientation(LinearLayout.VERTICAL);
                                ll2Group.setPadding(15, 10, 15, 10);
                                sv2Group.addView(ll2Group);

                                ImageView tvGr = new ImageView(RestaurantPage.this);

                                tvGr.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_action_group_dark));

                                ll2Group.addView(tvGr);

                                final JSONObject jObject;
                                UserFunctions userFunction = new UserFunctions(getApplicationContext());
                                // Groups and friends come from offline data on the device, so this
                                // list does not depend on a network call.
                                jObject = userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));
                                dh.close();
                                try {

                                    // Each group row is read as [id, name, member count]. Each
                                    // friend row is read as [name, id]. Note that the two orders
                                    // differ.
                                    UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
                                    UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);

                                    // Groups first, then friends
                                    UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];

                                    int j;

                                    for (j = 0; j < UserGroupsString.length; j++) {
                                        UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
                                        TextView txtForGroupName = (TextView) UserGroupsRL[j].findViewById(R.id.group_name);
                                        txtForGroupName.setText(UserGroupsString[j][1]);
                                        TextView txtForNoOfMembers = (TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers);
                                        txtForNoOfMembers.setText(UserGroupsString[j][2] + " members");
                                        // The tag carries the id that is sent as the group id on
                                        // click. For groups this is column 0.
                                        UserGroupsRL[j].setTag(UserGroupsString[j][0]);
                                    }


                                    for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {

                                        UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
                                        TextView txtForGroupName = (TextView) UserGroupsRL[j].findViewById(R.id.group_name);
                                        txtForGroupName.setText(UserFriendsString[j - UserGroupsString.length][0]);
                                        // For friends the id is column 1, and it goes into the
                                        // same group id field as a group's id.
                                        UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);
                                    }


                                    for (j = 0; j < UserGroupsRL.length; j++) {
                                        UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                String GroupId = (String) v.getTag();

                                                GroupRecommend.setGroupId(GroupId);
                                                GroupRecommend.setMainMessage(Message.getText().toString());
                                                UserFunctions userFunction = new UserFunctions(getApplicationContext());
                                                JSONObject object = userFunction.addGroupItemInStoreRecommendation(gson.toJson(GroupRecommend));
                                                try {
                                                    // Only a success value of 101 counts as shared. Any
                                                    // other value shows the already-shared message, and
                                                    // a missing or unreadable value is swallowed by the
                                                    // catch, so no toast appears.
                                                    if (object.getInt("success") == 101)
                                                        Toast.makeText(getBaseContext(), R.string.global_shared_greet,
                                                                Toast.LENGTH_SHORT)
                                                                .show();
                                                    else
                                                        Toast.makeText(getBaseContext(),
                                                                R.string.you_have_already_shared_this,
                                                                Toast.LENGTH_SHORT).show();
                                                } catch (Exception e) {

                                                }
                                                // The group dialog closes after any tap, whatever
                                                // the result.
                                                dialogGroup.dismiss();
                                            }
                                        });
                                        // Separator icon before the first friend row
                                        if (j == UserGroupsString.length) {
                                            ImageView tv = new ImageView(RestaurantPage.this);
                                            tv.setImageDrawable(getResources().getDrawable(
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



                addToMingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
                        final UserFunctions userFunction = new UserFunctions(getApplicationContext());
                        Gson gson = new Gson();
                        // The message is read when the button is pressed, so it reflects whatever
                        // text is in the box at that moment rather than when the dialog opened.
                        recommend.setMainMessage(Message.getText().toString());
                        // The response from this call is ignored, so the user gets no confirmation
                        // and no error for a personal share, unlike a group share.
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

        ((TextView) SubCategories[i].findViewById(R.id.restaurant_view_category_name)).setText(Category.getCategories()[i].getCategoryName());
        // A tap opens the sub-category through its tagged path, which rebuilds the page.
        SubCategories[i].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getCategoryPage((String) v.getTag());
            }
        });


        ll_profile.addView(SubCategories[i]);
    }

        for(i=0;i<

    Category.getItems().length;i++)

    {
        SubItems[i] = (RelativeLayout) layoutInflater.inflate(R.layout.list_restaurant_items_rows, null);
        // Item tags have no trailing comma, unlike category tags, so they are never passed to
        // getCategoryPage as a category path.
        SubItems[i].setTag(CategoryId + Integer.toString(i));


        ((TextView) SubItems[i].findViewById(R.id.restaurant_view_item_name)).

                setText(Category.getItems()[i].getItemName());


        ((TextView) SubItems[i].

                findViewById(R.id.restaurant_view_item_price_rb)).

                setText(Restaurant.getCurrencyCode() + " " +Category.getItems()[i].getUnitCostPrice());
        // The view id stores the index into Category.getItems(). The long-click handler uses it
        // later because the field i has moved on by then.
        SubItems[i].setId(i);
        SubItems[i].setLongClickable(true);
        if (userFunctions.isUserLoggedIn(getApplicationContext())) {
            SubItems[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    final Dialog dialog = new Dialog(RestaurantPage.this, R.style.myBackgroundStyle);

                    ScrollView sv2 = new ScrollView(RestaurantPage.this);
                    LinearLayout ll2 = new LinearLayout(RestaurantPage.this);
                    ll2.setPadding(15, 10, 15, 10);
                    ll2.setOrientation(LinearLayout.VERTICAL);
                    Button addToMingle = (Button) getLayoutInflater().inflate(
                            R.layout.dialogbuttonlayout, ll2, false);

                    addToMingle.setText(R.string.gb_share_item_in_this_store);

                    final EditText Message = new EditText(RestaurantPage.this);
                    Message.setHint("Write message");
                    ll2.addView(Message);
                    ll2.addView(addToMingle);

                    sv2.addView(ll2);


                    // Read the row index from the clicked view, since i is a shared field and is
                    // no longer valid once the loop has finished.
                    final int receiptIndex = v.getId();

                    recommend = new RecommendItemInStore();


                    recommend.setBusinessName(Restaurant.getRestaurantName());
                    recommend.setBusinessAlroraId(Restaurant.getRestaurantAlroraId());
                    recommend.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
                    recommend.setBusinessType("1");
                    recommend.setPlatformType(1);

                    dh.close();
                    // Items use getDescription and getItemName, while categories use
                    // getCategoryDescription and getCategoryName.
                    recommend.setDescription(Category.getItems()[receiptIndex].getDescription());
                    recommend.setItemName(Category.getItems()[receiptIndex].getItemName());

                    recommend.setItemId("");
                    recommend.setRecoSource(1);
                    recommend.setRecoType(1);
                    recommend.setPlatformType(1);
                    recommend.setEventId("");
                    recommend.setDBItemId("");
                    recommend.setPageLink("");

                    GroupRecommend = new GroupRecommendItemInStore();
                    GroupRecommend.setBusinessName(Restaurant.getRestaurantName());
                    GroupRecommend.setBusinessAlroraId(Restaurant.getRestaurantAlroraId());
                    GroupRecommend.setUploaderProfileId(dh.getUserDetails().get("consumerAlroraId"));
                    GroupRecommend.setBusinessType("1");
                    GroupRecommend.setPlatformType(1);

                    GroupRecommend.setDescription(Category.getItems()[receiptIndex].getDescription());
                    GroupRecommend.setItemName(Category.getItems()[receiptIndex].getItemName());

                    GroupRecommend.setItemId("");
                    GroupRecommend.setRecoSource(1);
                    GroupRecommend.setRecoType(1);
                    GroupRecommend.setPlatformType(1);
                    GroupRecommend.setEventId("");
                    GroupRecommend.setDBItemId("");
                    GroupRecommend.setPageLink("");

                    Button addToGroup = (Button) getLayoutInflater().inflate(
                            R.layout.dialogbuttonlayout, ll2, false);

                    addToGroup.setText(R.string.gb_share_item_with_friend_group);
                    ll2.addView(addToGroup);

                    addToGroup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            final Dialog dialogGroup = new Dialog(RestaurantPage.this, R.style.myBackgroundStyle);

                            ScrollView sv2Group = new ScrollView(RestaurantPage.this);
                            LinearLayout ll2Group = new LinearLayout(RestaurantPage.this);
                            ll2Group.setPadding(15, 10, 15, 10);
                            ll2Group.setOrientation(LinearLayout.VERTICAL);
                            sv2Group.addView(ll2Group);

                            ImageView tvGr = new ImageView(RestaurantPage.this);

                            tvGr.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_action_group_dark));

                            ll2Group.addView(tvGr);

                            final JSONObject jObject;
                            UserFunctions userFunction = new UserFunctions(getApplicationContext());
                            jObject = userFunction.getUserGroupsAndFriendsJSONOffline(dh.getUserDetails().get("consumerAlroraId"));
                            dh.close();
                            try {

                                // The same row layouts as in the category dialog apply here:
                                // groups are [id, name, count] and friends are [name, id].
                                UserGroupsString = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
                                UserFriendsString = gson.fromJson(jObject.getString("UserFriends"), String[][].class);

                                // Groups first, then friends
                                UserGroupsRL = new RelativeLayout[UserGroupsString.length + UserFriendsString.length];

                                int j;

                                for (j = 0; j < UserGroupsString.length; j++) {
                                    UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
                                    TextView txtForGroupName = (TextView) UserGroupsRL[j].findViewById(R.id.group_name);
                                    txtForGroupName.setText(UserGroupsString[j][1]);
                                    TextView txtForNoOfMembers = (TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers);
                                    txtForNoOfMembers.setText(UserGroupsString[j][2] + " members");
                                    UserGroupsRL[j].setTag(UserGroupsString[j][0]);
                                }


                                for (j = UserGroupsString.length; j < UserGroupsRL.length; j++) {

                                    UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
                                    TextView txtForGroupName = (TextView) UserGroupsRL[j].findViewById(R.id.group_name);
                                    txtForGroupName.setText(UserFriendsString[j - UserGroupsString.length][0]);
                                    UserGroupsRL[j].setTag(UserFriendsString[j - UserGroupsString.length][1]);
                                }


                                for (j = 0; j < UserGroupsRL.length; j++) {
                                    UserGroupsRL[j].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            String GroupId = (String) v.getTag();

                                            GroupRecommend.setGroupId(GroupId);
                                            GroupRecommend.setMainMessage(Message.getText().toString());
                                            UserFunctions userFunction = new UserFunctions(getApplicationContext());
                                            JSONObject object = userFunction.addGroupItemInStoreRecommendation(gson.toJson(GroupRecommend));
                                            try {
                                                // A success value of 101 means the item was shared.
                                                // Anything else is treated as already shared, and
                                                // parse failures are silently ignored.
                                                if (object.getInt("success") == 101)
                                                    Toast.makeText(getBaseContext(), R.string.global_shared_greet,
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                else
                                                    Toast.makeText(getBaseContext(),
                                                            R.string.you_have_already_shared_this,
                                                            Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {

                                            }
                                            dialogGroup.dismiss();
                                        }
                                    });
                                    // Separator icon before the first friend row
                                    if (j == UserGroupsString.length) {
                                        ImageView tv = new ImageView(RestaurantPage.this);
                                        tv.setImageDrawable(getResources().getDrawable(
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


                    addToMingle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
                            final UserFunctions userFunction = new UserFunctions(getApplicationContext());
                            Gson gson = new Gson();
                            recommend.setMainMessage(Message.getText().toString());
                            // The result of this call is discarded, so the dialog closes whether
                            // or not the share succeeded.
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

        ll_profile.addView(SubItems[i]);
    }
}}
