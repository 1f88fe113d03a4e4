/*
 * Stand-in for ShowcaseView 5.3.0's ActionViewTarget, compiled over the library's own class. The
 * library finds the action bar's views by reflection on appcompat 20's ActionBarView and a view with
 * the id "home"; appcompat 23.2.1, the oldest served one, draws the action bar as a Toolbar, which
 * has neither, so every tour step aimed at the action bar threw "theme has no ActionBar". This one
 * finds the same views in the Toolbar.
 */
package com.github.amlcurran.showcaseview.targets;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class ActionViewTarget implements Target {

	private final Activity mActivity;
	private final Type mType;

	public ActionViewTarget(Activity activity, Type type) {
		mActivity = activity;
		mType = type;
	}

	@Override
	public Point getPoint() {
		Toolbar toolbar = (Toolbar) mActivity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		View found = toolbar;
		// SPINNER and MEDIA_ROUTE_BUTTON match no child here and aim at the whole toolbar;
		// ShowcaseView seeks those views.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View child = toolbar.getChildAt(i);
			if (mType == Type.HOME && child instanceof ImageButton
					|| mType == Type.TITLE && child instanceof TextView) {
				found = child;
			} else if (mType == Type.OVERFLOW && child instanceof ActionMenuView) {
				ViewGroup menu = (ViewGroup) child;
				for (int j = 0; j < menu.getChildCount(); j++) {
					if (((ActionMenuView.LayoutParams) menu.getChildAt(j).getLayoutParams()).isOverflowButton) {
						found = menu.getChildAt(j);
					}
				}
			}
		}
		return new ViewTarget(found).getPoint();
	}

	public enum Type {
		SPINNER, HOME, TITLE, OVERFLOW, MEDIA_ROUTE_BUTTON
	}
}
