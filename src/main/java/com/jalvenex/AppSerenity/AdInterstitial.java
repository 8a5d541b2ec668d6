/*
 * Shows interstitials by trying the queued networks in order until one succeeds. Attempts are
 * gated by two limits, measured in whole seconds: a sleep period after app creation and a minimum
 * gap since the last shown ad. onAppCreate must run first to record the launch time, and showAd
 * records the time of each successful show. Passing true to isReady or showAd skips both limits.
 */
package com.jalvenex.AppSerenity;

import java.util.Vector;

public class AdInterstitial extends Core
{
    // -------------------------------------------------------------------------------------------------------------------------------------
    protected static String TAG = "AdInterstitial";
    // -------------------------------------------------------------------------------------------------------------------------------------
    public static int INTERSTITIAL_SLEEP = 0; // sec
    /**
     * Minimum gap, in seconds, between a shown ad and the next attempt; INTERSTITIAL_SLEEP is the
     * wait after launch, where 0 means none.
     */
    public static int INTERSTITIAL_TIMEOUT = 120; // sec
    // networks ids in priority order
    // may be empty vector if no have available ad networks
    public static Vector<AdNetwork> networksIdsQueue = new Vector<>();
    // -------------------------------------------------------------------------------------------------------------------------------------
    protected static int tsLaunched = 0;
    /**
     * Stays 0 until an ad is shown, so the gap measured from it is the whole epoch time and the
     * first ad only waits for the sleep period.
     */
    protected static int tsLastAdShowed = 0;
    // -------------------------------------------------------------------------------------------------------------------------------------

    public static void onAppCreate()
    {
        tsLaunched = getTsNow();
        tsLastAdShowed = 0;
    }

    protected static int getTsNow()
    {
        // Whole seconds since the epoch, narrowed to int to match the stored timestamps.
        return (int)(System.currentTimeMillis()/1000);
    }

    public static void doNotificationsOnSyncComplete()
    {
        LOG(TAG, "doNotificationsOnSyncComplete");
        for (AdNetwork networkId : networksIdsQueue) {
            LOG(TAG, "doNotificationsOnSyncComplete: " + networkId.toString());
            switch (networkId) {
                case APPLOVIN: AdnetApplovin.interstitialActivateOnSyncComplete(); break;
                case CHARTBOOST: AdnetChartboost.interstitialActivateOnSyncComplete(); break;
                case FACEBOOK: AdnetFacebook.interstitialActivateOnSyncComplete(); break;
                case UNITY_ADS: AdnetUnityAds.interstitialActivateOnSyncComplete(); break;
            }
        }
        LOG(TAG, "doNotificationsOnSyncComplete END.");
    }

    protected static boolean isReadyByTimeouts()
    {
        int tsNow = getTsNow();
        LOG(TAG, "isReadyByTimeouts:1st: " + tsNow + "-" + tsLaunched +
                " = " + (tsNow-tsLaunched) + " < " + INTERSTITIAL_SLEEP);
        // Example: launched at 1000 with sleep 30, a call at 1020 gives 20 < 30 and fails; at 1200
        // with the last ad at 1100 and timeout 120, 100 < 120 fails, while at 1230 it passes.
        if (tsNow-tsLaunched < INTERSTITIAL_SLEEP)
            return false;
        LOG(TAG, "isReadyByTimeouts:2nd: " + tsNow + "-" + tsLastAdShowed +
                " = " + (tsNow-tsLastAdShowed) + " < " + INTERSTITIAL_TIMEOUT);
        if (tsNow-tsLastAdShowed < INTERSTITIAL_TIMEOUT)
            return false;
        LOG(TAG, "isReadyByTimeouts:OK");
        return true;
    }

    public static boolean isReady(boolean verbose)
    {
        LOG(TAG, "isReady");
        // With true the timeout gate is skipped and only the networks are checked.
        if (!verbose && !isReadyByTimeouts())
            return false;

        boolean isReady = false;
        // Queue order is priority order; a network outside the switch keeps isReady false so the
        // loop moves on, and an empty queue yields false.
        for (AdNetwork networkId : networksIdsQueue) {
            switch (networkId) { // check one by one
                case APPLOVIN: isReady = AdnetApplovin.isInterstitialReady(); break;
                case CHARTBOOST: isReady = AdnetChartboost.isInterstitialReady(); break;
                case FACEBOOK: isReady = AdnetFacebook.isInterstitialReady(); break;
                case UNITY_ADS: isReady = AdnetUnityAds.isAdVideoReady(); break;
            }
            LOG(TAG, "isReady > " + networkId.toString() + " > " + (isReady ? "YES" : "NO"));
            if (isReady) break; // exit on first available ad
        }
        return isReady;
    }

    public static boolean showAd(boolean verbose)
    {
        LOG(TAG, "showAd");
        if (!verbose && !isReadyByTimeouts())
            return false;

        boolean isAdShowed = false;
        for (AdNetwork networkId : networksIdsQueue){
            switch (networkId) { // check one by one
                case APPLOVIN: isAdShowed = AdnetApplovin.showInterstitial(); break;
                case CHARTBOOST: isAdShowed = AdnetChartboost.showInterstitial(); break;
                case FACEBOOK: isAdShowed = AdnetFacebook.showInterstitial(); break;
                case UNITY_ADS: isAdShowed = AdnetUnityAds.playAdVideo(); break;
            }
            LOG(TAG, "showAd > " + networkId.toString() + " > " + (isAdShowed ? "SUCCESS" : "FAILED"));
            if (isAdShowed) break; // start showing first available ad
        }
        // Only a successful show restarts the gap, so after a failed attempt the next try is not
        // delayed.
        if (isAdShowed)
            tsLastAdShowed = getTsNow();
        return isAdShowed;
    }
}
