/* Stand-in for the AppLovin SDK's banner view: a real view that shows grey once its ad is loaded. */
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
	private final AppLovinAdSize size;
	private AppLovinAdLoadListener loadListener;

	public AppLovinAdView(AppLovinAdSize size, Context context) {
		super(context);
		this.size = size;
	}

	public void setAdLoadListener(AppLovinAdLoadListener listener) {
		loadListener = listener;
	}

	public void loadNextAd() {
		AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(size, new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd ad) {
				// The real AppLovin view renders the received ad's content; this stub only turns
				// its background grey.
				setBackgroundColor(Color.GRAY);
				loadListener.adReceived(ad);
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
				loadListener.failedToReceiveAd(errorCode);
			}
		});
	}
}
