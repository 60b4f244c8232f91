-- An example game that calls every function of both plugins and prints what each gives back and
-- each event that it gets. Events arrive once this script has run.

require "br.com.draderex.tpnlibrary"
local leadbolt = require "plugin.leadbolt"

local function listener(event)
	local text = event.name .. ": " .. event.type .. " " .. event.phase
	if event.isError ~= nil then text = text .. " isError=" .. tostring(event.isError) end
	if event.location then text = text .. " location=" .. event.location end
	if event.reward ~= nil then text = text .. " reward=" .. tostring(event.reward) end
	print(text)
end

-- AdColony: its zones load on their own after init.
TPNAdcolony.setListener(listener)
TPNAdcolony.init("google", "example-adcolony-app", "interstitial-zone", "rewarded-zone")
TPNAdcolony.cacheInterstitial()
TPNAdcolony.cacheIncentivizedInterstitial()
print("TPNAdcolony ready:", TPNAdcolony.hasInterstitialReady(), TPNAdcolony.hasIncentivizedInterstitialReady())
TPNAdcolony.showInterstitial()
TPNAdcolony.showIncentivizedInterstitial()

-- AppLovin
TPNAppLovin.setListener(listener)
TPNAppLovin.init()
TPNAppLovin.setAutorefresh(true)
TPNAppLovin.showBanner(0, 0)
TPNAppLovin.cacheInterstitial()
TPNAppLovin.cacheIncentivizedInterstitial()
print("TPNAppLovin ready:", TPNAppLovin.hasInterstitialReady(), TPNAppLovin.hasIncentivizedInterstitialReady())
TPNAppLovin.showInterstitial()
TPNAppLovin.showIncentivizedInterstitial()
TPNAppLovin.hideBanner()

-- Chartboost: a cache asked for before init runs once init has.
TPNChartboost.setListener(listener)
TPNChartboost.cacheInterstitial("Home")
TPNChartboost.init("example-chartboost-app", "example-chartboost-signature")
TPNChartboost.cacheIncentivizedInterstitial()
TPNChartboost.enableMoreGamesCache()
print("TPNChartboost ready:", TPNChartboost.hasInterstitialReady("Home"), TPNChartboost.hasIncentivizedInterstitialReady())
TPNChartboost.showInterstitial("Home")
TPNChartboost.showIncentivizedInterstitial()
TPNChartboost.showMoreGames()
TPNChartboost.backKeyPressed()

-- Millennial Media
TPNMMedia.setListener(listener)
TPNMMedia.init("example-banner-apid", "example-interstitial-apid")
TPNMMedia.showBanner(0, 50, false, "largeBanner")
TPNMMedia.cacheInterstitial()
print("TPNMMedia ready:", TPNMMedia.hasInterstitialReady())
TPNMMedia.showInterstitial()
TPNMMedia.hideBanner()

-- MobileCore
TPNMobileCore.setListener(listener)
TPNMobileCore.init("example-mobilecore-dev-hash")
TPNMobileCore.cacheInterstitial()
print("TPNMobileCore ready:", TPNMobileCore.hasInterstitialReady())
TPNMobileCore.showInterstitial()

-- Vungle
TPNVungle.setListener(listener)
TPNVungle.init("example-vungle-app")
TPNVungle.cacheInterstitial()
TPNVungle.cacheIncentivizedInterstitial()
print("TPNVungle ready:", TPNVungle.hasInterstitialReady(), TPNVungle.hasIncentivizedInterstitialReady())
TPNVungle.showInterstitial()
TPNVungle.showIncentivizedInterstitial()

-- AppsFlyer
TPNAppTracker.init("example-appsflyer-dev-key")
TPNAppTracker.logPurchase("coins", 0.99, "USD")

-- Device facts
print("user agent:", TPNNativeInfo.getUserAgent())
print("advertising id:", TPNNativeInfo.getAdvertisingId())
print("limit ad tracking:", TPNNativeInfo.isLimitAdTrackingEnabled())
print("corona point 10, 20 is native point:", TPNNativeInfo.convertCoronaPointToNative(10, 20))
-- The simulator runs the game under the package name org.robolectric.default.
print("game installed:", TPNNativeInfo.hasAppInstalled("org.robolectric.default"))
print("missing app installed:", TPNNativeInfo.hasAppInstalled("com.example.missing"))

-- Tag Manager: the container is example/GTM-EXAMPLE.json.
print("TPNTagsManager init:", TPNTagsManager.init("GTM-EXAMPLE"))
print("welcome:", TPNTagsManager.getString("welcome"))
print("coins per level:", TPNTagsManager.getNumber("coinsPerLevel"))
print("show ads:", TPNTagsManager.getBoolean("showAds"))
print("levels:", TPNTagsManager.getTable("levels"))
TPNTagsManager.pushValue("level", 3)
print("TPNTagsManager init on a missing container:", TPNTagsManager.init("GTM-MISSING"))
print("welcome:", TPNTagsManager.getString("welcome"), "show ads:", TPNTagsManager.getBoolean("showAds"))

-- Leadbolt: a module asked for before the session starts fails.
leadbolt.init(function(event) print(event.name .. ": " .. event.type .. " " .. event.phase) end)
leadbolt.loadModule("inapp")
leadbolt.startSession("example-leadbolt-api-key")
leadbolt.loadModuleToCache("inapp")
leadbolt.loadModule("inapp")
leadbolt.trackEvent("levelComplete", 1)
leadbolt.pauseSession()
leadbolt.resumeSession()
leadbolt.destroyModule()
leadbolt.closeSession()
