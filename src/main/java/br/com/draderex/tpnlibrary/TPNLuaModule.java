package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

/**
 * A Lua table of functions; LuaLoader registers each module under its getModuleName().
 */
public interface TPNLuaModule {

	String getModuleName();

	/**
	 * moduleName becomes the table's global name; LuaLoader passes getModuleName().
	 */
	void registerModule(String moduleName, LuaState L);
}
