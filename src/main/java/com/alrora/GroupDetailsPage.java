/*
 * Shows the details screen for one group and lets the user act on it. The caller passes the group
 * as JSON along with the user's friends, and the screen renders a header and one row per member.
 * From there the user can open member profiles, add friends, remove members as the creator, or
 * leave or delete the group. A navigation drawer is filled from locally stored groups, friends and
 * channels, and an action bar menu with a notification badge leads to other screens. Each database
 * or network step runs in an AsyncTask inner class whose onPostExecute either rebuilds the member
 * rows or starts another activity, and group changes go back to the caller through setResult with
 * code 2 and a MESSAGE extra.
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

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import alrora.social.GroupClass;
import alrora.social.ProfileClass;

public class GroupDetailsPage extends ActionBarActivity {

		static final int DATE_DIALOG_ID = 0;
		private static String KEY_SUCCESS = "success";
		private static String KEY_ERROR = "error";
		private static String KEY_ERROR_MSG = "error_msg";
		private static String KEY_UID = "uid";
		private static String KEY_NAME = "name";
		private static String KEY_EMAIL = "email";
		private static String KEY_CREATED_AT = "created_at";
	     private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";
	     
		Bundle NewsFeedBundle;

		/**
		 * Sidebar tables parsed by populateSideBar. Group rows hold the id at column 0, the name
		 * at 1 and the member count at 2. Channel rows add a flag at column 3 that decides whether
		 * the channel is shown.
		 */
		String[][] UserGroupsStringSideBar;
		String[][] UserFriendsStringSideBar;
		String[][] UserChannelsStringSideBar;
		String[][] UserGroupsString;

		/**
		 * Member count read from the Group at load time; addNewMember writes its new total
		 * straight to the screen and does not update this field.
		 */
		int noOfMembers;
		DatabaseHandler dh;
		DatabaseHandler db;
		/**
		 * Stored only when onCreateOptionsMenu runs for a logged-in user; the broadcast receiver
		 * and onResume skip the badge refresh while this is null.
		 */
		Menu menu;
		String email, password;
		ImageLoader mImageLoader;
		LinearLayout ll_friends_sidebar;
		RelativeLayout[] rl_groups_sidebar;
		RelativeLayout[] rl_channels_sidebar;
		RelativeLayout[] rl_friends_sidebar;
		long timeFlag;
		Gson gson;
		ListView lvFriends;
		UserFunctions userFunctions;
		EditText inputEmail;
		EditText inputPassword;
		TextView loginErrorMsg;

		LinearLayout ll_groups_sidebar;
		LinearLayout ll_channels_sidebar;
		LinearLayout sidebar_register;
		
		String GroupName;
		String GroupId;
		LinearLayout centreLayout;
		JSONArray jArray;
		JSONArray jArrayFavBusiness;
		int  counter;
		int dateSetFlag;
		/**
		 * Friends and cb are parallel arrays, rebuilt each time the add-member dialog opens: cb[k]
		 * is the checkbox for Friends[k], and addNewMember walks both with the same index.
		 */
		ProfileClass[] Friends;
		CheckBox[] cb;
		ProfileClass[] MembersDupl;
		/**
		 * Shared loop counters. onCreate's member loop and the dialog loop use i, and addNewMember
		 * uses k. Click handlers get row positions from view tags instead, because these fields
		 * keep changing after the loops end.
		 */
		int i, k;
		JSONObject json, memberAddJSON;
		JSONObject jsonFavBusinesses;
		JSONObject returnJSON;
		LayoutInflater layoutInflater;
		/**
		 * Row views parallel to Group.getMembers(): GroupMembersRL[n] shows member n and carries
		 * the string form of n as its tag, which the click handlers parse back into the member
		 * index.
		 */
		RelativeLayout[] GroupMembersRL;
		/**
		 * Scratch arrays sized for the existing members plus newly ticked friends; addNewMember
		 * fills them and then swaps them into Group and GroupMembersRL.
		 */
		RelativeLayout[] GroupMembersRLDupl;
		RelativeLayout[] FriendsRL;
		JSONObject currentFeedsJSON;
		GroupClass Group;
		RelativeLayout[] UserGroupsRL;
	
		private int mYear;
		private int mMonth;
		private int mDay;
		
		private NavDrawerListAdapter adapter;
		
		
		 String SENDER_ID = "YOUR_GCM_SENDER_ID";

		JSONObject jsonProfile;
		RelativeLayout Update;

		
		
		/**
		 * Registered in onResume on the application context for the action new_notification and
		 * unregistered in onPause, so the badge refreshes only while this screen is in the
		 * foreground.
		 */
		private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// Only broadcasts whose "message" extra is "new_notification" refresh the badge,
				// once the menu is stored.
				if (menu != null && "new_notification".equals(intent.getStringExtra("message"))) {

					MenuItem item = menu.findItem(R.id.action_notifications_new);
					// The count comes back as a string and is shown as it is; only the exact text
					// "0" hides the item.
					String mNotifCount = dh.getNotifCount();
					// Setting the action view again creates a fresh button each time, so the click
					// listener below has to be attached again on every refresh.
					MenuItemCompat.setActionView(item, R.layout.feed_update_count);
					Button notifCount = (Button) MenuItemCompat.getActionView(item);
					notifCount.setText(mNotifCount);

					if (mNotifCount.equals("0")) {
						item.setVisible(false);
					} else {
						// 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps the badge on the bar
						// instead of moving it into the overflow menu.
						MenuItemCompat.setShowAsAction(item, 2);

						item.setVisible(true);
					}
					notifCount.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							openNotifications();
						}
					});				}
			}
		};

		

			

			private String[] navMenuTitles;
			private TypedArray navMenuIcons;

			private DrawerLayout mDrawerLayout;
			private LinearLayout mDrawerList;
			private ActionBarDrawerToggle mDrawerToggle;

			private ArrayList<RelativeLayout> navDrawerItems;

			@Override
		    public void onCreate(Bundle savedInstanceState) {

			  // The session is checked before the layout loads. Users without one are sent to the
			  // login screen, the activities above it are cleared, and this activity is finished.
			  UserFunctions loginFunction = new UserFunctions(getApplicationContext());

		       
			     if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);	
			    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			    		startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			    		finish();
			    	}
				    
			    	super.onCreate(savedInstanceState);
			    	
		        setContentView(R.layout.group_details);
		        
		        
		        
		        
		        // Setting the framework's private permanent-menu-key flag to false makes the
		        // action bar show its overflow button even on devices with a hardware menu key. If
		        // the field does not exist, the exception is swallowed and the default behaviour
		        // stays.
		        try {
		            ViewConfiguration config = ViewConfiguration.get(this);
		            Field menuKeyField = ViewConfiguration.class
		                    .getDeclaredField("sHasPermanentMenuKey");
		            if (menuKeyField != null) {
		                menuKeyField.setAccessible(true);
		                menuKeyField.setBoolean(config, false);
		            }
		        } catch (Exception e) {
		            // ignore if the field is not available
		        }
		        
		        
		        // dh is created early because the member rows, the menu badge and the receiver all
		        // read the stored user id and the notification count through it.
		        dh  = new DatabaseHandler(getApplicationContext());
		        
		        

				
		        timeFlag = 0;
		        
				
				// This formatter is reused further down to print the group's creation date with
				// its year.
				SQLDateTimeFormatter formatter = new SQLDateTimeFormatter();



				
				centreLayout = (LinearLayout)findViewById(R.id.results_display_layout) ;
		        
	            gson = new Gson();
	            try {
		    	Bundle PreviousLevelBundle;

		    	int max_cache_size = 1000000;
		    	
		    	PreviousLevelBundle = getIntent().getExtras();
				

					
						 // Gson maps the "json" extra onto GroupClass. A missing group id shows an
						 // error and finishes. A parse failure lands in the outer catch at the end
						 // of this block, which shows an error and finishes as well.
						 Group = gson.fromJson(PreviousLevelBundle.getString("json"), GroupClass.class);
						 
						 if (Group.getGroupId() == null){
					    		Toast.makeText(getBaseContext(), R.string.error_please_try_4, Toast.LENGTH_SHORT).show();
								 finish();

					    	}
					 
						 // The shared Volley queue is obtained first, then its ImageLoader, which
						 // the sidebar friend adapter uses for thumbnails.
						 CustomVolleyRequestQueue.getInstance(
									getApplicationContext()).getRequestQueue();
							
							
							
							new BitmapLruCache(max_cache_size) ;
							
							mImageLoader = CustomVolleyRequestQueue.getInstance(
									getApplicationContext()).getImageLoader();
					 
				    		// The friends JSON is kept whole here and is only parsed into profiles
				    		// when the add-member dialog opens.
				    		json = new JSONObject((PreviousLevelBundle.getString("jsonFriends")));
				    		

							 GroupName = Group.getGroupName();
							 GroupId = Group.getGroupId();
				
							 noOfMembers = Group.getMembers().length;
					        
							 //check if admin or not
							 if (((String) dh.getUserDetails().get("consumerAlroraId")).equals(Group.getGroupCreatorProfileId())) {
							    	((TextView) findViewById(R.id.tv_exit_group)).setText("Delete and Exit from Group");
								}
							 else {
		
							    	((TextView) findViewById(R.id.tv_exit_group)).setText("Exit from Group");
								}
		    				
							 //listener for Remove or Delete Group 		    				
							 ((TextView) findViewById(R.id.tv_exit_group)).setOnClickListener(new View.OnClickListener() {
		    					
		    					@Override
		    					public void onClick(View arg0) {
		    								
		    								// The creator check is repeated at click time. The
		    								// creator deletes the whole group, while any other
		    								// user removes only their own membership, using their
		    								// stored id and this group's id.
		    								if (((String) dh.getUserDetails().get("consumerAlroraId")).equals(Group.getGroupCreatorProfileId())) {
		    									new deleteGroup().execute();
		    								}
		    								else {
		    									new removeSelfFromGroup().execute((String) dh.getUserDetails().get("consumerAlroraId"), Group.getGroupId());
		    								}
		    								 
		    					}
		    				});
		 
							 
				//Get the layout inflater	
				layoutInflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );

				
				
				
				 gson = new Gson();		         
				 NewsFeedBundle = new Bundle();


		 
		         // Inflated without a parent; populateSideBar fills its three sections and
		         // attaches it to ll_area.
		         ll_sidebar = (LinearLayout)layoutInflater.inflate(R.layout.sidebar_friends_groups_layout, null);      
		         mDrawerTitle = "";
		         mTitle = "";
		  
		  
		  
		         // load slide menu items
		         navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		         
		         // nav drawer icons from resources
		         navMenuIcons = getResources()
		                 .obtainTypedArray(R.array.nav_drawer_icons);
		  
		         // mDrawerList is the drawer's LinearLayout content, and onPrepareOptionsMenu asks
		         // the DrawerLayout whether it is open.
		         mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		         mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);
		  
		         // These three containers hold the sidebar rows. populateSideBar clears and
		         // refills them and nests each one inside its section of ll_sidebar.
		         ll_groups_sidebar = new LinearLayout(this);
		         ll_friends_sidebar = new LinearLayout(this);
		         ll_channels_sidebar = new LinearLayout(this);
		  
		         ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
		  
		  
		         ActionBarPolicy.get(this).showsOverflowMenuButton();

		         ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
		         ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
		  

		        
		        
		         userFunctions = new UserFunctions(getApplicationContext());
		  
		  // enabling action bar app icon and behaving it as toggle button
		         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		         getSupportActionBar().setHomeButtonEnabled(true);
		         
		         

		         
				 getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
				 getSupportActionBar().setDisplayShowTitleEnabled(false);

				 getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
		 
		         
		         // The toggle ties the home icon to the drawer. Both drawer titles start empty and
		         // title display is turned off above, so the title swaps show no text, but the
		         // menu is still rebuilt on each open and close.
		         mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
		                 R.drawable.ic_drawer, //nav menu toggle icon
		                 R.string.empty_string, // nav drawer open - description for accessibility
		                 R.string.empty_string // nav drawer close - description for accessibility
		         ){
		             public void onDrawerClosed(View view) {
		                 getSupportActionBar().setTitle(mTitle);
		                 // calling onPrepareOptionsMenu() to show action bar icons
		                 supportInvalidateOptionsMenu();
		             }
		  
		             public void onDrawerOpened(View drawerView) {
		                 getSupportActionBar().setTitle(mDrawerTitle);
		                 // calling onPrepareOptionsMenu() to hide action bar icons
		                 supportInvalidateOptionsMenu();
		             }
		         };
		         mDrawerLayout.setDrawerListener(mDrawerToggle);
		 

		  
		  
		         if (savedInstanceState == null) {
		             // on first time display view for first nav item
		             displayView(0);
		         }

		 // The sidebar is built from one locally stored JSON string. If that string is not valid
		 // JSON, the catch below leaves the sidebar empty and shows no message.
		 dh = new DatabaseHandler(getApplicationContext());
		 
		 if(userFunctions.isUserLoggedIn(getApplicationContext()) == true){

		 try {
		  populateSideBar(new JSONObject(dh.getGroupsAndFriends()));
		 }
		 
		 catch (Exception e){
		  
		 }
		 }
		 

		 
		 
		 //prepare the screen
		 ((TextView)findViewById(R.id.group_name)).setText(GroupName);
		 ((TextView)findViewById(R.id.group_noofmembers)).setText(noOfMembers+" members");
		 ((TextView)findViewById(R.id.group_created_date)).setText(formatter.getDateStringWithYear(Group.getCreationDate()));
		        
				


				
				
				layoutInflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				new SQLDateTimeFormatter();	
				GroupMembersRL = new RelativeLayout[noOfMembers];
				

	    		
				// One row per member, in the order of Group.getMembers(). The creator's row gets
				// the suffix " (Admin)", found by comparing profile ids.
				for (i=0;i<noOfMembers;i++){
					
					
					GroupMembersRL[i] = (RelativeLayout)layoutInflater.inflate(R.layout.profile_friends, null); 
					 
					 if (Group.getMembers()[i].getProfileId().equals(Group.getGroupCreatorProfileId()) == false) 
					 ((TextView)GroupMembersRL[i].findViewById(R.id.profile_friend_name)).setText(Group.getMembers()[i].getFirstName()+ " "+Group.getMembers()[i].getLastName());
					 else
						 ((TextView)GroupMembersRL[i].findViewById(R.id.profile_friend_name)).setText(Group.getMembers()[i].getFirstName()+ " "+Group.getMembers()[i].getLastName() + " (Admin)");
					//open member profile on click
					GroupMembersRL[i].setTag(Integer.toString(i));
					
					// The handler reads the member index back from the tag at click time. The
					// fetched reply's profileType then decides, in getFriendOfFriendProfile, which
					// profile page opens.
					GroupMembersRL[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					
						
							String indexString = (String)arg0.getTag();
							int index = Integer.parseInt(indexString);						
							
							new getFriendOfFriendProfile().execute((String) dh.getUserDetails().get("consumerAlroraId"), Group.getMembers()[index].getProfileId());
					
						}
					});
					
					
					// Long-press removal is attached only when the viewer created the group and
					// the row is not the viewer's own, so the creator is never offered removing
					// themselves here.
					if ((Group.getGroupCreatorProfileId().equals(dh.getUserDetails().get("consumerAlroraId"))) && (Group.getMembers()[i].getProfileId().equals(dh.getUserDetails().get("consumerAlroraId")) == false)){
						GroupMembersRL[i].setOnLongClickListener(new View.OnLongClickListener() {
				    		
							
				    		@Override
				    		public boolean onLongClick(View v) {
				    				  final Dialog dialog = new Dialog(GroupDetailsPage.this);
				    			      ScrollView sv2 = new ScrollView(GroupDetailsPage.this);
				    			      LinearLayout ll2 = new LinearLayout(GroupDetailsPage.this);
				    			      ll2.setOrientation(LinearLayout.VERTICAL);
				    			      
				    			      Button removeFromGroup = new Button(GroupDetailsPage.this);
				    			      removeFromGroup.setText("Remove from Group");
				    			      ll2.addView(removeFromGroup);
				    			      // The button takes the row's tag, so the click below knows
				    			      // which member index to remove.
				    			      removeFromGroup.setTag(v.getTag());
				    			      
				    			      sv2.addView(ll2);
				    			      
				    		         removeFromGroup.setOnClickListener(new View.OnClickListener() {

				    		             @Override 
				    		            public void onClick(View v) {
				    		         	   
				    		         	   
											
											String indexString = (String)v.getTag();
											int index = Integer.parseInt(indexString);						
											
				    		         	   // The row is taken off the screen at once, before the
				    		         	   // server replies; on success removeMemberFromGroup
				    		         	   // closes the whole page.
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
					
					// The image is fetched on a background thread, so the member's id is read
					// first; the loop moves on before the fetch ends.
					final String memberProfileId = Group.getMembers()[i].getProfileId();
					Utils.loadImageInBackground(GroupDetailsPage.this, (ImageView)GroupMembersRL[i].findViewById(R.id.profile_friend_image), new Callable<Drawable>() {
						 @Override
						 public Drawable call() {
							 UserFunctions userFunction = new UserFunctions(getApplicationContext());
							 return userFunction.getProfileImageJSON(memberProfileId);
					 }
						 
							
						});

					// Rows are added to centreLayout in member order, so layout position n matches
					// GroupMembersRL[n] until a row is removed.
					centreLayout.addView(GroupMembersRL[i]);
					
				}
				
				
				
				((ImageView)findViewById(R.id.group_add_member)).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
			    		
			    		// A new dialog and fresh Friends, FriendsRL and cb arrays are built on
			    		// every tap, so ticks from an earlier dialog are not carried over.
			    		final Dialog dialog = new Dialog(GroupDetailsPage.this);

			    		
			    		RelativeLayout dialogRL = (RelativeLayout)layoutInflater.inflate(R.layout.addnewgroupmembers, null); 
			    		
			        	
						 try {
							   // If the extras carry no "FriendsJSON" array, the user is told to
							   // retry and no dialog opens.
							   jArray = json.getJSONArray("FriendsJSON");
		
					        
											
							} catch (Exception e) {
								Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
								return;
							}

									 // The FriendsRL and cb arrays are sized to every friend, even
									 // though current members are left out of the dialog below.
									 Friends = gson.fromJson(jArray.toString(), ProfileClass[].class);
		
									 int friendsLength = Friends.length;
									 				

										 FriendsRL = new RelativeLayout[friendsLength];
			    						 cb = new CheckBox[friendsLength];
										
									for (i=0;i<friendsLength;i++){
										
										
										FriendsRL[i] = (RelativeLayout)layoutInflater.inflate(R.layout.list_friends_group_add, null); 
										cb[i] = ((CheckBox)FriendsRL[i].findViewById(R.id.checkBox1));
									
						    			((TextView)FriendsRL[i].findViewById(R.id.profile_friend_name)).setText(Friends[i].getFirstName() + " " + Friends[i].getLastName());
									
						    			// addFlag starts at 1 and drops to 0 when the friend's
						    			// profile id matches any current member. With members A
						    			// and B and friends B and C, only C's row is shown. B's
						    			// row and checkbox are still built, but they are never
						    			// attached, so B cannot be ticked.
						    			int addFlag=1;
										for (int n = 0; n < Group.getMembers().length; n++){
											
											if (Group.getMembers()[n].getProfileId().equals(Friends[i].getProfileId())){
												addFlag=0;
												}
										}
			    			
				    			
			    							                                                
										if (addFlag == 1)
											((LinearLayout)dialogRL.findViewById(R.id.comments_ll)).addView(FriendsRL[i]);
				    			
									}
		 				
		 				gson = new Gson();
						new SQLDateTimeFormatter();
		 	 											

                         	                         
		                 ((TextView)dialogRL.findViewById(R.id.add_to_group)).setOnClickListener(new View.OnClickListener() {

		                     @Override
		                     public void onClick(View arg0) {
		                    	 
		                    	 // The dialog closes before the task starts; addNewMember reads
		                    	 // the ticks straight from the cb array, which outlives the
		                    	 // dialog.
		                    	 dialog.dismiss();
		                          
		                    
		                    	 new addNewMember().execute();
		                          
		                          
		                      }
		                 });
		                 dialog.setContentView(dialogRL);
		                 

		                 dialog.show();
		                 dialog.setCancelable(true);
					}
				});
			   
	            } catch (Exception e) {
	            	// Any failure while reading the extras or building the member rows ends here:
	            	// the user sees an error and the page finishes, so no half-built screen stays
	            	// open.
	            	Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	            	finish();
	            	
	            }
							
			}
			
			
		      	@Override
		       public void onBackPressed() {
		      	    	// Back returns result code 2 with MESSAGE set to "505". The remove and
		      	    	// delete tasks return the same code with "101", "909" or "404", so the
		      	    	// caller branches on MESSAGE.
		      	    	Intent intent = new Intent();
		      			intent.putExtra("MESSAGE","505");
		      			
		  				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		                  setResult(2, intent);
		      	        finish();
		      	     
		       }
      
		    @Override
		    public boolean onCreateOptionsMenu(Menu menu) {

			        // Logged-in users get the full menu with the badge, and storing the menu is
			        // what lets onResume and the receiver refresh the badge later. Other users get
			        // the reduced menu, and the stored menu stays null.
			        if(userFunctions.isUserLoggedIn(getApplicationContext()) == true){

			        // Inflate the menu; this adds items to the action bar if it is present.
			        
			        this.menu = menu;
			        getMenuInflater().inflate(R.menu.main, menu);
			        
			        
						 
			        
			        MenuItem item =	 menu.findItem(R.id.action_notifications_new);													
					String mNotifCount = dh.getNotifCount();
								 MenuItemCompat.setActionView(item, R.layout.feed_update_count);
								 Button notifCount =  (Button) MenuItemCompat.getActionView(item);
								notifCount.setText(mNotifCount);
								// Unlike the receiver and onResume, this path only hides the item
								// on "0" and never sets it visible, so any other count relies on
								// the menu resource's default visibility.
								if (mNotifCount.equals("0")){
									item.setVisible(false);
								}
								notifCount.setOnClickListener(new View.OnClickListener() {
						
						        @Override
						        public void onClick(View arg0) {

						            openNotifications();
						        }
						    });

			        }
			        else{
				        
				        getMenuInflater().inflate(R.menu.mainnotloggedin, menu);

				        
				        
			        }
			        
			        return true;
		    }

		    
		public void openHowToUse() {
	    		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
	    	     i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				finish();
    		
    	}

		    
		    
	    	@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				// Handle item selection
	    		
	    		boolean flag = false;
	    		
				// The drawer toggle gets first claim on the home button. Otherwise each known id
				// opens its screen and sets flag, and unknown ids fall through to the framework.
				if (mDrawerToggle.onOptionsItemSelected(item)) 
				{
				      return true;
				    }
				else{
					
					switch (item.getItemId()) {
					case R.id.action_home:
						openHome();
						flag = true;
						break;
					case R.id.action_notifications:
						openNotifications();
						flag = true;
						break;
					case R.id.action_channels:
						openChannels();
						flag = true;
						break;
					case R.id.action_feed:
						openNewsFeed();
						flag = true;
						break;
					case R.id.action_profile:
						openProfile();
						flag = true;
						break;
					case R.id.action_friends:
						openFriends();
						flag = true;
						break;
    		        case R.id.action_groups:
    		        	openGroups();
    		        	flag = true;
    		        	break;
    		        case R.id.action_logout:
    		        	logoutUser();flag = true;
    		        	break;
    		        case R.id.action_login:
    		        	loginUser();flag = true;
    		        	break;
    		        case R.id.action_tellafriend:
    		        	openShareAppPage();
    					flag = true;

    		        	break;
    		        case R.id.action_howtouse:
    		        	openHowToUse();
    					flag = true;

    		        	break;
    		        }
					
					
					if (flag == false)
					return super.onOptionsItemSelected(item);
					return true;
				}
	    		
				
				
	    	}
	    	
		 /* *
	       * Called when invalidateOptionsMenu() is triggered*/
	      @Override
	      public boolean onPrepareOptionsMenu(Menu menu) {
	        mDrawerLayout.isDrawerOpen(mDrawerList);
	        
	        // A new DatabaseHandler is opened on every menu preparation. When the stored company
	        // id is empty, the Channels item is hidden, and this runs again each time the drawer
	        // opens or closes.
	        DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
			
	        if (dhDrawer.getCompanyId().equals("")){
		        menu.findItem(R.id.action_channels).setVisible(false);

	        }
	        
	          return super.onPrepareOptionsMenu(menu);
	      }
	   
	      private void displayView(int position) {
	    	  
	      }
	      
	      private CharSequence mDrawerTitle;
	      private CharSequence mTitle;
	      
	      @Override
	      public void setTitle(CharSequence title) {
	          mTitle = title;
	          getSupportActionBar().setTitle(mTitle);
	      }
	   
	      @Override
	      protected void onPostCreate(Bundle savedInstanceState) {
	          super.onPostCreate(savedInstanceState);
	          // Sync the toggle state after onRestoreInstanceState has occurred.
	          mDrawerToggle.syncState();
	      }
	   
	      @Override
	      public void onConfigurationChanged(Configuration newConfig) {
	          super.onConfigurationChanged(newConfig);
	          mDrawerToggle.onConfigurationChanged(newConfig);
	      }
	      
	      
	      /**
	       * Inflated once in onCreate; every populateSideBar call clears and refills its three
	       * sections.
	       */
	      LinearLayout ll_sidebar;
	      
	    /**
	     * Rebuilds the whole sidebar from one JSON object. Every container is cleared first, so
	     * repeated calls do not stack rows; then groups, channels and friends are rebuilt and the
	     * sidebar is reattached to ll_area. Any exception stops the rebuild partway and is
	     * swallowed, leaving whatever had been built so far.
	     */
	    public void populateSideBar(JSONObject jObject){
	    	
	    	try {
			
		    	ll_groups_sidebar.removeAllViews();
		    	ll_friends_sidebar.removeAllViews();
		    	((LinearLayout) (ll_sidebar.findViewById(R.id.ll_sidebar_groups))).removeAllViews();
		    	((LinearLayout) (ll_sidebar.findViewById(R.id.ll_sidebar_friends))).removeAllViews();
		    	((LinearLayout) (ll_sidebar.findViewById(R.id.ll_sidebar_channels))).removeAllViews();
		    	((LinearLayout) (findViewById(R.id.ll_area))).removeAllViews();


				    
				    // UserGroups and UserFriends are required, and a missing key throws into the
				    // outer catch. UserChannels is optional: if it fails, the table falls back to
				    // an empty 0-by-0 array, so the loops below run zero times.
				    UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
				    UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
				    
				     try{
				     UserChannelsStringSideBar = gson.fromJson(jObject.getString("UserChannels"), String[][].class);

				     }
				     
				     catch (Exception e){
				    	 UserChannelsStringSideBar = (String[][]) Array.newInstance(String.class, 0,0);

				     }
				        
				         rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
				         rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];
				         

				         // With no channels, the channel list, its header row and its divider line
				         // are all hidden.
				         if (UserChannelsStringSideBar.length == 0){

					         
					         
				        	 (ll_sidebar.findViewById(R.id.ll_sidebar_channels)).setVisibility(View.GONE);
				        	 (ll_sidebar.findViewById(R.id.ll_sidebar_channels_rl)).setVisibility(View.GONE);
				        	 (ll_sidebar.findViewById(R.id.ll_sidebar_channels_line)).setVisibility(View.GONE);
				         }				        
						 
						 rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
				         for (int j = 0; j < UserGroupsStringSideBar.length ; j++){
				         	    
				         	    rl_groups_sidebar [j]  = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_groups, null);

				        	    ((TextView) rl_groups_sidebar[j].findViewById(R.id.group_name)).setText(UserGroupsStringSideBar[j][1]);
				        	    ((TextView) rl_groups_sidebar[j].findViewById(R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2] + " members");
				        	    // The group id goes into the tag, but the click looks the row up
				        	    // by the view id, which is set to the index j. For j = 2, a tap
				        	    // reads the whole of UserGroupsStringSideBar[2].
				        	    rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);
				        	    rl_groups_sidebar[j].setId(j);
				        	    rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener() {
				        	  
				        				@Override
				        	  		  public void onClick(View arg0) {
				        					
				        					 
				        					 
				        					 int index = arg0.getId();
				        					 
				        					 // Arguments 0 and 4 both carry the group id.
				        					 // getGroupPageActionBar reads the stored feed with
				        					 // argument 0 and copies arguments 4 to 6 into the
				        					 // bundle; the middle three are not read.
				        					 new getGroupPageActionBar().execute(UserGroupsStringSideBar[index][0],"1", "10", "101", UserGroupsStringSideBar[index][0], UserGroupsStringSideBar[index][1], UserGroupsStringSideBar[index][2]);

				        					
				        	  			}
				        	  			});
				        	  			
				         	    ll_groups_sidebar.addView(rl_groups_sidebar [j] );
				         	    
				         	    
				         		
				         	}
				         
				         
				         
				         // Only rows whose column 3 is "1" are labelled, wired and added to
				         // ll_channels_sidebar. Any other row is inflated but never attached, so
				         // that channel does not appear.
				         for (int j = 0; j < UserChannelsStringSideBar.length; j++){
					         	    
					         	    rl_channels_sidebar [j]  = (RelativeLayout)layoutInflater.inflate(R.layout.sidebar_channels, null);

					        	    // The oval shape behind textView1 is coloured only for shown
					        	    // channels, with padding of 15 pixels at the sides and 5 at
					        	    // top and bottom.
					        	    ShapeDrawable background = new ShapeDrawable();
					        	    background.setShape(new OvalShape());
					        	    background.setPadding(15, 5, 15, 5);
					        	    
					        	    if (UserChannelsStringSideBar[j][3].equals("1")){

					        	    background.getPaint().setColor(Color.parseColor("#81C98B"));
					        	   
					        	    
					        	    ((TextView) rl_channels_sidebar[j].findViewById(R.id.textView1)).setBackgroundDrawable(background);
					
					        	    ((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setText(UserChannelsStringSideBar[j][1]);
					        	    rl_channels_sidebar[j].setTag(Integer.toString(j));

					        	    ((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));

					        	    ((TextView) rl_channels_sidebar[j].findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener() {
					        	  
					        				@Override
					        	  		  public void onClick(View arg0) {
					        					
					        					String indexString = (String)arg0.getTag();
					        					int index = Integer.parseInt(indexString);
					        					 
					        					 // Eight arguments: 0 to 3 go to getChannelFeedsJSON,
					        					 // 4 to 6 repeat the id, name and count for the
					        					 // bundle, and the final "1" is stored as isMember.
					        					 new getChannelPage().execute(UserChannelsStringSideBar[index][0],"1", "10", "101", UserChannelsStringSideBar[index][0], UserChannelsStringSideBar[index][1], UserChannelsStringSideBar[index][2], "1");
					        					
					        	  			}
					        	  			});
					        	  			
					         	    ll_channels_sidebar.addView(rl_channels_sidebar [j] );
					        	}
					         	    
					         		
						} 
				         
				        
        
				         // The list is added to its parent before its layout params are read. A
				         // new ListView has no params until a LinearLayout's addView gives it
				         // default ones, so getLayoutParams below would otherwise return null.
				         lvFriends = new ListView(this);
				         ll_friends_sidebar.addView(lvFriends);
				         SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(this, UserFriendsStringSideBar, mImageLoader);
				     ViewGroup.LayoutParams lp = lvFriends.getLayoutParams();

				     // The cast to int happens before the multiplication. At a density of 2.0,
				     // 40dp is 80 pixels and the height is 80 * 15 = 1200; at 1.5 it is 60 * 15 =
				     // 900.
				     lp.height = (int) TypedValue .applyDimension(
				             TypedValue.COMPLEX_UNIT_DIP, 40,
				             getResources().getDisplayMetrics())*15;

				     //list height fixed to 15 rows of 40dp
				     lvFriends.setLayoutParams(lp);
				         
				         lvFriends.setAdapter(adapter);
				         lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				 
				             @Override
				             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				           
				             	// The adapter row id is used as the index into the friends array,
				             	// with the name at column 0 and the friendship id at column 1.
				             	new getFriendFeedsActionBar().execute((String)view.getTag(), "1", "10", "101",UserFriendsStringSideBar [(int)id][0], UserFriendsStringSideBar[(int)id][1]);

				                
				         	
				             }
				         });
				         
				       //listener of touches  
				  

				         
				         lvFriends.setOnTouchListener(new View.OnTouchListener() {
				                 @Override
				                 public boolean onTouch(View v, MotionEvent event) {
				                	 
				                	// Touching the list while its first visible row is 0 or 1
				                	// turns outer scrolling back on, undoing the lock set when the
				                	// outer view reaches its bottom. Returning false lets the list
				                	// still handle the touch itself.
				                	if (lvFriends.getFirstVisiblePosition() < 2)
				              				 ((ScrollViewExt)findViewById(R.id.scrollView10)).setEnableScrolling(true);

				                   


									 return false;
				                 }
				         });
				         
				       
				         
				         ((LinearLayout) (ll_sidebar.findViewById(R.id.ll_sidebar_groups))).addView ( ll_groups_sidebar);
				 ((LinearLayout) (ll_sidebar.findViewById(R.id.ll_sidebar_friends))).addView (ll_friends_sidebar);
				 ((LinearLayout) (ll_sidebar.findViewById(R.id.ll_sidebar_channels))).addView (ll_channels_sidebar);
				  ((LinearLayout) (findViewById(R.id.ll_area))).addView ( ll_sidebar);
				  
				  

				  ((ScrollViewExt)findViewById(R.id.scrollView10)).setScrollViewListener(new ScrollViewListener(){

				 @Override
				 public void onScrollChanged(ScrollViewExt scrollView,
				  int x, int y, int oldx, int oldy) {



				  
				  // diff is the gap between the last child's bottom and the visible bottom. For a
				  // child ending at 2000 pixels in a 1200-pixel view scrolled to 800, diff is 0,
				  // so outer scrolling stops and the friends list takes over the gestures.
				  View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
				     int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
				       .getScrollY()));


					     if (diff == 0) {
					         // bottom reached: stop outer scrolling
					    	 scrollView.setEnableScrolling(false);


					     }
				  
				 }
				     
				 });

	    	}
	    	catch (Exception e){
	    		
	    	}
	    	
	    }
	    
		    /**
		     * Without a session, local login data is cleared and the login screen opens, but this
		     * path does not finish the activity. With a session, getUserNewsFeeds reads the stored
		     * feed; it does not read the "1", "10" and "101" arguments.
		     */
		    public void openNewsFeed (){

		 	       
		       
		       UserFunctions loginFunction = new UserFunctions(getApplicationContext());
		       
		       
		    	     if(!loginFunction.isUserLoggedIn(getApplicationContext())){
		    	    	 loginFunction.logoutUser(getApplicationContext());
		    	    	 
			    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			    		startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			 			 
			    	}
		    	else{
		    		new getUserNewsFeeds().execute((String)dh.getUserDetails().get("consumerAlroraId"), "1", "10", "101");
		    	}

		    
		    	
		    }

		    /**
		     * Same session check as openNewsFeed, except this path finishes the activity when it
		     * redirects to login; otherwise the stored groups open in GroupsListPage.
		     */
		    public void openGroups (){

		    	
		    	
				UserFunctions loginFunction = new UserFunctions(getApplicationContext());
				
				
		    	     if(!loginFunction.isUserLoggedIn(getApplicationContext())){
		    	    	 loginFunction.logoutUser(getApplicationContext());
		    	    	 
			    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);	
			    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			    		startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						finish();
			 			 
			    	}
		    	else{
		    		new getUserGroupsActionBar().execute((String)dh.getUserDetails().get("consumerAlroraId"));

		    	}
		    

		    }
		    
		    
		    
			public void openProfile(){
			    
				UserFunctions loginFunction = new UserFunctions(getApplicationContext());
				
				
		    	     if(!loginFunction.isUserLoggedIn(getApplicationContext())){
		    	    	 loginFunction.logoutUser(getApplicationContext());
		    	    	 
			    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);	
			    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			    		startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			 			 
			    	}
		    	else{
		    		new getUserProfile().execute((String)dh.getUserDetails().get("consumerAlroraId"));

		    	}
				

			    	

			}
			   public void openFriends (){

			    	
			        
			    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
					
			    	
			    	     if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			    	    	 loginFunction.logoutUser(getApplicationContext());
			    	    	 
				    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);			
				    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
				    		startActivity(i);
							overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				 			 
				    	}
			    	else{
			    		new getUserFriendsActionBar().execute((String)dh.getUserDetails().get("consumerAlroraId"));

			    	}

			    }
			   
																	

				/**
				 * Opens NotificationPage with messageType set to "getFriends"; openNotifications
				 * below differs only in sending "getNotifications". The task reads only argument
				 * 5.
				 */
				public void openNotificationFriends () {
			    		if(userFunctions.isUserLoggedIn(getApplicationContext()) == true){
							 DatabaseHandler dh = new DatabaseHandler(getApplicationContext());

							   new getUserNotificationsActionBar().execute((String)dh.getUserDetails().get("consumerAlroraId"),"1", "10", "101", "101", "getFriends");

			    		}
			    		else{
			    			userFunctions.logoutUser(getApplicationContext());
			       		    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			    		    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    			startActivity(login);
			    			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			    			
			    		}

					
				}
				
				
				public void openNotifications () {
				
		    		if(userFunctions.isUserLoggedIn(getApplicationContext()) == true){
						 DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
						new getUserNotificationsActionBar().execute((String)dh.getUserDetails().get("consumerAlroraId"),"1", "10", "101", "101", "getNotifications");

		    		}
		    		else{
		    			userFunctions.logoutUser(getApplicationContext());
		       		    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
		    		    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		    			startActivity(login);
		    			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		    			
		    		}
					
				}
				
				
				  /**
				   * Acts only when no session exists, so choosing it while logged in does nothing.
				   */
				  public void loginUser (){

			    		if(!userFunctions.isUserLoggedIn(getApplicationContext())) {
			                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			       		    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			                startActivity(i);
							overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			             	finish();
			    		}
										
				}
				  
				  
				   /**
				    * Logout goes to the server first; logoutUserAsync clears local login data only
				    * after the server reports success.
				    */
				   public void logoutUser (){

		    	 	new logoutUserAsync().execute();

				   }
				   
				  
				   public void openShareAppPage(){
						  
						  Intent searchRestaurant = new Intent(getApplicationContext(),ShareAppPage.class);
						  startActivity(searchRestaurant);

						  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

				  }
				   
				   public void openCheckin (){
				    	  
						  Intent searchRestaurant = new Intent(getApplicationContext(),CheckinPage.class);
						  startActivity(searchRestaurant);

						  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						  finish();

						}
						 
				   public void openHome (){
					   
					   Intent searchRestaurant = new Intent(getApplicationContext(),HomePage.class);
			    		searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						  startActivity(searchRestaurant);

						  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						  finish();

				   }
				   
				   
				   /**
				    * Refreshes the badge in case notifications arrived while the screen was away.
				    * Unlike onCreateOptionsMenu, this sets the item visible again for any count
				    * other than "0".
				    */
				   @Override
				    public void onResume() {
					    super.onResume();
					    
						  
					    if (menu != null){
					    	
					    	
							MenuItem item =	 menu.findItem(R.id.action_notifications_new);													
						String mNotifCount = dh.getNotifCount();
									 MenuItemCompat.setActionView(item, R.layout.feed_update_count);
									 Button notifCount =  (Button) MenuItemCompat.getActionView(item);
									notifCount.setText(mNotifCount);
									if (mNotifCount.equals("0")){
										item.setVisible(false);
									}
									else item.setVisible(true);
									notifCount.setOnClickListener(new View.OnClickListener() {
							
							        @Override
							        public void onClick(View arg0) {

							            openNotifications();
							        }
							    });
					    }
					  
					   
			 	      // The receiver is registered on the application context, so onPause must
			 	      // unregister it from that same context. The framework pairs each onResume
			 	      // with one onPause.
			 	      getApplicationContext().registerReceiver(mMessageReceiver,new IntentFilter("new_notification"));

				   }

				    @Override
				    protected void onPause() {
				        super.onPause();
				        getApplicationContext().unregisterReceiver(mMessageReceiver);

				    }
				   
				   public void openMusic () {
					  
						  Intent searchRestaurant = new Intent(getApplicationContext(),MusicPage.class);
						  startActivity(searchRestaurant);

						  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

					  
				   }
				   
				   
				   public void openBooks () {
					  
						  Intent searchRestaurant = new Intent(getApplicationContext(),BooksPage.class);
						  startActivity(searchRestaurant);

						  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

					  
				   }
				   
				   public void openTV () {
					   
						  Intent searchRestaurant = new Intent(getApplicationContext(),TVPage.class);
						  startActivity(searchRestaurant);

						  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

					   
				   }
				   
				   public void openMovies () {
					  
						  Intent searchRestaurant = new Intent(getApplicationContext(),MoviePage.class);
						  startActivity(searchRestaurant);

						  overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

					  
				   }
				   
				   
					/**
					 * EasyTracker's activityStart and activityStop are paired in onStart and
					 * onStop, so the analytics session follows this screen's visibility.
					 */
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
			   public void openChannels (){

			    	
			    	
			        
			    	UserFunctions loginFunction = new UserFunctions(getApplicationContext());
					
			    	
			    	     if(!loginFunction.isUserLoggedIn(getApplicationContext())){
			    	    	 loginFunction.logoutUser(getApplicationContext());
			    	    	 
				    		Intent i = new Intent(getApplicationContext(), LoginActivity.class);	
				    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
				    		startActivity(i);
							overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
							finish();
				 			 
				    	}
			    	else{
			    		new getUserChannels().execute((String)dh.getUserDetails().get("consumerAlroraId"));

			    	}

			    }
		

		    
		    
		    
	/**
	 * Fetches one sidebar friend image off the main thread. The row index travels as a string in
	 * args[0], selects the id at column 2 of the friend table, and comes back in ivId so
	 * onPostExecute can find the same row. Any exception, such as a bad index, yields null and
	 * leaves the image unchanged.
	 */
	private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
			
			
			
		@Override
		protected void onPreExecute() {

			
		}
		
		@Override
		protected BusinessImageAsyncClass doInBackground(String... args) {				
		
			BusinessImageAsyncClass biac;
			int index;
			
			try {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			index = Integer.parseInt(args[0]);
			biac = new BusinessImageAsyncClass();
			
			biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);	
			biac.ivId = args[0];
			return biac;
			}
			catch (Exception e){
				return null;
			}
				
		}
		
		protected void onPostExecute(BusinessImageAsyncClass j) {

			
			if (j != null){

			int index = Integer.parseInt(j.ivId);
			((ImageView)(rl_friends_sidebar [index].findViewById(R.id.imageView1))).setImageDrawable(j.drawable);
			}
			
			
		

			
		}
		

		
	}
	
	
					
  /**
   * Fetches the signed-in user's profile over the network behind a spinner, then opens
   * ProfilePageTest with the JSON as the "Profile" extra; a null reply shows an error instead.
   */
  private class getUserProfile extends AsyncTask<String, Void, JSONObject> {
			
			private ProgressDialog progressDialog;
			
			
			
			@Override
			protected void onPreExecute() {
		        
			    // Touching outside is disabled below, so pressing back is how the user aborts; it
			    // cancels both this task and its dialog.
			    progressDialog = ProgressDialog.show(GroupDetailsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						 getUserProfile.this.cancel(true);
						getUserProfile.this.progressDialog.cancel();
						
					}
				});
				progressDialog.setCanceledOnTouchOutside(false);

				progressDialog.setIndeterminate(true);

				progressDialog.show();
			    
			}
			
			@Override
			protected JSONObject doInBackground(String... args) {				
				JSONObject jsonProfileTemp;
				try {
				UserFunctions userFunction = new UserFunctions(getApplicationContext());
				jsonProfileTemp = userFunction.getUserProfile(args[0]);
				return jsonProfileTemp;
				}
				catch (Exception e){
					return null;
				}
				
			}
			
			protected void onPostExecute(JSONObject j) {

				
				Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);

				
				if (j == null){
					Toast.makeText(getBaseContext(), R.string.error_please_try_again , Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
				else{
					
	    				try {
	    					new Gson();


	    						    
	    						    i.putExtra("Profile", j.toString());
	    						    startActivity(i);
		    						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);



									progressDialog.dismiss();

	    				}
	    				catch (Exception e){
	    					Toast.makeText(getBaseContext(), R.string.error_please_try_again , Toast.LENGTH_SHORT).show();

	    				}
				}
			
			}
			

			


			
		}
	
  
