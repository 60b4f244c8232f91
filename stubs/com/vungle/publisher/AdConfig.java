/* Stand-in for the Vungle SDK's AdConfig: how one ad is played. */
package com.vungle.publisher;

public class AdConfig {
	boolean incentivized = false;

	public void setIncentivized(boolean incentivized) {
		this.incentivized = incentivized;
	}
}
