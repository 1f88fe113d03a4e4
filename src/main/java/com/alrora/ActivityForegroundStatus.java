package com.alrora;

/**
 * Remembers whether one of the screens that report it is in the foreground. Those screens call
 * activityResumed in onResume and activityPaused in onPause.
 */
public class ActivityForegroundStatus {
	
	private static boolean activityVisible;

	public static boolean isActivityVisible() {
		return activityVisible;
	}

	public static void activityResumed() {
		activityVisible = true;
	}

	public static void activityPaused() {
		activityVisible = false;
	}
}
