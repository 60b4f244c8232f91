/*
 * Stand-in for the AdColony SDK, which serves no real ads: plain and deterministic. Configured
 * with a non-empty app id, each non-empty zone is active and serves a blank video; listeners hear
 * of the zones becoming available on the main looper's next turn, as the SDK loads in the
 * background.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdColony {
	private static final String TAG = "AdColony";
	private static final List<String> activeZones = new ArrayList<String>();
	private static final List<AdColonyAdAvailabilityListener> availabilityListeners =
			new ArrayList<AdColonyAdAvailabilityListener>();
	static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		activeZones.clear();
		for (String zoneId : zoneIds) {
			if (!appId.isEmpty() && !zoneId.isEmpty()) {
				activeZones.add(zoneId);
			}
		}
		Log.i(TAG, "configured app '" + appId + "' (" + clientOptions + "), active zones " + activeZones);

		final List<String> available = new ArrayList<String>(activeZones);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (String zoneId : available) {
					for (AdColonyAdAvailabilityListener listener : availabilityListeners) {
						listener.onAdColonyAdAvailabilityChange(true, zoneId);
					}
				}
			}
		});
	}

	public static String statusForZone(String zoneId) {
		return activeZones.contains(zoneId) ? "active" : "invalid";
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		availabilityListeners.add(listener);
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		v4vcListeners.add(listener);
	}

	public static void pause() {
		Log.i(TAG, "paused");
	}

	public static void resume(Activity activity) {
		Log.i(TAG, "resumed");
	}
}
