// Stand-in for the Audience Network SDK's AdSize (stubs/): the one banner size used, 320x50.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize();

    private AdSize() {}
}
