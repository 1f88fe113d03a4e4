/*
 * Stand-in for GCMBroadcastReceiver of Google's gcm.jar helper library (GCM has been shut down
 * and the jar is served by no registry). The manifest registers it for GCM's intents; it hands
 * each one it receives to the app's <package>.GCMIntentService, as the real receiver does.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		// No wake lock is held, unlike gcm.jar.
		context.startService(intent);
	}
}
