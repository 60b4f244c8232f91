package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaEnvironment;

/**
 * Runs SDK calls on the Corona activity's UI thread.
 */
public class TPNTaskDispatcher {

	/**
	 * Runs the runnable at once when already on the UI thread, and otherwise posts it to run
	 * later.
	 */
	public static void runOnUiThread(Runnable runnable) {
		CoronaEnvironment.getCoronaActivity().runOnUiThread(runnable);
	}
}
