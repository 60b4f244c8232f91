/*
 * Drives each ad network module from Lua in a fresh game and compares what the shared listener and
 * out(...) logged with expected text. Each lua(...) returns only the lines from its own chunk,
 * joined by ", "; an event line reads module, type, phase, then " error", " at <location>" or "
 * reward=<bool>" when present. Values from out(...) precede the chunk's events, which arrive once
 * lua() idles the main looper. Module state persists between lua calls of one test method.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The six ad networks, driven from Lua as a game drives them.
 */
public class AdNetworksTest extends LuaTestBase {

	@Test
	public void adcolonyServesEachZoneToItsOwnKindOfAd() {
		// setListener comes first because events sent before it are dropped; init alone, with both
		// zone ids, yields both loaded events.
		assertEquals("TPNAdcolony interstitial loaded, TPNAdcolony incentivizedInterstitial loaded",
				lua("TPNAdcolony.setListener(listener) TPNAdcolony.init('google', 'app', 'zone-i', 'zone-r')"));
		assertEquals("true, true", lua("out(TPNAdcolony.hasInterstitialReady(), TPNAdcolony.hasIncentivizedInterstitialReady())"));
		// AdColony's interstitial is expected to wrap the ad in video started and ended before
		// reporting closed.
		assertEquals("TPNAdcolony video started, TPNAdcolony video ended, TPNAdcolony interstitial closed",
				lua("TPNAdcolony.cacheInterstitial() TPNAdcolony.showInterstitial()"));
		assertEquals("TPNAdcolony incentivizedInterstitial closed reward=true",
				lua("TPNAdcolony.cacheIncentivizedInterstitial() TPNAdcolony.showIncentivizedInterstitial()"));
	}

	@Test
	public void appLovinShowsBannerInterstitialAndRewardedVideo() {
		// showBanner(5, 10) takes the banner's position; the banner view lands in the activity's
		// overlay, which hideBanner empties again.
		assertEquals("TPNAppLovin banner loaded",
				lua("TPNAppLovin.setListener(listener) TPNAppLovin.init() TPNAppLovin.setAutorefresh(true) TPNAppLovin.showBanner(5, 10)"));
		assertEquals(1, game.get().getOverlayView().getChildCount());
		// Readiness flips from true to false across the show, so showing consumes the cached ad.
		assertEquals("true, false, TPNAppLovin interstitial loaded, TPNAppLovin video started, TPNAppLovin video ended, "
				+ "TPNAppLovin interstitial closed",
				lua("TPNAppLovin.cacheInterstitial() out(TPNAppLovin.hasInterstitialReady())"
						+ " TPNAppLovin.showInterstitial() out(TPNAppLovin.hasInterstitialReady())"));
		assertEquals("true, TPNAppLovin incentivizedInterstitial loaded, TPNAppLovin video started, TPNAppLovin video ended, "
				+ "TPNAppLovin incentivizedInterstitial closed reward=true",
				lua("TPNAppLovin.cacheIncentivizedInterstitial() out(TPNAppLovin.hasIncentivizedInterstitialReady())"
						+ " TPNAppLovin.showIncentivizedInterstitial()"));
		lua("TPNAppLovin.hideBanner()");
		assertEquals(0, game.get().getOverlayView().getChildCount());
	}

