/*
 * Calls the tracking, device-info and tag-manager modules from Lua in a fresh game and checks
 * their return values and the logs or data they leave; a static flag and a system property steer
 * two of them.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tagmanager.TagManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/**
 * TPNAppTracker, TPNNativeInfo and TPNTagsManager, called from Lua as a game calls them.
 */
public class InfoModulesTest extends LuaTestBase {

	/**
	 * A new empty folder for each test holds the tag-manager container files.
	 */
	@Rule
	public TemporaryFolder containers = new TemporaryFolder();

	@Test
	public void appTrackerLogsOnlyWholePurchases() {
		lua("TPNAppTracker.init('dev-key') TPNAppTracker.logPurchase('coins', 0.99, 'EUR')");
		assertTrue(logs("AppsFlyer").endsWith("event inapp:coins = 0.99 EUR with dev key 'dev-key'\n"));
		String before = logs("AppsFlyer");
		// A purchase without currency and one without a name are expected to log nothing, so the
		// AppsFlyer log must match the earlier snapshot.
		lua("TPNAppTracker.logPurchase('coins', 0.99) TPNAppTracker.logPurchase(nil, 0.99, 'EUR')");
		assertEquals(before, logs("AppsFlyer"));
	}

	@Test
	public void nativeInfoGivesDeviceFacts() {
		System.setProperty("http.agent", "Dalvik/2.1.0");
		// CoronaActivity maps content points to pixels one to one, so (10, 20) comes back
		// unchanged; the user agent is the http.agent property set just above.
		assertEquals("Dalvik/2.1.0, 10, 20, true, false",
				lua("out(TPNNativeInfo.getUserAgent(), TPNNativeInfo.convertCoronaPointToNative(10, 20))"
						+ " out(TPNNativeInfo.hasAppInstalled('" + game.get().getPackageName() + "'))"
						+ " out(TPNNativeInfo.hasAppInstalled('com.example.missing'))"));
		assertEquals("true, false", lua("out(TPNNativeInfo.getAdvertisingId() == TPNNativeInfo.getAdvertisingId(),"
				+ " TPNNativeInfo.isLimitAdTrackingEnabled())"));
		assertFalse(lua("out(TPNNativeInfo.getAdvertisingId())").equals("nil"));
		AdvertisingIdClient.limitAdTracking = true;
		try {
			assertEquals("nil, true", lua("out(TPNNativeInfo.getAdvertisingId(), TPNNativeInfo.isLimitAdTrackingEnabled())"));
		} finally {
			// Reset in finally so a failed assertion cannot leave the static flag on for later
			// tests.
			AdvertisingIdClient.limitAdTracking = false;
		}
	}

	@Test
	public void tagsManagerReadsItsContainerAndPushesValues() throws Exception {
		Files.write(new File(containers.getRoot(), "GTM-TEST.json").toPath(),
				"{\"greeting\": \"hi\", \"lives\": 3, \"ads\": true}".getBytes("UTF-8"));
		// Containers are looked up in this folder as <container id>.json, here GTM-TEST.json.
		System.setProperty("tagmanager.containers", containers.getRoot().getPath());
		assertEquals("true, hi, 3, true, hi", lua("out(TPNTagsManager.init('GTM-TEST'), TPNTagsManager.getString('greeting'),"
				+ " TPNTagsManager.getNumber('lives'), TPNTagsManager.getBoolean('ads'), TPNTagsManager.getTable('greeting'))"));
		lua("TPNTagsManager.pushValue('level', 7)");
		// Lua's 7 reaches the data layer as the double 7.0.
		assertEquals(7.0, TagManager.getInstance(game.get()).getDataLayer().get("level"));
	}

	@Test
	public void tagsManagerWithoutItsContainerAnswersNothing() {
		assertEquals("false, nil, nil, false", lua("out(TPNTagsManager.init('GTM-MISSING'), TPNTagsManager.getString('greeting'),"
				+ " TPNTagsManager.getNumber('lives'), TPNTagsManager.getBoolean('ads'))"));
	}
}
