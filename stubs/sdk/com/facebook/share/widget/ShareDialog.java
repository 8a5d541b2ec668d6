// Stand-in for the Facebook SDK's ShareDialog (stubs/): show starts the share screen with
// activity.startActivityForResult(new Intent(ACTION), REQUEST_CODE); its result, through the CallbackManager:
// RESULT_OK -> onSuccess(Sharer.Result); RESULT_OK with a String extra "error" in the data Intent -> onError
// (how a test gives an error); RESULT_CANCELED -> onCancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 7102;
    public static final String ACTION = "standin.facebook.SHARE";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean canShow(ShareLinkContent content) {
        return content != null;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, callback, new CallbackManager.Success<Sharer.Result>() {
            @Override
            public Sharer.Result make() {
                return new Sharer.Result();
            }
        });
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(new Intent(ACTION), REQUEST_CODE);
    }
}