/**
 * Asks the server to end the session. Only a success value of 101 clears the local login and
 * returns to the login screen with the stack cleared. A null reply, any other value or a missing
 * key shows a retry message and leaves the user signed in.
 */
private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
	
	private ProgressDialog progressDialog;
	
	
	
	@Override
	protected void onPreExecute() {
        
		    progressDialog = ProgressDialog.show(GroupDetailsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				logoutUserAsync.this.cancel(true);
				logoutUserAsync.this.progressDialog.cancel();
				
			}
		});
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.setIndeterminate(true);

		progressDialog.show();
	    
	}
	
	@Override
	protected JSONObject doInBackground(String... args) {	
		JSONObject fbLoginTemp;
		
		try {
		fbLoginTemp = userFunctions.logoutUserServer();
		return fbLoginTemp;
		}
		catch (Exception e){
			return null;
		}

		
	}
	
	protected void onPostExecute(JSONObject j) {

		progressDialog.dismiss();

		
		if (j == null){
			Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
		
		} else{
    				try {
    					
    					if ( j.getInt("success") == 101){
    						
    					userFunctions.logoutUser(getApplicationContext());
						Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
						finish();
    						
    					}
    					else{
    						
    				    		Toast.makeText(getBaseContext(), R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();

    				    	
    					}
    					    
    						    


    				}
    				catch (Exception e){
    					Toast.makeText(getBaseContext(), R.string.global_error_try_after_time , Toast.LENGTH_SHORT).show();

    				}
		}
	
	}
		
}



