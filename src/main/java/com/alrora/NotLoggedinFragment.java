package com.alrora;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The tabs of HomePageNotLoggedin: each says that logging in shows its content, with a button
 * that opens the login screen.
 */
public class NotLoggedinFragment extends Fragment {
	View nliView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		nliView = inflater.inflate(R.layout.notloggedinfragment, container, false);
		nliView.findViewById(R.id.notloggedin_login)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((HomePageNotLoggedin) getActivity()).loginUser();
					}
				});
		return nliView;
	}
}
