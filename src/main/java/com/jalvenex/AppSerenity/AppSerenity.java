/*
 * Single entry point that forwards application and activity lifecycle events to the configuration,
 * sync and ad network classes, and exposes the current context and activity for them.
 */
package com.jalvenex.AppSerenity;

import android.app.Activity;
import android.content.Context;

import com.jalvenex.JalvenexLibs;

public class AppSerenity extends Core
{
	protected static String TAG = "AppSerenity";
	
	// Returns the application context stored in JalvenexLibs.
	// @return Context
	public static Context appContext() {
		return JalvenexLibs.appContext();
	}
	
	// Returns the current activity stored in JalvenexLibs.
	// @return Activity
	public static Activity activity() {
		return JalvenexLibs.activity();
	}
	
	
	/**
	 * Config runs first so the banner size and log flags are set before the interstitial and sync
	 * setup.
	 */
	public static void onAppCreate(Context context) {
		Config.onAppCreate();
		AdInterstitial.onAppCreate();
		Sync.onAppCreate();
	}
	public static void onCreate() {
		AdnetAdmob.onCreate();
		AdnetApplovin.onCreate();
		AdnetChartboost.onCreate();
		AdnetFacebook.onCreate();
		AdnetUnityAds.onCreate();
	}
	public static void onStart() { AdnetChartboost.onStart(); }
	public static void onResume() {
		Sync.onResume();
		AdnetAdmob.onResume();
		AdnetChartboost.onResume();
	}
	public static void onPause() {
		Sync.onPause();
		AdnetAdmob.onPause();
		AdnetChartboost.onPause();
	}
	public static void onStop() { AdnetChartboost.onStop(); }
	public static void onDestroy() {
		AdnetAdmob.onDestroy();
		AdnetChartboost.onDestroy();
		AdnetFacebook.onDestroy();
	}
	public static boolean onBackPressed() {
		// Only Chartboost may consume the back press; its result is returned directly.
		return AdnetChartboost.onBackPressed();
	}
}
