package com.alrora;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;
import java.util.ArrayList;
import alrora.business.restaurant.BusinessTimings;

public class RestaurantPage extends ActionBarActivity {
	LayoutInflater layoutInflater;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mTitle;
	DatabaseHandler dh;
	UserFunctions userFunctions;
	Menu menu;
	String email;
	String password;
	int i;
	/**
	 * Groups consecutive days Monday..Sunday that share identical from/to pairs into one row each,
	 * e.g. Mon-Fri 09:00-17:00 and Sat-Sun closed gives "Monday to Friday" and "Saturday to
	 * Sunday". Each finished group takes the next ll slot, so timings_count must be at least the
	 * number of groups (up to 7) or indexing throws.
	 */
	public LinearLayout BTimingsString3(BusinessTimings businesstimings, int timings_count) {
		int i = 0, j;
		String s = "", repeatTimeFrom1, repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2;
		LinearLayout fullTimings = new LinearLayout(this);
		fullTimings.setOrientation(LinearLayout.VERTICAL);
		ArrayList<LinearLayout> timingsLayout = new ArrayList<LinearLayout>();
		LinearLayout[] ll = new LinearLayout[timings_count];
		for (j = 0; j < timings_count; j++) {
			ll[j] = (LinearLayout) layoutInflater.inflate(R.layout.timingslayout, null);
		}
		// Any exception, including a null timing or too few inflated rows, is swallowed here and
		// the layout is returned with no rows added, because rows are only attached after all days
		// succeed.
		try {
			// The repeat* values hold the timings of the group currently being built and s holds
			// the day that started it.
			repeatTimeFrom1 = businesstimings.getMonTimingsFrom1();
			repeatTimeFrom2 = businesstimings.getMonTimingsFrom2();
			repeatTimeTo1 = businesstimings.getMonTimingsTo1();
			repeatTimeTo2 = businesstimings.getMonTimingsTo2();
			s = "Monday";
			// A day starts a new group when any of its four values differs from the running group,
			// at which point the previous group is written out.
			if (!businesstimings.getTueTimingsFrom1().equals(repeatTimeFrom1)
					|| !businesstimings.getTueTimingsTo2().equals(repeatTimeTo2)
					|| !businesstimings.getTueTimingsTo1().equals(repeatTimeTo1)
					|| !businesstimings.getTueTimingsFrom2().equals(repeatTimeFrom2)) {
				((TextView) ll[i].findViewById(R.id.dayRange)).setText(s);
				((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1, repeatTimeTo1,
						repeatTimeFrom2, repeatTimeTo2));
				timingsLayout.add(ll[i]);
				i++;
				repeatTimeFrom1 = businesstimings.getTueTimingsFrom1();
				repeatTimeFrom2 = businesstimings.getTueTimingsFrom2();
				repeatTimeTo1 = businesstimings.getTueTimingsTo1();
				repeatTimeTo2 = businesstimings.getTueTimingsTo2();
				s = "Tuesday";
			}
			if (!businesstimings.getWedTimingsFrom1().equals(repeatTimeFrom1)
					|| !businesstimings.getWedTimingsTo2().equals(repeatTimeTo2)
					|| !businesstimings.getWedTimingsTo1().equals(repeatTimeTo1)
					|| !businesstimings.getWedTimingsFrom2().equals(repeatTimeFrom2)) {
				// If the group being closed started on the day right before this one, it covered
				// only that day, so a single day name is shown instead of a range.
				if (s.equals("Tuesday")) {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s);
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				} else {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s + " to " + "Tuesday");
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				}
				repeatTimeFrom1 = businesstimings.getWedTimingsFrom1();
				repeatTimeFrom2 = businesstimings.getWedTimingsFrom2();
				repeatTimeTo1 = businesstimings.getWedTimingsTo1();
				repeatTimeTo2 = businesstimings.getWedTimingsTo2();
				s = "Wednesday";
			}
			if (!businesstimings.getThurTimingsFrom1().equals(repeatTimeFrom1)
					|| !businesstimings.getThurTimingsTo2().equals(repeatTimeTo2)
					|| !businesstimings.getThurTimingsTo1().equals(repeatTimeTo1)
					|| !businesstimings.getThurTimingsFrom2().equals(repeatTimeFrom2)) {
				if (s.equals("Wednesday")) {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s);
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				} else {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s + " to " + "Wednesday");
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				}
				repeatTimeFrom1 = businesstimings.getThurTimingsFrom1();
				repeatTimeFrom2 = businesstimings.getThurTimingsFrom2();
				repeatTimeTo1 = businesstimings.getThurTimingsTo1();
				repeatTimeTo2 = businesstimings.getThurTimingsTo2();
				s = "Thursday";
			}
			if (!businesstimings.getFriTimingsFrom1().equals(repeatTimeFrom1)
					|| !businesstimings.getFriTimingsTo2().equals(repeatTimeTo2)
					|| !businesstimings.getFriTimingsTo1().equals(repeatTimeTo1)
					|| !businesstimings.getFriTimingsFrom2().equals(repeatTimeFrom2)) {
				if (s.equals("Thursday")) {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s);
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				} else {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s + " to " + "Thursday");
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				}
				repeatTimeFrom1 = businesstimings.getFriTimingsFrom1();
				repeatTimeFrom2 = businesstimings.getFriTimingsFrom2();
				repeatTimeTo1 = businesstimings.getFriTimingsTo1();
				repeatTimeTo2 = businesstimings.getFriTimingsTo2();
				s = "Friday";
			}
			if (!businesstimings.getSatTimingsFrom1().equals(repeatTimeFrom1)
					|| !businesstimings.getSatTimingsTo2().equals(repeatTimeTo2)
					|| !businesstimings.getSatTimingsTo1().equals(repeatTimeTo1)
					|| !businesstimings.getSatTimingsFrom2().equals(repeatTimeFrom2)) {
				if (s.equals("Friday")) {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s);
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				} else {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s + " to " + "Friday");
					((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
							repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
					timingsLayout.add(ll[i]);
					i++;
				}
				repeatTimeFrom1 = businesstimings.getSatTimingsFrom1();
				repeatTimeFrom2 = businesstimings.getSatTimingsFrom2();
				repeatTimeTo1 = businesstimings.getSatTimingsTo1();
				repeatTimeTo2 = businesstimings.getSatTimingsTo2();
				s = "Saturday";
			}
			// Sunday is the last day, so both branches here must also emit the final group; when
			// Sunday differs it closes Saturday's group and then writes its own row.
			if (!businesstimings.getSunTimingsFrom1().equals(repeatTimeFrom1)
					|| !businesstimings.getSunTimingsTo2().equals(repeatTimeTo2)
					|| !businesstimings.getSunTimingsTo1().equals(repeatTimeTo1)
					|| !businesstimings.getSunTimingsFrom2().equals(repeatTimeFrom2)) {
				// Unlike the earlier days, the time text is set once after the branch since both
				// cases show the same closing group's timings.
				if (s.equals("Saturday")) {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s);
				} else {
					((TextView) ll[i].findViewById(R.id.dayRange)).setText(s + " to " + "Saturday");
				}
				((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
						repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
				timingsLayout.add(ll[i]);
				i++;
				repeatTimeFrom1 = businesstimings.getSunTimingsFrom1();
				repeatTimeFrom2 = businesstimings.getSunTimingsFrom2();
				repeatTimeTo1 = businesstimings.getSunTimingsTo1();
				repeatTimeTo2 = businesstimings.getSunTimingsTo2();
				((TextView) ll[i].findViewById(R.id.dayRange)).setText("Sunday");
				((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
						repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
				timingsLayout.add(ll[i]);
				// This path uses two slots, so a week where every day differs needs all seven
				// rows.
				i++;
			} else {
				((TextView) ll[i].findViewById(R.id.dayRange)).setText(s + " to " + "Sunday");
				((TextView) ll[i].findViewById(R.id.timeRange)).setText(getTimingsString(repeatTimeFrom1,
						repeatTimeTo1, repeatTimeFrom2, repeatTimeTo2));
				timingsLayout.add(ll[i]);
				i++;
			}
			// Rows are attached only here, after every day has been compared, so a failure part
			// way leaves fullTimings empty.
			for (j = 0; j < timingsLayout.size(); j++) {
				fullTimings.addView(timingsLayout.get(j));
			}
		} catch (Exception e) {

		}
		return fullTimings;
	}
	/**
	 * Returns false only when all 28 from/to values for the week equal "00:00:00"; any single
	 * non-zero value counts as set. A null value throws rather than returning.
	 */
	public boolean isTimingsSet(BusinessTimings businesstimings) {
		if (businesstimings.getMonTimingsFrom1().equals("00:00:00")
				&& businesstimings.getMonTimingsTo1().equals("00:00:00")
				&& businesstimings.getMonTimingsFrom2().equals("00:00:00")
				&& businesstimings.getMonTimingsTo2().equals("00:00:00")
				&& businesstimings.getTueTimingsFrom1().equals("00:00:00")
				&& businesstimings.getTueTimingsTo1().equals("00:00:00")
				&& businesstimings.getTueTimingsFrom2().equals("00:00:00")
				&& businesstimings.getTueTimingsTo2().equals("00:00:00")
				&& businesstimings.getWedTimingsFrom1().equals("00:00:00")
				&& businesstimings.getWedTimingsTo1().equals("00:00:00")
				&& businesstimings.getWedTimingsFrom2().equals("00:00:00")
				&& businesstimings.getWedTimingsTo2().equals("00:00:00")
				&& businesstimings.getThurTimingsFrom1().equals("00:00:00")
				&& businesstimings.getThurTimingsTo1().equals("00:00:00")
				&& businesstimings.getThurTimingsFrom2().equals("00:00:00")
				&& businesstimings.getThurTimingsTo2().equals("00:00:00")
				&& businesstimings.getFriTimingsFrom1().equals("00:00:00")
				&& businesstimings.getFriTimingsTo1().equals("00:00:00")
				&& businesstimings.getFriTimingsFrom2().equals("00:00:00")
				&& businesstimings.getFriTimingsTo2().equals("00:00:00")
				&& businesstimings.getSatTimingsFrom1().equals("00:00:00")
				&& businesstimings.getSatTimingsTo1().equals("00:00:00")
				&& businesstimings.getSatTimingsFrom2().equals("00:00:00")
				&& businesstimings.getSatTimingsTo2().equals("00:00:00")
				&& businesstimings.getSunTimingsFrom1().equals("00:00:00")
				&& businesstimings.getSunTimingsTo1().equals("00:00:00")
				&& businesstimings.getSunTimingsFrom2().equals("00:00:00")
				&& businesstimings.getSunTimingsTo2().equals("00:00:00")) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Shows the given drawable in a cancelable dialog with no padding around the view; width and
	 * height are not used.
	 */
	private void loadPhoto(Drawable imageView, int width, int height) {
		Drawable tempImageView = imageView;
		AlertDialog.Builder imageDialog1 = new AlertDialog.Builder(RestaurantPage.this);
		AlertDialog imageDialog = imageDialog1.create();
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_fullimage_dialog,
				(ViewGroup) findViewById(R.id.layout_root));
		ImageView image = (ImageView) layout.findViewById(R.id.fullimage);
		image.setImageDrawable(tempImageView);
		imageDialog.setView(layout, 0, 0, 0, 0);
		imageDialog.setCancelable(true);
		imageDialog.show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {

		// The notification count badge and the logged-in menu are built only for a logged-in user;
		// this.menu is assigned only on that path.
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			this.menu = menu1;
			getMenuInflater().inflate(R.menu.main, menu1);
			MenuItem item = menu1.findItem(R.id.action_notifications_new);
			String mNotifCount = dh.getNotifCount();
			// The count is shown through a custom action view button, so its click listener must
			// be set here since the button replaces the item's normal selection.
			MenuItemCompat.setActionView(item, R.layout.feed_update_count);
			Button notifCount = (Button) MenuItemCompat.getActionView(item);
			notifCount.setText(mNotifCount);
			// The count is compared as a string, so only exactly "0" hides the item.
			if (mNotifCount.equals("0")) {
				item.setVisible(false);
			}
			notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openNotifications();
				}
			});
		} else {
			getMenuInflater().inflate(R.menu.mainnotloggedin, menu1);
		}
		return true;
	}
	public void openHowToUse() {
		Intent i = new Intent(getApplicationContext(), DemoStartPage.class);
		// CLEAR_TOP together with finish() ensures this page is removed from the back stack when
		// the demo opens.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action bar actions click
		switch (item.getItemId()) {
		case R.id.action_home:
			openHome();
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
		case R.id.action_notifications:
			openNotifications();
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
	public boolean onPrepareOptionsMenu(Menu menu1) {
		// The drawer open state is read but its result is not used, so the menu is the same
		// whether or not the drawer is open.
		mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu1);
	}
	private void displayView(int position) {
	}
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}
	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// syncState must run after the superclass restores state so the toggle icon matches the
		// drawer's restored open or closed position.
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
	/* ************************************ right sidebar ************************************ */
	LinearLayout sidebar_register;
	public void sidebarRegister() {
		// The inflated sidebar is appended to ll_area on each call, so calling this twice adds a
		// second form.
		sidebar_register = (LinearLayout) layoutInflater.inflate(R.layout.login_sidebar, null);
		((LinearLayout) findViewById(R.id.ll_area)).addView(sidebar_register);
		((Button) sidebar_register.findViewById(R.id.btnRegister)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String firstname = ((EditText) sidebar_register.findViewById(R.id.registerName)).getText()
						.toString();
				String username = ((EditText) sidebar_register.findViewById(R.id.registerUsername)).getText()
						.toString();
				String email = ((EditText) sidebar_register.findViewById(R.id.registerEmail)).getText()
						.toString();
				String password = ((EditText) sidebar_register.findViewById(R.id.registerPassword)).getText()
						.toString();
				// Only first name, username, email and password come from the form; the rest are
				// fixed defaults sent with every registration.
				String lastname = "";
				String country = "";
				String dateOfBirth = "1930-01-01";
				String gender = "";
				String paypal_id = "";
				// Checks run in order and each overwrites flag, so when several fields are blank
				// only the last failing check is reported, e.g. blank name and blank password
				// shows the password message.
				int flag = 0; // 0: no error ; 1:password mismatch
				// trim() means fields holding only spaces count as empty, though the untrimmed
				// text is what gets sent.
				if (firstname.trim().length() == 0) {
					flag = 2;
				}
				if (username.trim().length() == 0) {
					flag = 3;
				}
				if (email.trim().length() == 0) {
					flag = 5;
				}
				if (password.trim().length() == 0) {
					flag = 6;
				}
				if (flag == 0) {
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					if (cd.isConnectingToInternet()) {
						// The argument order here must match what RegisterAsyncTask reads; the
						// empty string fills the slot after country.
						new RegisterAsyncTask().execute(new String[] { firstname, lastname, username, country, "",
								gender, dateOfBirth, email, password, paypal_id });
					} else {
						Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
					}
				} else {
					if (flag == 1) {
						Toast.makeText(getBaseContext(), R.string.passwords_don_t_match, Toast.LENGTH_SHORT).show();
					} else if (flag == 2) {
						Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
					} else if (flag == 3) {
						Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();
					} else if (flag == 4) {
						Toast.makeText(getBaseContext(), R.string.enter_country, Toast.LENGTH_SHORT).show();
					} else if (flag == 5) {
						Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
					} else if (flag == 6) {
						Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
}
