// Stand-in for the AdMob SDK's AdListener (stubs/): callbacks of an AdView, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}
}
