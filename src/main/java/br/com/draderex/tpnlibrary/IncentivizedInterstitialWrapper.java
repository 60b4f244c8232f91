/*
 * Registers three Lua functions that forward to a network also implementing
 * TPNIncentivizedInterstitialNetwork, and turns load, close and invalidation results into events
 * the module's listener receives.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

/**
 * cacheIncentivizedInterstitial, hasIncentivizedInterstitialReady and
 * showIncentivizedInterstitial, and the "incentivizedInterstitial" events; a close carries reward.
 */
public class IncentivizedInterstitialWrapper extends TPNWrapper {

	public <N extends TPNAdNetwork & TPNIncentivizedInterstitialNetwork> IncentivizedInterstitialWrapper(
			final N network) {
		super(network);

		functions.add(new Function("cacheIncentivizedInterstitial") {
			@Override
			public int invoke(LuaState L) {
				network.cacheIncentivizedInterstitial(L);
				return 0;
			}
		});
		functions.add(new Function("hasIncentivizedInterstitialReady") {
			@Override
			public int invoke(LuaState L) {
				// Pushes the readiness flag and returns 1 so the Lua call yields exactly that one
				// value.
				L.pushBoolean(network.hasIncentivizedInterstitialReady(L));
				return 1;
			}
		});
		functions.add(new Function("showIncentivizedInterstitial") {
			@Override
			public int invoke(LuaState L) {
				network.showIncentivizedInterstitial(L);
				return 0;
			}
		});
	}

	public void notifyIncentivizedInterstitialLoaded(boolean loaded) {
		network.dispatchEvent("incentivizedInterstitial", "loaded", "isError", !loaded);
	}

	public void notifyIncentivizedInterstitialClosed(boolean reward) {
		// reward is a Boolean, never null, so dispatchEvent always sets it; a show with nothing
		// cached is expected to log reward=false.
		network.dispatchEvent("incentivizedInterstitial", "closed", "reward", reward);
	}

	public void notifyIncentivizedInterstitialInvalidated() {
		network.dispatchEvent("incentivizedInterstitial", "invalidated");
	}
}