	@Test
	public void chartboostHoldsCachesUntilInitAndShowsEveryKindOfAd() {
		// Before init Chartboost reports nothing, not even for the show.
		assertEquals("", lua("TPNChartboost.setListener(listener) TPNChartboost.cacheInterstitial('Home')"
				+ " TPNChartboost.cacheIncentivizedInterstitial() TPNChartboost.showIncentivizedInterstitial()"));
		// init releases the held requests: the interstitial loads at its location and the rewarded
		// ad loads and plays; here closed precedes video ended.
		assertEquals("true, TPNChartboost interstitial loaded at Home, TPNChartboost incentivizedInterstitial loaded, "
				+ "TPNChartboost video started, TPNChartboost incentivizedInterstitial closed reward=true, TPNChartboost video ended",
				lua("TPNChartboost.init('app', 'signature') out(TPNChartboost.hasInterstitialReady('Home'))"));
		assertEquals("TPNChartboost interstitial closed", lua("TPNChartboost.showInterstitial('Home')"));
		assertEquals("true, TPNChartboost incentivizedInterstitial loaded, TPNChartboost video started, "
				+ "TPNChartboost incentivizedInterstitial closed reward=true, TPNChartboost video ended",
				lua("TPNChartboost.cacheIncentivizedInterstitial() out(TPNChartboost.hasIncentivizedInterstitialReady())"
						+ " TPNChartboost.showIncentivizedInterstitial()"));
		// The back key ends the more-games screen with a closed event and a log line under the
		// Chartboost tag.
		assertEquals("TPNChartboost moreGames closed",
				lua("TPNChartboost.enableMoreGamesCache() TPNChartboost.showMoreGames() TPNChartboost.backKeyPressed()"));
		assertTrue(logs("Chartboost").contains("back pressed"));
	}

	@Test
	public void chartboostReportsFailuresWithoutAnAppId() {
		// An empty app id and signature turn the cache into a loaded error and the more-games show
		// into failed.
		assertEquals("TPNChartboost interstitial loaded error, TPNChartboost moreGames failed",
				lua("TPNChartboost.setListener(listener) TPNChartboost.init('', '')"
						+ " TPNChartboost.cacheInterstitial('Home') TPNChartboost.showMoreGames()"));
	}

	@Test
	public void mmediaShowsBannerAndInterstitialAndKeepsIdsOnEmptyOnes() {
		// Without an interstitial id MMedia is not ready, the cache reports an error and the show
		// closes at once.
		assertEquals("false, TPNMMedia interstitial loaded error, TPNMMedia interstitial closed",
				lua("TPNMMedia.setListener(listener) TPNMMedia.init('banner-id') out(TPNMMedia.hasInterstitialReady())"
						+ " TPNMMedia.cacheInterstitial() TPNMMedia.showInterstitial()"));
		// The second init with empty strings is expected to keep the ids given by the first.
		lua("TPNMMedia.init('banner-id', 'interstitial-id') TPNMMedia.init('', '')");
		// Two banners each report loaded, yet the overlay then holds one view, so a new banner
		// replaces the old.
		assertEquals("TPNMMedia banner loaded, TPNMMedia banner loaded",
				lua("TPNMMedia.showBanner(0, 50, true, 'banner') TPNMMedia.showBanner(0, 50, false, 'largeBanner')"));
		assertEquals(1, game.get().getOverlayView().getChildCount());
		assertEquals("true, false, TPNMMedia interstitial loaded",
				lua("TPNMMedia.cacheInterstitial() out(TPNMMedia.hasInterstitialReady())"
						+ " TPNMMedia.showInterstitial() out(TPNMMedia.hasInterstitialReady())"));
		lua("TPNMMedia.hideBanner()");
		assertEquals(0, game.get().getOverlayView().getChildCount());
	}

	@Test
	public void mobileCoreUsesTheGamesDevHashAndKnowsWhenReady() {
		// An empty dev hash leaves MobileCore unready and sends no event.
		assertEquals("false", lua("TPNMobileCore.setListener(listener) TPNMobileCore.init('') out(TPNMobileCore.hasInterstitialReady())"));
		assertEquals("true, TPNMobileCore interstitial loaded",
				lua("TPNMobileCore.init('dev-hash') out(TPNMobileCore.hasInterstitialReady())"));
		assertEquals("false, TPNMobileCore interstitial loaded, TPNMobileCore interstitial closed",
				lua("TPNMobileCore.cacheInterstitial() TPNMobileCore.showInterstitial() out(TPNMobileCore.hasInterstitialReady())"));
	}

