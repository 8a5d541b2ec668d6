/*
 * Holds the process-wide application context and current activity, and forwards each lifecycle
 * event to the library modules in a fixed order. The context and the activity are stored before
 * the modules are notified, so modules that call appContext() or activity() during those callbacks
 * see the new values. Both references can be null, and the activity is cleared when the current
 * one is destroyed.
 */
package com.jalvenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalvenex.AppSerenity.AppSerenity;
import com.jalvenex.Facebook.Facebook;
import com.jalvenex.InAppPurchase.InAppPurchase;

public class JalvenexLibs
{
    // !WARNING:
    // these refs may be null: the activity ref is cleared in onDestroy of the shared activity
    private static Context _sharedAppContext = null;
    private static Activity _sharedActivity = null;
    public static Context appContext(){
        return _sharedAppContext;
    }
    public static Activity activity(){
        return _sharedActivity;
    }

    /**
     * The context is stored before the modules are told, so they can read it through appContext().
     */
    public static void onAppCreate(Context context_){
        LOG("Core", "AppApplication.onCreate");
        _sharedAppContext = context_;
        AppSerenity.onAppCreate(_sharedAppContext);
        Facebook.onAppCreate();
    }

    public static void onCreate(Activity activity_)
    {
        LOG("Core", "AppActivity.onCreate");
        // Stored before the modules are notified, so their activity() calls see the new activity.
        _sharedActivity = activity_;
        AppSerenity.onCreate();
        Facebook.onCreate();
        InAppPurchase.onCreate();
    }

    public static void onStart()
    {
        LOG("Core", "AppActivity.onStart");
        AppSerenity.onStart();
    }

    public static void onResume()
    {
        LOG("Core", "AppActivity.onResume");
        AppSerenity.onResume();
        Facebook.onResume();
    }

    public static void onPause()
    {
        LOG("Core", "AppActivity.onPause");
        AppSerenity.onPause();
        Facebook.onPause();
    }

    public static void onStop()
    {
        LOG("Core", "AppActivity.onStop");
        AppSerenity.onStop();
    }

    public static void onDestroy(Activity activity_)
    {
        LOG("Core", "AppActivity.onDestroy");
        AppSerenity.onDestroy();
        Facebook.onDestroy();
        InAppPurchase.onDestroy();
        // Cleared only when the destroyed activity is still the current one, so a newer activity
        // already stored by onCreate is kept.
        if (_sharedActivity == activity_)
            _sharedActivity = null;
    }

    public static boolean onBackPressed()
    {
        LOG("Core", "AppActivity.onBackPressed");
        return AppSerenity.onBackPressed();
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LOG("Core", "AppActivity.onActivityResult");
        // The second handler runs only when the first returns false.
        return Facebook.onActivityResult(requestCode, resultCode, data) ||
               InAppPurchase.onActivityResult(requestCode, resultCode, data);
    }

    public static void LOG(String tag, String message)
    {
        // Every tag gets the same fixed prefix, so all of this library's logs share one filterable
        // tag stem.
        Log.d("DUKLIB:"+tag, message);
    }
}
