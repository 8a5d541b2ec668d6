// Stand-in for the AdMob SDK's AdSize (stubs/): fixed banner sizes in dp; SMART_BANNER has no fixed height.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    // Full width, height chosen by the screen: not positive here.
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int height;

    // The width is named for the reader; only the height is ever asked for.
    private AdSize(int width, int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
