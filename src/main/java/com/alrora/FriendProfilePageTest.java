package com.alrora;

import android.os.Bundle;
import android.view.View;

/**
 * A friend's profile. Its callers put the same "Profile" JSON that RandomProfilePage reads, so it
 * shows that page without the friend-request row (linearLayout2): the user is already a friend.
 */
public class FriendProfilePageTest extends RandomProfilePage {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.linearLayout2).setVisibility(View.GONE);
	}
}
