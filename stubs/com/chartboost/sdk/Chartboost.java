/*
 * Stand-in for the Chartboost SDK, which serves no real ads: plain and synchronous. Started with a
 * non-empty app id and signature, a cache request is served a blank ad at once and showing a cached
 * ad displays it, plays it to the end and dismisses it; otherwise the delegate hears of a failure.
 * More apps load when shown. Before setDelegate, callbacks go nowhere.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final int REWARD = 10;
	private static String appId;
	private static ChartboostDelegate delegate = new ChartboostDelegate() {
	};
	private static final Set<String> interstitials = new HashSet<String>();
	private static final Set<String> rewardedVideos = new HashSet<String>();

	public static void startWithAppId(Activity activity, String id, String signature) {
		appId = id.isEmpty() || signature.isEmpty() ? null : id;
		interstitials.clear();
		rewardedVideos.clear();
		Log.i(TAG, "started with app id '" + id + "'");
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	/**
	 * This flag and the one below are ignored here, though the real SDK acts on both.
	 */
	public static void setShouldDisplayLoadingViewForMoreApps(boolean shouldDisplay) {
	}

	public static void setShouldPauseClickForConfirmation(boolean shouldPause) {
	}

	public static void cacheInterstitial(String location) {
		if (appId != null && delegate.shouldRequestInterstitial(location)) {
			interstitials.add(location);
			delegate.didCacheInterstitial(location);
		} else {
			delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
		}
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static void showInterstitial(String location) {
		if (interstitials.remove(location) && delegate.shouldDisplayInterstitial(location)) {
			Log.i(TAG, "interstitial shown at " + location);
			delegate.didDisplayInterstitial(location);
			delegate.didDismissInterstitial(location);
		} else {
			delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
		}
	}

	public static void cacheRewardedVideo(String location) {
		if (appId != null) {
			rewardedVideos.add(location);
			delegate.didCacheRewardedVideo(location);
		} else {
			delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
		}
	}

	public static boolean hasRewardedVideo(String location) {
		return rewardedVideos.contains(location);
	}

	public static void showRewardedVideo(String location) {
		if (rewardedVideos.remove(location)) {
			Log.i(TAG, "rewarded video shown at " + location);
			delegate.willDisplayVideo(location);
			delegate.didCompleteRewardedVideo(location, REWARD);
			delegate.didDismissRewardedVideo(location);
		} else {
			delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
		}
	}

	public static void cacheMoreApps(String location) {
		if (appId != null && delegate.shouldRequestMoreApps(location)) {
			delegate.didCacheMoreApps(location);
		} else {
			delegate.didFailToLoadMoreApps(location, CBImpressionError.NO_AD_FOUND);
		}
	}

	public static void showMoreApps(String location) {
		if (appId != null && delegate.shouldDisplayMoreApps(location)) {
			Log.i(TAG, "more apps shown at " + location);
			delegate.didDisplayMoreApps(location);
			delegate.didDismissMoreApps(location);
		} else {
			delegate.didFailToLoadMoreApps(location, CBImpressionError.NO_AD_FOUND);
		}
	}

	/** Every impression is dismissed as soon as it is shown, so back has none to close. */
	public static boolean onBackPressed() {
		Log.i(TAG, "back pressed: no impression open");
		return false;
	}

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}
}
