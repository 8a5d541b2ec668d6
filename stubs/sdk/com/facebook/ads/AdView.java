// Stand-in for the Audience Network SDK's AdView (stubs/): a banner View; loadAd -> onAdLoaded (or onError), posted.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;
    private boolean destroyed;  // a destroyed view reports nothing more

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) return;
                if (AdSettings.noFill) listener.onError(AdView.this, AdError.noFill());
                else listener.onAdLoaded(AdView.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
