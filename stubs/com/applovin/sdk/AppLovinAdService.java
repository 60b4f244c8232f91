/* Stand-in for the AppLovin SDK's ad service: see AppLovinSdk. */
package com.applovin.sdk;

import android.util.Log;

public class AppLovinAdService {
	/** Error code of a request made before the SDK was initialized. */
	public static final int NOT_INITIALIZED = -1;

	public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
		Log.i("AppLovin", "request for a " + size + " ad");
		if (AppLovinSdk.initialized) {
			listener.adReceived(new AppLovinAd());
		} else {
			listener.failedToReceiveAd(NOT_INITIALIZED);
		}
	}
}
