// Stand-in for the Facebook SDK's GameRequestDialog (stubs/): show starts the game-request screen with
// activity.startActivityForResult(new Intent(ACTION), REQUEST_CODE); its result, through the CallbackManager:
// RESULT_OK -> onSuccess(Result with a new request id and the shown content's recipients); RESULT_OK with a
// String extra "error" in the data Intent -> onError (how a test gives an error); RESULT_CANCELED -> onCancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.Collections;
import java.util.List;

public class GameRequestDialog {
    public static final int REQUEST_CODE = 7103;
    public static final String ACTION = "standin.facebook.GAME_REQUEST";

    private static long nextRequestId = 500000000000001L;

    private final Activity activity;
    private List<String> recipients = Collections.emptyList(); // of the content last shown

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    public boolean canShow(GameRequestContent content) {
        return content != null;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, callback, new CallbackManager.Success<Result>() {
            @Override
            public Result make() {
                return new Result(String.valueOf(nextRequestId++), recipients);
            }
        });
    }

    public void show(GameRequestContent content) {
        recipients = content.getRecipients();
        activity.startActivityForResult(new Intent(ACTION), REQUEST_CODE);
    }
}
