/*
 * Keeps the Facebook SDK state that the other classes in this package share: a launch flag and one
 * callback manager, both set up by onAppCreate. onAppCreate must run first, because the resume,
 * pause and activity-result hooks do nothing until the launch flag is true. onActivityResult hands
 * activity results to the shared callback manager, which is how the login, share and invite
 * callbacks get their results.
 */
package com.jalvenex.Facebook;

import android.app.Activity;
import android.content.Intent;

import com.jalvenex.JalvenexLibs;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class Facebook {
	/**
	 * When false, LOG drops every message.
	 */
	public static boolean isLOG_ENABLED = false;
	protected static boolean _isLaunched = false;
	/**
	 * Login, Invites and Share register their dialog and login callbacks on this manager; it stays
	 * null until onAppCreate succeeds.
	 */
	protected static CallbackManager _callbackManager = null;
	
	/*------------------------------------------*/

	public Facebook() {
		
	}

	public static Activity activity() {
		return JalvenexLibs.activity();
	}
	
	public static boolean isLaunched() {
		return _isLaunched;
	}

	/*------------------------------------------*/
	
	public static void onAppCreate() {
		// If SDK initialisation or manager creation throws, the flag stays false and every
		// lifecycle hook below becomes a no-op.
		try {
			FacebookSdk.sdkInitialize(JalvenexLibs.appContext());
			_callbackManager = CallbackManager.Factory.create();
			_isLaunched = true;
		} catch (Exception e) {
			_isLaunched = false;
		}
	}
	
	public static void onCreate() {
		
	}

	public static void onResume() {
		if (_isLaunched) {
			try {
				AppEventsLogger.activateApp(activity());
	        } catch (Exception e) {
	             // Skip logging
	        }
		}
	}

	public static void onPause() {
		if (_isLaunched) {
			try {
				AppEventsLogger.deactivateApp(activity());
	        } catch (Exception e) {
	             // Skip logging
	        }
		}
	}

	public static void onDestroy() {
		
	}

	// On Activity Result
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Forwarding here is what fires the callbacks that other classes registered on the shared
		// manager.
		if (_isLaunched && _callbackManager != null) {
			try	{
				_callbackManager.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
	            // Skip logging
			}
		}
		// Returns false whether or not the result was forwarded.
		return false;
	}

	protected static void LOG(String msg)
	{
		if (isLOG_ENABLED)
		{
			JalvenexLibs.LOG("Facebook", msg);
		}
	}
}
