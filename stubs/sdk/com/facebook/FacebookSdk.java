// Stand-in for the Facebook SDK's FacebookSdk (stubs/): sdkInitialize keeps the context; nothing more.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context context;

    public static void sdkInitialize(Context applicationContext) {
        context = applicationContext;
    }
}
