package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.ArrayList;

/**
 * An ad network's Lua table: init, setListener(listener) and the functions of each wrapper that
 * addWrappers adds. Events go to the listener, named after the module; none is sent before
 * setListener.
 */
public abstract class TPNAdNetwork implements TPNLuaModule {

	/**
	 * This list is filled by addWrappers during registerModule, and each wrapper's functions join
	 * the module table.
	 */
	protected ArrayList<TPNWrapper> wrappers = new ArrayList<TPNWrapper>();

	/**
	 * Stays REFNIL until setListener; dispatchEvent drops events while it is REFNIL, so nothing
	 * sent earlier is replayed.
	 */
	private int listenerRef = CoronaLua.REFNIL;
	private CoronaRuntimeTaskDispatcher dispatcher;

	protected abstract void addWrappers();

	protected abstract void init(LuaState L);

	@Override
	public void registerModule(String moduleName, LuaState L) {
		// The wrappers must exist before their functions are collected below.
		addWrappers();

		ArrayList<NamedJavaFunction> luaFunctions = new ArrayList<NamedJavaFunction>();
		luaFunctions.add(new TPNWrapper.Function("init") {
			@Override
			public int invoke(LuaState L) {
				init(L);
				return 0;
			}
		});
		luaFunctions.add(new TPNWrapper.Function("setListener") {
			@Override
			public int invoke(LuaState L) {
				// The listener is argument 1. The dispatcher is created together with the
				// reference, and events go to the listener of the latest call.
				listenerRef = CoronaLua.newRef(L, 1);
				dispatcher = new CoronaRuntimeTaskDispatcher(L);
				return 0;
			}
		});
		for (TPNWrapper wrapper : wrappers) {
			luaFunctions.addAll(wrapper.functions);
		}

		L.register(moduleName, luaFunctions.toArray(new NamedJavaFunction[0]));
		// Pops the module table that register leaves on the Lua stack.
		L.pop(1);
	}

	protected void notifyVideoStarted() {
		dispatchEvent("video", "started");
	}

	protected void notifyVideoEnded() {
		dispatchEvent("video", "ended");
	}

	/**
	 * Sends an event with the given type and phase, and each following name and value pair that
	 * has a value (a Boolean or a String), to the Lua listener.
	 */
	void dispatchEvent(final String type, final String phase, final Object... fields) {
		// Read once, so the task calls the listener that was set when the event was raised, even
		// if setListener runs again before the task does.
		final int ref = listenerRef;
		if (ref == CoronaLua.REFNIL) {
			return;
		}

		// The event table is built later, inside the runtime's task and with the runtime's Lua
		// state, not with the caller's state.
		dispatcher.send(new CoronaRuntimeTask() {

			@Override
			public void executeUsing(CoronaRuntime runtime) {
				LuaState L = runtime.getLuaState();
				CoronaLua.newEvent(L, getModuleName());
				L.pushString(type);
				L.setField(-2, "type");
				L.pushString(phase);
				L.setField(-2, "phase");

				// The fields come in name and value pairs: ("isError", true, "location", null)
				// gives isError = true and no location field. An odd count indexes past the end.
				for (int i = 0; i < fields.length; i += 2) {
					Object value = fields[i + 1];
					if (value == null) {
						continue;
					}
					if (value instanceof Boolean) {
						L.pushBoolean((Boolean) value);
					} else {
						// Any value that is not a Boolean goes as its toString(), so a number
						// arrives in Lua as a string.
						L.pushString(value.toString());
					}
					L.setField(-2, (String) fields[i]);
				}

				// This pops the event, and the listener's results are discarded.
				CoronaLua.dispatchEvent(L, ref, 0);
			}
		});
	}
}
