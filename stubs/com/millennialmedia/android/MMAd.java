/* Stand-in for the Millennial Media SDK's MMAd: a banner or interstitial. */
package com.millennialmedia.android;

public interface MMAd {
}
