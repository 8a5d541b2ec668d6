// Stand-in for the Chartboost SDK's ChartboostDelegate (stubs/): ad events, empty by default.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
    public void didClickInterstitial(String location) {}

    public void didCloseInterstitial(String location) {}

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {}

    public void didCompleteRewardedVideo(String location, int reward) {}

    public void didCloseRewardedVideo(String location) {}

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {}
}
