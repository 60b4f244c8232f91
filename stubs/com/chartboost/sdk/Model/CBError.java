/* Stand-in for the Chartboost SDK's CBError: the reasons a request fails. */
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBClickError {
		URI_INVALID
	}

	public enum CBImpressionError {
		NO_AD_FOUND
	}
}
