/* Stand-in for the AdColony SDK's AdColonyV4VCAd: a rewarded video, ending with a reward callback. */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {

	public AdColonyV4VCAd(String zoneId) {
		super(zoneId);
	}

	/** The reward succeeds when the video was played. */
	@Override
	public void show() {
		boolean played = play();
		for (AdColonyV4VCListener v4vcListener : AdColony.v4vcListeners) {
			v4vcListener.onAdColonyV4VCReward(new AdColonyV4VCReward(played));
		}
	}
}
