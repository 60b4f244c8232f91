/* Stand-in for the AdColony SDK's AdColonyV4VCAd: a rewarded video, ending with a reward callback. */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {

	public AdColonyV4VCAd(String zoneId) {
		super(zoneId);
	}

	/** Only a played video ends with a reward callback, and its reward succeeds. */
	@Override
	public void show() {
		if (play()) {
			for (AdColonyV4VCListener v4vcListener : AdColony.v4vcListeners) {
				v4vcListener.onAdColonyV4VCReward(new AdColonyV4VCReward(true));
			}
		}
	}
}
