/*
 * Registers three Lua functions that forward to the network, and turns a banner load result into a
 * listener event; TPNAdNetwork.registerModule copies the functions list into the module table.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

/**
 * showBanner, hideBanner and setAutorefresh(boolean), and the "banner" events.
 */
public class BannerWrapper extends TPNWrapper {

	public <N extends TPNAdNetwork & TPNBannerNetwork> BannerWrapper(final N network) {
		super(network);

		functions.add(new Function("showBanner") {
			@Override
			public int invoke(LuaState L) {
				network.showBanner(L);
				return 0;
			}
		});
		functions.add(new Function("hideBanner") {
			@Override
			public int invoke(LuaState L) {
				network.hideBanner();
				return 0;
			}
		});
		functions.add(new Function("setAutorefresh") {
			@Override
			public int invoke(LuaState L) {
				network.setAutorefresh(L.checkBoolean(1));
				return 0;
			}
		});
	}

	public void notifyBannerLoaded(boolean loaded) {
		// isError is always set, so a successful load carries isError = false.
		network.dispatchEvent("banner", "loaded", "isError", !loaded);
	}
}