/**
 * Loads a channel feed from the network and packs it into the shared NewsFeedBundle for
 * ChannelPage, which is started for a result with request code 3. The bundle is built in
 * doInBackground and attached in onPostExecute, which runs after it.
 */
private class getChannelPage extends AsyncTask<String, Void, JSONObject> {
	


		@Override
		protected void onPreExecute() {
		    
			
		}
		
		@Override
		protected JSONObject doInBackground(String... args) {				
			JSONObject fbLoginTemp;
			
			try {
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			fbLoginTemp = userFunction.getChannelFeedsJSON(args[0],args[1], args[2],args[3]);
			
			
			NewsFeedBundle = new Bundle();
			
			
			// If getChannelFeedsJSON returns null, calling toString here throws, and the catch
			// returns null so the retry toast shows.
			NewsFeedBundle.putString("json", fbLoginTemp.toString());

			NewsFeedBundle.putString("groupId", args[4]);
			NewsFeedBundle.putString("groupName", args[5]);
			NewsFeedBundle.putString("groupNoOfMembers", args[6]);
			NewsFeedBundle.putString("isMember", args[7]);

			return fbLoginTemp;
			}
			catch (Exception e){

				return null;
			}

			
		}
		
		protected void onPostExecute(JSONObject j) {

			

			
			if (j == null){

				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				
			} else{
				
			
				Intent i = new Intent(getApplicationContext(), ChannelPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			
			}
		
		}

			
	}
	
/**
 * Reads a friend's feed from the local database, not the network, adds the friendship id to it,
 * and opens FriendFeeds. args[0] is the tapped row's tag and serves as both the lookup key and
 * friendId; args[4] and args[5] carry the name and the friendship id.
 */
private class getFriendFeedsActionBar extends AsyncTask<String, Void, JSONObject> {
	

