/*
 * Keeps ad network priorities and timing settings in step with a remote configuration, repeating
 * while the activity is in the foreground. onResume marks the activity active and calls execute,
 * which drops any pending resync and starts a SyncTask; that task calls executeParseResult on the
 * UI thread with verified JSON or with null. Parsing updates the static queues and timeouts of the
 * banner, interstitial and rewarded video classes, falls back to fixed default queues on failure,
 * notifies all three classes, then schedules the next execute after RESYNC_TIMEOUT seconds.
 * onPause cancels that schedule and clears the active flag, so the cycle stops until the next
 * resume.
 */
package com.jalvenex.AppSerenity;

import android.os.Handler;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sync extends Core
{
    protected static final String TAG = "Sync";
    protected static final String REQUEST_URL_SYNC = "https://api5.adsync.example/api/android?api=5.0.4";

    /**
     * Seconds between syncs; starts at 150 and is replaced only by an accepted refreshTimeout from
     * a response.
     */
    protected static int RESYNC_TIMEOUT = 150;

    /**
     * True between onResume and onPause; postponeResync schedules nothing while it is false.
     */
    protected static boolean _isActivityActive = false;

    /**
     * The pending resync and the handler it was posted to; both are null when nothing is
     * scheduled, and cancelPostponeResync clears them together.
     */
    protected static Runnable _postponeRunnable = null;
    protected static Handler _postponeHandler  = null;

    public static void onAppCreate() {

    }

    public static void onResume() {
        _isActivityActive = true;
        execute();
    }

    public static void onPause() {
        cancelPostponeResync();
        _isActivityActive = false;
    }

    /**
     * Without an app id no request is sent and nothing is rescheduled, so syncing stays idle until
     * execute is called again.
     */
    public static void execute() {
        // Check if specific appId is set
        if (Config.AppSerenity_appId == null) {
            return;
        }

        try {
            // Dropping the pending resync first keeps at most one follow-up scheduled, since this
            // sync schedules its own when it completes.
            cancelPostponeResync();
            // Create SyncTask
            SyncTask syncTask = new SyncTask();
            // Execute syncTask
            syncTask.execute(REQUEST_URL_SYNC);
        }
        catch (Exception e) {
            // If the task cannot even start, this behaves like a failed sync: default queues,
            // notifications and a retry after the current timeout.
            LOG(TAG, "Error: " + e.toString());
            assignDefaultAdNetworks();
            doNotificationsOnSyncComplete();
            postponeResync();
        }
    }

    /**
     * Null data means the request or its verification failed. Keys are applied one by one and
     * absent keys keep their previous values; if one throws midway, for example a non-integer
     * refreshTimeout, the settings applied before it stay and the default network queues then
     * replace all three queues.
     */
    protected static void executeParseResult(JSONObject data) {
        boolean assignDefaultNetworks = false;
        try {
            if (data == null) {
                throw new Exception("Response is NULL");
            }

            // Banner priority in network list
            if (data.has("banner")) {
                AdBanner.networksIdsQueue = convertNetworksList(data, "banner");
            }

            // Interstitial priority in network list
            if (data.has("interstitial")) {
                AdInterstitial.networksIdsQueue = convertNetworksList(data, "interstitial");
            }

            // RewardedVideo priority in network list
            if (data.has("rwvideo")) {
                AdRewardedVideo.networksIdsQueue = convertNetworksList(data, "rwvideo");
            }

            // Interval in seconds before the next resync
            if (data.has("refreshTimeout")) {
                int value = data.getInt("refreshTimeout");
                // Values under 15 are ignored and larger ones are capped at 1800, e.g. 3600
                // becomes 1800 while 40 stays 40; the log shows the timeout actually kept, which
                // may be the old one.
                if (value >= 15) {
                    // Limit to max of 30 minutes in seconds
                    RESYNC_TIMEOUT = Math.min(value, 60 * 30);
                }
                LOG(TAG, "ResponseData:refreshTimeout:" + RESYNC_TIMEOUT);
            }

            // Banner refresh timeout in seconds
            if (data.has("bannerTimeout")) {
                int value = data.getInt("bannerTimeout");
                // Out-of-range values are ignored but still logged as received, e.g. 700 leaves
                // the current banner timeout unchanged.
                if (value >= 15 && value <= 600) {
                    AdBanner.REFRESH_BANNER_TIMEOUT = value;
                }
                LOG(TAG, "ResponseData:bnrRefresh:" + value);
            }

            // Interstitial sleep time in seconds
            if (data.has("interstitialSleep")) {
                int value = data.getInt("interstitialSleep");
                // Accepts 0 to 600 inclusive, so zero is a valid sleep here, unlike the banner
                // timeout's lower bound of 15.
                if (value >= 0 && value <= 600) {
                    AdInterstitial.INTERSTITIAL_SLEEP = value;
                }
                LOG(TAG, "ResponseData:interstitialSleep:" + value);
            }

            // Interstitial timeout in seconds
            if (data.has("interstitialTimeout")) {
                int value = data.getInt("interstitialTimeout");
                if (value >= 0 && value <= 600) {
                    AdInterstitial.INTERSTITIAL_TIMEOUT = value;
                }
                LOG(TAG, "ResponseData:interstitialTimeout:" + value);
            }
        }
        catch (Exception e) {
            LOG(TAG, "Error: " + e.toString());
            assignDefaultNetworks = true;
        }

        if (assignDefaultNetworks) {
            assignDefaultAdNetworks();
        }

        // Notifications and rescheduling run on both the success and failure paths, so the ad
        // classes are told about every completed sync.
        doNotificationsOnSyncComplete();

        postponeResync();
    }

    /**
     * Replaces each queue with a new Vector in a fixed order, which becomes the priority list
     * whenever no valid response was parsed.
     */
    protected static void assignDefaultAdNetworks() {
        AdBanner.networksIdsQueue = new Vector<AdNetwork>();
        AdBanner.networksIdsQueue.add(AdNetwork.ADMOB);
        AdBanner.networksIdsQueue.add(AdNetwork.FACEBOOK);
        AdInterstitial.networksIdsQueue = new Vector<AdNetwork>();
        AdInterstitial.networksIdsQueue.add(AdNetwork.FACEBOOK);
        AdInterstitial.networksIdsQueue.add(AdNetwork.UNITY_ADS);
        AdInterstitial.networksIdsQueue.add(AdNetwork.APPLOVIN);
        AdInterstitial.networksIdsQueue.add(AdNetwork.CHARTBOOST);
        AdInterstitial.networksIdsQueue.add(AdNetwork.ADMOB);
        AdRewardedVideo.networksIdsQueue = new Vector<AdNetwork>();
        AdRewardedVideo.networksIdsQueue.add(AdNetwork.CHARTBOOST);
        AdRewardedVideo.networksIdsQueue.add(AdNetwork.UNITY_ADS);
        AdRewardedVideo.networksIdsQueue.add(AdNetwork.APPLOVIN);
    }

    protected static void doNotificationsOnSyncComplete() {
        // Handle Banner sync results
        AdBanner.doNotificationsOnSyncComplete();
        // Handle Interstitial sync results
        AdInterstitial.doNotificationsOnSyncComplete();
        // Handle Rewarded Video sync results
        AdRewardedVideo.doNotificationsOnSyncComplete();
    }

    /**
     * Scheduling runs on the UI thread so the new Handler binds to the main looper; without an
     * activity nothing is scheduled and syncing waits for the next onResume.
     */
    protected static void postponeResync() {
        if (AppSerenity.activity() != null) {
            AppSerenity.activity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cancelling again here covers an execute that ran between posting this
                    // runnable and running it.
                    cancelPostponeResync();
                    // Postpone next execute
                    if (_isActivityActive) {
                        _postponeRunnable = new Runnable() {
                            @Override
                            public void run() {
                                execute();
                            }
                        };
                        _postponeHandler = new Handler();
                        // RESYNC_TIMEOUT is in seconds, e.g. 150 posts execute 150000 ms later.
                        _postponeHandler.postDelayed(_postponeRunnable, RESYNC_TIMEOUT * 1000);
                    }
                }
            });
        }
    }

    protected static void cancelPostponeResync() {
        if (_postponeHandler != null) {
            _postponeHandler.removeCallbacks(_postponeRunnable);
            _postponeHandler = null;
            _postponeRunnable = null;
        }
    }

    /**
     * Maps each recognized name in the array to its network, keeping order and duplicates and
     * skipping unknown names. A missing key or non-array value returns an empty list, and an error
     * partway returns what was collected so far. An array holding only unknown names therefore
     * yields an empty queue, which still replaces the current one in executeParseResult.
     */
    protected static Vector<AdNetwork> convertNetworksList(JSONObject data, String key) {
        Vector<AdNetwork> networks = new Vector<AdNetwork>();

        try {
            if (!data.has(key)) {
                throw new Exception();
            }

            JSONArray prioritiesList = data.getJSONArray(key);
            if (prioritiesList == null) {
                throw new Exception();
            }

            for (int i = 0; i < prioritiesList.length(); i++) {
                String priorityNetworkId = prioritiesList.getString(i);
                LOG(TAG, "ParseKey[" + key + "] => " + priorityNetworkId);
                // Admob
                if (priorityNetworkId.equals("Admob")) {
                    networks.add(AdNetwork.ADMOB);
                }
                // AppLovin
                if (priorityNetworkId.equals("AppLovin")) {
                    networks.add(AdNetwork.APPLOVIN);
                }
                // Chartboost
                if (priorityNetworkId.equals("Chartboost")) {
                    networks.add(AdNetwork.CHARTBOOST);
                }
                // Facebook
                if (priorityNetworkId.equals("FacebookAds")) {
                    networks.add(AdNetwork.FACEBOOK);
                }
                // Unity Ads
                if (priorityNetworkId.equals("UnityAds")) {
                    networks.add(AdNetwork.UNITY_ADS);
                }
            }
        }
        catch (Exception e) {
        }

        return networks;
    }
}
