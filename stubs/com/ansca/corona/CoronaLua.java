/* Stand-in for the Corona engine's CoronaLua: listener references and events. */
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public final class CoronaLua {
	public static final int REFNIL = LuaState.REFNIL;

	/** Keeps the value at index in the registry, leaving the stack as it was. */
	public static int newRef(LuaState L, int index) {
		L.pushValue(index);
		return L.ref(LuaState.REGISTRYINDEX);
	}

	/** Pushes a new event table whose name field is eventName. */
	public static void newEvent(LuaState L, String eventName) {
		L.newTable();
		L.pushString(eventName);
		L.setField(-2, "name");
	}

	/** Calls the referenced listener with the event on top of the stack, which it pops. */
	public static void dispatchEvent(LuaState L, int listenerRef, int numResults) {
		L.rawGet(LuaState.REGISTRYINDEX, listenerRef);
		L.insert(-2);
		L.call(1, numResults);
	}
}
