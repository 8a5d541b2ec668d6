/*
 * Plays Unity Ads videos, plain or rewarded, through one listener registered at initialization.
 * Each play records in _postPlayAction what should follow, and the finish callback reports to
 * AdRewardedVideo only when that value is reward-for-video, so plain videos never trigger a
 * reward.
 */
package com.jalvenex.AppSerenity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdnetUnityAds extends Core
{
	protected static String TAG = "AdnetUnityAds";
	
	protected static boolean _isLaunched = false;
	
	public static void onCreate() {
		try {
			if (Config.UnityAds_appId != null) {
				UnityAds.initialize(AppSerenity.activity(), Config.UnityAds_appId, new IUnityAdsListener() {
					@Override
					public void onUnityAdsReady(String zone) { }
					@Override
					public void onUnityAdsStart(String zone) { }
					@Override
					public void onUnityAdsFinish(String zone, UnityAds.FinishState state) {
						// A COMPLETED finish counts as a reward; any other finish state reports
						// failure.
						if (_postPlayAction != null && _postPlayAction.equals("reward-for-video")) {
							if (state == UnityAds.FinishState.COMPLETED) AdRewardedVideo.didCompleteRewardedVideo();
							else AdRewardedVideo.didFailedRewardedVideo();
						}
					}
					@Override
					public void onUnityAdsError(UnityAds.UnityAdsError error, String message) { }
				});
				// Launch requires a non-null game id and an initialize call that does not throw.
				_isLaunched = true;
			}
		} catch (Exception e) { }
	}

	/*
	* =
	* SYNCHRO
	* =
	*/
	public static void interstitialActivateOnSyncComplete() {
	}
	public static void rewardedVideoActivateOnSyncComplete() {
	}
	
	
	/*
	* =
	* INTERSTITIALS
	* =
	*/
	public static boolean isAdVideoReady() {
		return _isReady("video", "defaultZone");
	}
	public static boolean playAdVideo() {
		return _playVideo("video", "defaultZone", "nothing");
	}
	public static boolean isRewardedVideoReady() {
		return _isReady("rewardedVideo", "rewardedVideoZone");
	}
	public static boolean playRewardedVideo() {
		return _playVideo("rewardedVideo", "rewardedVideoZone", "reward-for-video");
	}
	
	
	
	// Fonctions communes
	protected static boolean _isReady(String placementId, String zoneNameDeprecated) {
		// Each lookup tries the placement id first and falls back to the older zone name, so
		// either naming makes the ad ready.
		boolean isReady = false;
		if (_isLaunched) {
			try {
				if (UnityAds.isReady(placementId)) isReady = true;
				else isReady = UnityAds.isReady(zoneNameDeprecated);
			} catch (Exception e) {}
		}
		return isReady;
	}
	protected static String _postPlayAction = null;
	protected static boolean _playVideo(String placementId, String zoneNameDeprecated, String postPlayAction) {
		try {
			// Set before the show so the finish callback sees the action of this play; it stays
			// set until the next play, even when nothing is shown.
			_postPlayAction = postPlayAction;
			if (UnityAds.isReady(placementId)) UnityAds.show(AppSerenity.activity(), placementId);
			else if (UnityAds.isReady(zoneNameDeprecated)) UnityAds.show(AppSerenity.activity(), zoneNameDeprecated);
			else return false;
			return true;
		} catch (Exception e) { }
		return false;
	}
}