		@Override
		protected void onPreExecute() {
			
			
			
		}
		
		@Override
		protected JSONObject doInBackground(String... args) {				
			JSONObject fbLoginTemp;
			
			new UserFunctions(getApplicationContext());

			
			try {
			fbLoginTemp =   new JSONObject(dh.getFriendFeeds(args[0]));
	

			fbLoginTemp.put("FriendshipId", args[5]);
			
			NewsFeedBundle = new Bundle();
			
			
			NewsFeedBundle.putString("json", fbLoginTemp.toString());
			NewsFeedBundle.putString("friendId", args[0]);

			NewsFeedBundle.putString("friendName", args[4]);
			
			return fbLoginTemp;
			}
			catch (Exception e){

				return null;
			}
				
		}
		
		protected void onPostExecute(JSONObject j) {

			
			if (j == null){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again , Toast.LENGTH_SHORT).show();
			}
			else{
				
				Intent i = new Intent(getApplicationContext(), FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			}
			

			
		}
		

		
	}

/**
 * This task and the two list tasks after it each read one JSON string from the local database on a
 * background thread and pass it whole to a list page as a single extra. A string that fails to
 * parse gives null and the retry toast.
 */
private class getUserChannels extends AsyncTask<String, Void, JSONObject> {
	@Override
	protected void onPreExecute() {


		
	}
	
