/* Stand-in for JNLua's JavaFunction: a Java function that Lua can call. */
package com.naef.jnlua;

public interface JavaFunction {
	/** Takes its arguments from L's stack and returns how many results it pushed. */
	int invoke(LuaState L);
}
