/*
 * Registers two Lua functions that forward to a network also implementing TPNMoreGamesNetwork, and
 * reports the screen closing or failing as events with no extra fields.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

/**
 * enableMoreGamesCache and showMoreGames, and the "moreGames" events.
 */
public class MoreGamesWrapper extends TPNWrapper {

	public <N extends TPNAdNetwork & TPNMoreGamesNetwork> MoreGamesWrapper(final N network) {
		super(network);

		// Forwards the raw Lua state, so the network reads any arguments itself.
		functions.add(new Function("enableMoreGamesCache") {
			@Override
			public int invoke(LuaState L) {
				network.enableMoreGamesCache(L);
				return 0;
			}
		});
		functions.add(new Function("showMoreGames") {
			@Override
			public int invoke(LuaState L) {
				network.showMoreGames(L);
				return 0;
			}
		});
	}

	public void notifyMoreGamesClosed() {
		network.dispatchEvent("moreGames", "closed");
	}

	public void notifyMoreGamesFailed() {
		network.dispatchEvent("moreGames", "failed");
	}
}
