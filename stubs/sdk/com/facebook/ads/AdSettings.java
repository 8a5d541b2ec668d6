// Stand-in for the Audience Network SDK's AdSettings (stubs/): test devices are a no-op; holds the network's no-ad switch.
package com.facebook.ads;

public class AdSettings {
    // Test switch: only a test's own call sets it; then every load ends in onError. Nothing else sets it.
    public static boolean noFill = false;

    public static void addTestDevice(String deviceId) {}
}
