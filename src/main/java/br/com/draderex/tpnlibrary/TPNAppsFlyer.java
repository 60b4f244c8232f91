/*
 * Exposes AppsFlyer install and purchase tracking to Lua as a module with init and logPurchase
 * functions. init sets the developer key and sends a tracking call. logPurchase sends an in-app
 * event named from the product id with the price and currency. The key is set only by init.
 */
package br.com.draderex.tpnlibrary;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.appsflyer.AppsFlyerLib;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class TPNAppsFlyer implements TPNLuaModule {

	private void startSession(String key) {
		AppsFlyerLib.setAppsFlyerKey(key);
		AppsFlyerLib.sendTracking(CoronaEnvironment.getApplicationContext());
	}

	@Override
	public String getModuleName() {
		return "TPNAppTracker";
	}

	@Override
	public void registerModule(String moduleName, LuaState L) {
		// Register this plugin into Lua with the following functions.
		// init(devKey)
		// logPurchase(prodId, price, currency)
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] { new InitFunction(), new LogPurchaseFunction() };
		L.register(moduleName, luaFunctions);

		// Pop the library table off the Lua stack.
		L.pop(1);
	}

	/**
	 * init Function
	 */
	private class InitFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke(LuaState L) {
			// A missing or non-string key makes init do nothing instead of raising a Lua error.
			if (L.isString(1)) {
				String key = L.checkString(1);

				startSession(key);
			}
			return 0;
		}

	}

	/**
	 * LogPurchase Function
	 */
	private class LogPurchaseFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "logPurchase";
		}

		@Override
		public int invoke(LuaState L) {
			String id = null;
			String currency = null;
			String price = null;

			if (L.isString(1)) {
				id = L.checkString(1);
			}

			if (L.isNumber(2)) {
				// The Lua number is turned into text with Java's double formatting, so a price of
				// 2 is sent as "2.0".
				price = String.valueOf(L.checkNumber(2));
			}

			if (L.isString(3)) {
				currency = L.checkString(3);
			}

			// The event is sent only when all three arguments have the right types; otherwise the
			// call returns no values and sends nothing.
			if (id != null && currency != null && price != null) {
				Log.i("TPNAppsflyer", "Logging purchse hit");
				Log.i("TPNAppsflyer", "id: " + id);
				Log.i("TPNAppsflyer", "price: " + price);
				Log.i("TPNAppsflyer", "Currency: " + currency);
				AppsFlyerLib.setCurrencyCode(currency);
				AppsFlyerLib.sendTrackingWithEvent(CoronaEnvironment.getApplicationContext(), "inapp:" + id, price);
			}

			return 0;
		}

	}

}