	@Override
	protected JSONObject doInBackground(String... args) {				
		
		
		
		try {

			
			 return new JSONObject(dh.getChannels());
		

			}
			catch (Exception e){

		}
		return null;
		
	}
	
	protected void onPostExecute(JSONObject j) {


		

			
			
			Intent i = new Intent(getApplicationContext(), ChannelListPage.class);

			try {
				new Gson();

				
				if (j == null){
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else{
				
				 i.putExtra("Channels", j.toString());
				    startActivity(i);
				    
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

			}

		
	}
	

	
}



private class getUserFriendsActionBar extends AsyncTask<String, Void, JSONObject> {
	


		@Override
		protected void onPreExecute() {
		    
			
		}
		
		@Override
		protected JSONObject doInBackground(String... args) {				
			
			try {
				return new JSONObject(dh.getFriends());
			
			}
			catch (Exception e){

			}
			return null;
				
		}
		
		protected void onPostExecute(JSONObject j) {

			
			try {
	    		Intent i = new Intent(getApplicationContext(), FriendsPage.class);
	
	
					
					if (j == null){
						Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
					}
					else{
					
					 i.putExtra("Friends", j.toString());
					    startActivity(i);

						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

					}
			
			}
			catch (Exception e){
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
	
			}

			
		}
		

		
	}




private class getUserGroupsActionBar extends AsyncTask<String, Void, JSONObject> {

	
	
	@Override
	protected void onPreExecute() {


		
	}
	
	@Override
	protected JSONObject doInBackground(String... args) {				
		
		
		
		try {

			
			 return new JSONObject(dh.getGroups());
		

			}
			catch (Exception e){

		}
		return null;
		
	}
	
	protected void onPostExecute(JSONObject j) {


		

			
			
			Intent i = new Intent(getApplicationContext(), GroupsListPage.class);

			try {
				new Gson();

				
				if (j == null){
					Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
				else{
				
				 i.putExtra("Groups", j.toString());
				    startActivity(i);
				    
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

			}

		
	}
	

	
}


/**
 * The stored feed string is passed on as the "json" extra without being parsed. progressDialog is
 * never assigned in this task, hence the null check before dismissing it.
 */
private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {

	private ProgressDialog progressDialog;

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Bundle doInBackground(String... args) {
		Bundle newsFeedBundleTemp;

		new UserFunctions(getApplicationContext());

		try {
			newsFeedBundleTemp = new Bundle();
			newsFeedBundleTemp.putString("json", dh.getNewsFeed());
			return newsFeedBundleTemp;
		}
		catch (Exception e){
			return null;
		}

	}

	protected void onPostExecute(Bundle bundle) {

		if (bundle == null){
			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			if (progressDialog != null) progressDialog.dismiss();
		}
		else{

			Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);
			i.putExtras(bundle);
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

		}

	}

}


/**
 * The only background work is building the bundle. doInBackground returns null and onPostExecute
 * ignores its argument, so NotificationPage always opens, carrying messageType from args[5].
 */
private class getUserNotificationsActionBar extends AsyncTask<String, Void, JSONObject> {

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected JSONObject doInBackground(String... args) {

		try {
			NewsFeedBundle = new Bundle();
			NewsFeedBundle.putString("messageType", args[5]);
		}
		catch (Exception e){

		}
		return null;

	}

	protected void onPostExecute(JSONObject j) {

		Intent i = new Intent(getApplicationContext(), NotificationPage.class);
		i.putExtras(NewsFeedBundle);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

	}

}


/**
 * Loads another group's feed from local storage and opens GroupPage for a result with request code
 * 3; the bundle carries the feed plus the id, name and member count from args 4 to 6.
 */
private class getGroupPageActionBar extends AsyncTask<String, Void, JSONObject> {
	

		@Override
		protected void onPreExecute() {
			
			
			
		}
		
		@Override
		protected JSONObject doInBackground(String... args) {				
			JSONObject fbLoginTemp;
			
			new UserFunctions(getApplicationContext());

			
			try {
				
			// args[0] is the group id used as the key into the stored group feeds.
			fbLoginTemp =   new JSONObject(dh.getGroupFeedsJSON(args[0]));
			

			
			
			NewsFeedBundle = new Bundle();
			
			
			NewsFeedBundle.putString("json", fbLoginTemp.toString());

			NewsFeedBundle.putString("groupId", args[4]);
			NewsFeedBundle.putString("groupName", args[5]);
			NewsFeedBundle.putString("groupNoOfMembers", args[6]);
			
			return fbLoginTemp;
			}
			catch (Exception e){

				return null;
			}
				
		}
		
		protected void onPostExecute(JSONObject j) {

			
			if (j == null){
				Toast.makeText(getApplicationContext(), R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();

			} else{
				
			
				Intent i = new Intent(getApplicationContext(), GroupPage.class);
				i.putExtras(NewsFeedBundle);
				startActivityForResult(i, 3);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			
			}
		
		}
		

		
	}
/**
 * Removes the viewer from the group, with args[0] as the viewer's profile id and args[1] as the
 * group id. On success (101) it returns MESSAGE "101" and the group id with code 2 and finishes;
 * any other value keeps the page open with a retry message.
 */
private class removeSelfFromGroup extends AsyncTask<String, Void, JSONObject> {
	
	private ProgressDialog progressDialog;

	@Override
	protected void onPreExecute() {
		
		
		progressDialog = ProgressDialog.show(GroupDetailsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				 removeSelfFromGroup.this.cancel(true);
				removeSelfFromGroup.this.progressDialog.cancel();
				
			}
		});
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.setIndeterminate(true);

		progressDialog.show();
		
	}
	
	@Override
	protected JSONObject doInBackground(String... args) {				
		JSONObject memberRemoveJSON;
		try {
			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			
			memberRemoveJSON = userFunction.removeMemberFromGroup(args[0], args[1]);
			
			return memberRemoveJSON;
		}
		catch (Exception e){
			
		}
		
		return null;
	}
	
	protected void onPostExecute(JSONObject j) {

		
		if (j == null){

			Toast.makeText(getBaseContext(), R.string.error_please_try_again , Toast.LENGTH_SHORT).show();

			progressDialog.dismiss();
		}
		else {
			try {
				// getInt throws when success is missing or not a number; the empty catch then
				// skips both branches and only the dismiss below runs.
				if ( j.getInt("success") == 101){
					Toast.makeText(getBaseContext(), R.string.gb_removed_from_group, Toast.LENGTH_SHORT).show();
					
					Intent intent = new Intent();
	    			intent.putExtra("MESSAGE","101");
	    			intent.putExtra("GroupId",Group.getGroupId());

	                setResult(2, intent);
					finish();
				

							        	}
				
				else {

					Toast.makeText(getBaseContext(), R.string.error_please_try_again_5, Toast.LENGTH_SHORT).show();	

				}

			}
			catch (Exception e){
			}
			progressDialog.dismiss();
		}

		
	}
	
}

/**
 * Sends one add request per ticked friend and keeps only the reply to the last one in
 * memberAddJSON. The loop stops at the first exception and returns null, and requests already sent
 * before it are not undone here.
 */
private class addNewMember extends AsyncTask<String, Void, JSONObject> {

	
	private ProgressDialog progressDialog;

	@Override
	protected void onPreExecute() {
		
		
		progressDialog = ProgressDialog.show(GroupDetailsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				addNewMember.this.cancel(true);
				addNewMember.this.progressDialog.cancel();
				
			}
		});
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.setIndeterminate(true);

		progressDialog.show();
		
	}
	
