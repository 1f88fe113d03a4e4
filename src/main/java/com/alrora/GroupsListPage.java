package com.alrora;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.alrora.library.DatabaseHandler;

import org.json.JSONObject;

/**
 * The user's groups as a screen of their own, opened by the "Groups" entry of the menus. It hosts
 * the HomePageGroups fragment (HomePage shows the same fragment as a tab) and draws the list the
 * caller put in the extra "Groups": {"UserGroups":[[groupId, groupName, noOfMembers], ...]}.
 * Its menu's "New group" starts the fragment's addNewGroup, which opens AddGroupPage.
 */
public class GroupsListPage extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is declared in the layout, so its view already exists once this returns.
		setContentView(R.layout.groupslistpage);
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));

		HomePageGroups groups = (HomePageGroups) getSupportFragmentManager().findFragmentById(R.id.groups_fragment);
		try {
			groups.displayGroups(new JSONObject(getIntent().getExtras().getString("Groups")));
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.groupslistpage, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_new_group) {
			HomePageGroups groups = (HomePageGroups) getSupportFragmentManager().findFragmentById(R.id.groups_fragment);
			groups.new addNewGroup().execute(new DatabaseHandler(this).getUserDetails().get("consumerAlroraId"));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
}
