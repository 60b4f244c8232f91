/* Stand-in for Google Tag Manager's DataLayer: keeps each pushed value, and sends nothing. */
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {
	private final Map<String, Object> values = new HashMap<String, Object>();

	public void push(String key, Object value) {
		values.put(key, value);
		Log.i("TagManager", "data layer " + key + " = " + value);
	}

	public Object get(String key) {
		return values.get(key);
	}
}
