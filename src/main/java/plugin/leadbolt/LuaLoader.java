package plugin.leadbolt;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Lua entry point for the plugin. Every instance registers itself as a runtime listener, and all
 * of its lifecycle callbacks do nothing.
 */
public class LuaLoader implements JavaFunction, CoronaRuntimeListener  {

    public LuaLoader(){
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

        // Lua's require passes the module name as argument 1. register fills the table of that
        // name and leaves it on the stack, and returning 1 hands that table back to require.
        L.register(libName, luaFunctions);

        return 1;
    }
}
