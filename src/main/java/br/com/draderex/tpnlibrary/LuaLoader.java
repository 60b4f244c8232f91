package br.com.draderex.tpnlibrary;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

/**
 * Lua entry point: require "br.com.draderex.tpnlibrary" registers every module as a global table
 * named by its getModuleName().
 */
public class LuaLoader implements JavaFunction {

	@Override
	public int invoke(LuaState L) {
		// Each call makes new module objects, so listeners set on the objects from an earlier call
		// are not carried over.
		TPNLuaModule[] modules = new TPNLuaModule[] { new TPNAdcolony(), new TPNAppLovin(), new TPNAppsFlyer(),
				new TPNChartboost(), new TPNMMedia(), new TPNMobileCore(), new TPNNativeInfo(), new TPNTagsManager(),
				new TPNVungle() };

		for (TPNLuaModule module : modules) {
			module.registerModule(module.getModuleName(), L);
		}

		return 0;
	}
}
