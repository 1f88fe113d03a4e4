package com.alrora;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The eight pages of DemoStartPage's tour, in the order of its tabs (Friends, Messaging, Groups,
 * Music, Movies, TV, Books, Restaurants). Each page shows the line that DemoStartPage also sets
 * as the action bar title for that tab.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
	static final int[] pageTexts = { R.string.demo_search_for_your_friends,
			R.string.demo_message_your_friends, R.string.demo_make_plans_with_group,
			R.string.demo_artists_str, R.string.demo_movies_str, R.string.demo_tv_str,
			R.string.demo_books_str, R.string.recommend_places_and_check_in };

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		DemoPageFragment f = new DemoPageFragment();
		Bundle args = new Bundle();
		args.putInt("text", pageTexts[position]);
		f.setArguments(args);
		return f;
	}

	@Override
	public int getCount() {
		return pageTexts.length;
	}

	/**
	 * One page of the tour.
	 */
	public static class DemoPageFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			TextView tv = new TextView(getActivity());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(22);
			tv.setPadding(30, 30, 30, 30);
			tv.setText(getArguments().getInt("text"));
			return tv;
		}
	}
}
