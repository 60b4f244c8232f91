/* Stand-in for the AppsFlyer SDK: each tracking call logs what it would send, and sends nothing. */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyer";
	private static String devKey;
	private static String currencyCode = "USD";

	public static void setAppsFlyerKey(String key) {
		devKey = key;
	}

	public static void setCurrencyCode(String code) {
		currencyCode = code;
	}

	public static void sendTracking(Context context) {
		Log.i(TAG, "launch of " + context.getPackageName() + " with dev key '" + devKey + "'");
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		Log.i(TAG, "event " + eventName + " = " + eventValue + " " + currencyCode + " with dev key '" + devKey + "'");
	}
}
