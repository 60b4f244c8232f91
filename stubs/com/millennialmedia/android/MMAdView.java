/*
 * Stand-in for the Millennial Media SDK's banner view, which serves no real ads: a real view that
 * shows grey once getAd has been served a blank ad, which it is at once when its apid is non-empty;
 * else the request fails.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class MMAdView extends View implements MMAd {
	private String apid;
	private int width;
	private int height;
	private RequestListener listener;

	public MMAdView(Context context) {
		super(context);
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void getAd() {
		Log.i("MillennialMedia", "banner " + width + "x" + height + " requested for apid '" + apid + "'");
		if (apid != null && !apid.isEmpty()) {
			setBackgroundColor(Color.GRAY);
			listener.requestCompleted(this);
		} else {
			listener.requestFailed(this, new MMException("no apid"));
		}
	}
}
