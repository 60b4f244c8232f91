/*
 * Stand-in for the Chartboost SDK's delegate: every callback does nothing unless overridden, and
 * every request and display is allowed.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
	public boolean shouldRequestInterstitial(String location) {
		return true;
	}

	public boolean shouldRequestMoreApps(String location) {
		return true;
	}

	public boolean shouldDisplayInterstitial(String location) {
		return true;
	}

	public boolean shouldDisplayMoreApps(String location) {
		return true;
	}

	public void willDisplayVideo(String location) {
	}

	public void didFailToRecordClick(String uri, CBError.CBClickError error) {
	}

	public void didCacheInterstitial(String location) {
	}

	public void didCacheMoreApps(String location) {
	}

	public void didCacheRewardedVideo(String location) {
	}

	public void didDisplayInterstitial(String location) {
	}

	public void didDisplayMoreApps(String location) {
	}

	public void didDismissInterstitial(String location) {
	}

	public void didDismissMoreApps(String location) {
	}

	public void didDismissRewardedVideo(String location) {
	}

	public void didCompleteRewardedVideo(String location, int reward) {
	}

	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	}

	public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
	}

	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
	}
}
