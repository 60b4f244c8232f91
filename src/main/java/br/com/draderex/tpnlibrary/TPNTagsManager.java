/*
 * Exposes a Google Tag Manager container and its data layer to Lua as a module table of six
 * functions. The constructor takes the shared TagManager and data layer, and init loads a
 * container by id and stores the resulting holder in a field that every getter reads. It uses the
 * raw resource named default_container, looked up at run time, as the bundled fallback. Until init
 * has stored a holder with a container, the getters return nil, or false for getBoolean. pushValue
 * writes to the data layer and does not depend on init.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaEnvironment;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.concurrent.TimeUnit;

public class TPNTagsManager implements TPNLuaModule {

	private TagManager tagManager;
	private DataLayer dataLayer;
	/**
	 * Null until init runs; init overwrites it on each call, even when loading did not succeed.
	 */
	private ContainerHolder holder;

	public TPNTagsManager() {
		tagManager = TagManager.getInstance(CoronaEnvironment.getCoronaActivity());
		dataLayer = tagManager.getDataLayer();
	}

	@Override
	public String getModuleName() {
		return "TPNTagsManager";
	}

	@Override
	public void registerModule(String moduleTable, LuaState luaState) {
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new initFunction(), new getTableFunction(), new getStringFunction(), new getNumberFunction(),
			new getBooleanFunction(), new pushValueFunction()
		};

		luaState.register(moduleTable, luaFunctions);
		// Pops the module table that register leaves on the Lua stack, so registration does not
		// change the stack depth.
		luaState.pop(1);
	}

	@SuppressWarnings("unused")
	private class initFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke(LuaState L) {
			if (L.isString(1)) {
				String containerId = L.checkString(1);
				String packageName = CoronaEnvironment.getApplicationContext().getPackageName();
				// getIdentifier returns 0 when the app bundles no raw resource with that name.
				int resourceId = CoronaEnvironment.getApplicationContext().getResources()
						.getIdentifier("default_container", "raw", packageName);

				PendingResult<ContainerHolder> pendingResult =
					tagManager.loadContainerPreferFresh(containerId, resourceId);

				// Blocks the calling Lua thread for up to two seconds. On timeout the holder
				// carries a non-success status, so init returns false, but the holder is still
				// stored for the getters.
				holder = pendingResult.await(2, TimeUnit.SECONDS);
				if (holder.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
					L.pushBoolean(true);
				} else {
					L.pushBoolean(false);
				}
			} else {
				// A missing or non-string container id returns false without loading anything.
				L.pushBoolean(false);
			}

			return 1;
		}
	}

	@SuppressWarnings("unused")
	private class getTableFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "getTable";
		}

		@Override
		public int invoke(LuaState L) {
			String key = L.checkString(1);
			if (holder != null && holder.getContainer() != null) {
				// Uses the same string lookup as getString, so Lua receives the value as a string.
				L.pushString(holder.getContainer().getString(key));
			} else {
				L.pushNil();
			}

			return 1;
		}
	}

	@SuppressWarnings("unused")
	private class getStringFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "getString";
		}

		@Override
		public int invoke(LuaState L) {
			String key = L.checkString(1);
			if (holder != null && holder.getContainer() != null) {
				L.pushString(holder.getContainer().getString(key));
			} else {
				L.pushNil();
			}

			return 1;
		}
	}

	@SuppressWarnings("unused")
	private class getNumberFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "getNumber";
		}

		@Override
		public int invoke(LuaState L) {
			String key = L.checkString(1);
			if (holder != null && holder.getContainer() != null) {
				// getDouble's result is pushed as a Lua number.
				L.pushNumber(holder.getContainer().getDouble(key));
			} else {
				L.pushNil();
			}

			return 1;
		}
	}

	@SuppressWarnings("unused")
	private class getBooleanFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "getBoolean";
		}

		@Override
		public int invoke(LuaState L) {
			String key = L.checkString(1);
			if (holder != null && holder.getContainer() != null) {
				L.pushBoolean(holder.getContainer().getBoolean(key));
			} else {
				// With no container this pushes false instead of nil, so Lua cannot tell a missing
				// container from a stored false.
				L.pushBoolean(false);
			}

			return 1;
		}
	}

	@SuppressWarnings("unused")
	private class pushValueFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "pushValue";
		}

		@Override
		public int invoke(LuaState L) {
			String key = L.checkString(1);
			// Argument 2 is read with toJavaObjectRaw and stored under the key as it is.
			Object value = L.toJavaObjectRaw(2);
			dataLayer.push(key, value);
			// Returning 0 gives the Lua caller no results.
			return 0;
		}
	}
}
