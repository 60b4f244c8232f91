/*
 * Stand-in for the Corona engine's CoronaRuntimeTaskDispatcher: send queues the task on the main
 * looper, where the runtime of the given Lua state runs it.
 */
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {
	private final CoronaRuntime runtime;

	public CoronaRuntimeTaskDispatcher(LuaState luaState) {
		runtime = new CoronaRuntime(luaState);
	}

	public void send(final CoronaRuntimeTask task) {
		// The real Corona dispatcher runs tasks on the runtime's own thread, not the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				task.executeUsing(runtime);
			}
		});
	}
}
