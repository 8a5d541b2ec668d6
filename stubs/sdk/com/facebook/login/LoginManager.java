// Stand-in for the Facebook SDK's LoginManager (stubs/): logInWithReadPermissions starts the sign-in screen with
// activity.startActivityForResult(new Intent(ACTION), REQUEST_CODE); its result, through the CallbackManager:
// RESULT_OK -> the data file's user becomes current (AccessToken, Profile), onSuccess(LoginResult);
// RESULT_OK with a String extra "error" in the data Intent -> onError (how a test gives an error);
// RESULT_CANCELED -> onCancel. logOut clears the current user.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 7101;
    public static final String ACTION = "standin.facebook.LOGIN";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, new CallbackManager.Success<LoginResult>() {
            @Override
            public LoginResult make() {
                AccessToken.signIn();
                return new LoginResult();
            }
        });
    }

    // The permissions are not checked: every sign-in grants the data file's user.
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.signOut();
    }
}
