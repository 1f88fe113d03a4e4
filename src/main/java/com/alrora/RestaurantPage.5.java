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

/**
 * Shows a restaurant's menu as tappable category rows. Logged-in users can long-press a row to
 * share that category with their own feed or with a group or friend.
 */
public class RestaurantPage extends ActionBarActivity {
	DatabaseHandler dh;
	LinearLayout ll_profile,ll_menu_buttons;
	LayoutInflater layoutInflater;
    int i;
    Gson gson;
    UserFunctions userFunctions;
	RestaurantRetailerProfile Restaurant;
	RecommendItemInStore recommend;
	GroupRecommendItemInStore GroupRecommend;
	RelativeLayout[] UserGroupsRL;
	String[][] UserGroupsString;
	String[][] UserFriendsString;
	public void getMainMenu()
	{
		try
		{
			ll_profile.removeAllViews();
            ll_menu_buttons.setVisibility(LinearLayout.VISIBLE);
			final RelativeLayout[] SubCategories=new RelativeLayout[Restaurant.getMenu().getCategories().length];
	    	// The loop counter is a field that keeps changing after the loop. For that reason the
	    	// listeners read the view's tag or id, never i.
	    	for(i=0;i<Restaurant.getMenu().getCategories().length;i++)
	    	{
	    		
				SubCategories[i] = (RelativeLayout) layoutInflater.inflate(R.layout.list_restaurant_categories, null);
				// The tag uses the "index," path format that getCategory parses. A top-level row
				// carries a path of one segment.
				SubCategories[i].setTag(Integer.toString(i)+",");
				
				((TextView) SubCategories[i].findViewById(R.id.restaurant_view_category_name))
				.setText(Restaurant.getMenu().getCategories()[i].getCategoryName());
			
				
				SubCategories[i].setOnClickListener(new View.OnClickListener(){
					public void onClick(View view)
					{
                    ll_menu_buttons.setVisibility(LinearLayout.GONE);
					getCategoryPage((String) view.getTag());
					}
				});
				// The id equals the category index. The long-press handler reads it back as
				// receiptIndex to pick the shared category.
				SubCategories[i].setId(i);
				SubCategories[i].setLongClickable(true);
				
				
				// Long-press sharing is attached only for a logged-in user, because the
				// recommendation carries the user's consumerAlroraId.
				if(userFunctions.isUserLoggedIn(getApplicationContext()))
				{
				SubCategories[i].setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
				
					final Dialog dialog = new Dialog(RestaurantPage.this, R.style.myBackgroundStyle); 
					ScrollView sv2=new ScrollView(RestaurantPage.this);
					LinearLayout ll2 = new LinearLayout(RestaurantPage.this);
					ll2.setPadding(15,10,15,10);
					ll2.setOrientation(LinearLayout.VERTICAL);
					final Button addToMingle = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
					addToMingle.setText(R.string.restpage_share_this_item);
					final EditText Message=new EditText(RestaurantPage.this);
					Message.setHint("Write message");
					
					ll2.addView(Message);
					ll2.addView(addToMingle);
					sv2.addView(ll2);
					
					final int receiptIndex = v.getId();
					recommend  = new RecommendItemInStore();
					recommend.setBusinessName(Restaurant.getRestaurantName());
					recommend.setBusinessAlroraId(Restaurant.getRestaurantAlroraId());
					recommend.setUploaderProfileId((String)dh.getUserDetails().get("consumerAlroraId"));
					
					recommend.setBusinessType("1");
			    	recommend.setItemId("");
			    	recommend.setRecoSource(1);
			    	recommend.setRecoType(1);
			    	recommend.setPlatformType(1);
			    	recommend.setEventId("");
			    	recommend.setDBItemId("");
			    	recommend.setPageLink("");
					dh.close();

					recommend.setDescription(Restaurant.getMenu().getCategories()[receiptIndex].getCategoryDescription());
				  	recommend.setItemName(Restaurant.getMenu().getCategories()[receiptIndex].getCategoryName());	
					
				  	
				  	GroupRecommend = new GroupRecommendItemInStore();

				GroupRecommend.setBusinessName(Restaurant.getRestaurantName());
				GroupRecommend.setBusinessAlroraId(Restaurant.getRestaurantAlroraId());
				GroupRecommend.setUploaderProfileId((String) dh.getUserDetails().get("consumerAlroraId"));

				GroupRecommend.setBusinessType("1");
				GroupRecommend.setDescription(Restaurant.getMenu().getCategories()[receiptIndex].getCategoryDescription());
				GroupRecommend.setItemName(Restaurant.getMenu().getCategories()[receiptIndex].getCategoryName());
				GroupRecommend.setItemId("");
				GroupRecommend.setRecoSource(1);
				GroupRecommend.setRecoType(1);
				GroupRecommend.setPlatformType(1);
				GroupRecommend.setEventId("");
				GroupRecommend.setDBItemId("");
				GroupRecommend.setPageLink("");
				
				Button addToGroup = (Button)getLayoutInflater().inflate(R.layout.dialogbuttonlayout, ll2, false);
				addToGroup.setText(R.string.gb_share_item_with_friend_group);
				ll2.addView(addToGroup);
				
				addToGroup.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						/*
						 * DECLARING DIALOG POPUP
						 */
						final Dialog dialog = new Dialog(RestaurantPage.this, R.style.myBackgroundStyle); 
						ScrollView sv2=new ScrollView(RestaurantPage.this);
						LinearLayout ll2 = new LinearLayout(RestaurantPage.this);
						ll2.setPadding(15,10,15,10);
						ll2.setOrientation(LinearLayout.VERTICAL);
						
						sv2.addView(ll2);
						ImageView tvGr=new ImageView(RestaurantPage.this);
						tvGr.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_group_dark));
						ll2.addView(tvGr);
						UserFunctions userFunction = new UserFunctions(getApplicationContext());
						JSONObject jObject = userFunction.getUserGroupsAndFriendsJSONOffline((String)dh.getUserDetails().get("consumerAlroraId"));
						dh.close();
						
						try {
							UserGroupsString=gson.fromJson(jObject.getString("UserGroups"),String[][].class);
							UserFriendsString=gson.fromJson(jObject.getString("UserFriends"),String[][].class);
							// Groups and friends share one array, with groups first. Group rows
							// are read as [id, name, member count] and friend rows as [name, id].
							// The tag holds the id that is sent as the group id.
							UserGroupsRL=new RelativeLayout[UserGroupsString.length+UserFriendsString.length];
							int j;
							for(j=0;j<UserGroupsString.length;j++)
							{
								
								UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
								((TextView) UserGroupsRL[j].findViewById(R.id.group_name))
								.setText(UserGroupsString[j][1]);
								
								((TextView) UserGroupsRL[j].findViewById(R.id.group_noofmembers))
								.setText(UserGroupsString[j][2] + " members");
								UserGroupsRL[j].setTag(UserGroupsString[j][0]);
							}
							
							for(j=UserGroupsString.length;j<UserGroupsString.length+UserFriendsString.length;j++)
							{
								
								UserGroupsRL[j] = (RelativeLayout) layoutInflater.inflate(R.layout.groups_list_row, null);
								((TextView) UserGroupsRL[j].findViewById(R.id.group_name))
								.setText(UserFriendsString[j-UserGroupsString.length][0]);
								
								UserGroupsRL[j].setTag(UserFriendsString[j-UserGroupsString.length][1]);
							}
							for(j=0;j<UserGroupsRL.length;j++)
							{
								UserGroupsRL[j].setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View v) {
										
										// The same GroupRecommend object is reused. Only the group
										// id and message change per tap, and the message is read
										// at tap time.
										String GroupId = (String) v.getTag();
										GroupRecommend.setGroupId(GroupId);						
										GroupRecommend.setMainMessage(Message.getText().toString());
										
										UserFunctions userFunction = new UserFunctions(getApplicationContext());
										JSONObject object = userFunction.addGroupItemInStoreRecommendation(gson.toJson(GroupRecommend));	
								    	try {
											// A success value of 101 means the share was stored.
											// Any other value is reported as already shared.
											if(object.getInt("success")==101)
											{
												Toast.makeText(getBaseContext(), R.string.global_shared_greet, Toast.LENGTH_SHORT).show();
											}		
											else
											{
												Toast.makeText(getBaseContext(), R.string.you_have_already_shared_this, Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
											
										}
										dialog.dismiss();
									}
								});
								// The person icon goes in once, just before the first friend row,
								// and separates friends from groups. If there are no friends, it
								// is never added.
								if(j==UserGroupsString.length)
								{
									ImageView tv=new ImageView(RestaurantPage.this);
									tv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_person_dark));
									ll2.addView(tv);
								}
								ll2.addView(UserGroupsRL[j]);
							}
							dialog.setContentView(sv2);
							
							
							dialog.show();
						
						} catch (Exception e) {
						}
					
					}
				});
				
				addToMingle.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
						UserFunctions userFunction = new UserFunctions(getApplicationContext());
						
						Gson gson = new Gson();
						recommend.setMainMessage(Message.getText().toString());
						// The user's text is copied in at click time, so edits made after the
						// dialog opened are included.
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
				});}
            
				ll_profile.addView(SubCategories[i]);
	    	}		
		}
		catch(Exception e)
		{
		}
	}
	
	public ItemCategory getCategory(String CategoryId)
	{
		int start=0,end=0;
		int length=CategoryId.length();
		length=length/2;
		end=CategoryId.length();
		String tempString=CategoryId;
		String MainCat="";
		// The tag is a path of child indices, each followed by a comma. For example, "2,0,"
		// resolves to categories[2].getCategories()[0]. Every index needs its trailing comma:
		// without one, indexOf returns -1 and substring throws.
		MainCat = ""+ tempString.substring(start, tempString.indexOf(","));
		ItemCategory Category=Restaurant.getMenu().getCategories()[Integer.parseInt(MainCat)];
		
		tempString=tempString.substring(tempString.indexOf(",")+1);
		// Each pass strips one "index," segment and descends one level. The loop ends when the
		// trailing comma of the last segment has been consumed.
		while(tempString.length()>0)
		{
		MainCat = ""+ tempString.substring(start, tempString.indexOf(","));
		Category=Category.getCategories()[Integer.parseInt(MainCat)];
		tempString=tempString.substring(tempString.indexOf(",")+1);
		}
		Gson gson=new Gson();
		return Category;
	}
	public String getSentenceCase(String text)
	{
		// The whole string is lowercased first, then the first letter and every letter after a
		// space are uppercased. For example, "hELLO wORLD" becomes "Hello World". An empty string
		// throws at charAt(0).
		text=text.toLowerCase();
	    String s0=Character.toString(text.charAt(0)).toUpperCase();
	    for(int i=1;i<text.length();i++)
	    {
	    	if(text.charAt(i-1)==' ')
	    		s0=s0+Character.toString(text.charAt(i)).toUpperCase();
	    	else
	    	{
	    		s0=s0+Character.toString(text.charAt(i));
	    	}
	    }
	    return s0;
	}
	
	public String getTimingsString(String From1,String To1,String From2,String To2)
	{
		String finalString = "";
		// Only From1 is null-checked. Once it is present, To1, From2 and To2 must all be non-null.
		if(From1!=null)
		{
		if(!From1.equals("00:00:00")&&!To1.equals("00:00:00"))
			finalString=finalString+formatTime(From1)+" to "+formatTime(To1);
		// The second range goes on its own line below the first. If the first range was skipped,
		// the result starts with the line break.
		if(!From2.equals("00:00:00")&&!To2.equals("00:00:00"))
			finalString=finalString+"\n"+formatTime(From2)+" to "+formatTime(To2);
		
		// This check runs after the ranges are built, so "Closed" replaces any text built earlier.
		// A From1 of "00:00:24" is shown as "Open 24 hours" instead of a range.
		if(From1.indexOf("00:00")==0&&To1.indexOf("00:00")==0)
			finalString="Closed";
		else if(From1.equals("00:00:24"))
			finalString="Open 24 hours";
		
		}
		return finalString;
	}
	public String getHHTimingsString(String From1,String To1)
	{
		String finalString = "";
		if(From1!=null)
		{
		// Returns an empty string when either end is "00:00:00", so no happy-hour range is shown.
		if((From1.equals("00:00:00")||To1.equals("00:00:00")))
		{
			
		}
		else
		{
		if(From1.equals("00:00:00")||To1.equals("00:00:00"))
			finalString=finalString+"";
		else
			finalString=finalString+formatTime(From1)+" to "+formatTime(To1);
		}

		}
		return finalString;
	}
	public String formatTime(String SQLDateTimeString)
	{
		// Expects "HH:MM" at the start, such as an SQL time. For example, "13:05:00" gives "1:05
		// pm", "12:30:00" gives "12:30 pm" and "00:30:00" gives "12:30 am". Hours after conversion
		// are not zero-padded, while "09" stays "09".
		String hours=SQLDateTimeString.substring(0, 2);
		String mins=SQLDateTimeString.substring(3, 5);
		String ampm;
		if(Integer.parseInt(hours)>12)
    	{
    		ampm="pm";
    		hours=Integer.toString(Integer.parseInt(hours)-12);
    	}
    	else
    	{
    		// noon hour is pm, midnight hour shows as 12 am
    		ampm=Integer.parseInt(hours)==12?"pm":"am";
    		if(Integer.parseInt(hours)==0)
    		{
    			hours="12";
    		}
    	}
		return hours+":"+mins+" "+ampm;
	}


    @Override
    public void onBackPressed()
    {
        // The transition is set right after finish so it applies to this activity's exit.
        finish();
        overridePendingTransition( R.anim.right_slide_in, R.anim.right_slide_out);
    }

}
