/*
 * Stand-in for the AppLovin SDK, which serves no real ads: plain and synchronous. Once
 * initializeSdk has run, every request is served a blank ad at once; before, it fails.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
	private static final AppLovinSdk instance = new AppLovinSdk();
	static boolean initialized = false;
	private final AppLovinAdService adService = new AppLovinAdService();

	public static void initializeSdk(Context context) {
		initialized = true;
		Log.i("AppLovin", "SDK initialized for " + context.getPackageName());
	}

	public static AppLovinSdk getInstance(Context context) {
		return instance;
	}

	public AppLovinAdService getAdService() {
		return adService;
	}
}