	@Override
	protected JSONObject doInBackground(String... args) {				
		
		try {

		
			// k is the shared field counter. Because cb[k] and Friends[k] are parallel, a tick at
			// position 3 adds Friends[3].
			for (k=0;k<Friends.length;k++){

								
				if (cb[k].isChecked() == true){
					
					UserFunctions userFunction = new UserFunctions(getApplicationContext());

	         	memberAddJSON = userFunction.addMemberToGroup(Friends[k].getProfileId(), Group.getGroupId());
	
				}
	
			}
		} catch (Exception e) {
			return null;
		}

		// With no box ticked, no request is made and this returns whatever memberAddJSON already
		// held, which is null on the first run.
		return memberAddJSON;
		
	}
	
	protected void onPostExecute(JSONObject j) {

		
		
		if (j == null){
			Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();

		}
		else{
			try{
									 
						// Success is read from the field memberAddJSON, the same object as j here,
						// so it reflects only the last add request.
						if ( memberAddJSON.getInt("success") == 101){
							
							
						     int i;
						     // The ticks are counted again on the main thread, and the new total
						     // is existing members plus ticks: 4 members and 2 ticks show "6
						     // members".
						     int selectCounter = 0;
						     for (k=0;k<Friends.length;k++){

									
						 		if (cb[k].isChecked() == true){
						 			
						 			
						 			selectCounter++;
						 		}
						 		

						 		}
						         ((TextView)findViewById(R.id.group_noofmembers)).setText((Group.getMembers().length + selectCounter)+ " members");


						        
						        
						         // Both arrays are sized for old plus new members. Existing
						         // entries are copied first, so current members keep their indices
						         // and tags.
						         GroupMembersRLDupl = new RelativeLayout[Group.getMembers().length + selectCounter];
						         MembersDupl = new ProfileClass[Group.getMembers().length + selectCounter];
						

						         
			    		for (i=0; i<Group.getMembers().length; i++){ 			

						
		    			//copy existing members into the enlarged arrays
			    			
					        GroupMembersRLDupl[i] = GroupMembersRL[i];
							MembersDupl[i] = Group.getMembers()[i];

						}
		    			// counter starts at -1 so the first ticked friend lands at index old
		    			// length. With 4 members and ticks on friends 1 and 5, those friends fill
		    			// slots 4 and 5 and are tagged "4" and "5".
		    			counter = -1;
						for (k=0;k<Friends.length;k++){

							
				    		if (cb[k].isChecked() == true){
				    			counter++;

								MembersDupl[Group.getMembers().length + counter] = Friends[k];
								
								
								GroupMembersRLDupl[Group.getMembers().length + counter] = (RelativeLayout)layoutInflater.inflate(R.layout.profile_friends, null);
								
				    			((TextView)GroupMembersRLDupl[Group.getMembers().length + counter].findViewById(R.id.profile_friend_name)).setText(Friends[k].getFirstName() + " " + Friends[k].getLastName());
							    // The tag is the row's final index in the enlarged array, which
							    // matches the member index once setMembers runs below.
							    GroupMembersRLDupl[Group.getMembers().length + counter].setTag(Integer.toString(Group.getMembers().length + counter));

								GroupMembersRLDupl[Group.getMembers().length + counter].setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
									
										
											
										String indexString = (String)arg0.getTag();
										int index = Integer.parseInt(indexString);						
										
											// Group.getMembers() is read at click time, after
											// setMembers has swapped in MembersDupl, so index 4
											// resolves to the newly added friend.
											new getFriendOfFriendProfile().execute((String) dh.getUserDetails().get("consumerAlroraId"), Group.getMembers()[index].getProfileId());
									
								}
							});
								
								
								
								 // The image is fetched on a background thread, so the friend's id
								 // is read first; k moves on before the fetch ends.
								 final String friendProfileId = Friends[k].getProfileId();
								 Utils.loadImageInBackground(GroupDetailsPage.this, (ImageView)GroupMembersRLDupl[Group.getMembers().length + counter].findViewById(R.id.profile_friend_image), new Callable<Drawable>() {
									 @Override
									 public Drawable call() {
										 UserFunctions userFunction = new UserFunctions(getApplicationContext());
										 return userFunction.getProfileImageJSON(friendProfileId);
								 }
									 
										
									});
								 // Every newly added row gets the removal long-press; the creator
								 // and self checks used for the initial rows are not applied here.
								 GroupMembersRLDupl[Group.getMembers().length + counter].setOnLongClickListener(new View.OnLongClickListener() {
							    		
							    		@Override
							    		public boolean onLongClick(View v) {
							    				  final Dialog dialog = new Dialog(GroupDetailsPage.this);
							    			      ScrollView sv2 = new ScrollView(GroupDetailsPage.this);
							    			      LinearLayout ll2 = new LinearLayout(GroupDetailsPage.this);
							    			      ll2.setOrientation(LinearLayout.VERTICAL);
							    			      
							    			      Button removeFromGroup = new Button(GroupDetailsPage.this);
							    			      removeFromGroup.setText("Remove from Group");
							    			      ll2.addView(removeFromGroup);
							    			      removeFromGroup.setTag(v.getTag());
							    			      
							    			      sv2.addView(ll2);
							    			      
							    		         removeFromGroup.setOnClickListener(new View.OnClickListener() {

							    		             @Override 
							    		            public void onClick(View v) {
							    		         	   
							    		         	   
														
														String indexString = (String)v.getTag();
														int index = Integer.parseInt(indexString);						
														
							    		         	   // GroupMembersRL is also read at click time, when it
							    		         	   // already holds the enlarged array, so the tag
							    		         	   // selects this same row.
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
						// After the swap, the layout is cleared and rebuilt from the enlarged row
						// array, so the screen order matches the new member order.
						Group.setMembers(MembersDupl);
				        GroupMembersRL = GroupMembersRLDupl;
				        centreLayout.removeAllViews();
				        for (int k = 0 ; k < Group.getMembers().length; k++){
							centreLayout.addView(GroupMembersRL[k]);
				        }
						
						}
					
					}
			
			catch (Exception e){
				
			}
			progressDialog.dismiss();
			
		}
		
	}
	
}


/**
 * Deletes the whole group using the GroupId field, not task arguments. Success returns MESSAGE
 * "101" with the group id. Any other success value also finishes the page, but with MESSAGE "404"
 * and no group id. Both cases use result code 2.
 */
private class deleteGroup extends AsyncTask<String, Void, JSONObject> {

	
	private ProgressDialog progressDialog;

	@Override
	protected void onPreExecute() {
		
		
		progressDialog = ProgressDialog.show(GroupDetailsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				 deleteGroup.this.cancel(true);
				deleteGroup.this.progressDialog.cancel();
				
			}
		});
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.setIndeterminate(true);

		progressDialog.show();
		
	}
	
	@Override
	protected JSONObject doInBackground(String... args) {				
		JSONObject groupDeleteJSON;
		try {
			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			
			groupDeleteJSON = userFunction.deleteGroup(GroupId);
			
			return groupDeleteJSON;
		}
		catch (Exception e){
			
		}
		
		return null;
	}
	
	protected void onPostExecute(JSONObject j) {

		
		if (j == null){

			Toast.makeText(getBaseContext(), R.string.error_please_try_again , Toast.LENGTH_SHORT).show();

			progressDialog.dismiss();
		}
		else {
			try {
				if ( j.getInt("success") == 101){
					Toast.makeText(getBaseContext(), R.string.gb_group_deleted, Toast.LENGTH_SHORT).show();
					
					Intent intent = new Intent();
	    			intent.putExtra("MESSAGE","101");
	    			intent.putExtra("GroupId",Group.getGroupId());

	                setResult(2, intent);
					finish();
				

							 
				}
				else {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again , Toast.LENGTH_SHORT).show();

					
					Intent intent = new Intent();
	    			intent.putExtra("MESSAGE","404");
	                setResult(2, intent);
	        	     
					finish();
				}

			}
			catch (Exception e){
				
			}
			progressDialog.dismiss();
		}

		
	}
	
}


/**
 * The reply's profileType chooses the page: "Random" opens RandomProfilePage and "Friend" opens
 * FriendProfilePageTest, each with the nested profileJSON string as the "Profile" extra. Any other
 * type opens nothing, and only the spinner closes.
 */
private class getFriendOfFriendProfile extends AsyncTask<String, Void, JSONObject> {
	
	private ProgressDialog progressDialog;
	
	
	
	@Override
	protected void onPreExecute() {
        
		    progressDialog = ProgressDialog.show(GroupDetailsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				 getFriendOfFriendProfile.this.cancel(true);
				getFriendOfFriendProfile.this.progressDialog.cancel();
				
			}
		});
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.setIndeterminate(true);

		progressDialog.show();
	    
	}
	
