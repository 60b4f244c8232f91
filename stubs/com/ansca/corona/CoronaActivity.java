/*
 * Stand-in for the Corona engine's activity. It holds the overlay view that plugins add native
 * views to and the game's Lua state, lets `require "a.b"` load the Java plugin class a.b.LuaLoader,
 * runs the main script named by the system property corona.main, and tells the runtime listeners
 * of the life cycle: loaded and started on create, suspended on pause, resumed on a resume after a
 * pause, exiting on destroy. Corona's rendering and its other Lua libraries are not here.
 */
package com.ansca.corona;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import org.luaj.vm2.LuaError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CoronaActivity extends Activity {

	private FrameLayout overlayView;
	private LuaState luaState;
	private CoronaRuntime runtime;
	private boolean paused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overlayView = new FrameLayout(this);
		setContentView(overlayView);

		luaState = new LuaState();
		runtime = new CoronaRuntime(luaState);
		CoronaEnvironment.runtimeListeners.clear();
		CoronaEnvironment.setCoronaActivity(this);

		// Corona's searcher for Java plugins takes the place of LuaJ's own Java searcher.
		luaState.getGlobal("package");
		luaState.getField(-1, "searchers");
		luaState.pushJavaFunction(new JavaPluginSearcher());
		luaState.rawSet(-2, 3);
		luaState.pop(2);
		tellListeners("loaded");

		String mainScript = System.getProperty("corona.main");
		if (mainScript != null) {
			try {
				luaState.load(new String(Files.readAllBytes(Paths.get(mainScript)), "UTF-8"), "@" + mainScript);
				luaState.call(0, 0);
			} catch (IOException e) {
				Log.e("Corona", "Cannot read " + mainScript, e);
			} catch (LuaError e) {
				Log.e("Corona", "Runtime error: " + e.getMessage());
			}
		}
		tellListeners("started");
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		tellListeners("suspended");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (paused) {
			paused = false;
			tellListeners("resumed");
		}
	}

	@Override
	protected void onDestroy() {
		tellListeners("exiting");
		super.onDestroy();
	}

	private void tellListeners(String event) {
		for (CoronaRuntimeListener listener : CoronaEnvironment.runtimeListeners) {
			if (event.equals("loaded")) {
				listener.onLoaded(runtime);
			} else if (event.equals("started")) {
				listener.onStarted(runtime);
			} else if (event.equals("suspended")) {
				listener.onSuspended(runtime);
			} else if (event.equals("resumed")) {
				listener.onResumed(runtime);
			} else {
				listener.onExiting(runtime);
			}
		}
	}

	public LuaState getLuaState() {
		return luaState;
	}

	public FrameLayout getOverlayView() {
		return overlayView;
	}

	/** The content is not scaled here, so Corona's content points are the view's pixels. */
	public Point convertCoronaPointToAndroidPoint(int x, int y) {
		return new Point(x, y);
	}

	/** Gives require the plugin's LuaLoader, which it then calls with the module name. */
	private static class JavaPluginSearcher implements JavaFunction {
		@Override
		public int invoke(LuaState L) {
			String name = L.checkString(1);
			try {
				L.pushJavaFunction((JavaFunction) Class.forName(name + ".LuaLoader").getConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				L.pushString("\n\tno Java plugin class '" + name + ".LuaLoader'");
			}
			return 1;
		}
	}
}
