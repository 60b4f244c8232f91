/* Stand-in for Google Tag Manager's Container: a missing key gives "", 0 or false. */
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {
	private final JSONObject values;

	Container(JSONObject values) {
		this.values = values;
	}

	public String getString(String key) {
		return values.optString(key, "");
	}

	public double getDouble(String key) {
		return values.optDouble(key, 0);
	}

	public boolean getBoolean(String key) {
		return values.optBoolean(key, false);
	}
}
