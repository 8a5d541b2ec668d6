/*
 * Wraps SDK login state for the Gateway. login registers a result callback on the LoginManager
 * singleton with the shared callback manager, then starts a read-permission login. Success, error
 * or cancel reach native code through Gateway.onLoginSuccess or onLoginFailed once
 * Facebook.onActivityResult forwards the result. isLoggedIn checks the current profile, and logout
 * clears the session.
 */
package com.jalvenex.Facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collection;

public class Login {
	public static boolean login(final Collection<String> permissions) {
    	boolean result = false;
    	try {
			Facebook.LOG("Login.login="+permissions.toString());
			// Registered before the login starts so the callback is in place when the result
			// returns; each call registers again on the singleton.
			LoginManager.getInstance().registerCallback(Facebook._callbackManager,
			   new FacebookCallback<LoginResult>() {
			       @Override
			       public void onSuccess(LoginResult loginResult) {
						Facebook.LOG("FacebookCallback:Success");
						Gateway.onLoginSuccess();
			       }
			       @Override
			       public void onError(FacebookException exception) {
						Facebook.LOG("FacebookCallback:Error:"+exception.getLocalizedMessage());
						// The failure reason is "Error=" followed by the SDK message, or "Cancel"
						// from onCancel.
						Gateway.onLoginFailed("Error="+exception.getLocalizedMessage());
			       }
			       @Override
			       public void onCancel() {
						Facebook.LOG("FacebookCallback:Error:Cancel");
						Gateway.onLoginFailed("Cancel");
			       }
			   });
			LoginManager.getInstance().logInWithReadPermissions(Facebook.activity(), permissions);
            result = true;
        } catch (Exception e) {
         	Facebook.LOG("Login.login.Error="+e.getLocalizedMessage());
            result = false;
        }
        return result;
    }
   
   	public static boolean isLoggedIn() {
        boolean result = false;
        try {
            // Login is judged by the cached current profile: a null profile counts as logged out.
            if (Profile.getCurrentProfile() == null) {
                Facebook.LOG("Login.isLoggedIn=NO");
                result = false;
            } else {
                Facebook.LOG("Login.isLoggedIn=YES. UserId="+Profile.getCurrentProfile().getId());
                result = true;
            }
        } catch (Exception e) {
            Facebook.LOG("Login.isLoggedIn.Error="+e.getLocalizedMessage());
            result = false;
        }
        return result;
    }
	
	public static boolean logout() {
    	boolean result = false;
    	try {
    		Facebook.LOG("Login.logout");
    		// No native callback follows a logout; true just means logOut returned without
    		// throwing.
    		LoginManager.getInstance().logOut();
            result = true;
        } catch (Exception e) {
            Facebook.LOG("Login.logout.Error="+e.getLocalizedMessage());
            result = false;
        }
        return result;
    }
}
