/*
 * Stand-in for the AppLovin SDK's interstitial dialog: showing a loaded ad displays it, plays its
 * video to the end and hides it, all at once.
 */
package com.applovin.adview;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinInterstitialAdDialog {
	private AppLovinAdDisplayListener displayListener;
	private AppLovinAdVideoPlaybackListener playbackListener;

	/** showAndRender is given an ad that is loaded already, so this listener is not called. */
	public void setAdLoadListener(AppLovinAdLoadListener listener) {
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		displayListener = listener;
	}

	public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
		playbackListener = listener;
	}

	public void showAndRender(AppLovinAd ad) {
		Log.i("AppLovin", "interstitial shown");
		displayListener.adDisplayed(ad);
		playbackListener.videoPlaybackBegan(ad);
		playbackListener.videoPlaybackEnded(ad, 100, true);
		displayListener.adHidden(ad);
	}
}
