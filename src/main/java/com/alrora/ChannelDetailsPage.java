/*
 * Shows one channel's name, member count, creation date and members, and lets the viewer act on
 * it: the creator can add friends, long-press a member to remove them, or delete the channel,
 * while other members can unfollow it. The channel arrives Gson-serialized in the launching
 * intent; the user's id, the sidebar lists and the cached feeds come from the local
 * DatabaseHandler. Member changes, profile lookups and page switches run in inner AsyncTask
 * classes, whose onPostExecute opens another page or ends this one with a result. The tasks share
 * activity fields with onCreate and the click handlers, notably Group, the parallel row arrays,
 * the counters i and k, and NewsFeedBundle.
 */
package com.alrora;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionBarPolicy;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.adapters.SidebarFriendListAdapter;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.SQLDateTimeFormatter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;
import com.alrora.library.Utils;
import com.alrora.library.urlimageviewhelper.BitmapLruCache;
import com.alrora.library.urlimageviewhelper.CustomVolleyRequestQueue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import alrora.social.GroupClass;
import alrora.social.ProfileClass;

/**
 * When the page ends itself it returns result code 2 with a "MESSAGE" extra the caller can tell
 * apart: "505" from the back key, "101" after leaving or deleting the channel, "909" after
 * removing a member, and "404" when a delete is refused; "101" and "909" also carry a "GroupId"
 * extra.
 */
public class ChannelDetailsPage extends ActionBarActivity
{
    /**
     * KEY_SUCCESS names the response code that every task compares against 101, and
     * KEY_CONSUMER_ALRORA_ID looks up the signed-in user's id in the map returned by
     * getUserDetails.
     */
    private static String KEY_SUCCESS = "success";
    private static String KEY_UID = "uid";
    private static String KEY_NAME = "name";
    private static String KEY_EMAIL = "email";
    private static String KEY_CREATED_AT = "created_at";
    private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
    
    // Google Project Number
    String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private String[] navMenuTitles;
    private TypedArray navMenuIcons; 
    
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    LayoutInflater layoutInflater;
        
    LinearLayout ll_sidebar;
     
    ListView lvFriends;
    
    /**
     * Rows parsed by populateSideBar from the cached sidebar JSON. In group rows column 0 is the
     * id, 1 the name and 2 the member count; channel rows use the same three columns plus column
     * 3, where "1" marks a row that is shown with a green badge; friend rows are handed whole to
     * SidebarFriendListAdapter.
     */
    String[][] UserGroupsStringSideBar;
    String[][] UserFriendsStringSideBar;
    String[][] UserChannelsStringSideBar;
    ImageLoader mImageLoader;
    /**
     * Row views built by populateSideBar, one per row of the matching string array, so the same
     * index finds both a row view and its data.
     */
    RelativeLayout[] rl_groups_sidebar;
    RelativeLayout[] UserGroupsRL;
    RelativeLayout[] rl_channels_sidebar;
        
    static final int DATE_DIALOG_ID = 0;
    JSONArray jArrayFavBusiness;
    JSONObject jsonFavBusinesses;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Rebuilt each time the add-member dialog opens: cb[n] is the checkbox on FriendsRL[n], which
     * shows Friends[n], and addNewMember walks the three arrays in step.
     */
    CheckBox[] cb;
    ProfileClass[] Friends;
    /**
     * Scratch arrays used by addNewMember to grow the member list: the old members and rows are
     * copied in, the new ones appended, and then they replace Group's members and GroupMembersRL.
     */
    RelativeLayout[] GroupMembersRLDupl;
    ProfileClass[] MembersDupl;
    /**
     * One inflated row per entry of Group.getMembers(), in the same order; each row's tag is its
     * index as a string, which the click handlers parse back to find the member.
     */
    RelativeLayout[] GroupMembersRL;
    RelativeLayout[] FriendsRL;
    LinearLayout ll_groups_sidebar;
    LinearLayout ll_friends_sidebar;
    LinearLayout ll_channels_sidebar;
    RelativeLayout Update;
    RelativeLayout rl_friends_sidebar[];
    String[][] UserGroupsString;

	UserFunctions userFunctions;
	/**
	 * Offset used by addNewMember to place each added friend after the existing members; it is
	 * reset to -1 so the first checked friend lands at offset 0.
	 */
	int counter;
	JSONArray jArray;
	JSONObject json;
	/**
	 * Loop counters held as fields, so a loop that uses them overwrites whatever another left
	 * there; onCreate, the add-member dialog and addNewMember all reuse them.
	 */
	int i;
	int k;
	LinearLayout centreLayout;
	/**
	 * Extras for the next page. Several tasks replace it in doInBackground and attach it in
	 * onPostExecute, so the bundle sent is whichever task wrote it last.
	 */
	Bundle NewsFeedBundle;
    TextView loginErrorMsg;
    
    EditText inputEmail;
    EditText inputPassword;
    
    String email;
    String password;
    
    private static String KEY_ERROR = "error";
    private static String KEY_ERROR_MSG = "error_msg";
    String GroupName;
    String GroupId;
    GroupClass Group;
    int noOfMembers;
    JSONObject returnJSON;
    JSONObject jsonProfile;
    JSONObject currentFeedsJSON;
    JSONObject memberAddJSON;
    DatabaseHandler db;
    Gson gson;
    /**
     * Local store opened in onCreate; it supplies the user's id, the company id, the notification
     * count and cached JSON for the sidebar, feeds, groups, friends and channels.
     */
    DatabaseHandler dh;
    
    long timeFlag;
    int dateSetFlag;
    
    LinearLayout sidebar_register;
    
