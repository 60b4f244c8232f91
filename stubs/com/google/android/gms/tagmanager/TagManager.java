/*
 * Stand-in for Google Tag Manager: container <id> is the flat JSON object in <id>.json, in the
 * folder named by the system property tagmanager.containers; a container that cannot be read gives
 * a holder with an error status and no container. Nothing is fetched from a server.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class TagManager {
	private static TagManager instance;
	private final DataLayer dataLayer = new DataLayer();

	public static TagManager getInstance(Context context) {
		if (instance == null) {
			instance = new TagManager();
		}
		return instance;
	}

	public DataLayer getDataLayer() {
		return dataLayer;
	}

	/** The default container resource is not read. */
	public PendingResult<ContainerHolder> loadContainerPreferFresh(String containerId, int defaultContainerResourceId) {
		File file = new File(System.getProperty("tagmanager.containers", "."), containerId + ".json");
		try {
			JSONObject values = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			return new PendingResult<ContainerHolder>(
					new ContainerHolder(new Status(CommonStatusCodes.SUCCESS), new Container(values)));
		} catch (IOException | JSONException e) {
			Log.w("TagManager", "container " + containerId + " not loaded: " + e);
			return new PendingResult<ContainerHolder>(new ContainerHolder(new Status(CommonStatusCodes.ERROR), null));
		}
	}
}
