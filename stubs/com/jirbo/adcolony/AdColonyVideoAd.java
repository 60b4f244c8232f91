/* Stand-in for the AdColony SDK's AdColonyVideoAd: a video interstitial. */
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {

	public AdColonyVideoAd(String zoneId) {
		super(zoneId);
	}

	public AdColonyVideoAd withListener(AdColonyAdListener adListener) {
		listener = adListener;
		return this;
	}
}
