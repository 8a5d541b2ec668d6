// Stand-in for the Audience Network SDK's Ad (stubs/): what AdView and InterstitialAd are to their listeners.
package com.facebook.ads;

public interface Ad {
}
