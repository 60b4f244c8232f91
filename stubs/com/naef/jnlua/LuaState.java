/*
 * Stand-in for JNLua's LuaState, which Corona hands to Java plugins. It keeps JNLua's stack API
 * and hands the Lua work on to LuaJ: each call of a Java function gets its own frame holding its
 * arguments, and the values it pushes last are its results. Only the members that the plugins and
 * the other stand-ins call are here.
 */
package com.naef.jnlua;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LuaState {

	public static final int REGISTRYINDEX = -10000;
	public static final int REFNIL = -1;

	private final Globals globals = JsePlatform.standardGlobals();
	private final LuaTable registry = new LuaTable();
	private ArrayList<LuaValue> stack = new ArrayList<LuaValue>();

	private LuaValue get(int index) {
		if (index == REGISTRYINDEX) {
			return registry;
		}
		int i = absolute(index) - 1;
		return i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NIL;
	}

	private int absolute(int index) {
		return index > 0 || index == REGISTRYINDEX ? index : stack.size() + index + 1;
	}

	private void push(LuaValue value) {
		stack.add(value);
	}

	private LuaValue popValue() {
		return stack.remove(stack.size() - 1);
	}

	private static LuaError argumentError(int index, String expected, LuaValue value) {
		return new LuaError("bad argument #" + index + " (" + expected + " expected, got " + value.typename() + ")");
	}

	// Arguments

	public boolean isString(int index) {
		return get(index).isstring();
	}

	public boolean isNumber(int index) {
		return get(index).isnumber();
	}

	public String toString(int index) {
		LuaValue value = get(index);
		return value.isstring() ? value.tojstring() : null;
	}

	public String checkString(int index) {
		if (!isString(index)) {
			throw argumentError(index, "string", get(index));
		}
		return get(index).tojstring();
	}

	public double checkNumber(int index) {
		if (!isNumber(index)) {
			throw argumentError(index, "number", get(index));
		}
		return get(index).todouble();
	}

	public int checkInteger(int index) {
		return (int) checkNumber(index);
	}

	public boolean checkBoolean(int index) {
		if (!get(index).isboolean()) {
			throw argumentError(index, "boolean", get(index));
		}
		return get(index).toboolean();
	}

	/** The Java value of a Lua value: Boolean, Double, String, a userdata's object or a Map. */
	public Object toJavaObjectRaw(int index) {
		return toJava(get(index));
	}

	private static Object toJava(LuaValue value) {
		switch (value.type()) {
		case LuaValue.TBOOLEAN:
			return value.toboolean();
		case LuaValue.TNUMBER:
			return value.todouble();
		case LuaValue.TSTRING:
			return value.tojstring();
		case LuaValue.TUSERDATA:
			return value.touserdata();
		case LuaValue.TTABLE:
			Map<Object, Object> map = new HashMap<Object, Object>();
			for (Varargs entry = value.next(LuaValue.NIL); !entry.arg1().isnil(); entry = value.next(entry.arg1())) {
				map.put(toJava(entry.arg1()), toJava(entry.arg(2)));
			}
			return map;
		default:
			return null;
		}
	}

	// Stack

	public void pushBoolean(boolean value) {
		push(LuaValue.valueOf(value));
	}

	public void pushNumber(double value) {
		push(LuaValue.valueOf(value));
	}

	public void pushInteger(int value) {
		push(LuaValue.valueOf(value));
	}

	public void pushString(String value) {
		push(value == null ? LuaValue.NIL : LuaValue.valueOf(value));
	}

	public void pushNil() {
		push(LuaValue.NIL);
	}

	public void pushValue(int index) {
		push(get(index));
	}

	public void pushJavaFunction(final JavaFunction function) {
		push(new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				ArrayList<LuaValue> caller = stack;
				stack = new ArrayList<LuaValue>();
				for (int i = 1; i <= args.narg(); i++) {
					stack.add(args.arg(i));
				}
				try {
					int results = function.invoke(LuaState.this);
					return LuaValue.varargsOf(stack.subList(stack.size() - results, stack.size()).toArray(new LuaValue[0]));
				} finally {
					stack = caller;
				}
			}
		});
	}

	public void newTable() {
		push(new LuaTable());
	}

	public void pop(int count) {
		stack.subList(stack.size() - count, stack.size()).clear();
	}

	/** Moves the top value to index, shifting the values above it up. */
	public void insert(int index) {
		int position = absolute(index) - 1;
		stack.add(position, popValue());
	}

	// Tables

	public void getGlobal(String name) {
		push(globals.get(name));
	}

	public void getField(int index, String key) {
		push(get(index).get(key));
	}

	public void setField(int index, String key) {
		LuaValue table = get(index);
		table.set(key, popValue());
	}

	public void rawGet(int index, int key) {
		push(get(index).rawget(key));
	}

	public void rawSet(int index, int key) {
		LuaValue table = get(index);
		table.rawset(key, popValue());
	}

	/** Pops the top value into the table at index under a new integer key, which it returns. */
	public int ref(int index) {
		LuaValue table = get(index);
		LuaValue value = popValue();
		if (value.isnil()) {
			return REFNIL;
		}
		int reference = table.length() + 1;
		table.rawset(reference, value);
		return reference;
	}

	/**
	 * Fills the module table (package.loaded[name], else the global at the dotted path name,
	 * created when missing) with the functions, and leaves it on the stack.
	 */
	public void register(String moduleName, NamedJavaFunction[] functions) {
		LuaValue loaded = globals.get("package").get("loaded");
		LuaValue module = loaded.get(moduleName);
		if (!module.istable()) {
			module = globals;
			for (String part : moduleName.split("\\.")) {
				if (!module.get(part).istable()) {
					module.set(part, new LuaTable());
				}
				module = module.get(part);
			}
			loaded.set(moduleName, module);
		}
		push(module);
		for (NamedJavaFunction function : functions) {
			pushJavaFunction(function);
			setField(-2, function.getName());
		}
	}

	// Calls

	public void load(String chunk, String chunkName) {
		push(globals.load(chunk, chunkName));
	}

	/** Calls the function below the nargs arguments on top, and leaves nresults results. */
	public void call(int nargs, int nresults) {
		// A negative nresults pushes no results here, unlike JNLua, where MULTRET (-1) keeps all
		// results.
		int base = stack.size() - nargs - 1;
		LuaValue function = stack.get(base);
		Varargs args = LuaValue.varargsOf(stack.subList(base + 1, stack.size()).toArray(new LuaValue[0]));
		stack.subList(base, stack.size()).clear();
		Varargs results = function.invoke(args);
		for (int i = 1; i <= nresults; i++) {
			push(results.arg(i));
		}
	}
}
