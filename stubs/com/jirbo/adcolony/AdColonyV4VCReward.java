/* Stand-in for the AdColony SDK's AdColonyV4VCReward. */
package com.jirbo.adcolony;

public class AdColonyV4VCReward {
	private final boolean success;

	AdColonyV4VCReward(boolean success) {
		this.success = success;
	}

	public boolean success() {
		return success;
	}
}
