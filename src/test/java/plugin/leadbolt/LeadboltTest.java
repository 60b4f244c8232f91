/*
 * Calls plugin.leadbolt's functions from Lua with the shared listener and checks both the
 * listener's lines and what the plugin logs under the Corona and AppTracker tags.
 */
package plugin.leadbolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.draderex.tpnlibrary.LuaTestBase;

import org.junit.Test;

/**
 * plugin.leadbolt's functions, called from Lua; the SDK's events reach the game's listener.
 */
public class LeadboltTest extends LuaTestBase {

	/**
	 * The line the shared listener writes for each event the plugin delivers: its name, type and
	 * phase.
	 */
	private static final String EVENT = "leadboltPlugin appFireWorks www.mirror-site.example";

	@Test
	public void sessionModulesAndEventsReachTheListener() {
		assertEquals(EVENT + ", " + EVENT, lua("leadbolt.init(listener)"
				+ " leadbolt.startSession('api-key') leadbolt.loadModuleToCache('inapp') leadbolt.loadModule('inapp')"));
		assertEquals(EVENT, lua("leadbolt.trackEvent('level', 2) leadbolt.pauseSession() leadbolt.resumeSession()"
				+ " leadbolt.destroyModule() leadbolt.closeSession()"));
		assertEquals("EVENT - MODULE CACHED\nEVENT - MODULE LOADED\nEVENT - MODULE CLOSED\n", logs("Corona"));
		assertTrue(logs("AppTracker").contains("event level = 2.0\n"));
	}

	@Test
	public void moduleOutsideASessionFails() {
		// Closing the session first makes loadModule fail, still with one event.
		assertEquals(EVENT, lua("leadbolt.init(listener) leadbolt.closeSession() leadbolt.loadModule('inapp')"));
		assertEquals("EVENT - MODULE FAILED\n", logs("Corona"));
	}
}