    private ArrayList<RelativeLayout> navDrawerItems;
    private NavDrawerListAdapter adapter;
    /**
     * Kept from onCreateOptionsMenu so onResume and the notification receiver can update the badge
     * item later; it stays null until the menu is first built.
     */
    Menu menu;
    
    
    /**
     * Builds the page in a fixed order: login and company checks, decoding the intent extras,
     * action bar and drawer, sidebar, header text, member rows, and last the add-member control.
     * Most of this sits in one try block whose catch toasts and closes the page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {	
    	// A signed-out user is sent to the login page; with FLAG_ACTIVITY_CLEAR_TOP, a login page
    	// already in the task is brought forward and the pages above it are closed instead of
    	// stacking a new one.
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
        if(!loginFunction.isUserLoggedIn(getApplicationContext())){
     	   
     	   Intent i = new Intent(getApplicationContext(), LoginActivity.class);
     	           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	           startActivity(i);
     	           overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	           
     	           finish();
        }
    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.channel_details);
        
        // Force the overflow menu button even on devices with a hardware menu key
        try {
            // The flag is a private field of ViewConfiguration reached by reflection; clearing it
            // makes the action bar show its overflow button. If the field cannot be found or set,
            // the exception is swallowed and the device default stays.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
        	
        }
        
        dh = new DatabaseHandler(getApplicationContext());
        
        // The request queue and the image loader come from the same shared instance; mImageLoader
        // is handed to the sidebar friend list adapter in populateSideBar.
        CustomVolleyRequestQueue.getInstance(this.getApplicationContext())
                .getRequestQueue();

        // 1MB cache size.
        int cacheSize = 1000000;
        new BitmapLruCache(cacheSize);

        mImageLoader = CustomVolleyRequestQueue.getInstance(this.getApplicationContext())
                .getImageLoader();
        
        // An empty company id ends the page.
        String companyId = dh.getCompanyId();
        if("".equals(companyId))
        {
     	   finish();
        }
        
        timeFlag = 0;
        
        // Turns the group's SQL-style creation date into the display string with the year that is
        // set on group_created_date further down.
        SQLDateTimeFormatter formatter = new SQLDateTimeFormatter();
        
		centreLayout = (LinearLayout)findViewById(R.id.results_display_layout);

        gson = new Gson();
        try
        {
	         // The caller must supply a "json" extra holding a serialized GroupClass and a
	         // "jsonFriends" extra holding an object with a "FriendsJSON" array. Any failure here
	         // lands in the catch at the end of onCreate, which shows an error and closes the page.
	         Bundle PreviousLevelBundle = getIntent().getExtras();
	         
	         
	         // Group holds the id, name, creator id, creation date and member array used across
	         // the page; the click handlers and tasks read it at the moment they run, not from
	         // copies.
	         Group = gson.fromJson(
	        		 PreviousLevelBundle.getString("json"), GroupClass.class);
	         
	         // A decoded group without an id shows an error and ends the page.
	         if(Group.getGroupId()==null)
		     {
		    	Toast.makeText(getBaseContext(), R.string.error_please_try_4, Toast.LENGTH_SHORT).show();
		         
		    	finish();
		     }
	        
	        
    		
    		// Kept until the add-member icon is tapped; only its "FriendsJSON" array is read, and
    		// only there.
    		json = new JSONObject(PreviousLevelBundle.getString("jsonFriends"));
            
    		
    		
    	    GroupName = Group.getGroupName();
    	    GroupId = Group.getGroupId();

            // noOfMembers sizes GroupMembersRL and fills the member-count label; addNewMember
            // later updates the label but not this field.
            noOfMembers = Group.getMembers().length;
            
            // The signed-in user's id; comparing it with the group's creator id decides every
            // creator-only control on the page: the exit label, the long-press removal and the
            // add-member icon.
            String consumerAlroraId = (String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID);
            
            // The creator gets no exit label; for anyone else it reads "Unfollow this Channel".
            if(consumerAlroraId.equals(Group.getGroupCreatorProfileId()))
            {
             	((TextView)findViewById(R.id.tv_exit_group)).setVisibility(View.GONE);
            }
            else
            {
             	((TextView)findViewById(R.id.tv_exit_group)).setText("Unfollow this Channel");
            }

            ((TextView)findViewById(R.id.tv_exit_group)).setOnClickListener(new View.OnClickListener() {
    	         // The choice is made again at tap time from the stored user id: the creator's tap
    	         // deletes the whole channel, anyone else's tap removes only themselves.
    	         public void onClick(View arg0) {
    	        	 
    	        	 if(((String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID)).equals(Group.getGroupCreatorProfileId()))
    	        	 {
    	        		 new deleteGroup().execute();
    	        	 }
    	        	 else
    	        	 {
    	        		 // Arguments are the user id then the group id, matching the order
    	        		 // removeSelfFromGroup passes them on to removeMemberFromGroup.
    	        		 new removeSelfFromGroup().execute((String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),Group.getGroupId());
    	        	 }
    	         }
    	    });

            layoutInflater = (LayoutInflater)   getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            gson = new Gson();
            
            NewsFeedBundle = new Bundle();

            // Inflated without a parent; populateSideBar fills it and attaches it under
            // R.id.ll_area.
            ll_sidebar = (LinearLayout) layoutInflater.inflate(
                    R.layout.sidebar_friends_groups_layout, null);


            mDrawerTitle = "";
            mTitle = "";
            navMenuTitles = getResources()
                    .getStringArray(R.array.nav_drawer_items);
            navMenuIcons = getResources()
                    .obtainTypedArray(R.array.nav_drawer_icons);

            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);

            // Plain vertical containers made in code; populateSideBar clears and refills them and
            // places each in its own section of ll_sidebar.
            ll_groups_sidebar = new LinearLayout(this);
            ll_friends_sidebar = new LinearLayout(this);
            ll_channels_sidebar = new LinearLayout(this);
            
            ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
            ActionBarPolicy mActionBarPolicy = ActionBarPolicy.get(this);
            
            boolean hasActionBarMenuButton = mActionBarPolicy.showsOverflowMenuButton();

            ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
            ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
            
           userFunctions = new UserFunctions(getApplicationContext());
            
            // With home-as-up enabled and the toggle below, the home button opens and closes the
            // drawer instead of navigating up.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));

            // The toggle swaps the action bar title to mDrawerTitle while the drawer is open and
            // back to mTitle when it closes, invalidating the menu each time so
            // onPrepareOptionsMenu runs again.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
            R.drawable.ic_drawer, R.string.empty_string,
            R.string.empty_string){

               public void onDrawerClosed(View view) {
    			getSupportActionBar().setTitle(mTitle);
    			supportInvalidateOptionsMenu();
               }

               public void onDrawerOpened(View drawerView) {
                // Set the title on the action when drawer open
       			getSupportActionBar().setTitle(mDrawerTitle);
       			supportInvalidateOptionsMenu();
               }

            };


            mDrawerLayout.setDrawerListener(mDrawerToggle);
            
            // Runs only on a fresh start, not when the activity is rebuilt from saved state.
            if (savedInstanceState == null) {
               displayView(0);
            }

          	dh = new DatabaseHandler(getApplicationContext());
        	
            // The sidebar is built only for a signed-in user, from cached JSON; a missing or
            // malformed cache leaves it empty without any message.
            if(userFunctions.isUserLoggedIn(getApplicationContext()))
            {
            	try
            	{
            		JSONObject jObject = new JSONObject(dh.getGroupsAndFriends());
                    populateSideBar(jObject);
            	}
            	catch(Exception e)
            	{}
       	    
            }
            
            ((TextView)findViewById(R.id.group_name)).setText(GroupName);
            
            
            ((TextView)findViewById(R.id.group_noofmembers)).setText(noOfMembers + " members");
            
            ((TextView)findViewById(R.id.group_created_date)).setText(formatter.getDateStringWithYear(Group.getCreationDate()));
             
             layoutInflater = (LayoutInflater)   getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             
             SQLDateTimeFormatter formatterTimeStamp = new SQLDateTimeFormatter();
                              
             GroupMembersRL = new RelativeLayout[noOfMembers];
             
             // The loop counter is the field i, not a local. The image load below copies what it
             // needs first.
             for(i = 0; i< noOfMembers;i++)
             {
            	 GroupMembersRL[i] = (RelativeLayout) layoutInflater.inflate(R.layout.profile_friends, null);
            	 
            	 // The creator's row gets " (Admin)" after the first and last name; every other
            	 // row shows just the two names with a space between.
            	 if(!Group.getMembers()[i].getProfileId().equals(Group.getGroupCreatorProfileId()))
            	 {
            		 ((TextView)GroupMembersRL[i].findViewById(R.id.profile_friend_name)).setText(Group.getMembers()[i].getFirstName()+
 	            			" "+Group.getMembers()[i].getLastName());
            	 }
            	 else
            	 {
            		 ((TextView)GroupMembersRL[i].findViewById(R.id.profile_friend_name)).setText(Group.getMembers()[i].getFirstName()+
 	            			" "+Group.getMembers()[i].getLastName()+" (Admin)");
            	 }
            	 
            	// The index is stored as a string tag rather than captured, because the shared
            	// counter i has moved on by the time any click happens.
            	GroupMembersRL[i].setTag(Integer.toString(i));
            	GroupMembersRL[i].setOnClickListener(new View.OnClickListener() {
       	        	 public void onClick(View arg0) {
       	        		 
       	        		 // The member is looked up in Group.getMembers() at click time, so after
       	        		 // addNewMember calls Group.setMembers the same index still resolves to
       	        		 // the right member.
       	        		 int index = Integer.parseInt((String) arg0.getTag());
       	        		 
       	        		 new getFriendOfFriendProfile().execute(
       	        					(String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID)
       	        					,Group.getMembers()[index].getProfileId());

       	          }
       	     });
            	
            	// Long-press removal is offered only when the viewer is the creator, and never on
            	// the viewer's own row: with members A (creator), B and C, rows B and C get the
            	// listener and row A does not.
            	if(Group.getGroupCreatorProfileId().equals(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID))
            			&& !Group.getMembers()[i].getProfileId().equals(dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID)))
            	{
            		GroupMembersRL[i].setOnLongClickListener(new View.OnLongClickListener() {
    					
    					public boolean onLongClick(View v) {
    						
    						final Dialog dialog = new Dialog(ChannelDetailsPage.this);

    				        ScrollView sv2 = new ScrollView(ChannelDetailsPage.this);
    				        LinearLayout ll2 = new LinearLayout(ChannelDetailsPage.this);
    				        ll2.setOrientation(LinearLayout.VERTICAL);
    				        Button removeFromGroup = new Button(ChannelDetailsPage.this);
    				        removeFromGroup.setText("Remove from Group");
    				        ll2.addView(removeFromGroup);
    				        // The button carries the row's index tag so its own click handler can
    				        // find both the row and the member.
    				        removeFromGroup.setTag(v.getTag());
    				        
    				        sv2.addView(ll2);
    				        
    				        removeFromGroup.setOnClickListener(new View.OnClickListener() {
    				        	 public void onClick(View v) {
    				        		 
    				        		 int index = Integer.parseInt((String) v.getTag());
   				        		 	
    				        		 	// The row leaves the screen before the request is
    				        		 	// answered; on a 101 reply removeMemberFromGroup ends the
    				        		 	// whole page, and on any other reply the row stays off
    				        		 	// screen.
    				        		 	centreLayout.removeView(GroupMembersRL[index]);
    		        		 		 
    				        		 new removeMemberFromGroup().execute(Group.getMembers()[index].getProfileId(), Group.getGroupId());

    	    				         dialog.dismiss();
   				          }
    				     });
    				        
    				        dialog.setContentView(sv2);

    				        dialog.show();
    				        
    						return true;
    					}
    				});
            	}	

            	// The image is fetched on a background thread, so the member's id is read first;
            	// the loop moves on before the fetch ends.
            	final String memberProfileId = Group.getMembers()[i].getProfileId();
            	Utils.loadImageInBackground(ChannelDetailsPage.this, (ImageView)GroupMembersRL[i].findViewById(R.id.profile_friend_image), new Callable<Drawable>()
    		    {
    		        public Drawable call()
    		        {
    		        	    UserFunctions userFunction = new UserFunctions(getApplicationContext());
    		        	    return userFunction.getProfileImageJSON(memberProfileId);
    		        }
    		    });

            	// Rows are added in member order, so the list on screen matches Group.getMembers()
            	// index for index.
            	centreLayout.addView(GroupMembersRL[i]);
             }
             
             // Only the creator keeps the add-member icon and its listener; for everyone else the
             // icon is hidden.
             if(!((String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID)).equals(Group.getGroupCreatorProfileId()))
         	 {
             	((ImageView)findViewById(R.id.group_add_member)).setVisibility(View.GONE);
         	 }
        	 else
        	 {
        		 ((ImageView)findViewById(R.id.group_add_member)).setOnClickListener(new View.OnClickListener() {
		             public void onClick(View v) {
		            	 

		                 // The dialog's rows and the Friends and cb arrays are rebuilt on every
		                 // tap, from the friend list that came with the launching intent.
		                 final Dialog dialog = new Dialog(ChannelDetailsPage.this);
		                 final RelativeLayout dialogRL =
		                		 	(RelativeLayout)layoutInflater.inflate(R.layout.addnewgroupmembers, null);	
		                 
		                 try
		                 {
		                	 // If "FriendsJSON" is missing, the user is told to retry and no dialog
		                	 // opens.
		                	 jArray = json.getJSONArray("FriendsJSON");
		                 }
		                 catch(Exception e)
		                 {
		                	 Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
		                	 return;
		                 }
		            		
		            		// Gson maps each element of "FriendsJSON" to a ProfileClass; an empty
		            		// array gives zero rows and an empty dialog.
		            		Friends = gson.fromJson(jArray.toString(), ProfileClass[].class);

	                 int n1 = Friends.length;
	                 FriendsRL = new RelativeLayout[n1];
	                 
	                 cb = new CheckBox[n1];
	                 
	                 
	                 // Every friend gets a row and checkbox so indexes stay aligned with Friends,
	                 // but only non-members are attached to the dialog; detached checkboxes can
	                 // never be checked, so addNewMember skips them.
	                 for(i=0;i< n1;i++)
	                 {
	                	 FriendsRL[i]  = (RelativeLayout) layoutInflater.inflate(R.layout.list_friends_group_add, null);
	                	 cb[i] = (CheckBox) FriendsRL[i].findViewById(R.id.checkBox1);
		                	 
		                 ((TextView)FriendsRL[i].findViewById(R.id.profile_friend_name)).setText
		                 			(Friends[i].getFirstName()+" "+Friends[i].getLastName());
		                 
		                 // Only friends who are not already members are offered
		                 int addFlag = 1;
		                 // Compares profile ids with every current member: members A and B with
		                 // friends B and C set addFlag to 0 for B only, so the dialog lists just
		                 // C.
		                 for(int n = 0; n < Group.getMembers().length; n++) 
		                 {
		                 	if(Group.getMembers()[n].getProfileId().equals(Friends[i].getProfileId()))
		                 	{
		                 		addFlag = 0;
		                 	}
		                 }
		                 
		                 if(addFlag == 1)
		                 {
		                	 ((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(FriendsRL[i]);
		                 }
	                 }
	        		
	                 gson = new Gson();
	                 
	                 new SQLDateTimeFormatter();
	                 

	                 ((TextView)dialogRL.findViewById(R.id.add_to_group)).setOnClickListener(new View.OnClickListener() {
	        	         // The dialog is closed first; the task then reads the Friends and cb
	        	         // fields filled above, along with the checkbox states left in them.
	        	         public void onClick(View arg0) {
	        	        	 
	        	        	 dialog.dismiss();
	        	        	 
	        	        	 new addNewMember().execute();
	        	         }
	        	     });
	        		
		             dialog.setContentView(dialogRL);

		             dialog.show();
		        	// Back closes the dialog without adding anyone.
		        	dialog.setCancelable(true);
		             }
		         });
        	 }
             
             
        }
        catch(Exception e)
        {
        	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
        	finish();
        }

    }
    
    @Override
    public void onBackPressed() {
    	// The back key ends the page with result code 2 and MESSAGE "505", distinct from the codes
    	// sent after leaving, deleting or removing.
    	Intent intent = new Intent();
	    intent.putExtra("MESSAGE","505");
	    
        this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	    setResult(2, intent);
        finish();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Signed-in users get the main menu with a notification badge; everyone else gets the
        // signed-out menu.
        if(userFunctions.isUserLoggedIn(getApplicationContext()))
        {
        	this.menu = menu;
        	getMenuInflater().inflate(R.menu.main, menu);
        	
            MenuItem item = menu.findItem(R.id.action_notifications_new);
            final String mNotifCount = dh.getNotifCount();
            // The badge is a Button action view inflated from feed_update_count and showing the
            // stored count; a count of "0" hides the item, and tapping the badge opens the
            // notifications page.
            MenuItemCompat.setActionView(item, R.layout.feed_update_count);
            Button notifCount = (Button) MenuItemCompat.getActionView(item);
            notifCount.setText(mNotifCount);
            if(mNotifCount.equals("0"))
            {
	        	item.setVisible(false);
	        }
	        notifCount.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
	            public void onClick(View arg0) 
	            {
	            	openNotifications();
	            }
	        });
        }
        else
        {
        	getMenuInflater().inflate(R.menu.mainnotloggedin, menu);
        }

        return true;
    }
    
    public void openHowToUse()
    {
   	    Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	
        finish();
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
      // The drawer toggle sees every item first, so the home icon opens or closes the drawer and
      // never reaches the switch.
      if(mDrawerToggle.onOptionsItemSelected(item)){
         return true;
      }

      // Each known item maps to one navigation or account method and returns true; unknown ids go
      // to the superclass.
      switch(item.getItemId()){
         case R.id.action_home:
        	 openHome();
            break;
         case R.id.action_notifications:
        	 openNotifications();
             break;
         case R.id.action_channels:
        	 openChannels();
             break;
         case R.id.action_feed:
           	openNewsFeed();
            break;
         case R.id.action_profile:
           	openProfile();
            break;
         case R.id.action_friends:
           	openFriends();
            break;
         case R.id.action_groups:
           	openGroups();
            break;
         case R.id.action_logout:
        	logoutUser();
        	
            break;
         case R.id.action_login:
        	loginUser();
            
        	break;
         case R.id.action_tellafriend:
        	openShareAppPage();
          	break;
         case R.id.action_howtouse:
        	openHowToUse();
          	break;
         default:
        	return super.onOptionsItemSelected(item);

      }
      return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
       boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
       
       // A fresh DatabaseHandler is read each time the menu is prepared, so the channels item is
       // hidden whenever the stored company id is empty at that moment.
       DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
       if(dhDrawer.getCompanyId().equals(""))
       {
    	   menu.findItem(R.id.action_channels).setVisible(false);   
       }
       return super.onPrepareOptionsMenu(menu);
    }
    
    private void displayView(int position) {

    }

    @Override
    public void setTitle(CharSequence title) {
       // mTitle is also what the drawer toggle restores when the drawer closes.
       mTitle = title;
       getSupportActionBar().setTitle(mTitle);
    }

    /**
    * When using the ActionBarDrawerToggle, you must call it during
    * onPostCreate() and onConfigurationChanged()...
    */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
       super.onPostCreate(savedInstanceState);
       // Sync the toggle state after onRestoreInstanceState has occurred.
       mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
       super.onConfigurationChanged(newConfig);
       // Pass any configuration change to the drawer toggle
       mDrawerToggle.onConfigurationChanged(newConfig);
    }
    
 	/**
 	 * Rebuilds the whole sidebar from one JSON object whose "UserGroups", "UserFriends" and
 	 * optional "UserChannels" entries are strings holding arrays of string rows. All old views are
 	 * cleared first, so calling it again replaces the sidebar rather than appending to it. Any
 	 * exception stops the rebuild silently, keeping whatever was added before it.
 	 */
 	public void populateSideBar(JSONObject jObject) {
 		try {
 			ll_groups_sidebar.removeAllViews();
 			ll_friends_sidebar.removeAllViews();
 			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups))
 					.removeAllViews();
 			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends))
 					.removeAllViews();

 			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels))
			.removeAllViews();
 			
 			((LinearLayout) findViewById(R.id.ll_area))
 					.removeAllViews();

 			// Each entry is read as text and then parsed by Gson into rows; a missing "UserGroups"
 			// or "UserFriends" key throws and ends the rebuild before any rows are added.
 			UserGroupsStringSideBar = gson.fromJson(
 					jObject.getString("UserGroups"), String[][].class);
 			UserFriendsStringSideBar = gson.fromJson(
 					jObject.getString("UserFriends"), String[][].class);
 			
 			try
 			{
 				// Channels are optional: a missing or unparsable entry becomes an empty array, and
 				// the code below then hides the channel section, its header and its divider line.
 				UserChannelsStringSideBar = gson.fromJson(
 						jObject.getString("UserChannels"), String[][].class);
 			}
 			catch(Exception e)
 			{
 				UserChannelsStringSideBar = new String[0][0];
 			}

 			rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
 			
 			rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];
 			if(UserChannelsStringSideBar.length==0)
 			{
 				((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels)).setVisibility(View.GONE);
 				((RelativeLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl)).setVisibility(View.GONE);

 				ll_sidebar.findViewById(R.id.ll_sidebar_channels_line).setVisibility(View.GONE);
 			}

 			rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];

 			for (int j = 0; j < UserGroupsStringSideBar.length; j++) {
 				rl_groups_sidebar[j] = (RelativeLayout) layoutInflater.inflate(
 						R.layout.sidebar_groups, null);
 				((TextView) rl_groups_sidebar[j].findViewById(R.id.group_name))
 						.setText(UserGroupsStringSideBar[j][1]);

 				((TextView) rl_groups_sidebar[j]
 						.findViewById(R.id.group_noofmembers))
 						.setText(UserGroupsStringSideBar[j][2] + " members");

 				// The tag carries the group id while the view id carries the row index; the click
 				// handler reads the id back to pick the row.
 				rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);

 				// Views get ids 0, 1, 2 and so on, which is how onClick recovers j without a
 				// captured variable.
 				rl_groups_sidebar[j].setId(j);
 				
 				rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
 	    	         public void onClick(View arg0) {
 	    	        	 
 	    	        	int index = arg0.getId();
 	    	        	
 	    	        	// Arguments are id, "1", "10", "101", id, name and member count;
 	    	        	// getGroupPageActionBar reads args[0] for the cached feed and args[4] to
 	    	        	// args[6] for the next page's extras.
 	    	        	new getGroupPageActionBar().execute(UserGroupsStringSideBar[index][0],"1","10","101",UserGroupsStringSideBar[index][0],
								UserGroupsStringSideBar[index][1]
										,UserGroupsStringSideBar[index][2]);		  

 	         }
 	     });

 				ll_groups_sidebar.addView(rl_groups_sidebar[j]);
 				
 				
 			}
 			
 			for (int j = 0; j < UserChannelsStringSideBar.length; j++) {
 				rl_channels_sidebar[j] = (RelativeLayout) layoutInflater.inflate(
 						R.layout.sidebar_channels, null);
 				
 				// Oval badge with 15px side and 5px top and bottom padding; it is coloured and
 				// applied only for channels whose column 3 is "1".
 				ShapeDrawable background = new ShapeDrawable();
 	             background.setShape(new OvalShape());
 	             
 	            background.setPadding(15, 5, 15, 5);
 	            
 				if(UserChannelsStringSideBar[j][3].equals("1"))
 				{
 					background.getPaint().setColor(Color.parseColor("#81C98B"));
 					((TextView) rl_channels_sidebar[j].findViewById(R.id.textView1)).setBackgroundDrawable(background);
 				}
 				
 				((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name))
 						.setText(UserChannelsStringSideBar[j][1]);

 				// The index is tagged as a string on both the row and its name view; only the name
 				// view gets a click listener, which reads its own tag.
 				rl_channels_sidebar[j].setTag(Integer.toString(j));
 				
 				((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));
 				
 				((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {
 	    	         public void onClick(View arg0) {
 	    	        	 
 	    	        	String indexString = (String)arg0.getTag();
 	    	        	int index = Integer.parseInt(indexString);
 	    	        	
 	    	        	// The eighth argument, "1", becomes the next page's "isMember" extra.
 	    	        	new getChannelPage().execute(UserChannelsStringSideBar[index][0],"1","10","101",UserChannelsStringSideBar[index][0],
 	    	        			UserChannelsStringSideBar[index][1]
 										,UserChannelsStringSideBar[index][2],"1");		  

 	         }
 	     });
 				
 				// Only rows whose column 3 is "1" are attached; the others are built but never
 				// shown.
 				if(UserChannelsStringSideBar[j][3].equals("1"))
 				{
 					ll_channels_sidebar.addView(rl_channels_sidebar[j]);
 				}
 	    		 
 			}

 			// A new list is created on every rebuild, replacing the one cleared by removeAllViews
 			// above.
 			lvFriends = new ListView(this);

 			ll_friends_sidebar.addView(lvFriends);

 			SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(
 					this, UserFriendsStringSideBar, mImageLoader);

 			// The params exist because addView above gave the list default ones. The height fits
 			// 15 rows of 40dp: at density 2.0 that is 80px times 15, or 1200px; the dp value is
 			// cast to int before multiplying.
 			ViewGroup.LayoutParams lp = lvFriends.getLayoutParams();
 			lp.height = (int) TypedValue.applyDimension(
 					TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
 							.getDisplayMetrics()) * 15;
 			lvFriends.setLayoutParams(lp);
 			lvFriends.setAdapter(adapter);
 			lvFriends
 					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

 					    public void onItemClick(AdapterView<?> p, View v,
 								int position, long id) {
 							// args[0] is the tapped row view's tag, set by the adapter; args[4]
 							// and args[5] are columns 0 and 1 of the friend row at the item id.
 							new getFriendFeedsActionBar().execute((String)v.getTag(),"1","10","101",
 									UserFriendsStringSideBar[(int) id][0],
 									UserFriendsStringSideBar[(int) id][1]);
 						}
 					});

 			// Together with the scroll listener below this passes scrolling back and forth: the
 			// outer ScrollViewExt stops scrolling at its bottom so the list can scroll, and a
 			// touch while the list's first visible row is 0 or 1 turns outer scrolling back on.
 			// Returning false lets the list handle the touch normally.
 			lvFriends.setOnTouchListener(new View.OnTouchListener() {
 				public boolean onTouch(View v, MotionEvent event) {
 					if (lvFriends.getFirstVisiblePosition() < 2) {
 						((ScrollViewExt) findViewById(R.id.scrollView10))
 								.setEnableScrolling(true);
 					}
 					return false;
 				}
 			});

 			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_groups))
 					.addView(ll_groups_sidebar);

 			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_friends))
 					.addView(ll_friends_sidebar);

 			((LinearLayout) ll_sidebar.findViewById(R.id.ll_sidebar_channels))
			.addView(ll_channels_sidebar);
 			
 			((LinearLayout) findViewById(R.id.ll_area)).addView(ll_sidebar);
 			
 			((ScrollViewExt) findViewById(R.id.scrollView10))
 					.setScrollViewListener(new ScrollViewListener() {
 						public void onScrollChanged(
 								ScrollViewExt scrollView, int x, int y,
 								int oldx, int oldy) {
 							// We take the last child in the scrollview
 							View view = (View) scrollView
 									.getChildAt(scrollView.getChildCount() - 1);
 							// diff is the distance left to the bottom of the last child; for a
 							// bottom of 2000, a height of 800 and scrollY of 1200 it is 0, the
 							// point where outer scrolling is switched off.
 							int diff = (view.getBottom() - (scrollView
 									.getHeight() + scrollView.getScrollY()));

 							if (diff == 0) {
 								scrollView.setEnableScrolling(false);
 							}
 						}
 					});

 		} catch (Exception e) {
 		}
 	}
 	
 	/**
 	 * Loads a channel's feed through UserFunctions.getChannelFeedsJSON using args[0] to args[3],
 	 * and stores args[4] to args[7] in NewsFeedBundle as the channel id, name, member count and
 	 * "isMember" flag. On success it opens ChannelPage; any exception gives null and a toast.
 	 */
 	private class getChannelPage extends AsyncTask<String, Void, JSONObject> {
		JSONObject channelFeedsJSON;

		@Override
		protected void onPreExecute() {
			// Trigered before execution
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions(
					getApplicationContext());

			try {
				channelFeedsJSON = userFunction.getChannelFeedsJSON(args[0],args[1],args[2],args[3]);
				
				NewsFeedBundle = new Bundle();
		     	// A null feed throws on toString and is caught, so it too ends as a null result.
		     	NewsFeedBundle.putString("json",channelFeedsJSON.toString());
		     	NewsFeedBundle.putString("groupId",args[4]);
		     	NewsFeedBundle.putString("groupName",args[5]);
		     	NewsFeedBundle.putString("groupNoOfMembers",args[6]);
		     	NewsFeedBundle.putString("isMember",args[7]);
		     	
			} catch (Exception e) {
				channelFeedsJSON = null;
			}

			return channelFeedsJSON;
		}

		@Override
		protected void onPostExecute(JSONObject feedsJSON) {

			if (feedsJSON != null) {
				Intent i = new Intent(getApplicationContext(),
						ChannelPage.class);

				i.putExtras(NewsFeedBundle);
				
				// Started for a result with request code 3, the same code the group page uses.
				startActivityForResult(i, 3);
        		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			}
		}
 	}
    
    /**
     * Reads a friend's cached feed from the local store by id, adds "FriendshipId" to it, and
     * opens FriendFeeds with the feed, the friend id from args[0] and the name from args[4]. A
     * missing cache or malformed JSON gives null and a toast.
     */
    private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject> {
        JSONObject newsFeedsJSON;

        @Override
        protected void onPreExecute() {
            // Trigered before execution
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            UserFunctions userFunction = new UserFunctions(
                    getApplicationContext());

            try {
            	   newsFeedsJSON = new JSONObject(dh.getFriendFeeds(args[0]));
                
                newsFeedsJSON.put("FriendshipId", args[5]);
                
                NewsFeedBundle = new Bundle();
                NewsFeedBundle.putString("json",newsFeedsJSON.toString());
                NewsFeedBundle.putString("friendId",args[0]);
                NewsFeedBundle.putString("friendName",args[4]);
                
            } catch (Exception e) {
                newsFeedsJSON = null;
            }

            return newsFeedsJSON;
        }

        @Override
        protected void onPostExecute(JSONObject newsFeedsJSON) {

            if (newsFeedsJSON != null) {
                Intent i = new Intent(getApplicationContext(),
                        FriendFeeds.class);

                i.putExtras(NewsFeedBundle);
            	startActivity(i);
        		
        		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

            } else {
                Toast.makeText(getBaseContext(),
                		R.string.error_please_try_again, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
 	
/**
 * tag[0] is a friend row index as a string: the background step fetches the image for column 2 of
 * that row, and onPostExecute sets it on imageView1 of rl_friends_sidebar at the same index. Any
 * exception, including a tag that is not a number, gives null and leaves the image as it was.
 */
private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
		 
		 	
		@Override
		protected void onPreExecute() { 
	    
		} 
   
		@Override
		protected BusinessImageAsyncClass doInBackground(String...tag) {
			BusinessImageAsyncClass biacc;
			
			try 
			{	
					UserFunctions userFunction = new UserFunctions(getApplicationContext());
					int index = Integer.parseInt(tag[0]);
					
					biacc = new BusinessImageAsyncClass();
					biacc.drawable=userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
					biacc.ivId=tag[0];
					
			} 
			catch (Exception e) 
			{ 
				return null;
			} 
			return biacc;
		} 
   
		@Override
		protected void onPostExecute(BusinessImageAsyncClass biacc) {
			 if(biacc!=null)
			 {
				 int j = Integer.parseInt(biacc.ivId);
				 
				ImageView sideBarImageView = ((ImageView)rl_friends_sidebar[j].findViewById(R.id.imageView1));
				
				sideBarImageView.setImageDrawable(biacc.drawable);
			 }
		 } 
}
    
    /**
     * Signed-out users are logged out locally and sent to login while this page stays in place;
     * signed-in users get the cached news feed.
     */
    public void openNewsFeed()
    {
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	if(!loginFunction.isUserLoggedIn(getApplicationContext())){
     	   
    		loginFunction.logoutUser(getApplicationContext());
    		
     	   Intent i = new Intent(getApplicationContext(), LoginActivity.class);
     	           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	           startActivity(i);
     	           overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
   	   
        }
    	else
    	{
    		new getUserNewsFeeds().execute(
    				(String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),"1","10","101");
    	}
     	   
    }
    
    /**
     * Same login check as openNewsFeed, but this one also finishes the page when sending the user
     * to login; otherwise it opens the cached groups list.
     */
    public void openGroups()
    {
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	if(!loginFunction.isUserLoggedIn(getApplicationContext())){
     	   
    		loginFunction.logoutUser(getApplicationContext());
    		
     	   Intent i = new Intent(getApplicationContext(), LoginActivity.class);
     	           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	           startActivity(i);
     	           overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	           
     	           finish();
        }
    	else
    	{
    		new getUserGroupsActionBar().execute((String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
    	}
    }
    
    /**
     * Same login check without finishing; otherwise fetches the signed-in user's own profile
     * through getUserProfile.
     */
    public void openProfile()
    {
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	if(!loginFunction.isUserLoggedIn(getApplicationContext())){
     	   
    		loginFunction.logoutUser(getApplicationContext());
    		
     	   Intent i = new Intent(getApplicationContext(), LoginActivity.class);
     	           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	           
     	           startActivity(i);

     	           overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    	else
    	{
    		new getUserProfile().execute((String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
    	}
    }
    
    /**
     * Same login check without finishing; otherwise opens the cached friends list.
     */
    public void openFriends()
    {
    	
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	if(!loginFunction.isUserLoggedIn(getApplicationContext())){
     	   
    		loginFunction.logoutUser(getApplicationContext());
    		
     	   Intent i = new Intent(getApplicationContext(), LoginActivity.class);
     	           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	           
     	           startActivity(i);

     	           overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	}
    else
    	{
    		new getUserFriendsActionBar().execute((String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
    	}
    }
    
    /**
     * Opens NotificationPage in friend mode: the sixth argument, "getFriends", becomes its
     * "messageType" extra, the only argument getUserNotificationsActionBar reads.
     */
    public void openNotificationFriends()
    {

        if(userFunctions.isUserLoggedIn(getApplicationContext()))
        {
     	    DatabaseHandler dh = new DatabaseHandler(getApplicationContext());

            new getUserNotificationsActionBar().execute(
            		(String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID)
            		,"1","10","101","101","getFriends");
        }
        else
        {
      	   userFunctions.logoutUser(getApplicationContext());
         
           Intent login = new Intent(getApplicationContext(), LoginActivity.class);
               
               login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               
               startActivity(login);

        	   overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }
    
    /**
     * Same as openNotificationFriends with "getNotifications" as the message type; the badge
     * button calls this one.
     */
    public void openNotifications()
    {

        if(userFunctions.isUserLoggedIn(getApplicationContext()))
        {
     	    DatabaseHandler dh = new DatabaseHandler(getApplicationContext());

            new getUserNotificationsActionBar().execute(
            		(String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID)
            		,"1","10","101","101","getNotifications");
        }
        else
        {
      	   userFunctions.logoutUser(getApplicationContext());
         
           Intent login = new Intent(getApplicationContext(), LoginActivity.class);
               
               login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               
               startActivity(login);

        	   overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }
    
    /**
     * Acts only when signed out; for a signed-in user this does nothing.
     */
    public void loginUser()
    {
    	if(!userFunctions.isUserLoggedIn(getApplicationContext())){
     	   
     	   Intent i = new Intent(getApplicationContext(), LoginActivity.class);
     	           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	           startActivity(i);
     	           overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

	           finish();
     }
  }
    
    /**
     * The local session is cleared only after logoutUserAsync gets a 101 reply, not here.
     */
    public void logoutUser()
    {
    	new logoutUserAsync().execute();
  }
    
   public void openShareAppPage()
   {
 	  // Opens the share page on top of this one without finishing it.
 	  Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
       
       startActivity(searchRestaurant);
       overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
   }
    
   public void openCheckin()
    {
    	// Opens check-in and finishes this page.
    	Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
        
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        finish();
    }
    
    public void openHome()
    {
    	// CLEAR_TOP brings an existing home page forward and closes the pages above it, and this
    	// page finishes as well.
    	Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
        
        searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        startActivity(searchRestaurant);

        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        finish();
    }
    
    /**
     * Adds every checked friend from the add-member dialog, one request per friend, then on
     * success grows the member list in place: new rows go after the existing ones and the whole
     * list is redrawn. Cancelling the progress dialog cancels the task, and a cancelled AsyncTask
     * does not reach onPostExecute.
     */
    private class addNewMember extends AsyncTask<String, Void, JSONObject> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Trigered before execution
            progressDialog = ProgressDialog.show(ChannelDetailsPage.this, "",
    				getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            addNewMember.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setIndeterminate(true);
            progressDialog.show();
            
        }

        @Override
        protected JSONObject doInBackground(String... args) {
        	JSONObject index; 
            try {
          	  // The field k is shared with onPostExecute. memberAddJSON keeps
          	  // only the response for the last checked friend, so the success check below reflects
          	  // that call alone.
          	  for(k=0;k<Friends.length;k++)
          	  {
          		  if(cb[k].isChecked())
          		  {
          			  UserFunctions userFunction = new UserFunctions(getApplicationContext());
                      memberAddJSON = userFunction.addMemberToGroup(Friends[k].getProfileId(),Group.getGroupId());
          		  }
          		  
          	  }
            	// If no box was checked, memberAddJSON still holds its previous value, which is
            	// null on the first run, and a null result is reported as a failure.
            	index = memberAddJSON; 
            } catch (Exception e) {
                return null;
            }
            return index;
        }

		
        @Override
        protected void onPostExecute(JSONObject result) {

            if (result == null) {
                Toast.makeText(getBaseContext(),
                		R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            } else {

				try {
					// memberAddJSON is the same object passed in as result, so this checks the
					// reply to the last add.
					if(memberAddJSON.getInt(KEY_SUCCESS)==101)
					{
                   	     // Counts the checked boxes again on the UI thread: 3 current members and
                   	     // 2 checked friends make the label "5 members" and both new arrays 5
                   	     // long.
                   	     int selectCounter = 0;
                   		 for(k=0;k<Friends.length;k++)
                   	  	  {
                   	         if(cb[k].isChecked())
                   	         {
                   	 	    	selectCounter=selectCounter+1;	
                   	         }
                   		 }
                   		 
                   		 ((TextView)findViewById(R.id.group_noofmembers)).setText
                   		  ((Group.getMembers().length+selectCounter) + " members");
                   		 
                   		 GroupMembersRLDupl = new RelativeLayout[Group.getMembers().length+selectCounter];   
                   		 
                   		 MembersDupl =  new ProfileClass[Group.getMembers().length+selectCounter];

                   		 for(int m = 0; m < Group.getMembers().length; m++) 
                   		 {
                   			 GroupMembersRLDupl[m] = GroupMembersRL[m];
                   			 MembersDupl[m] = Group.getMembers()[m]; 
                   		 }
                   		 
                   	     // counter steps 0, 1 and so on across the checked friends, so with 3
                   	     // members the two new friends land at indexes 3 and 4.
                   	     counter=-1;
                   		 for(k=0;k<Friends.length;k++)
                   	  	 {
                   	         
                   	         if(cb[k].isChecked())
                   	         {
                   	        	 counter=counter+1;
                   	        	MembersDupl[Group.getMembers().length+counter] = Friends[k];
                   	 	    	GroupMembersRLDupl[Group.getMembers().length+counter] = 
                   	 	    			 (RelativeLayout) layoutInflater.inflate(R.layout.profile_friends, null);
                   	 	    	
                   	 	    	((TextView)GroupMembersRLDupl[Group.getMembers().length+counter].findViewById
                   	 	    		(R.id.profile_friend_name)).setText(Friends[k].getFirstName()+" "+Friends[k].getLastName());
                   	            
                   	            // The tag is the new row's final index, matching its position in
                   	            // MembersDupl once that becomes the member array.
                   	            GroupMembersRLDupl[Group.getMembers().length+counter].setTag(Integer.toString(Group.getMembers().length+counter));
                     	    	GroupMembersRLDupl[Group.getMembers().length+counter].setOnClickListener(new View.OnClickListener() {
                             	   
             	        	         public void onClick(View arg0) {
             	        	      	        
             	        	        	 // Resolved against Group.getMembers() at tap time, after
             	        	        	 // Group.setMembers(MembersDupl) below, so the index finds
             	        	        	 // the added friend.
             	        	        	 int index = Integer.parseInt((String) arg0.getTag());

             	        	        	 new getFriendOfFriendProfile().execute(
             	        						(String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID)
             	        						,Group.getMembers()[index].getProfileId());
             	        	         }
             	        	      });	

                   	    		// The image is fetched on a background thread, so the friend's id is
                   	    		// read first; k moves on before the fetch ends.
                   	    		final String friendProfileId = Friends[k].getProfileId();
                   	    		Utils.loadImageInBackground(ChannelDetailsPage.this, (ImageView)GroupMembersRLDupl[Group.getMembers().length+counter].findViewById(R.id.profile_friend_image), new Callable<Drawable>()
		                   		    {
		                   		        public Drawable call()
		                   		        {
		                   		        	UserFunctions userFunction = new UserFunctions(getApplicationContext());
		                   		        	return userFunction.getProfileImageJSON(friendProfileId);
		                   		        }
		                   		    });
                   			 
                   			 // New rows get the remove long-press without the creator check used
                   			 // in onCreate; only the creator can reach the add dialog that leads
                   			 // here.
                   			 GroupMembersRLDupl[Group.getMembers().length+counter].setOnLongClickListener(new View.OnLongClickListener() {
             					
             					public boolean onLongClick(View v) {
             						
             						final Dialog dialog = new Dialog(ChannelDetailsPage.this);

             				        ScrollView sv2 = new ScrollView(ChannelDetailsPage.this);
             				        LinearLayout ll2 = new LinearLayout(ChannelDetailsPage.this);
             				        ll2.setOrientation(LinearLayout.VERTICAL);
             				        Button removeFromGroup = new Button(ChannelDetailsPage.this);
             				        removeFromGroup.setText("Remove from Group");
             				        ll2.addView(removeFromGroup);
             				        removeFromGroup.setTag(v.getTag());
             				        
             				        sv2.addView(ll2);
             				        
             				        removeFromGroup.setOnClickListener(new View.OnClickListener() {
             				        	 public void onClick(View v) {
             				        		 
             				        		 int index = Integer.parseInt((String) v.getTag());
            				        		 
            				        		 	// GroupMembersRL is read at tap time, after it has
            				        		 	// been replaced by GroupMembersRLDupl below, so the
            				        		 	// index also covers the new rows.
            				        		 	centreLayout.removeView(GroupMembersRL[index]);
            		        		 		 
            				        		 new removeMemberFromGroup().execute(Group.getMembers()[index].getProfileId(), Group.getGroupId());

             	    				         dialog.dismiss();
            				          }
             				     });
             				        
             				        dialog.setContentView(sv2);

             				        dialog.show();
             				        
             						return true;
             					}
             				});

                   	         }
                   	    		
                   	     }
                   		 
                   		 // Both swaps must happen before the redraw and before any tap, since
                   		 // every index-based handler reads these two arrays.
                   		 Group.setMembers(MembersDupl);
                   		GroupMembersRL = GroupMembersRLDupl;
                   		 
                   		// Clearing and re-adding every row keeps the screen order equal to the
                   		// member array; the loop's k is a local that hides the field of the same
                   		// name.
                   		centreLayout.removeAllViews();
                   		
                   		for(int k = 0; k < Group.getMembers().length; k++ )
                   		{
	                   		centreLayout.addView(GroupMembersRL[k]);
                   		}
					}
				} catch (Exception e) {
				}
				
                // Closed after the success branch and after a swallowed parse error alike.
                progressDialog.dismiss();
            }

        }
    }
    
    /**
     * Removes args[0], the signed-in user, from group args[1]. A 101 reply ends the page with
     * MESSAGE "101" and the group id; any other code shows a toast and the page stays open.
     */
    private class removeSelfFromGroup extends AsyncTask<String, Void, JSONObject> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Trigered before execution
            progressDialog = ProgressDialog.show(ChannelDetailsPage.this, "",
    				getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            removeSelfFromGroup.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            progressDialog.setCanceledOnTouchOutside(false);
            
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            
        }

        @Override
        protected JSONObject doInBackground(String... args) {
        	JSONObject index; 
            try {
	    			  UserFunctions userFunction = new UserFunctions(getApplicationContext());
	    			  index = userFunction.removeMemberFromGroup(args[0], args[1]);
            } catch (Exception e) {
                return null;
            }
            return index;
        }

		
        @Override
        protected void onPostExecute(JSONObject result) {

            if (result == null) {
                Toast.makeText(getBaseContext(),
                		R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            } else {
				try 
				{
					if(result.getInt(KEY_SUCCESS)==101)
					{
						Toast.makeText(getBaseContext(),
								R.string.gb_removed_from_group, Toast.LENGTH_SHORT).show();
				
						Intent intent = new Intent();
					    intent.putExtra("MESSAGE","101");
					    intent.putExtra("GroupId",Group.getGroupId());
					    setResult(2, intent);
					    finish();
					}
					else
					{
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again_5, Toast.LENGTH_SHORT).show();
					}
				} 
				catch (Exception e) {
					
				}
				
                progressDialog.dismiss();
            }

        }
    }
    
    /**
     * Deletes the channel named by the GroupId field; execute passes no arguments. A 101 reply
     * ends the page with MESSAGE "101" and the group id; any other code shows an error and still
     * ends it, with MESSAGE "404" and no group id.
     */
    private class deleteGroup extends AsyncTask<String, Void, JSONObject> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Trigered before execution
            progressDialog = ProgressDialog.show(ChannelDetailsPage.this, "",
    				getResources().getString(R.string.global_loading_str), true, true,
                    new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            deleteGroup.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setIndeterminate(true);
            progressDialog.show();
            
        }

        @Override
        protected JSONObject doInBackground(String... args) {
        	JSONObject index; 
            try {
	    			  UserFunctions userFunction = new UserFunctions(getApplicationContext());
	    			  index = userFunction.deleteGroup(GroupId);
            } catch (Exception e) {
                return null;
            }
            return index;
        }

		
        @Override
        protected void onPostExecute(JSONObject result) {

            if (result == null) {
                Toast.makeText(getBaseContext(),
                		R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            } else {
				try 
				{
					if(result.getInt(KEY_SUCCESS)==101)
					{
						Toast.makeText(getBaseContext(),
								R.string.gb_group_deleted, Toast.LENGTH_SHORT).show();
				
						Intent intent = new Intent();
					    intent.putExtra("MESSAGE","101");
					    intent.putExtra("GroupId",Group.getGroupId());
					    setResult(2, intent);
					    finish();
					}
					else
					{
						Toast.makeText(getBaseContext(),
								R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
						
						Intent intent = new Intent();
					    intent.putExtra("MESSAGE","404");
					    setResult(2, intent);
					    finish();
					}
				} 
				catch (Exception e) {
					
				}
				
                progressDialog.dismiss();
            }

        }
    }
    
    /**
     * This and the next three media pages open on top of this one without finishing it.
     */
    public void openMusic()
    {
    	Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);
       
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    
    public void openBooks()
    {
    	Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);
       
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    
    public void openTV()
    {
    	Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);
       
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    
    public void openMovies()
    {
    	Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
       
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    
    /**
     * menu is null until onCreateOptionsMenu has run, and the badge refresh is skipped then;
     * unlike onCreateOptionsMenu, this also makes the item visible again when the count is not
     * "0". The receiver registered below is removed in onPause, so it listens only while the page
     * is in the foreground.
     */
    @Override
    public void onResume() {  // After a pause OR at startup
        super.onResume();
        
        if(menu!=null)
        {
            MenuItem item = menu.findItem(R.id.action_notifications_new);
	        final String mNotifCount = dh.getNotifCount();
	        MenuItemCompat.setActionView(item, R.layout.feed_update_count);
	        Button notifCount = (Button) MenuItemCompat.getActionView(item);
	        notifCount.setText(mNotifCount);
            if(mNotifCount.equals("0"))
            {
	        	item.setVisible(false);
	        }
	        else
	        {
	        	item.setVisible(true);
	        }
	        notifCount.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
	            public void onClick(View arg0) 
	            {
	            	openNotifications();
	            }
	        });
        }
        
        getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("new_notification"));
    }
    
   @Override
    public void onStart(){
        super.onStart();
        // Reports the page's start and stop to Google Analytics through EasyTracker; the calls are
        // paired in onStart and onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }
    
    @Override
    public void onStop(){
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Same login check as openGroups, finishing on the way to login; otherwise opens the cached
     * channels list.
     */
    public void openChannels()
    {
    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
    	if(!loginFunction.isUserLoggedIn(getApplicationContext())){
     	   
    		loginFunction.logoutUser(getApplicationContext());
    		
     	   Intent i = new Intent(getApplicationContext(), LoginActivity.class);
     	           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	           startActivity(i);
     	           overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    	           
     	           finish();
        }
    	else
    	{
    		new getUserChannels().execute((String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
    	}
    }
    
    /**
     * Runs when a "new_notification" broadcast arrives while registered and its "message" extra
     * also reads "new_notification": it rebuilds the badge from the stored count, hides it at "0",
     * and otherwise forces the item into the action bar and shows it. It reads menu, so it depends
     * on onCreateOptionsMenu having run.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
  	  @Override
  	  public void onReceive(Context context, Intent intent) {

  	    String intentMessage = intent.getStringExtra("message"); 
	  
	  	if(intentMessage.equals("new_notification"))
	  	{
	  		MenuItem item = menu.findItem(R.id.action_notifications_new);
	        final String mNotifCount = dh.getNotifCount();
	        MenuItemCompat.setActionView(item, R.layout.feed_update_count);
	        Button notifCount = (Button) MenuItemCompat.getActionView(item);
	        notifCount.setText(mNotifCount);
	        if(mNotifCount.equals("0"))
	        {
	        	item.setVisible(false);
	        }
	        else
	        {
	        	MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
	        	item.setVisible(true);
	        }
	        notifCount.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
	            public void onClick(View arg0) 
	            {
	            	openNotifications();
	            }
	        });
    	}
  	  }
  	};
  	
   @Override
   protected void onPause() {
    super.onPause();
    // Pairs with registerReceiver in onResume; both go through the application context, which must
    // match for the unregister to find the receiver.
    getApplicationContext().unregisterReceiver(mMessageReceiver);
}

/**
 * Calls userFunctions.logoutUserServer in the background; only a 101 reply clears the local
 * session, opens login and finishes this page. No reply, another code or a parse error leaves the
 * user signed in with an error toast.
 */
private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {

    private ProgressDialog progressDialog;

    @Override
    protected void onPreExecute() {
        // Trigered before execution
        progressDialog = ProgressDialog.show(ChannelDetailsPage.this, "",
				getResources().getString(R.string.global_loading_str), true, true,
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        logoutUserAsync.this.cancel(true);
                        progressDialog.cancel();
                    }
                });
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected JSONObject doInBackground(String... args) {
    	JSONObject logoutResult; 
        try {
        	logoutResult = userFunctions.logoutUserServer();

        } catch (Exception e) {
            return null;
        }
        return logoutResult;
    }

	
    @Override
    protected void onPostExecute(JSONObject result) {
    	
    	// Dismissed before the result is inspected, so every path below runs with the dialog
    	// already gone.
    	progressDialog.dismiss();

        if (result == null) {
            Toast.makeText(getBaseContext(),
            		R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
        } else {

			try {
				if(result.getInt(KEY_SUCCESS)==101)
				{
			    	userFunctions.logoutUser(getApplicationContext());
				
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                       
                    // Starting login screen
                    startActivity(i);

        	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                    finish();
				}
				else
				{
					Toast.makeText(getBaseContext(),
		            		R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
					Toast.makeText(getBaseContext(),
		            		R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
			}
			

        }

    }
}
 
/**
 * Removes member args[0] from group args[1]. An exception leaves the result null and shows an
 * error; a 101 reply ends the page with MESSAGE "909" and the group id, and any other code shows a
 * toast and keeps the page open.
 */
private class removeMemberFromGroup extends AsyncTask<String, Void, JSONObject> {

	 private ProgressDialog progressDialog;
	
	 @Override
	 protected void onPreExecute() {
	     // Trigered before execution
    
		 progressDialog = ProgressDialog.show(ChannelDetailsPage.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
		 new DialogInterface.OnCancelListener() {

		     @Override
		     public void onCancel(DialogInterface dialog) {
			  removeMemberFromGroup.this.cancel(true);
			  progressDialog.cancel();
		     }
			 });
    
		 progressDialog.setCanceledOnTouchOutside(false);
		 progressDialog.setCanceledOnTouchOutside(false);

		 progressDialog.setIndeterminate(true);
		 progressDialog.show();
	    
	 }

@Override
protected JSONObject doInBackground(String... args) {
         
	 JSONObject joinResult = null; 
	 
	 try{
		 UserFunctions userFunction = new UserFunctions(getApplicationContext());
		  
		 joinResult = userFunction.removeMemberFromGroup(args[0],args[1]); 
	 }
	 catch (Exception e) {
        	 
            
     }
	 
	 return joinResult;
}

@Override
	protected void onPostExecute(JSONObject result) {
		
		if (result == null) 
			{
	                Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	                progressDialog.dismiss();
	        } 
		else 
		{
			try 
			{
				if(result.getInt(KEY_SUCCESS)==101)
				{
					Toast.makeText(getBaseContext(), R.string.gb_removed_from_group, Toast.LENGTH_SHORT).show();
					
					Intent intent = new Intent();
				    intent.putExtra("MESSAGE","909");
				    intent.putExtra("GroupId",Group.getGroupId());
				    setResult(2, intent);
				    finish();
				}
				else
				{
					Toast.makeText(getBaseContext(), R.string.error_please_try_again_5, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) 
			{
			
			}

			progressDialog.dismiss();
		}
	}
}
    
 	/**
 	 * Fetches a profile by the id in args[0] and opens ProfilePageTest with its JSON as the
 	 * "Profile" string extra; a null result shows a toast and closes the progress dialog.
 	 */
 	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
 		private ProgressDialog progressDialog;

 		@Override
 		protected void onPreExecute() {
 			// Trigered before execution
 			progressDialog = ProgressDialog.show(ChannelDetailsPage.this, "",
    				getResources().getString(R.string.global_loading_str), true,
 					true, new DialogInterface.OnCancelListener() {

 						@Override
 						public void onCancel(DialogInterface dialog) {
 							getUserProfile.this.cancel(true);
 							progressDialog.cancel();
 						}
 					});
 			progressDialog.setCanceledOnTouchOutside(false);

 			progressDialog.setIndeterminate(true);
 			progressDialog.show();
 		}

 		@Override
 		protected JSONObject doInBackground(String... args) {
 			JSONObject profileJSON = null;
 			try {
 				UserFunctions userFunction = new UserFunctions(
 						getApplicationContext());
 				profileJSON = userFunction.getUserProfile(args[0]);

 			} catch (Exception e) {
 				return null;
 			}
 			return profileJSON;
 		}

 		@Override
 		protected void onPostExecute(JSONObject profileJSON) {
 			Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
    		if (profileJSON == null) 
    		{
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, 
                		Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            } else {
				try {
					Gson gson = new Gson();
					i.putExtra(
							"Profile",
							profileJSON.toString());

					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					
 				progressDialog.dismiss();
    			} catch (Exception e) {
                    Toast.makeText(getBaseContext(), R.string.error_please_try_again, 
                    		Toast.LENGTH_SHORT).show();
				}

            }
 		}
 	}
 	
 	/**
 	 * Arguments are the viewer's id and the tapped member's id. The reply's "profileType" picks
 	 * the page: "Random" opens RandomProfilePage and "Friend" opens FriendProfilePageTest, each
 	 * given the nested "profileJSON" string; any other type opens nothing.
 	 */
 	private class getFriendOfFriendProfile extends AsyncTask<String, Void, JSONObject> {
 		private ProgressDialog progressDialog;

 		@Override
 		protected void onPreExecute() {
 			// Trigered before execution
 			progressDialog = ProgressDialog.show(ChannelDetailsPage.this, "",
    				getResources().getString(R.string.global_loading_str), true,
 					true, new DialogInterface.OnCancelListener() {

 						@Override
 						public void onCancel(DialogInterface dialog) {
 							getFriendOfFriendProfile.this.cancel(true);
 							progressDialog.cancel();
 						}
 					});
 			progressDialog.setCanceledOnTouchOutside(false);
 			progressDialog.setCanceledOnTouchOutside(false);

 			progressDialog.setIndeterminate(true);
 			progressDialog.show();
 		}

 		@Override
 		protected JSONObject doInBackground(String... args) {
 			JSONObject profileJSON = null;
 			try {
 				UserFunctions userFunction = new UserFunctions(
 						getApplicationContext());
 				profileJSON = userFunction.getFriendOfFriendProfileJSON(args[0],args[1]);

 			} catch (Exception e) {
 				return null;
 			}
 			return profileJSON;
 		}

 		@Override
 		protected void onPostExecute(JSONObject profileJSON) {
    		if (profileJSON == null) 
    		{
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, 
                		Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            } else {
				try {
            	
					if (profileJSON.getString("profileType").equals("Random")) {
						Intent i = new Intent(getApplicationContext(),
		    					RandomProfilePage.class);
						Gson gson = new Gson();
						
						i.putExtra("Profile", profileJSON.getString("profileJSON"));
					    
					    startActivity(i);
					    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					}
                      
					if (profileJSON.getString("profileType").equals("Friend")) {
					      Intent i = new Intent(getApplicationContext(),
					    		  FriendProfilePageTest.class);
					      Gson gson = new Gson();
					      
						  i.putExtra("Profile", profileJSON.getString("profileJSON"));
						    
						  startActivity(i);
						  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					}
    			} catch (Exception e) {
				}

 				// Runs after either branch and after a swallowed parse error, so the dialog closes
 				// for every non-null reply.
 				progressDialog.dismiss();
            }
 		}
 	}
 	
/**
 * Reads the cached channel list from the local store on the background thread; a read or parse
 * failure gives null and a toast instead of opening ChannelListPage with the "Channels" extra.
 */
private class getUserChannels extends AsyncTask<String, Void, JSONObject> {

		
		@Override
		protected void onPreExecute() {
			// Trigered before execution
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject channelsJSON = null;

			try {
				channelsJSON = new JSONObject(dh.getChannels());

			} catch (Exception e) {
			}
			return channelsJSON;
		}

		@Override
		protected void onPostExecute(JSONObject channelsJSON) {
			Intent i = new Intent(getApplicationContext(), ChannelListPage.class);
	        try
	        {
				Gson gson = new Gson();

				if (channelsJSON == null) 
				{
	                Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				} 
				else 
			    {
					i.putExtra("Channels", channelsJSON.toString());
                
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
				}	
	        }
	        catch(Exception e)
	        {
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, 
                		Toast.LENGTH_SHORT).show();
	        }
		}
	}

 	
/**
 * Same pattern for friends: cached JSON from the local store, opened in FriendsPage as the
 * "Friends" extra, or a toast when it is missing or malformed.
 */
private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject> {

		
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject usersFriendsJSON = null;

			try {
				usersFriendsJSON = new JSONObject(dh.getFriends());

			} catch (Exception e) {
			}
			return usersFriendsJSON;
		}

		@Override
		protected void onPostExecute(JSONObject usersFriendsJSON) {
			try
			{
				Intent i = new Intent(getApplicationContext(),
						FriendsPage.class);
	
				if (usersFriendsJSON == null) 
				{
	                Toast.makeText(getBaseContext(), R.string.error_please_try_again, 
	                		Toast.LENGTH_SHORT).show();
					return;
				} 
				else 
				{
					i.putExtra("Friends", usersFriendsJSON.toString());
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
	
				}
			}
			catch(Exception e)
		     {
	                Toast.makeText(getBaseContext(), R.string.error_please_try_again, 
	                		Toast.LENGTH_SHORT).show();
		     }
		}
	}

 	
	/**
	 * Same pattern for groups: cached JSON from the local store, opened in GroupsListPage as the
	 * "Groups" extra, or a toast when it is missing or malformed.
	 */
	private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject> {
		
		@Override
		protected void onPreExecute() {
			// Trigered before execution
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject groupsJSON = null;

			try {
				groupsJSON = new JSONObject(dh.getGroups());

			} catch (Exception e) {
			}
			return groupsJSON;
		}

		@Override
		protected void onPostExecute(JSONObject groupsJSON) {
			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);
			
	        try
	        {
				Gson gson = new Gson();

				if (groupsJSON == null) 
				{
	                Toast.makeText(getApplicationContext(), R.string.error_please_try_again, 
	                		Toast.LENGTH_SHORT).show();
				} 
				else 
			    {
					i.putExtra("Groups", groupsJSON.toString());
                
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
				}	
	        }
	        catch(Exception e)
	        {
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, 
                		Toast.LENGTH_SHORT).show();
	        }
		}
	}
	
	/**
	 * Builds only the "messageType" extra from args[5] and returns null in every case;
	 * onPostExecute does not check the result and opens NotificationPage with that bundle.
	 */
	private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			// Trigered before execution
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONObject userNotificationsJSON = null;

			try {
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType",args[5]);
			   
			} catch (Exception e) {
			}
			return userNotificationsJSON;
		}

		@Override
		protected void onPostExecute(JSONObject userNotificationsJSON) {
			Intent i = new Intent(getApplicationContext(), NotificationPage.class);
			
			i.putExtras(NewsFeedBundle);
            
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

 	
/**
 * Wraps the cached news feed string under "json" in a bundle of its own, a local that hides the
 * NewsFeedBundle field, and opens NewsFeedPageTest with it; an exception gives null and a toast.
 */
private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
	private ProgressDialog progressDialog;
	
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bundle doInBackground(String... args) {

			new UserFunctions(getApplicationContext());

			Bundle NewsFeedBundle = null;

			try {
					NewsFeedBundle = new Bundle();
					NewsFeedBundle.putString("json",dh.getNewsFeed());
		
					return NewsFeedBundle;
			    
			} catch (Exception e) {
				NewsFeedBundle = null;
			}
			return NewsFeedBundle;
		}

		@Override
		protected void onPostExecute(Bundle newsFeedBundle) {

			if (newsFeedBundle==null) {
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, 
                		Toast.LENGTH_SHORT).show();
                // The null check is needed because onPreExecute creates no dialog for this task.
                if (progressDialog != null) progressDialog.dismiss();
				return;
			} else {

				Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);

				i.putExtras(newsFeedBundle);

				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
	}
    
    /**
     * Reads a group's cached feed by the id in args[0], stores it with args[4] to args[6] as the
     * group id, name and member count in NewsFeedBundle, and opens GroupPage for a result with
     * request code 3. A missing or malformed cache shows error_try_after_some_time instead.
     */
    private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {
		JSONObject groupFeedsJSON;

		@Override
		protected void onPreExecute() {
			// Trigered before execution
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			new UserFunctions(getApplicationContext());

			try {
				groupFeedsJSON = new JSONObject(dh.getGroupFeedsJSON(args[0]));
				
				NewsFeedBundle = new Bundle();
		     	NewsFeedBundle.putString("json",groupFeedsJSON.toString());
		     	NewsFeedBundle.putString("groupId",args[4]);
		     	NewsFeedBundle.putString("groupName",args[5]);
		     	NewsFeedBundle.putString("groupNoOfMembers",args[6]);
			} catch (Exception e) {
				groupFeedsJSON = null;
			}

			return groupFeedsJSON;
		}

		@Override
		protected void onPostExecute(JSONObject feedsJSON) {

			if (feedsJSON != null) {
				Intent i = new Intent(getApplicationContext(),
						GroupPage.class);

				i.putExtras(NewsFeedBundle);
				
				startActivityForResult(i, 3);
        		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.error_try_after_some_time, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
