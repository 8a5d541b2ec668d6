// Stand-in for the Unity Ads SDK's UnityAds (stubs/): after initialize every placement is ready;
// show -> onUnityAdsStart then onUnityAdsFinish(placement, COMPLETED), posted.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    // Test switch: only a test's own call sets it; then no placement is ready. Nothing else sets it.
    public static boolean noFill = false;

    public enum FinishState {
        COMPLETED
    }

    // No values: the stand-in reports no errors.
    public enum UnityAdsError {
    }

    private static IUnityAdsListener listener;
    private static boolean initialized;

    private UnityAds() {}

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        return initialized && !noFill;
    }

    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) return;
        final IUnityAdsListener current = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (current == null) return;
                current.onUnityAdsStart(placementId);
                current.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
