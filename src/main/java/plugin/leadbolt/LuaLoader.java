/*
 * Entry point that Corona calls when Lua requires the plugin. invoke registers nine functions
 * under the library name given as argument 1. Each function reads its Lua arguments and calls a
 * static AppTracker method, passing the Corona activity where one is needed. init stores the
 * listener reference and LuaState in LeadboltCoronaClass and then installs its listener, so SDK
 * callbacks reach Lua only after init has run. The loader also registers itself as a runtime
 * listener, but each of its lifecycle callbacks is empty.
 */
package plugin.leadbolt;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.apptracker.android.track.AppTracker;
import com.naef.jnlua.NamedJavaFunction;

public class LuaLoader implements JavaFunction, CoronaRuntimeListener  {

    public LuaLoader(){
        // Registration happens once for each loader instance.
        CoronaEnvironment.addRuntimeListener(this);
    }

    /** Required by CoronaRuntimeListener interface  **/
    @Override
    public void onLoaded(CoronaRuntime runtime){
    }

    /** Required by CoronaRuntimeListener interface  **/
    @Override
    public void onStarted(CoronaRuntime runtime){
    }

    /** Required by CoronaRuntimeListener interface  **/
    @Override
    public void onSuspended(CoronaRuntime runtime){
    }

    /** Required by CoronaRuntimeListener interface  **/
    @Override
    public void onResumed(CoronaRuntime runtime){
    }

    /** Required by CoronaRuntimeListener interface  **/
    @Override
    public void onExiting(CoronaRuntime runtime){
    }

    /**
     * Required by JavaFunction interface.
     */
    @Override
    public int invoke(LuaState L) {

        // Gets the name of the library. Used Later in LUA to call all the methods within the library.
        String libName = L.toString( 1 );

        // Create Lua library functions
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
                new init(),
                new startSession(),
                new pauseSession(),
                new resumeSession(),
                new closeSession(),
                new loadModuleToCache(),
                new loadModule(),
                new destroyModule(),
                new trackEvent()
        };

        // register leaves the library table on top of the stack.
        L.register(libName, luaFunctions);

        // Returns that table as the value of require.
        return 1;
    }

    /** init(listener): the listener gets every Leadbolt event. */
    private class init implements NamedJavaFunction {
        @Override
        public String getName() {
            return "init";
        }

        @Override
        public int invoke(LuaState L) {
            // Keeps a registry reference to argument 1, so the listener outlives this call.
            LeadboltCoronaClass.listenerRef = CoronaLua.newRef(L, 1);
            // Stored so that later dispatchers send events to this runtime's Lua state.
            LeadboltCoronaClass.lState = L;
            // The listener is installed after the reference and state are set, so its first
            // callback finds both filled in.
            AppTracker.setModuleListener(LeadboltCoronaClass.leadboltEventHandler);
            return 0;
        }
    }

    /** startSession(apiKey) */
    private class startSession implements NamedJavaFunction {
        @Override
        public String getName() {
            return "startSession";
        }

        @Override
        public int invoke(LuaState L) {
            // checkString raises a Lua error if the API key is not a string.
            AppTracker.startSession(CoronaEnvironment.getCoronaActivity(), L.checkString(1));
            return 0;
        }
    }

    private class pauseSession implements NamedJavaFunction {
        @Override
        public String getName() {
            return "pauseSession";
        }

        @Override
        public int invoke(LuaState L) {
            // Pauses tracking for the Corona activity; takes no Lua arguments.
            AppTracker.pause(CoronaEnvironment.getCoronaActivity());
            return 0;
        }
    }

    private class resumeSession implements NamedJavaFunction {
        @Override
        public String getName() {
            return "resumeSession";
        }

        @Override
        public int invoke(LuaState L) {
            // Resumes tracking for the Corona activity; takes no Lua arguments.
            AppTracker.resume(CoronaEnvironment.getCoronaActivity());
            return 0;
        }
    }

    private class closeSession implements NamedJavaFunction {
        @Override
        public String getName() {
            return "closeSession";
        }

        @Override
        public int invoke(LuaState L) {
            // Ends the session for the Corona activity; takes no Lua arguments.
            AppTracker.closeSession(CoronaEnvironment.getCoronaActivity());
            return 0;
        }
    }

    /** loadModuleToCache(placement) */
    private class loadModuleToCache implements NamedJavaFunction {
        @Override
        public String getName() {
            return "loadModuleToCache";
        }

        @Override
        public int invoke(LuaState L) {
            // The placement must be a string, or checkString raises a Lua error.
            AppTracker.loadModuleToCache(CoronaEnvironment.getCoronaActivity(), L.checkString(1));
            return 0;
        }
    }

    /** loadModule(placement) */
    private class loadModule implements NamedJavaFunction {
        @Override
        public String getName() {
            return "loadModule";
        }

        @Override
        public int invoke(LuaState L) {
            // The placement is checked in the same way as in loadModuleToCache.
            AppTracker.loadModule(CoronaEnvironment.getCoronaActivity(), L.checkString(1));
            return 0;
        }
    }

    private class destroyModule implements NamedJavaFunction {
        @Override
        public String getName() {
            return "destroyModule";
        }

        @Override
        public int invoke(LuaState L) {
            // Takes no Lua arguments and no activity.
            AppTracker.destroyModule();
            return 0;
        }
    }

    /** trackEvent(name, value) */
    private class trackEvent implements NamedJavaFunction {
        @Override
        public String getName() {
            return "trackEvent";
        }

        @Override
        public int invoke(LuaState L) {
            // checkNumber returns argument 2 as a double and raises a Lua error if it is not a
            // number; the name must be a string.
            AppTracker.event(L.checkString(1), L.checkNumber(2));
            return 0;
        }
    }
}
