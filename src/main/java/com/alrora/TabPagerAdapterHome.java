/*
 * Builds the fragments for the five pages of the home-screen pager. Each getItem call first looks
 * up the FragmentManager under a tag made from R.id.pager and the position, and stops there if a
 * fragment is found. If none is found, the position's cached field is returned while that fragment
 * is still added; otherwise a fresh fragment is created and stored. getCount returns five, so the
 * pager never asks for positions beyond 4.
 */
package com.alrora;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Five-tab pager for the home screen: news feed, home, friends, groups, search.
 */
public class TabPagerAdapterHome extends FragmentStatePagerAdapter {
	/**
	 * Per-position references to fragments this adapter created, checked again on later getItem
	 * calls.
	 */
	Fragment HomePageSearchFragment,HomePageNewsFeedFragment, HomePageHomeFragment, HomePageFriendsFragment,HomePageNotificationsFragment,HomePageGroupsFragment,HomePageDiscoverFragment,HomePageChannelsFragment;
	private FragmentManager mFragmentManager;

    public TabPagerAdapterHome(FragmentManager fm) {
        super(fm);
        mFragmentManager  = fm;
    }
    
    /**
     * Gives "android:switcher:" followed by the view id and index, separated by a colon; for
     * example id V and index 0 give "android:switcher:V:0".
     */
    private static String makeFragmentName(int viewId, int index) { 
        return "android:switcher:" + viewId + ":" + index;
     }
    
    @Override
    public Fragment getItem(int position) {
    	String name = makeFragmentName(R.id.pager, position);
    	// Whatever fragment already carries this tag wins over both the cache and a new instance.
    	Fragment f = mFragmentManager.findFragmentByTag(name);
    	 if(f==null){
    		 switch(position)
             {
             case 0:
            	 if(HomePageNewsFeedFragment!=null && HomePageNewsFeedFragment.isAdded()){
                   		 f = HomePageNewsFeedFragment;
                   }
            	 else{

           		 HomePageNewsFeedFragment = new HomePageNewsFeed();
                 f = HomePageNewsFeedFragment;
           	 
            	 }
            	 break;
             case 1:
            	 // The fragment in the cache counts only if it is still added; otherwise a new one
            	 // is created and the field is pointed at it.
            	 if(HomePageHomeFragment!=null && HomePageHomeFragment.isAdded()){
            		f = HomePageHomeFragment;
                 }else{
            	f=new HomePageHome();
                 HomePageHomeFragment = f;
                 }
                 break;
             case 2: 
            	 if(HomePageFriendsFragment!=null && HomePageFriendsFragment.isAdded()){
                  		 f = HomePageFriendsFragment;
                  }
            	 else{

           		 HomePageFriendsFragment = new HomePageFriends();
                f = HomePageFriendsFragment;
           	 
            	 }
                break;
             case 3:
            	 if(HomePageGroupsFragment!=null && HomePageGroupsFragment.isAdded()){
                   		 f = HomePageGroupsFragment;
                   }
            	 else{

           		 HomePageGroupsFragment = new HomePageGroups();
                 f = HomePageGroupsFragment;
           	 
            	 }
                break;
             case 4:
            	 // Position 4 does not check its cached field, so every call that reaches here
            	 // produces a new search fragment.
            	 f = HomePageSearchFragment = new HomePageSearch();
                break;

              
             // Positions outside 0 to 4 yield null; getCount keeps the pager within range.
             default:
            	 f=null;
                break;
             }
    	 }
    	

        return f;
    }

    @Override
    public int getCount() {
        return 5;
    }
}
