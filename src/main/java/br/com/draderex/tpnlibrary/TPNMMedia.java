/*
 * Shows Millennial Media banners and interstitials through banner and interstitial wrappers that
 * report to Lua. init stores the ids passed from Lua and creates the interstitial object only when
 * an interstitial id is given. Cache and show calls run on the activity's UI thread and report
 * their outcome through interstitialWrapper. showBanner picks a size from the device kind and
 * posts ShowBannerPoster, which replaces any earlier banner layout in the Corona overlay view.
 * HideBannerPoster removes that layout, and bannerLayout is the state the two posters share.
 */
package br.com.draderex.tpnlibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;
import com.naef.jnlua.LuaState;

public class TPNMMedia extends TPNAdNetwork
	implements TPNBannerNetwork, TPNInterstitialNetwork
{
	/**
	 * Banner sizes are in dp: 320x50 on standard devices, 728x90 for "largeBanner" on other
	 * devices and 480x60 otherwise, converted to pixels when the banner is built.
	 */
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int MED_TABLET_BANNER_WIDTH = 480;
	private static final int MED_TABLET_BANNER_HEIGHT = 60;
	private static final int LARGE_TABLET_BANNER_WIDTH = 728;
	private static final int LARGE_TABLET_BANNER_HEIGHT = 90;

	private BannerWrapper bannerWrapper;
	private InterstitialWrapper interstitialWrapper;
	
	private MMAdView bannerView;
	private MMInterstitial interstitial;
	
	/**
	 * Holds the layout around the current banner and is null when no banner is shown; only the
	 * posters change it, on the UI thread.
	 */
	private RelativeLayout bannerLayout;
	
	/**
	 * Stays null until init receives a non-empty string for it.
	 */
	private String bannerId;
	private String interstitialId;
	
	private boolean delayHideBanner = false;
	
	@Override
	protected void addWrappers() 
	{
		wrappers.add(bannerWrapper = new BannerWrapper(this));
		wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
	}

	@Override
	public void cacheInterstitial(LuaState L) 
	{
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// An ad that is already cached is reported as loaded without a new fetch. Without
				// an interstitial id from init there is nothing to fetch, and the load fails.
				if (interstitial == null)
				{
					interstitialWrapper.notifyInterstitialLoaded(false);
				}
				
				else if (interstitial.isAdAvailable())
				{	
					interstitialWrapper.notifyInterstitialLoaded(true);
				}
				
				else
				{					
					// Fetches with no request object, and only the completed and failed callbacks
					// report; overlay and tap events are ignored.
					interstitial.fetch(null, new RequestListener()
					{
						@Override
						public void MMAdOverlayClosed(MMAd ad)
						{
							
						}

						@Override
						public void MMAdOverlayLaunched(MMAd ad)
						{
							
						}

						@Override
						public void MMAdRequestIsCaching(MMAd ad)
						{
							
						}

						@Override
						public void onSingleTap(MMAd ad)
						{
							
						}

						@Override
						public void requestCompleted(MMAd ad)
						{
							interstitialWrapper.notifyInterstitialLoaded(true);
						}

						@Override
						public void requestFailed(MMAd ad, MMException exception)
						{
							interstitialWrapper.notifyInterstitialLoaded(false);
						}
					});
				}
			}
		});
	}

	@Override
	public String getModuleName() 
	{ 
		return "TPNMMedia";
	}

	@Override
	public boolean hasInterstitialReady(LuaState L) 
	{
		// Answers false before init has created the interstitial.
		return interstitial != null && interstitial.isAdAvailable();
	}

	@Override
	public void hideBanner() 
	{
		// While delayHideBanner is true, hiding only logs and leaves the banner in place.
		if (!delayHideBanner){
			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			activity.runOnUiThread(new HideBannerPoster());
		} else {
			Log.i("TPNMMedia", "Overlay open, wont hide");
		}
	}

	@Override
	protected void init(LuaState L) 
	{
		// An argument that is absent or not a string leaves the earlier id unchanged.
		if(L.isString(1)){
			String tmp = L.checkString(1);
			// An empty string from Lua is not taken as an id.
			if (!tmp.equals("")){
				bannerId = tmp;
			}
		}
		if(L.isString(2)){
			String tmp = L.checkString(2);
			if (!tmp.equals("")){
				interstitialId = tmp;
				// The interstitial object is created only when an id is given; until then the
				// other interstitial methods find no ad.
				interstitial = new MMInterstitial(CoronaEnvironment.getApplicationContext());
				interstitial.setApid(interstitialId);
			}
		}
	}

	@Override
	public void setAutorefresh(boolean to) {		
		//NOT SUPPORTED
	}

	@Override
	public void showBanner(LuaState L) 
	{
		// Lua arguments are x, y, whether the device is standard, and a size name; the name is
		// read even on standard devices. Example: false with "LargeBanner" matches ignoring case
		// and gives 728x90, while false with "banner" gives 480x60.
		int x = L.checkInteger(1), y = L.checkInteger(2);
		boolean standardDevice = L.checkBoolean(3);
		String dimension = L.checkString(4);
		
		Activity activity = CoronaEnvironment.getCoronaActivity();
		
		if (standardDevice){
			activity.runOnUiThread(new ShowBannerPoster(x, y, BANNER_AD_WIDTH, BANNER_AD_HEIGHT));
		} else {
			if (dimension.equalsIgnoreCase("largeBanner")){
				activity.runOnUiThread(new ShowBannerPoster(x, y, LARGE_TABLET_BANNER_WIDTH, LARGE_TABLET_BANNER_HEIGHT));
			} else {
				activity.runOnUiThread(new ShowBannerPoster(x, y, MED_TABLET_BANNER_WIDTH, MED_TABLET_BANNER_HEIGHT));
			}
		}
	}

	@Override
	public void showInterstitial(LuaState L) 
	{
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (interstitial != null && interstitial.isAdAvailable())
				{
					interstitial.display();
				}
				
				else
				{
					interstitialWrapper.notifyInterstitialClosed();
				}
			}
		});
	}
	
	private class ShowBannerPoster implements Runnable
	{	
		/**
		 * Captures the position and the dp size for the UI-thread run.
		 */
		public ShowBannerPoster(int x, int y, int width, int height)
		{
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
		
		private int x,y,width,height;
		
		@Override
		public void run()
		{
			Context applicationContext = CoronaEnvironment.getApplicationContext();
			
			// Each show builds a new view and layout, and first removes the banner shown before, so
			// hide removes the only one.
			new HideBannerPoster().run();
			bannerView = new MMAdView(applicationContext);
			bannerView.setApid(bannerId);
	        bannerView.setId(MMSDK.getDefaultAdId());
	        bannerView.setWidth(width);
	        bannerView.setHeight(height);
	        
			
			// Converts dp to pixels by screen density and truncates; at density 2.0 a 320x50
			// banner becomes 640x100 pixels.
			int pixelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, applicationContext.getResources().getDisplayMetrics());
			int pixelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, applicationContext.getResources().getDisplayMetrics());
			
			
			
			bannerLayout = new RelativeLayout(applicationContext);
			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(pixelWidth,pixelHeight);
			// x and y go in as pixel margins without conversion, unlike the width and height.
			bannerParams.leftMargin = x;
			bannerParams.topMargin = y;
			
			bannerLayout.addView(bannerView, bannerParams);
			
			// Each banner load result, success or failure, goes to bannerWrapper; other events are
			// ignored.
			bannerView.setListener(new RequestListener() {
				
				@Override
				public void requestFailed(MMAd ad, MMException exception) {
					bannerWrapper.notifyBannerLoaded(false);
				}
				
				@Override
				public void requestCompleted(MMAd ad) {
					bannerWrapper.notifyBannerLoaded(true);
				}
				
				@Override
				public void onSingleTap(MMAd ad) {
					
				}
				
				@Override
				public void MMAdRequestIsCaching(MMAd ad) {
					
				}
				
				@Override
				public void MMAdOverlayLaunched(MMAd ad) {
					
				}
				
				@Override
				public void MMAdOverlayClosed(MMAd ad) {
					
				}
			});
	        
			// The layout is attached before getAd requests the ad.
			CoronaEnvironment.getCoronaActivity().getOverlayView().addView(bannerLayout);
			
			bannerView.getAd();
		}
	}
	
	private class HideBannerPoster implements Runnable 
	{	
		@Override
		public void run()
		{	
			// The null check makes hiding do nothing when no banner is shown, which also covers
			// the first show.
			if (bannerLayout != null){	
				CoronaEnvironment.getCoronaActivity().getOverlayView().removeView(bannerLayout);
				bannerLayout = null;
			}
		}
	}
}
