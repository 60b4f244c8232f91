/*
 * Interstitial operations that InterstitialWrapper's Lua functions forward to.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

public interface TPNInterstitialNetwork {

	void cacheInterstitial(LuaState L);

	boolean hasInterstitialReady(LuaState L);

	void showInterstitial(LuaState L);
}
