/*
 * Connects the AppLovin SDK to the shared ad-network layer, offering a banner, a cached
 * interstitial and a rewarded video to Lua. init must run first: it initializes the SDK and
 * creates the SDK handle and the rewarded-ad object that the cache and show methods use. Readiness
 * is local state, cachedInterstitial for the interstitial and hasOffer for the rewarded video,
 * both set by load listeners and cleared on show or hide. Nested listener classes turn SDK load,
 * display, playback and reward events into wrapper notifications, and banner work is posted to the
 * UI thread as runnables.
 */
package br.com.draderex.tpnlibrary;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaEnvironment;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.naef.jnlua.LuaState;

import java.util.Map;

public class TPNAppLovin extends TPNAdNetwork implements TPNBannerNetwork, TPNIncentivizedInterstitialNetwork,
		TPNInterstitialNetwork {

	private Activity app;
	private RelativeLayout bannerLayout;
	private AppLovinAdView bannerView;
	private AppLovinInterstitialAdDialog interstitialDialog;
	private AppLovinSdk sdk;
	private AppLovinIncentivizedInterstitial incentivized;
	/**
	 * Non-null means an interstitial is ready; set when loadNextAd delivers an ad and cleared in
	 * InterstitialShowListener.adHidden.
	 */
	private AppLovinAd cachedInterstitial;

	private BannerWrapper bannerWrapper;
	private InterstitialWrapper interstitialWrapper;
	private IncentivizedInterstitialWrapper incentivizedInterstitialWrapper;
	/**
	 * True from a successful rewarded preload until the next show call; a failed preload also sets
	 * it false.
	 */
	private boolean hasOffer = false;

	/**
	 * Reward outcome of the current rewarded show: reset to false before each show, set by
	 * AdRewardListener, and read when the ad is hidden.
	 */
	public boolean shouldGiveReward;

	@Override
	protected void addWrappers() {
		wrappers.add(bannerWrapper = new BannerWrapper(this));
		wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
		wrappers.add(incentivizedInterstitialWrapper = new IncentivizedInterstitialWrapper(this));
	}

	@Override
	public void cacheIncentivizedInterstitial(LuaState L) {
		// incentivized is created in init, so this needs init to have run; the result arrives in
		// IncentivizedVideoLoadListener, which sets hasOffer.
		incentivized.preload(new IncentivizedVideoLoadListener());
	}

	@Override
	public void cacheInterstitial(LuaState L) {
		// Loads through the SDK ad service and keeps the received ad, which showInterstitial later
		// hands straight to showAndRender.
		sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {

			@Override
			public void adReceived(AppLovinAd ad) {
				cachedInterstitial = ad;
				// The interstitial counts as ready only while cachedInterstitial is non-null; it is
				// cleared again when the shown ad is hidden.
				interstitialWrapper.notifyInterstitialLoaded(true, null);
			}

			@Override
			public void failedToReceiveAd(int code) {
				interstitialWrapper.notifyInterstitialLoaded(false, null);
			}
		});
	}

	@Override
	public String getModuleName() {
		return "TPNAppLovin";
	}

	@Override
	public boolean hasIncentivizedInterstitialReady(LuaState L) {
		return hasOffer;
	}

	@Override
	public boolean hasInterstitialReady(LuaState L) {
		return cachedInterstitial != null;
	}

	@Override
	public void hideBanner() {
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new HideBannerPoster());
	}

	@Override
	protected void init(LuaState L) {
		app = CoronaEnvironment.getCoronaActivity();
		AppLovinSdk.initializeSdk(app);

		sdk = AppLovinSdk.getInstance(app);
		incentivized = AppLovinIncentivizedInterstitial.create(app);
	}

	@Override
	public void setAutorefresh(boolean autoRefresh) {

	}

	@Override
	public void showBanner(LuaState L) {
		// x and y become the banner's left and top margins in pixels inside the overlay view.
		int x = L.checkInteger(1);
		int y = L.checkInteger(2);

		CoronaEnvironment.getCoronaActivity().runOnUiThread(new ShowBannerPoster(x, y));
	}

	@Override
	public void showIncentivizedInterstitial(LuaState L) {
		if (hasOffer) {
			// The offer flag is cleared before showing, so a second show before a new cache
			// reports an unrewarded close; the reward flag starts false so only userRewardVerified
			// can grant a reward.
			shouldGiveReward = false;
			hasOffer = false;
			incentivized.show(app, new AdRewardListener(), new VideoPlaybackListener(),
					new IncentivizedAdDisplayListener());
		} else {
			// Without a loaded offer an unrewarded close is reported at once, so a caller waiting
			// on the close still continues.
			incentivizedInterstitialWrapper.notifyIncentivizedInterstitialClosed(false);
		}
	}

	@Override
	public void showInterstitial(LuaState L) {
		if (hasInterstitialReady(L)) {
			// A new dialog is created for each show, and the cached ad is rendered directly
			// instead of loaded again.
			interstitialDialog = AppLovinInterstitialAd.create(sdk, app);
			interstitialDialog.setAdLoadListener(new InterstitialLoadListener());
			interstitialDialog.setAdDisplayListener(new InterstitialShowListener());

			interstitialDialog.setAdVideoPlaybackListener(new VideoPlaybackListener());
			interstitialDialog.showAndRender(cachedInterstitial);
		} else {
			// As in the rewarded case, with nothing cached a close is reported at once so a caller
			// waiting on it continues.
			interstitialWrapper.notifyInterstitialClosed();
		}
	}

	private class InterstitialShowListener implements AppLovinAdDisplayListener {

		@Override
		public void adDisplayed(AppLovinAd ad) {
		}

		@Override
		public void adHidden(AppLovinAd ad) {
			interstitialWrapper.notifyInterstitialClosed();
			// Clearing the cache keeps hasInterstitialReady false until cacheInterstitial succeeds
			// again.
			cachedInterstitial = null;
		}

	}

	private class InterstitialLoadListener implements AppLovinAdLoadListener {

		@Override
		public void adReceived(AppLovinAd ad) {
			interstitialWrapper.notifyInterstitialLoaded(true);
		}

		@Override
		public void failedToReceiveAd(int code) {
			interstitialWrapper.notifyInterstitialLoaded(false);
		}

	}

	private class ShowBannerPoster implements Runnable {

		private int x, y;

		public ShowBannerPoster(int x, int y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public void run() {
			bannerView = new AppLovinAdView(AppLovinAdSize.BANNER, app);

			// The fixed 320 by 50 density-independent size is converted to pixels; at a display
			// density of 2.0 this gives 640 by 100 pixels.
			int bannerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, app.getResources()
					.getDisplayMetrics());
			int bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, app.getResources()
					.getDisplayMetrics());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);

			params.leftMargin = x;
			params.topMargin = y;

			// A fresh layout and view are built on every show, and the banner shown before is
			// removed first, so hideBanner removes the only one.
			new HideBannerPoster().run();
			bannerLayout = new RelativeLayout(app);
			bannerLayout.addView(bannerView, params);
			CoronaEnvironment.getCoronaActivity().getOverlayView().addView(bannerLayout);

			bannerView.setAdLoadListener(new BannerLoadListener());
			// The load outcome reaches the banner wrapper through BannerLoadListener.
			bannerView.loadNextAd();
		}

	}

	private class HideBannerPoster implements Runnable {

		@Override
		public void run() {
			// ShowBannerPoster calls this runnable directly, so the removal also happens on the UI
			// thread there.
			CoronaEnvironment.getCoronaActivity().getOverlayView().removeView(bannerLayout);
			bannerLayout = null;
		}

	}

	private class BannerLoadListener implements AppLovinAdLoadListener {

		@Override
		public void adReceived(AppLovinAd ad) {
			bannerWrapper.notifyBannerLoaded(true);
		}

		@Override
		public void failedToReceiveAd(int code) {
			bannerWrapper.notifyBannerLoaded(false);
		}

	}

	private class IncentivizedVideoLoadListener implements AppLovinAdLoadListener {

		@Override
		public void adReceived(AppLovinAd ad) {
			hasOffer = true;
			incentivizedInterstitialWrapper.notifyIncentivizedInterstitialLoaded(true);
		}

		@Override
		public void failedToReceiveAd(int code) {
			hasOffer = false;
			incentivizedInterstitialWrapper.notifyIncentivizedInterstitialLoaded(false);
		}

	}

	private class AdRewardListener implements AppLovinAdRewardListener {

		@Override
		public void userDeclinedToViewAd(AppLovinAd ad) {
			// Every outcome except a verified reward leaves shouldGiveReward false.
			shouldGiveReward = false;
		}

		@Override
		public void userOverQuota(AppLovinAd ad, Map response) {
			shouldGiveReward = false;
		}

		@Override
		public void userRewardRejected(AppLovinAd ad, Map response) {
			shouldGiveReward = false;
		}

		@Override
		public void userRewardVerified(AppLovinAd ad, Map response) {
			shouldGiveReward = true;
		}

		@Override
		public void validationRequestFailed(AppLovinAd ad, int responseCode) {
			shouldGiveReward = false;
		}
	}

	private class VideoPlaybackListener implements AppLovinAdVideoPlaybackListener {
		@Override
		public void videoPlaybackBegan(AppLovinAd ad) {
			notifyVideoStarted();
		}

		@Override
		public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
			notifyVideoEnded();
		}
	}

	private class IncentivizedAdDisplayListener implements AppLovinAdDisplayListener {

		@Override
		public void adDisplayed(AppLovinAd ad) {
		}

		@Override
		public void adHidden(AppLovinAd ad) {
			// The close carries the reward outcome gathered during the show; if no reward callback
			// came, it is still false from showIncentivizedInterstitial.
			incentivizedInterstitialWrapper.notifyIncentivizedInterstitialClosed(shouldGiveReward);
		}
	}

}
