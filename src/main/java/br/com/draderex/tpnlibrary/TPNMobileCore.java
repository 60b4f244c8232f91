/*
 * Shows MobileCore interstitials through an interstitial wrapper. init starts the SDK on the UI
 * thread with a developer hash taken from Lua and registers a listener that reports a load
 * whenever the interstitial unit becomes ready. cacheInterstitial refreshes offers and reports at
 * once if an ad is already ready; otherwise the listener reports it later. showInterstitial checks
 * readiness on the calling thread, then reports a close either from the SDK's confirmation
 * callback or right away if nothing is ready.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaEnvironment;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.naef.jnlua.LuaState;

public class TPNMobileCore extends TPNAdNetwork 
	implements TPNInterstitialNetwork
{	
	private InterstitialWrapper interstitialWrapper;
	
	@Override
	protected void addWrappers()
	{
		wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
	}
	
	@Override
	public void cacheInterstitial(LuaState L)
	{
		TPNTaskDispatcher.runOnUiThread(new Runnable() {
			
			@Override
			public void run()
			{
				// Load available ads
				MobileCore.refreshOffers();
				
				
				// If the ad is not ready yet, nothing is reported here, and the init listener
				// reports it once ready.
				if (MobileCore.isInterstitialReady())
				{
					// Ad is loaded at this point
					interstitialWrapper.notifyInterstitialLoaded(true);
				}
			}
		});
	}
	
	@Override
	public String getModuleName()
	{
		return "TPNMobileCore";
	}

	@Override
	public boolean hasInterstitialReady(LuaState L)
	{
		return MobileCore.isInterstitialReady();
	}

	@Override
	protected void init(LuaState L)
	{	
		final String devHash = L.checkString(1);
		
		TPNTaskDispatcher.runOnUiThread(new Runnable() {
			
			@Override
			public void run()
			{
				MobileCore.init(CoronaEnvironment.getCoronaActivity(), devHash, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
				MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
					
					@Override
					public void onAdUnitEvent(MobileCore.AD_UNITS adUnit, AdUnitEventListener.EVENT_TYPE eventType)
					{
						// Only the interstitial unit's ready event is acted on; every other event
						// is ignored.
						if (adUnit.equals(MobileCore.AD_UNITS.INTERSTITIAL) && eventType.equals(AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY))
						{
							interstitialWrapper.notifyInterstitialLoaded(true);
						}
					}
				});
			}
		});
	}

	@Override
	public void showInterstitial(LuaState L)
	{
		// Check if the ad is loaded before you attempt to show it
		if (MobileCore.isInterstitialReady())
		{
			// Show the loaded ad
			TPNTaskDispatcher.runOnUiThread(new Runnable() {
				
				@Override
				public void run()
				{
					// Every confirmation type is treated as the ad closing.
					MobileCore.showInterstitial(CoronaEnvironment.getCoronaActivity(), new CallbackResponse() {
						
						@Override
						public void onConfirmation(CallbackResponse.TYPE type)
						{
							interstitialWrapper.notifyInterstitialClosed();
						}
					});
				}
			});
		}
		
		else
		{
			interstitialWrapper.notifyInterstitialClosed();
		}
	}
}
