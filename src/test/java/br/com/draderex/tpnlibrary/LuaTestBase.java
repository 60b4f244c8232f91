package br.com.draderex.tpnlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.LuaState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts a game that has required the plugins, and runs Lua in it as the game would. The Lua
 * function out(...) and the event listener `listener` append to the game's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LuaTestBase {

	protected ActivityController<CoronaActivity> game;
	private LuaState L;

	@Before
	public void startGame() {
		// Each test gets a new activity; its onCreate clears the runtime listeners left by the
		// last one.
		game = Robolectric.buildActivity(CoronaActivity.class).setup();
		L = game.get().getLuaState();
		// listener writes one line per event, "name type phase", adding " error", " at location"
		// and " reward=..." when present, for example "TPNAppLovin incentivizedInterstitial closed
		// reward=true". out keeps nil arguments as "nil".
		lua("require 'br.com.draderex.tpnlibrary' leadbolt = require 'plugin.leadbolt' log = {}\n"
				+ "function out(...) for i = 1, select('#', ...) do log[#log + 1] = tostring((select(i, ...))) end end\n"
				+ "function listener(e) out(e.name .. ' ' .. e.type .. ' ' .. e.phase .. (e.isError and ' error' or '')"
				+ " .. (e.location and ' at ' .. e.location or '') .. (e.reward ~= nil and ' reward=' .. tostring(e.reward) or '')) end");
	}

	/**
	 * Runs the chunk, delivers the events that it queued, and returns what was appended to the
	 * log meanwhile, joined by ", ".
	 */
	protected String lua(String chunk) {
		L.load(chunk, "=test");
		L.call(0, 0);
		// Events queued by the chunk are delivered here, so they follow the chunk's own out
		// values.
		shadowOf(Looper.getMainLooper()).idle();
		// The log is emptied so that each call returns only its own entries.
		L.load("local text = table.concat(log, ', ') log = {} return text", "=log");
		L.call(0, 1);
		String text = L.toString(-1);
		L.pop(1);
		return text;
	}

	/** What the tag has logged so far, one message a line. */
	protected static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		// The logs cover the whole test, so callers compare endings or contents, not whole text.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}
}
