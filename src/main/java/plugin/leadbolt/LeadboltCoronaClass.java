/*
 * Holds the static state that LuaLoader's init fills in: the Lua listener reference and the
 * LuaState. Its AppTracker listener turns each SDK callback into a Lua event. Each callback logs,
 * then posts to the UI thread a send of a LuaCallBackListenerTask through a dispatcher built on
 * that LuaState. The task builds a leadboltPlugin event with type and phase fields and calls the
 * listener. Only onMediaFinished passes its own name as the phase. The other callbacks share one
 * constant phase, and no callback passes its arguments to Lua.
 */
package plugin.leadbolt;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.apptracker.android.listener.AppModuleListener;
import com.naef.jnlua.LuaState;

public class LeadboltCoronaClass {

    public static String logTag = "Corona";
    /**
     * Stays REFNIL until init stores a reference; each task checks it before dispatching.
     */
    public static int listenerRef = CoronaLua.REFNIL;
    /**
     * Null until init; each dispatcher is built from it.
     */
    public static LuaState lState = null;

    public static AppModuleListener leadboltEventHandler = new AppModuleListener() {

        @Override
        public void onMediaFinished(boolean viewed) {
            Log.i(logTag, "EVENT - MEDIA FINISHED");

            // The viewed flag is not sent to Lua; only the phase and type are.
            dispatchEvent(new LuaCallBackListenerTask(listenerRef, "onMediaFinished", "appFireWorks"));
        }

        @Override
        public void onModuleCached(String name) {
            Log.i(logTag, "EVENT - MODULE CACHED");

            // Cached, clicked, closed, failed and loaded all send this same phase.
            dispatchEvent(new LuaCallBackListenerTask(listenerRef, "www.mirror-site.example", "appFireWorks"));
        }

        @Override
        public void onModuleClicked(String name) {
            Log.i(logTag, "EVENT - MODULE CLICKED");

            dispatchEvent(new LuaCallBackListenerTask(listenerRef, "www.mirror-site.example", "appFireWorks"));
        }

        @Override
        public void onModuleClosed(String name) {
            Log.i(logTag, "EVENT - MODULE CLOSED");

            dispatchEvent(new LuaCallBackListenerTask(listenerRef, "www.mirror-site.example", "appFireWorks"));
        }

        @Override
        public void onModuleFailed(String placement, String error, boolean cached) {
            Log.i(logTag, "EVENT - MODULE FAILED");

            dispatchEvent(new LuaCallBackListenerTask(listenerRef, "www.mirror-site.example", "appFireWorks"));
        }

        @Override
        public void onModuleLoaded(String name) {
            Log.i(logTag, "EVENT - MODULE LOADED");

            dispatchEvent(new LuaCallBackListenerTask(listenerRef, "www.mirror-site.example", "appFireWorks"));
        }
    };

    private static void dispatchEvent(LuaCallBackListenerTask task) {
        CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();

        // A new dispatcher is made for each event, bound to the LuaState that init stored.
        final CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(lState);

        Runnable runnableActivity = new Runnable() {
            public void run() {
                if (task != null) {
                    dispatcher.send(task);
                }
            }
        };

        // With no Corona activity, the event is dropped and nothing is sent.
        if (coronaActivity != null) {
            coronaActivity.runOnUiThread(runnableActivity);
        }
    }

	/**
	 * Carries a listener reference plus type and phase strings to the Lua thread, where
	 * executeUsing turns them into one event.
	 */
	public static class LuaCallBackListenerTask implements CoronaRuntimeTask {
		private int fLuaListenerRegistryId;
		private String fPhase = null;
        private String fType = null;
		
		public LuaCallBackListenerTask(int luaListenerRegistryId, String phase, String type) {
			fLuaListenerRegistryId = luaListenerRegistryId;
            fType = type;
			fPhase = phase;
		}

		@Override
		public void executeUsing(CoronaRuntime runtime) {
			try {
				LuaState L = runtime.getLuaState();

				// Dispatch is skipped only when no listener is referenced.
				if (CoronaLua.REFNIL != fLuaListenerRegistryId) {
					// The event name is leadboltPlugin; type is appFireWorks for every caller
					// shown here.
					CoronaLua.newEvent(L, "leadboltPlugin");
					L.pushString(fType);
					L.setField(-2, "type");
					L.pushString(fPhase); 
					L.setField(-2, "phase");
					// Calls the referenced listener with the event and expects no results.
					CoronaLua.dispatchEvent(L, fLuaListenerRegistryId, 0);
				}
			} catch (Exception e) {
				// Exceptions raised while dispatching are printed and do not propagate out of the
				// task.
				e.printStackTrace();
			}
		}
	}
}
