/*
 * Connects the AdColony SDK to the shared ad-network layer so Lua can check for and show AdColony
 * interstitial and rewarded videos. init reads four Lua string arguments (store, app id,
 * interstitial zone, rewarded zone), configures AdColony on the UI thread and registers this
 * object for availability and reward callbacks. Readiness is read live from AdColony's zone
 * status, not tracked here. SDK callbacks are forwarded to the wrappers built in addWrappers, so
 * init must run before any show or readiness call uses the zone fields.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.naef.jnlua.LuaState;

public class TPNAdcolony extends TPNAdNetwork implements TPNIncentivizedInterstitialNetwork,
		TPNInterstitialNetwork, AdColonyAdAvailabilityListener, AdColonyAdListener, AdColonyV4VCListener {

	/**
	 * Set by addWrappers; every SDK callback below calls into these wrappers, so they must exist
	 * before AdColony fires an event.
	 */
	private InterstitialWrapper interstitialWrapper;
	private IncentivizedInterstitialWrapper incentivizedInterstitialWrapper;

	private String appId;
	private String appStore;
	private String interstitialZoneID;
	private String rewardedZoneID;
	private AdColonyV4VCAd v4vc_ad;
	private AdColonyVideoAd ad;

	// State listener
	private CoronaRuntimeEventHandler coronaRuntimeEventHandler;

	@Override
	protected void addWrappers() {
		wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
		wrappers.add(incentivizedInterstitialWrapper = new IncentivizedInterstitialWrapper(this));
	}

	@Override
	public void cacheIncentivizedInterstitial(LuaState L) {
	}

	@Override
	public void cacheInterstitial(LuaState L) {
	}

	@Override
	public String getModuleName() {
		return "TPNAdcolony";
	}

	@Override
	public boolean hasIncentivizedInterstitialReady(LuaState L) {
		// Ready only when AdColony reports exactly the status string "active" for the zone; any
		// other status counts as not ready.
		return AdColony.statusForZone(rewardedZoneID).equals("active");
	}

	@Override
	public boolean hasInterstitialReady(LuaState L) {
		return AdColony.statusForZone(interstitialZoneID).equals("active");
	}

	@Override
	protected void init(LuaState L) {
		// Arguments are positional, and checkString rejects a non-string argument with a Lua
		// error.
		appStore = L.checkString(1);
		appId = L.checkString(2);

		interstitialZoneID = L.checkString(3);
		rewardedZoneID = L.checkString(4);

		// Add a Corona runtime event listener so AdColony is paused and resumed
		// with the runtime.
		if (coronaRuntimeEventHandler == null) {
			// Created at most once, so calling init again adds no second listener; onExiting
			// clears the field so a later init can register a new one.
			coronaRuntimeEventHandler = new CoronaRuntimeEventHandler();
			CoronaEnvironment.addRuntimeListener(coronaRuntimeEventHandler);
		}

		TPNTaskDispatcher.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Configuring and adding both listeners happen in one UI-thread task, so the
				// listeners are added only after configure.
				AdColony.configure(CoronaEnvironment.getCoronaActivity(), appStore, appId, interstitialZoneID,
						rewardedZoneID);

				AdColony.addAdAvailabilityListener(TPNAdcolony.this);
				AdColony.addV4VCListener(TPNAdcolony.this);
			}
		});
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		// This object is set as ad listener only in showInterstitial, so the finished attempt is
		// treated as the end of an interstitial video and its close.
		notifyVideoEnded();
		interstitialWrapper.notifyInterstitialClosed();
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {
		// The two checks are independent: a zone matching both IDs notifies both wrappers, and an
		// unknown zone notifies neither.
		if (zoneId.equals(interstitialZoneID)) {
			interstitialWrapper.notifyInterstitialLoaded(available);
		}
		if (zoneId.equals(rewardedZoneID)) {
			incentivizedInterstitialWrapper.notifyIncentivizedInterstitialLoaded(available);
		}
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		notifyVideoStarted();
	}

	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
		// A shown rewarded ad reports its close only from this reward callback, carrying whether
		// the reward succeeded.
		incentivizedInterstitialWrapper.notifyIncentivizedInterstitialClosed(reward.success());
	}

	@Override
	public void showIncentivizedInterstitial(LuaState L) {
		// With no ad ready no reward callback comes, so an unrewarded close is reported at once.
		if (!hasIncentivizedInterstitialReady(L)) {
			incentivizedInterstitialWrapper.notifyIncentivizedInterstitialClosed(false);
			return;
		}

		TPNTaskDispatcher.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A new rewarded ad object is built on each show; its close comes back through
				// onAdColonyV4VCReward.
				v4vc_ad = new AdColonyV4VCAd(rewardedZoneID);
				v4vc_ad.show();
			}
		});
	}

	@Override
	public void showInterstitial(LuaState L) {

		TPNTaskDispatcher.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ad = new AdColonyVideoAd(interstitialZoneID).withListener(TPNAdcolony.this);
				ad.show();
			}
		});
	}

	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener {

		@Override
		public void onExiting(CoronaRuntime runtime) {
			// Unregisters itself and clears the outer field so a later init can register a fresh
			// handler.
			CoronaEnvironment.removeRuntimeListener(this);

			coronaRuntimeEventHandler = null;
		}

		@Override
		public void onLoaded(CoronaRuntime runtime) {
		}

		@Override
		public void onResumed(CoronaRuntime runtime) {
			// AdColony is resumed with the current activity on the UI thread, matching the pause
			// in onSuspended.
			CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AdColony.resume(CoronaEnvironment.getCoronaActivity());
				}
			});
		}

		@Override
		public void onStarted(CoronaRuntime runtime) {
		}

		@Override
		public void onSuspended(CoronaRuntime runtime) {
			CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AdColony.pause();
				}
			});
		}
	}

}
