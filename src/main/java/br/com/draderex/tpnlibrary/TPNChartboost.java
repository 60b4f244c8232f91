/*
 * Connects the Chartboost SDK to the Lua-facing ad wrappers for interstitials, rewarded videos and
 * the more-apps page. Lua calls the cache and show methods, which run Chartboost calls on the UI
 * thread, and the delegate turns Chartboost callbacks into wrapper notifications. init starts the
 * SDK, sets inited and runs every task that runAfterInit queued before then. The delegate also
 * uses shouldNotifyVideoEnded to report a video's start and end around the dismiss callbacks. A
 * runtime listener forwards resume and exit to Chartboost, and the Lua function backKeyPressed
 * forwards back presses.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.ArrayList;

public class TPNChartboost extends TPNAdNetwork 
	implements
		TPNIncentivizedInterstitialNetwork, TPNInterstitialNetwork, TPNMoreGamesNetwork
{
	/**
	 * Created by the first init and cleared by its own onExiting, so an init after exit registers
	 * a new listener.
	 */
	private CoronaRuntimeEventHandler coronaRuntimeEventHandler;
	
	private MoreGamesWrapper moreGamesWrapper;
	private InterstitialWrapper interstitialWrapper;
	private IncentivizedInterstitialWrapper incentivizedInterstitialWrapper;
	
	private boolean inited = false;
	
	/**
	 * The delegate dereferences the wrapper fields set in addWrappers, so its callbacks rely on
	 * that having run; the four should* hooks return true, so every request and display goes
	 * ahead.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {
		
		
		@Override
		public boolean shouldRequestInterstitial(String location)
		{
			return true;
		}
		
		@Override
		public boolean shouldRequestMoreApps(String location)
		{
			return true;
		}		

		@Override
		public boolean shouldDisplayInterstitial(String location)
		{
			return true;
		}
		
		@Override
		public boolean shouldDisplayMoreApps(String location)
		{
			return true;
		}
		
		
		
		
		@Override
		public void willDisplayVideo(String location)
		{
			notifyVideoStarted();
			// Marks that a video is on screen, so the next dismiss callback also reports the
			// video's end.
			shouldNotifyVideoEnded = true;
		}
		
		@Override
		public void didFailToRecordClick (String uri, CBError.CBClickError error)
		{
			
		}
		
		@Override
		public void didCacheMoreApps (String location)
		{
			
		}		
		
		@Override
		public void didCacheInterstitial(String location)
		{
			// A successful cache passes the location, while the failure path uses the overload
			// without one.
			interstitialWrapper.notifyInterstitialLoaded(true, location);
		}
		
		@Override
		public void didDismissMoreApps(String location)
		{
			moreGamesWrapper.notifyMoreGamesClosed();		
		}

		@Override
		public void didDismissInterstitial(String location)
		{
			interstitialWrapper.notifyInterstitialClosed();
			
			// The end is reported only if willDisplayVideo ran since the last dismiss, and the
			// reset stops a later plain interstitial from repeating it.
			if (shouldNotifyVideoEnded)
			{
				notifyVideoEnded();
			}
			
			shouldNotifyVideoEnded = false;
		}
		
		// Set by a completed video and used and cleared on dismiss: complete then close gives a
		// reward of true, while closing without completion gives false, and the reset makes each
		// video start at false.
		private boolean giveReward = false;
		
		@Override
		public void didCompleteRewardedVideo(String location, int reward)
		{
			giveReward = true;
		}
		
		@Override
		public void didCacheRewardedVideo(String location)
		{
			incentivizedInterstitialWrapper.notifyIncentivizedInterstitialLoaded(true);
		}
		
		@Override
		public void didDismissRewardedVideo(String location)
		{
			incentivizedInterstitialWrapper.notifyIncentivizedInterstitialClosed(giveReward);
			giveReward = false;
			
			if (shouldNotifyVideoEnded)
			{
				notifyVideoEnded();
			}
			
			shouldNotifyVideoEnded = false;
		}
		
		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
		{
			interstitialWrapper.notifyInterstitialLoaded(false);
		}
		
		@Override
		public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error)
		{
			moreGamesWrapper.notifyMoreGamesFailed();
		}
		
		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
		{
			incentivizedInterstitialWrapper.notifyIncentivizedInterstitialLoaded(false);
		}

		@Override
		public void didDisplayInterstitial(String location)
		{
			
		}

		@Override
		public void didDisplayMoreApps(String location)
		{			
		}
	};
	
	/**
	 * Calls made before init append from the caller's thread and init drains it on the UI thread,
	 * both holding this object's lock.
	 */
	private ArrayList<Runnable> queuedRunnables = new ArrayList<Runnable>();
	
	/**
	 * Shared by willDisplayVideo and both dismiss callbacks.
	 */
	private boolean shouldNotifyVideoEnded = false;
	
	// Tasks requested before Chartboost has started are held until init finishes
	private synchronized void runAfterInit(Runnable runnable)
	{
		// inited is read under the same lock that init holds while it sets the flag and drains the
		// queue, so a task added meanwhile is either drained or dispatched directly, never
		// dropped.
		if (inited)
		{
			TPNTaskDispatcher.runOnUiThread(runnable);
		}
		
		else
		{
			queuedRunnables.add(runnable);
		}
	}
	
	@Override
	protected void addWrappers()
	{	
		// Each wrapper field is assigned as it is added, so the delegate and the show methods can
		// reach it.
		wrappers.add(moreGamesWrapper = new MoreGamesWrapper(this));
		wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
		wrappers.add(incentivizedInterstitialWrapper = new IncentivizedInterstitialWrapper(this));
	}

	@Override
	public void cacheIncentivizedInterstitial(LuaState L)
	{
		runAfterInit(new Runnable() {
			
			@Override
			public void run()
			{
				// The fixed location "RewardedVideo" must match the one used by
				// hasIncentivizedInterstitialReady and showIncentivizedInterstitial.
				Chartboost.cacheRewardedVideo("RewardedVideo");
			}
		});
	}

	
	@Override
	public void cacheInterstitial(LuaState L)
	{
		// Lua argument 1 is the location name, read now and captured for the deferred task.
		final String screen = L.checkString(1);
		
		runAfterInit(new Runnable() {
			
			@Override
			public void run()
			{
				Chartboost.cacheInterstitial(screen);
			}
		});
	}

	@Override
	public void enableMoreGamesCache(LuaState lua)
	{	
		TPNTaskDispatcher.runOnUiThread(new Runnable() {
			
			@Override
			public void run()
			{	
				// Uses the same "MoreApps" location that showMoreGames displays.
				Chartboost.cacheMoreApps("MoreApps");
			}
		});
	}
	
	@Override
	public String getModuleName()
	{
		return "TPNChartboost";
	}

	@Override
	public boolean hasIncentivizedInterstitialReady(LuaState L)
	{
		// Before init has finished this answers false without querying the SDK.
		if (inited)
		{
			return Chartboost.hasRewardedVideo("RewardedVideo");
		}
		
		return false;
		
	}

	@Override
	public boolean hasInterstitialReady(LuaState L)
	{
		String location = L.checkString(1);
		return Chartboost.hasInterstitial(location);
	}

	@Override
	protected void init(LuaState L)
	{
		// Lua arguments 1 and 2 are the Chartboost app id and app signature.
		final String appId = L.checkString(1);
		final String appSig = L.checkString(2);
		
		// The null check keeps repeated init calls from registering more than one runtime
		// listener.
		if (coronaRuntimeEventHandler == null)
		{
			coronaRuntimeEventHandler = new CoronaRuntimeEventHandler();
			CoronaEnvironment.addRuntimeListener(coronaRuntimeEventHandler);
		}
		
		TPNTaskDispatcher.runOnUiThread(new Runnable() {
			
			@Override
			public void run()
			{
				CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
				
				// onCreate and onStart are called here because the runtime listener forwards only
				// resume and exit.
				Chartboost.startWithAppId(coronaActivity, appId, appSig);
				Chartboost.setDelegate(delegate);
				Chartboost.onCreate(coronaActivity);
				Chartboost.onStart(coronaActivity);
				
				Chartboost.setShouldDisplayLoadingViewForMoreApps(true);
				Chartboost.setShouldPauseClickForConfirmation(false);
				
				// The queued tasks run directly on this thread, which is already inside the UI
				// runnable, and the clear keeps them from running twice.
				synchronized (TPNChartboost.this)
				{
					inited = true;
					
					for (Runnable runnable : queuedRunnables)
					{
						runnable.run();
					}
					
					queuedRunnables.clear();
				}
			}
		});
	}

	@Override
	public void registerModule(String moduleName, LuaState L)
	{
		// The base registration comes first, then backKeyPressed is added to the same module name,
		// and pop drops the module table that register leaves on the stack.
		super.registerModule(moduleName, L);
		
		L.register(moduleName, new NamedJavaFunction[] {
				new BackKeyPressedFunction()
		});
		
		L.pop(1);
	}	

	@Override
	public void showIncentivizedInterstitial(LuaState L)
	{
		// Held for init and run on the UI thread like the cache calls.
		runAfterInit(new Runnable() {
			
			@Override
			public void run()
			{
				// With no cached video an unrewarded close is reported at once, as for the
				// interstitial.
				if (Chartboost.hasRewardedVideo("RewardedVideo"))
				{
					Chartboost.showRewardedVideo("RewardedVideo");
				}
				
				else
				{
					incentivizedInterstitialWrapper.notifyIncentivizedInterstitialClosed(false);
				}
			}
		});
	}
	
	@Override
	public void showInterstitial(LuaState L)
	{
		final String screen = L.checkString(1);
		
		TPNTaskDispatcher.runOnUiThread(new Runnable() {
			
			@Override
			public void run()
			{
				// If nothing is cached for the location, a close is reported at once so the Lua
				// side is not left waiting.
				if (Chartboost.hasInterstitial(screen))
				{
					Chartboost.showInterstitial(screen);
				}
				
				else
				{	
					interstitialWrapper.notifyInterstitialClosed();
				}
			}
		});
	}

	@Override
	public void showMoreGames(LuaState lua)
	{
		TPNTaskDispatcher.runOnUiThread(new Runnable() {
			
			@Override
			public void run()
			{
				Chartboost.showMoreApps("MoreApps");
			}
		});
	}
	
	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener
	{

		@Override
		public void onExiting(CoronaRuntime runtime)
		{
			// Stops and destroys the SDK, unregisters this listener and clears the field so a
			// later init can register again.
			CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
			
			Chartboost.onStop(coronaActivity);
			Chartboost.onDestroy(coronaActivity);
			
			CoronaEnvironment.removeRuntimeListener(this);
			coronaRuntimeEventHandler = null;
		}

		@Override
		public void onLoaded(CoronaRuntime runtime)
		{
			
		}
		
		@Override
		public void onResumed(CoronaRuntime runtime)
		{
			CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
			
			// onResume is posted to the activity's UI thread.
			coronaActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run()
				{	
					Chartboost.onResume(CoronaEnvironment.getCoronaActivity());
				}
			});			
		}

		@Override
		public void onStarted(CoronaRuntime runtime)
		{
			
		}

		@Override
		public void onSuspended(CoronaRuntime runtime)
		{	
			
		}		
	}
	
	private class BackKeyPressedFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "backKeyPressed";
		}

		@Override
		public int invoke(LuaState L)
		{
			// Forwards the back press and returns no Lua results.
			Chartboost.onBackPressed();
			
			return 0;
		}
	}
}
