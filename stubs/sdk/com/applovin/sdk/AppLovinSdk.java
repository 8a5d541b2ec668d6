// Stand-in for the AppLovin SDK's AppLovinSdk (stubs/): initializeSdk marks the SDK ready; holds the network's no-ad switch.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    // Test switch: only a test's own call sets it; then no AppLovin ad is ever ready. Nothing else sets it.
    public static boolean noFill = false;

    private static AppLovinSdk instance;
    private static boolean initialized;

    private AppLovinSdk() {}

    public static void initializeSdk(Context context) {
        initialized = true;
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    // Stand-in only, read by the com.applovin.adview stand-ins: initialised and not switched to no ad.
    public static boolean standinHasAds() {
        return initialized && !noFill;
    }
}
