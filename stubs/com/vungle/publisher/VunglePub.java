/*
 * Stand-in for the Vungle SDK, which serves no real ads: plain and synchronous. Initialized with a
 * non-empty app id, a blank ad is playable; playing it runs start, a completed view and end, and
 * the played ad is replaced at once, so listeners hear it turn unplayable and playable again.
 */
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

public class VunglePub {
	private static final String TAG = "Vungle";
	private static final int VIDEO_MILLIS = 15000;
	private static final VunglePub instance = new VunglePub();
	private EventListener[] eventListeners = new EventListener[0];
	private boolean adPlayable = false;

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		Log.i(TAG, "initialized with app id '" + appId + "'");
		setAdPlayable(!appId.isEmpty());
	}

	public void setEventListeners(EventListener... listeners) {
		eventListeners = listeners;
	}

	public boolean isAdPlayable() {
		return adPlayable;
	}

	private void setAdPlayable(boolean playable) {
		if (adPlayable != playable) {
			adPlayable = playable;
			for (EventListener listener : eventListeners) {
				listener.onAdPlayableChanged(playable);
			}
		}
	}

	public void playAd() {
		playAd(new AdConfig());
	}

	public void playAd(AdConfig config) {
		if (!adPlayable) {
			for (EventListener listener : eventListeners) {
				listener.onAdUnavailable("no ad cached");
			}
			return;
		}
		Log.i(TAG, (config.incentivized ? "incentivized" : "interstitial") + " ad played");
		// Each play reports a full 15-second view and no call-to-action click, whatever the viewer
		// did.
		for (EventListener listener : eventListeners) {
			listener.onAdStart();
			listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
			listener.onAdEnd(false);
		}
		setAdPlayable(false);
		setAdPlayable(true);
	}

	public void onPause() {
		Log.i(TAG, "paused");
	}

	public void onResume() {
		Log.i(TAG, "resumed");
	}
}
