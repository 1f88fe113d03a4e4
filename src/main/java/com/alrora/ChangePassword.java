/*
 * Runs the screen where a signed-in user changes their password, and also builds the app's
 * navigation drawer and action-bar menu. The save button reads the old, new and repeated password
 * fields and passes them to the changePassword task, which sends them through UserFunctions. On
 * status 202 that task stores the returned token through DatabaseHandler and closes the screen.
 * onCreate fills the drawer sidebar from cached groups, friends and channels JSON, and the
 * notification badge is refreshed by onCreateOptionsMenu, onResume and a broadcast receiver. Menu
 * and sidebar taps start small AsyncTasks that load cached or server data in the background, write
 * extras into the shared NewsFeedBundle field, and open the next activity in onPostExecute.
 */
package com.alrora;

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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.alrora.adapters.SidebarFriendListAdapter;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;
import com.alrora.library.urlimageviewhelper.BitmapLruCache;
import com.alrora.library.urlimageviewhelper.CustomVolleyRequestQueue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChangePassword extends ActionBarActivity {
    /**
     * dh is the handle used for the cached notification count, user details, feeds, groups,
     * friends and channels. It is first assigned in onCreate, so every method that reads it
     * depends on onCreate having run.
     */
    DatabaseHandler db, dh;

    /**
     * Keys for the JSON responses. KEY_SUCCESS holds a numeric status code whose meaning depends
     * on the endpoint: 202 means success for a password change, while 101 means success for a
     * logout.
     */
    private static String KEY_SUCCESS = "success";
    private static String KEY_ERROR = "error";
    private static String KEY_ERROR_MSG = "error_msg";
    private static String KEY_UID = "uid";
    private static String KEY_NAME = "name";
    private static String KEY_EMAIL = "email";
    private static String KEY_CREATED_AT = "created_at";
    /**
     * Key into the map returned by dh.getUserDetails(). Its value is cast to String and passed as
     * the first argument to each page-loading task.
     */
    private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";

    JSONObject jsonFavBusinesses;
    JSONArray jArrayFavBusiness;
    JSONObject jsonProfile;
    /**
     * mDrawerLayout hosts the slide-out panel mDrawerList. mDrawerToggle ties the action-bar home
     * button to opening and closing that panel.
     */
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    // nav drawer title
    private CharSequence mDrawerTitle;

    // used to store app title
    private CharSequence mTitle;

    // slide menu items
    private String[] navMenuTitles;
    /**
     * Filled with obtainTypedArray in onCreate from R.array.nav_drawer_icons, alongside
     * navMenuTitles.
     */
    private TypedArray navMenuIcons;

    private ArrayList<RelativeLayout> navDrawerItems;
    private NavDrawerListAdapter adapter;

    String email,password;

    private static final int SELECT_PICTURE = 0;

    int dateSetFlag;

    ByteArrayBody bab;

    ImageView imageView;

    Button btnRegister;
    Button btnLinkToLogin;
    EditText inputFullName;
    TextView loginErrorMsg;
    TextView registerErrorMsg;
    EditText inputEmail;
    EditText inputPassword;
    /**
     * Carries the server response from changePassword.doInBackground to its onPostExecute. It is a
     * field because that task returns null as its result.
     */
    JSONObject json;
    /**
     * userFunctions backs the login checks, the logout calls and the logout request. The separate
     * userFunction instance below is the one the changePassword task uses for the password
     * request.
     */
    UserFunctions userFunctions;
    AutoCompleteTextView countryNameTV;
    /**
     * Set only in onCreateOptionsMenu when the user is logged in. It stays null until then, which
     * is why onResume and mMessageReceiver check it before updating the badge.
     */
    Menu menu;

    UserFunctions userFunction;

    /**
     * Rows parsed from the cached sidebar JSON, one String array per entry. For groups, column 0
     * is the id, 1 the name and 2 the member count. For channels, column 3 equal to "1" makes the
     * row visible.
     */
    String[][] UserGroupsStringSideBar;
    String[][] UserFriendsStringSideBar;
    String[][] UserChannelsStringSideBar;

    LinearLayout ll_groups_sidebar;
    LinearLayout ll_friends_sidebar;
    LinearLayout ll_channels_sidebar;

    LinearLayout ll_sidebar;

    LayoutInflater layoutInflater;

    /**
     * Parallel to the string arrays above, so index j in a view array belongs to row j in the
     * matching string array.
     */
    RelativeLayout[] rl_groups_sidebar;
    RelativeLayout[] rl_friends_sidebar;
    RelativeLayout[] rl_channels_sidebar;

    ListView lvFriends;

    /**
     * Shared hand-off bundle: a task writes it in doInBackground and reads it in onPostExecute to
     * fill the next screen's extras. If two tasks overlap, the later write wins.
     */
    Bundle NewsFeedBundle;

    Gson gson;

    LinearLayout sidebar_register;
    /**
     * Taken from the CustomVolleyRequestQueue singleton in onCreate and handed to
     * SidebarFriendListAdapter to load friend images.
     */
    ImageLoader mImageLoader;
    private int mYear;
    private int mMonth;
    private int mDay;

    static final int DATE_DIALOG_ID = 0;

    int imageResultCode = 404;

    String SENDER_ID = "YOUR_GCM_SENDER_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, because the drawer, the
        // sidebar area and the button are all looked up in it.
        super.onCreate(savedInstanceState);


        setContentView(R.layout.changepassword);


        final UserFunctions loginFunction = new UserFunctions(getApplicationContext());
        // A logged-out user is sent to LoginActivity and this activity is finished. finish() does
        // not return from onCreate, so the setup below still runs for this instance.
        if (loginFunction.isUserLoggedIn(getApplicationContext())) {

        } else {
            Intent i = new Intent(getApplicationContext(),LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

        // Force the overflow menu button even on devices with a hardware menu key
        try {
            // The private field is looked up by name through reflection and set to false so the
            // action bar shows an overflow button. If the field does not exist on a platform
            // build, getDeclaredField throws and the empty catch leaves the default behaviour.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            // presumably, not relevant
        }


        userFunction = new UserFunctions(getApplicationContext());

        // Keeps the soft keyboard closed when the screen opens, even though it starts with
        // editable password fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Intent iGetTitle = getIntent();
        Bundle UserBundle = iGetTitle.getExtras();
        dh = new DatabaseHandler(getApplicationContext());

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        gson = new Gson();

        NewsFeedBundle = new Bundle();

        // Inflated without a parent, so the sidebar stays detached until populateSideBar adds it
        // into ll_area.
        ll_sidebar = (LinearLayout) layoutInflater.inflate(R.layout.sidebar_friends_groups_layout,null);
        mDrawerTitle = "";
        mTitle = "";

        // Makes sure the shared Volley request queue exists before the image loader is taken from
        // the same singleton below.
        CustomVolleyRequestQueue.getInstance(this.getApplicationContext())
                .getRequestQueue();

        // First we needed a caching mechanism, to store the images that
        // already downloaded, So that it doesn't need to download every
        // time

        // We need to pass the max cache size.
        int max_cache_size = 1000000;
        BitmapLruCache bitmapCache = new BitmapLruCache(max_cache_size);

        mImageLoader = CustomVolleyRequestQueue.getInstance(
                this.getApplicationContext()).getImageLoader();

        // The drawer titles and the icon TypedArray are read from matching resource arrays.
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        // nav drawer icons from resources
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerList = (LinearLayout) findViewById(R.id.list_slidermenu);

        // Plain vertical containers created in code. populateSideBar fills them with rows and
        // places each one into its slot inside ll_sidebar.
        ll_groups_sidebar = new LinearLayout(this);
        ll_friends_sidebar = new LinearLayout(this);
        ll_channels_sidebar = new LinearLayout(this);

        ll_channels_sidebar.setOrientation(LinearLayout.VERTICAL);
        boolean showZoomControls =
                ActionBarPolicy.get(this).showsOverflowMenuButton();


        ll_groups_sidebar.setOrientation(LinearLayout.VERTICAL);
        ll_friends_sidebar.setOrientation(LinearLayout.VERTICAL);
        userFunctions = new UserFunctions(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
        // Both accessibility description strings are empty_string. On open and close, the title
        // switches between mDrawerTitle and mTitle, and supportInvalidateOptionsMenu makes
        // onPrepareOptionsMenu run again.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, R.string.empty_string, R.string.empty_string){
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                supportInvalidateOptionsMenu();
            }
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                supportInvalidateOptionsMenu();
            }
        };

        // Registering the toggle as the drawer listener is what makes the onDrawerOpened and
        // onDrawerClosed overrides above fire.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        if (savedInstanceState == null) {
            // on first time display view for first nav item
            displayView(0);
        }

        dh = new DatabaseHandler(getApplicationContext());

        // The sidebar is built only for a logged-in user, from the JSON string cached by
        // dh.getGroupsAndFriends(). If that string does not parse, the catch leaves the sidebar
        // area empty.
        if(userFunctions.isUserLoggedIn(getApplicationContext())){
            try {
                JSONObject json = new JSONObject(dh.getGroupsAndFriends());
                populateSideBar(json);
            }
            catch (Exception e) {

            }
        }
        btnRegister = (Button) findViewById(R.id.btnRegister);


        // The three field values go to the task in the order old, new, confirm, which it reads as
        // args[0], args[1] and args[2]. The server compares the two new passwords and answers 303
        // on a mismatch.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                String oldpassword = ((EditText) findViewById(R.id.old_password))
                        .getText().toString();
                String newpassword = ((EditText) findViewById(R.id.new_password))
                        .getText().toString();
                String confirmnewpassword = ((EditText) findViewById(R.id.new_password_repeat))
                        .getText().toString();
                // Validation code. 0 starts the request; values 1 to 6 choose a toast message
                // instead of sending anything.
                int cancel = 0;

                if (cancel == 0) {
                    new changePassword().execute(oldpassword, newpassword,
                            confirmnewpassword);
                }
                else if (cancel == 1) {
                    Toast.makeText(getBaseContext(),R.string.passwords_don_t_match,
                            Toast.LENGTH_SHORT).show();
                } else if (cancel == 2) {
                    Toast.makeText(getBaseContext(), R.string.enter_firstname,
                            Toast.LENGTH_SHORT).show();
                } else if (cancel == 3) {
                    Toast.makeText(getBaseContext(), R.string.enter_username,
                            Toast.LENGTH_SHORT).show();
                } else if (cancel == 4) {
                    Toast.makeText(getBaseContext(), R.string.enter_country,
                            Toast.LENGTH_SHORT).show();
                } else if (cancel == 5) {
                    Toast.makeText(getBaseContext(), R.string.enter_email,
                            Toast.LENGTH_SHORT).show();
                } else if (cancel == 6) {
                    Toast.makeText(getBaseContext(), R.string.enter_password,
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition must come right after finish() so the closing animation uses
        // the slide resources instead of the default one.
        finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Logged-in users get R.menu.main with a notification badge; others get
        // R.menu.mainnotloggedin. In the logged-out case menu stays null, so later badge refreshes
        // skip themselves.
        if(userFunctions.isUserLoggedIn(getApplicationContext())){
            this.menu = menu;
            getMenuInflater().inflate(R.menu.main, menu);
            MenuItem item = menu.findItem(R.id.action_notifications_new);
            // The count is compared as a string, so only the exact text "0" hides the badge item.
            String mNotifCount = dh.getNotifCount();
            // Replaces the item's view with the feed_update_count layout. The cast on the next
            // line relies on that layout's root being a Button.
            MenuItemCompat.setActionView(item,R.layout.feed_update_count);
            Button notifCount = (Button) MenuItemCompat.getActionView(item);
            notifCount.setText(mNotifCount);
            if(mNotifCount.equals("0")){
                item.setVisible(false);
            }
            // Taps on a custom action view do not reach onOptionsItemSelected, so the badge needs
            // its own listener to open notifications.
            notifCount.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View arg0)
                {
                    openNotifications();
                }
            });
        }
        else{
            getMenuInflater().inflate(R.menu.mainnotloggedin, menu);

        }
        return true;
    }
    /**
     * Opens the demo start page over a cleared back stack and finishes this screen.
     */
    public void openHowToUse() {
        Intent i =new Intent(getApplicationContext(),DemoStartPage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle handles the home button first. Only other items fall through to the
        // switch, where each id maps to one navigation method.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_home:

                openHome();
                return true;


            case R.id.action_notifications:
                openNotifications();
                return true;
            case R.id.action_channels:
                openChannels();
                return true;
            case R.id.action_feed:

                openNewsFeed();
                return true;
            case R.id.action_profile:
                openProfile();
                return true;
            case R.id.action_friends:
                openFriends();
                return true;


            case R.id.action_groups:
                openGroups();
                return true;

            case R.id.action_logout:
                logoutUser();
                return true;
            case R.id.action_login:
                loginUser();
                return true;

            case R.id.action_tellafriend:
                openShareAppPage();
                return true;
            case R.id.action_howtouse:
                openHowToUse();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);


        // A new handler is created on every menu preparation. The channels item is hidden whenever
        // getCompanyId() returns an empty string.
        DatabaseHandler dhDrawer = new DatabaseHandler(getApplicationContext());
        if (dhDrawer.getCompanyId().equals("")) {
            menu.findItem(R.id.action_channels).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }


    private void displayView(int position) {


    }

    /**
     * mTitle is stored so that onDrawerClosed can restore this title after the drawer title has
     * replaced it.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Syncing here, after any saved state has been restored, makes the drawer indicator match
        // whether the drawer is open.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes so the toggle can reload its drawable for the new
        // configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * With a session, getUserChannels runs; it builds its result from dh.getChannels() rather than
     * from the id passed in. Without a session, local login data is cleared, LoginActivity opens
     * and this screen finishes.
     */
    public void openChannels() {
        final UserFunctions loginFunction = new UserFunctions(getApplicationContext());
        if (loginFunction.isUserLoggedIn(getApplicationContext())) {

            new getUserChannels().execute((String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
        } else {
            loginFunction.logoutUser(getApplicationContext());
            Intent i =new Intent(getApplicationContext(),LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            finish();
        }
    }

    /**
     * Clears every container first, so calling this again replaces the rows instead of adding
     * duplicates. It then parses the three arrays, builds one row view per group and per visible
     * channel plus a ListView for friends, and attaches the whole sidebar into ll_area. Any
     * exception stops the build part-way with no message.
     */
    public void populateSideBar(JSONObject jObject){
        try {
            ll_groups_sidebar.removeAllViews();
            ll_friends_sidebar.removeAllViews();


            ((LinearLayout) ll_sidebar
                    .findViewById(R.id.ll_sidebar_groups)).removeAllViews();
            ((LinearLayout) ll_sidebar
                    .findViewById(R.id.ll_sidebar_friends)).removeAllViews();
            ((LinearLayout) ll_sidebar
                    .findViewById(R.id.ll_sidebar_channels)).removeAllViews();


            ((LinearLayout) findViewById(R.id.ll_area)).removeAllViews();

            // Each key holds a JSON string that Gson turns into a two-dimensional String array. A
            // missing UserGroups or UserFriends key throws and is caught by the outer catch, so
            // the sidebar is not attached.
            UserGroupsStringSideBar = gson.fromJson(jObject.getString("UserGroups"), String[][].class);
            UserFriendsStringSideBar = gson.fromJson(jObject.getString("UserFriends"), String[][].class);
            try{
                UserChannelsStringSideBar = gson.fromJson(jObject.getString("UserChannels"), String[][].class);}
            catch (Exception e){
                // Array.newInstance with dimensions {0, 0} yields a String[0][0]. The channel loop
                // then runs zero times and the check below hides the channel section.
                int[] dimensions = {0, 0};
                UserChannelsStringSideBar = (String[][]) Array.newInstance(String.class, dimensions);

            }


            rl_groups_sidebar = new RelativeLayout[UserGroupsStringSideBar.length];
            rl_channels_sidebar = new RelativeLayout[UserChannelsStringSideBar.length];


            // With no channels, the channel list, its header row and its divider line are all
            // hidden.
            if(UserChannelsStringSideBar.length==0){
                ((LinearLayout) ll_sidebar
                        .findViewById(R.id.ll_sidebar_channels))
                        .setVisibility(View.GONE);
                ((RelativeLayout) ll_sidebar
                        .findViewById(R.id.ll_sidebar_channels_rl))
                        .setVisibility(View.GONE);
                ll_sidebar.findViewById(R.id.ll_sidebar_channels_line).setVisibility(View.GONE);
            }


            rl_friends_sidebar = new RelativeLayout[UserFriendsStringSideBar.length];
            // Row j shows column 1 as the group name and column 2 followed by " members". It keeps
            // column 0 as its tag and j as its view id.
            for (int j = 0; j < UserGroupsStringSideBar.length; j++) {
                rl_groups_sidebar[j] = (RelativeLayout) layoutInflater
                        .inflate(R.layout.sidebar_groups, null);
                ((TextView) rl_groups_sidebar[j]
                        .findViewById(R.id.group_name))
                        .setText(UserGroupsStringSideBar[j][1]);
                ((TextView) rl_groups_sidebar[j].findViewById(
                        R.id.group_noofmembers)).setText(UserGroupsStringSideBar[j][2] + " members");
                rl_groups_sidebar[j].setTag(UserGroupsStringSideBar[j][0]);

                // The click handler reads this id back to find row j. For example, the third group
                // row gets id 2 and opens UserGroupsStringSideBar[2].
                rl_groups_sidebar[j].setId(j);

                rl_groups_sidebar[j].setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View arg0)
                    {

                        int index = arg0.getId();
                        // Passes the group id as args[0], three fixed strings, then the id, name
                        // and member count again as args[4] to args[6]. getGroupPageActionBar puts
                        // args[4] to args[6] into the bundle for GroupPage.
                        new getGroupPageActionBar().execute(
                                UserGroupsStringSideBar[index][0],"1","10","101",UserGroupsStringSideBar[index][0],UserGroupsStringSideBar[index][1],UserGroupsStringSideBar[index][2]);
                    }
                });


                ll_groups_sidebar.addView(rl_groups_sidebar[j]);

            }

                // Every channel gets a row view, but only rows whose column 3 equals "1" get a
                // name, a click handler and a place in the list. With rows flagged "1", "0", "1",
                // only indexes 0 and 2 are shown.
                for (int j = 0; j < UserChannelsStringSideBar.length; j++) {
                    rl_channels_sidebar[j] = (RelativeLayout) layoutInflater
                            .inflate(R.layout.sidebar_channels, null);


                    // An oval with horizontal padding 15 and vertical padding 5, filled light
                    // green, becomes the background of textView1 in shown channel rows.
                    ShapeDrawable circularBackground = new ShapeDrawable();
                    circularBackground.setShape(new OvalShape());
                    circularBackground.setPadding(15,5,15,5);
                    if(UserChannelsStringSideBar[j][3].equals("1")){
                        circularBackground.getPaint().setColor(Color.parseColor("#81C98B"));
                        ((TextView)rl_channels_sidebar[j].findViewById(R.id.textView1)).setBackgroundDrawable(circularBackground);
                        ((TextView)rl_channels_sidebar[j].findViewById(R.id.group_name))
                                .setText(UserChannelsStringSideBar[j][1]);

                        // The index is stored as a String tag on both the row and its name view.
                        // The click handler parses the name view's tag back into the row index.
                        rl_channels_sidebar[j].setTag(Integer.toString(j));
                        ((TextView)rl_channels_sidebar[j].findViewById(R.id.group_name)).setTag(Integer.toString(j));
                        ((TextView) rl_channels_sidebar[j]
                                .findViewById(R.id.group_name)).setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View arg0)
                            {
                                String indexString = (String)arg0.getTag();
                                int index = Integer.parseInt(indexString);
                                // Passes eight arguments. args[0] to args[3] go to the server
                                // call, args[4] to args[6] become the group extras, and the final
                                // "1" is stored as isMember.
                                new getChannelPage().execute(
                                        UserChannelsStringSideBar[index][0],"1","10","101",UserChannelsStringSideBar[index][0],UserChannelsStringSideBar[index][1],UserChannelsStringSideBar[index][2],"1");
                            }
                        });

                        ll_channels_sidebar.addView(rl_channels_sidebar[j]);
                    }
                }

            // Friends are shown in a ListView placed inside ll_friends_sidebar rather than as
            // separate row views.
            lvFriends = new ListView(this);
            ll_friends_sidebar.addView(lvFriends);
            SidebarFriendListAdapter adapter = new SidebarFriendListAdapter(
                    this, UserFriendsStringSideBar, mImageLoader);

            // addView above gave the list LinearLayout params, so getLayoutParams is not null
            // here. The height is 40dp converted to pixels, cast to int, then multiplied by 15: at
            // density 1.5 that is 60 * 15 = 900 px.
            ViewGroup.LayoutParams lp = lvFriends.getLayoutParams();
            lp.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
                            .getDisplayMetrics()) * 15;
            lvFriends.setLayoutParams(lp);
            lvFriends.setAdapter(adapter);
            lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The friend id comes from the clicked row view's tag. The adapter item id
                    // selects the row: column 0 is sent as args[4], stored as friendName, and
                    // column 1 as args[5], stored as FriendshipId.
                    new getFriendFeedsActionBar().execute(((String)view.getTag()),"1","10","101",UserFriendsStringSideBar[(int) id][0],UserFriendsStringSideBar[(int) id][1]);
                }
            });

            // Touching the list while its first visible position is 0 or 1 turns outer scrolling
            // back on. Returning false lets the list still handle the touch itself.
            lvFriends.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (lvFriends.getFirstVisiblePosition() < 2) {
                        ((ScrollViewExt)findViewById(R.id.scrollView10)).setEnableScrolling(true);
                    }
                    return false;
                }
            });
            ((LinearLayout) ll_sidebar
                    .findViewById(R.id.ll_sidebar_groups))
                    .addView(ll_groups_sidebar);
            ((LinearLayout) ll_sidebar
                    .findViewById(R.id.ll_sidebar_friends))
                    .addView(ll_friends_sidebar);
            ((LinearLayout) ll_sidebar
                    .findViewById(R.id.ll_sidebar_channels))
                    .addView(ll_channels_sidebar);



            ((LinearLayout) findViewById(R.id.ll_area))
                    .addView(ll_sidebar);
            ((ScrollViewExt) this.findViewById(R.id.scrollView10))
                    .setScrollViewListener(new ScrollViewListener() {
                        @Override
                        public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy)
                        {
                            // diff is the content bottom minus the visible bottom. With bottom
                            // 2000, height 800 and scrollY 1200, diff is 0, so the outer view
                            // stops scrolling and drags go to the friend list.
                            View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);

                            int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

                            // Stop the outer scroll once its bottom is reached
                            if (diff == 0) {
                                scrollView.setEnableScrolling(false);
                            }
                        }
                    });


        }catch (Exception e){

        }
    }

    /**
     * Takes a friend row index as a string. It fetches the image named by column 2 of that friend
     * row and, in onPostExecute, sets it into imageView1 of the matching rl_friends_sidebar entry.
     */
    private class loadFriendPhotosSideBar extends AsyncTask<String, Void, BusinessImageAsyncClass> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected BusinessImageAsyncClass doInBackground(String... args) {
            try {
                UserFunctions userFunction = new UserFunctions(
                        getApplicationContext());
                // The same index string is kept in ivId so onPostExecute can find the right row
                // after the background step finishes.
                int index = Integer.parseInt(args[0]);
                BusinessImageAsyncClass biac = new BusinessImageAsyncClass();
                biac.drawable = userFunction.getSidebarProfileImageJSON(UserFriendsStringSideBar[index][2]);
                biac.ivId = args[0];
                return biac;

            } catch (Exception e) {

                // Any failure, including a bad index, yields null, and onPostExecute then leaves
                // the image unchanged.
                return null;
            }

        }

        @Override
        protected void onPostExecute(BusinessImageAsyncClass result) {
            if (result != null) {
                int index = Integer.parseInt(result.ivId);
                ((ImageView) rl_friends_sidebar[index]
                        .findViewById(R.id.imageView1)
                ).setImageDrawable(result.drawable);

            }
        }
    }
    /**
     * getUserNewsFeeds builds its bundle from dh.getNewsFeed() alone. When logged out, this screen
     * stays open under LoginActivity.
     */
    public void openNewsFeed() {

        final UserFunctions loginFunction = new UserFunctions(getApplicationContext());

        if (loginFunction.isUserLoggedIn(getApplicationContext())) {

            new getUserNewsFeeds().execute((String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),"1","10","101");
        } else {
            loginFunction.logoutUser(getApplicationContext());
            Intent i =new Intent(getApplicationContext(),LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }

    /**
     * Opens the group list from cached groups. When logged out, the session is cleared and this
     * screen finishes after LoginActivity starts.
     */
    public void openGroups() {
        final UserFunctions loginFunction = new UserFunctions(getApplicationContext());
        if (loginFunction.isUserLoggedIn(getApplicationContext())) {

            new getUserGroupsActionBar().execute((String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
        } else {
            loginFunction.logoutUser(getApplicationContext());
            Intent i =new Intent(getApplicationContext(),LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            finish();
        }
    }
    /**
     * getUserProfile is the one page task here that asks the server, through
     * userFunction.getUserProfile, and it shows a progress dialog while waiting.
     */
    public void openProfile() {
        final UserFunctions loginFunction = new UserFunctions(getApplicationContext());
        if (loginFunction.isUserLoggedIn(getApplicationContext())) {

            new getUserProfile().execute((String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
        } else {
            loginFunction.logoutUser(getApplicationContext());
            Intent i =new Intent(getApplicationContext(),LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }

    /**
     * Opens the friends page from dh.getFriends(). When logged out, it behaves like openProfile
     * and does not finish this screen.
     */
    public void openFriends() {
        final UserFunctions loginFunction = new UserFunctions(getApplicationContext());
        if (loginFunction.isUserLoggedIn(getApplicationContext())) {

            new getUserFriendsActionBar().execute((String) dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID));
        } else {
            loginFunction.logoutUser(getApplicationContext());
            Intent i =new Intent(getApplicationContext(),LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }

    /**
     * getUserNotificationsActionBar reads only args[5], so this call and openNotifications differ
     * only in the message type they send: "getFriends" here.
     */
    public void openNotificationFriends() {
        if(userFunctions.isUserLoggedIn(getApplicationContext())){

            DatabaseHandler dh  = new DatabaseHandler(getApplicationContext());
            new getUserNotificationsActionBar().execute((String)dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),"1","10","101","101","getFriends");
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
     * Same path as openNotificationFriends with message type "getNotifications". Both the badge
     * listeners and the notifications menu item call this method.
     */
    public void openNotifications() {
        if(userFunctions.isUserLoggedIn(getApplicationContext())){

            DatabaseHandler dh  = new DatabaseHandler(getApplicationContext());
            new getUserNotificationsActionBar().execute((String)dh.getUserDetails().get(KEY_CONSUMER_ALRORA_ID),"1","10","101","101","getNotifications");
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
     * Does nothing when a session exists. Otherwise it opens LoginActivity over a cleared stack
     * and finishes.
     */
    public void loginUser() {
        if(userFunctions.isUserLoggedIn(getApplicationContext())){
        }
        else{
            Intent i = new Intent(getApplicationContext(),LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            finish();
        }
    }

    /**
     * Local login data is cleared only after the server confirms the logout with code 101 in
     * logoutUserAsync.
     */
    public void logoutUser(){
        new logoutUserAsync().execute();
    }

    /**
     * Opens the share page on top of this screen and leaves it in the back stack.
     */
    public void openShareAppPage() {

        Intent searchRestaurant = new Intent(getApplicationContext(), ShareAppPage.class);
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

    }

    /**
     * Opens the check-in page and finishes this screen.
     */
    public void openCheckin() {

        Intent searchRestaurant = new Intent(getApplicationContext(), CheckinPage.class);
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        finish();
    }
    /**
     * FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomePage if one is in the stack, and finish()
     * removes this screen.
     */
    public void openHome() {

        Intent searchRestaurant = new Intent(getApplicationContext(), HomePage.class);
        searchRestaurant.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        finish();
    }

    /**
     * Refreshes the badge when a broadcast arrives. Unlike onCreateOptionsMenu, it forces the item
     * to always show as an action and makes it visible again once the count is no longer "0".
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String message = intent.getStringExtra("message");
            // Broadcasts carrying no "message" extra, or arriving before onCreateOptionsMenu has
            // set menu, are ignored.
            if("new_notification".equals(message) && menu != null){
                MenuItem item = menu.findItem(R.id.action_notifications_new);
                String mNotifCount = dh.getNotifCount();
                // setActionView builds a new Button each time, which is why the text and the click
                // listener are set again below.
                MenuItemCompat.setActionView(item,R.layout.feed_update_count);
                Button notifCount = (Button) MenuItemCompat.getActionView(item);
                notifCount.setText(mNotifCount);
                if(mNotifCount.equals("0")){
                    item.setVisible(false);

                }
                else{
                    MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

                    item.setVisible(true);
                }

                notifCount.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View arg0)
                    {
                        openNotifications();
                    }
                });

            }
        }
    };
    /**
     * Updates the badge on return from another screen, then registers the receiver. Together with
     * onPause, this keeps the receiver active only while the screen is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.menu != null) {
            MenuItem item = this.menu.findItem(R.id.action_notifications_new);
            String mNotifCount = this.dh.getNotifCount();
            MenuItemCompat.setActionView(item,
                    R.layout.feed_update_count);
            final Button notifCount = (Button) MenuItemCompat
                    .getActionView(item);
            notifCount.setText(mNotifCount);
            if (mNotifCount.equals("0")) {
                item.setVisible(false);

            } else {
                item.setVisible(true);
            }
            notifCount.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    openNotifications();
                }
            });
        }
        // Registered on the application context with the "new_notification" action; onPause must
        // unregister it on the same context.
        getApplicationContext().registerReceiver(mMessageReceiver,
                new IntentFilter("new_notification"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // call relies on the matching registration in onResume.
        this.getApplicationContext().unregisterReceiver(mMessageReceiver);
    }
    /**
     * Like openBooks, openTV and openMovies below, this opens a content page on top of this screen
     * without finishing it.
     */
    public void openMusic() {

        Intent searchRestaurant = new Intent(getApplicationContext(), MusicPage.class);
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

    }

    public void openBooks() {

        Intent searchRestaurant = new Intent(getApplicationContext(), BooksPage.class);
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

    }

    public void openTV() {

        Intent searchRestaurant = new Intent(getApplicationContext(), TVPage.class);
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

    }

    public void openMovies() {

        Intent searchRestaurant = new Intent(getApplicationContext(), MoviePage.class);
        startActivity(searchRestaurant);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

    }


    @Override
    public void onStart() {
        super.onStart();
        // activityStart and activityStop in onStop are paired so the analytics library can track
        // this screen's visible period.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
    /**
     * Loads a channel feed from the server with args[0] to args[3], stores the channel details in
     * NewsFeedBundle, and opens ChannelPage with request code 3.
     */
    private class getChannelPage extends
            AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            UserFunctions userFunction = new UserFunctions(
                    getApplicationContext());

            JSONObject json;
            try {
                json = userFunction.getChannelFeedsJSON(
                        args[0], args[1], args[2], args[3]);

                // Writing the field in doInBackground is enough for onPostExecute to see it,
                // because AsyncTask publishes background work to the main thread before calling
                // onPostExecute.
                NewsFeedBundle = new Bundle();
                NewsFeedBundle.putString("json", json.toString());
                NewsFeedBundle.putString("groupId",args[4]);
                NewsFeedBundle.putString("groupName",args[5]);
                NewsFeedBundle.putString("groupNoOfMembers",args[6]);
                NewsFeedBundle.putString("isMember",args[7]);
            } catch (Exception e) {

                json = null;
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (result == null) {
                Toast.makeText(getApplicationContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT).show();

            } else {
                Intent i = new Intent(
                        getApplicationContext(),ChannelPage.class);
                i.putExtras(NewsFeedBundle);
                startActivityForResult(i, 3);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            }
        }
    }
    /**
     * Shows a cancellable progress dialog, sends the password change, and reads the response from
     * the json field. If the back key cancels the task, onPostExecute does not run, so the
     * onCancel listener dismisses the dialog itself.
     */
    private class changePassword extends
            AsyncTask<String, Void, Bundle> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            // The arguments are an empty title, the loading message, indeterminate true,
            // cancelable true, and the cancel listener.
            progressDialog = ProgressDialog.show(ChangePassword.this, "",
                    getResources().getString(R.string.global_loading_str),
                    true, true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                            changePassword.this.cancel(true);
                            progressDialog.cancel();
                        }
                    });
            // Touches outside the dialog are ignored, so only the back key can cancel the request.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected Bundle doInBackground(String... args) {
            try{
                Gson gson = new Gson();

                // Sends old, new and confirm in that order. The response goes into the json field
                // instead of the task result.
                json = userFunction
                        .setUserChangePassword(args[0], args[1],
                                args[2]);
                return null;}
            catch (Exception e){
                json = null;
                return null;
            }
        }
        @Override
        protected void onPostExecute(Bundle result) {
            // The json field is filled in doInBackground, not passed through result, which is
            // always null here. If the request threw, json is null. An exception at this point goes
            // to the catch, which dismisses the progress dialog and shows an error.
            try {
                // Status 202 means the change succeeded. The token in the response is stored
                // through dh.updateToken before the dialog is dismissed and the screen finishes.
                if (json.getInt(KEY_SUCCESS) == 202) {

                    dh.updateToken(json.getString("token"));
                    progressDialog.dismiss();
                    finish();
                } else {
                    // Status 101 gives a general error, 303 a mismatch between the new passwords,
                    // and 404 a wrong old password. Each is shown in register_error, and any other
                    // code only closes the dialog.
                    if (json.getInt(KEY_SUCCESS) == 101) {
                        TextView regError = (TextView) findViewById(R.id.register_error);
                        regError
                                .setText("Something went wrong there. Please try after some time");
                    }
                    else if (json.getInt(KEY_SUCCESS) == 303) {
                        TextView regError = (TextView) findViewById(R.id.register_error);
                        regError
                                .setText("New Passwords don't match");
                    }
                    else if (json.getInt(KEY_SUCCESS) == 404) {
                        TextView regError = (TextView) findViewById(R.id.register_error);
                        regError
                                .setText("You entered the wrong password");
                    }
                    // The dialog is closed on every non-202 code, so the user can edit the fields
                    // and try again.
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Reads the cached feed for the friend id in args[0] and adds FriendshipId from args[5] into
     * the JSON before it is serialised into the bundle for FriendFeeds.
     */
    private class getFriendFeedsActionBar
            extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunctions userFunction = new UserFunctions(getApplicationContext());
            JSONObject json;
            try {
                json = new JSONObject(dh.getFriendFeeds(args[0]));
                json.put("FriendshipId",args[5]);
                NewsFeedBundle = new Bundle();
                NewsFeedBundle.putString("json",json.toString());
                NewsFeedBundle.putString("friendId",args[0]);
                NewsFeedBundle.putString("friendName",args[4]);
            } catch (Exception localException){
                json = null;
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // A duration of 0 is the value of Toast.LENGTH_SHORT.
            if (result == null)
                Toast.makeText(getBaseContext(), R.string.error_please_try_again, 0).show();
            else
            {
                Intent i = new Intent(getApplicationContext(), FriendFeeds.class);

                i.putExtras(NewsFeedBundle);
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            }
        }
    }

    /**
     * Builds GroupPage's extras from the cached group feed and args[4] to args[6], then opens it
     * with request code 3.
     */
    private class getGroupPageActionBar extends
            AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            UserFunctions userFunction = new UserFunctions(getApplicationContext());

            JSONObject json;
            try {
                // The group feed comes from the local cache keyed by the group id in args[0]. An
                // unparseable string returns null and shows a toast.
                json = new JSONObject(dh.getGroupFeedsJSON(
                        args[0]));


                NewsFeedBundle = new Bundle();
                NewsFeedBundle.putString("json", json.toString());
                NewsFeedBundle.putString("groupId",args[4]);
                NewsFeedBundle.putString("groupName",args[5]);
                NewsFeedBundle.putString("groupNoOfMembers",args[6]);
            } catch (Exception e) {

                json = null;
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (result == null) {
                Toast.makeText(getApplicationContext(),
                        R.string.error_try_after_some_time, Toast.LENGTH_SHORT).show();

            } else {
                Intent i = new Intent(
                        getApplicationContext(),GroupPage.class);
                i.putExtras(NewsFeedBundle);
                startActivityForResult(i, 3);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            }
        }
    }
    /**
     * Loads the cached channels JSON and passes it as the "Channels" extra to ChannelListPage. A
     * null or unparseable result shows a toast instead.
     */
    private class getUserChannels extends
            AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected JSONObject doInBackground(String... args) {

            JSONObject myStringJSON;
            try {
                myStringJSON = new JSONObject(dh.getChannels());
            } catch (Exception e) {

                myStringJSON = null;
            }
            return myStringJSON;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            Intent i = new Intent(
                    getApplicationContext(), ChannelListPage.class);
            try {
                Gson gson = new Gson();
                if (result == null) {
                    Toast.makeText(
                            getApplicationContext(),
                            R.string.error_please_try_again, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    i.putExtra("Channels", result.toString());

                    startActivity(i);
                    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }

            } catch (Exception e) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            }
        }


    }
    /**
     * Same pattern for friends: cached JSON from dh.getFriends() becomes the "Friends" extra for
     * FriendsPage.
     */
    private class getUserFriendsActionBar extends
            AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected JSONObject doInBackground(String... args) {

            JSONObject json;
            try {
                json = new JSONObject(dh.getFriends());

            } catch (Exception e) {

                json = null;
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                Intent i = new Intent(
                        getApplicationContext(), FriendsPage.class);
                if (result == null) {
                    Toast.makeText(getBaseContext(),
                            R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                } else {
                    i.putExtra("Friends", result.toString());

                    startActivity(i);
                    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }

            } catch (Exception e) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            }
        }


    }
    /**
     * Same pattern for groups: cached JSON from dh.getGroups() becomes the "Groups" extra for
     * GroupsListPage.
     */
    private class getUserGroupsActionBar extends
            AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected JSONObject doInBackground(String... args) {

            JSONObject json;
            try {
                json = new JSONObject(dh.getGroups());

            } catch (Exception e) {

                json = null;
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            Intent i = new Intent(
                    getApplicationContext(), GroupsListPage.class);
            try {
                Gson gson = new Gson();
                if (result == null) {
                    Toast.makeText(
                            getApplicationContext(),
                            R.string.error_please_try_again, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    i.putExtra("Groups", result.toString());

                    startActivity(i);
                    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }

            } catch (Exception e) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Builds a local bundle holding dh.getNewsFeed() under "json" and returns it as the result.
     * This local variable hides the shared NewsFeedBundle field, so the field is left unchanged.
     */
    private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bundle doInBackground(String... args) {

            UserFunctions userFunction = new UserFunctions(getApplicationContext());
            try {

                Bundle NewsFeedBundle = new Bundle();
                NewsFeedBundle.putString("json",dh.getNewsFeed());
                return NewsFeedBundle;
            } catch (Exception localException){
                return null;
            }

        }

        @Override
        protected void onPostExecute(Bundle result) {

            if (result == null) {

                Toast.makeText(getBaseContext(), R.string.error_please_try_again, 0).show();
                // progressDialog is never assigned in this task, so it is dismissed only when set.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            else
            {
                Intent i = new Intent(getApplicationContext(), NewsFeedPageTest.class);

                i.putExtras(result);
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            }
        }
    }
    /**
     * Makes no network call. It replaces the shared bundle with only the messageType from args[5]
     * and always returns null. onPostExecute ignores that result and always opens NotificationPage
     * with the bundle.
     */
    private class getUserNotificationsActionBar extends
            AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected JSONObject doInBackground(String... args) {


            try {

                NewsFeedBundle = new Bundle();

                NewsFeedBundle.putString("messageType", args[5]);

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            Intent i = new Intent(
                    getApplicationContext(), NotificationPage.class);

            i.putExtras(NewsFeedBundle);
            startActivity(i);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }



    /**
     * Requests the user's profile from the server behind a progress dialog, then opens
     * ProfilePageTest with the response as the "Profile" extra.
     */
    private class getUserProfile extends
            AsyncTask<String, Void, JSONObject> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ChangePassword.this, "",
                    getResources().getString(R.string.global_loading_str),
                    true, true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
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

            JSONObject json;
            try {
                UserFunctions userFunction = new UserFunctions(getApplicationContext());
                json =    userFunction.getUserProfile(args[0]);

            } catch (Exception e) {

                json = null;
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            Intent i = new Intent(
                    getApplicationContext(), ProfilePageTest.class);
            if (result == null) {
                Toast.makeText(getBaseContext(),
                        R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                // On a null result, the dialog is dismissed after the toast so the screen is
                // usable again.
                progressDialog.dismiss();
            } else {
                try {
                    Gson gson = new Gson();
                    i.putExtra("Profile", result.toString());

                    startActivity(i);
                    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                    progressDialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(),
                            R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                }
            }
        }


    }
    /**
     * Logs out on the server first. Only a 101 status clears the local session, opens
     * LoginActivity over a cleared stack and finishes this screen. A null result or any other code
     * just shows an error toast.
     */
    private class logoutUserAsync extends
            AsyncTask<String, Void, JSONObject> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ChangePassword.this, "",
                    getResources().getString(R.string.global_loading_str),
                    true, true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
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

            JSONObject json;
            try {
                // Uses the userFunctions field created in onCreate rather than a new UserFunctions
                // instance.
                json =    userFunctions.logoutUserServer();

            } catch (Exception e) {

                json = null;
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (result == null) {
                Toast.makeText(getBaseContext(),
                        R.string.global_error_try_after_time, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            } else {
                try {
                    // For this endpoint, 101 is the success code, unlike the password change,
                    // where 101 reports a failure.
                    if (result.getInt(KEY_SUCCESS) == 101) {
                        progressDialog.dismiss();
                        userFunctions.logoutUser(getApplicationContext());
                        Intent i =new Intent(getApplicationContext(),LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

                        finish();
                    } else {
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

}
