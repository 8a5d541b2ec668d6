/*
 * Wraps the AppLovin SDK for interstitials and rewarded videos behind static calls used by the
 * shared ad layer. onCreate must run first: it initializes the SDK and sets _isLaunched, which
 * gates the readiness checks. After sync, rewardedVideoActivateOnSyncComplete creates and preloads
 * one incentivized ad held in _myIncent. playRewardedVideo shows that ad and, when it is hidden,
 * reports success or failure to AdRewardedVideo and preloads the next one. Interstitials are built
 * fresh for each show from the SDK instance tied to the current activity.
 */
package com.jalvenex.AppSerenity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class AdnetApplovin extends Core
{
	protected static String TAG = "AdnetApplovin";
	
	/**
	 * Set only after initializeSdk returns without throwing; if it throws, the exception is
	 * swallowed and every ready check below answers false.
	 */
	protected static boolean _isLaunched = false;
	
	public static void onCreate() {
		try {
			AppLovinSdk.initializeSdk(AppSerenity.activity());
			_isLaunched = true;
		} catch (Exception e) { }
	}

	/*
	* =
	* SYNCHRO
	* =
	*/
	public static void interstitialActivateOnSyncComplete() {
	}
	
	protected static AppLovinIncentivizedInterstitial _myIncent = null;
	public static void rewardedVideoActivateOnSyncComplete() {
		if (_isLaunched) {
			// Only one incentivized ad is created; later syncs keep the existing instance, which
			// is reloaded in the adHidden callback instead.
			if (_myIncent != null) return;
			if (AppSerenity.activity() == null) return;
			try {
				_myIncent = AppLovinIncentivizedInterstitial.create(AppSerenity.activity());
				_myIncent.preload(null);
			} catch (Exception e) { }
		}
	}
	
	
	/*
	* =
	* INTERSTITIALS
	* =
	*/
	public static boolean isInterstitialReady() {
		LOG(TAG, "isInterstitialReady");
		return _isInterstitialReady();
	}
	public static boolean showInterstitial() {
		LOG(TAG, "showInterstitial");
		return _showInterstitial();
	}
	public static boolean _isInterstitialReady() {
		if (!_isLaunched) return false;
		if (AppSerenity.activity() == null) return false;
		try {
			boolean isReady = AppLovinInterstitialAd.isAdReadyToDisplay(AppSerenity.activity());
			LOG(TAG, (isReady ? "-> Ready!" : "-> NotReady"));
			return isReady;
		} catch (Exception e) {
			return false;
		}
	}
	public static boolean _showInterstitial() {
		if (AppSerenity.activity() != null) {
			try {
				// A new dialog is created on every call, and its listener only logs, so showing an
				// interstitial reports nothing back to other classes.
				AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(AppSerenity.activity()), AppSerenity.activity());
				adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
					public void adDisplayed(AppLovinAd ad) {
						LOG(TAG, "AppLovinAdDisplayListener.adDisplayed");
					}
					public void adHidden(AppLovinAd ad) {
						LOG(TAG, "AppLovinAdDisplayListener.adHidden");
					}
				});
				// When no ad is cached the dialog is not shown and false is returned, the same
				// result a thrown exception gives.
				if (adDialog.isAdReadyToDisplay()) {
					adDialog.show();
					return true;
				}
			} catch (Exception e) { }
		}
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
			// Any exception here, including one raised before the sync step has created _myIncent,
			// is caught and reported as not ready.
			boolean isReady = _myIncent.isAdReadyToDisplay();
			LOG(TAG, (isReady ? "-> Ready!" : "-> NotReady"));
			return isReady;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Written by the reward callbacks and read once in adHidden, so it carries the outcome of the
	 * current show into the close event.
	 */
	protected static boolean _isRewardedVideoComplete = false;
	public static boolean playRewardedVideo() {
		LOG(TAG, "playRewardedVideo");
		if (isRewardedVideoReady()) {
			if (AppSerenity.activity() != null) {
				try {
					// The flag starts false, so closing the ad grants the reward only after a
					// verification callback has set it and no rejection, quota, validation or
					// decline callback has cleared it since.
					_isRewardedVideoComplete = false;
					_myIncent.show(AppSerenity.activity(), new AppLovinAdRewardListener() {
						@Override
						public void userRewardVerified(AppLovinAd ad, Map response) {
							LOG(TAG, "AppLovinAdRewardListener.userRewardVerified");
							_isRewardedVideoComplete = true;
						}
						@Override
						public void userOverQuota(AppLovinAd ad, Map response) {
							LOG(TAG, "AppLovinAdRewardListener.userOverQuota");
							_isRewardedVideoComplete = false;
						}
						@Override
						public void userRewardRejected(AppLovinAd ad, Map response) {
							LOG(TAG, "AppLovinAdRewardListener.userRewardRejected");
							_isRewardedVideoComplete = false;
						}
						@Override
						public void validationRequestFailed(AppLovinAd ad, int errorCode) {
							LOG(TAG, "AppLovinAdRewardListener.validationRequestFailed");
							_isRewardedVideoComplete = false;
						}
						@Override
						public void userDeclinedToViewAd(AppLovinAd ad) {
							LOG(TAG, "AppLovinAdRewardListener.userDeclinedToViewAd");
							_isRewardedVideoComplete = false;
						}
					}, null, new AppLovinAdDisplayListener() {
						@Override
						public void adDisplayed(AppLovinAd ad) { }
						@Override
						public void adHidden(AppLovinAd ad) {
							if (_isRewardedVideoComplete) {
								AdRewardedVideo.didCompleteRewardedVideo();
							} else {
								AdRewardedVideo.didFailedRewardedVideo();
							}
							// Preloading after each close keeps the single _myIncent instance
							// ready for the next isRewardedVideoReady check.
							_myIncent.preload(null);
						}
					});
					// True only means the show was started; the reward outcome arrives later
					// through AdRewardedVideo, not through this return value.
					return true;
				} catch (Exception e) { }
			}
		}
		return false;
	}
}
