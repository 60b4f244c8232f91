/*
 * Stand-in for the Leadbolt SDK's AppTracker, which serves no real ads: plain and synchronous. A
 * module cached or loaded in a started, unpaused session is reported to the module listener at
 * once as cached or loaded, a request outside one as failed; destroying the loaded module, or
 * closing the session, reports it closed. Events are logged instead of sent.
 */
package com.apptracker.android.track;

import android.content.Context;
import android.util.Log;

import com.apptracker.android.listener.AppModuleListener;

public class AppTracker {
	private static final String TAG = "AppTracker";
	private static AppModuleListener moduleListener;
	private static String apiKey;
	private static boolean paused;
	private static String loadedPlacement;

	public static void setModuleListener(AppModuleListener listener) {
		moduleListener = listener;
	}

	public static void startSession(Context context, String key) {
		apiKey = key.isEmpty() ? null : key;
		paused = false;
		Log.i(TAG, "session started with api key '" + key + "'");
	}

	public static void pause(Context context) {
		paused = true;
		Log.i(TAG, "session paused");
	}

	public static void resume(Context context) {
		paused = false;
		Log.i(TAG, "session resumed");
	}

	public static void closeSession(Context context) {
		destroyModule();
		apiKey = null;
		Log.i(TAG, "session closed");
	}

	private static boolean inSession() {
		return apiKey != null && !paused;
	}

	public static void loadModuleToCache(Context context, String placement) {
		if (inSession()) {
			moduleListener.onModuleCached(placement);
		} else {
			moduleListener.onModuleFailed(placement, "no session", true);
		}
	}

	public static void loadModule(Context context, String placement) {
		if (inSession()) {
			loadedPlacement = placement;
			moduleListener.onModuleLoaded(placement);
		} else {
			moduleListener.onModuleFailed(placement, "no session", false);
		}
	}

	public static void destroyModule() {
		if (loadedPlacement != null) {
			String placement = loadedPlacement;
			loadedPlacement = null;
			moduleListener.onModuleClosed(placement);
		}
	}

	public static void event(String name, double value) {
		Log.i(TAG, inSession() ? "event " + name + " = " + value : "event " + name + " dropped: no session");
	}
}
