/*
 * Holds the static settings read by the ad network classes: app package, orientation, banner
 * padding, service ids and banner size. onAppCreate runs at app creation to pick the AdMob banner
 * size from a string resource and to switch off logging in three modules.
 */
package com.jalvenex.AppSerenity;

import com.jalvenex.Facebook.Facebook;
import com.jalvenex.InAppPurchase.InAppPurchase;
import com.jalvenex.a.SunnySeeds2Free.R;
import com.google.android.gms.ads.AdSize;

public class Config
{
	public static String ApplicationPackageName = "com.jalvenex.a.SunnySeeds2Free";
	
	public static enum kOrientation { portrait, landscape };
	public static Config.kOrientation ApplicationOrientation = kOrientation.portrait;
	
	public static float BannerPaddingHorizontal = 0;
	
	
	//
	// ServerSync
	//
	public static String AppSerenity_appId = "YOUR_APPSERENITY_APP_ID";
	
	//
	// Google
	//
	public static String GooglePublicKey1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgih/Jp6CX/528qpapG3kwyoW3oZO27Vvlv1y1tdf9VYay/NMdTkvQkWtwwh36oFQNvlxDTrltC/1B4/QlJijKdxcycBNzm2wkJQ68tze2jv8Cb8XrZew32eUEPZEmo3aarNuOO0D8qDi8yKUpCU9fqmYNA9bTYKjixfDOO/R3hmbGv3O45q0grFugPhyf";
	public static String GooglePublicKey2 = "sDRW/nNN5Tw8F/tvwFURsebPMc8GesKWsz2gbTZ2IZ";
	public static String GooglePublicKey3 = "h7pnJ14hnlkoMfsxOtUG9IlAsH6CtCchaoKPQ1mBaYnUpD/sEnmGBM0vbLLAeoLZ/qyR6jwjqERu4e44dxd5XwuuQeEXZJ9Gp+1TLItn8r/nQIDAQAB";
	public static String GooglePublicKeyJ = "+";
	
	//
	// Admob
	//
	public static String Admob_banner_appId = "YOUR_ADMOB_BANNER_UNIT_ID";
	/**
	 * Default only; onAppCreate replaces it with a fixed size whenever the resource read succeeds.
	 */
	public static AdSize Admob_banner_size = AdSize.SMART_BANNER;
	
	//
	// Chartboost
	//
	public static String Chartboost_appId = "YOUR_CHARTBOOST_APP_ID";
	public static String Chartboost_signature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	
	//
	// Facebook
	//
	public static String Facebook_bannerId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
	public static String Facebook_interstitialId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
	
	//
	// UnityAds
	//
	public static String UnityAds_appId = "YOUR_UNITYADS_GAME_ID";
		
	
	public static boolean onAppCreate() {
		try {
			String bannerSize = AppSerenity.appContext().getResources().getString(R.string.bannerSize);
			// Maps the resource value: 728x90 gives LEADERBOARD, 468x60 gives FULL_BANNER, and any
			// other value, such as 320x50, gives BANNER.
			if (bannerSize.equals("728x90"))
				Config.Admob_banner_size = AdSize.LEADERBOARD;
			else if (bannerSize.equals("468x60"))
				Config.Admob_banner_size = AdSize.FULL_BANNER;
			else
				Config.Admob_banner_size = AdSize.BANNER;
			
			// Logging is turned off here for this package and for the Facebook and InAppPurchase
			// modules.
			Core.isLOG_ENABLED = false;
			Facebook.isLOG_ENABLED = false;
			InAppPurchase.isLOG_ENABLED = false;
			
			return true;
		} catch (Exception e) {
			// On failure, for example a missing resource, the size keeps its previous value and
			// the logging flags are left untouched.
			return false;
		}
	}
}
