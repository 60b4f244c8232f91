/*
 * Registers three Lua functions that forward to a network also implementing
 * TPNInterstitialNetwork, and turns load, close and invalidation results into listener events, a
 * load optionally tagged with a location.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

/**
 * cacheInterstitial, hasInterstitialReady and showInterstitial, and the "interstitial" events.
 */
public class InterstitialWrapper extends TPNWrapper {

	public <N extends TPNAdNetwork & TPNInterstitialNetwork> InterstitialWrapper(final N network) {
		super(network);

		functions.add(new Function("cacheInterstitial") {
			@Override
			public int invoke(LuaState L) {
				network.cacheInterstitial(L);
				return 0;
			}
		});
		functions.add(new Function("hasInterstitialReady") {
			@Override
			public int invoke(LuaState L) {
				L.pushBoolean(network.hasInterstitialReady(L));
				return 1;
			}
		});
		functions.add(new Function("showInterstitial") {
			@Override
			public int invoke(LuaState L) {
				network.showInterstitial(L);
				return 0;
			}
		});
	}

	public void notifyInterstitialLoaded(boolean loaded) {
		// dispatchEvent skips a null location, so the event has no location field at all.
		notifyInterstitialLoaded(loaded, null);
	}

	public void notifyInterstitialLoaded(boolean loaded, String location) {
		// A location such as 'Home' makes the shared test listener log "interstitial loaded at
		// Home".
		network.dispatchEvent("interstitial", "loaded", "isError", !loaded, "location", location);
	}

	public void notifyInterstitialClosed() {
		network.dispatchEvent("interstitial", "closed");
	}

	public void notifyInterstitialInvalidated() {
		network.dispatchEvent("interstitial", "invalidated");
	}
}
