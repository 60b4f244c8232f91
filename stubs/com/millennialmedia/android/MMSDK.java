/* Stand-in for the Millennial Media SDK's MMSDK. */
package com.millennialmedia.android;

public class MMSDK {
	/** The view id that a banner takes. */
	public static int getDefaultAdId() {
		return 1;
	}
}
