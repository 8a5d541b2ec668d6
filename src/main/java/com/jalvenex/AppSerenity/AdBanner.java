/*
 * Rotates a top-aligned banner across the networks in networksIdsQueue. Once started, it picks one
 * network at random and asks that network's adapter to start. On success the next pick is
 * scheduled after REFRESH_BANNER_TIMEOUT; after a failed start it comes in one second, and after
 * an adapter reports a load failure in three. All state is static and shared across the process,
 * and scheduled picks run on the UI thread through a Handler. Stopping halts the active adapter
 * and cancels any pending pick, while banner views live in a holder layout added over the current
 * activity's content.
 */
package com.jalvenex.AppSerenity;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;
import java.util.Vector;

public class AdBanner extends Core
{
    // -------------------------------------------------------------------------------------------------------------------------------------
    protected static String TAG = "AdBanner";
    // -------------------------------------------------------------------------------------------------------------------------------------
    public static int REFRESH_BANNER_TIMEOUT = 120; // sec
    // networks ids; one of them is picked at random per request
    // may be empty vector if no have available ad networks
    public static Vector<AdNetwork> networksIdsQueue = new Vector<>();
    // -------------------------------------------------------------------------------------------------------------------------------------
    private static boolean _inProgress = false;
    /**
     * Handler and runnable of the one pending pick; they are set together and cleared together, so
     * a non-null handler means a pick is scheduled.
     */
    private static Handler _reRequestHandler = null;
    private static Runnable _reRequestRunnable = null;
    /**
     * Network whose adapter was last started successfully, or UNDEFINED when none is, in which
     * case stopping calls no adapter.
     */
    private static AdNetwork _activeAdNetwork = AdNetwork.UNDEFINED;
    // -------------------------------------------------------------------------------------------------------------------------------------
    private static RelativeLayout _bannerHolderLayout = null;
    // -------------------------------------------------------------------------------------------------------------------------------------

    public static boolean doAction(String type)
    {
        // Unknown action names leave the result false; both known actions always return true.
        boolean result = false;

        if (type.equals("start-requests-and-show"))
            result = startRequests();
        else if (type.equals("stop-requests-and-hide"))
            result = stopRequests();

        return result;
    }

    public static boolean startRequests()
    {
        LOG(TAG, "startRequests");
        // The flag keeps a second start from launching a parallel chain of picks.
        if (!_inProgress){
            _inProgress = true;
            requestNextAdNetwork();
        }
        return true;
    }

    public static boolean stopRequests()
    {
        LOG(TAG, "stopRequests");
        // Stops the active adapter and drops any scheduled pick before clearing the flag, so a
        // later start begins a fresh chain.
        if (_inProgress){
            requestNextAdNetwork_stopActiveRequests();
            cancelPostponeReRequestBanner();
            _inProgress = false;
        }
        return true;
    }

    public static void sendNextRequestOnPreviousAdFailed()
    {
        LOG(TAG, "sendNextRequestOnPreviousAdFailed");
        // Called when an adapter's banner fails to load; because scheduling cancels any pending
        // pick, this replaces the long refresh with a 3-second retry.
        postponeReRequestBannerWithDelay(3); // 3sec
    }

