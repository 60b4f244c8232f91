/*
 * More-games operations that MoreGamesWrapper's Lua functions forward to.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

public interface TPNMoreGamesNetwork {

	void enableMoreGamesCache(LuaState L);

	void showMoreGames(LuaState L);
}
