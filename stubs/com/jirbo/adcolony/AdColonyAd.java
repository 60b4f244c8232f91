/* Stand-in for the AdColony SDK's AdColonyAd: an ad of a zone, played by show(). */
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyAd {
	final String zoneId;
	AdColonyAdListener listener;

	AdColonyAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public void show() {
		play();
	}

	/**
	 * Plays the blank video when the zone is active, and says whether it did; the listener hears
	 * of the attempt either way.
	 */
	boolean play() {
		boolean shown = AdColony.statusForZone(zoneId).equals("active");
		Log.i("AdColony", (shown ? "played a video of zone " : "nothing to play in zone ") + zoneId);
		if (listener != null) {
			if (shown) {
				listener.onAdColonyAdStarted(this);
			}
			listener.onAdColonyAdAttemptFinished(this);
		}
		return shown;
	}
}
