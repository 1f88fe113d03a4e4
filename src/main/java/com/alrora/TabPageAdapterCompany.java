/*
 * Supplies the fragments for a five-page ViewPager. getItem first asks the FragmentManager for a
 * fragment tagged with the pager id and position, and returns it unchanged if one exists.
 * Otherwise it reuses the fragment cached for that position while it is still added, or creates
 * one and caches it. getCount fixes the pager at five pages, so only positions 0 to 4 are
 * requested.
 */
package com.alrora;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Five-tab pager for the company home: news feed, channels, friends, groups, search.
 */
public class TabPageAdapterCompany extends FragmentStatePagerAdapter {
	/**
	 * Cache of the fragments that getItem creates for each position, kept for as long as this
	 * adapter lives.
	 */
	Fragment HomePageSearchFragment,HomePageNewsFeedFragment, HomePageHomeFragment, HomePageFriendsFragment,HomePageNotificationsFragment,HomePageGroupsFragment,HomePageDiscoverFragment,HomePageChannelsFragment;
	private FragmentManager mFragmentManager;

    public TabPageAdapterCompany(FragmentManager fm) {
        super(fm);
        mFragmentManager  = fm;
    }
    
    /**
     * For a pager id V and index 3 this returns "android:switcher:V:3"; the result depends only on
     * the two numbers.
     */
    private static String makeFragmentName(int viewId, int index) { 
        return "android:switcher:" + viewId + ":" + index;
     }
    
    @Override
    public Fragment getItem(int position) {
    	String name = makeFragmentName(R.id.pager, position);
    	// A fragment found under the tag is returned as is, and the switch below is skipped.
    	Fragment f = mFragmentManager.findFragmentByTag(name);
    	 if(f==null){
    		 switch(position)
             {
             case 0:
            	 // A cached fragment is reused only while isAdded reports it attached; a detached
            	 // one is replaced by a new instance, which overwrites the field.
            	 if(HomePageNewsFeedFragment!=null && HomePageNewsFeedFragment.isAdded()){
                   		 f = HomePageNewsFeedFragment;
                   }
            	 else{

           		 HomePageNewsFeedFragment = new HomePageNewsFeed();
                 f = HomePageNewsFeedFragment;
           	 
            	 }
            	 break;
             case 1:
            	 if(HomePageChannelsFragment!=null && HomePageChannelsFragment.isAdded()){
            		f = HomePageChannelsFragment;
                 }else{
            	f=new HomePageChannels();
                 HomePageChannelsFragment = f;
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
            	 // The search page is never reused from the cache; each call that reaches this
            	 // case creates a new instance and overwrites the field.
            	 f = HomePageSearchFragment = new HomePageSearch();
                break;

              
             // Positions outside 0 to 4 return null; getCount keeps the pager from asking for
             // them.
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
