/*
 * Stand-in for the AppLovin SDK's rewarded video: preload fetches one ad; show plays it to the end,
 * verifies the reward and hides it, all at once.
 */
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
	private final Context context;
	private AppLovinAd preloadedAd;

	private AppLovinIncentivizedInterstitial(Context context) {
		this.context = context;
	}

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial(context);
	}

	public void preload(final AppLovinAdLoadListener listener) {
		AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL,
				new AppLovinAdLoadListener() {
					@Override
					public void adReceived(AppLovinAd ad) {
						preloadedAd = ad;
						listener.adReceived(ad);
					}

					@Override
					public void failedToReceiveAd(int errorCode) {
						listener.failedToReceiveAd(errorCode);
					}
				});
	}

	public void show(Context context, AppLovinAdRewardListener rewardListener,
			AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
		AppLovinAd ad = preloadedAd;
		preloadedAd = null;
		if (ad == null) {
			Log.i("AppLovin", "no rewarded video preloaded");
			return;
		}
		Log.i("AppLovin", "rewarded video shown");
		// The context argument goes unused. The real SDK plays the video on screen over time; here
		// every callback fires at once, with the video fully watched and the reward verified with
		// an empty map.
		displayListener.adDisplayed(ad);
		playbackListener.videoPlaybackBegan(ad);
		playbackListener.videoPlaybackEnded(ad, 100, true);
		rewardListener.userRewardVerified(ad, new HashMap<String, String>());
		displayListener.adHidden(ad);
	}
}
