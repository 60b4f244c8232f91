/*
 * Stand-in for the MobileCore SDK, which serves no real ads: plain and synchronous. Initialized
 * with a non-empty dev hash, it loads a blank interstitial at init and on each refresh after one is
 * shown, telling the ad unit listener when it is ready; showing it closes it at once.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public class MobileCore {
	public enum LOG_TYPE {
		DEBUG, PRODUCTION
	}

	public enum AD_UNITS {
		INTERSTITIAL
	}

	private static final String TAG = "MobileCore";
	private static String devHash;
	private static boolean interstitialReady = false;
	private static AdUnitEventListener adUnitEventListener;

	public static void init(Activity activity, String hash, LOG_TYPE logType, AD_UNITS... adUnits) {
		devHash = hash;
		interstitialReady = false;
		Log.i(TAG, "initialized with dev hash '" + hash + "'");
		refreshOffers();
	}

	public static void setAdUnitEventListener(AdUnitEventListener listener) {
		adUnitEventListener = listener;
	}

	public static void refreshOffers() {
		if (!interstitialReady && devHash != null && !devHash.isEmpty()) {
			interstitialReady = true;
			if (adUnitEventListener != null) {
				adUnitEventListener.onAdUnitEvent(AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY);
			}
		}
	}

	public static boolean isInterstitialReady() {
		return interstitialReady;
	}

	public static void showInterstitial(Activity activity, CallbackResponse callback) {
		interstitialReady = false;
		Log.i(TAG, "interstitial shown");
		callback.onConfirmation(CallbackResponse.TYPE.AD_CLOSED);
	}
}
