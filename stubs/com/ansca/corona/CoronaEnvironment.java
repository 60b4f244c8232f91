/* Stand-in for the Corona engine's CoronaEnvironment: the running activity and runtime listeners. */
package com.ansca.corona;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CoronaEnvironment {
	private static CoronaActivity coronaActivity;
	// A copy on write list lets a listener remove itself while it is being called.
	static final List<CoronaRuntimeListener> runtimeListeners = new CopyOnWriteArrayList<CoronaRuntimeListener>();

	static void setCoronaActivity(CoronaActivity activity) {
		coronaActivity = activity;
	}

	public static CoronaActivity getCoronaActivity() {
		return coronaActivity;
	}

	public static Context getApplicationContext() {
		return coronaActivity == null ? null : coronaActivity.getApplicationContext();
	}

	public static void addRuntimeListener(CoronaRuntimeListener listener) {
		runtimeListeners.add(listener);
	}

	public static void removeRuntimeListener(CoronaRuntimeListener listener) {
		runtimeListeners.remove(listener);
	}
}
