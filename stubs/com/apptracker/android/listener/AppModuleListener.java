/* Stand-in for the Leadbolt SDK's AppModuleListener: told what becomes of each module (ad). */
package com.apptracker.android.listener;

public interface AppModuleListener {
	void onMediaFinished(boolean viewed);

	void onModuleCached(String placement);

	void onModuleClicked(String placement);

	void onModuleClosed(String placement);

	void onModuleFailed(String placement, String error, boolean cached);

	void onModuleLoaded(String placement);
}
