/*
 * Adapts one Vungle SDK instance to the shared ad-network interface, serving both plain and
 * incentivized interstitials. Both kinds use vg.isAdPlayable for readiness and caching. The show
 * methods set two flags before playAd, and the SDK event listener reads those flags later to
 * decide which wrapper to notify and whether to report a reward. init registers a runtime listener
 * once, to forward suspend and resume to the SDK, and runs SDK init and listener setup on the UI
 * thread.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class TPNVungle extends TPNAdNetwork
		implements TPNIncentivizedInterstitialNetwork, TPNInterstitialNetwork {

	private CoronaRuntimeEventHandler coronaRuntimeEventHandler;
	private InterstitialWrapper interstitialWrapper;
	private IncentivizedInterstitialWrapper incentivizedInterstitialWrapper;
	private VunglePub vg = VunglePub.getInstance();
	/**
	 * True while the playing ad was started by showIncentivizedInterstitial; onAdEnd then skips
	 * the plain interstitial close.
	 */
	private boolean shownIncentivized = false;
	/**
	 * Set just before an incentivized play and cleared on the first onVideoView, so each
	 * incentivized show reports its close at most once.
	 */
	private boolean giveReward = false;

	@Override
	protected void addWrappers() {
		wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
		wrappers.add(incentivizedInterstitialWrapper =
				new IncentivizedInterstitialWrapper(this));
	}

	@Override
	public void cacheIncentivizedInterstitial(LuaState L) {
		// Requests nothing from the SDK; it reports current playability right away.
		incentivizedInterstitialWrapper.notifyIncentivizedInterstitialLoaded(vg.isAdPlayable());
	}

	@Override
	public void cacheInterstitial(LuaState L) {
		interstitialWrapper.notifyInterstitialLoaded(vg.isAdPlayable());
	}

	@Override
	public String getModuleName() {
		return "TPNVungle";
	}

	@Override
	public boolean hasIncentivizedInterstitialReady(LuaState L) {
		return vg.isAdPlayable();
	}

	@Override
	public boolean hasInterstitialReady(LuaState L) {
		return vg.isAdPlayable();
	}

	@Override
	protected void init(final LuaState L) {
		final String appId = L.checkString(1);

		// The null check stops repeated init calls from adding a second listener; onExiting clears
		// the field so a later runtime can register again.
		if (coronaRuntimeEventHandler == null) {
			coronaRuntimeEventHandler = new CoronaRuntimeEventHandler();
			CoronaEnvironment.addRuntimeListener(coronaRuntimeEventHandler);
		}

		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				vg.init(CoronaEnvironment.getCoronaActivity(), appId);
				vg.setEventListeners(new VungleEventListener());
			}
		});
	}

	@Override
	public void showIncentivizedInterstitial(LuaState L) {
		if (vg.isAdPlayable()) {
			AdConfig config = new AdConfig();
			config.setIncentivized(true);
			// Both flags must be set before playAd, because the listener callbacks read them.
			shownIncentivized = true;
			giveReward = true;
			vg.playAd(config);
		} else {
			// With nothing playable, an unrewarded close is reported at once so the incentivized
			// flow still ends.
			incentivizedInterstitialWrapper.notifyIncentivizedInterstitialClosed(false);
		}
	}

	@Override
	public void showInterstitial(LuaState L) {
		if (vg.isAdPlayable()) {
			// Clearing the flag makes onAdEnd report the close to the plain interstitial wrapper.
			shownIncentivized = false;
			vg.playAd();
		} else {
			// With nothing to play, the close is reported at once so the caller's flow still ends.
			interstitialWrapper.notifyInterstitialClosed();
		}
	}

	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener {
		@Override
		public void onExiting(CoronaRuntime runtime) {
			CoronaEnvironment.removeRuntimeListener(this);
			// Clearing the field lets the next init register a fresh listener.
			coronaRuntimeEventHandler = null;
		}

		@Override
		public void onLoaded(CoronaRuntime runtime) {}

		@Override
		public void onResumed(CoronaRuntime runtime) {
			vg.onResume();
		}

		@Override
		public void onStarted(CoronaRuntime runtime) {}

		@Override
		public void onSuspended(CoronaRuntime runtime) {
			vg.onPause();
		}
	}

	private class VungleEventListener implements EventListener {
		@Override
		public void onAdEnd(boolean wasCallToActionClicked) {
			if (!shownIncentivized) {
				interstitialWrapper.notifyInterstitialClosed();
			}

			// Video end is reported for both ad kinds.
			notifyVideoEnded();
		}

		@Override
		public void onAdPlayableChanged(boolean isAdPlayable) {
			if (!isAdPlayable) {
				// Both kinds share the SDK's single playable ad, so losing it invalidates both.
				interstitialWrapper.notifyInterstitialInvalidated();
				incentivizedInterstitialWrapper.notifyIncentivizedInterstitialInvalidated();
			}
		}

		@Override
		public void onAdStart() {
			notifyVideoStarted();
		}

		@Override
		public void onAdUnavailable(String reason) {}

		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
			// Example: a fully watched incentivized video sends closed(true), and a skipped one
			// sends closed(false). A plain interstitial never set giveReward, so it sends nothing
			// here.
			if (giveReward) {
				incentivizedInterstitialWrapper.notifyIncentivizedInterstitialClosed(
					isCompletedView
				);
			}

			giveReward = false;
		}
	}
}
