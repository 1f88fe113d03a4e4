package com.alrora;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.ActionBar.TabListener;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoStartPage extends ActionBarActivity{

	// View Pager
	ViewPager Tab;
	TabPagerAdapter TabAdapter;
	ActionBar actionBar;
	// current page viewing
	int currentPage = 0;
	Tab tab1, tab2, tab3, tab4, tab5, tab6, tab7, tab8, tab9;
	//Handler to select a tab programmatically
	Handler handler;
	Timer timer;
	// Next text view
	TextView tv_Next;
	// Skip text view
	TextView tv_Finish;
	
	// flag to indicate if showcaseview has been hidden
	int showcaseviewflag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mark tutorial start flag as true as user is seeing tutorial
		try{
		DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
		JSONObject jsonTutorial = new JSONObject(dh.getTutorialJSON());
		jsonTutorial.remove("startTutorial");
		jsonTutorial.put("startTutorial", 1);
		dh.setTutorialJSON(jsonTutorial.toString());
		}catch(Exception e){}
		
		// timer
		timer = new Timer();
		
		// Handler to select a tab
		handler = new Handler();

		// view
		setContentView(R.layout.demo_mainpage);

		// show introduction of the tutorial
		// Showcase view builder
		ShowcaseView.Builder showcaseViewBuilder = new ShowcaseView.Builder(this)
                .setContentTitle(R.string.demo_title)
                .setContentText(R.string.demo_description)
                .hideOnTouchOutside().setShowcaseEventListener(new OnShowcaseEventListener(){

					@Override
					public void onShowcaseViewHide(ShowcaseView showcaseView) {
						
						// mark the showcase as dismissed
						showcaseviewflag = 1;

					}

					@Override
					public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

						// mark the showcase as dismissed
						showcaseviewflag = 1;

						// the first page now steps on by itself, as its tab selection would have
						if (currentPage == 0) {
							handler.removeCallbacksAndMessages(null);
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									selectTab(2);
								}
							}, 3000);
						}
					
					}

					@Override
					public void onShowcaseViewShow(ShowcaseView showcaseView) {

						
					}
					
				});
		
				showcaseViewBuilder.build();

		// Initialization Adapter
		TabAdapter = new TabPagerAdapter(getSupportFragmentManager());

		Tab = (ViewPager) findViewById(R.id.pager);

		Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// on changing the page
				// make respected tab selected
				actionBar = getSupportActionBar();
				// Paging by swipe selects the matching tab, which runs onTabSelected and restarts
				// that page's auto-advance.
				actionBar.setSelectedNavigationItem(position);

			}
		});
		Tab.setAdapter(TabAdapter);
		
		// Initial tab message title
		actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setTitle(R.string.demo_search_for_your_friends);
		
		// next text view
		tv_Next = (TextView)findViewById(R.id.sub_restaurant_tv_telno);
		
		// "Finish" text view
		tv_Finish = (TextView)findViewById(R.id.demo_bottom_finish);

		// on clicking finish leave the tutorial
		tv_Finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// mark tutorial start flag as true as user has completed
				// tutorial by selecting 'finish' option
				DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				try {
					JSONObject jsonTutorial = new JSONObject(dh.getTutorialJSON());
					
					jsonTutorial.remove("startTutorial");
					jsonTutorial.put("startTutorial", 1);
					
					dh.setTutorialJSON(jsonTutorial.toString());
				} catch (JSONException e) {}
				
				UserFunctions uf = new UserFunctions(getApplicationContext());
				if (!uf.isUserLoggedIn(getApplicationContext())) {

					// user was not login yet, 
					// so we will take him to Register_Page page
					Intent dashboard = new Intent(
							getApplicationContext(), RegisterAfterSplash.class);

					// Starting Register_Page Screen
					startActivity(dashboard);

					// insert slide right animation
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);

					// Closing tutorial screen
					finish();

				} else {

					// user already login, take him to home page
					Intent dashboard = new Intent(
							getApplicationContext(), HomePage.class);

					// Starting Home Page
					startActivity(dashboard);

					// insert slide right animation
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);

					// Closing tutorial screen
					finish();

				}
			}
		});

		// Tab positions 0 to 7 match the pager pages in the order the tabs are added below; tab9
		// is never created.
		TabListener tabListener = new TabListener() {

			@Override
			public void onTabUnselected(Tab tab, FragmentTransaction ft) {
			}

			@Override
			public void onTabSelected(Tab tab, FragmentTransaction ft) {

				currentPage = tab.getPosition();
				if (tab.getPosition() == 0) {
					
					// stop timer
					timer.cancel();
					
					// The Timer is cancelled and replaced on each page change but never has tasks
					// scheduled; page changes are driven by the handler.
					timer = new Timer();

					// auto-advance only once the showcase has been dismissed
					if(showcaseviewflag == 1){

						// Pending auto-advance callbacks are cleared before a new one is posted,
						// so only the most recent page schedules the next move.
						handler.removeCallbacksAndMessages(null);
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {

								// selectTab is 1-based, so 2 means the second tab, the page right
								// after this one.
								selectTab(2);

							}
						}, 3000);

					}
					
					// set title
					actionBar.setTitle(R.string.demo_search_for_your_friends);
					
					// enable next button
					tv_Next.setVisibility(View.VISIBLE);
					tv_Next.setText(R.string.demo_next);
					
				} else if (tab.getPosition() == 1) {
					
					// stop timer
					timer.cancel();
					
					timer = new Timer();

					// Each page 1 to 6 moves to the next tab after 3000 ms; a manual tab change in
					// between clears the earlier callback.
					handler.removeCallbacksAndMessages(null);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {

							selectTab(3);

						}
					}, 3000);

					// set title
					actionBar.setTitle(R.string.demo_message_your_friends);
					
					// enable next button
					tv_Next.setVisibility(View.VISIBLE);
					tv_Next.setText(R.string.demo_next);
					
				} else if (tab.getPosition() == 2) {
					
					// stop timer
					timer.cancel();
					
					timer = new Timer();
					
					handler.removeCallbacksAndMessages(null);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {

							selectTab(4);
							
						}
					}, 3000);

					// set title
					actionBar.setTitle(R.string.demo_make_plans_with_group);
					
					// enable next button
					tv_Next.setVisibility(View.VISIBLE);
					tv_Next.setText(R.string.demo_next);
					
				} else if (tab.getPosition() == 3) {
					
					// stop timer
					timer.cancel();
					
					timer = new Timer();
					
					handler.removeCallbacksAndMessages(null);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {

							selectTab(5);
							
						}
					}, 3000);

					// set title
					actionBar.setTitle(R.string.demo_artists_str);
					
					// enable next button
					tv_Next.setVisibility(View.VISIBLE);
					tv_Next.setText(R.string.demo_next);
					
				} else if (tab.getPosition() == 4) {
					
					// stop timer
					timer.cancel();
					
					timer = new Timer();
					
					handler.removeCallbacksAndMessages(null);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {

							selectTab(6);
							
						}
					}, 3000);

					// set title
					actionBar.setTitle(R.string.demo_movies_str);
					
					// enable next button
					tv_Next.setVisibility(View.VISIBLE);
					tv_Next.setText(R.string.demo_next);
					
				} else if (tab.getPosition() == 5) {
					
					// stop timer
					timer.cancel();
					
					timer = new Timer();
					
					handler.removeCallbacksAndMessages(null);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {

							selectTab(7);
							
						}
					}, 3000);

					// set title
					actionBar.setTitle(R.string.demo_tv_str);
					
					// enable next button
					tv_Next.setVisibility(View.VISIBLE);
					tv_Next.setText(R.string.demo_next);
					
				} else if (tab.getPosition() == 6) {
					
					// stop timer
					timer.cancel();
					
					timer = new Timer();
					
					handler.removeCallbacksAndMessages(null);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {

							selectTab(8);
							
						}
					}, 3000);

					// set title
					actionBar.setTitle(R.string.demo_books_str);
					
					// enable next button
					tv_Next.setVisibility(View.VISIBLE);
					tv_Next.setText(R.string.demo_next);
					
				} else if (tab.getPosition() == 7) {
					
					// The last page (position 7) posts no auto-advance callback, so the tutorial
					// stops here until the user acts.
					actionBar.setTitle(R.string.recommend_places_and_check_in);
					
					// hide next button
					tv_Next.setVisibility(View.GONE);
					// The text is set even though the view is hidden; it shows only if something
					// makes the view visible again.
					tv_Next.setText(R.string.demo_go_to_home_page);
					
				}
				// Keeps the pager in step when a tab is chosen; the pager listener above does the
				// reverse, and selecting the tab that is already current does not fire again.
				Tab.setCurrentItem(tab.getPosition());

			}

			@Override
			public void onTabReselected(Tab tab, FragmentTransaction ft) {
			}
		};

		// Add New Tab
		tab1 = actionBar.newTab().setText(R.string.action_friends)
				.setTabListener(tabListener);
		tab2 = actionBar.newTab().setText(R.string.demo_messaging_1)
				.setTabListener(tabListener);
		tab3 = actionBar.newTab().setText(R.string.action_groups)
				.setTabListener(tabListener);
		tab4 = actionBar.newTab().setText(R.string.action_music)
				.setTabListener(tabListener);
		tab5 = actionBar.newTab().setText(R.string.action_movies)
				.setTabListener(tabListener);
		tab6 = actionBar.newTab().setText(R.string.action_tv)
				.setTabListener(tabListener);
		tab7 = actionBar.newTab().setText(R.string.action_books)
				.setTabListener(tabListener);
		tab8 = actionBar.newTab().setText(R.string.global_restaurants)
				.setTabListener(tabListener);

		actionBar.addTab(tab1);
		actionBar.addTab(tab2);
		actionBar.addTab(tab3);
		actionBar.addTab(tab4);
		actionBar.addTab(tab5);
		actionBar.addTab(tab6);
		actionBar.addTab(tab7);
		actionBar.addTab(tab8);
		
		//On clicking next textview
		tv_Next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// currentPage holds the last selected tab position, so Next always moves one tab
				// on from there, and on the last page it leaves the tutorial.
				if(currentPage == 0)
				{
					actionBar.selectTab(tab2);
					((TextView)arg0).setText(R.string.demo_next);
				}
				else if(currentPage == 1)
				{
					actionBar.selectTab(tab3);
					((TextView)arg0).setText(R.string.demo_next);
				}
				else if(currentPage == 2)
				{
					actionBar.selectTab(tab4);
					((TextView)arg0).setText(R.string.demo_next);
				}
				else if(currentPage == 3)
				{
					actionBar.selectTab(tab5);
					((TextView)arg0).setText(R.string.demo_next);
				}
				else if(currentPage == 4)
				{
					actionBar.selectTab(tab6);
					((TextView)arg0).setText(R.string.demo_next);
				}
				else if(currentPage == 5)
				{
					actionBar.selectTab(tab7);
					((TextView)arg0).setText(R.string.demo_next);
				}
				else if(currentPage == 6)
				{
					actionBar.selectTab(tab8);
					((TextView)arg0).setVisibility(View.GONE);
				}
				else if(currentPage == 7)
				{
					
					// mark tutorial start flag as true as user has completed
					// tutorial from the last page
					DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
					try {
						JSONObject jsonTutorial = new JSONObject(dh.getTutorialJSON());
						
						jsonTutorial.remove("startTutorial");
						jsonTutorial.put("startTutorial", 1);
						
						dh.setTutorialJSON(jsonTutorial.toString());
					} catch (JSONException e) {}
					
					UserFunctions uf = new UserFunctions(getApplicationContext());
					if (!uf.isUserLoggedIn(getApplicationContext())) {

						// user was not login yet, 
						// so we will take him to Register_Page page
						Intent dashboard = new Intent(
								getApplicationContext(), RegisterAfterSplash.class);

						// Starting Register_Page Screen
						startActivity(dashboard);

						// insert slide right animation
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);

						// Closing tutorial screen
						finish();

					} else {

						// user already login, take him to home page
						Intent dashboard = new Intent(
								getApplicationContext(), HomePage.class);

						// Starting Home Page
						startActivity(dashboard);

						// insert slide right animation
						overridePendingTransition(R.anim.right_slide_in,
								R.anim.right_slide_out);

						// Closing tutorial screen
						finish();

					}
					
				}
				
			}
		});

	}
	
	/**
	 * selectTab handler: Selects the tab corresponding to
	 * its index
	 * 
	 * @param tabIndex 1-based number of the tab to select
	 */
	public void selectTab(int tabIndex)
    {
        // Values outside 1 to 8 match no case and select nothing.
        switch(tabIndex)
        {
            case 1: actionBar.selectTab(tab1);
            break;
            
            case 2: actionBar.selectTab(tab2);
            break;

            case 3: actionBar.selectTab(tab3);
            break;
            
            case 4: actionBar.selectTab(tab4);
            break;
            
            case 5: actionBar.selectTab(tab5);
            break;
            
            case 6: actionBar.selectTab(tab6);
            break;
            
            case 7: actionBar.selectTab(tab7);
            break;
            
            case 8: actionBar.selectTab(tab8);
            break;

        }
    }
}