	@Test
	public void vunglePlaysBothKindsAndInvalidatesThePlayedAd() {
		assertEquals("true, true, TPNVungle interstitial loaded, TPNVungle incentivizedInterstitial loaded",
				lua("TPNVungle.setListener(listener) TPNVungle.init('app') TPNVungle.cacheInterstitial()"
						+ " TPNVungle.cacheIncentivizedInterstitial()"
						+ " out(TPNVungle.hasInterstitialReady(), TPNVungle.hasIncentivizedInterstitialReady())"));
		// Playing either kind invalidates both cached ads, reported after video ended.
		assertEquals("TPNVungle video started, TPNVungle interstitial closed, TPNVungle video ended, "
				+ "TPNVungle interstitial invalidated, TPNVungle incentivizedInterstitial invalidated",
				lua("TPNVungle.showInterstitial()"));
		assertEquals("TPNVungle video started, TPNVungle incentivizedInterstitial closed reward=true, TPNVungle video ended, "
				+ "TPNVungle interstitial invalidated, TPNVungle incentivizedInterstitial invalidated",
				lua("TPNVungle.showIncentivizedInterstitial()"));
	}

	@Test
	public void showWithNothingCachedReportsClosedAtOnce() {
		// Each show with nothing cached is expected to close at once; rewarded closes carry
		// reward=false.
		assertEquals("TPNAppLovin interstitial closed, TPNAppLovin incentivizedInterstitial closed reward=false",
				lua("TPNAppLovin.setListener(listener) TPNAppLovin.init() TPNAppLovin.showInterstitial()"
						+ " TPNAppLovin.showIncentivizedInterstitial()"));
		assertEquals("TPNChartboost interstitial closed, TPNChartboost incentivizedInterstitial closed reward=false",
				lua("TPNChartboost.setListener(listener) TPNChartboost.init('app', 'signature') TPNChartboost.showInterstitial('Nowhere')"
						+ " TPNChartboost.showIncentivizedInterstitial()"));
		// Both ids are set across two inits, but without a cache call the show still closes at
		// once.
		assertEquals("TPNMMedia interstitial closed",
				lua("TPNMMedia.setListener(listener) TPNMMedia.init('banner-id', '') TPNMMedia.init('', 'interstitial-id')"
						+ " TPNMMedia.showInterstitial()"));
		assertEquals("TPNMobileCore interstitial closed",
				lua("TPNMobileCore.setListener(listener) TPNMobileCore.init('') TPNMobileCore.showInterstitial()"));
		assertEquals("TPNVungle interstitial closed, TPNVungle incentivizedInterstitial closed reward=false",
				lua("TPNVungle.setListener(listener) TPNVungle.init('') TPNVungle.showInterstitial()"
						+ " TPNVungle.showIncentivizedInterstitial()"));
		assertEquals("TPNAdcolony incentivizedInterstitial closed reward=false",
				lua("TPNAdcolony.setListener(listener) TPNAdcolony.init('google', 'app', '', '')"
						+ " TPNAdcolony.showIncentivizedInterstitial()"));
	}

	@Test
	public void eventsWaitForAListener() {
		// With no listener, listenerRef is still REFNIL and dispatchEvent drops the event; only
		// one loaded line follows setListener, so the dropped event is not delivered later.
		assertEquals("", lua("TPNVungle.init('app') TPNVungle.cacheInterstitial()"));
		assertEquals("TPNVungle interstitial loaded", lua("TPNVungle.setListener(listener) TPNVungle.cacheInterstitial()"));
	}

	@Test
	public void runtimePauseAndResumeReachTheNetworks() {
		// No listener is set here; pause and resume must still reach the networks' SDKs, which log
		// under their own tags.
		lua("TPNAdcolony.init('google', 'app', 'zone-i', 'zone-r') TPNChartboost.init('app', 'signature') TPNVungle.init('app')");
		game.pause().resume();
		assertTrue(logs("Vungle").endsWith("paused\nresumed\n"));
		assertTrue(logs("AdColony").endsWith("paused\nresumed\n"));
		assertTrue(logs("Chartboost").endsWith("onResume\n"));
		// Closing the activity is expected to end Chartboost's log with onStop then onDestroy.
		game.pause().stop().destroy();
		assertTrue(logs("Chartboost").endsWith("onStop\nonDestroy\n"));
	}
}
