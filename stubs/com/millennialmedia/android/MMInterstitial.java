/*
 * Stand-in for the Millennial Media SDK's interstitial, which serves no real ads: fetch is served a
 * blank ad at once when the apid is non-empty, else fails; display shows the fetched ad once.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MMInterstitial implements MMAd {
	private String apid;
	private boolean available = false;
	private RequestListener listener;

	public MMInterstitial(Context context) {
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public boolean isAdAvailable() {
		return available;
	}

	/** The request's metadata (age, gender and so on) changes nothing here. */
	public void fetch(Map<String, String> metadata, RequestListener requestListener) {
		listener = requestListener;
		available = apid != null && !apid.isEmpty();
		if (available) {
			listener.requestCompleted(this);
		} else {
			listener.requestFailed(this, new MMException("no apid"));
		}
	}

	public boolean display() {
		if (!available) {
			return false;
		}
		available = false;
		Log.i("MillennialMedia", "interstitial shown for apid '" + apid + "'");
		listener.MMAdOverlayLaunched(this);
		listener.MMAdOverlayClosed(this);
		return true;
	}
}
