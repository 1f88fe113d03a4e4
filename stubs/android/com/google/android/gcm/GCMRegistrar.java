/*
 * Stand-in for GCMRegistrar of Google's gcm.jar helper library (GCM has been shut down and the
 * jar is served by no registry). Nothing goes over the network: register and unregister answer at
 * once by starting the app's <package>.GCMIntentService with the intent GCM would have sent, so
 * the app's callbacks run. The registration id is kept in SharedPreferences of its own;
 * GCMBaseIntentService stores and clears it when it handles those intents, as the real library
 * does.
 */
package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class GCMRegistrar {

	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/**
	 * Returns "" until a registration is stored.
	 */
	public static String getRegistrationId(Context context) {
		// The stored id comes back whatever the app version; gcm.jar returns "" once the version
		// has changed.
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Hands out a new registration id through the app's GCMIntentService.
	 */
	public static void register(Context context, String... senderIds) {
		Intent intent = serviceIntent(context);
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, "stub-" + UUID.randomUUID().toString());
		context.startService(intent);
	}

	/**
	 * Answers as GCM does after an unregistration, through the app's GCMIntentService.
	 */
	public static void unregister(Context context) {
		Intent intent = serviceIntent(context);
		intent.putExtra(GCMBaseIntentService.EXTRA_UNREGISTERED, context.getPackageName());
		context.startService(intent);
	}

	static void setRegistrationId(Context context, String regId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	/**
	 * Returns the id that was stored.
	 */
	static String clearRegistrationId(Context context) {
		String oldRegId = getRegistrationId(context);
		getPreferences(context).edit().remove(PROPERTY_REG_ID).commit();
		return oldRegId;
	}

	private static Intent serviceIntent(Context context) {
		Intent intent = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		return intent;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
