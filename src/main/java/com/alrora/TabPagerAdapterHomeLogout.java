/*
 * Fills every page of a five-page pager with NotLoggedinFragment instances, one separate instance
 * per position. getItem first returns any fragment the FragmentManager holds under the tag built
 * from R.id.pager and the position. Failing that, it returns the position's cached instance while
 * it is still added, or creates a new one and caches it. Unlike the other two pagers, position 4
 * is cached too, and getCount keeps requests within positions 0 to 4.
 */
package com.alrora;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabPagerAdapterHomeLogout extends FragmentStatePagerAdapter {
	/**
	 * One field per position (0 home, 1 news feed, 2 notifications, 3 friends, 4 groups), each of
	 * which holds only a NotLoggedinFragment.
	 */
	Fragment HomePageSearchFragment,HomePageNewsFeedFragment, HomePageHomeFragment, HomePageFriendsFragment,HomePageNotificationsFragment,HomePageGroupsFragment;
	private FragmentManager mFragmentManager;

    public TabPagerAdapterHomeLogout(FragmentManager fm) {
        super(fm);
        mFragmentManager  = fm;
    }
    
    /**
     * Pager id V and index 1 give "android:switcher:V:1".
     */
    private static String makeFragmentName(int viewId, int index) { 
        return "android:switcher:" + viewId + ":" + index;
     }
    
    @Override
    public Fragment getItem(int position) {
    	String name = makeFragmentName(R.id.pager, position);
    	// A tagged fragment found here is returned without touching the cached fields.
    	Fragment f = mFragmentManager.findFragmentByTag(name);
    	 if(f==null){
    		 switch(position)
             {
             case 0:
            	 // The cached instance is reused only while it is still added; otherwise a new
            	 // NotLoggedinFragment takes its place in the field.
            	 if(HomePageHomeFragment!=null && HomePageHomeFragment.isAdded()){
                   		 f = HomePageHomeFragment;
                   }
            	 else{

           		 HomePageHomeFragment = new NotLoggedinFragment();
                 f = HomePageHomeFragment;
           	 
            	 }
            	 break;
             case 1:
            	 if(HomePageNewsFeedFragment!=null && HomePageNewsFeedFragment.isAdded()){
            		f = HomePageNewsFeedFragment;
                 }else{
            	f=new NotLoggedinFragment();
                 HomePageNewsFeedFragment = f;
                 }
                 break;
             case 2: 
            	 if(HomePageNotificationsFragment!=null && HomePageNotificationsFragment.isAdded()){
                  		 f = HomePageNotificationsFragment;
                  }
            	 else{

           		 HomePageNotificationsFragment = new NotLoggedinFragment();
                f = HomePageNotificationsFragment;
           	 
            	 }
                break;
             case 3:
            	 if(HomePageFriendsFragment!=null && HomePageFriendsFragment.isAdded()){
                   		 f = HomePageFriendsFragment;
                   }
            	 else{

           		 HomePageFriendsFragment = new NotLoggedinFragment();
                 f = HomePageFriendsFragment;
           	 
            	 }
                break;

             case 4:
                  // Position 4 follows the same reuse rule as the others, unlike the search page
                  // in the logged-in pagers.
                  if(HomePageGroupsFragment!=null && HomePageGroupsFragment.isAdded()){
                    		 f = HomePageGroupsFragment;
                    }
             	 else{

            		 HomePageGroupsFragment = new NotLoggedinFragment();
                     f = HomePageGroupsFragment;
            	 
             	 }
                 break;

             default:
            	 // Positions outside 0 to 4 give null, and getCount keeps the pager from
            	 // requesting them.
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
