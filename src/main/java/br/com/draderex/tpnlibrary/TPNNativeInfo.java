/*
 * Builds a Lua module of device-information functions and registers it as one table: user agent,
 * advertising id, limit-ad-tracking flag, Corona-to-Android point conversion and an installed-app
 * check. The two advertising functions share getAdvertisingIdClientInfo, which returns null on the
 * exceptions it catches, and each function turns that null into nil or no result. The class
 * implements TPNLuaModule directly rather than extending the ad network base.
 */
package br.com.draderex.tpnlibrary;

import android.content.pm.PackageManager;
import android.graphics.Point;

import com.ansca.corona.CoronaEnvironment;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.io.IOException;

public class TPNNativeInfo implements TPNLuaModule
{
	private class convertCoronaPointToNativeFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "convertCoronaPointToNative";
		}

		@Override
		public int invoke(LuaState state)
		{
			// Takes Corona x and y as Lua arguments 1 and 2 and returns the Android x then y.
			int coronaX = state.checkInteger(1);
			int coronaY = state.checkInteger(2);
			
			Point androidPoint = CoronaEnvironment.getCoronaActivity().convertCoronaPointToAndroidPoint(coronaX, coronaY);
			
			state.pushInteger(androidPoint.x);
			state.pushInteger(androidPoint.y);
			
			return 2;
		}
	}
	
	private class getAdvertisingIdFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "getAdvertisingId";
		}

		@Override
		public int invoke(LuaState state)
		{
			AdvertisingIdClient.Info adInfo = getAdvertisingIdClientInfo();
			
			// No result is pushed when the advertising info is unavailable
			int nResults = 0;
			
			// Worked cases: no info gives zero results, which Lua reads as nil; limit-ad-tracking
			// on gives nil; otherwise the id string is returned.
			if (adInfo != null) 
			{
				nResults = 1;
			    final boolean isLAT = adInfo.isLimitAdTrackingEnabled();
			    
			    if (isLAT)
			    {
			    	state.pushNil();
			    }
			    
			    else
			    {
			    	state.pushString(adInfo.getId());
			    }
			}
			
			return nResults;
		}
	}
	
	private class hasAppInstalledFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "hasAppInstalled";
		}

		@Override
		public int invoke(LuaState state)
		{
			try
			{
				// A missing package argument raises a Lua error from checkString rather than
				// returning false.
				String appPackage = state.checkString(1);
				
				// An app that is not installed makes this throw NameNotFoundException, which is
				// turned into false.
				CoronaEnvironment.getCoronaActivity().getPackageManager().getPackageInfo(appPackage, PackageManager.GET_ACTIVITIES);
				state.pushBoolean(true);
			}
			
			catch (PackageManager.NameNotFoundException e)
			{
				state.pushBoolean(false);
			}
			
			return 1;
		}
	}
	
	private class isLimitAdTrackingEnabledFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "isLimitAdTrackingEnabled";
		}

		@Override
		public int invoke(LuaState state)
		{
			AdvertisingIdClient.Info adInfo = getAdvertisingIdClientInfo();
			
			// nil means the info could not be read, which Lua can tell apart from false.
			if (adInfo != null)
			{
			    state.pushBoolean(adInfo.isLimitAdTrackingEnabled());
			}
			
			else
			{
				state.pushNil();
			}
			
			return 1;
		}
	}
	
	private class getUserAgentFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "getUserAgent";
		}

		@Override
		public int invoke(LuaState state)
		{
			// Returns an empty string when the property is not set, so Lua always gets a string.
			String agent = System.getProperty("http.agent");
			
			if (agent != null)
			{
				state.pushString(agent);
			}
			
			else
			{
				state.pushString("");
			}
			
			return 1;
		}
	}
	
	
	/**
	 * Swallows these four exceptions and returns null; IllegalStateException covers, for one, a
	 * call made on the main thread.
	 */
	private AdvertisingIdClient.Info getAdvertisingIdClientInfo()
	{
		AdvertisingIdClient.Info adInfo = null;
		
		try
		{
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(CoronaEnvironment.getApplicationContext());
		}
		
		catch (IllegalStateException e)
		{
			
		}
		
		catch (IOException e)
		{
			
		}
		
		catch (GooglePlayServicesRepairableException e)
		{
			
		}
		
		catch (GooglePlayServicesNotAvailableException e)
		{

		}
		
		return adInfo;
	}
	
	@Override
	public String getModuleName() 
	{ 
		return "TPNNativeInfo"; 
	}

	@Override
	public void registerModule(String name, LuaState state)
	{
		// The pop drops the module table that register leaves on the stack.
		state.register(name, new NamedJavaFunction[] {
				new getUserAgentFunction(),
				new getAdvertisingIdFunction(),
				new isLimitAdTrackingEnabledFunction(),
				new convertCoronaPointToNativeFunction(),
				new hasAppInstalledFunction()
		});
		
		state.pop(1);
	}
}