	@Override
	protected JSONObject doInBackground(String... args) {				
		JSONObject jsonFriendProfileJSON;
		try {
		UserFunctions userFunction = new UserFunctions(getApplicationContext());
		jsonFriendProfileJSON = userFunction.getFriendOfFriendProfileJSON(args[0],args[1]);
		return jsonFriendProfileJSON;
		}
		catch (Exception e){
			return null;
		}
		
	}
	
	protected void onPostExecute(JSONObject j) {

		
		if (j == null){
			Toast.makeText(getBaseContext(), R.string.error_please_try_again , Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}
		else {
			try {
				if (j.getString("profileType").equals("Random")){
					
					Intent i = new Intent(getApplicationContext(), RandomProfilePage.class);
					new Gson();
					i.putExtra("Profile", j.getString("profileJSON"));
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			    }
				
				if (j.getString("profileType").equals("Friend")){
					Intent i = new Intent(getApplicationContext(), FriendProfilePageTest.class);
					new Gson();
					i.putExtra("Profile", j.getString("profileJSON"));
					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

			    } 
			}
			catch (Exception e){
				
			}
			progressDialog.dismiss();
		}

		
	}
	
}
/**
 * Removes another member for the creator, with args[0] as the member's profile id and args[1] as
 * the group id. Success returns MESSAGE "909" with the group id and closes the page instead of
 * updating the member list in place.
 */
private class removeMemberFromGroup extends AsyncTask<String, Void, JSONObject> {
	
