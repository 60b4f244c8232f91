/*
 * Rewarded-ad operations that IncentivizedInterstitialWrapper's Lua functions forward to,
 * readiness returned as a Lua boolean.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

public interface TPNIncentivizedInterstitialNetwork {

	void cacheIncentivizedInterstitial(LuaState L);

	boolean hasIncentivizedInterstitialReady(LuaState L);

	void showIncentivizedInterstitial(LuaState L);
}
