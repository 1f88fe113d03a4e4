/*
 * Builds the home screen's contact area: the user's groups and friends as tappable rows, share
 * buttons for a set of installed messaging apps, and suggestion rows for address-book or
 * social-login contacts who already use the service. onCreateView builds the views and may open a
 * sub-screen at once, based on the launching intent's extras. It draws the lists from the
 * DatabaseHandler cache and runs a server fetch only when that cache holds empty arrays. After
 * that fetch, a chain of AsyncTasks either reads device email contacts and shows server matches or
 * shows a permission prompt. Fields such as rl_main, contacts, NewsFeedBundle and the row arrays
 * are shared by these tasks, and each onPostExecute expects onCreateView to have built the views
 * it touches.
 */
package com.alrora;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.alrora.library.BusinessImageAsyncClass;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.NavDrawerListAdapter;
import com.alrora.library.ScrollViewExt;
import com.alrora.library.ScrollViewListener;
import com.alrora.library.UserFunctions;
import com.alrora.library.urlimageviewhelper.BitmapLruCache;
import com.alrora.library.urlimageviewhelper.CustomVolleyRequestQueue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that pulling down swipe_container calls onRefresh, which reloads
 * groups and friends from the server.
 */
public class HomePageHome extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * A single Gson instance, created in onCreateView, decodes the cached JSON arrays in
	 * populateContacts and isFriend and encodes the email list in loadContacts and
	 * loadRegisteredContacts.
	 */
	Gson gson;
	DatabaseHandler dh;
	UserFunctions userFunctions;
	/**
	 * The background step of getGroupPage, getFriendFeeds or getUserNotifications writes this, and
	 * the same task's onPostExecute copies it into the next screen's extras. Because it is one
	 * field, it holds whatever the most recent of those tasks wrote.
	 */
	Bundle NewsFeedBundle;
	/**
	 * Entries decoded from the UserGroups and UserFriends JSON arrays, where each inner array is
	 * read by fixed positions (see populateContacts). The Temp pair is filled only by the startup
	 * fetch, and only to count entries.
	 */
	String[][] UserGroupsString, UserFriendsString, GroupsTemp, FriendsTemp;
	/**
	 * Row views parallel to the decoded arrays: index j of rl_groups or rl_friends is the row
	 * built from entry j. The suggestion arrays use the same index as the server's JSON array, so
	 * image tasks can find their row from a stringified index.
	 */
	RelativeLayout[] rl_groups, rl_friends, facebookContactsFound;
	/**
	 * Rows for address-book contacts that the server reports as registered, indexed like the
	 * server's match array so that loadImagesOnStart can reach row i.
	 */
	RelativeLayout[] contactsRLFound;
	/**
	 * Sized to the full contact list but filled one page at a time, so a slot holds a row only
	 * once that address has been shown in the referral dialog.
	 */
	RelativeLayout[] contactsRLEmail;
	/**
	 * Device email addresses, set by loadContacts from either the contacts provider or the cached
	 * JSON list. The referral dialog, its paging in loadMoreReferalEmails and
	 * loadRegisteredContacts all read this field.
	 */
	String[] contacts;
	private RelativeLayout rl_main;
	LinearLayout ll_sidebar;

	LinearLayout ll_groups, ll_friends, view, ll_emails;
	LinearLayout friendsuggestions;
	LinearLayout ll_getPermission, ll_facebook_friend_suggestions;
	Activity parentActivity;

	ListView lvFriends;

	// NavDrawer
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private NavDrawerListAdapter adapter;
	LayoutInflater layoutInflater;
	// nav drawer title
	private CharSequence mDrawerTitle;

	// used to store app title
	private CharSequence mTitle;

	// slide menu items
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	private ArrayList<RelativeLayout> navDrawerItems;
	// GCM
	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	RelativeLayout[] rl_friends_sidebar;
	RelativeLayout[] rl_channels_sidebar;
	RelativeLayout[] rl_groups_sidebar;

	/**
	 * Root view of the paged referral dialog. It is replaced each time that dialog opens, and
	 * loadMoreReferalEmails appends rows to whichever root it holds.
	 */
	RelativeLayout svReferDialog;

	/**
	 * Looked up only when the user is logged in; the refresh task turns its spinner off when the
	 * fetch ends.
	 */
	SwipeRefreshLayout swipeLayout;

	Menu menu;

	String searchQuery;

	int noOfResults;

	/**
	 * Text that every share button sends. It is built once in onCreateView and read again at each
	 * tap.
	 */
	String messageToShare;

	/**
	 * Replaced on each add-friend tap just before the connectivity check.
	 */
	ConnectionDetector connection;

	ImageLoader mImageLoader;

	/**
	 * Builds the view tree and starts the first loads. All steps sit inside one try with an empty
	 * catch, so an exception at any point silently stops setup and returns rl_main in whatever
	 * state it is in.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentActivity = getActivity();
		layoutInflater = (LayoutInflater) parentActivity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		userFunctions = new UserFunctions(
				parentActivity.getApplicationContext());
		try {

			dh = new DatabaseHandler(parentActivity.getApplicationContext());

			// When logged out, this starts the check-in screen with CLEAR_TOP and finishes the
			// host activity. rl_main is then never inflated, and the later steps that use it are
			// guarded by the same login check.
			if (userFunctions
					.isUserLoggedIn(parentActivity.getApplicationContext())) {
				rl_main = (RelativeLayout) inflater.inflate(
						R.layout.homepagehomefragment, container, false);
			} else {
				Intent i = new Intent(parentActivity, CheckinPage.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				parentActivity.overridePendingTransition(
						R.anim.right_slide_in, R.anim.right_slide_out);
				parentActivity.finish();
			}

			// Two separate inflations of the same suggestion layout. friendsuggestions holds
			// address-book matches and the share buttons, and the second holds social-login
			// matches, so each can be attached to the page on its own.
			friendsuggestions = (LinearLayout) layoutInflater.inflate(
					R.layout.friendsuggestionshomepage, null);

			ll_facebook_friend_suggestions = (LinearLayout) layoutInflater
					.inflate(R.layout.friendsuggestionshomepage, null);

			CustomVolleyRequestQueue.getInstance(
					parentActivity.getApplicationContext()).getRequestQueue();
			int max_cache_size = 1000000;
			new BitmapLruCache(max_cache_size);
			mImageLoader = CustomVolleyRequestQueue.getInstance(
					parentActivity.getApplicationContext()).getImageLoader();

			// Both containers are children of friendsuggestions, so rows added to them appear only
			// after loadContacts attaches friendsuggestions to the page.
			view = (LinearLayout) friendsuggestions
					.findViewById(R.id.friends_display_layout);

			ll_emails = (LinearLayout) friendsuggestions
					.findViewById(R.id.friends_emails_layout);
			// The permission layout has its own copies of the share-button ids, so each share
			// target below gets an identical listener on both layouts.
			ll_getPermission = (LinearLayout) layoutInflater.inflate(
					R.layout.contactpermissionlayout, null);

			// The share text carries the user's own consumerAlroraId only when logged in, because
			// dh.getUserDetails() has a row only then.
			if (userFunctions
					.isUserLoggedIn(parentActivity.getApplicationContext())) {
				messageToShare = getResources().getString(R.string.shareapp_2_1)
						+ "\nAdd me at - "
						+ dh.getUserDetails().get("consumerAlroraId");
			} else {
				messageToShare = getResources()
						.getString(R.string.shareapp_2_1);
			}

			// Each of the five share targets follows one pattern. If its package is installed,
			// both copies of its button send messageToShare as plain text through a chooser.
			// Otherwise both copies are hidden, which keeps the two layouts showing the same set
			// of buttons.
			if (isPackageExisted("com.whatsapp")) {
				ImageView ivWhatsApp = (ImageView) friendsuggestions
						.findViewById(R.id.imageView4);
				ivWhatsApp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// setPackage limits the chooser to that one package. The install check
						// runs again at tap time, so a package removed after setup produces a
						// toast instead of a chooser.
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;
						waIntent.setPackage("com.whatsapp");
						if (isPackageExisted("com.whatsapp")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent,
									"Share with"));
						} else {
							Toast.makeText(
									parentActivity.getApplicationContext(),
									R.string.whatsapp_not_installed,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

				// Same listener for the permission layout's copy of this button, so the prompt
				// offers sharing before any contacts are read.
				ImageView ivWhatsApp1 = (ImageView) ll_getPermission
						.findViewById(R.id.imageView4);
				ivWhatsApp1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;
						waIntent.setPackage("com.whatsapp");
						if (isPackageExisted("com.whatsapp")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent,
									"Share with"));
						} else {
							Toast.makeText(
									parentActivity.getApplicationContext(),
									R.string.whatsapp_not_installed,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

			} else {
				((ImageView) friendsuggestions.findViewById(R.id.imageView4))
						.setVisibility(View.GONE);
				((ImageView) ll_getPermission.findViewById(R.id.imageView4))
						.setVisibility(View.GONE);
			}

			// Same share pattern for the imageView5 pair and its own package.
			if (isPackageExisted("com.viber.voip")) {
				ImageView ivViber = (ImageView) friendsuggestions
						.findViewById(R.id.imageView5);
				ivViber.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;
						waIntent.setPackage("com.viber.voip");
						if (isPackageExisted("com.viber.voip")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent,
									"Share with"));
						} else {
							Toast.makeText(
									parentActivity.getApplicationContext(),
									R.string.viber_not_installed,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

				ImageView ivViber1 = (ImageView) ll_getPermission
						.findViewById(R.id.imageView5);
				ivViber1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;
						waIntent.setPackage("com.viber.voip");
						if (isPackageExisted("com.viber.voip")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent,
									"Share with"));
						} else {
							Toast.makeText(
									parentActivity.getApplicationContext(),
									R.string.viber_not_installed,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

			} else {
				((ImageView) friendsuggestions.findViewById(R.id.imageView5))
						.setVisibility(View.GONE);
				((ImageView) ll_getPermission.findViewById(R.id.imageView5))
						.setVisibility(View.GONE);
			}

			// Same share pattern for the imageView6 pair and its own package.
			if (isPackageExisted("com.tencent.mm")) {
				ImageView ivWeChat = (ImageView) friendsuggestions
						.findViewById(R.id.imageView6);
				ivWeChat.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;
						waIntent.setPackage("com.tencent.mm");
						if (isPackageExisted("com.tencent.mm")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent,
									"Share with"));
						} else {
							Toast.makeText(
									parentActivity.getApplicationContext(),
									R.string.wechat_not_installed,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

				ImageView ivWeChat1 = (ImageView) ll_getPermission
						.findViewById(R.id.imageView6);
				ivWeChat1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;
						waIntent.setPackage("com.tencent.mm");
						if (isPackageExisted("com.tencent.mm")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent,
									"Share with"));
						} else {
							Toast.makeText(
									parentActivity.getApplicationContext(),
									R.string.wechat_not_installed,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

			} else {
				((ImageView) friendsuggestions.findViewById(R.id.imageView6))
						.setVisibility(View.GONE);
				((ImageView) ll_getPermission.findViewById(R.id.imageView6))
						.setVisibility(View.GONE);
			}

			// Same share pattern for the imageView7 pair and its own package.
			if (isPackageExisted("jp.naver.line.android")) {
				ImageView ivLine = (ImageView) friendsuggestions
						.findViewById(R.id.imageView7);
				ivLine.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;
						waIntent.setPackage("jp.naver.line.android");
						if (isPackageExisted("jp.naver.line.android")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent,
									"Share with"));
						} else {
							Toast.makeText(
									parentActivity.getApplicationContext(),
									R.string.line_not_installed,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

				ImageView ivLine1 = (ImageView) ll_getPermission
						.findViewById(R.id.imageView7);
				ivLine1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;
						waIntent.setPackage("jp.naver.line.android");
						if (isPackageExisted("jp.naver.line.android")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent,
									"Share with"));
						} else {
							Toast.makeText(
									parentActivity.getApplicationContext(),
									R.string.line_not_installed,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

			} else {
				((ImageView) friendsuggestions.findViewById(R.id.imageView7))
						.setVisibility(View.GONE);
				((ImageView) ll_getPermission.findViewById(R.id.imageView7))
						.setVisibility(View.GONE);
			}

			// Same share pattern for the imageView8 pair and its own package.
			if (isPackageExisted("com.bsb.hike")) {
				ImageView ivHike = (ImageView) friendsuggestions
						.findViewById(R.id.imageView8);
				ivHike.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;
						waIntent.setPackage("com.bsb.hike");
						if (isPackageExisted("com.bsb.hike")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent,
									"Share with"));
						} else {
							Toast.makeText(
									parentActivity.getApplicationContext(),
									R.string.line_not_installed,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

				ImageView ivHike1 = (ImageView) ll_getPermission
						.findViewById(R.id.imageView8);
				ivHike1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = messageToShare;
						waIntent.setPackage("com.bsb.hike");
						if (isPackageExisted("com.bsb.hike")) {
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent,
									"Share with"));
						} else {
							Toast.makeText(
									parentActivity.getApplicationContext(),
									R.string.line_not_installed,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

			} else {
				((ImageView) friendsuggestions.findViewById(R.id.imageView8))
						.setVisibility(View.GONE);
				((ImageView) ll_getPermission.findViewById(R.id.imageView8))
						.setVisibility(View.GONE);
			}

			// These containers are created in code, not inflated. populateContacts detaches them,
			// refills them and reattaches them at positions 0 and 1 of linearLayout99 on every
			// call.
			ll_groups = new LinearLayout(parentActivity);
			ll_friends = new LinearLayout(parentActivity);
			ll_groups.setOrientation(LinearLayout.VERTICAL);
			ll_friends.setOrientation(LinearLayout.VERTICAL);
			// gson has to be set before populateContacts runs below, because that method decodes
			// the cached arrays with it.
			gson = new Gson();
			// Pull-to-refresh is wired only when logged in, because swipe_container lives inside
			// rl_main, which exists only then.
			if (userFunctions
					.isUserLoggedIn(parentActivity.getApplicationContext())) {
				swipeLayout = (SwipeRefreshLayout) rl_main
						.findViewById(R.id.swipe_container);
				swipeLayout.setColorSchemeResources(R.color.refresh_progress_1,
						R.color.refresh_progress_2, R.color.refresh_progress_3);
				swipeLayout.setRefreshing(false);
				swipeLayout.setOnRefreshListener(this);

			}
			// When logged out and the stored city or country is empty, every city row is deleted
			// before a fixed default location is written, so exactly one location remains. The
			// local DatabaseHandler shadows the field, and this inner try swallows its own
			// failures.
			if (!userFunctions.isUserLoggedIn(parentActivity
					.getApplicationContext())) {

				try {
					DatabaseHandler dh = new DatabaseHandler(
							parentActivity.getApplicationContext());
					if (dh.getCity().length() == 0
							|| dh.getCountry().length() == 0) {
						dh.deleteAllCities();
						dh.ChangeCity("United States", "San Francisco",
								"California");
					}

					// The returned id is not used here; only the logged-in branch acts on the
					// registration id.
					GCMRegistrar.getRegistrationId(parentActivity
							.getApplicationContext());
				} catch (Exception e) {
				}

			} else {
				// GCMRegistrar returns an empty id when this device holds no registration, and in
				// that case a registration is requested with SENDER_ID.
				final String regId = GCMRegistrar.getRegistrationId(parentActivity
						.getApplicationContext());

				if (regId.equals("")) {
					GCMRegistrar.register(
							parentActivity.getApplicationContext(), SENDER_ID);
				}
			}

			// The launching intent's extras can open a sub-screen at once.
			// openNotificationsFriends is tested on its own. The remaining keys form one else-if
			// chain, so only the first key present is examined, even if its value is not "1". For
			// example, extras with openFriends "0" and openGroups "1" open nothing from the chain.
			Bundle bl = parentActivity.getIntent().getExtras();
			if (bl != null) {

				if (!bl.isEmpty()) {

					if (bl.containsKey("openNotificationsFriends")) {
						if (bl.getString("openNotificationsFriends")
								.equals("1")) {
							openNotificationFriends();
						}
					}

					// With both openNotificationsFriends and openNotifications set to "1", both
					// notification screens are started, one after the other.
					if (bl.containsKey("openNotifications")) {
						if (bl.getString("openNotifications").equals("1")) {
							openNotifications();
						}
					}

					else if (bl.containsKey("openFriends")) {
						if (bl.getString("openFriends").equals("1")) {
							openFriends();
						}
					} else if (bl.containsKey("openNewsFeed")) {
						if (bl.getString("openNewsFeed").equals("1")) {
							openNewsFeed();
						}
					} else if (bl.containsKey("openHomePageHome")) {
						if (bl.getString("openHomePageHome").equals("1")) {
							// The openHomePageHome key maps to the user's own profile screen.
							openProfile();
						}
					} else if (bl.containsKey("openGroups")) {
						if (bl.getString("openGroups").equals("1")) {
							openGroups();
						}
					}
				}
			}

			// Cached groups and friends are drawn at once, so the lists show without waiting for
			// the network. A JSON parse failure skips only the drawing; the empty-cache check
			// below still runs.
			if (userFunctions
					.isUserLoggedIn(parentActivity.getApplicationContext())) {
				try {
					JSONObject userGroupsAndFriends = new JSONObject(
							dh.getGroupsAndFriends());
					populateContacts(userGroupsAndFriends);

				} catch (JSONException e) {
				}
				// The cache counts as empty when it equals either the two-key or the three-key
				// form with all arrays empty. Only then does the startup fetch run, and with it
				// the contact-suggestion flow, so a cache with any entries never reaches that flow
				// from here.
				if ((dh.getGroupsAndFriends()
						.equals("{'UserGroups':[],'UserFriends':[]}"))
						|| (dh.getGroupsAndFriends()
								.equals("{'UserGroups':[],'UserFriends':[],'UserChannels':[]}"))) {
					new getUserGroupsAndFriendsOnStart().execute();
				}
			}

		} catch (Exception e) {
		}
		return rl_main;
	}

	/**
	 * Walks the list returned by getInstalledApplications(0) and returns true at the first exact
	 * package-name match. It is called once per share target during setup and again on every share
	 * tap, so each call scans the whole list.
	 */
	public boolean isPackageExisted(String targetPackage) {
		PackageManager pm = parentActivity.getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		boolean found = false;
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(targetPackage)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * This method rebuilds the contact area from scratch. Its two lists are taken out first, so
	 * calling it twice, from the cache and then from the network, does not duplicate rows. jObject
	 * must hold UserGroups and UserFriends as arrays of string arrays. Any parse or index failure
	 * leaves the area emptied and unfilled.
	 */
	public void populateContacts(JSONObject jObject) {

		// The containers are detached before being cleared and are reattached at index 0 and 1 at
		// the end, which keeps groups above friends at the top of linearLayout99.
		try {
			((LinearLayout) rl_main.findViewById(R.id.linearLayout99))
					.removeView(ll_groups);
			((LinearLayout) rl_main.findViewById(R.id.linearLayout99))
					.removeView(ll_friends);
			ll_groups.removeAllViews();
			ll_friends.removeAllViews();

			// Group entries are read as [id, name, member count]. Friend entries are read as
			// [name, friendship id, user id], with the friendship id going to getFriendFeeds as
			// index 5 and the user id set as the row tag.
			UserGroupsString = gson.fromJson(jObject.getString("UserGroups"),
					(String[][].class));
			UserFriendsString = gson.fromJson(
					jObject.getString("UserFriends"), (String[][].class));

			rl_groups = new RelativeLayout[UserGroupsString.length];
			rl_friends = new RelativeLayout[UserFriendsString.length];
			for (int j = 0; j < UserGroupsString.length; j++) {
				rl_groups[j] = (RelativeLayout) layoutInflater.inflate(
						R.layout.homepage_list_contacts, null);
				((TextView) rl_groups[j].findViewById(R.id.group_name))
						.setText(UserGroupsString[j][1]);
				((TextView) rl_groups[j].findViewById(R.id.group_noofmembers))
						.setText(UserGroupsString[j][2] + " members");
				// The view id is the row index, so the shared click handler can find the entry
				// again. For example, the third group row has id 2 and opens UserGroupsString[2].
				// The handler reads the field at tap time, which matches because the rows are
				// rebuilt whenever the array is replaced.
				rl_groups[j].setTag(UserGroupsString[j][0]);
				rl_groups[j].setId(j);
				rl_groups[j].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						int index = clickedView.getId();
						// Arguments are positional: index 0 keys the cached group feed, and
						// indices 4 to 6 become groupId, groupName and groupNoOfMembers in
						// GroupPage's extras.
						new getGroupPage().execute(UserGroupsString[index][0],
								"1", "10", "101", UserGroupsString[index][0],
								UserGroupsString[index][1],
								UserGroupsString[index][2]);
					}
				});
				ll_groups.addView(rl_groups[j]);
			}

			for (int j = 0; j < UserFriendsString.length; j++) {
				rl_friends[j] = (RelativeLayout) layoutInflater.inflate(
						R.layout.homepage_friends_list_v2, null);
				((TextView) rl_friends[j].findViewById(R.id.group_name))
						.setText(UserFriendsString[j][0]);
				// The tag holds the friend's user id. It is passed as the first argument, and
				// getFriendFeeds uses it both as the cache key and as friendId.
				rl_friends[j].setTag(UserFriendsString[j][2]);
				rl_friends[j].setId(j);
				rl_friends[j].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						int index = clickedView.getId();
						// Index 4 becomes friendName in the extras, and index 5 is written into
						// the feed JSON as FriendshipId.
						new getFriendFeeds()
								.execute((String) clickedView.getTag(), "1",
										"10", "101",
										UserFriendsString[index][0],
										UserFriendsString[index][1]);
					}
				});
				ll_friends.addView(rl_friends[j]);
			}

			((LinearLayout) rl_main.findViewById(R.id.linearLayout99))
					.addView(ll_groups, 0);
			((LinearLayout) rl_main.findViewById(R.id.linearLayout99))
					.addView(ll_friends, 1);

		} catch (Exception e) {
		}
	}

	/**
	 * Appends the next page of up to 100 referral rows to the open dialog. The current child count
	 * of ll_refer_emails is used as the index of the next address to show.
	 */
	public void loadMoreReferalEmails() {

		try {
			int len = ((LinearLayout) svReferDialog
					.findViewById(R.id.ll_refer_emails)).getChildCount();
			int upperBound = 0;
			// Worked example: with 250 addresses and 100 rows shown, upperBound is 200. The next
			// call gives 250, and after that the loop adds nothing. With exactly 200 addresses,
			// the strict comparison takes the else branch, which yields the same bound of 200.
			if (contacts.length > (len + 100)) {
				upperBound = len + 100;
			} else {
				upperBound = contacts.length;
			}
			// New rows fill contactsRLEmail slots len through upperBound minus one, so slot i
			// always holds the row for contacts[i].
			for (int i = len; i < upperBound; i++) {
				contactsRLEmail[i] = (RelativeLayout) layoutInflater.inflate(
						R.layout.friend_emails, null);
				((TextView) contactsRLEmail[i]
						.findViewById(R.id.profile_friend_name))
						.setText(contacts[i]);

				((TextView) contactsRLEmail[i].findViewById(R.id.textView1))
						.setTag(contacts[i]);
				((TextView) contactsRLEmail[i].findViewById(R.id.textView1))
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Sends a referral to the address stored in the tapped row's tag,
								// with no confirmation step.
								new sendReferral().execute((String) v.getTag());
							}
						});
				((LinearLayout) svReferDialog
						.findViewById(R.id.ll_refer_emails))
						.addView(contactsRLEmail[i]);
			}

			((ScrollViewExt) svReferDialog.findViewById(R.id.scrollView1))
					.setScrollViewListener(new ScrollViewListener() {
						// The listener detaches itself before loading, so one arrival at the
						// bottom loads one page. Each load then attaches a fresh listener, which
						// keeps paging going after every append.
						@Override
						public void onScrollChanged(ScrollViewExt scrollView,
								int x, int y, int oldx, int oldy) {
							// We take the last son in the scrollview
							View view = (View) scrollView.getChildAt(scrollView
									.getChildCount() - 1);
							// diff is the distance in pixels from the visible bottom to the bottom
							// of the content. For example, content bottom 1500, view height 600
							// and scrollY 900 give 0, which triggers a load. A negative value also
							// counts as the bottom.
							int diff = (view.getBottom() - (scrollView
									.getHeight() + scrollView.getScrollY()));

							// if diff is zero, then the bottom has been reached
							if (diff <= 0) {
								scrollView.setScrollViewListener(null);
								loadMoreReferalEmails();
							}
						}
					});

		} catch (Exception e) {
		}
	}

	/**
	 * Re-reads and re-parses the cached groups-and-friends JSON on every call and compares
	 * alroraId with position 2 of each friend entry. answer starts true and changes only after a
	 * successful parse, so any parse or lookup failure reports true, and the callers then hide
	 * that suggestion row.
	 */
	public boolean isFriend(String alroraId) {
		boolean answer = true;

		try {
			JSONObject userGroupsAndFriends = new JSONObject(
					dh.getGroupsAndFriends());

			String[][] friendslisttemp = gson.fromJson(
					userGroupsAndFriends.getString("UserFriends"),
					(String[][].class));

			int flag = 0;
			// The loop checks all entries without stopping early; it only records whether any
			// entry matched.
			for (int j = 0; j < friendslisttemp.length; j++) {
				if (friendslisttemp[j][2].equals(alroraId)) {
					flag = 1;
				}
			}

			if (flag == 1) {
				answer = true;
			} else {
				answer = false;
			}

		} catch (Exception e) {
		}
		return answer;
	}

	/**
	 * Opens the demo screen and finishes the host activity, so pressing Back from the demo does
	 * not return here.
	 */
	public void openHowToUse() {
		Intent i = new Intent(parentActivity.getApplicationContext(),
				DemoStartPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		parentActivity.overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);

		parentActivity.finish();
	}

	/**
	 * Each open* method re-checks the login with its own UserFunctions. When logged out, it clears
	 * the session through logoutUser and starts the login screen. Otherwise it starts a task keyed
	 * by the user's consumerAlroraId from the local user row. This method leaves the host activity
	 * running on the logged-out path.
	 */
	public void openNewsFeed() {

		UserFunctions loginFunction = new UserFunctions(
				parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity
				.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(),
					LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		} else {
			// getUserNewsFeeds reads the news feed from the local cache and hands it unparsed to
			// NewsFeedPageTest.
			new getUserNewsFeeds().execute(dh.getUserDetails().get(
					"consumerAlroraId"), "1", "10", "101");
		}
	}

	/**
	 * Same login check as openNewsFeed, but the logged-out path also finishes the host activity.
	 * The logged-in path opens the cached groups list.
	 */
	public void openGroups() {

		UserFunctions loginFunction = new UserFunctions(
				parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity
				.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(),
					LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

			parentActivity.finish();
		} else {
			new getUserGroups().execute(dh.getUserDetails().get(
					"consumerAlroraId"));
		}
	}

	/**
	 * The logged-in path fetches the user's own profile from the server behind a progress dialog
	 * and opens ProfilePageTest.
	 */
	public void openProfile() {

		UserFunctions loginFunction = new UserFunctions(
				parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity
				.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(),
					LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		} else {
			new getUserProfile().execute(dh.getUserDetails().get(
					"consumerAlroraId"));
		}
	}

	/**
	 * The logged-in path opens FriendsPage with the cached friends JSON.
	 */
	public void openFriends() {

		UserFunctions loginFunction = new UserFunctions(
				parentActivity.getApplicationContext());
		if (!loginFunction.isUserLoggedIn(parentActivity
				.getApplicationContext())) {
			loginFunction.logoutUser(parentActivity.getApplicationContext());
			Intent i = new Intent(parentActivity.getApplicationContext(),
					LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		} else {
			new getUserFriends().execute(dh.getUserDetails().get(
					"consumerAlroraId"));
		}
	}

	/**
	 * Both notification openers start the same task and differ only in the sixth argument, which
	 * becomes messageType in NotificationPage's extras: getFriends here and getNotifications in
	 * openNotifications.
	 */
	public void openNotificationFriends() {
		if (userFunctions
				.isUserLoggedIn(parentActivity.getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(
					parentActivity.getApplicationContext());
			new getUserNotifications().execute(
					dh.getUserDetails().get("consumerAlroraId"), "1", "10",
					"101", "101", "getFriends");
		} else {
			userFunctions.logoutUser(parentActivity.getApplicationContext());
			Intent login = new Intent(parentActivity.getApplicationContext(),
					LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		}
	}

	/**
	 * Same as openNotificationFriends, with messageType set to getNotifications.
	 */
	public void openNotifications() {
		if (userFunctions
				.isUserLoggedIn(parentActivity.getApplicationContext())) {
			DatabaseHandler dh = new DatabaseHandler(
					parentActivity.getApplicationContext());
			new getUserNotifications().execute(
					dh.getUserDetails().get("consumerAlroraId"), "1", "10",
					"101", "101", "getNotifications");
		} else {
			userFunctions.logoutUser(parentActivity.getApplicationContext());
			Intent login = new Intent(parentActivity.getApplicationContext(),
					LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		}
	}

	/**
	 * The server logout runs first. The local session is cleared only after the server answers
	 * with success 101 (see logoutUserAsync).
	 */
	public void logoutUser() {
		new logoutUserAsync().execute();
	}

	/**
	 * Opens the check-in screen on top of this one; the host activity stays.
	 */
	public void openCheckin() {
		Intent searchRestaurant = new Intent(
				parentActivity.getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		parentActivity.overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);

	}

	/**
	 * Opens the app-sharing screen on top of this one; the host activity stays.
	 */
	public void openShareAppPage() {
		Intent searchRestaurant = new Intent(
				parentActivity.getApplicationContext(), ShareAppPage.class);
		startActivity(searchRestaurant);
		parentActivity.overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);

	}

	/**
	 * Returns [name, email] pairs for every email row of every contact, using two passes over the
	 * same contacts cursor. The first pass only counts non-null addresses to size the array, and
	 * the second pass fills it. For example, contacts with 2, 0 and 1 email rows give a counter of
	 * 3 and a 3x2 array. Each pass runs one email query per contact.
	 */
	public String[][] getNameEmailDetails() {
		String email;
		ContentResolver cr = parentActivity.getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
				null, null);
		int counter = 0;
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));

				Cursor cur1 = cr.query(
						ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID
								+ " = ?", new String[] { id }, null);
				while (cur1.moveToNext()) {
					cur1.getString(cur1
							.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));

					email = cur1
							.getString(cur1
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

					if (email != null) {
						counter++;
					}
				}
				cur1.close();
			}

		}

		String[][] emailAddresses = new String[counter][2];
		// moveToFirst followed by moveToPrevious leaves the cursor before the first row, so the
		// second moveToNext loop starts again at row 0.
		cur.moveToFirst();
		cur.moveToPrevious();
		int flag = 0;
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));

				Cursor cur1 = cr.query(
						ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID
								+ " = ?", new String[] { id }, null);
				while (cur1.moveToNext()) {
					// to get the contact names
					String name = cur1
							.getString(cur1
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));

					email = cur1
							.getString(cur1
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

					// This uses the same non-null test as the counting pass, so flag stays within
					// the array as long as the contacts do not change between the two passes.
					if (email != null) {
						emailAddresses[flag][0] = name;
						emailAddresses[flag][1] = email;
						flag++;
					}
				}
				cur1.close();
			}

		}

		return emailAddresses;

	}

	/**
	 * Runs a single query over the email data table instead of one query per contact. Non-empty
	 * addresses are kept in provider order, and an address shared by several contacts appears once
	 * for each. Returns an empty array when the cursor is null or has no rows.
	 */
	public String[] getNameEmailDetails2() {
		ArrayList<String> al_contacts = new ArrayList<String>();

		ContentResolver cr = parentActivity.getContentResolver();
		final String[] PROJECTION = new String[] {
				Email.CONTACT_ID, Email.DISPLAY_NAME,
				Email.DATA };

		Cursor cursor = cr.query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				PROJECTION, null, null, null);
		if (cursor != null) {
			try {
				final int contactIdIdx = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
				final int nameIdx = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
				final int addressIdx = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
				while (cursor.moveToNext()) {
					cursor.getLong(contactIdIdx);
					cursor.getString(nameIdx);
					String address = cursor.getString(addressIdx);

					if (address != null && address.length() > 0) {
						al_contacts.add(address);
					}

				}
			} finally {
				// The finally block closes the cursor even when reading a row throws.
				cursor.close();
			}
		}

		String[] emailAddresses = new String[al_contacts.size()];
		for (int j = 0; j < al_contacts.size(); j++) {
			emailAddresses[j] = al_contacts.get(j);
		}
		return emailAddresses;

	}

	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	}

	/**
	 * Pull-to-refresh only fetches and redraws the group and friend lists. Unlike the startup
	 * fetch, it does not restart the contact-suggestion flow.
	 */
	@Override
	public void onRefresh() {
		new getUserGroupsAndFriends().execute();
	}

	private class getUserGroupsAndFriends extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Any exception, including a missing user row, leaves json null, and onPostExecute then
		 * shows the retry toast.
		 */
		protected JSONObject doInBackground(String... str) {

			JSONObject json = null;
			try {
				json = userFunctions.getUserGroupsAndFriendsJSON(dh
						.getUserDetails().get("consumerAlroraId"));
			} catch (Exception e) {

			}
			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {

			// The spinner is stopped before the result is checked, so it clears on both success
			// and failure.
			swipeLayout.setRefreshing(false);
			try {
				Gson gson = new Gson();
				if (json == null) {

					Toast.makeText(parentActivity.getApplicationContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				} else {
					populateContacts(json);
				}

			} catch (Exception e) {
				Toast.makeText(parentActivity.getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	/**
	 * Reads the group's feed from the local cache through getGroupFeedsJSON, keyed by group id. A
	 * missing or invalid cached feed makes the JSONObject constructor throw, which leaves json
	 * null and shows the try-later toast.
	 */
	private class getGroupPage extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... str) {

			UserFunctions userFunction = new UserFunctions(
					parentActivity.getApplicationContext());
			JSONObject json = null;
			try {
				json = new JSONObject(dh.getGroupFeedsJSON(str[0]));
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("groupId", str[4]);
				NewsFeedBundle.putString("groupName", str[5]);
				NewsFeedBundle.putString("groupNoOfMembers", str[6]);

			} catch (Exception e) {
				json = null;
			}

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {

			if (json == null) {

				Toast.makeText(parentActivity.getApplicationContext(),
						R.string.error_try_after_some_time,
						Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(parentActivity.getApplicationContext(),
						GroupPage.class);
				i.putExtras(NewsFeedBundle);
				// GroupPage is started for a result with request code 3, using the extras that the
				// background step put into NewsFeedBundle.
				startActivityForResult(i, 3);
				parentActivity.overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}
		}
	}

	/**
	 * Reads the friend's cached feed by user id, adds FriendshipId to it, and packs the JSON with
	 * friendId and friendName for FriendFeeds. A missing cached feed leads to the retry toast.
	 */
	private class getFriendFeeds extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... str) {

			UserFunctions userFunction = new UserFunctions(
					parentActivity.getApplicationContext());
			JSONObject json = null;
			try {
				json = new JSONObject(
						dh.getFriendFeeds(str[0]));

				json.put("FriendshipId", str[5]);
				NewsFeedBundle = new Bundle();

				NewsFeedBundle.putString("json", json.toString());
				NewsFeedBundle.putString("friendId", str[0]);
				NewsFeedBundle.putString("friendName", str[4]);

			} catch (Exception e) {
				json = null;
			}

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {

			if (json == null) {

				Toast.makeText(parentActivity.getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent i = new Intent(parentActivity.getApplicationContext(),
						FriendFeeds.class);
				i.putExtras(NewsFeedBundle);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

			}
		}
	}

	/**
	 * Has no data step: it only records messageType from index 5 and returns null. onPostExecute
	 * opens NotificationPage in every case, and that screen receives only this one extra.
	 */
	private class getUserNotifications extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... str) {

			try {
				NewsFeedBundle = new Bundle();
				NewsFeedBundle.putString("messageType", str[5]);

			} catch (Exception e) {
			}

			return null;

		}

		@Override
		protected void onPostExecute(JSONObject json) {

			Intent i = new Intent(parentActivity.getApplicationContext(),
					NotificationPage.class);
			i.putExtras(NewsFeedBundle);
			startActivity(i);
			parentActivity.overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

	/**
	 * Reads the cached groups JSON. On success it goes to GroupsListPage as a string extra named
	 * Groups; if parsing fails, the retry toast is shown.
	 */
	private class getUserGroups extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... str) {

			JSONObject json = null;
			try {
				json = new JSONObject(dh.getGroups());

			} catch (Exception e) {
			}

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {

			Intent i = new Intent(parentActivity.getApplicationContext(),
					GroupsListPage.class);
			try {
				Gson gson = new Gson();
				if (json == null) {

					Toast.makeText(parentActivity.getApplicationContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				} else {
					i.putExtra("Groups", json.toString());
					startActivity(i);
					parentActivity.overridePendingTransition(
							R.anim.right_slide_in, R.anim.right_slide_out);

				}

			} catch (Exception e) {
				Toast.makeText(parentActivity.getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Reads the cached friends JSON. On success it goes to FriendsPage as a string extra named
	 * Friends; if parsing fails, the retry toast is shown.
	 */
	private class getUserFriends extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... str) {

			JSONObject json = null;
			try {
				json = new JSONObject(dh.getFriends());

			} catch (Exception e) {
			}

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {

			try {
				Intent i = new Intent(parentActivity.getApplicationContext(),
						FriendsPage.class);
				if (json == null) {

					Toast.makeText(parentActivity.getBaseContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				} else {
					i.putExtra("Friends", json.toString());
					startActivity(i);
					parentActivity.overridePendingTransition(
							R.anim.right_slide_in, R.anim.right_slide_out);

				}

			} catch (Exception e) {
				Toast.makeText(parentActivity.getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	public void openHome() {
		Intent searchRestaurant = new Intent(
				parentActivity.getApplicationContext(), HomePage.class);
		startActivity(searchRestaurant);
		parentActivity.overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);

		parentActivity.finish();
	}

	private class getUserNewsFeeds extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Wraps the cached feed string in a Bundle without parsing it, so the result is null only
		 * if reading the cache throws.
		 */
		protected Bundle doInBackground(String... str) {

			UserFunctions userFunction = new UserFunctions(
					parentActivity.getApplicationContext());
			Bundle json = null;
			try {
				json = new Bundle();
				json.putString("json", dh.getNewsFeed());
			} catch (Exception e) {
				json = null;
			}

			return json;

		}

		@Override
		protected void onPostExecute(Bundle json) {

			if (json == null) {

				Toast.makeText(parentActivity.getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent i = new Intent(parentActivity.getApplicationContext(),
						NewsFeedPageTest.class);
				i.putExtras(json);
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}
		}
	}

	/**
	 * str[0] is a row index written as a decimal string. The background step fetches the profile
	 * image for UserFriendsString[index][2], and the UI step places it in imageView1 of rl_friends
	 * at the same index. A non-numeric index or a failed fetch returns null, and the row keeps its
	 * current image.
	 */
	private class loadFriendPhotos extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {
		@Override
		protected void onPreExecute() {
		}

		protected BusinessImageAsyncClass doInBackground(String... str) {

			BusinessImageAsyncClass biac = null;

			try {
				UserFunctions userFunction = new UserFunctions(
						parentActivity.getApplicationContext());
				int index = Integer.parseInt(str[0]);
				biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction
						.getProfileImageJSON(UserFriendsString[index][2]);
				biac.ivId = str[0];

			} catch (Exception ex) {
				biac = null;
			}

			return biac;

		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass json) {

			if (json != null) {
				int i = Integer.parseInt(json.ivId);
				((ImageView) rl_friends[i].findViewById(R.id.imageView1))
						.setImageDrawable(json.drawable);
			}
		}

	}

	private class loadImagesOnStart extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {
		@Override
		protected void onPreExecute() {
		}

		/**
		 * str[0] is the user id whose image is fetched and str[1] is the row index. The index
		 * travels in ivId because onPostExecute receives only the result object.
		 */
		protected BusinessImageAsyncClass doInBackground(String... str) {

			BusinessImageAsyncClass biac = null;

			try {
				UserFunctions userFunction = new UserFunctions(
						parentActivity.getApplicationContext());

				biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction.getProfileImageJSON(str[0]);
				biac.ivId = str[1];
				biac.loopFlag = str[1];

			} catch (Exception ex) {
				biac = null;
			}

			return biac;

		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass json) {

			if (json != null) {
				int i = Integer.parseInt(json.ivId);
				// Row i of contactsRLFound is the row built from element i of the server's match
				// array in loadRegisteredContacts.
				final ImageView iv = ((ImageView) contactsRLFound[i]
						.findViewById(R.id.profile_friend_image));
				iv.setImageDrawable(json.drawable);
			}
		}

	}

	private class loadFacebookImagesOnStart extends
			AsyncTask<String, Void, BusinessImageAsyncClass> {
		@Override
		protected void onPreExecute() {
		}

		/**
		 * Same as loadImagesOnStart, except that the index points into facebookContactsFound.
		 */
		protected BusinessImageAsyncClass doInBackground(String... str) {

			BusinessImageAsyncClass biac = null;

			try {
				UserFunctions userFunction = new UserFunctions(
						parentActivity.getApplicationContext());

				biac = new BusinessImageAsyncClass();
				biac.drawable = userFunction.getProfileImageJSON(str[0]);
				biac.ivId = str[1];
				biac.loopFlag = str[1];

			} catch (Exception ex) {
				biac = null;
			}

			return biac;

		}

		@Override
		protected void onPostExecute(BusinessImageAsyncClass json) {

			if (json != null) {
				int i = Integer.parseInt(json.ivId);
				final ImageView iv = ((ImageView) facebookContactsFound[i]
						.findViewById(R.id.profile_friend_image));
				iv.setImageDrawable(json.drawable);
			}
		}

	}

	/**
	 * Builds the device email list once and caches it. A stored value of "null" means there is no
	 * cache yet, so the contacts provider is read and the result is saved as JSON. Later runs
	 * decode the cached list instead. Either way the list is also written to the shared contacts
	 * field.
	 */
	private class loadContacts extends AsyncTask<String, Void, String[]> {

		@Override
		protected void onPreExecute() {
		}

		protected String[] doInBackground(String... params) {
			String[] json = null;
			try {
				ArrayList<String> al_contacts = new ArrayList<String>();

				if (dh.getEmailList().equals("null")) {
					ContentResolver cr = parentActivity.getContentResolver();
					final String[] PROJECTION = new String[] {
							Email.CONTACT_ID, Email.DISPLAY_NAME,
							Email.DATA };

					Cursor cursor = cr
							.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
									PROJECTION, null, null, null);
					if (cursor != null) {
						try {
							final int contactIdIdx = cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
							final int nameIdx = cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
							final int addressIdx = cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
							while (cursor.moveToNext()) {
								cursor.getLong(contactIdIdx);
								cursor.getString(nameIdx);
								String address = cursor.getString(addressIdx);

								// Null and empty addresses are dropped, so each entry can be
								// offered as a referral target.
								if (address != null && address.length() > 0) {
									al_contacts.add(address);
								}

							}
						} finally {
							cursor.close();
						}
					}
					contacts = new String[al_contacts.size()];
					for (int j = 0; j < al_contacts.size(); j++) {
						contacts[j] = al_contacts.get(j);
					}
					// Even an empty list is stored as a JSON array, so the cache stops reading
					// "null" and later runs reuse it instead of querying the provider again.
					dh.setEmailList(gson.toJson(contacts).toString());
					json = contacts;
				} else {
					// Later runs take this branch and decode the cached JSON array back into the
					// contacts field.
					contacts = gson.fromJson(dh.getEmailList(),
							(String[].class));
					json = contacts;
				}

			} catch (Exception e) {
			}
			return json;
		}

		/**
		 * With a non-empty list, the refer link opens a paged dialog of addresses plus a free-text
		 * field, the permission prompt is replaced by the suggestion block, and registered matches
		 * are looked up. With a null or empty list, the refer link opens a dialog that has only
		 * the free-text field.
		 */
		@Override
		protected void onPostExecute(String[] foundContacts) {
			try {
				if (foundContacts != null && foundContacts.length != 0) {
					((TextView) friendsuggestions
							.findViewById(R.id.refer_friend_tv))
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View clickedView) {
									// Every tap builds a new dialog and a new svReferDialog, so
									// paging always appends to the dialog that is currently open.
									final Dialog dialog = new Dialog(
											parentActivity);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

									svReferDialog = (RelativeLayout) layoutInflater
											.inflate(R.layout.sendreferral,
													null);
									dialog.setContentView(svReferDialog);
									dialog.show();

									final EditText tv_email = (EditText) svReferDialog
											.findViewById(R.id.editText1);

									// contactsRLEmail is reallocated at full size on each open,
									// which keeps slot indices matched to contacts. Only the first
									// 100 rows are built here; for example, with 250 addresses,
									// loadMoreReferalEmails adds 100 and then 50 more as the user
									// scrolls.
									contactsRLEmail = new RelativeLayout[contacts.length];
									// show the first page of addresses, more are added on scroll
									for (int i = 0; i < 100 && i < contacts.length; i++) {
										contactsRLEmail[i] = (RelativeLayout) layoutInflater
												.inflate(R.layout.friend_emails,
														null);
										((TextView) contactsRLEmail[i]
												.findViewById(R.id.profile_friend_name))
												.setText(contacts[i]);

										((TextView) contactsRLEmail[i]
												.findViewById(R.id.textView1))
												.setTag(contacts[i]);
										((TextView) contactsRLEmail[i]
												.findViewById(R.id.textView1))
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														new sendReferral()
																.execute((String) v
																		.getTag());
													}
												});
										((LinearLayout) svReferDialog
												.findViewById(R.id.ll_refer_emails))
												.addView(contactsRLEmail[i]);
									}

									((ScrollViewExt) svReferDialog
											.findViewById(R.id.scrollView1))
											.setScrollViewListener(new ScrollViewListener() {
												@Override
												public void onScrollChanged(
														ScrollViewExt scrollView,
														int x, int y, int oldx,
														int oldy) {
													// We take the last son in the scrollview
													View view = (View) scrollView
															.getChildAt(scrollView
																	.getChildCount() - 1);
													int diff = (view
															.getBottom() - (scrollView
															.getHeight() + scrollView
															.getScrollY()));

													// if diff is zero, then the bottom has
													// been reached
													if (diff <= 0) {
														scrollView
																.setScrollViewListener(null);
														loadMoreReferalEmails();
													}
												}
											});

									final Button ok_button = (Button) svReferDialog
											.findViewById(R.id.search_button);
									ok_button
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// The typed text is sent unchanged, and the dialog
													// closes without waiting; sendReferral shows its own
													// progress and result.
													new sendReferral()
															.execute(tv_email
																	.getText()
																	.toString());
													dialog.dismiss();

												}
											});

								}

							});
					// The permission prompt is removed and friend_find_ll stays hidden until
					// loadRegisteredContacts finds at least one match.
					if (foundContacts != null) {
						if (foundContacts.length > 0) {

							((LinearLayout) rl_main
									.findViewById(R.id.linearLayout99))
									.removeView(ll_getPermission);
							(friendsuggestions.findViewById(R.id.friend_find_ll))
									.setVisibility(View.GONE);
							((LinearLayout) rl_main
									.findViewById(R.id.linearLayout99))
									.addView(friendsuggestions);
							// The registered-user lookup starts only after the contacts field is
							// set, because that lookup sends the list to the server.
							new loadRegisteredContacts().execute();

						}
					}
				} else {
					((TextView) friendsuggestions
							.findViewById(R.id.refer_friend_tv))
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View clickedView) {
									final Dialog dialog = new Dialog(
											parentActivity);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

									// This dialog's root stays local and is not stored in
									// svReferDialog, because this variant has no address list to
									// page.
									final RelativeLayout sv = (RelativeLayout) layoutInflater
											.inflate(R.layout.sendreferral,
													null);

									final EditText tv_email = (EditText) sv
											.findViewById(R.id.editText1);

									final Button ok_button = (Button) sv
											.findViewById(R.id.search_button);
									ok_button
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													new sendReferral()
															.execute(tv_email
																	.getText()
																	.toString());
													dialog.dismiss();
												}
											});

									dialog.setContentView(sv);
									dialog.show();

								}
							});
				}

			} catch (Exception e) {
			}

		}

	}

	private class loadFacebookContacts extends
			AsyncTask<String, Void, JSONArray> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Fetches, from the server, registered users matched through the social login channel. A
		 * failed call or a missing jArray gives null, and the screen is then left unchanged.
		 */
		protected JSONArray doInBackground(String... str) {

			JSONArray phoneBookContacts = null;
			try {
				phoneBookContacts = userFunctions.getFacebookFriends()
						.getJSONArray("jArray");
			} catch (Exception e) {
				phoneBookContacts = null;
			}
			return phoneBookContacts;

		}

		@Override
		protected void onPostExecute(JSONArray contacts) {

			if (contacts == null) {

			} else {
				try {
					// The array is sized to the server's array length so that
					// loadFacebookImagesOnStart can reach each row by the same index.
					facebookContactsFound = new RelativeLayout[contacts.length()];

					if (contacts.length() > 0) {
						(friendsuggestions.findViewById(R.id.friend_find_ll))
								.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < contacts.length(); i++) {
						JSONObject contactObj = contacts.getJSONObject(i);
						facebookContactsFound[i] = (RelativeLayout) layoutInflater
								.inflate(R.layout.profile_friends_random, null);
						((TextView) facebookContactsFound[i]
								.findViewById(R.id.profile_friend_name))
								.setText(contactObj.getString("name"));
						((TextView) facebookContactsFound[i]
								.findViewById(R.id.profile_friend_name))
								.setTag(contactObj
										.getString("consumerAlroraId"));
						((ImageView) facebookContactsFound[i]
								.findViewById(R.id.add_as_friend_button))
								.setTag(contactObj
										.getString("consumerAlroraId"));

						((TextView) facebookContactsFound[i]
								.findViewById(R.id.profile_friend_name))
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View clickedView) {
										new getRandomProfile()
												.execute((String) clickedView
														.getTag());
									}
								});

						((ImageView) facebookContactsFound[i]
								.findViewById(R.id.add_as_friend_button))
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View clickedView) {
										// The tag holds the suggested user's id. The request is
										// sent only when a connection is available; otherwise a
										// toast asks the user to check it.
										String FriendId = (String) clickedView
												.getTag();
										connection = new ConnectionDetector(
												parentActivity
														.getApplicationContext());

										if (connection.isConnectingToInternet()) {
											new sendFriendRequest().execute(
													dh.getUserDetails().get(
															"consumerAlroraId"),
													FriendId);
										} else {
											Toast.makeText(
													parentActivity
															.getBaseContext(),
													R.string.please_check_connection_2,
													Toast.LENGTH_SHORT).show();
										}
									}
								});

						((LinearLayout) ll_facebook_friend_suggestions
								.findViewById(R.id.friends_display_layout))
								.addView(facebookContactsFound[i]);
						((LinearLayout) ll_facebook_friend_suggestions
								.findViewById(R.id.ll_refer_other_app))
								.setVisibility(View.GONE);
						((TextView) ll_facebook_friend_suggestions
								.findViewById(R.id.refer_friend_tv))
								.setVisibility(View.GONE);
						((TextView) ll_facebook_friend_suggestions
								.findViewById(R.id.refer_friend_tv))
								.setText("Facebook - 2131034252");
						// The container is attached only on the first row. The parent check keeps
						// later rows from adding the same container to the page again.
						if (ll_facebook_friend_suggestions.getParent() == null) {
							((LinearLayout) rl_main
									.findViewById(R.id.linearLayout99))
									.addView(ll_facebook_friend_suggestions);
						}
						// Rows for users already in the cached friend list are hidden but still
						// built and still given an image task, which keeps the indices aligned.
						if (isFriend(contactObj.getString("consumerAlroraId"))) {
							facebookContactsFound[i].setVisibility(View.GONE);
						}

						// Load pictures
						new loadFacebookImagesOnStart().execute(
								contactObj.getString("consumerAlroraId"),
								Integer.toString(i));
					}
				} catch (Exception e) {

				}
			}

		}

	}

	private class sendFriendRequest extends
			AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The progress dialog is cancelable. Cancelling it cancels the task with interruption,
			// and because AsyncTask then skips onPostExecute, the dialog is closed here in
			// onCancel instead.
			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							sendFriendRequest.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected JSONObject doInBackground(String... str) {

			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						parentActivity.getApplicationContext());

				json = userFunction.addFriendRequestJSON(str[0], str[1]);

			} catch (Exception e) {
				json = null;
			}

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {

			if (json == null) {

				Toast.makeText(parentActivity.getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				progressDialog.dismiss();
				try {

					// A success value of 101 shows the request-sent toast and any other integer
					// shows the pending toast. A missing success key throws into the empty catch,
					// so no toast is shown.
					if (json.getInt("success") == 101) {
						Toast.makeText(parentActivity.getBaseContext(),
								R.string.gb_friend_request_sent,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(parentActivity.getBaseContext(),
								R.string.gb_friend_request_pending,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {

				}
			}
		}

	}

	private class loadRegisteredContacts extends
			AsyncTask<String, Void, JSONArray> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Sends the whole address list as a JSON array and receives jArray, a list of registered
		 * users with name and consumerAlroraId fields.
		 */
		protected JSONArray doInBackground(String... str) {

			JSONArray phoneBookContacts = null;
			try {
				phoneBookContacts = userFunctions.getRegisteredFriends(
						gson.toJson(contacts).toString()).getJSONArray(
						"jArray");
			} catch (Exception e) {
				phoneBookContacts = null;
			}
			return phoneBookContacts;

		}

		/**
		 * Inside this method, contacts is the server's match array, which shadows the field that
		 * holds the device addresses. A null result removes the suggestion block that loadContacts
		 * attached.
		 */
		@Override
		protected void onPostExecute(JSONArray contacts) {

			if (contacts == null) {
				((LinearLayout) rl_main.findViewById(R.id.linearLayout99))
						.removeView(friendsuggestions);
			} else {
				try {
					contactsRLFound = new RelativeLayout[contacts.length()];

					if (contacts.length() > 0) {
						(friendsuggestions.findViewById(R.id.friend_find_ll))
								.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < contacts.length(); i++) {
						JSONObject contactObj = contacts.getJSONObject(i);
						contactsRLFound[i] = (RelativeLayout) layoutInflater
								.inflate(R.layout.profile_friends_random, null);
						((TextView) contactsRLFound[i]
								.findViewById(R.id.profile_friend_name))
								.setText(contactObj.getString("name"));
						((TextView) contactsRLFound[i]
								.findViewById(R.id.profile_friend_name))
								.setTag(contactObj
										.getString("consumerAlroraId"));
						((ImageView) contactsRLFound[i]
								.findViewById(R.id.add_as_friend_button))
								.setTag(contactObj
										.getString("consumerAlroraId"));

						((TextView) contactsRLFound[i]
								.findViewById(R.id.profile_friend_name))
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View clickedView) {
										new getRandomProfile()
												.execute((String) clickedView
														.getTag());
									}
								});

						((ImageView) contactsRLFound[i]
								.findViewById(R.id.add_as_friend_button))
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View clickedView) {
										String FriendId = (String) clickedView
												.getTag();
										connection = new ConnectionDetector(
												parentActivity
														.getApplicationContext());

										if (connection.isConnectingToInternet()) {
											new sendFriendRequest().execute(
													dh.getUserDetails().get(
															"consumerAlroraId"),
													FriendId);
										} else {
											Toast.makeText(
													parentActivity
															.getBaseContext(),
													R.string.please_check_connection_2,
													Toast.LENGTH_SHORT).show();
										}
									}
								});

						// Rows go into friends_display_layout inside friendsuggestions.
						// Already-added friends are then hidden, but their index is kept for the
						// image task.
						view.addView(contactsRLFound[i]);
						if (isFriend(contactObj.getString("consumerAlroraId"))) {
							contactsRLFound[i].setVisibility(View.GONE);
						}

						// Load pictures
						new loadImagesOnStart().execute(
								contactObj.getString("consumerAlroraId"),
								Integer.toString(i));
					}
				} catch (Exception e) {

				}
			}

		}

	}

	/**
	 * Logs out on the server first. Only a success value of 101 clears the local login state,
	 * opens the login screen with CLEAR_TOP and finishes the host activity. Any other value keeps
	 * the user logged in and shows the logout error.
	 */
	private class logoutUserAsync extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new OnCancelListener() {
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

		protected JSONObject doInBackground(String... str) {

			JSONObject json = null;
			try {
				json = userFunctions.logoutUserServer();
			} catch (Exception e) {

			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			// The dialog is dismissed before the result is checked, so it closes on every path
			// that is not cancelled.
			progressDialog.dismiss();

			if (json == null) {

				Toast.makeText(parentActivity.getBaseContext(),
						R.string.global_error_try_after_time,
						Toast.LENGTH_SHORT).show();
			} else {

				try {
					if (json.getInt("success") == 101) {
						userFunctions.logoutUser(parentActivity
								.getApplicationContext());

						Intent i = new Intent(parentActivity
								.getApplicationContext(), LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						parentActivity.overridePendingTransition(
								R.anim.right_slide_in, R.anim.right_slide_out);

						parentActivity.finish();
					} else {
						Toast.makeText(parentActivity.getBaseContext(),
								R.string.error_logging_out_2,
								Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					Toast.makeText(parentActivity.getBaseContext(),
							R.string.global_error_try_after_time,
							Toast.LENGTH_SHORT).show();

				}

			}

		}

	}

	/**
	 * Fetches another user's profile by id from the server and opens RandomProfilePage with the
	 * raw JSON as the Profile extra. Tapping a suggestion's name leads here.
	 */
	private class getRandomProfile extends
			AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							getRandomProfile.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected JSONObject doInBackground(String... str) {

			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						parentActivity.getApplicationContext());

				json = userFunction.getRandomProfile(str[0]);
			} catch (Exception e) {
				json = null;
			}

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {

			if (json == null) {

				Toast.makeText(parentActivity.getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				Intent i = new Intent(parentActivity.getApplicationContext(),
						RandomProfilePage.class);
				Gson gson = new Gson();
				i.putExtra("Profile", json.toString());
				startActivity(i);
				parentActivity.overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);

				progressDialog.dismiss();

			}
		}

	}

	/**
	 * Fetches the user's own profile from the server and opens ProfilePageTest with the raw JSON
	 * as the Profile extra.
	 */
	private class getUserProfile extends AsyncTask<String, Void, JSONObject> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new OnCancelListener() {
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

		protected JSONObject doInBackground(String... str) {

			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						parentActivity.getApplicationContext());

				json = userFunction.getUserProfile(str[0]);
			} catch (Exception e) {
				json = null;
			}

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			Intent i = new Intent(parentActivity.getApplicationContext(),
					ProfilePageTest.class);

			if (json == null) {

				Toast.makeText(parentActivity.getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				try {
					Gson gson = new Gson();
					i.putExtra("Profile", json.toString());
					startActivity(i);
					parentActivity.overridePendingTransition(
							R.anim.right_slide_in, R.anim.right_slide_out);

					progressDialog.dismiss();

				} catch (Exception e) {
					Toast.makeText(parentActivity.getBaseContext(),
							R.string.error_please_try_again,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Sends a referral to one address. A success value of 202 shows the sent toast, any other
	 * integer shows the retry toast, and a missing key shows neither. The dialog is dismissed on
	 * every path that is not cancelled.
	 */
	private class sendReferral extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(parentActivity, "",
					getResources().getString(R.string.global_loading_str),
					true, true, new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							sendReferral.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected JSONObject doInBackground(String... str) {

			JSONObject json = null;
			try {
				UserFunctions userFunction = new UserFunctions(
						parentActivity.getApplicationContext());

				json = userFunction.sendReferral(str[0]);

			} catch (Exception e) {
				json = null;
			}

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {

			if (json == null) {

				Toast.makeText(parentActivity.getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			} else {
				try {

					if (json.getInt("success") == 202) {
						Toast.makeText(parentActivity.getBaseContext(),
								R.string.gb_referral_sent, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(parentActivity.getBaseContext(),
								R.string.error_please_try_again_5,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {

				}
				progressDialog.dismiss();
			}
		}

	}

	/**
	 * Startup version of getUserGroupsAndFriends. After drawing the lists, it decides how to
	 * suggest contacts. When the fetch fails it does nothing at all, with no toast.
	 */
	private class getUserGroupsAndFriendsOnStart extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		protected JSONObject doInBackground(String... str) {

			JSONObject json = null;
			try {
				json = userFunctions.getUserGroupsAndFriendsJSON(dh
						.getUserDetails().get("consumerAlroraId"));
			} catch (Exception e) {

			}
			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {

			try {
				Gson gson = new Gson();
				if (json != null) {
					populateContacts(json);
					// The arrays are decoded a second time into the Temp fields only to count the
					// entries for the threshold below.
					GroupsTemp = gson.fromJson(json.getString("UserGroups"),
							(String[][].class));
					FriendsTemp = gson.fromJson(json.getString("UserFriends"),
							(String[][].class));

					// The permission dialog's OK button sets this flag to "1", and any value other
					// than "0" skips the prompt. Contacts then load without asking, but only when
					// groups plus friends total fewer than 10 and the company id is empty. For
					// example, 3 friends and 4 groups give 7, so contacts load; 6 and 4 give 10,
					// so they do not.
					if (!dh.getAccessEmailFlag().equals("0")) {
						JSONObject tutorialInfo = new JSONObject(
								dh.getTutorialJSON());
						if ((FriendsTemp.length + GroupsTemp.length) < 10
								&& dh.getCompanyId().equals("")) {
							new loadContacts().execute();
						}
					} else if ((dh.getCompanyId().equals(""))) {

						((LinearLayout) rl_main.findViewById(R.id.linearLayout99))
								.addView(ll_getPermission);

						JSONObject jsonFacebook = new JSONObject(
								dh.getTutorialJSON());
						// Users whose stored login channel is the social one also get server-side
						// matches from that channel, independent of the device contacts.
						if (dh.getloginChannel().equals("facebook")
								&& dh.getCompanyId().equals("")) {
							new loadFacebookContacts().execute();
						}

						((TextView) ll_getPermission
								.findViewById(R.id.refer_friend_tv_perm))
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View clickedView) {
										// Nothing is read from the device until the user confirms.
										// OK stores flag "1", so later starts skip this prompt,
										// and then loads contacts right away. Cancel leaves the
										// flag at "0", so the prompt returns on the next start.
										AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
												parentActivity);
										myAlertDialog.setTitle("Find your friends");
										myAlertDialog
												.setMessage("Kinloop will securely upload your contacts to help you find your friends. Kinloop will not send any emails to anyone on your behalf.\n\nAlternatively, you can search for your friends on your Friends Page");
										myAlertDialog.setPositiveButton(
												"OK",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface arg0,
															int arg1) {
														dh.setAccessEmailFlag("1");
														new loadContacts()
																.execute();
													}
												});
										myAlertDialog.setNegativeButton(
												"Cancel",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface arg0,
															int arg1) {
													}
												});
										myAlertDialog.show();
									}
								});

					}
				}
			} catch (Exception e) {
				// Any exception in the decision steps, such as a missing key in json, shows the
				// retry toast. Lists already drawn by populateContacts stay on screen.
				Toast.makeText(parentActivity.getBaseContext(),
						R.string.error_please_try_again, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}
}
