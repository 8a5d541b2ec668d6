// Stand-in for the AdMob SDK's AdView (stubs/): loadAd with unit id and size set -> onAdLoaded, else onAdFailedToLoad(code), posted.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    // Test switch: only a test's own call sets it; then every load fails with no fill. Nothing else sets it.
    public static boolean noFill = false;

    private static final int ERROR_INVALID_REQUEST = 1;
    private static final int ERROR_NO_FILL = 3;

    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private boolean destroyed;  // a destroyed view reports nothing more

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean ok = adUnitId != null && adSize != null && !noFill;
        final int code = noFill ? ERROR_NO_FILL : ERROR_INVALID_REQUEST;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) return;
                if (ok) listener.onAdLoaded();
                else listener.onAdFailedToLoad(code);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