    public static RelativeLayout.LayoutParams getBannerPositionRules()
    {
        // Full width of the holder, with the height taken from the configured banner size in
        // pixels, pinned to the top.
        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                getBannerHeightInPixels());
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return bannerParameters;
    }

    public static int getBannerHeightInPixels()
    {
        int heightInPixels = 0;
        if (AppSerenity.activity() != null) try {
            // Converts the dp height to pixels using the display density, e.g. 50 dp at density
            // 2.0 gives 100 px; with no activity or on any exception the result stays 0.
            heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AdnetAdmob.getBannerSizeHeight(),
                    AppSerenity.activity().getResources().getDisplayMetrics());
        } catch (Exception e) {}
        return heightInPixels;
    }

    public static void doNotificationsOnSyncComplete()
    {
        LOG(TAG, "doNotificationsOnSyncComplete");
        // Each queued entry is notified, so a duplicate is notified twice; networks without a
        // banner adapter fall through the switch untouched.
        for (AdNetwork networkId : networksIdsQueue) {
            LOG(TAG, "doNotificationsOnSyncComplete: " + networkId.toString());
            switch (networkId) {
                case ADMOB: AdnetAdmob.bannerActivateOnSyncComplete(); break;
                case FACEBOOK: AdnetFacebook.bannerActivateOnSyncComplete(); break;
            }
        }
        LOG(TAG, "doNotificationsOnSyncComplete END.");
    }

    private static void requestNextAdNetwork()
    {
        LOG(TAG, "requestNextAdNetwork");
        requestNextAdNetwork_stopActiveRequests();
        _activeAdNetwork = AdNetwork.UNDEFINED;
        // Uniform pick over queue entries, so a network listed twice has double the odds: with
        // [ADMOB, FACEBOOK, ADMOB], ADMOB is chosen two times in three. An empty queue leaves
        // UNDEFINED.
        if (networksIdsQueue.size() > 0)
            _activeAdNetwork = networksIdsQueue.get(new Random().nextInt(networksIdsQueue.size()));
        LOG(TAG, "requestNextAdNetwork: " + _activeAdNetwork.toString());

        boolean isRequestsStarted = false;
        // UNDEFINED and networks without a banner adapter reach the default branch and count as
        // not started.
        switch (_activeAdNetwork){
            case ADMOB: isRequestsStarted = AdnetAdmob.bannerStartRequests(); break;
            case FACEBOOK: isRequestsStarted = AdnetFacebook.bannerStartRequests(); break;
            default: break;
        }

        // if requests not started retry after one second
        if (isRequestsStarted) {
            LOG(TAG, "requestNextAdNetwork: " + _activeAdNetwork.toString() + " > SUCCESS");
            postponeReRequestBannerWithDelay(REFRESH_BANNER_TIMEOUT);
        } else {
            // Clearing the network keeps the next stop from calling an adapter that never started;
            // with an empty queue this branch repeats every second until stopRequests cancels it.
            _activeAdNetwork = AdNetwork.UNDEFINED;
            postponeReRequestBannerWithDelay(1); // 1sec
        }
        LOG(TAG, "requestNextAdNetwork END.");
    }

    private static void requestNextAdNetwork_stopActiveRequests()
    {
        // Only the adapter recorded as active is stopped; afterwards nothing is active until the
        // next pick succeeds.
        switch (_activeAdNetwork){
            case ADMOB: AdnetAdmob.bannerStopRequests(); break;
            case FACEBOOK: AdnetFacebook.bannerStopRequests(); break;
            default: break;
        }
        _activeAdNetwork = AdNetwork.UNDEFINED;
    }

    private static void postponeReRequestBannerWithDelay(final int seconds)
    {
        // Scheduling runs on the UI thread so the Handler binds to that thread's Looper and the
        // pick later runs there too; with no activity nothing is scheduled and the rotation ends.
        if (AppSerenity.activity() != null) AppSerenity.activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // Cancelling first keeps at most one pick pending.
               AdBanner.cancelPostponeReRequestBanner();
               _reRequestRunnable = new Runnable() {
                   @Override
                   public void run() {
                       AdBanner.requestNextAdNetwork();
                   }
               };
               _reRequestHandler = new Handler();
               _reRequestHandler.postDelayed(_reRequestRunnable, seconds*1000);
            }
        });
    }

    private static void cancelPostponeReRequestBanner()
    {
        if (_reRequestHandler != null) {
            _reRequestHandler.removeCallbacks(_reRequestRunnable);
            _reRequestHandler = null;
            _reRequestRunnable = null;
        }
    }

    public static void bannerHolderLayoutActivate()
    {
        // Goes through bannerHolderLayout(), so the holder is created and attached first if the
        // current activity has none.
        bannerHolderLayout().setVisibility(View.VISIBLE);
    }

    public static void bannerHolderLayoutUnactivate()
    {
        bannerHolderLayout().setVisibility(View.GONE);
    }

    public static RelativeLayout bannerHolderLayout(){
        // Created for the current activity and added to its content view; later calls return the
        // same layout until another activity is current.
        if (_bannerHolderLayout == null || _bannerHolderLayout.getContext() != AppSerenity.activity()) {
            Activity activity = AppSerenity.activity();
            _bannerHolderLayout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Padding is a fraction of the screen width for the app's orientation: portrait uses
            // the shorter side, landscape the longer, e.g. 1080 px with 0.05 gives 54 px on each
            // side. Any exception leaves the holder unpadded.
            if (Config.BannerPaddingHorizontal > 0f) try {
                Display display = AppSerenity.activity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width;
                if (Config.ApplicationOrientation == Config.kOrientation.portrait)
                    width = Math.min(size.x, size.y);
                else
                    width = Math.max(size.x, size.y);
                int padding = (int) (width * Config.BannerPaddingHorizontal);
                _bannerHolderLayout.setPadding(padding, 0, padding, 0);
            }
            catch (Exception e) {}
            // The holder fills the whole content area, and banners are positioned inside it by
            // getBannerPositionRules.
            activity.addContentView(_bannerHolderLayout, rlp);
        }
        return _bannerHolderLayout;
    }
}
