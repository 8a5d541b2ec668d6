/*
 * Drives the Chartboost SDK for interstitials and rewarded videos, all on the location named
 * Default. onCreate starts the SDK only when both config values are non-null and then sets
 * _isLaunched. onStart installs the delegate that re-caches after failed loads and turns the close
 * of a rewarded video into a success or failure call on AdRewardedVideo. The activity lifecycle
 * methods forward to the SDK only after launch. playRewardedVideo clears _isRewardedVideoComplete
 * before showing; the delegate sets it on completion and reads it on close.
 */
package com.jalvenex.AppSerenity;

import android.os.Handler;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class AdnetChartboost extends Core
{
	protected static String TAG = "AdnetChartboost";
	
	private static boolean _isLaunched = false;
	
	public static void onCreate() {
		if (Config.Chartboost_appId == null) return;
		if (Config.Chartboost_signature == null) return;
		try {
			Chartboost.startWithAppId(AppSerenity.activity(), Config.Chartboost_appId, Config.Chartboost_signature);
			Chartboost.onCreate(AppSerenity.activity());
			_isLaunched = true;
		} catch (Exception e) { }
	}
	/**
	 * The delegate and the first interstitial cache request are set up here rather than in
	 * onCreate, so no interstitial is cached until the activity starts.
	 */
	public static void onStart() {
		if (!_isLaunched) return;
		try {
			Chartboost.onStart(AppSerenity.activity());
			Chartboost.setDelegate(new ChartboostDelegate() {
				@Override
				public void didClickInterstitial(String location) {
					super.didClickInterstitial(location);
				}
				@Override
				public void didCloseInterstitial(String location) {
					super.didCloseInterstitial(location);
				}
				@Override
				public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
					final String finalLocation = location;
					// new Handler() binds to the looper of the thread delivering this callback;
					// the same location is re-requested 500 ms later, and each further failure
					// schedules another attempt.
					new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
							Chartboost.cacheInterstitial(finalLocation);
                        }
                    }, 500);
				}
				@Override
				public void didCompleteRewardedVideo(String location, int reward) {
					LOG(TAG, "didCompleteRewardedVideo[" + location + "]" + " reward=" + reward);
					_isRewardedVideoComplete = true;
				}
				@Override
				public void didCloseRewardedVideo(String location) {
					LOG(TAG, "didCloseRewardedVideo[" + location + "]" + " with status=" + (_isRewardedVideoComplete ? "DO-REWARD" : "NO-REWARD"));
					if (_isRewardedVideoComplete) {
						AdRewardedVideo.didCompleteRewardedVideo();
					} else {
						AdRewardedVideo.didFailedRewardedVideo();
					}
					// The next rewarded video is cached right after each close, whatever the
					// outcome, so isRewardedVideoReady can turn true again for the following
					// request.
					Chartboost.cacheRewardedVideo("Default");
				}
				@Override
				public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
					LOG(TAG, "didFailToLoadRewardedVideo[" + location + "] error=" + error.toString());
					final String finalLocation = location;
					new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
							Chartboost.cacheRewardedVideo(finalLocation);
                        }
                    }, 500);
				}
			});
			Chartboost.cacheInterstitial("Default");
		} catch (Exception e) { }
	}
	public static void onResume() {
		if (_isLaunched) {
			try { Chartboost.onResume(AppSerenity.activity()); } catch (Exception e) { }
		}
	}
	public static void onPause() {
		if (_isLaunched) {
			try { Chartboost.onPause(AppSerenity.activity()); } catch (Exception e) { }
		}
	}
	public static void onStop() {
		if (_isLaunched) {
			try { Chartboost.onStop(AppSerenity.activity()); } catch (Exception e) { }
		}
	}
	public static void onDestroy() {
		if (_isLaunched) {
			try { Chartboost.onDestroy(AppSerenity.activity()); } catch (Exception e) { }
		}
	}
	/**
	 * Returns the SDK's answer on whether it consumed the back press; false when not launched or
	 * when the call throws.
	 */
	public static boolean onBackPressed() {
		if (_isLaunched) {
			try { return Chartboost.onBackPressed(); } catch (Exception e) { }
		}
		return false;
	}
	
	
	/*
	* =
	* SYNCHRO
	* =
	*/
	public static void interstitialActivateOnSyncComplete() {
	}
	public static void rewardedVideoActivateOnSyncComplete() {
		if (_isLaunched) {
			// Rewarded videos are cached only when Chartboost is in AdRewardedVideo's network
			// queue, so a network left out of the queue requests no rewarded ads.
			if (AdRewardedVideo.networksIdsQueue.contains(AdNetwork.CHARTBOOST)) {
				Chartboost.cacheRewardedVideo("Default");
			}
		}
	}
	
	
	/*
	* =
	* INTERSTITIALS
	* =
	*/
	public static boolean isInterstitialReady() {
		return _isInterstitialReady("Default");
	}
	public static boolean showInterstitial() {
		return _showInterstitial("Default");
	}
	public static boolean _isInterstitialReady(String zoneName) {
		if (!_isLaunched) return false;
		try {
			return Chartboost.hasInterstitial(zoneName);
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Readiness is rechecked here so a show is only attempted for a cached ad; the result says
	 * whether the show was started.
	 */
	public static boolean _showInterstitial(String zoneName) {
		try {
			if (_isInterstitialReady(zoneName)) {
				Chartboost.showInterstitial(zoneName);
				return true;
			}
		} catch (Exception e) { }
		return false;
	}
	
	
	/*
	* =
	* REWARDED VIDEOS
	* =
	*/
	public static boolean isRewardedVideoReady() {
		LOG(TAG, "isRewardedVideoReady");
		if (!_isLaunched) return false;
		try {
			boolean isReady = Chartboost.hasRewardedVideo("Default");
			LOG(TAG, (isReady ? "-> Ready!" : "-> NotReady"));
			return isReady;
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Package-visible and shared with the delegate from onStart: cleared before each show, set by
	 * didCompleteRewardedVideo and read by didCloseRewardedVideo.
	 */
	static boolean _isRewardedVideoComplete = false;
	public static boolean playRewardedVideo() {
		LOG(TAG, "playRewardedVideo");
		if (isRewardedVideoReady()) {
			if (AppSerenity.activity() != null) {
				try {
					_isRewardedVideoComplete = false;
					Chartboost.showRewardedVideo("Default");
					return true;
				} catch (Exception e) { }
			}
		}
		return false;
	}
	
}
