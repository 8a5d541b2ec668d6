// Stand-in for the AppLovin SDK's AppLovinInterstitialAd (stubs/): an interstitial is ready once the SDK is initialised.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {}

    public static boolean isAdReadyToDisplay(Context context) {
        return AppLovinSdk.standinHasAds();
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }
}
