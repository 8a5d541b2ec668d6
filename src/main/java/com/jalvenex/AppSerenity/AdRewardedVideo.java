/*
 * Handles rewarded-video requests arriving as action strings. "is-ready" reports whether any
 * queued network has a video ready, and "play" starts playback on the first network in queue order
 * that can. Unlike interstitials, neither action is gated by a timeout. Completion and failure are
 * exposed as two native methods whose bodies come from a native library.
 */
package com.jalvenex.AppSerenity;

import java.util.Vector;

public class AdRewardedVideo extends Core
{
    // -------------------------------------------------------------------------------------------------------------------------------------
    protected static String TAG = "AdRewardedVideo";
    // -------------------------------------------------------------------------------------------------------------------------------------
    // networks ids in priority order
    // may be empty vector if no have available ad networks
    public static Vector<AdNetwork> networksIdsQueue = new Vector<>();
    // -------------------------------------------------------------------------------------------------------------------------------------

    public static boolean doAction(String type)
    {
        // Unknown action names return false, the same as "not ready" or "nothing played".
        boolean isDone = false;

        if (type.equals("is-ready"))
            isDone = doAction_isReady();
        else if (type.equals("play"))
            isDone = doAction_play();

        return isDone;
    }

    public static void doNotificationsOnSyncComplete()
    {
        LOG(TAG, "doNotificationsOnSyncComplete");
        // Entries with no rewarded-video adapter, such as FACEBOOK, fall through the switch
        // untouched.
        for (AdNetwork networkId : networksIdsQueue) {
            LOG(TAG, "doNotificationsOnSyncComplete: " + networkId.toString());
            switch (networkId) {
                case APPLOVIN: AdnetApplovin.rewardedVideoActivateOnSyncComplete(); break;
                case CHARTBOOST: AdnetChartboost.rewardedVideoActivateOnSyncComplete(); break;
                case UNITY_ADS: AdnetUnityAds.rewardedVideoActivateOnSyncComplete(); break;
            }
        }
        LOG(TAG, "doNotificationsOnSyncComplete END.");
    }

    private static boolean doAction_isReady()
    {
        LOG(TAG, "doAction_isReady");

        boolean isReady = false;
        // The loop stops at the first ready network; networks outside the switch keep the previous
        // false value, and an empty queue yields false.
        for (AdNetwork networkId : networksIdsQueue) {
            switch (networkId) { // check one by one
                case APPLOVIN: isReady = AdnetApplovin.isRewardedVideoReady(); break;
                case CHARTBOOST: isReady = AdnetChartboost.isRewardedVideoReady(); break;
                case UNITY_ADS: isReady = AdnetUnityAds.isRewardedVideoReady(); break;
            }
            LOG(TAG, "doAction_isReady > " + networkId.toString() + " > " + (isReady ? "YES" : "NO"));
            if (isReady) break; // exit on first available ad
        }
        return isReady;
    }

    private static boolean doAction_play()
    {
        boolean isAdShowed = false;
        // True here only means an adapter reported that playback started.
        for (AdNetwork networkId : networksIdsQueue) {
            switch (networkId){ // check one by one
                case APPLOVIN: isAdShowed = AdnetApplovin.playRewardedVideo(); break;
                case CHARTBOOST: isAdShowed = AdnetChartboost.playRewardedVideo(); break;
                case UNITY_ADS: isAdShowed = AdnetUnityAds.playRewardedVideo(); break;
            }
            if (isAdShowed) break; // start showing first available ad
        }
        return isAdShowed;
    }

    // -------------------------------------------------------------------------------------------------------------------------------------

    // native callbacks
    protected static native void didCompleteRewardedVideo();
    /**
     * Both methods are declared native, so calling either before its native library is loaded
     * throws UnsatisfiedLinkError.
     */
    protected static native void didFailedRewardedVideo();

    // -------------------------------------------------------------------------------------------------------------------------------------
}
