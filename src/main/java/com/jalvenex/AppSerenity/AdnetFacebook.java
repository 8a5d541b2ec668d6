/*
 * Serves Facebook Audience Network banners and interstitials for the shared ad layer. Launch state
 * is copied from the Facebook module in onCreate, and the banner, interstitial and test-device
 * methods do nothing or return false until it is true. A banner is built once, added to AdBanner's
 * holder layout and loaded; on a load error it hands over to AdBanner for the next request. A
 * single interstitial is created on sync, reloaded after each dismissal and dropped on error, and
 * onDestroy releases both.
 */
package com.jalvenex.AppSerenity;

import com.jalvenex.Facebook.Facebook;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdnetFacebook extends Core
{
	protected static String TAG = "AdnetFacebook";
	
	protected static boolean _isLaunched = false;
	
	public static void onCreate() {
		// onCreate must run after the Facebook module has launched, since this is the only place
		// the flag is assigned.
		_isLaunched = Facebook.isLaunched();
	}
	public static void onDestroy() {
		if (_isLaunched) {
			try {
				bannerStopRequests();
				if (_interstitialAd != null) {
					_interstitialAd.destroy();
					_interstitialAd = null;
				}
			} catch (Exception e) { }
		}
	}

	/*
	* =
	* SYNCHRO
	* =
	*/
	public static void bannerActivateOnSyncComplete() {
	}
	public static void interstitialActivateOnSyncComplete() {
		_initInterstitialAds();
	}
	
	
	/*
	* =
	* BANNERS
	* =
	*/
	protected static AdView _bannerView  = null;
	public static boolean bannerStartRequests() {
		LOG(TAG, "bannerStartRequests");
		try {
			if (_isLaunched) {
				if (Config.Facebook_bannerId != null) {
					if (AppSerenity.activity() != null) {
						// An existing banner counts as success, so repeated start calls don't
						// stack views in the holder layout.
						if (_bannerView != null) {
							return true;
						} else {
							_bannerView = new AdView(AppSerenity.activity(), Config.Facebook_bannerId, AdSize.BANNER_320_50);
							// The holder is activated before the view is added; destroyBanner
							// undoes these steps in reverse order.
							AdBanner.bannerHolderLayoutActivate();
							AdBanner.bannerHolderLayout().addView(_bannerView, AdBanner.getBannerPositionRules());
							_bannerView.setAdListener(new AdListener() {
								public void onError(Ad ad, AdError error) {
									LOG(TAG, "AdListener:onError: " + error.toString());
									AdBanner.sendNextRequestOnPreviousAdFailed();
								}
								public void onAdLoaded(Ad ad) {
									LOG(TAG, "AdListener:onAdLoaded");
								}
								public void onAdClicked(Ad ad) { }
								public void onLoggingImpression(Ad ad) { }
							});
							_bannerView.loadAd();
							return true;					
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure while building the banner tears down whatever was added, leaving
			// _bannerView null so a later call can retry.
			destroyBanner();
		}
		return false;
	}
	public static void bannerStopRequests() {
		LOG(TAG, "bannerStopRequests");
		if (_isLaunched) {
			destroyBanner();
		}
	}
	protected static void destroyBanner() {
		LOG(TAG, "destroyBanner");
		if (_isLaunched) {
			if (_bannerView != null) {
				try {
					AdBanner.bannerHolderLayout().removeView(_bannerView);
					AdBanner.bannerHolderLayoutUnactivate();
					_bannerView.destroy();
				} catch (Exception e) { }
				// Cleared even when removal throws, so the next bannerStartRequests builds a new
				// view.
				_bannerView = null;
			}
		}
	}
	
	
	/*
	* =
	* INTERSTITIALS
	* =
	*/
	protected static InterstitialAd _interstitialAd = null;
	protected static void _initInterstitialAds() {
		try {
			if (_isLaunched) {
				if (Config.Facebook_interstitialId != null) {
					if (AppSerenity.activity() != null) {
						if (_interstitialAd == null) {
							_interstitialAd = new InterstitialAd(AppSerenity.activity(), Config.Facebook_interstitialId);
							_interstitialAd.setAdListener(new InterstitialAdListener() {
								public void onError(Ad ad, AdError error) {
									// Released so the next sync creates and loads a new one.
									_interstitialAd.destroy();
									_interstitialAd = null;
								}
								public void onAdLoaded(Ad ad) {}
								public void onAdClicked(Ad ad) {}
								public void onLoggingImpression(Ad ad) {}
								public void onInterstitialDisplayed(Ad ad) {}
								@Override
								public void onInterstitialDismissed(Ad ad) {
									LOG(TAG, "Interstitial:AdListener:onInterstitialDismissed > Reload");
									// The same instance is reloaded after dismissal, so
									// _isInterstitialReady turns true again once the new ad
									// arrives.
									_interstitialAd.loadAd();
								}
							});
							_interstitialAd.loadAd();
						}
					}
				}
			}
		} catch (Exception e) {
			// On a failed setup the reference is dropped so the next sync can try again.
			_interstitialAd = null;
		}
	}
	public static boolean isInterstitialReady() {
		return _isInterstitialReady();
	}
	public static boolean showInterstitial() {
		return _showInterstitial();
	}
	protected static boolean _isInterstitialReady() {
		try {
			if (_isLaunched) {
				if (_interstitialAd != null) {
					return _interstitialAd.isAdLoaded();
				}
			}
		} catch (Exception e) { }
		return false;
	}
	protected static boolean _showInterstitial() {
		try {
			if (_isLaunched) {
				if (_isInterstitialReady()) {
					_interstitialAd.show();
					return true;
				}
			}
		} catch (Exception e) { }
		return false;
	}
	
	
	/*
	* =
	* MISC
	* =
	*/
	protected static void setTestDeviceId(String deviceId) {
		// Only takes effect after launch; errors from the SDK are ignored.
		try {
			if (_isLaunched) {
				AdSettings.addTestDevice(deviceId);
			}
		} catch (Exception e) { }
	}
}
