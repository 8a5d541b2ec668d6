// Stand-in for the Facebook SDK's AppEventsLogger (stubs/): app activation events are a no-op.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
