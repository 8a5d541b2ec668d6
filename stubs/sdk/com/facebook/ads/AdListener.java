// Stand-in for the Audience Network SDK's AdListener (stubs/): load result of an ad.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);
}