	private ProgressDialog progressDialog;

	@Override
	protected void onPreExecute() {
		
		
		progressDialog = ProgressDialog.show(GroupDetailsPage.this, "", getResources().getString(R.string.global_loading_str), true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				 removeMemberFromGroup.this.cancel(true);
				removeMemberFromGroup.this.progressDialog.cancel();
				
			}
		});
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.setIndeterminate(true);

		progressDialog.show();
		
	}
	
	@Override
	protected JSONObject doInBackground(String... args) {				
		JSONObject memberRemoveJSON;
		try {
			
			UserFunctions userFunction = new UserFunctions(getApplicationContext());
			
			memberRemoveJSON = userFunction.removeMemberFromGroup(args[0], args[1]);
			
			return memberRemoveJSON;
		}
		catch (Exception e){
			
		}
		
		return null;
	}
	
	protected void onPostExecute(JSONObject j) {

		
		if (j == null){

			Toast.makeText(getBaseContext(), R.string.error_please_try_again , Toast.LENGTH_SHORT).show();

			progressDialog.dismiss();
		}
		else {
			try {
				if ( j.getInt("success") == 101){
					Toast.makeText(getBaseContext(), R.string.gb_removed_from_group, Toast.LENGTH_SHORT).show();
					
					Intent intent = new Intent();
	    			intent.putExtra("MESSAGE","909");
	    			intent.putExtra("GroupId",Group.getGroupId());

	                setResult(2, intent);
					finish();
				

							        	}
				
				else {

					Toast.makeText(getBaseContext(), R.string.error_please_try_again_5, Toast.LENGTH_SHORT).show();	

				}

			}
			catch (Exception e){
			}
			progressDialog.dismiss();
		}

		
	}
	
}


}
