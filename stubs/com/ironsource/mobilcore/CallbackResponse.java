/* Stand-in for the MobileCore SDK's CallbackResponse: told how a shown ad ended. */
package com.ironsource.mobilcore;

public interface CallbackResponse {
	enum TYPE {
		AD_CLOSED
	}

	void onConfirmation(TYPE type);
}
