/*
 * Checks how Sync turns the server's ad-settings answer into the three static network queues of
 * AdBanner, AdInterstitial and AdRewardedVideo and into the timing fields. Host.startApp empties
 * those queues and returns once the first sync has filled the banner queue, so each test starts
 * from a filled state. Answers that fail, are malformed or carry a non-integer setting give the
 * default queues. Numbers outside their ranges keep the old value. Sync._postponeHandler holds the
 * next scheduled sync, and pausing the activity clears it.
 */
package com.jalvenex.AppSerenity;

import static org.junit.Assert.*;

import com.jalvenex.a.SunnySeeds2Free.AppActivity;

import java.util.Arrays;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    static final Vector<AdNetwork> DEFAULT_INTERSTITIALS = new Vector<>(Arrays.asList(AdNetwork.FACEBOOK,
            AdNetwork.UNITY_ADS, AdNetwork.APPLOVIN, AdNetwork.CHARTBOOST, AdNetwork.ADMOB));
    /**
     * Its order differs from the rewarded-video queue the server sends, so the rewarded-video
     * queue is what tells a server answer from the defaults.
     */
    static final Vector<AdNetwork> DEFAULT_RWVIDEOS = new Vector<>(Arrays.asList(AdNetwork.CHARTBOOST,
            AdNetwork.UNITY_ADS, AdNetwork.APPLOVIN));

    @Test
    public void resumeSyncsSettingsFromTheServerAndPauseCancelsTheResync() {
        ActivityController<AppActivity> app = Host.startApp(Host.SETTINGS);
        assertEquals(Arrays.asList(AdNetwork.ADMOB, AdNetwork.FACEBOOK), AdBanner.networksIdsQueue);
        assertEquals(DEFAULT_INTERSTITIALS, AdInterstitial.networksIdsQueue);
        // Unlike the other two queues, which match the defaults, this order differs from
        // DEFAULT_RWVIDEOS, which shows that the server's answer was applied.
        assertEquals(Arrays.asList(AdNetwork.APPLOVIN, AdNetwork.CHARTBOOST, AdNetwork.UNITY_ADS),
                AdRewardedVideo.networksIdsQueue);
        assertEquals(300, Sync.RESYNC_TIMEOUT);
        assertEquals(60, AdBanner.REFRESH_BANNER_TIMEOUT);
        assertEquals(0, AdInterstitial.INTERSTITIAL_SLEEP);
        assertEquals(30, AdInterstitial.INTERSTITIAL_TIMEOUT);
        assertTrue(AdnetFacebook.isInterstitialReady()); // modules notified
        // Non-null means a later sync is waiting on the handler.
        assertNotNull(Sync._postponeHandler); // next sync after refreshTimeout

        app.pause();
        // Pausing drops the pending resync, so nothing syncs while the activity is in the
        // background.
        assertNull(Sync._postponeHandler);
    }

    @Test
    public void withNoServerTheDefaultsApplyAndAResyncIsScheduled() {
        // With null, Host stops the servers, so the sync gets no answer and the defaults are
        // applied.
        Host.startApp(null);
        assertEquals(Arrays.asList(AdNetwork.ADMOB, AdNetwork.FACEBOOK), AdBanner.networksIdsQueue);
        assertEquals(DEFAULT_INTERSTITIALS, AdInterstitial.networksIdsQueue);
        assertEquals(DEFAULT_RWVIDEOS, AdRewardedVideo.networksIdsQueue);
        assertTrue(AdnetFacebook.isInterstitialReady());
        assertNotNull(Sync._postponeHandler);
    }

    @Test
    public void badAnswersFallBackToTheDefaults() {
        Host.startApp(null);
        // In order: no response at all, non-JSON, an error status, a missing crc3 field, and a
        // crc3 the client does not expect.
        String[] answers = {"", "not json", "{\"status\":\"error\",\"crc1\":0,\"crc2\":0,\"crc3\":0}",
                "{\"status\":\"success\",\"crc1\":0,\"crc2\":0}",
                "{\"status\":\"success\",\"crc1\":0,\"crc2\":0,\"crc3\":1}"};
        for (String answer : answers) {
            // Empties the queue before each answer, so the assertion sees only what this answer
            // wrote and not the previous one's defaults.
            AdRewardedVideo.networksIdsQueue = new Vector<>();
            SyncTask task = new SyncTask(); // keys 0: every crc the client expects is 0
            // An empty entry is passed as null, which is how onPostExecute receives a request that
            // got no response.
            task.onPostExecute(answer.isEmpty() ? null : answer);
            assertEquals(answer, DEFAULT_RWVIDEOS, AdRewardedVideo.networksIdsQueue);
        }
        SyncTask task = new SyncTask();
        // Has a success status and the same crc fields as the third answer, so only this one
        // replaces the queue, here with its single network.
        task.onPostExecute("{\"status\":\"success\",\"crc1\":0,\"crc2\":0,\"crc3\":0,\"rwvideo\":[\"UnityAds\"]}");
        assertEquals(Arrays.asList(AdNetwork.UNITY_ADS), AdRewardedVideo.networksIdsQueue);
    }

    @Test
    public void settingsOutOfBoundsAreIgnoredAndUnknownNetworksSkipped() throws Exception {
        // Sets each value first, so the assertions don't depend on what an earlier test or sync
        // left in these statics.
        Sync.RESYNC_TIMEOUT = 150;
        AdBanner.REFRESH_BANNER_TIMEOUT = 120;
        AdInterstitial.INTERSTITIAL_SLEEP = 0;
        AdInterstitial.INTERSTITIAL_TIMEOUT = 120;
        // Every number is just outside its range. The banner list mixes a name Sync does not know
        // with a second spelling of Admob.
        Sync.executeParseResult(new JSONObject("{\"refreshTimeout\":14,\"bannerTimeout\":601,"
                + "\"interstitialSleep\":-1,\"interstitialTimeout\":601,\"banner\":[\"Admob\",\"Other\",\"admob\",\"FacebookAds\"]}"));
        assertEquals(150, Sync.RESYNC_TIMEOUT);
        assertEquals(120, AdBanner.REFRESH_BANNER_TIMEOUT);
        assertEquals(0, AdInterstitial.INTERSTITIAL_SLEEP);
        assertEquals(120, AdInterstitial.INTERSTITIAL_TIMEOUT);
        // The unknown name is skipped, and the second Admob spelling adds no second entry.
        assertEquals(Arrays.asList(AdNetwork.ADMOB, AdNetwork.FACEBOOK), AdBanner.networksIdsQueue);

        Sync.executeParseResult(new JSONObject("{\"refreshTimeout\":3600,\"bannerTimeout\":14}"));
        // 3600 comes back as 1800, while 14 left the value unchanged. bannerTimeout 14 is below
        // range and is ignored.
        assertEquals(1800, Sync.RESYNC_TIMEOUT);
        assertEquals(120, AdBanner.REFRESH_BANNER_TIMEOUT);
        // These are the edge values that are accepted: refreshTimeout 15, bannerTimeout 600,
        // interstitialSleep 600 and interstitialTimeout 0.
        Sync.executeParseResult(new JSONObject("{\"refreshTimeout\":15,\"bannerTimeout\":600,"
                + "\"interstitialSleep\":600,\"interstitialTimeout\":0}"));
        assertEquals(15, Sync.RESYNC_TIMEOUT);
        assertEquals(600, AdBanner.REFRESH_BANNER_TIMEOUT);
        assertEquals(600, AdInterstitial.INTERSTITIAL_SLEEP);
        assertEquals(0, AdInterstitial.INTERSTITIAL_TIMEOUT);
    }

    @Test
    public void aNonIntegerSettingReplacesEveryQueueWithTheDefaults() throws Exception {
        // The rewarded-video list is valid, but one non-integer setting makes the whole answer
        // fall back, so the queue gets the defaults rather than UnityAds alone.
        Sync.executeParseResult(new JSONObject("{\"rwvideo\":[\"UnityAds\"],\"bannerTimeout\":\"soon\"}"));
        assertEquals(DEFAULT_RWVIDEOS, AdRewardedVideo.networksIdsQueue);
    }
}
