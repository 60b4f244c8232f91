package br.com.draderex.tpnlibrary;

import com.naef.jnlua.NamedJavaFunction;

import java.util.ArrayList;

/**
 * The Lua functions and events of one kind of ad that a network serves.
 */
public abstract class TPNWrapper {

	protected final TPNAdNetwork network;
	/**
	 * Subclass constructors fill this list, and TPNAdNetwork.registerModule copies it into the
	 * module table.
	 */
	final ArrayList<NamedJavaFunction> functions = new ArrayList<NamedJavaFunction>();

	protected TPNWrapper(TPNAdNetwork network) {
		this.network = network;
	}

	/**
	 * A Lua function of the module table.
	 */
	abstract static class Function implements NamedJavaFunction {

		private final String name;

		/**
		 * name becomes the function's key in the module table.
		 */
		Function(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}
	}
}
